/*
 * Binds the address-picker screen's map view and address field to a
 * ProjectAddressTianDiTuMapActivity. It also sends clicks on the locate and confirm buttons,
 * through debouncing listeners, to the activity's onViewClicked. unbind nulls the two fields, then
 * removes both listeners through the views stored here.
 */
package com.renmevo.yunkan.ui.project;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MyTianDiTuMapView;
import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * 项目地址定位（天地图版）
 */
public class ProjectAddressTianDiTuMapActivity_ViewBinding implements Unbinder {
  private ProjectAddressTianDiTuMapActivity target;

  private View locateBtnView;

  private View confirmBtnView;

  public ProjectAddressTianDiTuMapActivity_ViewBinding(ProjectAddressTianDiTuMapActivity target,
      View source) {
    this.target = target;

    target.mMapview = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mMapview'", MyTianDiTuMapView.class);
    target.addressEdt = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'addressEdt'",
        MaterialEditText.class);
    View view;
    // The buttons have no activity fields, only the click method, so the found views are kept here
    // for unbind.
    view = Utils.findRequiredView(source, R.id.btn_locate, "method 'onViewClicked'");
    locateBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onViewClicked'");
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ProjectAddressTianDiTuMapActivity target = this.target;
    // unbind works only once. A second call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapview = null;
    target.addressEdt = null;

    locateBtnView.setOnClickListener(null);
    locateBtnView = null;
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
  }
}
