/*
 * Draws a grouped bar chart of hole counts per section from JSON passed in the fragment arguments.
 * onCreate parses one or both model lists, and onCreateView binds the chart and title views.
 * onActivityCreated then sets the title and calls initView, which styles the chart and turns the
 * lists into named value series kept in insertion order. showBarChart makes one colored bar set
 * per series, groups the sets so each label gets one x unit, and installs label formatters that
 * read the shared xValues list. initBarChart stores the axis fields that showBarChart later uses,
 * so it must run first.
 */
package com.renmevo.yunkan.ui.supervise.main;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.util.GsonHolder;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HoleOfEnterpriseFragment extends Fragment {
    @BindView(R.id.chart)
    BarChart barChart;
    @BindView(R.id.title_tv)
    TextView edtTitle;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    private XAxis xAxis; // 横轴
    private YAxis leftAxis; // 左侧竖轴
    private YAxis rightAxis; // 右侧竖轴
    private Legend legend; // 图例
    private LimitLine limitLine; // 限制线


    /**
     * Filled only when the arguments carry the matching key; otherwise it stays null and initView
     * skips it.
     */
    List<MainWorkProcessModel.HoleOfAllEnterpriseModel> HoleOfAllEnterpriseModels;//按照标段
    List<MainWorkProcessModel.HoleOfToDayEnterprise> HoleOfToDayEnterprises;//当日


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null, so the fragment has to be created with an arguments
        // bundle. Each value is a JSON array string that is parsed into model objects.
        if (getArguments().containsKey("HoleOfAllEnterpriseModel")) {
            HoleOfAllEnterpriseModels = GsonHolder.fromJsonArray(getArguments().getString("HoleOfAllEnterpriseModel"), MainWorkProcessModel.HoleOfAllEnterpriseModel.class);
        }

        if (getArguments().containsKey("HoleOfToDayEnterprise")) {
            HoleOfToDayEnterprises = GsonHolder.fromJsonArray(getArguments().getString("HoleOfToDayEnterprise"), MainWorkProcessModel.HoleOfToDayEnterprise.class);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmentitem_holeofenterprise, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so edtTitle is already bound; the title key is optional.
        if (getArguments().containsKey("title")) {
            edtTitle.setText(getArguments().getString("title"));
        }

        initView();
    }

    private void initView() {
        initBarChart(barChart);
        // The LinkedHashMap keeps series in the order they are put, and that order decides each
        // series' color and its slot inside a bar group.
        LinkedHashMap<String, List<Float>> stringListLinkedHashMap = new LinkedHashMap<>();
        List<String> xValues = new ArrayList<>();
        List<Float> Holevalues = new ArrayList<>();
        List<Float> EndHolevalues = new ArrayList<>();
        List<Float> OutlineHoles = new ArrayList<>();//大纲孔数
        // 颜色
        List<Integer> colors = Arrays.asList(
                getResources().getColor(R.color.green1),
                getResources().getColor(R.color.light_blue),
                getResources().getColor(R.color.orange));

        // In this case three series are built, each with one value per section, and colored in map
        // order: outline count green1, current layout light_blue, finished orange.
        if(HoleOfAllEnterpriseModels !=null){
            for (MainWorkProcessModel.HoleOfAllEnterpriseModel item : HoleOfAllEnterpriseModels) {
                xValues.add(item.getThumbnailName());
                Holevalues.add((float) item.getALlHole());
                EndHolevalues.add((float) item.getEndHole());
                OutlineHoles.add((float) item.getOutlineHoleNum());
            }
            //把一个空值，缩小宽度，填充大纲孔数，全部孔数，完成钻孔
            Holevalues.add(0.0f);
            EndHolevalues.add(0.0f);
            OutlineHoles.add(0.0f);
            stringListLinkedHashMap.put("大纲钻孔数", OutlineHoles);
            stringListLinkedHashMap.put("当前布孔", Holevalues);
            stringListLinkedHashMap.put("完成钻孔", EndHolevalues);
        }

        // Builds two series, open holes and finished holes, which take the first two colors.
        if(HoleOfToDayEnterprises !=null){
            for (MainWorkProcessModel.HoleOfToDayEnterprise item : HoleOfToDayEnterprises) {
                xValues.add(item.getThumbnailName());
                Holevalues.add((float) item.getOpenHole());
                EndHolevalues.add((float) item.getEndHole());
            }
            stringListLinkedHashMap.put("开孔", Holevalues);
            stringListLinkedHashMap.put("终孔", EndHolevalues);
        }


        showBarChart(xValues, stringListLinkedHashMap, colors);

    }

    private void initBarChart(BarChart mBarChart) {

        /***图表设置***/
        // 是否展示网格线
        mBarChart.setDrawGridBackground(false);
        // 不绘制柱子阴影
        mBarChart.setDrawBarShadow(false);
        mBarChart.setHighlightFullBarEnabled(false);
        // 是否显示边框
        mBarChart.setDrawBorders(false);
        // 是否可以拖动
        mBarChart.setDragEnabled(false);
        // 是否有触摸事件
        mBarChart.setTouchEnabled(false);
        // 设置XY轴动画效果
        mBarChart.animateY(1000, Easing.EasingOption.Linear);
        mBarChart.animateX(1000, Easing.EasingOption.Linear);

        mBarChart.setBackgroundColor(Color.WHITE);
        // X轴设置显示位置在底部
        xAxis = mBarChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Granularity 1 keeps x labels at least one unit apart, which gives one label per bar
        // group.
        xAxis.setGranularity(1f);

        leftAxis = mBarChart.getAxisLeft();
        rightAxis = mBarChart.getAxisRight();
        // 设置是否显示坐标轴
        rightAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false); // 不设置网格线
        leftAxis.setDrawGridLines(false);
        rightAxis.setDrawGridLines(false);

        // 不显示描述文字
        Description description = new Description();
        description.setEnabled(false);
        // A disabled Description object hides the chart's default corner text.
        mBarChart.setDescription(description);

        mBarChart.setDoubleTapToZoomEnabled(false);
        // 不能缩放
        mBarChart.setScaleXEnabled(false);
        mBarChart.setScaleYEnabled(false);
        mBarChart.setScaleEnabled(false);

        /***图例设置***/

        legend = mBarChart.getLegend(); // 设置比例图标示，就是那个一组y的value的
        legend.setForm(Legend.LegendForm.SQUARE); // 样式
        legend.setTextSize(11f);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP); // 显示位置
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT); // 显示位置
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false); // 图例不绘制在图表内部

    }


    /**
     * 构建一个BarChartDataSet
     *
     * @param barChartDataSet 数据
     * @param color           数据对应的颜色
     */
    private void initBarDataSet(BarDataSet barChartDataSet, int color) {
        // The color is used for the bars and for the legend square, and the form size sets how
        // large that square is drawn.
        barChartDataSet.setColor(color);
        barChartDataSet.setFormLineWidth(1f);
        barChartDataSet.setFormSize(15.f);

    }


    /**
     * 展示柱状图
     *
     * @param xValues   X轴的显示
     * @param yValues   每条柱状图的Y值
     * @param barColors 每条柱状图的颜色
     */
    public void showBarChart(final List<String> xValues, LinkedHashMap<String, List<Float>> yValues, List<Integer> barColors) {

        List<IBarDataSet> iBarDataSets = new ArrayList<>();

        BarDataSet barDataSet;

        // 循环取出数据进行显示
        int num = 0;

        Iterator<Map.Entry<String, List<Float>>> entries = yValues.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, List<Float>> entry = entries.next();
            String key = entry.getKey();
            List<Float> value = entry.getValue();

            List<BarEntry> barEntries = new ArrayList<>();
            BarEntry barEntry;
            // Entry x is the value's index; groupBars later shifts these positions, so the raw
            // index only fixes the order within a series.
            for (int i = 0; i < value.size(); i++) {
                // 这里的y轴是具体显示在条形图上的值
                barEntry = new BarEntry(i, value.get(i));
                barEntries.add(barEntry);
            }

            // 设置数据
            barDataSet = new BarDataSet(barEntries, key);
            // 设置颜色
            initBarDataSet(barDataSet, barColors.get(num));
            // 最后把数据保存在这个类中
            iBarDataSets.add(barDataSet);
            // num walks the color list in step with the map, so the map may hold no more entries
            // than barColors.
            num++;
        }

        // x轴显示
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // With no labels, every tick prints empty text instead of indexing an empty list.
                if (xValues.size() == 0) {
                    return "";
                } else {
                    // Labels are centered, so value is a group center such as 2.5. The int cast
                    // gives 2, and the modulo wraps larger indexes: 3.5 with three labels gives
                    // index 0.
                    return xValues.get((int) Math.abs(value) % xValues.size());
                }
            }
        });

        // y轴左侧显示
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Truncates toward zero, so 12.8 shows as 12.
                return (int) value + "";
            }
        });

        // y轴右侧显示
        rightAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The right axis keeps its line but shows no numbers.
                return "";
            }
        });


        // 最后设置数据
        BarData mBarData = new BarData(iBarDataSets);

        // The bars share 0.7 of each unit. With group space 0.3 and bar space 0, a group is 0.3 +
        // n × (0.7 / n) = 1 unit wide; three series give bars about 0.233 wide.
        float barWidth = 0.7f / yValues.size();
        mBarData.setBarWidth(barWidth);

        // Groups start at x 0, so group i covers i to i + 1, and its center i + 0.5 maps to label
        // i.
        mBarData.groupBars(0, 0.3f, 0f);

        barChart.setResetValueFormatter("CutDecimal");
        barChart.setData(mBarData);


        // Pins the axis to 0 … xValues.size(), one unit per label, to match the one-unit groups.
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(xValues.size());
        xAxis.setCenterAxisLabels(true);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; unbinder is set only once onCreateView has run.
        unbinder.unbind();
    }
}
