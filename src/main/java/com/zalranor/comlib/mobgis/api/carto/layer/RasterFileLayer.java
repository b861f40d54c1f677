/*
 * Serves map tiles from a password-checked SQLite tile file and keeps the layer's settings in a
 * project database. The constructor stores the context, path and password, then calls
 * initialDatabase. That method opens the file through DataAuthority and DatabaseHelper and reads
 * MapInfo to set the coordinate system, tile size, level count and extent. getTileScaleInfo turns
 * those values into one scale per level. loadTilesData fills tile bytes from the table for that
 * level. saveLayerInfo writes a T_RasterLayer row, and LoadRasterLayer builds a layer from such a
 * row, replacing the values it read from the file.
 */
package com.zalranor.comlib.mobgis.api.carto.layer;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalranor.comlib.mobgis.api.carto.Map;
import com.zalranor.comlib.mobgis.api.common.BasicValue;
import com.zalranor.comlib.mobgis.api.common.Common;
import com.zalranor.comlib.mobgis.api.common.SQLiteDBHelper;
import com.zalranor.comlib.mobgis.api.common.SQLiteReader;
import com.zalranor.comlib.mobgis.api.coordinatesystem.CoordinateSystem;
import com.zalranor.comlib.mobgis.api.coordinatesystem.Coordinate_WebMercator;
import com.zalranor.comlib.mobgis.api.coordinatesystem.ProjectionCoordinateSystem;
import com.zalranor.comlib.mobgis.api.encryption.DataAuthority;
import com.zalranor.comlib.mobgis.api.encryption.DatabaseHelper;
import com.zalranor.comlib.mobgis.api.geometry.Coordinate;
import com.zalranor.comlib.mobgis.api.geometry.Envelope;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class RasterFileLayer extends RasterLayer
{
	///#region 定义变量(RasterLayer)
	// --------------用于保存图层的配置信息。
	Context								m_Context						=null;							// 安卓上下文
	String								m_FilePath						="";							// 文件路径
	/**
	 * Stays null if the file is missing, the password is rejected or opening throws.
	 */
	private SQLiteDatabase				m_MyDatabase					=null;							// 瓦片数据库
	private DataAuthority				m_DataAuthority					=null;							// 数据权限
	private String						m_Password						="";							// 打开密码
	/**
	 * Read by LoadRasterLayer to derive the level count; it is 1 there because the constructor has
	 * just set it.
	 */
	int									m_InitialLevel					=1;								// 初始级别
	//定义变量-----------------------------
	//endregion

	//region 构造函数(RasterFileLayer)
	public RasterFileLayer(Context context,String lyName,String sFPath,String sPassword)
	{
		m_Context=context;
		// 初始化图层
		_LayerName=lyName;_LayerID=_LayerName;													// 图层名称和ID
		_LayerType=ELayerType.RASTERFILE;														// 图层类型
		m_RasterLayerType=ERasterLayerType.FromFile;											// 栅格图层类型
		m_DataAuthority = new DataAuthority(m_Context,false);
		m_InitialLevel=1;
		// 初始化变量
		m_FilePath=sFPath;																		// 文件路径
		m_Password=sPassword;																	// 打开密码
		// 初始化图层
		initialDatabase();																		// 初始化数据库
	}

	/**
	 * Any exception is swallowed, so on failure the layer keeps its default fields and no error is
	 * reported.
	 */
	private void  initialDatabase()
	{
		try															   
		{															   
			File vf = new File(m_FilePath);
			if(vf.exists())
			{
				BasicValue okInfo=new BasicValue();
				// The database is opened only when DataAuthority.Initial accepts this path and
				// password; okInfo is filled but not read here.
				if(m_DataAuthority.Initial(m_FilePath,m_Password,okInfo))
				{
					m_MyDatabase = (new DatabaseHelper(m_Context,vf.getAbsolutePath(), null, 1)).getReadableDatabase();
					if(m_MyDatabase!=null)
					{
						// Only the first MapInfo row is used. Its columns are read by index: 0 is
						// CoorType, 2 is TileSize, 3 is MaxLevel and 4 to 7 are the bounds.
						String	           sql="Select CoorType,CenterJX,TileSize,MaxLevel,Min_X,Min_Y,Max_X,Max_Y,Scale From MapInfo";
						Cursor   cur = m_MyDatabase.rawQuery(sql, null);
						try
						{
						if(cur.moveToNext())
						{
							m_CoorSystemName=cur.getString(0);
							m_CoordinateSystem= CoordinateSystem.CreateCoordinateSystem(m_CoorSystemName);				// 坐标系
							// For projected systems other than Web Mercator, the central meridian
							// comes from the inherited m_CentralMeridian field.
							if(m_CoordinateSystem.getIsProjectionCoord()&& !(m_CoordinateSystem instanceof Coordinate_WebMercator))
								((ProjectionCoordinateSystem)m_CoordinateSystem).SetCenterMeridian(m_CentralMeridian);

							m_TileSize=(int)cur.getDouble(2);
							m_TotalLevel = cur.getInt(3);
							m_StartLevel=1;	m_EndLevel=m_TotalLevel;																// 开始级别/结束级别

							_MinX = cur.getDouble(4); _MinY = cur.getDouble(5);															// 地图范围
							_MaxX = cur.getDouble(6); _MaxY = cur.getDouble(7);

							// Geographic bounds are converted to planar XY, so the extent and base
							// width use the same units as in a projected file.
							if(!m_CoordinateSystem.getIsProjectionCoord())
							{
								Coordinate minCoord = m_CoordinateSystem.ConvertBLToXY(_MinX, _MinY);								// 转换地图最小点坐标和最大点坐标
								Coordinate maxCoord = m_CoordinateSystem.ConvertBLToXY(_MaxX, _MaxY);
								_MinX = minCoord.getX(); _MinY = minCoord.getY();
								_MaxX = maxCoord.getX(); _MaxY = maxCoord.getY();
							}

							// The base width is the longer side of the extent: a 2000 by 1500
							// extent gives 2000.
							m_BasicWidth= _MaxX - _MinX;																			// 计算基准宽度值
							double lh = _MaxY - _MinY;
							if (m_BasicWidth < lh) m_BasicWidth= lh;
							// The origin is the top-left corner, which is the minimum X and
							// maximum Y.
							OriginalX = _MinX; OriginalY = _MaxY;																	// 最小点 最左上
							m_LevelScale=getTileScaleInfo();																		// 级别比例尺信息
							// The Envelope arguments go in the order minX, maxY, maxX, minY.
							_Extend=new Envelope(_MinX,_MaxY,_MaxX,_MinY);															// 当前范围
						}
						}
						finally
						{
							cur.close();										// 关闭游标
						}
					}
				}
			}
		}catch(Exception e)
		{

		}
	}

	@Override
	List<Double> getTileScaleInfo()
	{
		// Returns null when there are no levels, for example when MapInfo had no row.
		if(m_TotalLevel<=0)return null;																// 级别个数小于等于0,忽略
		List<Double> scaleInfo=new ArrayList<Double>();												// 级别比例尺
		// m_TileSize*25.4/96000 is the tile's size in metres at 96 DPI. For a base width of 2000
		// and a 256 tile, that size is about 0.0677 m and level 1 gets about 29528. Later levels
		// halve it to 14764, 7382 and so on, and index 0 holds level 1.
		double  bwScale = m_BasicWidth / (m_TileSize * 25.4d / 96000d);
		int idx=m_TotalLevel;
		while(idx>0)
		{
			scaleInfo.add(bwScale);
			bwScale = bwScale / 2d;
			idx--;
		}
		return scaleInfo;
	}

	@Override
	public boolean loadTilesData(Map map,List<BaseTileInfo> tileList)
	{
		// An empty list returns false without a query. Every tile is looked up at the first tile's
		// level.
		if(tileList.size()<=0)return false;
		BaseTileInfo fTile = tileList.get(0);
		List<String> rcs=new ArrayList<String>();
		Iterator<BaseTileInfo> iter=tileList.iterator();
		HashMap<String,BaseTileInfo> tileTables=new HashMap<String,BaseTileInfo>();
		while(iter.hasNext())
		{
			BaseTileInfo bi = iter.next();
			// The key has the form "row-col", to match the SYS_RC column. For duplicate tiles the
			// map keeps the last one.
			String s=bi.Row+"-"+bi.Col;
			rcs.add(s);
			tileTables.put(s,bi);
		}
		// Each level has its own table L<level>. For example, level 3 with tiles (5,7) and (5,8)
		// gives From L3 Where SYS_RC IN ('5-7','5-8').
		String sql="Select SYS_GEO,SYS_RC From L"+String.valueOf(fTile.Level)+" Where SYS_RC IN ('"+Common.CombineStrings("','", rcs)+"')";
		Cursor tCur = m_MyDatabase.rawQuery(sql, null);
		while(tCur.moveToNext())
		{
			byte[]   tileData= tCur.getBlob(0);
			String  rc= tCur.getString(1);
			// Null blobs and unknown keys leave a tile's Data as it was. The method still returns
			// true even if no tile matched.
			if(tileData!=null)
			{
				BaseTileInfo bi = tileTables.get(rc);
				if(bi!=null)
					bi.Data=tileData;
			}
		}
		tCur.close();
		return true;
	}
    ///#endregion
 
	//region 图层信息保存和加载(RasterFileLayer)
	// 转义SQL文本中的单引号
	private static String sqlText(String s)
	{
		// String.valueOf turns null into the text "null", so this never throws. a'b becomes a''b.
		return String.valueOf(s).replace("'", "''");
	}

	/** 图层信息保存<br>
	 *  用于保存图层信息<br>
	 *  @return boolean:保存是否成功
	 */
	@Override
	public boolean saveLayerInfo()
	{
		try
		{
			// Nothing is saved until the layer belongs to a project workspace.
			if(m_ProjectWorkspace==null)return false;
			SQLiteDBHelper db=m_ProjectWorkspace.getProjectSQLiteDatabase();
			// The layer name is the row key, so whether a row with this name exists decides
			// between update and insert.
			SQLiteReader reader = db.Query("Select Name From T_RasterLayer Where Name='" + sqlText(_LayerName) + "'");
			boolean exitRs=false;
			if (reader != null){exitRs=reader.Read();reader.Close();}
			if(exitRs)
			{
				String	sq = "Update T_RasterLayer Set"+
							" SortID="+String.valueOf(_LayerIndex)+
							",LayerType='" + String.valueOf(m_RasterLayerType.ordinal()) +"'"+
							",Path='" + sqlText(m_FilePath) + "'"+
							",MinX='" + String.valueOf(_MinX) +"'"+
							",MinY='" + String.valueOf(_MinY) +"'"+
							",MaxX='" + String.valueOf(_MaxX) +"'"+
							",MaxY='" + String.valueOf(_MaxY) +"'"+
							",CoorSystem='" + sqlText(m_CoorSystemName) +"'"+
							",Transparent='" + String.valueOf(_Transparent) +"'"+
							",Visible='" + String.valueOf(_Visible) +"'"+
							",Security='" + sqlText(m_Password) +"'"+
							",ConsiderTranslate='" + m_ConsiderTranslate+"'"+						//是否考虑平移
							",CoorSystemConfig='" + m_CoordinateSystem.ToCoordSystemConfigInfo() + "'"+
							",StartLevel=" + String.valueOf(m_StartLevel) +
							",EndLevel=" + String.valueOf(m_EndLevel) +
							",BiasX=" + String.valueOf(_OffsetX)+
							",BiasY=" + String.valueOf(_OffsetY)+
							" Where Name='" + sqlText(_LayerName) + "'";
				// The flag is cleared before the statement runs, so it stays false even if
				// ExecuteSQL fails.
				m_NeedSaveLayerInfo=false;
				return db.ExecuteSQL(sq);
			}
			else
			{
				// The column list and the values below must stay in the same order.
				String	sq = "Insert Into T_RasterLayer (SortID,Name,LayerType,Path,MinX,MinY,MaxX,MaxY,CoorSystem,Transparent,Visible,Security,ConsiderTranslate,CoorSystemConfig,StartLevel,EndLevel,BiasX,BiasY) Values ("+
							String.valueOf(_LayerIndex)+
							",'" + sqlText(_LayerName) +"'"+
							",'" + String.valueOf(m_RasterLayerType.ordinal()) +"'"+
							",'" + sqlText(m_FilePath) +"'"+
							",'" + String.valueOf(_MinX) +"'"+
							",'" + String.valueOf(_MinY) +"'"+
							",'" + String.valueOf(_MaxX) +"'"+
							",'" + String.valueOf(_MaxY) +"'"+
							",'" + sqlText(m_CoorSystemName) +"'"+
							",'" + String.valueOf(_Transparent) +"'"+
							",'" + String.valueOf(_Visible) +"'"+
							",'" + sqlText(m_Password) +"'"+
							",'" + m_ConsiderTranslate+"'"+										//是否考虑平移
							",'" + m_CoordinateSystem.ToCoordSystemConfigInfo() + "'"+
							","	+String.valueOf(m_StartLevel) +
							","	+String.valueOf(m_EndLevel)+
							","	+String.valueOf(_OffsetX)+
							","	+String.valueOf(_OffsetY)+")";
				m_NeedSaveLayerInfo=false;
				return db.ExecuteSQL(sq);
			}
		}
		catch(Exception ex)
		{
			Common.LogE("RasterFileLayer-SaveLayerInfo", "错误:"+ex.toString()+"-->"+ex.getMessage());
			return false;
		}
	}

	/**
	 * The constructor has already opened the file and read MapInfo; the stored row then overrides
	 * those values. Each group of fields has its own try, so a bad value leaves the other groups
	 * applied.
	 */
	public static RasterFileLayer LoadRasterLayer(Context context,SQLiteReader reader)
	{
		String name = reader.GetString("Name");
		String sPath = reader.GetString("Path");
		String pwd = reader.GetString("Security");
		RasterFileLayer rl = new RasterFileLayer(context,name,sPath, pwd);
		rl._LayerID=name; rl._LayerName=name;

		try
		{
			//图层序号/可视性/透明性
			rl._LayerIndex = reader.GetInt32("SortID");
			String sVis = reader.GetString("Visible");
			// new Boolean(String) is true only for "true" in any case; any other text gives false.
			if (sVis != null && !sVis.equals("")) rl._Visible = new Boolean(sVis).booleanValue();
			String sTra = reader.GetString("Transparent");
			if (sTra != null && !sTra.equals("")) rl._Transparent = new Integer(sTra).intValue();
		} catch (Exception e) { }

		try
		{
			//坐标系/坐标配置信息
			String coorSystem = reader.GetString("CoorSystem");
			if(coorSystem!=null && !coorSystem.equals(""))	rl.m_CoorSystemName=coorSystem;
			String coorSystemConfig = reader.GetString("CoorSystemConfig");
			// The stored config replaces the coordinate system built from the file, while
			// CoorSystem only sets the name.
			if(coorSystemConfig!=null && !coorSystemConfig.equals(""))	rl.m_CoordinateSystem=CoordinateSystem.CreateCoordinateSystemByConfig(coorSystemConfig);
			String sConsiderTranslate = reader.GetString("ConsiderTranslate");
			if (sConsiderTranslate != null && !sConsiderTranslate.equals("")) rl.m_ConsiderTranslate = new Boolean(sConsiderTranslate).booleanValue();
		} catch (Exception e) { }

		try
		{
			//矩形范围/偏移量
			String sMx = reader.GetString("MinX");
			if (sMx != null && !sMx.equals("")) rl._MinX = new Double(sMx).doubleValue();
			String sMy = reader.GetString("MinY");
			if (sMy != null && !sMy.equals("")) rl._MinY = new Double(sMy).doubleValue();

			sMx = reader.GetString("MaxX");
			if (sMx != null && !sMx.equals("")) rl._MaxX = new Double(sMx).doubleValue();
			sMy = reader.GetString("MaxY");
			if (sMy != null && !sMy.equals("")) rl._MaxY = new Double(sMy).doubleValue();

			// The extent and base width are recomputed from the stored bounds, which were saved
			// already in planar units.
			rl._Extend=new Envelope(rl._MinX,rl._MaxY,rl._MaxX,rl._MinY);									//当前范围
			rl.m_BasicWidth=rl._MaxX - rl._MinX;															// 计算基准宽度值
			double lh = rl._MaxY - rl._MinY;
			if (rl.m_BasicWidth < lh) rl.m_BasicWidth= lh;
			rl.OriginalX = rl._MinX; rl.OriginalY = rl._MaxY;
			// If these reads throw, the fields set earlier in this block keep their new values.
			rl._OffsetX = reader.GetDouble("BiasX");
			rl._OffsetY = reader.GetDouble("BiasY");
		} catch (Exception e) { }
		try
		{
			//级别信息/比例尺
			rl.m_StartLevel = reader.GetInt32("StartLevel");
			rl.m_EndLevel = reader.GetInt32("EndLevel");
			// The count runs from m_InitialLevel to EndLevel: EndLevel 18 gives 18 levels.
			// StartLevel does not affect the count.
			rl.m_TotalLevel = rl.m_EndLevel - rl.m_InitialLevel + 1;
			// The scales are rebuilt from the stored base width and the tile size read from the
			// file.
			rl.m_LevelScale=rl.getTileScaleInfo();
		} catch (Exception e) { }
		try
		{
			//图像数据处理
			rl.setTransparent(rl._Transparent);															//修改透明度
		} catch (Exception e) { }
		// Cleared so that a freshly loaded layer is not marked as needing a save.
		rl.m_NeedSaveLayerInfo=false;
		return rl;
	}
	//保存和加载-----------------------------
	//endregion

	public void setInitialLevel(int initialLevel)
	{
		// In this class the value is read only by LoadRasterLayer's level count, so setting it
		// later does not recompute m_TotalLevel or the scales.
		m_InitialLevel=initialLevel;
	}
}
