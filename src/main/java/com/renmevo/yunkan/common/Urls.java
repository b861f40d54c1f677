/*
 * Holds server addresses as static String fields, all final except IP and all set once when the
 * class is first initialized. Three are whole addresses from YunKan.getStoredAddress. Every other
 * entry starts from the host string that YunKan.refreshHostAddress returns, joined to one of two
 * path prefixes: BASEURL for the WebAPI routes and IPURL for the per-area controllers such as
 * ProjectAPI, HoleAPI and UserAPI. Entries whose text holds %s are templates, and their
 * placeholders are filled left to right, for example with String.format, before a request. A few
 * late entries alias earlier ones, so both names hold the same string.
 */
package com.renmevo.yunkan.common;

import com.renmevo.yunkan.YunKan;

/**
 * Has only static fields and a constructor, so reading any field, such as Urls.LOGIN, starts class
 * initialization. None of these Strings is a compile-time constant, because each is built from a
 * method call or from another such field, so the compiler does not inline them into callers.
 * Initialization therefore runs every initializer from top to bottom, and the YunKan calls run
 * first. If either YunKan call throws there, the first access fails with
 * ExceptionInInitializerError, and every later access to any field fails with
 * NoClassDefFoundError.
 */
public class Urls {
    /**
     * These three addresses are absolute and not built from IP, so a different host from
     * refreshHostAddress never changes them. Each is a stored setting under its own name, with the
     * address given here as the default.
     */
    public static final String SHARE_CORE_URL = YunKan.getStoredAddress("SHARE_CORE_URL", "http://203.0.113.10:8004/H5/Coremap");
    /**
     * Same host and port as uploadProject below, so a move of that server means storing both
     * settings.
     */
    public static final String uploadHole = YunKan.getStoredAddress("uploadHole", "http://203.0.113.20:7000/bjfw/geotdp/hole/uploadHole");
    /**
     * Used as a complete address, with no %s placeholder. The stored setting is read once, during
     * class initialization. After Urls has loaded, a changed setting reaches this field only when
     * the class is initialized again, which in practice means a new process.
     */
    public static final String uploadProject = YunKan.getStoredAddress("uploadProject", "http://203.0.113.20:7000/bjfw/geotdp/project/uploadProject");

    /**
     * Declared above BASEURL and IPURL because static initializers run in source order. Reading IP
     * by its simple name from a line above this one does not compile (illegal forward reference).
     * Reading it as Urls.IP from above would see null and produce text such as
     * "null/Gaia/WebAPI/". IP is not final, but assigning it later changes only IP itself. Every
     * derived field already holds the host that was current at initialization. The value must
     * include the scheme and must not end in "/", since paths are appended directly and a trailing
     * slash would give "//Gaia".
     */
    public static String IP = YunKan.refreshHostAddress();

    /*基础地址*/
    public static final String BASEURL = IP + "/Gaia/WebAPI/";

    public static final String IPURL = IP + "/gaia/";

    // ---------->登录--------
    public static final String LOGIN = BASEURL + "UserLogin";

    public static final String NNLOGIN = IPURL + "UserAPI/NnUserLogin";
    /*获取验证码*/
    public static final String GET_CODE = BASEURL + "GetVerificationCode";

    /*退出登录*/
    public static final String UserLogOff = IPURL + "UserAPI/UserLogOff";
    public static final String UPLOAD_IMG = BASEURL + "DocumentUpload";
    /**
     * Uses BASEURL like UPLOAD_IMG. DOWN_CORE_URL further down sits under IPURL + "UserAPI/"
     * instead. SHARE_CORE_URL is a stored absolute address. So the three core-photo entries can
     * point at different prefixes, and the stored one can point at a different host, while IP
     * stays the same.
     */
    public static final String CorePhotoStripUpload = BASEURL + "CorePhotoStripUpload";
    /*上传单孔钻探记录单*/
    public static final String UPLOAD_HOLE_RECORD = IPURL + "HoleAPI/HoleInfoUpload";
    /*更新用户信息*/
    public static final String USER_UPDATE = BASEURL + "UserUpdate";
    /*上传用户手持照片*/
    public static final String USUEPHOTOUPLOAD = BASEURL + "UserPhotoUpload";

    /**
     * Resolves to IPURL + "UserAPI/UpLoadElectronicSignature". It keeps the letter case of
     * "UpLoad" exactly as written, and that case is part of the path sent to the server.
     */
    public static final String UpLoadElectronicSignature = IPURL + "UserAPI/UpLoadElectronicSignature";// 新电子签名接口

