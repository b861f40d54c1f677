/*
 * Stores and queries VideoInfo rows through an ORMLite Dao from the inherited helper, filtering by
 * ObjectID, HoleID, IsDelete, IsHidden and localState. Each method that calls getDao catches
 * SQLException, logs it with LogUtil.w and falls back to an empty list, 0, null or no change, so a
 * caller cannot tell a failed query from an empty result. The two loadNetVideos overloads and
 * loadNetVideoToLocal reconcile local rows with a server document list: listed videos are saved as
 * uploaded ("2"), and uploaded rows the server no longer lists are deleted, while rows in other
 * states are left alone. Rows waiting for upload carry localState "1", which the upload queries
 * select.
 */
package com.renmevo.yunkan.db;

import android.content.Context;
import android.text.TextUtils;

import com.renmevo.yunkan.model.Document;
import com.renmevo.yunkan.model.VideoInfo;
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

public class VideoInfoDao extends BaseDao<VideoInfo> {

	public VideoInfoDao(Context context) {
		super(context);
	}

	@Override
	public Dao<VideoInfo, String> getDao() throws SQLException {
		// Called anew by every method below instead of being held in a field.
		return helper.getDao(VideoInfo.class);
	}

	/**
	 * 删除记录
	 * @param videoInfo
	 */
	public void delete(VideoInfo videoInfo){
		try {
			getDao().delete(videoInfo);
		} catch (SQLException e) {
			LogUtil.w(e);
		}
	}
	
	/**
	 * 添加记录
	 * 
	 * @param videoInfo
	 */
	@Override
	public void add(VideoInfo videoInfo) {
		try {
			// createIfNotExists leaves an existing row with the same ID untouched, so add never
			// overwrites; addOrUpdate is the call that replaces stored values.
			getDao().createIfNotExists(videoInfo);
		} catch (SQLException e) {
			LogUtil.w(e);
		}
	}
	
	/**
	 * 添加或更新记录
	 * 
	 * @param videoInfo
	 */
	public void addOrUpdate(VideoInfo videoInfo){
		try {
			// createOrUpdate inserts when no row has this ID and otherwise writes all of the
			// object's columns over the stored row.
			getDao().createOrUpdate(videoInfo);
		} catch (SQLException e) {
			LogUtil.w(e);
		}
	}

