/*
 * Connects ProjectIdentityModifyFirstActivity to its layout. The radio group is stored on the
 * activity, and clicks on the next button, filtered by ButterKnife's debouncing listener, call its
 * no-argument onViewClicked(). unbind() clears both and can run only once.
 */
package com.renmevo.yunkan.ui.project;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class ProjectIdentityModifyFirstActivity_ViewBinding implements Unbinder {
  private ProjectIdentityModifyFirstActivity target;

  private View view7f090122;

  /**
   * Uses the window's decor view as the root, so the activity must already have set its content
   * view.
   */
  public ProjectIdentityModifyFirstActivity_ViewBinding(ProjectIdentityModifyFirstActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProjectIdentityModifyFirstActivity_ViewBinding(final ProjectIdentityModifyFirstActivity target,
      View source) {
    this.target = target;

    View view;
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    // Only a method is bound to bt_next, so this view is kept here solely for unbind().
    view = Utils.findRequiredView(source, R.id.bt_next, "method 'onViewClicked'");
    view7f090122 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ProjectIdentityModifyFirstActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroup = null;

    view7f090122.setOnClickListener(null);
    view7f090122 = null;
  }
}
