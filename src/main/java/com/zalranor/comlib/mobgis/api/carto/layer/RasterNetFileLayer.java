/*
 * Implements a raster layer that fetches map tiles from a URL template and caches them in a local
 * SQLite file, with one table per zoom level. The constructor sets the extent, the level range and
 * the URL template, and creates the cache file with a MapInfo table if it is missing.
 * loadTilesData fills empty tiles from table L<level>, keyed by "row-col". When fast refresh and a
 * server connection are both on, it passes the remaining tiles to a Downloader. The downloader's
 * callback queues each finished tile on a ten-thread pool, which writes it back with REPLACE INTO.
 * saveLayerInfo and LoadRasterLayer store and restore the layer settings as a T_RasterLayer row in
 * the project database.
 */
package com.zalranor.comlib.mobgis.api.carto.layer;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalranor.comlib.mobgis.api.carto.Map;
import com.zalranor.comlib.mobgis.api.common.APISetting;
import com.zalranor.comlib.mobgis.api.common.Common;
import com.zalranor.comlib.mobgis.api.common.Downloader;
import com.zalranor.comlib.mobgis.api.common.ICallback;
import com.zalranor.comlib.mobgis.api.common.SQLiteDBHelper;
import com.zalranor.comlib.mobgis.api.common.SQLiteReader;
import com.zalranor.comlib.mobgis.api.encryption.DatabaseHelper;
import com.zalranor.comlib.mobgis.api.geometry.Envelope;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

//网络文件类栅格图层(网络地图)
public class RasterNetFileLayer extends RasterLayer {
    /**
     * Path of the SQLite tile cache. InitialCacheFiles creates the file and getDatabase opens it.
     */
    String m_FilePath = "";
    /**
     * Handle opened once by getDatabase. loadTilesData and saveTileCacheThread use this field
     * directly, so getDatabase must already have run (checkLevelTables calls it, and
     * getTileScaleInfo calls checkLevelTables).
     */
    private SQLiteDatabase m_MyDatabase = null;
    /**
     * URL template with {$x}, {$y} and {$z} placeholders. The constructor replaces it through
     * setMapServerURL.
     */
    String m_ConfigURLString = "http://t0.tianditu.com/DataServer?T=img_w&x={$x}&y={$y}&l={$z}";
    /**
     * String.format pattern built from the template by builderServerURL. An empty value means it
     * has not been built yet.
     */
    String m_ServerURLString = "";//栅格瓦片地址

    public RasterNetFileLayer(Context context, String LayerName, String ServerURL, String FilePath, double MinX, double MinY, double MaxX, double MaxY, int StartLevel, int EndLevel) {
        m_Context = context;
        this._LayerType = ELayerType.RASTERNETFILE;
        this.m_RasterLayerType = ERasterLayerType.NetFileTileLayer;
        this._LayerName = LayerName;
        this._LayerID = LayerName;
        this.m_StartLevel = StartLevel;
        this.m_EndLevel = EndLevel;
        this.m_FilePath = FilePath;
        // During construction m_initialLevel still holds its initializer 0, so this equals
        // EndLevel. For example, EndLevel 18 gives 18 level tables.
        this.m_TotalLevel = this.m_EndLevel + m_initialLevel;
        // The tile origin is the top-left corner (MinX, MaxY).
        this.OriginalX = MinX;
        this.OriginalY = MaxY;
        this._MinX = MinX;
        this._MinY = MinY;
        this._MaxX = MaxX;
        this._MaxY = MaxY;
        this._Extend = new Envelope(this._MinX, this._MaxY, this._MaxX, this._MinY);
        // The larger side of the extent is used, so a level-1 tile covers a square holding the
        // whole extent. For example, 360 wide and 180 tall gives 360.
        this.m_BasicWidth = this._MaxX - this._MinX;
        double BasicHeight = this._MaxY - this._MinY;
        if (this.m_BasicWidth < BasicHeight) this.m_BasicWidth = BasicHeight;
        this.m_ConsiderTranslate = false;
        // Resets the cached format pattern and marks the layer for saving.
        this.setMapServerURL(ServerURL);
        // Creates only the MapInfo table. Level tables come later, from checkLevelTables.
        InitialCacheFiles(m_Context, this.m_FilePath);
    }

