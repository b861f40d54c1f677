/*
 * Connects ReconnaissanceListActivity's views by ID. It fills the tab and pager fields from the
 * source view and sends clicks on the new-record button to onViewClicked through a debouncing
 * listener. unbind clears those fields and the listener, and may be called only once.
 */
package com.renmevo.yunkan.ui.reconnaissance;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.google.android.material.tabs.TabLayout;

public class ReconnaissanceListActivity_ViewBinding implements Unbinder {
  private ReconnaissanceListActivity target;

  private View view7f090160;

  public ReconnaissanceListActivity_ViewBinding(ReconnaissanceListActivity target) {
    // Uses the window's decor view as the root, so views are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public ReconnaissanceListActivity_ViewBinding(final ReconnaissanceListActivity target,
                                                View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the ID is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mTb = Utils.findRequiredViewAsType(source, R.id.mTb, "field 'mTb'", TabLayout.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.mVp, "field 'mVp'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.btn_new, "method 'onViewClicked'");
    view7f090160 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ReconnaissanceListActivity target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTb = null;
    target.mVp = null;

    // Removing the listener drops the button's reference to it, and the listener itself refers to
    // the activity.
    view7f090160.setOnClickListener(null);
    view7f090160 = null;
  }
}
