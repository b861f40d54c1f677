/*
 * Lists requests to bind one project to another and lets the user accept or reject each one. Each
 * row builds a sentence from the uploader name, the requesting project and the target project's
 * name and serial number, and shows the creation time. The Agree and Disagree buttons both report
 * to one OnItemClickLitener with a flag saying which was pressed.
 */
package com.renmevo.yunkan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ProjectProjectRelationModel;

import java.util.List;

public class RelationListAdapter extends RecyclerView.Adapter<RelationListAdapter.ViewHolder> {
    private List<ProjectProjectRelationModel> list;
    private Context context;

    public RelationListAdapter(List<ProjectProjectRelationModel> list) {
        this.list = list;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView contentTv;
        TextView dateTv;
        Button agreeBtn;
        Button disagreeBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            contentTv = (TextView) itemView.findViewById(R.id.content_tv);
            dateTv = (TextView) itemView.findViewById(R.id.date_tv);
            agreeBtn = (Button) itemView.findViewById(R.id.agree_btn);
            disagreeBtn = (Button) itemView.findViewById(R.id.disagree_btn);
        }
    }

    @Override
    public RelationListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_relation_list_item, parent, false);
        return new RelationListAdapter.ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RelationListAdapter.ViewHolder holder, int position) {
        // The relation model holds both projects: the relation project is the one asking to bind,
        // and the main project is the one it binds into.
        ProjectProjectRelationModel projectProjectRelationModel = list.get(position);
        Project relationProjectModel = projectProjectRelationModel.getRelationProjectModel();
        Project mainProjectModel = projectProjectRelationModel.getMainProjectModel();
        // With no relation project the row is not filled at all, and its views keep whatever they
        // showed before.
        if (relationProjectModel == null) {
            return;
        }
        // A missing uploader name becomes an empty string, so the sentence starts with the
        // possessive and not with the word "null".
        String username = relationProjectModel.getUploadUserName() != null ? relationProjectModel.getUploadUserName() : "";
        String content = username + "的【" + relationProjectModel.getNameing() + "】申请绑定至您的【" + mainProjectModel.getNameing() + "(" + mainProjectModel.getSerialNumber() + ")】中";
        holder.contentTv.setText(content);
        holder.dateTv.setText(projectProjectRelationModel.getCreateTime());
        // Button handlers are attached only if a listener was set before this bind. Rows bound
        // earlier keep no handler until they are bound again.
        if (mOnItemClickLitener != null) {
            holder.agreeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is true for Agree and false for Disagree. Both pass the same
                    // relation model taken when the row was bound.
                    mOnItemClickLitener.onItemClick(holder.itemView, projectProjectRelationModel, true);
                }
            });
            holder.disagreeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(holder.itemView, projectProjectRelationModel, false);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener {

        /**
         * 处理项目绑定关系申请
         *
         * @param view
         * @param projectProjectRelationModel
         * @param isAgree
         */
        public void onItemClick(View view, ProjectProjectRelationModel projectProjectRelationModel, boolean isAgree);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
