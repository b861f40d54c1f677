/*
 * Rotates a compass image to follow the orientation sensor and reports the heading as text through
 * an optional callback. getInstance stores the view and the sensor manager in static fields and
 * builds a new listener on each call. setVisibility(VISIBLE) and onResume register that listener;
 * setVisibility(GONE) and onPause unregister it.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import java.text.DecimalFormat;

/**
 * 指南针
 *
 */
public class CompassUtils {
    /**
     * Created on the first getInstance call; every other member is static, so the latest
     * getInstance call's view and listener apply.
     */
    private static CompassUtils instance = null;
    /**
     * Last target angle, used as the start angle of the next rotation.
     */
    private static float predegree = 0;
    //上次角度标志位
    private static float preTag = 0;
    private static SensorManager manager;
    private static View imgCompass;
    private static SensorEventListener listener;
    private static DirectionCallBack callback;

    private CompassUtils() {
    }

    /**
     * Gets instance.
     *
     * @param context  the context
     * @param imgComps the img comps
     * @return the instance
     */

    public static CompassUtils getInstance(Context context, ImageView imgComps) {
        if (instance == null) {
            instance = new CompassUtils();
        }
        initCompass(context, imgComps);
        return instance;
    }

    /**
     * Gets instance with a direction callback.
     *
     * @param context   the context
     * @param imgCompss the img comps
     * @param callback  the callback
     * @return the instance
     */

    public static CompassUtils getInstance(Context context, ImageView imgCompss, final DirectionCallBack callback) {
        if (instance == null) {
            instance = new CompassUtils();
            // The callback is set only when the instance is first created, so a later call cannot
            // replace it, and if the first call used the two-argument overload the callback stays
            // null.
            CompassUtils.callback = callback;
        }
        initCompass(context, imgCompss);
        return instance;
    }

    /**
     * 初始化
     *
     * @param context     上下文
     * @param imgCompssre 指南针
     */
    private static void initCompass(Context context, View imgCompssre) {
        imgCompass = imgCompssre;
        // initCompass must run before setVisibility, onPause or onResume, because those methods
        // use manager and listener.
        manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        listener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // values[0] is the azimuth in degrees; negating it turns the image against the
                // heading.
                float degree = -event.values[0];
                // Pivots at the image's centre and animates from the previous angle to the new
                // one.
                RotateAnimation anim = new RotateAnimation(predegree, degree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                anim.setDuration(200);
                // Keeps the image at the end angle after the 200 ms animation.
                anim.setFillAfter(true);
                imgCompass.startAnimation(anim);
                predegree = degree;
                //只取整数部分
                if ((int) preTag != (int) Math.abs(predegree)) {
                    preTag = Math.abs(predegree);
                    DecimalFormat myformat = new DecimalFormat("0.0");
                    if (callback != null) {
                        callback.callback(myformat.format(preTag) + "°");
                    }
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
    }

    /**
     * 计算经纬度的格式
     *
     * @param latitude 纬度
     * @return 格式化字符串
     */
    private static String cal(Double latitude) {
        int lati_du = 0;
        int lati_fen;
        String orderLinStr = "";
        // Keeps two decimals and drops the sign; the hundredths become minutes, so 30.50 gives
        // "50", then 50 / 100 * 60 = 30 and the result "30°30'".
        String orderLinStrs = String.format("%.2f", latitude);
        orderLinStrs = orderLinStrs.replace("-", "");
        if (orderLinStrs.length() > 3) {
            String[] xy = orderLinStrs.split("\\.");
            if (xy != null && xy.length > 1) {
                lati_fen = (int) (Float.valueOf(xy[1]) / 100 * 60);
                lati_du = lati_fen;
            }
            if (xy != null && xy.length > 0) {
                orderLinStr = xy[0] + "°" + lati_du + "'";
            }
        }
        return orderLinStr;
    }

    /**
     * Sets visibility.
     *
     * @param displayStatus the display status
     */
    public void setVisibility(int displayStatus) {
        // Returns early when the image already has the requested visibility, so the listener is
        // not registered twice.
        if (displayStatus == imgCompass.getVisibility()) {
            return;
        }
        // Only GONE and VISIBLE are handled; INVISIBLE leaves the view and the sensor unchanged.
        if (displayStatus == View.GONE) {
            manager.unregisterListener(listener);
            imgCompass.clearAnimation();
            imgCompass.setVisibility(displayStatus);
        } else if (displayStatus == View.VISIBLE) {
            Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            manager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_GAME);
            imgCompass.setVisibility(displayStatus);
        }
    }

    /**
     * On pause.
     */
    public void onPause() {
        // Unregisters regardless of visibility; onResume registers again even while the image is
        // hidden.
        manager.unregisterListener(listener);
    }

    /**
     * On resume.
     */
    public void onResume() {
        Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        manager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    /**
     * The interface Direction call back.
     */
    public interface DirectionCallBack {
        /**
         * Callback.
         *
         * @param str the str
         */
        void callback(String str);
    }
}
