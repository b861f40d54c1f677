/*
 * Connects each view field of ProjectConfigureActivity to its view, looked up by id under a root
 * view, and casts it to the field's type. Both the guifan and moban fields get a click listener
 * that forwards to onViewClicked. unbind reverses this by clearing every field and detaching both
 * listeners.
 */
package com.renmevo.yunkan.ui.project;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MeterEditText;
import com.renmevo.yunkan.view.MyMaterialEditText;
import com.rengwuxian.materialedittext.MaterialEditText;

public class ProjectConfigureActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that to reject a second call.
   */
  private ProjectConfigureActivity target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View guifanEditView;
  private View mobanEditView;

  public ProjectConfigureActivity_ViewBinding(ProjectConfigureActivity target) {
    // Binds against the activity window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ProjectConfigureActivity_ViewBinding(final ProjectConfigureActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type fails here, at bind time, with the quoted field
    // name in the message.
    view = Utils.findRequiredView(source, R.id.guifan_edt, "field 'guifanEdt' and method 'onViewClicked'");
    target.guifanEdt = Utils.castView(view, R.id.guifan_edt, "field 'guifanEdt'", MaterialEditText.class);
    guifanEditView = view;
    // ButterKnife's debouncing listener drops rapid repeated clicks, so one burst of taps starts
    // one dialog or request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.huichiBox = Utils.findRequiredViewAsType(source, R.id.huichi_box, "field 'huichiBox'", AppCompatCheckBox.class);
    target.yantuBox = Utils.findRequiredViewAsType(source, R.id.yantu_box, "field 'yantuBox'", AppCompatCheckBox.class);
    target.mobanBox = Utils.findRequiredViewAsType(source, R.id.moban_box, "field 'mobanBox'", AppCompatCheckBox.class);
    target.jiluBox = Utils.findRequiredViewAsType(source, R.id.jilu_box, "field 'jiluBox'", AppCompatCheckBox.class);
    target.qutuEdt = Utils.findRequiredViewAsType(source, R.id.qutu_edt, "field 'qutuEdt'", MeterEditText.class);
    target.quyanEdt = Utils.findRequiredViewAsType(source, R.id.quyan_edt, "field 'quyanEdt'", MeterEditText.class);
    target.biaoguanEdt = Utils.findRequiredViewAsType(source, R.id.biaoguan_edt, "field 'biaoguanEdt'", MeterEditText.class);
    target.dongtanEdt = Utils.findRequiredViewAsType(source, R.id.dongtan_edt, "field 'dongtanEdt'", MeterEditText.class);
    view = Utils.findRequiredView(source, R.id.moban_edt, "field 'mobanEdt' and method 'onViewClicked'");
    target.mobanEdt = Utils.castView(view, R.id.moban_edt, "field 'mobanEdt'", MaterialEditText.class);
    mobanEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.checkboxYes = Utils.findRequiredViewAsType(source, R.id.checkbox_yes, "field 'checkboxYes'", RadioButton.class);
    target.checkboxNo = Utils.findRequiredViewAsType(source, R.id.checkbox_no, "field 'checkboxNo'", RadioButton.class);
    target.serialNumberEdt = Utils.findRequiredViewAsType(source, R.id.serial_number_edt, "field 'serialNumberEdt'", MyMaterialEditText.class);
    target.switchBtn = Utils.findRequiredViewAsType(source, R.id.switch_btn, "field 'switchBtn'", Switch.class);
    target.zhonghangLl = Utils.findRequiredViewAsType(source, R.id.zhonghang_ll, "field 'zhonghangLl'", LinearLayout.class);
    target.fetSampleEdt = Utils.findRequiredViewAsType(source, R.id.fetSample_edt, "field 'fetSampleEdt'", MyMaterialEditText.class);
    target.inSituTestEdt = Utils.findRequiredViewAsType(source, R.id.inSituTest_edt, "field 'inSituTestEdt'", MyMaterialEditText.class);
  }

  @Override
  public void unbind() {
    ProjectConfigureActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guifanEdt = null;
    target.huichiBox = null;
    target.yantuBox = null;
    target.mobanBox = null;
    target.jiluBox = null;
    target.qutuEdt = null;
    target.quyanEdt = null;
    target.biaoguanEdt = null;
    target.dongtanEdt = null;
    target.mobanEdt = null;
    target.checkboxYes = null;
    target.checkboxNo = null;
    target.serialNumberEdt = null;
    target.switchBtn = null;
    target.zhonghangLl = null;
    target.fetSampleEdt = null;
    target.inSituTestEdt = null;

    // Detaching the listeners stops them from holding onto and calling the target after unbind.
    guifanEditView.setOnClickListener(null);
    guifanEditView = null;
    mobanEditView.setOnClickListener(null);
    mobanEditView = null;
  }
}
