/*
 * Stores and queries hole rows in the local database through an ORMLite Dao keyed by a String hole
 * ID, which each method gets from the helper inherited from BaseDao. Most queries select holes of
 * one project together with its child projects by building an OR of ProjectID equalities, then
 * AND-ing filters on recorder, upload flag, group, state and a HoleNo search. The two list-sync
 * methods stamp server holes with localState "2" and the upload flag, merge each one through
 * addIfNotExists, and then delete leftover local rows that the server list no longer holds. A
 * SQLException is logged rather than thrown, so callers get an empty list, null, 0 or false
 * instead of an error.
 */
package com.renmevo.yunkan.db;

import android.content.Context;
import android.text.TextUtils;

import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.hole.model.HoleState;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class HoleInfoDao extends BaseDao<HoleInfo>
{
	public HoleInfoDao(Context context)
	{
		super(context);
	}

	@Override
	public Dao<HoleInfo, String> getDao() throws SQLException
	{
		// A Dao is requested from the helper on every call; none is kept in this class.
		return helper.getDao(HoleInfo.class);
	}


	//添加或更新
	public void addOrUpdate(HoleInfo t)
	{
		// createOrUpdate inserts when the hole ID is absent and updates otherwise; a failure is
		// only logged, so the caller cannot tell whether the row was written.
		try {
			getDao().createOrUpdate(t);
		} catch (SQLException e) {
			LogUtil.w(e);
		}
	}

	public List<HoleInfo> queryLocalForAll() {
		try {
			// Matches localState exactly "1"; the sync methods below stamp every server hole with
			// "2", so merged holes are not returned unless their state changes later.
			return getDao().queryForEq("localState","1");
		}catch (SQLException e) {
			LogUtil.w(e);
		}
		return new ArrayList();
	}

	public HoleInfo getHoleInfoQueryForId(String holeInfoID) {
		try {
			return getDao().queryForId(holeInfoID);
		}catch (SQLException e) {
			LogUtil.w(e);
		}
		// Null means either no row with that ID or a failed query.
		return null;
	}

	public long queryCountByProjectID(String ProjectID) {
		try {
			// A failed count also returns 0, so it looks the same as a project with no holes.
			return getDao().queryBuilder().where().eq("ProjectID",ProjectID).countOf();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Merges one server hole into the local table. A hole with no local row is inserted as is. A
	 * local row with localState "2" is overwritten by the server copy but keeps its own
	 * LastRecordDate. Otherwise, a changed combine flag, or a group ID arriving for a row that
	 * has none, is copied onto the local row, which is marked uploaded.
	 */
	private void addIfNotExists(HoleInfo newHoleInfo)
	{
		try {
			Dao<HoleInfo, String> holeInfoDao = getDao();
			// HoleID is the Dao's key, so this returns the single stored row for the incoming
			// hole, or null.
			HoleInfo localHoleInfo = holeInfoDao.queryForId(newHoleInfo.getHoleID());
			if (localHoleInfo == null) {
				holeInfoDao.create(newHoleInfo);
			} else {
				// The stored row must have a non-null localState, since equalsIgnoreCase is called
				// on it.
				if (localHoleInfo.getLocalState().equalsIgnoreCase("2")) {
					// The server copy replaces every column, so the local LastRecordDate is
					// carried over first; getRecentlyHoleListByProjectID filters and sorts on that
					// column.
					newHoleInfo.setLastRecordDate(localHoleInfo.getLastRecordDate());
					holeInfoDao.update(newHoleInfo);
				} else if (localHoleInfo.isCombine() != newHoleInfo.isCombine()
						|| TextUtils.isEmpty(localHoleInfo.getGroupID()) && newHoleInfo.getGroupID() != null)
				{
					// && binds tighter than ||, so the condition is "combine differs" or "local
					// group empty and new group non-null"; for example, local combine false and
					// server combine true copies both fields, even a null server group ID; any
					// other edits on a local row that is not "2" are left alone.
					localHoleInfo.setCombine(newHoleInfo.isCombine());
					localHoleInfo.setGroupID(newHoleInfo.getGroupID());
					localHoleInfo.setUplaod(true);
					holeInfoDao.update(localHoleInfo);
				}
			}

		} catch (SQLException e)
		{
			LogUtil.w(e);
		}
	}

	public void createIfNotExists(HoleInfo newHoleInfo)
	{
		try
		{
			Dao<HoleInfo, String> holeInfoDao = getDao();
			// ORMLite creates the row only if its ID is not found and never updates an existing
			// one.
			holeInfoDao.createIfNotExists(newHoleInfo);

		} catch (SQLException e)
		{
			LogUtil.w(e);
		}
	}

	//把传递进来的孔列表去添加到本地；本地有，更新；本地没有，就添加到本地
	public void addIfNotExistsList(List<String> childIds,Project project,List<HoleInfo> dataList, String userID, Context context) {
		// Only rows uploaded by this user in the project or its children are candidates for
		// deletion, so local rows not yet uploaded survive the sync.
		List<HoleInfo> localHoleInfoList = getHoleListUploadByProjectID(childIds,project, userID);
		// removeAll matches through HoleInfo.equals; what remains are candidate rows the server
		// list did not return.
		localHoleInfoList.removeAll(dataList);
		for (HoleInfo newHoleInfo : dataList) {
			// The stamp is set before merging, so both a new insert and an overwrite of a "2" row
			// carry localState "2" and the upload flag.
			newHoleInfo.setLocalState("2");
			newHoleInfo.setUplaod(true);
			addIfNotExists(newHoleInfo);
		}
		for (HoleInfo localHoleInfo : localHoleInfoList) {
			delete(localHoleInfo);
		}
	}

	public void updateLocalHoleList(List<HoleInfo> dataList, String ProjectID) {
		// Unlike the other sync method, this selects every row of the project regardless of
		// recorder or upload flag.
		List<HoleInfo> localHoleInfoList = getHoleListByProjectID(ProjectID);
		localHoleInfoList.removeAll(dataList);
		for (HoleInfo newHoleInfo : dataList) {
			newHoleInfo.setLocalState("2");
			newHoleInfo.setUplaod(true);
			addIfNotExists(newHoleInfo);
		}
		for (HoleInfo holeInfo : localHoleInfoList) {
			// Only rows previously merged from the server are deleted; a leftover local row with
			// any other state is kept.
			if (holeInfo.getLocalState().equals("2")) {
				delete(holeInfo);
			}
		}
	}
	
	public boolean delete(HoleInfo t)
	{
		try
		{
			getDao().delete(t);
			// True only when the delete ran without SQLException; it does not report whether a row
			// matched.
			return true;
		} catch (SQLException e)
		{
			LogUtil.w(e);
			return false;
		}
	}

	//recorderID判断是否是本人；ProjectID匹配当前工程；isUplaod判断是否上传
	private List<HoleInfo> getHoleListUploadByProjectID(List<String> childIds,Project project, String userID) {
		List<HoleInfo> dataList = new ArrayList<>();
		try {
			QueryBuilder<HoleInfo, String> queryBuilder = getDao().queryBuilder();
			Where where = queryBuilder.where();
			// Each eq pushes one clause and or(n) joins the last n; for childIds ["a","b"] and
			// project "p" this gives (ProjectID=a OR ProjectID=b OR ProjectID=p), and each and()
			// then joins that group with the next clause.
			for (String id:childIds) {
				where.eq("ProjectID",id);
			}
			where.eq("ProjectID",project.getProjectID());
			where.or(childIds.size()+1);
			where.and().eq("RecorderID", userID);
			where.and().eq("isUplaod", true);
			dataList = queryBuilder.query();
		}catch (SQLException e) {
			LogUtil.w(e);
		}
		// The list stays empty if the query fails.
		return dataList;
	}

	public List<HoleInfo> getHoleListByGroupID(String GroupID ) {
		try {
			List<HoleInfo> dataList = getDao().queryForEq("GroupID" , GroupID );
			return dataList;
		}catch (SQLException e) {
			LogUtil.w(e);
		}
		return new ArrayList<>();
	}

	/**
	 * 查询近期记录的孔
	 * */
	public List<HoleInfo> getRecentlyHoleListByProjectID(List<Project> projectList, String userId, String AStartDate) {
		List<HoleInfo> dataList = new ArrayList<>();
		// With no projects, or(0) would have no clauses to join, so an empty list is returned
		// before any query.
		if (projectList.isEmpty()){
			return dataList;
		}
		try {
			// Newest LastRecordDate first; the filters keep only this user's ungrouped holes whose
			// LastRecordDate is at or after AStartDate.
			QueryBuilder<HoleInfo, String> queryBuilder = getDao().queryBuilder().orderBy("LastRecordDate",false);
			Where where = queryBuilder.where();
			for (Project project:projectList) {
				where.eq("ProjectID", project.getProjectID());
			}
			where.or(projectList.size());
			where.and().eq("RecorderID", userId);
			where.and().isNull("GroupID");
			where.and().ge("LastRecordDate",AStartDate);
			dataList = queryBuilder.query();
		}catch (SQLException e) {
			LogUtil.w(e);
		}
		return dataList;
	}

	public List<HoleInfo> getLoftingHoleListByProjectID(List<String> childIds, Project project, String userID, long offset, long rows, String searchText )
	{
		List<HoleInfo> dataList = new ArrayList<>();
		try {
			// Paging uses offset and limit with the newest RecordTime first; holes are matched on
			// SettingOutRecorderID here, not RecorderID.
			QueryBuilder<HoleInfo, String> queryBuilder = getDao().queryBuilder().offset(offset).limit(rows).orderBy("RecordTime",false);
			Where where = queryBuilder.where();
			for (String id:childIds) {
				where.eq("ProjectID",id);
			}
			where.eq("ProjectID",project.getProjectID());
			where.or(childIds.size()+1);
			where.and().eq("SettingOutRecorderID", userID);
			where.and().eq("isUplaod", true);
			where.and().isNull("GroupID");
			// The search text is wrapped in %, so "12" matches any HoleNo containing "12", such as
			// one starting or ending with it.
			if (!TextUtils.isEmpty(searchText)) {
				where.and().like("HoleNo", "%" + searchText + "%");
			}
			dataList = queryBuilder.query();
		}catch (SQLException e) {
			e.printStackTrace();
		}
		return dataList;
	}

	/**
	 * 分页查询孔列表
	 * */
	public List<HoleInfo> getHoleListByProjectID(List<String> childIds, Project project, String userID, long offset, long rows, String searchText, List<String> mFilterState) {
		List<HoleInfo> dataList = new ArrayList<>();
		try {
			QueryBuilder<HoleInfo, String> queryBuilder = getDao().queryBuilder().offset(offset).limit(rows).orderBy("RecordTime",false);
			Where where = queryBuilder.where();
			for (String id:childIds) {
				where.eq("ProjectID",id);
			}
			where.eq("ProjectID",project.getProjectID());
			where.or(childIds.size()+1);
			// The recorder applies to the project and its sub-projects alike, as in getHoleListSize.
			where.and().eq("RecorderID", userID);
			// Each filter label expands to one or more stored holeState values; ["进行中","无法施工"]
			// gives in(holeState, [已开孔, 进行中, 无法施工]), and a label not listed adds nothing.
			if (!mFilterState.isEmpty()) {
				List<String> stateValue = new ArrayList<>();
				for (String item : mFilterState) {
					switch (item) {
						case "未开孔":
							stateValue.add("未分配");
							stateValue.add("未开孔");
							break;
						case "进行中":
							stateValue.add("已开孔");
							stateValue.add("进行中");
							break;
						case "已完成":
							stateValue.add("已终孔");
							stateValue.add("已封孔");
							break;
						case "无法施工":
							stateValue.add("无法施工");
							break;
					}
				}
				where.and().in("holeState", stateValue);
			}
			where.and().isNull("GroupID");
			if (!TextUtils.isEmpty(searchText)){
				where.and().like("HoleNo" ,"%" + searchText +"%");
			}

			// The prepared SQL is logged before the query runs.
			String strSql=queryBuilder.prepareStatementString();
			LogUtil.e(strSql);

			dataList = queryBuilder.query();
		}catch (Exception e) {
			LogUtil.w(e);
		}
		return dataList;
	}

	/**
	 * 查询未上传的孔
	 * */
	public List<HoleInfo> getHoleListByProjectIDNotUpload(Project project ) {
		List<HoleInfo> dataList = new ArrayList<>();
		try {
			// Rows of a single project whose upload flag is false, newest RecordTime first; child
			// projects are not included.
			QueryBuilder<HoleInfo, String> queryBuilder = getDao().queryBuilder().orderBy("RecordTime",false);
			Where where = queryBuilder.where();
			where.eq("ProjectID",project.getProjectID());
			where.and().eq("isUplaod", false);
			dataList = queryBuilder.query();
		}catch (SQLException e) {
			LogUtil.w(e);
		}
		return dataList;
	}

	/**
	 * 查询工程下的孔列表
	 * */
	public List<HoleInfo> getHoleListByProjectID(String projectID) {
		List<HoleInfo> dataList = new ArrayList<>();
		try {
			QueryBuilder<HoleInfo, String> queryBuilder = getDao().queryBuilder().orderBy("RecordTime",false);
			Where where = queryBuilder.where();
			where.eq("ProjectID",projectID);
			dataList = queryBuilder.query();
		}catch (SQLException e) {
			LogUtil.w(e);
		}
		return dataList;
	}

	public List<HoleInfo> getHoleListByProjectIDAndSearchTxt(String projectID,String holeNo) {
		List<HoleInfo> dataList = new ArrayList<>();
		try {
			QueryBuilder<HoleInfo, String> queryBuilder = getDao().queryBuilder().orderBy("RecordTime",false);
			Where where = queryBuilder.where();
			where.eq("ProjectID" , projectID);
			if(!TextUtils.isEmpty(holeNo)) {
				where.and().like("HoleNo" ,"%" + holeNo +"%");
			}
			dataList = queryBuilder.query();
		}catch (SQLException e) {
			LogUtil.w(e);
		}
		return dataList;
	}

	public List<HoleInfo> getHoleListByProjectID(String projectID,long pageSize,long pageIndex) {
		List<HoleInfo> dataList = new ArrayList<>();
		try {
			QueryBuilder<HoleInfo, String> queryBuilder = getDao().queryBuilder();
			queryBuilder.where().eq("ProjectID" , projectID);
			// pageIndex counts from zero: pageSize 20 and pageIndex 2 give offset 40, which is
			// rows 41 to 60; no orderBy is set, so the order is whatever the database returns.
			queryBuilder.offset(pageIndex*pageSize).limit(pageSize);
			dataList = queryBuilder.query();
		}catch (SQLException e) {
			LogUtil.w(e);
		}
		return dataList;
	}

	public List<HoleInfo> getHoleListBySearchTxt(String projectID,String holeNo,long pageSize,long pageIndex ) {
		List<HoleInfo> dataList = new ArrayList<>();
		try {
			QueryBuilder<HoleInfo, String> queryBuilder = getDao().queryBuilder();
			// HoleNo must match exactly here, not as a LIKE substring as in the other search
			// methods.
			queryBuilder.where().eq("ProjectID", projectID).and().eq("HoleNo" , holeNo);
			queryBuilder.offset(pageIndex*pageSize).limit(pageSize);
			dataList = queryBuilder.query();
		}catch (SQLException e) {
			LogUtil.w(e);
		}
		return dataList;
	}

	public List<HoleInfo> getHoleListByNotUpload(String projectID)
	{
		List<HoleInfo> dataList = new ArrayList<>();
		try {
			QueryBuilder<HoleInfo, String> queryBuilder = getDao().queryBuilder();
			// Same localState "1" rule as queryLocalForAll, limited to one project.
			queryBuilder.where().eq("ProjectID", projectID).and().eq("localState" , "1");
			dataList = queryBuilder.query();
		}catch (SQLException e)
		{
			LogUtil.w(e);
		}
		return dataList;
	}
	
	public HoleInfo get(String id)
	{
		HoleInfo holeInfo = null;
		try
		{
			holeInfo = getDao().queryForId(id);
		} catch (SQLException e)
		{
			LogUtil.w(e);
		}
		return holeInfo;
	}

	/*
	* 查询已上传放样孔的条数
	*
	* */
	public long getLoftingHoleListSize(List<String> childIds, Project project, String userID,String searchText) {
		// Despite its name, this holds the row count, and it stays 0 on failure.
		long dataList = 0;
		try {
			QueryBuilder<HoleInfo, String> queryBuilder = getDao().queryBuilder();
			Where where = queryBuilder.where();
			for (String id:childIds) {
				where.eq("ProjectID",id);
			}
			where.eq("ProjectID",project.getProjectID());
			where.or(childIds.size()+1);
			where.and().eq("SettingOutRecorderID", userID);
			where.and().eq("isUplaod", true);
			where.and().isNull("GroupID");
			if (!TextUtils.isEmpty(searchText)) {
				where.and().like("HoleNo", "%" + searchText + "%");
			}
			dataList = queryBuilder.countOf();
		}catch (SQLException e) {
			e.printStackTrace();
		}
		return dataList;
	}

	/*
	* 查询孔列表的总条数
	*
	* */
	public long getHoleListSize(List<String> childIds, Project project, String userID,String searchText, List<String> mFilterState) {
		long dataList = 0;
		try {
			QueryBuilder<HoleInfo, String> queryBuilder = getDao().queryBuilder();
			Where where = queryBuilder.where();
			for (String id:childIds) {
				where.eq("ProjectID",id);
			}
			where.eq("ProjectID",project.getProjectID());
			where.or(childIds.size()+1);
			// The same label mapping as the paged query, so the count agrees with the pages it
			// sizes; placing the RecorderID clause after the state clause does not change the AND
			// result.
			if (!mFilterState.isEmpty()) {
				List<String> stateValue = new ArrayList<>();
				for (String item : mFilterState) {
					switch (item) {
						case "未开孔":
							stateValue.add("未分配");
							stateValue.add("未开孔");
							break;
						case "进行中":
							stateValue.add("已开孔");
							stateValue.add("进行中");
							break;
						case "已完成":
							stateValue.add("已终孔");
							stateValue.add("已封孔");
							break;
						case "无法施工":
							stateValue.add("无法施工");
							break;
					}
				}
				where.and().in("holeState", stateValue);
			}
			where.and().eq("RecorderID", userID);
			where.and().isNull("GroupID");
			if (!TextUtils.isEmpty(searchText)){
				where.and().like("HoleNo" ,"%" + searchText +"%");
			}

			dataList = queryBuilder.countOf();
		}catch (SQLException e) {
			LogUtil.w(e);
		}
		return dataList;
	}

	//判断孔编号重复
	public boolean isRepeatHoleNo(String id, String holeNo, List<String> childIds, Project project) {
		try {
			QueryBuilder<HoleInfo, String> queryBuilder = getDao().queryBuilder();
			Where where = queryBuilder.where();
			for (String ids:childIds) {
				where.eq("ProjectID",ids);
			}
			where.eq("ProjectID",project.getProjectID());
			where.or(childIds.size()+1);
			where.and().eq("HoleNo" , holeNo).and().ne("HoleID" , id);
			if (queryBuilder.queryForFirst() != null) {
				return true;
			} else {
				return false;
			}
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return false;
	}

	/*
	* 是否存在进行中的孔
	*
	* */
	public boolean isInProgressHole(HoleInfo mHoleInfo) {
		try {
			QueryBuilder<HoleInfo, String> queryBuilder = getDao().queryBuilder();
			// Another hole (not this one) in the same project, recorded by the current user, with
			// holeState equal to the in-progress enum's string, makes this return true; a failed
			// query returns false.
			queryBuilder.where().eq("ProjectID", mHoleInfo.getProjectID()).and().eq("RecorderID" , YunKan.getUserId()).and().eq("holeState" , HoleState.进行中.toString()).and().ne("HoleID", mHoleInfo.getHoleID());
			if (queryBuilder.queryForFirst() != null) {
				return true;
			} else {
				return false;
			}
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return false;
	}
}
