/*
 * Shows the about page: the title and the installed version, which Common.getVersion supplies as
 * the format argument of the about_version string.
 */
package com.renmevo.yunkan.ui.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.util.Common;

/**
 * 关于我们：the app's name and installed version.
 */
public class AboutUsActivity extends BackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setBarTitle(R.string.about_us);

        TextView versionTv = (TextView) findViewById(R.id.tv_app_version);
        versionTv.setText(getString(R.string.about_version, Common.getVersion(this)));
    }
}
