/*
 * Connects the activity to its layout. It looks up each bound view by id and stores it in the
 * activity's fields. It forwards after-change events from the search box to afterTextChanged, and
 * forwards clicks on the screen button through a debouncing listener to onViewClicked. unbind
 * undoes all of this: it clears the fields and detaches the watcher and the click listener. A
 * second call to unbind throws because the target has already been cleared.
 */
package com.renmevo.yunkan.ui.supervise;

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
import com.renmevo.yunkan.view.RefreshLayout;
import com.renmevo.yunkan.view.WaveSideBar;

public class ProjectNnMembersActivity_ViewBinding implements Unbinder {
  private ProjectNnMembersActivity target;

  private View screenBtnView;

  public ProjectNnMembersActivity_ViewBinding(ProjectNnMembersActivity target) {
    // With no root view given, lookups search the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  public ProjectNnMembersActivity_ViewBinding(final ProjectNnMembersActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted field name if the id is missing or has the wrong
    // type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.mSideBar = Utils.findRequiredViewAsType(source, R.id.sideBar, "field 'mSideBar'", WaveSideBar.class);
    target.screenText = Utils.findRequiredViewAsType(source, R.id.screen_text, "field 'screenText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.search_edt, "field 'searchEdt' and method 'afterTextChanged'");
    target.searchEdt = Utils.castView(view, R.id.search_edt, "field 'searchEdt'", EditText.class);
    // The view and the watcher are kept so unbind can remove this exact watcher later.
    searchEdtView = view;
    searchEdtWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(searchEdtWatcher);
    view = Utils.findRequiredView(source, R.id.screen_btn, "method 'onViewClicked'");
    screenBtnView = view;
    // The debouncing listener ignores rapid repeat taps, so one burst of taps opens one popup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  private View searchEdtView;

  private TextWatcher searchEdtWatcher;

  @Override
  public void unbind() {
    ProjectNnMembersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeated unbind hits the check above and throws.
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.mSideBar = null;
    target.screenText = null;
    target.searchEdt = null;

    ((TextView) searchEdtView).removeTextChangedListener(searchEdtWatcher);
    searchEdtWatcher = null;
    searchEdtView = null;

    screenBtnView.setOnClickListener(null);
    screenBtnView = null;
  }
}
