/*
 * Displays holes as clickable rows showing number, design depth, record time and a coloured state
 * label. The text and colour come from the HoleState constant named by each hole's state string.
 * Row taps go to an optional listener with the row's current layout position.
 */
package com.renmevo.yunkan.ui.hole.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.OnItemClickLitener;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.hole.model.HoleState;

import java.util.List;

public class HoleListChartAdapter extends RecyclerView.Adapter<HoleListChartAdapter.ViewHolder> {
    private Context context;
    private List<HoleInfo> list;
    private OnItemClickLitener mOnItemClickLitener;

    public HoleListChartAdapter(Context context, List<HoleInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_hole_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final HoleInfo entity = list.get(position);
        final String body = entity.getHoleNo();
        holder.mTvPro.setText(body);
        String designDepth = entity.getDesignDepth();
        // A null or empty design depth shows "0m". Example: "15" gives "设计深度: 15m".
        String designDepthStr = TextUtils.isEmpty(designDepth) ? "0m" : designDepth + "m";
        holder.mTvNum.setText("设计深度: " + designDepthStr);
        holder.mTvDate.setText(entity.getRecordTime());
        // valueOf throws IllegalArgumentException for a state string that names no HoleState
        // constant.
        HoleState holeState = HoleState.valueOf(entity.getHoleState());
        //钻孔状态
        holder.mTvState.setText(holeState.getText());
        // parseColor throws IllegalArgumentException unless the state's colour is a form it
        // accepts, such as "#RRGGBB".
        holder.mTvState.setTextColor(Color.parseColor(holeState.getColor()));
        holder.mRootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so it may be set after binding.
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(v, holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvPro , mTvNum, mTvDate,mTvState;
        private RelativeLayout mRootview;

        public ViewHolder(View view) {
            super(view);
            mTvPro = view.findViewById(R.id.tv_pro);
            mTvNum = view.findViewById(R.id.tv_num);
            mTvDate = view.findViewById(R.id.tv_date);
            mTvState = view.findViewById(R.id.tv_state);
            mRootview=view.findViewById(R.id.rootview);
        }
    }
}
