package com.renmevo.yunkan.ui.setting;

import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.util.SPUtil;

/**
 * 自动上传设置。Each switch writes its preference at once: auto_upload (upload right after saving)
 * and auto_upload_record (+ _wifi) are read by the record, control-point and boundary-line editors;
 * auto_upload_image/_video (+ _wifi) by UploadService, which holds files back for Wi-Fi. Defaults
 * are the ones the record editors and UploadService read with.
 */
public class AutoUploadSetActivity extends BackActivity {
    private SwitchCompat autoUploadSwitch;
    private SwitchCompat recordSwitch;
    private SwitchCompat recordWifiSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_upload_set);
        setBarTitle("自动上传设置");

        autoUploadSwitch = bind(R.id.auto_upload_switch, "auto_upload", true);
        recordSwitch = bind(R.id.auto_upload_record_switch, "auto_upload_record", true);
        recordWifiSwitch = bind(R.id.auto_upload_record_wifi_switch, "auto_upload_record_wifi", false);
        bind(R.id.auto_upload_image_switch, "auto_upload_image", true);
        bind(R.id.auto_upload_image_wifi_switch, "auto_upload_image_wifi", true);
        bind(R.id.auto_upload_video_switch, "auto_upload_video", true);
        bind(R.id.auto_upload_video_wifi_switch, "auto_upload_video_wifi", true);
        updateEnabled();
    }

    private SwitchCompat bind(int id, final String key, boolean defaultValue) {
        SwitchCompat switchCompat = findViewById(id);
        switchCompat.setChecked((boolean) SPUtil.get(this, key, defaultValue));
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPUtil.put(AutoUploadSetActivity.this, key, isChecked);
                updateEnabled();
            }
        });
        return switchCompat;
    }

    /**
     * The record switches only matter while automatic upload is on.
     */
    private void updateEnabled() {
        if (autoUploadSwitch == null || recordSwitch == null || recordWifiSwitch == null) return;
        recordSwitch.setEnabled(autoUploadSwitch.isChecked());
        recordWifiSwitch.setEnabled(autoUploadSwitch.isChecked() && recordSwitch.isChecked());
    }
}
