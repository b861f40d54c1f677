/*
 * Lists the records of one hole, read from the local ScenePhotoRecordDao, in a RecyclerView. The
 * hole and edit flag come from fragment arguments set by newInstance. If the hole is marked as
 * uploaded, the hole detail is first fetched from the server and stored locally through
 * RecordService, and the list is refreshed once the request ends. Each refresh passes the count of
 * uploaded records to the host StaticRecordListActivity, and tapping a row asks the host to open
 * that record for editing.
 */
package com.renmevo.yunkan.ui.staticexploration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.adapter.RecordListAdapter;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.callback.OnItemClickLitener;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.db.ScenePhotoRecordDao;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.network.RecordService;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ScenePhotoRecordListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ScenePhotoRecordListFragment extends Fragment implements OnItemClickLitener {
    /**
     * Bound in onCreateView and released in onDestroyView through unbinder.
     */
    @BindView(R.id.lv)
    RecyclerView recyclerView;

    /**
     * Hole whose records are listed; it must be present in the arguments, because
     * onActivityCreated and onRefreshList use it without a null check.
     */
    protected HoleInfo holeInfo;
    public boolean isEdit;
    private List<Record> list;
    private RecordListAdapter listAdapter;
    /**
     * Host activity; the cast in onActivityCreated throws if the fragment is placed in another
     * activity type.
     */
    StaticRecordListActivity recordListActivity;
    ScenePhotoRecordDao scenePhotoRecordDao;

    public ScenePhotoRecordListFragment() {
    }

    /**
     * Values go into the arguments bundle so onCreate can read them again when the system
     * recreates the fragment.
     */
    public static ScenePhotoRecordListFragment newInstance(
            HoleInfo holeInfo, boolean isEdit) {
        ScenePhotoRecordListFragment fragment = new ScenePhotoRecordListFragment();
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
            isEdit = getArguments().getBoolean("isEdit");
        }
    }

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_scene_photo_record_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list, adapter and DAO are created here rather than in onCreateView, so onRefreshList
        // and onItemClick must not run before this method.
        recordListActivity = (StaticRecordListActivity) getActivity();
        scenePhotoRecordDao = new ScenePhotoRecordDao(getContext());
        list = new ArrayList<>();
        // The adapter shares this list instance, so clearing and refilling it in onRefreshList
        // followed by notifyDataSetChanged updates the rows.
        listAdapter = new RecordListAdapter(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(listAdapter);
        listAdapter.setListener(this);
        // Uploaded holes are reloaded from the server first; otherwise the list and the host title
        // are refreshed straight from local data.
        if (holeInfo.isUplaod()) {
            GetHoleRecordDrillModelByHoleID();
        } else {
            onRefreshList();
            if (recordListActivity != null) {
                recordListActivity.onRefreshTitleFragment();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    /**
     * 从服务器获取钻孔记录并保存到本地
     */
    private void GetHoleRecordDrillModelByHoleID() {
        String UserId = YunKan.getUserId();
        // The endpoint template is filled with the hole id and the current user id, in that order.
        String url = String.format(Urls.GetHoleDetailByHoleID, holeInfo.getHoleID(), UserId);
        // Tagging the request with this fragment lets onDestroy cancel it.
        OkUtil.getInstance().getJson(url, this,
                new DialogCallback(getActivity()) {
                    @Override
                    public void onSuccess(String content, Call call, Response response) {
                        LogUtil.e("recordList====>" + content);

                        // Malformed content is logged and reported with a toast; the list is still
                        // refreshed in onAfter from whatever is stored locally.
                        try {
                            RecordService recordService = new RecordService();
                            recordService.collatingDatas(getContext(), content);
                        } catch (Exception e) {
                            LogUtil.w(e);
                            ToastUtil.showShort("数据有误!");
                        }
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showNetworkFailure();
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);

                        // The refresh is placed here rather than in onSuccess, so the list is
                        // reloaded whether collatingDatas succeeded or failed.
                        onRefreshList();
                        if (recordListActivity != null) {
                            recordListActivity.onRefreshTitleFragment();
                        }

                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still tagged with this fragment, so its callbacks do not refresh a
        // destroyed fragment.
        OkUtil.getInstance().cancelTag(this);
    }

    /**
     * 刷新列表
     */
    public void onRefreshList() {
        list.clear();
        // The list is rebuilt in full from the DAO each time, so deleted or changed records never
        // linger.
        list.addAll(scenePhotoRecordDao.getRecordNewListByHoleId(holeInfo.getHoleID()));
        listAdapter.notifyDataSetChanged();
        int uploaded_count = 0;
        for (Record record : list) {
            // A local state of "1" counts as uploaded, for example three records with states "1",
            // "0" and "1" give a count of 2; the state must not be null, because equals is called
            // on it.
            if (record.getLocalState().equals("1")) uploaded_count++;
        }

        if (recordListActivity != null) {
            // The count is written to the host field before refreshUploadedCount is called, so the
            // host reads the new value.
            recordListActivity.uploaded_count_list = uploaded_count;
            recordListActivity.refreshUploadedCount();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes the shared list, which matches the adapter's rows because both use the
        // same instance.
        Record record = list.get(position);
        if (recordListActivity != null) {
            recordListActivity.startRecordEditActivity(record.getRecordType(), record, 1);
        }
    }
}
