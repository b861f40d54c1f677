/*
 * Binds the fragment's RecyclerView and RefreshLayout by id under the inflated view, and clears
 * both on unbind, which throws if it is called a second time. The fragment's onAfter relies on
 * refreshLayout being null after unbind so that it skips updating the views.
 */
package com.renmevo.yunkan.ui.surfacesediment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.RefreshLayout;

public class SurfacesEdimentFragment_ViewBinding implements Unbinder {
    private SurfacesEdimentFragment target;

    public SurfacesEdimentFragment_ViewBinding(SurfacesEdimentFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    }

    @Override
    public void unbind() {
        SurfacesEdimentFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
    }
}
