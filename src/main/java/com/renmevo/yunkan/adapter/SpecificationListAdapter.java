/*
 * Shows Specification entries in one list that mixes heading rows and item rows, with each entry's
 * getFag() value picking its row type. Headings show only the name. Item rows show the name and
 * number through formatted string resources. Item taps are routed by isDown(): a true value calls
 * onSeeClick, otherwise onDownClick. Only entries whose isDown() is true show a delete button,
 * which calls onDeleteClick. The handlers call the listener without a null check, so
 * setOnItemClickLitener must be called before an item row is tapped.
 */
package com.renmevo.yunkan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.model.Specification;

import java.util.List;

public class SpecificationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns getFag() directly, and only TYPE_TITLE is tested. Every other value,
     * TYPE_ITEM included, gets the item layout.
     */
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_TITLE = 2;

    private Context context;
    /**
     * Has no null guard, because getItemCount calls size on it; the list must be non-null when the
     * list is laid out.
     */
    private List<Specification> list;

    public SpecificationListAdapter(Context context, List<Specification> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // For example, an entry whose getFag() is 2 inflates the heading layout, and one returning
        // 1 inflates the item layout.
        if (viewType == TYPE_TITLE) {
            return new HeadViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.layout_specification_head, parent, false));
        } else {
            return new ItemViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.layout_specification_list_item, parent, false));
        }
    }

    /**
     * Swaps the reference and rebinds every row, which also refreshes the position and entry
     * captured by each row's click handlers.
     */
    public void setData(List<Specification> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<Specification> getData() {
        return list;
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A holder is exactly one of the two types, so only one of the following blocks runs for
        // each position.
        Specification specification =list.get(position);
        if (holder instanceof HeadViewHolder) {
            ((HeadViewHolder) holder).title.setText(specification.getSpecificationName());
        }
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).tvName.setText(String.format(context.getString(R.string.name_colon), specification.getSpecificationName()));
            ((ItemViewHolder) holder).tvNo.setText(String.format(context.getString(R.string.number_colon), specification.getSpecificationNO()));
            // The handlers below capture this value together with the entry and the bind-time
            // position.
            boolean isDown = specification.isDown();
            ((ItemViewHolder) holder).btnDel.setVisibility(isDown ? View.VISIBLE : View.GONE);
            ((ItemViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap action follows isDown(): true means view, false means download.
                    if (isDown) {
                        mOnItemClickLitener.onSeeClick(specification, position);
                    } else {
                        mOnItemClickLitener.onDownClick(specification, position);
                    }
                }
            });
            ((ItemViewHolder) holder).btnDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onDeleteClick(specification, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The per-entry value is used as the view type that onCreateViewHolder switches on.
        return list.get(position).getFag();
    }

    /**
     * An inner class, not static, although it uses nothing from the adapter.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {

        TextView title;

        HeadViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView tvNo;
        TextView tvName;
        Button btnDel;

        ItemViewHolder(View view) {
            super(view);
            tvNo = (TextView) view.findViewById(R.id.tv_no);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            btnDel = (Button) view.findViewById(R.id.btn_del);
        }
    }

    public interface OnItemClickLitener {
        // 浏览
        void onSeeClick(Specification specification, int position);

        // 下载
        void onDownClick(Specification specification, int position);

        // 删除
        void onDeleteClick(Specification specification, int position);
    }
}
