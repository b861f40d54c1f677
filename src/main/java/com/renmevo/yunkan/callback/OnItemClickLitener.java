/*
 * Single-method callback receiving a list row's view and adapter position.
 */
package com.renmevo.yunkan.callback;

import android.view.View;

public interface OnItemClickLitener {
    void onItemClick(View view, int position);
}
