/*
 * Keeps a hole's layer records as a persisted header row plus an in-memory list of LayerRecord
 * entries. Only annotated fields reach the ORMLite table. layerRecords has no @DatabaseField, so
 * the list lives only in memory and in Java serialization, while layerRecordStr is the stored
 * column. The context constructor assigns a new GUID, copies the project and hole ids from the
 * HoleInfo, stamps the time and user, and seeds the list with one blank LayerRecord. clone on both
 * classes is a shallow copy.
 */
package com.renmevo.yunkan.ui.record.model;

import android.content.Context;

import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "layerRecordModel")
public class LayerRecordModel implements Serializable, Cloneable {
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private String ProjectID;
    @DatabaseField
    private String HoleID;
    @DatabaseField
    private String RecordTime; // 记录时间
    @DatabaseField
    private String layerRecordStr;
    @DatabaseField
    private String RecorderID;
    @DatabaseField
    private String MoveDistance = ""; //移位距离描述(*.*米)

    public String getBaiduX() {
        return BaiduX;
    }

    public void setBaiduX(String baiduX) {
        BaiduX = baiduX;
    }

    public String getBaiduY() {
        return BaiduY;
    }

    public void setBaiduY(String baiduY) {
        BaiduY = baiduY;
    }

    @DatabaseField
    private String BaiduX;
    @DatabaseField
    private String BaiduY;
    @DatabaseField
    private String localState = "0"; // 本地状态
    /**
     * Not a column. A model loaded from the table through the no-arg constructor has a null list
     * until setLayerRecords is called; only the context constructor starts one.
     */
    private List<LayerRecord> layerRecords;

    @DatabaseField
    private boolean IsHistory;
    /**
     * Defaults to false and is persisted. Its accessors keep the spelling isUplaod and setUplaod.
     */
    @DatabaseField
    private boolean isUplaod=false;

    public LayerRecordModel() {

    }

    /**
     * There is no try/catch here, so a null hole throws NullPointerException right after the GUID
     * is assigned. The seeded entry comes from the no-arg LayerRecord constructor, so its ids,
     * time and recorder are null and NoStart, NoMiddle and NoEnd are "0". The list has size 1
     * afterwards.
     */
    public LayerRecordModel(Context context, HoleInfo hole) {
        this.id = Common.getGUID();
        this.ProjectID = hole.getProjectID();
        this.HoleID = hole.getHoleID();
        this.RecordTime = DateUtil.getCurrentTime();
        this.RecorderID = YunKan.getUserId();
        layerRecords = new ArrayList<>();
        LayerRecord layerRecord = new LayerRecord();
        layerRecords.add(layerRecord);
    }

    public String getHoleID() {
        return HoleID;
    }

