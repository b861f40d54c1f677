/*
 * Lists records with a title, content text, an upload marker and a discard marker. Each row's
 * markers are shown or hidden from the Record's local state and discard flag. Row taps go to a
 * single OnItemClickLitener that can be set at any time.
 */
package com.renmevo.yunkan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.OnItemClickLitener;
import com.renmevo.yunkan.ui.record.model.Record;

import java.util.List;

public class RecordListAdapter extends RecyclerView.Adapter<RecordListAdapter.ViewHolder> {
    /**
     * Held by reference, so the caller's changes appear only after it notifies this adapter.
     */
    List<Record> list;
    Context context;

    public RecordListAdapter(List<Record> list) {
        this.list = list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvType, tvUpload;
        private TextView tvContent;
        TextView tvDiscard;

        public ViewHolder(View itemView) {
            super(itemView);
            tvType = (TextView) itemView.findViewById(R.id.tv_type);
            tvUpload = (TextView) itemView.findViewById(R.id.tv_upload);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvDiscard =  (TextView) itemView.findViewById(R.id.tv_discard);
        }
    }

    @Override
    public RecordListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Context is taken from the parent on each holder creation, so the field stays null until
        // the first row is created.
        context = parent.getContext();
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_record_list_item, parent, false);
        return new RecordListAdapter.ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecordListAdapter.ViewHolder holder, int position) {
        Record record = list.get(position);
        holder.tvType.setText(list.get(position).getListTitle());
        holder.tvContent.setText(list.get(position).getContect());
        // getLocalState must not be null here. A value of "1", in any letter case, shows the
        // upload marker, and any other value hides it.
        if (record.getLocalState().equalsIgnoreCase("1")) {
            holder.tvUpload.setVisibility(View.VISIBLE);
        } else {
            holder.tvUpload.setVisibility(View.GONE);
        }
        holder.tvDiscard.setVisibility(record.isDiscard()?View.VISIBLE:View.GONE);
        // A new handler is set on each bind. It reads the listener field at tap time, so a
        // listener set after binding still receives taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getLayoutPosition is read at tap time rather than using the bound position,
                    // which can be out of date after items move.
                    listener.onItemClick(v, holder.getLayoutPosition());
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    OnItemClickLitener listener;

    public void setListener(OnItemClickLitener listener) {
        this.listener = listener;
    }
}
