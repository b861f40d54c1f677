/*
 * Receives WeChat SDK callbacks: onCreate and onNewIntent pass the incoming intent to
 * IWXAPI.handleIntent, which calls back onReq or onResp. A successful SendAuth response starts a
 * chain of three OkGo requests: the token exchange, then the WeChat profile, then the app's own
 * lookup of the account bound to that profile. Each success callback starts the next step, and
 * each failure shows a toast and finishes the activity. Share results only show a toast. Every
 * request is tagged with this activity, so onDestroy cancels whatever is still in flight.
 */
package com.renmevo.yunkan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.model.ResultModel;
import com.renmevo.yunkan.model.UserModel;
import com.renmevo.yunkan.model.WXUserinfo;
import com.renmevo.yunkan.ui.ActivityManager;
import com.renmevo.yunkan.ui.MainActivity;
import com.renmevo.yunkan.ui.user.WXRegisterActivity;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.UserUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 微信回调。WeChat returns here after a SendAuth request (LoginActivity, UserInfoActivity) or a
 * share. An authorisation code is exchanged for the WeChat profile; a logged-in user gets it
 * broadcast as "weixin.broadcast.action" (UserInfoActivity binds it), otherwise the account bound to
 * the openid is signed in, or WXRegisterActivity binds a phone number to the new WeChat user.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Used both when creating the IWXAPI in onCreate and as the appid parameter of the token
     * request.
     */
    static final String APP_ID = "YOUR_WECHAT_APP_ID";
    static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    /**
     * Action of the broadcast sent for an already signed-in user; onUserInfo limits it to this
     * app's package with setPackage.
     */
    public static final String WEIXIN_ACTION = "weixin.broadcast.action";

    /**
     * Set in onCreate before the first handleIntent call, which relies on it.
     */
    private IWXAPI api;

    /**
     * WeChat's OAuth server; the preference "wechatApiUrl" or the system property wechat.api points
     * it elsewhere.
     */
    static String wechatApi() {
        // The default ends with a slash because request paths such as "sns/userinfo?..." are
        // appended without one, so any address returned here needs the same trailing slash.
        return YunKan.getStoredAddress("wechatApiUrl", System.getProperty("wechat.api", "https://api.weixin.qq.com/"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The false argument turns off the SDK's signature check.
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest callback when WeChat reuses this activity
        // instead of creating a new one.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        try {
            // handleIntent returns false when the intent is not a WeChat callback; no content view
            // is set here, so the activity simply closes.
            if (!api.handleIntent(intent, this)) {
                finish();
            }
        } catch (Exception e) {
            LogUtil.w(e);
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests coming from WeChat are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Authorisation for login or binding; every other response type is treated as a share
        // result.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // Returns without finish so the activity stays alive for the network callbacks,
                // which finish it themselves.
                getAccessToken(((SendAuth.Resp) resp).code);
                return;
            }
            // Cancel gets its own message; any other error code gets the generic failure message.
            ToastUtil.showShort(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "已取消授权" : "微信授权失败");
        } else {
            // 分享结果
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                ToastUtil.showShort("分享成功");
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                ToastUtil.showShort("已取消分享");
            }
        }
        finish();
    }

    /**
     * 用授权码换取 access_token 和 openid
     */
    private void getAccessToken(String code) {
        // The code from the SendAuth response is sent together with appid and secret, and the
        // reply is expected to carry access_token and openid.
        String url = wechatApi() + "sns/oauth2/access_token?appid=" + APP_ID + "&secret=" + APP_SECRET
                + "&code=" + code + "&grant_type=authorization_code";
        // Tagged with this activity so cancelTag in onDestroy stops the request if the activity
        // goes away first.
        OkGo.get(url).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                JsonObject json = new JsonParser().parse(s).getAsJsonObject();
                // A reply that parses but lacks either field counts as a failed authorisation
                // rather than a network error.
                if (!json.has("access_token") || !json.has("openid")) {
                    ToastUtil.showShort("微信授权失败");
                    finish();
                    return;
                }
                getUserInfo(json.get("access_token").getAsString(), json.get("openid").getAsString());
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
                finish();
            }
        });
    }

    /**
     * 获取微信用户信息
     */
    private void getUserInfo(String accessToken, String openid) {
        String url = wechatApi() + "sns/userinfo?access_token=" + accessToken + "&openid=" + openid;
        OkGo.get(url).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // A null result or a missing openid counts as failure, because openid is the key
                // for the later account lookup.
                WXUserinfo userinfo = GsonHolder.fromJson(s, WXUserinfo.class);
                if (userinfo == null || userinfo.getOpenid() == null) {
                    ToastUtil.showShort("微信授权失败");
                    finish();
                    return;
                }
                onUserInfo(userinfo);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
                finish();
            }
        });
    }

    private void onUserInfo(WXUserinfo userinfo) {
        // A signed-in user is binding WeChat to the current account; otherwise the profile is used
        // to sign in.
        if (YunKan.isLogin()) {
            // 绑定微信：UserInfoActivity 收到后更新用户信息
            Intent intent = new Intent(WEIXIN_ACTION);
            intent.setPackage(getPackageName());
            // The cast selects the Parcelable overload of putExtra, so WXUserinfo has to implement
            // Parcelable or this line throws ClassCastException.
            intent.putExtra("userInfo", (Parcelable) userinfo);
            sendBroadcast(intent);
            finish();
        } else {
            loginByWeixin(userinfo);
        }
    }

    /**
     * 微信登录：openid 已绑定账号则直接登录，否则去绑定手机号
     */
    private void loginByWeixin(final WXUserinfo userinfo) {
        // Only openid and unionid are sent; the server answers with the account bound to them, if
        // there is one.
        UserModel model = new UserModel();
        model.setOpenid(userinfo.getOpenid());
        model.setUnionid(userinfo.getUnionid());
        // The userToken header is sent empty because no user is signed in on this path.
        OkGo.post(Urls.GETUSERBYWEIXIN).tag(this)
                .headers("userToken", "")
                .upJson(GsonHolder.toJson(model))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e(s);
                        ResultModel<UserModel> result = GsonHolder.fromJsonResultModel(s, UserModel.class);
                        // A failed state or a missing model both mean no bound account, so the
                        // user goes to WXRegisterActivity with the WeChat profile under
                        // "wxUserinfo".
                        if (result.isState() && result.getModel() != null) {
                            // Saves the returned account, refreshes the app's login state and
                            // records the sign-in time in milliseconds under "loginTime".
                            UserUtil.saveUserInfo(WXEntryActivity.this, result.getModel());
                            YunKan.refreshLoginState();
                            SPUtil.put(WXEntryActivity.this, "loginTime", System.currentTimeMillis());
                            // Closes the screens tracked by the app manager before opening
                            // MainActivity, so back does not return into the login flow.
                            ActivityManager.getAppManager().finishAllActivity();
                            ViewUtility.NavigateActivate(WXEntryActivity.this, MainActivity.class);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("wxUserinfo", userinfo);
                            ViewUtility.NavigateActivity(WXEntryActivity.this, WXRegisterActivity.class, bundle);
                        }
                        // Runs in both branches once navigation has been started.
                        finish();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showNetworkFailure();
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancels any of the three chained requests still running, so no callback acts on a
        // destroyed activity.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
