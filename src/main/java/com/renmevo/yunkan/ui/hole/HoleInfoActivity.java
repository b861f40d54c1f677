/*
 * Shows one exploration hole record and lets the user edit or delete it. The record is read from
 * the local database by hole ID, or fetched from the server when it is not stored locally. It is
 * then copied into the form, and Baidu map markers are placed for the opening position (blue) and
 * the design position (red). The form starts read-only. When launched with isEdit, the toolbar
 * menu switches seeEdit between viewing and editing. OK validates the form, writes the record back
 * through HoleInfoDao and posts a HoleInfoEvent, and delete does the same with a different event
 * type. Location callbacks record the time of a network fix, which saving uses as the record time.
 */
package com.renmevo.yunkan.ui.hole;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.baidu.mapapi.model.LatLng;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.db.HoleInfoDao;
import com.renmevo.yunkan.db.NewProjectProjectRelationDao;
import com.renmevo.yunkan.event.HoleInfoEvent;
import com.renmevo.yunkan.model.Parameter;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.model.UserModel;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BaseActivity;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.hole.model.HolePointType;
import com.renmevo.yunkan.ui.hole.model.HoleTypeNewModel;
import com.renmevo.yunkan.util.BdLocationUtil;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.FileUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.UserUtil;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MeterEditText;
import com.renmevo.yunkan.view.MillimeterEditText;
import com.renmevo.yunkan.view.MyMaterialEditText;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the map's marker-click listener, to show an info window, and as the location listener,
 * to capture a fix time.
 */
public class HoleInfoActivity extends BaseActivity implements BaiduMap.OnMarkerClickListener, BdLocationUtil.MyLocationListener {

