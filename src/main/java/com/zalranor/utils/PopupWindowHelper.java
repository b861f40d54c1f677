/*
 * Wraps a focusable PopupWindow that is sized to its content and shown below an anchor view.
 */
package com.zalranor.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 以给定视图为内容的下拉弹出框；点击外部关闭。
 */
public class PopupWindowHelper {

    private final PopupWindow popupWindow;

    public PopupWindowHelper(View contentView) {
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable, here a transparent one, is set so that touches outside the popup
        // close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    public void showAsDropDown(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        // Checking isShowing makes dismiss harmless when the popup is already closed or was never
        // shown.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
