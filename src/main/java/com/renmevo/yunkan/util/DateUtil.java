/*
 * Converts between dates and text in a fixed set of patterns, builds lists of days and weekday
 * names, compares against the clock, and shows a date-and-time picker dialog. Each method creates
 * its own SimpleDateFormat and Calendar, so calls share no mutable state. Parsing methods catch
 * ParseException themselves and fall back to null, an empty string, zero, false, an empty list or
 * the current date, depending on the method, so callers must check that method's specific return.
 * Parsing is lenient by default, so out-of-range fields roll over rather than fail; for example, a
 * month of 13 becomes January of the following year.
 */
package com.renmevo.yunkan.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.renmevo.yunkan.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日期时间工具类
 */
public class DateUtil {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday sits at index 0 and Saturday at index
     * 6. The Sunday-first order must stay for dateToWeek to map correctly.
     */
    private static final String[] WEEK = {"星期日", "星期一",
            "星期二", "星期三", "星期四", "星期五", "星期六"};
    /**
     * Short weekday names in the same Sunday-first order, read by strToWeek.
     */
    private static final String[] WEEK1 = {"周日", "周一",
            "周二", "周三", "周四", "周五", "周六"};

    /**
     * Puts hyphens between the time fields as well as the date fields, so its output differs from
     * the colon-separated time used by getCurrentTime.
     */
    public static final String DF_YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH-mm-ss";
    /**
     * Every field, date and time alike, is separated by a colon.
     */
    public static final String DF_YYYY_MM_DD_HH_MM_SS_ = "yyyy:MM:dd:HH:mm:ss";

    /**
     * Private, so the class is only used through its static helpers.
     */
    private DateUtil() {
    }

    /**
     * 获取当前时间
     * yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentTime() {
        // HH gives a 0 to 23 hour and the default locale applies. A fresh formatter per call means
        // no SimpleDateFormat instance is shared between callers.
        SimpleDateFormat bartDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date nowDate = new Date();
        String dateTimeStr = bartDateFormat.format(nowDate);
        return dateTimeStr;
    }

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss, the same as getCurrentTime()
     */
    public static String getNowTime() {
        // Delegates unchanged, so any change to getCurrentTime's pattern also changes this method
        // and now().
        return getCurrentTime();
    }

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss, the same as getCurrentTime()
     */
    public static String now() {
        return getCurrentTime();
    }

    /**
     * 把指定时间格式化为 yyyy-MM-dd HH:mm:ss, the same as getCurrentTime(Date)
     */
    public static String formatDate(Date date) {
        // Same delegation as format(Date); both produce the pattern of getCurrentTime(Date).
        return getCurrentTime(date);
    }

    public static String format(Date date) {
        return getCurrentTime(date);
    }

    /**
     * @Content 把指定时间格式化为 yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentTime(Date date) {
        SimpleDateFormat bartDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        String dateTimeStr = bartDateFormat.format(date);
        return dateTimeStr;
    }


    /**
     * yyyy-MM-dd HH:mm
     *
     * @Content 获取当前的系统的时间 精准到分
     */
    public static String getCurrentDate() {
        // Drops the seconds but keeps the 24-hour clock, so the time part reads like 18:50 rather
        // than 18:50:07.
        SimpleDateFormat bartDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        Date nowDate = new Date();
        String dateTimeStr = bartDateFormat.format(nowDate);
        return dateTimeStr;
    }

    /**
     * @Content 得到当前系统的日期 yyyy-MM-dd
     */
    public static String getCurrentBarDate() {
        SimpleDateFormat bartDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date nowDate = new Date();
        String dateTimeStr = bartDateFormat.format(nowDate);
        return dateTimeStr;
    }

    /**
     * @return 当前日期 yyyy/MM/dd
     */
    public static String getCurrentBarDate2() {
        SimpleDateFormat bartDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        Date nowDate = new Date();
        String dateTimeStr = bartDateFormat.format(nowDate);
        return dateTimeStr;
    }

    /*
    获得当前日期--yyyy年MM月dd日
     */
    public static String getCurrentBarDate3() {
        SimpleDateFormat bartDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        Date nowDate = new Date();
        String dateTimeStr = bartDateFormat.format(nowDate);
        return dateTimeStr;
    }

