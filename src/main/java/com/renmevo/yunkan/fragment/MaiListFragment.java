/*
 * Shows the members of the user's enterprise as a contact list sorted by PinyinComparator, with
 * letter headers and a side bar for jumping between letters. A refresh fetches the users for the
 * stored enterprise ID, filling allList as the full copy and list as what the adapter shows;
 * typing in the search box rebuilds list from allList. Tapping a member, once CALL_PHONE is
 * granted through checkPermission, shows the number and can open the dialer. With no enterprise ID
 * an empty view is shown instead, and its add button leads to EnterpriseListActivity. That
 * activity's result updates the user's enterprise on the server and in local storage.
 */
package com.renmevo.yunkan.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.adapter.MailListAdapter;
import com.renmevo.yunkan.callback.CheckPermListener;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.callback.OnItemClickLitener;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.model.ResultModel;
import com.renmevo.yunkan.model.UserModel;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.user.EnterpriseListActivity;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.PinyinComparator;
import com.renmevo.yunkan.util.PinyinUtils;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.TitleItemDecoration;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.UserUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.renmevo.yunkan.view.RefreshLayout;
import com.renmevo.yunkan.view.WaveSideBar;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 通讯录  单位成员Fragment
 */
public class MaiListFragment extends BaseFragment implements OnItemClickLitener {

    Unbinder unbinder;
    @BindView(R.id.lv)
    RecyclerView recyclerView;
    @BindView(R.id.sideBar)
    com.renmevo.yunkan.view.WaveSideBar mSideBar;
    LinearLayoutManager layoutManager;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    /**
     * Rebuilt on each load and null until the first successful fetch, which is why the side bar
     * and filterData check it.
     */
    MailListAdapter mailListAdapter;

    private PinyinComparator mComparator;
    /**
     * Header decoration kept in a field so the previous one can be removed before a new one is
     * added.
     */
    private TitleItemDecoration mDecoration;
    private List<UserModel> allList = new ArrayList<>();//全部数据，用于筛选时做备份
    private List<UserModel> list = new ArrayList<>();//用于筛选集合


    public MaiListFragment() {
    }

    public static MaiListFragment newInstance() {
        MaiListFragment fragment = new MaiListFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mai_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        toolbar.setTitle(R.string.enterprise_address_book);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        setHasOptionsMenu(true);
        mComparator = new PinyinComparator();
        showHide();
        refreshLayout.setOnRefreshListener(listener);
        // Loads automatically only when an enterprise ID is stored; otherwise showHide leaves the
        // empty view visible and nothing is fetched.
        if (!TextUtils.isEmpty(UserUtil.getEnterpriseID(getContext()))) {
            listener.onRefresh();
        }

        mSideBar.setOnTouchLetterChangeListener(new WaveSideBar.OnTouchLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                if (mailListAdapter == null) {
                    return;
                }
                // The adapter maps the letter's first char to the first item in that section, or
                // to -1 when no member falls under it, in which case nothing scrolls; offset 0
                // puts that item at the top.
                int position = mailListAdapter.getPositionForSection(letter.charAt(0));
                if (position != -1 && layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }

        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items already present in the shared menu before inflating, so only this
        // fragment's items show.
        menu.clear();
        inflater.inflate(R.menu.seat, menu);
    }

    @OnTextChanged(value = R.id.search, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable editable) {
        // Runs after every edit of the search box and filters again from allList.
        filterData(editable.toString());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            getActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            GetUserModelListByEnterpriseID();
        }
    };

