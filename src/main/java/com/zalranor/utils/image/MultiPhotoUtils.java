/*
 * Collects selector options through chained setters and starts the image selector activity with
 * them as extras. The result path runs through a static callback on that activity, which forwards
 * the chosen paths or an error message to the listener given here.
 */
package com.zalranor.utils.image;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

/**
 * Opens {@link MultiImageSelectorActivity} with the chosen options and hands the picked paths to
 * the listener: {@code MultiPhotoUtils.build().callback(l).enableCamera(true).maxPictures(1).selectMode(0).show(a)}.
 * Mode 0 picks one image, mode 1 several (up to maxPictures).
 */
public class MultiPhotoUtils {

    /**
     * Defaults match the grid's own fallbacks: camera shown, up to 9 images, several-image mode.
     */
    private MultiResultListener<String> listener;
    private boolean showCamera = true;
    private int maxCount = 9;
    private int mode = 1;

    private MultiPhotoUtils() {
    }

    public static MultiPhotoUtils build() {
        return new MultiPhotoUtils();
    }

    public MultiPhotoUtils callback(MultiResultListener<String> listener) {
        this.listener = listener;
        return this;
    }

    public MultiPhotoUtils enableCamera(boolean enable) {
        this.showCamera = enable;
        return this;
    }

    public MultiPhotoUtils maxPictures(int count) {
        this.maxCount = count;
        return this;
    }

    public MultiPhotoUtils selectMode(int mode) {
        this.mode = mode;
        return this;
    }

    public void show(Activity activity) {
        // The listener is captured now, so a later callback call on this builder does not change
        // where this launch's result goes.
        final MultiResultListener<String> target = listener;
        // The callback lives in a static field of the activity, so a second show replaces it even
        // if the first selector has not answered.
        MultiImageSelectorActivity.resultCallback = new ResultCallback<String>() {
            @Override
            public void onSuccess(List<String> result) {
                // A missing listener makes the result go nowhere instead of throwing.
                if (target != null) target.onSuccess(result);
            }

            @Override
            public void onFail(String err) {
                if (target != null) target.onFail(err);
            }
        };
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        // The extras use the same keys that ImageGridFragment reads from its arguments.
        intent.putExtra("max_select_count", maxCount);
        intent.putExtra("select_count_mode", mode);
        intent.putExtra("show_camera", showCamera);
        activity.startActivity(intent);
    }
}
