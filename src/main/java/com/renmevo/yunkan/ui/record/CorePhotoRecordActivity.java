/*
 * Edits and saves one core record for a hole, either a core photography record (coreType 0) or a
 * hole core record (any other value). onCreate reads the type, an existing or new record and
 * maxEndDepth from the intent extras, fills the form, and attaches the image, location and video
 * fragments. On OK or save-and-add, validator checks location, project, depths, box number, images
 * and overlap. save then keeps a history copy when editing, copies the form into the record and
 * stores it. For photo records it also cuts the first new image into per-metre strips, placed
 * using coreImageHeight from an EventBus CoreImageEvent.
 */
package com.renmevo.yunkan.ui.record;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.db.CorePhotoRecordModelDao;
import com.renmevo.yunkan.db.CorePhotoRecordModelHDao;
import com.renmevo.yunkan.db.ImageInfoDao;
import com.renmevo.yunkan.db.NewProjectProjectRelationDao;
import com.renmevo.yunkan.event.CoreImageEvent;
import com.renmevo.yunkan.model.ImageInfo;
import com.renmevo.yunkan.ui.record.model.CorePhotoRecordModel;
import com.renmevo.yunkan.ui.record.model.history.CorePhotoRecordModelH;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.FileUtil;
import com.renmevo.yunkan.util.FormulaUtil;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.renmevo.yunkan.view.MeterEditText;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CorePhotoRecordActivity extends RecordEditBaseActivity {

    /**
     * Request code for the template screen; onActivityResult reads the description back only when
     * this code returns RESULT_OK.
     */
    private static final int REQUEST_CODE_TEMPLATE = 100;
    @BindView(R.id.edtDepthStart)
    MeterEditText edtDepthStart;
    @BindView(R.id.edtDepthEnd)
    MeterEditText edtDepthEnd;
    @BindView(R.id.edtDescription)
    MaterialEditText edtDescription;
    @BindView(R.id.edtBox)
    MaterialEditText edtBox;
    @BindView(R.id.edtTotalBox)
    MaterialEditText edtTotalBox;
    @BindView(R.id.bt_save_add)
    Button btSaveAdd;
    @BindView(R.id.bt_last_time)
    Button btLastTime;

    // core type: 0 core photo | 1 core
    int coreType;
    /**
     * Screen width in pixels, set near the end of onCreate; createBitmapFrame scales strips down
     * to it and derives its crop ratio from it.
     */
    int widthPixels;
    /**
     * Comes from the "record" extra in edit mode and is a new model otherwise; save writes the
     * form values into this object before storing it.
     */
    CorePhotoRecordModel record;
    /**
     * Only set for new photo records; while non-null it shows the last-time button, which copies
     * its description into the form.
     */
    CorePhotoRecordModel previousRecord;
    /**
     * Default end depth for hole core records whose end depth is empty; stays 0 if the extra is
     * absent.
     */
    private double maxEndDepth = 0;
    @BindView(R.id.tem_btn)
    Button temBtn;
    /**
     * Height from the latest CoreImageEvent; 0 until one arrives, and used to centre the strips
     * when there are more than three.
     */
    int coreImageHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_core_photo_record);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        Bundle bundle = getIntent().getExtras();
        coreType = bundle.getInt("coreType");

        if (coreType == 0) {
            setBarTitle(R.string.core_photography);
        } else {
            setBarTitle(R.string.hole_core);
            // In this case the box field is hidden, and validator skips the box-number check under
            // the same condition.
            if (YunKan.isWenKanYuan())
                edtBox.setVisibility(View.GONE);
        }

        if (bundle.containsKey("record"))
            record = (CorePhotoRecordModel) bundle.getSerializable("record");
        else {
            // Clearing editMode makes save skip the history copy and lets the save-and-add button
            // show.
            editMode = false;
            record = new CorePhotoRecordModel(this, holeInfo, coreType);
            if (coreType == 0) { // Core photography
                // If this returns a record for the hole, setEnabledRecord shows the last-time
                // button.
                previousRecord = record.getRecord(this, holeInfo.getHoleID());
            }
        }

        // Read before initValue, which may use it as the default end depth.
        if (bundle.containsKey("maxEndDepth"))
            maxEndDepth = bundle.getDouble("maxEndDepth");

        initValue();
        newImageFragment(record);
        newLocationFragment(record);
        newVideoFragment(record);

        widthPixels = Common.getScreenWidth(this);

        // Records the depths shown now so validator can later tell whether they changed after the
        // photos were taken.
        imageFragment.setCoreInfo(edtDepthStart.getText().toString(), edtDepthEnd.getText().toString());
    }

    private void initValue() {
        edtDepthStart.setText(record.getDepthStart());
        // Example: a hole core record with an empty end depth and maxEndDepth 12.5 shows "12.5"; a
        // photo record keeps its own end depth, even if empty.
        edtDepthEnd.setText((TextUtils.isEmpty(record.getDepthEnd()) && coreType == 1)
                ? String.valueOf(maxEndDepth)
                : record.getDepthEnd());
        edtDescription.setText(record.getDescription());
        // Zero means unset, so the field stays empty instead of showing 0; save writes 0 back for
        // an empty field.
        if (record.getBox() != 0)
            edtBox.setText(String.valueOf(record.getBox()));
        if (record.getTotalBox() != 0)
            edtTotalBox.setText(String.valueOf(record.getTotalBox()));
    }

    public String getDepthStart() {
        return edtDepthStart.getText().toString();
    }

    public String getDepthEnd() {
        return edtDepthEnd.getText().toString();
    }

    public String getDescription() {
        return edtDescription.getText().toString();
    }

    public String getTotalBox() {
        return edtTotalBox.getText().toString();
    }

    public String getBox() {
        return edtBox.getText().toString();
    }

    public int getCoreType() {
        return coreType;
    }

    public double getMaxEndDepth() {
        return maxEndDepth;
    }

    @Override
    public CorePhotoRecordModel getRecord() {
        return record;
    }

    @Override
    protected void setEnabledRecord(boolean enabled) {
        edtDepthStart.setEnabled(enabled);
        edtDepthEnd.setEnabled(enabled);
        edtDescription.setEnabled(enabled);
        edtTotalBox.setEnabled(enabled);
        edtBox.setEnabled(enabled);
        // Save-and-add shows only for new photo records, last-time only for photo records that
        // have a previous record, and the template button whenever editing is enabled.
        btSaveAdd.setVisibility(enabled && !editMode && coreType == 0 ? View.VISIBLE : View.GONE);
        btLastTime.setVisibility(enabled && previousRecord != null && coreType == 0 ? View.VISIBLE : View.GONE);
        temBtn.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns false if any check fails; most checks keep going so all field errors show at once,
     * but a project mismatch or a depth changed after the photos were taken returns immediately.
     */
    public boolean validator() {
        boolean result = true;
        // A missing location also restarts positioning, so the user can retry once it resolves.
        if (TextUtils.isEmpty(getLocation())) {
            startLocation();
            ToastUtil.showShort(R.string.location_failure_repositioning);
            result = false;
        }

        // A record from another project passes only when the first main project listed for it is
        // the current project; having no main project counts as a mismatch.
        if (record != null && !record.getProjectID().equalsIgnoreCase(project.getProjectID())) {
            List<String> mainProjectIDs = new NewProjectProjectRelationDao(this).getMainProjectIDList(record.getProjectID());
            if (mainProjectIDs.size() > 0) {
                if (!mainProjectIDs.get(0).equalsIgnoreCase(project.getProjectID())) {
                    ToastUtil.showShort("\u9879\u76ee\u4fe1\u606f\u4e0d\u5339\u914d\uff0c\u8bf7\u68c0\u67e5");
                    return false;
                }
            } else {
                ToastUtil.showShort("\u9879\u76ee\u4fe1\u606f\u4e0d\u5339\u914d\uff0c\u8bf7\u68c0\u67e5");
                return false;
            }
        }

        if (TextUtils.isEmpty(edtDepthStart.getText().toString())) {
            edtDepthStart.setError(getString(R.string.start_depth_not_null));
            result = false;
        }
        if (TextUtils.isEmpty(edtDepthEnd.getText().toString())) {
            edtDepthEnd.setError(getString(R.string.end_depth_not_null));
            result = false;
        }

		
		  if (!YunKan.isWenKanYuan()) { 
			  // The box number is required unless the isWenKanYuan case applies, where the field
			  // is hidden.
			  if (edtBox.length() == 0) {
                  edtBox.setError(getString(R.string.please_input_box_number)); 
				  result = false;
                  }
		  }
		 
        if (imageFragment != null && imageFragment.getImageList().isEmpty()) {
            ToastUtil.showShort(R.string.please_add_at_least_one_picture);
            result = false;
        }

        if (imageFragment.validatorCoreInfoIsModify(edtDepthStart.getText().toString(), edtDepthEnd.getText().toString())) {
            ToastUtil.showShort("\u6df1\u5ea6\u5df2\u88ab\u4fee\u6539\uff0c\u8bf7\u91cd\u65b0\u62cd\u7167");
            return false;
        }

        // Unparsable depths fall into the catch and fail validation; start must be strictly below
        // end, so 3 to 3 fails.
        try {
            double startDepth = Double.parseDouble(edtDepthStart.getText().toString());
            double endDepth = Double.parseDouble(edtDepthEnd.getText().toString());
            if (startDepth >= endDepth) {
                edtDepthEnd.setError(getString(R.string.end_depth_greater_than_start_depth));
                result = false;
            }

            if (coreType == 0) {
                // Overlap with other stored records is checked only for photo records.
                if (record.isRepeat(this, edtDepthStart.getText().toString(), edtDepthEnd.getText().toString())) {
                    edtDepthStart.setError(getString(R.string.overlapping_with_other_record));
                    result = false;
                }
            }


        } catch (Exception ex) {
            LogUtil.w(ex);
            result = false;
        }

        return result;
    }

    @Override
    protected void onClickOK() {
        if (validator()) {
            save();
        }
    }

    @OnClick({R.id.bt_save_add, R.id.bt_last_time, R.id.tem_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tem_btn:
                Bundle bundle = new Bundle();
                bundle.putSerializable("project", project);
                bundle.putSerializable("holeInfo", holeInfo);
                bundle.putString("text", edtDescription.getText().toString());
                ViewUtility.NavigateActivityForResult(this, CorePhotoTemplateActivity.class, bundle, REQUEST_CODE_TEMPLATE);
                break;
            case R.id.bt_save_add:
                if (validator()) {
                    save();
                    // save has already called finish, so the fresh form for the next record
                    // replaces this one.
                    startRecordEditActivity(CorePhotoRecordActivity.class);
                }
                break;
            case R.id.bt_last_time:
                if (previousRecord != null)
                    edtDescription.setText(previousRecord.getDescription());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_TEMPLATE && resultCode == RESULT_OK) {
            String text = data.getStringExtra("text");
            // Replaces the description with the template text and puts the cursor at its end.
            edtDescription.setText(text);
            edtDescription.setSelection(edtDescription.length());
        }
    }

    private void save() {
        // The history copy is taken before the fields below are overwritten, so it holds the
        // values from before the edit.
        if (editMode)
            new CorePhotoRecordModelHDao(this).add(new CorePhotoRecordModelH(record));

        record.setDepthStart(edtDepthStart.getText().toString());
        record.setDepthEnd(edtDepthEnd.getText().toString());
        record.setDescription(edtDescription.getText().toString());
        // An empty box field is stored as 0, the same value initValue treats as unset.
        if (edtBox.length() > 0)
            record.setBox(Integer.parseInt(edtBox.getText().toString()));
        else
            record.setBox(0);

        if (edtTotalBox.length() > 0)
            record.setTotalBox(Integer.parseInt(edtTotalBox.getText().toString()));
        else
            record.setTotalBox(0);

        record.setMoveDistance(getLocation());
        record.setBaiduX(getBaiduX());
        record.setBaiduY(getBaiduY());
        record.setSatelliteRecord(getSatelliteRecord());
        // Update time and record time both take the GPS time of this save.
        record.setUpdateTime(getGPSTime());
        record.setRecordTime(getGPSTime());
        record.setLocalState("1");

        // The record is stored before the strip images, which are created from the same record
        // object.
        new CorePhotoRecordModelDao(this).add(record);
        addImageFrame();
        addImage();
        addVideo();
        updateHoleState(record);
        setResult(RESULT_OK);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageItemEvent(CoreImageEvent event) {
        coreImageHeight = event.imageHeight;
        LogUtil.e("coreImageHeight=========" + coreImageHeight);
    }

    /**
     * Runs only for photo records and uses only the first image, and only when its local state is
     * "0"; it stores one ImageInfo per strip saved by createBitmapFrame.
     */
    private void addImageFrame() {
        if (imageFragment == null || coreType != 0)
            return;

        ImageInfoDao imageInfoDao = new ImageInfoDao(this);
        List<ImageInfo> imageInfos = imageFragment.getImageList();
        if (imageInfos.isEmpty()) return;
        ImageInfo imageInfo = imageInfos.get(0);
        if (!imageInfo.getLocalState().equalsIgnoreCase("0")) return;
        // If decoding fails the bitmap is null; createBitmapFrame catches the resulting exception,
        // imagePath stays empty and no strips are stored.
        Bitmap bitmap = BitmapFactory.decodeFile(imageInfo.getLocalPath());
        List<String> imagePath = new ArrayList<>();
        createBitmapFrame(bitmap, imagePath);
        recycleBitmap(bitmap);

        double endDepth = Double.parseDouble(edtDepthEnd.getText().toString());
        double startDepth = Double.parseDouble(edtDepthStart.getText().toString());
        // Each strip covers one metre from the start depth, capped at the end depth. Example: 2.0
        // to 4.5 gives 2.0-3.0, 3.0-4.0 and 4.0-4.5, and the last core range is stored as "4.0-5"
        // because its end is rounded up with ceil.
        for (int index = 0; index < imagePath.size(); index++) {
            String path = imagePath.get(index);
            ImageInfo i = new ImageInfo(record, "CorePhotoStrip");
            i.setThumbnailPath(path);
            i.setLocalPath(path);
            i.setLocalState("1");
            i.setUploadUserID(YunKan.getUserId());
            double startDepth1 = FormulaUtil.add(startDepth, index);
            double endDepth1 = FormulaUtil.add(startDepth1, 1);
            if (endDepth1 > endDepth)
                endDepth1 = endDepth;
            i.setNotes(startDepth1 + "-" + endDepth1);
            if (index == imagePath.size() - 1)
                i.setCoreRange(startDepth1 + "-" + (int) Math.ceil(endDepth1));
            else
                i.setCoreRange(startDepth1 + "-" + endDepth1);
            imageInfoDao.add(i);
        }
    }

    /**
     * Cuts the core photo into one strip per metre of depth and saves each strip.
     */
    private void createBitmapFrame(Bitmap bitmap, List<String> list) {
        try {
            // The strip count is the depth span rounded up, so a span of 2.5 gives 3 strips.
            int stripCount = (int) Math.ceil(FormulaUtil.sub(Double.parseDouble(edtDepthEnd.getText().toString()), Double.parseDouble(edtDepthStart.getText().toString())));
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // Example: a 2160-pixel-wide photo on a 1080-pixel screen gives ratio 2, frameWidth
            // 2160 - 120 = 2040 and strip height p = 224, with each strip cut from x = 60.
            float ratio = (float) w / widthPixels;
            float frameWidth = w - 60 * ratio;
            int p = (int) (11 * frameWidth / 100);
            Matrix matrix = null;

            // Wider photos are scaled by widthPixels / w inside createBitmap, so in the example
            // above each 2040-pixel strip is saved 1020 pixels wide.
            if (w > widthPixels) {
                matrix = new Matrix();
                float scale = widthPixels / (float) w;
                matrix.postScale(scale, scale);
            }

            // Up to three strips start at the top; with more, they are centred in the height left
            // after coreImageHeight, e.g. h 4000, coreImageHeight 400, p 224 and 5 strips start at
            // (4000 - 400 - 1120) / 2 = 1240.
            int startHeight = stripCount <= 3 ? 0 : ((h - coreImageHeight - p * stripCount) / 2);
            for (int index = 0; index < stripCount; index++) {
                Bitmap strip = Bitmap.createBitmap(bitmap, (int) (30 * ratio), startHeight + p * index, (int) frameWidth, p, matrix, false);
                String path = saveBitmap(strip, index);
                // A failed save ends the loop through the catch; paths already added stay in the
                // list and are still stored by addImageFrame.
                if (path == null)
                    throw new IOException("Strip " + index + " could not be saved");
                list.add(path);
            }

        } catch (Exception ex) {
            // The error is logged and shown as a short toast rather than rethrown, so save goes on
            // with whatever strips exist.
            LogUtil.w(ex);
            ToastUtil.showShort("岩芯照片分段保存失败");
        }
    }

    /**
     * Save bitmap
     */
    public String saveBitmap(Bitmap bmp, int num) {
        // Returns the absolute path, or null after a write error, in which case the partial file
        // is deleted; the bitmap is recycled in both cases, so the caller must not use it again.
        File file = FileUtil.createFile("IMG" + num + "_", ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            LogUtil.w(e);
            recycleBitmap(bmp);
            file.delete();
            return null;
        }
        recycleBitmap(bmp);
        return file.getAbsolutePath();
    }

    public void recycleBitmap(Bitmap bitmap) {
        // Null and already recycled bitmaps are ignored, so calling this twice on the same bitmap
        // is harmless.
        if (bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the EventBus registration made in onCreate, so onImageItemEvent stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }

}
