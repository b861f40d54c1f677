/*
 * Lets a user create or edit the record of where a borehole was opened. It shows the design and
 * open-hole points on a Baidu map, takes the open-hole point from a Baidu location fix, and saves
 * the form into an OpenHoleRecord through the DAOs. onCreate loads or builds the record, fills the
 * form, and sets up the map. Tapping the location button arms a flag that the next myLocation
 * callback uses to place the marker and fill the record's Baidu coordinates. Alongside this, the
 * Android LocationManager collects up to three raw fixes with satellite data, and save stores them
 * as JSON. Saving checks the coordinates, the water-or-shore choice and the photo rule first; it
 * then stores the record, media, hole state and optional team members, and opens the hole's record
 * list.
 */
package com.renmevo.yunkan.ui.record;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.db.BackstageRecordDao;
import com.renmevo.yunkan.db.CloseHoleRecordDao;
import com.renmevo.yunkan.db.CorePhotoRecordModelDao;
import com.renmevo.yunkan.db.DynamicExploreRecordDao;
import com.renmevo.yunkan.db.EndHoleRecordModelDao;
import com.renmevo.yunkan.db.FetchSamplingRecordModelDao;
import com.renmevo.yunkan.db.GeoDescriptionRecordModelDao;
import com.renmevo.yunkan.db.HoleInfoDao;
import com.renmevo.yunkan.db.OpenHoleRecordDao;
import com.renmevo.yunkan.db.OpenHoleRecordHDao;
import com.renmevo.yunkan.db.ProjectDao;
import com.renmevo.yunkan.db.RockSoilRecordDao;
import com.renmevo.yunkan.db.ScenePhotoRecordDao;
import com.renmevo.yunkan.db.StandardPenetrateRecordDao;
import com.renmevo.yunkan.db.TeamMemberRecordDao;
import com.renmevo.yunkan.db.WaterlevelRecordDao;
import com.renmevo.yunkan.model.GpsCoord;
import com.renmevo.yunkan.model.Parameter;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.ui.record.model.CloseHoleRecord;
import com.renmevo.yunkan.ui.record.model.CorePhotoRecordModel;
import com.renmevo.yunkan.ui.record.model.EndHoleRecordModel;
import com.renmevo.yunkan.ui.record.model.OpenHoleRecord;
import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.ui.record.model.TeamMemberRecord;
import com.renmevo.yunkan.ui.record.model.WaterOrShore;
import com.renmevo.yunkan.ui.record.model.history.OpenHoleRecordH;
import com.renmevo.yunkan.ui.staticexploration.StaticRecordListActivity;
import com.renmevo.yunkan.ui.staticexploration.dao.TestParameterModelDao;
import com.renmevo.yunkan.ui.staticexploration.model.TestParameterModel;
import com.renmevo.yunkan.util.BdLocationUtil;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MeterEditText;
import com.renmevo.yunkan.view.MillimeterEditText;
import com.renmevo.yunkan.view.MyMaterialEditText;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the Baidu location callback so that myLocation receives fixes from bdLocationUtil,
 * and the marker click listener so that tapping any marker shows its info window.
 */
