/*
 * Reads and writes one feature layer's geometries and attributes through the data source's SQLite
 * connection. Parsed geometries are cached by SYS_ID, and a lazily counted total of features not
 * marked deleted is kept alongside. AddGeometry writes the data row, then the extent row, then
 * grows the bound layer's extent and saves it. getGeometry reads on a cache miss and gives each
 * geometry its render symbol. Removing a feature only marks it deleted. purgeDeleted later deletes
 * those rows, and restoreDeleted unmarks them. Counting, extent and area queries join the two
 * tables and skip deleted rows.
 */
package com.zalranor.comlib.mobgis.api.geodatabase;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.zalranor.comlib.mobgis.api.carto.layer.FeatureLayer;
import com.zalranor.comlib.mobgis.api.carto.layer.LayerField;
import com.zalranor.comlib.mobgis.api.common.BasicValue;
import com.zalranor.comlib.mobgis.api.common.Common;
import com.zalranor.comlib.mobgis.api.common.SQLiteDBHelper;
import com.zalranor.comlib.mobgis.api.common.SQLiteReader;
import com.zalranor.comlib.mobgis.api.display.ClassifiedRender;
import com.zalranor.comlib.mobgis.api.display.IRender;
import com.zalranor.comlib.mobgis.api.edit.EGeometryStatus;
import com.zalranor.comlib.mobgis.api.geometry.EGeometryType;
import com.zalranor.comlib.mobgis.api.geometry.Envelope;
import com.zalranor.comlib.mobgis.api.geometry.Geometry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 数据集：一个要素图层的图形与属性，存放在数据源中的两张表里：
 * "&lt;name&gt;_D" (SYS_ID, SYS_GEO = WKB blob, SYS_STATUS 0/1 = deleted, SYS_OID, SYS_TYPE, SYS_TAG,
 * SYS_LABEL, F1..F255 attribute columns) and "&lt;name&gt;_I" (SYS_ID and extent of each geometry).
 * The name is the layer ID. Features are addressed by SYS_ID; read geometries are cached.
 */
public class DataSet {
    private final DataSource m_DataSource;
    private String m_Name = "";
    private String m_LayerName = "";
    private EGeometryType m_GeometryType = EGeometryType.NONE;
    private FeatureLayer m_BindLayer = null;
    /**
     * Entries are evicted by Remove, and the whole cache is cleared by Clear, UpdateLabelContent,
     * restoreDeleted and dropping the dataset. getGeometryBySYSIDMust replaces an entry.
     */
    private final HashMap<Integer, Geometry> m_Cache = new HashMap<Integer, Geometry>();
    /**
     * -1 means the count is not known yet; getTotalCount then runs the count query.
     */
    private int m_TotalCount = -1;

    public DataSet(DataSource dataSource) {
        m_DataSource = dataSource;
    }

    static String dataTableName(String name) {
        return name + "_D";
    }

    static String indexTableName(String name) {
        return name + "_I";
    }

    public DataSource getDataSource() { return m_DataSource; }
    public String getName() { return m_Name; }
    public void setName(String name) { m_Name = name; }
    public String getLayerName() { return m_LayerName; }
    public void setLayerName(String name) { m_LayerName = name; }
    public EGeometryType getGeometryType() { return m_GeometryType; }
    public void setGeometryType(EGeometryType type) { m_GeometryType = type; }
    public FeatureLayer getBindLayer() { return m_BindLayer; }
    public void setBindLayer(FeatureLayer layer) { m_BindLayer = layer; }
    public String getDataTableName() { return dataTableName(m_Name); }
    public String getIndexTableName() { return indexTableName(m_Name); }

    /**
     * Every statement in this class goes through the data source's helper, so all datasets of a
     * source share one connection.
     */
    private SQLiteDBHelper db() {
        return m_DataSource.GetSQLiteDatabase();
    }

    //region add and read geometries

