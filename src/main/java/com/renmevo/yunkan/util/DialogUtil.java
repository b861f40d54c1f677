/*
 * Builds and shows modal dialogs with the material-dialogs library: plain notices, confirm/cancel
 * prompts, a call prompt, two-choice prompts and an email entry box. The showMessage and
 * showSubmit overloads resolve string resources and default arguments, then each family funnels
 * into one full method. That method inflates a custom layout, fills its title and content views
 * and wires its buttons. Most wired buttons dismiss the dialog first and then run the caller's
 * listener, if one was given. The custom layouts must supply the view ids looked up here.
 */
package com.renmevo.yunkan.util;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.OnClickListener;

/**
 * 对话框处理封装
 */
public class DialogUtil {
    public static void showGpsDialog(Activity activity) {
    }

    /**
     * 只显示消息的提示对话框
     *
     * @param context 上下文
     * @param message 提示信息id
     */
    public static void showMessage(Context context, int message) {
        // Passes an empty string as content, which the full overload hides.
        showMessage(context, context.getString(message), "");
    }

    /**
     * 信息和标题均显示的提示对话框
     *
     * @param context 上下文
     * @param title   提示信息id
     * @param content 消息内容
     */
    public static void showMessage(Context context, int title, String content) {
        // Resolves the title resource through the context before delegating.
        showMessage(context, context.getString(title), content);
    }

    /**
     * 只显示消息的提示对话框
     *
     * @param context 上下文
     * @param title   提示信息
     */
    public static void showMessage(Context context, String title) {
        showMessage(context, title, "");
    }

    /**
     * 信息和标题均显示的提示对话框
     *
     * @param context 上下文
     * @param title   消息标题
     * @param content 消息内容
     */
    public static void showMessage(Context context, String title, String content) {
        // A null listener means the button only dismisses the dialog.
        showMessage(context, title, content, null);
    }

    /**
     * 只显示消息的提示对话框，但点击确定按钮后，执行指定的程序块
     *
     * @param context 上下文
     * @param title   提示信息
     * @param l       点击事件监听
     */
    public static void showMessage(Context context, String title, View.OnClickListener l) {
        // Content is null here, which TextUtils.isEmpty treats as empty, so only the title shows.
        showMessage(context, title, null, l);
    }

