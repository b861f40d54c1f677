/*
 * Shows a project's boreholes and its related projects on a Baidu map, with status and position
 * filters, hole multi-selection for comparison, distance, area and pin tools, and switchable
 * online image tile layers. onCreate requests the coordinate lists and the layer list; the
 * coordinate response replaces allHoleInfoList and allProjectList and draws project markers, and
 * the switch or the filter controls later redraw holes. Holes appear in two forms: spot icons in
 * allMarkerList, built for every filtered hole on a worker thread and visible only below zoom 18,
 * and labelled markers in markerList, added for holes inside the visible bounds at zoom 18 or more
 * after each map move. markerGeneration, bumped on every full redraw, lets those worker threads
 * stop adding markers for an outdated filter.
 */
package com.renmevo.yunkan.ui.project.morework;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.FileTileProvider;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.Tile;
import com.baidu.mapapi.map.TileOverlay;
import com.baidu.mapapi.map.TileOverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.AreaUtil;
import com.baidu.mapapi.utils.DistanceUtil;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.callback.CheckPermListener;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.clusterutil.projection.Point;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.db.ProjectDao;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.hole.HoleContrastActivity;
import com.renmevo.yunkan.ui.hole.HoleMapDialogFragment;
import com.renmevo.yunkan.ui.hole.RecordBarActivity;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.hole.model.HoleState;
import com.renmevo.yunkan.ui.hole.model.LayerInfoDto;
import com.renmevo.yunkan.ui.project.ProjectDescriptorMainActivity;
import com.renmevo.yunkan.ui.project.ProjectMain2Activity;
import com.renmevo.yunkan.ui.project.morework.model.ProjectCombinedMap;
import com.renmevo.yunkan.ui.project.morework.model.ProjectCoordinateModel;
import com.renmevo.yunkan.ui.record.RecordListActivity;
import com.renmevo.yunkan.util.BdLocationUtil;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.FormulaUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.Transform;
import com.renmevo.yunkan.util.ViewUtility;
import com.google.android.flexbox.FlexboxLayout;
import com.lzy.okgo.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 综合地图
 */