public class OpenHoleRecordActivity extends RecordEditBaseActivity
        implements BdLocationUtil.MyLocationListener, BaiduMap.OnMarkerClickListener {

    /**
     * Request code for the team member screen; onActivityResult matches on it to take the returned
     * TeamMemberRecord or to close this screen.
     */
    private static final int REQUEST_TEAM_CODE = 1002;

    @BindView(R.id.bt_save_add)
    Button btSaveAdd;
    @BindView(R.id.edtDiameter)
    MillimeterEditText edtDiameter;
    @BindView(R.id.edtExploration)
    MaterialAutoCompleteSpinner edtExploration;
    @BindView(R.id.edtMeans)
    MaterialEditText edtMeans;
    @BindView(R.id.edtSituation)
    MaterialEditText edtSituation;
    @BindView(R.id.date_edt)
    MaterialEditText dateEdt;

    @BindView(R.id.edtMoving)
    MaterialAutoCompleteSpinner edtMoving;
    @BindView(R.id.spDistanceNb)
    MaterialAutoCompleteSpinner spDistanceNb;
    @BindView(R.id.spDistanceDx)
    MaterialAutoCompleteSpinner spDistanceDx;
    @BindView(R.id.edtDistanceNb)
    MeterEditText edtDistanceNb;
    @BindView(R.id.edtDistanceDx)
    MeterEditText edtDistanceDx;
    @BindView(R.id.spWeather)
    MaterialAutoCompleteSpinner spWeather;
    @BindView(R.id.edtReason)
    MaterialEditText edtReason;
    @BindView(R.id.edtDistancePile)
    MyMaterialEditText edtDistancePile;
    @BindView(R.id.edtWaterOrShore)
    MaterialAutoCompleteSpinner edtWaterOrShore;
    @BindView(R.id.edtLocation)
    TextView edtLocation;
    @BindView(R.id.mMapview)
    MapView mMapview;
    @BindView(R.id.location_btn)
    Button locationBtn;

    /**
     * The record being edited. It is either passed in through the "record" extra or built new in
     * onCreate, and save writes every form field back into it.
     */
    OpenHoleRecord record;
    BdLocationUtil bdLocationUtil;
    public BaiduMap mMap;
    /**
     * Blue marker for the open-hole point. It is replaced each time a new open-hole fix arrives,
     * so at most one blue marker is kept by this field.
     */
    Marker buleMarker;


    /**
     * Set by the location button and cleared by the first myLocation call that follows. Only that
     * call moves the marker and writes the record's Baidu coordinates.
     */
    private boolean isOpenHole;
    private InfoWindow mInfoWindow;
    /**
     * Marker icons: blue for the open-hole point, red for the design point. Both are recycled in
     * onDestroy.
     */
    BitmapDescriptor
            blue_Bitmap = BitmapDescriptorFactory
            .fromResource(R.mipmap.blue_marker),
            red_Bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.red_marker);

    private Project project;
    /**
     * Team member record returned by TeamMemberRecordActivity. It stays null unless that screen
     * finished with RESULT_OK and data; save stores it only when it is set.
     */
    TeamMemberRecord teamRecord;
    /**
     * Time text from a Baidu fix whose type description contains "NetWork". While it is empty, the
     * current device time is used for the displayed and saved time.
     */
    private String sGPSTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_hole_record);
        ButterKnife.bind(this);
        setBarTitle(R.string.open_hole_record);
        Bundle bundle = getIntent().getExtras();
        // A "record" extra means an existing record is being edited. Without it, a fresh
        // OpenHoleRecord is built for holeInfo and editMode is turned off, which later skips the
        // history snapshot in save.
        if (bundle.containsKey("record")) {
            record = (OpenHoleRecord) bundle.getSerializable("record");
        } else {
            editMode = false;
            record = new OpenHoleRecord(this, holeInfo);
        }
        if (bundle.containsKey("project")) {
            project = (Project) bundle.getSerializable("project");
        }
        // The form is filled before the map is set up, and the image and video fragments are
        // created from the same record.
        initValue();
        initMapLocation();
        newImageFragment(record);
        newVideoFragment(record);
        // In the Guangxi build the project is read from the database when it was not passed in. A
        // checked project forces the team member screen before a new record can be filled;
        // cancelling that screen closes this one.
        if (YunKan.isGuangXi()) {
            if (project == null) {
                project = new ProjectDao(this).get(holeInfo.getProjectID());
            }
            if (project.isCheck() && !editMode) {
                startTeamMemberRecordActivity();
            }
        }
    }

    /**
     * Opens the team member screen with the hole, the caller's "from" and "isEdit" values, and an
     * "openHole" flag. The result comes back through onActivityResult under REQUEST_TEAM_CODE.
     */
    private void startTeamMemberRecordActivity() {
        Intent intent = new Intent(this, TeamMemberRecordActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("hole", holeInfo);
        bundle.putInt("from", from);
        bundle.putBoolean("isEdit", isEdit);
        bundle.putBoolean("openHole", true);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_TEAM_CODE);
    }

    @Override
    public OpenHoleRecord getRecord() {
        return record;
    }

    /**
     * Turns every editable field, the save button and the location button on or off together.
     * Enabling also starts system location collection, except in the JiaoGuiYuan build.
     */
    @Override
    protected void setEnabledRecord(boolean enabled) {
        edtExploration.setEnabled(enabled);
        edtMeans.setEnabled(enabled);
        edtSituation.setEnabled(enabled);
        edtWaterOrShore.setEnabled(enabled);
        edtMoving.setEnabled(enabled);
        spDistanceNb.setEnabled(enabled);
        spDistanceDx.setEnabled(enabled);
        edtDistanceNb.setEnabled(enabled);
        edtDistanceDx.setEnabled(enabled);
        spWeather.setEnabled(enabled);
        edtDiameter.setEnabled(enabled);
        edtReason.setEnabled(enabled);
        edtDistancePile.setEnabled(enabled);
        btSaveAdd.setVisibility(enabled ? View.VISIBLE : View.GONE);
        locationBtn.setVisibility(enabled ? View.VISIBLE : View.GONE);

        if (enabled && !YunKan.isJiaoGuiYuan()) {
            initGPSLocation();
        }


        // Looks up, for this hole, the later records that decide the delete button: end-hole,
        // close-hole, core photo (the getRecordZX query), static test parameters, and the list
        // from getRecordList.
        EndHoleRecordModel mEndHoleRecordModel = new EndHoleRecordModelDao(this).getRecordByHoleId(holeInfo.getHoleID());
        CloseHoleRecord closeHoleRecord = new CloseHoleRecordDao(this).getRecordByHoleId(holeInfo.getHoleID());
        CorePhotoRecordModel mCorePhotoRecordModel = new CorePhotoRecordModelDao(this).getRecordZXByHoleId(holeInfo.getHoleID());
        TestParameterModel testParameterModel = new TestParameterModelDao(this).queryByHoleId(holeInfo.getHoleID());

        // The delete button is hidden when the hole already has later data: an end, close or
        // core photo record, static test parameters, or any record from getRecordList. Nothing
        // here shows it again.
        if (mEndHoleRecordModel != null
                || closeHoleRecord != null
                || mCorePhotoRecordModel != null
                || testParameterModel != null
                || getRecordList(holeInfo.getHoleID()).size() > 0) {

            setDeleteButtonHidden(false);
        }

    }


    /**
     * Prepares the Baidu map: zoom 18, the marker click listener, the location layer in follow
     * mode, and the design and open-hole markers when the hole has those coordinates. It prompts
     * for GPS when location services are off.
     */
    private void initMapLocation() {
        bdLocationUtil = new BdLocationUtil();
        // The GPS prompt appears whenever location services are off.
        if (!Common.isOPen(this)) {
            bdLocationUtil.showGpsDialog(this);
        }
        mMap = mMapview.getMap();
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0f);
        mMap.animateMapStatus(msu);
        mMap.setOnMarkerClickListener(this);
        mMap.changeLocationLayerOrder(true);
        mMap.setMyLocationEnabled(true);
        MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING;
        mMap.setMyLocationConfiguration(new MyLocationConfiguration(mCurrentMode, true, null));

        // The design point is drawn only when both design values are non-empty. Y is read as
        // latitude and X as longitude, and both must parse as doubles.
        if (!TextUtils.isEmpty(holeInfo.getDesignX())
                && !TextUtils.isEmpty(holeInfo.getDesignY())) {
            OverlayOptions redOption = new MarkerOptions().icon(red_Bitmap).position(
                    new LatLng(Double.parseDouble(holeInfo.getDesignY()), Double.parseDouble(holeInfo.getDesignX())))
                    .title(getString(R.string.design_position));
            mMap.addOverlay(redOption);
        }

        // A stored Baidu point becomes the blue marker. The map centres on it and shows its info
        // window, so an edited record opens on its saved position.
        if (!TextUtils.isEmpty(holeInfo.getBaiduX())
                && !TextUtils.isEmpty(holeInfo.getBaiduY())) {
            LatLng latLng = new LatLng(Double.parseDouble(holeInfo.getBaiduY()), Double.parseDouble(holeInfo.getBaiduX()));
            OverlayOptions option = new MarkerOptions().icon(blue_Bitmap).position(latLng)
                    .title(getString(R.string.open_hole_position));
            buleMarker = (Marker) mMap.addOverlay(option);
            buleMarker.setToTop();
            MapStatusUpdate msu2 = MapStatusUpdateFactory.newLatLng(latLng);
            mMap.animateMapStatus(msu2);
            showInfoWindow(getString(R.string.open_hole_position), latLng);
        }


    }


    /**
     * Copies the record into the form, attaches the choice lists, and hooks the direction spinners
     * so that picking "nothing" hides the matching distance field.
     */
    private void initValue() {

        // The stored water-or-shore index is shown only when it is set. A new record therefore
        // leaves the field empty, and save will refuse to continue until a value is picked.
        if (record.getWaterOrShore() != null) {
            edtWaterOrShore.setText(WaterOrShore.getName(record.getWaterOrShore()));
        }
        edtWaterOrShore.setAdapter(this, getWaterOrShoreList());

        edtDiameter.setText(record.getDiameter());
        edtExploration.setText(record.getWhetherPipelineExploration());
        edtMeans.setText(record.getPipelineExplorationMeans());
        edtSituation.setText(record.getExploreSituation());
        edtMoving.setText(record.getHolePositionIsMoving());
        edtReason.setText(record.getHoleMovementReason());
        dateEdt.setText(record.getRecordTime());
        spDistanceNb.setText(record.getNorthSouthDirection());
        // The distances are numbers on the record and are turned into text here; save parses them
        // back with Double.parseDouble.
        edtDistanceNb.setText(String.valueOf(record.getNorthSouthDistance()));
        spDistanceDx.setText(record.getEastWestDirection());
        edtDistanceDx.setText(String.valueOf(record.getEastWestDistance()));
        spWeather.setText(record.getWeather());
        if (!TextUtils.isEmpty(record.getDistancePile())) {
            edtDistancePile.setText(record.getDistancePile());
        }

        // Run after the directions are loaded so that each distance field's visibility matches the
        // stored direction before the user touches anything.
        showHideEdtDistanceNb();
        showHideEdtDistanceDx();

        edtExploration.setAdapter(this, getResources().getStringArray(R.array.open_hole_explorations));
        edtMoving.setAdapter(this, getResources().getStringArray(R.array.open_hole_movings));
        spDistanceNb.setAdapter(this, getResources().getStringArray(R.array.open_hole_nbs));
        spDistanceDx.setAdapter(this, getResources().getStringArray(R.array.open_hole_dxs));
        // The weather list is given an extra argument of 2, unlike the other spinners; its meaning
        // lies inside MaterialAutoCompleteSpinner.
        spWeather.setAdapter(this, getResources().getStringArray(R.array.open_hole_weathers), 2);
        spDistanceNb.setOnItemClickListener(new MaterialAutoCompleteSpinner.OnItemClickListener() {
            @Override
            public void onItemClick(int selectedIndex) {
                showHideEdtDistanceNb();
            }
        });
        spDistanceDx.setOnItemClickListener(new MaterialAutoCompleteSpinner.OnItemClickListener() {
            @Override
            public void onItemClick(int selectedIndex) {
                showHideEdtDistanceDx();
            }
        });

        // The record time is read-only. It is filled from the stored record and later overwritten
        // by each myLocation call.
        dateEdt.setEnabled(false);
        edtLocation.setText(record.getMoveDistance());
    }

    /**
     * When the north-south direction reads "nothing" (compared ignoring case), the distance is
     * forced to "0" and hidden, so save parses 0 for it; any other choice shows the field again.
     */
    private void showHideEdtDistanceNb() {
        if (spDistanceNb.getText().toString().equalsIgnoreCase(getString(R.string.nothing))) {
            edtDistanceNb.setText("0");
            edtDistanceNb.setVisibility(View.GONE);
        } else {
            edtDistanceNb.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the water-or-shore choices from each WaterOrShore constant's name(). This is why save
     * can turn the chosen text back into a constant with valueOf.
     */
    private List<Parameter> getWaterOrShoreList() {
        List<Parameter> list = new ArrayList<>();
        for (WaterOrShore value : WaterOrShore.values()) {
            list.add(new Parameter(value.name()));
        }
        return list;
    }

    /**
     * Same rule as the north-south case: "nothing" sets the east-west distance to "0" and hides
     * the field.
     */
    private void showHideEdtDistanceDx() {
        if (spDistanceDx.getText().toString().equalsIgnoreCase(getString(R.string.nothing))) {
            edtDistanceDx.setText("0");
            edtDistanceDx.setVisibility(View.GONE);
        } else {
            edtDistanceDx.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When the hole is flagged as in progress, the user must confirm: confirming saves, and
     * refusing closes the screen without saving. Otherwise the record is saved at once.
     */
    @Override
    protected void onClickOK() {
        //检查是否有未完成的钻孔
        HoleInfoDao holeInfoDao = new HoleInfoDao(this);
        if (holeInfoDao.isInProgressHole(holeInfo)) {
            DialogUtil.showSubmit(this,
                    getString(R.string.unfinished_hole_open_hole_or_not),
                    "", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            save();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
        } else {
            save();
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast: Baidu coordinates exist
     * (only a located fix sets them), water-or-shore is picked, and isRecordPhoto passes for
     * "OpenHole". Only after that is anything written.
     */
    private void save() {
        if (TextUtils.isEmpty(record.getBaiduX()) || TextUtils.isEmpty(record.getBaiduY())) {
            ToastUtil.showShort(R.string.please_open_hole_location);
            return;
        }
        if (TextUtils.isEmpty(edtWaterOrShore.getText())) {
            ToastUtil.showShort(R.string.please_select_water_or_shore);
            return;
        }
        if (!isRecordPhoto("OpenHole")) {
            return;
        }
        // In edit mode the record is copied into the history table before any field is
        // overwritten, so the history keeps the values from before the edit.
        if (editMode) {
            //保存修改前的数据
            OpenHoleRecordHDao recordHDao = new OpenHoleRecordHDao(this);
            recordHDao.add(new OpenHoleRecordH(record));
        }

        // valueOf throws IllegalArgumentException when the text is not exactly a constant name, so
        // this field must hold one of the names from getWaterOrShoreList.
        WaterOrShore waterOrShore = WaterOrShore.valueOf(edtWaterOrShore.getText().toString());
        record.setWaterOrShore(waterOrShore.getIndex());
        record.setDiameter(edtDiameter.getText().toString());
        record.setWhetherPipelineExploration(edtExploration.getText().toString());
        record.setPipelineExplorationMeans(edtMeans.getText().toString());
        record.setExploreSituation(edtSituation.getText().toString());
        record.setHolePositionIsMoving(edtMoving.getText().toString());
        record.setNorthSouthDirection(spDistanceNb.getText().toString());
        // An empty distance leaves the record's old value in place. Non-numeric text makes
        // parseDouble throw a NumberFormatException.
        if (!TextUtils.isEmpty(edtDistanceNb.getText().toString()))
            record.setNorthSouthDistance(Double.parseDouble(edtDistanceNb.getText().toString()));
        record.setEastWestDirection(spDistanceDx.getText().toString());
        if (!TextUtils.isEmpty(edtDistanceDx.getText().toString()))
            record.setEastWestDistance(Double.parseDouble(edtDistanceDx.getText().toString()));

        record.setDistancePile(edtDistancePile.getText().toString());
        record.setWeather(spWeather.getText().toString());
        record.setHoleMovementReason(edtReason.getText().toString());
        record.setMoveDistance(edtLocation.getText().toString());
        // Stores up to three system fixes, with satellite data, as JSON from getSatelliteRecord.
        // If no fix has arrived the JSON list is empty.
        record.setSatelliteRecord(getSatelliteRecord());
        // The update time prefers the network fix time from myLocation and otherwise uses the
        // current time. localState "1" is set on every save.
        record.setUpdateTime(TextUtils.isEmpty(sGPSTime) ? DateUtil.getCurrentTime() : sGPSTime);
        record.setRecordTime(dateEdt.getText().toString());
        record.setLocalState("1");

        System.out.println(GsonHolder.toJson(record));
        OpenHoleRecordDao recordDao = new OpenHoleRecordDao(this);
        // The record is stored first, then images and videos, then the hole state. Team members
        // are stored only when the team screen returned a record.
        recordDao.add(record);
        addImage();
        addVideo();
        updateHoleState(record);
        if (teamRecord != null) {
            TeamMemberRecordDao teamMemberRecordDao = new TeamMemberRecordDao(this);
            teamMemberRecordDao.add(teamRecord);
        }

        //跳转到对应的钻孔信息界面
        if (project != null) {
            // With a known project, the screen goes to the static test list for static holes and
            // to the general record list otherwise. Without a project it returns RESULT_OK to the
            // caller; either way this screen closes.
            if (holeInfo.isStaticHole()) {
                StaticRecordListActivity.actionStart(this, project, holeInfo, true);
            } else {
                RecordListActivity.actionStart(this, project, holeInfo, true);
            }
        } else {
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * Baidu location callback. Each fix updates the blue dot on the map and the record time. A fix
     * that arrives while isOpenHole is set also becomes the open-hole point.
     */
    @Override
    public void myLocation(BDLocation location) {
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(location.getDirection()).latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        mMap.setMyLocationData(locData);
        // The fix time is kept only for fixes whose type description contains "NetWork". Other
        // fixes keep the last network time, or the empty value, which shows the current time.
        if (location.getLocTypeDescription().contains("NetWork")) {
            sGPSTime = location.getTime();
        }
        dateEdt.setText(TextUtils.isEmpty(sGPSTime) ? DateUtil.getCurrentTime() : sGPSTime);

        // 根据标识开关
        if (isOpenHole) {
            // The flag is cleared first so that only this one fix is used. The old blue marker is
            // removed so that the new one replaces it.
            isOpenHole = false;
            if (buleMarker != null) {
                buleMarker.remove();
            }
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            OverlayOptions option = new MarkerOptions().icon(blue_Bitmap).position(latLng)
                    .title("开孔位置");
            buleMarker = (Marker) mMap.addOverlay(option);
            buleMarker.setToTop();
            try{
                // The offset from the design point is computed only when both design values exist.
                // A parse failure is logged and leaves the offset text unchanged, and the
                // coordinates below are still stored.
                if (!TextUtils.isEmpty(holeInfo.getDesignX()) && !TextUtils.isEmpty(holeInfo.getDesignY())) {
                    String  distance = Common.getDistance(location.getLatitude(), location.getLongitude(),
                            Double.parseDouble(holeInfo.getDesignY()), Double.parseDouble(holeInfo.getDesignX()));
                    edtLocation.setText(distance);
                }
            } catch (Exception e){
                LogUtil.w(e);
            }
            // These are the coordinates save checks; until a fix reaches this point, save stops
            // with the location prompt.
            record.setBaiduX(String.valueOf(location.getLongitude()));
            record.setBaiduY(String.valueOf(location.getLatitude()));

            showInfoWindow(getString(R.string.open_hole_position), latLng);
            // Puts the location button back into its ready state after the positioning state set
            // in onViewClicked.
            locationBtn.setText(getResources().getString(R.string.successful_positioning));
            locationBtn.setTextColor(Color.WHITE);
            locationBtn.setEnabled(true);
        }
    }

    /**
     * Releases resources in a fixed order: the Baidu locator, both marker bitmaps, the map's
     * location layer, then the map view. The system location listeners are removed before the base
     * class runs.
     */
    @Override
    protected void onDestroy() {
        bdLocationUtil.stop();
        blue_Bitmap.recycle();
        red_Bitmap.recycle();
        // 关闭定位图层
        mMap.setMyLocationEnabled(false);
        mMapview.onDestroy();
        mMapview = null;
        removeLocationManager();
        super.onDestroy();
    }

    /**
     * MapView must get the activity's resume and pause calls to manage its own drawing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapview.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapview.onPause();
    }


    @OnClick({R.id.bt_save_add, R.id.location_btn}) // 使用butterknife通过id找到该点击对象后进行事件绑定
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_save_add:
                save();
                break;
            // Arms isOpenHole and locks the button while a single Baidu fix is requested. The
            // button is unlocked only when myLocation handles that fix.
            case R.id.location_btn:
                isOpenHole = true;
                locationBtn.setText(getResources().getString(R.string.positioning));
                locationBtn.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                locationBtn.setEnabled(false);
                bdLocationUtil.requestLocation(this);
                break;
        }
    }

    /**
     * Shows a TextView window with the title and then "longitude,latitude" on a second line,
     * lifted 48 pixels by the InfoWindow's y offset so it sits above the marker.
     */
    private void showInfoWindow(String title, LatLng position) {
        TextView btn = new TextView(getApplicationContext());
        btn.setBackgroundResource(R.mipmap.infowindow_bg);
        btn.setText(title + "\n" + position.longitude + "," + position.latitude);
        btn.setTextColor(Color.BLACK);
        mInfoWindow = new InfoWindow(btn, position, -48);
        mMap.showInfoWindow(mInfoWindow);
    }

    /**
     * Returning true marks the click as handled after the marker's own title and position are
     * shown.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        showInfoWindow(marker.getTitle(), marker.getPosition());
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returned team record is kept for save, and the image watermark is rebuilt so it
        // includes the cataloguer and describer names.
        if (requestCode == REQUEST_TEAM_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                teamRecord = (TeamMemberRecord) data.getSerializableExtra("teamRecord");
                //设置水印文字
                setImageWatermarkText(getWatermark());
            }
        }
        // Cancelling the team member screen closes this screen, so a new record cannot be made
        // without that step.
        if (requestCode == REQUEST_TEAM_CODE && resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    /**
     * Builds a watermark with one line each for the project name, hole number, hole type and the
     * current date, plus the cataloguer and describer when a team record exists. It reads project
     * directly.
     */
    public String getWatermark() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("项目名称:").append(project.getNameing()).append("\n");
        stringBuilder.append("钻孔编号:").append(holeInfo.getHoleNo()).append("\n");
        stringBuilder.append("钻孔类型:").append(holeInfo.getHoleCodeName()).append("\n");
        stringBuilder.append("开孔时间:").append(DateUtil.getCurrentBarDate3()).append("\n");
        if (teamRecord != null) {
            stringBuilder.append("编录员:").append(teamRecord.getCataloguerName()).append("\n");
            stringBuilder.append("描述员:").append(teamRecord.getDescriberName()).append("\n");
        }
        return stringBuilder.toString();
    }


    /**
     * Passes the text on only when the image fragment exists; otherwise the call does nothing.
     */
    protected void setImageWatermarkText(String strWatermark) {
        if (imageFragment != null) {
            imageFragment.setWatermarkText(strWatermark);
        }
    }

    /**
     * System location manager used for raw fixes and satellite status. It is null until
     * initGPSLocation runs and is set back to null by removeLocationManager.
     */
    private LocationManager manager;

    /**
     * 启动系统定位：有网络定位时使用网络定位，否则在GPS可用时使用GPS定位
     */
    @SuppressLint("HandlerLeak")
    private void initGPSLocation() {
        // Failures at any step are logged and location collection is skipped; the screen keeps
        // working without satellite data.
        try {
            //得到manager
            manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // 获取所有可用的位置提供器
            List<String> providers = manager.getProviders(true);
            if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                //如果是网络定位
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    // A missing permission returns without requesting it, so no raw fixes are
                    // collected and the saved satellite record stays an empty list.
                    return;
                }
                manager.addGpsStatusListener(gpsStatusListener);
                manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                        1000, 1, gpsLocationListener);
            } else {
                //如果是GPS
                boolean enabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (!enabled) {
                    return;
                }
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // The GPS branch first feeds the last known location from the best matching
                // enabled provider. If there is none, updateView receives null and ignores it.
                String bestProvider = manager.getBestProvider(getCriteria(), true); // 获取GPS信息
                Location location = manager.getLastKnownLocation(bestProvider); // 通过GPS获取位置
                updateView(location);
                //设置监听

                manager.addGpsStatusListener(gpsStatusListener);
                // provider 提供器 ;locationLister 监听位置改变 ；  minTime位置发生改变的时间间隔
                manager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                        1000, 1, gpsLocationListener);
            }
        } catch (Exception e) {
            LogUtil.w(e);
        }
    }


    /**
     * Sends each fix, and the last known location when a provider is switched on, to updateView.
     * Updates are requested at most every 1000 ms or 1 m of movement.
     */
    private LocationListener gpsLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            updateView(location); // 更新位置的具体信息
        }

        @Override
        @Deprecated
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Status changes are only logged and do not affect the collected fixes.
            switch (status) {
                case LocationProvider.OUT_OF_SERVICE:
                    LogUtil.e("当前GPS状态为服务区外状态");
                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    LogUtil.e("当前GPS状态为暂停服务状态");
                    break;
                case LocationProvider.AVAILABLE:
                    LogUtil.e("当前GPS状态为可见状态");
                    break;
            }
        }

        @SuppressWarnings("all")
        @Override
        public void onProviderEnabled(String provider) {
            if (ActivityCompat.checkSelfPermission(OpenHoleRecordActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(OpenHoleRecordActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // The manager is nulled once three fixes are collected or the screen is destroyed; a
            // late callback then does nothing.
            if (manager == null) {
                return;
            }
            // 更新状态
            Location location = manager.getLastKnownLocation(provider);
            updateView(location); // 更新位置的具体信息
        }

        @Override
        public void onProviderDisabled(String provider) {
            updateView(null);// 重置view
        }

    };


    /**
     * On each satellite status event, the current satellites' SNR and elevation are copied into a
     * new list that replaces satellitesList. Fixes taken after that embed the new list.
     */
    private GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener() {
        @SuppressLint("MissingPermission")
        @Override
        public void onGpsStatusChanged(int event) {
            switch (event) {
                // 第一次定位
                case GpsStatus.GPS_EVENT_FIRST_FIX:
                    break;
                // 卫星状态改变
                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                    // Reading the status needs fine location permission and a live manager;
                    // without either the event is ignored.
                    if (ActivityCompat.checkSelfPermission(OpenHoleRecordActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    if (manager == null) {
                        return;
                    }
                    // 获取当前状态
                    GpsStatus gpsStatus = manager.getGpsStatus(null);
                    // 获取卫星颗数的默认最大值
                    int maxSatellites = gpsStatus.getMaxSatellites();
                    // 创建一个迭代器保存所有卫星
                    Iterator<GpsSatellite> iters = gpsStatus.getSatellites().iterator();
                    int count = 0; // 已遍历的卫星数
                    List<GpsCoord.Satellite> list = new ArrayList<>();
                    // The loop also stops once the count passes the reported maximum number of
                    // satellites.
                    while (iters.hasNext() && count <= maxSatellites) {
                        count++;
                        GpsSatellite gpsSatellite = iters.next();
                        float snr = gpsSatellite.getSnr();
                        float elevation = gpsSatellite.getElevation();
                        GpsCoord.Satellite satellite = new GpsCoord.Satellite(snr, elevation);
                        list.add(satellite);
                    }
                    satellitesList = list;
                    break;
                // 定位启动
                case GpsStatus.GPS_EVENT_STARTED:
                    Log.i("tag", "location_start");
                    break;
                // 定位结束
                case GpsStatus.GPS_EVENT_STOPPED:
                    Log.i("tag", "location_stop");
                    break;
            }
        }
    };

    /**
     * Fixes collected for the satellite record, capped at three by updateView. satellitesList
     * holds the latest satellite snapshot that each new fix embeds.
     */
    List<GpsCoord> gpsCoordList = new ArrayList<>();
    List<GpsCoord.Satellite> satellitesList = new ArrayList<>();

    /**
     * Criteria for choosing the best provider in the GPS branch: fine accuracy, speed and
     * altitude, cost allowed, and high power use.
     */
    private Criteria getCriteria() {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE); // 高精度
        criteria.setSpeedRequired(true); // 要求：速率
        criteria.setCostAllowed(true); // 费用
        criteria.setAltitudeRequired(true); // 要求：海拔
        criteria.setPowerRequirement(Criteria.POWER_HIGH); // 设置电量要求：高
        return criteria;
    }


    /**
     * 更新view界面，最多记录3个定位点
     *
     * @param location
     */
    private void updateView(Location location) {
        // A null location, as sent by onProviderDisabled or by a missing last known fix, changes
        // nothing. Each non-null fix is logged with its time, position, altitude and mock flag.
        if (location != null) {
            //时间格式
            String time = DateUtil.getCurrentTime(new Date(location.getTime()));
            LogUtil.e("时间：" + time +
                    "\n经度：" + location.getLongitude() + "\n纬度：" +
                    location.getLatitude() + "\n海拔：" + location.getAltitude() + "\n模拟位置程序：" + location.isFromMockProvider());
            GpsCoord gpsCoord;
            // Only the first three fixes are kept. For example, when the third fix arrives the
            // list grows from 2 to 3, and stopLocationManager then removes the listeners.
            if (gpsCoordList.size() < 3) {

                gpsCoord = new GpsCoord(time, location.getLongitude(), location.getLatitude(),
                        location.getAltitude(), satellitesList);
                gpsCoordList.add(gpsCoord);
            }
            stopLocationManager();
        }
    }

    /**
     * Listeners are removed only once three fixes are held; with fewer, collection goes on.
     */
    private void stopLocationManager() {
        if (gpsCoordList.size() >= 3) {
            removeLocationManager();
        }
    }

    /**
     * Gives the collected fixes as JSON. An empty list is returned as an empty JSON array.
     */
    @Override
    public String getSatelliteRecord() {
        return GsonHolder.toJson(gpsCoordList);
    }

    /**
     * 停止定位
     */
    @SuppressWarnings("all")
    private void removeLocationManager() {
        try {
            if (manager != null) {
                // 移除监听器
                manager.removeUpdates(gpsLocationListener);
                manager.removeGpsStatusListener(gpsStatusListener);
                manager = null;
            }
            if (gpsLocationListener != null) {
                gpsLocationListener = null;
            }
            if (gpsStatusListener != null) {
                gpsStatusListener = null;
            }
        } catch (Exception e) {
            LogUtil.w(e);
        }
    }

    /**
     * Gathers this hole's records from each record DAO into one list; setEnabledRecord uses only
     * whether it is empty. If a DAO throws, the exception is dropped and the records gathered so
     * far are returned.
     */
    public List<Record> getRecordList(String holeId) {
        List<Record> recordList = new ArrayList<>();
        try {
            recordList.addAll(new BackstageRecordDao(this).getRecordNewListByHoleId(holeId));
            recordList.addAll(new RockSoilRecordDao(this).getRecordNewListByHoleId(holeId));
            recordList.addAll(new WaterlevelRecordDao(this).getRecordNewListByHoleId(holeId));
            recordList.addAll(new DynamicExploreRecordDao(this).getRecordNewListByHoleId(holeId));
            recordList.addAll(new StandardPenetrateRecordDao(this).getRecordNewListByHoleId(holeId));
            recordList.addAll(new FetchSamplingRecordModelDao(this).getRecordNewListByHoleId(holeId));
            // The core photo query takes an extra argument of 0, unlike the other DAOs.
            recordList.addAll(new CorePhotoRecordModelDao(this).getRecordNewListByHoleId(holeId, 0));
            recordList.addAll(new ScenePhotoRecordDao(this).getRecordNewListByHoleId(holeId));
            recordList.addAll(new TeamMemberRecordDao(this).getRecordNewListByHoleId(holeId));
            // The geo description DAO is read through getRecordListByHoleId instead of the
            // getRecordNewListByHoleId query the others use.
            recordList.addAll(new GeoDescriptionRecordModelDao(this).getRecordListByHoleId(holeId));
        } catch (Exception exception) {
        }
        return recordList;
    }
}
