package com.renmevo.yunkan.fragment;

import androidx.fragment.app.Fragment;

/**
 * 懒加载碎片：loadData runs once the fragment is resumed and visible to the user, which for a
 * ViewPager page means when the page is first shown. It runs again only after the view has been
 * destroyed and rebuilt.
 */
public abstract class BaselazyFragment extends Fragment {

    private boolean isLoaded;

    /**
     * 加载数据，第一次显示时调用
     */
    protected abstract void loadData();

    @Override
    public void onResume() {
        super.onResume();
        lazyLoad();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            lazyLoad();
        }
    }

    @SuppressWarnings("deprecation")
    private void lazyLoad() {
        if (!isLoaded && getUserVisibleHint() && getView() != null) {
            isLoaded = true;
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isLoaded = false;
    }
}
