/*
 * Shows one project's section lines in a pull-to-refresh list, either the logged-in user's lines
 * (type 1) or all lines of the project (any other type), as chosen by the arguments from
 * newInstance. A refresh fetches lines from the server and stores them and their image and video
 * documents through the local DAOs. onAfter then rebuilds the list from the database, filtered by
 * the current keyword. The DAO and adapter are created in onActivityCreated, so syncFromServer,
 * reloadLocalList and setSearchKeyword need that step to have run. Tapping a row opens the edit
 * screen; type 2 first offers a choice whose claim action asks the host activity to resync both
 * tabs.
 */
package com.renmevo.yunkan.ui.sectionline;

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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.UserSession;
import com.renmevo.yunkan.api.ApiUrls;
import com.renmevo.yunkan.callback.HttpCallback;
import com.renmevo.yunkan.callback.OnItemClickListener;
import com.renmevo.yunkan.db.ImageInfoDao;
import com.renmevo.yunkan.db.SectionLineModelDao;
import com.renmevo.yunkan.db.VideoInfoDao;
import com.renmevo.yunkan.http.HttpClient;
import com.renmevo.yunkan.util.ActivityNavigator;
import com.renmevo.yunkan.util.JsonUtils;
import com.renmevo.yunkan.util.LogUtils;
import com.renmevo.yunkan.util.ToastUtils;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.view.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

//测线主列表

