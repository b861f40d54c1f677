/*
 * Collects one sample-delivery record for the project passed in the intent and uploads it as a
 * single multipart request. The record holds a map position fix, the chosen sampling records, the
 * sender's enterprise name and address, a laboratory, notes, photos and recorded videos. Location
 * runs from the permission callback to initLocation and then to fixes reported through myLocation,
 * but coordinates are kept only after the location button arms isLocationing. Photos and sample
 * choices return through onActivityResult, and videos arrive as RecordVideoEvent posts on
 * EventBus. validator and onClickOK read this shared state, and a successful upload posts
 * SampleSendEvent and closes the screen.
 */
package com.renmevo.yunkan.ui.test.sendsample;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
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
import com.renmevo.yunkan.adapter.ImageRecyclerAdapter;
import com.renmevo.yunkan.adapter.VideoRecyclerAdapter;
import com.renmevo.yunkan.callback.CheckPermListener;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.callback.OnImageItemClickListener;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.event.RecordVideoEvent;
import com.renmevo.yunkan.event.SampleSendEvent;
import com.renmevo.yunkan.model.ImageInfo;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.model.UserModel;
import com.renmevo.yunkan.model.VideoInfo;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.TakePictureActivity;
import com.renmevo.yunkan.ui.setting.ImagePreviewActivity;
import com.renmevo.yunkan.ui.test.model.GpsLocation;
import com.renmevo.yunkan.ui.test.model.LaboratoryModel;
import com.renmevo.yunkan.ui.test.model.SamplingRecieveRecordModel;
import com.renmevo.yunkan.ui.test.model.SendSampleModel;
import com.renmevo.yunkan.ui.video.SendSmallVideoActivity;
import com.renmevo.yunkan.ui.video.VideoPlayerActivity;
import com.renmevo.yunkan.util.BdLocationUtil;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.UserUtil;
import com.renmevo.yunkan.view.MyMaterialEditText;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.view.GridSpacingItemDecoration;
import com.lzy.okgo.OkGo;
import com.mabeijianxi.smallvideorecord2.MediaRecorderActivity;
import com.mabeijianxi.smallvideorecord2.model.MediaRecorderConfig;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <pre>
 *     desc   : 送样
 * </pre>
 */
public class SendSampleEditActivity extends BackActivity implements CheckPermListener, BdLocationUtil.MyLocationListener, BaiduMap.OnMarkerClickListener {

    /**
     * Request codes tell onActivityResult which screen replied: SELECT for TakePictureActivity,
     * PREVIEW for ImagePreviewActivity, SAMPLE for SendSampleSelectActivity.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    public static final int REQUEST_CODE_SAMPLE = 102;
    public BaiduMap mMap;
    BitmapDescriptor blue_Bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.blue_marker);
    BdLocationUtil bdLocationUtil;
    /**
     * The single marker for the last armed fix; myLocation removes it before adding a new one, so
     * at most one such marker is on the map.
     */
    Marker buleMarker;
    @BindView(R.id.location_btn)
    Button locationBtn;
    @BindView(R.id.mMapview)
    MapView mMapview;
    @BindView(R.id.imageRecyclerView)
    RecyclerView imageRecyclerView;
    @BindView(R.id.selected_edt)
    MyMaterialEditText selectedEdt;
    @BindView(R.id.notes_edt)
    MaterialEditText notesEdt;
    @BindView(R.id.videoRecyclerView)
    RecyclerView videoRecyclerView;
    @BindView(R.id.enterprise_edt)
    MyMaterialEditText enterpriseEdt;
    @BindView(R.id.address_edt)
    MyMaterialEditText addressEdt;
    @BindView(R.id.laboratory_edt)
    MyMaterialEditText laboratoryEdt;
    ImageRecyclerAdapter mImageRecyclerAdapter;
    /**
     * Backing list handed to the image adapter; the click handlers subtract one from adapter
     * positions to index it, so adapter positions run one ahead of list indexes.
     */
    private ArrayList<ImageInfo> imageList = new ArrayList<>();
    VideoRecyclerAdapter mVideoRecyclerAdapter;
    private ArrayList<VideoInfo> videoList = new ArrayList<>();
    /**
     * Set by the location button and cleared by the next myLocation call, so each press stores
     * exactly one fix.
     */
    private boolean isLocationing;
    /**
     * BaiduX holds longitude and BaiduY latitude; both stay 0 until an armed fix arrives, and
     * validator treats 0 as "not located".
     */
    private double BaiduX, BaiduY;
    /**
     * Replaced wholesale by the selection screen's result and passed back to it when the sample
     * field is tapped again, so the previous choice is shown there.
     */
    ArrayList<SamplingRecieveRecordModel> selectList = new ArrayList<>();

