/*
 * Shows, for one hole, which of the four items of the static-exploration list are filled, and
 * opens the screen for each. newInstance puts the hole and the edit flag into the arguments, and
 * onCreate reads them back. onCreateView finds the four tags and points the four buttons at
 * onClick. onActivityCreated creates the three DAOs and runs the first onRefreshList. Each refresh
 * loads the open-hole record, the end-hole record and the probe parameters into fields, and
 * onClick and both getters use those fields, so every button acts on what the last refresh loaded.
 * Every button except the open-hole one first needs an open-hole record.
 */
package com.renmevo.yunkan.ui.staticexploration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.db.EndHoleRecordModelDao;
import com.renmevo.yunkan.db.OpenHoleRecordDao;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.record.model.EndHoleRecordModel;
import com.renmevo.yunkan.ui.record.model.OpenHoleRecord;
import com.renmevo.yunkan.ui.staticexploration.dao.ProbeParameterModelDao;
import com.renmevo.yunkan.ui.staticexploration.model.ProbeParameterModel;
import com.renmevo.yunkan.util.DialogUtil;

/**
 * Head of the static-exploration record list: whether the hole has its open-hole record, its
 * end-hole record, its probe parameters and a passed probe check, as RecordListTitleFragment and
 * CalibrationTitleFragment show theirs. It reports to the host how many of these wait for upload.
 */
public class StaticRecordTitleFragment extends Fragment implements View.OnClickListener {

    /**
     * Status tags for the open-hole record, end-hole record, probe parameters and probe check, in
     * that order; setTag rewrites each one on every refresh.
     */
    private TextView kkTag;
    private TextView zkTag;
    private TextView ttcsTag;
    private TextView ttjcTag;

    /**
     * Read from the "hole" argument in onCreate; its hole ID is the key for all three queries in
     * onRefreshList.
     */
    private HoleInfo holeInfo;
    /**
     * When false, a missing open-hole, end-hole or probe-parameter record only brings up a
     * message, and no new record is started.
     */
    private boolean isEdit;

    /**
     * Cast in onActivityCreated, so under any other host activity the cast throws
     * ClassCastException.
     */
    private StaticRecordListActivity recordListActivity;
    private OpenHoleRecordDao openHoleRecordDao;
    private EndHoleRecordModelDao endHoleRecordModelDao;
    private ProbeParameterModelDao probeParameterModelDao;

    /**
     * Results of the last onRefreshList, where null means the hole has no such record yet; onClick
     * reads these fields rather than querying again.
     */
    private OpenHoleRecord openHoleRecord;
    private EndHoleRecordModel endHoleRecordModel;
    private ProbeParameterModel probeParameterModel;

    /**
     * Puts the hole, the edit flag and the project into the arguments bundle, so they come back
     * when the fragment is re-created; HoleInfo and Project must be Serializable for
     * putSerializable.
     */
    public static StaticRecordTitleFragment newInstance(HoleInfo holeInfo, boolean isEdit, Project project) {
        StaticRecordTitleFragment fragment = new StaticRecordTitleFragment();
        Bundle args = new Bundle();
        args.putSerializable("hole", holeInfo);
        args.putBoolean("isEdit", isEdit);
        args.putSerializable("project", project);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, holeInfo stays null and isEdit keeps its default of false.
        if (getArguments() != null) {
            holeInfo = (HoleInfo) getArguments().getSerializable("hole");
            isEdit = getArguments().getBoolean("isEdit");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_static_record_title, container, false);
        kkTag = view.findViewById(R.id.kk_tag);
        zkTag = view.findViewById(R.id.zk_tag);
        ttcsTag = view.findViewById(R.id.ttcs_tag);
        ttjcTag = view.findViewById(R.id.ttjc_tag);
        // All four buttons share onClick, which tells them apart by view ID.
        view.findViewById(R.id.kk_btn).setOnClickListener(this);
        view.findViewById(R.id.zk_btn).setOnClickListener(this);
        view.findViewById(R.id.ttcs_btn).setOnClickListener(this);
        view.findViewById(R.id.ttjc_btn).setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The DAOs are created before the first refresh because onRefreshList returns at once
        // while openHoleRecordDao is null.
        recordListActivity = (StaticRecordListActivity) getActivity();
        openHoleRecordDao = new OpenHoleRecordDao(getContext());
        endHoleRecordModelDao = new EndHoleRecordModelDao(getContext());
        probeParameterModelDao = new ProbeParameterModelDao(getContext());
        onRefreshList();
    }