	/**
	 * 批量添加或更新从服务器获取数据
	 *
	 * @param controlPoint
	 */
	public void loadNetVideos(ControlPointModel controlPoint) {
		// Drops rows of this control point already flagged IsDelete before reconciling; the
		// returned count is only logged.
		int i = deleteNetworkVideoListByObjectID(controlPoint.getControlPointID());// 删除
		LogUtil.d("" + i);
		if (controlPoint.getDocumentModelList() == null) {
			return;
		}
		for (Reconnaissance.DocumentModelListBean document : controlPoint.getDocumentModelList()) {
			// Only non-image documents become VideoInfo rows; the comparison is case-sensitive, so
			// "image" would not be skipped.
			if(document.getFileType().equals("Image")){
				continue;
			}
			// Reuses the first non-deleted row whose HoleID equals this document ID; with none, a
			// new VideoInfo is built from the document.
			List<VideoInfo> notUploadList = getNotUploadListByNotIsDelete(document.getDocumentID());
			VideoInfo vi = null;
			if (notUploadList.size() > 0) {
				vi = notUploadList.get(0);
			}
			if (vi == null) {
				vi = new VideoInfo(document);
			} else {
				// 为true 本地已存在
				if (!FileUtil.fileIsExists(vi.getVideoPath())) {
					vi.setVideoPath(document.getUrl());
					vi.setVideoLocalPath(document.getUrl());
				}
			}
			// Saving as "2" makes the row eligible for the removal pass below if a later server
			// list omits it.
			vi.setLocalState("2");// 已上传
			addOrUpdate(vi);
		}
		
		// Removal pass: a non-deleted row of this control point is deleted only if its HoleID
		// matches no document ID in the server list and its state is "2". E.g. server lists D1;
		// local rows with HoleID D1 ("2"), D2 ("2") and D3 ("1"): only D2 is removed.
		List<VideoInfo> noUploadList = getListByObjectID(controlPoint.getControlPointID());
		for (VideoInfo ii : noUploadList) {

			boolean isListed = false;
			for (Reconnaissance.DocumentModelListBean document : controlPoint.getDocumentModelList()) {
				if(ii.getHoleID().equals(document.getDocumentID())){
					isListed  = true;
					break;
				}
			}
			// TextUtils.isEmpty screens out a null localState before equals is called on it.
			if (!isListed && !TextUtils.isEmpty(ii.getLocalState()) && ii.getLocalState().equals("2")) {
				delete(ii);
			}
		}
	}
	/**
	 * 批量添加或更新从服务器获取数据
	 *
	 * @param holeId
	 * @param documentList
	 */
	public void loadNetVideos(String holeId,List<Document> documentList) {
		// Drops the hole's IsDelete rows first; unlike the overload above, existing rows are then
		// found by primary key through getById.
		int i = deleteVideoListByHoleID(holeId, true);// 删除
		LogUtil.d("" + i);
		if (documentList == null) {
			return;
		}
		for (Document document : documentList) {
			if(document.getFileType().equals("Image")){
				continue;
			}
			VideoInfo vi = getById(document.getDocumentID());
			if (vi == null) {
				vi = new VideoInfo(document);
			} else {
				// 为true 本地已存在
				if (!FileUtil.fileIsExists(vi.getVideoPath())) {
					// Only videoPath is redirected here; the local path keeps its stored value.
					vi.setVideoPath(document.getDocumentUrl());
				}
			}
			vi.setLocalState("2");// 已上传
			addOrUpdate(vi);
		}
		
		// Removal pass over the hole's non-deleted rows, matching row ID against document IDs;
		// rows in state "2" with no match are deleted, so an empty documentList deletes every such
		// row.
		List<VideoInfo> noUploadList = getNotUploadListByNotIsDelete(holeId);
		for (VideoInfo ii : noUploadList) {

			boolean isListed = false;
			for (Document d : documentList) {
				if(ii.getID().equals(d.getDocumentID())){
					isListed  = true;
					break;
				}
			}
			if (!isListed && !TextUtils.isEmpty(ii.getLocalState()) && ii.getLocalState().equals("2")) {
				delete(ii);
			}
		}
	}
	
