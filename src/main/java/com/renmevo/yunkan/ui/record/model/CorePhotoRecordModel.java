/*
 * Stores one core-photo entry per row of corePhotoRecordModel, keyed by a GUID. Each entry holds a
 * text depth interval, box counters, a description and a CoreType of TYPE_YX or TYPE_ZX. For
 * TYPE_YX the context constructor builds the record number from
 * CorePhotoRecordModelDao.getRecordNo, and seeds start depth, box and description from the deepest
 * existing TYPE_YX entry that getRecord finds. isRepeat checks a proposed interval against the
 * hole's other TYPE_YX entries. CoreType decides the labels and the image type that the Record
 * overrides return.
 */
package com.renmevo.yunkan.ui.record.model;

import android.content.Context;

import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.db.CorePhotoRecordModelDao;
import com.renmevo.yunkan.db.DatabaseHelper;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.text.DecimalFormat;

/**
 * 岩心拍照
 */
@DatabaseTable(tableName = "corePhotoRecordModel")
public class CorePhotoRecordModel extends Record implements Serializable, Cloneable {

    @DatabaseField
    private String Description = "";
    @DatabaseField(id = true)
    private String CorePhotoRecordID;
    /**
     * Depths are held as text; the SQL here compares them as numbers through +0, and
     * getDepth/getEndDepth parse them.
     */
    @DatabaseField
    private String DepthStart;
    @DatabaseField
    private String DepthEnd;
    @DatabaseField
    private String RecordNo;
    @DatabaseField
    private int CoreType;
    /**
     * Box is carried into the next entry by the constructor, and TotalBox is copied from the
     * previous entry unchanged.
     */
    @DatabaseField
    private int Box;
    @DatabaseField
    private int TotalBox;
    @DatabaseField
    private String updateTime;

    /**
     * Only TYPE_YX entries take part in numbering, seeding, getRecord and isRepeat; a TYPE_ZX
     * entry keeps DepthStart "0" and a null RecordNo.
     */
    public static final int TYPE_YX = 0;
    public static final int TYPE_ZX = 1;

    public CorePhotoRecordModel() {
    }

    /**
     * Any exception, including a failed parse of the previous DepthEnd, is logged. The object
     * keeps whatever fields were set before the failing step.
     */
    public CorePhotoRecordModel(Context context, HoleInfo holeInfo, int Type) {
        try {
            CorePhotoRecordID = Common.getGUID();
            DepthStart = "0";
            ProjectID = holeInfo.getProjectID();
            HoleID = holeInfo.getHoleID();
            RecordTime = DateUtil.getCurrentTime();
            updateTime = DateUtil.getCurrentTime();
            RecorderID = YunKan.getUserId();
            CoreType = Type;
            GroupID = holeInfo.getHoleID();
            if (Type == TYPE_YX) {
                CorePhotoRecordModelDao corePhotoRecordModelDao = new CorePhotoRecordModelDao(context);
                DecimalFormat df = new DecimalFormat("000");
                // The record number is the hole number, the literal YX and the DAO number padded
                // to three digits; for example, hole ZK1 with number 7 gives ZK1YX007.
                RecordNo = holeInfo.getHoleNo() + "YX" + df.format(corePhotoRecordModelDao.getRecordNo(holeInfo));

                CorePhotoRecordModel corePhotoRecordModel = getRecord(context, holeInfo.getHoleID());
                if (corePhotoRecordModel != null) {
                    // The new entry starts at the previous end rounded up to a whole number:
                    // DepthEnd 12.3 gives 13, and 12.0 gives 12. A null or non-numeric DepthEnd
                    // throws here, so Box, TotalBox and Description keep their defaults.
                    DepthStart = "" + (int) Math.ceil(Double.parseDouble(corePhotoRecordModel.getDepthEnd()));
                    // A previous box of 0 stays 0; any other value moves up by one, so box 3 is
                    // followed by box 4.
                    Box = corePhotoRecordModel.getBox() == 0 ? 0 : corePhotoRecordModel.getBox() + 1;
                    TotalBox = corePhotoRecordModel.getTotalBox();
                    Description = corePhotoRecordModel.getDescription();
                }
            }
        } catch (Exception e) {
            LogUtil.w(e);
        }
    }

    /**
     * 通过孔号获取一条数据
     *
     * @return
     */
    public CorePhotoRecordModel getRecord(Context context, String holeID) {
        CorePhotoRecordModel record = null;
        try {
            DatabaseHelper helper = DatabaseHelper.getInstance(context);
            Dao<CorePhotoRecordModel, String> dao = helper.getDao(CorePhotoRecordModel.class);
            // Selects the ID of this hole's TYPE_YX row with the largest numeric DepthEnd. The +0
            // makes the text sort as a number, so 10 ranks above 9. The limit returns at most one
            // ID, which queryForId then loads in full. With no rows, or on any exception, the
            // result is null.
            GenericRawResults<String> rawResults =
                    dao.queryRaw("select CorePhotoRecordID from corePhotoRecordModel where HoleID=? "
                            + " and CoreType=" + TYPE_YX + " "
                            + " order by DepthEnd+0 desc limit 0,1", new RawRowMapper<String>() {
                        public String mapRow(String[] columnNames, String[] resultColumns) {
                            return resultColumns[0];
                        }
                    }, String.valueOf(holeID));
            for (String id : rawResults) {
                record = dao.queryForId(id);
            }
        } catch (Exception e) {
            LogUtil.w(e);
        }
        return record;
    }

