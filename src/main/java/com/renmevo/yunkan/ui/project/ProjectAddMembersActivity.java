/*
 * Lets the user pick people and invite them into a project or into one of its work point types.
 * onCreate reads the project, a user ID string, an optional WorkPointTypeModel and a project type
 * from the intent extras. It then builds four fragment pages in a tabbed ViewPager. Picked people
 * appear as chips in the flexbox through addFlexboxLayout, and tapping a chip removes it and
 * clears that user on every page. The OK menu item confirms the chips in a dialog, may run a
 * membership lookup, and then posts to one of two invite endpoints; success broadcasts
 * ProjectRefreshEvent and closes the screen.
 */
package com.renmevo.yunkan.ui.project;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.adapter.MyPagerAdapter;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.event.ProjectRefreshEvent;
import com.renmevo.yunkan.fragment.DescriptiveListFragment;
import com.renmevo.yunkan.fragment.EnterpriseMembersFragment;
import com.renmevo.yunkan.fragment.UserBelongProjectFragment;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.project.model.UserBelongProject;
import com.renmevo.yunkan.ui.project.morework.model.WorkPointTypeModel;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.UserUtil;
import com.renmevo.yunkan.view.FlexTextView;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加成员
 */
public class ProjectAddMembersActivity extends BackActivity {

    /**
     * Project being worked on; its ID and names feed the requests and the confirmation text, and
     * it must be non-null whenever no pointTypeModel is passed.
     */
    private Project project;
    /**
     * Optional; when present, its ID, type name and project ID decide which IDs are sent, which
     * label is shown and which invite endpoint is used.
     */
    private WorkPointTypeModel pointTypeModel;
    /**
     * Equals the work point type's ID when pointTypeModel was passed, otherwise the project's ID,
     * so one field serves as the target ID in both cases.
     */
    private String pointTypeID;
    /**
     * Only checked for emptiness: a non-empty value sends the plain ProjectInviteMembers request
     * even when pointTypeModel is set.
     */
    private String projectType;
    @BindView(R.id.flexbox)
    FlexboxLayout flexbox;
    @BindView(R.id.mTb)
    TabLayout mTb;
    @BindView(R.id.mVp)
    ViewPager mVp;

    /**
     * Kept as fields so chip removal can be forwarded to every page; the three list pages differ
     * only in the 3, 4 or 6 string passed to newInstance.
     */
    EnterpriseMembersFragment membersFragment;
    DescriptiveListFragment descriptiveListFragment1, descriptiveListFragment2, descriptiveListFragment3;