    /**
     * Stores the geometry and returns its SYS_ID, or -1. The layer extent grows to include it.
     */
    public synchronized int AddGeometry(Geometry geometry) {
        byte[] blob = Common.ConvertGeoToBytes(geometry);
        SQLiteDatabase sdb = db().GetSQLiteDatabase();
        // A geometry that cannot be converted, or a missing connection, fails before anything is
        // inserted.
        if (blob == null || sdb == null) return -1;
        // Counted before the insert, so the first feature of an empty dataset can be recognised
        // below.
        int before = getTotalCount();
        try {
            ContentValues cv = new ContentValues();
            cv.put("SYS_GEO", blob);
            cv.put("SYS_STATUS", 0);
            cv.put("SYS_OID", UUID.randomUUID().toString());
            cv.put("SYS_TYPE", geometry.getType().name());
            cv.put("SYS_TAG", geometry.getTag() == null ? "" : geometry.getTag());
            // insertOrThrow throws on failure; the catch below then returns -1.
            long id = sdb.insertOrThrow(getDataTableName(), null, cv);
            Envelope e = geometry.getEnvelope();
            ContentValues iv = new ContentValues();
            iv.put("SYS_ID", id);
            iv.put("MinX", e.getMinX());
            iv.put("MinY", e.getMinY());
            iv.put("MaxX", e.getMaxX());
            iv.put("MaxY", e.getMaxY());
            sdb.insertOrThrow(getIndexTableName(), null, iv);
            m_TotalCount = before + 1;
            if (m_BindLayer != null) {
                // For the first feature the layer extent becomes exactly this geometry's extent.
                if (before == 0) {
                    m_BindLayer.setExtend(e);
                } else if (m_BindLayer.getMaxX() >= Integer.MAX_VALUE) {
                    // When the layer's MaxX is at or above Integer.MAX_VALUE, the extent is
                    // recomputed from the tables, which already hold the new row.
                    refreshExtend();
                } else {
                    // Otherwise the layer's bounds are rebuilt in the argument order minX, maxY,
                    // maxX, minY and unioned with the new extent.
                    m_BindLayer.setExtend(new Envelope(m_BindLayer.getMinX(), m_BindLayer.getMaxY(),
                            m_BindLayer.getMaxX(), m_BindLayer.getMinY()).Union(e));
                }
                // The extent is saved after every successful add.
                m_BindLayer.saveLayerExtend();
            }
            return (int) id;
        } catch (RuntimeException ex) {
            Common.LogE("DataSet-AddGeometry", ex.getMessage());
            return -1;
        }
    }

    /**
     * As AddGeometry; the new SYS_ID is also put into keyValue.
     */
    public int AddNewGeometry(Geometry geometry, BasicValue keyValue) {
        int id = AddGeometry(geometry);
        // keyValue also receives -1 when the add fails.
        if (keyValue != null) keyValue.setValue(id);
        return id;
    }

    /**
     * Cached geometry of this SYS_ID, read from the table on first use; null when missing.
     */
    public synchronized Geometry getGeometry(int sysID) {
        Geometry g = m_Cache.get(sysID);
        if (g == null) {
            // A null result is not cached, so a missing SYS_ID queries the table again on every
            // call.
            g = QueryGeometryFromDBBy_SYSID(String.valueOf(sysID));
            if (g != null) m_Cache.put(sysID, g);
        }
        return g;
    }

    /**
     * Reads the geometry from the table again and replaces the cached one.
     */
    public synchronized Geometry getGeometryBySYSIDMust(String sysID) {
        Geometry g = QueryGeometryFromDBBy_SYSID(sysID);
        // The cache key comes from the SYS_ID read back from the row.
        if (g != null) m_Cache.put(g.getSysID(), g);
        return g;
    }

    public Geometry QueryGeometryFromDBBy_SYSID(String sysID) {
        // Rows marked deleted are returned too; their status is set to DELETE below.
        SQLiteReader r = db().Query("Select SYS_ID,SYS_GEO,SYS_STATUS,SYS_TAG,SYS_LABEL From " + getDataTableName() + " Where SYS_ID=?", new String[]{sysID});
        if (r == null) return null;
        Geometry g = null;
        if (r.Read()) {
            g = Common.ConvertBytesToGeo(r.GetBlob("SYS_GEO"));
            if (g != null) {
                g.setSysID(r.GetInt32("SYS_ID"));
                g.setStatus(r.GetInt32("SYS_STATUS") == 1 ? EGeometryStatus.DELETE : EGeometryStatus.NONE);
                g.setTag(r.GetString("SYS_TAG"));
                g.setLabel(r.GetString("SYS_LABEL"));
                // The symbol is applied when the geometry is read, so cached geometries already
                // carry it.
                applySymbol(g);
            }
        }
        r.Close();
        return g;
    }

