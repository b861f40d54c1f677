/*
 * Lists labour-force records in a RecyclerView, one row per LabourForceManagement with a fixed
 * type caption, the person's name and an upload marker. Row clicks are forwarded with the holder's
 * current layout position to an optional OnItemClickLitener. The list is held by reference and the
 * adapter issues no change notifications itself, so callers notify after changing it.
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
import com.renmevo.yunkan.model.LabourForceManagement;

import java.util.List;

public class LabourRegisterListAdapter extends RecyclerView.Adapter<LabourRegisterListAdapter.ViewHolder> {
    List<LabourForceManagement> list;
    OnItemClickLitener listener;
    Context context;

    public LabourRegisterListAdapter(List<LabourForceManagement> list) {
        this.list = list;
    }

    public void setListener(OnItemClickLitener listener) {
        this.listener = listener;
    }

    @Override
    public LabourRegisterListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is taken from the parent when a holder is first created and is not set
        // before then.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_record_list_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final LabourRegisterListAdapter.ViewHolder holder, int position) {
        LabourForceManagement module = list.get(position);
        holder.tvType.setText("劳务人员");
        holder.tvContent.setText(module.getLabourForceName());
        // The discard marker in the shared row layout is hidden for every row here.
        holder.tvdiscard.setVisibility(View.GONE);
        // The marker shows only while isUplaod is false; INVISIBLE rather than GONE keeps its
        // space in the row either way.
        holder.tvUpload.setVisibility(module.isUplaod() ? View.INVISIBLE : View.VISIBLE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reads the position at click time instead of capturing the bind position, so
                    // the index stays right if rows move after binding.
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
        private TextView tvUpload;
        private TextView tvContent;
        private TextView tvdiscard;

        public ViewHolder(View itemView) {
            super(itemView);
            tvType = (TextView) itemView.findViewById(R.id.tv_type);
            tvUpload = (TextView) itemView.findViewById(R.id.tv_upload);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvdiscard = (TextView) itemView.findViewById(R.id.tv_discard);
        }
    }
}
