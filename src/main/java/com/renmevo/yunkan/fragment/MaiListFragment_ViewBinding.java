/*
 * Wires a MaiListFragment's views and handlers to its layout. The constructor looks up five
 * required views into the fragment's fields. It routes debounced clicks on the create button to
 * onViewClicked and forwards each finished edit of the search field to afterTextChanged. It keeps
 * the button, the search view and the watcher so that unbind can detach the exact listeners it
 * added. A second unbind throws, because the first one clears the target.
 */
package com.renmevo.yunkan.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.RefreshLayout;
import com.renmevo.yunkan.view.WaveSideBar;

public class MaiListFragment_ViewBinding implements Unbinder {
  private MaiListFragment target;

  private View createBtnView;
  private View searchEdtView;
  private TextWatcher searchEdtTextWatcher;

  public MaiListFragment_ViewBinding(final MaiListFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so a layout missing one
    // of these ids fails at bind time rather than later with a null field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
    target.mSideBar = Utils.findRequiredViewAsType(source, R.id.sideBar, "field 'mSideBar'", WaveSideBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.create_btn, "method 'onViewClicked'");
    createBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_edt, "method 'afterTextChanged'");
    searchEdtView = view;
    // Only afterTextChanged forwards, and the other two callbacks are empty, so the fragment sees
    // the final Editable after each change.
    searchEdtTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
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
    MaiListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.emptyView = null;
    target.mSideBar = null;

    // Both listeners capture the fragment, so they are removed from the stored views to cut that
    // link once bindings are cleared.
    createBtnView.setOnClickListener(null);
    createBtnView = null;
    ((TextView) searchEdtView).removeTextChangedListener(searchEdtTextWatcher);
    searchEdtTextWatcher = null;
    searchEdtView = null;
  }
}
