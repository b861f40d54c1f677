/*
 * Shows the individual sample records behind one layer row picked on the count screen, with two
 * dropdowns that filter them by sample type and hole number. onCreate takes the
 * ProjectSamplingCount from DataHolder under SAMPLING_LIST, so the count screen must store it
 * before navigating here. initView fills the three header texts and builds allList once as the
 * unfiltered rows. It also collects the distinct types and hole numbers for the dropdowns. Each
 * pick in a dropdown calls fillData, which rebuilds the shown list from allList.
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
import com.renmevo.yunkan.model.ProjectSamplingCount;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.util.DataHolder;
import com.renmevo.yunkan.view.MaterialAutoCompleteCustomSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 项目取样统计详情
 */
public class ProjectSamplingDetailActivity extends BackActivity {

    @BindView(R.id.text1)
    TextView text1;
    @BindView(R.id.text2)
    TextView text2;
    @BindView(R.id.text3)
    TextView text3;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.sampling_type_tv)
    MaterialAutoCompleteCustomSpinner samplingTypeSp;
    @BindView(R.id.sampling_holeno_tv)
    MaterialAutoCompleteCustomSpinner samplingHoleNoSp;


    /**
     * Uses the count screen's adapter class, so rows keep its text1, text2 and text3 keys, here
     * holding type, depth range and hole number.
     */
    ProjectSamplingCountAdapter samplingCountAdapter;
    List<ProjectSamplingCount.FetchSamplingRecordStatisticsModelListBean> beanList = new ArrayList<>();
    ProjectSamplingCount samplingCount;
    /**
     * Built once in initView; fillData never changes it and only hands filtered lists to the
     * adapter.
     */
    List<Map<String, String>> allList = new ArrayList<>();
    private List<Parameter> typeList;
    private List<Parameter> holeNoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_sampling_detail);
        ButterKnife.bind(this);
        setBarTitle("取样详情");

        // The count screen must have stored a record under this key before it started this screen,
        // because the next line dereferences it.
        samplingCount = (ProjectSamplingCount) DataHolder.getInstance().getData(ProjectSamplingCountActivity.SAMPLING_LIST);
        beanList = samplingCount.getFetchSamplingRecordStatisticsModelList();
        initView();
    }

    private void initView() {
        text1.setText(samplingCount.getLayerNo());
        text2.setText(samplingCount.getFieldName());
        // The bracket always holds five counts in a fixed order: original, disturbance, corrosion,
        // rock, water. A total of 9 with counts 4, 2, 1, 1 and 1 reads 9(4/2/1/1/1).
        text3.setText(String.format("%s(%s/%s/%s/%s/%s)", samplingCount.getFetchSampleNum(),
                samplingCount.getOriginalSoilSampleNum(), samplingCount.getDisturbanceSoilSampleNum(),
                samplingCount.getCorrosionSoilSampleNum(), samplingCount.getRockSampleNum(),
                samplingCount.getWaterSampleNum()));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The sets keep each type and hole number once for its dropdown; entries come out in
        // ArraySet order, not in record order.
        Set<String> typeSet = new ArraySet<>();
        Set<String> holeNoSet = new ArraySet<>();
        for (ProjectSamplingCount.FetchSamplingRecordStatisticsModelListBean bean : beanList) {
            Map<String, String> map = new HashMap<>();
            map.put("text1", bean.getFetchSampleType());
            // The depth column is shown as start~end, so a record from 1.5 to 2.0 reads 1.5~2.0.
            map.put("text2", bean.getDepthStart() + "~" + bean.getDepthEnd());
            map.put("text3", bean.getHoleNo());
            allList.add(map);
            typeSet.add(bean.getFetchSampleType());
            holeNoSet.add(bean.getHoleNo());
        }
        samplingCountAdapter = new ProjectSamplingCountAdapter(this, allList);
        recyclerView.setAdapter(samplingCountAdapter);

        //取样类型下拉框
        typeList = new ArrayList<>();
        // 全部 goes first and matches every row in fillData; the second Parameter argument is "1"
        // for every entry.
        typeList.add(new Parameter("全部", "1"));
        for (String s : typeSet) {
            typeList.add(new Parameter(s, "1"));
        }
        samplingTypeSp.setAdapter(this, typeList);
        samplingTypeSp.setOnItemClickListener(onItemClickListener);
        //钻孔编号下拉框
        holeNoList = new ArrayList<>();
        holeNoList.add(new Parameter("全部", "1"));
        for (String s : holeNoSet) {
            holeNoList.add(new Parameter(s, "1"));
        }
        samplingHoleNoSp.setAdapter(this, holeNoList);
        samplingHoleNoSp.setOnItemClickListener(onItemClickListener);
    }
    
    /**
     * Both dropdowns share this listener, and fillData reads both texts each time, so a pick in
     * either one applies both filters.
     */
    MaterialAutoCompleteCustomSpinner.OnItemClickListener onItemClickListener = new MaterialAutoCompleteCustomSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            fillData();
        }
    };

    /**
     * 设置数据源
     */
    private void fillData() {
        // Filtering always starts from allList, so a new choice replaces the previous result. 全部
        // or an empty choice matches every row. A row must pass both the type and the hole
        // number checks.
        List<Map<String, String>> list = new ArrayList<>();
        // The texts are read from the views, so a value that matches no row gives an empty list.
        String type = samplingTypeSp.getText().toString();
        String holeNo = samplingHoleNoSp.getText().toString();
        for (Map<String, String> map : allList) {
            String rowType = map.get("text1").toString();
            if(type.isEmpty() || type.equals("全部") || rowType.equals(type)){
                String rowHoleNo = map.get("text3").toString();
                if(holeNo.isEmpty() || holeNo.equals("全部") || rowHoleNo.equals(holeNo)){
                    list.add(map);
                }
            }
        }
        // The adapter gets a new list each time, leaving allList whole for the next filter.
        samplingCountAdapter.setList(list);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the record handed over by the count screen, unless the screen is only recreated.
        if (!isChangingConfigurations()) {
            DataHolder.getInstance().setData(ProjectSamplingCountActivity.SAMPLING_LIST, null);
        }
    }
}
