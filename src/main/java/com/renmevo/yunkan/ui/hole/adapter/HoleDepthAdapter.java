/*
 * Lists hole statistics rows: hole number, status, and a third column whose content is chosen by
 * the type given at construction. setList swaps the data and redraws everything. An optional item
 * click listener is attached during bind.
 */
package com.renmevo.yunkan.ui.hole.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.OnItemClickLitener;
import com.renmevo.yunkan.model.HoleRecordStatisticsModel;

import java.util.List;

public class HoleDepthAdapter extends RecyclerView.Adapter<HoleDepthAdapter.ViewHolder> {
    private Context context;
    private List<HoleRecordStatisticsModel> list;
    /**
     * Selects the third column for values 0 to 6. Any other value never sets that text, so the
     * view keeps whatever text it already had.
     */
    private int type;

    public HoleDepthAdapter(List<HoleRecordStatisticsModel> list, int type) {
        this.list = list;
        this.type = type;
    }

    public void setList(List<HoleRecordStatisticsModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private OnItemClickLitener mOnItemClickLitener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is taken from the parent at creation, so it is null until the first holder
        // is created.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_hole_depth_item, parent, false);
        return new ViewHolder(view);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        HoleRecordStatisticsModel model = list.get(position);
        holder.holeNoTv.setText(model.getHoleNO());
        holder.holeStateTv.setText(model.getStatus());
        if (type == 0) {
            // Example: type 0 with depth 12.5 and design depth 20 shows "12.5/20". Type 1 joins
            // the soil and rock layer totals in the same way.
            holder.holeDepthTv.setText(model.getDepth() + "/" + model.getDesignDepth());
        } else if (type == 1) {
            holder.holeDepthTv.setText(model.getSoilLayerTotal() + "/" + model.getRockLayerTotal());
        } else if (type == 2) {
            holder.holeDepthTv.setText(model.getWaterLevel());
        } else if (type == 3) {
            // Types 3 to 6 show a count converted with String.valueOf.
            holder.holeDepthTv.setText(String.valueOf(model.getStandardNum()));
        } else if (type == 4) {
            holder.holeDepthTv.setText(String.valueOf(model.getDynamicLight()));
        } else if (type == 5) {
            holder.holeDepthTv.setText(String.valueOf(model.getDynamicHeavy()));
        } else if (type == 6) {
            holder.holeDepthTv.setText(String.valueOf(model.getDynamicSuperHeavy()));
        }


        // The listener is attached only if it was set before this bind. The click reports the
        // position captured at bind time, which can be stale after items move.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView holeNoTv, holeStateTv, holeDepthTv;

        public ViewHolder(View itemView) {
            super(itemView);
            holeNoTv = itemView.findViewById(R.id.hole_no);
            holeStateTv = itemView.findViewById(R.id.hole_state);
            holeDepthTv = itemView.findViewById(R.id.hole_depth);
        }
    }
}
