/*
 * Draws a side-by-side borehole comparison. Each hole passed in as JSON gets one fixed-width
 * column, and its rock and soil layers are drawn as blocks placed by elevation at 80 pixels per
 * metre. The screen also has a header row of hole numbers, a row of distances between neighbouring
 * holes and a shared elevation scale. onCreate sizes the columns, fills the headers, finds the
 * highest hole top and loads the legend list. The legend callback requests the holes' records,
 * hands them to two local DAOs, and then draws layers and scale from those DAOs, layers first
 * because that pass sets maxDepth for the scale.
 */
package com.renmevo.yunkan.ui.hole;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.db.GeoDescriptionRecordModelDao;
import com.renmevo.yunkan.db.RockSoilRecordDao;
import com.renmevo.yunkan.model.HoleDescriptionRecordList;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.model.RockSoilLegend;
import com.renmevo.yunkan.network.LegendService;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.record.model.GeoDescriptionRecordModel;
import com.renmevo.yunkan.ui.record.model.RockSoilRecord;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.FormulaUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.view.RecordContrastLayout;
import com.renmevo.yunkan.view.SyncHorizontalScrollView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class HoleContrastActivity extends BackActivity {

    /**
     * Vertical scale: one metre of depth or elevation becomes 80 pixels, for layer blocks and
     * scale alike.
     */
    public final static int UNIT_PX_M = 80;
    final int DEVIATION = 20;
    @BindView(R.id.title_ll)
    LinearLayout titleLl;
    @BindView(R.id.content_ll)
    RelativeLayout contentLL;
    @BindView(R.id.scaleLine_ll)
    RelativeLayout scaleLineLl;
    @BindView(R.id.title_scrollView)
    SyncHorizontalScrollView titleScrollView;
    @BindView(R.id.content_scrollView)
    SyncHorizontalScrollView contentScrollView;
    @BindView(R.id.title1_ll)
    LinearLayout title1Ll;
    @BindView(R.id.title1_scrollView)
    SyncHorizontalScrollView title1ScrollView;
    @BindView(R.id.title1_tv)
    TextView title1Tv;



    /**
     * Scale-line interval in metres.
     */
    public    final static int SCALE = 5;
    /**
     * Width in pixels of one hole column; header cells and layer blocks share it so they line up.
     */
    public int imageWidth;

    List<HoleInfo> holeInfoList;
    int widthPixels;
    RockSoilRecordDao soilRecordDao;
    GeoDescriptionRecordModelDao recordModelDao;
    /**
     * Starts empty so getLegend finds nothing, rather than failing, until LegendService delivers
     * the list.
     */
    private java.util.List<RockSoilLegend> legendList = new ArrayList<>();
    /**
     * Highest hole-top elevation rounded up to a whole metre; the zero point for every vertical
     * offset.
     */
    private double maxHeight;
    /**
     * Lowest layer-bottom elevation, rounded down; set by addRockSoilRecord and read by
     * addScaleLine.
     */
    private double maxDepth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hole_contrast);
        ButterKnife.bind(this);
        setBarTitle(R.string.hole_bar_contrast);
        holeInfoList = GsonHolder.fromJsonArray(getIntent().getExtras().getString("holeList"), HoleInfo.class);
        widthPixels = Common.getScreenWidth(this);
        int l = 5;
        // Four columns per screen width after 50dp is taken off; e.g. if 50dp is 150 px on a 1080
        // px screen, each column is (1080 - 150) / 4 = 232 px.
        imageWidth = (widthPixels - Common.dpToPixel(this, l * 10)) / 4;
        contentScrollView.addScrollView(titleScrollView);
        contentScrollView.addScrollView(title1ScrollView);
        soilRecordDao = new RockSoilRecordDao(this);
        recordModelDao = new GeoDescriptionRecordModelDao(this);
        // These steps read imageWidth and holeInfoList, so they must follow the lines that set
        // them, and maxHeight must be known before any layer is drawn.
        setTitle1TvWidth();
        initTitleValue();
        maxHeight();
        // Records are fetched only after the legend list arrives, so each block can look up its
        // legend image.
        new LegendService(this, new LegendService.CallBack<java.util.List<RockSoilLegend>>() {
            @Override
            public void onSuccess(java.util.List<RockSoilLegend> t) {
                legendList = t;
                GetHoleDescriptionRecordList();
            }
        }).execute();
    }

    /**
     * 获取最大高程
     */
    private void maxHeight() {
        // Starts far below the expected heights; e.g. tops of 95.3 and 98.7 give max 98.7 and
        // maxHeight 99.
        double max = -99999;
        for (HoleInfo info : holeInfoList) {
            double value = Double.parseDouble(info.getHeight());
            if (value > max) max = value;
        }
        maxHeight = Math.ceil(max);
    }

    private void setTitle1TvWidth() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        // The distance row's leading cell spans half a column plus 50dp.
        params.width = imageWidth / 2 + Common.dpToPixel(this, 50);
        title1Tv.setLayoutParams(params);
    }

    private void initTitleValue() {
        for (int i = 0; i < holeInfoList.size(); i++) {
            titleLl.addView(getTilteTv(holeInfoList.get(i).getHoleNo()));
        }
        // n holes give n - 1 gaps; cell i holds the distance between holes i and i + 1, left blank
        // when either hole has an empty BaiduX.
        for (int i = 0; i < holeInfoList.size() - 1; i++) {
            HoleInfo info = holeInfoList.get(i);
            HoleInfo info1 = holeInfoList.get(i + 1);
            String distance = "";
            if (!TextUtils.isEmpty(info.getBaiduX()) && !TextUtils.isEmpty(info1.getBaiduX())) {
                distance = Common.getDistance1(
                        Double.parseDouble(info.getBaiduY()),
                        Double.parseDouble(info.getBaiduX()),
                        Double.parseDouble(info1.getBaiduY()),
                        Double.parseDouble(info1.getBaiduX()));
            }
            title1Ll.addView(getTilteTv(distance));
        }
        // A trailing blank cell makes the distance row as long as the hole-number row.
        title1Ll.addView(getTilteTv(""));
    }

    private TextView getTilteTv(String s) {
        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setText(s);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        params.width = imageWidth;
        tv.setLayoutParams(params);
        return tv;
    }

    private void GetHoleDescriptionRecordList() {
        List<String> idList = new ArrayList<>();
        for (HoleInfo info : holeInfoList) {
            // Only holes flagged as uploaded are requested; the rest are drawn from what the local
            // tables already hold.
            if (info.isUplaod()) {
                idList.add(info.getHoleID());
            }
        }
        String json = GsonHolder.toJson(idList);
        OkUtil.getInstance().postJson(Urls.GetHoleDescriptionRecordList, json, this, new DialogCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e("==================>" + s);
                ResultEntity<HoleDescriptionRecordList> t = GsonHolder.fromJsonResultEntity(s, HoleDescriptionRecordList.class);
                if (t.isSuccess()) {
                    HoleDescriptionRecordList data = t.getData();
                    List<RockSoilRecord> rockSoilRecordList = data.getNomalRecordList();
                    // Drawing reads layers back from these DAOs, not from this response.
                    soilRecordDao.addIfNotExistsList(rockSoilRecordList);
                    List<GeoDescriptionRecordModel> list = data.getTemplateRecordList();
                    recordModelDao.addIfNotExistsList(list);
                }
                // Runs even when the server reports failure, using whatever is stored locally;
                // addScaleLine must come second because it reads maxDepth set here.
                addRockSoilRecord();
                addScaleLine();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // On a network error nothing is drawn; only a toast appears.
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }
        });
    }

    /**
     * 添加岩土记录
     * 添加绘制深度
     */
    private void addRockSoilRecord() {
        // Lowest layer-bottom elevation (hole top minus bottom depth) across all holes; starts
        // high so the first record replaces it.
        double deepMin = 99999;
        for (int i = 0; i < holeInfoList.size(); i++) {
            HoleInfo info = holeInfoList.get(i);
            List<RockSoilRecord> list = soilRecordDao.getRecordListByHoleId(info.getHoleID());
            // Column i starts i column widths from the left.
            int marginLeft = 0 + imageWidth * i;
            // Pushes each hole down by how far its top is below the highest top; e.g. maxHeight 99
            // and height 98.7 give 0.3 * 80 = 24 px.
            int marginTop = (int) (Math.abs(maxHeight - Double.parseDouble(info.getHeight())) * UNIT_PX_M);//深度0为件的离顶部距离

            for (RockSoilRecord model : list) {
                double depthStart = 0, depthEnd = 0;
                // deepMin is updated only once both depths and the height parse; a plain record
                // with a bad depth draws nothing.
                try {
                    depthStart = Double.parseDouble(model.getDepthStart());
                    depthEnd = Double.parseDouble(model.getDepthEnd());
                    double dd = FormulaUtil.sub(Double.parseDouble(info.getHeight()), depthEnd);
                    if(dd<deepMin) deepMin = dd;
                } catch (Exception e) {
                    LogUtil.w(e);
                    continue;
                }

                RelativeLayout.LayoutParams params1 = getLayoutParams(marginTop, marginLeft, imageWidth, depthStart, depthEnd);
                RecordContrastLayout fl = new RecordContrastLayout(this);
                fl.setLayoutParams(params1);
                fl.setImageAndRockName(getLegend(model.getSoilName()), model);
                contentLL.addView(fl);
                // Two labels mark the block's top and bottom depth.
                contentLL.addView(getTextView(marginTop, depthStart, marginLeft));
                contentLL.addView(getTextView(marginTop, depthEnd, marginLeft));
            }

            List<GeoDescriptionRecordModel> list1 = recordModelDao.getRecordNewListByHoleId(info.getHoleID());
            for (GeoDescriptionRecordModel model : list1) {
                double depthStart = 0, depthEnd = 0;
                try {
                    depthStart = Double.parseDouble(model.getCengDingShenDu());
                    depthEnd = Double.parseDouble(model.getCengDiShenDu());
                    double dd = FormulaUtil.sub(Double.parseDouble(info.getHeight()), depthEnd);
                    if(dd<deepMin) deepMin = dd;
                } catch (Exception e) {
                    LogUtil.w(e);
                }
                // Template records with both depths at zero are skipped, including records whose
                // parse failed. The plain records above are skipped only when a depth fails to parse.
                if (depthStart == 0 && depthEnd == 0) continue;
                RelativeLayout.LayoutParams params1 = getLayoutParams(marginTop, marginLeft, imageWidth, depthStart, depthEnd);
                RecordContrastLayout fl = new RecordContrastLayout(this);
                fl.setLayoutParams(params1);
                fl.setImageAndRockName(getLegend(model.getYanTuMingCheng()), model);
                contentLL.addView(fl);
                contentLL.addView(getTextView(marginTop, depthStart, marginLeft));
                contentLL.addView(getTextView(marginTop, depthEnd, marginLeft));
            }

        }
        // Rounded down so the scale reaches at least the deepest bottom; e.g. 81.4 becomes 81.
        maxDepth = Math.floor(deepMin);
    }

    /**
     * Boundary label: the 40 px box has no +20 offset, so its centre sits on the block edge drawn
     * 20 px lower in getLayoutParams.
     */
    private TextView getTextView(int marginTop, double deep, int marginLeft) {
        TextView textView = new TextView(this);
        textView.setText(String.valueOf(deep));
        textView.setTextSize(10);
        textView.setTextColor(ContextCompat.getColor(this, R.color.black));
        textView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.height = 40;
        params.setMargins(marginLeft+20, marginTop + (int) (deep * UNIT_PX_M), 0, 0);
        textView.setLayoutParams(params);
        return textView;
    }


    /**
     * @param width      图片显示宽度
     */
    public RelativeLayout.LayoutParams getLayoutParams(int marginTop,
                                                       int marginLeft,
                                                       int width,
                                                       double depthStart,
                                                       double depthEnd) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        // Block height is layer thickness in pixels with a 30 px floor; e.g. depths 2.0 to 3.5
        // give 1.5 * 80 = 120 px.
        int h = (int) (FormulaUtil.sub(depthEnd, depthStart) * UNIT_PX_M);
        if (h < MIN_HEIGHT) h = MIN_HEIGHT;
        params.height = h;
        params.width = width;
        // Hole offset plus start depth plus 20 px to match the scale ticks; with marginTop 24 that
        // layer starts at 24 + 160 + 20 = 204 px.
        params.setMargins(marginLeft, marginTop + (int) (depthStart * UNIT_PX_M)+20, 0, 0);
        return params;
    }

    /**
     * 以最大高程为基准点
     */

    public final static int MIN_HEIGHT = 30;

    public void addScaleLine() {
        double max = maxHeight;
        double min = maxDepth;
        // The span is padded down to a multiple of SCALE: with maxHeight 100 and maxDepth 88 the
        // span is 12, i is 2, and min becomes 88 - 5 + 2 = 85.
        int i = (int) (max - min) % SCALE;
        if (i != 0) {//深度间隔调为5，间隔不够5的，向上加5
            min = min - SCALE + i;
        }
        double  init = maxHeight;
        // Labels and ticks run from maxHeight down by 5 while init is at least min; the example
        // draws 100, 95, 90 and 85 at 0, 400, 800 and 1200 px, and the top label always appears.
        do {
            scaleLineLl.addView(getTextView(Math.abs(init - maxHeight), init, 17));
            scaleLineLl.addView(getScaleView(Math.abs(init - maxHeight),15));
            init -= SCALE;
        } while (init >= min);
        // Axis from the top tick down to min; in the example 15 * 80 = 1200 px, starting 20 px
        // down like the ticks.
        scaleLineLl.addView(getVLineView(maxHeight-min));
    }

    private TextView getTextView(double m, double deep, int  marginLeft) {
        TextView textView = new TextView(this);
        textView.setText(String.valueOf(deep));
        textView.setTextSize(12);
        textView.setTextColor(ContextCompat.getColor(this, R.color.black));
        textView.setGravity(Gravity.CENTER);
        textView.getPaint().setFakeBoldText(true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.height = 40;
        // A 40 px box whose top is at m * 80 centres on the tick drawn at m * 80 + 20.
        params.setMargins(marginLeft +15, (int) (m * UNIT_PX_M), 0, 0);
        textView.setLayoutParams(params);
        return textView;
    }

    private View getScaleView(double m,int w) {
        View view = new View(this);
        view.setBackgroundColor(Color.BLACK);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.height = 2;
        params.width = 10;
        params.setMargins(w, (int) (m * UNIT_PX_M)+20, 0, 0);
        view.setLayoutParams(params);
        return view;
    }
    private View getVLineView(double m ) {
        View view = new View(this);
        view.setBackgroundColor(Color.BLACK);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.width = 2;
        // The cast applies to m before multiplying, so the length is whole metres times 80.
        params.height = (int) m *UNIT_PX_M;
        params.setMargins(15, 20, 0, 0);
        view.setLayoutParams(params);
        return view;
    }
    /**
     * Case-insensitive name match; an empty string is returned when nothing matches.
     */
    private String getLegend(String name) {
        for (RockSoilLegend legend : legendList) {
            if (legend.getName().equalsIgnoreCase(name)) {
                return legend.getLegend();
            }
        }
        return "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels OkUtil work under this activity's tag; postJson above was given the activity
        // too.
        OkUtil.getInstance().cancelTag(this);
    }

}
