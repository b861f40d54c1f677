/*
 * Shows a project's boreholes as markers on an osmdroid-based map, with status and position
 * filters, a multi-hole comparison selection, distance and area measuring, numbered sign markers
 * and a jump to the device position. onCreate binds views and listeners, starts loadHoles, which
 * merges the server list with locally stored unuploaded holes, and sets up the location overlay.
 * Every change to the hole list, the filters or the selection goes through refreshHoles, which
 * builds markers on a worker thread and swaps them onto the map on the main thread. Marker icons
 * come from getHoleBitmap's cache. The measuring and sign tools share one lazily created touch
 * overlay, routed by the selected state of three toggle buttons.
 */
package com.renmevo.yunkan.ui.hole;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.UserSession;
import com.renmevo.yunkan.api.ApiUrls;
import com.renmevo.yunkan.callback.HttpCallback;
import com.renmevo.yunkan.callback.PermissionCallback;
import com.renmevo.yunkan.db.HoleInfoDao;
import com.renmevo.yunkan.http.HttpClient;
import com.renmevo.yunkan.util.ActivityNavigator;
import com.renmevo.yunkan.util.BitmapUtils;
import com.renmevo.yunkan.util.ClickUtils;
import com.renmevo.yunkan.util.ConvertUtils;
import com.renmevo.yunkan.util.CoordinateUtils;
import com.renmevo.yunkan.util.JsonUtils;
import com.renmevo.yunkan.util.LogUtils;
import com.renmevo.yunkan.util.NumberFormatUtils;
import com.renmevo.yunkan.util.ToastUtils;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.hole.model.HoleState;
import com.renmevo.yunkan.ui.hole.model.MapDrawState;
import com.renmevo.yunkan.ui.record.RecordListActivity;
import com.renmevo.yunkan.ui.staticexploration.StaticRecordListActivity;
import com.renmevo.yunkan.view.MyTianDiTuMapView;
import com.google.android.flexbox.FlexboxLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import mapkit.events.MapTouchOverlay;
import mapkit.events.receiver.MapTouchReceiver;

import okhttp3.Call;
import okhttp3.Response;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.PolyOverlayWithIW;
import org.osmdroid.views.overlay.Polygon;
import org.osmdroid.views.overlay.Polyline;
import org.osmdroid.views.overlay.infowindow.InfoWindow;
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;

