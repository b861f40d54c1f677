package com.renmevo.yunkan.ui.clockin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.aip.APIService;
import com.renmevo.yunkan.aip.exception.FaceError;
import com.renmevo.yunkan.aip.model.RegResult;
import com.renmevo.yunkan.aip.utils.ImageSaveUtil;
import com.renmevo.yunkan.aip.utils.OnResultListener;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 人脸注册：采集人脸（FaceDetectActivity）或从相册选一张照片，提交到人脸库；注册后考勤打卡即可做人脸识别。
 * 人脸服务的令牌和人脸库由 ProjectClockInActivity 设置好。
 */
public class RegClockInActivity extends BackActivity {

    private static final int REQUEST_DETECT = 1;
    private static final int REQUEST_ALBUM = 2;

    @BindView(R.id.avatar_iv)
    ImageView avatarIv;

    private String facePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_clock_in);
        ButterKnife.bind(this);
        setBarTitle("人脸注册");
    }

    @OnClick({R.id.detect_btn, R.id.pick_from_album_btn, R.id.submit_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.detect_btn:
                startActivityForResult(new Intent(this, FaceDetectActivity.class), REQUEST_DETECT);
                break;
            case R.id.pick_from_album_btn:
                ImagePicker picker = ImagePicker.getInstance();
                picker.setCrop(false);
                picker.setMultiMode(false);
                startActivityForResult(new Intent(this, ImageGridActivity.class), REQUEST_ALBUM);
                break;
            case R.id.submit_btn:
                submit();
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DETECT && resultCode == RESULT_OK) {
            showFace(ImageSaveUtil.loadCameraBitmapPath(this, FaceDetectActivity.FACE_FILE_NAME));
        } else if (requestCode == REQUEST_ALBUM && resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (images != null && !images.isEmpty()) {
                showFace(images.get(0).path);
            }
        }
    }

    private void showFace(String path) {
        facePath = path;
        if (ImagePicker.getInstance().getImageLoader() != null) {
            ImagePicker.getInstance().getImageLoader().displayImage(this, path, avatarIv, 0, 0);
        }
    }

    private void submit() {
        if (TextUtils.isEmpty(facePath) || !new File(facePath).exists()) {
            ToastUtil.showShort("请先采集人脸");
            return;
        }
        String uid = YunKan.getUserId().replaceAll("-", "_");
        String userInfo = YunKan.getUserName() == null ? "" : YunKan.getUserName();
        APIService.getInstance().reg(new OnResultListener<RegResult>() {
            @Override
            public void onResult(RegResult result) {
                ToastUtil.showShort("人脸注册成功");
                finish();
            }

            @Override
            public void onError(FaceError error) {
                DialogUtil.showMessage(RegClockInActivity.this, "注册失败:" + error.getErrorMessage());
            }
        }, new File(facePath), uid, userInfo);
    }
}