    /*获取当前时分,比如18：50*/
    public static String getCurrentHourAndMinute() {
        // The output is always five characters with zero-padded fields. compareDate relies on this
        // when it compares strings for equality.
        Date nowDate = new Date();
        SimpleDateFormat bartDateFormat = new SimpleDateFormat("HH:mm");
        String dateTimeStr = bartDateFormat.format(nowDate);
        return dateTimeStr;
    }

    /**
     * 把时间字符串转化为date
     *
     * @param strDate yyyy-MM-dd
     */
    public static java.util.Date stringToDate(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        java.util.Date date = null;
        try {
            // On a parse failure the warning is logged and null is returned, so callers must check
            // for null before using the result.
            date = formatter.parse(strDate);
        } catch (ParseException e) {
            LogUtil.w(e);
        }
        return date;
    }

    /**
     * 获得一个月前的时间 yyyy/MM/dd
     */
    public static String getMonthAgo(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        java.util.Date date = null;
        try {
            date = formatter.parse(strDate);
        } catch (ParseException e) {
            LogUtil.w(e);
            return null;
        }
        // Calendar.add clamps the day when the earlier month is shorter. A 31st therefore moves to
        // the last day of the previous month instead of overflowing into the current one.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.MONTH, -1);
        Date m = c.getTime();
        String mon = formatter.format(m);
        return mon;
    }

    /**
     * @Content 控制时间显示格式
     */
    public static String fromYearMonthDay2(String strDate) {
        // Takes hyphen-separated input, while fromYearMonthDay takes slashes; both produce the
        // same year-month-day text. Returns null when parsing fails.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        DateFormat pDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        Date date = null;
        try {
            date = format.parse(strDate);
        } catch (ParseException e) {
            Log.e("ex", e.toString());
            return null;
        }
        String time = pDateFormat.format(date);
        return time;
    }

    /**
     * 获得相对指定日期偏移n天的时间 yyyy/MM/dd
     */
    public static String getDayOfYearAgo(String strDate, int days) {
        // days is added as given, so a negative value moves earlier and a positive one later. For
        // example, day 10 with days = -3 gives day 7; Calendar handles crossing a month or year
        // boundary.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        java.util.Date date = null;
        try {
            date = formatter.parse(strDate);
        } catch (ParseException e) {
            LogUtil.w(e);
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_YEAR, days);
        Date m = c.getTime();
        String mon = formatter.format(m);
        return mon;
    }

    /**
     * @Content 控制时间显示格式
     */
    public static String fromYearMonthDay(String strDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        DateFormat pDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        // Starts as the current date, so a failed parse formats today instead of returning null.
        // The caller cannot tell the two cases apart.
        Date date = new Date();
        try {
            date = format.parse(strDate);
        } catch (ParseException e) {
            Log.e("ex", e.toString());
        }
        String time = pDateFormat.format(date);
        return time;
    }

    /**
     * @Content yyyy/MM/dd 转为 yy/MM/dd
     */
    public static String fromYear(String strDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        DateFormat pDateFormat = new SimpleDateFormat("yy/MM/dd", Locale.CHINA);
        // Same fallback as fromYearMonthDay: an unparsable string yields today's date in
        // two-digit-year form.
        Date date = new Date();
        try {
            date = format.parse(strDate);
        } catch (ParseException e) {
            Log.e("ex", e.toString());
        }
        String time = pDateFormat.format(date);
        return time;
    }

    /**
     * @Content yyyy/MM/dd 转为 MM/dd
     */
    public static String fromreYear(String strDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        DateFormat pDateFormat = new SimpleDateFormat("MM/dd", Locale.CHINA);
        // Unlike fromYear, a failed parse here returns null instead of today's date.
        Date date = null;
        try {
            date = format.parse(strDate);
        } catch (ParseException e) {
            Log.e("ex", e.toString());
            return null;
        }
        String time = pDateFormat.format(date);
        return time;
    }

    /**
     * 获得当月第一天 yyyy/MM/dd
     */
    public static String fromMonthStart() {
        SimpleDateFormat ft = new SimpleDateFormat("yyyy/MM/dd");
        Calendar c = Calendar.getInstance();
        // Only the day of month is reset to 1. The time of day stays at now, which the date-only
        // pattern hides.
        c.set(c.DATE, 1);
        Date date = c.getTime();
        String first = ft.format(c.getTime());
        return first;
    }

    /**
     * 把字符串转化为date
     */
    public static java.util.Date strToDate(String strDate) {
        // Slash-separated twin of stringToDate; it also returns null when the text cannot be
        // parsed.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        java.util.Date date = null;
        try {
            date = formatter.parse(strDate);
        } catch (ParseException e) {
            LogUtil.w(e);
        }
        return date;
    }

