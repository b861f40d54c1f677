/*
 * Deletes and queries rows that relate parameter-name options to template fields. getList turns a
 * map of field labels to values into one AND-ed ORMLite query, and addQuery translates each label
 * into a column test. A value of "空" becomes an IS NULL test instead of an equality. A key and
 * value joined by "/" are split into matching positions, so one map entry can carry several
 * conditions.
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.model.EnterpriseParameterNameOptionRelation;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NameOptionRelationDao extends BaseDao<EnterpriseParameterNameOptionRelation> {

    public NameOptionRelationDao(Context context) {
        super(context);
    }

    @Override
    public Dao<EnterpriseParameterNameOptionRelation, String> getDao() throws SQLException {
        return helper.getDao(EnterpriseParameterNameOptionRelation.class);
    }

    public void deleteList(String TemplateID) {
        try {
            DeleteBuilder<EnterpriseParameterNameOptionRelation, String> deleteBuilder = getDao().deleteBuilder();
            deleteBuilder.where().eq("TemplateID", TemplateID);
            deleteBuilder.delete();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    /**
     * The template ID is matched as passed, without lowercasing, and the empty list is returned
     * when the query throws.
     */
    public List<EnterpriseParameterNameOptionRelation> getListByTemplateID(String TemplateID) {
        List<EnterpriseParameterNameOptionRelation> list = new ArrayList<>();
        try {
            list = getDao().queryForEq("TemplateID", TemplateID);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;
    }

    /**
     * Example: {"颜色/湿度": "红/空"} adds YanSe = '红' and ShiDu IS NULL. Key and value parts are paired
     * by index, so a value with fewer parts than its key throws ArrayIndexOutOfBoundsException.
     * This includes a value like "红/", whose trailing empty part split drops. The broad handler
     * turns that exception into an empty list, and extra value parts are ignored.
     */
    public List<EnterpriseParameterNameOptionRelation> getList(Map<String, String> map) {
        List<EnterpriseParameterNameOptionRelation> list = new ArrayList<>();
        try {

            QueryBuilder<EnterpriseParameterNameOptionRelation, String> queryBuilder = getDao().queryBuilder();
            Where<EnterpriseParameterNameOptionRelation, String> where = queryBuilder.where();
            // size counts the clauses added so that where.and(size) after the loop joins exactly
            // those clauses with AND. It has to stay in step with the addQuery calls.
            int size = 0;
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (key.contains("/")) {
                    String[] keys = key.split("/");
                    String[] values = value.split("/");
                    for (int i = 0; i < keys.length; i++) {
                        String partKey = keys[i];
                        String partValue = values[i];
                        addQuery(where, partKey, partValue);
                        size++;
                    }

                } else {
                    addQuery(where, key, value);
                    size++;
                }

            }

            where.and(size);
            // The SQL text is prepared only to log it; query() builds and runs the statement
            // itself.
            String preparedQuery = queryBuilder.prepareStatementString();
            LogUtil.e(preparedQuery);
            list = queryBuilder.query();
        } catch (Exception e) {
            LogUtil.w(e);
        }
        return list;
    }

    /**
     * Maps one field label to its column and adds a single clause to where. The clause is IS NULL
     * when value is the "空" placeholder, and equality with value as given otherwise. A label that
     * matches no branch adds no clause. equalsIgnoreCase only makes a difference for the Latin
     * "RQD" label.
     */
    private void addQuery(Where<EnterpriseParameterNameOptionRelation, String> where, String key, String value) throws SQLException {
        if (key.equalsIgnoreCase("地层编号")) {
            if (value.equalsIgnoreCase("空")) {

                where.isNull("DiCengBianHao");
            } else {
                where.eq("DiCengBianHao", value);
            }

        } else if (key.equalsIgnoreCase("地质时代")) {
            if (value.equalsIgnoreCase("空")) {

                where.isNull("DiZhiShiDai");
            } else {
                where.eq("DiZhiShiDai", value);
            }
        } else if (key.equalsIgnoreCase("岩土名称")) {
            if (value.equalsIgnoreCase("空")) {

                where.isNull("YanTuMingCheng");
            } else {
                where.eq("YanTuMingCheng", value);
            }
        } else if (key.equalsIgnoreCase("颜色")) {
            if (value.equalsIgnoreCase("空")) {

                where.isNull("YanSe");
            } else {
                where.eq("YanSe", value);
            }
        } else if (key.equalsIgnoreCase("密实度")) {
            if (value.equalsIgnoreCase("空")) {

                where.isNull("MiShiDu");
            } else {
                where.eq("MiShiDu", value);
            }
        } else if (key.equalsIgnoreCase("风化程度")) {
            if (value.equalsIgnoreCase("空")) {

                where.isNull("FengHuaChengDu");
            } else {
                where.eq("FengHuaChengDu", value);
            }
        } else if (key.equalsIgnoreCase("层顶深度")) {
            if (value.equalsIgnoreCase("空")) {

                where.isNull("CengDingShenDu");
            } else {
                where.eq("CengDingShenDu", value);
            }
        } else if (key.equalsIgnoreCase("层底深度")) {
            if (value.equalsIgnoreCase("空")) {

                where.isNull("CengDiShenDu");
            } else {
                where.eq("CengDiShenDu", value);
            }
        } else if (key.equalsIgnoreCase("岩土分类")) {
            if (value.equalsIgnoreCase("空")) {

                where.isNull("YanTuFenLei");
            } else {
                where.eq("YanTuFenLei", value);
            }
        } else if (key.equalsIgnoreCase("湿度")) {
            if (value.equalsIgnoreCase("空")) {

                where.isNull("ShiDu");
            } else {
                where.eq("ShiDu", value);
            }
        } else if (key.equalsIgnoreCase("可塑性")) {
            if (value.equalsIgnoreCase("空")) {

                where.isNull("KeSuXing");
            } else {
                where.eq("KeSuXing", value);
            }
        } else if (key.equalsIgnoreCase("包含物")) {
            if (value.equalsIgnoreCase("空")) {

                where.isNull("BaoHanWu");
            } else {
                where.eq("BaoHanWu", value);
            }
        } else if (key.equalsIgnoreCase("描述")) {
            if (value.equalsIgnoreCase("空")) {

                where.isNull("MiaoShu");
            } else {
                where.eq("MiaoShu", value);
            }
        } else if (key.equalsIgnoreCase("备注")) {
            if (value.equalsIgnoreCase("空")) {

                where.isNull("BeiZhu");
            } else {
                where.eq("BeiZhu", value);
            }
        } else if (key.equalsIgnoreCase("地质成因")) {
            if (value.equalsIgnoreCase("空")) {

                where.isNull("DiZhiChengYin");
            } else {
                where.eq("DiZhiChengYin", value);
            }
        } else if (key.equalsIgnoreCase("岩芯采取率（%）")) {
            // This label contains full-width parentheses, so a key written with ASCII parentheses
            // matches no branch and adds no clause.
            if (value.equalsIgnoreCase("空")) {

                where.isNull("CaiYangLv");
            } else {
                where.eq("CaiYangLv", value);
            }
        } else if (key.equalsIgnoreCase("RQD")) {
            if (value.equalsIgnoreCase("空")) {

                where.isNull("RQD");
            } else {
                where.eq("RQD", value);
            }
        } else if (key.equalsIgnoreCase("波速特征值")) {
            if (value.equalsIgnoreCase("空")) {

                where.isNull("BoSu");
            } else {
                where.eq("BoSu", value);
            }
        } else if (key.equalsIgnoreCase("状态")) {
            if (value.equalsIgnoreCase("空")) {

                where.isNull("ZhuangTai");
            } else {
                where.eq("ZhuangTai", value);
            }
        } else if (key.equalsIgnoreCase("地质年代")) {
            if (value.equalsIgnoreCase("空")) {

                where.isNull("DiZhiNianDai");
            } else {
                where.eq("DiZhiNianDai", value);
            }
        }
    }


}
