package com.renmevo.yunkan.network;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.db.ProjectUserModelDao;
import com.renmevo.yunkan.db.SoilTestConfigureContentDao;
import com.renmevo.yunkan.model.PhoneCode;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ProjectProjectRelationModel;
import com.renmevo.yunkan.model.ProjectUserModel;
import com.renmevo.yunkan.model.Qualification;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.model.ResultModel;
import com.renmevo.yunkan.model.SoilTestConfigure;
import com.renmevo.yunkan.model.SoilTestConfigureCategory;
import com.renmevo.yunkan.model.SoilTestConfigureContent;
import com.renmevo.yunkan.model.UserModel;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.UserUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The app's gateway to its server. The plain helpers (getJson, postJson, postFile) send what the
 * caller hands over, tagged for cancelTag, and give the raw reply to the caller's OkGo callback,
 * which parses it with GsonHolder. The named helpers call one route of common.Urls each, read its
 * envelope here and hand the caller only what it needs.
 */
public class OkUtil {

    /**
     * Multipart part names: the JSON description travels as a text part, the files under "file"
     * (the names the app's other multipart uploads use).
     */
    static final String PART_JSON = "DocumentInfoJson";
    static final String PART_FILE = "file";

    private static OkUtil instance;

    private OkUtil() {
    }

    public static synchronized OkUtil getInstance() {
        if (instance == null) {
            instance = new OkUtil();
        }
        return instance;
    }

    public interface OnSuccessListener {
        void onSuccess(String data);
    }

    public interface OnSuccessElementListener {
        void onSuccess(JsonElement data);
    }

    /**
     * Drops every pending request made with this tag; their callbacks no longer run.
     */
    public void cancelTag(Object tag) {
        OkGo.getInstance().cancelTag(tag);
    }

    public void getJson(String url, Object tag, AbsCallback<String> callback) {
        OkGo.get(url).tag(tag).execute(callback);
    }

    /**
     * Posts json as the raw request body (application/json).
     */
    public void postJson(String url, String json, Object tag, AbsCallback<String> callback) {
        OkGo.post(url).tag(tag).upJson(json).execute(callback);
    }

    /**
     * Multipart upload of one file with its JSON description.
     */
    public void postFile(Context context, String url, String json, File file, AbsCallback<String> callback) {
        List<File> files = new ArrayList<>();
        files.add(file);
        postFile(context, url, json, files, callback);
    }

    /**
     * Multipart upload of several files (all under the same part name) with their JSON
     * description.
     */
    public void postFile(Context context, String url, String json, List<File> files, AbsCallback<String> callback) {
        OkGo.post(url).tag(context)
                .params(PART_JSON, json)
                .addFileParams(PART_FILE, files)
                .isMultipart(true)
                .execute(callback);
    }

