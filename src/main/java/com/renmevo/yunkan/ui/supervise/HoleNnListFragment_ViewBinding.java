/*
 * Wires HoleNnListFragment to its inflated root: it fills recyclerView, refreshLayout, screenBtn,
 * screenText and sortSp, and sends clicks on screen_btn to onViewClicked. The fragment calls
 * unbind from onDestroyView, which nulls those fields and detaches the click listener; that is why
 * the fragment checks refreshLayout for null in late network callbacks.
 */
package com.renmevo.yunkan.ui.supervise;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.DropPopupView;
import com.renmevo.yunkan.view.RefreshLayout;

public class HoleNnListFragment_ViewBinding implements Unbinder {
  private HoleNnListFragment target;

  private View view7f090572;

  public HoleNnListFragment_ViewBinding(final HoleNnListFragment target, View source) {
    this.target = target;

    View view;
    // Direct assignment requires these fields to be non-private members visible from this package.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    // One view serves as both the screenBtn field and the click target, so it is looked up once
    // and then cast.
    view = Utils.findRequiredView(source, R.id.screen_btn, "field 'screenBtn' and method 'onViewClicked'");
    target.screenBtn = Utils.castView(view, R.id.screen_btn, "field 'screenBtn'", RelativeLayout.class);
    view7f090572 = view;
    // The debouncing listener collapses taps that arrive together, so a quick double tap does not
    // build two filter popups.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.screenText = Utils.findRequiredViewAsType(source, R.id.screen_text, "field 'screenText'", TextView.class);
    target.sortSp = Utils.findRequiredViewAsType(source, R.id.sort_sp, "field 'sortSp'", DropPopupView.class);
  }

  @Override
  public void unbind() {
    HoleNnListFragment target = this.target;
    // A second unbind throws because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.screenBtn = null;
    target.screenText = null;
    target.sortSp = null;

    // Detaching the listener keeps clicks from reaching a fragment whose view has been torn down.
    view7f090572.setOnClickListener(null);
    view7f090572 = null;
  }
}
