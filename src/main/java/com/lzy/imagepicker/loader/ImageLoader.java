/*
 * Lets the picker draw any path into an ImageView. The grid calls displayImage with width and
 * height 0.
 */
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

/**
 * 图片加载器：选择器和应用用它把本地路径或网址的图片显示到 ImageView；应用提供实现（GlideLoader）。
 */
public interface ImageLoader {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