    private void applySymbol(Geometry g) {
        if (m_BindLayer == null) return;
        try {
            IRender render = m_BindLayer.getRender();
            // A classified render picks the symbol from the geometry's tag; any other render
            // updates it in its own way. Errors are logged and the geometry is still returned.
            if (render instanceof ClassifiedRender) {
                ((ClassifiedRender) render).UpdateSymbolByTag(g);
            } else if (render != null) {
                render.UpdateSymbol(g);
            }
        } catch (RuntimeException e) {
            Common.LogE("DataSet-applySymbol", e.getMessage());
        }
    }

    /**
     * Fills the selection with the SYS_IDs of the features whose extent meets the envelope.
     */
    public boolean QueryWithExtend(Object extend, Selection selection) {
        // The selection is cleared and bound to this dataset even when the extent is rejected, so
        // a false result leaves it empty.
        selection.Clear();
        selection.setDataset(this);
        if (!(extend instanceof Envelope)) return false;
        Envelope e = (Envelope) extend;
        // Boxes overlap when the feature's MaxX is at least the query MinX and its MinX is at most
        // the query MaxX, and the same holds for Y. Touching edges count: a query from 0 to 10
        // matches a feature spanning 10 to 20.
        SQLiteReader r = db().Query("Select I.SYS_ID From " + getIndexTableName() + " I Inner Join " + getDataTableName()
                        + " D On D.SYS_ID=I.SYS_ID Where D.SYS_STATUS=0 And I.MaxX>=? And I.MinX<=? And I.MaxY>=? And I.MinY<=?",
                new String[]{String.valueOf(e.getMinX()), String.valueOf(e.getMaxX()), String.valueOf(e.getMinY()), String.valueOf(e.getMaxY())});
        if (r == null) return false;
        while (r.Read()) selection.Add(r.GetInt32(0));
        r.Close();
        return true;
    }
    //endregion

    //region tags, labels and attributes
    public String getGeometryTagValue(Geometry geometry) {
        // Reads the tag from the object without any query.
        return geometry == null ? "" : geometry.getTag();
    }

    public String getGeometryTagValue(String sysID) {
        String tag = "";
        SQLiteReader r = db().Query("Select SYS_TAG From " + getDataTableName() + " Where SYS_ID=?", new String[]{sysID});
        if (r != null) {
            if (r.Read()) tag = r.GetString(0);
            r.Close();
        }
        // A missing row or a null tag gives "".
        return tag == null ? "" : tag;
    }

    public synchronized void saveGeoemtryTagValue(Geometry geometry) {
        // A geometry without a stored SYS_ID, which is negative, is not written.
        if (geometry == null || geometry.getSysID() < 0) return;
        db().ExecuteSQL("Update " + getDataTableName() + " Set SYS_TAG=? Where SYS_ID=?",
                new Object[]{geometry.getTag(), geometry.getSysID()});
        Geometry cached = m_Cache.get(geometry.getSysID());
        if (cached != null) {
            cached.setTag(geometry.getTag());
            // The cached copy is updated and given its symbol again, because a classified render
            // picks the symbol by tag.
            applySymbol(cached);
        }
    }

    private static boolean isDataField(String s) {
        // Matches "F" followed by 1 to 3 digits, such as "F12" but not "F1000" or "f1". Only names
        // that pass are put into SQL text.
        return s.matches("F\\d{1,3}");
    }

    /**
     * Rows of the not-deleted features: "SYS_ID" plus each listed data field (F1,F2,..) as text,
     * null values as "". condition is an optional SQL where-clause.
     */
    public List<HashMap<String, String>> getFieldsValueByCondition(String dataFields, Object condition) {
        List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
        List<String> fields = new ArrayList<String>();
        if (dataFields != null) {
            for (String f : dataFields.split(",")) {
                // For example, "F1, F3,name" keeps F1 and F3 and drops name, giving "Select
                // SYS_ID,F1,F3 From …".
                if (isDataField(f.trim())) fields.add(f.trim());
            }
        }
        String sql = "Select SYS_ID" + (fields.isEmpty() ? "" : "," + Common.CombineStrings(",", fields))
                + " From " + getDataTableName() + " Where SYS_STATUS=0";
        // The condition is wrapped in parentheses so an OR inside it cannot escape the SYS_STATUS
        // filter.
        if (condition != null && String.valueOf(condition).trim().length() > 0) sql += " And (" + condition + ")";
        SQLiteReader r = db().Query(sql);
        if (r == null) return rows;
        while (r.Read()) {
            HashMap<String, String> row = new HashMap<String, String>();
            row.put("SYS_ID", String.valueOf(r.GetInt32(0)));
            for (int i = 0; i < fields.size(); i++) {
                // Column 0 is SYS_ID, so the i-th listed field is read from column i + 1.
                String v = r.GetString(i + 1);
                row.put(fields.get(i), v == null ? "" : v);
            }
            rows.add(row);
        }
        r.Close();
        return rows;
    }

