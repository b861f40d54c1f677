/*
 * Lets the user fill in or edit one end-hole record: diameter, depth, optional tubing fields, a
 * description, a located end-hole position with its offset, and a GPS satellite log. onCreate
 * takes the record from the "record" extra or builds a new one, then fills the fields in initValue
 * and sets up the Baidu map in initMapLocation. Pressing the locate button sets isEndHole, so the
 * next myLocation callback moves the marker, stores BaiduX/BaiduY and computes the offset from the
 * hole's own coordinates. While editing is enabled, a platform LocationManager listener collects
 * up to three GpsCoord samples with the latest satellite list. save() checks the inputs,
 * serializes those samples into the record and writes it together with its images and videos.
 */
package com.renmevo.yunkan.ui.record;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import com.renmevo.yunkan.db.EndHoleRecordModelDao;
import com.renmevo.yunkan.db.EndHoleRecordModelHDao;
import com.renmevo.yunkan.db.UtilDbDao;
import com.renmevo.yunkan.model.GpsCoord;
import com.renmevo.yunkan.ui.record.model.EndHoleRecordModel;
import com.renmevo.yunkan.ui.record.model.history.EndHoleRecordModelH;
import com.renmevo.yunkan.util.BdLocationUtil;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.view.MeterEditText;
import com.renmevo.yunkan.view.MillimeterEditText;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 终孔记录表填写
 */

public class EndHoleRecordActivity extends RecordEditBaseActivity implements BdLocationUtil.MyLocationListener, BaiduMap.OnMarkerClickListener {


