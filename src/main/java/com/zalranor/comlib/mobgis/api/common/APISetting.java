/*
 * Process-wide settings kept as mutable public static fields, so a value written anywhere is seen
 * by every later reader in the process, and nothing here synchronizes access.
 */
package com.zalranor.comlib.mobgis.api.common;

import android.content.Context;

public class APISetting {
    public static String AppFolder = "";//程序所在文件夹。
    public static String APIKey = ""; //授权KEY。
    public static boolean RasterLayer_NetCache = true;
    public static boolean Fast_Refresh_Mode = true;//设置快速刷新模式 默认为true
    public static float ScaledDensity = 1;  //字体缩放比例
    public static float ScreenXDPI = 240;  //每英寸多少个像素
    public static boolean ScreenIsFull = false;//是否全屏显示
    public static boolean ScreenIsLand = false;//是否横屏
    public static boolean m_IsConnectServer = true;//是否接入网络
    //编辑
    public static double SnapDistance = 20; //编辑捕捉距离
    public static boolean AllowEditSnap = true;  //允许编辑捕捉
    public static boolean m_MapCompassVisible = false;
    public static int MapBgColor = 0xFF808080;
    public static  String Version = "0.42";
    public static boolean Map_Text_AutoAdjustPos = true;//是否自动调整标注位置
    public static int MapTile_Download_ThreadCount = 20;//地图切片的下载线程
    public static boolean RasterTileFrameVisible = true;//是否显示网格边框
    public static boolean Dev_Debug_Mode = false;//开发者模式
    public static boolean Draw_Polygon_ShowCurrent = false; //绘制多边形时显示当前状态图形
    public static boolean DataSetQuerySafety = false;//是否安全查询

    /**
     * Takes the context but does nothing with it, so the fields keep their declared defaults until
     * code assigns them directly.
     */
    public static void Initial(Context context){

    }

}