    /**
     * 信息和标题均显示的提示对话框，确定按钮事件单独指定
     *
     * @param context 上下文
     * @param title   信息标题
     * @param content 内容
     * @param l       点击事件监听
     */
    public static void showMessage(Context context, String title, String content, View.OnClickListener l) {
        // A null context is ignored and no dialog appears.
        if (context == null) {
            return;
        }
        // The context is cast to Activity for Common.hintKeyboard, so any other Context type
        // throws ClassCastException here.
        Common.hintKeyboard((Activity) context);
        // The tips layout must provide title, content and submit views.
        final MaterialDialog dialog = new MaterialDialog.Builder(context).customView(R.layout.dialog_commom_tips, false).build();
        TextView titleTv = (TextView) dialog.findViewById(R.id.title);
        titleTv.setText(title);
        TextView tvContent = (TextView) dialog.findViewById(R.id.content);
        tvContent.setText(content);
        // The content view is shown or hidden on every call, depending on whether content is null
        // or empty.
        if (TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
        }
        dialog.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes before the listener, so a listener that opens another dialog
                // does so after this one has been dismissed.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (l != null) {
                    l.onClick(v);
                }
            }
        });
        dialog.show();
    }

    /**
     * 可选择确定或取消的对话框
     *
     * @param context 上下文
     * @param title   消息标题
     * @param listen  确定按钮点击监听器
     */
    public static void showSubmit(Context context, int title, View.OnClickListener listen) {
        showSubmit(context, context.getString(title), "", listen);
    }

    /**
     * 带确定和取消按钮的对话框
     *
     * @param context 上下文
     * @param title   标题
     * @param listen  确定按钮监听
     */
    public static void showSubmit(Context context, String title, View.OnClickListener listen) {
        showSubmit(context, title, "", listen);
    }

    /**
     * 带确定和取消按钮的对话框
     *
     * @param context 上下文
     * @param title   标题
     * @param content 内容
     * @param listen  确定按钮监听
     */
    public static void showSubmit(Context context, String title, String content, View.OnClickListener listen) {
        showSubmit(context, title, content, listen, null);
    }

    /**
     * 带确定和取消按钮的对话框
     *
     * @param context       上下文
     * @param title         标题
     * @param content       信息
     * @param listen        确定按钮点击事件
     * @param cancelListner 取消按钮点击事件
     */
    public static void showSubmit(Context context, String title, String content, View.OnClickListener listen, View.OnClickListener cancelListner) {
        if (context == null) {
            return;
        }
        // Same Activity cast as showMessage; a non-Activity context throws here.
        Common.hintKeyboard((Activity) context);
        // The submit layout must provide title, content, cancel and submit views.
        final MaterialDialog dialog = new MaterialDialog.Builder(context).customView(R.layout.dialog_commom_submit, false).build();
        TextView titleTv = (TextView) dialog.findViewById(R.id.title);
        titleTv.setText(title);
        TextView tvContent = (TextView) dialog.findViewById(R.id.content);
        tvContent.setText(content);
        // Only the hidden case is set, with no else branch, so the layout's own visibility applies
        // when content is non-empty.
        if (TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.GONE);
        }
        TextView btnDone = dialog.getActionButton(DialogAction.POSITIVE);
        // Sets the library's positive action button to one third of the dialog view's width as
        // measured at this point, before show().
        btnDone.setWidth(dialog.getView().getWidth() / 3);
        // Cancel dismisses the dialog, then calls cancelListner if one was given; the shorter
        // showSubmit overloads pass null.
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (cancelListner != null) {
                    cancelListner.onClick(v);
                }
            }
        });
        dialog.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (listen != null) {
                    listen.onClick(v);
                }
            }
        });

        dialog.show();
    }

    /**
     * 确认对话框（确定/取消），即 showSubmit
     */
    public static void showConfirm(Context context, int title, View.OnClickListener listen) {
        // These showConfirm and showConfirmDialog methods only forward to the matching showSubmit
        // overload and add no behaviour.
        showSubmit(context, title, listen);
    }

    public static void showConfirmDialog(Context context, String title, View.OnClickListener listen) {
        showSubmit(context, title, listen);
    }

    public static void showConfirmDialog(Context context, String title, String content,
                                         View.OnClickListener listen, View.OnClickListener cancelListener) {
        showSubmit(context, title, content, listen, cancelListener);
    }

    /**
     * 拨打电话的提示对话框
     *
     * @param content 提示信息
     * @param listen  拨打按钮监听
     */
    public static void showCellPhone(Context context, String content, final View.OnClickListener listen) {
        if (context == null) {
            return;
        }
        Common.hintKeyboard((Activity) context);
        // Reuses the tips layout: the prompt goes into the title view, the content view is hidden
        // and the layout's cancel view is made visible.
        final MaterialDialog dialog = new MaterialDialog.Builder(context).customView(R.layout.dialog_commom_tips, false).build();
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText(content);
        TextView tvContent = (TextView) dialog.findViewById(R.id.content);
        tvContent.setVisibility(View.GONE);
        TextView ok = (TextView) dialog.findViewById(R.id.submit);
        // The submit view is relabelled with the call string; its listener runs only after
        // dismissal.
        ok.setText(R.string.call);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (listen != null) {
                    listen.onClick(v);
                }
            }
        });
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        cancel.setVisibility(View.VISIBLE);
        // Cancel only closes the dialog; no caller code runs.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * "仍然保存"/"重新修改" 的确认对话框
     */
    public static void showMessageSubmit(Context context, final String content, final View.OnClickListener listen) {
        // The listener is passed null instead of a View, so it must not rely on its argument. Only
        // the positive button has a callback, so the neutral button runs no caller code.
        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .customView(R.layout.dialog_commom_submit_message, false)
                .positiveText("仍然保存")
                .positiveColor(ContextCompat.getColor(context, R.color.state))
                .btnSelector(R.drawable.corners_blue_transparent, DialogAction.POSITIVE)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (null != dialog && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (listen != null) {
                            listen.onClick(null);
                        }
                    }
                })
                .neutralText("重新修改")
                .neutralColor(ContextCompat.getColor(context, R.color.white))
                .btnSelector(R.drawable.corners_blue, DialogAction.NEUTRAL)
                .build();
        // The message goes into the layout's title view.
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText(content);
        dialog.show();
    }

    public static void showMessageAgree(Context context, final String content,
                                        final View.OnClickListener negativeListen, final View.OnClickListener neutralListen) {
        // cancelable(false) blocks the back key and outside taps, so the dialog closes only
        // through its two buttons.
        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .customView(R.layout.dialog_commom_submit_message, false)
                .cancelable(false)
                .positiveText("不同意")
                .positiveColor(ContextCompat.getColor(context, R.color.state))
                .btnSelector(R.drawable.corners_blue_transparent, DialogAction.POSITIVE)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    // The positive button, labelled as the refusal, calls negativeListen with a
                    // null View.
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (null != dialog && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (negativeListen != null) {
                            negativeListen.onClick(null);
                        }
                    }
                })
                .neutralText("同意")
                .neutralColor(ContextCompat.getColor(context, R.color.white))
                .btnSelector(R.drawable.corners_blue, DialogAction.NEUTRAL)
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    // The neutral button, labelled as the acceptance, calls neutralListen with a
                    // null View.
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (null != dialog && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (neutralListen != null) {
                            neutralListen.onClick(null);
                        }
                    }
                })
                .build();

        TextView title = (TextView) dialog.findViewById(R.id.title);
        // Unlike showMessageSubmit, the title is hidden and the text goes into the content view,
        // which is forced visible.
        title.setVisibility(View.GONE);
        TextView message = (TextView) dialog.findViewById(R.id.content);
        message.setText(content);
        message.setVisibility(View.VISIBLE);
        dialog.show();
    }

    /**
     * 通过输入框获取邮箱地址
     */
    public static void showMailDialog(Context context, String mail, final OnClickListener<String> callback) {
        // autoDismiss(false) stops the library from closing the dialog on a button press, so each
        // callback below must dismiss it explicitly.
        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .customView(R.layout.dialog_send_mail, true)
                .autoDismiss(false)
                .positiveText(R.string.submit)
                .positiveColor(ContextCompat.getColor(context, R.color.white))
                .btnSelector(R.drawable.corners_blue, DialogAction.POSITIVE)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        EditText et = (EditText) dialog.findViewById(R.id.edit);
                        // An empty field shows a toast and returns without dismissing, so the user
                        // can try again. Nothing beyond the length is checked.
                        if (et.length() == 0) {
                            ToastUtil.showShort(R.string.please_enter_email_address);
                            return;
                        }
                        dialog.dismiss();
                        // The typed text reaches the callback only after the dialog is dismissed.
                        if (callback != null)
                            callback.onClick(et.getText().toString());
                    }
                })
                .neutralText(R.string.cancel)
                .neutralColor(ContextCompat.getColor(context, R.color.state))
                .btnSelector(R.drawable.corners_blue_transparent, DialogAction.NEUTRAL)
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Needed because auto-dismiss is off; without this call the cancel button
                        // would leave the dialog open.
                        dialog.dismiss();
                    }
                })
                .build();
        EditText et = (EditText) dialog.findViewById(R.id.edit);
        // The email input type changes the soft keyboard layout for address entry.
        et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        et.setText(mail);
        // Places the cursor after the prefilled address. mail must be non-null, because its length
        // is read here.
        et.setSelection(mail.length());
        dialog.show();
    }
}
