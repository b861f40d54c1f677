/*
 * Finishes a password reset. The number and code arrive as the "phone" and "code" extras, and the
 * user enters a new password. After checking that the password is present and meets UserUtil's
 * rules, the activity posts number, code and password to USERPWDUPDATE. On success it stores the
 * returned user with the new password and closes the number and code screens and then itself.
 * Pending requests are cancelled when the screen is destroyed.
 */
package com.renmevo.yunkan.ui.user;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.model.ResultModel;
import com.renmevo.yunkan.model.UserModel;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.ActivityManager;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.UserUtil;
import com.githang.statusbar.StatusBarCompat;

import okhttp3.Call;
import okhttp3.Response;

public class ResetPasswordActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.pass_edt)
    AppCompatEditText passEdt;

    /**
     * Both come from the previous step's extras and are sent unchanged with the new password.
     */
    String phoneNumber,code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, Color.WHITE);
        setContentView(R.layout.activity_reset_password);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        //显示back键
        ActionBar actionBar = getSupportActionBar();
        // The up arrow is replaced by R.drawable.register_title_canel.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.register_title_canel);
        Bundle bundle = getIntent().getExtras();
        phoneNumber=bundle.getString("phone");
        code=bundle.getString("code");
    }


    @OnClick(R.id.bt_complete)
    public void onViewClicked() {
        // Each failed check shows its own toast and stops before any request is made.
        if (TextUtils.isEmpty(passEdt.getText())) {
            ToastUtil.showShort(R.string.please_input_password);
            return;
        }

        if (!UserUtil.isPasswordRules(passEdt.getText().toString())) {
            ToastUtil.showShort(R.string.password_not_format);
            return;
        }

        userPwdUpdate();
    }

    private void userPwdUpdate() {
        UserModel user = new UserModel();
        user.setPwdStr(passEdt.getText().toString());
        user.setContact(phoneNumber);
        user.setCode(code);

        String json = GsonHolder.toJson(user);
        OkUtil.getInstance().postJson(Urls.USERPWDUPDATE, json, this, new DialogCallback(this) {

            @Override
            public void onSuccess(String body, Call call, Response response) {
                LogUtil.e("updatepass------------------------->" + body);
                // The response is parsed with UserModel as the model type, so a true state yields
                // a UserModel to store.
                ResultModel result = GsonHolder.fromJsonResultModel(body, UserModel.class);
                if (result.isState()) {
                    UserModel userModel = (UserModel) result.getModel();
                    // The saved record takes the password just typed, so the stored login matches
                    // the reset.
                    userModel.setPwdStr(passEdt.getText().toString());
                    UserUtil.saveUserInfo(ResetPasswordActivity.this, userModel);
                    ToastUtil.showShort(R.string.password_reset_success);
                    // Closing the earlier steps of the flow means finishing this screen returns
                    // past them rather than into them.
                    ActivityManager.getAppManager().finishActivity(PhoneInputActivity.class);
                    ActivityManager.getAppManager().finishActivity(VerificationCodeActivity.class);
                    finish();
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


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests under this activity's tag; userPwdUpdate passes this same activity to
        // postJson.
        OkUtil.getInstance().cancelTag(this);
    }
}
