/*
 * Shows one sample batch's delivery record, fetched by batch id, as a read-only form with its
 * photos, videos and map positions, and can record that the samples have arrived. onCreate starts
 * the fetch, and initValue fills the form, groups the samples by box and draws any stored
 * positions when the reply comes. In location mode, a granted permission leads to initLocation.
 * Pressing the location button lets the next fix set BaiduX and BaiduY, and the send button needs
 * both before onClickOK appends them to the record and posts it. Network requests are tagged with
 * the activity so onDestroy can cancel them with the map and locator.
 */
package com.renmevo.yunkan.ui.test.sendsample;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.renmevo.yunkan.adapter.ImageRecyclerAdapter;
import com.renmevo.yunkan.adapter.VideoRecyclerAdapter;
import com.renmevo.yunkan.callback.CheckPermListener;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.callback.OnImageItemClickListener;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.event.SampleArrivedEvent;
import com.renmevo.yunkan.model.DocumentModelBean;
import com.renmevo.yunkan.model.ImageInfo;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.model.VideoInfo;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.setting.ImagePreviewActivity;
import com.renmevo.yunkan.ui.test.model.GpsLocation;
import com.renmevo.yunkan.ui.test.model.SamplingRecieveRecordModel;
import com.renmevo.yunkan.ui.test.model.SendSampleModel;
import com.renmevo.yunkan.ui.video.VideoPlayerActivity;
import com.renmevo.yunkan.util.BdLocationUtil;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.view.MyMaterialEditText;
import com.lzy.imagepicker.view.GridSpacingItemDecoration;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 到货送样信息
 */
public class ArrivedSampleEditActivity extends BackActivity implements CheckPermListener, BdLocationUtil.MyLocationListener, BaiduMap.OnMarkerClickListener {

    @BindView(R.id.date_edt)
    MyMaterialEditText dateEdt;
    @BindView(R.id.date_arrived_edt)
    MyMaterialEditText dateArrivedEdt;
    @BindView(R.id.selected_edt)
    MyMaterialEditText selectedEdt;
    @BindView(R.id.no_edt)
    MyMaterialEditText noEdt;
    @BindView(R.id.send_btn)
    Button sendBtn;
    @BindView(R.id.enterprise_edt)
    MyMaterialEditText enterpriseEdt;
    @BindView(R.id.address_edt)
    MyMaterialEditText addressEdt;
    @BindView(R.id.people_edt)
    MyMaterialEditText peopleEdt;
    @BindView(R.id.phone_edt)
    MyMaterialEditText phoneEdt;
    @BindView(R.id.laboratory_edt)
    MyMaterialEditText laboratoryEdt;
    @BindView(R.id.notes_edt)
    MaterialEditText notesEdt;
    @BindView(R.id.mMapview)
    MapView mMapview;
    @BindView(R.id.location_btn)
    Button locationBtn;
    @BindView(R.id.imageRecyclerView)
    RecyclerView imageRecyclerView;
    @BindView(R.id.videoRecyclerView)
    RecyclerView videoRecyclerView;
    /**
     * Lazily found loading overlay; stays null until startLoading first looks it up, and may stay
     * null if the layout has no such view.
     */
    View loadingView;
    /**
     * Inflated from the loadErrorView stub on the first network error and reused afterwards,
     * because a ViewStub can only be inflated once.
     */
    View badNetworkView;

    /**
     * Batch id from the launching intent; it is the only key sent when fetching the record.
     */
    String batchId;
    /**
     * Record returned by the server; it is null until the first fetch succeeds, which is why
     * onClickOK returns early without it.
     */
    SendSampleModel sendSampleModel;
    /**
     * Top-level sample entries shown as selected: records with no box id sit here directly, and
     * boxed records are grouped under one synthetic box entry each by addSampleItem.
     */
    ArrayList<SamplingRecieveRecordModel> selectList = new ArrayList<>();

