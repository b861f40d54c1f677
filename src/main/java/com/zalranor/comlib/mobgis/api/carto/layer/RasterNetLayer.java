/*
 * Serves map tiles for a layer from a local SQLite cache file, and downloads missing tiles through
 * a URL template, writing them back into per-level tables. Construction stores the template and
 * creates the cache file with an empty MapInfo table if it is absent. It then reads MapInfo to set
 * the coordinate system, extent and per-level scales, and computing the scales also creates tables
 * L1..Ln. loadTilesData fills tiles from table L<level> keyed by "row-col" and hands the rest to a
 * lazily created Downloader, whose callback queues saves onto a thread pool and asks the map to
 * refresh. Layer settings are written to and restored from T_RasterLayer in the project workspace
 * database.
 */
package com.zalranor.comlib.mobgis.api.carto.layer;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zalranor.comlib.mobgis.api.carto.Map;
import com.zalranor.comlib.mobgis.api.common.APISetting;
import com.zalranor.comlib.mobgis.api.common.BasicValue;
import com.zalranor.comlib.mobgis.api.common.Common;
import com.zalranor.comlib.mobgis.api.common.Downloader;
import com.zalranor.comlib.mobgis.api.common.ICallback;
import com.zalranor.comlib.mobgis.api.common.SQLiteDBHelper;
import com.zalranor.comlib.mobgis.api.common.SQLiteReader;
import com.zalranor.comlib.mobgis.api.coordinatesystem.CoordinateSystem;
import com.zalranor.comlib.mobgis.api.coordinatesystem.Coordinate_WebMercator;
import com.zalranor.comlib.mobgis.api.coordinatesystem.ProjectionCoordinateSystem;
import com.zalranor.comlib.mobgis.api.encryption.DatabaseHelper;
import com.zalranor.comlib.mobgis.api.geometry.Coordinate;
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

public class RasterNetLayer  extends RasterLayer // 模拟离线网络瓦片层
{

	/**
	 * Path of the SQLite tile cache; InitialCacheFiles creates it, and initialDatabase and
	 * getDatabase open it.
	 */
	String m_FilePath = "";
	private SQLiteDatabase m_MyDatabase = null;

	/**
	 * The constructor always replaces this through setMapServerURL; builderServerURL maps the
	 * {$z}, {$x} and {$y} placeholders to format slots 1, 2 and 3.
	 */
	String m_ConfigURLString = "http://t0.tianditu.com/DataServer?T=img_w&x={$x}&y={$y}&l={$z}";
	/**
	 * Format string derived from m_ConfigURLString; an empty value means it must be rebuilt on the
	 * next builderServerURL call.
	 */
	String m_ServerURLString = "";
	/**
	 * Appended unchanged after every formatted tile URL.
	 */
	String m_ExtraKeyConfigString = "";
	Context m_Context;

	/**
	 * When true, loadTilesData downloads every requested tile, even ones already found in the
	 * cache.
	 */
	boolean m_OnlineDownload = false;

	/**
	 * Subtracted from the tile level before it goes into a URL; LoadRasterLayer also uses it as
	 * the base level when it counts levels.
	 */
	int m_InitialLevel = 1;

	public RasterNetLayer(Context pContext, String layerName, String pServerURLString, String sFilePath)
	{
		m_Context = pContext;
		this._LayerType = ELayerType.ONLINEMAP;
		m_RasterLayerType = ERasterLayerType.NetTileLayer;
		this._LayerName = layerName;
		this._LayerID = layerName;
		m_StartLevel = 1;
		m_InitialLevel = 1;
		m_EndLevel = 20;

		m_FilePath = sFilePath;
		setMapServerURL(pServerURLString);
		// InitialCacheFiles must run before initialDatabase, which does nothing when the file does
		// not exist.
		InitialCacheFiles(m_Context, m_FilePath);

		initialDatabase();
	}

