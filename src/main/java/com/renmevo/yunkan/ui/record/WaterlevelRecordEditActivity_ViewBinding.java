/*
 * Looks up each view the activity declares by id and stores it in the matching field. It also
 * attaches click listeners to both time buttons and both time fields, and these forward to
 * onViewClicked. A required view missing from the layout makes the lookup throw at bind time. The
 * four clicked views are kept in fields so unbind can detach their listeners. unbind then clears
 * every field and the target, and calling it a second time throws.
 */
package com.renmevo.yunkan.ui.record;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MyMaterialEditText;

public class WaterlevelRecordEditActivity_ViewBinding implements Unbinder {
  private WaterlevelRecordEditActivity target;

  private View seeTimeClickView;

  private View stableTimeClickView;

  private View btnSeeTimeClickView;

  private View btnStableTimeClickView;

  public WaterlevelRecordEditActivity_ViewBinding(WaterlevelRecordEditActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public WaterlevelRecordEditActivity_ViewBinding(final WaterlevelRecordEditActivity target,
      View source) {
    this.target = target;

    View view;
    target.typeSp = Utils.findRequiredViewAsType(source, R.id.typeSp, "field 'typeSp'", MaterialAutoCompleteSpinner.class);
    target.edtSeeWater = Utils.findRequiredViewAsType(source, R.id.edtSeeWater, "field 'edtSeeWater'", MyMaterialEditText.class);
    // The view is found once and then cast, because the same view fills the field and receives the
    // click listener.
    view = Utils.findRequiredView(source, R.id.edtSeeTime, "field 'edtSeeTime' and method 'onViewClicked'");
    target.edtSeeTime = Utils.castView(view, R.id.edtSeeTime, "field 'edtSeeTime'", MyMaterialEditText.class);
    seeTimeClickView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a fast
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edtStableWater = Utils.findRequiredViewAsType(source, R.id.edtStableWater, "field 'edtStableWater'", MyMaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.edtStableTime, "field 'edtStableTime' and method 'onViewClicked'");
    target.edtStableTime = Utils.castView(view, R.id.edtStableTime, "field 'edtStableTime'", MyMaterialEditText.class);
    stableTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSeeTime, "field 'btnSeeTime' and method 'onViewClicked'");
    target.btnSeeTime = Utils.castView(view, R.id.btnSeeTime, "field 'btnSeeTime'", Button.class);
    btnSeeTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnStableTime, "field 'btnStableTime' and method 'onViewClicked'");
    target.btnStableTime = Utils.castView(view, R.id.btnStableTime, "field 'btnStableTime'", Button.class);
    btnStableTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edtLayerNum = Utils.findRequiredViewAsType(source, R.id.edtLayerNum, "field 'edtLayerNum'", MyMaterialEditText.class);
  }

  @Override
  public void unbind() {
    WaterlevelRecordEditActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeSp = null;
    target.edtSeeWater = null;
    target.edtSeeTime = null;
    target.edtStableWater = null;
    target.edtStableTime = null;
    target.btnSeeTime = null;
    target.btnStableTime = null;
    target.edtLayerNum = null;

    // Detaching each listener removes that view's reference back to the activity.
    seeTimeClickView.setOnClickListener(null);
    seeTimeClickView = null;
    stableTimeClickView.setOnClickListener(null);
    stableTimeClickView = null;
    btnSeeTimeClickView.setOnClickListener(null);
    btnSeeTimeClickView = null;
    btnStableTimeClickView.setOnClickListener(null);
    btnStableTimeClickView = null;
  }
}
