/*
 * Lets the user pick drill holes of a project by tapping markers on a Baidu map, and mirrors the
 * picks as removable chips. selectedList, read from DataHolder under "selectList", holds the
 * selection. Marker taps toggle membership and swap the marker icon, while chip taps remove the
 * chip, reset the marker and drop the hole. Holes come from the local database alone when the
 * project is not uploaded, otherwise from local not-uploaded holes plus a server request. initMap
 * places a marker for each hole that has coordinates and centers the map on their average. On
 * leaving, selectedList is written back, and the result code means confirm (101) or switch to the
 * list (RESULT_OK with flag "list").
 */
package com.renmevo.yunkan.ui.project.count;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.db.HoleInfoDao;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DataHolder;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.google.android.flexbox.FlexboxLayout;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ProjectCountMapHoleListActivity extends BackActivity implements BaiduMap.OnMarkerClickListener {


    @BindView(R.id.mMapview)
    MapView mMapview;
    @BindView(R.id.select_ll)
    FlexboxLayout selectLl;

    BaiduMap mBaiduMap;

    /**
     * Holes to be shown as markers; it is rebuilt before each call to initMap.
     */
    List<HoleInfo> list = new ArrayList<>();
    /**
     * Current selection; contains and remove decide membership through HoleInfo's equals.
     */
    private List<HoleInfo> selectedList = new ArrayList<>();
    private Project project;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_count_map_hole_list);
        ButterKnife.bind(this);
        project = (Project) getIntent().getExtras().getSerializable("project");
        // Must be set before initView, which builds chips from it, and before initMap, which picks
        // marker icons from it.
        selectedList = (List<HoleInfo>) DataHolder.getInstance().getData("selectList");
        setBarTitle("选择钻孔");
        mBaiduMap = mMapview.getMap();
        // Marker taps arrive in onMarkerClick.
        mBaiduMap.setOnMarkerClickListener(this);
        initView();
    }

    private void initView() {
        getHoleModelListByProjectID();
        for (HoleInfo holeInfo : selectedList) {
            selectLl.addView(createNewFlexItemTextView(holeInfo));
        }
    }

    private void getHoleModelListByProjectID() {
        // A project that is not uploaded has only local holes, so no request is made and the map
        // is drawn at once.
        if (!project.isUpload()) {
            list.clear();
            list.addAll(queryHoleList());
            initMap();
            return;
        }
        String url = String.format(Urls.GetAllHoleListByProjectID, project.getProjectID(), YunKan.getUserId());
        LogUtil.e("url------->" + url);
        // On failure initMap is not called, so no markers are drawn and the map keeps its initial
        // view.
        OkUtil.getInstance().getJson(url, this, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                List<HoleInfo> networkList = GsonHolder.fromJsonArray(s, HoleInfo.class);
                for (HoleInfo info : networkList) {
                    info.setUplaod(true);
                }
                list.clear();
                // Local not-uploaded holes come first, then server holes marked with
                // setUplaod(true).
                list.addAll(queryHoleList());
                list.addAll(networkList);
                initMap();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }
        });
    }

    private List<HoleInfo> queryHoleList() {
        HoleInfoDao holeInfoDao = new HoleInfoDao(this);
        return holeInfoDao.getHoleListByProjectIDNotUpload(project);
    }

    /**
     * Adds one marker for each hole that has both Baidu coordinates, then centers the map on their
     * average at zoom 14. Despite the names, x sums latitude (BaiduY) and y sums longitude
     * (BaiduX). Example: holes at (31.0, 121.0) and (31.2, 121.4) give a center of (31.1, 121.2).
     * Holes with empty coordinates are skipped and do not count in size.
     */
    private void initMap() {

        double lat;
        double lng;
        int size = 0;
        double x = 0;
        double y = 0;
        for (HoleInfo info : list) {
            LogUtil.e(info.getBaiduY() + "--------->" + info.getBaiduX());
            if (!TextUtils.isEmpty(info.getBaiduX()) && !TextUtils.isEmpty(info.getBaiduY())) {
                lat = Double.parseDouble(info.getBaiduY());
                lng = Double.parseDouble(info.getBaiduX());
                x += lat;
                y += lng;
                size++;
                LatLng latLng = new LatLng(lat, lng);
                View view = View.inflate(this, R.layout.map_hole_select_maker, null);
                ImageView image = (ImageView) view.findViewById(R.id.img_box);
                // Holes already selected get the selected icon, so the map opens showing the
                // incoming selection.
                int img = selectedList.contains(info) ? R.mipmap.map_box_select : R.mipmap.map_box;
                image.setImageResource(img);
                TextView name = (TextView) view.findViewById(R.id.text);
                name.setText(info.getHoleNo());
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
                // The hole travels in the marker's extra info, so a tap can tell which hole was
                // hit.
                Bundle bundle = new Bundle();
                bundle.putSerializable("hole", info);
                OverlayOptions option = new MarkerOptions()
                        .position(latLng)
                        .animateType(MarkerOptions.MarkerAnimateType.grow)
                        .zIndex(10)
                        .extraInfo(bundle)
                        .period(10)
                        .icon(bitmap);
                //在地图上添加Marker，并显示
                mBaiduMap.addOverlay(option);
            }
        }
        // With no placeable hole, the map centers on a fixed point instead of dividing by zero.
        if (size == 0) {
            x = 31.239516;
            y = 121.470463;
        } else {
            x /= size;
            y /= size;
        }

        //定义地图状态
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(new LatLng(x, y))
                .zoom(14.0f)
                .build();
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.animateMapStatus(mMapStatusUpdate);
    }

    /**
     * Toggles the tapped hole. If it is selected, its chip and selection entry are removed;
     * otherwise both are added. The marker icon is then redrawn from the new state, and returning
     * true marks the click as handled.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        HoleInfo holeInfo = (HoleInfo) marker.getExtraInfo().getSerializable("hole");
        if (selectedList.contains(holeInfo)) {
            removeSelectLL(holeInfo);
            selectedList.remove(holeInfo);
        } else {
            addSelectLL(holeInfo);
            selectedList.add(holeInfo);
        }
        // The icon choice reads selectedList after the toggle, so the marker shows the state just
        // set.
        View view = View.inflate(this, R.layout.map_hole_select_maker, null);
        ImageView image = (ImageView) view.findViewById(R.id.img_box);
        int img = selectedList.contains(holeInfo) ? R.mipmap.map_box_select : R.mipmap.map_box;
        image.setImageResource(img);
        TextView name = (TextView) view.findViewById(R.id.text);
        name.setText(holeInfo.getHoleNo());
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
        marker.setIcon(bitmap);
        return true;
    }

    /**
     * Removes the first chip whose content description equals the hole ID; if nothing matches, the
     * row is left unchanged.
     */
    private void removeSelectLL(HoleInfo holeInfo) {
        for (int i = 0; i < selectLl.getChildCount(); i++) {
            if (selectLl.getChildAt(i).getContentDescription().toString().equals(holeInfo.getHoleID())) {
                selectLl.removeViewAt(i);
                break;
            }
        }
    }

    private void addSelectLL(HoleInfo holeInfo) {
        selectLl.addView(createNewFlexItemTextView(holeInfo));
    }


    /**
     * Chip text is the hole number, the content description is the hole ID used for lookup, and
     * margins are 6 dp at the sides and 10 dp on top. Tapping the chip removes it and unselects
     * the hole on the map.
     */
    private TextView createNewFlexItemTextView(final HoleInfo holeInfo) {
        final TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText(holeInfo.getHoleNo());
        textView.setContentDescription(holeInfo.getHoleID());
        textView.setTextSize(12);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundResource(R.drawable.selected_person_bg);
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = Common.dpToPixel(this, 6);
        params.setMargins(margin, Common.dpToPixel(this, 10), margin, 0);
        textView.setLayoutParams(params);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectLl.removeView(textView);
                removeMapMarker(holeInfo);
            }
        });
        return textView;
    }

    /**
     * Searches only markers within the map's status-limit bounds, and resets the icon of the first
     * one whose hole equals the given hole. The hole leaves selectedList even if no marker
     * matched.
     */
    private void removeMapMarker(HoleInfo holeInfo) {
        List<Marker> list = mBaiduMap.getMarkersInBounds(mBaiduMap.getMapStatusLimit());
        for (Marker marker : list) {
            HoleInfo markerHoleInfo = (HoleInfo) marker.getExtraInfo().getSerializable("hole");
            if (markerHoleInfo.equals(holeInfo)) {
                View view = View.inflate(this, R.layout.map_hole_select_maker, null);
                ImageView image = (ImageView) view.findViewById(R.id.img_box);
                int img = R.mipmap.map_box;
                image.setImageResource(img);
                TextView name = (TextView) view.findViewById(R.id.text);
                name.setText(holeInfo.getHoleNo());
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
                marker.setIcon(bitmap);
                break;
            }
        }
        selectedList.remove(holeInfo);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.map_ok, menu);
        // Hides the menu's first item; the list screen hides the second one instead.
        menu.getItem(0).setVisible(false);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Baidu's MapView needs the activity lifecycle forwarded: destroy here, and resume and
        // pause below.
        mMapview.onDestroy();
        // Drops pending requests registered with this activity as tag.
        OkUtil.getInstance().cancelTag(this);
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
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_ok) {
            onClickOK();
            return true;
        } else if (id == R.id.list) {
            // Hands the selection back and asks the caller, through the "list" flag, to switch to
            // the list screen.
            DataHolder.getInstance().setData("selectList", selectedList);
            Intent intent = new Intent();
            intent.putExtra("flag", "list");
            setResult(Activity.RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Confirms with result code 101 after storing the selection under "selectList".
     */
    private void onClickOK() {
        DataHolder.getInstance().setData("selectList", selectedList);
        Intent intent = new Intent();
        setResult(101, intent);
        finish();
    }
}