	private void initialDatabase()
	{
		// Reads only the first MapInfo row. A freshly created cache has no row, so extent, tile
		// size and scales keep their defaults; an exception is logged and leaves whatever fields
		// were already assigned.
		try
		{
			File file = new File(m_FilePath);
			if (file.exists())
			{
				new BasicValue();
				DatabaseHelper dbH = new DatabaseHelper(this.m_Context, file.getAbsolutePath(), null, 1);
				m_MyDatabase = dbH.getWritableDatabase();

				if (m_MyDatabase != null)
				{
					String sqlString = "Select CoorType,CenterJX,TileSize,MaxLevel,Min_X,Min_Y,Max_X,Max_Y,Scale From MapInfo";
					Cursor cursor = m_MyDatabase.rawQuery(sqlString, null);
					try
					{
					if (cursor.moveToNext())
					{
						m_CoorSystemName = cursor.getString(0);
						m_CoordinateSystem = CoordinateSystem.CreateCoordinateSystem(m_CoorSystemName);
						// Only projected systems other than Web Mercator take their central
						// meridian from m_CentralMeridian.
						if (m_CoordinateSystem.getIsProjectionCoord() && !(m_CoordinateSystem instanceof Coordinate_WebMercator))
						{
							//这里设置投影坐标系的中央经线
							((ProjectionCoordinateSystem) m_CoordinateSystem).SetCenterMeridian(m_CentralMeridian);
						}

						// TileSize is stored as a double and truncated to an int here.
						m_TileSize = (int) cursor.getDouble(2);
						m_TotalLevel = cursor.getInt(3);
						_MinX = cursor.getDouble(4);
						_MinY = cursor.getDouble(5);
						_MaxX = cursor.getDouble(6);
						_MaxY = cursor.getDouble(7);
						// Geographic extents are converted to XY, so the extent and the basic
						// width are always in projected units.
						if (!m_CoordinateSystem.getIsProjectionCoord())
						{
							Coordinate tStartXY = m_CoordinateSystem.ConvertBLToXY(_MinX, _MinY);
							Coordinate tEndXY = m_CoordinateSystem.ConvertBLToXY(_MaxX, _MaxY);
							_MinX = tStartXY.getX();
							_MinY = tStartXY.getY();
							_MaxX = tEndXY.getX();
							_MaxY = tEndXY.getY();
						}
						// The larger side is used; for example, a width of 1000 and a height of
						// 1500 give m_BasicWidth = 1500.
						m_BasicWidth = _MaxX - _MinX; // 基本的宽度
						double tBasicHeight = _MaxY - _MinY; // 基本的高度
						if (m_BasicWidth < tBasicHeight)
						{
							m_BasicWidth = tBasicHeight;
						}
						// Needs m_BasicWidth, m_TileSize and m_TotalLevel set above, and also
						// creates the level tables as a side effect.
						m_LevelScale = getTileScaleInfo();
						// Envelope arguments go in the order minX, maxY, maxX, minY.
						_Extend = new Envelope(_MinX, _MaxY, _MaxX, _MinY);
					}
					}
					finally
					{
						cursor.close();
					}
				}
			}
		}

		catch (Exception e)
		{
			Common.LogE("RasterNetLayer-initialDatabase", e.getLocalizedMessage());
		}

		return;
	}

	@Override
	public SQLiteDatabase getDatabase(Object param)
	{
		// Opens the cache lazily; the parameter is ignored, and the result stays null when the
		// file does not exist.
		if (m_MyDatabase == null)
		{
			File file = new File(m_FilePath);
			if (file.exists())
			{
				DatabaseHelper dbH = new DatabaseHelper(m_Context, file.getAbsolutePath(), null, 1);
				m_MyDatabase = dbH.getWritableDatabase();
			}
		}
		return m_MyDatabase;
	}

	/*
	 * 计算不同级别的比例尺
	 */
	@Override
	List<Double> getTileScaleInfo()
	{
		// Returns null when there are no levels. Otherwise the list has m_TotalLevel entries,
		// coarsest first, each half of the previous one.
		if (m_TotalLevel <= 0)
		{
			return null;
		}
		List<Double> res = new ArrayList<Double>();
		// 25.4/96000 is the size of one pixel in metres at 96 DPI. With width 1000 and tile size
		// 256, a tile spans about 0.0677 m, giving about 14764, then 7382, 3691 and so on.
		double baseValue = m_BasicWidth / (m_TileSize * 25.4 / 96000); //96DPI 对应的比例尺
		for (int i = m_TotalLevel; i > 0; i--)
		{
			res.add(baseValue);
			baseValue = baseValue / 2;
		}
		checkLevelTables();
		return res;
	}

