/*
 * Hosts a two-page pager for editing local templates: page 0 holds a TemplateLocalFragment and
 * page 1 a RockSoilDescribeFragment. The tab layout follows the pager. Each page change is stored
 * in index and rebuilds the options menu, so the add action shows only on page 0. The add action
 * opens a text-input dialog, and its submitted text is passed through addTemplateLocal to the
 * local fragment.
 */
package com.renmevo.yunkan.ui.setting;

import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.adapter.MyPagerAdapter;
import com.renmevo.yunkan.fragment.RockSoilDescribeFragment;
import com.renmevo.yunkan.fragment.TemplateLocalFragment;
import com.renmevo.yunkan.ui.BackActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class TemplateLocalEditActivity extends BackActivity {

    @BindView(R.id.mTb)
    TabLayout mTb;

    @BindView(R.id.mVp)
    ViewPager mVp;
    /**
     * Titles and fragments are paired by position, so both lists must keep the same order.
     */
    private List<String> mTitleList;
    private List<Fragment> mFragmentList;
    RockSoilDescribeFragment describeFragment;
    TemplateLocalFragment localFragment;
    /**
     * Currently selected page; it starts at 0, so the add action is visible on first display.
     */
    int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_local_edit);
        ButterKnife.bind(this);
        setBarTitle(R.string.edit_local_template);
        // Titles and fragments must exist before the adapter is created, because the adapter
        // receives both lists.
        initTitile();
        initFragment();
        this.mVp.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), this.mFragmentList, this.mTitleList));
        // Links the tabs to the pager, so tapping a tab and swiping a page keep each other in
        // step.
        this.mTb.setupWithViewPager(this.mVp);
    }

    private void initTitile() {
        this.mTitleList = new ArrayList<>();
        this.mTitleList.add(getString(R.string.existing_template));
        // The second title is built from a fixed prefix and one of two labels, chosen by
        // YunKan.isJiaoGuiYuan().
        this.mTitleList.add("最近的" + (YunKan.isJiaoGuiYuan() ? "分层记录" : "岩土记录"));
        // TabLayout.MODE_FIXED makes the two tabs share the width equally.
        this.mTb.setTabMode(TabLayout.MODE_FIXED);
        this.mTb.addTab(this.mTb.newTab().setText(this.mTitleList.get(0)));
        this.mTb.addTab(this.mTb.newTab().setText(this.mTitleList.get(1)));
        this.mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                TemplateLocalEditActivity.this.index = position;
                // Forces onPrepareOptionsMenu to run again so the add item's visibility follows
                // the new index.
                TemplateLocalEditActivity.this.supportInvalidateOptionsMenu();
            }
        });
    }

    private void initFragment() {
        this.mFragmentList = new ArrayList<>();
        this.localFragment = TemplateLocalFragment.newInstance();
        this.mFragmentList.add(this.localFragment);
        this.describeFragment = RockSoilDescribeFragment.newInstance();
        this.mFragmentList.add(this.describeFragment);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Example: after swiping to page 1, index is 1, so the add item is hidden; returning to
        // page 0 shows it again.
        menu.findItem(R.id.add).setVisible(this.index == 0);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.add) {
            showEditDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    private void showEditDialog() {
        // The false argument disallows empty input, and the input callback enables the submit
        // button only while the text has at least one character.
        MaterialDialog materialDialog = new MaterialDialog.Builder(this).title(R.string.input_template).inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE).input(getString(R.string.input_description), "", false, new MaterialDialog.InputCallback() {
            @Override
            public void onInput(MaterialDialog dialog, CharSequence input) {
                if (input.length() <= 0) {
                    dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
                } else {
                    dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                }
            }
        }).positiveText(R.string.submit).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // Reads the text straight from the dialog's edit field at submit time rather than
                // relying on the input callback's value.
                TemplateLocalEditActivity.this.addTemplateLocal(dialog.getInputEditText().getText().toString());
            }
        }).build();
        // Multi-line is set on the built dialog's edit field so the entered template can contain
        // line breaks.
        materialDialog.getInputEditText().setSingleLine(false);
        materialDialog.show();
    }

    public void addTemplateLocal(String templateName) {
        // Does nothing if the local fragment was never created, so a submit is silently dropped in
        // that case.
        if (this.localFragment != null) {
            this.localFragment.addTemplateLocal(templateName);
        }
    }
}
