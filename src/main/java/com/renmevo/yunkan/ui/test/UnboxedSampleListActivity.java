/*
 * Lets the user pick samples of one project that are not yet in a box, capped at a maximum count,
 * and returns the picks to the caller. actionStart passes the project ID, the cap and the samples
 * picked earlier. onCreate reads them, and initView starts a fetch right away. Each fetch posts
 * the project ID as JSON, replaces allList with the reply and runs filterDatas, which hides the
 * earlier picks and applies the search text. The adapter reports each add or delete through the
 * callback methods, which keep a row of removable chips in selectLl in step with the adapter's
 * selection.
 */
package com.renmevo.yunkan.ui.test;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.OnItemBoxCallback;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.test.adapter.UnboxedSampleListAdapter;
import com.renmevo.yunkan.ui.test.model.SampleBoxSamplingRelationModel;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.view.RefreshLayout;
import com.google.android.flexbox.FlexboxLayout;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class UnboxedSampleListActivity extends BackActivity implements OnItemBoxCallback<SampleBoxSamplingRelationModel> {
	@BindView(R.id.select_ll)
	FlexboxLayout selectLl;
	@BindView(R.id.recycler)
	RecyclerView recyclerView;
	@BindView(R.id.refresh_layout)
	RefreshLayout refreshLayout;
	@BindView(R.id.search_edt)
	EditText searchEdt;

	/**
	 * Holds the server's full reply. Each successful fetch replaces it outright rather than
	 * appending to it. The adapter sees only filtered copies, which filterDatas passes in.
	 */
	List<SampleBoxSamplingRelationModel> allList = new ArrayList<>();
	/**
	 * Replaced in onCreate by the list the caller passed in. filterDatas hides these samples from
	 * the list so they cannot be picked twice.
	 */
	ArrayList<SampleBoxSamplingRelationModel> selectedList = new ArrayList<>();
	UnboxedSampleListAdapter listAdapter;

	private String projectID;
	/**
	 * Read in onCreate with a default of 0. If the extra is missing, onClickOK rejects every
	 * non-empty selection.
	 */
	private int maxNumber;

	/**
	 * These keys are shared by actionStart and onCreate. The project key is also reused as the
	 * field name of the JSON request body.
	 */
	private static final String INTENTKEY_PROJECTID = "projectID";
	private static final String INTENTKEY_MAXNUMBER = "maxNumber";
	private static final String INTENTKEY_SELECTLIST = "selectList";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_unboxed_sample_list);
		ButterKnife.bind(this);

		setBarTitle(R.string.select_sample);

		this.projectID = getIntent().getStringExtra(INTENTKEY_PROJECTID);
		this.maxNumber = getIntent().getIntExtra(INTENTKEY_MAXNUMBER, 0);
		this.selectedList = getIntent().getParcelableArrayListExtra(INTENTKEY_SELECTLIST);

		initView();
	}

	private void initView() {
		listAdapter = new UnboxedSampleListAdapter(UnboxedSampleListActivity.this, allList);
		listAdapter.setItemCallback(this);
		recyclerView.setAdapter(listAdapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(UnboxedSampleListActivity.this));
		recyclerView.addItemDecoration(new DividerItemDecoration(UnboxedSampleListActivity.this, DividerItemDecoration.VERTICAL));

		refreshLayout.setOnRefreshListener(onRefreshListener);
		// Calling the listener directly loads data on open without a pull gesture. onAfter ends
		// the spinner whether the request succeeds or fails.
		onRefreshListener.onRefresh();
	}

	private void getUnboxedSamplingDtoList() {
		Map<String, Object> params = new HashMap<>();
		params.put(INTENTKEY_PROJECTID, projectID);
		String json = GsonHolder.toJson(params);
		// The request is tagged with this activity, so cancelTag in onDestroy can drop it if the
		// screen closes first.
		OkUtil.getInstance().postJson(Urls.GetUnboxedSamplingDtoList, json, this, new StringCallback() {
			@Override
			public void onSuccess(String s, Call call, Response response) {
				ResultEntity re = GsonHolder.fromJsonResultEntityList(s, SampleBoxSamplingRelationModel.class);
				if (re.isSuccess()) {
					allList = (List) re.getData();
					// Routing fresh data through filterDatas keeps the current search text and the
					// earlier picks applied. Setting the items directly would not.
					filterDatas();
				} else {
					ToastUtil.showShort(re.getMsg());
				}
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);
				ToastUtil.showNetworkFailure();
			}

			@Override
			public void onAfter(String s, Exception e) {
				super.onAfter(s, e);
				// The binding's unbind sets this field to null, so a reply that arrives after
				// unbinding must not touch it.
				if (refreshLayout != null) {
					refreshLayout.setRefreshingEnd();
				}
			}
		});
	}


	SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			getUnboxedSamplingDtoList();
		}
	};

	@OnTextChanged(value = R.id.search_edt, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
	void afterTextChanged(Editable editable) {
		filterDatas();
	}

	/**
	 * An item is kept when selectedList does not contain it and its order number contains the
	 * search text. The substring match is case-sensitive. Example: search "12" keeps "A120" but
	 * drops "A21", and empty text keeps everything. The method also runs on every edit, so before
	 * the first reply it shows an empty list.
	 */
	private void filterDatas() {
		List<SampleBoxSamplingRelationModel> models = new ArrayList<>();
		for (SampleBoxSamplingRelationModel item : allList) {
			if (!selectedList.contains(item)) {
				if (item.getOrderNo().contains(searchEdt.getText().toString())) {
					models.add(item);
				}
			}
		}
		listAdapter.setItems(models);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.ok, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_ok) {
			onClickOK();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}


	private void onClickOK() {
		// The result comes from the adapter's checked items, not from selectedList, so samples
		// picked before this screen opened are not returned.
		List<SampleBoxSamplingRelationModel> list = listAdapter.getSelectedIndicesList();
		if (list.isEmpty()) {
			ToastUtil.showShort(R.string.please_select_record);
			return;
		}
		// Example: with maxNumber 3 and four items checked, the toast shows 3 and the screen stays
		// open.
		if (list.size() > maxNumber) {
			ToastUtil.showShort(String.format(getString(R.string.most_select_sample), maxNumber));
			return;
		}
		Intent intent = new Intent();
		// The result key "selectedList" differs from the "selectList" key used for the incoming
		// extra, so the caller must read this name.
		intent.putParcelableArrayListExtra("selectedList", (ArrayList) listAdapter.getSelectedIndicesList());
		setResult(RESULT_OK, intent);
		finish();
	}

	private TextView createNewFlexItemTextView(final SampleBoxSamplingRelationModel model) {

		final TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER);
		tv.setText(model.getOrderNo());
		// the record id lets removeSelectLL find this chip again
		tv.setContentDescription(model.getSamplingRecordID());
		tv.setTextSize(12);
		tv.setTextColor(Color.WHITE);
		tv.setBackgroundResource(R.drawable.selected_person_bg);

		FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
				FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
		// Each chip gets 6dp of margin left and right, 10dp on top and none below, converted to
		// pixels for this display.
		int marginH = Common.dpToPixel(this, 6);
		params.setMargins(marginH, Common.dpToPixel(this, 10), marginH, 0);

		tv.setLayoutParams(params);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A chip tap removes the chip from the adapter's selection and then removes the
				// chip view itself, without going through removeSelectLL.
				listAdapter.removeIn(model);
				selectLl.removeView(tv);
			}
		});
		return tv;
	}

	@Override
	public void onAddItemClicked(SampleBoxSamplingRelationModel item) {
		TextView textView = createNewFlexItemTextView(item);
		selectLl.addView(textView);
	}

	@Override
	public void onDeleteItemClicked(SampleBoxSamplingRelationModel item) {
		removeSelectLL(item);
	}

	private void removeSelectLL(SampleBoxSamplingRelationModel model) {
		for (int i = 0; i < selectLl.getChildCount(); i++) {
			// Matches on the record ID stored in the chip's content description. Only the first
			// match is removed, and the break matters because the child indices shift after
			// removeViewAt. If nothing matches, no view changes.
			if (!selectLl.getChildAt(i).getContentDescription().toString().equals(model.getSamplingRecordID())) {
				continue;
			}
			selectLl.removeViewAt(i);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		OkUtil.getInstance().cancelTag(this);
	}

	/**
	 * The caller receives the chosen items under "selectedList" in its result handler for
	 * requestCode.
	 */
	public static void actionStart(Activity activity, String projectId, ArrayList<SampleBoxSamplingRelationModel> sList, int maxNumber, int requestCode) {
		Intent intent = new Intent(activity, UnboxedSampleListActivity.class);
		intent.putExtra(INTENTKEY_PROJECTID, projectId);
		intent.putExtra(INTENTKEY_MAXNUMBER, maxNumber);
		intent.putExtra(INTENTKEY_SELECTLIST, sList);
		activity.startActivityForResult(intent, requestCode);
	}

}
