/*
 * Connects ProjectCountHoleListActivity's annotated fields to views in its layout when
 * ButterKnife.bind runs, and routes text changes of the search box to the activity's
 * afterTextChanged. Binding fails with an exception if a required view is missing or has the wrong
 * type. unbind reverses every step and may run only once.
 */
package com.renmevo.yunkan.ui.project.count;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.RefreshLayout;
import com.google.android.flexbox.FlexboxLayout;

@UiThread
public class ProjectCountHoleListActivity_ViewBinding implements Unbinder {
  private ProjectCountHoleListActivity target;

  private View searchEdtView;
  private TextWatcher searchEdtWatcher;

  @UiThread
  public ProjectCountHoleListActivity_ViewBinding(ProjectCountHoleListActivity target) {
    // With no source given, views are looked up in the window's decor view, so setContentView must
    // have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProjectCountHoleListActivity_ViewBinding(final ProjectCountHoleListActivity target,
      View source) {
    this.target = target;

    View view;
    target.selectLl = Utils.findRequiredViewAsType(source, R.id.select_ll, "field 'selectLl'", FlexboxLayout.class);
    // The search view is both a field and an event source, so it is kept in order to remove the
    // watcher in unbind.
    view = Utils.findRequiredView(source, R.id.search_edt, "field 'searchEdt' and method 'afterTextChanged'");
    target.searchEdt = Utils.castView(view, R.id.search_edt, "field 'searchEdt'", EditText.class);
    searchEdtView = view;
    // Only afterTextChanged is forwarded, so every edit of the search box, including a
    // programmatic setText, reaches the activity's filter.
    searchEdtWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(searchEdtWatcher);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectCountHoleListActivity target = this.target;
    // A second call throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the view fields and then detaches the watcher, so the search box no longer calls into
    // the activity.
    target.selectLl = null;
    target.searchEdt = null;
    target.recycler = null;
    target.refreshLayout = null;

    ((TextView) searchEdtView).removeTextChangedListener(searchEdtWatcher);
    searchEdtWatcher = null;
    searchEdtView = null;
  }
}
