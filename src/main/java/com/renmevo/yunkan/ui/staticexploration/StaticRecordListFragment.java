/*
 * Shows one row per dissipation record of the hole's static test, each labelled with the
 * dissipation test text and its depth. On creation it reads the hole from its arguments. Once the
 * activity exists it creates the DAOs and loads the rows, and onRefreshList can reload them later.
 * The displayed maps and their source records sit in two lists with matching positions, so a
 * tapped row opens its own record.
 */
package com.renmevo.yunkan.ui.staticexploration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.OnItemClickLitener;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.staticexploration.adapter.StaticRecordListAdapter;
import com.renmevo.yunkan.ui.staticexploration.dao.TestParameterModelDao;
import com.renmevo.yunkan.ui.staticexploration.dao.TestRecordModelDao;
import com.renmevo.yunkan.ui.staticexploration.model.TestParameterModel;
import com.renmevo.yunkan.ui.staticexploration.model.TestRecordModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The dissipation points of the hole's static test, one row per depth at which a dissipation
 * test was run. A row opens that dissipation test read-only.
 */
public class StaticRecordListFragment extends Fragment implements OnItemClickLitener {

    /**
     * This is the request code used when opening the dissipation test screen.
     */
    private static final int REQUEST_DISSIPATION = 6;

    private HoleInfo holeInfo;

    /**
     * Rows for the adapter. records holds the model at the same index, so the two lists are
     * cleared and filled together.
     */
    private final List<Map<String, String>> list = new ArrayList<>();
    private final List<TestRecordModel> records = new ArrayList<>();
    private StaticRecordListAdapter listAdapter;
    private TestParameterModel testParameterModel;
    private TestParameterModelDao testParameterModelDao;
    private TestRecordModelDao testRecordModelDao;

    /**
     * The hole and the edit flag are stored as arguments, which survive the fragment being
     * recreated.
     */
    public static StaticRecordListFragment newInstance(HoleInfo holeInfo, boolean isEdit) {
        StaticRecordListFragment fragment = new StaticRecordListFragment();
        Bundle args = new Bundle();
        args.putSerializable("holeInfo", holeInfo);
        args.putBoolean("isEdit", isEdit);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            holeInfo = (HoleInfo) getArguments().getSerializable("holeInfo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the scene photo list layout, whose RecyclerView has the id lv.
        View view = inflater.inflate(R.layout.fragment_scene_photo_record_list, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.lv);
        listAdapter = new StaticRecordListAdapter(getContext(), list);
        // Row taps come back to onItemClick below.
        listAdapter.setListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(listAdapter);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The DAOs are created only here, after the view exists, so the null check in
        // onRefreshList turns away any earlier call.
        testParameterModelDao = new TestParameterModelDao(getContext());
        testRecordModelDao = new TestRecordModelDao(getContext());
        onRefreshList();
    }

    /**
     * Re-reads the hole's test and its dissipation points. Does nothing before the fragment has
     * its view.
     */
    public void onRefreshList() {
        if (testParameterModelDao == null || listAdapter == null) {
            return;
        }
        list.clear();
        records.clear();
        // If the hole has no test, the list stays empty.
        testParameterModel = testParameterModelDao.queryByHoleId(holeInfo.getHoleID());
        if (testParameterModel != null) {
            for (TestRecordModel record : testRecordModelDao.queryListByTestIdDissipation(testParameterModel.getId())) {
                Map<String, String> map = new HashMap<>();
                map.put("type", getString(R.string.static_dissipation_test));
                // The depth is shown unformatted, through String.valueOf.
                map.put("depth", String.valueOf(record.getDepth()));
                list.add(map);
                records.add(record);
            }
        }
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes records, which line up with the displayed rows. The test, that record
        // and true are passed to the dissipation screen.
        DissipationTestActivity.actionStart(getActivity(), testParameterModel, records.get(position), true, REQUEST_DISSIPATION);
    }
}
