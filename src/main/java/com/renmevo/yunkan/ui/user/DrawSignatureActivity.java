package com.renmevo.yunkan.ui.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.util.FileUtil;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 手写签名。The signature drawn with a finger is saved as a PNG (white background) and its path is
 * returned as "signatureName" with RESULT_OK. The extra "viewType" (2: disclosure receipt) only
 * changes the title.
 */
public class DrawSignatureActivity extends BackActivity {
    private SignatureView signatureView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_signature);
        int viewType = getIntent().getIntExtra("viewType", 1);
        setBarTitle(viewType == 2 ? "签收签名" : "手写签名");

        signatureView = new SignatureView(this);
        FrameLayout container = findViewById(R.id.sign_container);
        container.addView(signatureView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        findViewById(R.id.sign_clear_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signatureView.clear();
            }
        });
        findViewById(R.id.sign_save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        if (signatureView.isEmpty()) {
            ToastUtil.showShort("请先签名");
            return;
        }
        File file = FileUtil.createFile("SIGN_", ".png");
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            signatureView.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (IOException e) {
            LogUtil.w(e);
            ToastUtil.showShort("签名保存失败");
            return;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    LogUtil.w(e);
                }
            }
        }
        Intent intent = new Intent();
        intent.putExtra("signatureName", file.getAbsolutePath());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Records the finger strokes as one path and draws them in black.
     */
    static class SignatureView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private boolean empty = true;

        SignatureView(Context context) {
            super(context);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6f);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    path.moveTo(event.getX(), event.getY());
                    return true;
                case MotionEvent.ACTION_MOVE:
                    path.lineTo(event.getX(), event.getY());
                    empty = false;
                    invalidate();
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }

        boolean isEmpty() {
            return empty;
        }

        void clear() {
            path.reset();
            empty = true;
            invalidate();
        }

        Bitmap getBitmap() {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            canvas.drawPath(path, paint);
            return bitmap;
        }
    }
}
