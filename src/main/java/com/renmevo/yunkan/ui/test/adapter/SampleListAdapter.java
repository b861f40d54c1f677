/*
 * Lists the samples linked to a sample box, one row per relation record showing hole number, order
 * number and depth range, each row with a delete button. The caller supplies the backing list and
 * may replace it or insert into it. It also registers one listener that receives the delete
 * button's view and the row's position read at click time.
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
import com.renmevo.yunkan.ui.test.model.SampleBoxSamplingRelationModel;

import java.util.List;

public class SampleListAdapter extends RecyclerView.Adapter<SampleListAdapter.ViewHolder> {

    private Context context;
    private List<SampleBoxSamplingRelationModel> list;
    private OnItemClickLitener listener;

    public SampleListAdapter(Context context, List<SampleBoxSamplingRelationModel> list) {
        this.context = context;
        this.list = list;
    }

    public void setListener(OnItemClickLitener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public SampleListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated into the parent with attachToRoot false, so it uses the parent's
        // layout params while RecyclerView attaches it.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.layout_sample_box_sample_list_item, parent, false);
        return new SampleListAdapter.ViewHolder(view);
    }

    @CallSuper
    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NonNull SampleListAdapter.ViewHolder holder, int position) {
        SampleBoxSamplingRelationModel nameGroup = list.get(position);
        // For example, hole H2, order K3 and depths 2.0 to 3.5 give "H2  K3  2.0~3.5". A null
        // field prints as "null".
        holder.contactTv.setText(String.format("%s  %s  %s~%s", nameGroup.getHoleNo(), nameGroup.getOrderNo(), nameGroup.getDepthStart(), nameGroup.getDepthEnd()));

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
    public void setDatas(List<SampleBoxSamplingRelationModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addItem(int position, SampleBoxSamplingRelationModel data) {
        // Inserting at 1 into a list that then holds 4 items rebinds positions 1 to 3, a count of
        // 3, so the rows below show their shifted data.
        list.add(position, data);
        notifyItemInserted(position);//调用notifyItemInserted，才会有动画显示。
        //如果position不是最后一项，还需要调用notifyItemRangeChanged()刷新ViewHolder数据。
        notifyItemRangeChanged(position, list.size() - position);
    }

    @Override
    public int getItemCount() {
        // The list stored by the constructor or setDatas must be non-null.
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView contactTv;
        Button deleteBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            contactTv = (TextView) itemView.findViewById(R.id.contact_tv);
            deleteBtn = (Button) itemView.findViewById(R.id.delete_btn);
        }
    }
}
