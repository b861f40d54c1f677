/*
 * Fills TemplateLocalEditActivity's tab layout and pager fields from its view tree, and clears
 * them on unbind, throwing if unbind runs a second time.
 */
package com.renmevo.yunkan.ui.setting;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.google.android.material.tabs.TabLayout;

public class TemplateLocalEditActivity_ViewBinding implements Unbinder {
    private TemplateLocalEditActivity target;

    public TemplateLocalEditActivity_ViewBinding(TemplateLocalEditActivity target) {
        // Uses the window's decor view, so call this only after the activity has set its content
        // view.
        this(target, target.getWindow().getDecorView());
    }

    public TemplateLocalEditActivity_ViewBinding(TemplateLocalEditActivity target, View source) {
        this.target = target;
        target.mTb = (TabLayout) Utils.findRequiredViewAsType(source, R.id.mTb, "field 'mTb'", TabLayout.class);
        target.mVp = (ViewPager) Utils.findRequiredViewAsType(source, R.id.mVp, "field 'mVp'", ViewPager.class);
    }

    @Override
    public void unbind() {
        TemplateLocalEditActivity target1 = this.target;
        if (target1 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any second unbind hit the check above.
        this.target = null;
        target1.mTb = null;
        target1.mVp = null;
    }
}
