/*
 * Builds a bottom-anchored record menu dialog with ten record-type buttons, and hides the system
 * navigation bar while it is open. Each type button shares a listener that dismisses the dialog
 * and forwards the tapped view to the caller. Chainable setters shape the menu before it is shown:
 * setRecordMenu sets the visibility of nine buttons from a RecordMenu settings object,
 * setMoBanList controls the template button, and setWYBZ enables or disables the bz button.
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
import com.renmevo.yunkan.model.RecordMenu;
import com.renmevo.yunkan.util.Common;

public class RecordMenuDialog extends Dialog {

    /**
     * 模版记录按钮显示为 "项目标准地层"
     */

    private Activity mContext;
    /**
     * Root of the inflated menu layout; initUI looks up every button from it once.
     */
    private View mContentView;

    private Button btnMb, btnHc, btnYt, btnSw, btnDt, btnBg, btnQy, btnBz, btnYx, btnXc;

    private View.OnClickListener mListener;

    /**
     * Closes the dialog first and then passes the tapped view on; the caller tells buttons apart
     * by id, and without a listener a tap only closes the dialog.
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
    public RecordMenuDialog setOnDismiss(DialogInterface.OnDismissListener dismiss) {
        setOnDismissListener(dismiss);
        return this;
    }

    /**
     * 点击事件
     */
    public RecordMenuDialog setOnItemClickListener(View.OnClickListener listener) {
        this.mListener = listener;
        return this;
    }

    public RecordMenuDialog(Activity context) {
        super(context, R.style.circle_vague_dialog_style);
        mContext = context;
        mContentView = View.inflate(mContext, R.layout.dialog_record_menu_new, null);
        setContentView(mContentView);

        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Uses the full screen height from Common.getScreenHeight, so with bottom gravity and full
        // width the dialog window covers the screen.
        params.height = Common.getScreenHeight(mContext);
        params.dimAmount = 0.0f; //背景不变暗
        window.setAttributes(params);
        //沉浸模式需要代码添加 设置UI 被隐藏
        hideSystemUI(mContentView);

        initUI();
    }

    /**
     * Sets the flags on the given view only, so calling it again simply reapplies them to that
     * view.
     */
    public void hideSystemUI(View contentView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE    //布局保持稳定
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
        btnYt.setText(YunKan.isJiaoGuiYuan() ? "分层记录" : "岩土记录");

        btnSw = mContentView.findViewById(R.id.btn_sw);
        btnSw.setOnClickListener(onClickListener);

        btnDt = mContentView.findViewById(R.id.btn_dt);
        btnDt.setOnClickListener(onClickListener);

        btnBg = mContentView.findViewById(R.id.btn_bg);
        btnBg.setOnClickListener(onClickListener);

        btnQy = mContentView.findViewById(R.id.btn_qy);
        btnQy.setOnClickListener(onClickListener);

        btnBz = mContentView.findViewById(R.id.btn_bz);
        btnBz.setOnClickListener(onClickListener);

        btnYx = mContentView.findViewById(R.id.btn_yx);
        btnYx.setOnClickListener(onClickListener);

        btnXc = mContentView.findViewById(R.id.btn_xc);
        btnXc.setOnClickListener(onClickListener);

        ImageView ivClose = mContentView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //关闭对话框
                dismiss();
            }
        });
    }

    /**
     * Changes only whether the bz button responds, not whether it is shown; setRecordMenu decides
     * visibility, so a disabled button can still be visible, and a hidden one stays hidden
     * whatever is set here.
     */
    public RecordMenuDialog setWYBZ(boolean f) {
        btnBz.setEnabled(f);
        return this;
    }

    public RecordMenuDialog setMoBanList(GeotechnicalDescriptionTemplate template) {

        // The test is on the template's name, while the ID is what gets stored as the content
        // description for the caller; a null template or an empty name hides the button.
        if (template != null && !TextUtils.isEmpty(template.getName())) {
            btnMb.setVisibility(View.VISIBLE);
            btnMb.setText("项目标准地层");
            btnMb.setContentDescription(template.getTemplateID());
            btnMb.setOnClickListener(onClickListener);
        } else {
            btnMb.setVisibility(View.GONE);
        }

        return this;
    }

    /**
     * The recordSetting must not be null. The template button is not covered here, so its
     * visibility comes only from setMoBanList; for example, a setting where only isShowHC() is
     * true leaves the hc button visible, plus the template button if setMoBanList showed it.
     */
    public RecordMenuDialog setRecordMenu(RecordMenu recordSetting) {

        btnHc.setVisibility(recordSetting.isShowHC() ? View.VISIBLE : View.GONE);
        btnYt.setVisibility(recordSetting.isShowYT() ? View.VISIBLE : View.GONE);
        btnDt.setVisibility(recordSetting.isShowDT() ? View.VISIBLE : View.GONE);
        btnBg.setVisibility(recordSetting.isShowBG() ? View.VISIBLE : View.GONE);
        btnQy.setVisibility(recordSetting.isShowQY() ? View.VISIBLE : View.GONE);
        btnSw.setVisibility(recordSetting.isShowSW() ? View.VISIBLE : View.GONE);
        btnYx.setVisibility(recordSetting.isShowYX() ? View.VISIBLE : View.GONE);
        btnXc.setVisibility(recordSetting.isShowXC() ? View.VISIBLE : View.GONE);
        btnBz.setVisibility(recordSetting.isShowWYBZ() ? View.VISIBLE : View.GONE);

        return this;
    }
}
