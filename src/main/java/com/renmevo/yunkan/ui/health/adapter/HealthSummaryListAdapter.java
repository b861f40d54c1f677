/*
 * Lists recorders with their name, phone number, rounded avatar and a check-in badge whose colour
 * and time text follow the record's health status. The avatar is loaded through Glide when a photo
 * URL exists. Otherwise any pending load is cleared and a default icon is shown.
 * getPositionForSection lets an alphabetical side index jump to the first row whose getLetters
 * initial matches. As in the other list adapters, the click listener must be set before rows are
 * bound for rows to respond.
 */
package com.renmevo.yunkan.ui.health.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.OnItemClickLitener;
import com.renmevo.yunkan.ui.health.model.HealthClockInModel;
import com.renmevo.yunkan.util.GlideRoundTransform;

import java.util.List;

public class HealthSummaryListAdapter extends RecyclerView.Adapter<HealthSummaryListAdapter.ViewHolder> {

    private List<HealthClockInModel> list;
    private Context context;
    OnItemClickLitener onItemClickLitener;

    public HealthSummaryListAdapter(Context context, List<HealthClockInModel> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener){
        this.onItemClickLitener = onItemClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_health_summary_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        HealthClockInModel model = list.get(position);

        holder.tv.setText(model.getRecorderName());
        holder.phone.setText(model.getRecorderContactNumber());
        // 加载头像
        if (!TextUtils.isEmpty(model.getRecorderPhotoUrl())) {
            Glide.with(context).load(model.getRecorderPhotoUrl())
                    .placeholder(R.drawable.ic_account_round)
                    .bitmapTransform(new GlideRoundTransform(context)).into(holder.iv);
        } else {
            // Cancels any Glide request still aimed at this recycled ImageView, so an avatar from
            // an earlier row cannot arrive after the default icon is set.
            Glide.clear(holder.iv);
            holder.iv.setImageResource(R.drawable.ic_account_round);
        }
        // 0 未打卡 1 黄色 2 红色 其他 绿色
        switch (model.getHealthStatus()){
            case 0:
                holder.state.setText("未打卡");
                holder.state.setBackgroundResource(R.drawable.corners_grey);
                // Both clears and hides the time, because the holder may be recycled from a row
                // that showed one.
                holder.date.setText("");
                holder.date.setVisibility(View.GONE);
                break;
            case 1:
                holder.state.setText("已打卡");
                holder.state.setBackgroundResource(R.drawable.corners_yellow);
                // substring(11) drops the first eleven characters, so a time in "yyyy-MM-dd
                // HH:mm:ss" form leaves "HH:mm:ss". A time of ten characters or fewer throws here,
                // and the same holds for the next two cases.
                holder.date.setText(model.getRecordTime().substring(11));
                holder.date.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.state.setText("已打卡");
                holder.state.setBackgroundResource(R.drawable.corners_red);
                holder.date.setText(model.getRecordTime().substring(11));
                holder.date.setVisibility(View.VISIBLE);
                break;
            default:
                holder.state.setText("已打卡");
                holder.state.setBackgroundResource(R.drawable.corners_green);
                holder.date.setText(model.getRecordTime().substring(11));
                holder.date.setVisibility(View.VISIBLE);
                break;
        }

        if (onItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the clicked row view and the position captured at bind time.
                    onItemClickLitener.onItemClick(v, position);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        TextView phone;
        ImageView iv;
        TextView date;
        TextView state;


        public ViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv_name);
            phone = (TextView) itemView.findViewById(R.id.tv_phone);
            iv = (ImageView) itemView.findViewById(R.id.iv_head);
            date = (TextView) itemView.findViewById(R.id.cernumberDate);
            state = (TextView) itemView.findViewById(R.id.tv_state);
        }
    }

    /**
     * Scans the rows from the top and returns the first index whose initial letter, as a char
     * code, equals section. For example, section 'B' (66) matches the first row whose letters are
     * "B". The method returns -1 when no row matches.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = list.get(i).getLetters();
            // getLetters always yields one character, either "#" or an upper-case A–Z letter, so
            // charAt(0) has a character to read and toUpperCase leaves it unchanged.
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }
}
