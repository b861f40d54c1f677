/*
 * Shows a project's boreholes on a Baidu map, with filtering, image tile layers, multi-hole
 * selection and measuring tools. The hole list comes from the server, and holes stored locally but
 * not yet uploaded are added to it. addAllMarkers then draws one small spot marker per hole, and
 * these are shown below zoom 18. At zoom 18 and above, onMapStatusChangeFinish hides the spots and
 * refreshMarkers adds numbered markers only for holes inside the visible bounds. The filter drawer
 * sets statusStr, showAll and isRealPoistion, which every marker and bounds pass reads. Marker
 * taps either open a detail dialog or, in multi-select mode, toggle holes that are joined by a
 * dashed line for comparison.
 */
package com.renmevo.yunkan.ui.hole;

import android.content.DialogInterface;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.db.HoleInfoDao;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.hole.model.HoleState;
import com.renmevo.yunkan.ui.hole.model.LayerInfoDto;
import com.renmevo.yunkan.ui.record.RecordListActivity;
import com.renmevo.yunkan.ui.staticexploration.StaticRecordListActivity;
import com.renmevo.yunkan.util.BdLocationUtil;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.FormulaUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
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
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @Desc: 钻孔占位图
 */
public class HoleListMapActivity extends BackActivity implements
        BaiduMap.OnMapLoadedCallback,
        BaiduMap.OnMarkerClickListener,
        BaiduMap.OnMapStatusChangeListener,
        BaiduMap.OnMapClickListener,
        BdLocationUtil.MyLocationListener, HoleMapDialogFragment.OnClickListener<HoleInfo> {

    /**
     * Bound by ButterKnife in onCreate; every map call goes through mBaiduMap, which is taken from
     * this view.
     */
    @BindView(R.id.mMapview)
    MapView mMapview;
    BaiduMap mBaiduMap;

    /**
     * Read from the launching intent's "project" extra; its IDs build both request URLs and the
     * local unuploaded-hole query.
     */
    Project project;
    /**
     * Replaced wholesale when the hole request succeeds; the marker threads iterate it, so it is
     * empty until that callback runs.
     */
    List<HoleInfo> allHoleInfoList = new ArrayList<>();
    /**
     * Spot markers from addAllMarkers. Copy-on-write lists let the background threads add markers
     * while UI-thread code iterates them.
     */
    List<Marker> allMarkerList = new CopyOnWriteArrayList<>();
    /**
     * Numbered markers from refreshMarkers, present only at zoom 18 or above; isHoleDisplaye reads
     * their titles to avoid duplicates.
     */
    List<Marker> markerList = new CopyOnWriteArrayList<>();
    BdLocationUtil bdLocationUtil;
    // true 实际位置，false 设计位置
    boolean isRealPoistion = true;
    /**
     * True when the "all" status box is checked; the status filter is then skipped entirely.
     */
    boolean showAll = true;
    /**
     * Either the all-states value or a comma-terminated list of checked state labels; the filters
     * pass a hole when its state string occurs anywhere in it.
     */
    String statusStr = "全部";
    /**
     * Tile cache limit passed to setMaxTileTmp: 1024 * 1024 * 20 = 20,971,520 bytes.
     */
    private static final int TILE_TMP = 1024 * 1024 * 20;
    /**
     * Set while a refreshMarkers thread runs so that a second map-status change does not start an
     * overlapping pass.
     */
    private boolean isRefreshing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The order matters: the layout must be set and bound before mMapview is used, and the
        // project must be read before the two requests that format it into URLs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hole_list_map);
        ButterKnife.bind(this);
        setBarTitle(R.string.exploration_distribution);

        Bundle bundle = Objects.requireNonNull(getIntent().getExtras());
        project = (Project) bundle.getSerializable("project");
        mMapview.showZoomControls(false);
        mBaiduMap = mMapview.getMap();
        // 禁用旋转
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);

        // All four map callbacks are implemented by this activity itself.
        mBaiduMap.setOnMapLoadedCallback(this);
        mBaiduMap.setOnMarkerClickListener(this);
        mBaiduMap.setOnMapStatusChangeListener(this);
        mBaiduMap.setOnMapClickListener(this);
        bdLocationUtil = new BdLocationUtil();

        initView();

        // Both requests are asynchronous; markers appear only after the hole list callback calls
        // addAllMarkers.
        getHoleModelListByProjectID();
        getLayerInfoDtoList();

        initLocation();
    }

    private void initLocation() {
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 配置跟随模式、显示方向、使用默认图标
        MyLocationConfiguration myLocationConfiguration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, null);
        // myLocation's setMyLocationData only takes effect after the location layer is enabled
        // here.
        mBaiduMap.setMyLocationConfiguration(myLocationConfiguration);
    }

    @BindView(R.id.drawerLayout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.screen_btn)
    ImageButton screenBtn;
    @BindView(R.id.layout_hole_search)
    LinearLayout layoutHoleSearch;
    @BindView(R.id.layout_image_layer)
    LinearLayout layoutImageLayer;
    @BindView(R.id.layer_btn)
    ImageButton layerBtn;
    @BindView(R.id.clear_image_layer)
    Button clearImageLayer;
    @BindView(R.id.image_layer_group)
    RadioGroup imageLayerGroup;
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
    @BindView(R.id.holePosition)
    RadioGroup holePosition;
    @BindView(R.id.real_poistion)
    RadioButton rbRealPoistion;
    @BindView(R.id.desc_poistion)
    RadioButton rbDescPoistion;
    @BindView(R.id.right_drawer_layout)
    LinearLayout rightDrawerLayout;

    /**
     * The drawer is locked closed so it can't be swiped; it opens only from the layer and filter
     * buttons.
     */
    private void initView() {
        // 禁止抽屉拖拽，只能点击打开和关闭
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // Clearing the check fires the group's change listener with no button checked, so no new
        // tile layer is loaded.
        clearImageLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearTileCache();
                imageLayerGroup.clearCheck();
            }
        });

        // One shared listener handles all status boxes and both position radios; every click
        // rebuilds the filter and redraws all markers.
        cbHoleStatusAll.setOnClickListener(checkboxlister);
        cbHoleStatusUnOpened.setOnClickListener(checkboxlister);
        cbHoleStatusOpened.setOnClickListener(checkboxlister);
        cbHoleStatusOnGoing.setOnClickListener(checkboxlister);
        cbHoleStatusSealed.setOnClickListener(checkboxlister);
        cbHoleStatusEnded.setOnClickListener(checkboxlister);
        cbHoleStatusStop.setOnClickListener(checkboxlister);
        rbRealPoistion.setOnClickListener(checkboxlister);
        rbDescPoistion.setOnClickListener(checkboxlister);
    }


    /**
     * Layer and filter share one right drawer, showing either the layer panel or the search panel.
     * The three tool buttons are mutually exclusive: each toggles itself, clears sign markers and
     * measurement state, and deselects the other two.
     */
    @OnClick({R.id.layer_btn, R.id.location_btn, R.id.screen_btn, R.id.area_btn, R.id.distance_btn, R.id.sign_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layer_btn:
                layoutHoleSearch.setVisibility(View.GONE);
                layoutImageLayer.setVisibility(View.VISIBLE);
                if (!mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    mDrawerLayout.openDrawer(Gravity.RIGHT);
                }
                break;
            case R.id.screen_btn:
                layoutHoleSearch.setVisibility(View.VISIBLE);
                layoutImageLayer.setVisibility(View.GONE);
                if (!mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    mDrawerLayout.openDrawer(Gravity.RIGHT);
                }
                break;
            case R.id.location_btn:
                bdLocationUtil.requestLocation(this);
                break;
            case R.id.sign_btn:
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
        }
    }

    /**
     * Fits the camera to the filtered holes, then wipes every overlay (tile layer, tool shapes and
     * sign markers included) and both marker lists before rebuilding spot markers. The rebuild
     * runs on a new thread; each marker's visibility is fixed from the zoom at the moment of the
     * call.
     */
    private void addAllMarkers() {
        setLatLngBounds(statusStr, showAll);
        mBaiduMap.clear();
        allMarkerList.clear();
        markerList.clear();

        // Spots are created visible only below zoom 18, matching the threshold used in
        // onMapStatusChangeFinish.
        boolean visible = mBaiduMap.getMapStatus().zoom < 18;

        new Thread() {
            @Override
            public void run() {
                for (HoleInfo holeInfo : allHoleInfoList) {
                    // Filter: a hole is skipped only when showAll is false and its state string is
                    // not a substring of statusStr.
                    if (!statusStr.contains(holeInfo.getHoleState()) && !showAll) {
                        continue;
                    }
                    LatLng latLng = getLatLng(holeInfo);
                    // Holes without usable coordinates for the chosen position mode get no marker.
                    if (latLng == null) continue;

                    try {
                        BitmapDescriptor bitmapDescriptor = getBitmapDescriptorSpot(holeInfo);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("holeInfo", holeInfo);
                        // The HoleInfo travels in the marker's extra bundle; onMarkerClick and
                        // removeMapMarker read it back under the "holeInfo" key.
                        Marker marker = (Marker) mBaiduMap.addOverlay(new MarkerOptions().position(latLng)
                                .animateType(MarkerOptions.MarkerAnimateType.grow)
                                .anchor(0.5f, 0.5f).visible(visible).zIndex(10)
                                .extraInfo(bundle).icon(bitmapDescriptor));

                        allMarkerList.add(marker);
                    } catch (Exception e) {
                        LogUtil.w(e);
                    }
                }
            }
        }.start();
    }

    /**
     * The last visibility applied by showHideAllMarkers. It starts false and addAllMarkers does
     * not reset it.
     */
    boolean lastAllVisible = false;

    /**
     * Shows or hides every spot marker on a background thread. It returns early when the requested
     * value equals the last value applied here, so repeated calls at the same zoom side of 18 do
     * no work.
     */
    private void showHideAllMarkers(boolean allVisible) {

        if (allVisible == lastAllVisible) return;

        Runnable runnable = new Runnable() {
            public void run() {
                if (allMarkerList != null) {
                    for (Marker marker : allMarkerList) {
                        // Only markers whose state differs are touched.
                        if (marker.isVisible() != allVisible)
                            marker.setVisible(allVisible);
                    }
                }
                lastAllVisible = allVisible;
            }
        };
        new Thread(runnable).start();

    }

    /**
     * Removes every numbered marker from the map and from markerList. Iterating a copy-on-write
     * list while removing from it is allowed because the loop walks a snapshot.
     */
    private void clearMarkers() {
        if (markerList != null) {
            for (Marker marker : markerList) {
                marker.remove();
                markerList.remove(marker);
            }
        }
    }

    /**
     * Removes numbered markers whose position lies outside the current map bounds. They are
     * collected first and then removed in one removeAll call.
     */
    private void hideMarkers() {

        List<Marker> removeMarkers = new ArrayList<>();
        if (markerList != null) {
            for (int i = 0; i < markerList.size(); i++) {
                final Marker marker = markerList.get(i);
                boolean contains = mBaiduMap.getMapStatus().bound.contains(marker.getPosition());
                if (!contains) {
                    removeMarkers.add(marker);
                    marker.remove();
                }
            }
            markerList.removeAll(removeMarkers);
        }
    }

    /**
     * Adds numbered markers for filtered holes inside the current bounds. Below zoom 18 it removes
     * all of them instead and returns at once. Holes that already have a numbered marker are
     * skipped, so panning only adds markers for newly visible holes; markers that leave the view
     * stay on the map.
     */
    private void refreshMarkers() {

        isRefreshing = true;
        // Example: at zoom 17.5 every numbered marker is cleared; at zoom 18.0 the background pass
        // runs.
        if (mBaiduMap.getMapStatus().zoom < 18) {
            isRefreshing = false;
            clearMarkers();
            return;
        }

        new Thread() {
            @Override
            public void run() {
                for (HoleInfo holeInfo : allHoleInfoList) {
                    if (!statusStr.contains(holeInfo.getHoleState()) && !showAll) {
                        continue;
                    }

                    // Prevents a second numbered marker for the same hole across repeated
                    // refreshes.
                    if (isHoleDisplaye(holeInfo)) continue;

                    LatLng latLng = getLatLng(holeInfo);
                    // A null position counts as outside the view.
                    final boolean contains = latLng != null && mBaiduMap.getMapStatus().bound.contains(latLng);
                    if (contains) {
                        BitmapDescriptor bitmapDescriptor = getBitmapDescriptor(holeInfo);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("holeInfo", holeInfo);
                        // The title holds the hole ID, which isHoleDisplaye compares later.
                        Marker marker = (Marker) mBaiduMap.addOverlay(new MarkerOptions().position(latLng)
                                .animateType(MarkerOptions.MarkerAnimateType.grow)
                                .anchor(0.5f, 0.5f).title(holeInfo.getHoleID()).zIndex(10)
                                .extraInfo(bundle).icon(bitmapDescriptor));
                        markerList.add(marker);
                    }
                }
                // Cleared only when the whole loop finishes. A change that ends while the pass is
                // running does not trigger another refresh.
                isRefreshing = false;
            }
        }.start();

    }

    /**
     * Returns true when any numbered marker's title equals the hole ID, ignoring case. Spot
     * markers are not checked because they carry no title.
     */
    private boolean isHoleDisplaye(HoleInfo holeInfo) {
        if (markerList != null) {
            for (Marker marker : markerList) {
                String title = marker.getTitle();
                if (title.equalsIgnoreCase(holeInfo.getHoleID())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Chooses coordinates by position mode. Real mode uses the parsed Baidu Y/X strings as
     * lat/lng. Design mode uses the design Y/X strings, and falls back to the stored
     * latitude/longitude when either design string is empty. A zero latitude or zero longitude,
     * including the case where nothing was set, yields null.
     */
    private LatLng getLatLng(HoleInfo holeInfo) {
        double lat = 0, lng = 0;
        // 实际位置
        if (isRealPoistion) {
            if (!TextUtils.isEmpty(holeInfo.getBaiduX()) && !TextUtils.isEmpty(holeInfo.getBaiduY())) {
                // Y is latitude and X is longitude in both string pairs.
                lat = Double.parseDouble(holeInfo.getBaiduY());
                lng = Double.parseDouble(holeInfo.getBaiduX());
            }
        } else {
            // 设计位置
            if (!TextUtils.isEmpty(holeInfo.getDesignX()) && !TextUtils.isEmpty(holeInfo.getDesignY())) {
                lat = Double.parseDouble(holeInfo.getDesignY());
                lng = Double.parseDouble(holeInfo.getDesignX());
            } else {
                if (!TextUtils.isEmpty(holeInfo.getLongitude().toString()) && !TextUtils.isEmpty(holeInfo.getLatitude().toString())) {
                    lat = holeInfo.getLatitude();
                    lng = holeInfo.getLongitude();
                }
            }
        }

        // Example: BaiduY "31.2", BaiduX "" in real mode leaves both at 0, so the hole is treated
        // as having no position.
        if (lat == 0 || lng == 0)
            return null;
        else
            return new LatLng(lat, lng);
    }

    /**
     * Moves the camera to enclose every filtered hole with a position. The parameters shadow the
     * fields of the same names but carry the same values from addAllMarkers.
     */
    private void setLatLngBounds(String statusStr, boolean showAll) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (HoleInfo holeInfo : allHoleInfoList) {
            if (!statusStr.contains(holeInfo.getHoleState()) && !showAll) {
                continue;
            }

            LatLng latLng = getLatLng(holeInfo);
            if (latLng == null) continue;
            builder.include(latLng);
        }

        LatLngBounds latLngBounds = builder.build();
        // The camera moves only when the built bounds have a non-zero northeast latitude and
        // longitude.
        if (latLngBounds.northeast.latitude != 0 && latLngBounds.northeast.longitude != 0) {
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(latLngBounds));
        }
    }

    // 钻孔类型，下标对应图标编号
    final List<String> typeList = Arrays.asList("鉴别孔", "取土试样钻孔", "取水试样钻孔",
            "取土、取水试样钻孔", "标准贯入试验孔", "取土标贯钻孔", "静力触探试验孔",
            "圆锥动力触探试验孔", "取土、取水标贯钻孔");

    /**
     * Builds the small spot icon from an asset path "holeDrill/<state icon>_<type index>.png". The
     * type index is the position of the hole's code name in typeList, or 0 when the name is not
     * listed; for example "标准贯入试验孔" gives index 4. Descriptors are cached in bitmapDescriptorMap
     * and recycled in onDestroy.
     */
    private BitmapDescriptor getBitmapDescriptorSpot(HoleInfo holeInfo) {
        // Throws IllegalArgumentException when the state string is not a HoleState constant;
        // addAllMarkers catches this per hole.
        HoleState holeState = HoleState.valueOf(holeInfo.getHoleState());

        int codeId = typeList.indexOf(holeInfo.getHoleCodeName());
        if (codeId == -1) {
            codeId = 0;
        }

        String iconName = "holeDrill/" + holeState.getIcon() + "_" + codeId + ".png";

        BitmapDescriptor bitmapDescriptor;
        String nameKey = iconName;
        // Selected holes in multi mode get a separate cache key with an "_s" suffix, so the plain
        // and circled versions of the same icon are cached side by side.
        if (isMultiple && selectedList.contains(holeInfo)) {
            nameKey = nameKey + "_s";
        }

        if (bitmapDescriptorMap.containsKey(nameKey)) {
            bitmapDescriptor = bitmapDescriptorMap.get(nameKey);
        } else {

            if (isMultiple && selectedList.contains(holeInfo)) {

                // The selected version wraps the asset bitmap in a circle layout and renders that
                // view into a descriptor.
                View view = View.inflate(this, R.layout.map_hole_select_circle_makers, null);
                Bitmap bitmap = null;
                try {
                    bitmap = BitmapFactory.decodeStream(getAssets().open(iconName));
                } catch (IOException e) {
                    LogUtil.w(e);
                }

                ImageView iv = view.findViewById(R.id.img);

                if (bitmap != null)
                    iv.setImageBitmap(bitmap);

                bitmapDescriptor = BitmapDescriptorFactory.fromView(view);

                // The source bitmap is recycled after fromView has rendered the view into the
                // descriptor.
                if (null != bitmap && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }

                bitmapDescriptorMap.put(nameKey, bitmapDescriptor);

            } else {
                bitmapDescriptor = BitmapDescriptorFactory.fromAsset(iconName);
                bitmapDescriptorMap.put(nameKey, bitmapDescriptor);
            }

        }
        return bitmapDescriptor;
    }

    /**
     * Builds a numbered marker icon: the state/type icon above the hole number, inside a
     * highlighted layout when the hole is selected in multi mode. Unlike the spot icons, these are
     * built anew on every call and never cached.
     */
    private BitmapDescriptor getBitmapDescriptor(HoleInfo holeInfo) {
        final View view;
        if (isMultiple && selectedList.contains(holeInfo)) {
            view = View.inflate(this, R.layout.map_hole_select_makers, null);
        } else {
            view = View.inflate(this, R.layout.map_hole_makers, null);
        }
        ImageView iv = view.findViewById(R.id.img);
        final Bitmap bitmap = getBitmap(holeInfo);
        if (bitmap != null)
            iv.setImageBitmap(bitmap);

        TextView tv = view.findViewById(R.id.holeNo_tv);
        tv.setText(holeInfo.getHoleNo());

        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        return bitmapDescriptor;
    }

    /**
     * Decodes the same "holeDrill/<state icon>_<type index>.png" asset that
     * getBitmapDescriptorSpot uses. It returns null when the asset can't be opened, and the caller
     * then leaves the image view empty.
     */
    private Bitmap getBitmap(HoleInfo holeInfo) {

        HoleState holeState = HoleState.valueOf(holeInfo.getHoleState());

        int codeId = typeList.indexOf(holeInfo.getHoleCodeName());
        if (codeId == -1) {
            codeId = 0;
        }
        String iconName = "holeDrill/" + holeState.getIcon() + "_" + codeId + ".png";
        Bitmap ret = null;
        try {
            ret = BitmapFactory.decodeStream(getAssets().open(iconName));
        } catch (IOException e) {
            LogUtil.w(e);
        }
        return ret;
    }

    /**
     * Rebuilds the filter from the drawer's current checks and redraws all markers.
     */
    private View.OnClickListener checkboxlister = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The all-states value is used whenever the "all" box itself was clicked, whether it
            // was checked or unchecked.
            statusStr = "全部";
            // Clicking "all" copies its new checked state to all six state boxes.
            if (v.getId() == R.id.hole_status_all) {
                cbHoleStatusUnOpened.setChecked(((CheckBox) v).isChecked());
                cbHoleStatusOpened.setChecked(((CheckBox) v).isChecked());
                cbHoleStatusOnGoing.setChecked(((CheckBox) v).isChecked());
                cbHoleStatusSealed.setChecked(((CheckBox) v).isChecked());
                cbHoleStatusEnded.setChecked(((CheckBox) v).isChecked());
                cbHoleStatusStop.setChecked(((CheckBox) v).isChecked());
            } else {

                // Example: with only the first and fourth boxes checked, statusStr becomes
                // "未开孔,已封孔," and showAll ends false.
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

                // Checking the last unchecked state box also checks "all".
                if (cbHoleStatusUnOpened.isChecked() && cbHoleStatusOpened.isChecked() && cbHoleStatusOnGoing.isChecked() && cbHoleStatusSealed.isChecked() && cbHoleStatusEnded.isChecked() && cbHoleStatusStop.isChecked()) {
                    cbHoleStatusAll.setChecked(true);
                }
            }

            // "all" is cleared whenever it or any of the six state boxes is unchecked; for
            // position-radio clicks this still leaves the boxes' state as it was.
            if (!cbHoleStatusAll.isChecked() || !cbHoleStatusUnOpened.isChecked() || !cbHoleStatusOpened.isChecked() || !cbHoleStatusOnGoing.isChecked() || !cbHoleStatusSealed.isChecked() || !cbHoleStatusEnded.isChecked() || !cbHoleStatusStop.isChecked()) {
                cbHoleStatusAll.setChecked(false);
            }

            showAll = cbHoleStatusAll.isChecked();

            // The position radios share this listener, so switching real/design position also
            // redraws every marker.
            isRealPoistion = rbRealPoistion.isChecked();
            addAllMarkers();
        }
    };

    /**
     * Holds the zoom-12 status applied when the map finishes loading.
     */
    MapStatus ms;

    @Override
    public void onMapLoaded() {
        ms = new MapStatus.Builder().zoom(12f).build();
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
    }

    /**
     * Points clicked for the distance or area tool, in click order; both tools share this list.
     */
    List<LatLng> distanceLatlngs = new ArrayList<>();
    // 标记Marker
    List<Marker> signMarkers = new ArrayList<>();
    /**
     * Label windows of sign markers, kept so that clearSignMarker can hide them all.
     */
    List<InfoWindow> infoWindowList = new ArrayList<>();
    /**
     * The current measurement label window; it is replaced each time a point is added or undone.
     */
    InfoWindow mToolWindow;
    /**
     * Drawn by both tools: the distance path, or the two-point edge before the area tool has
     * enough points for a polygon.
     */
    Polyline distancePolyline;
    Polygon areaPolygon;
    @BindView(R.id.area_btn)
    Button areaBtn;
    @BindView(R.id.distance_btn)
    Button distanceBtn;
    @BindView(R.id.sign_btn)
    Button signBtn;

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    /**
     * Runs after every pan or zoom gesture or animation, including the camera moves made by
     * setLatLngBounds, onMapLoaded and myLocation.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {

        // 等级小于18显示点状标记，大于等于18时隐藏，改由refreshMarkers显示带编号的标记
        showHideAllMarkers(mapStatus.zoom < 18);

        if (!isRefreshing) {
            refreshMarkers();
        }

    }


    /**
     * Loads the project's holes from the server for the current user. Every server hole is marked
     * uploaded, holes stored locally but not yet uploaded are appended, and then all markers are
     * rebuilt. DialogCallback is given this activity, and its base onError runs before the
     * network-failure toast.
     */
    private void getHoleModelListByProjectID() {

        final String url = String.format(Urls.GetAllHoleListByProjectID, project.getProjectID(), YunKan.getUserId());
        OkUtil.getInstance().getJson(url, this, new DialogCallback(this) {
            @Override
            public void onSuccess(String json, Call call, Response response) {
                allHoleInfoList = GsonHolder.fromJsonArray(json, HoleInfo.class);

                for (HoleInfo holeInfo : allHoleInfoList) {
                    holeInfo.setUplaod(true);
                }
                allHoleInfoList.addAll(queryHoleList());
                addAllMarkers();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }
        });
    }

    /**
     * Queries the local database for this project's holes that have not been uploaded; they are
     * appended after the server list.
     */
    private List<HoleInfo> queryHoleList() {

        HoleInfoDao holeInfoDao = new HoleInfoDao(this);
        return holeInfoDao.getHoleListByProjectIDNotUpload(project);
    }

    /**
     * Requests the image layers available for the project. It needs an enterprise ID and does
     * nothing without one. The layer button becomes visible only after a successful result.
     */
    private void getLayerInfoDtoList() {

        if (TextUtils.isEmpty(project.getEnterpriseID())) {
            return;
        }

        final String url = String.format(Urls.GetLayerInfoDtoList, project.getProjectID(), project.getEnterpriseID());
        OkUtil.getInstance().getJson(url, this, new StringCallback() {
            @Override
            public void onSuccess(String json, Call call, Response response) {

                ResultEntity resultEntity = GsonHolder.fromJsonResultEntityList(json, LayerInfoDto.class);
                if (resultEntity.isSuccess()) {
                    addRbLayerList((List<LayerInfoDto>) resultEntity.getData());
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

    /**
     * Adds one radio button per layer to the layer group, with the DTO stored as the button's tag.
     * A checked-change listener then loads the tiles for whichever tagged button is checked.
     */
    private void addRbLayerList(List<LayerInfoDto> list) {

        for (int i = 0; i < list.size(); i++) {
            LayerInfoDto layerInfoDto = list.get(i);
            RadioButton radioButton = (RadioButton) LayoutInflater.from(this).inflate(R.layout.layout_rb_item, null);
            radioButton.setText(layerInfoDto.getLayerName());
            radioButton.setTag(layerInfoDto);
            imageLayerGroup.addView(radioButton);
        }

        imageLayerGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each child is scanned rather than looked up by checkedId; a clear check (id -1)
                // finds no checked tagged button and loads nothing.
                int childCount = group.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    RadioButton radioButton = (RadioButton) group.getChildAt(i);
                    LayerInfoDto tag = (LayerInfoDto) radioButton.getTag();
                    if (radioButton.isChecked() && tag != null) {
                        ToastUtil.showShort(tag.getLayerName());
                        LoadOnlineTitle(tag);
                        break;
                    }

                }
            }
        });
    }

    /**
     * The tile layer currently on the map, or null; LoadOnlineTitle replaces it and clearTileCache
     * removes it.
     */
    TileOverlay tileOverlay;

    /**
     * Drops the cached tiles and removes the overlay. The field keeps pointing at the removed
     * overlay until LoadOnlineTitle assigns a new one.
     */
    private void clearTileCache() {
        if (tileOverlay != null) {
            tileOverlay.clearTileCache();
            tileOverlay.removeTileOverlay();
        }
    }

    /**
     * Replaces any current tile layer with one fetched from the layer's section URL and centers
     * the camera on the layer. Nothing is shown when the URL or either corner string is empty.
     * Each corner must be "lng,lat" text; the parts are parsed with Double.parseDouble.
     */
    private void LoadOnlineTitle(LayerInfoDto layerInfoDto) {
        clearTileCache();
        final String sectionUrl = layerInfoDto.getSectionUrl();
        String firstLongAndLatitude = layerInfoDto.getFirstLongAndLatitude();
        String secondLongAndLatitude = layerInfoDto.getSecondLongAndLatitude();
        int zoom = layerInfoDto.getZoom();

        if (TextUtils.isEmpty(sectionUrl) || TextUtils.isEmpty(firstLongAndLatitude)
                || TextUtils.isEmpty(secondLongAndLatitude)) {
            return;
        }

        // Tiles are fetched by HTTP on demand for each x/y/zoom the map requests, between display
        // levels 3 and 19.
        FileTileProvider tileProvider = new FileTileProvider() {

            @Override
            public Tile getTile(int x, int y, int zoom) {
                Bitmap bm = null;
                try {
                    // Example: zoom 15, x 3, y 7 gives sectionUrl + "/tiles/15/tile-3_7.png".
                    String urlPath = sectionUrl + "/tiles/" + zoom + "/tile-" + x + "_" + y + ".png";

                    LogUtil.e(urlPath);

                    bm = getUrlImage(urlPath);
                } catch (Exception e) {
                    LogUtil.w(e);
                }
                // A failed download or undecodable image returns null, so that tile stays empty.
                if (bm == null) {
                    return null;
                }

                // The bitmap is copied into raw bytes first, so it can be recycled right after the
                // Tile is built.
                Tile tile = new Tile(bm.getWidth(), bm.getHeight(), toRawData(bm));
                bm.recycle();
                return tile;
            }

            @Override
            public int getMinDisLevel() {
                // 设置tileoverlay可显示的最小级别
                return 3;
            }

            @Override
            public int getMaxDisLevel() {

                // 设置tileoverlay可显示的最大级别
                return 19;

            }
        };

        String[] split1 = firstLongAndLatitude.split(",", 0);
        String[] split2 = secondLongAndLatitude.split(",", 0);
        // The overlay's position bounds span ±80° latitude and ±180° longitude rather than the
        // layer's corners; the corners are used only to find the camera center.
        LatLng northeast = new LatLng(80, 180);
        LatLng southwest = new LatLng(-80, -180);
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(northeast).include(southwest).build();
        double lng1 = Double.parseDouble(split1[0]);
        double lat1 = Double.parseDouble(split1[1]);
        double lng2 = Double.parseDouble(split2[0]);
        double lat2 = Double.parseDouble(split2[1]);

        TileOverlay tileOverlay = (TileOverlay) mBaiduMap.addTileLayer(new TileOverlayOptions()
                .tileProvider(tileProvider).setMaxTileTmp(TILE_TMP).setPositionFromBounds(bounds));

        this.tileOverlay = tileOverlay;
        // The center is the midpoint of the two corners. Example: corners "120,30" and "122,32"
        // give lat 31, lng 121.
        LatLng center = new LatLng((lat1 + lat2) / 2, (lng1 + lng2) / 2);

        // The camera jumps without animation to one level above the layer's stored zoom.
        MapStatus mapStatus = new MapStatus.Builder()
                .target(center)
                .zoom(zoom + 1)
                .build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(mapStatus);
        mBaiduMap.setMapStatus(mapStatusUpdate);
    }


    /**
     * Downloads one image with a 5-second connect timeout. A non-200 response throws, and getTile
     * catches it. The connection is disconnected in the finally block on both paths.
     */
    private Bitmap getUrlImage(String url) throws Exception {
        URL Url;
        Bitmap bmp;
        Url = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) Url.openConnection();
        try {
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestMethod("GET");
            int responseCode = conn.getResponseCode();//获取请求码,如果为200代表请求成功
            if (responseCode == 200) {
                InputStream inputStream = conn.getInputStream();//获取数据输入流
                byte[] data = read(inputStream);//把输入流转换成字节数组
                inputStream.close();
                // decodeByteArray returns null for bytes that are not an image; getTile treats
                // that as a missing tile.
                bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
                return bmp;
            } else {
                throw new RuntimeException("请求url失败");
            }
        } finally {
            conn.disconnect();
        }
    }

    //把输入流中的数据全部读成字节数组
    private byte[] read(InputStream inputStream) throws Exception {

        // Copies the stream in 1024-byte chunks until read returns -1, then closes it.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int len;
        byte[] buffer = new byte[1024];
        while ((len = inputStream.read(buffer)) != -1) {
            byteArrayOutputStream.write(buffer, 0, len);
        }
        inputStream.close();
        byte[] bytes = byteArrayOutputStream.toByteArray();
        return bytes;

    }


    /**
     * Copies the bitmap's pixels into a buffer of width × height × 4 bytes, which matches 4-byte
     * pixels. Example: a 256 × 256 tile gives 262,144 bytes.
     */
    byte[] toRawData(Bitmap bitmap) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getWidth() * bitmap.getHeight() * 4);
        bitmap.copyPixelsToBuffer(byteBuffer);
        byte[] data = byteBuffer.array();
        byteBuffer.clear();
        return data;
    }


    /**
     * The dashed line joining selected holes in multi mode.
     */
    Polyline polyline;
    /**
     * The hole marker last tapped outside multi mode; openMultipleMap restyles it as the first
     * selection.
     */
    Marker selectMarker;
    /**
     * Multi-select mode flag. It changes marker taps, icon choice, the options menu and the back
     * key.
     */
    boolean isMultiple;
    @BindView(R.id.select_flex)
    FlexboxLayout selectFlex;
    @BindView(R.id.select_ll)
    LinearLayout selectLl;
    /**
     * The pin overlay placed above the tapped hole while its dialog is shown.
     */
    Marker selectedMarker;
    /**
     * Holes chosen for comparison, in tap order; this order is also the order of the connecting
     * line.
     */
    private List<HoleInfo> selectedList = new ArrayList<>();
    /**
     * Spot-icon cache keyed by asset path (plus "_s" when selected); emptied and recycled in
     * onDestroy.
     */
    Map<String, BitmapDescriptor> bitmapDescriptorMap = new HashMap<>();

    /**
     * Only hole markers carry extra info. Sign markers and the selection pin have none, so tapping
     * them does nothing here.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        Bundle extraInfo = marker.getExtraInfo();
        if (extraInfo == null) {
            return false;
        }

        HoleInfo holeInfo = (HoleInfo) extraInfo.getSerializable("holeInfo");
        // In multi mode a tap toggles the hole in the selection, updates the chip row, swaps the
        // marker icon and redraws the joining line.
        if (isMultiple) {
            if (selectedList.contains(holeInfo)) {
                removeSelectLL(holeInfo);
                selectedList.remove(holeInfo);
            } else {
                addSelectLL(holeInfo);
                selectedList.add(holeInfo);
            }
            BitmapDescriptor bitmapDescriptor;
            // The icon style follows the zoom rule: numbered at 18 or above, spot below.
            if (mBaiduMap.getMapStatus().zoom >= 18) {
                bitmapDescriptor = getBitmapDescriptor(holeInfo);
            } else {
                bitmapDescriptor = getBitmapDescriptorSpot(holeInfo);
            }
            marker.setIcon(bitmapDescriptor);

            refreshPolyline();
        } else {

            // Outside multi mode the tap opens the detail dialog and drops a pin at zIndex 11,
            // anchored at its bottom so it points at the hole. The pin is removed when the dialog
            // is dismissed.
            selectMarker = marker;
            HoleMapDialogFragment holeMapDialogFragment = new HoleMapDialogFragment();
            holeMapDialogFragment.showDialog(this, holeInfo).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (selectedMarker != null) {
                        selectedMarker.remove();
                    }
                }
            }).setOnClickListener(this);

            selectedMarker = (Marker) mBaiduMap.addOverlay(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.selected_marker)
                    ).zIndex(11).anchor(0.5f, 1f).position(marker.getPosition())
                    .animateType(MarkerOptions.MarkerAnimateType.grow));

        }

        // Returning false in both modes leaves the tap unconsumed.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时必须调用mMapView. onResume ()
        mMapview.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时必须调用mMapView. onPause ()
        mMapview.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels pending requests that were tagged with this activity, so their callbacks don't
        // touch the destroyed views.
        OkUtil.getInstance().cancelTag(this);

        // Only the cached spot descriptors are recycled here; numbered-marker descriptors are not
        // cached.
        for (BitmapDescriptor bitmapDescriptor : bitmapDescriptorMap.values()) {
            bitmapDescriptor.recycle();
        }
        bitmapDescriptorMap.clear();

        mBaiduMap.clear();
        mBaiduMap.setMyLocationEnabled(false);
        //在activity执行onDestroy时必须调用mMapView.onDestroy()
        mMapview.onDestroy();
    }

    /**
     * Applies one location fix: it feeds the location layer, zooms to 19 and stops the locator, so
     * each press of the location button gives a single fix. Zoom 19 crosses the 18 threshold, so
     * numbered markers replace the spots.
     */
    @Override
    public void myLocation(BDLocation bdLocation) {

        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(bdLocation.getRadius())
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(bdLocation.getDirection()).latitude(bdLocation.getLatitude())
                .longitude(bdLocation.getLongitude()).build();
        // 设置定位数据, 只有先允许定位图层后设置数据才会生效，参见 setMyLocationEnabled(boolean)
        mBaiduMap.setMyLocationData(locData);

        MapStatusUpdate mapstatusupdate = MapStatusUpdateFactory.zoomTo(19f);
        mBaiduMap.animateMapStatus(mapstatusupdate);

        bdLocationUtil.stop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Asks for location permission on every start; the granted callback is empty, and locating
        // starts only from the location button.
        checkPermissionLocation(new CheckPermListener() {
            @Override
            public void superPermission() {

            }
        });

    }


    @Override
    protected void onStop() {
        super.onStop();
        // Stops any location request still running when the activity leaves the screen.
        bdLocationUtil.stop();
    }

    /**
     * Rebuilt on every invalidation. Multi mode shows the OK action and a cancel icon for Home; 0
     * restores the default Home indicator.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        LogUtil.e("onPrepareOptionsMenu");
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
        int itemId = item.getItemId();
        // Home leaves multi mode when it is on and closes the screen otherwise. The method returns
        // true for every item.
        if (itemId == android.R.id.home) {
            if (isMultiple) {
                closeMultipleMap();
            } else {
                finish();
            }
        }
        if (itemId == R.id.action_ok) {
            onClickOK();
        }
        return true;
    }

    /**
     * Comparison needs at least two selected holes. The selection is sent as JSON under "holeList"
     * to the comparison screen.
     */
    private void onClickOK() {
        if (selectedList.size() < 2) {
            ToastUtil.showShort("至少选择两个钻孔");
            return;
        }

        String holeListStr = GsonHolder.toJson(selectedList);
        Bundle bundle = new Bundle();
        bundle.putString("holeList", holeListStr);
        ViewUtility.NavigateActivity(this, HoleContrastActivity.class, bundle);
    }

    /**
     * Handles the three dialog buttons. The record button opens the static-exploration record list
     * for static holes and the normal record list for all others.
     */
    @Override
    public void onClick(HoleInfo holeInfo, View v) {
        switch (v.getId()) {
            case R.id.barChartBtn:

                RecordBarActivity.actionStart(this, holeInfo);

                break;

            case R.id.recordBtn:
                if (holeInfo.isStaticHole()) {
                    StaticRecordListActivity.actionStart(this, project, holeInfo, false);
                } else {
                    RecordListActivity.actionStart(this, project, holeInfo, false);
                }

                break;

            case R.id.holeContrastBtn:
                openMultipleMap(holeInfo);
                break;
        }
    }

    /**
     * Redraws the red dashed line through the selected holes in selection order, or only clears it
     * when fewer than two are selected. Coordinates follow getLatLng's rules, except that the
     * design fallback requires latitude and longitude both above zero. Holes that have a zero
     * coordinate are skipped.
     */
    private void refreshPolyline() {

        clearPolyline();

        if (selectedList.size() < 2) {
            return;
        }

        List<LatLng> latLngList = new ArrayList<>();

        for (HoleInfo holeInfo : selectedList) {
            double lat = 0, lng = 0;
            if (isRealPoistion) {
                if (!TextUtils.isEmpty(holeInfo.getBaiduX()) && !TextUtils.isEmpty(holeInfo.getBaiduY())) {
                    lat = Double.parseDouble(holeInfo.getBaiduY());
                    lng = Double.parseDouble(holeInfo.getBaiduX());
                }
            } else {
                if (!TextUtils.isEmpty(holeInfo.getDesignX()) && !TextUtils.isEmpty(holeInfo.getDesignY())) {
                    lat = Double.parseDouble(holeInfo.getDesignY());
                    lng = Double.parseDouble(holeInfo.getDesignX());
                } else {
                    if (holeInfo.getLatitude() > 0 && holeInfo.getLongitude() > 0) {
                        lat = holeInfo.getLatitude();
                        lng = holeInfo.getLongitude();
                    }
                }
            }

            if (lat == 0 || lng == 0)
                continue;
            latLngList.add(new LatLng(lat, lng));
        }

        PolylineOptions polylineOptions = new PolylineOptions().width(3).zIndex(11)
                .dottedLine(true)
                .color(0xffff0000).points(latLngList);
        polyline = (Polyline) mBaiduMap.addOverlay(polylineOptions);
    }

    /**
     * Removes the selection line and resets the field, so refreshPolyline never removes a line
     * twice.
     */
    private void clearPolyline() {

        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
    }

    /**
     * Enters multi-select mode from the dialog's compare button. It rebuilds the menu, shows the
     * chip row and hides the filter button. When a marker was tapped, its hole becomes the first
     * selection and the marker gets the selected icon.
     */
    private void openMultipleMap(HoleInfo holeInfo) {
        isMultiple = true;
        supportInvalidateOptionsMenu();
        selectLl.setVisibility(View.VISIBLE);
        screenBtn.setVisibility(View.GONE);

        setBarTitle("选择钻孔");

        // selectMarker is null only if no hole marker has been tapped since the activity started.
        if (selectMarker != null) {

            addSelectLL(holeInfo);
            selectedList.add(holeInfo);

            BitmapDescriptor bitmapDescriptor;
            if (mBaiduMap.getMapStatus().zoom >= 18) {
                bitmapDescriptor = getBitmapDescriptor(holeInfo);
            } else {
                bitmapDescriptor = getBitmapDescriptorSpot(holeInfo);
            }
            selectMarker.setIcon(bitmapDescriptor);
        }
    }

    /**
     * Leaves multi mode and undoes every selection. The list is copied and cleared before the
     * markers are restyled. Clearing first means each icon is built unselected. The copy also
     * keeps removeMapMarker's own removal from changing the list being looped over.
     */
    private void closeMultipleMap() {
        isMultiple = false;
        supportInvalidateOptionsMenu();
        selectLl.setVisibility(View.GONE);
        screenBtn.setVisibility(View.VISIBLE);
        setBarTitle("勘探点分布");

        selectFlex.removeAllViews();

        List<HoleInfo> holeInfoList = new ArrayList<>(selectedList);
        selectedList.clear();

        for (HoleInfo holeInfo : holeInfoList) {
            removeMapMarker(holeInfo);
        }
        holeInfoList.clear();

        clearPolyline();
    }

    //移除项
    private void removeSelectLL(HoleInfo holeInfo) {
        for (int i = 0; i < selectFlex.getChildCount(); i++) {
            View itemLL = selectFlex.getChildAt(i);
            String staffName = itemLL.getContentDescription().toString();
            if (staffName.equals(holeInfo.getHoleID())) {
                selectFlex.removeViewAt(i);
                break;
            }
        }
    }

    //添加到已选布局
    private void addSelectLL(final HoleInfo holeInfo) {
        final TextView tv = createNewFlexItemTextView(holeInfo);
        selectFlex.addView(tv);
    }

    /**
     * The chip shows the hole number and stores the hole ID as its content description, which
     * removeSelectLL matches on. It uses 6 dp side margins and a 10 dp top margin. Tapping it
     * removes the chip and deselects the hole.
     */
    private TextView createNewFlexItemTextView(final HoleInfo holeInfo) {
        final TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setText(holeInfo.getHoleNo());
        tv.setContentDescription(holeInfo.getHoleID());
        tv.setTextSize(12);
        tv.setTextColor(Color.WHITE);
        tv.setBackgroundResource(R.drawable.selected_person_bg);

        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT);

        int dpToPixel = Common.dpToPixel(this, 6);
        int topPx = Common.dpToPixel(this, 10);
        layoutParams.setMargins(dpToPixel, topPx, dpToPixel, 0);
        tv.setLayoutParams(layoutParams);

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFlex.removeView(tv);
                removeMapMarker(holeInfo);
            }
        });
        return tv;
    }

    /**
     * Deselects a hole and restores its plain icons. The hole is removed from selectedList first
     * so the icon builders see it as unselected. The first numbered marker and the first spot
     * marker whose stored HoleInfo equals the hole are updated, and then the line is redrawn.
     */
    private void removeMapMarker(HoleInfo holeInfo) {
        selectedList.remove(holeInfo);

        for (Marker marker : markerList) {
            Bundle extraInfo = marker.getExtraInfo();
            HoleInfo holeInfo1 = (HoleInfo) extraInfo.getSerializable("holeInfo");
            if (holeInfo1 != null && holeInfo1.equals(holeInfo)) {
                BitmapDescriptor bitmapDescriptor = getBitmapDescriptor(holeInfo);
                marker.setIcon(bitmapDescriptor);
                break;
            }
        }

        for (Marker marker : allMarkerList) {
            Bundle extraInfo = marker.getExtraInfo();
            HoleInfo holeInfo1 = (HoleInfo) extraInfo.getSerializable("holeInfo");
            if (holeInfo1 != null && holeInfo1.equals(holeInfo)) {
                BitmapDescriptor bitmapDescriptor = getBitmapDescriptorSpot(holeInfo);
                marker.setIcon(bitmapDescriptor);
                break;
            }
        }
        refreshPolyline();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back leaves multi mode first, and only finishes the screen when multi mode is off; the
        // key is reported as not handled in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isMultiple) {
                closeMultipleMap();
                return false;
            } else {
                finish();
                return false;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        onMapClickInfo(latLng);
    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {
        onMapClickInfo(mapPoi.getPosition());
    }

    /**
     * Only one tool button can be selected at a time, so at most one branch runs. With no tool
     * active, clicks do nothing.
     */
    private void onMapClickInfo(LatLng latLng) {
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

    /**
     * Numbers the sign labels from 1. It is increased for each sign and is not reset by
     * clearSignMarker.
     */
    int tagNo = 1;

    /**
     * Places a red pin with a numbered label window 80 px above it. Tapping the label removes that
     * pin and hides the window, but both stay in the lists until clearSignMarker.
     */
    public void addSignMarker(LatLng latLng) {
        View view = View.inflate(this, R.layout.layout_map_sign, null);
        TextView tv = view.findViewById(R.id.text);
        tv.setText("标记" + tagNo);
        BitmapDescriptor fromAsset = BitmapDescriptorFactory
                .fromResource(R.mipmap.red_marker);
        final Marker marker = (Marker) mBaiduMap.addOverlay(new MarkerOptions().position(latLng)
                .animateType(MarkerOptions.MarkerAnimateType.grow)
                .anchor(0.5f, 1).zIndex(10).icon(fromAsset));
        signMarkers.add(marker);

        //创建InfoWindow展示的view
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

    /**
     * Removes every sign pin and hides every sign label, then empties both lists.
     */
    public void clearSignMarker() {
        if (signMarkers != null) {
            for (int i = 0; i < signMarkers.size(); i++) {
                signMarkers.get(i).remove();
            }
            signMarkers.clear();
        }
        if (infoWindowList != null) {
            for (InfoWindow window : infoWindowList) {
                mBaiduMap.hideInfoWindow(window);
            }
            infoWindowList.clear();
        }
    }

    /**
     * Shows the running measurement at the newest point. Area uses AreaUtil over all points,
     * labelled in ㎡, and switches to dividing by 1,000,000 with a k㎡ label once it reaches 10000.
     * Distance sums the consecutive segments; for example, segments of 600 m and 700 m give 1300,
     * which is shown as div(1300, 1000, 2) with a km suffix.
     */
    public void showInfoWindow(LatLng latLng, final boolean isArea) {
        String label;
        if (isArea) {
            double area = AreaUtil.calculateArea(distanceLatlngs);
            label = area + "㎡";
            if (area >= 10000) {
                label = FormulaUtil.div(area, 1000000, 2) + "k㎡";
            }

        } else {
            LatLng prePoint = null;
            double distance = 0.0;

            for (LatLng latLng1 : distanceLatlngs) {
                if (prePoint != null) {
                    distance += DistanceUtil.getDistance(prePoint, latLng1);
                }

                prePoint = latLng1;
            }
            label = FormulaUtil.div(distance, 1, 2) + "m";
            if (distance >= 1000) {
                label = FormulaUtil.div(distance, 1000, 2) + "km";
            }
        }

        View view = View.inflate(this, R.layout.layout_infowindow_bg, null);
        TextView tv = view.findViewById(R.id.title);
        tv.setText(label);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击撤销最后一个点
                distanceLatlngs.remove(distanceLatlngs.size() - 1);
                // After the undo the matching shape is redrawn, and the label moves to the new
                // last point or is hidden when no points remain.
                if (isArea) {
                    refreshAreaPolygon();
                } else {
                    refreshDistancePolyline();
                }

                if (!distanceLatlngs.isEmpty()) {
                    showInfoWindow(distanceLatlngs.get(distanceLatlngs.size() - 1), isArea);
                } else {
                    if (mToolWindow != null) mBaiduMap.hideInfoWindow(mToolWindow);
                }

            }
        });
        // The label sits directly on the point with a zero y offset.
        mToolWindow = new InfoWindow(view, latLng, 0);
        mBaiduMap.showInfoWindow(mToolWindow);
    }

    /**
     * Redraws the black distance path through every clicked point, and draws nothing until there
     * are two points.
     */
    private void refreshDistancePolyline() {
        if (this.distancePolyline != null) {
            this.distancePolyline.remove();
            this.distancePolyline = null;
        }
        if (distanceLatlngs.size() < 2) {
            return;
        }

        PolylineOptions polylineOptions = new PolylineOptions().width(6).zIndex(11)
                .color(0xff000000).points(distanceLatlngs);
        distancePolyline = (Polyline) mBaiduMap.addOverlay(polylineOptions);
    }


    /**
     * Area drawing by point count: none below 2, a single black edge at exactly 2, and a
     * transparent-filled polygon with a 6 px black stroke from 3 points on. Both earlier shapes
     * are removed first so that only one outline is shown.
     */
    private void refreshAreaPolygon() {
        if (this.areaPolygon != null) {
            this.areaPolygon.remove();
            this.areaPolygon = null;
        }
        if (this.distancePolyline != null) {
            this.distancePolyline.remove();
            this.distancePolyline = null;
        }

        if (distanceLatlngs.size() < 2) {
            return;
        }

        if (distanceLatlngs.size() < 3) {
            PolylineOptions polylineOptions = new PolylineOptions().width(6).zIndex(11)
                    .color(0xff000000).points(distanceLatlngs);
            distancePolyline = (Polyline) mBaiduMap.addOverlay(polylineOptions);
            return;
        }

        PolygonOptions polygonOptions = new PolygonOptions().
                stroke(new Stroke(6, 0xff000000)).
                zIndex(11).
                fillColor(0x00000000)
                .points(distanceLatlngs);
        areaPolygon = (Polygon) mBaiduMap.addOverlay(polygonOptions);
    }

    /**
     * Removes both measuring shapes, forgets all clicked points and hides the measurement label;
     * the tool buttons call this whenever the active tool changes.
     */
    private void resetTool() {
        if (this.distancePolyline != null) {
            this.distancePolyline.remove();
            this.distancePolyline = null;
        }
        if (this.areaPolygon != null) {
            this.areaPolygon.remove();
            this.areaPolygon = null;
        }
        distanceLatlngs.clear();
        if (mToolWindow != null) mBaiduMap.hideInfoWindow(mToolWindow);
    }

    //显示InfoWindow
    private void showInfoWindow(String str, LatLng latLng) {
        //创建InfoWindow展示的view
        TextView location = new TextView(getApplicationContext());
        location.setBackgroundResource(R.mipmap.infowindow_bg);
        location.setText(str + "\n" +
                latLng.longitude + "," + latLng.latitude);
        location.setTextColor(Color.BLACK);
        InfoWindow mInfoWindow = new InfoWindow(location, latLng, -48);
        mBaiduMap.showInfoWindow(mInfoWindow);
    }


}
