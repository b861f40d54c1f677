/*
 * Every show call ends in showText, which reaches the main thread through runOnMain, cancels the
 * current Toast and makes a new one; dismiss goes through the same step. As a result, the static
 * toast field is only read and written on the main thread. showShort, show, showRes, showResource
 * and showError are alternate entry points that all lead to a short toast.
 */
package com.renmevo.yunkan.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.R;

/**
 * Toast 提示封装。One Toast is reused, so a new message replaces the one on screen instead of
 * queueing behind it. Calls from a background thread are posted to the main thread.
 */
public class ToastUtil {

    /**
     * The Toast shown most recently, or null after dismiss; it is only touched inside runnables
     * that run on the main thread.
     */
    private static Toast toast;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected ToastUtil() {
    }

    public static void showShort(String message) {
        showText(message, Toast.LENGTH_SHORT);
    }

    public static void showShort(int resId) {
        // The string resource is looked up on the calling thread, before the switch to the main
        // thread.
        showText(context().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showShort(Object message) {
        // A null message becomes empty text rather than the "null" that String.valueOf would
        // produce.
        showText(message == null ? "" : String.valueOf(message), Toast.LENGTH_SHORT);
    }

    public static void show(String message) {
        showShort(message);
    }

    public static void show(int resId) {
        showShort(resId);
    }

    public static void showRes(int resId) {
        showShort(resId);
    }

    public static void showResource(int resId) {
        showShort(resId);
    }

    /**
     * 网络连接失败提示
     */
    public static void showNetworkFailure() {
        showShort(R.string.network_connection_failure);
    }

    public static void showError() {
        showNetworkFailure();
    }

    /**
     * 关闭正在显示的提示
     */
    public static void dismiss() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                    // Cleared so that a later dismiss or show has nothing left to cancel.
                    toast = null;
                }
            }
        });
    }

    private static Context context() {
        return YunKan.getContext();
    }

    private static void showText(final String message, final int duration) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    // Cancelling first makes the new message appear at once instead of waiting for
                    // the old one to finish.
                    toast.cancel();
                }
                toast = Toast.makeText(context(), message, duration);
                toast.show();
            }
        });
    }

    private static void runOnMain(Runnable r) {
        // On the main thread the runnable runs synchronously, so the toast has already changed
        // when the call returns. From any other thread it runs later, in the order it was posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
