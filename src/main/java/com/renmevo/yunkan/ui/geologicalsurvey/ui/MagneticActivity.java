/*
 * Shows live magnetic-field readings. A magnetic-field sensor listener computes the field
 * magnitude from the three axis values. It feeds that magnitude to the wave view as a percentage
 * and a blended color, prints each axis, and beeps and vibrates when the magnitude exceeds 100.
 * initData registers the listener only when the device has that sensor; otherwise the screen
 * closes. onDestroy unregisters the listener and frees the sound pool.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.ui;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.geologicalsurvey.view.WaveLoadingView;
import com.renmevo.yunkan.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.HashMap;

public class MagneticActivity extends BackActivity {
	private SensorManager sm = null;
	private Vibrator myVibrator;

	private SoundPool mySoundPool = null;
	private HashMap<Integer,Integer> mySoundPMap = null;
	private DecimalFormat m_DecimalFormat = null;

	private DecimalFormat m_DecimalFormat2 = null;

	private WaveLoadingView mWaveLoadingView;
	// 颜色条的颜色与对应位置
	public static final int[] PICKCOLORBAR_COLORS = new int[]{
			-14957124,
			-14957177,
			-14957230,
			-14957265,
			-11483877,
			-8600293,
			-4537061,
			-3835365,
			-3856357};

	/**
	 * Stop offsets matched by index to the colors above; both arrays have nine entries and the
	 * positions rise from 0 to 1, which getColor's search relies on.
	 */
	public static final float[] PICKCOLORBAR_POSITIONS = new float[]{
			0.00f,0.10f,0.20f,0.30f,0.50f,0.65f,0.80f,0.90f,1.00f
	};

	private TextView mX_tv;
	private TextView mY_tv;
	private TextView mZ_tv;
	private SensorEventListener SEListener = new SensorEventListener(){
		public void onSensorChanged(final SensorEvent e) {
			if (e.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
				float[] floats = e.values;
				float x = floats[0];
				float y = floats[1];
				float z = floats[2];
				// 计算磁场强度
				float intensity = (float) Math.sqrt(x * x + y * y + z * z);

				mWaveLoadingView.setPercent((int) intensity);
				// Scales the magnitude to a 0–1 color offset rounded to two decimals, e.g. 47.3 →
				// 0.473 → 47 → 0.47; a magnitude of 100 or more gives 1 or more, which picks the
				// last color.
				float f = Math.round((intensity / 100) * 100) / 100f;
				int color1 = getColor(f);
				mWaveLoadingView.setColor(color1);
				// Checked on every sensor event, so a field that stays above 100 beeps and
				// vibrates again with each new reading.
				if((int) intensity > 100) {
					playSound(1);
				}
				mX_tv.setText("X:" + m_DecimalFormat2.format(x));
				mY_tv.setText("Y:" + m_DecimalFormat2.format(y));
				mZ_tv.setText("Z:" + m_DecimalFormat2.format(z));
			}
		}

		public void onAccuracyChanged( Sensor s, int accuracy ){}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_metaldetect);
		ButterKnife.bind(this);
		setBarTitle("磁场感应");
		initView();
		initData();
	}

	private void initView() {
		mX_tv = (TextView) findViewById(R.id.x_tv);
		mY_tv = (TextView) findViewById(R.id.y_tv);
		mZ_tv = (TextView) findViewById(R.id.z_tv);
		mWaveLoadingView = (WaveLoadingView) findViewById(R.id.waveLoading);
	}

	private void initData() {
		// Assigned before the sensor check, so onDestroy can still unregister after the early
		// finish below.
		sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// 设备没有磁场传感器
		if (sm.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) == null){
			ToastUtil.showShort("很抱歉,当前使用的设备中【磁场传感器】不可用!无法使用本功能!");
			finish();
			return;
		}
		m_DecimalFormat= new DecimalFormat("#");
		// One decimal place for the axis labels, e.g. 12.345 prints as 12.3.
		m_DecimalFormat2 = new DecimalFormat("0.0");
		sm.registerListener(SEListener, sm.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_NORMAL);
	}

	private void playSound(int type){
		// Any failure in loading, playing or vibrating is swallowed, so the readings keep
		// updating.
		try{
			// The pool and its id map are built on first use; the pool plays at most one stream,
			// and the clip is stored under key 1, the only type passed in this class.
			if(mySoundPool == null){
				mySoundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
				mySoundPMap = new HashMap<Integer, Integer>();
				mySoundPMap.put(1, mySoundPool.load(this, R.raw.bbmsg, 1));

			}
			mySoundPool.play(mySoundPMap.get(type), 1, 1, 0 ,0, 1);
			if(myVibrator == null){
				myVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			}
			// Vibration length is type seconds, so type 1 vibrates for 1000 ms.
			myVibrator.vibrate(type * 1000);

		}catch(Exception e){
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		sm.unregisterListener(SEListener);
		if (mySoundPool != null) {
			mySoundPool.release();
			mySoundPool = null;
		}
	}

	/**
	 * Finds the first stop whose position is not below offset and blends it with the previous stop
	 * by the offset's share of that gap. E.g. 0.47 lies between 0.30 and 0.50, giving ratio 0.85
	 * between the fourth and fifth colors. Offsets at or below 0 return the first color, and
	 * offsets at or above 1 return the last.
	 */
	public int getColor(float offset) {
		int length = mColorArr.length;
		if (offset >= 1) return mColorArr[length-1];
		for(int i=0; i<length; i++) {
			if (offset <= mColorPosition[i]) {
				if (i == 0) {
					return mColorArr[i];
				}
				else {
					return getColorFrom(mColorArr[i-1], mColorArr[i], getAreaRadio(offset, mColorPosition[i-1], mColorPosition[i]));
				}
			}
		}
		return -1;
	}
	/**
	 * Initialized at construction like any field, so their place after getColor does not matter.
	 */
	private   int[]  mColorArr = PICKCOLORBAR_COLORS;
	private float[] mColorPosition = PICKCOLORBAR_POSITIONS;
	public   int getColorFrom(int startColor, int endColor, float radio) {


		int redStart = Color.red(startColor);
		int blueStart = Color.blue(startColor);
		int greenStart = Color.green(startColor);
		int redEnd = Color.red(endColor);
		int blueEnd = Color.blue(endColor);
		int greenEnd = Color.green(endColor);

		// Each channel moves linearly from start to end and +0.5 rounds to nearest, e.g. red 0→100
		// at ratio 0.856 gives 86.1, stored as 86; alpha is always 255.
		int red = (int)(redStart + ((redEnd - redStart) * radio + 0.5));
		int greed = (int)(greenStart + ((greenEnd - greenStart) * radio + 0.5));
		int blue = (int)(blueStart + ((blueEnd - blueStart) * radio + 0.5));
		return Color.argb(255, red, greed, blue);
	}

	public  float getAreaRadio(float offset, float start, float end) {
		return (offset - start) / (end - start);
	}
}
