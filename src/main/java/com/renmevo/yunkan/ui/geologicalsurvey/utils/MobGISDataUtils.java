/*
 * Static helpers that read and write feature-layer attribute tables through SQL on the layer's
 * data source, and that turn entity objects into field names or name-to-value maps by reflection.
 * The query methods return one string map per row, keyed by SYS_ID and the requested column names.
 * The update method builds a single UPDATE statement from a name-to-value map.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.utils;

import android.util.Log;

import com.zalranor.comlib.mobgis.api.carto.layer.FeatureLayer;
import com.zalranor.comlib.mobgis.api.common.SQLiteReader;
import com.zalranor.comlib.mobgis.api.geodatabase.DataSet;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MobGISDataUtils {

    /**
     * 获取对象所有字段名称
     *
     * @param entity 实体对象
     * @return 返回其所有字段
     */

    public static List<String> getMobGISTabName(Object entity) {
        // Walks from the runtime class up through its superclasses, stopping before Object.
        // Subclass fields come first, and static and private fields are included.
        List<String> fieldsList = new ArrayList<>();

        List<Field> fields = new ArrayList<>();
        Class<?> temp = entity.getClass();
        while (temp != null && !"java.lang.object".equals(temp.getName().toLowerCase())) {// 循环遍历父类的字段信息
            fields.addAll(Arrays.asList(temp.getDeclaredFields()));
            temp = temp.getSuperclass(); // 得到父类,然后赋给自己
        }
        for (Field field : fields) {
            Log.d("getAllFields", "getFields---" + field.getName());
            fieldsList.add(field.getName());
        }

        return fieldsList;
    }

    /**
     * 根据条件获取字段和值
     *
     * @param dataset   图层数据集
     * @param Fields    字段名称,多个以逗号分割
     * @param condition where 条件, 为空时等同于全表查询
     * @return 字段和值
     */
    public static List<HashMap<String, String>> getFieldsValueByCondition(DataSet dataset, String Fields, String condition) {
        // Column 0 is always SYS_ID, so requested column i is read from reader index 1 + i. For
        // example, Fields "NAME,TYPE" gives "Select SYS_ID,NAME,TYPE From t" and rows such as
        // {SYS_ID:"5", NAME:…, TYPE:…}. Map keys are the split pieces exactly as given, so spaces
        // after commas remain part of the key. An empty condition selects the whole table.
        List<HashMap<String, String>> result = new ArrayList<>();

        try {
            String[] Fieldlist = Fields.split(",");
            if (Fieldlist == null || Fieldlist.length < 1)
                return result;
            int fieldCount = Fieldlist.length;

            String sql = "Select SYS_ID," + Fields + " From " + dataset.getDataTableName();
            if (condition != null && condition.length() > 0) {
                sql += " Where " + condition;
            }

            SQLiteReader reader = dataset.getDataSource().GetSQLiteDatabase().Query(sql);
            if (reader == null)
                return result;

            while (reader.Read()) {
                HashMap<String, String> rowItem = new HashMap<>();
                rowItem.put("SYS_ID", String.valueOf(reader.GetInt32(0)));
                for (int i = 0; i < fieldCount; i++)
                    rowItem.put(Fieldlist[i], reader.GetString(1 + i));

                result.add(rowItem);
            }
            reader.Close();
        } catch (Error ex) {

        }

        return result;
    }

    /**
     * 获取全表记录
     *
     * @param dataset   图层数据集
     * @return 字段和值
     */
    public static List<HashMap<String, String>> getFieldsValueByConditionAll(DataSet dataset) {
        // Same row reading as getFieldsValueByCondition, with no condition, and only column F1
        // besides SYS_ID.
        List<HashMap<String, String>> result = new ArrayList<>();

        try {
            String Fields="F1";
            String[] Fieldlist = Fields.split(",");
            if (Fieldlist == null || Fieldlist.length < 1)
                return result;
            int fieldCount = Fieldlist.length;

            String sql = "Select SYS_ID," + Fields + " From " + dataset.getDataTableName();

            SQLiteReader reader = dataset.getDataSource().GetSQLiteDatabase().Query(sql);
            if (reader == null)
                return result;

            while (reader.Read()) {
                HashMap<String, String> rowItem = new HashMap<>();
                rowItem.put("SYS_ID", String.valueOf(reader.GetInt32(0)));
                for (int i = 0; i < fieldCount; i++)
                    rowItem.put(Fieldlist[i], reader.GetString(1 + i));

                result.add(rowItem);
            }
            reader.Close();
        } catch (Error ex) {

        }

        return result;
    }

    /**
     * 更新字段的值
     *
     * @param featureLayer 要素图层
     * @param SYS_ID     记录id
     * @param map        字段名和值
     * @return 是否更新成功
     */
    public static boolean UpdateFieldsValue(FeatureLayer featureLayer, String SYS_ID,
                                            HashMap<String, Object> map) {
        // Each entry is mapped to a data column with getDataFieldByFieldName, and names with no
        // column are skipped. A null value is written as an empty string, and single quotes are
        // doubled, so O'Neil is stored as 'O''Neil'. The method returns false for an empty map, a
        // SYS_ID that is not a number, or when no entry maps to a column. Otherwise it returns
        // ExecuteSQL's result.
        if (map.size() > 0) {
            StringBuilder sql = new StringBuilder();

            Iterator<Map.Entry<String, Object>> entries = map.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, Object> entry = entries.next();
                String key = entry.getKey();
                Object value = entry.getValue();
                if(value==null){
                    value="";
                }
                String dataFieldName = featureLayer.getDataFieldByFieldName(key);
                if (dataFieldName.length() > 0) {

                    if (sql.length() > 0)
                        sql.append(",");

                    // 转义单引号，避免值中的引号破坏语句
                    sql.append(dataFieldName + "='" + String.valueOf(value).replace("'", "''") + "' ");
                }
            }

            DataSet dataset = featureLayer.getDataset();

            long sysId;
            try {
                // The id is parsed to a long so that only a number is put into the Where clause.
                // For example, " 42 " becomes 42.
                sysId = Long.parseLong(String.valueOf(SYS_ID).trim());
            } catch (NumberFormatException e) {
                return false;
            }

            String strSql = "Update " + dataset.getDataTableName() + " Set " + sql.toString() + " Where SYS_ID=" + sysId;
            if (sql.length() > 0)
                return dataset.getDataSource().ExecuteSQL(strSql);

        }

        return false;


    }

    /**
     * Uses the same subclass-first walk as getMobGISTabName and reads every field after
     * setAccessible. When a superclass declares a field with the same name, its value is put later
     * and overwrites the subclass value. A field that still cannot be read is logged and left out.
     */
    public static HashMap<String, Object> readAttributeValue(Object obj) {
        HashMap<String, Object> result = new HashMap<>();
        //获取该实体的Class
        Class clazz = obj.getClass();
        //单独创建一个存储该实体的属性
        List<Field> fields = new ArrayList<>();

        while (clazz != null && !"java.lang.object".equals(clazz.getName().toLowerCase())) {// 循环遍历父类的字段信息
            //获取该实体的属性信息
            fields.addAll(Arrays.asList(clazz.getDeclaredFields()));
            clazz = clazz.getSuperclass(); // 得到父类,然后赋给自己
        }

        //遍历属性
        for (int i = 0; i < fields.size(); i++) {
            try {
                //取出该实体的某个属性字段对象
                Field field = fields.get(i);
                //解除私有限定
                field.setAccessible(true);
                //将该属性字段名称做为key值，value值存入map集合中
                result.put(field.getName(), field.get(obj));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return result;
    }


}
