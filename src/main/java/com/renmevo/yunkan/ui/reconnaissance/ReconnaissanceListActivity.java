/*
 * Shows one project's reconnaissance records in two tabs, a "my" page and a "whole" page. Each
 * page is a ReconnaissanceListFragment built for the same project taken from the launching Intent.
 * The new-record button passes the Intent's extras on with isEdit set to true. The map menu item
 * opens ReconnaissanceMapActivity with only the project.
 */
package com.renmevo.yunkan.ui.reconnaissance;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.adapter.MyPagerAdapter;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.util.ViewUtility;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 工程列表-踏勘空列表
 */
public class ReconnaissanceListActivity extends BackActivity {
    private Project project;

    @BindView(R.id.mTb)
    TabLayout mTb;
    @BindView(R.id.mVp)
    ViewPager mVp;

    private List<String> mTitleList;
    private List<Fragment> mFragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reconnaissance_list);
        ButterKnife.bind(this);
        // The launching Intent must carry a Serializable Project under "project"; without extras
        // this line throws, and without the key the next line does.
        project = (Project) getIntent().getExtras().getSerializable("project");
        setBarTitle(project.getNameing());
        setSubBarTitle(R.string.reconnaissance_list);
        mTitleList = new ArrayList<>();
        mTitleList.add(getString(R.string.my));
        mTitleList.add(getString(R.string.whole));

        mTb.addTab(mTb.newTab().setText(mTitleList.get(0)));
        mTb.addTab(mTb.newTab().setText(mTitleList.get(1)));

        mFragmentList = new ArrayList<>();
        // Page order must match the title order: TAG_1 with isEdit true is the "my" page, and
        // TAG_2 with isEdit false is the "whole" page.
        mFragmentList.add(ReconnaissanceListFragment.newInstance(ReconnaissanceListFragment.TAG_1, project, true));
        mFragmentList.add(ReconnaissanceListFragment.newInstance(ReconnaissanceListFragment.TAG_2, project, false));

        mVp.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), mFragmentList, mTitleList));
        mTb.setupWithViewPager(mVp);
    }
    @OnClick(R.id.btn_new)
    public void onViewClicked() {
        // Reuses the Bundle the activity was started with, so the project travels on; isEdit true
        // is written into that same Bundle before navigating.
        Bundle bundle = getIntent().getExtras();
        bundle.putBoolean("isEdit", true);
        ViewUtility.NavigateActivity(ReconnaissanceListActivity.this, ReconnaissanceNewActivity.class,bundle);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the map menu; returning true lets it be shown.
        getMenuInflater().inflate(R.menu.map,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Bundle bundle = new Bundle();
        bundle.putSerializable("project", project);
        // Only the map item navigates; every item, this one included, is still passed to the
        // superclass.
        if (id == R.id.map) {
            ViewUtility.NavigateActivity(ReconnaissanceListActivity.this, ReconnaissanceMapActivity.class, bundle);
        }
        return  super.onOptionsItemSelected(item);
    }
}
