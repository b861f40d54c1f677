/*
 * Writes map features to KML files and converts their projected coordinates to WGS84 longitude and
 * latitude along the way. ExportKML writes one geometry; Export reads undeleted rows from a SQLite
 * table, filtered by geometry type and an optional list of keys. Both paths build placemark
 * strings through createPlacemark, which passes points to createPointString, and then hand the
 * list to writeKml. writeKml wraps the placemarks in one Document with two shared styles and
 * writes it as UTF-8. Export returns false until setProjectCoorSystem has supplied a coordinate
 * system.
 */
package com.zalranor.comlib.mobgis.api.iodata;

import com.zalranor.comlib.mobgis.api.common.Common;
import com.zalranor.comlib.mobgis.api.common.SQLiteDBHelper;
import com.zalranor.comlib.mobgis.api.common.SQLiteReader;
import com.zalranor.comlib.mobgis.api.coordinatesystem.CoordinateSystem;
import com.zalranor.comlib.mobgis.api.coordinatesystem.Coordinate_WGS1984;
import com.zalranor.comlib.mobgis.api.geometry.Coordinate;
import com.zalranor.comlib.mobgis.api.geometry.EGeometryType;
import com.zalranor.comlib.mobgis.api.geometry.Geometry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ExportToKML {
	String _LayerName="";		//公共要素名
	String _savePath="";
	String _dbPath="";
	String _tableName="";//'公共要素图层名';
	String _keyField="SYS_ID";
	String _keyFieldValues="";
	String _ExportFields="";
	String _ExportFieldNames="";
	String _DBPassword="";
	private CoordinateSystem m_ProjectCoorSystem = null; // 平面坐标系统(投影坐标系)
	
	String _MediaDataFolder="";
	String _OutputFolder="";
	
	public ExportToKML(String savePath, String dbPath, String layerName, String tableName, String keyField,
			String keyFieldValues, String exportFields, String DBPassword, String MediaDataFolder, String OutputFolder){
		_savePath=savePath;
		_dbPath=dbPath;
		_LayerName=layerName;
		_tableName=tableName;
		_keyField=keyField;	
		_keyFieldValues=keyFieldValues;
		_ExportFields=exportFields;
		_DBPassword=DBPassword;
		
		_MediaDataFolder=MediaDataFolder;
		_OutputFolder= OutputFolder;
	}

	 /**
	  * 设置投影坐标系
	  * @param value 投影坐标系
	  */
	public void setProjectCoorSystem(CoordinateSystem value) 
	{
		m_ProjectCoorSystem = value;
	}
	
	// 生成单个点的 KML Placemark 片段（坐标转换为 WGS84 经纬度）
	private static String createPointString(String pName, Coordinate c, CoordinateSystem coordinateSystem)
	{
		String coorName= "<name>" + pName + "</name>";
		
		// The projected XY point is replaced by its WGS84 form, in which getGeoX is longitude and
		// getGeoY is latitude.
		c=coordinateSystem.ConvertXYtoBLWithTranslate(c, Coordinate_WGS1984.Instance());

		String CrsPt = "<longitude>" + String.format(Locale.US, "%f", c.getGeoX()) + "</longitude>";
		CrsPt= CrsPt + "<latitude>" + String.format(Locale.US, "%f", c.getGeoY()) + "</latitude>";

		// KML orders a coordinate as longitude, latitude, altitude. Locale.US keeps a dot as the
		// decimal separator whatever the device locale is.
		String Pts2="<coordinates>" + String.format(Locale.US, "%f", c.getGeoX()) + "," + String.format(Locale.US, "%f", c.getGeoY()) + "," + String.format(Locale.US, "%f", c.getZ()) + "</coordinates>";
		
		// The LookAt centres the view 1000 m above the point, and the placemark uses the pushpin
		// style that writeKml declares.
		String s="<Placemark>" + coorName + "<LookAt>" + CrsPt
				+ "<altitude>0</altitude><heading>0</heading><tilt>0</tilt><range>1000</range><gx:altitudeMode>relativeToSeaFloor</gx:altitudeMode></LookAt><styleUrl>#m_ylw-pushpin0</styleUrl><Point><gx:drawOrder>1</gx:drawOrder>"
				+ Pts2 + "</Point></Placemark>\r\n";

		
		return s;
	}
	
	public static boolean ExportKML(String savePath, String layerName, Geometry geo , CoordinateSystem coordinateSystem)
	{
		// One geometry as a KML file with a single placemark named after the layer.
		if (geo == null || coordinateSystem == null) return false;
		List<String> placemarks = new ArrayList<String>();
		placemarks.add(createPlacemark(layerName, "", geo, coordinateSystem));
		return writeKml(savePath, layerName, placemarks);
	}

	private static String xml(String text) {
		// The ampersand is replaced first so that the entities added afterwards are not escaped a
		// second time. A null argument becomes the text "null".
		return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String lonLatList(List<Coordinate> list, CoordinateSystem cs, boolean close) {
		StringBuilder sb = new StringBuilder();
		// With close set, the loop runs once more and i % size wraps back to index 0, so a ring of
		// 3 points is written as indices 0,1,2,0. The list must not be empty, which
		// createPlacemark checks before calling.
		for (int i = 0; i < list.size() + (close ? 1 : 0); i++) {
			Coordinate c = cs.ConvertXYtoBLWithTranslate(list.get(i % list.size()), Coordinate_WGS1984.Instance());
			sb.append(String.format(Locale.US, "%f,%f,%f ", c.getGeoX(), c.getGeoY(), c.getZ()));
		}
		// Removes the space left after the last tuple.
		return sb.toString().trim();
	}

	/**
	 * Placemark of a point (through createPointString), line or polygon, in WGS84 longitude and
	 * latitude; description is inserted after the name.
	 */
	private static String createPlacemark(String name, String description, Geometry geo, CoordinateSystem cs) {
		List<Coordinate> list = geo.GetAllCoordinateList();
		// A geometry with no coordinates gives an empty string, so writeKml adds nothing for it.
		if (list.isEmpty()) return "";
		if (geo.getType() == EGeometryType.POINT) {
			// The description is spliced in right after the escaped name, so it has to be KML
			// markup already.
			return createPointString(xml(name), list.get(0), cs).replace("</name>", "</name>" + description);
		}
		// Any type other than POINT or POLYGON is written as a LineString. A polygon puts all of
		// its coordinates into one outer ring.
		String shape = geo.getType() == EGeometryType.POLYGON
				? "<Polygon><outerBoundaryIs><LinearRing><coordinates>" + lonLatList(list, cs, true) + "</coordinates></LinearRing></outerBoundaryIs></Polygon>"
				: "<LineString><coordinates>" + lonLatList(list, cs, false) + "</coordinates></LineString>";
		return "<Placemark><name>" + xml(name) + "</name>" + description + "<styleUrl>#m_line0</styleUrl>" + shape + "</Placemark>\r\n";
	}

	private static boolean writeKml(String savePath, String layerName, List<String> placemarks) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		sb.append("<kml xmlns=\"http://www.opengis.net/kml/2.2\" xmlns:gx=\"http://www.google.com/kml/ext/2.2\"><Document><name>")
				.append(xml(layerName)).append("</name>\r\n")
				.append("<Style id=\"m_ylw-pushpin0\"><IconStyle><Icon><href>http://maps.google.com/mapfiles/kml/pushpin/ylw-pushpin.png</href></Icon></IconStyle></Style>\r\n")
				.append("<Style id=\"m_line0\"><LineStyle><color>ff0000ff</color><width>2</width></LineStyle><PolyStyle><color>7f00ff00</color></PolyStyle></Style>\r\n");
		for (String p : placemarks) sb.append(p);
		sb.append("</Document></kml>\r\n");
		try {
			File f = new File(savePath);
			// Creates any missing parent folders. If this fails, the error shows up as an
			// IOException from FileOutputStream.
			if (f.getParentFile() != null) f.getParentFile().mkdirs();
			Writer w = new OutputStreamWriter(new FileOutputStream(f), "UTF-8");
			try {
				w.write(sb.toString());
			} finally {
				// Closing the writer flushes the buffered text, so the file is complete once true
				// is returned.
				w.close();
			}
			return true;
		} catch (IOException e) {
			Common.LogE("ExportToKML-writeKml", e.getMessage());
			return false;
		}
	}
	
	
	public boolean Export(EGeometryType geoType){
		
		boolean bRet=false;
		// Features of the table (all, or those whose key is in the comma list keyFieldValues) of
		// the given type (NONE = any) become placemarks; the first export field names each one
		// and every export field goes into its ExtendedData.
		if (m_ProjectCoorSystem == null || !_tableName.matches("\\w+") || !_keyField.matches("\\w+")) return false;
		List<String> fields = new ArrayList<String>();
		for (String f : _ExportFields.split(",")) {
			// Only names like F7 or F123 are kept, and other entries are dropped without notice,
			// so these too can go into the SQL unquoted.
			if (f.trim().matches("F\\d{1,3}")) fields.add(f.trim());
		}
		// _ExportFieldNames is set to "" and is not assigned in this class, so here it splits to
		// one empty entry and every label falls back to the field code.
		String[] fieldNames = _ExportFieldNames.split(",");
		List<String> args = new ArrayList<String>();
		// The column order is key at 0, SYS_GEO at 1, then the export fields from 2, which
		// GetString(i + 2) and GetString(2) rely on.
		StringBuilder sql = new StringBuilder("Select ").append(_keyField).append(",SYS_GEO");
		for (String f : fields) sql.append(",").append(f);
		sql.append(" From ").append(_tableName).append(" Where SYS_STATUS=0");
		if (_keyFieldValues != null && _keyFieldValues.trim().length() > 0) {
			StringBuilder in = new StringBuilder();
			for (String v : _keyFieldValues.split(",")) {
				// Each key value becomes a bound parameter, for example "a, b" gives In (?,?) with
				// the arguments a and b.
				in.append(in.length() > 0 ? ",?" : "?");
				args.add(v.trim());
			}
			sql.append(" And ").append(_keyField).append(" In (").append(in).append(")");
		}
		SQLiteDBHelper db = new SQLiteDBHelper();
		db.SetPassword(_DBPassword);
		db.setDatabaseName(_dbPath);
		SQLiteReader r = db.Query(sql.toString(), args.toArray(new String[0]));
		// A failed query returns false before any file is written.
		if (r == null) return false;
		List<String> placemarks = new ArrayList<String>();
		while (r.Read()) {
			Geometry g = Common.ConvertBytesToGeo(r.GetBlob("SYS_GEO"));
			// Rows whose blob does not decode, or whose type differs from a type other than NONE,
			// are skipped.
			if (g == null || (geoType != EGeometryType.NONE && g.getType() != geoType)) continue;
			StringBuilder data = new StringBuilder("<ExtendedData>");
			for (int i = 0; i < fields.size(); i++) {
				String label = i < fieldNames.length && fieldNames[i].trim().length() > 0 ? fieldNames[i].trim() : fields.get(i);
				data.append("<Data name=\"").append(xml(label)).append("\"><value>").append(xml(nz(r.GetString(i + 2)))).append("</value></Data>");
			}
			data.append("</ExtendedData>");
			// The placemark is named by the first export field, or by the key when no export field
			// passed the filter.
			String name = fields.isEmpty() ? nz(r.GetString(0)) : nz(r.GetString(2));
			placemarks.add(createPlacemark(name, data.toString(), g, m_ProjectCoorSystem));
		}
		r.Close();
		// The file is written even when no row matched, as a Document holding only the styles.
		bRet = writeKml(_savePath, _LayerName, placemarks);
		return bRet;
	}

	/**
	 * Turns a null database value into an empty string so that it is neither written as "null" nor
	 * appended as one.
	 */
	private static String nz(String s) {
		return s == null ? "" : s;
	}
    
}
