/*
 * Shows health check-in records in a RecyclerView, one row per record with its date, weekday and
 * condition. The adapter holds the caller's list by reference, and setDatas swaps in a new list
 * and redraws every row. onBindViewHolder attaches a click handler only when a listener is already
 * set, so setOnItemClickLitener must be called before rows are bound. A record whose ID is empty
 * is shown as not clocked in instead of showing its condition.
 */
package com.renmevo.yunkan.ui.health.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.OnItemClickLitener;
import com.renmevo.yunkan.ui.health.model.HealthClockInModel;
import com.renmevo.yunkan.util.DateUtil;

import java.util.List;

public class HealthClockInListAdapter extends RecyclerView.Adapter<HealthClockInListAdapter.ViewHolder> {

    private List<HealthClockInModel> list;
    private Context context;
    private OnItemClickLitener mOnItemClickLitener;

    public HealthClockInListAdapter(Context context, List<HealthClockInModel> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the backing list by reference and rebinds every row, so the caller must not change
     * the new list later without notifying the adapter.
     */
    public void setDatas(List<HealthClockInModel> list){
        this.list =list;
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_health_clock_list_item, parent, false));
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        HealthClockInModel model = list.get(position);

        // Keeps the first ten characters of the record time as the date text and passes the same
        // text to DateUtil.strToWeek for the weekday. A null time or one shorter than ten
        // characters throws here.
        String time = model.getRecordTime().substring(0,10);
        holder.dateTv.setText(time);
        holder.weekTv.setText(DateUtil.strToWeek(time));

        // A null or empty ID marks a placeholder record, such as one built with only a record
        // time, so the row shows "未打卡" in place of the condition.
        holder.conditionTv.setText(TextUtils.isEmpty(model.getID()) ? "未打卡" : model.getHealthCondition());
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the row view and the position captured when this row was bound.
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
        TextView dateTv;
        TextView weekTv;
        TextView conditionTv;

        public ViewHolder(View itemView) {
            super(itemView);
            dateTv = (TextView) itemView.findViewById(R.id.date_tv);
            weekTv = (TextView) itemView.findViewById(R.id.week_tv);
            conditionTv = (TextView) itemView.findViewById(R.id.condition_tv);
        }
    }

}