    /*获取企业列表*/
    public static final String GETENTERPRISELIST = BASEURL + "GetEnterpriseModelList";
    /*用户修改密码*/
    public static final String USERPWDUPDATE = BASEURL + "UserPwdUpdate";

    /*微信登录*/
    public static final String GETUSERBYWEIXIN = BASEURL + "GetUserByWeixinOpenid";
    /*获取最新APK信息*/
    public static final String GET_APK = BASEURL + "GetLatestApk";
    /*获取业主APK信息*/
    public static final String GETOwner_APK = BASEURL + "GetOwnerLatestApk";
    /*用户注册*/
    public static final String USER_REG = BASEURL + "UserRegistration";

    /*微信用户注册*/
    public static final String USER_WEIXIN_REG = BASEURL + "UserWeixinRegistration";

    /*退出企业邀请码*/
    public static final String RemoveUserEnterpriseRelation = BASEURL + "RemoveUserEnterpriseRelation";

    /*强制退出企业*/
    public static final String DeleteUserEnterpriseRelation = BASEURL + "DeleteUserEnterpriseRelation";

    /*项目合作审核*/
    public static final String GetNeedAuditProjectProjectRelationModelList = BASEURL + "GetNeedAuditProjectProjectRelationModelList";

    //    审核项目合作
    public static final String AuditProjectProjectRelation = BASEURL + "AuditProjectProjectRelation";
    //    获取所有类型参数

    public static final String GetAllTypesParametersModel = BASEURL + "GetAllTypesParametersModel";
    //    更新项目状态

    public static final String ProjectStateUpdate = BASEURL + "ProjectStateUpdate";

    // 获取钻探取样记录
    public static final String GetFetchSamplingRecordByID = IPURL
            + "HoleAPI/GetFetchSamplingRecordByID?samplingRecordID=%s";

    // 获取取样参数
    public static final String GetProjectSamplingTestParams = IPURL
            + "ProjectAPI/GetProjectSamplingTestParams?projectID=%s";

    // 获取企业模板详情
    public static final String GetEnterpriseTemplateDetail = IPURL
            + "GeoParamAPI/GetEnterpriseTemplateDetail?enterpriseID=%s";

    // 项目升级正式版
    public static final String UpgradeProject = IPURL
            + "ProjectAPI/UpgradeProject";
    // 创建项目
    public static final String CreateProject = IPURL + "ProjectAPI/CreateProject";

    // 获取项目列表
    public static final String GetProjectsByUser = IPURL
            + "ProjectAPI/GetProjectsByUser?userID=%s&state=%s";

    // 获取项目详情
    public static final String GetProjectByID = IPURL
            + "ProjectAPI/GetProjectByID?projectID=%s";

    // 获取试运行列表
    public static final String GetNnProjectsByUser = IPURL
            + "ProjectAPI/GetNnProjectsByUser?userID=%s";

    // 获取采集信息项
    public static final String GetProjectCollectionStatisicByProjectID = IPURL
            + "ProjectAPI/GetProjectCollectionStatisicByProjectID";

    // 获取采集坐标信息列表
    public static final String GetProjectCollectionCoordinateDtoListByQuery = IPURL
            + "ProjectAPI/GetProjectCollectionCoordinateDtoListByQuery";

    // 项目合作
    public static final String ApplyProjectProjectRelation = IPURL
            + "ProjectAPI/ApplyProjectProjectRelation";

    // 邀请项目成员
    public static final String ProjectInviteMember = IPURL
            + "ProjectAPI/ProjectInviteMember";

    // 拉取项目成员
    public static final String ApplyUserProjectRelation = IPURL
            + "ProjectAPI/ApplyUserProjectRelation";

    // 根据流水号获取项目
    public static final String GetProjectBySerialNumber = IPURL
            + "ProjectAPI/GetProjectBySerialNumber?projectSerialNumber=%s";

    // 获取项目总量
    public static final String GetProjectListCountByUser = IPURL
            + "ProjectAPI/GetProjectListCountByUser";

    // 检查用户是否在项目组中
    public static final String CheckUserInProject = IPURL
            + "ProjectAPI/CheckUserInProject?userID=%s&projectID=%s";

    // 获取项目角色
    public static final String GetUserByQualificationType = IPURL
            + "ProjectAPI/GetUserByQualificationType?projectID=%s&qualificationType=%s";

    // 被邀请人员
    public static final String ProjectInviteMembers = IPURL
            + "ProjectAPI/ProjectInviteMembers";

    // 获取用户所属项目列表
    public static final String GetUserBelongProjectModelList = IPURL
            + "ProjectAPI/GetUserBelongProjectModelList";

