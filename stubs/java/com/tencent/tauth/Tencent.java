// Stand-in for Tencent QQ open SDK Tencent (not available): QQ sharing without QQ or the network. A share request is
// checked and kept (getLastShareParams), then the listener hears onComplete (or onError for an incomplete request) on
// the main thread. Whether QQ is installed is asked of the package manager.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.connect.share.QQShare;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile Bundle lastShareParams;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        if (TextUtils.isEmpty(appId) || context == null) return null;
        return new Tencent();
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        final UiError error;
        if (params == null) {
            error = new UiError(-6, "share params are missing", null);
        } else if (TextUtils.isEmpty(params.getString(QQShare.SHARE_TO_QQ_TITLE))) {
            error = new UiError(-6, "title is required", null);
        } else if (params.getInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT) == QQShare.SHARE_TO_QQ_TYPE_DEFAULT
                && TextUtils.isEmpty(params.getString(QQShare.SHARE_TO_QQ_TARGET_URL))) {
            error = new UiError(-6, "targetUrl is required", null);
        } else {
            error = null;
            lastShareParams = new Bundle(params);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (error != null) listener.onError(error);
                else listener.onComplete(okResponse());
            }
        });
    }

    private static JSONObject okResponse() {
        JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return response;
    }

    /** The last share request that was accepted, or null. */
    public Bundle getLastShareParams() {
        return lastShareParams;
    }
}
