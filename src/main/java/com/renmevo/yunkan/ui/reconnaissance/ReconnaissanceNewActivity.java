/*
 * Screen that shows a reconnaissance record for a project and, when isEdit is true, lets the user
 * edit it and upload it as a multipart form. onCreate reads the extras, creates the reverse
 * geocoder, registers for EventBus events, fills the fields and builds the image and video grids;
 * in edit mode each grid gets an add tile at index 0. Coordinates come from the saved record, from
 * a single device location fix (new records only) or from the address picker, and reverse
 * geocoding turns them into the address text. Images return through onActivityResult, while added
 * videos and deleted attachments arrive as events. onClickOK validates the title and coordinates,
 * sends deleted attachments in the JSON, and sends local files as parts.
 */
package com.renmevo.yunkan.ui.reconnaissance;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.adapter.ImageAdapter;
import com.renmevo.yunkan.adapter.VideoAdapter;
import com.renmevo.yunkan.callback.CheckPermListener;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.event.ReconnaissanceEvent;
import com.renmevo.yunkan.event.RecordVideoEvent;
import com.renmevo.yunkan.model.ImageInfo;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.model.VideoInfo;
import com.renmevo.yunkan.ui.BaseActivity;
import com.renmevo.yunkan.ui.TakePictureActivity;
import com.renmevo.yunkan.ui.project.ProjectAddressMapActivity;
import com.renmevo.yunkan.ui.reconnaissance.model.Reconnaissance;
import com.renmevo.yunkan.ui.setting.ImagePreviewActivity;
import com.renmevo.yunkan.ui.video.SendSmallVideoActivity;
import com.renmevo.yunkan.ui.video.VideoPlayerActivity;
import com.renmevo.yunkan.util.BdLocationUtil;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.renmevo.yunkan.view.MaterialAutoCompleteCheckBox;
import com.renmevo.yunkan.view.MyGridView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.mabeijianxi.smallvideorecord2.MediaRecorderActivity;
import com.mabeijianxi.smallvideorecord2.model.MediaRecorderConfig;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 踏勘编辑界面
 */