    Context m_Context;

    //获取数据库
    @Override
    public SQLiteDatabase getDatabase(Object datasetObject) {
        // Opens the database only once. If the file does not exist, it returns null and tries
        // again on the next call.
        if (m_MyDatabase == null) {
            File file = new File(m_FilePath);
            if (file.exists()) {
                DatabaseHelper tdh = new DatabaseHelper(m_Context, file.getAbsolutePath(), null, 1);
                m_MyDatabase = tdh.getWritableDatabase();
            }
        }
        return m_MyDatabase;
    }


    //获取瓷片每层比例尺
    @Override
    List<Double> getTileScaleInfo() {
        // With no levels it returns null and creates no tables.
        if (this.m_TotalLevel <= 0) return null;
        List<Double> ScaleArray = new ArrayList<Double>();
        // The divisor is the tile's on-screen length in metres at 96 DPI (25.4 mm per inch,
        // /1000). For example, a 256-pixel tile is about 0.0677, so a basic width of 40,000,000
        // gives a scale of about 590,551,181.
        double scale = this.m_BasicWidth / (this.m_TileSize * 25.4 / 96000.0);
        int MaxLevel = this.m_TotalLevel;
        // Adds one entry per level, halving each time. Index 0 belongs to level 1.
        while (MaxLevel > 0) {
            ScaleArray.add(scale);
            scale /= 2;
            MaxLevel -= 1;
        }
        // Side effect: opens the cache and creates any missing L tables, which tile reads and
        // writes need.
        this.checkLevelTables();
        return ScaleArray;
    }

    /**
     * 检查所有级别对应的表存不存在
     */
    public void checkLevelTables() {
        SQLiteDatabase db = getDatabase(null);
        if (db != null) {
            // Creates tables L1 through L{m_TotalLevel}. SYS_RC is UNIQUE, so a REPLACE INTO for
            // the same tile overwrites the old row.
            for (int i = 1; i < (m_TotalLevel + 1); i++) {
                db.execSQL("CREATE TABLE IF NOT EXISTS L" + String.valueOf(i) + " (SYS_ID INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT 0,SYS_RC varchar(50) UNIQUE,tile_data Blob,zoom_level INTEGER Default 0, tile_column INTEGER Default 0, tile_row INTEGER Default 0)");
            }
        }
    }

