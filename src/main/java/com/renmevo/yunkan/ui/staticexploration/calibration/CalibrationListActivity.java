/*
 * Lists the probe parameter records returned by the DAO's queryByCalibration query and opens the
 * calibration screen for a new or an existing probe. onCreate creates the DAO, then initView
 * queries the list and hands the same List instance to CalibrationListAdapter, so changes to list
 * show once the adapter is notified. The calibration button starts CalibrationMainActivity for a
 * result. onActivityResult replaces the matching entry or inserts the returned one at the top,
 * while tapping a row opens the same screen with that row's model.
 */
package com.renmevo.yunkan.ui.staticexploration.calibration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.OnListItemClickListener;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.staticexploration.adapter.CalibrationListAdapter;
import com.renmevo.yunkan.ui.staticexploration.dao.ProbeParameterModelDao;
import com.renmevo.yunkan.ui.staticexploration.model.ProbeParameterModel;
import com.renmevo.yunkan.util.ViewUtility;

import java.util.List;

/**
 * 标定列表
 */
public class CalibrationListActivity extends BackActivity {

    /**
     * Passed with the button's navigation and checked again in onActivityResult.
     */
    public static final int REQUEST_RECORD_MAIN = 1;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    ProbeParameterModelDao probeParameterModelDao;
    CalibrationListAdapter listAdapter;
    /**
     * Shared with the adapter, so it is changed in place rather than replaced.
     */
    List<ProbeParameterModel> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calibration_list);
        ButterKnife.bind(this);
        setBarTitle("标定列表");


        // The DAO has to exist before initView, which queries it.
        probeParameterModelDao = new ProbeParameterModelDao(this);
        initView();
    }

    private void initView() {
        list = probeParameterModelDao.queryByCalibration();
        listAdapter = new CalibrationListAdapter(this, recyclerView, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(listAdapter);
        // itemClickListener is a field initializer, so it already exists when onCreate reaches
        // this line.
        listAdapter.setOnItemListener(itemClickListener);
    }


    @OnClick(R.id.calibration_btn)
    public void onViewClicked() {
        ViewUtility.NavigateActivityForResult(this, CalibrationMainActivity.class, new Bundle(), REQUEST_RECORD_MAIN);
    }


    /**
     * 标定返回后更新或插入列表中的探头参数
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        携带 probeParameterModel 的返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the calibration button that come back with RESULT_OK are handled; any
        // other result leaves the list unchanged.
        if (requestCode == REQUEST_RECORD_MAIN && resultCode == RESULT_OK) {
            ProbeParameterModel parameterModel = (ProbeParameterModel)
                    data.getSerializableExtra("probeParameterModel");
            // indexOf matches by ProbeParameterModel.equals; with list [A, B], a returned model
            // equal to B gives [A, B'], while a new C gives [C, A, B].
            int index = list.indexOf(parameterModel);
            if (index != -1) {
                list.set(index, parameterModel);
            } else {
                list.add(0, parameterModel);
            }
            // A whole-list refresh covers both the replacement and the shift caused by an insert.
            listAdapter.notifyDataSetChanged();
        }
    }


    OnListItemClickListener itemClickListener = new OnListItemClickListener() {
        @Override
        public void onItemList(int position) {
            super.onItemList(position);
            Bundle bundle = new Bundle();
            // The row's model travels under the same "probeParameterModel" key the result uses,
            // but through NavigateActivity, so no REQUEST_RECORD_MAIN request is made from this
            // path.
            bundle.putSerializable("probeParameterModel", list.get(position));
            ViewUtility.NavigateActivity(CalibrationListActivity.this,
                    CalibrationMainActivity.class, bundle);
        }

        @Override
        public void onItemEdit(View view, int position) {

        }

        @Override
        public void onItemDelete(int position) {

        }

        @Override
        public void onItemUpload(int position) {

        }
    };
}