    /**
     * @Content 获取指定格式的日期
     */
    public static String getFormatDate(String sdf) {
        // sdf is used as a SimpleDateFormat pattern, so an invalid pattern throws
        // IllegalArgumentException from the constructor instead of returning a value.
        SimpleDateFormat format = new SimpleDateFormat(sdf);
        String date = format.format(new Date(System.currentTimeMillis()));
        return date;
    }

    /**
     * @Content 时间选择控件
     */
    public static void getDateTime(Context context, final TextView textView) {
        // The inflated layout must contain views with ids data_picker and timer_picker, or the
        // lookups below return null.
        View view = View.inflate(context, R.layout.layout_date_time, null);
        final DatePicker datePicker = view.findViewById(R.id.data_picker);
        final TimePicker timePicker = view.findViewById(R.id.timer_picker);
        timePicker.setIs24HourView(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        // Only a positive button is set, so closing the dialog any other way leaves textView
        // unchanged.
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // DatePicker 的月份从0开始
                String date = datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth();
                // Only the minute is zero-padded; month, day and hour are not. With month index 2,
                // day 5, hour 9 and minute 7, the month becomes 2 + 1 = 3 and the text ends -3-5
                // 9:07, with two spaces between date and time.
                int min = timePicker.getCurrentMinute();
                String minute = min < 10 ? "0" + min : String.valueOf(min);
                String time = timePicker.getCurrentHour() + ":" + minute;
                textView.setText(date + "  " + time);
            }
        });

        builder.show();
    }

    /**
     * @param strDate 修改时间日期格式 采用简单时间日期格式化
     */
    public static String toDate(String strDate) {
        SimpleDateFormat format;
        // The pattern is chosen by length alone. A plain yyyy-MM-dd string is exactly 10
        // characters, so anything longer is parsed as a full date-time. A null strDate throws here
        // before any parsing.
        if (strDate.length() > 10) {
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        } else {
            format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        }
        DateFormat pDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        Date date = null;
        try {
            date = format.parse(strDate);
        } catch (ParseException e) {
            Log.e("ex", e.toString());
            // Unlike most methods here, a parse failure returns an empty string, not null.
            return "";
        }
        String time = pDateFormat.format(date);
        return time;
    }

    /**
     * @Content yyyy-MM-dd HH:mm:ss 转为 yyyy-MM-dd
     */
    public static String fromDate(String strDate) {
        // Requires the full date-time form, so a date-only string fails to parse and null is
        // returned.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        DateFormat pDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date date = null;
        try {
            date = format.parse(strDate);
        } catch (ParseException e) {
            Log.e("ex", e.toString());
            return null;
        }
        String time = pDateFormat.format(date);
        return time;
    }

    /**
     * @param strDate yyyy-MM-dd
     * @Content 和当前时间比较, return true表示大24小时间, false则反之
     */
    public static boolean compare(String strDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date logTime;
        try {
            logTime = format.parse(strDate);
            // Adds 86,400,000 ms to midnight of the given day. The result is true only once the
            // clock has passed the following midnight; a parse failure yields false.
            long t = logTime.getTime() + 60 * 60 * 24 * 1000;
            return System.currentTimeMillis() > t;
        } catch (ParseException e) {
            LogUtil.w(e);
        }
        return false;
    }

    /**
     * 把字符串转化为星期
     *
     * @param strDate yyyy-MM-dd
     */
    public static String strToWeek(String strDate) {
        java.util.Date date = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = formatter.parse(strDate);
        } catch (ParseException e) {
            LogUtil.w(e);
            return null;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so Monday (2) maps to index 1.
        int i = cal.get(Calendar.DAY_OF_WEEK);
        if (i < 1 || i > 7) {
            return null;
        }
        //Calendar 以礼拜日作为第一天(值为1)所以这里减1
        return WEEK1[i - 1];
    }

    /**
     * 把字符串转化为星期
     *
     * @param strDate yyyy/MM/dd
     */
    public static String dateToWeek(String strDate) {
        // Slash-separated counterpart of strToWeek; it returns the long weekday names from WEEK.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        java.util.Date date = null;
        try {
            date = formatter.parse(strDate);
        } catch (ParseException e) {
            LogUtil.w(e);
            return null;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int i = cal.get(Calendar.DAY_OF_WEEK);
        if (i < 1 || i > 7) {
            return null;
        }
        //因为外国礼拜日作为第一天所以这里减1
        return WEEK[i - 1];
    }

    /* 查询开始和结束日期之间每一天的集合 */
    public static List<String> queryDateList(String startDate, String endDate) {
        List<String> datePoor = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date sDate = format.parse(startDate);
            Calendar startCal = Calendar.getInstance();
            startCal.setTime(sDate);

            Date eDate = format.parse(endDate);
            Calendar endCal = Calendar.getInstance();
            endCal.setTime(eDate);

            // Both ends are included. A start equal to the end gives one entry, and a start after
            // the end gives an empty list. A failure in either parse, including a null argument,
            // is caught by the broad catch and leaves the list empty.
            while (startCal.before(endCal) || startCal.equals(endCal)) {
                datePoor.add(format.format(startCal.getTime()));
                // Adding to DAY_OF_YEAR rolls the year when needed, so a range across a year end
                // keeps counting.
                startCal.add(Calendar.DAY_OF_YEAR, 1);
            }
        } catch (Exception e) {
            LogUtil.w(e);
        }

        return datePoor;
    }

    /**
     * 获得14天前的时间 MM月dd日
     */
    public static String getDayOfYearAgo(java.util.Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // The offset is fixed at 14 days and the year is dropped from the output, so dates a year
        // apart format the same.
        c.add(Calendar.DAY_OF_YEAR, -14);
        Date m = c.getTime();
        String mon = formatter.format(m);
        return mon;
    }

    /* 查询开始和结束日期之间每一天的集合 */
    public static List<String> queryDate(String startDate, String endDate) {
        List<String> datePoor = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        try {
            Date sDate = format.parse(startDate);

            Calendar startCal = Calendar.getInstance();
            startCal.setTime(sDate);

            Date eDate = format.parse(endDate);
            Calendar endCal = Calendar.getInstance();
            endCal.setTime(eDate);

            // Same inclusive loop and empty-list fallback as queryDateList, but for
            // slash-separated strings.
            while (startCal.before(endCal) || startCal.equals(endCal)) {
                datePoor.add(format.format(startCal.getTime()));
                startCal.add(Calendar.DAY_OF_YEAR, 1);
            }
        } catch (Exception e) {
            LogUtil.w(e);
        }

        return datePoor;
    }


    /**
     * 获得n天前的时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getTimeBefore(int day) {
        Calendar c = Calendar.getInstance();
        // day is subtracted from the current moment, so the time of day is kept and a negative day
        // gives a future time.
        c.add(Calendar.DATE, -day);   //日
        Date m = c.getTime(); //得到时间对象
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = format.format(m);
        return time;
    }

    /**
     * 获得n天前的时间
     */
    public static String getDateBefore(int day) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -day);   //日
        Date m = c.getTime(); //得到时间对象
        // Same shift as getTimeBefore, but formatted without the time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String time = format.format(m);
        return time;
    }

    /**
     * 判断当前时间是否在两个时间之间,或者为其中的一个时间
     *
     * @param beginTime HH:mm
     * @param endTime   HH:mm
     */
    public static boolean compareDate(String beginTime, String endTime) {
        String currentTime = getCurrentHourAndMinute();
        // Exact string equality covers the boundary minutes, because the after/before checks below
        // are strict. Both arguments must be zero-padded HH:mm for this match to succeed.
        if (currentTime.equalsIgnoreCase(beginTime) || currentTime.equalsIgnoreCase(endTime)) {
            return true;
        }
        SimpleDateFormat mFormat = new SimpleDateFormat("HH:mm");
        try {
            java.util.Date mDate = mFormat.parse(currentTime);
            java.util.Date mDate1 = mFormat.parse(beginTime);
            java.util.Date mDate2 = mFormat.parse(endTime);
            // All three times are parsed onto the same base day, so this holds only when beginTime
            // is earlier than endTime within that day.
            if (mDate.after(mDate1) && mDate.before(mDate2)) {
                return true;
            }
        } catch (ParseException e) {
            LogUtil.w(e);
        }
        return false;
    }

    /**
     * 把 yyyy-MM-dd HH:mm:ss 格式的时间字符串转化为时间戳,解析失败返回0
     */
    public static long getTimeLong(String strDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Zero is the value returned when parsing fails.
        long l = 0;
        try {
            Date date = format.parse(strDate);
            l = date.getTime();
        } catch (ParseException e) {
            LogUtil.w(e);
        }
        return l;
    }
}
