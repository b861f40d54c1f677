/*
 * Loads one work-progress summary for the user's enterprise from the server and splits it across
 * six child fragments, one per container in this fragment's layout. getProjectSurveyOfAPP runs
 * once when the host activity is created and again on each swipe-to-refresh. On a successful reply
 * it rebuilds every child fragment from the new MainWorkProcessModel, passing list sections as
 * JSON strings and single sections as Serializable arguments. Whatever the outcome, the callback's
 * onAfter stops the refresh spinner through setRefreshingEnd. ButterKnife fills the view fields in
 * onCreateView and clears them in onDestroyView, so code reached from the network callback must
 * cope with them being null.
 */
package com.renmevo.yunkan.ui.supervise;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.MainActivity;
import com.renmevo.yunkan.ui.supervise.main.HoleOfEnterpriseFragment;
import com.renmevo.yunkan.ui.supervise.main.MainWorkProcessModel;
import com.renmevo.yunkan.ui.supervise.main.ProjectOfEnterpriseFragment;
import com.renmevo.yunkan.ui.supervise.main.ProjectWorkDepthFragment;
import com.renmevo.yunkan.ui.supervise.main.ProjectWorkOfAllFragment;
import com.renmevo.yunkan.ui.supervise.main.ProjectWorkOfToDayFragment;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.UserUtil;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MainFragment extends Fragment {

    /**
     * Returned by ButterKnife.bind; onDestroyView calls it to null the bound view fields, which is
     * why setRefreshingEnd checks for null.
     */
    Unbinder unbinder;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.toolbar_title)
    TextView toolTitle;

    /**
     * Hold the child fragments from the last successful load; each new... method overwrites its
     * field with a fresh instance, and only that instance stays attached to its container.
     */
    ProjectOfEnterpriseFragment projectOfEnterpriseFragment;
    HoleOfEnterpriseFragment holeOfAllEnterpriseFragment;
    HoleOfEnterpriseFragment holeOfTodayEnterpriseFragment;
    ProjectWorkDepthFragment projectWorkDepthFragment;
    ProjectWorkOfAllFragment projectWorkOfAllFragment;
    ProjectWorkOfToDayFragment projectWorkOfToDayFragment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_main, container, false);
        // Binds refreshLayout and toolTitle from the inflated view; they stay non-null until
        // onDestroyView unbinds them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A pull-down re-runs the same request as the first load below, and both paths end in
        // setRefreshingEnd.
        refreshLayout.setOnRefreshListener(onRefreshListener);

        //initData
        getProjectSurveyOfAPP();
    }


    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            //initData
            getProjectSurveyOfAPP();
        }
    };



    private void newProjectWorkOfToDayFragment(MainWorkProcessModel.ProjectWorkOfToDayModel projectWorkOfToDayModel) {

        // The model goes in as a Serializable under the key "ProjectWorkOfToDayModel", which is
        // the key the child must read it back with.
        Bundle arguments = new Bundle();
        arguments.putSerializable("ProjectWorkOfToDayModel", projectWorkOfToDayModel);

        projectWorkOfToDayFragment = new ProjectWorkOfToDayFragment();
        projectWorkOfToDayFragment.setArguments(arguments);
        // Uses the child fragment manager, since the containers live in this fragment's view.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_projectworkoftoday_fragment, projectWorkOfToDayFragment, "ProjectWorkOfToDayFragment");
        // commitAllowingStateLoss lets the replace run even if the reply arrives after this
        // fragment's state was saved, where commit would throw IllegalStateException; the change
        // can then be lost if that saved state is restored.
        transaction.commitAllowingStateLoss();
    }

    private void newProjectOfEnterpriseFragment(List<MainWorkProcessModel.ProjectOfEnterpriseModel> projectmodellist) {

        // List sections become one JSON string through GsonHolder, so three
        // ProjectOfEnterpriseModel items become a single three-element array under the key
        // "ProjectOfEnterpriseModel", which the child has to parse back.
        String s = GsonHolder.toJson(projectmodellist);
        Bundle arguments = new Bundle();
        arguments.putString("ProjectOfEnterpriseModel", s);

        projectOfEnterpriseFragment = new ProjectOfEnterpriseFragment();
        projectOfEnterpriseFragment.setArguments(arguments);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // replace removes whatever fragment already sits in the container, so a refresh swaps the
        // old section for this one instead of stacking them.
        transaction.replace(R.id.fl_projectofenterprise_fragment, projectOfEnterpriseFragment, "ProjectOfEnterpriseFragment");
        transaction.commitAllowingStateLoss();
    }

    private void newHoleOfAllEnterpriseFragment(List<MainWorkProcessModel.HoleOfAllEnterpriseModel> holeModel) {
        String s = GsonHolder.toJson(holeModel);
        Bundle arguments = new Bundle();
        arguments.putString("HoleOfAllEnterpriseModel", s);
        // Both hole sections reuse HoleOfEnterpriseFragment; only the data key and this title tell
        // the cumulative instance from the today instance built below.
        arguments.putString("title","2、各标段累积钻孔统计情况");
        holeOfAllEnterpriseFragment = new HoleOfEnterpriseFragment();
        holeOfAllEnterpriseFragment.setArguments(arguments);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_holeofallenterprise_fragment, holeOfAllEnterpriseFragment, "HoleOfAllEnterpriseFragment");
        transaction.commitAllowingStateLoss();
    }

    private void newHoleOfTodayEnterpriseFragment(List<MainWorkProcessModel.HoleOfToDayEnterprise> holeModel) {
        String s = GsonHolder.toJson(holeModel);
        Bundle arguments = new Bundle();
        arguments.putString("HoleOfToDayEnterprise", s);
        arguments.putString("title", "3、各标段今日钻孔统计情况");
        holeOfTodayEnterpriseFragment = new HoleOfEnterpriseFragment();
        holeOfTodayEnterpriseFragment.setArguments(arguments);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_holeoftodayenterprise_fragment, holeOfTodayEnterpriseFragment, "HoleOfTodayEnterpriseFragment");
        transaction.commitAllowingStateLoss();
    }


    private void newProjectWorkDepthFragment(List<MainWorkProcessModel.ProjectWorkDepthModel> projectWorkDepthModellist) {

        String s = GsonHolder.toJson(projectWorkDepthModellist);
        Bundle arguments = new Bundle();
        arguments.putString("ProjectWorkDepthModel", s);
        projectWorkDepthFragment = new ProjectWorkDepthFragment();
        projectWorkDepthFragment.setArguments(arguments);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_projectworkdepth_fragment, projectWorkDepthFragment, "ProjectWorkDepthFragment");
        transaction.commitAllowingStateLoss();
    }

    private void newProjectWorkOfAllFragment(MainWorkProcessModel.ProjectWorkOfAllModel projectWorkOfAllModel) {

        Bundle arguments = new Bundle();
        // Like the today section, this single model is passed as a Serializable rather than as
        // JSON.
        arguments.putSerializable("ProjectWorkOfAllModel", projectWorkOfAllModel);
        projectWorkOfAllFragment = new ProjectWorkOfAllFragment();
        projectWorkOfAllFragment.setArguments(arguments);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_projectworkofall_fragment, projectWorkOfAllFragment, "ProjectWorkOfAllFragment");
        transaction.commitAllowingStateLoss();
    }


    /**
     * 获取项目工作进展
     */
    protected void getProjectSurveyOfAPP() {

        // Posts the enterprise ID stored for the current context to Urls.GetProjectSurveyOfAPP;
        // the callback runs later, possibly after this fragment's view is gone.
        OkUtil.getInstance().postProjectSurveyOfAPP(Urls.GetProjectSurveyOfAPP,
                UserUtil.getEnterpriseID(getContext()),
                getContext(),
                new DialogCallback(getActivity()) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e(s);
                        // Parses the reply into a ResultEntity wrapping a MainWorkProcessModel;
                        // isSuccess decides between rebuilding the sections and showing the
                        // server's message.
                        ResultEntity<MainWorkProcessModel> resultEntity = GsonHolder.fromJsonResultEntity(s, MainWorkProcessModel.class);
                        if (resultEntity.isSuccess()) {
                            // Without a view the child containers are gone, so a reply that lands
                            // after onDestroyView is dropped rather than committing fragments into
                            // a destroyed layout.
                            if (getView() == null) {
                                return;
                            }
                            MainWorkProcessModel m = resultEntity.getData();
                            // Each call builds and commits its own transaction, so the six
                            // sections are swapped independently, in this order.
                            newProjectOfEnterpriseFragment(m.getProjectOfEnterpriseModels());
                            newHoleOfAllEnterpriseFragment(m.getHoleOfAllEnterpriseModels());
                            newHoleOfTodayEnterpriseFragment(m.getHoleOfToDayEnterprises());
                            newProjectWorkOfToDayFragment(m.getProjectWorkOfToDayModel());
                            newProjectWorkDepthFragment(m.getProjectWorkDepthModels());
                            newProjectWorkOfAllFragment(m.getProjectWorkOfAllModel());

                        } else {
                            // Shows the server's message and leaves the sections from the previous
                            // load in place.
                            ToastUtil.showShort(resultEntity.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // After the base handling, shows the generic network-failure toast; the
                        // current sections stay unchanged.
                        ToastUtil.showNetworkFailure();
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        // Runs once the request has finished, so the spinner is stopped on both
                        // the success and error paths.
                        setRefreshingEnd();

                    }
                });


    }

    /**
     * Can be reached from the network callback after onDestroyView; unbind has then set
     * refreshLayout to null, and the method returns without doing anything.
     */
    public void setRefreshingEnd() {
        // Copied to a final local so the posted Runnable holds the layout itself instead of
        // re-reading the field, which unbind may null before the Runnable runs.
        final SwipeRefreshLayout layout = refreshLayout;
        if (layout == null) {
            return;
        }
        // post queues the change on the view's message queue, so setRefreshing(false) runs on the
        // UI thread after anything already queued there.
        layout.post(new Runnable() {
            @Override
            public void run() {
                layout.setRefreshing(false);
            }
        });
    }




    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls refreshLayout and toolTitle; a second call would throw IllegalStateException from
        // the binding.
        unbinder.unbind();
    }
}
