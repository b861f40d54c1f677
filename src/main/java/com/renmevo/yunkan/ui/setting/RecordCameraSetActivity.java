/*
 * Lets the user choose one of three default photo sharpness levels, stored as an int under the
 * "definition" key through SPUtil. onCreate checks the radio button that matches the stored value,
 * which defaults to FLAG_B. The confirm button saves whichever button is checked and then closes
 * the screen.
 */
package com.renmevo.yunkan.ui.setting;

import android.os.Bundle;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.util.SPUtil;

public class RecordCameraSetActivity extends BackActivity {
    @BindView(R.id.radioBtn1)
    RadioButton radioBtn1;
    @BindView(R.id.radioBtn2)
    RadioButton radioBtn2;
    @BindView(R.id.radioBtn3)
    RadioButton radioBtn3;
    /**
     * The stored values 0, 1 and 2 correspond to radioBtn1, radioBtn2 and radioBtn3 in that order.
     */
    public static final int FLAG_B = 0;
    public static final int FLAG_G = 1;
    public static final int FLAG_Y = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_camera_set);
        ButterKnife.bind(this);
        setBarTitle(R.string.choose_default_photo_sharpness);
        // The cast requires the stored value to be an integer; a stored number outside 0–2 leaves
        // every button unchecked.
        int definition = (int) SPUtil.get(this, "definition",FLAG_B);
        if (definition==FLAG_B){
            radioBtn1.setChecked(true);
        }else if (definition==FLAG_G){
            radioBtn2.setChecked(true);
        }else if (definition==FLAG_Y){
           radioBtn3.setChecked(true);
        }
    }

    @OnClick(R.id.btn_login)
    public void onViewClicked() {
        // If no button is checked, nothing is written, but the screen still closes.
        if (radioBtn1.isChecked()){
            SPUtil.put(this,"definition",FLAG_B);
        }else if (radioBtn2.isChecked()){
            SPUtil.put(this,"definition",FLAG_G);
        }else if (radioBtn3.isChecked()){
            SPUtil.put(this,"definition",FLAG_Y);
        }
        finish();
    }
}
