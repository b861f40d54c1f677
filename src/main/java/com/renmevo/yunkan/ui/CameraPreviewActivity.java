/*
 * Shows a just-taken photo from the path in the launching intent, lets the user turn or mirror it,
 * can stamp a rendered text panel onto its bottom-right corner, and saves a size-limited JPEG.
 * onCreate reads the extras, adds the file's degree to rotate and builds a downsampled, rotated
 * preview in creteBitmap. For core photos it lays out coreText, then after a post renders it into
 * logoBitmap and composites it. Button clicks update rotate, scale and isShowLogo alongside the
 * preview so SaveTask can replay the same transform on the full-size file off the main thread. On
 * success the new path goes out on EventBus and the capture file is deleted.
 */
package com.renmevo.yunkan.ui;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.event.CoreImageEvent;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.FileUtil;
import com.renmevo.yunkan.util.FormulaUtil;
import com.renmevo.yunkan.util.ImageUtil;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.NoFastClickUtil;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

/**
 * 相机预览
 */
public class CameraPreviewActivity extends BaseActivity {

    @BindView(R.id.photoView)
    ImageView photoView;
    @BindView(R.id.yin_btn)
    Button yinBtn;
    @BindView(R.id.core_text)
    TextView coreText;
    @BindView(R.id.root)
    RelativeLayout rootView;
    @BindView(R.id.zhuanno_btn)
    Button zhuannoBtn;
    @BindView(R.id.zhuan_btn)
    Button zhuanBtn;
    @BindView(R.id.jing_btn)
    Button jingBtn;

    private String filePath;
    /**
     * Chooses which decoded dimension becomes imageWidth and whether coreText is laid out upright
     * or turned 90 degrees.
     */
    private boolean isPortrait = false;
    /**
     * Set in onPostExecute and sent in a CoreImageEvent for core photos.
     */
    int logoBitmapHeight;
    /**
     * Quality level from the extras; stored under "key_quality" on retake and mapped in SaveTask
     * to a size budget: 0 to 100 KB, 1 to 500 KB, anything else to 1024 KB.
     */
    private int index;

