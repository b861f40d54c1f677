/*
 * Entry screen for test management. It offers two destinations, the sample box list and
 * send-sample requests, and forwards its whole launch extras bundle to either one. It reads the
 * project from the "project" extra; the screens it opens read their data from the same forwarded
 * bundle.
 */
package com.renmevo.yunkan.ui.test;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.test.sendsample.SendSampleMainActivity;
import com.renmevo.yunkan.util.ViewUtility;

/**
 * Description:试验管理页
 */
public class TestManagementActivity extends BackActivity {

    Project project;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_management);
        ButterKnife.bind(this);
        setBarTitle(R.string.test_manage);
        // Throws if the activity is started without extras; this screen stores the project but
        // does not use it further.
        project = (Project) getIntent().getExtras().getSerializable("project");
    }

    @OnClick({R.id.sample_rl, R.id.send_sample_rl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sample_rl:
                // The whole extras bundle is forwarded, so the "project" entry that
                // SampleBoxListActivity requires reaches it unchanged.
                ViewUtility.NavigateActivity(this, SampleBoxListActivity.class, getIntent().getExtras());//跳转样本列表
                break;
            case R.id.send_sample_rl:
                ViewUtility.NavigateActivity(this, SendSampleMainActivity.class, getIntent().getExtras());//跳转送样申请
                break;
        }
    }

}
