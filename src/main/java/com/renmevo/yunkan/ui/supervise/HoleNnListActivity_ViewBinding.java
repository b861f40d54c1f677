/*
 * Connects HoleNnListActivity to its layout: it assigns the toolbar field and attaches a
 * TextWatcher to search_edt whose afterTextChanged forwards to the activity's afterTextChanged.
 * unbind reverses both steps and may run only once.
 */
package com.renmevo.yunkan.ui.supervise;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class HoleNnListActivity_ViewBinding implements Unbinder {
  private HoleNnListActivity target;

  private View view7f09057f;

  private TextWatcher view7f09057fTextWatcher;

  public HoleNnListActivity_ViewBinding(HoleNnListActivity target) {
    // With no explicit root, views are looked up from the window's decor view, so setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public HoleNnListActivity_ViewBinding(final HoleNnListActivity target, View source) {
    this.target = target;

    View view;
    // Assigning the field directly works only because toolbar is not private and this class is in
    // the same package.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.search_edt, "method 'afterTextChanged'");
    view7f09057f = view;
    view7f09057fTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        // Only the after-change callback is forwarded; the other two watcher methods do nothing.
        target.afterTextChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(view7f09057fTextWatcher);
  }

  @Override
  public void unbind() {
    HoleNnListActivity target = this.target;
    // A second unbind throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;

    ((TextView) view7f09057f).removeTextChangedListener(view7f09057fTextWatcher);
    view7f09057fTextWatcher = null;
    view7f09057f = null;
  }
}
