/*
 * Adapter that lets the image picker library load thumbnails and previews through Glide. Both
 * display calls load the path into the view with every disk cache strategy on, and the requested
 * width and height are not passed to Glide. Glide.with(activity) ties each request to the
 * activity's lifecycle, and clearMemoryCache does nothing here.
 */
package com.renmevo.yunkan.util;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.imagepicker.loader.ImageLoader;

/**
 * 图片选择器用的 Glide 图片加载器; the path may be a local file or an http(s) address
 */
public class GlideLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity)
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity)
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {
    }
}
