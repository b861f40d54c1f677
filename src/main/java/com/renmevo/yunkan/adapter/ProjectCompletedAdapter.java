/*
 * Shows completed projects in a RecyclerView, one row per Project, with its nameing value, its
 * name and its creation time. Taps on each row's root layout are passed, together with the bound
 * position, to an optional listener that is looked up when the tap happens.
 */
package com.renmevo.yunkan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.model.Project;

import java.util.List;

/**
 * 已完工项目列表 adapter
 */
public class ProjectCompletedAdapter extends RecyclerView.Adapter<ProjectCompletedAdapter.ViewHolder> {
    private List<Project> list;
    private Context context;

    public ProjectCompletedAdapter(List<Project> list) {
        this.list = list;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_project_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The first two TextViews take nameing and name respectively, and the date is read again
        // from the list at the same position.
        Project project = list.get(position);
        String nameing = project.getNameing();
        String name = project.getName();
        holder.mTvPro.setText(nameing);
        holder.mTvNum.setText(name);
        holder.mTvDate.setText(list.get(position).getCreateTime());
        // The click handler sits on the rootview layout rather than on itemView. It checks
        // listener at tap time, so a listener set after binding still receives taps, while
        // position stays the value captured at bind time.
        holder.mRootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, because the count is read without a check, unlike
        // PrinterInfoAdapter.
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout mRootview;
        public TextView mTvPro;
        public TextView mTvNum;
        public TextView mTvDate;
        public TextView mTvRelation;


        public ViewHolder(View itemView) {
            super(itemView);
            // The cast requires the rootview id in the item layout to be a RelativeLayout;
            // otherwise creating the holder throws ClassCastException.
            mRootview = (RelativeLayout) itemView.findViewById(R.id.rootview);
            mTvPro = (TextView) itemView.findViewById(R.id.tv_pro);
            mTvNum = (TextView) itemView.findViewById(R.id.tv_num);
            mTvDate = (TextView) itemView.findViewById(R.id.tv_date);
            mTvRelation = (TextView) itemView.findViewById(R.id.tv_relation);

        }
    }

    public void setOnItemClickLitener(OnItemClickLitener listener) {
        this.listener = listener;
    }

    private OnItemClickLitener listener;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

    }
}
