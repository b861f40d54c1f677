/*
 * Collects one non-empty text value and hands it to the ClickListenerStr callback, then closes.
 * onCreate inflates the layout, finds the views, wires the OK button and then fills the field with
 * the name given to the constructor. Because Dialog.show() runs onCreate on first display, mNameEt
 * is still null during the first show(), so that first display keeps the prefilled name. Every
 * later show() clears the field before displaying it.
 */
package com.zalranor.comlib.dailog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.comlib.R;

/**
 * 添加属性对话框
 *
 */
public class AddFieldDialog extends Dialog {
    private Context mContext;
    private TextView mDictTv;
    private boolean isTouchClose = true;
    private String name;

    private EditText mNameEt;
    private PublicInterface.ClickListenerStr listener;


    public AddFieldDialog(Context context, String name, PublicInterface.ClickListenerStr listener) {
        super(context, R.style.MenuDialogStyle);
        mContext = context;
        this.name = name;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_addfield);
        initView();
        initListener();
        initData();


    }

    private void initView() {
        mDictTv = (TextView) findViewById(R.id.dict_tv);
        mNameEt = (EditText) findViewById(R.id.et);
    }

    private void initData() {
        if (!TextUtils.isEmpty(name)) {
            mNameEt.setText(name);
        }
    }

    /**
     * An empty field makes OK do nothing, so the dialog stays open and the callback is not called.
     */
    private void initListener() {
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mNameEt.getText().toString())) {
                    listener.onClick(mNameEt.getText().toString());
                    dismiss();
                }
            }
        });
    }

    /**
     * Passing false makes onTouchEvent skip the base Dialog handling, so touches that would
     * normally close the dialog are ignored.
     */
    public void setTouchClose(boolean isTouchClose) {
        this.isTouchClose = isTouchClose;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isTouchClose)
            return super.onTouchEvent(event);
        else
            return false;
    }

    @Override
    public void show() {
        // The null check covers the first show(), which comes before onCreate has found the views.
        if(mNameEt!=null){
            mNameEt.setText("");
        }
        super.show();
    }
}
