/*
 * Requests the user's supervised projects once, in onCreate. A success, a server error and a
 * network failure all end in showProjects; the last two pass null, so the map is still centred.
 * showProjects adds one marker per project that has both Baidu coordinates, each with a clickable
 * label window and the project in its extra info, then centres the map at zoom 7. When no marker
 * was placed, it starts device location, and myLocation later recentres at zoom 16. onDestroy sets
 * mMapview to null, and late callbacks check for that and return early.
 */
package com.renmevo.yunkan.ui.supervise;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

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
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.util.BdLocationUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.lzy.okgo.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 监管项目分布：the supervised projects of the user (as the project list loads them) as markers
 * on the map. A marker or its label opens the project as the list does: work-point projects
 * (property value 2) ProjectSetInfoActivity, the others ProjectNnMainActivity.
 */
public class ProjectNnMapActivity extends BackActivity implements BaiduMap.OnMarkerClickListener, BdLocationUtil.MyLocationListener {

    private MapView mMapview;
    private BaiduMap mBaiduMap;
    /**
     * Started only when no project could be placed, and stopped in onDestroy.
     */
    private BdLocationUtil bdLocationUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_list_map);
        setBarTitle(R.string.project_distribution);
        mMapview = findViewById(R.id.mMapview);
        bdLocationUtil = new BdLocationUtil();
        mBaiduMap = mMapview.getMap();
        mBaiduMap.setOnMarkerClickListener(this);
        getProjectModelListByUser();
    }

    private void getProjectModelListByUser() {
        // The user ID fills the placeholder in GetNnProjectsByUser. The activity serves as the
        // request tag, so onDestroy can cancel the request.
        String url = String.format(Urls.GetNnProjectsByUser, YunKan.getUserId());
        OkUtil.getInstance().getJson(url, this, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e(s);
                ResultEntity<List<Project>> resultEntity = GsonHolder.fromJsonResultEntityList(s, Project.class);
                if (resultEntity.isSuccess()) {
                    showProjects(resultEntity.getData());
                } else {
                    // The server's message is shown, and the map is still centred with no markers.
                    ToastUtil.showShort(resultEntity.getMsg());
                    showProjects(null);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
                showProjects(null);
            }
        });
    }

    /**
     * Projects without Baidu coordinates get no marker. The map centres on the mean of the placed
     * projects, or on the device location when none could be placed.
     */
    private void showProjects(List<Project> projects) {
        // The response can arrive after onDestroy has cleared mMapview; in that case nothing is
        // drawn.
        if (mMapview == null) {
            return;
        }
        // Sums for the mean centre. length counts only projects that got a marker: markers at (30,
        // 120) and (32, 122) centre the map at (31, 121).
        double lat = 0, lng = 0;
        int length = 0;
        if (projects != null) {
            for (final Project project : projects) {
                // Projects missing either coordinate get no marker and are left out of the mean.
                if (TextUtils.isEmpty(project.getBaiduX()) || TextUtils.isEmpty(project.getBaiduY())) {
                    continue;
                }
                // BaiduY is the latitude and BaiduX the longitude.
                double bdLat = Double.parseDouble(project.getBaiduY());
                double bdLng = Double.parseDouble(project.getBaiduX());
                lat += bdLat;
                lng += bdLng;
                length++;
                LatLng point = new LatLng(bdLat, bdLng);
                // One bundle per project is shared by the label's click listener and the marker's
                // extra info, so both open the same project.
                final Bundle bundle = new Bundle();
                bundle.putSerializable("project", project);

                TextView tv = new TextView(getApplicationContext());
                tv.setBackgroundResource(R.mipmap.infowindow_bg);
                tv.setText(TextUtils.isEmpty(project.getNameing()) ? "" : project.getNameing());
                tv.setTextColor(Color.BLACK);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openProject(bundle);
                    }
                });
                InfoWindow infoWindow = new InfoWindow(tv, point, -48);
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.road);
                // Anchor 0.5, 0.5 centres the icon on the project's point.
                OverlayOptions option = new MarkerOptions()
                        .position(point)
                        .animateType(MarkerOptions.MarkerAnimateType.grow)
                        .anchor(0.5F, 0.5F)
                        .zIndex(10)
                        .infoWindow(infoWindow)
                        .icon(bitmapDescriptor)
                        .extraInfo(bundle);
                mBaiduMap.addOverlay(option);
            }
        }
        // With no marker, the map first moves to a fixed fallback point and then follows the
        // device location once a fix arrives.
        if (length == 0) {
            lat = 31.239516;
            lng = 121.470463;
            initLocation();
        } else {
            lat = lat / length;
            lng = lng / length;
        }
        MapStatus ms = new MapStatus.Builder().target(new LatLng(lat, lng)).zoom(7).build();
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
    }

    private void openProject(Bundle bundle) {
        Project project = (Project) bundle.getSerializable("project");
        // Property value 2 goes to ProjectSetInfoActivity and any other value to
        // ProjectNnMainActivity; both receive the same bundle.
        if (project.getProjectPropertyValue() == 2) {
            ViewUtility.NavigateActivity(this, ProjectSetInfoActivity.class, bundle);
        } else {
            ViewUtility.NavigateActivity(this, ProjectNnMainActivity.class, bundle);
        }
    }

    private void initLocation() {
        mBaiduMap.setMyLocationEnabled(true);
        // FOLLOWING mode keeps the map on the user's position as new location data is set.
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, null);
        mBaiduMap.setMyLocationConfiguration(config);
        // Results come back through myLocation, which this activity implements.
        bdLocationUtil.requestLocation(this);
    }

    @Override
    public void myLocation(BDLocation myLocation) {
        // A fix that arrives after onDestroy finds mMapview null and is dropped.
        if (mMapview == null) {
            return;
        }
        MyLocationData data = new MyLocationData.Builder()
                .accuracy(myLocation.getRadius())
                .direction(myLocation.getDirection())
                .latitude(myLocation.getLatitude())
                .longitude(myLocation.getLongitude())
                .build();
        mBaiduMap.setMyLocationData(data);
        MapStatus ms = new MapStatus.Builder().target(new LatLng(myLocation.getLatitude(), myLocation.getLongitude())).zoom(16).build();
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        openProject(marker.getExtraInfo());
        // Returning true marks the click as handled by this listener.
        return true;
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
        // Cancels the pending request by its tag and stops location before the map view is
        // destroyed. mMapview is cleared last so that showProjects and myLocation stop drawing.
        OkUtil.getInstance().cancelTag(this);
        bdLocationUtil.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mMapview.onDestroy();
        mMapview = null;
        super.onDestroy();
    }
}
