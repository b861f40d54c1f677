package com.zalranor.comlib.mobgis.api.geodatabase;

import android.content.Context;

import com.zalranor.comlib.mobgis.api.common.BasicValue;
import com.zalranor.comlib.mobgis.api.common.SQLiteDBHelper;
import com.zalranor.comlib.mobgis.api.common.SQLiteReader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 数据源：一个 SQLite 文件（本地图层即工程文件本身）及其中的数据集。
 * Deleting features only marks them (SYS_STATUS=1); Save removes marked rows for good and
 * ResotoreDeleteData brings them back.
 */
public class DataSource {
    private final String m_Name;
    private final SQLiteDBHelper m_DB;
    private final List<DataSet> m_Datasets = new ArrayList<DataSet>();
    private boolean m_Editing = false;

    public DataSource(Context context, String path, String password, boolean isLocal) {
        m_Name = path;
        m_DB = new SQLiteDBHelper();
        m_DB.SetPassword(password);
        m_DB.setDatabaseName(path);
    }

    public String getName() {
        return m_Name;
    }

    public boolean getEditing() {
        return m_Editing;
    }

    public void setEditing(boolean editing) {
        m_Editing = editing;
    }

    public List<DataSet> getDatasets() {
        return m_Datasets;
    }

    public DataSet GetDatasetByName(String name) {
        for (DataSet ds : m_Datasets) {
            if (ds.getName().equals(name)) return ds;
        }
        return null;
    }

    public SQLiteDBHelper GetSQLiteDatabase() {
        return m_DB;
    }

    public SQLiteReader Query(String sql) {
        return m_DB.Query(sql);
    }

    public boolean ExecuteSQL(String sql) {
        return m_DB.ExecuteSQL(sql);
    }

    /**
     * Creates the geometry table (SYS_ID, SYS_GEO, SYS_STATUS, SYS_OID, SYS_TYPE, SYS_TAG,
     * SYS_LABEL, F1..F255) and the extent index table (SYS_ID, RIndex, CIndex, MinX..MaxY) of a
     * dataset; existing tables are kept.
     */
    public void CreateDataset(String name) {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(DataSet.dataTableName(name))
                .append(" (SYS_ID INTEGER PRIMARY KEY AUTOINCREMENT, SYS_GEO BLOB, SYS_STATUS INTEGER DEFAULT 0,")
                .append(" SYS_OID VARCHAR(50) DEFAULT '', SYS_TYPE VARCHAR(20) DEFAULT '', SYS_TAG TEXT DEFAULT '', SYS_LABEL TEXT DEFAULT ''");
        for (int i = 1; i <= 255; i++) sb.append(", F").append(i).append(" TEXT");
        sb.append(")");
        m_DB.ExecuteSQL(sb.toString());
        m_DB.ExecuteSQL("CREATE TABLE IF NOT EXISTS " + DataSet.indexTableName(name)
                + " (SYS_ID INTEGER PRIMARY KEY, RIndex INTEGER DEFAULT 0, CIndex INTEGER DEFAULT 0, MinX DOUBLE, MinY DOUBLE, MaxX DOUBLE, MaxY DOUBLE)");
    }

    /**
     * True while some dataset holds features marked as deleted.
     */
    public boolean getEdited() {
        for (DataSet ds : m_Datasets) {
            if (ds.countDeleted() > 0) return true;
        }
        return false;
    }

    /**
     * Removes the marked features of every dataset for good. A failure is reported in oRe.
     */
    public boolean Save(BasicValue oRe) {
        boolean ok = true;
        for (DataSet ds : m_Datasets) {
            ok &= ds.purgeDeleted();
        }
        if (!ok && oRe != null) oRe.setValue("数据源[" + m_Name + "]保存失败.");
        return ok;
    }

    /**
     * Brings back the marked features of the datasets with these names (layer IDs); null means
     * all datasets.
     */
    public void ResotoreDeleteData(String[] layerIds) {
        List<String> ids = layerIds == null ? null : Arrays.asList(layerIds);
        for (DataSet ds : m_Datasets) {
            if (ids == null || ids.contains(ds.getName())) ds.restoreDeleted();
        }
    }

    public void Dispose2() {
        m_Datasets.clear();
        m_DB.Close();
    }
}
