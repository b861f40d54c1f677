/*
 * Shows a message with optional OK and cancel buttons and an optional input field. Buttons appear
 * only when their label is non-empty, and the field only when the edittext flag is set. OK passes
 * the field's text to okListener and closes, but it stays open while a shown field is empty.
 * Cancel calls cancelListener with null and closes. Every constructor chains to the one-argument
 * form, which only stores the message.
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

public class MyDialog extends Dialog{

    private Context mContext;
    private TextView mContent;
    private TextView mOk;
    private TextView mCancel;
    private EditText editText;
    private String okStr, cancelStr, contentStr;
    private PublicInterface.ClickListenerStr okListener,cancelListener;
    private boolean isTouchClose = true;
    /**
     * Only the last constructor sets this flag; it both shows the field and makes OK require text.
     */
    private boolean edittext_isdisplay = false;

    public MyDialog(Context context, String content) {
        super(context, R.style.MyDialogTheme);
        this.mContext = context;
        contentStr = content;
    }

    public MyDialog(Context context, String content, String ok,PublicInterface.ClickListenerStr okListener) {
        this(context, content);
        this.okListener = okListener;
        okStr = ok;
    }

    public MyDialog(Context context, String content, String ok, String cancel,PublicInterface.ClickListenerStr okListener) {
        this(context, content);
        this.okListener = okListener;
        okStr = ok;
        cancelStr = cancel;
    }

    public MyDialog(Context context, String content, String ok, String cancel,
                    PublicInterface.ClickListenerStr okListener,PublicInterface.ClickListenerStr cancelListener) {
        this(context, content);
        this.okListener = okListener;
        // This is the only constructor that sets cancelListener; with the others, cancel just
        // dismisses.
        this.cancelListener = cancelListener;
        okStr = ok;
        cancelStr = cancel;
    }

    public MyDialog(Context context, String content, String ok, String cancel,
                    boolean edittext,PublicInterface.ClickListenerStr okListener) {
        this(context, content);
        this.okListener = okListener;
        okStr = ok;
        cancelStr = cancel;
        edittext_isdisplay = edittext;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_my);

        initView();
        initListener();
        initData();

    }

    private void initView() {
        mContent = (TextView) findViewById(R.id.content);
        mOk = (TextView)findViewById(R.id.ok);
        mCancel = (TextView) findViewById(R.id.cancel);
        editText = (EditText) findViewById(R.id.edittext);
    }

    private void initData() {

        // An empty content string leaves the layout's own text.
        if (!TextUtils.isEmpty(contentStr)) {
            mContent.setText(contentStr);
        }
        // Visibility is only ever raised here, so a button with an empty label keeps the
        // visibility the layout gives it.
        if (!TextUtils.isEmpty(okStr)) {
            mOk.setVisibility(View.VISIBLE);
            mOk.setText(okStr);
        }

        if (!TextUtils.isEmpty(cancelStr)) {
            mCancel.setVisibility(View.VISIBLE);
            mCancel.setText(cancelStr);
        }
        if(edittext_isdisplay){
            editText.setVisibility(View.VISIBLE);
        }
    }

    private void initListener() {
        mOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The text is read even when the field is hidden, so okListener then receives
                // whatever that hidden field holds.
                String txt = editText.getText().toString();
                if(edittext_isdisplay && TextUtils.isEmpty(txt)){
                    // visible input is empty: keep the dialog open
                }else{
                    // A null okListener is allowed; the dialog still closes.
                    if (okListener != null) {
                        okListener.onClick(editText.getText().toString());
                    }
                    dismiss();
                }

            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    // Cancel carries no value, so the string passed is null.
                    cancelListener.onClick(null);
                }
                dismiss();
            }
        });

    }

    public void setTouchClose(boolean isTouchClose) {
        this.isTouchClose = isTouchClose;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When false, Dialog's own handling, which cancels the dialog on an outside touch, is
        // skipped.
        if(isTouchClose) {
            return super.onTouchEvent(event);
        } else {
            return false;
        }
    }

}
