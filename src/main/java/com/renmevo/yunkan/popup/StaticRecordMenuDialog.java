/*
 * Bottom menu for static cone penetration records. The constructor inflates the layout, stretches
 * the window to full width and screen height with no dimming, and routes the five item buttons
 * through one shared listener. That listener closes the dialog first and then forwards the clicked
 * view to the listener set by setOnItemClickListener.
 */
package com.renmevo.yunkan.popup;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.util.Common;

/**
 * 静力触探记录菜单：scene photo and the four test types (single bridge, double bridge, pore
 * pressure, vane shear). Like CalibrationRecordMenuDialog, an item click closes the menu and is
 * passed on; the close icon only closes it.
 */
public class StaticRecordMenuDialog extends Dialog {
    private final Button[] buttons;
    private View.OnClickListener mListener;

    /**
     * Because the dialog is dismissed before forwarding, it is already closing when the caller
     * reacts, for example by opening a camera or another screen. With no listener set, a click
     * only closes the menu.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
            if (mListener != null) {
                mListener.onClick(v);
            }
        }
    };

    public StaticRecordMenuDialog(@NonNull Activity context) {
        super(context, R.style.circle_vague_dialog_style);
        View contentView = View.inflate(context, R.layout.layout_static_record_menu_dialog, null);
        setContentView(contentView);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Height is the whole screen rather than wrap content, so the transparent area above
            // the buttons belongs to the dialog; dimAmount 0 leaves the screen behind undimmed.
            layoutParams.height = Common.getScreenHeight(context);
            layoutParams.dimAmount = 0.0f;
            window.setAttributes(layoutParams);
        }
        // The order is scene photo first, then the four test types. setEnabled walks this same
        // array, so a button left out here would get neither the shared listener nor enabling.
        buttons = new Button[]{
                contentView.findViewById(R.id.btn_xc),
                contentView.findViewById(R.id.btn_dq),
                contentView.findViewById(R.id.btn_sq),
                contentView.findViewById(R.id.btn_ky),
                contentView.findViewById(R.id.btn_szb)};
        for (Button button : buttons) {
            button.setOnClickListener(onClickListener);
        }
        // The close icon is not in the array, so it only dismisses and never reaches mListener.
        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Photo and test items can be chosen only while enabled.
     */
    public void setEnabled(boolean enabled) {
        for (Button button : buttons) {
            button.setEnabled(enabled);
        }
    }

    public StaticRecordMenuDialog setOnItemClickListener(View.OnClickListener listener) {
        mListener = listener;
        return this;
    }
}
