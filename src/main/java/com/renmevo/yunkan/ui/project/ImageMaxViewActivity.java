/*
 * Shows one remote image in a zoomable view, caching it in a fixed download folder on external
 * storage. onCreate reads path (the download URL), Type (used only as the bar title) and FileName
 * from the intent extras. It opens the cached file if it exists and otherwise downloads it. The
 * download writes to a ".tmp" name under a progress dialog and renames the file when it succeeds,
 * then shows the image. On failure it dismisses the dialog and shows a network-failure toast.
 * Unlike the fileID-based viewer, all files share one folder, so the same FileName always maps to
 * the same cached file.
 */
package com.renmevo.yunkan.ui.project;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.util.ToastUtil;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.request.GetRequest;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public class ImageMaxViewActivity extends BackActivity {
    @BindView(R.id.imageView)
    SubsamplingScaleImageView imageView;
    String path;
    /**
     * Shared folder without a trailing slash; File(parent, child) below adds the separator itself.
     */
    String   sdcardDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PDFDownlod";
    String FileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_max);
        ButterKnife.bind(this);
        Bundle b=getIntent().getExtras();
        path=b.getString("path");
        // Type only sets the bar title.
        String  Type=b.getString("Type");
        FileName=b.getString("FileName");
        setBarTitle(Type);
        // Only a file under the final name counts as cached, so a leftover ".tmp" still triggers a
        // download.
        File file=new File(sdcardDir,FileName);
        if (file.exists()){
            openImageView();
        }else {
            downFile();
        }
    }
    private void downFile(){
        // A local dialog, captured by the anonymous callback below, which dismisses and updates
        // it.
        ProgressDialog   dialog = new ProgressDialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //点击空白是否能够取消显示
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("正在下载");
        dialog.show();
        File file = new File(sdcardDir);
        // Creates the download folder, with any missing parents, on first use.
        if(!file.exists()){
            file.mkdirs();
        }
        ((GetRequest) OkGo.get(path).tag(this)).execute(new FileCallback(sdcardDir, FileName + ".tmp") {
            @Override
            public void onSuccess(File downloadedFile, Call call, Response response) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The rename lets a later onCreate find the file under its final name and skip the
                // download.
                downloadedFile.renameTo(new File(sdcardDir, FileName));
                openImageView();

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                ToastUtil.showNetworkFailure();
            }

            @Override
            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
                System.out.println("downloadProgress -- " + totalSize + "  " + currentSize + "  " + progress + "  " + networkSpeed);
                String cSize = Formatter.formatFileSize(getApplicationContext(), currentSize);
                String tSize = Formatter.formatFileSize(getApplicationContext(), totalSize);
                dialog.setMessage("正在下载 " + cSize + "/" + tSize);
                dialog.setMax(100);
                //设置当前值
                dialog.setProgress((int) (progress * 100));
            }

        });

    }

    public void openImageView() {
        // Joins folder and name with "/" since sdcardDir has no trailing slash.
        imageView.setImage(ImageSource.uri(sdcardDir + "/" + FileName));
    }
}
