/*
 * newInstance puts the id into the arguments and onCreate reads it back. onCreateView builds the
 * views and immediately starts the project lookup, and the join button sends a join request for
 * the current user. The fetched project is kept in a field and handed to the listener after a
 * successful join; it stays null if the lookup failed or has not answered. Both requests are
 * tagged with this fragment so onDestroyView can cancel them, and nameTv doubles as the sign that
 * the view still exists.
 */
package com.renmevo.yunkan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.callback.OnClickListener;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 邀请加入项目：shown for an invitation link (?projectID=…). It reads the project from the server and
 * lets the logged-in user join it. After a successful join the listener gets the project (to store
 * locally), or null when the project details could not be read, so the caller reloads from the
 * server instead.
 */
public class InviteToProjectFragment extends DialogFragment {
    /**
     * Argument key for the project id; the same string is also the JSON field name in the join
     * request.
     */
    private static final String ARG_PROJECT_ID = "projectID";

    private String projectID;
    private Project project;
    private OnClickListener<Project> onClickListener;

    private TextView nameTv;
    private TextView noTv;
    private TextView userTv;
    private Button joinBtn;

    /**
     * Passing the id through arguments lets it survive the system recreating the fragment.
     */
    public static InviteToProjectFragment newInstance(String projectID) {
        InviteToProjectFragment fragment = new InviteToProjectFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PROJECT_ID, projectID);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns this so the caller can set the listener after showing.
     */
    public InviteToProjectFragment showDialog(AppCompatActivity activity) {
        // show commits asynchronously, so the views don't exist yet on return. Setting the
        // listener afterwards is still in time because it is read only when a join succeeds.
        show(activity.getSupportFragmentManager(), "invite_to_project");
        return this;
    }

    public void setOnClickListener(OnClickListener<Project> l) {
        onClickListener = l;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing argument bundle leaves projectID null for both requests.
        if (getArguments() != null) {
            projectID = getArguments().getString(ARG_PROJECT_ID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_invite_to_project, container, false);
        nameTv = view.findViewById(R.id.invite_name_tv);
        noTv = view.findViewById(R.id.invite_no_tv);
        userTv = view.findViewById(R.id.invite_user_tv);
        joinBtn = view.findViewById(R.id.invite_join_btn);
        joinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinProject();
            }
        });
        view.findViewById(R.id.invite_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The lookup starts once the views exist, so the reply has text fields to fill.
        getProjectByID();
        return view;
    }

    /**
     * 获取被邀请的项目
     */
    private void getProjectByID() {
        // Urls.GetProjectByID is a format string that takes the id.
        String url = String.format(Urls.GetProjectByID, projectID);
        OkUtil.getInstance().getJson(url, this, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e(s);
                // Assigned even when parsing yields null, so a later join hands the listener null.
                project = GsonHolder.fromJson(s, Project.class);
                // onDestroyView nulls nameTv, so a reply arriving after the view is gone stops
                // here before touching any view.
                if (nameTv == null) return;
                if (project == null) {
                    nameTv.setText("项目不存在或已被删除");
                    return;
                }
                nameTv.setText("项目名称：" + text(project.getNameing()));
                noTv.setText("项目编号：" + text(project.getName()));
                userTv.setText("创建人：" + text(project.getUploadUserName()));
                // Join is enabled only after the project is shown; a missing project or an error
                // skips this line.
                joinBtn.setEnabled(true);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
                if (nameTv != null) nameTv.setText("项目信息获取失败");
            }
        });
    }

    /**
     * Null server fields show as empty text instead of the word null that string concatenation
     * would produce.
     */
    private static String text(String s) {
        return s == null ? "" : s;
    }

    /**
     * 加入项目（不指定身份）
     */
    private void joinProject() {
        // Checked before any request, so a logged-out user only gets a toast.
        if (!YunKan.isLogin()) {
            ToastUtil.showShort("请先登录");
            return;
        }
        List<String> userIDList = new ArrayList<>();
        // Each entry joins the user id and a second part with a bar; here the second part is the
        // literal text null.
        userIDList.add(YunKan.getUserId() + "|null");
        Map<String, Object> map = new HashMap<>();
        map.put("projectID", projectID);
        map.put("userIDList", userIDList);
        // The request is tagged with this fragment, so it is cancelled if the view is destroyed
        // before the reply.
        OkUtil.getInstance().postJson(Urls.ProjectInviteMembers, GsonHolder.toJson(map), this, new DialogCallback(getActivity()) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // isSuccess decides between closing the dialog and showing the server's message.
                ResultEntity<String> entity = GsonHolder.fromJsonResultEntity(s, String.class);
                if (entity.isSuccess()) {
                    ToastUtil.showShort(R.string.join_success);
                    if (onClickListener != null) {
                        // Passes the project field as it stands, which may be null.
                        onClickListener.onClick(project);
                    }
                    // Avoids an exception if the reply lands after the activity has saved its
                    // state.
                    dismissAllowingStateLoss();
                } else {
                    ToastUtil.showShort(entity.getMsg());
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
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any request still running that is tagged with this fragment.
        OkUtil.getInstance().cancelTag(this);
        // Only nameTv is cleared. The lookup callbacks check it before touching any view, so the
        // other view fields are never used after this.
        nameTv = null;
    }
}
