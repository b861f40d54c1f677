/*
 * Edits and submits one survey-line record together with its photos and videos. onCreate reads the
 * project, the edit flag and an optional existing record from the intent, fills the form, and
 * builds the two media grids. In edit mode each grid's list holds an add-button placeholder at
 * index 0, which click handling, preview offsets and event removal all account for. Photos come
 * back through onActivityResult and recorded videos through the EventBus handler onVideoEvent;
 * both rename the file with the line ID as a prefix before adding it. The submit dialog leads to
 * saveRecord, which stores the record and its media locally in state "1" and, for a submit,
 * uploads them in one multipart request that marks everything state "2" on success.
 */
package com.renmevo.yunkan.ui.sectionline;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.UserSession;
import com.renmevo.yunkan.adapter.ImageGridAdapter;
import com.renmevo.yunkan.adapter.VideoGridAdapter;
import com.renmevo.yunkan.api.ApiUrls;
import com.renmevo.yunkan.callback.HttpCallback;
import com.renmevo.yunkan.callback.PermissionCallback;
import com.renmevo.yunkan.db.ImageInfoDao;
import com.renmevo.yunkan.db.SectionLineModelDao;
import com.renmevo.yunkan.db.VideoInfoDao;
import com.renmevo.yunkan.event.VideoEvent;
import com.renmevo.yunkan.permission.PermissionChecker;
import com.renmevo.yunkan.util.ConvertUtils;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.FileUtil;
import com.renmevo.yunkan.util.JsonUtils;
import com.renmevo.yunkan.util.LogUtils;
import com.renmevo.yunkan.util.ToastUtils;
import com.renmevo.yunkan.model.ImageInfo;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.model.VideoInfo;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.TakePictureActivity;
import com.renmevo.yunkan.ui.setting.ImagePreviewActivity;
import com.renmevo.yunkan.ui.surfacesediment.SedimentRecordModel;
import com.renmevo.yunkan.ui.video.SendSmallVideoActivity;
import com.renmevo.yunkan.ui.video.VideoPlayerActivity;
import com.renmevo.yunkan.view.MaterialAutoCompleteCheckBox;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MyGridView;
import com.renmevo.yunkan.view.MyMaterialEditText;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.mabeijianxi.smallvideorecord2.MediaRecorderActivity;
import com.mabeijianxi.smallvideorecord2.model.MediaRecorderConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements PermissionCallback with an empty onPermissionGranted; each permission request below
 * passes its own anonymous callback instead.
 */
public class SectionLineEditActivity extends BackActivity implements PermissionCallback {

    @BindView(R.id.edt_section_line_name)
    MyMaterialEditText edtSectionLineName;
    @BindView(R.id.edt_section_line_length)
    EditText edtSectionLineLength;
    @BindView(R.id.edt_section_line_date)
    MyMaterialEditText edtSectionLineDate;
    @BindView(R.id.sp_weather)
    MaterialAutoCompleteSpinner spWeather;
    @BindView(R.id.edt_survey_ship)
    MyMaterialEditText edtSurveyShip;
    @BindView(R.id.edt_positioning_instrument)
    MyMaterialEditText edtPositioningInstrument;
    @BindView(R.id.check_sp_section_line)
    MaterialAutoCompleteCheckBox checkSpSectionLine;
    @BindView(R.id.PototGrid)
    MyGridView PototGrid;
    @BindView(R.id.VideoGrid)
    MyGridView VideoGrid;

    /**
     * Read from the "isEdit" extra; it controls field enabling, the grid placeholders, the submit
     * menu and the previous-record button.
     */
    private boolean isEdit;
    private Project project;
    /**
     * Taken from the "record" extra when present, otherwise newly built for the project; its line
     * ID links every new image and video to it.
     */
    SectionLineModel lineRecord;
    SectionLineModelDao sectionLineDao;
    private ImageGridAdapter picGridAdapter;
    private VideoGridAdapter videoGridAdapter;

    /**
     * Backing list of the photo grid; in edit mode index 0 is the add-button placeholder, so real
     * photos start at index 1.
     */
    private ArrayList<ImageInfo> imageList = new ArrayList<>();
    private ArrayList<VideoInfo> videoList = new ArrayList<>();
    ImageInfoDao imageInfoDao;
    VideoInfoDao videoInfoDao;
    /**
     * Holds the last batch returned by the picker; it is only read inside onActivityResult.
     */
    ArrayList<ImageItem> selectedImages = null;

