package com.renmevo.yunkan.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 数值、坐标和界面的转换工具
 */
public class ConvertUtils {

    /**
     * Protected so that a subclass such as CommonUtil can call it; the class holds no state and is
     * used through its static methods.
     */
    protected ConvertUtils() {
    }

    /**
     * @return 字符串对应的数值；空串或不是数值时为0
     */
    public static double parseDouble(String value) {
        return toDouble(value);
    }

    /**
     * @return 数值或数值字符串对应的 double；null、空串或不是数值时为0
     */
    public static double toDouble(Object value) {
        // A Number is read directly, so an Integer 3 gives 3.0 without a string round trip.
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value == null) {
            return 0;
        }
        // Any other object goes through toString and trim, so a StringBuilder holding " 2.5 "
        // gives 2.5.
        String s = value.toString().trim();
        if (s.isEmpty()) {
            return 0;
        }
        try {
            // Double.parseDouble also accepts forms such as "1e3" (1000.0), "NaN" and "Infinity",
            // and these are returned as they are rather than turned into 0.
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * @return null 时为空串，否则为 String.valueOf
     */
    public static String nullToEmpty(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    public static String getUUID() {
        return Common.getGUID();
    }

    public static String generateId() {
        return Common.getGUID();
    }

    public static String newId() {
        return Common.getGUID();
    }

    public static int dpToPx(Context context, int dp) {
        return Common.dp2px(context, dp);
    }

    public static float getScreenWidth(Context context) {
        return Common.getScreenWidth(context);
    }

    public static void hideKeyboard(Activity activity) {
        Common.hintKeyboard(activity);
    }

    public static void hideSoftInput(Activity activity) {
        Common.hintKeyboard(activity);
    }

    public static boolean isCameraUsable() {
        return Common.isCameraUseable();
    }

    public static boolean hasCameraPermission() {
        return Common.isCameraUseable();
    }

    /**
     * 定位服务是否不可用（GPS和网络定位都关闭）
     */
    public static boolean isUnavailable(Context context) {
        // Returns the opposite of Common.isOPen(context), so any change to what that method means
        // also flips this method and isLocationDisabled.
        return !Common.isOPen(context);
    }

    public static boolean isLocationDisabled(Context context) {
        return isUnavailable(context);
    }

    /**
     * 经纬度是否在取值范围内，且不是 (0, 0)
     */
    public static boolean isValidCoordinate(double lat, double lng) {
        // The bounds are inclusive, so (90, 180) passes. (0, 0) fails although it lies inside the
        // ranges, while (0, 0.0001) passes. NaN fails every comparison, so it gives false.
        return lat >= -90 && lat <= 90 && lng >= -180 && lng <= 180 && !(lat == 0 && lng == 0);
    }

    public static boolean isValidLatLng(double lat, double lng) {
        return isValidCoordinate(lat, lng);
    }

    /**
     * 是否在中国范围内（粗略的经纬度矩形）
     */
    public static boolean isInChina(double lat, double lng) {
        // The box is inclusive on both axes, so lng 71.9 fails. Any point inside the rectangle
        // passes, including points outside China's border.
        return lng >= 72.004 && lng <= 137.8347 && lat >= 0.8293 && lat <= 55.8271;
    }

    /**
     * 十进制度转为度分秒，如 120.50430555 → "120°30'15.5"（秒保留两位小数，去掉末尾的0）
     */
    public static String degreesToDms(double degrees) {
        // The sign is removed first and added back at the end, so the parts are never negative:
        // -120.5 gives abs 120.5, d 120, minutes 30.0, s 0, and the result "-120°30'0".
        String sign = degrees < 0 ? "-" : "";
        double abs = Math.abs(degrees);
        int d = (int) abs;
        double minutesFull = (abs - d) * 60;
        int m = (int) minutesFull;
        double s = (minutesFull - m) * 60;
        // Locale.US keeps the decimal separator a '.' whatever the device locale, so dmsToDegrees
        // can parse the text back. "0.##" drops trailing zeros, so 15.50 becomes "15.5".
        DecimalFormat format = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
        String sec = format.format(s);
        // Rounding the seconds can reach 60: carry it into the minutes and degrees.
        if ("60".equals(sec)) {
            sec = "0";
            m++;
            // Example: 10.9999999 gives m 59 and s ≈ 59.9996, which formats as "60". Minutes then
            // go from 59 to 60 and roll over to 0, and d goes from 10 to 11, giving "11°0'0".
            if (m == 60) {
                m = 0;
                d++;
            }
        }
        return sign + d + "°" + m + "'" + sec;
    }

    public static String toDegreeString(double degrees) {
        return degreesToDms(degrees);
    }

    /**
     * 度分秒转为十进制度，如 "120°30'15.5" → 120.504306（保留6位小数）。
     * 空的度、分、秒按0计。
     *
     * @throws NumberFormatException 某一部分不是数值
     */
    public static double dmsToDegrees(String dms) {
        // Only null is caught here. "" has no ° and gives d "", so the result is 0, while "abc"
        // reaches part and throws NumberFormatException.
        if (dms == null) {
            return 0;
        }
        String s = dms.trim();
        int degIndex = s.indexOf('°');
        int minIndex = s.indexOf('\'');
        // Without a ° the whole string is read as degrees, so "120.5" gives 120.5. "30'15" keeps
        // the minute mark inside d and throws.
        String d = degIndex >= 0 ? s.substring(0, degIndex) : s;
        // Minutes are read only when the ' comes after the °; otherwise they count as 0.
        String m = degIndex >= 0 && minIndex > degIndex ? s.substring(degIndex + 1, minIndex) : "";
        String sec = minIndex >= 0 ? s.substring(minIndex + 1) : "";
        d = d.trim();
        m = m.trim();
        // A trailing second mark is removed, so both "120°30'15.5" and "120°30'15.5\"" parse.
        sec = sec.trim().replace("\"", "");
        // The sign comes from the degrees text and is applied to the whole sum. "-120°30'" gives
        // 120 + 0.5, then -120.5 rather than -119.5, and "-0°30'" gives -0.5.
        boolean negative = d.startsWith("-");
        double value = Math.abs(part(d)) + part(m) / 60 + part(sec) / 3600;
        // Going through Double.toString keeps binary noise out of the BigDecimal. Example: 120 +
        // 30/60 + 15.5/3600 = 120.50430555…, which rounds half-up to 120.504306.
        value = new BigDecimal(Double.toString(value)).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
        return negative ? -value : value;
    }

    private static double part(String s) {
        // TextUtils.isEmpty treats null and "" as empty, and callers trim first, so a part of only
        // spaces also counts as 0.
        return TextUtils.isEmpty(s) ? 0 : Double.parseDouble(s);
    }
}
