/*
 * Callback that receives an integer progress value through onProgress.
 */
package com.renmevo.yunkan.glide;

public interface ProgressListener {
    void onProgress(int progress);
}
