/*
 * Shows a swipeable full-screen gallery of the ImageInfo items passed in the launching Intent,
 * with an "n/total" counter, and optionally lets the user delete the image on screen. Deletion
 * removes the item from the in-memory list and then does one of two things. In plain or core-photo
 * mode it marks the item hidden through ImageInfoDao. In reconnaissance or control-point mode it
 * posts an EventBus event. On back, the remaining list is returned as the activity result.
 * mCurrentPosition is shared by the page listener and the delete dialog, so a delete acts on
 * whichever page the listener last reported.
 */
package com.renmevo.yunkan.ui.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lzy.imagepicker.ImagePicker;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.adapter.ImagePageAdapter;
import com.renmevo.yunkan.db.ImageInfoDao;
import com.renmevo.yunkan.event.ControlPointEvent;
import com.renmevo.yunkan.event.ReconnaissanceEvent;
import com.renmevo.yunkan.model.ImageInfo;
import com.renmevo.yunkan.ui.BaseActivity;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.view.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ImagePreviewActivity extends BaseActivity {
    @BindView(R.id.viewpager)
    ViewPagerFixed viewpager;
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_des)
    TextView mTitleCount;
    @BindView(R.id.btn_del)
    AppCompatImageView btnDel;
    @BindView(R.id.content)
    RelativeLayout content;
    /**
     * Must arrive as the "extra_image_items" extra, because onCreate reads its size straight away;
     * the same list is later mutated by deletes and returned on back.
     */
    protected ArrayList<ImageInfo> mImageItems; // 图片数据源
    /**
     * Zero-based index into mImageItems; the counter displays it plus one.
     */
    protected int mCurrentPosition = 0;        // 当前显示图片的位置
    private Unbinder unbinder;
    private ImagePageAdapter adapter;
    /**
     * Mode flags read from the Intent; when none is set, a delete marks only the image itself
     * hidden in the database.
     */
    boolean isCorePhoto;
    boolean isReconnaissance;
    boolean isControlPoint;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        unbinder = ButterKnife.bind(this);
        setFullScreen(true);
        mCurrentPosition = getIntent().getIntExtra("selected_image_position", 0);
        mImageItems = (ArrayList<ImageInfo>) getIntent().getSerializableExtra("extra_image_items");
        isCorePhoto = getIntent().getBooleanExtra("isCorePhoto", false);
        isReconnaissance = getIntent().getBooleanExtra("isReconnaissance", false);
        isControlPoint = getIntent().getBooleanExtra("isControlPoint", false);
        // For example, position 0 with five items shows "1/5".
        mTitleCount.setText(mCurrentPosition + 1 + "/" + mImageItems.size());
        adapter = new ImagePageAdapter(this, mImageItems);
        viewpager.setAdapter(adapter);
        // Passing false jumps straight to the selected page without a scroll animation.
        viewpager.setCurrentItem(mCurrentPosition, false);
        // 滚动时的监听
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Each scroll callback overwrites the shared index, which the delete dialog then
                // uses to pick the item to remove.
                mCurrentPosition = position;
                mTitleCount.setText(mCurrentPosition + 1 + "/" + mImageItems.size());
            }
        });
        // The delete button is shown only when the caller passes isEdit as true.
        boolean isEdit = getIntent().getBooleanExtra("isEdit", false);
        btnDel.setVisibility(isEdit ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.btn_back, R.id.btn_del})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_del:
                showDeleteDialog();
                break;
        }
    }

    private void showDeleteDialog() {
        // The work runs only after the user confirms in the dialog; cancelling leaves the list and
        // the database untouched.
        DialogUtil.showSubmit(this, "要删除这张照片吗？", new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                // The item is read before removal because remove shifts every later item down one
                // index.
                ImageInfo imageInfo = mImageItems.get(mCurrentPosition);
                mImageItems.remove(mCurrentPosition);
                // Database updates happen only in the two non-event modes; the record is
                // soft-deleted by setting isHidden and saving it with addOrUpdate.
                if (!isReconnaissance && !isControlPoint) {
                    ImageInfoDao imageInfoDao = new ImageInfoDao(ImagePreviewActivity.this);
                    if (isCorePhoto) {
                        // In core-photo mode, every strip record that shares the image's object ID
                        // is hidden first, and then the image itself.
                        List<ImageInfo> corePhotoStripListByObjectID = imageInfoDao.getCorePhotoStripListByObjectID(imageInfo.getObjectID());
                        for (ImageInfo info : corePhotoStripListByObjectID) {
                            info.setIsHidden(true);
                            imageInfoDao.addOrUpdate(info);
                        }
                        imageInfo.setIsHidden(true);
                        imageInfoDao.addOrUpdate(imageInfo);
                    } else {
                        imageInfo.setIsHidden(true);
                        imageInfoDao.addOrUpdate(imageInfo);
                    }
                }

                // In reconnaissance mode, an event is posted only when the path is non-null and
                // contains "http", and it carries just the path string.
                if (isReconnaissance && imageInfo.getLocalPath() != null && imageInfo.getLocalPath().contains("http")) {
                    ReconnaissanceEvent reconnaissanceEvent = new ReconnaissanceEvent(imageInfo.getLocalPath());
                    EventBus.getDefault().post(reconnaissanceEvent);
                }

                // In control-point mode, any non-null path triggers an event that carries the
                // whole ImageInfo.
                if (isControlPoint && imageInfo.getLocalPath() != null) {
                    ControlPointEvent controlPointEvent = new ControlPointEvent(imageInfo);
                    EventBus.getDefault().post(controlPointEvent);
                }
                // While items remain, the adapter and counter are refreshed in place; once the
                // last one is gone, the screen closes and hands back the empty list.
                if (mImageItems.size() > 0) {
                    adapter.setData(mImageItems);
                    adapter.notifyDataSetChanged();
                    mTitleCount.setText(mCurrentPosition + 1 + "/" + mImageItems.size());
                } else {
                    onBackPressed();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The result uses the same "extra_image_items" key as the input, so the caller reads back
        // the list with its deletions applied.
        Intent intent = new Intent();
        intent.putExtra("extra_image_items", mImageItems);
        setResult(ImagePicker.RESULT_CODE_BACK, intent);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the views bound in onCreate through the Unbinder saved there.
        unbinder.unbind();
    }
}
