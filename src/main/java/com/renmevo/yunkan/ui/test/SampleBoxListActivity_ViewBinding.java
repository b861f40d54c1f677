/*
 * Connects SampleBoxListActivity's list and refresh fields to views under a root view. It routes
 * add_btn taps, through a debouncing listener, to the activity's no-argument onClick. unbind
 * clears these references and throws if called twice.
 */
package com.renmevo.yunkan.ui.test;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.RefreshLayout;

public class SampleBoxListActivity_ViewBinding implements Unbinder {
  private SampleBoxListActivity target;

  private View viewAddBtn;

  public SampleBoxListActivity_ViewBinding(SampleBoxListActivity target) {
    // Binds against the activity window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SampleBoxListActivity_ViewBinding(final SampleBoxListActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.add_btn, "method 'onClick'");
    viewAddBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is not passed on, because the activity's handler takes no arguments.
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    SampleBoxListActivity target = this.target;
    // The target is cleared on the first unbind, so any later call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;

    viewAddBtn.setOnClickListener(null);
    viewAddBtn = null;
  }
}
