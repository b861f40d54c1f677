/*
 * Holds the settings of one vector map layer and moves them between memory, the T_Layer table and
 * the layer's renderer. LoadFeatureLayer builds a layer from one T_Layer row, and saveLayerInfo
 * writes it back as an update or an insert. Most setters raise m_NeedSaveLayerInfo so callers can
 * tell when a save is due. Field definitions are kept twice: as the _FieldList of LayerField
 * objects, and as _fieldsNameArray, which maps each field name to its data table column. The label
 * and conversion helpers translate comma lists through that map. Geometry access, querying and
 * selection drawing go to the bound DataSet and to each geometry's symbol.
 */
package com.zalranor.comlib.mobgis.api.carto.layer;

import android.graphics.Canvas;

import com.zalranor.comlib.mobgis.api.common.BasicValue;
import com.zalranor.comlib.mobgis.api.common.Common;
import com.zalranor.comlib.mobgis.api.common.SQLiteDBHelper;
import com.zalranor.comlib.mobgis.api.common.SQLiteReader;
import com.zalranor.comlib.mobgis.api.display.ClassifiedRender;
import com.zalranor.comlib.mobgis.api.display.IRender;
import com.zalranor.comlib.mobgis.api.display.ISymbol;
import com.zalranor.comlib.mobgis.api.display.SimpleRender;
import com.zalranor.comlib.mobgis.api.display.TextSymbol;
import com.zalranor.comlib.mobgis.api.edit.EDrawType;
import com.zalranor.comlib.mobgis.api.edit.EEditMode;
import com.zalranor.comlib.mobgis.api.edit.EGeometryStatus;
import com.zalranor.comlib.mobgis.api.geodatabase.DataSet;
import com.zalranor.comlib.mobgis.api.geodatabase.Selection;
import com.zalranor.comlib.mobgis.api.geometry.EGeoDisplayType;
import com.zalranor.comlib.mobgis.api.geometry.EGeometryType;
import com.zalranor.comlib.mobgis.api.geometry.Envelope;
import com.zalranor.comlib.mobgis.api.geometry.Geometry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

//矢量图层
public class FeatureLayer extends XLayer {

    /**
     * Current edit mode, held only in memory; neither LoadFeatureLayer nor saveLayerInfo reads or
     * writes it.
     */
    private EEditMode _EditMode = EEditMode.NONE;
    /**
     * Field definitions in display order, kept in step with _fieldsNameArray by every method here
     * that adds, replaces or removes fields.
     */
    private List<LayerField> _FieldList = new ArrayList<LayerField>();                           //字段列表
    private boolean _IfLabel = false;                                                            //是否有标注
    /**
     * Label columns as data table names, comma separated, e.g. "F2,F1". setLabelField derives it
     * from _LabelField, and setLabelDataField derives _LabelField from it. This is the form saved
     * to the LabelField column.
     */
    private String _LabelDataField = "";                                                         //标注字段
    private String _LabelField = "";                                                         //标注字段
    /**
     * Colour and size separated by a comma; getLabelFont puts this default back whenever the
     * stored value is empty.
     */
    private String _LabelFont = "#000000,10";                                                    //标注字体
    private String _LabelSplitChar = ",";                                                      //标注分隔符,默认为,
    /**
     * Set from "点", "线" or "面" by setGeoemtryType(String), or directly by the enum overload; NONE
     * until a type is given.
     */
    private EGeometryType m_GeometryType = EGeometryType.NONE;
    private boolean _Selectable = true;                                                          //是否可选择
    private double _LabelScaleMin = 0;                                                           //标注最小显示比例尺
    private double _LabelScaleMax = Integer.MAX_VALUE;                                           //标注最大显示比例尺
    private boolean _Snapable = true;                                                            //是否可捕捉
    /**
     * 1 means simple rendering. setRender writes 2 for a classified renderer, and LoadFeatureLayer
     * turns a stored value of zero or less into 1.
     */
    private int _RenderType = 1;                                                                 //渲染类型
    private boolean _Editable = true;                                                            //是否可以编辑
    /**
     * Symbol configuration text, handed to the renderer's default symbol through setConfigParas
     * and saved to SimpleRender or UniqueDefaultSymbol depending on the render type.
     */
    private String _DefaultSymbol = "";                                                          //默认符号
    /**
     * Maps field name to data table column, e.g. 名称 -> F1. The LinkedHashMap keeps insertion
     * order, so a reverse lookup returns the first field added for a column.
     */
    private LinkedHashMap<String, String> _fieldsNameArray = new LinkedHashMap<>();                                    //图层包含的字段,以及对应的实际存储字段ID,以字段键为keyword
    /**
     * Not written by saveLayerInfo; CopyTo passes it to the copy.
     */
    private String _DataSourceName = "";                                                         //数据源名称
    DataSet _Dataset = null;
    IRender _Render = null;
    /**
     * Cache filled by getLayerRenderData; it stays null until loadLayerRenderData returns a
     * result.
     */
    Object[] m_RenderSymbolConfig = null;
    /**
     * Saved as lowercase "true" or "false" in the IsLocal column.
     */
    boolean m_IsLocalLayer = true; // 是否为本地图层
    String m_LocalPath = ""; // 访问本地图层的路径
    String m_LocalSecurity = ""; // 访问本地图层的安全文件

    /**
     * Extension key/value pairs, persisted as "key1=value1;key2=value2" in the Remark column and
     * exposed through getTag.
     */
    HashMap<String, String> m_ExtendValuesHashMap = new HashMap<>();

    //构造函数
    public FeatureLayer() {
        this._LayerType = ELayerType.FEATURE;
    }

    /* 公共方法 */
    @Override
    public void Dispose() {
        // Only the field definitions are cleared; the dataset and renderer references are kept.
        _FieldList.clear();
        _fieldsNameArray.clear();
    }

    //复制图层信息,但未复制图层内容
    public FeatureLayer Clone() {
        FeatureLayer layer = new FeatureLayer();
        // Only configuration is copied, so the new layer has no dataset or renderer, and its
        // getRender builds a fresh renderer.
        this.CopyTo(layer);
        return layer;
    }

    /**
     * Copies settings through the target's setters, so the target is marked as needing a save.
     * setFieldList must run before setLabelField, because the label field names are resolved
     * through the target's own field map. Selectable, editable, snapable, the label scales, the
     * local path settings and the extension values are not copied. A null target is ignored.
     */
    public void CopyTo(FeatureLayer layer) {
        if (layer != null) {
            layer.setLayerID(getLayerID());
            layer.setDataSourceName(_DataSourceName);
            layer.setVisible(getVisible());                                               //是否可见
            layer.setLayerName(getLayerName());                                           //名称
            layer.setGeoemtryType(getGeometryTypeName());                          //图形类型,点线面
            layer.setTransparent(_Transparent);                                                    //透明度
            layer.setFieldList(getFieldListStr());                                  //字段列表
            layer.setLabelVisible(getIfLabel());                                         //是否显示标注
            layer.setLabelField(getLabelField());                                       //标注字段
            layer.setLabelFont(getLabelFont());                                         //标注字体
            layer._LabelSplitChar = _LabelSplitChar;                                      //标注分隔符
            layer.setMaxScale(_VisiableScaleMax);                                           //最大比例尺
            layer.setMinScale(_VisiableScaleMin);                                           //最小比例尺
            layer.setRenderType(_RenderType);                                                //渲染类型
            layer.setDefaultSymbol(getDefaultSymbol());                      //默认符号
        }
    }

