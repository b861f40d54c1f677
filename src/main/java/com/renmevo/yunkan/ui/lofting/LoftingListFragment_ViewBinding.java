/*
 * Wires the fragment's views for ButterKnife: the constructor looks up the list, refresh layout,
 * empty text and filter label by ID and sends debounced screen_btn clicks to onViewClicked. unbind
 * nulls those fields and removes the click listener; a second unbind throws because target is
 * already null.
 */
package com.renmevo.yunkan.ui.lofting;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.cjj.MaterialRefreshLayout;

public class LoftingListFragment_ViewBinding implements Unbinder {
  private LoftingListFragment target;

  private View screenBtnView;

  public LoftingListFragment_ViewBinding(final LoftingListFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the layout lacks the ID or the view has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", MaterialRefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", TextView.class);
    target.screenText = Utils.findRequiredViewAsType(source, R.id.screen_text, "field 'screenText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.screen_btn, "method 'onViewClicked'");
    screenBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    final LoftingListFragment target = this.target;
    // Makes a repeated unbind fail instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.emptyView = null;
    target.screenText = null;

    screenBtnView.setOnClickListener(null);
    screenBtnView = null;
  }
}
