/*
 * Base fragment for record-list screens of one borehole: it gathers a hole's records from several
 * DAOs, sorts them, and opens the right add or edit activity for a record type. onCreate must run
 * first, because it sets holeID, holeInfo, project, template, isEdit and recordMenu, which every
 * other method reads. recordMenu is parsed from the JSON stored under the "recordMenu" preference
 * and decides which categories getRecordList merges and getScreenTypeList offers. getRecordList
 * also writes the smallest start depth, the largest end depth and the uploaded count into
 * recordListActivity when it is set, and startRecordEditActivity passes those depth bounds on to
 * the edit screen. Both launch methods start their activity for result with request code 1001.
 */
package com.renmevo.yunkan.ui.record.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.db.BackstageRecordDao;
import com.renmevo.yunkan.db.CorePhotoRecordModelDao;
import com.renmevo.yunkan.db.DynamicExploreRecordDao;
import com.renmevo.yunkan.db.FetchSamplingRecordModelDao;
import com.renmevo.yunkan.db.GeoDescriptionRecordModelDao;
import com.renmevo.yunkan.db.RockSoilRecordDao;
import com.renmevo.yunkan.db.ScenePhotoRecordDao;
import com.renmevo.yunkan.db.StandardPenetrateRecordDao;
import com.renmevo.yunkan.db.TeamMemberRecordDao;
import com.renmevo.yunkan.db.WaterlevelRecordDao;
import com.renmevo.yunkan.model.GeotechnicalDescriptionTemplate;
import com.renmevo.yunkan.model.Parameter;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.RecordMenu;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.record.BackstageRecordNewEditActivity;
import com.renmevo.yunkan.ui.record.CloseHoleRecordActivity;
import com.renmevo.yunkan.ui.record.CorePhotoRecordActivity;
import com.renmevo.yunkan.ui.record.DynamicExploreRecordEditActivity;
import com.renmevo.yunkan.ui.record.EndHoleRecordActivity;
import com.renmevo.yunkan.ui.record.FetchSoilRecordActivity;
import com.renmevo.yunkan.ui.record.FetchWaterRecordActivity;
import com.renmevo.yunkan.ui.record.LayerRecordEditActivity;
import com.renmevo.yunkan.ui.record.OpenHoleRecordActivity;
import com.renmevo.yunkan.ui.record.RecordListActivity;
import com.renmevo.yunkan.ui.record.RemarkRecordActivity;
import com.renmevo.yunkan.ui.record.RockSoilRecordCustomActivity;
import com.renmevo.yunkan.ui.record.RockSoilRecordEditActivity;
import com.renmevo.yunkan.ui.record.SamplingRecordEditActivity;
import com.renmevo.yunkan.ui.record.ScenePhotoActivity;
import com.renmevo.yunkan.ui.record.SoilSampleRecordActivity;
import com.renmevo.yunkan.ui.record.StandardPenetrateRecordEditActivity;
import com.renmevo.yunkan.ui.record.TeamMemberRecordActivity;
import com.renmevo.yunkan.ui.record.WaterlevelRecordEditActivity;
import com.renmevo.yunkan.ui.record.WaterlevelRecordNewEditActivity;
import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.SPUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RecordBaseListFragment extends Fragment {

    /**
     * 是否是编辑模式
     */
    public boolean isEdit = false;
    /**
     * 孔ID
     */
    protected String holeID;
    /**
     * 当前对象的孔信息
     */
    protected HoleInfo holeInfo;
    /**
     * 项目信息
     */
    protected Project project;
    /**
     * 跟随过来的RecordListActivity
     */
    protected RecordListActivity recordListActivity;
    /**
     * 外业班组是否外来人员
     */
    protected boolean isWY;
    /**
     * Per-category visibility flags; loaded in onCreate and read by getRecordList and
     * getScreenTypeList to include or skip each category.
     */
    protected RecordMenu recordMenu;
    /**
     * 模版
     */
    GeotechnicalDescriptionTemplate template;
    /**
     * 钻孔类型
     */
    protected boolean isZK, isZX, isFK, isKK;
    /**
     * Rebuilt from scratch on every getScreenTypeList call.
     */
    protected List<Parameter> screenTypeList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must be non-null. Without a "hole" entry, holeInfo, holeID, project and
        // template all stay null.
        if (getArguments().containsKey("hole")) {
            holeInfo = (HoleInfo) getArguments().getSerializable("hole");
            // Assumes a HoleInfo object is stored under "hole" whenever the key exists.
            this.holeID = holeInfo.getHoleID();

            this.project = (Project) getArguments().getSerializable("project");
            //模版文件
            template = (GeotechnicalDescriptionTemplate) getArguments().getSerializable("template");
        }

        // Bundle.getBoolean yields false when "isEdit" is absent.
        isEdit = getArguments().getBoolean("isEdit");

        // An empty stored string falls back to a default RecordMenu, so recordMenu is never left
        // null after onCreate.
        String recordMenu = (String) SPUtil.get(getContext(), "recordMenu", "");
        if (TextUtils.isEmpty(recordMenu)) {
            this.recordMenu = new RecordMenu();
        } else {
            this.recordMenu = GsonHolder.fromJson(recordMenu, RecordMenu.class);
        }
    }

    /**
     * 新增记录
     *
     * @param recordType APP端记录Code（回尺记录、岩土记录、水位记录、动探记录、标贯记录、取样记录、取水记录、取土记录、分层记录、开孔记录、封孔记录）
     */
    protected void newRecordEditActivity(String recordType) {
        // Adding with no start depth; the edit screen receives a null "startDepth".
        newRecordEditActivity(recordType, null);
    }

    protected void newRecordEditActivity(String recordType, String startDepth) {
        // New records carry no Record object and from = 0.
        startRecordEditActivity(recordType, null, startDepth, 0);
    }

    /**
     * 编辑记录
     *
     * @param recordType APP端记录Code（回尺记录、岩土记录、水位记录、动探记录、标贯记录、取样记录、取水记录、取土记录、分层记录、开孔记录、封孔记录）
     * @param record     传递记录本身
     */
    protected void editRecordEditActivity(String recordType, Record record) {
        // Edits pass the existing record, no start depth and from = 1.
        startRecordEditActivity(recordType, record, null, 1);
    }

    /**
     * recordType	APP端记录Code（回尺记录、岩土记录、水位记录、动探记录、标贯记录、取样记录、取水记录、取土记录、分层记录、开孔记录、封孔记录）
     *
     * @param record 传递记录本身
     * @param from   0，新增；1，编辑
     */
    public void startRecordEditActivity(String recordType, Record record, String startDepth, int from) {
        Class clazz = null;
        // Set to 1 only for "整孔岩芯", which shares CorePhotoRecordActivity with "岩芯拍照"; the target
        // screen uses it to tell the two apart.
        int coreType = 0;//岩芯拍照、封孔记录整孔岩芯
        // recordType must be non-null. Labels are matched with equalsIgnoreCase, and a label
        // matching no branch leaves clazz null.
        if (recordType.equalsIgnoreCase("回尺记录")) {
            clazz = BackstageRecordNewEditActivity.class;
        } else if (recordType.equalsIgnoreCase("岩土记录")) {
            clazz = RockSoilRecordEditActivity.class;
        } else if (recordType.equalsIgnoreCase("水位记录")) {
            // Adding a water-level record always opens the new page. When editing, record must be
            // non-null: depth 2.5 with end depth 4.0 opens WaterlevelRecordEditActivity, while
            // depth 3.0 with end depth 0 opens WaterlevelRecordNewEditActivity.
            if (from == 0) {
                clazz = WaterlevelRecordNewEditActivity.class;
            } else {
                //起止深度都不为0的水位记录用原编辑页面
                if (record.getDepth() != 0 && record.getEndDepth() != 0) {
                    clazz = WaterlevelRecordEditActivity.class;
                } else {
                    clazz = WaterlevelRecordNewEditActivity.class;
                }
            }

        } else if (recordType.equalsIgnoreCase("动探记录")) {
            clazz = DynamicExploreRecordEditActivity.class;
        } else if (recordType.equalsIgnoreCase("标贯记录")) {
            clazz = StandardPenetrateRecordEditActivity.class;
        } else if (recordType.equalsIgnoreCase("取土记录")) {
            clazz = FetchSoilRecordActivity.class;
        } else if (recordType.equalsIgnoreCase("取水记录")) {
            clazz = FetchWaterRecordActivity.class;
        } else if (recordType.equalsIgnoreCase("分层记录")) {
            clazz = LayerRecordEditActivity.class;
        } else if (recordType.equalsIgnoreCase("备注记录")) {
            clazz = RemarkRecordActivity.class;
        } else if (recordType.equalsIgnoreCase("开孔记录")) {
            clazz = OpenHoleRecordActivity.class;
        } else if (recordType.equalsIgnoreCase("封孔记录")) {
            clazz = CloseHoleRecordActivity.class;
        } else if (recordType.equalsIgnoreCase("土试样记录")) {
            clazz = SoilSampleRecordActivity.class;
        } else if (recordType.equalsIgnoreCase("岩芯拍照")) {
            clazz = CorePhotoRecordActivity.class;
        } else if (recordType.equalsIgnoreCase("整孔岩芯")) {
            clazz = CorePhotoRecordActivity.class;
            coreType = 1;
        } else if (recordType.equalsIgnoreCase("取样记录")) {
            clazz = SamplingRecordEditActivity.class;
        } else if (recordType.equalsIgnoreCase("现场拍照")) {
            clazz = ScenePhotoActivity.class;
        } else if (recordType.equalsIgnoreCase("终孔记录")) {
            clazz = EndHoleRecordActivity.class;
        } else if (recordType.equalsIgnoreCase("外业班组")) {
            clazz = TeamMemberRecordActivity.class;
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        // Every launch carries the hole, mode, core type, project and template, whatever the
        // record type.
        bundle.putSerializable("hole", this.holeInfo);
        bundle.putInt("from", from);
        bundle.putInt("coreType", coreType);
        bundle.putSerializable("project", this.project);

        //模版选择数据
        bundle.putSerializable("template", this.template);

        // Depth bounds are the values the last getRecordList call stored in the host activity, so
        // they reflect the most recent list load.
        if (recordListActivity != null) {
            bundle.putDouble("maxEndDepth", recordListActivity.maxEndDepth);
            bundle.putDouble("minStartDepth", recordListActivity.minStartDepth);
        }


        // The "record" key is omitted for new records, so the target screen can tell adding from
        // editing by its absence as well as by "from".
        if (record != null) {
            //携带记录数据
            bundle.putSerializable("record", record);
        }

        //记录笔记的记录开始点
        bundle.putString("startDepth", startDepth);

        //新增为新，否则就是编辑或查看
        bundle.putBoolean("isEdit", isEdit);

        intent.putExtras(bundle);
        intent.setClass(this.getActivity(), clazz);

        // Request code 1001 routes the result back to this fragment's onActivityResult.
        startActivityForResult(intent, 1001);
    }

    protected void newMoBanRecordEditActivity(String templateID, String templateName, String startDepth) {
        // Template-based add: carries the template id and name but no record.
        startMoBanRecordEditActivity(null, templateID, templateName, startDepth, 0);
    }

    /**
     * 模版记录编辑
     */
    protected void editMoBanRecordEditActivity(Record record) {
        // Template-based edit: the record is passed, and template id, name and start depth are
        // null.
        startMoBanRecordEditActivity(record, null, null, null, 1);
    }

    /**
     * 模版记录新增或编辑
     *
     * @param record 传递记录本身
     * @param from   0，新增；1，编辑
     */
    public void startMoBanRecordEditActivity(Record record, String templateID, String templateName, String startDepth, int from) {
        Class clazz = null;
        //岩土
        clazz = RockSoilRecordCustomActivity.class;

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Unlike startRecordEditActivity, this bundle carries no project, template object,
        // coreType or depth bounds.
        bundle.putSerializable("hole", this.holeInfo);
        bundle.putString("templateID", templateID);
        bundle.putString("templateName", templateName);

        bundle.putInt("from", from);
        //记录编辑
        if (record != null)
            bundle.putSerializable("record", record);

        //记录笔记的记录开始点
        bundle.putString("startDepth", startDepth);

        //新增为新，否则就是编辑或查看
        bundle.putBoolean("isEdit", isEdit);

        intent.putExtras(bundle);
        intent.setClass(this.getActivity(), clazz);

        startActivityForResult(intent, 1001);

    }

    /**
     * 在详情中获取所有的list记录项
     *
     * @param recordType APP类别记录(回尺记录、岩土记录、水位记录、动探记录、标贯记录、取样记录、取水记录、取土记录、分层记录、开孔记录、封孔记录)
     * @param sort       1-时间倒序;2-时间升序;3-深度升序;其他-深度倒序
     * @return 记录列表
     */
    public List<Record> getRecordList(String recordType, final String sort) {
        // Collects records from every source before one sort; the list is returned even if loading
        // failed partway.
        List<Record> list = new ArrayList<Record>();
        // Counts records whose localState is "1"; the total is handed to the host activity at the
        // end.
        int uploaded_count_list = 0;//已上传数量
        try {
            // A null or empty type means "all records": each category is added only when its menu
            // flag is on.
            if (recordType == null || recordType.equals("")) {
                if (recordMenu.isShowHC()) {
                    list.addAll(new BackstageRecordDao(getActivity()).getRecordNewListByHoleId(holeID));
                }
                if (recordMenu.isShowYT()) {
                    list.addAll(new RockSoilRecordDao(getActivity()).getRecordNewListByHoleId(holeID));
                }
                if (recordMenu.isShowSW()) {
                    list.addAll(new WaterlevelRecordDao(getActivity()).getRecordNewListByHoleId(holeID));
                }
                if (recordMenu.isShowDT()) {
                    list.addAll(new DynamicExploreRecordDao(getActivity()).getRecordNewListByHoleId(holeID));
                }
                if (recordMenu.isShowBG()) {
                    list.addAll(new StandardPenetrateRecordDao(getActivity()).getRecordNewListByHoleId(holeID));
                }
                if (recordMenu.isShowQY()) {
                    list.addAll(new FetchSamplingRecordModelDao(getActivity()).getRecordNewListByHoleId(holeID));
                }
                if (recordMenu.isShowYX()) {
                    list.addAll(new CorePhotoRecordModelDao(getActivity()).getRecordNewListByHoleId(holeID, 0));
                }
                if (recordMenu.isShowXC()) {
                    list.addAll(new ScenePhotoRecordDao(getActivity()).getRecordNewListByHoleId(holeID));
                }
                if (recordMenu.isShowWYBZ()) {
                    // isWY is a side effect: it becomes true and stays true unless some
                    // team-member record has the hole's recorder ID. An empty member list
                    // therefore leaves isWY true.
                    List<Record> tempList = new TeamMemberRecordDao(getActivity()).getRecordNewListByHoleId(holeID);
                    //计算外来人员
                    isWY = true;
                    for (Record item : tempList) {
                        if (item.getRecorderID().equalsIgnoreCase(holeInfo.getRecorderID())) {
                            isWY = false;
                            break;
                        }
                    }
                    list.addAll(tempList);
                }
                //模版
                list.addAll(new GeoDescriptionRecordModelDao(getActivity()).getRecordListByHoleId(holeID));
            } else {
                // Single-type mode loads only the matching DAO; a type with no branch here, such
                // as "取水记录", yields an empty list that still goes through sorting and the depth
                // scan.
                if (recordType.equalsIgnoreCase("回尺记录")) {
                    list.addAll(new BackstageRecordDao(getActivity()).getRecordNewListByHoleId(holeID));
                } else if (recordType.equalsIgnoreCase("岩土记录")) {
                    list.addAll(new RockSoilRecordDao(getActivity()).getRecordNewListByHoleId(holeID));
                } else if (recordType.equalsIgnoreCase("水位记录")) {
                    list.addAll(new WaterlevelRecordDao(getActivity()).getRecordNewListByHoleId(holeID));
                } else if (recordType.equalsIgnoreCase("动探记录")) {
                    list.addAll(new DynamicExploreRecordDao(getActivity()).getRecordNewListByHoleId(holeID));
                } else if (recordType.equalsIgnoreCase("标贯记录")) {
                    list.addAll(new StandardPenetrateRecordDao(getActivity()).getRecordNewListByHoleId(holeID));

                } else if (recordType.contains("模版记录")) {
                    //从模版管理界面过来
                    String templateID = recordType.replace("模版记录@", "");
                    //模版
                    list.addAll(new GeoDescriptionRecordModelDao(getActivity()).getRecordListByHoleId(holeID, templateID));

                } else if (recordType.equalsIgnoreCase("岩芯拍照")) {
                    list.addAll(new CorePhotoRecordModelDao(getActivity()).getRecordNewListByHoleId(holeID, 0));
                } else if (recordType.equalsIgnoreCase("取样记录")) {
                    list.addAll(new FetchSamplingRecordModelDao(getActivity()).getRecordNewListByHoleId(holeID));
                } else if (recordType.equalsIgnoreCase("现场拍照")) {
                    list.addAll(new ScenePhotoRecordDao(getActivity()).getRecordNewListByHoleId(holeID));
                } else if (recordType.equalsIgnoreCase("外业班组")) {
                    List<Record> tempList = new TeamMemberRecordDao(getActivity()).getRecordNewListByHoleId(holeID);
                    //计算外来人员
                    isWY = true;
                    for (Record item : tempList) {
                        if (item.getRecorderID().equalsIgnoreCase(holeInfo.getRecorderID())) {
                            isWY = false;
                            break;
                        }
                    }
                    list.addAll(tempList);
                }
            }

            //排序
            if (sort.equalsIgnoreCase("1") || sort.equalsIgnoreCase("2")) {
                //按记录时间排序
                Collections.sort(list, new Comparator<Record>() {
                    @Override
                    public int compare(Record arg1, Record arg2) {
                        // Record times are compared as strings, so the order matches time order
                        // only if every recordTime uses the same fixed-width,
                        // most-significant-first format.
                        String String1 = arg1.getRecordTime();
                        String String2 = arg2.getRecordTime();
                        if (sort.equalsIgnoreCase("1")) {//倒序
                            // Swapping the arguments reverses the natural string order to give
                            // descending time.
                            return String2.compareTo(String1);
                        } else {//正序
                            return String1.compareTo(String2);
                        }
                    }
                });
            } else {
                Collections.sort(list, new Comparator<Record>() {
                    @Override
                    public int compare(Record arg1, Record arg2) {
                        //正序
                        if (sort.equalsIgnoreCase("3")) {
                            // Equal depths return 0; Collections.sort is stable, so such records
                            // keep the order in which the DAOs supplied them.
                            if (arg1.getDepth() > arg2.getDepth()) {
                                return 1;
                            } else if (arg1.getDepth() == arg2.getDepth()) {
                                return 0;
                            } else {
                                return -1;
                            }
                        }
                        //倒序排序
                        else {
                            // Mirror of the ascending case: a shallower arg1 returns 1, so deeper
                            // records come first.
                            if (arg1.getDepth() < arg2.getDepth()) {
                                return 1;
                            } else if (arg1.getDepth() == arg2.getDepth()) {
                                return 0;
                            } else {
                                return -1;
                            }
                        }

                    }
                });
            }

        } catch (Exception e) {
            // Any failure during loading or sorting is only logged; whatever was already added
            // still goes through the depth and upload scan below.
            LogUtil.w(e);
        }
        //计算起始深度
        double startDepth = 9999;
        double endDepth = 0;
        for (Record item : list) {
            if (item.getDepth() < startDepth) {
                startDepth = item.getDepth();
            }
            if (item.getEndDepth() > endDepth) {
                endDepth = item.getEndDepth();
            }
            // localState must be non-null for every record, or this scan throws outside the try
            // block.
            if (item.getLocalState().equals("1")) {
                uploaded_count_list++;
            }
        }
        //回传最小起点和最大终点
        setMinStartDepth(startDepth);
        setMaxEndDepth(endDepth);
        if (recordListActivity != null) {
            recordListActivity.uploaded_count_list = uploaded_count_list;
        }
        return list;
    }

    /**
     * 回传最大深度
     */
    public double getMaxEndDepth() {
        // Without a host activity the maximum depth reads as 0.
        if (recordListActivity != null)
            return recordListActivity.maxEndDepth;
        return 0;
    }

    public void setMaxEndDepth(double maxEndDepth) {
        if (recordListActivity != null)
            recordListActivity.maxEndDepth = maxEndDepth;
    }

    public void setMinStartDepth(double minStartDepth) {
        if (recordListActivity != null)
            recordListActivity.minStartDepth = minStartDepth;
    }

    protected List<Parameter> getScreenTypeList() {
        // Counts are keyed 1 to 11, one per option below. SparseArray.get returns null for a
        // missing key, which string concatenation shows as "null" in the label.
        SparseArray<Long> sortCountMap = holeInfo.getSortCountMap(getContext(), recordMenu, template);
        screenTypeList = new ArrayList<>();
        // Each option pairs a display label with the value getRecordList expects as recordType.
        // "All" uses "", which selects the merged list, giving for example the label "全部记录(12)".
        screenTypeList.add(new Parameter("全部记录(" + sortCountMap.get(1) + ")", ""));
        //回尺
        if (recordMenu.isShowHC())
            screenTypeList.add(new Parameter("回尺记录(" + sortCountMap.get(2) + ")", "回尺记录"));
        //岩土->分层
        if (recordMenu.isShowYT())
            screenTypeList.add(new Parameter(YunKan.isJiaoGuiYuan() ? "分层记录(" + sortCountMap.get(3) + ")" : "岩土记录(" + sortCountMap.get(3) + ")", "岩土记录"));
        //动探
        if (recordMenu.isShowDT())
            screenTypeList.add(new Parameter("动探记录(" + sortCountMap.get(4) + ")", "动探记录"));
        //标贯
        if (recordMenu.isShowBG())
            screenTypeList.add(new Parameter("标贯记录(" + sortCountMap.get(5) + ")", "标贯记录"));
        //取样
        if (recordMenu.isShowQY())
            screenTypeList.add(new Parameter("取样记录(" + sortCountMap.get(6) + ")", "取样记录"));
        //水位
        if (recordMenu.isShowSW())
            screenTypeList.add(new Parameter("水位记录(" + sortCountMap.get(7) + ")", "水位记录"));
        //岩心拍照
        if (recordMenu.isShowYX())
            screenTypeList.add(new Parameter("岩芯拍照(" + sortCountMap.get(8) + ")", "岩芯拍照"));
        //现场拍照
        if (recordMenu.isShowXC())
            screenTypeList.add(new Parameter("现场拍照(" + sortCountMap.get(9) + ")", "现场拍照"));
        // The template option appears only when a template was passed in and both its name and id
        // are non-empty.
        if (template != null) {
            String name = template.getName();
            String templateID = template.getTemplateID();
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(templateID))
                //模版
                screenTypeList.add(new Parameter("模板描述(" + sortCountMap.get(10) + ")", "模版记录@" + templateID));
        }
        //外业班组
        if (recordMenu.isShowWYBZ())
            screenTypeList.add(new Parameter("外业班组(" + sortCountMap.get(11) + ")", "外业班组"));

        // The same list is also kept in screenTypeList.
        return screenTypeList;
    }

}