    /**
     * Sits under IPURL + "UserAPI/" although the fields around it use "ProjectAPI/". It is a fixed
     * address with no %s placeholder, so it takes no String.format arguments.
     */
    public static final String GetUserModelListByProjectQuery = IPURL
            + "UserAPI/GetUserModelListByProjectQuery";

    /**
     * Resolves to IPURL + "ProjectAPI/UpdateProjectMembersQualificationType". It has no
     * placeholder. By contrast, GetUserByQualificationType above expects two format arguments, in
     * the order projectID then qualificationType.
     */
    public static final String UpdateProjectMembersQualificationType = IPURL
            + "ProjectAPI/UpdateProjectMembersQualificationType";

    // 获取企业中所有项目地层列表
    public static final String GetLayerInfoDtoList = IPURL
            + "ProjectAPI/GetLayerInfoDtoLisyByEnterpriseIDAndProjectID?projectID=%s&enterpriseID=%s";

    //获取项目列表(面向试运行用户)
    public static final String GetProjectsByQuery = IPURL
            + "ProjectAPI/GetProjectsByQuery?userID=%s&pageIndex=%s&pageSize=%s&searchStr=%s";

    //二级目录列表(面向试运行用户
    public static final String GetSubProjectsByQuery = IPURL
            + "ProjectAPI/GetProjectsByQuery?userID=%s&projectID=%s";
    // 上传记录员编录记录
    public static final String UploadHoleGeoDescription = IPURL
            + "HoleAPI/GeoDescriptionRecordUpload";

    // 获取所有钻孔列表
    public static final String GetAllHoleListByProjectID = IPURL
            + "HoleAPI/GetAllHoleListByProjectID?projectID=%s&userID=%s";

    // 获取钻孔详情信息
    public static final String GetHoleModelByHoleID = IPURL
            + "HoleAPI/GetHoleModelByHoleID?holeID=%s";

    // 获取记录员负责钻孔
    public static final String GetUserHoleList = IPURL
            + "HoleAPI/GetUserHoleList?projectID=%s&userID=%s";

    // 查询用户钻孔列表
    public static final String GetUserHoleModelListByQuery = IPURL
            + "HoleAPI/GetUserHoleModelListByQuery";

    // 分配记录员
    public static final String HoleAssignRecorder = IPURL
            + "HoleAPI/HoleAssignRecorder";

    // 获取钻孔详情
    public static final String GetHoleDetailByHoleID = IPURL
            + "HoleAPI/GetHoleDetailByHoleID?holeID=%s&userID=%s";

    // 获取钻孔类型列表
    public static final String GetHoleTypeList = IPURL
            + "HoleAPI/GetHoleTypeList";

    // 获取钻孔编号类型列表
    public static final String GetHoleCodeTypeDtoList = BASEURL
            + "HoleAPI/GetHoleCodeTypeDtoList";

    // 钻孔数据核对
    public static final String HoleDataCheck = IPURL
            + "HoleAPI/HoleDataCheck";

    // 钻孔编录记录列表
    public static final String GetHoleDescriptionRecordList = IPURL
            + "HoleAPI/GetHoleDescriptionRecordList";

    // 钻孔转点
    public static final String TransferHole = IPURL
            + "HoleAPI/TransferHole";

    // 钻孔合并
    public static final String CombineHole = IPURL
            + "HoleAPI/CombineHole";

    // 取消钻孔合并
    public static final String CancelCombineHole = IPURL
            + "HoleAPI/CancelCombineHole";

    // 新的更新钻进记录员接口
    public static final String UpdateHoleSettingOutRecorderID = IPURL
            + "HoleAPI/UpdateHoleSettingOutRecorderID";

    // 获取分段测量数据
    public static final String GetHoleCoordinateRecordDtoByHoleID = IPURL
            + "HoleAPI/GetHoleCoordinateRecordDtoByHoleID";

    // 获取钻孔未测量原因
    public static final String GetNoMeasureRecordModelByHoleID = IPURL
            + "HoleAPI/GetNoMeasureRecordModelByHoleID";

    // 获取项目-报表-花絮统计
    public static final String GetProjectReportStatisticsModelByProjectID = IPURL
            + "HoleAPI/GetProjectReportStatisticsModelByProjectID";

    /*获取项目所有钻孔包含分段测量数据的分页接口*/
    public static final String GetAllPageHoleListByProjectID = IPURL
            + "HoleAPI/GetAllHoleListByProjectID";

