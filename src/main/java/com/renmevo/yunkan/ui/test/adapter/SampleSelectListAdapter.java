/*
 * Lists sampling records in a flat list. Each row is labeled by serial number or by order and
 * depth, and carries a delete button shown only in edit mode. The caller supplies the list, may
 * replace it or insert into it, and registers a listener that receives the button's view and the
 * row's position read at click time.
 */
package com.renmevo.yunkan.ui.test.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.OnItemClickLitener;
import com.renmevo.yunkan.ui.test.model.SamplingRecieveRecordModel;

import java.util.List;

public class SampleSelectListAdapter extends RecyclerView.Adapter<SampleSelectListAdapter.ViewHolder> {

    private Context context;
    private List<SamplingRecieveRecordModel> list;
    private OnItemClickLitener listener;
    /**
     * Set once in the constructor. It only changes the delete button's visibility; the click
     * handler is attached in both modes.
     */
    boolean isEdit;

    public SampleSelectListAdapter(Context context, List<SamplingRecieveRecordModel> list, boolean isEdit) {
        this.context = context;
        this.list = list;
        this.isEdit = isEdit;
    }

    public void setListener(OnItemClickLitener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public SampleSelectListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.layout_sample_box_sample_list_item, parent, false);
        return new SampleSelectListAdapter.ViewHolder(view);
    }

    @CallSuper
    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NonNull SampleSelectListAdapter.ViewHolder holder, int position) {
        SamplingRecieveRecordModel model = list.get(position);
        String sampleBoxID = model.getSampleBoxID();
        // A record with a sample box id is labeled by its serial number, or an empty label if that
        // is null. The rest are labeled by order and depth range, for example "K3  2.0~3.5".
        if (sampleBoxID != null) {
            holder.contactTv.setText(model.getSerialNumber() != null ? model.getSerialNumber() : "");
        } else {
            holder.contactTv.setText(String.format("%s  %s~%s", model.getOrderNo(), model.getDepthStart(), model.getDepthEnd()));
        }

        // 非编辑状态下隐藏删除按钮（保留占位）
        holder.deleteBtn.setVisibility(isEdit ? View.VISIBLE : View.INVISIBLE);

        // The position is read when tapped, so a row shifted by addItem reports its new index.
        // During a pending layout the value is -1 (NO_POSITION), which is passed on unchanged.
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除已选item，需要把当前被点击的View传递出去
                if (listener != null)
                    listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setDatas(List<SamplingRecieveRecordModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addItem(int position, SamplingRecieveRecordModel data) {
        list.add(position, data);
        // For example, inserting at 0 into a list that then holds 3 items rebinds positions 0 to
        // 2.
        notifyItemInserted(position);//调用notifyItemInserted，才会有动画显示。
        //如果position不是最后一项，还需要调用notifyItemRangeChanged()刷新ViewHolder数据。
        notifyItemRangeChanged(position, list.size() - position);
    }

    @Override
    public int getItemCount() {
        // Throws if the stored list is null, so the constructor and setDatas need a non-null list.
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView contactTv;
        Button deleteBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            contactTv = (TextView) itemView.findViewById(R.id.contact_tv);
            deleteBtn = (Button) itemView.findViewById(R.id.delete_btn);
        }
    }
}
