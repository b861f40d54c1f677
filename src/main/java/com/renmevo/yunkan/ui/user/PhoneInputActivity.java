/*
 * Collects a phone number, formats it into 3-4-4 groups separated by spaces as the user types,
 * and, once the agreement box is ticked, requests a verification code before opening the
 * code-entry screen. The code's purpose comes in the "code_action" extra set by actionStart and is
 * passed unchanged to both the request and the next screen. Spaces are stripped before the number
 * leaves this screen.
 */
package com.renmevo.yunkan.ui.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BaseActivity;
import com.renmevo.yunkan.ui.setting.UserPrivacyActivity;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.githang.statusbar.StatusBarCompat;

public class PhoneInputActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.phone_edt)
    AppCompatEditText phoneEdt;
    @BindView(R.id.bt_next)
    Button btNext;
    @BindView(R.id.checkbox_register)
    CheckBox checkboxRegister;
    @BindView(R.id.agreement_ll)
    LinearLayout agreementLl;

    /**
     * Read from the intent extras in onCreate, which dereferences getExtras() directly, so the
     * activity must be started with extras, as actionStart does.
     */
    String codeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, Color.WHITE);
        setContentView(R.layout.activity_phone_input);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        // Inside onCreate this local ActionBar hides the toolbar field of the same name.
        ActionBar toolbar = getSupportActionBar();
        toolbar.setDisplayHomeAsUpEnabled(true);
        toolbar.setHomeAsUpIndicator(R.drawable.register_title_canel);

        codeType = getIntent().getExtras().getString("code_action");

        phoneEdt.addTextChangedListener(phoneTextWatcher);
        // The agreement row is made visible here, which makes the checkbox test in onViewClicked
        // apply.
        agreementLl.setVisibility(View.VISIBLE);
        findViewById(R.id.privacy_tv).setVisibility(View.VISIBLE);
    }

    TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            //如果是空，则不做任何操作
            if (s == null || s.length() == 0)
                return;

            // Rebuilds the text from scratch: stray spaces are dropped and a space is placed
            // before the 4th and 8th digits.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < s.length(); i++) {

                //第四位/第九位为空格，不是空格保留字符
                if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                    continue;
                } else {
                    sb.append(s.charAt(i));
                    // Whenever sb reaches 4 or 9 characters ending in a digit, a space is inserted
                    // before that digit: "1381" becomes "138 1", and "138 12345" ends as "138 1234
                    // 5".
                    if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
                        sb.insert(sb.length() - 1, ' ');
                    }
                }
            }

            //改变后结果和原输入相同，则不进行setText(避免死循环)
            if (!sb.toString().equals(s.toString())) {
                //原有光标位置
                int index = start + 1;
                //如果是增加了空格，光标+1或者继续后移
                if (start < sb.length() && sb.charAt(start) == ' ') {
                    // For example, typing a fourth digit after "138" gives start 3 and before 0;
                    // sb "138 1" has a space at 3, so the cursor moves from 4 to 5, after the new
                    // digit.
                    if (before == 0) {
                        index++;
                    } else {
                        index--;
                    }
                    //如果是删除了空格，光标-1或者继续前移
                } else {
                    if (before == 1) {
                        index--;
                    }
                }
                // setText fires this watcher again; on that pass sb equals the text, so nothing is
                // set a second time.
                phoneEdt.setText(sb.toString());
                //设置光标
                phoneEdt.setSelection(Math.min(index, sb.length()));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @OnClick({R.id.bt_next, R.id.agreement_tv, R.id.privacy_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_next:
                // Only emptiness is checked here; the length and characters are not validated.
                if (TextUtils.isEmpty(phoneEdt.getText())) {
                    ToastUtil.showShort(R.string.phone_number_is_empty);
                    return;
                }

                // The checkbox must be ticked only while the agreement row is visible.
                if (agreementLl.getVisibility() != View.GONE && !checkboxRegister.isChecked()) {
                    ToastUtil.showShort("请同意服务协议和隐私政策");
                    return;
                }

                getYpVerificationCode();        // 获取验证码
                break;
            case R.id.agreement_tv:
                ViewUtility.NavigateActivity(this, UserAgreementActivity.class);
                break;
            case R.id.privacy_tv:
                ViewUtility.NavigateActivity(this, UserPrivacyActivity.class);
                break;
        }
    }

    private void getYpVerificationCode() {
        // The next screen opens only from the success listener, and it receives the number with
        // its spaces removed.
        OkUtil.getInstance().getYpVerificationCode(this,
                phoneEdt.getText().toString().replace(" ", ""),
                codeType,
                new OkUtil.OnSuccessListener() {
                    @Override
                    public void onSuccess(String str) {
                        next();
                    }
                });
    }

    private void next() {
        // The number is read again from the field at this moment, not taken from the value that
        // was sent.
        VerificationCodeActivity.actionStart(this, codeType, phoneEdt.getText().toString().replace(" ", ""));
    }

    /**
     * Starts this screen with the code purpose stored under "code_action", the key onCreate reads.
     */
    public static void actionStart(Context context, String code) {
        Intent intent = new Intent(context, PhoneInputActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("code_action", code);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this activity when it is destroyed.
        OkUtil.getInstance().cancelTag(this);
    }
}
