/*
 * Application singleton that starts the app's shared services and holds the GIS map objects used
 * across screens. onCreate records the instance and, only in the process named after the package,
 * sets up the image picker and the video recorder. The map view and map are built either lazily by
 * their getters or on the main thread by a handler message posted from a worker. A project
 * workspace is opened from a per-project database file whose name comes from sWorkSpaceProjectID.
 * initDB seeds or migrates the local survey database, and writeLog appends to size-capped log
 * files.
 */
package com.renmevo.yunkan;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.renmevo.yunkan.common.Const;
import com.renmevo.yunkan.db.DatabaseHelper;
import com.renmevo.yunkan.db.HoleInfoDao;
import com.renmevo.yunkan.ui.geologicalsurvey.utils.ProjectTem;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.util.FileUtil;
import com.renmevo.yunkan.util.GlideLoader;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.SPUtil;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.support.DatabaseConnection;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.view.CropImageView;
import com.mabeijianxi.smallvideorecord2.DeviceUtils;
import com.mabeijianxi.smallvideorecord2.JianXiCamera;
import com.zalranor.comlib.mobgis.api.carto.Map;
import com.zalranor.comlib.mobgis.api.carto.MapView;
import com.zalranor.comlib.mobgis.api.carto.ScaleBar;
import com.zalranor.comlib.mobgis.api.carto.layer.FeatureLayer;
import com.zalranor.comlib.mobgis.api.carto.layer.RasterLayer;
import com.zalranor.comlib.mobgis.api.common.APISetting;
import com.zalranor.comlib.mobgis.api.common.Downloader;
import com.zalranor.comlib.mobgis.api.workspace.ProjectWorkspace;
import com.zalranor.domain.dobj.DoProject;
import com.zalranor.domain.dobj.DoUser;
import com.zalranor.utils.PreferencesUtil;
import com.zalranor.utils.UtilsImage;
import com.zalranor.utils.constant.SysPath;
import com.zalranor.utils.thread.ThreadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.LitePalApplication;
import org.litepal.exceptions.GlobalException;

/**
 * LitePal's application base is extended so LitePal gets the application context; getInstance
 * relies on onCreate having run.
 */
public class MyApp extends LitePalApplication {
    /**
     * Set in onCreate; until then getInstance throws rather than returning null.
     */
    private static MyApp INSTANCE;

    /**
     * Built together with mMapView, by handler message 1, getMapView or getMap; clearWorkspace
     * resets both to null.
     */
    private  Map mMap;
    private  MapView mMapView;
    private ProjectWorkspace mProjectWorkspace;
    private ScaleBar mScaleBar;
    /**
     * Project name used to build the workspace database path, PROJECT_DB_PATH() + id + ".db";
     * callers must set it before getProjectWorkspace or openAppointProject.
     */
    public String sWorkSpaceProjectID;

    public Map getmMap() {
        return mMap;
    }

    /**
     * Preference key marking that stored hole records already carry the newer hole codes; initDB
     * sets it after a fresh copy and updateLocalHoleType sets it after its commit.
     */
    private final String updateHoleType="update_hole_type";

    /**
     * Clears the workspace before dropping the references, then nulls the map view and map so the
     * next getMap or getMapView builds new ones; mScaleBar is kept.
     */
    public void clearWorkspace() {
        if (this.mProjectWorkspace != null)
            mProjectWorkspace.clearWorkspace();
        mMapView = null;
        mMap = null;
        mProjectWorkspace = null;
    }

    public static MyApp getInstance() {
        if (INSTANCE == null) {
            throw new GlobalException("Application context is null. Maybe you neither " +
                    "configured your application name with \"org.litepal.LitePalApplication\" in your AndroidManifest.xml, " +
                    "nor called LitePal.initialize(Context) method.");
        } else {
            return INSTANCE;
        }
    }

