/*
 * Shows a form that creates a new control point of a project, or shows and edits a stored one,
 * with three photo grids and a video grid, and saves it to the local database. onCreate reads
 * isEdit, project and an optional record from the intent extras, fills the fields, and loads
 * stored photos and videos into lists that the grid adapters wrap. For every photo and video it
 * also keeps a document entry in documentList. Camera, preview, template, address and location
 * screens report back through onActivityResult or myLocation, while new and deleted videos and
 * deleted photos arrive as EventBus events on the main thread. Saving runs validator first, then
 * copies the form into the model, renames and stores the media, saves the model, and remembers
 * recent values of six dropdowns as suggestions.
 */
package com.renmevo.yunkan.ui.geologicalpoint;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.adapter.ImageAdapter;
import com.renmevo.yunkan.adapter.VideoAdapter;
import com.renmevo.yunkan.callback.CheckPermListener;
import com.renmevo.yunkan.db.ControlPointModelDao;
import com.renmevo.yunkan.db.ImageInfoDao;
import com.renmevo.yunkan.db.VideoInfoDao;
import com.renmevo.yunkan.event.ControlPointEvent;
import com.renmevo.yunkan.event.RecordVideoEvent;
import com.renmevo.yunkan.model.ImageInfo;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.VideoInfo;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.TakePictureActivity;
import com.renmevo.yunkan.ui.project.ProjectAddressMapActivity;
import com.renmevo.yunkan.ui.reconnaissance.model.Reconnaissance;
import com.renmevo.yunkan.ui.record.TemplateListActivity;
import com.renmevo.yunkan.ui.setting.ImagePreviewActivity;
import com.renmevo.yunkan.ui.video.SendSmallVideoActivity;
import com.renmevo.yunkan.ui.video.VideoPlayerActivity;
import com.renmevo.yunkan.util.BdLocationUtil;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.FileUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.NoFastClickUtil;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MyGridView;
import com.renmevo.yunkan.view.MyMaterialEditText;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.mabeijianxi.smallvideorecord2.MediaRecorderActivity;
import com.mabeijianxi.smallvideorecord2.model.MediaRecorderConfig;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 控制点
 */
