/*
 * Shows, for the current hole, whether each of five record kinds exists. It reports to the hosting
 * RecordListActivity how many of those records have local state "1", and routes button taps to
 * create or edit the records. Views are bound in onCreateView and released in onDestroyView. The
 * DAOs are built in onActivityCreated, so onRefreshList must run after that callback.
 * onRefreshList stores the fetched records in fields, and onViewClicked reads those stored fields,
 * so a tap reflects the last refresh rather than the current database contents.
 */
package com.renmevo.yunkan.ui.record.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.db.CloseHoleRecordDao;
import com.renmevo.yunkan.db.CorePhotoRecordModelDao;
import com.renmevo.yunkan.db.EndHoleRecordModelDao;
import com.renmevo.yunkan.db.HoleMeasuringRecordModelDao;
import com.renmevo.yunkan.db.OpenHoleRecordDao;
import com.renmevo.yunkan.ui.record.HoleMeasuringActivity;
import com.renmevo.yunkan.ui.record.RecordListActivity;
import com.renmevo.yunkan.ui.record.model.CloseHoleRecord;
import com.renmevo.yunkan.ui.record.model.CorePhotoRecordModel;
import com.renmevo.yunkan.ui.record.model.EndHoleRecordModel;
import com.renmevo.yunkan.ui.record.model.HoleMeasuringRecordModel;
import com.renmevo.yunkan.ui.record.model.OpenHoleRecord;
import com.renmevo.yunkan.util.DialogUtil;