    /**
     * 判断区间是否重复
     *
     * @param context
     * @param from
     * @param to
     * @return
     */
    public boolean isRepeat(Context context, String from, String to) {

        boolean ret = false;
        try {
            DatabaseHelper helper = DatabaseHelper.getInstance(context);
            Dao<CorePhotoRecordModel, String> dao = helper.getDao(CorePhotoRecordModel.class);
            // Another row overlaps when it starts before 'to' and ends after 'from', using strict
            // comparisons, so 0–5 and 5–8 do not clash. This record's own ID is excluded so that
            // editing an entry does not collide with itself. HoleID is read from this object, not
            // from a parameter. A non-numeric 'from' or 'to' throws while the SQL is being built,
            // is logged, and leaves the result false.
            GenericRawResults<String> rawResults =
                    dao.queryRaw("select CorePhotoRecordID from corePhotoRecordModel where "
                            + "HoleID=? "
                            + " and CoreType=" + TYPE_YX + " "
                            + " and CorePhotoRecordID!=? "
                            + " and DepthStart+0<" + Double.parseDouble(to) + "  and  DepthEnd+0 >" + Double.parseDouble(from), new RawRowMapper<String>() {
                        public String mapRow(String[] columnNames, String[] resultColumns) {
                            return resultColumns[0];
                        }
                    }, String.valueOf(HoleID), String.valueOf(CorePhotoRecordID));
            String id = null;
            // Only whether any row came back matters; the loop just keeps the last ID.
            for (String temp : rawResults) {
                id = temp;
            }
            if (id != null) {
                ret = true;
            }
        } catch (Exception e) {
            LogUtil.w(e);
        }
        return ret;
    }

    @Override
    public String getID() {
        return CorePhotoRecordID;
    }

    @Override
    public String getImageType() {
        // Any CoreType other than TYPE_YX, not only TYPE_ZX, takes the second branch; the same
        // test drives getRecordType and getListTitle.
        return CoreType == TYPE_YX ? "CorePhoto" : "WholeCorePhoto";
    }

    @Override
    public String getRecordType() {
        return CoreType == TYPE_YX ? "岩芯拍照" : "整孔岩芯";
    }

    @Override
    public String getRecordNO() {
        return RecordNo;
    }

    @Override
    public String getListTitle() {
        return CoreType == TYPE_YX ? "岩芯拍照" : "整孔岩芯";
    }

    @Override
    public String getContect() {
        // String concatenation turns an unset DepthEnd into the text "null" in this line.
        return DepthStart + "m～" + DepthEnd + "m";
    }

    @Override
    public double getDepth() {
        // A null or unparseable DepthStart is logged and reported as 0; getEndDepth does the same
        // for DepthEnd.
        try {
            return Double.parseDouble(DepthStart);
        } catch (Exception e) {
            LogUtil.w(e);
            return 0;
        }
    }

    @Override
    public double getEndDepth() {
        try {
            return Double.parseDouble(DepthEnd);
        } catch (Exception e) {
            LogUtil.w(e);
            return 0;
        }
    }

    public String getCorePhotoRecordID() {
        return CorePhotoRecordID;
    }

    public void setCorePhotoRecordID(String corePhotoRecordID) {
        CorePhotoRecordID = corePhotoRecordID;
    }

    public String getDepthStart() {
        return DepthStart;
    }

    public void setDepthStart(String depthStart) {
        DepthStart = depthStart;
    }

    public String getDepthEnd() {
        return DepthEnd;
    }

    public void setDepthEnd(String depthEnd) {
        DepthEnd = depthEnd;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getRecordNo() {
        return RecordNo;
    }

    public void setRecordNo(String recordNo) {
        RecordNo = recordNo;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * If super.clone() throws, the exception is logged and null is returned.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        CorePhotoRecordModel o = null;
        try {
            o = (CorePhotoRecordModel) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.w(e);
        }
        return o;
    }

    public int getCoreType() {
        return CoreType;
    }

    public void setCoreType(int coreType) {
        CoreType = coreType;
    }

    public int getBox() {
        return Box;
    }

    public void setBox(int box) {
        Box = box;
    }

    public int getTotalBox() {
        return TotalBox;
    }

    public void setTotalBox(int totalBox) {
        TotalBox = totalBox;
    }
}