    private List<Fragment> mFragmentList;
    private List<String> mTitleList;
    /**
     * Raw string from the extras, passed unchanged to each of the four fragments.
     */
    String userIDList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_add_members);
        ButterKnife.bind(this);
        setBarTitle(R.string.add_members);
        Bundle bundle = getIntent().getExtras();
        // The intent must carry extras: a null bundle would throw here before anything is shown.
        project = (Project) bundle.getSerializable("project");
        userIDList = bundle.getString("userIDList");
        pointTypeModel = (WorkPointTypeModel) bundle.getSerializable("pointTypeModel");
        pointTypeID = pointTypeModel != null ? pointTypeModel.getPointTypeID() : project.getProjectID();
        projectType = bundle.getString("projectType");
        initTitile();
        initFragment();
        // With four pages, a limit of 3 keeps every fragment alive at once, so each one still
        // exists when removeFragmentMember reaches it.
        mVp.setOffscreenPageLimit(3);
        // Both lists must be built before this point because the adapter receives them directly.
        mVp.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), mFragmentList, mTitleList));
        mTb.setupWithViewPager(mVp);
    }

    private void initTitile() {
        mTitleList = new ArrayList<>();
        mTitleList.addAll(Arrays.asList(getResources().getStringArray(R.array.add_members_types)));
        // All tabs share the bar width instead of scrolling.
        mTb.setTabMode(TabLayout.MODE_FIXED);
        for (int i = 0; i < mTitleList.size(); i++) {
            mTb.addTab(mTb.newTab().setText(mTitleList.get(i)));
        }
    }

    private void initFragment() {
        mFragmentList = new ArrayList<>();
        membersFragment = EnterpriseMembersFragment.newInstance(project, userIDList);
        mFragmentList.add(membersFragment);
        descriptiveListFragment1 = DescriptiveListFragment.newInstance(project, userIDList, String.valueOf(3));
        mFragmentList.add(descriptiveListFragment1);
        descriptiveListFragment2 = DescriptiveListFragment.newInstance(project, userIDList, String.valueOf(4));
        mFragmentList.add(descriptiveListFragment2);
        descriptiveListFragment3 = DescriptiveListFragment.newInstance(project, userIDList, String.valueOf(6));
        mFragmentList.add(descriptiveListFragment3);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ok, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_ok) {
            onClickOK();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 点击完成
     */
    private void onClickOK() {
        // The chips are the only record of who is picked, so with none nothing is sent and a hint
        // is shown.
        if (flexbox.getChildCount() == 0) {
            ToastUtil.showShort(R.string.please_select_personnel);
            return;
        }
        List<String> userIDList = new ArrayList<>();
        List<String> userIds = new ArrayList<>();
        StringBuilder names = new StringBuilder();
        // Example: chips for users u1 (type 2) named A and u2 (type 3) named B give userIDList
        // [u1|2, u2|3], userIds [u1, u2] and names "A、B"; the separator goes before every name but
        // the first.
        for (int i = 0; i < flexbox.getChildCount(); i++) {
            // Every child must be a FlexTextView; in this class only createNewFlexItemTextView
            // produces the children.
            FlexTextView view = (FlexTextView) flexbox.getChildAt(i);
            userIDList.add(view.getUserID()+ "|" + view.getType());
            userIds.add(view.getUserID());
            names.append(names.length() > 0 ? "、" : "");
            names.append(view.getText().toString());
        }

        // Dialog label: the point type's name when one was passed, otherwise getNameing() followed
        // by getName() in parentheses, for example X(Y).
        String temp = pointTypeModel != null ? pointTypeModel.getTypeName() : project.getNameing() + "(" + project.getName() + ")";

        DialogUtil.showSubmit(this, "邀请:  " + names.toString() + "等人员加入  " + temp + "项目中？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent until the dialog's submit is pressed; the membership lookup runs
                // only when YunKan.isGuangXi() is true.
                if (YunKan.isGuangXi()) {
                    getUserBelongProjectModelList(userIDList, userIds);
                } else {
                    projectInviteMembers(userIDList);
                }
            }
        });
    }

    // 所属项目
    private void getUserBelongProjectModelList(final List<String> userIDList, List<String> userIds){
        // Asks which projects these users already belong to. A non-empty list is shown before
        // inviting, a null or empty list invites at once, and a failed result only shows its
        // message. Only the bare user IDs are sent here, without the "|type" suffix.
        Map<String, Object> map = new HashMap<>();
        // Falls back to the project's own ID when Common.isZero32 holds for pointTypeID.
        map.put("projectID", (Common.isZero32(pointTypeID) ? project.getProjectID() : pointTypeID));
        map.put("userIds", userIds);
        String userIdJson = GsonHolder.toJson(map);
        LogUtil.e(userIdJson);
        OkUtil.getInstance().postJson(Urls.GetUserBelongProjectModelList, userIdJson, this, new DialogCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e("s--->" + s);
                ResultEntity resultEntity = GsonHolder.fromJsonResultEntityList(s, UserBelongProject.class);
                if (resultEntity.isSuccess()) {
                    List<UserBelongProject> userBelongProjectList = (List<UserBelongProject>) resultEntity.getData();
                    if (userBelongProjectList != null && !userBelongProjectList.isEmpty()) {
                        showUserBelongProjectDialog(userBelongProjectList, userIDList);
                    } else {
                        projectInviteMembers(userIDList);
                    }
                } else {
                    ToastUtil.showShort(resultEntity.getMsg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }
        });
    }

    /**
     * The invite is sent from the dialog's click callback, so it waits for the user to press that
     * dialog's button.
     */
    private void showUserBelongProjectDialog(List<UserBelongProject> list, List<String> userIDList){
        UserBelongProjectFragment fragment = UserBelongProjectFragment.newInstance(list);
        fragment.showDialog(this)
            .setOnClickListener(new UserBelongProjectFragment.OnClickListener() {
                @Override
                public void onClick() {
                    projectInviteMembers(userIDList);
                }
            });
    }

    // 邀请成员
    private void projectInviteMembers(List<String> userIDList) {
        Map<String, Object> map = new HashMap<>();
        // Collection endpoint only when a point type was passed and projectType is empty; every
        // other case takes the else branch.
        if (pointTypeModel != null && TextUtils.isEmpty(projectType)) {
            map.put("projectID", project.getProjectID());
            map.put("userIDList", userIDList);
            // pointTypeID is added only when Common.isZero32 holds for the point type's own
            // project ID.
            if (Common.isZero32(pointTypeModel.getProjectID()))
                map.put("pointTypeID", pointTypeID);
            map.put("enterpriseID", UserUtil.getEnterpriseID(this));
            String userIdJson = GsonHolder.toJson(map);
            LogUtil.e(userIdJson);
            OkUtil.getInstance().postJson(Urls.ProjectCollectionInviteMembers, userIdJson, this, new DialogCallback(this) {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    LogUtil.e("s--->" + s);
                    ResultEntity<String> resultEntity = GsonHolder.fromJsonResultEntity(s, String.class);
                    if (resultEntity.isSuccess()) {
                        ToastUtil.showShort("邀请人员成功");
                        // Broadcast before finish so any subscriber can reload its project data
                        // once this screen is gone.
                        EventBus.getDefault().post(new ProjectRefreshEvent());
                        finish();
                    } else {
                        ToastUtil.showShort(resultEntity.getMsg());
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    ToastUtil.showNetworkFailure();
                    if (response != null)
                        LogUtil.e(response.toString());
                }
            });
        } else {
            // Here pointTypeID is sent as projectID, which is the project's own ID when no point
            // type was passed.
            map.put("projectID", pointTypeID);
            map.put("userIDList", userIDList);
            String userIdJson = GsonHolder.toJson(map);
            LogUtil.e(userIdJson);
            OkUtil.getInstance().postJson(Urls.ProjectInviteMembers, userIdJson, this, new DialogCallback(this) {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    LogUtil.e("s--->" + s);
                    ResultEntity<String> resultEntity = GsonHolder.fromJsonResultEntity(s, String.class);
                    if (resultEntity.isSuccess()) {
                        ToastUtil.showShort(R.string.invite_success);
                        EventBus.getDefault().post(new ProjectRefreshEvent());
                        finish();
                    } else {
                        ToastUtil.showShort(resultEntity.getMsg());
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    ToastUtil.showNetworkFailure();
                }
            });
        }
    }

    /**
     * 创建一条flex item
     */
    private TextView createNewFlexItemTextView(String userID, String staffName, String type) {
        // Builds a white-on-background chip that carries the user ID and type, which onClickOK
        // later reads back.
        FlexTextView textView = new FlexTextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText(staffName);
        textView.setTextSize(12f);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundResource(R.drawable.selected_person_bg);
        textView.setSelected(true);
        textView.setUserID(userID);
        textView.setType(type);
        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = Common.dpToPixel(this, 6);
        // Each chip gets 6dp on the left and right, 16dp above and nothing below.
        lp.setMargins(margin, Common.dpToPixel(this, 16), margin, 0);
        textView.setLayoutParams(lp);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chip and the pages must change together: removing only the view would leave
                // the user picked on a page.
                flexbox.removeView(textView);
                removeFragmentMember(textView.getUserID());
            }
        });
        return textView;
    }

    /**
     * No duplicate check is made, so adding the same user twice shows two chips and sends the ID
     * twice.
     */
    public void addFlexboxLayout(String userID, String staffName, String type) {
        flexbox.addView(createNewFlexItemTextView(userID, staffName, type));
    }

    /**
     * Removes only the first chip whose user ID matches and leaves the flexbox unchanged if none
     * does; unlike a chip tap, it does not notify the pages.
     */
    public void removeFlexboxLayout(String userID) {
        for (int i = 0; i < flexbox.getChildCount(); i++) {
            if (((FlexTextView) flexbox.getChildAt(i)).getUserID().equals(userID)) {
                flexbox.removeViewAt(i);
                break;
            }
        }
    }

    /**
     * Each page is null-checked so the call is harmless if a fragment was never created.
     */
    private void removeFragmentMember(String userID) {
        if (membersFragment != null)
            membersFragment.removeFragmentMember(userID);
        if (descriptiveListFragment1 != null)
            descriptiveListFragment1.removeFragmentMember(userID);
        if (descriptiveListFragment2 != null)
            descriptiveListFragment2.removeFragmentMember(userID);
        if (descriptiveListFragment3 != null)
            descriptiveListFragment3.removeFragmentMember(userID);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending requests that were posted with this activity as their tag, so their
        // callbacks do not run against a destroyed screen.
        OkUtil.getInstance().cancelTag(this);
    }
}
