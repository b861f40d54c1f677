/*
 * Shows a bottom-anchored dialog of record-type buttons for switching to another kind of record,
 * and hides the system navigation bar while it is open. Every type button shares one listener that
 * first dismisses the dialog and then forwards the tapped view to the caller's listener, which
 * tells the buttons apart by view id. The setters return the dialog for chaining: setMoBanList
 * shows or hides the template button and stores the template ID on it, and setBtnEnabled disables
 * the button matching the current record's type.
 */
package com.renmevo.yunkan.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.model.GeotechnicalDescriptionTemplate;
import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.util.Common;

public class RecordJumpMenuDialog extends Dialog {

    private Activity mContext;
    private View mContentView;

    private Button btnMb, btnHc, btnYt, btnDt, btnBg, btnQy;

    private View.OnClickListener mListener;

    /**
     * Dismisses before forwarding, so the caller's handler runs with the dialog already closing;
     * with no listener set, a tap only closes the dialog.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
            if (null != mListener) {
                mListener.onClick(view);
            }
        }
    };

    //对话框关闭时执行
    public RecordJumpMenuDialog setOnDismiss(DialogInterface.OnDismissListener dismiss) {
        setOnDismissListener(dismiss);
        return this;
    }

    /**
     * 点击事件
     */
    public RecordJumpMenuDialog setOnItemClickListener(View.OnClickListener listener) {
        this.mListener = listener;
        return this;
    }

    public RecordJumpMenuDialog(Activity context) {
        super(context, R.style.circle_vague_dialog_style);

        mContext = context;
        mContentView = View.inflate(mContext, R.layout.layout_record_jump_menu_dialog, null);
        setContentView(mContentView);

        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is the screen height as returned by Common.getScreenHeight; with bottom gravity
        // and full width, the window covers the screen.
        params.height = Common.getScreenHeight(mContext);
        params.dimAmount = 0.0f; //背景不变暗
        window.setAttributes(params);
        //沉浸模式需要代码添加 设置UI 被隐藏
        hideSystemUI(mContentView);

        initUI();
    }

    private void hideSystemUI(View contentView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The flags are set on this dialog's content view only; with the sticky flag, a swipe
            // shows the navigation bar briefly before it hides again.
            contentView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE    //布局保持稳定
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION //布局延伸到导航栏区域
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //隐藏导航栏
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);//粘性沉浸模式
        }
    }

    private void initUI() {

        btnMb = mContentView.findViewById(R.id.btn_mb);
        btnMb.setOnClickListener(onClickListener);

        btnHc = mContentView.findViewById(R.id.btn_hc);
        btnHc.setOnClickListener(onClickListener);

        btnYt = mContentView.findViewById(R.id.btn_yt);
        btnYt.setOnClickListener(onClickListener);
        // The label is chosen once, at construction, from YunKan.isJiaoGuiYuan().
        btnYt.setText(YunKan.isJiaoGuiYuan() ? "分层记录" : "岩土记录");

        btnDt = mContentView.findViewById(R.id.btn_dt);
        btnDt.setOnClickListener(onClickListener);

        btnBg = mContentView.findViewById(R.id.btn_bg);
        btnBg.setOnClickListener(onClickListener);

        btnQy = mContentView.findViewById(R.id.btn_qy);
        btnQy.setOnClickListener(onClickListener);

        ImageView ivClose = mContentView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //关闭对话框
                dismiss();
            }
        });
    }

    public RecordJumpMenuDialog setMoBanList(GeotechnicalDescriptionTemplate template) {
        // The button is shown only for a template with a non-empty ID; its content description
        // then carries that ID, so the forwarded view tells the caller which template was picked.
        // A null template hides the button.
        if (template != null && !TextUtils.isEmpty(template.getTemplateID())) {
            btnMb.setVisibility(View.VISIBLE);
            btnMb.setText(template.getFixedName());
            btnMb.setContentDescription(template.getTemplateID());
            btnMb.setOnClickListener(onClickListener);
        } else {
            btnMb.setVisibility(View.GONE);
        }
        return this;
    }

    public RecordJumpMenuDialog setBtnEnabled(Record record) {
        // Each type string maps to at most one button, and an unmatched type leaves every button
        // enabled. The record and its type must not be null, since equals is called on the type.
        // Nothing here re-enables a button, so a disabled one stays disabled for the life of this
        // dialog.
        if (record.getRecordType().equals("回尺记录")) {
            btnHc.setEnabled(false);
        } else if (record.getRecordType().equals("岩土记录")) {
            btnYt.setEnabled(false);
        } else if (record.getRecordType().equals("模版记录")) {
            btnMb.setEnabled(false);
        } else if (record.getRecordType().equals("动探记录")) {
            btnDt.setEnabled(false);
        } else if (record.getRecordType().equals("标贯记录")) {
            btnBg.setEnabled(false);
        } else if (record.getRecordType().equals("取样记录")) {
            btnQy.setEnabled(false);
        }
        return this;
    }
}
