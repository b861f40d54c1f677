package com.renmevo.yunkan.popup;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.util.Common;

/**
 * 顶部功能菜单：drops down below the toolbar's right end with the given layout
 * (dialog_top_function, dialog_members_top_function, dialog_record_top_function,
 * dialog_record_nn_top_function). Every view of the layout that has an id is an item: a click
 * closes the menu and is passed to the listener, which tells the items apart by view id.
 */
public class TopFunctionDialog extends Dialog {
    private View.OnClickListener mListener;

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
            if (mListener != null) {
                mListener.onClick(v);
            }
        }
    };

    public TopFunctionDialog(@NonNull Activity context, int layoutId) {
        super(context, R.style.circle_vague_dialog_style);
        View contentView = View.inflate(context, layoutId, null);
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.TOP | Gravity.END);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = Common.getScreenWidth(context) / 2;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Just below a 56dp toolbar.
            layoutParams.y = Common.dp2px(context, 56);
            window.setAttributes(layoutParams);
        }
        if (contentView instanceof ViewGroup) {
            attachItems((ViewGroup) contentView);
        }
    }

    private void attachItems(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getId() != View.NO_ID) {
                child.setOnClickListener(onClickListener);
            } else if (child instanceof ViewGroup) {
                attachItems((ViewGroup) child);
            }
        }
    }

    public TopFunctionDialog setOnItemClickListener(View.OnClickListener listener) {
        mListener = listener;
        return this;
    }
}
