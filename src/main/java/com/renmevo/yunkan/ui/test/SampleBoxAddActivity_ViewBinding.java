/*
 * Connects SampleBoxAddActivity's view fields and its onClick handler to views found under a root
 * view. Both selected_ll and scan_ll forward taps through debouncing listeners, so rapid repeat
 * taps are dropped. unbind clears the fields and listeners, and it may be called only once.
 */
package com.renmevo.yunkan.ui.test;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.RefreshLayout;

public class SampleBoxAddActivity_ViewBinding implements Unbinder {
  private SampleBoxAddActivity target;

  private View viewSelectedLl;

  private View viewScanLl;

  public SampleBoxAddActivity_ViewBinding(SampleBoxAddActivity target) {
    // Uses the activity window's decor view as the root, so the views must be in the layout
    // already set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public SampleBoxAddActivity_ViewBinding(final SampleBoxAddActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails at bind time if the id is absent or the view has the wrong type,
    // rather than leaving a null field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    // selected_ll is both stored in a field and given a click handler; scan_ll only gets a
    // handler.
    view = Utils.findRequiredView(source, R.id.selected_ll, "field 'selectedLl' and method 'onClick'");
    target.selectedLl = Utils.castView(view, R.id.selected_ll, "field 'selectedLl'", LinearLayout.class);
    viewSelectedLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_ll, "method 'onClick'");
    viewScanLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SampleBoxAddActivity target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields is what the activity's null checks on refreshLayout rely on after
    // unbinding.
    target.recyclerView = null;
    target.refreshLayout = null;
    target.selectedLl = null;

    viewSelectedLl.setOnClickListener(null);
    viewSelectedLl = null;
    viewScanLl.setOnClickListener(null);
    viewScanLl = null;
  }
}
