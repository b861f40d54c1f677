/*
 * Binds the select_ll flexbox and the map view into HoleMapSelectListActivity's fields, with no
 * click handlers. unbind nulls both fields and throws if it is called again.
 */
package com.renmevo.yunkan.ui.hole;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.renmevo.yunkan.R;
import com.google.android.flexbox.FlexboxLayout;

public class HoleMapSelectListActivity_ViewBinding implements Unbinder {
    private HoleMapSelectListActivity target;

    /**
     * Searches the window's decor view, so setContentView must run first, as it does in the
     * activity's onCreate.
     */
    public HoleMapSelectListActivity_ViewBinding(HoleMapSelectListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public HoleMapSelectListActivity_ViewBinding(HoleMapSelectListActivity target, View source) {
        this.target = target;

        target.selectLl = Utils.findRequiredViewAsType(source, R.id.select_ll, "field 'selectLl'", FlexboxLayout.class);
        target.mMapview = Utils.findRequiredViewAsType(source, R.id.mMapview, "field 'mMapview'", MapView.class);
    }

    @Override
    public void unbind() {
        HoleMapSelectListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind fail the null check.
        this.target = null;

        target.selectLl = null;
        target.mMapview = null;
    }
}
