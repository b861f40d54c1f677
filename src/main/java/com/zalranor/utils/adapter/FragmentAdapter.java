/*
 * Supplies a fragment pager with fragments and optional tab titles by position. Both lists are the
 * caller's own objects held by reference, and the page count comes from the fragment list alone.
 */
package com.zalranor.utils.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 适配器
 */

public class FragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;
    private List<String> mTabName;
    /**
     * With this constructor no titles are kept, so getPageTitle returns empty strings.
     */
    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> tabNames) {
        super(fm);
        mFragments = fragments;
        mTabName = tabNames;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // When a title list is given it needs an entry for every fragment position, or get throws
        // for the missing index.
        return mTabName != null ? mTabName.get(position) : "";
    }

}