    // 通过企业获取用户
    public static final String GetUsersByEnterprise = IPURL
            + "UserAPI/GetUsersByEnterprise?enterPriseID=%s";
    // 通过企业获取测试用户
    public static final String GetUserModelListByEnterpriseID = IPURL
            + "UserAPI/GetUserModelListByEnterpriseID?enterPriseID=%s";

    // 通过项目获取用户
    public static final String GetUsersByProjectID = IPURL
            + "UserAPI/GetUsersByProjectID?projectID=%s";

    // 更改用户密码
    public static final String UpdateUserPwd = IPURL
            + "UserAPI/UpdateUserPwd";

    // 删除项目成员
    public static final String DeleteUserProjectRelation = IPURL
            + "UserAPI/DeleteUserProjectRelation";
    // 获取用户资质
    public static final String GetUserQualification = IPURL
            + "UserAPI/GetUserQualification?qualificationID=%s";
    // 获取用户个人资质列表
    public static final String GetPersonQualificationModelList = IPURL
            + "UserAPI/GetPersonQualificationModelList";

    // 获取用户指定个人资质列表
    public static final String GetPersonQualificationModelLists = IPURL
            + "UserAPI/GetPersonQualificationModelList?userID=%s";

    // 添加或者修改个人资质
    public static final String AddOrUpdatePersonQualification = IPURL
            + "UserAPI/AddOrUpdatePersonQualification";

    // 删除用户与企业的隶属关系
    public static final String DeleteUserAndEnterpriseRelation = IPURL
            + "UserAPI/DeleteUserAndEnterpriseRelation";

    // 取消申请加入邀请码
    public static final String CancleApplyEnterpriseRelation = IPURL
            + "UserAPI/CancelApplyEnterpriseRelation?userID=%s";

    // 获取用户企业信息
    public static final String GetEnterpriseModelByEnterpriseID = IPURL
            + "EnterpriseAPI/GetEnterpriseModelByEnterpriseID?enterpriseID=%s";

    // 上传用户自定义模版
    public static final String UploadUserTemplates = IPURL
            + "GeoParamAPI/UploadUserTemplates";

    // 获取用户自定义模版
    public static final String GetUserTemplateModelList = IPURL
            + "GeoParamAPI/GetUserTemplateModelList?userID=%s";

    // 获取用户获取最多的模板
    public static final String GetUserTemplateCount = IPURL
            + "GeoParamAPI/GetUserTemplateCount?userID=%s";

    // 获取企业模板
    public static final String GetGeoTemplateModelListByEnterprise = IPURL
            + "GeoParamAPI/GetGeoTemplateModelListByEnterprise?enterpriseID=%s";

    // 获取每个项目的地勘参数
    public static final String GetProjectGeoTemplateDetail = IPURL
            + "GeoParamAPI/GetProjectGeoTemplateDetail?projectID=%s";

    // 获取公司规范列表
    public static final String GetSpecificationModelList = IPURL
            + "AdminAPI/GetSpecificationModelList";

    // 获取项目钻孔记录统计
    public static final String GetHoleRecordStatisticsByProjectID = IPURL
            + "HoleAPI/GetHoleRecordStatisticsByProjectID?projectID=%s";

    // 获取项目-报表-钻进取样
    public static final String GetFetchSamplingRecordStatisticsByProjectID = IPURL
            + "HoleAPI/GetFetchSamplingRecordStatisticsByProjectID";

    // 获取项目报告中下拉子项信息
    public static final String GetDocumentList = IPURL
            + "ProjectAPI/GetDocumentList?projectID=%s";

    // 获取项目-报表-标准贯入试验记录统计
    public static final String GetStandardRecordStatisticsByProjectID = IPURL
            + "HoleAPI/GetStandardRecordStatisticsByProjectID";

    // 获取项目-报表-动力触探统计
    public static final String GetDynamicExplorationStatisticsByProjectID = IPURL
            + "HoleAPI/GetDynamicExplorationStatisticsByProjectID";

    // 获取项目-报表-获取钻孔达标比例
    public static final String GetHoleRatioStatisticsModelByProjectID = IPURL
            + "HoleAPI/GetHoleRatioStatisticsModelByProjectID";

    // 获取项目-报表-获取标贯强度判定
    public static final String GetStandardStrongArticleJudgeStatisticsByProjectID = IPURL
            + "HoleAPI/GetStandardStrongArticleJudgeStatisticsByProjectID";

    // 获取项目设备列表
    public static final String GetProjectEquipmentRecordListByProjectID = IPURL
            + "EquipmentAPI/GetProjectEquipmentRecordListByProjectID";

