/*
 * Shows a project's holes as labelled markers on a Baidu map and lets the user pick holes to
 * compare by tapping markers. Confirming with at least two picks opens the comparison screen, with
 * the picks serialized as JSON. For a project that is not uploaded, holes come only from the local
 * database. For an uploaded project, the local not-uploaded holes are merged with a server list.
 * Selection lives in three places that must agree: selectedList, the chips in selectLl (found by
 * their content description, which holds the hole ID), and each marker's icon.
 */
package com.renmevo.yunkan.ui.hole;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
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
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.google.android.flexbox.FlexboxLayout;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class HoleMapSelectListActivity extends BackActivity implements BaiduMap.OnMarkerClickListener {
    /**
     * All holes drawn on the map. It is cleared and refilled on each load.
     */
    List<HoleInfo> list = new ArrayList<>();
    BaiduMap mBaiduMap;
    @BindView(R.id.mMapview)
    MapView mMapview;
    private Project project;
    @BindView(R.id.select_ll)
    FlexboxLayout selectLl;
    /**
     * Picked holes in tap order. contains and remove depend on HoleInfo's equals.
     */
    private List<HoleInfo> selectedList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hole_map_select_list);
        ButterKnife.bind(this);

        // The extras must hold a Serializable Project under "project".
        project = (Project) getIntent().getExtras().getSerializable("project");

        setBarTitle(R.string.select_hole);

        mBaiduMap = mMapview.getMap();
        mBaiduMap.setOnMarkerClickListener(this);
        getHoleModelListByProjectID();
    }

    private void getHoleModelListByProjectID() {
        // A project that is not uploaded has only local holes, so no request is made.
        if (!project.isUpload()) {
            list.clear();
            list.addAll(queryHoleList());
            initMap();
        } else {
            String url = String.format(Urls.GetAllHoleListByProjectID, project.getProjectID(),
                    YunKan.getUserId());
            LogUtil.e("url------->" + url);
            // The activity is passed along here, and the same object is later given to cancelTag
            // in onDestroy.
            OkUtil.getInstance().getJson(url, this, new StringCallback() {

                @Override
                public void onSuccess(String json, Call call, Response response) {
                    List<HoleInfo> holeList = GsonHolder.fromJsonArray(json, HoleInfo.class);
                    for (HoleInfo holeInfo : holeList) {
                        // Server holes are flagged as uploaded and appended after the local ones.
                        // list is cleared only once a response arrives, so on failure nothing is
                        // drawn.
                        holeInfo.setUplaod(true);
                    }
                    list.clear();
                    list.addAll(queryHoleList());
                    list.addAll(holeList);
                    initMap();
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    ToastUtil.showNetworkFailure();
                }
            });
        }
    }

    private List<HoleInfo> queryHoleList() {
        List<HoleInfo> holeInfos = new HoleInfoDao(this).getHoleListByProjectIDNotUpload(project);
        return holeInfos;
    }

    private void initMap() {
        // The center is the plain mean of the parsed coordinates. For holes at (31.0, 121.0) and
        // (31.2, 121.4) it is (31.1, 121.2). Y is used as latitude and X as longitude.
        double centerY = 0;
        double centerX = 0;
        int count = 0;
        for (HoleInfo holeInfo : list) {
            LogUtil.e(holeInfo.getBaiduY() + "--------->" + holeInfo.getBaiduX());
            // Holes missing either coordinate are skipped and not counted. A non-numeric value
            // makes parseDouble throw NumberFormatException.
            if (!TextUtils.isEmpty(holeInfo.getBaiduX()) && !TextUtils.isEmpty(holeInfo.getBaiduY())) {
                double y = Double.parseDouble(holeInfo.getBaiduY());
                double x = Double.parseDouble(holeInfo.getBaiduX());
                centerY += y;
                centerX += x;
                count++;
                LatLng latLng = new LatLng(y, x);
                View inflate = View.inflate(this, R.layout.map_hole_select_maker, null);
                TextView text = inflate.findViewById(R.id.text);
                text.setText(holeInfo.getHoleNo());
                // The label is rendered into the icon bitmap. Changing the label or the box image
                // therefore means building a new icon, as onMarkerClick and removeMapMarker do.
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(inflate);

                // The hole rides in the marker's extra bundle, and the click and removal code read
                // it back under "hole".
                Bundle bundle = new Bundle();
                bundle.putSerializable("hole", holeInfo);
                MarkerOptions option = new MarkerOptions()
                        .position(latLng)
                        .animateType(MarkerOptions.MarkerAnimateType.grow)
                        .zIndex(10)
                        .extraInfo(bundle)
                        .period(10)
                        .icon(bitmap);
                mBaiduMap.addOverlay(option);
            }
        }
        // Without any located hole, fall back to a fixed default center
        if (count == 0) {
            centerY = 31.239516;
            centerX = 121.470463;
        } else {
            // count is at least 1 in this branch, so the division is defined.
            centerY = centerY / count;
            centerX = centerX / count;
        }
        LatLng latLng = new LatLng(centerY, centerX);
        MapStatus ms = new MapStatus.Builder().target(latLng).zoom(14).build();
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Toggles the hole. The chip and the selectedList entry are added or removed together so
        // they stay in step.
        HoleInfo holeInfo = (HoleInfo) marker.getExtraInfo().getSerializable("hole");
        if (selectedList.contains(holeInfo)) {
            removeSelectLL(holeInfo);
            selectedList.remove(holeInfo);
        } else {
            addSelectLL(holeInfo);
            selectedList.add(holeInfo);
        }
        // The icon is rebuilt with the checked or plain box, chosen by the state after the toggle.
        View inflate = View.inflate(this, R.layout.map_hole_select_maker, null);
        ImageView img = inflate.findViewById(R.id.img_box);
        img.setImageResource(selectedList.contains(holeInfo) ? R.mipmap.map_box_select : R.mipmap.map_box);
        TextView text = inflate.findViewById(R.id.text);
        text.setText(holeInfo.getHoleNo());
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(inflate);
        marker.setIcon(bitmap);
        return true;
    }

    private void removeSelectLL(HoleInfo holeInfo) {
        // Removes the first chip whose content description equals the hole ID. break stops the
        // loop once the children have shifted.
        for (int i = 0; i < selectLl.getChildCount(); i++) {
            String holeID = selectLl.getChildAt(i).getContentDescription().toString();
            if (holeID.equals(holeInfo.getHoleID())) {
                selectLl.removeViewAt(i);
                break;
            }
        }
    }

    private void addSelectLL(HoleInfo holeInfo) {
        selectLl.addView(createNewFlexItemTextView(holeInfo));
    }

    private TextView createNewFlexItemTextView(HoleInfo holeInfo) {
        final TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText(holeInfo.getHoleNo());
        // The hole ID is stored as the content description so removeSelectLL can find this chip
        // again.
        textView.setContentDescription(holeInfo.getHoleID());
        textView.setTextSize(12);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundResource(R.drawable.selected_person_bg);
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        // 6 dp on the left and right and 10 dp on top, converted to pixels for the current screen.
        int margin = Common.dpToPixel(this, 6);
        int margin2 = Common.dpToPixel(this, 10);
        params.setMargins(margin, margin2, margin, 0);
        textView.setLayoutParams(params);
        // Tapping a chip removes the chip and resets the marker without going through
        // onMarkerClick.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLl.removeView(textView);
                removeMapMarker(holeInfo);
            }
        });
        return textView;
    }

    private void removeMapMarker(HoleInfo holeInfo) {
        // Only markers within the map's status limit are searched. If none matches, no icon
        // changes, but the hole still leaves selectedList.
        List<Marker> markerList = mBaiduMap.getMarkersInBounds(mBaiduMap.getMapStatusLimit());
        for (Marker marker : markerList) {
            HoleInfo holeInfoTmp = (HoleInfo) marker.getExtraInfo().getSerializable("hole");
            if (holeInfoTmp.equals(holeInfo)) {
                View inflate = View.inflate(this, R.layout.map_hole_select_maker, null);
                ImageView img = inflate.findViewById(R.id.img_box);
                img.setImageResource(R.mipmap.map_box);
                TextView text = inflate.findViewById(R.id.text);
                text.setText(holeInfo.getHoleNo());
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(inflate);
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
        MenuItem item = menu.getItem(0);
        item.setVisible(false);
        return true;
    }

    @Override
    protected void onDestroy() {
        // The MapView lifecycle is forwarded by hand here and in onResume and onPause. cancelTag
        // cancels the hole request tagged with this activity.
        super.onDestroy();
        mMapview.onDestroy();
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
            // Hands the same extras to the list screen and finishes, so that screen replaces this
            // one.
            ViewUtility.NavigateActivity(this, HoleListContrastActivity.class, getIntent().getExtras());
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void onClickOK() {
        // Comparison needs at least two holes. With fewer, only a toast is shown.
        if (selectedList.size() < 2) {
            ToastUtil.showShort(R.string.select_at_least_two_holes);
            return;
        }
        // Holes are passed in tap order as one JSON string under "holeList".
        String holeListStr = GsonHolder.toJson(selectedList);
        Bundle bundle = new Bundle();
        bundle.putString("holeList", holeListStr);
        ViewUtility.NavigateActivity(this, HoleContrastActivity.class, bundle);
    }
}
