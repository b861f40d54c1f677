/*
 * Looks up the list fragment's recycler view, refresh layout, filter button, filter text and sort
 * drop-down in a root view, stores them on the fragment, and routes taps on the filter button to
 * onViewClicked. unbind reverses this once: it nulls the fields and removes the click listener,
 * and a second call throws.
 */
package com.renmevo.yunkan.ui.hole;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.DropPopupView;
import com.cjj.MaterialRefreshLayout;

public class HoleAllListFragment_ViewBinding implements Unbinder {
  private HoleAllListFragment target;

  /**
   * Kept only so unbind can detach the click listener from the filter button.
   */
  private View view7f090572;

  public HoleAllListFragment_ViewBinding(final HoleAllListFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", MaterialRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.screen_btn, "field 'screenBtn' and method 'onViewClicked'");
    target.screenBtn = Utils.castView(view, R.id.screen_btn, "field 'screenBtn'", RelativeLayout.class);
    view7f090572 = view;
    // DebouncingOnClickListener filters repeat clicks that land in quick succession, so a fast
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.screenText = Utils.findRequiredViewAsType(source, R.id.screen_text, "field 'screenText'", TextView.class);
    target.sortSp = Utils.findRequiredViewAsType(source, R.id.sort_sp, "field 'sortSp'", DropPopupView.class);
  }

  @Override
  public void unbind() {
    HoleAllListFragment target = this.target;
    // Target is nulled before the fields, so any later call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.screenBtn = null;
    target.screenText = null;
    target.sortSp = null;

    view7f090572.setOnClickListener(null);
    view7f090572 = null;
  }
}
