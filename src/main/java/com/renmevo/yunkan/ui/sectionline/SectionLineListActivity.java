/*
 * Hosts two SectionLineFragment tabs for one project, the user's own lines and all project lines,
 * in a ViewPager tied to a TabLayout under a shared search box. Search, clearing the box and a
 * successful return from the edit screen are passed to both fragments. refreshFragments makes both
 * fragments resync from the server. The project must come in the launching intent's extras.
 */
package com.renmevo.yunkan.ui.sectionline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.adapter.FragmentTitleAdapter;
import com.renmevo.yunkan.util.ActivityNavigator;
import com.renmevo.yunkan.util.ConvertUtils;
import com.renmevo.yunkan.util.LogUtils;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.ui.BackActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class SectionLineListActivity extends BackActivity {

  @BindView(R.id.searchEdt)
  EditText searchEdt;
  @BindView(R.id.mTb)
  TabLayout mTb;
  @BindView(R.id.mVp)
  ViewPager mVp;
  @BindView(R.id.mbtNew)
  Button mbtNew;
  SectionLineFragment ownLinesFragment,allLinesFragment; //当前登录用户自己领的线，以及所有项目人员领的线

  private List<Fragment> fragments;
  private List<String> titles;
  private Project project;

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    LogUtils.debug("Fragment--->onActivityResult");

    // Code 100 is used by both the fragments' edit page and onViewClicked. Only RESULT_OK reloads,
    // and the reload is local, with no server sync.
    if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
      //刷新列表

      if (ownLinesFragment != null) {
        ownLinesFragment.reloadLocalList();

      }

      if (allLinesFragment != null) {
        allLinesFragment.reloadLocalList();
      }
    }
  }

  @OnTextChanged(value = R.id.searchEdt, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
  void afterTextChanged(Editable s) {
    // The search button shows only while there is text. Emptying the box clears the filter at
    // once, but a new keyword waits for the button.
    searchBtn.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    if (s.length() == 0) {

      applySearchKeyword("");

    }

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_layer_search);
    ButterKnife.bind(this);
    project = (Project) getIntent().getExtras().getSerializable("project");
    setToolbarTitle("综合测线");

    mbtNew.setText("创建测线");
    mbtNew.setVisibility(View.GONE);



    titles = new ArrayList<>();
    titles.add(getString(R.string.title_self_lines));
    titles.add(getString(R.string.title_project_lines));

    //默认为我领取的
    TabLayout.Tab tab = mTb.newTab();
    tab.setText(titles.get(0));
    mTb.addTab(tab);
    tab = mTb.newTab();
    tab.setText(titles.get(1));
    mTb.addTab(tab);

    // After recreation, the fragment manager restores the pager's fragments. findPagerFragment
    // looks them up so these references point at the shown instances rather than new ones.
    if (savedInstanceState != null) {
      ownLinesFragment = findPagerFragment(0);
      allLinesFragment = findPagerFragment(1);
    }
    if (ownLinesFragment == null) {
      // Own lines open the edit screen with isEdit true, and the all-lines tab with false.
      ownLinesFragment = SectionLineFragment.newInstance(1, project, true);
    }
    if (allLinesFragment == null) {
      allLinesFragment = SectionLineFragment.newInstance(2, project, false);
    }


    fragments = new ArrayList<>();
    fragments.add(ownLinesFragment);
    fragments.add(allLinesFragment);

    searchEdt.setEnabled( true );
    searchEdt.setHint( "输入测线名称" );
    findViewById( R.id.layer_search_ll ).setVisibility( View.VISIBLE );

    mVp.setAdapter(new FragmentTitleAdapter(getSupportFragmentManager(), fragments, titles));
    // Links the tabs to the pager so tab selection and paging follow each other, with labels from
    // the adapter's titles.
    mTb.setupWithViewPager(mVp);


  }

  @OnClick(R.id.mbtNew)
  public void onViewClicked() {
    //新建测线

    Bundle extras = getIntent().getExtras();
    // Reuses the launching intent's extras, adds isEdit and project, and shares request code 100
    // with the edit flow.
    extras.putBoolean("isEdit", true);
    extras.putSerializable("project", project);
    ActivityNavigator.startForResult(this, SectionLineEditActivity.class, extras, 100);
  }

  @BindView(R.id.searchBtn)
  Button searchBtn;

  @OnClick(R.id.searchBtn)
  public void onClick() {
    ConvertUtils.hideKeyboard(this);
    String keyword = searchEdt.getText().toString();
    applySearchKeyword(keyword);
  }

  /**
   * For position 1 the tag is "android:switcher:" + pager id + ":1", the FragmentPagerAdapter
   * naming format. The method returns null when no fragment has that tag or it is another type.
   */
  private SectionLineFragment findPagerFragment(int position) {
    Fragment f = getSupportFragmentManager()
        .findFragmentByTag("android:switcher:" + mVp.getId() + ":" + position);
    return f instanceof SectionLineFragment ? (SectionLineFragment) f : null;
  }

  private void applySearchKeyword(String keyword) {
    // Each fragment is checked for null before the keyword is passed on.
    if (ownLinesFragment != null) {
      ownLinesFragment.setSearchKeyword(keyword);
    }

    if (allLinesFragment != null) {
      allLinesFragment.setSearchKeyword(keyword);
    }
  }

  /**
   * SectionLineFragment calls this after a successful claim.
   */
  public void refreshFragments() {
    if (ownLinesFragment != null) {
      ownLinesFragment.syncFromServer();

    }

    if (allLinesFragment != null) {
      allLinesFragment.syncFromServer();
    }

  }


}
