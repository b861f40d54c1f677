// Stand-in for MaterialRefreshLayout (com.cjj.materialrefeshlayout, not served): what the layout calls back.
package com.cjj;

public abstract class MaterialRefreshListener {

    /** The list was pulled down, or updateListener() asked for a reload. */
    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    /** The list was pulled up at its end while load-more is on. */
    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
    }
}
