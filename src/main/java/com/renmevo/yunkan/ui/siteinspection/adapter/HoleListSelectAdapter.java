/*
 * Shows a list of HoleInfo entries as RecyclerView rows, each displaying the hole number. Row taps
 * go to an optional listener along with the row's position at click time. The list is held by
 * reference, and setItems replaces it wholesale and redraws every row.
 */
package com.renmevo.yunkan.ui.siteinspection.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.OnItemClickLitener;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;

import java.util.List;

public class HoleListSelectAdapter extends RecyclerView.Adapter<HoleListSelectAdapter.ButtonVH> {

    /**
     * Must be non-null once the RecyclerView asks for rows, because getItemCount and
     * onBindViewHolder read it directly.
     */
    private List<HoleInfo> items;
    private final Context context;
    private OnItemClickLitener onItemClickLitener;

    public HoleListSelectAdapter(Context context, List<HoleInfo> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<HoleInfo> items){
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.onItemClickLitener = onItemClickLitener;
    }

    public List<HoleInfo> getItems() {
        return items;
    }

    @NonNull
    @Override
    public ButtonVH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_hole_select_item, viewGroup, false);
        return new ButtonVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ButtonVH holder, int i) {
        holder.title.setText(items.get(i).getHoleNo());
        // The listener field is read when the click happens, so a listener set after binding still
        // takes effect. The position comes from getAdapterPosition at that moment rather than from
        // the bound index i.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickLitener != null) {
                    onItemClickLitener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ButtonVH extends RecyclerView.ViewHolder {
        TextView title;
        ButtonVH(View view) {
            super(view);
            title = view.findViewById(R.id.md_title);
        }
    }
}