    /**
     * 百度地图相关
     */
    BdLocationUtil bdLocationUtil;
    /**
     * Marker icon shared by every end-hole marker; it is recycled in onDestroy, so no marker may
     * be added after that.
     */
    BitmapDescriptor blue_Bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.blue_marker);
    /**
     * Current end-hole marker; myLocation removes it before adding a new one, so at most one
     * end-hole marker stays on the map.
     */
    Marker buleMarker;
    private InfoWindow mInfoWindow;
    public BaiduMap mMap;
    /**
     * Set by the locate button and cleared by the first myLocation call after it, so only that one
     * fix moves the end-hole position; other fixes only update the location layer and the date
     * field.
     */
    private boolean isEndHole = false;

    /**
     * Time string from a fix whose type description contains "NetWork"; while it is empty, the
     * current device time is used instead.
     */
    private String GPSTime;

    @BindView(R.id.mMapview)
    MapView mMapview;

    @BindView(R.id.location_btn)
    Button locationBtn;
    @BindView(R.id.date_edt)
    MaterialEditText dateEdt;
    @BindView(R.id.edtDiameter)
    MillimeterEditText edtDiameter;
    @BindView(R.id.edtDepth)
    MeterEditText edtDepth;
    @BindView(R.id.edtTubingDiameter)
    MillimeterEditText edtTubingDiameter;
    @BindView(R.id.edtTubingInSoilDepth)
    MeterEditText edtTubingInSoilDepth;
    @BindView(R.id.edtDescription)
    MaterialEditText edtDescription;
    @BindView(R.id.edtLocation)
    TextView edtLocation;

    @BindView(R.id.bt_save_add)
    Button btSaveAdd;

    EndHoleRecordModel record;
    /**
     * Passed in by the caller; for a new record it prefills the depth field, and together with
     * minStartDepth it feeds uniformityCheckRecord. It stays 0 when the extra is absent, which
     * leaves the depth field blank.
     */
    private double maxEndDepth = 0d;//最大结束深度
    /**
     * Defaults to 0 when the "minStartDepth" extra is absent.
     */
    private double minStartDepth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end_hole_record);
        ButterKnife.bind(this);
        setBarTitle(R.string.end_hole_record);

        // The activity must be started with extras, because bundle is used without a null check.
        Bundle bundle = getIntent().getExtras();
        if (bundle.containsKey("record")) {
            record = (EndHoleRecordModel) bundle.getSerializable("record");
        } else {
            // No "record" extra means a new record: editMode is cleared, so initValue prefills
            // depth from maxEndDepth and save skips the history copy.
            editMode = false;
            record = new EndHoleRecordModel(this, holeInfo);
        }

        if (bundle.containsKey("maxEndDepth")) {
            maxEndDepth = bundle.getDouble("maxEndDepth");
        }
        if (bundle.containsKey("minStartDepth")) {
            minStartDepth = bundle.getDouble("minStartDepth");
        }

        //广西版本显示套管字段
        if (YunKan.isGuangXi()) {
            edtTubingDiameter.setVisibility(View.VISIBLE);
            edtTubingInSoilDepth.setVisibility(View.VISIBLE);
        }

        // Both calls read record, so it must be assigned before they run.
        initValue();
        initMapLocation();

        newImageFragment(record);
        newVideoFragment(record);
    }


    @Override
    public EndHoleRecordModel getRecord() {
        return record;
    }


    /**
     * Turns editing on or off for the input fields and the save and locate buttons; the tubing
     * fields are touched only when isGuangXi is true.
     */
    @Override
    protected void setEnabledRecord(boolean enabled) {
        edtDiameter.setEnabled(enabled);
        edtDepth.setEnabled(enabled);
        edtDescription.setEnabled(enabled);

        //广西版本显示套管字段
        if (YunKan.isGuangXi()) {
            edtTubingDiameter.setEnabled(enabled);
            edtTubingInSoilDepth.setEnabled(enabled);
        }
        btSaveAdd.setVisibility(enabled ? View.VISIBLE : View.GONE);
        locationBtn.setVisibility(enabled ? View.VISIBLE : View.GONE);

        // Each time editing is enabled and isJiaoGuiYuan is false, platform GPS sampling starts;
        // initGPSLocation returns early when GPS is off or fine-location permission is missing.
        if (enabled && !YunKan.isJiaoGuiYuan()) {
            initGPSLocation();
        }
    }

    /**
     * Zooms to level 18, shows the location layer in FOLLOWING mode with direction, and, if the
     * record already holds BaiduX and BaiduY, draws the saved marker, centres on it and opens its
     * info window.
     */
    private void initMapLocation() {
        bdLocationUtil = new BdLocationUtil();
        mMap = mMapview.getMap();
        //设置缩放等级
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0f);
        mMap.animateMapStatus(msu);
        //点击事件
        mMap.setOnMarkerClickListener(this);

        mMap.changeLocationLayerOrder(true);

        // The GPS dialog is shown whenever Common.isOPen returns false.
        if (!Common.isOPen(this))
            bdLocationUtil.showGpsDialog(this);

        //开启定位图层  显示原始坐标点
        mMap.setMyLocationEnabled(true);
        // 设置定位图层跟随模式
        MyLocationConfiguration.LocationMode na = MyLocationConfiguration.LocationMode.FOLLOWING;
        // 设置是否允许方向信息
        mMap.setMyLocationConfiguration(new MyLocationConfiguration(na, true, null));

        //地图显示已存的位置
        if (!TextUtils.isEmpty(record.getBaiduX()) && !TextUtils.isEmpty(record.getBaiduY())) {
            // BaiduX holds the longitude and BaiduY the latitude, so Y goes first: BaiduX "108.3"
            // and BaiduY "22.8" give LatLng(22.8, 108.3). Text that does not parse throws here.
            LatLng latLng = new LatLng(Double.parseDouble(record.getBaiduY()), Double.parseDouble(record.getBaiduX())); //终孔位置

            //画终孔位置
            OverlayOptions buleOptions = new MarkerOptions()
                    .icon(blue_Bitmap).position(latLng).title(getString(R.string.end_hole_position));
            buleMarker = (Marker) mMap.addOverlay(buleOptions);
            buleMarker.setToTop();//层级在上

            //设置地图中心点  动画切换
            MapStatusUpdate msu1 = MapStatusUpdateFactory.newLatLng(latLng);
            mMap.animateMapStatus(msu1);

            //显示infowindow
            showInfoWindow(getString(R.string.end_hole_position), latLng);
        }
    }

    /**
     * Zero numbers count as unset and leave their field blank, so a stored diameter of exactly 0
     * shows as empty.
     */
    private void initValue() {

        if (0d != record.getDiameter())
            edtDiameter.setText(String.valueOf(record.getDiameter()));
        if (0d != record.getTubingDiameter())
            edtTubingDiameter.setText(String.valueOf(record.getTubingDiameter()));
        if (0d != record.getTubingInSoilDepth())
            edtTubingInSoilDepth.setText(String.valueOf(record.getTubingInSoilDepth()));
        //深度

        if (editMode) {
            // Edit mode shows the stored depth; new mode offers maxEndDepth as the starting depth,
            // e.g. 12.5 shows "12.5" and 0 shows "".
            edtDepth.setText(record.getDepth() != 0d ? String.valueOf(record.getDepth()) : "");
        } else {
            edtDepth.setText(maxEndDepth != 0d ? String.valueOf(maxEndDepth) : "");
        }

        edtDescription.setText(record.getDescription());
        dateEdt.setText(record.getRecordTime());
        // edtLocation shows the offset distance text, restored from moveDistance.
        edtLocation.setText(record.getMoveDistance());


        //设置时间不可编辑
        dateEdt.setEnabled(false);
    }


    /**
     * Gathers warnings from uniformityCheckRecord plus, when isGuangXi is true, a note on blank
     * tubing fields. With no warnings it saves at once; otherwise a dialog shows them and save
     * runs only from its confirm button.
     */
    @Override
    protected void onClickOK() {
        String errorHint = uniformityCheckRecord();

        //广西版本检查套管字段是否填写
        if (YunKan.isGuangXi()) {
            // Both tubing fields blank gives "\n套管直径和入土深度没有填写", and only the soil depth blank
            // gives "\n入土深度没有填写"; the suffix is added only when something is missing.
            String editStr = "";
            if (TextUtils.isEmpty(edtTubingDiameter.getText())) {
                editStr += "" + "\n套管直径";
            }
            if (TextUtils.isEmpty(edtTubingInSoilDepth.getText())) {
                editStr += (TextUtils.isEmpty(editStr)) ? "\n" + "入土深度" : "和" + "入土深度";
            }
            if (!TextUtils.isEmpty(editStr)) {
                editStr += "没有填写";
            }
            errorHint += editStr;
        }

        if (TextUtils.isEmpty(errorHint)) {
            save();
        } else {
            // The dialog adds the text of UtilDbDao.caveValueCheckRecord below the warnings.
            DialogUtil.showMessageSubmit(this, errorHint + "\n" + UtilDbDao.caveValueCheckRecord(holeInfo, this), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    save();
                }
            });

        }
    }


    public double getMaxEndDepth() {
        return maxEndDepth;
    }

    /**
     * Delegates to UtilDbDao with the depth range passed in by the caller; onClickOK treats an
     * empty result as no warning.
     */
    public String uniformityCheckRecord() {
        return UtilDbDao.uniformityCheckRecord(holeInfo, minStartDepth, maxEndDepth, this);
    }


    /**
     * The guards run in a fixed order: photo rule, a position with a non-zero longitude, then
     * numeric fields that parse. Only after all three pass does anything get written, so a
     * rejected save leaves the database unchanged.
     */
    private void save() {

        // When isRecordPhoto("EndHole") returns false, nothing is saved.
        if (!isRecordPhoto("EndHole")) {
            return;
        }

        if (TextUtils.isEmpty(record.getBaiduX()) || TextUtils.isEmpty(record.getBaiduY())) {
            ToastUtil.showShort(R.string.please_end_hole_location);
            return;
        }
        try {
            // A longitude of 0 counts as not located; a BaiduX that does not parse ends the save
            // without a message.
            if (Double.parseDouble(record.getBaiduX()) == 0d) {
                ToastUtil.showShort(R.string.please_end_hole_location);
                return;
            }
        } catch (Exception e) {
            return;
        }
        // Numeric fields that do not parse stop saving before anything is written.
        for (String text : new String[]{edtDiameter.getText().toString(), edtDepth.getText().toString(),
                edtTubingDiameter.getText().toString(), edtTubingInSoilDepth.getText().toString()}) {
            if (TextUtils.isEmpty(text)) continue;
            try {
                Double.parseDouble(text);
            } catch (NumberFormatException e) {
                ToastUtil.showShort("数值格式不正确：" + text);
                return;
            }
        }
        if (editMode) {//修改模式
            // In edit mode the record's values from before this save are first stored as a history
            // row, so they survive the overwrite below.
            EndHoleRecordModelH recordH = new EndHoleRecordModelH(record);
            new EndHoleRecordModelHDao(this).add(recordH);
        }


        // All four parses share one try block. Values that do not parse are rejected before this
        // point. Empty fields keep their old values.
        try {
            if (!TextUtils.isEmpty(edtDiameter.getText().toString())) {
                record.setDiameter(Double.parseDouble(edtDiameter.getText().toString()));
            }
            if (!TextUtils.isEmpty(edtDepth.getText().toString())) {
                record.setDepth(Double.parseDouble(edtDepth.getText().toString()));
            }

            if (!TextUtils.isEmpty(edtTubingDiameter.getText().toString())) {
                record.setTubingDiameter(Double.parseDouble(edtTubingDiameter.getText().toString()));
            }
            if (!TextUtils.isEmpty(edtTubingInSoilDepth.getText().toString())) {
                record.setTubingInSoilDepth(Double.parseDouble(edtTubingInSoilDepth.getText().toString()));
            }
        } catch (Exception e) {
            LogUtil.w(e);
        }

        // The description and offset text are taken as they are, blanks included.
        record.setDescription(edtDescription.getText().toString());
        record.setMoveDistance(edtLocation.getText().toString());
        record.setSatelliteRecord(getSatelliteRecord());
        // UpdateTime prefers GPSTime from a network fix and falls back to the current time.
        // RecordTime copies the read-only date field, which myLocation refreshes on every fix.
        record.setUpdateTime(TextUtils.isEmpty(GPSTime) ? DateUtil.getCurrentTime() : GPSTime);
        record.setRecordTime(dateEdt.getText().toString());
        record.setLocalState("1");

        System.out.println(GsonHolder.toJson(record));

        // The record is written first, then its images and videos, then the hole state; RESULT_OK
        // tells the caller that a record was saved.
        new EndHoleRecordModelDao(this).add(record);
        addImage();
        addVideo();
        updateHoleState(record);

        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Stops Baidu location, recycles the marker icon, turns off the location layer and destroys
     * the MapView, then removes the platform GPS listeners.
     */
    @Override
    protected void onDestroy() {
        //停止定位
        bdLocationUtil.stop();
        blue_Bitmap.recycle();
        //关闭定位图层
        mMap.setMyLocationEnabled(false);
        mMapview.onDestroy();
        mMapview = null;
        removeLocationManager();
        super.onDestroy();
    }

    /**
     * The MapView is given the activity's resume and pause so the map follows the activity
     * lifecycle.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapview.onResume();

    }


    /**
     * 当activity暂停的时候调用
     */
    @Override
    protected void onPause() {
        super.onPause();
        //执行地图的暂停操作
        mMapview.onPause();
    }

    @OnClick({R.id.bt_save_add, R.id.location_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The button stays disabled with the positioning text until myLocation handles the
            // requested fix and enables it again.
            case R.id.location_btn:
                //开始定位
                isEndHole = true;
                locationBtn.setText(getResources().getString(R.string.positioning));
                locationBtn.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                locationBtn.setEnabled(false);
                bdLocationUtil.requestLocation(this);
                break;
            case R.id.bt_save_add:
                onClickOK();
                break;
        }
    }

    /**
     * Builds a black-text view reading "title\nlongitude,latitude" and shows it at pos with a y
     * offset of -48.
     */
    private void showInfoWindow(String title, LatLng pos) {
        TextView view = new TextView(getApplicationContext());
        view.setBackgroundResource(R.mipmap.infowindow_bg);
        view.setText(title + "\n" + pos.longitude + "," + pos.latitude);
        view.setTextColor(Color.BLACK);
        mInfoWindow = new InfoWindow(view, pos, -48);
        mMap.showInfoWindow(mInfoWindow);
    }


    /**
     * 地图点击事件，弹出infowindow
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true consumes the click after the marker's info window is shown.
        showInfoWindow(marker.getTitle(), marker.getPosition());
        return true;
    }

    /**
     * 定位获取到我的位置方法
     */
    @Override
    public void myLocation(BDLocation location) {
        //将定位到的信息传入到myLocation中
        MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(location.getDirection())
                .latitude(location.getLatitude()).longitude(location.getLongitude()).build();
        // Every fix updates the location layer and the date field; only the fix after a locate
        // press changes the record.
        mMap.setMyLocationData(locData);
        // When the description lacks "NetWork", GPSTime keeps its previous value.
        if (location.getLocTypeDescription().contains("NetWork")) {
            GPSTime = location.getTime();//网络定位时才会有
        }


        //更新时间
        dateEdt.setText(TextUtils.isEmpty(GPSTime) ? DateUtil.getCurrentTime() : GPSTime);

        //标记终孔位置
        if (isEndHole) {
            isEndHole = false;
            //更新位置
            if (null != buleMarker)
                buleMarker.remove();

            LatLng point = new LatLng(location.getLatitude(), location.getLongitude()); //终孔位置
            OverlayOptions boomOptions = new MarkerOptions()
                    .icon(blue_Bitmap).position(point).title("终孔位置");
            buleMarker = (Marker) mMap.addOverlay(boomOptions);
            buleMarker.setToTop();//层级在上

            //计算移位距离
            try {
                // The offset is measured from the hole's stored BaiduX/BaiduY to this fix with
                // Common.getDistance(lat, lng, lat, lng). A parse failure is logged and leaves the
                // old offset text; if the hole has no position, the text is not changed.
                if (!TextUtils.isEmpty(holeInfo.getBaiduX()) && !TextUtils.isEmpty(holeInfo.getBaiduY())) {
                    double baiduX = Double.parseDouble(holeInfo.getBaiduX());
                    double baiduY = Double.parseDouble(holeInfo.getBaiduY());
                    String s = Common.getDistance(location.getLatitude(), location.getLongitude(), baiduY, baiduX);
                    edtLocation.setText(s);
                }
            } catch (Exception e) {
                LogUtil.w(e);
            }

            //更新经纬度
            record.setBaiduX(String.valueOf(location.getLongitude()));
            // Longitude goes into BaiduX and latitude into BaiduY, the same order initMapLocation
            // reads them in.
            record.setBaiduY(String.valueOf(location.getLatitude()));
            showInfoWindow(getString(R.string.end_hole_position), point);

            // The button is enabled again so the user can locate once more and replace the
            // position.
            locationBtn.setText(getResources().getString(R.string.successful_positioning));
            locationBtn.setTextColor(Color.WHITE);
            locationBtn.setEnabled(true);
        }
    }

    /**
     * GPS 卫星校定版
     */
    private LocationManager manager;

    /**
     * Platform GPS sampler, separate from Baidu location. It silently returns when GPS is off or
     * fine permission is missing, and swallows any exception. It seeds one sample from the best
     * provider's last known location, then asks for GPS updates every 1000 ms or 1 m and listens
     * for satellite status.
     */
    @SuppressLint("MissingPermission")
    private void initGPSLocation() {
        try {
            //获取定位服务
            manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                return;
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            String provider = manager.getBestProvider(getCriteria(), true);

            //打开应用程序时先进行一次定位
            updateView(manager.getLastKnownLocation(provider));
            //注册监听函数，GPS每秒更新一次
            manager.addGpsStatusListener(gpsStatusListener);
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, gpsLocationListener);
        } catch (Exception e) {
        }
    }

    /**
     * Fine accuracy, speed, altitude, high power and allowed cost; used only to choose the
     * provider for the seed location.
     */
    private Criteria getCriteria() {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setSpeedRequired(true);
        criteria.setCostAllowed(true);
        criteria.setAltitudeRequired(true);
        criteria.setPowerRequirement(Criteria.POWER_HIGH);
        return criteria;
    }

    /**
     * Null is ignored. Each fix adds a GpsCoord with its time, position, altitude and the latest
     * satellitesList until there are three, e.g. the third fix makes the size 3 and
     * stopLocationManager removes the listeners.
     */
    private void updateView(Location location) {
        if (null != location) {
            String time = DateUtil.getCurrentTime(new Date(location.getTime()));
            LogUtil.e("时间：" + time +
                    "\n经度：" + location.getLongitude() +
                    "\n纬度：" + location.getLatitude() +
                    "\n海拔：" + location.getAltitude() +
                    "\n模拟位置程序：" + location.isFromMockProvider());
            if (gpsCoordList.size() < 3) {
                gpsCoordList.add(new GpsCoord(time, location.getLongitude(), location.getLatitude(), location.getAltitude(), satellitesList));
            }
            stopLocationManager();
        }
    }

    private void stopLocationManager() {
        if (gpsCoordList.size() >= 3) {
            removeLocationManager();//取消定位
        }
    }

    /**
     * Samples read by getSatelliteRecord; satellitesList is replaced as a whole by the status
     * listener, so each sample keeps the list that was current when it was taken.
     */
    List<GpsCoord> gpsCoordList = new ArrayList<>();
    List<GpsCoord.Satellite> satellitesList = new ArrayList<>();
    /**
     * Forwards each GPS fix to updateView; status changes are only logged.
     */
    LocationListener gpsLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            //位置变化时调用
            updateView(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            //GPS状态变化时的回调
            switch (status) {
                case LocationProvider.AVAILABLE: //可见状态
                    LogUtil.e("当前GPS状态为可见状态");
                    break;
                case LocationProvider.OUT_OF_SERVICE: //服务区外状态
                    LogUtil.e("当前GPS状态为服务区外状态");
                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE: //暂停服务状态
                    LogUtil.e("当前GPS状态为暂停服务状态");
                    break;
            }
        }

        // Needs fine or coarse permission and a live manager; manager is null once the listeners
        // have been removed.
        @Override
        public void onProviderEnabled(String provider) {
            //provider被enable时触发此函数，比如GPS被打开
            if (ActivityCompat.checkSelfPermission(EndHoleRecordActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(EndHoleRecordActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            if (manager == null) return;
            Location location = manager.getLastKnownLocation(provider);
            updateView(location);
        }

        // Passing null makes updateView do nothing.
        @Override
        public void onProviderDisabled(String provider) {
            //provider被disable时触发此函数，比如GPS被关闭
            updateView(null);
        }
    };

    /**
     * On each satellite status event, rebuilds the satellite list from the SNR and elevation of
     * every reported satellite; start and stop events are only logged.
     */
    private GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener() {

        //GPS状态变化时的回调，如卫星数
        @Override
        public void onGpsStatusChanged(int event) {

            switch (event) {
                case GpsStatus.GPS_EVENT_STARTED:
                    Log.i("tag", "定位启动");
                    break;
                case GpsStatus.GPS_EVENT_STOPPED:
                    Log.i("tag", "定位结束");
                    break;
                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                    //当调用getGpsStatus方法，系统会一次性查询所有的状态数据
                    //获取当前状态
                    //如果有定位权限
                    if (ActivityCompat.checkSelfPermission(EndHoleRecordActivity.this,
                            Manifest.permission.ACCESS_FINE_LOCATION) !=
                            PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    if (manager == null) return;
                    GpsStatus gpsStatus = manager.getGpsStatus(null);
                    //获取最大的卫星数（这个只是一个预设值）
                    int maxSatellites = gpsStatus.getMaxSatellites();
                    //获取所有的卫星
                    Iterator<GpsSatellite> iters = gpsStatus.getSatellites()
                            .iterator();
                    //卫星颗数统计
                    int count = 0;
                    ArrayList<GpsCoord.Satellite> list = new ArrayList<>();
                    // Stops when the satellites run out or count passes maxSatellites.
                    while (iters.hasNext() && count <= maxSatellites) {
                        count++;
                        GpsSatellite s = iters.next();
                        float snr = s.getSnr();//信噪比
                        float elevation = s.getElevation();//卫星仰角
                        list.add(new GpsCoord.Satellite(snr, elevation));
                    }
                    // A fresh list is assigned rather than the old one being changed, so samples
                    // already taken keep their own list.
                    satellitesList = list;
                    break;
            }
        }
    };

    /**
     * JSON array of the collected samples, "[]" when none were taken.
     */
    @Override
    public String getSatelliteRecord() {
        return GsonHolder.toJson(gpsCoordList);
    }

    /**
     * Unregisters both listeners and nulls the manager and listener fields. It is called from
     * stopLocationManager and from onDestroy; on a second call manager is null, so the unregister
     * step is skipped, and exceptions are swallowed.
     */
    private void removeLocationManager() {
        try {
            if (null != manager) {
                manager.removeUpdates(gpsLocationListener);
                manager.removeGpsStatusListener(gpsStatusListener);
                manager = null;
            }
            if (null != gpsLocationListener) {
                gpsLocationListener = null;
            }
            if (null != gpsStatusListener) {
                gpsStatusListener = null;
            }
        } catch (Exception e) {
        }
    }
}
