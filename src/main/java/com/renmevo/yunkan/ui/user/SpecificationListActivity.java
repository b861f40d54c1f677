/*
 * Lists specification documents and lets the user search them and download, open or delete their
 * PDF files. Each refresh fetches the list from the server and saves every item through
 * SpecificationDao. Whether the request succeeded or failed, it then reloads allList from the DAO,
 * so stored items still show offline. nofiyData groups a list into downloaded and not-downloaded
 * items by checking for each file under Const.PDF_PATH, and it reruns after a download or delete
 * so items move between groups. Downloads go through OkGo with a progress dialog and are tagged
 * with this activity, and file names are used only when they resolve inside the PDF folder.
 */
package com.renmevo.yunkan.ui.user;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.adapter.SpecificationListAdapter;
import com.renmevo.yunkan.callback.CheckPermListener;
import com.renmevo.yunkan.common.Const;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.db.SpecificationDao;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.model.Specification;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.FileUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.view.RefreshLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SpecificationListActivity extends BackActivity implements SpecificationListAdapter.OnItemClickLitener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    SpecificationListAdapter listAdapter;
    SpecificationDao specificationDao;
    /**
     * allList holds the full DAO contents and is the source for searching. The adapter holds the
     * grouped, possibly filtered, list that includes header rows.
     */
    List<Specification> allList = new ArrayList<>();
    /** The file being downloaded; onDestroy deletes it if the download did not finish. */
    private String downloadingPath;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specification_list);
        ButterKnife.bind(this);
        setBarTitle(R.string.investigation_code);
        // Creates the PDF folder up front, so existence checks and downloads have a parent
        // directory.
        File file = new File(Const.PDF_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        specificationDao = new SpecificationDao(this);
        initView();
    }

    private void initView(){
        listAdapter = new SpecificationListAdapter(this,allList);
        listAdapter.setOnItemClickLitener(this);
        recyclerView.setAdapter(listAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout.setOnRefreshListener(onRefreshListener);
        // Starts the first load at once; the adapter shows the empty allList until onAfter fills
        // it.
        onRefreshListener.onRefresh();
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            GetSpecificationModelList();
        }
    };

    private void GetSpecificationModelList() {
        OkUtil.getInstance().getJson(Urls.GetSpecificationModelList, this, new StringCallback() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e(s);
                ResultEntity<List<Specification>> resultEntity = GsonHolder.fromJsonResultEntityList(s, Specification.class);
                // On success every returned item is stored. When a document model is present, its
                // name and URL are copied into fileName and fileUrl, which the rest of this screen
                // reads. A failed result saves nothing but still reaches onAfter.
                if (resultEntity.isSuccess()) {
                    List<Specification> models = resultEntity.getData();
                    for (Specification model : models) {
                        if (model.getDocumentModel() != null) {
                            model.setFileName(model.getDocumentModel().getName());
                            model.setFileUrl(model.getDocumentModel().getUrl());
                        }
                        specificationDao.add(model);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }

            // onAfter runs after success and error alike, so the spinner stops and the list is
            // rebuilt from the DAO, showing stored items even offline.
            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                refreshLayout.setRefreshingEnd();
                refreshList();
            }
        });
    }

    private void refreshList() {
        // Replaces allList with a fresh DAO read, so a search typed later filters the newest data.
        allList = specificationDao.queryForAll();
        nofiyData(allList);
    }

    @OnTextChanged(value = R.id.search_edt, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable editable) {
        filterData(editable.toString());
    }

    // Splits the list into downloaded and not downloaded groups, each led by a header row (fag 2)
    private void nofiyData(List<Specification> list) {
        List<Specification> downList = new ArrayList<>();
        List<Specification> notDownList = new ArrayList<>();
        for (Specification model : list) {
            // Header rows are skipped, so a list read back from the adapter with its headers can
            // be regrouped without doubling them.
            if(model.getFag() == 2){
                continue;
            }
            // An empty name maps to the folder itself, which isFile rejects, so an item without a
            // file name counts as not downloaded.
            String fileName = TextUtils.isEmpty(model.getFileName()) ? "" : model.getFileName();
            File file = new File(Const.PDF_PATH, fileName);
            boolean exists = file.isFile();
            model.setDown(exists);
            if (exists) {
                downList.add(model);
            } else {
                notDownList.add(model);
            }
        }
        // Example: items A, B and C, where only A's file exists, give [downloaded header, A,
        // not-downloaded header, B, C]. An empty group gets no header.
        List<Specification> allData = new ArrayList<>();
        if (downList.size() > 0) {
            allData.add(new Specification(getString(R.string.downloaded), 2));
        }
        allData.addAll(downList);
        if (notDownList.size() > 0) {
            allData.add(new Specification(getString(R.string.not_downloaded), 2));
        }
        allData.addAll(notDownList);
        listAdapter.setData(allData);
    }

    private void filterData(String s) {
        List<Specification> list = new ArrayList<>();
        for (Specification model : allList) {
            // Matching is a case-sensitive substring test on the name or the number. An empty
            // query matches every item, so clearing the box restores the full list.
            if (!(model.getSpecificationName().contains(s) || model.getSpecificationNO().contains(s))) {
                continue;
            }
            list.add(model);
        }
        nofiyData(list);
    }


    @Override
    public void onDownClick(final Specification specification, int i) {
        // A download needs three steps: confirming this dialog, passing the permission check, and
        // having a URL and a name that stays inside the PDF folder. If the last step fails,
        // nothing happens.
        DialogUtil.showSubmit(this, getString(R.string.download_or_not),
                getString(R.string.download_before_viewing),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        checkPermission(new CheckPermListener() {
                            @Override
                            public void superPermission() {
                                if (specification.getFileUrl() != null && isInPdfFolder(specification.getFileName())) {
                                    // Recreates the folder in case it was removed after onCreate.
                                    File file = new File(Const.PDF_PATH);
                                    if (!file.exists()) {
                                        try {
                                            file.mkdirs();
                                        } catch (Exception e) {
                                            LogUtil.w(e);
                                        }
                                    }
                                    downFile(specification.getFileUrl(), specification.getFileName());
                                }
                            }
                        }, R.string.ask_again, Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    }
                });

    }

    @Override
    public void onDeleteClick(final Specification specification, int i) {
        // Only names inside the PDF folder are deleted. The item's bookmark preference, keyed
        // "pdf_book_mark_" plus the file name, is removed along with the file.
        if (specification.getFileName() != null && isInPdfFolder(specification.getFileName())) {
            DialogUtil.showSubmit(this, R.string.confirm_delete, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FileUtil.deleteFile(Const.PDF_PATH + File.separator + specification.getFileName());
                    // Regrouping the adapter's current list moves the item to the not-downloaded
                    // group without a server call and keeps any active filter.
                    nofiyData(listAdapter.getData());
                    SPUtil.remove(SpecificationListActivity.this, "pdf_book_mark_"+specification.getFileName());
                }
            });
        }
    }

    @Override
    public void onSeeClick(Specification model, int i) {
        // Only the file name is passed, under the "fileName" extra.
        if (model.getFileName() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("fileName", model.getFileName());
            Intent intent = new Intent(SpecificationListActivity.this, PDFUserActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Resolves both paths canonically, which folds ".." and symbolic links, and accepts only a
     * target strictly below the folder. "a.pdf" passes, while "../a.pdf" fails, as does an empty
     * name, which resolves to the folder itself. An I/O error counts as outside.
     */
    private boolean isInPdfFolder(String fileName) {
        if (fileName == null) {
            return false;
        }
        try {
            File base = new File(Const.PDF_PATH).getCanonicalFile();
            File target = new File(base, fileName).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            LogUtil.w(e);
            return false;
        }
    }

    private void downFile(String url, final String name) {
        // The dialog cannot be closed by Back or an outside tap. Its cancel button cancels
        // requests tagged with this activity through OkUtil and deletes the partial file.
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(name)
                .progress(false, 100, true)
                .cancelable(false)
                .negativeColor((Color.GRAY))
                .negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        OkUtil.getInstance().cancelTag(SpecificationListActivity.this);
                        FileUtil.deleteFile(Const.PDF_PATH + File.separator + name);
                        dialog.dismiss();
                    }
                })
                .show();
        // Set before the request starts so that onDestroy can find an unfinished file; success
        // clears it.
        downloadingPath = Const.PDF_PATH + File.separator + name;
        OkGo.<File>get(url).tag(this).execute(new FileCallback(Const.PDF_PATH, name) {
            @Override
            public void onSuccess(File file, Call call, Response response) {
                downloadingPath = null;
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Regrouping the adapter's data moves the item into the downloaded group now that
                // its file exists.
                nofiyData(listAdapter.getData());
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                FileUtil.deleteFile(Const.PDF_PATH + File.separator + name);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
                System.out.println("downloadProgress -- " + totalSize + "  " + currentSize + "  " + progress + "  " + networkSpeed);
                String downloadLength = Formatter.formatFileSize(getApplicationContext(), currentSize);
                String totalLength = Formatter.formatFileSize(getApplicationContext(), totalSize);
                // progress is a 0 to 1 fraction, so 0.456 becomes 45 on the dialog's 0 to 100 bar.
                // The byte counts appear as readable sizes such as "1.2 MB / 3.4 MB".
                int percent = (int) (progress * 100);
                if (dialog != null && dialog.isShowing()) {
                    dialog.setProgress(percent);
                    dialog.setProgressNumberFormat(downloadLength + " / " + totalLength);
                }
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this activity before the file named by downloadingPath is
        // handled.
        OkUtil.getInstance().cancelTag(this);
        FileUtil.deleteFile(downloadingPath);
    }
}
