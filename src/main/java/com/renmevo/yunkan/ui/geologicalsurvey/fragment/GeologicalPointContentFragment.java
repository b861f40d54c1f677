/*
 * Shows and edits the form fields of one geological survey point, inside a host that drives it
 * through public methods. onCreate reads the optional point model, edit flag, sequence number and
 * project from the arguments. initData then fills the spinners, copies an existing model into the
 * fields, and in edit mode asks for the device position. The host checks input with verification,
 * copies the fields back with setRecordModel, and hears about type picks through
 * OnGeologialPointContentClickListener. Template and address pickers are opened for a result and
 * answered in onActivityResult. Coordinates are kept as decimal strings in sLongitude and
 * sLatitude but shown in gpsedit as degrees, minutes and seconds.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.callback.OnClickListener;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.db.EnterpriseUserDao;
import com.renmevo.yunkan.model.EnterpriseUser;
import com.renmevo.yunkan.model.Parameter;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.geologicalsurvey.model.GeologicalPointModel;
import com.renmevo.yunkan.ui.geologicalsurvey.model.enumTypeModel;
import com.renmevo.yunkan.ui.geologicalsurvey.ui.GeologicalPointEditActivity;
import com.renmevo.yunkan.ui.geologicalsurvey.utils.ViewModelMap;
import com.renmevo.yunkan.ui.project.ProjectAddressMapActivity;
import com.renmevo.yunkan.ui.record.TemplateListActivity;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MeterEditText;
import com.renmevo.yunkan.view.MyMaterialEditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

public class GeologicalPointContentFragment extends BackFragment implements View.OnClickListener {
    /**
     * Request code for the rock A description template picker; onActivityResult matches it to fill
     * RockADescription_Desc.
     */
    private static final int REQUSET_ROCKA_TEMPLATE = 1101;
    /**
     * Request code for the address map picker, whose returned "address" extra fills the Position
     * field.
     */
    private static final int REQUSET_CODE_Address = 1110;

    /**
     * Edit flag from the "IsEdit" argument; it is false when the key is absent, which leaves every
     * field read-only and skips the location lookup in initLocalPosition.
     */
    boolean bIsEdit;
    /**
     * Point passed in by the host; null means a new point, so initData leaves the fields empty and
     * the location callback prefills the coordinates.
     */
    GeologicalPointModel geologicalPointModel;
    /**
     * Sequence number appended by setGeologicalNo to the type prefix; it stays 0 when no "Number"
     * argument is given.
     */
    private int iNumber;
    @BindView(R.id.gps_edit)
    MyMaterialEditText gpsedit;
    /**
     * Decimal-degree longitude string; setRecordModel stores this value, not the
     * degrees-minutes-seconds text shown in gpsedit.
     */
    String sLongitude;
    String sLatitude;
    /**
     * Local cache of project users; the investigator and checker lists are always built from its
     * full contents, not from the raw response.
     */
    EnterpriseUserDao                 userModelDao;
    private static final int REQUSET_CODE_TEMPLATE = 1100;//地质点简述
    /**
     * Records which spinner started the user fetch, 1 for Investigator and 2 for Checker, so
     * setPersonAdapter can open the dialog on that spinner.
     */
    int iSpinnerIndex = 0;

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.fragment_geologicalpointcontent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each key is optional; a missing key leaves the matching field at its default.
        if (getArguments() != null) {
            if (getArguments().containsKey("GeologicalPointModel"))
                geologicalPointModel = (GeologicalPointModel) getArguments().getSerializable("GeologicalPointModel");
            if (getArguments().containsKey("IsEdit"))
                bIsEdit = getArguments().getBoolean("IsEdit");
            if (getArguments().containsKey("Number"))
                iNumber = getArguments().getInt("Number");
            if (getArguments().containsKey("project"))
                project = (Project) getArguments().getSerializable("project");
        }
        userModelDao = new EnterpriseUserDao(getContext());
    }

    @Override
    protected void initView() {
        // Applies the edit flag read in onCreate to every input and template button.
        setEnable(bIsEdit);
    }

    @BindView(R.id.Geological_Num)
    MyMaterialEditText GeologicalNum;
    @BindView(R.id.Geological_Type)
    MaterialAutoCompleteSpinner GeologicalType;
    @BindView(R.id.OutDegree)
    MaterialAutoCompleteSpinner OutDegree;
    @BindView(R.id.ThreatObject)
    MaterialAutoCompleteSpinner ThreatObject;
    @BindView(R.id.WeatherDegree)
    MaterialAutoCompleteSpinner WeatherDegree;
    @BindView(R.id.Crown_Num)
    MyMaterialEditText CrownNum;
    @BindView(R.id.Mil_Num)
    MeterEditText MilNum;
    @BindView(R.id.Axial_Offset)
    MeterEditText AxialOffset;
    @BindView(R.id.Position_X)
    MeterEditText PositionX;
    @BindView(R.id.Position_Y)
    MeterEditText PositionY;
    @BindView(R.id.Elevation_Z)
    MeterEditText ElevationZ;
    @BindView(R.id.Geological_Desc)
    MyMaterialEditText GeologicalDesc;
    @BindView(R.id.UnfavorableGeologicalPoint)
    MaterialAutoCompleteSpinner UnfavorableGeologicalPoint;
    @BindView(R.id.UnifiedNumbering)
    MyMaterialEditText UnifiedNumbering;
    @BindView(R.id.Investigator)
    MaterialAutoCompleteSpinner Investigator;
    @BindView(R.id.Checker)
    MaterialAutoCompleteSpinner Checker;
    @BindView(R.id.ObjectName)
    MyMaterialEditText ObjectName;
    @BindView(R.id.Position)
    MyMaterialEditText Position;
    @BindView(R.id.BoundaryTrend)
    MyMaterialEditText BoundaryTrend;
    @BindView(R.id.RockADescription_Desc)
    MyMaterialEditText RockADescription_Desc;
    @BindView(R.id.RockBDescription_Desc)
    MyMaterialEditText RockBDescription_Desc;
    private static final int REQUSET_ROCKB_TEMPLATE = 1102;//岩层b简述

    @Override
    protected void initData() {
        // Type choices come from the static array on GeologicalPointEditActivity, so the position
        // sent to the host is an index into that array.
        GeologicalType.setAdapter(getActivity(), GeologicalPointEditActivity.types);
        GeologicalType.setOnItemClickListener(new MaterialAutoCompleteSpinner.OnItemClickListener() {
            @Override
            public void onItemClick(int p) {
                // A negative position means no valid choice; the text is cleared and the host is
                // not told. A valid pick calls the listener without a null check, so the host must
                // register it first.
                if (p < 0) {
                    GeologicalType.setText("");
                    return;
                }
                listener.onGeologialPointTypeItemClick(p);
            }

        });
        String[] ThreatObjects = new String[]{"县城", "村镇", "居民点", "学校", "矿山", "工厂", "水库", "电站", "农田", "饮灌渠道", "森林", "公路", "大江大河", "铁路", "输电线路", "通讯设施", "国防设施"};
        ThreatObject.setAdapter(getActivity(), ThreatObjects);

        String[] OutDegrees = new String[]{"天然好", "天然一般", "天然差", "人工好", "人工一般", "人工差"};
        OutDegree.setAdapter(getActivity(), OutDegrees);
        String[] WeatherDegrees = new String[]{"全风化", "强风化", "中风化", "微风化", "弱风化"};
        WeatherDegree.setAdapter(getActivity(), WeatherDegrees);
        String[] UnfavorableGeologicalPoints = new String[]{"滑坡", "不稳定斜坡", "泥石流", "崩塌", "其他"};
        UnfavorableGeologicalPoint.setAdapter(getActivity(), UnfavorableGeologicalPoints);
        UnfavorableGeologicalPoint.setOnItemClickListener(new MaterialAutoCompleteSpinner.OnItemClickListener() {
            @Override
            public void onItemClick(int p) {
                if (p < 0) {
                    UnfavorableGeologicalPoint.setText("");
                    return;
                }
                // The host gets the chosen text, and only the choice "其他" shows the threat-object
                // spinner; any other choice hides it again.
                listener.onUnfavorableGeologicalPointTypeItemClick(UnfavorableGeologicalPoint.getText().toString());
                if (UnfavorableGeologicalPoint.getText().toString().equals("其他")) {
                    ThreatObject.setVisibility(View.VISIBLE);
                } else
                    ThreatObject.setVisibility(View.GONE);
            }

        });
        // Set before any users are loaded; setPersonAdapter clears the flag once a user list has
        // been supplied.
        Investigator.setEmptyDataNotToShowDailog(true);
        Checker.setEmptyDataNotToShowDailog(true);
        // Each tap records which spinner asked and fetches the users again, so the dialog opens on
        // the right spinner when the data arrives.
        Investigator.setSpinnerOnClickedCallBack(new MaterialAutoCompleteSpinner.SpinnerOnClickedCallBack() {
            @Override
            public void SpinnerOnClicked() {
                iSpinnerIndex = 1;
                GetUsersByProjectID();
            }
        });
        Checker.setSpinnerOnClickedCallBack(new MaterialAutoCompleteSpinner.SpinnerOnClickedCallBack() {
            @Override
            public void SpinnerOnClicked() {
                iSpinnerIndex = 2;
                GetUsersByProjectID();
            }
        });

        // Hidden by default; it is shown again only when the unfavourable-geology type is "其他",
        // here or in the item click handler.
        ThreatObject.setVisibility(View.GONE);

        // An existing point is copied field by field into the form; a new point keeps the fields
        // empty.
        if (geologicalPointModel != null) {
            GeologicalNum.setText(geologicalPointModel.getGeologicalPointNo());
            GeologicalType.setText(geologicalPointModel.getGeologicalPointTypeName());
            OutDegree.setText(geologicalPointModel.getOutcropDegree());
            ThreatObject.setText(geologicalPointModel.getWxdx());
            WeatherDegree.setText(geologicalPointModel.getWeatheringDegree());
            CrownNum.setText(geologicalPointModel.getCrownNumber());
            MilNum.setText(geologicalPointModel.getMileageStake());
            AxialOffset.setText(geologicalPointModel.getLateralOffset());
            PositionX.setText(geologicalPointModel.getCoordinateX());
            PositionY.setText(geologicalPointModel.getCoordinateY());
            ElevationZ.setText(geologicalPointModel.getAltitude());
            positondesc.setText(geologicalPointModel.getLocationDescription());
            GeologicalDesc.setText(geologicalPointModel.getGeologicalDescription());
            UnifiedNumbering.setText(geologicalPointModel.getUnifiedNo());
            Investigator.setText(geologicalPointModel.getInvestigatorUserName());
            Checker.setText(geologicalPointModel.getCheckerUserName());
            ObjectName.setText(geologicalPointModel.getObjectName());
            Position.setText(geologicalPointModel.getPosition());
            // Only the type name "地质界线点", the same name setGeologicalNo maps to "DJ", shows and
            // fills the boundary trend and rock descriptions. The call expects a non-null type
            // name.
            if (geologicalPointModel.getGeologicalPointTypeName().equals("地质界线点")) {
                setBoundaryVisibily(true);
                // Appending an empty string turns the numeric trend into text for the field.
                BoundaryTrend.setText(geologicalPointModel.getBoundaryTrend() + "");
                RockADescription_Desc.setText(geologicalPointModel.getRockADescription());
                RockBDescription_Desc.setText(geologicalPointModel.getRockBDescription());
            } else
                setBoundaryVisibily(false);
            sLongitude = geologicalPointModel.getLongitude();
            sLatitude = geologicalPointModel.getLatitude();
            // Both stored strings must parse as doubles. For example, a longitude of 104.5 is
            // shown as 104°30'0.0".
            gpsedit.setText(changeToDFM(Double.parseDouble(sLongitude)) + "," + changeToDFM(Double.parseDouble(sLatitude)));

            // The unfavourable-geology spinner applies only to the type code "100". Stored subtype
            // codes 10, 20, 30, 40 and 50 are mapped back to their names, and any other code
            // leaves the text unchanged while the spinner is still shown.
            if (!TextUtils.isEmpty(geologicalPointModel.getGeologicalPointType())
                    && geologicalPointModel.getGeologicalPointType().equals("100")) {
                if (geologicalPointModel.getUnfavorableGeologyType() == 10)
                    UnfavorableGeologicalPoint.setText("滑坡");
                else if (geologicalPointModel.getUnfavorableGeologyType() == 20)
                    UnfavorableGeologicalPoint.setText("泥石流");
                else if (geologicalPointModel.getUnfavorableGeologyType() == 30)
                    UnfavorableGeologicalPoint.setText("崩塌");
                else if (geologicalPointModel.getUnfavorableGeologyType() == 40)
                    UnfavorableGeologicalPoint.setText("不稳定斜坡");
                else if (geologicalPointModel.getUnfavorableGeologyType() == 50) {
                    UnfavorableGeologicalPoint.setText("其他");
                    // Mirrors the item click handler, where "其他" also reveals the threat-object
                    // spinner.
                    ThreatObject.setVisibility(View.VISIBLE);
                }
                UnfavorableGeologicalPoint.setVisibility(View.VISIBLE);
            } else
                UnfavorableGeologicalPoint.setVisibility(View.GONE);


        }
        // Runs for both new and existing points; the callback fills the coordinates only when
        // there is no model.
        initLocalPosition();
    }

    /**
     * Latest position map from ViewModelMap; it stays null until the first callback arrives, and
     * the GPS button checks for that.
     */
    private HashMap<String, String> locationSelf;

    private void initLocalPosition() {
        // The position is requested only in edit mode, so in read-only mode locationSelf stays
        // null.
        if (bIsEdit)
            new ViewModelMap().locatetionMapSelf(new OnClickListener() {
                @Override
                public void onClick(Object object) {
                    // The map is kept even for an existing point, so the GPS button can later
                    // overwrite the stored coordinates.
                    locationSelf = ((HashMap<String, String>) object);
                    // A new point is prefilled from the "Screen_" keys, while the GPS button later
                    // reads the "User_" keys; both use "User_Elevation" for the height.
                    if (geologicalPointModel == null) {
                        String x = locationSelf.get("Screen_X");
                        String y = locationSelf.get("Screen_Y");
                        sLongitude = locationSelf.get("Screen_Longitude");
                        sLatitude = locationSelf.get("Screen_Latitude");
                        gpsedit.setText(changeToDFM(Double.parseDouble(sLongitude)) + "," + changeToDFM(Double.parseDouble(sLatitude)));
                        PositionX.setText(x);
                        PositionY.setText(y);
                        ElevationZ.setText(locationSelf.get("User_Elevation"));
                    }
                }
            });

    }

    /**
     * Called by the host. Showing the spinner also sends its current text through the same
     * callback a user pick would use.
     */
    public void setUnfavorableGeologicalPointVisiable(boolean bIsVsisible) {
        UnfavorableGeologicalPoint.setVisibility(bIsVsisible ? View.VISIBLE : View.GONE);
        if (bIsVsisible)
            listener.onUnfavorableGeologicalPointTypeItemClick(UnfavorableGeologicalPoint.getText().toString());
    }

    /**
     * The three boundary views are looked up by id in mView each time, so the layout must already
     * be inflated.
     */
    private void setBoundaryVisibily(boolean bIsVisibily) {
        mView.findViewById(R.id.BoundaryTrend).setVisibility(bIsVisibily ? View.VISIBLE : View.GONE);
        mView.findViewById(R.id.RockADescription_layout).setVisibility(bIsVisibily ? View.VISIBLE : View.GONE);
        mView.findViewById(R.id.RockBDescription_layout).setVisibility(bIsVisibily ? View.VISIBLE : View.GONE);
    }

    /**
     * The boundary views are hidden first, so only the boundary point type shows them again. For
     * example, "滑坡" with iNumber 7 gives "DB-H-7", and an unknown name leaves the number unchanged
     * with the boundary views hidden.
     */
    public void setGeologicalNo(String sTypeName) {
        setBoundaryVisibily(false);
        if (sTypeName.equals("一般地质点"))
            GeologicalNum.setText("DZ" + "-" + iNumber);
        else if (sTypeName.equals("地质界线点")) {
            GeologicalNum.setText("DJ" + "-" + iNumber);
            setBoundaryVisibily(true);
        } else if (sTypeName.equals("水文地质点"))
            GeologicalNum.setText("SW" + "-" + iNumber);
        else if (sTypeName.equals("不良地质点"))
            GeologicalNum.setText("DB" + "-" + iNumber);
        else if (sTypeName.equals("崩塌"))
            GeologicalNum.setText("DB-B" + "-" + iNumber);
        else if (sTypeName.equals("滑坡"))
            GeologicalNum.setText("DB-H" + "-" + iNumber);
        else if (sTypeName.equals("不稳定斜坡"))
            GeologicalNum.setText("DB-X" + "-" + iNumber);
        else if (sTypeName.equals("泥石流"))
            GeologicalNum.setText("DB-N" + "-" + iNumber);
        else if (sTypeName.equals("其他"))
            GeologicalNum.setText("DB-Q" + "-" + iNumber);
        else if (sTypeName.equals("工程边坡"))
            GeologicalNum.setText("DP" + "-" + iNumber);

    }

    @Override
    protected void setListener() {
        // Tapping the Position field opens the address map picker instead of taking typed input.
        Position.setOnClickListener(this);
        mView.findViewById(R.id.gps_btn).setOnClickListener(this);
        mView.findViewById(R.id.Geological_temp_btn).setOnClickListener(this);
        mView.findViewById(R.id.RockADescription_temp_btn).setOnClickListener(this);
        mView.findViewById(R.id.RockBDescription_temp_btn).setOnClickListener(this);
    }

    /**
     * The point number and GPS text stay disabled in both modes because only code fills them, and
     * the helper buttons are hidden when editing is off.
     */
    public void setEnable(boolean bEnable) {
        GeologicalNum.setEnabled(false);
        GeologicalType.setEnabled(bEnable);
        OutDegree.setEnabled(bEnable);
        ThreatObject.setEnabled(bEnable);
        WeatherDegree.setEnabled(bEnable);
        CrownNum.setEnabled(bEnable);
        MilNum.setEnabled(bEnable);
        AxialOffset.setEnabled(bEnable);
        gpsedit.setEnabled(false);
        PositionX.setEnabled(bEnable);
        PositionY.setEnabled(bEnable);
        ElevationZ.setEnabled(bEnable);
        positondesc.setEnabled(bEnable);
        GeologicalDesc.setEnabled(bEnable);
        UnfavorableGeologicalPoint.setEnabled(bEnable);
        UnifiedNumbering.setEnabled(bEnable);
        Investigator.setEnabled(bEnable);
        Checker.setEnabled(bEnable);
        ObjectName.setEnabled(bEnable);
        Position.setEnabled(bEnable);
        BoundaryTrend.setEnabled(bEnable);
        RockADescription_Desc.setEnabled(bEnable);
        RockBDescription_Desc.setEnabled(bEnable);

        mView.findViewById(R.id.RockADescription_temp_btn).setVisibility(bEnable ? View.VISIBLE : View.GONE);
        mView.findViewById(R.id.RockBDescription_temp_btn).setVisibility(bEnable ? View.VISIBLE : View.GONE);

        mView.findViewById(R.id.gps_btn).setVisibility(bEnable ? View.VISIBLE : View.GONE);
        mView.findViewById(R.id.Geological_temp_btn).setVisibility(bEnable ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the spinner's current display text, which may be empty before any choice is made.
     */
    public String getGeologicalType() {
        return GeologicalType.getText().toString();
    }

    /**
     * Callbacks to the host: a type position from the GeologicalType spinner, and the
     * unfavourable-geology text.
     */
    public interface OnGeologialPointContentClickListener {
        void onGeologialPointTypeItemClick(int postion);

        void onUnfavorableGeologicalPointTypeItemClick(String type);
    }

    /**
     * Null until setOnGeologialPointContentClickListener is called; the spinner handlers and
     * setUnfavorableGeologicalPointVisiable call it directly.
     */
    private OnGeologialPointContentClickListener listener;
    @BindView(R.id.positon_desc)
    MyMaterialEditText               positondesc;
    Project             project;

    /**
     * Each template button passes the field's current text to the picker and uses its own request
     * code, so the result lands in the right field.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Geological_temp_btn:
                Bundle bundle = new Bundle();
                bundle.putString("text", GeologicalDesc.getText().toString());
                ViewUtility.NavigateActivityForResult(GeologicalPointContentFragment.this, TemplateListActivity.class, bundle, REQUSET_CODE_TEMPLATE);
                break;
            case R.id.RockADescription_temp_btn:
                bundle = new Bundle();
                bundle.putString("text", RockADescription_Desc.getText().toString());
                ViewUtility.NavigateActivityForResult(GeologicalPointContentFragment.this, TemplateListActivity.class, bundle, REQUSET_ROCKA_TEMPLATE);
                break;
            case R.id.RockBDescription_temp_btn:
                bundle = new Bundle();
                bundle.putString("text", RockBDescription_Desc.getText().toString());
                ViewUtility.NavigateActivityForResult(GeologicalPointContentFragment.this, TemplateListActivity.class, bundle, REQUSET_ROCKB_TEMPLATE);
                break;
            case R.id.Position:
                bundle = new Bundle();
                // Asks the address map activity for its all-address mode through the
                // "IsAllAddress" flag.
                bundle.putBoolean("IsAllAddress", true);
                ViewUtility.NavigateActivityForResult(this, ProjectAddressMapActivity.class, bundle, REQUSET_CODE_Address);
                break;
            case R.id.gps_btn:
                // With no position yet, the user is told, a new lookup starts and the method
                // returns early, skipping super.onClick.
                if (locationSelf == null) {
                    ToastUtil.showShort("定位失败,正在重新定位");
                    initLocalPosition();
                    return;
                }
                // The device position from the "User_" keys replaces both the decimal coordinates
                // and the X, Y and elevation fields.
                sLongitude = locationSelf.get("User_Longitude");
                sLatitude = locationSelf.get("User_Latitude");
                gpsedit.setText(changeToDFM(Double.parseDouble(sLongitude)) + "," + changeToDFM(Double.parseDouble(sLatitude)));
                PositionX.setText(locationSelf.get("User_X"));
                PositionY.setText(locationSelf.get("User_Y"));
                ElevationZ.setText(locationSelf.get("User_Elevation"));

                break;
            default:
                break;
        }
        // The base class onClick runs after every case except the early GPS return.
        super.onClick(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
       // Any result other than RESULT_OK leaves the field as it was. The cursor is then
       // moved to the end of the returned text.
       if (requestCode == REQUSET_CODE_TEMPLATE && resultCode == Activity.RESULT_OK) {
            // The picker returns the chosen template text in the "text" extra.
            String sTemp = data.getStringExtra("text");
            GeologicalDesc.setText(sTemp);
            GeologicalDesc.setSelection(GeologicalDesc.length());
        }

        if (requestCode == REQUSET_ROCKA_TEMPLATE && resultCode == Activity.RESULT_OK) {
            String sTemp = data.getStringExtra("text");
            RockADescription_Desc.setText(sTemp);
            RockADescription_Desc.setSelection(RockADescription_Desc.length());
        }
        if (requestCode == REQUSET_ROCKB_TEMPLATE && resultCode == Activity.RESULT_OK) {
            String sTemp = data.getStringExtra("text");
            RockBDescription_Desc.setText(sTemp);
            RockBDescription_Desc.setSelection(RockBDescription_Desc.length());
        }
        if (requestCode == REQUSET_CODE_Address && resultCode == Activity.RESULT_OK) {
            // The address map picker returns its selection in the "address" extra.
            String address = data.getStringExtra("address");
            Position.setText(address);
        }
    }

    /**
     * Must be called before the user can pick a type, because the pick handlers call the listener
     * without a null check.
     */
    public void setOnGeologialPointContentClickListener(OnGeologialPointContentClickListener listener) {
        this.listener = listener;
    }

    /**
     * Checks the fields in order and stops at the first empty one, setting an error on it and
     * returning false. The unfavourable-geology choice is required only while its spinner is
     * visible.
     */
    public boolean verification() {
        if (TextUtils.isEmpty(GeologicalNum.getText().toString())) {
            GeologicalNum.setError("地质点号不能为空");
            return false;
        }
        if (TextUtils.isEmpty(GeologicalType.getText().toString())) {
            GeologicalType.setError("地质点类型不能为空");
            return false;
        }

        if (TextUtils.isEmpty(gpsedit.getText().toString())) {
            gpsedit.setError("经纬度不能为空");
            return false;
        }

        if (UnfavorableGeologicalPoint.getVisibility() != View.GONE)
            if (TextUtils.isEmpty(UnfavorableGeologicalPoint.getText().toString())) {
                UnfavorableGeologicalPoint.setError("不良地质点不能为空");
                return false;
            }
        return true;
    }

    /**
     * Copies the form into the given model. The type text must match a GeologicalPointType
     * constant name exactly, because Enum.valueOf throws IllegalArgumentException for any other
     * name.
     */
    public void setRecordModel(GeologicalPointModel geologicalPointModel) {
        geologicalPointModel.setGeologicalPointNo(GeologicalNum.getText().toString());
        geologicalPointModel.setGeologicalPointType(enumTypeModel.GeologicalPointType.valueOf(GeologicalType.getText().toString()).getIndex() + "");
        geologicalPointModel.setGeologicalPointTypeName(GeologicalType.getText().toString());
        // The other-type name is cleared first and set only when the unfavourable spinner is
        // visible; otherwise the model's unfavourable type keeps its previous value.
        geologicalPointModel.setOtherTypeName("");
        if (UnfavorableGeologicalPoint.getVisibility() != View.GONE) {
            geologicalPointModel.setUnfavorableGeologyType(enumTypeModel.UnfavorableGeologyType.valueOf(UnfavorableGeologicalPoint.getText().toString()).getIndex());
            geologicalPointModel.setOtherTypeName(UnfavorableGeologicalPoint.getText().toString());
        }

        geologicalPointModel.setOutcropDegree(OutDegree.getText().toString());
        geologicalPointModel.setWxdx(ThreatObject.getText().toString());
        geologicalPointModel.setWeatheringDegree(WeatherDegree.getText().toString());
        geologicalPointModel.setCrownNumber(CrownNum.getText().toString());
        geologicalPointModel.setMileageStake(MilNum.getText().toString());
        geologicalPointModel.setLateralOffset(AxialOffset.getText().toString());
        geologicalPointModel.setCoordinateX(PositionX.getText().toString());
        geologicalPointModel.setCoordinateY(PositionY.getText().toString());
        geologicalPointModel.setAltitude(ElevationZ.getText().toString());
        geologicalPointModel.setLocationDescription(positondesc.getText().toString());
        geologicalPointModel.setGeologicalDescription(GeologicalDesc.getText().toString());

        geologicalPointModel.setUnifiedNo(UnifiedNumbering.getText().toString());

        // The investigator id and name are written only when a list item was chosen (index 0 or
        // more); text loaded from the model without a pick leaves them unchanged.
        if (Investigator.getIndex() >= 0) {
            Parameter parameter = (Parameter) Investigator.getParameterList().get(Investigator.getIndex());
            geologicalPointModel.setInvestigatorUserID(parameter.getsID());
            geologicalPointModel.setInvestigatorUserName(parameter.getName());
        }
        if (Checker.getIndex() >= 0) {
            Parameter parameter = (Parameter) Checker.getParameterList().get(Checker.getIndex());
            geologicalPointModel.setCheckerUserID(parameter.getsID());
            geologicalPointModel.setCheckerUserName(parameter.getName());
        }
        // Boundary values are saved only while the boundary views are shown. An empty trend
        // becomes 0.00, and non-numeric text makes Double.parseDouble throw NumberFormatException.
        if (mView.findViewById(R.id.BoundaryTrend).getVisibility() != View.GONE) {
            geologicalPointModel.setBoundaryTrend(TextUtils.isEmpty(BoundaryTrend.getText().toString()) ? 0.00 : Double.parseDouble(BoundaryTrend.getText().toString()));
            geologicalPointModel.setRockADescription(RockADescription_Desc.getText().toString());
            geologicalPointModel.setRockBDescription(RockBDescription_Desc.getText().toString());
        }
        geologicalPointModel.setObjectName(ObjectName.getText().toString());
        geologicalPointModel.setPosition(Position.getText().toString());

        // Stores the decimal-degree strings, not the degrees-minutes-seconds text shown in
        // gpsedit.
        geologicalPointModel.setLongitude(sLongitude);
        geologicalPointModel.setLatitude(sLatitude);
    }

    /**
     * Builds the URL from the project id, or an empty string without a project. On success the DAO
     * is synchronised with the response. onAfter then builds the spinner list from every user in
     * the DAO, not from the response itself.
     */
    public void GetUsersByProjectID() {
        String url = String.format(Urls.GetUsersByProjectID, project != null ? project.getProjectID() : "");
        OkUtil.getInstance().getJson(url, getContext(), new DialogCallback(getActivity()) {
            @Override
            public void onSuccess(String json, Call call, Response response) {
                LogUtil.e("userList------------------>" + json);
                List<EnterpriseUser> list = GsonHolder.fromJsonArray(json, EnterpriseUser.class);
                userModelDao.synchronization(list);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                List<Parameter> parameters = new ArrayList<>();
                List<EnterpriseUser> users = userModelDao.queryForAll();
                for (EnterpriseUser user : users) {
                    Parameter parameter = new Parameter();
                    parameter.setsID(user.getUserID());
                    parameter.setName(user.getRName());
                    parameters.add(parameter);
                }
                setPersonAdapter(parameters);
            }
        });
    }

    /**
     * Both spinners get the same list, and their empty-data flag is cleared. The dialog opens on
     * Investigator only when iSpinnerIndex is 1; any other value opens Checker.
     */
    private void setPersonAdapter(List<Parameter> parameterList) {
        Investigator.setEmptyDataNotToShowDailog(false);
        Investigator.setAdapter(getActivity(), parameterList);
        Checker.setEmptyDataNotToShowDailog(false);
        Checker.setAdapter(getActivity(), parameterList);
        if (iSpinnerIndex == 1)
            Investigator.showBoxDialog();
        else
            Checker.showBoxDialog();

    }

    /**
     * Splits decimal degrees by truncation and rounds the seconds to two decimals, then parses
     * them back to a Double, which drops trailing zeros. For example, 30.2625 gives 30, then 15.75
     * minutes gives 15, then 45.00 seconds becomes 45.0, so the result is 30°15'45.0".
     */
    private String changeToDFM(double d) {
        int iDu = (int) d;
        double f = (d - iDu) * 60;
        int iFen = (int) f;
        double s = (f - iFen) * 60;
        return iDu + "°" + iFen + "'" + Double.valueOf(new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US)).format(s)) + "\"";
    }

    /**
     * Reverses changeToDFM by reading the text between the °, ' and " markers; for example,
     * 30°15'45.0" gives 30 + 15/60 + 45/3600 = 30.2625. Each of the three markers must be present,
     * otherwise substring throws.
     */
    private String changeToLocation(String dfm) {
        String Du_1 = dfm.substring(0, dfm.indexOf("°"));
        String sFenString = dfm.substring(dfm.indexOf("°") + 1, dfm.indexOf("'"));
        String sMIAOString = dfm.substring(dfm.indexOf("'") + 1, dfm.indexOf("\""));
        return (Double.parseDouble(Du_1) + Double.parseDouble(sFenString) / 60 + Double.parseDouble(sMIAOString) / 3600) + "";
    }

}
