/*
 * Connects CameraPreviewActivity's annotated view fields and its click handler to the views in a
 * layout. The constructor looks up each required view, assigns the typed fields and gives six
 * views a DebouncingOnClickListener that forwards to onViewClicked. The clickable views are also
 * kept in fields so unbind can detach them. unbind nulls the activity's view fields, removes every
 * listener and clears the target, after which it cannot run again.
 */
package com.renmevo.yunkan.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class CameraPreviewActivity_ViewBinding implements Unbinder {
  private CameraPreviewActivity target;

  private View view2131298190;

  private View view2131298197;

  private View view2131298196;

  private View view2131297200;

  private View view2131297234;

  private View view2131297602;

  public CameraPreviewActivity_ViewBinding(CameraPreviewActivity target) {
    // Uses the window's decor view as the root, so every id is looked up across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public CameraPreviewActivity_ViewBinding(final CameraPreviewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType fail if the id is absent or the view has the
    // wrong type, so the layout must contain all of these views.
    target.photoView = Utils.findRequiredViewAsType(source, R.id.photoView, "field 'photoView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.yin_btn, "field 'yinBtn' and method 'onViewClicked'");
    target.yinBtn = Utils.castView(view, R.id.yin_btn, "field 'yinBtn'", Button.class);
    view2131298190 = view;
    // The debouncing listener can drop a click that follows another too quickly; onViewClicked
    // also runs its own check before saving.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.coreText = Utils.findRequiredViewAsType(source, R.id.core_text, "field 'coreText'", TextView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.zhuanno_btn, "field 'zhuannoBtn' and method 'onViewClicked'");
    target.zhuannoBtn = Utils.castView(view, R.id.zhuanno_btn, "field 'zhuannoBtn'", Button.class);
    view2131298197 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zhuan_btn, "field 'zhuanBtn' and method 'onViewClicked'");
    target.zhuanBtn = Utils.castView(view, R.id.zhuan_btn, "field 'zhuanBtn'", Button.class);
    view2131298196 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.jing_btn, "field 'jingBtn' and method 'onViewClicked'");
    target.jingBtn = Utils.castView(view, R.id.jing_btn, "field 'jingBtn'", Button.class);
    view2131297200 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // left_btn and right_btn have no field in the activity and are bound only for clicks.
    view = Utils.findRequiredView(source, R.id.left_btn, "method 'onViewClicked'");
    view2131297234 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_btn, "method 'onViewClicked'");
    view2131297602 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CameraPreviewActivity target = this.target;
    // A second call finds target already null and throws, so each binding is unbound once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoView = null;
    target.yinBtn = null;
    target.coreText = null;
    target.rootView = null;
    target.zhuannoBtn = null;
    target.zhuanBtn = null;
    target.jingBtn = null;

    view2131298190.setOnClickListener(null);
    view2131298190 = null;
    view2131298197.setOnClickListener(null);
    view2131298197 = null;
    view2131298196.setOnClickListener(null);
    view2131298196 = null;
    view2131297200.setOnClickListener(null);
    view2131297200 = null;
    view2131297234.setOnClickListener(null);
    view2131297234 = null;
    view2131297602.setOnClickListener(null);
    view2131297602 = null;
  }
}
