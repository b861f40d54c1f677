/*
 * Shows a form for one geological boundary line record: it fills the form from a model passed in
 * the launching intent, or starts a new model for the project, and saves it through
 * BoundaryLineModelDao. onCreate reads the extras, builds the type list, wires the occurrence and
 * template buttons, then calls initData and attaches the image and video fragments, which share
 * the model's record ID. onCreateOptionsMenu uses the Edit flag to decide whether the fields are
 * editable and whether the OK item appears. Save validates the form, copies the field text and the
 * optional coordinate list into the model, records hidden media for deletion, and stores the
 * model, images and videos; for a new record only, it may also start an upload.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.db.BoundaryLineModelDao;
import com.renmevo.yunkan.db.ImageInfoDao;
import com.renmevo.yunkan.db.VideoInfoDao;
import com.renmevo.yunkan.model.ImageInfo;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.VideoInfo;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.UploadService;
import com.renmevo.yunkan.ui.geologicalsurvey.fragment.GeologicalPointImageFragment;
import com.renmevo.yunkan.ui.geologicalsurvey.fragment.GeologicalPointVideoFragment;
import com.renmevo.yunkan.ui.geologicalsurvey.model.BoundaryLineModel;
import com.renmevo.yunkan.ui.geologicalsurvey.model.enumTypeModel;
import com.renmevo.yunkan.ui.record.TemplateListActivity;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.NetworkUtil;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MyMaterialEditText;
import com.zalranor.comlib.mobgis.api.geometry.Coordinate;

import java.util.ArrayList;
import java.util.List;

public class BoundaryLineEditActivity extends BackActivity {

    /**
     * Set from the Edit extra. It decides whether the OK item shows and whether the fields are
     * enabled, whether back and home ask for confirmation, and it is passed to both media
     * fragments.
     */
    boolean bIsEdit = false;
    Project project;
    @BindView(R.id.boundaryline_edit_Type)
    MaterialAutoCompleteSpinner boundarylineEditType;
    @BindView(R.id.boundaryline_edit_Num)
    MyMaterialEditText boundarylineEditNum;
    @BindView(R.id.boundaryline_edit_Trend)
    MyMaterialEditText boundarylineEditTrend;
    @BindView(R.id.boundaryline_edit_Tendency)
    MyMaterialEditText boundarylineEditTendency;
    @BindView(R.id.boundaryline_edit_Dip)
    MyMaterialEditText boundarylineEditDip;
    @BindView(R.id.boundaryline_edit_Desc)
    MyMaterialEditText boundarylineEditDesc;
    @BindView(R.id.boundaryline_Record_Name)
    MyMaterialEditText boundarylineRecordDesc;
    GeologicalPointImageFragment imageFragment;
    GeologicalPointVideoFragment videoFragment;
    /**
     * Either the model from the BoundaryLineModel extra or a new one built from project, so it is
     * never null after onCreate. Its BoundaryLineID keys the media fragments and the hidden-media
     * queries.
     */
    BoundaryLineModel boundaryLineModel;
    /**
     * The two request codes tell onActivityResult which child screen returned.
     */
    private static final int REQUSET_CODE_TEMPLATE = 1100;
    private static final int REQUSET_CODE_OCCURRENCE = 1101;
    BoundaryLineModelDao boundaryLineModelDao;
    /**
     * Decoded from the AllCoodinates JSON extra. It stays null when that extra is absent, and then
     * Save leaves the model's boundary points untouched.
     */
    List<Coordinate> allCoodinates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_boundarylineedit);
        ButterKnife.bind(this);
        setBarTitle("界线信息");
        // 接收传递过来的数据
        Bundle bundle = this.getIntent().getExtras();
        project = (Project) bundle.getSerializable("project");
        bIsEdit = bundle.getBoolean("Edit");
        // An existing record arrives only through this key; initData and Save test the same key on
        // the intent to tell editing apart from creating.
        if( bundle.containsKey("BoundaryLineModel")){
            boundaryLineModel = (BoundaryLineModel) bundle.getSerializable("BoundaryLineModel");//获得界线信息
        }
        if (bundle.containsKey("AllCoodinates")) {
            String jsonS = bundle.getString("AllCoodinates");
            allCoodinates = GsonHolder.fromJsonArray(jsonS,Coordinate.class);
        }

        // The new model must exist before initData and the fragments run, because they read its
        // creator name and ID.
        if( boundaryLineModel == null ){//如果为空，新建地质界线记录
            boundaryLineModel = new BoundaryLineModel(project);
        }
        boundaryLineModelDao = new BoundaryLineModelDao( BoundaryLineEditActivity.this );

        String[] items =  new String[]{
                "地层接触界线",
                "岩性接触界线",
                "断层界线",
                "褶皱线",
                "地貌界线",
        };

        // These labels fill the type spinner. initData and Save convert between the text and
        // enumTypeModel.BoundaryType, not by position in this array.
        boundarylineEditType.setAdapter(this, items);

        // 产状计算界面
        findViewById(R.id.boundaryline_edit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The occurrence screen gets a marker extra; its results come back in
                // onActivityResult under REQUSET_CODE_OCCURRENCE.
                bundle.putString("产状", "产状");
                ViewUtility.NavigateActivityForResult( BoundaryLineEditActivity.this , OccurrenceActivity.class ,bundle ,REQUSET_CODE_OCCURRENCE );
            }
        });

        // 弹出备注模板选择页面
        findViewById(R.id.boundaryline_temp_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The current description is passed on so the template screen can start from it;
                // the returned text replaces the field.
                bundle.putString("text", boundarylineEditDesc.getText().toString());
                ViewUtility.NavigateActivityForResult( BoundaryLineEditActivity.this , TemplateListActivity.class ,bundle ,REQUSET_CODE_TEMPLATE );
            }
        });
        // This runs after ButterKnife binding and after the model is set, since initData writes
        // into bound views and the fragments need the model's ID.
        initData();
        this.newImageFragment();//加载影像
        this.newVideoFragment();//加载视频
    }

    /**
     * 加载菜单项
     * */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Field enabling happens here rather than in onCreate, so the form is locked or unlocked
        // when the menu is built. Read-only mode gets no OK item.
        if(bIsEdit){
            this.getMenuInflater().inflate(R.menu.ok, menu);
            setEnabled(true);
        } else {
            setEnabled(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 点击菜单项
     * */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // 返回按钮
        if (id == android.R.id.home) {
            if(bIsEdit){
                this.exitDialog();
            } else {
                this.finish();
            }
        }
        // action_ok exists only when the ok menu was inflated, that is, in edit mode.
        if (id == R.id.action_ok) {
            this.Save();
        }

        // Returns true for every item, so the superclass handler is never reached.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch requires RESULT_OK, so a cancelled child screen leaves the fields unchanged.
        // After setText the cursor is moved to the end.
        if (requestCode == REQUSET_CODE_TEMPLATE && resultCode == RESULT_OK) {
            String result = data.getStringExtra("text");
            boundarylineEditDesc.setText(result);
            boundarylineEditDesc.setSelection(boundarylineEditDesc.length());
        }
        if (requestCode == REQUSET_CODE_OCCURRENCE && resultCode == RESULT_OK) {
            // Strike, dip direction and dip angle are read from the occurrence screen's extras
            // under their own keys, each into its own field.
            boundarylineEditTrend.setText(data.getStringExtra("走向"));
            boundarylineEditTrend.setSelection(boundarylineEditTrend.length());
            boundarylineEditTendency.setText(data.getStringExtra("倾向"));
            boundarylineEditTendency.setSelection(boundarylineEditTendency.length());
            boundarylineEditDip.setText(data.getStringExtra("倾角"));
            boundarylineEditDip.setSelection(boundarylineEditDip.length());
        }
    }

    /**
     * 方法描述:加载数据
     * */
    private void initData() {
        // The fields are filled only when the intent carried an existing model. A new record keeps
        // a blank form but still shows the creator name below.
        if(getIntent().getExtras().containsKey("BoundaryLineModel")){
            enumTypeModel.BoundaryType[] typeArray = enumTypeModel.BoundaryType.values();
            for( enumTypeModel.BoundaryType type : typeArray ){
                // The type is stored as a numeric string, and the enum constant whose getIndex
                // equals it supplies the display name; for example, a stored "2" selects the
                // constant with index 2. If no constant matches, the type field stays empty, and a
                // non-numeric value makes parseInt throw.
                if(type.getIndex() == Integer.parseInt(boundaryLineModel.getBoundaryType())){
                    boundarylineEditType.setText(type.getName());
                    break;
                }
            }

            boundarylineEditNum.setText(boundaryLineModel.getBoundaryLineNo());
            boundarylineEditTrend.setText(boundaryLineModel.getBoundaryTrend());
            boundarylineEditTendency.setText(boundaryLineModel.getBoundaryTendency());
            boundarylineEditDip.setText(boundaryLineModel.getBoundaryDip());
            boundarylineEditDesc.setText(boundaryLineModel.getBoundaryDescription());
        }

        // Runs for both new and existing records; for a new one it shows whatever the
        // BoundaryLineModel constructor set.
        boundarylineRecordDesc.setText(boundaryLineModel.getCreateUserName());
    }

    /**
     * Toggles the six input fields and shows or hides both helper buttons; the creator-name field
     * is not touched.
     */
    private void setEnabled(boolean isEnabled) {
        boundarylineEditType.setEnabled(isEnabled);
        boundarylineEditNum.setEnabled(isEnabled);
        boundarylineEditTrend.setEnabled(isEnabled);
        boundarylineEditTendency.setEnabled(isEnabled);
        boundarylineEditDip.setEnabled(isEnabled);
        boundarylineEditDesc.setEnabled(isEnabled);
        findViewById(R.id.boundaryline_edit_btn).setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        findViewById(R.id.boundaryline_temp_btn).setVisibility(isEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * 方法描述:加载影像视图
     * */
    protected void newImageFragment() {
        // The fragment receives the edit flag, the project ID and this record's ID. replace with a
        // fixed tag swaps out any earlier image fragment in the same container, and addImage later
        // reads back its list.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEdit", bIsEdit);
        bundle.putString("ProjectID", project.getProjectID());
        //用于加载影像
        bundle.putString("RecordID", boundaryLineModel.getBoundaryLineID());
        imageFragment = new GeologicalPointImageFragment();
        imageFragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.image_ft, imageFragment, "imageFragment");
        transaction.commit();
    }

    /**
     * 方法描述:加载视频视图
     * */
    protected void newVideoFragment() {
        // Uses the same arguments as the image fragment and goes into the video container;
        // addVideo reads back its list.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEdit", bIsEdit);
        bundle.putString("ProjectID", project.getProjectID());
        //用于加载视频
        bundle.putString("RecordID", boundaryLineModel.getBoundaryLineID());
        videoFragment = new GeologicalPointVideoFragment();
        videoFragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.video_ft, videoFragment, "videoFragment");
        transaction.commit();
    }

    /**
     * 方法描述:退出编辑提示框
     * */
    public void exitDialog() {

        // finish is called only in the confirm callback, so unsaved edits are discarded only after
        // the user agrees.
        DialogUtil.showSubmit(BoundaryLineEditActivity.this, "退出此次编辑？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BoundaryLineEditActivity.this.finish();
            }
        });
    }

    /**
     *方法描述： 数据表单验证
     * */
    private boolean verification() {
        // Only type and number are required. The first empty one gets an error and the check
        // stops, so at most one error shows per attempt.
        if (TextUtils.isEmpty(this.boundarylineEditType.getText().toString())) {
            boundarylineEditType.setError("界线类型不能为空");
            return false;
        }else if (TextUtils.isEmpty(this.boundarylineEditNum.getText().toString())) {
            boundarylineEditNum.setError("界线编号不能为空");
            return false;
        }
        return true;
    }

    /**
     * 方法描述：保存数据
     * */
    private void Save(){
        // 验证表单变量数据
        if (!verification()) {
            return;
        }

        // The type text is passed to BoundaryType.valueOf, so it must equal an enum constant name.
        // The index is stored as a string, the reverse of the lookup in initData.
        boundaryLineModel.setBoundaryType(enumTypeModel.BoundaryType.valueOf(this.boundarylineEditType.getText().toString()).getIndex()+"");
        boundaryLineModel.setBoundaryLineNo(this.boundarylineEditNum.getText().toString());
        boundaryLineModel.setBoundaryLineName("123456");
        boundaryLineModel.setBoundaryTrend(this.boundarylineEditTrend.getText().toString());
        boundaryLineModel.setBoundaryTendency(this.boundarylineEditTendency.getText().toString());
        boundaryLineModel.setBoundaryDip(this.boundarylineEditDip.getText().toString());
        boundaryLineModel.setBoundaryDescription(this.boundarylineEditDesc.getText().toString());
        // Local state, record time and creator ID and name are set on every save, so they
        // overwrite the values of an existing model.
        boundaryLineModel.setLocalState("1");
        boundaryLineModel.setRecordTime( DateUtil.getCurrentTime() );
        boundaryLineModel.setCreateUserID( YunKan.getUserId() );
        boundaryLineModel.setCreateUserName( YunKan.getUserName() );

        // Each coordinate becomes a BoundaryPoint whose ID is its list position, with the
        // geographic and map X/Y values as strings. For three coordinates the IDs are 0, 1 and 2,
        // and the list is stored on the model as JSON.
        if (allCoodinates != null) {
            List<BoundaryLineModel.BoundaryPoint> boundaryPoints = new ArrayList<>();
            for (int i = 0; i < allCoodinates.size(); i++) {
                Coordinate coordinate = allCoodinates.get(i);
                BoundaryLineModel.BoundaryPoint boundaryPoint = new BoundaryLineModel.BoundaryPoint();
                boundaryPoint.setID(i);
                boundaryPoint.setLongitude(coordinate.getGeoX() + "");
                boundaryPoint.setLatitude(coordinate.getGeoY() + "");
                boundaryPoint.setX(coordinate.getX() + "");
                boundaryPoint.setY(coordinate.getY() + "");
                boundaryPoints.add(boundaryPoint);
            }
            String boundaryPointsJson = GsonHolder.toJson(boundaryPoints);
            boundaryLineModel.setBoundaryPoints(boundaryPointsJson);
        }

        // Image and video IDs go into one list, and only hidden, not-uploaded items whose local
        // state is "2" are added. The list is serialized onto the model before createOrUpdate, so
        // it is stored with the same write.
        List<String> deleteIDs = new ArrayList<>();
        ImageInfoDao imageInfoDao = new ImageInfoDao(BoundaryLineEditActivity.this);
        VideoInfoDao videoInfoDao = new VideoInfoDao(BoundaryLineEditActivity.this);
        List<ImageInfo> hideImages = imageInfoDao.getNotUploadListByIsHidden(boundaryLineModel.getBoundaryLineID());
        for (ImageInfo image : hideImages) {
            if (image.getLocalState().equals("2")) {
                deleteIDs.add(image.getID());
            }
        }
        List<VideoInfo> hideVideos = videoInfoDao.getNotUploadListByIsHidden(boundaryLineModel.getBoundaryLineID());
        for (VideoInfo video : hideVideos) {
            if (video.getLocalState().equals("2")) {
                deleteIDs.add(video.getID());
            }
        }

        String deleteIds = GsonHolder.toJson(deleteIDs);
        boundaryLineModel.setDeleteDocumentIdsJson(deleteIds);
        // createOrUpdate serves both new and existing records; media is written afterwards by
        // addImage and addVideo.
        boundaryLineModelDao.createOrUpdate(boundaryLineModel);
        this.addImage();//保存影像数据到SQlite
        this.addVideo();//保存视频数据到SQlite

        // An upload is attempted only for records created in this session; an edited existing
        // record is only saved locally.
        if(!getIntent().getExtras().containsKey("BoundaryLineModel")){
            //自动上传
            autoUploadGeologicalLine(boundaryLineModel);
        }
        // RESULT_OK is returned whether or not an upload was started.
        this.setResult(RESULT_OK);
        finish();
    }

    /**
     * 方法描述：保存影像信息
     * */
    protected void addImage() {
        // Each image from the fragment is tagged with the current user and the type BoundaryLine
        // and written with addOrUpdate. Then every hidden, not-uploaded image for this record is
        // marked deleted. imageFragment is always set in onCreate before Save can run.
        ImageInfoDao imageInfoDao = new ImageInfoDao( BoundaryLineEditActivity.this );
        List<ImageInfo> list = imageFragment.getImageList();
        for (ImageInfo imageInfo : list) {
            imageInfo.setUploadUserID(YunKan.getUserId());
            imageInfo.setType("BoundaryLine");
            imageInfoDao.addOrUpdate( imageInfo );
        }
        List<ImageInfo> hideImages = imageInfoDao.getNotUploadListByIsHidden(boundaryLineModel.getBoundaryLineID());
        for (ImageInfo image : hideImages) {
            image.setIsDelete(true);
            imageInfoDao.update(image);
        }
    }

    /**
     * 方法描述：保存视频信息
     * */
    private void addVideo() {
        // Same steps as addImage, for videos, skipped entirely when videoFragment is null.
        VideoInfoDao videoInfoDao = new VideoInfoDao(this);
        if (videoFragment != null) {
            List<VideoInfo> list = videoFragment.getVideoList();
            for (VideoInfo videoInfo : list) {
                videoInfo.setUploadUserID(YunKan.getUserId());
                videoInfo.setType("BoundaryLine");
                videoInfoDao.addOrUpdate(videoInfo);
            }

            List<VideoInfo> hideVideos = videoInfoDao.getNotUploadListByIsHidden(boundaryLineModel.getBoundaryLineID());
            for (VideoInfo video : hideVideos) {
                video.setIsDelete(true);
                videoInfoDao.update(video);
            }
        }

    }

    /**
     * 点击返回提示退出编辑
     * */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is handled like the home item: it asks for confirmation while editing and closes
        // the screen otherwise. All other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(bIsEdit){
                this.exitDialog();
            } else {
                this.finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * 自动上传地质界线数据到服务器
     * @param boundaryLineModel 界线信息表
     * */
    private void autoUploadGeologicalLine(BoundaryLineModel boundaryLineModel) {
        // Each preference defaults to false when unset. An upload needs isZhongHang to be false, a
        // logged-in user, a project marked for upload, both auto-upload preferences on and a
        // network connection.
        boolean AutoUpload = (boolean) SPUtil.get(this, "auto_upload", false);
        boolean AutoUploadRecord = (boolean) SPUtil.get(this, "auto_upload_record", false);
        boolean AutoUploadRecordWifi = (boolean) SPUtil.get(this, "auto_upload_record_wifi", false);
        if (!YunKan.isZhongHang() && YunKan.isLogin() && project.isUpload() && AutoUpload && AutoUploadRecord
                && NetworkUtil.isNetworkConnected()) {
            // With the Wi-Fi-only preference on, a connection that is not Wi-Fi skips the upload.
            if (AutoUploadRecordWifi && !NetworkUtil.isWifiConnected()) {
                return;
            }
            // The service is built on YunKan's context, not on this activity, which finishes right
            // after Save returns.
            UploadService boundaryLineUploadService = new UploadService(YunKan.getContext());
            boundaryLineUploadService.BoundaryLineUpload(boundaryLineModel);
        }
    }

}
