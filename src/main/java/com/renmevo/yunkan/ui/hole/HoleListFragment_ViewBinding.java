package com.renmevo.yunkan.ui.hole;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.DropPopupView;
import com.cjj.MaterialRefreshLayout;
import com.melnykov.fab.FloatingActionButton;

/**
 * There is no target-only constructor here; the caller must pass the fragment's root view as
 * source.
 */
public class HoleListFragment_ViewBinding implements Unbinder {
  private HoleListFragment target;

  private View fabView;

  private View createBtnView;

  private View screenBtnView;

  /**
   * Every id below must be present under source, or findRequiredView throws.
   */
  public HoleListFragment_ViewBinding(final HoleListFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", MaterialRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onViewClicked'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    fabView = view;
    // fab, create_btn and screen_btn all call the same onViewClicked(View), so the handler must
    // tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.sortSp = Utils.findRequiredViewAsType(source, R.id.sort_sp, "field 'sortSp'", DropPopupView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
    target.screenText = Utils.findRequiredViewAsType(source, R.id.screen_text, "field 'screenText'", TextView.class);
    // create_btn and screen_btn are click targets only and get no field on the fragment.
    view = Utils.findRequiredView(source, R.id.create_btn, "method 'onViewClicked'");
    createBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.screen_btn, "method 'onViewClicked'");
    screenBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HoleListFragment target = this.target;
    // unbind() may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.fab = null;
    target.sortSp = null;
    target.emptyView = null;
    target.screenText = null;

    // The listeners are cleared so these views stop referring to the fragment after unbinding.
    fabView.setOnClickListener(null);
    fabView = null;
    createBtnView.setOnClickListener(null);
    createBtnView = null;
    screenBtnView.setOnClickListener(null);
    screenBtnView = null;
  }
}