	public void checkLevelTables()
	{
		// Creates L1..L<m_TotalLevel> if they are missing. The UNIQUE SYS_RC column is what lets
		// the Replace Into in saveTileCacheThread overwrite a tile instead of duplicating it. A
		// total of zero creates nothing.
		SQLiteDatabase sld = getDatabase(null);
		if (sld != null)
		{
			for (int i = 1; i < m_TotalLevel + 1; i++)
			{
				String sTableName = "L" + String.valueOf(i);
				StringBuilder sb = new StringBuilder();
				sb.append("CREATE TABLE IF NOT EXISTS ").append(sTableName).append(
						" (").append("SYS_ID INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT 0,").append("SYS_RC varchar(50) UNIQUE,tile_data Blob,").append("zoom_level INTEGER Default 0, ").append(
						"tile_column INTEGER Default 0, ").append("tile_row INTEGER Default 0)");
				sld.execSQL(sb.toString());
			}
		}
	}

	@Override
	public boolean loadTilesData(Map pMap, List<BaseTileInfo> tilelist)
	{
		try
		{
			// Returns true only when the number of blobs read equals the list size; tiles that
			// arrive with Data already set are not counted.
			int tileCount = tilelist.size();
			if (tileCount > 0) // 应该都是同级别的瓦片
			{
				// The level of the first tile selects the table for the whole list.
				BaseTileInfo fTile = tilelist.get(0);
				List<String> rowcols = new ArrayList<String>();
				Iterator<BaseTileInfo> titr = tilelist.iterator();
				HashMap<String, BaseTileInfo> tmap = new HashMap<String, BaseTileInfo>();
				while (titr.hasNext())
				{
					BaseTileInfo tILB = titr.next();
					// Only tiles without Data get a URL and a lookup key. Row 3, Col 7 gives
					// "3-7", the same form saveTileCacheThread writes to SYS_RC.
					if (tILB.Data == null)
					{
						//需要设置一下URL
						createTileURL(tILB);
						String temp = tILB.Row + "-" + tILB.Col;
						rowcols.add(temp);
						tmap.put(temp, tILB);
					}
				}

				// Keys are joined with "','"; for example, 3-7 and 3-8 give IN ('3-7','3-8').
				// m_MyDatabase is used directly, so if it was never opened the exception is caught
				// below and false is returned.
				String sql = "Select tile_data,SYS_RC From L" + String.valueOf(fTile.Level) + " Where SYS_RC IN ('" + Common.CombineStrings("','", rowcols) + "')";
				Cursor cur = m_MyDatabase.rawQuery(sql, null);
				int readCount = 0;
				while (cur.moveToNext())
				{
					byte[] btmp = cur.getBlob(0);
					String sRC = cur.getString(1);
					// Null blobs and keys not in tmap are skipped and leave the tile empty.
					if (btmp != null)
					{
						BaseTileInfo tempTile = tmap.get(sRC);
						if (tempTile != null)
						{
							tempTile.Data = btmp;
							readCount++;
						}

					}
				}
				cur.close();

				//下载数据并且填充
				if (pMap.RasterFastResfreshMode && APISetting.m_IsConnectServer) // 快速缩放的时候，或者没有联网的时候不需要加载
				{
					// Downloads only when the map's fast-refresh flag and the connection flag are
					// both set and a URL template exists.
					if (m_ServerURLString.length() > 0)
					{
						if (m_OnlineDownload)
						{
							for (BaseTileInfo pTile : tilelist)
							{
								getDownloader().DownloadTile(pTile);
							}
						}
						else if (readCount < tileCount) // 下载一部分
						{
							// Otherwise only the tiles that are still empty after the cache query
							// are requested.
							for (BaseTileInfo pTile : tilelist)
							{
								if (pTile.Data == null)
								{
									getDownloader().DownloadTile(pTile);
								}
							}
						}
					}
				}
				if (tileCount == readCount)
				{
					return true;
				}
			}
		}
		catch (Exception err)
		{
			Common.LogE("RasterNetLayer-loadTilesData", err.getLocalizedMessage());
		}
		return false;
	}

	/**
	 * Created on first use by getDownloader.
	 */
	private Downloader m_Downloader = null;
	ExecutorService threadPool = newSavePool();

