/*
 * Base screen for creating, viewing and editing one drilling record of a hole. onCreate reads the
 * hole, mode flags and launch origin from the intent extras, loads the user's main project, and
 * hosts the subclass layout inside a shared frame below a toolbar. The options menu switches
 * between view mode (`from == SEE`) and entry mode, and setEnabled pushes the chosen state to the
 * subclass and to the location, image and video fragments. Subclasses supply getRecord, onClickOK
 * and setEnabledRecord, and call the save helpers here: media persistence, footage records, hole
 * state update and optional auto upload.
 */
package com.renmevo.yunkan.ui.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.db.BackstageRecordDao;
import com.renmevo.yunkan.db.HoleInfoDao;
import com.renmevo.yunkan.db.ImageInfoDao;
import com.renmevo.yunkan.db.ParameterDao;
import com.renmevo.yunkan.db.ProjectDao;
import com.renmevo.yunkan.db.UtilDbDao;
import com.renmevo.yunkan.db.VideoInfoDao;
import com.renmevo.yunkan.fragment.ImageFragment;
import com.renmevo.yunkan.fragment.LocationFragment;
import com.renmevo.yunkan.fragment.VideoFragment;
import com.renmevo.yunkan.model.Document;
import com.renmevo.yunkan.model.GeotechnicalDescriptionTemplate;
import com.renmevo.yunkan.model.ImageInfo;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.VideoInfo;
import com.renmevo.yunkan.ui.BaseActivity;
import com.renmevo.yunkan.ui.UploadService;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.hole.model.HoleState;
import com.renmevo.yunkan.ui.record.model.BackstageRecord;
import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.NetworkUtil;
import com.renmevo.yunkan.util.NoFastClickUtil;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.UserUtil;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * 记录的基类
 */
public abstract class RecordEditBaseActivity extends BaseActivity {
    /**
     * 新增记录
     */
    public static final int NEW = 0;
    /**
     * 查看记录
     */
    public static final int SEE = 1;
    /**
     * 保存后返回
     */
    protected static final int SVAE = 0;
    /**
     * 保存后再次新增
     */
    protected static final int SVAE_ADD = 1;
    /**
     * 保存后跳转记录
     */
    protected static final int SVAE_JUMP = 2;
    /**
     * 是否编辑
     */
    public boolean isEdit;
    public boolean editMode = true;
    /**
     * True only while a record opened in view mode is being edited after the edit menu item was
     * tapped; home clears it again, and it also decides whether the delete button can show.
     */
    public boolean seeEdit = false;
    /**
     * 孔信息类
     */
    protected HoleInfo holeInfo;
    /**
     * 项目类
     */
    protected Project project;
    /**
     * 标题栏
     */
    protected Toolbar toolbar;
    /**
     * Set from the extras in onCreate; Bundle.getInt yields 0, not -1, when the key is absent.
     */
    public int iActivityType = -1;
    /**
     * 判断是哪一个activity 启动了当前类：1代表详情
     */
    protected int from;
    /**
     * Frame inside activity_base that the overridden setContentView methods fill, so subclass
     * layouts sit below the toolbar.
     */
    FrameLayout mContentLayout;
    /**
     * 根UI布局
     */
    protected NestedScrollView mScrollView;
    /**
     * 位置Fragment管理类
     */
    public LocationFragment locationFragment;
    /**
     * 拍照Fragment管理类
     */
    public ImageFragment imageFragment;
    public VideoFragment videoFragment;
    /**
     * 参数Dao
     */
    public ParameterDao parameterDao;
    /**
     * 岩土描述信息
     */
    GeotechnicalDescriptionTemplate template;
    /**
     * Read once in onCreate with defaults true, true and false; together they gate
     * autoUploadRecord, the last one limiting uploads to Wi-Fi.
     */
    private boolean autoUpload, autoUploadRecord, autoUploadRecordWifi;
    private Button deleteButton;