    /**
     * Read from the "project" extra; its project and enterprise IDs are dereferenced for sample
     * selection, the lab lookup and the upload.
     */
    Project project;
    /**
     * Null until the first successful lab lookup, then reused; a null value is what makes a
     * laboratory tap fetch the list.
     */
    List<LaboratoryModel> laboratoryModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_sample_edit);
        ButterKnife.bind(this);
        setBarTitle(R.string.sample_delivery_record);

        // Registered before any recording can start so onVideoEvent receives its posts; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);

        project = (Project) getIntent().getSerializableExtra("project");

        initView();
        initImageView();
        initVideoView();

        // Passing this activity as the listener routes a granted request to superPermission, which
        // sets up the map and location.
        checkPermission(this, R.string.location, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private void initView() {
        // Prefills the sender fields from the stored user; a null name or address leaves that
        // field blank for manual entry.
        UserModel userInfo = UserUtil.getUserInfo(this);
        if (userInfo.getEnterpriseName() != null) {
            enterpriseEdt.setText(userInfo.getEnterpriseName());
        }
        if (userInfo.getEnterpriseAddress() != null) {
            addressEdt.setText(userInfo.getEnterpriseAddress());
        }
    }

    @Override
    public void superPermission() {

        // Runs when the location permissions are granted, either at start or after the location
        // button retries the request.
        initLocation();

    }

    private void initLocation() {
        // Created first, because the location button uses a non-null bdLocationUtil as the sign
        // that location was set up.
        bdLocationUtil = new BdLocationUtil();
        //百度地图设置
        mMapview.showZoomControls(false);//隐藏缩放控件
        mMap = mMapview.getMap();
        //设置默认级别
        MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(18);
        mMap.animateMapStatus(update);
        mMap.setOnMarkerClickListener(this);
        //将自己的标点显示
        mMap.changeLocationLayerOrder(true);

        // Only prompts the user to enable location; setup continues whether or not they do.
        if (!Common.isOPen(this)) {
            DialogUtil.showGpsDialog(this);
        }
        //显示我的位置，默认是关闭的
        mMap.setMyLocationEnabled(true);
        //自定位模式
        MyLocationConfiguration.LocationMode locationMode = MyLocationConfiguration.LocationMode.FOLLOWING;
        mMap.setMyLocationConfiguration(new MyLocationConfiguration(locationMode, true, null));

        //开始定位
        bdLocationUtil.requestLocation(this);
    }

    @Override
    public void myLocation(BDLocation location) {
        //更新定位数据
        MyLocationData myLocationData = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                .direction(location.getDirection())
                .latitude(location.getLatitude())
                .longitude(location.getLongitude())
                .build();
        mMap.setMyLocationData(myLocationData);
        //定位中加blue标志
        if (isLocationing) {
            BaiduX = location.getLongitude();
            BaiduY = location.getLatitude();
            isLocationing = false;
            if (buleMarker != null) {
                buleMarker.remove();
            }
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            OverlayOptions option = new MarkerOptions()
                    .icon(blue_Bitmap)
                    .position(latLng)
                    .title(getString(R.string.current_location));
            //在地图上添加Marker，并显示
            buleMarker = (Marker) mMap.addOverlay(option);
            buleMarker.setToTop();
            showInfoWindow(getString(R.string.current_location), latLng);

            locationBtn.setText(R.string.location);
            locationBtn.setTextColor(Color.WHITE);
            locationBtn.setEnabled(true);

            bdLocationUtil.stop();

        }

    }


    @Override
    public boolean onMarkerClick(final Marker marker) {

        showInfoWindow(marker.getTitle(), marker.getPosition());
        return true;
    }

    private void showInfoWindow(final String s, final LatLng latLng) {
        // Shows the title over "longitude,latitude", so longitude comes first; the window is
        // placed at the point with a -48 y offset.
        TextView textView = new TextView(getApplicationContext());
        textView.setBackgroundResource(R.mipmap.infowindow_bg);
        textView.setText(String.format("%s\n%s,%s", s, latLng.longitude, latLng.latitude));
        textView.setTextColor(Color.BLACK);
        final InfoWindow mInfoWindow = new InfoWindow(textView, latLng, -48);
        mMap.showInfoWindow(mInfoWindow);
    }

    private void initImageView() {
        // The grid shows a camera cell alongside the photos, so handlers convert adapter positions
        // with position - 1. Tapping opens a read-only preview of all photos at that index, and
        // its reply is handled under REQUEST_CODE_PREVIEW.
        mImageRecyclerAdapter = new ImageRecyclerAdapter(this, imageList);
        mImageRecyclerAdapter.setShowCamera(true);
        mImageRecyclerAdapter.setOnImageItemClickListener(new OnImageItemClickListener() {
            @Override
            public void onImageItemClick(View view, int position) {
                Intent intent = new Intent(SendSampleEditActivity.this, ImagePreviewActivity.class);
                intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, mImageRecyclerAdapter.getImages());
                intent.putExtra("selected_image_position", position - 1);
                intent.putExtra("isEdit", false);
                startActivityForResult(intent, REQUEST_CODE_PREVIEW);
            }

            @Override
            public void onDeleteItemClick(View view, final int position) {

                DialogUtil.showSubmit(SendSampleEditActivity.this, R.string.confirm_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // For example, adapter position 1 is imageList index 0; the size check
                        // drops the delete when the index is past the list's end.
                        int size = position - 1;
                        if (size >= imageList.size()) {
                            return;
                        }
                        //刷新列表
                        imageList.remove(size);
                        mImageRecyclerAdapter.refreshData(imageList);

                    }
                });

            }

            @Override
            public void onCameraClick() {
                startCamera();
            }
        });


        imageRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        imageRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, Common.dp2px(this, 10), false));
        imageRecyclerView.setAdapter(mImageRecyclerAdapter);
    }

    private void initVideoView() {
        // Same grid layout as photos; tapping opens the player for videoList[position - 1], and
        // deleting uses the same position - 1 index and bounds check.
        mVideoRecyclerAdapter = new VideoRecyclerAdapter(this, videoList);
        mVideoRecyclerAdapter.setShowCamera(true);
        mVideoRecyclerAdapter.setOnImageItemClickListener(new OnImageItemClickListener() {
            @Override
            public void onImageItemClick(View view, int position) {
                Intent intent = new Intent(SendSampleEditActivity.this, VideoPlayerActivity.class);
                intent.putExtra("videoInfo", (Serializable) videoList.get(position - 1));
                startActivity(intent);
            }

            @Override
            public void onDeleteItemClick(View view, final int position) {

                DialogUtil.showSubmit(SendSampleEditActivity.this, R.string.confirm_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int size = position - 1;
                        if (size >= videoList.size()) {
                            return;
                        }
                        //刷新列表
                        videoList.remove(size);
                        mVideoRecyclerAdapter.refreshData(videoList);
                    }
                });

            }

            @Override
            public void onCameraClick() {

                // Recording needs both camera and microphone; nothing here waits for a result, and
                // videoList grows only in onVideoEvent.
                checkPermission(new CheckPermListener() {

                    @Override
                    public void superPermission() {
                        /*
                        录制参数配置
                         */
                        MediaRecorderConfig config = new MediaRecorderConfig.Buidler()
                                .fullScreen(false)//是否全屏
                                .smallVideoWidth(360)
                                .smallVideoHeight(480)
                                .recordTimeMax(3 * 60 * 1000)
                                .recordTimeMin((int) (1.5 * 1000))
                                .maxFrameRate(20)
                                .videoBitrate(600000)
                                .captureThumbnailsTime(1)
                                .build();
                        MediaRecorderActivity.goSmallVideoRecorder(SendSampleEditActivity.this,
                                SendSmallVideoActivity.class.getName(), config);
                    }

                }, R.string.camera, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);



            }
        });


        videoRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        videoRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, Common.dp2px(this, 10), false));
        videoRecyclerView.setAdapter(mVideoRecyclerAdapter);


    }

    /**
     * Asks for camera permission and then opens TakePictureActivity in take-photo mode; the photos
     * return as ImagePicker.RESULT_CODE_ITEMS under REQUEST_CODE_SELECT.
     */
    public void startCamera() {

        checkPermission(new CheckPermListener() {

            @Override
            public void superPermission() {
                ImagePicker imagePicker = ImagePicker.getInstance();
                // ImagePicker is a shared singleton, so this crop setting stays in effect for its
                // later users.
                imagePicker.setCrop(false);//禁用裁剪
                Intent intent = new Intent(SendSampleEditActivity.this, TakePictureActivity.class);
                intent.putExtra("TAKE", true);
                startActivityForResult(intent, REQUEST_CODE_SELECT);
            }

        }, R.string.camera, Manifest.permission.CAMERA);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    // New photos carry only their local path and are appended after the existing
                    // ones.
                    List<ImageInfo> imageInfoList = new ArrayList<>();
                    for (ImageItem imageItem : images) {
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.setLocalPath(imageItem.path);
                        imageInfoList.add(imageInfo);
                    }
                    imageList.addAll(imageInfoList);
                    //刷新列表
                    mImageRecyclerAdapter.refreshData(imageList);
                }

            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                ArrayList<ImageInfo> images = (ArrayList<ImageInfo>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    //刷新当前页面图片的状态和顺序
                    imageList.clear();
                    imageList.addAll(images);
                    //刷新列表
                    mImageRecyclerAdapter.refreshData(imageList);
                }
            }
        } else if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_CODE_SAMPLE) {
                // The selection replaces selectList, and the field text becomes "已选中N项" (N = 3 for
                // three records) or empty for no selection; validator checks that text, so an
                // empty choice blocks sending.
                selectList = data.getParcelableArrayListExtra("list");
                selectedEdt.setText(selectList.size() > 0 ? String.format("已选中%s项", selectList.size()) : "");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoEvent(RecordVideoEvent event) {
        if (event.msg == 0) {
            VideoInfo videoInfo = new VideoInfo();
            videoInfo.setImagePath(event.videoInfo.getImagePath());
            videoInfo.setVideoPath(event.videoInfo.getVideoPath());
            videoInfo.setVideoFolder(event.videoInfo.getVideoFolder());
            videoList.add(videoInfo);
            mVideoRecyclerAdapter.refreshData(videoList);
        } else if (event.msg == 1) {
            VideoInfo videoInfo = event.videoInfo;
            int index = videoList.indexOf(videoInfo);
            if (index >= 0) {
                videoList.remove(index);
            }
            mVideoRecyclerAdapter.refreshData(videoList);
        }
    }

    @OnClick({R.id.location_btn, R.id.send_btn, R.id.selected_edt, R.id.laboratory_edt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.location_btn://定位
                if (bdLocationUtil == null) {
                    checkPermission(this, R.string.location, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
                    break;
                }
                isLocationing = true;
                locationBtn.setText(R.string.positioning);
                locationBtn.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                locationBtn.setEnabled(false);
                bdLocationUtil.requestLocation();
                break;
            case R.id.selected_edt://样品
                SendSampleSelectActivity.actionStart(this, project.getProjectID(), selectList, REQUEST_CODE_SAMPLE);
                break;
            case R.id.send_btn:
                if (!validator())
                    return;
                DialogUtil.showSubmit(this, R.string.sample_delivery_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        onClickOK();
                    }
                });
                break;
            case R.id.laboratory_edt:
                if (TextUtils.isEmpty(project.getEnterpriseID())) {
                    ToastUtil.showShort(R.string.project_no_enterprise);
                    return;
                }
                if (laboratoryModels == null) {
                    getTestLaboratoryDtoListByQuery();
                    return;
                }
                showLaboratoryDialog();
                break;
        }
    }

    private void getTestLaboratoryDtoListByQuery() {
        // Posts {"enterpriseID": ...} as JSON; a successful reply caches the list and opens the
        // chooser at once, while a failure leaves laboratoryModels null so the next tap retries.
        Map<String, Object> map = new HashMap<>();
        map.put("enterpriseID", project.getEnterpriseID());
        String dataJson = GsonHolder.toJson(map);
        LogUtil.e(dataJson);
        OkUtil.getInstance().postJson(Urls.GetTestLaboratoryDtoListByQuery, dataJson, SendSampleEditActivity.this, new DialogCallback(SendSampleEditActivity.this) {

            @Override
            public void onSuccess(String dataJson, Call call, Response response) {
                ResultEntity<List<LaboratoryModel>> entity = GsonHolder.fromJsonResultEntityList(dataJson, LaboratoryModel.class);
                if (entity.isSuccess()) {
                    laboratoryModels = entity.getData();
                    showLaboratoryDialog();
                } else {
                    ToastUtil.showShort(entity.getMsg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }
        });
    }

    private void showLaboratoryDialog() {
        // An empty list shows the "no test room" title with nothing to pick. Item labels come from
        // each model's toString. Choosing one puts its name in the field and its ID in the tag,
        // and validator and onClickOK read that tag.
        new MaterialDialog.Builder(SendSampleEditActivity.this)
                .title(laboratoryModels.isEmpty() ? R.string.no_test_room : R.string.select_test_room)
                .items(laboratoryModels)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        LaboratoryModel laboratoryModel = laboratoryModels.get(position);
                        laboratoryEdt.setText(laboratoryModel.getLaboratoryName());
                        laboratoryEdt.setTag(laboratoryModel.getLaboratoryID());
                    }
                })
                .show();
    }

    private boolean validator() {
        // Checks run in order and stop at the first failure, so only that one field shows an
        // error; the notes field is optional.
        if (BaiduX == 0 || BaiduY == 0) {
            ToastUtil.showShort(R.string.please_locate_location);
            return false;
        } else {
            if (TextUtils.isEmpty(selectedEdt.getText().toString())) {
                selectedEdt.setError(getString(R.string.please_select_sample));
                return false;
            }
            if (TextUtils.isEmpty(enterpriseEdt.getText().toString())) {
                enterpriseEdt.setError(getString(R.string.please_enter_sample_delivery_unit));
                return false;
            }
            if (TextUtils.isEmpty(addressEdt.getText().toString())) {
                addressEdt.setError(getString(R.string.please_enter_unit_address));
                return false;
            }
            // The tag is required as well as the text, because only a dialog choice sets the ID
            // sent as laboratoryID.
            if (TextUtils.isEmpty(laboratoryEdt.getText().toString()) || laboratoryEdt.getTag() == null) {
                laboratoryEdt.setError(getString(R.string.please_select_test_room));
                return false;
            }

        }
        return true;
    }

    /**
     * 上送
     */
    protected void onClickOK() {
        // Entries with a sampling record ID are sent as they are; an entry without one is replaced
        // by its children. For example, [A(id), G(no id; children B, C)] becomes [A, B, C].
        ArrayList<SamplingRecieveRecordModel> recordModels = new ArrayList<>();
        for (SamplingRecieveRecordModel samplingRecieveRecordModel : selectList) {
            if (!TextUtils.isEmpty(samplingRecieveRecordModel.getSamplingRecordID())) {
                recordModels.add(samplingRecieveRecordModel);
            } else {
                recordModels.addAll(samplingRecieveRecordModel.getChildrenList());
            }
        }

        SendSampleModel model = new SendSampleModel();
        model.setProjectID(project.getProjectID());
        model.setSendRecorderId(YunKan.getUserId());
        model.setSendEnterpriseID(UserUtil.getEnterpriseID(this));

        // The position is a one-point list of (longitude, latitude) serialized to a JSON string
        // inside the model.
        List<GpsLocation> gpsLocations = new ArrayList<>();
        gpsLocations.add(new GpsLocation(BaiduX, BaiduY));
        model.setGpsLocation(GsonHolder.toJson(gpsLocations));

        model.setRecordTime(DateUtil.getCurrentTime());
        model.setSamplingRecieveRecordModelList(recordModels);

        model.setDescribe(notesEdt.getText().toString());
        model.setSendEnterpriseName(enterpriseEdt.getText().toString());
        model.setSendEnterpriseAddress(addressEdt.getText().toString());
        model.setLaboratoryID(laboratoryEdt.getTag().toString());

        String dataJson = GsonHolder.toJson(model);
        LogUtil.e(dataJson);

        // Photos contribute their local files and videos their video files, so thumbnails are not
        // uploaded.
        List<File> files = new ArrayList<>();
        //图片
        List<ImageInfo> images = mImageRecyclerAdapter.getImages();
        for (ImageInfo imageInfo : images) {
            files.add(new File(imageInfo.getLocalPath()));
        }
        //视频
        List<VideoInfo> videos = mVideoRecyclerAdapter.getVideos();
        for (VideoInfo videoInfo : videos) {
            files.add(new File(videoInfo.getVideoPath()));
        }

        // One multipart request: the record JSON in the DataJson field and every file under the
        // "file" field.
        OkGo.post(Urls.AddSamplingTransportGpsLocationRecordDto)
                .params("DataJson", dataJson)
                .addFileParams("file", files)
                .isMultipart(true)
                .execute(new DialogCallback(SendSampleEditActivity.this) {
                    @Override
                    public void onSuccess(String dataJson, Call call, Response response) {
                        LogUtil.e(dataJson);
                        ResultEntity<Boolean> entity = GsonHolder.fromJsonResultEntity(dataJson, Boolean.class);
                        // The screen closes and SampleSendEvent is posted only when the call
                        // succeeds and the returned flag is true; any non-empty server message is
                        // shown in every case.
                        if (entity.isSuccess()) {
                            if (entity.getData()) {
                                EventBus.getDefault().post(new SampleSendEvent());
                                finish();
                            }
                        }
                        if (!TextUtils.isEmpty(entity.getMsg())) {
                            ToastUtil.showShort(entity.getMsg());
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showNetworkFailure();
                        if (response != null) {
                            LogUtil.e(response.toString());
                        }
                    }
                });
    }

    // 生命周期管理
    @Override
    protected void onResume() {
        super.onResume();
        // activity 恢复
        mMapview.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // activity 暂停
        mMapview.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // activity 销毁
        EventBus.getDefault().unregister(this);
        if (bdLocationUtil != null) {
            bdLocationUtil.stop();
        }
        if (mMap != null) {
            mMap.setMyLocationEnabled(false);
        }
        mMapview.onDestroy();
        mMapview = null;
        // The marker icon is created once per screen with the field, and released here, after the
        // map view that draws it is gone.
        blue_Bitmap.recycle();

    }

    public static void actionStart(Activity activity, Project project) {
        // Builds the intent with the "project" extra that onCreate reads back as a Serializable.
        Intent intent = new Intent(activity, SendSampleEditActivity.class);
        intent.putExtra("project", project);
        activity.startActivity(intent);
    }

}
