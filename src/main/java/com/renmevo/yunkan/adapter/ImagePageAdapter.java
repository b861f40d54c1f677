/*
 * Supplies full-screen, zoomable pages for a ViewPager, one per ImageInfo, each loading its local
 * path at original size through Glide. Before the load starts, a progress listener is registered
 * with ProgressInterceptor under that path, and the success, failure and cleared callbacks of the
 * Glide target each remove it again, so the page's progress bar follows the load keyed on the
 * path. Taps on a photo are forwarded to an optional PhotoViewClickListener. getItemPosition
 * answers POSITION_NONE for every page, so after setData and notifyDataSetChanged the pager
 * rebuilds all of them.
 */
package com.renmevo.yunkan.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.glide.ProgressInterceptor;
import com.renmevo.yunkan.glide.ProgressListener;
import com.renmevo.yunkan.model.ImageInfo;
import com.renmevo.yunkan.view.CustomCircleProgressBar;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagePageAdapter extends PagerAdapter {

    private Activity mActivity;
    private List<ImageInfo> mImages;
    private PhotoViewClickListener listener;

    public ImagePageAdapter(Activity activity, List<ImageInfo> images) {
        mActivity = activity;
        mImages = images;
    }

    public void setData(List<ImageInfo> images) {
        // Does not notify the pager; callers must call notifyDataSetChanged so the pager re-reads
        // the count and pages.
        mImages = images;
    }

    public void setPhotoViewClickListener(PhotoViewClickListener listener) {
        this.listener = listener;
    }

    public interface PhotoViewClickListener {
        void onPhotoTapListener(View view, float x, float y);
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Each call inflates a fresh page; page views are not reused between positions.
        View view = View.inflate(mActivity, R.layout.layout_page_photo_item, null);
        final CustomCircleProgressBar progressBar = (CustomCircleProgressBar) view.findViewById(R.id.progressBar);
        final PhotoView photoView = (PhotoView) view.findViewById(R.id.photoView);

        ImageInfo imageInfo = mImages.get(position);
        final String path = imageInfo.getLocalPath();
        //添加进度监听
        ProgressInterceptor.addListener(path, new ProgressListener() {
            @Override
            public void onProgress(int progress) {
                progressBar.setProgress(progress);
            }
        });

        // SOURCE disk caching keeps the original data, and SIZE_ORIGINAL stops Glide from
        // downscaling, so zooming in shows the full resolution.
        Glide.with(mActivity).load(path).diskCacheStrategy(DiskCacheStrategy.SOURCE).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(new GlideDrawableImageViewTarget(photoView) {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                progressBar.setVisibility(View.VISIBLE);
                // With a maximum of 100, progress values reported by the listener are read as
                // percentages.
                progressBar.setMaxProgress(100);
            }

            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                super.onResourceReady(resource, animation);
                progressBar.setVisibility(View.GONE);
                //加载成功后移除监听器
                ProgressInterceptor.removeListener(path);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                progressBar.setVisibility(View.GONE);
                ProgressInterceptor.removeListener(path);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                // Also unregisters when the request is cleared before finishing, so no listener
                // for this path is left registered.
                super.onLoadCleared(placeholder);
                ProgressInterceptor.removeListener(path);
            }
        });

        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (listener != null) {
                    listener.onPhotoTapListener(view, x, y);
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object returned by instantiateItem is the page view itself, which is why
        // isViewFromObject compares by identity and this cast holds.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        //发生了改变
        return POSITION_NONE;
    }
}
