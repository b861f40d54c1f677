/*
 * Shows a captured photo in a crop view with a starting rectangle taken from the intent, then on
 * confirm crops it, rotates it, saves it as a JPEG and opens the preview screen with the new path.
 * onCreate reads the path and rotation from the extras, adds the angle FileUtil reads from the
 * picture, then calls loadImageToCrop. That method decodes a downsampled RGB_565 copy and sets the
 * crop corners 200 ms later. The combined rotation is stored in a field and applied only to the
 * cropped bitmap, never to the displayed image.
 */
package com.renmevo.yunkan.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.util.ActivityNavigator;
import com.renmevo.yunkan.util.BitmapUtils;
import com.renmevo.yunkan.util.ConvertUtils;
import com.renmevo.yunkan.util.FileUtil;
import com.renmevo.yunkan.util.ToastUtils;
import com.renmevo.yunkan.view.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraCropActivity extends BaseActivity {

    @BindView(R.id.cropImageView)
    CropImageView ivCrop;
    private String filePath;//原图路径
    private String cropFilePath;//裁剪后图片路径
    /**
     * Degrees; set in onCreate before any click can read it.
     */
    float rotation = 0;


    /**
     * Crop edges in image pixels, derived from the extras by dividing by the view's scale.
     */
    int cropLeft;
    int cropTop;
    int cropRight;
    int cropBottom;

    Bitmap image;
    /**
     * Filled in the order top-left, top-right, bottom-right, bottom-left.
     */
    Point[] cropPoints = new Point[4];

    /**
     * 保存图片到文件
     * @param bm
     * @param file
     */
    private void saveBitmapToFile(Bitmap bm, File file) {
        // On a false compress result or an IOException the file is deleted, so the caller detects
        // failure by checking whether the file still exists.
        try {
            FileOutputStream fos = new FileOutputStream(file);
            boolean ok = bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            if (!ok) {
                file.delete();
            }
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        }
    }

    /**
     * 加载待裁剪的图片
     */
    private void loadImageToCrop() {

        // No path means nothing to decode, so the screen closes instead of showing an empty crop
        // view.
        if(TextUtils.isEmpty(filePath)){
            Toast.makeText(this,"拍照失败,请重新拍摄",Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        float screenWidth = ConvertUtils.getScreenWidth(this);

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Bounds-only decode reads width and height without allocating pixel memory.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opts);
        int imageWidth = opts.outWidth;
        int imageHeight = opts.outHeight;
        // A zero or negative size means the file could not be read as an image.
        if (imageWidth <= 0 || imageHeight <= 0) {
            Toast.makeText(this,"拍照失败,请重新拍摄",Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        //按图片宽高比换算出的显示高度
        float screenHeight = screenWidth * imageHeight / imageWidth;
        int sample = 1;
        // Landscape example: 4000 / 1080 = 3.7, cast to 3. For a 3000x4000 portrait the height is
        // 1440 and 4000 / 1440 = 2.77, cast to 2. A square image matches neither branch and keeps
        // sample 1.
        if (imageWidth > imageHeight && imageWidth > screenWidth) {
            sample = (int) (imageWidth / screenWidth);
        } else if (imageWidth < imageHeight && imageHeight > screenHeight) {
            sample = (int) (opts.outHeight / screenHeight);
        }
        // BitmapFactory rounds inSampleSize down to a power of two, so a sample of 3 decodes at
        // half size.
        opts.inSampleSize = sample > 0 ? sample : 1;
        opts.inJustDecodeBounds = false;
        // Uses 2 bytes per pixel and no alpha, halving memory against ARGB_8888.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        image = BitmapFactory.decodeFile(filePath, opts);
        if (image == null) {
            Toast.makeText(this,"拍照失败,请重新拍摄",Toast.LENGTH_SHORT).show();
            finish();
            return;
        }


        int width = image.getWidth();
        int height = image.getHeight();
        Matrix matrix = new Matrix();
        // With an identity matrix and full bounds the result keeps the decoded size and
        // orientation; the stored rotation is not applied here.
        image = Bitmap.createBitmap(image, 0, 0, width, height, matrix, true);

        ivCrop.setImageToCrop(image);
        // The corners are computed only here, 200 ms after the image is handed to the view, and
        // the scale values are read at that moment.
        ivCrop.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bundle b = getIntent().getExtras();
                float scaleX = ivCrop.getmScaleX();
                float scaleY = ivCrop.getmScaleY();

                // Missing extras read as 0. For example, CropLeft 540 with scaleX 0.5 gives 1080
                // image pixels.
                cropLeft = (int) (b.getInt("CropLeft") / scaleX);
                cropTop = (int) (b.getInt("CropTop") / scaleY);
                cropRight = (int) (b.getInt("CropRight") / scaleX);
                cropBottom = (int) (b.getInt("CropBottom") / scaleY);

                Point FL = new Point(cropLeft, cropTop);
                cropPoints[0] = FL;
                Point FR = new Point(cropRight, cropTop);
                cropPoints[1] = FR;
                Point BR = new Point(cropRight, cropBottom);
                cropPoints[2] = BR;
                Point BL = new Point(cropLeft, cropBottom);
                cropPoints[3] = BL;

                ivCrop.setCropPoints(cropPoints);
            }
        }, 200);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_crop_2);
        ButterKnife.bind(this);
        setFullScreen(true);

        Bundle b = getIntent().getExtras();
        filePath = b.getString("filePath");
        rotation = b.getFloat("rotate");
        // The angle read from the picture file is added to the rotation passed in by the caller.
        int angle = FileUtil.readPictureDegree(filePath);

        // For example 270 + 180 = 450, which becomes 90.
        rotation = (rotation + angle) % 360f;

        //执行图片裁剪方法
        loadImageToCrop();


    }

    @OnClick({R.id.btn_cancel, R.id.btn_confirm_crop})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_confirm_crop:

                //判断是否裁剪成功
                if (ivCrop.canCrop()) {
                    //裁剪并获取Bitmap图片
                    Bitmap cropBitmap = ivCrop.crop();
                    //通过对Bitmap的操作来修改图片方向
                    Bitmap newBit = BitmapUtils.rotateBitmap(rotation, cropBitmap);
                    if (newBit != null) {
                        // A null file stops the flow here with the screen still open.
                        File cropImageFile = FileUtil.createFile("CROPIMG_", ".jpg");
                        if (cropImageFile == null) {
                            ToastUtils.show("裁剪图片保存失败");
                            return;
                        }

                        cropFilePath = cropImageFile.getAbsolutePath();
                        //保存裁剪之后对Bitmap，即保存裁剪之后的图片
                        File savedFile = new File(cropFilePath);
                        saveBitmapToFile(newBit, savedFile);
                        // Depends on saveBitmapToFile deleting the file on any failure.
                        if (!savedFile.exists()) {
                            ToastUtils.show("裁剪图片保存失败");
                            return;
                        }
                        //获取传递过来的数据
                        Bundle b = getIntent().getExtras();
                        //再次传输图片方向
                        b.putFloat("rotate", rotation);
                        b.putString("crop", cropFilePath);
                        ActivityNavigator.startActivity(CameraCropActivity.this, CameraPreviewActivity.class, b);

                    } else {
                        ToastUtils.show("保存失败");
                    }
                    // Reached after a save or a rotation failure. A file-creation or save failure
                    // returns above and leaves this screen open.
                    finish();

                } else {
                    Toast.makeText(this, "cannot crop correctly", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
