/*
 * Shows and edits a set of survey-project details in one fragment, reading initial values from a
 * Project passed in the arguments and writing them back into a caller-supplied Project.
 * onActivityCreated fills the fields, and a project whose check flag is set also gets its
 * extra-details section shown and filled. The host calls validation() and then getProject(): both
 * first check the dates, then look at whether the extra-details section is visible to decide
 * whether its fields count. The date fields open a date dialog and the three region fields open
 * one shared region picker. That picker must be loaded in onActivityCreated before any region
 * field is clicked.
 */
package com.renmevo.yunkan.ui.project;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.model.Parameter;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MyMaterialEditText;
import com.welrafen.citypicker.CityPicker;
import com.welrafen.citypicker.model.City;
import com.welrafen.citypicker.model.County;
import com.welrafen.citypicker.model.Province;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * ButterKnife injects the views annotated below when bind runs in onCreateView, so these fields
 * are usable only between onCreateView and onDestroyView.
 */
public class ProjectUploadToJGFragment extends Fragment {
    @BindView(R.id.planstartdate)
    MyMaterialEditText editplanstartdate;
    @BindView(R.id.planenddate)
    MyMaterialEditText editplanenddate;
    @BindView(R.id.totalinvest)
    MyMaterialEditText edittotalinvest;
    @BindView(R.id.agreementmoney)
    MyMaterialEditText editagreementmoney;
    @BindView(R.id.projectcontactsperson)
    MyMaterialEditText editprojectcontactsperson;
    @BindView(R.id.projelandarea)
    MyMaterialEditText editprojelandarea;
    @BindView(R.id.projectcontactsus)
    MyMaterialEditText editprojectcontactsus;
    @BindView(R.id.projectleadercontacts)
    MyMaterialEditText editprojectleadercontacts;
    @BindView(R.id.sceneleadercontacts)
    MyMaterialEditText editsceneleadercontacts;
    @BindView(R.id.projectnature)
    MaterialAutoCompleteSpinner spinnerprojectnature;
    @BindView(R.id.investnature)
    MaterialAutoCompleteSpinner spinnerinvestnature;
    @BindView(R.id.holenumber)
    MyMaterialEditText editholenumber;
    @BindView(R.id.totalfootage)
    MyMaterialEditText edittotalfootage;
    @BindView(R.id.holespace)
    MyMaterialEditText editholespace;
    @BindView(R.id.laboratoryname)
    MyMaterialEditText editlaboratoryname;
    @BindView(R.id.testorgancertificateno)
    MyMaterialEditText edittestorgancertificateno;
    @BindView(R.id.projectsurvey)
    MyMaterialEditText editprojectsurvey;
    @BindView(R.id.province)
    MyMaterialEditText editprovince;
    @BindView(R.id.city)
    MyMaterialEditText editcity;
    @BindView(R.id.county)
    MyMaterialEditText editcounty;
    @BindView(R.id.detailaddress)
    MyMaterialEditText editdetailaddress;
    /**
     * Set from the "project" argument in onCreate and read in onActivityCreated to fill the form;
     * getProject writes to the object it is given, not to this one.
     */
    private Project project;//需显示的项目
    Unbinder unbinder;
    private boolean editMode; //是否是编辑模式

