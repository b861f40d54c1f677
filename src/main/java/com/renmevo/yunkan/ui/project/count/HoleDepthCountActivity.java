/*
 * Shows per-hole statistics for one of seven kinds chosen by the int extra "type", using a list of
 * HoleRecordStatisticsModel taken from DataHolder under "dataList". initView keeps the base list
 * for the kind, sets the title, adapter and hole-count label, and fills a summary total through
 * totalDataList. A hole-state spinner and a menu search view both call onRefreshList. That method
 * always filters again from the base list by hole-number substring and state, then updates the
 * adapter, the count and the total. getHoleStateList fills holeStateList, which the spinner and
 * onRefreshList both read, and searchView exists only after onCreateOptionsMenu has run.
 */
package com.renmevo.yunkan.ui.project.count;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.model.HoleRecordStatisticsModel;
import com.renmevo.yunkan.model.Parameter;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.hole.adapter.HoleDepthAdapter;
import com.renmevo.yunkan.util.DataHolder;
import com.renmevo.yunkan.util.FormulaUtil;
import com.renmevo.yunkan.view.MaterialAutoCompleteCustomSpinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HoleDepthCountActivity extends BackActivity {

    @BindView(R.id.depth_title_text)
    TextView depthTitleTv;
    @BindView(R.id.hole_depth)
    TextView holeDepthTv;
    @BindView(R.id.hole_count)
    TextView holeCountTv;
    @BindView(R.id.hole_state)
    MaterialAutoCompleteCustomSpinner holeStateSp;
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    HoleDepthAdapter mHoleDepthAdapter;
    /**
     * Base list that every filter starts from; for hole depth and layer totals it is replaced by
     * the list from DataHolder itself.
     */
    private List<HoleRecordStatisticsModel> mHoleRecordModelList = new ArrayList<>();
    private int type;
    /**
     * Values of the "type" extra; they pick the row filter, the heading and the summary rule, and
     * DYNAMIC_HEAVY and DYNAMIC_SUPER_HEAVY share one heading.
     */
    public static final int HOLE_DEPTH = 0;//孔深统计
    public static final int LAYER_TOTAL = 1;//土岩统计
    public static final int WATER_LEVEL = 2;//水位统计
    public static final int STANDARD_NUM = 3;//标贯统计
    public static final int DYNAMIC_LIGHT = 4;//动探统计
    public static final int DYNAMIC_HEAVY = 5;//动探统计
    public static final int DYNAMIC_SUPER_HEAVY = 6;//动探统计


    private List<Parameter> holeStateList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hole_depth_count);
        ButterKnife.bind(this);
        // A missing "type" key reads as 0, which is HOLE_DEPTH.
        type = getIntent().getExtras().getInt("type");
        initView();
    }

    private void initView() {
        // The launcher must have stored the list under "dataList" beforehand; the cast is
        // unchecked.
        List<HoleRecordStatisticsModel> holeList = (List<HoleRecordStatisticsModel>) DataHolder.getInstance().getData("dataList");
        // These five kinds keep only holes that have data for them: a non-null water level, or a
        // non-zero count or depth for the chosen test.
        if (type == WATER_LEVEL || type == DYNAMIC_LIGHT || type == DYNAMIC_HEAVY || type == DYNAMIC_SUPER_HEAVY || type== STANDARD_NUM) {
            for (HoleRecordStatisticsModel model : holeList) {
                if (type == WATER_LEVEL) {
                    if (model.getWaterLevel() != null)
                        mHoleRecordModelList.add(model);
                } else if (type==STANDARD_NUM){
                    if (model.getStandardNum() != 0)
                        mHoleRecordModelList.add(model);
                } else if (type == DYNAMIC_LIGHT) {
                    if (model.getDynamicLight() != 0)
                        mHoleRecordModelList.add(model);
                } else if (type == DYNAMIC_HEAVY) {
                    if (model.getDynamicHeavy() != 0)
                        mHoleRecordModelList.add(model);
                } else if (type == DYNAMIC_SUPER_HEAVY) {
                    if (model.getDynamicSuperHeavy() != 0)
                        mHoleRecordModelList.add(model);
                }
            }
        } else {
            // HOLE_DEPTH and LAYER_TOTAL show every hole, sharing the list object held by
            // DataHolder.
            mHoleRecordModelList = holeList;
        }
        // A type value outside 0 to 6 gets no title or heading here and no summary in
        // totalDataList.
        switch (type) {
            case HOLE_DEPTH:
                setBarTitle("孔深统计");
                depthTitleTv.setText("实际深度/设计深度(m)");
                break;
            case LAYER_TOTAL:
                setBarTitle("土岩统计");
                depthTitleTv.setText("土层厚/岩层厚(m)");
                break;
            case WATER_LEVEL:
                setBarTitle("水位统计");
                depthTitleTv.setText("水位(初见/稳定)");
                break;
            case STANDARD_NUM:
                setBarTitle("标贯统计");
                depthTitleTv.setText("标贯深度(次)");
                break;
            case DYNAMIC_LIGHT:
                setBarTitle("动探轻型统计");
                depthTitleTv.setText("动探次数(次)");
                break;
            case DYNAMIC_HEAVY:
            case DYNAMIC_SUPER_HEAVY:
                setBarTitle("动探统计");
                depthTitleTv.setText("动探深度(m)");
                break;
        }
        //设置RecyclerView布局
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //设置分割线
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // The adapter receives type along with the list; setList later swaps in filtered lists.
        mHoleDepthAdapter = new HoleDepthAdapter(mHoleRecordModelList, type);
        recyclerView.setAdapter(mHoleDepthAdapter);

        holeCountTv.setText(mHoleRecordModelList.size() + "孔");
        totalDataList(mHoleRecordModelList);


        // The spinner starts on the first entry, "全部" with sort "1", which onRefreshList treats as
        // no state filter.
        holeStateSp.setAdapter(this, getHoleStateList());
        holeStateSp.setText(holeStateList.get(0).getName());
        holeStateSp.setTag(holeStateList.get(0).getSort());
        holeStateSp.setOnItemClickListener(new MaterialAutoCompleteCustomSpinner.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Selection stores the entry's name as the text and its sort as the tag, then
                    // filters again with the current search text; the catch prints any exception
                    // thrown here.
                    Parameter parameter = holeStateList.get(position);
                    holeStateSp.setText(parameter.getName());
                    holeStateSp.setTag(parameter.getSort());
                    onRefreshList(searchView.getQuery().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Assigns holeStateList as a side effect, so it must run before anything reads that field; the
     * list from Arrays.asList has a fixed size.
     */
    private List<Parameter> getHoleStateList() {
        return holeStateList = Arrays.asList(
                new Parameter("全部", "1"),
                new Parameter("已开孔", "2"),
                new Parameter("进行中", "3"),
                new Parameter("已封孔", "4"),
                new Parameter("已终孔", "5"));
    }

    SearchView searchView;

    /**
     * If the query is empty and the state is "全部", the full base list is shown without a loop.
     * Otherwise a hole passes when its number contains the query and, unless the state is "全部",
     * its status equals the spinner's displayed name. For example, query "ZK1" with state "已封孔"
     * keeps ZK12 if it is sealed and drops ZK2. An empty query matches every number, so only the
     * state filter applies.
     */
    public void onRefreshList(String holeNO) {
        if (TextUtils.isEmpty(holeNO) && holeStateSp.getText().toString().equals(holeStateList.get(0).getName())) {
            mHoleDepthAdapter.setList(mHoleRecordModelList);
            holeCountTv.setText(mHoleRecordModelList.size() + "孔");
            totalDataList(mHoleRecordModelList);
            return;
        }
        List<HoleRecordStatisticsModel> list = new ArrayList<>();
        for (HoleRecordStatisticsModel model : mHoleRecordModelList) {
            if (model.getHoleNO().contains(holeNO)) {
                if (holeStateSp.getText().toString().equals(holeStateList.get(0).getName())) {
                    list.add(model);
                } else {
                    if (model.getStatus().equals(holeStateSp.getText().toString())) {
                        list.add(model);
                    }
                }
            }
        }
        mHoleDepthAdapter.setList(list);
        holeCountTv.setText(list.size() + "孔");
        totalDataList(list);

    }


    /**
     * Submit returns false so the search view's default handling runs; each text change filters
     * the list again at once.
     */
    SearchView.OnQueryTextListener onQueryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            onRefreshList(newText);
            return true;
        }
    };

    /**
     * Only the block whose type matches runs, and it writes one summary into holeDepthTv. Depths,
     * layer thicknesses and heavy probes are summed as doubles through FormulaUtil.add, while
     * standard and light counts are summed as ints.
     */
    private void totalDataList(List<HoleRecordStatisticsModel> holeRecordStatisticsModelList) {
        if (type == HOLE_DEPTH) {
            double designDepth = 0, depth = 0;
            for (HoleRecordStatisticsModel model : holeRecordStatisticsModelList) {
                designDepth = FormulaUtil.add(designDepth, model.getDesignDepth());
                depth = FormulaUtil.add(depth, model.getDepth());
            }
            holeDepthTv.setText(depth + "/" + designDepth);
        }
        if (type == LAYER_TOTAL) {
            double rockLayerTotal = 0, soilLayerTotal = 0;
            for (HoleRecordStatisticsModel model : holeRecordStatisticsModelList) {
                soilLayerTotal = FormulaUtil.add(soilLayerTotal, model.getSoilLayerTotal());
                rockLayerTotal = FormulaUtil.add(rockLayerTotal, model.getRockLayerTotal());

            }
            holeDepthTv.setText(soilLayerTotal + "/" + rockLayerTotal);
        }
        if (type == WATER_LEVEL) {
            int holeCount = 0;
            int waterLevelCount = 0;
            for (HoleRecordStatisticsModel model : holeRecordStatisticsModelList) {
                String waterLevel = model.getWaterLevel();
                if (waterLevel != null) {
                    // Holes marked "(未观测)" are not counted. For the others, each ";"-separated
                    // piece counts as one level, so "1.2;3.4" and "2.0" give 3 pieces over 2
                    // holes, which are passed to FormulaUtil.div(3, 2, 1).
                    if (!waterLevel.equals("(未观测)")) {
                        holeCount++;
                        waterLevelCount += waterLevel.split(";").length;
                    }
                }
            }
            double count = 0;
            // With no counted holes the division is skipped, and the text reads "0.0层/孔".
            if (holeCount != 0) {
                count = FormulaUtil.div(waterLevelCount, holeCount, 1);
            }
            holeDepthTv.setText(count + "层/孔");
        }

        if (type == STANDARD_NUM) {
            int standardNum = 0;
            for (HoleRecordStatisticsModel model : holeRecordStatisticsModelList) {
                standardNum+= model.getStandardNum();
            }
            holeDepthTv.setText(String.valueOf(standardNum));
        }
        if (type == DYNAMIC_LIGHT) {
            int dynamicLight = 0;
            for (HoleRecordStatisticsModel model : holeRecordStatisticsModelList) {
                dynamicLight += model.getDynamicLight();
            }
            holeDepthTv.setText(String.valueOf(dynamicLight));
        }

        if (type == DYNAMIC_HEAVY) {
            double dynamicHeavy = 0;
            for (HoleRecordStatisticsModel model : holeRecordStatisticsModelList) {
                dynamicHeavy = FormulaUtil.add(dynamicHeavy, model.getDynamicHeavy());
            }
            holeDepthTv.setText(String.valueOf(dynamicHeavy));
        }
        if (type == DYNAMIC_SUPER_HEAVY) {
            double dynamicSuperHeavy = 0;
            for (HoleRecordStatisticsModel model : holeRecordStatisticsModelList) {
                dynamicSuperHeavy = FormulaUtil.add(dynamicSuperHeavy, model.getDynamicSuperHeavy());
            }
            holeDepthTv.setText(String.valueOf(dynamicSuperHeavy));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem findItem = menu.findItem(R.id.menu_search);
        // searchView is only assigned here, so onRefreshList calls that come from the spinner need
        // the menu to have been created.
        searchView = (SearchView) MenuItemCompat.getActionView(findItem);
        searchView.setQueryHint("请输入钻孔号");
        searchView.setOnQueryTextListener(onQueryTextListener);
        return true;
    }

}
