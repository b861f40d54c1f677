/*
 * Shows a project's drilling holes and project locations as osmdroid markers on a
 * MyTianDiTuMapView, with status and position filters, a multi-select mode for comparing holes,
 * and distance, area and label tools. loadProjectData fetches the holes and project coordinates.
 * showProjectPoints or refreshHoles then rebuild the shared holeMarkers list on a worker thread
 * and attach it on the main thread. Tapping a hole either toggles it in selectedHoles (select
 * mode) or highlights it and opens HoleMapDialogFragment, whose buttons call back into onClick.
 * The tools share one MapTouchOverlay whose taps feed drawPoints, drawOverlay and a running length
 * or area label, with drawState and the three buttons' selected state deciding what a tap does.
 */
package com.renmevo.yunkan.ui.project.morework;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.UserSession;
import com.renmevo.yunkan.callback.HttpCallback;
import com.renmevo.yunkan.callback.PermissionCallback;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.http.HttpClient;
import com.renmevo.yunkan.util.ToastUtils;
import com.renmevo.yunkan.util.ActivityNavigator;
import com.renmevo.yunkan.util.NumberFormatUtils;
import com.renmevo.yunkan.util.JsonUtils;
import com.renmevo.yunkan.util.BitmapUtils;
import com.renmevo.yunkan.util.LogUtils;
import com.renmevo.yunkan.util.ClickUtils;
import com.renmevo.yunkan.util.ConvertUtils;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.hole.HoleContrastActivity;
import com.renmevo.yunkan.ui.hole.HoleMapDialogFragment;
import com.renmevo.yunkan.ui.hole.RecordBarActivity;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.hole.model.HoleState;
import com.renmevo.yunkan.ui.hole.model.MapDrawState;
import com.renmevo.yunkan.ui.project.morework.model.ProjectCombinedMap;
import com.renmevo.yunkan.ui.project.morework.model.ProjectCoordinateModel;
import com.renmevo.yunkan.ui.record.RecordListActivity;
import com.renmevo.yunkan.ui.staticexploration.StaticRecordListActivity;
import com.renmevo.yunkan.view.MyTianDiTuMapView;
import com.google.android.flexbox.FlexboxLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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

/**
 * Acts as the dialog's click listener, so hole actions chosen in HoleMapDialogFragment come back
 * through onClick(HoleInfo, View).
 */
public class ProjectCombinedTianDiTuMapActivity extends BackActivity implements HoleMapDialogFragment.OnClickListener<HoleInfo> {

    @BindView(R.id.mapview)
    MyTianDiTuMapView mMapview;
    @BindView(R.id.drawerlayout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.point_btn)
    Switch pointBtn;
    @BindView(R.id.layout_select)
    LinearLayout selectLl;
    @BindView(R.id.select_flex)
    FlexboxLayout selectFlex;
    @BindView(R.id.screen_btn)
    ImageButton screenBtn;
    /**
     * Highlight marker placed over the hole whose dialog is open; it is taken off the map when the
     * dialog is dismissed or when select mode takes that hole.
     */
    Marker holeMarker;
    Project project;
    /**
     * True while holes are being picked for comparison; it changes tap handling, the options menu,
     * the back key and hole icons, and it blocks the bottom tool buttons.
     */
    boolean selectMode;
    /**
     * Order matters: a hole type's index in this list becomes the suffix of its icon asset name in
     * createHoleIcon, so reordering or inserting entries changes which icon every hole gets.
     */
    final List<String> holeCodeNames = Arrays.asList("鉴别孔", "取土试样钻孔", "取水试样钻孔",
            "取土、取水试样钻孔", "标准贯入试验孔", "取土标贯钻孔", "静力触探试验孔", "圆锥动力触探试验孔",
            "取土、取水标贯钻孔");
    /**
     * Both lists are replaced wholesale by the server response and read by the worker threads in
     * showProjectPoints and refreshHoles.
     */
    List<ProjectCoordinateModel> projectLocations = new ArrayList<>();
    List<HoleInfo> holes = new ArrayList<>();
    /**
     * Holds both project markers and hole markers; whichever of showProjectPoints or refreshHoles
     * ran last owns its contents, and clearing it takes them off the map.
     */
    List<Marker> holeMarkers = new ArrayList<>();
    /**
     * Chooses between surveyed (BaiduX/BaiduY) and designed coordinates in getHolePoint; it is
     * read again from the radio buttons on every filter click.
     */
    boolean realPosition = true;
    /**
     * showAllHoles bypasses statusFilter; statusFilter is a comma-ended list of the checked status
     * labels, tested with String.contains against each hole's state.
     */
    boolean showAllHoles = true;
    String statusFilter = "全部";
    /**
     * Holes picked in select mode, in pick order; each has a matching chip in selectFlex and gets
     * the selected icon variant.
     */
    private List<HoleInfo> selectedHoles = new ArrayList<>();
    /**
     * Keyed by asset path, with "_s" appended for the selected variant, so each state and type
     * combination is decoded or rendered once per activity.
     */
    private HashMap<String, Bitmap> iconCache = new HashMap<>();
    @BindView(R.id.ll_hole_search)
    LinearLayout layoutHoleSearch;
    @BindView(R.id.cb_all)
    CheckBox cbHoleStatusAll;
    @BindView(R.id.cb_hole_unopened)
    CheckBox cbHoleStatusUnOpened;
    @BindView(R.id.cb_hole_opened)
    CheckBox cbHoleStatusOpened;
    @BindView(R.id.cb_hole_ongoing)
    CheckBox cbHoleStatusOnGoing;
    @BindView(R.id.cb_hole_sealed)
    CheckBox cbHoleStatusSealed;
    @BindView(R.id.cb_hole_ended)
    CheckBox cbHoleStatusEnded;
    @BindView(R.id.cb_hole_stop)
    CheckBox cbHoleStatusStop;
    @BindView(R.id.hole_position)
    RadioGroup holePosition;
    @BindView(R.id.rb_real_position)
    RadioButton rbRealPoistion;
    @BindView(R.id.rb_desc_position)
    RadioButton rbDescPoistion;
    @BindView(R.id.rightdrawerlayout)
    LinearLayout rightDrawerLayout;

