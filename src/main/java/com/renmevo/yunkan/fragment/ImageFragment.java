/*
 * A Fragment that shows the photos attached to one record in a four-column grid, and lets the user
 * take, preview and delete them. onCreate reads the record, hole and optional merge JSON from the
 * arguments, registers on EventBus and loads the main project. onActivityCreated fills imageList
 * from ImageInfoDao and wires the adapter to it. startCamera runs a chain of checks that depend on
 * the host activity and the YunKan flags, then launches CameraViewActivity. New photos come back
 * through onActivityResult or an EventBus ImageItem event. The host reads the final list through
 * getImageList.
 */
package com.renmevo.yunkan.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.adapter.ImageRecyclerAdapter;
import com.renmevo.yunkan.callback.CheckPermListener;
import com.renmevo.yunkan.callback.OnImageItemClickListener;
import com.renmevo.yunkan.db.ImageInfoDao;
import com.renmevo.yunkan.db.NewProjectProjectRelationDao;
import com.renmevo.yunkan.db.OpenHoleRecordDao;
import com.renmevo.yunkan.db.ProjectDao;
import com.renmevo.yunkan.db.TeamMemberRecordDao;
import com.renmevo.yunkan.model.ImageInfo;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.ui.CameraViewActivity;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.lofting.HoleCoordinateRecordActivity;
import com.renmevo.yunkan.ui.lofting.NoMeasureRecordActivity;
import com.renmevo.yunkan.ui.record.CorePhotoRecordActivity;
import com.renmevo.yunkan.ui.record.DynamicExploreRecordEditActivity;
import com.renmevo.yunkan.ui.record.EndHoleRecordActivity;
import com.renmevo.yunkan.ui.record.SamplingRecordEditActivity;
import com.renmevo.yunkan.ui.record.StandardPenetrateRecordEditActivity;
import com.renmevo.yunkan.ui.record.model.CorePhotoRecordModel;
import com.renmevo.yunkan.ui.record.model.GeoDescriptionRecordModel;
import com.renmevo.yunkan.ui.record.model.OpenHoleRecord;
import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.ui.record.model.RockSoilRecord;
import com.renmevo.yunkan.ui.record.model.TeamMemberRecord;
import com.renmevo.yunkan.ui.setting.ImagePreviewActivity;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.NetworkUtil;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.UserUtil;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.view.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The adapter calls back into this fragment for item, delete and camera clicks, through the
 * OnImageItemClickListener methods at the end of the class.
 */
public class ImageFragment extends BaseFragment implements OnImageItemClickListener {

    /**
     * Request code for the camera launch. onActivityResult accepts a new photo only when this code
     * arrives together with ImagePicker.RESULT_CODE_ITEMS.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    /**
     * Request code for the preview screen. Its result comes back with RESULT_CODE_BACK and
     * replaces the whole imageList, so removals made in the preview show up here.
     */
    public static final int REQUEST_CODE_PREVIEW = 101;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Set only through setEnabled. It decides whether preview opens in edit mode and whether the
     * clicked adapter position is shifted by one, the same flag that setShowCamera receives.
     */
    private boolean isEnabled;
    /**
     * Read from the "record" argument. It is applied automatically only for
     * HoleCoordinateRecordActivity and NoMeasureRecordActivity; other hosts must call setEnabled
     * themselves.
     */
    private boolean isEdit;

    private ImageRecyclerAdapter mRecyclerAdapter;
    /**
     * The same list instance is handed to the adapter. Every change to it is followed by
     * refreshData so the grid stays in step.
     */
    private ArrayList<ImageInfo> imageList = new ArrayList<>();
    /**
     * The owning record. Each new ImageInfo is built from it, and its ID becomes the objectID of
     * merged images. onActivityCreated dereferences it on every branch, so an argument must supply
     * it.
     */
    private Record record;

    Unbinder unbinder;

    private String description;
    private String startDepth;
    private String endDepth;
    private String box;
    /**
     * Empty unless both box and totalBox are non-empty. For example, box "2" and total "5" give
     * "第2箱，共5箱", which is passed to the camera.
     */
    String boxStr;
    private String totalBox;

