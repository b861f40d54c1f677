/*
 * Lists projects as rows that expand like an accordion, so at most one row is meant to be open at
 * a time. openPosition decides which row binds open, expandState records each position's open
 * flag, and oldExpandableLayout remembers the open layout so it can be collapsed before another
 * opens. A tap on a closed row expands it; a tap on an open row reports onItemInfo. The row's
 * buttons forward their layout position to the OnListItemClickListener.
 */
package com.renmevo.yunkan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.callback.OnListItemClickListener;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.util.UserUtil;
import com.github.aakira.expandablelayout.ExpandableLayout;
import com.github.aakira.expandablelayout.ExpandableLayoutListenerAdapter;
import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.github.aakira.expandablelayout.Utils;

import java.util.List;

public class ProjectListAdapter extends RecyclerView.Adapter<ProjectListAdapter.ViewHolder> {
    private Context context;
    private List<Project> list;
    private String userID;
    /**
     * The root click handler checks this flag to choose between expanding the row and reporting
     * its info.
     */
    private SparseBooleanArray expandState = new SparseBooleanArray();
    private RecyclerView recyclerView;
    /**
     * Updated on bind and in onPreOpen; onClickButton collapses it before toggling the tapped row.
     */
    private ExpandableLayout oldExpandableLayout;
    /**
     * Starts at 0, so the first project binds expanded until another row opens; onPreOpen moves it
     * to the row being opened.
     */
    public int openPosition = 0;
    OnListItemClickListener listener;

    public ProjectListAdapter(Context context, RecyclerView recyclerView, List<Project> data) {
        this.context = context;
        this.list = data;
        this.recyclerView = recyclerView;
        // Read once here; the upgrade and relation buttons compare it with each project's uploader
        // ID.
        this.userID = YunKan.getUserId();
        for (int i = 0; i < data.size(); i++) {
            expandState.append(i, false);
        }
    }

