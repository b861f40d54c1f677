/*
 * Record edit page whose layout has no bound inputs: it only inflates its layout, and getRecord
 * returns the inherited record without copying any widget values into it.
 */
package com.renmevo.yunkan.ui.record.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.ui.record.model.RockSoilRecord;

public class RecordEditZdyFragment extends RecordEditBaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_record_edit_zdy, container, false);

        return view;
    }

    @Override
    public RockSoilRecord getRecord() {
        // Nothing is read from the view, so the record comes back unchanged.
        return record;
    }
}
