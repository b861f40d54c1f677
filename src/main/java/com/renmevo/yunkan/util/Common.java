/*
 * Holds stateless static helpers for IDs, screen metrics, device checks, formatting and distances.
 * The only shared objects are the compiled mobile-number pattern and the Random used for test
 * numbers. The distance methods reorder their latitude-first arguments into the longitude-first
 * order of CoordinateUtils.getDistance and format the result in metres.
 */
package com.renmevo.yunkan.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.location.LocationManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 通用工具方法
 */
public class Common {

    /**
     * Eleven digits: a 1, then a digit from 3 to 9, then nine more digits, with the anchors
     * requiring the whole string to match.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Random RANDOM = new Random();

    private Common() {
    }

    /**
     * @return 新的全局唯一标识，形如 xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx
     */
    public static String getGUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * @return 不带连字符的全局唯一标识（32位），可用作文件名
     */
    public static String getGUIDS() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 是否为全0的标识（32个0，连字符不计）
     */
    public static boolean isZero32(String id) {
        if (id == null) {
            return false;
        }
        // Hyphens are removed first, so the 36-character dashed form and the 32-character plain
        // form both qualify; any other length or any other character gives false.
        String s = id.replace("-", "");
        return s.length() == 32 && s.matches("0+");
    }

    /**
     * 试验编号：时间（年月日时分秒）加3位随机数
     */
    public static String getTestNoNumber() {
        String time = new SimpleDateFormat("yyMMddHHmmss", Locale.US).format(new Date());
        // Twelve time digits plus a zero-padded 000 to 999, so each number has 15 characters, and
        // numbers from the same second differ only in the random part.
        return time + String.format(Locale.US, "%03d", RANDOM.nextInt(1000));
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel, e.g. 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPixel(Context context, int dp) {
        return dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 状态栏高度（像素）
     */
    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimension, and the height is then
        // reported as 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * @return 应用版本名称，取不到时为空串
     */
    public static String getVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.w(e);
            return "";
        }
    }

    /**
     * 隐藏软键盘
     */
    public static void hintKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view still supplies a window token, so the keyboard
            // can still be hidden.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 定位服务（GPS或网络定位）是否打开
     */
    public static boolean isOPen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * 相机能否打开
     */
    @SuppressWarnings("deprecation")
    public static boolean isCameraUseable() {
        Camera camera = null;
        try {
            camera = Camera.open();
            if (camera != null) {
                // Writing the parameters back tests the opened camera beyond open(); an exception
                // from either step gives false.
                camera.setParameters(camera.getParameters());
            }
            return camera != null;
        } catch (Exception e) {
            return false;
        } finally {
            // Runs on every path with an opened camera, so the check never keeps it.
            if (camera != null) {
                camera.release();
            }
        }
    }

    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * 手机上是否安装了指定包名的应用
     */
    public static boolean isAvilible(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 去掉重复项，保留首次出现的顺序
     */
    public static <T> List<T> removeDuplicate(List<T> list) {
        if (list == null) {
            return null;
        }
        // LinkedHashSet drops later duplicates by equals and hashCode and keeps first-seen order;
        // the result is a new list and the argument is left unchanged.
        return new ArrayList<>(new LinkedHashSet<>(list));
    }

    /**
     * 文件大小的可读形式，如 1.5 MB
     */
    public static String convertFileSize(long size) {
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;
        // Each tier uses the largest unit the size reaches. For example, 1536 gives 1.5 KB, and
        // 157286400 gives 150 MB because above 100 the decimal is dropped. Gigabytes always keep
        // one decimal, and sizes under 1024 print as whole bytes.
        if (size >= gb) {
            return String.format(Locale.US, "%.1f GB", (float) size / gb);
        } else if (size >= mb) {
            float f = (float) size / mb;
            return String.format(Locale.US, f > 100 ? "%.0f MB" : "%.1f MB", f);
        } else if (size >= kb) {
            float f = (float) size / kb;
            return String.format(Locale.US, f > 100 ? "%.0f KB" : "%.1f KB", f);
        } else {
            return String.format(Locale.US, "%d B", size);
        }
    }

    /**
     * 保留指定位数的小数（四舍五入）
     */
    public static String formatDoubleScale(double value, int scale) {
        // Double.toString gives the shortest decimal form of the double, so 2.675 at scale 2
        // rounds to 2.68 rather than following the binary value just below 2.675; toPlainString
        // keeps exponent notation out.
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 两点间的球面距离，参数依次为点1纬度、经度，点2纬度、经度
     *
     * @return 距离（米），保留两位小数，如 "12.35"
     */
    public static String getDistance(double lat1, double lng1, double lat2, double lng2) {
        // Reorders the arguments to longitude first for CoordinateUtils, and Locale.US keeps the
        // decimal separator a dot whatever the device locale.
        return String.format(Locale.US, "%.2f", CoordinateUtils.getDistance(lng1, lat1, lng2, lat2));
    }

    /**
     * @return 两点距离带单位，如 "12.35m"
     */
    public static String getDistance1(double lat1, double lng1, double lat2, double lng2) {
        return getDistance(lat1, lng1, lat2, lng2) + "m";
    }

    /**
     * @return 两点距离（米），保留两位小数，可用 Double.parseDouble 读回
     */
    public static String getDistance2(double lat1, double lng1, double lat2, double lng2) {
        return getDistance(lat1, lng1, lat2, lng2);
    }
}
