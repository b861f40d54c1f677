/*
 * Lets the user pick members of a project, or of one work point type within it, and assign them
 * the identity code chosen on the previous screen. Members are fetched page by page from
 * Urls.GetUserModelListByProjectQuery, filtered by the search text, into datas and shown by
 * ProjectIdentityModifyAdapter. The adapter reports selections back through OnItemBoxCallback, and
 * each selected member is mirrored as a tappable chip in selectLl. The complete button posts the
 * selected ids to Urls.UpdateProjectMembersQualificationType. On success it broadcasts a
 * ProjectRefreshEvent and closes both this screen and the first one.
 */
package com.renmevo.yunkan.ui.project;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.adapter.ProjectIdentityModifyAdapter;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.callback.OnItemBoxCallback;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.event.ProjectRefreshEvent;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.model.UserModel;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.ActivityManager;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.project.morework.model.WorkPointTypeModel;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class ProjectIdentityModifySecondActivity extends BackActivity implements OnItemBoxCallback<UserModel> {
    @BindView(R.id.search_edt)
    EditText searchEdt;
    @BindView(R.id.select_ll)
    FlexboxLayout selectLl;
    @BindView(R.id.lv)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    MaterialRefreshLayout refreshLayout;

    /**
     * Backing list shared with the adapter. It is replaced on refresh and extended on load-more,
     * in both cases only after a successful response.
     */
    List<UserModel> datas = new ArrayList<>();
    ProjectIdentityModifyAdapter listAdapter;

    Project project;
    WorkPointTypeModel pointTypeModel;
    int type;
    private String pointTypeID;

    /**
     * Number of the last page loaded. A load-more asks for curPage + 1 and advances curPage only
     * on success, so a failed load-more asks for the same page again.
     */
    private int curPage = 1;
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_identity_modify_second);
        ButterKnife.bind(this);
        setBarTitle("成员身份调整");
        Bundle bundle = getIntent().getExtras();
        project = (Project) bundle.getSerializable("project");
        type = bundle.getInt("type");
        pointTypeModel = (WorkPointTypeModel) bundle.getSerializable("pointTypeModel");
        // When a work point type is passed, the query is narrowed to its ID; otherwise the whole
        // project's ID is used. Both requests send this value as projectID. project is read
        // unconditionally in initView, so the extras must always contain it.
        pointTypeID = pointTypeModel != null ? pointTypeModel.getPointTypeID() : project.getProjectID();
        initView();
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = new ProjectIdentityModifyAdapter(this, datas, project.getUploadUserID());
        listAdapter.setItemCallback(this);
        recyclerView.setAdapter(listAdapter);

        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.line_bg)));
        recyclerView.addItemDecoration(divider);

        // Pull-to-refresh reloads page one and re-enables load-more. Load-more turns itself off
        // while its request runs, and the response turns it back on only when a full page came
        // back.
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                refreshLayout.setLoadMore(true);
                getUserModelListByProjectQuery(false);
            }

            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                refreshLayout.setLoadMore(false);
                getUserModelListByProjectQuery(true);
            }
        });
        refreshLayout.updateListener();
    }

    /**
     * Refresh and load-more both go through here. isLoadMore decides which page is requested,
     * whether results replace or extend datas, and which indicator onAfter stops. Example with
     * pageSize 20: a refresh sends pageIndex 1, and if 20 rows come back, load-more stays on. The
     * next load-more then sends pageIndex 2 and, on success, sets curPage to 2.
     */
    private void getUserModelListByProjectQuery(final boolean isLoadMore) {
        if (!isLoadMore)
            curPage = 1;
        Map<String, Object> params = new HashMap<>();
        params.put("pageIndex", isLoadMore ? curPage + 1 : curPage);
        params.put("pageSize", pageSize);
        params.put("projectID", pointTypeID);
        params.put("userName", searchEdt.getText().toString());
        // The identity filter is sent only when YunKan.isJiaoGuiYuan() is false and a non-zero
        // type was chosen. Type 0 always queries without it.
        if (!YunKan.isJiaoGuiYuan() && type != 0)
            params.put("qualificationType", type);

        String json = GsonHolder.toJson(params);
        LogUtil.e(json);
        OkUtil.getInstance().postJson(Urls.GetUserModelListByProjectQuery, json, this, new DialogCallback(this) {
            public void onSuccess(String response, Call call, Response response2) {
                LogUtil.e(response);
                ResultEntity resultEntity = GsonHolder.fromJsonResultEntityList(response, UserModel.class);
                if (resultEntity.isSuccess()) {
                    List<UserModel> list = (List<UserModel>) resultEntity.getData();
                    if (isLoadMore)
                        curPage++;
                    else
                        datas.clear();
                    datas.addAll(list);
                    listAdapter.setDatas(datas);
                    // A page shorter than pageSize is treated as the last one. For example, with
                    // 13 rows returned, load-more is switched off. The toast shows only if a
                    // load-more brought at least one row.
                    if (list.size() >= pageSize) {
                        refreshLayout.setLoadMore(true);
                    } else {
                        refreshLayout.setLoadMore(false);
                        if (list.size() != 0 && isLoadMore)
                            ToastUtil.showShort("加载完成啦");
                    }
                } else
                    ToastUtil.showShort(resultEntity.getMsg());
            }

            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }

            // Stops whichever indicator belongs to this request, the load-more one or the
            // pull-to-refresh one.
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                if (isLoadMore) {
                    refreshLayout.finishRefreshLoadMore();
                } else {
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    @OnTextChanged(value = R.id.search_edt, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged() {
        refreshLayout.setLoadMore(true);
        getUserModelListByProjectQuery(false);
    }

    @OnClick(R.id.bt_complete)
    public void onViewClicked() {
        // At least one member must be selected before the update is sent.
        if (listAdapter.getSelectedIndicesList().size() == 0) {
            ToastUtil.showShort("请选择人员");
            return;
        }
        updateProjectMembersQualificationType();
    }

    @Override
    public void onAddItemClicked(UserModel model) {
        TextView textView = createNewFlexItemTextView(model);
        selectLl.addView(textView);
    }

    @Override
    public void onDeleteItemClicked(UserModel model) {
        removeSelectLL(model);
    }

    /**
     * The chip stores the member's user ID in its content description, which removeSelectLL later
     * matches against. Tapping the chip deselects the member in the adapter and removes the chip
     * itself.
     */
    private TextView createNewFlexItemTextView(final UserModel userModel) {

        final TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText(userModel.getRName());
        textView.setContentDescription(userModel.getUserID());
        textView.setTextSize(12);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundResource(R.drawable.selected_person_bg);

        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);

        // Margins are 6dp left and right and 10dp on top, converted to pixels for the screen
        // density.
        int dimDP6 = Common.dpToPixel(this, 6);
        int dimDP10 = Common.dpToPixel(this, 10);
        params.setMargins(dimDP6, dimDP10, dimDP6, 0);
        textView.setLayoutParams(params);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listAdapter.removeIn(userModel);
                selectLl.removeView(textView);
            }
        });

        return textView;
    }

    private void removeSelectLL(UserModel model) {
        // Stops at the first chip whose content description equals the user ID, so the loop never
        // continues over indices shifted by a removal. If several chips share one ID, only the
        // first is removed.
        for (int i = 0; i < selectLl.getChildCount(); i++) {
            if (selectLl.getChildAt(i).getContentDescription().toString().equals(model.getUserID())) {
                selectLl.removeViewAt(i);
                return;
            }
        }
    }

    private void updateProjectMembersQualificationType() {
        Map<String, Object> params = new HashMap<>();
        params.put("projectID", pointTypeID);
        // userIds is whatever getSelectedIndicesList returns, serialized by Gson as is.
        params.put("userIds", listAdapter.getSelectedIndicesList());
        // Type 0 is sent without qualificationType. Unlike the query, this check does not depend
        // on YunKan.isJiaoGuiYuan().
        if (type != 0)
            params.put("qualificationType", type);
        String json = GsonHolder.toJson(params);
        LogUtil.e(json);
        OkUtil.getInstance().postJson(Urls.UpdateProjectMembersQualificationType, json, this, new DialogCallback(this) {
            @Override
            public void onSuccess(String response, Call call, Response response2) {
                LogUtil.e(response);
                ResultEntity resultEntity = GsonHolder.fromJsonResultEntity(response, Boolean.class);
                // Success needs both the success flag and a true data value. Otherwise the server
                // message is shown and the screen stays open.
                if (resultEntity.isSuccess() && (Boolean) resultEntity.getData()) {
                    ToastUtil.showShort("人员身份修改成功");
                    EventBus.getDefault().post(new ProjectRefreshEvent());
                    finish();
                    // The first screen is closed too, so going back does not return to the
                    // identity chooser.
                    ActivityManager.getAppManager().finishActivity(ProjectIdentityModifyFirstActivity.class);
                } else
                    ToastUtil.showShort(resultEntity.getMsg());
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests posted above, which use this activity as their tag.
        OkUtil.getInstance().cancelTag(this);
    }
}