    /**
     * True when the host is CorePhotoRecordActivity with core type 0. It limits the grid to one
     * photo, runs the overlap check, forces landscape and also hides strip photos on delete.
     */
    boolean isCorePhoto;

    /**
     * True when the host's core type is 1. Any other type leaves both core flags false.
     */
    boolean isCoreZXPhoto;

    /**
     * Cached in onActivityCreated. Later casts to the host's activity types go through this field.
     */
    Activity activity;

    //水印文本
    private String watermarkText;

    /**
     * A JSON array of RockSoilRecord. When present, the images of every listed record are merged
     * into this record's grid.
     */
    private String sListMergeJson = null;
    /**
     * 模板记录
     */
    private String sListMoBanMergeJson = null;

    /**
     * May be null. startCamera then sends an empty hole number, and the hidden-image restore in
     * onActivityCreated is skipped.
     */
    private HoleInfo holeInfo;

    /**
     * The main project, loaded by the ID from UserUtil.getMainProjectID. It drives the
     * project-match check, the isCheck gates and the watermark fields.
     */
    private Project project;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The three argument keys are checked independently, so a later matching block overwrites
        // record and holeInfo. isEdit and watermarkText are read only under the "record" key.
        if (getArguments().containsKey("record")) {
            record = (Record) getArguments().getSerializable("record");
            isEdit = getArguments().getBoolean("isEdit");
            holeInfo = (HoleInfo) getArguments().getSerializable("hole");
            watermarkText = getArguments().getString("watermarkText");
        }

        if (getArguments().containsKey("RockSoilSelectedMergeList")) {
            this.record = (Record) getArguments().getSerializable("record");
            this.holeInfo = (HoleInfo) getArguments().getSerializable("hole");
            sListMergeJson = getArguments().getString("RockSoilSelectedMergeList");
        }

        if (getArguments().containsKey("RockSoilMoBanSelectedMergeList")) {
            this.record = (Record) getArguments().getSerializable("record");
            this.holeInfo = (HoleInfo) getArguments().getSerializable("hole");
            sListMoBanMergeJson = getArguments().getString("RockSoilMoBanSelectedMergeList");
        }

        // Registered here and unregistered in onDestroy, so events are received for the whole
        // fragment lifetime, not just while the view exists.
        EventBus.getDefault().register(this);

        ProjectDao dao = new ProjectDao(getContext());
        String projectID = UserUtil.getMainProjectID(getContext());
        project = dao.get(projectID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image, container, false);
        // The Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // imageList is a field and outlives the view, so it is cleared before reloading to avoid
        // duplicate entries when the view is recreated.
        imageList.clear();

        ImageInfoDao imageDao = new ImageInfoDao(getActivity());

        // Precedence is the RockSoilRecord merge list first, then the GeoDescriptionRecordModel
        // list, and only otherwise the record's own images.
        if (sListMergeJson != null) {
            List<RockSoilRecord> sList = GsonHolder.fromJsonArray(sListMergeJson,
                    RockSoilRecord.class);

            for (RockSoilRecord r : sList) {
                List<ImageInfo> imageList = imageDao.getImageListByRecordID(r.getID());
                this.imageList.addAll(imageList);
            }
            // Every merged image gets a fresh GUID and points its objectID at the current record.
            // The in-memory copies then belong to this record instead of their source records.
            for (ImageInfo ii : this.imageList) {
                ii.setId(Common.getGUID());
                ii.setObjectID(this.record.getID());
            }
        } else {
            if (sListMoBanMergeJson != null) {
                List<GeoDescriptionRecordModel> sList = GsonHolder.fromJsonArray(sListMoBanMergeJson,
                        GeoDescriptionRecordModel.class);

                for (GeoDescriptionRecordModel r : sList) {
                    List<ImageInfo> imageList = imageDao.getImageListByRecordID(r.getID());
                    this.imageList.addAll(imageList);
                }
                for (ImageInfo ii : this.imageList) {
                    ii.setId(Common.getGUID());
                    ii.setObjectID(this.record.getID());
                }
            } else {
                // Uses the record's own images. With a network connection all of them are shown;
                // offline, entries whose local path begins with "http" are dropped and only
                // on-device files remain.
                List<ImageInfo> imageList = imageDao.getImageListByRecordID(record.getID());
                if (NetworkUtil.isNetworkConnected()) {
                    this.imageList.addAll(imageList);
                } else {
                    for (ImageInfo imageInfo : imageList) {
                        if (!imageInfo.getLocalPath().startsWith("http")) this.imageList.add(imageInfo);
                    }
                }
            }
        }

