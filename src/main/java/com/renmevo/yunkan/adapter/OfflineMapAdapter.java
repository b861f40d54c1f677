/*
 * Feeds a flat list view with offline-map city records, one row per MKOLSearchRecord. Each row
 * shows the city name and its data size formatted by Common.convertFileSize. It then asks the
 * shared MKOfflineMap for that city's update record to pick the download icon and a coloured
 * status label. The record list and the offline-map instance are kept by reference, so counts and
 * rows reflect the caller's list at the moment the view asks for them.
 */
package com.renmevo.yunkan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.util.Common;

import java.util.ArrayList;

public class OfflineMapAdapter extends BaseAdapter {


    MKOfflineMap mOffline;
    ArrayList<MKOLSearchRecord> records;

    private Context context;

    public OfflineMapAdapter(Context c, MKOfflineMap offlineMap, ArrayList<MKOLSearchRecord> recordList) {
        context = c;
        mOffline = offlineMap;
        records = recordList;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must not be null, because the count is read from it
        // without a check.
        return records.size();
    }

    @Override
    public MKOLSearchRecord getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so the same city gets a different id whenever the list
        // order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, and only a null convertView is inflated. Inflating with
        // a null parent means the layout root's own layout params are not applied.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.child_item_layout, null);
        }

        // The holder is a local grouping that is refilled by findViewById on every call; it is not
        // stored on the row.
        ViewHolder childViewHolder = new ViewHolder();

        childViewHolder.mChildName = (TextView) convertView.findViewById(R.id.text);
        childViewHolder.mChildState = (TextView) convertView.findViewById(R.id.state);
        childViewHolder.mChildSize = (TextView) convertView.findViewById(R.id.size);
        childViewHolder.mIconDown = (ImageView) convertView.findViewById(R.id.icon_down);

        final MKOLSearchRecord child = getItem(position);


        childViewHolder.mChildName.setText(child.cityName);
        childViewHolder.mChildSize.setText(Common.convertFileSize(child.dataSize));
        // A null result from getUpdateInfo takes the else branch, which shows the blue icon and
        // hides the label. Any non-null record switches to the grey icon and makes the label
        // visible before the status is checked.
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
                childViewHolder.mChildState.setText("");
            }
        } else {
            childViewHolder.mIconDown.setImageResource(R.mipmap.icon_download_blue);
            // INVISIBLE rather than GONE keeps the label's space, so row layout does not shift
            // between downloaded and undownloaded cities.
            childViewHolder.mChildState.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    private class ViewHolder {
        TextView mChildName;
        TextView mChildState;
        TextView mChildSize;
        ImageView mIconDown;
    }
}
