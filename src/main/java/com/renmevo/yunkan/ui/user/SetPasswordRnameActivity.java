/*
 * Final step of phone sign-up. It takes the phone number and code from the launching intent,
 * checks the password and rname fields, and posts all four as one UserModel JSON body to the
 * registration URL. On a successful reply it saves the returned user with the typed password,
 * refreshes the login state, sets the "register" preference flag, closes every activity on the
 * ActivityManager stack and opens MainActivity. A failed state shows the server's result text, and
 * a transport error shows the network-failure toast. The request is tagged with this activity so
 * that onDestroy can cancel it.
 */
package com.renmevo.yunkan.ui.user;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.model.ResultModel;
import com.renmevo.yunkan.model.UserModel;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.ActivityManager;
import com.renmevo.yunkan.ui.BaseActivity;
import com.renmevo.yunkan.ui.MainActivity;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.UserUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.githang.statusbar.StatusBarCompat;

import okhttp3.Call;
import okhttp3.Response;

public class SetPasswordRnameActivity extends BaseActivity {

    /**
     * Both values are read from the intent extras in onCreate and sent unchanged in the
     * registration body.
     */
    String phoneNumber;
    String code;
    @BindView(R.id.pass_edt)
    AppCompatEditText passEdt;
    @BindView(R.id.rname_edt)
    AppCompatEditText rnameEdt;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, Color.WHITE);
        setContentView(R.layout.activity_set_password_rname);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.register_title_canel);

        // The launching intent must carry extras; a missing "phone" or "code" key just leaves that
        // field null.
        Bundle bundle = getIntent().getExtras();
        phoneNumber = bundle.getString("phone");
        code = bundle.getString("code");
    }



    /**
     * The checks run in order and stop at the first failure, so only one toast shows: empty
     * password, then a password failing UserUtil.isPasswordRules, then empty rname.
     */
    @OnClick(R.id.bt_complete)
    public void onViewClicked() {
        if (TextUtils.isEmpty(passEdt.getText())){
            ToastUtil.showShort(R.string.please_input_password);
            return ;
        }
        if (!UserUtil.isPasswordRules(passEdt.getText().toString())){
            ToastUtil.showShort(R.string.password_not_format);
            return;
        }
        if (TextUtils.isEmpty(rnameEdt.getText())){
            ToastUtil.showShort(R.string.please_input_full_name);
            return;
        }
        ypPhoneLogin();
    }


    private void ypPhoneLogin() {
        UserModel user = new UserModel();
        user.setRName(rnameEdt.getText().toString());
        user.setPwdStr(passEdt.getText().toString());
        user.setContact(phoneNumber);
        user.setCode(code);
        String json = GsonHolder.toJson(user);
        OkUtil.getInstance().postJson(Urls.USER_REG, json, this, new DialogCallback(SetPasswordRnameActivity.this) {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e("register------------------------->"+s);
                ResultModel<UserModel> userResult = GsonHolder.fromJsonResultModel(s,UserModel.class);
                if (userResult.isState()) {
                    UserModel userModel = userResult.getModel();
                    // The password typed on this screen is set on the returned model before
                    // saving, so the stored user holds what was entered here.
                    userModel.setPwdStr(passEdt.getText().toString());
                    UserUtil.saveUserInfo(SetPasswordRnameActivity.this, userModel);
                    YunKan.refreshLoginState();
                    SPUtil.put(SetPasswordRnameActivity.this, "register", true);

                    // Every tracked activity is finished before MainActivity starts, so Back from
                    // there does not lead back into the sign-up screens.
                    ActivityManager.getAppManager().finishAllActivity();
                    ViewUtility.NavigateActivate(SetPasswordRnameActivity.this, MainActivity.class);
                } else {
                    ToastUtil.showShort(userResult.getResult());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a registration request still tagged with this activity, so its callback does not
        // run against a destroyed screen.
        OkUtil.getInstance().cancelTag(this);
    }
}
