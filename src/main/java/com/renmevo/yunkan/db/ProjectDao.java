/*
 * Stores, syncs and queries project rows through OrmLite, with a helper inherited from BaseDao and
 * a fresh Dao fetched on each call. Server data enters through addProjectList and addNotTime,
 * which insert new projects. For a project already stored, they keep its local update time, upload
 * time and footage flag, and take its template ID from the local template table.
 * deleteProjectFromNet then removes the unfinished local projects of a user whose IDs the server
 * no longer lists. Two hand-written SQL queries read about seventy columns and map them by
 * position into Project. Every SQLException is logged and turned into null, false, 0 or an empty
 * list.
 */
package com.renmevo.yunkan.db;

import android.content.Context;

import com.renmevo.yunkan.model.GeotechnicalDescriptionTemplate;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProjectDao extends BaseDao<Project> {

    /**
     * Kept so that setLocalTemplateId can build a TemplateDao on each call.
     */
    private Context mContext;

    public ProjectDao(Context mcontext) {
        super(mcontext);
        this.mContext = mcontext;
    }

    @Override
    public Dao<Project, String> getDao() throws SQLException {
        return helper.getDao(Project.class);
    }


    /**
     * Inserts, or overwrites every column of, the row with the same ID, keeping no local values;
     * addNotTime is the variant that preserves them.
     */
    public void createOrUpdate(Project project) {
        try {
            this.getDao().createOrUpdate(project);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    public void addIfNotExists(Project project) {
        try {
            this.getDao().createIfNotExists(project);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    public Project queryForId(String projecyId) {
        Project project = null;
        try {
            project = this.getDao().queryForId(projecyId);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return project;
    }

    /**
     * 把列表添加到数据库,如果存在取更新数据,取值updateTime
     */
    public void addProjectList(List<Project> projectList, String uploadUserID, String userName) {
        // Marks each project as uploaded before storing it, so rows received from the server count
        // as already synced. addNotTime handles insert versus update one project at a time.
        for (Project p : projectList) {
            p.setUpload(true);
            addNotTime(p);
        }
    }

    /**
     * 把数据库中的列表通过服务器过滤再次更新
     *
     * @param netProjectIdList 服务器返回的工程ID列表
     */
    public void deleteProjectFromNet(List<String> netProjectIdList, String uploadUserID, String userName) {
        // A null or empty server list returns at once and deletes nothing, so an empty server
        // reply cannot wipe the local projects.
        if (netProjectIdList == null || netProjectIdList.isEmpty()) {
            return;
        }
        // This chain ends in queryForCompletedtByUserID(uploadUserID, "1", false, userName), so
        // only projects not in the completed state ('已完成') are checked. Completed projects are
        // never deleted here.
        List<Project> pjs = queryForByUserID(uploadUserID, userName);
        for (Project p : pjs) {
            boolean isUpdate = false;
            for (String id : netProjectIdList) {
                // IDs are compared without case. For example, local "ab12" matches server "AB12"
                // and is kept, while a local ID absent from the list is deleted.
                if (p.getProjectID().equalsIgnoreCase(id)) {
                    isUpdate = true;
                    break;
                }
            }
            if (isUpdate) {
            } else {
                delete(p);
            }
        }
    }

    /**
     * Inserts the project if its ID is new. Otherwise it overwrites the stored row with the
     * incoming one, after first copying the local fields that must survive.
     */
    public void addNotTime(Project project) {
        try {
            Project p = this.getDao().queryForId(project.getProjectID());
            if (p == null) {
                this.getDao().create(project);
            } else {
                // updateTime, uploadTime and synchCreateFootage come from the stored row, so a
                // server copy cannot reset the local sync times or the footage flag.
                project.setUpdateTime(p.getUpdateTime());
                project.setUploadTime(p.getUploadTime());
                project.setSynchCreateFootage(p.isSynchCreateFootage());
                setLocalTemplateId(project);
                this.getDao().update(project);
            }
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    /**
     * Updates only when the ID already exists. An unknown project is ignored rather than created,
     * and get() returning null on error also skips the update.
     */
    public void updateIfExists(Project project) {
        try {
            if (get(project.getProjectID()) != null) {
                setLocalTemplateId(project);
                this.getDao().update(project);
            }
        } catch (SQLException e) {
            LogUtil.w(e);
        }
    }

    /**
     * true only means no SQLException was thrown. Deleting a project that is not stored still
     * returns true.
     */
    public boolean delete(Project project) {
        boolean b = false;
        try {
            this.getDao().delete(project);
            b = true;
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return b;
    }

    public List<Project> queryForByUserID(String userID, String upload_userid) {
        return queryForByUserID(userID, "1", upload_userid);
    }

    /**
     * Always asks for unfinished projects; see queryForCompletedtByUserID for the filter.
     */
    public List<Project> queryForByUserID(String userID, String isUpload, String upload_userid) {
        return queryForCompletedtByUserID(userID, isUpload, false, upload_userid);
    }

    /**
     * 根据用户ID查找工程信息
     *
     * @param isIpload         不参与查询条件
     * @param isCompleted      true查找已完成的 false查找未完成的
     */
    public List<Project> queryForCompletedtByUserID(final String userID, String isIpload,
                                                    boolean isCompleted, String upload_userid) {
        // The state filter is spliced into the SQL text in three places. Only userID is bound as a
        // parameter, once for each of the three "?" placeholders.
        List<Project> projectList = new ArrayList<Project>();
        String where;
        if (isCompleted) {
            where = "ProjectState= '已完成'";
        } else {
            where = "ProjectState!= '已完成'";
        }
        // Values "2" and "3" are rewritten to an always-true condition; any other value, including
        // "1", is left as passed.
        if (isIpload.equals("2")) {
            isIpload = "(1 =1)";
        } else if (isIpload.equals("3")) {
            isIpload = "(1 =1)";
        }
        LogUtil.e(where);
        // A project is returned if any of three OR-ed branches holds. Each branch also excludes
        // IDs listed as SubProjectID in newProjectProjectRelation and applies the state filter.
        // Branch one takes projects linked to the user in userProjectRelation with ProjectProperty
        // 1. Branch two takes parents of user-linked projects that have ProjectProperty 3. Branch
        // three takes projects whose UploadUserID is the user, with ProjectProperty 1 or 2.
        // Results are newest CreateTime first.
        String sql = "select ProjectID,Nameing,SerialNumber,Name,Address,ProjectManager,SurveyUnit,"
                + "Longitude,Latitude,ProjectType,CreateTime,Owner,UploadUserID,isUpload,EnterpriseID,"
                + "BaiduX,BaiduY,RelationModelStr,Category,Province,City,District,ProjectState,"
                + "SurveyOutline,DrillHoleLayout,templateIds,TemplateNames,UploadUserName,SpecificationID,"
                + "IsBackRulerSeries,IsGeotechnicalSeries,IsTemplateSeries,SoilSampleSpacing,"
                + "RockSampleSpacing,StandardSpacing,DynamicExplorationSpacing,IsCheck,ExplorationPhase,"
                + "PointTypeID,PointTypePath,ParentProjectID,ProjectProperty,ExplorationLevel,updateTime,"
                + "uploadTime,RegulatorySerialNumber,IsCheckRecorder,LaborUnits,synchCreateFootage,"
                + "StratumFetSampleCount,StratumInSituTestCount,CommencementDate,CompletionDate ,"
                + "TotalInvestment,ContractAmount,ConstructionUnitContacts,ProjectLandArea,"
                + "ConstructionUnitContactsContactNumber,ProjectLeaderContactNumber,"
                + "TechnicalDirectorContactNumber,EngineeringProperties,InvestmentNature,HoleAmount,"
                + "TotalFootage,HoleSpaceing,TestLaboratoryName,TestingOrganizationCertificateNo,"
                + "TestLaboratoryDistrict,TestLaboratoryAdress,ProjectOverview"
                + " from project WHERE ProjectID  in ("
                + "select ProjectID FROM userProjectRelation WHERE UserID= ?"
                + " and ProjectID not in (select SubProjectID from newProjectProjectRelation) and ("
                + where
                + ") and ProjectProperty ==1"
                + ") or (projectID in (select ParentProjectID from project where projectID in (select ProjectID FROM userProjectRelation WHERE UserID= ?"
                + " and ProjectID not in (select SubProjectID from newProjectProjectRelation))  and ProjectProperty==3 ) and (" + where + ")"
                + ") or (" + "ProjectID not in (select SubProjectID from newProjectProjectRelation)  and" + " UploadUserID= ?" + " and (ProjectProperty ==1 or ProjectProperty ==2) " + "and (" + where + "))" + " order by CreateTime"
                + " desc";
        // Columns are read by position, so resultColumns[0] to [69] must keep the exact order of
        // the select list. Adding or moving a column in the SQL means changing these indexes too.
        RawRowMapper<Project> rawRowMapper = new RawRowMapper<Project>() {

            public Project mapRow(String[] columnNames, String[] resultColumns)
                    throws SQLException {

                Project pro = new Project();
                pro.setProjectID(resultColumns[0]);
                pro.setNameing(resultColumns[1]);
                pro.setSerialNumber(resultColumns[2]);
                pro.setName(resultColumns[3]);
                pro.setAddress(resultColumns[4]);
                pro.setProjectManager(resultColumns[5]);
                pro.setSurveyUnit(resultColumns[6]);
                pro.setLongitude(resultColumns[7]);
                pro.setLatitude(resultColumns[8]);
                pro.setProjectType(resultColumns[9]);
                pro.setCreateTime(resultColumns[10]);
                pro.setOwner(resultColumns[11]);
                pro.setUploadUserID(resultColumns[12]);
                // A null isUpload leaves the Project default untouched. Otherwise only "1", in any
                // case, counts as uploaded.
                if (resultColumns[13] != null)
                    pro.setUpload(resultColumns[13]
                            .equalsIgnoreCase("1"));
                pro.setEnterpriseID(resultColumns[14]);
                pro.setBaiduX(resultColumns[15]);
                pro.setBaiduY(resultColumns[16]);
                pro.setRelationModelStr(resultColumns[17]);
                pro.setCategory(resultColumns[18]);
                pro.setProvince(resultColumns[19]);
                pro.setCity(resultColumns[20]);
                pro.setDistrict(resultColumns[21]);
                pro.setProjectState(resultColumns[22]);
                pro.setSurveyOutline(resultColumns[23]);
                pro.setDrillHoleLayout(resultColumns[24]);
                pro.setTemplateIDs(resultColumns[25]);
                pro.setTemplateNames(resultColumns[26]);
                pro.setUploadUserName(resultColumns[27]);
                pro.setSpecificationID(resultColumns[28]);
                pro.setBackRulerSeries(getBoolean(resultColumns[29]));
                pro.setGeotechnicalSeries(getBoolean(resultColumns[30]));
                pro.setTemplateSeries(getBoolean(resultColumns[31]));
                pro.setSoilSampleSpacing(resultColumns[32]);
                pro.setRockSampleSpacing(resultColumns[33]);
                pro.setStandardSpacing(resultColumns[34]);
                pro.setDynamicExplorationSpacing(resultColumns[35]);
                pro.setCheck(getBoolean(resultColumns[36]));
                pro.setExplorationPhase(resultColumns[37]);
                pro.setPointTypeID(resultColumns[38]);
                pro.setPointTypePath(resultColumns[39]);
                pro.setParentProjectID(resultColumns[40]);
                pro.setProjectProperty(resultColumns[41]);
                // A null ExplorationLevel stays null. A non-numeric string makes Integer.valueOf
                // throw NumberFormatException, which is not caught by the SQLException handler.
                pro.setExplorationLevel(resultColumns[42] != null ? Integer.valueOf(resultColumns[42]) : null);
                pro.setUpdateTime(resultColumns[43]);
                pro.setUploadTime(resultColumns[44]);
                pro.setRegulatorySerialNumber(resultColumns[45]);
                pro.setCheckRecorder(getBoolean(resultColumns[46]));
                pro.setLaborUnits(resultColumns[47]);
                pro.setSynchCreateFootage(getBoolean(resultColumns[48]));
                pro.setStratumFetSampleCount(resultColumns[49]);
                pro.setStratumInSituTestCount(resultColumns[50]);
                pro.setCommencementDate(resultColumns[51]);
                pro.setCompletionDate(resultColumns[52]);

                pro.setTotalInvestment(resultColumns[53]);
                pro.setContractAmount(resultColumns[54]);
                pro.setConstructionUnitContacts(resultColumns[55]);
                pro.setProjectLandArea(resultColumns[56]);
                pro.setConstructionUnitContactsContactNumber(resultColumns[57]);
                pro.setProjectLeaderContactNumber(resultColumns[58]);
                pro.setTechnicalDirectorContactNumber(resultColumns[59]);
                pro.setEngineeringProperties(resultColumns[60]);
                pro.setInvestmentNature(resultColumns[61]);
                pro.setHoleAmount(resultColumns[62]);
                pro.setTotalFootage(resultColumns[63]);
                pro.setHoleSpaceing(resultColumns[64]);
                pro.setTestLaboratoryName(resultColumns[65]);
                pro.setTestingOrganizationCertificateNo(resultColumns[66]);
                pro.setTestLaboratoryDistrict(resultColumns[67]);
                pro.setTestLaboratoryAdress(resultColumns[68]);
                pro.setProjectOverview(resultColumns[69]);

                return pro;
            }
        };

        try {
            // The same userID fills all three placeholders, in the order the branches appear in
            // the SQL.
            Iterator<Project> iterator = this.getDao()
                    .queryRaw(sql, rawRowMapper, userID, userID, userID).iterator();
            while (iterator.hasNext()) {
                Project pro = iterator.next();
                projectList.add(pro);
            }
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return projectList;
    }


    /**
     * Returns only the user-linked, non-sub projects from userProjectRelation. There is no state,
     * property or upload-user filter and no ORDER BY, so the order is whatever the database
     * returns.
     */
    public List<Project> getAllProject(String upload_userID) {
        List<Project> projectList = new ArrayList<Project>();
        String sql = "select ProjectID,Nameing,SerialNumber,Name,Address,ProjectManager,SurveyUnit,"
                + "Longitude,Latitude,ProjectType,CreateTime,Owner,UploadUserID,isUpload,EnterpriseID,"
                + "BaiduX,BaiduY,RelationModelStr,Category,Province,City,District,ProjectState,"
                + "SurveyOutline,DrillHoleLayout,templateIds,TemplateNames,UploadUserName,SpecificationID,"
                + "IsBackRulerSeries,IsGeotechnicalSeries,IsTemplateSeries,SoilSampleSpacing,"
                + "RockSampleSpacing,StandardSpacing,DynamicExplorationSpacing,IsCheck,ExplorationPhase,"
                + "PointTypeID,PointTypePath,ParentProjectID,ProjectProperty,ExplorationLevel,updateTime,"
                + "uploadTime,RegulatorySerialNumber,IsCheckRecorder,LaborUnits,synchCreateFootage,"
                + "StratumFetSampleCount,StratumInSituTestCount,CommencementDate,CompletionDate ,"
                + "TotalInvestment,ContractAmount,ConstructionUnitContacts,ProjectLandArea,"
                + "ConstructionUnitContactsContactNumber,ProjectLeaderContactNumber,"
                + "TechnicalDirectorContactNumber,EngineeringProperties,InvestmentNature,HoleAmount,"
                + "TotalFootage,HoleSpaceing,TestLaboratoryName,TestingOrganizationCertificateNo,"
                + "TestLaboratoryDistrict,TestLaboratoryAdress,ProjectOverview"
                + " from project WHERE ProjectID in ( select ProjectID FROM userProjectRelation WHERE UserID= ?"
                + " and ProjectID not in (select SubProjectID from newProjectProjectRelation))";

        // Same positional mapping as in queryForCompletedtByUserID, so the two select lists must
        // stay identical.
        RawRowMapper<Project> rawRowMapper = new RawRowMapper<Project>() {
            public Project mapRow(String[] columnNames, String[] resultColumns)
                    throws SQLException {

                Project pro = new Project();
                pro.setProjectID(resultColumns[0]);
                pro.setNameing(resultColumns[1]);
                pro.setSerialNumber(resultColumns[2]);
                pro.setName(resultColumns[3]);
                pro.setAddress(resultColumns[4]);
                pro.setProjectManager(resultColumns[5]);
                pro.setSurveyUnit(resultColumns[6]);
                pro.setLongitude(resultColumns[7]);
                pro.setLatitude(resultColumns[8]);
                pro.setProjectType(resultColumns[9]);
                pro.setCreateTime(resultColumns[10]);
                pro.setOwner(resultColumns[11]);
                pro.setUploadUserID(resultColumns[12]);
                if (resultColumns[13] != null)
                    pro.setUpload(resultColumns[13]
                            .equalsIgnoreCase("1"));
                pro.setEnterpriseID(resultColumns[14]);
                pro.setBaiduX(resultColumns[15]);
                pro.setBaiduY(resultColumns[16]);
                pro.setRelationModelStr(resultColumns[17]);
                pro.setCategory(resultColumns[18]);
                pro.setProvince(resultColumns[19]);
                pro.setCity(resultColumns[20]);
                pro.setDistrict(resultColumns[21]);
                pro.setProjectState(resultColumns[22]);
                pro.setSurveyOutline(resultColumns[23]);
                pro.setDrillHoleLayout(resultColumns[24]);
                pro.setTemplateIDs(resultColumns[25]);
                pro.setTemplateNames(resultColumns[26]);
                pro.setUploadUserName(resultColumns[27]);
                pro.setSpecificationID(resultColumns[28]);
                pro.setBackRulerSeries(getBoolean(resultColumns[29]));
                pro.setGeotechnicalSeries(getBoolean(resultColumns[30]));
                pro.setTemplateSeries(getBoolean(resultColumns[31]));
                pro.setSoilSampleSpacing(resultColumns[32]);
                pro.setRockSampleSpacing(resultColumns[33]);
                pro.setStandardSpacing(resultColumns[34]);
                pro.setDynamicExplorationSpacing(resultColumns[35]);
                pro.setCheck(getBoolean(resultColumns[36]));
                pro.setExplorationPhase(resultColumns[37]);
                pro.setPointTypeID(resultColumns[38]);
                pro.setPointTypePath(resultColumns[39]);
                pro.setParentProjectID(resultColumns[40]);
                pro.setProjectProperty(resultColumns[41]);
                pro.setExplorationLevel(resultColumns[42] != null ? Integer.valueOf(resultColumns[42]) : null);
                pro.setUpdateTime(resultColumns[43]);
                pro.setUploadTime(resultColumns[44]);
                pro.setRegulatorySerialNumber(resultColumns[45]);
                pro.setCheckRecorder(getBoolean(resultColumns[46]));
                pro.setLaborUnits(resultColumns[47]);
                pro.setSynchCreateFootage(getBoolean(resultColumns[48]));
                pro.setStratumFetSampleCount(resultColumns[49]);
                pro.setStratumInSituTestCount(resultColumns[50]);
                pro.setCommencementDate(resultColumns[51]);
                pro.setCompletionDate(resultColumns[52]);

                pro.setTotalInvestment(resultColumns[53]);
                pro.setContractAmount(resultColumns[54]);
                pro.setConstructionUnitContacts(resultColumns[55]);
                pro.setProjectLandArea(resultColumns[56]);
                pro.setConstructionUnitContactsContactNumber(resultColumns[57]);
                pro.setProjectLeaderContactNumber(resultColumns[58]);
                pro.setTechnicalDirectorContactNumber(resultColumns[59]);
                pro.setEngineeringProperties(resultColumns[60]);
                pro.setInvestmentNature(resultColumns[61]);
                pro.setHoleAmount(resultColumns[62]);
                pro.setTotalFootage(resultColumns[63]);
                pro.setHoleSpaceing(resultColumns[64]);
                pro.setTestLaboratoryName(resultColumns[65]);
                pro.setTestingOrganizationCertificateNo(resultColumns[66]);
                pro.setTestLaboratoryDistrict(resultColumns[67]);
                pro.setTestLaboratoryAdress(resultColumns[68]);
                pro.setProjectOverview(resultColumns[69]);

                return pro;
            }
        };

        try {
            Iterator<Project> iterator = this.getDao()
                    .queryRaw(sql, rawRowMapper, upload_userID).iterator();
            while (iterator.hasNext()) {
                Project pro = iterator.next();
                projectList.add(pro);
            }
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return projectList;

    }

    /**
     * Accepts both SQLite integer flags and Java boolean text. null gives false, "1" gives true
     * and "0" gives false. Any other value goes to Boolean.parseBoolean, so "TRUE" gives true and
     * "yes" gives false.
     */
    private boolean getBoolean(String r) {
        if (r == null)
            return false;
        if (r.equals("1") || r.equals("0"))
            return r.equals("1");
        return Boolean.parseBoolean(r);
    }


    // 未登录时的工程：UploadUserID为空，按创建时间倒序
    public List<Project> queryForByNoLogin() {
        // The eq matches only an empty-string UploadUserID. SQL equality never matches NULL, so
        // rows with a NULL UploadUserID are not returned.
        List<Project> projectList = new ArrayList<Project>();
        try {
            QueryBuilder<Project, String> projectBuilder = this.getDao()
                    .queryBuilder();
            Where<Project, String> where = projectBuilder.orderBy(
                    "CreateTime", false).where();// 按创建记录的时间顺序倒序排列
            where.eq("UploadUserID", "");// 查询UploadUserID为空的项目
            projectList = projectBuilder.query();// 根据条件查找出所有项目
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return projectList;
    }


    /**
     * Direct children only: rows whose ParentProjectID equals parentID, newest first.
     * Grandchildren are not included.
     */
    public List<Project> getSubProjectsByParentID(String parentID) {

        List<Project> projectList = new ArrayList<Project>();
        try {
            QueryBuilder<Project, String> projectBuilder = this.getDao()
                    .queryBuilder();
            Where<Project, String> where = projectBuilder.orderBy(
                    "CreateTime", false).where();// 按创建记录的时间顺序倒序排列
            where.eq("ParentProjectID", parentID);

            projectList = projectBuilder.query();// 根据条件查找出所有项目
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return projectList;
    }


    /**
     * Same lookup as queryForId; it returns null both when the ID is absent and when the query
     * fails.
     */
    public Project get(String proID) {
        Project project = null;
        try {
            project = this.getDao().queryForId(proID);
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return project;

    }

    /**
     * Counts projects whose Name starts with '项目'. Only the size is used, and 0 is returned on
     * error.
     */
    public int getProjectNoSize() {
        List<String> list;
        try {
            list = this.getDao().queryRaw(
                    "select Name from project where Name like '项目%'",
                    new RawRowMapper<String>() {
                        @Override
                        public String mapRow(String[] columnNames, String[] resultColumns)
                                throws SQLException {
                            return resultColumns[0];
                        }
                    }).getResults();
            return list.size();
        } catch (SQLException e) {
            LogUtil.w(e);
            return 0;
        }

    }

    /**
     * 查询本地模板，存在时用其模板id设置工程
     */
    private void setLocalTemplateId(Project project) {
        // A new TemplateDao is built on each call. If no local template exists for the project,
        // its templateIDs stay as they arrived.
        TemplateDao templateDao = new TemplateDao(mContext);

        GeotechnicalDescriptionTemplate descriptionTemplate = templateDao.getByProjectID(project.getProjectID());
        if (descriptionTemplate != null) {
            project.setTemplateIDs(descriptionTemplate.getTemplateID());
        }
    }
}
