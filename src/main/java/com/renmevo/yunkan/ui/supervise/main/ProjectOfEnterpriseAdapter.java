/*
 * Lists each section's drilling status in a RecyclerView with four text columns. Row 0 is drawn as
 * a fixed header, and every other row shows the list element at the same position. As a result,
 * the list's first element is never displayed, and the row count equals the list size.
 */
package com.renmevo.yunkan.ui.supervise.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;

import java.util.List;

public class ProjectOfEnterpriseAdapter extends RecyclerView.Adapter<ProjectOfEnterpriseAdapter.ViewHolder> {
    private List<MainWorkProcessModel.ProjectOfEnterpriseModel> list;
    /**
     * Taken from the parent in onCreateViewHolder.
     */
    private Context context;

    public ProjectOfEnterpriseAdapter(List<MainWorkProcessModel.ProjectOfEnterpriseModel> list) {
        this.list = list;
    }

    public void setList(List<MainWorkProcessModel.ProjectOfEnterpriseModel> list) {
        this.list = list;
        // Redraws every row after the reference is swapped.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_record_count_child, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Header row: whatever sits at index 0 only counts toward the row total.
        if (position == 0) {
            holder.ProjectSetName.setText("标段名称");
            holder.EnterpriseName.setText("勘察单位");
            holder.DrillingCount.setText("工作中钻机数");
            holder.PercentComplete.setText("钻孔完成百分比");
        } else {
            MainWorkProcessModel.ProjectOfEnterpriseModel item = list.get(position);
            // The section column shows ThumbnailName, not ProjectSetName.
            holder.ProjectSetName.setText(item.getThumbnailName());
            holder.EnterpriseName.setText(item.getEnterpriseName());
            // Concatenation turns the int into text; setText(int) would treat the number as a
            // string resource id.
            holder.DrillingCount.setText(item.getDrillingCount() + "");
            holder.PercentComplete.setText(item.getPercentComplete());
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView ProjectSetName;
        TextView EnterpriseName;
        TextView DrillingCount;
        TextView PercentComplete;

        public ViewHolder(View view) {
            super(view);
            ProjectSetName = (TextView) view.findViewById(R.id.text1);
            EnterpriseName = (TextView) view.findViewById(R.id.text2);
            DrillingCount = (TextView) view.findViewById(R.id.text3);
            PercentComplete = (TextView) view.findViewById(R.id.text4);
            // Forced visible because every row fills this fourth column.
            PercentComplete.setVisibility(View.VISIBLE);
        }
    }
}
