/*
 * Builds a rock and soil layer description form from a template, fills it from a record, and saves
 * it back. onCreate takes an existing record from the intent extras or creates a new one, then
 * initView works out the ordered field headers from the bundled parameter list, the template rows
 * and the template's combined headers. A background thread creates one spinner or text field per
 * header and posts each to the main-thread handler, whose last message fills the values through
 * initData. Every field carries its header text as real text, which is the key getText, saveField
 * and getEditText use to tie it to a record property. Picking a 地层编号 option runs linkageQuery,
 * which narrows the options of the other spinners, and the save buttons run the checks before save
 * writes each field into the record and stores it.
 */
package com.renmevo.yunkan.ui.record;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.db.GeoDescriptionRecordModelDao;
import com.renmevo.yunkan.db.GeoDescriptionRecordModelHDao;
import com.renmevo.yunkan.db.NameOptionDao;
import com.renmevo.yunkan.db.NameOptionRelationDao;
import com.renmevo.yunkan.db.NameTemplateCombinationDao;
import com.renmevo.yunkan.db.NameTemplateDao;
import com.renmevo.yunkan.db.UtilDbDao;
import com.renmevo.yunkan.event.RecordEvent;
import com.renmevo.yunkan.model.EnterpriseParameterNameOption;
import com.renmevo.yunkan.model.EnterpriseParameterNameOptionRelation;
import com.renmevo.yunkan.model.EnterpriseParameterNameTemplate;
import com.renmevo.yunkan.model.EnterpriseParameterNameTemplateCombination;
import com.renmevo.yunkan.model.ParameterNameTemplate;
import com.renmevo.yunkan.popup.RecordBeforeListPop;
import com.renmevo.yunkan.ui.record.model.GeoDescriptionRecordModel;
import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.ui.record.model.history.GeoDescriptionRecordModelH;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.FileUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.NoFastClickUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.UserUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.renmevo.yunkan.view.MaterialAutoCustomSpinner;
import com.renmevo.yunkan.view.MeterEditText;
import com.renmevo.yunkan.view.MyMaterialEditText;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen for one description record of a hole. Base-class state such as holeInfo, project,
 * editMode, from, isEdit and seeEdit decides what is editable and which menu shows.
 */
public class RockSoilRecordCustomActivity extends RecordEditBaseActivity {

    /**
     * Shows the hole number; initView fills it and disables it, so it is never part of the record
     * fields.
     */
    @BindView(R.id.edtHoleNo)
    MyMaterialEditText edtHoleNo;

    /**
     * Holds the generated fields in header order. getEditText, initData and save cast each child
     * to EditText or one of its subclasses, so only such views may be added here.
     */
    @BindView(R.id.content_ll)
    LinearLayout contentLl;

    /**
     * Shown only for a new, editable record; it saves and opens a fresh form for the next layer.
     */
    @BindView(R.id.bt_save_add)
    Button btSaveAdd;

    /**
     * Saves and then posts a RecordEvent carrying the saved record.
     */
    @BindView(R.id.bt_save_jump)
    Button btSaveJump;
    /**
     * Copies the previous record's values into the form; setEnabledRecord shows it only when
     * previousRecord exists.
     */
    @BindView(R.id.bt_last_time)
    Button btLastTime;

    /**
     * The record being edited or created. saveField writes its properties and getText reads them,
     * both keyed by header name.
     */
    private GeoDescriptionRecordModel record;
    /**
     * Stored again on the record in save and passed on to the merge screen and the next-record
     * screen.
     */
    private String templateName;
    private String noBackstage = "当前描述未进行回尺记录";
    /**
     * Header text of the wave-velocity field, shared by getOptionID, getText and saveField so the
     * three stay matched.
     */
    private String boSu = "波速特征值";
    /**
     * Every known parameter, parsed from the raw resource; initView keeps only those the template
     * uses.
     */
    List<ParameterNameTemplate> allParameterList;

    //    模版ID
    String templateID = "";
    /**
     * Start depth passed in for a new record and handed to the record constructor; it stays null
     * when the extras lack it.
     */
    String defaultStartDepth;
    /**
     * Used on the background thread while the 地层编号 options are expanded.
     */
    NameOptionDao nameOptionDao;
    NameTemplateDao nameTemplateDao = null;
    /**
     * Option relations of the template, loaded before the builder thread starts. If it is empty,
     * every field is built by relationIsEmpty and no linkage listener exists.
     */
    List<EnterpriseParameterNameOptionRelation> optionRelationList;
    /**
     * The expanded 地层编号 options built in relationIsNotEmpty; linkageQuery puts them back on the
     * 地层编号 spinner when no query condition remains.
     */
    List<EnterpriseParameterNameOption> nameOptionDiCengBianHaoList;

    /**
     * Headers in display order, one generated field per entry, each with slash-joined parameter
     * values and IDs.
     */
    List<EnterpriseParameterNameTemplateCombination> headList = new ArrayList<>();

    /**
     * Last value given to setEnabledRecord. The handler applies it again after the fields exist,
     * because views added later would otherwise keep their default state.
     */
    boolean enabled;
    /**
     * Created on the first merge request and reused afterwards with the list and listener it was
     * first given.
     */
    private RecordBeforeListPop beforeListPopWin;

    /**
     * Set only for a new record; it holds the record returned by getRecord for this hole and
     * template and is the source for the last-time button.
     */
    private GeoDescriptionRecordModel previousRecord;

    // 是层顶
    private boolean isCengDing;
    //    是层底
    private boolean isCengDi;

    /**
     * Runs on the main thread and adds views built on the builder thread, since views may only be
     * attached to the layout from the main thread. Messages from that thread are handled in the
     * order they were sent, so message 0 arrives after every field has been added and can safely
     * fill and enable them.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    dismissProgressDialog();
                    contentLl.setVisibility(View.VISIBLE);
                    initData(true);
                    setEnabledRecord(enabled);
                    break;
                case 1:
                    MaterialAutoCustomSpinner own_spinner = (MaterialAutoCustomSpinner) msg.obj;
                    contentLl.addView(own_spinner);
                    break;
                case 2:
                    MyMaterialEditText ownEditText = (MyMaterialEditText) msg.obj;
                    contentLl.addView(ownEditText);
                    break;
            }
        }
    };

    /**
     * Query conditions for linkageQuery, keyed by field name. getZhuangTaiText also writes to
     * it while the fields are built.
     */
    Map<String, String> querMap = new HashMap<>();

    /**
     * Creating the record here must come before initView, because the builder thread and the
     * handler's initData read templateID and record.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rock_soil_record_custom);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        // An extras entry named record means an existing record is opened: template ID and name
        // come from it, and editMode is left as the base class set it. Otherwise a new record is
        // built for the passed template and start depth, and editMode is cleared.
        if (bundle.containsKey("record")) {
            record = (GeoDescriptionRecordModel) bundle.getSerializable("record");
            templateID = record.getTemplateID();
            templateName = record.getTemplateName();
        } else {
            templateID = bundle.getString("templateID");
            templateName = bundle.getString("templateName");
            editMode = false;
            defaultStartDepth = bundle.getString("startDepth");
            record = new GeoDescriptionRecordModel(this, holeInfo, templateID, defaultStartDepth);
            previousRecord = record.getRecord(this, holeInfo.getHoleID(), templateID);
        }

        setBarTitle("项目标准地层");
        nameOptionDao = new NameOptionDao(this);
        // initView starts the builder thread, but the handler runs on this main thread, so its
        // dismiss cannot run before onCreate has shown the progress dialog below.
        initView();

        showProgressDialog();
        progressDialog.setMessage("加载数据中...");
        // Kept invisible until message 0 has filled the values, so half-built fields are never
        // shown.
        contentLl.setVisibility(View.INVISIBLE);

        // The attached media and location parts receive the same record instance that save later
        // stores.
        newImageFragment(record);
        newLocationFragment(record);
        newVideoFragment(record);
    }

    /**
     * Builds the field for one header when the template has option relations; it runs on the
     * builder thread. Options come from getNameOptionList. With options a spinner is made; with
     * none, a depth header gets a numeric MeterEditText and any other header a plain text field.
     * The finished view is posted to the handler rather than added here.
     */
    private void relationIsNotEmpty(final EnterpriseParameterNameTemplateCombination headList) {
//                验证名称是否有值对应
        List<EnterpriseParameterNameOption> nameOptionList = getNameOptionList(headList.getHeadValues(), optionRelationList);

        // These flags tell validator and validationRules that the template has both depth fields.
        if (headList.getHeadValues().equals("层顶深度")) {
            isCengDing = true;
        }
        if (headList.getHeadValues().equals("层底深度")) {
            isCengDi = true;
        }

        // A header without its own display name falls back to its parameter values, so the later
        // hint and label always have text.
        if (TextUtils.isEmpty(headList.getHeadName())) {
            headList.setHeadName(headList.getHeadValues());
        }

        // Only headers that match at least one relation column produce options, so a header such
        // as a free-text note becomes a text field here.
        if (!nameOptionList.isEmpty()) {
//                    创建spinner
            MaterialAutoCustomSpinner spinner = (MaterialAutoCustomSpinner) LayoutInflater.from(RockSoilRecordCustomActivity.this).inflate(R.layout.layout_rocksoil_custom_spinner_item, null, false);
            spinner.setHint(headList.getHeadName() != null ? headList.getHeadName() : headList.getHeadValues());
            spinner.setFloatingLabelText(headList.getHeadName() != null ? headList.getHeadName() : headList.getHeadValues());
            // The content description holds the slash-joined parameter IDs; linkageQuery reads it
            // back to find each part's options by parameter ID.
            spinner.setContentDescription(headList.getNameIDs());
            // The real text holds the slash-joined header values; initData, save and getEditText
            // use it as the field's key.
            spinner.setRealText(headList.getHeadValues());
            if (headList.getHeadValues().equals("地层编号")) {
                String expandedValue = "";
                // Each 地层编号 option is replaced in place by one copy per 岩土名称 linked to it. expandedValue
                // holds the value last expanded, so the copies just inserted at i share that value
                // and the following iterations skip them instead of expanding them again. Example:
                // a value whose names read "A/B" becomes two entries, value/A/tail and
                // value/B/tail.
                for (int i = 0; i < nameOptionList.size(); i++) {
//                            获取该地层编号对应的岩土名称
                    EnterpriseParameterNameOption no = nameOptionList.get(i);
                    // IDs of the 岩土名称 options that relations pair with this 地层编号 option, turned
                    // into their values by the DAO.
                    List<String> soilNameIds = getOptionRelationListByDiCengId(no.getOptionID());
                    String soilNames = nameOptionDao.getOptionValues(soilNameIds);
                    // Parentheses are dropped before the values are split on slashes into separate
                    // names.
                    soilNames = soilNames.replace("(", "");
                    soilNames = soilNames.replace(")", "");
//                    判断是不是同一级别地层编号
                    if (!expandedValue.equals(no.getOptionValue())) {
                        // Each copy is inserted at index i, which pushes earlier copies right, so
                        // the copies end in reverse order: names A/B give B at i and A at i+1.
                        // Both share this value, so the next iterations pass over them.
                        expandedValue = no.getOptionValue();
                        String[] soilNameParts = soilNames.split("/");
                        nameOptionList.remove(i);
                        // getZhuangTaiText also stores this option in querMap as the 地层编号
                        // condition, which stays there after the form is built.
                        String zhuangTai = getZhuangTaiText(no.getOptionID(), headList.getHeadValues());
//                                按岩土名称拆分为多个选项
                        for (int j = 0; j < soilNameParts.length; j++) {
                            EnterpriseParameterNameOption copyNo = new EnterpriseParameterNameOption();
                            copyNo.setID(no.getID());
                            copyNo.setOptionID(no.getOptionID());
                            copyNo.setTemplateID(no.getTemplateID());
                            copyNo.setParamID(no.getParamID());
                            copyNo.setOptionValue(no.getOptionValue());
                            copyNo.setOptionValueTag(no.getOptionValueTag());
                            copyNo.setOptionCombination(no.getOptionValue() + "/" + soilNameParts[j] + "/" + zhuangTai);
                            copyNo.setRemark(no.getRemark());
                            copyNo.setCreateTime(no.getCreateTime());
                            // The copy keeps the option's ID and value, so a selection still
                            // reports the plain 地层编号 option ID to linkageQuery; only the
                            // combination text changes.
                            nameOptionList.add(i, copyNo);
                        }
                    }
                }
                // Kept so linkageQuery can put the expanded list back when the condition is
                // cleared.
                nameOptionDiCengBianHaoList = nameOptionList;
                spinner.setsGuangXi_DiCengBianHao("地层编号/岩土名称/地质时代/地质成因/风化程度");
            }
//                    选项名称集合
            spinner.setAdapter(false, nameOptionList);

            // A position of -1 or past the current list clears the hidden text and skips linkage.
            // Otherwise the chosen option's ID and the spinner's real text go to linkageQuery,
            // which acts only for the 地层编号 spinner.
            spinner.setOnItemClickListener(new MaterialAutoCustomSpinner.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
//                                设置下拉选项框
                    if (position == -1 || position >= spinner.getParameterList().size()) {
                        // Clearing the hidden text means save stores an empty value for every part
                        // of a combined spinner.
                        spinner.setHideText("");
                        return;
                    }
                    EnterpriseParameterNameOption option = (EnterpriseParameterNameOption) spinner.getParameterList().get(position);
                    linkageQuery(option.getOptionID(), spinner.getRealText());
                }
            });

