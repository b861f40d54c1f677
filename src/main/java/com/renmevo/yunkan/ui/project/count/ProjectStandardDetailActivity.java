/*
 * Shows the records of one layer picked on a statistics screen. The layer is read from DataHolder
 * under ProjectStandardCountActivity.STANDARD_LIST, and the "type" extra chooses between its
 * standard-record list (标贯) and its dynamic-exploration list. initView fills the layer summary,
 * builds one row per record into allList, and fills a spinner of distinct hole numbers headed by
 * 全部. Picking a spinner item reruns fillData, which filters allList by the chosen hole. The shared
 * entry is cleared when the screen finishes.
 */
package com.renmevo.yunkan.ui.project.count;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.collection.ArraySet;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.adapter.ProjectSamplingCountAdapter;
import com.renmevo.yunkan.model.Parameter;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.project.count.model.ProjectStandardCount;
import com.renmevo.yunkan.util.DataHolder;
import com.renmevo.yunkan.view.MaterialAutoCompleteCustomSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProjectStandardDetailActivity extends BackActivity {

    @BindView(R.id.text1)
    TextView text1;
    @BindView(R.id.text2)
    TextView text2;
    @BindView(R.id.text3)
    TextView text3;
    @BindView(R.id.holeno_tv)
    MaterialAutoCompleteCustomSpinner holeNoSp;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.text3_tv)
    TextView text3Tv;
    ProjectStandardCount standardCount;
    ProjectSamplingCountAdapter samplingCountAdapter;
    /**
     * Records of the shown layer; this may be null, which initView treats as zero records.
     */
    List<ProjectStandardCount.LayeredStandardRecordModelListBean> beanList = new ArrayList<>();
    /**
     * Every record row, never filtered; fillData builds filtered copies from it.
     */
    List<Map<String, String>> allList = new ArrayList<>();
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_standard_detail);
        ButterKnife.bind(this);
        type = getIntent().getExtras().getString("type");
        setBarTitle(type + "详情");
        // The caller must store the layer before starting this screen, because it is not passed in
        // the intent.
        standardCount = (ProjectStandardCount) DataHolder.getInstance().getData(ProjectStandardCountActivity.STANDARD_LIST);
        // Any type other than 标贯 (compared ignoring case) selects the dynamic-exploration list,
        // which is assigned to the same bean list type.
        beanList = "标贯".equalsIgnoreCase(type) ? standardCount.getLayeredStandardRecordModelList() : standardCount.getLayeredDynamicExplorationModelList();
        initView();
    }

    private void initView() {
        titleTv.setText(String.format("%s详情", type));
        text3Tv.setText(String.format("%s组数(组)", type));
        text1.setText(standardCount.getLayerNo());
        text2.setText(standardCount.getFieldName());
        text3.setText(String.valueOf(beanList == null? 0: beanList.size()));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // ArraySet drops repeated hole numbers, so each hole appears once in the spinner however
        // many records it has.
        Set<String> holeNoSet = new ArraySet<>();
        if (beanList != null) {
            for (ProjectStandardCount.LayeredStandardRecordModelListBean bean : beanList) {
                Map<String, String> map1 = new HashMap<>();
                map1.put("text1", bean.getHoleNo());
                // The depth range is shown as start~end, e.g. start 1.5 and end 2.0 give
                // "1.5~2.0".
                map1.put("text2", bean.getDepthStart() + "~" + bean.getDepthEnd());
                map1.put("text3", String.valueOf(bean.getHitNumber()));
                allList.add(map1);
                holeNoSet.add(bean.getHoleNo());
            }
        }
        samplingCountAdapter = new ProjectSamplingCountAdapter(this, allList);
        recyclerView.setAdapter(samplingCountAdapter);

        List<Parameter> holeNoList = new ArrayList<>();
        // 全部 comes first, and fillData maps it to no filter; every entry gets the same "1" value.
        holeNoList.add(new Parameter("全部", "1"));
        for (String holeNo : holeNoSet) {
            holeNoList.add(new Parameter(holeNo, "1"));
        }
        holeNoSp.setAdapter(this, holeNoList);
        holeNoSp.setOnItemClickListener(onItemClickListener);
    }

    MaterialAutoCompleteCustomSpinner.OnItemClickListener onItemClickListener = new MaterialAutoCompleteCustomSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            fillData();
        }
    };

    /**
     * Reads the spinner text rather than the clicked position, and hands the adapter a new list so
     * that allList keeps every row.
     */
    private void fillData() {
        List<Map<String, String>> list = new ArrayList<>();
        String holeNo = holeNoSp.getText().toString();
        // 全部 or an empty choice keeps every row; otherwise the hole number must match exactly.
        holeNo = holeNo.equals("全部") ? "" : holeNo;
        for (Map<String, String> map : allList) {
            if (holeNo.isEmpty() || map.get("text1").equals(holeNo)) {
                list.add(map);
            }
        }
        samplingCountAdapter.setList(list);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared layer entry once this screen is gone, not when it is recreated.
        if (!isChangingConfigurations()) {
            DataHolder.getInstance().setData(ProjectStandardCountActivity.STANDARD_LIST, null);
        }
    }
}
