/*
 * Holds one shared map state for the screen: it puts the application's MapView into a layout,
 * binds the project workspace to the map, and centres the map on the last saved location. Location
 * fixes from LocatorUtil are turned into a two-part text for the user's position and the screen
 * centre. That text is stored in mGpsText and announced through RefreshGpsText, and the fix is fed
 * into mGPSLocation, which GPSDisplay draws and the orientation sensor rotates. Map taps from
 * ZoomInOutPan open or close mTipDialog, and a touch listener drags that dialog. Other methods add
 * point or line geometry to a named feature layer and write its attribute values.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.utils;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renmevo.yunkan.MyApp;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.OnClickListener;
import com.renmevo.yunkan.ui.geologicalsurvey.dialog.TipsViewDialog;
import com.zalranor.comlib.AbstractSingleton;
import com.zalranor.comlib.mobgis.api.carto.Map;
import com.zalranor.comlib.mobgis.api.carto.MapView;
import com.zalranor.comlib.mobgis.api.carto.ZoomInOutPan;
import com.zalranor.comlib.mobgis.api.carto.layer.FeatureLayer;
import com.zalranor.comlib.mobgis.api.common.APISetting;
import com.zalranor.comlib.mobgis.api.common.ICallback;
import com.zalranor.comlib.mobgis.api.coordinatesystem.CoordinateSystem;
import com.zalranor.comlib.mobgis.api.coordinatesystem.Coordinate_WGS1984;
import com.zalranor.comlib.mobgis.api.edit.PolylineEditClass;
import com.zalranor.comlib.mobgis.api.geodatabase.Selection;
import com.zalranor.comlib.mobgis.api.geometry.Coordinate;
import com.zalranor.comlib.mobgis.api.geometry.EGeometryType;
import com.zalranor.comlib.mobgis.api.geometry.Geometry;
import com.zalranor.comlib.mobgis.api.geometry.Polyline;
import com.zalranor.comlib.mobgis.api.gps.GPSDisplay;
import com.zalranor.comlib.mobgis.api.gps.GPSLocation;
import com.zalranor.comlib.mobgis.api.workspace.ProjectWorkspace;
import com.zalranor.custom.callback.global.ImplCallBackManager;
import com.zalranor.domain.vobj.VoMapDrill;
import com.zalranor.utils.PreferencesUtil;
import com.zalranor.utils.UtilsDate;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Description: 地图视图
 * </p>
 */

public class ViewModelMap {
    private static final String TAG = "ViewModelMap";

    /**
     * AbstractSingleton holder whose newObj builds the single instance that getInstance returns,
     * so every caller shares the fields below.
     */
    private static final AbstractSingleton<ViewModelMap> OBJ_HOLDER = new AbstractSingleton<ViewModelMap>() {
        @Override
        protected ViewModelMap newObj() {
            return new ViewModelMap();
        }
    };
    /**
     * Taken from the application object when the singleton is built, so this class and any other
     * user of MyApp work on the same map view, map and workspace.
     */
    private final MapView mMapView = MyApp.getInstance().getMapView();
    private final Map mMap = MyApp.getInstance().getMap();
    private final ProjectWorkspace mProjectWorkspace = MyApp.getInstance().getProjectWorkspace();
    /**
     * Fetched in initSingleClickCallBack; its callback drives identify, tip-dialog closing and the
     * drag-refresh of the centre text.
     */
    private ZoomInOutPan mZoomInOutPan;                                                         // 拖动点击查询

    //传感器设置
    private SensorManager mSensorManager;
    /**
     * Created once in initGPSDisplay and reused on later calls; the sensor listener does nothing
     * while it is still null.
     */
    private GPSDisplay mGPSDisplay;
    /**
     * Time of the last accepted compass update, compared in onSensorChanged. Because it starts at
     * construction time, readings in the first GPS_DISPLAY_INTERVAL_TIME milliseconds after
     * creation are ignored.
     */
    private long mGPSDisplayTag = System.currentTimeMillis();
    private int mCurrentSysId = 0;
    private List<VoMapDrill> mDrillBeanList = new ArrayList<>();

    /**
     * Optional listener; each location callback calls refreshGps only after mGpsText has been
     * replaced, so the listener reads the new text through getGpsText.
     */
    public RefreshGpsText refreshGpsText = null;

    /**
     * The one GPSLocation handed to GPSDisplay in initGPSDisplay; location callbacks update its
     * position and the sensor listener updates its bearing.
     */
    private final GPSLocation mGPSLocation = new GPSLocation();
    private Coordinate mCurrLocation;
    /**
     * Last accepted compass heading, passed into every position update so the arrow keeps its
     * direction when a new fix arrives.
     */
    private float mLocationBearing;
    /**
     * Empty until the first location callback replaces it with the multi-line position text.
     */
    private String mGpsText = "";

