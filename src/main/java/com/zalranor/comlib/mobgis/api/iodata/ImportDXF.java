/*
 * Imports the entities of one chosen kind from a DXF file into a new feature layer of a project
 * workspace. Import reads the entities with DxfReader and turns each into a geometry with
 * toGeometry. It then creates the layer and writes each geometry, with its attribute values,
 * through InsertGeoemtry inside a single SQLite transaction. The import counters and the cancel
 * flag are instance fields that Import resets and InsertGeoemtry updates. Status and progress
 * reach the caller as Handler messages.
 */
package com.zalranor.comlib.mobgis.api.iodata;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.zalranor.comlib.mobgis.api.carto.MapCellIndex;
import com.zalranor.comlib.mobgis.api.carto.layer.FeatureLayer;
import com.zalranor.comlib.mobgis.api.carto.layer.LayerField;
import com.zalranor.comlib.mobgis.api.common.BasicValue;
import com.zalranor.comlib.mobgis.api.common.Common;
import com.zalranor.comlib.mobgis.api.common.SQLiteDBHelper;
import com.zalranor.comlib.mobgis.api.geodatabase.DataSet;
import com.zalranor.comlib.mobgis.api.geometry.Coordinate;
import com.zalranor.comlib.mobgis.api.geometry.EGeometryType;
import com.zalranor.comlib.mobgis.api.geometry.Envelope;
import com.zalranor.comlib.mobgis.api.geometry.Geometry;
import com.zalranor.comlib.mobgis.api.geometry.Point;
import com.zalranor.comlib.mobgis.api.geometry.Polygon;
import com.zalranor.comlib.mobgis.api.geometry.Polyline;
import com.zalranor.comlib.mobgis.api.iodata.pojo.Data;
import com.zalranor.comlib.mobgis.api.iodata.pojo.Entity;
import com.zalranor.comlib.mobgis.api.workspace.ProjectWorkspace;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ImportDXF {
	public static enum ImportDXFType{
		POINT,LINE,POLYGON,TEXT
	}
	
	/**
	 * Counters shared with InsertGeoemtry: tmpGeoIndex counts attempts, tmpGeoIndexDone counts
	 * stored rows, and tmpLastPrgValue holds the last percent that was reported.
	 */
	int tmpGeoIndexDone = 0;
	int tmpGeoIndex = 0;
	int tempTotalGeosCount = 0;
	private int tmpLastPrgValue = 0;
	
	/**
	 * Checked before the layer is created and before each insert, so setCancel stops the import
	 * between geometries; rows already written are still committed.
	 */
	private boolean m_IsCancel = false;

	
    public final static int MessageIndex_Progress = 20;
    public final static int MessageIndex_Msg = 2;
    long tmpStartTime = 0;

    public void setCancel()
    {
    	m_IsCancel = true;
    }

	/**
	 * 导入DXF数据
	 * @param dxfFile
	 * @param wk
	 * @param dxfLayName
	 * @param importTp
	 * @param handler
	 * @return
	 */
	public  boolean Import(String dxfFile,ProjectWorkspace wk,String dxfLayName ,ImportDXFType importTp,Handler handler)
	{
		// The entities of the chosen kind become a new feature layer: field 图层 holds the DXF
		// layer name, and for text also 内容 (the text, used as label).
		List<Geometry> geos = new ArrayList<Geometry>();
		// Kept parallel to geos, so index i of each list describes the same entity.
		List<String[]> values = new ArrayList<String[]>();
		// Union of all envelopes, which later bounds the 64×64 spatial cell grid.
		Envelope all = null;
		for (Entity e : new DxfReader(dxfFile).getEntities()) {
			Geometry g = toGeometry(e, importTp);
			if (g == null) continue;
			geos.add(g);
			Data text = e.getData(1);
			values.add(importTp == ImportDXFType.TEXT ? new String[]{e.getLayerName(), text == null ? "" : text.toString()} : new String[]{e.getLayerName()});
			all = all == null ? g.getEnvelope() : all.Union(g.getEnvelope());
		}
		// A cancel during reading returns here, before any layer is created.
		if (geos.isEmpty() || m_IsCancel) {
			sendMessage(handler, "DXF文件中没有可导入的数据.");
			return false;
		}
		List<LayerField> fields = new ArrayList<LayerField>();
		String[] names = importTp == ImportDXFType.TEXT ? new String[]{"图层", "内容"} : new String[]{"图层"};
		for (int i = 0; i < names.length; i++) {
			LayerField lf = new LayerField();
			lf.SetFieldName(names[i]);
			// Data columns are named by position (F1, F2), which matches the F1 and F2 assignments
			// that InsertGeoemtry builds from the values array.
			lf.SetDataFieldName("F" + (i + 1));
			fields.add(lf);
		}
		EGeometryType type = importTp == ImportDXFType.LINE ? EGeometryType.POLYLINE
				: importTp == ImportDXFType.POLYGON ? EGeometryType.POLYGON : EGeometryType.POINT;
		BasicValue oRe = new BasicValue();
		FeatureLayer layer = wk.createFeatureLayer(dxfLayName, fields, type, oRe);
		if (layer == null) {
			sendMessage(handler, oRe.getString());
			return false;
		}
		DataSet ds = layer.getDataset();
		SQLiteDBHelper db = ds.getDataSource().GetSQLiteDatabase();
		// The grid is built from the envelope of every accepted geometry, so every inserted
		// envelope lies inside it.
		MapCellIndex ci = new MapCellIndex(all, 64, 64);
		tempTotalGeosCount = geos.size();
		tmpGeoIndex = 0;
		tmpGeoIndexDone = 0;
		tmpLastPrgValue = 0;
		tmpStartTime = System.currentTimeMillis();
		SQLiteDatabase sdb = db.GetSQLiteDatabase();
		// One transaction covers all inserts, so the rows become visible together when
		// endTransaction commits.
		sdb.beginTransaction();
		try {
			for (int i = 0; i < geos.size() && !m_IsCancel; i++) {
				tmpGeoIndex++;
				InsertGeoemtry(dxfLayName, dxfLayName, geos.get(i), values.get(i), ci, db, ds.getDataTableName(), ds.getIndexTableName(), handler);
			}
			sdb.setTransactionSuccessful();
		} finally {
			sdb.endTransaction();
		}
		// The count, extent and label data are refreshed only after the commit, so they reflect
		// the stored rows.
		ds.calTotalCount();
		layer.refreshExtend();
		layer.saveLayerExtend();
		if (importTp == ImportDXFType.TEXT) {
			layer.setLabelField("内容");
			layer.setLabelVisible(true);
			ds.UpdateLabelContent();
			layer.saveLayerInfo();
		}
		if (wk.getMap() != null) wk.getMap().InitialSelections();
		sendMessage(handler, "导入完成,共" + tmpGeoIndexDone + "个图形,用时" + Common.SimplifyTime(System.currentTimeMillis() - tmpStartTime));
		// Reports success only if at least one row was actually stored, not just attempted.
		return tmpGeoIndexDone > 0;
    }

	private static void sendMessage(Handler handler, String text) {
		if (handler != null) handler.sendMessage(handler.obtainMessage(MessageIndex_Msg, text));
	}

	/**
	 * POINT takes POINT and INSERT, LINE takes LINE and (LW)POLYLINE, POLYGON takes closed
	 * (LW)POLYLINE with at least three vertices, TEXT takes TEXT and MTEXT at their insertion point.
	 */
	private static Geometry toGeometry(Entity e, ImportDXFType importTp) {
		String t = e.getType();
		List<Coordinate> pts = new ArrayList<Coordinate>();
		double x = 0;
		for (Data d : e.getDataList()) {
			// Codes 10/11 give an x and codes 20/21 give a y that pairs with the latest x. A LINE
			// with 10=0, 20=0, 11=5, 21=3 therefore yields (0,0) and (5,3).
			if (d.getCode() == 10 || d.getCode() == 11) x = d.getDouble();
			if (d.getCode() == 20 || d.getCode() == 21) pts.add(new Coordinate(x, d.getDouble()));
		}
		if (pts.isEmpty()) return null;
		Data flag = e.getData(70);
		// Bit 1 of group code 70 marks a closed polyline. For example, a flag of 129 is closed and
		// a flag of 128 is not.
		boolean closed = flag != null && (((int) flag.getDouble()) & 1) == 1;
		boolean isPolyline = t.equals("LWPOLYLINE") || t.equals("POLYLINE");
		if ((importTp == ImportDXFType.POINT && (t.equals("POINT") || t.equals("INSERT")))
				|| (importTp == ImportDXFType.TEXT && (t.equals("TEXT") || t.equals("MTEXT")))) {
			// Point-like entities keep only the first coordinate pair.
			return new Point(pts.get(0).getX(), pts.get(0).getY());
		}
		Polyline line = null;
		if (importTp == ImportDXFType.LINE && (t.equals("LINE") || isPolyline) && pts.size() > 1) {
			line = new Polyline();
			// An open Polyline does not close itself, so a closed source polyline gets its first
			// vertex repeated at the end.
			if (closed) pts.add(pts.get(0).Clone());
		} else if (importTp == ImportDXFType.POLYGON && isPolyline && closed && pts.size() > 2) {
			line = new Polygon();
		}
		if (line != null) line.SetAllCoordinateList(pts);
		return line;
	}

    
    /**
     * Any exception is swallowed, so a failing geometry is skipped and the loop in Import goes on
     * with the next one.
     */
    private void InsertGeoemtry(String geoName,String geoAlias,Geometry geo,String[] fvalues,MapCellIndex ci,SQLiteDBHelper db,String geoTable,String indexTable,Handler handler)
    {
    	try
    	{
    		List<String> vals = new ArrayList<String>();
    		// System columns mark the row as a DXF import with a fresh random identifier.
    		vals.add("SYS_STATUS='0'");
    		vals.add("SYS_OID='"+UUID.randomUUID().toString()+"'");
    		vals.add("SYS_TYPE='DXF'");
    		int i = 0;
    		for(String s : fvalues)
    		{
    			i++;
    			// escape quotes so field values cannot break the SQL literal
    			vals.add("F"+i+"='"+String.valueOf(s).replace("'", "''")+"'");
    		}
    		
    		String sql = ImportShapefile.GetSaveFieldsAndGeoToDbSQL(geo, vals, geoTable);
    		if((sql == null) || (geo == null))
    			return;
    		byte[] geobt = Common.ConvertGeoToBytes(geo);
    		// The geometry bytes bind to the single parameter of the generated SQL. The index row
    		// is written only when that insert succeeds.
    		if((geobt != null) && (db.ExecuteSQL(sql, new Object[] { geobt })) )
    		{
    			tmpGeoIndexDone++;
    			Envelope gno = geo.getEnvelope();
    			int[] indexrc = ci.CalCellIndexsOne(gno);
		    	if (indexrc != null) {
		    		// SYS_ID uses the running count of stored rows (1, 2, …), so skipped
		    		// geometries leave no gaps in it.
		    		db.ExecuteSQL("Insert Into " + indexTable
		    				+ " (SYS_ID,RIndex,CIndex,MinX,MinY,MaxX,MaxY) values ("
		    				+ tmpGeoIndexDone + "," + indexrc[0] + "," + indexrc[1]
		    				+ "," + gno.getMinX() + "," + gno.getMinY() + ","
		    				+ gno.getMaxX() + "," + gno.getMaxY() + ")");
	    		}
    		}
    		//Progress
    		if (handler != null) {
    			// Integer percent, so a message goes out only when it changes. With 250
    			// geometries, attempt 3 gives 1 and attempt 2 gives 0.
    			int tmpPrgV = tmpGeoIndex * 100 / tempTotalGeosCount;
    			if (tmpPrgV != tmpLastPrgValue)
                {
                    long tmpNow = System.currentTimeMillis();
                    // Estimates remaining time from the average time per attempt so far. At
                    // attempt 50 of 250 after 5000 ms, this gives (250−50)·5000/50 = 20000 ms.
                    String remaintime = Common.SimplifyTime((tempTotalGeosCount - tmpGeoIndex) * (tmpNow - tmpStartTime) / tmpGeoIndex);
                    Message m = handler.obtainMessage();
        			m.what = MessageIndex_Progress;
        			m.obj = new Object[]{"导入数据  [" + tmpGeoIndex + "/" + tempTotalGeosCount + "],剩余时间约" + remaintime,tmpGeoIndex,tempTotalGeosCount};
        			handler.sendMessage(m);
                    tmpLastPrgValue = tmpPrgV;
                }
    		}
    		
    	}
    	catch(Exception e)
    	{
    	}
    }

}