    public static final String EDIT_HOLE = "hole";
    @BindView(R.id.no_edt)
    MaterialEditText noEdt;
    @BindView(R.id.pointTypeSp)
    MaterialAutoCompleteSpinner pointTypeSp;
    @BindView(R.id.height_edt)
    MeterEditText heightEdt;
    @BindView(R.id.typeSp)
    MaterialAutoCompleteSpinner typeSp;
    @BindView(R.id.typeNewSp)
    MaterialAutoCompleteSpinner typeNewSp;
    @BindView(R.id.depth_edt)
    MeterEditText depthEdt;
    @BindView(R.id.dia_edt)
    MillimeterEditText diaEdt;
    @BindView(R.id.nameSp)
    MaterialAutoCompleteSpinner nameSp;
    @BindView(R.id.latitude_edt)
    MaterialEditText latitudeEdt;
    @BindView(R.id.longitude_edt)
    MaterialEditText longitudeEdt;
    @BindView(R.id.x_edt)
    MyMaterialEditText xEdt;
    @BindView(R.id.y_edt)
    MyMaterialEditText yEdt;
    @BindView(R.id.mileage_edt)
    MyMaterialEditText mileageEdt;
    @BindView(R.id.elevation_edt)
    MeterEditText elevationEdt;
    @BindView(R.id.notes_edt)
    MyMaterialEditText notesEdt;
    @BindView(R.id.person_edt)
    MaterialEditText personEdt;
    /**
     * Created in initMapLocation and stopped in onDestroy, so onCreate must reach initMapLocation
     * before the activity can be destroyed.
     */
    BdLocationUtil bdLocationUtil;
    @BindView(R.id.nocoord_tv)
    TextView nocoordTv;
    @BindView(R.id.mMapview)
    MapView mMapview;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private HoleInfo holeInfo;
    /**
     * Both icons are recycled in onDestroy, so no marker may be added with them after that point.
     */
    BitmapDescriptor blueBitmap = BitmapDescriptorFactory.fromResource(R.mipmap.blue_marker);
    BitmapDescriptor redBitmap = BitmapDescriptorFactory.fromResource(R.mipmap.red_marker);
    private BaiduMap mMap;
    /**
     * isEdit is the launch flag that decides whether any menu appears at all; seeEdit is the
     * current mode and starts false, so the form opens read-only.
     */
    private boolean isEdit = false;
    private boolean seeEdit = false;
    private String holeID;
    private Project project;
    /**
     * Stays null until the user list request succeeds; the engineer click listener checks for null
     * before indexing it.
     */
    List<Parameter> nameLists;
    /**
     * saveHole looks up the hole code by matching the typeNewSp text against this list; while it
     * is empty, the stored code is left as it was.
     */
    List<HoleTypeNewModel> holeTypeNewList = new ArrayList<>();
    /**
     * Sub-project IDs of the current project, passed to the duplicate hole-number check in
     * onClickOK.
     */
    List<String> projectIDs = new ArrayList<>();
    /**
     * Stays empty until a network location callback arrives; while empty, saveHole uses the
     * current time instead.
     */
    private String sGPSTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hole_edit);
        ButterKnife.bind(this);
        toolbar.setTitle(R.string.exploration_info);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mMap = mMapview.getMap();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(17);
        mMap.animateMapStatus(mapStatusUpdate);
        mMap.setOnMarkerClickListener(this);
        Bundle bundle = getIntent().getExtras();
        // actionStart supplies these three extras; project must be non-null because getProjectID
        // is called on it a few lines below.
        project = (Project) bundle.getSerializable("project");
        isEdit = bundle.getBoolean("isEdit");
        holeID = bundle.getString("HoleID");
        projectIDs = new NewProjectProjectRelationDao(this)
                .getSubProjectIDList(project.getProjectID());
        HoleInfoDao holeInfoDao = new HoleInfoDao(this);
        holeInfo = holeInfoDao.get(holeID);
        // A local record fills the form at once and also loads the type and user lists; otherwise
        // the form is filled later in the server callback, and in that branch neither list is
        // requested.
        if (holeInfo != null) {
            initValue();
            getHoleTypeList();
            getUserModelListByProjectSerialNumber();
        } else {
            getHoleModelByHoleID();
        }
        // seeEdit is still false here, so every listed field starts disabled.
        setEnabledRecord(seeEdit);
        initMapLocation();
    }

    private void initMapLocation() {
        bdLocationUtil = new BdLocationUtil();
        // The GPS prompt is only shown when Common.isOPen reports false, but location is requested
        // either way.
        if (!Common.isOPen(this)) {
            bdLocationUtil.showGpsDialog(this);
        }
        bdLocationUtil.requestLocation(this);
    }

    protected void setEnabledRecord(boolean sendEdt) {
        // 获取焦点，否则会因为禁止使用输入框而获取外层控件的焦点
        toolbar.setFocusable(true);
        toolbar.setFocusableInTouchMode(true);
        toolbar.requestFocus();
        toolbar.requestFocusFromTouch();
        // personEdt is not in this list, so its enabled state is whatever the layout gives it.
        noEdt.setEnabled(sendEdt);
        heightEdt.setEnabled(sendEdt);
        typeSp.setEnabled(sendEdt);
        typeNewSp.setEnabled(sendEdt);
        pointTypeSp.setEnabled(sendEdt);
        depthEdt.setEnabled(sendEdt);
        diaEdt.setEnabled(sendEdt);
        latitudeEdt.setEnabled(sendEdt);
        longitudeEdt.setEnabled(sendEdt);
        xEdt.setEnabled(sendEdt);
        yEdt.setEnabled(sendEdt);
        nameSp.setEnabled(sendEdt);
        mileageEdt.setEnabled(sendEdt);
        elevationEdt.setEnabled(sendEdt);
        notesEdt.setEnabled(sendEdt);
    }

    private void getHoleTypeList() {
        // On success the code-type list is cached in shared preferences under "hole_type_code".
        // Both callbacks then build the spinner from that cache, so a failed request still shows
        // the last cached list, or the bundled one.
        OkUtil.getInstance().getJson(Urls.GetHoleCodeTypeDtoList, this, new DialogCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                ResultEntity resultEntity = GsonHolder.fromJsonResultEntityList(s, HoleTypeNewModel.class);
                if (resultEntity.isSuccess()) {
                    SPUtil.put(HoleInfoActivity.this, "hole_type_code", GsonHolder.toJson(resultEntity.getData()));
                }
                setNewTypeSpList();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                setNewTypeSpList();
            }
        });
    }

    /**
     * Only each model's type text goes into the spinner; the matching codes stay in
     * holeTypeNewList for saveHole to look up.
     */
    private void setNewTypeSpList() {
        String holeTypeJson = (String) SPUtil.get(this, "hole_type_code", "");
        if (!TextUtils.isEmpty(holeTypeJson)) {
            holeTypeNewList = GsonHolder.fromJsonArray(holeTypeJson, HoleTypeNewModel.class);
        } else {
            holeTypeNewList = getHoleTypeNewModelList();
        }
        List<Parameter> list = new ArrayList<>();
        for (HoleTypeNewModel model : holeTypeNewList) {
            list.add(new Parameter(model.getType()));
        }
        typeNewSp.setAdapter(this, list);
    }


    private List<HoleTypeNewModel> getHoleTypeNewModelList() {
        List<HoleTypeNewModel> list = new ArrayList<>();
        try {
            // Fallback from the raw resource; any read or parse failure is logged and an empty
            // list is returned, which leaves the spinner with no entries.
            list.addAll(GsonHolder.fromJsonArray(FileUtil.openRawResource(this, R.raw.holetypenew),
                    HoleTypeNewModel.class));
        } catch (Exception e) {
            LogUtil.w(e);
        }
        return list;
    }

    public void getUserModelListByProjectSerialNumber() {
        // Lists the users of the main project. Each entry carries the real name and the user ID;
        // the click listener set in initValue later copies the entry's getSort value into the
        // spinner's content description.
        String projectSerialNumber = UserUtil.getMainProjectID(this);
        String url = String.format(Urls.GetUsersByProjectID, projectSerialNumber);
        OkUtil.getInstance().getJson(url, this, new DialogCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                List<UserModel> list = GsonHolder.fromJsonArray(s, UserModel.class);
                nameLists = new ArrayList<>();
                nameLists.clear();
                for (UserModel model : list) {
                    nameLists.add(new Parameter(model.getRName(), model.getUserID()));
                }
                nameSp.setAdapter(HoleInfoActivity.this, nameLists, 2);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
                // An empty adapter keeps the spinner usable, with no choices, after a failure.
                nameSp.setAdapter(HoleInfoActivity.this, new ArrayList<Parameter>(), 2);
            }
        });
    }

    /**
     * Fills holeInfo from the server when it is not stored locally; a parse failure is only logged
     * and the form stays blank.
     */
    private void getHoleModelByHoleID() {
        String url = String.format(Urls.GetHoleModelByHoleID, holeID);
        LogUtil.e("url------->" + url);

        OkUtil.getInstance().getJson(url, this, new DialogCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e("s------->" + s);
                try {
                    holeInfo = GsonHolder.fromJson(s, HoleInfo.class);
                    initValue();
                } catch (Exception e) {
                    LogUtil.w(e);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }
        });
    }

    /**
     * Copies holeInfo into the form. Several spinners carry a code in their content description
     * beside the visible text, and saveHole reads those codes back.
     */
    private void initValue() {
        noEdt.setText(holeInfo.getHoleNo());

        heightEdt.setText(holeInfo.getHeight());
        if (holeInfo.getHoleTypeName() != null) {
            typeSp.setText(holeInfo.getHoleTypeName());
        }
        if (holeInfo.getHoleType() != null)
            typeSp.setContentDescription(holeInfo.getHoleType());
        List<Parameter> list = Arrays.asList(new Parameter("一般性孔"),
                new Parameter("控制性孔"));
        typeSp.setAdapter(this, list);
        // Encodes the hole type by position: picking the first entry stores "1" and any other
        // stores "2". saveHole saves this description as the hole type.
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

        if (holeInfo.getHoleCodeName() != null) {
            typeNewSp.setText(holeInfo.getHoleCodeName());
        }

        if (holeInfo.getHolePointType() != null) {
            // The record stores the point type as an index; an index with no matching name shows
            // blank text.
            String pointType = HolePointType.getPointType(holeInfo.getHolePointType());
            pointTypeSp.setText(pointType == null ? "" : pointType);
        }

        List<Parameter> pointTypes = new ArrayList<>();
        // Entries use the enum constant names, so saveHole can turn the chosen text back into an
        // index with valueOf.
        for (HolePointType type : HolePointType.values()) {
            pointTypes.add(new Parameter(type.name()));
        }
        pointTypeSp.setAdapter(this, pointTypes);

        if (!TextUtils.isEmpty(holeInfo.getDesignDepth())) {
            depthEdt.setText(holeInfo.getDesignDepth());
        }
        if (!TextUtils.isEmpty(holeInfo.getDia())) {
            diaEdt.setText(holeInfo.getDia());
        }

        if (holeInfo.getLongitude() != null) {
            longitudeEdt.setText(String.valueOf(holeInfo.getLongitude()));
        }
        if (holeInfo.getLatitude() != null) {
            latitudeEdt.setText(String.valueOf(holeInfo.getLatitude()));
        }
        try {
            if (!TextUtils.isEmpty(holeInfo.getCoordinateX())) {
                xEdt.setText(holeInfo.getCoordinateX());
            }
            if (!TextUtils.isEmpty(holeInfo.getCoordinateY())) {
                yEdt.setText(holeInfo.getCoordinateY());
            }
        } catch (Exception e) {
            LogUtil.w(e);
        }
        if (!TextUtils.isEmpty(holeInfo.getRecorderName())) {
            personEdt.setText(holeInfo.getRecorderName());
        }
        nameSp.setText(holeInfo.getEngineerName());
        // The engineer ID rides in the content description and is replaced only by a valid pick.
        // Position -1, a position past the list end, or a list not yet loaded keeps the stored ID.
        nameSp.setContentDescription(holeInfo.getEngineerID());
        nameSp.setOnItemClickListener(new MaterialAutoCompleteSpinner.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (nameLists != null) {
                    if (position != -1 && position < nameLists.size()) {
                        nameSp.setContentDescription(nameLists.get(position).getSort());
                    }
                }
            }
        });
        if (holeInfo.getMileage() != null) {
            mileageEdt.setText(holeInfo.getMileage());
        }
        if (holeInfo.getStructuralFloorElevation() != null) {
            elevationEdt.setText(holeInfo.getStructuralFloorElevation());
        }
        if (holeInfo.getNotes() != null) {
            notesEdt.setText(holeInfo.getNotes());
        }
        // 设置坐标
        if (TextUtils.isEmpty(holeInfo.getBaiduX()) && TextUtils.isEmpty(holeInfo.getBaiduY())
                && TextUtils.isEmpty(holeInfo.getDesignX()) && TextUtils.isEmpty(holeInfo.getDesignY())) {
            // The no-coordinate label appears only when all four values are empty; a single
            // non-empty one skips it.
            nocoordTv.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(holeInfo.getBaiduX())
                    && !TextUtils.isEmpty(holeInfo.getBaiduY())) {
                // Y is passed as latitude and X as longitude, because LatLng takes latitude first.
                // A Baidu X of 116.4 and Y of 39.9 gives a point at latitude 39.9, longitude
                // 116.4.
                LatLng latLng = new LatLng(Double.parseDouble(holeInfo.getBaiduY()),
                        Double.parseDouble(holeInfo.getBaiduX()));
                MarkerOptions option = new MarkerOptions().position(latLng)
                        .title(getString(R.string.open_hole_position)).icon(blueBitmap);
                mMap.addOverlay(option);
                mMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
                showInfoWindow(getString(R.string.open_hole_position), latLng);
            }
            if (!TextUtils.isEmpty(holeInfo.getDesignX())
                    && !TextUtils.isEmpty(holeInfo.getDesignY())) {
                LatLng latLng = new LatLng(Double.parseDouble(holeInfo.getDesignY()),
                        Double.parseDouble(holeInfo.getDesignX()));
                MarkerOptions option = new MarkerOptions().position(latLng)
                        .title("设计位置").icon(redBitmap);
                mMap.addOverlay(option);
                // The map centers on the design point only when the opening position is
                // incomplete, so the opening position takes priority when both exist.
                if (TextUtils.isEmpty(holeInfo.getBaiduX()) || TextUtils.isEmpty(holeInfo.getBaiduY()))
                    mMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // onPrepareOptionsMenu clears and rebuilds the menu before it is shown, so what is
        // inflated here does not decide the final items.
        if (isEdit) {
            getMenuInflater().inflate(R.menu.hole_edit, menu);
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        // View mode shows the edit/delete menu with the default up icon. Edit mode shows OK with a
        // cancel icon. Read-only launches get an empty menu.
        if (isEdit) {
            if (seeEdit) {
                getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ai_icon_cancel);
                getMenuInflater().inflate(R.menu.ok, menu);
            } else {
                getSupportActionBar().setHomeAsUpIndicator(0);
                getMenuInflater().inflate(R.menu.hole_edit, menu);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // In edit mode, home leaves edit mode without saving; otherwise it closes the screen.
            if (seeEdit) {
                seeEdit = false;
                supportInvalidateOptionsMenu(); // 更新Menu
                setEnabledRecord(false);
            } else {
                finish();
            }
            return true;
        }
        if (id == R.id.action_ok) {
            onClickOK();
            return true;
        }
        // Entering edit mode rebuilds the menu and enables the fields, matching the cancel path
        // above.
        if (id == R.id.hole_edit) {
            seeEdit = true;
            supportInvalidateOptionsMenu(); // 更新Menu
            setEnabledRecord(true);
            return true;
        }

        if (id == R.id.hole_del) {
            delDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    private void delDialog() {
        // Records already uploaded cannot be deleted; the user only sees a message.
        if (holeInfo.isUplaod()) {
            DialogUtil.showMessage(this, R.string.uploaded_unable_delete);
            return;
        }
        DialogUtil.showSubmit(this, R.string.confirm_delete,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Event type 0 marks a deletion, while saveHole posts type 1 for an
                        // update, so subscribers can tell the two apart.
                        if (holeInfo.delete(HoleInfoActivity.this)) {
                            ToastUtil.showShort(R.string.delete_success);
                            HoleInfoEvent event = new HoleInfoEvent(holeInfo);
                            event.type = 0;
                            EventBus.getDefault().post(event);
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtil.showShort(R.string.delete_fail);
                        }
                    }
                });
    }

    /**
     * Checks run in order: number present, number not already used, hole type present, notes at
     * most 100 characters. The first failure marks its field and stops without saving.
     */
    public void onClickOK() {
        Common.hintKeyboard(this);
        String no = noEdt.getText().toString();
        if (TextUtils.isEmpty(no)) {
            noEdt.setError(getString(R.string.not_null));
            return;
        }
        // The check receives this hole's own ID along with the number, the sub-project IDs and the
        // project.
        if (new HoleInfoDao(this).isRepeatHoleNo(holeInfo.getHoleID(), no, projectIDs, project)) {
            noEdt.setError(getString(R.string.hole_number_repeat));
            return;
        }
        if (TextUtils.isEmpty(typeSp.getText().toString())) {
            typeSp.setError(getString(R.string.not_null));
            return;
        }
        // 备注
        if (notesEdt.length() > 100) {
            notesEdt.setError("不能超过100字符");
            return;
        }
        saveHole();
    }

    private void saveHole() {
        // Both dates take the network-fix time when one was captured, and otherwise the current
        // time.
        holeInfo.setRecordTime(TextUtils.isEmpty(sGPSTime) ? DateUtil.getCurrentTime() : sGPSTime);
        holeInfo.setLastRecordDate(TextUtils.isEmpty(sGPSTime) ? DateUtil.getCurrentTime() : sGPSTime);
        holeInfo.setHeight(heightEdt.getText().toString());
        holeInfo.setDesignDepth(depthEdt.getText().toString());
        holeInfo.setDia(diaEdt.getText().toString());
        holeInfo.setHoleNo(noEdt.getText().toString());
        holeInfo.setHoleTypeName(typeSp.getText().toString());
        holeInfo.setHoleType(typeSp.getContentDescription().toString());
        holeInfo.setHoleCodeName(typeNewSp.getText().toString());
        // The match ignores case, and the first matching type wins. If no type matches,
        // setHoleCode is not called and the previous code stays.
        for (HoleTypeNewModel model : holeTypeNewList) {
            if (typeNewSp.getText().toString().equalsIgnoreCase(model.getType())) {
                holeInfo.setHoleCode(model.getCode());
                break;
            }
        }
        if (!TextUtils.isEmpty(pointTypeSp.getText())) {
            // valueOf needs the text to equal a constant name exactly, which the spinner entries
            // from initValue do.
            HolePointType type = HolePointType.valueOf(pointTypeSp.getText().toString());
            holeInfo.setHolePointType(type.getIndex());
        }
        holeInfo.setEngineerName(nameSp.getText().toString());
        // The engineer ID is only overwritten when a description is present.
        if (nameSp.getContentDescription() != null) {
            holeInfo.setEngineerID(nameSp.getContentDescription().toString());
        }
        // An empty field saves null. A value that fails to parse marks its field with an error
        // and nothing is saved.
        Double latitude = null;
        Double longitude = null;
        try {
            if (!TextUtils.isEmpty(latitudeEdt.getText().toString())) {
                latitude = Double.parseDouble(latitudeEdt.getText().toString());
            }
        } catch (Exception e) {
            LogUtil.w(e);
            latitudeEdt.setError("格式不正确");
            return;
        }
        try {
            if (!TextUtils.isEmpty(longitudeEdt.getText().toString())) {
                longitude = Double.parseDouble(longitudeEdt.getText().toString());
            }
        } catch (Exception e) {
            LogUtil.w(e);
            longitudeEdt.setError("格式不正确");
            return;
        }
        // Both coordinates are assigned only after both parse. An earlier return leaves the fields
        // copied above changed in memory, but nothing is written to the database.
        holeInfo.setLatitude(latitude);
        holeInfo.setLongitude(longitude);

        holeInfo.setCoordinateX(xEdt.getText().toString());
        holeInfo.setCoordinateY(yEdt.getText().toString());
        holeInfo.setMileage(mileageEdt.getText().toString());
        holeInfo.setStructuralFloorElevation(elevationEdt.getText().toString());
        holeInfo.setNotes(notesEdt.getText().toString());
        holeInfo.setLocalState("1");
        HoleInfoDao holeInfoDao = new HoleInfoDao(this);
        // The record is written before the update event is posted, so subscribers see the stored
        // state; the screen then closes with RESULT_OK.
        holeInfoDao.update(holeInfo);
        HoleInfoEvent event = new HoleInfoEvent(holeInfo);
        event.type = 1;
        EventBus.getDefault().post(event);

        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the marker bitmaps and the map view, and stops location updates that would
        // otherwise keep calling myLocation.
        blueBitmap.recycle();
        redBitmap.recycle();
        mMapview.onDestroy();
        mMapview = null;
        bdLocationUtil.stop();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view must follow the activity's resume and pause for the map to run correctly.
        mMapview.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapview.onPause();
    }

    @Override
    public boolean onMarkerClick(final Marker marker) {
        showInfoWindow(marker.getTitle(), marker.getPosition());
        return true;
    }

    private void showInfoWindow(String title, LatLng position) {
        TextView tv = new TextView(getApplicationContext());
        tv.setBackgroundResource(R.mipmap.infowindow_bg);
        // The window text is the title on one line and "longitude,latitude" on the next, taken
        // from the marker position.
        tv.setText(String.format("%s\n%s,%s", title,
                position.longitude, position.latitude));
        tv.setTextColor(Color.BLACK);
        InfoWindow window = new InfoWindow(tv, position, -48);
        mMap.showInfoWindow(window);
    }

    /**
     * Puts in the three extras under the keys that onCreate reads back.
     */
    public static void actionStart(Activity context, Project project, String holeID,
                                   boolean isEdit) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("project", project);
        bundle.putString("HoleID", holeID);
        bundle.putBoolean("isEdit", isEdit);
        Intent intent = new Intent(context, HoleInfoActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void myLocation(BDLocation location) {
        // Only fixes whose type description contains "NetWork" update the time. Each such fix
        // overwrites the previous one, and other fixes leave the last value.
        if (location.getLocTypeDescription().contains("NetWork")) {
            sGPSTime = location.getTime();
        }
    }
}
