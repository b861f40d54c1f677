/*
 * Edits one surface-sediment sample record that belongs to a hole. onCreate reads the project,
 * hole, optional record and edit flag from the intent extras. fillViews then copies the record
 * into the form and builds four media grids, initSpinners sets the pick lists and reloads stored
 * photos and videos, and setEditable locks or unlocks the form. New photos come back through
 * onActivityResult and new videos through onVideoEvent on the EventBus, and both are copied under
 * a type prefix. The save dialog calls saveRecord, which writes the form back into the shared
 * record, stores record, media and hole locally, and then either finishes or posts everything in
 * uploadRecord.
 */
package com.renmevo.yunkan.ui.surfacesediment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renmevo.yunkan.UserSession;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.adapter.ImageGridAdapter;
import com.renmevo.yunkan.adapter.VideoGridAdapter;
import com.renmevo.yunkan.callback.DialogStringCallback;
import com.renmevo.yunkan.callback.PermissionCallback;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.db.HoleInfoDao;
import com.renmevo.yunkan.db.ImageInfoDao;
import com.renmevo.yunkan.db.SedimentRecordModelDao;
import com.renmevo.yunkan.db.VideoInfoDao;
import com.renmevo.yunkan.event.VideoEvent;
import com.renmevo.yunkan.helper.PhotoHelper;
import com.renmevo.yunkan.model.ImageInfo;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.model.VideoInfo;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.TakePictureActivity;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.record.TemplateListActivity;
import com.renmevo.yunkan.ui.setting.ImagePreviewActivity;
import com.renmevo.yunkan.ui.video.SendSmallVideoActivity;
import com.renmevo.yunkan.ui.video.VideoPlayerActivity;
import com.renmevo.yunkan.util.CommonUtil;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.FileUtil;
import com.renmevo.yunkan.util.JsonUtil;
import com.renmevo.yunkan.util.LocationHelper;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MillimeterEditText;
import com.renmevo.yunkan.view.MyGridView;
import com.renmevo.yunkan.view.MyMaterialEditText;
import com.jzxiang.pickerview.TimePickerDialog;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.mabeijianxi.smallvideorecord2.MediaRecorderActivity;
import com.mabeijianxi.smallvideorecord2.model.MediaRecorderConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity that holds the form. It is its own LocationCallback, so LocationHelper results land in
 * onLocationResult. It is also its own PermissionCallback, but that onGranted is empty because
 * each permission request passes its own callback.
 */
public class SurfacesEdimentEditActivity extends BackActivity implements LocationHelper.LocationCallback, PermissionCallback {

    /**
     * Last batch of items returned by the picker. Every ImagePicker result in onActivityResult
     * overwrites it, and only that method reads it.
     */
    ArrayList<ImageItem> selectedImages = null;
    private Project project;
    /**
     * The record being edited. It is either deserialized from the "record" extra or created fresh
     * in onCreate. fillViews reads it into the form, and saveRecord writes the form back into it
     * field by field.
     */
    private SedimentRecordModel record;
    /**
     * Hole the record belongs to. Its hole number fills the station and prefix views, and its ID
     * tags every new photo and video. saveRecord gives it local state "1" and stores it.
     */
    private HoleInfo hole;
    @BindView(R.id.tv_hole_no)
    TextView tvHoleNo;
    @BindView(R.id.edt_station_no)
    MyMaterialEditText edtStationNo;
    @BindView(R.id.edt_sample_no)
    EditText edtSampleNo;
    @BindView(R.id.edt_catch_time)
    MyMaterialEditText edtFetchSampleTime;
    @BindView(R.id.edt_sampler_model)
    MaterialAutoCompleteSpinner edtFetchSampleTool;
    @BindView(R.id.edt_positioning_instrument)
    MyMaterialEditText edtPositioningInstrument;
    @BindView(R.id.edt_work_situation)
    MyMaterialEditText edtWorkSituation;
    @BindView(R.id.edt_placement_time)
    MyMaterialEditText edtPlacementTime;
    @BindView(R.id.sp_weather)
    MaterialAutoCompleteSpinner spWeather;
    @BindView(R.id.edt_increase_time)
    MyMaterialEditText edtIncreaseTime;
    @BindView(R.id.edt_out_water_time)
    MyMaterialEditText edtOutWaterTime;
    @BindView(R.id.edt_latitude_du)
    MyMaterialEditText edtLatitudeDu;
    @BindView(R.id.edt_latitude_fen)
    MyMaterialEditText edtLatitudeFen;
    @BindView(R.id.edt_latitude_miao)
    MyMaterialEditText edtLatitudeMiao;
    @BindView(R.id.edt_longitude_du)
    MyMaterialEditText edtLongitudeDu;
    @BindView(R.id.edt_longitude_fen)
    MyMaterialEditText edtLongitudeFen;
    @BindView(R.id.edt_longitude_miao)
    MyMaterialEditText edtLongitudeMiao;
    @BindView(R.id.edt_water_depth)
    MyMaterialEditText edtWaterDepth;
    @BindView(R.id.edt_cable_length)
    MyMaterialEditText edtCableLength;
    @BindView(R.id.sp_size)
    MillimeterEditText spSize;
    @BindView(R.id.edt_survey_ship)
    MyMaterialEditText edtSurveyShip;
    @BindView(R.id.edt_max_major_axis)
    MillimeterEditText edtMaxMajorAxis;
    //颜色
    @BindView(R.id.edt_color)
    MaterialAutoCompleteSpinner edtColor;
    //重量
    @BindView(R.id.edt_weight)
    MyMaterialEditText edtWeight;
    //袋数
    @BindView(R.id.edt_bags_num)
    MyMaterialEditText edtBagsNum;
    //袋号
    @BindView(R.id.edt_bags_no)
    MyMaterialEditText edtBagsNo;
    //pH值
    @BindView(R.id.edt_pH)
    MyMaterialEditText edtPH;
    //温度
    @BindView(R.id.edt_temperature)
    MyMaterialEditText edtTemperature;
    //沉积物名称
    @BindView(R.id.edt_sediment_name)
    MaterialAutoCompleteSpinner edtSedimentName;

    @BindView(R.id.sp_inclusion)
    MaterialAutoCompleteSpinner spInclusion;
    @BindView(R.id.sp_content)
    MaterialAutoCompleteSpinner spContent;
    @BindView(R.id.sp_broken_degree)
    MaterialAutoCompleteSpinner spBrokenDegree;
    @BindView(R.id.sp_muscovite_content)
    MaterialAutoCompleteSpinner spMuscoviteContent;
    @BindView(R.id.sp_dark_mineral_content)
    MaterialAutoCompleteSpinner spDarkMineralContent;
    @BindView(R.id.sp_jh_number)
    MaterialAutoCompleteSpinner spJhNumber;
    @BindView(R.id.sp_jh_type)
    MaterialAutoCompleteSpinner spJhType;
    @BindView(R.id.sp_jh_shape)
    MaterialAutoCompleteSpinner spJhShape;
    @BindView(R.id.sp_jh_size)
    MaterialAutoCompleteSpinner spJhSize;
    @BindView(R.id.edt_lithological_description)
    MyMaterialEditText edtLithologicalDescription;

