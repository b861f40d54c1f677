/*
 * Builds a form for recording a new hole under a project passed in the intent, fills its pickers
 * from local data and two server requests, and on confirm validates the input and hands one
 * HoleInfo to HoleInfoDao.add. onCreate binds the views, then initData creates a blank HoleInfo
 * for the project, loads the sub-project IDs used by the duplicate-number check, fills the fields,
 * starts both requests and asks for a location fix. The structure-type list is cached in shared
 * preferences, so setNewTypeSpList can fall back to the last cached list or a bundled raw resource
 * when the request fails. Pickers keep the chosen code in their content description, and saveHole
 * reads these back. Location callbacks only store a time string, which saveHole prefers over the
 * device clock.
 */
package com.renmevo.yunkan.ui.hole;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.db.HoleInfoDao;
import com.renmevo.yunkan.db.NewProjectProjectRelationDao;
import com.renmevo.yunkan.model.Parameter;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.model.UserModel;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BaseActivity;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.hole.model.HolePointType;
import com.renmevo.yunkan.ui.hole.model.HoleTypeNewModel;
import com.renmevo.yunkan.util.BdLocationUtil;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.FileUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MeterEditText;
import com.renmevo.yunkan.view.MillimeterEditText;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 新建点位界面的编辑活动。
 * <p>
 * 该界面允许用户创建一个新的点位记录，并编辑基本信息、位置信息和其它相关信息。
 * 它继承自`BaseActivity`并实现了`BdLocationUtil.MyLocationListener`接口以处理位置信息。
 * 使用ButterKnife进行视图绑定。
 */
