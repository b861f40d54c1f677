/*
 * Draws one borehole's records as a depth chart, at 300 px per metre of depth. It first asks the
 * server for the hole's details and hands the response to RecordService. Whether that succeeds or
 * fails, it then loads rock/soil legends. Once the legends arrive, it reads each record type for
 * the hole ID from its local DAO. Rock/soil, geological description and water-level bars go into
 * the left RelativeLayout; sampling, dynamic-probe and standard-penetration bars go into the right
 * one. Each bar gets text labels for its top and bottom depths.
 */
package com.renmevo.yunkan.ui.hole;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.db.DynamicExploreRecordDao;
import com.renmevo.yunkan.db.FetchSamplingRecordModelDao;
import com.renmevo.yunkan.db.GeoDescriptionRecordModelDao;
import com.renmevo.yunkan.db.RockSoilRecordDao;
import com.renmevo.yunkan.db.StandardPenetrateRecordDao;
import com.renmevo.yunkan.db.WaterlevelRecordDao;
import com.renmevo.yunkan.model.PointF;
import com.renmevo.yunkan.model.RockSoilLegend;
import com.renmevo.yunkan.network.LegendService;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.network.RecordService;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.record.model.DynamicExploreRecord;
import com.renmevo.yunkan.ui.record.model.FetchSamplingRecordModel;
import com.renmevo.yunkan.ui.record.model.GeoDescriptionRecordModel;
import com.renmevo.yunkan.ui.record.model.RockSoilRecord;
import com.renmevo.yunkan.ui.record.model.StandardPenetrateRecord;
import com.renmevo.yunkan.ui.record.model.WaterlevelRecord;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.FormulaUtil;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.renmevo.yunkan.view.DTChartView;
import com.renmevo.yunkan.view.RecordBarLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 柱状图展示
 */
public class RecordBarActivity extends BackActivity {
    /* 每米对应的像素 */
    public static final int UNIT_PX_M = 300;

    /**
     * Vertical offset in px added to every bar's top margin. It is also subtracted from the
     * dynamic-probe chart width and passed to dp2px as the marker height in getLayoutParams1.
     */
    final int DEVIATION = 20;

    /**
     * Smallest bar height in px and the fixed height of depth labels. A label whose top is at
     * depth × 300 is therefore centred 20 px lower, on the edge of a bar, which is offset by
     * DEVIATION.
     */
    public static final int MIN_HEIGHT = 40;

    /**
     * Alignment modes for getTextView: LEFT puts the label to the right of the x position, RIGHT
     * puts it to the left, and CENTER centres it there.
     */
    public static final int LEFT = 1;
    public static final int CENTER = 2;
    public static final int RIGHT = 3;

    /**
     * Left column: rock/soil and geological description bars, water-level markers and their depth
     * labels.
     */
    @BindView(R.id.content_left_ll)
    RelativeLayout contentLeftLl;
    /**
     * Right column: sampling, dynamic-probe and standard-penetration bars, the dynamic-probe
     * charts and their depth labels.
     */
    @BindView(R.id.content_right_ll)
    RelativeLayout contentRightLl;

    /**
     * Each add method creates its own DAO instance and keeps it here.
     */
    GeoDescriptionRecordModelDao recordModelDao;
    RockSoilRecordDao soilRecordDao;
    WaterlevelRecordDao waterlevelRecordDao;
    FetchSamplingRecordModelDao samplingRecordModelDao;
    DynamicExploreRecordDao dynamicExploreRecordDao;
    StandardPenetrateRecordDao standardPenetrateRecordDao;

    /**
     * Read from the "hole" extra; its hole ID keys the server request and every DAO query.
     */
    HoleInfo holeInfo;
    /**
     * Screen width in px. Label x positions and the dynamic-probe chart width are fractions of it.
     */
    int widthPixels;