    // 获取项目设备详情
    public static final String GetEquipmentDetailsByEquipmentID = IPURL
            + "EquipmentAPI/GetEquipmentDetailsByEquipmentID?equipmentID=%s";

    // 设备出场
    public static final String EquipmentOutScene = IPURL
            + "EquipmentAPI/EquipmentOutScene";

    // 获取设备记录数据
    public static final String GetEquipmentRecordByEquipmentID = IPURL
            + "EquipmentAPI/GetEquipmentRecordByEquipmentID?equipmentID=%s&enterpriseID=%s";

    // 获取企业设备列表
    public static final String GetEquipmentModelList = IPURL
            + "EquipmentAPI/GetEquipmentModelList?enterpriseID=%s";

    // 保存设备进场数据，项目、状态、进场时间
    public static final String AddProjectEquipmentRecords = IPURL
            + "EquipmentAPI/AddProjectEquipmentRecords";

    // 劳动力上报记录
    public static final String GetLabourForceManagementDtoList = IPURL
            + "ProjectAPI/GetLabourForceManagementDtoList";

    // 上传劳动力上报记录
    public static final String LabourForceManagementDtoUpload = IPURL
            + "ProjectAPI/LabourForceManagementDtoUpload";

    // 上传踏勘数据
    public static final String UploadReconnaissanceInfo = IPURL
            + "ReconnaissanceAPI/UploadReconnaissanceInfo";

    // 获取分组踏勘数据
    public static final String GetReconnaissanceInfoListByProjectID = IPURL
            + "ReconnaissanceAPI/GetReconnaissanceInfoListByProjectID?projectID=%s";

    // 获取单个踏勘
    public static final String GetReconnaissanceInfoListByUserID = IPURL
            + "ReconnaissanceAPI/GetReconnaissanceInfoListByUserID?projectID=%s&userID=%s";
    // 上传控制点信息
    public static final String UploadControlPointModel = IPURL
            + "ControlPointAPI/UploadControlPointModel";

    // 获取控制点信息
    public static final String GetControlPointModelByUserID = IPURL
            + "ControlPointAPI/GetControlPointModelByUserID?projectID=%s&userID=%s";

    //获取项目控制点信息
    public static final String GetControlPointModelByProjectId = IPURL
            + "ControlPointAPI/GetControlPointModelByProjectId?projectID=%s";

    /**
     * Template with one placeholder. String.format(GetControlPointModelByControlPointID, "42")
     * gives IPURL + "ControlPointAPI/GetControlPointModelByControlPointID?controlPointID=42". The
     * argument goes in as its toString text, with no escaping, so it must already be safe in a
     * query string. A value holding "&" or a space would change the query. Passing no argument
     * makes String.format throw MissingFormatArgumentException, while extra arguments are ignored.
     */
    public static final String GetControlPointModelByControlPointID = IPURL
            + "ControlPointAPI/GetControlPointModelByControlPointID?controlPointID=%s";

    /**
     * A fixed address under IPURL + "ControlPointAPI/" with no placeholder. It ends in a bare
     * method name, unlike the Get…ByControlPointID template above, which already carries its
     * query.
     */
    public static final String TransferControlPoint = IPURL
            + "ControlPointAPI/TransferControlPoint";

    // 删除控制点
    public static final String DeleteControPointListById = IPURL
            + "ControlPointAPI/DeleteControPointListById";

    // 获取综合评价
    public static final String GetRecorderEvaluateListByHoleID = IPURL
            + "ComprehensiveEvaluateAPI/GetRecorderEvaluateListByHoleID?holeID=%s";

    // 上传综合评价
    public static final String UploadUserComprehensiveEvaluate = IPURL
            + "ComprehensiveEvaluateAPI/UploadUserComprehensiveEvaluate";

    // 获取用户综合评价
    public static final String GetUserEvaluateScoreByUserID = IPURL
            + "ComprehensiveEvaluateAPI/GetUserEvaluateScoreByUserID?userID=%s";

    // 获取企业土工试验配置
    public static final String GetSoilTestConfigureByEnterpriseID = IPURL
            + "TestManagementAPI/GetSoilTestConfigureByEnterpriseID?enterpriseID=%s";

    // 获取项目文档目录
    public static final String GetProjectDocumentDirectoryModelListByProjectID = IPURL
            + "HoleAPI/GetProjectDocumentDirectoryModelListByProjectID";

    // 简历、业绩接口
    public static final String GetDocumentModelListByProjectIDAndDocumentTypeAndObjectID = IPURL
            + "HoleAPI/GetDocumentModelListByProjectIDAndDocumentTypeAndObjectID";
    
