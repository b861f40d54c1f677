package com.renmevo.yunkan.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.model.VideoInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * Video grid of the section line and sediment records: each video by its thumbnail. In edit mode
 * the list's first entry is a placeholder drawn as the record cell.
 */
public class VideoGridAdapter extends BaseAdapter {

    private final Activity activity;
    private ArrayList<VideoInfo> videos;
    private boolean editable;

    public VideoGridAdapter(Activity activity, ArrayList<VideoInfo> videos) {
        this.activity = activity;
        this.videos = videos != null ? videos : new ArrayList<VideoInfo>();
    }

    /** Shows this list (placeholder first in edit mode). */
    public void refresh(ArrayList<VideoInfo> videos) {
        this.videos = videos != null ? videos : new ArrayList<VideoInfo>();
        notifyDataSetChanged();
    }

    public boolean isEditable() {
        return editable;
    }

    /** Whether the first entry is the record cell. */
    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    public boolean isEdit() {
        return isEditable();
    }

    public void setEdit(boolean edit) {
        setEditable(edit);
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.layout_item_image, parent, false);
        }
        ImageView image = convertView.findViewById(R.id.iv_img);
        TextView text = convertView.findViewById(R.id.text);
        if (editable && position == 0) {
            Glide.clear(image);
            image.setImageResource(R.mipmap.recording);
            text.setText("录制视频");
            text.setVisibility(View.VISIBLE);
        } else {
            String path = videos.get(position).getImagePath();
            Glide.with(activity).load(TextUtils.isEmpty(path) ? null : new File(path))
                    .placeholder(R.drawable.ic_default_image).error(R.drawable.default_error)
                    .centerCrop().into(image);
            text.setVisibility(View.GONE);
        }
        return convertView;
    }
}