    /**
     * Signs in with {Contact, PwdStr} and hands the raw ResultModel reply to the listener. Session
     * tokens the server adds to the reply ("token", "docToken") are kept for later requests;
     * logout clears them.
     */
    public void postLogin(String url, String json, final Activity tag, final OnSuccessListener listener) {
        OkGo.post(url).tag(tag)
                .headers("userToken", "")
                .upJson(json)
                .execute(new ReplyCallback(tag) {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        saveTokens(tag, body);
                        if (listener != null) {
                            listener.onSuccess(body);
                        }
                    }
                });
    }

    /**
     * Asks the server to send an SMS code to the phone. codeType is "add" (new account) or
     * "update" (password reset). The listener runs only when the server accepted the request;
     * otherwise its message is shown.
     */
    public void getYpVerificationCode(Activity context, String phone, String codeType, final OnSuccessListener listener) {
        UserModel user = new UserModel();
        user.setContact(phone);
        OkGo.post(Urls.GET_CODE).tag(context)
                .headers("userToken", "")
                .headers("type", codeType)
                .upJson(GsonHolder.toJson(user))
                .execute(new ReplyCallback(context) {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        ResultModel<PhoneCode> result = GsonHolder.fromJsonResultModel(body, PhoneCode.class);
                        if (result.isState()) {
                            ToastUtil.showShort("发送成功！");
                            if (listener != null) {
                                listener.onSuccess(result.getResult());
                            }
                        } else {
                            ToastUtil.showShort(result.getResult());
                        }
                    }
                });
    }

    /**
     * Loads the enterprise's soil-test configuration (null: the signed-in user's enterprise). Its
     * categories are kept in preferences under "soil_test_category", its test contents in the
     * soilTestConfigureContent table. The listener runs once the server has answered, whether or
     * not it holds a configuration, so sign-in goes on for users without one.
     */
    public void getSoilTestConfigureByEnterpriseID(final Activity context, String enterpriseID,
                                                   final OnSuccessListener listener) {
        if (enterpriseID == null) {
            enterpriseID = UserUtil.getEnterpriseID(context);
        }
        String url = String.format(Urls.GetSoilTestConfigureByEnterpriseID, enterpriseID);
        OkGo.get(url).tag(context).execute(new ReplyCallback(context) {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                ResultEntity<SoilTestConfigure> result = GsonHolder.fromJsonResultEntity(body, SoilTestConfigure.class);
                SoilTestConfigure configure = result.getData();
                if (result.isSuccess() && configure != null) {
                    List<SoilTestConfigureCategory> categories = configure.getSoilTestConfigureCategoryDtoList();
                    SPUtil.put(context, "soil_test_category",
                            GsonHolder.toJson(categories == null ? new ArrayList<SoilTestConfigureCategory>() : categories));
                    List<SoilTestConfigureContent> contents = configure.getSoilTestConfigureContentDtoList();
                    if (contents != null) {
                        for (SoilTestConfigureContent content : contents) {
                            // The table is keyed by Id; the server's rows are known by TestContentID.
                            if (TextUtils.isEmpty(content.getId())) {
                                content.setId(String.valueOf(content.getTestContentID()));
                            }
                        }
                        SoilTestConfigureContentDao dao = new SoilTestConfigureContentDao(context);
                        dao.deleteListByConfigureID(configure.getConfigureID());
                        dao.addList(contents);
                    }
                }
                if (listener != null) {
                    listener.onSuccess(body);
                }
            }
        });
    }

    /**
     * Counts the project-cooperation requests waiting for this user's audit and hands the count
     * to the listener as text.
     */
    public void GetNeedAuditProjectProjectRelationModelList(Activity context, final OnSuccessListener listener) {
        // The same {UserID, Type} body as the audit list screen sends; the type comes from the
        // stored user.
        UserModel stored = UserUtil.getUserInfo(context);
        UserModel userModel = new UserModel();
        userModel.setUserID(YunKan.getUserId());
        userModel.setType(stored == null ? 0 : stored.getType());
        OkGo.post(Urls.GetNeedAuditProjectProjectRelationModelList).tag(context)
                .upJson(GsonHolder.toJson(userModel))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        List<ProjectProjectRelationModel> list =
                                GsonHolder.fromJsonArrayResult(body, ProjectProjectRelationModel.class);
                        if (listener != null) {
                            listener.onSuccess(String.valueOf(list.size()));
                        }
                    }
                });
    }

    /**
     * Checks that the signed-in user is a member of the project. The listener runs only when the
     * server confirms it; otherwise its message is shown.
     */
    public void CheckUserInProject(Object tag, Activity context, String projectID, final OnSuccessListener listener) {
        String url = String.format(Urls.CheckUserInProject, YunKan.getUserId(), projectID);
        OkGo.get(url).tag(tag).execute(new ReplyCallback(context) {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                ResultEntity<Boolean> result = GsonHolder.fromJsonResultEntity(body, Boolean.class);
                // Data false means "not a member"; a reply without Data counts on IsSuccess alone.
                if (result.isSuccess() && !Boolean.FALSE.equals(result.getData())) {
                    if (listener != null) {
                        listener.onSuccess(result.getMsg());
                    }
                } else {
                    ToastUtil.showShort(result.getMsg());
                }
            }
        });
    }

    /**
     * Asks the server to push the project to the Henan regulator. Fire and forget: the reply is
     * only logged.
     */
    public void hLRegulatoryProjectUpload(Context context, String projectID) {
        String url = String.format(Urls.HLRegulatoryProjectUpload, projectID);
        OkGo.get(url).tag(context).execute(new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                LogUtil.e("HLRegulatoryProjectUpload--->" + body);
            }
        });
    }

    /**
     * Fetches the project's holes prepared for the regulator's platform. The listener gets the
     * envelope's Data (a JSON array, or JSON null when there is nothing to send); a refused
     * request shows the server's message.
     */
    public void UploadSupervisionTask(Project project, Activity context, final OnSuccessElementListener listener) {
        String url = String.format(Urls.RegulatoryHoleUpload, project.getProjectID());
        OkGo.get(url).tag(context).execute(new ReplyCallback(context) {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                JsonElement data;
                String msg;
                try {
                    JsonObject jo = new JsonParser().parse(body).getAsJsonObject();
                    if (jo.getAsJsonPrimitive("IsSuccess").getAsBoolean()) {
                        data = jo.has("Data") ? jo.get("Data") : JsonNull.INSTANCE;
                    } else {
                        data = null;
                    }
                    msg = jo.has("Msg") && !jo.get("Msg").isJsonNull() ? jo.get("Msg").getAsString() : "";
                } catch (Exception e) {
                    LogUtil.w(e);
                    ToastUtil.showShort("数据错误");
                    return;
                }
                if (data == null) {
                    // Refused: nothing goes to the regulator.
                    ToastUtil.showShort(msg);
                } else if (listener != null) {
                    listener.onSuccess(data);
                }
            }
        });
    }

    /**
     * Refreshes the local list of the project's members (projectUserModel table: user, name and
     * project role) and then hands the reply on to the callback, if any.
     */
    public void getUserModelListByProjectSerialNumber(final Context context, Object tag, final Project project,
                                                      final AbsCallback<String> callback) {
        String url = String.format(Urls.GetUsersByProjectID, project.getProjectID());
        OkGo.get(url).tag(tag).execute(new StringCallback() {
            @Override
            public void onBefore(BaseRequest request) {
                if (callback != null) callback.onBefore(request);
            }

            @Override
            public void onSuccess(String body, Call call, Response response) {
                saveProjectUsers(context, project.getProjectID(), body);
                if (callback != null) callback.onSuccess(body, call, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (callback != null) callback.onError(call, response, e);
            }

            @Override
            public void onAfter(String body, Exception e) {
                if (callback != null) callback.onAfter(body, e);
            }
        });
    }

    /**
     * Posts {enterpriseID} to the supervision dashboard route; the callback parses the reply.
     */
    public void postProjectSurveyOfAPP(String url, String enterpriseID, Context tag, AbsCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("enterpriseID", enterpriseID);
        postJson(url, GsonHolder.toJson(params), tag, callback);
    }

    /**
     * Replaces the project's rows with the users of a GetUsersByProjectID reply (a bare JSON
     * array). A reply that is not an array leaves the table as it was.
     */
    static void saveProjectUsers(Context context, String projectID, String body) {
        List<UserModel> users;
        try {
            users = GsonHolder.fromJsonArray(new JsonParser().parse(body).getAsJsonArray(), UserModel.class);
        } catch (Exception e) {
            LogUtil.w(e);
            return;
        }
        ProjectUserModelDao dao = new ProjectUserModelDao(context);
        dao.deleteList(projectID);
        for (UserModel user : users) {
            ProjectUserModel model = new ProjectUserModel();
            model.setId(projectID + user.getUserID());
            model.setUserID(user.getUserID());
            model.setRName(user.getRName());
            model.setProjectID(projectID);
            model.setQualificationType(user.getQualificationType());
            Qualification q = user.getPersonQualificationModel();
            if (q != null) {
                model.setQualificationNO(q.getQualificationNO());
                model.setQualificationName(q.getQualificationName());
                model.setExpiryStartDate(q.getExpiryStartDate());
                model.setExpiryEndDate(q.getExpiryEndDate());
            }
            dao.add(model);
        }
    }

    /**
     * Keeps the top-level "token" and "docToken" strings of a sign-in reply, when present.
     */
    static void saveTokens(Context context, String body) {
        try {
            JsonObject jo = new JsonParser().parse(body).getAsJsonObject();
            for (String key : new String[]{"token", "docToken"}) {
                JsonElement value = jo.get(key);
                if (value != null && value.isJsonPrimitive()) {
                    SPUtil.put(context, key, value.getAsString());
                }
            }
        } catch (Exception e) {
            LogUtil.w(e);
        }
    }

    /**
     * Callback of the named helpers: the progress dialog over the calling screen, and the usual
     * network-failure toast, since their callers only hear of success.
     */
    abstract static class ReplyCallback extends DialogCallback {
        ReplyCallback(Activity activity) {
            super(activity);
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            ToastUtil.showNetworkFailure();
        }
    }
}
