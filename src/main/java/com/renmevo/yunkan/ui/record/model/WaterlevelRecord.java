/*
 * Holds one groundwater-level entry for a borehole, stored by ORMLite in the waterlevelRecord
 * table. The context-and-hole constructor fills a new entry with a GUID key, a sequence number
 * built from the hole number and a counter from WaterlevelRecordDao, the project, hole and group,
 * the recorder and timestamps. The Record overrides turn the stored strings into list text, a
 * summary and numeric depths: the first-seen level is the start depth, the stable level is the end
 * depth, and blank or unparsable levels read as 0.
 */
package com.renmevo.yunkan.ui.record.model;

import android.content.Context;
import android.text.TextUtils;

import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.db.WaterlevelRecordDao;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.text.DecimalFormat;

/**
 * 水位记录
 */
@DatabaseTable(tableName = "waterlevelRecord")
public class WaterlevelRecord extends Record implements  Serializable,Cloneable {

    // 地下水性质
    @DatabaseField
    private String Type = "";

    // 地下水层数
    @DatabaseField
    private String WaterLevelLayerNum = "";

    // 初见水位
    @DatabaseField
    private String SeeWaterlevel = "";

    // 初见水位时间
    @DatabaseField
    private String SeeTime = "";

    // 稳定水位
    @DatabaseField
    private String StableWaterlevel = "";

    // 稳定水位时间
    @DatabaseField
    private String StableTime = "";

    // 水位记录编号
    @DatabaseField(id = true)
    private String WaterLevelRecordID;

    // 记录序号
    @DatabaseField
    private String RecordNo;

    /**
     * Last-modified time. The hole constructor sets it to the same current time as RecordTime, and
     * setUpdateTime replaces it afterwards.
     */
    @DatabaseField
    private String updateTime;

    /**
     * ORMLite needs a no-argument constructor to build instances from rows. Here every field keeps
     * its declared default, so the ID and RecordNo stay null.
     */
    public WaterlevelRecord() {
    }

    public WaterlevelRecord(Context context, HoleInfo hole) {
        // Any exception in the steps below is logged and swallowed, so fields set before the
        // failure keep their values and the rest keep their defaults. For example, if the DAO
        // lookup throws, the GUID is set but RecordNo, ProjectID and HoleID stay null.
        try {
            // 设置GUID
            WaterLevelRecordID =Common.getGUID();
            // 获取流水号
            WaterlevelRecordDao dao = new WaterlevelRecordDao(context);
            long No = dao.getRecordNo(hole);
            DecimalFormat df3 = new DecimalFormat("000");
            String strNo = df3.format(No);
            // The sequence number is the hole number, then the literal SW, then the counter padded
            // to three digits. Hole ZK1 with counter 7 gives ZK1SW007, and a counter of 1234 keeps
            // all four digits.
            RecordNo = hole.getHoleNo() + "SW" + strNo;

            // 设置项目Code
            ProjectID = hole.getProjectID();
            HoleID = hole.getHoleID();
            RecordTime = DateUtil.getCurrentTime();
            updateTime =  DateUtil.getCurrentTime();
            // 设置记录人
            RecorderID = YunKan.getUserId();
            // The group key is the hole ID, so entries created here are grouped per hole.
            GroupID = hole.getHoleID();
        } catch (Exception ex) {
            LogUtil.w(ex);
        }
    }

    /**
     * 获取文本摘要
     * 
     * @return 文本摘要
     */
    public String getContent() {
        // Appends type, first-seen time and stable time in that order, each only when isNotNull
        // accepts it; the water level values themselves are not included. Only the stable-time
        // entry lacks a trailing newline.
        StringBuilder sb = new StringBuilder();
        // 地下水性质
        if (isNotNull(Type)) {
            sb.append("地下水性质：").append(Type).append("；\n");
        }
        // 初见水位时间
        if (isNotNull(SeeTime)) {
            sb.append("初见水位时间：").append(SeeTime).append("；\n");
        }
        // 稳定水位时间
        if (isNotNull(StableTime)) {
            sb.append("稳定水位时间：").append(StableTime).append("；");
        }
        return sb.toString();
    }