    @BindView(R.id.distanceBtn)
    Button distanceBtn;

    @BindView(R.id.areaBtn)
    Button areaBtn;
    @BindView(R.id.signBtn)
    Button signBtn;

    /**
     * Sign-tool label markers and their info windows, kept so clearPointMarkers can take them off
     * the map.
     */
    List<Marker> pointMarkers = new ArrayList<>();
    List<InfoWindow> pointInfoWindows = new ArrayList<>();
    /**
     * NORMAL, DRAW_POLYLINE or DRAW_POLYGON; set by the distance and area buttons and read when
     * the draw overlay is created and when the label chooses length or area.
     */
    private MapDrawState drawState = MapDrawState.NORMAL;
    /**
     * When true, drag moves add draw points and are consumed; while false, moves fall through and
     * the map pans.
     */
    private boolean dragDrawEnabled = false;
    /**
     * Vertices of the current measurement, in tap order; the label sits on the last one and undo
     * removes it.
     */
    private List<GeoPoint> drawPoints = new ArrayList<>();
    /**
     * Shared by the all checkbox, the six status checkboxes and the two position radio buttons, so
     * a click on any of them recomputes statusFilter, showAllHoles and realPosition together and
     * redraws the holes.
     */
    private View.OnClickListener statusFilterListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The all checkbox keeps this placeholder value; showAllHoles decides whether the
            // filter is consulted at all.
            statusFilter = "全部";
            if (v.getId() == R.id.cb_all) {
                // Clicking all copies its new state to each status box, so unchecking it clears
                // all six.
                cbHoleStatusUnOpened.setChecked(((CheckBox) v).isChecked());
                cbHoleStatusOpened.setChecked(((CheckBox) v).isChecked());
                cbHoleStatusOnGoing.setChecked(((CheckBox) v).isChecked());
                cbHoleStatusSealed.setChecked(((CheckBox) v).isChecked());
                cbHoleStatusEnded.setChecked(((CheckBox) v).isChecked());
                cbHoleStatusStop.setChecked(((CheckBox) v).isChecked());
            } else {
                // Rebuilt from scratch; e.g. with only unopened and sealed checked it becomes
                // "未开孔,已封孔,", and refreshHoles then skips a hole in state 已开孔.
                statusFilter = "";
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
                // Checking the last unchecked status box also checks all.
                if (cbHoleStatusUnOpened.isChecked() && cbHoleStatusOpened.isChecked()
                        && cbHoleStatusOnGoing.isChecked() && cbHoleStatusSealed.isChecked()
                        && cbHoleStatusEnded.isChecked() && cbHoleStatusStop.isChecked()) {
                    cbHoleStatusAll.setChecked(true);
                }
            }

            // All stays checked only while every status box is checked too; a single unchecked box
            // unchecks it, which turns off showAllHoles.
            if (cbHoleStatusAll.isChecked() && cbHoleStatusUnOpened.isChecked()
                    && cbHoleStatusOpened.isChecked()
                    && cbHoleStatusOnGoing.isChecked()
                    && cbHoleStatusSealed.isChecked()
                    && cbHoleStatusEnded.isChecked()
                    && cbHoleStatusStop.isChecked()) {

            } else {
                cbHoleStatusAll.setChecked(false);
            }
            showAllHoles = cbHoleStatusAll.isChecked();