public class ReconnaissanceNewActivity extends BaseActivity
    implements OnGetGeoCoderResultListener, BdLocationUtil.MyLocationListener, CheckPermListener {
  /**
   * Created in onCreate and destroyed in onDestroy; its results only set the address text and
   * never change the coordinates.
   */
  GeoCoder mSearch = null; // 搜索模块

  /**
   * Shared by the address picker and the camera screen; onActivityResult tells them apart by
   * result code, RESULT_OK against ImagePicker.RESULT_CODE_ITEMS.
   */
  public static final int REQUEST_CODE_SELECT = 100;
  public static final int REQUEST_CODE_PREVIEW = 101;

  @BindView(R.id.toolbar)
  Toolbar toolbar;

  @BindView(R.id.title_edt)
  MaterialEditText titleEdt;

  @BindView(R.id.date_edt)
  MaterialEditText dateEdt;

  @BindView(R.id.address_edt)
  MaterialEditText addressEdt;

  @BindView(R.id.userName_edt)
  MaterialEditText userNameEdt;

  @BindView(R.id.description_edt)
  MaterialAutoCompleteCheckBox descriptionEdt;

  @BindView(R.id.image_grid)
  MyGridView imageGrid;

  @BindView(R.id.video_grid)
  MyGridView videoGrid;

  /**
   * Read from the extras; decides which fields are enabled, whether add tiles and the OK menu
   * appear, and whether a location fix is requested.
   */
  private boolean isEdit;
  private Project project;
  private ImageAdapter imageAdapter;

  /**
   * In edit mode index 0 holds an empty-path add tile; later entries hold local paths or the urls
   * of saved attachments.
   */
  private ArrayList<ImageInfo> imageList = new ArrayList<>();
  private ArrayList<VideoInfo> videoList = new ArrayList<>();
  /**
   * baiduX holds longitude and baiduY latitude; a zero in either means no place is chosen, and
   * onClickOK refuses to save.
   */
  private double baiduX, baiduY;

  VideoAdapter videoAdapter;
  Reconnaissance reconnaissance;

  /**
   * Attachments the preview screen reported as deleted, already flagged; on save this list
   * replaces the record's document list.
   */
  List<Reconnaissance.DocumentModelListBean> deleteList = new ArrayList<>();

  ArrayList<ImageItem> images = null;

  /**
   * Created only for a new record, so for an existing record onPause and initLocation skip all
   * location work.
   */
  BdLocationUtil bdLocationUtil;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_reconnaissance_new);
    ButterKnife.bind(this);
    toolbar.setTitle(R.string.reconnaissance_report);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    Bundle extras = getIntent().getExtras();
    // getBoolean falls back to false, so a missing flag opens the screen read-only.
    isEdit = extras.getBoolean("isEdit");
    project = (Project) extras.getSerializable("project");

    // A "record" extra means an existing record is shown; otherwise a blank record and a location
    // helper are set up.
    if (extras.containsKey("record")) {
      reconnaissance = (Reconnaissance) extras.getSerializable("record");
    } else {
      reconnaissance = new Reconnaissance();
      bdLocationUtil = new BdLocationUtil();
    }

    // Must exist before initData runs, because initData may start a reverse geocode for saved
    // coordinates.
    mSearch = GeoCoder.newInstance();
    mSearch.setOnGetGeoCodeResultListener(this);

    // Unregistered in onDestroy; onVideoEvent and onImageEvent are delivered on the main thread.
    EventBus.getDefault().register(this);
    initView();
    initData();
    initImageView();
    initVideoView();

    // This activity is passed as the listener, so its superPermission starts the location request.
    checkPermission(this,
        R.string.location, Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    );
  }

  @Override public void superPermission() {

    // Combined with the null check in initLocation, a fix is requested only for a new record being
    // edited; an existing record keeps its saved coordinates.
    if (isEdit) {
      initLocation();
    }
  }

  private void initView() {
    // Only title, description and address follow isEdit; user name and date are always read-only.
    descriptionEdt.setAdapter(getResources().getStringArray(R.array.reconnaissance_describes));
    titleEdt.setEnabled(isEdit);
    descriptionEdt.setEnabled(isEdit);
    userNameEdt.setEnabled(false);
    dateEdt.setEnabled(false);
    addressEdt.setEnabled(isEdit);
  }

  private void initData() {
    titleEdt.setText(reconnaissance.getTitle());
    descriptionEdt.setText(reconnaissance.getDescription());
    baiduX = reconnaissance.getBaiduX();
    baiduY = reconnaissance.getBaiduY();

    // LatLng takes latitude first, so baiduY goes before baiduX. A new record has 0 and 0 and
    // skips the lookup.
    if (baiduX != 0 && baiduY != 0) {
      mSearch.reverseGeoCode(new ReverseGeoCodeOption()
          .location(new LatLng(reconnaissance.getBaiduY(), reconnaissance.getBaiduX()))
          .newVersion(0));
    }

    // A new record shows the current time and the logged-in user; a saved record keeps its own
    // values.
    if (TextUtils.isEmpty(reconnaissance.getCreateDate())) {
      dateEdt.setText(DateUtil.getCurrentTime());
    } else {
      dateEdt.setText(reconnaissance.getCreateDate());
    }

    if (TextUtils.isEmpty(reconnaissance.getRecordUserName())) {
      userNameEdt.setText(YunKan.getUserName());
    } else {
      userNameEdt.setText(reconnaissance.getRecordUserName());
    }
  }

  private void initImageView() {

    if (isEdit) {
      // The empty-path entry is the add tile that the click handler below maps to the camera.
      imageList.add(0, new ImageInfo(""));
    }

    List<Reconnaissance.DocumentModelListBean> documentModelList = reconnaissance.getDocumentModelList();
    if (documentModelList != null) {
      for (Reconnaissance.DocumentModelListBean bean : documentModelList) {

        // Only "Image" attachments go in this grid. Their url is stored as the local path, and
        // onClickOK later skips these entries by their "http" text.
        if (bean.getFileType().equals("Image")) {
          ImageInfo imageInfo = new ImageInfo();
          imageInfo.setLocalPath(bean.getUrl());
          imageList.add(imageInfo);
        }
      }
    }

    imageAdapter = new ImageAdapter(this, imageList);
    imageAdapter.setAdded(isEdit);
    imageGrid.setAdapter(imageAdapter);
    imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // In edit mode position 0 is the add tile; every other position opens the preview, whose
        // result is handled under REQUEST_CODE_PREVIEW.
        if (imageAdapter.isAdded() && position == 0) {

          startCamera();
        } else {
          Intent intent = new Intent(ReconnaissanceNewActivity.this, ImagePreviewActivity.class);
          intent.putExtra("extra_image_items",
              (ArrayList<ImageInfo>) imageAdapter.getImages());
          // Subtracts one to skip the placeholder at index 0 when it is shown.
          intent.putExtra("selected_image_position",
              imageAdapter.isAdded() ? position - 1 : position);
          intent.putExtra("isEdit", isEdit);
          intent.putExtra("isReconnaissance", true);
          startActivityForResult(intent, REQUEST_CODE_PREVIEW);
        }
      }
    });
  }

  /**
   * 视频
   */
  private void initVideoView() {
    if (isEdit) {
      // Add tile at index 0, matched by the position check in the click handler.
      videoList.add(0, new VideoInfo(""));
    }
    List<Reconnaissance.DocumentModelListBean> documentModelList =
        reconnaissance.getDocumentModelList();
    if (documentModelList != null) {
      for (Reconnaissance.DocumentModelListBean bean : documentModelList) {

        // Only "Video" attachments go in this grid; their url becomes the video path.
        if (bean.getFileType().equals("Video")) {
          VideoInfo videoInfo = new VideoInfo();
          videoInfo.setVideoPath(bean.getUrl());
          videoList.add(videoInfo);
        }
      }
    }
    videoAdapter = new VideoAdapter(this, videoList);
    videoAdapter.setAdded(isEdit);
    videoGrid.setAdapter(videoAdapter);
    videoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (videoAdapter.isAdded() && position == 0) {

          startRecording();
        } else {
          Intent intent = new Intent(ReconnaissanceNewActivity.this, VideoPlayerActivity.class);
          // videoList is indexed by the grid position directly, with no offset, unlike the image
          // preview.
          intent.putExtra("videoInfo", videoList.get(position));
          intent.putExtra("isEdit", isEdit);
          startActivity(intent);
        }
      }
    });
  }

  /**
   * Asks for the camera permission, then opens the picture screen with cropping off; its images
   * return under REQUEST_CODE_SELECT with ImagePicker.RESULT_CODE_ITEMS.
   */
  public void startCamera() {
    checkPermission(new CheckPermListener() {
      @Override public void superPermission() {
        ImagePicker.getInstance().setCrop(false);
        Intent intent = new Intent(ReconnaissanceNewActivity.this, TakePictureActivity.class);
        intent.putExtra("TAKE", true);
        startActivityForResult(intent, REQUEST_CODE_SELECT);
      }
    }, R.string.camera, Manifest.permission.CAMERA);
  }

  /**
   * 视频
   */
  private void startRecording() {
    checkPermission(new CheckPermListener() {
      @Override public void superPermission() {
        // Records 360 by 480, at most 60 * 1000 = 60000 ms and at least (int) (1.5 * 1000) = 1500
        // ms, at up to 10 frames per second and a bitrate of 600000.
        MediaRecorderConfig config = new MediaRecorderConfig.Buidler()
            //设置视频的宽高
            .fullScreen(false)
            .smallVideoWidth(360)
            .smallVideoHeight(480)
            .recordTimeMax(60 * 1000)//单位 毫秒
            .recordTimeMin((int) (1.5 * 1000))//单位 毫秒
            .maxFrameRate(10)
            .videoBitrate(600000)
            .captureThumbnailsTime(1)
            .build();
        // No activity result is handled for this launch; added videos reach this screen through
        // onVideoEvent.
        MediaRecorderActivity.goSmallVideoRecorder(ReconnaissanceNewActivity.this,
            SendSmallVideoActivity.class.getName(), config);
      }
    }, R.string.camera, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
  }

  @Override
  protected void onPause() {
    super.onPause();

    // Stops location updates while paused; the helper is null for existing records.
    if (bdLocationUtil != null) {
      bdLocationUtil.stop();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    // After this no reverse geocode results arrive, which matters because the callback writes to
    // addressEdt.
    mSearch.destroy();
  }

  private void initLocation() {

    if (bdLocationUtil != null) {

      // A GPS dialog is shown when Common.isOPen is false, but the location request still follows.
      if (!Common.isOPen(this)) {
        bdLocationUtil.showGpsDialog(this);
      }

      bdLocationUtil.requestLocation(this);
    }
  }

  /**
   * Opens the map picker under REQUEST_CODE_SELECT; it returns address, longitude and latitude as
   * string extras.
   */
  @OnClick(R.id.address_edt) public void onViewClicked() {
    ViewUtility.NavigateActivityForResult(this, ProjectAddressMapActivity.class,
        REQUEST_CODE_SELECT);
  }

  @Override public void onGetGeoCodeResult(GeoCodeResult result) {

  }

  /**
   * On a null or failed result only a toast is shown, and the address text stays as it was.
   */
  @Override public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
    //获取反向地理编码结果
    if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {

      addressEdt.setText(result.getAddress());
    } else {

      ToastUtil.showShort(R.string.sorry_not_find_result);
    }
  }

  /**
   * Longitude goes to baiduX and latitude to baiduY. The helper is stopped after this fix, so only
   * the first location is used.
   */
  @Override public void myLocation(BDLocation bdLocation) {
    //经纬度信息转换地址
    mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(
        new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude())).newVersion(0));

    baiduX = bdLocation.getLongitude();
    baiduY = bdLocation.getLatitude();
    bdLocationUtil.stop();
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == REQUEST_CODE_SELECT && resultCode == RESULT_OK) {
      String address = data.getStringExtra("address");
      addressEdt.setText(address);

      // Each coordinate is parsed in turn, so a failure can leave a partial update. For example,
      // longitude "116.4" with no latitude sets baiduX to 116.4, then Double.parseDouble(null)
      // throws, is logged, and baiduY keeps its old value.
      try {
        baiduX = Double.parseDouble(data.getStringExtra("longitude"));
        baiduY = Double.parseDouble(data.getStringExtra("latitude"));
      } catch (Exception e) {
        LogUtil.w(e);
      }
    }

    //更新图库返回
    if (resultCode == ImagePicker.RESULT_CODE_ITEMS && requestCode == REQUEST_CODE_SELECT) {
      //添加图片返回
      if (data != null) {
        images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
        if (images != null) {
          List<ImageInfo> tempImageList = new ArrayList<>();
          for (ImageItem imageItem : images) {
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.setLocalPath(imageItem.path);
            tempImageList.add(imageInfo);
          }

          imageList.addAll(tempImageList);
          imageAdapter.setImages(imageList);
        }
      }
    }

    //图片预览界面
    else if (resultCode == ImagePicker.RESULT_CODE_BACK && requestCode == REQUEST_CODE_PREVIEW) {
      if (data != null) {
        ArrayList<ImageInfo> images =
            (ArrayList<ImageInfo>) data.getSerializableExtra("extra_image_items");
        if (images != null) {
          //重新赋值
          imageList.clear();
          imageList.addAll(images);
          if (isEdit) {
            ///添加按钮
            imageList.add(0, new ImageInfo(""));
          }
          imageAdapter.setImages(imageList);
        }
      }
    }
  }

  /**
   * 视频
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onVideoEvent(RecordVideoEvent event) {

    //视频添加成功
    if (event.msg == 0) {
      // A fresh VideoInfo copies the image, video and folder paths of the recording and goes to
      // the end of the list.
      VideoInfo videoInfo = new VideoInfo();
      videoInfo.setImagePath(event.videoInfo.getImagePath());
      videoInfo.setVideoPath(event.videoInfo.getVideoPath());
      videoInfo.setVideoFolder(event.videoInfo.getVideoFolder());
      videoList.add(videoInfo);
      videoAdapter.setVideos(videoList);
    }

    //视频删除
    else if (event.msg == 1) {
      VideoInfo videoInfo = event.videoInfo;
      // Relies on VideoInfo equality. The check position > 0 skips both a missing video (-1) and
      // index 0, which is the add tile in edit mode.
      int position = videoList.indexOf(videoInfo);
      if (position > 0) {

        videoList.remove(position);
      }
      videoAdapter.setVideos(videoList);
    }
  }

  /**
   * 图片预览界面删除图片时，标记对应附件为已删除
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onImageEvent(ReconnaissanceEvent event) {
    // Only attachments already saved on the record can match the url. The first match is flagged
    // and queued for deletion; urls with no match change nothing.
    List<Reconnaissance.DocumentModelListBean> documentModelList =
        reconnaissance.getDocumentModelList();
    if (documentModelList != null) {
      for (Reconnaissance.DocumentModelListBean bean : documentModelList) {

        if (event.url.equals(bean.getUrl())) {
          bean.setIsDelete(true);
          deleteList.add(bean);
          break;
        }
      }
    }
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    // The OK action exists only in edit mode, so a read-only screen cannot save.
    if (isEdit) {
      getMenuInflater().inflate(R.menu.ok, menu);
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection
    int itemId = item.getItemId();
    // Up navigation closes the screen; every item is reported as handled by returning true.
    if (itemId == android.R.id.home) {
      finish();
    }
    if (itemId == R.id.action_ok) {
      //保存数据
      onClickOK();
    }
    return true;
  }

  /**
   * 保存数据
   */
  protected void onClickOK() {

    // The title is checked before the coordinates, and each failure returns before the record is
    // changed.
    if (TextUtils.isEmpty(titleEdt.getText().toString())) {
      titleEdt.setError(getString(R.string.title_not_null));
      return;
    }

    // Blocks saving when either coordinate is zero, for example when no fix arrived and no place
    // was picked.
    if (baiduX == 0 || baiduY == 0) {
      addressEdt.setError(getString(R.string.please_select_reconnaissance_place));
      return;
    }

    reconnaissance.setTitle(titleEdt.getText().toString());
    reconnaissance.setCreateDate(dateEdt.getText().toString());
    reconnaissance.setRecordUserID(YunKan.getUserId());
    reconnaissance.setRecordUserName(userNameEdt.getText().toString());
    reconnaissance.setBaiduX(baiduX);
    reconnaissance.setBaiduY(baiduY);
    reconnaissance.setDescription(descriptionEdt.getText().toString());
    // project comes from the extras and must be present, or this line throws.
    reconnaissance.setProjectID(project.getProjectID());
    // The JSON carries only the attachments flagged as deleted; new files travel as separate form
    // parts.
    reconnaissance.setDocumentModelList(deleteList);

    String dataJson = GsonHolder.toJson(reconnaissance);
    List<File> files = new ArrayList<>(); //定义需要上传的文件
    // Entries whose path contains "http" are saved remote attachments and are not uploaded again;
    // the rest are read as local files.
    for (ImageInfo imageInfo : imageAdapter.getImages()) {

      if (imageInfo.getLocalPath().contains("http")) {
        continue;
      }
      files.add(new File(imageInfo.getLocalPath()));
    }

    for (VideoInfo videoInfo : videoAdapter.getVideos()) {

      //远程视频
      if (videoInfo.getVideoPath().contains("http")) {
        continue;
      }
      files.add(new File(videoInfo.getVideoPath()));
    }

    LogUtil.e(dataJson);

    // Sends one multipart form, with the record JSON under DataJson and every file under the same
    // "file" key.
    PostRequest post = OkGo.post(Urls.UploadReconnaissanceInfo) //
        .params("DataJson", dataJson) // 这里可以上传参数
        .addFileParams("file", files) // 这里支持一个key传多个文件
        .isMultipart(true);   //使用表单上传
    post.execute(new DialogCallback(this) {
      @Override public void onSuccess(String s, Call call, Response response) {
        LogUtil.e(s);

        ResultEntity<Reconnaissance> entity = GsonHolder.fromJsonResultEntity(s,
            Reconnaissance.class);

        // On success the returned record is posted on EventBus and the screen closes; the server
        // message is toasted whether or not the save succeeded.
        if (entity.isSuccess()) {
          EventBus.getDefault().post(entity.getData());
          finish();
        }
        if (!TextUtils.isEmpty(entity.getMsg())) {

          ToastUtil.showShort(entity.getMsg());
        }
      }

      // Runs the base callback's error handling first, then shows the network failure toast.
      @Override public void onError(Call call, Response response, Exception e) {
        super.onError(call, response, e);
        ToastUtil.showNetworkFailure();
      }
    });
  }
}
