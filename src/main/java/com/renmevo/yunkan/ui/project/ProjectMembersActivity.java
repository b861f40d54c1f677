/*
 * Shows the members of a project, or of a work point type when one is passed in, and lets the
 * project's uploader invite members, share an invite link and remove members. Members come from a
 * server request when the project has been uploaded; otherwise only the current user is shown.
 * Both paths fill allList (every member) and list (the sorted, searched rows on screen) and
 * rebuild the adapter. Search text filters allList into list in place, and the letter side bar
 * scrolls to the first row for a letter. The options menu appears only after a load and only for
 * the uploader, and a ProjectRefreshEvent reloads the members.
 */
package com.renmevo.yunkan.ui.project;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.adapter.ProjectMembersAdapter;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.common.Const;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.db.ProjectDao;
import com.renmevo.yunkan.event.ProjectRefreshEvent;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ResultModel;
import com.renmevo.yunkan.model.UserModel;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.permission.EasyPermissions;
import com.renmevo.yunkan.popup.TopFunctionDialog;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.project.morework.model.WorkPointTypeModel;
import com.renmevo.yunkan.ui.user.ShareAppDialogFragment;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.PinyinComparator;
import com.renmevo.yunkan.util.PinyinUtils;
import com.renmevo.yunkan.util.TitleItemDecoration;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.UserUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.renmevo.yunkan.view.RefreshLayout;
import com.renmevo.yunkan.view.WaveSideBar;
import com.lzy.okgo.callback.StringCallback;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 进来查看项目成员
 */

