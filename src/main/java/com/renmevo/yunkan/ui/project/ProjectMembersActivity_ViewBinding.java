/*
 * Binds the activity's views. It finds the list, the refresh layout and the side bar by ID under a
 * root view, and adds a text watcher to the search field that forwards only after-text-changed
 * events to the activity's afterTextChanged. unbind clears those fields and removes the watcher.
 */
package com.renmevo.yunkan.ui.project;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.RefreshLayout;
import com.renmevo.yunkan.view.WaveSideBar;

public class ProjectMembersActivity_ViewBinding implements Unbinder {
  private ProjectMembersActivity target;

  private View view7f09057f;

  private TextWatcher view7f09057fTextWatcher;

  public ProjectMembersActivity_ViewBinding(ProjectMembersActivity target) {
    // Uses the window's decor view as the root for the ID lookups.
    this(target, target.getWindow().getDecorView());
  }

  public ProjectMembersActivity_ViewBinding(final ProjectMembersActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.mSideBar = Utils.findRequiredViewAsType(source, R.id.sideBar, "field 'mSideBar'", WaveSideBar.class);
    // Kept so unbind can remove the same watcher from this view.
    view7f09057f = Utils.findRequiredView(source, R.id.search_edt, "method 'afterTextChanged'");
    view7f09057fTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view7f09057f).addTextChangedListener(view7f09057fTextWatcher);
  }

  @Override
  public void unbind() {
    ProjectMembersActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.mSideBar = null;

    ((TextView) view7f09057f).removeTextChangedListener(view7f09057fTextWatcher);
    view7f09057fTextWatcher = null;
    view7f09057f = null;
  }
}
