/*
 * Shows sample box records as a scrolling list, one row per record with its serial number and a
 * code button. The caller supplies the backing list, registers two optional listeners, and may
 * later replace the list with setDatas or insert into it with addItem. Each bind reads the current
 * list, and both click handlers report the row's adapter position at click time rather than the
 * position it was bound with.
 */
package com.renmevo.yunkan.ui.test.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.OnItemClickLitener;
import com.renmevo.yunkan.ui.test.model.SampleBoxRecord;

import java.util.List;

public class SampleBoxListAdapter extends RecyclerView.Adapter<SampleBoxListAdapter.ViewHolder> {

    private final Context context;
    private List<SampleBoxRecord> list;
    private OnItemClickLitener listener;
    /**
     * Fires only for the code button and receives just the position, not the clicked view.
     */
    private OnItemCodeClickLitener codeClickLitener;

    public SampleBoxListAdapter(Context context, List<SampleBoxRecord> list) {
        this.context = context;
        this.list = list;
    }

    public void setListener(OnItemClickLitener listener) {
        this.listener = listener;
    }

    public void setCodeClickLitener(OnItemCodeClickLitener codeClickLitener) {
        this.codeClickLitener = codeClickLitener;
    }

    @NonNull
    @Override
    public SampleBoxListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false lets the row take the parent's
        // layout params while RecyclerView attaches it itself.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.layout_sample_box_list_item, parent, false);
        return new SampleBoxListAdapter.ViewHolder(view);
    }

    @CallSuper
    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NonNull SampleBoxListAdapter.ViewHolder holder, int position) {
        SampleBoxRecord nameGroup = list.get(position);
        // The prefix is added only when the serial number does not already contain it. A serial
        // that already carries it is shown as is, one without it gets the prefix in front, and a
        // null serial shows an empty label.
        String text = context.getString(R.string.sample_box);
        holder.nameTv.setText(nameGroup.getSerialNumber() == null ? "" : nameGroup.getSerialNumber().contains(text) ?
                nameGroup.getSerialNumber() : text + nameGroup.getSerialNumber());

        //设置条目点击监听
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when tapped, so a row shifted by addItem reports its new
                // index. During a pending layout it can be RecyclerView.NO_POSITION (-1), which is
                // passed on unchanged.
                if (listener != null)
                    listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        holder.codeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (codeClickLitener != null)
                    codeClickLitener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setDatas(List<SampleBoxRecord> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addItem(int position, SampleBoxRecord data) {
        list.add(position, data);
        // For example, inserting at 2 into a list that then holds 6 items rebinds positions 2
        // through 5, a count of 4.
        notifyItemInserted(position);//调用notifyItemInserted，才会有动画显示。
        //如果position不是最后一项，还需要调用notifyItemRangeChanged()刷新ViewHolder数据。
        notifyItemRangeChanged(position, list.size() - position);
    }

    @Override

    public int getItemCount() {
        // The list stored by the constructor or setDatas must be non-null.
        return list.size();
    }

    @SuppressLint("NonConstantResourceId")
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        ImageButton codeBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.nameTv);
            codeBtn = (ImageButton) itemView.findViewById(R.id.codeBtn);
        }
    }


    public interface OnItemCodeClickLitener {
        void onItemClick(int position);
    }
}
