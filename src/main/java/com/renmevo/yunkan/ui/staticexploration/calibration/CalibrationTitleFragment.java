/*
 * Shows, in two tags, whether the probe parameters were entered and whether the probe check was
 * done, for the ProbeParameterModel passed in through newInstance. onActivityCreated takes the
 * host activity and a ProbeParameterModelDao, and then onRefreshList reloads the model by id and
 * sets each tag's text and enabled state. The two buttons hand the current model to the host,
 * which opens the entry or check screen.
 */
package com.renmevo.yunkan.ui.staticexploration.calibration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.ui.staticexploration.dao.ProbeParameterModelDao;
import com.renmevo.yunkan.ui.staticexploration.model.ProbeParameterModel;

/**
 * 探头标定 Fragment
 */
public class CalibrationTitleFragment extends Fragment {

    @BindView(R.id.ttcs_tag)
    TextView ttcsTag;
    @BindView(R.id.ttjc_tag)
    TextView ttjcTag;

    Unbinder unbinder;

    /**
     * 探头参数录入对象
     */
    ProbeParameterModel probeParameterModel;

    ProbeParameterModelDao probeParameterModelDao;
    CalibrationMainActivity calibrationMainActivity;

    // 创建当前Fragment实例
    public static CalibrationTitleFragment newInstance(ProbeParameterModel probeParameterModel) {
        CalibrationTitleFragment fragment = new CalibrationTitleFragment();
        Bundle args = new Bundle();
        // 参数以bundle的方式传递，定义好key、value
        args.putSerializable("parameterModel", probeParameterModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // 获取传递过来的探头参数录入对象
            probeParameterModel = (ProbeParameterModel) getArguments().getSerializable("parameterModel");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calibration_title, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a CalibrationMainActivity, or the cast throws. onRefreshList needs the
        // dao and the bound views, which is why it is first called here, after onCreateView.
        calibrationMainActivity = (CalibrationMainActivity)getActivity();
        probeParameterModelDao = new ProbeParameterModelDao(getContext());
        onRefreshList();
    }

    /**
     * 刷新探头参数录入对象信息
     */
    public void onRefreshList() {
        // 基础判断
        if (probeParameterModel != null) {
            // 重新获取一下探头参数对象
            probeParameterModel = probeParameterModelDao.queryById(probeParameterModel.getId());
        }

        // The entry tag is filled whenever a model exists after the reload, and the check tag also
        // needs isProbeCheck, so the check tag is never filled while the entry tag is empty. If
        // the query returns null, both tags show not_filled.
        boolean ttcsSuccess = probeParameterModel != null;

        // 探头参数录入
        ttcsTag.setEnabled(ttcsSuccess);
        ttcsTag.setText(ttcsSuccess ? R.string.yes_filled : R.string.not_filled);

        // 探头参数录入 和 探头检测
        boolean ttjcSuccess = probeParameterModel != null && probeParameterModel.isProbeCheck();
        ttjcTag.setEnabled(ttjcSuccess);
        ttjcTag.setText(ttjcSuccess ? R.string.yes_filled : R.string.not_filled);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView, so onRefreshList must not run again until the
        // view is recreated.
        unbinder.unbind();
    }

    @OnClick({R.id.ttcs_btn, R.id.ttjc_btn})
    public void onViewClicked(View view) {
        // Both buttons share this handler, which passes probeParameterModel unchanged; it can be
        // null when no parameters exist yet.
        switch (view.getId()) {
            case R.id.ttcs_btn:
                // 探头参数
                calibrationMainActivity.startProbeParameterActivity(probeParameterModel);
                break;
            case R.id.ttjc_btn:
                // 探头检测
                calibrationMainActivity.startProbeDetectionActivity(probeParameterModel);
                break;
        }
    }

    /**
     * 获取探头参数录入对象
     */
    public ProbeParameterModel getProbeParameterModel() {
        return probeParameterModel;
    }

    /**
     * Replaces the model without refreshing the tags. They change only on the next onRefreshList,
     * which reloads this model by its id.
     */
    public void setProbeParameterModel(ProbeParameterModel probeParameterModel) {
        this.probeParameterModel = probeParameterModel;
    }

}
