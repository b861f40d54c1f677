/*
 * Binds a three-column table from maps keyed "text1" to "text3". Position 0 is bold as the header,
 * and a row's optional "color" value tints its third column. The list is kept by reference and
 * swapped with setList. Each tap passes the view and current adapter position to an
 * OnItemClickLitener. Rows are inflated from the given activity rather than from the parent's
 * context.
 */
package com.renmevo.yunkan.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.OnItemClickLitener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Three-column table of the project statistics screens. Each map is a row with "text1" to
 * "text3"; the first row is the header (bold). A row may give a "color" (#AARRGGBB) for its third
 * column, e.g. a ratio below the required share in red.
 */
public class ProjectSamplingCountAdapter extends RecyclerView.Adapter<ProjectSamplingCountAdapter.ViewHolder> {

    private final Activity activity;
    private List<Map<String, String>> list;
    private OnItemClickLitener listener;

    public ProjectSamplingCountAdapter(Activity activity, List<Map<String, String>> list) {
        this.activity = activity;
        this.list = list != null ? list : new ArrayList<Map<String, String>>();
    }

    public void setList(List<Map<String, String>> list) {
        this.list = list != null ? list : new ArrayList<Map<String, String>>();
        notifyDataSetChanged();
    }

    public void setOnItemClickLitener(OnItemClickLitener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity)
                .inflate(R.layout.layout_record_count_child, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        Map<String, String> row = list.get(position);
        // Every bind resets all three columns to black and picks the typeface by position. This
        // matters because recycled holders keep the bold face or colour of the row they last
        // showed: a header holder reused at position 5 would otherwise stay bold.
        int textColor = ContextCompat.getColor(activity, R.color.black);
        Typeface typeface = position == 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
        for (int i = 0; i < 3; i++) {
            holder.columns[i].setText(row.get("text" + (i + 1)));
            holder.columns[i].setTypeface(typeface);
            holder.columns[i].setTextColor(textColor);
        }
        String color = row.get("color");
        // The value must be a form Color.parseColor accepts, such as "#FFFF0000", or that call
        // throws IllegalArgumentException during binding. An empty or missing value leaves the
        // third column black.
        if (!TextUtils.isEmpty(color)) {
            holder.columns[2].setTextColor(Color.parseColor(color));
        }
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
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView[] columns;

        ViewHolder(View itemView) {
            super(itemView);
            columns = new TextView[]{itemView.findViewById(R.id.text1), itemView.findViewById(R.id.text2),
                    itemView.findViewById(R.id.text3)};
            // The shared row layout has five text cells and this table uses three, so the last two
            // are hidden once, when the holder is made.
            itemView.findViewById(R.id.text4).setVisibility(View.GONE);
            itemView.findViewById(R.id.text5).setVisibility(View.GONE);
        }
    }
}
