/*
 * Looks up DescriptiveListFragment's recycler, refresh layout and search box in an inflated view
 * and wires text changes to its afterTextChanged, undoing both in unbind. Each lookup fails with
 * the quoted field description if the view is missing or of the wrong type. The attached
 * TextWatcher ignores the before and on-change callbacks and forwards only afterTextChanged.
 * unbind may run once per binding: it nulls the fragment fields, removes the watcher and drops the
 * view, and a second call throws IllegalStateException.
 */
package com.renmevo.yunkan.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class DescriptiveListFragment_ViewBinding implements Unbinder {
  private DescriptiveListFragment target;

  private View view2131297663;

  private TextWatcher view2131297663TextWatcher;

  public DescriptiveListFragment_ViewBinding(final DescriptiveListFragment target, View source) {
    this.target = target;

    View view;
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.search_edt, "field 'searchEdt' and method 'afterTextChanged'");
    target.searchEdt = Utils.castView(view, R.id.search_edt, "field 'searchEdt'", EditText.class);
    // The search view is kept so unbind can remove this exact watcher instance.
    view2131297663 = view;
    view2131297663TextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(view2131297663TextWatcher);
  }

  @Override
  public void unbind() {
    DescriptiveListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.refreshLayout = null;
    target.searchEdt = null;

    ((TextView) view2131297663).removeTextChangedListener(view2131297663TextWatcher);
    view2131297663TextWatcher = null;
    view2131297663 = null;
  }
}
