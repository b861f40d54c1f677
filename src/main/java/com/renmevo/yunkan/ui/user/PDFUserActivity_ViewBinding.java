/*
 * Binds PDFUserActivity's PDF viewer, page labels, page row, seek bar and seek-bar container, and
 * clears them once in unbind. No listeners are set here; the activity wires its own.
 */
package com.renmevo.yunkan.ui.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.github.barteksc.pdfviewer.PDFView;

public class PDFUserActivity_ViewBinding implements Unbinder {
  private PDFUserActivity target;

  public PDFUserActivity_ViewBinding(PDFUserActivity target) {
    // Uses the window's decor view as the lookup root, so call it after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public PDFUserActivity_ViewBinding(PDFUserActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or has the wrong view type.
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
    target.currentPage = Utils.findRequiredViewAsType(source, R.id.current_page, "field 'currentPage'", TextView.class);
    target.totalPage = Utils.findRequiredViewAsType(source, R.id.total_page, "field 'totalPage'", TextView.class);
    target.pageLl = Utils.findRequiredViewAsType(source, R.id.page_ll, "field 'pageLl'", LinearLayout.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.seekbarLl = Utils.findRequiredViewAsType(source, R.id.seekbar_ll, "field 'seekbarLl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PDFUserActivity target = this.target;
    // A repeated unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pdfView = null;
    target.currentPage = null;
    target.totalPage = null;
    target.pageLl = null;
    target.seekBar = null;
    target.seekbarLl = null;
  }
}
