/*
 * Shows one survey project's map, redraws its stored geological points and boundary lines onto
 * feature layers, and lets the user sketch polylines or polygons by tapping, by the crosshair
 * button or freehand. onCreate reads the Project from the intent, then initView builds the map
 * into its container and hides the compass and location widgets, initData registers the broadcast
 * receiver, creates the two editors and replays stored records, and setListener wires the buttons.
 * The isEditMod field is shared state that ModDisplay sets and that every toolbar click checks. A
 * finished line opens BoundaryLineEditActivity and the point button opens
 * GeologicalPointEditActivity; onActivityResult then writes the drawing into the layer whose name
 * is stored in preferences under the geometry type name, and broadcasts a refresh.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.MyApp;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.db.BoundaryLineModelDao;
import com.renmevo.yunkan.db.GeologicalPointModelDao;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.geologicalsurvey.dialog.TipsViewDialog;
import com.renmevo.yunkan.ui.geologicalsurvey.model.BoundaryLineModel;
import com.renmevo.yunkan.ui.geologicalsurvey.model.GeologicalPointModel;
import com.renmevo.yunkan.ui.geologicalsurvey.utils.BaseLineField;
import com.renmevo.yunkan.ui.geologicalsurvey.utils.CompassUtils;
import com.renmevo.yunkan.ui.geologicalsurvey.utils.FeatureLayerUtils;
import com.renmevo.yunkan.ui.geologicalsurvey.utils.ViewModelMap;
import com.renmevo.yunkan.ui.geologicalsurvey.view.AdapterMapGridview;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.zalranor.comlib.mobgis.api.carto.Map;
import com.zalranor.comlib.mobgis.api.carto.MapTools;
import com.zalranor.comlib.mobgis.api.carto.layer.FeatureLayer;
import com.zalranor.comlib.mobgis.api.common.APISetting;
import com.zalranor.comlib.mobgis.api.common.ICallback;
import com.zalranor.comlib.mobgis.api.edit.PolygonEditClass;
import com.zalranor.comlib.mobgis.api.edit.PolylineEditClass;
import com.zalranor.comlib.mobgis.api.geometry.Coordinate;
import com.zalranor.comlib.mobgis.api.geometry.EGeometryType;
import com.zalranor.custom.callback.global.ImplCallBackManager;
import com.zalranor.utils.PopupWindowHelper;
import com.zalranor.utils.PreferencesUtil;

import java.util.List;

public class MapMainActivity extends BackActivity implements ViewModelMap.RefreshGpsText, View.OnClickListener {

    private static final String TAG = "FragmentMap";
    private Project project;
    /**
     * Request code for the boundary line screen; onActivityResult writes the line only on
     * RESULT_OK but resets line mode for every result of this code.
     */
    private final int DRAW_LINE_COMPLETE_REQCODE = 1000; //边界编辑完成.
    /**
     * Request code for the point screen; a RESULT_OK reply must carry an intent with the "PointNo"
     * extra, since it is read without a null check.
     */
    private final int DRAW_DOT_COMPLETE_REQCODE = 1001;//点记录编辑完成.
    private final int REQUEST_CODE = 18;
    private LinearLayout mLinearLayout;  //mapSurfaceview容器
    private ImageView selfIv, mCompassIv, imgLine, imgNood, imgHand;
    private TextView mLocationInfoTv, mAzimuthTv;
    private View mPointer;
    private HorizontalScrollView scrollView;
    private LinearLayout mDraView;
    private DrawerLayout mDraLay;

    /**
     * Both editors are created in initData once the map view exists, so nothing may touch them
     * before initData runs.
     */
    private PolylineEditClass mLineEditor;
    private PolygonEditClass mRegionEditor;

    private CompassUtils mCompass;
    private GridView gridview;
    private AdapterMapGridview mGridAdapter;

    private PopupWindowHelper mToolPopHelper;
    private PopupWindowHelper mProPopHelper;

    private LinearLayout mProTitleLay;

    /**
     * Holds the map view, map, sensors, GPS text and tip dialog; created with the field so
     * initView can build the map into it.
     */
    private final ViewModelMap mViewModelMap = new ViewModelMap();

    /**
     * Copies the view model's current GPS text into the location label; reached through refreshGps
     * and when locationType enters type 0.
     */
    public void refreshGpsLocate() {
        String gpsText = mViewModelMap.getGpsText();
        mLocationInfoTv.setText(gpsText);
    }

    /**
     * Sets the locate button back to its normal icon, the same image locationType uses for type 2.
     */
    public void refreshMapMoveOver() {
        selfIv.setImageResource(R.drawable.self_normal);
    }

    /**
     * 初始化点记录信息到地图.
     */
    private void initGeologicalPointInMap() {
        String geomType = EGeometryType.POINT.name();
        String pointLyrName = PreferencesUtil.getStringValue(this, geomType, "点采集");
        // The layer must exist in both the project workspace and the map; if either lookup fails
        // nothing is drawn and only a log line is written.
        if (MyApp.getInstance().getProjectWorkspace().getFeatureLayerByName(pointLyrName) == null) {
            Log.e(TAG, "当前项目不存在" + pointLyrName + "图层");
            return;
        }
        FeatureLayer mFeatureLayer = MyApp.getInstance().getMap().getFeatureLayerByName(pointLyrName);
        if (mFeatureLayer == null) return;

        //清空图层上点，再重新进行渲染.
        FeatureLayerUtils.clearFeatureLayerDataBase(mFeatureLayer);
        GeologicalPointModelDao pointDao = new GeologicalPointModelDao(this);
        // Loads every point stored under the current project id, so project must already be set by
        // onCreate.
        List<GeologicalPointModel> list = pointDao.queryForAll(project.getProjectID(), null);
        for (GeologicalPointModel item : list) {
            // An empty coordinate string becomes 0.0, so such a record is drawn at (0, 0) rather
            // than skipped; a non-numeric string makes Double.parseDouble throw
            // NumberFormatException.
            double mX = TextUtils.isEmpty(item.getCoordinateX()) ? 0.00 :
                    Double.parseDouble(item.getCoordinateX());
            double mY = TextUtils.isEmpty(item.getCoordinateY()) ? 0.00 :
                    Double.parseDouble(item.getCoordinateY());
            Coordinate mCoord = new Coordinate(mX, mY);
            // Each point is drawn on the cleared layer with its point number as the label.
            mViewModelMap.initDotting(mFeatureLayer, mCoord, item.getGeologicalPointNo());
        }
    }

    /**
     * 初始化边界记录信息.
     */
    private void initBoundaryLineInMap() {
        String geomType = EGeometryType.POLYLINE.name();
        String lineLyrName = PreferencesUtil.getStringValue(this, geomType, "界线");
        // An empty stored layer name stops here before any layer lookup.
        if (lineLyrName.isEmpty()) {
            Log.e(TAG, "请先打开一个点图层的开关。");
            return;
        }
        if (MyApp.getInstance().getProjectWorkspace().getFeatureLayerByName(lineLyrName) == null) {
            Log.e(TAG, "当前项目不存在" + lineLyrName + "图层");
            return;
        }
        FeatureLayer polylineEditLayer = MyApp.getInstance().getMap().
                getFeatureLayerByName(lineLyrName);
        //清空图层上线段，再重新进行渲染.
        FeatureLayerUtils.clearFeatureLayerDataBase(polylineEditLayer);
        BoundaryLineModelDao recordLineDao = new BoundaryLineModelDao(this);
        List<BoundaryLineModel> lineList = recordLineDao.queryForAll(project.getProjectID(), null);
        for (BoundaryLineModel model : lineList) {
            String boundaryJson = model.getBoundaryPoints();
            // Records with no stored points are skipped; the rest are parsed from a JSON array of
            // BoundaryPoint objects holding x and y as strings.
            if (TextUtils.isEmpty(boundaryJson)) continue;
            List<BoundaryLineModel.BoundaryPoint> pointList = GsonHolder.
                    fromJsonArray(boundaryJson, BoundaryLineModel.BoundaryPoint.class);
            // The shared line editor serves as a scratch buffer: it is cleared before each record
            // so the previous line's vertices are not carried over, filled with this record's
            // vertices, passed to lineEditFinish to write one polyline, then cleared so the user's
            // next sketch starts empty. Example: records with 3 and 4 points give two polylines of
            // 3 and 4 vertices, not one of 7.
            mLineEditor.Clear();
            for (BoundaryLineModel.BoundaryPoint boundaryPoint : pointList) {
                // Same 0.0 fallback as for points, so an empty x or y puts that vertex at 0.
                double mX = TextUtils.isEmpty(boundaryPoint.getX()) ? 0.00 :
                        Double.parseDouble(boundaryPoint.getX());
                double mY = TextUtils.isEmpty(boundaryPoint.getY()) ? 0.00 :
                        Double.parseDouble(boundaryPoint.getY());
                Coordinate mPoint = new Coordinate(mX, mY);
                mLineEditor.AddPoint(mPoint);
            }
            mViewModelMap.lineEditFinish(mLineEditor, lineLyrName);
            mLineEditor.Clear();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 11, result code 22 clears the map selection, redraws and triggers the
        // global refresh callback; any other result with data writes the "名称" extra into the tip
        // panel text, but only while a tip dialog is set and the value is not empty.
        switch (requestCode) {
            case 11:
                if (resultCode == 22) {
                    mViewModelMap.getMap().ClearSelection();
                    mViewModelMap.getMap().Refresh();
                    ImplCallBackManager.getInstance().getImplCallBackTppRefresh().refreshTppInfo();
                } else if (data != null) {
                    String String_id = data.getStringExtra("名称");
                    if (mViewModelMap.getTipDialog() != null && !TextUtils.isEmpty(String_id)) {
                        TextView textView = (TextView) mViewModelMap.getTipDialog().findViewById(R.id.tv_TipPanel);
                        textView.setText(String_id);
                    }
                }
                break;
        }

        // The editor still holds the vertices the user drew, so lineEditFinish writes them into
        // the polyline layer; a negative result means the layer is missing and the method returns
        // before the mode reset below.
        if (requestCode == DRAW_LINE_COMPLETE_REQCODE && resultCode == RESULT_OK) {
            String fixLyrName = PreferencesUtil.getStringValue(this, EGeometryType.POLYLINE.name(), "界线");
            int result = mViewModelMap.lineEditFinish(mLineEditor, fixLyrName);
            if (result < 0) {
                showMessage("当前项目不存在" + fixLyrName + "图层");
                return;
            } else {
                // Sends the "refresh_projectfeaturelayerfragment" broadcast so anything registered
                // for it can reload layer contents.
                sendBroadcast(new Intent("refresh_projectfeaturelayerfragment"));
            }
        }

        // Runs for any result of the line request, including cancel: line mode was 1 when the
        // screen opened, so ModDisplay(1) toggles it to 0, then the vertices are dropped and
        // pan/zoom becomes the active tool again.
        if (requestCode == DRAW_LINE_COMPLETE_REQCODE) {
            ModDisplay(1);
            mLineEditor.Clear();
            mViewModelMap.getMapView().setActiveTool(MapTools.ZoomInOutPan);
        }

        // The point screen returns the new point's number, and commonDotting in the view model
        // places that point on the point layer; a negative result means the layer is missing.
        if (requestCode == DRAW_DOT_COMPLETE_REQCODE && resultCode == RESULT_OK) {
            String fixLyrName = PreferencesUtil.getStringValue(this, EGeometryType.POINT.name(), "点采集");
            String geologicalPointNo = data.getStringExtra("PointNo");
            int result = mViewModelMap.commonDotting(fixLyrName, geologicalPointNo);
            if (result < 0) {
                showMessage("当前项目不存在" + fixLyrName + "图层");
            } else {
                sendBroadcast(new Intent("refresh_projectfeaturelayerfragment"));
            }
        }
    }

    @Override
    public void onResume() {
        // Sensors are registered here and unregistered in onPause, tying compass updates to the
        // period the activity is in the foreground.
        mViewModelMap.registerSensor();
        super.onResume();
    }

    @Override
    public void onPause() {
        mViewModelMap.unregisterSensor();
        super.onPause();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The intent must carry a Serializable Project under "project", which every later method
        // reads. initView must precede initData, which uses the grid view, compass image and map
        // view it creates, and setListener needs the edit buttons found in initView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapmain);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        project = (Project) bundle.getSerializable("project");
        setBarTitle(project.getNameing());
        initView();
        initData();
        setListener();
        mViewModelMap.locatetionMapType();
        LogUtil.d("APISetting.APIKey======:" + APISetting.APIKey);
    }

    protected void initView() {
        // Views come from mView, which this class does not declare and so inherits from
        // BackActivity.
        mLinearLayout = (LinearLayout) mView.findViewById(R.id.lay_MapView);
        mDraView = (LinearLayout) this.findViewById(R.id.dra_view);
        mDraLay = (DrawerLayout) this.findViewById(R.id.drawerLayout);
        // The map view is built inside the lay_MapView container, and the activity registers
        // itself as the view model's GPS listener so refreshGps reaches refreshGpsLocate.
        mViewModelMap.InitMapView(mLinearLayout);
        mViewModelMap.refreshGpsText = this;
        mViewModelMap.getMap().setZoomScale(100);
        selfIv = (ImageView) mView.findViewById(R.id.self);
        mCompassIv = (ImageView) mView.findViewById(R.id.compass);
        // The compass, location text, azimuth text and pointer all start hidden; locationType
        // shows them for type 1 only.
        mCompassIv.setImageAlpha(0xff);
        mCompassIv.setVisibility(View.GONE);
        mLocationInfoTv = (TextView) mView.findViewById(R.id.location_info);
        mLocationInfoTv.setVisibility(View.GONE);
        mAzimuthTv = (TextView) mView.findViewById(R.id.azimuth);
        mAzimuthTv.setVisibility(View.GONE);
        mPointer = mView.findViewById(R.id.pointer);
        mPointer.setVisibility(View.GONE);

        imgLine = (ImageView) mView.findViewById(R.id.polyline);
        imgNood = (ImageView) mView.findViewById(R.id.polygon);
        imgHand = (ImageView) mView.findViewById(R.id.hand);
        scrollView = (HorizontalScrollView) mView.findViewById(R.id.mode_scro);
        scrollView.setVisibility(View.GONE);
        LinearLayout linearLayout = (LinearLayout) mView.findViewById(R.id.tips_lay);
        linearLayout.setVisibility(View.GONE);
        // The tip panel is wrapped in TipsViewDialog and kept in the view model; onClick dismisses
        // it on any button press and onActivityResult writes into it.
        TipsViewDialog tipsViewDialog = new TipsViewDialog(this, linearLayout);
        mViewModelMap.setTipDialog(tipsViewDialog);
        // The tool popup layout is inflated once; its grid view gets its adapter in initData, and
        // both popup helpers wrap this same view.
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_maptools, null);
        ImageView scaleBarView = (ImageView) mView.findViewById(R.id.x_scalebar11);
        MyApp.getInstance().setScaleBarView(scaleBarView);
        gridview = (GridView) popView.findViewById(R.id.gridview);
        mToolPopHelper = new PopupWindowHelper(popView);
        mProPopHelper = new PopupWindowHelper(popView);
    }

    protected void initData() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("SET_CURRENT_ONLINE_MAP");
        filter.addAction("open_new_project");
        filter.addAction("new_project");
        filter.addAction("click_map_outside");

        filter.addAction("local_map");
        filter.addAction("fence_monitor");
        filter.addAction("record_footprint");
        filter.addAction("map_display_geometry");
        filter.addAction("MAP_ZOOM_TO_DRILL_POSITION");
        filter.addAction("map_refresh");
        filter.addAction("refresh_drill_display_in_map");
        filter.addAction("refresh_drills");
        filter.addAction("attach_mapview");
        filter.addAction("detach_mapview");
        filter.addAction("location_callback");
        filter.addAction("spot_info");
        filter.addAction("REFRESH_MAP_SYSTEM_POSITION");
        // To handle another action, both this filter and the receiver's switch must list it.
        registerReceiver(receiver, filter);


        mGridAdapter = new AdapterMapGridview(this, mViewModelMap.getGridMap());
        gridview.setAdapter(mGridAdapter);
        // The compass helper turns the compass image and reports the heading through
        // mAzimuthCallback.
        mCompass = CompassUtils.getInstance(this, mCompassIv, mAzimuthCallback);
        mViewModelMap.InitMapData();
        mViewModelMap.initGPSDisplay(getResources());

        SensorManager sensorMgr = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        // The sensor manager is handed to the view model before onResume registers its sensors.
        mViewModelMap.setSensorManager(sensorMgr);
        // Editors are bound to the map view after InitMapData and before initBoundaryLineInMap,
        // which uses mLineEditor as its buffer.
        mLineEditor = new PolylineEditClass(mViewModelMap.getMapView());
        mRegionEditor = new PolygonEditClass(mViewModelMap.getMapView());
        mViewModelMap.getMap().Refresh();
        // locationType applies the widgets for the current type and stores the next type, so this
        // call already advances the cycle once.
        locationType(mViewModelMap.getLocationType());
        // Stored points are drawn first, then boundary lines, each into its own layer.
        initGeologicalPointInMap();
        initBoundaryLineInMap();
    }

    protected void setListener() {
        mView.findViewById(R.id.featurtelayer).setOnClickListener(this);
        mView.findViewById(R.id.dot).setOnClickListener(this);
        mView.findViewById(R.id.self).setOnClickListener(this);
        mView.findViewById(R.id.mode_dot).setOnClickListener(this);
        mView.findViewById(R.id.revoke).setOnClickListener(this);
        mView.findViewById(R.id.complete).setOnClickListener(this);
        imgHand.setOnClickListener(this);
        imgLine.setOnClickListener(this);
        imgNood.setOnClickListener(this);
    }

    @Override
    @OnClick({R.id.featurtelayer, R.id.self, R.id.polyline, R.id.polygon,
            R.id.hand, R.id.mode_dot, R.id.revoke, R.id.complete, R.id.dot})
    public void onClick(View v) {
        // Any button press first closes an open tip dialog, clears the map selection and does a
        // fast redraw.
        if (mViewModelMap.getTipDialog().isShow()) {
            mViewModelMap.getTipDialog().dismiss();
            mViewModelMap.getMap().ClearSelection();
            mViewModelMap.getMap().RefreshFast();
        }

        switch (v.getId()) {

            case R.id.featurtelayer: {
                Map map = MyApp.getInstance().getProjectWorkspace().getMap();
                if (map != null) {
                    // Map refresh is switched off while the drawer opens and switched back on
                    // right after.
                    map.setAllowRefreshMap(false);
                    mDraLay.openDrawer(mDraView);
                    map.setAllowRefreshMap(true);
                }
                break;
            }
            case R.id.dot:
                commonDotting();
                break;
            case R.id.self:
                mViewModelMap.locatetionMapType();
                locationType(mViewModelMap.getLocationType());
                break;
            // ModDisplay(1) toggles line mode; if it is now on, the line editor gets the tap
            // callback and becomes the active tool, else its vertices are dropped and pan/zoom
            // returns. Example: 0 → 1 starts line drawing, a second press 1 → 0 clears it, and
            // from polygon mode 2 one press goes straight to 1.
            case R.id.polyline: {
                ModDisplay(1);
                if (isEditMod == 1) {
                    mLineEditor.setCallback(lingCallback);
                    mViewModelMap.getMapView().setActiveTools(MapTools.AddPolyline, mLineEditor, mLineEditor);
                } else {
                    mLineEditor.Clear();
                    mViewModelMap.getMapView().setActiveTool(MapTools.ZoomInOutPan);
                }
                break;
            }
            case R.id.polygon: {
                ModDisplay(2);
                if (isEditMod == 2) {
                    mRegionEditor.setCallback(NoodCallback);
                    mViewModelMap.getMapView().setActiveTools(MapTools.AddPolygon, mRegionEditor, mRegionEditor);
                } else {
                    mRegionEditor.Clear();
                    mViewModelMap.getMapView().setActiveTool(MapTools.ZoomInOutPan);
                }
                break;
            }
            // Toggles the active editor's draw flag and freehand mode together; the button turns
            // gray while drawing is on and white while off. With no edit mode the press changes
            // nothing.
            case R.id.hand: {
                if (isEditMod == 2) {
                    mRegionEditor.setIsEnabelDraw(!mRegionEditor.getIsEnabelDraw());
                    mRegionEditor.setHandFreeMode(mRegionEditor.getIsEnabelDraw());
                    imgHand.setBackgroundResource(!mRegionEditor.getIsEnabelDraw() ? R.drawable.shape_corners_stroketitlecolor_white
                            : R.drawable.shape_corners_stroketitlecolor_gray);
                }else if(isEditMod == 1){
                    mLineEditor.setIsEnabelDraw(!mLineEditor.getIsEnabelDraw());
                    mLineEditor.SetHandFreeMode(mLineEditor.getIsEnabelDraw());
                    imgHand.setBackgroundResource(!mLineEditor.getIsEnabelDraw() ? R.drawable.shape_corners_stroketitlecolor_white
                            : R.drawable.shape_corners_stroketitlecolor_gray);
                }
                break;
            }
            // Adds the center of the current map extent as a vertex, letting the user place points
            // by panning the map under the crosshair.
            case R.id.mode_dot: {
                if (isEditMod == 1) {
                    mLineEditor.AddPoint(mViewModelMap.getMap().getExtend().getCenter());
                } else if (isEditMod == 2) {
                    mRegionEditor.AddPoint(mViewModelMap.getMap().getExtend().getCenter());
                }
                break;
            }
            // Removes the last vertex of the active editor; a fresh one-element String array is
            // passed each time and not read afterwards.
            case R.id.revoke:
                if (isEditMod == 1) {
                    mLineEditor.UndoLastPoint(new String[1]);
                } else if (isEditMod == 2) {
                    mRegionEditor.UndoLastPoint(new String[1]);
                }
                break;
            case R.id.complete: {

                // Only line mode reacts to complete; with polygon mode or no mode, the press has
                // only the tip-dialog effect above.
                if (isEditMod == 1) {
                    lineEditFinish();
                }
                break;
            }
        }
    }

    /**
     * 跳转到点图层记录采集页面.
     */
    private void commonDotting() {
        String geomType = EGeometryType.POINT.name();
        String pointLyrName = PreferencesUtil.getStringValue(this, geomType, "点采集");
        // Only an empty layer name blocks here; the point is not placed yet, since the point
        // number returned by the edit screen drives the dotting in onActivityResult.
        if (pointLyrName.isEmpty()) {
            showMessage("请先打开一个点图层的开关。");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("project", project);
        bundle.putBoolean("Edit", true);
        ViewUtility.NavigateActivityForResult(this, GeologicalPointEditActivity.class,
                bundle, DRAW_DOT_COMPLETE_REQCODE);
    }

    /**
     * 线编辑交验.
     */
    private void lineEditFinish() {
        // Fewer than two vertices cannot form a line, so the user is told and the editor is left
        // untouched; one tapped point gives this message.
        if (mLineEditor.GetAllCoordinates().size() < 2) {
            showMessage("线的节点不能少于2个！");
            return;
        }
        String fixLyrName = PreferencesUtil.getStringValue(this, EGeometryType.POLYLINE.name(), "界线");
        // A negative result means the polyline layer is missing from the project.
        int result = mViewModelMap.lineEditVerification(mLineEditor, fixLyrName);
        if (result < 0) {
            showMessage("当前项目不存在" + fixLyrName + "图层");
        } else {
            //跳转到线记录编辑页面.
            if (BaseLineField.jumpLayerList.contains(fixLyrName)) {
                // The vertices travel to the edit screen as JSON under "AllCoodinates", while the
                // editor keeps them so onActivityResult can write the same geometry.
                String polylineJson = GsonHolder.toJson(mLineEditor.GetAllCoordinates());
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("project", project);
                mBundle.putBoolean("Edit", true);
                mBundle.putString("AllCoodinates", polylineJson);
                ViewUtility.NavigateActivityForResult(this, BoundaryLineEditActivity.class,
                        mBundle, DRAW_LINE_COMPLETE_REQCODE);
            }
        }
    }


    /**
     * The heading text is updated only while the azimuth label is visible, which is type 1 of
     * locationType.
     */
    private CompassUtils.DirectionCallBack mAzimuthCallback = new CompassUtils.DirectionCallBack() {
        @Override
        public void callback(String s) {
            if (mAzimuthTv.getVisibility() == View.VISIBLE) {
                mAzimuthTv.setText(s);
            }
        }
    };

    /**
     * infState must be a Boolean: false shows the left-the-fence message for fenceName, true the
     * still-inside message.
     */
    private ICallback mFenceCallBack = new ICallback() {
        @Override
        public void OnClick(String fenceName, Object infState) {
            if (!(Boolean) infState) {
                showMessage("您已超出\"" + fenceName + "\"围栏");
            } else {
                showMessage("您还在\"" + fenceName + "\"围栏里");
            }
        }
    };

    /**
     * 线编辑回调事件.
     */
    private final ICallback lingCallback = new ICallback() {
        @Override
        public void OnClick(String sender, Object data) {
            // On mouse-up a vertex is added at the tapped coordinate, unless the editor reports a
            // move or a zoom/pan type other than 0, so drags and pans add no points.
            if ("PolylineEdit_MouseUp".equals(sender)) {
                if (null != mLineEditor && !mLineEditor.IsMove()
                        && mLineEditor.getZoomInOutPanType() == 0) {
                    Coordinate coord = (Coordinate) data;
                    mLineEditor.AddPoint(coord);
                }
            }
        }
    };

    /**
     * 多边形编辑回调事件.
     */
    private ICallback NoodCallback = new ICallback() {
        @Override
        public void OnClick(String sender, Object data) {
            // Same rule as the line callback, keyed on the polygon editor's own sender string.
            if ("PolygonEdit_MouseUp".equals(sender)) {
                if (null != mRegionEditor && !mRegionEditor.IsMove()
                        && mRegionEditor.getZoomInOutPanType() == 0) {
                    Coordinate coord = (Coordinate) data;
                    mRegionEditor.AddPoint(coord);
                }
            }

        }
    };

    private void locationType(int type) {
        // Each call shows the widgets for the given type and stores the next one, a cycle 0 → 1 →
        // 2 → 0: type 0 hides the compass widgets and refreshes the GPS text, 1 shows them with
        // the compass icon, 2 hides them with the normal icon. Type 3 only logs and leaves the
        // stored type as it was.
        switch (type) {
            case 0: {
                // The four widgets always change together, so the location label alone tells
                // whether hiding is needed.
                if (mLocationInfoTv.getVisibility() == View.VISIBLE) {
                    mCompass.setVisibility(View.GONE);
                    mLocationInfoTv.setVisibility(View.GONE);
                    mAzimuthTv.setVisibility(View.GONE);
                    mPointer.setVisibility(View.GONE);
                }
                refreshGpsLocate();
                mViewModelMap.setLocationType(1);
                break;
            }
            case 1: {
                mCompass.setVisibility(View.VISIBLE);
                mLocationInfoTv.setVisibility(View.VISIBLE);
                mAzimuthTv.setVisibility(View.VISIBLE);
                mPointer.setVisibility(View.VISIBLE);
                mViewModelMap.setLocationType(2);
                selfIv.setImageResource(R.drawable.self_compass);
                break;
            }
            case 2: {
                if (mLocationInfoTv.getVisibility() == View.VISIBLE) {
                    mCompass.setVisibility(View.GONE);
                    mLocationInfoTv.setVisibility(View.GONE);
                    mAzimuthTv.setVisibility(View.GONE);
                    mPointer.setVisibility(View.GONE);
                }
                selfIv.setImageResource(R.drawable.self_normal);
                mViewModelMap.setLocationType(0);
                break;
            }
            case 3: {
                Log.i(TAG, "not define type_turn");
                break;
            }
        }
    }

    /**
     * 1 means the line editor is active, 2 the polygon editor, 0 neither; only ModDisplay writes
     * it.
     */
    private int isEditMod = 0;

    /**
     * Pressing the active mode again turns it off, and pressing the other mode switches straight
     * to it. Example: isEditMod 2 and ModDisplay(1) give 1, the polygon button back to normal, the
     * line button gray and the edit toolbar shown.
     */
    private void ModDisplay(int modType) {
        if (modType == 1) {
            isEditMod = isEditMod == 1 ? 0 : 1;
            imgLine.setBackground(isEditMod == 1 ? getDrawable(R.drawable.shape_cornerstop_graycommcolor_bg) :
                    getDrawable(R.drawable.shape_cornerstop_commcolor_bg)
            );
            imgHand.setVisibility(isEditMod == 1 ? View.VISIBLE : View.GONE);
            imgHand.setBackgroundResource(R.drawable.shape_corners_stroketitlecolor_white);
            scrollView.setVisibility(isEditMod == 1 ? View.VISIBLE : View.GONE);
            imgNood.setBackground(getDrawable(R.drawable.shape_cornersbottom_commcolor_bg));
            // Drawing and freehand are turned off on every toggle, so a new sketch starts in tap
            // mode with the hand button white.
            mLineEditor.setIsEnabelDraw(false);
            mLineEditor.SetHandFreeMode(false);
        } else if (modType == 2) {
            isEditMod = isEditMod == 2 ? 0 : 2;
            imgNood.setBackground(isEditMod == 2 ? getDrawable(R.drawable.shape_cornersbottom_graycommcolor_bg) :
                    getDrawable(R.drawable.shape_cornersbottom_commcolor_bg)
            );
            imgHand.setVisibility(isEditMod == 2 ? View.VISIBLE : View.GONE);
            scrollView.setVisibility(isEditMod == 2 ? View.VISIBLE : View.GONE);

            imgLine.setBackground(getDrawable(R.drawable.shape_cornerstop_commcolor_bg));

            imgHand.setBackgroundResource(R.drawable.shape_corners_stroketitlecolor_white);
            // Same reset as for lines, applied to the polygon editor.
            mRegionEditor.setIsEnabelDraw(false);
            mRegionEditor.setHandFreeMode(false);
        }
    }


    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored; actions with no matching case do nothing.
            if (intent == null) return;
            String msg = intent.getAction();
            switch (msg) {
                case "complete_mapview":
                    break;
                case "open_main_drawer":
                    // Opens the side drawer with the same refresh guard as the layer button in
                    // onClick.
                    Map map = MyApp.getInstance().getProjectWorkspace().getMap();
                    if (map != null) {
                        map.setAllowRefreshMap(false);
                        mDraLay.openDrawer(mDraView);
                        map.setAllowRefreshMap(true);
                    }
                    break;
                case "map_refresh":
                    mViewModelMap.getMap().Refresh();
                    break;
                case "exit_app":
                    finish();
                    break;
            }
        }
    };

    @Override
    public void refreshGps() {
        refreshGpsLocate();
    }

    /**
     * 清空当前项目数据库.
     */
    @Override
    public void onDestroy() {
        // After the base teardown, the app-wide workspace is cleared and this project's id is kept
        // in sWorkSpaceProjectID.
        super.onDestroy();
        MyApp.getInstance().clearWorkspace();
        MyApp.getInstance().sWorkSpaceProjectID = project.getProjectID();
    }

}
