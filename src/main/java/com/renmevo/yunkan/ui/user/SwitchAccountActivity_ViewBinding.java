/*
 * Binds SwitchAccountActivity's views by ID from a root view, which by default is the window's
 * decor view, into the activity's package-visible fields. It also wires debounced clicks on
 * tv_return and tv_manage to the activity's onClick. Each lookup is required, so a missing or
 * wrongly typed view fails at bind time. unbind clears every field and listener.
 */
package com.renmevo.yunkan.ui.user;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class SwitchAccountActivity_ViewBinding implements Unbinder {
  private SwitchAccountActivity target;

  /**
   * Kept so that unbind can detach the click listeners it attached.
   */
  private View view7f090717;

  private View view7f0906e9;

  public SwitchAccountActivity_ViewBinding(SwitchAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SwitchAccountActivity_ViewBinding(final SwitchAccountActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_return, "field 'tvReturn' and method 'onClick'");
    target.tvReturn = Utils.castView(view, R.id.tv_return, "field 'tvReturn'", TextView.class);
    view7f090717 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap cannot enter manage
    // mode and leave it again at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_manage, "field 'tvManage' and method 'onClick'");
    target.tvManage = Utils.castView(view, R.id.tv_manage, "field 'tvManage'", TextView.class);
    view7f0906e9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvSwitch = Utils.findRequiredViewAsType(source, R.id.tv_switch, "field 'tvSwitch'", TextView.class);
    target.tvClean = Utils.findRequiredViewAsType(source, R.id.tv_clean, "field 'tvClean'", TextView.class);
    target.tvCleanContent = Utils.findRequiredViewAsType(source, R.id.tv_clean_content, "field 'tvCleanContent'", TextView.class);
  }

  @Override
  public void unbind() {
    SwitchAccountActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvReturn = null;
    target.tvManage = null;
    target.toolbar = null;
    target.recyclerView = null;
    target.tvSwitch = null;
    target.tvClean = null;
    target.tvCleanContent = null;

    view7f090717.setOnClickListener(null);
    view7f090717 = null;
    view7f0906e9.setOnClickListener(null);
    view7f0906e9 = null;
  }
}
