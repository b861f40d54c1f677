/*
 * Looks up TemplateLocalFragment's recyclerView field from the source view, and clears it on
 * unbind. unbind throws IllegalStateException if called twice.
 */
package com.renmevo.yunkan.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

/**
 * Binds the template list of TemplateLocalFragment.
 */
public class TemplateLocalFragment_ViewBinding implements Unbinder {
  private TemplateLocalFragment target;

  public TemplateLocalFragment_ViewBinding(TemplateLocalFragment target, View source) {
    this.target = target;

    // The layout must contain a RecyclerView with id recyclerView, or the constructor throws.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TemplateLocalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
