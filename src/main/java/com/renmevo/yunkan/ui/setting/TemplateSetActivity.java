/*
 * Shows local and cloud counts of the user's personal templates together with the last merge,
 * upload and download dates, and runs those three sync actions against the server. Local templates
 * live in UserTemplateModelDao keyed by userID. The cloud count comes from a GET request,
 * refreshed on open and on pull-to-refresh. Each action is confirmed in a dialog; on success its
 * callback replaces the user's local rows with the server's list, marks them uploaded, updates the
 * counts, saves the matching date through SPUtil and posts a UserTemplateModel event on EventBus.
 * Requests use the activity as their tag and are cancelled in onDestroy.
 */
package com.renmevo.yunkan.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.db.UserTemplateModelDao;
import com.renmevo.yunkan.model.ResultModel;
import com.renmevo.yunkan.model.UserTemplateModel;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.renmevo.yunkan.view.RefreshLayout;
import com.lzy.okgo.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class TemplateSetActivity extends BackActivity {

    @BindView(R.id.cloud_num)
    TextView cloudNum;

    @BindView(R.id.download_date)
    TextView downloadDate;

    @BindView(R.id.merge_date)
    TextView mergeDate;

    @BindView(R.id.phone_num)
    TextView phoneNum;

    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;

    @BindView(R.id.upload_date)
    TextView uploadDate;
    UserTemplateModelDao templateModelDao;
    /**
     * SPUtil keys for the three last-sync dates; initValue reads them and the sync callbacks write
     * them, so the names must stay in step.
     */
    private static final String MERGE_DATE = "merge_date";
    private static final String UPLOAD_DATE = "upload_date";
    private static final String DOWNLOAD_DATE = "download_date";
    String userID;
    /**
     * The pull-to-refresh listener only refetches the cloud count; onCreate also calls it directly
     * for the first load.
     */
    SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            TemplateSetActivity.this.GetUserTemplateCount();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_set);
        ButterKnife.bind(this);
        setBarTitle(R.string.personal_template_manage);
        this.userID = YunKan.getUserId();
        this.refreshLayout.setOnRefreshListener(this.listener);
        // The count request runs asynchronously and does not touch the DAO, so it can start before
        // the DAO exists; initValue must come after the DAO is created because it queries it.
        this.listener.onRefresh();
        this.templateModelDao = new UserTemplateModelDao(this);
        initValue();
    }

    private void initValue() {
        // phoneNum shows the local template count, while cloudNum shows the server count.
        this.phoneNum.setText(String.valueOf(this.templateModelDao.getCount(this.userID)));
        String nothing = getString(R.string.nothing);
        // Before a sync has ever happened, SPUtil returns the "nothing" string, so each date line
        // shows that text in place of a date.
        this.mergeDate.setText(String.format(getString(R.string.last_update_time), SPUtil.get(this, MERGE_DATE, nothing)));
        this.uploadDate.setText(String.format(getString(R.string.last_update_time), SPUtil.get(this, UPLOAD_DATE, nothing)));
        this.downloadDate.setText(String.format(getString(R.string.last_update_time), SPUtil.get(this, DOWNLOAD_DATE, nothing)));
    }

    /**
     * Each button maps to a tag for the confirm dialog: merge 0, upload 1, download 2.
     */
    @OnClick({R.id.template_edit, R.id.template_download, R.id.template_upload, R.id.template_merge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.template_download:
                showTipsDialog(getResources().getString(R.string.template_download), 2);
                break;
            case R.id.template_edit:
                ViewUtility.NavigateActivity(this, TemplateLocalEditActivity.class);
                break;
            case R.id.template_merge:
                showTipsDialog(getResources().getString(R.string.template_merge), 0);
                break;
            case R.id.template_upload:
                showTipsDialog(getResources().getString(R.string.template_upload), 1);
                break;
        }
    }

    private void showTipsDialog(String title, final int tag) {
        // Nothing runs until the user confirms; tag 0 uploads without overwriting (merge), tag 1
        // uploads with overwriting, and tag 2 downloads.
        DialogUtil.showSubmit(this, title + "？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tag == 0) {
                    TemplateSetActivity.this.UploadUserTemplates(false);
                }
                if (tag == 1) {
                    TemplateSetActivity.this.UploadUserTemplates(true);
                }
                if (tag == 2) {
                    TemplateSetActivity.this.GetUserTemplateModelList();
                }
            }
        });
    }

    private void GetUserTemplateCount() {
        String address = String.format(Urls.GetUserTemplateCount, this.userID);
        OkUtil.getInstance().getJson(address, this, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e("s===>" + s);
                // The refresh spinner is stopped before setText, so it ends even if setting the
                // text throws.
                TemplateSetActivity.this.refreshLayout.setRefreshingEnd();
                try {
                    // The raw response body is shown as the cloud count without parsing.
                    TemplateSetActivity.this.cloudNum.setText(s);
                } catch (Exception ex) {
                    LogUtil.w(ex);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception ex) {
                super.onError(call, response, ex);
                TemplateSetActivity.this.refreshLayout.setRefreshingEnd();
                ToastUtil.showNetworkFailure();
            }
        });
    }

    private void UploadUserTemplates(final boolean CoverFlag) {
        Map<String, Object> map = new HashMap<>();
        // With CoverFlag true every local template for the user is sent; with false only those not
        // yet uploaded. The flag is also sent so the server can tell the two modes apart.
        map.put("TemplateModelList", CoverFlag ? this.templateModelDao.queryForByUserID(this.userID) : this.templateModelDao.getNoUploadList(this.userID));
        map.put("UserID", this.userID);
        map.put("CoverFlag", CoverFlag);
        String params = GsonHolder.toJson(map);
        LogUtil.e(params);
        OkUtil.getInstance().postJson(Urls.UploadUserTemplates, params, this, new DialogCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e(s);
                ResultModel templateResult = GsonHolder.fromJsonResultT(s, UserTemplateModel.class);
                if (templateResult.isState()) {
                    // When the result state is true, the server's returned list becomes the local
                    // set: the user's rows are deleted, then each returned model is stored as
                    // already uploaded.
                    TemplateSetActivity.this.templateModelDao.deleteListByUserID(TemplateSetActivity.this.userID);
                    for (UserTemplateModel model : (List<UserTemplateModel>) templateResult.getModel()) {
                        model.setUpload(true);
                        TemplateSetActivity.this.templateModelDao.add(model);
                    }
                    TemplateSetActivity.this.phoneNum.setText(String.valueOf(TemplateSetActivity.this.templateModelDao.getCount(TemplateSetActivity.this.userID)));
                    // After a successful upload the local rows mirror the server, so the cloud
                    // count is copied from the freshly recomputed local count.
                    TemplateSetActivity.this.cloudNum.setText(TemplateSetActivity.this.phoneNum.getText().toString());
                    String currentDate = DateUtil.getCurrentDate();
                    // CoverFlag picks which date is updated: true records the upload date, false
                    // records the merge date.
                    if (CoverFlag) {
                        TemplateSetActivity.this.uploadDate.setText(String.format(TemplateSetActivity.this.getString(R.string.last_update_time), currentDate));
                        SPUtil.put(TemplateSetActivity.this, TemplateSetActivity.UPLOAD_DATE, currentDate);
                    } else {
                        TemplateSetActivity.this.mergeDate.setText(String.format(TemplateSetActivity.this.getString(R.string.last_update_time), currentDate));
                        SPUtil.put(TemplateSetActivity.this, TemplateSetActivity.MERGE_DATE, currentDate);
                    }
                    ToastUtil.showShort(R.string.update_success);
                    // An empty UserTemplateModel is posted as a signal that the local template set
                    // changed.
                    EventBus.getDefault().post(new UserTemplateModel());
                    return;
                }
                // On a false state the server's result text is shown, and local data is left as it
                // was.
                ToastUtil.showShort(templateResult.getResult());
            }

            @Override
            public void onError(Call call, Response response, Exception ex) {
                super.onError(call, response, ex);
                ToastUtil.showNetworkFailure();
            }
        });
    }

    private void GetUserTemplateModelList() {
        String address = String.format(Urls.GetUserTemplateModelList, this.userID);
        OkUtil.getInstance().getJson(address, this, new DialogCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e("s===>" + s);
                // A download overwrites local data: all of the user's rows are deleted before the
                // server list is inserted. Local-only templates are lost, and an empty array
                // leaves zero. A body that is not an array leaves local data untouched.
                if (!s.trim().startsWith("[")) {
                    ToastUtil.showShort(R.string.get_template_failed);
                    return;
                }
                List<UserTemplateModel> models = GsonHolder.fromJsonArray(s, UserTemplateModel.class);
                TemplateSetActivity.this.templateModelDao.deleteListByUserID(TemplateSetActivity.this.userID);
                for (UserTemplateModel model : models) {
                    model.setUpload(true);
                    TemplateSetActivity.this.templateModelDao.add(model);
                }
                // The local count is recomputed from the DAO rather than taken from the list size.
                TemplateSetActivity.this.phoneNum.setText(String.valueOf(TemplateSetActivity.this.templateModelDao.getCount(TemplateSetActivity.this.userID)));
                String currentDate = DateUtil.getCurrentDate();
                TemplateSetActivity.this.downloadDate.setText(String.format(TemplateSetActivity.this.getString(R.string.last_update_time), currentDate));
                SPUtil.put(TemplateSetActivity.this, TemplateSetActivity.DOWNLOAD_DATE, currentDate);
                ToastUtil.showShort(R.string.cover_success);
                EventBus.getDefault().post(new UserTemplateModel());
            }

            @Override
            public void onError(Call call, Response response, Exception ex) {
                super.onError(call, response, ex);
                ToastUtil.showNetworkFailure();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request issued with this activity as its tag, so no callback touches this
        // activity's views after it is destroyed.
        OkUtil.getInstance().cancelTag(this);
    }
}
