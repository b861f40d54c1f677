/*
 * Binds ProjectListNnFragment's six view fields by id and forwards each after-text-change event of
 * the search box to the fragment's afterTextChanged; unbind reverses both.
 */
package com.renmevo.yunkan.ui.supervise;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.RefreshLayout;
import com.melnykov.fab.FloatingActionButton;

public class ProjectListNnFragment_ViewBinding implements Unbinder {
  private ProjectListNnFragment target;

  /**
   * Kept so unbind can remove exactly the watcher added here, from the same view.
   */
  private View searchEdtView;
  private TextWatcher searchEdtTextWatcher;

  public ProjectListNnFragment_ViewBinding(final ProjectListNnFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    View view;
    // The view is looked up once for both the searchEdt field and the afterTextChanged method, so
    // if it is missing the error names both.
    view = Utils.findRequiredView(source, R.id.search_edt, "field 'searchEdt' and method 'afterTextChanged'");
    target.searchEdt = Utils.castView(view, R.id.search_edt, "field 'searchEdt'", EditText.class);
    searchEdtView = view;
    // Only afterTextChanged forwards; the other two callbacks are empty, so the fragment sees each
    // edit once, after the text has changed.
    searchEdtTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(searchEdtTextWatcher);
  }

  @Override
  public void unbind() {
    ProjectListNnFragment target = this.target;
    // The first unbind nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.fab = null;
    target.emptyView = null;
    target.toolbar = null;
    target.searchEdt = null;

    ((TextView) searchEdtView).removeTextChangedListener(searchEdtTextWatcher);
    // Once the watcher is removed, both references are dropped, so the binding holds neither the
    // view nor the callback.
    searchEdtTextWatcher = null;
    searchEdtView = null;
  }
}
