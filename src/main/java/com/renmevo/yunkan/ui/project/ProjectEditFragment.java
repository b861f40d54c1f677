/*
 * Shows one Project in an editable form and writes the form back into that same Project object.
 * newInstance packs the project and an edit flag into arguments, onCreate reads them, and
 * onActivityCreated fills the views, sets which ones can be edited and loads the city picker data.
 * Area, address, category, phase, level and labor units are chosen through a city picker, a map
 * activity, list dialogs and a network request. Location choices write province, city and district
 * straight into project, while getProject copies the remaining view text in. validator and
 * getProject also delegate to a child fragment, but only after setUploadToJGFragment has created
 * it.
 */
package com.renmevo.yunkan.ui.project;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ProjectExplorationLevel;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.model.UserModel;
import com.renmevo.yunkan.model.beijing.RegulatoryLaborUnitModel;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.UserUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.renmevo.yunkan.view.MyMaterialEditText;
import com.welrafen.citypicker.CityPicker;
import com.welrafen.citypicker.model.City;
import com.welrafen.citypicker.model.County;
import com.welrafen.citypicker.model.Province;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Holds the project instance for its whole life, so every picker result and getProject act on one
 * shared object that the host reads back.
 */
public class ProjectEditFragment extends Fragment {


    @BindView(R.id.name_edt)
    MyMaterialEditText nameEdt;
    @BindView(R.id.no_edt)
    MyMaterialEditText noEdt;
    @BindView(R.id.userName_edt)
    MyMaterialEditText userNameEdt;
    @BindView(R.id.surveyUnit_edt)
    MyMaterialEditText surveyUnitEdt;
    @BindView(R.id.owner_edt)
    MyMaterialEditText ownerEdt;
    @BindView(R.id.address_edt)
    MyMaterialEditText addressEdt;
    @BindView(R.id.area_edt)
    MyMaterialEditText areaEdt;
    @BindView(R.id.type_edt)
    MyMaterialEditText typeEdt;
    @BindView(R.id.phase_edt)
    MyMaterialEditText phaseEdt;
    @BindView(R.id.level_edt)
    MyMaterialEditText levelEdt;
    @BindView(R.id.latitude_edt)
    MyMaterialEditText latitudeEdt;
    @BindView(R.id.longitude_edt)
    MyMaterialEditText longitudeEdt;

    @BindView(R.id.laborUnits_edt)
    MaterialEditText laborUnitsEdt;

    /**
     * Comes from the arguments and must be present, because initData reads it without a null
     * check. Picker callbacks change it in place, and getProject returns this same instance.
     */
    private Project project;
    /**
     * When true, the fields start disabled because onActivityCreated calls initEnabled(!editMode).
     * initData then also takes the survey unit from the project instead of from the stored user
     * info.
     */
    public boolean editMode=false;

    /**
     * BaiduX always receives a longitude and BaiduY a latitude, from the map result or the reverse
     * geocode. They are kept apart from the longitude and latitude edit texts and are written to
     * the project only in getProject.
     */
    private String BaiduX;
    private String BaiduY;

    /**
     * Set in onCreateView and released in onDestroyView, so the bound views are only usable
     * between those two calls.
     */
    Unbinder unbinder;

