/*
 * Shows a project's progress as a four-part bar with percentage labels, above a pager of four
 * BarChartProgressFragment pages, one per period tab. onCreate binds the views and reads the
 * Project from the launching intent, then builds the pager, whose fragments are created with that
 * project's ID. The SegmentView tabs and the ViewPager keep each other in step through two
 * listeners. setTotalLineBarView fills the bar and labels from four counts and keeps their sum in
 * totalNum, which blocks later redraws once a nonzero total is shown.
 */
package com.renmevo.yunkan.ui.project;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.adapter.MyPagerAdapter;
import com.renmevo.yunkan.db.HoleInfoDao;
import com.renmevo.yunkan.model.HoleRecordStatisticsModel;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.view.LineBarView;
import com.renmevo.yunkan.view.SegmentView;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProjectBarChartActivity extends BackActivity {
    @BindView(R.id.line_bar_view)
    LineBarView lineBarView;
    @BindView(R.id.segmentView)
    SegmentView segmentView;
    @BindView(R.id.mVp)
    ViewPager mVp;
    @BindView(R.id.tv_completed)
    TextView tvCompleted;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.tv_unopened)
    TextView tvUnopened;
    @BindView(R.id.tv_unable)
    TextView tvUnable;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.content_ll)
    LinearLayout contentLl;
    @BindView(R.id.emptyView)
    TextView emptyView;
    List<HoleRecordStatisticsModel> allList = new ArrayList<>();
    HoleInfoDao holeInfoDao;
    Project project;
    /**
     * Sum of the four counts from the first call to setTotalLineBarView with a nonzero total; it
     * stays 0 until then and acts as a one-shot guard.
     */
    int totalNum;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_bar_chart);

        ButterKnife.bind(this);

        setBarTitle("项目进度");

        // The intent must carry extras with a Serializable Project under "project";
        // setBarChartProgressFragment reads its ID, so a missing project fails there.
        project = (Project) getIntent().getExtras().getSerializable("project");
        holeInfoDao = new HoleInfoDao(this);


        // Must run after project is set, because the pager fragments are created with
        // project.getProjectID().
        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
    }

    private void initView() {
        contentLl.setVisibility(View.VISIBLE);

        setBarChartProgressFragment();
    }

    public void setTotalLineBarView(int completeNum, int progressNum, int unOpenNum, int unableNum) {
        // Only the first call with a nonzero total has effect; a zero total leaves totalNum at 0,
        // so a later call can still fill the chart.
        if(totalNum!=0) return;
        int total = completeNum + progressNum + unOpenNum + unableNum;
        totalNum =total;
        // With all counts zero the content keeps its space but is hidden and the empty message
        // shows; returning here also avoids dividing by a zero total below.
        if(total==0){
            contentLl.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        contentLl.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // Float division gives each count's share; counts 3, 1, 0, 0 give total 4 and ratios 0.75,
        // 0.25, 0 and 0, which sum to 1.
        float completeRatio = (completeNum / (float) total);
        float progressRatio = (progressNum / (float) total);
        float unOpenRatio = (unOpenNum / (float) total);
        float unableRatio = (unableNum / (float) total);
        lineBarView.setData(Arrays.asList(completeRatio, progressRatio, unOpenRatio,unableRatio));
        lineBarView.startAnima();

        // Each label is its name, the share as a percentage to one decimal, then the raw count in
        // parentheses; with the counts above this one ends in 75.0%(3).
        tvCompleted.setText("已完成" + String.format("%.1f",completeRatio*100) + "%(" + completeNum + ")");
        tvProgress.setText("进行中" + String.format("%.1f",progressRatio*100) + "%(" + progressNum + ")");
        tvUnopened.setText("未开孔" + String.format("%.1f",unOpenRatio*100) + "%(" + unOpenNum + ")");
        tvUnable.setText("无法施工" + String.format("%.1f",unableRatio*100) + "%(" + unableNum + ")");

        titleTv.setText("项目总进度(" + totalNum + ")");
    }

    private void setBarChartProgressFragment() {
        List<String> mTitles = new ArrayList<>();
        mTitles.add("日");
        mTitles.add("周");
        mTitles.add("月");
        mTitles.add("自定义");
        List<Fragment> fragments = new ArrayList<>();
        // The first argument is the page index matching the tab title at the same position, so
        // titles and fragments must be added in the same order.
        fragments.add(BarChartProgressFragment.newInstance(0, project.getProjectID()));
        fragments.add(BarChartProgressFragment.newInstance(1, project.getProjectID()));
        fragments.add(BarChartProgressFragment.newInstance(2, project.getProjectID()));
        fragments.add(BarChartProgressFragment.newInstance(3, project.getProjectID()));

        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), fragments, mTitles);

        mVp.setAdapter(adapter);
        mVp.setOffscreenPageLimit(2);
        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                segmentView.setSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        segmentView.setOrientation(LinearLayout.HORIZONTAL);
        segmentView.setTabs(mTitles);
        segmentView.setOnItemCheckedListener(new SegmentView.OnItemCheckedListener() {
            @Override
            public void onCheck(RadioButton radioButton, int position, String label) {
                // Tapping a tab scrolls the pager with animation; with onPageSelected above, tab
                // and page follow each other in both directions.
                mVp.setCurrentItem(position,true);
            }
        });
        segmentView.setSelected(0);

    }

}
