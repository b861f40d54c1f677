/*
 * Shows geological point records in a RecyclerView. Each row has a type, number, X, Y and Z
 * values, record time, recorder and upload state, plus an expandable panel with delete, edit and
 * upload buttons. Each position's expanded flag lives in a SparseBooleanArray; the panel listener
 * writes to it on open and close, and onBindViewHolder reads it back so reused rows keep their
 * state. Row taps open editing in view type 1, and otherwise collapse the last opened panel and
 * toggle the tapped one. All button actions go to the OnListItemClickListener set through
 * setOnItemClickListener.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.OnListItemClickListener;
import com.renmevo.yunkan.ui.geologicalsurvey.model.GeologicalPointModel;
import com.github.aakira.expandablelayout.ExpandableLayout;
import com.github.aakira.expandablelayout.ExpandableLayoutListenerAdapter;
import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.github.aakira.expandablelayout.Utils;

import java.util.List;

/*
 * 地质点图视图列表 适配器
 * */
public class GeologicalPointAdapter extends RecyclerView.Adapter<GeologicalPointAdapter.ViewHolder> {
    //展开状态的存储集合
    private SparseBooleanArray expandState = new SparseBooleanArray();
    //当前展开项
    public int openPosition = 0;
    /**
     * Panel that most recently started opening; it is collapsed before another row is toggled.
     */
    private ExpandableLayout oldExpandableLayout;
    private Context context;
    private List<GeologicalPointModel> list;
    private RecyclerView recyclerView;
    /**
     * Gets edit, delete and upload events, and stays null until setOnItemClickListener is called.
     */
    OnListItemClickListener listener;
    private int iViewType;//为1时点击条目直接编辑，否则展开/收起条目
    /**
     * Seeds one false entry per point, so the list must not be null; ViewType picks the row-tap
     * behaviour.
     */
    public GeologicalPointAdapter(Context context, RecyclerView recyclerView, List<GeologicalPointModel> list,int ViewType) {
        this.context = context;
        this.list = list;
        this.recyclerView = recyclerView;
        iViewType = ViewType;
        for (int i = 0; i < list.size(); i++) {
            expandState.append(i, false);
        }
    }
    //将所有条目的展开状态恢复为默认收起
    public void setExpandState(){
        // Resets every flag to collapsed and removes keys past the current size, e.g. a list
        // reduced from 4 to 2 keeps only keys 0 and 1.
        expandState.clear();
        for(int i = 0; i < list.size(); i++) {
            expandState.append(i, false);
        }
    }

    @Override
    public GeologicalPointAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the RecyclerView supplies layout
        // params and attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_geologicalpoint_item1, parent, false);
        return new GeologicalPointAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        GeologicalPointModel geologicalPoint = list.get(position);
        //地质点信息相关内容展示
        String geologicalPointType = geologicalPoint.getGeologicalPointTypeName();
        String geologicalPointNo = geologicalPoint.getGeologicalPointNo();
        String recordTime = geologicalPoint.getRecordTime();
        String recordUserName  = geologicalPoint.getCreateUserName();
        String coordinateX = geologicalPoint.getCoordinateX();
        String coordinateY = geologicalPoint.getCoordinateY();
        String altitude = geologicalPoint.getAltitude();

        // Empty or null values show as blank.
        holder.mTvPro.setText(TextUtils.isEmpty(geologicalPointType) ? "" : geologicalPointType);
        holder.mTvNum.setText(TextUtils.isEmpty(geologicalPointNo) ? "" : geologicalPointNo);
        holder.mTvDate.setText(TextUtils.isEmpty(recordTime) ? "" : recordTime);
        holder.mTvRecorder.setText(TextUtils.isEmpty(recordUserName) ? "" : "记录人:" + recordUserName);
        // Each coordinate gets its axis prefix only when a value exists; an empty X leaves that
        // line fully blank, not "X:".
        holder.mTvPositionX.setText(TextUtils.isEmpty(coordinateX) ? "" : "X:" + coordinateX);
        holder.mTvPositionY.setText(TextUtils.isEmpty(coordinateY) ? "" : "Y:" + coordinateY);
        holder.mTvPositionZ.setText(TextUtils.isEmpty(altitude) ? "" : "Z:" + altitude);

