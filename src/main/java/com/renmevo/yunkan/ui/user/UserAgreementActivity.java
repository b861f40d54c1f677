/*
 * Shows the service agreement from the bundled asset agreement.html in a WebView under a fixed
 * title, laid out as a single column and zoomed out to fit the page width.
 */
package com.renmevo.yunkan.ui.user;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.ui.BackActivity;

public class UserAgreementActivity extends BackActivity {

    @BindView(R.id.webView)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        ButterKnife.bind(this);
        setBarTitle("云勘平台服务协议");

        webView.loadUrl("file:///android_asset/agreement.html");
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
    }
}
