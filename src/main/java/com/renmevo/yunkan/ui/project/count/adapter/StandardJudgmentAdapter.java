/*
 * Shows a RecyclerView list of StandardJudgmentModel rows in which at most one row is expanded at
 * a time. Each bind fills in the layer and field texts, a pass or fail label and the count
 * details. It shows the detail block only for the row at openIndex. A tap on a closed row moves
 * openIndex there and redraws the old and new rows. A tap on the row that is already open is
 * passed to the registered listener instead.
 */
package com.renmevo.yunkan.ui.project.count.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.OnItemClickLitener;
import com.renmevo.yunkan.ui.project.count.model.StandardJudgmentModel;

import java.util.List;

public class StandardJudgmentAdapter extends RecyclerView.Adapter<StandardJudgmentAdapter.ViewHolder> {

    private final Context context;
    private List<StandardJudgmentModel> list;
    /**
     * Optional listener; it only gets taps on the row that is already expanded, never the tap that
     * first opens a row.
     */
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Position of the one expanded row, or -1 when none is open. setList does not reset it, so
     * whichever row lands at that position after new data is shown expanded.
     */
    private int openIndex = -1;

    public StandardJudgmentAdapter(Context context, List<StandardJudgmentModel> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Swaps the backing list reference and redraws every row. The list is stored, not copied, so
     * later changes the caller makes to it show up on the next bind.
     */
    public void setList(List<StandardJudgmentModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches item views itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_standard_judgment_item, parent, false));
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        StandardJudgmentModel model = list.get(position);
        holder.text1.setText(model.getLayerNo());
        holder.text2.setText(model.getFieldName());
        // Qualified rows read 合格 in black and other rows read 不合格 in red. The same flag also
        // controls notesTv below.
        holder.text3.setText(model.isIsQualified() ? "合格" : "不合格");
        holder.text3.setTextColor(model.isIsQualified() ? ContextCompat.getColor(context, R.color.black) : ContextCompat.getColor(context, R.color.red));

        // Visibility is set both ways on every bind, because a recycled holder would otherwise
        // keep the expanded state of the row it showed before.
        holder.contentLl.setVisibility(position == openIndex ? View.VISIBLE : View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the holder's current adapter position rather than the captured position,
                // since rows may have moved after this listener was set at bind time.
                if (openIndex == holder.getAdapterPosition()) {
                    if (null != mOnItemClickLitener) {
                        mOnItemClickLitener.onItemClick(view, holder.getAdapterPosition());
                    }
                } else {
                    // Example: row 2 is open and row 5 is tapped. Row 2 is redrawn closed,
                    // openIndex becomes 5, and row 5 is redrawn open. When nothing is open (-1),
                    // only the tapped row is redrawn.
                    int preIndex = openIndex;
                    if (openIndex != -1)
                        notifyItemChanged(preIndex);
                    openIndex = holder.getAdapterPosition();
                    notifyItemChanged(openIndex);
                }
            }
        });

        // Each %s prints the int count as text, so an OriginalSoilCount of 0 gives 原状土: 0(件).
        holder.soilTv.setText(String.format("原状土: %s(件)", model.getOriginalSoilCount()));
        holder.standardTv.setText(String.format("标贯: %s(组)", model.getStandardCount()));

        holder.lightTv.setText(String.format("动探-轻型: %s(组)", model.getDynamicLightCount()));
        holder.heavyTv.setText(String.format("动探-重型: %s(组)", model.getDynamicHeavyCount()));
        holder.superHeavyTv.setText(String.format("动探-超重型: %s(组)", model.getDynamicSuperHeavyCount()));

        // Notes show only for unqualified rows, the same rows that get the red label.
        holder.notesTv.setVisibility(!model.isIsQualified() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's child views once, when the holder is created, so binds don't repeat
     * findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout contentLl;
        TextView text1;
        TextView text2;
        TextView text3;

        TextView soilTv;
        TextView standardTv;

        TextView lightTv;
        TextView heavyTv;
        TextView superHeavyTv;

        TextView notesTv;

        ViewHolder(View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            text3 = itemView.findViewById(R.id.text3);
            contentLl = itemView.findViewById(R.id.content_ll);
            soilTv = itemView.findViewById(R.id.soil_tv);
            standardTv = itemView.findViewById(R.id.standard_tv);
            lightTv = itemView.findViewById(R.id.light_tv);
            heavyTv = itemView.findViewById(R.id.heavy_tv);
            superHeavyTv = itemView.findViewById(R.id.super_heavy_tv);
            notesTv = itemView.findViewById(R.id.notes_tv);
        }
    }
}
