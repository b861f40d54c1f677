package com.renmevo.yunkan.adapter;

import android.app.Activity;
import android.text.TextUtils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.model.ImageInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * Photo grid of the section line and sediment records. In edit mode the list's first entry is a
 * placeholder drawn as the camera cell; {@link #getImages()} leaves it out.
 */
public class ImageGridAdapter extends MediaGridAdapter<ImageInfo> {

    public ImageGridAdapter(Activity activity, ArrayList<ImageInfo> images) {
        super(activity, images, R.mipmap.ic_camera_alt, "拍摄照片");
    }

    /** Shows this list (placeholder first in edit mode). */
    public void setImages(ArrayList<ImageInfo> images) {
        refresh(images);
    }

    /** The photos without the camera cell, as a new list. */
    public ArrayList<ImageInfo> getImages() {
        if (isEditable() && !items.isEmpty()) {
            return new ArrayList<>(items.subList(1, items.size()));
        }
        return new ArrayList<>(items);
    }

    public ArrayList<ImageInfo> getList() {
        return getImages();
    }

    @Override
    protected String getImagePath(ImageInfo info) {
        // The thumbnail when it is on the device, else the photo itself.
        String path = info.getThumbnailPath();
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            path = info.getLocalPath();
        }
        return path;
    }
}