public class SectionLineFragment extends Fragment implements OnItemClickListener
{


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    private int listType;  //1：个人  2：项目组全部人员
    SectionLineAdapter adapter;
    SectionLineModelDao sectionLineDao;
    String keyword = "";
    /**
     * Holds the rows last handed to the adapter; onItemClick indexes it by adapter position, so it
     * is replaced only together with adapter.setData.
     */
    List<SectionLineModel> lines = new ArrayList<>();
    private Project project;
    /**
     * Passed unchanged to the edit screen in openEditPage.
     */
    private boolean isEdit;
    Unbinder unbinder;


    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Unbinding nulls recyclerView and refreshLayout, which is why onAfter checks
        // refreshLayout before using it.
        unbinder.unbind();

    }


    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // The arguments come from newInstance. project must be present for syncFromServer and
        // reloadLocalList. A missing tag leaves listType at 0, which every branch below treats
        // like type 2.
        if( getArguments() != null )
        {
            listType = getArguments().getInt( "tag" );
            isEdit = getArguments().getBoolean( "isEdit" );
            project = (Project) getArguments().getSerializable( "project" );

        }
    }

    public void syncFromServer()
    {
        String url = "";
        // Type 1 fills both the project ID and the user ID into the user-list format. Other types
        // fill only the project ID into the project-list format.
        if( 1 == listType )
        {
            url = String.format( ApiUrls.SECTION_LINE_USER_LIST, project.getProjectID(), UserSession.getUserID() );
        } else
        {
            url = String.format( ApiUrls.SECTION_LINE_PROJECT_LIST, project.getProjectID() );
        }
        LogUtils.debug( url );
        HttpClient.getInstance().get( url, this,
                new HttpCallback( getActivity() )
                {
                    @Override
                    public void onSuccess( String data, Call call, Response response )
                    {
                        // Wraps the response body in a ResultEntity whose data is the list of
                        // lines.
                        ResultEntity<List<SectionLineModel>> list = JsonUtils.fromJsonList( data, SectionLineModel.class );

                        // On a non-success result nothing is written locally, and the list is
                        // still reloaded in onAfter. Once the user has left the screen the
                        // fragment is detached and has no activity.
                        if( list.isSuccess() && getActivity() != null )
                        {
                            for( SectionLineModel mode : list.getData() )
                            {
                                // Every line is stored before the document loop below runs.
                                sectionLineDao.addIfNotExistsList( mode );
                            }

                            // 网络侧影像和影像视频信息同步到本地
                            ImageInfoDao imageInfoDao = new ImageInfoDao( SectionLineFragment.this.getActivity() );
                            VideoInfoDao videoInfoDao = new VideoInfoDao( SectionLineFragment.this.getActivity() );
                            for( SectionLineModel record : list.getData() )
                            {
                                imageInfoDao.loadNetImages( record.getLineID(), record.getDocumentList() );
                                videoInfoDao.loadNetVideos( record.getLineID(), record.getDocumentList() );
                            }
                        }
                    }

                    @Override
                    public void onError( Call call, Response response, Exception e )
                    {
                        super.onError( call, response, e );
                        // The error toast is shown here, but the list is still rebuilt in onAfter.
                        ToastUtils.showError();
                    }

                    @Override
                    public void onAfter( String data, Exception e )
                    {
                        super.onAfter( data, e );
                        // Because this sits outside onSuccess, the list is rebuilt from the
                        // database whatever the server returned.
                        reloadLocalList();
                        if( refreshLayout != null )
                        {
                            // Stops the refresh indicator for both a pull gesture and the first
                            // sync started in onActivityCreated.
                            refreshLayout.finishRefresh();
                        }
                    }
                } );
    }


    /**
     * Rebuilds the list from local rows only. Type 1 filters by the project and the current user
     * ID, while other types pass an empty user ID instead. The keyword narrows either query.
     */
    public void reloadLocalList()
    {
        if( 1 == listType )
        {
            lines = sectionLineDao.getListByProjectID( project.getProjectID(), UserSession.getUserID(), keyword );
        } else
        {
            lines = sectionLineDao.getListByProjectID( project.getProjectID(), "", keyword );
        }
        // The adapter and lines are given the same list, so a position in onItemClick refers to
        // the row that is shown.
        adapter.setData( lines );
    }

    /**
     * tag becomes listType. The list activity builds (1, project, true) for its own-lines tab and
     * (2, project, false) for the all-lines tab.
     */
    public static SectionLineFragment newInstance( int tag, Project project, boolean isEdit )
    {
        SectionLineFragment fragment = new SectionLineFragment();
        Bundle args = new Bundle();
        args.putInt( "tag", tag );
        args.putBoolean( "isEdit", isEdit );
        args.putSerializable( "project", project );

        fragment.setArguments(args);
        return fragment;


    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState )
    {
        super.onActivityCreated( savedInstanceState );
        // These objects are created after onCreateView has bound the views. The adapter starts
        // with the empty list from the field initializer until the first reload.
        sectionLineDao = new SectionLineModelDao( getActivity() );
        adapter = new SectionLineAdapter( lines, getActivity() );
        adapter.setOnItemClickListener( this );
        recyclerView.setLayoutManager( new LinearLayoutManager( getContext() ) );
        recyclerView.setAdapter( adapter );
        refreshLayout.setOnRefreshListener( refreshListener );

        // Starts the first server sync by the same path a pull gesture takes.
        refreshListener.onRefresh();

    }

    /**
     * Created with the fragment, and registered on refreshLayout only in onActivityCreated.
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener()
    {
        @Override
        public void onRefresh()
        {

            syncFromServer();
        }
    };

    /**
     * Only refilters local data, with no request. The keyword is kept, so later syncs reload with
     * the same filter.
     */
    public void setSearchKeyword( String keyword )
    {
        this.keyword = keyword;
        reloadLocalList();

    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        View v = inflater.inflate( R.layout.fragment_self_lines, container, false );
        // The returned unbinder is kept so onDestroyView can release the views.
        unbinder = ButterKnife.bind(this,v);
        return v;
    }


    private void openEditPage( SectionLineModel record )
    {
        Bundle bundle = new Bundle();
        bundle.putSerializable( "project", project );
        bundle.putSerializable( "record", record );
        bundle.putBoolean( "isEdit", isEdit );
        bundle.putSerializable( "project", project );
        // The edit screen is started from the activity with request code 100, which
        // SectionLineListActivity.onActivityResult checks before reloading both lists.
        ActivityNavigator.startForResult( getActivity(), SectionLineEditActivity.class, bundle, 100 );
    }


    @Override
    public void onItemClick( View view, int position )
    {
        // record is final so the dialog callbacks below can use the row that was tapped.
        final SectionLineModel record = lines.get( position );
        if( 2 == listType )
        {
            MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder( getActivity() );
            // The neutral button views the line, the negative button claims it, and the positive
            // button only cancels.
            dialogBuilder.title( "提示：" )
                    .content( "请选择操作" )
                    .neutralText( "查看" )
                    .negativeText( "领取" )
                    .positiveText( "取消" )
                    .onNeutral( new MaterialDialog.SingleButtonCallback()
                    {
                        @Override
                        public void onClick( MaterialDialog dialog, DialogAction which )
                        {
                            openEditPage( record );
                        }
                    } )
                    .onNegative( new MaterialDialog.SingleButtonCallback()
                    {
                        @Override
                        public void onClick( MaterialDialog dialog, DialogAction which )
                        {

                            receiveLine( record );

                        }
                    } )


                    .onPositive( new MaterialDialog.SingleButtonCallback()
                    {
                        @Override
                        public void onClick( MaterialDialog dialog, DialogAction which )
                        {
                            // Dismisses only a dialog that is still showing.
                            if( dialog != null && dialog.isShowing() )
                            {
                                dialog.dismiss();
                            }
                        }
                    } );

            dialogBuilder.show();
        } else
        {
            openEditPage( record );
        }

    }

    /**
     * Posts a JSON body of the form {"userID": ..., "lineID": ...} so the current user claims this
     * line.
     */
    private void receiveLine( SectionLineModel record )
    {
        //网络上的记录领走当前测线
        String url = ApiUrls.SECTION_LINE_RECEIVE;
        Map<String, String> params = new HashMap();
        params.put( "userID", UserSession.getUserID() );
        params.put( "lineID", record.getLineID() );
        String json = JsonUtils.toJson( params );
        HttpClient.getInstance().postJson( url, json,
                getContext(),
                new HttpCallback( getActivity() )
                {
                    @Override
                    public void onSuccess( String data, Call call, Response response )
                    {
                        ResultEntity result = JsonUtils.fromJsonObject( data, Object.class );
                        if( result.isSuccess() )
                        {
                            ( (SectionLineListActivity) SectionLineFragment.this.getActivity() ).refreshFragments();
                            ToastUtils.show( "操作成功" );
                        } else
                        {
                            // On refusal, the server's message is shown and nothing is refreshed.
                            ToastUtils.show( result.getMsg() );
                        }
                    }

                    @Override
                    public void onError( Call call, Response response, Exception e )
                    {
                        super.onError( call, response, e );
                        ToastUtils.showError();
                    }

                } );


    }
}
