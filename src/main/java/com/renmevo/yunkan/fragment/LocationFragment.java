/*
 * Tracks the device position for a hole record through two independent sources and exposes the
 * results through getters. An SDK LocationClient, started by setEnabledRecord(true), reports fixes
 * every five seconds. Each accepted fix goes either to a registered CallBack or, when none is set,
 * updates the distance to the hole shown in edtdevi, the stored bd09ll coordinates and the network
 * time. Separately, unless YunKan.isJiaoGuiYuan() is true, the platform LocationManager collects
 * up to three GPS fixes, each tagged with the latest satellite SNR and elevation list, which
 * getSatelliteRecord serializes to JSON. The GPS listeners are removed once three fixes exist or
 * when the fragment is destroyed.
 */
package com.renmevo.yunkan.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.model.GpsCoord;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class LocationFragment extends Fragment {

    /**
     * Single listener instance registered on every LocationClient that initLocation creates; it
     * reads and writes the fragment's fields directly.
     */
    BDAbstractLocationListener locationListener = new MyLocationListener();
    /**
     * Stays null until initLocation runs; startLocation and onDestroy check it before use.
     */
    public LocationClient mLocationClient = null;
    HoleInfo holeInfo;
    CallBack<BDLocation> callBack;
    private TextView edtdevi;
    Record record;
    /**
     * Distance text from Common.getDistance between the last accepted SDK fix and the hole's
     * stored coordinates; null until such a fix arrives.
     */
    String distance;
    /**
     * Time string of the last fix whose type description contains "NetWork"; getGPSTime
     * substitutes the current time while it is empty.
     */
    private String GPSTime;
    /**
     * Fixes gathered by updateView, capped at three; reaching three removes the GPS listeners.
     */
    List<GpsCoord> gpsCoordList = new ArrayList<>();
    /**
     * Satellites from the most recent status event; the list is replaced on each event, so every
     * GpsCoord receives the list object that was current when it was added.
     */
    List<GpsCoord.Satellite> satellitesList = new ArrayList<>();
    private String BaiduX;
    private String BaiduY;
    /**
     * Set in initGPSLocation and reset to null by removeLocationManager; the status and provider
     * callbacks return early when it is null.
     */
    private LocationManager manager;
    private OnGPSListener onGPSListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both hole and record are read only when the "hole" argument exists; onCreateView and the
        // SDK listener dereference holeInfo and record.
        if (getArguments().containsKey("hole")) {
            holeInfo = (HoleInfo) getArguments().getSerializable("hole");
            record = (Record) getArguments().getSerializable("record");
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location, container, false);
        edtdevi = (TextView) view.findViewById(R.id.edtdevi);
        // A stored move distance is shown until the first accepted SDK fix overwrites it.
        if (record.getMoveDistance() != null)
            edtdevi.setText(record.getMoveDistance());
        isEditable(holeInfo.getRecorderID());
        // The platform GPS trace is collected only when YunKan.isJiaoGuiYuan() returns false.
        if (!YunKan.isJiaoGuiYuan())
            initGPSLocation();
        return view;
    }

    /**
     * Only true starts the SDK client; false does nothing.
     */
    public void setEnabledRecord(boolean enable) {
        if (enable) {
            initLocation();

        }
    }


    /**
     * 是否允许编辑
     */
    protected boolean isEditable(String recorderID) {
        String userId = YunKan.getUserId();
        // Editable when either id is empty or the two match ignoring case; for example "AB12" and
        // "ab12" match.
        return TextUtils.isEmpty(recorderID) || TextUtils.isEmpty(userId) || recorderID.equalsIgnoreCase(userId);
    }

    public void setOnGPSListener(OnGPSListener onGPSListener) {
        this.onGPSListener = onGPSListener;
    }

    /**
     * Exceptions are logged and not rethrown, so mLocationClient can be non-null without having started.
     */
    protected void initLocation() {
        try {
            mLocationClient = new LocationClient(getActivity());
            mLocationClient.registerLocationListener(locationListener);
            LocationClientOption option = new LocationClientOption();
            // GPS is allowed, results use bd09ll coordinates to match
            // holeInfo.getBaiduX/getBaiduY, and a fix is requested every 5000 ms in high-accuracy
            // mode.
            option.setOpenGps(true);
            option.setCoorType("bd09ll");
            option.setScanSpan(5000);
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            mLocationClient.setLocOption(option);
            mLocationClient.start();
        } catch (Exception e) {
            LogUtil.w(e);
        }

    }

    /**
     * Restarts the client only if initLocation already created it; before that the call is
     * ignored.
     */
    public void startLocation() {
        if (mLocationClient != null)
            mLocationClient.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the SDK client and removes the platform GPS listeners so neither keeps reporting
        // into a destroyed fragment.
        if (mLocationClient != null)
            mLocationClient.stop();
        removeLocationManager();
    }

    private class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(final BDLocation location) {
            //Receive Location
            if (location == null) {
                // A null result triggers an immediate new request instead of waiting for the next
                // 5000 ms scan.
                mLocationClient.requestLocation();
                return;
            }
            StringBuilder sb = new StringBuilder(256);
            sb.append("Time:");
            sb.append(location.getTime());
            sb.append("  LocType:");
            sb.append(location.getLocType());
            sb.append("  Radius:");
            sb.append(location.getRadius());
            sb.append("  Latitude:");
            sb.append(location.getLatitude());
            sb.append("  Longitude:");
            sb.append(location.getLongitude());
            LogUtil.e("定位------------->" + sb.toString());
            // Only GPS, offline and network fix types are accepted; any other type is dropped and
            // a new request is issued.
            if (!(location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeOffLineLocation || location.getLocType() == BDLocation.TypeNetWorkLocation)) {
                mLocationClient.requestLocation();
                return;
            }
            // A registered CallBack takes the fix exclusively, and distance, coordinates and time
            // are then left unchanged.
            if (callBack != null) {
                callBack.onSuccess(location);
            } else {
                try {
                    // For the record type "无法施工" the distance field is hidden; otherwise BaiduX is
                    // parsed as longitude and BaiduY as latitude, in the order Common.getDistance
                    // receives them.
                    if (!record.getRecordType().equalsIgnoreCase("无法施工")) {
                        double holeLongitude = Double.parseDouble(holeInfo.getBaiduX());
                        double holeLatitude = Double.parseDouble(holeInfo.getBaiduY());
                        distance = Common.getDistance(location.getLatitude(), location.getLongitude(), holeLatitude, holeLongitude);
                        edtdevi.setText(distance);
                        edtdevi.setVisibility(View.VISIBLE);
                    } else {
                        edtdevi.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // A missing or unparsable hole coordinate, or a null record type, ends up here
                    // and is only logged; the coordinates below are still stored.
                    LogUtil.w(e);
                }
                // Stored as strings built from the SDK doubles, with longitude in BaiduX and
                // latitude in BaiduY.
                BaiduX = location.getLongitude() + "";
                BaiduY = location.getLatitude() + "";
                // The time is kept and pushed to onGPSListener only when the type description
                // contains "NetWork"; other accepted fixes leave GPSTime as it was.
                if (location.getLocTypeDescription().contains("NetWork")) {
                    GPSTime = location.getTime();
                    if (onGPSListener != null)
                        onGPSListener.onGPSTimeReturn(GPSTime);
                }
            }
        }
    }

    public String getDistance() {
        return distance;
    }

    public String getBaiduX() {
        return BaiduX;
    }

    public String getBaiduY() {
        return BaiduY;
    }

    public String getGPSTime() {
        // Falls back to DateUtil.getCurrentTime() while no network-typed fix has set GPSTime.
        return TextUtils.isEmpty(GPSTime) ? DateUtil.getCurrentTime() : GPSTime;
    }

    public interface OnGPSListener {
        void onGPSTimeReturn(String time);
    }

    //初始化定位信息---GPS（卫星轨迹）
    private void initGPSLocation() {
        // Exceptions are logged; any listener added before the failing call stays registered until
        // removeLocationManager runs.
        try {
            manager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            boolean providerEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            // Returns silently when GPS is off or fine location is not granted, so no trace is
            // collected and getSatelliteRecord yields an empty JSON list.
            if (!providerEnabled) {
                return;
            }
            //检查权限
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // The best enabled provider matching getCriteria seeds the trace with its last known
            // fix, which may be null and is then ignored by updateView.
            String locationProvider = manager.getBestProvider(getCriteria(), true);
            Location location = manager.getLastKnownLocation(locationProvider);
            updateView(location);
            // 监听状态
            manager.addGpsStatusListener(gpsStatusListener);
            // 绑定监听，有4个参数
            // 参数1，设备：有GPS_PROVIDER和NETWORK_PROVIDER两种
            // 参数2，位置信息更新周期，单位毫秒
            // 参数3，位置变化最小距离：当位置距离变化超过此值时，将更新位置信息
            // 参数4，监听
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, gpsLocationListener);
        } catch (Exception e) {
            LogUtil.w(e);
        }
    }

    /**
     * Criteria used only to pick the provider for the initial last-known fix; the updates
     * themselves always use GPS_PROVIDER.
     */
    private Criteria getCriteria() {
        Criteria criteria = new Criteria();
        //设置定位精准度 Criteria.ACCURACY_COARSE比较粗略，Criteria.ACCURACY_FINE则比较精细
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        //设置是否要求速度
        criteria.setSpeedRequired(true);
        // 设置是否允许运营商收费
        criteria.setCostAllowed(true);
        //设置是否需要海拔信息
        criteria.setAltitudeRequired(true);
        // 设置对电源的需求
        criteria.setPowerRequirement(Criteria.POWER_HIGH);
        return criteria;
    }

    /**
     * 实时更新文本内容
     */
    private void updateView(Location location) {
        if (location != null) {
            // The fix's own millisecond timestamp, not the current clock, is formatted as the
            // coordinate time.
            String time = DateUtil.getCurrentTime(new Date(location.getTime()));
            LogUtil.e("时间：" + time +
                    "\n经度：" + location.getLongitude() +
                    "\n纬度：" + location.getLatitude() +
                    "\n海拔：" + location.getAltitude() +
                    "\n模拟位置程序："+location.isFromMockProvider()
            );
            // The first three non-null fixes are kept, each with the satellite list current at
            // that moment; later fixes are discarded.
            if (gpsCoordList.size() < 3) {
                gpsCoordList.add(new GpsCoord(time, location.getLongitude(), location.getLatitude(), location.getAltitude(), satellitesList));
            }
            // Checked after every fix; once the list holds three entries the GPS listeners are
            // removed.
            stopLocationManager();
        }
    }

    /**
     * 监听Gps信号状态
     */
    private GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener() {
        public void onGpsStatusChanged(int event) {
            // Only satellite-status events change state; the other events are just logged.
            switch (event) {
                // 第一次定位
                case GpsStatus.GPS_EVENT_FIRST_FIX:
                    LogUtil.e("第一次定位");
                    break;
                // 卫星状态改变
                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                    try {
                        // The fragment may be detached or already cleaned up when this fires, so
                        // context, permission and manager are checked again before the status is
                        // queried.
                        if (getContext() == null)
                            return;
                        //检查权限
                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        if (manager == null)
                            return;
                        // 获取当前状态
                        GpsStatus gpsStatus = manager.getGpsStatus(null);
                        // 获取卫星颗数的默认最大值
                        int maxSatellites = gpsStatus.getMaxSatellites();
                        // 创建一个迭代器保存所有卫星
                        Iterator<GpsSatellite> iters = gpsStatus.getSatellites().iterator();
                        int count = 0;
                        List<GpsCoord.Satellite> satellites = new ArrayList<>();
                        // Collects SNR and elevation for each reported satellite, using
                        // maxSatellites as a bound on the counter.
                        while (iters.hasNext() && count <= maxSatellites) {
                            count++;
                            GpsSatellite s = iters.next();
                            float snr = s.getSnr();
                            float elevation = s.getElevation();
                            satellites.add(new GpsCoord.Satellite(snr, elevation));
                        }
                        // Replacing the reference instead of mutating the list leaves the lists
                        // already attached to stored fixes unchanged.
                        satellitesList = satellites;
                    } catch (Exception e) {
                        LogUtil.w(e);
                    }
                    break;
                // 定位启动
                case GpsStatus.GPS_EVENT_STARTED:
                    LogUtil.e("定位启动");
                    break;
                // 定位结束
                case GpsStatus.GPS_EVENT_STOPPED:
                    LogUtil.e("定位结束");
                    break;
            }
        }
    };

    /**
     * 实现位置变化监听
     */
    LocationListener gpsLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Each GPS update goes through updateView, which stores it only while fewer than three
            // fixes exist.
            updateView(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Status changes are only logged; collection continues regardless.
            switch (status) {
                case LocationProvider.AVAILABLE:
                    LogUtil.e("当前GPS状态为可见状态");
                    break;
                case LocationProvider.OUT_OF_SERVICE:
                    LogUtil.e("当前GPS状态为服务区外状态");
                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    LogUtil.e("当前GPS状态为暂停服务状态");
                    break;
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            try {
                if (getContext() == null)
                    return;
                //检查权限
                if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                if (manager == null)
                    return;
                // 如果GPS开启，绑定后获取信息
                Location location = manager.getLastKnownLocation(provider);
                updateView(location);
            } catch (Exception e) {
                LogUtil.w(e);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            // Passing null makes updateView do nothing, so disabling a provider keeps the fixes
            // already collected.
            updateView(null);
        }
    };

    /**
     * 停止位置更新
     */
    private void stopLocationManager() {
        // Three is the same cap updateView uses when adding.
        if (gpsCoordList.size() >= 3) {
            removeLocationManager();
        }
    }

    /**
     * 移除卫星坐标监听
     */
    private void removeLocationManager() {
        // Unregisters both listeners and then drops the manager and listener references, so later
        // calls find manager null and only reassign nulls; exceptions here are ignored without
        // logging.
        try {
            if (manager != null) {
                manager.removeUpdates(gpsLocationListener);
                manager.removeGpsStatusListener(gpsStatusListener);
                manager = null;
            }
            if (gpsLocationListener != null)
                gpsLocationListener = null;
            if (gpsStatusListener != null)
                gpsStatusListener = null;
        } catch (Exception e) {
        }
    }

    //================================================================Diy Callback

    public interface CallBack<T> {
        void onSuccess(T t);
    }

    /**
     * When set, every accepted SDK fix goes only here; setting null restores the built-in distance
     * handling.
     */
    public void setCallBack(CallBack<BDLocation> callBack) {
        this.callBack = callBack;
    }

    /**
     * 获取当前记录轨迹
     */
    public String getSatelliteRecord() {
        // Serializes up to three fixes, each with its satellite list, to JSON; the result is an
        // empty list when GPS never produced a fix.
        return GsonHolder.toJson(gpsCoordList);
    }
}
