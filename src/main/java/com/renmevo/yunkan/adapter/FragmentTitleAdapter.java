package com.renmevo.yunkan.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Tab pages with titles, as {@link MyPagerAdapter} (the name the section line and sediment
 * screens use).
 */
public class FragmentTitleAdapter extends MyPagerAdapter {

    public FragmentTitleAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, fragments, titles);
    }
}
