/*
 * Shows the photos of one record in a four-column grid and lets the user add, preview and hide
 * them. The arguments give the record ID, the project ID and whether editing is on. When editing
 * is on, a camera tile sits at adapter position 0, so click and delete positions are shifted by
 * one. New photos arrive either as an ImageItem posted on EventBus or as a camera activity result;
 * both append to imageList and refresh the adapter. The preview screen can send back a replacement
 * list, and deleting a photo marks its ImageInfo hidden in the database before removing it from
 * imageList.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.adapter.ImageRecyclerAdapter;
import com.renmevo.yunkan.callback.CheckPermListener;
import com.renmevo.yunkan.callback.OnImageItemClickListener;
import com.renmevo.yunkan.db.ImageInfoDao;
import com.renmevo.yunkan.model.ImageInfo;
import com.renmevo.yunkan.ui.CameraViewActivity;
import com.renmevo.yunkan.ui.setting.ImagePreviewActivity;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.view.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 工程地质点照片
 */
public class GeologicalPointImageFragment extends BackFragment implements OnImageItemClickListener {

    @BindView(R.id.rv_photo)
    RecyclerView mRecyclerView;

    /**
     * Request code for CameraViewActivity; onActivityResult accepts a captured image only when the
     * result comes back under this code.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    /**
     * Request code for ImagePreviewActivity; a RESULT_CODE_BACK reply under this code replaces the
     * whole of imageList.
     */
    public static final int REQUEST_CODE_PREVIEW = 101;

    /**
     * Created in onActivityCreated, so getImageList and every adapter refresh need that method to
     * have run first.
     */
    private ImageRecyclerAdapter mRecyclerAdapter;
    //图片地址集合
    private ArrayList<ImageInfo> imageList = new ArrayList<>();

    ImageInfoDao imageInfoDao;
    private String sRecordID;
    private String sProjectID;
    private boolean isEdit;

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.fragment_image;
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here; the containsKey checks only cover missing keys,
        // and a missing key leaves that ID null.
        if (getArguments().containsKey("RecordID")) {
            sRecordID = getArguments().getString("RecordID");
        }
        if (getArguments().containsKey("ProjectID")) {
            sProjectID = getArguments().getString("ProjectID");
        }
        isEdit = getArguments().getBoolean("isEdit", false);

        // This pairs with the unregister in onDestroy, so onImageItemEvent can fire for the whole
        // lifetime of the fragment, not only while its view exists.
        EventBus.getDefault().register(this);
        imageInfoDao = new ImageInfoDao(getActivity());
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // imageList outlives the view. When the view is recreated, the adapter from the earlier
        // view is still set, so the stored images are not appended a second time.
        List<ImageInfo> deleteImages = imageInfoDao.getNotUploadListByNotIsDelete(sRecordID);
        if (mRecyclerAdapter == null) {
            imageList.addAll(deleteImages);
        }


