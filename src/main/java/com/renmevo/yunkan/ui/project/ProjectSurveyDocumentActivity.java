/*
 * Shows a project's survey documents as a browsable folder tree built from one flat list. On
 * start, the project's whole directory list is fetched into allList, and nextRoot shows the
 * entries that have no parent. Opening a folder appends it to the breadcrumb barList and lists its
 * children from allList. The first time each folder is opened, its documents are fetched and
 * appended to allList, so later visits find them locally. Tapping a file opens images and PDFs in
 * a viewer, or downloads other types to a per-document folder and opens them. The back key walks
 * up the breadcrumb and finishes the screen at the root.
 */
package com.renmevo.yunkan.ui.project;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.adapter.NavigatorBarAdapter;
import com.renmevo.yunkan.adapter.SurveyDocumentListAdapter;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.callback.OnItemClickLitener;
import com.renmevo.yunkan.common.Const;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.model.Directory;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.model.Specification;
import com.renmevo.yunkan.model.SurveyDirectory;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.permission.EasyPermissions;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.util.FileOpenUtils;
import com.renmevo.yunkan.util.FileUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 勘察文档
 */
public class ProjectSurveyDocumentActivity extends BackActivity implements OnItemClickLitener, NavigatorBarAdapter.OnNavItemClickListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.navigatorRv)
    RecyclerView navigatorRv;
    @BindView(R.id.emptyView)
    TextView emptyView;
    SurveyDocumentListAdapter listAdapter;
    NavigatorBarAdapter barAdapter;
    /**
     * Rows now on screen. Each navigation replaces this list with a fresh findChild result, and
     * buidFile appends fetched documents to it.
     */
    List<SurveyDirectory> currentList;//当前列表
    /**
     * Every folder from the server plus every document fetched so far. Each row carries a parent
     * ID, and findChild filters by it to build any level.
     */
    List<SurveyDirectory> allList;//所有目录
    /**
     * Breadcrumb from the first-level folder down to the open folder. When not at the root, its
     * last entry is currenDirectory.
     */
    List<SurveyDirectory> barList;//导航

    /**
     * Null means the root level is shown, which lastPage uses to decide whether back finishes the
     * activity.
     */
    SurveyDirectory currenDirectory;//当前的
    Project project;
    /**
     * IDs of folders whose documents were fetched successfully. Only the keys are checked; every
     * value put is true.
     */
    ArrayMap<String, Boolean> arrayMap = new ArrayMap<>(100);
    /** The file being downloaded; onDestroy deletes it if the download did not finish. */
    private String downloadingPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_survey_document);
        ButterKnife.bind(this);
        setBarTitle("勘察文档");

        // The launching intent must carry a Project under "project". Both requests send its ID.
        project = (Project) getIntent().getExtras().getSerializable("project");
        initView();

        // Runs after initView, because the success path calls nextRoot, which uses both adapters.
        GetProjectDocumentDirectoryModelListByProjectID();
    }

    private void initView() {
        allList = new ArrayList<>();
        currentList = new ArrayList<>();
        listAdapter = new SurveyDocumentListAdapter(currentList);
        listAdapter.setOnItemClickLitener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(listAdapter);

        barList = new ArrayList<>();
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        navigatorRv.setLayoutManager(llm);
        navigatorRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        barAdapter = new NavigatorBarAdapter(barList);
        barAdapter.setNavItemClickListener(this);
        navigatorRv.setAdapter(barAdapter);
    }

    /**
     * 加载数据
     */
    private void GetProjectDocumentDirectoryModelListByProjectID() {
        Map<String, Object> map = new HashMap<>();
        map.put("projectID", project.getProjectID());
        map.put("userID", YunKan.getUserId());
        String json = GsonHolder.toJson(map);
        OkUtil.getInstance().postJson(Urls.GetProjectDocumentDirectoryModelListByProjectID, json, this, new DialogCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e(s);
                ResultEntity<List<SurveyDirectory>> tResultEntity = GsonHolder.fromJsonResultEntityList(s, SurveyDirectory.class);
                if (tResultEntity.isSuccess()) {
                    allList = tResultEntity.getData();
                    nextRoot();
                } else {
                    ToastUtil.showShort(tResultEntity.getMsg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }
        });
    }

    /**
     * 根据文档类型id获取文档
     */
    private void GetDocumentModelListByProjectIDAndDocumentTypeAndObjectID() {
        Map<String, Object> map = new HashMap<>();
        map.put("projectID", project.getProjectID());
        map.put("userID", YunKan.getUserId());
        map.put("objectID", currenDirectory.getDirectoryID());
        String json = GsonHolder.toJson(map);
        LogUtil.e(json);
        OkUtil.getInstance().postJson(Urls.GetDocumentModelListByProjectIDAndDocumentTypeAndObjectID, json, this, new DialogCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e(s);
                ResultEntity<List<Specification.DocumentModelBean>> tResultEntity = GsonHolder.fromJsonResultEntityList(s, Specification.DocumentModelBean.class);
                if (tResultEntity.isSuccess()) {
                    buidFile(tResultEntity.getData());
                } else {
                    ToastUtil.showShort(tResultEntity.getMsg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }
        });
    }

    /**
     * Wraps each document as a SurveyDirectory with dataType 1 (file): the document ID becomes the
     * row ID and its objectID becomes the parent ID. A document whose objectID is "D7" therefore
     * shows up under folder D7 on every later findChild call.
     */
    private void buidFile(List<Specification.DocumentModelBean> data) {
        for (Specification.DocumentModelBean m : data) {
            SurveyDirectory directory = new SurveyDirectory();
            directory.setDataType(1);
            directory.setUrl(m.getUrl());
            directory.setDirectoryID(m.getDocumentID());
            directory.setDirectoryName(m.getName());
            directory.setDirectoryParentID(m.getObjectID());
            currentList.add(directory);
            allList.add(directory);
        }
        // The new rows are added to the list already on screen, so they appear after that folder's
        // subfolders.
        listAdapter.setList(currentList);

        // The folder is marked only after a successful fetch, so a failed fetch is retried the
        // next time the folder is opened.
        arrayMap.put(currenDirectory.getDirectoryID(), true);
        setEmptyView();
    }

    private void setEmptyView() {
        emptyView.setVisibility(currentList == null || currentList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * 找到根目录
     */
    private List<SurveyDirectory> findChild() {
        List<SurveyDirectory> list = new ArrayList<>();
        for (SurveyDirectory l : allList) {
            if (TextUtils.isEmpty(l.getDirectoryParentID())) {
                list.add(l);
            }
        }
        return list;
    }

    /**
     * Linear scan of allList for rows whose parent ID equals the folder's ID. Rows with a null
     * parent are skipped.
     */
    private List<SurveyDirectory> findChild(SurveyDirectory directory) {
        List<SurveyDirectory> list = new ArrayList<>();
        for (SurveyDirectory l : allList) {
            if (l.getDirectoryParentID() != null && l.getDirectoryParentID().equals(directory.getDirectoryID())) {
                list.add(l);
            }
        }
        return list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkUtil.getInstance().cancelTag(this);
        FileUtil.deleteFile(downloadingPath);
    }

    @Override
    public void onItemClick(View v, int position) {
        // The position indexes the adapter's list, which is the level currently shown.
        SurveyDirectory m = listAdapter.getList().get(position);
        // 0 marks a folder; buidFile sets 1 on files.
        if (m.getDataType() == 0) {
            barList.add(m);//添加导航
            // Passing the last index makes nextDirectory keep the whole breadcrumb, including the
            // folder just added.
            nextDirectory(m, barList.size() - 1);//列表下一页数据
            if (!arrayMap.containsKey(currenDirectory.getDirectoryID())) {
                GetDocumentModelListByProjectIDAndDocumentTypeAndObjectID();
            }
        } else {//文件
            // Opening a file goes ahead only when the storage permission check returns true.
            if (EasyPermissions.checkExternalStoragePermissions(this)) {
                String url = m.getUrl();
                if (url != null) {
                    // The suffix test is case-sensitive. "a.pdf" and "a.PDF" go to the viewer, but
                    // "a.JPG" or "a.Pdf" fall through to the download branch.
                    if (url.endsWith("jpg") || url.endsWith("png") || url.endsWith("pdf") || url.endsWith("PDF")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("fileName", m.getDirectoryName());
                        bundle.putString("fileID", m.getDirectoryID());
                        bundle.putString("url", m.getUrl());
                        ViewUtility.NavigateActivity(this, PDFView2Activity.class, bundle);
                    } else {
                        // Other types are cached at Const.PDF_PATH/<documentID>/<name>. A file
                        // already there is opened without downloading it again.
                        String destFileDir = Const.PDF_PATH + File.separator + m.getDirectoryID();
                        String destFileName = m.getDirectoryName();
                        File file = new File(destFileDir, destFileName);
                        if (file != null && file.exists()) {
                            openFile(file);
                        } else {
                            downFile(url, destFileDir, destFileName);
                        }
                    }
                }


            }
        }
    }


    /**
     * Shows a progress dialog that cannot be dismissed, then downloads the url into
     * destFileDir/fileName. The download is tagged with this activity so it can be cancelled.
     */
    private void downFile(String url, final String destFileDir, final String fileName) {
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(fileName)
                .progress(false, 100, true)
                .cancelable(false)
                .negativeColor(Color.GRAY)
                .negativeText("取消")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Cancelling by tag also stops any folder request still pending for this
                        // activity, not only the download.
                        OkUtil.getInstance().cancelTag(ProjectSurveyDocumentActivity.this);
                        FileUtil.deleteFile(destFileDir + File.separator + fileName);
                        dialog.dismiss();
                    }
                })
                .show();
        // Recorded before the request starts so onDestroy can remove a partial file. It is cleared
        // on success.
        downloadingPath = destFileDir + File.separator + fileName;
        OkGo.get(url).tag(this).execute(
                new FileCallback(destFileDir, fileName) {

                    @Override
                    public void onSuccess(File file, Call call, Response response) {
                        downloadingPath = null;
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        openFile(file);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Removes whatever part of the file was written, so the next tap downloads
                        // it again instead of opening a truncated copy.
                        FileUtil.deleteFile(destFileDir + File.separator + fileName);
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
                        System.out.println("downloadProgress -- " + totalSize + "  " + currentSize + "  " + progress + "  " + networkSpeed);
                        String currentS = Formatter.formatFileSize(getApplicationContext(), currentSize);
                        String totalS = Formatter.formatFileSize(getApplicationContext(), totalSize);
                        // progress is a fraction, so 0.425 becomes 42 on the dialog's 0–100 scale.
                        int percent = (int) (progress * 100);
                        if (dialog != null && dialog.isShowing()) {
                            dialog.setProgress(percent);
                            // Shows the byte counts in readable units next to the bar, for example
                            // "1.2 MB / 3.4 MB".
                            dialog.setProgressNumberFormat(currentS + " / " + totalS);
                        }
                    }


                });
    }

    /**
     * 打开文件
     */
    private void openFile(File file) {
        // A null file is ignored.
        if (file != null) {
            LogUtil.e("file===" + file.getAbsolutePath());
            FileOpenUtils.openFile(this, file);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never goes straight to the system. lastPage either moves up one level or finishes
        // the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            lastPage();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * At the root the activity finishes, and one level down it returns to the root. Deeper, it
     * opens the second-to-last crumb: with barList [A, B, C] the position is 1, so B opens and the
     * breadcrumb is cut to [A, B].
     */
    private void lastPage() {
        if (currenDirectory == null) {
            finish();
            return;
        }
        if (barList.size() <= 1) {
            nextRoot();
            return;
        }
        int position = barList.size() - 1 - 1;
        nextDirectory(barList.get(position), position);
    }

    /**
     * The root label jumps straight to the top level from any depth.
     */
    @OnClick(R.id.root_tv)
    public void onViewClicked() {
        nextRoot();
    }

    /**
     * 根目录
     */
    private void nextRoot() {
        // Clearing the folder and the breadcrumb together keeps the root state consistent with
        // what lastPage checks.
        currenDirectory = null;
        barList.clear();
        barAdapter.setData(barList);
        currentList = findChild();
        listAdapter.setList(currentList);
        setEmptyView();
    }

    /**
     * 下一页
     */
    private void nextDirectory(SurveyDirectory m, int position) {
        currenDirectory = m;
        // The kept range is copied into a new list, so later adds do not write through a view of
        // the old list. Position 0 leaves only the first crumb.
        barList = new ArrayList<>(barList.subList(0, position + 1));//导航内容改变
        barAdapter.setData(barList);
        // Scrolls the breadcrumb toward its end so the newest crumb stays visible.
        navigatorRv.smoothScrollToPosition(barAdapter.getItemCount());

        currentList = findChild(currenDirectory);
        listAdapter.setList(currentList);
        setEmptyView();
    }

    @Override
    public void onNavItemClick(int position, Directory nav) {
        // The cast holds because the bar adapter is only ever fed barList, which holds
        // SurveyDirectory entries.
        SurveyDirectory m = (SurveyDirectory) nav;
        nextDirectory(m, position);
    }
}