public class ProjectMembersActivity extends BackActivity implements ProjectMembersAdapter.OnItemLongClickListener,
        View.OnClickListener {

    /**
     * Extra key for the Serializable Project the caller must pass; onCreate reads it and the
     * bundle without null checks, so both are required.
     */
    public static final String PROJECT_KEY = "project";
    @BindView(R.id.lv)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    IWXAPI api;
    Tencent mTencent;
    @BindView(R.id.sideBar)
    WaveSideBar mSideBar;
    LinearLayoutManager layoutManager;
    private Project project;
    private WorkPointTypeModel pointTypeModel;
    /**
     * ID used for the member request, the invite link and member deletion: the work point type's
     * ID when a pointTypeModel extra is given, else the project's ID.
     */
    private String pointTypeID;
    private TitleItemDecoration mDecoration;//通过该类设置显示索引的view
    private PinyinComparator mComparator;// 根据拼音来排列列表里面的数据类
    /**
     * Set after a member list has been loaded, by either path; onPrepareOptionsMenu shows the
     * function menu only while it is true.
     */
    private boolean isGet;
    /**
     * Format template; onCreate replaces it with the finished link, with pointTypeID in place of
     * %s, before any share action reads it.
     */
    private String invitationUrl = "https://invite.example/apphtml/invite.html?projectID=%s";
    /**
     * Rows on screen, sorted by PinyinComparator and narrowed by search; the adapter and the title
     * decoration are handed this same object, so it is changed in place rather than reassigned.
     */
    private List<UserModel> list = new ArrayList<>();
    /**
     * Every loaded member, unfiltered; search always reads from it, and the add-members screen
     * gets all its IDs.
     */
    List<UserModel> allList = new ArrayList<>();
    ProjectMembersAdapter listAdapter;
    /**
     * Reloads members; it is called directly from initView and onRefreshEvent as well as by
     * pull-to-refresh.
     */
    SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Hidden while loading; the server path shows it again in onAfter whether or not the
            // request succeeded.
            mSideBar.setVisibility(View.GONE);
            if (project.isUpload()){
                getUserModelListByProjectSerialNumber();
            }else {
                // A project that is not uploaded has no server-side members, so both lists hold
                // only the current user's own info.
                try {
                    mSideBar.setVisibility(View.VISIBLE);
                    UserModel model = UserUtil.getUserInfo(ProjectMembersActivity.this);
                    allList.clear();
                    allList.add(model);
                    list.clear();
                    list.add(model);
                    notifyDataSetChangedAdapter();
                    isGet = true;
                    // No request is made on this path, so the refresh spinner is ended here
                    // instead of in onAfter.
                    refreshLayout.setRefreshingEnd();
                    // Re-runs onPrepareOptionsMenu now that isGet is true, so the uploader's menu
                    // can appear.
                    supportInvalidateOptionsMenu();
                } catch (Exception e) {
                    LogUtil.w(e);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_members);
        ButterKnife.bind(this);
        setBarTitle(R.string.project_members);

        Bundle bundle = getIntent().getExtras();
        project = (Project) bundle.getSerializable(PROJECT_KEY);
        pointTypeModel = (WorkPointTypeModel) bundle.getSerializable("pointTypeModel");
        // Example: with a pointTypeModel whose ID is "t7", the member list, invite link and
        // deletions all use "t7"; without that extra they use the project's ID.
        pointTypeID = pointTypeModel != null ? pointTypeModel.getPointTypeID() : project.getProjectID();

        // Registered before the first load; unregistered in onDestroy.
        EventBus.getDefault().register(this);

        // Done once here, since the template is overwritten by its own result.
        invitationUrl = String.format(invitationUrl, pointTypeID);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");

        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", YunKan.getContext(), "com.renmevo.yunkan.fileProvider");
        initView();
    }

    private void initView() {
        mComparator = new PinyinComparator();

        refreshLayout.setOnRefreshListener(listener);
        // Starts the first load at once instead of waiting for a pull gesture.
        listener.onRefresh();
        mSideBar.setOnTouchLetterChangeListener(new WaveSideBar.OnTouchLetterChangeListener() {

            @Override
            public void onLetterChange(String letter) {
                if (listAdapter == null) {
                    return;
                }
                //该字母首次出现的位置
                int position = listAdapter.getPositionForSection(letter.charAt(0));
                // -1 means no row starts with that letter; layoutManager stays null until the
                // first adapter build.
                if (position != -1 && layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }

            }
        });
    }


    /**
     * Fetches the members of pointTypeID. On success both lists are replaced by the response and
     * the adapter is rebuilt; on error only a toast shows and the old rows stay. onAfter runs in
     * both cases to end the spinner and show the side bar.
     */
    public void getUserModelListByProjectSerialNumber() {

        String url = String.format(Urls.GetUsersByProjectID, pointTypeID);
        OkUtil.getInstance().getJson(url, ProjectMembersActivity.this, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {

                List<UserModel> models = GsonHolder.fromJsonArray(s, UserModel.class);
                allList.clear();
                allList.addAll(models);
                list.clear();
                list.addAll(models);
                notifyDataSetChangedAdapter();
                isGet = true;
                // Lets the menu be rebuilt now that isGet is true.
                supportInvalidateOptionsMenu();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                refreshLayout.setRefreshingEnd();
                mSideBar.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * Sorts list, then builds a new layout manager, adapter and title decoration on each load; the
     * adapter also gets the uploader's ID. The old decoration is removed first, because otherwise
     * each reload would stack another set of section titles on the view.
     */
    private void notifyDataSetChangedAdapter() {
        Collections.sort(list, mComparator);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter wraps list itself, which is why filterData and deletion change list in
        // place.
        listAdapter = new ProjectMembersAdapter(this, list, project.getUploadUserID());
        listAdapter.setOnItemLongClickListener(this);
        recyclerView.setAdapter(listAdapter);
        if (mDecoration != null) recyclerView.removeItemDecoration(mDecoration);
        mDecoration = new TitleItemDecoration(this, list);
        recyclerView.addItemDecoration(mDecoration);
    }


    @OnTextChanged(value = R.id.search_edt, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable editable) {
        filterData(editable.toString());
    }

    /**
     * Empty text shows all of allList. Otherwise a member is kept if its name contains the text,
     * if the PinyinUtils.getFirstSpell form of the name starts with the text as-is, lowercased or
     * uppercased, or if its contact contains the text. Example: if getFirstSpell returns "ZS", the
     * text "zs" matches through the lowercase check. The result is sorted and copied into list.
     */
    private void filterData(String filterStr) {
        List<UserModel> filterDateList = new ArrayList<UserModel>();
        if (TextUtils.isEmpty(filterStr)) {
            // This points at allList itself and does not copy it, so the sort below reorders
            // allList too. Clearing list and refilling it still works because list and allList are
            // separate objects.
            filterDateList = allList;
        } else {
            filterDateList.clear();
            for (UserModel sortModel : allList) {
                String name = sortModel.getUName();
                String mobile = sortModel.getContact();
                //按姓名、姓名首字母或联系方式过滤
                if (name.contains(filterStr) || PinyinUtils.getFirstSpell(name).startsWith(filterStr)
                        || PinyinUtils.getFirstSpell(name).toLowerCase().startsWith(filterStr)
                        || PinyinUtils.getFirstSpell(name).toUpperCase().startsWith(filterStr)
                        || mobile.contains(filterStr)
                        ) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(filterDateList, mComparator);
        // List is refilled in place because the adapter and the decoration hold this object.
        list.clear();
        list.addAll(filterDateList);
        // listAdapter is still null if text is typed before the first load.
        if (listAdapter != null)
            listAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared on every call so the function item is not added twice when
        // supportInvalidateOptionsMenu runs this again.
        menu.clear();
        // The function menu shows only after members have loaded, and only when the current user
        // is the project's uploader, compared case-insensitively.
        if (isGet && YunKan.getUserId().equalsIgnoreCase(project.getUploadUserID()))
            getMenuInflater().inflate(R.menu.menu_function, menu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Nothing is inflated here; the menu's items come only from onPrepareOptionsMenu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_function) {
            // Members of a project that is not uploaded can't be managed. Confirming the dialog
            // uploads the project, and a successful upload opens the add-members screen.
            if (!project.isUpload()) {
                DialogUtil.showSubmit(this, R.string.need_to_upload_project_info, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        uploadProject();
                    }
                });
                return false;
            }
            new TopFunctionDialog(this, R.layout.dialog_members_top_function)
                    .setOnItemClickListener(this)
                    .show();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles clicks on the TopFunctionDialog items, since this activity is the dialog's item
     * listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_identity: //身份修改
                startIdentityModifyActivity();
                break;
            case R.id.btn_invitation://邀请成员
                startMaiListActivity();
                break;
            case R.id.btn_invitation_member://分享项目邀请地址
                // The share dialog sends the invite link by SMS, WeChat or QQ, or copies it to the
                // clipboard with a toast.
                ShareAppDialogFragment.newInstance().showDialog(this).setOnClickListener(new ShareAppDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.sms_btn:
                                smsShare();
                                break;
                            case R.id.weixin_btn:
                                weixinShare();
                                break;
                            case R.id.qq_btn:
                                qqShare();
                                break;
                            case R.id.link_btn:
                                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                // 将文本内容放到系统剪贴板里。
                                cm.setPrimaryClip(ClipData.newPlainText("text", invitationUrl));
                                ToastUtil.showShort("复制成功!");
                                break;
                        }
                    }
                });
                break;
        }
    }

    private void smsShare() {
        // "smsto:" with no number leaves the recipient for the user to choose in the messaging
        // app.
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        sendIntent.putExtra("sms_body", YunKan.getUserName() + "邀请您加入项目。\n戳我加入项目>>>\n" + invitationUrl);
        startActivity(sendIntent);
    }

    private void weixinShare() {
        // Checked first so no request is sent when the client is not installed.
        if (!api.isWXAppInstalled()) {
            ToastUtil.showShort("您还未安装微信客户端");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = invitationUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = YunKan.getUserName() + "邀请您加入(" + project.getNameing() + ")项目";
        msg.description = "点击接受邀请,加入项目";
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), com.renmevo.yunkan.R.mipmap.ic_launcher);
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // Goes to a single chat session; the current time in milliseconds serves as the
        // transaction string.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        req.transaction = String.valueOf(System.currentTimeMillis());
        api.sendReq(req);
    }

    private void qqShare() {

        if (!mTencent.isQQInstalled(this)) {
            ToastUtil.showShort("您还未安QQ客户端");
            return;
        }
        // The QQ image is a local file written by getImageFile, so storage permission is checked
        // before the bundle is built.
        if (!EasyPermissions.checkExternalStoragePermissions(this)) {
            ToastUtil.showShort("没有权限");
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);// 标识该消息的类型为普通图文消息
        bundle.putString(QQShare.SHARE_TO_QQ_TITLE, YunKan.getUserName() + "邀请您加入(" + project.getNameing() + ")项目");
        bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, "点击接受邀请,加入项目");
        bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, invitationUrl);
        bundle.putString(QQShare.SHARE_TO_QQ_APP_NAME, getString(R.string.app_name));
        bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, getImageFile());
        mTencent.shareToQQ(this, bundle, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                ToastUtil.showShort("分享成功！");
            }

            @Override
            public void onError(UiError uiError) {
                ToastUtil.showShort("分享失败:" + uiError.toString());
            }

            @Override
            public void onCancel() {

            }
        });

    }

    /**
     * Writes the logo resource as a PNG named image_logo.png under Const.PIC_PATH on first use and
     * returns its absolute path. Later calls reuse the existing file. If writing fails, the
     * exception is logged and the path is still returned.
     */
    private String getImageFile() {
        Bitmap iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);

        File appDir = new File(Const.PIC_PATH);
        if (!appDir.exists()) {
            try {
                appDir.mkdirs();
            } catch (Exception e) {
                LogUtil.w(e);
            }
        }

        // A second mkdirs covers the case where the first attempt still left no directory.
        if (!appDir.exists() || !appDir.isDirectory()) {
            appDir.mkdirs();
        }

        File file = new File(appDir, "image_logo.png");
        // An existing file is returned without being rewritten, so a changed logo resource does
        // not replace it.
        if (file.exists())
            return file.getAbsolutePath();
        try (FileOutputStream fos = new FileOutputStream(file)) {
            iconBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            LogUtil.w(e);
        }
        return file.getAbsolutePath();
    }


    /**
     * Passes the same project and point type extras that this screen received.
     */
    private void startIdentityModifyActivity() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("project", project);
        bundle.putSerializable("pointTypeModel", pointTypeModel);
        ViewUtility.NavigateActivity(this, ProjectIdentityModifyFirstActivity.class, bundle);
    }

    /**
     * Opens the add-members screen with request code 100. It passes the project, the point type,
     * the projectType extra this screen received and the IDs of all loaded members.
     */
    private void startMaiListActivity() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("project", project);
        bundle.putSerializable("pointTypeModel", pointTypeModel);
        bundle.putString("projectType", getIntent().getExtras().getString("projectType"));
        // Collects the IDs of every loaded member, each followed by a comma. For example,
        // "a1,b2,". An active search does not narrow this list.
        StringBuilder builder = new StringBuilder();
        for (UserModel model : allList) {
            builder.append(model.getUserID()).append(",");
        }
        bundle.putString("userIDList", builder.toString());
        ViewUtility.NavigateActivityForResult(this, ProjectAddMembersActivity.class, bundle, 100);
    }


    /**
     * Posts the project as JSON to create it on the server. The current user is set as uploader
     * first if none is set, and this stays set on the local object even if the upload fails. On
     * success the project is marked uploaded, takes the returned serial number, is saved through
     * ProjectDao, is returned with result code 1, and the add-members screen opens. A false state
     * shows the server's message.
     */
    public void uploadProject() {
        LogUtil.e("upload---project---project");
        if (TextUtils.isEmpty(project.getUploadUserID())) {
            project.setUploadUserID(YunKan.getUserId());
        }
        String json = GsonHolder.toJson(project);
        LogUtil.e(json);
        OkUtil.getInstance().postJson(Urls.CreateProject, json, this, new DialogCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e("upload---project---onResponse-->>" + s);
                ResultModel resultModel = GsonHolder.fromJsonResultModel(s, Project.class);
                if (resultModel.isState()) {
                    try {
                        ProjectDao dao = new ProjectDao(ProjectMembersActivity.this);
                        project.setUpload(true);
                        // The serial number comes from the model parsed out of the server's reply.
                        project.setSerialNumber(((Project) resultModel.getModel()).getSerialNumber());
                        dao.update(project);
                        Intent intent = new Intent();
                        intent.putExtra("project", project);
                        setResult(1, intent);
                        startMaiListActivity();
                    } catch (Exception e) {
                        LogUtil.w(e);
                    }
                } else {
                    ToastUtil.showShort(resultModel.getResult());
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
     * Called by the adapter as this activity's OnItemLongClickListener. Only the uploader gets the
     * delete menu, and never on the uploader's own row.
     */
    @Override
    public void onItemClick(View view, int position) {

        if (YunKan.getUserId().equalsIgnoreCase(project.getUploadUserID()) && !list.get(position).getUserID().equalsIgnoreCase(project.getUploadUserID())) {
            showPopMenu(view, position);
        }
    }

    /**
     * Shows a delete popup anchored on the row; picking its item asks for confirmation before
     * deleting the member at pos.
     */
    public void showPopMenu(View view, final int pos) {
        //创建 弹出式菜单对象
        final PopupMenu popupMenu = new PopupMenu(this, view);//第二个参数是绑定的那个view
        //获取菜单填充器
        android.view.MenuInflater inflater = popupMenu.getMenuInflater();
        //填充菜单
        inflater.inflate(R.menu.delete, popupMenu.getMenu());
        //绑定菜单项的点击事件
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                popupMenu.dismiss();
                DialogUtil.showSubmit(ProjectMembersActivity.this, R.string.delete_people_or_not, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteUserProjectRelation(pos);
                    }
                });
                return false;
            }
        });
        //显示
        popupMenu.show();
    }


    /**
     * Asks the server to remove the member at pos from pointTypeID, sending isLeader as "false".
     * pos is the row's position when the menu opened. On success that member leaves both lists and
     * the adapter refreshes; a false state shows the server's message.
     */
    private void deleteUserProjectRelation(final int pos) {

        Map<String, String> map = new HashMap<>();
        map.put("userID", list.get(pos).getUserID());
        map.put("projectID", pointTypeID);
        map.put("isLeader", String.valueOf(false));
        String json = GsonHolder.toJson(map);
        LogUtil.e(json);
        OkUtil.getInstance().postJson(Urls.DeleteUserProjectRelation, json, this, new DialogCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e("s--->" + s);
                try {
                    ResultModel resultModel = GsonHolder.fromJsonResultModel(s, UserModel.class);
                    if (resultModel.isState()) {
                        // list.remove(pos) returns the removed member, which is then taken out of
                        // allList too so a later search does not bring it back.
                        allList.remove(list.remove(pos));
                        listAdapter.notifyDataSetChanged();
                        ToastUtil.showShort(R.string.delete_success);
                    } else {
                        ToastUtil.showShort(resultModel.getResult());
                    }
                } catch (Exception e) {
                    LogUtil.w(e);
                }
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
        // Cancels requests tagged with this activity so their callbacks do not run against a
        // destroyed screen.
        OkUtil.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because the reload touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(ProjectRefreshEvent event) {
        listener.onRefresh();

    }

}