    /**
     * Stores the project as a Serializable and the edit flag under the keys that onCreate reads
     * back.
     */
    public static ProjectEditFragment newInstance(Project project, boolean edit) {
        ProjectEditFragment fragment = new ProjectEditFragment();
        Bundle args = new Bundle();
        args.putSerializable("project",project);
        args.putBoolean("editMode",edit);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, project stays null and editMode stays false.
        if (getArguments() != null) {
            project= (Project) getArguments().getSerializable("project");
            editMode = getArguments().getBoolean("editMode");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_project_edit, container, false);
        // Binding here fills every @BindView field and wires onViewClicked to the listed views.
        unbinder = butterknife.ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The view exists at this point, so initData can fill the bound fields and initEnabled can
        // look up the radio views through getView(). The picker data must be loaded before the
        // area field is tapped, because getProvinceList reads it.
        initData();
        initEnabled(!editMode);

        cityPicker.initData(getContext());

    }
/**
 * Stays null until setUploadToJGFragment runs, and initEnabled, validator and getProject all skip
 * it while it is null.
 */
ProjectUploadToJGFragment uploadToJGFragment;
    /**
     * Replaces whatever sits in the activity's R.id.content container with a new child, tagged
     * "type". The child receives the same project and editMode through its arguments so it can
     * start in the same state.
     */
    public void setUploadToJGFragment(){
        uploadToJGFragment = new ProjectUploadToJGFragment();
        FragmentManager fm = getActivity().getSupportFragmentManager();
        Bundle args = new Bundle();
        args.putSerializable("project",project);
        args.putBoolean("editMode",editMode);
        uploadToJGFragment.setArguments(args);
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.content,uploadToJGFragment,"type");
        transaction.commit();
    }

    private void initData() {
        nameEdt.setText(project.getNameing());
        // Moves the cursor to the end of the loaded name so typing appends to it.
        nameEdt.setSelection(nameEdt.length());
        noEdt.setText(project.getName());
        // A hint only matters when there is no text, so it is set only when the upload user name
        // is empty.
        if(TextUtils.isEmpty(project.getUploadUserName()))
            userNameEdt.setHint(R.string.local_account_login_after_account);
        userNameEdt.setText(project.getUploadUserName());

        // The survey unit comes from the project in edit mode. Otherwise it comes from the JSON
        // stored under "userinfo", but only when logged in and not in the descriptor app, and a
        // null enterprise name becomes "".
        if (editMode) {
            surveyUnitEdt.setText(project.getSurveyUnit());
        }else{
            if (YunKan.isLogin() && ! YunKan.isDescriptorApp()) {
                String userStr = (String) SPUtil.get(getContext(), "userinfo", "");
                UserModel userModel = GsonHolder.fromJson(userStr, UserModel.class);
                surveyUnitEdt.setText(userModel.getEnterpriseName()!=null?userModel.getEnterpriseName():"");
            }
        }

        ownerEdt.setText(project.getOwner());
        addressEdt.setText(project.getAddress());
        laborUnitsEdt.setText(project.getLaborUnits()!=null?project.getLaborUnits():"");
        typeEdt.setText(project.getCategory()!=null?project.getCategory():"");
        phaseEdt.setText(project.getExplorationPhase()!=null?project.getExplorationPhase():"");
        // The project stores the level as a value that getExplorationLevel turns into display
        // text. getProject turns the text back through valueOf(...).getIndex().
        if(project.getExplorationLevel()!=null) {
            String projectExplorationLevel = ProjectExplorationLevel.getExplorationLevel(project.getExplorationLevel());
            levelEdt.setText(projectExplorationLevel != null ? projectExplorationLevel : "");
        }
        // The area text is built only when a province is set. A missing city or district becomes
        // an empty part, so province "A", city null and district "D" give "A  D".
        if(!TextUtils.isEmpty(project.getProvince())){
            StringBuilder builder = new StringBuilder();
            builder.append(project.getProvince()!=null?project.getProvince():"")
                    .append(" ")
                    .append(project.getCity()!=null?project.getCity():"")
                    .append(" ")
                    .append(project.getDistrict()!=null?project.getDistrict():"");
            areaEdt.setText(builder.toString());
            // Without a province, visibility is not set here and the labor-unit field keeps its
            // layout setting until a location is picked.
            showHideLaborUnit();
        }
        longitudeEdt.setText(project.getLongitude());
        latitudeEdt.setText(project.getLatitude());
        BaiduX = project.getBaiduX();
        BaiduY = project.getBaiduY();
    }

    /**
     * Turns editing on or off for every user-editable field and the two radio views, and passes
     * the same state to the child fragment. The user name and survey unit are always disabled. The
     * drop-down icons are set whatever the value of enable.
     */
    public void initEnabled(boolean enable) {
        nameEdt.setEnabled(enable);
        noEdt.setEnabled(enable);
        ownerEdt.setEnabled(enable);
        addressEdt.setEnabled(enable);
        addressEdt.setRightDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_expand_more_right));
        areaEdt.setEnabled(enable);
        areaEdt.setRightDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_expand_more_bottom));
        typeEdt.setEnabled(enable);
        typeEdt.setRightDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_expand_more_bottom));
        phaseEdt.setEnabled(enable);
        phaseEdt.setRightDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_expand_more_bottom));
        levelEdt.setEnabled(enable);
        levelEdt.setRightDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_expand_more_bottom));
        longitudeEdt.setEnabled(enable);
        latitudeEdt.setEnabled(enable);

        userNameEdt.setEnabled(false);
        surveyUnitEdt.setEnabled(false);
        laborUnitsEdt.setEnabled(enable);
        View radioGrp = getView().findViewById(R.id.rg_yes);
        radioGrp.setEnabled(enable);
        getView().findViewById(R.id.rg_no).setEnabled(enable);
        if(uploadToJGFragment!=null)uploadToJGFragment.setEnable(enable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Every tappable field either opens a chooser or fetches data instead of relying on typing.
     */
    @OnClick({R.id.address_edt, R.id.area_edt, R.id.type_edt,
            R.id.phase_edt, R.id.level_edt,R.id.laborUnits_edt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.address_edt:
                // Request code 100 must match the check in onActivityResult, or the chosen address
                // is ignored.
                ViewUtility.NavigateActivityForResult(this, ProjectAddressMapActivity.class, 100);
                break;
            case R.id.area_edt:
                getProvinceList();
                break;
            case R.id.type_edt:
                showCategoryDialog();
                break;
            case R.id.phase_edt:
                showExplorationPhaseDialog();
                break;
            case R.id.level_edt:
                showExplorationLevelDialog();
                break;
            case R.id.laborUnits_edt:
                GetRegulatoryLaborUnitModelList();
                break;

        }
    }

    /**
     * Fetches the labor-unit list and tags the request with this fragment, so onDestroy can cancel
     * it. A successful result opens the choice dialog, a server failure shows its message, and a
     * network error shows the generic failure toast.
     */
    private void GetRegulatoryLaborUnitModelList() {
        OkUtil.getInstance().getJson(Urls.GetRegulatoryLaborUnitModelList, this, new DialogCallback(getActivity()) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                ResultEntity<List<RegulatoryLaborUnitModel>> resultEntity = GsonHolder.fromJsonResultEntityList(s, RegulatoryLaborUnitModel.class);
                if (resultEntity.isSuccess()) {
                    showLaoWuDialog(resultEntity.getData());
                } else {
                    ToastUtil.showShort(resultEntity.getMsg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }
        });
    }

    /**
     * Opens a multi-choice list with nothing preselected, so earlier selections are not restored.
     * The chosen labels are joined with commas, for example "A,B". If nothing is chosen the text
     * is "", which clears the field. Returning true lets the selection stand.
     */
    private void showLaoWuDialog(List<RegulatoryLaborUnitModel> data) {
        new MaterialDialog.Builder(getContext())
                .title("选择劳务公司")
                .items(data)
                .itemsCallbackMultiChoice(new Integer[]{}, new MaterialDialog.ListCallbackMultiChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                        StringBuilder builder = new StringBuilder();
                        int i=0;
                        for (CharSequence str:text) {
                            if(i>0)builder.append(",");
                            builder.append(str);i++;
                        }
                        laborUnitsEdt.setText(builder.toString());
                        return true;
                    }
                })
                .positiveText("确定")
                .neutralText("取消")
                .show();
    }


    /**
     * Created with the fragment, but it is usable only after initData in onActivityCreated.
     */
    CityPicker cityPicker = new CityPicker();

    /**
     * Finds the stored province, city and district by exact name so the picker opens on them. Each
     * loop stops at its first match. A level that does not match leaves itself and every deeper
     * level null. For example, a known province with an unknown city preselects only the province.
     */
    private void getProvinceList() {
        List<Province> provinces = cityPicker.getProvinces();
        Province province = null;
        City city = null;
        County district = null;
        if (provinces != null && !TextUtils.isEmpty(project.getProvince())) {
            for (Province p : provinces) {
                if(p.getName().equals(project.getProvince())){
                    province = p;
                    if(!TextUtils.isEmpty(project.getCity())) {
                        for (City c : province.getCities()) {
                            if(c.getName().equals(project.getCity())){
                                city = c;
                                if(!TextUtils.isEmpty(project.getDistrict())) {
                                    for (County d : c.getCounties())
                                        if (d.getName().equals(project.getDistrict())) {
                                            district = d;
                                            break;
                                        }
                                }
                                break;
                            }
                        }
                    }
                    break;
                }
            }
        }

        // When a place is picked, it updates the area text and the project together. A missing
        // level is stored as "" instead of null, and then the labor-unit visibility is refreshed.
        cityPicker.setBuilder(new CityPicker.Builder().province(province).city(city).county(district)
                .doneTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary))
                .cityPickedListener(new CityPicker.OnCityPickedListener() {
                    @Override
                    public void onPicked(Province pickedProvince, City pickedCity, County pickedCounty) {
                        StringBuilder builder = new StringBuilder();
                        builder.append(pickedProvince!=null?pickedProvince.getName():"")
                                .append(" ")
                                .append(pickedCity!=null?pickedCity.getName():"")
                                .append(" ")
                                .append(pickedCounty!=null?pickedCounty.getName():"");
                        areaEdt.setText(builder.toString());
                        project.setProvince(pickedProvince!=null?pickedProvince.getName():"");
                        project.setCity(pickedCity!=null?pickedCity.getName():"");
                        project.setDistrict(pickedCounty!=null?pickedCounty.getName():"");
                        showHideLaborUnit();
                    }
                }));
        cityPicker.show();

    }

    /**
     * Fills the address from a reverse geocode. The street and street number are joined with no
     * separator, so "X Road" and "12" become "X Road12". Area and project location are overwritten
     * only when address details exist.
     */
    public void setReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        ReverseGeoCodeResult.AddressComponent addressDetail = reverseGeoCodeResult.getAddressDetail();
        if (addressDetail != null) {
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(addressDetail.street)) {
                builder.append(addressDetail.street);
            }
            if (!TextUtils.isEmpty(addressDetail.streetNumber)) {
                builder.append(addressDetail.streetNumber);
            }
            addressEdt.setText(builder.toString());
            areaEdt.setText(addressDetail.province + " " + addressDetail.city + " " + addressDetail.district);
            project.setProvince(addressDetail.province);
            project.setCity(addressDetail.city);
            project.setDistrict(addressDetail.district);

        }

        // The coordinates are taken even when addressDetail is null, so BaiduX and BaiduY always
        // follow the latest geocode.
        BaiduX=reverseGeoCodeResult.getLocation().longitude+"";
        BaiduY=reverseGeoCodeResult.getLocation().latitude+"";
        showHideLaborUnit();
    }

    /**
     * Picking a category only sets the field text. The project changes later in getProject.
     */
    private void showCategoryDialog() {
        String[] types = getResources().getStringArray(R.array.project_type);
        new MaterialDialog.Builder(getContext())
                .title(R.string.select_engineering_category)
                .items(types)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        typeEdt.setText(text);
                    }
                }).show();
    }

    private void showExplorationPhaseDialog() {
        String[] phases = getResources().getStringArray(R.array.project_phase);
        new MaterialDialog.Builder(getContext())
                .title(R.string.select_exploration_phase)
                .items(phases)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // Like the category, the phase reaches the project only through
                        // getProject.
                        phaseEdt.setText(text);
                    }
                }).show();
    }

    /**
     * The list shows the enum constant names, so the text chosen here can be parsed back by
     * valueOf in getProject.
     */
    private void showExplorationLevelDialog() {
        List<CharSequence> dataList = new ArrayList<>();
        for (ProjectExplorationLevel level : ProjectExplorationLevel.values()) {
            dataList.add(level.name());
        }
        new MaterialDialog.Builder(getContext())
                .title(R.string.select_exploration_level)
                .items(dataList)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        levelEdt.setText(text);
                    }
                }).show();
    }


    /**
     * Handles the map activity started with code 100. The province, city and district from the
     * result always overwrite the project, even when null. The area text changes only when all
     * three are present.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            String address = data.getStringExtra("address");
            addressEdt.setText(address);
            BaiduX = data.getStringExtra("longitude");
            BaiduY = data.getStringExtra("latitude");

            project.setProvince(data.getStringExtra("province"));
            project.setCity(data.getStringExtra("city"));
            project.setDistrict(data.getStringExtra("district"));

            if(project.getProvince()!=null&&project.getCity()!=null&&project.getDistrict()!=null)
                areaEdt.setText(project.getProvince()+" "+project.getCity()+" "+project.getDistrict());
            showHideLaborUnit();
        }
    }
    /**
     * The labor-unit field is shown only when both YunKan.isZhongHang() and project.isBeijing()
     * are true. It is called after every location change so the field follows the current
     * province.
     */
    public void showHideLaborUnit(){
        laborUnitsEdt.setVisibility(YunKan.isZhongHang() && project.isBeijing() ? View.VISIBLE:View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still tagged with this fragment, such as the labor-unit fetch, so
        // its callback does not run after destruction.
        OkUtil.getInstance().cancelTag(this);
    }

    /**
     * Checks the fields in a fixed order, stops at the first failure and puts the error on that
     * field. The name and number are not trimmed, so "  " passes as a name but fails as an area or
     * address. Once these checks pass, the child fragment's validation decides the result.
     */
    public boolean validator() {

        String name = nameEdt.getText().toString();
        String no = noEdt.getText().toString();
        String area = areaEdt.getText().toString().trim();
        String address = addressEdt.getText().toString().trim();


        if (TextUtils.isEmpty(name)) {
            nameEdt.setError(getString(R.string.project_name_not_null));
            return false;
        } else if (TextUtils.isEmpty(no)) {
            noEdt.setError(getString(R.string.project_number_not_null));
            return false;
        } else if(UserUtil.compileExChar(name)){
            nameEdt.setError(getString(R.string.project_name_not_ExChar));
            return false;
        } else if(UserUtil.compileExChar(no)){
            noEdt.setError(getString(R.string.project_no_not_ExChar));
            return false;
        }else if (TextUtils.isEmpty(area)) {
            areaEdt.setError(getString(R.string.project_area_not_null));
            return false;
        } else if (TextUtils.isEmpty(address)) {
            addressEdt.setError(getString(R.string.project_address_not_null));
            return false;
        } else if (TextUtils.isEmpty(typeEdt.getText())) {
            typeEdt.setError(getString(R.string.project_type_not_null));
            return false;
        }

        if(uploadToJGFragment!=null)return uploadToJGFragment.validation();
        return true;
    }

    /**
     * Copies the current view text into the shared project and returns the same instance. The
     * child fragment then adds its own fields to it.
     */
    public Project getProject() {
        project.setNameing(nameEdt.getText().toString());
        project.setName(noEdt.getText().toString());
        project.setSurveyUnit(surveyUnitEdt.getText().toString());
        project.setOwner(ownerEdt.getText().toString());
        project.setAddress(addressEdt.getText().toString());
        project.setCategory(typeEdt.getText().toString());
        project.setExplorationPhase(phaseEdt.getText().toString());
        // An empty level field leaves the project's previous level unchanged.
        if(!TextUtils.isEmpty(levelEdt.getText())) {
            // valueOf needs the text to equal a constant name exactly, as the level dialog
            // supplies it.
            ProjectExplorationLevel projectExplorationLevel = ProjectExplorationLevel.valueOf(levelEdt.getText().toString());
            project.setExplorationLevel(projectExplorationLevel.getIndex());
        }
        project.setLaborUnits(laborUnitsEdt.getText().toString());
        project.setLatitude(latitudeEdt.getText().toString());
        project.setLongitude(longitudeEdt.getText().toString());
        project.setBaiduX(BaiduX);
        project.setBaiduY(BaiduY);
        if(uploadToJGFragment!=null)
            uploadToJGFragment.getProject(project);

        return project;
    }

}
