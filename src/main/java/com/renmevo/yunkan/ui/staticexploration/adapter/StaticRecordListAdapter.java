/*
 * Lists records held as string maps. Each row shows the value under "type" and the value under
 * "depth" followed by "m". A tap on a row reports its current layout position to the listener, if
 * one is set.
 */
package com.renmevo.yunkan.ui.staticexploration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.OnItemClickLitener;

import java.util.List;
import java.util.Map;

public class StaticRecordListAdapter extends RecyclerView.Adapter<StaticRecordListAdapter.ViewHolder> {
    Context context;
    List<Map<String, String>> list;
    /**
     * Optional; the click handler checks it for null before calling.
     */
    private OnItemClickLitener listener;

    public StaticRecordListAdapter(Context context, List<Map<String, String>> list) {
        this.context = context;
        this.list = list;
    }
    public void setListener(OnItemClickLitener listener) {
        this.listener = listener;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_record_list_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Map<String, String> map = list.get(position);
        holder.tvType.setText(map.get("type"));
        // For example, a depth value of "3.5" shows as "3.5m".
        holder.tvContent.setText(map.get("depth")+"m");
        // The upload marker is hidden on every row in this list; INVISIBLE keeps its space so the
        // layout matches the other lists.
        holder.tvUpload.setVisibility(View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The layout position is read when the tap happens rather than using the bound
                    // position.
                    listener.onItemClick(v, holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvType;
        private TextView tvContent;
        private TextView tvUpload;
        public ViewHolder(View v) {
            super(v);
            tvType = v.findViewById(R.id.tv_type);
            tvUpload = v.findViewById(R.id.tv_upload);
            tvContent = v.findViewById(R.id.tv_content);
        }
    }
}
