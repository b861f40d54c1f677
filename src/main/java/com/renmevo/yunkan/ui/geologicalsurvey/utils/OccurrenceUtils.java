/*
 * Turns orientation and accelerometer readings into a compass heading, a dip angle and a dip
 * direction. It uses them to rotate a compass image, move a level bubble and notify a listener.
 * initCompass builds two sensor listeners; onResume registers them and onPause removes them. Both
 * listeners write into one shared OccurrenceBean. The orientation listener stores the heading in
 * degree, and the accelerometer listener subtracts its strike from that heading, so dip direction
 * follows the latest accepted heading. Each callback first passes isCan, which drops events that
 * arrive while locked or too soon after the last accepted one.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.ui.geologicalsurvey.common.OccurrenceBean;
import com.renmevo.yunkan.ui.geologicalsurvey.view.LevelView;

import java.text.DecimalFormat;
import java.util.Locale;

public class OccurrenceUtils {
    private ImageView imgCompass;
    private Context mContext;
    //传感器管理对象
    private SensorManager manager;

    /**
     * Null until setOnListener is called; both callbacks check for null before notifying.
     */
    private onChangeDataListener occLinstener;

    /**
     * Built in initCompass but receives nothing until onResume registers it with the
     * SensorManager.
     */
    private SensorEventListener listenerDirection;
    private SensorEventListener listenerAccelerometer;
    private OccurrenceUtils instance;
    /**
     * One bean is reused and mutated by both listeners, so the listener gets the same object each
     * time with heading and dip fields possibly from different events.
     */
    private OccurrenceBean bean;
    //是否锁定数据
    public boolean isLock=false;
    //气泡监听的最大角度
    static int MAX_ANGLE = 100;
    // 标识上次角度
    private float predegree = 0;
    //上次操作时间
    private long timeDirection = 0,timeAccelerometer = 0;
    //操作间隔
    private int timeInterval=50;
    //平行气泡控件
    private LevelView levelView;
    //参数
    private float degree=0;
    /**
     * The image and level view must be non-null because the sensor callbacks use them directly; no
     * sensor is registered until onResume.
     */
    public OccurrenceUtils(Context context,ImageView img,LevelView levelView){
        this.mContext=context;
        this.imgCompass=img;
        // Each instance draws into the view passed to its own constructor.
        this.levelView=levelView;
        initCompass(context);
    }
    private void initCompass(Context context){
        bean=new OccurrenceBean();
        manager = (SensorManager) context.getSystemService(context.SENSOR_SERVICE);
        //方向传感器事件监听器
         listenerDirection = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent sensorEvent) {
                // Throttle: the field holds the time of the last accepted orientation event, and 0
                // means none yet.
                if (!isCan(timeDirection)){
                    return;
                }
                // The timestamp is stored here by the caller, which is what makes the next isCan
                // call measure the interval from this event.
                timeDirection = System.currentTimeMillis();
                // 取得当前角度
                degree = sensorEvent.values[0];
                // One decimal place, e.g. 87.26 becomes "87.3°"; the separator follows the default
                // locale.
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                bean.setAngle(decimalFormat.format(degree) + "°");
                // 创建旋转动画（反向转过degree度）
                RotateAnimation ra = new RotateAnimation(predegree, -degree,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                // 保持结束状态，旋转过程持续时间
                ra.setFillAfter(true);
                ra.setDuration(200);
                // 运行动画
                imgCompass.startAnimation(ra);
                // 保存当前角度到上次角度
                predegree = -degree;
                //气泡操作
                Bubble(sensorEvent);
                // Only the heading has changed here; dip values in the bean still come from the
                // last accelerometer event.
                if (OccurrenceUtils.this.occLinstener!=null){
                    occLinstener.onListener(bean);
                }
            }
            @Override
            public void onAccuracyChanged(Sensor sensor, int i) {

            }
        };
        //加速度传感器事件监听器
        listenerAccelerometer=new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent sensorEvent) {
                if (!isCan(timeAccelerometer)){
                    return;
                }
                timeAccelerometer = System.currentTimeMillis();
                // Gravity components along the device axes; z is widened to double for the
                // division below.
                float xValue = sensorEvent.values[0];
                float yValue = sensorEvent.values[1];
                double zValue = sensorEvent.values[2];

                //step1 compute the angle and declination
                double deg_q1 = Math.sqrt(xValue*xValue+yValue*yValue);

                double rad_dec;

                //tan(declination)=sqrt(x*x+y*y)/z
                if (zValue>0.0F)
                {
                    // Face up: e.g. x=0, y=4.9, z=8.49 gives atan(0.577), about 30°.
                    rad_dec = Math.atan(deg_q1/zValue);
                }
                else if (deg_q1>=0.0F && zValue<(-0.0F))
                {
                    // Face down: atan is negative here, so adding π puts the tilt between 90° and
                    // 180°.
                    rad_dec = Math.atan(deg_q1/zValue);
                    rad_dec += Math.PI;
                }
                else if (deg_q1>0.0F && zValue>=(-0.0F) && zValue<=0.0F)
                {
                    // Device on edge (z zero, horizontal part nonzero) means exactly 90°.
                    rad_dec = Math.PI/2.0;
                }
                //x、y、z均为0时无法计算
                else
                {
                    // All components zero: -1 rad is used as a marker, which becomes about -57.3°
                    // after conversion.
                    rad_dec = -1.0F;
                }

                rad_dec = rad_dec/Math.PI*180.0F;

                //倾角限制在0-90度
                if ( rad_dec<=90.0 ) {
                    rad_dec = rad_dec;
                }
                else if( rad_dec>90.0 ) {
                    // Folds tilts past 90° back, e.g. 120° becomes 60°, so face-down readings give
                    // the same dip as face-up.
                    rad_dec = 180.0 - rad_dec;
                }
                else {
                    rad_dec = 0.0F; // default
                }

                //strike
                double rad_strike;

                // Quadrant-aware arctangent of y/x giving a result in (-π, π]; x and y both zero
                // fall to the -1 rad marker.
                if( xValue>0.0F )
                    rad_strike = Math.atan(yValue/xValue);
                else if( yValue>=0.0F && xValue<0.0F )
                    rad_strike = Math.atan(yValue/xValue) + Math.PI;
                else if( yValue<0.0F && xValue<0.0F )
                    rad_strike = Math.atan(yValue/xValue) - Math.PI;
                else if( yValue>0.0F && xValue==0.0F )
                    rad_strike = Math.PI/2.0;
                else if( yValue<0.0F && xValue==0.0F )
                    rad_strike = -Math.PI/2.0;
                else
                    rad_strike = -1.0F;       // default

                rad_strike = rad_strike/Math.PI*180.0F;
                // Moves negative strikes into 0–360, e.g. -45° becomes 315°.
                if (rad_strike<0) {
                    rad_strike+=360;
                }
                double inclination=0;
                //算出准确的角度
                double angle=degree-rad_strike;
                if (angle>=0){
                    if (0<=angle&&angle<=90)
                        inclination=270+angle;
                    else if (angle>90&&angle<=180)
                        inclination=angle-90;
                    else if (angle>180&&angle<=360)
                        inclination=angle-90;
                    else inclination=-1;
                }else {
                    if (-180<=angle&&angle<0)
                        inclination=270+angle;
                    else if (-270<=angle&&angle<-180)
                        inclination=270+angle;
                    else if (-360<angle&&angle<-270)
                        inclination=270+angle+360;
                    else inclination=-1;
                }

                // cal turns decimal degrees into a degrees-and-minutes string with the sign
                // dropped.
                bean.setDipAngle(cal(rad_dec));
                bean.setInclination(cal(inclination));
                if (occLinstener!=null){
                    occLinstener.onListener(bean);
                    // Values are rounded to two decimals with Locale.US so the '.' separator
                    // always parses back with Double.valueOf.
                    occLinstener.onListener(Double.valueOf(String.format(Locale.US,"%.2f",rad_dec)),Double.valueOf(String.format(Locale.US,"%.2f",inclination)));
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int i) {

            }
        };
    }
    /**
     * 暂停方法
     */
    public void onPause(){
        // Stops both listeners; onResume must run again before any further updates.
        manager.unregisterListener(listenerDirection);
        manager.unregisterListener(listenerAccelerometer);
    }
    /**
     * 恢复监听器
     */
    public void onResume() {
        //方向监听器注册
        Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        // SENSOR_DELAY_GAME asks for frequent events; isCan still limits handling to one per
        // timeInterval ms per sensor.
        manager.registerListener(listenerDirection, sensor, SensorManager.SENSOR_DELAY_GAME);
        Sensor sensor1 = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        manager.registerListener(listenerAccelerometer, sensor1, SensorManager.SENSOR_DELAY_GAME);
    }
    /**
     * 平行气泡的监听角度事件
     *
     * @param event
     */
    private void Bubble(SensorEvent event) {
        float[] values = event.values;
        int sensorType = event.sensor.getType();
        int BubbleX = 0;
        int BubbleY = 0;
        boolean state = false;
        if (sensorType == Sensor.TYPE_ORIENTATION) {
            float yValues = values[SensorManager.DATA_Y];// 第二组数据：俯仰角
            float zValues = values[SensorManager.DATA_Z];// 第三组数据：横滚角
            //x,y轴圆心坐标
            int initX = (levelView.width - levelView.bubble.getWidth()) / 2;
            int initY = (levelView.Height - levelView.bubble.getHeight()) / 2;
            // 获取x的坐标位置
            if (Math.abs(zValues) <= MAX_ANGLE) {
                // 移动时的x坐标
                int x = (int) ((levelView.width - levelView.bubble.getWidth()) / 2 * zValues / MAX_ANGLE) + initX;
                BubbleX = x;
            } else if (zValues > MAX_ANGLE) {
                // Beyond the limit the bubble is pinned to an edge: positive roll to the left
                // edge, negative roll to the right.
                BubbleX = 0;
            } else {
                BubbleX = levelView.width - levelView.bubble.getWidth();
            }
            // 获取y的坐标位置
            if (Math.abs(yValues) <= MAX_ANGLE) {
                // 移动时的y坐标
                int y = (int) ((levelView.Height - levelView.bubble.getHeight()) / 2 * yValues / MAX_ANGLE) + initY;
                BubbleY = y;
            } else if (yValues > MAX_ANGLE) {
                BubbleY = levelView.Height - levelView.bubble.getHeight();
            } else {
                BubbleY = 0;
            }
            // 控制气泡在圆内
            state = isContain(BubbleX, BubbleY);
            if (state) {
                //设置颜色
                if (((initX + 20) > BubbleX) && (BubbleX > (initX - 20))
                        && ((initY + 20) > BubbleY)
                        && (BubbleY > (initY - 20))) {
                    levelView.setBubbleColor(R.drawable.bubble_blue);
                } else if (((initX + 10) > BubbleX) && (BubbleX > (initX - 10))) {
                    levelView.setBubbleColor(R.drawable.bubble_red);
                } else if (((initY + 10) > BubbleY) && (BubbleY > (initY - 10))) {
                    levelView.setBubbleColor(R.drawable.bubble_red);
                } else {
                    levelView.setBubbleColor(R.drawable.bubble_gray);
                }
                levelView.bubbleX = BubbleX;
                levelView.bubbleY = BubbleY;
            }
            // postInvalidate requests a redraw without needing to be on the UI thread.
            levelView.postInvalidate();
        }
    }
    /**
     * 判断气泡是否在圆内
     *
     * @param x
     * @param y
     * @return
     */
    private boolean isContain(int x, int y) {
        int bubbleXY = x + levelView.bubble.getWidth() / 2;
        int bubbleYX = y + levelView.bubble.getWidth() / 2;
        int RockerCircleX = levelView.width / 2;
        int RockerCircleY = levelView.width / 2;
        // 气泡中心与圆心的距离
        float d = (float) Math.sqrt((float) ((bubbleXY - RockerCircleX)
                * (bubbleXY - RockerCircleX))
                + (float) ((bubbleYX - RockerCircleY) * (bubbleYX - RockerCircleY)));
        if (d < (levelView.width - levelView.bubble.getWidth()) / 2)// 气泡位置在圆的半径内时
        {
            return true;
        } else {
            return false;
        }
    }
    /**
     * The first event (time 0) always passes, even when locked. After that, an event passes only
     * if unlocked and at least timeInterval ms have passed. The caller records the new time in its
     * own field.
     */
    private boolean isCan(long time){
        if (time==0){
            time=System.currentTimeMillis();
            return true;
        }
        if (!isLock){
            if (System.currentTimeMillis()-time>=timeInterval){//相差的时间超过规定的时间就执行
                time=System.currentTimeMillis();
                return true;
            }
        }
        return false;
    }
    /**
     * Splits the two-decimal string at the point and treats hundredths as a fraction of a degree:
     * 35.75 gives 75/100*60 = 45, so "35°45'". -57.30 gives "57°18'".
     */
    private String cal(Double i){
        String out=String.format(Locale.US,"%.2f",i);
        String result="";
        out=out.replace("-","");
        if (out.length()>3){
            String[]outs=out.split("\\.");
            //分钟
            int m=outs.length>1?(int)(Float.valueOf(outs[1])/100*60):0;
            if (outs.length>0)
                result=outs[0]+"°"+m+"'";
        }
        return result;
    }
    /**
     * The first method receives the shared bean; the second receives dip angle and dip direction
     * as numbers rounded to two decimals.
     */
    public interface onChangeDataListener{
        void onListener(OccurrenceBean bean);
        void onListener(double dipAngle,double inclination);//倾角,倾向
    }
    public boolean getLockState(){
        return isLock;
    }
    /**
     * When true, isCan rejects every event after the first, so the bean and display freeze at
     * their last values.
     */
    public void setLockState(boolean state){
        isLock=state;
    }
    public void setOnListener(onChangeDataListener listener){
        occLinstener=listener;
    }
}
