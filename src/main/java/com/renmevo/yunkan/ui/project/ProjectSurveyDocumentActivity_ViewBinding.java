/*
 * Connects the activity's fields to the views in its layout and routes clicks on root_tv to
 * onViewClicked. unbind undoes the same steps.
 */
package com.renmevo.yunkan.ui.project;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class ProjectSurveyDocumentActivity_ViewBinding implements Unbinder {
  private ProjectSurveyDocumentActivity target;

  private View rootTvView;

  @UiThread
  public ProjectSurveyDocumentActivity_ViewBinding(ProjectSurveyDocumentActivity target) {
    // With only the activity given, the window's decor view is the root searched for views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProjectSurveyDocumentActivity_ViewBinding(final ProjectSurveyDocumentActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the ID is missing or the view has another type. The quoted text names
    // the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.navigatorRv = Utils.findRequiredViewAsType(source, R.id.navigatorRv, "field 'navigatorRv'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.root_tv, "method 'onViewClicked'");
    rootTvView = view;
    // ButterKnife's debouncing listener drops clicks that arrive while an earlier click is still
    // being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ProjectSurveyDocumentActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.navigatorRv = null;
    target.emptyView = null;

    rootTvView.setOnClickListener(null);
    rootTvView = null;
  }
}