            // Message 1 tells the handler to add a spinner to the layout.
            Message message = new Message();
            message.what = 1;
            message.obj = spinner;
            handler.sendMessage(message);
        } else {
            // Depth headers take signed decimals and select all on focus, so typing replaces the
            // old depth. The handler's case 2 casts to MyMaterialEditText, so MeterEditText has to
            // be assignable to that type.
            if (headList.getHeadValues().equals("层顶深度") || headList.getHeadValues().equals("层底深度")) {
                MeterEditText ownMeterEditText = (MeterEditText) LayoutInflater.from(RockSoilRecordCustomActivity.this).inflate(R.layout.layout_rocksoil_custom_depth_item, null, false);
                ownMeterEditText.setHint(headList.getHeadName() != null ? headList.getHeadName() : headList.getHeadValues());
                ownMeterEditText.setFloatingLabelText(headList.getHeadName() != null ? headList.getHeadName() : headList.getHeadValues());
                ownMeterEditText.setContentDescription(headList.getNameIDs());
                ownMeterEditText.setRealText(headList.getHeadValues());
                ownMeterEditText.setSelectAllOnFocus(true);//全选
                ownMeterEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);// 数字输入模式

                Message message = new Message();
                message.what = 2;
                message.obj = ownMeterEditText;
                handler.sendMessage(message);
            } else {
                MyMaterialEditText ownEditText = (MyMaterialEditText) LayoutInflater.from(RockSoilRecordCustomActivity.this).inflate(R.layout.layout_rocksoil_custom_item, null, false);
                ownEditText.setHint(headList.getHeadName() != null ? headList.getHeadName() : headList.getHeadValues());
                ownEditText.setFloatingLabelText(headList.getHeadName() != null ? headList.getHeadName() : headList.getHeadValues());
                ownEditText.setContentDescription(headList.getNameIDs());
                ownEditText.setRealText(headList.getHeadValues());
                // RQD takes unsigned decimals only; other plain fields keep the layout's input
                // type.
                if (headList.getHeadValues().equals("RQD")){
                    ownEditText.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }
                Message message = new Message();
                message.what = 2;
                message.obj = ownEditText;
                handler.sendMessage(message);
            }
        }

    }

    /**
     * Builds one field when the template has no relations. Options come straight from the
     * parameter IDs. The depth flags are set as in relationIsNotEmpty.
     */
    private void relationIsEmpty(final EnterpriseParameterNameTemplateCombination headList) {
        if (headList.getHeadValues().equals("层顶深度")) {
            isCengDing = true;
        }
        if (headList.getHeadValues().equals("层底深度")) {
            isCengDi = true;
        }
        //                    验证名称是否有值对应
        if (TextUtils.isEmpty(headList.getHeadName())) {
            headList.setHeadName(headList.getHeadValues());
        }
        // Without relations, options are looked up from the header's parameter IDs and template
        // ID. No item listener is attached here, so choosing an option never runs linkageQuery.
        List<EnterpriseParameterNameOption> ownList = nameOptionDao.getParamIDList(headList.getNameIDs(), templateID);
        if (!ownList.isEmpty()) {
            MaterialAutoCustomSpinner spinner = (MaterialAutoCustomSpinner) LayoutInflater.from(RockSoilRecordCustomActivity.this).inflate(R.layout.layout_rocksoil_custom_spinner_item, null, false);
            spinner.setHint(headList.getHeadName() != null ? headList.getHeadName() : headList.getHeadValues());
            spinner.setFloatingLabelText(headList.getHeadName() != null ? headList.getHeadName() : headList.getHeadValues());
            spinner.setContentDescription(headList.getNameIDs());
            spinner.setRealText(headList.getHeadValues());
            spinner.setAdapter(false, ownList);
            Message message = new Message();
            message.what = 1;
            message.obj = spinner;
            handler.sendMessage(message);
        } else {
            if (headList.getHeadValues().equals("层顶深度") || headList.getHeadValues().equals("层底深度")) {
                MeterEditText ownMeterEditText = (MeterEditText) LayoutInflater.from(RockSoilRecordCustomActivity.this).inflate(R.layout.layout_rocksoil_custom_depth_item, null, false);
                ownMeterEditText.setHint(headList.getHeadName() != null ? headList.getHeadName() : headList.getHeadValues());
                ownMeterEditText.setFloatingLabelText(headList.getHeadName() != null ? headList.getHeadName() : headList.getHeadValues());
                ownMeterEditText.setContentDescription(headList.getNameIDs());
                ownMeterEditText.setRealText(headList.getHeadValues());
                ownMeterEditText.setSelectAllOnFocus(true);
                ownMeterEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                Message message = new Message();
                message.what = 2;
                message.obj = ownMeterEditText;
                handler.sendMessage(message);
            } else {
                MyMaterialEditText ownEditText = (MyMaterialEditText) LayoutInflater.from(RockSoilRecordCustomActivity.this).inflate(R.layout.layout_rocksoil_custom_item, null, false);
                ownEditText.setHint(headList.getHeadName() != null ? headList.getHeadName() : headList.getHeadValues());
                ownEditText.setFloatingLabelText(headList.getHeadName() != null ? headList.getHeadName() : headList.getHeadValues());
                ownEditText.setContentDescription(headList.getNameIDs());
                ownEditText.setRealText(headList.getHeadValues());
                if (headList.getHeadValues().equals("RQD")){
                    ownEditText.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }
                Message message = new Message();
                message.what = 2;
                message.obj = ownEditText;
                handler.sendMessage(message);
            }
        }

    }

    /**
     * Gives the base class the record that the media, location and hole-state helpers work on.
     */
    @Override
    public GeoDescriptionRecordModel getRecord() {
        return record;
    }

    /**
     * Applies the flag to every generated field. The save-and-add button needs a new record as
     * well, and the last-time button needs a previous record as well.
     */
    @Override
    protected void setEnabledRecord(boolean enabled) {
        this.enabled = enabled;
        for (int i = 0; i < contentLl.getChildCount(); i++) {
            contentLl.getChildAt(i).setEnabled(enabled);
        }
        btSaveAdd.setVisibility(enabled && !editMode ? View.VISIBLE : View.GONE);
        btLastTime.setVisibility(enabled && previousRecord != null ? View.VISIBLE : View.GONE);
    }

    /**
     * When the hole has an engineer and the current user is neither its recorder nor its engineer,
     * no menu is inflated and the enabled state is not changed here. With from equal to 1 the form
     * starts read-only with the edit menu, shown only if isEdit is set. Otherwise it starts
     * editable with the OK menu and a cancel icon.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!TextUtils.isEmpty(holeInfo.getEngineerID()) && !UserUtil.getUserID(this).equals(holeInfo.getRecorderID()) && !UserUtil.getUserID(this).equals(holeInfo.getEngineerID())) {
            return true;
        }

        if (from == 1) {
            if (isEdit)
                getMenuInflater().inflate(R.menu.edit_rocksoil, menu);
            getSupportActionBar().setHomeAsUpIndicator(0);
            setEnabled(false);
        } else {
            getMenuInflater().inflate(R.menu.ok, menu);
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ai_icon_cancel);
            setEnabled(true);
        }

        return true;
    }

    /**
     * Only the from-equal-to-1 case is rebuilt on each invalidation. seeEdit switches between the
     * editable OK menu and the read-only edit menu, and it is toggled by the edit item and by
     * returnAction.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        LogUtil.e("onPrepareOptionsMenu");
        if (from == 1) {
            menu.clear();
            if (seeEdit) {
                getMenuInflater().inflate(R.menu.ok, menu);
                getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ai_icon_cancel);
                setEnabled(true);
            } else {
                if (isEdit)
                    getMenuInflater().inflate(R.menu.edit_rocksoil, menu);
                getSupportActionBar().setHomeAsUpIndicator(0);
                setEnabled(false);
            }
        }

        return true;
    }

    /**
     * The home branch does not return, so it falls through the later checks and ends with true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        if (id == android.R.id.home)
            returnAction();

        // OK runs the same checks and save as onClickOK; edit switches the view mode into edit
        // mode and rebuilds the menu.
        if (id == R.id.action_ok) {
            onClickOK();
            return true;
        }
        if (id == R.id.action_edit) {
            seeEdit = true;
            supportInvalidateOptionsMenu();
            setEnabled(true);
            return true;
        }
        // Merge lists every record of the hole, sorted by bottom depth, so the user can pick
        // adjacent layers to merge in the merge screen.
        if (id == R.id.action_merge) {
            Common.hintKeyboard(this);
            try {
                GeoDescriptionRecordModelDao dao = new GeoDescriptionRecordModelDao(this);
                // Every record in this list is cast to GeoDescriptionRecordModel by the sort and
                // the merge listener.
                List<Record> list = dao.getRecordListByHoleId(holeInfo.getHoleID());
                // Records that both have a bottom depth are ordered by its float value; otherwise
                // Boolean.compare on emptiness puts records with a depth before those without.
                // Example: bottoms 3.5, empty and 1.2 sort as 1.2, 3.5, empty. A non-numeric depth
                // throws and is caught below, so the popup does not show.
                Collections.sort(list, new Comparator<Record>() {
                    @Override
                    public int compare(Record o1, Record o2) {
                        if (!TextUtils.isEmpty(((GeoDescriptionRecordModel) o1).getCengDiShenDu()) && !TextUtils.isEmpty(((GeoDescriptionRecordModel) o2).getCengDiShenDu())) {
                            if (Float.parseFloat(((GeoDescriptionRecordModel) o1).getCengDiShenDu()) > Float.parseFloat(((GeoDescriptionRecordModel) o2).getCengDiShenDu())) {
                                return 1;
                            } else if (Float.parseFloat(((GeoDescriptionRecordModel) o1).getCengDiShenDu()) == Float.parseFloat(((GeoDescriptionRecordModel) o2).getCengDiShenDu())) {
                                return 0;
                            } else {
                                return -1;
                            }
                        }
                        return Boolean.compare(TextUtils.isEmpty(((GeoDescriptionRecordModel) o1).getCengDiShenDu()), TextUtils.isEmpty(((GeoDescriptionRecordModel) o2).getCengDiShenDu()));
                    }
                });

                // The popup, its list and its listener are set up only on the first merge tap;
                // later taps show the same popup.
                if (beforeListPopWin == null) {
                    beforeListPopWin = new RecordBeforeListPop(this);
                    beforeListPopWin.setListContent(list, "Templete");
                    beforeListPopWin.setOnBtnMergeListener(new RecordBeforeListPop.OnBtnMergeListener() {
                        @Override
                        public void onBtnMergeClicked() {
                            // The check-box array is indexed like list, so the selection keeps the
                            // sorted depth order.
                            boolean[] isChecked = beforeListPopWin.getCheckBox();
                            List<Record> selectedList = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                if (isChecked[i]) {
                                    selectedList.add(list.get(i));
                                }
                            }

                            // At least two records must be checked; otherwise a message shows and
                            // nothing happens.
                            if(selectedList.size() <= 1)
                            {
                                ToastUtil.showShort("没有可以合并的内容");
                                return;
                            }

                            //选中的非空数据连续性判断
                            for(int i = 0; i < selectedList.size() - 1; i++) {
                                // Neighbouring selected records must touch or overlap: the earlier
                                // bottom must not be less than the later top. Example: bottom 3.0
                                // and next top 3.5 leave a gap and block the merge, while a next
                                // top of 2.5 passes. Pairs with any empty depth are not checked.
                                GeoDescriptionRecordModel model1 =(GeoDescriptionRecordModel)selectedList.get(i);
                                GeoDescriptionRecordModel model2 =(GeoDescriptionRecordModel)selectedList.get(i + 1);
                                if((!TextUtils.isEmpty(model1.getCengDiShenDu())) && (!TextUtils.isEmpty(model1.getCengDingShenDu())) &&
                                        (!TextUtils.isEmpty(model2.getCengDiShenDu())) && (!TextUtils.isEmpty(model2.getCengDingShenDu())))
                                {
                                    if(Float.parseFloat(model1.getCengDiShenDu()) < Float.parseFloat(model2.getCengDingShenDu())) {
                                        ToastUtil.showShort("深度不连续，不能合并");
                                        return;
                                    }
                                }
                            }

                            // The selected records travel as JSON together with the hole and
                            // template, and this screen closes once the merge screen has started.
                            String json = GsonHolder.toJson(selectedList);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isEdit", false);
                            bundle.putSerializable("hole", holeInfo);
                            bundle.putString("selectedList", json);
                            bundle.putString("templateID", templateID);
                            bundle.putString("templateName", templateName);
                            ViewUtility.NavigateActivityForResult(RockSoilRecordCustomActivity.this, RockSoilRecordCustomMergeActivity.class, bundle, 1001);
                            finish();
                        }
                    });
                }

                beforeListPopWin.show(toolbar);
            } catch (Exception ex) {
                // Any failure while listing or sorting is only logged.
                LogUtil.w(ex);
            }
        }

        return true;
    }


    /**
     * In view mode, back leaves edit mode if it is on and otherwise closes the screen; in other
     * modes it asks through the exit dialog.
     */
    private void returnAction() {
        if (from == 1) {
            if (seeEdit) {
                seeEdit = false;
                supportInvalidateOptionsMenu();
                setEnabled(false);
            } else
                finish();
        } else
            exitDialog();
    }

    /**
     * 初始化数据
     */
    private void initView() {
        edtHoleNo.setText(holeInfo.getHoleNo());
        edtHoleNo.setEnabled(false);
        // A parse failure of the bundled resource gives an empty list, so no template field
        // matches and the form stays empty.
        allParameterList = getParameterList();//总的字段
        nameTemplateDao = new NameTemplateDao(this);
        List<EnterpriseParameterNameTemplate> templateList = nameTemplateDao.getParameterNameList(templateID);
        List<ParameterNameTemplate> headList1 = new ArrayList<>();
        // Keeps only parameters the template uses, copying order, display name and width from the
        // template row. A parameter matched by several template rows is added once per match.
        for (ParameterNameTemplate headList : allParameterList) {
            for (EnterpriseParameterNameTemplate list : templateList) {
//                    相同的字段
                if (headList.getParameterNameID().equalsIgnoreCase(list.getParamID())) {
                    headList.setOrder(list.getOrder());
                    headList.setHeadName(list.getHeadName());

                    headList.setHeadWidth(list.getHeadWidth());
                    headList1.add(headList);
                }
            }
        }
//        获取多个名称id 并且拼接成字符串
        List<EnterpriseParameterNameTemplateCombination> ennameTemplateCombinationList = new NameTemplateCombinationDao(this).getList(templateID);
        for (EnterpriseParameterNameTemplateCombination	headList : ennameTemplateCombinationList) {
            String nameIDs = headList.getNameIDs();
            String[] split = nameIDs.split("/");
            StringBuilder sb = new StringBuilder();
            for (String s : split) {
                for (ParameterNameTemplate headList2 : headList1) {
                    if (s.equalsIgnoreCase(headList2.getParameterNameID())) {
                        sb.append(sb.length() == 0 ? headList2.getParameterNameValue() : "/" + headList2.getParameterNameValue());
                    }
                }
            }
            headList.setHeadValues(sb.toString());
        }

        // Each template parameter either joins the first combined header whose IDs contain it, or
        // becomes a header of its own.
        for (ParameterNameTemplate headList2 : headList1) {
            EnterpriseParameterNameTemplateCombination heBingList = isHeBing(ennameTemplateCombinationList, headList2);
            if (heBingList != null) {
                String headOrder = headList2.getOrder();
                // A combined header takes the smallest order of its members, with 0 read as unset.
                // Example: orders 0, then members 5 and 3, end at 3. Orders must be integer
                // strings, or parseInt throws and onCreate fails.
                if ((heBingList.getOrders().equalsIgnoreCase("0") || Integer.parseInt(heBingList.getOrders()) > Integer.parseInt(headOrder))) {
                    heBingList.setOrders(headOrder);
                }
                // When the header is already listed, the stored entry gets the updated order, name
                // and width.
                if (!headList.contains(heBingList)) {
                    headList.add(heBingList);
                } else {
                    EnterpriseParameterNameTemplateCombination temp = headList.get(headList.indexOf(heBingList));
                    temp.setOrders(heBingList.getOrders());
                    temp.setHeadName(heBingList.getHeadName());
                    temp.setHeadWidth(heBingList.getHeadWidth());
                }
            } else {
                // A header for a parameter outside any combination carries that parameter's own
                // value, ID, name, width and order.
                EnterpriseParameterNameTemplateCombination ep = new EnterpriseParameterNameTemplateCombination();
                ep.setHeadValues(headList2.getParameterNameValue());
                ep.setNameIDs(headList2.getParameterNameID());
                ep.setTemplateID(templateID);
                ep.setHeadName(headList2.getHeadName());
                ep.setHeadWidth(headList2.getHeadWidth());
                ep.setOrders(headList2.getOrder());
                if (!headList.contains(ep)) {
                    headList.add(ep);
                }
            }
        }

//        按照模版的顺序名称（排序）
        Collections.sort(headList, new Comparator<EnterpriseParameterNameTemplateCombination>() {
            @Override
            public int compare(EnterpriseParameterNameTemplateCombination o1, EnterpriseParameterNameTemplateCombination o2) {
//                o1 大于o2 返回1 否则返回-1 相等0
                if (Integer.parseInt(o1.getOrders()) > Integer.parseInt(o2.getOrders())) {
                    return 1;
                } else if (Integer.parseInt(o1.getOrders()) == Integer.parseInt(o2.getOrders())) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });

        LogUtil.e("模版的字段headList1:==========>" + GsonHolder.toJson(headList));
//        对应的选项
        NameOptionRelationDao optionRelationDao = new NameOptionRelationDao(this);
        optionRelationList = optionRelationDao.getListByTemplateID(templateID);
        // Builds the fields off the main thread and ends with message 0, which shows the form,
        // fills it and applies the enabled state.
        new Thread(new Runnable() {
            @Override
            public void run() {
//        是否有选项关系
                if (!optionRelationList.isEmpty()) {
                    LogUtil.e("=================有配置关联关系");
                    for (final EnterpriseParameterNameTemplateCombination headList : headList) {
                        relationIsNotEmpty(headList);
                    }


                } else {
//            遍历集合 每个循环生成一个spinner 或edittext
                    for (final EnterpriseParameterNameTemplateCombination headList : headList) {
                        relationIsEmpty(headList);
                    }
                }
                Message message = new Message();
//            通知可以展示数据了
                message.what = 0;
                handler.sendMessage(message);
            }
        }).start();

    }

    //        判断是不是合并字段
    private EnterpriseParameterNameTemplateCombination isHeBing(List<EnterpriseParameterNameTemplateCombination> ennameTemplateCombinationList, ParameterNameTemplate string) {
        // Matches by case-insensitive substring on the slash-joined IDs and returns the first
        // combined header that matches, or null when none does.
        for (EnterpriseParameterNameTemplateCombination enterpriseParameterNameTemplateCombination : ennameTemplateCombinationList) {
            if (enterpriseParameterNameTemplateCombination.getNameIDs().toLowerCase().contains(string.getParameterNameID().toLowerCase())) {
                return enterpriseParameterNameTemplateCombination;
            }
        }
        return null;
    }


    /**
     * Collects the 岩土名称 option IDs of every relation whose 地层编号 equals the given option ID,
     * ignoring case; an option with no relation gives an empty list.
     */
    private List<String> getOptionRelationListByDiCengId(String optionID) {
        List<String> ownlist = new ArrayList<>();
        for (EnterpriseParameterNameOptionRelation o : optionRelationList
        ) {
            if (optionID.equalsIgnoreCase(o.getDiCengBianHao())) {
                ownlist.add(o.getYanTuMingCheng());
            }
        }

        return ownlist;
    }


    /**
     * Copies the record values into the fields. With reset false the depth text fields keep their
     * current text, so the last-time copy leaves the depths alone.
     */
    private void initData(boolean reset) {
        LogUtil.e("record-------------->" + GsonHolder.toJson(record));
        for (int i = 0; i < contentLl.getChildCount(); i++) {
            EditText child = (EditText) contentLl.getChildAt(i);
            String contentDescription = "";
            if ((child instanceof MyMaterialEditText)) {
                MyMaterialEditText materialEditText = (MyMaterialEditText) child;
                contentDescription = materialEditText.getRealText();
                // Only MyMaterialEditText fields are checked for the depth skip; a spinner whose
                // header is a depth is still refilled.
                if (!reset) {
                    if (contentDescription.equals("层顶深度") || contentDescription.equals("层底深度")) {
                        continue;
                    }
                }
            }
            if (child instanceof MaterialAutoCustomSpinner) {
                contentDescription = ((MaterialAutoCustomSpinner) child).getRealText();
            }
            // For a combined field the visible text joins only the non-empty part values, while
            // the hidden text keeps every position with 空 for empty. Example: 地层编号/岩土名称/地质时代 with
            // values 1, empty and Q4 gives visible 1/Q4 and hidden 1/空/Q4, which save later splits
            // back by position.
            if (contentDescription.contains("/")) {
                String[] s = contentDescription.split("/");
                StringBuilder builder1 = new StringBuilder();
                StringBuilder builder2 = new StringBuilder();
                for (int j = 0; j < s.length; j++) {
                    String validText = getText(s[j]);

                    String textKey = TextUtils.isEmpty(validText) ? "空" : validText;
                    if (!TextUtils.isEmpty(validText)) {
                        // The slash is skipped only when the text already ends with one, which can
                        // happen just when a part value itself ends with a slash.
                        String or = (builder1.length() > 0 && !builder1.toString().endsWith("/")) ? "/" : "";

                        builder1.append(or).append(validText);
                    }

                    textKey = (builder2.length() > 0 ? "/" : "") + textKey;

                    builder2.append(textKey);
                }
                String joinedValidText = builder1.toString();

                // Drops one trailing slash, which can come only from a part value that ends with
                // one.
                if (joinedValidText.endsWith("/")) {
                    joinedValidText = joinedValidText.substring(0, joinedValidText.length() - 1);
                }

                showText(child, joinedValidText, builder2.toString());
            } else {
                // An unknown header gives an empty text; a header whose record value is null
                // passes null on to showText.
                String validText = getText(contentDescription);
                showText(child, validText, validText);
            }

        }
    }

    /**
     * Maps each relation to an option ID for a single header, or to a slash-joined ID list for a
     * combined header, using 空 for parts the relation leaves empty. Example: for 地层编号/岩土名称 a
     * relation with ID a and no soil name gives a/空, while one with neither gives 空/空, which is
     * dropped. The set removes duplicate IDs, so its hash order, not relation order, sets the list
     * order.
     */
    private List<EnterpriseParameterNameOption> getNameOptionList(String names, List<EnterpriseParameterNameOptionRelation> enterpriseParameterNameOptionRelationList) {
        List<EnterpriseParameterNameOption> nameOptionList = new ArrayList<>();

        Set<String> optionIDSet = new HashSet<>();

        for (EnterpriseParameterNameOptionRelation relation : enterpriseParameterNameOptionRelationList) {
            if (names.contains("/")) {
                String[] contents = names.split("/");
                StringBuilder contentBuilder = new StringBuilder();
                for (int i = 0; i < contents.length; i++) {
//                    获取到名称对应的id

                    String optionID = getOptionID(contents[i], relation);

                    // A part with no matching column or a null column keeps its place as 空, so
                    // positions stay aligned with the header parts.
                    if (optionID == null)
                        optionID = "空";

                    String or = (contentBuilder.length() > 0) ? "/" : "";
                    contentBuilder.append(or).append(optionID);
                }

                if (!TextUtils.isEmpty(contentBuilder.toString().replace("/", "").replace("空", ""))) {
                    optionIDSet.add(contentBuilder.toString());
                }
            } else {
                String optionID = getOptionID(names, relation);
                if (optionID != null) {
                    optionIDSet.add(optionID);
                }
            }
        }

        NameOptionDao optionDao = new NameOptionDao(this);
        // Each distinct ID is resolved through the DAO, and IDs it does not find are left out.
        for (String id : optionIDSet) {
            EnterpriseParameterNameOption nameOption = optionDao.getOption(id);
            if (nameOption != null)
                nameOptionList.add(nameOption);
        }
        return nameOptionList;
    }

    /**
     * Maps a header name, ignoring case, to the matching relation column, or null for any other
     * name. getText and saveField use the same header set, so a new header needs a branch in all
     * three.
     */
    private String getOptionID(String s, EnterpriseParameterNameOptionRelation relation) {
        String result;
        if (s.equalsIgnoreCase("地层编号")) {
            result = relation.getDiCengBianHao();
        } else if (s.equalsIgnoreCase("地质时代")) {
            result = relation.getDiZhiShiDai();
        } else if (s.equalsIgnoreCase("岩土名称")) {
            result = relation.getYanTuMingCheng();
        } else if (s.equalsIgnoreCase("颜色")) {
            result = relation.getYanSe();
        } else if (s.equalsIgnoreCase("密实度")) {
            result = relation.getMiShiDu();
        } else if (s.equalsIgnoreCase("风化程度")) {
            result = relation.getFengHuaChengDu();
        } else if (s.equalsIgnoreCase("层顶深度")) {
            result = relation.getCengDingShenDu();
        } else if (s.equalsIgnoreCase("层底深度")) {
            result = relation.getCengDiShenDu();
        } else if (s.equalsIgnoreCase("岩土分类")) {
            result = relation.getYanTuFenLei();
        } else if (s.equalsIgnoreCase("湿度")) {
            result = relation.getShiDu();
        } else if (s.equalsIgnoreCase("可塑性")) {
            result = relation.getKeSuXing();
        } else if (s.equalsIgnoreCase("包含物")) {
            result = relation.getBaoHanWu();
        } else if (s.equalsIgnoreCase("描述")) {
            result = relation.getMiaoShu();
        } else if (s.equalsIgnoreCase("备注")) {
            result = relation.getBeiZhu();
        } else if (s.equalsIgnoreCase("地质成因")) {
            result = relation.getDiZhiChengYin();
        } else if (s.equalsIgnoreCase("岩芯采取率（%）")) {
            result = relation.getCaiYangLv();
        } else if (s.equalsIgnoreCase("RQD")) {
            result = relation.getRQD();
        } else if (s.equalsIgnoreCase(boSu)) {
            return relation.getBoSu();
        } else if (s.equalsIgnoreCase("状态")) {
            return relation.getZhuangTai();
        }else if (s.equalsIgnoreCase("地质年代")) {
            return relation.getDiZhiNianDai();
        } else {
            return null;
        }
        return result;
    }

    /**
     * Spinners get both the visible text and the positional hidden text; a plain text field keeps
     * only the visible one.
     */
    private void showText(EditText child, String validText, String realText) {
        if (child instanceof MaterialAutoCustomSpinner) {
            ((MaterialAutoCustomSpinner) child).setTextT(validText);
            ((MaterialAutoCustomSpinner) child).setHideText(realText);
        } else
            child.setText(validText);
    }

    /**
     * Reads the record property for a header name; any other name gives an empty string, and a
     * matched property may be null.
     */
    private String getText(String s) {
        String result = "";
        //地层编号
        if (s.equalsIgnoreCase("地层编号")) {
            result = record.getDiCengBianHao();
        }
        //地质时代
        if (s.equalsIgnoreCase("地质时代")) {
            result = record.getDiZhiShiDai();
        }
        //岩土名称
        if (s.equalsIgnoreCase("岩土名称")) {
            result = record.getYanTuMingCheng();
        }
        //颜色
        if (s.equalsIgnoreCase("颜色")) {
            result = record.getYanSe();
        }
        //密实度
        if (s.equalsIgnoreCase("密实度")) {
            result = record.getMiShiDu();
        }
        //风化程度
        if (s.equalsIgnoreCase("风化程度")) {
            result = record.getFengHuaChengDu();
        }
        //层顶深度
        if (s.equalsIgnoreCase("层顶深度")) {
            result = record.getCengDingShenDu();
        }
        //层底深度
        if (s.equalsIgnoreCase("层底深度")) {
            result = record.getCengDiShenDu();
        }
        //岩土分类
        if (s.equalsIgnoreCase("岩土分类")) {
            result = record.getYanTuFenLei();
        }
        //湿度
        if (s.equalsIgnoreCase("湿度")) {
            result = record.getShiDu();
        }
        //可塑性
        if (s.equalsIgnoreCase("可塑性")) {
            result = record.getKeSuXing();
        }
        //包含物
        if (s.equalsIgnoreCase("包含物")) {
            result = record.getBaoHanWu();
        }
        //描述
        if (s.equalsIgnoreCase("描述")) {
            result = record.getMiaoShu();
        }
        //备注
        if (s.equalsIgnoreCase("备注")) {
            result = record.getBeiZhu();
        }
        //地质成因
        if (s.equalsIgnoreCase("地质成因")) {
            result = record.getDiZhiChengYin();
        }
        //岩芯采取率
        if (s.equalsIgnoreCase("岩芯采取率（%）")) {
            result = record.getCaiYangLv();
        }
        //RQD
        if (s.equalsIgnoreCase("RQD")) {
            result = record.getRQD();
        }
//        波速
        if (s.equalsIgnoreCase(boSu)) {
            result = record.getBoSu();
        }
        //状态
        if (s.equalsIgnoreCase("状态")) {
            result = record.getZhuangTai();
        }
        //地质年代
        if (s.equalsIgnoreCase("地质年代")) {
            result = record.getDiZhiNianDai();
        }
        return result;
    }

    /**
     * Checks run in this order: a required photo, the field validator, then either the team-member
     * prompt or the cross-layer warnings. The team-member path skips the cross-layer warnings.
     * When validationRules finds a gap to the previous layer, notContinuity must confirm before
     * save.
     */
    @Override
    protected void onClickOK() {
        if(!isRecordPhoto("GeoDescription")) return;
        if (!validator()) {
            smoothScorllToView();
            return;
        }

        // The team-member prompt appears only under that project setting and only for users who
        // are not team members of the hole.
        if(YunKan.isZhongHang() && project.isCheckRecorder() && !UtilDbDao.isTeamMember(holeInfo.getHoleID(), this))
        {
            showTeamMemberDialog(new OnConfirmClickLitener() {
                @Override
                public void onConfirm() {
                    if (validationRules()) {
                        notContinuity(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                save();
                            }
                        });
                    } else {
                        save();
                    }
                }
            });
        }else {
            // Any warning text is shown first, and only confirming it continues to the continuity
            // check and save.
            String crossLayer = validationYTCrossLayer();
            if (!TextUtils.isEmpty(crossLayer)) {
                DialogUtil.showMessageSubmit(this, crossLayer, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (validationRules()) {
                            notContinuity(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    save();
                                }
                            });
                        } else {
                            save();
                        }
                    }
                });
                return;
            }

            if (validationRules()) {
                notContinuity(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        save();
                    }
                });
            } else {
                save();
            }
        }
    }

    /**
     * Collects warnings only when both depth fields exist: layer continuity, the three cross-layer
     * checks of the hole and, when a 岩土名称 field exists, the sampling type check. Messages are
     * joined with line breaks after the continuity text. Example: continuity fine and one sampling
     * message M give a line break followed by M. An empty result means there is nothing to warn
     * about.
     */
    private String validationYTCrossLayer() {
        EditText depthStartText = getEditText("层顶深度");
        EditText depthEndText = getEditText("层底深度");
        if (depthStartText != null && depthEndText != null) {
            String continuityMessage = record.isContinuity(this, depthStartText.getText().toString(), depthEndText.getText().toString()) ? "" : "当前记录深度不连续，请注意！";
            String dynamicProbeMessage = UtilDbDao.isDTCrossLayer(holeInfo.getHoleID(), depthStartText.getText().toString(), depthEndText.getText().toString(), this);
            String samplingMessage = UtilDbDao.isQYCrossLayer(holeInfo.getHoleID(), depthStartText.getText().toString(), depthEndText.getText().toString(), this);
            String penetrationMessage = UtilDbDao.isBGCrossLayer(holeInfo.getHoleID(), depthStartText.getText().toString(), depthEndText.getText().toString(), this);
            EditText nameEditText = getEditText("岩土名称");
            String samplingTypeMessage = "";
            if (nameEditText != null) {
                samplingTypeMessage = UtilDbDao.getSamplingType(holeInfo.getHoleID(), nameEditText.getText().toString(),
                        depthStartText.getText().toString(),
                        depthEndText.getText().toString(), this);
            }
            String result = continuityMessage;

            // True when at least one of the messages is non-empty.
            if(!(TextUtils.isEmpty(result) && TextUtils.isEmpty(dynamicProbeMessage) && TextUtils.isEmpty(samplingMessage) && TextUtils.isEmpty(penetrationMessage) && TextUtils.isEmpty(samplingTypeMessage))) {
                if (!TextUtils.isEmpty(dynamicProbeMessage))
                    result += "\n" + dynamicProbeMessage;
                if (!TextUtils.isEmpty(samplingMessage))
                    result += "\n" + samplingMessage;
                if (!TextUtils.isEmpty(penetrationMessage))
                    result += "\n" + penetrationMessage;
                if (!TextUtils.isEmpty(samplingTypeMessage)) {
                    result += "\n" + samplingTypeMessage;
                }

                return result;
            }
        }
        return "";
    }

    /**
     * Same checks as onClickOK except the cross-layer warnings, then save followed by a fresh form
     * for the next layer of the same hole and template.
     */
    @OnClick(R.id.bt_save_add)
    public void onViewSaveClicked() {
        // A second tap within the fast-click window is ignored, so one tap cannot save twice.
        if (!NoFastClickUtil.isNotFastClick())
            return;
        if(!isRecordPhoto("GeoDescription")) return;
        if (!validator()) {
            smoothScorllToView();
            return;
        }

        if(YunKan.isZhongHang() && project.isCheckRecorder() && !UtilDbDao.isTeamMember(holeInfo.getHoleID(), this))
        {
            showTeamMemberDialog(new OnConfirmClickLitener() {
                @Override
                public void onConfirm() {
                    if (validationRules()) {
                        notContinuity(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                save();
                                startRecordCustomEditActivity(RockSoilRecordCustomActivity.class);
                            }
                        });
                    } else {
                        save();
                        startRecordCustomEditActivity(RockSoilRecordCustomActivity.class);
                    }
                }
            });
        }else {
            if (validationRules()) {
                notContinuity(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        save();
                        startRecordCustomEditActivity(RockSoilRecordCustomActivity.class);
                    }
                });
            } else {
                save();
                startRecordCustomEditActivity(RockSoilRecordCustomActivity.class);
            }
        }
    }

    /**
     * Same flow as onClickOK, and each save is followed by posting a RecordEvent with the saved
     * record.
     */
    @OnClick(R.id.bt_save_jump)
    public void onViewJumpClicked() {
        if (!NoFastClickUtil.isNotFastClick())
            return;
        if(!isRecordPhoto("GeoDescription")) return;
        if (!validator()) {
            smoothScorllToView();
            return;
        }

        if(YunKan.isZhongHang() && project.isCheckRecorder() && !UtilDbDao.isTeamMember(holeInfo.getHoleID(), this))
        {
            showTeamMemberDialog(new OnConfirmClickLitener() {
                @Override
                public void onConfirm() {
                    if (validationRules()) {
                        notContinuity(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                save();
                                EventBus.getDefault().post(new RecordEvent(record));
                            }
                        });
                    } else {
                        save();
                        EventBus.getDefault().post(new RecordEvent(record));
                    }
                }
            });
        }else {
            String crossLayer = validationYTCrossLayer();
            if (!TextUtils.isEmpty(crossLayer)) {
                DialogUtil.showMessageSubmit(this, crossLayer, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (validationRules()) {
                            notContinuity(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    save();
                                    EventBus.getDefault().post(new RecordEvent(record));
                                }
                            });
                        } else {
                            save();
                            EventBus.getDefault().post(new RecordEvent(record));
                        }
                    }
                });
                return;
            }

            if (validationRules()) {
                notContinuity(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        save();
                        EventBus.getDefault().post(new RecordEvent(record));
                    }
                });
            } else {
                save();
                EventBus.getDefault().post(new RecordEvent(record));
            }
        }
    }

    /**
     * True means the new layer does not start where the previous one ended, and callers then ask
     * for confirmation through notContinuity. This applies only to templates of a series project,
     * to new records, to templates with both depth fields, and to a filled-in top depth.
     */
    private boolean validationRules() {
        EditText editText = getEditText("层顶深度");
        String depthStart = "";
        if (editText != null) {
            depthStart = editText.getText().toString();
        }
//                 仅新增记录且同时有层顶、层底深度时校验与上一条的连续性
        if (!project.isTemplateSeries() || editMode || !(isCengDi && isCengDing) || TextUtils.isEmpty(depthStart)) {
            return false;
        } else {
            // The bottom depth of the previous record of this hole and template is compared with
            // the new top.
            String previousDepthEnd = record.getRecordCengDiShenDu(this, holeInfo.getHoleID(), templateID);
            LogUtil.e("previousDepthEnd==========>"+previousDepthEnd);
            try {
                // Equal numbers count as continuous, so a top of 5 after a bottom of 5.0 gives
                // false; no previous bottom also gives false. A top of 5.5 after 5.0 gives true. A
                // value that does not parse is logged and gives false.
                return !(TextUtils.isEmpty(previousDepthEnd) || (Double.parseDouble(depthStart) == Double.parseDouble(previousDepthEnd)));
            } catch (Exception e) {
                LogUtil.w(e);
            }
            return false;
        }
    }

    /**
     * Flags empty depth fields. When both depth fields exist, the bottom must be greater than the
     * top, and the range must not overlap other records. A non-numeric depth makes it return
     * false. Any other exception, such as a missing field in the 溶洞 check, is logged and valid is
     * returned as it stands.
     */
    public boolean validator() {
        // Depth errors all collect in valid, so every empty or wrong depth field shows its error
        // at once.
        boolean valid = true;
        try {
            EditText depthStartText = getEditText("层顶深度");
            if (depthStartText != null) {
                if (depthStartText.length() <= 0) {
                    depthStartText.setError("不能为空");
                    valid = false;
                }
            }
            EditText depthEndText = getEditText("层底深度");
            if (depthEndText != null) {
                if (depthEndText.length() <= 0) {
                    depthEndText.setError("不能为空");
                    valid = false;
                }
            }
            // isCengDing and isCengDi are set when the template has both depth fields, with or
            // without option relations.
            if (isCengDing && isCengDi) {
                // An empty depth makes parseDouble throw, which ends in the NumberFormatException
                // branch with false. Example: top 3 and bottom 2.5 set the bottom's error.
                if (depthStartText != null && depthEndText != null && (Double.parseDouble(depthStartText.getText().toString()) >= Double.parseDouble(depthEndText.getText().toString()))) {
                    depthEndText.setError("层底深度必须大于层顶深度");
                    valid = false;
                }
                if (depthStartText != null && depthEndText != null) {
                    // The range is checked against the other records and against another overlap
                    // check of the hole.
                    if (record.isRepeat(this, depthStartText.getText().toString(), depthEndText.getText().toString()) ||
                        UtilDbDao.isMBOverlapYT(holeInfo.getHoleID(), depthStartText.getText().toString(),
                            depthEndText.getText().toString(), this)) {
                        depthStartText.setError("与其他记录重叠");
                        valid = false;
                    }
                }
            }

            EditText soilNameText = getEditText("岩土名称");
            EditText stateText = getEditText("状态");
            // For 溶洞 this returns false at once, so the error on 状态 shows and the later result valid
            // is not returned.
            if (YunKan.isGuangXi()) {
                if (soilNameText.getText().toString().equals("溶洞") && TextUtils.isEmpty(stateText.getText())) {
                    stateText.setError("状态不能为空");
                    return false;
                }
            }
        } catch (NumberFormatException ex) {
            LogUtil.w(ex);
            valid = false;
        } catch (Exception ex) {
            LogUtil.w(ex);
        }
        return valid;
    }

    /**
     * 通过名称获取控件
     *
     * @param title 名称
     * @return 对应的输入框，没有则为null
     */
    private EditText getEditText(String title) {
        // Matches the real text exactly and returns the first match, so a combined field such as
        // 地层编号/岩土名称 is not found by either part alone.
        for (int i = 0; i < contentLl.getChildCount(); i++) {
            EditText textView = (EditText) contentLl.getChildAt(i);
            String realText = "";
            if (textView instanceof MyMaterialEditText) {
                MyMaterialEditText editText = (MyMaterialEditText) textView;
                realText = editText.getRealText();
            }
            if (textView instanceof MaterialAutoCustomSpinner) {
                realText = ((MaterialAutoCustomSpinner) textView).getRealText();
            }
            if (realText.equals(title)) {
                return textView;
            }
        }
        return null;
    }

    //    保存
    private void save() {
        // Writes every field into the record, then stamps it with the template, the location data,
        // local state 1 and the current user, stores it, adds images and video, updates the hole
        // state and closes with RESULT_OK.
        for (int i = 0; i < contentLl.getChildCount(); i++) {
            View item = contentLl.getChildAt(i);
            if (item instanceof MaterialAutoCustomSpinner) {
                MaterialAutoCustomSpinner spinner = (MaterialAutoCustomSpinner) item;
                // A combined spinner saves its hidden text by position; a single spinner saves its
                // visible text.
                String str = spinner.getRealText();
                if (str.contains("/")) {
                    String[] names = str.split("/");
                    // split drops trailing empty strings, so missing positions are saved as empty.
                    // Example: parts 地层编号/岩土名称/地质时代 with hidden 1/空/Q4 save 1, then empty because
                    // saveField maps 空 to it, then Q4.
                    String[] values = spinner.getHideText().split("/");
                    try {
                        for (int j = 0; j < names.length; j++) {
                            if (j < values.length)
                                saveField(names[j], values[j]);
                            else
                                saveField(names[j], "");
                        }
                    } catch (Exception e) {
                        // A failure in a combined field shows an error toast but does not stop the
                        // save.
                        ToastUtil.showShort("数据错误");
                        LogUtil.w(e);
                    }
                } else {
                    if (str.contains("/"))
                        saveField(str, spinner.getHideText());
                    else
                        saveField(str, spinner.getText().toString());
                }

            } else if (item instanceof MaterialEditText) {
                MyMaterialEditText editText = (MyMaterialEditText) item;
                String str = editText.getRealText();
                // A combined text field splits its visible text, so the user must type the parts
                // separated by slashes.
                if (str.contains("/")) {
                    String[] names = str.split("/");
                    String[] values = editText.getText().toString().split("/");
                    try {
                        for (int j = 0; j < names.length; j++) {
                            if (j < values.length)
                                saveField(names[j], values[j]);
                            else
                                saveField(names[j], "");
                        }
                    } catch (Exception e) {
                        ToastUtil.showShort("数据错误");
                        LogUtil.w(e);
                    }
                } else {
                    saveField(str, editText.getText().toString());
                }
            }
        }
        // In edit mode a history row is added, built from the record after the new values have
        // been written.
        if (editMode) {
            GeoDescriptionRecordModelHDao edited = new GeoDescriptionRecordModelHDao(this);
            edited.add(new GeoDescriptionRecordModelH(record));
        }
        // The first field's visible text becomes the record title, so the first header in template
        // order serves as the record's name.
        if (contentLl.getChildCount() > 0) {
            EditText editText = (EditText) contentLl.getChildAt(0);
            record.setTitle(editText.getText().toString());//相当于名称
        }
        record.setMoveDistance(getLocation());
        record.setBaiduX(getBaiduX());
        record.setBaiduY(getBaiduY());
        record.setSatelliteRecord(getSatelliteRecord());
        record.setRecordTime(getGPSTime());
        record.setTemplateID(templateID);
        record.setTemplateName(templateName);
        record.setLocalState("1");
        record.setUpdateUserID(UserUtil.getUserID(this));
        GeoDescriptionRecordModelDao dao = new GeoDescriptionRecordModelDao(this);
        dao.add(record);
        addImage();
        addVideo();
        updateHoleState(record);
        setResult(RESULT_OK);
        finish();
    }


    /**
     * Empty input and 空, in any case, are both stored as empty strings. An unknown name changes
     * nothing.
     */
    private void saveField(String name, String value) {
        if (TextUtils.isEmpty(value) || value.equalsIgnoreCase("空")) {
            value = "";
        }
//        地层编号
        if (name.equalsIgnoreCase("地层编号")) {
            record.setDiCengBianHao(value);
        }
//        地质时代
        if (name.equalsIgnoreCase("地质时代")) {
            record.setDiZhiShiDai(value);
        }
//        岩土名称
        if (name.equalsIgnoreCase("岩土名称")) {
            record.setYanTuMingCheng(value);
        }
//        颜色
        if (name.equalsIgnoreCase("颜色")) {
            record.setYanSe(value);
        }
//        密实度
        if (name.equalsIgnoreCase("密实度")) {
            record.setMiShiDu(value);
        }
//        风化程度
        if (name.equalsIgnoreCase("风化程度")) {
            record.setFengHuaChengDu(value);
        }
//        层顶深度
        if (name.equalsIgnoreCase("层顶深度")) {
            record.setCengDingShenDu(value);
        }
//        层底深度
        if (name.equalsIgnoreCase("层底深度")) {
            record.setCengDiShenDu(value);
        }
//        岩土分类
        if (name.equalsIgnoreCase("岩土分类")) {
            record.setYanTuFenLei(value);
        }
//        湿度
        if (name.equalsIgnoreCase("湿度")) {
            record.setShiDu(value);
        }
//        可塑性
        if (name.equalsIgnoreCase("可塑性")) {
            record.setKeSuXing(value);
        }
//        包含物
        if (name.equalsIgnoreCase("包含物")) {
            record.setBaoHanWu(value);
        }
//        描述
        if (name.equalsIgnoreCase("描述")) {
            record.setMiaoShu(value);
        }
//        备注
        if (name.equalsIgnoreCase("备注")) {
            record.setBeiZhu(value);
        }
//        地质成因
        if (name.equalsIgnoreCase("地质成因")) {
            record.setDiZhiChengYin(value);
        }
//        岩芯采取率
        if (name.equalsIgnoreCase("岩芯采取率（%）")) {
            record.setCaiYangLv(value);
        }
//        RQD
        if (name.equalsIgnoreCase("RQD")) {
            record.setRQD(value);
        }
//        波速
        if (name.equalsIgnoreCase(boSu)) {
            record.setBoSu(value);
        }
//        状态
        if (name.equalsIgnoreCase("状态")) {
            record.setZhuangTai(value);
        }
//        地质年代
        if (name.equalsIgnoreCase("地质年代")) {
            record.setDiZhiNianDai(value);
        }
    }

    /**
     * Narrows every other spinner to options linked to the chosen 地层编号 and does nothing for other
     * headers. A null ID removes the condition, and with no condition left every spinner gets its
     * full option list back.
     */
    private void linkageQuery(String id, String value) {
        if (!value.equals("地层编号"))
            return;

        // The old condition for this header is replaced, not combined with, the new one.
        if (querMap.containsKey(value)) {
            querMap.remove(value);
        }
        if (id != null)
            querMap.put(value, id);

        if (querMap.isEmpty()) {
//            没有查询条件时恢复全部选项
            for (int i = 0; i < contentLl.getChildCount(); i++) {
                View item = contentLl.getChildAt(i);
                if (item instanceof MaterialAutoCustomSpinner) {
                    MaterialAutoCustomSpinner spinner = (MaterialAutoCustomSpinner) item;
                    spinner.setAdapter(false, spinner.getRealText().equalsIgnoreCase("地层编号")
                            ? nameOptionDiCengBianHaoList : getNameOptionList(spinner.getRealText(), optionRelationList));
                }
            }
            return;
        }

        boolean isNoEnabled = false;

        if (!querMap.isEmpty()) {
            // Relations matching every condition in querMap are fetched, and their columns are
            // grouped into option lists keyed by lowercase parameter ID.
            List<EnterpriseParameterNameOptionRelation> list = new NameOptionRelationDao(this).getList(querMap);
            NameOptionDao nameOptionDao = new NameOptionDao(this);

            Map<String, List<EnterpriseParameterNameOption>> optionList = new HashMap<>();
            Set<String> nameList = new HashSet<>();

            for (EnterpriseParameterNameOptionRelation o : list) {

                // Columns are read by reflection, so the keys are the Java field names of the
                // relation class that the checks below compare with.
                Map<String, Object> map = getKeyAndValue(o);
                for (Map.Entry<String, Object> m : map.entrySet()) {
                    if (m.getValue() == null) {
                        // An empty column adds a 空 placeholder under the parameter ID fixed for
                        // that column; a field not named below is filed under the empty key.
                        EnterpriseParameterNameOption temp = new EnterpriseParameterNameOption("空", "", "空");
                        String paramId = "";
                        if (m.getKey().equalsIgnoreCase("DiCengBianHao")) {
                            paramId = "A26D4DA4-0B1A-41D9-9BDB-ECEDA9C085A9".toLowerCase();//地层编号
                        }
                        if (m.getKey().equalsIgnoreCase("DiZhiShiDai")) {
                            paramId = "E65C36F7-E1DD-4FB5-A4F1-C5150F81AC6A".toLowerCase();//地质时代
                        }
                        if (m.getKey().equalsIgnoreCase("DiZhiChengYin")) {
                            paramId = "B572CDB6-4187-42EE-97DF-80016BE2C132".toLowerCase();//地质成因
                        }
                        if (m.getKey().equalsIgnoreCase("CengDingShenDu")) {
                            paramId = "D1D56642-4D1D-4EB0-9F3D-2A3A8D7CA1D4".toLowerCase();
                        }
                        if (m.getKey().equalsIgnoreCase("CengDiShenDu")) {
                            paramId = "F9E279F5-D2B7-40BA-91A7-6523921621CA".toLowerCase();
                        }
                        if (m.getKey().equalsIgnoreCase("YanTuFenLei")) {
                            paramId = "84839173-A89A-4295-B1DA-AE397474DC45".toLowerCase();//岩土分类
                        }
                        if (m.getKey().equalsIgnoreCase("YanTuMingCheng")) {
                            paramId = "E25AA346-1BE3-4775-A5C7-0E289D073FEA".toLowerCase();//岩土名称
                        }
                        if (m.getKey().equalsIgnoreCase("YanSe")) {
                            paramId = "B81849EB-982B-4378-9C00-5994694F20D9".toLowerCase();//颜色
                        }
                        if (m.getKey().equalsIgnoreCase("MiShiDu")) {
                            paramId = "EE1B04CC-B8DD-488F-B9F8-6418FFF314E2".toLowerCase();//密实度
                        }
                        if (m.getKey().equalsIgnoreCase("ShiDu")) {
                            paramId = "1F22181C-233A-4071-9E59-64FAE7BF021B".toLowerCase();//湿度
                        }
                        if (m.getKey().equalsIgnoreCase("KeSuXing")) {
                            paramId = "A9FDA37B-CC02-4C7A-87B6-96D0BEC67E22".toLowerCase();//可塑性
                        }
                        if (m.getKey().equalsIgnoreCase("FengHuaChengDu")) {
                            paramId = "B5EB5905-59E7-43DD-B884-910819923C13".toLowerCase();//风化程度
                        }
                        if (m.getKey().equalsIgnoreCase("BaoHanWu")) {
                            paramId = "F7446125-2628-4B3D-BA98-0DDF497EABFF".toLowerCase();//包含物
                        }
                        if (m.getKey().equalsIgnoreCase("MiaoShu")) {
                            paramId = "3CF15501-24DA-4356-8E27-9876CF0E2A7F".toLowerCase();//描述
                        }
                        if (m.getKey().equalsIgnoreCase("BeiZhu")) {
                            paramId = "EE11C6AB-4244-42F9-9C38-DFC3B1D61344".toLowerCase();//备注
                        }
                        if (m.getKey().equalsIgnoreCase("CaiYangLv")) {
                            paramId = "DB9829D3-8B1A-493A-A0CE-9C513AB649E3".toLowerCase();//岩芯采取率（%）
                        }
                        if (m.getKey().equalsIgnoreCase("RQD")) {
                            paramId = "5C47F7CC-7356-4234-BAFE-6787451F436A".toLowerCase();//RQD
                        }
                        if (m.getKey().equalsIgnoreCase("BoSu")) {
                            paramId = "2C14D746-D593-4206-873E-2AB74CB97FB5".toLowerCase();//波速
                        }
                        if (m.getKey().equalsIgnoreCase("ZhuangTai")) {
                            paramId = "84AC80B0-B46E-4441-B425-5A2994969771".toLowerCase();//状态
                        }
                        if (m.getKey().equalsIgnoreCase("DiZhiNianDai")) {
                            paramId = "24BCACEB-E380-4C47-B5E5-D8C78400C1F5".toLowerCase();//地质年代
                        }
                        if (optionList.containsKey(paramId)) {
                            List<EnterpriseParameterNameOption> tempList = optionList.get(paramId);
                            tempList.add(temp);
                            optionList.put(paramId, tempList);
                        } else {
                            List<EnterpriseParameterNameOption> tempList = new ArrayList<>();
                            tempList.add(temp);
                            optionList.put(paramId, tempList);
                        }
                    } else {
                        // A column value is treated as an option ID and looked up only once across
                        // all relations, so an option shared by several relations is not added
                        // twice.
                        String uuid = m.getValue().toString();
                        if (!nameList.contains(uuid)) {
                            nameList.add(uuid);
                            List<EnterpriseParameterNameOption> nameIDList = nameOptionDao.getOptionIDList(uuid, templateID);
                            if (!nameIDList.isEmpty()) {
                                // The options are filed under the parameter ID of the first option
                                // found for that ID.
                                String paramId = nameIDList.get(0).getParamID().toLowerCase();
                                if (optionList.containsKey(paramId)) {
                                    List<EnterpriseParameterNameOption> tempList = optionList.get(paramId);
                                    tempList.addAll(nameIDList);
                                    optionList.put(paramId, tempList);
                                } else {
                                    optionList.put(paramId, nameIDList);
                                }
                            }
                        }
                    }
                }
            }

            for (int i = 0; i < contentLl.getChildCount(); i++) {
                View item = contentLl.getChildAt(i);
                if (item instanceof MaterialAutoCustomSpinner) {
                    MaterialAutoCustomSpinner spinner = (MaterialAutoCustomSpinner) item;
                    // The spinner that made the choice keeps its own list.
                    if (value.equals(spinner.getRealText()))
                        continue;

                    // The content description holds the spinner's parameter IDs, so each part
                    // finds its own option list.
                    String parameterID = spinner.getContentDescription().toString();

                    // For a combined spinner, row r joins the r-th option of each part, and the
                    // longest part list sets the number of rows. Example: parts with two and one
                    // options give a0/b0, then a1 with an empty second part, whose trailing slash
                    // is trimmed.
                    if (parameterID.contains("/")) {
                        List<EnterpriseParameterNameOption> ownList = new ArrayList<>();
                        List<EnterpriseParameterNameOption> newList = new ArrayList<>();

                        String[] ids = parameterID.split("/");
                        List<List<EnterpriseParameterNameOption>> listListss = new ArrayList<>();
                        for (String partId : ids) {
                            List<EnterpriseParameterNameOption> partOptions = optionList.get((partId).toLowerCase());
                            if (partOptions == null)
                                partOptions = new ArrayList<>();
                            listListss.add(partOptions);
                            // Parts without options count as empty lists, so they never pick the
                            // row count.
                            if (partOptions.size() > ownList.size())
                                ownList = partOptions;
                        }
                        LogUtil.e("listListss------------->" + GsonHolder.toJson(listListss));
                        for (int row = 0; row < ownList.size(); row++) {
                            StringBuilder builder1 = new StringBuilder();
                            StringBuilder builder2 = new StringBuilder();
                            StringBuilder builder3 = new StringBuilder();
                            for (List<EnterpriseParameterNameOption> partOptions : listListss) {
                                if (partOptions == null)
                                    continue;
                                String optionValue;
                                String optionId;
                                String optionTag;
                                // A part shorter than the row gives an empty value with 空 ID and
                                // tag, keeping slash positions aligned.
                                if (row < partOptions.size()) {
                                    optionId = partOptions.get(row).getOptionID();
                                    optionValue = partOptions.get(row).getOptionValue();
                                    optionTag = partOptions.get(row).getOptionValueTag();
                                } else {
                                    optionValue = "";
                                    optionId = "空";
                                    optionTag = "空";
                                }

                                // A part whose option has an empty ID or tag is left out of this
                                // row completely.
                                if (TextUtils.isEmpty(optionId) || TextUtils.isEmpty(optionTag))
                                    continue;

                                String or = (builder1.length() > 0) ? "/" : "";

                                builder1.append(or).append(optionId);
                                builder2.append(builder2.length() > 0 ? "/" : "").append(optionValue);
                                builder3.append(builder3.length() > 0 ? "/" : "").append(optionTag);
                            }
                            LogUtil.e("builder1------------->" + builder1);
                            LogUtil.e("builder2------------->" + builder2);
                            LogUtil.e("builder3------------->" + builder3);

                            if (builder1.length() > 0 && builder2.length() > 0) {
                                // The option object of the longest part at this row is overwritten
                                // in place and stands for the whole row.
                                EnterpriseParameterNameOption newOwn = ownList.get(row);
                                newOwn.setOptionID(builder1.toString());
                                String builderStr = builder2.toString();

                                // Every trailing slash left by empty last parts is removed from
                                // the shown value.
                                while (builderStr.endsWith("/"))
                                    builderStr = builderStr.substring(0, builderStr.length() - 1);

                                newOwn.setOptionValue(builderStr);
                                newOwn.setOptionValueTag(builder3.toString());
                                newList.add(newOwn);
                            }
                        }


                        // Rows whose value is only slashes are dropped, and rows with the same
                        // value keep only their first entry.
                        List<EnterpriseParameterNameOption> newList1 = new ArrayList<>();
                        List<String> nameListss = new ArrayList<>();
                        LogUtil.e("listList---------->" + GsonHolder.toJson(newList));
                        for (EnterpriseParameterNameOption o : newList) {
                            if (o == null)
                                continue;
                            if (TextUtils.isEmpty(o.getOptionValue().replace("/", "")))
                                continue;

                            String no = o.getOptionValue();
                            if (no != null && !nameListss.contains(no)) {
                                nameListss.add(no);
                                newList1.add(o);
                            }
                        }
                        nameListss.clear();

                        spinner.setNotCustomState(false);
                        spinner.setAdapter(true, newList1);
                    } else {
                        // For a single spinner, options are kept once per value, and each shows
                        // its value, two spaces, then the 岩土名称 values linked to it as a 地层编号.
                        List<EnterpriseParameterNameOption> own = optionList.get(parameterID.toLowerCase());

                        if (own == null)
                            own = new ArrayList<>();

                        List<EnterpriseParameterNameOption> newList = new ArrayList<>();
                        List<String> nameListss = new ArrayList<>();

                        for (EnterpriseParameterNameOption o : own) {
                            if (o == null)
                                continue;
                            String str = o.getOptionValue();
                            if (!TextUtils.isEmpty(str)) {
                                if (!nameListss.contains(str)) {
                                    nameListss.add(str);
                                    List<String> soilNameIds = getOptionRelationListByDiCengId(o.getOptionID());
                                    String diCengBianHao = nameOptionDao.getOptionValues(soilNameIds);
                                    o.setOptionCombination(o.getOptionValue() + "  " + diCengBianHao);
                                    newList.add(o);
                                }
                            }
                        }
                        nameListss.clear();
                        spinner.setNotCustomState(false);
                        spinner.setAdapter(true, newList);
                    }

                    // Only a 岩土名称 spinner whose current text is 溶洞 switches the 状态 spinner below
                    // to its fixed choices.
                    if (spinner.getRealText().equals("岩土名称")) {
                        if (spinner.getText().toString().equals("溶洞")) {
                            isNoEnabled = true;
                        }
                    }
                }

            }
        }

        // The first 状态 spinner gets the three fill choices in custom state, and the method returns
        // once it is set.
        if (isNoEnabled) {
            for (int i = 0; i < contentLl.getChildCount(); i++) {
                View item = contentLl.getChildAt(i);
                if (item instanceof MaterialAutoCustomSpinner) {
                    MaterialAutoCustomSpinner spinner = (MaterialAutoCustomSpinner) item;
                    if (spinner.getRealText().equals("状态")) {
                        List<EnterpriseParameterNameOption> newList = new ArrayList<>();

                        EnterpriseParameterNameOption temp3 = new EnterpriseParameterNameOption("无充填");
                        newList.add(temp3);
                        EnterpriseParameterNameOption temp1 = new EnterpriseParameterNameOption("半充填");
                        newList.add(temp1);
                        EnterpriseParameterNameOption temp2 = new EnterpriseParameterNameOption("全充填");
                        newList.add(temp2);

                        spinner.setNotCustomState(true);
                        spinner.setAdapter(true, newList);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Reads the fields declared in the object's own class, without inherited ones, leaving out ID,
     * TemplateID and CreateTime in any case. A field that cannot be read is logged and left out,
     * so its column counts as absent rather than empty.
     */
    public static Map<String, Object> getKeyAndValue(Object obj) {
        Map<String, Object> map = new HashMap<>();
//        得到所有的字段
        Field[] fields = obj.getClass().getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            field.setAccessible(true);
            Object value = new Object();
            try {
                if (field.getName().equalsIgnoreCase("ID") || field.getName().equalsIgnoreCase("TemplateID") || field.getName().equalsIgnoreCase("CreateTime")) {
                    continue;
                }
                value = field.get(obj);
                map.put(field.getName(), value);
            } catch (Exception e) {
                LogUtil.w(e);
            }
        }   return map;
    }

    /**
     * Reads the bundled parameter definitions as a JSON array; any failure is logged and gives an
     * empty list.
     */
    private List<ParameterNameTemplate> getParameterList() {
        List<ParameterNameTemplate> list = new ArrayList<>();
        try {
            String string = FileUtil.openRawResource(this, R.raw.rocksoil);
            list = GsonHolder.fromJsonArray(string, ParameterNameTemplate.class);
        } catch (Exception e) {
            LogUtil.w(e);
        }
        return list;
    }


    /**
     * Copies the previous record into the current one when there is one, then refills the fields,
     * leaving the depth text fields as they are.
     */
    @OnClick(R.id.bt_last_time)
    public void onViewClicked() {
        if (previousRecord != null)
            record.copyRecord(previousRecord);
        initData(false);
    }

    /**
     * The new intent carries no record and no start depth, so the new screen builds a fresh record
     * whose start depth is null. This screen finishes after starting it.
     */
    private void startRecordCustomEditActivity(Class<?> cls) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("hole", holeInfo);
        bundle.putInt("from", from);
        bundle.putString("templateID", templateID);
        bundle.putString("templateName", templateName);
        bundle.putBoolean("isEdit", isEdit);
        intent.putExtras(bundle);
        intent.setClass(RockSoilRecordCustomActivity.this, cls);
        startActivityForResult(intent, 1001);
        finish();
    }

    /**
     * Puts the option in querMap as the 地层编号 condition, then fetches the matching relations and
     * gathers only their 地质时代, 地质成因 and 状态 columns into option lists, with 空 placeholders for
     * empty columns. Their values are joined by slashes in the order time, origin, state, and the
     * last slash is removed. Example: values T, C and S give T/C/S, and no options at all give an
     * empty string.
     */
    private String getZhuangTaiText(String id, String value) {
        querMap.put(value, id);
        List<EnterpriseParameterNameOptionRelation> list = new NameOptionRelationDao(this).getList(querMap);
        NameOptionDao nameOptionDao = new NameOptionDao(this);

        Map<String, List<EnterpriseParameterNameOption>> optionList = new HashMap<>();
        Set<String> nameList = new HashSet<>();

        for (EnterpriseParameterNameOptionRelation o : list) {
            Map<String, Object> map = getKeyAndValue(o);
            for (Map.Entry<String, Object> m : map.entrySet()) {
                if (!(m.getKey().equalsIgnoreCase("ZhuangTai") || m.getKey().equalsIgnoreCase("DiZhiShiDai") || m.getKey().equalsIgnoreCase("DiZhiChengYin"))) {
                    continue;
                }
                if (m.getValue() == null) {
                    EnterpriseParameterNameOption temp = new EnterpriseParameterNameOption("空", "", "空");
                    String paramId = "";
                    if (m.getKey().equalsIgnoreCase("ZhuangTai")) {
                        paramId = "84AC80B0-B46E-4441-B425-5A2994969771".toLowerCase();//状态
                    }
                    if (m.getKey().equalsIgnoreCase("DiZhiShiDai")) {
                        paramId = "E65C36F7-E1DD-4FB5-A4F1-C5150F81AC6A".toLowerCase();//地质时代
                    }
                    if (m.getKey().equalsIgnoreCase("DiZhiChengYin")) {
                        paramId = "B572CDB6-4187-42EE-97DF-80016BE2C132".toLowerCase();//地质成因
                    }

                    if (optionList.containsKey(paramId)) {
                        List<EnterpriseParameterNameOption> tempList = optionList.get(paramId);
                        tempList.add(temp);
                        optionList.put(paramId, tempList);
                    } else {
                        List<EnterpriseParameterNameOption> tempList = new ArrayList<>();
                        tempList.add(temp);
                        optionList.put(paramId, tempList);
                    }
                } else {
                    String uuid = m.getValue().toString();
                    // Each option ID is looked up once, as in linkageQuery.
                    if (!nameList.contains(uuid)) {
                        nameList.add(uuid);
                        List<EnterpriseParameterNameOption> nameIDList = nameOptionDao.getOptionIDList(uuid, templateID);
                        if (!nameIDList.isEmpty()) {
                            String paramId = nameIDList.get(0).getParamID().toLowerCase();
                            if (optionList.containsKey(paramId)) {
                                List<EnterpriseParameterNameOption> tempList = optionList.get(paramId);
                                tempList.addAll(nameIDList);
                                optionList.put(paramId, tempList);
                            } else {
                                optionList.put(paramId, nameIDList);
                            }
                        }
                    }
                }
            }
        }
        List<EnterpriseParameterNameOption> zhuangTaiParameters = optionList.get("84AC80B0-B46E-4441-B425-5A2994969771".toLowerCase());//所有状态的选项
        List<EnterpriseParameterNameOption> shiDaiParameters = optionList.get("E65C36F7-E1DD-4FB5-A4F1-C5150F81AC6A".toLowerCase());//所有时代的选项
        List<EnterpriseParameterNameOption> chengYinParameters = optionList.get("B572CDB6-4187-42EE-97DF-80016BE2C132".toLowerCase());//所有成因的选项
        if (zhuangTaiParameters == null) zhuangTaiParameters = new ArrayList<>();
        if (shiDaiParameters == null) shiDaiParameters = new ArrayList<>();
        if (chengYinParameters == null) chengYinParameters = new ArrayList<>();

        StringBuilder optionCode = new StringBuilder();
        for (EnterpriseParameterNameOption option : shiDaiParameters) {
            optionCode.append(option.getOptionValue() + "/");
        }
        for (EnterpriseParameterNameOption option : chengYinParameters) {
            optionCode.append(option.getOptionValue() + "/");
        }
        for (EnterpriseParameterNameOption option : zhuangTaiParameters) {
            optionCode.append(option.getOptionValue() + "/");
        }

        String optionIDs = "";
        if (optionCode.length() > 0) {
            optionIDs = optionCode.substring(0, optionCode.length() - 1);
        }
        return optionIDs;
    }

    private boolean OutMaxLength(String fieldName, String values) {
        if (!TextUtils.isEmpty(values)) {
            if (!fieldName.equals("描述") && !fieldName.equals("备注")) {
                return values.length() > 50;
            }
        }
        return false;
    }
}
