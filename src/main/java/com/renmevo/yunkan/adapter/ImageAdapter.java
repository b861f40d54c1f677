/*
 * Feeds a grid of images from a list of ImageInfo, where an optional leading entry is drawn as a
 * camera tile instead of a photo. The isAdded flag decides both how getView draws position 0 and
 * whether getImages strips that entry back out, so the flag must match whether the list really
 * starts with a placeholder. Photos load through the image picker's shared loader, preferring a
 * thumbnail that exists on disk.
 */
package com.renmevo.yunkan.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.model.ImageInfo;
import com.renmevo.yunkan.util.FileUtil;
import com.lzy.imagepicker.ImagePicker;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends BaseAdapter {
    private List<ImageInfo> mData;
    private Activity mContext;
    /**
     * When true, index 0 of mData is the camera tile and not a real photo; setAdded does not
     * refresh the view, so callers set data or notify afterwards.
     */
    private boolean isAdded;

    public void setImages(List<ImageInfo> images) {
        mData = images;
        notifyDataSetChanged();
    }

    public List<ImageInfo> getImages() {
        // Drops index 0 when the camera tile is present; for a list of 4 entries this returns a
        // new list holding the 3 photos from indices 1 to 3.
        if (isAdded())
            return new ArrayList<>(mData.subList(1, mData.size()));
        return (ArrayList<ImageInfo>) mData;
    }

    public ImageAdapter(Activity activity, List<ImageInfo> photos) {
        mContext = activity;
        setImages(photos);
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
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder;
        if (convertView == null) {
            holder = new GridViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_image, null);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }

        ImageInfo imageInfo = mData.get(position);
        if (isAdded() && position == 0) {
            holder.image.setImageResource(R.mipmap.ic_camera_alt);
            holder.text.setText("拍摄照片");
            holder.text.setVisibility(View.VISIBLE);
        } else {
            String path = imageInfo.getThumbnailPath();
            // Falls back to the local path when the thumbnail path is empty or names a file that
            // no longer exists.
            if (TextUtils.isEmpty(path) || !FileUtil.fileIsExists(path))
                path = imageInfo.getLocalPath();
            ImagePicker.getInstance().getImageLoader().displayImage(mContext, path, holder.image, 0, 0);
            // Hides the caption on photo rows so a recycled view that last showed the camera label
            // does not keep it.
            holder.text.setVisibility(View.GONE);
        }
        return convertView;
    }

    public boolean isAdded() {
        return isAdded;
    }

    public void setAdded(boolean added) {
        isAdded = added;
    }

    public static class GridViewHolder {
        ImageView image;
        TextView text;
    }
}
