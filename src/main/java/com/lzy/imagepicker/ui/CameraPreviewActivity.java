/*
 * Shows a freshly taken camera photo, optionally overlays a caption panel built from intent extras
 * as a watermark, and saves a size-capped JPEG. onCreate fills the caption text views from the
 * extras, sets isWaterMark if any caption is non-empty, decodes the photo into showBitmap, and
 * when watermarking posts showImageAndLogoImage so it runs after linearCore has been laid out. The
 * right button starts SaveTask, which writes the image files off the main thread, deletes the
 * source photo, posts an ImageItem through EventBus and finishes. The left button deletes the
 * photo and reopens CameraViewActivity with the same extras.
 */
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lzy.imagepicker.R;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.util.NoFastClickUtil;
import com.lzy.imagepicker.util.Utils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class CameraPreviewActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView photoView;
    RelativeLayout rootView;
    LinearLayout linearCore;
    /**
     * Path of the source photo from the "filePath" extra; the file is deleted after a successful
     * save or on retake.
     */
    private String filePath;
    private boolean isPortrait = true;
    private int screenWidth;
    /**
     * Size cap selector from the "index" extra: savePicture maps 0 to 100 KB, 1 to 500 KB and
     * anything else to 1024 KB.
     */
    private int index;
    Bitmap showBitmap;
    /**
     * Snapshot of linearCore scaled to one third of showBitmap's width, built once by
     * creteLogoBitmap.
     */
    private Bitmap logoBitmap;
    /**
     * showBitmap with the caption snapshot drawn over it; stays null unless the watermark path
     * ran.
     */
    Bitmap showAllBitmap;
    /**
     * Set to true by onCreate as soon as any caption extra is non-empty.
     */
    private boolean isWaterMark = false;

    /**
     * 将前景图叠加到背景图上
     *
     * @param background 背景
     * @param foreground 前景，要叠加的图片
     * @param left       前景图左边的位置，相对于背景图
     * @param top        前景图顶部的位置，相对于背景图
     * @return 叠加后的新图片
     */
    private Bitmap createWaterMaskBitmap(Bitmap background, Bitmap foreground, int left, int top) {
        Bitmap bmp = null;
        int width = background.getWidth();
        int height = background.getHeight();
        // The result takes the background's size, so any part of the foreground drawn past the
        // right or bottom edge is clipped.
        bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(background, 0, 0, null);
        canvas.drawBitmap(foreground, left, top, null);
        canvas.save();
        canvas.restore();
        return bmp;
    }

    //新建图片
    private void creteBitmap() {

        recycleBitmap(showBitmap);

        // An empty path means there is no photo, so the activity closes before any decode is
        // attempted.
        if (TextUtils.isEmpty(filePath)) {
            Toast.makeText(CameraPreviewActivity.this, "拍照失败,请重新拍摄", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        float widthF = Utils.getScreenWidth(this);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;//仅获取宽高
        // With inJustDecodeBounds set, no pixels are loaded; only outWidth and outHeight are
        // filled.
        BitmapFactory.decodeFile(filePath, opts);
        int width = opts.outWidth;
        int height = opts.outHeight;
        // Height the photo would have when scaled to screen width, keeping its aspect ratio; a
        // 4000x3000 photo on a 1080 wide screen gives 810.
        float heightF = widthF * height / width;
        //计算inSampleSize的值。
        //作用是：如果你的图片是500*500像素，但是128*128的imageview，那么，就没必要都加载进去了。
        int inSampleSize = 1;
        // Both branches reduce to truncating width / widthF: for 3000x4000 at width 1080, heightF
        // is 1440 and 4000 / 1440 gives 2, the same as 3000 / 1080. Square photos keep a sample
        // size of 1.
        if (width > height) { //与ImageView实际的宽高进行换算
            if (width > widthF) {
                inSampleSize = (int) (width / widthF);
            }

        } else if (width < height) {
            if (height > heightF) {
                inSampleSize = (int) (opts.outHeight / heightF);
            }
        }
        inSampleSize = inSampleSize > 0 ? inSampleSize : 1;

        opts.inSampleSize = inSampleSize;//根据inSampleSize保留
        opts.inJustDecodeBounds = false;
        // RGB_565 uses two bytes per pixel instead of four, which is enough for an opaque photo.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        //生成一个bitmap，但是这个bitmap不是500*500像素的，而是widthF的宽和heightF的高
        showBitmap = BitmapFactory.decodeFile(filePath, opts);

        //旋转角度固定为0
        Matrix m = new Matrix();
        int rotate = 0;
        m.setRotate(rotate);
        showBitmap = Bitmap.createBitmap(showBitmap, 0, 0, showBitmap.getWidth(), showBitmap.getHeight(), m, true);

        photoView.setImageBitmap(showBitmap);

    }

    private void creteLogoBitmap() {

        // Relies on linearCore already having a measured size, which is why onCreate defers this
        // through linearCore.post.
        logoBitmap = convertViewToBitmap(linearCore);
        //showBitmap所展示的图片的宽度分成3份
        float w = showBitmap.getWidth() / 3f;
        //把logo缩放到三分之一宽度
        float scale = w / logoBitmap.getWidth();
        // Example: showBitmap 1080 wide gives w = 360, so a 720 wide snapshot is scaled by 0.5.
        logoBitmap = convertMatrixBitmap(logoBitmap, scale);
    }


    private void savePhoto() {
        // The index travels as a string and is parsed back to an int in doInBackground.
        new SaveTask(this).execute(new String[]{index + ""});//保存图片，使用AsyncTask
    }

    //索引 ，字节数
    private File savePicture(int index, int state) {
        // State 0 saves the plain photo; any other value saves the watermarked one.
        Bitmap curSHowBitmap = state == 0 ? showBitmap : showAllBitmap;
        int size;
        switch (index) {
            case 0:
                size = 100;
                break;
            case 1:
                size = 500;
                break;
            default:
                size = 1024;
                break;
        }
        if (curSHowBitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int options = 100;
            //将bitmap放至到byteArrayOutputStream中
            curSHowBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            //图片的字节数(每1024byte算作1kb)
            //如果流对象中的字节数大于设定的size且压缩质量还未降到10的时候
            while (baos.toByteArray().length / 1024 > size && options != 10) {
                // Without the reset each pass would append to the previous bytes instead of
                // replacing them.
                baos.reset();//重置该对象
                options -= 10;//每次都减低10的压缩率
                //将原始的Bitmap里压缩到baos
                curSHowBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            }

            //将bitmap存入硬盘
            File file = Utils.createFile("IMG_", ".jpg");//名称
            // The stream is closed by try-with-resources; an IOException returns null, which
            // SaveTask reports as a failed save.
            try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
                //把数据写入文件
                bos.write(baos.toByteArray());
            } catch (IOException e) {
                //写入失败时按保存失败返回
                return null;
            }

            // The media scanner broadcast makes the new JPEG visible to gallery apps.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getAbsolutePath()))));
            return file;
        } else {
            // Null is returned when the chosen bitmap was never built, for example showAllBitmap
            // before the overlay was drawn.
            return null;
        }
    }

    private void showImageAndLogoImage() {
        if (logoBitmap == null) {
            creteLogoBitmap();
        }

        // createWaterMaskCenter returns null if either bitmap is missing, in which case the image
        // view is cleared.
        showAllBitmap = createWaterMaskCenter(showBitmap, logoBitmap);
        photoView.setImageBitmap(showAllBitmap);
    }

    /**
     * 保存图片的异步任务
     */
    private class SaveTask extends AsyncTask<String, String, String> {
        private ProgressDialog dialog;

        /**
         * The dialog is non-cancelable and ignores outside touches so the user cannot dismiss it
         * while files are written.
         */
        SaveTask(Activity activity) {
            dialog = new ProgressDialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //去除标题
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("保存图片...");
        }

        @Override
        protected void onPreExecute() {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            int index = Integer.parseInt(params[0]);
            File file = null;
            // The plain photo is always saved first; when watermarking, a second file holds the
            // overlay and its path is the one returned.
            file = savePicture(index, 0);
            if (file == null) {
                return null;
            }

            if (isWaterMark) {
                try {
                    Thread.sleep(500);
                } catch (Exception e) {

                }
                file = savePicture(index, 1);
                if (file == null) {
                    return null;
                }
            }

            //删除源文件
            File deleteFile = new File(filePath);
            if (deleteFile.exists()) {
                deleteFile.delete();
            }

            return file.getAbsolutePath();
        }

        @Override
        protected void onPostExecute(String path) {
            // Runs on the main thread, so it can dismiss the dialog, show a toast and finish the
            // activity.
            super.onPostExecute(path);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            if (path == null) {
                Toast.makeText(CameraPreviewActivity.this, "图片保存失败", Toast.LENGTH_SHORT).show();
                CameraPreviewActivity.this.finish();
                return;
            }
            ImageItem item = new ImageItem();
            item.path = path;
            //通知点完成
            EventBus.getDefault().post(item);
            CameraPreviewActivity.this.finish();

        }
    }

    //重绘bitmap
    public Bitmap convertMatrixBitmap(Bitmap source, float ratio) {
        Matrix m = new Matrix();
        // The same ratio is applied to both axes, so a 720x200 snapshot at 0.5 becomes 360x100;
        // filtering is on for smoother scaling.
        m.postScale(ratio, ratio);
        Bitmap newBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);

        recycleBitmap(source);

        return newBitmap;
    }

    //将你的自定义的view=linearCore生成Bitmap
    public Bitmap convertViewToBitmap(View target) {
        // Measured size is zero before the first layout pass, which yields the toast and a null
        // result.
        int width = target.getMeasuredWidth();
        int height = target.getMeasuredHeight();
        if (width > 0 && height > 0) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            if (bitmap != null) {
                Canvas canvas = new Canvas(bitmap);
                target.draw(canvas);
                return bitmap;
            } else {
                Toast.makeText(CameraPreviewActivity.this, "bitmap is null", Toast.LENGTH_SHORT).show();
                return null;
            }

        } else {
            Toast.makeText(CameraPreviewActivity.this, "view's width or height are <= 0", Toast.LENGTH_SHORT).show();
            return null;
        }

    }

    //把overlapping放在source的左下角
    public Bitmap createWaterMaskCenter(Bitmap source, Bitmap overlapping) {
        if (source == null || overlapping == null) {
            return null;
        }

        // Left is 0 and top is the height difference, placing the overlay at the bottom-left: a
        // 360x100 logo on a 1080x810 photo lands at (0, 710).
        return createWaterMaskBitmap(source, overlapping, 0, source.getHeight() - overlapping.getHeight());
    }

    @Override
    public void onClick(View view) {


        int id = view.getId();
        if (id == R.id.left_btn) {
            // Retaking discards the current photo file before returning to the camera.
            Utils.deleteFile(filePath);

            recycleBitmap(showBitmap);
            recycleBitmap(showAllBitmap);
            Intent intent = new Intent(this, CameraViewActivity.class);
            // Forwarding the original extras lets the camera screen reopen with the same caption
            // data.
            intent.putExtras(getIntent().getExtras());
            startActivity(intent);
            finish();

        }
        if (id == R.id.right_btn) {
            // Saving proceeds only when NoFastClickUtil.isNotFastClick() returns true.
            if (!NoFastClickUtil.isNotFastClick()) {
                return;
            }
            savePhoto();//点击右边保存图片
            return;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_preview);

        photoView = (ImageView) findViewById(R.id.photoView);

        linearCore = (LinearLayout) findViewById(R.id.linear_core);
        rootView = (RelativeLayout) findViewById(R.id.root);
        findViewById(R.id.left_btn).setOnClickListener(this);
        findViewById(R.id.right_btn).setOnClickListener(this);

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linear_core_bottom);//底部的需要水印的白色区域
        // An alpha of 100 out of 255 makes the caption strip's background semi-transparent.
        linearLayout.getBackground().setAlpha(100);//设置透明度
        //隐藏顶端
        Utils.setFullScreen(this, true);
        //开始获取参数
        screenWidth = Utils.getScreenWidth(this);

        // The activity expects to be launched with extras; every caption and the file path are
        // read from this bundle.
        Bundle bundle = getIntent().getExtras();

        TextView tv_project_text = (TextView) findViewById(R.id.project_text);
        TextView tv_point_text = (TextView) findViewById(R.id.point_text);
        TextView tv_location_text = (TextView) findViewById(R.id.location_text);
        TextView tv_time_text = (TextView) findViewById(R.id.time_text);
        TextView tv_weather_text = (TextView) findViewById(R.id.weather_text);
        TextView tv_person_text = (TextView) findViewById(R.id.person_text);

        String projectName = bundle.getString("projectName");
        String pointName = bundle.getString("pointName");
        String location = bundle.getString("Location");//地址
        String date = bundle.getString("Date");//日期
        String time = bundle.getString("Time");//时间
        String weather = bundle.getString("Weather");//天气
        String person = bundle.getString("Person");//人员/编号

        if (TextUtils.isEmpty(projectName)) {
            tv_project_text.setVisibility(View.GONE);

        } else {
            isWaterMark = true;
            tv_project_text.setText(projectName);
        }

        if (TextUtils.isEmpty(pointName)) {
            tv_point_text.setVisibility(View.GONE);

        } else {
            isWaterMark = true;
            tv_point_text.setText(pointName);
        }

        if (TextUtils.isEmpty(location)) {
            tv_location_text.setVisibility(View.GONE);

        } else {
            isWaterMark = true;
            tv_location_text.setText(location);
        }

        // Date and time share one view, joined by two spaces when both are present; either alone
        // is shown on its own, and the view is hidden only when both are empty.
        if (TextUtils.isEmpty(date) && TextUtils.isEmpty(time)) {
            tv_time_text.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(date)) {
            isWaterMark = true;
            tv_time_text.setText(time);
        } else if (TextUtils.isEmpty(time)) {
            isWaterMark = true;
            tv_time_text.setText(date);
        } else {
            isWaterMark = true;
            tv_time_text.setText(date + "  " + time);
        }

        if (TextUtils.isEmpty(weather)) {
            tv_weather_text.setVisibility(View.GONE);

        } else {
            isWaterMark = true;
            tv_weather_text.setText(weather);
        }

        if (TextUtils.isEmpty(person)) {
            tv_person_text.setVisibility(View.GONE);

        } else {
            isWaterMark = true;
            tv_person_text.setText(person);
        }


        filePath = bundle.getString("filePath");
        index = bundle.getInt("index");
        // Read from the extras.
        isPortrait = bundle.getBoolean("isPortrait");//竖屏

        //新建图片
        creteBitmap();

        if (isWaterMark) {
            // Posting to linearCore defers the overlay until after layout, when
            // convertViewToBitmap can read a non-zero measured size.
            linearCore.post(new Runnable() {
                @Override
                public void run() {
                    showImageAndLogoImage();
                }
            });
        }

    }

    public void recycleBitmap(Bitmap bitmap) {

        if (bitmap == null) {
            return;
        }
        // A null bitmap returns at once; for a bitmap that is not yet recycled, this only asks the
        // runtime to run garbage collection.
        if (!bitmap.isRecycled()) {
            System.gc();

        }
    }

}