    public BaiduMap mMap;
    //标注图标
    BitmapDescriptor red_Bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.red_marker);
    BitmapDescriptor blue_Bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.blue_marker);

    /**
     * Marker for the latest located position; kept so the next fix can remove it before drawing a
     * new one, leaving at most one such marker.
     */
    Marker buleMarker;
    /**
     * Set only by the location button; while true, the next fix in myLocation is stored as the
     * delivery point, then it is cleared.
     */
    private boolean isLocationing;
    /**
     * Longitude (X) and latitude (Y) of the last fix taken after a button press; both start at 0,
     * and the send button treats either being 0 as "not located yet".
     */
    private double BaiduX, BaiduY;
    /**
     * Created only in initLocation, so a null value means location permission has not yet led to
     * initialisation.
     */
    BdLocationUtil bdLocationUtil;

    /**
     * Launch flag: true enables on-device locating and the location button, false means stored
     * positions are only drawn from the record.
     */
    boolean isLocation;//是否查找定位

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrived_sample_edit);
        ButterKnife.bind(this);
        setBarTitle(R.string.sample_delivery_info);

        // Both extras are written by actionStart; a missing isLocation extra defaults to the
        // read-only map mode.
        batchId = getIntent().getStringExtra("batchId");
        isLocation = getIntent().getBooleanExtra("isLocation", false);

        // The request is asynchronous, and initValue in its success path uses mMap, which is
        // assigned just below before the reply is handled.
        getSamplingTransportGpsLocationRecordDto();

        mMapview.showZoomControls(false);
        mMap = mMapview.getMap();

        // Permission is only asked for in location mode; when granted, superPermission runs
        // initLocation.
        if (isLocation) {
            checkPermission(this, R.string.location, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    @Override
    public void superPermission() {
        // Permission-granted callback from CheckPermListener; all locating setup waits until here.
        initLocation();
    }

    private void initLocation() {
        bdLocationUtil = new BdLocationUtil();

        // Zoom level 18 is a close street view, suitable for pinpointing the current position.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0f);
        mMap.animateMapStatus(msu);

        mMap.setOnMarkerClickListener(this);
        // Orders the location layer against the overlays so markers and the moving position dot do
        // not hide each other in an unwanted order.
        mMap.changeLocationLayerOrder(true);

        // If GPS is off, a dialog asks the user to turn it on, but setup continues either way.
        if (!Common.isOPen(this)) {
            DialogUtil.showGpsDialog(this);
        }

        // 开启定位图层
        mMap.setMyLocationEnabled(true);
        // 跟随定位模式，使用默认图标
        MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING;
        // FOLLOWING mode keeps the map centred on each new fix; the null icon keeps the SDK's
        // default position marker.
        mMap.setMyLocationConfiguration(new MyLocationConfiguration(mCurrentMode, true, null));

        // Registers this activity as the listener, so every fix arrives in myLocation.
        bdLocationUtil.requestLocation(this);
    }

    @Override
    public void myLocation(BDLocation location) {
        // Every fix moves the position dot, whether or not the user asked to locate.
        MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                .direction(location.getDirection())
                .latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        mMap.setMyLocationData(locData);
        // Only a fix requested through the location button is kept as the delivery point; other
        // fixes just update the dot.
        if (isLocationing) {
            // Note the order: longitude goes to BaiduX and latitude to BaiduY, matching the X/Y
            // fields of GpsLocation used when submitting.
            BaiduX = location.getLongitude();
            BaiduY = location.getLatitude();
            // Cleared right away so later fixes, before the locator stops, do not overwrite the
            // stored point or add more markers.
            isLocationing = false;

            if (buleMarker != null) {//删除之前的标注，在添加新的标注
                buleMarker.remove();
            }

            LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
            OverlayOptions option = new MarkerOptions()
                    .icon(red_Bitmap)
                    .position(point)
                    .title(getString(R.string.current_location));

            // addOverlay returns the overlay it created; the cast is needed to keep a Marker
            // handle for later removal.
            buleMarker = (Marker) mMap.addOverlay(option);
            //把标注改为最前显示
            buleMarker.setToTop();
            showInfoWindow(getString(R.string.current_location), point);

            // Restores the button that onClick disabled and recoloured while locating.
            locationBtn.setText(R.string.location);
            locationBtn.setTextColor(Color.WHITE);
            locationBtn.setEnabled(true);
            // One fix per button press: the locator is stopped, and the next press restarts it
            // with requestLocation().
            bdLocationUtil.stop();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        showInfoWindow(marker.getTitle(), marker.getPosition());
        // Returning true marks the click as handled, so only this info window is shown for it.
        return true;
    }

    private void showInfoWindow(String message, LatLng ll) {
        TextView tv = new TextView(getApplicationContext());
        tv.setBackgroundResource(R.mipmap.infowindow_bg);
        // Text is the message, a newline, then longitude and latitude; for example "Here" at
        // longitude 116.4, latitude 39.9 gives "Here" above "116.4,39.9".
        tv.setText(String.format("%s\n%s,%s", message, ll.longitude, ll.latitude));
        tv.setTextColor(Color.BLACK);

        // The -48 y offset lifts the bubble above the marker point instead of covering it.
        InfoWindow mInfoWindow = new InfoWindow(tv, ll, -48);
        // The map shows one info window at a time, so each call replaces the previous bubble.
        mMap.showInfoWindow(mInfoWindow);
    }

    private void getSamplingTransportGpsLocationRecordDto() {
        Map<String, String> map = new HashMap<>();
        map.put("batchId", batchId);
        // The request body is a JSON object with the single key batchId.
        String json = GsonHolder.toJson(map);
        LogUtil.e(json);
        // Passing this as the tag lets onDestroy cancel the request if the screen closes first.
        OkUtil.getInstance().postJson(Urls.GetSamplingTransportGpsLocationRecordDto, json, this, new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                LogUtil.e(body);
                ResultEntity<SendSampleModel> resultEntity = GsonHolder.fromJsonResultEntity(body, SendSampleModel.class);
                if (resultEntity.isSuccess()) {
                    sendSampleModel = resultEntity.getData();
                    initValue();
                } else {
                    ToastUtil.showShort(resultEntity.getMsg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // On failure, the retry area reruns this same fetch; the listener is only attached
                // the first time the error view is inflated.
                showBadNetworkView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getSamplingTransportGpsLocationRecordDto();
                    }
                });
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // onBefore shows the loading overlay and hides any earlier error view; onAfter
                // hides the overlay after success or failure.
                startLoading();
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                loadFinished();
            }
        });
    }

    private void initValue() {
        // Every field is read-only here; the screen only shows the record and records arrival.
        noEdt.setEnabled(false);
        enterpriseEdt.setEnabled(false);
        addressEdt.setEnabled(false);
        dateEdt.setEnabled(false);
        dateArrivedEdt.setEnabled(false);
        peopleEdt.setEnabled(false);
        phoneEdt.setEnabled(false);
        notesEdt.setEnabled(false);
        laboratoryEdt.setEnabled(false);

        noEdt.setText(sendSampleModel.getBatchNo());
        enterpriseEdt.setText(sendSampleModel.getSendEnterpriseName() != null ? sendSampleModel.getSendEnterpriseName() : "");
        addressEdt.setText(sendSampleModel.getSendEnterpriseAddress() != null ? sendSampleModel.getSendEnterpriseAddress() : "");
        dateEdt.setText(sendSampleModel.getRecordTime());
        // An empty arrival time means the batch has not arrived yet, so the send button is
        // offered; once an arrival time exists it is shown and sending is hidden.
        if (TextUtils.isEmpty(sendSampleModel.getArrivedTime())) {
            dateArrivedEdt.setVisibility(View.GONE);
            sendBtn.setVisibility(View.VISIBLE);
        } else {
            dateArrivedEdt.setText(sendSampleModel.getArrivedTime());
            sendBtn.setVisibility(View.GONE);
        }
        laboratoryEdt.setText(sendSampleModel.getLaboratoryName() != null ? sendSampleModel.getLaboratoryName() : "");
        // The laboratory id rides on the view tag next to the displayed name.
        laboratoryEdt.setTag(sendSampleModel.getLaboratoryID());

        locationBtn.setVisibility(isLocation ? View.VISIBLE : View.GONE);

        peopleEdt.setText(sendSampleModel.getSendRecorderName());
        phoneEdt.setText(sendSampleModel.getSendRecorderContactNumber());
        notesEdt.setText(sendSampleModel.getDescribe());

        // Records without a box id are added as they are, while boxed ones are merged into a
        // per-box entry.
        for (SamplingRecieveRecordModel bean : sendSampleModel.getSamplingRecieveRecordModelList()) {
            if (TextUtils.isEmpty(bean.getSampleBoxID())) {
                selectList.add(bean);
            } else {
                addSampleItem(bean);
            }
        }

        // The count is of top-level entries, not samples: two unboxed records plus three records
        // in one box show 3, and an empty list leaves the field blank.
        selectedEdt.setText(selectList.size() > 0 ? String.format("已选中%s项", selectList.size()) : "");

        final ArrayList<ImageInfo> images = new ArrayList<>();
        final ArrayList<VideoInfo> videoList = new ArrayList<>();
        List<DocumentModelBean> documentModelList = sendSampleModel.getDocumentModelList();
        // Documents become image or video grid items by their fileType; any other type is skipped.
        if (documentModelList != null) {
            for (DocumentModelBean bean : documentModelList) {
                if (bean.getFileType().equals("Image")) {
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setLocalPath(bean.getUrl());
                    images.add(imageInfo);
                } else if (bean.getFileType().equals("Video")) {
                    VideoInfo videoInfo = new VideoInfo();
                    videoInfo.setVideoPath(bean.getUrl());
                    videoList.add(videoInfo);
                }
            }
        }

        final ImageRecyclerAdapter mImageRecyclerAdapter = new ImageRecyclerAdapter(this, images);
        mImageRecyclerAdapter.setOnImageItemClickListener(new OnImageItemClickListener() {
            @Override
            public void onImageItemClick(View view, int position) {
                Intent intent = new Intent(ArrivedSampleEditActivity.this, ImagePreviewActivity.class);
                // The whole image list and the tapped index are passed so the preview can page
                // through all images; isEdit false opens it read-only.
                intent.putExtra("extra_image_items", mImageRecyclerAdapter.getImages());
                intent.putExtra("selected_image_position", position);
                intent.putExtra("isEdit", false);
                startActivityForResult(intent, 111);
            }

            @Override
            public void onDeleteItemClick(View view, int position) {

            }

            @Override
            public void onCameraClick() {

            }
        });
        // Four-column grid with 10dp spacing; the trailing false leaves no spacing at the outer
        // edges.
        imageRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        imageRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, Common.dp2px(this, 10), false));
        imageRecyclerView.setAdapter(mImageRecyclerAdapter);


        final VideoRecyclerAdapter videoRecyclerAdapter = new VideoRecyclerAdapter(this, videoList);
        videoRecyclerAdapter.setOnImageItemClickListener(new OnImageItemClickListener() {
            @Override
            public void onImageItemClick(View view, int position) {
                Intent intent = new Intent(ArrivedSampleEditActivity.this, VideoPlayerActivity.class);
                // Only the tapped video is passed; the cast selects the Serializable form of
                // putExtra.
                intent.putExtra("videoInfo", (Serializable) videoList.get(position));
                intent.putExtra("isEdit", false);
                startActivity(intent);
            }

            @Override
            public void onDeleteItemClick(View view, int position) {

            }

            @Override
            public void onCameraClick() {

            }
        });
        videoRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        videoRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, Common.dp2px(this, 10), false));
        videoRecyclerView.setAdapter(videoRecyclerAdapter);

        // In read-only mode, stored positions are drawn from the record instead of locating the
        // device.
        if (!isLocation) {
            String gpsLocation = sendSampleModel.getGpsLocation();
            if (!TextUtils.isEmpty(gpsLocation)) {
                try {
                    List<GpsLocation> gpsLocationList = GsonHolder.fromJsonArray(gpsLocation, GpsLocation.class);
                    if (gpsLocationList.size() > 0) {
                        // Y is used as latitude and X as longitude, the same mapping used when
                        // onClickOK stores a fix.
                        LatLng point = new LatLng(gpsLocationList.get(0).getY(), gpsLocationList.get(0).getX());
                        OverlayOptions option = new MarkerOptions()
                                .position(point)
                                .title(getString(R.string.sample_delivery_position))
                                .icon(blue_Bitmap);

                        mMap.addOverlay(option);
                        showInfoWindow(getString(R.string.sample_delivery_position), point);

                        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(point, 15);
                        mMap.animateMapStatus(msu);
                    }

                    // A second point, which onClickOK appends at arrival, is drawn as the red
                    // delivery marker without moving the map.
                    if (gpsLocationList.size() > 1) {
                        LatLng point = new LatLng(gpsLocationList.get(1).getY(), gpsLocationList.get(1).getX());
                        OverlayOptions option = new MarkerOptions()
                                .position(point)
                                .title(getString(R.string.delivery_location))
                                .icon(red_Bitmap);

                        mMap.addOverlay(option);
                    }
                } catch (Exception e) {
                    LogUtil.w(e);
                }
            }
        }

    }

    /**
     * Groups a boxed record under the entry for its box, matching ids case-insensitively; the
     * first record of a new box creates that entry.
     */
    private void addSampleItem(SamplingRecieveRecordModel sampleModel) {
        for (SamplingRecieveRecordModel bean : selectList) {
            // The null check skips unboxed entries, whose ids are empty or null, so they never
            // collect children.
            if (bean.getSampleBoxID() != null && bean.getSampleBoxID().equalsIgnoreCase(sampleModel.getSampleBoxID())) {
                bean.getChildrenList().add(sampleModel);
                return;
            }
        }

        // The new box entry copies the box id, number and serial number from its first record and
        // holds the records in its children list.
        SamplingRecieveRecordModel sampleBoxModel = new SamplingRecieveRecordModel();
        sampleBoxModel.setSampleBoxID(sampleModel.getSampleBoxID());
        sampleBoxModel.setSampleBoxNo(sampleModel.getSampleBoxNo());
        sampleBoxModel.setSerialNumber(sampleModel.getSerialNumber());

        sampleBoxModel.getChildrenList().add(sampleModel);
        selectList.add(sampleBoxModel);
    }

    /**
     * Launch helper that writes the two extras onCreate reads.
     */
    public static void actionStart(Activity context, String batchId, boolean isLocation) {
        Intent starter = new Intent(context, ArrivedSampleEditActivity.class);
        starter.putExtra("batchId", batchId);
        starter.putExtra("isLocation", isLocation);
        context.startActivity(starter);
    }

    @OnClick({R.id.selected_edt, R.id.location_btn, R.id.send_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.selected_edt://选择样品
                // Hands the current grouped selection to the selection screen.
                SendSampleSelectActivity.actionStart(this, selectList);
                break;
            case R.id.location_btn://定位
                // Without a locator, permission has not led to initLocation yet, so the press asks
                // for permission instead of locating.
                if (bdLocationUtil == null) {
                    checkPermission(this, R.string.location, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
                    break;
                }
                // Arms myLocation to keep the next fix, and disables the button until it arrives.
                isLocationing = true;
                locationBtn.setText(R.string.positioning);
                locationBtn.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                locationBtn.setEnabled(false);
                bdLocationUtil.requestLocation();
                break;
            case R.id.send_btn://送出
                // Sending needs a fix from the location button; a coordinate of exactly 0 counts
                // as missing.
                if (BaiduX == 0 || BaiduY == 0) {
                    ToastUtil.showShort(R.string.please_locate_location);
                    return;
                }
                // The record is only submitted after the user confirms the dialog.
                DialogUtil.showSubmit(this, R.string.confirm_sample_delivery, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickOK();
                    }
                });
                break;
        }
    }

    protected void onClickOK() {
        // Guards against a confirm before the first fetch succeeded.
        if (sendSampleModel == null) return;

        String gpsLocation = sendSampleModel.getGpsLocation();
        // The current fix is only appended when the record already has a location string; for
        // example, one stored sending point becomes a two-element array whose second element is
        // this fix, which read-only mode later draws as the delivery point.
        if (!TextUtils.isEmpty(gpsLocation)) {
            List<GpsLocation> gpsLocationList = null;
            try {
                gpsLocationList = GsonHolder.fromJsonArray(gpsLocation, GpsLocation.class);
            } catch (Exception e) {
                LogUtil.w(e);
            }
            // An unparsable string is replaced by an empty list, so the stored value becomes just
            // the current fix.
            if (gpsLocationList == null) {
                gpsLocationList = new ArrayList<>();
            }

            gpsLocationList.add(new GpsLocation(BaiduX, BaiduY));
            sendSampleModel.setGpsLocation(GsonHolder.toJson(gpsLocationList));
        }

        String json = GsonHolder.toJson(sendSampleModel);
        LogUtil.e(json);
        // DialogCallback shows a progress dialog during the request; the request is tagged with
        // this like the fetch.
        OkUtil.getInstance().postJson(Urls.ArrivedSamplingTransportGpsLocationRecordDto, json, this, new DialogCallback(this) {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                LogUtil.e(body);
                ResultEntity<Boolean> resultEntity = GsonHolder.fromJsonResultEntity(body, Boolean.class);
                if (resultEntity.isSuccess()) {
                    // Only a successful reply whose data is true notifies listeners with
                    // SampleArrivedEvent and closes the screen.
                    if (resultEntity.getData()) {
                        EventBus.getDefault().post(new SampleArrivedEvent());
                        finish();
                    }
                }
                // The server message is shown whenever present, whether or not the request
                // succeeded.
                if (!TextUtils.isEmpty(resultEntity.getMsg())) {
                    ToastUtil.showShort(resultEntity.getMsg());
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending fetch or submit, so their callbacks do not touch this destroyed
        // activity.
        OkUtil.getInstance().cancelTag(this);
        if (bdLocationUtil != null) {
            bdLocationUtil.stop();
        }
        if (mMap != null) {
            mMap.setMyLocationEnabled(false);
        }
        if (mMapview != null) {
            // The map view is destroyed and cleared here; later null checks on it rely on this.
            mMapview.onDestroy();
            mMapview = null;
        }
        // Marker icons are released last, after the map that used them is gone.
        red_Bitmap.recycle();
        blue_Bitmap.recycle();
    }

    /**
     * Looks up the overlay only once and tolerates layouts without it; it also hides an error view
     * left from a previous failed attempt.
     */
    protected void startLoading() {
        if (loadingView == null) {
            loadingView = findViewById(R.id.loading);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        hideLoadErrorView();
    }

    protected void loadFinished() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示错误视图
     */
    protected void showBadNetworkView(View.OnClickListener clickListener) {
        // After the first inflation, later calls only reshow the view, and the listener from the
        // first call stays in place.
        if (badNetworkView != null) {
            badNetworkView.setVisibility(View.VISIBLE);
        } else {
            ViewStub stub = findViewById(R.id.loadErrorView);
            badNetworkView = stub.inflate();
            if (badNetworkView != null) {
                RelativeLayout rl = badNetworkView.findViewById(R.id.noLoadError);
                rl.setOnClickListener(clickListener);
            }
        }
    }

    protected void hideLoadErrorView() {
        if (badNetworkView != null) {
            badNetworkView.setVisibility(View.GONE);
        }
    }


}
