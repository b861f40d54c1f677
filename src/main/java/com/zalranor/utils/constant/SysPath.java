/*
 * Builds the app's directory paths under a root folder kept in mutable static state, and creates
 * those folders. The one-argument getAppRootPathName records the root, and every other path method
 * reads it through the no-argument form, so the root must be set first; until then paths start at
 * the bare separator, e.g. /jtzh/Crash/.
 */
package com.zalranor.utils.constant;

import java.io.File;

/**
 * 系统常量设置
 */

public class SysPath {

    //app根目录名称
    public static final String APP_ROOT_NAME = "jtzh";



    //当前系统根目录路径
    public static String SystemRootPath = "";

    //获取系统跟路径
    public static String getAppRootPathName(String rootPath) {
        // A null or empty argument keeps the earlier root and just returns the current path; e.g.
        // /storage/emulated/0 gives /storage/emulated/0/jtzh/.
        if (rootPath != null && !rootPath.equals("")) {
            SystemRootPath = rootPath;
        }
        return SystemRootPath + File.separator + APP_ROOT_NAME + File.separator;
    }

    public static String getAppRootPathName() {
        return SystemRootPath + File.separator + APP_ROOT_NAME + File.separator;
    }

    public static String APP_CRASH_PATH() {
        return getAppRootPathName() + "Crash" + File.separator;
    }

    //工作空间路径
    public static String PROJECT_DATA_PATH() {
        return getAppRootPathName() + "Data" + File.separator;
    }

    public static String MAP_RXD_FILE_PATH() {
        return getAppRootPathName() + "Map_RXD" + File.separator;
    }
    //工作空间路径

    public static String PROJECT_GEO_PATH() {
        return getAppRootPathName() + "Project" + File.separator;
    }

    //工作空间数据库的路径
    public static String PROJECT_DB_PATH() {
        return getAppRootPathName() + "Project" + File.separator + "Data" + File.separator;
    }

    public static String APP_TEMP_PATH() {
        return getAppRootPathName() + "TEMP" + File.separator;
    }

    public static String APP_TOOL_PATH() {
        return getAppRootPathName() + "Tool" + File.separator;
    }

    public static String SHADOW_BITMAP_PATH() {
        return getAppRootPathName() + "stereographic" + File.separator;
    }

    public static String HAND_BITMAP_PATH() {
        return getAppRootPathName() + "handPainter" + File.separator;
    }

    //创建应用的各个子目录
    public static void makeOtherDirs() {
        // mkdir creates a single level only, so the jtzh root must already exist, and Project must
        // be made before Project/Data, which this order keeps.
        new File(APP_CRASH_PATH()).mkdir();
        new File(PROJECT_DATA_PATH()).mkdir();
        new File(MAP_RXD_FILE_PATH()).mkdir();
        new File(PROJECT_GEO_PATH()).mkdir();
        new File(PROJECT_DB_PATH()).mkdir();
        new File(APP_TEMP_PATH()).mkdir();
        new File(APP_TOOL_PATH()).mkdir();
        new File(SHADOW_BITMAP_PATH()).mkdir();
        new File(HAND_BITMAP_PATH()).mkdir();
    }


    /**
     * 判断文件夹是否存在，不存在，则新建。
     *
     * @param path
     * @return
     */
    public static boolean NotExistsMkdirs(String path) {
        // Starts true so an existing folder counts as success; otherwise the result is that of
        // mkdirs, which also creates missing parents.
        boolean mk = true;
        File file = new File(path);


        if (!file.exists()) {
            mk = file.mkdirs();
        }
        return mk;
    }


    //mobgismap key
    public static String MOBGIS_KEY = "YOUR_MOBGIS_KEY";

}
