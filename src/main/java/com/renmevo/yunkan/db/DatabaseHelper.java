/*
 * Owns the app's single local SQLite database through ORMLite: it builds every entity table on a
 * fresh install, migrates older databases one version step at a time up to the current schema, and
 * hands out cached DAOs. Callers get the shared helper from getInstance and then ask getDao for an
 * entity class. The DAO map is shared state that getDao fills and close empties. Android's
 * open-helper machinery calls onCreate when no database file exists and onUpgrade when the stored
 * version is below DATABASE_VERSION, so both paths must end with the same tables and columns. Most
 * migration steps go through addTableField, which runs a raw ALTER TABLE and logs an SQLException
 * instead of throwing it, so a failed step does not stop the steps after it.
 */
package com.renmevo.yunkan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.renmevo.yunkan.ui.sectionline.SectionLineModel;
import com.renmevo.yunkan.ui.surfacesediment.SedimentRecordModel;
import com.renmevo.yunkan.common.Const;
import com.renmevo.yunkan.model.CacheFile;
import com.renmevo.yunkan.model.EnterpriseParameterNameOption;
import com.renmevo.yunkan.model.EnterpriseParameterNameOptionRelation;
import com.renmevo.yunkan.model.EnterpriseParameterNameTemplate;
import com.renmevo.yunkan.model.EnterpriseParameterNameTemplateCombination;
import com.renmevo.yunkan.model.EnterpriseUser;
import com.renmevo.yunkan.model.GeotechnicalDescriptionTemplate;
import com.renmevo.yunkan.model.ImageInfo;
import com.renmevo.yunkan.model.LabourForceManagement;
import com.renmevo.yunkan.model.NewProjectProjectRelation;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ProjectUserModel;
import com.renmevo.yunkan.model.Qualification;
import com.renmevo.yunkan.model.SoilDescribeKey;
import com.renmevo.yunkan.model.SoilSampleContentParameter;
import com.renmevo.yunkan.model.SoilTestConfigureContent;
import com.renmevo.yunkan.model.Specification;
import com.renmevo.yunkan.model.UserModel;
import com.renmevo.yunkan.model.UserProjectRelation;
import com.renmevo.yunkan.model.UserTemplateModel;
import com.renmevo.yunkan.model.VideoInfo;
import com.renmevo.yunkan.ui.geologicalpoint.ControlPointModel;
import com.renmevo.yunkan.ui.geologicalsurvey.model.BoundaryLineModel;
import com.renmevo.yunkan.ui.geologicalsurvey.model.GeologicalPointModel;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.lofting.model.HoleCoordinateRecordDto;
import com.renmevo.yunkan.ui.lofting.model.NoMeasureRecordModel;
import com.renmevo.yunkan.ui.record.model.BackstageRecord;
import com.renmevo.yunkan.ui.record.model.CloseHoleRecord;
import com.renmevo.yunkan.ui.record.model.CorePhotoRecordModel;
import com.renmevo.yunkan.ui.record.model.DynamicExploreRecord;
import com.renmevo.yunkan.ui.record.model.EndHoleRecordModel;
import com.renmevo.yunkan.ui.record.model.FetchSamplingRecordModel;
import com.renmevo.yunkan.ui.record.model.FetchSoilRecord;
import com.renmevo.yunkan.ui.record.model.FetchWaterRecord;
import com.renmevo.yunkan.ui.record.model.GeoDescriptionRecordModel;
import com.renmevo.yunkan.ui.record.model.GuangzhouHoleOriginalRecord;
import com.renmevo.yunkan.ui.record.model.HoleMeasuringRecordModel;
import com.renmevo.yunkan.ui.record.model.LayerRecordModel;
import com.renmevo.yunkan.ui.record.model.OpenHoleRecord;
import com.renmevo.yunkan.ui.record.model.RemarkRecordModel;
import com.renmevo.yunkan.ui.record.model.RockSoilRecord;
import com.renmevo.yunkan.ui.record.model.ScenePhotoRecord;
import com.renmevo.yunkan.ui.record.model.SoilSampleRecord;
import com.renmevo.yunkan.ui.record.model.StandardPenetrateRecord;
import com.renmevo.yunkan.ui.record.model.TeamMemberRecord;
import com.renmevo.yunkan.ui.record.model.UnableConstructRecord;
import com.renmevo.yunkan.ui.record.model.WaterlevelRecord;
import com.renmevo.yunkan.ui.record.model.history.BackstageRecordH;
import com.renmevo.yunkan.ui.record.model.history.CloseHoleRecordH;
import com.renmevo.yunkan.ui.record.model.history.CorePhotoRecordModelH;
import com.renmevo.yunkan.ui.record.model.history.DynamicExploreRecordH;
import com.renmevo.yunkan.ui.record.model.history.EndHoleRecordModelH;
import com.renmevo.yunkan.ui.record.model.history.FetchSamplingRecordModelH;
import com.renmevo.yunkan.ui.record.model.history.FetchSoilRecordH;
import com.renmevo.yunkan.ui.record.model.history.FetchWaterRecordH;
import com.renmevo.yunkan.ui.record.model.history.GeoDescriptionRecordModelH;
import com.renmevo.yunkan.ui.record.model.history.LayerRecordModelH;
import com.renmevo.yunkan.ui.record.model.history.OpenHoleRecordH;
import com.renmevo.yunkan.ui.record.model.history.RemarkRecordModelH;
import com.renmevo.yunkan.ui.record.model.history.RockSoilRecordH;
import com.renmevo.yunkan.ui.record.model.history.ScenePhotoRecordH;
import com.renmevo.yunkan.ui.record.model.history.StandardPenetrateRecordH;
import com.renmevo.yunkan.ui.record.model.history.WaterlevelRecordH;
import com.renmevo.yunkan.ui.siteinspection.model.ProjectOnSiteInspectionModel;
import com.renmevo.yunkan.ui.staticexploration.model.CalibrationParameterModel;
import com.renmevo.yunkan.ui.staticexploration.model.CalibrationRecordModel;
import com.renmevo.yunkan.ui.staticexploration.model.DissipationRecordModel;
import com.renmevo.yunkan.ui.staticexploration.model.ProbeParameterModel;
import com.renmevo.yunkan.ui.staticexploration.model.TestParameterHistory;
import com.renmevo.yunkan.ui.staticexploration.model.TestParameterModel;
import com.renmevo.yunkan.ui.staticexploration.model.TestRecordModel;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * 本地数据库
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Passed to the superclass constructor as the database name, so the file this helper opens is
     * whatever Const.DATABASE_PHONE_PATH holds.
     */
    private static final String DATABASE_NAME = Const.DATABASE_PHONE_PATH;
    /**
     * Schema version written into the database file. When an existing file carries a lower number,
     * onUpgrade runs with that number as oldVersion. For example, a file at 72 runs only the < 73
     * and < 74 blocks. A schema change needs three things: this value raised, a new oldVersion < N
     * block in onUpgrade, and the matching table in onCreate. Without all three, either existing
     * installs or fresh installs miss the change.
     */
    private static final int DATABASE_VERSION = 74;
    /**
     * Process-wide instance, built lazily by getInstance. close does not reset it, so a later
     * getInstance returns this same object.
     */
    private static DatabaseHelper helper;
    /**
     * DAO cache keyed by the entity class's simple name. getDao fills it under this helper's lock,
     * and close empties it.
     */
    private Map<String, Dao> daos = new HashMap<>();

    /**
     * Opens the helper with no cursor factory (the null) and the current schema version.
     * getInstance builds its helper through this constructor, but each direct call makes a
     * separate helper with its own DAO cache.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Returns the one shared helper and creates it on the first call. The whole body holds the
     * class lock. The inner synchronized block uses the same monitor, and Java monitors are
     * reentrant, so the thread re-enters a lock it already holds instead of waiting. Only the
     * context from the very first call is ever used to build the helper.
     */
    public static DatabaseHelper getInstance(Context context) {
        synchronized (DatabaseHelper.class) {
            // The helper is built from the application context rather than the Activity or Service
            // the caller passed. This line runs on every call, even when helper already exists, so
            // a null context throws NullPointerException here before any cached helper is
            // returned.
            context = context.getApplicationContext();
            if (helper == null) {
                synchronized (DatabaseHelper.class) {
                    if (helper == null) {
                        helper = new DatabaseHelper(context);
                    }
                }
            }
            return helper;
        }
    }

    /**
     * Runs only when the database file does not exist yet, and builds the full current schema in
     * one pass. The open helper then records DATABASE_VERSION, so none of the onUpgrade blocks
     * ever run for a database made here. Every table an upgrade step creates must also be listed
     * below. Each column an upgrade step adds must already be declared on the entity class,
     * because createTable builds columns from the class as it is now.
     */
    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        // All createTable calls share this one try. The first SQLException therefore skips every
        // table listed after the failing one, and the error is only logged below.
        try {
            // Plain createTable, not createTableIfNotExists, since the file is brand new. On a
            // table that already exists it would throw and end this try block early.
            TableUtils.createTable(connectionSource, Project.class);                    //项目信息
            TableUtils.createTable(connectionSource, HoleInfo.class);                   //测量点信息
            TableUtils.createTable(connectionSource, ImageInfo.class);                  //图片
            TableUtils.createTable(connectionSource, BackstageRecord.class);            //后台记录单
            TableUtils.createTable(connectionSource, DynamicExploreRecord.class);       //动力触探记录单
            TableUtils.createTable(connectionSource, FetchSoilRecord.class);            //提取岩土样记录单
            TableUtils.createTable(connectionSource, FetchWaterRecord.class);           //提取地下水记录单
            TableUtils.createTable(connectionSource, RemarkRecordModel.class);          //备注记录单
            TableUtils.createTable(connectionSource, RockSoilRecord.class);             //岩土芯记录单
            TableUtils.createTable(connectionSource, StandardPenetrateRecord.class);    //标准贯入试验记录单
            TableUtils.createTable(connectionSource, WaterlevelRecord.class);           //干钻地下水
            TableUtils.createTable(connectionSource, LayerRecordModel.class);           //分层深度
            TableUtils.createTable(connectionSource, SoilDescribeKey.class);            //描述关键字
            // The three Guangzhou record tables reach older databases through the < 4 and < 6
            // upgrade steps.
            TableUtils.createTable(connectionSource, GuangzhouHoleOriginalRecord.class);            //广州原孔记录单
            TableUtils.createTable(connectionSource, OpenHoleRecord.class);            //广州开孔记录单
            TableUtils.createTable(connectionSource, CloseHoleRecord.class);            //广州闭孔记录单
            // Older databases get these two tables in the < 12 and < 13 steps.
            TableUtils.createTable(connectionSource, SoilSampleRecord.class);            //深圳土样制备记录单
            TableUtils.createTable(connectionSource, SoilSampleContentParameter.class);            //深圳土样制备记录单土样参数
            // The enterprise parameter and template tables come from the < 15 step on older
            // databases. The record table after them comes from the < 16 step.
            TableUtils.createTable(connectionSource, EnterpriseParameterNameOption.class);            //企业参数名配置
            TableUtils.createTable(connectionSource, EnterpriseParameterNameOptionRelation.class);            //企业参数名配置相关
            TableUtils.createTable(connectionSource, EnterpriseParameterNameTemplate.class);            //鉴定分类角标配置
            TableUtils.createTable(connectionSource, EnterpriseParameterNameTemplateCombination.class);            //鉴定分类角标配置部分组合
            TableUtils.createTable(connectionSource, GeotechnicalDescriptionTemplate.class);            //岩土鉴别分类模板
            TableUtils.createTable(connectionSource, GeoDescriptionRecordModel.class);            //岩土鉴别分类


            // Classes from the record history package get tables of their own, next to the
            // current-record tables above. Older databases receive this first group in the < 16
            // step. The core-photo, sampling, scene-photo and end-hole history tables listed
            // further down arrive in the < 19, < 21, < 22 and < 24 steps.
            TableUtils.createTable(connectionSource, BackstageRecordH.class);            //后台记录单
            TableUtils.createTable(connectionSource, CloseHoleRecordH.class);            //广州闭孔记录单
            TableUtils.createTable(connectionSource, DynamicExploreRecordH.class);       //动力触探记录单
            TableUtils.createTable(connectionSource, FetchSoilRecordH.class);            //提取岩土样记录单
            TableUtils.createTable(connectionSource, FetchWaterRecordH.class);           //提取地下水记录单
            TableUtils.createTable(connectionSource, LayerRecordModelH.class);           //分层深度
            TableUtils.createTable(connectionSource, OpenHoleRecordH.class);            //广州开孔记录单
            TableUtils.createTable(connectionSource, RemarkRecordModelH.class);          //备注记录单
            TableUtils.createTable(connectionSource, RockSoilRecordH.class);             //岩土芯记录单
            TableUtils.createTable(connectionSource, StandardPenetrateRecordH.class);    //标准贯入试验记录单
            TableUtils.createTable(connectionSource, WaterlevelRecordH.class);           //干钻地下水
            TableUtils.createTable(connectionSource, GeoDescriptionRecordModelH.class);           //岩土鉴别分类
            // Both relation tables are created in the < 16 step for older databases, in a try
            // separate from the history tables.
            TableUtils.createTable(connectionSource, NewProjectProjectRelation.class);    //项目和项目相关
            TableUtils.createTable(connectionSource, UserProjectRelation.class);    //用户和项目相关
            // Older databases get these through steps < 19 (core photo), < 20 (video), < 21
            // (sampling) and < 22 (scene photo).
            TableUtils.createTable(connectionSource, CorePhotoRecordModel.class);    //芯样摄影
            TableUtils.createTable(connectionSource, CorePhotoRecordModelH.class);    //芯样摄影
            TableUtils.createTable(connectionSource, VideoInfo.class);    //视频
            TableUtils.createTable(connectionSource, FetchSamplingRecordModel.class);    //提取水放样
            TableUtils.createTable(connectionSource, FetchSamplingRecordModelH.class);    //提取水放样
            TableUtils.createTable(connectionSource, ScenePhotoRecord.class);    //现场拍照
            TableUtils.createTable(connectionSource, ScenePhotoRecordH.class);    //现场拍照


            // Matched by the < 24 upgrade step, which creates these three together with the
            // Specification table.
            TableUtils.createTable(connectionSource, UserTemplateModel.class);    //用户模板
            TableUtils.createTable(connectionSource, EndHoleRecordModel.class);    //终孔记录
            TableUtils.createTable(connectionSource, EndHoleRecordModelH.class);    //历史终孔记录

            // Upgrade counterparts are < 24 (Specification), < 25 (Qualification), < 31 (the two
            // project-staff tables), < 33 (UnableConstructRecord), < 35 (SoilTestConfigureContent)
            // and < 37 (LabourForceManagement).
            TableUtils.createTable(connectionSource, Specification.class);    //技术要求
            TableUtils.createTable(connectionSource, Qualification.class);    //开孔记录信息
            TableUtils.createTable(connectionSource, ProjectUserModel.class);    //项目人员
            TableUtils.createTable(connectionSource, TeamMemberRecord.class);    //项目人员记录
            TableUtils.createTable(connectionSource, UnableConstructRecord.class);    //无法施工
            TableUtils.createTable(connectionSource, SoilTestConfigureContent.class);    //试验配置
            TableUtils.createTable(connectionSource, LabourForceManagement.class);    //劳务队伍设置

            // The six static-exploration tables are created together in the < 38 upgrade step,
            // inside one try.
            TableUtils.createTable(connectionSource, ProbeParameterModel.class);    //静探参数设置
            TableUtils.createTable(connectionSource, TestParameterModel.class);    //静力触探试验参数
            TableUtils.createTable(connectionSource, TestRecordModel.class);    //静力触探记录
            TableUtils.createTable(connectionSource, DissipationRecordModel.class);    //消散记录
            TableUtils.createTable(connectionSource, CalibrationParameterModel.class);    //标定参数
            TableUtils.createTable(connectionSource, CalibrationRecordModel.class);    //标定记录

            // Older databases get these three in the < 40, < 44 and < 45 steps.
            TableUtils.createTable(connectionSource, UserModel.class);    //缓存用户公钥
            TableUtils.createTable(connectionSource, TestParameterHistory.class);    //缓存静探历史配置的试验参数
            TableUtils.createTable(connectionSource, CacheFile.class);    //文件缓存类

            // ProjectOnSiteInspectionModel comes from the < 47 step. HoleCoordinateRecordDto and
            // NoMeasureRecordModel come from the < 63 step, and HoleCoordinateRecordDto is tried
            // again at < 66.
            TableUtils.createTable(connectionSource, ProjectOnSiteInspectionModel.class);    //项目现场检查
            TableUtils.createTable(connectionSource, HoleCoordinateRecordDto.class);    //项目测量设置 放样坐标
            TableUtils.createTable(connectionSource, NoMeasureRecordModel.class);
            // On older databases this table comes only from the < 70 step, which drops any
            // existing copy and creates it afresh.
            TableUtils.createTable(connectionSource, ControlPointModel.class);    //控制点
            // These three are created in the < 71 step. HoleMeasuringRecordModel comes from < 73,
            // and the last two from < 74.
            TableUtils.createTable(connectionSource, GeologicalPointModel.class);    //地质点
            TableUtils.createTable(connectionSource, BoundaryLineModel.class);  //边界线
            TableUtils.createTable(connectionSource, EnterpriseUser.class);  //项目负责人关联单位
            TableUtils.createTable(connectionSource, HoleMeasuringRecordModel.class);  //测量记录
            TableUtils.createTable(connectionSource, SectionLineModel.class);  //综合测线
            TableUtils.createTable(connectionSource, SedimentRecordModel.class);  //表层沉积物

        } catch (SQLException e) {
            // Because the exception stops here, onCreate returns normally, and the open helper
            // treats the schema as created at DATABASE_VERSION.
            LogUtil.w(e);
        }
    }

    /**
     * Brings an existing database from oldVersion up to the current schema. The blocks are not
     * else-if: each one tests oldVersion < N, so every block above the stored version runs, in
     * ascending order. For example, a database stored at 20 fails every test up to < 20, then runs
     * < 21, < 22 and so on through < 74. Order matters, because a block that alters a table must
     * come after the block that creates it.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Logs at error level on every upgrade, whatever versions are involved.
        LogUtil.e("数据库更新。。。。。。。");
        // The class argument of addTableField only supplies the DAO used to run the raw statement.
        // The second argument names the table that changes, so the holeInfo lines here alter
        // holeInfo even though they pass Project.class. Existing rows hold NULL in each new
        // column, since no DEFAULT is given.
        if (oldVersion < 2) {
            addTableField(Project.class, "project", "BaiduX", "TEXT");
            addTableField(Project.class, "project", "BaiduY", "TEXT");
            addTableField(Project.class, "holeInfo", "BaiduX", "TEXT");
            addTableField(Project.class, "holeInfo", "BaiduY", "TEXT");
        }
        if (oldVersion < 3) {
            addTableField(Project.class, "project", "RelationModelStr", "TEXT");
        }
        // createTableIfNotExists makes a table-creating step no error when the table is already
        // present, so running it again leaves that table and its rows as they are.
        if (oldVersion < 4) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, GuangzhouHoleOriginalRecord.class);//广州原孔记录单
            } catch (SQLException e) {
                LogUtil.w(e);
            }
        }
        // Only the project table changes here, so databases at 4 and below gain Category in this
        // block.
        if (oldVersion < 5) {
            addTableField(Project.class, "project", "Category", "TEXT");
        }
        if (oldVersion < 6) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, OpenHoleRecord.class);//广州开孔记录单
                TableUtils.createTableIfNotExists(connectionSource, CloseHoleRecord.class);//广州闭孔记录单

            } catch (SQLException e) {
                LogUtil.w(e);
            }
        }
        // holeState is stored as TEXT, so code reading it gets whatever string was written.
        if (oldVersion < 7) {
            addTableField(HoleInfo.class, "holeInfo", "holeState", "TEXT");
        }
        if (oldVersion < 8) {
            addTableField(HoleInfo.class, "holeInfo", "CoordinateX", "TEXT");
            addTableField(HoleInfo.class, "holeInfo", "CoordinateY", "TEXT");
        }

        // Adds the location pair to every current-record table that existed at this version. The
        // history tables made later in the < 16 step are built from their current entity classes,
        // so they get these columns when created rather than here.
        if (oldVersion < 9) {
            addTableField(BackstageRecord.class, "backstageRecord", "BaiduX", "TEXT");
            addTableField(BackstageRecord.class, "backstageRecord", "BaiduY", "TEXT");

            addTableField(CloseHoleRecord.class, "CloseHoleRecord", "BaiduX", "TEXT");
            addTableField(CloseHoleRecord.class, "CloseHoleRecord", "BaiduY", "TEXT");

            addTableField(DynamicExploreRecord.class, "dynamicExploreRecord", "BaiduX", "TEXT");
            addTableField(DynamicExploreRecord.class, "dynamicExploreRecord", "BaiduY", "TEXT");

            addTableField(FetchSoilRecord.class, "fetchSoilRecord", "BaiduX", "TEXT");
            addTableField(FetchSoilRecord.class, "fetchSoilRecord", "BaiduY", "TEXT");

            addTableField(FetchWaterRecord.class, "fetchWaterRecord", "BaiduX", "TEXT");
            addTableField(FetchWaterRecord.class, "fetchWaterRecord", "BaiduY", "TEXT");

            addTableField(GuangzhouHoleOriginalRecord.class, "GuangzhouHoleOriginalRecord", "BaiduX", "TEXT");
            addTableField(GuangzhouHoleOriginalRecord.class, "GuangzhouHoleOriginalRecord", "BaiduY", "TEXT");

            addTableField(LayerRecordModel.class, "layerRecordModel", "BaiduX", "TEXT");
            addTableField(LayerRecordModel.class, "layerRecordModel", "BaiduY", "TEXT");

            addTableField(OpenHoleRecord.class, "OpenHoleRecord", "BaiduX", "TEXT");
            addTableField(OpenHoleRecord.class, "OpenHoleRecord", "BaiduY", "TEXT");

            addTableField(RemarkRecordModel.class, "remarkRecordModel", "BaiduX", "TEXT");
            addTableField(RemarkRecordModel.class, "remarkRecordModel", "BaiduY", "TEXT");

            addTableField(RockSoilRecord.class, "rockSoilRecord", "BaiduX", "TEXT");
            addTableField(RockSoilRecord.class, "rockSoilRecord", "BaiduY", "TEXT");

            addTableField(StandardPenetrateRecord.class, "standardPenetrateRecord", "BaiduX", "TEXT");
            addTableField(StandardPenetrateRecord.class, "standardPenetrateRecord", "BaiduY", "TEXT");

            addTableField(WaterlevelRecord.class, "waterlevelRecord", "BaiduX", "TEXT");
            addTableField(WaterlevelRecord.class, "waterlevelRecord", "BaiduY", "TEXT");
        }

        // The three administrative-area columns go only to the project table.
        if (oldVersion < 10) {
            addTableField(Project.class, "project", "Province", "TEXT");
            addTableField(Project.class, "project", "City", "TEXT");
            addTableField(Project.class, "project", "District", "TEXT");
        }
        // Only the current soil-record table gets ExperimentalNo. Its history counterpart, created
        // later from its class, takes its columns from that class.
        if (oldVersion < 11) {
            addTableField(FetchSoilRecord.class, "fetchSoilRecord", "ExperimentalNo", "TEXT");
        }
        // Creation and its error handling sit in their own try, so a failure here is logged and
        // step 13 still runs.
        if (oldVersion < 12) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, SoilSampleRecord.class);//深圳土样制备记录单
            } catch (SQLException e) {
                LogUtil.w(e);
            }
        }
        if (oldVersion < 13) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, SoilSampleContentParameter.class);//深圳土样制备记录单土样参数
            } catch (SQLException e) {
                LogUtil.w(e);
            }
        }
        if (oldVersion < 14) {
            addTableField(Project.class, "project", "SurveyOutline", "TEXT");
            addTableField(Project.class, "project", "DrillHoleLayout", "TEXT");
        }

        // All five enterprise tables share one try. An SQLException from one skips those after it
        // in this group, while later steps still run.
        if (oldVersion < 15) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, EnterpriseParameterNameOption.class);//企业参数名设置
                TableUtils.createTableIfNotExists(connectionSource, EnterpriseParameterNameOptionRelation.class);//企业参数名设置相关

                TableUtils.createTableIfNotExists(connectionSource, EnterpriseParameterNameTemplate.class);//鉴定分类角标
                TableUtils.createTableIfNotExists(connectionSource, EnterpriseParameterNameTemplateCombination.class);//鉴定分类角标
                TableUtils.createTableIfNotExists(connectionSource, GeotechnicalDescriptionTemplate.class);//岩土鉴别分类
            } catch (SQLException e) {
                LogUtil.w(e);
            }
        }
        // Creates the template record table, then adds IsHistory and isUplaod flags to each
        // current-record table and creates the history and relation tables. The flags are added
        // before the history tables exist, and those tables take their columns from their entity
        // classes instead.
        if (oldVersion < 16) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, GeoDescriptionRecordModel.class);//岩土鉴别分类
            } catch (SQLException e) {
                LogUtil.w(e);
            }
            addTableField(Project.class, "project", "templateIds", "TEXT");
            addTableField(Project.class, "project", "TemplateNames", "TEXT");
            // Each BOOLEAN column added here holds NULL in existing rows until a row is rewritten,
            // because the statement sets no default.
            addTableField(BackstageRecord.class, "backstageRecord", "IsHistory", "BOOLEAN");
            addTableField(CloseHoleRecord.class, "CloseHoleRecord", "IsHistory", "BOOLEAN");
            addTableField(DynamicExploreRecord.class, "dynamicExploreRecord", "IsHistory", "BOOLEAN");
            addTableField(FetchSoilRecord.class, "fetchSoilRecord", "IsHistory", "BOOLEAN");
            addTableField(FetchWaterRecord.class, "fetchWaterRecord", "IsHistory", "BOOLEAN");
            addTableField(LayerRecordModel.class, "layerRecordModel", "IsHistory", "BOOLEAN");
            addTableField(OpenHoleRecord.class, "OpenHoleRecord", "IsHistory", "BOOLEAN");
            addTableField(RemarkRecordModel.class, "remarkRecordModel", "IsHistory", "BOOLEAN");
            addTableField(RockSoilRecord.class, "rockSoilRecord", "IsHistory", "BOOLEAN");
            addTableField(SoilSampleRecord.class, "soilSampleRecord", "IsHistory", "BOOLEAN");
            addTableField(StandardPenetrateRecord.class, "standardPenetrateRecord", "IsHistory", "BOOLEAN");
            addTableField(WaterlevelRecord.class, "waterlevelRecord", "IsHistory", "BOOLEAN");

            // The history tables share one try. An SQLException from one skips the rest of this
            // group, while the relation tables below have their own try and are still created.
            try {
                TableUtils.createTableIfNotExists(connectionSource, BackstageRecordH.class);            //后台记录单
                TableUtils.createTableIfNotExists(connectionSource, CloseHoleRecordH.class);            //广州闭孔记录单
                TableUtils.createTableIfNotExists(connectionSource, DynamicExploreRecordH.class);       //动力触探记录单
                TableUtils.createTableIfNotExists(connectionSource, FetchSoilRecordH.class);            //提取岩土样记录单
                TableUtils.createTableIfNotExists(connectionSource, FetchWaterRecordH.class);           //提取地下水记录单
                TableUtils.createTableIfNotExists(connectionSource, LayerRecordModelH.class);           //分层深度
                TableUtils.createTableIfNotExists(connectionSource, OpenHoleRecordH.class);            //广州开孔记录单
                TableUtils.createTableIfNotExists(connectionSource, RemarkRecordModelH.class);          //备注记录单
                TableUtils.createTableIfNotExists(connectionSource, RockSoilRecordH.class);             //岩土芯记录单
                TableUtils.createTableIfNotExists(connectionSource, StandardPenetrateRecordH.class);    //标准贯入试验记录单
                TableUtils.createTableIfNotExists(connectionSource, WaterlevelRecordH.class);           //干钻地下水
                TableUtils.createTableIfNotExists(connectionSource, GeoDescriptionRecordModelH.class);           //岩土鉴别分类
            } catch (SQLException e) {
                LogUtil.w(e);
            }
            try {
                TableUtils.createTableIfNotExists(connectionSource, NewProjectProjectRelation.class);    //项目和项目相关
                TableUtils.createTableIfNotExists(connectionSource, UserProjectRelation.class);    //用户和项目相关
            } catch (SQLException e) {
                LogUtil.w(e);
            }
            // These three columns go only to the current standard-penetration table. Its history
            // table is created earlier in this same step from its current class.
            addTableField(StandardPenetrateRecord.class, "standardPenetrateRecord", "Start", "TEXT");
            addTableField(StandardPenetrateRecord.class, "standardPenetrateRecord", "End", "TEXT");
            addTableField(StandardPenetrateRecord.class, "standardPenetrateRecord", "HitNumber", "TEXT");
            addTableField(BackstageRecord.class, "backstageRecord", "isUplaod", "BOOLEAN");
            addTableField(CloseHoleRecord.class, "CloseHoleRecord", "isUplaod", "BOOLEAN");
            addTableField(DynamicExploreRecord.class, "dynamicExploreRecord", "isUplaod", "BOOLEAN");
            addTableField(FetchSoilRecord.class, "fetchSoilRecord", "isUplaod", "BOOLEAN");
            addTableField(FetchWaterRecord.class, "fetchWaterRecord", "isUplaod", "BOOLEAN");
            addTableField(LayerRecordModel.class, "layerRecordModel", "isUplaod", "BOOLEAN");
            addTableField(OpenHoleRecord.class, "OpenHoleRecord", "isUplaod", "BOOLEAN");
            addTableField(RemarkRecordModel.class, "remarkRecordModel", "isUplaod", "BOOLEAN");
            addTableField(RockSoilRecord.class, "rockSoilRecord", "isUplaod", "BOOLEAN");
            addTableField(SoilSampleRecord.class, "soilSampleRecord", "isUplaod", "BOOLEAN");
            addTableField(StandardPenetrateRecord.class, "standardPenetrateRecord", "isUplaod", "BOOLEAN");
            addTableField(WaterlevelRecord.class, "waterlevelRecord", "isUplaod", "BOOLEAN");
        }
        // Only the project table gains UploadUserName, as TEXT.
        if (oldVersion < 17) {
            addTableField(Project.class, "project", "UploadUserName", "TEXT");
        }
        if (oldVersion < 18) {
            addTableField(HoleInfo.class, "holeInfo", "RecorderName", "TEXT");
        }
        // The current and history core-photo tables are created in one try, so a failure on the
        // first skips the second.
        if (oldVersion < 19) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, CorePhotoRecordModel.class);    //芯样摄影
                TableUtils.createTableIfNotExists(connectionSource, CorePhotoRecordModelH.class);    //芯样摄影历史
            } catch (SQLException e) {
                LogUtil.w(e);
            }
        }

        // The video table is created on its own, with its own try.
        if (oldVersion < 20) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, VideoInfo.class);    //视频
            } catch (SQLException e) {
                LogUtil.w(e);
            }
        }
        // Adds the sampling tables. Then TubingDepth goes into the backstageRecord and
        // backstageRecordH tables, with HoleInfo.class used only to fetch a DAO for the raw
        // statement.
        if (oldVersion < 21) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, FetchSamplingRecordModel.class);    //提取水放样
                TableUtils.createTableIfNotExists(connectionSource, FetchSamplingRecordModelH.class);    //提取水放样

            } catch (SQLException e) {
                LogUtil.w(e);
            }
            addTableField(HoleInfo.class, "backstageRecord", "TubingDepth", "TEXT");
            addTableField(HoleInfo.class, "backstageRecordH", "TubingDepth", "TEXT");
        }
        // Each change is applied to both OpenHoleRecord and OpenHoleRecordH, so the current and
        // history tables keep the same columns. The distances are DOUBLE columns and the
        // directions are TEXT.
        if (oldVersion < 22) {
            addTableField(OpenHoleRecord.class, "OpenHoleRecord", "NorthSouthDirection", "TEXT");
            addTableField(OpenHoleRecord.class, "OpenHoleRecord", "NorthSouthDistance", "DOUBLE");
            addTableField(OpenHoleRecord.class, "OpenHoleRecord", "EastWestDirection", "TEXT");
            addTableField(OpenHoleRecord.class, "OpenHoleRecord", "EastWestDistance", "DOUBLE");

            addTableField(OpenHoleRecordH.class, "OpenHoleRecordH", "NorthSouthDirection", "TEXT");
            addTableField(OpenHoleRecordH.class, "OpenHoleRecordH", "NorthSouthDistance", "DOUBLE");
            addTableField(OpenHoleRecordH.class, "OpenHoleRecordH", "EastWestDirection", "TEXT");
            addTableField(OpenHoleRecordH.class, "OpenHoleRecordH", "EastWestDistance", "DOUBLE");

            // The scene-photo tables are created in the middle of this step. The < 24 step later
            // adds four columns to both, and by then the tables exist.
            try {
                TableUtils.createTableIfNotExists(connectionSource, ScenePhotoRecord.class);    //现场拍照
                TableUtils.createTableIfNotExists(connectionSource, ScenePhotoRecordH.class);    //现场拍照
            } catch (SQLException e) {
                LogUtil.w(e);
            }
            // The three numbering columns go to the current and history rock-soil tables, so both
            // stay in step.
            addTableField(RockSoilRecord.class, "rockSoilRecord", "NoStart", "TEXT");
            addTableField(RockSoilRecord.class, "rockSoilRecord", "NoMiddle", "TEXT");
            addTableField(RockSoilRecord.class, "rockSoilRecord", "NoEnd", "TEXT");

            addTableField(RockSoilRecordH.class, "rockSoilRecordH", "NoStart", "TEXT");
            addTableField(RockSoilRecordH.class, "rockSoilRecordH", "NoMiddle", "TEXT");
            addTableField(RockSoilRecordH.class, "rockSoilRecordH", "NoEnd", "TEXT");
        }
        // HoleTypeName is added to the holeInfo table. RockSoilRecord.class here only provides the
        // DAO.
        if (oldVersion < 23) {
            addTableField(RockSoilRecord.class, "holeInfo", "HoleTypeName", "TEXT");
        }

        // Table creation and column additions share one try. addTableField catches its own
        // SQLExceptions, so only a createTableIfNotExists failure can jump to the catch. For
        // example, if creating UserTemplateModel throws, the end-hole tables, the ConvertHitNumber
        // columns, the Specification table and every Project, OpenHole and ScenePhoto column below
        // are all skipped.
        if (oldVersion < 24) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, UserTemplateModel.class);    //用户模板
                TableUtils.createTableIfNotExists(connectionSource, EndHoleRecordModel.class);    //终孔记录
                TableUtils.createTableIfNotExists(connectionSource, EndHoleRecordModelH.class);    //历史终孔记录
                addTableField(StandardPenetrateRecord.class, "standardPenetrateRecord", "ConvertHitNumber", "TEXT");
                addTableField(StandardPenetrateRecordH.class, "standardPenetrateRecordH", "ConvertHitNumber", "TEXT");
                // Specification is created before the project gets SpecificationID, and later
                // steps (< 27, < 36) add columns to this table.
                TableUtils.createTableIfNotExists(connectionSource, Specification.class);    //技术要求
                addTableField(Project.class, "project", "SpecificationID", "TEXT");
                addTableField(Project.class, "project", "IsBackRulerSeries", "BOOLEAN");
                addTableField(Project.class, "project", "IsGeotechnicalSeries", "BOOLEAN");
                addTableField(Project.class, "project", "IsTemplateSeries", "BOOLEAN");
                addTableField(Project.class, "project", "SoilSampleSpacing", "TEXT");
                addTableField(Project.class, "project", "RockSampleSpacing", "TEXT");
                addTableField(Project.class, "project", "StandardSpacing", "TEXT");
                addTableField(Project.class, "project", "DynamicExplorationSpacing", "TEXT");
                addTableField(OpenHoleRecord.class, "OpenHoleRecord", "Weather", "TEXT");
                addTableField(OpenHoleRecord.class, "OpenHoleRecord", "Diameter", "TEXT");
                addTableField(OpenHoleRecordH.class, "OpenHoleRecordH", "Weather", "TEXT");
                addTableField(OpenHoleRecordH.class, "OpenHoleRecordH", "Diameter", "TEXT");

                // The four drilling fields are added to both scene-photo tables, which the < 22
                // step created.
                addTableField(ScenePhotoRecord.class, "scenePhotoRecord", "QualificationID", "TEXT");
                addTableField(ScenePhotoRecord.class, "scenePhotoRecord", "DrillTool", "TEXT");
                addTableField(ScenePhotoRecord.class, "scenePhotoRecord", "DrillType", "TEXT");
                addTableField(ScenePhotoRecord.class, "scenePhotoRecord", "DrillNo", "TEXT");
                addTableField(ScenePhotoRecordH.class, "scenePhotoRecordH", "QualificationID", "TEXT");
                addTableField(ScenePhotoRecordH.class, "scenePhotoRecordH", "DrillTool", "TEXT");
                addTableField(ScenePhotoRecordH.class, "scenePhotoRecordH", "DrillType", "TEXT");
                addTableField(ScenePhotoRecordH.class, "scenePhotoRecordH", "DrillNo", "TEXT");

            } catch (SQLException e) {
                LogUtil.w(e);
            }
        }
        // Qualification gets its own step and try, so it is created even if the < 24 block failed.
        if (oldVersion < 25) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, Qualification.class);    //开孔记录信息
            } catch (SQLException e) {
                LogUtil.w(e);
            }
        }

        // Adds water-level layer and sampling fields to current and history tables, plus a check
        // flag on both holeInfo and project.
        if (oldVersion < 26) {
            addTableField(WaterlevelRecord.class, "waterlevelRecord", "WaterLevelLayerNum", "TEXT");
            addTableField(WaterlevelRecordH.class, "waterlevelRecordH", "WaterLevelLayerNum", "TEXT");
            addTableField(FetchSamplingRecordModel.class, "fetchSamplingRecordModel", "WaterLevelLayerNum", "TEXT");
            addTableField(FetchSamplingRecordModel.class, "fetchSamplingRecordModel", "FetchWaterMode", "TEXT");
            addTableField(FetchSamplingRecordModel.class, "fetchSamplingRecordModel", "FetchWaterAmount", "TEXT");
            addTableField(FetchSamplingRecordModelH.class, "fetchSamplingRecordModelH", "WaterLevelLayerNum", "TEXT");
            addTableField(FetchSamplingRecordModelH.class, "fetchSamplingRecordModelH", "FetchWaterMode", "TEXT");
            addTableField(FetchSamplingRecordModelH.class, "fetchSamplingRecordModelH", "FetchWaterAmount", "TEXT");
            addTableField(HoleInfo.class, "holeInfo", "IsCheck", "BOOLEAN");
            addTableField(Project.class, "project", "IsCheck", "BOOLEAN");

            // The header name and width columns go to both the template table and its combination
            // table, which the < 15 step created.
            addTableField(EnterpriseParameterNameTemplateCombination.class, "EnterpriseParameterNameTemplateCombination", "HeadName", "TEXT");
            addTableField(EnterpriseParameterNameTemplateCombination.class, "EnterpriseParameterNameTemplateCombination", "HeadWidth", "TEXT");
            addTableField(EnterpriseParameterNameTemplate.class, "EnterpriseParameterNameTemplate", "HeadWidth", "TEXT");
            addTableField(EnterpriseParameterNameTemplate.class, "EnterpriseParameterNameTemplate", "HeadName", "TEXT");

            // The engineer name and ID columns both go to holeInfo as TEXT.
            addTableField(HoleInfo.class, "holeInfo", "EngineerName", "TEXT");
            addTableField(HoleInfo.class, "holeInfo", "EngineerID", "TEXT");
        }
        // SatelliteRecord goes to each current table and its history partner, in pairs. The
        // project, holeInfo, image and video tables are not part of this step.
        if (oldVersion < 27) {
            addTableField(OpenHoleRecord.class, "OpenHoleRecord", "SatelliteRecord", "TEXT");
            addTableField(OpenHoleRecordH.class, "OpenHoleRecordH", "SatelliteRecord", "TEXT");

            addTableField(EndHoleRecordModel.class, "endHoleRecordModel", "SatelliteRecord", "TEXT");
            addTableField(EndHoleRecordModelH.class, "endHoleRecordModelH", "SatelliteRecord", "TEXT");

            addTableField(CloseHoleRecord.class, "CloseHoleRecord", "SatelliteRecord", "TEXT");
            addTableField(CloseHoleRecordH.class, "CloseHoleRecordH", "SatelliteRecord", "TEXT");

            addTableField(BackstageRecord.class, "backstageRecord", "SatelliteRecord", "TEXT");
            addTableField(BackstageRecordH.class, "backstageRecordH", "SatelliteRecord", "TEXT");

            addTableField(RockSoilRecord.class, "rockSoilRecord", "SatelliteRecord", "TEXT");
            addTableField(RockSoilRecordH.class, "rockSoilRecordH", "SatelliteRecord", "TEXT");

            addTableField(GeoDescriptionRecordModel.class, "GeoDescriptionRecordModel", "SatelliteRecord", "TEXT");
            addTableField(GeoDescriptionRecordModelH.class, "GeoDescriptionRecordModelH", "SatelliteRecord", "TEXT");

            addTableField(WaterlevelRecord.class, "waterlevelRecord", "SatelliteRecord", "TEXT");
            addTableField(WaterlevelRecordH.class, "waterlevelRecordH", "SatelliteRecord", "TEXT");

            addTableField(DynamicExploreRecord.class, "dynamicExploreRecord", "SatelliteRecord", "TEXT");
            addTableField(DynamicExploreRecordH.class, "dynamicExploreRecordH", "SatelliteRecord", "TEXT");

            addTableField(StandardPenetrateRecord.class, "standardPenetrateRecord", "SatelliteRecord", "TEXT");
            addTableField(StandardPenetrateRecordH.class, "standardPenetrateRecordH", "SatelliteRecord", "TEXT");

            addTableField(FetchSamplingRecordModel.class, "fetchSamplingRecordModel", "SatelliteRecord", "TEXT");
            addTableField(FetchSamplingRecordModelH.class, "fetchSamplingRecordModelH", "SatelliteRecord", "TEXT");

            addTableField(CorePhotoRecordModel.class, "corePhotoRecordModel", "SatelliteRecord", "TEXT");
            addTableField(CorePhotoRecordModelH.class, "corePhotoRecordModelH", "SatelliteRecord", "TEXT");

            addTableField(ScenePhotoRecord.class, "scenePhotoRecord", "SatelliteRecord", "TEXT");
            addTableField(ScenePhotoRecordH.class, "scenePhotoRecordH", "SatelliteRecord", "TEXT");

            // Specification exists from the < 24 step, so these columns land on that table.
            addTableField(Specification.class, "Specification", "FileName", "TEXT");
            addTableField(Specification.class, "Specification", "FileUrl", "TEXT");
        }

        // ExplorationPhase goes through addTableField, while CoreType is added as NOT NULL DEFAULT
        // 0 by raw statements. SQLite needs a non-null default when a NOT NULL column is added to
        // an existing table, and every existing row then reads 0.
        if (oldVersion < 28) {
            addTableField(Project.class, "project", "ExplorationPhase", "TEXT");
            try {
                // getDao returns the cached DAO when there is one, so this call also fills the
                // cache that later callers use.
                Dao dao = getDao(CorePhotoRecordModel.class);
                dao.executeRaw("ALTER TABLE 'corePhotoRecordModel'" + " ADD COLUMN CoreType INTEGER NOT NULL Default 0;");
            } catch (SQLException e) {
                LogUtil.w(e);
            }
            // The history table has its own try, so it is still altered if the statement on the
            // current table throws.
            try {
                Dao dao = getDao(CorePhotoRecordModelH.class);
                dao.executeRaw("ALTER TABLE 'corePhotoRecordModelH'" + " ADD COLUMN CoreType INTEGER NOT NULL Default 0;");
            } catch (SQLException e) {
                LogUtil.w(e);
            }

        }

        // ProjectID and ParentTemplateID are added to the geotechnical template table.
        // ConvertHitNumber reaches the dynamic-exploration pair, as it did for standard
        // penetration at < 24.
        if (oldVersion < 29) {
            addTableField(GeotechnicalDescriptionTemplate.class, "GeotechnicalDescriptionTemplate", "ProjectID", "TEXT");
            addTableField(GeotechnicalDescriptionTemplate.class, "GeotechnicalDescriptionTemplate", "ParentTemplateID", "TEXT");
            addTableField(Project.class, "project", "LaborUnits", "TEXT");
            addTableField(DynamicExploreRecord.class, "dynamicExploreRecord", "ConvertHitNumber", "TEXT");
            addTableField(DynamicExploreRecordH.class, "dynamicExploreRecordH", "ConvertHitNumber", "TEXT");
        }

        // GroupID goes to every current and history record pair, and to imageInfo, videoInfo and
        // holeInfo. After that, the GCJ02 coordinate pair is added to the same record pairs and to
        // project and holeInfo.
        if (oldVersion < 30) {
            addTableField(OpenHoleRecord.class, "OpenHoleRecord", "GroupID", "TEXT");
            addTableField(OpenHoleRecordH.class, "OpenHoleRecordH", "GroupID", "TEXT");

            addTableField(EndHoleRecordModel.class, "endHoleRecordModel", "GroupID", "TEXT");
            addTableField(EndHoleRecordModelH.class, "endHoleRecordModelH", "GroupID", "TEXT");

            addTableField(CloseHoleRecord.class, "CloseHoleRecord", "GroupID", "TEXT");
            addTableField(CloseHoleRecordH.class, "CloseHoleRecordH", "GroupID", "TEXT");

            addTableField(BackstageRecord.class, "backstageRecord", "GroupID", "TEXT");
            addTableField(BackstageRecordH.class, "backstageRecordH", "GroupID", "TEXT");

            addTableField(RockSoilRecord.class, "rockSoilRecord", "GroupID", "TEXT");
            addTableField(RockSoilRecordH.class, "rockSoilRecordH", "GroupID", "TEXT");

            addTableField(GeoDescriptionRecordModel.class, "GeoDescriptionRecordModel", "GroupID", "TEXT");
            addTableField(GeoDescriptionRecordModelH.class, "GeoDescriptionRecordModelH", "GroupID", "TEXT");

            addTableField(WaterlevelRecord.class, "waterlevelRecord", "GroupID", "TEXT");
            addTableField(WaterlevelRecordH.class, "waterlevelRecordH", "GroupID", "TEXT");

            addTableField(DynamicExploreRecord.class, "dynamicExploreRecord", "GroupID", "TEXT");
            addTableField(DynamicExploreRecordH.class, "dynamicExploreRecordH", "GroupID", "TEXT");

            addTableField(StandardPenetrateRecord.class, "standardPenetrateRecord", "GroupID", "TEXT");
            addTableField(StandardPenetrateRecordH.class, "standardPenetrateRecordH", "GroupID", "TEXT");

            addTableField(FetchSamplingRecordModel.class, "fetchSamplingRecordModel", "GroupID", "TEXT");
            addTableField(FetchSamplingRecordModelH.class, "fetchSamplingRecordModelH", "GroupID", "TEXT");

            addTableField(CorePhotoRecordModel.class, "corePhotoRecordModel", "GroupID", "TEXT");
            addTableField(CorePhotoRecordModelH.class, "corePhotoRecordModelH", "GroupID", "TEXT");

            addTableField(ScenePhotoRecord.class, "scenePhotoRecord", "GroupID", "TEXT");
            addTableField(ScenePhotoRecordH.class, "scenePhotoRecordH", "GroupID", "TEXT");

            addTableField(ImageInfo.class, "imageInfo", "GroupID", "TEXT");

            addTableField(VideoInfo.class, "videoInfo", "GroupID", "TEXT");

            // holeInfo gets both IsCombine and GroupID in this step.
            addTableField(HoleInfo.class, "holeInfo", "IsCombine", "BOOLEAN");
            addTableField(HoleInfo.class, "holeInfo", "GroupID", "TEXT");

            // Each record table gets GCJ02X and GCJ02Y as TEXT, in the same current-then-history
            // order as GroupID above.
            addTableField(OpenHoleRecord.class, "OpenHoleRecord", "GCJ02X", "TEXT");
            addTableField(OpenHoleRecord.class, "OpenHoleRecord", "GCJ02Y", "TEXT");
            addTableField(OpenHoleRecordH.class, "OpenHoleRecordH", "GCJ02X", "TEXT");
            addTableField(OpenHoleRecordH.class, "OpenHoleRecordH", "GCJ02Y", "TEXT");

            addTableField(EndHoleRecordModel.class, "endHoleRecordModel", "GCJ02X", "TEXT");
            addTableField(EndHoleRecordModel.class, "endHoleRecordModel", "GCJ02Y", "TEXT");
            addTableField(EndHoleRecordModelH.class, "endHoleRecordModelH", "GCJ02X", "TEXT");
            addTableField(EndHoleRecordModelH.class, "endHoleRecordModelH", "GCJ02Y", "TEXT");

            addTableField(CloseHoleRecord.class, "CloseHoleRecord", "GCJ02X", "TEXT");
            addTableField(CloseHoleRecord.class, "CloseHoleRecord", "GCJ02Y", "TEXT");
            addTableField(CloseHoleRecordH.class, "CloseHoleRecordH", "GCJ02X", "TEXT");
            addTableField(CloseHoleRecordH.class, "CloseHoleRecordH", "GCJ02Y", "TEXT");

            addTableField(BackstageRecord.class, "backstageRecord", "GCJ02X", "TEXT");
            addTableField(BackstageRecord.class, "backstageRecord", "GCJ02Y", "TEXT");
            addTableField(BackstageRecordH.class, "backstageRecordH", "GCJ02X", "TEXT");
            addTableField(BackstageRecordH.class, "backstageRecordH", "GCJ02Y", "TEXT");

            addTableField(RockSoilRecord.class, "rockSoilRecord", "GCJ02X", "TEXT");
            addTableField(RockSoilRecord.class, "rockSoilRecord", "GCJ02Y", "TEXT");
            addTableField(RockSoilRecordH.class, "rockSoilRecordH", "GCJ02X", "TEXT");
            addTableField(RockSoilRecordH.class, "rockSoilRecordH", "GCJ02Y", "TEXT");

            addTableField(GeoDescriptionRecordModel.class, "GeoDescriptionRecordModel", "GCJ02X", "TEXT");
            addTableField(GeoDescriptionRecordModel.class, "GeoDescriptionRecordModel", "GCJ02Y", "TEXT");
            addTableField(GeoDescriptionRecordModelH.class, "GeoDescriptionRecordModelH", "GCJ02X", "TEXT");
            addTableField(GeoDescriptionRecordModelH.class, "GeoDescriptionRecordModelH", "GCJ02Y", "TEXT");

            addTableField(WaterlevelRecord.class, "waterlevelRecord", "GCJ02X", "TEXT");
            addTableField(WaterlevelRecord.class, "waterlevelRecord", "GCJ02Y", "TEXT");
            addTableField(WaterlevelRecordH.class, "waterlevelRecordH", "GCJ02X", "TEXT");
            addTableField(WaterlevelRecordH.class, "waterlevelRecordH", "GCJ02Y", "TEXT");

            addTableField(DynamicExploreRecord.class, "dynamicExploreRecord", "GCJ02X", "TEXT");
            addTableField(DynamicExploreRecord.class, "dynamicExploreRecord", "GCJ02Y", "TEXT");
            addTableField(DynamicExploreRecordH.class, "dynamicExploreRecordH", "GCJ02X", "TEXT");
            addTableField(DynamicExploreRecordH.class, "dynamicExploreRecordH", "GCJ02Y", "TEXT");

            addTableField(StandardPenetrateRecord.class, "standardPenetrateRecord", "GCJ02X", "TEXT");
            addTableField(StandardPenetrateRecord.class, "standardPenetrateRecord", "GCJ02Y", "TEXT");
            addTableField(StandardPenetrateRecordH.class, "standardPenetrateRecordH", "GCJ02X", "TEXT");
            addTableField(StandardPenetrateRecordH.class, "standardPenetrateRecordH", "GCJ02Y", "TEXT");

            addTableField(FetchSamplingRecordModel.class, "fetchSamplingRecordModel", "GCJ02X", "TEXT");
            addTableField(FetchSamplingRecordModel.class, "fetchSamplingRecordModel", "GCJ02Y", "TEXT");
            addTableField(FetchSamplingRecordModelH.class, "fetchSamplingRecordModelH", "GCJ02X", "TEXT");
            addTableField(FetchSamplingRecordModelH.class, "fetchSamplingRecordModelH", "GCJ02Y", "TEXT");

            addTableField(CorePhotoRecordModel.class, "corePhotoRecordModel", "GCJ02X", "TEXT");
            addTableField(CorePhotoRecordModel.class, "corePhotoRecordModel", "GCJ02Y", "TEXT");
            addTableField(CorePhotoRecordModelH.class, "corePhotoRecordModelH", "GCJ02X", "TEXT");
            addTableField(CorePhotoRecordModelH.class, "corePhotoRecordModelH", "GCJ02Y", "TEXT");

            addTableField(ScenePhotoRecord.class, "scenePhotoRecord", "GCJ02X", "TEXT");
            addTableField(ScenePhotoRecord.class, "scenePhotoRecord", "GCJ02Y", "TEXT");
            addTableField(ScenePhotoRecordH.class, "scenePhotoRecordH", "GCJ02X", "TEXT");
            addTableField(ScenePhotoRecordH.class, "scenePhotoRecordH", "GCJ02Y", "TEXT");

            addTableField(Project.class, "project", "GCJ02X", "TEXT");
            addTableField(Project.class, "project", "GCJ02Y", "TEXT");

            addTableField(HoleInfo.class, "holeInfo", "GCJ02X", "TEXT");
            addTableField(HoleInfo.class, "holeInfo", "GCJ02Y", "TEXT");
        }

        // The two staff tables are created in separate tries, so a failure creating
        // ProjectUserModel does not stop TeamMemberRecord.
        if (oldVersion < 31) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, ProjectUserModel.class);    //项目人员
            } catch (SQLException e) {
                LogUtil.w(e);
            }
            try {
                TableUtils.createTableIfNotExists(connectionSource, TeamMemberRecord.class);    //项目人员记录
            } catch (SQLException e) {
                LogUtil.w(e);
            }
            // Box and TotalBox are INTEGER columns, and existing rows hold NULL in both.
            addTableField(CorePhotoRecordModel.class, "corePhotoRecordModel", "Box", "INTEGER");
            addTableField(CorePhotoRecordModel.class, "corePhotoRecordModel", "TotalBox", "INTEGER");
            addTableField(CorePhotoRecordModelH.class, "corePhotoRecordModelH", "Box", "INTEGER");
            addTableField(CorePhotoRecordModelH.class, "corePhotoRecordModelH", "TotalBox", "INTEGER");
            addTableField(FetchSamplingRecordModel.class, "fetchSamplingRecordModel", "Color", "TEXT");
            addTableField(FetchSamplingRecordModelH.class, "fetchSamplingRecordModelH", "Color", "TEXT");

        }

        // thumbnailPath goes to imageInfo only.
        if (oldVersion < 32) {
            addTableField(ImageInfo.class, "imageInfo", "thumbnailPath", "TEXT");
        }

        // Adds the two project timestamps as TEXT, then creates the UnableConstructRecord table in
        // its own try.
        if (oldVersion < 33) {
            addTableField(Project.class, "project", "uploadTime", "TEXT");
            addTableField(Project.class, "project", "updateTime", "TEXT");
            try {
                TableUtils.createTableIfNotExists(connectionSource, UnableConstructRecord.class);        //无法施工
            } catch (SQLException e) {
                LogUtil.w(e);
            }
        }

        // RockStructure and RQD go to both rock-soil tables.
        if (oldVersion < 34) {
            addTableField(RockSoilRecord.class, "rockSoilRecord", "RockStructure", "TEXT");
            addTableField(RockSoilRecord.class, "rockSoilRecord", "RQD", "TEXT");

            addTableField(RockSoilRecordH.class, "rockSoilRecordH", "RockStructure", "TEXT");
            addTableField(RockSoilRecordH.class, "rockSoilRecordH", "RQD", "TEXT");
        }

        // ProperValue is INTEGER on both standard-penetration tables. The sampling TestItemJson
        // column is TEXT.
        if (oldVersion < 35) {
            addTableField(StandardPenetrateRecord.class, "standardPenetrateRecord", "ProperValue", "INTEGER");
            addTableField(StandardPenetrateRecordH.class, "standardPenetrateRecordH", "ProperValue", "INTEGER");
            try {
                TableUtils.createTableIfNotExists(connectionSource, SoilTestConfigureContent.class);  //试验配置
            } catch (SQLException e) {
                LogUtil.w(e);
            }
            addTableField(FetchSamplingRecordModel.class, "fetchSamplingRecordModel", "TestItemJson", "TEXT");
            addTableField(FetchSamplingRecordModelH.class, "fetchSamplingRecordModelH", "TestItemJson", "TEXT");
        }

        // The correction fields go to the current and history tables for both dynamic exploration
        // and standard penetration. The four conversion settings go to Specification as INTEGER.
        if (oldVersion < 36) {
            addTableField(DynamicExploreRecord.class, "dynamicExploreRecord", "CorrectionCoefficient", "TEXT");
            addTableField(DynamicExploreRecord.class, "dynamicExploreRecord", "CorrectionHitNumber", "TEXT");

            addTableField(DynamicExploreRecordH.class, "dynamicExploreRecordH", "CorrectionCoefficient", "TEXT");
            addTableField(DynamicExploreRecordH.class, "dynamicExploreRecordH", "CorrectionHitNumber", "TEXT");

            addTableField(StandardPenetrateRecord.class, "standardPenetrateRecord", "CorrectionCoefficient", "TEXT");
            addTableField(StandardPenetrateRecord.class, "standardPenetrateRecord", "CorrectionHitNumber", "TEXT");

            addTableField(StandardPenetrateRecordH.class, "standardPenetrateRecordH", "CorrectionCoefficient", "TEXT");
            addTableField(StandardPenetrateRecordH.class, "standardPenetrateRecordH", "CorrectionHitNumber", "TEXT");

            addTableField(Specification.class, "Specification", "DynamicLightConvert", "INTEGER");
            addTableField(Specification.class, "Specification", "DynamicHeavyConvert", "INTEGER");
            addTableField(Specification.class, "Specification", "DynamicSuperHeavyConvert", "INTEGER");
            addTableField(Specification.class, "Specification", "StandardConvert", "INTEGER");

            addTableField(HoleInfo.class, "holeInfo", "LastRecordDate", "TEXT");
        }

        // Design coordinates, mileage and floor elevation are TEXT. HolePointType is INTEGER, and
        // existing rows hold NULL.
        if (oldVersion < 37) {
            addTableField(HoleInfo.class, "holeInfo", "DesignX", "TEXT");
            addTableField(HoleInfo.class, "holeInfo", "DesignY", "TEXT");
            addTableField(HoleInfo.class, "holeInfo", "Mileage", "TEXT");
            addTableField(HoleInfo.class, "holeInfo", "StructuralFloorElevation", "TEXT");
            addTableField(HoleInfo.class, "holeInfo", "HolePointType", "INTEGER");

            try {
                TableUtils.createTableIfNotExists(connectionSource, LabourForceManagement.class);    //劳务队伍设置
            } catch (SQLException e) {
                LogUtil.w(e);
            }

            // The four project columns are added after the LabourForceManagement table, but they
            // do not depend on it.
            addTableField(Project.class, "project", "PointTypeID", "TEXT");
            addTableField(Project.class, "project", "PointTypePath", "TEXT");
            addTableField(Project.class, "project", "ParentProjectID", "TEXT");
            addTableField(Project.class, "project", "ProjectProperty", "TEXT");

            // WaterOrShore is INTEGER on both open-hole tables.
            addTableField(OpenHoleRecord.class, "OpenHoleRecord", "WaterOrShore", "INTEGER");
            addTableField(OpenHoleRecordH.class, "OpenHoleRecordH", "WaterOrShore", "INTEGER");
        }

        // The six static-exploration tables share one try. An SQLException from one skips those
        // after it, and later steps still run.
        if (oldVersion < 38) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, ProbeParameterModel.class);    //静探参数设置
                TableUtils.createTableIfNotExists(connectionSource, TestParameterModel.class);    //静力触探试验参数
                TableUtils.createTableIfNotExists(connectionSource, TestRecordModel.class);    //静力触探记录
                TableUtils.createTableIfNotExists(connectionSource, DissipationRecordModel.class);    //消散记录
                TableUtils.createTableIfNotExists(connectionSource, CalibrationParameterModel.class);    //标定参数
                TableUtils.createTableIfNotExists(connectionSource, CalibrationRecordModel.class);    //标定记录
            } catch (SQLException e) {
                LogUtil.w(e);
            }
        }
        // ExplorationLevel is an INTEGER column on project.
        if (oldVersion < 39) {
            addTableField(Project.class, "project", "ExplorationLevel", "INTEGER");
        }

        // The UserModel table is created first in its own try, then the three hole date columns
        // are added.
        if (oldVersion < 40) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, UserModel.class);    //缓存用户公钥
            } catch (SQLException e) {
                LogUtil.w(e);
            }
            addTableField(HoleInfo.class, "holeInfo", "OpenHoleDate", "TEXT");
            addTableField(HoleInfo.class, "holeInfo", "EndHoleDate", "TEXT");
            addTableField(HoleInfo.class, "holeInfo", "CloseHoleDate", "TEXT");
        }

        if (oldVersion < 41) {
            //后台新加字段
            addTableField(BackstageRecord.class, "backstageRecord", "StartTime", "TEXT");
            addTableField(BackstageRecord.class, "backstageRecord", "EndTime", "TEXT");
            addTableField(BackstageRecord.class, "backstageRecord", "TubingDiameter", "TEXT");
            addTableField(BackstageRecord.class, "backstageRecord", "TubingNumber", "TEXT");
            addTableField(BackstageRecord.class, "backstageRecord", "TubingTotalLength", "TEXT");
            addTableField(BackstageRecord.class, "backstageRecord", "TubingInSoilDepth", "TEXT");
            addTableField(BackstageRecord.class, "backstageRecord", "DrillingToolType", "TEXT");
            addTableField(BackstageRecord.class, "backstageRecord", "DrillingToolSpec", "TEXT");
            addTableField(BackstageRecord.class, "backstageRecord", "DrillingToolLength", "TEXT");
            addTableField(BackstageRecord.class, "backstageRecord", "DrillingRodNumber", "TEXT");
            addTableField(BackstageRecord.class, "backstageRecord", "DrillingRodLength", "TEXT");
            addTableField(BackstageRecord.class, "backstageRecord", "RodTooleGroundLength", "TEXT");
            addTableField(BackstageRecord.class, "backstageRecord", "RodToolTotalLength", "TEXT");
            addTableField(BackstageRecord.class, "backstageRecord", "WaterLevelObserveDepth", "TEXT");
            addTableField(BackstageRecord.class, "backstageRecord", "WaterLevelObserveTime", "TEXT");
            addTableField(BackstageRecord.class, "backstageRecord", "DrillingSituation", "TEXT");
            addTableField(BackstageRecord.class, "backstageRecord", "RockSoilName", "TEXT");
            addTableField(BackstageRecord.class, "backstageRecord", "LayerNo", "TEXT");
            addTableField(BackstageRecord.class, "backstageRecord", "BackRulerDescribe", "TEXT");
            addTableField(BackstageRecord.class, "backstageRecord", "CoreTotalLength", "TEXT");
            addTableField(BackstageRecord.class, "backstageRecord", "CoreAdoptionRate", "TEXT");
            addTableField(BackstageRecord.class, "backstageRecord", "MoreThenTenCoreTotalLength", "TEXT");
            addTableField(BackstageRecord.class, "backstageRecord", "RQD", "TEXT");
            addTableField(BackstageRecord.class, "backstageRecord", "CoreModelListJson", "TEXT");

            // The same column list is added to the history backstage table in the same order, so
            // both tables end this step with the same columns.
            addTableField(BackstageRecordH.class, "backstageRecordH", "StartTime", "TEXT");
            addTableField(BackstageRecordH.class, "backstageRecordH", "EndTime", "TEXT");
            addTableField(BackstageRecordH.class, "backstageRecordH", "TubingDiameter", "TEXT");
            addTableField(BackstageRecordH.class, "backstageRecordH", "TubingNumber", "TEXT");
            addTableField(BackstageRecordH.class, "backstageRecordH", "TubingTotalLength", "TEXT");
            addTableField(BackstageRecordH.class, "backstageRecordH", "TubingInSoilDepth", "TEXT");
            addTableField(BackstageRecordH.class, "backstageRecordH", "DrillingToolType", "TEXT");
            addTableField(BackstageRecordH.class, "backstageRecordH", "DrillingToolSpec", "TEXT");
            addTableField(BackstageRecordH.class, "backstageRecordH", "DrillingToolLength", "TEXT");
            addTableField(BackstageRecordH.class, "backstageRecordH", "DrillingRodNumber", "TEXT");
            addTableField(BackstageRecordH.class, "backstageRecordH", "DrillingRodLength", "TEXT");
            addTableField(BackstageRecordH.class, "backstageRecordH", "RodTooleGroundLength", "TEXT");
            addTableField(BackstageRecordH.class, "backstageRecordH", "RodToolTotalLength", "TEXT");
            addTableField(BackstageRecordH.class, "backstageRecordH", "WaterLevelObserveDepth", "TEXT");
            addTableField(BackstageRecordH.class, "backstageRecordH", "WaterLevelObserveTime", "TEXT");
            addTableField(BackstageRecordH.class, "backstageRecordH", "DrillingSituation", "TEXT");
            addTableField(BackstageRecordH.class, "backstageRecordH", "RockSoilName", "TEXT");
            addTableField(BackstageRecordH.class, "backstageRecordH", "LayerNo", "TEXT");
            addTableField(BackstageRecordH.class, "backstageRecordH", "BackRulerDescribe", "TEXT");
            addTableField(BackstageRecordH.class, "backstageRecordH", "CoreTotalLength", "TEXT");
            addTableField(BackstageRecordH.class, "backstageRecordH", "CoreAdoptionRate", "TEXT");
            addTableField(BackstageRecordH.class, "backstageRecordH", "MoreThenTenCoreTotalLength", "TEXT");
            addTableField(BackstageRecordH.class, "backstageRecordH", "RQD", "TEXT");
            addTableField(BackstageRecordH.class, "backstageRecordH", "CoreModelListJson", "TEXT");
        }

        // Adds columns to the static-exploration tables created at < 38. If an entity class
        // already declared a column when its table was created, the ALTER fails and is only
        // logged.
        if (oldVersion < 42) {
            addTableField(Project.class, "project", "RegulatorySerialNumber", "TEXT");
            addTableField(TestRecordModel.class, "testRecordModel", "isUplaod", "BOOLEAN");
            addTableField(TestRecordModel.class, "testRecordModel", "GCJ02X", "TEXT");
            addTableField(TestRecordModel.class, "testRecordModel", "GCJ02Y", "TEXT");

            addTableField(DissipationRecordModel.class, "dissipationRecordModel", "isUplaod", "BOOLEAN");
        }

        // slope goes to the dissipation table only, as TEXT.
        if (oldVersion < 43) {
            addTableField(DissipationRecordModel.class, "dissipationRecordModel", "slope", "TEXT");
        }

        // Its own try block, so a failure is logged and the < 45 step still runs.
        if (oldVersion < 44) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, TestParameterHistory.class);    //缓存最近的静探试验参数配置
            } catch (SQLException e) {
                LogUtil.w(e);
            }
        }

        if (oldVersion < 45) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, CacheFile.class);    //文件缓存类
            } catch (SQLException e) {
                LogUtil.w(e);
            }
        }

        // The distance, era and grade fields go to current and history tables in pairs. The two
        // hole-code columns go to holeInfo.
        if (oldVersion < 46) {
            addTableField(OpenHoleRecord.class, "OpenHoleRecord", "DistancePile", "TEXT");
            addTableField(OpenHoleRecordH.class, "OpenHoleRecordH", "DistancePile", "TEXT");
            addTableField(RockSoilRecord.class, "rockSoilRecord", "GeologEra", "TEXT");
            addTableField(RockSoilRecord.class, "rockSoilRecord", "Grade", "TEXT");
            addTableField(RockSoilRecordH.class, "rockSoilRecordH", "GeologEra", "TEXT");
            addTableField(RockSoilRecordH.class, "rockSoilRecordH", "Grade", "TEXT");
            addTableField(HoleInfo.class, "holeInfo", "HoleCode", "TEXT");
            addTableField(HoleInfo.class, "holeInfo", "HoleCodeName", "TEXT");
        }

        // Creates the on-site inspection table alone in this step.
        if (oldVersion < 47) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, ProjectOnSiteInspectionModel.class);    //项目现场检查
            } catch (SQLException e) {
                LogUtil.w(e);
            }
        }

        // IsCheckRecorder is a single BOOLEAN column on project.
        if (oldVersion < 48) {
            addTableField(Project.class, "project", "IsCheckRecorder", "BOOLEAN");
        }

        // Adds a project flag, a second set of hole coordinates, and three description fields to
        // both GeoDescriptionRecordModel and the enterprise option relation table. It then adds
        // three name columns to teamMemberRecord.
        if (oldVersion < 49) {
            addTableField(Project.class, "project", "synchCreateFootage", "BOOLEAN");

            addTableField(HoleInfo.class, "holeInfo", "RLongitude", "TEXT");
            addTableField(HoleInfo.class, "holeInfo", "RLatitude", "TEXT");
            addTableField(HoleInfo.class, "holeInfo", "RBaiduX", "TEXT");
            addTableField(HoleInfo.class, "holeInfo", "RBaiduY", "TEXT");

            addTableField(GeoDescriptionRecordModel.class, "GeoDescriptionRecordModel", "BoSu", "TEXT");
            addTableField(GeoDescriptionRecordModel.class, "GeoDescriptionRecordModel", "ZhuangTai", "TEXT");
            addTableField(GeoDescriptionRecordModel.class, "GeoDescriptionRecordModel", "DiZhiNianDai", "TEXT");

            addTableField(EnterpriseParameterNameOptionRelation.class, "EnterpriseParameterNameOptionRelation", "BoSu", "TEXT");
            addTableField(EnterpriseParameterNameOptionRelation.class, "EnterpriseParameterNameOptionRelation", "ZhuangTai", "TEXT");
            addTableField(EnterpriseParameterNameOptionRelation.class, "EnterpriseParameterNameOptionRelation", "DiZhiNianDai", "TEXT");

            addTableField(TeamMemberRecord.class, "teamMemberRecord", "CataloguerName", "TEXT");
            addTableField(TeamMemberRecord.class, "teamMemberRecord", "DescriberName", "TEXT");
            addTableField(TeamMemberRecord.class, "teamMemberRecord", "DrillerName", "TEXT");
        }

        // Both sample-count columns are TEXT on project.
        if (oldVersion < 50) {
            addTableField(Project.class, "project", "StratumFetSampleCount", "TEXT");
            addTableField(Project.class, "project", "StratumInSituTestCount", "TEXT");
        }

        // State is INTEGER, while the other three setting-out columns are TEXT.
        if (oldVersion < 51) {
            addTableField(HoleInfo.class, "holeInfo", "SettingOutRecorderID", "TEXT");
            addTableField(HoleInfo.class, "holeInfo", "SettingOutRecorderName", "TEXT");
            addTableField(HoleInfo.class, "holeInfo", "State", "INTEGER");
            addTableField(HoleInfo.class, "holeInfo", "StateName", "TEXT");
        }

        // There is no < 52 block, so a database stored at 51 has nothing to do for version 52 and
        // comes straight here.
        if (oldVersion < 53) {
            addTableField(HoleInfo.class, "holeInfo", "RCoordinateX", "TEXT");
            addTableField(HoleInfo.class, "holeInfo", "RCoordinateY", "TEXT");
        }

        // These ALTERs target a table named HoleCoordinateRecord, and succeed only where that
        // table exists. Step < 63 adds the same column list to the table named
        // HoleCoordinateRecordDto.
        if (oldVersion < 54) {
            addTableField(HoleCoordinateRecordDto.class, "HoleCoordinateRecord", "RecordID", "TEXT");
            addTableField(HoleCoordinateRecordDto.class, "HoleCoordinateRecord", "ID", "INTEGER");
            addTableField(HoleCoordinateRecordDto.class, "HoleCoordinateRecord", "Type", "INTEGER");
            addTableField(HoleCoordinateRecordDto.class, "HoleCoordinateRecord", "HoleNo", "TEXT");
            addTableField(HoleCoordinateRecordDto.class, "HoleCoordinateRecord", "Height", "TEXT");
            addTableField(HoleCoordinateRecordDto.class, "HoleCoordinateRecord", "CoordinateX", "TEXT");
            addTableField(HoleCoordinateRecordDto.class, "HoleCoordinateRecord", "CoordinateY", "TEXT");
            addTableField(HoleCoordinateRecordDto.class, "HoleCoordinateRecord", "Longitude", "TEXT");
            addTableField(HoleCoordinateRecordDto.class, "HoleCoordinateRecord", "Latitude", "TEXT");
            addTableField(HoleCoordinateRecordDto.class, "HoleCoordinateRecord", "Describe", "TEXT");
        }

        // There is no < 55 block. Each new length column goes to backstageRecord and to
        // backstageRecordH, with BackstageRecordH.class fetching the DAO for both.
        if (oldVersion < 56) {
            addTableField(BackstageRecordH.class, "backstageRecord", "DrillingRodInitiativeLength", "TEXT");
            addTableField(BackstageRecordH.class, "backstageRecordH", "DrillingRodInitiativeLength", "TEXT");

            addTableField(BackstageRecordH.class, "backstageRecord", "DrillingRodPassiveLength", "TEXT");
            addTableField(BackstageRecordH.class, "backstageRecordH", "DrillingRodPassiveLength", "TEXT");
        }
        // The JSON column is added to both backstage tables, with BackstageRecord.class supplying
        // the DAO each time.
        if (oldVersion < 57) {
            addTableField(BackstageRecord.class, "backstageRecord", "BackRulerRecordDescribeModelListJson", "TEXT");
            addTableField(BackstageRecord.class, "backstageRecordH", "BackRulerRecordDescribeModelListJson", "TEXT");
        }

        // isDiscard goes only to the three current tables, not to their history partners.
        if (oldVersion < 58) {
            addTableField(DynamicExploreRecord.class, "dynamicExploreRecord", "isDiscard", "BOOLEAN");

            addTableField(StandardPenetrateRecord.class, "standardPenetrateRecord", "isDiscard", "BOOLEAN");

            addTableField(FetchSamplingRecordModel.class, "fetchSamplingRecordModel", "isDiscard", "BOOLEAN");
        }

        // SQLite matches table names without regard to case, so "RockSoilRecord" here names the
        // same table as "rockSoilRecord" in earlier steps.
        if (oldVersion < 59) {

            addTableField(RockSoilRecord.class, "RockSoilRecord", "IsMerge", "BOOLEAN");
        }
        if (oldVersion < 60) {
            // IsMerge is added to the GeoDescriptionRecordModel table. The RockSoilRecord class
            // only supplies the DAO.
            addTableField(RockSoilRecord.class, "GeoDescriptionRecordModel", "IsMerge", "BOOLEAN");

        }
        // "Project" and "project" name the same table in SQLite, so these columns join the earlier
        // project columns. Each one is TEXT, and NULL in existing rows.
        if (oldVersion < 61) {
            //项目增加信息
            addTableField(Project.class, "Project", "TotalInvestment", "TEXT");           //总投资
            addTableField(Project.class, "Project", "ContractAmount", "TEXT");            //合同金额
            addTableField(Project.class, "Project", "ConstructionUnitContacts", "TEXT");  //建设单位联系人
            addTableField(Project.class, "Project", "ProjectLandArea", "TEXT");           //用地面积
            addTableField(Project.class, "Project", "ConstructionUnitContactsContactNumber", "TEXT");   //建设单位联系人联系方式
            addTableField(Project.class, "Project", "ProjectLeaderContactNumber", "TEXT");              //项目负责人联系方式
            addTableField(Project.class, "Project", "TechnicalDirectorContactNumber", "TEXT");          //项目技术负责人联系方式
            addTableField(Project.class, "Project", "EngineeringProperties", "TEXT");                   //工程特性
            addTableField(Project.class, "Project", "InvestmentNature", "TEXT");                        //投资性质
            addTableField(Project.class, "Project", "HoleAmount", "TEXT");                              //孔数
            addTableField(Project.class, "Project", "TotalFootage", "TEXT");                            //总进尺
            addTableField(Project.class, "Project", "HoleSpaceing", "TEXT");                            //孔间距
            addTableField(Project.class, "Project", "TestLaboratoryName", "TEXT");                      //试验室名称
            addTableField(Project.class, "Project", "TestingOrganizationCertificateNo", "TEXT");        //试验室证书号码
            addTableField(Project.class, "Project", "TestLaboratoryDistrict", "TEXT");                  //试验室所属区
            addTableField(Project.class, "Project", "TestLaboratoryAdress", "TEXT");                    //试验室地址
            addTableField(Project.class, "Project", "ProjectOverview", "TEXT");                         //工程概况

        }
        if (oldVersion < 62) {
            // UpdateUserID goes only to the current rock-soil table here. The < 63 step adds it to
            // GeoDescriptionRecordModel.
            addTableField(RockSoilRecord.class, "RockSoilRecord", "UpdateUserID", "TEXT");
        }
        // The two tables are created before their columns are added, so the ALTERs below find a
        // table to change. If a new table already declares one of those columns from its class,
        // that ALTER fails and is logged. Errors in the create calls go to printStackTrace, not
        // LogUtil.
        if (oldVersion < 63) {

            try {
                TableUtils.createTableIfNotExists(connectionSource, HoleCoordinateRecordDto.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }

            try {
                TableUtils.createTableIfNotExists(connectionSource, NoMeasureRecordModel.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }

            // UpdateUserID lands in GeoDescriptionRecordModel, with the RockSoilRecord DAO running
            // the raw statement.
            addTableField(RockSoilRecord.class, "GeoDescriptionRecordModel", "UpdateUserID", "TEXT");

            addTableField(NoMeasureRecordModel.class, "NoMeasureRecordModel", "RecordID", "TEXT");
            addTableField(NoMeasureRecordModel.class, "NoMeasureRecordModel", "RID", "TEXT");
            addTableField(NoMeasureRecordModel.class, "NoMeasureRecordModel", "Reason", "TEXT");
            addTableField(NoMeasureRecordModel.class, "NoMeasureRecordModel", "RecorderName", "TEXT");

            // The same ten columns that step < 54 tried on HoleCoordinateRecord are added here to
            // HoleCoordinateRecordDto.
            addTableField(HoleCoordinateRecordDto.class, "HoleCoordinateRecordDto", "RecordID", "TEXT");
            addTableField(HoleCoordinateRecordDto.class, "HoleCoordinateRecordDto", "ID", "INTEGER");
            addTableField(HoleCoordinateRecordDto.class, "HoleCoordinateRecordDto", "Type", "INTEGER");
            addTableField(HoleCoordinateRecordDto.class, "HoleCoordinateRecordDto", "HoleNo", "TEXT");
            addTableField(HoleCoordinateRecordDto.class, "HoleCoordinateRecordDto", "Height", "TEXT");
            addTableField(HoleCoordinateRecordDto.class, "HoleCoordinateRecordDto", "CoordinateX", "TEXT");
            addTableField(HoleCoordinateRecordDto.class, "HoleCoordinateRecordDto", "CoordinateY", "TEXT");
            addTableField(HoleCoordinateRecordDto.class, "HoleCoordinateRecordDto", "Longitude", "TEXT");
            addTableField(HoleCoordinateRecordDto.class, "HoleCoordinateRecordDto", "Latitude", "TEXT");
            addTableField(HoleCoordinateRecordDto.class, "HoleCoordinateRecordDto", "Describe", "TEXT");

        }
        // CoreRange is added to ImageInfo, the same table as imageInfo in earlier steps, since
        // SQLite ignores case in table names.
        if (oldVersion < 64) {
            addTableField(ImageInfo.class, "ImageInfo", "CoreRange", "TEXT");
        }
        if (oldVersion < 65) {
            // The hidden and deleted flags go to both the image and video tables. Existing rows
            // hold NULL, not false.
            addTableField(ImageInfo.class, "ImageInfo", "IsHidden", "BOOLEAN");
            addTableField(ImageInfo.class, "ImageInfo", "IsDelete", "BOOLEAN");

            addTableField(VideoInfo.class, "VideoInfo", "IsHidden", "BOOLEAN");
            addTableField(VideoInfo.class, "VideoInfo", "IsDelete", "BOOLEAN");

        }
        // Creates the HoleCoordinateRecordDto table again, if absent. Where step < 63 already made
        // it, this does nothing.
        if (oldVersion < 66) {

            try {
                TableUtils.createTableIfNotExists(connectionSource, HoleCoordinateRecordDto.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }


        }
        if (oldVersion < 67) {

            // IsBindMonitor goes into the holeInfo table, whatever the case of the name.
            addTableField(HoleInfo.class, "HoleInfo", "IsBindMonitor", "BOOLEAN");


        }
        // IsDelete goes to the current rock-soil and geo-description tables, each through its own
        // class's DAO.
        if (oldVersion < 68) {
            addTableField(RockSoilRecord.class, "RockSoilRecord", "IsDelete", "BOOLEAN");

            addTableField(GeoDescriptionRecordModel.class, "GeoDescriptionRecordModel", "IsDelete", "BOOLEAN");

        }

        if (oldVersion < 69) {
            // videoLocalPath is TEXT and NULL for existing videos.
            addTableField(VideoInfo.class, "videoInfo", "videoLocalPath", "TEXT");
        }

        // Rebuilds ControlPointModel's table from the current class. Every row it held is lost.
        // With ignoreErrors set to true, dropping a table that is absent is not an error. The
        // create has its own try, so it still runs if the drop throws.
        if (oldVersion < 70) {
            try {
                TableUtils.dropTable(connectionSource, ControlPointModel.class, true);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            try {
                TableUtils.createTable(connectionSource, ControlPointModel.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        // The three tables share one try, so an exception from the first skips the other two, and
        // the error goes to printStackTrace.
        if (oldVersion < 71) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, GeologicalPointModel.class);
                TableUtils.createTableIfNotExists(connectionSource, BoundaryLineModel.class);
                TableUtils.createTableIfNotExists(connectionSource, EnterpriseUser.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        if (oldVersion < 72) {
            // Both tubing columns go only to the current end-hole table, not to
            // endHoleRecordModelH.
            addTableField(EndHoleRecordModel.class, "endHoleRecordModel", "TubingDiameter", "TEXT");
            addTableField(EndHoleRecordModel.class, "endHoleRecordModel", "TubingInSoilDepth", "TEXT");
        }

        // This step pairs with version 73 and with HoleMeasuringRecordModel's createTable in
        // onCreate.
        if (oldVersion < 73) {
            // Errors here go to printStackTrace, unlike the LogUtil warnings of most steps.
            try {
                TableUtils.createTableIfNotExists(connectionSource, HoleMeasuringRecordModel.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        // The newest step (DATABASE_VERSION = 74): the section-line and sediment tables.
        if (oldVersion < 74) {
            // Both tables share one try, so a failure on SectionLineModel skips
            // SedimentRecordModel. Any new step after this one needs a higher DATABASE_VERSION and
            // a new < N block below.
            try {
                TableUtils.createTableIfNotExists(connectionSource, SectionLineModel.class);
                TableUtils.createTableIfNotExists(connectionSource, SedimentRecordModel.class);
            } catch (SQLException e) {
                LogUtil.w(e);
            }
        }

    }

    /**
     * Returns one DAO per entity class and caches it, so repeated calls for the same class get the
     * same object. The method is synchronized on this helper, so two threads asking for a new
     * class do not both build and store a DAO for it.
     */
    @Override
    public synchronized Dao getDao(Class clazz) throws SQLException {
        Dao dao = null;
        // Keys by simple name, so getDao(Project.class) is stored under "Project". Two classes
        // with the same simple name from different packages would map to one entry.
        String className = clazz.getSimpleName();

        // A key mapped to null falls through to the creation branch below, just like a missing
        // key.
        if (daos.containsKey(className)) {
            dao = daos.get(className);
        }
        if (dao == null) {
            // Creation goes through ORMLite's own getDao, and the result is stored before
            // returning, so the next call for this class takes the cached path.
            dao = super.getDao(clazz);
            daos.put(className, dao);
        }
        return dao;
    }

    /**
     * Closes the underlying connection and forgets every cached DAO, so a getDao after reopening
     * builds fresh DAOs instead of reusing ones tied to the closed connection.
     */
    @Override
    public void close() {
        // The superclass is closed first, and only then is the cache emptied.
        super.close();
        daos.clear();
    }

    /**
     * 表增加字段
     *
     * @param clazz
     * @param tableName
     * @param newColumn
     * @param colType
     */
    private void addTableField(Class<?> clazz, String tableName, String newColumn, String colType) {
        // The DAO of clazz is used only to run a raw statement, so any mapped class works;
        // tableName alone decides which table changes. For example, addTableField(Project.class,
        // "project", "BaiduX", "TEXT") sends ALTER TABLE 'project' ADD COLUMN  BaiduX TEXT; and
        // the extra space does not matter to SQLite.
        try {
            Dao dao = getDao(clazz);
            // SQLite accepts the single-quoted table name as an identifier here. The new column
            // has no NOT NULL or DEFAULT, so every existing row holds NULL in it.
            dao.executeRaw("ALTER TABLE '" + tableName + "'" + " ADD COLUMN  " + newColumn + " " + colType + ";");
        } catch (SQLException e) {
            // An SQLException, for example a column that already exists or a table that is absent,
            // is logged as a warning and not rethrown, so the caller's next migration line still
            // runs.
            LogUtil.w(e);
        }
    }
}
