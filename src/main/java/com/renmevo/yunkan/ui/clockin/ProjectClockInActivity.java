/*
 * Runs a project attendance clock-in screen on a Baidu map. It first asks the server for the
 * project's attendance rule, draws each attendance area as a polygon with a marker at its centre,
 * and requests a location fix. Each fix moves the user's marker; once the rule is known, the fix
 * also decides whether this punch is normal or an exception, and on the first fix (or after a
 * refresh) it reverse-geocodes the address and fits the map. Submitting checks the photo and
 * remark, then either confirms at once or, when the rule demands authentication, runs face
 * detection and server verification before posting a multipart attendance record.
 */
package com.renmevo.yunkan.ui.clockin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.aip.FaceSDKManager;
import com.baidu.idl.facesdk.FaceTracker;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.aip.APIService;
import com.renmevo.yunkan.aip.Config;
import com.renmevo.yunkan.aip.exception.FaceError;
import com.renmevo.yunkan.aip.model.AccessToken;
import com.renmevo.yunkan.aip.model.RegResult;
import com.renmevo.yunkan.aip.utils.ImageSaveUtil;
import com.renmevo.yunkan.aip.utils.OnResultListener;
import com.renmevo.yunkan.callback.CheckPermListener;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.model.AttendancePoint;
import com.renmevo.yunkan.model.AttendanceRules;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.util.BdLocationUtil;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.ImageUtil;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoView;

/**
 * Receives reverse-geocode answers from mSearch and location fixes from bdLocationUtil; both paths
 * update views, so both are expected on the main thread.
 */
public class ProjectClockInActivity extends BackActivity implements OnGetGeoCoderResultListener, BdLocationUtil.MyLocationListener {
    @BindView(R.id.loading)
    RelativeLayout loading;
    @BindView(R.id.mMapview)
    MapView mMapview;
    @BindView(R.id.remarks_edt)
    MaterialEditText remarksEdt;
    @BindView(R.id.que_btn)
    Button queBtn;
    @BindView(R.id.my_time)
    TextView myTime;
    @BindView(R.id.my_state)
    TextView myState;
    @BindView(R.id.my_address)
    TextView myAddress;
    @BindView(R.id.photo_btn)
    ImageButton photoBtn;
    @BindView(R.id.photo_iv)
    ImageView photoIv;
    /**
     * Spinner shown only while a face verification request is in flight; created anew for each
     * faceLogin call.
     */
    private ProgressDialog dialog;
    /**
     * Shared by the photo picker and the face detection screen; onActivityResult tells the two
     * apart only by resultCode.
     */
    private static final int REQUEST_CODE = 100;

    GeoCoder mSearch = null;
    BdLocationUtil bdLocationUtil;
    /**
     * The user's position after conversion into the map's coordinates; null until the first fix,
     * which submit checks before posting.
     */
    LatLng myLatLng;

