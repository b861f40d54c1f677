/*
 * Shows one borehole record as a form beside a Tianditu map, opening read-only and switching to
 * editing through the toolbar menu. onCreate reads the project, hole ID and edit permission from
 * the launching intent, then loads the hole from the local database. If the hole is found, the
 * form is filled and the hole types and engineer list are fetched; otherwise the hole is fetched
 * from the server and filled when it arrives. fillForm places markers for the design and opening
 * positions and centres the map on one of them. validateAndSave and confirmDelete both write to
 * the local database and post a HoleInfoEvent before finishing with RESULT_OK.
 */
package com.renmevo.yunkan.ui.hole;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.api.ApiUrls;
import com.renmevo.yunkan.callback.HttpCallback;
import com.renmevo.yunkan.db.HoleInfoDao;
import com.renmevo.yunkan.db.NewProjectProjectRelationDao;
import com.renmevo.yunkan.event.HoleInfoEvent;
import com.renmevo.yunkan.http.HttpClient;
import com.renmevo.yunkan.util.AppInfoUtils;
import com.renmevo.yunkan.util.ConvertUtils;
import com.renmevo.yunkan.util.CoordinateUtils;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.DialogUtils;
import com.renmevo.yunkan.util.FileUtil;
import com.renmevo.yunkan.util.JsonUtils;
import com.renmevo.yunkan.util.LogUtils;
import com.renmevo.yunkan.util.SharedPrefs;
import com.renmevo.yunkan.util.ToastUtils;
import com.renmevo.yunkan.model.Parameter;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.model.UserModel;
import com.renmevo.yunkan.ui.BaseActivity;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.hole.model.HolePointType;
import com.renmevo.yunkan.ui.hole.model.HoleTypeNewModel;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MeterEditText;
import com.renmevo.yunkan.view.MillimeterEditText;
import com.renmevo.yunkan.view.MyMaterialEditText;
import com.renmevo.yunkan.view.MyTianDiTuMapView;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;

/**
 * 钻孔查看、编辑界面(天地图)
 */
public class HoleInfoTianDiTuActivity extends BaseActivity {

    /**
     * Besides serving as the action bar, it takes focus in setFieldsEnabled so that no form field
     * keeps it.
     */
    @BindView(R.id._toolbar)
    Toolbar toolbar;

    @BindView(R.id.hole_noEdt)
    MaterialEditText noEdt;
    @BindView(R.id.hole_heightEdt)
    MeterEditText heightEdt;
    /**
     * The visible text is the type name; the content description holds its code ("1" or "2"),
     * which saveHole stores as the hole type.
     */
    @BindView(R.id.hole_typeSp)
    MaterialAutoCompleteSpinner typeSp;
    @BindView(R.id.hole_type_newSp)
    MaterialAutoCompleteSpinner typeNewSp;
    @BindView(R.id.hole_ptoint_type_sp)
    MaterialAutoCompleteSpinner pointTypeSp;
    @BindView(R.id.hole_depthEdt)
    MeterEditText depthEdt;
    @BindView(R.id.hole_diaEdt)
    MillimeterEditText diaEdt;
    /**
     * The text is the engineer's name; the content description holds the engineer ID that saveHole
     * stores.
     */
    @BindView(R.id.hole_nameSp)
    MaterialAutoCompleteSpinner nameSp;
    @BindView(R.id.hole_personEdt)
    MaterialEditText personEdt;
    @BindView(R.id.hole_longitudeEdt)
    MaterialEditText longitudeEdt;
    @BindView(R.id.hole_latitudeEdt)
    MaterialEditText latitudeEdt;
    @BindView(R.id.hole_xEdt)
    MyMaterialEditText xEdt;
    @BindView(R.id.hole_yEdt)
    MyMaterialEditText yEdt;
    @BindView(R.id.hole_mileageEdt)
    MyMaterialEditText mileageEdt;
    @BindView(R.id.hole_elevationEdt)
    MeterEditText elevationEdt;
    @BindView(R.id.hole_notesEdt)
    MyMaterialEditText notesEdt;
    /**
     * Made visible by fillForm when the hole has neither Baidu nor design coordinates.
     */
    @BindView(R.id.hole_location_hint)
    TextView nocoordTv;
    // 地图
    @BindView(R.id.baidu_mapview)
    MyTianDiTuMapView mTianDiTuMapview;