    /* 现场监管中"健康打卡"的功能需要的接口 ☞☞☞ */
    // 上传员工健康打卡数据接口
    public static final String UploadProjectHealthClockInDto = IPURL
            + "ProjectAPI/UploadProjectHealthClockInDto";

    // 根据"用户"获取记录接口
    public static final String GetProjectHealthClockInDtoByUserID = IPURL
            + "ProjectAPI/GetProjectHealthClockInDtoByUserID";
    
    // 根据"打卡时间"获取记录接口
    public static final String GetProjectHealthClockInDtoByRecordTime = IPURL
            + "ProjectAPI/GetProjectHealthClockInDtoByRecordTime";
    /* END ☜☜☜ */

    /* 现场监管中"员工考勤"的功能需要的接口 ☞☞☞ */
    // 获取考勤规则接口
    public static final String GetProjectAttendanceRuleDtoByQuery = IPURL
            + "ProjectAPI/GetProjectAttendanceRuleDtoByQuery";

    // 员工考勤打卡接口
    public static final String AddProjectUserAttendanceRecordDto = IPURL
            + "ProjectAPI/AddProjectUserAttendanceRecordDto";
    /* END ☜☜☜ */

    /*同步电子围栏版-项目信息*/
    public static final String HLRegulatoryProjectUpload = IPURL
            + "RegulatoryAPI/HLRegulatoryProjectUpload?projectID=%s";

    // 样品盒-功能接口 ☞☞☞
    //新增样品盒
    public static final String AddSampleBoxRecordDto = IPURL
            + "TestManagementAPI/AddSampleBoxRecordDto";

    //项目内样品盒列表
    public static final String GetSampleBoxRecordDtoListByProjectID = IPURL
            + "TestManagementAPI/GetSampleBoxRecordDtoListByProjectID";

    //装盒
    public static final String AddSampleBoxSamplingRelationDto = IPURL
            + "TestManagementAPI/AddSampleBoxSamplingRelationDto";

    //样品盒已装样品
    public static final String GetSampleBoxSamplingRelationDtoList = IPURL
            + "TestManagementAPI/GetSampleBoxSamplingRelationDtoList";

    //空盒
    public static final String DeleteSampleBoxSamplingRelationDto = IPURL
            + "TestManagementAPI/DeleteSampleBoxSamplingRelationDto";

    //获取样品交接单
    public static final String GetSamplingRecieveRecordModelByProjectID = IPURL
            + "TestManagementAPI/GetSamplingRecieveRecordModelByProjectID";

    //获取未装盒数据
    public static final String GetUnboxedSamplingDtoList = IPURL
            + "TestManagementAPI/GetUnboxedSamplingDtoList";

    //批量装盒
    public static final String AddSampleBoxSamplingRelationDtos = IPURL
            + "TestManagementAPI/AddSampleBoxSamplingRelationDtos";

    // 样品盒-自动校验接口 ☞☞☞
    //根据来源获取交接信息--运输中
    public static final String GetSamplingTransportingRecordDtoList = IPURL
            + "TestManagementAPI/GetSamplingTransportingRecordDtoList";

    //根据来源获取交接信息--已到达
    public static final String GetSamplingArrivedRecordDtoList = IPURL
            + "TestManagementAPI/GetSamplingArrivedRecordDtoList";

    //扫码获取样品交接单
    public static final String ScanCodeGetSamplingRecieveRecordModel = IPURL
            + "TestManagementAPI/ScanCodeGetSamplingRecieveRecordModel";

    //添加GPS记录
    public static final String AddSamplingTransportGpsLocationRecordDto = IPURL
            + "TestManagementAPI/AddSamplingTransportGpsLocationRecordDto";

    //获取GPS记录
    public static final String GetSamplingTransportGpsLocationRecordDto = IPURL
            + "TestManagementAPI/GetSamplingTransportGpsLocationRecordDto";

    //保存样品到达信息
    public static final String ArrivedSamplingTransportGpsLocationRecordDto = IPURL
            + "TestManagementAPI/ArrivedSamplingTransportGpsLocationRecordDto";

    //根据企业 获取送样单位
    public static final String GetTestLaboratoryDtoListByQuery = IPURL
            + "TestManagementAPI/GetTestLaboratoryDtoListByQuery";

    // 样品盒-自动校验接口 ☜☜☜
    //添加项目现场检查记录
    public static final String AddProjectOnSiteInspectionModel = IPURL
            + "ProjectAPI/AddProjectOnSiteInspectionModel";

