/*
 * Fills the comparison activity's eight view fields from a root view and clears them in unbind.
 * Each lookup throws if an id is missing or has the wrong type. The one-argument constructor uses
 * the window's decor view as root, so it finds the views only after setContentView, the order
 * onCreate follows.
 */
package com.renmevo.yunkan.ui.hole;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.SyncHorizontalScrollView;

public class HoleContrastActivity_ViewBinding implements Unbinder {
  private HoleContrastActivity target;

  public HoleContrastActivity_ViewBinding(HoleContrastActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HoleContrastActivity_ViewBinding(HoleContrastActivity target, View source) {
    this.target = target;

    // A failed lookup names the quoted field in its exception message.
    target.titleLl = Utils.findRequiredViewAsType(source, R.id.title_ll, "field 'titleLl'", LinearLayout.class);
    target.contentLL = Utils.findRequiredViewAsType(source, R.id.content_ll, "field 'contentLL'", RelativeLayout.class);
    target.scaleLineLl = Utils.findRequiredViewAsType(source, R.id.scaleLine_ll, "field 'scaleLineLl'", RelativeLayout.class);
    target.titleScrollView = Utils.findRequiredViewAsType(source, R.id.title_scrollView, "field 'titleScrollView'", SyncHorizontalScrollView.class);
    target.contentScrollView = Utils.findRequiredViewAsType(source, R.id.content_scrollView, "field 'contentScrollView'", SyncHorizontalScrollView.class);
    target.title1Ll = Utils.findRequiredViewAsType(source, R.id.title1_ll, "field 'title1Ll'", LinearLayout.class);
    target.title1ScrollView = Utils.findRequiredViewAsType(source, R.id.title1_scrollView, "field 'title1ScrollView'", SyncHorizontalScrollView.class);
    target.title1Tv = Utils.findRequiredViewAsType(source, R.id.title1_tv, "field 'title1Tv'", TextView.class);
  }

  @Override
  public void unbind() {
    HoleContrastActivity target = this.target;
    // Target is nulled first, so a second unbind throws here instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLl = null;
    target.contentLL = null;
    target.scaleLineLl = null;
    target.titleScrollView = null;
    target.contentScrollView = null;
    target.title1Ll = null;
    target.title1ScrollView = null;
    target.title1Tv = null;
  }
}
