// Stand-in for MPAndroidChart 3.x (PhilJay, not served): the line chart as handed to fill formatters.
package com.github.mikephil.charting.interfaces.dataprovider;

public interface LineDataProvider {
}