    //  GetProjectOnSiteInspectionModelList
    public static final String GetProjectOnSiteInspectionModelList = IPURL
            + "ProjectAPI/GetProjectOnSiteInspectionModelList";
    //  GetParamOptionModelList
    public static final String GetParamOptionModelList = IPURL
            + "GeoParamAPI/GetParamOptionModelList";
    // 新增获取所有取样间距和取样长度
    public static final String GetParameterNameOptionModelList = IPURL
            + "GeoParamAPI/GetParameterNameOptionModelList";
    // 获取所有实测参数分类参数值列表
    public static final String GetEnterpriseParameterNameTemplateModelList = IPURL
            + "GeoParamAPI/GetEnterpriseParameterNameTemplateModelList";
    //    新增单个取样间距和取样长度
    public static final String AddOrUpdateParameterNameOptionModel = IPURL
            + "GeoParamAPI/AddOrUpdateParameterNameOptionModel";
    //    删除单个取样间距和取样长度
    public static final String DeleteParameterNameOptionModel = IPURL
            + "GeoParamAPI/DeleteParameterNameOptionModel";

    /*上传项目信息*/
    public static final String RegulatoryProjectUpload = IPURL
            + "RegulatoryAPI/RegulatoryProjectUpload?projectID=%s";

    // AddOrUpdateRegulatoryProject   创建电子围栏
    public static final String AddOrUpdateRegulatoryProject = IPURL
            + "RegulatoryAPI/AddOrUpdateRegulatoryProject";

    //  RegulatoryHoleUpload        电子围栏  上传孔信息
    public static final String RegulatoryHoleUpload = IPURL
            + "RegulatoryAPI/RegulatoryHoleUpload?projectID=%s";
    // UpdateRegulatoryRecordDocumentState   电子围栏 修改单孔钻探记录电子围栏状态
    public static final String UpdateRegulatoryRecordDocumentState = IPURL
            + "RegulatoryAPI/UpdateRegulatoryRecordDocumentState";
    //     GetRegulatoryLaborUnitModelList   电子围栏 获取所有劳务单位
    public static final String GetRegulatoryLaborUnitModelList = IPURL
            + "RegulatoryAPI/GetRegulatoryLaborUnitModelList";
    //获取采集过程中工作点位的状态接口
    public static final String GetWorkPointTypeDtoListByProjectID = IPURL
            + "ProjectAPI/GetWorkPointTypeDtoListByProjectID";

    //采集项目邀请成员
    public static final String ProjectCollectionInviteMembers = IPURL
            + "ProjectAPI/ProjectCollectionInviteMembers";

    //根据采集人员获取采集坐标信息
    public static final String GetProjectCollectionUserIdListByQuery = IPURL
            + "ProjectAPI/GetProjectCollectionUserIdListByQuery";
    /**
     * 岩芯照片下载
     */
    public static final String DOWN_CORE_URL = IPURL + "UserAPI/DownloadCorePhotoStripImage";

    // 获取所有支持样品交接单号的设备名称
    public static final String GetMonitorDtoList = IPURL
            + "EquipmentAPI/GetMonitorDtoList";
    // 根据项目和孔编号获取设备记录
    public static final String GetMonitorDtoByHoleID = IPURL
            + "EquipmentAPI/GetMonitorDtoByHoleID?holeID=%s";
    // 钻孔与设备记录进行绑定
    public static final String BindingHoleMonitorRecord = IPURL
            + "EquipmentAPI/BindingHoleMonitorRecord";
    // 根据设备交接单号解绑钻孔和样品交接单关联关系
    public static final String UnbindHoleMonitorRecord = IPURL
            + "EquipmentAPI/UnbindHoleMonitorRecord";

    // 根据条形码获取设备信息和集团信息
    public static final String AddProjectMonitorRecordByScan = IPURL
            + "EquipmentAPI/AddProjectMonitorRecordByScan";

    // 根据"二维码"获取设备信息和集团信息
    public static final String AddProjectMonitorRecordByQrCode = IPURL
            + "EquipmentAPI/AddProjectMonitorRecordByQrCode";

    // 获取项目中测量设备 记录
    public static final String GetProjectSurveyOfAPP = IPURL + "ProjectAPI/GetProjectSurvey";

    // 获取指定类型的地质要素点列表
    public static final String GetGeologicalPointModelListByProjectID = IPURL + "GeologicalSurveryAPI/GetGeologicalPointModelListByProjectID";

    // 上传地质要素点
    public static final String GeologicalPointUpload = IPURL + "GeologicalSurveryAPI/GeologicalPointUpload";

