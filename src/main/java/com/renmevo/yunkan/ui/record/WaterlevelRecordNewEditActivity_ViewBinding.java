/*
 * Looks up the form's views by id into the activity's fields, throwing at bind time if a required
 * one is missing. Clicks on btnTime alone are forwarded to onViewClicked through a debouncing
 * listener. unbind clears the fields and that listener, and throws if called again.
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

public class WaterlevelRecordNewEditActivity_ViewBinding implements Unbinder {
  private WaterlevelRecordNewEditActivity target;

  private View btnTimeClickView;

  public WaterlevelRecordNewEditActivity_ViewBinding(WaterlevelRecordNewEditActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public WaterlevelRecordNewEditActivity_ViewBinding(final WaterlevelRecordNewEditActivity target,
      View source) {
    this.target = target;

    View view;
    target.waterTypeSp = Utils.findRequiredViewAsType(source, R.id.waterTypeSp, "field 'waterTypeSp'", MaterialAutoCompleteSpinner.class);
    target.typeSp = Utils.findRequiredViewAsType(source, R.id.typeSp, "field 'typeSp'", MaterialAutoCompleteSpinner.class);
    target.edtWater = Utils.findRequiredViewAsType(source, R.id.edtWater, "field 'edtWater'", MyMaterialEditText.class);
    target.edtTime = Utils.findRequiredViewAsType(source, R.id.edtTime, "field 'edtTime'", MyMaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.btnTime, "field 'btnTime' and method 'onViewClicked'");
    target.btnTime = Utils.castView(view, R.id.btnTime, "field 'btnTime'", Button.class);
    btnTimeClickView = view;
    // Repeated clicks in quick succession are dropped, so a fast double tap stamps the time once.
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
    WaterlevelRecordNewEditActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.waterTypeSp = null;
    target.typeSp = null;
    target.edtWater = null;
    target.edtTime = null;
    target.btnTime = null;
    target.edtLayerNum = null;

    // Removing the listener drops the button's reference back to the activity.
    btnTimeClickView.setOnClickListener(null);
    btnTimeClickView = null;
  }
}
