/*
 * Connects SendSampleEditActivity's layout to its fields and its click handler. The constructor
 * looks up each view by id and casts it into the matching activity field. It also wires four views
 * to the activity's single onClick(View), which receives the tapped view so it can tell them
 * apart. unbind reverses this work and may run only once after binding, because a second call
 * throws.
 */
package com.renmevo.yunkan.ui.test.sendsample;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MyMaterialEditText;
import com.rengwuxian.materialedittext.MaterialEditText;

public class SendSampleEditActivity_ViewBinding implements Unbinder {
  private SendSampleEditActivity target;

  /**
   * Clickable views are kept here apart from the activity fields so unbind can detach their
   * listeners; send_btn has no activity field, so this is its only reference.
   */
  private View selectedEdtView;

  private View locationBtnView;

  private View laboratoryEdtView;

  private View sendBtnView;

  /**
   * Searches the window's decor view, so the activity's content view must already be set before
   * this constructor runs.
   */
  public SendSampleEditActivity_ViewBinding(SendSampleEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SendSampleEditActivity_ViewBinding(final SendSampleEditActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is absent, so every id bound here
    // must exist in the inflated layout.
    view = Utils.findRequiredView(source, R.id.selected_edt, "field 'selectedEdt' and method 'onClick'");
    target.selectedEdt = Utils.castView(view, R.id.selected_edt, "field 'selectedEdt'", MyMaterialEditText.class);
    selectedEdtView = view;
    // DebouncingOnClickListener drops taps on debounced views until the main thread has run again
    // after the first tap, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views are only looked up and cast into fields; they get no listener, so unbind only
    // nulls their fields.
    target.enterpriseEdt = Utils.findRequiredViewAsType(source, R.id.enterprise_edt, "field 'enterpriseEdt'", MyMaterialEditText.class);
    target.addressEdt = Utils.findRequiredViewAsType(source, R.id.address_edt, "field 'addressEdt'", MyMaterialEditText.class);
    target.notesEdt = Utils.findRequiredViewAsType(source, R.id.notes_edt, "field 'notesEdt'", MaterialEditText.class);
    target.imageRecyclerView = Utils.findRequiredViewAsType(source, R.id.imageRecyclerView, "field 'imageRecyclerView'", RecyclerView.class);
    target.videoRecyclerView = Utils.findRequiredViewAsType(source, R.id.videoRecyclerView, "field 'videoRecyclerView'", RecyclerView.class);
    target.mMapview = Utils.findRequiredViewAsType(source, R.id.mMapview, "field 'mMapview'", MapView.class);
    view = Utils.findRequiredView(source, R.id.location_btn, "field 'locationBtn' and method 'onClick'");
    target.locationBtn = Utils.castView(view, R.id.location_btn, "field 'locationBtn'", Button.class);
    locationBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.laboratory_edt, "field 'laboratoryEdt' and method 'onClick'");
    target.laboratoryEdt = Utils.castView(view, R.id.laboratory_edt, "field 'laboratoryEdt'", MyMaterialEditText.class);
    laboratoryEdtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // send_btn is looked up only for its click listener; the activity gets no field for it.
    view = Utils.findRequiredView(source, R.id.send_btn, "method 'onClick'");
    sendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SendSampleEditActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently
    // repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectedEdt = null;
    target.enterpriseEdt = null;
    target.addressEdt = null;
    target.notesEdt = null;
    target.imageRecyclerView = null;
    target.videoRecyclerView = null;
    target.mMapview = null;
    target.locationBtn = null;
    target.laboratoryEdt = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // the activity.
    selectedEdtView.setOnClickListener(null);
    selectedEdtView = null;
    locationBtnView.setOnClickListener(null);
    locationBtnView = null;
    laboratoryEdtView.setOnClickListener(null);
    laboratoryEdtView = null;
    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
  }
}
