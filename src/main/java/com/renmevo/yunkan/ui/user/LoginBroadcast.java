/*
 * Reacts to every broadcast it receives by showing a dialog saying the account and password do not
 * match; back presses cannot dismiss it, so the user must choose one of its two buttons.
 */
package com.renmevo.yunkan.ui.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.ui.ActivityManager;
import com.renmevo.yunkan.ui.MainActivity;

public class LoginBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        new MaterialDialog.Builder(context)
                .cancelable(false)
                .title("账号密码不匹配")
                .positiveText("重新登录")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Both buttons first close every activity and log out. This one then
                        // reopens the login screen, while the negative button opens MainActivity
                        // instead.
                        ActivityManager.getAppManager().finishAllActivity();
                        YunKan.logout();
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                })
                .negativeText("退出登录")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        ActivityManager.getAppManager().finishAllActivity();
                        YunKan.logout();
                        context.startActivity(new Intent(context, MainActivity.class));
                    }
                })
                .show();
    }
}
