/*
 * An MPAndroidChart marker that displays the highlighted entry's y value. The constructor flag
 * picks a vertical or a normal marker layout, and both must contain tvContent.
 */
package com.renmevo.yunkan.view;

import android.content.Context;
import android.widget.TextView;

import com.renmevo.yunkan.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public class TopMarkerView extends MarkerView {

    private TextView tvContent;

    public TopMarkerView(Context context, boolean isMarkerViewVertical) {
        super(context, isMarkerViewVertical ? R.layout.custom_marker_vertical_view : R.layout.custom_marker_view);

        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // set the entry-value as the display text
        tvContent.setText("" + e.getY());
        super.refreshContent(e, highlight);
    }
}
