/*
 * Wires SectionLineListActivity's search box, search button, tab layout, pager and new-line
 * button, failing fast if any id is missing or of the wrong type. It forwards after-text-changed
 * events to afterTextChanged, and search-button and new-button clicks to onClick and
 * onViewClicked. The views that received listeners are kept so unbind can detach them. unbind
 * nulls the activity's fields and may run only once.
 */
package com.renmevo.yunkan.ui.sectionline;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.google.android.material.tabs.TabLayout;

public class SectionLineListActivity_ViewBinding implements Unbinder {
  private SectionLineListActivity target;

  private View searchEdtView;

  private TextWatcher searchEdtTextWatcher;

  private View searchBtnView;

  private View mbtNewView;

  public SectionLineListActivity_ViewBinding(final SectionLineListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.searchEdt, "field 'searchEdt' and method 'afterTextChanged'");
    target.searchEdt = Utils.castView(view, R.id.searchEdt, "field 'searchEdt'", EditText.class);
    searchEdtView = view;
    // Only the after-change callback forwards to the activity; the other two callbacks are left
    // empty.
    searchEdtTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.afterTextChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(searchEdtTextWatcher);
    view = Utils.findRequiredView(source, R.id.searchBtn, "field 'searchBtn' and method 'onClick'");
    target.searchBtn = Utils.castView(view, R.id.searchBtn, "field 'searchBtn'", Button.class);
    searchBtnView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.mTb = Utils.findRequiredViewAsType(source, R.id.mTb, "field 'mTb'", TabLayout.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.mVp, "field 'mVp'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.mbtNew, "field 'mbtNew' and method 'onViewClicked'");
    target.mbtNew = Utils.castView(view, R.id.mbtNew, "field 'mbtNew'", Button.class);
    mbtNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SectionLineListActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEdt = null;
    target.searchBtn = null;
    target.mTb = null;
    target.mVp = null;
    target.mbtNew = null;

    ((TextView) searchEdtView).removeTextChangedListener(searchEdtTextWatcher);
    searchEdtTextWatcher = null;
    searchEdtView = null;
    // Detaching the click listeners stops the button views from keeping a reference to this
    // binding and its activity.
    searchBtnView.setOnClickListener(null);
    searchBtnView = null;
    mbtNewView.setOnClickListener(null);
    mbtNewView = null;
  }
}
