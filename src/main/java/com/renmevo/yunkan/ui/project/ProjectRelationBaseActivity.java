/*
 * Looks up a platform project by its serial number for the screens that join or work on a project,
 * and hands the project to them once the user confirms. The request goes through OkUtil with a
 * DialogCallback bound to this activity. The reply is parsed into a Project and shown in a submit
 * dialog. The caller's CallBack is reached only from that dialog's click listener.
 */
package com.renmevo.yunkan.ui.project;

import android.text.TextUtils;
import android.view.View;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 项目关联（加入项目、项目协作）界面的基类：按项目编号查找平台上的项目。
 */
public class ProjectRelationBaseActivity extends BackActivity {

    /**
     * Receives the project the user confirmed. It is called from the confirm dialog's click
     * listener, once for each tap on that button.
     */
    public interface CallBack<T> {
        void onSuccess(T model);
    }

    /**
     * 按项目编号查询项目。The server answers the bare project, or the literal null when the number
     * is unknown. A found project is shown in a confirm dialog titled with the action (e.g. 加入);
     * callBack gets it once the user confirms.
     */
    public void GetProjectModelByProjectSerialNumber(String serialNumber, final String action, final CallBack<Project> callBack) {
        // The serial number fills the placeholder of the lookup URL template.
        String url = String.format(Urls.GetProjectBySerialNumber, serialNumber);
        OkUtil.getInstance().getJson(url, this, new DialogCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // An empty body, or the JSON literal null with or without surrounding whitespace,
                // means no project has that number.
                if (TextUtils.isEmpty(s) || "null".equals(s.trim())) {
                    ToastUtil.showShort(R.string.project_number_not_exist);
                    return;
                }
                final Project project;
                try {
                    // A body that does not parse as a Project throws here. The error is logged and
                    // shown as an unknown number, not as a network failure.
                    project = GsonHolder.fromJson(s, Project.class);
                } catch (Exception e) {
                    LogUtil.w(e);
                    ToastUtil.showShort(R.string.project_number_not_exist);
                    return;
                }
                // Covers a parse that yields no object, which gets the same unknown-number
                // message.
                if (project == null) {
                    ToastUtil.showShort(R.string.project_number_not_exist);
                    return;
                }
                // The title is the action, a full-width colon, then getNameing(), for example
                // "加入：" followed by that value. The message is getName(). Nothing reaches the
                // caller unless the submit button is tapped.
                DialogUtil.showSubmit(ProjectRelationBaseActivity.this, action + "：" + project.getNameing(),
                        project.getName(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A null callBack is allowed, and confirming then passes nothing
                                // on.
                                if (callBack != null) {
                                    callBack.onSuccess(project);
                                }
                            }
                        });
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // super runs first, so DialogCallback's own error handling is kept, and the
                // network-failure toast follows it.
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }
        });
    }
}
