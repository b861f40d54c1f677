/*
 * Compass screen: an OccurrenceUtils helper drives the compass image and level view and calls back
 * with an azimuth bean, and separately with a dip angle plus a raw dip direction. The second
 * callback adds the user's offset mIntTrend, wraps the result into 0–360, derives the strike in
 * 0–180 and writes all three values to text views. The offset is edited through the setting button
 * and kept in preferences under trend_data. When the screen is started with one of two string
 * extras, the ok button returns the displayed values to the caller.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.geologicalsurvey.common.OccurrenceBean;
import com.renmevo.yunkan.ui.geologicalsurvey.utils.OccurrenceUtils;
import com.renmevo.yunkan.ui.geologicalsurvey.view.LevelView;
import com.renmevo.yunkan.util.ToastUtil;
import com.zalranor.utils.PreferencesUtil;

public class OccurrenceActivity extends BackActivity {

    private ImageView mCcompassA;
    private OccurrenceUtils mCompass;
    private OccurrenceUtils.onChangeDataListener occLinstener;
    private TextView mTvAngle;
    private TextView mTvInc;
    private TextView mTvDipAngle;
    private TextView mTrend;
    private EditText mEt;
    private TextView mTrendSet;
    private LevelView levelView;
    /**
     * Offset in degrees added to every dip-direction reading; the setting branch accepts only -179
     * to 179, while a restored value is used as stored.
     */
    private int mIntTrend = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_occurrence);
        ButterKnife.bind(this);
        setBarTitle("罗盘信息");
        initView();
        initData();
        initListener();
    }

    private void initView() {
        levelView = (LevelView) findViewById(R.id.levelview);
        mCcompassA = (ImageView) findViewById(R.id.compass_a);
        mTvAngle = (TextView) findViewById(R.id.angle);
        mTvInc = (TextView) findViewById(R.id.inclination);
        mTvDipAngle = (TextView) findViewById(R.id.dip_angle);
        mTrend = (TextView) findViewById(R.id.trend);
        mEt = (EditText) findViewById(R.id.deviation);  // 设置偏差值
        mTrendSet = (TextView) findViewById(R.id.setting);//确认
    }

    private void initData() {
        String tag = getIntent().getStringExtra("赤平投影");
        // Either extra makes the ok button visible, and the 产状 case also relabels it; with
        // neither, the button keeps its layout state.
        if (!TextUtils.isEmpty(tag)) {
            findViewById(R.id.ok).setVisibility(View.VISIBLE);
        } else {
            String tag2 = getIntent().getStringExtra("产状");
            if (!TextUtils.isEmpty(tag2)) {
                ((TextView)findViewById(R.id.ok)).setText("返回产状");
                findViewById(R.id.ok).setVisibility(View.VISIBLE);
            }
        }

        // Restores the saved offset into both the input field and mIntTrend, so readings use it
        // before any tap on setting.
        String trend_data = PreferencesUtil.getStringValue(this, "trend_data", "");
        if (!TextUtils.isEmpty(trend_data)) {
            mEt.setText(trend_data);
            mIntTrend = Integer.valueOf(trend_data);
        }

        // Built after initView because it takes the compass image and level view; initListener
        // then needs this instance.
        mCompass = new OccurrenceUtils(this, mCcompassA, levelView);
    }

    private void initListener() {
        occLinstener = new OccurrenceUtils.onChangeDataListener() {
            @Override
            public void onListener(OccurrenceBean occ) {
                // 方位角
                mTvAngle.setText("方位角：" + occ.getAngle());
            }

            @Override
            public void onListener(double inclina0, double inclina) {
                double trend = inclina + mIntTrend;
                //倾向
                if (mIntTrend >= 0) {
                    if (trend >= 360 && trend < mIntTrend + 360) {
                        trend = trend - 360;
                    }
                } else if (mIntTrend < 0) {
                    if (trend >= mIntTrend && trend < 0.0) {
                        trend = 360 + trend;
                    }
                }
                //走向
                double trend_walk = 0;
                // 走向 （0，180）
                if (trend >= 90 && trend < 270) {
                    trend_walk = trend - 90;
                }
                if (trend >= 0 && trend < 90) {
                    trend_walk = trend + 90;
                }
                if (trend >= 270 && trend < 360) {
                    trend_walk = trend - 270;
                }
                // The ok branch parses these texts back, so their labels and ° suffix must stay in
                // step with the strings stripped there.
                mTrend.setText("走向：" + String.format("%.2f", trend_walk) + "°");
                //倾角
                mTvDipAngle.setText("倾角：" + String.format("%.2f", inclina0) + "°");
                //倾向
                mTvInc.setText("倾向：" + String.format("%.2f", trend) + "°");
            }
        };
        mCompass.setOnListener(occLinstener);
    }

    @OnClick({R.id.compass_c, R.id.ok, R.id.setting})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.compass_c:
                // Tapping the compass flips the helper's lock state.
                mCompass.setLockState(!mCompass.getLockState());
                break;
            case R.id.setting://设置
                String deviation = mEt.getText().toString();
                // An empty field resets the offset to 0 and clears the saved value.
                if (TextUtils.isEmpty(deviation)) {
                    mIntTrend = 0;
                    PreferencesUtil.setStringValue(this, "trend_data", "");
                    ToastUtil.showShort("设置成功");
                } else {
                    try {
                        int setDegress = (int) Integer.valueOf(deviation);
                        // With minus never negative, the check accepts -179 to 179; e.g. 200 or
                        // -180 is rejected, as is any text Integer.valueOf cannot parse.
                        int minus = Math.abs(setDegress);
                        if (minus > -180 && minus < 180) {
                            // Only a valid value replaces the offset and is saved; it applies from
                            // the next sensor callback.
                            mIntTrend = setDegress;

                            PreferencesUtil.setStringValue(this, "trend_data", mIntTrend + "");
                            ToastUtil.showShort("设置成功");
                        } else {
                            ToastUtil.showShort("参数错误");
                        }
                    } catch (Exception e) {
                        ToastUtil.showShort("参数错误");
                    }
                }
                break;
            case R.id.ok:
                // The 赤平投影 caller gets a two-string array under qxqj, dip direction then dip
                // angle, each the text between the label and °, e.g. 倾向：123.45° → 123.45.
                String tag = getIntent().getStringExtra("赤平投影");
                if (!TextUtils.isEmpty(tag)) {
                    Intent intent = new Intent();
                    String trend = mTvInc.getText().toString();
                    String[] pars = {trend.replace("倾向：", "").split("°")[0],
                            mTvDipAngle.getText().toString().replace("倾角：", "").split("°")[0]};
                    intent.putExtra("qxqj", pars);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    // The 产状 caller gets strike, dip direction and dip angle as three separate
                    // extras with label and ° removed; with neither extra the tap does nothing.
                    String str = getIntent().getStringExtra("产状");
                    if (!TextUtils.isEmpty(str)) {
                        Intent intent = new Intent();
                        String dip = mTrend.getText().toString().replace("走向：","").replace("°","");
                        String trend = mTvInc.getText().toString().replace("倾向：", "").replace("°", "");
                        String angle = mTvDipAngle.getText().toString().replace("倾角：", "").replace("°", "");
                        intent.putExtra("走向",dip);
                        intent.putExtra("倾向",trend);
                        intent.putExtra("倾角",angle);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        // Forwards pause to the compass helper before the superclass call, as onResume does for
        // resume.
        mCompass.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mCompass.onResume();
        super.onResume();
    }
}