    /**
     * The attributes of one feature in layer field order, each as {"name": field name, "value":
     * text, "field": data field}. fieldNames limits the result to those field names (null = all).
     */
    public List<HashMap<String, Object>> getGeometryFieldValues(String sysID, List<String> fieldNames) {
        List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        if (m_BindLayer == null) return list;
        // Select * lets each layer field be read by its data column name.
        SQLiteReader r = db().Query("Select * From " + getDataTableName() + " Where SYS_ID=?", new String[]{sysID});
        if (r == null) return list;
        if (r.Read()) {
            for (LayerField lf : m_BindLayer.getFieldList()) {
                // Results follow the layer's field order, not the order of fieldNames.
                if (fieldNames != null && !fieldNames.contains(lf.GetFieldName())) continue;
                String v = r.GetString(lf.GetDataFieldName());
                HashMap<String, Object> item = new HashMap<String, Object>();
                item.put("name", lf.GetFieldName());
                item.put("value", v == null ? "" : v);
                item.put("field", lf.GetDataFieldName());
                list.add(item);
            }
        }
        r.Close();
        return list;
    }

    /**
     * Writes attribute values by field name (or data field name F1..F255); unknown names are
     * skipped, null values stored as "".
     */
    public boolean UpdateFieldsValue(String sysID, HashMap<String, Object> values) {
        if (values == null || values.isEmpty()) return false;
        StringBuilder set = new StringBuilder();
        List<Object> args = new ArrayList<Object>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            // Names are first mapped to data fields through the bound layer; with no match a raw
            // F-name is used as is. Entries are processed in the map's iteration order, and
            // anything else is skipped.
            String field = m_BindLayer == null ? "" : m_BindLayer.getDataFieldByFieldName(entry.getKey());
            if (field.length() == 0 && isDataField(entry.getKey())) field = entry.getKey();
            if (field.length() == 0) continue;
            if (set.length() > 0) set.append(",");
            set.append(field).append("=?");
            args.add(entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
        }
        if (set.length() == 0) return false;
        // SYS_ID is appended last because the Where placeholder follows all the Set placeholders.
        args.add(sysID);
        return db().ExecuteSQL("Update " + getDataTableName() + " Set " + set + " Where SYS_ID=?", args.toArray());
    }

    /**
     * Stores the label text of every feature: the layer's label fields joined by its split
     * character.
     */
    public synchronized void UpdateLabelContent() {
        // With no usable label fields every label is set to an empty string.
        String expr = "''";
        List<Object> args = new ArrayList<Object>();
        if (m_BindLayer != null && m_BindLayer.getLabelDataField() != null) {
            StringBuilder sb = new StringBuilder();
            for (String f : m_BindLayer.getLabelDataField().split(",")) {
                if (!isDataField(f.trim())) continue;
                if (sb.length() > 0) {
                    // The split character is bound as an argument. For "F1,F2" with "-" this gives
                    // COALESCE(F1,'') || ? || COALESCE(F2,''), so F1 null and F2 "A" produce "-A".
                    sb.append(" || ? || ");
                    args.add(m_BindLayer.getLabelSplitChar());
                }
                sb.append("COALESCE(").append(f.trim()).append(",'')");
            }
            if (sb.length() > 0) expr = sb.toString();
        }
        db().ExecuteSQL("Update " + getDataTableName() + " Set SYS_LABEL=" + expr, args.toArray());
        // Cached geometries hold the old label, so the cache is dropped and the next read picks up
        // SYS_LABEL.
        m_Cache.clear();
    }
    //endregion

    //region remove, counts and extent

    /**
     * Marks the feature as deleted; false when no such feature.
     */
    public synchronized boolean Remove(String sysID) {
        SQLiteDatabase sdb = db().GetSQLiteDatabase();
        if (sdb == null) return false;
        ContentValues cv = new ContentValues();
        cv.put("SYS_STATUS", 1);
        // Only rows not yet deleted are updated, so n is 0 for a missing or already deleted
        // feature.
        int n = sdb.update(getDataTableName(), cv, "SYS_ID=? And SYS_STATUS=0", new String[]{sysID});
        try {
            // The id is parsed only to evict the cache entry; non-numeric text returns false.
            m_Cache.remove(Integer.parseInt(sysID.trim()));
        } catch (NumberFormatException e) {
            return false;
        }
        // The count is adjusted only when it is already known; when unknown it is left for the
        // next recount.
        if (n > 0 && m_TotalCount > 0) m_TotalCount -= n;
        return n > 0;
    }

