/*
 * Merges several selected geological description records for one hole into a single new record.
 * onCreate parses the selected records from JSON, and initView uses getKeyAndValue to reflect each
 * record into a field-to-value map. For each field, the non-empty values are collected into a
 * list, and addChildView turns each list into a spinner row in contentLl. Top and bottom depth are
 * the exception: they become read-only boxes showing the smallest top and the largest bottom. save
 * reads every row back through saveField into the new record and stores it. It then marks each
 * source record as merged and deleted, updates the hole state and closes with RESULT_OK.
 */
package com.renmevo.yunkan.ui.record;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.db.GeoDescriptionRecordModelDao;
import com.renmevo.yunkan.db.GeoDescriptionRecordModelHDao;
import com.renmevo.yunkan.db.NameTemplateDao;
import com.renmevo.yunkan.fragment.ImageFragment;
import com.renmevo.yunkan.fragment.VideoFragment;
import com.renmevo.yunkan.model.Parameter;
import com.renmevo.yunkan.model.ParameterNameTemplate;
import com.renmevo.yunkan.ui.record.model.GeoDescriptionRecordModel;
import com.renmevo.yunkan.ui.record.model.history.GeoDescriptionRecordModelH;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.UserUtil;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MyMaterialEditText;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Image and video attachments use the same in-memory record and the merge JSON as the rows, so
 * record must exist before the fragments are created.
 */
public class RockSoilRecordCustomMergeActivity extends RecordEditBaseActivity {

    @BindView(R.id.content_ll)
    LinearLayout contentLl;
    @BindView(R.id.bt_save_jump)
    Button btSaveJump;
    @BindView(R.id.bt_save_add)
    Button btSaveAdd;
    @BindView(R.id.bt_last_time)
    Button btLastTime;
    @BindView(R.id.edtHoleNo)
    MyMaterialEditText edtHoleNo;

    private String noBackstage = "当前描述未进行回尺记录";
    private String boSu="波速特征值";
    String templateID="";
    NameTemplateDao nameTemplateDao=null;

    private String sListMergeJson;//传过来的选中记录
    private List<GeoDescriptionRecordModel> listMerge;//选中记录解析成list

    /**
     * Candidate values per field, gathered across listMerge in record order. Each record adds at
     * most one value per field, so a list's positions follow the order of the records that have
     * that field; duplicates are kept.
     */
    private List<String> listDiCengBianHao = new ArrayList<>();
    private List<String> listDiZhiShiDai = new ArrayList<>();
    private List<String> listYanTuMingCheng = new ArrayList<>();
    private List<String> listYanSe = new ArrayList<>();
    private List<String> listMiShiDu = new ArrayList<>();
    private List<String> listFengHuaChengDu = new ArrayList<>();
    private List<String> listCengDingShenDu = new ArrayList<>();
    private List<String> listCengDiShenDu = new ArrayList<>();
    private List<String> listYanTuFenLei = new ArrayList<>();
    private List<String> listShiDu = new ArrayList<>();
    private List<String> listKeSuXing = new ArrayList<>();
    private List<String> listBaoHanWu = new ArrayList<>();
    private List<String> listMiaoShu = new ArrayList<>();
    private List<String> listBeiZhu = new ArrayList<>();
    private List<String> listDiZhiChengYin = new ArrayList<>();
    private List<String> listCaiQuLv = new ArrayList<>();
    private List<String> listRQD = new ArrayList<>();
    private List<String> listBoTe = new ArrayList<>();
    private List<String> listZhuangTai = new ArrayList<>();
    private List<String> listDiZhiNianDai= new ArrayList<>();

    List<ParameterNameTemplate> allParameterList;

    private GeoDescriptionRecordModel record;

    private String templateName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: record is built before the image, video and location fragments
        // because each of them is handed this same instance.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rock_soil_record_custom);
        ButterKnife.bind(this);

        //intent
        Bundle bundle = getIntent().getExtras();
        sListMergeJson = bundle.getString("selectedList");
        templateID=bundle.getString("templateID");
        templateName=bundle.getString("templateName");
        record=new GeoDescriptionRecordModel(this,holeInfo,templateID,null);
        // listMerge keeps the JSON order; getRecordWithDiCengBianHao relies on that order to map a
        // picked position back to its record.
        listMerge = GsonHolder.fromJsonArray(sListMergeJson, GeoDescriptionRecordModel.class);
        setBarTitle("模板合并");
        initView(listMerge);

