/*
 * ORMLite entity for a combined header of a template: a set of parameter IDs with their ordering,
 * plus a label and a width, keyed by TemplateID. Equality rests only on NameIDs. Two combinations
 * with the same NameIDs therefore compare equal and hash alike even when their ID, template or
 * label differ. HashSet and List.contains treat such combinations as duplicates.
 */
package com.renmevo.yunkan.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 模板的对应表头
 */
@DatabaseTable(tableName = "EnterpriseParameterNameTemplateCombination")
public class EnterpriseParameterNameTemplateCombination {
    @DatabaseField(id = true)
    private int ID;
    @DatabaseField
    private String TemplateID;
    /**
     * NameIDs and Orders are single Strings, and their internal format is neither parsed nor
     * checked here.
     */
    @DatabaseField
    private String NameIDs;
    @DatabaseField
    private String Orders;
    @DatabaseField
    private String CreateTime;
    @DatabaseField
    private String HeadName;
    @DatabaseField
    private String HeadWidth;

    private  String headValues;

    public String getHeadValues() {
        return headValues;
    }

    public void setHeadValues(String headValues) {
        this.headValues = headValues;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getTemplateID() {
        return TemplateID;
    }

    public void setTemplateID(String templateID) {
        TemplateID = templateID;
    }

    public String getNameIDs() {
        return NameIDs;
    }

    public void setNameIDs(String nameIDs) {
        NameIDs = nameIDs;
    }

    public String getOrders() {
        return Orders;
    }

    public void setOrders(String orders) {
        Orders = orders;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    @Override
    public boolean equals(Object obj) {
        // Against another combination the result depends only on NameIDs, with two nulls counting
        // as equal. For any other type, and for null, Object.equals applies, which is reference
        // identity and so gives false here.
        if (obj instanceof EnterpriseParameterNameTemplateCombination){
            EnterpriseParameterNameTemplateCombination p = (EnterpriseParameterNameTemplateCombination) obj;
            if (getNameIDs() == null ? p.getNameIDs() == null : getNameIDs().equals(p.getNameIDs())){
                return true;
            } else {
                return false;
            }
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        int result = 5;
        // Hashes NameIDs alone so it stays consistent with equals: null gives 31*5+0 = 155,
        // otherwise the result is 155 plus NameIDs.hashCode(), wrapping on int overflow.
        result  = 31 * result   +   (NameIDs == null ? 0 : NameIDs.hashCode());
        return result;
    }

    public String getHeadName() {
        return HeadName;
    }

    public void setHeadName(String headName) {
        HeadName = headName;
    }

    public String getHeadWidth() {
        return HeadWidth;
    }

    public void setHeadWidth(String headWidth) {
        HeadWidth = headWidth;
    }
}
