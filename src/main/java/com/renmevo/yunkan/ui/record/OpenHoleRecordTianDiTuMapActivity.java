/*
 * Lets the user record where a borehole was opened and save it as an open-hole record. onCreate
 * takes the record from the "record" extra, or builds a new one for holeInfo, then fills the form
 * and sets up the map with a live location overlay. A single GPS fix from the location button
 * centres the map, marks the spot and stores the coordinates. It also measures how far the fix
 * lies from the hole's Baidu position. Saving checks the inputs, keeps a history copy in edit
 * mode, writes the record, media and team member, then opens a record list or returns RESULT_OK.
 * When team checking is on and a new record is being made, the team member editor opens first, and
 * its result decides whether this screen stays open.
 */
package com.renmevo.yunkan.ui.record;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.UserSession;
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
import com.renmevo.yunkan.util.ConvertUtils;
import com.renmevo.yunkan.util.CoordinateUtils;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.DialogUtils;
import com.renmevo.yunkan.util.JsonUtils;
import com.renmevo.yunkan.util.ToastUtils;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MeterEditText;
import com.renmevo.yunkan.view.MillimeterEditText;
import com.renmevo.yunkan.view.MyMaterialEditText;
import com.renmevo.yunkan.view.MyTianDiTuMapView;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;

/**
 * 开孔记录
 **/
public class OpenHoleRecordTianDiTuMapActivity extends RecordEditBaseActivity {

    @BindView(R.id.map)
    MyTianDiTuMapView mTianDiTuMapview;
    @BindView(R.id.tv_location)
    TextView edtLocation;
    @BindView(R.id.edt_water_or_shore)
    MaterialAutoCompleteSpinner edtWaterOrShore;
    @BindView(R.id.edt_diameter)
    MillimeterEditText edtDiameter;
    @BindView(R.id.edt_exploration)
    MaterialAutoCompleteSpinner edtExploration;
    @BindView(R.id.edt_means)
    MaterialEditText edtMeans;
    @BindView(R.id.edt_situation)
    MaterialEditText edtSituation;
    @BindView(R.id.edt_moving)
    MaterialAutoCompleteSpinner edtMoving;
    @BindView(R.id.spDistanceNb)
    MaterialAutoCompleteSpinner spDistanceNb;
    @BindView(R.id.edt_distance_nb)
    MeterEditText edtDistanceNb;
    @BindView(R.id.spDistanceDx)
    MaterialAutoCompleteSpinner spDistanceDx;
    @BindView(R.id.edt_distance_dx)
    MeterEditText edtDistanceDx;
    @BindView(R.id.spWeather)
    MaterialAutoCompleteSpinner spWeather;
    @BindView(R.id.edt_reason)
    MaterialEditText edtReason;
    @BindView(R.id.edt_distance_pile)
    MyMaterialEditText edtDistancePile;
    @BindView(R.id.edt_date)
    MaterialEditText dateEdt;
    @BindView(R.id.btn_add)
    Button btSaveAdd;
    @BindView(R.id.locationBtn)
    Button locationBtn;
    /**
     * The record being edited; onCreate always assigns it before fillForm reads it, and saveRecord
     * writes the form values into this same object.
     */
    OpenHoleRecord openHoleRecord;
    /**
     * 项目
     **/
    private Project project;
    /**
     * Nothing in this class assigns it, so while it stays empty saveRecord stamps
     * DateUtil.getCurrentTime() as the update time.
     */
    private String updateTime = "";

    /**
     * Set only from the team member editor's result (request 1002); when non-null it is saved with
     * the record and its names go into the photo watermark.
     */
    TeamMemberRecord teamMemberRecord;

    /**
     * Filled only by a successful GPS fix in requestLocation, never from the loaded record, so
     * saveRecord refuses to save, even for an existing record, until the user has located again.
     */
    String longitudeText = "";
    String latitudeText = "";

    /**
     * The single open-hole marker on the map; showLocationMarker replaces it rather than adding a
     * second one.
     */
    Marker locationMarker;
    private MyLocationNewOverlay myLocationOverlay;
    private GpsMyLocationProvider locationProvider;
    private Bitmap directionArrowBitmap;
    private Bitmap personBitmap;

