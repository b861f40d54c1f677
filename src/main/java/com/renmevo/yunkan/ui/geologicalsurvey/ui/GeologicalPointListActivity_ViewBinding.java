/*
 * Connects the search field's after-text-changed event to afterTextChanged on the activity and
 * removes that listener on unbind; the before-change and on-change callbacks do nothing.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class GeologicalPointListActivity_ViewBinding implements Unbinder {
  private GeologicalPointListActivity target;

  private View view7f09057f;

  private TextWatcher view7f09057fTextWatcher;

  /**
   * Uses the window's decor view as the root for looking up views.
   */
  public GeologicalPointListActivity_ViewBinding(GeologicalPointListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GeologicalPointListActivity_ViewBinding(final GeologicalPointListActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the layout has no search_edt, and its message names the bound
    // method.
    view = Utils.findRequiredView(source, R.id.search_edt, "method 'afterTextChanged'");
    view7f09057f = view;
    view7f09057fTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.afterTextChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(view7f09057fTextWatcher);
  }

  @Override
  public void unbind() {
    // A second unbind throws. The listener and the references are cleared so the binding no longer
    // holds the activity or the view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    ((TextView) view7f09057f).removeTextChangedListener(view7f09057fTextWatcher);
    view7f09057fTextWatcher = null;
    view7f09057f = null;
  }
}
