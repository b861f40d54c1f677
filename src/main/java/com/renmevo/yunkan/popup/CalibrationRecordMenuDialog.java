/*
 * A bottom-anchored dialog, as tall as the screen, with four menu buttons and a close icon. Each
 * menu button dismisses the dialog, then passes the tapped view to the listener set with
 * setOnItemClickListener, so the caller tells items apart by view id. The setters return this, so
 * they can be chained before show(). The close icon only dismisses.
 */
package com.renmevo.yunkan.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.util.Common;

/**
 * 标定记录菜单
 */
public class CalibrationRecordMenuDialog extends Dialog {
    private Activity mContext;
    private View mContentView;
    private Button btnDq;
    private Button btnSq;
    private Button btnKy;
    private Button btnSzb;

    /**
     * Shared by all four menu buttons. dismiss() runs before the listener is called. With no
     * listener set, a tap just closes the dialog.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            //默认关闭整个窗口
            dismiss();
            if (mListener != null) {
                mListener.onClick(v);
            }
        }
    };
    private View.OnClickListener mListener;

    public CalibrationRecordMenuDialog setOnItemClickListener(View.OnClickListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Wraps setOnDismissListener so it can be chained. It also fires when a menu item or the close
     * icon dismisses the dialog.
     */
    public CalibrationRecordMenuDialog setOnDismiss(DialogInterface.OnDismissListener mOnDismiss) {
        setOnDismissListener(mOnDismiss);
        return this;
    }

    public CalibrationRecordMenuDialog(@NonNull Activity context) {
        super(context, R.style.circle_vague_dialog_style);
        mContext = context;
        mContentView = View.inflate(mContext, R.layout.layout_calibration_record_menu_dialog, null);
        setContentView(mContentView);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is the full screen height from Common. A dimAmount of 0 leaves whatever is behind
        // the dialog undimmed.
        layoutParams.height = Common.getScreenHeight(mContext);

        //弹窗透明度
        layoutParams.dimAmount = 0.0f;
        window.setAttributes(layoutParams);
        // Applies the flags to the inflated content view. The navigation bar is hidden and comes
        // back only briefly after a swipe.
        hideSystemUI(mContentView);
        initUI();
    }

    //设置隐藏底部虚拟键
    public void hideSystemUI(View mDecorView) {
        // The KITKAT guard is needed because SYSTEM_UI_FLAG_IMMERSIVE_STICKY exists only from that
        // API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            mDecorView.setSystemUiVisibility(uiOptions);
        }
    }

    private void initUI() {
        btnDq = mContentView.findViewById(R.id.btn_dq);
        btnDq.setOnClickListener(onClickListener);
        btnSq = mContentView.findViewById(R.id.btn_sq);
        btnSq.setOnClickListener(onClickListener);
        btnKy = mContentView.findViewById(R.id.btn_ky);
        btnKy.setOnClickListener(onClickListener);
        btnSzb = mContentView.findViewById(R.id.btn_szb);
        btnSzb.setOnClickListener(onClickListener);
        // The close icon dismisses without calling mListener.
        ImageView ivCannel = mContentView.findViewById(R.id.iv_close);
        ivCannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