    /**
     * In milliseconds: with 1000, compass changes reach the display at most about once per second.
     */
    private static final int GPS_DISPLAY_INTERVAL_TIME = 1000;      // 刷新GPS位置的时间间隔

    /**
     * Must be set through setTipDialog before the map receives taps or touches, because both the
     * identify callback and the touch listener call its methods directly.
     */
    private TipsViewDialog mTipDialog;
    /**
     * Set to a clone of the first identified selection, and that clone is what the tip dialog is
     * shown with.
     */
    private Selection mSelection;

    //定位按钮
    private int mLocationType = 0;

    /**
     * The identify callback's Pan_MouseUp branch resets this value to 0 after the map is dragged;
     * any other value comes only from setLocationType.
     */
    public int getLocationType() {
        return mLocationType;
    }

    public void setLocationType(int mLocationType) {
        this.mLocationType = mLocationType;
    }

    //gps文字赋值与取值
    public String getGpsText() {
        return mGpsText;
    }

    public void setGpsText(String mGpsText) {
        this.mGpsText = mGpsText;
    }

    /**
     * Eight decimals for degrees, e.g. 116.4 becomes "116.40000000".
     */
    private final DecimalFormat mDigit8 = new DecimalFormat("0.00000000");
    /**
     * Three decimals for projected metres and for the elevation written by the dotting methods,
     * e.g. 12.3456 becomes "12.346".
     */
    private final DecimalFormat mDigit3 = new DecimalFormat("0.000");
    /**
     * One decimal for the elevation shown in the position text, e.g. 45.27 becomes "45.3".
     */
    private final DecimalFormat mDigit1 = new DecimalFormat("0.0");

    public TipsViewDialog getTipDialog() {
        return mTipDialog;
    }

    public void setTipDialog(TipsViewDialog mTipDialog) {
        this.mTipDialog = mTipDialog;
    }

    public Selection getSelection() {
        return mSelection;
    }

    public void setSelection(Selection mSelection) {
        this.mSelection = mSelection;
    }

    public int getLastSysId() {
        return mCurrentSysId;
    }

    // 获取传感器管理器
    public SensorManager getSensorManager() {
        return mSensorManager;
    }

    public void setSensorManager(SensorManager mSensorManager) {
        this.mSensorManager = mSensorManager;
    }

    public static ViewModelMap getInstance() {
        return OBJ_HOLDER.getInstance();
    }

    //获取地图信息
    public Map getMap() {
        return mMap;
    }

    // 获取MapView
    public MapView getMapView() {
        return mMapView;
    }

    /**
     * Returns the field itself, not a copy, so a caller that changes the map changes the shared
     * menu entries.
     */
    public LinkedHashMap<Object, Object> getGridMap() {
        return GRID_MAP;
    }

    /**
     * Adds the shared MapView to l_map filling it in both directions, then schedules
     * locatetionMapType. Calling it again with another layout moves the same view there.
     */
    public void InitMapView(LinearLayout l_map) {
        // 避免重复显示，放在 mapView之前
        if (l_map != null && mMapView != null) {
            // A View may have only one parent and addView throws otherwise, so the map view is
            // detached from its previous container first.
            ViewGroup parent = (ViewGroup) mMapView.getParent();
            if (parent != null) {
                parent.removeView(mMapView);
            }
        }

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        l_map.addView(mMapView, params1);

        // Posted so that centring and zooming run after the view is attached and laid out, when
        // the map knows its screen size.
        mMapView.post(new Runnable() {
            @Override
            public void run() {
                //图层相关的处理
                locatetionMapType();
            }
        });
    }

    /**
     * Binds the workspace to the map, applies MobgisCommUtil's correction, sets the cached margin
     * around the screen and installs the tap and touch handlers. Taps on the map only reach the
     * identify logic after this has run.
     */
    public void InitMapData() {
        //用来显示的设置
        mMapView.IsCoordinateVisible = false;
        mMap.setCurrentProject(mProjectWorkspace);

        MobgisCommUtil.setMapCorrect(mProjectWorkspace);

        //地图四周缓存的屏幕尺寸
        int aroundMapSize = (int) (APISetting.ScaledDensity * MyApp.getContext().getResources().getDimension(R.dimen.map_around_cache));
        // The same dimension value, scaled by APISetting.ScaledDensity, is used for both mask-bias
        // arguments.
        mMap.setMaskBias(aroundMapSize, (int) (APISetting.ScaledDensity * MyApp.getContext().getResources().getDimension(R.dimen.map_around_cache)));

        initSingleClickCallBack();
    }