    /**
     * Stays null until fetchEngineers succeeds, so the nameSp click listener checks for null
     * before indexing.
     */
    List<Parameter> engineers;

    /**
     * Replaced by loadHoleTypes; saveHole searches it to turn the chosen type name into a code.
     */
    List<HoleTypeNewModel> holeTypes = new ArrayList<>();

    /**
     * Set from the intent. When false, no menu is inflated, so the hole can be neither edited nor
     * deleted.
     */
    private boolean isEdit = false;
    /**
     * True only between the edit action and either a save or a cancel through the home button.
     */
    private boolean editing = false;

    private Project project;
    private String holeId;
    private HoleInfo holeInfo;

    /**
     * IDs of the project's sub-projects, passed to the duplicate hole-number check in
     * validateAndSave.
     */
    List<String> subProjectIds = new ArrayList<>();

    /**
     * When empty, saveHole stamps the current time into both the record time and the last record
     * date.
     */
    private String recordTime = "";

    /**
     * Created in initMap to draw the device position on the map from GPS fixes.
     */
    private MyLocationNewOverlay myLocationOverlay;
    private GpsMyLocationProvider locationProvider;

    /**
     * Decoded once in initMap and reused as the location arrow and as the basis for its hotspot.
     */
    private Bitmap arrowBitmap;
    private Bitmap arrowShadowBitmap;

    /**
     * Prefers the type list cached as JSON under "hole_type_code" and falls back to the bundled
     * raw file. It then rebuilds the typeNewSp items from the type names only, in list order.
     */
    private void loadHoleTypes() {
        String holeTypeCode = (String) SharedPrefs.get(this, "hole_type_code", "");
        if (!TextUtils.isEmpty(holeTypeCode)) {
            holeTypes = JsonUtils.parseList(holeTypeCode, HoleTypeNewModel.class);
        } else {
            holeTypes = loadHoleTypesFromRaw();
        }

        List<Parameter> parameters = new ArrayList<>();
        for (HoleTypeNewModel type : holeTypes
        ) {
            parameters.add(new Parameter(type.getType()));
        }

        typeNewSp.setItems(this, parameters);
    }

