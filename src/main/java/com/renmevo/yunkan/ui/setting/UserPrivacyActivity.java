/*
 * Shows the privacy policy page in a WebView under the back-enabled title bar of BackActivity.
 */
package com.renmevo.yunkan.ui.setting;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.ui.BackActivity;

/**
 * 用户隐私政策
 */
public class UserPrivacyActivity extends BackActivity{
    @BindView(R.id.webView)
    WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_privacy);
        // Binding must follow setContentView so the webView field can be found in the inflated
        // layout.
        ButterKnife.bind(this);
        setBarTitle("隐私政策");
        webView.loadUrl("https://company.example/H5/PrivacyPolicy");
    }
}
