/*
 * Shows the record list for one borehole. onCreate reads the hole, the project and the edit flag
 * from the intent extras, loads the saved record menu and the project's template, and hosts a
 * title fragment and a list fragment that both get the same arguments. A toolbar menu opens a
 * dialog whose buttons lead to screens about the hole. startUploadService starts an upload through
 * UploadService and counts "upload.data" broadcasts against a pending total shown in a progress
 * dialog. When that total is reached it refreshes the fragments and may go on to a regulatory
 * upload, which posts each returned hole and counts its callbacks in a second dialog.
 */
package com.renmevo.yunkan.ui.record;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.db.ImageInfoDao;
import com.renmevo.yunkan.db.ProjectDao;
import com.renmevo.yunkan.db.TemplateDao;
import com.renmevo.yunkan.db.VideoInfoDao;
import com.renmevo.yunkan.model.GeotechnicalDescriptionTemplate;
import com.renmevo.yunkan.model.ImageInfo;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.RecordMenu;
import com.renmevo.yunkan.model.VideoInfo;
import com.renmevo.yunkan.model.beijing.BeiJingResultModel;
import com.renmevo.yunkan.model.beijing.RegulatoryHole;
import com.renmevo.yunkan.model.beijing.RegulatoryRecord;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.popup.TopFunctionDialog;
import com.renmevo.yunkan.ui.BaseActivity;
import com.renmevo.yunkan.ui.UploadService;
import com.renmevo.yunkan.ui.hole.CorePhotoSplicingActivity;
import com.renmevo.yunkan.ui.hole.HoleInfoActivity;
import com.renmevo.yunkan.ui.hole.RecordBarActivity;
import com.renmevo.yunkan.ui.hole.RecordCountActivity;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.record.fragment.RecordListFragment;
import com.renmevo.yunkan.ui.record.fragment.RecordListTitleFragment;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class RecordListActivity extends BaseActivity {
    /**
     * Record type labels; other screens use them as bar titles, as RemarkRecordActivity does with
     * RECORD_TYPE_WFSG.
     */
    public static final String RECORD_TYPE_ZK = "终孔记录";
    public static final String RECORD_TYPE_KK = "开孔记录";
    public static final String RECORD_TYPE_XC = "现场拍照";

    public static final String RECORD_TYPE_FK = "封孔记录";
    public static final String RECORD_TYPE_YT = "岩土记录";
    public static final String RECORD_TYPE_TSY = "土试样记录";
    public static final String RECORD_TYPE_HC = "回尺记录";
    public static final String RECORD_TYPE_BG = "标贯记录";
    public static final String RECORD_TYPE_DT = "动探记录";
    public static final String RECORD_TYPE_SW = "水位记录";
    public static final String RECORD_TYPE_QT = "取土记录";
    public static final String RECORD_TYPE_ZX = "整孔岩芯";
    public static final String RECORD_TYPE_QY = "取样记录";
    public static final String RECORD_TYPE_YX = "岩芯拍照";
    public static final String RECORD_TYPE_FY = "放样记录";
    public static final String RECORD_TYPE_WYBZ = "外业班组";
    public static final String RECORD_TYPE_YS = "原始记录";
    public static final String RECORD_TYPE_QS = "取水记录";

    public static final String RECORD_TYPE_FC = "分层记录";
    public static final String RECORD_TYPE_HT = "提杆测量";
    public static final String RECORD_TYPE_YXMB = "模版记录";
    public static final String RECORD_TYPE_WFSG = "无法施工";
    public static final String RECORD_TYPE_WFCL = "无法测量";
    public static final String RECORD_TYPE_BZ = "备注记录";


    /**
     * Edit flag taken from the intent and passed unchanged to both fragments.
     */
    public boolean isEdit;

    private RecordListFragment recordListFragment;
    private RecordListTitleFragment recordListTitleFragment;
    protected Project project;
    protected RecordMenu recordMenu;
    private HoleInfo holeInfo;
    GeotechnicalDescriptionTemplate template;
    Toolbar toolbar;
    /**
     * Public depth bounds that start at zero; nothing in this class writes them.
     */
    public double minStartDepth = 0;
    public double maxEndDepth = 0;
    /**
     * Click handler for the top function dialog. The info button opens the info screen with the
     * project, the hole ID and a false flag; every other button gets the hole under the "hole"
     * key.
     */
    View.OnClickListener topOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("hole", holeInfo);
            switch (v.getId()) {
                case R.id.btn_info:
                    HoleInfoActivity.actionStart(RecordListActivity.this, project, holeInfo.getHoleID(), false);
                    break;
                case R.id.btn_bar:
                    ViewUtility.NavigateActivity(RecordListActivity.this, RecordBarActivity.class, bundle);
                    break;
                case R.id.btn_statistics:
                    ViewUtility.NavigateActivity(RecordListActivity.this, RecordCountActivity.class, bundle);
                    break;
                case R.id.btn_qr:
                    ViewUtility.NavigateActivity(RecordListActivity.this, SamplingRecordListActivity.class, bundle);
                    break;

                case R.id.btn_yx:
                    ViewUtility.NavigateActivity(RecordListActivity.this, CorePhotoSplicingActivity.class, bundle);
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_list);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        // The extras must hold "hole" and "project" as actionStart puts them; holeInfo is used at
        // once for the toolbar title.
        holeInfo = (HoleInfo) bundle.getSerializable("hole");
        LogUtil.e(GsonHolder.toJson(holeInfo));
        project = (Project) bundle.getSerializable("project");
        isEdit = bundle.getBoolean("isEdit");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(holeInfo.getHoleNo());
        toolbar.setSubtitle(R.string.record_list);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The record menu is stored as JSON in preferences; an empty or absent value falls back to
        // a default RecordMenu.
        String menuJson = (String) SPUtil.get(this, "recordMenu", "");
        if (TextUtils.isEmpty(menuJson)) {
            recordMenu = new RecordMenu();
        } else {
            recordMenu = GsonHolder.fromJson(menuJson, RecordMenu.class);
        }
        // The template is looked up by the project's ID and handed to both fragments, so it has to
        // be loaded before they are created.
        template = (new TemplateDao(this)).getByProjectID(project.getProjectID());
        // The title fragment goes in first, then the list fragment; each replaces the content of
        // its own container.
        setRecordListTitleFragment();
        setRecordListFragment();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_function, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int resource;
        if (item.getItemId() == R.id.menu_function) {
            // Supervision mode picks a different dialog layout; both layouts send their clicks to
            // topOnClickListener, which switches on the button IDs.
            if (YunKan.isSupervision()) {
                resource = R.layout.dialog_record_nn_top_function;
            } else {
                resource = R.layout.dialog_record_top_function;
            }
            (new TopFunctionDialog(this, resource)).setOnItemClickListener(topOnClickListener).show();
        }
        // The item is not consumed here; for every item the superclass result is returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the extras under the same keys onCreate reads, so the screen gets everything it needs
     * when started through here.
     */
    public static void actionStart(Activity activity, Project project, HoleInfo holeInfo, boolean isEdit) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("hole", holeInfo);
        bundle.putSerializable("project", project);
        bundle.putBoolean("isEdit", isEdit);
        ViewUtility.NavigateActivity(activity, RecordListActivity.class, bundle);
    }

    /**
     * Each call makes a new fragment and replaces whatever is in listLayout under the
     * "recordListFragment" tag; any exception is logged and swallowed.
     */
    private void setRecordListFragment() {
        try {
            FragmentManager fm = getSupportFragmentManager();
            Bundle bundle = new Bundle();
            bundle.putSerializable("hole", holeInfo);
            bundle.putSerializable("project", project);
            bundle.putSerializable("template", template);
            bundle.putBoolean("isEdit", isEdit);
            recordListFragment = new RecordListFragment();
            recordListFragment.setArguments(bundle);
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.listLayout, recordListFragment, "recordListFragment");
            ft.commit();
        } catch (Exception e) {
            LogUtil.w(e);
        }
    }

    /**
     * Same as setRecordListFragment, but for titleLayout and the "recordListTitleFragment" tag.
     */
    private void setRecordListTitleFragment() {
        try {
            FragmentManager fm = getSupportFragmentManager();
            Bundle bundle = new Bundle();
            bundle.putSerializable("hole", holeInfo);
            bundle.putSerializable("project", project);
            bundle.putSerializable("template", template);
            bundle.putBoolean("isEdit", isEdit);
            recordListTitleFragment = new RecordListTitleFragment();
            recordListTitleFragment.setArguments(bundle);
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.titleLayout, recordListTitleFragment, "recordListTitleFragment");
            ft.commit();
        } catch (Exception e) {
            LogUtil.w(e);
        }
    }

    /**
     * Creates the title fragment when there is none, otherwise asks the existing one to reload its
     * list.
     */
    public void onRefreshTitleFragment() {
        if (recordListTitleFragment == null) {
            setRecordListTitleFragment();
        } else {
            recordListTitleFragment.onRefreshList();
        }
    }

    /**
     * Shows the sum of the two public counters and the hole's count of files not yet uploaded; for
     * example 3 from the list, 2 from the title and 4 files give 9. Nothing happens before the
     * list fragment exists.
     */
    public void refreshUploadedCount() {
        if (recordListFragment != null) {
            int n = 0;
            if (holeInfo != null) {
                n = holeInfo.getNotUploadFileCount(this);
            }
            recordListFragment.setUploadedCount(uploaded_count_list + uploaded_count_title + n);
        }
    }

    /**
     * Counters read by refreshUploadedCount; this class never writes them.
     */
    public int uploaded_count_list;
    public int uploaded_count_title;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels OkGo requests tagged with this activity, so their callbacks no longer run
        // against a destroyed screen.
        OkGo.getInstance().cancelTag(this);
        try {
            // The receiver may already be unregistered after the last broadcast or a cancel;
            // Android then throws IllegalArgumentException, which is ignored.
            unregisterReceiver(uploadBroadcastReceiver);
        } catch (IllegalArgumentException ignored) {
        }
    }

    /**
     * Upload state shared by startUploadService and the receiver: count is the number of
     * broadcasts expected, progress the number received, and stringBuilder holds the distinct
     * failure texts.
     */
    MaterialDialog dialog;
    int count;
    int progress = 0;
    StringBuilder stringBuilder = new StringBuilder();
    BroadcastReceiver uploadBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.e("uploadreceiver");
            String send = intent.getStringExtra("send");
            String text = intent.getStringExtra("text");
            // Only a broadcast whose send extra equals the fixed failure label adds its text, and
            // a text already present is not appended again.
            if (send.equals("上传失败") && stringBuilder.indexOf(text) < 0) {
                stringBuilder.append(text);
            }
            progress++;
            if (dialog != null && dialog.isShowing()) {
                dialog.setProgress(progress);
                dialog.setContent(text);
            }
            // Because this is an equality check, the completion step runs once; the receiver
            // unregisters itself here, so later broadcasts are not counted.
            if (progress == count) {
                context.unregisterReceiver(this);
                LogUtil.e("unregisterReceiver");
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (recordListFragment != null) {
                    recordListFragment.onRefreshList();
                    onRefreshTitleFragment();
                }
                // After a local upload, HeNan projects go on to the HL regulatory upload and
                // projects with supervision upload go to regulatoryProjectUpload. Only otherwise
                // is a summary shown, titled with the failure label when any failure text was
                // collected, else with the last send value.
                if(project.isHeNan()){
                    uploadHLRegulatory();
                }else{
                    if (project.isUploadSupervision()) {
                        regulatoryProjectUpload();
                    } else {
                        DialogUtil.showMessage(RecordListActivity.this, stringBuilder.length() > 0 ? "上传失败" : send, stringBuilder.toString());
                    }
                }
                // Cleared so that the next upload starts with no failures.
                stringBuilder.delete(0, stringBuilder.length());
            }
        }
    };



    /**
     * Counts what is pending, opens a progress dialog sized to that count, registers the receiver,
     * then starts the upload.
     */
    public void startUploadService() {
        ImageInfoDao imageDao = new ImageInfoDao(this);
        VideoInfoDao videoDao = new VideoInfoDao(this);
        List<ImageInfo> imageInfoList = imageDao.getNotUploadListByHoleID(holeInfo.getHoleID());
        List<VideoInfo> videoInfoList = videoDao.getNotUploadListByHoleID(holeInfo.getHoleID());
        // fileCount covers only images and videos, while count is the hole's total number of
        // pending items.
        int fileCount = imageInfoList.size() + videoInfoList.size();
        count = holeInfo.getNotUploadCount(this);
        ProjectDao projectDao = new ProjectDao(this);
        // A local project loaded by the hole's project ID, separate from the project field; a
        // project that is not uploaded adds one to the expected broadcasts.
        Project project = projectDao.get(holeInfo.getProjectID());
        if (project != null) {
            if (!project.isUpload()) {
                count++;
            }
        }
        // When nothing is pending, HeNan projects still run the HL regulatory upload and all other
        // projects get a toast.
        if (count == 0) {
            if(project!=null&&project.isHeNan()){
                uploadHLRegulatory();
            }else {
                ToastUtil.showShort(R.string.no_upload_data);
            }
            return;
        }
        // progress is reset before the dialog opens, so a tally from an earlier run cannot end
        // this one early.
        progress = 0;
        dialog = new MaterialDialog.Builder(this)
                .progress(false, count, true)
                .cancelable(false)
                .positiveText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        LogUtil.e("close dialog");
                        try {
                            unregisterReceiver(uploadBroadcastReceiver);
                        } catch (Exception ex) {
                            LogUtil.w(ex);
                        }
                        stringBuilder.setLength(0);
                    }
                }).show();
        // Registered before either upload call is made.
        registerReceiver(uploadBroadcastReceiver, new IntentFilter("upload.data"));
        // records besides files still pending: upload hole info with records, otherwise only the files
        if (count - fileCount > 0) {
            UploadService service = new UploadService(this);
            service.uploadHoleInfoAndRecord(holeInfo, null);
        } else {
            UploadService service = new UploadService(this);
            service.uploadHoleInfoFile(holeInfo);
        }
    }

    /**
     * Uses the project field from the intent, not the project loaded in startUploadService.
     */
    private void uploadHLRegulatory() {
        OkUtil.getInstance().hLRegulatoryProjectUpload(this,project.getProjectID());
    }

    /**
     * Checks the flag again because the method is public; the task upload's result goes to
     * uploadHoleList.
     */
    public void regulatoryProjectUpload() {
        if (!project.isUploadSupervision()) {
            return;
        }
        OkUtil.getInstance().UploadSupervisionTask(project, this, new OkUtil.OnSuccessElementListener() {
            @Override
            public void onSuccess(JsonElement result) {
                uploadHoleList(result);
            }
        });
    }

    /**
     * Second progress state, for the regulatory hole upload: countSup holes are expected and
     * progressSup counts the callbacks seen so far.
     */
    int countSup;
    int progressSup = 0;
    MaterialDialog dialogSup;

    /**
     * A JSON null result or an empty array ends here with no dialog. Otherwise the result is taken
     * as an array, builder is emptied so messages from an earlier run do not appear, and every
     * element is posted.
     */
    private void uploadHoleList(JsonElement result) {
        countSup = 0;
        if (result.isJsonNull()) {
            return;
        }
        JsonArray jsonArray = (JsonArray) result;
        countSup = jsonArray.size();
        if (countSup == 0) {
            return;
        }
        progressSup = 0;
        builder.setLength(0);
        dialogSup = new MaterialDialog.Builder(this)
                .progress(false, countSup, true)
                .cancelable(false)
                .positiveText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        LogUtil.e("close dialog");
                    }
                }).show();
        // Requests are sent in a loop without waiting for each other, so callbacks may come back
        // in any order; completion is found by counting them.
        for (JsonElement jsonElement : jsonArray) {
            uploadHole(jsonElement);
        }
    }

    /**
     * Collects failure lines from all uploadHole callbacks for the final message.
     */
    StringBuilder builder = new StringBuilder();

    /**
     * Posts the whole hole object as JSON and keeps its document IDs for a follow-up call on
     * success.
     */
    public void uploadHole(JsonElement jsonElement) {
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        String json = jsonObject.toString();
        String imgs = "[]";
        // When documentIDs is JSON null, imgs stays "[]", which
        // UpdateRegulatoryRecordDocumentState treats as nothing to update.
        if (!jsonObject.get("documentIDs").isJsonNull()) {
            JsonArray documentIDs = (JsonArray) jsonObject.get("documentIDs");
            imgs = documentIDs.toString();
        }
        RegulatoryHole regulatoryHole = GsonHolder.fromJson(jsonElement, RegulatoryHole.class);
        String imgJson = imgs;
        // The endpoint is the stored address under "uploadHole", with a built-in default.
        OkUtil.getInstance().postJson(YunKan.getStoredAddress("uploadHole", "http://203.0.113.10:7000/bjfw/geotdp/hole/uploadHole"), json,
                this, new StringCallback() {
                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        LogUtil.e("uploadHole====>" + result);
                        BeiJingResultModel resultModel =
                                GsonHolder.fromJsonResultBeiJing(result, String.class);
                        String text = "上传成功";
                        // On failure, one line is added for each record whose type is one of two
                        // fixed role labels, giving the hole code, user name, test type and role,
                        // then the server message. With no records, only the server message is
                        // added.
                        if (resultModel.isStatus()) {
                            UpdateRegulatoryRecordDocumentState(imgJson);
                        } else {
                            List<RegulatoryRecord> recordList = regulatoryHole.getRecordListStr();
                            if (recordList == null || recordList.isEmpty()) {
                                builder.append(resultModel.getMessage()).append(";").append("\n");
                            } else {
                                for (RegulatoryRecord regulatoryRecord : recordList) {
                                    if (regulatoryRecord.getType().equalsIgnoreCase("描述员") ||
                                            regulatoryRecord.getType().equalsIgnoreCase("机长")) {
                                        String s = String.format("经比对三员库，钻孔：%s，人员：%s，证书编号：%s，%s" +
                                                "身份信息有误，", regulatoryHole.getCode(), regulatoryRecord.getUserName(),
                                                regulatoryRecord.getTestType(), regulatoryRecord.getType());
                                        builder.append(s).append(resultModel.getMessage()).append(";").append("\n");
                                    }
                                }
                            }
                            text = "上传失败";
                        }
                        ToastUtil.showShort(resultModel.getMessage());
                        // Each success callback moves the count on; when it equals countSup the
                        // dialog closes and all collected lines are shown.
                        progressSup++;
                        if (dialogSup != null && dialogSup.isShowing()) {
                            dialogSup.setProgress(progressSup);
                            dialogSup.setContent(text);
                        }
                        if (progressSup == countSup) {
                            LogUtil.e("unregisterReceiver--->>>注销广播");
                            if (dialogSup != null && dialogSup.isShowing()) {
                                dialogSup.dismiss();
                            }
                            DialogUtil.showMessage(RecordListActivity.this, builder.toString());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showNetworkFailure();
                        // Network errors also count toward completion, but they add no line to
                        // builder.
                        progressSup++;
                        if (dialogSup != null && dialogSup.isShowing()) {
                            dialogSup.setProgress(progressSup);
                            dialogSup.setContent("上传失败");
                        }
                        if (progressSup == countSup) {
                            if (dialogSup != null && dialogSup.isShowing()) {
                                dialogSup.dismiss();
                            }
                            DialogUtil.showMessage(RecordListActivity.this, builder.toString());
                        }
                    }
                });
    }


    // 更新图片上传状态
    public void UpdateRegulatoryRecordDocumentState(String imgs) {
        LogUtil.e("imgs===================>" + imgs);
        // "[]" is the value uploadHole passes when there are no document IDs; otherwise the IDs
        // are posted and the response is only logged.
        if (imgs.equals("[]")) {
            return;
        }
        OkUtil.getInstance().postJson(Urls.UpdateRegulatoryRecordDocumentState,
                imgs, this, new StringCallback() {
                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        LogUtil.e("uploadimgs===================>" + result);
                    }
                });
    }
}
