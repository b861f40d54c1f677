/*
 * Binds the clock-in screen's avatar image into the activity's field and sends clicks on three
 * buttons to the activity's one onClick method, which tells them apart by the clicked view. unbind
 * reverses all of this and may run once.
 */
package com.renmevo.yunkan.ui.clockin;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class RegClockInActivity_ViewBinding implements Unbinder {
  private RegClockInActivity target;

  private View detectBtn;

  private View pickFromAlbumBtn;

  private View submitBtn;

  /**
   * Uses the window's decor view as the lookup root, so every id below must exist in the
   * activity's content view.
   */
  public RegClockInActivity_ViewBinding(RegClockInActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegClockInActivity_ViewBinding(final RegClockInActivity target, View source) {
    this.target = target;

    View view;
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'avatarIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.detect_btn, "method 'onClick'");
    detectBtn = view;
    // The debouncing listener drops a click that arrives right after another, so a rapid double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.pick_from_album_btn, "method 'onClick'");
    pickFromAlbumBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onClick'");
    submitBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    RegClockInActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarIv = null;

    // Removing the listeners drops the views' references to the activity.
    detectBtn.setOnClickListener(null);
    detectBtn = null;
    pickFromAlbumBtn.setOnClickListener(null);
    pickFromAlbumBtn = null;
    submitBtn.setOnClickListener(null);
    submitBtn = null;
  }
}
