/*
 * Lets the user pick sampling records of one hole and send them on for code printing. The hole
 * arrives in the intent extras under "hole". Its records are loaded once from the local DAO into
 * list and shown by the adapter, and typing in the search field filters them by order number. The
 * adapter reports each selection and deselection through the callback methods, which add or remove
 * a tag in the flexbox strip. Tags are matched to records by the record ID held in each tag's
 * content description. The OK menu item passes the adapter's selected records on as JSON.
 */
package com.renmevo.yunkan.ui.record;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.adapter.SamplingRecordListAdapter;
import com.renmevo.yunkan.callback.OnItemBoxCallback;
import com.renmevo.yunkan.db.FetchSamplingRecordModelDao;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.record.model.FetchSamplingRecordModel;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.UserUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

public class SamplingRecordListActivity extends BackActivity implements OnItemBoxCallback<FetchSamplingRecordModel> {

    @BindView(R.id.select_ll)
    FlexboxLayout selectLl;

    /**
     * Built in initView over list; onClickOK reads the selection from it, and tag clicks remove
     * records from it.
     */
    SamplingRecordListAdapter listAdapter;

    @BindView(R.id.recycler)
    RecyclerView recycler;

    private HoleInfo holeInfo;
    /**
     * Holds every record of the hole; the filter only reads it and builds a new list each time, so
     * clearing the search brings all records back.
     */
    List<FetchSamplingRecordModel> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sampling_record_list);
        ButterKnife.bind(this);
        // Requires a "hole" extra; its ID drives the query in initView, and its recorder and
        // engineer IDs drive the menu check.
        holeInfo = (HoleInfo) getIntent().getExtras().getSerializable("hole");
        setBarTitle("选择取样记录");
        initView();
    }

    private void initView() {
        // Loads every sampling record stored locally for this hole ID.
        list = new FetchSamplingRecordModelDao(this).getListByHoleId(holeInfo.getHoleID());
        listAdapter = new SamplingRecordListAdapter(this, list);
        // Selections made in the adapter come back through onAddItemClicked and
        // onDeleteItemClicked.
        listAdapter.setItemCallback(this);

        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(listAdapter);
        recycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    @OnTextChanged(value = R.id.search_edt, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable searchstr) {
        List<FetchSamplingRecordModel> searchList = new ArrayList<>();
        for (FetchSamplingRecordModel item : list) {
            // Case-sensitive substring match on the order number, and an empty search matches
            // every record; e.g. typing "12" keeps "A12" and "120" but drops "21".
            if (item.getOrderNo().contains(searchstr)) {
                searchList.add(item);
            }
        }
        // Only the filtered items go to the adapter while list stays whole, so each keystroke
        // filters the full set again.
        listAdapter.setItems(searchList);
    }

    //为选中的记录创建标签视图，点击标签取消选择
    private TextView createNewFlexItemTextView(final FetchSamplingRecordModel model) {
        final TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText(model.getOrderNo());
        // removeSelectLL finds this tag again by comparing its content description with the record
        // ID.
        textView.setContentDescription(model.getSamplingRecordID());//绑定id
        textView.setTextSize(12f);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundResource(R.drawable.selected_person_bg);
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int leftMargin = Common.dpToPixel(SamplingRecordListActivity.this, 6);
        int topMargin = Common.dpToPixel(SamplingRecordListActivity.this, 10);

        params.setMargins(leftMargin, topMargin, leftMargin, 0);
        textView.setLayoutParams(params);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag removes itself here, while a deselection made in the list goes through
                // onDeleteItemClicked and removeSelectLL instead.
                listAdapter.removeIn(model);//同时取消选中状态
                selectLl.removeView(textView);
            }
        });

        return textView;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //有责任工程师时，只有编录员或责任工程师才有权限插入或修改
        if (!TextUtils.isEmpty(holeInfo.getEngineerID())) {
            if (!UserUtil.getUserID(this).equals(holeInfo.getRecorderID()) &&
                    !UserUtil.getUserID(this).equals(holeInfo.getEngineerID())) {
                // Returns true without inflating anything, so no OK item is shown and the
                // selection cannot be sent on.
                return true;
            }
        }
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
        // The selection comes from the adapter, not from the tags in the strip.
        List<FetchSamplingRecordModel> listRecord = listAdapter.getSelectedIndicesList();
        if (listRecord.size() < 1) {
            ToastUtil.showShort("请选择记录");
            return;
        }
        // The next screen receives the records as one JSON string under "recordList", plus the
        // hole object under "hole".
        String recordList = GsonHolder.toJson(listRecord);
        Bundle bundle = new Bundle();
        bundle.putString("recordList", recordList);
        bundle.putSerializable("hole", holeInfo);
        ViewUtility.NavigateActivity(this, PrintCodeActivity.class, bundle);
    }

    @Override
    public void onAddItemClicked(FetchSamplingRecordModel model) {
        selectLl.addView(createNewFlexItemTextView(model));
    }

    @Override
    public void onDeleteItemClicked(FetchSamplingRecordModel model) {
        removeSelectLL(model);
    }

    private void removeSelectLL(FetchSamplingRecordModel deleteTag) {
        for (int i = 0; i < selectLl.getChildCount(); i++) {
            // Stops at the first tag whose content description equals the record ID, so each call
            // removes at most one tag; with no match, nothing is removed.
            if (selectLl.getChildAt(i).getContentDescription().toString().equals(deleteTag.getSamplingRecordID())) {
                selectLl.removeViewAt(i);
                break;
            }
        }
    }

}
