/*
 * Binds the activity's three view fields and the root label's click handler from a source view,
 * and clears them again on unbind.
 */
package com.renmevo.yunkan.ui.project.morework;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class ProjectMoreWorkPersonActivity_ViewBinding implements Unbinder {
  private ProjectMoreWorkPersonActivity target;

  private View rootTv;

  public ProjectMoreWorkPersonActivity_ViewBinding(ProjectMoreWorkPersonActivity target) {
    // Without an explicit source, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ProjectMoreWorkPersonActivity_ViewBinding(final ProjectMoreWorkPersonActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing view or a view of the wrong type makes this lookup throw instead of leaving the
    // field null.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.navigatorRv = Utils.findRequiredViewAsType(source, R.id.navigatorRv, "field 'navigatorRv'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.root_tv, "method 'onViewClicked'");
    // Kept so that unbind can remove the listener later.
    rootTv = view;
    // The debouncing listener drops rapid repeated clicks before onViewClicked runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ProjectMoreWorkPersonActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.navigatorRv = null;
    target.emptyView = null;

    // Removing the listener stops the view from holding the activity through the anonymous class.
    rootTv.setOnClickListener(null);
    rootTv = null;
  }
}
