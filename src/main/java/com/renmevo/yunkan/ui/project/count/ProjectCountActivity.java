/*
 * Shows a project's summary statistics as a list of title/content rows and opens a detail screen
 * for the tapped row. Opening the screen starts the hole-statistics request, and then initTitle
 * fills ten placeholder rows. When the reply arrives, initData clears those rows and rebuilds them
 * with totals over every hole, and only after that success does GetDocumentList append an eleventh
 * photo-count row. onItemClick maps row positions to screens, so the row order built here must
 * match its switch. It passes the hole models and the photo list through DataHolder keys, which
 * onDestroy resets to null.
 */
package com.renmevo.yunkan.ui.project.count;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.adapter.ProjectCountAdapter;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.model.HoleRecordStatisticsModel;
import com.renmevo.yunkan.model.PhotoExportModel;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.model.SoilTestConfigureCategory;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.util.DataHolder;
import com.renmevo.yunkan.util.FormulaUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.renmevo.yunkan.view.RefreshLayout;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ProjectCountActivity extends BackActivity implements ProjectCountAdapter.OnItemClickListener{

    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    /**
     * Loading overlay that is hidden once the first statistics request finishes; taps are ignored
     * while it is visible.
     */
    @BindView(R.id.loadRl)
    RelativeLayout loadRl;
    @BindView(R.id.rv)
    RecyclerView recyclerView;

    ProjectCountAdapter projectCountAdapter;
    private List<Map<String, String>> dataList = new ArrayList<>();
    /**
     * Last hole list from the server, replaced by reference on each successful load.
     */
    private List<HoleRecordStatisticsModel> modelList = new ArrayList<>();
    /**
     * Keys for passing lists through the DataHolder singleton instead of the intent.
     */
    public static final String DATA_LIST = "dataList";
    public static final String IMAGE_LIST = "imageList";

    /**
     * Sample categories, loaded once from shared preferences on the first initData call and kept
     * for later refreshes.
     */
    List<SoilTestConfigureCategory> categoryList;

    /**
     * Photos from the document list; this stays empty until GetDocumentList succeeds.
     */
    List<PhotoExportModel> photoList = new ArrayList<>();

    private Project project;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_count);
        ButterKnife.bind(this);
        setBarTitle("项目统计");
        Bundle extras = getIntent().getExtras();
        // Needs a Serializable Project under "project" in the extras; its ID goes into both
        // request URLs, and the extras are forwarded to several detail screens.
        project = (Project) extras.getSerializable("project");
        initView();
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        projectCountAdapter = new ProjectCountAdapter(dataList);
        projectCountAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(projectCountAdapter);

        refreshLayout.setOnRefreshListener(onRefreshListener);
        // Starts the first load directly; the reply is handled on the main thread afterwards, so
        // initTitle below has filled the placeholders by then.
        onRefreshListener.onRefresh();

        initTitle();
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            GetHoleRecordStatisticsByProjectID();
        }
    };

    private void GetHoleRecordStatisticsByProjectID() {
        // Urls.GetHoleRecordStatisticsByProjectID is a format string that takes the project ID.
        String url = String.format(Urls.GetHoleRecordStatisticsByProjectID, project.getProjectID());
        LogUtil.e(url);
        OkUtil.getInstance().getJson(url, this, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                ResultEntity resultEntity = GsonHolder.fromJsonResultEntityList(s, HoleRecordStatisticsModel.class);
                // The document list is fetched only after a successful statistics load, so the
                // photo row is appended after initData's clear and lands at position 10.
                if (resultEntity.isSuccess()) {
                    initData((List<HoleRecordStatisticsModel>) resultEntity.getData());
                    GetDocumentList();
                } else {
                    ToastUtil.showShort(resultEntity.getMsg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }

            // Runs after success or failure, so the overlay goes away and items become tappable
            // even when loading fails.
            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                refreshLayout.setRefreshingEnd();
                loadRl.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 查询项目中所有文件
     */
    private void GetDocumentList() {
        String url = String.format(Urls.GetDocumentList, project.getProjectID());
        OkUtil.getInstance().getJson(url, this, new StringCallback() {
            // This request drives the refresh indicator itself, starting it before sending and
            // stopping it afterwards.
            @Override
            public void onBefore(BaseRequest request) {
                refreshLayout.setRefreshingStart();
            }

            @Override
            public void onAfter(String s, Exception e) {
                refreshLayout.setRefreshingEnd();
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                ResultEntity resultEntity = GsonHolder.fromJsonResultEntityList(s, PhotoExportModel.class);
                if (resultEntity.isSuccess()) {
                    initImage((List<PhotoExportModel>) resultEntity.getData());
                } else {
                    ToastUtil.showShort(resultEntity.getMsg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }
        });
    }

    /**
     * Appends rather than rebuilds, so it relies on initData having just cleared the list; for
     * example, 7 photos give the row 影像统计 / 7张.
     */
    private void initImage(List<PhotoExportModel> list) {
        this.photoList = list;
        dataList.add(newHashMap("影像统计", String.format("%s张", list.size())));
        projectCountAdapter.setDatas(dataList);
    }


    /**
     * Sums every hole's figures into project totals and replaces dataList with ten rows in the
     * fixed order that onItemClick expects.
     */
    private void initData(List<HoleRecordStatisticsModel> list) {
        if (categoryList == null) {
            // Falls back to "[]" when nothing is stored, and to an empty list when parsing fails,
            // which leaves the sampling row empty.
            String temp = (String) SPUtil.get(this, "soil_test_category","[]");
            LogUtil.e(temp);
            try {
                categoryList = GsonHolder.fromJsonArray(temp, SoilTestConfigureCategory.class);
            } catch (Exception e) {
                LogUtil.w(e);
                categoryList = new ArrayList<>();
            }
        }

        modelList = list;
        dataList.clear();

        int originalSoilTotal = 0;// 数量汇总
        int disturbedSoilTotal = 0;
        int corrodedSoilTotal = 0;
        int rockSoilTotal = 0;
        int sandTotal = 0;
        int softSoilTotal = 0;
        int rockSampleTotal = 0;// 岩石样
        int groundWaterTotal = 0;

        double designDepthTotal = 0;// 孔深统计
        double actualDepthTotal = 0;

        double layerTotal = 0;
        double rockLayerTotal = 0;// 土岩比，岩层

        int waterLevelTotal = 0;// 地下水位
        int waterLevelHoleTotal = 0;

        int dynamicLightTotal = 0;// 动力触探轻
        double dynamicHeavyTotal = 0;
        double superHeavyTotal = 0;

        int standardTotal = 0;// 标准贯入试验

        for (HoleRecordStatisticsModel model : list) {
            // Depths, layer totals and heavy-probe values are doubles summed through
            // FormulaUtil.add; the other counts are plain int sums.
            designDepthTotal= FormulaUtil.add(designDepthTotal, model.getDesignDepth());
            actualDepthTotal= FormulaUtil.add(actualDepthTotal, model.getDepth());
            layerTotal= FormulaUtil.add(layerTotal, model.getSoilLayerTotal());
            rockLayerTotal= FormulaUtil.add(rockLayerTotal, model.getRockLayerTotal());
            String waterStr = model.getWaterLevel();
            // A hole counts toward the water statistics when its water level is present and not
            // (未观测); each ';'-separated entry is one layer, so "1.2;3.5" adds two.
            if (waterStr != null && !waterStr.equals("(未观测)")) {
                waterLevelHoleTotal++;
                waterLevelTotal += waterStr.split(";").length;
            }

            if(model.getOriginalSoilNum() != 0) {
                LogUtil.e("hole===="+model.getHoleNO()+"==="+model.getOriginalSoilNum());
            }
            originalSoilTotal += model.getOriginalSoilNum();
            disturbedSoilTotal += model.getDisturbedSoilNum();
            corrodedSoilTotal += model.getCorrodedSoilNum();
            rockSampleTotal += model.getRockSampleNum();
            groundWaterTotal += model.getGroundWaterNum();
            rockSoilTotal += model.getRockSoilNum();
            softSoilTotal += model.getSoftSoilNum();
            sandTotal += model.getSandNum();
            dynamicLightTotal += model.getDynamicLight();
            dynamicHeavyTotal= FormulaUtil.add(dynamicHeavyTotal, model.getDynamicHeavy());
            superHeavyTotal= FormulaUtil.add(superHeavyTotal, model.getDynamicSuperHeavy());
            standardTotal += model.getStandardNum();
        }

        //取样统计
        StringBuilder typeBuilder = new StringBuilder();
        StringBuilder valueBuilder = new StringBuilder();

        // Builds two parallel '/'-joined strings in category order; for example, categories 原, 扰
        // and 水 with totals 5, 3 and 0 give the title 取样统计(原/扰/水) and the content 5/3/0.
        for (int j = 0; j < categoryList.size(); j++) {
            String typeName = categoryList.get(j).getShortName();
            // unknown categories get an empty value
            String typeValue = "";
            if (typeName.equals("原")) {
                typeValue = "" + originalSoilTotal;
            } else if (typeName.equals("扰")) {
                typeValue = "" + disturbedSoilTotal;
            } else if (typeName.equals("软")) {
                typeValue = "" + softSoilTotal;
            } else if (typeName.equals("腐")) {
                typeValue = "" + corrodedSoilTotal;
            } else if (typeName.equals("土")) {
                typeValue = "" + rockSoilTotal;
            } else if (typeName.equals("砂")) {
                typeValue = "" + sandTotal;
            } else if (typeName.equals("岩")) {
                typeValue = "" + rockSampleTotal;
            } else if (typeName.equals("水")) {
                typeValue = "" + groundWaterTotal;
            }
            // The separator goes before every entry except the first, so an empty category list
            // gives 取样统计() with empty content.
            if (j != 0) {
                typeBuilder.append("/");
                valueBuilder.append("/");
            }
            typeBuilder.append(typeName);
            valueBuilder.append(typeValue);
        }

        // Doubles are formatted with %s, so 12.5 m actual and 15 m design read 实际/设计(m)12.5/15.0.
        dataList.add(newHashMap("孔深统计", String.format("实际/设计(m)%s/%s", actualDepthTotal, designDepthTotal)));
        dataList.add(newHashMap("土岩统计", String.format("土岩比(m)%s/%s", layerTotal, rockLayerTotal)));
        // Average water layers per observed hole; for example, 3 layers over 2 holes is 1.5 per
        // hole, and with no observed hole the text shows 0.0.
        dataList.add(newHashMap("水位统计", String.format("%s层/孔", waterLevelHoleTotal != 0 ? FormulaUtil.div(waterLevelTotal, waterLevelHoleTotal, 1) : 0.0)));

        dataList.add(newHashMap(String.format("取样统计(%s)", typeBuilder), valueBuilder.toString()));

        dataList.add(newHashMap("动探(轻型)统计", String.format("%s次", dynamicLightTotal)));
        dataList.add(newHashMap("动探(重型)统计", String.format("%s米", dynamicHeavyTotal)));
        dataList.add(newHashMap("动探(超重型)统计", String.format("%s米", superHeavyTotal)));
        dataList.add(newHashMap("标贯统计", String.format("%s次", standardTotal)));

        // These last two rows carry no summary text; they only open their own screens.
        dataList.add(newHashMap("钻孔比例统计", ""));
        dataList.add(newHashMap("规范强条判定", ""));

        projectCountAdapter.setDatas(dataList);
    }

    /**
     * Placeholder titles that make the list visible before data arrives; they follow initData's
     * row order, and initData clears them.
     */
    private void initTitle() {
        dataList.add(newHashMap("孔深统计", ""));
        dataList.add(newHashMap("土岩统计", ""));
        dataList.add(newHashMap("水位统计", ""));
        dataList.add(newHashMap("取样统计", ""));
        dataList.add(newHashMap("动探(轻型)统计", ""));
        dataList.add(newHashMap("动探(重型)统计", ""));
        dataList.add(newHashMap("动探(超重型)统计", ""));
        dataList.add(newHashMap("标贯统计", ""));

        dataList.add(newHashMap("钻孔比例统计", ""));
        dataList.add(newHashMap("规范强条判定", ""));
        projectCountAdapter.setDatas(dataList);
    }

    private Map<String, String> newHashMap(String title, String content) {
        Map<String, String> map = new HashMap<>();
        map.put("title", title);
        map.put("content", content);
        return map;
    }

    /**
     * Positions 0 to 9 are the rows from initData, and position 10 is the photo row from
     * initImage.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (loadRl.getVisibility() == View.VISIBLE) {
            return;
        }
        // Stored whenever the key does not hold the current list. onDestroy clears it.
        if (DataHolder.getInstance().getData(DATA_LIST) != modelList) {
            DataHolder.getInstance().setData(DATA_LIST, modelList);
        }
        switch (position) {
            case 0:
                // Rows 0, 1 and 2 open the same depth screen with type 0, 1 and 2; its bundle
                // holds only the type, and the hole list travels through DataHolder.
                startHoleDepthCountActivity(0);
                break;
            case 1:
                startHoleDepthCountActivity(1);
                break;
            case 2:
                startHoleDepthCountActivity(2);
                break;
            case 3:
                // These screens receive this screen's own extras, including the project.
                ViewUtility.NavigateActivity(this, ProjectSamplingCountActivity.class, getIntent().getExtras());
                break;
            case 4:
                // Rows 4, 5 and 6 pass TYPES entries 0, 1 and 2 in turn.
                startProjectDynamicCountActivity(ProjectDynamicCountActivity.TYPES[0]);
                break;
            case 5:
                startProjectDynamicCountActivity(ProjectDynamicCountActivity.TYPES[1]);
                break;
            case 6:
                startProjectDynamicCountActivity(ProjectDynamicCountActivity.TYPES[2]);
                break;
            case 7:
                ViewUtility.NavigateActivity(this, ProjectStandardCountActivity.class, getIntent().getExtras());
                break;
            case 8:
                ViewUtility.NavigateActivity(this, HoleRatioCountActivity.class, getIntent().getExtras());
                break;
            case 9:
                ViewUtility.NavigateActivity(this, StandardJudgmentActivity.class, getIntent().getExtras());
                break;
            case 10:
                // The photo list is handed over the same way, stored whenever the key does not hold the current list.
                if (DataHolder.getInstance().getData(IMAGE_LIST) != photoList) {
                    DataHolder.getInstance().setData(IMAGE_LIST, photoList);
                }
                // No extras are passed, so the photos reach the next screen only through
                // DataHolder.
                ViewUtility.NavigateActivity(this, ProjectImageStatisticsActivity.class);
                break;
        }
    }

    private void startHoleDepthCountActivity(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        ViewUtility.NavigateActivity(this, HoleDepthCountActivity.class, bundle);
    }

    private void startProjectDynamicCountActivity(String type) {
        // Adds the probe type to the extras this screen received, so the project travels with it.
        Bundle bundle = getIntent().getExtras();
        bundle.putString("dynamicExplorationType", type);
        ViewUtility.NavigateActivity(this, ProjectDynamicCountActivity.class, bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkUtil.getInstance().cancelTag(this);
        // Resetting both keys drops the references the DataHolder singleton holds once this screen
        // is destroyed.
        DataHolder.getInstance().setData(DATA_LIST, null);
        DataHolder.getInstance().setData(IMAGE_LIST, null);
    }
}
