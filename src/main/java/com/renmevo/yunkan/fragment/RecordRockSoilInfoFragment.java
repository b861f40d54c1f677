/*
 * Shows one Record in a dialog. newInstance stores it as a serializable argument, onCreate reads
 * it back, and onCreateView inflates the layout, binds the views and fills them through initValue.
 * The title and content depend on which of three record subclasses the record is. Any other kind
 * leaves the views as the layout defines them. The binder created in onCreateView is released in
 * onDestroyView, so the two calls stay paired.
 */
package com.renmevo.yunkan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.ui.record.model.GeoDescriptionRecordModel;
import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.ui.record.model.RockSoilRecord;
import com.renmevo.yunkan.ui.record.model.WaterlevelRecord;
import com.renmevo.yunkan.util.LogUtil;

/**
 * @desc 岩土信息
 */
public class RecordRockSoilInfoFragment extends DialogFragment {
    /**
     * Bundle key shared by newInstance, which writes the record, and onCreate, which reads it
     * back.
     */
    private static final String RECORD = "record";

    @BindView(R.id.title_left_tv)
    TextView titleLeftTv;
    @BindView(R.id.title_center_tv)
    TextView titleCenterTv;
    @BindView(R.id.title_right_tv)
    TextView titleRightTv;
    @BindView(R.id.content_tv)
    TextView contentTv;
    @BindView(R.id.person_tv)
    TextView personTv;
    Unbinder unbinder;

    /**
     * Stays null when the fragment has no arguments, and initValue then matches no branch and sets
     * nothing.
     */
    private Record record;

    public static RecordRockSoilInfoFragment newInstance(Record record) {
        RecordRockSoilInfoFragment fragment = new RecordRockSoilInfoFragment();
        Bundle args = new Bundle();
        // Keeping the record in the arguments rather than a field lets it come back when the
        // system recreates the fragment.
        args.putSerializable(RECORD, record);
        fragment.setArguments(args);
        return fragment;
    }

    // Required empty public constructor
    public RecordRockSoilInfoFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            record = (Record) getArguments().getSerializable(RECORD);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record_rock_soil_info, container, false);
        unbinder = ButterKnife.bind(this, view);
        initValue();
        return view;
    }

    /**
     * The three type checks run one after another, not as else-if, and each fills the left title,
     * right title and content. For a rock-soil record with depths 1.5 and 3.0, the right title
     * reads "1.5m~3.0m".
     */
    private void initValue() {
        if (record instanceof RockSoilRecord) {
            RockSoilRecord record = (RockSoilRecord) this.record;
            titleLeftTv.setText(record.getSoilName() + "~" + record.getRockSoilName());
            titleRightTv.setText(record.getDepthStart() + "m~" + record.getDepthEnd() + "m");
            contentTv.setText(record.getContent());
        }
        if (record instanceof GeoDescriptionRecordModel) {
            GeoDescriptionRecordModel model = (GeoDescriptionRecordModel) this.record;
            titleLeftTv.setText(model.getTemplateName());
            titleRightTv.setText(model.getCengDingShenDu() + "m~" + model.getCengDiShenDu() + "m");
            contentTv.setText(model.getContent());
        }
        if (record instanceof WaterlevelRecord) {
            WaterlevelRecord record = (WaterlevelRecord) this.record;
            String seeWaterlevel = record.getSeeWaterlevel();
            String stableWaterlevel = record.getStableWaterlevel();
            // The label follows which water levels are present. With 7 and 9 the right title is
            // "7m~9m" with the first-seen-to-stable label, and with only one value that value
            // appears alone with its own label. With neither, the title views keep their layout
            // text while the content is still set.
            if(!TextUtils.isEmpty(seeWaterlevel) && !TextUtils.isEmpty(stableWaterlevel)){
                titleRightTv.setText(String.format("%sm~%sm", seeWaterlevel, stableWaterlevel));
                titleLeftTv.setText("初见~稳定");
            }else if(!TextUtils.isEmpty(seeWaterlevel)){
                titleRightTv.setText(String.format("%sm", seeWaterlevel));
                titleLeftTv.setText("初见");
            }else if(!TextUtils.isEmpty(stableWaterlevel)){
                titleRightTv.setText(String.format("%sm", stableWaterlevel));
                titleLeftTv.setText("稳定");
            }
            contentTv.setText(record.getContent());
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Each created view gets its own binder here, and unbinding the same binder twice would throw.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.e("onDestroy");
    }

}
