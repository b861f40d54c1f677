/*
 * Connects HoleListSelectActivity to its layout. It assigns the recycler and refreshLayout fields
 * and attaches a TextWatcher to the search field that forwards finished text changes to
 * afterTextChanged. The search view and its watcher are kept in fields so that unbind can remove
 * exactly that watcher. unbind works only once.
 */
package com.renmevo.yunkan.ui.siteinspection;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.RefreshLayout;

public class HoleListSelectActivity_ViewBinding implements Unbinder {
  private HoleListSelectActivity target;

  private View view7f090159;

  private TextWatcher view7f090159TextWatcher;

  public HoleListSelectActivity_ViewBinding(HoleListSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HoleListSelectActivity_ViewBinding(final HoleListSelectActivity target, View source) {
    this.target = target;

    View view;
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    // Throws if the layout lacks the search field, so the watcher is always attached to a real
    // view.
    view = Utils.findRequiredView(source, R.id.search_edt, "method 'afterTextChanged'");
    view7f090159 = view;
    // Only afterTextChanged forwards to the activity, so filtering runs once per edit with the
    // complete text. The other two callbacks are left empty.
    view7f090159TextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(view7f090159TextWatcher);
  }

  @Override
  public void unbind() {
    HoleListSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw.
    this.target = null;

    target.recycler = null;
    target.refreshLayout = null;

    ((TextView) view7f090159).removeTextChangedListener(view7f090159TextWatcher);
    // The watcher was removed from the view first. Nulling it afterwards leaves no listener
    // attached that still refers to the activity.
    view7f090159TextWatcher = null;
    view7f090159 = null;
  }
}