    /**
     * Rebuilds the flags to match the current list size, all false. Binding then sets the
     * openPosition row back to true.
     */
    public void setExpandState() {
        expandState.clear();
        for (int i = 0; i < list.size(); i++) {
            expandState.append(i, false);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_project_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String projectnaming = list.get(position).getNameing();
        String projectname = list.get(position).getName();
        holder.mTvPro.setText(projectnaming);
        holder.mTvNum.setText(projectname);
        holder.mTvDate.setText(list.get(position).getCreateTime());
        if (list.get(position).isUpload()) {
            holder.mTvRelation.setText(R.string.uploaded);
            holder.mTvRelation.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.colorPrimary, null));
            holder.btnEdit.setText(context.getString(R.string.details));
        } else {
            holder.mTvRelation.setText(R.string.not_uploaded);
            holder.mTvRelation.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.grayay, null));
            holder.btnEdit.setText(context.getString(R.string.details_or_editors));
        }
        holder.mTvPhase.setText(TextUtils.isEmpty(list.get(position).getExplorationPhase()) ? "" : list.get(position).getExplorationPhase());

        // All four must hold for the upgrade button to show: the user has an enterprise ID, the
        // project has none, the user uploaded it (case-insensitive), and this is not the
        // descriptor app.
        if (!TextUtils.isEmpty(UserUtil.getEnterpriseID(context))
                && TextUtils.isEmpty(list.get(position).getEnterpriseID())
                && list.get(position).getUploadUserID().equalsIgnoreCase(userID)
                && !YunKan.isDescriptorApp()) {
            holder.btnUpgrade.setVisibility(View.VISIBLE);
        } else {
            holder.btnUpgrade.setVisibility(View.GONE);
        }
        // Set on every bind because holders are reused between rows.
        holder.expandableLayout.setInRecyclerView(true);
        holder.expandableLayout.setInterpolator(Utils.createInterpolator(0));
        // Binding forces each row's open state from openPosition, so a recycled holder never keeps
        // the previous row's state.
        if (position == openPosition) {
            holder.expandableLayout.setExpanded(true);
            oldExpandableLayout = holder.expandableLayout;
            expandState.put(position, true);
        } else {
            holder.expandableLayout.setExpanded(false);
            expandState.put(position, false);
        }
        // A new listener replaces the old one on each bind, so the callbacks always refer to this
        // holder's current position.
        holder.expandableLayout.setListener(new ExpandableLayoutListenerAdapter() {
            @Override
            public void onPreOpen() {
                expandState.put(holder.getAdapterPosition(), true);
                oldExpandableLayout = holder.expandableLayout;
                openPosition = holder.getAdapterPosition();
            }

            @Override
            public void onPreClose() {
                expandState.put(holder.getAdapterPosition(), false);
            }

            @Override
            public void onOpened() {
                // Scrolls to the opened row so its expanded content comes into view.
                recyclerView.scrollToPosition(holder.getLayoutPosition());
            }
        });
        holder.mRootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a closed row reaches onClickButton, so the layout toggled there is never
                // the one already open.
                if (expandState.get(holder.getAdapterPosition())) {
                    if (listener != null) {
                        listener.onItemInfo(holder.getAdapterPosition());
                    }
                } else {
                    onClickButton(holder.expandableLayout, holder.getAdapterPosition());
                }
            }
        });

        if (TextUtils.isEmpty(list.get(position).getSerialNumber())) {
            holder.btnRelation.setText(context.getString(R.string.associated_project));
        } else {
            holder.btnRelation.setText(context.getString(R.string.qr_code));
        }
        // Enabled only when the user uploaded the project. This comparison is case-sensitive,
        // unlike the upgrade check above.
        holder.btnRelation.setEnabled(list.get(position).getUploadUserID().equals(userID));

        // Projects whose property is "2" hide the relation button and relabel the list button; all
        // others show both.
        if ("2".equals(list.get(position).getProjectProperty())) {
            holder.btnRelation.setVisibility(View.GONE);
            holder.btnList.setText("项目进度");
        } else {
            holder.btnRelation.setVisibility(View.VISIBLE);
            holder.btnList.setText("勘探列表");
        }

        // Button handlers are attached only when a listener was set before binding, and they
        // report the layout position.
        if (listener != null) {
            holder.btnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemEdit(v, holder.getLayoutPosition());
                }
            });


            holder.btnList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemList(holder.getLayoutPosition());
                }
            });

            holder.btnUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemUpload(holder.getLayoutPosition());
                }
            });
            holder.btnRelation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemCount(holder.getLayoutPosition());
                }
            });
            // The upgrade button reports through onItemDelete.
            holder.btnUpgrade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemDelete(holder.getLayoutPosition());
                }
            });
        }

    }

    /**
     * Collapses the previously open layout if it is still expanded, then toggles the tapped one;
     * the position argument is not read.
     */
    private void onClickButton(final ExpandableLayout expandableLayout, final int position) {
        if (oldExpandableLayout != null && oldExpandableLayout.isExpanded()) {
            oldExpandableLayout.toggle();
        }
        expandableLayout.toggle();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(OnListItemClickListener listener) {
        this.listener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mRootview;
        TextView mTvPro, mTvNum, mTvDate, mTvRelation, mTvPhase;
        ExpandableLinearLayout expandableLayout;
        Button btnEdit, btnList, btnUpload, btnRelation, btnUpgrade;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            mRootview = itemView.findViewById(R.id.rootview);

            mTvPro = itemView.findViewById(R.id.tv_pro);
            mTvNum = itemView.findViewById(R.id.tv_num);
            mTvDate = itemView.findViewById(R.id.tv_date);
            mTvRelation = itemView.findViewById(R.id.tv_relation);
            mTvPhase = itemView.findViewById(R.id.tv_phase);
            btnUpgrade = itemView.findViewById(R.id.upgrade_btn);
            expandableLayout = itemView.findViewById(R.id.expand);
            btnEdit = itemView.findViewById(R.id.btn_edit);
            btnList = itemView.findViewById(R.id.btn_list);
            btnUpload = itemView.findViewById(R.id.btn_upload);
            btnRelation = itemView.findViewById(R.id.btn_relation);

        }
    }
}
