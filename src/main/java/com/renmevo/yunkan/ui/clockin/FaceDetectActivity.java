package com.renmevo.yunkan.ui.clockin;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.cameraview.CameraView;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.aip.utils.ImageSaveUtil;

/**
 * 人脸采集：前置相机拍一张照片，缩到长边不超过 640 像素后存为 head_tmp.jpg（{@link ImageSaveUtil}），
 * 以 RESULT_OK 返回；调用者再按该文件名取照片做人脸识别或注册。
 */
public class FaceDetectActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String FACE_FILE_NAME = "head_tmp.jpg";
    private static final int MAX_SIDE = 640;
    private static final int REQUEST_CAMERA = 1;

    private CameraView cameraView;
    private TextView tipsTv;
    private boolean taking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_detect);
        cameraView = findViewById(R.id.camera);
        tipsTv = findViewById(R.id.tips_tv);
        findViewById(R.id.take_picture).setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
        cameraView.setFacing(CameraView.FACING_FRONT);
        cameraView.addCallback(callback);
        if (!hasCameraPermission()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            cameraView.start();
        } else {
            tipsTv.setText("没有相机权限，无法采集人脸");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasCameraPermission()) {
            cameraView.start();
        }
    }

    @Override
    protected void onPause() {
        cameraView.stop();
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.take_picture && !taking && cameraView.isCameraOpened()) {
            taking = true;
            tipsTv.setText("正在采集…");
            cameraView.takePicture();
        }
    }

    private final CameraView.Callback callback = new CameraView.Callback() {
        @Override
        public void onPictureTaken(CameraView view, byte[] data) {
            taking = false;
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap == null) {
                tipsTv.setText("采集失败，请重试");
                return;
            }
            float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
            if (scale < 1f) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                        Math.round(bitmap.getHeight() * scale), true);
            }
            if (!ImageSaveUtil.saveCameraBitmap(FaceDetectActivity.this, bitmap, FACE_FILE_NAME)) {
                tipsTv.setText("照片保存失败，请重试");
                return;
            }
            setResult(RESULT_OK);
            finish();
        }
    };
}
