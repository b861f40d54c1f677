package com.zalranor.comlib.dailog.util;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

/**
 * 录音：records the microphone to the given file (AAC in an MPEG-4 container) and reports the
 * loudness in dB about ten times a second while recording.
 */
public class AudioRecoderUtils {

    public interface OnAudioStatusUpdateListener {
        /**
         * @param db 当前音量（分贝）
         */
        void onUpdate(double db);
    }

    private static final int UPDATE_INTERVAL_MS = 100;

    private final String filePath;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private OnAudioStatusUpdateListener listener;

    private final Runnable updateVolume = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) {
                return;
            }
            int amplitude = recorder.getMaxAmplitude();
            double db = amplitude > 1 ? 20 * Math.log10(amplitude) : 0;
            if (listener != null) {
                listener.onUpdate(db);
            }
            handler.postDelayed(this, UPDATE_INTERVAL_MS);
        }
    };

    private AudioRecoderUtils(String filePath) {
        this.filePath = filePath;
    }

    public static AudioRecoderUtils getInstance(String filePath) {
        return new AudioRecoderUtils(filePath);
    }

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener listener) {
        this.listener = listener;
    }

    public void startRecord() {
        if (recorder != null) {
            return;
        }
        File file = new File(filePath);
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            handler.post(updateVolume);
        } catch (IOException | RuntimeException e) {
            release();
            // Could not start (no microphone permission, microphone busy): no file at filePath
            // tells the caller that nothing was recorded.
            file.delete();
        }
    }

    /**
     * 结束录音；录音文件保留在 filePath
     */
    public void stopRecord() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopped before any audio was captured: the file holds nothing usable.
            new File(filePath).delete();
        }
        release();
    }

    private void release() {
        handler.removeCallbacks(updateVolume);
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
