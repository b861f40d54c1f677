/*
 * Shows a project's sample shipments in two swipeable tabs, in transit first and delivered second,
 * and opens the edit screen to add one. onCreate sets the layout and binds the views before
 * initView reads mTb and mVp. It also needs the launching intent to carry a serializable Project
 * under "project", and both tab fragments receive that project's ID.
 */
package com.renmevo.yunkan.ui.test.sendsample;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.adapter.MyPagerAdapter;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.ui.BackActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 送样主页
 */
public class SendSampleMainActivity extends BackActivity {
    @BindView(R.id.mTb)
    TabLayout mTb;
    @BindView(R.id.mVp)
    ViewPager mVp;
    Project project;
    SampleDeliveredFragment deliveredFragment;
    SampleTransportFragment transportFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_sample_main);
        ButterKnife.bind(this);
        setBarTitle(R.string.delivery_sample);
        project = (Project) getIntent().getExtras().getSerializable("project");
        initView();
    }

    /**
     * titles and fragments are filled in the same order, so index 0 pairs the transit label with
     * transportFragment and index 1 pairs the delivered label with deliveredFragment.
     */
    private void initView() {
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.transit));
        titles.add(getString(R.string.delivered));
        mTb.setTabMode(TabLayout.MODE_FIXED);

        List<Fragment> fragments = new ArrayList<>();
        transportFragment = SampleTransportFragment.newInstance(project.getProjectID());
        fragments.add(transportFragment);
        deliveredFragment = SampleDeliveredFragment.newInstance(project.getProjectID());
        fragments.add(deliveredFragment);

        mVp.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragments, titles));
        // This runs after setAdapter so TabLayout builds its tabs from the adapter's pages and
        // keeps tab taps and swipes in step.
        mTb.setupWithViewPager(mVp);

    }

    /**
     * Passes the same project on to the edit screen.
     */
    @OnClick(R.id.add_btn)
    public void onClick() {
        SendSampleEditActivity.actionStart(this, project);
    }
}
