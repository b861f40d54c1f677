/*
 * Runs the account-cancellation screen: the user picks one of four reasons, types a phone number
 * that is formatted while typing, requests an SMS code, then submits it. The text watcher decides
 * when the code button is enabled. getYpVerificationCode requests the code and, on success, starts
 * a 60-second countdown that locks the phone field. loginOffLineOnClicked checks that a reason and
 * a code are present and posts the code with the current user id; on success it logs out and
 * returns to MainActivity.
 */
package com.renmevo.yunkan.ui.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.model.PhoneCode;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.model.ResultModel;
import com.renmevo.yunkan.model.UserModel;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.MainActivity;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.lzy.okgo.OkGo;

import okhttp3.Call;
import okhttp3.Response;

public class LoginOffLineActivity extends BackActivity{

    /**
     * 0 means no reason has been chosen yet; setResonCheckBox stores 1 to 4, and the submit
     * handler refuses to send while the value is 0.
     */
    int iResonType = 0;

    @BindView(R.id.item1_control)
    AppCompatCheckBox item1CheckBox;
    @BindView(R.id.item2_control)
    AppCompatCheckBox item2CheckBox;
    @BindView(R.id.item3_control)
    AppCompatCheckBox item3CheckBox;
    @BindView(R.id.item4_control)
    AppCompatCheckBox item4CheckBox;

    @BindView(R.id.phone_edt)
    AppCompatEditText phoneEdt;
    @BindView(R.id.sms_edt)
    AppCompatEditText smsEdt;
    @BindView(R.id.code_login)
    Button codeLogin;

