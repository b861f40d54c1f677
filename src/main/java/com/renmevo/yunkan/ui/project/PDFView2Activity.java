/*
 * Opens a document from a URL in a paged PDF viewer with a page counter and a seek bar. onCreate
 * reads fileName, fileID and url from the extras, sends image URLs to ImageMaxView2Activity, and
 * otherwise opens a cached copy from a per-file folder or fetches it first in downFile. The
 * viewer's page-change and load callbacks keep the counter and seek bar in step, releasing the
 * seek bar jumps the viewer, and tapping the document toggles the seek bar panel.
 */
package com.renmevo.yunkan.ui.project;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public class PDFView2Activity extends BackActivity implements OnPageChangeListener,
        OnLoadCompleteListener, SeekBar.OnSeekBarChangeListener {

    @BindView(R.id.pdfView)
    PDFView pdfView;
    @BindView(R.id.current_page)
    TextView currentPage;
    @BindView(R.id.total_page)
    TextView totalPage;
    @BindView(R.id.page_ll)
    LinearLayout pageLl;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.seekbar_ll)
    RelativeLayout seekbarLl;


    /**
     * Base folder only; onCreate appends the file ID, and downFile and onSuccess rely on that
     * completed path.
     */
    String sdcardDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PDFDownlod/";

    ProgressDialog dialog;
    private String url, fileName, fileID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfview2);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        fileName = bundle.getString("fileName");
        setBarTitle(fileName);
        fileID = bundle.getString("fileID");
        url = bundle.getString("url");
        LogUtil.e("url--------->" + url);
        // Case-sensitive suffix check, so "a.JPG" takes the PDF path; image URLs get the same
        // extras and this activity finishes.
        if (url.endsWith("jpg") || url.endsWith("png")) {
            ViewUtility.NavigateActivity(this, ImageMaxView2Activity.class, bundle);
            finish();
            return;
        }

        // One folder per file, named by its ID without dashes: fileID "ab-12-cd" gives
        // .../PDFDownlod/ab12cd.
        sdcardDir += fileID.replace("-", "");
        File file = new File(sdcardDir, fileName);
        // A file with the final name appears only after a finished download, since downFile writes
        // a .tmp name first.
        if (file.exists()) {
            openPDFReader(file);
        } else {
            downFile();
        }
    }

    /**
     * 下载文件
     */
    private void downFile() {
        dialog = new ProgressDialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("正在下载");
        dialog.show();
        File file = new File(sdcardDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The tag lets onDestroy cancel this request.
        OkGo.<File>get(url)
                .tag(this)//
                .execute(new FileCallback(sdcardDir, fileName + ".tmp") {

                    @Override
                    public void onSuccess(File file, Call call, Response response) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // The cached name is given only to a finished download.
                        File target = new File(sdcardDir, fileName);
                        // If the rename fails the .tmp file is still shown, but the next launch
                        // finds no cache and downloads again.
                        if (file.renameTo(target)) {
                            file = target;
                        }
                        openPDFReader(file);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Nothing is opened on failure; the user only sees a generic network
                        // toast.
                        ToastUtil.showNetworkFailure();
                    }

                    @Override
                    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
                        System.out.println("downloadProgress -- " + totalSize + "  " + currentSize + "  " + progress + "  " + networkSpeed);
                        String downLoadSize = android.text.format.Formatter.formatFileSize(getApplicationContext(), totalSize);
                        String currentSize_fromat = android.text.format.Formatter.formatFileSize(getApplicationContext(), currentSize);
                        dialog.setMessage("正在下载 " + currentSize_fromat + "/" + downLoadSize);
                        dialog.setMax(100);
                        // progress is a fraction from 0 to 1, so 0.42 becomes 42 of 100.
                        dialog.setProgress((int) (progress * 100));

                    }
                });
    }

    /**
     * 打开文件
     */
    public void openPDFReader(File file) {

        pdfView.fromFile(file)
                .onPageChange(this)
                .onLoad(this)
                .load();

        pdfView.setOnClickListener(onClickListener);

    }

    @Override
    public void onPageChanged(int pdf_book_mark, int pageCount) {
        LogUtil.e("page = " + pdf_book_mark + " , pageCount =" + pageCount);
        // Pages are zero-based in the viewer and seek bar but shown one-based: index 0 displays as
        // 1.
        currentPage.setText(String.valueOf(pdf_book_mark + 1));
        seekBar.setProgress(pdf_book_mark);
    }

    @Override
    public void loadComplete(int pageCount) {
        pageLl.setVisibility(View.VISIBLE);
        totalPage.setText(String.valueOf(pageCount));
        // Seek positions equal page indexes, so 10 pages give 0 to 9; the listener is attached
        // only now that the count is known.
        seekBar.setMax(pageCount - 1);
        seekBar.setOnSeekBarChangeListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the download that downFile tagged with this activity.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        currentPage.setText(String.valueOf(progress + 1));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        LogUtil.e("progress = " + seekBar.getProgress());
        // The viewer moves only when the drag ends, using the position as the zero-based page
        // index.
        pdfView.jumpTo(seekBar.getProgress());
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showHide();
        }
    };

    /**
     * Each tap on the document flips the seek bar panel between shown and hidden.
     */
    private void showHide() {
        if (seekbarLl.getVisibility() == View.GONE) {
            seekbarLl.setVisibility(View.VISIBLE);
        } else {
            seekbarLl.setVisibility(View.GONE);
        }
    }
}
