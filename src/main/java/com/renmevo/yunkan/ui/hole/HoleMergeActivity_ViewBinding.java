/*
 * Binds the activity's views by id. Each view is found in the source view, cast to TextView,
 * assigned to its field, and its clicks are routed through a debouncing listener to onViewClicked.
 * unbind clears the fields and the listeners and drops the target, so a second call throws
 * IllegalStateException.
 */
package com.renmevo.yunkan.ui.hole;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class HoleMergeActivity_ViewBinding implements Unbinder {
  private HoleMergeActivity target;

  /**
   * Keeps the clickable views so that unbind can remove their listeners after the activity's
   * fields are nulled.
   */
  private View mainBtnView;
  private View mainHoleNoView;
  private View subBtnView;
  private View subHoleNoView;
  private View btMergeView;

  public HoleMergeActivity_ViewBinding(HoleMergeActivity target) {
    // Uses the window's decor view as the source, so it only finds views once setContentView has
    // run.
    this(target, target.getWindow().getDecorView());
  }

  public HoleMergeActivity_ViewBinding(final HoleMergeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout. The description string names the
    // field and the method in that error.
    view = Utils.findRequiredView(source, R.id.main_btn, "field 'mainBtn' and method 'onViewClicked'");
    target.mainBtn = Utils.castView(view, R.id.main_btn, "field 'mainBtn'", TextView.class);
    mainBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_holeNo, "field 'mainHoleNoTv' and method 'onViewClicked'");
    target.mainHoleNoTv = Utils.castView(view, R.id.main_holeNo, "field 'mainHoleNoTv'", TextView.class);
    mainHoleNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sub_btn, "field 'subBtn' and method 'onViewClicked'");
    target.subBtn = Utils.castView(view, R.id.sub_btn, "field 'subBtn'", TextView.class);
    subBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sub_holeNo, "field 'subHoleNoTv' and method 'onViewClicked'");
    target.subHoleNoTv = Utils.castView(view, R.id.sub_holeNo, "field 'subHoleNoTv'", TextView.class);
    subHoleNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // merge_holeNo is bound as a field only, with no click. bt_merge is bound for clicks only,
    // with no field.
    target.mergeHoleNoTv = Utils.findRequiredViewAsType(source, R.id.merge_holeNo, "field 'mergeHoleNoTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_merge, "method 'onViewClicked'");
    btMergeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HoleMergeActivity target = this.target;
    // A null target marks bindings that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainBtn = null;
    target.mainHoleNoTv = null;
    target.subBtn = null;
    target.subHoleNoTv = null;
    target.mergeHoleNoTv = null;

    // Listeners are removed before the view references are dropped, so the views no longer call
    // back into the activity.
    mainBtnView.setOnClickListener(null);
    mainBtnView = null;
    mainHoleNoView.setOnClickListener(null);
    mainHoleNoView = null;
    subBtnView.setOnClickListener(null);
    subBtnView = null;
    subHoleNoView.setOnClickListener(null);
    subHoleNoView = null;
    btMergeView.setOnClickListener(null);
    btMergeView = null;
  }
}
