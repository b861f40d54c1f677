/*
 * Shows a read-only table for one static-exploration test. The header fields come from the
 * TestParameterModel passed in the intent, and a RecyclerView grid holds recorded rows loaded
 * through local DAOs. onCreate reads the extras and resolves the hole and project names. initView
 * then fills the header TextViews and picks the visible sections and table columns from the test
 * type and from whether a TestRecordModel was supplied. While the activity is alive it stays
 * registered on the default EventBus, so records published as events are appended to the same
 * adapter in the column layout initView chose.
 */
package com.renmevo.yunkan.ui.staticexploration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.db.HoleInfoDao;
import com.renmevo.yunkan.db.ProjectDao;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.staticexploration.adapter.DataTableListAdapter;
import com.renmevo.yunkan.ui.staticexploration.dao.DissipationRecordModelDao;
import com.renmevo.yunkan.ui.staticexploration.dao.TestRecordModelDao;
import com.renmevo.yunkan.ui.staticexploration.event.DissipationRecordModelEvent;
import com.renmevo.yunkan.ui.staticexploration.event.TestRecordModelEvent;
import com.renmevo.yunkan.ui.staticexploration.model.DataTableModel;
import com.renmevo.yunkan.ui.staticexploration.model.DissipationRecordModel;
import com.renmevo.yunkan.ui.staticexploration.model.TestParameterModel;
import com.renmevo.yunkan.ui.staticexploration.model.TestRecordModel;
import com.renmevo.yunkan.ui.staticexploration.model.TestType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TestDataTableActivity extends BackActivity {

    @BindView(R.id.tv_date) TextView tvDate;
    @BindView(R.id.tv_hole_no) TextView tvHoleNo;
    @BindView(R.id.tv_project_no) TextView tvProjectNo;
    @BindView(R.id.tv_elevation) TextView tvElevation;
    @BindView(R.id.tv_water_table) TextView tvWaterTable;
    @BindView(R.id.tv_probe_number) TextView tvProbeNumber;
    @BindView(R.id.tv_cone_section) TextView tvConeSection;
    @BindView(R.id.tv_cone_coefficient) TextView tvConeCoefficient;
    @BindView(R.id.tv_cone_alarm) TextView tvConeAlarm;
    @BindView(R.id.tv_side_wall_section) TextView tvSideWallSection;
    @BindView(R.id.tv_side_wall_coefficient) TextView tvSideWallCoefficient;
    @BindView(R.id.tv_side_wall_alarm) TextView tvSideWallAlarm;
    @BindView(R.id.tv_hole_coefficient) TextView tvHoleCoefficient;
    @BindView(R.id.tv_sampling_space) TextView tvSamplingSpace;

    @BindView(R.id.ll_side_wall) LinearLayout llSideWall;
    @BindView(R.id.ll_sampling_space) LinearLayout llSamplingSpace;

    @BindView(R.id.tv_plate_head_spec) TextView tvPlateHeadSpec;
    @BindView(R.id.tv_plate_head_coefficient) TextView tvPlateHeadCoefficient;
    @BindView(R.id.tv_plate_head_alarm) TextView tvPlateHeadAlarm;
    @BindView(R.id.ll_plate_head) LinearLayout llPlateHead;

    @BindView(R.id.ll_cone) LinearLayout llCone;

    @BindView(R.id.tv_depth) TextView tvDepth;
    @BindView(R.id.tv_soil_type) TextView tvSoilType;
    @BindView(R.id.ll_depth) LinearLayout llDepth;

    @BindView(R.id.recyclerView) RecyclerView recyclerView;


    /**
     * Copied from testParameterModel in onCreate. It drives the visibility switch, the choice of
     * table columns and which events the subscribers accept.
     */
    TestType testType;

    TestParameterModel testParameterModel;
    /**
     * Non-null only when the launcher passed one. When it is set, 孔压试验 and 十字板试验 show the depth
     * row and list that record's dissipation samples instead of all records of the test.
     */
    TestRecordModel testRecordModel;

    /**
     * holeNo stays null when no HoleInfo matches the id, and setTableText then substitutes an
     * empty string.
     */
    String holeNo;
    String projectNo;

    DataTableListAdapter listAdapter;
    /**
     * Backing rows for the adapter. Every branch that adds rows adds a header row first, so a
     * non-empty list always starts with its header.
     */
    List<DataTableModel> list;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_data_table);
        ButterKnife.bind(this);
        // Registration comes before initView creates the adapter, so both subscribers skip events
        // while listAdapter is still null.
        EventBus.getDefault().register(this);

        Bundle extras = getIntent().getExtras();
        // The parameter model is read unconditionally. testRecordModel is read only when its key
        // exists and otherwise stays null, which selects the per-test table.
        testParameterModel = (TestParameterModel) extras.getSerializable("testParameterModel");
        if(extras.containsKey("testRecordModel")){
            testRecordModel = (TestRecordModel) extras.getSerializable("testRecordModel");
        }

        testType = testParameterModel.getTestType();
        // The title is the enum constant's declared name, unchanged.
        setBarTitle(testType.name());

        HoleInfo holeInfo = new HoleInfoDao(this).get(this.testParameterModel.getHoleId());
        if(holeInfo != null) this.holeNo = holeInfo.getHoleNo();
        this.projectNo = new ProjectDao(this).get(testParameterModel.getProjectId()).getName();

        initView();
    }

    /**
     * Must run only once. setTableText overwrites each TextView's layout template with the
     * formatted result, so a second pass would format text that is already filled in.
     */
    private void initView(){
        setTableText(tvDate, testParameterModel.getTestDate());
        setTableText(tvHoleNo, holeNo);
        setTableText(tvProjectNo, projectNo);
        // The "" + prefix turns numeric getters into strings for the template, so an elevation of
        // 12.5 becomes "12.5".
        setTableText(tvElevation, "" + testParameterModel.getElevation());
        setTableText( tvWaterTable, "" + testParameterModel.getWaterTable());
        setTableText(tvProbeNumber, testParameterModel.getProbeNumber());


        // 单桥试验 hides the side wall block, and 双桥试验 hides only the hole coefficient. 孔压试验 hides the
        // side wall section; with a record it shows the depth row but keeps the soil type slot
        // invisible, so the slot still takes space. 十字板试验 swaps the cone, side wall and sampling
        // blocks for the plate head block and depth row. Any other type keeps the layout's
        // defaults.
        switch (testType){
            case 单桥试验:
                llSideWall.setVisibility(View.GONE);
                break;
            case 双桥试验:
                tvHoleCoefficient.setVisibility(View.GONE);
                break;
            case 孔压试验:
                tvSideWallSection.setVisibility(View.GONE);
                if(testRecordModel != null){
                    llDepth.setVisibility(View.VISIBLE);
                    tvSoilType.setVisibility(View.INVISIBLE);
                }
                break;
            case 十字板试验:
                llCone.setVisibility(View.GONE);
                llSideWall.setVisibility(View.GONE);
                llSamplingSpace.setVisibility(View.GONE);

                llPlateHead.setVisibility(View.VISIBLE);
                llDepth.setVisibility(View.VISIBLE);
                break;
        }
        // Every parameter view is formatted whether or not the switch above hid it, so the header
        // text is complete regardless of type.
        setTableText(tvConeAlarm, "" + testParameterModel.getConeAlarmValue());
        setTableText(tvConeCoefficient, testParameterModel.getConeCoefficient());
        setTableText(tvConeSection, testParameterModel.getConeSection());
        setTableText(tvSideWallAlarm, "" + testParameterModel.getSideWallAlarmValue());
        setTableText(tvSideWallCoefficient, testParameterModel.getSideWallCoefficient());
        setTableText(tvSideWallSection, testParameterModel.getSideWallSection());
        setTableText(tvHoleCoefficient, testParameterModel.getHoleCoefficient());

        setTableText(tvSamplingSpace, "" + testParameterModel.getSamplingSpace());

        // Width and length are joined by a separator character into one value; for example, width
        // 65 and length 130 give "65✘130" in the spec template.
        setTableText(tvPlateHeadSpec, testParameterModel.getPlateHeadWidth() + "✘"
                + testParameterModel.getPlateHeadLength());
        setTableText(tvPlateHeadCoefficient, testParameterModel.getPlateHeadCoefficient());
        setTableText(tvPlateHeadAlarm, "" + testParameterModel.getCrossAlarmValue());

        // Depth and soil type are filled only in record mode. A null soil type is skipped, so that
        // view keeps its raw template text.
        if(testRecordModel != null){
            setTableText(tvDepth, "" + testRecordModel.getDepth());
            if(testRecordModel.getSoilType() != null){
                setTableText(tvSoilType, testRecordModel.getSoilType().name());
            }
        }

        // The header decides the column count: 4 for 单桥试验, 5 for 双桥试验, 6 for 孔压试验 without a
        // record, 4 for 孔压试验 dissipation and 3 for 十字板试验 dissipation. Each data row passes the
        // same number of values in header order.
        list = new ArrayList<>();
        TestRecordModelDao testRecordModelDao = new TestRecordModelDao(this);
        if(testType == TestType.单桥试验){
            List<TestRecordModel> recordList = testRecordModelDao.queryListByTestId(testParameterModel.getId());

            list.add(new DataTableModel("深度(m)", "锥尖值(MPa)", "斜度(°)", "温度(℃)"));
            for(TestRecordModel model : recordList){
                // An empty or null slope is shown as a single space rather than an empty cell.
                list.add(new DataTableModel("" + model.getDepth(),
                        "" + model.getConeTipValue(), TextUtils.isEmpty(model.getSlope()) ? " " : model.getSlope(),
                        model.getTemperature()));
            }
        }else if(testType == TestType.双桥试验) {
            List<TestRecordModel> recordList = testRecordModelDao.queryListByTestId(testParameterModel.getId());

            list.add(new DataTableModel("深度(m)", "锥尖值(MPa)", "侧壁值(KPa)", "斜度(°)", "温度(℃)"));
            for(TestRecordModel model : recordList){
                list.add(new DataTableModel("" + model.getDepth(),
                        "" + model.getConeTipValue(), "" + model.getSideWallValue(),
                        TextUtils.isEmpty(model.getSlope()) ? " " : model.getSlope(), model.getTemperature()));
            }
        }else if(testType == TestType.孔压试验){
            // Without a record, 孔压试验 lists all records of the test, adding the pore pressure
            // column. With a record, it lists only that record's dissipation samples.
            if(testRecordModel == null){
                List<TestRecordModel> recordList = testRecordModelDao.queryListByTestId(testParameterModel.getId());

                list.add(new DataTableModel("深度(m)", "锥尖值(MPa)", "侧壁值(KPa)", "孔压值(KPa)", "斜度(°)", "温度(℃)"));
                for(TestRecordModel model : recordList){
                    list.add(new DataTableModel("" + model.getDepth(),
                            "" + model.getConeTipValue(), "" + model.getSideWallValue(),
                            "" + model.getPorePressureValue(), TextUtils.isEmpty(model.getSlope()) ? " " : model.getSlope(), model.getTemperature()));
                }
            }else {
                DissipationRecordModelDao dissipationRecordModelDao = new DissipationRecordModelDao(this);
                List<DissipationRecordModel> dataList = dissipationRecordModelDao.queryListByRecordId(testRecordModel.getId());

                list.add(new DataTableModel("序号", "采样时间(s)", "孔隙水压值(KPa)", "温度(℃)"));
                // i gives a 1-based sequence number, so the first sample row reads "1" directly
                // under the header.
                int i = 0;
                for(DissipationRecordModel model : dataList){
                    i++;
                    list.add(new DataTableModel(""+i,"" +  model.getSamplingTime(),
                            "" + model.getPorePressureValue(), model.getTemperature()));
                }
            }
        }else if(testType == TestType.十字板试验){
            // With no record, 十字板试验 leaves the list empty, with no header and no rows.
            if(testRecordModel != null){
                DissipationRecordModelDao dissipationRecordModelDao = new DissipationRecordModelDao(this);
                List<DissipationRecordModel> dataList = dissipationRecordModelDao.queryListByRecordId(testRecordModel.getId());

                list.add(new DataTableModel("序号", "采样时间(s)", "测量值(KPa)"));
                int i = 0;
                for(DissipationRecordModel model : dataList){
                    i++;
                    list.add(new DataTableModel(""+i,"" +  model.getSamplingTime(),
                            "" + model.getPorePressureValue()));
                }
            }
        }

        // The event handlers add later rows through listAdapter.add rather than by touching list
        // directly.
        listAdapter = new DataTableListAdapter(this, recyclerView, list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(listAdapter);

    }

    // The view's current text is used as the format template for the value
    private void setTableText(TextView view, String value){
        // Null becomes the empty string so the template never shows "null". For example, the
        // template "Hole: %s" with a null value yields "Hole: ". A template without a specifier
        // keeps its text unchanged, because String.format ignores extra arguments.
        value = (value == null ? "" : value);

        String result = String.format(view.getText().toString(), value);
        view.setText(result);
    }


    /**
     * Appends one live row per published TestRecordModel on the main thread, in the same column
     * order as the matching initView branch. Events are ignored for 十字板试验, for 孔压试验 in record mode
     * and before the adapter exists. Unlike initView, the slope is passed through as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTestRecordModelEvent(TestRecordModelEvent event){
        if(listAdapter != null){
            TestRecordModel model = event.model;
            if(testType == TestType.单桥试验){
                listAdapter.add(new DataTableModel("" + model.getDepth(),
                        "" + model.getConeTipValue(), model.getSlope(), model.getTemperature()));
            }else if(testType == TestType.双桥试验) {
                listAdapter.add(new DataTableModel("" + model.getDepth(),
                        "" + model.getConeTipValue(), "" + model.getSideWallValue(), model.getSlope(), model.getTemperature()));
            }else if(testType == TestType.孔压试验 && testRecordModel == null){
                listAdapter.add(new DataTableModel("" + model.getDepth(),
                        "" + model.getConeTipValue(), "" + model.getSideWallValue(),
                        "" + model.getPorePressureValue(),  model.getSlope(), model.getTemperature()));
            }
        }
    }


    /**
     * Appends dissipation samples only in record mode of 孔压试验 or 十字板试验. The sequence number is the
     * adapter's item count before the add. If that count includes the header, a table holding a
     * header and 3 samples numbers the new row 4, which continues initView's numbering.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDissipationRecordModelEvent(DissipationRecordModelEvent event){
        if(listAdapter != null){
            DissipationRecordModel model = event.model;
            if (testType == TestType.孔压试验 && testRecordModel != null){
                listAdapter.add(new DataTableModel("" + listAdapter.getItemCount(),"" + model.getSamplingTime(),
                        "" + model.getPorePressureValue(), model.getTemperature()));
            }else if(testType == TestType.十字板试验 && testRecordModel != null){
                listAdapter.add(new DataTableModel("" + listAdapter.getItemCount(),"" + model.getSamplingTime(),
                        "" + model.getPorePressureValue()));
            }
        }
    }


    /**
     * Pairs with the register call in onCreate, so the bus stops holding this activity and calling
     * its handlers once it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * testRecordModel may be null. The key is then left out, which onCreate reads as per-test
     * mode. Both models travel as Serializable extras.
     */
    public static void actionStart(Activity activity, TestParameterModel testParameterModel,  TestRecordModel testRecordModel){
        Bundle bundle = new Bundle();
        bundle.putSerializable("testParameterModel", testParameterModel);

        if(testRecordModel != null){
            bundle.putSerializable("testRecordModel", testRecordModel);
        }

        Intent intent = new Intent(activity, TestDataTableActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
