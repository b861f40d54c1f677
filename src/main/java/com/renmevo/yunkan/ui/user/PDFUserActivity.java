/*
 * Shows a locally stored PDF named by the "fileName" extra, with a page counter and a seek bar.
 * The reading position is kept per file under "pdf_book_mark_" plus the file name. It is read back
 * to pick the opening page and the seek position, and written in onStop. Tapping the document
 * toggles the seek bar area.
 */
package com.renmevo.yunkan.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.common.Const;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.SPUtil;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;

public class PDFUserActivity extends BackActivity implements OnPageChangeListener, OnLoadCompleteListener, SeekBar.OnSeekBarChangeListener {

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
	private String fileName;
	/**
	 * Zero-based index of the last page reported by the viewer, saved on stop.
	 */
	private int pdf_book_mark = 0; // 用户的pdf阅读书签

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pdfuser);
		ButterKnife.bind(this);
		setBarTitle("勘察规范");
		fileName = getIntent().getExtras().getString("fileName");
		// The bookmark is read as an Integer with a default of 0, so a file that has never been
		// opened starts at its first page.
		pdfView.fromFile(new File(Const.PDF_PATH,fileName))
				.onPageChange(this)
				.onLoad(this)
				.defaultPage((Integer) SPUtil.get(this,"pdf_book_mark_" + fileName,0))//打开需要保存阅读书签
				.load();
		pdfView.setOnClickListener(onClickListener);
	}
	View.OnClickListener onClickListener = new  View.OnClickListener(){

		@Override
		public void onClick(View view) {
			showHide();
		}
	};
	@Override
	public void loadComplete(int nbPages) {
		pageLl.setVisibility(View.VISIBLE);
		totalPage.setText(String.valueOf(nbPages));
		// Pages are zero-based, so a 10-page file gets a max of 9.
		seekBar.setMax(nbPages-1);
		seekBar.setProgress((Integer) SPUtil.get(this,"pdf_book_mark_" + fileName,0));
		seekBar.setOnSeekBarChangeListener(this);
	}

	@Override
	public void onPageChanged(int page, int pageCount) {
		LogUtil.e("page = " + page + " , pageCount =" + pageCount);
		pdf_book_mark = page;
		currentPage.setText(String.valueOf(page+1));
		// Keeps the bar in step with scrolling. Setting progress also fires onProgressChanged,
		// which shows page index 4 as "5".
		seekBar.setProgress(page);
	}

	@Override
	protected void onStop() {
		super.onStop();
		SPUtil.put(this,"pdf_book_mark_" + fileName,pdf_book_mark);
	}
	/*进度条回调方法*/
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Updates only the label while dragging. The document itself moves on release.
		currentPage.setText(String.valueOf(progress+1));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		LogUtil.e("progress = " + seekBar.getProgress());
		// The progress value is already a zero-based page index.
		pdfView.jumpTo(seekBar.getProgress());
	}

	/*隐藏、显示底部进度条*/
	private void showHide(){
		// Any state other than GONE, including INVISIBLE, becomes GONE.
		if(seekbarLl.getVisibility() == View.GONE){
			seekbarLl.setVisibility(View.VISIBLE);
		}else {
			seekbarLl.setVisibility(View.GONE);
		}
	}
}
