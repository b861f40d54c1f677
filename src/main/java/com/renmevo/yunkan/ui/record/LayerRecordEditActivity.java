/*
 * Lets the user edit a list of soil layers, one inflated row per layer inside itemContent, each
 * row holding depth, layer name and start, middle and end numbers. onCreate takes the record from
 * the "record" extra or builds a new one from holeInfo, then initValue adds a row for each stored
 * layer. A row's add button inserts a blank row after it, using the row position kept in its
 * content description, and its delete button removes the row and renumbers. On OK, validator must
 * pass before save stores a history copy when editing, turns the rows into a JSON layer list on
 * the record, writes it through the DAO, attaches media and finishes.
 */
package com.renmevo.yunkan.ui.record;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.db.LayerRecordModelDao;
import com.renmevo.yunkan.db.LayerRecordModelHDao;
import com.renmevo.yunkan.ui.record.model.LayerRecordModel;
import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.ui.record.model.history.LayerRecordModelH;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.view.MaterialEditTextDepth;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 分层记录
 */

public class LayerRecordEditActivity extends RecordEditBaseActivity implements View.OnClickListener {

    /**
     * Holds one row per layer; the child order is the order save writes to JSON, and validator
     * treats child 0 as the first layer.
     */
    @BindView(R.id.item_content)
    LinearLayout itemContent;

