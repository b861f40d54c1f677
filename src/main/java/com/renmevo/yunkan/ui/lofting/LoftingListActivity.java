/*
 * Shows a project's lofting records in two swipeable tabs, keeps the device location saved, and
 * runs a manual upload with a progress dialog. onCreate reads the project from the launching
 * intent and saves its ID as the main project. It then reloads the project from ProjectDao by that
 * ID before building the tabs, so both fragments get the stored copy. Search text reaches both
 * fragments through setSelectedSearchll. An upload run starts the upload service and registers a
 * receiver that counts each "upload.data" broadcast against the pending count. AutoUploadEvent
 * posts swap the upload button for a spinning icon while automatic uploads are pending.
 */
package com.renmevo.yunkan.ui.lofting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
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
import com.renmevo.yunkan.db.ProjectDao;
import com.renmevo.yunkan.event.AutoUploadEvent;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.ui.BaseActivity;
import com.renmevo.yunkan.ui.UploadService;
import com.renmevo.yunkan.ui.user.LoginActivity;
import com.renmevo.yunkan.util.BdLocationUtil;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.NoFastClickUtil;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.UserUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.google.android.material.tabs.TabLayout;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 放线集合
 */
public class LoftingListActivity extends BaseActivity implements BdLocationUtil.MyLocationListener {