public class GeologicalPointNewActivity extends BackActivity implements
        BdLocationUtil.MyLocationListener, CheckPermListener {
    /**
     * Request codes tie each photo grid to its own camera launch (SELECT, SELECT1, SELECT2) and
     * preview launch (PREVIEW, PREVIEW1, PREVIEW2). onActivityResult uses this pairing to pick the
     * list that receives new photos or is rebuilt. All values must stay distinct from each other
     * and from the address and template codes below.
     */
    public static final int REQUEST_CODE_PREVIEW = 101;
    public static final int REQUEST_CODE_PREVIEW1 = 104;
    public static final int REQUEST_CODE_PREVIEW2 = 105;
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_SELECT1 = 102;
    public static final int REQUEST_CODE_SELECT2 = 103;
    /**
     * Request code for the map address picker opened from the location text field; its result
     * replaces the text of Locationedt.
     */
    private static final int REQUSET_CODE_Address = 1110;

    /**
     * Request code for the description template list; the text it returns replaces the whole
     * description.
     */
    private static final int REQUSET_CODE_TEMPLATE = 1100;
    /**
     * Location helper; requestLocation results come back through myLocation, and onPause stops it.
     */
    protected BdLocationUtil bdLocationUtil;
    /**
     * Longitude and latitude from the loaded record or the last location result. Saving reads the
     * coordinates from the two text fields, not from these fields.
     */
    private double baiduX;
    private double baiduY;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * 标题
     */
    @BindView(R.id.title_edt)
    MyMaterialEditText titleEdt;
    /**
     * 经度
     */
    @BindView(R.id.location_x)
    MyMaterialEditText locationX;
    /**
     * 纬度
     */
    @BindView(R.id.location_y)
    MyMaterialEditText locationY;
    @BindView(R.id.elevation_edt)
    MaterialEditText elevationEdt;
    @BindView(R.id.gradeSp)
    MaterialAutoCompleteSpinner gradeSp;
    @BindView(R.id.elevationgradeSp)
    MaterialAutoCompleteSpinner elevationgradeSp;
    @BindView(R.id.edtDesc)
    MyMaterialEditText edtDesc;
    /**
     * 日期
     */
    @BindView(R.id.date_edt)
    MaterialEditText dateEdt;
    @BindView(R.id.userName_edt)
    MaterialEditText userNameEdt;

    /**
     * The first child of this group acts as the "yes" button. onClickOK stores its checked state
     * as LcElevation, and the listener set in initData shows LcLevelSp only while "yes" is
     * checked.
     */
    @BindView(R.id.rg_elevation)
    RadioGroup rgElevation;

    @BindView(R.id.LandTypeSp)
    MaterialAutoCompleteSpinner LandTypeSp;
    @BindView(R.id.SoilQualitySp)
    MaterialAutoCompleteSpinner SoilQualitySp;
    @BindView(R.id.BsDescriptionSp)
    MaterialAutoCompleteSpinner BsDescriptionSp;
    @BindView(R.id.BuryingStoneSp)
    MaterialAutoCompleteSpinner BuryingStoneSp;
    @BindView(R.id.CompanyUnitSp)
    MaterialAutoCompleteSpinner CompanyUnitSp;
    @BindView(R.id.PointSelectorSp)
    MaterialAutoCompleteSpinner PointSelectorSp;
    @BindView(R.id.Location_edt)
    MyMaterialEditText Locationedt;
    @BindView(R.id.StartBenchMark_edt)
    MaterialEditText StartBenchMark_edt;
    @BindView(R.id.LcLevelSp)
    MaterialAutoCompleteSpinner LcLevelSp;
    @BindView(R.id.Intervisibility_edt)
    MaterialEditText Intervisibilityedt;


    /**
     * Keys under which SPUtil keeps recent values of six dropdowns as a JSON string array.
     * getListAdapter reads them for suggestions, and onClickOK appends each non-empty saved value.
     */
    private final String sLandType = "LandType";
    private final String sSoilQuality="SoilQuality";
    private final String sBsDescription = "BsDescription";
    private final String sCompanyUnitSp = "CompanyUnitSp";
    private final String sPointSelectorSp = "PointSelectorSp";
    private final String sBuryingStoneSp = "BuryingStoneSp";

    /**
     * Backing lists for the three photo grids, passed directly to their adapters. With editing on,
     * index 0 holds an empty ImageInfo that the grid uses as its add slot, so a list with one real
     * photo has size 2. Stored photos with notes "SNT2" go to the first list, "BST2" to the
     * second, and all others to the third.
     */
    private ArrayList<ImageInfo> imageList = new ArrayList<>();
    private ArrayList<ImageInfo> image1List = new ArrayList<>();
    private ArrayList<ImageInfo> image2List = new ArrayList<>();
    /**
     * Backing list for the video grid. With editing on, index 0 is the empty add-slot entry, and
     * taps on other slots read videoList.get(position) with no shift.
     */
    private ArrayList<VideoInfo> videoList=new ArrayList<>();
    /**
     * One document entry for each photo or video loaded or added on this screen, keyed by its hole
     * ID. Removing media only sets the delete flag on the entry. onClickOK later drops or keeps
     * flagged entries before serialising the list into the model.
     */
    List<Reconnaissance.DocumentModelListBean> documentList=new ArrayList<>();
    private ImageAdapter imageAdapter;
    private ImageAdapter image1Adapter;
    private ImageAdapter image2Adapter;
    VideoAdapter videoAdapter;

    @BindView(R.id.image_grid)
    MyGridView imageGrid;
    @BindView(R.id.image1_grid)
    MyGridView image1Grid;
    @BindView(R.id.image2_grid)
    MyGridView image2Grid;
    /**
     * Most recent batch returned by the camera screen; each SELECT branch of onActivityResult
     * overwrites it.
     */
    ArrayList<ImageItem> images = null;

    @BindView(R.id.video_grid)
    MyGridView videoGrid;

    /**
     * True when the form may be changed. It enables the inputs, the add slots of the grids, the
     * template and location buttons and the save menu, and makes leaving ask for confirmation.
     */
    private boolean isEdit;


    /**
     * Model behind the form: either the record passed in the extras or a new instance. Its ID
     * links every photo, video and document entry created here.
     */
    ControlPointModel controlPointModel;
    private Project project;
    ControlPointModelDao controlPointModelDao;
    ImageInfoDao imageInfoDao;
    VideoInfoDao videoInfoDao;
    /**
     * The caller must supply isEdit and project, because project is dereferenced when document
     * entries are built. The init calls must run in this order. initData fills the title before
     * initImageAndVideoData names document entries after it. The lists must also be filled before
     * initImageView and initVideoView hand them to the adapters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_controlpoint_new);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Bundle bundle = getIntent().getExtras();
        isEdit = bundle.getBoolean("isEdit");
        project = (Project) bundle.getSerializable("project");
        // The presence of the "record" key decides between showing a stored point and starting a
        // new one, not isEdit. initData and onClickOK repeat the same test.
        if (bundle.containsKey("record")) {
            setBarTitle("控制点信息");
            controlPointModel= (ControlPointModel) bundle.getSerializable("record");
        } else {
            setBarTitle("创建控制点");
            controlPointModel =new ControlPointModel();
        }
        bdLocationUtil = new BdLocationUtil();
        controlPointModelDao = new ControlPointModelDao(this);
        imageInfoDao = new ImageInfoDao(this);
        videoInfoDao=new VideoInfoDao(this);
        bdLocationUtil = new BdLocationUtil();
        // Paired with unregister in onDestroy; while registered, onVideoEvent and onImageEvent
        // receive events.
        EventBus.getDefault().register(this);
        initView();
        initData();
        initImageAndVideoData();
        initImageView();
        initVideoView();
    }

    /**
     * With isEdit false, every input is disabled. The user name and date are never editable,
     * because initData fills them itself.
     */
    private void initView() {
        titleEdt.setEnabled(isEdit);
        locationX.setEnabled(isEdit);
        locationY.setEnabled(isEdit);
        elevationEdt.setEnabled(isEdit);
        gradeSp.setEnabled(isEdit);
        elevationgradeSp.setEnabled(isEdit);
        edtDesc.setEnabled(isEdit);
        userNameEdt.setEnabled(false);
        dateEdt.setEnabled(false);

        LandTypeSp.setEnabled(isEdit);
        SoilQualitySp.setEnabled(isEdit);
        BsDescriptionSp.setEnabled(isEdit);
        PointSelectorSp.setEnabled(isEdit);
        BuryingStoneSp.setEnabled(isEdit);
        CompanyUnitSp.setEnabled(isEdit);
        Locationedt.setEnabled(isEdit);
        StartBenchMark_edt.setEnabled(isEdit);
        LcLevelSp.setEnabled(isEdit);
        Intervisibilityedt.setEnabled(isEdit);
        // setEnabled on a RadioGroup does not reach its buttons. For a loaded record, initData
        // enables or disables the two buttons one by one.
        findViewById(R.id.rg_elevation).setEnabled(isEdit);

        // In view mode the template and location buttons are hidden, not just disabled.
        findViewById(R.id.tem_btn).setVisibility(isEdit ? View.VISIBLE : View.GONE);
        findViewById(R.id.location_btn).setVisibility(isEdit ? View.VISIBLE : View.GONE);

    }

    /**
     * Wires the elevation radio group, then either copies a loaded record into the fields or
     * stamps a new point with the current time and user. Last it attaches suggestion lists to the
     * dropdowns. Grade, elevation grade and LcLevelSp get fixed choices. The other six get at most
     * five remembered values from getListAdapter.
     */
    private void initData() {
        // The listener is set before the record branch checks a button. It toggles LcLevelSp
        // between visible and gone, and any other checked ID leaves the visibility unchanged.
        rgElevation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rg_yes:
                        LcLevelSp.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rg_no:
                        LcLevelSp.setVisibility(View.GONE);
                        break;
                }
            }
        });
        if (getIntent().getExtras().containsKey("record")) {
            titleEdt.setText(controlPointModel.getControlPointName());
            edtDesc.setText(controlPointModel.getDescription());
            baiduX = controlPointModel.getBaiduX();
            baiduY = controlPointModel.getBaiduY();
            // The numbers are shown in Java's default double format, so an elevation of 0 appears
            // as "0.0", and values below 0.001 or from 10000000 up appear in exponent form.
            locationX.setText(controlPointModel.getBaiduX() + "");
            locationY.setText(controlPointModel.getBaiduY() + "");
            elevationEdt.setText(controlPointModel.getElevation() + "");
            gradeSp.setText(controlPointModel.getGrade());
            elevationgradeSp.setText(controlPointModel.getElevationGrade());
            edtDesc.setText(controlPointModel.getDescription());
            dateEdt.setText(controlPointModel.getCreateDate());
            userNameEdt.setText(controlPointModel.getRecordUserName());

            LandTypeSp.setText(controlPointModel.getLandType());
            SoilQualitySp.setText(controlPointModel.getSoilQuality());
            BsDescriptionSp.setText(controlPointModel.getBsDescription());
            PointSelectorSp.setText(controlPointModel.getPointSelector());
            BuryingStoneSp.setText(controlPointModel.getBuryingStone());
            CompanyUnitSp.setText(controlPointModel.getCompanyUnit());
            Locationedt.setText(controlPointModel.getLocation());
            StartBenchMark_edt.setText(controlPointModel.getStartBenchMark());
            LcLevelSp.setText(controlPointModel.getLcLevel());
            Intervisibilityedt.setText(controlPointModel.getIntervisibility());

            // Child 0 is taken as "yes" and child 1 as "no". The layout order must match, since
            // onClickOK also reads child 0.
            RadioButton yes = (RadioButton) rgElevation.getChildAt(0);
            RadioButton no = (RadioButton) rgElevation.getChildAt(1);
            if (controlPointModel.getLcElevation()){
                yes.setChecked(true);
                no.setChecked(false);
                LcLevelSp.setVisibility(View.VISIBLE);

            }else {
                yes.setChecked(false);
                no.setChecked(true);
                LcLevelSp.setVisibility(View.GONE);
            }
            yes.setEnabled(isEdit);
            no.setEnabled(isEdit);
        } else {
            // A new point shows the current time and the signed-in user name. onClickOK copies
            // both disabled fields into the model on save.
            dateEdt.setText(DateUtil.getCurrentTime());
            userNameEdt.setText(YunKan.getUserName());
        }
        gradeSp.setAdapter(this, new String[]{"二等", "三等", "四等","一级","二级"}, 2);
        elevationgradeSp.setAdapter(this, new String[]{"二等", "三等", "四等","五等"}, 2);
        LcLevelSp.setAdapter(this, new String[]{"Ⅱ等水准测量", "Ⅲ等水准测量"}, 2);
        LandTypeSp.setAdapter(this, getListAdapter(sLandType).toArray(new String[0]), 2);
        SoilQualitySp.setAdapter(this, getListAdapter(sSoilQuality).toArray(new String[0]), 2);
        CompanyUnitSp.setAdapter(this, getListAdapter(sCompanyUnitSp).toArray(new String[0]), 2);
        BsDescriptionSp.setAdapter(this, getListAdapter(sBsDescription).toArray(new String[0]), 2);
        PointSelectorSp.setAdapter(this, getListAdapter(sPointSelectorSp).toArray(new String[0]), 2);
        BuryingStoneSp.setAdapter(this, getListAdapter(sBuryingStoneSp).toArray(new String[0]), 2);
    }

    /**
     * Inserts the add-slot placeholders first so they stay at index 0. Then it loads this point's
     * stored photos and videos and creates a document entry for each, with its stored local state
     * and file size. Example: with editing on, two stored photos tagged "SNT2" and "BST2" give
     * list sizes 2, 2 and 1.
     */
    private void initImageAndVideoData(){
        if (isEdit) {
            imageList.add(0, new ImageInfo(""));
            image1List.add(0, new ImageInfo(""));
            image2List.add(0, new ImageInfo(""));
            videoList.add(0,new VideoInfo(""));
        }
        List<ImageInfo> list=imageInfoDao.getListByObjectID(controlPointModel.getControlPointID());
        for (ImageInfo info:list){
            // equals is called on getNotes, so every stored photo must carry a non-null notes
            // string.
            if (info.getNotes().equals("SNT2")){
                imageList.add(info);
            }else if (info.getNotes().equals("BST2")){
                image1List.add(info);
            }else {
                image2List.add(info);
            }
            createImageAndVideo(info.getHoleID(),"Image",
                    info.getNotes(),
                    FileUtil.getFileOrFilesSize(info.getThumbnailPath(),2),
                    info.getLocalState());
        }
        List<VideoInfo> videoInfos=videoInfoDao.getListByObjectID(controlPointModel.getControlPointID());
        for (VideoInfo videoInfo:videoInfos){
            createImageAndVideo(videoInfo.getHoleID(),
                    "Video",
                    "",
                    FileUtil.getFileOrFilesSize(videoInfo.getVideoPath(),2),
                    videoInfo.getLocalState());
        }
        // Videos follow the placeholder in the order the DAO returns them.
        videoList.addAll(videoInfos);
    }

    /**
     * The three grids differ only in their list, adapter, camera method and request code. In add
     * mode, a tap on slot 0 opens the camera. Any other tap opens the preview for that adapter's
     * images, with the position lowered by one to skip the placeholder.
     */
    private void initImageView(){
        imageAdapter = new ImageAdapter(this, imageList);
        imageAdapter.setAdded(isEdit);
        imageGrid.setAdapter(imageAdapter);
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (imageAdapter.isAdded() && position == 0) {
                    startCamera();
                } else {
                    Intent intent = new Intent(GeologicalPointNewActivity.this, ImagePreviewActivity.class);
                    intent.putExtra("extra_image_items", (ArrayList<ImageInfo>) (imageAdapter.getImages()));
                    // Example: with editing on, tapping grid position 2 opens the preview at index
                    // 1, the second real photo.
                    intent.putExtra("selected_image_position", imageAdapter.isAdded() ? position - 1 : position);
                    intent.putExtra("isEdit", isEdit);
                    intent.putExtra("isControlPoint", true);
                    startActivityForResult(intent, REQUEST_CODE_PREVIEW);
                }
            }
        });

        image1Adapter = new ImageAdapter(this, image1List);
        image1Adapter.setAdded(isEdit);
        image1Grid.setAdapter(image1Adapter);
        image1Grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (image1Adapter.isAdded() && position == 0) {
                    startCamera1();
                } else {
                    Intent intent = new Intent(GeologicalPointNewActivity.this, ImagePreviewActivity.class);
                    intent.putExtra("extra_image_items", (ArrayList<ImageInfo>) (image1Adapter.getImages()));
                    intent.putExtra("selected_image_position", image1Adapter.isAdded() ? position - 1 : position);
                    intent.putExtra("isEdit", isEdit);
                    intent.putExtra("isControlPoint", true);
                    startActivityForResult(intent, REQUEST_CODE_PREVIEW1);
                }
            }
        });

        image2Adapter = new ImageAdapter(this, image2List);
        image2Adapter.setAdded(isEdit);
        image2Grid.setAdapter(image2Adapter);
        image2Grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (image2Adapter.isAdded() && position == 0) {
                    startCamera2();
                } else {
                    Intent intent = new Intent(GeologicalPointNewActivity.this, ImagePreviewActivity.class);
                    intent.putExtra("extra_image_items", (ArrayList<ImageInfo>) (image2Adapter.getImages()));
                    intent.putExtra("selected_image_position", image2Adapter.isAdded() ? position - 1 : position);
                    intent.putExtra("isEdit", isEdit);
                    intent.putExtra("isControlPoint", true);
                    startActivityForResult(intent, REQUEST_CODE_PREVIEW2);
                }
            }
        });


    }

    /**
     * In add mode a tap on slot 0 starts recording. Other taps open the player with
     * videoList.get(position), which needs no shift because videoList itself still holds the
     * placeholder. The fast-tap guard also covers startRecording, which has no guard of its own.
     */
    private void initVideoView(){
        videoAdapter = new VideoAdapter(this, videoList);
        videoAdapter.setAdded(isEdit);
        videoGrid.setAdapter(videoAdapter);
        videoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When isNotFastClick returns false the tap came too soon and is dropped.
                if (!NoFastClickUtil.isNotFastClick()) return;
                if (videoAdapter.isAdded() && position == 0) {
                    startRecording();
                } else {
                    Intent intent = new Intent(GeologicalPointNewActivity.this, VideoPlayerActivity.class);
                    intent.putExtra("isEdit", isEdit);
                    intent.putExtra("videoInfo", (Serializable) videoList.get(position));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Checks run in this order: fast tap, photo limit, non-empty title, then camera permission.
     * Because the placeholder sits at index 0, a size above 1 means one photo already exists, so
     * this grid holds at most one photo. An empty title only logs and returns, with nothing shown
     * on screen.
     */
    public void startCamera() {
        if (!NoFastClickUtil.isNotFastClick()) return;
        if (imageList.size() > 1) {
            ToastUtil.showShort("最多只能拍一张照片");
            return;
        }
        if (TextUtils.isEmpty(titleEdt.getText())) {
            LogUtil.e("控制点名称不能为空");
            return;
        }
        checkPermission(new CheckPermListener() {
            @Override
            public void superPermission() {
                ImagePicker.getInstance().setCrop(false);
                Intent intent = new Intent(GeologicalPointNewActivity.this, TakePictureActivity.class);
                intent.putExtra("TAKE", true);
                startActivityForResult(intent, REQUEST_CODE_SELECT);
            }
        }, R.string.camera, Manifest.permission.CAMERA);
    }

    /**
     * Same checks and one-photo limit as startCamera, for the second grid; the result returns
     * under REQUEST_CODE_SELECT1.
     */
    public void startCamera1() {
        if (!NoFastClickUtil.isNotFastClick()) return;
        if (image1List.size() > 1) {
            ToastUtil.showShort("最多只能拍一张照片");
            return;
        }
        if (TextUtils.isEmpty(titleEdt.getText())) {
            LogUtil.e("控制点名称不能为空");
            return;
        }
        checkPermission(new CheckPermListener() {
            @Override
            public void superPermission() {
                ImagePicker.getInstance().setCrop(false);
                Intent intent = new Intent(GeologicalPointNewActivity.this, TakePictureActivity.class);
                intent.putExtra("TAKE", true);
                startActivityForResult(intent, REQUEST_CODE_SELECT1);
            }
        }, R.string.camera, Manifest.permission.CAMERA);
    }

    /**
     * The third grid has only the fast-tap guard and the permission check, so it takes any number
     * of photos and does not need a title.
     */
    public void startCamera2() {
        if (!NoFastClickUtil.isNotFastClick()) return;
        checkPermission(new CheckPermListener() {
            @Override
            public void superPermission() {
                ImagePicker.getInstance().setCrop(false);
                Intent intent = new Intent(GeologicalPointNewActivity.this, TakePictureActivity.class);
                intent.putExtra("TAKE", true);
                startActivityForResult(intent, REQUEST_CODE_SELECT2);
            }
        }, R.string.camera, Manifest.permission.CAMERA);

    }

    /**
     * Asks for camera and audio permission before opening the recorder. The clip is 360×480, not
     * full screen, lasts from 1500 ms (1.5 s) to 60000 ms (60 s), and is limited to 10 frames per
     * second at a bitrate of 600000. onActivityResult has no branch for the recorder; new clips
     * are added in onVideoEvent.
     */
    private void startRecording() {
        checkPermission(new CheckPermListener() {
            @Override
            public void superPermission() {
                MediaRecorderConfig config = new MediaRecorderConfig.Buidler()
                        .fullScreen(false)
                        .smallVideoWidth(360)
                        .smallVideoHeight(480)
                        .recordTimeMax(60 * 1000)
                        .recordTimeMin((int) (1.5f * 1000))
                        .maxFrameRate(10)
                        .videoBitrate(600000)
                        .captureThumbnailsTime(1)
                        .build();
                MediaRecorderActivity.goSmallVideoRecorder(GeologicalPointNewActivity.this, SendSmallVideoActivity.class.getName(), config);
            }
        }, R.string.camera, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Unregisters the subscriber registered in onCreate, so events no longer reach a destroyed
     * screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The location field opens the map picker with "IsAllAddress" set. The location button starts
     * a permission check and a location request. The template button opens the template list with
     * the current description.
     */
    @OnClick({R.id.Location_edt, R.id.location_btn, R.id.tem_btn})
    public void onViewClicked(View view) {
        if (!NoFastClickUtil.isNotFastClick()) return;
        switch (view.getId()) {
            //在地图上选择地址
            case R.id.Location_edt:
                Bundle bundleAddress=new Bundle();
                bundleAddress.putBoolean("IsAllAddress",true);
                ViewUtility.NavigateActivityForResult(this, ProjectAddressMapActivity.class,bundleAddress,REQUSET_CODE_Address);
                break;
            case R.id.location_btn:
                initLocation();
                break;
            case R.id.tem_btn:
                Bundle bundle = new Bundle();
                bundle.putString("text", edtDesc.getText().toString());
                ViewUtility.NavigateActivityForResult(this, TemplateListActivity.class, bundle, REQUSET_CODE_TEMPLATE);
                break;
        }
    }

    /**
     * Stores the result through SPUtil under "location" as "longitude,latitude", shows the
     * coordinates and stops updates. Each button press therefore yields a single update.
     */
    @Override
    public void myLocation(BDLocation bdLocation) {
        SPUtil.put(this, "location", bdLocation.getLongitude() + "," + bdLocation.getLatitude());
        baiduX = bdLocation.getLongitude();
        baiduY = bdLocation.getLatitude();
        locationX.setText(baiduX + "");
        locationY.setText(baiduY + "");
        bdLocationUtil.stop();
    }



    /**
     * Builds the document entry for one photo or video and appends it to documentList. The
     * document ID is the item's hole ID, which is how the delete events and onClickOK find it
     * again. onClickOK recomputes the name and URL, so the title read here only matters until
     * save. The cast truncates the size toward zero, e.g. 2.9 becomes 2. New entries get state
     * "待提交" and the current time for both record and creation time.
     */
    private void createImageAndVideo(String imageId,String type,String notes,double size,String localStaus) {
        Reconnaissance.DocumentModelListBean model = new Reconnaissance.DocumentModelListBean();
        model.setDocumentID(imageId);
        model.setProjectID(project.getProjectID());
        model.setObjectID(controlPointModel.getControlPointID());
        model.setName(titleEdt.getText().toString());
        model.setType("ControlPoint");
        model.setUrl(project.getProjectID() + "/ControlPoint/" + controlPointModel.getControlPointID());
        model.setUploadUserID(YunKan.getUserId());
        model.setUploadUserName(YunKan.getUserName());
        model.setNotes(notes);
        model.setState("待提交");
        model.setRecordTime(DateUtil.getCurrentTime());
        model.setCreateTime(DateUtil.getCurrentTime());
        model.setFileType(type);
        model.setSize((long) size);
        model.setlocalStatus(localStaus);
        documentList.add(model);
    }

    /**
     * Each branch tests its own request and result codes, so a cancelled or unmatched result
     * changes nothing. The template text replaces the description, and the cursor moves to its
     * end.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUSET_CODE_TEMPLATE && resultCode == RESULT_OK) {
            String text = data.getStringExtra("text");
            edtDesc.setText(text);
            edtDesc.setSelection(edtDesc.length());
        }
        if (requestCode == REQUSET_CODE_Address && resultCode == RESULT_OK) {
            String address = data.getStringExtra("address");
            Locationedt.setText(address);
        }

        // Each picked image gets two fresh GUIDs: one as its row ID and one as the hole ID it
        // shares with its document entry. It is tagged "SNT2" with local status "1". Appending
        // after the placeholder keeps the add slot at index 0.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && requestCode == REQUEST_CODE_SELECT) {
            if (data != null) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null) {
                    List<ImageInfo> list = new ArrayList<>();
                    for (ImageItem imageItem:images){
                        String holeId=Common.getGUID();
                        ImageInfo newImageInfo = new ImageInfo();
                        newImageInfo.setId(Common.getGUID());
                        newImageInfo.setLocalPath(imageItem.path);
                        newImageInfo.setHoleID(holeId);
                        newImageInfo.setNotes("SNT2");
                        newImageInfo.setObjectID(controlPointModel.getControlPointID());
                        list.add(newImageInfo);
                        createImageAndVideo(holeId,"Image",
                                "SNT2",FileUtil.getFileOrFilesSize(imageItem.path,2),"1");
                    }
                    //保存返回的照片数据
                    imageList.addAll(list);
                    imageAdapter.setImages(imageList);

                }
            }
        }

        // Same as the first grid, but tagged "BST2", the note initImageAndVideoData uses to route
        // stored photos back to image1List.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && requestCode == REQUEST_CODE_SELECT1) {
            if (data != null) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null) {
                    List<ImageInfo> list = new ArrayList<>();
                    for (ImageItem imageItem:images){
                        String holeId=Common.getGUID();
                        ImageInfo newImageInfo = new ImageInfo();
                        newImageInfo.setId(Common.getGUID());
                        newImageInfo.setLocalPath(imageItem.path);
                        newImageInfo.setHoleID(holeId);
                        newImageInfo.setNotes("BST2");
                        newImageInfo.setObjectID(controlPointModel.getControlPointID());
                        list.add(newImageInfo);
                        createImageAndVideo(holeId,"Image",
                                "BST2",FileUtil.getFileOrFilesSize(imageItem.path,2),"1");
                    }
                    //保存返回的照片数据
                    image1List.addAll(list);
                    image1Adapter.setImages(image1List);
                }
            }
        }
        // Third grid photos get empty notes, which puts them in the else branch, and thus in
        // image2List, when they are loaded again.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && requestCode == REQUEST_CODE_SELECT2) {
            if (data != null) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null) {
                    List<ImageInfo> list = new ArrayList<>();
                    for (ImageItem imageItem:images){
                        String holeId=Common.getGUID();
                        ImageInfo newImageInfo = new ImageInfo();
                        newImageInfo.setId(Common.getGUID());
                        newImageInfo.setLocalPath(imageItem.path);
                        newImageInfo.setHoleID(holeId);
                        newImageInfo.setNotes("");
                        newImageInfo.setObjectID(controlPointModel.getControlPointID());
                        list.add(newImageInfo);
                        createImageAndVideo(holeId,"Image",
                                "",FileUtil.getFileOrFilesSize(imageItem.path,2),"1");
                    }
                    //保存返回的照片数据
                    image2List.addAll(list);
                    image2Adapter.setImages(image2List);
                }
            }
        }

        // The preview returns the photos that remain, and the list is rebuilt from them. The
        // returned list is treated as holding only real photos, so the placeholder is inserted
        // again at 0 when editing. documentList is not touched here; removed photos are flagged
        // through onImageEvent.
        if (resultCode == ImagePicker.RESULT_CODE_BACK && requestCode == REQUEST_CODE_PREVIEW) {
            if (data != null) {
                ArrayList<ImageInfo> delImages = (ArrayList<ImageInfo>) data.getSerializableExtra("extra_image_items");
                if (delImages != null) {
                    imageList.clear();
                    imageList.addAll(delImages);
                    if (isEdit) {
                        imageList.add(0, new ImageInfo(""));
                    }
                    imageAdapter.setImages(imageList);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK && requestCode == REQUEST_CODE_PREVIEW1) {
            if (data != null) {
                ArrayList<ImageInfo> delImages = (ArrayList<ImageInfo>) data.getSerializableExtra("extra_image_items");
                if (delImages != null) {
                    image1List.clear();
                    image1List.addAll(delImages);
                    if (isEdit) {
                        image1List.add(0, new ImageInfo(""));
                    }
                    image1Adapter.setImages(image1List);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK && requestCode == REQUEST_CODE_PREVIEW2) {
            if (data != null) {
                ArrayList<ImageInfo> delImages = (ArrayList<ImageInfo>) data.getSerializableExtra("extra_image_items");
                if (delImages != null) {
                    image2List.clear();
                    image2List.addAll(delImages);
                    if (isEdit) {
                        image2List.add(0, new ImageInfo(""));
                    }
                    image2Adapter.setImages(image2List);
                }
            }
        }
    }

    /**
     * EventBus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoEvent(RecordVideoEvent eventAction) {
        // msg 0 adds a new clip. The recorded path serves as both video path and local path, and a
        // fresh hole ID links the clip to a new document entry with local status "1". Other msg
        // values besides 0 and 1 are ignored.
        if (eventAction.msg==0) {
            String holeId=Common.getGUID();
            VideoInfo videoInfo=new VideoInfo();
            videoInfo.setId(Common.getGUID());
            videoInfo.setImagePath(eventAction.videoInfo.getImagePath());
            videoInfo.setVideoPath(eventAction.videoInfo.getVideoPath());
            videoInfo.setVideoLocalPath(eventAction.videoInfo.getVideoPath());
            videoInfo.setVideoFolder(eventAction.videoInfo.getVideoFolder());
            videoInfo.setHoleID(holeId);
            videoInfo.setObjectID(controlPointModel.getControlPointID());
            videoList.add(videoInfo);
            videoAdapter.setVideos(videoList);
            createImageAndVideo(holeId,"Video",
                    "",FileUtil.getFileOrFilesSize(eventAction.videoInfo.getVideoPath(),2),"1");
        }
        // msg 1 removes a clip. indexOf relies on VideoInfo equality, and removal only happens at
        // index above 0, so slot 0 is never removed. Every document entry whose ID equals the
        // clip's hole ID is then flagged, which requires a non-null hole ID.
        if (eventAction.msg==1) {
            VideoInfo videoInfo=eventAction.videoInfo;
            int i=videoList.indexOf(videoInfo);
            if (i>0)videoList.remove(i);
            videoAdapter.setVideos(videoList);
            for (int j=0;j<documentList.size();j++){
                Reconnaissance.DocumentModelListBean model=documentList.get(j);
                if (videoInfo.getHoleID().equals(model.getDocumentID())){
                    model.setIsDelete(true);
                }
            }
        }
    }

    /**
     * Only flags the matching document entries as deleted; the photo lists change through the
     * preview result. equals is called on each entry's document ID, so every entry needs a
     * non-null ID.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageEvent(ControlPointEvent eventAction) {
        for (int j=0;j<documentList.size();j++){
            Reconnaissance.DocumentModelListBean model=documentList.get(j);
            if (model.getDocumentID().equals(eventAction.imageInfo.getHoleID())){
                model.setIsDelete(true);
            }
        }
    }

    /**
     * The save menu appears only in edit mode, so onClickOK can only run from here while editing.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (isEdit) {
            getMenuInflater().inflate(R.menu.ok, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Fast taps are consumed with no action. Home asks for confirmation while editing and closes
     * at once otherwise. Every item returns true, including ones not matched here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (!NoFastClickUtil.isNotFastClick()) return true;
        int id = item.getItemId();
        if (id == android.R.id.home) {
            if (isEdit) {
                DialogUtil.showSubmit(this, "提示：", "退出此次编辑吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
            } else {
                finish();
            }
        }
        //点击保存
        if (id == R.id.action_ok) {
            onClickOK();
        }
        return true;
    }

    /**
     * The back key is handled here without calling super. While editing, only the dialog's confirm
     * button closes the screen; otherwise it closes at once. Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isEdit) {
                DialogUtil.showSubmit(this, "提示：", "退出此次编辑吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Checks in order and stops at the first failure, setting a field error where there is a field
     * and showing a toast. The title must be non-empty. The title, this point's ID and the project
     * ID go to validatorPointNameExist, and a true result blocks the save. Longitude and latitude
     * must be non-empty and at least 1: "0.5" fails, "116.3" passes. Both grades must be chosen,
     * and the first two grids need one photo each.
     */
    private boolean validator() {
        if (TextUtils.isEmpty(titleEdt.getText().toString())) {
            titleEdt.setError("控制点名称不能为空");
            ToastUtil.showShort("控制点名称不能为空");
            return false;
        }
        if (controlPointModelDao.validatorPointNameExist(titleEdt.getText().toString(), controlPointModel.getControlPointID(), project.getProjectID())) {
            titleEdt.setError("控制点名称不能重复");
            ToastUtil.showShort("控制点名称不能重复");
            return false;
        }
        if (TextUtils.isEmpty(locationX.getText()) || Double.parseDouble(locationX.getText().toString()) < 1) {
            locationX.setError("设置经度坐标");
            ToastUtil.showShort("设置经度坐标");
            return false;
        }
        if (TextUtils.isEmpty(locationY.getText()) || Double.parseDouble(locationY.getText().toString()) < 1) {
            locationY.setError("设置纬度坐标");
            ToastUtil.showShort("设置纬度坐标");
            return false;
        }
        if (TextUtils.isEmpty(gradeSp.getText().toString())) {
            gradeSp.setError("平面等级不能为空");
            ToastUtil.showShort("平面等级不能为空");
            return false;
        }
        if (TextUtils.isEmpty(elevationgradeSp.getText().toString())) {
            elevationgradeSp.setError("水准高程等级不能为空");
            ToastUtil.showShort("水准高程等级不能为空");
            return false;
        }
        // A size below 2 means the list holds only the placeholder; one real photo brings it to 2.
        if (imageList.size()<2){
            ToastUtil.showShort("请拍一张实地远景照片");
            return false;
        }
        if (image1List.size()<2){
            ToastUtil.showShort("请拍一张标石平面图");
            return false;
        }
        return true;
    }

    /**
     * 保存数据
     */
    protected void onClickOK() {
        // Nothing is written unless validator passes. The method then copies the form into the
        // model, renames and stores the media, and builds the JSON document and file lists. It
        // saves the model with local state "1", remembers dropdown values, and returns RESULT_OK.
        if (!validator()) return;
        // A stored record keeps its creation date and only gets a new updateDate. A new point
        // takes its creation and record time from the date field filled when the screen opened.
        if (getIntent().getExtras().containsKey("record")) {
            controlPointModel.setUpdateDate(DateUtil.getCurrentDate());
        } else {
            controlPointModel.setCreateDate(dateEdt.getText().toString());
            controlPointModel.setRecordTime(dateEdt.getText().toString());
            controlPointModel.setUpdateDate(DateUtil.getCurrentDate());
        }
        controlPointModel.setProjectID(project.getProjectID());
        controlPointModel.setRecordUserName(userNameEdt.getText().toString());

        controlPointModel.setControlPointName(titleEdt.getText().toString());
        controlPointModel.setLandType(LandTypeSp.getText().toString());
        controlPointModel.setSoilQuality(SoilQualitySp.getText().toString());
        controlPointModel.setCompanyUnit(CompanyUnitSp.getText().toString());
        controlPointModel.setBsDescription(BsDescriptionSp.getText().toString());
        controlPointModel.setPointSelector(PointSelectorSp.getText().toString());
        controlPointModel.setBuryingStone(BuryingStoneSp.getText().toString());
        controlPointModel.setLocation(Locationedt.getText().toString());
        controlPointModel.setStartBenchMark(StartBenchMark_edt.getText().toString());

        RadioButton radioButton=(RadioButton)rgElevation.getChildAt(0);
        controlPointModel.setLcElevation(radioButton.isChecked());
        controlPointModel.setLcLevel(LcLevelSp.getText().toString());
        controlPointModel.setIntervisibility(Intervisibilityedt.getText().toString());

        // validator has already parsed both texts and required values of at least 1, so they hold
        // numbers here.
        controlPointModel.setBaiduX(Double.parseDouble(locationX.getText().toString()));
        controlPointModel.setBaiduY(Double.parseDouble(locationY.getText().toString()));
        // An empty or non-numeric elevation is stored as 0: "12.5" gives 12.5, "abc" gives 0.
        double elevation = 0;
        if (!TextUtils.isEmpty(elevationEdt.getText())) {
            try {
                elevation = Double.parseDouble(elevationEdt.getText().toString());
            } catch (NumberFormatException e) {
                elevation = 0;
            }
        }
        controlPointModel.setElevation(elevation);
        controlPointModel.setGrade(gradeSp.getText().toString());
        controlPointModel.setElevationGrade(elevationgradeSp.getText().toString());
        controlPointModel.setRecorderID(YunKan.getUserId());
        controlPointModel.setDescription(edtDesc.getText().toString());

        // Every entry's name becomes the current title plus ".jpg", and its URL becomes
        // projectID/ControlPoint/pointID, so title changes made after adding media still apply.
        for (Reconnaissance.DocumentModelListBean model: documentList){
            model.setName(titleEdt.getText().toString()+".jpg");
            model.setUrl(project.getProjectID() + "/ControlPoint/" + controlPointModel.getControlPointID());
        }

        // Collects only files whose rename succeeded; the list is serialised into FileListJson.
        List<File> files=new ArrayList<>();
        for (ImageInfo imageInfo:imageAdapter.getImages()){
            // Items with local state "2" are skipped entirely: no rename and no DAO add. Others
            // are renamed to holeID.jpg in the same folder, e.g. /x/a.jpg with hole ID h becomes
            // /x/h.jpg. The path is updated and the file listed only when the rename succeeds, but
            // the row is added either way.
            if (imageInfo.getLocalState().equals("2")) continue;
            File oldFile=new File(imageInfo.getLocalPath());
            LogUtil.e(oldFile.getParent());
            String newPath=oldFile.getParent()+File.separator+imageInfo.getHoleID()+".jpg";
            if (FileUtil.renameFile(imageInfo.getLocalPath(),newPath)){
                files.add(new File(newPath));
                imageInfo.setLocalPath(newPath);
            }
            imageInfoDao.add(imageInfo);
        }
        for (ImageInfo imageInfo:image1Adapter.getImages()){
            if (imageInfo.getLocalState().equals("2")) continue;
            File oldFile=new File(imageInfo.getLocalPath());
            LogUtil.e(oldFile.getParent());
            String newPath=oldFile.getParent()+File.separator+imageInfo.getHoleID()+".jpg";
            if (FileUtil.renameFile(imageInfo.getLocalPath(),newPath)){
                files.add(new File(newPath));
                imageInfo.setLocalPath(newPath);
            }
            imageInfoDao.add(imageInfo);
        }
        for (ImageInfo imageInfo:image2Adapter.getImages()){
            if (imageInfo.getLocalState().equals("2")) continue;
            File oldFile=new File(imageInfo.getLocalPath());
            LogUtil.e(oldFile.getParent());
            String newPath=oldFile.getParent()+File.separator+imageInfo.getHoleID()+".jpg";
            if (FileUtil.renameFile(imageInfo.getLocalPath(),newPath)){
                files.add(new File(newPath));
                imageInfo.setLocalPath(newPath);
            }
            imageInfoDao.add(imageInfo);
        }
        // Videos follow the same rule using the video path and ".mp4"; VideoLocalPath keeps the
        // path set when the clip was recorded.
        for (VideoInfo videoInfo:videoAdapter.getVideos()){
            if (videoInfo.getLocalState().equals("2")) continue;
            File oldFile=new File(videoInfo.getVideoPath());
            LogUtil.e(oldFile.getParent());
            String newPath=oldFile.getParent()+File.separator+videoInfo.getHoleID()+".mp4";
            if (FileUtil.renameFile(videoInfo.getVideoPath(),newPath)){
                files.add(new File(newPath));
                videoInfo.setVideoPath(newPath);

            }
            videoInfoDao.add(videoInfo);
        }
        // Removals go to this copy, so the loop below can iterate documentList without a
        // ConcurrentModificationException.
        List<Reconnaissance.DocumentModelListBean> documentModelListBeans=new ArrayList<>();
        documentModelListBeans.addAll(documentList);
        // For each flagged entry, the rows with that document ID returned by
        // getNotUploadListByNotIsDelete are marked deleted and updated. The entry leaves the JSON
        // when its local status is empty or "1"; any other status keeps it there with the delete
        // flag. Example: a photo added and removed on this screen has status "1" and disappears. A
        // loaded entry with another status stays, flagged.
        for (Reconnaissance.DocumentModelListBean documentModelListBean:documentList){
            if (documentModelListBean.isIsDelete()){
                if (documentModelListBean.getFileType().equals("Video")){
                    List<VideoInfo> videoInfos=videoInfoDao.getNotUploadListByNotIsDelete(documentModelListBean.getDocumentID());
                    for (VideoInfo videoInfo:videoInfos){
                        videoInfo.setIsDelete(true);
                        videoInfoDao.update(videoInfo);
                    }
                }else {
                    List<ImageInfo> imageInfos=imageInfoDao.getNotUploadListByNotIsDelete(documentModelListBean.getDocumentID());
                    for (ImageInfo imageInfo:imageInfos){
                        imageInfo.setIsDelete(true);
                        imageInfoDao.update(imageInfo);
                    }
                }
                if (TextUtils.isEmpty(documentModelListBean.getlocalStatus())||documentModelListBean.getlocalStatus().equals("1")) {
                    documentModelListBeans.remove(documentModelListBean);
                }
            }
        }
        // From here to the end of the method, this local String shadows the documentList field.
        String documentList = GsonHolder.toJson(documentModelListBeans);
        controlPointModel.setDocumentModelListJson(documentList);
        String fileList = GsonHolder.toJson(files);
        controlPointModel.setFileListJson(fileList);
        // The model's local state is set to "1" before it is passed to the DAO.
        controlPointModel.setLocalState("1");
        controlPointModelDao.add(controlPointModel);

        // Only these six dropdowns are remembered, and only when non-empty. The grade fields and
        // LcLevelSp use fixed lists.
        if (!TextUtils.isEmpty(LandTypeSp.getText().toString())) putListAdapter(sLandType, LandTypeSp.getText().toString());
        if (!TextUtils.isEmpty(SoilQualitySp.getText().toString())) putListAdapter(sSoilQuality, SoilQualitySp.getText().toString());
        if (!TextUtils.isEmpty(BsDescriptionSp.getText().toString())) putListAdapter(sBsDescription, BsDescriptionSp.getText().toString());
        if (!TextUtils.isEmpty(CompanyUnitSp.getText().toString())) putListAdapter(sCompanyUnitSp, CompanyUnitSp.getText().toString());
        if (!TextUtils.isEmpty(PointSelectorSp.getText().toString())) putListAdapter(sPointSelectorSp, PointSelectorSp.getText().toString());
        if (!TextUtils.isEmpty(BuryingStoneSp.getText().toString())) putListAdapter(sBuryingStoneSp, BuryingStoneSp.getText().toString());

        setResult(RESULT_OK);
        finish();
    }

    /**
     * Passes this activity as the listener, so once the phone state and both location permissions
     * are granted, superPermission below runs.
     */
    public void initLocation() {
        checkPermission(this, R.string.location, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * When Common.isOPen is false, the GPS dialog is shown but a location request is still made;
     * the result arrives in myLocation.
     */
    @Override
    public void superPermission() {
        if (bdLocationUtil != null) {
            if (!Common.isOPen(this)) {
                bdLocationUtil.showGpsDialog(this);
            }
            bdLocationUtil.requestLocation(this);
        }
    }

    /**
     * Stops location updates when the screen leaves the foreground; pressing the location button
     * again starts a new request.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (bdLocationUtil != null) {
            bdLocationUtil.stop();
        }
    }



    /**
     * Reads the JSON string array stored under name, removes duplicates keeping the order of first
     * occurrence, and returns at most the last five. A missing or empty value yields a new empty
     * list. Example: ["A","B","A","C","D","E","F"] becomes [A,B,C,D,E,F] and then [B,C,D,E,F]. The
     * result may be a subList view of the parsed list.
     */
    private List<String> getListAdapter(String name) {
        List<String> adapter = new ArrayList<>();
        String json = (String) SPUtil.get(this, name, "");
        if (TextUtils.isEmpty(json)) {
            return adapter;
        }
        List<String> list = GsonHolder.fromJsonArray(json, String.class);
        Set buildingSet = new LinkedHashSet();
        buildingSet.addAll(list);
        list.clear();
        list.addAll(buildingSet);
        return list.size() > 5 ? list.subList(list.size() - 5, list.size()) : list;
    }

    /**
     * Appends the value to the list of up to five and writes it back, so the stored array holds at
     * most six values until the next read trims it. A value already present is stored again but
     * removed on the next read, keeping its earlier position: stored [A,B,C] plus B saves
     * [A,B,C,B] and reads back as [A,B,C].
     */
    private void putListAdapter(String name, String value) {
        List<String> adapter = getListAdapter(name);
        adapter.add(value);
        SPUtil.put(this, name, GsonHolder.toJson(adapter));
    }

}