        holder.expandableLayout.setInRecyclerView(true);      // 否则可能有问题，如果是在NestedScrollView中则不需要设置
        holder.expandableLayout.setInterpolator(Utils.createInterpolator(0));
        // Keys missing from expandState read as false, so rows added later start collapsed.
        holder.expandableLayout.setExpanded(expandState.get(position));
        //列表的上传状态展示，根据未上传数量来区分
        if (geologicalPoint.getiNotUploadCount() > 0) {
            holder.mTvUploadTag.setVisibility(View.VISIBLE);
            // Built as a string because setText(int) would look up a resource id.
            holder.mTvUploadTag.setText("" + geologicalPoint.getiNotUploadCount());
            holder.mTvUploadState.setText("待上传");
            holder.mTvUploadState.setTextColor(ContextCompat.getColor(context, R.color.orange1));
        } else {
            holder.mTvUploadTag.setVisibility(View.GONE);
            holder.mTvUploadState.setText("已上传");
            holder.mTvUploadState.setTextColor(ContextCompat.getColor(context, R.color.light_gray));
        }

        //展开事件：记录本地数组中的展开状态和当前展开项
        holder.expandableLayout.setListener(new ExpandableLayoutListenerAdapter() {
            @Override
            public void onPreOpen() {
                // Read at event time because the row may have moved since it was bound.
                expandState.put(holder.getAdapterPosition(), true);
                oldExpandableLayout = holder.expandableLayout;
                // openPosition is public and holds the last row that began opening; closing a row
                // does not reset it.
                openPosition = holder.getAdapterPosition();
            }

            @Override
            public void onPreClose() {
                expandState.put(holder.getAdapterPosition(), false);
            }

            // Scrolls to the row once it is fully open so the panel is visible.
            @Override
            public void onOpened() {
                //滚动滑动位置
                recyclerView.scrollToPosition(holder.getLayoutPosition());
            }
        });


        holder.mRootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Edit mode sends the tap to onItemEdit and skips expanding.
                if(iViewType == 1){
                   listener.onItemEdit(view, holder.getLayoutPosition());
                   return;
                }
                // If the open panel belongs to the tapped row, it is toggled twice in a row.
                if(oldExpandableLayout != null && oldExpandableLayout.isExpanded()){
                    oldExpandableLayout.toggle();
                }
                holder.expandableLayout.toggle();
            }
        });
        holder.  btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete, edit and upload all report the layout position as the list index.
                listener.onItemDelete(holder.getLayoutPosition());
            }
        });
        holder.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemEdit(view, holder.getLayoutPosition());
            }
        });
        holder.btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemUpload(holder.getLayoutPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Uses the list directly, so it must never be null.
        return list.size();
    }

    public void setOnItemClickListener(OnListItemClickListener listener){
        this.listener = listener;
    }

    /**
     * Finds each child view once when the row is created, for reuse across binds.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mRootview;
        TextView mTvPro;
        TextView mTvNum;
        /**
         * These three fields hold the X, Y and Z lines.
         */
        TextView mTvPositionX,mTvPositionY,mTvPositionZ;
        TextView mTvDate,mTvRecorder;
        TextView mTvUploadState;
        ExpandableLinearLayout expandableLayout;
        Button btnDelete;
        TextView mTvUploadTag;
        Button btnEdit;
        Button btnUpload;
        public ViewHolder(View view) {
            super(view);

            mRootview = view.findViewById(R.id.rootview);
            mTvPro = view.findViewById(R.id.tv_pro);
            mTvNum = view.findViewById(R.id.tv_num);
            mTvPositionX = view.findViewById(R.id.tv_positionX);
            mTvPositionY = view.findViewById(R.id.tv_positionY);
            mTvPositionZ = view.findViewById(R.id.tv_positionZ);
            mTvDate = view.findViewById(R.id.tv_date);
            mTvRecorder = view.findViewById(R.id.tv_recorder);
            mTvUploadState = view.findViewById(R.id.tv_upload_state);
            //二级
            expandableLayout =  view.findViewById(R.id.expand);
            btnDelete = view.findViewById(R.id.btn_delete);
            // The unsent-count badge is a TextView with id btn_upload_tag.
            mTvUploadTag = view.findViewById(R.id.btn_upload_tag);
            btnEdit = view.findViewById(R.id.btn_edit);
            btnUpload = view.findViewById(R.id.btn_upload);
        }
    }
}
