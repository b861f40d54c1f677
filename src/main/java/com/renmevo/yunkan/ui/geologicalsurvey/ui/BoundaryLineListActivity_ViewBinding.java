/*
 * Connects the activity's search box: it looks up search_edt in the given view, stores it in the
 * activity's searchEdt field, and adds a text watcher whose afterTextChanged forwards to the
 * activity. unbind reverses this by clearing the field and removing the same watcher instance,
 * which is why the view and watcher are kept.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class BoundaryLineListActivity_ViewBinding implements Unbinder {
  private BoundaryLineListActivity target;

  private View searchEdtView;
  private TextWatcher searchEdtTextWatcher;

  public BoundaryLineListActivity_ViewBinding(BoundaryLineListActivity target) {
    // The one-argument form searches the window's decor view, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public BoundaryLineListActivity_ViewBinding(final BoundaryLineListActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the view is missing, naming the field and method in its message.
    view = Utils.findRequiredView(source, R.id.search_edt, "field 'searchEdt' and method 'afterTextChanged'");
    target.searchEdt = Utils.castView(view, R.id.search_edt, "field 'searchEdt'", EditText.class);
    searchEdtView = view;
    searchEdtTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(searchEdtTextWatcher);
  }

  @Override
  public void unbind() {
    BoundaryLineListActivity target = this.target;
    // A second unbind throws, since target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEdt = null;

    ((TextView) searchEdtView).removeTextChangedListener(searchEdtTextWatcher);
    searchEdtTextWatcher = null;
    searchEdtView = null;
  }
}