    public String getRecordNo() {
        return RecordNo;
    }

    public void setRecordNo(String recordNo) {
        RecordNo = recordNo;
    }


    public String getSeeTime() {
        return SeeTime;
    }

    public void setSeeTime(String seeTime) {
        SeeTime = seeTime;
    }

    public String getSeeWaterlevel() {
        return SeeWaterlevel;
    }

    public void setSeeWaterlevel(String seeWaterlevel) {
        SeeWaterlevel = seeWaterlevel;
    }

    public String getStableTime() {
        return StableTime;
    }

    public void setStableTime(String stableTime) {
        StableTime = stableTime;
    }

    public String getStableWaterlevel() {
        return StableWaterlevel;
    }

    public void setStableWaterlevel(String stableWaterlevel) {
        StableWaterlevel = stableWaterlevel;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    @Override
    public double getDepth() {
        try {
            // Blank text returns 0 without logging. Text such as 2,5 fails parsing, is logged, and
            // also gives 0.
            if (!TextUtils.isEmpty(SeeWaterlevel)) {
                return Double.parseDouble(SeeWaterlevel);
            }
        } catch (Exception ex) {
            LogUtil.w(ex);
        }
        return  0;
    }

    @Override
    public double getEndDepth() {
        try {
            // The end depth follows the same rules: 3.40 gives 3.4, and blank or unparsable text
            // gives 0.
            if (!TextUtils.isEmpty(StableWaterlevel)) {
                return Double.parseDouble(StableWaterlevel);
            }
        } catch (Exception ex) {
            LogUtil.w(ex);
        }
        return  0;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getWaterLevelRecordID() {
        return WaterLevelRecordID;
    }

    public void setWaterLevelRecordID(String waterLevelRecordID) {
        WaterLevelRecordID = waterLevelRecordID;
    }

    @Override
    public String getID() {
        return WaterLevelRecordID;
    }

    @Override
    public String getRecordNO() {
        return RecordNo;
    }

    @Override
    public String getRecordType() {
        return "水位记录";
    }

    @Override
    public String getImageType() {
        return "WaterLevel";
    }

    @Override
    public String getListTitle() {
        // TextUtils.isEmpty treats null as empty, so a null type also gives an empty title.
        if(TextUtils.isEmpty(Type)){
            return "";
        }
        else{
            return  Type;
        }
    }

    @Override
    public String getContect() {
        // Shows a range when both levels are set, otherwise whichever one is present with its
        // label. For example, 1.2 and 3.5 give 1.2m～3.5m.
        if (!TextUtils.isEmpty(SeeWaterlevel) && !TextUtils.isEmpty(StableWaterlevel)) {
            return SeeWaterlevel + "m～" + StableWaterlevel + "m";
        } else if (!TextUtils.isEmpty(SeeWaterlevel)) {
            return "初见水位   " + SeeWaterlevel + "m";
        } else if (!TextUtils.isEmpty(StableWaterlevel)) {
            return "稳定水位   " + StableWaterlevel + "m";
        }
        else{
            return "";
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException{
        WaterlevelRecord stu = null;
        try{
            // If the superclass clone throws, the exception is logged and null is returned rather
            // than rethrown, so callers can receive null.
            stu = (WaterlevelRecord)super.clone();
        }catch(CloneNotSupportedException e) {
            LogUtil.w(e);
        }
        return stu;
    }

    public String getWaterLevelLayerNum() {
        return WaterLevelLayerNum;
    }

    public void setWaterLevelLayerNum(String waterLevelLayerNum) {
        WaterLevelLayerNum = waterLevelLayerNum;
    }
}
