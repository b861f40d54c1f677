/*
 * Keeps one shared locator that takes position fixes from either the AMap location client or the
 * platform's raw GPS provider and passes each fix on in the same form. The persisted mode decides
 * which source runs: setLocationMode stops one source and starts the other. Each fix goes through
 * the same steps: it gets a WGS and an AMap coordinate pair, an optional station-calibration
 * offset is added, and the result is broadcast as a "location_callback" Intent. The same Intent is
 * handed to mCallback, and a JSON snapshot is saved under "last_location_data". Forward and
 * reverse geocoding run asynchronously on one GeocodeSearch, and its results go to the callback
 * from the most recent request.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.renmevo.yunkan.MyApp;
import com.renmevo.yunkan.ui.geologicalsurvey.common.GCJ2WGS;
import com.renmevo.yunkan.ui.geologicalsurvey.common.SysConfig;
import com.renmevo.yunkan.ui.geologicalsurvey.model.LocationMode;
import com.google.gson.Gson;
import com.zalranor.utils.PreferencesUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 定位工具类
 */
public class LocatorUtil implements Serializable {
    private final static String TAG = "LocatorUtil";

    private static LocatorUtil instance;

    /**
     * Creates the instance lazily on first use, and the constructor starts location updates
     * straight away, so the first call already begins delivering fixes.
     */
    public static LocatorUtil getInstance() {
        if (instance == null) {
            instance = new LocatorUtil();
        }
        return instance;
    }

    /**
     * Java deserialization calls this, so a deserialized copy is replaced by the shared instance
     * and never becomes a second live locator.
     */
    private Object readResolve() {
        return LocatorUtil.getInstance();
    }

    /**
     * 定位服务类
     */
    private AMapLocationClient mAMapLocationClient;

    /**
     * The platform location service is used only in the raw GPS mode, and its listener is added or
     * removed by setLocationMode.
     */
    private LocationManager mRawGpsLocationManager;

    /**
     * 定位参数配置类
     */
    private AMapLocationClientOption mAMapLocationOption;

    /**
     * 地理编码
     */
    private GeocodeSearch mAMapGeocoderSearch;

    /**
     * 事件回调
     */
    public LocationCallback mCallback;

    /**
     * 地理编码回调
     */
    private LocationCallback mGeocodeCallback;


    /**
     * The order matters: setLocationMode uses both clients, so both must exist first. The saved
     * mode, or the mode with id 0 when nothing is saved, is applied again, which also writes it
     * back to preferences.
     */
    private LocatorUtil() {
        initAMapLocator();
        initRawGpsLocator();
        setLocationMode(PreferencesUtil.getStringValue(MyApp.getContext(), "location_mode",
                LocationMode.getNameById(0)));
    }

    private void initAMapLocator() {
        // 声明mAMapLocationClient类对象
        mAMapLocationClient = new AMapLocationClient(MyApp.getContext());
        // 初始化AMapLocationClientOption对象
        mAMapLocationOption = new AMapLocationClientOption();

        // 设置是否优先返回GPS定位结果
        mAMapLocationOption.setGpsFirst(true);
        // 设置是否只定位一次
        mAMapLocationOption.setOnceLocation(false);
        // 设置是否需要显示地址信息
        mAMapLocationOption.setNeedAddress(true);
        // 设置是否开启缓存
        mAMapLocationOption.setLocationCacheEnable(true);
        // 设置定位间隔,单位毫秒
        mAMapLocationOption.setInterval(2000);
        // With once-location off and a 2000 ms interval, the client keeps reporting about every
        // two seconds until stopLocation is called.
        mAMapLocationOption.setOnceLocationLatest(true);
        // 设置定位请求超时时间，单位是毫秒
        mAMapLocationOption.setHttpTimeOut(10000);
        // 给定位客户端对象设置定位参数
        mAMapLocationClient.setLocationOption(mAMapLocationOption);

        //初始化AMapGeocoderSearch
        mAMapGeocoderSearch = new GeocodeSearch(MyApp.getContext());
        // One listener serves both forward and reverse lookups, and it reports through
        // mGeocodeCallback.
        mAMapGeocoderSearch.setOnGeocodeSearchListener(mOnGeocodeSearchListener);
    }