        // The merge JSON is passed to both fragments under the same key, so they can see which
        // records are being combined.
        newImageFragment();
        newVideoFragment();
        newLocationFragment(record);

    }
    @Override
    public GeoDescriptionRecordModel getRecord() {
        return record;
    }
    /**
     * Depth boxes (MyMaterialEditText) stay disabled whatever enabled is, because their values are
     * derived from the merged records. All three save buttons are hidden, so saving goes only
     * through the OK menu item.
     */
    @Override
    protected void setEnabledRecord(boolean enabled)
    {
        for (int i = 0; i < contentLl.getChildCount(); i++)
        {
            View v = contentLl.getChildAt(i);
            if(v instanceof MyMaterialEditText)
                v.setEnabled(false);
            else
                v.setEnabled(enabled);
        }

        btSaveAdd.setVisibility(View.GONE);
        btSaveJump.setVisibility(View.GONE);
        btLastTime.setVisibility(View.GONE);

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.ok, menu);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.mipmap.ai_icon_cancel);

        setEnabled(true);
        return true;
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        LogUtil.e("onPrepareOptionsMenu");
        // Clearing before inflating stops each menu refresh from adding a second copy of the OK
        // item.
        menu.clear();
        getMenuInflater().inflate(R.menu.ok, menu);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.mipmap.ai_icon_cancel);
        setEnabled(true);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        int id = item.getItemId();

        // The home button asks through exitDialog instead of closing at once. Every item returns
        // true, including ids that are not handled.
        if (id == android.R.id.home)
        {
            exitDialog();
            return true;
        }
        if (id == R.id.action_ok)
        {
            onClickOK();
        }

        return true;
    }
    /**
     * Runs two passes: first it fills the per-field lists from every record, then it adds one row
     * per field in a fixed order. Fields with no value in any record get no row, so contentLl
     * holds only fields that some record actually filled.
     */
    private void initView(List<GeoDescriptionRecordModel> listMerge) {
        edtHoleNo.setText(holeInfo.getHoleNo());
        edtHoleNo.setEnabled(false);

        for (GeoDescriptionRecordModel myRecord : listMerge) {
            Map<String, Object> map = RockSoilRecordCustomMergeActivity.getKeyAndValue(myRecord);
            for (Map.Entry entry : map.entrySet()) {
                // Null values and values whose text is empty are dropped. A field that is empty in
                // every record therefore leaves its list empty, and addChildView skips it. Key
                // matching ignores case and uses the reflected field names.
                if ((entry.getValue() != null) && (!TextUtils.isEmpty(entry.getValue().toString()))) {
                    //获取key
                    if (((String) entry.getKey()).equalsIgnoreCase("DiCengBianHao")) {
                        listDiCengBianHao.add(entry.getValue().toString());
                        continue;
                    }
                    if (((String) entry.getKey()).equalsIgnoreCase("DiZhiShiDai")) {
                        listDiZhiShiDai.add(entry.getValue().toString());
                        continue;
                    }
                    if (((String) entry.getKey()).equalsIgnoreCase("DiZhiChengYin")) {
                        listDiZhiChengYin.add(entry.getValue().toString());
                        continue;
                    }
                    if (((String) entry.getKey()).equalsIgnoreCase("CengDingShenDu")) {
                        listCengDingShenDu.add(entry.getValue().toString());
                        continue;
                    }
                    if (((String) entry.getKey()).equalsIgnoreCase("CengDiShenDu")) {
                        listCengDiShenDu.add(entry.getValue().toString());
                        continue;
                    }
                    if (((String) entry.getKey()).equalsIgnoreCase("YanTuFenLei")) {
                        listYanTuFenLei.add(entry.getValue().toString());
                        continue;
                    }
                    if (((String) entry.getKey()).equalsIgnoreCase("YanTuMingCheng")) {
                        listYanTuMingCheng.add(entry.getValue().toString());
                        continue;
                    }
                    if (((String) entry.getKey()).equalsIgnoreCase("YanSe")) {
                        listYanSe.add(entry.getValue().toString());
                        continue;
                    }
                    if (((String) entry.getKey()).equalsIgnoreCase("MiShiDu")) {
                        listMiShiDu.add(entry.getValue().toString());
                        continue;
                    }
                    if (((String) entry.getKey()).equalsIgnoreCase("ShiDu")) {
                        listShiDu.add(entry.getValue().toString());
                        continue;
                    }
                    if (((String) entry.getKey()).equalsIgnoreCase("KeSuXing")) {
                        listKeSuXing.add(entry.getValue().toString());
                        continue;
                    }
                    if (((String) entry.getKey()).equalsIgnoreCase("FengHuaChengDu")) {
                        listFengHuaChengDu.add(entry.getValue().toString());
                        continue;
                    }
                    if (((String) entry.getKey()).equalsIgnoreCase("BaoHanWu")) {
                        listBaoHanWu.add(entry.getValue().toString());
                        continue;
                    }
                    if (((String) entry.getKey()).equalsIgnoreCase("MiaoShu")) {
                        listMiaoShu.add(entry.getValue().toString());
                        continue;
                    }
                    if (((String) entry.getKey()).equalsIgnoreCase("BeiZhu")) {
                        listBeiZhu.add(entry.getValue().toString());
                        continue;
                    }
                    // The reflected key CaiYangLv feeds listCaiQuLv, which is shown under the core
                    // recovery title.
                    if (((String) entry.getKey()).equalsIgnoreCase("CaiYangLv")) {
                        listCaiQuLv.add(entry.getValue().toString());
                        continue;
                    }
                    if (((String) entry.getKey()).equalsIgnoreCase("RQD")) {
                        listRQD.add(entry.getValue().toString());
                        continue;
                    }
                    if (((String) entry.getKey()).equalsIgnoreCase("BoSu")) {
                        listBoTe.add(entry.getValue().toString());
                        continue;
                    }
                    if (((String) entry.getKey()).equalsIgnoreCase("ZhuangTai")) {
                        listZhuangTai.add(entry.getValue().toString());
                        continue;
                    }
                    if (((String) entry.getKey()).equalsIgnoreCase("DiZhiNianDai")) {
                        listDiZhiNianDai.add(entry.getValue().toString());
                        continue;
                    }
                }
            }
        }

        //add text
        addChildView("地层编号", listDiCengBianHao);
        addChildView("地质时代", listDiZhiShiDai);
        addChildView("地质成因", listDiZhiChengYin);
        addChildView("层顶深度", listCengDingShenDu);
        addChildView("层底深度", listCengDiShenDu);
        addChildView("岩土分类", listYanTuFenLei);
        addChildView("岩土名称", listYanTuMingCheng);
        addChildView("颜色", listYanSe);
        addChildView("密实度", listMiShiDu);
        addChildView("湿度", listShiDu);
        addChildView("可塑性", listKeSuXing);
        addChildView("风化程度", listFengHuaChengDu);
        addChildView("包含物", listBaoHanWu);
        addChildView("描述", listMiaoShu);
        addChildView("备注", listBeiZhu);
        addChildView("岩芯采取率（%）", listCaiQuLv);
        addChildView("RQD", listRQD);
        addChildView("波速特征值", listBoTe);
        addChildView("状态", listZhuangTai);
        addChildView("地质年代", listDiZhiNianDai);

    }

    //按字段添加可选择的控件，深度字段添加只读输入框
    private void addChildView(String sTitle, List<String> listItem) {
        // An empty list produces no view at all. This keeps the depth branch from calling get on
        // an empty list.
        if (listItem.size() <= 0)
            return;
        List<Parameter> listAdd = new ArrayList<>();
        for (String text : listItem)
        {
            listAdd.add(new Parameter(text));
        }

        // The depth values must parse as floats, because SortShenDu compares them numerically.
        if ((sTitle.equals("层顶深度"))||(sTitle.equals("层底深度"))) {
            //层顶深度取最小值，层底深度取最大值
            SortShenDu(listAdd);
            MyMaterialEditText spinner = (MyMaterialEditText) LayoutInflater.from(this).inflate(R.layout.layout_rocksoil_custom_edit_item, null, false);

            spinner.setHint(sTitle);
            spinner.setFloatingLabelText(sTitle);
            spinner.setContentDescription(sTitle);
            spinner.setEnabled(false);
            // The sort is ascending, so index 0 is the shallowest top and the last index is the
            // deepest bottom. For example, tops 3.5, 1.2 and 10 sort to 1.2, 3.5, 10; the top box
            // shows 1.2, and bottom values of the same kind would show 10.
            Parameter parameter = sTitle.equals("层顶深度") ? listAdd.get(0) : listAdd.get(listAdd.size() - 1);
            spinner.setText(parameter.toString());
            contentLl.addView(spinner);
        } else {
            // Every other field becomes an editable spinner whose content description is its
            // title. save and the click listener both find rows by that title.
            MaterialAutoCompleteSpinner spinner = (MaterialAutoCompleteSpinner) LayoutInflater.from(this).inflate(R.layout.layout_rocksoil_custom_merge_spinner_item, null, false);
            spinner.setHint(sTitle);
            spinner.setFloatingLabelText(sTitle);
            spinner.setContentDescription(sTitle);
            spinner.setAdapter(this, listAdd, 2);
            // Only the stratum number row gets a listener. Picking one of its values copies the
            // rest of that record's non-empty fields into the matching spinners.
            if (sTitle.equals("地层编号")) {
                spinner.setOnItemClickListener(new MaterialAutoCompleteSpinner.OnItemClickListener() {
                    @Override
                    public void onItemClick(int parent) {

                        // A negative position means no real item was picked, so nothing is copied.
                        if (parent < 0)
                        {
                            return;
                        }
                        // The clicked position counts only records with a non-empty 地层编号, since
                        // empty ones were never added to this spinner's list.
                        GeoDescriptionRecordModel chosen = getRecordWithDiCengBianHao(parent);
                        if (chosen == null)
                        {
                            return;
                        }
                        Map<String, Object> map = RockSoilRecordCustomMergeActivity.getKeyAndValue(chosen);
                        for (Map.Entry entry : map.entrySet())
                        {
                            if ((entry.getValue() != null) && (!TextUtils.isEmpty(entry.getValue().toString())))
                            {
                                // Only spinner rows are searched, so the read-only depth boxes
                                // keep their min/max values. The search stops at the first row
                                // whose title matches.
                                for (int i = 0; i < contentLl.getChildCount(); i++) {
                                    View v = contentLl.getChildAt(i);
                                    if (v instanceof MaterialAutoCompleteSpinner) {
                                        MaterialAutoCompleteSpinner itemSpinner = (MaterialAutoCompleteSpinner) v;
                                        // getValueName returns an empty string for keys it doesn't
                                        // know. No row has an empty title, so fields such as
                                        // timestamps or coordinates never match and are skipped.
                                        if (itemSpinner.getContentDescription().toString().equals(getValueName((String) entry.getKey()))) {
                                            itemSpinner.setText(entry.getValue().toString());
                                            break;
                                        }

                                    }
                                }

                            }
                        }


                    }
                });
            }

            contentLl.addView(spinner);
        }

    }

    /**
     * Counts only records with a non-empty stratum number, the same filter initView used to build
     * that spinner's list. For example, with records A("1"), B(""), C("2"), position 1 skips B and
     * returns C. A position past the last counted record returns null.
     */
    private GeoDescriptionRecordModel getRecordWithDiCengBianHao(int position) {
        int count = 0;
        for (GeoDescriptionRecordModel item : listMerge) {
            if (!TextUtils.isEmpty(item.getDiCengBianHao())) {
                if (count == position) {
                    return item;
                }
                count++;
            }
        }
        return null;
    }

    /**
     * Sorts in place and numerically, so "10" comes after "3.5", unlike a string sort. Text that
     * is not a number makes Float.parseFloat throw NumberFormatException here.
     */
    private void SortShenDu(List<Parameter> listAdd) {
        //深度排序
        Collections.sort(listAdd, new Comparator<Parameter>() {
            @Override
            public int compare(Parameter o1, Parameter o2) {
                if (Float.parseFloat(o1.toString()) > Float.parseFloat(o2.toString())) {
                    return 1;
                } else if (Float.parseFloat(o1.toString()) == Float.parseFloat(o2.toString())) {
                    return 0;
                }
                return -1;
            }
        });
    }

    /**
     * replace with a fixed tag keeps a single image fragment in image_ft. The fragment receives
     * the shared record and hole, along with the merge list JSON.
     */
    protected void newImageFragment()
    {
        Bundle bd = new Bundle();
        bd.putSerializable("record", record);
        bd.putSerializable("hole", holeInfo);
        bd.putString("RockSoilMoBanSelectedMergeList",sListMergeJson);

        imageFragment = new ImageFragment();
        imageFragment.setArguments(bd);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.image_ft, imageFragment, "imageFragment");
        fragmentTransaction.commit();

    }

    protected void newVideoFragment()
    {
        Bundle bd = new Bundle();
        bd.putSerializable("record",record);
        bd.putSerializable("hole", holeInfo);
        bd.putString("RockSoilMoBanSelectedMergeList",sListMergeJson);

        videoFragment = new VideoFragment();
        videoFragment.setArguments(bd);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.video_ft, videoFragment, "videoFragment");
        fragmentTransaction.commit();
    }

    private String getText(String name)
    {
        String sValue = "";

        if (name.equalsIgnoreCase("地层编号"))
            sValue = record.getDiCengBianHao();

        if (name.equalsIgnoreCase("地质时代"))
            sValue = record.getDiZhiShiDai();

        if (name.equalsIgnoreCase("岩土名称"))
            sValue = record.getYanTuMingCheng();

        if (name.equalsIgnoreCase("颜色"))
            sValue = record.getYanSe();

        if (name.equalsIgnoreCase("密实度"))
            sValue = record.getMiShiDu();

        if (name.equalsIgnoreCase("风化程度"))
            sValue = record.getFengHuaChengDu();
        if (name.equalsIgnoreCase("层顶深度"))
            sValue = record.getCengDingShenDu();

        if (name.equalsIgnoreCase("层底深度"))
            sValue = record.getCengDiShenDu();
        if (name.equalsIgnoreCase("岩土分类"))
            sValue = record.getYanTuFenLei();
        if (name.equalsIgnoreCase("湿度"))
            sValue = record.getShiDu();
        if (name.equalsIgnoreCase("可塑性"))
            sValue = record.getKeSuXing();

        if (name.equalsIgnoreCase("包含物"))
            sValue = record.getBaoHanWu();
        if (name.equalsIgnoreCase("描述"))
            sValue = record.getMiaoShu();

        if (name.equalsIgnoreCase("备注"))
            sValue = record.getBeiZhu();

        if (name.equalsIgnoreCase("地质成因"))
            sValue = record.getDiZhiChengYin();

        if (name.equalsIgnoreCase("岩芯采取率（%）"))
            sValue = record.getCaiYangLv();
        if (name.equalsIgnoreCase("RQD"))
            sValue = record.getRQD();
        if (name.equalsIgnoreCase(boSu))
            sValue = record.getBoSu();
        if (name.equalsIgnoreCase("状态"))
            sValue = record.getZhuangTai();
        if (name.equalsIgnoreCase("地质年代"))
            sValue = record.getDiZhiNianDai();


        return sValue;
    }

    /**
     * 将数据库字段名转换为界面上显示的标题，便于查找对应控件
     *
     * @param keyName 字段名
     * @return 标题，未知字段返回空字符串
     */
    private String getValueName(String keyName) {
        // Each returned title must equal, character for character, the title given to
        // addChildView. Otherwise the stratum number listener can't find the row for that field.
        String name = "";

        if (keyName.equalsIgnoreCase("DiCengBianHao")) {
            name = "地层编号";
        } else if (keyName.equalsIgnoreCase("DiZhiShiDai")) {
            name = "地质时代";
        } else if (keyName.equalsIgnoreCase("DiZhiChengYin")) {
            name = "地质成因";
        } else if (keyName.equalsIgnoreCase("CengDingShenDu")) {
            name = "层顶深度";
        } else if (keyName.equalsIgnoreCase("CengDiShenDu")) {
            name = "层底深度";
        } else if (keyName.equalsIgnoreCase("YanTuFenLei")) {
            name = "岩土分类";
        } else if (keyName.equalsIgnoreCase("YanTuMingCheng")) {
            name = "岩土名称";
        } else if (keyName.equalsIgnoreCase("YanSe")) {
            name = "颜色";
        } else if (keyName.equalsIgnoreCase("MiShiDu")) {
            name = "密实度";
        } else if (keyName.equalsIgnoreCase("ShiDu")) {
            name = "湿度";
        } else if (keyName.equalsIgnoreCase("KeSuXing")) {
            name = "可塑性";
        } else if (keyName.equalsIgnoreCase("FengHuaChengDu")) {
            name = "风化程度";
        } else if (keyName.equalsIgnoreCase("BaoHanWu")) {
            name = "包含物";
        } else if (keyName.equalsIgnoreCase("MiaoShu")) {
            name = "描述";
        } else if (keyName.equalsIgnoreCase("BeiZhu")) {
            name = "备注";
        } else if (keyName.equalsIgnoreCase("CaiYangLv")) {
            name = "岩芯采取率（%）";
        } else if (keyName.equalsIgnoreCase("RQD")) {
            name = "RQD";
        } else if (keyName.equalsIgnoreCase("BoSu")) {
            name = "波速特征值";
        } else if (keyName.equalsIgnoreCase("ZhuangTai")) {
            name = "状态";
        } else if (keyName.equalsIgnoreCase("DiZhiNianDai")) {
            name = "地质年代";
        }
        return name;
    }

    /**
     * 点击保存时触发的事件
     */
    @Override
    protected void onClickOK()
    {
        // Saving goes ahead only after isRecordPhoto accepts the GeoDescription check; if it
        // fails, nothing is written.
        if(!isRecordPhoto("GeoDescription"))
            return;
        save();
    }

    /**
     * 将地层描述的内容保存到数据库中
     */
    private void save()
    {
        // In edit mode, a history copy of record is stored before any field is overwritten from
        // the rows.
        if (editMode)
        {
            GeoDescriptionRecordModelHDao recordDao = new GeoDescriptionRecordModelHDao(this);
            GeoDescriptionRecordModelH historyRecord = new GeoDescriptionRecordModelH(record);
            historyRecord.setHistory(true);
            recordDao.add(historyRecord);
        }



        // Each row writes its value into record through saveField, keyed by the row's title.
        // Spinners store whatever text is in them, which may be a value the user typed rather than
        // one of the candidates.
        for (int i = 0; i < contentLl.getChildCount(); i++) {
            View v = contentLl.getChildAt(i);
            if (v instanceof MaterialAutoCompleteSpinner) {
                MaterialAutoCompleteSpinner spinner = (MaterialAutoCompleteSpinner) v;
                String sContent = spinner.getContentDescription().toString();
                saveField(sContent, spinner.getText().toString());
            }
            if (v instanceof MyMaterialEditText) {
                MyMaterialEditText editText = (MyMaterialEditText) v;
                String sContent = editText.getContentDescription().toString();
                saveField(sContent, editText.getText().toString());
            }
        }
        // The title is taken from whichever view comes first in contentLl, cast to EditText.
        if (contentLl.getChildCount() > 0)
        {
            EditText editTitle = (EditText) contentLl.getChildAt(0);
            record.setTitle(editTitle.getText().toString());
        }
        // Location, satellite and GPS time come from the location fragment and are set just before
        // the new record is stored.
        record.setMoveDistance(getLocation());
        record.setBaiduX(getBaiduX());
        record.setBaiduY(getBaiduY());
        record.setSatelliteRecord(getSatelliteRecord());
        String verifyCode = getGPSTime();
        record.setRecordTime(verifyCode);

        record.setTemplateID(templateID);
        // The stored template name depends only on the YunKan.isJiaoGuiYuan() flag; the
        // templateName extra from the intent is not used here.
        String nameTemplate=YunKan.isJiaoGuiYuan()?"分层记录":"岩土记录";
        record.setTemplateName(nameTemplate);
        record.setLocalState("1");
        record.setUpdateUserID(UserUtil.getUserID(this));
        GeoDescriptionRecordModelDao geoDescriptionRecordModelDao = new GeoDescriptionRecordModelDao(this);
        geoDescriptionRecordModelDao.add(record);

        // Attachments are added after the merged record has been stored.
        addImage();
        addVideo();

        // Source records are not removed. Each one is flagged as merged and deleted, marked with
        // local state "1", and updated in place.
        for (GeoDescriptionRecordModel itemRecord : listMerge)
        {
            itemRecord.setIsMerge(true);
            itemRecord.setIsDelete(true);
            itemRecord.setLocalState("1");
            geoDescriptionRecordModelDao.update(itemRecord);
        }
        updateHoleState(record);
        setResult(RESULT_OK);
        finish();
    }

    private void saveField(String sContent, String sSpinnerText)
    {
        // 处理为 null 的数据
        if (TextUtils.isEmpty(sSpinnerText) || sSpinnerText.equalsIgnoreCase("空"))
        {
            sSpinnerText = "";
        }
        // Empty text and the placeholder "空" are both stored as an empty string. Titles not listed
        // below are ignored. Each title sets exactly one field; the wave velocity title is matched
        // through boSu.
        if (sContent.equalsIgnoreCase("地层编号")) {
            record.setDiCengBianHao(sSpinnerText);
        }
        if (sContent.equalsIgnoreCase("地质时代"))
            record.setDiZhiShiDai(sSpinnerText);
        if (sContent.equalsIgnoreCase("岩土名称"))
            record.setYanTuMingCheng(sSpinnerText);
        if (sContent.equalsIgnoreCase("颜色"))
            record.setYanSe(sSpinnerText);
        if (sContent.equalsIgnoreCase("密实度"))
            record.setMiShiDu(sSpinnerText);
        if (sContent.equalsIgnoreCase("风化程度"))
            record.setFengHuaChengDu(sSpinnerText);
        if (sContent.equalsIgnoreCase("层顶深度"))
            record.setCengDingShenDu(sSpinnerText);
        if (sContent.equalsIgnoreCase("层底深度"))
            record.setCengDiShenDu(sSpinnerText);
        if (sContent.equalsIgnoreCase("岩土分类"))
            record.setYanTuFenLei(sSpinnerText);
        if (sContent.equalsIgnoreCase("湿度"))
            record.setShiDu(sSpinnerText);
        if (sContent.equalsIgnoreCase("可塑性"))
            record.setKeSuXing(sSpinnerText);
        if (sContent.equalsIgnoreCase("包含物"))
            record.setBaoHanWu(sSpinnerText);
        if (sContent.equalsIgnoreCase("描述"))
            record.setMiaoShu(sSpinnerText);
        if (sContent.equalsIgnoreCase("备注"))
            record.setBeiZhu(sSpinnerText);
        if (sContent.equalsIgnoreCase("地质成因"))
            record.setDiZhiChengYin(sSpinnerText);
        if (sContent.equalsIgnoreCase("岩芯采取率（%）"))
            record.setCaiYangLv(sSpinnerText);
        if (sContent.equalsIgnoreCase("RQD"))
            record.setRQD(sSpinnerText);
        if (sContent.equalsIgnoreCase(boSu))
            record.setBoSu(sSpinnerText);
        if (sContent.equalsIgnoreCase("状态"))
            record.setZhuangTai(sSpinnerText);
        if (sContent.equalsIgnoreCase("地质年代"))
            record.setDiZhiNianDai(sSpinnerText);

    }

    /**
     * 将对象转换成Map key 属性名称 value 属性值
     * 跳过ID、TemplateID、CreateTime字段
     * @param obj 要转换的对象
     * @return 属性名称与属性值的Map
     */
    public static Map<String, Object> getKeyAndValue(Object obj) {
        // Reflects over the fields declared on the object's own runtime class only; inherited
        // fields are not included. ID, TemplateID and CreateTime are left out, ignoring case.
        Map<String, Object> map = new HashMap<String, Object>();
        // 获取f对象对应类中的所有属性域
        Field[] fields = obj.getClass().getDeclaredFields();
        for (int i = 0, len = fields.length; i < len; i++) {
            String varName = fields[i].getName();
            // setAccessible lets private model fields be read.
            fields[i].setAccessible(true);
            Object o = new Object();
            try {
                if (fields[i].getName().equalsIgnoreCase("ID")) {
                    continue;
                }
                if (fields[i].getName().equalsIgnoreCase("TemplateID")) {
                    continue;
                }
                if (fields[i].getName().equalsIgnoreCase("CreateTime")) {
                    continue;
                }
                o = fields[i].get(obj);
                map.put(varName, o);
            } catch (Exception e) {
                LogUtil.w(e);
            }
        }
        return map;
    }
}