	/**
	 * 根据记录的ID查询数据
	 * 
	 * @param recordId
	 * @return
	 */
	public List<VideoInfo> getVideoListByRecordID(String recordId) {
		List<VideoInfo> maps = new ArrayList<VideoInfo>();
		try {
			// Rows flagged IsDelete are excluded.
			maps = getDao().queryBuilder().where()
					.eq("ObjectID", recordId).and()
					.eq("IsDelete", false).query();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return maps;
	}
	
	/**
	 * 根据钻孔id查询未删除的数据
	 * 
	 * @param HoleID
	 * @return
	 */
	public List<VideoInfo> getNotUploadListByNotIsDelete(String HoleID) {
		List<VideoInfo> list = new ArrayList<VideoInfo>();
		try {
			QueryBuilder<VideoInfo, String> qb = getDao().queryBuilder();
			// Filters on HoleID and IsDelete only; localState is not checked, so uploaded rows are
			// returned as well.
			qb.where().eq("HoleID", HoleID).and()
					.eq("IsDelete", false);
			list = qb.query();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return list;
	}
	
	/**
	 * 根据钻孔id查询隐藏的数据
	 * 
	 * @param HoleID
	 * @return
	 */
	public List<VideoInfo> getNotUploadListByIsHidden(String HoleID) {
		List<VideoInfo> list = new ArrayList<VideoInfo>();
		try {
			QueryBuilder<VideoInfo, String> qb = getDao().queryBuilder();
			// Selects hidden rows whatever their IsDelete flag or localState.
			qb.where().eq("HoleID", HoleID).and()
					.eq("IsHidden", true);
			list = qb.query();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return list;
	}
	
	/**
	 * 根据记录的ID删除操作
	 * 
	 * @param recordId
	 * @return
	 */
	public int deleteVideoListByRecordID(String recordId) {
		try {
			DeleteBuilder<VideoInfo, String> db = getDao().deleteBuilder();
			// Removes every row of the record in any state, uploaded or not, flagged deleted or
			// not.
			db.where().eq("ObjectID", recordId);
			return db.delete();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return 0;
	}

	/**
	 * 根据钻孔id查询不隐藏的数据
	 * 
	 * @param HoleID
	 * @return
	 */
	public List<VideoInfo> getListByHoleID(String HoleID) {
		List<VideoInfo> list = new ArrayList<VideoInfo>();
		try {
			QueryBuilder<VideoInfo, String> qb = getDao().queryBuilder();
			// Counterpart of getNotUploadListByIsHidden for the same hole; rows flagged IsDelete
			// are still included.
			qb.where().eq("HoleID", HoleID).and()
					.eq("IsHidden", false);
			list = qb.query();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return list;
	}
	
	/**
	 * 根据记录的ID删除未上传的数据
	 * 
	 * @param recordId
	 * @return
	 */
	public int deleteNoVideoListByRecordID(String recordId) {
		try {
			DeleteBuilder<VideoInfo, String> db = getDao().deleteBuilder();
			// Only rows in state "1" are removed; the record's uploaded rows stay.
			db.where().eq("ObjectID", recordId).and().eq("localState", "1");
			return db.delete();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return 0;
	}
	
	/**
	 * 根据钻孔id删除操作
	 * 
	 * @param holeId
	 * @return
	 */
	public int deleteVideoListByHoleID(String holeId) {
		try {
			DeleteBuilder<VideoInfo, String> db = getDao().deleteBuilder();
			// Removes every row of the hole regardless of flags or state.
			db.where().eq("HoleID", holeId);
			return db.delete();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return 0;
	}
	
	/**
	 * 根据钻孔id删除操作
	 * 
	 * @param holeId
	 * @return
	 */
	public int deleteVideoListByHoleID(String holeId,boolean isWeb) {
		try {
			DeleteBuilder<VideoInfo, String> db = getDao().deleteBuilder();
			Where<VideoInfo, String> where = db.where();
			where.eq("HoleID", holeId);
			// With isWeb false this matches the one-argument overload; with true only the hole's
			// IsDelete rows are removed.
			if(isWeb){
				where.and().eq("IsDelete", true);
			}
			return db.delete();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return 0;
	}
	
	/**
	 * 根据objectID删除操作
	 * 
	 * @param ObjectID
	 * @return
	 */
	public int deleteNetworkVideoListByObjectID(String ObjectID) {
		try {
			DeleteBuilder<VideoInfo, String> db = getDao().deleteBuilder();
			db.where().eq("ObjectID", ObjectID).and().eq("IsDelete", true);
			return db.delete();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return 0;
	}
	
	/**
	 * 根据钻孔id删除操作
	 * 
	 * @param holeId
	 * @return
	 */
	public int deleteNetworkVideoListByHoleID(String holeId) {
		try {
			DeleteBuilder<VideoInfo, String> db = getDao().deleteBuilder();
			db.where().eq("HoleID", holeId).and().eq("IsDelete", true);
			return db.delete();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return 0;
	}

	/**
	 * 根据ObjectID查询未删除的数据
	 * 
	 * @param ObjectID
	 * @return
	 */
	public List<VideoInfo> getListByObjectID(String ObjectID) {
		List<VideoInfo> list = new ArrayList<VideoInfo>();
		try {
			QueryBuilder<VideoInfo, String> qb = getDao().queryBuilder();
			qb.where().eq("ObjectID", ObjectID).and()
					.eq("IsDelete", false);
			list = qb.query();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return list;
	}

	/**
	 * 根据id查询数据
	 *
	 * @param id
	 * @return
	 */
	public VideoInfo getById(String id) {
		try {
			return getDao().queryForId(id);
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return null;
	}

	
	/**
	 * 根据ObjectID查询未上传的数据
	 * 
	 * @param objectID
	 * @return
	 */
	public List<VideoInfo> getNotUploadListByObjectID(String objectID) {
		List<VideoInfo> list = new ArrayList<VideoInfo>();
		try {
			QueryBuilder<VideoInfo, String> qb = getDao().queryBuilder();
			// Anything not in state "2" counts, including rows flagged IsDelete; rows with a NULL
			// localState do not match, because SQL comparisons with NULL are never true.
			qb.where().eq("ObjectID", objectID).and()
					.ne("localState", "2");
			list = qb.query();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return list;
	}
	/**
	 * Uploaded, non-deleted rows of the object; loadNetVideoToLocal treats these as the candidates
	 * for removal.
	 */
	public List<VideoInfo> getIsUploadListByObjectID(String objectID) {
		List<VideoInfo> list = new ArrayList<VideoInfo>();
		try {
			QueryBuilder<VideoInfo, String> qb = getDao().queryBuilder();
			qb.where().eq("ObjectID", objectID).and()
					.eq("localState", "2").and().eq("IsDelete", false);
			list = qb.query();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return list;
	}
	
	/**
	 * 根据钻孔id查询已删除的数据
	 * 
	 * @param HoleID
	 * @return
	 */
	public List<VideoInfo> getNotUploadListByIsDelete(String HoleID) {
		List<VideoInfo> list = new ArrayList<VideoInfo>();
		try {
			QueryBuilder<VideoInfo, String> qb = getDao().queryBuilder();
			qb.where().eq("HoleID", HoleID).and()
					.eq("IsDelete", true);
			list = qb.query();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return list;
	}
	
	/**
	 * 查询指定本地路径的记录数
	 *
	 * @param path
	 * @return
	 */
	public long getLong(String path) {
		try {
			QueryBuilder<VideoInfo, String> qb = getDao().queryBuilder();
			// Counts rows whose localPath equals path exactly; 0 also comes back on a query error.
			qb.where().eq("localPath", path);
			return qb.countOf();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return 0;
	}
	
	/**
	 * 根据钻孔和状态获取视频 上传视频时使用
	 * @param holeID
	 * @return
	 */
	public List<VideoInfo> getNotUploadListByHoleID(String holeID) {
		List<VideoInfo> list = new ArrayList<VideoInfo>();
		try {
			QueryBuilder<VideoInfo, String> qb = getDao().queryBuilder();
			// Upload queue for a hole: state "1" and not flagged IsDelete.
			qb.where().eq("HoleID", holeID).and()
					.eq("localState", "1").and().eq("IsDelete", false);
			list = qb.query();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return list;
	}

	/**
	 * 根据项目和状态获取视频 上传视频时使用
	 *
	 * @param projectID
	 * @return
	 */
	public List<VideoInfo> getNotUploadListByProjectID(String projectID) {
		List<VideoInfo> list = new ArrayList<VideoInfo>();
		try {
			QueryBuilder<VideoInfo, String> qb = getDao().queryBuilder();
			// Unlike the hole variant, rows flagged IsDelete are not excluded here.
			qb.where().eq("ProjectID", projectID).and()
					.eq("localState", "1");
			list = qb.query();
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return list;
	}

	/**
	 * 云端获取后视频删除本地视频和视频表
	 * @param recodeID
	 * @param photos
	 */
	public void loadNetVideoToLocal(String recodeID, CorePhotoRecordModel photos) {
		// Starts from the record's uploaded, non-deleted rows and strikes out each whose ID
		// matches, ignoring case, a server document of type Video; whatever remains is deleted. A
		// null or empty document list deletes all of them.
		List<VideoInfo> vis = getIsUploadListByObjectID(recodeID);
		if (photos.getDocumentList() != null && !photos.getDocumentList().isEmpty()) {
			for (Document pi : photos.getDocumentList()) {
				if (pi.getFileType() != null && pi.getFileType().equalsIgnoreCase("Video")) {
					for (VideoInfo vi : vis) {
						if (vi.getID().equalsIgnoreCase(pi.getDocumentID())) {
							// Breaking right after the removal keeps the for-each iterator from
							// advancing over the changed list.
							vis.remove(vi);
							break;
						}
					}
				}
			}
		}
		for (VideoInfo vi : vis) {
			delete(vi);
		}
	}
	
}
