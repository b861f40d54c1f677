/*
 * Shows one remote image in a zoomable view, keeping a local copy per file. onCreate reads
 * fileName, fileID and url from the intent extras and uses fileName as the bar title. It builds a
 * folder under external storage from fileID with hyphens removed, then opens the cached file if it
 * exists or downloads it. The download shows a progress dialog, writes to a ".tmp" name and
 * renames it to the real name when it succeeds. It then displays the image, while a failure
 * dismisses the dialog and shows a network-failure toast.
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

public class ImageMaxView2Activity extends BackActivity {
    @BindView(R.id.imageView)
    SubsamplingScaleImageView imageView;
    /**
     * Progress dialog kept as a field so the download callbacks can update and dismiss it.
     */
    ProgressDialog dialog;
    String fileName,url;
    private String fileID;
/**
 * Base download folder with a trailing slash; onCreate appends the file's own folder to it.
 */
String   sdcardDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PDFDownlod/";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_max_view2);
        ButterKnife.bind(this);
        // The extras must contain fileID, because replace is called on it below.
        Bundle b=getIntent().getExtras();
        fileName=b.getString("fileName");
        setBarTitle(fileName);
        fileID=b.getString("fileID");
        url = b.getString("url");
        // Each file gets its own folder, e.g. fileID "ab-12" becomes ".../PDFDownlod/ab12".
        sdcardDir=sdcardDir+fileID.replace("-","");
        // Only the final name counts as cached; a leftover ".tmp" file does not stop a new
        // download.
        File file=new File(sdcardDir,fileName);
        if (file.exists()){
            openImageView();
        }else {
            downFile();
        }
    }
    private void downFile(){
        dialog = new ProgressDialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //点击空白是否能够取消显示
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("正在下载");
        dialog.show();
        // The per-file folder may not exist yet; mkdirs creates any missing parent folders too.
        File file = new File(sdcardDir);
        if(!file.exists()){
            file.mkdirs();
        }
        ((GetRequest) OkGo.get(url).tag(this)).execute(new FileCallback(sdcardDir, fileName + ".tmp") {
            @Override
            public void onSuccess(File downloadedFile, Call call, Response response) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Renaming to the final name is what lets the next onCreate find the file and skip
                // the download.
                downloadedFile.renameTo(new File(sdcardDir, fileName));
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
                // Shows sizes in readable units, e.g. "正在下载 1.2 MB/3.4 MB".
                dialog.setMessage("正在下载 " + cSize + "/" + tSize);
                dialog.setMax(100);
                //设置当前值
                dialog.setProgress((int) (progress * 100));
            }

        });

    }

    public void openImageView() {
        // sdcardDir has no trailing slash once fileID is appended, so a separator is added before
        // the name.
        imageView.setImage(ImageSource.uri(sdcardDir + "/" + fileName));
    }
}