    /**
     * Centres the map from the saved location, or shows the full extent when none is saved, then
     * asks LocatorUtil for a fresh fix and updates the text and the GPS point from it. Because
     * both steps share one try block, saved data that fails to parse skips the fresh location
     * request as well.
     */
    public void locatetionMapType() {
        //比例尺未设置时默认为1
        double zoom = 1;
        // A zoom scale of 0 counts as unset; for example, a fresh map with scale 0 is centred on
        // the saved point at scale 1.
        if (mMap.getZoomScale() != 0) {
            zoom = mMap.getZoomScale();
        }
        try {
            CoordinateSystem coordinateSystem = mProjectWorkspace.getCoorSystem();
            // The saved value is a JSON object read here for wgs_lng and wgs_lat; an empty string
            // means no location has been saved.
            String lastLocationData = PreferencesUtil.getStringValue(MyApp.getContext(), "last_location_data", "");
            // With no saved location the whole map extent is shown and no scale is forced.
            if (lastLocationData.isEmpty()) {
                mMap.zoomToAll();
            } else {
                JSONObject AllCoord = new JSONObject(lastLocationData);
                double users_lng = AllCoord.getDouble("wgs_lng");
                double users_lat = AllCoord.getDouble("wgs_lat");
                // Converts WGS84 longitude and latitude into the project's coordinate system;
                // longitude is passed first, then latitude.
                Coordinate coor = coordinateSystem.ConvertBLtoXYWithTranslate(users_lng, users_lat, 0, Coordinate_WGS1984.Instance());
                mMap.setZoomScale(zoom);
                mMap.ZoomToCenter(coor);
            }

            // 实时获取位置信息
            LocatorUtil.getInstance().getLocationData(new LocatorUtil.LocationCallback() {
                // Runs when a location fix arrives. It rebuilds mGpsText, updates the GPS point
                // and then stops location updates.
                @Override
                public void callback(Intent intent) {
                    // Missing extras default to 0, so an intent without coordinates yields the
                    // point at longitude 0 and latitude 0.
                    double users_lat = intent.getDoubleExtra("wgs_lat", 0);
                    double users_lng = intent.getDoubleExtra("wgs_lng", 0);
                    double users_altitude = intent.getDoubleExtra("altitude", 0);
                    double users_accuracy = intent.getDoubleExtra("accuracy", 0);
                    double users_speed = intent.getDoubleExtra("speed", 0);
                    Coordinate users_coor = coordinateSystem.ConvertBLtoXYWithTranslate(users_lng, users_lat, 0, Coordinate_WGS1984.Instance());

                    //屏幕中心位置
                    Coordinate coorCenter = mMap.getExtend().getCenter();
                    // The screen centre is taken in project coordinates and converted back to
                    // WGS84 so that its longitude and latitude can be shown too.
                    Coordinate coorWgs1984 = coordinateSystem.ConvertXYtoBLWithTranslate(coorCenter.getX(), coorCenter.getY(), 0, Coordinate_WGS1984.Instance());
                    // Lists the user's longitude, latitude, X, Y and elevation, then after blank
                    // lines the screen centre's X, Y, longitude and latitude. The centre's
                    // elevation line reuses the user's altitude.
                    String mGpsTextLocation = "用户当前位置" +
                            "\n经度：" + mDigit8.format(users_lng) + "°" +
                            "\n纬度：" + mDigit8.format(users_lat) + "°" +
                            "\nX：" + mDigit3.format(users_coor.getX()) + "m" +
                            "\nY：" + mDigit3.format(users_coor.getY()) + "m" +
                            "\n高程：" + mDigit1.format(users_altitude) + "m" + "\n\n\n\n" +
                            "屏幕中心位置" +
                            "\nX：" + mDigit3.format(coorCenter.getX()) + "m" +
                            "\nY：" + mDigit3.format(coorCenter.getY()) + "m" +
                            "\n经度：" + mDigit8.format(coorWgs1984.getGeoX()) + "°" +
                            "\n纬度：" + mDigit8.format(coorWgs1984.getGeoY()) + "°" +
                            "\n高程：" + mDigit1.format(users_altitude) + "m" + "\n";
                    mGpsText = mGpsTextLocation;
                    if (refreshGpsText != null) {
                        refreshGpsText.refreshGps();
                    }

                    //绘制定位点
                    mCurrLocation = coordinateSystem.ConvertBLtoXYWithTranslate(users_lng, users_lat, 0, Coordinate_WGS1984.Instance());
                    // Passes the geo X and Y of the converted point with the fix's accuracy and
                    // speed and the last compass bearing; both time arguments are the current time
                    // in milliseconds.
                    mGPSLocation.updateLocation(new Date().getTime(), mCurrLocation.getGeoX(), mCurrLocation.getGeoY(), System.currentTimeMillis(), users_accuracy, users_speed, mLocationBearing);
                    ImplCallBackManager.getInstance().getCallBackGpsRefresh();
                    // Location updates are stopped inside the first delivered fix, so each call
                    // produces one text and GPS-point update.
                    LocatorUtil.getInstance().stopLocation();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户当前位置与屏幕中心位置，并通过回调返回
     */
    public void locatetionMapSelf(OnClickListener lister) {
        // Requests one location fix. The callback rebuilds mGpsText without a screen-centre
        // elevation, updates the GPS point, and fills this map with formatted string values for
        // the user (User_*) and for the screen centre (Screen_*). It then passes the map to
        // lister.onClick; lister may be null, which the pan handler uses to refresh the text
        // alone.
        HashMap<String, Object> mapset = new HashMap<String, Object>();
        //坐标系统处理
        CoordinateSystem coordinateSystem = mProjectWorkspace.getCoorSystem();
        // 实时获取位置信息
        LocatorUtil.getInstance().getLocationData(new LocatorUtil.LocationCallback() {
            // Same conversions as in locatetionMapType; the resulting map is only complete once
            // this callback has run, not when the method returns.
            @Override
            public void callback(Intent intent) {
                double users_lat = intent.getDoubleExtra("wgs_lat", 0);
                double users_lng = intent.getDoubleExtra("wgs_lng", 0);
                double users_altitude = intent.getDoubleExtra("altitude", 0);
                double users_accuracy = intent.getDoubleExtra("accuracy", 0);
                double users_speed = intent.getDoubleExtra("speed", 0);
                Coordinate users_coor = coordinateSystem.ConvertBLtoXYWithTranslate(users_lng, users_lat, 0, Coordinate_WGS1984.Instance());

                //屏幕中心位置
                Coordinate coorCenter = mMap.getExtend().getCenter();
                Coordinate AddrestCoor = coordinateSystem.ConvertXYtoBLWithTranslate(coorCenter.getX(), coorCenter.getY(), 0, Coordinate_WGS1984.Instance());
                String mGpsTextLocation = "用户当前位置" +
                        "\n经度：" + mDigit8.format(users_lng) + "°" +
                        "\n纬度：" + mDigit8.format(users_lat) + "°" +
                        "\nX：" + mDigit3.format(users_coor.getX()) + "m" +
                        "\nY：" + mDigit3.format(users_coor.getY()) + "m" +
                        "\n高程：" + mDigit1.format(users_altitude) + "m" + "\n\n\n\n" +
                        "屏幕中心位置" +
                        "\nX：" + mDigit3.format(coorCenter.getX()) + "m" +
                        "\nY：" + mDigit3.format(coorCenter.getY()) + "m" +
                        "\n经度：" + mDigit8.format(AddrestCoor.getGeoX()) + "°" +
                        "\n纬度：" + mDigit8.format(AddrestCoor.getGeoY()) + "°" + "\n";
                // The text is replaced and the refresh listener notified before the map values are
                // filled and lister is called.
                mGpsText = mGpsTextLocation;
                if (refreshGpsText != null) {
                    refreshGpsText.refreshGps();
                }

                //绘制定位点
                mCurrLocation = coordinateSystem.ConvertBLtoXYWithTranslate(users_lng, users_lat, 0, Coordinate_WGS1984.Instance());
                mGPSLocation.updateLocation(new Date().getTime(), mCurrLocation.getGeoX(), mCurrLocation.getGeoY(), System.currentTimeMillis(), users_accuracy, users_speed, mLocationBearing);
                ImplCallBackManager.getInstance().getCallBackGpsRefresh();
                // Values are stored as strings, e.g. longitude 116.4 is stored as "116.40000000".
                mapset.put("User_Longitude", "" + mDigit8.format(users_lng));
                mapset.put("User_Latitude", "" + mDigit8.format(users_lat));
                mapset.put("User_X", "" + mDigit3.format(users_coor.getX()));
                mapset.put("User_Y", "" + mDigit3.format(users_coor.getY()));
                mapset.put("User_Elevation", "" + mDigit1.format(users_altitude));

                mapset.put("Screen_Longitude", "" + mDigit8.format(AddrestCoor.getGeoX()));
                mapset.put("Screen_Latitude", "" + mDigit8.format(AddrestCoor.getGeoY()));
                mapset.put("Screen_X", "" + mDigit3.format(coorCenter.getX()));
                mapset.put("Screen_Y", "" + mDigit3.format(coorCenter.getY()));
                // Location is stopped before lister runs, so the listener sees one result per
                // call.
                LocatorUtil.getInstance().stopLocation();
                if (lister != null) {
                    lister.onClick(mapset);
                }

            }
        });

    }

    /**
     * 初始化单击事件
     */
    private void initSingleClickCallBack() {
        // 拖动点选初始化
        mZoomInOutPan = mMapView.getZoomInOutPan();
        // If the map view provides no pan tool, the tap callback is not installed, but the touch
        // listener below still is.
        if (mZoomInOutPan != null) {
            // Taps identify features; one feature at a time, with the previous selection cleared
            // automatically.
            mZoomInOutPan.setIsIdentify(true);
            mZoomInOutPan.setMultiSelect(false);
            mZoomInOutPan.setSelectClearAuto(true);
            // Makes the pan tool report its own events, which is what delivers Pan_MouseUp to the
            // callback below.
            mZoomInOutPan.getPan().setNeedReturnCallback(true);
            mZoomInOutPan.setCallback(new ICallback() {
                @Override
                @SuppressWarnings("unchecked")
                public void OnClick(String action, Object data) {
                    // A tap hit features: any open tip is closed, and the data is cast to a list
                    // of selections.
                    if (action.equals("Identify_Return")) {
                        if (mTipDialog.isShow()) {
                            mTipDialog.dismiss();
                        }

                        List<Selection> guanSelectionList = (List<Selection>) data;
                        if (guanSelectionList != null && guanSelectionList.size() > 0) {
                            // Only the first selection is used; its first SYSID selects the
                            // geometry queried from the dataset.
                            mSelection = guanSelectionList.get(0).Clone();

                            Geometry geo = mSelection.getDataset().QueryGeometryFromDBBy_SYSID(mSelection.getSYSIDList().get(0));
                            EGeometryType geometryType = geo.getType();

                            // The dialog is anchored at the screen position of the geometry's
                            // first coordinate; for a line that is its first vertex.
                            Point point = mMap.MapToScreen(geo.GetAllCoordinateList().get(0));
                            mTipDialog.show(mSelection, point, geometryType);
                        }
                    } else if (action.equals("Identify_Return_None")) {
                        // A tap that hit nothing closes an open tip unless the map is being
                        // dragged; the map selection is cleared and redrawn only when a tip was
                        // showing.
                        if (!mMapView.getZoomInOutPan().IsMove()) {
                            if (mTipDialog.isShow()) {
                                mTipDialog.dismiss();

                                mMap.ClearSelection();
                                mMap.RefreshFast();
                            }
                        }
                    } else if ("Pan_MouseUp".equals(action)) {
                        //拖动地图事件
                        if (mZoomInOutPan.IsMove()) {
                            // Pan_MouseUp after a drag: the location type is reset, the
                            // map-refresh callback fires, and locatetionMapSelf(null) requests a
                            // fix so the centre text follows the new view.
                            mLocationType = 0;

                            ImplCallBackManager.getInstance().getCallBackMapRefresh();
                            //刷新屏幕内中心位置点X、Y地理坐标
                            locatetionMapSelf(null);

                        }
                    } else if (action.equals("ZoomInOutPan_MouseMove")) {
                        // A move event that is not a drag closes an open tip in the same way as a
                        // tap on empty map.
                        if (!mZoomInOutPan.IsMove()) {
                            if (mTipDialog.isShow()) {
                                mTipDialog.dismiss();

                                mMap.ClearSelection();
                                mMap.RefreshFast();
                            }
                        }
                    }
                }
            });
        }

        // 提示框显示时随手指拖动而移动
        mMapView.setOnTouchListener(new View.OnTouchListener() {
            // Last touch position in view pixels, kept between events so that each move is turned
            // into a delta.
            private int lastX;
            private int lastY;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // With no tip showing, the listener does nothing; it always returns false, so the
                // map view's own touch handling still runs.
                if (!mTipDialog.isShow()) {
                    return false;
                }

                // While the dialog reports its first state, a touch closes it and switches it to
                // the non-first state without recording a position.
                if (mTipDialog.isFirst()) {
                    // 第一次不进行移动但是关闭Ｔｉｐｓ，同时设置成为非第一次
                    mTipDialog.dismiss();
                    mTipDialog.setNonFirst();
                    // 不刷新，不记录
                    return false;
                }

                final int action = event.getAction();
                switch (action) {
                    // A press records the start point for the following move deltas.
                    case MotionEvent.ACTION_DOWN:
                        // 按下
                        lastX = (int) event.getX();
                        lastY = (int) event.getY();
                        break;

                    // Moves the tip by the change since the last event, e.g. last (100, 200) and
                    // current (110, 195) give moveDelta(10, -5), and the next move is measured
                    // from (110, 195).
                    case MotionEvent.ACTION_MOVE:
                        int currX = (int) event.getX();
                        int currY = (int) event.getY();
                        mTipDialog.moveDelta(currX - lastX, currY - lastY);
                        lastX = currX;
                        lastY = currY;
                        break;

                    // Lifting or cancelling only clears the pressed state; the next press sets a
                    // fresh starting point.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // 抬起
                        view.setPressed(false);
                        break;

                    default:
                        break;
                }

                return false;
            }
        });
    }

    /**
     * 打点验证方法：校验图层并在屏幕中心添加点
     * @param featureLayerName：图层名称
     */
    public int commonDottingVerification(String featureLayerName) {
        // Checks that the layer exists in the workspace and is loaded in the map, then adds a
        // point at the centre of the current extent. Returns 0 on success, and -1 when either
        // lookup fails or AddGeometry returns a negative id.
        if (mProjectWorkspace.getFeatureLayerByName(featureLayerName) == null) {
            Log.e(TAG, "当前项目不存在" + featureLayerName + "图层");
            return -1;
        } else {//图层存在判断地图有没有加载该图层
            FeatureLayer featureLayer = mMap.getFeatureLayerByName(featureLayerName);
            if (featureLayer == null) {
                return -1;
            }

            Coordinate centerCoordinate = mMap.getExtend().getCenter();
            mMap.getCoordinateSystem().ConvertXYtoBLWithTranslate(centerCoordinate.getX(), centerCoordinate.getY(), 0, Coordinate_WGS1984.Instance());
            com.zalranor.comlib.mobgis.api.geometry.Point point = new com.zalranor.comlib.mobgis.api.geometry.Point(centerCoordinate.getX(), centerCoordinate.getY());
            // A negative id from AddGeometry is treated as failure.
            if (featureLayer.AddGeometry(point) < 0) {
                return -1;
            }
        }
        return 0;
    }

    /**
     * 初始化打点公共方法
     * @param currentLayer：当前行进点图层
     * @param centerCoordinate 坐标
     * @param pointName 打点名称
     */
    public int initDotting(FeatureLayer currentLayer, Coordinate centerCoordinate, String pointName){
        // Adds a point at the given coordinate to the given layer and writes its attributes.
        // Returns the new feature id, or -1 when AddGeometry returns a negative id.
        Coordinate WGS1984centerCoordinate = mMap.getCoordinateSystem().ConvertXYtoBLWithTranslate(centerCoordinate.getX(), centerCoordinate.getY(), 0, Coordinate_WGS1984.Instance());
        //绘制地图添加点图形、设置标记
        com.zalranor.comlib.mobgis.api.geometry.Point point = new com.zalranor.comlib.mobgis.api.geometry.Point(centerCoordinate.getX(), centerCoordinate.getY());
        int id = currentLayer.AddGeometry(point);
        if (id < 0) {
            return -1;
        }
        String tag = "" + id;
        // The geometry tag is the feature id as a string, and the type tag is the current time in
        // milliseconds as a string.
        String typeTag = "" + System.currentTimeMillis();
        MobgisCommUtil.setGeometryTag(currentLayer, tag, typeTag);

        //图层添加采集信息属性（打点名称、采集时间、高程、经纬度、北坐标、XY坐标）
        String currentDateStr = UtilsDate.getFormatDate("yyyy-MM-dd HH-mm-ss");//获取当前时间
        // Attribute keys are the layer's field names: name, collection time (pattern yyyy-MM-dd
        // HH-mm-ss), a random GUID, elevation, longitude, latitude, east and north.
        HashMap<String, Object> map = new HashMap<>();
        String layerName = FeatureLayerNameAdd.getFeatureLayerName(currentLayer);
        map.put("名称", pointName);
        map.put("采集时间", currentDateStr);
        map.put("GUID", UUID.randomUUID().toString());
        String mLastLocationData = PreferencesUtil.getStringValue(MyApp.getContext(), "last_location_data", "");
        // With a saved location, its altitude is written to three decimals. If the saved JSON
        // fails to parse or lacks altitude, the exception is caught and no elevation entry is
        // written. With nothing saved, the elevation is "0.000".
        if (!mLastLocationData.isEmpty()) {
            try {
                JSONObject AllCoord = new JSONObject(mLastLocationData);
                map.put("高程(m)", mDigit3.format(AllCoord.getDouble("altitude")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            map.put("高程(m)", String.valueOf("0.000"));
        }
        // Longitude and latitude come from the coordinate converted to WGS84, while east and north
        // are the projected values passed in.
        map.put("经度(°)", mDigit8.format(WGS1984centerCoordinate.getGeoX()));
        map.put("纬度(°)", mDigit8.format(WGS1984centerCoordinate.getGeoY()));
        map.put("东坐标(m)", mDigit3.format(centerCoordinate.getX()));
        map.put("北坐标(m)", mDigit3.format(centerCoordinate.getY()));
        FeatureLayerUtils.setFeatureLayerValue(currentLayer, id, map);
        //保存labelContent内容到图层属性表
        currentLayer.getDataset().UpdateLabelContent();
        // Labels are rebuilt from the new attributes before the map is redrawn, so the new point
        // shows its label right away.
        mMap.Refresh();

        // A non-negative id means success.
        return id;
    }

    /***
     * 通用打点功能
     * @param featureLayerName 图层名称
     * @param pointName 点名称
     */
    public int commonDotting(String featureLayerName, String pointName) {
        // Combines the layer checks of commonDottingVerification with the attribute writing of
        // initDotting, placing the point at the centre of the current map extent. Returns the new
        // id, or -1 if a check fails or the geometry cannot be added.
        if (mProjectWorkspace.getFeatureLayerByName(featureLayerName) == null) {
            Log.e(TAG, "当前项目不存在" + featureLayerName + "图层");
            return -1;
        } else {
            FeatureLayer featureLayer = mMap.getFeatureLayerByName(featureLayerName);
            if (featureLayer == null) {
                return -1;
            }

            //X\Y经纬度转换
            Coordinate centerCoordinate = mMap.getExtend().getCenter();
            // The centre of the current extent is the spot under the middle of the screen; its
            // WGS84 form supplies the longitude and latitude attributes.
            Coordinate WGS1984centerCoordinate = mMap.getCoordinateSystem().ConvertXYtoBLWithTranslate(centerCoordinate.getX(), centerCoordinate.getY(), 0, Coordinate_WGS1984.Instance());

            //绘制地图添加点图形、设置标记
            com.zalranor.comlib.mobgis.api.geometry.Point point = new com.zalranor.comlib.mobgis.api.geometry.Point(centerCoordinate.getX(), centerCoordinate.getY());
            int id = featureLayer.AddGeometry(point);
            if (id < 0) {
                return -1;
            }
            String tag = "" + id;
            String typeTag = "" + System.currentTimeMillis();
            MobgisCommUtil.setGeometryTag(featureLayer, tag, typeTag);

            //图层添加采集信息属性（打点名称、采集时间、高程、经纬度、北坐标、XY坐标）
            String currentDateStr = UtilsDate.getFormatDate("yyyy-MM-dd HH-mm-ss");//获取当前时间
            HashMap<String, Object> map = new HashMap<>();
            String layerName = FeatureLayerNameAdd.getFeatureLayerName(featureLayer);
            map.put("名称", pointName);
            map.put("采集时间", currentDateStr);
            map.put("GUID", UUID.randomUUID().toString());
            // Elevation follows the same rule as in initDotting: saved altitude, "0.000" when
            // nothing is saved, or no entry when parsing fails.
            String mLastLocationData = PreferencesUtil.getStringValue(MyApp.getContext(), "last_location_data", "");
            if (!mLastLocationData.isEmpty()) {
                try {
                    JSONObject AllCoord = new JSONObject(mLastLocationData);
                    map.put("高程(m)", mDigit3.format(AllCoord.getDouble("altitude")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                map.put("高程(m)", String.valueOf("0.000"));
            }
            map.put("经度(°)", mDigit8.format(WGS1984centerCoordinate.getGeoX()));
            map.put("纬度(°)", mDigit8.format(WGS1984centerCoordinate.getGeoY()));
            map.put("东坐标(m)", mDigit3.format(centerCoordinate.getX()));
            map.put("北坐标(m)", mDigit3.format(centerCoordinate.getY()));
            FeatureLayerUtils.setFeatureLayerValue(featureLayer, id, map);
            //保存labelContent内容到图层属性表
            featureLayer.getDataset().UpdateLabelContent();
            mMap.Refresh();

            return id;
        }
    }

    /**
     * 线编辑图层校验
     */
    public int lineEditVerification(PolylineEditClass polylineEditClass, String featureLayerName) {
        // Returns -1 for an empty layer name, a name not in the workspace, or a layer not loaded
        // in the map, and 0 otherwise.
        if (featureLayerName.isEmpty()) {
            Log.e(TAG, "请先打开一个点图层的开关。");
            return -1;
        }
        if (mProjectWorkspace.getFeatureLayerByName(featureLayerName) == null) {
            Log.e(TAG, "当前项目不存在" + featureLayerName + "图层");
            return -1;
        } else {
            FeatureLayer featureLayer = mMap.getFeatureLayerByName(featureLayerName);
            if (featureLayer == null) {
                return -1;
            }
        }
        return 0;
    }


    /**
     * 线编辑结束，将编辑的线保存到图层并写入属性
     *
     * polylineEditClass：要素编辑工具类
     * parentLayerName：保存线的图层名称
     */
    public int lineEditFinish(PolylineEditClass polylineEditClass, String parentLayerName) {
        // Same layer checks as lineEditVerification. It then builds a polyline from every
        // coordinate of the edit tool, adds it, and writes the layer name, time, node count and
        // length. Returns the new id, or -1 on any failure.
        if (parentLayerName.isEmpty()) {
            Log.e(TAG, "请先打开一个点图层的开关。");
            return -1;
        }
        if (mProjectWorkspace.getFeatureLayerByName(parentLayerName) == null) {
            Log.e(TAG, "当前项目不存在" + parentLayerName + "图层");
            return -1;
        } else {//图层存在判断地图有没有加载该图层
            FeatureLayer featureLayer = mMap.getFeatureLayerByName(parentLayerName);
            if (featureLayer == null) {
                return -1;
            }

            Polyline polyline = new Polyline();
            // The line takes all coordinates collected by the edit tool, in the order the tool
            // returns them.
            polyline.SetAllCoordinateList(polylineEditClass.GetAllCoordinates());
            int id = featureLayer.AddGeometry(polyline);
            if (id < 0) {
                return -1;
            }

            //添加属性
            String currentDateStr = UtilsDate.getFormatDate("yyyy-MM-dd HH-mm-ss");//获取当前时间
            HashMap<String, Object> map = new HashMap<>();
            map.put("名称", FeatureLayerNameAdd.getFeatureLayerName(featureLayer));
            map.put("采集时间", currentDateStr);
            // The node count is stored as an integer, not as a formatted string like the other
            // values.
            map.put("节点数", polyline.getCoordsCount());
            // The length from getLength(true) is formatted to three decimals, e.g. 152.0 becomes
            // "152.000".
            map.put("长度(m)", mDigit3.format(polyline.getLength(true)));
            FeatureLayerUtils.setFeatureLayerValue(featureLayer, id, map);

            //保存labelContent内容到图层属性表
            featureLayer.getDataset().UpdateLabelContent();
            mMap.Refresh();

            return id;
        }
    }

    /**
     * 初始化带方向的GPS定位点显示
     */
    public void initGPSDisplay(Resources resources) {
        // Binds the shared GPSLocation to the map, creates the display once, and sets it to show a
        // direction arrow with an accuracy circle. Calling it again reuses the display but decodes
        // the bitmap again.
        mGPSLocation.setMap(mMap);
        if (mGPSDisplay == null) {
            mGPSDisplay = new GPSDisplay(mMapView);
        }
        Bitmap dirBitmap = BitmapFactory.decodeResource(resources, R.drawable.curr_self);
        mGPSDisplay.setGPSPointWithDirBitmap(dirBitmap);

        mGPSDisplay.setShowType(GPSDisplay.ShowType.GPSPointWithDir);// 显示指北针
        mGPSDisplay.setIsShowGPSAccuracy(true);
        // Display and sensor listener share this one GPSLocation, so bearing updates reach what is
        // drawn.
        mGPSDisplay.setGPSLocation(mGPSLocation);
    }

    /**
     * setSensorManager must be called first, because the manager is read here directly.
     */
    public void registerSensor() {
        // 注册监听
        Sensor aSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        // The sensor reports at game rate, but onSensorChanged forwards at most one reading per
        // interval.
        mSensorManager.registerListener(this.SEListener, aSensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public void unregisterSensor() {
        // Removes the same listener instance that registerSensor added.
        mSensorManager.unregisterListener(this.SEListener);
    }

    // 传感器(罗盘)，手机转动时更新定位点方向
    private final SensorEventListener SEListener = new SensorEventListener() {
        // For the orientation sensor, values[0] is the azimuth in degrees. A reading is accepted
        // only if more than 1000 ms have passed: with the last update at 5000, a reading at 5800
        // is dropped and one at 6001 is used. Dropped readings leave mLocationBearing unchanged,
        // so a fix arriving meanwhile uses the older heading.
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (mGPSLocation != null && mGPSDisplay != null) {
                if (System.currentTimeMillis() - mGPSDisplayTag > GPS_DISPLAY_INTERVAL_TIME) {// 限制刷新频率
                    mLocationBearing = event.values[0];
                    mGPSDisplayTag = System.currentTimeMillis();
                    mGPSLocation.updateBearing(mLocationBearing);
                    mGPSDisplay.updateGPSLocation(mGPSLocation);
                }
            }
        }

        // Accuracy changes are ignored; only heading values are used.
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };


    /**
     * 刷新GPS位置文字的接口
     */
    public interface RefreshGpsText {
        /**
         * Called after each location fix has replaced the GPS text; implementers read the new text
         * through getGpsText.
         */
        void refreshGps();
    }


    /**********常用功能名称与图标********/
    public final LinkedHashMap<Object, Object> GRID_MAP = new LinkedHashMap<Object, Object>() {
        // Insertion-ordered map of feature labels to drawable ids. LinkedHashMap keeps the order
        // of the puts below, so anything iterating it sees the entries in that order.
        private static final long serialVersionUID = 1L;

        {
            put("电子围栏", R.drawable.enclosure);
            put("卫星信息", R.drawable.precision);
            put("剖面", R.drawable.profile);
            put("物探测线", R.drawable.measuring);
        }
    };

}
