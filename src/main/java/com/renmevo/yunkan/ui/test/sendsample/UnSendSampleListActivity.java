/*
 * Fetches the project's sample records from the server when the screen opens and on each
 * pull-to-refresh, and regroups them with organizeData into allList. filterDatas then rebuilds the
 * adapter's groups from allList, existList and the search text, both after each load and after
 * each edit of the search box. selectedList is handed to the adapter, which reports each added or
 * removed group through the OnItemBoxCallback methods, and the chip row in selectLl follows those
 * calls. The OK menu item returns selectedList. The request is tagged with this activity and
 * cancelled in onDestroy.
 */
package com.renmevo.yunkan.ui.test.sendsample;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.OnItemBoxCallback;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.test.adapter.SampleGroupedSelectListAdapter;
import com.renmevo.yunkan.ui.test.model.SamplingRecieveRecordModel;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.view.RefreshLayout;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Lists the project's samples that have not been sent yet, one group per sample box (its samples
 * as children) and one per unboxed sample. Groups the caller already holds are left out; the
 * checked groups go back under "selectedList".
 */
public class UnSendSampleListActivity extends BackActivity implements OnItemBoxCallback<SamplingRecieveRecordModel> {

    /**
     * Serves both as the Intent extra key and as the JSON key of the request body, which is sent
     * as {"projectID": ...}.
     */
    private static final String INTENTKEY_PROJECTID = "projectID";
    private static final String INTENTKEY_LIST = "list";

    private FlexboxLayout selectLl;
    private RefreshLayout refreshLayout;
    private EditText searchEdt;

