/*
 * Edits one water-level record through a single level field and a chooser, waterTypeSp, that marks
 * the level as the TYPE_SEE or the TYPE_STABLE reading. initValue loads whichever pair the record
 * holds into the shared field. save writes the field back to the matching pair and empties the
 * other, so a stored record carries at most one level/time pair. Typing a level stamps edtTime
 * with DateUtil.getCurrentTime, while the record's update and record times still come from
 * getGPSTime. The type list is rebuilt from stored parameters plus one fixed extra entry each time
 * its adapter is set.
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
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MyMaterialEditText;

import java.util.Arrays;
import java.util.List;

public class WaterlevelRecordNewEditActivity extends RecordEditBaseActivity {

    @BindView(R.id.waterTypeSp)
    MaterialAutoCompleteSpinner waterTypeSp;
    @BindView(R.id.typeSp)
    MaterialAutoCompleteSpinner typeSp;
    @BindView(R.id.edtWater)
    MyMaterialEditText edtWater;
    @BindView(R.id.edtTime)
    MyMaterialEditText edtTime;
    @BindView(R.id.btnTime)
    Button btnTime;
    @BindView(R.id.edtLayerNum)
    MyMaterialEditText edtLayerNum;
    List<Parameter> typeList;
    List<Parameter> waterTypeList;
    private WaterlevelRecord record;
    /**
     * save compares the chooser text with TYPE_SEE, ignoring case, to pick the pair; both
     * constants are also the two choices offered by waterTypeSp.
     */
    public static final String TYPE_SEE = "初见";
    public static final String TYPE_STABLE = "稳定";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waterlevel_record_new_edit);
        ButterKnife.bind(this);
        setBarTitle("地下水记录");

        Bundle bundle = getIntent().getExtras();
        // An extra named "record" means an existing record is edited; without it, editMode is
        // cleared and a new record is built from holeInfo.
        if(bundle.containsKey("record")) {
            record = (WaterlevelRecord) bundle.getSerializable("record");
        }else{
            editMode = false;
            record = new WaterlevelRecord(this,holeInfo);
        }


        initValue();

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
        // Only btnTime is hidden; edtTime stays disabled from initValue.
        btnTime.setVisibility(status?View.VISIBLE:View.GONE);
        waterTypeSp.setEnabled(status);
        typeSp.setEnabled(status);
        edtLayerNum.setEnabled(status);
        edtWater.setEnabled(status);
    }

    private void initValue(){
        try {
            typeSp.setText(record.getType());
            edtLayerNum.setText(record.getWaterLevelLayerNum());
            // A non-empty see level wins when both levels are set. With neither set, waterTypeSp
            // stays empty and validator rejects the form until a choice is made. A null getter
            // result throws inside the try, leaving the later fields unfilled, and is only logged.
            if(!TextUtils.isEmpty(record.getSeeWaterlevel())) {
                edtWater.setText(record.getSeeWaterlevel());
                edtTime.setText(record.getSeeTime().replace("T", " "));
                waterTypeSp.setText(TYPE_SEE);
            }else if(!TextUtils.isEmpty(record.getStableWaterlevel())){
                edtWater.setText(record.getStableWaterlevel());
                edtTime.setText(record.getStableTime().replace("T", " "));
                waterTypeSp.setText(TYPE_STABLE);
            }
        }catch (Exception e){
            LogUtil.w(e);
        }

        setTypeAdapter();
        typeSp.setOnCustomListener(new MaterialAutoCompleteSpinner.OnCustomListener() {
            @Override
            public void onCustomSave(String name , int position) {
                parameterDao.add(name, "地下水类型");
                setTypeAdapter();
            }

            @Override
            public void onCustomdelete(int position) {
                // position indexes typeList as last rebuilt, which includes the appended fixed
                // entry at the end.
                parameterDao.delete(typeList.get(position).getId());
                setTypeAdapter();
            }
        });

        // Attached after loading, so the stored time is not replaced by the current time.
        edtWater.addTextChangedListener(textWatcher1);

        edtTime.setEnabled(false);

        setWaterTypeAdapter();
    }

    private void setTypeAdapter(){
        typeSp.setAdapter(this,getTypeList() , 1);
    }

    /**
     * Each call reloads the stored list and appends one fixed Parameter after it, so the extra
     * entry is always last and comes from no stored row.
     */
    public List<Parameter> getTypeList(){
        typeList = parameterDao.getParameterList("地下水类型");
        typeList.add(new Parameter("孔隙水"));
        return typeList;
    }
    private void setWaterTypeAdapter(){
        waterTypeSp.setAdapter(this,getWaterTypeList(),0);
    }
    /**
     * A fixed two-element list from Arrays.asList, which cannot grow or shrink.
     */
    public List<Parameter> getWaterTypeList(){
        waterTypeList = Arrays.asList(new Parameter(TYPE_SEE),new Parameter(TYPE_STABLE));
        return waterTypeList;
    }
    /**
     * Each edit restamps edtTime with DateUtil.getCurrentTime rather than getGPSTime; clearing the
     * level clears the time.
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
                edtTime.setText(DateUtil.getCurrentTime());
            else
                edtTime.setText("");
        }
    };

    /**
     * All four checks run so every error shows together. The level is required here; the layer
     * number is not. Returns true only if none failed.
     */
    public boolean validator(){
        boolean cancel = false;
        if (TextUtils.isEmpty(getLocation())) {
            startLocation();
            ToastUtil.showShort("定位失败，重新定位");
            cancel = true;
        }
        if (TextUtils.isEmpty(waterTypeSp.getText().toString())){
            waterTypeSp.setError("不能为空");
            cancel = true;
        }
        if (TextUtils.isEmpty(typeSp.getText().toString()) ){
            typeSp.setError("不能为空");
            cancel = true;
        }
        if (TextUtils.isEmpty(edtWater.getText().toString())){
            edtWater.setError("水位不能为空");
            cancel = true;
        }
        return !cancel;
    }
    @Override
    protected void onClickOK() {
        if(isRecordPhoto("WaterLevel")){
            if(validator()){
                save();
            }else{
                smoothScorllToView();
            }
        }
    }

    private void save(){
        // The history entry is added before the form values overwrite record.
        if(editMode){
            new WaterlevelRecordHDao(this).add(new WaterlevelRecordH(record));
        }
        record.setType(typeSp.getText().toString());
        record.setWaterLevelLayerNum(edtLayerNum.getText().toString());
        // Any chooser text other than TYPE_SEE, including typed text, falls to the stable branch.
        // Blanking the other pair keeps one reading per record: a record opened with a see level
        // and saved as TYPE_STABLE loses its see level and time.
        if(TYPE_SEE.equalsIgnoreCase(waterTypeSp.getText().toString())) {
            record.setSeeWaterlevel(edtWater.getText().toString());
            record.setSeeTime(edtTime.getText().toString());
            record.setStableWaterlevel("");
            record.setStableTime("");
        }else {
            record.setStableWaterlevel(edtWater.getText().toString());
            record.setStableTime(edtTime.getText().toString());
            record.setSeeWaterlevel("");
            record.setSeeTime("");
        }

        record.setMoveDistance(getLocation());
        record.setBaiduX(getBaiduX());
        record.setBaiduY(getBaiduY());
        record.setSatelliteRecord(getSatelliteRecord());
        // Both timestamps come from getGPSTime, unlike edtTime, which is filled from DateUtil.
        record.setUpdateTime(getGPSTime());
        record.setRecordTime(getGPSTime());
        record.setLocalState("1");
        new WaterlevelRecordDao(this).add(record);
        addImage();
        addVideo();
        updateHoleState(record);
        setResult(Activity.RESULT_OK);
        finish();
    }

    @OnClick(R.id.btnTime)
    public void onViewClicked(View view) {
        // Only btnTime is bound to this handler, so this is the only case that can occur.
        switch (view.getId()) {
            case R.id.btnTime:
                edtTime.setText(DateUtil.getCurrentTime());
                break;
        }
    }
}
