/*
 * Finds the RecyclerView with id lv in the fragment's view, stores it in recyclerView, and clears
 * it again on unbind.
 */
package com.renmevo.yunkan.ui.staticexploration;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

/**
 * Binds the scene photo list's RecyclerView.
 */
public class ScenePhotoRecordListFragment_ViewBinding implements Unbinder {
  private ScenePhotoRecordListFragment target;

  public ScenePhotoRecordListFragment_ViewBinding(ScenePhotoRecordListFragment target, View source) {
    this.target = target;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ScenePhotoRecordListFragment target = this.target;
    // A second unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.recyclerView = null;
  }
}