    /**
     * The mode is saved before anything else, so it persists even when the GPS branch returns
     * early. The mode with id 3 switches to raw GPS. Every other name is turned into an AMap
     * location mode by LocationMode.nameToMode.
     */
    public void setLocationMode(String mode){
        PreferencesUtil.setStringValue(MyApp.getContext(), "location_mode", mode);
        if(mode.equals(LocationMode.getNameById(3))){
            mAMapLocationClient.stopLocation();
            mAMapLocationClient.unRegisterLocationListener(mAMapLocationListener);
            // Without fine-location permission the method returns after the AMap client has
            // already been stopped and unregistered. No updates then arrive from either source
            // until setLocationMode is called again.
            if (ActivityCompat.checkSelfPermission(MyApp.getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // A minimum time of 0 and a distance of 0 ask for every fix the GPS provider produces.
            mRawGpsLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0,
                    mRawGpsLocationListener);
        }else{
            // The GPS listener is removed first so the two sources never report at the same time.
            // The option is set again so the new mode takes effect before startLocation.
            mRawGpsLocationManager.removeUpdates(mRawGpsLocationListener);
            mAMapLocationOption.setLocationMode(LocationMode.nameToMode(mode));
            mAMapLocationClient.setLocationOption(mAMapLocationOption);
            mAMapLocationClient.setLocationListener(mAMapLocationListener);
            mAMapLocationClient.startLocation();
        }
    }

    /**
     * Reads the same preference key and default that the constructor uses, so it gives back what
     * setLocationMode last stored.
     */
    public String getLocationModeName(){
        return PreferencesUtil.getStringValue(MyApp.getContext(), "location_mode", LocationMode.getNameById(0));
    }

    /**
     * Holds the wall-clock time at which the most recent fix was processed, not the fix's own
     * timestamp. Both listeners write it.
     */
    public static long locationdates;

    /**
     * 初始化原始GPS定位
     */
    private void initRawGpsLocator() {
        // The service may be null, and only the null check guards the isProviderEnabled call.
        // setLocationMode calls this manager without a null check.
        mRawGpsLocationManager = (LocationManager) MyApp.getContext().getSystemService(Context.LOCATION_SERVICE);
        if(mRawGpsLocationManager != null) {
            mRawGpsLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
    }

    /**
     * 原始GPS定位
     */
    private LocationListener mRawGpsLocationListener = new LocationListener() {
        // Raw GPS fixes are already WGS, so no conversion is needed for the wgs_ values. The AMap
        // pair is derived with CoordinateConverter from the GPS coordinate type. Address and city
        // code are not available here, so they go out as empty strings.
        @Override
        public void onLocationChanged(@NonNull Location location) {
            if(location == null){
                return;
            }
            try {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                        Locale.CHINA);
                String dateStr = df.format(new Date(location.getTime()));

                double wgs_lat = location.getLatitude();
                double wgs_lng = location.getLongitude();
                double altitude = location.getAltitude();

                // When station calibration is on, the offsets lat, lng and baseZ from the stored
                // JSON are added. For example, a latitude of 30.0 with an offset of 0.0001 becomes
                // 30.0001. If a later key is missing, the offsets already added stay in place,
                // because the JSONException is caught inside the block.
                if (SysConfig.getBooleanStationCalibrationValue(MyApp.getContext())) {
                    String calibration = SysConfig.getStringStationCalibrationPosition(MyApp.getContext());
                    if (!TextUtils.isEmpty(calibration)) {
                        JSONObject obj = new JSONObject(calibration);
                        try {
                            wgs_lat += obj.getDouble("lat");
                            wgs_lng += obj.getDouble("lng");
                            altitude += obj.getDouble("baseZ");
                        } catch (JSONException e) {
                        }
                    }
                }

                // The calibrated coordinate, not the raw fix, is converted, so gd_lat and gd_lng
                // carry the same offset.
                CoordinateConverter converter = new CoordinateConverter(MyApp.getContext());
                converter.from(CoordinateConverter.CoordType.GPS);
                converter.coord(new DPoint(wgs_lat, wgs_lng));
                DPoint convert = converter.convert();

                // Float values from Location are widened to double so receivers can read every
                // numeric extra with the same type.
                Intent locationIntent = new Intent("location_callback");
                locationIntent.putExtra("addressName", "");
                locationIntent.putExtra("wgs_lat", wgs_lat);
                locationIntent.putExtra("wgs_lng", wgs_lng);
                locationIntent.putExtra("gd_lat", convert.getLatitude());
                locationIntent.putExtra("gd_lng", convert.getLongitude());
                locationIntent.putExtra("cityCode", "");
                locationIntent.putExtra("altitude", altitude);
                locationIntent.putExtra("accuracy", (double) location.getAccuracy());
                locationIntent.putExtra("speed", (double) location.getSpeed());
                locationIntent.putExtra("bearing", (double) location.getBearing());
                MyApp.getContext().sendBroadcast(locationIntent);

                if (mCallback != null) {
                    mCallback.callback(locationIntent);
                }

                // A LinkedHashMap keeps the key order in the saved JSON. Accuracy, speed and
                // bearing are stored as floats here, unlike in the Intent.
                Map<String, Object> locationData = new LinkedHashMap<>();
                locationData.put("addressName", "");
                locationData.put("wgs_lat", wgs_lat);
                locationData.put("wgs_lng", wgs_lng);
                locationData.put("gd_lat", convert.getLatitude());
                locationData.put("gd_lng", convert.getLongitude());
                locationData.put("cityCode", "");
                locationData.put("altitude", altitude);
                locationData.put("accuracy", location.getAccuracy());
                locationData.put("speed", location.getSpeed());
                locationData.put("bearing", location.getBearing());
                locationData.put("time", dateStr);
                // Any exception while building or sending the fix, including bad calibration JSON,
                // goes to the catch below, and that fix is dropped.
                locationdates = System.currentTimeMillis();

                Log.i(TAG, String.format("GPS 定位数据更新:::%s", dateStr));

                PreferencesUtil.setStringValue(MyApp.getContext(), "last_location_data", new Gson().toJson
                        (locationData));
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(@NonNull String provider) {

        }

        @Override
        public void onProviderDisabled(@NonNull String provider) {

        }
    };

    /**
     * 高德定位回调监听
     */
    private AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
        // Only error code 0 is handled as a fix. Any other code is logged with its message, and
        // nothing is broadcast or saved.
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (null == amapLocation) {
                return;
            }

            // 如果定位成功
            if (amapLocation.getErrorCode() == 0) {
                try {
                    // 地址
                    String addressName = amapLocation.getAddress();
                    // AMap reports its own coordinates, so the WGS pair is taken from the wgs_lat
                    // and wgs_lng entries of the map that GCJ2WGS.delta returns. The AMap
                    // coordinates are sent unchanged as gd_lat and gd_lng.
                    HashMap<String, Double> hmap = GCJ2WGS.delta(amapLocation.getLatitude(), amapLocation.getLongitude());

                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                            Locale.CHINA);
                    String dateStr = df.format(new Date(amapLocation.getTime()));

                    double wgs_lat = hmap.get("wgs_lat");
                    double wgs_lng = hmap.get("wgs_lng");
                    double altitude = amapLocation.getAltitude();

                    // Calibration is applied only to the WGS pair and the altitude, so unlike the
                    // GPS path the gd_ values here are not offset.
                    if (SysConfig.getBooleanStationCalibrationValue(MyApp.getContext())) {
                        String calibration = SysConfig.getStringStationCalibrationPosition(MyApp.getContext());
                        if (!TextUtils.isEmpty(calibration)) {
                            JSONObject obj = new JSONObject(calibration);
                            try {
                                wgs_lat += obj.getDouble("lat");
                                wgs_lng += obj.getDouble("lng");
                                altitude += obj.getDouble("baseZ");
                            } catch (JSONException e) {
                            }
                        }
                    }

                    Intent locationIntent = new Intent("location_callback");
                    // The province text is removed from the full address. For example, "Zhejiang
                    // Hangzhou X Road" with province "Zhejiang" becomes " Hangzhou X Road".
                    locationIntent.putExtra("addressName", addressName.replace(amapLocation.getProvince(), ""));
                    locationIntent.putExtra("wgs_lat", wgs_lat);
                    locationIntent.putExtra("wgs_lng", wgs_lng);
                    locationIntent.putExtra("gd_lat", amapLocation.getLatitude());
                    locationIntent.putExtra("gd_lng", amapLocation.getLongitude());
                    locationIntent.putExtra("cityCode", amapLocation.getCityCode());
                    locationIntent.putExtra("altitude", altitude);
                    locationIntent.putExtra("accuracy", (double) amapLocation.getAccuracy());
                    locationIntent.putExtra("speed", (double) amapLocation.getSpeed());
                    locationIntent.putExtra("bearing", amapLocation.getBearing());
                    MyApp.getContext().sendBroadcast(locationIntent);

                    if (mCallback != null) {
                        mCallback.callback(locationIntent);
                    }

                    // A plain HashMap, so the key order in the saved JSON is not fixed.
                    Map<String, Object> locationData = new HashMap<>();
                    locationData.put("addressName", addressName.replace(amapLocation.getProvince(), ""));
                    locationData.put("wgs_lat", wgs_lat);
                    locationData.put("wgs_lng", wgs_lng);
                    locationData.put("gd_lat", amapLocation.getLatitude());
                    locationData.put("gd_lng", amapLocation.getLongitude());
                    locationData.put("cityCode", amapLocation.getCityCode());
                    locationData.put("altitude", altitude);
                    locationData.put("accuracy", amapLocation.getAccuracy());
                    locationData.put("speed", amapLocation.getSpeed());
                    locationData.put("bearing", amapLocation.getBearing());
                    locationdates = System.currentTimeMillis();
                    locationData.put("time", dateStr);

                    Log.i(TAG, String.format("AMap定位数据更新:::%s", dateStr));
                    PreferencesUtil.setStringValue(MyApp.getContext(), "last_location_data", new Gson().toJson
                            (locationData));

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                Log.e(TAG, String.format("AMAP Error code = %d,errofInfo = %s", amapLocation.getErrorCode(),
                        amapLocation.getErrorInfo()));
            }
        }
    };

    /**
     * 地理编码回调监听
     */
    private GeocodeSearch.OnGeocodeSearchListener mOnGeocodeSearchListener =
            new GeocodeSearch.OnGeocodeSearchListener() {

        /**
         * 地理编码查询（正编码）回调
         * @param geocodeResult 地理编码返回的结果
         * @param rCode 返回码
         */
        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
            // The callback runs only on success with at least one result, and only the first match
            // is used. On failure or an empty result, nothing is called back.
            if (rCode == AMapException.CODE_AMAP_SUCCESS && geocodeResult != null) {
                List<GeocodeAddress> geocodeAddressList = geocodeResult.getGeocodeAddressList();

                if (geocodeAddressList != null && geocodeAddressList.size() > 0) {
                    LatLonPoint latLonPoint = geocodeAddressList.get(0).getLatLonPoint();
                    Intent locateIntent = new Intent();
                    locateIntent.setAction("getGeocodeByAddress");
                    locateIntent.putExtra("addressName", geocodeAddressList.get(0).getFormatAddress().replace
                            (geocodeAddressList.get(0).getProvince(), ""));
                    locateIntent.putExtra("lat", latLonPoint.getLatitude());
                    locateIntent.putExtra("lng", latLonPoint.getLongitude());

                    // 执行回调
                    mGeocodeCallback.callback(locateIntent);
                }
            }
        }
        /**
         * 地理编码逆编码回调
         * @param regeocodeResult 逆地理编码返回的结果
         * @param rCode 返回码
         */
        @Override
        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
            // latlonStr is built from the query point that was sent, so the caller can match the
            // address to the coordinate it asked about.
            if (rCode == AMapException.CODE_AMAP_SUCCESS && regeocodeResult != null) {
                RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                String latlonStr = regeocodeResult.getRegeocodeQuery().getPoint().toString();
                String formatAddress = regeocodeAddress.getFormatAddress();

                Intent locateIntent = new Intent();
                locateIntent.setAction("getAddressByGeocode");
                locateIntent.putExtra("latlonStr", latlonStr);
                locateIntent.putExtra("addressName", formatAddress.replace(regeocodeAddress.getProvince(), ""));
                // 执行回调
                mGeocodeCallback.callback(locateIntent);
            }
        }
    };

    /**
     * 获取定位信息
     * @param callback 回调方法
     */
    public void getLocationData(LocationCallback callback) {
        // Passing null clears any earlier callback, so fixes are still broadcast but no longer
        // handed to a caller.
        if (callback != null) {
            mCallback = callback;
        } else {
            mCallback = null;
        }
        // Only the AMap client is started. In raw GPS mode its listener is unregistered, so
        // results arrive only through the GPS listener.
        mAMapLocationClient.startLocation();
    }

    /**
     * Stops only the AMap client. Raw GPS updates continue until setLocationMode picks a non-GPS
     * mode.
     */
    public void stopLocation(){
        mAMapLocationClient.stopLocation();
    }


    /**
     * 根据坐标获取地址
     * @param latLng 坐标
     * @param callback 回调方法
     */
    public void getAddressByGeocode(LatLng latLng, LocationCallback callback) {
        // Does nothing when the coordinate or the callback is null. The lookup uses a 200-metre
        // radius around the point, given in AMap coordinates.
        if (latLng != null && callback != null) {
            // The callback is stored on the shared field, so a later request of either kind
            // replaces it while this lookup is still pending.
            mGeocodeCallback = callback;

            RegeocodeQuery regeocodeQuery = new RegeocodeQuery(
                    new LatLonPoint(latLng.latitude, latLng.longitude),
                    200,
                    GeocodeSearch.AMAP
            );

            mAMapGeocoderSearch.getFromLocationAsyn(regeocodeQuery);
        }
    }

    /**
     * 根据地址获取地理编码
     * @param address 地址
     * @param cityName 城市
     * @param callback 回调方法
     */
    public void getGeocodeByAddress(String address, String cityName, LocationCallback callback) {
        // Both the address and the city must be non-empty, and the callback non-null. Otherwise no
        // query is sent and no callback is ever made.
        if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(cityName)  && callback != null) {
            mGeocodeCallback = callback;

            GeocodeQuery geocodeQuery = new GeocodeQuery(address, cityName);

            mAMapGeocoderSearch.getFromLocationNameAsyn(geocodeQuery);
        }
    }


    /**
     * 定义事件回调接口
     */
    public interface LocationCallback {
        /**
         * The Intent's action and extras depend on the source: "location_callback" for fixes,
         * "getAddressByGeocode" and "getGeocodeByAddress" for geocoding.
         */
        void callback(Intent intent);
    }
}
