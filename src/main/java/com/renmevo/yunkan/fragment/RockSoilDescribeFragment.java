/*
 * Lists up to fifty distinct description phrases taken from saved geological description records
 * and rock-soil records, newest first, so that a tapped phrase can be handed to the hosting
 * activity. onCreate creates the DAOs, and onActivityCreated sets up the list, adapter and
 * pull-to-refresh. loadData runs the same refresh as a pull. onRefreshList rebuilds the shared
 * list in place and notifies the adapter, which holds that same list object, so the list must not
 * be reassigned after onActivityCreated.
 */
package com.renmevo.yunkan.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArraySet;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.adapter.TemplateLocalAdapter;
import com.renmevo.yunkan.callback.OnTempItemClickListener;
import com.renmevo.yunkan.db.GeoDescriptionRecordModelDao;
import com.renmevo.yunkan.db.RockSoilRecordDao;
import com.renmevo.yunkan.db.UserTemplateModelDao;
import com.renmevo.yunkan.model.UserTemplateModel;
import com.renmevo.yunkan.ui.record.model.GeoDescriptionRecordModel;
import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.ui.record.model.RockSoilRecord;
import com.renmevo.yunkan.ui.setting.TemplateLocalEditActivity;
import com.renmevo.yunkan.view.RefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/**
 * @desc  描述用词
 */
public class RockSoilDescribeFragment  extends BaselazyFragment {

    /**
     * 本地
     */
    @BindView(R.id.lv)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;

    /**
     * Both are created in onActivityCreated. The adapter wraps this exact list, so edits to it
     * show up after notifyDataSetChanged.
     */
    TemplateLocalAdapter localAdapter;    //adapter更新数据
    List<UserTemplateModel> list;

    UserTemplateModelDao templateModelDao;
    GeoDescriptionRecordModelDao modelDao;
    RockSoilRecordDao recordDao;

    Unbinder unbinder;
    /**
     * 本地 下拉监听
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            onRefreshList();
            refreshLayout.setRefreshingEnd();
        }
    };
    /**
     * 使用
     */
    OnTempItemClickListener onTempItemClickListener = new OnTempItemClickListener() {
        @Override
        public void onItemAdd(int position) {
            super.onItemAdd(position);
            FragmentActivity activity = getActivity();
            if (activity!=null && activity instanceof TemplateLocalEditActivity){
                ((TemplateLocalEditActivity)activity).addTemplateLocal(list.get(position).getDescription());
            }
        }
    };

    public static RockSoilDescribeFragment newInstance() {
        RockSoilDescribeFragment fragment = new RockSoilDescribeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        templateModelDao = new UserTemplateModelDao(getContext());
        modelDao = new GeoDescriptionRecordModelDao(getContext());
        recordDao = new RockSoilRecordDao(getContext());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rock_soil_describe, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        list = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        localAdapter = new TemplateLocalAdapter(list);
        localAdapter.setOnTempItemClickListener(onTempItemClickListener);
        recyclerView.setAdapter(localAdapter);       //更新数据
        refreshLayout.setOnRefreshListener(onRefreshListener);
    }

    @Override
    protected void loadData() {
        onRefreshListener.onRefresh();
    }


    public void onRefreshList() {
        //本地
        List<Record> recordList = modelDao.getRecordList();
        List<Record> rockRecordList = recordDao.getRecordList();
        recordList.addAll(rockRecordList);

        // 按记录时间倒序
        Collections.sort(recordList, new Comparator<Record>() {
            @Override
            public int compare(Record record, Record t1) {
                String time0 = record.getRecordTime();
                String time1= t1.getRecordTime();
                return time1.compareTo(time0);
            }
        });

        list.clear();
        // One set covers both record types, so a phrase found in a geological record and in a
        // rock-soil record is added once, at its newest position.
        Set<String> stringSet = new ArraySet<>();
        for(Record record : recordList){
            // The cap is checked before each record, so the list stops at exactly fifty entries.
            // Records with empty or repeated descriptions add nothing and do not count toward it.
            if(list.size()<50){
                if(record instanceof GeoDescriptionRecordModel){
                    GeoDescriptionRecordModel model = (GeoDescriptionRecordModel) record;
                    if(!TextUtils.isEmpty(model.getMiaoShu())){
                        String miaoshu = model.getMiaoShu();
                        if(!stringSet.contains(miaoshu)){
                            stringSet.add(miaoshu);
                            list.add(new UserTemplateModel(miaoshu));
                        }

                    }
                }

                if(record instanceof RockSoilRecord){
                    RockSoilRecord model = (RockSoilRecord) record;
                    if(!TextUtils.isEmpty(model.getSoilDescription())){
                        String miaoshu = model.getSoilDescription();
                        if(!stringSet.contains(miaoshu)){
                            stringSet.add(miaoshu);

                            list.add(new UserTemplateModel(miaoshu));
                        }

                    }
                }

            }else {
                break;
            }

        }

        localAdapter.notifyDataSetChanged();
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
