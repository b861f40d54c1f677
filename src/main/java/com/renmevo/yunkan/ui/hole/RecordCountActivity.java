/*
 * Builds a read-only statistics screen for one borehole. It loads the hole passed in the "hole"
 * extra, queries each record DAO by that hole's id, and turns each record kind into a
 * RecordCountData group holding a summary line and a table of child rows whose first row is a
 * header. The seven groups are appended to dataList in a fixed order: drilling runs, layers, water
 * levels, samples, dynamic probing, standard penetration, then media. onChildClick depends on that
 * order through positions 3 and 6. The layer list built for the second group is reused to assign
 * samples to layers, so it must exist before the sampling group is built.
 */
package com.renmevo.yunkan.ui.hole;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.adapter.RecordCountAdapter;
import com.renmevo.yunkan.db.BackstageRecordDao;
import com.renmevo.yunkan.db.CloseHoleRecordDao;
import com.renmevo.yunkan.db.CorePhotoRecordModelDao;
import com.renmevo.yunkan.db.DynamicExploreRecordDao;
import com.renmevo.yunkan.db.EndHoleRecordModelDao;
import com.renmevo.yunkan.db.FetchSamplingRecordModelDao;
import com.renmevo.yunkan.db.GeoDescriptionRecordModelDao;
import com.renmevo.yunkan.db.ImageInfoDao;
import com.renmevo.yunkan.db.OpenHoleRecordDao;
import com.renmevo.yunkan.db.RockSoilRecordDao;
import com.renmevo.yunkan.db.ScenePhotoRecordDao;
import com.renmevo.yunkan.db.StandardPenetrateRecordDao;
import com.renmevo.yunkan.db.VideoInfoDao;
import com.renmevo.yunkan.db.WaterlevelRecordDao;
import com.renmevo.yunkan.model.MediaFile;
import com.renmevo.yunkan.model.RecordCountData;
import com.renmevo.yunkan.model.SoilTestConfigureCategory;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.PhotoPreviewActivity;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.record.model.BackstageRecord;
import com.renmevo.yunkan.ui.record.model.CorePhotoRecordModel;
import com.renmevo.yunkan.ui.record.model.DynamicExploreRecord;
import com.renmevo.yunkan.ui.record.model.EndHoleRecordModel;
import com.renmevo.yunkan.ui.record.model.FetchSamplingRecordModel;
import com.renmevo.yunkan.ui.record.model.GeoDescriptionRecordModel;
import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.ui.record.model.RockSoilRecord;
import com.renmevo.yunkan.ui.record.model.ScenePhotoRecord;
import com.renmevo.yunkan.ui.record.model.StandardPenetrateRecord;
import com.renmevo.yunkan.ui.record.model.WaterlevelRecord;
import com.renmevo.yunkan.util.FormulaUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.ViewUtility;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as the adapter's child-click listener, so tapped rows come back to onChildClick with their
 * group index and row index.
 */
public class RecordCountActivity extends BackActivity implements RecordCountAdapter.OnChildClickListener {

    /**
     * Hole whose id scopes every DAO query; it is set from the intent before initValue runs.
     */
    protected HoleInfo holeInfo;

    /**
     * Groups in display order; the adapter is given this same list, and group index 3 is sampling
     * and 6 is media.
     */
    List<RecordCountData> dataList = new ArrayList<>();

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    RecordCountAdapter recordCountAdapter;

    /**
     * One list of samples per sampling row, added in the same loop as the rows, so row k of group
     * 3 maps to entry k-1 because row 0 is the header.
     */
    List<List<FetchSamplingRecordModel>> smplingRecordModelLists = new ArrayList<>();
    /**
     * Sample categories configured in shared preferences; their order sets the order of the
     * slash-separated counts in the sampling group. Loaded lazily in initQYValue.
     */
    List<SoilTestConfigureCategory> categoryList;

    /**
     * Image and video entries, kept in the same sorted order as the media rows, so row k of group
     * 6 maps to entry k-1.
     */
    List<MediaFile> fileList = null;