    @BindView(R.id.equipment_photo_grid)
    MyGridView equipmentPhotoGridView;
    @BindView(R.id.scene_photo_grid)
    MyGridView sedimentPhotoGridView;
    @BindView(R.id.scene_potot_grid)
    MyGridView screnePototGrid;
    /**
     * Backing lists for the four media grids. In edit mode each list starts with an empty
     * placeholder at index 0 that acts as the add button, so real items begin at index 1.
     */
    private ArrayList<ImageInfo> equipmentPhotos = new ArrayList<>();
    private ArrayList<ImageInfo> sedimentPhotos = new ArrayList<>();
    private ArrayList<ImageInfo> scenePhotos = new ArrayList<>();
    private ArrayList<VideoInfo> sceneVideos = new ArrayList<>();
    /**
     * Created in onCreate before initSpinners runs, because initSpinners uses them to reload
     * stored media. The upload success callback also uses them to mark items as uploaded.
     */
    ImageInfoDao imageInfoDao;
    VideoInfoDao videoInfoDao;
    SedimentRecordModelDao recordDao;
    private ImageGridAdapter scenePhotoAdapter;
    @BindView(R.id.scene_video_grid)
    MyGridView screneVideoGrid;
    private VideoGridAdapter sceneVideoAdapter;

    // 设备照片
    private ImageGridAdapter equipmentPhotoAdapter;
    private ImageGridAdapter sedimentPhotoAdapter;