    public EEditMode getEditMode() {
        return _EditMode;
    }

    /**
     * Returns the live list; adding to or removing from it directly does not update
     * _fieldsNameArray.
     */
    public List<LayerField> getFieldList() {
        return _FieldList;
    }

    //获取图层字段列表字符串,逗号分隔,返回数据表列表
    public String getDataFieldsString() {
        // Joins data table column names in list order, e.g. fields stored in F1 and F3 give
        // "F1,F3"; an empty list gives "".
        StringBuilder builder = new StringBuilder();
        for (LayerField ef : _FieldList) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(ef.GetDataFieldName());
        }
        return builder.toString();
    }

    //获取图层字段列表字符串,逗号分隔,返回字段别名列表
    public String getFieldNamesString() {
        // Same join as getDataFieldsString but over field names, so it returns names such as
        // "名称,面积".
        StringBuilder builder = new StringBuilder();
        for (LayerField ef : _FieldList) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(ef.GetFieldName());
        }
        return builder.toString();
    }

    //字段列表字符串
    public String getFieldListStr() {
        // The text has the form {"Data":[...]}, which is the format setFieldList(String) parses
        // back.
        JSONObject array = getFieldListJSONArray();
        return array.toString();
    }

    /**
     * 获取字段列表,JSON格式
     *
     * @return
     */
    public JSONObject getFieldListJSONArray() {
        // Adds one entry per field from GetFieldJSONObject under the key Data. On a JSON error the
        // object is logged and returned without Data.
        JSONObject account = new JSONObject();

        try {
            JSONArray jArray = new JSONArray();
            for (LayerField ef : _FieldList) {
                jArray.put(ef.GetFieldJSONObject());
            }
            account.put("Data", jArray);
        } catch (JSONException e) {
            Common.LogE("FeatureLayer-getFieldListJSONArray", e.getMessage());
        }

        return account;
    }

    //根据数据表字段名称获取字段别名
    public String getFieldNameByDataFieldName2(String key) {
        // Scans _FieldList rather than the name map; the first field whose column equals key wins,
        // and "" is returned when none matches.
        LayerField tmpField = null;
        for (LayerField mEf : _FieldList) {
            if (mEf.GetDataFieldName().equals(key)) {
                tmpField = mEf;
                break;
            }
        }
        if (tmpField != null) {
            return tmpField.GetFieldName();
        } else {
            return "";
        }
    }

    //根据数据表字段名称获取字段别名
    public String getFieldNameByDataFieldName(String key) {
        // Reverse lookup in _fieldsNameArray; containsValue skips the loop when the column is
        // absent. Returns the first field name, in insertion order, mapped to that column, or ""
        // when there is none.
        if (_fieldsNameArray.containsValue(key)) {
            for (HashMap.Entry entry : _fieldsNameArray.entrySet()) {
                if (entry.getValue().equals(key)) {
                    return entry.getKey().toString();
                }
            }
        }
        return "";
    }

    //根据字段别名获取数据表字段名称
    public String getDataFieldByFieldName(String key) {
        // Unknown names give "" rather than null, which is why the converters test for empty
        // strings.
        if (_fieldsNameArray.containsKey(key)) {
            return _fieldsNameArray.get(key);
        }
        return "";
    }

    public boolean getIfLabel() {
        return _IfLabel;
    }

    public String getLabelDataField() {
        return _LabelDataField;
    }

    public String getLabelField() {
        return _LabelField;
    }

    public String getLabelFont() {
        // An empty font is replaced with the default and stored back, so this getter can change
        // state.
        if (_LabelFont.equals("")) {
            _LabelFont = "#000000,10";
        }
        return _LabelFont;
    }

    public String getGeometryTypeName() {
        // Returns the same single-character names that setGeoemtryType(String) accepts and the
        // Type column stores; NONE and other types give "".
        if (m_GeometryType == EGeometryType.POINT) {
            return "点";
        } else if (m_GeometryType == EGeometryType.POLYLINE) {
            return "线";
        } else if (m_GeometryType == EGeometryType.POLYGON) {
            return "面";
        } else {
            return "";
        }
    }

    public EGeometryType getGeometryType() {
        return m_GeometryType;
    }

    public void setSelectable(boolean value) {
        _Selectable = value;
        // Each setter of persisted state raises this flag; saveLayerInfo and the end of
        // LoadFeatureLayer clear it.
        m_NeedSaveLayerInfo = true;
    }

    public boolean getSelectable() {
        return _Selectable;
    }

    public void setEditMode(EEditMode value) {
        _EditMode = value;
        m_NeedSaveLayerInfo = true;
    }

    /**
     * Parses {"Data":[...]} text into fields, replacing both the map and the list first, so a
     * parse error leaves the layer with no fields. Entries whose ReadJsonData returns false are
     * skipped. The save flag is raised only when the array has entries.
     */
    private void setFieldList(String value) {
        _fieldsNameArray = new LinkedHashMap<>();
        _FieldList.clear();
        JSONObject account = null;
        try {
            account = (JSONObject) new JSONTokener(value).nextValue();
            JSONArray fieldArray = account.getJSONArray("Data");
            if (fieldArray.length() > 0) {
                for (int i = 0, tCount = fieldArray.length(); i < tCount; i++) {
                    JSONObject jObjInfo = fieldArray.getJSONObject(i);
                    LayerField ef = new LayerField();
                    if (ef.ReadJsonData(jObjInfo)) {
                        _FieldList.add(ef);
                        // A repeated field name keeps both entries in the list, but the map keeps
                        // only the later column.
                        _fieldsNameArray.put(ef.GetFieldName(), ef.GetDataFieldName());
                    }
                }
                m_NeedSaveLayerInfo = true;
            }
        } catch (JSONException e) {
            Common.LogE("FeatureLayer-setFieldList", e.getMessage());
        }
    }

    /**
     * Returns the live map, not a copy.
     */
    public HashMap<String, String> getFieldsNameArray(){
        return _fieldsNameArray;
    }

    //hashmap中键为字段名称,值为数据字段名称,<fieldName:dataFieldName>
    public void setFieldList(List<LayerField> value) {
        _fieldsNameArray = new LinkedHashMap<>();
        // The caller's list becomes the layer's own list, so later changes through either
        // reference are shared; the map is rebuilt from it.
        _FieldList = value;
        for (LayerField ef : _FieldList) {
            _fieldsNameArray.put(ef.GetFieldName(), ef.GetDataFieldName());
        }
        m_NeedSaveLayerInfo = true;
    }

    public void setLabelVisible(boolean value) {
        _IfLabel = value;
        // An existing renderer gets the value at once; otherwise only the layer holds it until
        // getRender creates a renderer.
        if (_Render != null) {
            _Render.setLabelVisible(value);
        }
        m_NeedSaveLayerInfo = true;
    }

    //设置标注字段
    public void setLabelField(String value) {
        // Translates each comma-separated field name to its column and drops names missing from
        // _fieldsNameArray. Example: with 名称->F1 and 面积->F2, "面积,名称,x" gives "F2,F1". Only the
        // column list goes to the renderer. The split uses "," regardless of _LabelSplitChar.
        _LabelField = value;
        StringBuilder sb = new StringBuilder();

        if (!_LabelField.equals("")) {
            String[] fieldArr = _LabelField.split(",");
            if (fieldArr != null && fieldArr.length > 0) {
                for (String f : fieldArr) {
                    if (!f.equals("")) {
                        String dataField = getDataFieldByFieldName(f);
                        if (!dataField.equals("")) {
                            sb.append(dataField);
                            sb.append(",");
                        }
                    }
                }

                // Removes the trailing comma left by the loop; the last-index check keeps it from
                // removing any other character.
                if (sb.length() > 0 && sb.lastIndexOf(",") == sb.length() - 1) {
                    sb = sb.deleteCharAt(sb.length() - 1);
                }
            }
        }
        _LabelDataField = sb.toString();
        if (_Render != null) {
            _Render.setLabelDataField(_LabelDataField);
        }
        m_NeedSaveLayerInfo = true;
    }

    /**
     * Inverse of setLabelField. _LabelDataField keeps the value as given, and _LabelField is
     * rebuilt from the field names found for each column. Because names come from
     * _fieldsNameArray, fields must be loaded first; with no fields the label field becomes ""
     * while the column list stays.
     */
    public void setLabelDataField(String value) {
        _LabelDataField = value;
        StringBuilder sb = new StringBuilder();

        if (!_LabelDataField.equals("")) {
            String[] fieldArr = _LabelDataField.split(",");
            if (fieldArr != null && fieldArr.length > 0) {
                for (String f : fieldArr) {
                    if (!f.equals("")) {
                        //根据_LabelDataField(数据表字段名称)获取_LabelField(字段别名)
                        //注意,hashmap中key:字段名称,value:实际数据字段名称
                        String dataField = getFieldNameByDataFieldName(f);
                        if (!dataField.equals("")) {
                            sb.append(dataField);
                            sb.append(",");
                        }
                    }
                }

                if (sb.length() > 0 && sb.lastIndexOf(",") == sb.length() - 1) {
                    sb = sb.deleteCharAt(sb.length() - 1);
                }
            }
        }
        _LabelField = sb.toString();
        if (_Render != null) {
            // The renderer receives the column list unfiltered, including columns that had no
            // field name.
            _Render.setLabelDataField(_LabelDataField);
        }
        m_NeedSaveLayerInfo = true;
    }

    /**
     * Pushes the font to the renderer and, for simple or classified renderers, also to their text
     * symbol; other renderer types only get setLabelFont.
     */
    public void setLabelFont(String font) {
        _LabelFont = font;
        if (_Render != null) {
            _Render.setLabelFont(font);
            if (_Render instanceof SimpleRender) {
                TextSymbol ts = ((SimpleRender) _Render).getTextSymbol();
                if (ts != null) {
                    ts.setTextSymbolFont(font);
                }
            } else if (_Render instanceof ClassifiedRender) {
                TextSymbol ts = ((ClassifiedRender) _Render).getTextSymbol();
                if (ts != null) {
                    ts.setTextSymbolFont(font);
                }
            }
        }
        m_NeedSaveLayerInfo = true;
    }

    public void setSnapable(boolean value) {
        _Snapable = value;
        m_NeedSaveLayerInfo = true;
    }

    public boolean getSnapable() {
        return _Snapable;
    }

    public void setLabelScaleMin(double value) {
        _LabelScaleMin = value;
        if (_Render != null) {
            _Render.setLabelScaleMin(value);
        }
        m_NeedSaveLayerInfo = true;
    }

    public double getLabelScaleMin() {
        return _LabelScaleMin;
    }

    public void setLabelScaleMax(double value) {
        _LabelScaleMax = value;
        if (_Render != null) {
            _Render.setLabelScaleMax(value);
        }
        m_NeedSaveLayerInfo = true;
    }

    public double getLabelScaleMax() {
        return _LabelScaleMax;
    }

    //设置图形类型
    public void setGeoemtryType(String value) {
        // Unrecognised text leaves the current type unchanged, but the dataset is still synced and
        // the save flag raised.
        if (value.equals("点")) {
            m_GeometryType = EGeometryType.POINT;
        } else if (value.equals("线")) {
            m_GeometryType = EGeometryType.POLYLINE;
        } else if (value.equals("面")) {
            m_GeometryType = EGeometryType.POLYGON;
        }
        //同步更改数据集图形类型
        if (_Dataset != null) {
            _Dataset.setGeometryType(m_GeometryType);
        }
        m_NeedSaveLayerInfo = true;
    }

    public void setGeoemtryType(EGeometryType value) {
        m_GeometryType = value;
        //同步更改数据集图形类型
        if (_Dataset != null) {
            _Dataset.setGeometryType(m_GeometryType);
        }
        m_NeedSaveLayerInfo = true;
    }

    public int getRenderType() {
        return _RenderType;
    }

    /**
     * Only the number changes; an existing renderer is kept, so the two can differ until setRender
     * or a new layer instance.
     */
    public void setRenderType(int value) {
        _RenderType = value;
        m_NeedSaveLayerInfo = true;
    }

    public boolean getEditable() {
        return _Editable;
    }

    public void setEditable(boolean value) {
        _Editable = value;
        m_NeedSaveLayerInfo = true;
    }

    @Override
    public void setLayerIndex(int value) {
        // Only stores the index; reordering among the workspace's layers is done by
        // setLayerIndexValue.
        _LayerIndex = value;
        m_NeedSaveLayerInfo = true;
    }
    public boolean setLayerIndexValue(int value) {
        // The workspace performs the move and reports the result; without a workspace the call
        // returns false.
        if(m_ProjectWorkspace != null){
            return m_ProjectWorkspace.moveFeatureLayerTo(this,value);
        }
        return false;
    }
    @Override
    public int getLayerIndex() {
        return _LayerIndex;
    }

    public String getDefaultSymbol() {
        return _DefaultSymbol;
    }

    /**
     * Stores the configuration text and applies it to the default symbol of a simple or classified
     * renderer when one exists; before a renderer exists only the text is kept.
     */
    public void setDefaultSymbol(String value) {
        _DefaultSymbol = value;
        if (_Render != null) {
            if (_Render instanceof SimpleRender) {
                //默认符号
                ISymbol ds = ((SimpleRender) _Render).getDefaultSymbol();
                if(ds!=null){
                    ds.setConfigParas(value);
                }
            } else if (_Render instanceof ClassifiedRender) {
                ISymbol ds = ((ClassifiedRender) _Render).getDefaultSymbol();
                if(ds!=null){
                    ds.setConfigParas(value);
                }
            }
        }
        m_NeedSaveLayerInfo = true;
    }

    //图层加载
    public static FeatureLayer LoadFeatureLayer(SQLiteReader reader) {
        // Builds a layer from the current row of a T_Layer reader. Column groups are read in
        // separate try blocks, so a bad value loses only its own group and is logged under a
        // numbered tag. A null or empty cell keeps the field default. The layer is returned even
        // after such errors.
        FeatureLayer featureLayer = null;
        try {
            featureLayer = new FeatureLayer();
            // The column names are listed so that optional columns can be probed with indexOf and
            // read by position; when a column is missing, its setting keeps its default.
            String[] fieldNamesArray = reader.GetFieldNameList();
            List<String> fieldList = Arrays.asList(fieldNamesArray);

            String tValue;
            tValue = reader.GetString("SortId");
            if (tValue != null && !tValue.equals("")) {
                // SortId becomes the layer index, which saveLayerInfo writes back as its first
                // value.
                featureLayer._LayerIndex = Integer.parseInt(tValue);
            }
            featureLayer._LayerName = reader.GetString("Name");
            tValue = reader.GetString("LayerId");
            if (tValue != null && !tValue.equals("")) {
                featureLayer._LayerID = tValue;
            }
            // Goes through setGeoemtryType, which raises the save flag; the flag is cleared at the
            // end.
            featureLayer.setGeoemtryType(reader.GetString("Type"));
            try {
                tValue = reader.GetString("Visible");
                if (tValue != null && !tValue.equals("")) {
                    // Boolean.parseBoolean treats anything other than "true", in any case, as
                    // false.
                    featureLayer._Visible = Boolean.parseBoolean(tValue);
                }
                tValue = reader.GetString("Transparent");
                if (tValue != null && !tValue.equals("")) {
                    featureLayer._Transparent = Integer.parseInt(tValue);
                }
                tValue = reader.GetString("IfLabel");
                if (tValue != null && !tValue.equals("")) {
                    featureLayer._IfLabel = Boolean.parseBoolean(tValue);
                }
            } catch (Exception ex) {
                Common.LogE("FeatureLayer-LoadFeatureLayer01", ex.getMessage());
            }
            try {
                // Fields must be loaded before the label columns are translated, because
                // setLabelDataField resolves names through _fieldsNameArray.
                featureLayer.setFieldList(reader.GetString("FieldList"));
                featureLayer.setLabelDataField(reader.GetString("LabelField"));
                // Assigned directly; an empty value is turned back into the default by
                // getLabelFont.
                featureLayer._LabelFont = reader.GetString("LabelFont");
            } catch (Exception ex) {
                Common.LogE("FeatureLayer-LoadFeatureLayer02", ex.getMessage());
            }
            try {
                tValue = reader.GetString("LabelScaleMin");
                if (tValue != null && !tValue.equals("")) {
                    featureLayer._LabelScaleMin = Double.parseDouble(tValue);
                }
                tValue = reader.GetString("LabelScaleMax");
                if (tValue != null && !tValue.equals("")) {
                    featureLayer._LabelScaleMax = Double.parseDouble(tValue);
                }
                tValue = reader.GetString("MinX");
                if (tValue != null && !tValue.equals("")) {
                    featureLayer._MinX = Double.parseDouble(tValue);
                }
                tValue = reader.GetString("MinY");
                if (tValue != null && !tValue.equals("")) {
                    featureLayer._MinY = Double.parseDouble(tValue);
                }
                tValue = reader.GetString("MaxX");
                if (tValue != null && !tValue.equals("")) {
                    featureLayer._MaxX = Double.parseDouble(tValue);
                }
                tValue = reader.GetString("MaxY");
                if (tValue != null && !tValue.equals("")) {
                    featureLayer._MaxY = Double.parseDouble(tValue);
                }
                tValue = reader.GetString("VisibleScaleMin");
                if (tValue != null && !tValue.equals("")) {
                    featureLayer._VisiableScaleMin = Double.parseDouble(tValue);
                }
                tValue = reader.GetString("VisibleScaleMax");
                if (tValue != null && !tValue.equals("")) {
                    featureLayer._VisiableScaleMax = Double.parseDouble(tValue);
                }
            } catch (Exception ex) {
                Common.LogE("FeatureLayer-LoadFeatureLayer03", ex.getMessage());
            } finally {
                // Runs even when parsing failed: a visible maximum below the label minimum is
                // raised to it. For example, a label minimum of 5000 and a visible maximum of 2000
                // give a visible maximum of 5000.
                if (featureLayer._VisiableScaleMax < featureLayer._LabelScaleMin) {
                    featureLayer._VisiableScaleMax = featureLayer._LabelScaleMin;
                }
            }
            try {
                tValue = reader.GetString("Selectable");
                if (tValue != null && !tValue.equals("")) {
                    featureLayer._Selectable = Boolean.parseBoolean(tValue);
                }
                tValue = reader.GetString("Editable");
                if (tValue != null && !tValue.equals("")) {
                    featureLayer._Editable = Boolean.parseBoolean(tValue);
                }
                tValue = reader.GetString("Snapable");
                if (tValue != null && !tValue.equals("")) {
                    featureLayer._Snapable = Boolean.parseBoolean(tValue);
                }
                tValue = reader.GetString("RenderType");
                if (tValue != null && !tValue.equals("")) {
                    featureLayer._RenderType = Integer.parseInt(tValue);
                }
                // A render type of zero or less falls back to simple rendering.
                if (featureLayer._RenderType <= 0) {
                    featureLayer._RenderType = 1;
                }
                //设置默认符号
                if (featureLayer._RenderType == 1) {
                    featureLayer.setDefaultSymbol(reader.GetString("SimpleRender"));
                } else {
                    featureLayer.setDefaultSymbol(reader.GetString("UniqueDefaultSymbol"));
                }
            } catch (Exception ex) {
                Common.LogE("FeatureLayer-LoadFeatureLayer04", ex.getMessage());
            }

            // 标注分隔符
            int indexPos=-1;
            try{
                indexPos=fieldList.indexOf("LabelSplitChar");
                if(indexPos>-1){
                    // A null cell falls back to a comma separator.
                    tValue=reader.GetString(indexPos);
                    if(tValue==null){
                        tValue = ",";
                    }
                    featureLayer._LabelSplitChar=tValue;
                }
            }catch (Exception ex){
                Common.LogE("FeatureLayer-LoadFeatureLayer05", ex.getMessage());
            }

            //是否是本地图层
            try{
                indexPos=fieldList.indexOf("IsLocal");
                if(indexPos>-1){
                    tValue=reader.GetString(indexPos);
                    // Only "false", in any case and with spaces trimmed, marks the layer as not
                    // local; any other value keeps the default of true.
                    if(tValue!=null && (tValue.toLowerCase().trim().equals("false"))){
                        featureLayer.m_IsLocalLayer=false;
                    }
                }
            }catch (Exception ex){
                Common.LogE("FeatureLayer-LoadFeatureLayer06", ex.getMessage());
            }

            //本地图层路径
            try{
                indexPos=fieldList.indexOf("LocalPath");
                if(indexPos>-1){
                    tValue=reader.GetString(indexPos);
                    if(tValue!=null && (tValue.trim().length()>0)){
                        // Stored trimmed; a blank cell keeps the empty default.
                        featureLayer.m_LocalPath=tValue.trim();
                    }
                }
            }catch (Exception ex){
                Common.LogE("FeatureLayer-LoadFeatureLayer07", ex.getMessage());
            }

            //本地图层安全文件
            try{
                indexPos=fieldList.indexOf("LocalSecurity");
                if(indexPos>-1){
                    tValue=reader.GetString(indexPos);
                    if(tValue!=null && (tValue.trim().length()>0)){
                        featureLayer.m_LocalSecurity=tValue.trim();
                    }
                }
            }catch (Exception ex){
                Common.LogE("FeatureLayer-LoadFeatureLayer08", ex.getMessage());
            }
            //加载扩展属性值,存放在Remark中,格式为:key1=value1;key2=value2;…
            try{
                // Parsing example: "a=1;b=2" gives {a=1, b=2}. A pair with nothing after "=" or
                // without "=", such as "c=" or "c", is skipped. "c=x=y" stores only x for c,
                // because only the first two parts of the split are used.
                featureLayer.m_ExtendValuesHashMap=new HashMap<>();
                indexPos=fieldList.indexOf("Remark");
                if(indexPos>-1){
                    tValue=reader.GetString(indexPos);
                    if(tValue!=null && (tValue.trim().length()>0)){
                        String[] keyValuePairArray=tValue.split(";");
                        if(keyValuePairArray!=null && keyValuePairArray.length>0){
                            for(String keyValuePair:keyValuePairArray){
                                if(keyValuePair.length()>0){
                                    String[] keyAndValueArray=keyValuePair.split("=");
                                    if(keyAndValueArray!=null && keyAndValueArray.length>1){
                                        featureLayer.m_ExtendValuesHashMap.put(keyAndValueArray[0],keyAndValueArray[1]);
                                    }
                                }
                            }
                        }
                    }
                }
            }catch (Exception ex){
                Common.LogE("FeatureLayer-LoadFeatureLayer08", ex.getMessage());
            }


            // Setters used above raised the save flag; clearing it means a freshly loaded layer
            // does not count as changed.
            featureLayer.m_NeedSaveLayerInfo = false;
        } catch (Exception e) {
            Common.LogE("FeatureLayer-LoadFeatureLayer", e.getMessage());
        }

        return featureLayer;
    }

    //获取图层渲染数据
    public Object[] getLayerRenderData() {
        // The result is cached once it is non-null; a null result is looked up again on the next
        // call.
        if (m_RenderSymbolConfig == null) {
            m_RenderSymbolConfig = loadLayerRenderData();
        }
        return m_RenderSymbolConfig;
    }

    @Override
    public void setExtend(Envelope env) {
        // The bounds are kept as separate fields because saveLayerInfo and saveLayerExtend persist
        // them individually.
        _MinX = env.getMinX();
        _MinY = env.getMinY();
        _MaxX = env.getMaxX();
        _MaxY = env.getMaxY();
        _Extend = env;
        m_NeedSaveLayerInfo = true;
    }

    //SQL文本值中的单引号转义
    private static String escapeSql(String value) {
        // Doubles each single quote, e.g. it's becomes it''s; null is returned as null.
        return value == null ? null : value.replace("'", "''");
    }

    //加载图层渲染数据
    private Object[] loadLayerRenderData() {
        // Needs a bound dataset and reads the layer's T_Layer row from that dataset's data source.
        // Type 1 yields {SimpleRender}. Higher types yield {UniqueValueField, UniqueValueList,
        // UniqueSymbolList, UniqueDefaultSymbol}. No row, or a type of zero or less, yields null.
        Object[] rd = null;
        String layerId = this._LayerID;
        SQLiteReader reader = _Dataset.getDataSource().Query("select SimpleRender,UniqueValueField,UniqueValueList,UniqueSymbolList,UniqueDefaultSymbol from T_Layer Where LayerID='" + escapeSql(layerId) + "'");
        if (reader != null) {
            if (reader.Read()) {
                if (_RenderType == 1) {
                    String tmpFields = reader.GetString("SimpleRender");
                    rd = new Object[]{tmpFields};
                } else if (_RenderType > 1) {
                    String tmpFields = reader.GetString("UniqueValueField");
                    String tmpList = reader.GetString("UniqueValueList");
                    String tmpListValues = reader.GetString("UniqueSymbolList");
                    String tmpDefaultSymbol = reader.GetString("UniqueDefaultSymbol");
                    rd = new Object[]{tmpFields, tmpList, tmpListValues, tmpDefaultSymbol};
                }
            }
            // The reader is closed whether or not a row was read.
            reader.Close();
        }

        return rd;
    }

    //保存图层信息
    @Override
    public boolean saveLayerInfo() {
        // Writes the layer's settings to its T_Layer row in the project database, updating when a
        // row with the layer ID exists and inserting otherwise. Returns false when there is no
        // workspace or when an exception is caught and logged.
        try {
            if (m_ProjectWorkspace == null) {
                return false;
            }
            //刷新要写入数据表的内容,防止其与渲染中的对应值不一致
            refreshToRender();

            // 持久化的字段内容
            Object[] args = new Object[]{
                    this._LayerIndex                                //第一个数据为排序号，排序号决定了图层的绘制顺序
                    ,
                    escapeSql(this._LayerName)                            //第二个数据是图层名称,
                    ,
                    escapeSql(this._LayerID)                                //第三个数据是图层ID
                    ,
                    getGeometryTypeName()                            //第四个数据是图层的几何类型,
                    ,
                    this._Visible                                                     //第五个数据是图层可见性
                    ,
                    this._Transparent                                                 //第六个数据是图层透明度
                    ,
                    this._IfLabel                                        //第七个数据是标注是否开启
                    ,
                    escapeSql(this._LabelDataField)                                              //第八个数据是图层标注字段
                    ,
                    escapeSql(this._LabelFont)                                                   //第九个数据是图层标注字体
                    ,
                    escapeSql(getFieldListStr())                            //第十个数据是图层字段列表,json格式
                    ,
                    this._LabelScaleMin                                               //第十一个数据是标注最小显示比例尺
                    ,
                    this._LabelScaleMax                                               //第十二个数据是标注最大显示比例尺
                    ,
                    this._MinX                                                        //第十三个数据是图层最小X坐标
                    ,
                    this._MinY                                                        //第十四个数据是图层最小Y坐标
                    ,
                    this._MaxX                                                        //第十五个数据是图层最大X坐标
                    ,
                    this._MaxY                                                        //第十六个数据是图层最大Y坐标
                    ,
                    this._VisiableScaleMin                                            //第十七个数据是图层最小可视比例尺,图层依据此参数控制是否显示
                    ,
                    this._VisiableScaleMax                                            //第十八个数据是图层最大可视比例尺
                    ,
                    this._Selectable                                                  //第十九个数据是图层是否可选择
                    ,
                    this._Editable                                                    //第二十个数据是图层是否可编辑
                    ,
                    this._Snapable                                                    //第二十一个数据是图层是否可捕捉
                    ,
                    this._RenderType                                                  //第二十二个数据是渲染类型
                    ,
                    escapeSql(this._DefaultSymbol)                                               //第二十三个数据是默认符号
                    ,
                    escapeSql(this._LabelSplitChar)                                              //第二十四个数据是标注分隔符,默认为 ","
                    ,
                    String.valueOf(m_IsLocalLayer).toLowerCase()                                            //第二十五个数据是否是本地图层,为字符型,为了保持与其他字段一致,只写其小写内容
                    ,
                    escapeSql(this.m_LocalPath)                                                  //第二十六个数据是本地图层路径
                    ,
                    escapeSql(this.m_LocalSecurity)                                              //第二十七个数据是本地图层安全文件
                    ,
                    escapeSql(convertExtendValuesString())                                             //第二十八个数据是扩展字段
            };

            // The existence check runs on the project database and matches the escaped layer ID.
            SQLiteDBHelper ds = m_ProjectWorkspace.getProjectSQLiteDatabase();
            String checkSQL = "Select LayerId From T_Layer Where LayerId='" + escapeSql(this._LayerID) + "'";
            boolean hasRecord = false;
            SQLiteReader reader = ds.Query(checkSQL);
            if (reader != null) {
                hasRecord = reader.Read();
                reader.Close();
            }

            String sql = "";

            if (hasRecord) {
                StringBuilder sqlBuilder = new StringBuilder();
                // Placeholders index args by position: %1$s is SortId and %3$s is the layer ID in
                // the WHERE clause. Numbers are left unquoted; text and booleans are quoted. %22$s
                // and %23$s are unused here. The render type is written as a literal '1', or '2'
                // for any other type, and the default symbol goes to the column matching it.
                sqlBuilder.append("Update T_Layer Set SortId=%1$s,Name='%2$s',Type='%4$s',Visible='%5$s',Transparent='%6$s',IfLabel='%7$s',LabelField='%8$s',LabelFont='%9$s',FieldList='%10$s',LabelScaleMin=%11$s,LabelScaleMax=%12$s,MinX=%13$s,MinY=%14$s,MaxX=%15$s,MaxY=%16$s,VisibleScaleMin=%17$s,VisibleScaleMax=%18$s,Selectable='%19$s',Editable='%20$s',Snapable='%21$s',");
                if (_RenderType == 1) {
                    sqlBuilder.append("RenderType='1',");
                    sqlBuilder.append("SimpleRender='" + escapeSql(_DefaultSymbol) + "'");
                } else {
                    sqlBuilder.append("RenderType='2',");
                    sqlBuilder.append("UniqueDefaultSymbol='" + escapeSql(_DefaultSymbol) + "'");
                }
                sqlBuilder.append(",LabelSplitChar='%24$s',IsLocal='%25$s',LocalPath='%26$s',LocalSecurity='%27$s',Remark='%28$s'");
                sqlBuilder.append(" Where LayerId='%3$s'");
                sql = String.format(sqlBuilder.toString(), args);
            } else {
                // The insert names 28 columns that match args one to one. The symbol column is
                // chosen by render type, and %22$s writes the render type as stored.
                sql = "insert into T_Layer (SortId,Name,LayerId,Type,Visible,Transparent,IfLabel,LabelField,LabelFont,FieldList,LabelScaleMin,LabelScaleMax,MinX,MinY,MaxX,MaxY,VisibleScaleMin,VisibleScaleMax,Selectable,Editable,Snapable,RenderType," + (_RenderType == 1 ? "SimpleRender" : "UniqueDefaultSymbol") + ",LabelSplitChar,IsLocal,LocalPath,LocalSecurity,Remark) values (%1$s,'%2$s','%3$s','%4$s','%5$s','%6$s','%7$s','%8$s','%9$s','%10$s',%11$s,%12$s,%13$s,%14$s,%15$s,%16$s,%17$s,%18$s,'%19$s','%20$s','%21$s','%22$s','%23$s','%24$s','%25$s','%26$s','%27$s','%28$s')";
                sql = String.format(sql, args);
            }

            // Cleared just before execution; refreshToRender above raises the flag again when a
            // renderer exists, because it calls setLabelDataField.
            m_NeedSaveLayerInfo = false;
            return ds.ExecuteSQL(sql);
        } catch (Exception ex) {
            Common.LogE("SaveLayerInfo", "错误:" + ex.toString() + "-->" + ex.getMessage());
        }

        return false;
    }

    //保存图层范围
    public boolean saveLayerExtend() {
        try {
            // Updates only the four bounds, through the dataset's data source database rather than
            // the project database used by saveLayerInfo. Without a dataset the exception is
            // logged and false is returned.
            String sql = "Update T_Layer Set MinX=%2$s,MinY=%3$s,MaxX=%4$s,MaxY=%5$s Where LayerId='%1$s' ";
            return _Dataset.getDataSource().GetSQLiteDatabase().ExecuteSQL(
                    String.format(sql, escapeSql(_LayerID), _MinX, _MinY, _MaxX, _MaxY)
            );
        } catch (Exception ex) {
            Common.LogE("FeatureLayer-saveLayerExtend", ex.getMessage());
        }
        return false;
    }

    /**
     * 将字段名称(逗号分隔)转换为图层数据表字段名称(逗号分隔),方便数据库检索
     *
     * @param fieldnames 字段名称(逗号分隔)
     * @return
     */
    public String convertToDataField(String fieldnames) {
        // Applies the same name-to-column rule as setLabelField but changes no state. Unknown
        // names are dropped, and a null argument is caught and gives "".
        StringBuilder sb = new StringBuilder();
        try {
            if (!fieldnames.equals("")) {
                String[] fieldArr = fieldnames.split(",");
                if (fieldArr != null && fieldArr.length > 0) {
                    for (String f : fieldArr) {
                        if (!f.equals("")) {
                            String dataField = getDataFieldByFieldName(f);
                            if (!dataField.equals("")) {
                                sb.append(dataField);
                                sb.append(",");
                            }
                        }
                    }

                    if (sb.length() > 0 && sb.lastIndexOf(",") == sb.length() - 1) {
                        sb = sb.deleteCharAt(sb.length() - 1);
                    }
                }
            }
        } catch (Exception e) {
            Common.LogE("FeatureLayer-convertToDataField", e.getMessage());
        }
        return sb.toString();
    }

    /**
     * 与convertToDataField(fieldnames) 相反,将图层数据表字段名称(逗号分隔)转换为字段名称(逗号分隔)
     *
     * @param dataFieldNames 图层数据表字段名称
     * @return
     */
    public String convertDataFieldToName(String dataFieldNames) {
        // Applies the same column-to-name rule as setLabelDataField without changing state; a
        // column with no field name is dropped.
        StringBuilder sb = new StringBuilder();
        try {
            if (!dataFieldNames.equals("")) {
                String[] fieldArr = dataFieldNames.split(",");
                if (fieldArr != null && fieldArr.length > 0) {
                    for (String f : fieldArr) {
                        if (!f.equals("")) {
                            String dataField = getFieldNameByDataFieldName(f);
                            if (!dataField.equals("")) {
                                sb.append(dataField);
                                sb.append(",");
                            }
                        }
                    }

                    if (sb.length() > 0 && sb.lastIndexOf(",") == sb.length() - 1) {
                        sb = sb.deleteCharAt(sb.length() - 1);
                    }
                }
            }
        } catch (Exception e) {
            Common.LogE("FeatureLayer-convertDataFieldToName", e.getMessage());
        }
        return sb.toString();
    }

    public void setDataSourceName(String name) {
        _DataSourceName = name;
    }

    public String getDataSourceName() {
        return _DataSourceName;
    }

    /**
     * 更新数据表字段的可见状态,字段列表中没有的字段均隐藏,有的显示
     *
     * @param strArray
     */
    public void updateFieldsVisible(String strArray) {
        // Matches data column names exactly, with case and no trimming. "F1,F3" shows F1 and F3
        // and hides the rest, while "F1, F3" also hides F3, because the second item is " F3".
        String[] fieldArr = strArray.split(",");
        List<String> fieldList = Arrays.asList(fieldArr);
        for (LayerField ef : _FieldList) {
            if (fieldList.contains(ef.GetDataFieldName())) {
                ef.SetFieldVisible(true);
            } else {
                ef.SetFieldVisible(false);
            }
        }
    }

    //根据字段名称获取字段信息
    public LayerField getLayerFieldByFieldName(String fieldName) {
        LayerField ef = null;
        // Returns the first field whose name matches, or null when none does.
        for (LayerField efikld : _FieldList) {
            ef = efikld;
            if(ef.GetFieldName().equals(fieldName)){
                return ef;
            }
        }
        return  null;
    }

    /**
     * 根据数据字段ID获取字段信息
     * @param fieldID
     * @return
     */
    public LayerField getLayerFieldByFieldID(String fieldID) {
        LayerField ef = null;
        // Matches on the data column name; the first match is returned, or null when none.
        for (LayerField efikld : _FieldList) {
            ef = efikld;
            if(ef.GetDataFieldName().equals(fieldID)){
                return ef;
            }
        }
        return  null;
    }

    public String getLabelSplitChar() {return this._LabelSplitChar;}
    public void setLabelSplitChar(String labelSplitChar){
        this._LabelSplitChar=labelSplitChar;
        m_NeedSaveLayerInfo = true;
    }

    /**
     * 添加图层字段
     * @param layerField
     */
    public boolean addField(LayerField layerField){
        // A field whose name is already present is rejected with false and nothing changes.
        if(_fieldsNameArray.containsKey(layerField.GetFieldName())){
            return  false;
        }
        String dataFieldID = layerField.GetDataFieldName();
        // The given column name is kept only when it is non-null and not used by another field;
        // otherwise it is treated as empty and a free name is generated.
        dataFieldID = (dataFieldID != null && !_fieldsNameArray.containsValue(dataFieldID)) ? dataFieldID : "";
        if(dataFieldID.trim().equals("")){
            autosetLayerFieldID(layerField);
        }
        //添加字段
        _FieldList.add(layerField);
        _fieldsNameArray.put(layerField.GetFieldName(),layerField.GetDataFieldName());
        m_NeedSaveLayerInfo = true;
        return true;
    }

    //自动设置新添加字段的数据字段名称
    private void autosetLayerFieldID(LayerField layerField){
        // Picks the lowest free name from F1 to F255; for example, with F1 and F2 in use the new
        // field gets F3. If all 255 are taken, the field keeps its given data field name.
        for (int i = 1; i < 256; i++) {
            if(!_fieldsNameArray.containsValue("F" + String.valueOf(i))){
                layerField.SetDataFieldName("F" + String.valueOf(i));
                break;
            }
        }
    }

    public int GetFieldIndex(String fieldName){
        return  -1;
    }
    public Geometry GetObject(int geoIndex) {
        return null;
    }

    public int AddGeometry(Geometry geometry){
        // Delegates to the bound dataset and returns its result; a dataset must be set first.
        return this._Dataset.AddGeometry(geometry);
    }

    public int AddGeometry(Geometry geometry,BasicValue keyValue){
        // Passes the key value through to the dataset's AddNewGeometry.
        return this._Dataset.AddNewGeometry(geometry,keyValue);
    }

    public void UpdateGeometry(Geometry geometry) {

    }

    public void DrawSelection(Selection selection, com.zalranor.comlib.mobgis.api.carto.Map map, Canvas g) {
        DrawSelection(selection, map, g, 0, 0);
    }

    public void DrawSelection(Selection selection, com.zalranor.comlib.mobgis.api.carto.Map map, Canvas g, int xOffset, int yOffset) {
        try {
            if (selection.getCount() > 0) {
                List<Integer> oids = selection.getGeometryIndexList();
                ISymbol symbol;
                Geometry geometry;
                boolean doNormalDraw = true;
                // The selection drawing style is chosen only for a non-empty id list whose type is
                // SELECT; NORMAL and any other type draw with EDrawType.NONE.
                if (oids.iterator().hasNext()) {
                    if (selection.getType() != EGeoDisplayType.NORMAL) {
                        if (selection.getType() == EGeoDisplayType.SELECT) {
                            doNormalDraw = false;
                        }
                    }
                }
                    for (int oid : oids) {
                        geometry = this._Dataset.getGeometry(oid);
                        // Missing geometries and those marked deleted are not drawn.
                        if (geometry == null || geometry.getStatus() == EGeometryStatus.DELETE) {
                            continue;
                        }
                        if (doNormalDraw) {
                            if (geometry.getSymbol() == null) {
                                // A geometry without a symbol is given the renderer's default
                                // symbol, stored on the geometry so that later draws reuse it;
                                // getRender creates the renderer if needed.
                                geometry.setSymbol(this.getRender().getDefaultSymbol());
                            }
                            if (geometry.getSymbol() != null) {
                                geometry.getSymbol()
                                        .Draw(
                                                map,
                                                g,
                                                geometry,
                                                xOffset,
                                                yOffset,
                                                EDrawType.NONE
                                        );
                            }
                        } else {
                            if (geometry.getSymbol() == null) {
                                geometry.setSymbol(this.getRender().getDefaultSymbol());
                            }
                            if (geometry.getSymbol() != null) {
                                symbol = geometry.getSymbol();
                                symbol.Draw(
                                        map,
                                        g,
                                        geometry,
                                        xOffset,
                                        yOffset,
                                        EDrawType.NON_EDIT_SEL
                                );
                            }
                        }
                    }

            }
        } catch (Exception ex) {
            Common.LogE("FeatureLayer-DrawSelection", ex.getMessage());
        }
    }

    /**
     * Unlike DrawSelection, geometries without a symbol are skipped rather than given the default.
     * The selection's display type goes to DrawLabel along with the _Render field, which is passed
     * as is, even when getRender has never created one.
     */
    public void DrawSelectionLabel(Selection selection, com.zalranor.comlib.mobgis.api.carto.Map map, Canvas g, int xOffset, int yOffset) {
        try {
            if (selection.getCount() > 0) {
                List<Integer> oids = selection.getGeometryIndexList();
                Geometry geo;
                for (int oid : oids) {
                    geo = this._Dataset.getGeometry(oid);
                    if (geo == null || geo.getStatus() == EGeometryStatus.DELETE) {
                        continue;
                    }
                    if (geo.getSymbol() == null) {
                        continue;
                    }
                    geo.getSymbol()
                            .DrawLabel(
                                    map,
                                    this._Render,
                                    g,
                                    geo,
                                    selection.getType()
                            );
                }
            }
        } catch (Exception ex) {
            Common.LogE("FeatureLayer-DrawSelectionLabel", ex.getMessage());
        }
    }

    public void RefreshFast(com.zalranor.comlib.mobgis.api.carto.Map map, Canvas g, Selection selection) {
        // Draws at zero offset on the given canvas; the other overload uses the map's display
        // canvas.
        this.DrawSelection(selection, map, g);
    }

    public void RefreshFast(com.zalranor.comlib.mobgis.api.carto.Map map, Selection selection) {
        this.DrawSelection(selection, map, map.getDisplayGraphic());
    }

    public boolean Refresh(com.zalranor.comlib.mobgis.api.carto.Map map, Selection selection) {
        // Fills the selection with the dataset's geometries inside the map's current extent and
        // returns the dataset's result.
        return this._Dataset.QueryWithExtend(map.getExtend(), selection);
    }

    public DataSet getDataset() {
        return this._Dataset;
    }

    public IRender getRender() {
        // Created lazily from the current render type on first use; a later setRenderType does not
        // replace it.
        if (this._Render == null) {
            this._Render = IRender.CreateRender(this, this.getRenderType());
        }
        return this._Render;
    }

    /**
     * Binds the dataset both ways and pushes the layer ID as its name, plus the layer name and
     * geometry type, so set those first. The dataset must not be null.
     */
    public void setDataset(DataSet dataset) {
        this._Dataset = dataset;
        dataset.setBindLayer(this);
        _Dataset.setName(this.getLayerID());
        _Dataset.setLayerName(this.getLayerName());
        _Dataset.setGeometryType(this.getGeometryType());
    }

    /**
     * The render type follows the renderer's class, 1 for simple and 2 for classified; any other
     * class leaves it unchanged. refreshToRender then copies the renderer's settings into the
     * layer, and saveRender persists the renderer.
     */
    public void setRender(IRender render) {
        this._Render = render;
        this._Render.setFeatureLayer(this);
        if (this._Render instanceof SimpleRender) {
            this._RenderType = 1;
        } else if (this._Render instanceof ClassifiedRender) {
            this._RenderType = 2;
        }
        this.refreshToRender();
        this._Render.saveRender();
    }

    //从渲染中同步图层属性
    private void refreshToRender(){
        // Overwrites the layer's scale, transparency, label and default symbol settings with the
        // renderer's, so while a renderer exists its values win. The renderer must have a default
        // symbol for the last step.
        if(_Render!=null){
            this._VisiableScaleMax=_Render.getMaxScale();
            this._VisiableScaleMin=_Render.getMinScale();
            this._Transparent=_Render.getTransparent();
            this._IfLabel=_Render.getIfLabel();
            this.setLabelDataField(_Render.getLabelDataField());
            this._LabelFont=_Render.getLabelFont();
            this._LabelScaleMax=_Render.getLabelScaleMax();
            this._LabelScaleMin=_Render.getLabelScaleMin();
            this._LabelSplitChar=_Render.getLabelSplitChar();
            this._DefaultSymbol=_Render.getDefaultSymbol().getConfigParas();
        }
    }

    //刷新图层的范围
    public Envelope refreshExtend() {
        if (_Dataset != null) {
            // Returns _Extend as it stands after the dataset refresh; without a dataset the stored
            // extent comes back unchanged.
            this._Dataset.refreshExtend();
        }
        return this._Extend;
    }

    public int refreshAllGeometryCount(){
        if (_Dataset != null) {
            // Asks the dataset through calTotalCount, whereas getAllGeometryCount uses
            // getTotalCount; both return 0 without a dataset.
            return this._Dataset.calTotalCount();
        }
        return 0;
    }

    /**
     * 获取所有图形的个数
     * @return
     */
    public int getAllGeometryCount(){
        if(_Dataset!=null){
            return _Dataset.getTotalCount();
        }
        return 0;
    }


    public boolean isLocalLayer(){
        return m_IsLocalLayer;
    }

    public String getLayerPath(){
        return m_LocalPath;
    }

    public String getLayerSecurity(){
        return m_LocalSecurity;
    }

    public void setIsLocalLayer(boolean value){
        // LocalPath and LocalSecurity, along with this flag, are written by saveLayerInfo;
        // LoadFeatureLayer reads the path and security text trimmed.
        this.m_IsLocalLayer=value;
        m_NeedSaveLayerInfo=true;
    }

    public void setLayerPathAndSecurity(String path,String security){
        this.m_LocalPath=path;
        this.m_LocalSecurity=security;
        m_NeedSaveLayerInfo=true;
    }

    //转为"key1=value1;key2=value2;…"格式
    private String convertExtendValuesString(){
        // Inverse of the Remark parsing in LoadFeatureLayer. Pair order follows HashMap iteration
        // and is not fixed. An empty map gives "".
        StringBuilder builder=new StringBuilder();
        if(m_ExtendValuesHashMap.size()>0){
            for(HashMap.Entry<String,String> entry:m_ExtendValuesHashMap.entrySet()){
                if(builder.length()>0){
                    builder.append(";");
                }
                builder.append(entry.getKey());
                builder.append("=");
                builder.append(entry.getValue());
            }
        }
        return builder.toString();
    }

    @Override
    public HashMap<String,String> getTag(){
        // Returns the live map, so changes made through it are written by the next saveLayerInfo.
        return this.m_ExtendValuesHashMap;
    }


    /**
     * 删除图层字段,并清空数据表中对应字段的值
     * @param dataFieldID
     * @return
     */
    public boolean removeFieldByID(String dataFieldID){
        // Removes the field from the list and the map, then blanks that column in every row of the
        // dataset's data table. Returns the update result. It returns false when the field is not
        // found, when no dataset is bound (though the field is still removed), or when an
        // exception is swallowed.
        try{
            LayerField lf=getLayerFieldByFieldID(dataFieldID);
            if(lf!=null){
                this._FieldList.remove(lf);
                this._fieldsNameArray.remove(lf.GetFieldName());
                m_NeedSaveLayerInfo=true;
                //更新图形表字段
                if(this._Dataset!=null){
                    String sql="Update " + this._Dataset.getDataTableName() + " Set " + dataFieldID + "=''";
                    return this._Dataset.getDataSource().GetSQLiteDatabase().ExecuteSQL(sql);
                }
            }
        }catch (Exception ex){
        }
        return false;
    }

    /**
     * 按字段名称删除图层字段,并清空数据表中对应字段的值
     * @param fieldName
     * @return
     */
    public boolean removeFieldByName(String fieldName){
        // Same as removeFieldByID, except that the column to blank comes from the removed field's
        // data field name.
        try{
            LayerField lf=getLayerFieldByFieldName(fieldName);
            if(lf!=null){
                this._FieldList.remove(lf);
                this._fieldsNameArray.remove(lf.GetFieldName());
                m_NeedSaveLayerInfo=true;
                //更新图形表字段
                if(this._Dataset!=null){
                    String sql="Update " + this._Dataset.getDataTableName() + " Set " + lf.GetDataFieldName() + "=''";
                    return this._Dataset.getDataSource().GetSQLiteDatabase().ExecuteSQL(sql);
                }
            }
        }catch (Exception ex){
        }
        return false;
    }

    /**
     * 按字段ID删除图层字段,并清空数据表中对应字段的值
     * @param dataFieldIDList 数据表字段ID
     * @return
     */
    public boolean removeFields(List<String> dataFieldIDList){
        // Handles each id like removeFieldByID but ignores the update results. Returns true for
        // any non-empty list, even when no id matched, and false for a null or empty list. An
        // exception stops processing at the failing id, keeps earlier removals and returns false.
        try{
            if(dataFieldIDList!=null && dataFieldIDList.size()>0){
                LayerField lf;
                for(String dataFieldID:dataFieldIDList){
                    lf=getLayerFieldByFieldID(dataFieldID);
                    if(lf!=null){
                        this._FieldList.remove(lf);
                        this._fieldsNameArray.remove(lf.GetFieldName());
                        //更新图形表字段
                        if(this._Dataset!=null){
                            String sql="Update " + this._Dataset.getDataTableName() + " Set " + dataFieldID + "=''";
                            this._Dataset.getDataSource().GetSQLiteDatabase().ExecuteSQL(sql);
                        }
                    }
                }
                m_NeedSaveLayerInfo=true;
                return true;
            }
        }catch (Exception ex){
        }
        return false;
    }
}
