/*
 * Shows sample-send batches in a RecyclerView, one row per SendSampleModel, with the batch number
 * on one line and a date on the other. The adapter keeps the list by reference, so setDatas and
 * addItem both change what getItemCount and onBindViewHolder read. setDatas refreshes every row,
 * while addItem notifies only the range that moved. Row taps go to the optional listener along
 * with the holder's current adapter position.
 */
package com.renmevo.yunkan.ui.test.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.OnItemClickLitener;
import com.renmevo.yunkan.ui.test.model.SendSampleModel;

import java.util.List;

public class SampleTransportListAdapter extends RecyclerView.Adapter<SampleTransportListAdapter.ViewHolder> {

    private final Context context;
    /**
     * Held by reference, not copied, and addItem changes it in place, so a caller holding the same
     * list also sees the insert.
     */
    private List<SendSampleModel> list;
    private OnItemClickLitener listener;

    public SampleTransportListAdapter(Context context, List<SendSampleModel> list) {
        this.context = context;
        this.list = list;
    }

    public void setListener(OnItemClickLitener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_sample_send_list_item,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        SendSampleModel model = list.get(position);
        holder.batchTv.setText(String.format("%s %s", context.getString(R.string.batch_number),
                model.getBatchNo()));
        // Arrival time wins when present. An item whose ArrivedTime is null or "" shows its record
        // time under the delivery label; otherwise the arrival time is shown under the other
        // label.
        if (TextUtils.isEmpty(model.getArrivedTime())) {
            holder.dateTv.setText(String.format("%s %s",
                    context.getString(R.string.sample_delivery_time), model.getRecordTime()));
        } else {
            holder.dateTv.setText(String.format("%s %s",
                    context.getString(R.string.time_of_delivery), model.getArrivedTime()));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time rather than taken from the bind argument,
                    // so a row shifted by a later insert still reports its current index.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    public void setDatas(List<SendSampleModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addItem(int i, SendSampleModel model) {
        list.add(i, model);
        notifyItemInserted(i);
        // Every row from i to the end has moved down one, so its bound position is stale. For
        // example, inserting at 2 into a list that then has 5 items rebinds rows 2 to 4, a count
        // of 3.
        notifyItemRangeChanged(i, list.size() - i);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView batchTv;
        TextView dateTv;

        public ViewHolder(View itemView) {
            super(itemView);
            batchTv = (TextView) itemView.findViewById(R.id.batchTv);
            dateTv = (TextView) itemView.findViewById(R.id.dateTv);
        }
    }

}
