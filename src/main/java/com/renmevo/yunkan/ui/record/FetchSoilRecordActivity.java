/*
 * Edits an existing soil-sampling record or creates a new one for a hole. onCreate takes the
 * record from the intent's "record" extra, or builds a new one for holeInfo when that extra is
 * absent, and then calls initValue. initValue copies the record's fields into the bound views and
 * connects the method and level spinners to user-editable parameter lists kept through
 * parameterDao. onClickOK calls save only after validator passes. In edit mode, save first stores
 * a history entry built from the record before overwriting it, then fills the record from the
 * views and location, writes it, attaches media and finishes with RESULT_OK.
 */
package com.renmevo.yunkan.ui.record;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.db.FetchSoilRecordDao;
import com.renmevo.yunkan.db.FetchSoilRecordHDao;
import com.renmevo.yunkan.model.Parameter;
import com.renmevo.yunkan.ui.record.model.FetchSoilRecord;
import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.ui.record.model.history.FetchSoilRecordH;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.view.MaterialAutoCompleteCheckBox;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MaterialEditTextDepth;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.List;

public class FetchSoilRecordActivity extends RecordEditBaseActivity {

	@BindView(R.id.edtDepthStart)
	MaterialEditTextDepth edtDepthStart;
	@BindView(R.id.edtDepthEnd)
	MaterialEditTextDepth edtDepthEnd;
	@BindView(R.id.levelSp)
	MaterialAutoCompleteSpinner levelSp;
	@BindView(R.id.methodSp)
	MaterialAutoCompleteSpinner methodSp;
	@BindView(R.id.contentSp)
	MaterialAutoCompleteCheckBox contentSp;
	@BindView(R.id.edtNo)
	MaterialEditText edtNo;

