/*
 * Fetches one project's work records for a date range, groups them into bars and shows opened and
 * ended holes as two stacked bar charts, with summary text views for the whole range or for one
 * selected bar. onActivityCreated styles both charts, sets a default range from the mode argument
 * and starts the request. A successful response stores recordList and calls onRefreshBarChart,
 * which builds barModels through getBarChartModelList, fills the summary through
 * onRefreshMaker(-1), and then calls setData to create openSet and endSet. The selection listeners
 * on either chart copy the highlight to the other chart and call onRefreshMaker with the bar
 * index. The date dialog replaces startDate and endDate and runs the request again.
 */
package com.renmevo.yunkan.ui.project;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.model.ProjectReportStatisticsModel;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.model.SoilTestConfigureCategory;
import com.renmevo.yunkan.model.StatisticalRecord;
import com.renmevo.yunkan.ui.record.model.StatisticsBarModel;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.FormulaUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Hosted by ProjectBarChartActivity, since onActivityCreated casts the activity to it. The mode
 * argument sets the default range, the fields shown in the dialog, how records are grouped and how
 * many axis labels appear.
 */
public class BarChartProgressFragment extends Fragment {

    /**
     * Range modes passed to newInstance. Day has 24 hourly bars for one date; week and month have
     * one bar per date, with the start taken from DateUtil.getDayOfYearAgo(end, -6) or
     * DateUtil.getMonthAgo(end); other lets the user pick both ends and starts at
     * DateUtil.fromMonthStart().
     */
    public static final int TYPE_DAY = 0;
    public static final int TYPE_WEEK = 1;
    public static final int TYPE_MONTH = 2;
    public static final int TYPE_OTHER= 3;
    @BindView(R.id.heavy_num_tv)
    TextView heavyNumTv;
    @BindView(R.id.super_heavy_num_tv)
    TextView superHeavyNumTv;
    @BindView(R.id.back_ruler_tv)
    TextView backRulerTv;
    @BindView(R.id.open_hole_tv)
    TextView openHoleTv;
    @BindView(R.id.end_hole_tv)
    TextView endHoleTv;
    @BindView(R.id.light_num_tv)
    TextView lightNumTv;
    @BindView(R.id.sampling_num_tv)
    TextView samplingNumTv;
    @BindView(R.id.standard_num_tv)
    TextView standardNumTv;
    @BindView(R.id.sampling_title_tv)
    TextView samplingTitleTv;
    @BindView(R.id.chart1)
    BarChart mChart1;
    @BindView(R.id.chart2)
    BarChart mChart2;
    @BindView(R.id.date_btn)
    TextView dateBtn;
    @BindView(R.id.loading)
    RelativeLayout loadLayout;

    /**
     * Range ends as date strings; the dialog builds them as zero-padded "yyyy/MM/dd". The request
     * sends endDate with " 23:59:59" appended, so records from anywhere in the last day are
     * included.
     */
    private String startDate;
    private String endDate;
    /**
     * Read from the arguments in onCreate, and left at 0 (TYPE_DAY) when the fragment has no
     * arguments.
     */
    private int type;


    /**
     * Receives the project-wide hole counts from each successful response, and is skipped when
     * null.
     */
    ProjectBarChartActivity chartActivity;
    private String projectID;
    /**
     * Raw records from the latest response; getBarChartModelList groups them into barModels on
     * each refresh.
     */
    private List<StatisticalRecord> recordList;
    /**
     * Kept as a field because onRefreshBarChart sets a new label formatter and label count on it
     * after every load.
     */
    XAxis xAxis2;
    /**
     * Loaded from shared preferences on the first onRefreshMaker call and then cached for the
     * fragment's lifetime; its order and short names set the sampling title and count columns.
     */
    List<SoilTestConfigureCategory> categoryList;

    /**
     * Puts the mode and the project id under the "type" and "projectID" keys, which onCreate reads
     * back.
     */
    public static BarChartProgressFragment newInstance(int type, String projectId) {

        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("projectID", projectId);
        BarChartProgressFragment fragment = new BarChartProgressFragment();
        fragment.setArguments(args);
        return fragment;
    }



