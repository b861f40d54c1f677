/*
 * Reads, writes and reconciles ImageInfo rows through ORMLite. Each method fetches the DAO from
 * the inherited helper and builds its own query or delete on columns such as ObjectID, HoleID,
 * Type, localState, IsDelete and IsHidden. The two loadNetImages overloads and loadNetImageToLocal
 * merge a server document list into the table: they purge soft-deleted rows, upsert each non-video
 * document with localState "2", then delete "2" rows the list no longer names. In the queries, "1"
 * is the state the NotUpload lists select, and "2" is the state getIsUploadListByObjectID treats
 * as uploaded. Every SQLException is caught and logged, so callers get an empty list, zero, false
 * or null instead.
 */
package com.renmevo.yunkan.db;

import android.content.Context;
import android.text.TextUtils;

import com.renmevo.yunkan.model.Document;
import com.renmevo.yunkan.model.ImageInfo;
import com.renmevo.yunkan.ui.geologicalpoint.ControlPointModel;
import com.renmevo.yunkan.ui.reconnaissance.model.Reconnaissance;
import com.renmevo.yunkan.ui.record.model.CorePhotoRecordModel;
import com.renmevo.yunkan.util.FileUtil;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Table 影像信息
 *
 * @(#)ImageInfoDao
 */

public class ImageInfoDao extends BaseDao<ImageInfo> {

    public ImageInfoDao(Context context) {
        super(context);
    }

    @Override
    public Dao<ImageInfo, String> getDao() throws SQLException {
        return helper.getDao(ImageInfo.class);
    }

    /**
     * Deletes by the row's ID; on failure the error is logged and the row stays.
     */
    public void delete(ImageInfo imageInfo) {
        try {
            getDao().delete(imageInfo);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    /**
     * Lists the non-deleted images of one object, leaving out CorePhotoStrip rows, which have
     * their own queries below. Returns an empty list when nothing matches or the query fails.
     */
    public List<ImageInfo> getImageListByRecordID(String objectID) {
        List<ImageInfo> infos = new ArrayList<>();
        try {
            QueryBuilder<ImageInfo, String> queryBuilder = getDao().queryBuilder();
            Where<ImageInfo, String> where = queryBuilder.where();
            where.eq("ObjectID", objectID).and().ne("Type", "CorePhotoStrip").and().eq("IsDelete", false);
            infos = queryBuilder.query();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return infos;
    }

    /**
     * createIfNotExists inserts only when no row has this ID, so an existing row is left
     * unchanged; addOrUpdate is the call that overwrites.
     */
    @Override
    public void add(ImageInfo imageInfo) {
        try {
            getDao().createIfNotExists(imageInfo);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    public void addOrUpdate(ImageInfo imageInfo) {
        // A null image or an empty ID is skipped, since createOrUpdate chooses between insert and
        // update by the ID.
        if (imageInfo != null && !TextUtils.isEmpty(imageInfo.getID())) {
            try {
                getDao().createOrUpdate(imageInfo);
            } catch (SQLException e) {
                LogUtil.w(e);
            }
        }
    }

    /**
     * Syncs a control point's images with its server documents: purge soft-deleted rows, upsert
     * each non-video document, then drop state "2" rows whose HoleID the list no longer names.
     * Example: documents A (Image) and B (Video), with local rows HoleID A, C (state "2") and D
     * (state "1"). A is upserted, B skipped, C deleted and D kept.
     */
    public void loadNetImages(ControlPointModel body) {
        int i = deleteNetworkImageListByObjectID(body.getControlPointID());
        LogUtil.d(i + "");
        // With no document list only the purge runs, so every other row is kept.
        if (body.getDocumentModelList() == null) {
            return;
        }
        for (Reconnaissance.DocumentModelListBean bean : body.getDocumentModelList()) {
            if (bean.getFileType().equals("Video")) {
                continue;
            }
            // An existing row is found by HoleID equal to the document ID with IsDelete false;
            // only the first match is updated.
            List<ImageInfo> imageInfo = getNotUploadListByNotIsDelete(bean.getDocumentID());
            ImageInfo image = null;
            if (imageInfo.size() > 0) {
                image = imageInfo.get(0);
            }
            if (image == null) {
                image = new ImageInfo(bean);
            } else {
                // A stored local path is kept while its file exists; otherwise LocalPath falls
                // back to the document URL.
                if (!FileUtil.fileIsExists(image.getLocalPath())) {
                    image.setLocalPath(bean.getUrl());
                }
            }
            // State "2" is what the removal pass below looks for, so every row written here
            // becomes removable once the server stops listing it.
            image.setLocalState("2");
            addOrUpdate(image);
        }

        // Second pass: each row under the control point is matched by HoleID against every
        // document ID, videos included, so a row tied to a video document survives.
        List<ImageInfo> imageInfos = getListByObjectID(body.getControlPointID());

        for (ImageInfo imageInfo : imageInfos) {
            boolean isHave = false;
            for (Reconnaissance.DocumentModelListBean bean : body.getDocumentModelList()) {
                if (imageInfo.getHoleID().equals(bean.getDocumentID())) {
                    isHave = true;
                }
            }
            if (!isHave) {
                // Only state "2" rows are removed; rows in state "1" or with an empty state stay.
                if (!TextUtils.isEmpty(imageInfo.getLocalState()) && imageInfo.getLocalState().equals("2")) {
                    delete(imageInfo);
                }
            }
        }
    }
    /**
     * The same sync for documents filed under objectID, but a row is matched by its own ID instead
     * of HoleID, and both the purge and the removal pass select rows whose HoleID is objectID.
     */
    public void loadNetImages(String objectID, List<Document> body) {
        int i = deleteImageListByHoleID(objectID, true);
        LogUtil.d(i + "");
        if (body == null) {
            return;
        }
        for (Document bean : body) {
            if (bean.getFileType().equals("Video")) {
                continue;
            }

            // Looks up by primary key, so a document whose ID is already stored updates that row
            // instead of adding a second one.
            ImageInfo image = getById(bean.getDocumentID());
            if (image == null) {
                image = new ImageInfo(bean);
            } else {
                if (!FileUtil.fileIsExists(image.getLocalPath())) {
                    // DocumentUrl is preferred; Url is used only when DocumentUrl is null.
                    image.setLocalPath(bean.getDocumentUrl() == null ? bean.getUrl() : bean.getDocumentUrl());
                }
            }
            image.setLocalState("2");
            addOrUpdate(image);
        }

        // Non-deleted rows under objectID are checked against the list by ID. For example, a
        // stored row X in state "2" with body [Y] is deleted.
        List<ImageInfo> imageInfos = getNotUploadListByNotIsDelete(objectID);
        for (ImageInfo imageInfo : imageInfos) {
            boolean isHave = false;
            for (Document bean : body) {
                if (imageInfo.getID().equals(bean.getDocumentID())) {
                    isHave = true;
                    break;
                }
            }
            if (!isHave) {
                if (!TextUtils.isEmpty(imageInfo.getLocalState()) && imageInfo.getLocalState().equals("2")) {
                    delete(imageInfo);
                }
            }
        }

    }

    /**
     * 删除记录下面的所有的照片
     */
    public int deleteImageListByRecordID(String recordID) {
        // Removes every row of the object whatever its Type or IsDelete flag, and returns the
        // number deleted, or 0 when the delete fails.
        int cour = 0;
        try {
            DeleteBuilder<ImageInfo, String> deleteBuilder = getDao().deleteBuilder();
            Where<ImageInfo, String> where = deleteBuilder.where();
            where.eq("ObjectID", recordID);
            cour = deleteBuilder.delete();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return cour;
    }

    /**
     * With isDelete true only the hole's soft-deleted rows go. With false every row of the hole
     * goes, the same as the one-argument overload.
     */
    public int deleteImageListByHoleID(String holeID, boolean isDelete) {
        int cour = 0;
        try {
            DeleteBuilder<ImageInfo, String> deleteBuilder = getDao().deleteBuilder();
            Where<ImageInfo, String> where = deleteBuilder.where();
            where.eq("HoleID", holeID);
            if (isDelete) {
                where.and().eq("IsDelete", true);
            }

            cour = deleteBuilder.delete();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return cour;
    }

    /**
     * Unfiltered delete of every row under the hole; returns the count, or 0 on failure.
     */
    public int deleteImageListByHoleID(String holeID) {
        int cour = 0;
        try {
            DeleteBuilder<ImageInfo, String> deleteBuilder = getDao().deleteBuilder();
            Where<ImageInfo, String> where = deleteBuilder.where();
            where.eq("HoleID", holeID);

            cour = deleteBuilder.delete();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return cour;
    }

    /**
     * 删除网络图片
     */
    public int deleteNetworkImageListByObjectID(String recordID) {
        // Filters on IsDelete, not on localState: only the object's soft-deleted rows are removed,
        // and the count is returned.
        int cour = 0;
        try {
            DeleteBuilder<ImageInfo, String> deleteBuilder = getDao().deleteBuilder();
            Where<ImageInfo, String> where = deleteBuilder.where();
            where.eq("ObjectID", recordID).and().eq("IsDelete", true);
            cour = deleteBuilder.delete();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return cour;
    }

    /**
     * Same filter as deleteImageListByHoleID(holeID, true).
     */
    public int deleteNetworkImageListByHoleID(String holeID) {
        int cour = 0;
        try {
            DeleteBuilder<ImageInfo, String> deleteBuilder = getDao().deleteBuilder();
            Where<ImageInfo, String> where = deleteBuilder.where();
            where.eq("HoleID", holeID).and().eq("IsDelete", true);
            cour = deleteBuilder.delete();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return cour;
    }

    /**
     * Counts rows stored with exactly this localPath. A result of 0 means either no match or a
     * failed query, and the caller cannot tell which.
     */
    public long getLong(String localPath) {
        long aLong = 0;
        try {
            QueryBuilder<ImageInfo, String> queryBuilder = getDao().queryBuilder();
            Where<ImageInfo, String> where = queryBuilder.where();
            where.eq("localPath", localPath);
            aLong = queryBuilder.countOf();

        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return aLong;
    }

    /**
     * The hole's rows in state "1" that are not soft-deleted.
     */
    public List<ImageInfo> getNotUploadListByHoleID(String holeID) {
        List<ImageInfo> infos = new ArrayList<>();
        try {
            QueryBuilder<ImageInfo, String> queryBuilder = getDao().queryBuilder();
            Where<ImageInfo, String> where = queryBuilder.where();
            where.eq("HoleID", holeID).and().eq("localState", "1").and().eq("IsDelete", false);
            infos = queryBuilder.query();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return infos;
    }

    /**
     * Returns the hole's soft-deleted rows whatever their localState.
     */
    public List<ImageInfo> getNotUploadListByIsDelete(String holeID) {
        List<ImageInfo> infos = new ArrayList<>();
        try {
            QueryBuilder<ImageInfo, String> queryBuilder = getDao().queryBuilder();
            Where<ImageInfo, String> where = queryBuilder.where();
            where.eq("HoleID", holeID).and().eq("IsDelete", true);
            infos = queryBuilder.query();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return infos;
    }


    /**
     * All non-deleted rows of the hole in any localState. loadNetImages uses this both to find an
     * existing row and for its removal pass.
     */
    public List<ImageInfo> getNotUploadListByNotIsDelete(String holeID) {
        List<ImageInfo> infos = new ArrayList<>();
        try {
            QueryBuilder<ImageInfo, String> queryBuilder = getDao().queryBuilder();
            Where<ImageInfo, String> where = queryBuilder.where();
            where.eq("HoleID", holeID).and().eq("IsDelete", false);
            infos = queryBuilder.query();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return infos;
    }

    /**
     * Hidden rows of the hole, soft-deleted or not, in any state.
     */
    public List<ImageInfo> getNotUploadListByIsHidden(String holeID) {
        List<ImageInfo> infos = new ArrayList<>();
        try {
            QueryBuilder<ImageInfo, String> queryBuilder = getDao().queryBuilder();
            Where<ImageInfo, String> where = queryBuilder.where();
            where.eq("HoleID", holeID).and().eq("IsHidden", true);
            infos = queryBuilder.query();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return infos;
    }

    /**
     * ne keeps every state other than "2". Rows with a NULL localState are not returned, because
     * SQL <> never matches NULL.
     */
    public List<ImageInfo> getNotUploadListByObjectID(String objectID) {
        List<ImageInfo> infos = new ArrayList<>();
        try {
            QueryBuilder<ImageInfo, String> queryBuilder = getDao().queryBuilder();
            Where<ImageInfo, String> where = queryBuilder.where();
            where.eq("ObjectID", objectID).and().ne("localState", "2").and().eq("IsDelete", false);
            infos = queryBuilder.query();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return infos;
    }

    /**
     * Non-deleted rows of the object in state "2"; loadNetImageToLocal starts from this list.
     */
    public List<ImageInfo> getIsUploadListByObjectID(String objectID) {
        List<ImageInfo> infos = new ArrayList<>();
        try {
            QueryBuilder<ImageInfo, String> queryBuilder = getDao().queryBuilder();
            Where<ImageInfo, String> where = queryBuilder.where();
            where.eq("ObjectID", objectID).and().eq("localState", "2").and().eq("IsDelete", false);
            infos = queryBuilder.query();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return infos;
    }

    /**
     * Unlike the hole queries, this one does not check IsDelete, so soft-deleted state "1" rows of
     * the project are included.
     */
    public List<ImageInfo> getNotUploadListByProjectID(String projectID) {
        List<ImageInfo> infos = new ArrayList<>();
        try {
            QueryBuilder<ImageInfo, String> queryBuilder = getDao().queryBuilder();
            Where<ImageInfo, String> where = queryBuilder.where();
            where.eq("ProjectID", projectID).and().eq("localState", "1");
            infos = queryBuilder.query();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return infos;
    }

    /**
     * True when any row of the hole has this Type, hidden or deleted rows included. queryForFirst
     * stops at one match, and the result is also false when the query fails.
     */
    public boolean isImageTypeListByHoleID(String holeID, String type) {
        boolean exists = false;
        try {
            QueryBuilder<ImageInfo, String> queryBuilder = getDao().queryBuilder();
            Where<ImageInfo, String> where = queryBuilder.where();
            where.eq("HoleID", holeID).and().eq("Type", type);
            ImageInfo firstImage = queryBuilder.queryForFirst();
            if (firstImage != null) {
                exists = true;
            }
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return exists;
    }

    /**
     * Every row of the hole, with no flag or type filter.
     */
    public List<ImageInfo> getListByHoleID(String holeID) {
        List<ImageInfo> infos = new ArrayList<>();
        try {
            QueryBuilder<ImageInfo, String> queryBuilder = getDao().queryBuilder();
            Where<ImageInfo, String> where = queryBuilder.where();
            where.eq("HoleID", holeID);
            infos = queryBuilder.query();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return infos;
    }

    /**
     * Non-deleted rows of the object in any state and of any Type, CorePhotoStrip included.
     */
    public List<ImageInfo> getListByObjectID(String objectID) {
        List<ImageInfo> infos = new ArrayList<>();
        try {
            QueryBuilder<ImageInfo, String> queryBuilder = getDao().queryBuilder();
            Where<ImageInfo, String> where = queryBuilder.where();
            where.eq("ObjectID", objectID).and().eq("IsDelete", false);
            infos = queryBuilder.query();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return infos;
    }


    /**
     * Returns null both when no row has this ID and when the query fails.
     */
    public ImageInfo getById(String ID) {
        try {
            ImageInfo object = getDao().queryForId(ID);
            return object;
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return null;
    }

    /**
     * Removes only the object's CorePhotoStrip rows and leaves its other images.
     */
    public int deleteImageListByRecordIDAndCorePhotoStrip(String recordID) {
        int cour = 0;
        try {
            DeleteBuilder<ImageInfo, String> deleteBuilder = getDao().deleteBuilder();
            Where<ImageInfo, String> where = deleteBuilder.where();
            where.eq("ObjectID", recordID).and().eq("Type", "CorePhotoStrip");
            cour = deleteBuilder.delete();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return cour;
    }

    public List<ImageInfo> getCorePhotoStripListByObjectID(String objectID) {
        try {
            QueryBuilder<ImageInfo, String> queryBuilder = getDao().queryBuilder();
            // orderBy with false sorts RecordTime descending, so the newest strip comes first;
            // IsDelete is not checked.
            queryBuilder.orderBy("RecordTime", false);
            Where<ImageInfo, String> where = queryBuilder.where();
            where.eq("ObjectID", objectID).and().eq("Type", "CorePhotoStrip");
            return queryBuilder.query();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return new ArrayList<>();
    }

    /**
     * Visible CorePhotoStrip rows of the hole, in no set order and without checking IsDelete.
     */
    public List<ImageInfo> getImageListByHoleIDAndCorePhotoStrip(String holeID) {
        try {

            QueryBuilder<ImageInfo, String> queryBuilder = getDao().queryBuilder();
            Where<ImageInfo, String> where = queryBuilder.where();
            where.eq("HoleID", holeID).and().eq("Type", "CorePhotoStrip").and().eq("IsHidden", false);
            return queryBuilder.query();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return new ArrayList<>();
    }

    /**
     * Visible non-strip images of the hole, newest RecordTime first.
     */
    public List<ImageInfo> getImageListByHoleIDNoYXT(String holeID) {
        try {
            QueryBuilder<ImageInfo, String> queryBuilder = getDao().queryBuilder();
            queryBuilder.orderBy("RecordTime", false);
            Where<ImageInfo, String> where = queryBuilder.where();
            where.eq("HoleID", holeID).and().eq("IsHidden", false).and().ne("Type", "CorePhotoStrip");
            return queryBuilder.query();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return new ArrayList<>();
    }

    /**
     * Deletes the object's state "2" rows whose ID the record's list does not name as an Image.
     * Example: local rows A and B, with documents A (Image) and B (Video), keep A and delete B. A
     * null or empty list deletes every state "2" row.
     */
    public void loadNetImageToLocal(String op, CorePhotoRecordModel bh) {
        List<ImageInfo> bhImges = getIsUploadListByObjectID(op);
        if (bh.getDocumentList() != null && !bh.getDocumentList().isEmpty()) {
            for (Document info : bh.getDocumentList()) {
                if (info.getFileType() != null && info.getFileType().equalsIgnoreCase("Image")) {
                    for (ImageInfo info2 : bhImges) {
                        // IDs are compared ignoring case. Removing from the list inside the
                        // for-each works only because the loop breaks right away, before the
                        // iterator advances.
                        if (info2.getID().equalsIgnoreCase(info.getDocumentID())) {
                            bhImges.remove(info2);
                            break;
                        }
                    }
                }
            }
        }
        for (ImageInfo bhImge : bhImges) {
            delete(bhImge);
        }
    }
}
