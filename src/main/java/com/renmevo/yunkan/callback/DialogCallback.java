package com.renmevo.yunkan.callback;

import android.app.Activity;
import android.app.ProgressDialog;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;

/**
 * String callback that shows a progress dialog over the given activity while its request runs:
 * shown in onBefore, closed in onAfter (which follows both success and error). Callers that
 * override onAfter call super.onAfter so the dialog closes.
 */
public abstract class DialogCallback extends StringCallback {

    private final Activity activity;
    private ProgressDialog dialog;

    public DialogCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
        // A fragment that is no longer attached hands in null; the request then runs without a
        // dialog.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage("数据加载中...");
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onAfter(String s, Exception e) {
        super.onAfter(s, e);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
