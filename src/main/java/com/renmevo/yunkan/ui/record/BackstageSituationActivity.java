/*
 * Lets the user edit one text value and hands it back to the caller: onCreate reads the starting
 * text from the intent extra "text", initView shows it, button taps append to it or clear it, and
 * onClickOK returns the edited text under the same "text" key with RESULT_OK. The clear button is
 * visible only while the field holds text.
 */
package com.renmevo.yunkan.ui.record;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.ui.BaseActivity;
import com.renmevo.yunkan.view.MyMaterialEditText;

public class BackstageSituationActivity extends BaseActivity {


    @BindView(R.id.tcms_edit)
    MyMaterialEditText tcmsEdit;
    @BindView(R.id.clear_btn)
    Button clearBtn;
    @BindView(R.id.que_btn)
    Button queBtn;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    String text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backstage_situation);
        // Binding must follow setContentView so the ids exist, and must come before any use of
        // toolbar or tcmsEdit below.
        ButterKnife.bind(this);

        toolbar.setTitle("钻进情况");
        setSupportActionBar(toolbar);

        ActionBar bar = getSupportActionBar();
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setHomeAsUpIndicator(R.mipmap.ai_icon_cancel);

        text = getIntent().getExtras().getString("text");
        initView();

    }

    private void initView() {
        // The watcher is registered before setText, so setting the starting text already runs
        // afterTextChanged and sets the clear button's visibility; an empty start hides it.
        tcmsEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                clearBtn.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        tcmsEdit.setText(text);
    }

    /**
     * Appends the tapped button's label to the current text and moves the cursor to the end, e.g.
     * "abc" plus a button reading "xy" gives "abcxy" with the cursor at 5; views that are not
     * Buttons are ignored.
     */
    public void onClick(View v) {
        if (v instanceof Button) {
            String text = ((Button) v).getText().toString();
            String history = tcmsEdit.getText().toString();

            tcmsEdit.setText(history + text);
            tcmsEdit.setSelection(tcmsEdit.getText().length());
            tcmsEdit.setFocusable(true);
            tcmsEdit.setFocusableInTouchMode(true);

        }
    }

    @OnClick({R.id.clear_btn, R.id.que_btn})
    public void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.clear_btn:
                // Clearing fires the watcher, which hides the clear button.
                tcmsEdit.setText("");
                break;
            case R.id.que_btn:
                onClickOK();
                break;
        }
    }

    public void onClickOK() {
        // Length counts characters: 200 is accepted, while 201 shows the error and keeps the
        // screen open.
        if (tcmsEdit.length() > 200) {
            tcmsEdit.setError("不能超过200字符");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("text", tcmsEdit.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }
}
