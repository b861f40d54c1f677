/*
 * Lists the device's images in a grid and turns taps into selection events for the host activity.
 * Options are read from the arguments once the view exists. Images are loaded from the media store
 * only after storage permission is granted, either straight away or in the permission callback.
 * The camera cell asks for camera permission if needed, then launches a capture app that writes
 * into a new file whose path survives recreation through the saved state. onActivityResult reports
 * that file when it holds data and deletes it otherwise, while the inner adapter draws cells from
 * the shared image and selection lists.
 */
package com.zalranor.utils.image;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.example.comlib.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The grid of {@link MultiImageSelectorActivity}: the images on the device (newest first), with a
 * camera cell first when show_camera is set. Arguments: max_select_count, select_count_mode (0 one
 * image, 1 several), show_camera and default_result (paths already chosen). Picks go to the
 * activity through {@link SelectionListener}.
 */
public class ImageGridFragment extends Fragment {

    /**
     * onSingleImageSelected fires in one-image mode, and the selected and unselected pair fires in
     * multi mode. onCameraShot fires after a capture has left data in the target file.
     */
    public interface SelectionListener {
        void onSingleImageSelected(String path);

        void onImageSelected(String path);

        void onImageUnselected(String path);

        void onCameraShot(File imageFile);
    }

    /**
     * The camera code routes onActivityResult. The two permission codes decide what
     * onRequestPermissionsResult resumes.
     */
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_PERMISSION_STORAGE = 1;
    private static final int REQUEST_PERMISSION_CAMERA = 2;