            // The position radios share this listener, so the status filter is recomputed as well
            // when only the position mode changed.
            realPosition = rbRealPoistion.isChecked();
            refreshHoles();
        }
    };
    /**
     * Polyline or Polygon built lazily by initDrawOverlay for the current measurement; null
     * between measurements.
     */
    private PolyOverlayWithIW drawOverlay;
    private MyLocationNewOverlay myLocationOverlay;
    /**
     * Feeds myLocationOverlay; moveToMyLocation only checks that it exists and takes its fix from
     * a provider of its own.
     */
    private GpsMyLocationProvider locationProvider;
    private Bitmap personIcon;
    private Bitmap directionArrow;

    /**
     * Reverses enterSelectMode: drops every chip and pick, rebuilds the menu without the compare
     * item, and refreshes so selected icons revert to the plain ones.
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
     * The overlay type is fixed here from drawState, so a drawing must be cleared before switching
     * between distance and area; clearDrawing nulls the overlay so the next point recreates it
     * with the current type.
     */
    private void initDrawOverlay() {
        if (drawState == MapDrawState.DRAW_POLYLINE)
            drawOverlay = new Polyline();
        else
            drawOverlay = new Polygon();

        drawOverlay.getOutlinePaint().setColor(Color.BLACK);
        drawOverlay.getOutlinePaint().setStrokeWidth(4);

        // Only polygons get a fill; lines get just the black 4 px outline.
        if (drawOverlay instanceof Polygon) {
            Polygon polygonOverlay = (Polygon)
                    drawOverlay;
            polygonOverlay.getFillPaint().setColor(Color.parseColor("#22008577"));
        }
    }

    /**
     * Posts the project and user IDs as JSON, with this activity as the tag so onDestroy can
     * cancel it. On success, a list missing from the response keeps its previous contents, and the
     * project points are drawn rather than the holes; a failed result shows the server message.
     */
    private void loadProjectData() {
        Map<String, Object> params = new HashMap<>();

        params.put("projectID", project.getProjectID());
        params.put("userID", UserSession.getUserId());
        String json = JsonUtils.toJson(params);

        HttpClient.getInstance().post(Urls.PROJECT_MAP_DATA, json, this, new HttpCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtils.d(s);
                ResultEntity result = JsonUtils.fromJson(s, ProjectCombinedMap.class);
                if (result.isSuccess() && result.getData() != null) {
                    ProjectCombinedMap mapData = (ProjectCombinedMap) result.getData();
                    if (mapData.getHoleCoordinateDtoList() != null)
                        holes = mapData.getHoleCoordinateDtoList();
                    if (mapData.getProjectCoordinateDtoList() != null)
                        projectLocations = mapData.getProjectCoordinateDtoList();

                    showProjectPoints();
                } else ToastUtils.show(result.getMsg());
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtils.dismiss();
            }
        });
    }

    /**
     * The project must arrive in the intent extras under "project", and requireNonNull throws when
     * the extras are missing. The request is sent before the map overlays are set up, and its
     * callback is what draws the first markers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projectcombinedosmdroid);
        ButterKnife.bind(this);
        setTitleRes(R.string.string_project_map);
        project = (Project) Objects.requireNonNull(getIntent().getExtras())
                .getSerializable("project");

        bindListeners();
        loadProjectData();
        initLocationOverlay();
    }

    /**
     * Sets up the map, then adds a my-location overlay with the dot icon as the person bitmap and
     * the arrow as the direction bitmap, its hotspot at the dot's centre, e.g. (24, 24) for a
     * 48x48 bitmap.
     */
    private void initLocationOverlay() {
        mMapview.initMap();
        mMapview.initOverlays();
        // 初始化定位数据提供器
        locationProvider = new GpsMyLocationProvider(this);
        myLocationOverlay = new MyLocationNewOverlay(locationProvider, mMapview);
        // 加载头像图像
        personIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_location_dot);
        directionArrow = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_location_arrow);
        myLocationOverlay.setDirectionArrow(personIcon,directionArrow);
        // 设置头像锚点以默认值中心
        myLocationOverlay.setPersonHotspot(personIcon.getWidth()/2.0f, personIcon.getHeight()/2.0f);
        // 启用我的位置
        myLocationOverlay.enableMyLocation();
        // 将此叠加层添加到地图上覆盖管理器
        mMapview.getOverlayManager().add(myLocationOverlay);
    }

    /**
     * The drawer is locked closed so it cannot be swiped open; the filter button opens it in code
     * instead.
     */
    private void bindListeners() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        cbHoleStatusAll.setOnClickListener(statusFilterListener);
        cbHoleStatusUnOpened.setOnClickListener(statusFilterListener);
        cbHoleStatusOpened.setOnClickListener(statusFilterListener);
        cbHoleStatusOnGoing.setOnClickListener(statusFilterListener);
        cbHoleStatusSealed.setOnClickListener(statusFilterListener);
        cbHoleStatusEnded.setOnClickListener(statusFilterListener);
        cbHoleStatusStop.setOnClickListener(statusFilterListener);
        rbRealPoistion.setOnClickListener(statusFilterListener);
        rbDescPoistion.setOnClickListener(statusFilterListener);
        pointBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed filters out changes made in code, so only a user toggle swaps between
                // project points and holes; both paths rebuild the shared holeMarkers list.
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        showProjectPoints();
                        // The status filter applies only to holes, so its button is hidden while
                        // projects are shown.
                        screenBtn.setVisibility(View.INVISIBLE);
                    } else {
                        refreshHoles();
                        screenBtn.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Cancels pending requests tagged with this activity, then takes every marker, drawing and
     * label this class added off the map.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpClient.getInstance().cancel(this);
        clearHoleMarkers();
        clearDrawing();
        removeHoleMarker();
        clearPointMarkers();
    }

    /**
     * Back leaves select mode first and only closes the activity when not in select mode, so two
     * presses are needed to leave from select mode.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (selectMode) {
                exitSelectMode();
                return false;
            } else finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Home behaves like back. The contrast item exists only in select mode, as inflated in
     * onPrepareOptionsMenu, and every item is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            if (selectMode) {
                exitSelectMode();
            } else {
                finish();
            }
        }
        if (itemId == R.id.contrast) {
            openContrast();
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapview.pause();
    }

    /**
     * Runs again after each supportInvalidateOptionsMenu call in enterSelectMode and
     * exitSelectMode: the menu is cleared, the compare item is added only in select mode, and the
     * up icon becomes a search icon; 0 restores the theme's default indicator.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        LogUtils.d("onPrepareOptionsMenu");
        menu.clear();
        if (selectMode) {
            getMenuInflater().inflate(R.menu.menu_contrast, menu);
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_search);
        } else getSupportActionBar().setHomeAsUpIndicator(0);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapview.resume();
    }

    /**
     * Asks for permission on every start; once it is granted the map jumps to the current fix.
     */
    @Override
    protected void onStart() {
        super.onStart();
        requestPermission(new PermissionCallback() {

            @Override
            public void onPermissionGranted() {
                moveToMyLocation();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * All five buttons are ignored in select mode, and ClickUtils drops rapid repeat clicks.
     */
    @OnClick({R.id.track_local, R.id.screen_btn, R.id.distanceBtn, R.id.areaBtn, R.id.signBtn})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (selectMode) {
            return;
        }
        if (ClickUtils.isNotFastClick()) {
            switch (id) {
                case R.id.track_local:
                    moveToMyLocation();
                    break;
                case R.id.screen_btn:
                    layoutHoleSearch.setVisibility(View.VISIBLE);
                    // 5 is Gravity.RIGHT, the side the filter drawer opens from.
                    if (!mDrawerLayout.isDrawerOpen(5)) {
                        mDrawerLayout.openDrawer(5);
                    }
                    break;
                // The three tools are exclusive: selecting one deselects the other two. drawState
                // follows its button, so a second click returns to NORMAL.
                case R.id.distanceBtn:
                    addEventsOverlay();
                    distanceBtn.setSelected(!distanceBtn.isSelected());
                    areaBtn.setSelected(false);
                    signBtn.setSelected(false);
                    drawState = distanceBtn.isSelected()
                            ? MapDrawState.DRAW_POLYLINE : MapDrawState.NORMAL;
                    break;
                case R.id.areaBtn:
                    addEventsOverlay();
                    areaBtn.setSelected(!areaBtn.isSelected());
                    distanceBtn.setSelected(false);
                    signBtn.setSelected(false);
                    drawState = areaBtn.isSelected()
                            ? MapDrawState.DRAW_POLYGON : MapDrawState.NORMAL;
                    break;
                // The sign tool leaves drawState as it was; onTap routes taps by the buttons'
                // selected state instead.
                case R.id.signBtn:
                    addEventsOverlay();
                    signBtn.setSelected(!signBtn.isSelected());
                    distanceBtn.setSelected(false);
                    areaBtn.setSelected(false);
                    break;
            }
            // With no tool left selected, map taps stop being intercepted by the events overlay.
            if (!distanceBtn.isSelected() && !areaBtn.isSelected() && !signBtn.isSelected()) {
                removeEventsOverlay();
            }
            // Turning the sign tool off, or picking another tool, removes every placed label.
            if (!signBtn.isSelected()) {
                clearPointMarkers();
            }
            // Since at most one of distance and area is selected, this holds on every click here,
            // so any tool click discards the current measurement and its label.
            if (!distanceBtn.isSelected() || !areaBtn.isSelected()) {
                clearDrawing();
            }
        }
    }

    /**
     * Does nothing if the overlay was never created or is already off the map; the overlay object
     * itself is kept for reuse.
     */
    private void removeEventsOverlay() {
        if (mapEventsOverlay == null) return;
        if (mMapview.getOverlays().contains(mapEventsOverlay)) {
            mMapview.getOverlays().remove(mapEventsOverlay);
        }
    }

    private void moveToMyLocation() {
        if (locationProvider != null) {
            // zoom in and move to the first location fix, then stop the provider; a provider of
            // its own serves this fix, so the overlay's provider keeps running
            final GpsMyLocationProvider fixProvider = new GpsMyLocationProvider(this);
            fixProvider.startLocationProvider((location, source) -> {
                // Zooms to level 20 first, then pans to the fix over 500 ms at that zoom.
                mMapview.getController().setZoom(20.0);
                GeoPoint myLocation = new GeoPoint(location.getLatitude(), location.getLongitude());
                mMapview.getController().animateTo(myLocation, mMapview.getZoomLevelDouble(), 500L);
                fixProvider.stopLocationProvider();
            });
        }
    }

    /**
     * Attaches every marker in holeMarkers; it must run on the main thread, which is why the
     * worker threads post it through a Handler.
     */
    private void addHoleMarkers() {
        for (int i = 0; i < holeMarkers.size(); i++) {
            Marker mark = holeMarkers.get(i);
            mMapview.getOverlays().add(mark);
        }
    }

    /**
     * Clears the current markers on the calling thread, builds new ones on a worker thread, then
     * attaches them and hides the loading indicator on the main thread. A hole is kept only if its
     * state passes the filter or all is on, it has an ID, it has non-zero coordinates in the
     * chosen position mode, and ConvertUtils.isInChina accepts them.
     */
    private void refreshHoles() {

        showLoading(true, "数据加载中...");
        clearHoleMarkers();
        new Thread() {
            @Override
            public void run() {
                for (HoleInfo hole : holes) {
                    // E.g. with statusFilter "未开孔," and showAllHoles false, a hole in state 未开孔 is
                    // kept and one in 已终孔 is skipped; with showAllHoles true every state passes.
                    if (!(statusFilter.contains(hole.getHoleState()) || showAllHoles) ||
                            TextUtils.isEmpty(hole.getHoleID())) {
                        continue;
                    }

                    GeoPoint point = getHolePoint(hole);
                    if (point == null) continue;

                    if (!ConvertUtils.isInChina(point.getLatitude(), point.getLongitude()))
                        continue;

                    // Icons are looked up per hole, so in select mode the picked holes get the
                    // highlighted variant.
                    Marker marker = createHoleMarker(point, hole);

                    holeMarkers.add(marker);
                }

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        addHoleMarkers();
                        mMapview.invalidate();
                        showLoading(false, "数据加载中...");
                    }
                });
            }
        }.start();
    }

    /**
     * Same threading as refreshHoles, but for project locations; their markers also go into
     * holeMarkers and so replace any hole markers on the map.
     */
    private void showProjectPoints() {
        showLoading(true, "数据加载中...");
        clearProjectMarkers();
        new Thread() {
            @Override
            public void run() {
                for (ProjectCoordinateModel projectLocation : projectLocations) {
                    // BaiduX serves as the longitude and BaiduY as the latitude here, so the China
                    // check and the GeoPoint both take (y, x).
                    if (projectLocation.getBaiduX() == null || projectLocation.getBaiduY() == null) {
                        continue;
                    }

                    double x = projectLocation.getBaiduX();
                    double y = projectLocation.getBaiduY();
                    if (!ConvertUtils.isInChina(y, x)) continue;

                    GeoPoint point = new GeoPoint(y, x);

                    Marker marker = createProjectMarker(point, projectLocation);

                    holeMarkers.add(marker);
                }

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        addHoleMarkers();
                        mMapview.invalidate();
                        showLoading(false, "数据加载中...");
                    }
                });
            }
        }.start();
    }

    /**
     * Created once by addEventsOverlay and afterwards only added to or removed from the map.
     */
    MapTouchOverlay mapEventsOverlay;
    /**
     * The receiver reads the buttons' selected state on each event, so one overlay serves all
     * three tools.
     */
    private void addEventsOverlay() {
        if (mapEventsOverlay == null) {
            MapTouchReceiver eventsReceiver = new MapTouchReceiver() {
                @Override
                public boolean onPointMoved(GeoPoint p1, GeoPoint p2) {
                    // Returning true consumes the drag so the map does not pan while drag drawing
                    // is on.
                    if (dragDrawEnabled) {
                        addDrawPoint(p2);
                    }
                    return dragDrawEnabled;
                }

                @Override
                public boolean onTap(GeoPoint p) {
                    if (distanceBtn.isSelected()) {
                        addDrawPoint(p);
                    } else if (areaBtn.isSelected()) {
                        addDrawPoint(p);
                    } else if (signBtn.isSelected()) {
                        addLabelMarker(p);
                    }
                    return false;
                }

                @Override
                public boolean onLongPress(GeoPoint mapCenter) {
                    return false;
                }
            };

            mapEventsOverlay = new MapTouchOverlay(eventsReceiver);
        }
        if (!mMapview.getOverlays().contains(mapEventsOverlay)) {
            mMapview.getOverlays().add(mapEventsOverlay);
        }
    }

    /**
     * Removes the markers still on the map before emptying the list; emptying it first would leave
     * them drawn with nothing tracking them.
     */
    private void clearHoleMarkers() {
        for (int i = 0; i < holeMarkers.size(); i++) {
            Marker mark = holeMarkers.get(i);
            if (mMapview.getOverlays().contains(mark)) {
                mMapview.getOverlays().remove(mark);
            }
        }
        holeMarkers.clear();
    }

    /**
     * Same steps as clearHoleMarkers on the same list, since project markers are stored in
     * holeMarkers too.
     */
    private void clearProjectMarkers() {
        for (int i = 0; i < holeMarkers.size(); i++) {
            Marker mark = holeMarkers.get(i);
            if (mMapview.getOverlays().contains(mark)) {
                mMapview.getOverlays().remove(mark);
            }
        }
        holeMarkers.clear();
    }

    /**
     * holeMarker keeps its reference after removal; enterSelectMode tests whether it is on the map
     * rather than whether it is null.
     */
    private void removeHoleMarker() {
        if (holeMarker != null && mMapview.getOverlays().contains(holeMarker)) {
            mMapview.getOverlays().remove(holeMarker);
        }
    }

    /**
     * drawOverlay is nulled only when it was on the map, so the next addDrawPoint builds a fresh
     * overlay of the current type. The measure label is closed and the points are dropped even
     * when no overlay existed.
     */
    private void clearDrawing() {
        if (drawOverlay != null && mMapview.getOverlays().contains(drawOverlay)) {
            mMapview.getOverlays().remove(drawOverlay);
            drawOverlay = null;
        }
        if (infoWindow != null) {
            infoWindow.close();
        }
        mMapview.invalidate();
        drawPoints.clear();
    }

    /**
     * markCount is not reset here, so the numbering of new labels continues after a clear.
     */
    public void clearPointMarkers() {
        if (pointMarkers.isEmpty()) return;
        for (int i = 0; i < pointMarkers.size(); i++) {
            Marker mark = pointMarkers.get(i);
            if (mMapview.getOverlays().contains(mark)) {
                mMapview.getOverlays().remove(mark);
            }
        }
        for (InfoWindow inforwindow : pointInfoWindows) {
            inforwindow.close();
        }
        mMapview.invalidate();
        pointMarkers.clear();
    }

    private void addSelectChip(HoleInfo hole) {
        selectFlex.addView(createChipView(hole));
    }

    /**
     * In select mode a tap toggles the hole in selectedHoles and its chip, then redraws so its
     * icon switches variant. Otherwise it drops a highlight marker on the hole and opens the hole
     * dialog, whose dismissal removes the highlight and whose buttons call onClick.
     */
    private void onHoleClicked(HoleInfo hole) {
        if (selectMode) {
            if (selectedHoles.contains(hole)) {
                removeSelectChip(hole);
                selectedHoles.remove(hole);
            } else {
                addSelectChip(hole);
                selectedHoles.add(hole);
            }
            refreshHoles();
        } else {
            // The highlight is placed using the same coordinate mode as the hole markers.
            GeoPoint point = getHolePoint(hole);
            holeMarker = new Marker(mMapview);
            holeMarker.setIcon(getResources().getDrawable(R.mipmap.ic_marker_selected));
            holeMarker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
            holeMarker.setPosition(point);
            mMapview.getOverlays().add(holeMarker);
            mMapview.invalidate();

            HoleMapDialogFragment mapDialogFragment = new HoleMapDialogFragment();
            mapDialogFragment.showDialog(this, hole);
            mapDialogFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    removeHoleMarker();
                    mMapview.invalidate();
                }
            });
            mapDialogFragment.setOnClickListener(this);
        }
    }

    /**
     * The hole ID goes into the content description so removeSelectChip can find the chip again.
     * Tapping the chip removes it, unselects the hole and redraws the icons.
     */
    private TextView createChipView(HoleInfo hole) {
        final TextView chip = new TextView(this);
        chip.setGravity(Gravity.CENTER);
        chip.setText(hole.getHoleNo());
        chip.setContentDescription(hole.getHoleID());
        chip.setTextSize(12);
        chip.setTextColor(Color.WHITE);
        chip.setBackgroundResource(R.drawable.chip_bg);
        ViewGroup.MarginLayoutParams layoutParams = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int dp6 = ConvertUtils.dpToPx(this, 6);
        layoutParams.setMargins(dp6, ConvertUtils.dpToPx(this, 10), dp6, 0);
        chip.setLayoutParams(layoutParams);
        chip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFlex.removeView(chip);
                if (selectedHoles.contains(hole)) {
                    selectedHoles.remove(hole);
                }
                refreshHoles();
            }
        });
        return chip;
    }

    /**
     * Picks the asset holeDrill/<state icon>_<type index>.png; e.g. a hole of type 标准贯入试验孔 (index
     * 4) uses a name ending in _4.png, and an unknown type falls back to index 0.
     * HoleState.valueOf throws when the hole's state is not a constant name.
     */
    private Bitmap createHoleIcon(HoleInfo hole) {

        HoleState state = HoleState.valueOf(hole.getHoleState());
        int codeNameIndex = holeCodeNames.indexOf(hole.getHoleCodeName());
        if (codeNameIndex == -1) codeNameIndex = 0;

        String iconFile = "holeDrill/" + state.getIcon() + "_" + codeNameIndex + ".png";
        String key = selectMode && selectedHoles.contains(hole) ? iconFile + "_s" : iconFile;
        if (iconCache.containsKey(key)) return iconCache.get(key);

        // The selected variant wraps the plain asset in the marker_hole_selected layout and
        // renders that to a new bitmap; the decoded source is recycled after rendering because
        // only the rendered copy is cached.
        if (selectMode && selectedHoles.contains(hole)) {
            Bitmap result = null;
            View markerView = View.inflate(this, R.layout.marker_hole_selected, null);
            try {
                InputStream is = getAssets().open(iconFile);
                result = BitmapFactory.decodeStream(is);
            } catch (IOException e) {
                LogUtils.e(e);
            }
            ImageView imageView = markerView.findViewById(R.id.iconIv);
            if (result != null) imageView.setImageBitmap(result);

            Bitmap markerBitmap = BitmapUtils.createFromView(this, markerView);

            if (result != null && !result.isRecycled()) result.recycle();

            iconCache.put(key, markerBitmap);
            return markerBitmap;
        } else {
            Bitmap result = BitmapUtils.loadFromAssets(this, iconFile);
            iconCache.put(key, result);
            return result;
        }
    }

    /**
     * Real mode reads BaiduX/BaiduY; design mode reads DesignX/DesignY and otherwise falls back to
     * the longitude and latitude fields. Returns null when either value is 0, which also covers
     * the case where no branch set them.
     */
    private GeoPoint getHolePoint(HoleInfo hole) {
        double x = 0, y = 0;
        if (realPosition) {
            if (!TextUtils.isEmpty(hole.getBaiduX()) && !TextUtils.isEmpty(hole.getBaiduY())) {
                x = ConvertUtils.parseDouble(hole.getBaiduX());
                y = ConvertUtils.parseDouble(hole.getBaiduY());
            }
        } else {
            if (!TextUtils.isEmpty(hole.getDesignX()) && !TextUtils.isEmpty(hole.getDesignY())) {
                x = ConvertUtils.parseDouble(hole.getDesignX());
                y = ConvertUtils.parseDouble(hole.getDesignY());
            }
            else if (!TextUtils.isEmpty(String.valueOf(hole.getLongitude())) && !TextUtils.isEmpty(String.valueOf(hole.getLatitude()))) {
                x = hole.getLongitude();
                y = hole.getLatitude();
            }
        }

        if (x == 0 || y == 0) return null;

        // GeoPoint takes latitude first, hence (y, x).
        return new GeoPoint(y, x);
    }

    /**
     * Reached from the dialog's compare button. The tapped hole becomes the first pick only when
     * its highlight marker is still on the map, and the highlight is then removed so the selected
     * icon shows in its place.
     */
    private void enterSelectMode(HoleInfo hole) {
        selectMode = true;
        supportInvalidateOptionsMenu();
        selectLl.setVisibility(View.VISIBLE);
        screenBtn.setVisibility(View.GONE);
        setTitleText("选择钻孔");
        if (holeMarker != null && mMapview.getOverlays().contains(holeMarker)) {
            addSelectChip(hole);
            selectedHoles.add(hole);
            removeHoleMarker();
            refreshHoles();
        }
    }

    /**
     * Removes only the first chip whose content description equals the hole ID.
     */
    private void removeSelectChip(HoleInfo hole) {
        for (int i = 0; i < selectFlex.getChildCount(); i++) {
            if (selectFlex.getChildAt(i).getContentDescription().toString().equals(hole.getHoleID())) {
                selectFlex.removeViewAt(i);
                break;
            }
        }
    }

    /**
     * Needs at least two picks; the whole list goes to HoleContrastActivity as JSON under
     * "holeList".
     */
    private void openContrast() {
        if (selectedHoles.size() < 2) {
            ToastUtils.show("至少选择两个钻孔");
            return;
        }
        String json = JsonUtils.toJson(selectedHoles);
        Bundle extras = new Bundle();
        extras.putString("holeList", json);
        ActivityNavigator.navigate(this, HoleContrastActivity.class, extras);
    }

    /**
     * The point is recorded in any state, but the overlay is created and updated only while
     * drawing a line or polygon; the label is refreshed after each point.
     */
    private void addDrawPoint(GeoPoint currentPoing) {
        drawPoints.add(currentPoing);

        if (drawState == MapDrawState.DRAW_POLYLINE || drawState == MapDrawState.DRAW_POLYGON) {
            if (drawOverlay == null) {
                initDrawOverlay();
                mMapview.getOverlays().add(drawOverlay);
            }
            drawOverlay.setPoints(drawPoints);
        }

        showMeasureLabel(drawState == MapDrawState.DRAW_POLYGON);

        mMapview.invalidate();
    }

    /**
     * Shows the project name in an always-open info window above the marker, with "lat,lon" as the
     * snippet. It runs on the worker thread in showProjectPoints, and addHoleMarkers attaches the
     * marker later.
     */
    public Marker createProjectMarker(GeoPoint point, ProjectCoordinateModel location) {
        TextView markerView = (TextView) View.inflate(this, R.layout.marker_location, null);
        markerView.setBackgroundResource(R.mipmap.ic_label_green);
        markerView.setText(location.getProjectName());

        Marker mark = new Marker(mMapview);
        mark.setIcon(ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_marker_project, null));
        mark.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER);
        mark.setInfoWindowAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_TOP);
        mark.setSnippet(point.getLatitude() + "," + point.getLongitude());
        mark.setPosition(point);

        // InfoWindow requires onOpen and onClose; nothing extra happens on either.
        InfoWindow infoWindow = new InfoWindow(markerView, mMapview) {
            @Override
            public void onClose() {

            }

            @Override
            public void onOpen(Object o) {

            }
        };
        mark.setInfoWindow(infoWindow);
        mark.showInfoWindow();

        return mark;
    }

    /**
     * The hole is stored as the related object so the click listener can recover it from the
     * marker.
     */
    private Marker createHoleMarker(GeoPoint point, HoleInfo hole) {
        Bitmap iconBitmap = createHoleIcon(hole);

        Marker mark = new Marker(mMapview);
        mark.setIcon(new BitmapDrawable(iconBitmap));
        mark.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER);
        mark.setInfoWindowAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER);
        mark.setSnippet(point.getLatitude() + "," + point.getLongitude());
        mark.setPosition(point);
        mark.setEnabled(true);
        mark.setRelatedObject(hole);
        mark.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker clickedMarker, MapView mapView) {
                // hole taps are consumed but ignored while a measuring or marking tool is active
                if (distanceBtn.isSelected() || areaBtn.isSelected() || signBtn.isSelected()) {
                    return true;
                }
                HoleInfo hole = (HoleInfo) clickedMarker.getRelatedObject();
                onHoleClicked(hole);
                return true;
            }
        });
        return mark;
    }

    InfoWindow infoWindow;

    /**
     * Keeps one label at the newest point, replacing the previous one. Area from polygonArea is
     * shown in ㎡ below 10000 and from 10000 on goes through NumberFormatUtils with 1e6 and a k㎡
     * suffix; length is read from the overlay in metres and switches to the km form at 1000.
     */
    public void showMeasureLabel(boolean isPolygon) {
        if (drawPoints.isEmpty()) return;

        GeoPoint lastPoint = drawPoints.get(drawPoints.size() - 1);

        String text = "";

        if (isPolygon) {
            double area = polygonArea(drawPoints);
            text = area + "㎡";
            if (area >= 10000) {
                text = NumberFormatUtils.format(area, 1e6, 2) + "k㎡";
            }
        } else {
            // E.g. a 1200 m line passes the 1000 threshold and is formatted with 1e3 and a km
            // suffix, while 800 m keeps the 1 divisor and an m suffix.
            double distance = drawOverlay.getDistance();
            text = NumberFormatUtils.format(distance, 1, 2) + "m";
            if (distance >= 1000) {
                text = NumberFormatUtils.format(distance, 1e3, 2) + "km";
            }
        }
        View markerView = View.inflate(this, R.layout.marker_measure_label, null);
        TextView titleTv = markerView.findViewById(R.id.title);
        titleTv.setText(text);
        // tapping the label undoes the last drawn point
        markerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After removing the last point the label is rebuilt at the new last point; with
                // no points left showMeasureLabel returns early.
                if (drawPoints.size() < 1) return;
                drawPoints.remove(drawPoints.size() - 1);
                drawOverlay.setPoints(drawPoints);
                showMeasureLabel(drawState == MapDrawState.DRAW_POLYGON);

                mMapview.invalidate();
            }
        });

        // Only one measure label is open at a time.
        if (infoWindow != null) {
            infoWindow.close();
        }

        infoWindow = new InfoWindow(markerView, mMapview) {
            @Override
            public void onClose() {

            }

            @Override
            public void onOpen(Object o) {

            }
        };
        infoWindow.open(mMapview, lastPoint, 0, 0);
    }

    /**
     * Routes the dialog buttons: chart, compare (enters select mode with this hole) and records,
     * where static holes open the static record list instead.
     */
    @Override
    public void onClick(HoleInfo hole, View v) {
        int id = v.getId();
        if (id == R.id.barChartBtn) {
            RecordBarActivity.actionStart(this, hole);
        } else if (id == R.id.holeContrastBtn) {
            enterSelectMode(hole);
        } else if (id == R.id.recordBtn) {
            if (hole.isStaticHole()) {
                StaticRecordListActivity.actionStart(this, project, hole, false);
            } else {
                RecordListActivity.actionStart(this, project, hole, false);
            }
        }
    }

    /**
     * Number for the next sign label, starting at 1 and raised after each label.
     */
    int markCount = 1;

    /**
     * Places a numbered label marker at the tapped point, e.g. 标记1, then 标记2; tapping a label
     * takes its marker off the map and closes its window.
     */
    public void addLabelMarker(GeoPoint point) {
        View markerView = View.inflate(this, R.layout.marker_label, null);
        TextView textView = markerView.findViewById(R.id.text);
        textView.setText("标记" + markCount);

        Marker mark = new Marker(mMapview);
        mark.setIcon(ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_marker_label, null));
        mark.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER);
        mark.setInfoWindowAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_TOP);
        mark.setSnippet(point.getLatitude() + "," + point.getLongitude());
        mark.setPosition(point);

        InfoWindow infoWindow = new InfoWindow(markerView, mMapview) {
            @Override
            public void onClose() {

            }

            @Override
            public void onOpen(Object o) {

            }
        };
        mark.setInfoWindow(infoWindow);
        mark.showInfoWindow();

        pointMarkers.add(mark);
        pointInfoWindows.add(infoWindow);

        mMapview.getOverlays().add(mark);
        mMapview.invalidate();
        // The click listener is set after the window is built because it refers to both the marker
        // and the window.
        markerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMapview.getOverlays().contains(mark)) {
                    mMapview.getOverlays().remove(mark);
                }

                if (pointInfoWindows.contains(infoWindow)) {
                    infoWindow.close();
                    pointInfoWindows.remove(infoWindow);
                }
                mMapview.invalidate();
            }
        });

        markCount++;
    }

    /**
     * Area in ㎡ of the polygon through the points, on a sphere of the earth's mean radius.
     */
    private static double polygonArea(List<GeoPoint> points) {
        // Sums, for each edge, the longitude span in radians times (2 + sin of both end
        // latitudes), closing the ring with the modulo, then scales by R²/2. Fewer than three
        // points give 0: one point pairs with itself, and two points give edges with equal and
        // opposite spans. abs makes clockwise and counter-clockwise point orders give the same
        // area.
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
