/*
 * Shows an expandable two-level list of sampling records, where each top-level record is a group
 * header and its children list supplies the child rows. Expansion is stored on each record, and
 * getChildrenCount reports zero children for a collapsed group. So expandGroup and collapseGroup
 * only flip that flag and then either animate this group's child rows or refresh the whole list.
 * In edit mode, headers and children show a delete button whose taps go to the matching listener,
 * with positions recomputed at click time.
 */
package com.renmevo.yunkan.ui.test.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.ui.test.model.SamplingRecieveRecordModel;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;

import java.util.ArrayList;

public class SampleGroupedListAdapter extends GroupedRecyclerViewAdapter {
    private ArrayList<SamplingRecieveRecordModel> mGroups;
    /**
     * Fixed at construction. It only decides whether the delete buttons are visible; the click
     * handlers are attached either way.
     */
    private boolean isEdit;
    private OnDeleteChildClickListener mOnDeleteChildClickListener;
    private OnDeleteGroupClickListener mOnDeleteGroupClickListener;


    public interface OnDeleteChildClickListener {
        void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder,
                          int groupPosition, int childPosition);
    }

    public interface OnDeleteGroupClickListener {
        void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder,
                           int groupPosition);
    }

    public SampleGroupedListAdapter(Context context, ArrayList<SamplingRecieveRecordModel> mGroups, boolean isEdit) {
        super(context);
        this.mGroups = mGroups;
        this.isEdit = isEdit;
    }

    @Override
    public int getGroupCount() {
        // A null group list counts as zero groups.
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A collapsed group and a group with a null children list both report zero children, so
        // only an expanded group with children gets child rows.
        return isExpand(groupPosition) ? (mGroups.get(groupPosition).getChildrenList() != null ? mGroups.get(groupPosition).getChildrenList().size() : 0) : 0;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.layout_sample_box_group_item;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.layout_sample_box_sample_list_item;
    }

    @Override
    public void onBindHeaderViewHolder(final BaseViewHolder holder, int groupPosition) {
        SamplingRecieveRecordModel entity = mGroups.get(groupPosition);
        String sampleBoxID = entity.getSampleBoxID();
        // A record with a sample box id is labeled by its serial number, or an empty label if that
        // is null. Otherwise it is labeled by order number and depth range: order K3 with depths
        // 2.0 and 3.5 gives "K3  2.0~3.5". String.format prints a null field as "null".
        holder.setText(R.id.contact_tv, sampleBoxID != null ? getText(entity.getSerialNumber()) :
                String.format("%s  %s~%s", entity.getOrderNo(), entity.getDepthStart(), entity.getDepthEnd()));
        ImageView iconState = holder.get(R.id.iv_state);
        if (entity.isExpand()) {
            // Both branches set the rotation because a recycled header view keeps its previous
            // rotation.
            iconState.setRotation(90);
        } else {
            iconState.setRotation(0);
        }

        // The arrow is hidden when there are no children, whatever the expand flag says.
        iconState.setVisibility(mGroups.get(groupPosition).getChildrenList() == null
                || mGroups.get(groupPosition).getChildrenList().isEmpty() ? View.GONE : View.VISIBLE);

        Button deleteBtn = holder.get(R.id.delete_btn);
        deleteBtn.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDeleteGroupClickListener != null) {
                    // The group index comes from the holder's current layout position, not the
                    // bound groupPosition, which may be stale after inserts. Indexes outside the
                    // base class's group structures are dropped.
                    int groupPosition = getGroupPositionForPosition(holder.getLayoutPosition());
                    if (groupPosition >= 0 && groupPosition < mStructures.size()) {
                        mOnDeleteGroupClickListener.onHeaderClick(SampleGroupedListAdapter.this, holder, groupPosition);
                    }
                }
            }
        });
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {

        SamplingRecieveRecordModel entity = mGroups.get(groupPosition).getChildrenList().get(childPosition);

        holder.setText(R.id.contact_tv,
                String.format("%s  %s~%s", entity.getOrderNo(), entity.getDepthStart(), entity.getDepthEnd()));

        Button deleteBtn = holder.get(R.id.delete_btn);
        deleteBtn.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDeleteChildClickListener != null) {
                    // Both indexes come from the current layout position. The click is forwarded
                    // only when the group index lies within the structures and the child index
                    // lies within that group's child count.
                    int groupPosition = getGroupPositionForPosition(holder.getLayoutPosition());
                    int childPosition = getChildPositionForPosition(groupPosition, holder.getLayoutPosition());
                    if (groupPosition >= 0 && groupPosition < mStructures.size()) {
                        if (childPosition >= 0 && childPosition < mStructures.get(groupPosition)
                                .getChildrenCount()) {
                            mOnDeleteChildClickListener.onChildClick(SampleGroupedListAdapter.this,
                                    holder, groupPosition, childPosition);
                        }
                    }
                }
            }
        });
    }

    /**
     * 分组是否展开
     *
     * @param groupPosition 分组位置
     */
    public boolean isExpand(int groupPosition) {
        // Reads the flag stored on the record, so expansion state travels with the record objects.
        return mGroups.get(groupPosition).isExpand();
    }

    /**
     * 展开一个分组
     *
     * @param groupPosition 要展开的分组的position
     */
    public void expandGroup(int groupPosition) {
        expandGroup(groupPosition, false);
    }

    /**
     * 展开一个分组
     *
     * @param groupPosition 要展开的分组的position
     * @param animate       展开时是否显示动画
     */
    public void expandGroup(int groupPosition, boolean animate) {
        // The flag is set before notifying so getChildrenCount already reports the children. With
        // animate, only this group's child rows are inserted; otherwise the whole list is
        // refreshed.
        mGroups.get(groupPosition).setExpand(true);
        if (animate) {
            notifyChildrenInserted(groupPosition);
        } else {
            notifyDataChanged();
        }
    }

    /**
     * 收缩一个分组
     *
     * @param groupPosition 要收缩的分组的position
     */
    public void collapseGroup(int groupPosition) {
        collapseGroup(groupPosition, false);
    }

    /**
     * 收缩一个分组
     *
     * @param groupPosition 要收缩的的分组的position
     * @param animate       收缩时是否显示动画
     */
    public void collapseGroup(int groupPosition, boolean animate) {
        // This mirrors expandGroup: the flag is cleared first, then the child rows are removed
        // with animation or the whole list is refreshed.
        mGroups.get(groupPosition).setExpand(false);
        if (animate) {
            notifyChildrenRemoved(groupPosition);
        } else {
            notifyDataChanged();
        }
    }

    public void addGroupItem(int position, SamplingRecieveRecordModel data) {
        // Inserts into the caller's list, so that list must be mutable. Later groups shift down by
        // one.
        this.mGroups.add(position, data);
        notifyGroupInserted(position);
    }

    public void setmOnDeleteChildClickListener(OnDeleteChildClickListener onDeleteChildClickListener) {
        this.mOnDeleteChildClickListener = onDeleteChildClickListener;
    }

    public void setmOnDeleteGroupClickListener(OnDeleteGroupClickListener onDeleteGroupClickListener) {
        this.mOnDeleteGroupClickListener = onDeleteGroupClickListener;
    }

    private String getText(String text) {
        // Turns a missing serial number into an empty label instead of a null text.
        if (text == null) {
            text = "";
        }
        return text;
    }
}
