/*
 * Presents up to three tappable text rows anchored to the bottom of the screen, plus a cancel row.
 * Row 1 is always present; rows 2 and 3 are made visible only when their text is non-empty.
 * Tapping a row passes that row's current text to a ClickListenerStr and closes the dialog, while
 * cancel just closes it.
 */
package com.zalranor.comlib.dailog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.example.comlib.R;

public class MenuDialog extends Dialog{

    private Context mContext;
    private String text1,text2,text3;
    private TextView mTv1,mTv2,mTv3;
    private PublicInterface.ClickListenerStr listener;
    private boolean isTouchClose = true;

    /**
     * Leaves listener null. Row 1 checks for that and rows 2 and 3 do not; those rows are made
     * visible only by the constructors that take a listener.
     */
    public MenuDialog(Context context, String firstText) {
        super(context, R.style.MenuDialogStyle);
        this.mContext = context;
        text1 = firstText;
    }

    public MenuDialog(Context context, String firstText, String secondText,PublicInterface.ClickListenerStr listener) {
        this(context, firstText);
        this.listener = listener;
        text2 = secondText;
    }

    public MenuDialog(Context context, String firstText, String secondText, String thirdText,PublicInterface.ClickListenerStr listener) {
        this(context, firstText);
        this.listener = listener;
        text2 = secondText;
        text3 = thirdText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_menu);
        initView();
        initListener();
        initData();

    }


    private void initView() {

        mTv1 = (TextView) findViewById(R.id.dialog_tv1);
        mTv2 = (TextView) findViewById(R.id.dialog_tv2);
        mTv3 = (TextView) findViewById(R.id.dialog_tv3);
        // Set on the window so the menu sits at the bottom of the screen instead of the dialog's
        // default centre.
        getWindow().setGravity(Gravity.BOTTOM);
    }

    private void initData() {

        // An empty text1 leaves row 1 with whatever text the layout gives it.
        if(!TextUtils.isEmpty(text1)){
            mTv1.setText(text1);
        }
        // This is the only place rows 2 and 3 are made visible, so an empty text2 or text3 keeps
        // its row as the layout defines it.
        if(!TextUtils.isEmpty(text2)){
            findViewById(R.id.dialog_tv2_lay).setVisibility(View.VISIBLE);
            mTv2.setText(text2);
        }

        if(!TextUtils.isEmpty(text3)){
            findViewById(R.id.dialog_tv3_lay).setVisibility(View.VISIBLE);
            mTv3.setText(text3);
        }
    }

    private void initListener() {
        findViewById(R.id.dialog_tv1_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Sends what the row displays, which is the layout's own text when text1 was
                    // empty.
                    listener.onClick(mTv1.getText().toString());
                }
                dismiss();
            }
        });
        findViewById(R.id.dialog_tv2_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check here: with a null listener, this tap throws before
                // dismiss().
                listener.onClick(mTv2.getText().toString());
                dismiss();
            }
        });
        findViewById(R.id.dialog_tv3_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(mTv3.getText().toString());
                dismiss();
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setTouchClose(boolean isTouchClose) {
        this.isTouchClose = isTouchClose;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When false, the touch is reported as unhandled and Dialog's cancel on an outside touch
        // never runs.
        if(isTouchClose) {
            return super.onTouchEvent(event);
        } else {
            return false;
        }
    }

}