    Unbinder unbinder;
    /**
     * Kept across view recreation so onCreateView inflates only once; onDestroyView detaches it
     * from its old parent so it can be returned again for a new container.
     */
    View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            projectID = getArguments().getString("projectID");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null)
            rootView = inflater.inflate(R.layout.fragment_bar_chart_progress, container, false);
        // Binding runs on every onCreateView, even when the view is reused, because onDestroyView
        // unbinds the fields each time.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Created again by every setData call. The listeners switch their highlight alpha between 0
     * and 255, so a highlight shows only while a bar with a nonzero value is selected.
     */
    BarDataSet openSet;
    BarDataSet endSet;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        chartActivity = (ProjectBarChartActivity) getActivity();

        mChart1.getDescription().setEnabled(false);
        mChart2.getDescription().setEnabled(false);

        mChart1.setPinchZoom(false);
        mChart2.setPinchZoom(false);

        mChart1.getLegend().setEnabled(true);
        mChart2.getLegend().setEnabled(true);

        mChart1.getLegend().setTextColor(Color.parseColor("#9cd687"));
        mChart2.getLegend().setTextColor(Color.parseColor("#6e9dd0"));
        mChart1.getLegend().setTextSize(14);
        mChart2.getLegend().setTextSize(14);

        mChart1.getLegend().setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        mChart1.getLegend().setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);

        mChart2.getLegend().setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        mChart2.getLegend().setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);

        mChart1.setDoubleTapToZoomEnabled(false);
        mChart2.setDoubleTapToZoomEnabled(false);

        // Chart 1 gets almost no margins and chart 2 keeps 50 units at the bottom, so the lower
        // chart has room for its x-axis labels under the stacked pair.
        mChart1.setViewPortOffsets(0f, 0f, 0f, 1f);
        mChart2.setViewPortOffsets(0f, 1f, 0f, 50f);

        XAxis xAxis = mChart1.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setLabelCount(6);
        xAxis.setAxisLineColor(Color.parseColor("#f0f0f0"));

        // The left axes are hidden, but setData still sets their minimum and maximum, and those
        // values decide the vertical scale of the bars.
        mChart1.getAxisLeft().setEnabled(false);
        mChart1.getAxisLeft().setDrawGridLines(false);
        mChart1.getAxisCenter().setEnabled(false);
        mChart1.getAxisRight().setEnabled(false);

        mChart2.getAxisLeft().setEnabled(false);
        mChart2.getAxisLeft().setDrawGridLines(false);
        mChart2.getAxisCenter().setEnabled(false);
        mChart2.getAxisRight().setEnabled(false);

        xAxis2 = mChart2.getXAxis();
        xAxis2.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis2.setDrawGridLines(false);
        xAxis2.setTextColor(Color.parseColor("#cccccc"));
        xAxis2.setAxisLineColor(Color.parseColor("#6e9dd0"));
        xAxis2.setAxisLineWidth(2f);

        // A tap on a bar with a nonzero value shows the highlight on both sets, copies the same
        // Highlight onto chart 2 and shows that bar's values; for example, tapping x=9 in day mode
        // shows the hour-9 bucket. A tap on a zero-height bar clears both charts and shows the
        // range totals again.
        mChart1.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if(h.getY() != 0) {
                    openSet.setHighLightAlpha(255);
                    endSet.setHighLightAlpha(255);
                    mChart2.highlightValues(new Highlight[]{h});
                    onRefreshMaker((int) h.getX());
                } else {
                    openSet.setHighLightAlpha(0);
                    endSet.setHighLightAlpha(0);
                    mChart1.highlightValues(null);
                    mChart2.highlightValues(null);
                    onRefreshMaker(-1);
                }
            }

            @Override
            public void onNothingSelected() {
                 openSet.setHighLightAlpha(0);
                endSet.setHighLightAlpha(0);
                mChart2.highlightValues(null);
                onRefreshMaker(-1);
            }
        });

        // Same as the chart 1 listener, with the charts swapped, so a selection on either chart
        // keeps both in step.
        mChart2.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if(h.getY() != 0) {
                    openSet.setHighLightAlpha(255);
                    endSet.setHighLightAlpha(255);
                    mChart1.highlightValues(new Highlight[]{h});
                    onRefreshMaker((int) h.getX());
                }else {
                    openSet.setHighLightAlpha(0);
                    endSet.setHighLightAlpha(0);
                    mChart2.highlightValues(null);
                    mChart1.highlightValues(null);
                    onRefreshMaker(-1);
                }
            }

            @Override
            public void onNothingSelected() {
                openSet.setHighLightAlpha(0);
                endSet.setHighLightAlpha(0);
                mChart1.highlightValues(null);
                onRefreshMaker(-1);
            }
        });

        // The default range always ends at DateUtil.getCurrentBarDate2(). Day mode shows one date
        // on the button; every other mode shows "start-end" formatted by DateUtil.fromYear.
        String currentBarDate2 = DateUtil.getCurrentBarDate2();
        endDate = currentBarDate2;
        if(type ==TYPE_DAY) {
            startDate = DateUtil.getCurrentBarDate2();
            dateBtn.setText(DateUtil.fromYearMonthDay(endDate));
        }
        else {
            if (type ==TYPE_WEEK) {
                startDate = DateUtil.getDayOfYearAgo(currentBarDate2, -6);
            } else if (type ==TYPE_MONTH) {
                startDate = DateUtil.getMonthAgo(currentBarDate2);
            }else{
                startDate = DateUtil.fromMonthStart();
            }
            dateBtn.setText(String.format("%s-%s",
                    DateUtil.fromYear(startDate),
                    DateUtil.fromYear(endDate)));
        }

        dateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog();
            }
        });
        // First load for the default range; later loads come from the date dialog.
        getProjectReportStatisticsModelByProjectID();


    }

    /**
     * Sends the project id and the range as a JSON body. The request is tagged with this fragment
     * so that onDestroyView and onDestroy can cancel it by tag.
     */
    private void getProjectReportStatisticsModelByProjectID(){
        Map<String,String> map = new HashMap<>();
        map.put("projectID", projectID);
        map.put("startDate", startDate);
        map.put("endDate", String.format("%s 23:59:59",endDate));

        String jsonStr = GsonHolder.toJson(map);
        LogUtil.e(jsonStr);

        OkGo.post(Urls.GetProjectReportStatisticsModelByProjectID)
                .tag(this)
                .upJson(jsonStr)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        ResultEntity resultEntity = GsonHolder.fromJsonResultEntity(body, ProjectReportStatisticsModel.class);
                        // On success the totals go to the host activity and the charts are rebuilt
                        // from the new record list. A response that is not a success shows the
                        // server message, and a transport error shows a network-failure toast.
                        if(resultEntity.isSuccess()) {
                            ProjectReportStatisticsModel data = (ProjectReportStatisticsModel) resultEntity.getData();
                            if(chartActivity !=null ) {
                                chartActivity.setTotalLineBarView(
                                        data.getCompleteHoleCount(),
                                        data.getOnGoingHoleCount(),
                                        data.getUnHoleCount(),
                                        data.getUnableConstructCount());
                            }
                            recordList = data.getProjectReportStatisticsModelApiList();
                            onRefreshBarChart();

                        }
                        else{
                            ToastUtil.showShort(resultEntity.getMsg());
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showNetworkFailure();
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // Shows the loading overlay for the whole request; onAfter hides it again.
                        loadLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        // ButterKnife's unbind sets bound fields to null, so a callback that
                        // arrives after onDestroyView must check the field first.
                        if(loadLayout!=null)
                            loadLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Both pickers start from the current range. The start picker is visible only in TYPE_OTHER;
     * the other modes work out the start from the chosen end date.
     */
    private void showDatePickerDialog() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_date_picker_dialog, null);

        final DatePicker startDatePicker = view.findViewById(R.id.start_date_picker);
        Calendar instance = Calendar.getInstance();
        instance.setTime(DateUtil.strToDate(startDate));
        startDatePicker.init(instance.get(Calendar.YEAR),
                instance.get(Calendar.MONTH),
                instance.get(Calendar.DAY_OF_MONTH),
                null);
        startDatePicker.setVisibility(type==TYPE_OTHER?View.VISIBLE:View.GONE);

        final DatePicker endDatePicker = view.findViewById(R.id.end_date_picker);
        instance.setTime(DateUtil.strToDate(endDate));
        endDatePicker.init(instance.get(Calendar.YEAR),
                instance.get(Calendar.MONTH),
                instance.get(Calendar.DAY_OF_MONTH),
                null);
        // The end date cannot go past the current moment.
        endDatePicker.setMaxDate(new Date().getTime());


        // autoDismiss(false) keeps the dialog open when validation fails; each button dismisses
        // the dialog itself.
        new MaterialDialog.Builder(getActivity())
                .title("选择日期")
                .autoDismiss(false)
                .customView(view, false)
                .negativeText("取消")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .negativeColor(Color.GRAY)
                .neutralText("确定")
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        int endYear = endDatePicker.getYear();
                        int endMonth = endDatePicker.getMonth();
                        int endDay = endDatePicker.getDayOfMonth();
                        // DatePicker months count from zero, hence +1. Month and day are
                        // zero-padded, so month 0, day 5 gives ".../01/05". With the padding,
                        // string comparison follows date order.
                        String endDate = endYear + "/" + (endMonth + 1 > 9 ? endMonth + 1 : "0"+(endMonth + 1)) + "/" + (endDay > 9 ? endDay : "0"+endDay);

                        if(type==TYPE_OTHER) {// 如果是自定义日期，则开始日期和结束日期都要比较大小

                            int startYear = startDatePicker.getYear();
                            int startMonth = startDatePicker.getMonth();
                            int startDay = startDatePicker.getDayOfMonth();
                            String startDate = startYear + "/" + (startMonth + 1 > 9 ? startMonth + 1 : "0"+(startMonth + 1)) + "/" + (startDay > 9 ? startDay : "0"+startDay);

                            // A start equal to the end is accepted and gives a one-day range. A
                            // later start shows a toast and returns, leaving the dialog open and
                            // the range unchanged.
                            if (startDate.compareTo(endDate) <= 0) {
                                BarChartProgressFragment.this.startDate = startDate;
                                BarChartProgressFragment.this.endDate= endDate;

                            } else {
                                ToastUtil.showShort("开始日期不能大于结束日期");
                                return;
                            }
                        }
                        else {
                            // Only the end is picked here; the start is worked out from it the
                            // same way as the defaults, and the last else branch covers
                            // TYPE_MONTH.
                            BarChartProgressFragment.this.endDate = endDate;

                            if (type ==TYPE_DAY) {
                                BarChartProgressFragment.this.startDate = BarChartProgressFragment.this.endDate;
                            } else {
                                if (type ==TYPE_WEEK) {
                                    BarChartProgressFragment.this.startDate = DateUtil.getDayOfYearAgo(BarChartProgressFragment.this.endDate, -6);
                                } else {
                                    BarChartProgressFragment.this.startDate = DateUtil.getMonthAgo(BarChartProgressFragment.this.endDate);
                                }
                            }
                        }

                        if (type ==TYPE_DAY) {
                            dateBtn.setText(DateUtil.fromYearMonthDay(BarChartProgressFragment.this.endDate));
                        }
                        else {
                            dateBtn.setText(DateUtil.fromYear(BarChartProgressFragment.this.startDate) + "-" + DateUtil.fromYear(BarChartProgressFragment.this.endDate));
                        }
                        dialog.dismiss();
                        // The new range is already stored in the fields, and the request reads
                        // them from there.
                        getProjectReportStatisticsModelByProjectID();
                    }
                })
                .show();


    }

    /**
     * One model per bar, where the list index equals the bar's x value. Built in onRefreshBarChart
     * and then read by the axis formatter, onRefreshMaker and setData.
     */
    List<StatisticsBarModel> barModels;

    /**
     * Index -1 sums every bucket and shows the range on the button; any other index shows only
     * that bucket and its label. Both paths then fill the summary views and build slash-separated
     * sampling titles and counts.
     */
    private void onRefreshMaker(int index){
        if(categoryList==null){
            // The "[]" default gives an empty list, and a parse failure also falls back to an
            // empty list; in both cases the sampling title and count views end up empty.
            String categoryStr = (String) SPUtil.get(getContext(), "soil_test_category", "[]");
            try {
                categoryList = GsonHolder.fromJsonArray(categoryStr, SoilTestConfigureCategory.class);
            }
            catch (Exception e){
                LogUtil.w(e);
                categoryList = new ArrayList<>();
            }
        }

        int openNum;
        int endNum;
        double backDepth;
        double heavyDepth;
        double superDepth;
        int yuanNum;
        int raoNum;
        int yanNumber;
        int shuiNumber;
        int fuNumber;
        int tuNumber;
        int ruanNumber;
        int shaNumber;
        int lightNumber;
        int standardNumber;
        if(index ==-1) {
            backDepth=heavyDepth=superDepth=0d;
            openNum = endNum = yuanNum = raoNum = yanNumber = shuiNumber = fuNumber = 0;
            tuNumber = ruanNumber = shaNumber = lightNumber = standardNumber = 0;
            // Counts are added as ints and depths as doubles through FormulaUtil.add, the same way
            // getBarChartModelList builds up each bucket.
            for (StatisticsBarModel barModel : barModels) {
                openNum += barModel.openNumber;
                endNum += barModel.endNumber;
                backDepth= FormulaUtil.add(backDepth,barModel.backDepth);
                yuanNum += barModel.yuanNum;
                raoNum += barModel.raoNum;
                yanNumber += barModel.yanNum;
                shuiNumber += barModel.shuiNum;
                fuNumber += barModel.fuNum;
                tuNumber += barModel.tuNum;
                ruanNumber += barModel.ruanNum;
                shaNumber += barModel.shaNum;
                lightNumber += barModel.lightNumber;
                heavyDepth= FormulaUtil.add(heavyDepth,barModel.heavyDepth);
                superDepth= FormulaUtil.add(superDepth,barModel.superHeavyDepth);
                standardNumber += barModel.standardNumber;
            }
            if(type ==TYPE_DAY)
                dateBtn.setText(DateUtil.fromYearMonthDay(endDate));
            else
                dateBtn.setText(DateUtil.fromYear(startDate) +
                        "-" + DateUtil.fromYear(endDate));
        }
        else {
            StatisticsBarModel curBarModel = barModels.get(index);

            openNum = curBarModel.openNumber + 0;
            endNum = curBarModel.endNumber + 0;
            backDepth= FormulaUtil.add(0,curBarModel.backDepth);
            yuanNum = curBarModel.yuanNum + 0;
            raoNum = curBarModel.raoNum + 0;
            yanNumber = curBarModel.yanNum + 0;
            shuiNumber = curBarModel.shuiNum + 0;
            fuNumber = curBarModel.fuNum + 0;
            tuNumber = curBarModel.tuNum + 0;
            ruanNumber = curBarModel.ruanNum + 0;
            shaNumber = curBarModel.shaNum + 0;
            lightNumber = curBarModel.lightNumber + 0;
            heavyDepth= FormulaUtil.add(0,curBarModel.heavyDepth);
            superDepth= FormulaUtil.add(0,curBarModel.superHeavyDepth);
            standardNumber = curBarModel.standardNumber + 0;
            // Day mode adds the bar's hour label after the date; the other modes show the bar's
            // stored date string.
            if (type ==TYPE_DAY)
                dateBtn.setText(DateUtil.fromYearMonthDay(endDate) + curBarModel.xAxisValue);
            else
                dateBtn.setText(curBarModel.xDate);
        }

        // A back depth above 1000 is shown cut to an integer, so 1234.5 shows as "1234"; at 1000
        // or below the full double text is shown, so 12.5 shows as "12.5".
        backRulerTv.setText(backDepth > 1000 ? String.valueOf((int) backDepth) : String.valueOf(backDepth));
        openHoleTv.setText(String.valueOf(openNum));
        endHoleTv.setText(String.valueOf(endNum));
        lightNumTv.setText(String.format("%s", lightNumber));
        heavyNumTv.setText(String.format("%s",heavyDepth));
        superHeavyNumTv.setText(String.format("%s",superDepth));
        standardNumTv.setText(String.format("%s", standardNumber));

        StringBuilder title = new StringBuilder();
        StringBuilder num = new StringBuilder();
        // Each category gets a slot even when its short name matches none of the cases below, with
        // an empty count, so the title and count separators stay aligned. For example, two
        // categories give "X/Y" over "3/0".
        for (int i=0;i<categoryList.size();i++){
            SoilTestConfigureCategory category = categoryList.get(i);
            String shortName = category.getShortName();
            String soilNum = "";

            if(shortName.equals("原"))
                soilNum = yuanNum + "";
            else if(shortName.equals("扰"))
                soilNum = raoNum + "";
            else if(shortName.equals("软"))
                soilNum = ruanNumber + "";
            else if(shortName.equals("腐"))
                soilNum = fuNumber + "";
            else if(shortName.equals("土"))
                soilNum = tuNumber + "";
            else if(shortName.equals("砂"))
                soilNum = shaNumber + "";
            else if(shortName.equals("岩"))
                soilNum = yanNumber + "";
            else if(shortName.equals("水"))
                soilNum = shuiNumber + "";

            if(i!=0){
                title.append("/");
                num.append("/");
            }
            title.append(shortName);
            num.append(soilNum);

        }
        samplingTitleTv.setText(title);
        samplingNumTv.setText(num);
    }

    /**
     * Must run after recordList is set. The formatter reads the barModels field each time it
     * draws, and any value outside 0..size-1 gets an empty label.
     */
    public void onRefreshBarChart() {
        barModels = getBarChartModelList();

        xAxis2.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (value < 0 || value>=barModels.size())
                    return "";
                return barModels.get((int) value).xAxisValue;
            }
        });

        // Week mode uses 7 labels, one per day. Day mode uses 6 labels for its 24 bars. The other
        // modes use 4 labels, with granularity turned on so fractional positions don't repeat a
        // label, and edge labels kept from being clipped.
        if (type ==TYPE_WEEK)
            xAxis2.setLabelCount(7);
        else if (type ==TYPE_DAY)
            xAxis2.setLabelCount(6);
        else{
            xAxis2.setLabelCount(4);
            xAxis2.setGranularityEnabled(true);
            xAxis2.setAvoidFirstLastClipping(true);
        }

        // The summary is filled before setData, and both charts animate their bars upward over
        // 1500 ms.
        onRefreshMaker(-1);
        setData();
        mChart1.animateY(1500);
        mChart2.animateY(1500);

    }



    /**
     * Each bar is placed at its model's x value. Both left axes use one shared scale taken from
     * the largest opened or ended count, so the two charts line up: a maximum of 8 gives an axis
     * range of -0.8 to 10. The negative minimum lifts the zero line a little above the bottom
     * edge.
     */
    private void setData() {
        ArrayList<BarEntry> values1 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> values2 = new ArrayList<BarEntry>();

        float maxCount = 0;
        for (int i = 0; i < barModels.size(); i++) {
            StatisticsBarModel record = barModels.get(i);
            float count1 = record.openNumber;
            float count2 = record.endNumber;
            if(count1>maxCount)
                maxCount = count1;
            if(count2 > maxCount)
                maxCount = count2;
            values1.add(new BarEntry(record.xValue, count1));
            values2.add(new BarEntry(record.xValue, count2));
        }
        mChart1.getAxisLeft().setAxisMinimum(-maxCount / 10f);
        mChart1.getAxisLeft().setAxisMaximum(maxCount + maxCount / 4f);
        mChart2.getAxisLeft().setAxisMinimum(-maxCount / 10f);
        mChart2.getAxisLeft().setAxisMaximum(maxCount + maxCount / 4f);

        // Highlight alpha starts at 0, so nothing shows as highlighted until a listener raises it
        // to 255.
        openSet = new BarDataSet(values1, "开孔");
        openSet.setDrawIcons(false);
        openSet.setBarBorderWidth(2f);
        openSet.setDrawValues(false);
        openSet.setBarBorderColor(Color.TRANSPARENT);
        openSet.setHighLightColor(Color.rgb(92, 160, 235));
        openSet.setHighLightAlpha(0);
        openSet.setColor(Color.parseColor("#9cd687"));

        ArrayList<IBarDataSet> dataSets1 = new ArrayList<IBarDataSet>();
        dataSets1.add(openSet);


        BarData data1 = new BarData(dataSets1);
        data1.setValueTextSize(10f);
        // A bar width of 0.9 leaves a gap of 0.1 x-units between neighbouring bars.
        data1.setBarWidth(0.9f);

        // set data
        mChart1.setData(data1);

        endSet = new BarDataSet(values2, "终孔");
        endSet.setDrawIcons(false);
        endSet.setBarBorderWidth(2f);
        endSet.setDrawValues(false);
        endSet.setBarBorderColor(Color.TRANSPARENT);
        endSet.setHighLightColor(Color.rgb(92, 160, 235));
        endSet.setHighLightAlpha(0);
        endSet.setColor(Color.parseColor("#6e9dd0"));

        ArrayList<IBarDataSet> dataSets2 = new ArrayList<IBarDataSet>();
        dataSets2.add(endSet);


        BarData data2 = new BarData(dataSets2);
        data2.setValueTextSize(6f);
        data2.setBarWidth(0.9f);

        // set data
        mChart2.setData(data2);



    }

    /**
     * Creates empty buckets first and then adds each record to one of them. Day mode has 24
     * buckets, where x and the date-string argument are the hour. The other modes have one bucket
     * per date from DateUtil.queryDate, with the list index as x and a weekday label in week mode
     * or a DateUtil.fromreYear label otherwise.
     */
    private List<StatisticsBarModel> getBarChartModelList() {
        List<StatisticsBarModel> models = new ArrayList<>();
        if (type ==TYPE_DAY) {
            for (int hour = 0; hour < 24; hour++) {
                StatisticsBarModel barChartModel = new StatisticsBarModel(hour, hour + "时", hour + "");
                models.add(barChartModel);
            }
        }
        else {
            List<String> dates = DateUtil.queryDate(startDate, endDate);
           if(type ==TYPE_WEEK) {
                for (int i = 0, size = dates.size(); i < size; i++) {
                    String dateStr = dates.get(i);
                    StatisticsBarModel barChartModel = new StatisticsBarModel(i, DateUtil.dateToWeek(dateStr), dateStr);
                    models.add(barChartModel);
                }
            }
            else{
                for (int i = 0, size = dates.size(); i < size; i++) {
                    String dateStr = dates.get(i);
                    StatisticsBarModel barChartModel = new StatisticsBarModel(i, DateUtil.fromreYear(dateStr), dateStr);
                    models.add(barChartModel);
                }
            }
        }

        // Records without a time are skipped. In day mode, the two characters at positions 11–12
        // are read as the hour, which fits a "yyyy-MM-dd HH:mm:ss" layout; a record whose hour
        // part is 14 goes into bucket 14.
        for (int i = 0; i < recordList.size(); i++) {
            StatisticalRecord record = recordList.get(i);

            String added = record.getRecordTime();
            if(TextUtils.isEmpty(added))
                continue;
            if (type ==TYPE_DAY) {
                String time = added.substring(11, 13);
                // Inside this block, the name type is this local code and hides the mode field.
                // Unknown record types keep -1 and match no case below, so they are ignored.
                int type = -1;
                switch (record.getRecordType()) {
                    case "OpenHole":
                        type = 0;
                        break;
                    case "EndHole":
                        type = 1;
                        break;
                    case "BackRuler":
                        type = 2;
                        break;
                    case "DynamicExploration":
                        type = 3;
                        break;
                    case "Standard":
                        type = 4;
                        break;
                    case "FetchSampling":
                        type = 5;
                        break;
                }
                switch (type) {
                    case 0:
                        models.get(Integer.parseInt(time)).openNumber++;
                        break;
                    case 1:
                        models.get(Integer.parseInt(time)).endNumber++;
                        break;
                    case 2:
                        models.get(Integer.parseInt(time)).backDepth= FormulaUtil.add(models.get(Integer.parseInt(time)).backDepth,record.getDepth());
                        break;

                    case 3:
                        // Dynamic exploration records matching the first label add to the light
                        // count, those matching the second add their depth to heavyDepth, and any
                        // other label adds its depth to superHeavyDepth.
                        boolean isLight = record.getType().equals("轻型");
                        boolean isHeavy = record.getType().equals("重型");
                        if (isLight){
                            models.get(Integer.parseInt(time)).lightNumber++;
                        } else if(isHeavy )
                            models.get(Integer.parseInt(time)).heavyDepth= FormulaUtil.add(models.get(Integer.parseInt(time)).heavyDepth,record.getDepth());
                        else
                            models.get(Integer.parseInt(time)).superHeavyDepth= FormulaUtil.add(models.get(Integer.parseInt(time)).superHeavyDepth,record.getDepth());
                        break;
                    case 4:
                        models.get(Integer.parseInt(time)).standardNumber++;
                        break;
                    case 5:
                        // Sampling records are sorted by category into eight counters; categories
                        // not listed here keep -1 and are not counted.
                        String category = record.getCategory();

                        int subType = -1;
                        switch (category) {
                            case "土样(原状)":
                                subType = 0;
                                break;
                            case "土样(扰动)":
                                subType = 1;
                                break;
                            case "软土样":
                                subType = 2;
                                break;
                            case "腐蚀土样":
                                subType = 3;
                                break;

                            case "土样":
                                subType = 4;
                                break;
                            case "砂样":
                                subType = 5;
                                break;
                            case "岩样":
                                subType = 6;
                                break;
                            case "水样":
                                subType = 7;
                                break;
                        }
                        switch (subType) {
                            case 0:
                                models.get(Integer.parseInt(time)).yuanNum++;
                                break;
                            case 1:
                                models.get(Integer.parseInt(time)).raoNum++;
                                break;
                            case 2:
                                models.get(Integer.parseInt(time)).ruanNum++;
                                break;
                            case 3:
                                models.get(Integer.parseInt(time)).fuNum++;
                                break;
                            case 4:
                                models.get(Integer.parseInt(time)).tuNum++;
                                break;
                            case 5:
                                models.get(Integer.parseInt(time)).shaNum++;
                                break;
                            case 6:
                                models.get(Integer.parseInt(time)).yanNum++;
                                break;
                            case 7:
                                models.get(Integer.parseInt(time)).shuiNum++;
                                break;

                        }
                        break;

                }
            } else {
                        // The first ten characters, with dashes changed to slashes, turn a
                        // "yyyy-MM-dd" prefix into the "yyyy/MM/dd" form, so it can be matched
                        // against bucket dates.
                        String date = added.substring(0, 10);
                        date = date.replace("-", "/");
                        addBarChartModel(models, date, record);

            }
        }
        return models;
    }

    /**
     * Looks for the first bucket whose date string equals the record's date. A record outside the
     * range matches no bucket and is dropped. The record-type and category mapping is the same as
     * in day mode.
     */
    private void addBarChartModel(List<StatisticsBarModel> models, String date, StatisticalRecord record) {
        for (StatisticsBarModel model : models) {
            if (date.equals(model.xDate)) {
                int type = -1;
                switch (record.getRecordType()) {
                    case "OpenHole":
                        type = 0;
                        break;
                    case "EndHole":
                        type = 1;
                        break;
                    case "BackRuler":
                        type = 2;
                        break;
                    case "DynamicExploration":
                        type = 3;
                        break;
                    case "Standard":
                        type = 4;
                        break;
                    case "FetchSampling":
                        type = 5;
                        break;
                }
                switch (type) {
                    case 0:
                        model.openNumber++;
                        break;
                    case 1:
                        model.endNumber++;
                        break;
                    case 2:
                        model.backDepth= FormulaUtil.add(model.backDepth,record.getDepth());
                        break;

                    case 3:
                        boolean isLight = record.getType().equals("轻型");
                        boolean isHeavy = record.getType().equals("重型");
                        if (isLight){
                            model.lightNumber++;
                        } else if(isHeavy ) {
                            double heavyDepth = model.heavyDepth;
                            LogUtil.e(""+record.getDepth());
                            model.heavyDepth = FormulaUtil.add(heavyDepth,record.getDepth());
                        }
                        else
                            model.superHeavyDepth= FormulaUtil.add(model.superHeavyDepth,record.getDepth());
                        break;
                    case 4:
                        model.standardNumber++;
                        break;
                    case 5:
                        String category = record.getCategory();

                        int subType = -1;
                        switch (category) {
                            case "土样(原状)":
                                subType = 0;
                                break;
                            case "土样(扰动)":
                                subType = 1;
                                break;
                            case "软土样":
                                subType = 2;
                                break;
                            case "腐蚀土样":
                                subType = 3;
                                break;
                            case "土样":
                                subType = 4;
                                break;
                            case "砂样":
                                subType = 5;
                                break;
                            case "岩样":
                                subType = 6;
                                break;
                            case "水样":
                                subType = 7;
                                break;
                        }
                        switch (subType) {
                            case 0:
                                model.yuanNum++;
                                break;
                            case 1:
                                model.raoNum++;
                                break;
                            case 2:
                                model.ruanNum++;
                                break;
                            case 3:
                                model.fuNum++;
                                break;
                            case 4:
                                model.tuNum++;
                                break;
                            case 5:
                                model.shaNum++;
                                break;
                            case 6:
                                model.yanNum++;
                                break;
                            case 7:
                                model.shuiNum++;
                                break;
                        }
                        break;

                }
                // Stops after the first matching bucket, so a date that appears twice is counted
                // only once.
                break;
            }
        }
    }


    /**
     * Cancels pending requests tagged with this fragment before the fields are unbound, then
     * detaches the kept root view so the next onCreateView can attach it to a new container.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        OkGo.getInstance().cancelTag(this);
        unbinder.unbind();
        if(rootView!=null && rootView.getParent()!=null)
            ((ViewGroup)rootView.getParent()).removeView(rootView);
    }

    /**
     * Runs the same tag cancel again when the fragment itself is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
    }

}
