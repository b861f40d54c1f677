/*
 * Connects ProbeParameterActivity to its layout: it looks up the tips text, six parameter fields
 * and two buttons in a root view and routes the save and again button clicks to onViewClicked and
 * onClick. unbind reverses this by clearing every bound field on the activity and removing both
 * listeners, and it may be called only once.
 */
package com.renmevo.yunkan.ui.staticexploration;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class ProbeParameterActivity_ViewBinding implements Unbinder {
  private ProbeParameterActivity target;

  private View saveBtnView;

  private View againBtnView;

  public ProbeParameterActivity_ViewBinding(ProbeParameterActivity target) {
    // Without an explicit root, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ProbeParameterActivity_ViewBinding(final ProbeParameterActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at bind time if the id is missing or the view has the wrong type, and the
    // quoted name appears in the error.
    target.tipsTv = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tipsTv'", TextView.class);
    target.probeNumberEdt = Utils.findRequiredViewAsType(source, R.id.probe_number_edt, "field 'probeNumberEdt'", MaterialEditText.class);
    target.coneSectionEdt = Utils.findRequiredViewAsType(source, R.id.cone_section_edt, "field 'coneSectionEdt'", MaterialEditText.class);
    target.sideWallSectionEdt = Utils.findRequiredViewAsType(source, R.id.side_wall_section_edt, "field 'sideWallSectionEdt'", MaterialEditText.class);
    target.coneCoefficientEdt = Utils.findRequiredViewAsType(source, R.id.cone_coefficient_edt, "field 'coneCoefficientEdt'", MaterialEditText.class);
    target.sideWallCoefficientEdt = Utils.findRequiredViewAsType(source, R.id.side_wall_coefficient_edt, "field 'sideWallCoefficientEdt'", MaterialEditText.class);
    target.holeCoefficientEdt = Utils.findRequiredViewAsType(source, R.id.hole_coefficient_edt, "field 'holeCoefficientEdt'", MaterialEditText.class);
    // The save button is looked up once and used both for the saveBtn field and for the click
    // listener; the view is kept so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.save_btn, "field 'saveBtn' and method 'onViewClicked'");
    target.saveBtn = Utils.castView(view, R.id.save_btn, "field 'saveBtn'", Button.class);
    saveBtnView = view;
    // Debouncing drops a second tap that comes before the first is handled, so a quick double tap
    // does not save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // The again button is bound the same way, with its clicks going to onClick, which marks the
    // next parameter message for re-reading.
    view = Utils.findRequiredView(source, R.id.again_btn, "field 'againBtn' and method 'onClick'");
    target.againBtn = Utils.castView(view, R.id.again_btn, "field 'againBtn'", Button.class);
    againBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    ProbeParameterActivity target = this.target;
    // A second unbind call throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tipsTv = null;
    target.probeNumberEdt = null;
    target.coneSectionEdt = null;
    target.sideWallSectionEdt = null;
    target.coneCoefficientEdt = null;
    target.sideWallCoefficientEdt = null;
    target.holeCoefficientEdt = null;
    target.saveBtn = null;
    target.againBtn = null;

    // Removing both listeners drops the buttons' references to the activity.
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
    againBtnView.setOnClickListener(null);
    againBtnView = null;
  }
}