public class ProjectCombinedMapActivity extends BackActivity implements
        BaiduMap.OnMapLoadedCallback,
        BaiduMap.OnMarkerClickListener,
        BaiduMap.OnMapStatusChangeListener,
        BaiduMap.OnMapClickListener,
        BdLocationUtil.MyLocationListener,
        HoleMapDialogFragment.OnClickListener<HoleInfo> {

    /**
     * Used only as the setMaxTileTmp value of the online tile layer built in loadOnlineTitle.
     */
    private static final int TILE_TMP = 20971520;
    @BindView(R.id.mMapview)
    MapView mMapview;
    @BindView(R.id.point_btn)
    Switch pointBtn;
    @BindView(R.id.distance_btn)
    Button distanceBtn;
    @BindView(R.id.area_btn)
    Button areaBtn;
    @BindView(R.id.sign_btn)
    Button signBtn;
    @BindView(R.id.layer_btn)
    ImageButton layerBtn;
    @BindView(R.id.holePosition)
    RadioGroup holePosition;
    @BindView(R.id.desc_poistion)
    RadioButton rbDescPoistion;
    @BindView(R.id.real_poistion)
    RadioButton rbRealPoistion;
    @BindView(R.id.hole_status_all)
    CheckBox cbHoleStatusAll;
    @BindView(R.id.hole_status_un_opened)
    CheckBox cbHoleStatusUnOpened;
    @BindView(R.id.hole_status_opened)
    CheckBox cbHoleStatusOpened;
    @BindView(R.id.hole_status_on_going)
    CheckBox cbHoleStatusOnGoing;
    @BindView(R.id.hole_status_sealed)
    CheckBox cbHoleStatusSealed;
    @BindView(R.id.hole_status_ended)
    CheckBox cbHoleStatusEnded;
    @BindView(R.id.hole_status_stop)
    CheckBox cbHoleStatusStop;
    @BindView(R.id.clear_image_layer)
    Button clearImageLayer;
    @BindView(R.id.screen_btn)
    ImageButton screenBtn;
    @BindView(R.id.layout_hole_search)
    LinearLayout layoutHoleSearch;
    @BindView(R.id.layout_image_layer)
    LinearLayout layoutImageLayer;
    @BindView(R.id.image_layer_group)
    RadioGroup imageLayerGroup;
    @BindView(R.id.drawerLayout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.layerScroll)
    ScrollView layerScroll;
    @BindView(R.id.right_drawer_layout)
    LinearLayout rightDrawerLayout;
    @BindView(R.id.select_flex)
    FlexboxLayout selectFlex;
    @BindView(R.id.select_ll)
    LinearLayout selectLl;
    BaiduMap mBaiduMap;
    MapStatus mapStatus;
    Project project;
    /**
     * selectMarker is the hole marker last tapped outside multi-select mode, which openMultipleMap
     * restyles as the first selection; selectedMarker is the pin drawn over it at zIndex 11 and
     * removed when the hole dialog is dismissed.
     */
    Marker selectMarker, selectedMarker;
    /**
     * Holds the current image layer so clearTileCache can drop its cached tiles and remove it
     * before loadOnlineTitle adds another.
     */
    TileOverlay tileOverlay;
    /**
     * Replaced as a whole by the coordinate response; the worker threads in addAllHoleMarkers and
     * refreshMarkers iterate it, and setLatLngBounds filters it with the same status rule.
     */
    List<HoleInfo> allHoleInfoList = new ArrayList<>();
    /**
     * Spot markers created by addAllHoleMarkers for every hole that passes the filter;
     * showHideAllMarkers flips their visibility at the zoom 18 threshold and removeMapMarker
     * restores their unselected icons. Its own monitor guards adds, clears and scans.
     */
    List<Marker> allMarkerList = new ArrayList<>();
    /**
     * Labelled markers added by refreshMarkers for holes inside the visible bounds at zoom 18 or
     * above; each marker's title is its hole ID, which isHoleDisplaye compares so the same hole is
     * not added twice.
     */
    List<Marker> markerList = new ArrayList<>();
    /**
     * Incremented under both list locks each time addAllHoleMarkers empties the map. Worker
     * threads copy it when they start and stop adding once it differs, so if the filter is tapped
     * twice quickly the first thread sees 1 against 2 and quits.
     */
    int markerGeneration;
    BdLocationUtil bdLocationUtil;
    /**
     * true places holes at their Baidu coordinates from BaiduX/BaiduY; false places them at
     * latitude/longitude converted from WGS84 to BD09, which the code marks as the design point.
     */
    boolean isRealPoistion = true;
    boolean showAll = true;
    /**
     * Comma-joined names of the ticked statuses, e.g. "未开孔,已封孔,"; a hole passes when this text
     * contains its state string or when showAll is true.
     */
    String statusStr = "全部";
    /**
     * Multi-select mode flag, set by openMultipleMap and cleared by closeMultipleMap; it changes
     * marker-click handling, the icons of selected holes, the options menu and the back key.
     */
    boolean isMultiple;
    /**
     * 已经选择了钻孔
     */
    private List<HoleInfo> selectedList = new ArrayList<>();
    /**
     * Spot icon cache keyed by asset path, with "_s" added for the selected variant, so each
     * distinct icon is built once; the descriptors are recycled and the map emptied in onDestroy.
     */
    Map<String, BitmapDescriptor> bitmapDescriptorMap = new HashMap<>();
    List<ProjectCoordinateModel> allProjectList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_combined_map);
        ButterKnife.bind(this);
        setBarTitle("综合地图");
        // requireNonNull throws if the activity was started without extras; the "project" extra
        // supplies the project ID used by both server requests below.
        project = (Project) Objects.requireNonNull(getIntent().getExtras()).getSerializable("project");
        mBaiduMap = mMapview.getMap();
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
        mBaiduMap.setOnMapLoadedCallback(this);
        mBaiduMap.setOnMarkerClickListener(this);
        mBaiduMap.setOnMapStatusChangeListener(this);
        mBaiduMap.setOnMapClickListener(this);
        bdLocationUtil = new BdLocationUtil();
        // initView runs before the two requests so the filter and switch listeners exist when data
        // arrives; hole markers are not drawn here, only project markers once the coordinate
        // response lands.
        initView();
        getProjectCollectionCoordinateDtoListByQuery();
        getLayerInfoDtoList();
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        // Called from onStart once the location permission callback fires. FOLLOWING mode keeps
        // the map centred on the user's position and the null argument leaves the SDK's default
        // location icon; the fix itself arrives in myLocation.
        mBaiduMap.setMyLocationEnabled(true);
        MyLocationConfiguration.LocationMode mode = MyLocationConfiguration.LocationMode.FOLLOWING;
        MyLocationConfiguration configuration = new MyLocationConfiguration(mode, true, null);
        mBaiduMap.setMyLocationConfiguration(configuration);
        bdLocationUtil.requestLocation(this);
    }

    private void initView() {
        // The drawer is locked closed so it cannot be swiped open; only the screen and layer
        // buttons open it with openDrawer, each first choosing which section is visible.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        clearImageLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the tile layer, then unchecks every layer button; the group's listener,
                // if already installed, then finds no checked child and loads nothing.
                clearTileCache();
                imageLayerGroup.clearCheck();
            }
        });

        // The six status boxes, the All box and both position radio buttons share one listener, so
        // any change rebuilds the filter and redraws the hole markers.
        cbHoleStatusAll.setOnClickListener(checkboxlister);
        cbHoleStatusUnOpened.setOnClickListener(checkboxlister);
        cbHoleStatusOpened.setOnClickListener(checkboxlister);
        cbHoleStatusOnGoing.setOnClickListener(checkboxlister);
        cbHoleStatusSealed.setOnClickListener(checkboxlister);
        cbHoleStatusEnded.setOnClickListener(checkboxlister);
        cbHoleStatusStop.setOnClickListener(checkboxlister);
        rbRealPoistion.setOnClickListener(checkboxlister);
        rbDescPoistion.setOnClickListener(checkboxlister);

        pointBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed lets only user taps through, ignoring programmatic setChecked calls.
                // Checked shows project markers and hides the filter button, since the filter
                // applies only to holes; unchecked redraws holes and restores the button.
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        addAllProjectMarkers();
                        screenBtn.setVisibility(View.INVISIBLE);
                    } else {
                        addAllHoleMarkers();
                        screenBtn.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private final View.OnClickListener checkboxlister = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ticking or unticking All copies its state to the six status boxes and leaves
            // statusStr as the all label; showAll then decides whether every hole shows.
            statusStr = "全部";
            if (v.getId() == R.id.hole_status_all) {
                CheckBox ckbAll = (CheckBox) v;
                cbHoleStatusUnOpened.setChecked(ckbAll.isChecked());
                cbHoleStatusOpened.setChecked(ckbAll.isChecked());
                cbHoleStatusOnGoing.setChecked(ckbAll.isChecked());
                cbHoleStatusSealed.setChecked(ckbAll.isChecked());
                cbHoleStatusEnded.setChecked(ckbAll.isChecked());
                cbHoleStatusStop.setChecked(ckbAll.isChecked());
            } else {
                // Rebuilds the status list from the six boxes in fixed order; with Not opened and
                // Sealed ticked it becomes "未开孔,已封孔,", and a hole whose state is "已封孔" passes the
                // contains test.
                statusStr = "";
                if (cbHoleStatusUnOpened.isChecked()) {
                    statusStr = statusStr + "未开孔,";
                }

                if (cbHoleStatusOpened.isChecked()) {
                    statusStr = statusStr + "已开孔,";
                }

                if (cbHoleStatusOnGoing.isChecked()) {
                    statusStr = statusStr + "进行中,";
                }
                if (cbHoleStatusSealed.isChecked()) {
                    statusStr = statusStr + "已封孔,";
                }

                if (cbHoleStatusEnded.isChecked()) {
                    statusStr = statusStr + "已终孔,";
                }

                if (cbHoleStatusStop.isChecked()) {
                    statusStr = statusStr + "无法施工,";
                }

                // When the user has ticked all six individually, All is ticked to match.
                if (cbHoleStatusUnOpened.isChecked() && cbHoleStatusOpened.isChecked() &&
                        cbHoleStatusOnGoing.isChecked() && cbHoleStatusSealed.isChecked() &&
                        cbHoleStatusEnded.isChecked() && cbHoleStatusStop.isChecked()) {
                    cbHoleStatusAll.setChecked(true);
                }
            }
            // 是否显示全部状态
            showAll = cbHoleStatusAll.isChecked();
            // All stays ticked only when every one of the six is ticked as well; otherwise it is
            // unticked here.
            if (cbHoleStatusAll.isChecked() && cbHoleStatusUnOpened.isChecked() &&
                    cbHoleStatusOpened.isChecked() && cbHoleStatusOnGoing.isChecked() &&
                    cbHoleStatusSealed.isChecked() && cbHoleStatusEnded.isChecked() &&
                    cbHoleStatusStop.isChecked()) {
            } else {
                cbHoleStatusAll.setChecked(false);
            }
            // 是否实际位置
            isRealPoistion = rbRealPoistion.isChecked();
            addAllHoleMarkers();
        }
    };

    @OnClick({R.id.sign_btn, R.id.location_btn, R.id.distance_btn, R.id.area_btn,
            R.id.screen_btn, R.id.layer_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sign_btn:
                // The sign, distance and area tools are mutually exclusive: each press toggles its
                // own button, clears sign pins and measuring overlays and deselects the other two,
                // so pressing the active tool again turns all three off. onMapClickInfo reads
                // these selected states.
                signBtn.setSelected(!signBtn.isSelected());
                clearSignMarker();
                resetTool();
                distanceBtn.setSelected(false);
                areaBtn.setSelected(false);
                break;
            case R.id.distance_btn:
                distanceBtn.setSelected(!distanceBtn.isSelected());
                resetTool();
                clearSignMarker();
                areaBtn.setSelected(false);
                signBtn.setSelected(false);
                break;
            case R.id.area_btn:
                areaBtn.setSelected(!areaBtn.isSelected());
                resetTool();
                clearSignMarker();
                distanceBtn.setSelected(false);
                signBtn.setSelected(false);
                break;
            case R.id.location_btn: // 定位
                // Asks for one more fix; myLocation moves the map there, zooms to 19 and stops the
                // updates again.
                bdLocationUtil.requestLocation();
                break;
            case R.id.screen_btn:
                // The right drawer holds both the hole filter and the image layer list; the two
                // buttons swap which section is visible before opening it.
                layoutHoleSearch.setVisibility(View.VISIBLE);
                layoutImageLayer.setVisibility(View.GONE);
                if (!mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    mDrawerLayout.openDrawer(Gravity.RIGHT);
                }
                break;
            case R.id.layer_btn:
                //影像图层
                layoutHoleSearch.setVisibility(View.GONE);
                layoutImageLayer.setVisibility(View.VISIBLE);
                if (!mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    mDrawerLayout.openDrawer(Gravity.RIGHT);
                }
                break;
        }
    }

    private void addAllHoleMarkers() {
        // Fits the camera to the filtered holes first. The lists are then emptied and the
        // generation bumped under both locks, in the order allMarkerList then markerList, before
        // mBaiduMap.clear removes every overlay, including project markers and labelled markers.
        setLatLngBounds(statusStr, showAll);
        synchronized (allMarkerList) {
            synchronized (markerList) {
                markerGeneration++;
                markerList.clear();
                allMarkerList.clear();
            }
        }
        final int generation = markerGeneration;
        mBaiduMap.clear();
        // 缩放级别小于18时显示点位
        boolean isVisible = mBaiduMap.getMapStatus().zoom < 18.0f;
        // Marker creation runs on a worker thread over allHoleInfoList. Visibility is fixed from
        // the zoom read before the thread starts: below 18 the spot markers appear at once,
        // otherwise they are created hidden and only showHideAllMarkers changes that later.
        new Thread() {
            @Override
            public void run() {
                for (HoleInfo holeInfo : allHoleInfoList) {
                    if (statusStr.contains(holeInfo.getHoleState()) || showAll) {
                        // 经纬度
                        LatLng latLng = getLatLng(holeInfo);
                        // Holes without a usable coordinate for the current position mode are left
                        // off the map.
                        if (latLng == null) {
                            continue;
                        }
                        try {
                            // 图标
                            BitmapDescriptor bitmap = getBitmapDescriptorSpot(holeInfo);
                            // 创建MarkerOption，用于在地图上添加Marker
                            Bundle bundle = new Bundle();
                            // The HoleInfo travels in the marker's extra bundle; onMarkerClick and
                            // removeMapMarker read it back under the key "holeInfo".
                            bundle.putSerializable("holeInfo", holeInfo);
                            OverlayOptions option = new MarkerOptions()
                                    .position(latLng)
                                    .animateType(MarkerOptions.MarkerAnimateType.grow)
                                    .anchor(0.5f, 0.5f)
                                    .visible(isVisible)
                                    .zIndex(10)
                                    .extraInfo(bundle)
                                    .icon(bitmap);
                            //在地图上添加 Marker，并显示
                            synchronized (allMarkerList) {
                                // The generation check and addOverlay share the lock under which
                                // addAllHoleMarkers bumps the generation, so once a newer redraw
                                // has bumped it this thread adds nothing more.
                                if (generation != markerGeneration) {
                                    return;
                                }
                                Marker marker = (Marker) mBaiduMap.addOverlay(option);
                                allMarkerList.add(marker);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * 添加所有项目标注
     */
    private void addAllProjectMarkers() {
        // Project markers replace everything on the map; unlike hole drawing, this runs on the
        // calling thread.
        mBaiduMap.clear();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (ProjectCoordinateModel project : allProjectList) {
            // Projects missing either coordinate get no marker and do not count toward the camera
            // bounds. BaiduY is used as latitude and BaiduX as longitude.
            if (project.getBaiduX() == null || project.getBaiduY() == null) {
                continue;
            }
            LatLng latLng = new LatLng(project.getBaiduY(), project.getBaiduX());
            builder.include(latLng);
            try {
                // 图标
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.road);
                // 创建MarkerOption，用于在地图上添加Marker
                Bundle bundle = new Bundle();
                bundle.putSerializable("project", project);
                String text = project.getProjectName();
                if (TextUtils.isEmpty(text)) {
                    text = "";
                }
                // 供InfoWindow展示的view
                TextView location = new TextView(getApplicationContext());
                location.setBackgroundResource(R.mipmap.infowindow_bg);
                location.setText(text);
                location.setTextColor(Color.BLACK);
                // The info window sits 48 pixels above the marker position and is attached through
                // MarkerOptions.infoWindow; tapping its text opens the project screen.
                InfoWindow infoWindow = new InfoWindow(location, latLng, -48);
                location.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Looks the full Project up locally by ID through ProjectDao and opens the
                        // descriptor or the main project screen depending on
                        // YunKan.isDescriptorApp().
                        Project project1 = new ProjectDao(ProjectCombinedMapActivity.this).get(project.getProjectID());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("project", project1);
                        Class<?> cls = YunKan.isDescriptorApp() ? ProjectDescriptorMainActivity.class : ProjectMain2Activity.class;
                        Intent intent = new Intent(ProjectCombinedMapActivity.this, cls);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
                OverlayOptions option = new MarkerOptions()
                        .position(latLng)
                        .animateType(MarkerOptions.MarkerAnimateType.grow)
                        .anchor(0.5f, 0.5f)
                        .zIndex(10)
                        .extraInfo(bundle)
                        .infoWindow(infoWindow)
                        .icon(bitmap);
                //在地图上添加 Marker
                mBaiduMap.addOverlay(option);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 缩放中心
        LatLngBounds bounds = builder.build();
        if (bounds.northeast.latitude != 0 && bounds.northeast.longitude != 0) {
            // Moves the camera only when the bounds have a non-zero northeast corner, with 20
            // pixels of padding on each side so edge markers stay clear of the screen border.
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(
                    bounds, 20, 20, 20, 20));
        }
    }

    /**
     * 上次所有钻孔是否可见
     */
    boolean lastAllVisible = false;

    /**
     * 显示隐藏
     * @param visible 是否可见
     */
    private void showHideAllMarkers(boolean visible) {
        // Returns early when the requested visibility equals the last one applied; lastAllVisible
        // is written by the worker thread after it has walked the list.
        if (visible == lastAllVisible) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (allMarkerList != null) {
                    synchronized (allMarkerList) {
                        for (int i = 0; i < allMarkerList.size(); i++) {
                            Marker marker = allMarkerList.get(i);
                            // Only markers whose visibility differs are touched, under the same
                            // lock that addAllHoleMarkers holds while adding.
                            if (marker.isVisible() != visible) {
                                marker.setVisible(visible);
                            }
                        }
                    }
                }
                lastAllVisible = visible;
            }
        }).start();
    }

    /**
     * 清除mark
     */
    private void clearMarkers() {
        // Removes every labelled marker from the map and empties the list under the lock
        // refreshMarkers takes when adding, so a refresh cannot add into the list mid-clear.
        if (markerList != null) {
            synchronized (markerList) {
                for (int i = 0; i < markerList.size(); i++) {
                    Marker marker = markerList.get(i);
                    marker.remove();
                }
                markerList.clear();
            }
        }
    }

    private void hideMarkers() {
        // Removes labelled markers whose position lies outside the current map bounds. They are
        // collected in temp and dropped from markerList after the index loop, so the loop's
        // indexes do not shift while it runs.
        List<Marker> temp = new ArrayList<>();
        if (markerList != null) {
            for (int i = 0; i < markerList.size(); i++) {
                Marker marker = markerList.get(i);
                LatLngBounds bound = mBaiduMap.getMapStatus().bound;
                if (!bound.contains(marker.getPosition())) {
                    temp.add(marker);
                    marker.remove();
                }
            }
            markerList.removeAll(temp);
        }
    }

    /**
     * True from the start of refreshMarkers until its worker thread finishes;
     * onMapStatusChangeFinish does not start another refresh while it is set.
     */
    private boolean isRefreshing;

    private void refreshMarkers() {
        isRefreshing = true;
        // Below zoom 18 the labelled markers are removed and the spot markers are left to
        // showHideAllMarkers; isRefreshing is released at once because no thread is started.
        if (mBaiduMap.getMapStatus().zoom < 18.0f) {
            isRefreshing = false;
            clearMarkers();
            return;
        }
        // Copies the generation so that, if addAllHoleMarkers clears the map while this thread
        // runs, the loop breaks instead of adding markers to the new state.
        final int generation = markerGeneration;
        new Thread() {
            @Override
            public void run() {
                for (HoleInfo holeInfo : allHoleInfoList) {
                    // Holes already carrying a labelled marker are skipped, so after a pan only
                    // holes that newly came into view are added; markers that left the view stay
                    // in markerList.
                    if ((statusStr.contains(holeInfo.getHoleState()) || showAll)
                            && !isHoleDisplaye(holeInfo)) {
                        // 经纬度
                        LatLng latLng = getLatLng(holeInfo);
                        // The bounds check uses the map status read on the worker thread, so the
                        // holes added are those inside the view at that moment.
                        if (latLng == null || !mBaiduMap.getMapStatus().bound.contains(latLng)) {
                            continue;
                        }
                        // 图标
                        BitmapDescriptor bitmap;
                        try {
                            // getBitmapDescriptor throws IllegalArgumentException through
                            // HoleState.valueOf when a state string is not an enum name; such
                            // holes are skipped.
                            bitmap = getBitmapDescriptor(holeInfo);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                            continue;
                        }
                        // 创建MarkerOption，用于在地图上添加Marker
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("holeInfo", holeInfo);
                        // The title is set to the hole ID, which isHoleDisplaye matches on; the
                        // bundle carries the HoleInfo for marker clicks.
                        OverlayOptions option = new MarkerOptions()
                                .position(latLng)
                                .animateType(MarkerOptions.MarkerAnimateType.grow)
                                .anchor(0.5f, 0.5f)
                                .title(holeInfo.getHoleID())
                                .zIndex(10)
                                .extraInfo(bundle)
                                .icon(bitmap);
                        //在地图上添加 Marker，并显示
                        synchronized (markerList) {
                            if (generation != markerGeneration) {
                                break;
                            }
                            Marker marker = (Marker) mBaiduMap.addOverlay(option);
                            markerList.add(marker);
                        }
                    }
                }
                isRefreshing = false;
            }
        }.start();
    }

    /**
     * 钻孔是否已显示
     *
     * @param holeInfo 钻孔信息
     * @return boolean 是否已显示
     */
    private boolean isHoleDisplaye(HoleInfo holeInfo) {
        if (markerList != null) {
            synchronized (markerList) {
                for (int i = 0; i < markerList.size(); i++) {
                    Marker marker = markerList.get(i);
                    // A linear scan comparing each marker title with the hole ID, ignoring case;
                    // the lock is the one shared with refreshMarkers' add step and clearMarkers.
                    if (marker.getTitle().equalsIgnoreCase(holeInfo.getHoleID())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the map position for the current mode. In real mode BaiduX "116.40" and BaiduY
     * "39.91" give LatLng(39.91, 116.40); in design mode the WGS84 longitude/latitude go through
     * Transform.wgs84tobd09 and point.y becomes latitude. Zero in either component, including the
     * untouched defaults when data is missing, yields null. Non-numeric Baidu text makes
     * parseDouble throw.
     */
    private LatLng getLatLng(HoleInfo holeInfo) {
        double latitude = 0, longitude = 0;
        // 经纬度
        if (isRealPoistion) {
            if (!TextUtils.isEmpty(holeInfo.getBaiduX())
                    && !TextUtils.isEmpty(holeInfo.getBaiduY())) {
                // 百度坐标
                latitude = Double.parseDouble(holeInfo.getBaiduY());
                longitude = Double.parseDouble(holeInfo.getBaiduX());
            }
        } else {
            if (holeInfo.getLatitude() != null && holeInfo.getLongitude() != null) {
                // 设计点位
                Point point = Transform.INSTANCE.wgs84tobd09(holeInfo.getLongitude(), holeInfo.getLatitude());
                latitude = point.y;
                longitude = point.x;
            }
        }
        if (latitude == 0 || longitude == 0) {
            return null;
        }
        return new LatLng(latitude, longitude);
    }

    private void setLatLngBounds(String status, boolean showAll) {
        // Builds the camera bounds from the holes that pass the same status filter and position
        // mode used for drawing, and animates the map to fit them.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (HoleInfo holeInfo : allHoleInfoList) {
            if (status.contains(holeInfo.getHoleState()) || showAll) {
                // 经纬度
                LatLng latLng = getLatLng(holeInfo);
                if (latLng == null) {
                    continue;
                }
                builder.include(latLng);
            }
        }
        // 缩放中心
        LatLngBounds bounds = builder.build();
        if (bounds.northeast.latitude != 0 && bounds.northeast.longitude != 0) {
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
        }
    }

    /**
     * 钻孔状态，钻孔类型所获取的图标
     */
    private BitmapDescriptor getBitmapDescriptorSpot(HoleInfo holeInfo) {
        // 状态：如 未开孔
        HoleState state = HoleState.valueOf(holeInfo.getHoleState());
        // The hole type's position in typeList picks the icon file, and an unknown type falls back
        // to index 0. For "标准贯入试验孔", index 4, the path is holeDrill/<state icon>_4.png.
        int index = typeList.indexOf(holeInfo.getHoleCodeName());
        if (index == -1) {
            index = 0;
        }
        // 类型：如 取水标准贯入
        String fileName = "holeDrill/" + state.getIcon() + "_" + index + ".png";
        // 缓存键，选中状态加后缀
        String key = fileName;
        // Selected holes in multi-select mode get a separate cache entry because their icon is
        // wrapped in a circle layout.
        if (isMultiple && selectedList.contains(holeInfo)) {
            key += "_s";
        }
        if (bitmapDescriptorMap.containsKey(key)) {
            return bitmapDescriptorMap.get(key);
        }
        if (isMultiple && selectedList.contains(holeInfo)) {
            // The selected variant draws the asset bitmap into the circle layout and snapshots the
            // view with fromView; the source bitmap is then recycled. If the asset cannot be
            // opened, the layout is snapshotted without the image.
            View view = View.inflate(this, R.layout.map_hole_select_circle_makers, null);
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeStream(getAssets().open(fileName));
            } catch (IOException e) {
                e.printStackTrace();
            }
            ImageView img = (ImageView) view.findViewById(R.id.img);
            if (bitmap != null) {
                img.setImageBitmap(bitmap);
            }
            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(view);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmapDescriptorMap.put(key, descriptor);
            return descriptor;
        } else {
            // Unselected icons are loaded straight from the asset path.
            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromAsset(fileName);
            bitmapDescriptorMap.put(key, descriptor);
            return descriptor;
        }
    }

    /**
     * 钻孔状态，钻孔类型所获取的图标
     */
    private BitmapDescriptor getBitmapDescriptor(HoleInfo holeInfo) {
        // Builds the labelled marker icon: the hole's state/type image plus its hole number, using
        // the selected layout for chosen holes in multi-select mode. Each call inflates a new view
        // and returns a new descriptor, since the text differs per hole; unlike the spot icons
        // nothing is cached.
        int id = R.layout.map_hole_makers;
        if (isMultiple && selectedList.contains(holeInfo)) {
            id = R.layout.map_hole_select_makers;
        }
        View view;
        view = View.inflate(this, id, null);
        ImageView img = (ImageView) view.findViewById(R.id.img);
        Bitmap bitmap = getBitmap(holeInfo);
        if (bitmap != null) {
            img.setImageBitmap(bitmap);
        }
        TextView holeNo_tv = (TextView) view.findViewById(R.id.holeNo_tv);
        holeNo_tv.setText(holeInfo.getHoleNo());
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(view);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return descriptor;
    }

    private Bitmap getBitmap(HoleInfo holeInfo) {
        // 状态：如 未开孔
        HoleState state = HoleState.valueOf(holeInfo.getHoleState());
        // 类型：如 取水标准贯入
        int index = typeList.indexOf(holeInfo.getHoleCodeName());
        // Uses the same asset path rule as getBitmapDescriptorSpot; a missing asset is printed and
        // null is returned, leaving the layout's image unchanged.
        if (index == -1) {
            index = 0;
        }
        String fileName = "holeDrill/" + state.getIcon() + "_" + index + ".png";
        Bitmap bitmap = null;
        try (InputStream in = getAssets().open(fileName)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Once the map has loaded, zooms to level 12 with an animation around the current centre.
     */
    @Override
    public void onMapLoaded() {
        //设置缩放级别
        mapStatus = new MapStatus.Builder().zoom(12).build();
        //以动画方式更新地图状态
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
    }

    private void getProjectCollectionCoordinateDtoListByQuery() {
        // Posts {projectID, userID} as JSON. The request is tagged with this activity so onDestroy
        // can cancel it.
        Map<String, Object> param = new HashMap<>();
        param.put("projectID", project.getProjectID());
        param.put("userID", YunKan.getUserId());
        String json = GsonHolder.toJson(param);
        OkUtil.getInstance().postJson(Urls.GetProjectCollectionCoordinateDtoListByQuery, json, this, new DialogCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e(s);
                ResultEntity<ProjectCombinedMap> resultEntity = GsonHolder.fromJsonResultEntity(s, ProjectCombinedMap.class);
                if (resultEntity.isSuccess() && resultEntity.getData() != null) {
                    ProjectCombinedMap projectCombinedMap = resultEntity.getData();
                    // Each list is replaced only when the response carries it, so a missing list
                    // keeps the earlier contents, which are empty on first load.
                    if (projectCombinedMap.getHoleCoordinateDtoList() != null) {
                        allHoleInfoList = projectCombinedMap.getHoleCoordinateDtoList();
                    }
                    if (projectCombinedMap.getProjectCoordinateDtoList() != null) {
                        allProjectList = projectCombinedMap.getProjectCoordinateDtoList();
                    }
                    // Project markers are drawn after every successful response; hole markers wait
                    // for the switch or a filter change.
                    addAllProjectMarkers();
                } else {
                    ToastUtil.showShort(resultEntity.getMsg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }
        });
    }

    private void getLayerInfoDtoList() {
        // The URL template is filled with the project ID and enterprise ID, in that order.
        String url = String.format(Urls.GetLayerInfoDtoList, project.getProjectID(), project.getEnterpriseID());
        OkUtil.getInstance().getJson(url, this, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                ResultEntity<List<LayerInfoDto>> resultEntity = GsonHolder.fromJsonResultEntityList(s, LayerInfoDto.class);
                // The layer button is made visible only after a successful response, once its
                // radio buttons exist.
                if (resultEntity.isSuccess()) {
                    addRbLayerList(resultEntity.getData());
                    layerBtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }
        });
    }

    private void addRbLayerList(List<LayerInfoDto> data) {
        // Adds one radio button per layer, tagging it with its LayerInfoDto, then installs a
        // single listener for the group.
        for (int i = 0; i < data.size(); i++) {
            LayerInfoDto layerInfo = data.get(i);
            RadioButton radioButton = (RadioButton) LayoutInflater.from(this).inflate(R.layout.layout_rb_item, null);
            radioButton.setText(layerInfo.getLayerName());
            radioButton.setTag(layerInfo);
            imageLayerGroup.addView(radioButton);
        }
        imageLayerGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Scans the children for the checked button and loads its layer; the scan stops at
                // the first checked button, and nothing loads when clearCheck leaves none checked.
                int childCount = group.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    RadioButton radioButton = (RadioButton) group.getChildAt(i);
                    LayerInfoDto layerInfoDto = (LayerInfoDto) radioButton.getTag();
                    if (radioButton.isChecked()) {
                        if (layerInfoDto != null) {
                            ToastUtil.showShort(layerInfoDto.getLayerName());
                            loadOnlineTitle(layerInfoDto);
                        }
                        break;
                    }
                }
            }
        });
    }

    /**
     * 清除图层缓存
     */
    private void clearTileCache() {
        // Drops cached tiles and removes the overlay; the field keeps pointing at the removed
        // overlay, so a later call repeats both steps on it.
        if (tileOverlay != null) {
            tileOverlay.clearTileCache();
            tileOverlay.removeTileOverlay();
        }
    }

    /**
     * 在线切片瓦片图
     */
    private void loadOnlineTitle(LayerInfoDto data) {
        // The previous layer is removed first, so selecting another button replaces the image
        // rather than stacking it.
        clearTileCache();
        final String baseUrl = data.getSectionUrl();
        String onePointStr = data.getFirstLongAndLatitude();
        String twoPointStr = data.getSecondLongAndLatitude();
        final int zoom = data.getZoom();
        // A layer missing its URL or either corner string adds nothing, leaving the map with no
        // image layer since the old one is already gone.
        if (TextUtils.isEmpty(baseUrl)
                || TextUtils.isEmpty(onePointStr)
                || TextUtils.isEmpty(twoPointStr)) {
            return;
        }
        //创建瓦片图层 在线瓦片图层 FileTileProvider
        FileTileProvider mFileTileProvider = new FileTileProvider() {
            @Override
            public Tile getTile(int x, int y, int z) {
                Bitmap b = null;
                try {
                    // Tile address pattern: baseUrl, "/tiles/", z, "/tile-", x, "_", y, ".png";
                    // for z 15, x 10, y 20 the path ends in /tiles/15/tile-10_20.png. Any download
                    // or decode failure yields null, so that tile stays empty.
                    String url = baseUrl + "/tiles/" + z + "/tile-" + x + "_" + y + ".png";
                    LogUtil.e(url);
                    b = getUrlImage(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (b == null) {
                    return null;
                }
                // The Tile gets the raw pixel bytes from toRawData, which copies them out of the
                // bitmap, so the bitmap is recycled right after.
                Tile tile = new Tile(b.getWidth(), b.getHeight(), toRawData(b));
                b.recycle();
                return tile;
            }

            @Override
            public int getMaxDisLevel() {
                // Tiles are requested only for display levels 3 to 19.
                return 19;
            }

            @Override
            public int getMinDisLevel() {
                return 3;
            }
        };
        //添加瓦片图层
        String[] onePointStrArr = onePointStr.split(",", 0);
        String[] twoPointStrArr = twoPointStr.split(",", 0);
        // The overlay's bounds span latitudes -80 to 80 and all longitudes, so tiles are fetched
        // wherever the map looks; the two corners serve only to centre the camera.
        LatLng latLngNE = new LatLng(80, 180);
        LatLng latLngSW = new LatLng(-80, -180);

        double onePointLng = Double.parseDouble(onePointStrArr[0]);
        double onePointLat = Double.parseDouble(onePointStrArr[1]);
        double twoPointLng = Double.parseDouble(twoPointStrArr[0]);
        double twoPointLat = Double.parseDouble(twoPointStrArr[1]);
        TileOverlayOptions tileOverlayOptions = new TileOverlayOptions();
        tileOverlay = mBaiduMap.addTileLayer(tileOverlayOptions
                .tileProvider(mFileTileProvider)
                .setMaxTileTmp(TILE_TMP)
                .setPositionFromBounds(new LatLngBounds.Builder().include(latLngNE).include(latLngSW).build()));

        //设置地图中心点
        LatLng centerLatlng = new LatLng((onePointLat + twoPointLat) / 2.0, (onePointLng + twoPointLng) / 2.0);
        MapStatusUpdate u = MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder()
                        .target(centerLatlng)
                        .zoom(zoom + 1)
                        .build());
        mBaiduMap.setMapStatus(u);
    }

    private Bitmap getUrlImage(String url) throws Exception {
        Bitmap img = null;
        URL picurl = new URL(url); // 创建url对象
        HttpURLConnection conn = (HttpURLConnection) picurl.openConnection();
        // Fetches one tile with a GET and a 5-second connect timeout. Any status other than 200
        // throws, which getTile catches; the connection is disconnected in the finally block on
        // every path.
        try {
            //设置连接超时时间
            conn.setConnectTimeout(5000);
            // 设置获取图片方式为GET请求
            conn.setRequestMethod("GET");
            //响应码为200，则成功
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // Reads the whole body into memory and decodes it; decodeByteArray returns null
                // for bytes that are not an image, which getTile treats as a missing tile.
                try (InputStream inputStream = conn.getInputStream()) {
                    //得到图片的二进制数据输入数组
                    byte[] getData = read(inputStream);
                    inputStream.close();
                    //使用工厂创建bitmap对象
                    img = BitmapFactory.decodeByteArray(getData, 0, getData.length);
                }
            } else {
                throw new RuntimeException("请求url失败");
            }
        } finally {
            conn.disconnect();
        }
        return img;
    }

    private byte[] read(InputStream inputStream) throws Exception {
        //内存输入流，可接受多次写数据
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Copies the stream into memory in 1 KB chunks until read returns -1, then returns all
        // bytes; the output buffer grows as needed.
        byte[] buffer = new byte[1024];
        int length = 0;
        while ((length = inputStream.read(buffer)) != -1) {
            byteArrayOutputStream.write(buffer, 0, length);
        }
        inputStream.close();
        //将内存输出流转换为二进制数组
        return byteArrayOutputStream.toByteArray();
    }

    //把bitmap转换一维数组
    byte[] toRawData(Bitmap bitmap) {
        // Allocates 4 bytes per pixel, so a 256 × 256 tile needs 262,144 bytes; copyPixelsToBuffer
        // fills it in the bitmap's own pixel layout, which matches this size for 4-byte configs
        // such as ARGB_8888. clear only resets the buffer position, and the returned array is the
        // buffer's backing array.
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getWidth()
                * bitmap.getHeight() * 4);
        bitmap.copyPixelsToBuffer(buffer);
        byte[] data = buffer.array();
        buffer.clear();
        return data;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Markers without extras, such as sign pins and the selected-hole pin, fall through with
        // false.
        Bundle bundle = marker.getExtraInfo();
        if (bundle == null) {
            return false;
        }
        if (bundle.containsKey("holeInfo")) {
            HoleInfo holeInfo = (HoleInfo) bundle.getSerializable("holeInfo");
            // In multi-select mode a tap toggles the hole: its chip and list entry are added or
            // removed, then the marker icon is rebuilt after the list change so it reflects the
            // new state, labelled at zoom 18 or more and spot otherwise, and the dashed line is
            // redrawn.
            if (isMultiple) {
                if (selectedList.contains(holeInfo)) {
                    removeSelectLL(holeInfo);
                    selectedList.remove(holeInfo);
                } else {
                    addSelectLL(holeInfo);
                    selectedList.add(holeInfo);
                }
                marker.setIcon(mBaiduMap.getMapStatus().zoom >= 18.0f ?
                        getBitmapDescriptor(holeInfo) : getBitmapDescriptorSpot(holeInfo));
                refreshPolyline();
                return false;
            }
            // Outside multi-select mode the tap opens the hole dialog with this activity as its
            // button listener and drops a pin above the marker at zIndex 11, over the hole markers
            // at 10; the pin is removed when the dialog is dismissed.
            selectMarker = marker;
            new HoleMapDialogFragment()
                    .showDialog(this, holeInfo)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (selectedMarker != null) {
                                selectedMarker.remove();
                            }
                        }
                    })
                    .setOnClickListener(this);

            //创建MarkerOption
            OverlayOptions markerOptions = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.selected_marker))
                    .zIndex(11)
                    .anchor(0.5f, 1)
                    // 经纬度
                    .position(marker.getPosition())
                    .animateType(MarkerOptions.MarkerAnimateType.grow);
            //在地图上添加Marker，并显示
            selectedMarker = (Marker) mBaiduMap.addOverlay(markerOptions);
        } else {
            // Any other marker with extras is a project marker; its bundle holds the
            // ProjectCoordinateModel under "project".
            ProjectCoordinateModel projectCoordinateModel = (ProjectCoordinateModel) bundle.getSerializable("project");
            showInfoWindow(projectCoordinateModel, marker.getPosition());
        }
        return false;
    }

    private void showInfoWindow(final ProjectCoordinateModel projectInfo, LatLng ll) {
        // Builds the same tappable project name window as addAllProjectMarkers and shows it at the
        // tapped marker; tapping the text opens the project screen for the local Project with that
        // ID.
        String text = projectInfo.getProjectName();
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        // 供InfoWindow展示的view
        TextView location = new TextView(getApplicationContext());
        location.setBackgroundResource(R.mipmap.infowindow_bg);
        location.setText(text);
        location.setTextColor(Color.BLACK);
        InfoWindow infoWindow = new InfoWindow(location, ll, -48);
        mBaiduMap.showInfoWindow(infoWindow);
        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Project project = new ProjectDao(ProjectCombinedMapActivity.this).get(projectInfo.getProjectID());
                Bundle bundle = new Bundle();
                bundle.putSerializable("project", project);
                Class<?> cls = YunKan.isDescriptorApp() ? ProjectDescriptorMainActivity.class : ProjectMain2Activity.class;
                Intent intent = new Intent(ProjectCombinedMapActivity.this, cls);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending tagged requests are cancelled, cached spot icons recycled and overlays cleared
        // before the map view itself is destroyed.
        OkUtil.getInstance().cancelTag(this);
        for (BitmapDescriptor descriptor : bitmapDescriptorMap.values()) {
            descriptor.recycle();
        }
        bitmapDescriptorMap.clear();
        mBaiduMap.clear();
        mBaiduMap.setMyLocationEnabled(false);
        mMapview.onDestroy();
    }

    /**
     * Publishes the fix as the map's own-location data with its accuracy radius and direction,
     * zooms to 19 and stops updates, so each request yields one fix.
     */
    @Override
    public void myLocation(BDLocation bdLocation) {
        // 定位数据
        MyLocationData locationData = new MyLocationData
                .Builder()
                .accuracy(bdLocation.getRadius())
                .direction(bdLocation.getDirection())
                .latitude(bdLocation.getLatitude())
                .longitude(bdLocation.getLongitude())
                .build();
        mBaiduMap.setMyLocationData(locationData);
        // 级别
        MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(19);
        mBaiduMap.animateMapStatus(u);
        bdLocationUtil.stop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The permission check, and with it initLocation, runs on every start; onStop stops the
        // location updates again.
        checkPermissionLocation(new CheckPermListener() {
            @Override
            public void superPermission() {
                initLocation();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        bdLocationUtil.stop();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        LogUtil.e("onPrepareOptionsMenu");
        // The menu is rebuilt on each invalidate from openMultipleMap and closeMultipleMap:
        // multi-select mode shows the OK item and a cancel icon for home, otherwise the default
        // home indicator (0) comes back.
        menu.clear();
        if (isMultiple) {
            getMenuInflater().inflate(R.menu.ok, menu);
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ai_icon_cancel);
        } else {
            getSupportActionBar().setHomeAsUpIndicator(0);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home leaves multi-select mode first instead of closing the screen; every item is
                // reported as handled.
                if (isMultiple) {
                    closeMultipleMap();
                } else {
                    finish();
                }
                break;
            case R.id.action_ok:
                onClickOK();
                break;
        }
        return true;
    }

    private void onClickOK() {
        // Comparison needs at least two holes; the selection is serialised to JSON in selection
        // order and passed as the "holeList" string extra.
        if (selectedList.size() < 2) {
            ToastUtil.showShort("至少选择两个钻孔");
            return;
        }
        String json = GsonHolder.toJson(selectedList);
        Bundle bundle = new Bundle();
        bundle.putString("holeList", json);
        ViewUtility.NavigateActivity(this, HoleContrastActivity.class, bundle);
    }

    /**
     * Hole types in icon order: a type's index becomes the number in its asset file name, so
     * reordering this list changes which icon each type gets.
     */
    final List<String> typeList = Arrays.asList("鉴别孔", "取土试样钻孔", "取水试样钻孔", "取土、取水试样钻孔",
            "标准贯入试验孔", "取土标贯钻孔", "静力触探试验孔", "圆锥动力触探试验孔", "取土、取水标贯钻孔");

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // After each pan or zoom ends, spot markers are shown below zoom 18 and hidden at 18 or
        // above, and labelled markers are refreshed unless a refresh is still running.
        showHideAllMarkers(mapStatus.zoom < 18.0f);
        if (!isRefreshing) { // 避免执行太快 多次执行
            refreshMarkers();
        }
    }

    @Override
    public void onClick(HoleInfo holeInfo, View view) {
        // Marks the hole with setUplaod(true) before the clicked button is handled; the comparison
        // button switches into multi-select mode with this hole as the first pick.
        holeInfo.setUplaod(true);
        switch (view.getId()) {
            case R.id.recordBtn: // 记录
                RecordListActivity.actionStart(this, project, holeInfo, false);
                break;
            case R.id.barChartBtn: // 柱状图
                RecordBarActivity.actionStart(this, holeInfo);
                break;
            case R.id.holeContrastBtn: // 对比
                openMultipleMap(holeInfo);
                break;
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Plain map taps and POI taps both feed the measuring and sign tools.
        onMapClickInfo(latLng);
    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {
        onMapClickInfo(mapPoi.getPosition());
    }

    /**
     * Dashed red line joining the selected holes, rebuilt by refreshPolyline.
     */
    Polyline polyline;

    private void refreshPolyline() {
        // Rebuilds the line from scratch; with fewer than two selected holes only the old line is
        // removed. Points follow the selection order and use the same position rule as getLatLng,
        // skipping holes without coordinates.
        clearPolyline();
        if (selectedList.size() < 2) {
            return;
        }
        List<LatLng> latLngs = new ArrayList<>();
        // 连续显示
        for (HoleInfo holeInfo : selectedList) {
            double latitude = 0, longitude = 0;
            if (isRealPoistion) {
                if (TextUtils.isEmpty(holeInfo.getBaiduX())
                        || TextUtils.isEmpty(holeInfo.getBaiduY())) {
                } else {
                    // 百度坐标
                    latitude = Double.parseDouble(holeInfo.getBaiduY());
                    longitude = Double.parseDouble(holeInfo.getBaiduX());
                }
            } else {
                if (holeInfo.getLatitude() != null && holeInfo.getLongitude() != null) {
                    // 设计点位
                    Point point = Transform.INSTANCE.wgs84tobd09(holeInfo.getLongitude(), holeInfo.getLatitude());
                    latitude = point.y;
                    longitude = point.x;
                }
            }
            if (latitude == 0 || longitude == 0) {
                continue;
            }
            LatLng latLng = new LatLng(latitude, longitude);
            latLngs.add(latLng);
        }
        PolylineOptions options = new PolylineOptions()
                .width(3)
                .zIndex(11)
                .dottedLine(true)
                .color(Color.RED)
                .points(latLngs);
        polyline = (Polyline) mBaiduMap.addOverlay(options);
    }

    private void clearPolyline() {
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
    }

    private void openMultipleMap(HoleInfo holeInfo) {
        // Enters multi-select mode: the menu is invalidated to show OK, the chip bar replaces the
        // filter button and the title changes. When a tapped marker is remembered, the dialog's
        // hole becomes the first selection and that marker gets the selected icon.
        isMultiple = true;
        supportInvalidateOptionsMenu();
        selectLl.setVisibility(View.VISIBLE);
        screenBtn.setVisibility(View.GONE);
        setBarTitle("选择钻孔");
        if (selectMarker != null) {
            addSelectLL(holeInfo);
            selectedList.add(holeInfo);
            BitmapDescriptor descriptor = mBaiduMap.getMapStatus().zoom >= 18.0f ?
                    getBitmapDescriptor(holeInfo) : getBitmapDescriptorSpot(holeInfo);
            selectMarker.setIcon(descriptor);
        }
    }

    private void closeMultipleMap() {
        isMultiple = false;
        supportInvalidateOptionsMenu();
        selectLl.setVisibility(View.GONE);
        screenBtn.setVisibility(View.VISIBLE);
        setBarTitle("勘探点分布");
        selectFlex.removeAllViews();
        // The selection is copied before clearing because removeMapMarker removes from
        // selectedList; with isMultiple already false and the list empty, each hole's markers get
        // their plain icons back.
        List<HoleInfo> list = new ArrayList<>(selectedList);
        selectedList.clear();
        for (HoleInfo holeInfo : list) {
            removeMapMarker(holeInfo);
        }
        list.clear();
        clearPolyline();
    }

    private void removeSelectLL(HoleInfo holeInfo) {
        // Chips are matched by content description, which holds the hole ID; only the first match
        // is removed.
        for (int i = 0; i < selectFlex.getChildCount(); i++) {
            if (selectFlex.getChildAt(i).getContentDescription().toString().equals(holeInfo.getHoleID())) {
                selectFlex.removeViewAt(i);
                break;
            }
        }
    }

    private void addSelectLL(HoleInfo holeInfo) {
        selectFlex.addView(createNewFlexItemTextView(holeInfo));
    }

    /**
     * 动态生成Flexbox item
     */
    private TextView createNewFlexItemTextView(HoleInfo holeInfo) {
        // Chip showing the hole number, with the hole ID kept in its content description for
        // removeSelectLL, and 6 dp side and 10 dp top margins. Tapping it removes the chip and
        // deselects the hole on the map.
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText(holeInfo.getHoleNo());
        textView.setContentDescription(holeInfo.getHoleID());
        textView.setTextSize(12);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundResource(R.drawable.selected_person_bg);
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        int dp6 = Common.dpToPixel(this, 6);
        int top = Common.dpToPixel(this, 10);
        params.setMargins(dp6, top, dp6, 0);
        textView.setLayoutParams(params);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFlex.removeView(textView);
                removeMapMarker(holeInfo);
            }
        });
        return textView;
    }

    /**
     * 删除完成，刷新地图
     */
    private void removeMapMarker(HoleInfo holeInfo) {
        // The hole leaves selectedList first so the icons rebuilt below use the unselected
        // variant. The first labelled marker and the first spot marker whose HoleInfo equals it
        // get new icons, each under its list's lock, and the dashed line is redrawn.
        selectedList.remove(holeInfo);
        synchronized (markerList) {
            for (Marker marker : markerList) {
                HoleInfo info = (HoleInfo) marker.getExtraInfo().getSerializable("holeInfo");
                if (info != null && info.equals(holeInfo)) {
                    marker.setIcon(getBitmapDescriptor(holeInfo));
                    break;
                }
            }
        }
        synchronized (allMarkerList) {
            for (Marker marker : allMarkerList) {
                HoleInfo info = (HoleInfo) marker.getExtraInfo().getSerializable("holeInfo");
                if (info != null && info.equals(holeInfo)) {
                    marker.setIcon(getBitmapDescriptorSpot(holeInfo));
                    break;
                }
            }
        }
        refreshPolyline();
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves multi-select mode when it is on and otherwise finishes; in both cases the
        // method returns false after acting.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isMultiple) {
                closeMultipleMap();
                return false;
            }
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 面积 距离
    List<LatLng> distanceLatlngs = new ArrayList<>();
    /**
     * Tool state: distanceLatlngs holds the points of whichever of distance or area is active,
     * tagNo numbers sign pins and is not reset by clearSignMarker, and mToolWindow is the current
     * measurement label.
     */
    Polyline distancePolyline;
    Polygon areaPolygon;
    List<Marker> signMarkers = new ArrayList<>();
    List<InfoWindow> infoWindowList = new ArrayList<>();
    InfoWindow mToolWindow;
    int tagNo = 1;

    private void onMapClickInfo(LatLng latLng) {
        // Only the selected tool reacts. Distance and area append the tapped point, redraw and
        // show the running total at that point; sign adds a numbered pin.
        if (distanceBtn.isSelected()) {
            distanceLatlngs.add(latLng);
            refreshDistancePolyline();
            showInfoWindow(latLng, false);
        } else if (areaBtn.isSelected()) {
            distanceLatlngs.add(latLng);
            refreshAreaPolygon();
            showInfoWindow(latLng, true);
        } else if (signBtn.isSelected()) {
            addSignMarker(latLng);
        }
    }

    public void addSignMarker(final LatLng latLng) {
        // Adds a red pin anchored at its bottom centre and a "标记" label 80 pixels above it, both
        // tracked in lists for clearSignMarker. Tapping the label removes that pin and hides its
        // window. The label number comes from tagNo, which then increases.
        View view = View.inflate(this, R.layout.layout_map_sign, null);
        TextView text = (TextView) view.findViewById(R.id.text);
        text.setText("标记" + tagNo);
        // 图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.red_marker);
        // 创建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(latLng)
                .animateType(MarkerOptions.MarkerAnimateType.grow)
                .anchor(0.5f, 1)
                .zIndex(10)
                .icon(bitmap);
        //在地图上添加 Marker
        final Marker marker = (Marker) mBaiduMap.addOverlay(option);
        signMarkers.add(marker);
        final InfoWindow infoWindow = new InfoWindow(view, latLng, -80);
        infoWindowList.add(infoWindow);
        mBaiduMap.showInfoWindow(infoWindow, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                marker.remove();
                mBaiduMap.hideInfoWindow(infoWindow);
            }
        });
        tagNo++;
    }

    public void clearSignMarker() {
        // Removes every sign pin and hides every label window, then empties both lists; tagNo
        // keeps counting.
        if (signMarkers != null) {
            for (int i = 0; i < signMarkers.size(); i++) {
                Marker marker = signMarkers.get(i);
                marker.remove();
            }
            signMarkers.clear();
        }
        if (infoWindowList != null) {
            for (InfoWindow infoWindow : infoWindowList) {
                mBaiduMap.hideInfoWindow(infoWindow);
            }
            infoWindowList.clear();
        }
    }

    public void showInfoWindow(final LatLng latLng, final boolean isArea) {
        String text;
        if (isArea) {
            // Area comes from AreaUtil in square metres; from 10,000 upward it is shown divided by
            // 1,000,000 as k㎡, so 2,500,000 shows as about 2.5k㎡.
            double area = AreaUtil.calculateArea(distanceLatlngs);
            text = area + "㎡";
            if (area >= 10000) {
                text = FormulaUtil.div(area, 1000000, 2) + "k㎡";
            }
        } else {
            // Distance is the sum of consecutive segment lengths in metres; points 300 m and 800 m
            // apart give 1100, shown divided by 1000 as about 1.1km.
            double distance = 0.0;
            LatLng lastLatLng = null;
            for (LatLng latLng1 : distanceLatlngs) {
                if (lastLatLng != null) {
                    distance += DistanceUtil.getDistance(lastLatLng, latLng1);
                }
                lastLatLng = latLng1;
            }
            text = FormulaUtil.div(distance, 1, 2) + "m";
            if (distance >= 1000) {
                text = FormulaUtil.div(distance, 1000, 2) + "km";
            }
        }
        View view = View.inflate(this, R.layout.layout_infowindow_bg, null);
        final TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(text);
        // 距离线多高
        int yOffset = 0;
        // Tapping the label undoes the last point, redraws the shape and reopens the label at the
        // new last point; when no points remain the label is hidden. The zero offset puts the
        // label at the point itself.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                distanceLatlngs.remove(distanceLatlngs.size() - 1);
                if (isArea) {
                    refreshAreaPolygon();
                } else {
                    refreshDistancePolyline();
                }
                if (!distanceLatlngs.isEmpty()) {
                    LatLng latLng1 = distanceLatlngs.get(distanceLatlngs.size() - 1);
                    showInfoWindow(latLng1, isArea);
                } else {
                    if (mToolWindow != null) {
                        mBaiduMap.hideInfoWindow(mToolWindow);
                    }
                }
            }
        });
        // The new label replaces mToolWindow, which resetTool and the undo step hide.
        mToolWindow = new InfoWindow(view, latLng, yOffset);
        mBaiduMap.showInfoWindow(mToolWindow);
    }

    private void refreshDistancePolyline() {
        // Redraws the distance line through all points; with fewer than two points the old line is
        // removed and nothing is drawn.
        if (distancePolyline != null) {
            distancePolyline.remove();
            distancePolyline = null;
        }
        if (distanceLatlngs.size() < 2) {
            return;
        }
        PolylineOptions options = new PolylineOptions()
                .width(6)
                .zIndex(11)
                .color(Color.BLACK)
                .points(distanceLatlngs);
        distancePolyline = (Polyline) mBaiduMap.addOverlay(options);
    }

    /**
     * 刷新面积
     */
    private void refreshAreaPolygon() {
        // Removes both the polygon and the line, since the area tool draws a line for two points;
        // three or more points draw a black outline with a transparent fill.
        if (areaPolygon != null) {
            areaPolygon.remove();
            areaPolygon = null;
        }
        if (distancePolyline != null) {
            distancePolyline.remove();
            distancePolyline = null;
        }
        if (distanceLatlngs.size() < 2) {
            return;
        }
        if (distanceLatlngs.size() < 3) {
            PolylineOptions options = new PolylineOptions()
                    .width(6)
                    .zIndex(11)
                    .color(Color.BLACK)
                    .points(distanceLatlngs);
            distancePolyline = (Polyline) mBaiduMap.addOverlay(options);
            return;
        }
        PolygonOptions options = new PolygonOptions()
                .stroke(new Stroke(6, Color.BLACK))
                .zIndex(11)
                .fillColor(Color.TRANSPARENT)
                .points(distanceLatlngs);
        areaPolygon = (Polygon) mBaiduMap.addOverlay(options);
    }

    private void resetTool() {
        // Removes the measuring shapes, forgets their points and hides the measurement label; sign
        // pins are cleared separately by clearSignMarker.
        if (distancePolyline != null) {
            distancePolyline.remove();
            distancePolyline = null;
        }
        if (areaPolygon != null) {
            areaPolygon.remove();
            areaPolygon = null;
        }
        distanceLatlngs.clear();
        if (mToolWindow != null) {
            mBaiduMap.hideInfoWindow(mToolWindow);
        }
    }
}
