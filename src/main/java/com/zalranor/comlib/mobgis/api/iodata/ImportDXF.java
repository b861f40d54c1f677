package com.zalranor.comlib.mobgis.api.iodata;

import android.os.Handler;
import android.os.Message;

import com.zalranor.comlib.mobgis.api.carto.MapCellIndex;
import com.zalranor.comlib.mobgis.api.common.Common;
import com.zalranor.comlib.mobgis.api.common.SQLiteDBHelper;
import com.zalranor.comlib.mobgis.api.geometry.Envelope;
import com.zalranor.comlib.mobgis.api.geometry.Geometry;
import com.zalranor.comlib.mobgis.api.workspace.ProjectWorkspace;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ImportDXF {
	public static enum ImportDXFType{
		POINT,LINE,POLYGON,TEXT
	}
	
	int tmpGeoIndexDone = 0;
	int tmpGeoIndex = 0;
	int tempTotalGeosCount = 0;
	private int tmpLastPrgValue = 0;
	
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
		new DxfReader(dxfFile);

		return false;
    }

    
    /**
     * Any exception skips this geometry silently.
     */
    private void InsertGeoemtry(String geoName,String geoAlias,Geometry geo,String[] fvalues,MapCellIndex ci,SQLiteDBHelper db,String geoTable,String indexTable,Handler handler)
    {
    	try
    	{
    		List<String> vals = new ArrayList<String>();
    		vals.add("SYS_STATUS='0'");
    		vals.add("SYS_OID='"+UUID.randomUUID().toString()+"'");
    		vals.add("SYS_TYPE='DXF'");
    		// Field columns are named by position, F1 for the first value.
    		int i = 0;
    		for(String s : fvalues)
    		{
    			i++;
    			// escape quotes so field values cannot break the SQL literal
    			vals.add("F"+i+"='"+String.valueOf(s).replace("'", "''")+"'");
    		}
    		
    		String sql = ImportShapefile.GetSaveFieldsAndGeoToDbSQL(geo, vals, geoTable);
    		// If either is null, no row is written and no progress is reported.
    		if((sql == null) || (geo == null))
    			return;
    		byte[] geobt = Common.ConvertGeoToBytes(geo);
    		if((geobt != null) && (db.ExecuteSQL(sql, new Object[] { geobt })) )
    		{
    			// Counts only rows actually written, so the index table's SYS_ID numbers stored
    			// geometries from 1 with no gaps.
    			tmpGeoIndexDone++;
    			Envelope gno = geo.getEnvelope();
    			int[] indexrc = ci.CalCellIndexsOne(gno);
		    	if (indexrc != null) {
		    		db.ExecuteSQL("Insert Into " + indexTable
		    				+ " (SYS_ID,RIndex,CIndex,MinX,MinY,MaxX,MaxY) values ("
		    				+ tmpGeoIndexDone + "," + indexrc[0] + "," + indexrc[1]
		    				+ "," + gno.getMinX() + "," + gno.getMinY() + ","
		    				+ gno.getMaxX() + "," + gno.getMaxY() + ")");
	    		}
    		}
    		//Progress
    		if (handler != null) {
    			// Integer percentage, e.g. 37 of 200 gives 18. A progress message goes out only
    			// when this value changes, so at most about one per percent.
    			int tmpPrgV = tmpGeoIndex * 100 / tempTotalGeosCount;
    			if (tmpPrgV != tmpLastPrgValue)
                {
                    long tmpNow = System.currentTimeMillis();
                    // Remaining time scales elapsed time by the ratio of items left to items
                    // processed. For example, 50 of 200 in 10000 ms gives 150 × 10000 / 50 = 30000
                    // ms.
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
