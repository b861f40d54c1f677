/*
 * Lists the current user's saved templates from UserTemplateModelDao and lets the user add, edit
 * or delete them. onActivityCreated builds the RecyclerView around the shared list field. Each
 * successful change goes through the DAO and then onRefreshList, which reloads that list by userID
 * and notifies the adapter. A UserTemplateModel is then posted on the default EventBus so other
 * screens can update. The DAO, list and adapter are created only in onActivityCreated, so
 * onRefreshList and addTemplateLocal must not run before it.
 */
package com.renmevo.yunkan.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.adapter.TemplateLocalAdapter;
import com.renmevo.yunkan.callback.OnTempItemClickListener;
import com.renmevo.yunkan.db.UserTemplateModelDao;
import com.renmevo.yunkan.model.UserTemplateModel;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TemplateLocalFragment extends Fragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    Unbinder unbinder;
    /**
     * Read once in onCreate and not read again. Every query and every new template uses this
     * value.
     */
    String userID;
    /**
     * onRefreshList clears and refills this instance instead of replacing it, so the reference
     * handed to the adapter in onActivityCreated stays the one being reloaded.
     */
    List<UserTemplateModel> list;
    TemplateLocalAdapter localAdapter;
    UserTemplateModelDao templateModelDao;

    /**
     * The arguments bundle is empty; the fragment takes its user from YunKan.getUserId() in
     * onCreate instead.
     */
    public static TemplateLocalFragment newInstance() {
        TemplateLocalFragment fragment = new TemplateLocalFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userID = YunKan.getUserId();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_template_local, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The click handlers and addTemplateLocal depend on the DAO, list and adapter set up here.
        // After that, the first load runs.
        templateModelDao = new UserTemplateModelDao(getContext());
        list = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        localAdapter = new TemplateLocalAdapter(list);
        localAdapter.setOnTempItemClickListener(onTempItemClickListener);
        recyclerView.setAdapter(localAdapter);
        onRefreshList();
    }

    /**
     * Reloads from the database rather than patching entries, so list positions match what the DAO
     * returns after any add, edit or delete.
     */
    public void onRefreshList() {
        list.clear();
        list.addAll(getUserTemplateModelList());
        localAdapter.notifyDataSetChanged();
    }

    private List<UserTemplateModel> getUserTemplateModelList() {
        List<UserTemplateModel> userTemplateModelList = templateModelDao.queryForByUserID(userID);
        return userTemplateModelList;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Adapter positions index straight into list. The delete handler reads list.get(position) only
     * when the user confirms, so the list must not change while the dialog is open.
     */
    OnTempItemClickListener onTempItemClickListener = new OnTempItemClickListener() {
        @Override
        public void onItemDel(final int position) {
            super.onItemDel(position);
            DialogUtil.showSubmit(getContext(), R.string.confirm_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserTemplateModel userTemplateModel = list.get(position);
                    // The list is reloaded and an event posted only when the DAO reports success.
                    // The event carries a fresh empty UserTemplateModel, not the deleted one, so
                    // subscribers get only a signal. On failure the list is left as is and a toast
                    // is shown.
                    if (templateModelDao.delete(userTemplateModel)) {
                        onRefreshList();
                        //删除后需要通知本地模板显示的内容
                        EventBus.getDefault().post(new UserTemplateModel());
                    } else {
                        ToastUtil.showShort(R.string.delete_fail);
                    }
                }
            });
        }

        @Override
        public void onItemModify(final int position) {
            super.onItemModify(position);
            // The input is required (allowEmptyInput is false). The input callback toggles Submit
            // as text changes: empty text disables it and one or more characters enable it.
            MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                    .title(R.string.edit_template)
                    .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE)
                    .input(getString(R.string.input_description), "", false, new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(MaterialDialog dialog, CharSequence input) {
                            if (input.length() > 0) {
                                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                            } else {
                                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
                            }
                        }
                    })
                    .positiveText(R.string.submit)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                            UserTemplateModel userTemplateModel = list.get(position);
                            // The model held in list is changed in place and passed to add with
                            // its existing TemplateID. RecordTime is refreshed to the edit time.
                            userTemplateModel.setDescription(materialDialog.getInputEditText().getText().toString());
                            userTemplateModel.setRecordTime(DateUtil.getCurrentTime());
                            templateModelDao.add(userTemplateModel);
                            //刷新列表
                            onRefreshList();
                            //更新后需要通知本地模板显示的内容
                            EventBus.getDefault().post(userTemplateModel);
                        }
                    })
                    .build();
            // The EditText is made multi-line after build and prefilled with the current
            // description, so the user edits it rather than retyping it.
            dialog.getInputEditText().setSingleLine(false);
            dialog.getInputEditText().setText(list.get(position).getDescription());
            dialog.show();
        }
    };

    /**
     * Rejects the new description if any existing description is equal to it.
     */
    public void addTemplateLocal(String description) {
        // The check runs against the in-memory list, so it only sees what the last onRefreshList
        // loaded. equals is exact and case-sensitive: with "Clay" stored, "clay" is still
        // accepted.
        for (UserTemplateModel userTemplateModel : list) {
            if (userTemplateModel.getDescription().equals(description)) {
                ToastUtil.showShort("模板已经存在");
                return;
            }
        }
        // A new template gets a fresh GUID from Common.getGUIDS(), the current time, and the
        // userID read in onCreate. It is marked as not uploaded.
        UserTemplateModel userTemplateModel = new UserTemplateModel();
        userTemplateModel.setTemplateID(Common.getGUIDS());
        userTemplateModel.setDescription(description);
        userTemplateModel.setRecordTime(DateUtil.getCurrentTime());
        userTemplateModel.setUserID(userID);
        userTemplateModel.setUpload(false);
        //保存模板数据
        templateModelDao.add(userTemplateModel);
        //刷新列表
        onRefreshList();
        // Unlike delete, add and edit post the real model, so subscribers can read its fields.
        EventBus.getDefault().post(userTemplateModel);
        ToastUtil.showShort(R.string.add_success);
    }
}
