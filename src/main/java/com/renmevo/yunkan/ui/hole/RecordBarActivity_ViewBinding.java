/*
 * Puts RecordBarActivity's content_left_ll and content_right_ll layouts into its contentLeftLl and
 * contentRightLl fields, and nulls them again on unbind. ButterKnife.bind in onCreate runs this
 * right after setContentView, before any drawing adds views to either column. Each lookup throws
 * if the view is missing or is not a RelativeLayout.
 */
package com.renmevo.yunkan.ui.hole;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class RecordBarActivity_ViewBinding implements Unbinder {
  private RecordBarActivity target;

  @UiThread
  public RecordBarActivity_ViewBinding(RecordBarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordBarActivity_ViewBinding(RecordBarActivity target, View source) {
    this.target = target;

    target.contentLeftLl = Utils.findRequiredViewAsType(source, R.id.content_left_ll, "field 'contentLeftLl'", RelativeLayout.class);
    target.contentRightLl = Utils.findRequiredViewAsType(source, R.id.content_right_ll, "field 'contentRightLl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordBarActivity target = this.target;
    // Unbinding twice throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentLeftLl = null;
    target.contentRightLl = null;
  }
}