    // 宽
    private int screenWidth;
    //拍摄的原图宽度
    private int imageWidth;
    //显示图片宽度
    private int showImageWidth;
    /**
     * The bitmap currently on screen; each turn, mirror or watermark step replaces it with a new
     * bitmap.
     */
    Bitmap showBitmap;
    //旋转角度
    float rotate = 0;
    //翻转
    float scale = 1;
    /**
     * coreText rendered to a bitmap and scaled to preview size; SaveTask rescales it again to the
     * full-size image.
     */
    private Bitmap logoBitmap;
    /**
     * Either flag shows the yin button and the text panel and hides the turn and mirror buttons.
     */
    private boolean isCorePhoto, isCoreZXPhoto;
    /**
     * Together with coreHeight, sets the margins of the turned text panel in landscape.
     */
    private int coreWidth;
    private int coreHeight;
    private String watermarkText;
    /**
     * Whether the text panel is composited into the preview and into the saved file.
     */
    private boolean isShowLogo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_preview);
        ButterKnife.bind(this);
        setFullScreen(true);
        screenWidth = Common.getScreenWidth(this);
        Bundle bundle = getIntent().getExtras();
        // Every value is read from the intent extras, so getExtras() must not be null.
        filePath = bundle.getString("filePath");
        index = bundle.getInt("index");
        Project project = (Project) bundle.getSerializable("project");
        String holeNo = bundle.getString("holeNo");
        String startDepth = bundle.getString("startDepth");
        String endDepth = bundle.getString("endDepth");
        String description = bundle.getString("description");
        String boxStr = bundle.getString("boxStr");
        isCorePhoto = bundle.getBoolean("isCorePhoto");
        isCoreZXPhoto = bundle.getBoolean("isCoreZXPhoto");
        isPortrait = bundle.getBoolean("isPortrait");
        rotate = bundle.getFloat("rotate");
        coreWidth = bundle.getInt("coreWidth");
        coreHeight = bundle.getInt("coreHeight");
        watermarkText = bundle.getString("watermarkText");

        int bitmapDegree = FileUtil.getBitmapDegree(filePath);
        // The extra rotation and the file's degree add modulo 360, e.g. 90 + 270 = 360 gives 0, so
        // the preview and the save start from the same angle.
        rotate = (rotate + bitmapDegree) % 360;
        //创建图片
        creteBitmap();

        if (isCoreZXPhoto || isCorePhoto) {
            yinBtn.setVisibility(View.VISIBLE);
            String projectName = project.getNameing() + (TextUtils.isEmpty(project.getExplorationPhase()) ? "" : "（" + project.getExplorationPhase() + "）");
            String core = "\n钻孔编号：" + holeNo + "     深度：" + startDepth + "m ~ " + endDepth + "m";
            String colorStr = TextUtils.isEmpty(description) ? "" : ("\n" + description);
            String boxs = TextUtils.isEmpty(boxStr) ? "" : ("\n" + boxStr);
            coreText.setText(projectName + core + colorStr + boxs);
            moveCoreText();
            // Deferred with post so the composite runs after coreText has been laid out;
            // convertViewToBitmap returns null if the measured size is still zero, and
            // createWaterMaskCenter then returns null too.
            coreText.post(new Runnable() {
                @Override
                public void run() {
                    showImageAndLogoImage();

                }
            });
            // Matches the posted call, which composites the panel, so the first yin click turns it
            // off.
            isShowLogo = true;
        }
        // Core photos get no turn or mirror buttons; rotate and scale then keep their startup
        // values for the save.
        if (isCorePhoto || isCoreZXPhoto) {
            zhuanBtn.setVisibility(View.INVISIBLE);
            zhuannoBtn.setVisibility(View.INVISIBLE);
            jingBtn.setVisibility(View.INVISIBLE);
        } else {
            zhuanBtn.setVisibility(View.VISIBLE);
            zhuannoBtn.setVisibility(View.VISIBLE);
            jingBtn.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Measures coreText with unspecified specs so its measured size is set before it is drawn into
     * a bitmap.
     */
    private void moveCoreText() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coreText.getLayoutParams();
        if (isPortrait) {
            coreText.setMaxWidth(screenWidth);
            coreText.setRotation(0);
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            coreText.measure(w, h);
            params.leftMargin = 0;
            params.topMargin = 0;
            coreText.setLayoutParams(params);
        } else {
            // Landscape: the width cap is screenWidth * 4 / 3 and the view is turned 90 degrees.
            coreText.setMaxWidth(screenWidth * 4 / 3);
            coreText.setRotation(90);
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            coreText.measure(w, h);
            // Rotation pivots on the view's centre, so the turned box moves by half the
            // width/height difference. For example, coreWidth 600 and coreHeight 200 give an
            // offset of 200; with screenWidth 1080, topMargin = 1440 - 200 - 200 = 1040.
            params.leftMargin = -Math.abs((coreWidth - coreHeight) / 2);
            params.topMargin = screenWidth * 4 / 3 - Math.abs((coreWidth - coreHeight) / 2) - coreHeight;
            coreText.setLayoutParams(params);
        }
    }


    @OnClick({R.id.left_btn, R.id.right_btn, R.id.yin_btn, R.id.jing_btn, R.id.zhuan_btn, R.id.zhuanno_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Retake: deletes the capture, saves the quality level and reopens the camera screen
            // with the same extras.
            case R.id.left_btn:
                FileUtil.deleteFile(filePath);
                recycleBitmap(showBitmap);
                SPUtil.put(this, "key_quality", index);
                Intent intent = new Intent(this, CameraViewActivity.class);
                intent.putExtras(getIntent().getExtras());
                startActivity(intent);
                finish();
                break;
            case R.id.right_btn:
                // Saving goes ahead only when NoFastClickUtil.isNotFastClick() returns true.
                if (!NoFastClickUtil.isNotFastClick()) {
                    return;
                }
                savePhoto();
                break;
            // Builds the logo on first use. Turning it on composites onto the current preview.
            // Turning it off reloads from the file with the stored rotate, so earlier turns carry
            // over and mirroring does not.
            case R.id.yin_btn:
                if (logoBitmap == null) {
                    creteLogoBitmap();
                }
                isShowLogo = !isShowLogo;
                if (isShowLogo) {
                    showBitmap = createWaterMaskCenter(showBitmap, logoBitmap);
                } else {
                    creteBitmap();
                }
                photoView.setImageBitmap(showBitmap);
                break;
            case R.id.zhuan_btn:
                // The turn is stored as 90 * scale because SaveTask rotates first and mirrors
                // second. A right turn after mirroring (scale -1) shows R(90)·M, which equals
                // M·R(-90), so rotate becomes 0 - 90 = -90; Java's % keeps the sign.
                rotate = (rotate + 90 * scale) % 360;
                rotateYouPhoto();
                break;
            case R.id.zhuanno_btn:
                rotate = (rotate - 90 * scale) % 360;
                rotateZuoPhoto();
                break;
            case R.id.jing_btn:
                // Flips between 1 and -1; SaveTask passes it to postScale(scale, 1).
                scale = -scale;
                scalePhoto();
                break;
        }
    }

    /**
     * Also reached on the first click of the yin button.
     */
    private void showImageAndLogoImage() {
        if (logoBitmap == null) {
            creteLogoBitmap();
        }
        showBitmap = createWaterMaskCenter(showBitmap, logoBitmap);
        photoView.setImageBitmap(showBitmap);
    }

    /**
     * Decodes only the bounds first, picks an inSampleSize near the screen width, then decodes in
     * RGB_565 and rotates by rotate. For a 4000x3000 file on a 1080 screen, w > h gives 4000 /
     * 1080 = 3. For 3000x4000, scaleHeight = 4000 * 1080 / 3000 = 1440 and 4000 / 1440 = 2. A
     * square image matches neither branch and stays at 1.
     */
    private void creteBitmap() {
        recycleBitmap(showBitmap);
        if (TextUtils.isEmpty(filePath)) {
            Toast.makeText(this, "拍照失败,请重新拍摄", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        float width = Common.getScreenWidth(this);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int w = options.outWidth;
        int h = options.outHeight;
        // Width of the full-size file in the orientation being shown; onPostExecute uses it to
        // scale the logo height.
        imageWidth = isPortrait ? w : h;
        float scaleHeight = h * width / w;
        int scale = 1;
        //宽大于高
        if (w > h && w > width) {
            scale = (int) (options.outWidth / width);
        } else if (w < h && h > scaleHeight) {
            scale = (int) (options.outHeight / scaleHeight);
        }
        if (scale <= 0) {
            scale = 1;
        }
        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        showBitmap = BitmapFactory.decodeFile(filePath, options);
        if (showBitmap == null) {
            Toast.makeText(this, "拍照失败,请重新拍摄", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(rotate);
        Bitmap bitmap = Bitmap.createBitmap(showBitmap, 0, 0, showBitmap.getWidth(), showBitmap.getHeight(), matrix, true);

        showBitmap = bitmap;
        // Taken after the rotation; SaveTask divides the full-size width by it to scale the logo.
        showImageWidth = showBitmap.getWidth();
        LogUtil.e("imageWidth=====>" + imageWidth + "=====" + showImageWidth);
        photoView.setImageBitmap(showBitmap);
    }


    /**
     * The panel is scaled by preview width over displayed width. For example, a 1333-pixel-wide
     * preview on a 1080 screen in portrait gives about 1.23. Landscape uses screenWidth * 4 / 3 as
     * the divisor.
     */
    private void creteLogoBitmap() {
        logoBitmap = convertViewToBitmap(coreText);
        float scale;
        if (isCorePhoto) {
            scale = isPortrait ? (float) FormulaUtil.div(showBitmap.getWidth(), screenWidth, 4) : (float) FormulaUtil.div(showBitmap.getWidth(), screenWidth * 4 / 3f, 4);
        } else {
            if (showBitmap.getWidth() < showBitmap.getHeight()) {
                scale = (float) FormulaUtil.div(showBitmap.getWidth(), screenWidth, 4);
            } else {
                scale = (float) FormulaUtil.div(showBitmap.getWidth(), screenWidth * 4 / 3f, 4);
            }

        }
        logoBitmap = convertMatrixBitmap(logoBitmap, scale);
    }

    /**
     * Each turn or mirror builds a new bitmap from the current preview through a Matrix.
     */
    public void rotateYouPhoto() {
        if (showBitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(90);
        showBitmap = Bitmap.createBitmap(showBitmap, 0, 0, showBitmap.getWidth(), showBitmap.getHeight(), matrix, true);
        photoView.setImageBitmap(showBitmap);

    }

    public void rotateZuoPhoto() {
        if (showBitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(-90);
        showBitmap = Bitmap.createBitmap(showBitmap, 0, 0, showBitmap.getWidth(), showBitmap.getHeight(), matrix, true);
        photoView.setImageBitmap(showBitmap);
    }

    public void scalePhoto() {
        if (showBitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1); // 镜像水平翻转
        showBitmap = Bitmap.createBitmap(showBitmap, 0, 0, showBitmap.getWidth(), showBitmap.getHeight(), matrix, true);
        photoView.setImageBitmap(showBitmap);
    }

    /**
     * When the bitmap is non-null and not recycled, this calls System.gc(); it does not call
     * recycle on the bitmap.
     */
    public void recycleBitmap(Bitmap bmp) {
        if (bmp != null) {
            if (!bmp.isRecycled()) {
                System.gc();
            }
        }
    }


    private void savePhoto() {
        // The state is passed as strings and parsed again in doInBackground; index picks the size
        // budget.
        new SaveTask(this).execute(filePath, String.valueOf(rotate), String.valueOf(scale), String.valueOf(index));
    }

    private class SaveTask extends AsyncTask<String, String, String> {
        private ProgressDialog dialog;

        SaveTask(Activity activity) {
            dialog = new ProgressDialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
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

        /**
         * Decodes the full-size file and, only when angle or scale differ from 0 and 1, rotates
         * then mirrors. It then adds the scaled panel and any text, and compresses. A
         * NullPointerException is logged and the method carries on; an OutOfMemoryError makes it
         * return null.
         */
        @Override
        protected String doInBackground(String... params) {
            String filePath = params[0];
            float angle = Float.parseFloat(params[1]);
            float scale = Float.parseFloat(params[2]);
            int size = Integer.parseInt(params[3]);
            Bitmap srcBitmap = null;
            int quality = 100;
            int mb = 0;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                switch (size) {
                    case 0:
                        mb = 100;
                        break;
                    case 1:
                        mb = 500;
                        break;
                    default:
                        mb = 1024;
                        break;
                }
                srcBitmap = BitmapFactory.decodeFile(filePath, options);
                if (angle != 0 || scale != 1) {
                    Matrix matrix = new Matrix();
                    matrix.setRotate(angle);
                    matrix.postScale(scale, 1);
                    srcBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, true);

                }
                if (isShowLogo) {
                    // Scales the panel from preview size to full size, e.g. 4000 / 1333 ≈ 3.0;
                    // logoBitmap is replaced with the result.
                    float logoScale = (float) FormulaUtil.div(srcBitmap.getWidth(), showImageWidth, 4);
                    logoBitmap = convertMatrixBitmap(logoBitmap, logoScale);

                    srcBitmap = createWaterMaskCenter(srcBitmap, logoBitmap);
                }
                recycleBitmap(logoBitmap);

                if (!TextUtils.isEmpty(watermarkText)) {
                    srcBitmap = ImageUtil.drawTextToRightBottom(CameraPreviewActivity.this, srcBitmap, watermarkText);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                srcBitmap = null;
            }
            if (srcBitmap == null) {
                return null;
            }
            LogUtil.e("压缩开始====================》");
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            srcBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            // Drops quality by 10 from 100 until the size in KB (integer division by 1024) is
            // within budget or quality reaches 10. A 1500 KB image at index 1 is re-encoded at 90,
            // 80 and so on until it is at most 500 KB.
            while (baos.toByteArray().length / 1024 > mb) {
                if (quality == 10) {
                    break;
                }
                baos.reset();
                quality -= 10;
                srcBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);

            }
            LogUtil.e("保存开始====================》");
            // An IOException is logged and the save is reported as failed.
            File outFile = FileUtil.createFile("IMG_", ".jpg");
            try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(outFile))) {
                bos.write(baos.toByteArray());
            } catch (IOException e) {
                LogUtil.w(e);
                return null;
            }
            // The original capture is deleted once the write has succeeded.
            File file = new File(CameraPreviewActivity.this.filePath);
            if (file.exists()) {
                file.delete();
            }
            return outFile.getAbsolutePath();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (result == null) {
                ToastUtil.showShort("图片保存失败");
                finish();
                return;
            }

            ImageItem item = new ImageItem();
            item.path = result;
            EventBus.getDefault().post(item);
            if (isCorePhoto && logoBitmap != null) {
                // With the panel shown, logoBitmap already holds the full-size version from
                // doInBackground. Without it, the preview-size height is scaled by imageWidth /
                // showImageWidth.
                if (isShowLogo) {
                    logoBitmapHeight = logoBitmap.getHeight();
                } else {
                    float logoScale = (float) FormulaUtil.div(imageWidth, showImageWidth, 4);
                    logoBitmapHeight = (int) (logoScale * logoBitmap.getHeight());
                }
                EventBus.getDefault().post(new CoreImageEvent(logoBitmapHeight));
            }
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + result)));
            finish();
        }
    }

    // 将 “view”转化成bitmap图片
    public Bitmap convertViewToBitmap(View view) {
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        if (w <= 0 || h <= 0) {
            Toast.makeText(this, "view's width or height are <= 0", Toast.LENGTH_SHORT).show();
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        if (bitmap == null) {
            Toast.makeText(this, "bitmap is null", Toast.LENGTH_SHORT).show();
            return null;
        }
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Scales both axes by the same factor.
     */
    public Bitmap convertMatrixBitmap(Bitmap sourceBitmap, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap targetBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
        recycleBitmap(sourceBitmap);
        return targetBitmap;
    }

    /**
     * 创建在下角的bitmap水印
     */
    public Bitmap createWaterMaskCenter(Bitmap src, Bitmap watermark) {
        if (src == null || watermark == null) {
            return null;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        int ww = watermark.getWidth();
        int wh = watermark.getHeight();
        return createWaterMaskBitmap(src, watermark, w - ww, h - wh);
    }

    /**
     * bitmap添加水印
     */
    private Bitmap createWaterMaskBitmap(Bitmap src, Bitmap watermark,
                                         int paddingLeft, int paddingTop) {
        // The result is always ARGB_8888 at src's size, whatever src's config.
        Bitmap newb = Bitmap.createBitmap(src.getWidth(), src.getHeight(),
                Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
        Canvas cv = new Canvas(newb);
        cv.drawBitmap(src, 0, 0, null);// 在 0，0坐标开始画入src
        cv.drawBitmap(watermark, paddingLeft, paddingTop, null);// 在src的右下角画入水印
        cv.save();// 保存
        cv.restore();
        return newb;
    }
}
