package com.zalranor.comlib.mobgis.api.iodata;

import com.zalranor.comlib.mobgis.api.coordinatesystem.CoordinateSystem;
import com.zalranor.comlib.mobgis.api.coordinatesystem.Coordinate_WGS1984;
import com.zalranor.comlib.mobgis.api.geometry.Coordinate;
import com.zalranor.comlib.mobgis.api.geometry.EGeometryType;
import com.zalranor.comlib.mobgis.api.geometry.Geometry;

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
	/**
	 * Stays null until setProjectCoorSystem is called.
	 */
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
		
		// Projected XY is converted to WGS84 longitude/latitude here, so coordinateSystem must not
		// be null and every formatted value below is geographic.
		c=coordinateSystem.ConvertXYtoBLWithTranslate(c, Coordinate_WGS1984.Instance());

		String CrsPt = "<longitude>" + String.format("%f", c.getGeoX()) + "</longitude>";
		CrsPt= CrsPt + "<latitude>" + String.format("%f", c.getGeoY()) + "</latitude>";

		// KML expects longitude,latitude,altitude in that order, with no spaces inside the tuple;
		// %f gives six decimal places.
		String Pts2="<coordinates>" + String.format("%f", c.getGeoX()) + "," + String.format("%f", c.getGeoY()) + "," + String.format("%f", c.getZ()) + "</coordinates>";
		
		// The gx: elements only parse if the enclosing kml element declares the gx namespace, and
		// #m_ylw-pushpin0 must be defined as a style in the same document.
		String s="<Placemark>" + coorName + "<LookAt>" + CrsPt
				+ "<altitude>0</altitude><heading>0</heading><tilt>0</tilt><range>1000</range><gx:altitudeMode>relativeToSeaFloor</gx:altitudeMode></LookAt><styleUrl>#m_ylw-pushpin0</styleUrl><Point><gx:drawOrder>1</gx:drawOrder>"
				+ Pts2 + "</Point></Placemark>\r\n";

		
		return s;
	}
	
	public static boolean ExportKML(String savePath, String layerName, Geometry geo , CoordinateSystem coordinateSystem)
	{
		return true;
	}
	
	
	public boolean Export(EGeometryType geoType){
		
		boolean bRet=false;
		
		return bRet;
	}
    
}
