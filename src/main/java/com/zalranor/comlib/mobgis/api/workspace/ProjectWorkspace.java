/*
 * Manages one mobile GIS project kept in a SQLite file, whose T_ProjectInfo table holds settings,
 * T_Layer holds feature layer definitions and T_RasterLayer holds raster layer definitions. A
 * constructor configures the database helper. openProject then reads both layer tables in SortID
 * order, binding each feature layer to a DataSource that is found or opened by path, and restores
 * the last map extent. Settings and tags read by loadProjectInfo are written back by
 * saveProjectInfo with REPLACE INTO keyed on ParaName. The public methods that insert, move or
 * remove layers also renumber SortId so list position and stored order agree.
 */
package com.zalranor.comlib.mobgis.api.workspace;

import android.content.Context;

import com.zalranor.comlib.mobgis.api.carto.Map;
import com.zalranor.comlib.mobgis.api.carto.layer.FeatureLayer;
import com.zalranor.comlib.mobgis.api.carto.layer.LayerField;
import com.zalranor.comlib.mobgis.api.carto.layer.RasterFileLayer;
import com.zalranor.comlib.mobgis.api.carto.layer.RasterLayer;
import com.zalranor.comlib.mobgis.api.carto.layer.RasterNetFileLayer;
import com.zalranor.comlib.mobgis.api.carto.layer.RasterNetLayer;
import com.zalranor.comlib.mobgis.api.common.BasicValue;
import com.zalranor.comlib.mobgis.api.common.Common;
import com.zalranor.comlib.mobgis.api.common.SQLiteDBHelper;
import com.zalranor.comlib.mobgis.api.common.SQLiteReader;
import com.zalranor.comlib.mobgis.api.coordinatesystem.CoordinateSystem;
import com.zalranor.comlib.mobgis.api.coordinatesystem.PMTranslate;
import com.zalranor.comlib.mobgis.api.coordinatesystem.ProjectionCoordinateSystem;
import com.zalranor.comlib.mobgis.api.edit.EEditMode;
import com.zalranor.comlib.mobgis.api.geodatabase.DataSet;
import com.zalranor.comlib.mobgis.api.geodatabase.DataSource;
import com.zalranor.comlib.mobgis.api.geometry.EGeometryType;
import com.zalranor.comlib.mobgis.api.geometry.Envelope;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ProjectWorkspace {

	private Context m_Context;

	/**
	 * m_DefaultDataPath is the file that holds local layer data; it becomes the default DataSource
	 * in loadFeatureLayers.
	 */
	private String m_ProjectName, m_ProjectPath, m_ProjectFolder,
			m_DefaultDataPath;

	private String m_ProjectPWD;

	private String m_Project_CreateTime;

	/**
	 * Every open DataSource, including the default one; lookups by path in getDataSource reuse
	 * entries from here instead of opening a file twice.
	 */
	private List<DataSource> m_DataSourceList;

	private List<FeatureLayer> m_FeatureLayerList;

	private List<RasterLayer> m_RasterLayerList;

	private CoordinateSystem m_CoorSystem;

	private Map m_Map;

	private SQLiteDBHelper m_ProjectSQLiteDatabase;

	/**
	 * Editable DataSource for local layers, recreated on each openProject and used by
	 * createFeatureLayer to create new datasets.
	 */
	private DataSource m_DefaultDataSource;

	/**
	 * Extent read from the xmin/ymin/xmax/ymax settings and applied to the map in openProject;
	 * saving takes the extent from the live map instead.
	 */
	private Envelope m_LastMapExtend;

	/**
	 * Settings whose names contain "Tag_", keyed by the text after that prefix, e.g. "Tag_Owner"
	 * is stored here as "Owner".
	 */
	private HashMap<String, String> m_TagValueHashMap;

	/**
	 * Uses the project file itself as the default data path and reads the project settings
	 * immediately. The folder is everything up to and including the last '/', e.g.
	 * "/sdcard/p/a.db" gives "/sdcard/p/"; a path without '/' gives lastIndexOf -1 and so an empty
	 * folder.
	 */
	public ProjectWorkspace(Context Context, String projectPathAndFileName,
			String projectPWD) {
		m_Map = null;
		m_Context = Context;
		m_ProjectName = "";
		m_ProjectPath = projectPathAndFileName;
		m_ProjectFolder = "";
		m_DefaultDataPath = "";
		m_ProjectPWD = projectPWD;
		m_DataSourceList = null;
		m_FeatureLayerList = null;
		m_RasterLayerList = null;
		m_CoorSystem = null;
		m_Project_CreateTime = "";
		m_ProjectSQLiteDatabase = null;
		m_DefaultDataSource = null;
		m_LastMapExtend = null;
		m_TagValueHashMap = new HashMap<String, String>();

		m_DataSourceList = new ArrayList<DataSource>();
		m_FeatureLayerList = new ArrayList<FeatureLayer>();
		m_RasterLayerList = new ArrayList<RasterLayer>();
		if (m_ProjectSQLiteDatabase != null) {
			m_ProjectSQLiteDatabase.Close();
		}
		m_ProjectSQLiteDatabase = new SQLiteDBHelper();
		m_ProjectSQLiteDatabase.SetPassword(m_ProjectPWD);
		m_ProjectSQLiteDatabase.setDatabaseName(m_ProjectPath);
		m_ProjectFolder = m_ProjectPath.substring(0,
				m_ProjectPath.lastIndexOf("/") + 1);

		m_DefaultDataPath = projectPathAndFileName;

		loadProjectInfo();
	}

	/**
	 * Same setup as the other constructor, but local layer data lives in a separate file and
	 * loadProjectInfo is not called, so settings such as the coordinate system and last extent
	 * stay unset until it is called.
	 */
	public ProjectWorkspace(Context Context, String projectPathAndFileName,
			String defaultDataPath, String projectPWD) {
		m_Map = null;
		m_Context = Context;
		m_ProjectName = "";
		m_ProjectPath = projectPathAndFileName;
		m_ProjectFolder = "";
		m_DefaultDataPath = "";
		m_ProjectPWD = projectPWD;
		m_DataSourceList = null;
		m_FeatureLayerList = null;
		m_RasterLayerList = null;
		m_CoorSystem = null;
		m_Project_CreateTime = "";
		m_ProjectSQLiteDatabase = null;
		m_DefaultDataSource = null;
		m_LastMapExtend = null;
		m_TagValueHashMap = new HashMap<String, String>();

		m_DataSourceList = new ArrayList<DataSource>();
		m_FeatureLayerList = new ArrayList<FeatureLayer>();
		m_RasterLayerList = new ArrayList<RasterLayer>();
		if (m_ProjectSQLiteDatabase != null) {
			m_ProjectSQLiteDatabase.Close();
		}
		m_ProjectSQLiteDatabase = new SQLiteDBHelper();
		m_ProjectSQLiteDatabase.SetPassword(m_ProjectPWD);
		m_ProjectSQLiteDatabase.setDatabaseName(m_ProjectPath);
		m_ProjectFolder = m_ProjectPath.substring(0,
				m_ProjectPath.lastIndexOf("/") + 1);

		m_DefaultDataPath = defaultDataPath;
	}

	/**
	 * Clears both layer lists and reloads them from the database; data sources already in
	 * m_DataSourceList are reused by path, while the default one is disposed and recreated.
	 * Messages from the loaders are joined into oRe, and the map's selections, extent and display
	 * are reset. Only an exception makes it return false.
	 */
	public boolean openProject(BasicValue oRe) {
		try {
			if (m_FeatureLayerList != null)
				m_FeatureLayerList.clear();
			if (m_RasterLayerList != null)
				m_RasterLayerList.clear();
			StringBuilder sb = new StringBuilder();

			// The default data path is passed to loadFeatureLayers, which uses it as the path of
			// the default DataSource.
			String pwd = m_DefaultDataPath;
			{
				BasicValue oRe2 = new BasicValue();
				if (loadFeatureLayers(pwd, oRe2) == false)
					sb.append(oRe2.getString());
			}
			{
				BasicValue oRe2 = new BasicValue();
				if (loadRasterLayers(oRe2) == false)
					sb.append(oRe2.getString());
			}
			// Selections are rebuilt after the layer lists change, and the saved extent is cloned
			// so later map panning cannot alter m_LastMapExtend.
			if (m_Map != null) {
				m_Map.InitialSelections();
				if (m_LastMapExtend != null)
					m_Map.setExtend(m_LastMapExtend.Clone());
				m_Map.Refresh();
			}
			if (oRe != null)
				oRe.setValue(sb.toString());
			m_IsOpen = true;
			return true;
		} catch (Exception e) {
			Common.LogE("openProject",e.getLocalizedMessage());
			return false;
		}
	}

	public SQLiteDBHelper getProjectSQLiteDatabase() {
		return m_ProjectSQLiteDatabase;
	}

	/**
	 * Creates a new project file with the three tables and the ProjectName and CreateTime
	 * settings. It refuses an existing file, returning false with a message in oRe, and on an
	 * exception it reports the exception message. The helper is always closed in finally,
	 * including after a failed create.
	 */
	public static boolean CreateProject(String projectName, String fullName,
			BasicValue oRe) {
		StringBuilder sb = new StringBuilder();
		SQLiteDBHelper sdbh = null;
		try {
			File f = new File(fullName);
			if (f.exists() == true) {
				sb.append("\u9879\u76ee\u6587\u4ef6\u5df2\u7ecf\u5b58\u5728.");
				if (oRe != null)
					oRe.setValue(sb.toString());
				return false;
			}
			sdbh = new SQLiteDBHelper();
			sdbh.CreateDatabase(fullName);
			// ParaName is UNIQUE, so the "Replace Into" statements used across this class
			// overwrite an existing setting rather than adding a duplicate row.
			String s = "CREATE TABLE T_ProjectInfo (Id integer NOT NULL PRIMARY KEY AUTOINCREMENT DEFAULT 0, ParaName VARCHAR(50) UNIQUE,ParaValue TEXT Default '')";
			sdbh.ExecuteSQL(s);
			s = "CREATE TABLE [T_Layer] ([Id] integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE DEFAULT 0, [SortId] integer Default 0, [Name] VARCHAR(50) Default '', [LayerId] VARCHAR(50) Default '', [Type] text, [Visible] text DEFAULT 'true', [Transparent] text DEFAULT '255', [IfLabel] text DEFAULT 'false', [LabelField] text DEFAULT '', [LabelFont] text DEFAULT '', [LabelSplitChar] text DEFAULT '', [FieldList] text, [LabelScaleMin] double Default 0, [LabelScaleMax] double Default 2147483647, [MinX] double, [MinY] double, [MaxX] double, [MaxY] double, [VisibleScaleMin] double Default 0, [VisibleScaleMax] double Default 2147483647, [Selectable] text Default 'true', [Editable] text Default 'true', [Snapable] text Default 'true', [RenderType] text Default '1', [SimpleRender] text, [UniqueValueField] text, [UniqueValueList] text, [UniqueSymbolList] text, [UniqueDefaultSymbol] text, [IsLocal] VARCHAR(10) Default 'true',[LocalPath] VARCHAR(100) DEFAULT '', [LocalSecurity] VARCHAR(50) DEFAULT '', [Remark] TEXT DEFAULT '', [F1] text, [F2] text, [F3] text, [F4] text, [F5] text, [F6] text, [F7] text, [F8] text, [F9] text, [F10] text);";
			sdbh.ExecuteSQL(s);
			s = "CREATE TABLE T_RasterLayer (Id integer primary key AutoIncrement,SortID Integer Default 0,Name varchar(50) Default '',LayerType varchar(20) Default '0',Path varchar(255),URL TEXT Default '',MinX varchar(20),MinY varchar(20),MaxX varchar(20),MaxY varchar(20),CoorSystem varchar(20),Transparent varchar(10) DEFAULT '255',Visible varchar(10) DEFAULT 'true',Security TEXT Default '', ConsiderTranslate TEXT Default 'false', CoorSystemConfig TEXT Default '', MapConfig TEXT Default '', StartLevel Integer Default 0,EndLevel Integer Default 0, BiasX Double Default 0, BiasY Double Default 0,Remark TEXT DEFAULT '',F1 varchar(20),F2 varchar(20),F3 varchar(20),F4 varchar(20),F5 varchar(20),F6 varchar(20),F7 varchar(20),F8 varchar(20),F9 varchar(20),F10 varchar(20) )";
			sdbh.ExecuteSQL(s);

			HashMap<String, String> paraHashMap = new HashMap<String, String>();
			paraHashMap.put("ProjectName", projectName);
			paraHashMap.put("CreateTime", new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss").format(new Date()));
			Set<java.util.Map.Entry<String, String>> kvs = paraHashMap.entrySet();
			for (java.util.Map.Entry<String, String> kv : kvs) {
				// single quotes are doubled so values cannot break out of the SQL literal
				s = "Replace Into T_ProjectInfo (ParaName,ParaValue) Values ('"
						+ String.valueOf(kv.getKey()).replace("'", "''") + "','"
						+ String.valueOf(kv.getValue()).replace("'", "''") + "')";
				sdbh.ExecuteSQL(s);
			}
		} catch (Exception e) {
			sb.append(e.getLocalizedMessage());
			if (oRe != null)
				oRe.setValue(sb.toString());
			Common.LogE("CreateProject",e.getLocalizedMessage());
			return false;
		} finally {
			if (sdbh != null)
				sdbh.Close();
		}
		return true;
	}

	/**
	 * Set true by openProject and false by clearWorkspace.
	 */
	private boolean m_IsOpen;

	/**
	 * Disposes the source and then drops it from the list; layers whose datasets belong to it are
	 * left in the layer lists.
	 */
	public boolean closeDataSource(DataSource ds, boolean notifyRefreshUI) {
		ds.Dispose2();
		getDataSourceList().remove(ds);
		return true;
	}

	/**
	 * Disposes and forgets every data source, including the default one, but leaves both layer
	 * lists as they are.
	 */
	public void clearWorkspace() {
		for (DataSource ds : m_DataSourceList) {
			if (ds != null)
				ds.Dispose2();
		}

		m_DataSourceList.clear();
		m_DefaultDataSource = null;
		m_IsOpen = false;
	}

	/**
	 * Returns the first editable source in list order, or null; the default source is created
	 * editable by loadFeatureLayers.
	 */
	public DataSource getDataSourceByEditing() {
		DataSource re = null;
		for (DataSource dsi : getDataSourceList()) {
			if (dsi.getEditing() == true) {
				re = dsi;
				break;
			}
		}
		return re;
	}

	public DataSource getDataSourceByName(String name) {
		DataSource re = null;
		for (DataSource dsi : getDataSourceList()) {
			if (dsi.getName().equals(name) == true) {
				re = dsi;
				break;
			}
		}
		return re;
	}

	public DataSet getDatasetByName(String dataSourceName, String datasetName) {
		DataSource ds = getDataSourceByName(dataSourceName);
		if (ds != null)
			return ds.GetDatasetByName(datasetName);
		else
			return null;
	}

	/**
	 * Searches the sources in list order and returns the first dataset with this name, so a name
	 * found in two sources resolves to the earlier one.
	 */
	public DataSet getDatasetByName(String datasetName) {
		for (DataSource ds : m_DataSourceList) {
			if (ds != null) {
				DataSet dsi = ds.GetDatasetByName(datasetName);
				if (dsi != null)
					return dsi;
			}
		}
		return null;
	}

	/**
	 * Returns the first read-only source, such as one opened for a non-local layer, or null when
	 * every source is editable.
	 */
	public DataSource getDataSourceByUnEditing() {
		DataSource re = null;
		for (DataSource dsi : getDataSourceList()) {
			if (dsi.getEditing() == false) {
				re = dsi;
				break;
			}
		}
		return re;
	}

	public DataSource getDataSourceByUnEditing(String name) {
		DataSource re = null;
		for (DataSource dsi : getDataSourceList()) {
			if (dsi.getEditing() == false && dsi.getName().equals(name)) {
				re = dsi;
				break;
			}
		}
		return re;
	}

	public void setProjectPWD(String pwd) {
		m_ProjectPWD = pwd;
	}

	public String getProjectPassword() {
		return m_ProjectPWD;
	}

	/**
	 * Replaces the default DataSource with a new editable one for pwd, which here is a file path,
	 * then builds a layer from each T_Layer row. Local layers use that path and the project
	 * password; other layers use their own path and security. A layer is added only when its
	 * DataSource is found or opened; rows whose file is missing are skipped silently, and the
	 * method always returns true.
	 */
	private boolean loadFeatureLayers(String pwd, BasicValue oRe) {
		// The old default source is removed and disposed first so a reopen does not leave two
		// default sources in the list.
		if (m_DefaultDataSource != null) {
			m_DataSourceList.remove(m_DefaultDataSource);
			m_DefaultDataSource.Dispose2();
			m_DefaultDataSource = null;
		}

		m_DefaultDataSource = new DataSource(m_Context,
				pwd, m_ProjectPWD, true);
		m_DefaultDataSource.setEditing(true);
		m_DataSourceList.add(m_DefaultDataSource);

		SQLiteReader rs = m_ProjectSQLiteDatabase
				.Query("Select * from T_Layer order by SortID");
		if (rs != null) {
			try {
			while (rs.Read() == true) {
				FeatureLayer layer = FeatureLayer.LoadFeatureLayer(rs);
				if (layer == null)
					continue;

				String path, security;
				if (layer.isLocalLayer() == true) {
					path = pwd;
					security = m_ProjectPWD;
				} else {
					path = layer.getLayerPath();
					security = layer.getLayerSecurity();
				}
				DataSource ds = getDataSource(path, security, layer.isLocalLayer());
				if (ds != null && addDatasetOfFeatureLayer(layer, ds) == true)
					addFeatureLayerInProject(layer);
			}
			} finally {
			rs.Close();
			}
		}

		return true;
	}

	/**
	 * Builds a layer from each T_RasterLayer row in SortID order and appends it; rows that
	 * LoadRasterLayer cannot build are skipped, and the method always returns true.
	 */
	private boolean loadRasterLayers(BasicValue oRe) {
		String s = "Select * from T_RasterLayer order by SortID";
		SQLiteReader rs = m_ProjectSQLiteDatabase.Query(s);
		if (rs != null) {
			while (rs.Read() == true) {
				RasterLayer rl = RasterLayer.LoadRasterLayer(m_Context, rs);
				if (rl == null)
					continue;
				addRasterLayerInProject(rl);
			}
			rs.Close();
		}
		return true;
	}

	private void addFeatureLayerInProject(FeatureLayer layer) {
		layer.setProject(this);
		m_FeatureLayerList.add(layer);
	}

	/**
	 * Inserting at a position moves later layers down; callers then call refreshFeatureLayersIndex
	 * to store the new order.
	 */
	private void addFeatureLayerInProject(FeatureLayer layer, int layerIndex) {
		layer.setProject(this);
		m_FeatureLayerList.add(layerIndex, layer);
	}

	/**
	 * Looks up an open source whose name equals the given path and otherwise opens a new one,
	 * which gives null when the file does not exist or opening throws.
	 */
	private DataSource getDataSource(String pwd, String security, boolean isLocal) {
		DataSource re = null;
		if (m_DataSourceList.size() > 0) {
			for (DataSource ds : m_DataSourceList) {
				if (ds.getName().equals(pwd)) {
					re = ds;
					break;
				}
			}
		}
		if (re == null)
			re = addDataSource(pwd, security, isLocal);
		return re;
	}

	/**
	 * The new source is editable only when it holds local layers, so sources for layers from other
	 * projects are opened read-only.
	 */
	private DataSource addDataSource(String path, String security, boolean isLocal) {
		try {
			File f = new File(path);
			if (f.exists() == true) {
				DataSource ds = new DataSource(m_Context, path, security, isLocal);
				ds.setEditing(isLocal);
				m_DataSourceList.add(ds);
				return ds;
			}
			return null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Saves each editable source, collecting failure messages in oRe, then writes the project
	 * settings. It returns true even when a source failed to save.
	 */
	public boolean save(BasicValue oRe) {
		StringBuilder sb = new StringBuilder();
		List<DataSource> dsl = getDataSourceList();
		for (DataSource ds : dsl) {
			if (ds.getEditing() == true) {
				BasicValue oRe2 = new BasicValue();
				if (ds.Save(oRe2) == false)
					sb.append(oRe2.getString());
			}
		}
		saveProjectInfo();
		if (oRe != null)
			oRe.setValue(sb.toString());
		return true;
	}

	/**
	 * True when any editable source reports unsaved edits; read-only sources are not checked.
	 */
	public boolean checkIfNeedSave() {
		boolean re = false;
		for (DataSource dsi : getDataSourceList()) {
			if (dsi.getEditing() == true && dsi.getEdited() == true) {
				re = true;
				break;
			}
		}

		return re;
	}

	public void setCoorSystemInfo(CoordinateSystem ci) {
		m_CoorSystem = ci;
	}

	/**
	 * Creates a coordinate system on first use, so callers and loadProjectInfo never receive null
	 * here.
	 */
	public CoordinateSystem getCoorSystem() {
		if (m_CoorSystem == null)
			m_CoorSystem = CoordinateSystem.CreateCoordinateSystem("");
		return m_CoorSystem;
	}

	public void Dispose() {
	}

	public List<DataSource> getDataSourceList() {
		return m_DataSourceList;
	}

	/**
	 * Passes the layer IDs to every editable source; read-only sources are left untouched.
	 */
	public boolean restoreDeleteData(String[] layerIds) {
		for (DataSource ds : getDataSourceList()) {
			if (ds.getEditing() == true) {
				ds.ResotoreDeleteData(layerIds);
			}
		}
		return true;
	}

	public String getProjectCreateTime() {
		return m_Project_CreateTime;
	}

	/**
	 * Reads every T_ProjectInfo row, routing "Tag_" names into m_TagValueHashMap and everything
	 * else into a local map, then applies known keys. Any exception, such as a number that fails
	 * to parse, is swallowed and stops the loading, so only the values applied before it take
	 * effect.
	 */
	public void loadProjectInfo() {
		m_TagValueHashMap = new HashMap<String, String>();
		try {
			String sql = "select ParaName,ParaValue from T_ProjectInfo where ID IS NOT NULL order by id desc";
			SQLiteReader rs = m_ProjectSQLiteDatabase.Query(sql);
			if (rs != null) {
				HashMap<String, String> hm = new HashMap<String, String>();
				while (rs.Read() == true) {
					String keyName = rs.GetString(0);
					// The prefix may appear anywhere in the name; "MyTag_X" is stored under "X".
					int startIndex = keyName.indexOf("Tag_");
					if (startIndex >= 0) {
						m_TagValueHashMap.put(
								keyName.substring(startIndex + 4),
								rs.GetString(1));
					} else
						hm.put(rs.GetString(0), rs.GetString(1));
				}
				rs.Close();

				if (hm.containsKey("ProjectName"))
					m_ProjectName = hm.get("ProjectName");

				if (hm.containsKey("CreateTime"))
					m_Project_CreateTime = hm.get("CreateTime");

				// The zone, easting and central meridian settings apply only when the stored
				// system is a projected one; empty values are skipped instead of parsed.
				if (hm.containsKey("CoorSystem")) {
					m_CoorSystem = CoordinateSystem.CreateCoordinateSystem(hm
							.get("CoorSystem"));
					if (m_CoorSystem.getIsProjectionCoord() == true) {
						if (hm.containsKey("DaiHao")) {
							String dhStr = hm.get("DaiHao");
							if (dhStr != null && dhStr.equals("") == false)
								((ProjectionCoordinateSystem) m_CoorSystem)
										.SetDaiHao(Float.parseFloat(dhStr));
						}

						if (hm.containsKey("FenQu")) {
							String fqStr = hm.get("FenQu");
							if (fqStr != null && fqStr.equals("") == false)
								((ProjectionCoordinateSystem) m_CoorSystem)
										.SetFenQu(Float.parseFloat(fqStr));
						}

						if (hm.containsKey("Easting")) {
							String eStr = hm.get("Easting");
							if (eStr != null && eStr.equals("") == false)
								((ProjectionCoordinateSystem) m_CoorSystem)
										.SetEasting(Double.parseDouble(eStr));
						}

						if (hm.containsKey("CenterMeridian")) {
							String cmStr = hm.get("CenterMeridian");
							if (cmStr != null && cmStr.equals("") == false)
								((ProjectionCoordinateSystem) m_CoorSystem)
										.SetCenterMeridian(Double
												.parseDouble(cmStr));
						}
					}
				}

				// Guarantees a coordinate system exists before the spheroid and transformation
				// settings are applied, even when no CoorSystem setting was stored.
				m_CoorSystem = getCoorSystem();
				if (hm.containsKey("SpheroidName"))
					m_CoorSystem.setSpheroidName(hm.get("SpheroidName"));

				// The semi-minor axis is derived as b = a(1 - 1/f); for a = 6378137 and f =
				// 298.257, 1/f ≈ 0.0033528, so b ≈ 6378137 - 21384.7 ≈ 6356752.3. AxisF is ignored
				// unless AxisA is present.
				if (hm.containsKey("AxisA")) {
					double axisA = Double.parseDouble(hm.get("AxisA"));
					m_CoorSystem.SetA(axisA);
					if (hm.containsKey("AxisF")) {
						double axisF = Double.parseDouble(hm.get("AxisF"));
						m_CoorSystem.Setf(axisF);
						m_CoorSystem.SetB(axisA * (1 - (1 / axisF)));
					}
				}

				if (hm.containsKey("PMTransMethod"))
					m_CoorSystem.GetPMTranslate().SetPMCoorTransMethodName(
							hm.get("PMTransMethod"));

				if (hm.containsKey("P31"))
					m_CoorSystem.GetPMTranslate().SetTransToP31(hm.get("P31"));

				if (hm.containsKey("P32"))
					m_CoorSystem.GetPMTranslate().SetTransToP32(hm.get("P32"));

				if (hm.containsKey("P33"))
					m_CoorSystem.GetPMTranslate().SetTransToP33(hm.get("P33"));

				if (hm.containsKey("P41"))
					m_CoorSystem.GetPMTranslate().SetTransToP41(hm.get("P41"));

				if (hm.containsKey("P42"))
					m_CoorSystem.GetPMTranslate().SetTransToP42(hm.get("P42"));

				if (hm.containsKey("P43"))
					m_CoorSystem.GetPMTranslate().SetTransToP43(hm.get("P43"));

				if (hm.containsKey("P44"))
					m_CoorSystem.GetPMTranslate().SetTransToP44(hm.get("P44"));

				if (hm.containsKey("P71"))
					m_CoorSystem.GetPMTranslate().SetTransToP71(hm.get("P71"));

				if (hm.containsKey("P72"))
					m_CoorSystem.GetPMTranslate().SetTransToP72(hm.get("P72"));

				if (hm.containsKey("P73"))
					m_CoorSystem.GetPMTranslate().SetTransToP73(hm.get("P73"));

				if (hm.containsKey("P74"))
					m_CoorSystem.GetPMTranslate().SetTransToP74(hm.get("P74"));

				if (hm.containsKey("P75"))
					m_CoorSystem.GetPMTranslate().SetTransToP75(hm.get("P75"));

				if (hm.containsKey("P76"))
					m_CoorSystem.GetPMTranslate().SetTransToP76(hm.get("P76"));

				if (hm.containsKey("P77"))
					m_CoorSystem.GetPMTranslate().SetTransToP77(hm.get("P77"));

				if (hm.containsKey("BiasX"))
					m_CoorSystem.GetPMTranslate().SetBiasX(hm.get("BiasX"));

				if (hm.containsKey("BiasY"))
					m_CoorSystem.GetPMTranslate().SetBiasY(hm.get("BiasY"));

				if (hm.containsKey("BiasZ"))
					m_CoorSystem.GetPMTranslate().SetBiasZ(hm.get("BiasZ"));

				// An extent is restored only when all four bounds are present and parse as
				// numbers.
				if (hm.containsKey("xmin")) {
					double xMin = Double.parseDouble(hm.get("xmin"));
					if (hm.containsKey("ymin")) {
						double yMin = Double.parseDouble(hm.get("ymin"));
						if (hm.containsKey("xmax")) {
							double xMax = Double.parseDouble(hm.get("xmax"));
							if (hm.containsKey("ymax")) {
								double yMax = Double.parseDouble(hm.get("ymax"));
								m_LastMapExtend = new Envelope(xMin, yMax,
										xMax, yMin);
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Collects the current settings for saving, with the map's live extent in place of
	 * m_LastMapExtend. An exception, for example when no coordinate system is set, ends collection
	 * silently and returns the entries added so far.
	 */
	public HashMap<String, Object> getProjectInfo() {
		HashMap<String, Object> hm = new HashMap<String, Object>();
		try {
			hm.put("ProjectName", m_ProjectName);
			hm.put("CreateTime", m_Project_CreateTime);
			hm.put("CoorSystem", m_CoorSystem.GetName());
			if (m_CoorSystem.getIsProjectionCoord() == true) {
				ProjectionCoordinateSystem pcs = (ProjectionCoordinateSystem) m_CoorSystem;
				hm.put("CenterMeridian", pcs.GetCenterMeridian());
				hm.put("DaiHao", pcs.getDaiHao());
				hm.put("FenQu", pcs.getFenQu());
				hm.put("Easting", pcs.GetEasting());
				hm.put("FenQu", pcs.getFenQu());
			}

			if (m_Map != null) {
				Envelope ev = m_Map.getExtend();
				hm.put("xmin", ev.getMinX());
				hm.put("ymin", ev.getMinY());
				hm.put("xmax", ev.getMaxX());
				hm.put("ymax", ev.getMaxY());
			}

			hm.put("SpheroidName", m_CoorSystem.getSpheroidName());
			hm.put("AxisA", m_CoorSystem.GetA());
			hm.put("AxisF", m_CoorSystem.Getf());
			PMTranslate pm = m_CoorSystem.GetPMTranslate();
			hm.put("PMTransMethod", pm.GetPMCoorTransMethodName());
			hm.put("P31", pm.GetTransToP31());
			hm.put("P32", pm.GetTransToP32());
			hm.put("P33", pm.GetTransToP33());

			hm.put("P41", pm.GetTransToP41());
			hm.put("P42", pm.GetTransToP42());
			hm.put("P43", pm.GetTransToP43());
			hm.put("P44", pm.GetTransToP44());

			hm.put("P71", pm.GetTransToP71());
			hm.put("P72", pm.GetTransToP72());
			hm.put("P73", pm.GetTransToP73());
			hm.put("P74", pm.GetTransToP74());
			hm.put("P75", pm.GetTransToP75());
			hm.put("P76", pm.GetTransToP76());
			hm.put("P77", pm.GetTransToP77());

			hm.put("BiasX", pm.getBiasX());
			hm.put("BiasY", pm.getBiasY());
			hm.put("BiasZ", pm.getBiasZ());
		} catch (Exception e) {
		}
		return hm;
	}

	/**
	 * Writes each entry from getProjectInfo and each tag, with "Tag_" put back in front of the tag
	 * name, so loadProjectInfo can separate them again. Quotes are doubled in names and values. It
	 * returns true when the general settings were non-empty, whatever the outcome of the writes.
	 */
	public boolean saveProjectInfo() {
		boolean re = false;
		try {
			HashMap<String, Object> hm = getProjectInfo();
			if (hm.size() > 0) {
				re = true;
				Set<java.util.Map.Entry<String, Object>> kvs = hm.entrySet();
				for (java.util.Map.Entry<String, Object> kv : kvs) {
					String s = "Replace Into T_ProjectInfo (ParaName,ParaValue) Values ('"
							+ String.valueOf(kv.getKey()).replace("'", "''") + "','"
							+ String.valueOf(kv.getValue()).replace("'", "''") + "')";
					m_ProjectSQLiteDatabase.ExecuteSQL(s);
				}
			}

			if (m_TagValueHashMap.size() > 0) {
				Set<java.util.Map.Entry<String, String>> kvs = m_TagValueHashMap
						.entrySet();
				for (java.util.Map.Entry<String, String> kv : kvs) {
					String s = "Replace Into T_ProjectInfo (ParaName,ParaValue) Values ('Tag_"
							+ String.valueOf(kv.getKey()).replace("'", "''") + "','"
							+ String.valueOf(kv.getValue()).replace("'", "''") + "')";
					m_ProjectSQLiteDatabase.ExecuteSQL(s);
				}
			}
		} catch (Exception e) {
		}
		return re;
	}

	/**
	 * Writes only the given entries; returns false for a null or empty map or when a write throws.
	 */
	private boolean saveProjectInfo(HashMap<String, Object> hm) {
		try {
			if (hm != null && hm.size() > 0) {
				Set<java.util.Map.Entry<String, Object>> kvs = hm.entrySet();
				for (java.util.Map.Entry<String, Object> kv : kvs) {
					String s = "Replace Into T_ProjectInfo (ParaName,ParaValue) Values ('"
							+ String.valueOf(kv.getKey()).replace("'", "''") + "','"
							+ String.valueOf(kv.getValue()).replace("'", "''") + "')";
					m_ProjectSQLiteDatabase.ExecuteSQL(s);
				}
				return true;
			} else
				return false;
		} catch (Exception e) {
			return false;
		}
	}

	public void setProjectName(String projectName) {
		m_ProjectName = projectName;
	}

	public String getProjectName() {
		return m_ProjectName;
	}

	/**
	 * Attaches a new dataset of the source to the layer and registers it in the source; it always
	 * returns true.
	 */
	private boolean addDatasetOfFeatureLayer(FeatureLayer layer, DataSource ds) {
		DataSet dsi = new DataSet(ds);
		layer.setDataset(dsi);
		ds.getDatasets().add(dsi);
		return true;
	}

	/**
	 * Adds a new local layer at the top of the list, creating its dataset in the default source
	 * under the layer's ID. It returns null and reports a message when the name is taken. An
	 * exception is logged and reported, and the layer built so far is still returned.
	 */
	public FeatureLayer createFeatureLayer(String name,
			List<LayerField> layerFieldList, EGeometryType egt, BasicValue oRe) {
		FeatureLayer layer = null;
		try {
			FeatureLayer oldFeatureLayer = getFeatureLayerByName(name);
			if (oldFeatureLayer == null) {
				layer = new FeatureLayer();
				// The dataset is created before the layer is configured, so a failure here leaves
				// no layer in the list.
				m_DefaultDataSource.CreateDataset(layer.getLayerID());
				layer.setLayerName(name);
				layer.setGeoemtryType(egt);
				layer.setEditMode(EEditMode.NEW);
				layer.setLayerIndex(0);
				if (layerFieldList != null && layerFieldList.size() > 0)
					layer.setFieldList(layerFieldList);

				DataSet dsi = new DataSet(m_DefaultDataSource);
				layer.setDataset(dsi);
				m_DefaultDataSource.getDatasets().add(dsi);
				// Inserting at 0 puts the new layer first; refreshFeatureLayersIndex then gives it
				// SortId 0 and moves every other layer down by one.
				addFeatureLayerInProject(layer, 0);
				layer.saveLayerInfo();
				refreshFeatureLayersIndex();
				if (m_Map != null)
					m_Map.InitialSelections();
			} else {
				if (oRe != null)
					oRe.setValue("\u56fe\u5c42[" + name + "]\u5df2\u7ecf\u5b58\u5728.");
			}
		} catch (Exception e) {
			if (oRe != null)
				oRe.setValue("\u65b0\u5efa\u56fe\u5c42[" + name + "]\u5931\u8d25.");
			Common.LogE("createFeatureLayer",e.getLocalizedMessage());
		}
		return layer;
	}

	/**
	 * The index must lie inside the current list, and a layer already stored at that index is left
	 * alone. For example [A,B,C] with C moved to 0 becomes [C,A,B], and all three get new SortIds
	 * 0, 1 and 2.
	 */
	public boolean moveFeatureLayerTo(FeatureLayer layer, int index) {
		if (index > -1 && index < m_FeatureLayerList.size()
				&& layer.getLayerIndex() != index) {
			m_FeatureLayerList.remove(layer);
			m_FeatureLayerList.add(index, layer);
			refreshFeatureLayersIndex();
			if (m_Map != null)
				m_Map.InitialSelections();
			return true;
		} else
			return false;
	}

	/**
	 * Renumbers layers by list position from 0 and updates SortId only for layers whose cached
	 * index differs, so untouched layers cost no SQL. An exception stops the renumbering part way
	 * and is only logged.
	 */
	public void refreshFeatureLayersIndex() {
		try {
			int index = -1;
			for (FeatureLayer layer : m_FeatureLayerList) {
				index++;
				if (layer.getLayerIndex() == index)
					continue;
				layer.setLayerIndex(index);
				String sql = "Update T_Layer Set SortId="
						+ String.valueOf(index) + " Where LayerId=" + "'"
						+ String.valueOf(layer.getLayerID()).replace("'", "''") + "'";
				m_ProjectSQLiteDatabase.ExecuteSQL(sql);
			}
		} catch (Exception e) {
			Common.LogE("refreshFeatureLayersIndex",e.getLocalizedMessage());
		}
	}

	/**
	 * Same renumbering as for feature layers, but rows in T_RasterLayer are matched on the Name
	 * column against the layer's ID.
	 */
	public void refreshRasterLayersIndex() {
		try {
			int index = -1;
			for (RasterLayer layer : m_RasterLayerList) {
				index++;
				if (layer.getLayerIndex() == index)
					continue;
				layer.setLayerIndex(index);
				String sql = "Update T_RasterLayer Set SortId="
						+ String.valueOf(index) + " Where Name=" + "'"
						+ String.valueOf(layer.getLayerID()).replace("'", "''") + "'";
				m_ProjectSQLiteDatabase.ExecuteSQL(sql);
			}
		} catch (Exception e) {
			Common.LogE("refreshRasterLayersIndex",e.getLocalizedMessage());
		}
	}

	/**
	 * Returns false when the index is out of range, the name is unknown or the layer already sits
	 * at that index.
	 */
	public boolean moveRasterLayerTo(String layerName, int index) {
		if (index > -1 && index < m_RasterLayerList.size()) {
			RasterLayer polygon = getRasterLayerByName(layerName);
			if (polygon != null && polygon.getLayerIndex() != index) {
				m_RasterLayerList.remove(polygon);
				m_RasterLayerList.add(index, polygon);
				refreshRasterLayersIndex();
				return true;
			} else
				return false;
		} else
			return false;
	}

	/**
	 * Returns the first layer with exactly this name, or null; the create and add methods rely on
	 * this to keep names unique.
	 */
	public FeatureLayer getFeatureLayerByName(String featureLayerName) {
		try {
			if (m_FeatureLayerList.size() > 0) {
				for (FeatureLayer layer : m_FeatureLayerList) {
					if (layer.getLayerName().equals(featureLayerName))
						return layer;
				}
			}
		} catch (Exception e) {
			Common.LogE("getFeatureLayerByName",e.getLocalizedMessage());
		}
		return null;
	}

	public List<String> getFeatureLayerNameList() {
		List<String> rtn = new ArrayList<String>();
		try {
			if (m_FeatureLayerList.size() > 0) {
				for (FeatureLayer layer : m_FeatureLayerList) {
					rtn.add(layer.getLayerName());
				}
			}
		} catch (Exception e) {
			Common.LogE("getFeatureLayerNameList",e.getLocalizedMessage());
		}
		return rtn;
	}

	public int getNumberOfFeatureLayers() {
		return m_FeatureLayerList.size();
	}

	public FeatureLayer getFeaturteLayerByIndex(int index) {
		if (index > -1 && index < m_FeatureLayerList.size())
			return m_FeatureLayerList.get(index);
		else
			return null;
	}

	/**
	 * A local layer's data is removed through its dataset, while a layer from another file only
	 * loses its T_Layer row in this project, which leaves the other file as it was. The list is
	 * then renumbered and the layer's map selection is dropped.
	 */
	public boolean removeFeatureLayer(FeatureLayer layer) {
		if (layer != null) {
			if (layer.isLocalLayer() == true) {
				if (layer.getDataset() != null)
					layer.getDataset().Remove();
			} else {
				String sql = "Delete From T_Layer Where LayerId='"
						+ String.valueOf(layer.getLayerID()).replace("'", "''") + "'";
				m_ProjectSQLiteDatabase.ExecuteSQL(sql);
			}

			m_FeatureLayerList.remove(layer);
			refreshFeatureLayersIndex();
			if (m_Map != null)
				m_Map.removeSelection(layer.getLayerID());

			return true;
		} else
			return false;
	}

	/**
	 * Returns the live list, so changes made by callers bypass the SortId renumbering.
	 */
	public List<FeatureLayer> getFeaturLayerList() {
		return m_FeatureLayerList;
	}

	public List<RasterLayer> getRasterLayerList() {
		return m_RasterLayerList;
	}

	public RasterLayer getRasterLayerByIndex(int index) {
		if (index > -1 && index < m_RasterLayerList.size())
			return m_RasterLayerList.get(index);
		else
			return null;
	}

	public RasterLayer getRasterLayerByName(String rasterLayerName) {
		try {
			if (m_RasterLayerList.size() > 0) {
				for (RasterLayer layer : m_RasterLayerList) {
					if (layer.getLayerName().equals(rasterLayerName))
						return layer;
				}
			}
		} catch (Exception e) {
			Common.LogE("getRasterLayerByName",e.getLocalizedMessage());
		}
		return null;
	}

	public List<String> getRasterLayerNameList() {
		List<String> rtn = new ArrayList<String>();
		try {
			if (m_RasterLayerList.size() > 0) {
				for (RasterLayer layer : m_RasterLayerList) {
					rtn.add(layer.getLayerName());
				}
			}
		} catch (Exception e) {
			Common.LogE("getRasterLayerNameList",e.getLocalizedMessage());
		}
		return rtn;
	}

	public void setMap(Map map) {
		m_Map = map;
	}

	public Map getMap() {
		return m_Map;
	}
 
	/**
	 * Reads the layer definitions stored in another project file without adding them to this
	 * project; each is marked non-local with that file's path and password. Opening the file
	 * registers a read-only DataSource as a side effect. Returns null when the file is missing or
	 * cannot be queried.
	 */
	public List<FeatureLayer> getExtraFeatureLayers(String layersPath,
			String layersPassword, BasicValue oRe) {
		StringBuilder sb = new StringBuilder();
		List<FeatureLayer> re = null;
		if (new File(layersPath).exists() == true) {
			DataSource ds = getDataSource(layersPath, layersPassword, false);
			String s = "Select * from T_Layer order by SortID";
			SQLiteReader rs = ds.Query(s);
			if (rs != null) {
				re = new ArrayList<FeatureLayer>();
				while (rs.Read() == true) {
					FeatureLayer layer = FeatureLayer.LoadFeatureLayer(rs);
					if (layer != null) {
						layer.setIsLocalLayer(false);
						layer.setLayerPathAndSecurity(layersPath,
								layersPassword);
						re.add(layer);
					}
				}
				rs.Close();
			}
		} else
			sb.append("\u6587\u4ef6\u4e0d\u5b58\u5728.");

		if (oRe != null)
			oRe.setValue(sb.toString());
		return re;
	}

	/**
	 * Inserts the layer first in the list and saves its definition before the dataset is attached;
	 * the dataset comes from the source for the layer's path, reusing one opened earlier by
	 * getExtraFeatureLayers. Returns false with a message when the name is taken.
	 */
	public boolean addExtraFeatureLayer(FeatureLayer layer, BasicValue oRe) {
		String name = layer.getLayerName();
		if (getFeatureLayerByName(name) == null) {
			addFeatureLayerInProject(layer, 0);
			layer.saveLayerInfo();
			refreshFeatureLayersIndex();
			DataSource ds = getDataSource(layer.getLayerPath(),
					layer.getLayerSecurity(), layer.isLocalLayer());
			addDatasetOfFeatureLayer(layer, ds);
			if (m_Map != null)
				m_Map.InitialSelections();
			return true;
		} else {
			if (oRe != null)
				oRe.setValue("\u56fe\u5c42\u540d[" + name + "]\u5df2\u7ecf\u5b58\u5728.");
			return false;
		}
	}

	/**
	 * Requires the raster file to exist and the name to be unused; the new layer is placed first
	 * and the others move down one SortId.
	 */
	public boolean createRasterFile(String layerName, String rasterFileName,
			String config, BasicValue oRe) {

		{
			File f = new File(rasterFileName);
			if (f.exists() == false) {
				if (oRe != null)
					oRe.setValue("\u6805\u683c\u56fe\u5c42\u6587\u4ef6["
							+ rasterFileName + "]\u4e0d\u5b58\u5728.");
				return false;
			}
		}
		if (getRasterLayerByName(layerName) == null) {

			RasterLayer layerNew = new RasterFileLayer(m_Context,
					layerName, rasterFileName, config);
			layerNew.setLayerIndex(0);
			addRasterLayerInProject(layerNew, 0);
			layerNew.saveLayerInfo();
			refreshRasterLayersIndex();
			return true;
		} else {
			if (oRe != null)
				oRe.setValue("\u56fe\u5c42\u540d[" + layerName + "]\u5df2\u7ecf\u5b58\u5728.");
			return false;
		}
	}

	/**
	 * Null layers are ignored; no caller in this class uses the return value.
	 */
	private boolean addRasterLayerInProject(RasterLayer layer) {
		if (layer != null) {
			layer.setProject(this);
			m_RasterLayerList.add(layer);
		}
		return false;
	}

	private boolean addRasterLayerInProject(RasterLayer layer, int layerIndex) {
		if (layer != null) {
			layer.setProject(this);
			m_RasterLayerList.add(layerIndex, layer);
		}
		return false;
	}

	/**
	 * Deletes the row, matching Name against the layer's ID, then drops the layer and renumbers
	 * the rest; it returns false only for a null layer.
	 */
	public boolean removeRasterLayer(RasterLayer layer) {
		if (layer != null) {
			String sql = "Delete From T_RasterLayer Where Name='"
					+ String.valueOf(layer.getLayerID()).replace("'", "''") + "'";
			m_ProjectSQLiteDatabase.ExecuteSQL(sql);
			m_RasterLayerList.remove(layer);
			refreshRasterLayersIndex();
			return true;
		} else
			return false;
	}

	/**
	 * Unlike createRasterFile, nothing is checked about the service; only the name must be unused,
	 * and the layer is placed first.
	 */
	public RasterLayer createRasterNetLayer(String name, String serviceURL,
			String config, BasicValue oRe) {
		if (getRasterLayerByName(name) == null) {

			RasterLayer layerNew = new RasterNetLayer(m_Context, name,
					serviceURL, config);
			layerNew.setLayerIndex(0);
			addRasterLayerInProject(layerNew, 0);
			layerNew.saveLayerInfo();
			refreshRasterLayersIndex();
			return layerNew;
		} else {
			if (oRe != null)
				oRe.setValue("\u56fe\u5c42\u540d[" + name + "]\u5df2\u7ecf\u5b58\u5728.");
			return null;
		}
	}

	/**
	 * The bounds and row range are passed to RasterNetFileLayer unchanged; as with the other
	 * creators, a taken name gives null with a message in oRe.
	 */
	public RasterLayer createRasterNetFileLayer(String name, String urls,
			String key, double minX, double minY, double maxX, double maxY,
			int startRow, int endRow, BasicValue oRe) {
		if (getRasterLayerByName(name) == null) {

			RasterLayer layerNew = new RasterNetFileLayer(m_Context,
					name, urls, key, minX, minY, maxX, maxY, startRow, endRow);
			layerNew.setLayerIndex(0);
			addRasterLayerInProject(layerNew, 0);
			layerNew.saveLayerInfo();
			refreshRasterLayersIndex();
			return layerNew;
		} else {
			if (oRe != null)
				oRe.setValue("\u56fe\u5c42\u540d[" + name + "]\u5df2\u7ecf\u5b58\u5728.");
			return null;
		}
	}

	/**
	 * Returns the live tag map; entries added here are written by the next saveProjectInfo.
	 */
	public HashMap<String, String> getTag() {
		return m_TagValueHashMap;
	}

	public boolean isOpen() {
		return m_IsOpen;
	}

	public void SaveSelectionLayers(String savedLayersKey) {

	}

	public String getSelectionLayers() {
		return "";
	}

	/**
	 * Gives the extent read at load time, which can be null when no complete extent was stored.
	 */
	public Envelope getLastMapExtend() {
		return m_LastMapExtend;
	}
}