    public void GetUserModelListByEnterpriseID() {
        // The stored enterprise ID is formatted into the GetUsersByEnterprise URL template.
        String url = String.format(Urls.GetUsersByEnterprise, UserUtil.getEnterpriseID(getContext()));
        // Hidden while loading and shown again in onAfter.
        mSideBar.setVisibility(View.GONE);
        OkUtil.getInstance().getJson(url, getContext(), new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e("userList------------------>" + s);
                List<UserModel> userModels = GsonHolder.fromJsonArray(s, UserModel.class);
                // Both lists are replaced with the new response, which discards any active filter
                // until the search text changes again.
                allList.clear();
                allList.addAll(userModels);
                list.clear();
                list.addAll(userModels);
                notifyDataSetChangedAdapter();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                // Ends the refresh spinner and restores the side bar once the request finishes.
                refreshLayout.setRefreshingEnd();
                mSideBar.setVisibility(View.VISIBLE);
            }
        });
    }

    private void notifyDataSetChangedAdapter() {
        // The adapter and decoration are created with this same list object, so filterData can
        // change it in place and only needs to notify.
        Collections.sort(list, mComparator);
        // Kept in the field the side bar uses for scrolling to a letter.
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        mailListAdapter = new MailListAdapter(getContext(), list);
        mailListAdapter.setOnItemClickLitener(this);
        recyclerView.setAdapter(mailListAdapter);
        // Removing the old decoration first stops section headers from being drawn once per load.
        if (mDecoration != null)
            recyclerView.removeItemDecoration(mDecoration);
        mDecoration = new TitleItemDecoration(getContext(), list);
        recyclerView.addItemDecoration(mDecoration);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    private void showHide() {
        // Visibility depends only on whether an enterprise ID is stored; this also runs again
        // whenever the fragment is shown or hidden.
        if (TextUtils.isEmpty(UserUtil.getEnterpriseID(getContext()))) {
            emptyView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            mSideBar.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            mSideBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests tagged with this context, the same one passed to getJson and
        // postJson.
        OkUtil.getInstance().cancelTag(getContext());
    }


    @Override
    public void onItemClick(View view, final int position) {
        // The permission check wraps the whole tap; once permission is granted, the member is read
        // from the filtered list at the tapped position.
        checkPermission(new CheckPermListener() {
            @Override
            public void superPermission() {
                final UserModel userModel = list.get(position);
                DialogUtil.showCellPhone(getContext(), userModel.getContact(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diallPhone(userModel.getContact());
                    }
                });
            }
        }, R.string.ask_again, Manifest.permission.CALL_PHONE);

    }

    /**
     * 拨打电话
     */
    public void diallPhone(String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in; the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes visibility every time, since the enterprise ID may have changed while the
        // fragment was hidden.
        showHide();
    }

    @OnClick(R.id.add)
    public void onViewClicked() {
        // Request code 100 is the one matched in onActivityResult.
        ViewUtility.NavigateActivityForResult(this, EnterpriseListActivity.class, 100);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 2 marks an enterprise chosen in EnterpriseListActivity, whose ID and name
        // arrive as extras.
        if (requestCode == 100 && resultCode == 2) {

            try {
                UserModel userModel = UserUtil.getUserInfo(getContext());
                String EnterpriseID = data.getStringExtra("EnterpriseID");
                String enterpriseName = data.getStringExtra("Name");
                userModel.setEnterpriseID(EnterpriseID);
                userModel.setEnterpriseName(enterpriseName);
                // The old relation model is cleared before the updated user is posted as JSON.
                userModel.setUserEnterpriseRelationModel(null);
                UserUpdate(userModel);
            } catch (Exception e) {
                // Any failure, such as missing stored user info or a null data intent, is printed
                // and nothing is sent.
                e.printStackTrace();
            }

        }

    }

    /**
     * 更新提交用户信息(提交申请企业)
     */
    private void UserUpdate(UserModel userModel) {
        final String json = GsonHolder.toJson(userModel);
        LogUtil.e("json----------------------->" + json.length());
        OkUtil.getInstance().postJson(Urls.USER_UPDATE, json, getContext(), new DialogCallback(getActivity()) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The server's answer is parsed and stored by setUserModel.
                setUserModel(s);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }
        });
    }

    private void setUserModel(String s) {
        // The locally saved password is read first and copied onto the returned model, so the
        // saved user keeps it.
        String pwd = (String) SPUtil.get(getContext(), "passWord", "");
        try {
            ResultModel<UserModel> resultModel = GsonHolder.fromJsonResultModel(s, UserModel.class);
            if (resultModel != null) {
                // On a false state the server's result message is shown and the stored user is
                // left as is; a null result does nothing.
                if (resultModel.isState()) {
                    ToastUtil.showShort(R.string.apply_success);
                    UserModel userModel = resultModel.getModel();
                    userModel.setPwdStr(pwd);
                    UserUtil.saveUserInfo(getContext(), userModel);

                } else {
                    ToastUtil.showShort(resultModel.getResult());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void filterData(String filterStr) {
        List<UserModel> filterList = new ArrayList<>();
        // An empty query uses allList itself, so the sort below reorders allList in place before
        // list is refilled.
        if (TextUtils.isEmpty(filterStr)) {
            filterList = allList;
        } else {
            filterList.clear();
            for (UserModel sortModel : allList) {
                String name = sortModel.getUName();
                String phone = sortModel.getContact();
                // A member matches when the name contains the query, when the name's first-spell
                // string starts with the query as is, lowercased or uppercased, or when the phone
                // contains it. For example, a first spell of "ZS" matches the query "zs" through
                // the lowercase test, but "Zs" matches none of these three spelling tests.
                if (name.contains(filterStr) || PinyinUtils.getFirstSpell(name).startsWith(filterStr)
                        || PinyinUtils.getFirstSpell(name).toLowerCase().startsWith(filterStr)
                        || PinyinUtils.getFirstSpell(name).toUpperCase().startsWith(filterStr)
                        || phone.contains(filterStr)) {
                    filterList.add(sortModel);
                }
            }
        }
        // Results are sorted again by the pinyin comparator before they replace list's contents.
        Collections.sort(filterList, mComparator);
        list.clear();
        list.addAll(filterList);
        // Before the first load there is no adapter, so only list changes.
        if (mailListAdapter != null) {
            mailListAdapter.notifyDataSetChanged();
        }
    }

}