    /**
     * The record being edited, either an existing one taken from the extras or a new one built for
     * holeInfo.
     */
    private LayerRecordModel record;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layer_record_edit);
        ButterKnife.bind(this);
        setBarTitle("分层记录");

        // A "record" extra means an existing record is opened; without it a new record is created
        // and editMode is turned off, so save skips the history copy.
        Bundle bundle = getIntent().getExtras();
        if (bundle.containsKey("record")) {
            record = (LayerRecordModel) bundle.getSerializable("record");
        } else {
            editMode = false;
            record = new LayerRecordModel(this, holeInfo);
        }
        initValue();
    }

    @Override
    protected void setEnabledRecord(boolean enabled) {
        // Only the five input fields in each row are switched; the add and delete buttons keep
        // working.
        for (int i = 0; i < itemContent.getChildCount(); i++) {
            LinearLayout ll = (LinearLayout) itemContent.getChildAt(i);
            ((MaterialEditTextDepth) ll.findViewById(R.id.edtDepth)).setEnabled(enabled);
            ((MaterialEditText) ll.findViewById(R.id.edtName)).setEnabled(enabled);
            ((MaterialEditText) ll.findViewById(R.id.edtNumStart)).setEnabled(enabled);
            ((MaterialEditText) ll.findViewById(R.id.edtNumMiddle)).setEnabled(enabled);
            ((MaterialEditText) ll.findViewById(R.id.edtNumEnd)).setEnabled(enabled);
        }
    }

    /**
     * A null or empty layer list adds no rows; otherwise rows are added at positions 0, 1, 2, … in
     * list order.
     */
    private void initValue() {
        final List<LayerRecordModel.LayerRecord> recordList = record.getLayerRecords();
        if (recordList != null) {
            for (int i = 0; i < recordList.size(); i++) {
                addItemLayout(i, recordList.get(i));
            }

            // The record's move distance is taken from the first layer.
            if (recordList.size() > 0)
                record.setMoveDistance(recordList.get(0).getMoveDistance());
        }
    }

    /**
     * The row is inflated without a parent and then inserted at index, which pushes the rows at
     * that index and later down by one; for example, inserting at 2 when there are 3 rows moves
     * the old row 2 to position 3.
     */
    private void addItemLayout(int index, LayerRecordModel.LayerRecord layerRecord) {
        final LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_layer_record_item, null);
        ((MaterialEditTextDepth) layout.findViewById(R.id.edtDepth)).setText(layerRecord.getLayerDepth());
        ((MaterialEditText) layout.findViewById(R.id.edtName)).setText(layerRecord.getDepthName());
        ((MaterialEditText) layout.findViewById(R.id.edtNumStart)).setText(layerRecord.getNoStart());
        ((MaterialEditText) layout.findViewById(R.id.edtNumMiddle)).setText(layerRecord.getNoMiddle());
        ((MaterialEditText) layout.findViewById(R.id.edtNumEnd)).setText(layerRecord.getNoEnd());

        ImageButton addImgBtn = (ImageButton) layout.findViewById(R.id.add_item);
        // onClick parses this text back into the row position, so it must stay a plain integer
        // string.
        addImgBtn.setContentDescription(String.valueOf(index));
        addImgBtn.setOnClickListener(this);
        ImageButton deleteImgBtn = (ImageButton) layout.findViewById(R.id.delete_item);
        // The delete listener removes the row by its layout reference, so this index is set but
        // never read.
        deleteImgBtn.setContentDescription(String.valueOf(index));
        deleteImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Renumbering after removal keeps every later add button pointing at its new
                // position.
                itemContent.removeView(layout);
                updateIndex();
            }
        });

        // Row 0 gets no visible delete button, so the first layer can't be removed; rows added
        // through onClick always land at index 1 or higher.
        if (index == 0) deleteImgBtn.setVisibility(View.INVISIBLE);

        itemContent.addView(layout, index);
        updateIndex();
    }

    /**
     * Only the add buttons are renumbered; the delete buttons keep their original text, which
     * their listener ignores.
     */
    private void updateIndex() {
        for (int i = 0; i < itemContent.getChildCount(); i++) {
            LinearLayout ll = (LinearLayout) itemContent.getChildAt(i);
            ImageButton addImgBtn = (ImageButton) ll.findViewById(R.id.add_item);
            addImgBtn.setContentDescription(String.valueOf(i));
        }
    }

    /**
     * Checks run in order and stop at the first failure: location (which restarts locating and
     * shows a toast), then the first row's depth and name, then the start number of every row. The
     * failing field gets an error message.
     */
    public boolean validator() {
        if (TextUtils.isEmpty(getLocation())) {
            startLocation();
            ToastUtil.showShort("定位失败，重新定位");
            return false;
        }
        LinearLayout ll = (LinearLayout) itemContent.getChildAt(0);
        MaterialEditTextDepth metDepth = (MaterialEditTextDepth) ll.findViewById(R.id.edtDepth);
        MaterialEditText metName = (MaterialEditText) (ll.findViewById(R.id.edtName));
        if (TextUtils.isEmpty(metDepth.getText().toString())) {
            metDepth.setError("层底深不能为空");
            return false;
        }
        if (TextUtils.isEmpty(metName.getText().toString())) {
            metName.setError("层名不能为空");
            return false;
        }
        for (int i = 0; i < itemContent.getChildCount(); i++) {
            LinearLayout ll2 = (LinearLayout) itemContent.getChildAt(i);
            MaterialEditText metNumStart = (MaterialEditText) (ll2.findViewById(R.id.edtNumStart));
            if (TextUtils.isEmpty(metNumStart.getText().toString())) {
                metNumStart.setError("不能为空");
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onClickOK() {
        if (validator()) {
            save();
        }
    }

    private void save() {
        // The history entry is built from record as loaded, before any fields below change, so it
        // keeps the earlier values.
        if (editMode) {
            LayerRecordModelH h = new LayerRecordModelH(record);
            new LayerRecordModelHDao(this).add(h);
        }
        List<LayerRecordModel.LayerRecord> layerRecordList = new ArrayList<>();
        // One location and one pair of coordinates are shared by every layer and by the record
        // itself.
        String moveDistance = getLocation();
        String baiduX = getBaiduX();
        String baiduY = getBaiduY();
        // Rows are read in on-screen order, so deleting or inserting rows before saving changes
        // the stored order.
        for (int i = 0; i < itemContent.getChildCount(); i++) {
            LinearLayout ll = (LinearLayout) itemContent.getChildAt(i);
            MaterialEditTextDepth metDepth = (MaterialEditTextDepth) ll.findViewById(R.id.edtDepth);
            MaterialEditText metName = (MaterialEditText) ll.findViewById(R.id.edtName);
            MaterialEditText metNumStart = (MaterialEditText) ll.findViewById(R.id.edtNumStart);
            MaterialEditText metNumMiddle = (MaterialEditText) ll.findViewById(R.id.edtNumMiddle);
            MaterialEditText metNumEnd = (MaterialEditText) ll.findViewById(R.id.edtNumEnd);
            // Each layer is rebuilt from scratch with the raw text of its fields and local state
            // "1"; nothing from the loaded layers is carried over.
            LayerRecordModel.LayerRecord layerRecord = new LayerRecordModel.LayerRecord(this, holeInfo);
            layerRecord.setDepthName(metName.getText().toString());
            layerRecord.setLayerDepth(metDepth.getText().toString());
            layerRecord.setNoStart(metNumStart.getText().toString());
            layerRecord.setNoMiddle(metNumMiddle.getText().toString());
            layerRecord.setNoEnd(metNumEnd.getText().toString());
            layerRecord.setMoveDistance(moveDistance);
            layerRecord.setBaiduX(baiduX);
            layerRecord.setBaiduY(baiduY);
            layerRecord.setLocalState("1");
            layerRecord.setRecordTime(DateUtil.getCurrentTime());
            layerRecordList.add(layerRecord);
        }
        // The layers are not stored one by one; they are serialized together into a single string
        // on the record.
        String json = GsonHolder.toJson(layerRecordList);
        record.setLayerRecordStr(json);
        record.setRecordTime(DateUtil.getCurrentTime());
        record.setLocalState("1");
        record.setMoveDistance(moveDistance);
        record.setBaiduX(baiduX);
        record.setBaiduY(baiduY);

        new LayerRecordModelDao(this).add(record);

        addImage();

        addVideo();

        // The caller receives RESULT_OK only after the record and its media have been handed off.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Only add buttons are registered with this listener. Clicking add on row 1 parses "1",
     * inserts a blank layer at position 2, and updateIndex then renumbers the later rows.
     */
    @Override
    public void onClick(View v) {
        int contentDescription = Integer.parseInt(v.getContentDescription().toString());
        if (v.getId() == R.id.add_item) {
            addItemLayout(contentDescription + 1, new LayerRecordModel.LayerRecord(this, holeInfo));
        }
    }

    @Override
    public Record getRecord() {
        return null;
    }
}
