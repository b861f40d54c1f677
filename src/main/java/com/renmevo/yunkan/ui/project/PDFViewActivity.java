/*
 * Shows a project's drill hole layout or survey outline as a paged PDF and reopens it on the last
 * page read. onCreate builds the URL from the Type, projectID and FileName extras, sends image
 * URLs to ImageMaxViewActivity, and otherwise opens a cached file or downloads it in downFile.
 * onPageChanged keeps pdf_book_mark current, onStop stores it in SPUtil under Type +
 * "pdf_book_mark", and openPDFReader and loadComplete read it back for the start page and seek
 * bar.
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
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.SPUtil;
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

/**
 * 钻孔分布图、勘察大纲
 * <p/>
 * 只下载第一次， 可查看 第几页
 */
public class PDFViewActivity extends BackActivity implements OnPageChangeListener,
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
     * One folder for every project and type; files are cached by FileName alone.
     */
    String sdcardDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PDFDownlod";

    /**
     * Zero-based index of the page now shown, saved by onStop.
     */
    private int pdf_book_mark = 0;

    public static final String DISTRIBUTION = "钻孔分布图";
    public static final String OUTLINE = "勘察大纲";

    public static final String DURL = Urls.IP + "/Gaia_files/" + "项目自动编号/DrillHoleLayout/" + "文件名称";
    public static final String OURL = Urls.IP +  "/Gaia_files/" + "项目自动编号/SurveyOutline/" + "文件名称";
    private String Type, projectID, FileName, url;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfview);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        Type = bundle.getString("Type");
        setBarTitle(Type);
        FileName = bundle.getString("FileName");
        projectID = bundle.getString("projectID");
        // Only DISTRIBUTION picks the layout template; any other Type uses the outline one. For
        // projectID "P1" and FileName "a.pdf" the result is Urls.IP +
        // "/Gaia_files/P1/DrillHoleLayout/a.pdf".
        if (Type.equalsIgnoreCase(DISTRIBUTION)) {
            url = DURL;
        } else {
            url = OURL;
        }
        url = url.replace("项目自动编号", projectID).replace("文件名称", FileName);
        LogUtil.e("url--------->" + url);
        // Case-sensitive suffix check; the image viewer gets the built URL as "path" and this
        // activity finishes.
        if (url.endsWith("jpg") || url.endsWith("png")) {
            bundle.putString("path", url);
            ViewUtility.NavigateActivity(this, ImageMaxViewActivity.class, bundle);
            finish();
            return;
        }
        // Any earlier download with this name is opened without contacting the server.
        File file = new File(sdcardDir, FileName);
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
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("正在下载");
        dialog.show();
        File file = new File(sdcardDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        OkGo.<File>get(url)
                .tag(this)//
                .execute(new FileCallback(sdcardDir, FileName + ".tmp") {

                    @Override
                    public void onSuccess(File file, Call call, Response response) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        File target = new File(sdcardDir, FileName);
                        // Falls back to the .tmp file if the rename fails, so the next launch
                        // downloads again.
                        openPDFReader(file.renameTo(target) ? target : file);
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
                        String downLoadSize = android.text.format.Formatter.formatFileSize(getApplicationContext(), totalSize);
                        String currentSize_fromat = android.text.format.Formatter.formatFileSize(getApplicationContext(), currentSize);
                        dialog.setMessage("正在下载 " + currentSize_fromat + "/" + downLoadSize);
                        dialog.setMax(100);
                        // progress is a fraction from 0 to 1; 0.42 shows as 42 of 100.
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
                .defaultPage((int) SPUtil.get(this, Type + "pdf_book_mark", 0))
                .load();

        pdfView.setOnClickListener(onClickListener);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // If the activity stops before any page is reported, for example during the download, the
        // field still holds 0 and that replaces the saved page.
        SPUtil.put(this, Type + "pdf_book_mark", pdf_book_mark);
    }

    @Override
    public void onPageChanged(int pdf_book_mark, int pageCount) {
        LogUtil.e("page = " + pdf_book_mark + " , pageCount =" + pageCount);
        // Keeps the field in step so onStop saves the page actually shown.
        this.pdf_book_mark = pdf_book_mark;
        currentPage.setText(String.valueOf(pdf_book_mark + 1));
        seekBar.setProgress(pdf_book_mark);
    }

    @Override
    public void loadComplete(int pageCount) {
        pageLl.setVisibility(View.VISIBLE);
        totalPage.setText(String.valueOf(pageCount));
        // Seek positions equal zero-based page indexes, so 10 pages give 0 to 9.
        seekBar.setMax(pageCount - 1);
        // Matches the seek bar to the saved start page; the listener is attached only afterwards.
        seekBar.setProgress((int) SPUtil.get(this, Type + "pdf_book_mark", 0));
        seekBar.setOnSeekBarChangeListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the download that downFile tagged with this activity.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Shown one-based: progress 0 displays as page 1.
        currentPage.setText(String.valueOf(progress + 1));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        LogUtil.e("progress = " + seekBar.getProgress());
        // The viewer moves only when the drag ends, treating the position as a zero-based page
        // index.
        pdfView.jumpTo(seekBar.getProgress());
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showHide();
        }
    };

    private void showHide() {
        // Each tap on the document toggles the seek bar panel.
        if (seekbarLl.getVisibility() == View.GONE) {
            seekbarLl.setVisibility(View.VISIBLE);
        } else {
            seekbarLl.setVisibility(View.GONE);
        }
    }
}
