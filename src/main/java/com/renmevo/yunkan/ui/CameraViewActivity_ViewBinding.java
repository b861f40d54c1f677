/*
 * Connects CameraViewActivity's fields to the views in its layout and sends clicks from five views
 * to the activity's single onViewClicked handler. The constructor looks up every view by id and
 * fails if any is missing or has the wrong type. It keeps the clickable views so that unbind can
 * detach their listeners. unbind clears the activity's fields and may be called only once per
 * binding.
 */
package com.renmevo.yunkan.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.BottomView;
import com.google.android.cameraview.CameraView;

public class CameraViewActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null until unbind runs, and unbind treats null as "already cleared".
   */
  private CameraViewActivity target;

  /**
   * These hold the views that received click listeners so unbind can remove the listeners;
   * take_picture and back_btn are kept only here, since the activity has no field for them.
   */
  private View switchCameraBtnView;
  private View flashBtnView;
  private View switchScreenBtnView;
  private View takePictureView;
  private View backBtnView;

  @UiThread
  public CameraViewActivity_ViewBinding(CameraViewActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set,
    // or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraViewActivity_ViewBinding(final CameraViewActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view is not of the given class; the
    // quoted text only names the field in that error message.
    target.mCameraView = Utils.findRequiredViewAsType(source, R.id.camera, "field 'mCameraView'", CameraView.class);
    target.mBottomView = Utils.findRequiredViewAsType(source, R.id.bottomView, "field 'mBottomView'", BottomView.class);
    target.lineLayout = Utils.findRequiredViewAsType(source, R.id.line_layout, "field 'lineLayout'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.switch_camera_btn, "field 'switchCameraBtn' and method 'onViewClicked'");
    target.switchCameraBtn = Utils.castView(view, R.id.switch_camera_btn, "field 'switchCameraBtn'", ImageButton.class);
    switchCameraBtnView = view;
    // ButterKnife's debouncing listener drops further clicks until the re-enable step it posts to
    // the main thread has run, so a quick double tap fires once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All five click listeners forward to the same method, which must tell the buttons apart
        // by clickedView's id.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.flash_btn, "field 'flashBtn' and method 'onViewClicked'");
    target.flashBtn = Utils.castView(view, R.id.flash_btn, "field 'flashBtn'", ImageButton.class);
    flashBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_screen_btn, "field 'switchScreenBtn' and method 'onViewClicked'");
    target.switchScreenBtn = Utils.castView(view, R.id.switch_screen_btn, "field 'switchScreenBtn'", ImageButton.class);
    switchScreenBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.coreText = Utils.findRequiredViewAsType(source, R.id.core_text, "field 'coreText'", TextView.class);
    target.tipsTv = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tipsTv'", TextView.class);
    // This view is bound for its click only, so the activity gets no field for it.
    view = Utils.findRequiredView(source, R.id.take_picture, "method 'onViewClicked'");
    takePictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraViewActivity target = this.target;
    // A second unbind call throws here instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity let go of its views after unbinding.
    target.mCameraView = null;
    target.mBottomView = null;
    target.lineLayout = null;
    target.switchCameraBtn = null;
    target.flashBtn = null;
    target.switchScreenBtn = null;
    target.coreText = null;
    target.tipsTv = null;

    // Removing each listener breaks the link from the view to the anonymous listener, which
    // captures the activity.
    switchCameraBtnView.setOnClickListener(null);
    switchCameraBtnView = null;
    flashBtnView.setOnClickListener(null);
    flashBtnView = null;
    switchScreenBtnView.setOnClickListener(null);
    switchScreenBtnView = null;
    takePictureView.setOnClickListener(null);
    takePictureView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