    /**
     * A hole marked as uploaded is refused with a message before any confirmation dialog is shown.
     */
    private void confirmDelete() {
        if (holeInfo.isUplaod()) {
            DialogUtils.showMessage(this, R.string.hole_has_upload);
            return;
        }

        DialogUtils.showConfirm(this, R.string.confirm_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // delete reports success as a boolean. Only on success is the event posted and the
                // screen closed; on failure the screen stays open.
                if (holeInfo.delete(HoleInfoTianDiTuActivity.this)) {
                    ToastUtils.show(R.string.delete_success);
                    HoleInfoEvent event = new HoleInfoEvent(holeInfo);
                    // Type 0 marks a deletion for event listeners. saveHole posts type 1 for
                    // an update.
                    event.type = 0;
                    EventBus.getDefault().post(event);
                    HoleInfoTianDiTuActivity.this.setResult(RESULT_OK);
                    HoleInfoTianDiTuActivity.this.finish();
                } else
                    ToastUtils.show(R.string.delete_fail);
            }
        });

    }

    /**
     * Used when the hole is not in the local database. The server JSON replaces holeInfo before
     * the form is filled. If parsing or filling throws, the error is only logged and the form
     * stays as it was.
     */
    private void fetchHoleInfo() {

        String url = String.format(ApiUrls.HOLE_INFO_URL, holeId);
        LogUtils.d("url------->" + url);
        HttpClient.getInstance().get(url, this, new HttpCallback(this) {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtils.d("s------->" + s);
                try {
                    holeInfo = JsonUtils.parseObject(s, HoleInfo.class);
                    fillForm();
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtils.showError();
            }

        });
    }

    /**
     * Both outcomes end in loadHoleTypes. A successful response first refreshes the cache, while a
     * failed call or unsuccessful result leaves the spinner filled from the old cache or the raw
     * file.
     */
    private void fetchHoleTypes() {
        HttpClient.getInstance().get(ApiUrls.HOLE_TYPE_URL, this,
                new HttpCallback(this) {

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        ResultEntity result = JsonUtils.parseResultList(s, HoleTypeNewModel.class);
                        if (result.isSuccess()) {
                            SharedPrefs.put(HoleInfoTianDiTuActivity.this, "hole_type_code", JsonUtils.toJson(result.getData()));
                        }
                        loadHoleTypes();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        loadHoleTypes();
                    }
                });
    }

    /**
     * Returns an empty list rather than throwing when the raw resource cannot be read or parsed.
     */
    private List<HoleTypeNewModel> loadHoleTypesFromRaw() {
        List<HoleTypeNewModel> holeTypes = new ArrayList<>();

        // 加载钻孔类型相关信息（新）
        try {
            String str = FileUtil.readRaw(this, R.raw.holetype_code);
            holeTypes.addAll(JsonUtils.parseList(str, HoleTypeNewModel.class));
        } catch (Exception e) {
            LogUtils.e(e);
        }

        return holeTypes;
    }

    /**
     * The tile source and map settings are set up before the location overlay is attached to the
     * view's overlay manager.
     */
    private void initMap() {
        mTianDiTuMapview.initTileSource();
        mTianDiTuMapview.initMapSettings();

        locationProvider = new GpsMyLocationProvider(this);
        myLocationOverlay = new MyLocationNewOverlay(locationProvider, mTianDiTuMapview);
        arrowBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.location_direction_1);
        arrowShadowBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.location_radius_1);
        myLocationOverlay.setDirectionArrow(arrowBitmap, arrowShadowBitmap);
        // The hotspot is the arrow's centre, so a 48×48 bitmap is anchored at (24, 24) over the
        // reported position.
        myLocationOverlay.setPersonHotspot(arrowBitmap.getWidth() / 2.0f, arrowBitmap.getHeight() / 2.0f);
        myLocationOverlay.enableMyLocation();
        mTianDiTuMapview.getOverlayManager().add(myLocationOverlay);
    }

    /**
     * Copies holeInfo into the widgets and installs the spinner item lists and click listeners. It
     * then places map markers, and it needs holeInfo to be non-null.
     */
    private void fillForm() {
        noEdt.setText(holeInfo.getHoleNo());
        heightEdt.setText(holeInfo.getHeight());
        if (holeInfo.getHoleTypeName() != null)
            typeSp.setText(holeInfo.getHoleTypeName());
        if (holeInfo.getHoleType() != null)
            typeSp.setContentDescription(holeInfo.getHoleType());
        // There are only two fixed choices. The listener below maps position 0 to code "1" and any
        // other position to "2".
        typeSp.setItems(this, Arrays.asList(new Parameter[]{
                new Parameter("一般性孔"),
                new Parameter("控制性孔")
        }));

        typeSp.setOnItemClickListener(new MaterialAutoCompleteSpinner.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) {
                    typeSp.setContentDescription("1");
                } else {
                    typeSp.setContentDescription("2");
                }
            }
        });

        if (holeInfo.getHoleCodeName() != null)
            typeNewSp.setText(holeInfo.getHoleCodeName());

        // The stored point-type code is turned into display text. An unknown code shows as blank,
        // not as the raw value.
        if (holeInfo.getHolePointType() != null) {
            String pointType = HolePointType.getPointType(holeInfo.getHolePointType());
            if (pointType == null) pointType = "";
            pointTypeSp.setText(pointType);
        }
        List<Parameter> pointTypes = new ArrayList<>();
        // The items are the enum constant names, which is the exact form saveHole passes back to
        // HolePointType.valueOf.
        for (HolePointType type : HolePointType.values()
        ) {
            pointTypes.add(new Parameter(type.name()));
        }
        pointTypeSp.setItems(this, pointTypes);

        if (!TextUtils.isEmpty(holeInfo.getDesignDepth()))
            depthEdt.setText(holeInfo.getDesignDepth());

        if (!TextUtils.isEmpty(holeInfo.getDia()))
            diaEdt.setText(holeInfo.getDia());

        if (holeInfo.getLongitude() != null) {
            longitudeEdt.setText(String.valueOf(holeInfo.getLongitude()));
        }

        if (holeInfo.getLatitude() != null) {
            latitudeEdt.setText(String.valueOf(holeInfo.getLatitude()));
        }

        try {
            if (!TextUtils.isEmpty(holeInfo.getCoordinateX()))
                xEdt.setText(holeInfo.getCoordinateX());
            if (!TextUtils.isEmpty(holeInfo.getCoordinateY()))
                yEdt.setText(holeInfo.getCoordinateY());
        } catch (Exception e) {
            LogUtils.e(e);
        }

        if (!TextUtils.isEmpty(holeInfo.getRecorderName())) {
            personEdt.setText(holeInfo.getRecorderName());
        }
        //set engineer
        nameSp.setText(holeInfo.getEngineerName());
        nameSp.setContentDescription(holeInfo.getEngineerID());
        nameSp.setOnItemClickListener(new MaterialAutoCompleteSpinner.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Rejects a click that arrives before the engineer list exists, an index of -1,
                // and an index past the end of the list.
                if (engineers != null && position != -1 && position < engineers.size()) {
                    nameSp.setContentDescription(engineers.get(position).getSort());
                }
            }
        });
        //fill mileage
        if (holeInfo.getMileage() != null)
            mileageEdt.setText(holeInfo.getMileage());
        //fill structrualElevation
        if (holeInfo.getStructuralFloorElevation() != null)
            elevationEdt.setText(holeInfo.getStructuralFloorElevation());
        //fill notes
        if (holeInfo.getNotes() != null)
            notesEdt.setText(holeInfo.getNotes());

        // With no Baidu or design coordinates, the hint is shown and the method returns before any
        // marker is added or the map is moved.
        if (TextUtils.isEmpty(holeInfo.getBaiduX()) && TextUtils.isEmpty(holeInfo.getBaiduY()) &&
                TextUtils.isEmpty(holeInfo.getDesignX()) && TextUtils.isEmpty(holeInfo.getDesignY())) {
            nocoordTv.setVisibility(View.VISIBLE);
            return;
        }

        String longitude = "";
        String latitude = "";

        // Baidu coordinates go through two conversions, BD-09 to GCJ-02 and then to WGS-84. Y is
        // passed as the first argument and X as the second. Index 0 of the result becomes the
        // latitude and index 1 the longitude, each rounded to three decimals, so 31.23456 becomes
        // "31.235".
        if (!TextUtils.isEmpty(holeInfo.getBaiduX()) && !TextUtils.isEmpty(holeInfo.getBaiduY())) {

            double[] gaosiyisCoord = CoordinateUtils.baiduToGcj02(ConvertUtils.parseDouble(holeInfo.getBaiduY()), ConvertUtils.parseDouble(holeInfo.getBaiduX()));
            double[] baiduCoord = CoordinateUtils.gcj02ToWgs84(gaosiyisCoord[0], gaosiyisCoord[1]);

            longitude = String.format("%.3f", baiduCoord[1]);
            latitude = String.format("%.3f", baiduCoord[0]);

        } else if (holeInfo.getLongitude() != null && holeInfo.getLatitude() != null) {

            longitude = String.valueOf(holeInfo.getLongitude());
            latitude = String.valueOf(holeInfo.getLatitude());

        }

        // X is read as longitude and Y as latitude. An invalid design point returns from the
        // method, so the opening-position marker below is not drawn either.
        if (!TextUtils.isEmpty(holeInfo.getDesignX()) && !TextUtils.isEmpty(holeInfo.getDesignY())) {
            GeoPoint geoPoint = new GeoPoint(ConvertUtils.parseDouble(holeInfo.getDesignY()), ConvertUtils.parseDouble(holeInfo.getDesignX()));

            if (!ConvertUtils.isValidCoordinate(geoPoint.getLatitude(), geoPoint.getLongitude())) return;

            addMarker(geoPoint, "设计位置：");

            // The map is centred on the design point only when there is no opening position to
            // centre on.
            if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)) {
                mTianDiTuMapview.getController().setZoom(16.0);
                mTianDiTuMapview.getController().animateTo(geoPoint, mTianDiTuMapview.getZoomLevelDouble(), 500L);
                mTianDiTuMapview.getController().zoomTo(16.0);
            }
        }

        if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
            GeoPoint geoPoint = new GeoPoint(ConvertUtils.parseDouble(latitude), ConvertUtils.parseDouble(longitude));

            if (!ConvertUtils.isValidCoordinate(geoPoint.getLatitude(), geoPoint.getLongitude())) return;

            // The zoom is set first, then the animation moves to the point at the current zoom
            // over 500 ms, and zoomTo keeps the level at 16.
            mTianDiTuMapview.getController().setZoom(16.0);
            mTianDiTuMapview.getController().animateTo(geoPoint, mTianDiTuMapview.getZoomLevelDouble(), 500L);
            mTianDiTuMapview.getController().zoomTo(16.0);

            addMarker(geoPoint, "开孔位置：");
        }

    }

    /**
     * Copies every form field back into holeInfo, updates its database row, posts an update event
     * and closes the screen. Callers must validate first.
     */
    private void saveHole() {
        holeInfo.setRecordTime(TextUtils.isEmpty(recordTime) ? DateUtil.getNowTime() : recordTime);
        holeInfo.setLastRecordDate(TextUtils.isEmpty(recordTime) ? DateUtil.getNowTime() : recordTime);

        holeInfo.setHeight(heightEdt.getText().toString());
        holeInfo.setDesignDepth(depthEdt.getText().toString());
        holeInfo.setDia(diaEdt.getText().toString());

        holeInfo.setHoleNo(noEdt.getText().toString());

        holeInfo.setHoleTypeName(typeSp.getText().toString());
        holeInfo.setHoleType(typeSp.getContentDescription().toString());
        holeInfo.setHoleCodeName(typeNewSp.getText().toString());

        // The type name is matched against the list ignoring case, and the first match supplies
        // the code. If nothing matches, the previous hole code is kept.
        for (HoleTypeNewModel model : holeTypes) {
            if (typeNewSp.getText().toString().equalsIgnoreCase(model.getType())) {
                holeInfo.setHoleCode(model.getCode());
                break;
            }
        }

        // The text must be exactly one of the HolePointType constant names offered by the spinner,
        // or valueOf throws.
        if (!TextUtils.isEmpty(pointTypeSp.getText())) {
            HolePointType holePointType = HolePointType.valueOf(pointTypeSp.getText().toString());
            holeInfo.setHolePointType(holePointType.getIndex());
        }

        holeInfo.setEngineerName(nameSp.getText().toString());
        // The engineer ID is overwritten only when the spinner carries one; otherwise the stored
        // ID stays.
        if(nameSp.getContentDescription() != null)
            holeInfo.setEngineerID(nameSp.getContentDescription().toString());

        // Empty fields give null, and so does a field that fails to parse, because the catch skips
        // any assignment still pending. Both values are always written back, so clearing a field
        // clears the stored coordinate.
        Double longitude = null;
        Double latitude = null;
        try {
            if (!TextUtils.isEmpty(latitudeEdt.getText().toString()))
                latitude = ConvertUtils.parseDouble(latitudeEdt.getText().toString());
            if (!TextUtils.isEmpty(longitudeEdt.getText().toString()))
                longitude = ConvertUtils.parseDouble(longitudeEdt.getText().toString());
        } catch (Exception e) {
            LogUtils.e(e);
        }
        holeInfo.setLatitude(latitude);
        holeInfo.setLongitude(longitude);
        holeInfo.setCoordinateX(xEdt.getText().toString());
        holeInfo.setCoordinateY(yEdt.getText().toString());

        holeInfo.setMileage(mileageEdt.getText().toString());
        holeInfo.setStructuralFloorElevation(elevationEdt.getText().toString());
        holeInfo.setNotes(notesEdt.getText().toString());

        holeInfo.setLocalState("1");

        HoleInfoDao dao = new HoleInfoDao(this);
        dao.update(holeInfo);

        HoleInfoEvent event = new HoleInfoEvent(holeInfo);
        event.type = 1;
        EventBus.getDefault().post(event);

        setResult(RESULT_OK);
        finish();

    }

    /**
     * Focus is moved to the toolbar before the fields change state, so a field being disabled does
     * not keep focus.
     */
    protected void setFieldsEnabled(boolean enabled) {
        toolbar.setFocusable(true);
        toolbar.setFocusableInTouchMode(true);
        toolbar.requestFocus();
        toolbar.requestFocusFromTouch();

        noEdt.setEnabled(enabled);
        heightEdt.setEnabled(enabled);
        typeSp.setEnabled(enabled);
        typeNewSp.setEnabled(enabled);
        pointTypeSp.setEnabled(enabled);
        depthEdt.setEnabled(enabled);
        diaEdt.setEnabled(enabled);
        latitudeEdt.setEnabled(enabled);
        longitudeEdt.setEnabled(enabled);
        xEdt.setEnabled(enabled);
        yEdt.setEnabled(enabled);
        nameSp.setEnabled(enabled);
        mileageEdt.setEnabled(enabled);
        elevationEdt.setEnabled(enabled);
        notesEdt.setEnabled(enabled);
    }

    /**
     * The intent must carry a "project" extra, because its ID is used straight away for the
     * sub-project lookup. The views are bound before any of them are touched. Fields start
     * disabled, since editing is false at this point. initMap runs after the form is filled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hole_info_tiandi_tu);
        ButterKnife.bind(this);
        toolbar.setTitle(R.string._toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle bundle = getIntent().getExtras();
        project = (Project) bundle.getSerializable("project");
        isEdit = bundle.getBoolean("isEdit");
        holeId = bundle.getString("HoleID");

        NewProjectProjectRelationDao dao = new NewProjectProjectRelationDao(this);
        subProjectIds = dao.getSubProjectIDList(project.getProjectID());

        // The local database is tried first; the network is used only when it returns null.
        holeInfo = new HoleInfoDao(this).get(holeId);

        if (holeInfo != null) {
            fillForm();
            fetchHoleTypes();
            fetchEngineers();
        } else
            fetchHoleInfo();

        setFieldsEnabled(editing);

        initMap();
    }

    /**
     * The menu is shown only when editing was allowed by the caller; onPrepareOptionsMenu rebuilds
     * it later.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (isEdit)
            getMenuInflater().inflate(R.menu.menu_read_only, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Leaving edit mode through the home button saves nothing, but the typed text stays in
            // the now-disabled fields.
            if (editing) {
                editing = false;
                supportInvalidateOptionsMenu();
                setFieldsEnabled(false);
            } else
                finish();
            return true;
        } else if (id == R.id.action_save) {
            validateAndSave();
            return true;
        } else if (id == R.id.action_edit) {
            editing = true;
            supportInvalidateOptionsMenu();
            setFieldsEnabled(true);
            return true;
        } else if (id == R.id.action_delete) {
            confirmDelete();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Paired with onResume so the map view stops and restarts its work with the activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mTianDiTuMapview.pauseMap();
    }

    /**
     * Called again after each supportInvalidateOptionsMenu. In edit mode the home icon becomes a
     * close icon and the edit menu is shown; passing 0 restores the default up indicator.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        if (isEdit) {
            if (editing) {
                getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_close_white_24dp);
                getMenuInflater().inflate(R.menu.menu_edit, menu);
            } else {
                getSupportActionBar().setHomeAsUpIndicator(0);
                getMenuInflater().inflate(R.menu.menu_read_only, menu);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTianDiTuMapview.resumeMap();
    }

    /**
     * Fetches the users of the current organisation and turns each into a Parameter of name and
     * user ID, so the list position matches the engineers index used by the nameSp listener. On
     * error the spinner gets an empty list and engineers keeps its previous value.
     */
    public void fetchEngineers() {
        final String orgId = AppInfoUtils.getOrgId(this);
        String url = String.format(ApiUrls.ORG_USERS_URL, orgId);

        HttpClient.getInstance().get(url, this, new HttpCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                List<UserModel> users = JsonUtils.parseList(s, UserModel.class);
                engineers = new ArrayList<>();
                engineers.clear();
                for (UserModel user : users) {
                    engineers.add(new Parameter(user.getRName(), user.getUserID()));
                }
                nameSp.setItemsWithMode(HoleInfoTianDiTuActivity.this, engineers, 2);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtils.showError();
                nameSp.setItemsWithMode(HoleInfoTianDiTuActivity.this, new ArrayList<Parameter>(), 2);
            }

        });

    }

    /**
     * Checks run in this order: hole number present, hole number not used by another hole in the
     * project or its sub-projects, hole type chosen, notes at most 100 characters. The first
     * failure marks its field and stops without saving.
     */
    public void validateAndSave() {

        ConvertUtils.hideKeyboard(this);

        String holeNo = noEdt.getText().toString();

        if (TextUtils.isEmpty(holeNo)) {
            noEdt.setError(getString(R.string.prompt_not_empty));
            return;
        } else {
            HoleInfoDao dao = new HoleInfoDao(this);
            // The hole's own ID is passed, presumably so it is not counted as a duplicate of
            // itself.
            boolean isRepeat = dao.isRepeatHoleNo(holeInfo.getHoleID(), holeNo, subProjectIds, project);
            if (isRepeat) {
                noEdt.setError(getString(R.string.prompt_hole_no_repeat));
                return;
            }
        }
        if (TextUtils.isEmpty(typeSp.getText().toString())) {
            typeSp.setError(getString(R.string.prompt_not_empty));
            return;
        }

        // The limit counts the characters in the notes field: 100 characters pass and 101 are
        // rejected.
        if (notesEdt.length() > 100) {
            notesEdt.setError("不能超过100字符");
            return;
        }

        saveHole();
    }

    /**
     * Adds a new centre-anchored marker each time it is called, with the given title and a
     * "lat,lng" snippet, and opens its info window right away.
     */
    private void addMarker(GeoPoint point, String location) {

        Marker endMarker = new Marker(mTianDiTuMapview);

        if (mTianDiTuMapview.getOverlays().contains(endMarker)) {
            mTianDiTuMapview.getOverlays().remove(endMarker);
        }

        endMarker.setIcon(ContextCompat.getDrawable(this, R.drawable.hole_location_sel));
        endMarker.setAnchor(0.5f, 0.5f);
        endMarker.setInfoWindowAnchor(0.5f, 0.5f);
        endMarker.setTitle(location);
        endMarker.setSnippet(point.getLatitude() + "," + point.getLongitude());
        endMarker.setPosition(point);
        endMarker.setEnabled(true);
        mTianDiTuMapview.getOverlays().add(endMarker);
        endMarker.showInfoWindow();
    }

    /**
     * Packs the three extras under the keys that onCreate reads back: "project", "HoleID" and
     * "isEdit".
     */
    public static void start(Activity activity, Project project, String holeId, boolean isEdit) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("project", project);
        bundle.putString("HoleID", holeId);
        bundle.putBoolean("isEdit", isEdit);

        Intent intent = new Intent(activity, HoleInfoTianDiTuActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

}
