/*
 * Lists the photos and videos handed over in DataHolder under "imageList" and lets the user filter
 * them by hole and open them. initView builds the adapter over the full list and a hole spinner
 * with a "全部" entry followed by each distinct hole number. Picking an entry makes fillData give
 * the adapter the matching subset. Tapping an image opens the preview screen with its URL. Tapping
 * a video plays the copy under Const.VIDEO_PATH, downloading it first with a progress dialog if it
 * is not there, and hands it to a player through a FileProvider URI.
 */
package com.renmevo.yunkan.ui.project.count;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.collection.ArraySet;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.adapter.ProjectImageStatisticsAdapter;
import com.renmevo.yunkan.common.Const;
import com.renmevo.yunkan.model.Parameter;
import com.renmevo.yunkan.model.PhotoExportModel;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.PhotoPreviewActivity;
import com.renmevo.yunkan.util.DataHolder;
import com.renmevo.yunkan.util.FileUtil;
import com.renmevo.yunkan.view.MaterialAutoCompleteCustomSpinner;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.request.GetRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

public class ProjectImageStatisticsActivity extends BackActivity implements ProjectImageStatisticsAdapter.OnItemClickLitener {

    @BindView(R.id.holeNo_sp)
    MaterialAutoCompleteCustomSpinner holeNoSp;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Full unfiltered list from DataHolder; fillData always filters from this list, never from the
     * adapter's current one.
     */
    private List<PhotoExportModel> allList = new ArrayList<>();
    ProjectImageStatisticsAdapter imageStatisticsAdapter;
    List<Parameter> holeNoList = new ArrayList<>();
    /** The video being downloaded; onDestroy deletes it if the download did not finish. */
    private String downloadingPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_image_statistics);
        ButterKnife.bind(this);
        setBarTitle("影像统计");
        allList = (List<PhotoExportModel>) DataHolder.getInstance().getData("imageList");
        initView();
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        imageStatisticsAdapter = new ProjectImageStatisticsAdapter(allList);
        imageStatisticsAdapter.setOnItemClickLitener(this);
        recyclerView.setAdapter(imageStatisticsAdapter);

        // The set drops duplicate hole numbers so each hole appears once. ArraySet iterates in
        // hash order, so the spinner order need not follow the list order.
        Set<String> holeNoSet = new ArraySet<>();
        for (PhotoExportModel photoExportModel : allList) {
            holeNoSet.add(photoExportModel.getHoleNO());
        }
        // The "全部" entry comes first, and fillData matches its text to mean no filter.
        holeNoList.add(new Parameter("全部", "1"));
        for (String s : holeNoSet) {
            holeNoList.add(new Parameter(s, "1"));
        }
        holeNoSp.setAdapter(this, holeNoList);
        holeNoSp.setOnItemClickListener(new MaterialAutoCompleteCustomSpinner.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                fillData();
            }
        });
    }

    private void fillData(){
        List<PhotoExportModel> list = new ArrayList<>();
        // Filtering uses the spinner's displayed text and compares hole numbers ignoring case, so
        // "zk1" matches a model whose hole is "ZK1".
        if (holeNoSp.getText().toString().equals("全部")) {
            list.addAll(allList);
        } else {
            for (PhotoExportModel photoExportModel : allList) {
                if (photoExportModel.getHoleNO().equalsIgnoreCase(holeNoSp.getText().toString())) {
                    list.add(photoExportModel);
                }
            }
        }
        imageStatisticsAdapter.setList(list);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes the adapter's current, possibly filtered, list rather than allList.
        PhotoExportModel model = (PhotoExportModel) imageStatisticsAdapter.getList().get(position);
        if (model.getFileType().equals("Image")) {
            Intent intent = new Intent(this, PhotoPreviewActivity.class);
            intent.putExtra("path", model.getFileUrl());
            startActivity(intent);
        }
        if (model.getFileType().equals("Video")) {
            // Videos are stored by file name under Const.VIDEO_PATH, so an existing file with the
            // same name is played without downloading.
            File videoFile = new File(Const.VIDEO_PATH, model.getName());
            if (videoFile.exists()) {
                startVideoView(videoFile.getAbsolutePath());
            } else {
                downFile(model.getFileUrl(), model.getName());
            }
        }
    }

    private void downFile(String url, final String fileName) {
        // Determinate dialog with a maximum of 100 that cannot be dismissed by back or an outside
        // tap. Its cancel button cancels the requests tagged with this activity and deletes the
        // partial file.
        final MaterialDialog dialog =  new MaterialDialog.Builder(this)
                .title("下载视频")
                .progress(false, 100, true)
                .cancelable(false)
                .negativeColor(Color.GRAY)
                .negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        OkUtil.getInstance().cancelTag(ProjectImageStatisticsActivity.this);
                        FileUtil.deleteFile(Const.VIDEO_PATH + File.separator + fileName);
                        dialog.dismiss();
                    }
                }).show();
        // Set before the request starts so onDestroy can remove a partial file; onSuccess clears
        // it so a finished video is kept.
        downloadingPath = Const.VIDEO_PATH + File.separator + fileName;
        ((GetRequest) OkGo.get(url).tag(this)).execute(new FileCallback(Const.VIDEO_PATH, fileName) {
            @Override
            public void onSuccess(File file, Call call, Response response) {
                downloadingPath = null;
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                startVideoView(file.getAbsolutePath());
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A failed download deletes the partial file so a later tap does not treat it as a
                // stored video.
                FileUtil.deleteFile(Const.VIDEO_PATH + File.separator + fileName);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
                System.out.println("downloadProgress -- " + totalSize + "  "+currentSize+"  "+progress+"  "+networkSpeed);
                String currentSizeStr = Formatter.formatFileSize(getApplicationContext(),currentSize);
                String totalSizeStr = Formatter.formatFileSize(getApplicationContext(),totalSize);
                // progress is a fraction from 0 to 1, scaled and truncated to a whole percent;
                // 0.375 becomes 37.
                int percent = (int) (progress * 100);
                if (dialog != null && dialog.isShowing()) {
                    dialog.setProgress(percent);
                    dialog.setProgressNumberFormat (currentSizeStr + " / " + totalSizeStr);
                }
            }
        });
    }


    //开启系统的视频播放器
    private void startVideoView(String videoPath) {
        // FileProvider turns the file into a content URI under the app's authority, and the
        // read-grant flag lets the external player open it.
        Uri uri = FileProvider.getUriForFile(this, "com.renmevo.yunkan.fileprovider", new File(videoPath));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "video/mp4");
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkUtil.getInstance().cancelTag(this);
        // Removes a partial video if a download was still running when the screen closed.
        FileUtil.deleteFile(downloadingPath);
    }
}