    public void setHoleID(String holeID) {
        HoleID = holeID;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<LayerRecord> getLayerRecords() {
        return layerRecords;
    }

    /**
     * Keeps the given list by reference, so later changes the caller makes to it show through
     * getLayerRecords.
     */
    public void setLayerRecords(List<LayerRecord> layerRecords) {
        this.layerRecords = layerRecords;
    }

    public String getLayerRecordStr() {
        return layerRecordStr;
    }

    public void setLayerRecordStr(String layerRecordStr) {
        this.layerRecordStr = layerRecordStr;
    }

    public String getLocalState() {
        return localState;
    }

    public void setLocalState(String localState) {
        this.localState = localState;
    }

    public String getProjectID() {
        return ProjectID;
    }

    public void setProjectID(String projectID) {
        ProjectID = projectID;
    }

    public String getRecordTime() {
        return RecordTime;
    }

    public void setRecordTime(String recordTime) {
        RecordTime = recordTime;
    }

    public String getMoveDistance() {
        return MoveDistance;
    }

    public void setMoveDistance(String MoveDistance) {
        this.MoveDistance = MoveDistance;
    }

    public String getRecorderID() {
        return RecorderID;
    }

    public void setRecorderID(String recorderID) {
        RecorderID = recorderID;
    }
    public boolean isHistory() {
        return IsHistory;
    }

    public void setHistory(boolean history) {
        IsHistory = history;
    }
    /**
     * Object.clone copies field by field, so the clone shares the same layerRecords list and
     * LayerRecord objects with the original. Adding to one model's list changes the other's.
     * Because the class implements Cloneable, super.clone does not throw here and the copy is
     * returned.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        Object o = null;
        try {
            o = (LayerRecordModel) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.w(e);
        }
        return o;
    }

    public boolean isUplaod() {
        return isUplaod;
    }

    public void setUplaod(boolean uplaod) {
        isUplaod = uplaod;
    }

    /**
     * One layer entry, holding numbering, depth text, coordinates and identity. It carries no
     * ORMLite annotations, so it maps to no table of its own, and it is Serializable and Cloneable
     * by itself.
     */
    public static class LayerRecord implements Serializable, Cloneable {


        private String LayerRecordID;

        private String RecordName; // 类型为String 原始记录名称(见枚举类型)
        private String serialNo;// 序号
        private String ProjectID;
        private String HoleID;
        private String RID;

        public String getRecordName() {
            return RecordName;
        }

        public void setRecordName(String recordName) {
            this.RecordName = recordName;
        }


        public String getNoEnd() {
            return NoEnd;
        }

        public void setNoEnd(String noEnd) {
            NoEnd = noEnd;
        }

        /**
         * The numbering fields are strings defaulting to "0", not numbers. Nothing here compares
         * NoStart with NoEnd.
         */
        private String NoEnd = "0"; // 末编号

        public String getNoStart() {
            return NoStart;
        }

        public void setNoStart(String noStart) {
            NoStart = noStart;
        }

        private String NoStart = "0"; // 首编号

        public String getNoMiddle() {
            return NoMiddle;
        }

        public void setNoMiddle(String NoMiddle) {
            this.NoMiddle = NoMiddle;
        }

        private String NoMiddle = "0"; // 单编号

        private String LayerDepth = ""; // 类型为String 层底标高m
        private String DepthName = ""; // 类型为String 符合规定深度厘米
        private String MoveDistance = ""; //移位距离描述(*.*米)
        private String localState = "0"; // 本地状态
        private String RecordTime; // 记录时间
        private String RecorderID; // 记录人编号
        private String BaiduX;
        private String BaiduY;
        private boolean IsHistory;

        public LayerRecord() {
        }

        /**
         * Works like the outer context constructor but builds no list. It sets a fresh GUID, the
         * hole's ids, the current time and the user, while serialNo, RID and the numbering keep
         * their defaults. A null hole throws after the GUID is set.
         */
        public LayerRecord(Context context, HoleInfo hole) {
            this.LayerRecordID = Common.getGUID();
            this.ProjectID = hole.getProjectID();
            this.HoleID = hole.getHoleID();
            this.RecordTime = DateUtil.getCurrentTime();
            this.RecorderID = YunKan.getUserId();
        }

        public String getDepthName() {
            return DepthName;
        }

        public void setDepthName(String depthName) {
            this.DepthName = depthName;
        }

        public String getHoleID() {
            return HoleID;
        }

        public void setHoleID(String holeID) {
            HoleID = holeID;
        }

        public String getLayerDepth() {
            return LayerDepth;
        }

        public void setLayerDepth(String layerDepth) {
            this.LayerDepth = layerDepth;
        }

        public String getLayerRecordID() {
            return LayerRecordID;
        }

        public void setLayerRecordID(String layerRecordID) {
            LayerRecordID = layerRecordID;
        }

        public String getLocalState() {
            return localState;
        }

        public void setLocalState(String localState) {
            this.localState = localState;
        }

        public String getProjectID() {
            return ProjectID;
        }

        public void setProjectID(String projectID) {
            ProjectID = projectID;
        }

        /**
         * Reads RecorderID, the field the context constructor fills from YunKan.getUserId.
         * setRecordID writes the same field.
         */
        public String getRecordID() {
            return RecorderID;
        }

        public void setRecordID(String recordID) {
            RecorderID = recordID;
        }

        public String getRecordTime() {
            return RecordTime;
        }

        public void setRecordTime(String recordTime) {
            RecordTime = recordTime;
        }

        public void setSerialNo(String serialNo) {
            this.serialNo = serialNo;
        }

        public String getSerialNo() {
            return serialNo;
        }

        public String getMoveDistance() {
            return MoveDistance;
        }

        public void setMoveDistance(String MoveDistance) {
            this.MoveDistance = MoveDistance;
        }

        public String getBaiduX() {
            return BaiduX;
        }

        public void setBaiduX(String baiduX) {
            BaiduX = baiduX;
        }

        public String getBaiduY() {
            return BaiduY;
        }

        public void setBaiduY(String baiduY) {
            BaiduY = baiduY;
        }

        public String getRID() {
            return RID;
        }

        public void setRID(String RID) {
            this.RID = RID;
        }

        /**
         * Shallow copy. Every field is a String or a boolean, so reassigning a field on the clone
         * leaves the original unchanged.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            Object o = null;
            try {
                o = (LayerRecord) super.clone();
            } catch (CloneNotSupportedException e) {
                LogUtil.w(e);
            }
            return o;
        }
        public boolean isHistory() {
            return IsHistory;
        }

        public void setHistory(boolean history) {
            IsHistory = history;
        }
    }
}
