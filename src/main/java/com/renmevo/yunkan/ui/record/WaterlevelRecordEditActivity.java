/*
 * Edits one water-level record for a hole: a type, a layer number, and two level/time pairs, one
 * for the see level and one for the stable level. onCreate takes the record from the intent extras
 * or builds a new one. initValue copies it into the form and attaches listeners. onClickOK
 * validates the form and calls save, which writes the form back into the same record object and
 * stores it. Typing into a level field stamps its paired time with getGPSTime, and the time fields
 * cannot be typed into. typeList is shared by getTypeList and the spinner's delete callback, so
 * list positions map to parameter ids.
 */
package com.renmevo.yunkan.ui.record;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.db.WaterlevelRecordDao;
import com.renmevo.yunkan.db.WaterlevelRecordHDao;
import com.renmevo.yunkan.model.Parameter;
import com.renmevo.yunkan.ui.record.model.WaterlevelRecord;
import com.renmevo.yunkan.ui.record.model.history.WaterlevelRecordH;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MyMaterialEditText;

import java.util.List;

public class WaterlevelRecordEditActivity extends RecordEditBaseActivity {

    @BindView(R.id.typeSp)
    MaterialAutoCompleteSpinner typeSp;
    @BindView(R.id.edtSeeWater)
    MyMaterialEditText edtSeeWater;
    @BindView(R.id.edtSeeTime)
    MyMaterialEditText edtSeeTime;
    @BindView(R.id.edtStableWater)
    MyMaterialEditText edtStableWater;
    @BindView(R.id.edtStableTime)
    MyMaterialEditText edtStableTime;
    @BindView(R.id.btnSeeTime)
    Button btnSeeTime;
    @BindView(R.id.btnStableTime)
    Button btnStableTime;
    @BindView(R.id.edtLayerNum)
    MyMaterialEditText edtLayerNum;
    List<Parameter> typeList;
    private WaterlevelRecord record;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waterlevel_record_edit);
        ButterKnife.bind(this);
        setBarTitle(R.string.water_level_record);

        // An extra named "record" means an existing record is being edited; without it, editMode
        // is cleared and a fresh record is built from holeInfo.
        Bundle bundle = getIntent().getExtras();
        if(bundle.containsKey("record")) {
            record = (WaterlevelRecord) bundle.getSerializable("record");
        }else{
            editMode = false;
            record = new WaterlevelRecord(this,holeInfo);
        }


        initValue();

        // Each fragment receives the record object that save later fills and stores.
        newImageFragment(record);
        newLocationFragment(record);
        newVideoFragment(record);
    }

    @Override
    public WaterlevelRecord getRecord() {
        return record;
    }

    @Override
    protected void setEnabledRecord(boolean status){
        // The time buttons are hidden rather than disabled. The two time fields are not touched
        // here because initValue disables them for good.
        btnSeeTime.setVisibility(status?View.VISIBLE:View.GONE);
        btnStableTime.setVisibility(status?View.VISIBLE:View.GONE);
        typeSp.setEnabled(status);
        edtLayerNum.setEnabled(status);
        edtSeeWater.setEnabled(status);
        edtStableWater.setEnabled(status);
    }

    private void initValue(){
        // If a getter returns null, the replace call throws, the remaining fields in this block
        // stay unfilled and the exception is only logged; the listeners below are still attached.
        // The replace turns the stored "T" between date and time into a space for display.
        try {
            typeSp.setText(record.getType());
            edtLayerNum.setText(record.getWaterLevelLayerNum());
            edtSeeWater.setText(record.getSeeWaterlevel());
            edtSeeTime.setText(record.getSeeTime().replace("T", " "));
            edtStableWater.setText(record.getStableWaterlevel());
            edtStableTime.setText(record.getStableTime().replace("T", " "));
        }catch (Exception e){
            LogUtil.w(e);
        }

        setTypeAdapter();
        typeSp.setOnCustomListener(new MaterialAutoCompleteSpinner.OnCustomListener() {
            @Override
            public void onCustomSave(String name , int position) {
                // New names are stored under the groundwater-type parameter category, then the
                // adapter is rebuilt so the list and typeList show the change.
                parameterDao.add(name , getString(R.string.groundwater_type));
                setTypeAdapter();
            }

            @Override
            public void onCustomdelete(int position) {
                // position indexes typeList, which setTypeAdapter reloads after every change, so
                // it matches the list currently shown.
                parameterDao.delete(typeList.get(position).getId());
                setTypeAdapter();
            }
        });

        // The watchers are attached after the stored values are set, so loading a record does not
        // overwrite its saved times with the current time.
        edtSeeWater.addTextChangedListener(textWatcher1);
        edtStableWater.addTextChangedListener(textWatcher2);

        // From here on, times change only through the watchers or the two buttons.
        edtSeeTime.setEnabled(false);
        edtStableTime.setEnabled(false);
    }

    private void setTypeAdapter(){
        typeSp.setAdapter(this,getTypeList() , 1);
    }

    /**
     * Reloads typeList on every call; the delete callback relies on it matching the adapter's
     * current contents.
     */
    public List<Parameter> getTypeList(){
        typeList = parameterDao.getParameterList(getString(R.string.groundwater_type));
        return typeList;
    }

    /**
     * Every edit of the see-level field restamps edtSeeTime with the GPS time, so the time
     * reflects the last keystroke; emptying the field clears the time.
     */
    TextWatcher textWatcher1 = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable builder) {
            if(builder.length() > 0)
                edtSeeTime.setText(getGPSTime());
            else
                edtSeeTime.setText("");
        }
    };

    /**
     * Same rule as textWatcher1, applied to the stable level and edtStableTime.
     */
    TextWatcher textWatcher2 = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable builder) {
            if(builder.length() > 0)
                edtStableTime.setText(getGPSTime());
            else
                edtStableTime.setText("");
        }
    };

    /**
     * Both checks run even when the first fails, so every error shows at once. An empty location
     * also restarts positioning and shows a toast. The method returns true only when neither check
     * failed; the layer number and the levels are not required.
     */
    public boolean validator(){
        boolean cancel = false;
        if (TextUtils.isEmpty(getLocation())) {
            startLocation();
            ToastUtil.showShort(R.string.location_failure_repositioning);
            cancel = true;
        }
        if (TextUtils.isEmpty(typeSp.getText().toString())) {
            typeSp.setError(getString(R.string.type_not_null));
            cancel = true;
        }

        return !cancel;
    }
    @Override
    protected void onClickOK() {
        // Nothing happens unless isRecordPhoto("WaterLevel") returns true. A failed validation
        // scrolls the view instead of saving.
        if(isRecordPhoto("WaterLevel")){
            if(validator()){
                save();
            }else{
                smoothScorllToView();
            }
        }
    }

    private void save(){
        // In edit mode the history entry is added before the setters below run, while record still
        // holds the values it was opened with.
        if(editMode){
            new WaterlevelRecordHDao(this).add(new WaterlevelRecordH(record));
        }
        record.setType(typeSp.getText().toString());
        record.setWaterLevelLayerNum(edtLayerNum.getText().toString());
        record.setSeeWaterlevel(edtSeeWater.getText().toString());
        record.setSeeTime(edtSeeTime.getText().toString());
        record.setStableWaterlevel(edtStableWater.getText().toString());
        record.setStableTime(edtStableTime.getText().toString());

        // Location, map coordinates and satellite data come from the base class's location state,
        // and the update and record times from getGPSTime.
        record.setMoveDistance(getLocation());
        record.setBaiduX(getBaiduX());
        record.setBaiduY(getBaiduY());
        record.setSatelliteRecord(getSatelliteRecord());
        record.setUpdateTime(getGPSTime());
        record.setRecordTime(getGPSTime());
        record.setLocalState("1");
        // Prints the record as JSON to standard output before it is stored.
        System.out.println(GsonHolder.toJson(record));
        // After storing, images, videos and the hole state are saved in that order. Then RESULT_OK
        // is returned to the caller and the screen closes.
        new WaterlevelRecordDao(this).add(record);
        addImage();
        addVideo();
        updateHoleState(record);
        setResult(Activity.RESULT_OK);
        finish();
    }

    @OnClick({R.id.btnSeeTime, R.id.btnStableTime ,R.id.edtSeeTime,R.id.edtStableTime})
    public void onViewClicked(View view) {
        // Clicks on edtSeeTime or edtStableTime are routed here too but match no case, so they
        // change nothing.
        switch (view.getId()) {
            case R.id.btnSeeTime:
                edtSeeTime.setText(getGPSTime());
                break;
            case R.id.btnStableTime:
                edtStableTime.setText(getGPSTime());
                break;
        }
    }
}
