/*
 * Links a phone number to a WeChat account whose profile arrives in the "wxUserinfo" extra. A
 * watcher formats the phone field into groups of 3, 4 and 4 digits and enables the send-code
 * button only for a valid number. Pressing that button starts a 60-second timer that locks the
 * phone field and posts the number to GET_CODE. The login button checks that both fields are
 * filled, then posts the phone, code and WeChat data to USER_WEIXIN_REG. On success it saves the
 * user, refreshes the login state, closes the tracked activities and opens MainActivity.
 */
package com.renmevo.yunkan.ui.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.model.PhoneCode;
import com.renmevo.yunkan.model.ResultModel;
import com.renmevo.yunkan.model.UserModel;
import com.renmevo.yunkan.model.WXUserinfo;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.ActivityManager;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.MainActivity;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.UserUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.lzy.okgo.OkGo;
import com.rengwuxian.materialedittext.MaterialEditText;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 微信绑定手机号
 */
public class WXRegisterActivity extends BackActivity {
    @BindView(R.id.phone_edt)
    MaterialEditText phoneEdt;
    @BindView(R.id.code_edt)
    MaterialEditText codeEdt;
    @BindView(R.id.code_login)
    Button codeLogin;
    private WXUserinfo wxUserinfo;
    boolean isStart;
    /**
     * onTick disables the phone field on every tick, so the number cannot change while the
     * countdown runs; onFinish enables it again.
     */
    CountDownTimer timer = new CountDownTimer(60 * 1000, 1 * 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // 42500 ms left shows "42s".
            codeLogin.setText(millisUntilFinished / 1000 + "s");
            phoneEdt.setEnabled(false);
        }

        @Override
        public void onFinish() {
            codeLogin.setEnabled(true);
            isStart = false;
            codeLogin.setText("重新获取");
            phoneEdt.setEnabled(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxregister);
        ButterKnife.bind(this);
        setBarTitle("手机绑定");
        phoneEdt.addTextChangedListener(phoneTextWatcher);
        // getExtras() must be non-null here; a launch without extras throws.
        wxUserinfo = getIntent().getExtras().getParcelable("wxUserinfo");
    }

    @OnClick({R.id.btn_login, R.id.code_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                if (validator()) userWeixinRegistration();
                break;
            case R.id.code_login:
                view.setEnabled(false);
                isStart = true;
                timer.start();
                getYpVerificationCode();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so its ticks do not touch the views after the activity is destroyed.
        timer.cancel();
    }

    public boolean validator() {
        // Checks only that each field is non-empty, phone first, and sets an error on the first
        // empty field.
        if (TextUtils.isEmpty(phoneEdt.getText().toString())) {
            phoneEdt.setError("不能为空");
            return false;
        }
        if (TextUtils.isEmpty(codeEdt.getText().toString())) {
            codeEdt.setError("不能为空");
            return false;
        }
        return true;
    }

    TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Rebuilds the text as "ddd dddd dddd". A space is kept only at index 3 or 8, and any
            // other space is skipped. Once sb reaches length 4 or 9 with a digit last, a space is
            // inserted before that digit. For example, "1381234" becomes "138 1234".
            if (s != null && s.length() != 0) {
                // 过滤空格
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < s.length(); i++) {
                    if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                        continue;
                    } else {
                        sb.append(s.charAt(i));
                        if ((sb.length() == 4 || sb.length() == 9)
                                && sb.charAt(sb.length() - 1) != ' ') {
                            sb.insert(sb.length() - 1, ' ');
                        }
                    }
                }
                // setText re-enters this watcher. The second pass rebuilds the same string, so the
                // equality check ends the loop.
                if (!sb.toString().equals(s.toString())) {
                    // The cursor goes after the edited character. If a space now sits at start,
                    // the cursor skips past it when typing (before 0) or steps back before it when
                    // deleting. For example, typing the fourth digit into "138" gives start 3 and
                    // the text "138 1", so the index is 5.
                    int index = start + 1;
                    if (start < sb.length() && sb.charAt(start) == ' ') {
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        if (before == 1) {
                            index--;
                        }
                    }
                    phoneEdt.setText(sb.toString());
                    // Math.min keeps the cursor inside the new text after characters are removed.
                    phoneEdt.setSelection(Math.min(index, sb.length()));
                }
                // The send-code button is enabled only when the space-free number passes
                // Common.isMobileNO. An empty field disables the button.
                if (Common.isMobileNO(phoneEdt.getText().toString().replace(" ", ""))) {
                    codeLogin.setEnabled(true);
                } else {
                    codeLogin.setEnabled(false);
                }
            } else {
                codeLogin.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * 获取验证码
     */
    private void getYpVerificationCode() {
        UserModel model = new UserModel();
        // The formatting spaces are stripped: "138 1234 5678" is sent as "13812345678".
        model.setContact(phoneEdt.getText().toString().replace(" ", ""));
        String json = GsonHolder.toJson(model);
        LogUtil.e("json------------------>" + json);
        // The request is tagged with this activity and sends an empty userToken header and a type
        // header alongside the JSON body.
        OkGo.<String>post(Urls.GET_CODE).tag(this)
                .headers("userToken", "")
                .headers("type", "binging")
                .upJson(json)
                .execute(new DialogCallback(this) {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        LogUtil.e("code------------------------->" + body);
                        ResultModel<PhoneCode> resultModel = GsonHolder.fromJsonResultModel(body, PhoneCode.class);
                        // A true state shows a success toast; otherwise the server's result text
                        // is shown. On error, a network-failure toast follows the base handling.
                        if (resultModel.isState()) {
                            ToastUtil.showShort("发送成功！");
                        } else {
                            ToastUtil.showShort(resultModel.getResult());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showNetworkFailure();
                    }
                });
    }

    /**
     * 用户注册
     */
    private void userWeixinRegistration() {
        UserModel model = new UserModel();
        model.setContact(phoneEdt.getText().toString().replace(" ", ""));
        model.setCode(codeEdt.getText().toString());
        model.setOpenid(wxUserinfo.getOpenid());
        model.setUnionid(wxUserinfo.getUnionid());
        model.setNickname(wxUserinfo.getNickname());
        model.setHeadimgurl(wxUserinfo.getHeadimgurl());
        // Reads the stored "passWord" value (empty by default) before the request; it is copied
        // onto the returned user model before that model is saved.
        String userPwd = (String) SPUtil.get(this, "passWord", "");
        String json = GsonHolder.toJson(model);
        OkUtil.getInstance().postJson(Urls.USER_WEIXIN_REG, json, this, new DialogCallback(this) {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                ResultModel<UserModel> resultModel = GsonHolder.fromJsonResultModel(body, UserModel.class);
                if (resultModel.isState()) {
                    UserModel model = resultModel.getModel();
                    model.setPwdStr(userPwd);
                    UserUtil.saveUserInfo(WXRegisterActivity.this, model);
                    YunKan.refreshLoginState();
                    // The tracked activities are closed before MainActivity is started. The user
                    // info is saved and the login state refreshed first.
                    ActivityManager.getAppManager().finishAllActivity();
                    ViewUtility.NavigateActivate(WXRegisterActivity.this, MainActivity.class);
                } else {
                    ToastUtil.showShort(resultModel.getResult());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }
        });
    }
}
