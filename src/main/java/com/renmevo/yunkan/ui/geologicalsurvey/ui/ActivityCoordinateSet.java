/*
 * Lets the user view the project's current coordinate system and replace it with one of five named
 * systems, a central meridian and a set of transfer parameters. On start, initData reads the
 * workspace's coordinate system into a summary text and sets the transfer method to
 * four-parameter. It then fills mParaValueMap with an empty string per parameter name and builds
 * one editable row per name. Each row's watcher writes typed text back into mParaValueMap, while
 * the coordinate dialog and the central-meridian page (request 11, result 22) fill the other
 * inputs. On OK, saveProject builds a fresh coordinate system of the chosen kind and saveTransPara
 * copies the map values into it, stores it in the workspace and saves, after which a main-thread
 * handler message closes the screen.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmevo.yunkan.MyApp;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.ui.geologicalsurvey.common.CoordSysName;
import com.renmevo.yunkan.ui.geologicalsurvey.utils.Transfer2;
import com.zalranor.comlib.base.BaseActivity;
import com.zalranor.comlib.dailog.ListDialog;
import com.zalranor.comlib.dailog.PublicInterface;
import com.zalranor.comlib.mobgis.api.coordinatesystem.CoordinateSystem;
import com.zalranor.comlib.mobgis.api.coordinatesystem.Coordinate_BeiJing1954;
import com.zalranor.comlib.mobgis.api.coordinatesystem.Coordinate_CGCS2000;
import com.zalranor.comlib.mobgis.api.coordinatesystem.Coordinate_UTM;
import com.zalranor.comlib.mobgis.api.coordinatesystem.Coordinate_WGS1984;
import com.zalranor.comlib.mobgis.api.coordinatesystem.Coordinate_XiAn1980;
import com.zalranor.comlib.mobgis.api.coordinatesystem.ECoorTransMethod;
import com.zalranor.comlib.mobgis.api.coordinatesystem.PMTranslate;
import com.zalranor.comlib.mobgis.api.coordinatesystem.ProjectionCoordinateSystem;
import com.zalranor.comlib.mobgis.api.workspace.ProjectWorkspace;
import com.zalranor.domain.pobj.project.entity.ProjectArea;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//坐标系设置
public class ActivityCoordinateSet extends BaseActivity {

    private static final String TAG = "ACTIVITYCOORDINATESET";

    // 当前坐标参数
    private TextView tvCurrentSettings;
    // 坐标系
    private TextView tvCoordinate;
    // 中央经线
    private LinearLayout layCentralMeridian;
    /**
     * Hidden by bindingViewTranslateValue when there are no parameter names or values, so the
     * enNull method shows no parameter panel at all.
     */
    private LinearLayout mParamLay;//参数列表整体的id
    private TextView mSymbolTv;//转换方法
    /**
     * Holds the generated parameter rows; it is emptied and refilled on every
     * bindingViewTranslateValue call.
     */
    private LinearLayout mParamAddLay;
    /**
     * Shows the text returned by the central-meridian page; the OK check only rejects it as empty
     * while the meridian row is visible.
     */
    private TextView tvCentralMeridian;
    private ECoorTransMethod mTransMethodEm = ECoorTransMethod.enNull; //转换参数方法

    List<String> mParaNameList = new ArrayList<>();          //转换参数的名字
    /**
     * Numeric central meridian returned under "zyjx"; it stays 0 until that page returns a result,
     * and saveProject passes it to every system except WGS1984.
     */
    private Double dCentralMeridianValue = (double) 0;
    private ProjectArea mProjectArea;

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_coordinate_setting;
    }

    @Override
    protected void initView() {

        tvCurrentSettings = findViewById(R.id.tv_current_settings);
        tvCoordinate = findViewById(R.id.coordinate_tv);
        tvCentralMeridian = findViewById(R.id.warp_tv);
        layCentralMeridian = findViewById(R.id.warp_lay);
        mParamLay = findViewById(R.id.param_lay);
        mSymbolTv = findViewById(R.id.symbol_tv);
        mParamAddLay = findViewById(R.id.param_list_lay);


    }

    @Override
    protected void initData() {
        layCentralMeridian.setVisibility(View.GONE);
        //刚打开时显示，当前的坐标
        String oldParaValueList = inflateOldParaValueList();

        // The summary starts with the spheroid name, so a WGS84 system is detected by substring
        // and its text is replaced by a short fixed summary with no meridian or parameters. The
        // replacement still contains "WGS84", so the visibility check at the end of this method
        // reaches the same result.
        if (oldParaValueList.contains("WGS84")) {
            oldParaValueList = "坐标系：WGS84\n参数转换方式：无";
        }

        // inflateOldParaValueList has already cleared mParaValueMap. The steps below must run in
        // this order: clearParaValueList rebuilds the name list from mTransMethodEm, and
        // bindingViewTranslateValue hides the panel unless both the list and the map are
        // non-empty.
        tvCurrentSettings.setText(oldParaValueList);

        //设置参数转化方法默认为四参转换
        mTransMethodEm = Transfer2.toTransferEnum("四参转换");
        //设置输入参数类型
        mParaNameList = Transfer2.getTransferParaNameList("四参转换");
        //清空参数数据
        clearParaValueList();
        //将参数显示到界面
        bindingViewTranslateValue();
        //设置参数转换默认方法
        mSymbolTv.setText("四参转换");
        // Disabled so clicks on the label do nothing; the four-parameter method set above is the
        // one used when saving.
        mSymbolTv.setEnabled(false);

        // Hides the meridian row, parameter panel and method row for WGS84 and shows them
        // otherwise, the same rule the coordinate dialog applies when a system is picked.
        if (oldParaValueList.contains("WGS84")) {
            layCentralMeridian.setVisibility(View.GONE);
            findViewById(R.id.param_lay).setVisibility(View.GONE);
            findViewById(R.id.linear_symbol).setVisibility(View.GONE);
        } else {
            layCentralMeridian.setVisibility(View.VISIBLE);
            findViewById(R.id.param_lay).setVisibility(View.VISIBLE);
            findViewById(R.id.linear_symbol).setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void setListener() {
        tvCoordinate.setOnClickListener(this);
        layCentralMeridian.setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.coordinate_tv://坐标系类型选择
                // Picking WGS1984 hides the meridian, parameter and method rows; any other pick
                // shows them. The picked text becomes the name that saveProject later matches
                // against its five fixed names.
                new ListDialog(mContext, "坐标系统", CoordSysName.CoordinateListNew, new PublicInterface.ClickListenerIntStr() {
                    @Override
                    public void onClick(int position, String text) {
                        if (text.equals("WGS1984")) {
                            layCentralMeridian.setVisibility(android.view.View.GONE);
                            findViewById(R.id.param_lay).setVisibility(View.GONE);
                            findViewById(R.id.linear_symbol).setVisibility(View.GONE);
                        } else {
                            layCentralMeridian.setVisibility(android.view.View.VISIBLE);
                            findViewById(R.id.param_lay).setVisibility(View.VISIBLE);
                            findViewById(R.id.linear_symbol).setVisibility(View.VISIBLE);
                        }
                        tvCoordinate.setText(text);
                    }
                }).show();
                break;

            case R.id.warp_lay://设置中央经线
                // Passes the current coordinate-system name to the meridian page under "coor";
                // request code 11 is the one onActivityResult checks for.
                Bundle bundle = new Bundle();
                bundle.putString("coor", tvCoordinate.getText().toString());
                jumpToPage(ActivityCentralMeridianSetting.class, bundle, true, 11);
                break;
            case R.id.ok://保存设置信息

                // An empty coordinate name blocks saving; break leaves the switch without saving
                // or closing the screen.
                if (TextUtils.isEmpty(tvCoordinate.getText().toString())) {
                    showMessage("坐标系统不能为空");
                    break;
                }

                // WGS1984 skips both checks below, and the meridian is only required while its row
                // is visible.
                if (!(tvCoordinate.getText().toString().equals("WGS1984"))) {
                    if (layCentralMeridian.isShown() && TextUtils.isEmpty(tvCentralMeridian.getText())) {
                        showMessage("中央经线不能为空");
                        break;
                    }

                    // The four-parameter method requires its third parameter to be filled in with
                    // a number that is not 0; an empty value is rejected before it is parsed.
                    if (mTransMethodEm == ECoorTransMethod.enFourPara
                            && (TextUtils.isEmpty(mParaValueMap.get(mParaNameList.get(2)))
                            || isZeroOrInvalidNumber(mParaValueMap.get(mParaNameList.get(2))))) {
                        showMessage("旋转角度不能为0");
                        break;
                    }
                }
                // saveProject stores and persists the workspace first. Message 1 is handled only
                // after this click returns, and it closes any progress view and finishes the
                // activity.
                saveProject(tvCoordinate.getText().toString());

                handler.sendEmptyMessage(1);
                break;

            case R.id.symbol_tv://选择转换方法
                new ListDialog(mContext, "转换方法", Transfer2.getTransferNameList(), new PublicInterface.ClickListenerIntStr() {
                    @Override
                    public void onClick(int position, String text) {
                        if (text.contentEquals(mSymbolTv.getText())) return;
                        mTransMethodEm = Transfer2.toTransferEnum(text);
                        mParaNameList = Transfer2.getTransferParaNameList(text);
                        clearParaValueList();
                        bindingViewTranslateValue();
                        mSymbolTv.setText(text);
                    }
                }).show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the meridian page's reply counts: request 11 from the meridian row click and result
        // code 22. The number under "zyjx" (0.0 when missing) is what gets saved, while the
        // displayed text comes from a separate extra.
        if (requestCode == 11 && resultCode == 22 && data != null) {

            dCentralMeridianValue = data.getDoubleExtra("zyjx", 0.0);
            String zhongyangjingxian = data.getStringExtra("ZhongYangJingXian");
            String degree = data.getStringExtra("degree");
            String minute = data.getStringExtra("minute");
            String second = data.getStringExtra("second");
            tvCentralMeridian.setText(zhongyangjingxian);
        }
    }

    /**
     * Maps each parameter's display name to the raw text typed for it. It is filled with empty
     * strings by clearParaValueList and updated by each row's watcher. The OK check and
     * saveTransPara read it by looking up names from mParaNameList by index.
     */
    private Map<String, String> mParaValueMap = new HashMap<>();
    /**
     * Text shown when the handler receives message 5.
     */
    private String resultMsg = "";

    /**
     * Rebuilds the parameter panel from mParaNameList and mParaValueMap. If either is empty, as
     * with enNull, the panel is hidden and no rows are made. Otherwise the old rows are removed
     * first so repeated calls do not stack duplicates, and one inflated row is added per name in
     * list order.
     */
    private void bindingViewTranslateValue() {
        if (mParaNameList.isEmpty() || mParaValueMap.isEmpty()) {
            mParamLay.setVisibility(View.GONE);
            return;
        }

        mParamAddLay.removeAllViews();
        mParamLay.setVisibility(View.VISIBLE);
        for (int i = 0; i < mParaNameList.size(); i++) {
            final String paraName = mParaNameList.get(i);
            //显示参数
            View root = LayoutInflater.from(mContext).inflate(R.layout.item_geofield_list, null);
            TextView field = root.findViewById(R.id.name);
            root.findViewById(R.id.popup_iv).setVisibility(View.GONE);
            field.setText(paraName);

            final EditText value = root.findViewById(R.id.value);
            final String paraValue = mParaValueMap.get(paraName);
            // An empty stored value shows a hint instead of text. For the XYZ shift and
            // four-parameter methods, the X and Y shift names get east and north shift hints and
            // the rotation name gets a reminder that it cannot be 0.
            if (paraValue.isEmpty()) {
                if (mTransMethodEm == ECoorTransMethod.enXYZMove
                        || mTransMethodEm == ECoorTransMethod.enFourPara) {
                    if ("X平移(m)".equals(paraName)) {
                        value.setHint("东坐标平移");
                    } else if ("Y平移(m)".equals(paraName)) {
                        value.setHint("北坐标平移");
                    }
                    if ("旋转角度T(°)".equals(paraName)) {
                        value.setHint("此参数不能设置为0");
                    }
                } else if (mTransMethodEm == ECoorTransMethod.enFourPara) {

                }
            } else {
                value.setText(paraValue);
            }

            // Limits typed characters to digits, the dot and the minus sign. It does not enforce a
            // well-formed number, so text such as "1-2" can still be entered.
            value.setKeyListener(DigitsKeyListener.getInstance("0123456789.-"));
            mParamAddLay.addView(root);
            // The watcher is attached after setText, so filling in the stored value does not fire
            // it. From then on, every edit overwrites the map entry for this name, which is what
            // saving reads.
            value.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    mParaValueMap.put(paraName, s.toString());
                }
            });
        }
    }

    /**
     * 读取工程坐标系信息，生成当前参数的描述
     *
     * @return 原始参数信息
     */
    private String inflateOldParaValueList() {
        CoordinateSystem coorSystem = MyApp.getInstance().getProjectWorkspace().getCoorSystem();
        StringBuilder sb = new StringBuilder("坐标系：" + coorSystem.getDefaultSpheroidName() + "\n");
        // Any system that is not Coordinate_WGS1984 is cast to ProjectionCoordinateSystem to read
        // its central meridian; WGS1984 gets no meridian line.
        if (!(coorSystem instanceof Coordinate_WGS1984))
            sb.append("中央经线:" + ((ProjectionCoordinateSystem) coorSystem).GetCenterMeridian() + "度" + "\n");
        // Parameter names come from Transfer2 for the stored method and are printed beside the
        // stored values; for enThreePara, for example, this gives three lines with each name
        // followed by P31, P32 and P33.
        PMTranslate pmTranslate = coorSystem.GetPMTranslate();
        ECoorTransMethod transMethod = pmTranslate.GetPMCoorTransMethod();
        List<String> paraNameList = Transfer2.getTransferParaNameList(transMethod);
        // Clears the edit values as a side effect, before initData refills the map through
        // clearParaValueList.
        mParaValueMap.clear();
        switch (transMethod) {
            case enFourPara:
                // The index into the method name list follows this order: 0 none, 1 XYZ shift, 2
                // three-parameter, 3 four-parameter, 4 seven-parameter.
                sb.append("参数转换方式：" + Transfer2.getTransferNameList().get(3) + "\n");
                sb.append("转换参数:" + paraNameList.get(0) + pmTranslate.GetTransToP41() + "\n");
                sb.append("转换参数:" + paraNameList.get(1) + pmTranslate.GetTransToP42() + "\n");
                sb.append("转换参数:" + paraNameList.get(2) + pmTranslate.GetTransToP43() + "\n");
                sb.append("转换参数:" + paraNameList.get(3) + pmTranslate.GetTransToP44() + "\n");

                break;
            case enThreePara:
                sb.append("参数转换方式：" + Transfer2.getTransferNameList().get(2) + "\n");
                sb.append(paraNameList.get(0) + pmTranslate.GetTransToP31() + "\n");
                sb.append(paraNameList.get(1) + pmTranslate.GetTransToP32() + "\n");
                sb.append(paraNameList.get(2) + pmTranslate.GetTransToP33() + "\n");
                break;
            case enXYZMove:
                sb.append("参数转换方式：" + Transfer2.getTransferNameList().get(1) + "\n");
                sb.append(paraNameList.get(0) + pmTranslate.getBiasX() + "\n");
                sb.append(paraNameList.get(1) + pmTranslate.getBiasY() + "\n");
                sb.append(paraNameList.get(2) + pmTranslate.getBiasZ() + "\n");
                break;
            case enNull:
                sb.append("参数转换方式：" + Transfer2.getTransferNameList().get(0) + "\n");
                Log.d(TAG, "无参数");
                break;
            case enServenPara:
                sb.append("参数转换方式：" + Transfer2.getTransferNameList().get(4) + "\n");
                sb.append("转换参数:" + paraNameList.get(0) + pmTranslate.GetTransToP71() + "\n");
                sb.append("转换参数:" + paraNameList.get(1) + pmTranslate.GetTransToP72() + "\n");
                sb.append("转换参数:" + paraNameList.get(2) + pmTranslate.GetTransToP73() + "\n");
                sb.append("转换参数:" + paraNameList.get(3) + pmTranslate.GetTransToP74() + "\n");
                sb.append("转换参数:" + paraNameList.get(4) + pmTranslate.GetTransToP75() + "\n");
                sb.append("转换参数:" + paraNameList.get(5) + pmTranslate.GetTransToP76() + "\n");
                sb.append("转换参数:" + paraNameList.get(6) + pmTranslate.GetTransToP77() + "\n");
                break;
        }
        return sb.toString();
    }

    /**
     * Returns true for zero and for any text Float.parseFloat cannot read: "0.0" gives true, "1.5"
     * gives false, and "-" throws NumberFormatException and also gives true. Callers check for
     * empty text first, because a null would throw NullPointerException rather than be caught
     * here.
     */
    private static boolean isZeroOrInvalidNumber(String text) {
        try {
            return Float.parseFloat(text) == 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * Re-derives mParaNameList from mTransMethodEm, then gives each parameter name an empty value:
     * three for XYZ shift and three-parameter, four for four-parameter, seven for seven-parameter
     * and none for enNull. The name list must hold at least that many entries, or get() throws
     * IndexOutOfBoundsException.
     */
    private void clearParaValueList() {
        mParaNameList = Transfer2.getTransferParaNameList(mTransMethodEm);
        mParaValueMap.clear();
        switch (mTransMethodEm) {
            case enNull:
                break;
            case enXYZMove:
                mParaValueMap.put(mParaNameList.get(0), "");
                mParaValueMap.put(mParaNameList.get(1), "");
                mParaValueMap.put(mParaNameList.get(2), "");

                break;
            case enThreePara:
                Log.d(TAG, "三参数转换");
                mParaValueMap.put(mParaNameList.get(0), "");
                mParaValueMap.put(mParaNameList.get(1), "");
                mParaValueMap.put(mParaNameList.get(2), "");
                break;
            case enFourPara:
                mParaValueMap.put(mParaNameList.get(0), "");
                mParaValueMap.put(mParaNameList.get(1), "");
                mParaValueMap.put(mParaNameList.get(2), "");
                mParaValueMap.put(mParaNameList.get(3), "");
                break;
            case enServenPara:
                mParaValueMap.put(mParaNameList.get(0), "");
                mParaValueMap.put(mParaNameList.get(1), "");
                mParaValueMap.put(mParaNameList.get(2), "");
                mParaValueMap.put(mParaNameList.get(3), "");
                mParaValueMap.put(mParaNameList.get(4), "");
                mParaValueMap.put(mParaNameList.get(5), "");
                mParaValueMap.put(mParaNameList.get(6), "");
                break;
        }
    }

    /**
     * Maps the chosen name to a type code and builds a new coordinate system of that kind; every
     * type except WGS1984 gets dCentralMeridianValue as its central meridian. Each case hands the
     * system to saveTransPara, which stores and persists it. A name outside these five leaves type
     * at -1, so no case runs and nothing is stored.
     */
    private void saveProject(String coordinateSysName) {
        ProjectWorkspace workspace = MyApp.getInstance().getProjectWorkspace();
        CoordinateSystem coorSys;
        int type = -1;
        switch (coordinateSysName) {
            case "BeiJing1954":
                type = 1;
                break;
            case "CGCS2000":
                type = 2;
                break;
            case "WGS1984":
                type = 0;
                break;
            case "XiAn1980":
                type = 4;
                break;
            case "UTM":
                type = 3;
                break;
        }
        switch (type) {
            case 0:
                coorSys = new Coordinate_WGS1984();
                saveTransPara(workspace, coorSys);
                break;
            case 1:
                coorSys = new Coordinate_BeiJing1954();
                ((Coordinate_BeiJing1954) coorSys).SetCenterMeridian(dCentralMeridianValue);
                saveTransPara(workspace, coorSys);
                break;
            case 2:
                coorSys = new Coordinate_CGCS2000();
                ((Coordinate_CGCS2000) coorSys).SetCenterMeridian(dCentralMeridianValue);
                saveTransPara(workspace, coorSys);
                break;
            case 3:
                coorSys = new Coordinate_UTM();
                ((Coordinate_UTM) coorSys).SetCenterMeridian(dCentralMeridianValue);
                saveTransPara(workspace, coorSys);
                break;
            case 4:
                coorSys = new Coordinate_XiAn1980();
                ((Coordinate_XiAn1980) coorSys).SetCenterMeridian(dCentralMeridianValue);
                saveTransPara(workspace, coorSys);
                break;
        }
        showMessage("修改成功");
    }

    /*
    /储存转换参数
     */
    private void saveTransPara(ProjectWorkspace workspace, CoordinateSystem coorSys) {
        // The method and values go into the new system's own PMTranslate, which reaches the
        // workspace together with the system. Values are copied as raw strings in name-list order,
        // so index 0 of mParaNameList feeds SetBiasX, SetTransToP31, SetTransToP41 or
        // SetTransToP71, depending on the method.
        PMTranslate pmTranslate = coorSys.GetPMTranslate();
        pmTranslate.SetPMCoorTransMethod(mTransMethodEm);
        switch (mTransMethodEm) {
            case enNull://无参数转换
                break;
            case enXYZMove://空间三参数转换
                pmTranslate.SetBiasX(mParaValueMap.get(mParaNameList.get(0)));
                pmTranslate.SetBiasY(mParaValueMap.get(mParaNameList.get(1)));
                pmTranslate.SetBiasZ(mParaValueMap.get(mParaNameList.get(2)));
                break;
            case enThreePara://布尔莎三参数转换
                pmTranslate.SetTransToP31(mParaValueMap.get(mParaNameList.get(0)));
                pmTranslate.SetTransToP32(mParaValueMap.get(mParaNameList.get(1)));
                pmTranslate.SetTransToP33(mParaValueMap.get(mParaNameList.get(2)));
                break;
            case enFourPara://布尔莎四参数转换
                pmTranslate.SetTransToP41(mParaValueMap.get(mParaNameList.get(0)));
                pmTranslate.SetTransToP42(mParaValueMap.get(mParaNameList.get(1)));
                pmTranslate.SetTransToP43(mParaValueMap.get(mParaNameList.get(2)));
                pmTranslate.SetTransToP44(mParaValueMap.get(mParaNameList.get(3)));
                break;
            case enServenPara://七参数转换
                pmTranslate.SetTransToP71(mParaValueMap.get(mParaNameList.get(0)));
                pmTranslate.SetTransToP72(mParaValueMap.get(mParaNameList.get(1)));
                pmTranslate.SetTransToP73(mParaValueMap.get(mParaNameList.get(2)));
                pmTranslate.SetTransToP74(mParaValueMap.get(mParaNameList.get(3)));
                pmTranslate.SetTransToP75(mParaValueMap.get(mParaNameList.get(4)));
                pmTranslate.SetTransToP76(mParaValueMap.get(mParaNameList.get(5)));
                pmTranslate.SetTransToP77(mParaValueMap.get(mParaNameList.get(6)));
                break;
        }
        // The new system is set on the workspace before saveProjectInfo is called to persist the
        // project.
        workspace.setCoorSystemInfo(coorSys);
        workspace.saveProjectInfo();
    }

    /**
     * Bound to the main looper, so closeProgress, finish and showMessage run on the UI thread.
     * Code 1 closes the screen after a save; code 5 shows resultMsg.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    closeProgress();
                    finish();
                    break;
                case 5:
                    showMessage(resultMsg);
                    break;

            }
        }
    };
}
