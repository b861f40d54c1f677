/*
 * Binds HoleRecentlyFragment's four views. The constructor finds toolbar, lv, refresh_layout and
 * emptyView in the inflated layout and casts them into the fragment's fields, and ButterKnife's
 * findRequiredViewAsType throws if one is missing. unbind sets those fields back to null.
 */
package com.renmevo.yunkan.ui.hole;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.RefreshLayout;

public class HoleRecentlyFragment_ViewBinding implements Unbinder {
    private HoleRecentlyFragment target;

    @UiThread
    public HoleRecentlyFragment_ViewBinding(HoleRecentlyFragment target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HoleRecentlyFragment target = this.target;
        // target is cleared before the fields, so a second unbind throws rather than running
        // twice; the fragment calls unbind in onDestroyView.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.recyclerView = null;
        target.refreshLayout = null;
        target.emptyView = null;
    }
}