	//创建空闲线程可自行结束的写入线程池
	private static ExecutorService newSavePool()
	{
		// Ten threads with an unbounded queue, so extra save tasks wait instead of being rejected.
		ThreadPoolExecutor pool = new ThreadPoolExecutor(10, 10, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		// Lets even core threads end after 60 idle seconds, so an idle layer keeps no threads
		// alive.
		pool.allowCoreThreadTimeOut(true);
		return pool;
	}

	public Downloader getDownloader()
	{
		// The callback is attached once, when the downloader is created.
		if (m_Downloader == null)
		{
			m_Downloader = new Downloader();
			m_Downloader.setCallback(pCallback);
		}
		return m_Downloader;
	}

	/**
	 * "Tag_Downloader_Finish" only saves the tile. "Tag_Downloader_FinishAndRefresh" and
	 * "Tag_Downloader_AllFinish" also refresh the map. Saving happens only while
	 * APISetting.RasterLayer_NetCache is set.
	 */
	private ICallback pCallback = new ICallback()
	{

		@Override
		public void OnClick(String Tag, Object pParam)
		{
			if (Tag.equals("Tag_Downloader_Finish"))
			{
				if (pParam != null && pParam instanceof BaseTileInfo)
				{
					if (APISetting.RasterLayer_NetCache) // 是否需要永久保存瓦片缓存，如果需要，则保存
					{
						saveTileCache((BaseTileInfo) pParam);
					}
				}
			}
			if (Tag.equals("Tag_Downloader_FinishAndRefresh"))
			{
				if (pParam != null && pParam instanceof BaseTileInfo)
				{
					if (APISetting.RasterLayer_NetCache) // 是否需要永久保存瓦片缓存，如果需要，则保存
					{
						saveTileCache((BaseTileInfo) pParam);
					}
					if (m_Map != null)
					{
						m_Map.RefreshFastNetRasterLayers();
					}
				}
			}
			else if (Tag.equals("Tag_Downloader_AllFinish"))
			{
				if (pParam != null && pParam instanceof BaseTileInfo)
				{
					if (APISetting.RasterLayer_NetCache) // 是否需要永久保存瓦片缓存，如果需要，则保存
					{
						saveTileCache((BaseTileInfo) pParam);
					}
					if (m_Map != null)
					{
						m_Map.RefreshFastNetRasterLayers();
					}
				}
			}

		}
	};

	// 转义SQL字符串中的单引号
	private static String sqlQuote(String value)
	{
		// Doubles single quotes so a value can sit inside a SQL literal: O'Neil becomes O''Neil.
		// Null stays null, and concatenating null gives the text "null".
		return value == null ? null : value.replace("'", "''");
	}

	@Override
	public boolean saveLayerInfo()
	{
		//属性保存为SQLite格式，工作空间数据库
		try
		{
			// Returns false without a workspace. Otherwise it looks up the row by layer name and
			// then updates it or inserts a new one.
			if (m_ProjectWorkspace == null) return false;
			SQLiteDBHelper pSQLiteDB = m_ProjectWorkspace.getProjectSQLiteDatabase();
			String sqlStr = "Select Name From T_RasterLayer Where Name='" + sqlQuote(this._LayerName) + "'";

			SQLiteReader pReader = pSQLiteDB.Query(sqlStr);
			boolean hasRecord = false;
			if (pReader != null)
			{
				hasRecord = pReader.Read();
				pReader.Close();
			}
			if (hasRecord) // 如果存在则更新
			{
				String index = "SortID=" + String.valueOf(_LayerIndex);
				// Stores the enum ordinal, so reordering ERasterLayerType changes the meaning of
				// rows already saved.
				String name = ",LayerType='" + String.valueOf(m_RasterLayerType.ordinal()) + "'";
				String path = ",Path='" + sqlQuote(m_FilePath) + "'";
				String url = ",URL='" + sqlQuote(m_ConfigURLString) + "'";

				String minx = ",MinX='" + String.valueOf(_MinX) + "'";
				String miny = ",MinY='" + String.valueOf(_MinY) + "'";
				String maxx = ",MaxX='" + String.valueOf(_MaxX) + "'";
				String maxy = ",MaxY='" + String.valueOf(_MaxY) + "'";
				String coorsys = ",CoorSystem='" + m_CoorSystemName + "'";
				String trans = ",Transparent='" + String.valueOf(_Transparent) + "'";
				String visible = ",Visible='" + String.valueOf(_Visible) + "'";
				String translate = ",ConsiderTranslate='" + m_ConsiderTranslate + "'";
				// A null m_CoordinateSystem throws here; the exception is logged and false is
				// returned.
				String coordinf = ",CoorSystemConfig='" + m_CoordinateSystem.ToCoordSystemConfigInfo() + "'";
				String startLevel = ",StartLevel=" + String.valueOf(m_StartLevel);
				String endLevel = ",EndLevel=" + String.valueOf(m_EndLevel);
				String biasX = ",BiasX=" + String.valueOf(_OffsetX);
				String biasY = ",BiasY=" + String.valueOf(_OffsetY);
				String where = " Where Name='" + sqlQuote(_LayerName) + "'";
				sqlStr = "Update T_RasterLayer Set " + index + name + path + url + minx + miny + maxx + maxy + coorsys + trans + visible + ",Security=''"
						+ translate + coordinf + startLevel + endLevel + biasX + biasY + where;
				// The flag is cleared before ExecuteSQL runs, so it stays cleared even when
				// ExecuteSQL returns false.
				m_NeedSaveLayerInfo = false;
				return pSQLiteDB.ExecuteSQL(sqlStr);
			}
			else// 否则添加
			{
				String index = String.valueOf(_LayerIndex);
				String name = ",'" + sqlQuote(_LayerName) + "'";
				String type = ",'" + String.valueOf(m_RasterLayerType.ordinal()) + "'";
				String path = ",'" + sqlQuote(m_FilePath) + "'";
				String url = ",'" + sqlQuote(m_ConfigURLString) + "'";
				String minx = ",'" + String.valueOf(_MinX) + "'";
				String miny = ",'" + String.valueOf(_MinY) + "'";
				String maxx = ",'" + String.valueOf(_MaxX) + "'";
				String maxy = ",'" + String.valueOf(_MaxY) + "'";
				String coorsys = ",'" + m_CoorSystemName + "'";
				String trans = ",'" + String.valueOf(_Transparent) + "'";
				String visible = ",'" + String.valueOf(_Visible) + "'";
				String translate = ",'" + m_ConsiderTranslate + "'";
				String coordinf = ",'" + m_CoordinateSystem.ToCoordSystemConfigInfo() + "'";
				String startLevel = "," + String.valueOf(m_StartLevel);
				String endLevel = "," + String.valueOf(m_EndLevel);
				String biasX = "," + String.valueOf(_OffsetX);
				String biasY = "," + String.valueOf(_OffsetY);
				// The column list must match the order of the value fragments concatenated below.
				sqlStr = "Insert Into T_RasterLayer (SortID,Name,LayerType,Path,URL,MinX,MinY,MaxX,MaxY,CoorSystem,Transparent,Visible,Security,ConsiderTranslate,CoorSystemConfig,StartLevel,EndLevel,BiasX,BiasY) "
						+ "Values (" + index + name + type + path + url + minx + miny + maxx + maxy + coorsys + trans + visible + ",''" + translate + coordinf + startLevel + endLevel + biasX + biasY + ")";
				m_NeedSaveLayerInfo = false;
				return pSQLiteDB.ExecuteSQL(sqlStr);
			}
		}
		catch (Exception err)
		{
			Common.LogE("RasterNetLayer-SaveLayerInfo", "错误:" + err.toString() + "-->" + err.getMessage());
		}
		return false;
	}

	public static RasterNetLayer LoadRasterLayer(Context pContext, SQLiteReader pSQLiteReader)
	{
		String tLayerName = pSQLiteReader.GetString("Name");
		String fileName = pSQLiteReader.GetString("Path");
		pSQLiteReader.GetString("Security");
		String tempStr;
		String urlString = pSQLiteReader.GetString("URL");
		// The constructor already opens the cache and reads MapInfo; the row values read below
		// then override that state. Each group has its own try, so a bad value stops only the rest
		// of its own group.
		RasterNetLayer pRasterNetLayer = new RasterNetLayer(pContext, tLayerName, urlString, fileName);
		pRasterNetLayer._LayerID = tLayerName;
		pRasterNetLayer._LayerName = tLayerName;
		try
		{
			pRasterNetLayer._LayerIndex = pSQLiteReader.GetInt32("SortID");
			tempStr = pSQLiteReader.GetString("Visible");
			if (tempStr != null && !tempStr.equals(""))
			{
				pRasterNetLayer._Visible = Boolean.parseBoolean(tempStr);
			}
			tempStr = pSQLiteReader.GetString("Transparent");
			if (tempStr != null && !tempStr.equals(""))
			{
				pRasterNetLayer._Transparent = Integer.parseInt(tempStr);
			}
		}
		catch (Exception err1)
		{

		}

		try
		{
			tempStr = pSQLiteReader.GetString("CoorSystem");
			if (tempStr != null && !tempStr.equals(""))
			{
				pRasterNetLayer.m_CoorSystemName = tempStr;
			}
			tempStr = pSQLiteReader.GetString("CoorSystemConfig");
			if (tempStr != null && !tempStr.equals(""))
			{
				pRasterNetLayer.m_CoordinateSystem = CoordinateSystem.CreateCoordinateSystemByConfig(tempStr);
			}
			tempStr = pSQLiteReader.GetString("ConsiderTranslate");
			if (tempStr != null && !tempStr.equals(""))
			{
				pRasterNetLayer.m_ConsiderTranslate = Boolean.parseBoolean(tempStr);
			}
		}
		catch (Exception err1)
		{

		}

		try
		{
			tempStr = pSQLiteReader.GetString("MinX");
			if (tempStr != null && !tempStr.equals(""))
			{
				pRasterNetLayer._MinX = Double.parseDouble(tempStr);
			}
			tempStr = pSQLiteReader.GetString("MinY");
			if (tempStr != null && !tempStr.equals(""))
			{
				pRasterNetLayer._MinY = Double.parseDouble(tempStr);
			}
			tempStr = pSQLiteReader.GetString("MaxX");
			if (tempStr != null && !tempStr.equals(""))
			{
				pRasterNetLayer._MaxX = Double.parseDouble(tempStr);
			}
			tempStr = pSQLiteReader.GetString("MaxY");
			if (tempStr != null && !tempStr.equals(""))
			{
				pRasterNetLayer._MaxY = Double.parseDouble(tempStr);
			}
			// The extent is rebuilt from the row values, replacing the one derived from MapInfo.
			pRasterNetLayer._Extend = new Envelope(pRasterNetLayer._MinX, pRasterNetLayer._MaxY, pRasterNetLayer._MaxX, pRasterNetLayer._MinY);
			pRasterNetLayer.m_BasicWidth = 4.00750166855784E07;

			tempStr = pSQLiteReader.GetString("BiasX");
			if (tempStr != null && !tempStr.equals(""))
			{
				pRasterNetLayer._OffsetX = Double.parseDouble(tempStr);
			}
			tempStr = pSQLiteReader.GetString("BiasY");
			if (tempStr != null && !tempStr.equals(""))
			{
				pRasterNetLayer._OffsetY = Double.parseDouble(tempStr);
			}
		}
		catch (Exception err1)
		{

		}

		try
		{
			pRasterNetLayer.m_StartLevel = pSQLiteReader.GetInt32("StartLevel");
			pRasterNetLayer.m_EndLevel = pSQLiteReader.GetInt32("EndLevel");
			// m_InitialLevel is still 1 at this point, so EndLevel 18 gives 18 levels.
			pRasterNetLayer.m_TotalLevel = pRasterNetLayer.m_EndLevel - pRasterNetLayer.m_InitialLevel + 1;
			// Recomputes the scales and creates any missing tables up to the new level count.
			pRasterNetLayer.m_LevelScale = pRasterNetLayer.getTileScaleInfo();
		}
		catch (Exception err1)
		{

		}

		//处理半透明效果
		try
		{
			pRasterNetLayer.setTransparent(pRasterNetLayer._Transparent);
		}
		catch (Exception err1)
		{

		}
		// Cleared because setMapServerURL in the constructor set it to true.
		pRasterNetLayer.m_NeedSaveLayerInfo = false;
		return pRasterNetLayer;
	}

	private boolean saveTileCacheThread(BaseTileInfo tileInfo)
	{
		boolean resBool = false;
		try
		{
			if (tileInfo.Data != null)
			{
				String oitName = tileInfo.Row + "-" + tileInfo.Col;
				Object[] bindArgs = new Object[]
				{ oitName, tileInfo.Data, tileInfo.Level, tileInfo.Col, tileInfo.Row };
				StringBuilder sb = new StringBuilder();
				sb.append("Replace Into ").append("L").append(String.valueOf(tileInfo.Level)).append(" (SYS_RC,tile_data,").append("zoom_level, ").append("tile_column,").append("tile_row) ").append(
								"Values (?,?,?,?,?)");
				m_MyDatabase.execSQL(sb.toString(), bindArgs);
				resBool = true;
			}
		}
		catch (Exception err)
		{
			Common.LogE("RasterNetLayer-saveTileCache22", err.getLocalizedMessage());
		}
		return resBool;
	}

	public boolean saveTileCache(final BaseTileInfo tileInfo)
	{
		// True means the write was queued, not that it finished; a tile without Data is not queued
		// and gives false.
		boolean resBool = false;
		try
		{
			if (tileInfo.Data != null)
			{
				Runnable task = new Runnable()
				{

					@Override
					public void run()
					{
						saveTileCacheThread(tileInfo);
					}
				};
				threadPool.execute(task);
				resBool = true;
			}
		}
		catch (Exception err)
		{
			Common.LogE("RasterNetLayer-saveTileCache", err.getLocalizedMessage());
		}
		return resBool;
	}

	public static void InitialCacheFiles(Context pContext, String filePath)
	{
		// Only creates a missing file with an empty MapInfo table; an existing file is left
		// untouched, and no MapInfo row is inserted.
		try
		{
			File file = new File(filePath);
			if (!file.exists())
			{
				SQLiteDBHelper pHelper = new SQLiteDBHelper();
				pHelper.CreateDatabase(filePath);
				SQLiteDatabase sld = pHelper.GetSQLiteDatabase();
				String sql = "CREATE TABLE MapInfo (SYS_ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT (0),CoorType varchar(50),CenterJX double,TileSize double,MaxLevel int,Scale double,Min_X double,Min_Y double,Max_X double,Max_Y double)";
				sld.execSQL(sql);
				sld.close();
			}
		}
		catch (Exception err)
		{
			Common.LogE("RasterNetLayer-InitialCacheFiles", err.getLocalizedMessage());
		}
		return;
	}

	public void setMapServerURL(String url)
	{
		m_ConfigURLString = url;
		// Clearing the cached format string forces builderServerURL to rebuild it from the new
		// template.
		m_ServerURLString = "";
		builderServerURL();
		this.m_NeedSaveLayerInfo = true;
	}

	public String getMapServerURL()
	{
		return m_ConfigURLString;
	}

	private String builderServerURL()
	{
		// Built only while the cached string is empty. For example, "x={$x}&y={$y}&l={$z}" becomes
		// "x=%2$s&y=%3$s&l=%1$s".
		if (m_ServerURLString.length() == 0)
		{
			m_ServerURLString = m_ConfigURLString.replace("{$z}", "%1$s");
			m_ServerURLString = m_ServerURLString.replace("{$x}", "%2$s");
			m_ServerURLString = m_ServerURLString.replace("{$y}", "%3$s");
		}
		return m_ServerURLString;
	}

	public String createTileURL(int level, int column, int row)
	{
		// With m_InitialLevel 1, createTileURL(5, 10, 20) formats z=4, x=10, y=20 and then appends
		// m_ExtraKeyConfigString.
		Object[] paras = new Object[]
		{ (level - m_InitialLevel), column, row };
		String url = String.format(builderServerURL(), paras) + m_ExtraKeyConfigString;

		return url;
	}

	public void createTileURL(BaseTileInfo tileInfo)
	{
		int level = tileInfo.Level;
		// For the two layer names checked here, the level is lowered by one before the
		// initial-level offset is applied.
		if (tileInfo.TilesLayer._LayerName.equals("1/20万武汉幅地质图") || tileInfo.TilesLayer._LayerName.equals("1/50万湖北省地质图"))
		{
			level = level - 1;
			Log.e("tileInfo.Level", level + "");
		}
		tileInfo.Url = createTileURL(level, tileInfo.Col, tileInfo.Row);
	}

	public void setExtralKeyConfig(String keyConfig)
	{
		// A null value is ignored and keeps the previous suffix.
		if (keyConfig != null)
		{
			m_ExtraKeyConfigString = keyConfig;
		}
	}

	public void setIsOnlineDownload(boolean onlineDownload)
	{
		this.m_OnlineDownload = onlineDownload;
	}

	public void setInitialLevel(int initialLevel)
	{
		// Affects only URLs built after this call; the level count computed in LoadRasterLayer is
		// not recomputed.
		m_InitialLevel = initialLevel;
	}
}
