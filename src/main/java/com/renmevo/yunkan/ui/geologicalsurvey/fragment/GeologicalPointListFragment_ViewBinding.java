/*
 * Binds a list fragment's views by ID from a source view. It assigns the recycler view, the
 * MaterialRefreshLayout and the screen text field on the target, and wires the screen button to
 * the target's onViewClicked through a debouncing listener. unbind reverses all of this once,
 * nulling the fields and detaching the click listener.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.cjj.MaterialRefreshLayout;

public class GeologicalPointListFragment_ViewBinding implements Unbinder {
  private GeologicalPointListFragment target;

  /**
   * Kept only so unbind can detach the click listener it installed here.
   */
  private View screenBtn;

  public GeologicalPointListFragment_ViewBinding(final GeologicalPointListFragment target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", MaterialRefreshLayout.class);
    target.screenText = Utils.findRequiredViewAsType(source, R.id.screen_text, "field 'screenText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.screen_btn, "method 'onViewClicked'");
    screenBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    GeologicalPointListFragment target = this.target;
    // Because target is nulled next, a second unbind call fails here with the exception instead of
    // repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.screenText = null;

    screenBtn.setOnClickListener(null);
    screenBtn = null;
  }
}
