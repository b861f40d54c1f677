/*
 * Connects the bound fields and the click handler of HoleNewAllListFragment to the views of an
 * inflated layout. The constructor looks up each view by id and casts it to the field's type. It
 * also routes clicks on screen_btn to onViewClicked through a debouncing listener. unbind nulls
 * those fields and detaches the click listener, and a second call throws.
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

public class HoleNewAllListFragment_ViewBinding implements Unbinder {
  private HoleNewAllListFragment target;

  /**
   * Kept so that unbind can remove the click listener from screen_btn.
   */
  private View view7f090572;

  public HoleNewAllListFragment_ViewBinding(final HoleNewAllListFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", MaterialRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.screen_btn, "field 'screenBtn' and method 'onViewClicked'");
    target.screenBtn = Utils.castView(view, R.id.screen_btn, "field 'screenBtn'", RelativeLayout.class);
    view7f090572 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.screenText = Utils.findRequiredViewAsType(source, R.id.screen_text, "field 'screenText'", TextView.class);
    target.sortSp = Utils.findRequiredViewAsType(source, R.id.sort_sp, "field 'sortSp'", DropPopupView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    HoleNewAllListFragment target = this.target;
    // The cleared target marks the bindings as already released, so a repeated unbind fails
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.screenBtn = null;
    target.screenText = null;
    target.sortSp = null;
    target.loadingView = null;

    view7f090572.setOnClickListener(null);
    view7f090572 = null;
  }
}