public class RecordListTitleFragment extends RecordBaseListFragment {

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView; a second unbind
     * throws.
     */
    Unbinder unbinder;
    @BindView(R.id.kk_tag)
    TextView kkTag;
    @BindView(R.id.zk_tag)
    TextView zkTag;
    @BindView(R.id.fk_tag)
    TextView fkTag;
    @BindView(R.id.zx_tag)
    TextView zxTag;
    @BindView(R.id.tc_tag)
    TextView tcTag;
    /**
     * Root of the inflated layout; onActivityCreated looks up tc_btn in it, so onCreateView must
     * have set it first.
     */
    View view;
    OpenHoleRecordDao openHoleRecordDao;
    /**
     * Each record field holds the result of the last onRefreshList; null means the hole has no
     * record of that kind, and onViewClicked branches on these values.
     */
    OpenHoleRecord openHoleRecord;
    EndHoleRecordModelDao endHoleRecordModelDao;
    EndHoleRecordModel endHoleRecordModel;
    CloseHoleRecordDao closeHoleRecordDao;
    CloseHoleRecord closeHoleRecord;
    CorePhotoRecordModelDao corePhotoRecordModelDao;
    CorePhotoRecordModel corePhotoRecordModel;
    HoleMeasuringRecordModelDao holeMeasuringRecordModelDao;
    HoleMeasuringRecordModel holeMeasuringRecordModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_record_list_title, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast fails if the host is not a RecordListActivity; onRefreshList reports its count
        // through this inherited field.
        recordListActivity = (RecordListActivity) getActivity();
        // The DAOs need a Context, so they are created here rather than in field initialisers;
        // every query in onRefreshList depends on them.
        openHoleRecordDao = new OpenHoleRecordDao(getContext());
        endHoleRecordModelDao = new EndHoleRecordModelDao(getContext());
        closeHoleRecordDao = new CloseHoleRecordDao(getContext());
        corePhotoRecordModelDao = new CorePhotoRecordModelDao(getContext());
        holeMeasuringRecordModelDao = new HoleMeasuringRecordModelDao(getContext());
        // The measuring button is made visible only when this holds; otherwise it keeps the
        // visibility the layout gives it.
        if (YunKan.isMainYunKan()) {
            view.findViewById(R.id.tc_btn).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Queries each DAO with the inherited holeInfo's hole ID and stores the result in its field.
     * It then sets each tag enabled or disabled, with the filled or not-filled text, according to
     * whether a record came back.
     */
    public void onRefreshList() {
        int uploaded_count = 0;
        openHoleRecord = openHoleRecordDao.getRecordByHoleId(holeInfo.getHoleID());
        boolean isKKExist = openHoleRecord != null;
        kkTag.setEnabled(isKKExist);
        kkTag.setText(isKKExist ? R.string.yes_filled : R.string.not_filled);

        endHoleRecordModel = endHoleRecordModelDao.getRecordByHoleId(holeInfo.getHoleID());
        boolean isZKExist = endHoleRecordModel != null;
        zkTag.setEnabled(isZKExist);
        zkTag.setText(isZKExist ? R.string.yes_filled : R.string.not_filled);

        closeHoleRecord = closeHoleRecordDao.getRecordByHoleId(holeInfo.getHoleID());
        boolean isFKExist = closeHoleRecord != null;
        fkTag.setEnabled(isFKExist);
        fkTag.setText(isFKExist ? R.string.yes_filled : R.string.not_filled);

        // The core photo record uses its own query method, and the measuring record is found with
        // getQueryForId using the hole ID.
        corePhotoRecordModel = corePhotoRecordModelDao.getRecordZXByHoleId(holeInfo.getHoleID());
        boolean isZXExist = corePhotoRecordModel != null;
        zxTag.setEnabled(isZXExist);
        zxTag.setText(isZXExist ? R.string.yes_filled : R.string.not_filled);

        holeMeasuringRecordModel = holeMeasuringRecordModelDao.getQueryForId(holeInfo.getHoleID());
        boolean isTCExist = holeMeasuringRecordModel != null;
        tcTag.setEnabled(isTCExist);
        tcTag.setText(isTCExist ? R.string.yes_filled : R.string.not_filled);

        // Counts only existing records whose local state equals "1". For example, if the open, end
        // and close records exist with states "1", "0" and "1" and the other two are absent,
        // uploaded_count is 2.
        if (openHoleRecord != null && openHoleRecord.getLocalState().equals("1")) {
            uploaded_count++;
        }
        if (endHoleRecordModel != null && endHoleRecordModel.getLocalState().equals("1")) {
            uploaded_count++;
        }
        if (closeHoleRecord != null && closeHoleRecord.getLocalState().equals("1")) {
            uploaded_count++;
        }
        if (corePhotoRecordModel != null && corePhotoRecordModel.getLocalState().equals("1")) {
            uploaded_count++;
        }
        if (holeMeasuringRecordModel != null && holeMeasuringRecordModel.getLocalState().equals("1")) {
            uploaded_count++;
        }

        // Writes the count into the activity's uploaded_count_title and asks the activity to
        // redisplay it; nothing is reported if the host is null.
        if (recordListActivity != null) {
            recordListActivity.uploaded_count_title = uploaded_count;
            recordListActivity.refreshUploadedCount();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * One handler serves all five buttons; its View parameter shadows the view field.
     */
    @OnClick({R.id.kk_btn, R.id.zk_btn, R.id.fk_btn, R.id.zx_btn, R.id.tc_btn})
    public void onViewClicked(View view) {
        // Every button except kk_btn, tc_btn included, is blocked until an open-hole record
        // exists. In edit mode the dialog's action starts a new record of the "开孔记录" type and
        // finishes the host activity; otherwise a not-filled message is shown.
        if (this.openHoleRecord == null && view.getId() != R.id.kk_btn) {
            if (isEdit) {
                DialogUtil.showMessage(getContext(), "提示:", "还没有开孔，请先开孔", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        newRecordEditActivity("开孔记录");
                        getActivity().finish();
                    }
                });
            } else {
                showMessage();
            }
            return;
        }

        // For the first four buttons, a missing record opens a new-record editor in edit mode or
        // shows a message otherwise. An existing record opens the editor with that record's own
        // type and the record object.
        switch (view.getId()) {
            case R.id.kk_btn:
                if (openHoleRecord == null) {
                    if (isEdit) {
                        newRecordEditActivity("开孔记录");
                    } else {
                        showMessage();
                    }
                    return;
                }
                editRecordEditActivity(openHoleRecord.getRecordType(), openHoleRecord);
                break;
            case R.id.zk_btn:
                if (endHoleRecordModel == null) {
                    if (isEdit) {
                        newRecordEditActivity("终孔记录");
                    } else {
                        showMessage();
                    }
                    return;
                }
                editRecordEditActivity(endHoleRecordModel.getRecordType(), endHoleRecordModel);
                break;
            case R.id.fk_btn:
                if (closeHoleRecord == null) {
                    if (isEdit) {
                        newRecordEditActivity("封孔记录");
                    } else {
                        showMessage();
                    }
                    return;
                }
                editRecordEditActivity(closeHoleRecord.getRecordType(), closeHoleRecord);
                break;
            case R.id.zx_btn:
                if (corePhotoRecordModel == null) {
                    if (isEdit) {
                        newRecordEditActivity("整孔岩芯");
                    } else {
                        showMessage();
                    }
                    return;
                }
                editRecordEditActivity(corePhotoRecordModel.getRecordType(), corePhotoRecordModel);
                break;
            // Starts measuring without checking holeMeasuringRecordModel. The hole info goes in as
            // a Serializable under "HoleInfo", and request code 1001 is matched in
            // onActivityResult.
            case R.id.tc_btn:
                Bundle bundle = new Bundle();
                bundle.putSerializable("HoleInfo", holeInfo);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(getActivity(), HoleMeasuringActivity.class);
                startActivityForResult(intent, 1001);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and non-OK results go only to super and leave the tags unchanged.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            onRefreshList();
        }
    }

    /**
     * Used when not in edit mode and the tapped record does not exist.
     */
    private void showMessage() {
        DialogUtil.showMessage(getContext(), getString(R.string.not_filled));
    }
}
