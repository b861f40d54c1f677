/*
 * Shows one tab of surface sediment records for a hole. Records are pulled from the server and
 * merged into the local database, and the list on screen is drawn only from the local database.
 * The hosting activity supplies list type, edit flag, project and hole through newInstance
 * arguments, which onCreate reads. onActivityCreated wires the adapter and triggers a first
 * refresh; onAfter then reloads the local list whether or not the request succeeded. The list
 * activity calls reloadLocalRecords and filterByKeyword to redraw after an edit or a search.
 */
package com.renmevo.yunkan.ui.surfacesediment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.UserSession;
import com.renmevo.yunkan.config.ApiUrls;
import com.renmevo.yunkan.db.ImageInfoDao;
import com.renmevo.yunkan.db.SedimentRecordModelDao;
import com.renmevo.yunkan.db.VideoInfoDao;
import com.renmevo.yunkan.http.HttpClient;
import com.renmevo.yunkan.listener.OnItemClickListener;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.util.ActivityNavigator;
import com.renmevo.yunkan.util.JsonUtils;
import com.renmevo.yunkan.util.LogUtils;
import com.renmevo.yunkan.util.ToastUtils;
import com.renmevo.yunkan.view.RefreshLayout;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SurfacesEdimentFragment extends Fragment implements OnItemClickListener {

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    /**
     * 1 lists only the current user's records, any other value lists all records of the hole.
     */
    private int listType;
    /**
     * Passed on to the edit screen as isEdit; the list activity gives true to the own tab and
     * false to the all tab.
     */
    private boolean editable;
    private Project project;
    private HoleInfo hole;

    /**
     * Created in onActivityCreated, so reloadLocalRecords and filterByKeyword need that step to
     * have run first.
     */
    SedimentRecordAdapter adapter;
    SedimentRecordModelDao recordDao;

    String keyword = "";


    /**
     * Replaced, not mutated, by each reload, and the same list is handed to the adapter, so a
     * clicked position indexes the rows on screen.
     */
    List<SedimentRecordModel> records = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fv = inflater.inflate(R.layout.fragment_physical_list, container, false);
        unbinder = ButterKnife.bind(this, fv);
        return fv;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recordDao = new SedimentRecordModelDao(getActivity());
        adapter = new SedimentRecordAdapter(records, hole);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(refreshListener);

        // Calling the listener directly starts the first load through the same path a pull to
        // refresh takes.
        refreshListener.onRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.listType = getArguments().getInt("tag");
            this.editable = getArguments().getBoolean("isEdit");
            this.project = (Project) getArguments().getSerializable("project");
            this.hole = (HoleInfo) getArguments().getSerializable("hole");
        }
    }


    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refreshFromServer();
        }
    };

    public void refreshFromServer() {
        // Only the hole id goes into the URL, so each refresh fetches the hole's records
        // regardless of tab; the own/all split is applied when reading the database.
        String url = String.format(ApiUrls.SEDIMENT_RECORD_LIST, hole.getHoleID());
        LogUtils.debug(url);
        HttpClient.getInstance().get(url, this, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                ResultEntity<List<SedimentRecordModel>> result = JsonUtils.parseResultList(s, SedimentRecordModel.class);
                // On a failed result nothing is stored and no error is shown; onAfter still
                // reloads.
                // Once the user has left the screen the fragment is detached and has no activity.
                if (result.isSuccess() && getActivity() != null) {
                    List<SedimentRecordModel> pull = result.getData();
                    // Server records are merged into the database rather than shown directly; the
                    // rows on screen come from the reload in onAfter.
                    recordDao.addIfNotExistsList(pull, hole);

                    ImageInfoDao imageInfoDao = new ImageInfoDao(getActivity());
                    VideoInfoDao videoInfoDao = new VideoInfoDao(getActivity());
                    // Each record's document list feeds both the image and the video loader, keyed
                    // by the record's ID.
                    for (SedimentRecordModel record : pull) {
                        imageInfoDao.loadNetImages(record.getID(), record.getDocumentList());
                        videoInfoDao.loadNetVideos(record.getID(), record.getDocumentList());
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // onAfter still runs after an error, so the list falls back to whatever is already
                // stored locally.
                ToastUtils.showError();
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                // The views are unbound once onDestroyView has run.
                if (refreshLayout == null) {
                    return;
                }
                reloadLocalRecords();
                refreshLayout.finishRefresh();
            }
        });
    }

    public void reloadLocalRecords() {
        // listType 1 restricts the query to the current user id; any other value passes an empty
        // user id. For example, the tab created with tag 2 calls getListByHoleID(holeId, "",
        // keyword).
        if (1 == listType) {
            records = recordDao.getListByHoleID(hole.getHoleID(), UserSession.getUserId(), keyword);
        } else {
            records = recordDao.getListByHoleID(hole.getHoleID(), "", keyword);
        }
        adapter.setData(records);
    }

    /**
     * tag becomes listType: the list activity passes 1 for its own tab and 2 for the all tab.
     */
    public static SurfacesEdimentFragment newInstance(int tag, Project project, boolean editable, HoleInfo hole) {

        SurfacesEdimentFragment fragment = new SurfacesEdimentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tag", tag);
        bundle.putBoolean("isEdit", editable);
        bundle.putSerializable("project", project);
        bundle.putSerializable("hole", hole);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The edit screen receives the clicked record and from = 1, unlike the create button in
        // the list activity, which sends no record; request code 100 is the code the list activity
        // checks before reloading both tabs.
        Bundle bundle = new Bundle();
        bundle.putSerializable("project", project);
        bundle.putSerializable("record", records.get(position));
        bundle.putBoolean("isEdit", editable);
        bundle.putInt("from", 1);
        bundle.putSerializable("hole", hole);
        bundle.putSerializable("project", project);
        ActivityNavigator.startActivityForResult(getActivity(), SurfacesEdimentEditActivity.class, bundle, 100);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls recyclerView and refreshLayout, which is what onAfter checks before
        // touching the views.
        unbinder.unbind();
    }

    public void filterByKeyword(String keyword) {
        // A search only queries the local database again; no server request is made.
        this.keyword = keyword;
        reloadLocalRecords();
    }

}
