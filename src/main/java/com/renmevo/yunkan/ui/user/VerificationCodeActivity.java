/*
 * Collects a six-entry verification code one keystroke at a time and hands it to a password screen
 * chosen by the "code_action" extra. Each non-empty text change is moved out of the EditText into
 * the codes list and the field is cleared, while a delete key press removes the last entry.
 * showCode then copies the list into the TextViews inside llCode. A 60-second CountDownTimer,
 * started in onCreate and again on each resend click, keeps the resend button disabled and shows
 * the seconds left. actionStart packs the "phone" and "code_action" extras that onCreate and next
 * read.
 */
package com.renmevo.yunkan.ui.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BaseActivity;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.githang.statusbar.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

public class VerificationCodeActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ll_code)
    LinearLayout llCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.bt_code)
    Button btCode;
    String codeType;
    String phoneNumber;
    private List<String> codes = new ArrayList<>();
    /**
     * Runs 60 s in 1 s ticks, and onTick shows whole seconds left: 59999 ms becomes 59. onFinish
     * re-enables the resend button and clears isStart.
     */
    CountDownTimer timer = new CountDownTimer(60 * 1000, 1 * 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            btCode.setText(String.format(getString(R.string.resend_send), millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            btCode.setEnabled(true);
            isStart = false;
            btCode.setText(R.string.resend);
        }
    };
    boolean isStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, Color.WHITE);
        setContentView(R.layout.activity_verification_code);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        Bundle bundle = getIntent().getExtras();
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.register_title_canel);
        // The extras are expected from actionStart; if the activity is launched without extras,
        // bundle is null and this line throws.
        phoneNumber = bundle.getString("phone");
        codeType = bundle.getString("code_action");
        initEvent();
        // The button starts disabled and the countdown begins at once, so no resend is possible
        // for the first 60 seconds; opening the screen sends no request itself.
        btCode.setEnabled(false);
        isStart = true;
        timer.start();
    }

    private void initEvent() {
        etCode.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one press removes one entry. With the list empty
                // it returns false and the EditText handles the key as usual.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (codes.size() > 0) {
                        codes.remove(codes.size() - 1);
                        showCode();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @OnTextChanged(value = R.id.et_code, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable editable) {
        // Clearing the field fires this callback again with empty text, and the length check
        // ignores that pass. The whole editable string becomes one entry, so a pasted "12" fills a
        // single slot. Input is dropped once six entries are held.
        if (editable != null && editable.length() > 0) {
            etCode.setText("");
            if (codes.size() < 6) {
                codes.add(editable.toString());
                showCode();
            }
        }
    }

    /**
     * Treats every child of llCode as a TextView. Slot i shows codes.get(i) or is blanked, so
     * after a delete from four entries slot 3 is cleared.
     */
    private void showCode() {
        TextView textView;
        for (int i = 0; i < llCode.getChildCount(); i++) {
            textView = (TextView) llCode.getChildAt(i);
            if (i < codes.size()) {
                textView.setText(codes.get(i));
            } else {
                textView.setText("");
            }
        }
    }

    @OnClick({R.id.bt_code, R.id.bt_next})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.bt_code:
                v.setEnabled(false);
                isStart = true;
                timer.start();
                getYpVerificationCode();
                break;
            case R.id.bt_next:
                next();
                break;
        }
    }

    private void next() {
        // With fewer than six entries it shows a toast and stops.
        if (codes.size() < 6) {
            ToastUtil.showShort(R.string.code_is_empty);
            return;
        }
        StringBuilder code = new StringBuilder();
        for (String s : codes) {
            code.append(s);
        }
        // Reuses the incoming extras, so the next screen gets "phone" and "code_action" as well as
        // "code". Any codeType other than "add" or "update" stays on this screen.
        Bundle bundle = getIntent().getExtras();
        bundle.putString("code", code.toString());
        if (codeType.equals("add")) {
            ViewUtility.NavigateActivity(this, SetPasswordRnameActivity.class, bundle);
        } else if (codeType.equals("update")) {
            ViewUtility.NavigateActivity(this, ResetPasswordActivity.class, bundle);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops ticks from touching btCode after destroy, and cancelTag drops
        // requests tagged with this activity.
        timer.cancel();
        OkUtil.getInstance().cancelTag(this);
    }

    private void getYpVerificationCode() {
        OkUtil.getInstance().getYpVerificationCode(this, phoneNumber, codeType, null);
    }

    public static void actionStart(Context context, String codeAction, String phone) {
        Intent intent = new Intent(context, VerificationCodeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("code_action", codeAction);
        bundle.putString("phone", phone);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
