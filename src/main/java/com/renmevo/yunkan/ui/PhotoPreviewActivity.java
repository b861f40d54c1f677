package com.renmevo.yunkan.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.util.ToastUtil;

import uk.co.senab.photoview.PhotoView;

/**
 * 照片预览：shows the one photo named by the "path" extra (a local file or an address) in a
 * zoomable view.
 */
public class PhotoPreviewActivity extends BackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        setBarTitle("照片预览");
        PhotoView photoView = findViewById(R.id.photo_view);
        String path = getIntent().getStringExtra("path");
        if (TextUtils.isEmpty(path)) {
            ToastUtil.showShort("照片不存在");
            finish();
            return;
        }
        Glide.with(this).load(path).into(photoView);
    }
}
