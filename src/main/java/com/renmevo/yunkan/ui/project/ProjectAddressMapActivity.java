/*
 * Lets the user pick a project address by moving a map: each time the map stops, its centre is
 * reverse-geocoded and the street address is written into the editable field. Once the location
 * permission is granted, the device's own position is shown on a following location layer and the
 * first fix stops the updates. The confirm button returns the address text, longitude, latitude,
 * province, city and district to the caller with RESULT_OK. The map view's resume, pause and
 * destroy are forwarded from the activity's lifecycle.
 */
package com.renmevo.yunkan.ui.project;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.CheckPermListener;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.util.BdLocationUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * 在地图上选择项目地址
 */
public class ProjectAddressMapActivity extends BackActivity implements BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener, BdLocationUtil.MyLocationListener {
    @BindView(R.id.mMapview)
    MapView mMapview;
    @BindView(R.id.address_edt)
    MaterialEditText addressEdt;

    public BaiduMap mMap;
    GeoCoder mSearch = null; // 搜索模块

    /**
     * Coordinates are kept as strings such as "116.404". Province, city and district stay null
     * until a reverse-geocode result with address detail arrives.
     */
    private String Longitude, Latitude, Province, City, District;

    BdLocationUtil bdLocationUtil;
    /**
     * When true, province, city and district are put in front of the street part of the address;
     * it is false unless the IsAllAddress extra says otherwise.
     */
    boolean bIsAllAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_address_map);
        ButterKnife.bind(this);
        setBarTitle(R.string.place);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            if (bundle.containsKey("IsAllAddress")) {
                bIsAllAddress = bundle.getBoolean("IsAllAddress", false);
            }
        mMapview.showZoomControls(false);

        mMap = mMapview.getMap();
        mMap.setOnMapStatusChangeListener(this);
        // Starts at zoom level 18, close enough that the map centre falls on a street address.
        MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(18);
        mMap.animateMapStatus(u);
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);

        bdLocationUtil = new BdLocationUtil();
        // The location layer and the fix are only requested after the permission callback, so a
        // denied permission leaves the map without a position.
        checkPermissionLocation(new CheckPermListener() {
            @Override
            public void superPermission() {
                initLocation();
            }
        });
    }

    // 初始化定位
    private void initLocation() { // 打开定位图层
        mMap.setMyLocationEnabled(true);
        // 定义地图模式，有 NORMAL:普通模式 / FOLLOWING:定位跟随模式 / COMPASS:定位罗盘模式
        MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING;
        // 跟随模式，显示方向，使用默认定位图标
        mMap.setMyLocationConfiguration(new MyLocationConfiguration(mCurrentMode, true, null));
        // This activity is passed as the listener, so the fix arrives in myLocation.
        bdLocationUtil.requestLocation(this);
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // 反Geo搜索
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target)
                .newVersion(0));
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // 地理编码：地址检索结果回调
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // 反地理编码：经纬度→地址信息
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtil.showShort(R.string.sorry_not_find_result);
            return;
        }

        Longitude = "" + result.getLocation().longitude;
        Latitude = "" + result.getLocation().latitude;
        ReverseGeoCodeResult.AddressComponent component = result
                .getAddressDetail();
        if (component != null) {
            Province = result.getAddressDetail().province;
            City = result.getAddressDetail().city;
            District = result.getAddressDetail().district;

            StringBuilder address = new StringBuilder();
            // Example: with the flag set, province P, city C, district D, street S and number 5
            // give "PCDS5"; without it the text is "S5". An empty street or number is skipped.
            if(bIsAllAddress) {
                address.append(Province);
                address.append(City);
                address.append(District);
            }

            if (!TextUtils.isEmpty(component.street))
                address.append(component.street);

            if (!TextUtils.isEmpty(component.streetNumber))
                address.append(component.streetNumber);

            addressEdt.setText(address.toString());
            // Puts the cursor at the end so the user can keep typing after the filled-in address.
            addressEdt.setSelection(addressEdt.length());
        }
    }

    @Override
    public void myLocation(BDLocation location) {
        // The map view is set to null in onDestroy, so a fix that arrives afterwards is ignored.
        if (mMapview == null) {
            return;
        }
        Longitude = "" + location.getLongitude();
        Latitude = "" + location.getLatitude();

        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(location.getDirection())
                .latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        mMap.setMyLocationData(locData);

        // Stops after the first fix, so the location layer does not keep following; the location
        // button asks for a new fix.
        bdLocationUtil.stop();
    }

    @OnClick({R.id.location_btn, R.id.que_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.que_btn:
                if (addressEdt.length() == 0) {
                    addressEdt.setError("地址不能为空!");
                    return;
                }

                // If neither a fix nor a geocode result has set the coordinates yet, the current
                // map centre is used instead.
                if (TextUtils.isEmpty(Latitude) || TextUtils.isEmpty(Longitude)) {
                    Longitude = "" + mMap.getMapStatus().target.longitude;
                    Latitude = "" + mMap.getMapStatus().target.latitude;
                }

                Intent intent = new Intent();
                intent.putExtra("address", addressEdt.getText().toString());
                intent.putExtra("longitude", Longitude);
                intent.putExtra("latitude", Latitude);
                // These three may still be null here, and are then returned as missing extras.
                intent.putExtra("province", Province);
                intent.putExtra("city", City);
                intent.putExtra("district", District);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.location_btn:
                bdLocationUtil.requestLocation();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Location and geocoding are stopped before the map view is destroyed and set to null,
        // which is the value myLocation checks for.
        bdLocationUtil.stop();
        mSearch.destroy();
        mMap.setMyLocationEnabled(false);
        mMapview.onDestroy();
        mMapview = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view has to receive the activity's resume and pause to start and stop its own
        // rendering.
        mMapview.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapview.onPause();
    }

}
