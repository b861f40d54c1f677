/*
 * Contract for supplying a wheel widget's rows: a count, a view per index, an empty filler view,
 * and registration of data-change observers.
 */
package com.welrafen.citypicker.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
	
    public int getItemsCount();
    
    public View getItem(int index, View cachedView, ViewGroup parent);
    
    public View getEmptyItem(View cachedView, ViewGroup parent);

    public void registerDataSetObserver(DataSetObserver observer);

    public void unregisterDataSetObserver(DataSetObserver observer);
}