    // 上传岩土分界线
    public static final String BoundaryLineUpload = IPURL + "GeologicalSurveryAPI/BoundaryLineUpload";

    // 获取指定的岩土分界线
    public static final String GetBoundaryLineModelProjectID = IPURL + "GeologicalSurveryAPI/GetBoundaryLineModelProjectID";

    // 删除岩土分界线
    public static final String DeleteBoundaryLine = IPURL + "GeologicalSurveryAPI/DeleteBoundaryLine";

    // 删除地质要素点
    public static final String DeleteGeologicalPoint = IPURL + "GeologicalSurveryAPI/DeleteGeologicalPoint";

    // ☆☆☆☆☆技术交底--APP部分☆☆☆☆☆
    // 获取"技术交底"
    public static final String GetTechDisclosureModel = IPURL + "PrePlanAPI/GetTechDisclosureModel";

    // 获取"安全环保交底"
    public static final String GetSafetyEnvDisclosureModel = IPURL + "PrePlanAPI/GetSafetyEnvDisclosureModel";

    // 上传"技术交底"签名
    public static final String UploadTechDisclosureSignature = IPURL + "PrePlanAPI/UploadTechDisclosureSignature";

    // 上传"安全环保交底"签名
    public static final String UploadSafetyEnvDisclosureSignature = IPURL + "PrePlanAPI/UploadSafetyEnvDisclosureSignature";

    // 获取"安全环保交底"列表（查看记录）
    public static final String GetSafetyEnvDisclosureList = IPURL + "PrePlanAPI/GetSafetyEnvDisclosureList";

    // 获取"技术交底"列表（查看记录）
    public static final String GetTechDisclosureList = IPURL + "PrePlanAPI/GetTechDisclosureList";

    // ☆☆☆☆☆天地图界面、剖面线、表层沉积物☆☆☆☆☆
    // 钻孔信息（同 GetHoleModelByHoleID）
    public static final String HOLE_INFO_URL = GetHoleModelByHoleID;
    // 钻孔类型（同 GetHoleCodeTypeDtoList）
    public static final String HOLE_TYPE_URL = GetHoleCodeTypeDtoList;
    // 企业人员（同 GetUsersByEnterprise）
    public static final String ORG_USERS_URL = GetUsersByEnterprise;
    // 项目全部钻孔（同 GetAllHoleListByProjectID）
    public static final String PROJECT_HOLE_LIST = GetAllHoleListByProjectID;
    // 项目地图数据：钻孔和项目位置
    public static final String PROJECT_MAP_DATA = IPURL + "ProjectAPI/GetProjectMapData";
    // 剖面线：我的、项目的列表，领取，上传
    public static final String SECTION_LINE_USER_LIST = IPURL + "SectionLineAPI/GetSectionLineListByUser?projectID=%s&userID=%s";
    /**
     * Takes exactly one format argument, the projectID. SECTION_LINE_USER_LIST above takes two, in
     * the order projectID then userID. Swapping them there sends the user's id as the projectID.
     * For example, String.format(SECTION_LINE_PROJECT_LIST, "7") ends in
     * "GetSectionLineListByProject?projectID=7".
     */
    public static final String SECTION_LINE_PROJECT_LIST = IPURL + "SectionLineAPI/GetSectionLineListByProject?projectID=%s";
    /**
     * A plain address with no placeholder, under the same IPURL + "SectionLineAPI/" prefix as the
     * two list templates above.
     */
    public static final String SECTION_LINE_RECEIVE = IPURL + "SectionLineAPI/ReceiveSectionLine";
    /**
     * Shares the "SectionLineAPI/" prefix with the section-line entries above. Unlike the list
     * templates, it has no %s, so it is used without String.format.
     */
    public static final String UPLOAD_SECTION_LINE = IPURL + "SectionLineAPI/SectionLineUpload";
    // 表层沉积物：钻孔的记录列表，上传
    public static final String SEDIMENT_RECORD_LIST = IPURL + "SedimentAPI/GetSedimentRecordListByHoleID?holeID=%s";
    /**
     * No placeholder, unlike SEDIMENT_RECORD_LIST just above, which expects one holeID argument.
     * For example, with "H1" that template ends in "GetSedimentRecordListByHoleID?holeID=H1".
     */
    public static final String SEDIMENT_RECORD_UPLOAD = IPURL + "SedimentAPI/SedimentRecordUpload";

    /**
     * Urls is never instantiated; every entry is read statically, as Urls.NAME. The constructor is
     * protected only so that api.ApiUrls and config.ApiUrls, other names some screens use for this
     * class, can extend it.
     */
    protected Urls() {}
}