    public boolean Remove(List<String> sysIDs) {
        boolean ok = true;
        if (sysIDs != null) {
            // &= still runs every removal after a failure; the result is true only if all of them
            // succeeded.
            for (String id : sysIDs) ok &= Remove(id);
        }
        return ok;
    }

    /**
     * Removes the whole dataset: both tables, the layer's row in T_Layer and the entry in the data
     * source.
     */
    public synchronized void Remove() {
        db().ExecuteSQL("Drop Table If Exists " + getDataTableName());
        db().ExecuteSQL("Drop Table If Exists " + getIndexTableName());
        // The layer ID used in T_Layer is this dataset's name.
        db().ExecuteSQL("Delete From T_Layer Where LayerId=?", new Object[]{m_Name});
        m_DataSource.getDatasets().remove(this);
        m_Cache.clear();
        m_TotalCount = 0;
    }

    /**
     * Deletes every feature of the dataset.
     */
    public synchronized void Clear() {
        // These are real deletes rather than status changes, and they are not recorded as deleted
        // rows.
        db().ExecuteSQL("Delete From " + getIndexTableName());
        db().ExecuteSQL("Delete From " + getDataTableName());
        m_Cache.clear();
        m_TotalCount = 0;
    }

    public int calTotalCount() {
        int count = 0;
        // Rows marked deleted are excluded from the count.
        SQLiteReader r = db().Query("Select Count(*) From " + getDataTableName() + " Where SYS_STATUS=0");
        if (r != null) {
            if (r.Read()) count = r.GetInt32(0);
            r.Close();
        }
        m_TotalCount = count;
        return count;
    }

    public int getTotalCount() {
        return m_TotalCount < 0 ? calTotalCount() : m_TotalCount;
    }

    /**
     * Sets the bound layer's extent to that of its not-deleted features (unchanged when empty).
     */
    public void refreshExtend() {
        // Count(*) is read first because Min and Max are NULL when no rows match, and the extent
        // is then left unchanged.
        SQLiteReader r = db().Query("Select Count(*),Min(I.MinX),Min(I.MinY),Max(I.MaxX),Max(I.MaxY) From " + getIndexTableName()
                + " I Inner Join " + getDataTableName() + " D On D.SYS_ID=I.SYS_ID Where D.SYS_STATUS=0");
        if (r == null) return;
        if (r.Read() && r.GetInt32(0) > 0 && m_BindLayer != null) {
            // The values are read as text and parsed; they go to Envelope in the order MinX, MaxY,
            // MaxX, MinY, as in AddGeometry.
            String[] v = {r.GetString(1), r.GetString(2), r.GetString(3), r.GetString(4)};
            m_BindLayer.setExtend(new Envelope(Double.parseDouble(v[0]), Double.parseDouble(v[3]), Double.parseDouble(v[2]), Double.parseDouble(v[1])));
        }
        r.Close();
    }

    /**
     * The number of rows marked deleted, which purgeDeleted would remove.
     */
    int countDeleted() {
        SQLiteReader r = db().Query("Select Count(*) From " + getDataTableName() + " Where SYS_STATUS=1");
        int n = 0;
        if (r != null) {
            if (r.Read()) n = r.GetInt32(0);
            r.Close();
        }
        return n;
    }

    synchronized boolean purgeDeleted() {
        // Index rows go first because the subquery needs the marked data rows to still exist; the
        // data rows are deleted only if that step succeeded.
        boolean ok = db().ExecuteSQL("Delete From " + getIndexTableName() + " Where SYS_ID In (Select SYS_ID From " + getDataTableName() + " Where SYS_STATUS=1)");
        return ok && db().ExecuteSQL("Delete From " + getDataTableName() + " Where SYS_STATUS=1");
    }

    synchronized void restoreDeleted() {
        db().ExecuteSQL("Update " + getDataTableName() + " Set SYS_STATUS=0 Where SYS_STATUS=1");
        m_Cache.clear();
        // Restored rows are counted again, so the total is reset to unknown.
        m_TotalCount = -1;
    }
    //endregion
}