    /**
     * Intent extra key; the launching intent must carry extras with a Serializable Project under
     * it, since onCreate reads it without any checks.
     */
    public static final String EDIT_PROJECT = "project";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.shadowView)
    View shadowView;
    @BindView(R.id.search_edt)
    EditText searchEdt;
    @BindView(R.id.search_btn)
    Button searchBtn;
    @BindView(R.id.menu_upload)
    ImageButton menuUpload;

    BdLocationUtil bdLocationUtil;
    private Project project;
    private TabLayout mTb;
    private ViewPager mVp;
    private List<Fragment> mFragmentList;
    private List<String> mTitleList;
    private LoftingListFragment listFragment;
    private LoftingAllListFragment allListFragment;

    @BindView(R.id.iv_rotate)
    ImageView mIvRotate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lofting_list);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so onAutoUploadEvent receives posts for
        // the activity's whole lifetime.
        EventBus.getDefault().register(this);
        project = (Project) getIntent().getExtras().getSerializable(EDIT_PROJECT);
        toolbar.setTitle(project.getNameing());
        toolbar.setSubtitle("放样列表");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The ID is saved, read back, and used to replace the project with the ProjectDao copy, so
        // the fragments and the pending-upload count work on the stored record rather than the
        // intent's serialized one.
        UserUtil.saveMainProejctID(this, project.getProjectID());
        String projectID = UserUtil.getMainProjectID(this);
        project = new ProjectDao(LoftingListActivity.this).get(projectID);
        //同步放样
        YunKan.setSynchCreateFootage(project.isSynchCreateFootage());
        initView();
        initTitile();
        initFragment();
        // The fragment and title lists must exist before the adapter is set, and their indexes
        // pair up: index 0 is listFragment with the first title, index 1 is allListFragment with
        // the second.
        mVp.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), mFragmentList, mTitleList));
        // setupWithViewPager clears the tabs and rebuilds them from the adapter's page titles,
        // replacing the two tabs added in initTitile.
        mTb.setupWithViewPager(mVp);

        // Must be created before initLocation here and before onStart, which both call into it.
        bdLocationUtil = new BdLocationUtil();
        // When Common.isOPen returns false, a GPS dialog is shown; the location request below runs
        // either way.
        if (!Common.isOPen(this)) {
            DialogUtil.showGpsDialog(this);
        }
        initLocation();
    }

    protected void initLocation() {
        // Passes this activity as the listener, so results arrive in myLocation.
        bdLocationUtil.requestLocation(this);
    }

    private void initTitile() {
        mTitleList = new ArrayList<>();
        mTitleList.add("我的");
        mTitleList.add("全部");
        mTb.setTabMode(TabLayout.MODE_FIXED);
        mTb.addTab(mTb.newTab().setText(mTitleList.get(0)));
        mTb.addTab(mTb.newTab().setText(mTitleList.get(1)));
    }

    private void initFragment() {
        mFragmentList = new ArrayList<>();
        // Both fragments are kept in fields so search filters can reach them later.
        listFragment = LoftingListFragment.newInstance(project);
        mFragmentList.add(listFragment);
        allListFragment = LoftingAllListFragment.newInstance(project);
        mFragmentList.add(allListFragment);
    }

    private void initView() {
        mTb = (TabLayout) findViewById(R.id.mTb);
        mVp = (ViewPager) findViewById(R.id.mVp);
    }

    @OnClick(R.id.menu_upload)
    public void onClick(View vv) {
        switch (vv.getId()) {
            case R.id.menu_upload:  //上传
                // Continues only when isNotFastClick() returns true; any other result drops the
                // click.
                if (!NoFastClickUtil.isNotFastClick()) {
                    return;
                }
                //判断有无登录
                if (!YunKan.isLogin()) {
                    ViewUtility.NavigateActivity(LoftingListActivity.this, LoginActivity.class);
                    return;
                }
                // The upload starts only from the dialog's confirm listener.
                DialogUtil.showSubmit(LoftingListActivity.this, "是否要上传数据？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startUploadService();
                    }
                });
                break;
        }
    }

    @OnTextChanged(value = R.id.search_edt, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable s) {
        // The search button shows only while there is text, and clearing the field also resets the
        // filter in both fragments.
        searchBtn.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        if (s.length() == 0) {
            //隐藏查询行
            setSelectedSearchll("");

        }
    }

    /**
     * Hides the keyboard and sends the current text as the filter to both tabs.
     */
    @OnClick(R.id.search_btn)
    public void onClick() {
        //隐藏键盘
        Common.hintKeyboard(this);

        //显示查询行
        setSelectedSearchll(searchEdt.getText().toString());
    }

    @Override
    public void myLocation(BDLocation bdLocation) {
        // Stored as "longitude,latitude" under the "location" key and overwritten on each result.
        SPUtil.put(LoftingListActivity.this, "location", bdLocation.getLongitude() + "," + bdLocation.getLatitude());
    }

    //上传广播
    int progress = 0;
    /**
     * count is the pending number fixed when a run starts, progress rises by one per broadcast,
     * and stringBuilder collects the text of failed items for the closing summary.
     */
    int count;
    MaterialDialog dialog;
    StringBuilder stringBuilder = new StringBuilder();
    BroadcastReceiver uploadBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.e("uploadreceiver------->广播接收");
            String send = intent.getStringExtra("send");
            String text = intent.getStringExtra("text");
            // Only items reported as failed add their text to the summary; others just advance the
            // counter.
            if (send.equals("上传失败")) {
                stringBuilder.append(text);
            }
            // Every broadcast counts toward completion, whether it reports success or failure.
            progress++;
            if (dialog != null && dialog.isShowing()) {
                dialog.setProgress(progress);
                dialog.setContent(text + " - " + send);
            }

            // Equality test: with count 3, the third broadcast ends the run, and the receiver
            // unregisters itself here.
            if (progress == count) {
                context.unregisterReceiver(uploadBroadcastReceiver);
                LogUtil.e("unregisterReceiver------>注销广播");

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                DialogUtil.showMessage(LoftingListActivity.this, "上传完成", stringBuilder.toString());
                // Emptied after display so the next run starts with no failures listed.
                stringBuilder.delete(0, stringBuilder.length());
            }
        }
    };

    private void startUploadService() {
        //检查待上传数量
        count = project.getNotUploadCount(LoftingListActivity.this);
        if (count == 0) {
            ToastUtil.showShort("无上传数据");
            return;
        }
        // Reset for each run; a leftover value from a previous run would keep the progress ==
        // count check from matching.
        progress = 0;
        try {
            // A determinate, non-cancelable bar from 0 to count that shows current/max; its only
            // button dismisses the dialog and unregisters the receiver, so the completion summary
            // is never shown for a cancelled run.
            dialog = new MaterialDialog.Builder(LoftingListActivity.this)
                    .progress(false, count, true)
                    .cancelable(false)
                    .positiveText("取消")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            LogUtil.e("close dialog");
                            unregisterReceiver(uploadBroadcastReceiver);
                            stringBuilder.delete(0, stringBuilder.length());
                        }
                    })
                    .show();
            // The upload call and the registration both sit inside the try, so an exception from
            // either is only printed.
            new UploadService(LoftingListActivity.this).uploadProject(project);
            registerReceiver(uploadBroadcastReceiver, new IntentFilter("upload.data"));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Location is requested on each start and stopped in onStop, so updates run only between
        // those two callbacks.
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
        // Cancels pending OkGo requests tagged with this activity.
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
        try {
            // A finished or cancelled run has already unregistered the receiver, which also ends
            // in the catch.
            unregisterReceiver(uploadBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            // Not registered when no upload run is in progress.
        }
    }

    //显示或隐藏查询行
    private void setSelectedSearchll(String filter) {
        // Each fragment that is present gets the same filter string.
        if (listFragment != null) {
            listFragment.setShowsearchLL(filter);
        }
        if (allListFragment != null) {
            allListFragment.setShowsearchLL(filter);
        }
    }

    /**
     * Delivered on the main thread, so setAutoUploadCount can change views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoUploadEvent(AutoUploadEvent event) {
        setAutoUploadCount();
    }

    /**
     * 获取自动上传数量
     */
    private void setAutoUploadCount() {
        // This local count shadows the upload field; zero or less shows the button and stops the
        // spinner, otherwise the spinner replaces the button.
        int count = YunKan.getAutoUploadCount();
        if (count <= 0) {
            menuUpload.setVisibility(View.VISIBLE);
            clearAnimation();
        } else {
            menuUpload.setVisibility(View.INVISIBLE);
            loadAnimation();
        }
    }

    private void loadAnimation() {
        mIvRotate.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_circle_rotate);
        // A linear interpolator keeps the rotation speed constant, with no easing where each turn
        // starts again.
        anim.setInterpolator(new LinearInterpolator());
        mIvRotate.startAnimation(anim);
    }

    private void clearAnimation() {
        mIvRotate.clearAnimation();
        mIvRotate.setVisibility(View.INVISIBLE);
    }
}