    /**
     * Expects the launching intent to carry extras. Subclasses must call this before their own
     * setContentView, because mContentLayout is only found in initContentView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the superclass version on purpose: this class's own setContentView writes into
        // mContentLayout, which does not exist until the base layout is inflated here.
        super.setContentView(R.layout.activity_base);
        Bundle bundle = this.getIntent().getExtras();
        iActivityType = bundle.getInt("iActivityType");
        //是否编辑
        isEdit = bundle.getBoolean("isEdit");
        //获取孔信息
        holeInfo = (HoleInfo) bundle.getSerializable("hole");
        // The project comes from the user's main project ID, not from the extras, so it can differ
        // from any "project" extra forwarded in startRecordEditActivity.
        String projectID = UserUtil.getMainProjectID(this);
        ProjectDao projectDao = new ProjectDao(this);
        project = projectDao.get(projectID);
        // Without a "from" extra the field stays 0 (NEW), and the screen opens in entry mode.
        if (bundle.containsKey("from")) {
            from = bundle.getInt("from");
        }
        parameterDao = new ParameterDao(this);
        //初始化布局
        initContentView();
        // SPUtil.get returns an Object that is cast to Boolean; the second argument is the default
        // when nothing is stored.
        autoUpload = ((Boolean) SPUtil.get(this, "auto_upload", true));
        autoUploadRecord = ((Boolean) SPUtil.get(this, "auto_upload_record", true));
        autoUploadRecordWifi = ((Boolean) SPUtil.get(this, "auto_upload_record_wifi", false));
    }

    /**
     * Installs the toolbar as the action bar with an up arrow, binds the content frame and scroll
     * view, and wires the delete button.
     */
    private void initContentView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setBarTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mContentLayout = (FrameLayout) findViewById(R.id.fl_content);
        mScrollView = (NestedScrollView) findViewById(R.id.scrollView);
        deleteButton = findViewById(R.id.bt_del);
        // Uploaded records are refused with a message. Otherwise a confirm dialog opens, warning
        // first when deletion would break record continuity, and a successful delete returns
        // RESULT_OK and closes the screen.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Record record = getRecord();
                if (record.isUplaod()) {
                    DialogUtil.showMessage(RecordEditBaseActivity.this, R.string.uploaded_unable_delete);
                    return;
                }
                //删除后记录是否连续
                boolean continuity = UtilDbDao.isDeleteContinuityRecord(RecordEditBaseActivity.this, record);
                // When continuity holds the prefix is empty, so the dialog text starts with a
                // newline followed by the confirm question.
                String str = continuity ? "" : getString(R.string.after_deletion_records_discontinuous);
                DialogUtil.showSubmit(RecordEditBaseActivity.this, str + "\n" + getString(R.string.confirm_delete), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // deleteRecord reports success as a boolean; only on true is the caller
                        // told RESULT_OK.
                        if (holeInfo.deleteRecord(RecordEditBaseActivity.this, record)) {
                            ToastUtil.showShort(R.string.delete_success);
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            ToastUtil.showShort(R.string.delete_fail);
                        }
                    }
                });
            }
        });
    }

    /**
     * Replaces only the inner frame's children, so the toolbar, scroll view and delete button from
     * activity_base stay in place; onContentChanged keeps the usual content-change callback.
     */
    @Override
    public void setContentView(int layoutResID) {
        mContentLayout.removeAllViews();
        View.inflate(this, layoutResID, mContentLayout);
        onContentChanged();
    }

    /**
     * Same as the resource version but adds an already built view.
     */
    @Override
    public void setContentView(View view) {
        mContentLayout.removeAllViews();
        mContentLayout.addView(view);
        onContentChanged();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }



    /**
     * 设置activity enabled
     *
     * @param isEnable 是否enabled
     */
    void setEnabled(boolean isEnable) {
        //当isEnable为true的时候，不获取焦点，为false的时候获取焦点
        mContentLayout.setFocusable(!isEnable);
        // When disabled, the container itself becomes focusable, so the focus requests below pull
        // focus onto it and away from child input fields.
        mContentLayout.setFocusableInTouchMode(!isEnable);
        mContentLayout.requestFocus();
        mContentLayout.requestFocusFromTouch();
        // The button shows only when both isEnable and seeEdit are true, i.e. while editing an
        // existing record; entry of a new record keeps it hidden.
        deleteButton.setVisibility((!isEnable || !seeEdit) ? View.GONE : View.VISIBLE);
        // The subclass fields are switched first, then each fragment that has been created; null
        // fragments are skipped.
        setEnabledRecord(isEnable);
        //设置Fragment是否enabled
        if (locationFragment != null) {
            locationFragment.setEnabledRecord(isEnable);
        }
        if (imageFragment != null) {
            imageFragment.setEnabled(isEnable);
        }
        if (videoFragment != null) {
            videoFragment.setEnabled(isEnable);
        }
    }

    /**
     * 设置记录是否enabled
     */
    protected abstract void setEnabledRecord(boolean isEnable);

    /**
     * Passing true makes the button visible and false hides it.
     */
    protected void setDeleteButtonHidden(boolean isDeleteButtonHidden) {
        deleteButton.setVisibility(isDeleteButtonHidden ? View.VISIBLE : View.GONE);
    }

    /**
     * 新建定位信息
     */
    protected void newLocationFragment(Record record) {
        // The fragment gets the hole and record, replaces whatever is in location_base under the
        // tag "locationFragment", and is committed asynchronously.
        Bundle bundle = new Bundle();
        //传递孔信息
        bundle.putSerializable("hole", holeInfo);
        bundle.putSerializable("record", record);
        locationFragment = new LocationFragment();
        locationFragment.setArguments(bundle);
        //获取Fragment管理类
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
        mFragmentTransaction.replace(R.id.location_base, locationFragment, "locationFragment");
        mFragmentTransaction.commit();
        // GPS times reported by the fragment go to resetGPSTime, which does nothing here unless a
        // subclass overrides it.
        locationFragment.setOnGPSListener(new LocationFragment.OnGPSListener() {
            @Override
            public void onGPSTimeReturn(String time) {
                resetGPSTime(time);
            }
        });
    }

    /**
     * 重置GPS的时间
     * @param time
     */
    protected void resetGPSTime(String time) {
    }

    /**
     * 新建相机信息
     */
    protected void newImageFragment(Record record) {
        // Like the location fragment, but also passes isEdit and uses container image_ft.
        Bundle bundle = new Bundle();
        bundle.putSerializable("record", record);
        bundle.putBoolean("isEdit", isEdit);
        bundle.putSerializable("hole", holeInfo);
        imageFragment = new ImageFragment();
        imageFragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
        mFragmentTransaction.replace(R.id.image_ft, imageFragment, "imageFragment");
        mFragmentTransaction.commit();
    }

    /**
     * Mirror of newImageFragment for videos in container video_ft.
     */
    protected void newVideoFragment(Record record) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("record", record);
        bundle.putBoolean("isEdit", isEdit);
        bundle.putSerializable("hole", holeInfo);
        videoFragment = new VideoFragment();
        videoFragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
        mFragmentTransaction.replace(R.id.video_ft, videoFragment, "videoFragment");
        mFragmentTransaction.commit();
    }

    /**
     * 获取当前定位
     *
     * @return 定位信息
     */
    protected String getLocation() {
        // Returns an empty string when no location fragment was created.
        return locationFragment != null ? locationFragment.getDistance() : "";
    }

    /**
     * 重新定位
     */
    protected void startLocation() {
        if (locationFragment != null) {
            locationFragment.startLocation();
        }
    }

    /**
     * 获取经度
     *
     * @return 经度
     */
    public String getBaiduX() {
        // Empty string without a location fragment.
        return locationFragment != null ? locationFragment.getBaiduX() : "";
    }

    /**
     * 获取纬度
     *
     * @return 纬度
     */
    public String getBaiduY() {
        return locationFragment != null ? locationFragment.getBaiduY() : "";
    }

    /**
     * Empty string without a location fragment.
     */
    public String getSatelliteRecord() {
        return locationFragment != null ? locationFragment.getSatelliteRecord() : "";
    }

    public String getGPSTime() {
        // Unlike the other getters, this falls back to the current time rather than an empty
        // string.
        return locationFragment != null ? locationFragment.getGPSTime() : DateUtil.getCurrentTime();
    }

    /**
     * 保存图片信息
     */
    protected void addImage() {
        //图片Dao类
        ImageInfoDao imageInfoDao = new ImageInfoDao(this);
        // Nothing is saved unless an image fragment exists. Each image it holds is stored as a
        // local new row ("1") tagged with the current user ID.
        if (imageFragment != null) {
            //获取相机Fragment中的应用本地系统的图片
            for (ImageInfo image : imageFragment.getImageList()) {
                //数据状态位本地新增数据
                image.setLocalState("1");
                image.setUploadUserID(YunKan.getUserId());
                //新增
                imageInfoDao.add(image);
            }
            // Afterwards every image the DAO returns for this hole from getNotUploadListByIsHidden
            // is flagged deleted and written back.
            List<ImageInfo> imageInfoList = imageInfoDao.getNotUploadListByIsHidden(holeInfo.getHoleID());
            for (ImageInfo imageInfo : imageInfoList) {
                imageInfo.setIsDelete(true);
                imageInfoDao.update(imageInfo);
            }
        }
    }

    /**
     * Same steps as addImage for videos: store each fragment video as local new with the user ID,
     * then flag the DAO's getNotUploadListByIsHidden results for this hole as deleted.
     */
    protected void addVideo() {
        VideoInfoDao videoInfoDao = new VideoInfoDao(this);
        if (videoFragment != null) {
            for (VideoInfo video : videoFragment.getVideoList()) {
                video.setLocalState("1");
                video.setUploadUserID(YunKan.getUserId());
                videoInfoDao.add(video);
            }
            List<VideoInfo> videoInfoList = videoInfoDao.getNotUploadListByIsHidden(holeInfo.getHoleID());
            for (VideoInfo videoInfo : videoInfoList) {
                videoInfo.setIsDelete(true);
                videoInfoDao.update(videoInfo);
            }
        }
    }

    /**
     * 同步创建进尺记录
     */
    protected void createBackstageRecord(String fromStationNumber, String toStationNumber, Record record, boolean synchCreateFootage) {
        // The sync flag is stored on the project and globally even when no record is created
        // below.
        project.setSynchCreateFootage(synchCreateFootage);
        YunKan.setSynchCreateFootage(synchCreateFootage);
        // Drilling method defaults to "动探"; record type "标贯记录" gives "标贯" and "取样记录" gives "取样",
        // e.g. a sampling record yields a footage row with method 取样.
        String drillEnterMethod = "动探";
        if (record.getRecordType().equals("标贯记录")) {
            drillEnterMethod = "标贯";
        } else if (record.getRecordType().equals("取样记录")) {
            drillEnterMethod = "取样";
        }
        // A footage record is created only when sync is on and no footage already spans this exact
        // from/to pair for the hole, so repeated saves do not duplicate it.
        if (!UtilDbDao.isExistFootage(holeInfo.getHoleID(), fromStationNumber, toStationNumber, this) && synchCreateFootage) {
            BackstageRecord backstageRecord = new BackstageRecord(holeInfo, fromStationNumber, toStationNumber);
            backstageRecord.setDrillEnterMethod(drillEnterMethod);
            backstageRecord.setBaiduX(record.getBaiduX());
            backstageRecord.setBaiduY(record.getBaiduY());
            BackstageRecordDao backstageRecordDao = new BackstageRecordDao(this);
            backstageRecordDao.add(backstageRecord);
        }
    }

    /**
     * 更新孔的施工状态
     */
    public void updateHoleState(Record record) {
        //实例化孔的状态
        HoleState holeState;
        //孔Dao类
        HoleInfoDao holeInfoDao = new HoleInfoDao(this);
        //数据状态位本地新增数据
        holeInfo.setLocalState("1");
        //判断记录状态
        if (record.getRecordType().equalsIgnoreCase("无法施工")) {
            // Record types are matched case-insensitively. Open-hole records also copy coordinates
            // and set the open date; end and close records set their dates. Any other type maps to
            // 进行中.
            holeState = HoleState.无法施工;
        } else if (record.getRecordType().equalsIgnoreCase("开孔记录")) {
            holeState = HoleState.已开孔;
            holeInfo.setBaiduX(record.getBaiduX());
            holeInfo.setBaiduY(record.getBaiduY());
            holeInfo.setOpenHoleDate(record.getRecordTime());
        } else if (record.getRecordType().equalsIgnoreCase("终孔记录")) {
            holeState = HoleState.已终孔;
            holeInfo.setEndHoleDate(record.getRecordTime());
        } else if (record.getRecordType().equalsIgnoreCase("封孔记录")) {
            holeState = HoleState.已封孔;
            holeInfo.setCloseHoleDate(record.getRecordTime());
        } else {
            holeState = HoleState.进行中;
        }
        //只有新状态靠后时才更新孔状态
        if (holeState.compareTo(HoleState.valueOf(HoleState.class, holeInfo.getHoleState())) > 0) {
            holeInfo.setHoleState(holeState.toString());
        }
        // Each save clears the check flag and stamps the last record time before the hole row is
        // written and posted on EventBus for subscribers.
        holeInfo.setCheck(false);
        //更新孔施工最后记录时间
        holeInfo.setLastRecordDate(DateUtil.getCurrentTime());
        //更新孔的施工状态
        holeInfoDao.update(holeInfo);
        //通知孔信息已更新
        EventBus.getDefault().post(holeInfo);
        // The project's update time is refreshed too, then the record may be uploaded.
        ProjectDao projectDao = new ProjectDao(this);
        project.setUpdateTime(DateUtil.getCurrentTime());
        projectDao.update(project);
        //自动上传记录
        autoUploadRecord(record);
    }

    /**
     * 如果是自动上传并且联网的时候保存的时候进行上传
     *
     * @param record 当前记录
     */
    private void autoUploadRecord(Record record) {
        // Uploads only when not ZhongHang, logged in, the project allows upload, both upload
        // preferences are on and a network is connected; with the Wi-Fi-only preference, a
        // non-Wi-Fi connection skips it.
        if (!YunKan.isZhongHang() && YunKan.isLogin() && project.isUpload() && autoUpload && autoUploadRecord && NetworkUtil.isNetworkConnected()) {
            if (autoUploadRecordWifi && !NetworkUtil.isWifiConnected()) {
                return;
            }
            // Uses the application context from YunKan for the upload.
            new UploadService(YunKan.getContext()).uploadRecord(record);
        }
    }

    /**
     * 获取当前记录类
     *
     * @return 当前记录类
     */
    protected abstract Record getRecord();

    /**
     * 保存当前数据
     */
    protected abstract void onClickOK();

    /**
     * 设置标题
     */
    public void setBarTitle(String title) {
        toolbar.setTitle(title);
    }

    /**
     * 设置标题
     */
    public void setBarTitle(int title) {
        toolbar.setTitle(title);
    }


    //region 是否每条记录需要图片
    public boolean isRecordPhoto(String recordType) {
        // Records pass by default; only the GuangXi and ZhongHang builds apply photo rules.
        boolean isCheck = true;
        if (YunKan.isGuangXi()) {
            isCheck = isRecordPhotoGuangXi(recordType);
        } else if (YunKan.isZhongHang()) {
            isCheck = isRecordPhotoZhongHang(recordType);
        }
        return isCheck;
    }

    /**
     * 中航是否每条记录需要图片判断
     *
     * @param recordType 记录类型
     * @return 是否进行提交
     */
    public boolean isRecordPhotoZhongHang(String recordType) {
        // Only Beijing projects are checked. Images currently in the fragment satisfy the rule;
        // otherwise the database must already hold an image of this record type for the hole, or a
        // toast is shown and false returned.
        if (!project.isBeijing()) {
            return true;
        }
        List<ImageInfo> imageList = null;
        if (imageFragment != null) {
            imageList = imageFragment.getImageList();
        }
        if (imageList != null && !imageList.isEmpty()) {
            return true;
        }
        //图片Dao类
        ImageInfoDao imageInfoDao = new ImageInfoDao(this);
        boolean isCheck = imageInfoDao.isImageTypeListByHoleID(holeInfo.getHoleID(), recordType);
        if (!isCheck) {
            ToastUtil.showShort(R.string.please_add_at_least_one_picture);
        }
        return isCheck;
    }

    /**
     * 广西是否每条记录需要图片判断
     *
     * @param recordType 记录类型
     * @return 是否进行提交
     */
    public boolean isRecordPhotoGuangXi(String recordType) {
        // Applies only when project.isCheck() is true, and counts only images in the fragment.
        // "FetchSampling" needs at least two, so one photo gives a toast and false. The listed
        // types need at least one, and any other type passes.
        if (!project.isCheck()) {
            return true;
        }
        List<ImageInfo> imageList = null;
        if (imageFragment != null) {
            imageList = imageFragment.getImageList();
        }
        switch (recordType) {
            case "FetchSampling":
                if ((imageList != null && imageList.size() >= 2)) {
                    return true;
                }
                ToastUtil.showShort(R.string.please_add_at_least_two_picture);
                return false;
            case "OpenHole":
            case "EndHole":
            case "DynamicExploration":
            case "Standard":
            case "WholeCorePhoto":
                if (imageList != null && !imageList.isEmpty()) {
                    return true;
                }
                ToastUtil.showShort(R.string.please_add_at_least_one_picture);
                return false;
            default:
                return true;
        }
    }
    //endregion

    //region 监听

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is built only when the hole has no engineer or the user is its recorder or
        // engineer; otherwise it returns true with no items and setEnabled is not called. View
        // mode shows edit (or edit/discard for discardable types) only when isEdit, resets the up
        // icon and disables fields; entry mode shows OK with a cancel icon and enables them.
        LogUtil.e("onCreateOptionsMenu");
        if (TextUtils.isEmpty(holeInfo.getEngineerID())
                || UserUtil.getUserID(this).equals(holeInfo.getRecorderID())
                || UserUtil.getUserID(this).equals(holeInfo.getEngineerID())) {
            if (from == SEE) {
                if (isEdit) {
                    if (isDiscardFunction()) {
                        boolean discard = getRecord().isDiscard();
                        getMenuInflater().inflate(R.menu.edit_discard, menu);
                        menu.findItem(R.id.action_edit).setVisible(!discard);
                        menu.findItem(R.id.action_discard).setTitle(discard ? "取消废弃" : "废弃");
                    } else {
                        getMenuInflater().inflate(R.menu.edit, menu);
                    }
                }
                Objects.requireNonNull(getSupportActionBar()).setHomeAsUpIndicator(0);
                setEnabled(false);
            } else {
                getMenuInflater().inflate(R.menu.ok, menu);
                Objects.requireNonNull(getSupportActionBar()).setHomeAsUpIndicator(R.mipmap.ai_icon_cancel);
                setEnabled(true);
            }
        } else {
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs on every invalidate. In view mode it rebuilds the menu from scratch: OK with cancel
        // icon while seeEdit, otherwise the same view-mode menu as onCreateOptionsMenu. Entry mode
        // keeps the menu as created.
        LogUtil.e("onPrepareOptionsMenu");
        if (from == SEE) {
            menu.clear();
            if (seeEdit) {
                getMenuInflater().inflate(R.menu.ok, menu);
                Objects.requireNonNull(getSupportActionBar()).setHomeAsUpIndicator(R.mipmap.ai_icon_cancel);
                setEnabled(true);
            } else {
                if (isEdit) {
                    if (isDiscardFunction()) {
                        boolean discard = getRecord().isDiscard();
                        getMenuInflater().inflate(R.menu.edit_discard, menu);
                        menu.findItem(R.id.action_edit).setVisible(!discard);
                        menu.findItem(R.id.action_discard).setTitle(discard ? "取消废弃" : "废弃");
                    } else {
                        getMenuInflater().inflate(R.menu.edit, menu);
                    }
                }
                Objects.requireNonNull(getSupportActionBar()).setHomeAsUpIndicator(0);
                setEnabled(false);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * 判断是否可以废弃
     *
     * @return 是否可以废弃
     */
    private boolean isDiscardFunction() {
        // Only the dynamic exploration, standard penetration and sampling record screens offer
        // discard.
        return this instanceof DynamicExploreRecordEditActivity
                || this instanceof StandardPenetrateRecordEditActivity
                || this instanceof SamplingRecordEditActivity;
    }

    /**
     * 废弃功能
     *
     * @param isDiscard 是否废弃
     */
    public void discardRecord(boolean isDiscard) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every branch returns true, so each item is consumed here. Home while editing in view
        // mode drops back to view mode instead of leaving; home in plain view mode finishes; in
        // entry mode it goes through exitDialog.
        int menuId = item.getItemId();
        if (menuId == android.R.id.home) {
            if (from == SEE) {
                if (seeEdit) {
                    seeEdit = false;
                    // Invalidating makes onPrepareOptionsMenu swap the OK menu back to the edit
                    // menu.
                    supportInvalidateOptionsMenu();
                    setEnabled(false);
                } else {
                    finish();
                }
            } else {
                exitDialog();
            }
        }
        // NoFastClickUtil filters rapid repeat taps so onClickOK is not run twice.
        if (menuId == R.id.action_ok) {
            //防止双击保存按钮
            if (NoFastClickUtil.isNotFastClick()) {
                onClickOK();
            }
        }

        if (menuId == R.id.action_edit) {
            seeEdit = true;
            // The invalidate lets onPrepareOptionsMenu show OK, now that seeEdit is true.
            supportInvalidateOptionsMenu();
            setEnabled(true);
        }
        if (menuId == R.id.action_discard) {
            // The current discard state is captured before the dialog and passed as is;
            // discardRecord must flip it itself.
            boolean isDiscard = getRecord().isDiscard();
            DialogUtil.showSubmit(this, isDiscard ? "是否要取消废弃?" : "是否要废弃当前记录?", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    discardRecord(isDiscard);
                }
            });
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to exitDialog and returns false; in view mode that finishes at once, even
        // while seeEdit is true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出提示框
     */
    public void exitDialog() {
        // Asks for confirmation only in entry mode with isEdit set; every other case finishes
        // immediately.
        if (from != SEE && isEdit) {
            DialogUtil.showSubmit(this, R.string.withdrawal_from_this_edition_or_not, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        } else {
            finish();
        }
    }
    //endregion

    //region 提醒
    protected void notContinuity(View.OnClickListener clickListener) {
        // The listener is handed to DialogUtil.showMessageSubmit with the discontinuity warning.
        showRemindersDialog(R.string.record_discontinuity_save_or_not, clickListener);
    }

    /**
     * Same flow with the spacing-threshold warning.
     */
    protected void excessThreshold(View.OnClickListener clickListener) {
        showRemindersDialog(R.string.record_spacing_exceeding_save_or_not, clickListener);
    }

    protected void showRemindersDialog(int message, View.OnClickListener clickListener) {
        DialogUtil.showMessageSubmit(RecordEditBaseActivity.this, getString(message), clickListener);
    }

    /**
     * Positive runs the callback's onConfirm; negative finishes the activity, leaving the record
     * unsaved.
     */
    protected void showTeamMemberDialog(final OnConfirmClickLitener confirmClickLitener) {
        new MaterialDialog.Builder(RecordEditBaseActivity.this)
                .title(R.string.current_person_inconsistent_with_descriptor)
                .positiveText(R.string.submit)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        confirmClickLitener.onConfirm();
                    }
                })
                .negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                    }
                })
                .show();
    }

    /**
     * Callback for the team-member confirm dialog.
     */
    interface OnConfirmClickLitener {
        /**
         * 确认提交
         */
        void onConfirm();
    }
    //endregion

    /**
     * 打开记录录入界面
     *
     * @param clazz 跳转的Activity
     */
    public void startRecordEditActivity(Class<?> clazz) {
        // Forwards hole, from and isEdit, plus the "project" extra and template when present, then
        // finishes this screen so the new one replaces it. The intent extras must not be null.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("hole", holeInfo);
        bundle.putInt("from", from);
        bundle.putBoolean("isEdit", isEdit);
        if (getIntent().getExtras().containsKey("project")) {
            bundle.putSerializable("project", getIntent().getExtras().getSerializable("project"));
        }
        if (template != null) {
            bundle.putSerializable("template", template);
        }
        intent.putExtras(bundle);
        intent.setClass(this, clazz);
        startActivityForResult(intent, 1001);
        finish();
    }

    /**
     * Screen Y of the scroll view, measured on the first call to smoothScorllToView(int); 0 means
     * not yet measured.
     */
    private int scrollViewTop;

    protected void smoothScorllToView() {
        // Hides the keyboard, then scrolls to the top 400 ms later.
        Common.hintKeyboard(this);
        mScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScrollView.smoothScrollTo(0, 0);
            }
        }, 400);
    }

    protected void smoothScorllToView(int y) {
        Common.hintKeyboard(this);
        // y is a screen coordinate; it is made relative to the scroll view top, e.g. top 200 and y
        // 650 scroll down by 450. The same value is also passed to fling as a velocity.
        if (scrollViewTop == 0) {
            int[] position = new int[2];
            mScrollView.getLocationOnScreen(position);
            scrollViewTop = position[1];
        }
        y = y - scrollViewTop;
        mScrollView.fling(y);
        mScrollView.smoothScrollBy(0, y);
    }

    /**
     * 保存图片对象
     *
     * @param documentList 图片对象数组
     */
    public void saveImageList(List<Document> documentList) {
        // Null or empty lists save nothing. Documents of type "Image" become ImageInfo rows and
        // "Video" become VideoInfo rows; other or null types are skipped.
        ImageInfoDao imageInfoDao = new ImageInfoDao(this);
        VideoInfoDao videoInfoDao = new VideoInfoDao(this);
        if (documentList != null && !documentList.isEmpty()) {
            for (Document document : documentList) {
                if (document.getFileType() != null && document.getFileType().equals("Image")) {
                    imageInfoDao.add(new ImageInfo(document));
                } else if (document.getFileType() != null && document.getFileType().equals("Video")) {
                    videoInfoDao.add(new VideoInfo(document));
                }
            }
        }
    }



}
