/*
 * Plays a tone and, when asked, vibrates to signal one of three alert kinds. Each kind carries its
 * tone and a length in milliseconds, and that length is used for both the sound and the vibration.
 * The ToneGenerator is created on the first tone and kept until close() releases it.
 */
package com.renmevo.yunkan.ui.staticexploration;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * 提示音与振动：试验中连接成功、连接断开和数据报警时提醒操作人员。
 */
public class BeepAndVibrateManager {

    /**
     * 提示类型
     */
    public enum BeepState {
        /**
         * 蓝牙连接成功：一声短音
         */
        connect_success(ToneGenerator.TONE_PROP_ACK, 200),
        /**
         * 蓝牙连接断开：一声长音
         */
        connect_break(ToneGenerator.TONE_SUP_ERROR, 800),
        /**
         * 数据超过报警值
         */
        data_alert(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 1000);

        final int tone;
        /**
         * This is used as both the tone length and the vibration length; for example, data_alert
         * sounds and vibrates for 1000 ms.
         */
        final int durationMs;

        BeepState(int tone, int durationMs) {
            this.tone = tone;
            this.durationMs = durationMs;
        }
    }

    private final Activity activity;
    private ToneGenerator toneGenerator;

    public BeepAndVibrateManager(Activity activity) {
        this.activity = activity;
        // Lets the hardware volume keys adjust the music stream, which is the same stream the
        // tones play on.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    /**
     * 播放提示音
     */
    public void startMedia(BeepState state) {
        try {
            if (toneGenerator == null) {
                // Created on first use. If construction or startTone throws, the field goes back
                // to null, so the next call tries again.
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
            }
            toneGenerator.startTone(state.tone, state.durationMs);
        } catch (RuntimeException e) {
            // No audio output available: the alert stays silent.
            toneGenerator = null;
        }
    }

    /**
     * 播放提示音并振动
     */
    public void startMediaAndVibrator(BeepState state) {
        startMedia(state);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            // Vibrates only when the device has a vibrator. The tone has already started, so sound
            // and vibration run together.
            vibrator.vibrate(state.durationMs);
        }
    }

    public void close() {
        if (toneGenerator != null) {
            // Once released, the generator is dropped, so a later startMedia builds a new one.
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