    /**
     * Copied from the "isEdit" extra. It decides whether placeholders are inserted, whether the
     * save menu is inflated and which views setEditable enables.
     */
    private boolean editable;
    LocationHelper locationHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surface_sediment_edit);
        // Binding must follow setContentView, because the annotated views are looked up in the
        // layout that call inflates.
        ButterKnife.bind(SurfacesEdimentEditActivity.this);
        setToolbarTitle("表层沉积物");
        // Registration lets onVideoEvent receive recorded videos. It is paired with the unregister
        // call in onDestroy.
        EventBus.getDefault().register(this);
        imageInfoDao = new ImageInfoDao(this);
        videoInfoDao = new VideoInfoDao(this);
        // The extras must carry "project" and "hole". fillViews dereferences hole at once, and
        // buildImageInfo and onVideoEvent read project.
        Bundle bundle = getIntent().getExtras();
        project = (Project) bundle.get("project");
        hole = (HoleInfo) bundle.get("hole");
        editable = bundle.getBoolean("isEdit");
        // With a "record" extra the stored record is edited. Without one, a new record is built
        // from project and hole and given its ID here, before any media can be attached to it.
        if (bundle.containsKey("record")) {
            record = (SedimentRecordModel) bundle.getSerializable("record");
        } else {
            record = new SedimentRecordModel(this, project, hole);
            record.setRecordID(CommonUtil.newId());
        }
        recordDao = new SedimentRecordModelDao(this);
        // fillViews must run before initSpinners: it puts the placeholder at index 0 of each media
        // list, and initSpinners appends stored media after it. setEditable runs last, so its
        // enabled states apply to views that are already filled.
        fillViews();
        initSpinners();
        setEditable(editable);
    }

    //保存记录
    private void saveRecord(int flag) {
        // The ID is assigned only once, so saving the same record again keeps the same ID. A new
        // record already gets its ID in onCreate, so media built before saving carries it.
        if (TextUtils.isEmpty(record.getRecordID())) {
            record.setRecordID(CommonUtil.newId());
        }
        //记录信息
        record.setRecordTime(DateUtil.now());//录入时间
        // Each save overwrites the record time and the recorder with the current session user, so
        // the record keeps whoever saved it last.
        record.setRecorderID(UserSession.getUserId());
        record.setRecorderName(UserSession.getUserName());

        //调查船
        record.setSurveyShip(edtSurveyShip.getText().toString());
        // Only the editable sample-number field is stored. The hole prefix shown in tvHoleNo is
        // not added to it.
        record.setSampleNo(edtSampleNo.getText().toString());
        //抓取时间
        record.setFetchSampleTime(edtFetchSampleTime.getText().toString());
        //抓取工具
        record.setFetchSampleTool(edtFetchSampleTool.getText().toString());
        //定位仪器
        record.setPositioningInstrument(edtPositioningInstrument.getText().toString());
        //天气
        record.setWeather(spWeather.getText().toString());
        //作业情况
        record.setWorkSituation(edtWorkSituation.getText().toString());
        //下放时间
        record.setPlacementTime(edtPlacementTime.getText().toString());
        //增高时间
        record.setIncreaseTime(edtIncreaseTime.getText().toString());
        //离水时间
        record.setOutWaterTime(edtOutWaterTime.getText().toString());
        // The degree, minute and second boxes are joined into one DMS string. For example, boxes
        // 120, 30 and 15 give "120°30'15", which dmsToDegrees converts.
        try {
            final String longitudeStr = edtLongitudeDu.getText().toString() + "°" + edtLongitudeFen.getText().toString() + "'" + edtLongitudeMiao.getText().toString();
            final String latitudeStr = edtLatitudeDu.getText().toString() + "°" + edtLatitudeFen.getText().toString() + "'" + edtLatitudeMiao.getText().toString();
            // BaiduX gets the longitude and BaiduY the latitude. If a conversion throws, the
            // exception is only logged: any coordinate not yet set keeps its earlier value, and
            // the rest of the save goes on.
            record.setBaiduX((CommonUtil.dmsToDegrees(longitudeStr)));
            record.setBaiduY((CommonUtil.dmsToDegrees(latitudeStr)));
        } catch (Exception e) {
            LogUtil.info(e.toString());
        }
        //水深
        record.setWaterDepth(edtWaterDepth.getText().toString());
        //缆长
        record.setCableLength(edtCableLength.getText().toString());
        //沉积物名称
        record.setSedimentName(edtSedimentName.getText().toString());
        //颜色
        record.setColor(edtColor.getText().toString());
        //重量
        record.setWeight(edtWeight.getText().toString());
        //袋数
        record.setBagsNum(edtBagsNum.getText().toString());
        //袋号
        record.setBagsNo(edtBagsNo.getText().toString());
        //pH值
        record.setPh(edtPH.getText().toString());
        //温度
        record.setTemperature(edtTemperature.getText().toString());
        //含有物
        record.setInclusion(spInclusion.getText().toString());
        //含量
        record.setContent(spContent.getText().toString());
        //破碎程度
        record.setBrokenDegree(spBrokenDegree.getText().toString());
        //粒径大小
        record.setSize(spSize.getText().toString());
        //最大长轴
        record.setMaxMajorAxis(edtMaxMajorAxis.getText().toString());
        //云母含量
        record.setMuscoviteContent(spMuscoviteContent.getText().toString());
        //暗矿物含量
        record.setDarkMineralContent(spDarkMineralContent.getText().toString());
        //结核个数
        record.setJhNumber(spJhNumber.getText().toString());
        //结核类型
        record.setJhType(spJhType.getText().toString());
        //结核形状
        record.setJhShape(spJhShape.getText().toString());
        //结核粒径
        record.setJhSize(spJhSize.getText().toString());
        //岩性描述
        record.setLithologicalDescription(edtLithologicalDescription.getText().toString());
        // Local state "1" is set on every save. uploadRecord changes it to "2" only after the
        // server reports success.
        record.setLocalState("1");
        recordDao.add(record);
        // Media is written before any upload, because uploadRecord reads the not-yet-uploaded
        // images and videos back from the database rather than from these lists.
        saveImages(equipmentPhotos);
        saveImages(sedimentPhotos);
        saveImages(scenePhotos);
        saveVideos(sceneVideos);
        // The hole is marked with local state "1" and stored through addOrUpdate, so it is saved
        // whether or not it is already in the database.
        hole.setLocalState("1");
        HoleInfoDao holeInfoDao = new HoleInfoDao(this);
        holeInfoDao.addOrUpdate(hole);

        // Flag 1 comes from the submit button and uploads. Any other flag, as sent by the
        // temporary-save button, returns RESULT_OK and closes without contacting the server.
        if (flag == 1) {
            uploadRecord();
        } else {
            setResult(RESULT_OK);
            finish();
        }

    }

    /**
     * Posts the record JSON and its pending media files in one multipart request. It runs only
     * after saveRecord has stored everything, so a failed upload still leaves the record saved
     * locally with state "1".
     */
    private void uploadRecord() {
        String dataJson = JsonUtil.toJson(record);
        LogUtil.info(dataJson);
        // Both lists are queried by record.getID() before the request is sent. The same lists are
        // marked uploaded in onSuccess, so media saved after this query is not marked.
        final List<ImageInfo> notUploadImages = new ImageInfoDao(this).getNotUploadListByObjectID(record.getID());
        final List<VideoInfo> notUploadVideos = new VideoInfoDao(this).getNotUploadListByObjectID(record.getID());
        List<File> fileList = new ArrayList<>();
        for (ImageInfo image : notUploadImages) {
            // Entries without an ID, or whose path contains "http", add no file to the request.
            // Each image or video that passes adds one file. All entries stay in the lists that
            // are marked in onSuccess.
            if (TextUtils.isEmpty(image.getID()) || image.getLocalPath().contains("http")) {
                continue;
            }
            fileList.add(new File(image.getLocalPath()));
        }
        for (VideoInfo image : notUploadVideos) {
            if (TextUtils.isEmpty(image.getID()) || image.getVideoPath().contains("http")) {
                continue;
            }
            fileList.add(new File(image.getVideoPath()));
        }
        // The record goes in the "DataJson" form field and every collected file goes under the
        // shared "file" name. The request is tagged with this activity.
        PostRequest request = OkGo.post(Urls.SEDIMENT_RECORD_UPLOAD).params("DataJson", dataJson).tag(this);
        request.addFileParams("file", fileList).isMultipart(true).execute(new DialogStringCallback(this) {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(String result, Call call, Response response) {
                SedimentRecordModelDao dao = new SedimentRecordModelDao(SurfacesEdimentEditActivity.this);
                ResultEntity resultEntity = JsonUtil.parseResult(result, SedimentRecordModel.class);
                // On server success the record gets local state "2" and is updated, every pending
                // image and video captured above is set to "2", and the activity closes with
                // RESULT_OK.
                if (resultEntity.isSuccess()) {
                    try {
                        record.setUplaod(true);
                        record.setLocalState("2");
                        dao.update(record);
                        //更新图片状态
                        for (ImageInfo image : notUploadImages) {
                            image.setLocalState("2");
                            imageInfoDao.update(image);
                        }
                        for (VideoInfo video : notUploadVideos) {
                            video.setLocalState("2");
                            videoInfoDao.update(video);
                        }
                        setResult(RESULT_OK);
                        finish();
                    } catch (Exception e) {
                        // A failure while updating local state is only logged. The activity then
                        // stays open, and the items updated before the exception keep state "2".
                        LogUtil.error(e);
                    }
                } else {
                    // The server refused the data: its message is shown and the activity stays
                    // open, so the user can submit again.
                    ToastUtil.show(resultEntity.getMsg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // super.onError runs first so the callback base class handles its own error path.
                // The message is then logged and shown as a toast.
                super.onError(call, response, e);
                LogUtil.info("upload---ProjectOnSiteInspectionModel---onError-->>" + e.getMessage());
                ToastUtil.show(e.getMessage());
            }
        });
    }

    /**
     * Copies the ship, equipment, environment and description fields of the earlier record
     * returned by getPrevRecord into the form. Sample number, catch time and the placement,
     * increase and out-water times are not copied.
     */
    private void fillFromPrevRecord() {
        final SedimentRecordModel prevRecord = new SedimentRecordModel().getPrevRecord(this);
        // A null result means there is no earlier record, and then the form is left unchanged.
        if (null != prevRecord) {
            //调查船
            edtSurveyShip.setText(prevRecord.getSurveyShip());
            //抓取工具
            edtFetchSampleTool.setText(prevRecord.getFetchSampleTool());
            //定位仪器
            edtPositioningInstrument.setText(prevRecord.getPositioningInstrument());
            //天气
            spWeather.setText(prevRecord.getWeather());
            //作业情况
            edtWorkSituation.setText(prevRecord.getWorkSituation());
            //经纬度
            if (!TextUtils.isEmpty(prevRecord.getBaiduX())) {
                try {
                    final String x = CommonUtil.degreesToDms(CommonUtil.toDouble(prevRecord.getBaiduX()));
                    final String y = CommonUtil.degreesToDms(CommonUtil.toDouble(prevRecord.getBaiduY()));
                    edtLongitudeDu.setText(x.substring(0, x.indexOf("°")));
                    edtLongitudeFen.setText(x.substring(x.indexOf("°") + 1, x.indexOf("'")));
                    edtLongitudeMiao.setText(x.substring(x.indexOf("'") + 1));
                    edtLatitudeDu.setText(y.substring(0, y.indexOf("°")));
                    edtLatitudeFen.setText(y.substring(y.indexOf("°") + 1, y.indexOf("'")));
                    edtLatitudeMiao.setText(y.substring(y.indexOf("'") + 1));
                } catch (Exception e) {
                    LogUtil.info(e.toString());
                }
            }
            //水深
            edtWaterDepth.setText(prevRecord.getWaterDepth());
            //缆长
            edtCableLength.setText(prevRecord.getCableLength());
            //沉积物名称
            edtSedimentName.setText(prevRecord.getSedimentName());
            //颜色
            edtColor.setText(prevRecord.getColor());
            //重量
            edtWeight.setText(prevRecord.getWeight());
            //袋数
            edtBagsNum.setText(prevRecord.getBagsNum());
            //袋号
            edtBagsNo.setText(prevRecord.getBagsNo());
            //pH值
            edtPH.setText(prevRecord.getPh());
            //温度
            edtTemperature.setText(prevRecord.getTemperature());
            //含有物
            spInclusion.setText(prevRecord.getInclusion());
            //含量
            spContent.setText(prevRecord.getContent());
            //破碎程度
            spBrokenDegree.setText(prevRecord.getBrokenDegree());
            //粒径大小
            spSize.setText(prevRecord.getSize());
            //最大长轴
            edtMaxMajorAxis.setText(prevRecord.getMaxMajorAxis());
            //云母含量
            spMuscoviteContent.setText(prevRecord.getMuscoviteContent());
            //暗矿物含量
            spDarkMineralContent.setText(prevRecord.getDarkMineralContent());
            //结核个数
            spJhNumber.setText(prevRecord.getJhNumber());
            //结核类型
            spJhType.setText(prevRecord.getJhType());
            //结核形状
            spJhShape.setText(prevRecord.getJhShape());
            //结核粒径
            spJhSize.setText(prevRecord.getJhSize());
            //岩性描述
            edtLithologicalDescription.setText(prevRecord.getLithologicalDescription());
        }
    }

    /**
     * Besides filling the pick lists, this method reloads the record's stored photos and videos
     * into the four media lists, after the placeholders that fillViews has already inserted.
     */
    private void initSpinners() {
        final String[] sedimentNames = {"粘土", "粉质粘土", "粘质粉土", "砂质粉土", "粉砂", "细砂", "中细砂", "中砂"};
        final String[] inclusionsList = {"含透镜体", "含团块", "含砾", "含泥砾", "含结核", "含有机质"};
        // The same four-step list serves the content, muscovite content and dark-mineral content
        // spinners.
        final String[] contentlsit = {"未见", "<1%", "1~5%", ">5%"};
        final String[] contentlsitS = {"强烈破碎", "少数完整", "多数完整"};
        final String[] jhNumber = {"未见", "1个", "2个", ">2个"};
        final String[] jhType = {"泥质", "钙质", "硅质", "铁锰质"};
        final String[] jhShape = {"球状", "椭球状", "扁平状", "不规则状"};
        final String[] jhSize = {"<1cm", "1~3cm", "3~5cm", ">5cm"};
        final String[] tool = {"箱式取样器", "抓斗取样器", "其他"};
        // Weather and color choices come from string-array resources, while the other lists are
        // inline constants.
        final String[] weather = getResources().getStringArray(R.array.weather);
        final String[] colorlsit = getResources().getStringArray(R.array.color);

        edtSedimentName.setItems(this, sedimentNames);
        spInclusion.setItemsWithMode(this, inclusionsList, 1);
        spContent.setItems(this, contentlsit);
        spBrokenDegree.setItems(this, contentlsitS);
        spMuscoviteContent.setItems(this, contentlsit);
        spDarkMineralContent.setItems(this, contentlsit);
        spJhNumber.setItems(this, jhNumber);
        spJhType.setItems(this, jhType);
        spJhShape.setItems(this, jhShape);
        spJhSize.setItems(this, jhSize);
        edtFetchSampleTool.setItems(this, tool);
        edtColor.setItemsWithMode(this, colorlsit, 1);
        spWeather.setItemsWithMode(this, weather, 1);
        // 选择“其他”时弹出输入框自定义取样工具
        edtFetchSampleTool.setOnItemClickListener(new MaterialAutoCompleteSpinner.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The dialog opens only when the chosen text is exactly "其他", so choosing a named
                // tool sets it directly.
                if (edtFetchSampleTool.getText().toString().equals("其他")) {
                    final MaterialDialog.Builder builder = new MaterialDialog.Builder(SurfacesEdimentEditActivity.this);
                    builder.title("自定义取样工具");
                    builder.input("请输入自定义内容", "", true, new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(MaterialDialog dialog, CharSequence input) {
                            dialog.dismiss();
                            // Empty input (the dialog allows it) puts "其他" back. Any other input
                            // replaces the field text, so the custom tool is what saveRecord
                            // stores.
                            if (TextUtils.isEmpty(input.toString())) {
                                edtFetchSampleTool.setText("其他");
                            } else {
                                edtFetchSampleTool.setText(input.toString());
                            }
                        }
                    });
                    builder.show();
                }
            }
        });
        // Stored media is looked up by record.getID(). For a new record this usually finds
        // nothing, so the lists keep only their placeholders.
        List<ImageInfo> imageInfos = imageInfoDao.getImageListByRecordID(record
                .getID());
        List<VideoInfo> videoInfoList = videoInfoDao.getVideoListByRecordID(record.getID());
        for (ImageInfo image : imageInfos) {
            // An image goes to a grid only if its file type is "Image" and its notes equal that
            // grid's tag. The tags, including the spelling "SecenePhoto", must match what
            // buildImageInfo writes.
            if (!TextUtils.isEmpty(image.getFileType()) && image.getFileType().equals("Image") && image.getNotes().equals("EquipmentPhoto")) {
                equipmentPhotos.add(image);
            }
            if (!TextUtils.isEmpty(image.getFileType()) && image.getFileType().equals("Image") && image.getNotes().equals("SedimentPhoto")) {
                sedimentPhotos.add(image);
            }
            if (!TextUtils.isEmpty(image.getFileType()) && image.getFileType().equals("Image") && image.getNotes().equals("SecenePhoto")) {
                scenePhotos.add(image);
            }
        }
        // Videos are kept only when their file type is "Video" and their notes are "SecenePhoto",
        // the tag onVideoEvent writes.
        for (VideoInfo image : videoInfoList) {
            if (!TextUtils.isEmpty(image.getFileType()) && image.getFileType().equals("Video") && image.getNotes().equals("SecenePhoto")) {
                sceneVideos.add(image);
            }
        }
    }


    // 填充页面
    private void fillViews() {
        //站节号
        edtStationNo.setText(hole.getHoleNo());
        //孔号
        tvHoleNo.setText(hole.getHoleNo() + "-");
        //样品编号
        edtSampleNo.setText(record.getSampleNo());
        //调查船
        edtSurveyShip.setText(record.getSurveyShip());
        //抓取时间
        edtFetchSampleTime.setText(CommonUtil.nullToEmpty(record.getFetchSampleTime()));
        //抓取工具
        edtFetchSampleTool.setText(CommonUtil.nullToEmpty(record.getFetchSampleTool()));
        //定位仪器
        edtPositioningInstrument.setText(CommonUtil.nullToEmpty(record.getPositioningInstrument()));
        //天气
        spWeather.setText(CommonUtil.nullToEmpty(record.getWeather()));
        //作业情况
        edtWorkSituation.setText(CommonUtil.nullToEmpty(record.getWorkSituation()));
        //下放时间
        edtPlacementTime.setText(CommonUtil.nullToEmpty(record.getPlacementTime()));
        //上升时间
        edtIncreaseTime.setText(CommonUtil.nullToEmpty(record.getIncreaseTime()));
        //离水时间
        edtOutWaterTime.setText(CommonUtil.nullToEmpty(record.getOutWaterTime()));
        //经纬度
        try {
            // degreesToDms output is split at "°" and "'" into the three boxes. For example,
            // "120°30'15" gives 120, 30 and 15. A missing marker makes substring throw, and the
            // exception is only logged.
            final String x = CommonUtil.degreesToDms(CommonUtil.toDouble(record.getBaiduX()));
            final String y = CommonUtil.degreesToDms(CommonUtil.toDouble(record.getBaiduY()));
            edtLongitudeDu.setText(x.substring(0, x.indexOf("°")));
            edtLongitudeFen.setText(x.substring(x.indexOf("°") + 1, x.indexOf("'")));
            edtLongitudeMiao.setText(x.substring(x.indexOf("'") + 1));
            edtLatitudeDu.setText(y.substring(0, y.indexOf("°")));
            edtLatitudeFen.setText(y.substring(y.indexOf("°") + 1, y.indexOf("'")));
            edtLatitudeMiao.setText(y.substring(y.indexOf("'") + 1));
        } catch (Exception e) {
            LogUtil.info(e.toString());
        }
        //水深
        edtWaterDepth.setText(CommonUtil.nullToEmpty(record.getWaterDepth()));
        //缆长
        edtCableLength.setText(CommonUtil.nullToEmpty(record.getCableLength()));
        //沉积物名称
        edtSedimentName.setText(CommonUtil.nullToEmpty(record.getSedimentName()));
        //颜色
        edtColor.setText(CommonUtil.nullToEmpty(record.getColor()));
        //重量
        edtWeight.setText(CommonUtil.nullToEmpty(record.getWeight()));
        //袋数
        edtBagsNum.setText(CommonUtil.nullToEmpty(record.getBagsNum()));
        //袋号
        edtBagsNo.setText(CommonUtil.nullToEmpty(record.getBagsNo()));
        //pH值
        edtPH.setText(CommonUtil.nullToEmpty(record.getPh()));
        //温度
        edtTemperature.setText(CommonUtil.nullToEmpty(record.getTemperature()));
        //含有物
        spInclusion.setText(CommonUtil.nullToEmpty(record.getInclusion()));
        //含量
        spContent.setText(CommonUtil.nullToEmpty(record.getContent()));
        //破碎程度
        spBrokenDegree.setText(CommonUtil.nullToEmpty(record.getBrokenDegree()));
        //粒径大小
        spSize.setText(CommonUtil.nullToEmpty(record.getSize()));
        //最大长轴
        edtMaxMajorAxis.setText(CommonUtil.nullToEmpty(record.getMaxMajorAxis()));
        //云母含量
        spMuscoviteContent.setText(CommonUtil.nullToEmpty(record.getMuscoviteContent()));
        //暗矿物含量
        spDarkMineralContent.setText(CommonUtil.nullToEmpty(record.getDarkMineralContent()));
        //结核个数
        spJhNumber.setText(CommonUtil.nullToEmpty(record.getJhNumber()));
        //结核类型
        spJhType.setText(CommonUtil.nullToEmpty(record.getJhType()));
        //结核形状
        spJhShape.setText(CommonUtil.nullToEmpty(record.getJhShape()));
        //结核粒径
        spJhSize.setText(CommonUtil.nullToEmpty(record.getJhSize()));
        //岩性描述
        edtLithologicalDescription.setText(CommonUtil.nullToEmpty(record.getLithologicalDescription()));

        // locationHelper is created here for all modes, because the btn_config click uses it.
        // Automatic location starts only when location is not disabled and the record has no
        // stored coordinates.
        locationHelper = new LocationHelper();
        // A stored longitude means the coordinates came from the record, so they are not
        // overwritten by a fresh fix.
        if (TextUtils.isEmpty(record.getBaiduX()) && !CommonUtil.isLocationDisabled(this)) {
            locationHelper.startLocation(this);
        }
        // 可编辑时第一个位置为添加按钮
        if (editable) {
            // The placeholder is added only in edit mode, so a read-only grid holds just real
            // photos.
            equipmentPhotos.add(0, new ImageInfo(""));
        }
        equipmentPhotoAdapter = new ImageGridAdapter(this, equipmentPhotos);
        equipmentPhotoAdapter.setEditable(editable);
        equipmentPhotoGridView.setAdapter(equipmentPhotoAdapter);
        equipmentPhotoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // In edit mode cell 0 is the add button and opens the camera. Every other cell
                // opens the preview.
                if (equipmentPhotoAdapter.isEditable() && position == 0) {
                    takePicture(100);
                    return;
                }
                Intent intent = new Intent(SurfacesEdimentEditActivity.this,
                        ImagePreviewActivity.class);
                intent.putExtra(
                        "extra_image_items",
                        equipmentPhotoAdapter.getImages());
                // The preview gets the whole adapter list, and in edit mode position - 1 skips the
                // add slot. For example, tapping grid cell 3 opens the image at index 2 of the preview.
                intent.putExtra("selected_image_position",
                        equipmentPhotoAdapter.isEditable() ? position - 1 : position);
                intent.putExtra("isEdit", editable);
                // Request code 100 is also used for taking equipment photos. onActivityResult
                // tells the two apart by result code: ImagePicker.RESULT_CODE_ITEMS for new photos
                // and RESULT_CODE_BACK for a preview return.
                startActivityForResult(intent, 100);
            }
        });
        if (editable) {
            sedimentPhotos.add(0, new ImageInfo(""));
        }
        sedimentPhotoAdapter = new ImageGridAdapter(this, sedimentPhotos);
        sedimentPhotoAdapter.setEditable(editable);
        sedimentPhotoGridView.setAdapter(sedimentPhotoAdapter);
        sedimentPhotoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (sedimentPhotoAdapter.isEditable() && position == 0) {
                    // Sediment photos use request code 102 for taking and 103 for preview, so
                    // these results never mix with the equipment grid.
                    takePicture(102);
                    return;
                }
                Intent intent = new Intent(SurfacesEdimentEditActivity.this,
                        ImagePreviewActivity.class);
                intent.putExtra(
                        "extra_image_items",
                        sedimentPhotoAdapter.getImages());
                intent.putExtra(
                        "selected_image_position",
                        sedimentPhotoAdapter.isEditable() ? position - 1 : position);
                intent.putExtra("isEdit", editable);
                startActivityForResult(intent, 103);
            }
        });

        if (editable) {
            scenePhotos.add(0, new ImageInfo(""));
        }
        scenePhotoAdapter = new ImageGridAdapter(this, scenePhotos);
        scenePhotoAdapter.setEditable(editable);
        screnePototGrid.setAdapter(scenePhotoAdapter);
        screnePototGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (scenePhotoAdapter.isEditable() && position == 0) {
                    // Scene photos use request code 104 for taking and 105 for preview.
                    takePicture(104);
                    return;
                }
                Intent intent = new Intent(SurfacesEdimentEditActivity.this,
                        ImagePreviewActivity.class);
                intent.putExtra(
                        "extra_image_items",
                        scenePhotoAdapter.getImages());
                intent.putExtra("selected_image_position",
                        scenePhotoAdapter.isEditable() ? position - 1 : position);
                intent.putExtra("isEdit", editable);
                startActivityForResult(intent, 105);
            }
        });

        if (editable) {
            // Same placeholder rule for videos. Recorded videos are appended after it in
            // onVideoEvent.
            sceneVideos.add(0, new VideoInfo(""));
        }
        sceneVideoAdapter = new VideoGridAdapter(this, sceneVideos);
        sceneVideoAdapter.setEditable(editable);
        screneVideoGrid.setAdapter(sceneVideoAdapter);
        screneVideoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The video grid indexes sceneVideos directly, placeholder included, so
                // get(position) needs no minus-one offset.
                if (sceneVideoAdapter.isEditable() && position == 0) {
                    recordVideo();
                    return;
                }
                Intent intent = new Intent(
                        SurfacesEdimentEditActivity.this,
                        VideoPlayerActivity.class);
                intent.putExtra("videoInfo", sceneVideos.get(position));
                intent.putExtra("isEdit", editable);
                startActivity(intent);
            }
        });
    }

    /**
     * Asks for camera and microphone permission, then starts the small-video recorder. This method
     * installs no result handler; sceneVideos grows only when onVideoEvent receives a type 0
     * event.
     */
    private void recordVideo() {
        requestPermission(new PermissionCallback() {
            @Override
            public void onGranted() {

                MediaRecorderConfig.Buidler builder = new MediaRecorderConfig.Buidler();
                builder.fullScreen(false);
                // The recording is 360 by 480, limited to between 1500 ms and 60000 ms (1.5 to 60
                // seconds), at most 10 frames per second and a bitrate of 600000.
                builder.smallVideoWidth(360);
                builder.smallVideoHeight(480);
                builder.recordTimeMax(60000);
                builder.recordTimeMin(1500);
                builder.maxFrameRate(10);
                builder.videoBitrate(600000);
                builder.captureThumbnailsTime(1);
                MediaRecorderConfig config = builder.build();
                // The class name of SendSmallVideoActivity is passed to the recorder as the screen
                // it continues to.
                MediaRecorderActivity.goSmallVideoRecorder(SurfacesEdimentEditActivity.this,
                        SendSmallVideoActivity.class.getName(), config);
            }
        }, R.string.permission_manager_denied, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Opens TakePictureActivity straight into the camera. The request code passed in (100, 102 or
     * 104) comes back to onActivityResult and picks the grid and file tag.
     */
    public void takePicture(final int requestCode) {
        // Without camera permission the method only shows a toast and returns, before any
        // permission request is made.
        if (!CommonUtil.hasCameraPermission()) {
            ToastUtil.show("缺少相机权限，请到系统设置里面打开应用的相机权限后再使用相机功能");
            return;
        }
        // When PhotoHelper.canTakePhoto returns false, nothing happens and no message is shown.
        if (PhotoHelper.canTakePhoto(this)) {
            requestPermission(new PermissionCallback() {
                @Override
                public void onGranted() {
                    // Crop is switched on in the shared ImagePicker instance, so the setting also
                    // holds for other users of that instance.
                    ImagePicker.getInstance().setCrop(true);
                    Intent intent = new Intent(SurfacesEdimentEditActivity.this, TakePictureActivity.class);
                    //是否是直接打开相机
                    intent.putExtra("TAKE", true);
                    startActivityForResult(intent, requestCode);
                }
            }, R.string.permission_camera_denied,
                    Manifest.permission.CAMERA);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are routed by the pair of result code and request code. ITEMS with 100, 102 or
        // 104 adds new photos. BACK with 100, 103 or 105 replaces a list after preview. RESULT_OK
        // with 1100 brings back template text.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && 100 == requestCode && data != null) {
            selectedImages = (ArrayList<ImageItem>) data
                    .getSerializableExtra("extra_result_items");
            if (null != selectedImages) {
                List<ImageInfo> addList = new ArrayList<ImageInfo>();
                for (ImageItem image : selectedImages) {
                    //复制图片并按类型重命名
                    ImageInfo imageInfo = buildImageInfo(image.path, 100);
                    // One failed copy returns from the whole method before addAll. No image of
                    // that batch is added, even those already copied.
                    if (null == imageInfo) {
                        return;
                    }
                    addList.add(imageInfo);
                }
                // New images are appended after the placeholder and the existing photos, so the
                // add button stays at index 0.
                equipmentPhotos.addAll(addList);
                equipmentPhotoAdapter.refresh(equipmentPhotos);
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_ITEMS && 102 == requestCode && data != null) {
            selectedImages = (ArrayList<ImageItem>) data
                    .getSerializableExtra("extra_result_items");
            if (null != selectedImages) {
                List<ImageInfo> addList = new ArrayList<ImageInfo>();
                for (ImageItem image : selectedImages) {
                    //复制图片并按类型重命名
                    ImageInfo imageInfo = buildImageInfo(image.path, 102);
                    if (null == imageInfo) {
                        return;
                    }
                    addList.add(imageInfo);
                }
                sedimentPhotos.addAll(addList);
                sedimentPhotoAdapter.refresh(sedimentPhotos);
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_ITEMS && 104 == requestCode && data != null) {
            selectedImages = (ArrayList<ImageItem>) data
                    .getSerializableExtra("extra_result_items");
            if (null != selectedImages) {
                List<ImageInfo> addList = new ArrayList<ImageInfo>();
                for (ImageItem image : selectedImages) {
                    //复制图片并按类型重命名
                    ImageInfo imageInfo = buildImageInfo(image.path, 104);
                    if (null == imageInfo) {
                        return;
                    }
                    addList.add(imageInfo);
                }
                scenePhotos.addAll(addList);
                scenePhotoAdapter.refresh(scenePhotos);
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK && 100 == requestCode && data != null) {
            //预览页面返回
            ArrayList<ImageInfo> images = (ArrayList<ImageInfo>) data.getSerializableExtra("extra_image_items");
            // The list returned by the preview replaces the grid's list, so deletions made in the
            // preview show up here. In edit mode the placeholder is put back at index 0.
            if (null != images) {
                equipmentPhotos.clear();
                equipmentPhotos.addAll(images);
                if (editable) {
                    equipmentPhotos.add(0, new ImageInfo(""));
                }
                equipmentPhotoAdapter.refresh(equipmentPhotos);
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK && 103 == requestCode && data != null) {
            //预览页面返回
            ArrayList<ImageInfo> images = (ArrayList<ImageInfo>) data.getSerializableExtra("extra_image_items");
            if (null != images) {
                sedimentPhotos.clear();
                sedimentPhotos.addAll(images);
                if (editable) {
                    sedimentPhotos.add(0, new ImageInfo(""));
                }
                sedimentPhotoAdapter.refresh(sedimentPhotos);
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK && 105 == requestCode && data != null) {
            //预览页面返回
            ArrayList<ImageInfo> images = (ArrayList<ImageInfo>) data.getSerializableExtra("extra_image_items");
            if (null != images) {
                scenePhotos.clear();
                scenePhotos.addAll(images);
                if (editable) {
                    scenePhotos.add(0, new ImageInfo(""));
                }
                scenePhotoAdapter.refresh(scenePhotos);
            }
        } else if ( resultCode==RESULT_OK&&requestCode==1100&& data != null) {
            String text = data.getStringExtra("text");
            edtLithologicalDescription.setText(text);
            edtLithologicalDescription.setSelection(edtLithologicalDescription.length());
        }
    }

    /**
     * Copies a captured photo next to the original under a type prefix and builds its ImageInfo.
     * It returns null, after a toast, when the copy fails. For a type other than 100, 102 or 104
     * no file is copied and no local path or notes are set.
     */
    private ImageInfo buildImageInfo(String path, int type) {
        ImageInfo info = new ImageInfo();
        if (100 == type) {
            File imageFile = new File(path);
            // The copy keeps the folder and original name. For example, a photo at /x/IMG_1.jpg is
            // copied to /x/EquipmentPhoto_IMG_1.jpg, and the original is left in place.
            String newFilePath = imageFile.getParent() + "/EquipmentPhoto_" + imageFile.getName();
            boolean isSuccess = FileUtil.copyFile(path, newFilePath);
            if (!isSuccess) {
                ToastUtil.show("操作失败，请重新拍照");
                return null;
            }
            info.setLocalPath(newFilePath);
            info.setNotes("EquipmentPhoto");
        } else if (102 == type) {
            File imageFile = new File(path);
            String newFilePath = imageFile.getParent() + "/SedimentPhoto_" + imageFile.getName();
            boolean isSuccess = FileUtil.copyFile(path, newFilePath);
            if (!isSuccess) {
                ToastUtil.show("操作失败，请重新拍照");
                return null;
            }
            info.setLocalPath(newFilePath);
            info.setNotes("SedimentPhoto");
        } else if (104 == type) {
            File imageFile = new File(path);
            String newFilePath = imageFile.getParent() + "/SecenePhoto_" + imageFile.getName();
            boolean isSuccess = FileUtil.copyFile(path, newFilePath);
            if (!isSuccess) {
                ToastUtil.show("操作失败，请重新拍照");
                return null;
            }
            info.setLocalPath(newFilePath);
            info.setNotes("SecenePhoto");
        }
        // Hole, project, creation time and owner type tie the image to this record's context for
        // later queries by hole or by object ID.
        info.setHoleID(hole.getHoleID());
        info.setProjectID(project.getProjectID());
        info.setCreateTime(DateUtil.now());
        info.setType("SedimentRecordModel");
        // Media is linked to the record through getRecordID(). A new record gets this ID in
        // onCreate, so it is already set at this point.
        info.setObjectID(record.getRecordID());
        // A fresh ID is set here; saveImages and uploadRecord skip entries with an empty ID.
        info.setId(CommonUtil.newId());
        info.setFileType("Image");
        return info;
    }

    /**
     * Shows a date and time picker and writes the chosen moment into the given field, formatted by
     * DateUtil.format.
     */
    private void pickDate(final MyMaterialEditText textView) {
        TimePickerDialog.Builder mDialogAll = new TimePickerDialog.Builder();
        mDialogAll.setCancelStringId("取消");
        mDialogAll.setSureStringId("确定");
        mDialogAll.setTitleStringId("产生时间");
        mDialogAll.setYearText("年");
        mDialogAll.setMonthText("月");
        mDialogAll.setDayText("日");
        mDialogAll.setHourText("时");
        mDialogAll.setMinuteText("分");
        mDialogAll.setCyclic(false);
        // The window is ten 365-day years on each side of now: 3600 * 1000 * 24 * 365 * 10 =
        // 315,360,000,000 ms. The L suffix keeps the product in long, because it is far above the
        // int limit.
        mDialogAll.setMinMillseconds(System.currentTimeMillis() - 3600L * 1000 * 24 * 365 * 10);
        mDialogAll.setMaxMillseconds(System.currentTimeMillis() + 3600L * 1000 * 24 * 365 * 10);
        mDialogAll.setCurrentMillseconds(System.currentTimeMillis());
        mDialogAll.setThemeColor(getResources().getColor(R.color.barColor));
        mDialogAll.setType(com.jzxiang.pickerview.data.Type.ALL);
        mDialogAll.setWheelItemTextNormalColor(getResources().getColor(R.color.picker_wheel_text));
        mDialogAll.setWheelItemTextSelectorColor(getResources().getColor(R.color.white));
        mDialogAll.setWheelItemTextSize(12);

        mDialogAll.setCallBack(new com.jzxiang.pickerview.listener.OnDateSetListener() {
            @Override
            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                String text = DateUtil.format(new Date(millseconds));
                textView.setText(text);
            }
        });
        // The dialog is shown as a fragment under the tag "all".
        mDialogAll.build().show(getSupportFragmentManager(), "all");
    }

    /**
     * Stores each image of the list with local state "1" and the session user as uploader. It then
     * marks as deleted every not-yet-uploaded image that getNotUploadListByIsHidden returns for
     * this hole.
     */
    protected void saveImages(List<ImageInfo> imageList) {
        ImageInfoDao imageInfoDao = new ImageInfoDao(this);
        for (ImageInfo image : imageList) {
            // Entries with an empty ID are not stored. Items built by buildImageInfo always have
            // an ID set.
            if (TextUtils.isEmpty(image.getID())) {
                continue;
            }
            image.setLocalState("1");
            image.setUploadUserID(UserSession.getUserId());
            imageInfoDao.add(image);
        }
        // This second pass works on the whole hole, not only this record's list, and runs once for
        // every call. saveRecord calls this method three times per save.
        List<ImageInfo> imageInfos = imageInfoDao
                .getNotUploadListByIsHidden(hole.getHoleID());
        for (ImageInfo image : imageInfos) {
            image.setIsDelete(true);
            imageInfoDao.update(image);
        }

    }

    /**
     * Same flow as saveImages, applied to the scene videos and the video DAO.
     */
    protected void saveVideos(List<VideoInfo> videoList) {
        VideoInfoDao videoInfoDao = new VideoInfoDao(this);
        for (VideoInfo image : videoList) {
            if (TextUtils.isEmpty(image.getID())) {
                continue;
            }
            image.setLocalState("1");
            image.setUploadUserID(UserSession.getUserId());
            videoInfoDao.add(image);
        }
        List<VideoInfo> imageInfos = videoInfoDao
                .getNotUploadListByIsHidden(hole.getHoleID());
        for (VideoInfo image : imageInfos) {
            image.setIsDelete(true);
            videoInfoDao.update(image);
        }

    }


    /**
     * Receives recorder events on the main thread, so the list and adapter can be changed
     * directly. Type 0 adds a new video and type 1 removes one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoEvent(VideoEvent event) {
        if (event.type == 0) {
            File file = new File(event.videoInfo.getVideoPath());
            // The recorded file is copied beside itself with the "SecenePhoto_" prefix. For
            // example, /v/rec.mp4 becomes /v/SecenePhoto_rec.mp4. If the copy fails, nothing is
            // added.
            String newPath = file.getParent() + "/SecenePhoto_" + file.getName();
            boolean isSuccess = FileUtil.copyFile(event.videoInfo.getVideoPath(), newPath);
            if (!isSuccess) {
                ToastUtil.show("操作失败，请重新录制视频");
                return;
            }
            VideoInfo info = new VideoInfo();
            info.setImagePath(event.videoInfo.getImagePath());
            info.setVideoPath(newPath);
            info.setNotes("SecenePhoto");
            info.setHoleID(hole.getHoleID());
            info.setProjectID(project.getProjectID());
            info.setRecordTime(DateUtil.now());
            info.setType("SedimentRecordModel");
            // Like photos, the video is linked through getRecordID() and gets its own new ID, so
            // saveVideos will store it.
            info.setObjectID(record.getRecordID());
            info.setId(CommonUtil.newId());
            info.setFileType("Video");
            sceneVideos.add(info);
            sceneVideoAdapter.refresh(sceneVideos);
        } else if (event.type == 1) {
            // The video is located with indexOf, which uses VideoInfo equality. Because index must
            // be above 0, index 0 is never removed, and a video that isn't in the list (-1) is
            // ignored.
            VideoInfo videoInfo = event.videoInfo;
            int index = sceneVideos.indexOf(videoInfo);
            if (index > 0) {
                sceneVideos.remove(index);
            }
            sceneVideoAdapter.refresh(sceneVideos);
        }

    }


    @Override
    protected void onDestroy() {
        // Unregistering here keeps the EventBus from holding this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The save menu exists only in edit mode, so showSaveDialog and saveRecord can't be
        // reached from a read-only screen.
        if (editable) {
            getMenuInflater().inflate(R.menu.menu_recorder_edit, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // noinspection SimplifiableIfStatement
        int id = item.getItemId();
        // Home closes without saving. The method returns true for every item, including ones it
        // doesn't handle.
        if (id == android.R.id.home) {
            finish();
        }
        if (id == R.id.action_save) {
            showSaveDialog();
        }

        return true;
    }

    /**
     * One handler for the location, previous-record, time-picker and template buttons. The
     * previous-record and template buttons, and the location button, are hidden by setEditable
     * outside edit mode.
     */
    @OnClick({R.id.btn_config, R.id.btn_last_record, R.id.edt_catch_time, R.id.btn_placement_time, R.id.btn_out_water_time, R.id.btn_increase_time, R.id.iv_lithological_description})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_config:
                // A manual location request; its result also arrives in onLocationResult and
                // overwrites the coordinate boxes.
                locationHelper.requestLocation(this);
                break;
            case R.id.btn_last_record:
                fillFromPrevRecord();
                break;
            case R.id.edt_catch_time:
                // The catch time takes a full date and time, while the other three time fields
                // take only hour and minute through pickTime.
                pickDate(edtFetchSampleTime);
                break;
            case R.id.btn_placement_time:
                pickTime(edtPlacementTime);
                break;
            case R.id.btn_out_water_time:
                pickTime(edtOutWaterTime);
                break;
            case R.id.btn_increase_time:
                pickTime(edtIncreaseTime);
                break;

            case R.id.iv_lithological_description:
                Bundle bundle = new Bundle();
                bundle.putString("text", edtLithologicalDescription.getText().toString());
                Intent intent = new Intent(this, TemplateListActivity.class);
                intent.putExtras(bundle);
                // Request code 1100 brings the chosen template text back through onActivityResult.
                startActivityForResult(intent, 1100);
                break;
        }
    }

    /**
     * Asks how to save. Neutral "暂存" saves locally and closes, negative "提交" saves and uploads,
     * and positive "取消" only dismisses. The positive button is the cancel action here.
     */
    protected void showSaveDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(SurfacesEdimentEditActivity.this);
        builder.title("提示：");
        builder.content("请选择操作");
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
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Receives both the automatic fix started in fillViews and manual requests from btn_config. A
     * valid fix overwrites whatever is in the coordinate boxes.
     */
    @Override
    public void onLocationResult(Location location) {
        // A null location means the fix failed. The user gets a toast, and the boxes keep their
        // values.
        if (null == location) {
            ToastUtil.show("定位失败");
            return;
        }
        try {
            // Longitude fills the longitude boxes and latitude the latitude boxes, split at "°"
            // and "'" as in fillViews.
            final String x = CommonUtil.degreesToDms(location.getLongitude());
            final String y = CommonUtil.degreesToDms(location.getLatitude());
            edtLongitudeDu.setText(x.substring(0, x.indexOf("°")));
            edtLongitudeFen.setText(x.substring(x.indexOf("°") + 1, x.indexOf("'")));
            edtLongitudeMiao.setText(x.substring(x.indexOf("'") + 1));
            edtLatitudeDu.setText(y.substring(0, y.indexOf("°")));
            edtLatitudeFen.setText(y.substring(y.indexOf("°") + 1, y.indexOf("'")));
            edtLatitudeMiao.setText(y.substring(y.indexOf("'") + 1));
        } catch (Exception e) {
            LogUtil.info(e.toString());
        }
    }

    /**
     * Enables or disables every input for the given mode and shows or hides the action buttons.
     * The media grids are not touched here; their adapters received the flag in fillViews.
     */
    protected void setEditable(boolean editable) {
        // The station number comes from the hole and is never editable, in either mode.
        edtStationNo.setEnabled(false);
        edtSampleNo.setEnabled(editable);
        edtSurveyShip.setEnabled(editable);
        edtFetchSampleTime.setEnabled(editable);
        edtFetchSampleTool.setEnabled(editable);
        edtPositioningInstrument.setEnabled(editable);
        spWeather.setEnabled(editable);
        edtWorkSituation.setEnabled(editable);
        edtPlacementTime.setEnabled(editable);
        edtIncreaseTime.setEnabled(editable);
        edtOutWaterTime.setEnabled(editable);
        edtLongitudeDu.setEnabled(editable);
        edtLongitudeFen.setEnabled(editable);
        edtLongitudeMiao.setEnabled(editable);
        edtLatitudeDu.setEnabled(editable);
        edtLatitudeFen.setEnabled(editable);
        edtLatitudeMiao.setEnabled(editable);
        edtWaterDepth.setEnabled(editable);
        edtCableLength.setEnabled(editable);
        edtSedimentName.setEnabled(editable);
        edtColor.setEnabled(editable);
        edtWeight.setEnabled(editable);
        edtBagsNum.setEnabled(editable);
        edtBagsNo.setEnabled(editable);
        edtPH.setEnabled(editable);
        edtTemperature.setEnabled(editable);
        edtLithologicalDescription.setEnabled(editable);

        spInclusion.setEnabled(editable);
        spContent.setEnabled(editable);
        spBrokenDegree.setEnabled(editable);
        spSize.setEnabled(editable);
        edtMaxMajorAxis.setEnabled(editable);
        spMuscoviteContent.setEnabled(editable);
        spDarkMineralContent.setEnabled(editable);
        spJhNumber.setEnabled(editable);
        spJhType.setEnabled(editable);
        spJhShape.setEnabled(editable);
        spJhSize.setEnabled(editable);

        // Location, template and previous-record buttons exist only in edit mode, so onViewClicked
        // can't reach them when the form is read-only.
        findViewById(R.id.btn_config).setVisibility(
                editable ? View.VISIBLE : View.GONE);
        findViewById(R.id.iv_lithological_description).setVisibility(editable ? View.VISIBLE : View.GONE);

        findViewById(R.id.btn_last_record).setVisibility(
                editable ? View.VISIBLE : View.GONE);

        // Survey and position fields get the editHintColor hint; the sample-description fields
        // below get blue hints. The colors are set in both modes.
        this.edtSurveyShip.setHintTextColor(getResources().getColor(R.color.editHintColor));
        this.edtFetchSampleTime.setHintTextColor(getResources().getColor(R.color.editHintColor));
        this.edtFetchSampleTool.setHintTextColor(getResources().getColor(R.color.editHintColor));
        this.edtPositioningInstrument.setHintTextColor(getResources().getColor(R.color.editHintColor));
        this.spWeather.setHintTextColor(getResources().getColor(R.color.editHintColor));
        this.edtWorkSituation.setHintTextColor(getResources().getColor(R.color.editHintColor));
        this.edtPlacementTime.setHintTextColor(getResources().getColor(R.color.editHintColor));
        this.edtIncreaseTime.setHintTextColor(getResources().getColor(R.color.editHintColor));
        this.edtOutWaterTime.setHintTextColor(getResources().getColor(R.color.editHintColor));
        this.edtLongitudeDu.setHintTextColor(getResources().getColor(R.color.editHintColor));
        this.edtLongitudeFen.setHintTextColor(getResources().getColor(R.color.editHintColor));
        this.edtLongitudeMiao.setHintTextColor(getResources().getColor(R.color.editHintColor));
        this.edtLatitudeDu.setHintTextColor(getResources().getColor(R.color.editHintColor));
        this.edtLatitudeFen.setHintTextColor(getResources().getColor(R.color.editHintColor));
        this.edtLatitudeMiao.setHintTextColor(getResources().getColor(R.color.editHintColor));
        this.edtWaterDepth.setHintTextColor(getResources().getColor(R.color.editHintColor));
        this.edtCableLength.setHintTextColor(getResources().getColor(R.color.editHintColor));

        this.edtColor.setHintTextColor(getResources().getColor(R.color.blue));
        this.edtSedimentName.setHintTextColor(getResources().getColor(R.color.blue));
        this.edtWeight.setHintTextColor(getResources().getColor(R.color.blue));
        this.edtBagsNum.setHintTextColor(getResources().getColor(R.color.blue));
        this.edtBagsNo.setHintTextColor(getResources().getColor(R.color.blue));
        this.edtPH.setHintTextColor(getResources().getColor(R.color.blue));
        this.edtTemperature.setHintTextColor(getResources().getColor(R.color.blue));
        this.edtLithologicalDescription.setHintTextColor(getResources().getColor(R.color.blue));
        this.spInclusion.setHintTextColor(getResources().getColor(R.color.blue));
        this.spContent.setHintTextColor(getResources().getColor(R.color.blue));
        this.spBrokenDegree.setHintTextColor(getResources().getColor(R.color.blue));
        this.spSize.setHintTextColor(getResources().getColor(R.color.blue));
        this.edtMaxMajorAxis.setHintTextColor(getResources().getColor(R.color.blue));
        this.spMuscoviteContent.setHintTextColor(getResources().getColor(R.color.blue));
        this.spDarkMineralContent.setHintTextColor(getResources().getColor(R.color.blue));
        this.spJhNumber.setHintTextColor(getResources().getColor(R.color.blue));
        this.spJhType.setHintTextColor(getResources().getColor(R.color.blue));
        this.spJhShape.setHintTextColor(getResources().getColor(R.color.blue));
        this.spJhSize.setHintTextColor(getResources().getColor(R.color.blue));
    }

    /**
     * Shows a 24-hour time picker preset to the current hour and minute, and writes the choice
     * into the given box as HH:mm. The dialog title is the box's floating label.
     */
    private void pickTime(final MyMaterialEditText textBox) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_time_picker, null);
        final TimePicker timePicker = view.findViewById(R.id.time_picker);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour((calendar.get(Calendar.HOUR_OF_DAY)));
        timePicker.setCurrentMinute((calendar.get(Calendar.MINUTE)));
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(textBox.getFloatingLabelText());
        // Not cancelable, so only the cancel or confirm button closes the dialog.
        builder.cancelable(false);
        builder.customView(view, false);
        builder.negativeText("取消");
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        });
        builder.negativeColor(Color.GRAY);
        builder.positiveText("确定");
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                int hour;
                int minute;
                // getHour and getMinute exist from API 23 (M); older devices use the earlier
                // getCurrentHour and getCurrentMinute.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    hour = timePicker.getHour();
                    minute = timePicker.getMinute();
                } else {
                    hour = timePicker.getCurrentHour();
                    minute = timePicker.getCurrentMinute();
                }
                // Values below 10 get a leading zero. For example, hour 7 and minute 5 give
                // "07:05", while 13 and 45 give "13:45".
                String text = (hour > 9 ? hour + "" : "0" + hour)
                        + ":" + (minute > 9 ? minute + "" : "0" + minute);
                textBox.setText(text);
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Left empty, because each permission request in this class passes its own callback that does
     * the actual work.
     */
    @Override
    public void onGranted() {
    }
}