public class HoleListTianDiTuMapActivity extends BackActivity
        implements HoleMapDialogFragment.OnClickListener<HoleInfo> {


    /**
     * Hole type names. A hole's position in this list becomes the suffix of its icon asset:
     * "取水试样钻孔" is index 2 and selects an asset ending in "_2.png", and an unknown name falls back
     * to index 0.
     */
    final List<String> holeCodeNames = Arrays.asList("鉴别孔", "取土试样钻孔", "取水试样钻孔", "取土、取水试样钻孔",
            "标准贯入试验孔", "取土标贯钻孔", "静力触探试验孔", "圆锥动力触探试验孔", "取土、取水标贯钻孔");
    @BindView(R.id.mMapview)
    MyTianDiTuMapView mMapview;
    @BindView(R.id.drawerLayout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.right_drawer_layout)
    LinearLayout rightDrawerLayout;
    Project project;
    @BindView(R.id.select_ll)
    LinearLayout selectLl;
    @BindView(R.id.select_flex)
    FlexboxLayout selectFlex;
    /**
     * Holes fetched from the server, followed by local unuploaded ones. The list is replaced
     * wholesale on each successful load and read by the refresh worker thread.
     */
    List<HoleInfo> holeInfos = new ArrayList<>();
    /**
     * Hole markers currently on the map; only clearHoleMarkers and the main-thread part of
     * refreshHoles change it.
     */
    List<Marker> holeMarkers = new ArrayList<>();
    /**
     * Chooses real coordinates (true) or design coordinates (false) in getHoleGeoPoint; re-read
     * from the position radio buttons on every status or position click.
     */
    boolean useRealPosition = true;
    @BindView(R.id.cb_hole_status_all)
    CheckBox cbHoleStatusAll;
    @BindView(R.id.cb_hole_status_un_opened)
    CheckBox cbHoleStatusUnOpened;
    @BindView(R.id.cb_hole_status_opened)
    CheckBox cbHoleStatusOpened;
    @BindView(R.id.cb_hole_status_on_going)
    CheckBox cbHoleStatusOnGoing;
    @BindView(R.id.cb_hole_status_sealed)
    CheckBox cbHoleStatusSealed;
    @BindView(R.id.cb_hole_status_ended)
    CheckBox cbHoleStatusEnded;
    @BindView(R.id.cb_hole_status_stop)
    CheckBox cbHoleStatusStop;
    @BindView(R.id.hole_position)
    RadioGroup holePosition;
    @BindView(R.id.rb_discribe_poistion)
    RadioButton rbDescPoistion;
    /**
     * When true, refreshHoles shows every hole regardless of statusFilter.
     */
    boolean allStatusSelected = true;
    /**
     * Comma-terminated list of checked state labels, matched by refreshHoles with String.contains;
     * reset to "全部" whenever the All box is clicked.
     */
    String statusFilter = "全部";

    @BindView(R.id.distanceBtn)
    Button distanceBtn;
    @BindView(R.id.areaBtn)
    Button areaBtn;
    @BindView(R.id.signBtn)
    Button signBtn;
    @BindView(R.id.screenBtn)
    ImageButton screenBtn;
    @BindView(R.id.rbRealPoistion)
    RadioButton rbRealPoistion;

    @BindView(R.id.layout_hole_search)
    LinearLayout layoutHoleSearch;
    /**
     * Holes picked in select mode, in pick order. They are passed as JSON to the comparison screen
     * and decide which icons get the highlighted variant.
     */
    private List<HoleInfo> selectedHoles = new ArrayList<>();
    /**
     * Icon bitmaps keyed by asset path, with "_s" appended for the selected variant, so each
     * state, type and selection combination is built once per activity.
     */
    private HashMap<String, Bitmap> bitmapCache = new HashMap<>();
    private GpsMyLocationProvider locationProvider;
    private MyLocationNewOverlay locationOverlay;
    private Bitmap arrowBitmap;
    private Bitmap arrowShadowBitmap;

    /**
     * Pin shown over the hole whose dialog is open; removed when the dialog closes or when the
     * hole is added to the selection.
     */
    Marker selectedMarker;
    /**
     * Kept in step with signBubbles by addSignMarker, so clearSignMarkers can take markers and
     * bubbles off the map together.
     */
    List<Marker> signMarkers = new ArrayList<>();
    List<InfoWindow> signBubbles = new ArrayList<>();
    private PolyOverlayWithIW drawOverlay;
    /**
     * Created once by addTouchOverlay and reused; it is attached only while a measure or sign tool
     * is on.
     */
    MapTouchOverlay touchOverlay;
    /**
     * Select mode swaps the menu, hides the filter button, makes the tool buttons ignore taps and
     * turns hole taps into selection toggles.
     */
    boolean selectMode;
    /**
     * Which shape onDrawPoint builds; only the distance and area buttons set it.
     */
    private MapDrawState drawState = MapDrawState.NORMAL;
    /**
     * Gates drawing from finger moves in the touch receiver; taps add points regardless of this
     * flag.
     */
    private boolean drawEnabled = false;
    /// 绘制中的点
    private List<GeoPoint> drawPoints = new ArrayList<>();
    /// 测量气泡
    InfoWindow measureBubble;

    /**
     * Shared handler for every status check box and both position radio buttons. It rebuilds
     * statusFilter, keeps the All box consistent with the six state boxes and redraws. Example:
     * with only Opened and Sealed checked, the filter becomes "已开孔,已封孔," and All is cleared, so
     * only holes in those two states are kept. Unchecking All unchecks all six boxes and leaves
     * the filter at "全部", which matches none of the state labels, so no hole passes.
     */
    private View.OnClickListener statusClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            statusFilter = "全部";
            // Clicking All copies its new checked state onto each of the six state boxes.
            if (v.getId() == R.id.cb_hole_status_all) {
                //点击了 全部
                cbHoleStatusUnOpened.setChecked(((CheckBox) v).isChecked());
                cbHoleStatusOpened.setChecked(((CheckBox) v).isChecked());
                cbHoleStatusOnGoing.setChecked(((CheckBox) v).isChecked());
                cbHoleStatusSealed.setChecked(((CheckBox) v).isChecked());
                cbHoleStatusEnded.setChecked(((CheckBox) v).isChecked());
                cbHoleStatusStop.setChecked(((CheckBox) v).isChecked());
            } else {
                statusFilter = "";
                //点击的是其它 更新全部状态
                if (cbHoleStatusUnOpened.isChecked()) {
                    statusFilter += "未开孔,";
                }
                if (cbHoleStatusOpened.isChecked()) {
                    statusFilter += "已开孔,";
                }
                if (cbHoleStatusOnGoing.isChecked()) {
                    statusFilter += "进行中,";
                }
                if (cbHoleStatusSealed.isChecked()) {
                    statusFilter += "已封孔,";
                }
                if (cbHoleStatusEnded.isChecked()) {
                    statusFilter += "已终孔,";
                }
                if (cbHoleStatusStop.isChecked()) {
                    statusFilter += "无法施工,";
                }
                // Checking the last unchecked state box turns All back on.
                if (cbHoleStatusUnOpened.isChecked() &&
                        cbHoleStatusOpened.isChecked() &&
                        cbHoleStatusOnGoing.isChecked() &&
                        cbHoleStatusSealed.isChecked() &&
                        cbHoleStatusEnded.isChecked() &&
                        cbHoleStatusStop.isChecked()) {
                    cbHoleStatusAll.setChecked(true);
                }
            }
            allStatusSelected = cbHoleStatusAll.isChecked();
            // If any state box is unchecked, All is left unchecked.
            if (cbHoleStatusAll.isChecked() &&
                    cbHoleStatusUnOpened.isChecked() &&
                    cbHoleStatusOpened.isChecked() &&
                    cbHoleStatusOnGoing.isChecked() &&
                    cbHoleStatusSealed.isChecked() &&
                    cbHoleStatusEnded.isChecked() &&
                    cbHoleStatusStop.isChecked()) {

            } else {
                cbHoleStatusAll.setChecked(false);
            }
            // The position radios share this listener, so switching between real and design
            // positions also redraws the markers.
            useRealPosition = rbRealPoistion.isChecked();
            refreshHoles();

        }
    };

    /**
     * Requires at least two picked holes. The list is serialized to JSON under the key "holeList"
     * for the comparison screen.
     */
    private void openContrast() {
        if (selectedHoles.size() < 2) {
            ToastUtils.show("至少选择两个钻孔");
            return;
        }
        String str = JsonUtils.toJson(selectedHoles);
        Bundle data = new Bundle();
        data.putString("holeList", str);
        ActivityNavigator.navigate(this, HoleContrastActivity.class, data);

    }

    /**
     * Reads from the local database this project's holes that are not yet uploaded.
     */
    private List<HoleInfo> queryUnuploadedHoles() {
        HoleInfoDao holeInfoDao = new HoleInfoDao(this);
        return holeInfoDao.getHoleListByProjectIDNotUpload(project);
    }

    /**
     * Requests the project's hole list for the current user. On success each server hole is
     * flagged as uploaded, local unuploaded holes are appended and the markers are rebuilt. The
     * request is tagged with this activity so onDestroy can cancel it.
     */
    private void loadHoles() {
        String holeUrl = String.format(ApiUrls.PROJECT_HOLE_LIST, project.getProjectID(), UserSession.getUserId());
        final HttpCallback callback = new HttpCallback(this) {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                holeInfos = JsonUtils.parseList(result, HoleInfo.class);
                for (HoleInfo info : holeInfos) {
                    info.setUplaod(true);
                }
                holeInfos.addAll(queryUnuploadedHoles());
                refreshHoles();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtils.dismiss();
            }

        };
        HttpClient.getInstance().get(holeUrl, this, callback);
    }

    /**
     * Registers zoom and multi-touch handling and a my-location overlay drawn with a direction
     * arrow. The hotspot is the arrow bitmap's centre: a 48×48 bitmap puts it at (24, 24), so the
     * arrow sits centred on the fix.
     */
    private void initMap() {
        mMapview.initZoomControls();
        mMapview.initMultiTouch();
        // 我的位置
        this.locationProvider = new GpsMyLocationProvider(this);
        this.locationOverlay = new MyLocationNewOverlay(this.locationProvider, this.mMapview);
        arrowBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_direction);
        arrowShadowBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_direction_shadow);
        this.locationOverlay.setDirectionArrow(arrowBitmap, arrowShadowBitmap);
        this.locationOverlay.setPersonHotspot(arrowBitmap.getWidth() / 2.0F, arrowBitmap.getHeight() / 2.0F);
        this.locationOverlay.enableMyLocation();
        this.mMapview.getOverlayManager().add(this.locationOverlay);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_hole_list_matp);
        ButterKnife.bind(this);
        setTitleResource(R.string.hole_mapTitle);
        // The starting intent must carry a Project under "project"; without extras, requireNonNull
        // throws.
        project = (Project) Objects.requireNonNull(getIntent().getExtras()).getSerializable("project");
        bindListeners();
        loadHoles();
        initMap();
    }

    /**
     * Cancels this activity's pending requests and takes the hole markers, the measurement, the
     * hover pin and the sign markers off the map.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpClient.getInstance().cancel(this);
        clearHoleMarkers();
        clearMeasure();
        removeHoverMarker();
        clearSignMarkers();
    }

    private void bindListeners() {
        // Keeps the filter drawer from opening by swipe; it opens only through the filter button.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        cbHoleStatusAll.setOnClickListener(statusClickListener);
        cbHoleStatusUnOpened.setOnClickListener(statusClickListener);
        cbHoleStatusOpened.setOnClickListener(statusClickListener);
        cbHoleStatusOnGoing.setOnClickListener(statusClickListener);
        cbHoleStatusSealed.setOnClickListener(statusClickListener);
        cbHoleStatusEnded.setOnClickListener(statusClickListener);
        cbHoleStatusStop.setOnClickListener(statusClickListener);
        rbRealPoistion.setOnClickListener(statusClickListener);
        rbDescPoistion.setOnClickListener(statusClickListener);
    }

    /**
     * Back leaves select mode instead of closing the screen; a second press then finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (selectMode) {
                exitSelectMode();
                return false;
            }
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reverses enterSelectMode. It restores the menu, title and filter button, drops the tags and
     * picked holes, and redraws so the selected icons revert.
     */
    private void exitSelectMode() {
        selectMode = false;
        supportInvalidateOptionsMenu();
        selectLl.setVisibility(View.GONE);
        screenBtn.setVisibility(View.VISIBLE);
        setTitleText("勘探点分布");
        selectFlex.removeAllViews();
        selectedHoles.clear();
        refreshHoles();
    }


    /**
     * Runs after supportInvalidateOptionsMenu. The menu is rebuilt from scratch each time, so the
     * selection menu and the back-arrow indicator appear only in select mode.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        LogUtils.d("onPrepareOptionsMenu");
        menu.clear();
        if (selectMode) {
            getMenuInflater().inflate(R.menu.menu_hole_select, menu);
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_back);
        } else {
            getSupportActionBar().setHomeAsUpIndicator(0);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Home exits select mode or closes the screen, and the comparison action opens the comparison
     * screen. Every item is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                if (selectMode) {
                    exitSelectMode();
                } else {
                    finish();
                }
                break;

        }
        if (itemId == R.id.action_contrast) {
            openContrast();
        }
        return true;
    }

    /**
     * Handles the three tool toggles, the location button and the filter button. All of them are
     * ignored in select mode and on rapid repeat taps. The three toggles exclude each other;
     * distance and area set drawState, and sign does not.
     */
    @OnClick({R.id.areaBtn, R.id.distanceBtn, R.id.signBtn, R.id.screenBtn, R.id.mapLocationBtn})
    public void onViewClicked(View view) {
        if (selectMode)
            return;
        /// 防双击
        if (!ClickUtils.isNotFastClick())
            return;
        switch (view.getId()) {
            case R.id.distanceBtn: {
                addTouchOverlay();
                distanceBtn.setSelected(!distanceBtn.isSelected());
                areaBtn.setSelected(false);
                signBtn.setSelected(false);
                drawState = distanceBtn.isSelected() ? MapDrawState.DRAW_POLYLINE : MapDrawState.NORMAL;
            }
            break;
            case R.id.areaBtn: {
                addTouchOverlay();
                areaBtn.setSelected(!areaBtn.isSelected());
                distanceBtn.setSelected(false);
                signBtn.setSelected(false);
                drawState = areaBtn.isSelected() ? MapDrawState.DRAW_POLYGON : MapDrawState.NORMAL;
            }
            break;
            case R.id.signBtn: {
                addTouchOverlay();
                signBtn.setSelected(!signBtn.isSelected());
                distanceBtn.setSelected(false);
                areaBtn.setSelected(false);
            }
            break;
            //我的位置
            case R.id.mapLocationBtn: {
                locateMyPosition();
            }
            break;
            case R.id.screenBtn: {
                this.layoutHoleSearch.setVisibility(View.VISIBLE);
                if (!mDrawerLayout.isDrawerOpen(5)) {
                    mDrawerLayout.openDrawer(5);
                }
            }
            break;
        }
        // With no tool on, the touch overlay is detached.
        if (!distanceBtn.isSelected() && !areaBtn.isSelected() && !signBtn.isSelected()) {
            removeTouchOverlay();
        }
        // Turning off the sign tool, or switching to another tool, removes all sign markers.
        if (!signBtn.isSelected()) {
            clearSignMarkers();
        }
        // Tapping distance or area always starts a new measurement, and leaving both off discards
        // the current one. Example: switching from area to distance clears the polygon, so the new
        // line does not reuse its points.
        if (view.getId() == R.id.distanceBtn || view.getId() == R.id.areaBtn
                || (!distanceBtn.isSelected() && !areaBtn.isSelected())) {
            clearMeasure();
        }
    }


    /**
     * Does nothing when the overlay was never created or is already detached.
     */
    private void removeTouchOverlay() {
        if (touchOverlay == null)
            return;
        if (mMapview.getOverlays().contains(touchOverlay)) {
            mMapview.getOverlays().remove(touchOverlay);
        }
    }

    /**
     * Starts a separate one-shot provider. On its first fix it sets zoom 20, animates to the fix
     * over 500 ms and stops itself. The locationProvider check only requires that initMap has run.
     */
    private void locateMyPosition() {
        if (locationProvider != null) {
            final GpsMyLocationProvider fixProvider = new GpsMyLocationProvider(this);
            fixProvider.startLocationProvider((location, s) -> {
                mMapview.getController().setZoom(20.0);

                GeoPoint curPoint = new GeoPoint(location.getLatitude(), location.getLongitude());
                mMapview.getController().animateTo(curPoint, mMapview.getZoomLevelDouble(), 500L);
                fixProvider.stopLocationProvider();
            });
        }
    }

    /**
     * Adds every marker in holeMarkers to the overlays; callers clear the old markers first.
     */
    private void addHoleMarkers() {
        for (int i = 0; i < holeMarkers.size(); i++) {
            final Marker marker = holeMarkers.get(i);
            mMapview.getOverlays().add(marker);
        }
    }

    /**
     * Shows a loading indicator, clears the current markers and filters holes on a background
     * thread. A hole is skipped when its state fails the filter, its ID is empty, or it has no
     * position or lies outside China. The finished list is posted to the main looper, where old
     * markers are cleared again before the new ones are added.
     */
    private void refreshHoles() {
        showLoading(true, "数据加载中...");
        clearHoleMarkers();
        new Thread() {
            @Override
            public void run() {
                final List<Marker> markers = new ArrayList<>();
                for (HoleInfo info : holeInfos) {

                    if (!statusFilter.contains(info.getHoleState()) && !allStatusSelected) {
                        continue;
                    }

                    if (TextUtils.isEmpty(info.getHoleID())) {
                        continue;
                    }
                    GeoPoint geoPoint = getHoleGeoPoint(info);
                    // getHoleGeoPoint returns null when either coordinate is 0, so those holes get
                    // no marker.
                    if (geoPoint == null || !ConvertUtils.isInChina(geoPoint.getLatitude(), geoPoint.getLongitude()))
                        continue;
                    Marker marker = createHoleMarker(geoPoint, info);
                    markers.add(marker);
                }
                new Handler(Looper.getMainLooper())
                        .post(new Runnable() {
                            @Override
                            public void run() {
                                // Each refresh starts its own thread, so several can overlap.
                                // Clearing again here removes markers that another refresh added
                                // in the meantime.
                                clearHoleMarkers();
                                holeMarkers.addAll(markers);
                                addHoleMarkers();
                                mMapview.invalidate();
                                showLoading(false, "数据加载中...");
                            }
                        });
            }
        }.start();
    }

    /**
     * Creates the touch overlay once and attaches it if absent. Taps go to the active tool:
     * distance and area add a drawing point, and sign drops a numbered marker.
     */
    private void addTouchOverlay() {


        if (touchOverlay == null) {
            MapTouchReceiver receiver = new MapTouchReceiver() {
                @Override
                public boolean onPointMoved(GeoPoint p, GeoPoint gp) {

                    if (drawEnabled) {
                        onDrawPoint(gp);
                    }

                    // The return value reports whether the move was used for drawing.
                    return drawEnabled;
                }

                @Override
                public boolean onTap(GeoPoint p) {
                    if (distanceBtn.isSelected()) {
                        onDrawPoint(p);
                    } else if (areaBtn.isSelected()) {
                        onDrawPoint(p);
                    } else if (signBtn.isSelected()) {
                        addSignMarker(p);
                    }
                    return false;
                }

                @Override
                public boolean onLongPress(GeoPoint p) {
                    return false;
                }
            };
            touchOverlay = new MapTouchOverlay(receiver);
        }
        if (!mMapview.getOverlays().contains(touchOverlay))
            mMapview.getOverlays().add(touchOverlay);
    }

    /**
     * Detaches and forgets every hole marker; used before each rebuild and on destroy.
     */
    private void clearHoleMarkers() {
        for (int i = 0; i < holeMarkers.size(); i++) {
            final Marker marker = holeMarkers.get(i);
            if (mMapview.getOverlays().contains(marker)) {
                mMapview.getOverlays().remove(marker);
            }
        }

        holeMarkers.clear();
    }

    private void removeHoverMarker() {
        if (selectedMarker != null) {
            if (mMapview.getOverlays().contains(selectedMarker))
                mMapview.getOverlays().remove(selectedMarker);
        }
    }

    /**
     * Removes the measured shape and its bubble and forgets the points, so the next tap starts a
     * fresh shape.
     */
    private void clearMeasure() {
        if (drawOverlay != null) {
            if (mMapview.getOverlays().contains(drawOverlay)) {
                mMapview.getOverlays().remove(drawOverlay);
                drawOverlay = null;
            }
        }
        if (measureBubble != null) {
            measureBubble.close();
        }
        mMapview.invalidate();
        drawPoints.clear();
    }

    private void addSelectedView(HoleInfo data) {
        selectFlex.addView(createHoleTag(data));
    }


    /**
     * Builds the removable tag for a picked hole. The hole ID goes into the content description so
     * removeSelectedView can find the tag later. Margins are 6 dp at the sides and 10 dp on top.
     * Tapping the tag drops the hole from the selection and redraws.
     */
    private TextView createHoleTag(final HoleInfo data) {
        TextView infoTag = new TextView(this);
        infoTag.setGravity(Gravity.CENTER);
        infoTag.setText(data.getHoleNo());
        infoTag.setContentDescription(data.getHoleID());
        infoTag.setTextSize(12);
        infoTag.setTextColor(Color.WHITE);
        infoTag.setBackgroundResource(R.drawable.shape_bg_radius_calc_device);
        FlexboxLayout.LayoutParams info2Params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int radius = ConvertUtils.dpToPx(this, 6);
        int top = ConvertUtils.dpToPx(this, 10);
        info2Params.setMargins(radius, top, radius, 0);
        infoTag.setLayoutParams(info2Params);
        infoTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFlex.removeView(infoTag);
                if (selectedHoles.contains(data)) {
                    selectedHoles.remove(data);
                }
                refreshHoles();
            }
        });
        return infoTag;
    }

    /**
     * Resolves a marker position. In real mode the BaiduX and BaiduY fields, when both are
     * present, are parsed and passed through CoordinateUtils.transform and then inverseTransform,
     * with latitude and longitude swapped on the way in and out. Without them, the stored
     * longitude and latitude are used. Design mode uses the design fields.
     */
    private GeoPoint getHoleGeoPoint(HoleInfo info) {
        double x = 0;
        double y = 0;
        if (useRealPosition) {
            if (!TextUtils.isEmpty(info.getBaiduX()) && !TextUtils.isEmpty(info.getBaiduY())) {
                //转换百度坐标
                x = ConvertUtils.parseDouble(info.getBaiduX());
                y = ConvertUtils.parseDouble(info.getBaiduY());
                double[] wgs = CoordinateUtils.transform(y, x);
                wgs = CoordinateUtils.inverseTransform(wgs[0], wgs[1]);
                x = wgs[1];
                y = wgs[0];
            } else if (!TextUtils.isEmpty(String.valueOf(info.getLongitude())) && !TextUtils.isEmpty(String.valueOf(info.getLatitude()))) {
                x = info.getLongitude();
                y = info.getLatitude();
            }
        } else {
            if (!TextUtils.isEmpty(info.getDesignX()) && !TextUtils.isEmpty(info.getDesignY())) {
                x = ConvertUtils.parseDouble(info.getDesignX());
                y = ConvertUtils.parseDouble(info.getDesignY());
            }
        }
        // Covers fields that are missing, unparsed or zero; the caller skips these holes.
        if (x == 0 || y == 0) {
            return null;
        }
        return new GeoPoint(y, x);
    }

    /**
     * Synchronized because refreshHoles calls it from worker threads that share bitmapCache. The
     * asset path combines the state's icon name with the hole type index. A selected hole in
     * select mode gets a separate "_s" cache entry.
     */
    private synchronized Bitmap getHoleBitmap(HoleInfo info) {
        // 获取当前钻孔对应的状态
        HoleState state = HoleState.valueOf(info.getHoleState());
        // 获取钻孔类型索引
        int holeTypeIndex = holeCodeNames.indexOf(info.getHoleCodeName());
        holeTypeIndex = holeTypeIndex == -1 ? 0 : holeTypeIndex;
        String assetPath = "holeDrill/" + state.getIcon() + "_"
                + holeTypeIndex + ".png";
        String key = assetPath;
        if (selectMode) {
            if (selectedHoles.contains(info)) {
                key = assetPath + "_s";
            }
        }
        if (bitmapCache.containsKey(key)) {
            return bitmapCache.get(key);
        }

        Bitmap bgBitmap = null;
        // A selected icon is made by placing the plain asset in the map_bg_hole_icon layout and
        // rendering that view to a bitmap; the decoded source is recycled once drawn.
        if (selectMode) {
            if (selectedHoles.contains(info)) {
                View root = View.inflate(this, R.layout.map_bg_hole_icon, null);
                try {
                    bgBitmap = BitmapFactory.decodeStream(getAssets().open(assetPath));
                } catch (IOException e) {
                    LogUtils.e(e);
                }
                ImageView imageView = root.findViewById(R.id.img);
                if (bgBitmap != null)
                    imageView.setImageBitmap(bgBitmap);
                Bitmap iconBitmap = BitmapUtils.createBitmap(this, root);
                if (bgBitmap != null && !bgBitmap.isRecycled())
                    bgBitmap.recycle();
                bitmapCache.put(key, iconBitmap);
                return iconBitmap;
            }
        }
        // Unselected icons are loaded directly and cached under the plain path.
        bgBitmap = BitmapUtils.loadAsset(this, assetPath);
        bitmapCache.put(key, bgBitmap);
        return bgBitmap;

    }

    /**
     * Switches to select mode from the hole dialog. The tapped hole is picked only while its hover
     * pin is still on the map; the pin is then removed and the markers are redrawn with the
     * selection highlight.
     */
    private void enterSelectMode(HoleInfo info) {
        selectMode = true;
        supportInvalidateOptionsMenu();
        selectLl.setVisibility(View.VISIBLE);
        screenBtn.setVisibility(View.GONE);
        setTitleText("选择钻孔");
        if (selectedMarker != null) {
            if (mMapview.getOverlays().contains(selectedMarker)) {
                addSelectedView(info);
                selectedHoles.add(info);
                removeHoverMarker();
                refreshHoles();
            }
        }
    }

    /**
     * Removes the first tag whose content description equals the hole ID, matching what
     * createHoleTag stores.
     */
    private void removeSelectedView(HoleInfo data) {
        for (int i = 0; i < selectFlex.getChildCount(); i++) {
            if (selectFlex.getChildAt(i).getContentDescription().toString().equals(data.getHoleID())) {
                selectFlex.removeViewAt(i);
                break;
            }
        }
    }

    /**
     * Appends a point, creates and attaches the shape on the first point of a distance or area
     * measurement, updates its points, then refreshes the measurement bubble.
     */
    private void onDrawPoint(GeoPoint p) {
        drawPoints.add(p);
        if (drawState == MapDrawState.DRAW_POLYLINE || drawState == MapDrawState.DRAW_POLYGON) {
            if (drawOverlay == null) {
                createDrawOverlay();
                mMapview.getOverlays().add(drawOverlay);
            }
            drawOverlay.setPoints(drawPoints);
        }
        showMeasureResult(drawState == MapDrawState.DRAW_POLYGON);

        mMapview.invalidate();
    }

    /**
     * Polyline for distance, polygon otherwise; the polygon also gets a translucent fill.
     */
    private void createDrawOverlay() {
        if (drawState == MapDrawState.DRAW_POLYLINE) {
            drawOverlay = new Polyline();
        } else {
            drawOverlay = new Polygon();
        }
        drawOverlay.getOutlinePaint().setColor(Color.BLACK);
        drawOverlay.getOutlinePaint().setStrokeWidth(4f);
        if (drawOverlay instanceof Polygon) {
            ((Polygon) drawOverlay).getFillPaint().setColor(Color.parseColor("#22008577"));
        }
    }

    /**
     * Builds a centred marker with the hole's icon and attaches the hole as its related object. A
     * tap opens the hole only when no tool is active. Returning true on every path marks the tap
     * as handled.
     */
    private Marker createHoleMarker(GeoPoint geoPoint, HoleInfo info) {
        Bitmap bitmap = getHoleBitmap(info);
        Marker marker = new Marker(mMapview);

        marker.setIcon(new BitmapDrawable(bitmap));
        marker.setAnchor(0.5f, 0.5f);
        marker.setInfoWindowAnchor(0.5f, 0.5f);
        marker.setSnippet(geoPoint.getLatitude() + "," + geoPoint.getLongitude());
        marker.setPosition(geoPoint);
        marker.setEnabled(true);
        marker.setRelatedObject(info);
        marker.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker, MapView view) {
                if (!distanceBtn.isSelected() && !areaBtn.isSelected() && !signBtn.isSelected()) {
                    HoleInfo holeInfo = (HoleInfo) marker.getRelatedObject();
                    onHoleClicked(holeInfo);
                }
                return true;
            }
        });
        return marker;
    }

    /**
     * In select mode a tap toggles the hole in selectedHoles and in the tag row, then redraws.
     * Otherwise it drops a pin whose bottom centre sits on the hole and opens the hole dialog. The
     * pin is removed when the dialog is dismissed, and the dialog's button clicks are routed to
     * onClick.
     */
    private void onHoleClicked(HoleInfo data) {

        if (selectMode) {
            if (selectedHoles.contains(data)) {
                removeSelectedView(data);
                selectedHoles.remove(data);
            } else {
                addSelectedView(data);
                selectedHoles.add(data);
            }
            refreshHoles();
        } else {
            GeoPoint geoPoint = getHoleGeoPoint(data);
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_anchor_map);
            selectedMarker = new Marker(mMapview);
            selectedMarker.setIcon(drawable);
            selectedMarker.setAnchor(0.5f, 1f);
            selectedMarker.setPosition(geoPoint);
            mMapview.getOverlays().add(selectedMarker);
            mMapview.invalidate();
            HoleMapDialogFragment fragment = new HoleMapDialogFragment();
            fragment.showDialog(this, data);
            fragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    removeHoverMarker();
                    mMapview.invalidate();
                }
            });
            fragment.setOnClickListener(this);
        }
    }


    /**
     * Dispatches the dialog buttons. Comparison enters select mode. Records opens the static or
     * regular record list, depending on the hole kind. The chart button opens the bar chart.
     */
    @Override
    public void onClick(HoleInfo data, View view) {
        switch (view.getId()) {
            case R.id.holeContrastBtn:
                enterSelectMode(data);
                break;
            case R.id.recordBtn:
                if (data.isStaticHole()) {
                    StaticRecordListActivity.actionStart(this, project, data, false);
                } else {
                    RecordListActivity.actionStart(this, project, data, false);
                }
                break;
            case R.id.barChartBtn:
                RecordBarActivity.actionStart(this, data);
                break;
        }
    }

    /**
     * Shows the current measurement in a bubble anchored at the last point. Area comes from
     * polygonArea: below 10000 the raw ㎡ value is shown, and from 10000 on it takes the k㎡ branch
     * with 1000000. Length is the shape's distance in metres: 1500 takes the km branch with 1000,
     * while 800 stays in metres.
     */
    public void showMeasureResult(boolean isPolygon) {
        if (drawPoints.isEmpty()) {
            return;
        }
        GeoPoint anchor = drawPoints.get(drawPoints.size() - 1);
        String text;
        if (isPolygon) {
            double area = polygonArea(drawPoints);
            text = area + "㎡";
            if (area >= 10000) {
                text = NumberFormatUtils.format(area, 1000000, 2) + "k㎡";
            }
        } else {
            double len = drawOverlay.getDistance();
            text = NumberFormatUtils.format(len, 1, 2) + "m";
            if (len >= 1000) {
                text = NumberFormatUtils.format(len, 1000, 2) + "km";
            }
        }
        View infoWindow = View.inflate(this, R.layout.layout_info_window_measure, null);
        TextView title = infoWindow.findViewById(R.id.title);
        title.setText(text);
        // 点击气泡，撤销最后一个点
        infoWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (drawPoints.size() < 1) {
                    return;
                }
                // Undo updates the shape and re-runs showMeasureResult; once the last point is
                // gone, that call returns early.
                drawPoints.remove(drawPoints.size() - 1);
                drawOverlay.setPoints(drawPoints);

                showMeasureResult(drawState == MapDrawState.DRAW_POLYGON);
                mMapview.invalidate();

            }
        });
        // Keeps only one measurement bubble open at a time.
        if (measureBubble != null)
            measureBubble.close();
        measureBubble = new InfoWindow(infoWindow, mMapview) {

            @Override
            public void onOpen(Object o) {

            }

            @Override
            public void onClose() {

            }
        };
        measureBubble.open(mMapview, anchor, 0, 0);
    }

    /**
     * Number for the next sign label, so the third sign placed reads "标记3". It keeps counting
     * across clears.
     */
    int signIndex = 1;

    /**
     * Drops a sign marker centred on the tapped point, with its label bubble anchored at the
     * icon's top centre and shown at once. Both are recorded in the lists so clearSignMarkers can
     * remove them.
     */
    public void addSignMarker(GeoPoint geoPoint) {

        View infoWindow = View.inflate(this, R.layout.layout_info_window_mark, null);
        final TextView title = infoWindow.findViewById(R.id.text);
        title.setText("标记" + signIndex);

        Marker marker = new Marker(mMapview);

        marker.setIcon(ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_anchor_map_label, null));
        marker.setAnchor(0.5f, 0.5f);
        marker.setInfoWindowAnchor(0.5f, 0.0f);
        marker.setSnippet(geoPoint.getLatitude() + "," + geoPoint.getLongitude());
        marker.setPosition(geoPoint);

        final InfoWindow bubble = new InfoWindow(infoWindow, mMapview) {
            @Override
            public void onOpen(Object o) {

            }

            @Override
            public void onClose() {
                // 气泡关闭的回调
            }
        };
        marker.setInfoWindow(bubble);
        marker.showInfoWindow();
        signMarkers.add(marker);
        signBubbles.add(bubble);
        // 点击气泡，移除该标记
        infoWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMapview.getOverlays().contains(marker)) {
                    mMapview.getOverlays().remove(marker);
                }
                if (signBubbles.contains(bubble)) {
                    bubble.close();
                    signBubbles.remove(bubble);
                }
                mMapview.invalidate();
            }
        });

        mMapview.getOverlays().add(marker);
        mMapview.invalidate();
        signIndex++;
    }

    /**
     * Takes every sign marker off the map and closes every recorded bubble.
     */
    public void clearSignMarkers() {
        if (signMarkers.isEmpty()) {
            return;
        }
        for (int i = 0; i < signMarkers.size(); i++) {
            final Marker marker = signMarkers.get(i);
            if (mMapview.getOverlays().contains(marker)) {
                mMapview.getOverlays().remove(marker);
            }
        }
        for (InfoWindow bubble : signBubbles) {
            bubble.close();
        }
        mMapview.invalidate();
        signMarkers.clear();
    }

    /**
     * On each start, asks for permissions and, once they are granted, centres the map on the
     * current location.
     */
    @Override
    protected void onStart() {
        super.onStart();
        checkPermissions(new PermissionCallback() {
            @Override
            public void onGranted() {
                locateMyPosition();
            }
        });
    }

    /**
     * resumeMap and pauseMap keep the map view in step with the activity lifecycle.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapview.resumeMap();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapview.pauseMap();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Area in ㎡ of the polygon through the points, on a sphere of the earth's mean radius.
     */
    private static double polygonArea(List<GeoPoint> points) {
        // Sums, for each edge, the change in longitude times (2 + sin lat1 + sin lat2), wrapping
        // from the last point back to the first. It then scales by R²/2 and takes the absolute
        // value, so clockwise and counter-clockwise input give the same result. Fewer than three
        // points give 0: with two points A and B, the terms (lonB−lonA)·k and (lonA−lonB)·k
        // cancel.
        double sum = 0;
        for (int i = 0; i < points.size(); i++) {
            GeoPoint a = points.get(i);
            GeoPoint b = points.get((i + 1) % points.size());
            sum += Math.toRadians(b.getLongitude() - a.getLongitude())
                    * (2 + Math.sin(Math.toRadians(a.getLatitude())) + Math.sin(Math.toRadians(b.getLatitude())));
        }
        return Math.abs(sum * 6371008.8 * 6371008.8 / 2);
    }
}
