/*
 * Runs phone-number sign-up. The phone field is reformatted as the user types, and the code button
 * is enabled only for a valid mobile number. Tapping the code button locks the number, starts a
 * 60-second countdown and posts the number to request a code. The register button checks the form,
 * then posts name, password, number and code, plus WeChat profile fields when they were passed in.
 * On success it stores the user, closes every tracked activity, records a "register" flag and
 * opens the main screen.
 */
package com.renmevo.yunkan.ui.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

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
import com.renmevo.yunkan.ui.setting.UserPrivacyActivity;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.UserUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.rengwuxian.materialedittext.MaterialEditText;

import okhttp3.Call;
import okhttp3.Response;

public class RegisterActivity extends BackActivity {

    @BindView(R.id.phone_edt)
    MaterialEditText phoneEdt;
    @BindView(R.id.code_edt)
    MaterialEditText codeEdt;
    @BindView(R.id.pass_edt)
    MaterialEditText passEdt;
    @BindView(R.id.code_login)
    Button codeLogin;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.rname_edt)
    MaterialEditText rnameEdt;
    @BindView(R.id.checkbox_register)
    CheckBox checkboxRegister;

    /**
     * WeChat profile handed over through the "wxUserinfo" extra; null for a plain phone sign-up,
     * in which case no WeChat fields are sent.
     */
    private WXUserinfo wxUserinfo;

    /**
     * Set true when a countdown starts and false when it ends; nothing shown here reads it.
     */
    boolean isStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        setBarTitle("手机注册");
        // The privacy link is made visible here; tapping it opens UserPrivacyActivity through
        // onViewClicked.
        findViewById(R.id.privacy_tv).setVisibility(View.VISIBLE);

        //设置手机号码过滤
        phoneEdt.addTextChangedListener(phoneTextWatcher);
        // Extras are optional, so a missing bundle just leaves wxUserinfo null.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            wxUserinfo = (WXUserinfo) bundle.getSerializable("wxUserinfo");
        }
    }

    @OnClick({R.id.btn_login, R.id.code_login, R.id.privacy_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // The request is sent only when validator passes; on failure validator has already
                // flagged the field or shown a toast.
                if (validator()) {
                    ypPhoneLogin();
                }
                break;
            case R.id.code_login:
                // The button is disabled before the request goes out, so repeated taps cannot send
                // a second code; only the timer's onFinish enables it again.
                view.setEnabled(false);
                isStart = true;
                timer.start();
                getYpVerificationCode();
                break;
            case R.id.privacy_tv:
                ViewUtility.NavigateActivity(this, UserPrivacyActivity.class);
                break;
        }
    }

    /**
     * Runs 60 seconds in 1-second ticks; the label shows the whole seconds left, for example 59000
     * ms shows "59s".
     */
    CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            codeLogin.setText(millisUntilFinished / 1000 + "s");
            // The number stays locked for the whole countdown so it cannot be changed after a code
            // was requested for it.
            phoneEdt.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // Unlocks both the button and the phone field and relabels the button so the user can
            // ask for a new code.
            codeLogin.setEnabled(true);
            isStart = false;
            codeLogin.setText("重新获取");
            phoneEdt.setEnabled(true);
        }
    };

    /**
     * Formats the number as groups of 3, 4 and 4 digits and enables the code button only for a
     * valid mobile number.
     */
    TextWatcher phoneTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An empty field leaves nothing to format, so only the button is disabled.
            if (s == null || s.length() == 0) {
                codeLogin.setEnabled(false);
                return;
            }
            // Rebuilds the text, dropping spaces except at indices 3 and 8, and adding a space
            // before a digit that reaches length 4 or 9. Typing "1381" gives "138" and then
            // "1381", which becomes "138 1"; a full entry becomes "138 1234 5678".
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < s.length(); i++) {
                if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                    continue;
                } else {
                    sb.append(s.charAt(i));
                    if ((sb.length() == 4 || sb.length() == 9)) {
                        char c = s.charAt(i);
                        if (c != ' ') {
                            sb.insert(sb.length() - 1, ' ');
                        }
                    }
                }
            }
            // Only a changed string is written back, and that is what stops the loop: setText
            // fires this watcher again, but the second pass produces the same text and skips this
            // block.
            if (!sb.toString().equals(s.toString())) {
                // The cursor moves past an inserted or removed space. In the "1381" example start
                // is 3 and before is 0; index starts at 4, sb[3] is a space, so index becomes 5
                // and the cursor lands after "138 1".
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
                phoneEdt.setSelection(Math.min(index, sb.length()));

            }

            // Spaces are stripped before checking, so "138 1234 5678" is tested as eleven plain
            // digits.
            if (Common.isMobileNO(phoneEdt.getText().toString().replace(" ", ""))) {
                codeLogin.setEnabled(true);
            } else {
                codeLogin.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they do not touch this screen's views after it is destroyed.
        timer.cancel();
    }

    /**
     * Checks number, code, name, password and then the agreement box, stopping at the first
     * failure. Only emptiness is tested here; the number's format is checked by the watcher.
     */
    public boolean validator() {
        if (TextUtils.isEmpty(phoneEdt.getText().toString())) {
            phoneEdt.setError("不能为空");
            return false;
        }
        if (TextUtils.isEmpty(codeEdt.getText().toString())) {
            codeEdt.setError("不能为空");
            return false;
        }
        if (TextUtils.isEmpty(rnameEdt.getText().toString())) {
            rnameEdt.setError("不能为空");
            return false;
        }
        if (TextUtils.isEmpty(passEdt.getText().toString())) {
            passEdt.setError("不能为空");
            return false;
        }
        if (!checkboxRegister.isChecked()) {
            ToastUtil.showShort("请同意服务协议和隐私政策");
            return false;
        }
        return true;
    }

    /**
     * Posts the number without spaces to GET_CODE with header type "add". The response is parsed
     * as a ResultModel of PhoneCode, and either a success toast or the server's message is shown.
     */
    private void getYpVerificationCode() {
        UserModel user = new UserModel();
        user.setContact(phoneEdt.getText().toString().replace(" ", ""));

        String json = GsonHolder.toJson(user);
        LogUtil.e("json------------------>" + json);
        ((PostRequest) OkGo.post(Urls.GET_CODE)
                .tag(this)
                .headers("userToken", "")
                .headers("type", "add")
                .upJson(json))
                .execute(new DialogCallback(this) {

                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        LogUtil.e("code------------------------->" + body);
                        ResultModel result = GsonHolder.fromJsonResultModel(body, PhoneCode.class);
                        if (result.isState()) {
                            ToastUtil.showShort("发送成功！");

                        } else {
                            ToastUtil.showShort(result.getResult());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // After the base callback's error handling, a network-failure toast is
                        // also shown.
                        ToastUtil.showNetworkFailure();
                    }
                });

    }

    /**
     * Builds the registration body from the four fields, with spaces removed from the number. When
     * WeChat data is present, openid, avatar, nickname and unionid are added to it.
     */
    private void ypPhoneLogin() {
        UserModel user = new UserModel();
        user.setRName(rnameEdt.getText().toString());
        user.setPwdStr(passEdt.getText().toString());
        user.setContact(phoneEdt.getText().toString().replace(" ", ""));
        user.setCode(codeEdt.getText().toString());
        if (null != wxUserinfo) {
            user.setOpenid(wxUserinfo.getOpenid());
            user.setHeadimgurl(wxUserinfo.getHeadimgurl());
            user.setNickname(wxUserinfo.getNickname());
            user.setUnionid(wxUserinfo.getUnionid());
        }

        String json = GsonHolder.toJson(user);
        OkUtil.getInstance().postJson(Urls.USER_REG, json, this, new DialogCallback(this) {

            @Override
            public void onSuccess(String body, Call call, Response response) {
                LogUtil.e("register------------------------->" + body);
                ResultModel result = GsonHolder.fromJsonResultModel(body, UserModel.class);
                // A false state shows the server's message and leaves the form as it is for
                // another try.
                if (result.isState()) {

                    UserModel userModel = (UserModel) result.getModel();
                    // The stored record gets the password typed here, not whatever the response
                    // model carried.
                    userModel.setPwdStr(passEdt.getText().toString());
                    UserUtil.saveUserInfo(RegisterActivity.this, userModel);
                    YunKan.refreshLoginState();
                    // All tracked activities are closed before the main screen is opened,
                    // including this one and any login screens behind it.
                    ActivityManager.getAppManager().finishAllActivity();
                    SPUtil.put(RegisterActivity.this,"register",true);
                    ViewUtility.NavigateActivate(RegisterActivity.this, MainActivity.class );

                } else {
                    ToastUtil.showShort(result.getResult());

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
