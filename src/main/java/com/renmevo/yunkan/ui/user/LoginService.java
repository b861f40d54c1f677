package com.renmevo.yunkan.ui.user;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.model.ResultModel;
import com.renmevo.yunkan.model.UserModel;
import com.renmevo.yunkan.ui.MainActivity;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.UserUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Checks the stored account against the server when the main screen opens. A refused sign-in (the
 * password was changed elsewhere, or the account is gone) is broadcast as MainActivity.FLAG, which
 * LoginBroadcast turns into the re-login dialog; an accepted one refreshes the cached user. Runs
 * once per start and stops itself.
 */
public class LoginService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        validateLogin();
        return START_NOT_STICKY;
    }

    private void validateLogin() {
        final String userName = (String) SPUtil.get(this, "userName", "");
        final String userPwd = (String) SPUtil.get(this, "passWord", "");
        // Accounts signed in without a stored password (WeChat) have nothing to check.
        if (!YunKan.isLogin() || TextUtils.isEmpty(userPwd)) {
            stopSelf();
            return;
        }
        UserModel model = new UserModel();
        model.setContact(userName);
        model.setPwdStr(userPwd);
        String url = YunKan.isSupervision() ? Urls.NNLOGIN : Urls.LOGIN;
        OkGo.post(url)
                .tag(this)
                .headers("userToken", "")
                .upJson(GsonHolder.toJson(model))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("LoginService--->" + s);
                        ResultModel<UserModel> result = GsonHolder.fromJsonResultModel(s, UserModel.class);
                        if (result.isState() && result.getModel() != null) {
                            UserModel user = result.getModel();
                            user.setPwdStr(userPwd);
                            UserUtil.saveUserInfo(LoginService.this, user);
                        } else if (!result.isState()) {
                            Intent intent = new Intent(MainActivity.FLAG);
                            intent.setPackage(getPackageName());
                            sendBroadcast(intent);
                        }
                        stopSelf();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // No answer says nothing about the password: the stored session stays.
                        stopSelf();
                    }
                });
    }

    @Override
    public void onDestroy() {
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
