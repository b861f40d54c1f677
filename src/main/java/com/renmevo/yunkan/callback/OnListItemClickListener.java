package com.renmevo.yunkan.callback;

import android.view.View;

/**
 * Buttons of a list row. Each screen overrides only the buttons its rows show; the others do
 * nothing.
 */
public abstract class OnListItemClickListener {
    public void onItemEdit(View view, int position) {
    }

    public void onItemDelete(int position) {
    }

    public void onItemUpload(int position) {
    }

    public void onItemInfo(int position) {
    }

    public void onItemList(int position) {
    }

    public void onItemCount(int position) {
    }

    public void onItemMore(View view, int position) {
    }
}
