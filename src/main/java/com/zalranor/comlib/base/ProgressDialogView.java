/*
 * Dialog built from the ui_progress_view layout, whose message text can be changed later through
 * setMessage. Both constructors run init, which makes the dialog non-cancelable; closing it with
 * Back is governed by the backKey flag in onKeyDown instead.
 */
package com.zalranor.comlib.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.comlib.R;

public class ProgressDialogView extends Dialog {
    private Context context;
    private TextView msgTv;
    private boolean backKey = true;

    public ProgressDialogView(Context context, String message) {
        super(context, R.style.MyDialogTheme);
        this.context = context;
        init(message);
    }

    /**
     * The backkey value goes to the Dialog cancelable argument, but init then sets cancelable to
     * false; this constructor uses the default dialog theme.
     */
    public ProgressDialogView(Context context, String message, boolean backkey) {
        super(context, backkey, (DialogInterface.OnCancelListener) null);
        this.context = context;
        init(message);
    }

    public void setBackKeyValid(boolean validate){
        backKey = validate;
    }
    void init(String message) {
        setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.ui_progress_view, (ViewGroup) null);
        msgTv = (TextView) view.findViewById(R.id.ui_progress_tv);
        msgTv.setText(message);
        setContentView(view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Dismisses on Back unless setBackKeyValid(false) was called, then still passes the event
        // to Dialog.
        if (backKey && keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setMessage(String message){
        msgTv.setText(message);
    }
}
