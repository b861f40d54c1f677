/*
 * Records audio to a fixed path. The start row begins recording and notes the start time, and
 * level updates drive the microphone image and an elapsed-time label. The end row stops recording,
 * runs the callback when the file exists, and closes the dialog. Closing it any other way while
 * recording stops the recorder and deletes the file. Outside touches are ignored by default here.
 */
package com.zalranor.comlib.dailog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.comlib.R;
import com.zalranor.comlib.dailog.util.AudioRecoderUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 录音Dialog
 */
public class SoundDialog extends Dialog {

    private Drawable drawable;
    private String mPath;
    private TextView mTimeTv;
    private Context mContext;
    private boolean isTouchClose = false;
    /**
     * Start time in milliseconds; it is the base for the elapsed-time label.
     */
    private long downT = 0L;
    private PublicInterface.CallBack callBack;
    private boolean isRecording = false;
    private AudioRecoderUtils mAudioRecoderUtils;

    public SoundDialog(Context context, String path, PublicInterface.CallBack callBack) {
        super(context, R.style.MenuDialogStyle);
        this.mContext = context;
        mPath = path;
        this.callBack = callBack;
    }

    private AudioRecoderUtils.OnAudioStatusUpdateListener listener =
            new AudioRecoderUtils.OnAudioStatusUpdateListener() {
        //录音中....db为当前音量大小，可以根据db来设置当前话筒钱音量图片
        @Override
        public void onUpdate(double db) {
            // The (int) cast binds to db before the multiply, so the level rises by 60 per whole
            // decibel from 3000: db 50.7 gives 50*6000/100+3000 = 6000.
            drawable.setLevel((int)db*6000/100+3000);
            mTimeTv.setText(getProgressText(System.currentTimeMillis()-downT));
        }
    };

    /**
     * Reads the elapsed milliseconds as a UTC instant and keeps only its minute and second fields.
     * For example, 75000 ms gives 01:15. Past an hour the hours are dropped, so 3675000 ms also
     * gives 01:15.
     */
    private static String getProgressText(long longTime) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        Date dt = new Date(longTime);
        calendar.setTime(dt);
        double minute = calendar.get(Calendar.MINUTE);
        double second = calendar.get(Calendar.SECOND);
        DecimalFormat df = new DecimalFormat("00"); //格式化小数
        return df.format(minute)+ ":" + df.format(second);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sound);

        initData();
        initListener();
    }

    private void initData() {
        mAudioRecoderUtils = AudioRecoderUtils.getInstance(mPath);
        //录音回调
        mAudioRecoderUtils.setOnAudioStatusUpdateListener(listener);
        // The ImageView's drawable is kept so that onUpdate can change its level.
        drawable = ((ImageView)findViewById(R.id.mp_iv)).getDrawable();
        mTimeTv = (TextView) findViewById(R.id.time_tv);
    }

    private void initListener() {
        findViewById(R.id.start_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag blocks a second start while recording; a toast is shown instead.
                if(!isRecording) {
                    //开始录音
                    mAudioRecoderUtils.startRecord();
                    isRecording = true;
                    downT = System.currentTimeMillis();
                } else {
                    Toast.makeText(mContext,"正在录音",Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.end_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //结束录音
                isRecording = false;
                mAudioRecoderUtils.stopRecord();
                // getFile returns null for a null or blank path, and exists() would then throw.
                if(getFile(mPath).exists()){
                    callBack.callback();
                    Toast.makeText(mContext,"新增了录音文件", Toast.LENGTH_SHORT).show();
                }
                dismiss();
            }
        });
    }
    @Override
    public void dismiss() {
        // Dialog.cancel(), used by the back key and by outside touches, also ends up here, so an
        // unfinished recording is stopped and its file removed.
        if(!isRecording) {
            super.dismiss();
        } else {
            mAudioRecoderUtils.stopRecord();
            deleteFile(mPath);
            super.dismiss();
        }
    }
    /**
     * 根据文件绝对路径获取文件
     */
    private File getFile(String filePath) {
        // Blank means empty after trimming, so a path made only of spaces counts as none.
        if (filePath != null && !"".equals(filePath.trim())) {
            return new File(filePath);
        }
        return null;
    }

    /**
     * 删除文件
     *
     * @param absFilePath
     *            文件绝对路径
     * @return 是否删除成功，如果文件原本就不存在，也返回true。
     */
    public boolean deleteFile(String absFilePath) {
        File file = getFile(absFilePath);
        if (file.exists()) {
            return file.delete(); // 判断是否删除成功
        }
        return true; // 如果文件原来就不存在，也返回true
    }

    public void setTouchClose(boolean isTouchClose) {
        this.isTouchClose = isTouchClose;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isTouchClose) {
            return super.onTouchEvent(event);
        } else {
            return false;
        }
    }

}
