/*
 * Shows Project records in a RecyclerView, one layout_project_nn_item row per project, and reports
 * row taps to an optional OnItemClickLitener. onCreateViewHolder inflates the rows and
 * onBindViewHolder fills them from the shared list. The listener from setOnItemClickLitener is
 * read when a row is tapped, so it can be set before or after rows are bound.
 */
package com.renmevo.yunkan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.OnItemClickLitener;
import com.renmevo.yunkan.model.Project;

import java.util.List;

/**
 * 项目列表适配器
 */
public class ProjectListNnAdapter extends RecyclerView.Adapter<ProjectListNnAdapter.ViewHolder> {
    /**
     * The list is kept by reference and getItemCount reads its size, so a caller that changes the
     * list must notify the adapter itself.
     */
    List<Project> list;
    private Context context;
    OnItemClickLitener onItemClickLitener;


    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mRootview;
        TextView mTvPro;
        TextView mTvNum;
        TextView mTvDate;
        TextView mTvPhase;

        public ViewHolder(View view) {
            super(view);
            this.mRootview = view.findViewById(R.id.rootview);
            this.mTvPro = view.findViewById(R.id.tv_pro);
            this.mTvNum = view.findViewById(R.id.tv_num);
            this.mTvDate = view.findViewById(R.id.tv_date);
            this.mTvPhase = view.findViewById(R.id.tv_phase);

        }
    }


    public ProjectListNnAdapter(Context context, List<Project> list) {
        this.context = context;
        this.list = list;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.layout_project_nn_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Project project = list.get(position);

        String pro = project.getNameing();
        String num = project.getName();
        holder.mTvPro.setText(pro);
        holder.mTvNum.setText(num);
        holder.mTvDate.setText(list.get(position).getCreateTime());
        // A null or empty exploration phase becomes an empty string, so a recycled row does not
        // keep the previous project's phase.
        holder.mTvPhase.setText(TextUtils.isEmpty(project.getExplorationPhase()) ? "" : project.getExplorationPhase());


        holder.mRootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickLitener != null) {
                    // The position is read when the row is tapped, not kept from bind time. It
                    // stays correct after items above this row move without a rebind.
                    int pos = holder.getLayoutPosition();
                    onItemClickLitener.onItemClick(v, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.onItemClickLitener = onItemClickLitener;
    }
}
