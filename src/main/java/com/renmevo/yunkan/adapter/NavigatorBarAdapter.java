/*
 * Shows a navigation trail of Directory entries, one title per row, and reports taps with the
 * row's adapter position and its Directory to an OnNavItemClickListener. setData replaces the list
 * and refreshes all rows, and the list may hold any Directory subtype.
 */
package com.renmevo.yunkan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.model.Directory;

import java.util.List;

/**
 * 导航栏适配器
 */

public class NavigatorBarAdapter extends
        RecyclerView.Adapter<NavigatorBarAdapter.NavViewHolder> {

    private List<? extends Directory> mNavEntities;
    private OnNavItemClickListener navItemClickListener;

    public NavigatorBarAdapter(List<? extends Directory> navEntities) {
        mNavEntities = navEntities;
    }

    public void setData(List<? extends Directory> data){
        mNavEntities = data;
        notifyDataSetChanged();
    }

    public void setNavItemClickListener(OnNavItemClickListener navItemClickListener) {
        this.navItemClickListener = navItemClickListener;
    }

    @NonNull
    @Override
    public NavViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_survey_nav_list_item,
                parent, false);
        return new NavViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final @NonNull NavViewHolder viewHolder, int position) {
        final Directory surveyDirectory = mNavEntities.get(position);
        if (surveyDirectory != null){
            viewHolder.navTitle.setText(surveyDirectory.getTitle());
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the adapter position at click time but passes the Directory captured
                    // when the row was bound.
                    navItemClickListener.onNavItemClick(viewHolder.getAdapterPosition(), surveyDirectory);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mNavEntities.size();
    }

    static class NavViewHolder extends RecyclerView.ViewHolder {
        TextView navTitle;

        NavViewHolder(View itemView) {
            super(itemView);
            navTitle = (TextView) itemView.findViewById(R.id.title_tv);
        }
    }

    public interface OnNavItemClickListener {
        void onNavItemClick(int position, Directory directory);
    }
}