    /**
     * Runs once per process; the LitePal setup happens in every process, the rest only in the main
     * one.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;
        LitePal.initialize(this);
        // getProcessName can return null, so the constant is the receiver of equals; secondary
        // processes of the app skip all resource setup.
        if ("com.renmevo.yunkan".equals(getProcessName(this))) {
            //初始化同时加载资源
            YunKan.initialize(this);
            initImagePicker();
            initSmallVideo();
            // isSupportGeologicalSurvey returns a fixed false, so initData is not reached from
            // here.
            if (isSupportGeologicalSurvey()){
                initData();
            }
        }
    }

    /**
     * Bound to the main looper so map views are created on the UI thread even when the request
     * comes from a worker thread. Message 1 builds the map view, map and optional scale bar;
     * message 2 ends the process.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mMapView = new MapView(INSTANCE);
                    mMap = new Map(mMapView);
                    if (getResources().getBoolean(R.bool.set_scalebar)) {
                        mScaleBar = new ScaleBar();
                        mScaleBar.setScaleBarShowType(false);
                        mMap.SetScaleBar(mScaleBar);
                    }
                    break;
                case 2:
                    System.exit(0);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Only with write-storage permission is any disk or GIS work started, and it runs on a pooled
     * thread. The three setContext calls below run on the calling thread regardless of permission
     * and may finish before the worker does.
     */
    public void initData() {
        if (ContextCompat.checkSelfPermission(MyApp.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            ThreadManager.getPool().execute(new Runnable() {
                public void run() {
                    File dir = getExternalFilesDir(null);
                    File saveDir = new File(SysPath.getAppRootPathName(dir.getPath()));
                    // GIS setup, default project creation and the map build message all happen
                    // only when the root folder did not exist yet, that is on the first run; they
                    // run even if mkdir fails.
                    if (!saveDir.exists()) {
                        if (saveDir.mkdir()) {
                            SysPath.makeOtherDirs();
                            MediaScannerConnection.scanFile(INSTANCE,
                                    new String[] { SysPath.getAppRootPathName() }, null, null);
                        }
                        InitMobGIS();
                        createDefaultProject();
                        handler.sendEmptyMessage(1);
                    }
                    // Runs after InitMobGIS on every pass, so it overrides the tile frame value
                    // read from resources there.
                    APISetting.RasterTileFrameVisible = false;
                }
            });
        }
        DoProject.setContext(getApplicationContext());
        DoUser.setContext(getApplicationContext());
        UtilsImage.setContext(getApplicationContext());
    }

    /**
     * Fills the GIS library's global settings from resources and screen metrics; it must run
     * before any MapView or workspace is created.
     */
    private void InitMobGIS() {
        // This value is always replaced by one of the two branches below before APISetting.Initial
        // reads it.
        APISetting.APIKey = "YOUR_MOBGIS_API_KEY";
        if (YunKan.isHuBeijiaoguiKC())
            APISetting.APIKey = "YOUR_HUBEI_MOBGIS_API_KEY";
        else
            APISetting.APIKey = "YOUR_DEFAULT_MOBGIS_API_KEY";
        APISetting.Initial(getApplicationContext());
        LogUtil.e("pkName::::" + getPackageName());
        APISetting.Dev_Debug_Mode = false;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = windowManager.getDefaultDisplay();
        defaultDisplay.getMetrics(dm);
        APISetting.ScreenXDPI = dm.xdpi;
        // A density of zero or less falls back to 1 so scaled sizes never collapse to zero.
        APISetting.ScaledDensity = dm.scaledDensity > 0 ? dm.scaledDensity : 1;
        APISetting.Map_Text_AutoAdjustPos = false;
        APISetting.RasterTileFrameVisible = getResources().getBoolean(R.bool.set_map_redline);
        APISetting.Fast_Refresh_Mode = getResources().getBoolean(R.bool.set_expand_cache);
        APISetting.Draw_Polygon_ShowCurrent = getResources().getBoolean(R.bool.draw_polygon_showcurrent);
        APISetting.RasterLayer_NetCache = getResources().getBoolean(R.bool.rasterlayer_netcache);
        APISetting.m_IsConnectServer = getResources().getBoolean(R.bool.IsConnectServer);
        // The count, the refresh interval and the sharpness level are stored as string resources
        // and parsed here; a non-numeric string throws NumberFormatException.
        APISetting.MapTile_Download_ThreadCount = Integer.valueOf(getResources().getString(R.string.maptile_download_threadcount));
        Downloader.REFRESH_MAP_INTERVAL = Integer.valueOf(getResources().getString(R.string.refresh_map_interval));
        APISetting.MapBgColor = getResources().getColor(R.color.map_bg_color);
        RasterLayer.InHighLevel = Integer.valueOf(getResources().getString(R.string.map_sharpness));
        RasterLayer.SetErrorBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.map_bg_grid));
    }

    /**
     * Creates the default project database on first use, opens it and adds the template layers,
     * leaving it in mProjectWorkspace.
     */
    private void createDefaultProject() {
        String projectPath = SysPath.PROJECT_DB_PATH() + "默认项目.db";
        File file = new File(projectPath);
        if (!file.exists())
            ProjectWorkspace.CreateProject("默认项目", projectPath, null);
        mProjectWorkspace = new ProjectWorkspace(this, projectPath, "");
        mProjectWorkspace.openProject(null);
        ProjectTem.DefaultProjectTem.createProjectLayer(mProjectWorkspace, null);
    }

    /**
     * Same steps as createDefaultProject, using the name held in sWorkSpaceProjectID.
     */
    private void createAppointProject() {
        String projectPath = SysPath.PROJECT_DB_PATH() + sWorkSpaceProjectID + ".db";
        File file = new File(projectPath);
        if (!file.exists())
            ProjectWorkspace.CreateProject(sWorkSpaceProjectID, projectPath, null);
        mProjectWorkspace = new ProjectWorkspace(this, projectPath, "");
        mProjectWorkspace.openProject(null);
        ProjectTem.DefaultProjectTem.createProjectLayer(mProjectWorkspace, null);
    }

    /**
     * Never creates a file: returns false when the database is missing. If the file exists but
     * openProject fails, mProjectWorkspace still holds the new, unopened workspace and false is
     * returned.
     */
    public boolean openAppointProject() {
        boolean flag = false;
        String projectPath = SysPath.PROJECT_DB_PATH() + sWorkSpaceProjectID + ".db";
        File file = new File(projectPath);
        if (!file.exists())
            return flag;

        mProjectWorkspace = new ProjectWorkspace(this, projectPath, "");
        if(mProjectWorkspace.openProject(null)) {
            ProjectTem.DefaultProjectTem.createProjectLayer(mProjectWorkspace, null);
            flag = true;
        }
        return flag;
    }

    /**
     * Takes the last path segment of the saved project path and removes ".db". Example:
     * "/data/p/项目1.db" splits to [..., "项目1.db"] and returns "项目1"; an unset preference gives ""
     * and returns "".
     */
    public static final String getCurrProName() {
        String projectPath = PreferencesUtil.getStringValue(MyApp.getContext(), "last_openproject_name",
                "");
        String[] tmpNames = projectPath.split("/");
        return tmpNames[tmpNames.length - 1].replace(".db", "");
    }

    /**
     * Needs an opened mProjectWorkspace. Only visible layers get labels, each showing the "名称"
     * field; hidden layers are left unchanged.
     */
    public void updateAnnotation() {
        List<FeatureLayer> layerList = mProjectWorkspace.getFeaturLayerList();
        if (layerList == null)
            return;

        for (FeatureLayer layer : layerList) {
            if (layer.getVisible()) {
                layer.setLabelVisible(true);
                layer.setLabelFont("#3B94ED,26");
                layer.setLabelField("名称");
                layer.getDataset().UpdateLabelContent();
            }
        }
    }

    /**
     * Reopens when no workspace exists, and on every call while the id is "默认项目". If opening
     * fails, the project is created and labels are switched on for its visible layers.
     */
    public ProjectWorkspace getProjectWorkspace() {

        if (mProjectWorkspace == null || sWorkSpaceProjectID.equals("默认项目")) {
            if (!openAppointProject()) {
                createAppointProject();
                updateAnnotation();
            }
        }
        return mProjectWorkspace;
    }

    /**
     * Lazily builds the view, map and scale bar as handler message 1 does; getMap below does the
     * same, so either getter leaves both fields set.
     */
    public MapView getMapView() {
        if (mMapView == null) {
            mMapView = new MapView(INSTANCE);
            mMap = new Map(mMapView);
            if (getResources().getBoolean(R.bool.set_scalebar)) {
                mScaleBar = new ScaleBar();
                mScaleBar.setScaleBarShowType(false);
                mMap.SetScaleBar(mScaleBar);
            }
        }
        return mMapView;
    }

    public Map getMap() {
        if (mMap == null) {
            mMapView = new MapView(INSTANCE);
            mMap = new Map(mMapView);
            if (getResources().getBoolean(R.bool.set_scalebar)) {
                mScaleBar = new ScaleBar();
                mScaleBar.setScaleBarShowType(false);
                mMap.SetScaleBar(mScaleBar);
            }
        }
        return mMap;
    }

    /**
     * Without a scale bar (when set_scalebar is false or no map has been built) the call does
     * nothing.
     */
    public void setScaleBarView(ImageView imageView) {
        if (mScaleBar != null)
            mScaleBar.SetImageView(imageView);
    }

    public ScaleBar getScaleBar() {
        return mScaleBar;
    }

    /**
     * Reads the private field by name through reflection; if the field is not found or not
     * accessible the stack trace is printed and null is returned.
     */
    public ImageView getScaleBarView() {
        if (mScaleBar == null) {
            return null;
        } else {
            ImageView view = null;
            try {
                // ScaleBar offers no getter for its bound view
                Field field = ScaleBar.class.getDeclaredField("m_BindImageView");
                field.setAccessible(true);
                view = (ImageView) field.get(MyApp.getInstance().getScaleBar());
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return view;
        }
    }

    /**
     * Finds this process's name by matching its pid in the running-process list; returns null when
     * the service or the list is unavailable or no entry matches.
     */
    private String getProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> runningApps = manager.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == android.os.Process.myPid() && procInfo.processName != null) {
                return procInfo.processName;
            }
        }
        return null;
    }

    /**
     * Configures the picker singleton once, so every picker in the app shares single selection
     * with the camera shown and no cropping.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(false);        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(1);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(600);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(600);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(300);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(300);//保存文件的高度。单位像素
    }

    /**
     * On ZTE devices whose app folder is missing, the cache goes to the external card instead: a
     * path like "/sdcard/app" becomes "/sdcard-ext/app/video/". All other cases use APP_PATH +
     * "/video/".
     */
    public static void initSmallVideo() {
        // 设置拍摄视频缓存路径
        File dirFile = new File(Const.APP_PATH);
        if (DeviceUtils.isZte()) {
            if (dirFile.exists()) {
                JianXiCamera.setVideoCachePath(dirFile + "/video/");
            } else {
                JianXiCamera.setVideoCachePath(dirFile.getPath().replace("/sdcard/", "/sdcard-ext/")+"/video/");
            }
        } else {
            JianXiCamera.setVideoCachePath(dirFile + "/video/");
        }

        // 初始化拍摄
        JianXiCamera.initialize(true,null);
    }

    /**
     * The map SDK and the location client get their privacy consent before
     * SDKInitializer.initialize runs.
     */
    public void initDB() {
        SDKInitializer.setAgreePrivacy(getApplicationContext(), true);
        SDKInitializer.initialize(getApplicationContext());
        SDKInitializer.setCoordType(CoordType.BD09LL);
        LocationClient.setAgreePrivacy(true);
        String sqlite = (String) SPUtil.get(getApplicationContext(), "sqlite", "");
        // A missing "sqlite" flag or a missing database file triggers a full reset: the phone data
        // folder is wiped and the bundled database copied. The freshly copied data is then marked
        // as already having current hole codes.
        if (TextUtils.isEmpty(sqlite) || !FileUtil.fileIsExists(Const.DATABASE_PHONE_PATH)) {
            FileUtil.deleteAllFiles(Const.APP_PHONE_PATH);
            copyDB();
            SPUtil.put(getApplicationContext(), "sqlite", "sqlite");
            SPUtil.put(getApplicationContext(), updateHoleType, true);
        } else {
            //更新本地数据库孔类型数据
            updateLocalHoleType();
        }
    }

    /**
     * 复制原始数据库
     */
    public void copyDB() {
        // The database folder must exist before the output stream can create the file inside it.
        File dirFile = new File(Const.DATABASE_PHONE_FOLDER);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        InputStream inStream = null;
        try {
            //读取原始数据库
            inStream = getResources().openRawResource(R.raw.kcwy);
            try (FileOutputStream fileOutputStream = new FileOutputStream(Const.DATABASE_PHONE_PATH)) {
                File dbFile = new File(Const.DATABASE_PHONE_PATH);
                if (!dbFile.exists()) {
                    dbFile.createNewFile();
                }
                byte[] buffer = new byte[8192];
                int count;
                // read returns -1 only at end of stream, so the loop copies in chunks of up to
                // 8192 bytes until the whole resource is written.
                while ((count = inStream.read(buffer)) >= 0) {
                    fileOutputStream.write(buffer, 0, count);
                }
            }
        } catch (Exception e) {
            // Copy errors are logged and not rethrown to the caller. A partly written file is
            // removed, so the step below builds the database afresh.
            LogUtil.w(e);
            new File(Const.DATABASE_PHONE_PATH).delete();
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
            } catch (Exception e) {
                LogUtil.w(e);
            }
        }
        // The bundled database is empty: DatabaseHelper.onCreate makes only the newest tables, its
        // upgrade steps (run from version 0) make the others.
        if (new File(Const.DATABASE_PHONE_PATH).length() == 0) {
            DatabaseHelper helper = DatabaseHelper.getInstance(this);
            android.database.sqlite.SQLiteDatabase db = helper.getWritableDatabase();
            // Upgrading from version 0 to the file's current version runs every upgrade step in
            // turn.
            helper.onUpgrade(db, helper.getConnectionSource(), 0, db.getVersion());
        }
    }

    /**
     * 更新本地已有数据库中孔类型信息
     */
    private void updateLocalHoleType() {
        // Runs at most until one commit succeeds; after a SQLException the flag stays false and
        // the whole pass repeats on the next initDB.
        boolean falg = (boolean) SPUtil.get(this, updateHoleType, false);
        if (!falg) {
            HoleInfoDao holeInfoDao = new HoleInfoDao(this);
            List<HoleInfo> holeInfoList = holeInfoDao.queryLocalForAll();
            DatabaseHelper databaseHelper = DatabaseHelper.getInstance(this);
            ConnectionSource connectionSource = databaseHelper.getConnectionSource();
            DatabaseConnection databaseConnection = null;
            try {
                databaseConnection = connectionSource.getReadWriteConnection();
                //禁止自动提交事务
                databaseConnection.setAutoCommit(false);
                // 1、更新数据库
                for (HoleInfo holeInfo : holeInfoList) {
                    updateHoleType(holeInfo);
                    holeInfoDao.update(holeInfo);
                }
                // 2、提交
                // 参数为null时提交当前事务的更改
                databaseConnection.commit(null);
                SPUtil.put(this, updateHoleType, true);
            } catch (SQLException e) {
                LogUtil.e("HoleInfo 更新孔类型错误："+e.getMessage());
            } finally {
                if (databaseConnection != null) {
                    try {
                        connectionSource.releaseConnection(databaseConnection);
                    } catch (SQLException e) {
                        LogUtil.e(e.getMessage());
                    }
                }
                // The migration is marked done only after a successful commit.
            }
        }
    }

    /**
     * Maps the hole type string to a code by substring checks, most specific first: "4,5,6" gives
     * 13, "4,5" gives 14, then 5 alone 04, 4 alone 12, 8 gives 19, 9 gives 20, 7 gives 25.
     * Anything else, such as "6" alone or "10", becomes 01. Checking 5 before the pair would send
     * "4,5" to 04.
     */
    private void updateHoleType(HoleInfo holeInfo) {
        //1 鉴别孔 、2 踏勘孔 、3 勘探孔 、4 取土孔 、5 取水孔  、6  标贯 、7 钻孔静力触探、8 井、9 槽、10 野外机械搅拌桩
        String holeType = holeInfo.getHoleType();
        if (holeType.contains("4") && holeType.contains("5") && holeType.contains("6")) {   //取土，取水，标贯
            holeInfo.setHoleCode("13");
            holeInfo.setHoleCodeName("取土标贯钻孔");
        } else if (holeType.contains("4") && holeType.contains("5")) {  //取土，取水
            holeInfo.setHoleCode("14");
            holeInfo.setHoleCodeName("取土、取水标贯钻孔");
        } else if (holeType.contains("5")) {   //取水
            holeInfo.setHoleCode("04");
            holeInfo.setHoleCodeName("标准贯入试验孔");
        } else if (holeType.contains("4")) {  //取土
            holeInfo.setHoleCode("12");
            holeInfo.setHoleCodeName("取土、取水试样钻孔");
        } else if (holeType.contains("8")) {//井
            holeInfo.setHoleCode("19");
            holeInfo.setHoleCodeName("探井");
        } else if (holeType.contains("9")) { //槽
            holeInfo.setHoleCode("20");
            holeInfo.setHoleCodeName("探槽（坑）");
        } else if (holeType.contains("7")) {  //钻孔静力触探
            holeInfo.setHoleCode("25");
            holeInfo.setHoleCodeName("静力触探试验孔");
        } else {
            holeInfo.setHoleCode("01");
            holeInfo.setHoleCodeName("鉴别孔");
        }
    }

    //防止log文件过大,进行文件的追加输出
    public static void writeLog(String log) {
        // Appends to the first listed file in Log of at most 5120000 bytes; if every file is
        // larger, a new name is derived from the last oversized path seen.
        String filePath = Const.APP_PATH+"/Log/log.txt";
        File dirs = new File(Const.APP_PATH+"/Log/");
        if(!dirs.exists()){
            dirs.mkdirs();
        }
        File files[] = dirs.listFiles();
        if (files == null) {
            return;
        }
        // Stays 1 until some file takes the entry; an empty or missing-files folder leaves it at
        // 1.
        int flag = 1; //为1的时候表示new File;
        for (File file : files) {
            //只处理文件
            if (file.isFile()) {
                if (file.length() <= 5120000) {
                    String fileName = file.getName();
                    String absPath = file.getAbsolutePath();
                    Log.d("LOGCAT","fileName:" + file.getName().substring(0, fileName.length() - 4));
                    Log.d("LOGCAT","filePath:" + absPath);
                    writeLogToFile(absPath, log);
                    flag = 0;
                    break;//跳出循环

                } else {

                    // listFiles gives no defined order, so this is whichever oversized file was
                    // listed last.
                    filePath = file.getAbsolutePath();
                }
            }
        }
        if (flag != 0) {
            int indexOf = filePath.lastIndexOf('.');
            if (indexOf > -1 && indexOf < (filePath.length())) {
                // Inserts "1" before the extension: "log.txt" becomes "log1.txt" and "log1.txt"
                // becomes "log11.txt". An empty folder therefore starts with log1.txt, not
                // log.txt.
                filePath = filePath.substring(0, indexOf) + 1 + ".txt";//根据文件名,生成对应的文件名称;

            }
            File file = new File(filePath);//创建文件
            if (!file.exists()) {
                try {
                    file.createNewFile();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            writeLogToFile(filePath, log);
        }

    }

    /**
     * Opens in append mode and writes a newline before each entry, so a new file starts with a
     * blank line. Write errors are printed and swallowed.
     */
    public static void writeLogToFile(String path, String log){
        try {
            try (FileWriter fw=new FileWriter(path,true)) {
                fw.write("\n"+log);
                fw.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //是否支持地质调查
    public static boolean isSupportGeologicalSurvey(){
        // Constant switch: with false, onCreate skips initData, so the GIS setup there only runs
        // when other code calls initData.
        return false;
    }

}
