/*
 * Copies the toolbar, text fields, description box and both grids out of the new-record screen's
 * layout into its fields. The address field also gets a debouncing click listener that calls
 * onViewClicked. That view is kept so unbind can remove the listener, and unbind nulls every
 * field. A second unbind throws.
 */
package com.renmevo.yunkan.ui.reconnaissance;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MaterialAutoCompleteCheckBox;
import com.renmevo.yunkan.view.MyGridView;
import com.rengwuxian.materialedittext.MaterialEditText;

public class ReconnaissanceNewActivity_ViewBinding implements Unbinder {
  private ReconnaissanceNewActivity target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View addressEdtView;

  @UiThread
  public ReconnaissanceNewActivity_ViewBinding(ReconnaissanceNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReconnaissanceNewActivity_ViewBinding(final ReconnaissanceNewActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.titleEdt = Utils.findRequiredViewAsType(source, R.id.title_edt, "field 'titleEdt'", MaterialEditText.class);
    target.dateEdt = Utils.findRequiredViewAsType(source, R.id.date_edt, "field 'dateEdt'", MaterialEditText.class);
    // Looked up as a plain view first, because it serves both as a field and as the click source
    // for onViewClicked.
    view = Utils.findRequiredView(source, R.id.address_edt, "field 'addressEdt' and method 'onViewClicked'");
    target.addressEdt = Utils.castView(view, R.id.address_edt, "field 'addressEdt'", MaterialEditText.class);
    addressEdtView = view;
    // The debouncing listener drops rapid repeated clicks, so one tap opens the map picker only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.userNameEdt = Utils.findRequiredViewAsType(source, R.id.userName_edt, "field 'userNameEdt'", MaterialEditText.class);
    target.descriptionEdt = Utils.findRequiredViewAsType(source, R.id.description_edt, "field 'descriptionEdt'", MaterialAutoCompleteCheckBox.class);
    target.imageGrid = Utils.findRequiredViewAsType(source, R.id.image_grid, "field 'imageGrid'", MyGridView.class);
    target.videoGrid = Utils.findRequiredViewAsType(source, R.id.video_grid, "field 'videoGrid'", MyGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReconnaissanceNewActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.titleEdt = null;
    target.dateEdt = null;
    target.addressEdt = null;
    target.userNameEdt = null;
    target.descriptionEdt = null;
    target.imageGrid = null;
    target.videoGrid = null;

    // Removing the listener drops the view's last reference back to the activity through this
    // binding.
    addressEdtView.setOnClickListener(null);
    addressEdtView = null;
  }
}
