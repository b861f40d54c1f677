/*
 * Single-method callback receiving a list item's view and its position.
 */
package com.renmevo.yunkan.callback;

import android.view.View;

public interface OnItemLongClickListener {
    void onItemLongClick(View view, int position);
}