    /**
     * Re-reads the three records of the hole. Safe to call before the view exists; it then does
     * nothing and the first refresh happens in onActivityCreated.
     */
    public void onRefreshList() {
        // One DAO and one tag stand for all of them: the three DAOs are set together here, and the
        // four tags are set together in onCreateView.
        if (openHoleRecordDao == null || kkTag == null) {
            return;
        }
        // Counts the items waiting for upload, from 0 to 3. For example, an open-hole record in
        // state "1" plus probe parameters whose isUplaod is false give 2.
        int uploaded_count = 0;
        openHoleRecord = openHoleRecordDao.getRecordByHoleId(holeInfo.getHoleID());
        setTag(kkTag, openHoleRecord != null);

        endHoleRecordModel = endHoleRecordModelDao.getRecordByHoleId(holeInfo.getHoleID());
        setTag(zkTag, endHoleRecordModel != null);

        probeParameterModel = probeParameterModelDao.queryByHoleId(holeInfo.getHoleID());
        setTag(ttcsTag, probeParameterModel != null);
        // The probe-check tag is filled only when parameters exist and isProbeCheck is true; with
        // no parameters, both probe tags read not filled.
        setTag(ttjcTag, probeParameterModel != null && probeParameterModel.isProbeCheck());

        // Records in local state "1" and probe parameters not yet uploaded wait for the upload.
        if (openHoleRecord != null && "1".equals(openHoleRecord.getLocalState())) {
            uploaded_count++;
        }
        if (endHoleRecordModel != null && "1".equals(endHoleRecordModel.getLocalState())) {
            uploaded_count++;
        }
        if (probeParameterModel != null && !probeParameterModel.isUplaod()) {
            uploaded_count++;
        }
        // The count must be stored in uploaded_count_title before refreshUploadedCount is called,
        // because the host shows that field.
        if (recordListActivity != null) {
            recordListActivity.uploaded_count_title = uploaded_count;
            recordListActivity.refreshUploadedCount();
        }
    }

    /**
     * Sets the enabled state and the text together: a filled tag is enabled and reads yes_filled,
     * an empty one is disabled and reads not_filled.
     */
    private static void setTag(TextView tag, boolean filled) {
        tag.setEnabled(filled);
        tag.setText(filled ? R.string.yes_filled : R.string.not_filled);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The open-hole button is the only one that works without an open-hole record. If none
        // exists, edit mode starts a new record of type 开孔记录; otherwise the existing record opens.
        if (id == R.id.kk_btn) {
            if (openHoleRecord == null) {
                if (isEdit) {
                    recordListActivity.newRecordEditActivity("开孔记录");
                } else {
                    showMessage();
                }
                return;
            }
            recordListActivity.startRecordEditActivity(openHoleRecord.getRecordType(), openHoleRecord, 1);
            return;
        }
        // The other entries need the open-hole record first, as in the drilling record list.
        if (openHoleRecord == null) {
            if (isEdit) {
                // In edit mode, the dialog's button starts a new open-hole record and finishes the
                // host activity, so the user goes straight to the editor.
                DialogUtil.showMessage(getContext(), "提示:", "还没有开孔，请先开孔", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        recordListActivity.newRecordEditActivity("开孔记录");
                        getActivity().finish();
                    }
                });
            } else {
                showMessage();
            }
            return;
        }
        if (id == R.id.zk_btn) {
            if (endHoleRecordModel == null) {
                if (isEdit) {
                    // Asks first when no test was run: after the end-hole record no test is possible.
                    recordListActivity.newEndRecordEditActivity();
                } else {
                    showMessage();
                }
                return;
            }
            recordListActivity.startRecordEditActivity(endHoleRecordModel.getRecordType(), endHoleRecordModel, 1);
        } else if (id == R.id.ttcs_btn) {
            // With isEdit true, the parameter screen opens even when probeParameterModel is null,
            // and receives null together with the hole.
            if (probeParameterModel == null && !isEdit) {
                showMessage();
                return;
            }
            recordListActivity.startProbeParameterActivity(probeParameterModel, holeInfo);
        } else if (id == R.id.ttjc_btn) {
            // The probe check needs parameters in both modes, and the message asks the user to get
            // them first.
            if (probeParameterModel == null) {
                DialogUtil.showMessage(getContext(), getString(R.string.please_get_probe_parameters));
                return;
            }
            recordListActivity.startProbeDetectionActivity(probeParameterModel);
        }
    }

    private void showMessage() {
        DialogUtil.showMessage(getContext(), getString(R.string.not_filled));
    }

    /**
     * 探头参数（无则为 null）
     */
    public ProbeParameterModel getProbeParameterModel() {
        // Both getters return what the last onRefreshList loaded, without a new query.
        return probeParameterModel;
    }

    /**
     * 终孔记录（无则为 null）
     */
    public EndHoleRecordModel getEndHoleRecordModel() {
        return endHoleRecordModel;
    }
}