    /**
     * 取本地多个瓦片数据
     *
     * @return false--没有瓦片数据, true--有瓦片数据
     */
    @Override
    public boolean loadTilesData(Map RenderMap, List<BaseTileInfo> TilesInfo) {
        // An empty list returns false straight away.
        int tilesCount = TilesInfo.size();//数据的总数
        if (tilesCount > 0) {
            // The first tile's level picks the table for all tiles, so the list is expected to
            // hold a single level.
            BaseTileInfo pTileInfo = TilesInfo.get(0);
            List<String> Ids = new ArrayList<String>();
            HashMap<String, BaseTileInfo> mapTiles = new HashMap<String, BaseTileInfo>();
            Iterator<BaseTileInfo> pItr = TilesInfo.iterator();
            while (pItr.hasNext()) {
                BaseTileInfo pTileInfo2 = pItr.next();
                // Only tiles without data are looked up. Their URLs are built here so the
                // downloader can fetch any that are not found.
                if (pTileInfo2.Data == null) {
                    createTileURL(pTileInfo2);
                    // The key "row-col" matches the SYS_RC written by saveTileCacheThread. For
                    // example, row 5, column 12 gives "5-12".
                    String Id = pTileInfo2.Row + "-" + pTileInfo2.Col;
                    Ids.add(Id);
                    mapTiles.put(Id, pTileInfo2);
                }
            }
            String LevelName = "L" + String.valueOf(pTileInfo.Level);
            // Joining with "','" inside the quoted IN list gives IN ('5-12','5-13').
            String strIds = Common.CombineStrings("','", Ids);
            String sql = "Select tile_data,SYS_RC From " + LevelName + " Where SYS_RC IN ('" + strIds + "')";

            Cursor pCursor = m_MyDatabase.rawQuery(sql, null);

            // Count counts only tiles filled by this query. Tiles that already held data are in
            // tilesCount but not in Count, so true requires every tile to be filled here.
            int Count = 0;
            while (pCursor.moveToNext()) {
                byte[] tileBlob = pCursor.getBlob(0);
                String rName = pCursor.getString(1);
                if (tileBlob != null) {
                    BaseTileInfo pInfo = mapTiles.get(rName);
                    // Rows that do not match a requested key are ignored.
                    if (pInfo != null) {
                        pInfo.Data = tileBlob;
                        Count += 1;
                    }
                }
            }
            pCursor.close();
            // Downloads start only when fast refresh mode and the server connection are both on.
            // Otherwise missing tiles stay null and the method returns false.
            if (Count < tilesCount) {
                if (RenderMap.RasterFastResfreshMode) {
                    if (APISetting.m_IsConnectServer) {
                        //下载未下载的栅格瓦片
                        Iterator<BaseTileInfo> pItr2 = TilesInfo.iterator();
                        while (pItr2.hasNext()) {
                            BaseTileInfo pTileInfo2 = pItr2.next();
                            if (pTileInfo2.Data == null) {
                                // Results come back asynchronously through pCallback, which stores
                                // the tiles.
                                getDownloader().DownloadTile(pTileInfo2);
                            }
                        }
                    }
                }
            }
            if (tilesCount == Count) {
                return true;
            }
        }
        return false;
    }

    private Downloader m_Downloader = null;

    /**
     * Created lazily, so every download from this layer shares one Downloader and the same
     * callback.
     */
    public Downloader getDownloader() {
        if (m_Downloader == null) {
            m_Downloader = new Downloader();
            m_Downloader.setCallback(this.pCallback);
        }
        return m_Downloader;
    }

    /**
     * Handles three downloader tags. Each stores the tile only when
     * APISetting.RasterLayer_NetCache is on.
     */
    private ICallback pCallback = new ICallback() {
        @Override
        public void OnClick(String ID, Object obj) {
            // A plain finish only caches the tile and does not refresh the map. The else-if below
            // does not match this tag.
            if ((ID.equals("Tag_Downloader_Finish")) && (obj != null)) {
                if ((obj instanceof BaseTileInfo) && (APISetting.RasterLayer_NetCache)) {
                    saveTileCache((BaseTileInfo) obj);
                }
            }
            // Caches the tile, then redraws the map's fast network raster layers. m_Map comes from
            // the base class.
            if ((ID.equals("Tag_Downloader_FinishAndRefresh"))) {
                if ((obj != null) && (obj instanceof BaseTileInfo)) {
                    if (APISetting.RasterLayer_NetCache) saveTileCache((BaseTileInfo) obj);
                    if (m_Map != null) m_Map.RefreshFastNetRasterLayers();
                }
            } else if ((ID.equals("Tag_Downloader_AllFinish")) && (obj != null)) {
                if ((obj instanceof BaseTileInfo)) {
                    if (APISetting.RasterLayer_NetCache) saveTileCache((BaseTileInfo) obj);
                    if (m_Map != null) {
                        m_Map.RefreshFastNetRasterLayers();
                    }
                }
            }
        }
    };
    /**
     * Each layer instance owns its own write pool.
     */
    ExecutorService threadPool = newSavePool();

