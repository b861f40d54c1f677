/*
 * Shows a project's members in a sorted list with letter headers, a letter side bar, a search box
 * and a role filter popup. A refresh fetches every member into allList. filterData then narrows
 * allList first by role (all four roles when none are picked) and then by the search text, writes
 * the result into list, sorts it and rebuilds the adapter and the header decoration. Refresh,
 * typing and confirming the popup all end in filterData, so each one reapplies both filters to the
 * last fetched data. Requests are tagged with the activity and cancelled in onDestroy.
 */
package com.renmevo.yunkan.ui.supervise;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.adapter.ProjectNnMembersAdapter;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.UserModel;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.popup.ProjectMembersSelectedPop;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.PinyinComparator;
import com.renmevo.yunkan.util.PinyinUtils;
import com.renmevo.yunkan.util.TitleItemDecoration;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.view.RefreshLayout;
import com.renmevo.yunkan.view.WaveSideBar;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ProjectNnMembersActivity extends BackActivity {
    @BindView(R.id.lv)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;

    /**
     * Null until the first filterData pass, then replaced by a new adapter on every pass.
     */
    ProjectNnMembersAdapter listAdapter;

    @BindView(R.id.sideBar)
    WaveSideBar mSideBar;
    @BindView(R.id.screen_text)
    TextView screenText;
    @BindView(R.id.search_edt)
    EditText searchEdt;

    private PinyinComparator mComparator;
    private TitleItemDecoration mDecoration;
    /**
     * The filtered and sorted members on screen. It is cleared and refilled in place, while
     * allList keeps the full last server result.
     */
    private List<UserModel> list = new ArrayList<>();
    List<UserModel> allList = new ArrayList<>();
    Project project;
    LinearLayoutManager layoutManager;
    ProjectMembersSelectedPop membersSelectedPop;
    /**
     * Role labels picked in the popup. An empty list means no role filter.
     */
    List<String> selectedList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_nn_members);
        ButterKnife.bind(this);

        setBarTitle(R.string.project_members);

        // The "project" extra is required. Its id builds the request URL and its uploader id
        // decides who is the project lead.
        project = (Project) getIntent().getExtras().getSerializable("project");

        initView();
    }

    private void initView() {
        mComparator = new PinyinComparator();
        refreshLayout.setOnRefreshListener(listener);
        // Calling the listener directly starts the first load without a swipe.
        listener.onRefresh();

        mSideBar.setOnTouchLetterChangeListener(new WaveSideBar.OnTouchLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                // A result of -1 means no member falls under that letter. The null checks
                // cover touches before the first list has been built.
                if (listAdapter == null) return;
                int position = listAdapter.getPositionForSection(letter.charAt(0));
                if (position != -1 && layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });
    }

    SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Hidden while loading. onAfter shows it again whether the request succeeded or
            // failed.
            mSideBar.setVisibility(View.GONE);

            GetUserModelListByProjectSerialNumber();
        }
    };

    public void GetUserModelListByProjectSerialNumber() {
        String url = String.format(Urls.GetUsersByProjectID, project.getProjectID());
        OkUtil.getInstance().getJson(url, this, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e("userList------------------>" + s);
                // This local list shadows the field. allList is replaced as a whole, then
                // filterData reapplies the current role choice and search text so new data still
                // matches what is on screen.
                List<UserModel> list = GsonHolder.fromJsonArray(s, UserModel.class);
                allList.clear();
                allList.addAll(list);
                filterData();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                // onAfter runs after both onSuccess and onError, so the spinner always stops.
                refreshLayout.setRefreshingEnd();
                mSideBar.setVisibility(View.VISIBLE);

            }
        });

    }

    private void notifyDataSetChangedAdapter() {
        // Sorting happens before the adapter and decoration are built, so both see the final
        // order.
        Collections.sort(list, mComparator);

        // A new layout manager on each pass. The side-bar listener reads this field, so it always
        // scrolls the current one.
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        listAdapter = new ProjectNnMembersAdapter(list, project.getUploadUserID());
        recyclerView.setAdapter(listAdapter);

        // Without removing the old decoration, each filter pass would add another one on top.
        if (mDecoration != null) recyclerView.removeItemDecoration(mDecoration);

        mDecoration = new TitleItemDecoration(this, list);
        recyclerView.addItemDecoration(mDecoration);
    }


    @OnTextChanged(value = R.id.search_edt, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable editable) {
        filterData();
    }

    private void filterData() {
        String searchText = searchEdt.getText().toString();

        // Copying keeps the default roles added below out of selectedList.
        List<String> roleList = new ArrayList<>();
        roleList.addAll(selectedList);
        // getIdentity only returns one of these four labels, so with nothing selected every member
        // passes the role check.
        if (roleList.isEmpty()) {
            roleList.addAll(Arrays.asList("项目负责人", "描述员", "司钻员", "其他"));
        }

        List<UserModel> selectedUserList = new ArrayList<>();
        for (UserModel userModel : allList) {
            if (roleList.contains(getIdentity(userModel))) {
                selectedUserList.add(userModel);
            }
        }

        // With empty search text the role-filtered list is used unchanged.
        List<UserModel> dateList = selectedUserList;

        if (!TextUtils.isEmpty(searchText)) {
            dateList = new ArrayList<>();
            for (int i = 0; i < selectedUserList.size(); i++) {
                UserModel unit = selectedUserList.get(i);
                String name = unit.getUName();
                String contact = unit.getContact();
                // A member matches on a name substring, on initials that start with the text as
                // given, lowercased or uppercased, or on a contact substring. For example,
                // initials "ZS" match a search for "zs" through the lowercase test. The search
                // text itself is not case-folded, so "Zs" fails all three initials tests.
                if (name.contains(searchText)
                        || PinyinUtils.getFirstSpell(name).startsWith(searchText)
                        || PinyinUtils.getFirstSpell(name).toLowerCase().startsWith(searchText)
                        || PinyinUtils.getFirstSpell(name).toUpperCase().startsWith(searchText)
                        || contact.contains(searchText)) {
                    dateList.add(unit);
                }
            }
        }

        // list is refilled rather than reassigned, so the field keeps the same instance.
        list.clear();
        list.addAll(dateList);

        notifyDataSetChangedAdapter();
    }


    /**
     * The project's uploader is always the lead. Anyone else counts as one of the two qualified
     * roles only when the qualification type is "3" or "4" and a qualification model is present.
     * Everyone else falls into the last group. For example, type "3" with no qualification model
     * gives the last group.
     */
    public String getIdentity(UserModel userModel) {
        if (userModel.getUserID().equals(project.getUploadUserID())) {
            return "项目负责人";
        } else {
            if (!TextUtils.isEmpty(userModel.getQualificationType()) && userModel.getPersonQualificationModel() != null) {
                if (userModel.getQualificationType().equals("3")) {
                    return "描述员";
                } else if (userModel.getQualificationType().equals("4")) {
                    return "司钻员";
                }
            }
        }
        return "其他";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops requests tagged with this activity in getJson, so their callbacks do not reach
        // views after destroy.
        OkUtil.getInstance().cancelTag(this);
    }

    @OnClick(R.id.screen_btn)
    public void onViewClicked(View view) {
        showSelectPopupWindow(view);
    }

    private void showSelectPopupWindow(View anchor) {
        // A new popup on each click, preset by setBox with the current selection.
        membersSelectedPop = new ProjectMembersSelectedPop(this);
        membersSelectedPop.setListener(new ProjectMembersSelectedPop.OnSelectMapListener() {
            @Override
            public void onSelectMapCompleted(List<String> selectedList) {
                // Keeps the popup's list as the new selection. filterData only copies it, so it is
                // not changed here.
                ProjectNnMembersActivity.this.selectedList = selectedList;
                filterData();
            }
        });

        membersSelectedPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                screenText.setTextColor(ContextCompat.getColor(ProjectNnMembersActivity.this, R.color.black));
            }
        });

        membersSelectedPop.setBox(selectedList);
        membersSelectedPop.show(anchor);
        // The label stays in the primary color while the popup is open. The dismiss listener turns
        // it back to black.
        screenText.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
    }
}