	/**
	 * These hold the result of the last query for each category. The delete listeners turn a
	 * spinner position into a parameter id through these lists, so each list must be reloaded
	 * every time its adapter is rebuilt.
	 */
	List<Parameter> methodList;
	List<Parameter> levelList;
	List<Parameter> contentList;
	/**
	 * save changes this same object in place and then writes it.
	 */
	private FetchSoilRecord record;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fetch_soil_record);
		ButterKnife.bind(this);
		setBarTitle("取土记录");
		Bundle bundle = getIntent().getExtras();
		// Only the branch without the extra sets editMode; when the extra is present, editMode
		// keeps whatever value it already had.
		if (bundle.containsKey("record")) {
			record = (FetchSoilRecord) bundle.getSerializable("record");
		} else {
			editMode = false;
			record = new FetchSoilRecord(this, holeInfo);
		}
		initValue();
	}

	@Override
	protected void setEnabledRecord(boolean isEnable) {
		edtDepthStart.setEnabled(isEnable);
		edtDepthEnd.setEnabled(isEnable);
		levelSp.setEnabled(isEnable);
		methodSp.setEnabled(isEnable);
		contentSp.setEnabled(isEnable);
	}

	private void initValue() {
		edtNo.setText(record.getRecordNo());
		edtDepthStart.setText(record.getDepthStart());
		edtDepthEnd.setText(record.getDepthEnd());
		levelSp.setText(record.getQualityLevel());
		methodSp.setText(record.getToolMethod());
		contentSp.setText(record.getExperimentalContent());
		setMethodAdapter();
		// A saved custom entry is added under the method category, and the adapter is rebuilt so
		// the entry appears. A delete reads the id at pos from methodList, which matches the
		// displayed list only because every rebuild reloads it.
		methodSp.setOnCustomListener(new MaterialAutoCompleteSpinner.OnCustomListener() {
			@Override
			public void onCustomSave(String text,int delPos) {
				parameterDao.add(text,"取土工具和方法");
				setMethodAdapter();
			}

			@Override
			public void onCustomdelete(int pos) {
				parameterDao.delete(methodList.get(pos).getId());
				setMethodAdapter();
			}
		});
		setLevelAdapter();
		levelSp.setOnCustomListener(new MaterialAutoCompleteSpinner.OnCustomListener() {
			@Override
			public void onCustomSave(String text,int delPos) {
				parameterDao.add(text,"质量等级");
				setLevelAdapter();
			}

			@Override
			public void onCustomdelete(int pos) {
				parameterDao.delete(levelList.get(pos).getId());
				setLevelAdapter();
			}
		});

		// The test-type list is loaded once and has no custom listener, so it is not reloaded
		// while the screen is open.
		contentList = parameterDao.getParameterList("试验类型");
		contentSp.setAdapter(contentList,"试验类型");

		// The record number can be edited only when creating a new record.
		if (editMode) {		//编辑
			edtNo.setEnabled(false);
		}else {
			edtNo.setEnabled(true);
		}
	}

	private void setMethodAdapter() {
		// getMethodList reloads methodList as a side effect, which keeps the positions used by
		// delete in line with what the spinner shows.
		methodSp.setAdapter(this,getMethodList(),1);
	}

	private void setLevelAdapter() {
		levelSp.setAdapter(this,getLevelList(), 1);
	}


	public List<Parameter> getMethodList(){
		methodList= parameterDao.getParameterList("取土工具和方法");
		return methodList;
	}
	public List<Parameter> getLevelList(){
		levelList= parameterDao.getParameterList("质量等级");
		return levelList;
	}

	/**
	 * Runs every check instead of stopping at the first failure, so all field errors show at once.
	 * Returns false if any check fails.
	 */
	public boolean validator() {
		boolean ret = true;
		// An empty location starts a new location request and fails this attempt, so the user must
		// confirm again.
		if (TextUtils.isEmpty(getLocation())) {
			startLocation();	//重新定位
			ToastUtil.showShort("定位失败，重新定位");
			ret = false;
		}
		if (TextUtils.isEmpty(edtDepthStart.getText().toString())) {
			edtDepthStart.setError("开始深度不能为空");
			ret = false;
		}
		if(TextUtils.isEmpty(edtDepthEnd.getText().toString())) {
			edtDepthEnd.setError("结束深度不能为空");
			ret = false;
		}

		// Double.valueOf throws on empty or non-numeric text, and the catch then returns false
		// without reaching the record-number check below. Example: a start of 2.5 and an end of
		// 1.0 fail with the depth-order error, and 3 with 3 fails as well because the test is >=.
		try {
			if (Double.valueOf(edtDepthStart.getText().toString()) >= Double.valueOf(edtDepthEnd.getText().toString())) {
				edtDepthEnd.setError("终止深度必须大于起始深度");
				ret = false;
			}
                   
			if (TextUtils.isEmpty(edtNo.getText().toString())) {
				edtNo.setError("记录编号不能为空");
				ret = false;
			}
                   
        } catch (Exception e) {
            LogUtil.w(e);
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
		// The history entry is built before any setter runs, so it holds the values as they were
		// loaded.
		if (editMode) {
			FetchSoilRecordHDao recordDao = new FetchSoilRecordHDao(this);
			FetchSoilRecordH recordH = new FetchSoilRecordH(record);
			recordDao.add(recordH);
		}
		record.setDepthStart(edtDepthStart.getText().toString());
		record.setDepthEnd(edtDepthEnd.getText().toString());
		record.setRecordNo(edtNo.getText().toString());
		record.setToolMethod(methodSp.getText().toString());
		record.setQualityLevel(levelSp.getText().toString());
		record.setExperimentalContent(contentSp.getText().toString());
		record.setMoveDistance(getLocation());
		record.setBaiduX(getBaiduX());
		record.setBaiduY(getBaiduY());
		// Both timestamps are set to the current time, so each save also replaces the record time.
		record.setUpdateTime(DateUtil.getCurrentTime());
		record.setRecordTime(DateUtil.getCurrentTime());
		record.setLocalState("1");

		System.out.println(GsonHolder.toJson(record));
		FetchSoilRecordDao recordDao = new FetchSoilRecordDao(this);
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
