/*
 * Shows a person's four qualification slots, types 1 to 4, by merging a list fetched from the
 * server with a local database, and lets the user edit, upload or delete them. A refresh fetches
 * the server list and stores each record locally, marked as uploaded. It then rebuilds the
 * four-entry list from the database, filling each empty slot with a blank Qualification of that
 * type. An upload first re-fetches the server list to warn when the same type already exists
 * there, and then posts the record and its local image. The field list is shared with the adapter
 * and is rebuilt in place.
 */
package com.renmevo.yunkan.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.adapter.PersonalQualificationListAdapter;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.db.QualificationDao;
import com.renmevo.yunkan.model.ImageInfo;
import com.renmevo.yunkan.model.Qualification;
import com.renmevo.yunkan.model.ResultEntity;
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
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 人员资质
 */
public class PersonalQualificationListActivity extends BackActivity implements
    PersonalQualificationListAdapter.OnItemClickLitener {

  @BindView(R.id.recyclerView) RecyclerView recyclerView;

  @BindView(R.id.refreshLayout) RefreshLayout refreshLayout;

  PersonalQualificationListAdapter listAdapter;
  /**
   * The adapter receives this same list object, and onRefreshList clears and refills it, so after
   * each refresh it holds exactly four entries.
   */
  List<Qualification> list = new ArrayList<>();
  QualificationDao qualificationDao;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_personal_qualification_set);
    ButterKnife.bind(this);
    setBarTitle(R.string.qualification_manage);

    qualificationDao = new QualificationDao(this);

    listAdapter = new PersonalQualificationListAdapter(list);
    listAdapter.setOnItemClickLitener(this);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(listAdapter);

    refreshLayout.setOnRefreshListener(onRefreshListener);
    // Called directly so the data loads when the screen opens; the pull gesture later reuses the
    // same listener.
    onRefreshListener.onRefresh();
  }

  SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
    @Override public void onRefresh() {
      GetPersonQualificationModelList();
    }
  };

  private void GetPersonQualificationModelList() {
    String userID = YunKan.getUserId();
    String url = String.format(Urls.GetPersonQualificationModelLists, userID);

    OkUtil.getInstance().getJson(url, this, new StringCallback() {
      @Override public void onSuccess(String s, Call call, Response response) {
        // The spinner is stopped here, and again in onRefreshList.
        refreshLayout.setRefreshingEnd();
        ResultEntity<List<Qualification>> result = GsonHolder.fromJsonResultEntityList(s, Qualification.class);
        // When the result is not a success, nothing is stored, but the list is still rebuilt from
        // the local database below.
        if (result.isSuccess()) {
          List<Qualification> qualifications = result.getData();
          for (Qualification q : qualifications) {
            // The document's url is copied onto the record; AddOrUpdatePersonQualification
            // attaches a file only when the url lacks "http", so a web url copied here is never
            // re-sent as a file.
            if (q.getDocumentModel() != null)
              q.setUrl(q.getDocumentModel().getUrl());
            // Being marked as uploaded makes onItemLongClick refuse to offer deletion for this
            // record.
            q.setUpload(true);
            qualificationDao.add(q);
          }
        }
        onRefreshList();
      }

      @Override public void onError(Call call, Response response, Exception e) {
        super.onError(call, response, e);
        ToastUtil.showNetworkFailure();
        // After a network failure the screen still shows whatever is saved locally.
        onRefreshList();
      }
    });
  }

  public void onRefreshList() {
    refreshLayout.setRefreshingEnd();
    LogUtil.e("---> qualification Refresh");

    // The database is the only source for the displayed list; server data reaches the screen only
    // after it has been stored in the refresh callback.
    List<Qualification> qualifications = qualificationDao.getQualificationList(YunKan.getUserId());

    list.clear();
    // Slots are filled in the fixed order 1 to 4, so position p shows type p+1. For example, with
    // saved types 2 and 4, positions 0 and 2 get blank placeholders.
    list.add(getQualification(1, qualifications));
    list.add(getQualification(2, qualifications));
    list.add(getQualification(3, qualifications));
    list.add(getQualification(4, qualifications));
    listAdapter.setList(list);
  }

  /**
   * Returns the first saved record of the given type, so if a type has duplicates, only the first
   * in database order is shown. A blank placeholder has a null id.
   */
  private Qualification getQualification(int type, List<Qualification> list) {
    for (Qualification qualification : list) {
      if (type == qualification.getQualificationType())
        return qualification;
    }
    return new Qualification(type);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Cancels pending requests tagged with this activity.
    OkUtil.getInstance().cancelTag(this);
  }

  @Override public void onItemClick(View view, int position) {
    Bundle bundle = new Bundle();
    // Edits made on the editor screen reach this list only through the database re-read in
    // onActivityResult.
    bundle.putSerializable("qualification", list.get(position));
    ViewUtility.NavigateActivityForResult(this, PersonalQualificationEditActivity.class, bundle, 100);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a RESULT_OK return from request 100 reloads the list; a cancelled edit leaves it as it
    // is.
    if (requestCode == 100 && resultCode == RESULT_OK) {
      onRefreshList();
    }
  }

  @Override public void onItemLongClick(View view, final int position) {
    // Checked in this order: uploaded records are skipped first, then blank placeholders, which
    // are recognised by their null id.
    if (list.get(position).isUpload())
      return; //不要删除云上资质。

    if (list.get(position).getQualificationID() == null) //空项目不能操作
      return;

    showPopMenu(view, position);
  }

  @Override public void onUploadClick(View view, int pos) {
    // 资质上传前，检查与云上资质是否有冲突
    GetPersonQualificationModelList(pos);
  }

  /**
   * 上传的资质资料中是否与云上资料冲突
   *
   * @param pos 上传资质Index
   */
  private void GetPersonQualificationModelList(int pos) {
    // The type is read from the tapped position before the request, and the response is compared
    // against it.
    final int type = list.get(pos).getQualificationType();

    String userID = YunKan.getUserId();
    String url = String.format(Urls.GetPersonQualificationModelLists, userID);
    OkUtil.getInstance().getJson(url, this, new DialogCallback(this) {
      @Override public void onSuccess(String s, Call call, Response response) {
        refreshLayout.setRefreshingEnd();
        ResultEntity<List<Qualification>> result = GsonHolder.fromJsonResultEntityList(s, Qualification.class);
        if (result.isSuccess()) {
          List<Qualification> qualifications = result.getData();
          // A conflict means the server has any record of the same type, whatever its id.
          boolean isConflict = false;
          for (Qualification q : qualifications) {
            if (type == q.getQualificationType()) {
              isConflict = true;
              break;
            }
          }

          // On a conflict the upload happens only if the user confirms; dismissing the dialog
          // skips it.
          if (isConflict) {
            // 冲突，提醒用户是否覆盖
            DialogUtil.showSubmit(PersonalQualificationListActivity.this,
                getString(R.string.clouds_already_exist),
                getString(R.string.cover_cloud_data_or_not),
                new View.OnClickListener() {
                  @Override public void onClick(View view) {
                    // The record at pos is read when the user confirms, not when the dialog opens.
                    AddOrUpdatePersonQualification(list.get(pos));
                  }
                });
          } else {
            AddOrUpdatePersonQualification(list.get(pos));
          }
        } else {
          // When the server list cannot be read as a success, the upload goes ahead without a
          // check; a network error instead stops it, because onError only shows a toast.
          AddOrUpdatePersonQualification(list.get(pos));
        }
      }

      @Override public void onError(Call call, Response response, Exception e) {
        super.onError(call, response, e);
        ToastUtil.showNetworkFailure();
      }
    });
  }

  /**
   * 上传资质资料
   *
   * @param qualification 需要上传的资质
   */
  private void AddOrUpdatePersonQualification(final Qualification qualification) {
    // info and files stay empty unless the url is a local path, in which case a single file is
    // sent.
    ImageInfo info = new ImageInfo();
    List<File> files = new ArrayList<>();
    // Only a url that is non-null and lacks "http" counts as a local file: a path like
    // /storage/a.jpg is attached with the name a.jpg, while a web url sends only the model JSON.
    if (qualification.getUrl() != null && !qualification.getUrl().contains("http")) {
      File file = new File(qualification.getUrl());

      info.setDocumentToken((String) SPUtil.get(this, "docToken", ""));
      info.setName(file.getName());
      info.setFileType("Image");
      info.setCreateTime(DateUtil.getCurrentTime());

      files.add(file);
    }

    String  documentInfoJson = GsonHolder.toJson(info);
    String modelJson           = GsonHolder.toJson(qualification);

    // A multipart post carrying the model JSON, the document-info JSON and zero or one file under
    // "file".
    PostRequest postRequest = OkGo.post(Urls.AddOrUpdatePersonQualification)
                                          .tag(this)
                                          .isMultipart(true)
                                          .headers("userToken",
                                                   "")
                                          .params("model",
                                                  modelJson)
                                          .params("DocumentInfoJson", documentInfoJson);
    postRequest.addFileParams("file", files).execute(new DialogCallback(this) {
      @Override public void onSuccess(String s, Call call, Response response) {
        LogUtil.e("s==============>" + s);
        ResultEntity<Qualification> result = GsonHolder.fromJsonResultEntity(s, Qualification.class);
        // On success the record is saved locally as uploaded, which then blocks its deletion; on
        // failure the server's message is shown and the record stays local.
        if (result.isSuccess()) {
          qualification.setUpload(true);
          qualificationDao.add(qualification);
          ToastUtil.showShort(R.string.upload_success);
          onRefreshList();
        } else {
          ToastUtil.showShort(result.getMsg());
        }
      }

      @Override public void onError(Call call, Response response, Exception e) {
        super.onError(call, response, e);
        ToastUtil.showNetworkFailure();
      }
    });
  }

  public void showPopMenu(View view, final int pos) {
    final PopupMenu popupMenu = new PopupMenu(this, view);
    // 获取菜单填充器
    MenuInflater inflater = popupMenu.getMenuInflater();
    // Any item of this menu leads to the delete confirmation.
    inflater.inflate(R.menu.delete, popupMenu.getMenu());
    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem menuItem) {
        popupMenu.dismiss();

        DialogUtil.showSubmit(PersonalQualificationListActivity.this, R.string.confirm_delete, new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // The record is looked up at pos when the user confirms, then removed from the
            // database, and the list is rebuilt from what remains.
            qualificationDao.delete(list.get(pos));
            onRefreshList();
          }
        });

        return false;
      }
    });
    popupMenu.show();
  }
}