public class HoleNewActivity extends BaseActivity implements BdLocationUtil.MyLocationListener {
    // 编辑类型，用于界面跳转传数据
    public static final String EDIT_HOLE = "hole";
    /**
     * Intent extra key under which the caller passes the Project that initData reads.
     */
    public static final String EDIT_PROJECT = "project";
    /*绑定控件*/
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.no_edt)
    MaterialEditText noEdt;
    @BindView(R.id.height_edt)
    MeterEditText heightEdt;
    @BindView(R.id.depth_edt)
    MeterEditText depthEdt;
    @BindView(R.id.dia_edt)
    MillimeterEditText diaEdt;
    /**
     * Picker for the two hole kinds; its text is saved as holeTypeName, and after a pick its
     * content description holds the code "1" or "2", saved as holeType.
     */
    @BindView(R.id.typeSp)
    MaterialAutoCompleteSpinner typeSp;
    @BindView(R.id.longitude_edt)
    MaterialEditText longitudeEdt;
    @BindView(R.id.latitude_edt)
    MaterialEditText latitudeEdt;
    @BindView(R.id.x_edt)
    MeterEditText xEdt;
    @BindView(R.id.y_edt)
    MeterEditText yEdt;
    @BindView(R.id.person_edt)
    MaterialEditText personEdt;
    @BindView(R.id.elevation_edt)
    MeterEditText elevationEdt;  //结构地面标高
    @BindView(R.id.mileage_edt)
    MaterialEditText mileageEdt;   //起止里程
    @BindView(R.id.notes_edt)
    MaterialEditText notesEdt;
    /**
     * Engineer picker; its content description carries the picked entry's getSort() value, which
     * saveHole stores as the engineer ID.
     */
    @BindView(R.id.nameSp)
    MaterialAutoCompleteSpinner nameSp;
    /**
     * Point-type picker whose entries are HolePointType constant names, so saveHole can turn the
     * text back into the enum with valueOf.
     */
    @BindView(R.id.pointTypeSp)
    MaterialAutoCompleteSpinner pointTypeSp;

    // 项目子项关系节点
    List<String> projectIDs = new ArrayList<>();

    /**
     * 结构类型
     */
    @BindView(R.id.typeNewSp)
    MaterialAutoCompleteSpinner typeNewSp;
    /**
     * Structure types behind typeNewSp, filled by setNewTypeSpList and searched by saveHole to
     * turn the picked name into a code.
     */
    List<HoleTypeNewModel> holeTypeNewList;
    /*查询列表*/
    List<Parameter> nameLists;

    /**
     * Owning project, read from the EDIT_PROJECT extra; its ID seeds holeInfo, the sub-project
     * lookup and the user request URL.
     */
    private Project project;
    /**
     * The record being built; it is created blank in initData so initValue can show its defaults,
     * and filled from the fields only in saveHole.
     */
    private HoleInfo holeInfo;

    //  记录GPS网络时间
    private String sGPSTime = "";

    /**
     * 活动创建时调用。
     * <p>
     * 初始化界面视图，设置Toolbar，绑定ButterKnife，处理Intent数据，初始化点位信息，
     * 获取各种数据列表（如点位类型、编辑人员），并初始化地图位置。
     *
     * @param savedInstanceState 如果活动重新创建，则包含之前的Bundle状态。
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hole_new);
        ButterKnife.bind(this);
        // initData starts with the toolbar, so it must follow ButterKnife.bind, which fills the
        // view fields.
        initData();
    }

    /**
     * 初始化数据。
     * <p>
     * 此方法处理数据的初始化过程，包括处理Intent数据、初始化编辑文本字段、
     * 获取各种数据列表（如点位类型、编辑人员）以及初始化地图位置。
     */
    private void initData() {
        // 设置Toolbar
        toolbar.setTitle(R.string.exploration_info);
        // The toolbar becomes the action bar, so the menu from onCreateOptionsMenu and the home
        // button reach onOptionsItemSelected.
        this.setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The up button shows a cancel icon; onOptionsItemSelected treats it as leaving without
        // saving.
        actionBar.setHomeAsUpIndicator(R.mipmap.ai_icon_cancel);

        project = (Project) getIntent().getExtras().getSerializable(EDIT_PROJECT);
        // A new HoleInfo tied to the project; initValue copies its starting values into the form,
        // so it has to exist first.
        holeInfo = new HoleInfo(project.getProjectID());

        // Sub-project IDs of this project, passed to the duplicate-number check in onClickOK.
        projectIDs = new NewProjectProjectRelationDao(this).getSubProjectIDList(project.getProjectID());

        // Only initValue depends on the lines above, since it needs holeInfo; the two requests and
        // the location request report back through callbacks.
        initValue();
        getHoleTypeNewList();
        getUserModelListByProjectSerialNumber();
        initMapLocation();

    }

    /**
     * 初始化地图定位。
     * 初始化BdLocationUtil工具类对象，检查GPS是否打开，若未打开则显示GPS对话框。
     * 最后请求地图定位。
     */
    private void initMapLocation() {
        BdLocationUtil bdLocationUtil = new BdLocationUtil();
        //判断GPS是否打开
        if (!Common.isOPen(HoleNewActivity.this)) {
            bdLocationUtil.showGpsDialog(HoleNewActivity.this);
        }
        // This activity is the listener, so each fix arrives in myLocation.
        bdLocationUtil.requestLocation(this);
    }

    /**
     * 初始化编辑文本字段的值。此方法用于初始化用户界面中的各个编辑字段，包括钻孔号、高度、类型等，并设置这些字段的可编辑状态或选项。
     */
    private void initValue() {
        /*初始化组件*/
        noEdt.setText(holeInfo.getHoleNo());
        // Places the cursor after any preset hole number.
        noEdt.setSelection(noEdt.length());
        heightEdt.setText(holeInfo.getHeight());
        //钻孔类型
        typeSp.setText(holeInfo.getHoleTypeName());
        typeSp.setContentDescription(holeInfo.getHoleType());
        // Fixed two-entry list; the click listener below turns the picked position into the stored
        // code.
        typeSp.setAdapter(this, Arrays.asList(new Parameter("一般性孔"), new Parameter("控制性孔")));
        typeSp.setEnabled(true);
        typeSp.setOnItemClickListener(new MaterialAutoCompleteSpinner.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Example: picking the second entry gives position 1, so the code becomes "2"; any
                // position other than 0 does the same.
                if (position == 0) {
                    typeSp.setContentDescription("1");
                } else {
                    typeSp.setContentDescription("2");
                }
            }
        });
        // Login name stored in preferences, defaulting to an empty string, shown in personEdt
        // below.
        String nickName = (String) SPUtil.get(this, "realName", "");

        /*编辑人*/
        nameSp.setText(holeInfo.getEngineerName());
        nameSp.setContentDescription(holeInfo.getEngineerID());
        nameSp.setEnabled(true);
        nameSp.setOnItemClickListener(new MaterialAutoCompleteSpinner.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Guards against picks made before the user list loads (nameLists still null) and
                // against -1 or out-of-range positions.
                if (nameLists != null && position != -1 && position < nameLists.size()) {
                    nameSp.setContentDescription(nameLists.get(position).getSort());
                }
            }
        });
        personEdt.setText(nickName);  //设置默认登录人员姓名
        /*点位类型*/
        List<Parameter> list = new ArrayList<>();
        // values() returns the constants in declaration order, so the list follows the enum.
        HolePointType[] holePointTypes = HolePointType.values();
        for (HolePointType holePointType : holePointTypes) {
            list.add(new Parameter(holePointType.name()));
        }
        pointTypeSp.setAdapter(this, list);
        pointTypeSp.setEnabled(true);
    }

    /**
     * 获取孔类型新数据列表，用于更新用户界面的下拉框等工具。
     * <p>
     * 该方法通过发起HTTP请求获取孔类型的新数据列表，然后将这些数据用于更新UI组件，如下拉框等。
     */
    private void getHoleTypeNewList() {
        // Both outcomes call setNewTypeSpList, so the structure-type picker is filled even when
        // the request fails.
        OkUtil.getInstance().getJson(Urls.GetHoleCodeTypeDtoList, this,
                new DialogCallback(this) {
                    @Override
                    public void onSuccess(String t, Call call, Response response) {
                        ResultEntity resultEntity = GsonHolder.fromJsonResultEntityList(t, HoleTypeNewModel.class);
                        if (resultEntity.isSuccess()) {
                            // A successful reply replaces the cached list under "hole_type_code",
                            // which setNewTypeSpList then reads; a failed one leaves the earlier
                            // cache in place.
                            SPUtil.put(HoleNewActivity.this, "hole_type_code", GsonHolder.toJson(resultEntity.getData()));
                        }
                        setNewTypeSpList();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        setNewTypeSpList();
                    }
                });
    }

    /**
     * 设置新的孔类型下拉框的列表。此方法首先从共享偏好中获取孔类型数据，如果不存在则从预定义的列表中获取。
     * 然后，将这些数据用于设置下拉框的选项，并启用该下拉框。
     */
    private void setNewTypeSpList() {
        // Prefers the cached server list; with no cache it falls back to the bundled raw resource.
        String json = (String) SPUtil.get(this, "hole_type_code", "");
        if (!TextUtils.isEmpty(json)) {
            holeTypeNewList = GsonHolder.fromJsonArray(json, HoleTypeNewModel.class);
        } else {
            holeTypeNewList = getHoleTypeNewModelList();
        }
        List<Parameter> result = new ArrayList<>();
        // Only the type name is shown; saveHole matches this text back to a code.
        for (HoleTypeNewModel holeTypeNewModel : holeTypeNewList) {
            result.add(new Parameter(holeTypeNewModel.getType()));
        }
        typeNewSp.setAdapter(this, result);
        typeNewSp.setEnabled(true);
    }

    /**
     * 获取孔类型数据列表。
     * <p>
     * 读取预定义的孔类型数据列表，并返回该列表。
     *
     * @return {@link List<HoleTypeNewModel>} 返回孔类型数据列表。
     */
    private List<HoleTypeNewModel> getHoleTypeNewModelList() {
        List<HoleTypeNewModel> result = new ArrayList<>();
        try {
            // Any read or parse failure is logged and an empty list is returned, leaving the
            // picker with no entries.
            List<HoleTypeNewModel> temp = GsonHolder.fromJsonArray(FileUtil.openRawResource(this, R.raw.holetypenew), HoleTypeNewModel.class);
            result.addAll(temp);
        } catch (Exception e) {
            LogUtil.w(e);
        }
        return result;
    }

    /**
     * 根据项目编号获取用户模型列表。该方法通过发送网络请求获取与给定项目ID相关联的用户信息，
     * 并将其转换为参数列表，以便于在UI组件中使用。
     */
    public void getUserModelListByProjectSerialNumber() {
        // The project ID is inserted into the URL template with String.format.
        String url = String.format(Urls.GetUsersByProjectID, project.getProjectID());
        OkUtil.getInstance().getJson(url, this, new DialogCallback(this) {
            @Override
            public void onSuccess(String t, Call call, Response response) {
                List<UserModel> list = GsonHolder.fromJsonArray(t, UserModel.class);
                // A fresh list for each reply, so a repeated reply does not append to old entries.
                nameLists = new ArrayList<>();
                nameLists.clear();
                for (UserModel model : list) {
                    // Each entry pairs the user's display name with the user ID.
                    nameLists.add(new Parameter(model.getRName(), model.getUserID()));
                }
                nameSp.setAdapter(HoleNewActivity.this, nameLists, 2);

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // On failure the user sees a network toast and the picker gets an empty list;
                // nameLists keeps whatever it held before.
                ToastUtil.showNetworkFailure();
                List<Parameter> list = new ArrayList<>();
                nameSp.setAdapter(HoleNewActivity.this, list, 2);
            }
        });
    }

    /**
     * 创建选项菜单。
     * 使用`getMenuInflater()`获取菜单inflate对象，并为当前活动添加菜单项。
     * 参数`menu`表示创建的菜单对象，用于加载和填充内容。
     *
     * @return 返回true表示显示菜单。
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the menu whose action_ok item triggers onClickOK.
        getMenuInflater().inflate(R.menu.ok, menu);
        return true;
    }

    /**
     * 处理用户选择的菜单项。
     *
     * @param item 用户选择的菜单项。
     * @return 返回一个布尔值，表示是否已处理用户的选择。若为`true`，则表示已处理，菜单项被消耗；若为`false`，则表示未消耗，需要继续处理其他菜单项。
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Leaves without setting a result, so the caller gets RESULT_CANCELED and nothing
                // is saved.
                finish();
                return true;
            case R.id.action_ok:
                onClickOK();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * 当用户点击确定按钮时调用的方法。
     * <p>
     * 此方法负责处理用户点击确定按钮后的逻辑，主要包括以下几个步骤：
     * 1. 隐藏键盘。
     * 2. 检查各个输入字段是否为空或不符合要求，如钻孔号不为空且不重复，钻孔类型不为空等，如果不符合要求则显示错误信息。
     * 3. 所有输入字段检查无误后，调用 saveHole() 方法保存钻孔的信息。
     */
    public void onClickOK() {
        // Checks run in order and stop at the first failure, so at most one field shows an error
        // per tap.
        Common.hintKeyboard(HoleNewActivity.this);
        String no = noEdt.getText().toString();

        if (TextUtils.isEmpty(no)) {
            noEdt.setError(getString(R.string.not_null));
            return;
        }

        // Rejects a number already in use, as decided by HoleInfoDao from this hole's ID, the
        // entered number, the sub-project IDs and the project.
        if (new HoleInfoDao(this).isRepeatHoleNo(holeInfo.getHoleID(),no,projectIDs,project)) {
            noEdt.setError(getString(R.string.hole_number_repeat));
            return;
        }

        if (TextUtils.isEmpty(typeSp.getText().toString())) {
            typeSp.setError(getString(R.string.not_null));
            return;
        }

        // Structure type is required, since saveHole derives the hole code from this text.
        if (TextUtils.isEmpty(typeNewSp.getText())) {
            typeNewSp.setError("不能为空");
            return;
        }

        if (TextUtils.isEmpty(heightEdt.getText().toString())) {
            heightEdt.setError(getString(R.string.not_null));
            return;
        }
        // The limit is 100 characters: 100 passes, 101 is rejected.
        if (notesEdt.length() > 100) {
            notesEdt.setError("不能超过100字符");
            return;
        }
        // Reached only when every check above passed.
        saveHole();
    }

    /**
     * 保存孔的信息到数据库。此方法负责收集、验证并更新孔的信息，然后将其保存到数据库中。
     */
    private void saveHole() {
        // Uses the network fix time from myLocation when one arrived, else the device clock; both
        // timestamps get the same source.
        holeInfo.setRecordTime(TextUtils.isEmpty(sGPSTime) ? DateUtil.getCurrentTime() : sGPSTime);
        holeInfo.setLastRecordDate(TextUtils.isEmpty(sGPSTime) ? DateUtil.getCurrentTime() : sGPSTime);
        holeInfo.setHeight(heightEdt.getText().toString());
        holeInfo.setDesignDepth(depthEdt.getText().toString());
        holeInfo.setDia(diaEdt.getText().toString());

        // 钻孔编号
        holeInfo.setHoleNo(noEdt.getText().toString());
        holeInfo.setHoleTypeName(typeSp.getText().toString());
        holeInfo.setHoleType(typeSp.getContentDescription().toString());

        holeInfo.setHoleCodeName(typeNewSp.getText().toString());
        // Case-insensitive search; the first match sets the code, and with no match the code keeps
        // the value HoleInfo was created with.
        for (HoleTypeNewModel model : holeTypeNewList) {
            if (typeNewSp.getText().toString().equalsIgnoreCase(model.getType())) {
                holeInfo.setHoleCode(model.getCode());
                break;
            }
        }
        // Point type is optional; when set, its text is an enum name from initValue, and the
        // enum's index is stored.
        if (!TextUtils.isEmpty(pointTypeSp.getText())) {
            HolePointType holePointType = HolePointType.valueOf(pointTypeSp.getText().toString());
            holeInfo.setHolePointType(holePointType.getIndex());
        }
        holeInfo.setEngineerName(nameSp.getText().toString());
        // The engineer ID is overwritten only when the picker has a content description.
        if (nameSp.getContentDescription() != null) {
            holeInfo.setEngineerID(nameSp.getContentDescription().toString());
        }
        // Both values are parsed in one try block: an unparsable value is flagged on its field and
        // the hole is not saved.
        Double latitude = null, longitude = null;
        try {
            if (!TextUtils.isEmpty(latitudeEdt.getText().toString())) {
                latitude = Double.parseDouble(latitudeEdt.getText().toString());
            }
            if (!TextUtils.isEmpty(longitudeEdt.getText().toString())) {
                longitude = Double.parseDouble(longitudeEdt.getText().toString());
            }
        } catch (Exception e) {
            LogUtil.w(e);
            // Example: latitude "31.2" and longitude "12a": latitude parses, so it is non-null and
            // the error goes on longitudeEdt; with latitude "3x" it stays null with text present,
            // and the error goes on latitudeEdt.
            MaterialEditText errorEdt = latitude == null && !TextUtils.isEmpty(latitudeEdt.getText().toString()) ? latitudeEdt : longitudeEdt;
            errorEdt.setError("格式不正确");
            return;
        }
        holeInfo.setLatitude(latitude);
        holeInfo.setLongitude(longitude);
        holeInfo.setCoordinateX(xEdt.getText().toString());  //设置x坐标
        holeInfo.setCoordinateY(yEdt.getText().toString());
        holeInfo.setMileage(mileageEdt.getText().toString());  //设置里程
        holeInfo.setStructuralFloorElevation(elevationEdt.getText().toString());  //设置结构地面标高
        holeInfo.setNotes(notesEdt.getText().toString());
        holeInfo.setLocalState("1");
        // The DAO call runs only after every field above is set, including the coordinates checked
        // just before.
        new HoleInfoDao(this).add(holeInfo);
        // RESULT_OK tells the caller a hole was added.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 当位置发生变化时调用。
     *
     * @param bdLocation 位置信息对象，包含纬度、经度等信息。
     */
    @Override
    public void myLocation(BDLocation bdLocation) {
        // Only fixes whose type description contains "NetWork" supply a time; other fixes leave
        // sGPSTime as it was.
        if (bdLocation.getLocTypeDescription().contains("NetWork")) {
            sGPSTime = bdLocation.getTime();   //GPS 网络时间
        }
    }

}
