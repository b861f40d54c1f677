/*
 * Finds five views of the equipment entry screen by id and assigns them to the activity's
 * package-visible fields. unbind sets them back to null and may run once.
 */
package com.renmevo.yunkan.ui.equipment;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.DateTextView;
import com.renmevo.yunkan.view.RefreshLayout;
import com.google.android.flexbox.FlexboxLayout;

public class ApproachListActivity_ViewBinding implements Unbinder {
  private ApproachListActivity target;

  public ApproachListActivity_ViewBinding(ApproachListActivity target) {
    // The decor view is the lookup root, so every id below must exist in the activity's content
    // view.
    this(target, target.getWindow().getDecorView());
  }

  public ApproachListActivity_ViewBinding(ApproachListActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception that names the field if the id is absent or the view has a
    // different type.
    target.flexbox = Utils.findRequiredViewAsType(source, R.id.flexbox, "field 'flexbox'", FlexboxLayout.class);
    target.searchEdt = Utils.findRequiredViewAsType(source, R.id.search_edt, "field 'searchEdt'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", RefreshLayout.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'dateTv'", DateTextView.class);
  }

  @Override
  public void unbind() {
    ApproachListActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flexbox = null;
    target.searchEdt = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.dateTv = null;
  }
}
