/*
 * Toggles the device flashlight through FlashLightManager when the light image is tapped, swapping
 * the image between on and off icons. The manager is created and initialised in onCreate before
 * any tap can reach it, and onDestroy turns the light off if it is still on.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.geologicalsurvey.utils.FlashLightManager;

public class FlashlightActivity extends BackActivity {
    private ImageView mLightImg;

    private FlashLightManager mManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flashlight);
        ButterKnife.bind(this);
        setBarTitle("手电筒");

        mLightImg=findViewById(R.id.light_img);

        mManager=new FlashLightManager(this);
        mManager.init();
    }

    @Override
    protected void onDestroy() {
        // Turning the light off on exit keeps it from staying lit after the screen is gone.
        if(mManager.isTurnOnFlash()){
            mManager.turnOff();
        }
        super.onDestroy();
    }

    @OnClick(R.id.light_img)
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.light_img:
                // The manager's own state decides the direction, so the icon follows the light
                // rather than a separate flag.
                if(mManager.isTurnOnFlash()){
                    mManager.turnOff();
                    mLightImg.setImageResource(R.drawable.light_off);
                }else {
                    mManager.turnOn();
                    mLightImg.setImageResource(R.drawable.light_on);
                }
                break;
        }
    }
}
