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

import java.io.File;
import java.util.ArrayList;

/**
 * Photo/video grid of the section line and sediment records: each entry by its picture file. In
 * edit mode the list's first entry is a placeholder drawn as the capture cell.
 */
public abstract class MediaGridAdapter<T> extends BaseAdapter {

    private final Activity activity;
    protected ArrayList<T> items;
    private final int placeholderImage;
    private final String placeholderText;
    private boolean editable;

    /** placeholderImage and placeholderText draw the capture cell. */
    public MediaGridAdapter(Activity activity, ArrayList<T> items, int placeholderImage,
                            String placeholderText) {
        this.activity = activity;
        this.items = items != null ? items : new ArrayList<T>();
        this.placeholderImage = placeholderImage;
        this.placeholderText = placeholderText;
    }

    /** Shows this list (placeholder first in edit mode). */
    public void refresh(ArrayList<T> items) {
        this.items = items != null ? items : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public boolean isEditable() {
        return editable;
    }

    /** Whether the first entry is the capture cell. */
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

    /** The picture file shown for this entry, or null. */
    protected abstract String getImagePath(T item);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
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
            image.setImageResource(placeholderImage);
            text.setText(placeholderText);
            text.setVisibility(View.VISIBLE);
        } else {
            String path = getImagePath(items.get(position));
            Glide.with(activity).load(TextUtils.isEmpty(path) ? null : new File(path))
                    .placeholder(R.drawable.ic_default_image).error(R.drawable.default_error)
                    .centerCrop().into(image);
            text.setVisibility(View.GONE);
        }
        return convertView;
    }
}