    //创建空闲线程可自行结束的写入线程池
    private static ExecutorService newSavePool() {
        // Core and maximum size are both 10, and the queue is unbounded, so execute queues work
        // rather than rejecting it. allowCoreThreadTimeOut lets threads end after 60 idle seconds.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(10, 10, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    //SQL字符串常量中的单引号转义
    private static String escapeSql(String value) {
        // Doubles single quotes so a value stays inside its SQL literal, e.g. a'b becomes a''b.
        // Null passes through and concatenates as the text null.
        return value == null ? null : value.replace("'", "''");
    }

    //图层信息保存
    @Override
    public boolean saveLayerInfo() {
        try {
            // Returns false without a project workspace.
            if (m_ProjectWorkspace == null) return false;
            boolean isExist = false;
            SQLiteDBHelper mySQLiteDatabase = m_ProjectWorkspace.getProjectSQLiteDatabase();
            // Whether a row with this name exists decides between UPDATE and INSERT, so names act
            // as keys.
            SQLiteReader reader = mySQLiteDatabase.Query("Select Name From T_RasterLayer Where Name='" + escapeSql(this._LayerName) + "'");
            if (reader != null) {
                isExist = reader.Read();
                reader.Close();
            }
            if (isExist) {
                String SortID = String.valueOf(this._LayerIndex);
                String LayerType = ",LayerType='" + String.valueOf(m_RasterLayerType.ordinal()) + "'";
                String Path = ",Path='" + escapeSql(this.m_FilePath) + "'";
                String LayerURL = ",URL='" + escapeSql(this.m_ConfigURLString) + "'";
                String minX = ",MinX='" + String.valueOf(_MinX) + "'";
                String minY = ",MinY='" + String.valueOf(_MinY) + "'";
                String maxX = ",MaxX='" + String.valueOf(_MaxX) + "'";
                String maxY = ",MaxY='" + String.valueOf(_MaxY) + "'";
                String Transparent = ",Transparent='" + String.valueOf(this._Transparent) + "'";
                String Visible = ",Visible='" + String.valueOf(this._Visible) + "'";
                String Security = ",Security=" + "''";
                String sStartLevel = ",StartLevel=" + String.valueOf(m_StartLevel);
                String sEndLevel = ",EndLevel=" + String.valueOf(m_EndLevel);
                String OffX = ",BiasX=" + String.valueOf(this._OffsetX);
                String OffY = ",BiasY=" + String.valueOf(this._OffsetY);

                String condition = " Where Name='" + escapeSql(this._LayerName) + "'";
                // Cleared before execution, so it stays false even if ExecuteSQL reports failure.
                this.m_NeedSaveLayerInfo = false;
                return mySQLiteDatabase.ExecuteSQL("Update T_RasterLayer Set SortID=" + SortID + LayerType + Path + LayerURL + minX + minY + maxX + maxY + Transparent + Visible + Security + sStartLevel + sEndLevel + OffX + OffY + condition);
            } else {
                String SortID = String.valueOf(this._LayerIndex);
                String Name = ",'" + escapeSql(this._LayerName) + "'";
                // Stores the enum ordinal, so reordering ERasterLayerType would change the meaning
                // of stored rows.
                String LayerType = ",'" + String.valueOf(m_RasterLayerType.ordinal()) + "'";
                String Path = ",'" + escapeSql(this.m_FilePath) + "'";
                String LayerURL = ",'" + escapeSql(this.m_ConfigURLString) + "'";
                String minX = ",'" + String.valueOf(_MinX) + "'";
                String minY = ",'" + String.valueOf(_MinY) + "'";
                String maxX = ",'" + String.valueOf(_MaxX) + "'";
                String maxY = ",'" + String.valueOf(_MaxY) + "'";
                String Transparent = ",'" + String.valueOf(this._Transparent) + "'";
                String Visible = ",'" + String.valueOf(this._Visible) + "'";
                String Security = ",''";
                String sStartLevel = "," + String.valueOf(m_StartLevel);
                String sEndLevel = "," + String.valueOf(m_EndLevel);
                String OffX = "," + String.valueOf(this._OffsetX);
                String OffY = "," + String.valueOf(this._OffsetY);

                this.m_NeedSaveLayerInfo = false;
                // The column list and the concatenated values must stay in the same order.
                return mySQLiteDatabase.ExecuteSQL("Insert Into T_RasterLayer (SortID,Name,LayerType,Path,URL,MinX,MinY,MaxX,MaxY,Transparent,Visible,Security,StartLevel,EndLevel,BiasX,BiasY) Values (" + SortID + Name + LayerType + Path + LayerURL + minX + minY + maxX + maxY + Transparent + Visible + Security + sStartLevel + sEndLevel + OffX + OffY + ")");
            }
        } catch (Exception err) {
            // Any exception is logged and the method returns false.
            Common.LogE("RasterNetFileLayer-SaveLayerInfo", "错误:" + err.toString() + "-->" + err.getMessage());
        }
        return false;
    }

    /**
     * Builds a layer from the T_RasterLayer row the reader currently points at.
     */
    public static RasterNetFileLayer LoadRasterLayer(Context context, SQLiteReader reader) {
        String Name = reader.GetString("Name");
        String Path = reader.GetString("Path");
        // Security is read but its value is discarded.
        reader.GetString("Security");
        String URL = reader.GetString("URL");
        double MinX = 0;
        double MinY = 0;
        double MaxX = 0;
        double MaxY = 0;
        int SLevel = 0;
        int ELevel = 0;
        // One try covers all six values, so a bad MinY, for example, leaves MaxX, MaxY and both
        // levels at 0.
        try {
            String sMinX = reader.GetString("MinX");
            if (sMinX != null && !sMinX.equals("")) MinX = Double.parseDouble(sMinX);

            String sMinY = reader.GetString("MinY");
            if (sMinY != null && !sMinY.equals("")) MinY = Double.parseDouble(sMinY);

            String sMaxX = reader.GetString("MaxX");
            if (sMaxX != null && !sMaxX.equals("")) MaxX = Double.parseDouble(sMaxX);

            String sMaxY = reader.GetString("MaxY");
            if (sMaxY != null && !sMaxY.equals("")) MaxY = Double.parseDouble(sMaxY);

            SLevel = reader.GetInt32("StartLevel");
            ELevel = reader.GetInt32("EndLevel");
        } catch (Exception err) {
        }

        // The constructor also creates the cache file if needed and sets the URL template.
        RasterNetFileLayer RasterLayer = new RasterNetFileLayer(context, Name, URL, Path, MinX, MinY, MaxX, MaxY, SLevel, ELevel);
        RasterLayer._LayerID = Name;
        RasterLayer._LayerName = Name;
        // Separate try blocks keep a failure in one group from skipping the others.
        try {
            RasterLayer._LayerIndex = reader.GetInt32("SortID");
            String Visible = reader.GetString("Visible");
            if (Visible != null && !Visible.equals("")) RasterLayer._Visible = Boolean.parseBoolean(Visible);
            String Transparent = reader.GetString("Transparent");
            if (Transparent != null && !Transparent.equals(""))
                RasterLayer._Transparent = Integer.parseInt(Transparent);
        } catch (Exception err) {
        }
        try {

            String OffX = reader.GetString("BiasX");
            if (OffX != null && !OffX.equals("")) RasterLayer._OffsetX = Double.parseDouble(OffX);

            String OffY = reader.GetString("BiasY");
            if (OffY != null && !OffY.equals("")) RasterLayer._OffsetY = Double.parseDouble(OffY);

        } catch (Exception err) {
        }
        try {
            // Recomputes the total level, then builds the scale list. That also opens the cache
            // and creates the level tables.
            RasterLayer.m_TotalLevel = RasterLayer.m_EndLevel + RasterLayer.m_initialLevel;
            RasterLayer.m_LevelScale = RasterLayer.getTileScaleInfo();
        } catch (Exception err) {
        }
        try {
            RasterLayer.setTransparent(RasterLayer._Transparent);
        } catch (Exception err) {
        }
        // Cleared because setMapServerURL in the constructor set it, and the loaded layer already
        // matches its stored row.
        RasterLayer.m_NeedSaveLayerInfo = false;
        return RasterLayer;
    }

    /**
     * Runs on a pool thread. Values are bound as parameters, so the blob is stored as bytes.
     * Failures such as a missing level table are logged and return false.
     */
    private boolean saveTileCacheThread(BaseTileInfo tileInfo) {
        if (tileInfo.Data != null) {
            try {
                String rlName = tileInfo.Row + "-" + tileInfo.Col;
                String LevelName = "L" + String.valueOf(tileInfo.Level);
                Object[] params = new Object[]{
                        rlName,
                        tileInfo.Data,
                        tileInfo.Level,
                        tileInfo.Col,
                        tileInfo.Row
                };
                // REPLACE on the unique SYS_RC overwrites any earlier copy of the same tile.
                String sql = "Replace Into " + LevelName + " (SYS_RC,tile_data,zoom_level, tile_column,tile_row) Values (?,?,?,?,?)";
                m_MyDatabase.execSQL(sql, params);
                return true;
            } catch (Exception e) {
                Common.LogE("RasterNetLayer-saveTileCache22", e.getLocalizedMessage());
            }
        }
        return false;
    }

    /**
     * True means the write was queued, not that it has finished.
     */
    public boolean saveTileCache(BaseTileInfo tileInfo) {
        if (tileInfo.Data != null) {
            try {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        saveTileCacheThread(tileInfo);
                    }
                };
                threadPool.execute(runnable);
                return true;
            } catch (Exception e) {
                Common.LogE("RasterNetLayer-saveTileCache", e.getLocalizedMessage());
            }
        }
        return false;
    }

    /**
     * Acts only when the file is missing. An existing file is left untouched.
     */
    public static void InitialCacheFiles(Context context, String DbFile) {
        try {
            boolean isExists = false;
            File file = new File(DbFile);
            if (file.exists()) isExists = true;

            if (!isExists) {
                SQLiteDBHelper dbHelper = new SQLiteDBHelper();
                dbHelper.CreateDatabase(DbFile);
                SQLiteDatabase mDatabase = dbHelper.GetSQLiteDatabase();
                String sql = "CREATE TABLE MapInfo (SYS_ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT (0),CoorType varchar(50),CenterJX double,TileSize double,MaxLevel int,Scale double,Min_X double,Min_Y double,Max_X double,Max_Y double)";
                mDatabase.execSQL(sql);
                // Closes its own handle. getDatabase later opens the file separately.
                mDatabase.close();
            }
        } catch (Exception e) {
            Common.LogE("RasterNetLayer-InitialCacheFiles", e.getLocalizedMessage());
        }
    }

    //设置地图服务地址
    public void setMapServerURL(String ServerURL) {
        // Clearing the built pattern forces builderServerURL to rebuild it from the new template.
        this.m_ConfigURLString = ServerURL;
        this.m_ServerURLString = "";
        this.builderServerURL();
        this.m_NeedSaveLayerInfo = true;
    }

    //获取地图地址
    public String getMapServerURL() {
        return this.m_ConfigURLString;
    }

    /**
     * Maps z, x and y to positional arguments 1, 2 and 3. For example, "x={$x}&y={$y}&l={$z}"
     * becomes "x=%2$s&y=%3$s&l=%1$s". The result is cached until setMapServerURL runs.
     */
    private String builderServerURL() {
        if (m_ServerURLString.length() == 0) {
            m_ServerURLString = this.m_ConfigURLString.replace("{$z}", "%1$s");
            m_ServerURLString = m_ServerURLString.replace("{$x}", "%2$s");
            m_ServerURLString = m_ServerURLString.replace("{$y}", "%3$s");
        }
        return m_ServerURLString;
    }

    //寻址
    public String createTileURL(int level, int col, int row) {
        // The server level is level - 1 + m_initialLevel. For example, layer level 3 with initial
        // level 2 requests z=4, and column and row fill x and y.
        Object[] paras = new Object[]{
                level - 1 + m_initialLevel,
                col,
                row

        };
        return String.format(builderServerURL(), paras);
    }

    public void createTileURL(BaseTileInfo tileInfo) {
        tileInfo.Url = createTileURL(tileInfo.Level, tileInfo.Col, tileInfo.Row);
    }

    //视图初始化层数
    int m_initialLevel = 0;

    /**
     * Changes only the levels in tile URLs. It does not recompute m_TotalLevel or the level
     * tables.
     */
    public void setInitialLevel(int level) {
        m_initialLevel = level;
    }

    //获取初始化层数
    public int getInitialLevel() {
        return m_initialLevel;
    }
}