    /**
     * Rock-soil and geological-description records merged and sorted by start depth; filled by
     * initYTValue and scanned by getFetchSamplingRecordNo.
     */
    List<Record> geoRecordList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_record_count);
        ButterKnife.bind(this);
        setBarTitle(R.string.record_statistics);

        // Every later query calls holeInfo.getHoleID(), so the intent must carry the "hole" extra.
        holeInfo = (HoleInfo) getIntent().getExtras().getSerializable("hole");

        // Fills dataList before the adapter is created, so the first layout already shows all
        // seven groups.
        initValue();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        recordCountAdapter = new RecordCountAdapter(this);
        recordCountAdapter.setData(dataList);
        recordCountAdapter.setOnChildClickListener(this);
        recyclerView.setAdapter(recordCountAdapter);
    }

    private void initValue() {
        // The call order fixes the group indices used in onChildClick. initYTValue must run before
        // initQYValue because sample grouping scans geoRecordList, which is null until then.
        initHCValue();
        initYTValue();
        initSWValue();
        initQYValue();
        initDTValue();
        initBGValue();
        initYXValue();
    }


    /**
     * Drilling-run group: one row per run with its depth range, wall-protection method and
     * drilling method, plus a summary of run count and drilled length. Each length is end minus
     * start, parsed as doubles, so an empty or non-numeric depth throws out of onCreate. Example:
     * runs 0~1.5 and 1.5~3.2 contribute 1.5 and 1.7 to the total.
     */
    private void initHCValue() {
        RecordCountData recordCountData = new RecordCountData();
        List<RecordCountData.RecordChild> childList = new ArrayList<>();
        childList.add(new RecordCountData.RecordChild("深度", "护壁方法", "钻进方法"));


        double totalDepth = 0;
        List<BackstageRecord> list = new BackstageRecordDao(this).getRecordDepthListByHoleId(holeInfo.getHoleID());
        for (BackstageRecord record : list) {
            totalDepth = FormulaUtil.add(totalDepth, FormulaUtil.sub(Double.parseDouble(record.getDepthEnd()), Double.parseDouble(record.getDepthStart())));
            childList.add(new RecordCountData.RecordChild(record.getDepthStart() + "~" + record.getDepthEnd(), record.getProtectwallMethod(), record.getDrillEnterMethod()));

        }

        recordCountData.setTitle(getString(R.string.backstage_record));
        recordCountData.setContent(list.size() + "回次  " + totalDepth + "米");
        recordCountData.setChildList(childList);
        dataList.add(recordCountData);
    }

    /**
     * Layer group covering two record kinds that describe strata: rock-soil records and
     * geological-description records. Both are typed as Record so they can share one list, one
     * sort and one summary.
     */
    private void initYTValue() {
        RecordCountData recordCountData = new RecordCountData();

        List<RecordCountData.RecordChild> childList = new ArrayList<>();
        childList.add(new RecordCountData.RecordChild("深度", "土名", "颜色", "密实度", "状态"));

        RockSoilRecordDao rockSoilRecordDao = new RockSoilRecordDao(this);
        geoRecordList = rockSoilRecordDao.getRecordDepthListByHoleId(holeInfo.getHoleID());
        GeoDescriptionRecordModelDao geoDescriptionRecordModelDao = new GeoDescriptionRecordModelDao(this);
        List<Record> list2 = geoDescriptionRecordModelDao.getRecordDepthListByHoleId(holeInfo.getHoleID());
        // addAll goes into the list returned by the rock-soil DAO, so geoRecordList is that same
        // list object, now holding both kinds.
        geoRecordList.addAll(list2);

        // Ascending by start depth. Equal depths keep their input order because Collections.sort
        // is stable, so at a tie the rock-soil record comes first.
        Collections.sort(geoRecordList, new Comparator<Record>() {
            @Override
            public int compare(Record record, Record t1) {
                if (record.getDepth() > t1.getDepth()) {
                    return 1;
                } else if (record.getDepth() == t1.getDepth()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });

        double totalDepth = 0;
        // Each kind becomes a row with depth range, name, colour and compactness; description
        // records have no state column and pass an empty string.
        for (Record record0 : geoRecordList) {
            if (record0 instanceof RockSoilRecord) {
                RockSoilRecord record = (RockSoilRecord) record0;
                totalDepth = FormulaUtil.add(totalDepth, FormulaUtil.sub(Double.parseDouble(record.getDepthEnd()), Double.parseDouble(record.getDepthStart())));
                childList.add(new RecordCountData.RecordChild(record.getDepthStart() + "~" + record.getDepthEnd(), record.getRockSoilName(), record.getColor(), record.getCompactness(), record.getState()));
            }

            if (record0 instanceof GeoDescriptionRecordModel) {
                GeoDescriptionRecordModel record = (GeoDescriptionRecordModel) record0;
                // A description record with a missing or non-numeric depth is logged and left out
                // of the total but still gets a row. A rock-soil record with the same problem is
                // not caught and throws.
                try {
                    totalDepth = FormulaUtil.add(totalDepth, FormulaUtil.sub(Double.parseDouble(record.getCengDiShenDu()), Double.parseDouble(record.getCengDingShenDu())));
                } catch (Exception e) {
                    LogUtil.w(e);
                }
                childList.add(new RecordCountData.RecordChild(record.getCengDingShenDu() + "~" + record.getCengDiShenDu(), record.getYanTuMingCheng(), record.getYanSe(), record.getMiShiDu(), ""));
            }

        }


        // The title depends on YunKan.isJiaoGuiYuan(); the count includes both record kinds.
        recordCountData.setTitle(YunKan.isJiaoGuiYuan() ? "分层记录" : "岩土记录");
        recordCountData.setContent(geoRecordList.size() + "记录  " + totalDepth + "米");
        recordCountData.setChildList(childList);
        dataList.add(recordCountData);

    }

    /**
     * Water-level group: one row per record with layer number, first-seen level and stable level;
     * the summary is the number of records followed by 层.
     */
    private void initSWValue() {
        RecordCountData recordCountData = new RecordCountData();

        List<RecordCountData.RecordChild> childList = new ArrayList<>();
        childList.add(new RecordCountData.RecordChild("水位层号", "初见水位", "稳定水位"));
        List<WaterlevelRecord> list = new WaterlevelRecordDao(this).getRecordListByHoleId(holeInfo.getHoleID());

        // Orders by layer number, then first-seen level, then stable level, all ascending. Empty
        // values sort last because they stand in as Integer.MAX_VALUE or 99999.0. Example: layer
        // numbers "2", "", "1" come out as "1", "2", "". A non-numeric layer number makes
        // Integer.parseInt throw NumberFormatException.
        Collections.sort(list, new Comparator<WaterlevelRecord>() {
            @Override
            public int compare(WaterlevelRecord record, WaterlevelRecord t1) {
                int num1 = TextUtils.isEmpty(record.getWaterLevelLayerNum()) ? Integer.MAX_VALUE : Integer.parseInt(record.getWaterLevelLayerNum());
                int num2 = TextUtils.isEmpty(t1.getWaterLevelLayerNum()) ? Integer.MAX_VALUE : Integer.parseInt(t1.getWaterLevelLayerNum());
                if (num1 > num2) {
                    return 1;
                } else if (num1 == num2) {
                    double v1 = TextUtils.isEmpty(record.getSeeWaterlevel()) ? 99999.0 : Double.parseDouble(record.getSeeWaterlevel());
                    double v2 = TextUtils.isEmpty(t1.getSeeWaterlevel()) ? 99999.0 : Double.parseDouble(t1.getSeeWaterlevel());
                    if (v1 > v2) {
                        return 1;
                    } else if (v1 == v2) {
                        double d1 = TextUtils.isEmpty(record.getStableWaterlevel()) ? 99999.0 : Double.parseDouble(record.getStableWaterlevel());
                        double d2 = TextUtils.isEmpty(t1.getStableWaterlevel()) ? 99999.0 : Double.parseDouble(t1.getStableWaterlevel());
                        if (d1 > d2) {
                            return 1;
                        } else if (d1 == d2) {
                            return 0;
                        } else {
                            return -1;
                        }
                    } else {
                        return -1;
                    }


                } else {
                    return -1;
                }
            }
        });

        for (WaterlevelRecord record : list) {
            // An unobserved level shows as 未观测 instead of an empty cell; an observed one gets an
            // "m" suffix, so "3.5" becomes "3.5m".
            String v1 = TextUtils.isEmpty(record.getSeeWaterlevel()) ? "未观测" : record.getSeeWaterlevel() + "m";
            String v2 = TextUtils.isEmpty(record.getStableWaterlevel()) ? "未观测" : record.getStableWaterlevel() + "m";
            childList.add(new RecordCountData.RecordChild(record.getWaterLevelLayerNum(), v1, v2));
        }

        recordCountData.setTitle(getString(R.string.water_level_record));
        recordCountData.setContent(new StringBuffer().append(list.size()).append("层").toString());
        recordCountData.setChildList(childList);
        dataList.add(recordCountData);
    }

    /**
     * Sampling group: samples are bucketed by the layer they overlap, and each bucket becomes one
     * row with layer number, layer name and a per-category breakdown. The summary shows the same
     * breakdown over all samples.
     */
    private void initQYValue() {
        // Categories are read from preferences only once. A missing key yields "[]", and
        // unparseable JSON falls back to an empty list, so the loops below never see null.
        if (categoryList == null) {
            String str = (String) SPUtil.get(this, "soil_test_category", "[]");
            LogUtil.e(str);
            try {
                categoryList = GsonHolder.fromJsonArray(str, SoilTestConfigureCategory.class);
            } catch (Exception e) {
                LogUtil.w(e);
                categoryList = new ArrayList<>();
            }
        }

        // Joins the category short names with "/" in configured order, for example 原/扰/水. This
        // label appears in the title and header and matches the order of the counts from
        // getSplitSamplingValue; with no categories it is empty.
        StringBuilder shortNames = new StringBuilder();
        for (int i = 0; i < categoryList.size(); i++) {
            String s = categoryList.get(i).getShortName();
            if (i != 0) {
                shortNames.append("/");
            }
            shortNames.append(s);
        }

        RecordCountData recordCountData = new RecordCountData();
        List<RecordCountData.RecordChild> childList = new ArrayList<>();
        childList.add(new RecordCountData.RecordChild("层号", "定名", "总数(" + shortNames + ")"));

        FetchSamplingRecordModelDao fetchSamplingRecordModelDao = new FetchSamplingRecordModelDao(this);
        List<FetchSamplingRecordModel> list = fetchSamplingRecordModelDao.getRecordDepthListByHoleId(holeInfo.getHoleID());

        // The HashMap is keyed by "name@number", so rows come out in hash order, not depth order.
        // Samples that overlap no layer all share the key "".
        Map<String, List<FetchSamplingRecordModel>> map = new HashMap<>();
        for (FetchSamplingRecordModel record : list) {
            String key = getFetchSamplingRecordNo(record);

            if (map.containsKey(key)) {
                List<FetchSamplingRecordModel> list1 = map.get(key);
                list1.add(record);
            } else {
                List<FetchSamplingRecordModel> list1 = new ArrayList<>();
                list1.add(record);
                map.put(key, list1);
            }
        }

        // Running totals across all buckets, one per sample category, for the summary line.
        int n1 = 0, n2 = 0, n3 = 0, n4 = 0, n5 = 0, n6 = 0, n7 = 0, n8 = 0;

        Set<Map.Entry<String, List<FetchSamplingRecordModel>>> set = map.entrySet();
        for (Map.Entry<String, List<FetchSamplingRecordModel>> entry : set) {
            String key = entry.getKey();
            // Splits the key back into layer name and number. A key of "" splits into one empty
            // element, so both columns stay empty.
            String[] split = key.split("@");

            String name = "", no = "";

            if (split.length > 0) name = split[0];
            if (split.length > 1) no = split[1];

            List<FetchSamplingRecordModel> list1 = entry.getValue();
            int size = list1.size();

            int s1 = 0, s2 = 0, s3 = 0, s4 = 0, s5 = 0, s6 = 0, s7 = 0, s8 = 0;
            // Counts samples per category by exact string. A category not listed here is included
            // in size but in none of the counters, so the slash values can add up to less than the
            // total.
            for (FetchSamplingRecordModel record : list1) {
                switch (record.getCategory()) {
                    case "土样(原状)":
                        s1++;
                        break;
                    case "土样(扰动)":
                        s2++;
                        break;
                    case "腐蚀土样":
                        s3++;
                        break;
                    case "岩样":
                        s4++;
                        break;
                    case "水样":
                        s5++;
                        break;
                    case "软土样":
                        s7++;
                        break;
                    case "土样":
                        s6++;
                        break;
                    case "砂样":
                        s8++;
                        break;
                }
            }

            n1 += s1;
            n2 += s2;
            n3 += s3;
            n4 += s4;
            n5 += s5;
            n6 += s6;
            n7 += s7;
            n8 += s8;

            StringBuilder countText = new StringBuilder();
            countText.append(size).append("(");
            String splitCounts = getSplitSamplingValue(s1, s2, s3, s4, s5, s6, s7, s8);
            countText.append(splitCounts).append(")");

            // The row and its sample list are added together so onChildClick can pair row k with
            // smplingRecordModelLists entry k-1.
            childList.add(new RecordCountData.RecordChild(no, name, countText.toString()));
            smplingRecordModelLists.add(list1);
        }

        recordCountData.setTitle("取样记录(" + shortNames + ")");
        // The summary counts every sample fetched for the hole. Example: 5 samples, 3 undisturbed,
        // 1 disturbed and 1 water, under categories 原/扰/水, read "5(3/1/1)".
        recordCountData.setContent(list.size() + "(" + getSplitSamplingValue(n1, n2, n3, n4, n5, n6, n7, n8) + ")");
        recordCountData.setChildList(childList);
        dataList.add(recordCountData);


    }

    /**
     * Formats the counters as slash-separated values in category order by matching each short name
     * to its counter. An unrecognised short name yields an empty slot but still gets a separator,
     * so categories 原/X/水 with s1=2 and s5=1 give "2//1". 软 reads s7 and 土 reads s6, matching how
     * initQYValue increments them.
     */
    private String getSplitSamplingValue(int s1, int s2, int s3, int s4, int s5, int s6, int s7, int s8) {
        StringBuilder sampleValues = new StringBuilder();
        for (int i = 0; i < categoryList.size(); i++) {
            String sampleValue = "";
            String sampleShortName = categoryList.get(i).getShortName();

            if (sampleShortName.equals("原")) {
                sampleValue = s1 + "";
            } else if (sampleShortName.equals("扰")) {
                sampleValue = s2 + "";
            } else if (sampleShortName.equals("软")) {
                sampleValue = s7 + "";
            } else if (sampleShortName.equals("腐")) {
                sampleValue = s3 + "";
            } else if (sampleShortName.equals("土")) {
                sampleValue = s6 + "";
            } else if (sampleShortName.equals("砂")) {
                sampleValue = s8 + "";
            } else if (sampleShortName.equals("岩")) {
                sampleValue = s4 + "";
            } else if (sampleShortName.equals("水")) {
                sampleValue = s5 + "";
            }
            if (i != 0) {
                sampleValues.append("/");
            }
            sampleValues.append(sampleValue);
        }

        return sampleValues.toString();
    }

    // Groups a sample by the layer it overlaps: "<layer name>@<layer number>"
    private String getFetchSamplingRecordNo(FetchSamplingRecordModel record) {
        // The overlap test is strict at both ends. A sample 2.0~2.5 matches a layer 0~3 (0 < 2.5
        // and 3 > 2.0) but not a layer 2.5~4, because 2.5 < 2.5 fails. geoRecordList is sorted by
        // start depth, so the shallowest overlapping layer wins.
        String depthStart = record.getDepthStart();
        String depthEnd = record.getDepthEnd();

        for (Record record0 : geoRecordList) {
            if (record0.getDepth() < Double.parseDouble(depthEnd) && record0.getEndDepth() > Double.parseDouble(depthStart)) {
                if (record0 instanceof RockSoilRecord) {
                    RockSoilRecord rockSoilRecord = (RockSoilRecord) record0;
                    return new StringBuffer().append(rockSoilRecord.getRockSoilName()).append("@").append(getCengHao(rockSoilRecord.getNoStart(), rockSoilRecord.getNoMiddle(), rockSoilRecord.getNoEnd())).toString();
                } else if (record0 instanceof GeoDescriptionRecordModel) {
                    GeoDescriptionRecordModel geoDescriptionRecordModel = (GeoDescriptionRecordModel) record0;
                    return new StringBuffer().append(geoDescriptionRecordModel.getYanTuMingCheng()).append("@").append(geoDescriptionRecordModel.getDiCengBianHao()).toString();
                }
            }
        }
        // If no layer overlaps, or the overlapping record is of neither kind, the sample falls
        // into the shared empty-key bucket.
        return "";
    }

    /**
     * Joins up to three layer-number parts with "-", stopping at the first empty part.
     * ("2","1","") gives "2-1", ("2","","3") gives "2", and an empty first part gives "" whatever
     * follows.
     */
    private String getCengHao(String v1, String v2, String v3) {
        if (TextUtils.isEmpty(v1)) {
            return "";
        } else if (TextUtils.isEmpty(v2)) {
            return v1;
        } else if (TextUtils.isEmpty(v3)) {
            return v1 + '-' + v2;
        } else {
            return v1 + '-' + v2 + "-" + v3;
        }
    }

    /**
     * Dynamic-probing group: one row per record with depth range, rod length, type and blow count.
     * The summary holds the record count and the summed interval length, parsed as for drilling
     * runs, so a non-numeric start or end throws.
     */
    private void initDTValue() {
        RecordCountData recordCountData = new RecordCountData();
        List<RecordCountData.RecordChild> childList = new ArrayList<>();
        childList.add(new RecordCountData.RecordChild("深度", "钻杆长度", "类型", "击数"));
        List<DynamicExploreRecord> list = new DynamicExploreRecordDao(this).getRecordDepthListByHoleId(holeInfo.getHoleID());

        double totalDepth = 0;
        for (DynamicExploreRecord record : list) {
            totalDepth = FormulaUtil.add(totalDepth, FormulaUtil.sub(Double.parseDouble(record.getEnd()), Double.parseDouble(record.getStart())));
            childList.add(new RecordCountData.RecordChild(record.getStart() + "~" + record.getEnd(), record.getLength(), record.getType(), record.getHitNmber()));
        }

        recordCountData.setTitle(getString(R.string.dynamic_exploration_record));
        recordCountData.setContent(list.size() + "次" + "  " + totalDepth + "米");
        recordCountData.setChildList(childList);
        dataList.add(recordCountData);
    }


    /**
     * Standard-penetration group: one row per test with rod length, pre-drive range and blows,
     * test range and blows. The summary holds the test count and summed test length.
     */
    private void initBGValue() {
        RecordCountData recordCountData = new RecordCountData();
        List<RecordCountData.RecordChild> childList = new ArrayList<>();
        childList.add(new RecordCountData.RecordChild("钻杆长度", "预击深度", "预击击数", "标贯深度", "击数"));
        List<StandardPenetrateRecord> list = new StandardPenetrateRecordDao(this).getRecordDepthListByHoleId(holeInfo.getHoleID());

        double totalDepth = 0;
        for (StandardPenetrateRecord record : list) {
            totalDepth = FormulaUtil.add(totalDepth, FormulaUtil.sub(Double.parseDouble(record.getEnd()), Double.parseDouble(record.getStart())));
            String preTemp = "", preTemp2 = "", preTemp3 = "";
            // Standard parameters are stored as a JSON array, and only its first entry is shown as
            // the pre-drive range and blows. With no JSON, or an empty or null result, those
            // columns show "~" and an empty string.
            String str = record.getStandardParameters();
            List<StandardPenetrateRecord.StandardParameter> list1 = new ArrayList<>();
            if (str != null) {
                list1 = GsonHolder.fromJsonArray(str, StandardPenetrateRecord.StandardParameter.class);
            }

            if (list1 != null && list1.size() > 0) {
                StandardPenetrateRecord.StandardParameter standardParameter = list1.get(0);
                preTemp = standardParameter.getStart();
                preTemp2 = standardParameter.getEnd();
                preTemp3 = standardParameter.getHitNumber();
            }

            childList.add(new RecordCountData.RecordChild(record.getLength(), preTemp + "~" + preTemp2, preTemp3, record.getStart() + "~" + record.getEnd(), record.getHitNumber()));
        }

        recordCountData.setTitle(getString(R.string.standard_record));
        recordCountData.setContent(list.size() + "次" + "  " + totalDepth + "米");
        recordCountData.setChildList(childList);
        dataList.add(recordCountData);
    }


    /**
     * Media group: every image and video of the hole, each labelled with the type and depth of the
     * record it belongs to, then sorted by type number and depth.
     */
    private void initYXValue() {

        // Caches records by object id so several media attached to one record cause one DAO query.
        // A query that finds nothing is stored as null, which getMapRecord returns as a miss, so
        // that id is queried again for its next media.
        Map<String, Record> recordMap = new HashMap<>();

        RecordCountData recordCountData = new RecordCountData();
        List<RecordCountData.RecordChild> childList = new ArrayList<>();
        childList.add(new RecordCountData.RecordChild("序号", "类型", "描述", "操作"));

        fileList = new ArrayList<>();

        ImageInfoDao imageInfoDao = new ImageInfoDao(this);
        List<? extends MediaFile> list1 = imageInfoDao.getImageListByHoleIDNoYXT(holeInfo.getHoleID());
        fileList.addAll(list1);

        VideoInfoDao videoInfoDao = new VideoInfoDao(this);
        List<? extends MediaFile> list2 = videoInfoDao.getListByHoleID(holeInfo.getHoleID());
        fileList.addAll(list2);


        for (MediaFile media : fileList) {
            String content = "";

            File file = new File(media.getPath());
            boolean exists = file.exists();


            // On a cache miss, the switch below queries the DAO that matches the media type.
            Record record = getMapRecord(media.getObjectID(), recordMap);

            // Each case loads the owning record and builds the description column, usually its
            // depth range. OpenHole and CloseHole load the record only for depth and type and
            // leave the description empty. An unlisted type triggers no query, so only a record
            // cached by an earlier media with the same object id can supply its depth and type.
            switch (media.getType()) {
                case "WholeCorePhoto":
                case "CorePhoto": {
                    if (record == null) {
                        CorePhotoRecordModelDao dao = new CorePhotoRecordModelDao(this);
                        record = dao.queryById(media.getObjectID());
                        recordMap.put(media.getObjectID(), record);
                    }
                    CorePhotoRecordModel model = (CorePhotoRecordModel) record;
                    content = model == null ? "" : model.getDepthStart() + "~" + model.getDepthEnd();
                    break;
                }
                case "FetchSampling": {
                    if (record == null) {
                        FetchSamplingRecordModelDao dao = new FetchSamplingRecordModelDao(this);
                        record = dao.queryById(media.getObjectID());
                        recordMap.put(media.getObjectID(), record);
                    }
                    FetchSamplingRecordModel model = (FetchSamplingRecordModel) record;
                    content = model == null ? "" : model.getDepthStart() + "~" + model.getDepthEnd();
                    break;
                }
                case "GeoDescription": {
                    if (record == null) {
                        GeoDescriptionRecordModelDao dao = new GeoDescriptionRecordModelDao(this);
                        record = dao.queryById(media.getObjectID());
                        recordMap.put(media.getObjectID(), record);
                    }
                    GeoDescriptionRecordModel model = (GeoDescriptionRecordModel) record;
                    content = model == null ? "" : model.getCengDingShenDu() + "~" + model.getCengDiShenDu();
                    break;
                }
                case "GeotechnicalDescription": {
                    if (record == null) {
                        RockSoilRecordDao dao = new RockSoilRecordDao(this);
                        record = dao.queryById(media.getObjectID());
                        recordMap.put(media.getObjectID(), record);
                    }
                    RockSoilRecord model = (RockSoilRecord) record;
                    content = model == null ? "" : model.getDepthStart() + "~" + model.getDepthEnd();
                    break;
                }
                case "OpenHole": {
                    if (record == null) {
                        OpenHoleRecordDao dao = new OpenHoleRecordDao(this);
                        record = dao.queryById(media.getObjectID());
                        recordMap.put(media.getObjectID(), record);
                    }
                    break;
                }
                case "Standard": {
                    if (record == null) {
                        StandardPenetrateRecordDao dao = new StandardPenetrateRecordDao(this);
                        record = dao.queryById(media.getObjectID());
                        recordMap.put(media.getObjectID(), record);
                    }
                    StandardPenetrateRecord model = (StandardPenetrateRecord) record;
                    content = model == null ? "" : model.getStart() + "~" + model.getEnd();
                    break;
                }
                case "DynamicExploration": {
                    if (record == null) {
                        DynamicExploreRecordDao dao = new DynamicExploreRecordDao(this);
                        record = dao.queryById(media.getObjectID());
                        recordMap.put(media.getObjectID(), record);
                    }
                    DynamicExploreRecord model = (DynamicExploreRecord) record;
                    content = model == null ? "" : model.getStart() + "~" + model.getEnd();
                    break;
                }
                case "CloseHole": {
                    if (record == null) {
                        CloseHoleRecordDao dao = new CloseHoleRecordDao(this);
                        record = dao.queryById(media.getObjectID());
                        recordMap.put(media.getObjectID(), record);
                    }
                    break;
                }
                case "WaterLevel": {
                    if (record == null) {
                        WaterlevelRecordDao dao = new WaterlevelRecordDao(this);
                        record = dao.queryById(media.getObjectID());
                        recordMap.put(media.getObjectID(), record);
                    }
                    WaterlevelRecord model = (WaterlevelRecord) record;
                    // Water-level media show the first-seen and stable levels rather than a depth
                    // range.
                    content = model == null ? "" : model.getSeeWaterlevel() + "~" + model.getStableWaterlevel();
                    break;
                }
                case "BackRuler": {
                    if (record == null) {
                        BackstageRecordDao dao = new BackstageRecordDao(this);
                        record = dao.queryById(media.getObjectID());
                        recordMap.put(media.getObjectID(), record);
                    }
                    BackstageRecord model = (BackstageRecord) record;
                    content = model == null ? "" : model.getDepthStart() + "~" + model.getDepthEnd();
                    break;
                }
                case "EndHole": {
                    if (record == null) {
                        EndHoleRecordModelDao dao = new EndHoleRecordModelDao(this);
                        record = dao.queryById(media.getObjectID());
                        recordMap.put(media.getObjectID(), record);
                    }
                    EndHoleRecordModel model = (EndHoleRecordModel) record;
                    content = model == null ? "" : model.getDescription();
                    break;
                }
                case "ScenePhoto": {
                    if (record == null) {
                        ScenePhotoRecordDao dao = new ScenePhotoRecordDao(this);
                        record = dao.queryById(media.getObjectID());
                        recordMap.put(media.getObjectID(), record);
                    }
                    ScenePhotoRecord model = (ScenePhotoRecord) record;
                    content = model == null ? "" : model.getCategory();
                    break;
                }
            }

            // Media whose record was not found get depth 0 and an empty type label, which affects
            // where they sort.
            double depth = 0;
            String title2 = "";
            if (record != null) {
                depth = record.getDepth();
                title2 = record.getRecordType();
            }


            // Results are stored on the MediaFile itself because the sort and the row builder
            // below read them from there.
            media.setDepth(depth);
            media.setTitleType(title2);
            media.setContent(content);
        }


        // Sorting happens before rows are built, so row order and fileList order match, which
        // onChildClick relies on.
        Collections.sort(fileList, new Comparator<MediaFile>() {
            @Override
            public int compare(MediaFile mediaFile1, MediaFile mediaFile2) {
                if (mediaFile1.getTypeNum() > mediaFile2.getTypeNum()) {
                    return 1;
                } else if (mediaFile1.getTypeNum() == mediaFile2.getTypeNum()) {
                    if (mediaFile1.getDepth() > mediaFile2.getDepth()) {
                        return 1;
                    } else if (mediaFile1.getDepth() == mediaFile2.getDepth()) {
                        return 0;
                    } else {
                        return -1;
                    }
                } else {
                    return -1;
                }
            }
        });

        for (MediaFile media : fileList) {
            // The row number is taken before the row is added, and the header occupies index 0, so
            // media rows are numbered from 1.
            childList.add(new RecordCountData.RecordChild(String.valueOf(childList.size()), media.getTitleType(), media.getContent(), "查看"));
        }


        recordCountData.setTitle("影像一览");
        // The int sum happens before string concatenation, so 3 images and 2 videos give "5张".
        recordCountData.setContent(list1.size() + list2.size() + "张");
        recordCountData.setChildList(childList);
        dataList.add(recordCountData);
    }

    /**
     * Returns the cached record, or null both when the id is absent and when a null was cached for
     * it.
     */
    private Record getMapRecord(String objectID, Map<String, Record> recordMap) {
        if (recordMap.containsKey(objectID)) {
            return recordMap.get(objectID);
        }
        return null;
    }

    /**
     * Child rows sit one position after their backing-list entries because row 0 of each group is
     * the header, hence childPosition - 1. Only group 3 (sampling) and group 6 (media) react to
     * taps.
     */
    @Override
    public void onChildClick(int groupPosition, int childPosition) {
        if (groupPosition == 3) {
            Bundle bundle = new Bundle();
            // Passes the tapped row and its samples, as JSON, to SamplingCountActivity.
            bundle.putSerializable("record", (Serializable) dataList.get(groupPosition).getChildList().get(childPosition));
            bundle.putString("json", GsonHolder.toJson(smplingRecordModelLists.get(childPosition - 1)));
            ViewUtility.NavigateActivity(this, SamplingCountActivity.class, bundle);
        }
        if (groupPosition == 6) {
            MediaFile mediaFile = fileList.get(childPosition - 1);
            if (mediaFile.getMediaType().equals("Video")) {
                Uri uri = Uri.parse(mediaFile.getPath());
                // A clip taken on this phone is stored as a plain file path; the player reads it
                // through the app's file provider. A server clip keeps its address.
                if (TextUtils.isEmpty(uri.getScheme())) {
                    uri = FileProvider.getUriForFile(this, "com.renmevo.yunkan.fileprovider", new File(mediaFile.getPath()));
                }
                // ACTION_VIEW with a read grant lets an outside player open a content URI. If no
                // app handles video/mp4, the ActivityNotFoundException is caught and a toast is
                // shown.
                Intent it = new Intent(Intent.ACTION_VIEW);
                it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                it.setDataAndType(uri,"video/mp4");
                try {
                    startActivity(it);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showShort("没有可以打开该文件的应用");
                }
            }
            // Images open in PhotoPreviewActivity by path; a media type other than Video or Image
            // does nothing.
            if (mediaFile.getMediaType().equals("Image")) {
                Intent intent = new Intent(this, PhotoPreviewActivity.class);
                intent.putExtra("path", mediaFile.getPath());
                startActivity(intent);
            }

        }
    }
}
