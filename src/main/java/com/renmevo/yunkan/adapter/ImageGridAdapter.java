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
import com.renmevo.yunkan.model.ImageInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * Photo grid of the section line and sediment records. In edit mode the list's first entry is a
 * placeholder drawn as the camera cell; {@link #getImages()} leaves it out.
 */
public class ImageGridAdapter extends BaseAdapter {

    private final Activity activity;
    private ArrayList<ImageInfo> images;
    private boolean editable;

    public ImageGridAdapter(Activity activity, ArrayList<ImageInfo> images) {
        this.activity = activity;
        this.images = images != null ? images : new ArrayList<ImageInfo>();
    }

    /** Shows this list (placeholder first in edit mode). */
    public void setImages(ArrayList<ImageInfo> images) {
        this.images = images != null ? images : new ArrayList<ImageInfo>();
        notifyDataSetChanged();
    }

    public void refresh(ArrayList<ImageInfo> images) {
        setImages(images);
    }

    /** The photos without the camera cell, as a new list. */
    public ArrayList<ImageInfo> getImages() {
        if (editable && !images.isEmpty()) {
            return new ArrayList<>(images.subList(1, images.size()));
        }
        return new ArrayList<>(images);
    }

    public ArrayList<ImageInfo> getList() {
        return getImages();
    }

    public boolean isEditable() {
        return editable;
    }

    /** Whether the first entry is the camera cell. */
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
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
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
            image.setImageResource(R.mipmap.ic_camera_alt);
            text.setText("拍摄照片");
            text.setVisibility(View.VISIBLE);
        } else {
            ImageInfo info = images.get(position);
            // The thumbnail when it is on the device, else the photo itself.
            String path = info.getThumbnailPath();
            if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                path = info.getLocalPath();
            }
            Glide.with(activity).load(TextUtils.isEmpty(path) ? null : new File(path))
                    .placeholder(R.drawable.ic_default_image).error(R.drawable.default_error)
                    .centerCrop().into(image);
            text.setVisibility(View.GONE);
        }
        return convertView;
    }
}
