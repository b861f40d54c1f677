/*
 * Connects ProbeDetectionActivity to its layout by looking up the five reading fields and the
 * submit button in a root view, then routing button clicks to the activity's onViewClicked. unbind
 * reverses this: it clears the activity's view fields and removes the click listener, and it may
 * be called only once.
 */
package com.renmevo.yunkan.ui.staticexploration;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class ProbeDetectionActivity_ViewBinding implements Unbinder {
  private ProbeDetectionActivity target;

  private View submitBtnView;

  public ProbeDetectionActivity_ViewBinding(ProbeDetectionActivity target) {
    // Without an explicit root, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ProbeDetectionActivity_ViewBinding(final ProbeDetectionActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or a view of the wrong type fails here at bind time, with the quoted field
    // name in the error.
    target.coneTipEdt = Utils.findRequiredViewAsType(source, R.id.cone_tip_edt, "field 'coneTipEdt'", MaterialEditText.class);
    target.sideWallEdt = Utils.findRequiredViewAsType(source, R.id.side_wall_edt, "field 'sideWallEdt'", MaterialEditText.class);
    target.holePressEdt = Utils.findRequiredViewAsType(source, R.id.hole_press_edt, "field 'holePressEdt'", MaterialEditText.class);
    target.slopeEdt = Utils.findRequiredViewAsType(source, R.id.slope_edt, "field 'slopeEdt'", MaterialEditText.class);
    target.temperatureEdt = Utils.findRequiredViewAsType(source, R.id.temperature_edt, "field 'temperatureEdt'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onViewClicked'");
    submitBtnView = view;
    // The debouncing listener drops a second tap that comes before the first is handled, so one
    // quick double tap does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ProbeDetectionActivity target = this.target;
    // A second unbind call throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coneTipEdt = null;
    target.sideWallEdt = null;
    target.holePressEdt = null;
    target.slopeEdt = null;
    target.temperatureEdt = null;

    // Removing the listener drops the button's reference to the activity.
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
  }
}
