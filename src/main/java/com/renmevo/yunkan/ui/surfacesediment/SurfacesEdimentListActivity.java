/*
 * Hosts two SurfacesEdimentFragment tabs for one hole in a ViewPager with a TabLayout: one shows
 * the current user's records and the other shows all records. The starting intent must carry
 * extras holding project and hole, which are passed to both fragments and to the edit screen. The
 * search box and search button filter both tabs by keyword, and clearing the box resets them. The
 * create button opens the edit screen with request code 100, and a RESULT_OK return reloads both
 * tabs from the local database.
 */
package com.renmevo.yunkan.ui.surfacesediment;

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
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.util.ActivityNavigator;
import com.renmevo.yunkan.util.ConvertUtils;
import com.renmevo.yunkan.util.LogUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class SurfacesEdimentListActivity extends BackActivity {

    @BindView(R.id.searchEdt)
    EditText searchEdt;

    @BindView(R.id.searchBtn)
    Button searchBtn;

    @BindView(R.id.tb)
    TabLayout mTb;

    @BindView(R.id.vp)
    ViewPager mVp;

    @BindView(R.id.btn_new)
    Button mbtNew;

    private List<Fragment> fragments;
    private List<String> tabTitles;

    /**
     * Kept so searches and edit results reach both tabs; after recreation they must point at the
     * instances the pager actually shows.
     */
    SurfacesEdimentFragment ownFragment;
    SurfacesEdimentFragment allFragment;

    private Project project;

    private HoleInfo hole;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        project = (Project) bundle.getSerializable("project");
        hole = (HoleInfo) bundle.getSerializable("hole");
        setToolbarTitle("\u8868\u5c42\u6c89\u79ef\u7269");
        mbtNew.setText("\u521b\u5efa\u8868\u5c42\u6c89\u79ef\u7269");

        tabTitles = new ArrayList<>();
        tabTitles.add(getString(R.string.tab_own));
        tabTitles.add(getString(R.string.tab_all));
        mTb.addTab(mTb.newTab().setText(tabTitles.get(0)));
        mTb.addTab(mTb.newTab().setText(tabTitles.get(1)));

        // On recreation the fragment manager restores the pager fragments, so they are looked up
        // by tag and reused rather than replaced by a second pair.
        if (savedInstanceState != null) {
            ownFragment = findPagerFragment(0);
            allFragment = findPagerFragment(1);
        }
        if (ownFragment == null) {
            // Tag 1 with editable true gives the own tab; tag 2 with false below gives the
            // read-only all tab.
            ownFragment = SurfacesEdimentFragment.newInstance(1, project, true, hole);
        }
        if (allFragment == null) {
            allFragment = SurfacesEdimentFragment.newInstance(2, project, false, hole);
        }

        fragments = new ArrayList<Fragment>();
        fragments.add(ownFragment);
        fragments.add(allFragment);

        searchEdt.setEnabled(true);
        findViewById(R.id.llSearch).setVisibility(View.VISIBLE);
        mVp.setAdapter(new FragmentTitleAdapter(getSupportFragmentManager(), fragments, tabTitles));
        mTb.setupWithViewPager(mVp);

    }

    @OnTextChanged()
    void afterTextChanged(Editable editable) {
        // INVISIBLE keeps the button's space in the layout. An empty box, as after deleting the
        // last character, clears the filter in both tabs.
        searchBtn.setVisibility(editable.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        if (editable.length() == 0) {
            applyKeyword("");
        }
    }

    @OnClick()
    public void onViewClicked() {
        // Reuses the intent's own extras, so everything that started this screen is forwarded with
        // isEdit set to true; no record is added, unlike the fragment's item click.
        Bundle bundle = getIntent().getExtras();
        bundle.putBoolean("isEdit",true);
        bundle.putSerializable("hole", hole);
        bundle.putSerializable("project", project);
        ActivityNavigator.startActivityForResult(this, SurfacesEdimentEditActivity.class, bundle, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        LogUtils.debug("Fragment--->onActivityResult");
        // Only a RESULT_OK return for request code 100 reloads, and the fragments redraw from the
        // database without contacting the server.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (ownFragment != null) {
                ownFragment.reloadLocalRecords();
            }
            if (allFragment != null) {
                allFragment.reloadLocalRecords();
            }
        }
    }

    @OnClick
    public void onClick() {
        ConvertUtils.hideSoftInput(this);
        String keyword = searchEdt.getText().toString();
        applyKeyword(keyword);
    }

    private SurfacesEdimentFragment findPagerFragment(int position) {
        // Looks up a pager fragment by the tag android:switcher:<pager id>:<position>; a missing
        // or different fragment yields null, and onCreate then creates a new instance.
        Fragment f = getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + mVp.getId() + ":" + position);
        return f instanceof SurfacesEdimentFragment ? (SurfacesEdimentFragment) f : null;
    }

    private void applyKeyword(String keyword) {
        if (ownFragment != null) {
            ownFragment.filterByKeyword(keyword);
        }
        if (allFragment != null) {
            allFragment.filterByKeyword(keyword);
        }
    }
}
