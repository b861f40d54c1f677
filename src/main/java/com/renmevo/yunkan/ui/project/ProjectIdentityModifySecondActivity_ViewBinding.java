/*
 * Connects ProjectIdentityModifySecondActivity to its layout. Four views are stored on the
 * activity, text changes in the search box call afterTextChanged(), and clicks on the complete
 * button, filtered by ButterKnife's debouncing listener, call onViewClicked(). The two bound views
 * and the text watcher are kept here so unbind() can detach exactly what was attached. unbind()
 * may run only once.
 */
package com.renmevo.yunkan.ui.project;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.cjj.MaterialRefreshLayout;
import com.google.android.flexbox.FlexboxLayout;

public class ProjectIdentityModifySecondActivity_ViewBinding implements Unbinder {
  private ProjectIdentityModifySecondActivity target;

  private View view7f09057f;

  private View view7f09011c;

  /**
   * Holds the same watcher instance that was added, because removeTextChangedListener removes only
   * the object it is given.
   */
  private TextWatcher view7f09057fTextWatcher;

  public ProjectIdentityModifySecondActivity_ViewBinding(
      ProjectIdentityModifySecondActivity target) {
    // Uses the window's decor view as the root, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  public ProjectIdentityModifySecondActivity_ViewBinding(
      final ProjectIdentityModifySecondActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.search_edt, "field 'searchEdt' and method 'afterTextChanged'");
    target.searchEdt = Utils.castView(view, R.id.search_edt, "field 'searchEdt'", EditText.class);
    view7f09057f = view;
    // Only afterTextChanged is forwarded and the other two callbacks are empty, so the activity
    // reacts once per edit, after the text has changed.
    view7f09057fTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(view7f09057fTextWatcher);
    target.selectLl = Utils.findRequiredViewAsType(source, R.id.select_ll, "field 'selectLl'", FlexboxLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", MaterialRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_complete, "method 'onViewClicked'");
    view7f09011c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ProjectIdentityModifySecondActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are cleared before the listeners are removed. This is safe because the
    // views are still held in this binding's own fields.
    target.searchEdt = null;
    target.selectLl = null;
    target.recyclerView = null;
    target.refreshLayout = null;

    ((TextView) view7f09057f).removeTextChangedListener(view7f09057fTextWatcher);
    view7f09057fTextWatcher = null;
    view7f09057f = null;

    // Removing the click listener drops its capture of the activity before the view reference is
    // released.
    view7f09011c.setOnClickListener(null);
    view7f09011c = null;
  }
}