        //显示图片的配置
        mRecyclerView.setHasFixedSize(true);
        // The adapter is rebuilt each time but always wraps the same imageList, so photos added
        // before the view was recreated stay visible.
        mRecyclerAdapter = new ImageRecyclerAdapter(getActivity(), imageList);
        mRecyclerAdapter.setOnImageItemClickListener(this);
        // With isEdit true the adapter shows the camera tile, which onImageItemClick and
        // onDeleteItemClick account for by shifting positions by one.
        mRecyclerAdapter.setShowCamera(isEdit);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, Common.dp2px(getContext(), 10), false));
        mRecyclerView.setAdapter(mRecyclerAdapter);


        //将未上传的照片标记为不隐藏
        List<ImageInfo> uploadImages = imageInfoDao.getNotUploadListByNotIsDelete(sRecordID);
        for (ImageInfo imageInfo : uploadImages) {
            imageInfo.setIsHidden(false);
            imageInfoDao.update(imageInfo);
        }

    }

    @Override
    protected void setListener() {

    }

    public List<ImageInfo> getImageList() {
        // Returns the adapter's list rather than imageList, and throws if called before
        // onActivityCreated has created the adapter.
        return mRecyclerAdapter.getImages();
    }

    /**
     * Called from outside, possibly before the adapter exists. It also updates isEdit, so the
     * click offset follows the camera tile.
     */
    public void setEnabled(boolean param) {
        // Before the adapter exists this call changes nothing, isEdit included, so the camera tile
        // then follows the isEdit value from the arguments.
        if (mRecyclerAdapter != null) {
            isEdit = param;
            mRecyclerAdapter.setShowCamera(param);
        }
    }

    public void startCamera() {
        // Checked before the runtime permission request; when it fails the user gets a toast and
        // no permission dialog.
        boolean useable = Common.isCameraUseable();
        if (!useable) {
            ToastUtil.showShort("缺少相机权限，请到系统设置里面打开应用的相机权限后再使用相机功能");
            return;
        }

        checkPermission(new CheckPermListener() {
            @Override
            public void superPermission() {
                ImagePicker.getInstance().setCrop(false);
                // Copies the stored definition setting (0 when unset) into key_quality just before
                // the camera opens; onDestroyView removes key_quality again.
                int quality = (int) SPUtil.get(getContext(), "definition", 0);
                SPUtil.put(getContext(), "key_quality", quality);
                Intent intent1 = new Intent(getActivity(),
                        CameraViewActivity.class);
                Bundle bundle = new Bundle();
                intent1.putExtras(bundle);
                startActivityForResult(intent1,
                        REQUEST_CODE_SELECT);
            }
        }, R.string.camera, Manifest.permission.CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera results arrive with RESULT_CODE_ITEMS and carry a single ImageItem, while the
        // preview screen answers with RESULT_CODE_BACK and a full list.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ImageItem imageItem = (ImageItem) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (imageItem != null) {


                    // Unlike the one built in onImageItemEvent, this ImageInfo gets no record or
                    // project IDs; it gets only the image path, used as both the local path and
                    // the thumbnail path.
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setLocalPath(imageItem.path);
                    imageInfo.setThumbnailPath(imageItem.path);
                    imageList.add(imageInfo);
                    mRecyclerAdapter.refreshData(imageList);


                }
            }
        } else {
            if (resultCode == ImagePicker.RESULT_CODE_BACK) {
                if (requestCode == REQUEST_CODE_PREVIEW && data != null) {
                    ArrayList<ImageInfo> imageItems = (ArrayList<ImageInfo>) data.getSerializableExtra("extra_image_items");
                    if (imageItems != null) {
                        // Clearing and then adding keeps the same imageList object that the
                        // adapter was built with.
                        imageList.clear();
                        imageList.addAll(imageItems);
                        mRecyclerAdapter.refreshData(imageList);
                    }
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageItemEvent(ImageItem imageItem) {
        if (imageItem != null) {
            // Runs on the main thread because it touches the adapter. The new ImageInfo gets
            // sRecordID as both of its first two constructor arguments plus sProjectID, which ties
            // it to this record.
            ImageInfo imageInfo = new ImageInfo(sRecordID, sRecordID, sProjectID);
            imageInfo.setLocalPath(imageItem.path);
            imageInfo.setThumbnailPath(imageItem.path);
            imageList.add(imageInfo);
            mRecyclerAdapter.refreshData(imageList);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the key_quality value that startCamera stored.
        SPUtil.remove(getContext(), "key_quality");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate; without it, EventBus would keep delivering ImageItem
        // events to this destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onImageItemClick(View view, int position) {
        Intent intentPreview = new Intent(getActivity(), ImagePreviewActivity.class);
        // Sends the adapter's list, so the preview opens on exactly what the grid shows.
        intentPreview.putExtra("extra_image_items",
                mRecyclerAdapter.getImages());
        //摄像头占一位
        if (isEdit) {
            // With the camera tile at position 0, grid position 1 is image 0; in view mode the
            // position is already the image index.
            position--;
        }
        intentPreview.putExtra("selected_image_position", position);
        intentPreview.putExtra("isEdit", isEdit);
        // The preview returns under REQUEST_CODE_PREVIEW, where onActivityResult takes over the
        // list it sends back.
        startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
    }

    @Override
    public void onDeleteItemClick(View view, final int item) {
        DialogUtil.showSubmit(getContext(), "要删除这张照片吗？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subtracts one for the camera tile, so item 3 becomes imageList index 2; an index
                // past the end makes the confirmation do nothing.
                final int index = (item - 1);
                if (index >= imageList.size()) {
                    return;
                }
                ImageInfoDao dao = new ImageInfoDao(getContext());
                ImageInfo imageInfo = imageList.get(index);
                // The photo is kept in the database with its hidden flag set rather than being
                // deleted.
                imageInfo.setIsHidden(true);
                dao.addOrUpdate(imageInfo);

                //更新图片列表
                imageList.remove(index);
                mRecyclerAdapter.refreshData(imageList);
            }
        });
    }

    @Override
    public void onCameraClick() {
        startCamera();
    }
}
