/*
 * Connects ProjectAddMembersActivity's flexbox, tab layout and view pager fields to the views with
 * the matching IDs, and clears those fields again on unbind.
 */
package com.renmevo.yunkan.ui.project;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.tabs.TabLayout;

public class ProjectAddMembersActivity_ViewBinding implements Unbinder {
    private ProjectAddMembersActivity target;

    public ProjectAddMembersActivity_ViewBinding(ProjectAddMembersActivity target) {
        // With no root view given, the lookup searches the activity's whole window decor view.
        this(target, target.getWindow().getDecorView());
    }

    public ProjectAddMembersActivity_ViewBinding(ProjectAddMembersActivity target, View source) {
        this.target = target;

        // A missing view or one of the wrong type fails here, so the activity never runs with
        // these fields unset.
        target.flexbox = Utils.findRequiredViewAsType(source, R.id.flexbox, "field 'flexbox'", FlexboxLayout.class);
        target.mTb = Utils.findRequiredViewAsType(source, R.id.mTb, "field 'mTb'", TabLayout.class);
        target.mVp = Utils.findRequiredViewAsType(source, R.id.mVp, "field 'mVp'", ViewPager.class);
    }

    @Override
    public void unbind() {
        ProjectAddMembersActivity target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flexbox = null;
        target.mTb = null;
        target.mVp = null;
    }
}
