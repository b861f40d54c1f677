package com.renmevo.yunkan.callback;

import android.view.View;

/**
 * Clicks in the photo/video grids: an item, its delete button, and the camera (add) cell.
 */
public interface OnImageItemClickListener {
    void onImageItemClick(View view, int position);

    void onDeleteItemClick(View view, int position);

    void onCameraClick();
}