    /**
     * Set only when the host activity implements SelectionListener. Without it, image taps do
     * nothing, though the camera cell still opens the camera.
     */
    private SelectionListener listener;
    /**
     * Paths from the media store in grid order. A grid position is one higher than its index here
     * when the camera cell is shown.
     */
    private final ArrayList<String> images = new ArrayList<>();
    /**
     * Paths currently checked, starting from default_result and compared by string equality.
     */
    private ArrayList<String> selected = new ArrayList<>();
    private int maxCount;
    private boolean multi;
    private boolean showCamera;
    /**
     * Target of the last camera launch, kept through recreation so the result can still find it.
     */
    private File cameraFile;
    private GridAdapter adapter;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof SelectionListener) {
            listener = (SelectionListener) context;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_grid, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing arguments fall back to an empty Bundle, which gives up to 9 images,
        // several-image mode and a camera cell.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        maxCount = args.getInt("max_select_count", 9);
        // Any mode other than 1 means single selection, for example 0 or 2.
        multi = args.getInt("select_count_mode", 1) == 1;
        showCamera = args.getBoolean("show_camera", true);
        ArrayList<String> preset = args.getStringArrayList("default_result");
        if (preset != null) {
            // Copied so that toggling selections does not change the caller's list.
            selected = new ArrayList<>(preset);
        }
        // Restores the camera target when the fragment is recreated while the capture app was
        // open, because onActivityResult needs it.
        if (savedInstanceState != null && savedInstanceState.getString("cameraFile") != null) {
            cameraFile = new File(savedInstanceState.getString("cameraFile"));
        }

        GridView grid = view.findViewById(R.id.gridview);
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                onCellClick(position);
            }
        });

        // If access is not yet granted, images load later in onRequestPermissionsResult once the
        // user agrees.
        if (ContextCompat.checkSelfPermission(requireContext(), storagePermission()) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            requestPermissions(new String[]{storagePermission()}, REQUEST_PERMISSION_STORAGE);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString("cameraFile", cameraFile.getAbsolutePath());
        }
    }

    /**
     * From API 33 (TIRAMISU), reading images needs READ_MEDIA_IMAGES; older versions use
     * READ_EXTERNAL_STORAGE.
     */
    private static String storagePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? "android.permission.READ_MEDIA_IMAGES" : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, since each request asks for a single permission. An
        // empty array, as from an interrupted request, counts as refused.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (!granted) {
            Toast.makeText(requireContext(), "权限被禁止", Toast.LENGTH_SHORT).show();
        } else if (requestCode == REQUEST_PERMISSION_STORAGE) {
            loadImages();
        } else if (requestCode == REQUEST_PERMISSION_CAMERA) {
            openCamera();
        }
    }

    private void loadImages() {
        images.clear();
        // Only the DATA column, the file path, is read, and rows without a path are skipped.
        String[] projection = {MediaStore.Images.Media.DATA};
        // Sorting by DATE_ADDED descending puts the newest image first.
        try (Cursor cursor = requireContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (path != null) {
                        images.add(path);
                    }
                }
            }
        } catch (SecurityException e) {
            Toast.makeText(requireContext(), "权限被禁止", Toast.LENGTH_SHORT).show();
        }
        // Runs even after a failed query, so the grid shows whatever was loaded, possibly nothing.
        adapter.notifyDataSetChanged();
    }

    /**
     * With the camera cell shown, position 0 opens the camera and position 3 selects
     * images.get(2).
     */
    private void onCellClick(int position) {
        if (showCamera) {
            if (position == 0) {
                openCamera();
                return;
            }
            position--;
        }
        String path = images.get(position);
        if (listener == null) {
            return;
        }
        if (!multi) {
            listener.onSingleImageSelected(path);
            return;
        }
        // A checked path is unchecked. An unchecked one is added only while fewer than maxCount
        // are chosen, so with maxCount 9 the tenth pick shows a toast and changes nothing.
        if (selected.contains(path)) {
            selected.remove(path);
            listener.onImageUnselected(path);
        } else if (selected.size() >= maxCount) {
            Toast.makeText(requireContext(), "已达到最大选择数量", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(path);
            listener.onImageSelected(path);
        }
        // Redraws the cells so the check boxes match selected.
        adapter.notifyDataSetChanged();
    }

    private void openCamera() {
        // Without camera permission the launch waits for onRequestPermissionsResult, which calls
        // this method again.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA);
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With no app able to handle ACTION_IMAGE_CAPTURE, nothing is launched and cameraFile is
        // left as it was.
        if (intent.resolveActivity(requireContext().getPackageManager()) == null) {
            Toast.makeText(requireContext(), "没有可用的相机", Toast.LENGTH_SHORT).show();
            return;
        }
        // Shots go to DCIM/camera in shared storage, which is created if missing, under a name
        // made from the time to the second.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "camera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        cameraFile = new File(dir, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg");
        // The capture app gets a content Uri from the app's FileProvider under packageName +
        // ".fileprovider". The provider must cover this folder or getUriForFile throws, and the
        // flags let the capture app write to the Uri.
        Uri uri = FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".fileprovider", cameraFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores results from other requests, or when no camera target is known.
        if (requestCode != REQUEST_CAMERA || cameraFile == null) {
            return;
        }
        // A zero-length file means the camera wrote nothing, so it is handled like a cancel.
        if (resultCode == Activity.RESULT_OK && cameraFile.length() > 0) {
            if (listener != null) {
                listener.onCameraShot(cameraFile);
            }
        } else {
            // Deletes whatever the capture app left at the target.
            cameraFile.delete();
        }
    }

    /**
     * Draws the camera cell at position 0 when it is shown and image cells after it, reusing
     * recycled views.
     */
    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra cell when the camera is shown, so 5 images give 6 cells.
            return images.size() + (showCamera ? 1 : 0);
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
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_grid, parent, false);
            ImageView thumb = view.findViewById(R.id.iv_thumb);
            CheckBox check = view.findViewById(R.id.cb_check);
            boolean isCamera = showCamera && position == 0;
            view.findViewById(R.id.tv_camera).setVisibility(isCamera ? View.VISIBLE : View.GONE);
            // Check boxes appear only on image cells in multi mode.
            check.setVisibility(isCamera || !multi ? View.GONE : View.VISIBLE);
            if (!isCamera) {
                String path = images.get(showCamera ? position - 1 : position);
                check.setChecked(selected.contains(path));
                Glide.with(ImageGridFragment.this).load(new File(path)).centerCrop().into(thumb);
            } else {
                // Clearing a recycled view stops a pending load from drawing a photo into the
                // camera cell.
                Glide.clear(thumb);
            }
            return view;
        }
    }
}