        //显示钻孔中影像
        if (holeInfo != null) {
            // Every image for the hole returned by getNotUploadListByNotIsDelete is unhidden and
            // written back. Only the database changes here; the grid list is not touched.
            List<ImageInfo> list = imageDao.getNotUploadListByNotIsDelete(holeInfo.getHoleID());
            for (ImageInfo imageInfo : list) {
                imageInfo.setIsHidden(false);
                imageDao.update(imageInfo);
            }
        }


        mRecyclerView.setHasFixedSize(true);
        mRecyclerAdapter = new ImageRecyclerAdapter(getActivity(), imageList);
        mRecyclerAdapter.setOnImageItemClickListener(this);
        // Four columns with 10dp spacing. The column count passed to GridSpacingItemDecoration
        // must match the layout manager's count.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, Common.dp2px(getContext(), 10), false));
        mRecyclerView.setAdapter(mRecyclerAdapter);

        activity = getActivity();
        // Core type 0 sets isCorePhoto and type 1 sets isCoreZXPhoto. Other hosts leave both flags
        // false.
        if (activity instanceof CorePhotoRecordActivity) {
            isCorePhoto = ((CorePhotoRecordActivity) activity).getCoreType() == 0;
            isCoreZXPhoto = ((CorePhotoRecordActivity) activity).getCoreType() == 1;
        }

