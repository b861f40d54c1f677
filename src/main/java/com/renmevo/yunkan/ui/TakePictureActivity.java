/*
 * Drives a CameraView through the screen's lifecycle: the camera starts in onResume and stops in
 * onPause. The capture button asks for one picture, and the bytes that arrive in the callback are
 * written to a new file and handed back as the result. The takeEnabled flag links the button to
 * the callback: it is cleared on capture and set again only when saving fails, because a
 * successful save finishes the screen.
 */
package com.renmevo.yunkan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.cameraview.CameraView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.util.FileUtil;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 拍照。Opened with "TAKE" = true by the record editors: one picture is taken with the camera,
 * saved as IMG_*.jpg and returned like the image picker does, as a one-item
 * ArrayList&lt;ImageItem&gt; under ImagePicker.EXTRA_RESULT_ITEMS with result code
 * ImagePicker.RESULT_CODE_ITEMS.
 */
public class TakePictureActivity extends BaseActivity {
    private CameraView cameraView;
    private boolean takeEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_picture);
        setFullScreen(true);
        cameraView = findViewById(R.id.camera);
        cameraView.addCallback(callback);
        findViewById(R.id.take_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One capture at a time; the next is allowed once the picture is handled.
                if (takeEnabled && cameraView.isCameraOpened()) {
                    takeEnabled = false;
                    cameraView.takePicture();
                }
            }
        });
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Started here and stopped in onPause, so the camera is open only while the screen is in
        // the foreground.
        cameraView.start();
    }

    @Override
    protected void onPause() {
        cameraView.stop();
        super.onPause();
    }

    private final CameraView.Callback callback = new CameraView.Callback() {
        @Override
        public void onPictureTaken(CameraView view, byte[] data) {
            savePhoto(data);
        }
    };

    private void savePhoto(byte[] data) {
        File file = FileUtil.createFile("IMG_", ".jpg");
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            // The bytes are written to the file exactly as the camera delivered them.
            os.write(data);
        } catch (IOException e) {
            // A write failure is only logged; the check after the stream is closed decides whether
            // to go on.
            LogUtil.w(e);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    LogUtil.w(e);
                }
            }
        }
        // A missing or empty file means the write failed, so the button is enabled again and the
        // user can retry.
        if (!FileUtil.fileIsExists(file.getAbsolutePath()) || file.length() == 0) {
            ToastUtil.showShort("保存图片异常");
            takeEnabled = true;
            return;
        }
        ImageItem imageItem = new ImageItem();
        imageItem.path = file.getAbsolutePath();
        // This matches the shape the image picker returns, so callers handle a camera photo and a
        // picked photo with the same result code.
        ArrayList<ImageItem> images = new ArrayList<>();
        images.add(imageItem);
        Intent intent = new Intent();
        intent.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, images);
        setResult(ImagePicker.RESULT_CODE_ITEMS, intent);
        finish();
    }
}
