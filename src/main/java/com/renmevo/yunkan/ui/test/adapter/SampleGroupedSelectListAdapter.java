/*
 * Shows an expandable list of sampling records in which each group header carries a checkbox for
 * picking whole records, while child rows only show order and depth. The selection lives in
 * selectedIndicesList, the list the caller passes in and gets back from getSelectedIndicesList.
 * Tapping a header toggles membership there and reports the change through itemCallback, and
 * removeIn deletes from it and redraws. Expansion is stored on each record and read by
 * getChildrenCount, while tapping the arrow only notifies mOnSelectGroupClickListener.
 */
package com.renmevo.yunkan.ui.test.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.OnItemBoxCallback;
import com.renmevo.yunkan.ui.test.model.SamplingRecieveRecordModel;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SampleGroupedSelectListAdapter extends GroupedRecyclerViewAdapter {
    public interface OnSelectGroupClickListener {
        void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder,
                           int groupPosition);
    }

    private List<SamplingRecieveRecordModel> mGroups;
    /**
     * The constructor replaces this empty list with its argument, so selection changes are made
     * directly in the caller's list.
     */
    private ArrayList<SamplingRecieveRecordModel> selectedIndicesList = new ArrayList<>();
    private OnSelectGroupClickListener mOnSelectGroupClickListener;

    private OnItemBoxCallback<SamplingRecieveRecordModel> itemCallback;


    public SampleGroupedSelectListAdapter(Context context, List<SamplingRecieveRecordModel> mGroups, ArrayList<SamplingRecieveRecordModel> selectedIndicesList) {
        super(context);
        this.mGroups = mGroups;
        this.selectedIndicesList = selectedIndicesList;
    }

    @Override
    public int getGroupCount() {
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A collapsed group and a null children list both yield zero child rows.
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
        return R.layout.layout_sample_select_group_item;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.layout_send_semple_select_item;
    }

    @Override
    public void onBindHeaderViewHolder(final BaseViewHolder holder, int groupPosition) {
        SamplingRecieveRecordModel entity = mGroups.get(groupPosition);
        String sampleBoxID = entity.getSampleBoxID();
        // The header shows the serial number (empty if null) when the record has a sample box id.
        // Otherwise it shows the order number and depth range, such as "K3  2.0~3.5".
        holder.setText(R.id.contact_tv, sampleBoxID != null ? getText(entity.getSerialNumber()) :
                String.format("%s  %s~%s", entity.getOrderNo(), entity.getDepthStart(), entity.getDepthEnd()));
        ImageView iconState = holder.get(R.id.iv_state);
        if (entity.isExpand()) {
            iconState.setRotation(90);
        } else {
            iconState.setRotation(0);
        }

        // The arrow is hidden for records without children.
        iconState.setVisibility(mGroups.get(groupPosition).getChildrenList() == null || mGroups.get(groupPosition).getChildrenList().isEmpty() ? View.GONE : View.VISIBLE);
        iconState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSelectGroupClickListener != null) {
                    // The group index comes from the holder's current layout position, and taps
                    // that map outside the base class's group structures are ignored.
                    int groupPosition = getGroupPositionForPosition(holder.getLayoutPosition());
                    if (groupPosition >= 0 && groupPosition < mStructures.size()) {
                        mOnSelectGroupClickListener.onHeaderClick(SampleGroupedSelectListAdapter.this, holder, groupPosition);
                    }
                }
            }
        });
        AppCompatCheckBox checkBox = holder.get(R.id.md_control);
        // The checked state is recomputed from the selection on every bind because recycled
        // headers keep the previous row's state. contains matches records by the model's equals.
        checkBox.setChecked(selectedIndicesList.contains(entity));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int groupPosition = getGroupPositionForPosition(holder.getLayoutPosition());
                // The checkbox is flipped first, and its new state picks the branch. Now checked
                // adds the record and calls onAddItemClicked; now unchecked removes it and calls
                // onDeleteItemClicked.
                checkBox.setChecked(!checkBox.isChecked());
                if (checkBox.isChecked()) {
                    selectedIndicesList.add(mGroups.get(groupPosition));
                    if (itemCallback != null)
                        itemCallback.onAddItemClicked(mGroups.get(groupPosition));
                } else {
                    selectedIndicesList.remove(mGroups.get(groupPosition));
                    if (itemCallback != null)
                        itemCallback.onDeleteItemClicked(mGroups.get(groupPosition));
                }
            }
        });
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {

        // This is only reached for expanded groups with a non-null children list, because
        // getChildrenCount returns zero otherwise.
        SamplingRecieveRecordModel entity = mGroups.get(groupPosition).getChildrenList().get(childPosition);

        holder.setText(R.id.contact_tv,
                String.format("%s  %s~%s", entity.getOrderNo(), entity.getDepthStart(), entity.getDepthEnd()));
    }

    /**
     * 分组是否展开
     *
     * @param groupPosition 分组位置
     */
    public boolean isExpand(int groupPosition) {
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
        // The flag is set before notifying so getChildrenCount already counts the children. With
        // animate, only this group's rows are inserted; otherwise everything is redrawn.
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
        // This mirrors expandGroup: the flag is cleared, then the child rows are removed with
        // animation or the whole list is redrawn.
        mGroups.get(groupPosition).setExpand(false);
        if (animate) {
            notifyChildrenRemoved(groupPosition);
        } else {
            notifyDataChanged();
        }
    }

    public void addGroupItem(int position, SamplingRecieveRecordModel data) {
        // The caller's group list must be mutable for this insert.
        this.mGroups.add(position, data);
        notifyGroupInserted(position);
    }

    public List<SamplingRecieveRecordModel> getSelectedIndicesList() {
        // Returns the live list rather than a copy, so later taps keep changing what the caller
        // holds.
        return selectedIndicesList;
    }

    public void removeIn(SamplingRecieveRecordModel model) {
        // Only the selection entry is removed; the record stays in the groups. The refresh rebinds
        // its header so the checkbox shows unchecked, and itemCallback is not called.
        this.selectedIndicesList.remove(model);
        notifyDataChanged();
    }

    public void setmGroups(List<SamplingRecieveRecordModel> mGroups) {
        // The selection is kept across replacement, so records in the new groups that equal a
        // selected one show as checked.
        this.mGroups = mGroups;
        notifyDataChanged();
    }

    public void setItemCallback(OnItemBoxCallback<SamplingRecieveRecordModel> itemCallback) {
        this.itemCallback = itemCallback;
    }

    public void setOnSelectGroupClickListener(OnSelectGroupClickListener onSelectGroupClickListener) {
        this.mOnSelectGroupClickListener = onSelectGroupClickListener;
    }

    private String getText(String text) {
        // Maps a null serial number to an empty label.
        if (text == null) {
            text = "";
        }
        return text;
    }
}