    @Override
    public void onPermissionGranted() {

    }

    /**
     * saveType 1 saves and then uploads; any other value saves and closes with RESULT_OK. The
     * record is written before the upload starts, so a failed upload still leaves it stored
     * locally in state "1" with the screen still open.
     */
    private void saveRecord(final int saveType) {
        lineRecord.setProjectID(project.getProjectID());
        lineRecord.setLineNo(edtSectionLineName.getText().toString());
        lineRecord.setLineLength(edtSectionLineLength.getText().toString());
        lineRecord.setRecordDate(edtSectionLineDate.getText().toString());
        lineRecord.setSurveyMethod(checkSpSectionLine.getText().toString());
        lineRecord.setSurveyShip(edtSurveyShip.getText().toString());
        lineRecord.setPositioningInstrument(edtPositioningInstrument.getText().toString());
        lineRecord.setWeather(spWeather.getText().toString());
        lineRecord.setRecordTime(DateUtil.getNowTime());
        lineRecord.setRecorderID(UserSession.getUserID());
        lineRecord.setRecorderName(UserSession.getUserName());
        lineRecord.setLocalState("1");

        // Media are saved after the record, and uploadRecord reads them back from the database by
        // line ID, so this order matters when saveType is 1.
        sectionLineDao.add(lineRecord);
        //保存图片
        saveImages(imageList);
        //保存视频
        saveVideos(videoList);
        //需要上传
        if (saveType == 1) {
            uploadRecord();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Sends the record as JSON plus the not-yet-uploaded media files in one multipart POST tagged
     * with this activity.
     */
    private void uploadRecord() {

        String dataJson = JsonUtils.toJson(lineRecord);
        LogUtils.debug(dataJson);
        // Loaded from the database rather than from the in-memory lists, so only media written by
        // saveRecord are sent.
        final List<ImageInfo> imageInfos = new ImageInfoDao(this).getNotUploadListByObjectID(lineRecord.getLineID());
        final List<VideoInfo> videoInfos = new VideoInfoDao(this).getNotUploadListByObjectID(lineRecord.getLineID());


        List<File> files = new ArrayList<>();
        for (ImageInfo imageInfo : imageInfos) {
            if (TextUtils.isEmpty(imageInfo.getID()) || imageInfo.getIsHidden())
                continue;
            // Paths containing "http" refer to remote files and get no local File part; entries
            // with an empty ID or marked hidden are skipped as well.
            if (!imageInfo.getLocalPath().contains("http")) {
                files.add(new File(imageInfo.getLocalPath()));
            }
        }

        for (VideoInfo videoInfo : videoInfos) {
            if (TextUtils.isEmpty(videoInfo.getID()) || videoInfo.getIsHidden())
                continue;
            if (!videoInfo.getVideoPath().contains("http")) {
                files.add(new File(videoInfo.getVideoPath()));
            }
        }

        PostRequest postRequest = OkGo.post(ApiUrls.UPLOAD_SECTION_LINE).
                params("DataJson", dataJson)
                .tag(this);
        // Photos and videos share the one "file" part name.
        postRequest = postRequest.addFileParams("file", files);
        postRequest
                .isMultipart(true)
                .execute(new HttpCallback(this) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        ResultEntity entity = JsonUtils.parseResult(s, SedimentRecordModel.class);
                        if (entity.isSuccess()) {
                            // On success every fetched not-uploaded entry is marked state "2",
                            // including hidden ones that were left out of the file list. An
                            // exception while updating is only logged, and the screen then stays
                            // open.
                            try {
                                lineRecord.setUplaod(true);
                                lineRecord.setLocalState("2");
                                sectionLineDao.update(lineRecord);
                                for (ImageInfo ii : imageInfos) {
                                    ii.setLocalState("2");
                                    imageInfoDao.update(ii);
                                }
                                for (VideoInfo videoInfo : videoInfos) {
                                    videoInfo.setLocalState("2");
                                    videoInfoDao.update(videoInfo);
                                }
                                setResult(RESULT_OK);
                                finish();
                            } catch (Exception ex) {
                                LogUtils.error(ex);
                            }
                        } else {
                            // A server-reported failure only shows its message; the local state
                            // "1" copies remain for a later submit.
                            ToastUtils.show(entity.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.debug("upload---ProjectOnSiteInspectionModel---onError-->>" + e.getMessage());
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                    }
                });
    }

    /**
     * Copies ship, positioning instrument, weather and survey method from the record before this
     * line; name and length stay as typed. The date is set to now whether or not a previous record
     * exists.
     */
    private void fillFromPreviousRecord() {
        SectionLineModel previousRecord = new SectionLineModel().getPrevRecord(this, lineRecord.getLineID());
        if (previousRecord != null) {
            edtSurveyShip.setText(previousRecord.getSurveyShip());
            edtPositioningInstrument.setText(previousRecord.getPositioningInstrument());
            spWeather.setText(previousRecord.getWeather());
            checkSpSectionLine.setText(previousRecord.getSurveyMethod());
        }

        edtSectionLineDate.setText(DateUtil.getNowTime());
    }

    /**
     * Runs after initGrids, so the stored media are appended behind the placeholder that initGrids
     * already put at index 0 in edit mode.
     */
    private void initSpinnersAndMedia() {
        // The three fixed survey-method options offered by the check-box picker.
        String[] sectionLine = {"多波束、浅剖", "多波束", "浅剖"};
        String[] weathers = getResources().getStringArray(R.array.open_hole_weathers);
        spWeather.setItems(this, weathers, 1);
        checkSpSectionLine.setAdapter(sectionLine);
        List<ImageInfo> imageInfos = imageInfoDao.getImageListByRecordID(lineRecord.getLineID());
        List<VideoInfo> videoInfos = videoInfoDao.getVideoListByRecordID(lineRecord.getLineID());
        for (ImageInfo imageInfo : imageInfos) {
            imageList.add(imageInfo);
        }
        for (VideoInfo videoInfo : videoInfos) {
            videoList.add(videoInfo);
        }

    }

    /**
     * Fills the form from lineRecord and sets up both grids; in view mode no placeholder is added,
     * so grid positions map straight onto list entries.
     */
    private void initGrids() {
        edtSectionLineName.setText(lineRecord.getLineNo());
        edtSectionLineLength.setText(lineRecord.getLineLength());
        edtSectionLineDate.setText(lineRecord.getRecordDate());
        checkSpSectionLine.setText(lineRecord.getSurveyMethod());
        edtSurveyShip.setText(lineRecord.getSurveyShip());
        edtPositioningInstrument.setText(ConvertUtils.nullToEmpty(lineRecord.getPositioningInstrument()));
        spWeather.setText(ConvertUtils.nullToEmpty(lineRecord.getWeather()));

        if (isEdit) {
            imageList.add(0, new ImageInfo(""));//首位为添加按钮占位
        }
        picGridAdapter = new ImageGridAdapter(this, imageList);
        picGridAdapter.setEdit(isEdit);
        PototGrid.setAdapter(picGridAdapter);
        PototGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both taking a photo and previewing return to onActivityResult with request code
                // 100; the result code tells the two apart.
                if (picGridAdapter.isEdit() && position == 0) {//第一个并且是编辑模式
                    takePicture(100);//照相
                } else {
                    Intent intentPreview = new Intent(SectionLineEditActivity.this, ImagePreviewActivity.class);
                    intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, picGridAdapter.getList());
                    // In edit mode position - 1 offsets by one for the placeholder at index 0.
                    intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, isEdit ? position - 1 : position);
                    intentPreview.putExtra("isEdit", isEdit);

                    startActivityForResult(intentPreview, 100);
                }
            }
        });

        if (isEdit) {
            videoList.add(0, new VideoInfo(""));//首位为添加按钮占位
        }
        videoGridAdapter = new VideoGridAdapter(this, videoList);
        videoGridAdapter.setEdit(isEdit);
        VideoGrid.setAdapter(videoGridAdapter);
        VideoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (videoGridAdapter.isEdit() && position == 0) {//第一个并且是编辑模式
                    recordVideo();
                } else {
                    // No offset is needed here: the placeholder is itself part of videoList, so
                    // position indexes it directly.
                    VideoInfo videoInfo = videoList.get(position);
                    Intent intentPreview = new Intent(SectionLineEditActivity.this, VideoPlayerActivity.class);
                    intentPreview.putExtra("videoInfo", videoInfo);
                    intentPreview.putExtra("isEdit", isEdit);
                    startActivity(intentPreview);
                }
            }
        });
    }

    /**
     * Asks for camera and microphone, then opens the recorder without a request code; new videos
     * are added to the grid in onVideoEvent.
     */
    private void recordVideo() {
        requestPermission(new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                MediaRecorderConfig.Buidler builder = new MediaRecorderConfig.Buidler();
                builder.fullScreen(false);
                builder.smallVideoWidth(360);
                builder.smallVideoHeight(480);
                // 1 * 60 * 1000 = 60000 ms maximum length; the minimum is 1500 ms.
                builder.recordTimeMax(1 * 60 * 1000);
                builder.recordTimeMin(1500);
                builder.maxFrameRate(10);
                // 10 * 60 * 1000 evaluates to 600000.
                builder.videoBitrate(10 * 60 * 1000);
                builder.captureThumbnailsTime(1);
                MediaRecorderConfig config = builder.build();

                MediaRecorderActivity.goSmallVideoRecorder(SectionLineEditActivity.this, SendSmallVideoActivity.class.getName(), config);
            }
        }, R.string.tip_camera, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Two gates must pass before the camera screen opens: the camera must be usable, and
     * PermissionChecker.checkPermission must return true. When it returns false nothing happens
     * and no message is shown.
     */
    public void takePicture(final int requestCode) {
        if (!ConvertUtils.isCameraUsable()) {
            ToastUtils.show("缺少相机权限，请到系统设置里面打开应用的相机权限后再使用相机功能");
            return;
        }
        if (PermissionChecker.checkPermission(this)) {
            requestPermission(new PermissionCallback() {
                @Override
                public void onPermissionGranted() {
                    // The crop setting lives on the shared ImagePicker instance, not on this one
                    // request.
                    ImagePicker.getInstance().setCrop(true);
                    Intent intent = new Intent(SectionLineEditActivity.this, TakePictureActivity.class);
                    intent.putExtra("TAKE", true);
                    startActivityForResult(intent, requestCode);
                }
            }, R.string.camera, Manifest.permission.CAMERA);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CODE_ITEMS brings new photos to append; RESULT_CODE_BACK brings the preview's
        // full edited list, which replaces the current one.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && requestCode == 100 && data != null) {
            selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (selectedImages != null) {
                List<ImageInfo> imageInfos = new ArrayList<>();
                for (ImageItem img : selectedImages) {
                    ImageInfo imageInfo = createImageInfo(img.path, requestCode);
                    // A failed rename stops the batch. The files before it, already renamed,
                    // are still added.
                    if (imageInfo == null)
                        break;
                    imageInfos.add(imageInfo);
                }
                imageList.addAll(imageInfos);
                picGridAdapter.refresh(imageList);
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK && requestCode == 100 && data != null) {
            // The list is rebuilt from the returned items, and in edit mode a fresh placeholder is
            // put back at index 0 so position 0 stays the add button.
            ArrayList<ImageInfo> images = (ArrayList<ImageInfo>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
            if (images != null) {
                imageList.clear();
                imageList.addAll(images);
                if (isEdit) {
                    imageList.add(0, new ImageInfo(""));//首位为添加按钮占位
                }
                picGridAdapter.refresh(imageList);
            }
        }
    }

    /**
     * Renames the picked file in its own folder and builds its metadata, returning null when the
     * rename fails. Example: "/d/IMG_01.jpg" for line ID "L7" becomes
     * "/d/SectionLine_L7_IMG-01.jpg", because underscores in the original name are turned into
     * hyphens first.
     */
    private ImageInfo createImageInfo(String sourceImagePath, int requestCode) {
        ImageInfo imageInfo = new ImageInfo();
        File file = new File(sourceImagePath);
        String fileName = file.getName().replace("_", "-");
        String newPath = file.getParent() + "/SectionLine_" + lineRecord.getLineID() + "_" + fileName;

        if (!FileUtil.renameFile(sourceImagePath, newPath)) {
            ToastUtils.show("操作失败，请重新拍照");
            return null;
        }
        imageInfo.setLocalPath(newPath);
        imageInfo.setNotes("SectionLine");
        imageInfo.setProjectID(project.getProjectID());
        imageInfo.setCreateTime(DateUtil.getNowTime());
        imageInfo.setType("SectionLineModel");
        imageInfo.setObjectID(lineRecord.getLineID());
        imageInfo.setId(ConvertUtils.getUUID());
        imageInfo.setFileType("Image");
        return imageInfo;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_section_line_edit);
        ButterKnife.bind(this);
        setToolbarTitle("综合测线");
        // Registered here and unregistered in onDestroy, so onVideoEvent only receives events
        // between the two.
        EventBus.getDefault().register(this);
        imageInfoDao = new ImageInfoDao(this);
        videoInfoDao = new VideoInfoDao(this);
        final Bundle extras = getIntent().getExtras();
        // The "project" extra is required; its ID is stamped on the record and on every new photo
        // and video.
        this.project = (Project) extras.get("project");
        this.isEdit = extras.getBoolean("isEdit");
        if (extras.containsKey("record")) {
            this.lineRecord = (SectionLineModel) extras.getSerializable("record");
        } else {
            this.lineRecord = new SectionLineModel(this, project);
        }
        this.sectionLineDao = new SectionLineModelDao(this);

        // initGrids must run before initSpinnersAndMedia so the placeholder sits ahead of the
        // stored media.
        initGrids();
        initSpinnersAndMedia();
        setEditable(isEdit);

        // These run after the lists were filled, so whatever they remove from the database is
        // still present in the in-memory lists for this session.
        imageInfoDao.deleteNetworkImageListByObjectID(lineRecord.getLineID());
        videoInfoDao.deleteNetworkVideoListByObjectID(lineRecord.getLineID());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The submit action exists only in edit mode.
        if (isEdit)
            getMenuInflater().inflate(R.menu.section_line_submit, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled by returning true.
        int id = item.getItemId();
        //返回键
        if (id == android.R.id.home) {
            finish();
        }

        if (id == R.id.action_submit) {
            showSubmitDialog();
        }
        return true;
    }

    /**
     * Type 0 adds a newly recorded video, type 1 removes one; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoEvent(VideoEvent videoEvent) {
        switch (videoEvent.type) {
            case 0: {
                File file = new File(videoEvent.videoInfo.getVideoPath());
                String fileName = file.getName().replace("_", "-");
                // Same renaming scheme as createImageInfo: underscores become hyphens and the name
                // gets the "SectionLine_<lineID>_" prefix. On a failed rename the video is not
                // added.
                String newPath = file.getParent() + "/SectionLine_" + lineRecord.getLineID() + "_" + fileName;

                if (!FileUtil.renameFile(videoEvent.videoInfo.getVideoPath(), newPath)) {
                    ToastUtils.show("操作失败，请重新录制视频");
                    return;
                }
                // A new VideoInfo is built instead of reusing the event's, keeping only its
                // thumbnail path.
                VideoInfo videoInfo = new VideoInfo();
                videoInfo.setImagePath(videoEvent.videoInfo.getImagePath());
                videoInfo.setVideoPath(newPath);
                videoInfo.setNotes("SectionLine");
                videoInfo.setProjectID(project.getProjectID());
                videoInfo.setRecordTime(DateUtil.getNowTime());
                videoInfo.setType("SectionLineModel");
                videoInfo.setObjectID(lineRecord.getLineID());
                videoInfo.setId(ConvertUtils.getUUID());
                videoInfo.setFileType("Video");

                videoList.add(videoInfo);
                videoGridAdapter.refresh(videoList);
                break;
            }
            case 1:
                VideoInfo videoInfo = videoEvent.videoInfo;
                // indexOf relies on VideoInfo equality; the index must be above 0, so the
                // placeholder at position 0 stays, and a missing video (-1) removes nothing.
                int index = videoList.indexOf(videoInfo);
                if (index > 0)
                    videoList.remove(index);
                videoGridAdapter.refresh(videoList);
                break;
        }
    }

    @OnClick({R.id.edt_section_line_date, R.id.btn_prev_record})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.edt_section_line_date:
                this.showDatePicker(edtSectionLineDate);
                break;
            case R.id.btn_prev_record:
                fillFromPreviousRecord();
                break;
        }
    }

    protected void showSubmitDialog() {
        // Requires at least two entries in imageList before offering the dialog. In edit mode the
        // count includes the placeholder, so the placeholder plus one photo passes; hidden entries
        // are counted too.
        int imageCount = imageList.size();
        if (imageCount < 2) {
            //提示采集原始图片
            ToastUtils.show("没有工作照片和工作日志等原始记录照片");
            return;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title("提示：");
        builder.content("请选择操作");
        // Neutral saves locally only (saveRecord(2)), negative saves and uploads (saveRecord(1)),
        // and positive just closes the dialog.
        builder.neutralText("暂存");
        builder.negativeText("提交");
        builder.positiveText("取消");
        builder.onNeutral(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                saveRecord(2);
            }
        });
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                saveRecord(1);
            }
        });
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                if (dialog != null)
                    if (dialog.isShowing())
                        dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Entries with an empty ID are skipped. Hidden entries are flagged deleted and written with
     * addOrUpdate; visible ones get state "1" and the current user as uploader and are written
     * with add.
     */
    protected void saveVideos(List<VideoInfo> videos) {
        VideoInfoDao videoInfoDao = new VideoInfoDao(this);
        for (VideoInfo videoInfo : videos) {
            if (TextUtils.isEmpty(videoInfo.getID()))
                continue;
            if (videoInfo.getIsHidden()) {
                videoInfo.setIsDelete(true);
                videoInfoDao.addOrUpdate(videoInfo);
            } else {
                videoInfo.setLocalState("1");
                videoInfo.setUploadUserID(UserSession.getUserID());
                videoInfoDao.add(videoInfo);
            }
        }
    }

    /**
     * Toggles only the text fields, the pickers and the previous-record button; the grids follow
     * the adapters' edit flag set in initGrids.
     */
    protected void setEditable(boolean enable) {
        edtSectionLineName.setEnabled(enable);
        edtSectionLineLength.setEnabled(enable);
        edtSectionLineDate.setEnabled(enable);
        spWeather.setEnabled(enable);
        edtSurveyShip.setEnabled(enable);
        edtPositioningInstrument.setEnabled(enable);
        checkSpSectionLine.setEnabled(enable);
        findViewById(R.id.btn_prev_record).setVisibility(enable ? View.VISIBLE : View.GONE);

    }

    /**
     * Same rules as saveVideos, applied to photos.
     */
    protected void saveImages(List<ImageInfo> images) {
        ImageInfoDao imageInfoDao = new ImageInfoDao(this);
        for (ImageInfo imageInfo : images) {
            if (TextUtils.isEmpty(imageInfo.getID()))
                continue;
            if (imageInfo.getIsHidden()) {
                imageInfo.setIsDelete(true);
                imageInfoDao.addOrUpdate(imageInfo);
            } else {
                imageInfo.setLocalState("1");
                imageInfo.setUploadUserID(UserSession.getUserID());
                imageInfoDao.add(imageInfo);
            }
        }
    }

    /**
     * Opens a date-and-time wheel limited to ten years either side of now and writes the chosen
     * moment, formatted by DateUtil, into the given field.
     */
    private void showDatePicker(final MyMaterialEditText view) {
        com.jzxiang.pickerview.TimePickerDialog.Builder builder = new com.jzxiang.pickerview.TimePickerDialog.Builder();
        builder.setCancelStringId("取消");
        builder.setSureStringId("确定");
        builder.setTitleStringId("产生时间");
        builder.setYearText("年");
        builder.setMonthText("月");
        builder.setDayText("日");
        builder.setHourText("时");
        builder.setMinuteText("分");
        builder.setCyclic(false);
        // 1000L * 60 * 60 * 24 * 365 * 10 = 315,360,000,000 ms; the long literal keeps the product
        // from overflowing int.
        builder.setMinMillseconds(System.currentTimeMillis() - 1000L * 60 * 60 * 24 * 365 * 10);
        builder.setMaxMillseconds(System.currentTimeMillis() + 1000L * 60 * 60 * 24 * 365 * 10);
        builder.setCurrentMillseconds(System.currentTimeMillis());
        builder.setThemeColor(getResources().getColor(R.color.picker_theme));
        builder.setType(com.jzxiang.pickerview.data.Type.ALL);
        builder.setWheelItemTextNormalColor(getResources().getColor(R.color.picker_wheel_text));
        builder.setWheelItemTextSelectorColor(getResources().getColor(R.color.white));
        builder.setWheelItemTextSize(12);
        builder.setCallBack(new com.jzxiang.pickerview.listener.OnDateSetListener() {
            @Override
            public void onDateSet(com.jzxiang.pickerview.TimePickerDialog timePickerView, long millseconds) {
                String text = DateUtil.formatDate(new Date(millseconds));
                view.setText(text);
            }
        });
        com.jzxiang.pickerview.TimePickerDialog dTpicker = builder.build();

        dTpicker.show(getSupportFragmentManager(), "all");

    }
}