    /**
     * Builds one spinner entry per WaterOrShore constant using name(), because saveRecord parses
     * the chosen text back with WaterOrShore.valueOf, which accepts only an exact constant name
     * and throws IllegalArgumentException on anything else.
     */
    private List<Parameter> buildWaterOrShoreParams() {
        List<Parameter> params = new ArrayList<>();

        for (WaterOrShore type : WaterOrShore.values()) {
            params.add(new Parameter(type.name()));
        }
        return params;
    }

    /**
     * Turns on zoom and pinch controls and adds an overlay that tracks the device position from
     * GPS, drawn with the person and arrow bitmaps.
     */
    private void initMap() {
        mTianDiTuMapview.initZoomControls();
        mTianDiTuMapview.initMultiTouch();

        locationProvider = new GpsMyLocationProvider(this);
        myLocationOverlay = new MyLocationNewOverlay(locationProvider, mTianDiTuMapview);
        directionArrowBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.direction_arrow);
        personBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.direction_person);
        myLocationOverlay.setDirectionArrow(personBitmap, directionArrowBitmap);
        // The hotspot is the centre of the arrow bitmap, so a 64x64 image is pinned at (32, 32) on
        // the device's position.
        myLocationOverlay.setPersonHotspot(
                directionArrowBitmap.getWidth() / 2.0f,
                directionArrowBitmap.getHeight() / 2.0f
        );
        // Starts location updates for the overlay; the map view's onPause/onResume below forward
        // the lifecycle to the map.
        myLocationOverlay.enableMyLocation();
        mTianDiTuMapview.getOverlayManager().add(myLocationOverlay);

    }
    /**
     * Copies the record into the widgets, gives the spinners their choices, then centres the map
     * and marks the stored hole position if it is usable.
     */
    private void fillForm() {
        // The stored value is an index, turned into display text here; a null index leaves the
        // field empty, which saveRecord rejects.
        if (openHoleRecord.getWaterOrShore() != null) {
            edtWaterOrShore.setText(WaterOrShore.getName(openHoleRecord.getWaterOrShore()));
        }
        edtWaterOrShore.setParameterList(this, buildWaterOrShoreParams());
        edtDiameter.setText(openHoleRecord.getDiameter());
        edtExploration.setText(openHoleRecord.getWhetherPipelineExploration());
        edtMeans.setText(openHoleRecord.getPipelineExplorationMeans());
        edtSituation.setText(openHoleRecord.getExploreSituation());
        edtMoving.setText(openHoleRecord.getHolePositionIsMoving());
        edtReason.setText(openHoleRecord.getHoleMovementReason());
        dateEdt.setText(openHoleRecord.getRecordTime());

        spDistanceNb.setText(openHoleRecord.getNorthSouthDirection());
        edtDistanceNb.setText(String.valueOf(openHoleRecord.getNorthSouthDistance()));
        spDistanceDx.setText(openHoleRecord.getEastWestDirection());
        edtDistanceDx.setText(String.valueOf(openHoleRecord.getEastWestDistance()));
        spWeather.setText(openHoleRecord.getWeather());
        if (!TextUtils.isEmpty(openHoleRecord.getDistancePile())) {
            edtDistancePile.setText(openHoleRecord.getDistancePile());
        }

        // Runs before the spinner lists are set and reacts only to the text just loaded: a stored
        // direction of "nothing" hides its distance field and resets it to 0.
        updateNorthSouthVisibility();
        updateEastWestVisibility();

        edtExploration.setStringArray(this, getResources().getStringArray(R.array.open_hole_explorations));
        edtMoving.setStringArray(this, getResources().getStringArray(R.array.open_hole_movings));
        spDistanceNb.setStringArray(this, getResources().getStringArray(R.array.open_hole_nbs));
        spDistanceDx.setStringArray(this, getResources().getStringArray(R.array.open_hole_dxs));
        spWeather.setStringArrayWithMode(this, getResources().getStringArray(R.array.open_hole_weathers), 2);

        // Re-evaluates visibility each time the user picks a direction, so choosing "nothing"
        // later also zeroes that distance.
        spDistanceNb.setOnItemClickListener((int index) -> updateNorthSouthVisibility());
        spDistanceDx.setOnItemClickListener((int index) -> updateEastWestVisibility());
        // The record time is display-only; saveRecord writes back whatever text was loaded here.
        dateEdt.setEnabled(false);

        edtLocation.setText(openHoleRecord.getMoveDistance());
        // BaiduX holds the longitude and BaiduY the latitude, so fromBaidu is called with Y first;
        // both returned arrays are indexed as [latitude, longitude].
        String longtitude = openHoleRecord.getBaiduX();
        String latidute = openHoleRecord.getBaiduY();

        if (!TextUtils.isEmpty(longtitude) && !TextUtils.isEmpty(latidute)) {
            double[] latlng = CoordinateUtils.fromBaidu(ConvertUtils.toDouble(latidute), ConvertUtils.toDouble(longtitude));
            double[] result = CoordinateUtils.convertForMap(latlng[0], latlng[1]);
            // Rounded to three decimals for display positioning, e.g. 116.40739 becomes "116.407";
            // requestLocation does the same conversion without rounding.
            longtitude = String.format("%.3f", result[1]);
            latidute = String.format("%.3f", result[0]);
        } else {
            // 无百度坐标时使用记录的经纬度
            if (!TextUtils.isEmpty(String.valueOf(openHoleRecord.getLongitude())) && !TextUtils.isEmpty(String.valueOf(openHoleRecord.getLatitude()))) {
                longtitude = String.valueOf(openHoleRecord.getLongitude());
                latidute = String.valueOf(openHoleRecord.getLatitude());
            }
        }

        // 校验是否包含坐标信息
        if (TextUtils.isEmpty(longtitude) || TextUtils.isEmpty(latidute) || ConvertUtils.toDouble(longtitude) <= 0 || ConvertUtils.toDouble(latidute) <= 0) {
            return;
        }
        GeoPoint holeLocation = new GeoPoint(ConvertUtils.toDouble(latidute), ConvertUtils.toDouble(longtitude));

        // A second check through ConvertUtils.isValidLatLng runs before the map moves; only a
        // point that passes gets the camera and the marker.
        if (ConvertUtils.isValidLatLng(holeLocation.getLatitude(), holeLocation.getLongitude())) {
            // Zoom is set before and after the 500 ms animation, so the view ends at level 16
            // whatever the animation leaves.
            mTianDiTuMapview.getController().setZoom(16d);
            mTianDiTuMapview.getController().animateTo(holeLocation, mTianDiTuMapview.getZoomLevelDouble(), 500L);
            mTianDiTuMapview.getController().zoomTo(16d);
            showLocationMarker(holeLocation, "开孔位置：");
        }
    }

    /**
     * Takes one GPS fix and applies it to the map, the button, the saved coordinates and the
     * movement distance field.
     */
    private void requestLocation() {
        if (locationProvider == null) {
            locationProvider = new GpsMyLocationProvider(this);
        }
        // A separate provider from the overlay's, stopped inside its own callback, so only the
        // first fix delivered is used.
        final GpsMyLocationProvider fixProvider = new GpsMyLocationProvider(this);
        boolean started = fixProvider.startLocationProvider((location, locationType) -> {
            fixProvider.stopLocationProvider();

            if (location != null) {
                // 移动地图视图到当前位置
                mTianDiTuMapview.getController().setZoom(16d);
                GeoPoint startPoint = new GeoPoint(location.getLatitude(), location.getLongitude());
                mTianDiTuMapview.getController().animateTo(startPoint, mTianDiTuMapview.getZoomLevelDouble(), 500L);
                mTianDiTuMapview.getController().zoomTo(16d);
                // The button was disabled in onViewClicked while positioning; each outcome,
                // success or failure, enables it again.
                locationBtn.setText(this.getResources().getString(R.string.successful_positioning));
                locationBtn.setTextColor(Color.WHITE);
                locationBtn.setEnabled(true);
                // These strings are what saveRecord later parses into the record's longitude and
                // latitude.
                longitudeText = location.getLongitude() + "";
                latitudeText = location.getLatitude() + "";
                showLocationMarker(startPoint, "开孔位置：");
                // The distance is computed only when the hole has Baidu coordinates; otherwise
                // edtLocation keeps its earlier text.
                if (!TextUtils.isEmpty(holeInfo.getBaiduX()) && !TextUtils.isEmpty(holeInfo.getBaiduY())) {
                    String ysLongitude;
                    String ysLatitude;

                    if (!TextUtils.isEmpty(holeInfo.getBaiduX()) && !TextUtils.isEmpty(holeInfo.getBaiduY())) {
                        // Converted the same way as in fillForm, without rounding.
                        double[] latlng = CoordinateUtils.fromBaidu(ConvertUtils.toDouble(holeInfo.getBaiduY()), ConvertUtils.toDouble(holeInfo.getBaiduX()));
                        double[] result = CoordinateUtils.convertForMap(latlng[0], latlng[1]);
                        ysLongitude = result[1] + "";
                        ysLatitude = result[0] + "";
                    } else if (holeInfo.getLongitude() != null && holeInfo.getLatitude() != null) {
                        ysLongitude = holeInfo.getLongitude() + "";
                        ysLatitude = holeInfo.getLatitude() + "";
                    } else {
                        ysLongitude = "";
                        ysLatitude = "";
                    }

                    if (!TextUtils.isEmpty(ysLongitude) && !TextUtils.isEmpty(ysLatitude)) {
                        // Distance between the fix and the converted hole position; the result
                        // becomes the record's move distance when saved.
                        String v = CoordinateUtils.getDistance(location.getLongitude(), location.getLatitude(), ConvertUtils.toDouble(ysLongitude), ConvertUtils.toDouble(ysLatitude)) + "";
                        edtLocation.setText(v);
                    }
                }
            } else {
                locationBtn.setText("定位失败");
                locationBtn.setEnabled(true);
                ToastUtils.show("定位失败");
            }
        });
        // startLocationProvider returned false, so no callback will arrive; the failure state is
        // shown here instead.
        if (!started) {
            locationBtn.setText("定位失败");
            locationBtn.setEnabled(true);
            ToastUtils.show("定位失败");
        }
    }

    /**
     * Checks the inputs, copies the form into openHoleRecord, persists it with its media and team
     * member, then leaves the screen.
     */
    private void saveRecord() {
        // Checks run in a fixed order, location first, then water/shore, then
        // isRecordPhoto("OpenHole"), each returning before anything is written.
        if (TextUtils.isEmpty(longitudeText) || TextUtils.isEmpty(latitudeText)) {
            ToastUtils.showRes(R.string.please_open_hole_location);
            return;
        }

        if (TextUtils.isEmpty(edtWaterOrShore.getText())) {
            ToastUtils.showRes(R.string.please_select_water_or_shore);
            return;
        }

        if (!isRecordPhoto("OpenHole")) {
            return;
        }

        // The history entry is built and stored before any setter below runs, while openHoleRecord
        // still holds the values it was loaded with.
        if (editMode) {            //保存历史记录
            OpenHoleRecordHDao recordHistoryDao = new OpenHoleRecordHDao(this);
            recordHistoryDao.add(new OpenHoleRecordH(openHoleRecord));
        }

        openHoleRecord.setLongitude(ConvertUtils.toDouble(longitudeText));
        openHoleRecord.setLatitude(ConvertUtils.toDouble(latitudeText));

        String wos = edtWaterOrShore.getText().toString();
        // Relies on the spinner text being a constant name, as produced by
        // buildWaterOrShoreParams; the index, not the name, is what gets stored.
        WaterOrShore t = WaterOrShore.valueOf(wos);
        openHoleRecord.setWaterOrShore(t.getIndex());

        openHoleRecord.setDiameter(edtDiameter.getText().toString());
        openHoleRecord.setWhetherPipelineExploration(edtExploration.getText().toString());
        openHoleRecord.setPipelineExplorationMeans(edtMeans.getText().toString());
        openHoleRecord.setExploreSituation(edtSituation.getText().toString());
        openHoleRecord.setHolePositionIsMoving(edtMoving.getText().toString());
        openHoleRecord.setNorthSouthDirection(spDistanceNb.getText().toString());

        // An empty distance field leaves the record's earlier distance unchanged; a hidden field
        // holds "0" and so stores 0.0.
        if (!TextUtils.isEmpty(edtDistanceNb.getText().toString())) {
            openHoleRecord.setNorthSouthDistance(ConvertUtils.toDouble(edtDistanceNb.getText().toString()));
        }
        openHoleRecord.setEastWestDirection(spDistanceDx.getText().toString());
        if (!TextUtils.isEmpty(edtDistanceDx.getText().toString())) {
            openHoleRecord.setEastWestDistance(ConvertUtils.toDouble(edtDistanceDx.getText().toString()));
        }

        openHoleRecord.setDistancePile(edtDistancePile.getText().toString());
        openHoleRecord.setWeather(spWeather.getText().toString());
        openHoleRecord.setHoleMovementReason(edtReason.getText().toString());
        openHoleRecord.setMoveDistance(edtLocation.getText().toString());
        openHoleRecord.setSatelliteRecord(getSatelliteRecord());
        openHoleRecord.setUpdateTime(TextUtils.isEmpty(updateTime) ? DateUtil.getCurrentTime() : updateTime);
        openHoleRecord.setRecordTime(dateEdt.getText().toString());
        // Marks the record with local state "1" before it is written.
        openHoleRecord.setLocalState("1");

        System.out.println(JsonUtils.toJson(openHoleRecord));

        OpenHoleRecordDao recordDao = new OpenHoleRecordDao(this);
        // The record goes to the database before addImage, addVideo and updateHoleState run.
        recordDao.add(openHoleRecord);

        addImage();
        addVideo();
        updateHoleState(openHoleRecord);

        // Saved only when the team member editor returned a record during this session.
        if (teamMemberRecord != null) {
            TeamMemberRecordDao teamMemberRecordDao = new TeamMemberRecordDao(this);
            teamMemberRecordDao.add(teamMemberRecord);
        }

        // With a project, the list for this hole opens (static sounding holes get their own list);
        // without one, the caller gets RESULT_OK. Both paths end by finishing this screen.
        if (project != null) {
            if (holeInfo.isStaticHole()) {
                StaticRecordListActivity.actionStart(this, project, holeInfo, true);
            } else {
                RecordListActivity.actionStart(this,project, holeInfo, true);
            }
        } else {
            setResult(RESULT_OK);
        }
        finish();

    }

    /**
     * Choosing the "nothing" direction (compared case-insensitively) forces the distance to "0"
     * and hides it; any other choice shows the field again with its value unchanged.
     */
    private void updateEastWestVisibility() {
        if (spDistanceDx.getText().toString().equalsIgnoreCase(getString(R.string.nothing))) {
            edtDistanceDx.setText("0");
            edtDistanceDx.setVisibility(View.GONE);
        } else {
            edtDistanceDx.setVisibility(View.VISIBLE);
        }
    }

    private void updateNorthSouthVisibility() {
        if (spDistanceNb.getText().toString().equalsIgnoreCase(getString(R.string.nothing))) {
            edtDistanceNb.setText("0");
            edtDistanceNb.setVisibility(View.GONE);
        } else {
            edtDistanceNb.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the team member editor for this hole; the result comes back to onActivityResult under
     * request code 1002.
     */
    private void openTeamMemberEditor() {
        Intent intent = new Intent(this, TeamMemberRecordActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("hole", holeInfo);
        bundle.putInt("from", from);
        bundle.putBoolean("isEdit", isEdit);
        bundle.putBoolean("openHole", true);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1002);
    }

    /**
     * When HoleInfoDao reports the hole as in progress, the user must confirm; confirming saves,
     * while cancelling closes the screen without saving.
     */
    @Override
    protected void onClickOK() {
        HoleInfoDao holeInfoDao = new HoleInfoDao(this);
        if (holeInfoDao.isInProgressHole(holeInfo)) {
            DialogUtils.showConfirmDialog(OpenHoleRecordTianDiTuMapActivity.this,
                    getString(R.string.unfinished_hole_open_hole_or_not),
                    "",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            saveRecord();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
        } else {
            saveRecord();
        }
    }

    /**
     * Builds the watermark text for photos from the project, the hole, today's date and, when
     * present, the team members. project must be non-null here; its only caller runs after
     * onCreate has loaded it.
     */
    public String buildSummary() {
        StringBuilder sb = new StringBuilder();
        sb.append("项目名称:").append(project.getNameing()).append("\n");
        sb.append("钻孔编号:").append(holeInfo.getHoleNo()).append("\n");
        sb.append("钻孔类型:").append(holeInfo.getHoleCodeName()).append("\n");
        // Uses the current date at the time the summary is built, not the record time shown in the
        // form.
        sb.append("开孔时间:").append(DateUtil.getCurrentDate()).append("\n");

        if (teamMemberRecord != null) {
            sb.append("编录员:").append(teamMemberRecord.getCataloguerName()).append("\n");
            sb.append("描述员:").append(teamMemberRecord.getDescriberName()).append("\n");
        }

        return sb.toString();
    }

    /**
     * Enables or disables every editable field together and shows the save and location buttons
     * only when editing is allowed; the date field is left out because fillForm already disabled
     * it.
     */
    @Override
    protected void setEnabledRecord(boolean editable) {
        edtExploration.setEnabled(editable);
        edtMeans.setEnabled(editable);
        edtSituation.setEnabled(editable);
        edtWaterOrShore.setEnabled(editable);
        edtMoving.setEnabled(editable);
        spDistanceNb.setEnabled(editable);
        spDistanceDx.setEnabled(editable);
        edtDistanceNb.setEnabled(editable);
        edtDistanceDx.setEnabled(editable);
        spWeather.setEnabled(editable);
        edtDiameter.setEnabled(editable);
        edtReason.setEnabled(editable);
        edtDistancePile.setEnabled(editable);

        btSaveAdd.setVisibility(editable ? View.VISIBLE : View.GONE);
        locationBtn.setVisibility(editable ? View.VISIBLE : View.GONE);

        // 判断是否有结束孔记录、封孔记录、岩心照片、静力触探或其他记录
        EndHoleRecordModelDao endDao = new EndHoleRecordModelDao(this);
        EndHoleRecordModel end = endDao.getRecordByHoleId(holeInfo.getHoleID());

        CloseHoleRecordDao closeHoleRecordDao = new CloseHoleRecordDao(this);
        CloseHoleRecord close = closeHoleRecordDao.getRecordByHoleId(holeInfo.getHoleID());

        CorePhotoRecordModelDao corePhotoRecordModelDao = new CorePhotoRecordModelDao(this);
        CorePhotoRecordModel corePhoto = corePhotoRecordModelDao.getRecordZXByHoleId(holeInfo.getHoleID());

        TestParameterModelDao testParameterDao = new TestParameterModelDao(this);
        TestParameterModel par = testParameterDao.queryByHoleId(holeInfo.getHoleID());
        // Any later record on this hole, whether an end-hole, close-hole, core photo, static test
        // parameter or one of the lists below, triggers setDeleteButtonHidden(false); nothing here
        // calls it with true.
        if (end != null || close != null || corePhoto != null || par != null || getRecordsByHoleId(holeInfo.getHoleID()).size() > 0) {
            setDeleteButtonHidden(false);
        }
    }

    /**
     * 其他记录列表
     */
    public List<Record> getRecordsByHoleId(String holeId) {
        // Collects this hole's records from ten DAOs into one list.
        List<Record> records = new ArrayList<>();

        // Any exception is swallowed, so the list returned holds whatever was added before the
        // failing DAO, possibly nothing.
        try {
            records.addAll(new BackstageRecordDao(this).getRecordNewListByHoleId(holeId));
            records.addAll(new RockSoilRecordDao(this).getRecordNewListByHoleId(holeId));//地层
            records.addAll(new WaterlevelRecordDao(this).getRecordNewListByHoleId(holeId));//地下水位
            records.addAll(new DynamicExploreRecordDao(this).getRecordNewListByHoleId(holeId));//动力触探
            records.addAll(new StandardPenetrateRecordDao(this).getRecordNewListByHoleId(holeId));//标准贯入
            records.addAll(new FetchSamplingRecordModelDao(this).getRecordNewListByHoleId(holeId));//取土样
            records.addAll(new CorePhotoRecordModelDao(this).getRecordNewListByHoleId(holeId, 0));//岩心照片
            records.addAll(new ScenePhotoRecordDao(this).getRecordNewListByHoleId(holeId));//照片
            records.addAll(new TeamMemberRecordDao(this).getRecordNewListByHoleId(holeId));//更新成员
            records.addAll(new GeoDescriptionRecordModelDao(this).getRecordListByHoleId(holeId));//土工描述
        } catch (Exception e) {

        }
        return records;
    }

    /**
     * Does nothing until imageFragment exists.
     */
    protected void updateImageFragment(String summary) {
        if (imageFragment != null) {
            imageFragment.setWatermarkText(summary);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result that carries data updates the team member and the watermark;
        // RESULT_OK with null data is ignored.
        if (requestCode == 1002 && resultCode == RESULT_OK && data != null) {
            teamMemberRecord = (TeamMemberRecord) data.getSerializableExtra("teamRecord");
            updateImageFragment(buildSummary());
        }

        // Backing out of the team member editor closes this screen as well, so no record is
        // created without a team member.
        if (requestCode == 1002 && resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_hole_record_tianditu_map);
        ButterKnife.bind(this);

        initTitle(R.string.open_hole_record);

        // getExtras must not be null here, since containsKey is called on it directly.
        Bundle bundle = getIntent().getExtras();
        if (bundle.containsKey("record")) {
            openHoleRecord = (OpenHoleRecord) bundle.getSerializable("record");
        } else {
            // With no "record" extra this is a new record, so editMode is cleared and saveRecord
            // writes no history entry.
            editMode = false;
            openHoleRecord = new OpenHoleRecord(this, holeInfo);
        }
        if (bundle.containsKey("project")) {
            project = (Project) bundle.getSerializable("project");
        }

        // Runs before initMap, so the map centring and marker from the stored position happen
        // before the location overlay is added.
        fillForm();
        initMap();
        // The image and video fragments are created from the same record object that saveRecord
        // later persists.
        newImageFragment(openHoleRecord);
        newVideoFragment(openHoleRecord);

        // When team checking is on, a project missing from the extras is loaded by the hole's
        // project ID. The editor then opens only for projects that require checking and only for
        // new records.
        if (UserSession.isTeamCheckEnabled()) {
            if (project == null) {
                ProjectDao projectDao = new ProjectDao(this);
                project = projectDao.get(holeInfo.getProjectID());
            }
            // project is used without a null check, so the DAO lookup must find it.
            if (project.isCheck() && !editMode) {
                openTeamMemberEditor();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // osmdroid map views need the activity's pause and resume forwarded to stop and restart
        // their work.
        mTianDiTuMapview.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTianDiTuMapview.onResume();
    }

    @OnClick({R.id.btn_add, R.id.locationBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_add:
                saveRecord();
                break;
            case R.id.locationBtn:
                // The button shows "positioning" and is disabled until requestLocation reports
                // back, so a second request cannot start while one is pending.
                locationBtn.setText(OpenHoleRecordTianDiTuMapActivity.this.getResources().getString(R.string.positioning));
                locationBtn.setTextColor(ContextCompat.getColor(OpenHoleRecordTianDiTuMapActivity.this, R.color.colorPrimary));
                locationBtn.setEnabled(false);
                requestLocation();
                break;
        }
    }

    @Override
    public OpenHoleRecord getRecord() {
        return openHoleRecord;
    }

    /**
     * 显示开孔位置标记
     */
    private void showLocationMarker(GeoPoint point, String title) {
        // 如果标记已存在，先移除
        if (locationMarker != null && mTianDiTuMapview.getOverlays().contains(locationMarker)) {
            mTianDiTuMapview.getOverlays().remove(locationMarker);
        }

        // 创建标记
        locationMarker = new Marker(mTianDiTuMapview);
        locationMarker.setIcon(ContextCompat.getDrawable(OpenHoleRecordTianDiTuMapActivity.this, R.drawable.open_hole_marker));
        // Centre anchors put the middle of the icon and of its info window on the point itself.
        locationMarker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER);
        locationMarker.setInfoWindowAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER);
        locationMarker.setTitle(title);
        // The snippet shows the raw coordinates as "latitude,longitude" in the info window.
        locationMarker.setSnippet(point.getLatitude() + "," + point.getLongitude());
        locationMarker.setPosition(point);
        locationMarker.setEnabled(true);

        // 添加到地图
        mTianDiTuMapview.getOverlays().add(locationMarker);
        // Opens the info window right away, so the title and coordinates show without a tap.
        locationMarker.showInfoWindow();
    }
}