    BaiduMap mMap;
    Marker myMarker;
    private Project project;
    /**
     * Path of the compressed scene photo; null or empty means no photo is attached.
     */
    String imgFile;
    /**
     * isException is recomputed on every fix after the rule arrives and is sent with the record;
     * isAddress starts true so the first usable fix geocodes and fits the map, and the refresh
     * button sets it again.
     */
    boolean isException, isAddress = true;
    /**
     * One list per attendance area, each holding that polygon's vertices in map coordinates; stays
     * null until the rule arrives, and an empty list means no areas.
     */
    List<List<LatLng>> latLngLists;
    /**
     * Null until the server returns a rule; myLocation and isExceptionPunch rely on it being set.
     */
    AttendanceRules rules;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_clock_in);
        ButterKnife.bind(this);
        setBarTitle("考勤打卡");
        // The launching intent must carry a serialized Project under "project"; without extras
        // this line throws.
        project = (Project) getIntent().getExtras().getSerializable("project");

        mMapview.showZoomControls(false);
        mMap = mMapview.getMap();
        //不允许手势操作-俯视地图
        mMap.getUiSettings().setOverlookingGesturesEnabled(false);
        //不允许手势操作-旋转地图
        mMap.getUiSettings().setRotateGesturesEnabled(false);

        bdLocationUtil = new BdLocationUtil();

        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);

        // initLocation runs only through the permission callback, so without the location
        // permission no GCJ fix is requested here.
        checkPermissionLocation(new CheckPermListener() {
            @Override
            public void superPermission() {
                initLocation();
            }
        });
        // Face SDK and access token setup start alongside the rule query so they are ready if the
        // rule requires face authentication.
        initAccessToken();
        getProjectAttendanceRuleDtoByQuery();
    }

    /**
     * Posts the user and project ids as JSON; the request is tagged with this activity so
     * onDestroy can cancel it.
     */
    private void getProjectAttendanceRuleDtoByQuery() {
        Map<String, String> map = new HashMap<>();
        map.put("userID", YunKan.getUserId());
        map.put("projectID", project.getProjectID());
        String data = GsonHolder.toJson(map);
        OkUtil.getInstance().postJson(Urls.GetProjectAttendanceRuleDtoByQuery, data, this, new StringCallback() {

            @Override
            public void onSuccess(String s, Call call, okhttp3.Response response) {
                LogUtil.e(s);
                // The loading overlay is hidden on any parsed answer, including failures, so the
                // map stays usable.
                loading.setVisibility(View.GONE);
                ResultEntity<AttendanceRules> result = GsonHolder.fromJsonResultEntity(s, AttendanceRules.class);
                if (result.isSuccess()) {
                    // A successful answer with no rule means the project has nothing to clock
                    // into, so the server message is shown and the screen closes.
                    if (result.getData()==null){
                        ToastUtil.showShort(result.getMsg());
                        finish();
                        return;
                    }
                    rules = result.getData();
                    myTime.setText(String.format("考勤时间: %s - %s", rules.getTimeBeginRange(), rules.getTimeEndRange()));
                    // Drawing the areas also asks for a fresh fix, which is what lets the
                    // already-known position be judged against the rule.
                    initProjectMarker();
                } else {
                    ToastUtil.showShort(result.getMsg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }
        });
    }

    /**
     * Converts points given in the COMMON coordinate type into the map's own coordinates; coord
     * and convert must be called as a pair, since the converter keeps the last point set.
     */
    CoordinateConverter converter = new CoordinateConverter().from(CoordinateConverter.CoordType.COMMON);

    /**
     * Rebuilds latLngLists from the rule and draws every attendance area once; the centre marker
     * sits at the plain average of the vertices, e.g. square corners (0,0),(0,2),(2,2),(2,0) give
     * (1,1).
     */
    private void initProjectMarker() {
        latLngLists=new ArrayList<>();
        List<List<AttendancePoint>> attendancePointList = rules.getAttendancePointList();
        if (attendancePointList!=null&&attendancePointList.size()>0){
            for (List<AttendancePoint> pointList:attendancePointList){
                List<LatLng> points = new ArrayList<>();
                double lat=0,lon=0;
                for (AttendancePoint p:pointList){
                    // Server points are converted with the same converter as the location fix, so
                    // polygons and position share one coordinate system for the containment test.
                    converter.coord(new LatLng(p.getLat(),p.getLong()));
                    LatLng convert = converter.convert();
                    points.add(convert);
                    lat+=convert.latitude;
                    lon+=convert.longitude;
                }
                // Adds the whole vertex list as one entry, so each inner list stays one polygon.
                latLngLists.addAll(Collections.singleton(points));
                OverlayOptions ooPolygon = new PolygonOptions()
                        .fillColor(Color.parseColor("#335CACEE"))
                        .stroke(new Stroke(3, Color.parseColor("#5CACEE")))
                        .points(points);
                mMap.addOverlay(ooPolygon);

                int size = pointList.size();
                TextView textView = (TextView) View.inflate(this, R.layout.layout_clock_in_marker, null);
                textView.setText("项");
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(textView);
                OverlayOptions option = new MarkerOptions()
                        .position(new LatLng(lat/size,lon/size))
                        .icon(bitmap);
                mMap.addOverlay(option);
            }
        }
        // Requested after the polygons exist, so the resulting fix is judged against the complete
        // area list.
        bdLocationUtil.requestLocation();
    }


    private void initLocation() {
        // When the check fails a GPS prompt is shown, but the location request still goes ahead.
        if (!Common.isOPen(this)) {
            DialogUtil.showGpsDialog(this);
        }
        bdLocationUtil.requestLocationGCJ(this);
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // On failure the address label keeps whatever text it had before.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtil.showShort("抱歉，未能找到结果");
            return;
        } else {
            myAddress.setText(result.getAddress());
        }
    }

    LatLng myGCJLatLng;
    @Override
    public void myLocation(BDLocation location) {
        // Keeps the raw GCJ coordinates as well, since the record sends both them and the
        // converted map position.
        myGCJLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        converter.coord(myGCJLatLng);
        myLatLng = converter.convert();

        addMyMarker(myLatLng);
        // A fix can arrive before the attendance rule; the rule's answer asks for the position again.
        if (rules == null) {
            return;
        }

        // Re-evaluated on every fix, so walking into or out of an area flips the state and the
        // button label.
        isExceptionPunch();
        if (isAddress) {
            mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(myLatLng).newVersion(0));
            // Map fitting and geocoding happen once per refresh rather than on every fix, so the
            // map does not keep jumping while the user pans.
            newLatLngBounds();
            isAddress = false;
        }
    }

    /**
     * Fits the camera around the user and every polygon vertex with 100 dp padding on each side;
     * with no areas it centres on the user at zoom 18 instead.
     */
    private void newLatLngBounds() {
        if (latLngLists==null||latLngLists.isEmpty()){
            mMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(myLatLng, 18f));
            return;
        }
        int padding = Common.dp2px(this, 100);
        LatLngBounds.Builder builder = new LatLngBounds.Builder()
                .include(myLatLng);
        for (List<LatLng> latLngs : latLngLists) {
            for (LatLng latLng : latLngs) {
                builder.include(latLng);
            }
        }
        mMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(),padding,padding,padding,padding));
    }

    /**
     * Only one "me" marker exists at a time; the previous one is removed before the new one is
     * added.
     */
    private void addMyMarker(LatLng latLng) {
        if (myMarker != null) {
            myMarker.remove();
        }
        TextView textView = (TextView) View.inflate(this, R.layout.layout_clock_in_marker, null);
        textView.setText("我");
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(textView);
        OverlayOptions option = new MarkerOptions()
                .position(latLng)
                .icon(bitmap);
        myMarker = (Marker) mMap.addOverlay(option);
    }

    /**
     * The user counts as inside when no areas are defined or when any polygon contains myLatLng.
     * The punch is an exception when the user is outside or DateUtil.compareDate returns false for
     * the rule's begin and end times; for example, standing inside an area outside the time window
     * still gives an exception with the button labelled for an exception punch.
     */
    private void isExceptionPunch() {
        boolean polygonContainsPoint = false;
        if (latLngLists==null||latLngLists.isEmpty())
            polygonContainsPoint=true;
        else{
            for (List<LatLng> list:latLngLists){
                if (SpatialRelationUtil.isPolygonContainsPoint(list, myLatLng)){
                    polygonContainsPoint=true;
                    break;
                }
            }
        }
        if (polygonContainsPoint) {
            showInfoWindow("已进入考勤范围", myLatLng);
            myState.setText("正常");
            myState.setBackground(ContextCompat.getDrawable(this, R.drawable.corners_blue));
        } else {
            showInfoWindow("不在考勤范围内", myLatLng);
            myState.setText("异常");
            myState.setBackground(ContextCompat.getDrawable(this, R.drawable.corners_orange));
        }
        if (!DateUtil.compareDate(rules.getTimeBeginRange(), rules.getTimeEndRange()) || !polygonContainsPoint) {
            isException = true;
            queBtn.setText("异常打卡");
            queBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.corners_light_green));
        } else {
            isException = false;
            queBtn.setText("考勤打卡");
            queBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_btn_selector));
        }
    }

    private InfoWindow mInfoWindow;

    /**
     * Reuses a single info window: the first call creates it with a 100-pixel upward offset and
     * shows it, later calls only move it and change its text.
     */
    private void showInfoWindow(String name, LatLng latLng) {
        if (mInfoWindow != null) {
            mInfoWindow.setPosition(latLng);
            ((TextView) mInfoWindow.getView()).setText(name);
        } else {
            TextView textView = new TextView(getApplicationContext());
            textView.setBackgroundResource(R.drawable.clock_in_info_window);
            textView.setText(name);
            textView.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            mInfoWindow = new InfoWindow(textView, latLng, -100);
            mMap.showInfoWindow(mInfoWindow);
        }
    }

    @OnClick({R.id.location_btn, R.id.que_btn, R.id.photo_btn, R.id.photo_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.location_btn://刷新位置
                // Setting isAddress makes the next fix geocode and refit the map again.
                isAddress = true;
                bdLocationUtil.requestLocation();
                break;
            case R.id.que_btn://确定
                submit();
                break;
            case R.id.photo_btn://拍照
                startCamera();
                break;
            case R.id.photo_iv://查看图片
                showImageDialog(imgFile);
                break;

        }
    }

    /**
     * Checks run in order: a known position, a photo when the rule demands a scene photo, a remark
     * for exception punches, then at most 50 remark characters. Only a rule with authentication
     * equal to 1 goes through the face path; any other value confirms and posts directly.
     */
    private void submit() {
        if (myLatLng == null || myGCJLatLng == null) {
            ToastUtil.showShort("未获取到位置信息");
            return;
        }
        if (rules.isIsScenePhoto() && TextUtils.isEmpty(imgFile)) {
            ToastUtil.showShort("请拍照照片");
            return;
        }
        if (isException && TextUtils.isEmpty(remarksEdt.getText())) {
            ToastUtil.showShort("请填写备注");
            remarksEdt.setError("请输入");
            return;
        }
        if (remarksEdt.length() > 50) {
            remarksEdt.setError("最多50字");
            return;
        }
        if (rules.getAuthentication()!=1){
            DialogUtil.showSubmit(this,"是否确认打卡?", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addProjectUserAttendanceRecordDto();
                }
            });
            return;
        }
        // Dashes in the user id become underscores to form the face user id; faceLogin builds it
        // the same way.
        String uid = YunKan.getUserId().replaceAll("-", "_");
        // A successful lookup opens face detection; any error is treated as an unregistered face
        // and offers the registration screen instead.
        APIService.getInstance().get(new OnResultListener<RegResult>() {
            @Override
            public void onResult(RegResult result) {
                Log.i("wtf", "orientation->" + result.getJsonRes());
                Intent intent = new Intent(ProjectClockInActivity.this, FaceDetectActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
            }

            @Override
            public void onError(FaceError error) {
                DialogUtil.showSubmit(ProjectClockInActivity.this, "用户未注册人脸,是否注册？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewUtility.NavigateActivity(ProjectClockInActivity.this, RegClockInActivity.class);
                    }
                });
            }
        }, uid);
    }

    /**
     * Opens the image picker in single-image mode without cropping, passing the "TAKE" flag; the
     * result arrives in onActivityResult under REQUEST_CODE.
     */
    public void startCamera() {
        ImagePicker instance = ImagePicker.getInstance();
        instance.setCrop(false);
        instance.setMultiMode(false);
        Intent intent = new Intent(this, ImageGridActivity.class);
        intent.putExtra("TAKE", true);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker result: only the first image is compressed and kept; if nothing came back or
        // compression yields no file, the previous photo stays.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                File file = images != null && images.size() > 0 ? ImageUtil.compressImageFromFile(images.get(0).path) : null;
                if (file != null) {
                    photoBtn.setVisibility(View.GONE);
                    photoIv.setVisibility(View.VISIBLE);
                    imgFile = file.getPath();
                    ImagePicker.getInstance().getImageLoader().displayImage(this, imgFile, photoIv, 0, 0);
                }
            }
        }
        // Face detection result: the captured face is read from the path saved as "head_tmp.jpg"
        // and sent for verification.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            String imagePath = ImageSaveUtil.loadCameraBitmapPath(this, "head_tmp.jpg");
            faceLogin(imagePath);
        }
    }


    /**
     * Previews the given path in a zoomable view; the delete button clears imgFile and brings back
     * the camera button, so a required photo must be taken again.
     */
    private void showImageDialog(String imagePathList) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this).customView(R.layout.layout_image, true);
        builder.positiveText("删除").positiveColor(Color.RED).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                photoBtn.setVisibility(View.VISIBLE);
                photoIv.setVisibility(View.GONE);
                imgFile = null;
            }
        });
        MaterialDialog dialog = builder.build();
        View customView = dialog.getCustomView();
        if (customView != null) {
            PhotoView imageView = customView.findViewById(R.id.img);
            ImagePicker.getInstance().getImageLoader().displayImagePreview(this, imagePathList, imageView, 0, 0);
        }
        dialog.show();
    }

    /**
     * The face SDK and APIService are set up before the token, and a cached token is reused while
     * isTokenExpires says it is still valid; otherwise a new one is fetched asynchronously and
     * cached.
     */
    private void initAccessToken() {
        initLib();
        APIService.getInstance().init();
        APIService.getInstance().setGroupId(Config.groupID);
        if (isTokenExpires()) {
            APIService.getInstance().initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
                @Override
                public void onResult(AccessToken accessToken) {
                    Log.i("wtf", "AccessToken received");
                    // Stores the lifetime shortened by 7200 seconds, so the token is refreshed two
                    // hours before the server would expire it.
                    SPUtil.put(ProjectClockInActivity.this, Config.KEY_EXPIRES_IN, accessToken.getExpiresIn() - 7200);
                    SPUtil.put(ProjectClockInActivity.this, Config.KEY_TIME_MILLIS, System.currentTimeMillis());
                    SPUtil.put(ProjectClockInActivity.this, Config.KEY_ACCESS_TOKEN, accessToken.getAccessToken());
                }

                @Override
                public void onError(FaceError error) {
                    Log.e("xx", "AccessTokenError:" + error);
                    error.printStackTrace();
                }
            }, Config.apiKey, Config.secretKey);
        } else {
            String token = (String) SPUtil.get(this, Config.KEY_ACCESS_TOKEN, "");
            APIService.getInstance().setAccessToken(token);
        }
    }

    /**
     * Expired when nothing was stored (either value still -1) or when the elapsed milliseconds
     * exceed the stored seconds times 1000. For example a stored 3600 saved at time T is expired
     * after T plus 3 600 000 ms. The 1000L makes the product a long so large lifetimes do not
     * overflow int.
     */
    private boolean isTokenExpires() {
        int expires = (int) SPUtil.get(this, Config.KEY_EXPIRES_IN, -1);
        long curTime = (long) SPUtil.get(this, Config.KEY_TIME_MILLIS, -1L);
        return expires == -1 || curTime == -1 || System.currentTimeMillis() - curTime > expires * 1000L;
    }

    private void initLib() {
        FaceSDKManager.getInstance().init(this, Config.licenseID, Config.licenseFileName);
        setFaceConfig();
    }

    /**
     * 设置相关配置
     */
    private void setFaceConfig() {
        // The tracker comes from the SDK singleton, so initLib must have called init before these
        // settings are applied.
        FaceTracker tracker = FaceSDKManager.getInstance().getFaceTracker(this);

        // 模糊度阈值
        tracker.set_blur_thr(0.5f);
        // 光照阈值
        tracker.set_illum_thr(40f);
        // 裁剪人脸大小
        tracker.set_cropFaceSize(100);
        // 人脸yaw,pitch,row 角度阈值
        tracker.set_eulur_angle_thr(45, 45, 45);
        // 最小检测人脸大小
        tracker.set_min_face_size(100);
        tracker.set_notFace_thr(0.6f);
        // 人脸遮挡阈值
        tracker.set_occlu_thr(0.5f);

        // 是否进行质量检测
        tracker.set_isCheckQuality(true);

        // 是否开启活体验证
        tracker.set_isVerifyLive(true);
    }

    /**
     * Both the empty path and the missing file show the same message; the spinner cannot be
     * dismissed by touching outside and is closed in both callbacks.
     */
    private void faceLogin(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            Toast.makeText(ProjectClockInActivity.this, "人脸图片不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        final String uid = YunKan.getUserId().replaceAll("-", "_");
        File file = new File(imagePath);
        if (!file.exists()) {
            Toast.makeText(ProjectClockInActivity.this, "人脸图片不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        dialog = new ProgressDialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置转圈进度条
        dialog.setMessage("请求网络中...");
        dialog.show();
        APIService.getInstance().verify(new OnResultListener<RegResult>() {
            @Override
            public void onResult(RegResult result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // A null result leaves the screen unchanged with no message.
                if (result == null) {
                    return;
                }
                displayData(result);
            }

            @Override
            public void onError(FaceError error) {
                error.printStackTrace();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                DialogUtil.showMessage(ProjectClockInActivity.this, "识别失败:" + error.getErrorMessage());
            }
        }, file, uid);
    }

    /**
     * Takes the highest score across the returned user list and accepts only 80 or more; for
     * example scores 75 and 92 give 92, which passes. An empty response returns silently, and a
     * JSON error leaves the score at 0, which fails.
     */
    private void displayData(RegResult regResult) {
        String responseString = regResult.getJsonRes();
        double maxScore=0;
        Log.d("VerifyLoginActivity", "res is:" + responseString);
        if (TextUtils.isEmpty(responseString)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            JSONObject result = jsonObject.optJSONObject("result");
            if (result != null) {
                JSONArray userList = result.optJSONArray("user_list");
                for (int i = 0, len = userList.length(); i < len; i++) {
                    JSONObject userJson = (JSONObject) userList.get(i);
                    if (null == userJson) {
                        continue;
                    }
                    double score = userJson.getDouble("score");
                    if (score>maxScore){
                        maxScore=score;
                        userJson.getString("user_id");
                        userJson.getString("user_info");
                    }
                }
            }
        } catch (JSONException e) {
            LogUtil.w(e);
        }
        if (maxScore<80){
            DialogUtil.showMessage(ProjectClockInActivity.this, "识别失败:人脸识别分数过低");
            return;
        }
        DialogUtil.showSubmit(ProjectClockInActivity.this,"是否确认打卡?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addProjectUserAttendanceRecordDto();
            }
        });

    }

    /**
     * Builds a fresh AttendanceRules object as the request body, shadowing the field; only the
     * rule id is copied from the loaded rule. X holds longitude and Y latitude for both the map
     * and GCJ coordinates.
     */
    private void addProjectUserAttendanceRecordDto() {
        AttendanceRules rules = new AttendanceRules();
        rules.setUserID(YunKan.getUserId());
        rules.setProjectID(project.getProjectID());
        rules.setAttendanceRuleId(this.rules.getAttendanceRuleId());
        rules.setAttendanceTime(DateUtil.getCurrentTime());
        rules.setBaiduX(myLatLng.longitude);
        rules.setBaiduY(myLatLng.latitude);
        rules.setGCJ02X(myGCJLatLng.longitude);
        rules.setGCJ02Y(myGCJLatLng.latitude);
        rules.setException(isException);
        rules.setExceptionInfo(remarksEdt.getText().toString());

        String data = GsonHolder.toJson(rules);
        List<File> files = new ArrayList<>();
        // Without a photo the file list stays empty and the request is still sent as multipart.
        if (!TextUtils.isEmpty(imgFile))
            files.add(new File(imgFile));
        LogUtil.e(data);
        OkGo.<String>post(Urls.AddProjectUserAttendanceRecordDto)
                .params("DataJson", data)
                .addFileParams("file", files)
                .isMultipart(true)
                .execute(new DialogCallback(this) {
                    @Override
                    public void onSuccess(String s, Call call, okhttp3.Response response) {
                        LogUtil.e(s);
                        ResultEntity<Boolean> result = GsonHolder.fromJsonResultEntity(s, Boolean.class);
                        // Only a successful answer whose data is true counts as punched and closes
                        // the screen; anything else shows the server message and stays.
                        if (result.isSuccess() && result.getData()) {
                            ToastUtil.showShort("打卡成功");
                            finish();
                        } else {
                            ToastUtil.showShort(result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showNetworkFailure();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Releases the map view, the geocoder, any tagged request and the location client when the
        // screen goes away.
        mMapview.onDestroy();
        mSearch.destroy();
        super.onDestroy();
        OkUtil.getInstance().cancelTag(this);
        bdLocationUtil.stop();
    }
}