        // An exact class comparison, so subclasses of these two activities do not get isEdit
        // applied here.
        if (getActivity().getClass().equals(HoleCoordinateRecordActivity.class) || getActivity().getClass().equals(NoMeasureRecordActivity.class)) {
            setEnabled(isEdit);
        }
    }


    /**
     * Reads from the adapter rather than from imageList, so the host gets exactly what the grid
     * holds. It must not be called before onActivityCreated, because the adapter is null until
     * then.
     */
    public List<ImageInfo> getImageList() {
        return mRecyclerAdapter.getImages();
    }

    /**
     * Before onActivityCreated the adapter is null, so only the flag is stored.
     */
    public void setEnabled(boolean enabled) {
        isEnabled = enabled;

        if (mRecyclerAdapter != null) mRecyclerAdapter.setShowCamera(enabled);
    }

    /**
     * The value set here can be replaced inside startCamera when YunKan.isGuangXi() and
     * project.isCheck() hold, unless the record type is 开孔记录.
     */
    public void setWatermarkText(String watermarkText) {
        this.watermarkText = watermarkText;
    }

    /**
     * Each gate below shows a toast and returns early. The camera opens only after every check
     * applicable to the host has passed and camera permission is granted.
     */
    public void startCamera() {
        if (!Common.isCameraUseable()) {
            ToastUtil.showShort("缺少相机权限，请到系统设置里面打开应用的相机权限后再使用相机功能");
            return;
        }

        // Core photos allow a single image, so a second capture is refused while the grid holds
        // anything.
        if (isCorePhoto || isCoreZXPhoto) {
            if (!imageList.isEmpty()) {
                ToastUtil.showShort("最多拍摄一张照片");
                return;
            }
        }

        if (isCorePhoto || isCoreZXPhoto) {
            startDepth = ((CorePhotoRecordActivity) activity).getDepthStart();
            endDepth = ((CorePhotoRecordActivity) activity).getDepthEnd();
            if (TextUtils.isEmpty(startDepth) || TextUtils.isEmpty(endDepth)) {
                ToastUtil.showShort(R.string.enter_start_depth_and_start_depth);
                return;
            }
            // Both depths must parse as doubles, and the start must be strictly smaller. For
            // example, start 3.0 with end 2.5 is rejected, and so is start 2.0 with end 2.0. The
            // parse sits outside the try block below.
            if (Double.parseDouble(startDepth) >= Double.parseDouble(endDepth)) {
                ToastUtil.showShort(getString(R.string.end_depth_greater_than_start_depth));
                return;
            }

            // The overlap check with other records runs only for core type 0. Any exception is
            // logged and stops the capture without a toast.
            try {
                if (isCorePhoto) {
                    if (((CorePhotoRecordModel) record).isRepeat(getActivity(), startDepth, endDepth)) {
                        ToastUtil.showShort(getString(R.string.overlapping_with_other_record));
                        return;
                    }
                }
            } catch (Exception e) {
                LogUtil.w(e);
                return;
            }


            box = ((CorePhotoRecordActivity) activity).getBox();
            totalBox = ((CorePhotoRecordActivity) activity).getTotalBox();
            // If both box fields are empty, the photo proceeds. A total without a box number asks
            // for the box. A box without a total asks for the total, unless
            // YunKan.isJiaoGuiYuan().
            if (box.length() != 0 || totalBox.length() != 0) {
                if (box.length() == 0) {
                    ToastUtil.showShort(R.string.please_input_box_number);
                    return;
                } else {
                    if (!YunKan.isJiaoGuiYuan() && totalBox.length() == 0) {
                        ToastUtil.showShort(R.string.please_input_box_total);
                        return;
                    }
                }
            }
            description = ((CorePhotoRecordActivity) activity).getDescription();

            boxStr = "";
            if (!TextUtils.isEmpty(box) && !TextUtils.isEmpty(totalBox)) {
                boxStr = "第" + box + "箱，共" + totalBox + "箱";
            }

            // A record from another project passes only when the first main-project ID linked to
            // it equals the main project's ID. For example, record project B, main project A and
            // list [A] pass; an empty list or [C] is rejected.
            if (record != null && !record.getProjectID().equalsIgnoreCase(project.getProjectID())) {
                NewProjectProjectRelationDao dao = new NewProjectProjectRelationDao(getActivity());
                List<String> list = dao.getMainProjectIDList(record.getProjectID());
                if (list.size() <= 0) {
                    //显示该记录的项目不属于该关联关系
                    ToastUtil.showShort("项目信息不匹配，请检查");
                    return;
                } else {
                    //项目ID不一致
                    if (!list.get(0).equalsIgnoreCase(project.getProjectID())) {
                        ToastUtil.showShort("项目信息不匹配，请检查");
                        return;
                    }
                }
            }
        }

        // Under YunKan.isGuangXi() with a checked project, three host types must supply both
        // depths, and the sampling host must also supply a type and an order number.
        if (YunKan.isGuangXi()) {
            if(project.isCheck()){
                if (activity instanceof DynamicExploreRecordEditActivity) {
                    startDepth = ((DynamicExploreRecordEditActivity) activity).getDepthStart();
                    endDepth = ((DynamicExploreRecordEditActivity) activity).getDepthEnd();
                    if (TextUtils.isEmpty(startDepth) || TextUtils.isEmpty(endDepth)) {
                        ToastUtil.showShort(R.string.enter_start_depth_and_start_depth);
                        return;
                    }
                } else if (activity instanceof StandardPenetrateRecordEditActivity) {
                    startDepth = ((StandardPenetrateRecordEditActivity) activity).getDepthStart();
                    endDepth = ((StandardPenetrateRecordEditActivity) activity).getDepthEnd();
                    if (TextUtils.isEmpty(startDepth) || TextUtils.isEmpty(endDepth)) {
                        ToastUtil.showShort(R.string.enter_start_depth_and_start_depth);
                        return;
                    }
                } else if (activity instanceof SamplingRecordEditActivity) {
                    startDepth = ((SamplingRecordEditActivity) activity).getDepthStart();
                    endDepth = ((SamplingRecordEditActivity) activity).getDepthEnd();
                    if (TextUtils.isEmpty(startDepth) || TextUtils.isEmpty(endDepth)) {
                        ToastUtil.showShort(R.string.enter_start_depth_and_start_depth);
                        return;
                    }
                    String type = ((SamplingRecordEditActivity) activity).getType();
                    String orderNo = ((SamplingRecordEditActivity) activity).getOrderNo();
                    if (TextUtils.isEmpty(type) || TextUtils.isEmpty(orderNo)) {
                        ToastUtil.showShort("请选择取样类型和取样序号");
                        return;
                    }
                }
                //开孔记录不需要添加水印
                if (!this.record.getRecordType().equals("开孔记录")) {
                    watermarkText = getWatermark(this.record.getRecordType());
                }
            }

        }

        // Under YunKan.isNanJing(), core photos may span at most 5 m. For example, 2.0 to 7.5
        // gives 5.5 and is rejected, while 2 to 7 gives exactly 5 and is allowed.
        if (YunKan.isNanJing()) {
            if (isCorePhoto) {
                if (activity instanceof CorePhotoRecordActivity) {
                    startDepth = ((CorePhotoRecordActivity) activity).getDepthStart();
                    endDepth = ((CorePhotoRecordActivity) activity).getDepthEnd();
                    double gap = Double.parseDouble(endDepth) - Double.parseDouble(startDepth);
                    if (gap > 5) {
                        ToastUtil.showShort("深度不能大于5米");
                        return;
                    }
                }
            }
        }

        // Runs only after the camera permission is granted. The camera opens with everything
        // gathered above.
        checkPermission(new CheckPermListener() {
            @Override
            public void superPermission() {
                ImagePicker imagePicker = ImagePicker.getInstance();
                imagePicker.setCrop(false);
                // The "definition" preference, defaulting to 0, is copied to "key_quality" for the
                // camera. onDestroyView removes that key again.
                int quality = (Integer) SPUtil.get(getContext(), "definition", 0);

                SPUtil.put(getContext(), "key_quality", quality);

                Intent intent = new Intent(getActivity(), CameraViewActivity.class);
                Bundle bundle = new Bundle();

                bundle.putSerializable("project", project);
                bundle.putString("holeNo", holeInfo != null ? holeInfo.getHoleNo() : "");
                bundle.putString("startDepth", startDepth);
                bundle.putString("endDepth", endDepth);
                bundle.putString("description", description);
                bundle.putString("boxStr", boxStr);
                bundle.putInt("index", quality);
                bundle.putBoolean("isCorePhoto", isCorePhoto);
                // The ZX core flag is passed to the camera only when the project is not a check
                // project.
                bundle.putBoolean("isCoreZXPhoto",isCoreZXPhoto && !project.isCheck());
                // Every capture is portrait except core type 0, which is landscape.
                bundle.putBoolean("isPortrait", !isCorePhoto);
                bundle.putString("watermarkText", watermarkText);

                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE_SELECT);
            }
        }, R.string.camera, Manifest.permission.CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ImageItem item = (ImageItem) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (item == null) return;
                // A new ImageInfo owned by record. The captured file serves as both its image and
                // its thumbnail.
                ImageInfo imageInfo = new ImageInfo(record);
                imageInfo.setLocalPath(item.path);
                imageInfo.setThumbnailPath(item.path);
                imageList.add(imageInfo);
                mRecyclerAdapter.refreshData(imageList);
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                // The preview returns the full list it held, which replaces imageList instead of
                // being merged into it.
                ArrayList<ImageInfo> images = (ArrayList<ImageInfo>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images == null) return;
                imageList.clear();
                imageList.addAll(images);
                mRecyclerAdapter.refreshData(imageList);
            }
        }
    }

    /**
     * Delivered on the main thread, and adds the photo the same way onActivityResult does. For
     * core photos it then re-reads the host's depth, box and description fields so they match the
     * latest capture.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageItemEvent(ImageItem item) {
        if (item == null) return;
        ImageInfo imageInfo = new ImageInfo(record);
        imageInfo.setLocalPath(item.path);
        imageInfo.setThumbnailPath(item.path);
        imageList.add(imageInfo);
        mRecyclerAdapter.refreshData(imageList);
        if (isCorePhoto || isCoreZXPhoto) {
            startDepth = ((CorePhotoRecordActivity) activity).getDepthStart();
            endDepth = ((CorePhotoRecordActivity) activity).getDepthEnd();
            box = ((CorePhotoRecordActivity) activity).getBox();
            totalBox = ((CorePhotoRecordActivity) activity).getTotalBox();

            boxStr = "";
            if (!TextUtils.isEmpty(box) && !TextUtils.isEmpty(totalBox)) {
                boxStr = "第" + box + "箱，共" + totalBox + "箱";
            }
            description = ((CorePhotoRecordActivity) activity).getDescription();
        }
    }

    /**
     * Returns "" unless YunKan.isGuangXi(), the project is checked and the type is one of the five
     * listed. Otherwise it builds newline-separated lines from the project, hole, host activity
     * and team records.
     */
    private String getWatermark(String type) {
        StringBuilder builder = new StringBuilder();
        if (YunKan.isGuangXi()) {
            if (project.isCheck()) {
                if (type.equals("终孔记录") || type.equals("取样记录") ||
                        type.equals("动探记录") || type.equals("标贯记录")
                        || type.equals("整孔岩芯")) {
                    builder.append("项目名称: ").append(project.getNameing()).append("\n");
                    // The owner line appears only for 整孔岩芯.
                    if (type.equals("整孔岩芯")) {
                        builder.append("建设单位: ").append(project.getOwner()).append("\n");
                    }
                    // Sampling records omit the hole number, and later also skip the team-member
                    // lines.
                    if (!type.equals("取样记录")) {
                        builder.append("钻孔编号: ").append(holeInfo.getHoleNo()).append("\n");
                    }
                    if (type.equals("标贯记录")) {
                        builder.append("测试类型: 标贯试验").append("\n");
                        builder.append("测试深度(m): ").append(startDepth).append("~").append(endDepth).append("\n");
                    } else if (type.equals("动探记录")) {
                        builder.append("测试类型: 动力触探").append("\n");
                        builder.append("测试深度(m): ").append(startDepth).append("~").append(endDepth).append("\n");
                    } else if (type.equals("取样记录")) {
                        if (activity instanceof SamplingRecordEditActivity) {
                            String typeStr = ((SamplingRecordEditActivity) activity).getType();  //取样类别
                            String orderNo = ((SamplingRecordEditActivity) activity).getOrderNo();    //序号
                            builder.append("取样类别: ").append(typeStr).append("\n");
                            builder.append("取样编号: ").append(orderNo).append("\n");
                            builder.append("取样深度(m): ").append(startDepth).append("~").append(endDepth).append("\n");
                            builder.append("取样时间: ").append(DateUtil.getCurrentBarDate3());
                        }
                    } else if (activity instanceof EndHoleRecordActivity) {
                        builder.append("钻孔类型: ").append(holeInfo.getHoleTypeName()).append("\n");
                        OpenHoleRecordDao dao = new OpenHoleRecordDao(activity);
                        OpenHoleRecord openHoleRecord = dao.getRecordByHoleId(holeInfo.getHoleID());
                        builder.append("开孔时间: ").append(DateUtil.fromYearMonthDay2(openHoleRecord.getRecordTime())).append("\n");
                        builder.append("终孔时间: ").append(DateUtil.getCurrentBarDate3()).append("\n");
                        double terminateDepth = ((EndHoleRecordActivity) activity).getMaxEndDepth();
                        builder.append("终孔深度(m): ").append(terminateDepth).append("\n");
                    } else if (activity instanceof CorePhotoRecordActivity && isCoreZXPhoto) {
                        builder.append("钻孔类型: ").append(holeInfo.getHoleTypeName()).append("\n");
                        OpenHoleRecordDao dao = new OpenHoleRecordDao(activity);
                        OpenHoleRecord openHoleRecord = dao.getRecordByHoleId(holeInfo.getHoleID());
                        builder.append("开孔时间: ").append(DateUtil.fromYearMonthDay2(openHoleRecord.getRecordTime())).append("\n");
                        builder.append("终孔时间: ").append(DateUtil.getCurrentBarDate3()).append("\n");
                        // Adds the design depth when it is non-empty, otherwise an empty value
                        // after the label.
                        builder.append("设计深度: ").append(!TextUtils.isEmpty(holeInfo.getDesignDepth()) ? holeInfo.getDesignDepth():"").append("\n");
                        double terminateDepth = ((CorePhotoRecordActivity) activity).getMaxEndDepth();
                        builder.append("完成深度: ").append(terminateDepth).append("\n");
                        builder.append("项目负责人: ").append(project.getUploadUserName()).append("\n");
                    }

                    TeamMemberRecordDao dao = new TeamMemberRecordDao(getContext());
                    // Sampling records skip the team lookup entirely. Other types append the
                    // cataloguer and describer only when a team record exists for the hole.
                    TeamMemberRecord r = type.equals("取样记录") ? null : dao.getByHoleId(holeInfo.getHoleID());
                    if (r != null && !type.equals("取样记录")) {
                        builder.append("编录员: ").append(r.getCataloguerName()).append("\n");
                        builder.append("描述员: ").append(r.getDescriberName());
                    }
                    return builder.toString();
                }
            }
        }
        return "";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds the views and removes the temporary "key_quality" so the camera setting is not
        // left behind.
        unbinder.unbind();
        SPUtil.remove(getContext(), "key_quality");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onImageItemClick(View view, int position) {
        Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
        intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, mRecyclerAdapter.getImages());
        // When isEnabled, the adapter position is shifted down by one before it is passed as the
        // selected index. The edit flag and the core flag go to the preview as well.
        intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, isEnabled ? position - 1 : position);
        intent.putExtra("isEdit", isEnabled);
        intent.putExtra("isCorePhoto", isCorePhoto);
        startActivityForResult(intent, REQUEST_CODE_PREVIEW);
    }

    @Override
    public void onDeleteItemClick(View view, int position) {
        // Deletion is soft: after confirmation, the image is marked hidden and persisted, then
        // removed from the grid. The position is always shifted by one, and only the upper bound
        // is guarded.
        DialogUtil.showSubmit(getContext(), "要删除这张照片吗？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int pos = position - 1;
                if (pos >= imageList.size()) return;
                ImageInfoDao dao = new ImageInfoDao(getContext());
                ImageInfo imageInfo = imageList.get(pos);
                imageInfo.setIsHidden(true);
                dao.update(imageInfo);
                if (isCorePhoto) {
                    //同时隐藏该记录的岩芯条带照片
                    List<ImageInfo> list = dao.getCorePhotoStripListByObjectID(imageList.get(pos).getObjectID());
                    for (ImageInfo stripImage : list) {
                        stripImage.setIsHidden(true);
                        dao.update(stripImage);
                    }
                }
                // The image is removed from the list only after the database update, so the hidden
                // flag is stored before the grid changes.
                imageList.remove(pos);
                mRecyclerAdapter.refreshData(imageList);
            }
        });
    }

    @Override
    public void onCameraClick() {
        // Phone-state and storage permissions are requested first. startCamera then requests
        // camera permission, so capture goes through two permission steps.
        checkPermission(new CheckPermListener() {
            @Override
            public void superPermission() {
                startCamera();
            }
        }, R.string.ask_again, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    /**
     * Stores the baseline depths that validatorCoreInfoIsModify compares against. startCamera and
     * onImageItemEvent also overwrite these fields.
     */
    public void setCoreInfo(String startDepth, String endDepth) {
        this.startDepth = startDepth;
        this.endDepth = endDepth;
    }

    /**
     * @return 验证是否修改项
     */
    public boolean validatorCoreInfoIsModify(String startDepth, String endDepth) {
        // Compares the strings exactly. With stored "1.0" and "2.0", passing "1.0" and "2.5"
        // returns true; passing the same pair returns false; "1" against "1.0" counts as changed;
        // and an empty value always returns true.
        if (TextUtils.isEmpty(startDepth)
                || TextUtils.isEmpty(endDepth)
                || !startDepth.equals(this.startDepth) || !endDepth.equals(this.endDepth)
                ) {
            return true;
        } else {
            return false;
        }
    }
}
