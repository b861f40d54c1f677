/*
 * Hosts an image grid fragment and gathers the image paths the user picks, then hands them to the
 * static resultCallback and closes. onCreate reads the limits and preselected paths from the
 * launching intent, passes them to the fragment in a Bundle, and wires the back and done buttons.
 * The fragment then calls the SelectionListener methods: select and unselect keep selectedPaths
 * and the done button label in step, while a single pick or a camera shot delivers the list at
 * once and finishes.
 */
package com.zalranor.utils.image;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.example.comlib.R;
import com.zalranor.comlib.base.StatusBar;

import java.io.File;
import java.util.ArrayList;

/**
 * Multi image selector
 */
public class MultiImageSelectorActivity extends FragmentActivity implements ImageGridFragment.SelectionListener {
    /**
     * Read from the "max_select_count" extra (default 9); only used as the denominator of the done
     * button label.
     */
    private int maxSelectCount;
    private Button doneButton;
    /**
     * Replaced in onCreate by the intent's "default_list" when mode is 1.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();

    /**
     * Static, so it is shared by every instance and must be set before launch; when null, results
     * are dropped but the activity still finishes.
     */
    public static ResultCallback<String> resultCallback;

    /**
     * Update done button by selected image data
     */
    private void updateDoneButton() {
        // With two paths selected and a maximum of 9, the label reads as the done text followed by
        // "(2/9)".
        doneButton.setText(String.format("%s(%d/%d)", getString(R.string.action_done), selectedPaths.size(), maxSelectCount));
    }

    @Override
    public void onImageSelected(final String path) {
        // Prevents the same path from being counted twice if the fragment reports it again.
        if (!selectedPaths.contains(path)) {
            selectedPaths.add(path);
        }

        if (selectedPaths.size() > 0) {
            updateDoneButton();
            if (!doneButton.isEnabled()) {
                doneButton.setEnabled(true);
            }
        }

    }


    @Override
    public void onSingleImageSelected(final String path) {
        Intent data = new Intent();
        // Appended without a duplicate check, so any preselected paths from "default_list" are
        // delivered along with it.
        selectedPaths.add(path);
        if (resultCallback != null) {
            resultCallback.onSuccess(selectedPaths);
        }
        finish();
    }

    @Override
    public void onImageUnselected(final String path) {
        if (selectedPaths.contains(path)) {
            selectedPaths.remove(path);
        }

        // The count label is refreshed first; the block below then overrides it when the list
        // becomes empty.
        updateDoneButton();

        // no dataList selected
        if (selectedPaths.size() == 0) {
            doneButton.setText(R.string.action_done);
            doneButton.setEnabled(false);
        }
    }




    @SuppressLint("WrongConstant")
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if(getResources().getBoolean(R.bool.set_steep)) StatusBar.setColor(this,getResources().getColor(R.color.title_color));
        setContentView(R.layout.activity_select_default);

        // Get intent
        Intent intent = getIntent();
        maxSelectCount = intent.getIntExtra("max_select_count", 9);
        int mode = intent.getIntExtra("select_count_mode", 1);
        boolean isShow = intent.getBooleanExtra("show_camera", true);

        // Preselected paths are only taken in mode 1; a null list from the extra falls back to an
        // empty one so later size checks do not fail.
        if (mode == 1) {
            if (intent.hasExtra("default_list")) {
                selectedPaths = intent.getStringArrayListExtra("default_list");
                if (selectedPaths == null) {
                    selectedPaths = new ArrayList<>();
                }
            }
        }

        Bundle bundle = new Bundle();
        bundle.putInt("max_select_count", maxSelectCount);
        bundle.putInt("select_count_mode", mode);
        bundle.putBoolean("show_camera", isShow);
        // The fragment receives the current selection under "default_result" so it can show those
        // paths as already chosen.
        bundle.putStringArrayList("default_result", selectedPaths);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.image_grid, Fragment.instantiate(this, ImageGridFragment.class.getName(),bundle));
        transaction.commit();
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                    // only finish Activity
                    setResult(RESULT_CANCELED);
                    finish();
            }
        });

        /*
         * Done button
         * When selected, finish {@linkplain MultiImageSelectorActivity} and return selected dataList
         */
        doneButton = findViewById(R.id.commit);
        if (selectedPaths != null && selectedPaths.size() > 0) {
            updateDoneButton();
            doneButton.setEnabled(true);
        } else {
            doneButton.setText(R.string.action_done);
            doneButton.setEnabled(false);
        }
        // Done button click event
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Clicks while nothing is selected are ignored, matching the disabled state set
                // above.
                if (selectedPaths != null && selectedPaths.size() > 0) {
                    if (resultCallback != null) {
                        resultCallback.onSuccess(selectedPaths);
                    }
                    finish();
                }
            }
        });
    }

    @Override
    public void onCameraShot(final File imageFile) {
        // A null file is ignored and the activity stays open.
        if (imageFile != null) {
            // Notify media store dataList changed to recording the picture
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)));

            Intent data = new Intent();
            selectedPaths.add(imageFile.getAbsolutePath());
            if (resultCallback != null) {
                resultCallback.onSuccess(selectedPaths);
            }
            finish();
        }
    }

}
