/*
 * Edits an existing water-sampling record or creates a new one, holding a depth, a method and a
 * record number. onCreate takes the record from the "record" extra, or builds a new one for
 * holeInfo, and initValue fills the views from it. onClickOK saves only after validator passes. In
 * edit mode, save first stores a history entry built from the unchanged record, then copies the
 * views and current location into the record, writes it, attaches media and finishes with
 * RESULT_OK.
 */
package com.renmevo.yunkan.ui.record;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.db.FetchWaterRecordDao;
import com.renmevo.yunkan.db.FetchWaterRecordHDao;
import com.renmevo.yunkan.model.Parameter;
import com.renmevo.yunkan.ui.record.model.FetchWaterRecord;
import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.ui.record.model.history.FetchWaterRecordH;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MaterialEditTextDepth;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.List;

public class FetchWaterRecordActivity extends RecordEditBaseActivity {

	@BindView(R.id.edtDepth)
	MaterialEditTextDepth edtDepth;
	@BindView(R.id.methodSp)
	MaterialAutoCompleteSpinner methodSp;
	@BindView(R.id.edtNo)
	MaterialEditText edtNo;

	List<Parameter> methodList;

	private FetchWaterRecord record;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fetch_water_record);
		ButterKnife.bind(this);
		setBarTitle("取水记录");
		Bundle bundle = getIntent().getExtras();
		if (bundle.containsKey("record")) {
			record = (FetchWaterRecord) bundle.getSerializable("record");
		} else {
			editMode = false;
			record = new FetchWaterRecord(this, holeInfo);
		}
		initValue();
	}

	@Override
	protected void setEnabledRecord(boolean isEnable) {
		edtDepth.setEnabled(isEnable);
		methodSp.setEnabled(isEnable);
	}

	private void initValue() {
		edtNo.setText(record.getRecordNo());
		edtDepth.setText(record.getFetchWaterDepth());
		methodSp.setText(record.getFetchWaterMethod());
		methodSp.setAdapter(this,getMethodList());
		if (editMode) {		//编辑
			edtNo.setEnabled(false);
		}else {
			edtNo.setEnabled(true);
		}
	}

	/**
	 * Builds a fixed two-entry list on each call instead of querying parameterDao, and this
	 * spinner gets no custom save or delete listener.
	 */
	public List<Parameter> getMethodList(){
		methodList=new ArrayList<>();
		methodList.add(new Parameter("无","1"));
		methodList.add(new Parameter("加入大理石粉","2"));
		return methodList;
	}

	/**
	 * The depth is only checked for emptiness and is never parsed, so any non-empty text passes. A
	 * failed location check also starts a new location request.
	 */
	public boolean validator() {
		boolean ret = true;
		if (TextUtils.isEmpty(getLocation())) {
			startLocation();	//重新定位
			ToastUtil.showShort("定位失败，重新定位");
			ret = false;
		}
		if (TextUtils.isEmpty(edtDepth.getText().toString())) {
			edtDepth.setError("取水深度不能为空");
			ret = false;
		}
		if (TextUtils.isEmpty(edtNo.getText().toString())) {
			edtNo.setError("记录编号不能为空");
			ret = false;
		}
		return ret;
	}

	@Override
	protected void onClickOK() {
		if (!validator()) return;
		save();
	}

	private void save() {
		if (editMode) {
			FetchWaterRecordHDao recordDao = new FetchWaterRecordHDao(this);
			FetchWaterRecordH recordH = new FetchWaterRecordH(record);
			recordDao.add(recordH);
		}

		record.setFetchWaterDepth(edtDepth.getText().toString());
		record.setRecordNo(edtNo.getText().toString());
		record.setFetchWaterMethod(methodSp.getText().toString());
		record.setMoveDistance(getLocation());
		record.setBaiduX(getBaiduX());
		record.setBaiduY(getBaiduY());
		// Both timestamps get the current time, so every save replaces the record time as well.
		record.setUpdateTime(DateUtil.getCurrentTime());
		record.setRecordTime(DateUtil.getCurrentTime());
		record.setLocalState("1");

		System.out.println(GsonHolder.toJson(record));
		FetchWaterRecordDao recordDao = new FetchWaterRecordDao(this);
		recordDao.add(record);

		addImage();
		addVideo();
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public Record getRecord() {
		return null;
	}
}
