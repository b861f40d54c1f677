/*
 * Binds GeologicalPointListActivity's views by ID into its fields and connects the search text
 * watcher and the two buttons to the activity's methods. unbind reverses this, clearing the fields
 * and detaching every listener it added.
 */
package com.renmevo.yunkan.ui.geologicalpoint;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.google.android.material.tabs.TabLayout;

public class GeologicalPointListActivity_ViewBinding implements Unbinder {
  private GeologicalPointListActivity target;

  private View searchEdtView;
  private TextWatcher searchEdtTextWatcher;
  private View searchBtnView;
  private View newBtnView;

  @UiThread
  public GeologicalPointListActivity_ViewBinding(GeologicalPointListActivity target) {
    // Binds against the activity's window decor view, so every ID is looked up in the whole
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GeologicalPointListActivity_ViewBinding(final GeologicalPointListActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.search_edt, "field 'searchEdt' and method 'afterTextChanged'");
    target.searchEdt = Utils.castView(view, R.id.search_edt, "field 'searchEdt'", EditText.class);
    searchEdtView = view;
    // Only afterTextChanged forwards anything; the other two callbacks are left empty.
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
    view = Utils.findRequiredView(source, R.id.search_btn, "field 'searchBtn' and method 'onClick'");
    target.searchBtn = Utils.castView(view, R.id.search_btn, "field 'searchBtn'", Button.class);
    searchBtnView = view;
    // Clicks on search and on the new button go through butterknife's debouncing listener before
    // reaching onClick and onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mTb = Utils.findRequiredViewAsType(source, R.id.mTb, "field 'mTb'", TabLayout.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.mVp, "field 'mVp'", ViewPager.class);
    // btn_new has no field; its view is kept only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.btn_new, "method 'onViewClicked'");
    newBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GeologicalPointListActivity target = this.target;
    // The target is cleared first, so a second unbind call fails here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEdt = null;
    target.searchBtn = null;
    target.mTb = null;
    target.mVp = null;

    ((TextView) searchEdtView).removeTextChangedListener(searchEdtTextWatcher);
    searchEdtTextWatcher = null;
    searchEdtView = null;
    searchBtnView.setOnClickListener(null);
    searchBtnView = null;
    newBtnView.setOnClickListener(null);
    newBtnView = null;
  }
}
