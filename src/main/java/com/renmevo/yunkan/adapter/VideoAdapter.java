/*
 * Feeds a list of VideoInfo entries to an AdapterView, drawing each cell from a recycled layout
 * with either a recording tile or the video's thumbnail loaded through ImagePicker's image loader.
 * When isAdded is set, the entry at position 0 is drawn as the recording tile instead of its
 * thumbnail, and getVideos returns the list without that first entry.
 */
package com.renmevo.yunkan.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.model.VideoInfo;
import com.lzy.imagepicker.ImagePicker;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends BaseAdapter {

    private List<VideoInfo> mData;
    private Activity mContext;

    private boolean isAdded;

    public void setVideos(List<VideoInfo> videos) {
        this.mData = videos;
        notifyDataSetChanged();
    }

    public ArrayList<VideoInfo> getVideos() {
        // Copies entries from index 1 onward into a new list, so a three-entry list yields two;
        // index 0 is dropped whether or not isAdded is set.
        return new ArrayList<>(mData.subList(1, mData.size()));
    }

    public VideoAdapter(Activity context, List<VideoInfo> videos) {
        this.mContext = context;
        setVideos(videos);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        GridViewHolder holder;
        // A recycled cell already carries its holder in its tag, so view lookups happen only when
        // a new cell is inflated.
        if (convertView == null) {
            holder = new GridViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_image, null);
            holder.image = convertView.findViewById(R.id.iv_img);
            holder.text = convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }

        VideoInfo videoInfo = mData.get(position);
        if (isAdded && position == 0) {
            holder.image.setImageResource(R.mipmap.recording);
            holder.text.setText("录制视频");
            holder.text.setVisibility(View.VISIBLE);
        } else {
            ImagePicker.getInstance().getImageLoader().displayImage(mContext, videoInfo.getImagePath(), holder.image, 0, 0);
            holder.text.setVisibility(View.GONE);
        }
        return convertView;
    }

    public boolean isAdded() {
        return isAdded;
    }

    /**
     * Does not notify the adapter, so the new value shows only on the next redraw.
     */
    public void setAdded(boolean added) {
        this.isAdded = added;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class GridViewHolder {
        public ImageView image;
        public TextView text;
    }
}
