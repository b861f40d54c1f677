package com.renmevo.yunkan.ui.clockin;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.renmevo.yunkan.R;
import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * Fills the clock-in screen's view fields and sends clicks on the location, confirm, photo and
 * photo preview views to target.onClick. unbind undoes both.
 */
public class ProjectClockInActivity_ViewBinding implements Unbinder {
  private ProjectClockInActivity target;

  private View locationBtn;

  private View queBtn;

  private View photoBtn;

  private View photoIv;

  public ProjectClockInActivity_ViewBinding(ProjectClockInActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProjectClockInActivity_ViewBinding(final ProjectClockInActivity target, View source) {
    this.target = target;

    View view;
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", RelativeLayout.class);
    target.mMapview = Utils.findRequiredViewAsType(source, R.id.mMapview, "field 'mMapview'", MapView.class);
    target.remarksEdt = Utils.findRequiredViewAsType(source, R.id.remarks_edt, "field 'remarksEdt'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.que_btn, "field 'queBtn' and method 'onClick'");
    target.queBtn = Utils.castView(view, R.id.que_btn, "field 'queBtn'", Button.class);
    queBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.myTime = Utils.findRequiredViewAsType(source, R.id.my_time, "field 'myTime'", TextView.class);
    target.myState = Utils.findRequiredViewAsType(source, R.id.my_state, "field 'myState'", TextView.class);
    target.myAddress = Utils.findRequiredViewAsType(source, R.id.my_address, "field 'myAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.photo_btn, "field 'photoBtn' and method 'onClick'");
    target.photoBtn = Utils.castView(view, R.id.photo_btn, "field 'photoBtn'", ImageButton.class);
    photoBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.photo_iv, "field 'photoIv' and method 'onClick'");
    target.photoIv = Utils.castView(view, R.id.photo_iv, "field 'photoIv'", ImageView.class);
    photoIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.location_btn, "method 'onClick'");
    locationBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ProjectClockInActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loading = null;
    target.mMapview = null;
    target.remarksEdt = null;
    target.queBtn = null;
    target.myTime = null;
    target.myState = null;
    target.myAddress = null;
    target.photoBtn = null;
    target.photoIv = null;

    locationBtn.setOnClickListener(null);
    locationBtn = null;
    queBtn.setOnClickListener(null);
    queBtn = null;
    photoBtn.setOnClickListener(null);
    photoBtn = null;
    photoIv.setOnClickListener(null);
    photoIv = null;
  }
}
