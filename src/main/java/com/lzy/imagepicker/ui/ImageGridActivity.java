/*
 * Shows a tappable grid of images from the device's media store. It selects either one image,
 * which returns at once, or several up to the limit, and can add a photo taken with a camera app.
 * Storage and camera permissions are requested on demand, and each grant re-runs the step that
 * needed it. The photo file is saved across activity recreation so the camera result can still be
 * found. Every successful path ends in finishWithResult, which may first crop a single image and
 * then returns a copy of the selection.
 */
package com.lzy.imagepicker.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.R;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 图片选择：列出设备上的图片（媒体库），按 {@link ImagePicker} 的设置单选或多选（最多 selectLimit 张），
 * 也可拍照；以 {@link ImagePicker#RESULT_CODE_ITEMS} 返回 {@link ImagePicker#EXTRA_RESULT_ITEMS}
 * （ArrayList&lt;ImageItem&gt;）。Intent 附加 "TAKE"=true 时直接拍照。单选且 crop 时，返回按裁剪框比例
 * 居中裁剪、缩放到 outPutX×outPutY 的图片。
 */
public class ImageGridActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * With this extra set to true, the camera opens straight away. The screen then finishes
     * without a result if the camera is denied, missing or cancelled.
     */
    public static final String EXTRAS_TAKE_PICKERS = "TAKE";

    private static final int REQUEST_CODE_TAKE = 1001;
    private static final int REQUEST_PERMISSION_STORAGE = 1;
    private static final int REQUEST_PERMISSION_CAMERA = 2;

    private ImagePicker imagePicker;
    /**
     * Media-store images, newest first. When a camera cell is shown, grid position p maps to index
     * p-1.
     */
    private final ArrayList<ImageItem> images = new ArrayList<>();
    /**
     * Matching relies on ImageItem's path equality, so items stay matched after the images are
     * reloaded.
     */
    private final ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private ImageGridAdapter adapter;
    private Button btnOk;
    private boolean takeDirectly;
    /**
     * The file the camera app writes to. It is saved in onSaveInstanceState so onActivityResult
     * can still read it if the activity was recreated while the camera was open.
     */
    private File takeImageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_grid);
        imagePicker = ImagePicker.getInstance();
        takeDirectly = getIntent().getBooleanExtra(EXTRAS_TAKE_PICKERS, false);
        if (savedInstanceState != null && savedInstanceState.getString("takeImageFile") != null) {
            takeImageFile = new File(savedInstanceState.getString("takeImageFile"));
        }

        findViewById(R.id.btn_back).setOnClickListener(this);
        btnOk = findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(this);
        GridView gridView = findViewById(R.id.gridview);
        adapter = new ImageGridAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onGridItemClick(position);
            }
        });
        // Runs before any image is loaded, so the OK button starts disabled.
        updateOkButton();

        if (takeDirectly) {
            // Only on first creation, so a recreated activity does not launch the camera a second
            // time.
            if (savedInstanceState == null) {
                takePicture();
            }
        } else if (ContextCompat.checkSelfPermission(this, storagePermission()) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{storagePermission()}, REQUEST_PERMISSION_STORAGE);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (takeImageFile != null) {
            outState.putString("takeImageFile", takeImageFile.getAbsolutePath());
        }
    }

    private static String storagePermission() {
        // Android 13 and later use the READ_MEDIA_IMAGES permission instead of
        // READ_EXTERNAL_STORAGE.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? "android.permission.READ_MEDIA_IMAGES" : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as from an interrupted request, counts as denied.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == REQUEST_PERMISSION_STORAGE) {
            if (granted) {
                loadImages();
            } else {
                Toast.makeText(this, "权限被禁止，无法选择本地图片", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_PERMISSION_CAMERA) {
            if (granted) {
                takePicture();
            } else {
                Toast.makeText(this, "权限被禁止，无法打开相机", Toast.LENGTH_SHORT).show();
                // In direct-take mode the grid is not used, so a refused camera ends the screen.
                if (takeDirectly) {
                    finish();
                }
            }
        }
    }

    /** 媒体库中的图片，最新的在前 */
    private void loadImages() {
        // Clearing first keeps a repeated load, such as after a second grant, from adding
        // duplicates.
        images.clear();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Index 0 is DATA because of the projection order.
                    String path = cursor.getString(0);
                    if (path != null) {
                        ImageItem item = new ImageItem();
                        item.path = path;
                        images.add(item);
                    }
                }
            }
        } catch (SecurityException e) {
            Toast.makeText(this, "权限被禁止，无法选择本地图片", Toast.LENGTH_SHORT).show();
        }
        // Runs even after a failed query, so the grid redraws with whatever was loaded.
        adapter.notifyDataSetChanged();
    }

    private void onGridItemClick(int position) {
        // Position 0 is the camera cell. Any other position moves back one, so a tap on position 3
        // reads images[2].
        if (imagePicker.isShowCamera()) {
            if (position == 0) {
                takePicture();
                return;
            }
            position--;
        }
        ImageItem item = images.get(position);
        // Single mode replaces the selection and returns immediately, without using the OK button.
        if (!imagePicker.isMultiMode()) {
            selectedImages.clear();
            selectedImages.add(item);
            finishWithResult();
            return;
        }
        // A tap on a selected image removes it. With limit 9 and 9 already selected, a tap on a
        // new image only shows the toast.
        if (selectedImages.contains(item)) {
            selectedImages.remove(item);
        } else if (selectedImages.size() >= imagePicker.getSelectLimit()) {
            Toast.makeText(this, "最多选择" + imagePicker.getSelectLimit() + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selectedImages.add(item);
        }
        updateOkButton();
        adapter.notifyDataSetChanged();
    }

    private void updateOkButton() {
        if (selectedImages.isEmpty()) {
            btnOk.setText("完成");
            btnOk.setEnabled(false);
        } else {
            btnOk.setText("完成(" + selectedImages.size() + "/" + imagePicker.getSelectLimit() + ")");
            btnOk.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.btn_ok) {
            // Guarded here as well, even though updateOkButton disables the button for an empty
            // selection.
            if (!selectedImages.isEmpty()) {
                finishWithResult();
            }
        }
    }

    /** 用相机应用拍照，照片写入相册目录下的新文件 */
    private void takePicture() {
        // When the permission is missing, the result returns through onRequestPermissionsResult,
        // which calls this method again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA);
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            if (takeDirectly) {
                finish();
            }
            return;
        }
        // A new file for each shot. getUriForFile needs a FileProvider declared with authority
        // packageName + ".fileprovider"; otherwise it throws.
        takeImageFile = Utils.createFile("IMG_", ".jpg");
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", takeImageFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write to the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CODE_TAKE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_TAKE) {
            return;
        }
        // A shot counts only if the file has content, so a cancelled or failed capture never
        // returns an empty path.
        if (resultCode == RESULT_OK && takeImageFile != null && takeImageFile.length() > 0) {
            // 通知媒体库，照片出现在相册中
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(takeImageFile)));
            ImageItem item = new ImageItem();
            item.path = takeImageFile.getAbsolutePath();
            // Single mode keeps only the new photo.
            if (!imagePicker.isMultiMode()) {
                selectedImages.clear();
            }
            // In multi mode with the limit reached, the photo is not added, but the earlier
            // selection is still returned.
            if (!selectedImages.contains(item) && selectedImages.size() < Math.max(1, imagePicker.getSelectLimit())) {
                selectedImages.add(item);
            }
            // A photo ends the pick at once, even in multi mode.
            finishWithResult();
        } else if (takeDirectly) {
            finish();
        }
    }

    private void finishWithResult() {
        // If cropping fails, the original path is returned unchanged.
        if (imagePicker.isCrop() && !imagePicker.isMultiMode() && selectedImages.size() == 1) {
            String cropped = crop(selectedImages.get(0).path);
            if (cropped != null) {
                ImageItem item = new ImageItem();
                item.path = cropped;
                selectedImages.set(0, item);
            }
        }
        Intent data = new Intent();
        // Returns a copy, so the caller's list does not share this activity's list.
        data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<>(selectedImages));
        setResult(ImagePicker.RESULT_CODE_ITEMS, data);
        finish();
    }

    /**
     * 按裁剪框的宽高比在图片中央取最大的区域，缩放到 outPutX×outPutY，存为缓存目录下的新 JPEG；失败时返回 null。
     */
    private String crop(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // This pass reads only the dimensions; it does not allocate the bitmap.
        BitmapFactory.decodeFile(path, opts);
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return null;
        }
        int outX = imagePicker.getOutPutX();
        int outY = imagePicker.getOutPutY();
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = 1;
        // The sample size doubles while half the current decode still covers the output. For a
        // 4000×3000 photo and an 800×800 output: size 2 gives 2000×1500, while size 4 would give
        // 1000×750, too short. The decode therefore runs at 2000×1500.
        while (opts.outWidth / (opts.inSampleSize * 2) >= outX && opts.outHeight / (opts.inSampleSize * 2) >= outY) {
            opts.inSampleSize *= 2;
        }
        Bitmap source = BitmapFactory.decodeFile(path, opts);
        if (source == null) {
            return null;
        }
        float ratio = (float) imagePicker.getFocusWidth() / imagePicker.getFocusHeight();
        int w = source.getWidth();
        int h = source.getHeight();
        // Cuts the wider side down to the frame ratio. For 2000×1500 at ratio 1, w becomes 1500
        // and the region starts at x=(2000-1500)/2=250, y=0.
        if ((float) w / h > ratio) {
            w = Math.round(h * ratio);
        } else {
            h = Math.round(w / ratio);
        }
        Bitmap region = Bitmap.createBitmap(source, (source.getWidth() - w) / 2, (source.getHeight() - h) / 2, w, h);
        // Scaled to exactly outX×outY. The image is stretched if that shape differs from the focus
        // ratio.
        Bitmap output = Bitmap.createScaledBitmap(region, outX, outY, true);
        // A timestamped name in the app cache, so each crop gets a new file.
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            output.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }

    private class ImageGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra cell when the camera cell is shown.
            return images.size() + (imagePicker.isShowCamera() ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when one is offered, so each field must be reset for the new
            // position.
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.item_image_grid, parent, false);
            ImageView thumb = view.findViewById(R.id.iv_thumb);
            CheckBox check = view.findViewById(R.id.cb_check);
            View camera = view.findViewById(R.id.tv_camera);
            boolean isCamera = imagePicker.isShowCamera() && position == 0;
            camera.setVisibility(isCamera ? View.VISIBLE : View.GONE);
            // Checkboxes appear only on image cells in multi mode.
            check.setVisibility(isCamera || !imagePicker.isMultiMode() ? View.GONE : View.VISIBLE);
            if (!isCamera) {
                ImageItem item = images.get(imagePicker.isShowCamera() ? position - 1 : position);
                check.setChecked(selectedImages.contains(item));
                if (imagePicker.getImageLoader() != null) {
                    // Width and height 0 leave the size to the loader.
                    imagePicker.getImageLoader().displayImage(ImageGridActivity.this, item.path, thumb, 0, 0);
                }
            }
            return view;
        }
    }
}
