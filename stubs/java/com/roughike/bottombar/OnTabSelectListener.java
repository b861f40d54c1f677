// Stand-in for BottomBar (com.roughike:bottom-bar, not served): told which tab became selected.
package com.roughike.bottombar;

import androidx.annotation.IdRes;

public interface OnTabSelectListener {

    void onTabSelected(@IdRes int tabId);
}
