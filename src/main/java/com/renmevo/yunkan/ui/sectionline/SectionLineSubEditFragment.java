/*
 * Shows and edits one point of a section line. onCreate reads the point, its line, the project and
 * an isEdit flag from the arguments, and onActivityCreated fills the sort number, record time and
 * six coordinate fields and builds a photo grid. The coordinate fields are filled the same way
 * from the stored values and from a location fix: a degree string is split at "°" and "'". Photos
 * taken or picked come back through onActivityResult, are renamed with the point's record ID and
 * appended to imageInfos, which the grid adapter displays.
 */
package com.renmevo.yunkan.ui.sectionline;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.adapter.ImageGridAdapter;
import com.renmevo.yunkan.callback.PermissionCallback;
import com.renmevo.yunkan.permission.PermissionChecker;
import com.renmevo.yunkan.utils.ConvertUtils;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.utils.FileUtil;
import com.renmevo.yunkan.utils.LocationHelper;
import com.renmevo.yunkan.utils.LogUtils;
import com.renmevo.yunkan.utils.ToastUtils;
import com.renmevo.yunkan.model.ImageInfo;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.ui.TakePictureActivity;
import com.renmevo.yunkan.ui.setting.ImagePreviewActivity;
import com.renmevo.yunkan.view.MyGridView;
import com.renmevo.yunkan.view.MyMaterialEditText;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SectionLineSubEditFragment extends Fragment implements LocationHelper.LocationCallback, PermissionCallback {

    /**
     * Set in onCreateView and released in onDestroyView; the bound view fields are null outside
     * that span.
     */
    Unbinder unbinder;

    SectionLineModel sectionLine;
    SectionLineModel.SectionPoint sectionPoint;

    private ImageGridAdapter imageAdapter;

    @BindView(R.id.edtSortNumber)
    MyMaterialEditText edtSortNumber;

    @BindView(R.id.edtSectionRecordTime)
    MyMaterialEditText edtSectionRecordTime;

    @BindView(R.id.edtLongitudeDu)
    MyMaterialEditText edtLongitudeDu;
    @BindView(R.id.edtLongitudeFen)
    MyMaterialEditText edtLongitudeFen;
    @BindView(R.id.edtLongitudeMiao)
    MyMaterialEditText edtLongitudeMiao;

    @BindView(R.id.edtLatitudeDu)
    MyMaterialEditText edtLatitudeDu;
    @BindView(R.id.edtLatitudeFen)
    MyMaterialEditText edtLatitudeFen;
    @BindView(R.id.edtLatitudeMiao)
    MyMaterialEditText edtLatitudeMiao;

    @BindView(R.id.imageGrid)
    MyGridView imageGrid;

    /**
     * Backing list for the grid adapter; while editable, index 0 is the empty add-photo item, so
     * real photos start at index 1.
     */
    private ArrayList<ImageInfo> imageInfos = new ArrayList<>();

    /**
     * Taken from the isEdit argument, and stays true when there are no arguments; it decides both
     * the placeholder item and whether the input fields are enabled.
     */
    boolean editable = true;

    ArrayList<ImageItem> selectedImages = null;

    Project project;

    /**
     * Initialised with the activity only when ConvertUtils.isUnavailable returns false, yet
     * btnLocate calls requestLocation on it either way.
     */
    LocationHelper locationHelper;

    @OnClick({R.id.btnLocate, R.id.edtSectionRecordTime})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.edtSectionRecordTime) {
            showTimePicker(edtSectionRecordTime);
        } else if (id == R.id.btnLocate) {
            // The fragment itself is passed as the callback, so the fix arrives in
            // onLocationChanged.
            locationHelper.requestLocation(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_section_point_sub_edit,
                container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initView needs both the bound views from onCreateView and the arguments read in
        // onCreate, so it runs here, after both.
        initView();

        // Applies the isEdit flag to the eight input fields; the photo grid gets the flag
        // separately through the adapter in initView.
        setEditable(editable);
    }

    private void initView() {

        edtSortNumber.setText(sectionPoint.getPointNo());
        edtSectionRecordTime.setText(sectionPoint.getRecordTime());

        // Each coordinate string is split at "°" and "'": for a string such as 116°23'45 the three
        // fields get 116, 23 and 45. If either mark is missing, indexOf gives -1 and substring
        // throws; the catch only logs, so fields set before the failure keep their text, and the
        // location helper and grid below are still set up.
        try {
            String longitudeStr = ConvertUtils.toDegreeString(
                    ConvertUtils.toDouble(sectionPoint.getBaiduX()));
            String latitudeStr = ConvertUtils.toDegreeString(
                    ConvertUtils.toDouble(sectionPoint.getBaiduY()));

            edtLongitudeDu.setText(longitudeStr.substring(0,
                    longitudeStr.indexOf("°")));
            edtLongitudeFen
                    .setText(longitudeStr.substring(longitudeStr.indexOf("°") + 1,
                            longitudeStr.indexOf("'")));
            edtLongitudeMiao.setText(longitudeStr.substring(longitudeStr
                    .indexOf("'") + 1));
            edtLatitudeDu.setText(latitudeStr.substring(0,
                    latitudeStr.indexOf("°")));
            edtLatitudeFen.setText(latitudeStr.substring(
                    latitudeStr.indexOf("°") + 1, latitudeStr.indexOf("'")));
            edtLatitudeMiao.setText(latitudeStr.substring(latitudeStr
                    .indexOf("'") + 1));
        } catch (Exception e) {
            LogUtils.error(e.toString());
        }

        locationHelper = new LocationHelper();
        if (!ConvertUtils.isUnavailable(getActivity()))
            locationHelper.init(getActivity());

        // The leading empty item serves as the add-photo cell
        if (editable)
            imageInfos.add(0, new ImageInfo(""));
        imageAdapter = new ImageGridAdapter(getActivity(), imageInfos);
        imageAdapter.setEditable(editable);
        imageGrid.setAdapter(imageAdapter);
        imageGrid
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            View view, int position, long id) {

                        // Position 0 is the add-photo cell only when the adapter is editable; in
                        // read-only mode every position is a photo.
                        if (imageAdapter.isEditable() && position == 0) {
                            takePicture(100);
                        } else {
                            Intent intentPreview = new Intent(getActivity(),
                                    ImagePreviewActivity.class);
                            intentPreview
                                    .putExtra(ImagePicker.EXTRA_IMAGE_ITEMS,
                                            imageAdapter
                                                    .getImages());
                            // The preview index skips the placeholder: tapping grid position 3
                            // while editable opens the photo at index 2.
                            intentPreview.putExtra(
                                    ImagePicker.EXTRA_SELECTED_IMAGE_POSITION,
                                    imageAdapter.isEditable() ? position - 1 : position);
                            intentPreview.putExtra("isEdit", editable);
                            // Uses the same request code 100 as the camera, so onActivityResult
                            // tells the two apart by result code only.
                            startActivityForResult(intentPreview, 100);
                        }
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView and createImageInfo read sectionPoint, sectionLine and project, so the
        // arguments must carry model, MainModel and project.
        if (getArguments() != null) {
            editable = getArguments().getBoolean("isEdit");
            project = (Project) getArguments().getSerializable("project");
            sectionPoint = (SectionLineModel.SectionPoint) getArguments()
                    .getSerializable("model");
            sectionLine = (SectionLineModel) getArguments()
                    .getSerializable("MainModel");
        }
    }

    public void takePicture(int requestCode) {
        // When ConvertUtils reports no camera permission, only a toast is shown. Otherwise the
        // host activity asks for CAMERA when PermissionChecker.check returns true, and the camera
        // opens in the grant callback.
        if (!ConvertUtils.hasCameraPermission()) {
            ToastUtils.show("缺少相机权限，请到系统设置里面打开应用的相机权限后再使用相机功能");
            return;
        } else {
            if (PermissionChecker.check(getActivity())) {
                ((SectionLineEditActivity) getActivity()).requestPermission(new PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        // Crop is switched on in the shared ImagePicker singleton before the
                        // camera screen starts.
                        ImagePicker.getInstance().setCrop(true);

                        Intent intent = new Intent(getActivity(), TakePictureActivity.class);
                        intent.putExtra("TAKE", true);
                        startActivityForResult(intent, requestCode);
                    }
                }, R.string.tip_camera, Manifest.permission.CAMERA);
            }
        }
    }

    /**
     * Covers only the text fields; the grid's editability comes from the adapter, set once in
     * initView.
     */
    public void setEditable(boolean b) {
        edtSortNumber.setEnabled(b);
        edtSectionRecordTime.setEnabled(b);
        edtLongitudeDu.setEnabled(b);
        edtLongitudeFen.setEnabled(b);
        edtLongitudeMiao.setEnabled(b);
        edtLatitudeDu.setEnabled(b);
        edtLatitudeFen.setEnabled(b);
        edtLatitudeMiao.setEnabled(b);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 with RESULT_CODE_ITEMS carries new picks to append; with
        // RESULT_CODE_BACK it carries the preview's full list, which replaces imageInfos. Null
        // data or any other code changes nothing.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS
                && requestCode == 100
                && data != null) {
            // 选择了若干图片
            selectedImages = (ArrayList<ImageItem>) data
                    .getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);

            if (selectedImages != null) {
                List<ImageInfo> images = new ArrayList<ImageInfo>();
                for (ImageItem img : selectedImages) {

                    ImageInfo image = createImageInfo(img.path, 100);
                    if (image == null)
                        break;
                    images.add(image);
                }
                // addAll appends, so new photos land after the placeholder and any existing
                // photos.
                imageInfos.addAll(images);
                imageAdapter.setImages(imageInfos);
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK
                && requestCode == 100
                && data != null) {
            ArrayList<ImageInfo> images = (ArrayList<ImageInfo>) data
                    .getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
            if (images != null) {
                // The returned list replaces everything, so the placeholder is put back at index 0
                // when editable, keeping position 0 as the add cell.
                imageInfos.clear();
                imageInfos.addAll(images);
                if (editable)
                    imageInfos.add(0, new ImageInfo(""));
                imageAdapter.setImages(imageInfos);
            }
        }
    }

    /**
     * Builds the record for a new photo after renaming its file in the same directory. For
     * example, /x/y/a.jpg with record ID 7 becomes /x/y/SectionPoint_7_a.jpg. The object ID is the
     * line's ID, not the point's, and the record's own ID comes from ConvertUtils.generateId.
     */
    private ImageInfo createImageInfo(String path, int result) {
        ImageInfo ii = new ImageInfo();

        File file = new File(path);
        String parent = file.getParent();
        String newName = parent + "/" + "SectionPoint_" + sectionPoint.getRecordID() + "_" + file.getName();
        // When the rename fails, this returns null and the caller stops, so the rest of that batch
        // is not added.
        if (!FileUtil.renameFile(path, newName)) {
            ToastUtils.show("操作失败，请重新拍照");
            return null;
        }

        ii.setLocalPath(newName);
        ii.setNotes("SectionPoint");
        ii.setProjectID(project.getProjectID());
        ii.setCreateTime(DateUtil.getCurrentTime());
        ii.setType("SectionPointModel");
        ii.setObjectID(sectionLine.getLineID());
        ii.setId(ConvertUtils.generateId());
        ii.setFileType("Image");
        return ii;
    }

    @Override
    public void onLocationChanged(Location location) {
        // A null fix shows a toast and leaves the coordinate fields unchanged.
        if (location == null) {
            ToastUtils.show("定位失败");
            return;
        }
        try {
            // Same split as in initView, but fed the raw longitude and latitude of the fix; a
            // failure is only logged.
            String longitudeStr = ConvertUtils.toDegreeString(location
                    .getLongitude());
            String latitudeStr = ConvertUtils.toDegreeString(location
                    .getLatitude());

            edtLongitudeDu.setText(longitudeStr.substring(0,
                    longitudeStr.indexOf("°")));
            edtLongitudeFen
                    .setText(longitudeStr.substring(longitudeStr.indexOf("°") + 1,
                            longitudeStr.indexOf("'")));
            edtLongitudeMiao.setText(longitudeStr.substring(longitudeStr
                    .indexOf("'") + 1));
            edtLatitudeDu.setText(latitudeStr.substring(0,
                    latitudeStr.indexOf("°")));
            edtLatitudeFen.setText(latitudeStr.substring(
                    latitudeStr.indexOf("°") + 1, latitudeStr.indexOf("'")));
            edtLatitudeMiao.setText(latitudeStr.substring(latitudeStr
                    .indexOf("'") + 1));
        } catch (Exception e) {
            LogUtils.error(e.toString());
        }

    }

    /**
     * Opens a 24-hour picker preset to the current time, not to the field's existing text; only
     * the positive button writes back.
     */
    private void showTimePicker(final MyMaterialEditText edit) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_timepick, null);

        final TimePicker timePicker = (TimePicker) view.findViewById(R.id.timePicker);
        final Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(c.get(Calendar.MINUTE));

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(edit.getFloatingLabelText());
        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder.cancelable(false);
        builder.customView(view, false);
        builder.negativeText("取消");
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog fdialog, DialogAction which) {
                fdialog.dismiss();
            }
        });
        builder.negativeColor(Color.GRAY);

        builder.positiveText("确定");
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {

            @Override
            public void onClick(MaterialDialog fdialog, DialogAction which) {
                int hour, minute;
                // getHour and getMinute exist from API 23; older devices use the deprecated
                // getters.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    hour = timePicker.getHour();
                    minute = timePicker.getMinute();
                } else {
                    hour = timePicker.getCurrentHour();
                    minute = timePicker.getCurrentMinute();
                }

                // Pads single digits: hour 7 and minute 5 give 07:05, while 10 and 30 give 10:30.
                edit.setText(((hour > 9) ? hour : "0" + hour)
                        + ":"
                        + ((minute > 9) ? minute : "0" + minute));
                fdialog.dismiss();
            }

        });

        builder.show();
    }

    /**
     * Required by PermissionCallback; the camera flow passes its own anonymous callback, so this
     * one does nothing.
     */
    @Override
    public void onPermissionGranted() {
    }
}
