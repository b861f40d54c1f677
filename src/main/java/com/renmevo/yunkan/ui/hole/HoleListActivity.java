/*
 * Shows a project's holes on two tab pages and drives the upload of the project's unsent data.
 * onCreate saves the passed project as the main project and reloads it from ProjectDao. It then
 * builds the tab titles and the two fragments in matching order and starts location updates, whose
 * results are saved to preferences. An upload counts the pending items, shows a progress dialog
 * and waits for one "upload.data" broadcast per item. When that count is reached, it hands over to
 * a HeNan or supervision upload or shows the collected failures. The supervision path posts each
 * returned hole separately, with its own counter, dialog and message buffer.
 */
package com.renmevo.yunkan.ui.hole;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.location.BDLocation;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.adapter.MyPagerAdapter;
import com.renmevo.yunkan.callback.CheckPermListener;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.db.ProjectDao;
import com.renmevo.yunkan.event.AutoUploadEvent;
import com.renmevo.yunkan.event.HoleInfoEvent;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.beijing.BeiJingResultModel;
import com.renmevo.yunkan.model.beijing.RegulatoryHole;
import com.renmevo.yunkan.model.beijing.RegulatoryRecord;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.popup.TopFunctionDialog;
import com.renmevo.yunkan.ui.BaseActivity;
import com.renmevo.yunkan.ui.UploadService;
import com.renmevo.yunkan.ui.user.LoginActivity;
import com.renmevo.yunkan.util.BdLocationUtil;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.NoFastClickUtil;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.UserUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//孔列表
public class HoleListActivity extends BaseActivity implements BdLocationUtil.MyLocationListener{
    /**
     * Extra key under which the launching intent must pass the Project. onCreate reads it without
     * a check.
     */
    public static final String EDIT_PROJECT = "project";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.search_edt)
    EditText searchEdt;
    @BindView(R.id.search_btn)
    Button searchBtn;
    @BindView(R.id.iv_rotate)
    ImageView mIvRotate;
    @BindView(R.id.menu_upload)
    ImageButton menuUpload;
    /**
     * The tab bar and pager are looked up by hand in initView rather than bound, so they exist
     * only after that call.
     */
    private TabLayout mTb;
    private ViewPager mVp;
    private Project project;
    /**
     * Both pages are kept so search text can reach them. The order they are added in initFragment
     * matches the title order in initTitile.
     */
    private HoleListFragment holeListFragment;
    private HoleAllListFragment holeAllListFragment;
    BdLocationUtil bdLocationUtil;
    @BindView(R.id.shadowView)
    View shadowView;
    private List<Fragment> mFragmentList;
    private List<String> mTitleList;
    MaterialDialog dialog;
    /**
     * count is the number of upload broadcasts expected, and countSup is the number of holes in a
     * supervision upload. Each is compared with its own progress counter to detect the end.
     */
    int count,countSup;
    MaterialDialog dialogSup;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hole_list);
        ButterKnife.bind(this);
        // The intent's copy supplies only the toolbar title and the project ID. It is replaced
        // below by the stored record.
        project = (Project) getIntent().getExtras().getSerializable(EDIT_PROJECT);
        toolbar.setTitle(project.getNameing());
        toolbar.setSubtitle(R.string.hole_list);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Saves the ID as the main project, reads it back and loads that project from the
        // database, so later uploads work on the stored record.
        UserUtil.saveMainProejctID(this,project.getProjectID());
        String projectID = UserUtil.getMainProjectID(this);
        ProjectDao projectDao=new ProjectDao(this);
        project=projectDao.get(projectID);
        // Publishes the project's footage setting globally before the fragments are created.
        YunKan.setSynchCreateFootage(project.isSynchCreateFootage());
        // initView must run first because initTitile adds tabs to mTb. initFragment must run
        // before the adapter is built from mFragmentList.
        initView();
        initTitile();
        initFragment();
        MyPagerAdapter fragmentAdapter = new MyPagerAdapter(getSupportFragmentManager(), this.mFragmentList, this.mTitleList);
        mVp.setAdapter(fragmentAdapter);
        mTb.setupWithViewPager(mVp);

        bdLocationUtil = new BdLocationUtil();
        // Only prompts to turn on GPS; location is still requested below.
        if(!Common.isOPen(this)){
            bdLocationUtil.showGpsDialog(this);
        }
        initLocation();
        OkUtil.getInstance().getUserModelListByProjectSerialNumber(this,this,project,null);
    }

    protected void initLocation() {
        // The location request starts only from the permission callback, so without the grant no
        // location is saved.
        checkPermissionLocation(new CheckPermListener(){
            @Override
            public void superPermission() {
                bdLocationUtil.requestLocation(HoleListActivity.this);
            }
        });
    }

    /**
     * Two titles, R.string.my at index 0 and R.string.whole at index 1, matching the fragment
     * order.
     */
    private void initTitile() {
        mTitleList = new ArrayList<String>();
        mTitleList.add(HoleListActivity.this.getString(R.string.my));
        mTitleList.add(HoleListActivity.this.getString(R.string.whole));
        mTb.setTabMode(TabLayout.MODE_FIXED);//设置tab模式，当前为系统默认模式
        mTb.addTab(mTb.newTab().setText(mTitleList.get(0)));
        mTb.addTab(mTb.newTab().setText(mTitleList.get(1)));
    }

    private void initFragment() {
        mFragmentList = new ArrayList<Fragment>();
        holeListFragment = HoleListFragment.newInstance(project);
        mFragmentList.add(holeListFragment);
        holeAllListFragment = HoleAllListFragment.newInstance(project);
        mFragmentList.add(holeAllListFragment);
    }

    private void initView() {
        mTb = findViewById(R.id.mTb);
        mVp = findViewById(R.id.mVp);
    }


    /**
     * Runs after each edit. The search button shows only while there is text, and clearing the
     * field resets the filter on both pages without pressing search.
     */
    @OnTextChanged(value = R.id.search_edt,callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable s) {
        searchBtn.setVisibility(s.length()>0?View.VISIBLE:View.INVISIBLE);
        if(s.length()==0){
            setSelectedSearchll("");
        }
    }

    /**
     * Hides the keyboard and applies the current text as the filter on both pages.
     */
    @OnClick(R.id.search_btn)
    public void onClick() {
        Common.hintKeyboard(this);
        setSelectedSearchll(searchEdt.getText().toString());
    }

    /**
     * Upload is debounced and needs a login, otherwise it opens LoginActivity. The function button
     * opens the pop-up whose choices go to topOnClickListener.
     */
    @OnClick({R.id.menu_upload, R.id.menu_function})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.menu_upload: {
                if(!NoFastClickUtil.isNotFastClick()) {
                    return;
                }
                if(!YunKan.isLogin()){
                    ViewUtility.NavigateActivity(this, LoginActivity.class);
                    return;
                }
                startUploadService();
            }
                break;
            case R.id.menu_function: {
                TopFunctionDialog dialog = new TopFunctionDialog(HoleListActivity.this, R.layout.dialog_top_function);
                dialog.setOnItemClickListener(topOnClickListener).show();
            }
            break;
        }
    }

    @Override
    public void myLocation(BDLocation bdLocation) {
        // Stored under the "location" key as "longitude,latitude", e.g. "116.4,39.9". Each new fix
        // overwrites the previous one.
        SPUtil.put(this,"location",bdLocation.getLongitude()+","+bdLocation.getLatitude());
    }

    /**
     * Each choice opens another hole screen with the current project in the bundle under
     * "project". Any other ID does nothing.
     */
    View.OnClickListener topOnClickListener=new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            Bundle bundle=new Bundle();
            bundle.putSerializable("project",project);
            switch (v.getId()){
                case R.id.btn_layer: {
                    ViewUtility.NavigateActivity(HoleListActivity.this, HoleListContrastActivity.class,bundle);
                }
                break;
                case R.id.btn_map:{
                    ViewUtility.NavigateActivity(HoleListActivity.this, HoleListMapActivity.class,bundle);
                }
                break;
                case R.id.btn_merge:{
                    ViewUtility.NavigateActivity(HoleListActivity.this, HoleMergeActivity.class,bundle);
                }
                break;
            }
        }
    };

    /**
     * Mirrors the button handler for the same IDs. When the upload is refused, it returns false
     * instead of passing the item on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == R.id.menu_upload) {
            if(!NoFastClickUtil.isNotFastClick()) {
                return false;
            }
            if(!YunKan.isLogin()){
                ViewUtility.NavigateActivity(this, LoginActivity.class);
                return false;
            }
            startUploadService();
        }
        if(id == R.id.menu_function) {
            TopFunctionDialog dialog = new TopFunctionDialog(HoleListActivity.this, R.layout.dialog_top_function);
            dialog.setOnItemClickListener(topOnClickListener).show();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Nothing starts when the project has no unsent items. Otherwise it resets progress and the
     * failure buffer, shows a dialog sized to count, starts the upload and registers for
     * "upload.data" broadcasts. Any exception here is only logged.
     */
    private void startUploadService() {
        count= project.getNotUploadCount(this);
        if(count==0){
            ToastUtil.showShort(R.string.no_upload_data);
            return;
        }
        progress=0;
        stringBuilder.delete(0,stringBuilder.length());
        try {
            dialog = new MaterialDialog.Builder(this).progress(false, count, true)
                    .cancelable(false).positiveText(R.string.cancel).onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // Cancelling closes the dialog and stops listening; nothing here stops
                            // the upload itself.
                            dialog.dismiss();
                            LogUtil.e("close dialog");
                            unregisterReceiver(uploadBroadcastReceiver);
                        }
                    }).show();
            new UploadService(this).uploadProject(project);
            registerReceiver(uploadBroadcastReceiver,new IntentFilter("upload.data"));
        }catch (Exception e){
            LogUtil.w(e);
        }
    }

    /**
     * progress counts broadcasts received for the current upload. stringBuilder collects the text
     * of failed items for the final summary.
     */
    int progress=0;
    StringBuilder stringBuilder=new StringBuilder();

    /**
     * Every broadcast counts as one finished item, failed or not. Only those whose "send" extra
     * equals "上传失败" add their "text" to the summary. With count 3 and results fail, ok, fail,
     * progress reaches 3 on the third broadcast and the summary holds two texts.
     */
    BroadcastReceiver uploadBroadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.e("uploadreceiver");
            String send=intent.getStringExtra("send");
            String text=intent.getStringExtra("text");
            if(send.equals("上传失败")) stringBuilder.append(text);
            progress++;
            if(dialog!=null&&dialog.isShowing()){
                dialog.setProgress(progress);
                dialog.setContent(text);
            }
            // The end is reached only when exactly count broadcasts have arrived, and the receiver
            // unregisters itself then. The summary dialog is shown only when neither the HeNan nor
            // the supervision follow-up runs.
            if(progress==count) {
                context.unregisterReceiver(this);
                LogUtil.e("unregisterReceiver");
                if(dialog!=null&&dialog.isShowing()) dialog.dismiss();
                if(project!=null && project.isHeNan()){  //河南上传数据
                    uploadHLRegulatory();
                }else if(project!=null && project.isUploadSupervision()){  //上传监管数据
                    regulatoryProjectUpload();
                }else {
                    DialogUtil.showMessage(HoleListActivity.this,R.string.upload_completed,stringBuilder.toString());
                }
                stringBuilder.delete(0,stringBuilder.length());
                // A type-2 event with no hole is posted after every finished upload, whichever
                // branch ran.
                HoleInfoEvent holeInfoEvent=new HoleInfoEvent(null);
                holeInfoEvent.type=2;
                EventBus.getDefault().post(holeInfoEvent);
            }
        }
    };

    private void uploadHLRegulatory() {
        OkUtil.getInstance().hLRegulatoryProjectUpload(this,project.getProjectID());
    }
    public void regulatoryProjectUpload(){
        // The reply is handed to uploadHoleList, which treats it as JSON null or a JSON array of
        // holes.
        OkUtil.getInstance().UploadSupervisionTask(project,this, new OkUtil.OnSuccessElementListener() {
            @Override
            public void onSuccess(JsonElement data) {
                uploadHoleList(data);
            }
        });
    }
    /**
     * JSON null or an empty array leaves nothing to do. Otherwise one dialog sized to the array
     * covers all holes, and each hole is posted by its own uploadHole call. The loop does not
     * wait, so answers can arrive in any order.
     */
    private void uploadHoleList(JsonElement data) {
        countSup=0;
        if(data.isJsonNull()) return;
        JsonArray jsonArray= (JsonArray) data;
        countSup=jsonArray.size();
        if(countSup==0){
            return;
        }
        progressSup=0;
        builder.setLength(0);
        dialogSup=new MaterialDialog.Builder(HoleListActivity.this).progress(false, countSup, true)
                .cancelable(false).positiveText("取消").onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        LogUtil.e("close dialog");
                    }
                }).show();
        for(JsonElement jsonElement:jsonArray){
            uploadHole(jsonElement);
        }
    }

    /**
     * progressSup counts answered hole posts, and builder gathers the failure lines shown at the
     * end.
     */
    int progressSup=0;
    StringBuilder builder=new StringBuilder();
    //上传孔
    public void uploadHole(final JsonElement hole_json){
        // The whole hole object is the request body. Its "documentIDs" array, or "[]" when that
        // value is JSON null, is kept for the later image update.
        JsonObject jsonObject=hole_json.getAsJsonObject();
        final String content=jsonObject.toString();
        final String imgJson;
        if(!jsonObject.get("documentIDs").isJsonNull()){
            JsonArray imgArray= (JsonArray) jsonObject.get("documentIDs");
            imgJson=imgArray.toString();
        }else {
            imgJson="[]";
        }
        // Parsed only to build readable failure lines from the hole code and its records.
        final RegulatoryHole regulatoryHole = GsonHolder.fromJson(hole_json, RegulatoryHole.class);
        // The regulator's address is a setting (key "uploadHole", as Urls.uploadHole), this one the default.
        OkUtil.getInstance().postJson(YunKan.getStoredAddress("uploadHole", "http://203.0.113.10:7000/bjfw/geotdp/hole/uploadHole"),content,this, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e("uploadHole====>"+s);
                BeiJingResultModel result = GsonHolder.fromJsonResultBeiJing(s,String.class);
                String status="";
                // On success the image-state update follows. On failure, one line is added per
                // record of type "描述员" or "机长", with hole code, user name, test type, type and the
                // server message. With no records, only the server message is added.
                if(result.isStatus()){
                    status="上传成功";
                    //再上传图片
                    UpdateRegulatoryRecordDocumentState(imgJson);
                }else {
                    status="上传失败";
                    List<RegulatoryRecord> list=regulatoryHole.getRecordListStr();
                    if(list!=null && !list.isEmpty()){
                        for(RegulatoryRecord bean:list){
                            LogUtil.e(GsonHolder.toJson(bean));
                            if(bean.getType().equalsIgnoreCase("描述员") || bean.getType().equalsIgnoreCase("机长")){
                                builder.append(String.format("经比对三员库，钻孔：%s，人员：%s，证书编号：%s，%s身份信息有误，"
                                        , regulatoryHole.getCode(),bean.getUserName()
                                        , bean.getTestType(), bean.getType())).append(result.getMessage()).append(";").append("\n");
                            }
                        }
                    }else {
                        builder.append(result.getMessage()).append(";").append("\n");
                    }
                }
                ToastUtil.showShort(result.getMessage());
                // Success and failure both advance the counter, so the final dialog appears once
                // every hole has answered.
                progressSup++;
                if(dialogSup!=null&&dialogSup.isShowing()){
                    dialogSup.setProgress(progressSup);
                    dialogSup.setContent(status);
                }
                if(progressSup==countSup) {
                    LogUtil.e("unregisterReceiver--->>>"+"注销广播");
                    if(dialogSup!=null&&dialogSup.isShowing()) dialogSup.dismiss();
                    DialogUtil.showMessage(HoleListActivity.this,builder.toString());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
                progressSup++;
                if(dialogSup!=null&&dialogSup.isShowing()){
                    dialogSup.setProgress(progressSup);
                    dialogSup.setContent("上传失败");
                }
                if(progressSup==countSup) {
                    if(dialogSup!=null&&dialogSup.isShowing()) dialogSup.dismiss();
                    DialogUtil.showMessage(HoleListActivity.this,builder.toString());
                }
            }
        });
    }

    /**
     * The "[]" check skips the request when the hole had no documents. The reply is only logged.
     */
    public void UpdateRegulatoryRecordDocumentState(String imgJson){
        if(imgJson.equals("[]")) return;
        LogUtil.e("imgs===================>"+imgJson);
        OkUtil.getInstance().postJson(Urls.UpdateRegulatoryRecordDocumentState,imgJson,this, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e("uploadimgs===================>"+s);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Location updates run only between onStart and onStop.
        bdLocationUtil.requestLocation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        bdLocationUtil.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels OkGo requests tagged with this activity, then removes the receiver if an upload
        // left it registered. Android throws IllegalArgumentException for a receiver that is not
        // registered, and that is ignored here.
        OkGo.getInstance().cancelTag(this);
        try {
            unregisterReceiver(uploadBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            // not registered
        }
    }

    /**
     * Sends the same text to both pages; an empty string clears their filter.
     */
    private void setSelectedSearchll(String searchll){
        if(holeListFragment!=null) holeListFragment.setShowsearchLL(searchll);
        if(holeAllListFragment!=null) holeAllListFragment.setShowsearchLL(searchll);
    }
    /**
     * Delivered on the main thread because it changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoUploadEvent(AutoUploadEvent autoUploadEvent) {
        setAutoUploadCount();
    }
    /**
     * While auto-upload work is pending, the upload button is hidden and the spinner rotates in
     * its place. At zero or below, the button returns and the spinner stops.
     */
    private void setAutoUploadCount(){
        if(YunKan.getAutoUploadCount()<=0){
            menuUpload.setVisibility(View.VISIBLE);
            clearAnimation();
        }else {
            menuUpload.setVisibility(View.INVISIBLE);
            loadAnimation();
        }
    }
    private void loadAnimation() {
        mIvRotate.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_circle_rotate);
        // A linear interpolator keeps the rotation at a constant speed instead of easing in and
        // out.
        animation.setInterpolator(new LinearInterpolator());
        mIvRotate.startAnimation(animation);
    }
    private void clearAnimation() {
        //不停止Animation的话，view.setVisibility(View.GONE)是不会生效的
        mIvRotate.clearAnimation();
        mIvRotate.setVisibility(View.INVISIBLE);
    }
}
