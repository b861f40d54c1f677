package com.renmevo.yunkan.view;

import android.content.Context;
import android.widget.TextView;

import com.renmevo.yunkan.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Custom implementation of the MarkerView.
 *
 */
public class LeftMarkerView extends MarkerView {

    private TextView tvContent;

    public LeftMarkerView(Context context, boolean isVertical) {
        // Both layouts must contain R.id.tvContent.
        super(context, isVertical?R.layout.custom_marker_vertical_view:R.layout.custom_marker_view);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    // runs every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // When the entry carries a data object, its toString is shown instead of the x value.
        if (e.getData()==null){
            tvContent.setText(""+e.getX()); // set the entry's x-value as the display text
        }else{
            tvContent.setText(e.getData().toString());
        }

        // The text is set first, because the base class measures and lays out the marker from its
        // current content.
        super.refreshContent(e, highlight);
    }

}
