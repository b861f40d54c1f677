/*
 * Feeds an expandable list with offline-map cities, where each top-level record is a group.
 * Records whose cityType equals 1 expose their childCities as children. Group rows show only the
 * name and an arrow that follows the expanded state. Child rows repeat the flat adapter's layout,
 * size text and download-status logic, querying the shared MKOfflineMap for each child by its
 * cityID. getChildrenCount and getChild both read childCities directly, so they must agree on
 * which groups have children.
 */
package com.renmevo.yunkan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.util.Common;

import java.util.ArrayList;

/**
 * 离线地图  adapter
 */
public class OfflineMapExpandableAdapter extends BaseExpandableListAdapter {


    MKOfflineMap mOffline;
    ArrayList<MKOLSearchRecord> records;

    private Context context;

    public OfflineMapExpandableAdapter(Context c, MKOfflineMap offlineMap,
                                       ArrayList<MKOLSearchRecord> recordList) {
        context = c;
        mOffline = offlineMap;
        records = recordList;
    }


    @Override
    public int getGroupCount() {
        // One group per record, read from the caller's list without a null check.
        return records.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Only cityType 1 opens a child list. For example, a record with cityType 1 and three
        // childCities reports 3, while any other type reports 0 even if childCities is filled, so
        // the list does not ask for its children.
        int returnValue = 0;
        MKOLSearchRecord record = records.get(groupPosition);
        if (record.cityType == 1)
            returnValue = record.childCities.size();
        else
            returnValue = 0;
        return returnValue;
    }

    @Override
    public MKOLSearchRecord getGroup(int groupPosition) {
        return records.get(groupPosition);
    }

    @Override
    public MKOLSearchRecord getChild(int groupPosition, int childPosition) {
        MKOLSearchRecord record = records.get(groupPosition);
        // This is reached only for groups that reported children, which means childCities must be
        // non-null for cityType 1 records.
        return record.childCities.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, since every group's first child is 0. hasStableIds
        // returns false, so these ids are not declared stable.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflation uses a null parent, as in the child view, so the group layout root's
            // layout params are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.group_item_layout, null);
        }

        GroupViewHolder groupViewHolder = new GroupViewHolder();

        groupViewHolder.mGroupName = (TextView) convertView.findViewById(R.id.text);
        final MKOLSearchRecord group = getGroup(groupPosition);

        groupViewHolder.mGroupName.setText(group.cityName);

        groupViewHolder.mGroupIcon = (ImageView) convertView.findViewById(R.id.icon_group);

        // The arrow image is reset from isExpanded on every bind, so a recycled group row never
        // keeps another group's arrow.
        if (isExpanded) {
            groupViewHolder.mGroupIcon.setImageResource(R.mipmap.offline_up);
        } else {
            groupViewHolder.mGroupIcon.setImageResource(R.mipmap.offline_down);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.child_item_layout, null);
        }

        ChildViewHolder childViewHolder = new ChildViewHolder();

        childViewHolder.mChildName = (TextView) convertView.findViewById(R.id.text);
        childViewHolder.mChildState = (TextView) convertView.findViewById(R.id.state);
        childViewHolder.mChildSize = (TextView) convertView.findViewById(R.id.size);
        childViewHolder.mIconDown = (ImageView) convertView.findViewById(R.id.icon_down);

        final MKOLSearchRecord child = getChild(groupPosition, childPosition);


        childViewHolder.mChildName.setText(child.cityName);
        childViewHolder.mChildSize.setText(Common.convertFileSize(child.dataSize));
        // Status is looked up per child city ID; group rows never show a download status or size.
        MKOLUpdateElement temp = mOffline.getUpdateInfo(child.cityID);
        if (temp != null) {
            childViewHolder.mIconDown.setImageResource(R.mipmap.icon_download_glay);
            childViewHolder.mChildState.setVisibility(View.VISIBLE);
            if (temp.status == MKOLUpdateElement.DOWNLOADING) {
                childViewHolder.mChildState.setText("(正在下载)");
                childViewHolder.mChildState.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            } else if (temp.status == MKOLUpdateElement.WAITING) {
                childViewHolder.mChildState.setText("(等待下载)");
                childViewHolder.mChildState.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            } else if (temp.status == MKOLUpdateElement.FINISHED) {
                childViewHolder.mChildState.setText("(已完成)");
                childViewHolder.mChildState.setTextColor(ContextCompat.getColor(context,R.color.black));
            } else if (temp.status == MKOLUpdateElement.SUSPENDED) {
                childViewHolder.mChildState.setText("(已暂停)");
                childViewHolder.mChildState.setTextColor(ContextCompat.getColor(context, R.color.red));
            } else {
                // An unknown status hides the label, while the grey icon set by the non-null
                // branch stays.
                childViewHolder.mChildState.setVisibility(View.INVISIBLE);
            }
        } else {
            childViewHolder.mIconDown.setImageResource(R.mipmap.icon_download_blue);
            // INVISIBLE keeps the label's space, so child rows keep the same layout whether or not
            // a record exists.
            childViewHolder.mChildState.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }


    private class GroupViewHolder {
        TextView mGroupName;
        ImageView mGroupIcon;
    }

    private class ChildViewHolder {
        TextView mChildName;
        TextView mChildState;
        TextView mChildSize;
        ImageView mIconDown;
    }
}
