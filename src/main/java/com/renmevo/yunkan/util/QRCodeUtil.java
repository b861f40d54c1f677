/*
 * Encodes text as a QR code with ZXing and paints the resulting module matrix into an ARGB bitmap
 * of exactly the requested size, one pixel per matrix cell. The hints fix UTF-8 text, the highest
 * error-correction level, and a quiet zone of one module or none.
 */
package com.renmevo.yunkan.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码生成
 */
public class QRCodeUtil {

    private QRCodeUtil() {
    }

    /**
     * 生成带白边的二维码
     */
    public static Bitmap create2DCode(String content, int width, int height) {
        return create2DCode(content, width, height, true);
    }

    /**
     * @param margin 是否保留二维码四周的白边
     * @return 黑白二维码图片；内容为空或无法编码时为 null
     */
    public static Bitmap create2DCode(String content, int width, int height, boolean margin) {
        // An empty text or a non-positive size returns null before any encoding is attempted.
        if (content == null || content.isEmpty() || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // ZXing counts the margin in modules, so 1 leaves a thin white border and 0 leaves none.
        hints.put(EncodeHintType.MARGIN, margin ? 1 : 0);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            LogUtil.w(e);
            return null;
        }
        // ZXing returns a matrix at least width by height, so every cell read here is in range.
        // Pixels are stored row by row at y*width+x; with width 200, cell (3,1) lands at index
        // 203.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
