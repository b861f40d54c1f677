/*
 * Builds and drives a non-cancelable AlertDialog, inflated from a layout, that shows a title, a
 * progress bar, a status line, an RFID line and an exit button. showDialog must run first, because
 * it creates the dialog and finds the views that the setters, isShowing, post and setEnable use;
 * calling those earlier throws NullPointerException. The three setProgress overloads write
 * different status texts into the same TextView. The exit button's only effect is to call the
 * listener passed to the constructor.
 */
package com.renmevo.yunkan.BlueToothService;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renmevo.yunkan.R;

public class PrintProgressBar {

    private AlertDialog dialog;
    private ProgressBar progressBar;
    private Button btn_dialog_progress;
    private Activity activity;
    private TextView textView;
    private TextView tvRifd;
    private TextView tv_dialog_progress_title;
    /**
     * The constructor always replaces this with its title argument, even a null one.
     */
    private String mTitle = "正在升级中";
    /**
     * Divisor in setProgress(int), so it must not be zero.
     */
    int maxProgress = 100;
    private boolean isPaused = false;

    public interface DialogExitOnClickListener {
        void onClickListener();
    }

    private DialogExitOnClickListener dialogExitOnClickListener;
    private OnPauseClickListener pauseClickListener;
    private OnResumeClickListener resumeClickListener;

    public PrintProgressBar(Activity activityContext, String title, DialogExitOnClickListener btnExitListener) {
        this.activity = activityContext;
        this.dialogExitOnClickListener = btnExitListener;
        this.mTitle = title;
    }

    public void setProgress(int progress) {
        // Scales to the bar's fixed max of 100 with integer division. With maxProgress 40 and
        // progress 10, 10 * 100 / 40 = 25.
        int pro = progress * 100 / maxProgress;
        progressBar.setProgress(pro);
        textView.setText("正在打印：" + progress + "/" + maxProgress);
    }

    public void setProgress(int curPage, int curPageCount) {
        // Changes only the text; the bar keeps its last value.
        textView.setText("总打印：第" + curPage + "页 第" + curPageCount + "份");
    }

    public void setProgress(int progress, int sucCount, String ret) {
        // Raw values, not scaled by maxProgress, are drawn against the bar max of 100: successes
        // as primary progress, attempts as secondary.
        progressBar.setProgress(sucCount);
        progressBar.setSecondaryProgress(progress);

        textView.setText("当前次数：" + progress
                + "\n成功次数：" + sucCount
                + "\n返回值：" + ret);
    }

    public void setRFID(String rifd) {
        tvRifd.setText(rifd);
    }

    public void setMaxProgress(int max) {
        maxProgress = max;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = View.inflate(activity, R.layout.dialog_progress_bar, null);
        builder.setView(view);
        // The exit button only calls the listener, so the dialog stays open until dismissDialog
        // runs.
        builder.setCancelable(false);//不允许取消
        progressBar = (ProgressBar) view.findViewById(R.id.dialog_progress_bar);
        progressBar.setProgress(0);
        progressBar.setMax(100);
        textView = (TextView) view.findViewById(R.id.tv_dialog_progress);
        tvRifd = (TextView) view.findViewById(R.id.tv_rfid);
        tv_dialog_progress_title = (TextView) view.findViewById(R.id.tv_dialog_progress_title);
        tv_dialog_progress_title.setText(mTitle);
        btn_dialog_progress = (Button) view.findViewById(R.id.btn_cancel);
        btn_dialog_progress.setOnClickListener(new View.OnClickListener() {
            //退出按钮的点击事件
            @Override
            public void onClick(View v) {
                // With no listener the button does nothing.
                if (dialogExitOnClickListener != null)
                    dialogExitOnClickListener.onClickListener();

            }
        });
        dialog = builder.create();
        dialog.show();
    }

    public void dismissDialog() {
        isPaused = false;
        dialog.dismiss();
    }

    public void post(Runnable runnable) {
        // View.post queues the runnable on the UI thread, so work from another thread can update
        // the dialog through it.
        btn_dialog_progress.post(runnable);
    }

    public void setEnable(boolean isEnable) {
        btn_dialog_progress.setEnabled(isEnable);
    }

    public interface OnPauseClickListener {
        void onClick();
    }

    public interface OnResumeClickListener {
        void onClick();
    }
}