    /**
     * Empty until LegendService returns. getLegend looks up soil names in this list.
     */
    private List<RockSoilLegend> legendList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_bar);
        ButterKnife.bind(this);
        setBarTitle(R.string.bar_chart);

        // Needs the extras bundle that actionStart builds; getExtras() is called without a null
        // check.
        holeInfo = (HoleInfo) getIntent().getExtras().getSerializable("hole");

        widthPixels = Common.getScreenWidth(this);

        //获取服务器记录
        GetHoleRecordDrillModelByHoleID();
    }


    /**
     * Both callbacks go on to addLegend, so the chart is always drawn from whatever records the
     * local DAOs hold, even when the download or its processing fails.
     */
    private void GetHoleRecordDrillModelByHoleID() {
        String url = String.format(Urls.GetHoleDetailByHoleID, holeInfo.getHoleID(), YunKan.getUserId());
        OkUtil.getInstance().getJson(url, this, new DialogCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    RecordService recordService = new RecordService();
                    recordService.collatingDatas(RecordBarActivity.this, s);
                } catch (Exception ex) {
                    LogUtil.w(ex);
                    ToastUtil.showShort(R.string.data_error);
                }
                // Outside the try, so a response that fails to parse still leads to drawing.
                addLegend();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
                addLegend();
            }
        });
    }

    /**
     * Drawing starts only in the legend callback, after legendList is set, because rock/soil bars
     * look up their legend image by name. The dynamic-probe step is wrapped because its parsing is
     * unguarded; without the catch, an exception there would also skip the standard-penetration
     * bars that follow.
     */
    private void addLegend() {
        LegendService legendService = new LegendService(this, new LegendService.CallBack<List<RockSoilLegend>>() {
            @Override
            public void onSuccess(List<RockSoilLegend> data) {
                legendList = data;

                addRockSoilRecord();
                addWaterlevelRecord();
                addFetchSamplingRecord();
                try {
                    addDynamicExploreRecord();
                } catch (Exception e) {
                    LogUtil.w(e);
                }
                addStandardPenetrateRecord();
            }
        });
        legendService.execute();
    }


    private void addRockSoilRecord() {


        soilRecordDao = new RockSoilRecordDao(this);
        List<RockSoilRecord> rockSoilRecordList = soilRecordDao.getRecordListByHoleId(holeInfo.getHoleID());
        // Label x for this column. For example, a 1080 px screen gives 300, and LEFT labels then
        // sit at 320 px.
        int right = widthPixels * 5 / 18;

        //岩土
        for (RockSoilRecord rockSoilRecord : rockSoilRecordList) {
            double thickness = 0;
            double bottom = 0;
            // If the start depth fails to parse, both depths stay 0. If only the end fails, bottom
            // stays 0, and getLayoutParams then clamps the negative height to 40 px.
            try {
                thickness = Double.parseDouble(rockSoilRecord.getDepthStart());
                bottom = Double.parseDouble(rockSoilRecord.getDepthEnd());
            } catch (Exception e) {
                LogUtil.w(e);
            }
            RelativeLayout.LayoutParams params = getLayoutParams(thickness, bottom);
            RecordBarLayout rockBarLayout = new RecordBarLayout(this, true);
            rockBarLayout.setLayoutParams(params);
            // getLegend returns an empty string when no legend matches the soil name.
            rockBarLayout.setImageAndRockName(getLegend(rockSoilRecord.getSoilName()), rockSoilRecord);
            contentLeftLl.addView(rockBarLayout);
            contentLeftLl.addView(getTextView(thickness, right, LEFT));
            //底板
            contentLeftLl.addView(getTextView(bottom, right, LEFT));


        }

        //地质描述
        recordModelDao = new GeoDescriptionRecordModelDao(this);
        // Geological descriptions are drawn into the same left column, in the same way as the
        // rock/soil records.
        List<GeoDescriptionRecordModel> geoDescriptionRecordModelList = recordModelDao.getRecordNewListByHoleId(holeInfo.getHoleID());
        for (GeoDescriptionRecordModel model : geoDescriptionRecordModelList) {
            double thickness = 0;
            double bottom = 0;
            try {
                thickness = Double.parseDouble(model.getCengDingShenDu());
                bottom = Double.parseDouble(model.getCengDiShenDu());
            } catch (Exception e) {
                LogUtil.w(e);
            }
            RelativeLayout.LayoutParams params = getLayoutParams(thickness, bottom);
            RecordBarLayout barLayout = new RecordBarLayout(this, true);
            barLayout.setLayoutParams(params);
            barLayout.setImageAndRockName(getLegend(model.getYanTuMingCheng()), model);
            contentLeftLl.addView(barLayout);
            contentLeftLl.addView(getTextView(thickness, right, LEFT));
            //底板
            contentLeftLl.addView(getTextView(bottom, right, LEFT));

        }

    }

    private void addWaterlevelRecord() {
        waterlevelRecordDao = new WaterlevelRecordDao(this);
        List<WaterlevelRecord> waterlevelRecords = waterlevelRecordDao.getRecordListByHoleId(holeInfo.getHoleID());
        LogUtil.e("list============" + waterlevelRecords.size());
        for (WaterlevelRecord record : waterlevelRecords) {
            double see = 0;
            double stable = 0;

            // Both parses share one try, so a bad seen level also leaves the stable level at 0.
            // Empty strings skip parsing and stay 0.
            try {
                if (!TextUtils.isEmpty(record.getSeeWaterlevel())) {
                    see = Double.parseDouble(record.getSeeWaterlevel());
                }

                if (!TextUtils.isEmpty(record.getStableWaterlevel())) {
                    stable = Double.parseDouble(record.getStableWaterlevel());
                }
            } catch (Exception e) {
                LogUtil.w(e);
            }

            //见水位和稳定水位一个为空
            RelativeLayout.LayoutParams params = null;
            // A level of exactly 0 counts as missing. With both missing the record is skipped.
            // With one present, a fixed-height marker is drawn at that depth. With both present, a
            // bar spans from the shallower to the deeper level. For example, seen 2.5 m and stable
            // 1.8 m give getLayoutParams(1.8, 2.5): top 560 px, height 210 px.
            if (see == 0 && stable == 0) {
                continue;
            } else if (see == 0) {
                params = getLayoutParams1(stable);
            } else if (stable == 0) {
                params = getLayoutParams1(see);
            } else {
                params = see <= stable ? getLayoutParams(see, stable) : getLayoutParams(stable, see);
            }


            RecordBarLayout rockBarLayout = new RecordBarLayout(this, false);
            // Water-level bars get no legend image name.
            rockBarLayout.setImageAndRockName("", record);
            rockBarLayout.setLayoutParams(params);

            contentLeftLl.addView(rockBarLayout);
        }
    }

    private void addFetchSamplingRecord() {
        // CENTER labels for sampling are centred at one twelfth of the width, e.g. 90 px on a 1080
        // px screen.
        int right = widthPixels / 12;

        samplingRecordModelDao = new FetchSamplingRecordModelDao(this);
        List<FetchSamplingRecordModel> fetchSamplingRecordModelList = samplingRecordModelDao.getRecordListByHoleId(holeInfo.getHoleID());


        LayoutInflater inflater = LayoutInflater.from(this);

        for (FetchSamplingRecordModel model : fetchSamplingRecordModelList) {
            double thickness = 0;
            double bottom = 0;
            try {
                thickness = Double.parseDouble(model.getDepthStart());
                bottom = Double.parseDouble(model.getDepthEnd());
            } catch (Exception e) {
                LogUtil.w(e);
            }
            RelativeLayout.LayoutParams params = getLayoutParams(thickness, bottom);
            // The view is inflated without a parent, so the layout params are set on it explicitly
            // below.
            LinearLayout barLayout = (LinearLayout) inflater.inflate(R.layout.layout_bar_sampling, null, false);
            TextView nameTv = barLayout.findViewById(R.id.name_tv);
            nameTv.setText(model.getOrderNo());
            barLayout.setLayoutParams(params);
            contentRightLl.addView(barLayout);

            contentRightLl.addView(getTextView(thickness, right, CENTER));
            //底板
            contentRightLl.addView(getTextView(bottom, right, CENTER));
        }
    }

    /**
     * Records come sorted by start depth. A record joins the current group when its start equals
     * the previous record's end exactly; otherwise it starts a new group. For example, 0–1, 1–2,
     * 3–4 give the groups [0–1, 1–2] and [3–4]. A group of one record becomes a plain bar; a
     * longer group becomes a DTChartView that spans the group from its first start to its last
     * end. An unparsable value throws out of this method and leaves later groups undrawn.
     */
    private void addDynamicExploreRecord() {
        int right = widthPixels / 4;
        // Chart width in px. For example, on 1080 px: 1080 / 2 / 3 = 180, minus 20 gives 160.
        int width = widthPixels / 2 / 3 - DEVIATION;

        List<DynamicExploreRecord> strongWeatherRecords;
        dynamicExploreRecordDao = new DynamicExploreRecordDao(this);
        strongWeatherRecords = dynamicExploreRecordDao.getRecordListByHoleIdOrderByStartAsc(holeInfo.getHoleID());
        if (strongWeatherRecords.isEmpty()) {
            return;
        }

        //按深度连续分组
        List<List<DynamicExploreRecord>> list = new ArrayList<>();

        DynamicExploreRecord preRecord = strongWeatherRecords.get(0);
        list.add(new ArrayList<>(Collections.singletonList(strongWeatherRecords.get(0))));
        // Index of the last group in the list, the one that contiguous records are appended to.
        int i = 0;
        for (int j = 1; j < strongWeatherRecords.size(); j++) {
            DynamicExploreRecord record = strongWeatherRecords.get(j);
            double strt = Double.parseDouble(record.getStart());
            double end = Double.parseDouble(preRecord.getEnd());

            //深度相等
            if (strt == end) {
                list.get(i).add(record);
            } else {
                List<DynamicExploreRecord> smallList = new ArrayList<>();
                smallList.add(record);
                list.add(smallList);
                i++;
            }
            preRecord = record;
        }

        for (int k = 0; k < list.size(); k++) {
            List<DynamicExploreRecord> l = list.get(k);

            if (l.isEmpty()) {
                continue;
            }

            if (l.size() == 1) {
                addDynamicExploreRecord(l.get(0));
                continue;
            }

            DTChartView chartView = new DTChartView(this);

            //撞锤击数
            double hitNmber;
            //最大撞锤击数
            double maxHit = -1;
            //起始深度 结束深度
            double start = 0, end = 0;

            for (int n = 0; n < l.size(); n++) {
                DynamicExploreRecord ls = l.get(n);
                hitNmber = Double.parseDouble(ls.getHitNmber());
                if (maxHit < hitNmber) {
                    maxHit = hitNmber;
                }

                // Because the records are sorted, the group spans from the first record's start to
                // the last record's end.
                if (n == 0) {
                    start = Double.parseDouble(ls.getStart());
                }
                if (n == l.size() - 1) {
                    end = Double.parseDouble(ls.getEnd());
                }
            }

            RelativeLayout.LayoutParams params = getLayoutParams(start, end);
            // The chart starts one sixth of the screen in (180 px on 1080), which leaves DEVIATION
            // px on its right within that sixth.
            params.leftMargin = widthPixels / 2 / 3;
            chartView.setLayoutParams(params);

            List<PointF> data = new ArrayList<>();
            for (int n = 0; n < l.size(); n++) {
                DynamicExploreRecord ls = l.get(n);

                // x is this record's share of the group's largest hit count, scaled to the chart
                // width. For example, 5 of a maximum of 10 on a 160 px width gives 80. A maximum
                // of 0 or less maps every x to 0 instead of dividing.
                float x = maxHit > 0 ? (float) (Double.parseDouble(ls.getHitNmber()) / maxHit * width) : 0;
                // y is measured from the group's start depth, so it is relative to the chart's own
                // top. It is raised to at least MIN_HEIGHT.
                float y = (float) (FormulaUtil.sub(ls.getEndDepth(), start) * UNIT_PX_M);
                if (y < MIN_HEIGHT) {
                    y = MIN_HEIGHT;
                }

                data.add(new PointF(x, y, String.format("%s击", ls.getHitNmber())));


            }
            chartView.setData(data);
            contentRightLl.addView(chartView);
        }

    }

    /**
     * Draws a dynamic-probe record that has no contiguous neighbour as a bar labelled with its hit
     * count. Here a parse failure leaves the depths at 0 instead of throwing.
     */
    private void addDynamicExploreRecord(DynamicExploreRecord record) {
        LayoutInflater inflater = LayoutInflater.from(this);

        // Dynamic-probe and standard-penetration labels share this x: a quarter of the width, e.g.
        // 270 px on 1080.
        int right = widthPixels / 4;

        double thickness = 0;
        double bottom = 0;
        try {
            thickness = Double.parseDouble(record.getStart());
            bottom = Double.parseDouble(record.getEnd());
        } catch (Exception e) {
            LogUtil.w(e);
        }
        RelativeLayout.LayoutParams params = getLayoutParams(thickness, bottom);

        LinearLayout barLayout = (LinearLayout) inflater.inflate(R.layout.layout_bar_dynamic, null, false);
        TextView nameTv = barLayout.findViewById(R.id.name_tv);
        nameTv.setText(String.format("%s击", record.getHitNmber()));

        barLayout.setLayoutParams(params);
        contentRightLl.addView(barLayout);

        contentRightLl.addView(getTextView(thickness, right, CENTER));
        //底板
        contentRightLl.addView(getTextView(bottom, right, CENTER));
    }

    /**
     * Each standard-penetration record becomes a bar labelled with its hit count, with centred top
     * and bottom depth labels, in the same right column as the dynamic-probe bars.
     */
    private void addStandardPenetrateRecord() {
        LayoutInflater inflater = LayoutInflater.from(this);

        List<StandardPenetrateRecord> strongWeatherRecords;
        standardPenetrateRecordDao = new StandardPenetrateRecordDao(this);
        strongWeatherRecords = standardPenetrateRecordDao.getRecordListByHoleId(holeInfo.getHoleID());
        int right = widthPixels / 4;

        for (StandardPenetrateRecord rockSoilRecord : strongWeatherRecords) {
            double thickness = 0;
            double bottom = 0;
            try {
                thickness = Double.parseDouble(rockSoilRecord.getStart());
                bottom = Double.parseDouble(rockSoilRecord.getEnd());
            } catch (Exception e) {
                LogUtil.w(e);
            }
            RelativeLayout.LayoutParams params = getLayoutParams(thickness, bottom);


            LinearLayout barLayout = (LinearLayout) inflater.inflate(R.layout.layout_bar_standard, null, false);
            TextView nameTv = barLayout.findViewById(R.id.name_tv);
            nameTv.setText(String.format("%s击", rockSoilRecord.getHitNumber()));

            barLayout.setLayoutParams(params);
            contentRightLl.addView(barLayout);

            contentRightLl.addView(getTextView(thickness, right, CENTER));
            //底板
            contentRightLl.addView(getTextView(bottom, right, CENTER));
        }
    }

    /**
     * Marker for a single depth. The assignment inside the expression sets the height to
     * dp2px(DEVIATION) and subtracts half of it, so the marker is centred on the depth line plus
     * DEVIATION. For example, with a 60 px height, 1.5 m gives a top of 450 + 20 − 30 = 440.
     */
    public RelativeLayout.LayoutParams getLayoutParams1(double thickness) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, (int) (thickness * UNIT_PX_M) + DEVIATION - (params.height = Common.dp2px(this, DEVIATION)) / 2, 0, 0);
        return params;
    }

    /**
     * Bar from depth thickness down to depth bottom. The span is truncated to px and raised to at
     * least 40. For example, 1.2 m to 3.5 m gives a height of 690 px and a top margin of 360 + 20
     * = 380.
     */
    public RelativeLayout.LayoutParams getLayoutParams(double thickness, double bottom) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        int height = (int) (FormulaUtil.sub(bottom, thickness) * UNIT_PX_M);
        params.height = height < 40 ? 40 : height;
        params.setMargins(0, (int) (thickness * UNIT_PX_M) + DEVIATION, 0, 0);
        return params;
    }

    private TextView getTextView(double value, int right, int align) {
        TextView textView = new TextView(this);
        // Shows the raw double, so a depth of 3 reads as "3.0".
        textView.setText(String.valueOf(value));
        textView.setTextSize(10);
        textView.setTextColor(ContextCompat.getColor(this, R.color.black));
        textView.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.height = MIN_HEIGHT;
        // No DEVIATION here: the 40 px label centred 20 px below this top lines up with the bar
        // edge.
        int topMargin = (int) (value * UNIT_PX_M);
        // Measured after the text and its size are set, so the width matches what is drawn.
        float textWidth = textView.getPaint().measureText(textView.getText().toString());
        int leftMargin;

        if (align == LEFT) {
            leftMargin = right + 20;
        } else if (align == RIGHT) {
            leftMargin = (int) (right - textWidth - 20);
        } else
            leftMargin = (int) (right - textWidth / 2);
        params.setMargins(leftMargin, topMargin, 0, 0);

        textView.setLayoutParams(params);
        return textView;
    }

    /**
     * Case-insensitive match on the legend name; the first match wins. A null or unmatched name
     * gives an empty string.
     */
    private String getLegend(String name) {
        for (RockSoilLegend rockSoilLegend : legendList) {
            if (rockSoilLegend.getName().equalsIgnoreCase(name)) {
                return rockSoilLegend.getLegend();
            }
        }
        return "";
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the add menu and retitles its single item to core splicing.
        getMenuInflater().inflate(R.menu.add, menu);
        MenuItem menuItem = menu.findItem(R.id.add);
        menuItem.setTitle(R.string.core_splicing);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.add) {
            // Opens CorePhotoSplicingActivity with the same "hole" extras and finishes this
            // screen, so going back does not return here.
            ViewUtility.NavigateActivity(this, CorePhotoSplicingActivity.class, getIntent().getExtras());
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts the chart screen, putting holeInfo under the "hole" key that onCreate reads.
     */
    public static void actionStart(Activity activity, HoleInfo holeInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("hole", holeInfo);
        ViewUtility.NavigateActivity(activity, RecordBarActivity.class, bundle);
    }
}