    private String projectID;
    /**
     * Groups already on the transport list; they are not offered again.
     */
    private ArrayList<SamplingRecieveRecordModel> existList;
    /**
     * Starts empty so that filterDatas, which a text change can trigger before the first response
     * arrives, loops over nothing instead of hitting null.
     */
    private List<SamplingRecieveRecordModel> allList = new ArrayList<>();
    /**
     * Final and shared by reference with the adapter, so it must not be reassigned: the adapter's
     * checks and the result Intent both read this same list.
     */
    private final ArrayList<SamplingRecieveRecordModel> selectedList = new ArrayList<>();
    private SampleGroupedSelectListAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unboxed_sample_list);
        setBarTitle(R.string.select_sample);

        projectID = getIntent().getStringExtra(INTENTKEY_PROJECTID);
        existList = getIntent().getParcelableArrayListExtra(INTENTKEY_LIST);
        // getParcelableArrayListExtra returns null when the caller passed no list; an empty list
        // then excludes nothing.
        if (existList == null) {
            existList = new ArrayList<>();
        }

        selectLl = findViewById(R.id.select_ll);
        refreshLayout = findViewById(R.id.refresh_layout);
        searchEdt = findViewById(R.id.search_edt);
        RecyclerView recyclerView = findViewById(R.id.recycler);

        // Starts with no groups; the real groups arrive through setmGroups once filterDatas runs
        // after the first response.
        listAdapter = new SampleGroupedSelectListAdapter(this, new ArrayList<SamplingRecieveRecordModel>(), selectedList);
        listAdapter.setItemCallback(this);
        listAdapter.setOnSelectGroupClickListener(new SampleGroupedSelectListAdapter.OnSelectGroupClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
                // Tapping a group header toggles it between expanded and collapsed, leaving the
                // selection as it is.
                if (listAdapter.isExpand(groupPosition)) {
                    listAdapter.collapseGroup(groupPosition);
                } else {
                    listAdapter.expandGroup(groupPosition);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(listAdapter);

        searchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters again on every edit against the last loaded allList; no request is sent.
                filterDatas();
            }
        });

        refreshLayout.setOnRefreshListener(onRefreshListener);
        // Runs the same load that a pull would, so the list fills without the user having to pull.
        onRefreshListener.onRefresh();
    }

    /**
     * Field initializers run before onCreate, so this listener is already set when onCreate uses
     * it, even though it is declared further down.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getSamplingRecieveRecordModelByProjectID();
        }
    };

    private void getSamplingRecieveRecordModelByProjectID() {
        Map<String, Object> params = new HashMap<>();
        params.put(INTENTKEY_PROJECTID, projectID);
        String json = GsonHolder.toJson(params);
        LogUtil.e(json);
        OkUtil.getInstance().postJson(Urls.GetSamplingRecieveRecordModelByProjectID, json, this, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e(s);
                ResultEntity<List<SamplingRecieveRecordModel>> re = GsonHolder.fromJsonResultEntityList(s, SamplingRecieveRecordModel.class);
                if (re.isSuccess()) {
                    // allList is replaced as a whole on each load, not merged with the previous
                    // one.
                    allList = organizeData(re.getData());
                    filterDatas();
                } else {
                    // On a result that reports failure, the groups from the previous load stay on
                    // screen.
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
                // OkGo calls onAfter after both onSuccess and onError, so the refresh indicator
                // stops in either case.
                super.onAfter(s, e);
                refreshLayout.setRefreshingEnd();
            }
        });
    }

    /**
     * Boxed samples are gathered under one header per box, whose box fields come from the first
     * sample of that box (as a scanned box is shown on the transport list). An unboxed sample is a
     * group of its own. Server order is kept.
     */
    static List<SamplingRecieveRecordModel> organizeData(List<SamplingRecieveRecordModel> records) {
        List<SamplingRecieveRecordModel> groups = new ArrayList<>();
        if (records == null) {
            return groups;
        }
        // Used only to look up boxes by id; the order of the output comes from groups, which
        // receives each box exactly once.
        Map<String, SamplingRecieveRecordModel> boxes = new LinkedHashMap<>();
        // For example, samples A (box b1), B (no box), C (box b1) and D (box b2) give [b1 {A, C},
        // B, b2 {D}].
        for (SamplingRecieveRecordModel record : records) {
            String boxID = record.getSampleBoxID();
            // Only a null id means unboxed; an empty-string id still forms a box.
            if (boxID == null) {
                groups.add(record);
                continue;
            }
            SamplingRecieveRecordModel box = boxes.get(boxID);
            // The first sample of a box creates the header and adds it at that sample's position,
            // which fixes the box's place in the list.
            if (box == null) {
                // The header is a new object, not one of the records; it carries only the box id,
                // box number and serial number copied from the first sample, and later samples'
                // values for these are never compared.
                box = new SamplingRecieveRecordModel();
                box.setSampleBoxID(boxID);
                box.setSampleBoxNo(record.getSampleBoxNo());
                box.setSerialNumber(record.getSerialNumber());
                boxes.put(boxID, box);
                groups.add(box);
            }
            box.getChildrenList().add(record);
        }
        return groups;
    }

    /**
     * Keeps groups not already on the transport list whose box serial number or any sample number
     * contains the search text. Empty text matches every group.
     */
    private void filterDatas() {
        // The key is neither trimmed nor case-folded, and String.contains is case-sensitive, so "
        // ab" does not match "ab".
        String key = searchEdt.getText().toString();
        List<SamplingRecieveRecordModel> groups = new ArrayList<>();
        for (SamplingRecieveRecordModel group : allList) {
            // Membership goes through SamplingRecieveRecordModel.equals, because the freshly built
            // groups are compared with copies that came from the caller through the Intent.
            if (existList.contains(group)) {
                continue;
            }
            if (matches(group, key)) {
                groups.add(group);
            }
        }
        listAdapter.setmGroups(groups);
    }

    private static boolean matches(SamplingRecieveRecordModel group, String key) {
        if (key.isEmpty()) {
            return true;
        }
        // A box header built in organizeData has only SerialNumber copied, so for a box a match
        // usually comes from its children's order numbers below; the key "12" would match serial
        // "A120" or a child's order number "S-012".
        if (contains(group.getSerialNumber(), key) || contains(group.getOrderNo(), key)) {
            return true;
        }
        for (SamplingRecieveRecordModel child : group.getChildrenList()) {
            if (contains(child.getOrderNo(), key)) {
                return true;
            }
        }
        return false;
    }

    private static boolean contains(String text, String key) {
        // A null field never matches, even when the key is not empty.
        return text != null && text.contains(key);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ok, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_ok) {
            // This stops the screen from finishing with RESULT_OK and an empty selectedList.
            if (selectedList.isEmpty()) {
                ToastUtil.showShort(R.string.please_select_record);
                return true;
            }
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("selectedList", selectedList);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One chip per checked group; tapping the chip unchecks the group again.
     */
    private TextView createNewFlexItemTextView(final SamplingRecieveRecordModel model) {
        final TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setText(getGroupName(model));
        tv.setTextSize(12);
        tv.setTextColor(Color.WHITE);
        tv.setBackgroundResource(R.drawable.selected_person_bg);
        // The tag holds the model so that onDeleteItemClicked can find this chip through equals.
        tv.setTag(model);
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        int marginH = Common.dpToPixel(this, 6);
        params.setMargins(marginH, Common.dpToPixel(this, 10), marginH, 0);
        tv.setLayoutParams(params);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter is asked to drop the model from its selection, and the chip is
                // removed here directly.
                listAdapter.removeIn(model);
                selectLl.removeView(tv);
            }
        });
        return tv;
    }

    private static String getGroupName(SamplingRecieveRecordModel model) {
        // Box groups are named by serial number and unboxed samples by order number; a null value
        // gives an empty chip.
        if (model.getSampleBoxID() != null) {
            return model.getSerialNumber() == null ? "" : model.getSerialNumber();
        }
        return model.getOrderNo() == null ? "" : model.getOrderNo();
    }

    @Override
    public void onAddItemClicked(SamplingRecieveRecordModel item) {
        selectLl.addView(createNewFlexItemTextView(item));
    }

    @Override
    public void onDeleteItemClicked(SamplingRecieveRecordModel item) {
        // Removes only the first chip whose tag equals the item, and breaks right away, so the
        // index shift caused by the removal never affects the loop.
        for (int i = 0; i < selectLl.getChildCount(); i++) {
            if (item.equals(selectLl.getChildAt(i).getTag())) {
                selectLl.removeViewAt(i);
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending request so its callbacks do not touch the views of a destroyed
        // screen.
        OkUtil.getInstance().cancelTag(this);
    }

    /**
     * The picks come back in onActivityResult under "selectedList", matched by requestCode.
     */
    public static void actionStart(Activity activity, String projectID, ArrayList<SamplingRecieveRecordModel> list, int requestCode) {
        Intent intent = new Intent(activity, UnSendSampleListActivity.class);
        intent.putExtra(INTENTKEY_PROJECTID, projectID);
        // The list may be null; onCreate replaces a missing list with an empty one.
        intent.putParcelableArrayListExtra(INTENTKEY_LIST, list);
        activity.startActivityForResult(intent, requestCode);
    }
}
