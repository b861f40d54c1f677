/*
 * Static helpers for an Android app: package and service lookups, locale and network checks, and
 * ListView height settings. It also lists project database names, starts activities, and formats
 * hex strings, degrees and numbers. Each method stands alone and keeps no state between calls.
 */
package com.zalranor.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.zalranor.utils.constant.SysPath;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 判断工具类
 */
public class CommonUtils {
	private static Toast toast;

	/**
	 * 判断包是否已经安装包
	 */
	public static boolean isInstallByread(Context context, String packageName) {
		// Scans every installed package for an exact name match, so the cost grows with the number
		// of installed apps.
		PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
		for (int i = 0; i < pinfo.size(); i++) {
			if (pinfo.get(i).packageName.equals(packageName))
				return true;
		}
		return false;
	}

	// 判断是否为中文环境
	public static boolean isZh(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		// Compares only the language code, so any zh locale counts whatever its region.
		if (language.endsWith("zh"))
			return true;
		else
			return false;
	}

	// 判断网络链接是否可用
	public static boolean isNetwork(Context context) {
		ConnectivityManager cwjManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cwjManager == null)
			return false;
		// Returns true as soon as any network reports CONNECTED, after printing the state and type
		// of each one checked.
		NetworkInfo[] nfo = cwjManager.getAllNetworkInfo();
		if (nfo != null && nfo.length > 0) {
			for (int i = 0; i < nfo.length; i++) {
				System.out.println(i + "===状态===" + nfo[i].getState());
				System.out.println(i + "===类型===" + nfo[i].getTypeName());
				if (nfo[i].getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 获取版本号
	 * @param context  上下文
	 */
	public static PackageInfo getPackageInfo(Context context) {
		// Stays null when the lookup throws, so callers must check for null.
		PackageInfo pi = null;
		try {
			PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			Log.e("CheckUpdateSyncTask", "Exception", e);
		}
		return pi;
	}

	// 设置listview的高度（根据获取的数据）
	public static void setListViewHeight(ListView listView, float size) {
		// Without an adapter the height is left unchanged.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		float totalHeight = 0;
		// Every row is taken as size pixels tall. The sum is kept as a float and truncated once,
		// so 5 rows of 48.5 give 242.
		for (int i = 0; i < listAdapter.getCount(); i++) {
			totalHeight += size;
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = (int) totalHeight;
		listView.setLayoutParams(params);
	}

	// 设置listview的高度（设置一个固定高度，如200）
	public static void setListViewHeight(ListView listView, int height) {
		// The fixed height is applied only when an adapter is set.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = height;
		listView.setLayoutParams(params);
	}

	// 获取项目名称集合
	public static List<String> getProjectName(Context context) {
		List<String> projectName = new LinkedList<String>();
		// A missing or empty directory makes listFiles return null or nothing, so the list comes
		// back empty.
		File file = new File(SysPath.PROJECT_DB_PATH());
		if (file.listFiles() != null && file.listFiles().length > 0) {
			for (File f : file.listFiles()) {
				String name = f.getName();
				if (name.endsWith(".db")) {
					// replace removes every ".db" in the name, not only the suffix.
					projectName.add(name.replace(".db", ""));
				}
			}
		}
		return projectName;
	}

	// 打开子页面
	// bunSave:需要保存的数据 canForResult:true（需要返回数据）、false（不需返回数据）
	public static void jumpToPage(Context context, Class<?> toPage, Bundle bunSave,
								  boolean canForResult, int requestCode) {
		if (toPage != null) {
			Intent intent = new Intent();
			intent.setClass(context, toPage);
			if (bunSave != null) {
				intent.putExtras(bunSave);
			}
			// The for-result path casts context to Activity, so context must be one. A failed
			// plain start is only printed.
			if (canForResult) {
				((Activity) context).startActivityForResult(intent, requestCode);
			} else {
				try {
					context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 判断相应的服务是否启动
	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks at no more than 100 running services and compares full class names.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(100)) {
			if (className.equals(service.service.getClassName()))
				return true;
		}
		return false;
	}


	/**
	 * 将 16 进制字符串转换为字节数组
	 */
	public static byte[] hexStringToBytes(String hexStr) {
		if (hexStr == null || "".equals(hexStr))
			return null;
		hexStr = hexStr.toUpperCase();
		// Two characters make one byte, each character's index in the digit string giving its
		// four-bit value, so "1F" gives 31. With an odd length the last character is dropped, and
		// lowercase input works because of the uppercase step.
		int length = hexStr.length() / 2;
		char[] hexChars = hexStr.toCharArray();
		byte[] b = new byte[length];
		for (int i = 0; i < length; i++) {
			int pos = i * 2;
			// 插入数组中
			b[i] = (byte) (("0123456789ABCDEF".indexOf(hexChars[pos]) << 4) | ("0123456789ABCDEF"
					.indexOf(hexChars[pos + 1])));
		}
		return b;
	}

	// 度数转换为度分秒字符串
	public static String degreeToString(double degree){
		int flag;
		// The sign is set aside so the split below works on a positive value, and it is put back
		// as a leading "-".
		if (degree < 0) {
			flag = -1;
			degree = -degree;
		} else {
			flag = 1;
		}
		// For example, 30.5 splits into 30 degrees, 30 minutes and 0 seconds, and formats as
		// "30°30′0.000″".
		int dd = (int) Math.floor(degree);// 度
		double mm = (degree - dd) * 60;// 分
		int m = (int) Math.floor(mm);// 取出分的整数部分
		double s = (mm - m) * 60;// 秒
		// Carries over when the seconds format as 60 at three places, and the minute carry below
		// can then bump the degrees.
		if (DecimalUtils.digits(3, s).startsWith("60")) {// 等于60秒时，分钟进位
			m++;
			s = 0;
		}
		// A minute count of 60, from the carry above, rolls into the degrees.
		if (m == 60) {
			m = 0;
			dd++;
		}
		String sec = DecimalUtils.digits(3, s);
		return (flag < 0 ? "-" : "") + dd + "°" + m + "′" + sec + "″";
	}

	/**
	 * 数字转换为String
	 */
	public static String numberToString(double number){
		// Zero, including negative zero for the floating types, maps to an empty string. Any other
		// value uses Java's string form, so 2.5 gives "2.5".
		return number==0?"":number+"";
	}
	public static String numberToString(float number){
		return number==0?"":number+"";
	}
	public static String numberToString(long number){
		return number==0?"":number+"";
	}
	public static String numberToString(int number){
		return number==0?"":number+"";
	}

	public static int pattern(String strMessage,String strRegular) {
		// Counts non-overlapping matches, so "aaaa" with "aa" gives 2.
		Pattern pattern = Pattern.compile(strRegular);
		Matcher matcher = pattern.matcher(strMessage);
		int counter = 0;
		while (matcher.find()) {
			counter++;
		}
		return counter;
	}
}
