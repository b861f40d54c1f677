/*
 * Wires the views of a project edit form into a ProjectEditFragment and later detaches them. The
 * constructor looks up thirteen edit fields in the given root view and stores them on the
 * fragment. Six of them (labor units, area, address, type, phase, level) also get click listeners
 * that all forward to the fragment's single onViewClicked(View), which must tell them apart by the
 * view it receives. Those six views are also kept in fields here so unbind() can strip their
 * listeners. unbind() may run only once, after which the binding holds no fragment.
 */
package com.renmevo.yunkan.ui.project;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MyMaterialEditText;
import com.rengwuxian.materialedittext.MaterialEditText;

public class ProjectEditFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. unbind() sets it to null, which is how a second unbind() call is
   * detected.
   */
  private ProjectEditFragment target;

  /**
   * Each of these view fields holds one clickable view found in the constructor. They are kept
   * only so unbind() can remove that view's listener and are read nowhere else.
   */
  private View view7f0903b9;

  private View view7f0900db;

  private View view7f0900c4;

  private View view7f090744;

  private View view7f0904c2;

  private View view7f0903d4;

  /**
   * source must be the inflated fragment layout. Every id looked up below must be present in it,
   * or the lookup fails with an exception that names the field given in the quoted description.
   */
  public ProjectEditFragment_ViewBinding(final ProjectEditFragment target, View source) {
    this.target = target;

    View view;
    target.nameEdt = Utils.findRequiredViewAsType(source, R.id.name_edt, "field 'nameEdt'", MyMaterialEditText.class);
    target.noEdt = Utils.findRequiredViewAsType(source, R.id.no_edt, "field 'noEdt'", MyMaterialEditText.class);
    target.userNameEdt = Utils.findRequiredViewAsType(source, R.id.userName_edt, "field 'userNameEdt'", MyMaterialEditText.class);
    target.surveyUnitEdt = Utils.findRequiredViewAsType(source, R.id.surveyUnit_edt, "field 'surveyUnitEdt'", MyMaterialEditText.class);
    target.ownerEdt = Utils.findRequiredViewAsType(source, R.id.owner_edt, "field 'ownerEdt'", MyMaterialEditText.class);
    // laborUnitsEdt is cast to MaterialEditText, while the other fields are MyMaterialEditText, so
    // the view in the layout must be at least that type.
    view = Utils.findRequiredView(source, R.id.laborUnits_edt, "field 'laborUnitsEdt' and method 'onViewClicked'");
    target.laborUnitsEdt = Utils.castView(view, R.id.laborUnits_edt, "field 'laborUnitsEdt'", MaterialEditText.class);
    view7f0903b9 = view;
    // DebouncingOnClickListener ignores further clicks on bound views until the main looper has
    // handled the first, so a double tap reaches onViewClicked once. The tapped view is passed
    // through as p0.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.area_edt, "field 'areaEdt' and method 'onViewClicked'");
    target.areaEdt = Utils.castView(view, R.id.area_edt, "field 'areaEdt'", MyMaterialEditText.class);
    view7f0900db = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.address_edt, "field 'addressEdt' and method 'onViewClicked'");
    target.addressEdt = Utils.castView(view, R.id.address_edt, "field 'addressEdt'", MyMaterialEditText.class);
    view7f0900c4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Longitude and latitude get no listener, so they are plain fields only.
    target.longitudeEdt = Utils.findRequiredViewAsType(source, R.id.longitude_edt, "field 'longitudeEdt'", MyMaterialEditText.class);
    target.latitudeEdt = Utils.findRequiredViewAsType(source, R.id.latitude_edt, "field 'latitudeEdt'", MyMaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.type_edt, "field 'typeEdt' and method 'onViewClicked'");
    target.typeEdt = Utils.castView(view, R.id.type_edt, "field 'typeEdt'", MyMaterialEditText.class);
    view7f090744 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phase_edt, "field 'phaseEdt' and method 'onViewClicked'");
    target.phaseEdt = Utils.castView(view, R.id.phase_edt, "field 'phaseEdt'", MyMaterialEditText.class);
    view7f0904c2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.level_edt, "field 'levelEdt' and method 'onViewClicked'");
    target.levelEdt = Utils.castView(view, R.id.level_edt, "field 'levelEdt'", MyMaterialEditText.class);
    view7f0903d4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled first, so a repeated call throws
    // instead of clearing a second time.
    ProjectEditFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields lets the views go with the layout even if the fragment object
    // lives on.
    target.nameEdt = null;
    target.noEdt = null;
    target.userNameEdt = null;
    target.surveyUnitEdt = null;
    target.ownerEdt = null;
    target.laborUnitsEdt = null;
    target.areaEdt = null;
    target.addressEdt = null;
    target.longitudeEdt = null;
    target.latitudeEdt = null;
    target.typeEdt = null;
    target.phaseEdt = null;
    target.levelEdt = null;

    // The anonymous listeners capture the fragment, so removing them stops the views from keeping
    // it reachable.
    view7f0903b9.setOnClickListener(null);
    view7f0903b9 = null;
    view7f0900db.setOnClickListener(null);
    view7f0900db = null;
    view7f0900c4.setOnClickListener(null);
    view7f0900c4 = null;
    view7f090744.setOnClickListener(null);
    view7f090744 = null;
    view7f0904c2.setOnClickListener(null);
    view7f0904c2 = null;
    view7f0903d4.setOnClickListener(null);
    view7f0903d4 = null;
  }
}
