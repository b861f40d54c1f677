/*
 * Shows the current user's projects as markers on a Baidu map and opens a project screen when a
 * marker or its info window is tapped. In initData, every project with both BaiduX and BaiduY set
 * becomes a marker whose extra-info bundle carries the Project. The map is centred on the average
 * of those coordinates. When no project has coordinates, the map starts at a fixed point and a
 * device location request begins, and the myLocation callback later moves the map to the device.
 * Lifecycle calls are passed on to the MapView, and location is stopped on destroy.
 */
package com.renmevo.yunkan.ui.project;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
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
import com.renmevo.yunkan.db.ProjectDao;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.project.morework.ProjectMoreWorkMainActivity;
import com.renmevo.yunkan.util.BdLocationUtil;
import com.renmevo.yunkan.util.UserUtil;
import com.renmevo.yunkan.util.ViewUtility;

import java.util.List;

public class ProjectListMapActivity extends BackActivity implements BaiduMap.OnMarkerClickListener, BdLocationUtil.MyLocationListener {

    @BindView(R.id.mMapview)
    MapView mMapview;

    /**
     * Taken from mMapview in onCreate, so it is null until then.
     */
    BaiduMap mBaiduMap;

    BdLocationUtil bdLocationUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_list_map);
        // bind must run before mMapview.getMap(), because mMapview is only filled in by this call.
        ButterKnife.bind(this);
        setBarTitle("项目分布");
        bdLocationUtil=new BdLocationUtil();
        mBaiduMap=mMapview.getMap();
        // The click listener is registered before initData adds any markers.
        mBaiduMap.setOnMarkerClickListener(this);
        initData();
    }

    private void initData() {
        List<Project> allProject = queryProjectList();
        double lat=0,lng=0;
        int length=0;
        // Projects missing either coordinate are skipped and not counted. A non-numeric value
        // makes parseDouble throw NumberFormatException out of onCreate.
        for (final Project project:allProject){
            if(!TextUtils.isEmpty(project.getBaiduX())&&!TextUtils.isEmpty(project.getBaiduY())){
                // BaiduY is used as latitude and BaiduX as longitude.
                double bdLat = Double.parseDouble(project.getBaiduY());
                double bdLng = Double.parseDouble(project.getBaiduX());
                // Running sums for the centre. For example, projects at (30, 120) and (32, 122)
                // give sums of 62 and 242 with length 2, so the centre is (31, 121).
                lat+=bdLat;
                lng+=bdLng;
                length++;
                LatLng point = new LatLng(bdLat, bdLng);
                BitmapDescriptor bitmapDescriptor =BitmapDescriptorFactory.fromResource(R.mipmap.road);
                Bundle bundle=new Bundle();
                // The same bundle goes to the info-window click below and, as marker extra info,
                // to onMarkerClick. Project must therefore be Serializable.
                bundle.putSerializable("project",project);
                String projectName = project.getNameing();
                if(TextUtils.isEmpty(projectName)){
                    projectName="";
                }
                TextView tv=new TextView(getApplicationContext());
                tv.setBackgroundResource(R.mipmap.infowindow_bg);
                tv.setText(projectName);
                tv.setTextColor(Color.BLACK);
                InfoWindow infoWindow=new InfoWindow(tv,point,-48);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The choice "2" → more-work screen, otherwise descriptor or main screen,
                        // is repeated in onMarkerClick, so the two places must be changed
                        // together.
                        if("2".equals(project.getProjectProperty())){
                            ViewUtility.NavigateActivity(ProjectListMapActivity.this, ProjectMoreWorkMainActivity.class,bundle);
                        }else{
                            ViewUtility.NavigateActivity(ProjectListMapActivity.this, YunKan.isDescriptorApp() ?ProjectDescriptorMainActivity.class:ProjectMain2Activity.class,bundle);
                        }
                    }
                });
                OverlayOptions option = new MarkerOptions()
                        .position(point)
                        .animateType(MarkerOptions.MarkerAnimateType.grow)
                        .anchor(0.5F,0.5F)
                        .zIndex(10)
                        .infoWindow(infoWindow)
                        .icon(bitmapDescriptor)
                        .extraInfo(bundle);
                mBaiduMap.addOverlay(option);
            }
        }
        // With no usable coordinates, a fixed centre is used and a location request is started.
        // That centre is shown at zoom 7 until myLocation moves the map.
        if(length==0){
            lat=31.239516;
            lng=121.470463;
            initLocation();
        }else {
            lat=lat/length;
            lng=lng/length;
        }
        // Both branches reach this line, so the map always starts at zoom 7.
        MapStatus ms = new MapStatus.Builder().target(new LatLng(lat, lng)).zoom(7).build();
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
    }

    /**
     * Turns on the my-location layer in FOLLOWING mode before requesting a location, with this
     * activity as the listener. It is called only when no project had coordinates.
     */
    private void initLocation() {
        mBaiduMap.setMyLocationEnabled(true);
        MyLocationConfiguration.LocationMode mCurrentMode= MyLocationConfiguration.LocationMode.FOLLOWING;
        MyLocationConfiguration config= new MyLocationConfiguration(mCurrentMode,true,null);
        mBaiduMap.setMyLocationConfiguration(config);
        bdLocationUtil.requestLocation(this);
    }

    @Override
    public void myLocation(BDLocation myLocation) {
        // Returns without touching the map when mMapview is null.
        if(mMapview==null){
            return;
        }
        MyLocationData data = new MyLocationData.Builder()
                .accuracy(myLocation.getRadius())
                .direction(myLocation.getDirection())
                .latitude(myLocation.getLatitude())
                .longitude(myLocation.getLongitude())
                .build();
        mBaiduMap.setMyLocationData(data);
        // The map is zoomed in to 16 around the device, closer than the zoom 7 project overview.
        MapStatus ms = new MapStatus.Builder().target(new LatLng(myLocation.getLatitude(), myLocation.getLongitude())).zoom(16).build();
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
    }

    private List<Project> queryProjectList() {
        String userId = YunKan.getUserId();
        // Projects are filtered by both the current user id and the enterprise id.
        ProjectDao projectDao=new ProjectDao(this);
        List<Project> list=projectDao.queryForByUserID(userId, UserUtil.getEnterpriseID(this));
        return list;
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
        // Location updates and the my-location layer are shut down before the MapView itself is
        // destroyed.
        bdLocationUtil.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mMapview.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Every marker is added in initData with a bundle holding "project", so this cast returns
        // that marker's Project. Returning true marks the click as handled.
        Bundle extraInfo = marker.getExtraInfo();
        Project project = (Project) extraInfo.getSerializable("project");
        if("2".equals(project.getProjectProperty())){
            ViewUtility.NavigateActivity(this, ProjectMoreWorkMainActivity.class,extraInfo);
        }else{
            ViewUtility.NavigateActivity(this, YunKan.isDescriptorApp() ?ProjectDescriptorMainActivity.class:ProjectMain2Activity.class,extraInfo);
        }
        return true;
    }
}
