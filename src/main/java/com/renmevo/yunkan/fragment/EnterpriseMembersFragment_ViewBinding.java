/*
 * Wires EnterpriseMembersFragment's views. The constructor looks up the list, refresh layout and
 * side bar into the fragment's fields, and attaches a watcher to the search box so each edit calls
 * the fragment's afterTextChanged. unbind nulls those fields, detaches that same watcher and drops
 * its references. It may run only once.
 */
package com.renmevo.yunkan.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.RefreshLayout;
import com.renmevo.yunkan.view.WaveSideBar;

public class EnterpriseMembersFragment_ViewBinding implements Unbinder {
  private EnterpriseMembersFragment target;

  private View searchEdtView;

  private TextWatcher searchEdtTextWatcher;

  public EnterpriseMembersFragment_ViewBinding(final EnterpriseMembersFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has the wrong type; the quoted text
    // names the field in that error.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.mSideBar = Utils.findRequiredViewAsType(source, R.id.sideBar, "field 'mSideBar'", WaveSideBar.class);
    // The search box is found as a plain View and cast to TextView when the watcher is attached
    // and removed.
    view = Utils.findRequiredView(source, R.id.search_edt, "method 'afterTextChanged'");
    searchEdtView = view;
    // Kept in a field so unbind can remove exactly this instance; only afterTextChanged forwards
    // to the fragment.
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
    EnterpriseMembersFragment target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.refreshLayout = null;
    target.mSideBar = null;

    ((TextView) searchEdtView).removeTextChangedListener(searchEdtTextWatcher);
    searchEdtTextWatcher = null;
    searchEdtView = null;
  }
}