    /**
     * Created with the fragment and reused for every region dialog; each dialog replaces its
     * builder before showing.
     */
    CityPicker cityPicker = new CityPicker();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // The project is read as a Serializable, so the fragment works on its own instance of
            // whatever the caller put into the bundle.
            project = (Project) getArguments().getSerializable("project");
            editMode = !getArguments().getBoolean("editMode");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_project_uploattojg, container, false);
        // Keeps the Unbinder so onDestroyView can release the injected view references.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads the province, city and county data that showProviceCityCountDialog reads through
        // getProvinces before it opens a dialog.
        cityPicker.initData(this.getContext());
        spinnerprojectnature.setEnabled(true);
        spinnerinvestnature.setEnabled(true);
        // Both spinners get fixed option lists from getProjectNature and getInvestNature; a
        // restored value later goes in through setText.
        spinnerprojectnature.setAdapter(this.getActivity(), getProjectNature());
        spinnerinvestnature.setAdapter(this.getActivity(), getInvestNature());
        // The planned dates are filled whether or not the project is checked, since the date
        // fields stay outside the hidden section.
        editplanstartdate.setText(StringIsEmpty(project.getCommencementDate()));
        editplanenddate.setText(StringIsEmpty(project.getCompletionDate()));
        // Hides the extra-details section first, so only a checked project shows it.
        setVisibiledRecord(false);
        //记录录入的标识位
        if (project != null && project.isCheck()) {
            setVisibiledRecord(true);

            edittotalinvest.setText(StringIsEmpty(project.getTotalInvestment()));
            editagreementmoney.setText(StringIsEmpty(project.getContractAmount()));
            editprojectcontactsperson.setText(StringIsEmpty(project.getConstructionUnitContacts()));
            editprojelandarea.setText(StringIsEmpty(project.getProjectLandArea()));
            editprojectcontactsus.setText(StringIsEmpty(project.getConstructionUnitContactsContactNumber()));
            editprojectleadercontacts.setText(StringIsEmpty(project.getProjectLeaderContactNumber()));
            editsceneleadercontacts.setText(StringIsEmpty(project.getTechnicalDirectorContactNumber()));
            spinnerprojectnature.setText(StringIsEmpty(project.getEngineeringProperties()));
            spinnerinvestnature.setText(StringIsEmpty(project.getInvestmentNature()));
            editholenumber.setText(StringIsEmpty(project.getHoleAmount()));
            edittotalfootage.setText(StringIsEmpty(project.getTotalFootage()));
            editholespace.setText(StringIsEmpty(project.getHoleSpaceing()));
            editlaboratoryname.setText(StringIsEmpty(project.getTestLaboratoryName()));
            edittestorgancertificateno.setText(StringIsEmpty(project.getTestingOrganizationCertificateNo()));
            // Only the county field is filled, from the laboratory district; province and city are
            // not filled here and stay empty until picked.
            editcounty.setText(StringIsEmpty(project.getTestLaboratoryDistrict()));
            editdetailaddress.setText(StringIsEmpty(project.getTestLaboratoryAdress()));
            editprojectsurvey.setText(StringIsEmpty(project.getProjectOverview()));
        }

    }


    //设置控件可编辑
    public void setEnable(boolean b) {
        // Toggles every input at once, including the picker-backed region fields and both
        // spinners; nothing in this fragment calls it, so the host decides when the form is
        // read-only.
        editplanstartdate.setEnabled(b);
        editplanenddate.setEnabled(b);
        editcounty.setEnabled(b);
        editcity.setEnabled(b);
        editprovince.setEnabled(b);
        edittotalinvest.setEnabled(b);
        editagreementmoney.setEnabled(b);
        editprojectcontactsperson.setEnabled(b);
        editprojelandarea.setEnabled(b);
        editprojectcontactsus.setEnabled(b);
        editprojectleadercontacts.setEnabled(b);
        editsceneleadercontacts.setEnabled(b);
        spinnerprojectnature.setEnabled(b);
        spinnerinvestnature.setEnabled(b);
        editholenumber.setEnabled(b);
        edittotalfootage.setEnabled(b);
        editholespace.setEnabled(b);
        editlaboratoryname.setEnabled(b);
        edittestorgancertificateno.setEnabled(b);
        editcounty.setEnabled(b);
        editdetailaddress.setEnabled(b);
        editprojectsurvey.setEnabled(b);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the injected views; after this the fields must not be touched until the view is
        // created and bound again.
        unbinder.unbind();
    }

    /**
     * The date fields each open a dialog for themselves, while any of the three region fields
     * opens the same combined province, city and county picker.
     */
    @OnClick({R.id.planstartdate, R.id.planenddate, R.id.province, R.id.city, R.id.county})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.planstartdate:
                showDateDialog(editplanstartdate);
                break;
            case R.id.planenddate:
                showDateDialog(editplanenddate);
                break;
            case R.id.province:
            case R.id.city:
            case R.id.county:
                showProviceCityCountDialog();
                break;
        }
    }

    public boolean validation() {
        // Runs before the visibility check, so the date order is enforced even when the extra
        // section is hidden; compareDateTime returns true when either text fails to parse, so
        // empty dates pass.
        if (!compareDateTime(editplanstartdate.getText().toString(), editplanenddate.getText().toString())) {
            editplanstartdate.setError("计划完工时间不能早于计划开工时间");
            editplanenddate.setError("计划完工时间不能早于计划开工时间");
            ToastUtil.showShort("计划完工时间不能早于计划开工时间");
            return false;
        }
        // With the extra section hidden, none of its fields are required and validation succeeds
        // here.
        if (getView().findViewById(R.id.uploadto_jg_otherinfo).getVisibility() == View.GONE)
            return true;
        // Each check below stops at the first empty field, marking that field with an error and
        // showing a toast, so only one problem is reported per call.
        if (TextUtils.isEmpty(edittotalinvest.getText())) {
            edittotalinvest.setError("总投资不能为空");
            ToastUtil.showShort("总投资不能为空");
            return false;
        }
        if (TextUtils.isEmpty(editagreementmoney.getText())) {
            editagreementmoney.setError("勘察合同金额不能为空");
            ToastUtil.showShort("勘察合同金额不能为空");
            return false;
        }

        if (TextUtils.isEmpty(editprojectcontactsperson.getText())) {
            editprojectcontactsperson.setError("建设单位联系人不能为空");
            ToastUtil.showShort("建设单位联系人不能为空");
            return false;
        }

        if (TextUtils.isEmpty(editprojelandarea.getText())) {
            editprojelandarea.setError("项目用地面积不能为空");
            ToastUtil.showShort("项目用地面积不能为空");
            return false;
        }

        if (TextUtils.isEmpty(editprojectcontactsus.getText())) {
            editprojectcontactsus.setError("建设单位联系方式不能为空");
            ToastUtil.showShort("建设单位联系方式不能为空");
            return false;
        }
        if (TextUtils.isEmpty(editprojectleadercontacts.getText())) {
            editprojectleadercontacts.setError("项目负责人联系方式不能为空");
            ToastUtil.showShort("项目负责人联系方式不能为空");
            return false;
        }
        if (TextUtils.isEmpty(editsceneleadercontacts.getText())) {
            editsceneleadercontacts.setError("现场技术负责人联系方式不能为空");
            ToastUtil.showShort("现场技术负责人联系方式不能为空");
            return false;
        }
        if (TextUtils.isEmpty(spinnerprojectnature.getText())) {
            spinnerprojectnature.setError("工程性质不能为空");
            ToastUtil.showShort("工程性质不能为空");
            return false;
        }
        if (TextUtils.isEmpty(spinnerinvestnature.getText())) {
            spinnerinvestnature.setError("投资性质不能为空");
            ToastUtil.showShort("投资性质不能为空");
            return false;
        }
        if (TextUtils.isEmpty(editholenumber.getText())) {
            editholenumber.setError("钻孔数不能为空");
            ToastUtil.showShort("钻孔数不能为空");
            return false;
        }
        if (TextUtils.isEmpty(edittotalfootage.getText())) {
            edittotalfootage.setError("总进尺不能为空");
            ToastUtil.showShort("总进尺不能为空");
            return false;
        }
        if (TextUtils.isEmpty(editholespace.getText())) {
            editholespace.setError("勘探孔间距不能为空");
            ToastUtil.showShort("勘探孔间距不能为空");
            return false;
        }
        if (TextUtils.isEmpty(editlaboratoryname.getText())) {
            editlaboratoryname.setError("实验室名称不能为空");
            ToastUtil.showShort("实验室名称不能为空");
            return false;
        }
        if (TextUtils.isEmpty(edittestorgancertificateno.getText())) {
            edittestorgancertificateno.setError("检验检测机构资质证书号不能为空");
            ToastUtil.showShort("检验检测机构资质证书号不能为空");
            return false;
        }
        // If any one of the three region parts is empty, all three fields get an error at once,
        // because they are filled together by one picker.
        if (TextUtils.isEmpty(editprovince.getText()) || TextUtils.isEmpty(editcity.getText()) || TextUtils.isEmpty(editcounty.getText())) {
            editprovince.setError("省不能为空");
            editcity.setError("市不能为空");
            editcounty.setError("区\\县不能为空");
            ToastUtil.showShort("省、市、区\\县不能为空");
            return false;
        }
        if (TextUtils.isEmpty(editprojectsurvey.getText())) {
            editprojectsurvey.setError("工程概况不能为空");
            ToastUtil.showShort("工程概况不能为空");
            return false;
        }
        return true;
    }


    /**
     * Fills the given field with a date chosen in a dialog, opening the dialog on the field's
     * current date or on today when the field is empty.
     */
    private void showDateDialog(final MyMaterialEditText returnDateEdt) {
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(returnDateEdt.getText())) {
            // The text is parsed by DateUtil; the dialog writes "yyyy-MM-dd" style text back, the
            // same form compareDateTime parses.
            Date returnDate = DateUtil.stringToDate(returnDateEdt.getText().toString());
            calendar.setTime(returnDate);
        }

        // Calendar months are zero-based, as DatePickerDialog expects, so the month is passed
        // through without adjustment.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Adds one to the zero-based month and pads month and day to two digits, so month
                // index 0 and day 7 give "-01-07" after the year.
                returnDateEdt.setText(year + "-" + (month + 1 > 9 ? (month + 1) : ("0" + (month + 1))) + "-" + (dayOfMonth > 9 ? dayOfMonth : ("0" + dayOfMonth)));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }

    /**
     * Finds the picker entries matching the names already in the region fields, so the dialog
     * opens on the current selection.
     */
    private void showProviceCityCountDialog() {
        List<Province> provinces = cityPicker.getProvinces();

        Province selProvince = null;
        City selCity = null;
        County selCounty = null;

        // A city is only looked up inside the matched province and a county only inside the
        // matched city; names must match exactly, and any part with no match stays null.
        if (provinces != null && !TextUtils.isEmpty(editprovince.getText().toString())) {//省份不为空
            for (Province province : provinces) {
                if (province.getName().equals(editprovince.getText().toString())) {
                    selProvince = province;

                    if (!TextUtils.isEmpty(editcity.getText().toString())) {//城市不为空
                        for (City city : province.getCities()) {
                            if (city.getName().equals(editcity.getText().toString())) {
                                selCity = city;

                                if (!TextUtils.isEmpty(editcounty.getText().toString())) {//区/县不为空
                                    for (County county : city.getCounties()) {
                                        if (county.getName().equals(editcounty.getText().toString())) {
                                            selCounty = county;
                                            break;
                                        }
                                    }
                                }
                                // Stops at the first city whose name matches, whether or not a
                                // county was found in it.
                                break;
                            }
                        }
                    }
                    // Stops at the first province with the matching name, so a later duplicate
                    // name is never considered.
                    break;
                }
            }
        }

        // The preselected parts may be null, as when the fields are empty or their text is not in
        // the picker data.
        final CityPicker.Builder builder = new CityPicker.Builder().
                province(selProvince).
                city(selCity).
                county(selCounty).
                doneTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary))
                .cityPickedListener(new CityPicker.OnCityPickedListener() {
                    @Override
                    public void onPicked(Province province, City city, County county) {
                        // Province, city and county are all written back, as validation requires
                        // all three.
                        editprovince.setText(province != null ? province.getName() : "");
                        editcity.setText(city != null ? city.getName() : "");
                        editcounty.setText(county != null ? county.getName() : "");
                    }
                });
        // The builder is set before the dialog is shown so that this dialog uses this selection
        // and this listener.
        cityPicker.setBuilder(builder);

        cityPicker.showOnlyCounty();
    }


    private void getProvinceList() {
        final CityPicker.Builder builder = new CityPicker.Builder().showCity(false).
                doneTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary))
                .cityPickedListener(new CityPicker.OnCityPickedListener() {
                    @Override
                    public void onPicked(Province province, City city, County county) {
                        editcounty.setText(province != null ? province.getName() : "");
                    }
                });
        cityPicker.setBuilder(builder);

        cityPicker.show();
    }

    /**
     * Returns false only when both texts parse as "yyyy-MM-dd" and the start is after the end;
     * equal dates pass.
     */
    private boolean compareDateTime(String startDateTime, String endDateTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date startDate = sdf.parse(startDateTime);
            Date endDate = sdf.parse(endDateTime);
            long startTime = startDate.getTime();
            long endTime = endDate.getTime();
            // For example a start one day after the end gives startTime greater than endTime and
            // false, while the same day on both sides gives true.
            if (startTime > endTime) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Builds a new fixed-size list on each call; the spinner receives these three options.
     */
    public List<Parameter> getProjectNature() {

        return Arrays.asList(new Parameter("新建"),
                new Parameter("扩建"),
                new Parameter("改建")
        );
    }

    /**
     * Like getProjectNature, builds a new fixed-size list of seven options on each call.
     */
    public List<Parameter> getInvestNature() {

        return Arrays.asList(new Parameter("财政投资"),
                new Parameter("私人投资"),
                new Parameter("集体投资"),
                new Parameter("本市国有企业投资"),
                new Parameter("外地国有企业投资"),
                new Parameter("PPP投资"),
                new Parameter("其他投资")
        );
    }

    /**
     * Writes the form into the project the caller passes, so the caller should call validation
     * first, as it checks the same section state.
     */
    public void getProject(Project project) {
        project.setCommencementDate(editplanstartdate.getText().toString());
        project.setCompletionDate(editplanenddate.getText().toString());
        // The check flag is set before the visibility test and cleared again if the section is
        // hidden, so it ends up true only when the extra details are written; onActivityCreated
        // uses this flag to decide whether to show the section.
        project.setCheck(true);//标识已经录入
        if (getView().findViewById(R.id.uploadto_jg_otherinfo).getVisibility() == View.GONE) {
            project.setCheck(false);
            // With the section hidden, only the two dates are written, and the extra fields on the
            // project keep their earlier values.
            return;
        }
        project.setTotalInvestment(edittotalinvest.getText().toString());
        project.setContractAmount(editagreementmoney.getText().toString());
        project.setConstructionUnitContacts(editprojectcontactsperson.getText().toString());
        project.setProjectLandArea(editprojelandarea.getText().toString());
        project.setConstructionUnitContactsContactNumber(editprojectcontactsus.getText().toString());
        project.setProjectLeaderContactNumber(editprojectleadercontacts.getText().toString());
        project.setTechnicalDirectorContactNumber(editsceneleadercontacts.getText().toString());
        project.setEngineeringProperties(spinnerprojectnature.getText().toString());
        project.setInvestmentNature(spinnerinvestnature.getText().toString());
        project.setHoleAmount(editholenumber.getText().toString());
        project.setTotalFootage(edittotalfootage.getText().toString());
        project.setHoleSpaceing(editholespace.getText().toString());
        project.setTestLaboratoryName(editlaboratoryname.getText().toString());
        project.setTestingOrganizationCertificateNo(edittestorgancertificateno.getText().toString());
        // The county field text is stored as the laboratory district, the same field
        // onActivityCreated reads it back from.
        project.setTestLaboratoryDistrict(editcounty.getText().toString());
        project.setTestLaboratoryAdress(editdetailaddress.getText().toString());
        project.setProjectOverview(editprojectsurvey.getText().toString());
    }

    /**
     * Shows or hides the container whose visibility validation and getProject both check; it needs
     * the view to exist, so it works only after onCreateView.
     */
    public void setVisibiledRecord(boolean b) {

        getView().findViewById(R.id.uploadto_jg_otherinfo).setVisibility(b ? View.VISIBLE : View.GONE);
    }

    /**
     * Turns a null or empty value into an empty string, so the fields are given "" rather than
     * null.
     */
    private String StringIsEmpty(String data) {
        return TextUtils.isEmpty(data) ? "" : data;
    }

}