    TextWatcher phoneTextWatcher = new TextWatcher(){

        @Override
        public void beforeTextChanged(CharSequence cs, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence cs, int i, int before, int i2) {
            // An emptied field disables the code button.
            if (cs == null || cs.length() == 0) {
                codeLogin.setEnabled(false);
                return;
            }
            // Rebuilds the text as 3-4-4 groups. Positions 3 and 8 are kept even when they are
            // spaces, other spaces are dropped, and a space is inserted whenever the builder
            // reaches length 4 or 9 on a digit. Typing "1381" becomes "138 1".
            StringBuilder sb = new StringBuilder();
            for (int j = 0; j < cs.length(); j++) {
                if (j == 3 || j == 8 || cs.charAt(j) != ' ') {
                    sb.append(cs.charAt(j));
                    if ((sb.length() == 4 || sb.length() == 9)
                            && sb.charAt(sb.length() - 1) != ' ') {
                        sb.insert(sb.length() - 1, ' ');
                    }
                }
            }
            // The text is rewritten only when formatting changed it; setText fires this watcher
            // again, and that second pass finds equal strings and stops.
            if (!sb.toString().equals(cs.toString())) {
                // Puts the cursor after any inserted space: typing the fourth digit gives i = 3, a
                // space at sb index 3 and before = 0, so index becomes 5, the end of "138 1"; on
                // deletion the cursor steps back instead.
                int index = i + 1;
                if (i < sb.length() && sb.charAt(i) == ' ') {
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
            // The button is enabled only when the text with its spaces removed passes
            // Common.isMobileNO.
            if(Common.isMobileNO(phoneEdt.getText().toString().replace(" ","") )){
                codeLogin.setEnabled(true);
            }else {
                codeLogin.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginoffline);
        ButterKnife.bind(this);
        setBarTitle("注销账号");

        phoneEdt.addTextChangedListener(phoneTextWatcher);
    }

    @OnClick({R.id.loginOffline, R.id.code_login,R.id.lin_reson1,R.id.lin_reson2,R.id.lin_reson3,R.id.lin_reson4})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.loginOffline:
                loginOffLineOnClicked();
                break;
            case R.id.code_login:
                getYpVerificationCode();
                break;
            case R.id.lin_reson1:
                setResonCheckBox(1);
                break;
            case R.id.lin_reson2:
                setResonCheckBox(2);
                break;
            case R.id.lin_reson3:
                setResonCheckBox(3);
                break;
            case R.id.lin_reson4:
                setResonCheckBox(4);
                break;
        }

    }

    private void setResonCheckBox(int iResonType){
        this.iResonType = iResonType;
        item1CheckBox.setChecked(false);
        item2CheckBox.setChecked(false);
        item3CheckBox.setChecked(false);
        item4CheckBox.setChecked(false);

       // Every box is cleared first, so exactly one ends up checked; any value other than 1, 2 or
       // 3 checks the fourth box.
       if( 1 == iResonType){
           item1CheckBox.setChecked(true);
       }else  if( 2 == iResonType){
            item2CheckBox.setChecked(true);
       }else  if( 3 == iResonType){
            item3CheckBox.setChecked(true);
       }else {
           item4CheckBox.setChecked(true);
       }
    }
    private void getYpVerificationCode() {
        UserModel regUser = new UserModel();
        // The spaces added by the watcher are stripped, so only the digits are sent.
        regUser.setContact(phoneEdt.getText().toString().replace(" ",""));//手机号码
        String json = GsonHolder.toJson(regUser);
        LogUtil.e("json------------------>" + json);
        OkGo.post(Urls.GET_CODE)
                .tag(this)
                .headers("userToken", "")
                .headers("type", "add")
                .upJson(json)
                .execute(new DialogCallback(this) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("code------------------------->" + s);
                        ResultModel resultEntity = GsonHolder.fromJsonResultModel(s, PhoneCode.class);
                        if (resultEntity.isState()) {
                            ToastUtil.showShort("发送成功！");
                            // After a successful send the button stays disabled until the timer
                            // finishes; a false state shows the server's message and leaves the
                            // button as it was.
                            codeLogin.setEnabled(false);
                            timer.start();
                        } else {
                            ToastUtil.showShort(resultEntity.getResult());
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
     * Counts 60 seconds in 1-second ticks. Each tick shows the whole seconds left (42500 ms
     * remaining shows "42s") and keeps the phone field locked; onFinish restores the label and
     * enables both views again.
     */
    CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long l) {
            codeLogin.setText(l / 1000 + "s");
            phoneEdt.setEnabled(false);
        }

        @Override
        public void onFinish() {
            codeLogin.setEnabled(true);
            codeLogin.setText("验证码");
            phoneEdt.setEnabled(true);
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelling the timer keeps its callbacks from touching views after the activity is
        // destroyed.
        timer.cancel();
        super.onDestroy();
    }

    private void loginOffLineOnClicked(){
        // The reason is checked before the code, so when neither is given only the reason prompt
        // appears.
        if(iResonType == 0){
            ToastUtil.showShort("请选择注销账号原因");
            return;
        }
        if(TextUtils.isEmpty(smsEdt.getText())){
            ToastUtil.showShort("请输入验证码");
            return;
        }
        PhoneCode phoneCode = new PhoneCode();
        phoneCode.setCode(smsEdt.getText().toString());
        phoneCode.setUserID(YunKan.getUserId());

        String json = GsonHolder.toJson(phoneCode);
        OkUtil.getInstance().postJson(Urls.UserLogOff, json, this, new DialogCallback(this) {
            @Override
            public void onSuccess(String s, okhttp3.Call call, okhttp3.Response response) {
                LogUtil.e(s);
                final ResultEntity<Boolean> resultEntity = GsonHolder.fromJsonResultEntity(s, Boolean.class);
                // A false success flag shows the server's message and leaves the user logged in.
                if (resultEntity.isSuccess()){
                    ToastUtil.showShort("注销成功");
                    YunKan.logout();
                    ViewUtility.NavigateActivate(LoginOffLineActivity.this, MainActivity.class);
                }else {
                    ToastUtil.showShort(resultEntity.getMsg());
                }
            }

            @Override
            public void onError(okhttp3.Call call, okhttp3.Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }
        });

    }

}
