/*
 * Shows a list of rows built from maps keyed "title" and "content", each with a right arrow. A tap
 * hands the listener the row's view and its current adapter position. The list is kept by
 * reference, and setDatas replaces it and redraws every row.
 */
package com.renmevo.yunkan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.OnItemClickLitener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Rows of the project summary: each map gives a "title" and its "content" (the figures); a row
 * leads to its detail screen.
 */
public class ProjectCountAdapter extends RecyclerView.Adapter<ProjectCountAdapter.ViewHolder> {

    /** The row click of {@link OnItemClickLitener}, under the name ProjectCountActivity uses. */
    public interface OnItemClickListener extends OnItemClickLitener {
    }

    private List<Map<String, String>> datas;
    private OnItemClickListener listener;

    public ProjectCountAdapter(List<Map<String, String>> datas) {
        // A null list becomes an empty one, so getItemCount and binding never need a null check.
        this.datas = datas != null ? datas : new ArrayList<Map<String, String>>();
    }

    public void setDatas(List<Map<String, String>> datas) {
        this.datas = datas != null ? datas : new ArrayList<Map<String, String>>();
        // The whole list is refreshed rather than compared row by row, so every visible row is
        // bound again.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_record_count_group, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        Map<String, String> row = datas.get(position);
        // A map without the key gives null, and setText(null) leaves the text view empty.
        holder.title.setText(row.get("title"));
        holder.content.setText(row.get("content"));
        holder.arrow.setImageResource(R.drawable.icon_right_glay);
        // The listener is read at tap time rather than bind time, so setting it after rows are
        // shown still works. getAdapterPosition also gives the row's place at tap time, which is
        // NO_POSITION (-1) while the row is being removed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Finds the three views once per inflated row, so binding does not search the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView content;
        final ImageView arrow;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
            arrow = itemView.findViewById(R.id.group_iv);
        }
    }
}
