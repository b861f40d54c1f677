/*
 * Sends locally stored survey data to the server and, after each accepted request, marks the
 * matching local rows as uploaded. Projects lead to holes. Each hole request carries every record
 * list gathered for it, and an accepted hole starts its images and videos. Single records, labour
 * entries, site inspections, geological points and boundary lines have their own request paths.
 * Media goes out one file per request through uploadImageAndVideo, which the request callbacks
 * call again, tracked by two index fields that every entry point resets. Outcomes are reported
 * through two end-progress helpers, which broadcast for an Activity context and otherwise adjust
 * the auto-upload count and post an AutoUploadEvent.
 */
package com.renmevo.yunkan.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renmevo.yunkan.MyApp;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.db.BackstageRecordDao;
import com.renmevo.yunkan.db.BackstageRecordHDao;
import com.renmevo.yunkan.db.BoundaryLineModelDao;
import com.renmevo.yunkan.db.CacheFileDao;
import com.renmevo.yunkan.db.CloseHoleRecordDao;
import com.renmevo.yunkan.db.CloseHoleRecordHDao;
import com.renmevo.yunkan.db.CorePhotoRecordModelDao;
import com.renmevo.yunkan.db.CorePhotoRecordModelHDao;
import com.renmevo.yunkan.db.DynamicExploreRecordDao;
import com.renmevo.yunkan.db.DynamicExploreRecordHDao;
import com.renmevo.yunkan.db.EndHoleRecordModelDao;
import com.renmevo.yunkan.db.EndHoleRecordModelHDao;
import com.renmevo.yunkan.db.FetchSamplingRecordModelDao;
import com.renmevo.yunkan.db.FetchSamplingRecordModelHDao;
import com.renmevo.yunkan.db.GeoDescriptionRecordModelDao;
import com.renmevo.yunkan.db.GeoDescriptionRecordModelHDao;
import com.renmevo.yunkan.db.GeologicalPointModelDao;
import com.renmevo.yunkan.db.HoleInfoDao;
import com.renmevo.yunkan.db.HoleMeasuringRecordModelDao;
import com.renmevo.yunkan.db.ImageInfoDao;
import com.renmevo.yunkan.db.LabourForceManagementDao;
import com.renmevo.yunkan.db.OpenHoleRecordDao;
import com.renmevo.yunkan.db.OpenHoleRecordHDao;
import com.renmevo.yunkan.db.ProjectDao;
import com.renmevo.yunkan.db.RockSoilRecordDao;
import com.renmevo.yunkan.db.RockSoilRecordHDao;
import com.renmevo.yunkan.db.ScenePhotoRecordDao;
import com.renmevo.yunkan.db.ScenePhotoRecordHDao;
import com.renmevo.yunkan.db.StandardPenetrateRecordDao;
import com.renmevo.yunkan.db.StandardPenetrateRecordHDao;
import com.renmevo.yunkan.db.TeamMemberRecordDao;
import com.renmevo.yunkan.db.UnableConstructRecordDao;
import com.renmevo.yunkan.db.VideoInfoDao;
import com.renmevo.yunkan.db.WaterlevelRecordDao;
import com.renmevo.yunkan.db.WaterlevelRecordHDao;
import com.renmevo.yunkan.event.AutoUploadEvent;
import com.renmevo.yunkan.model.CacheFile;
import com.renmevo.yunkan.model.ImageInfo;
import com.renmevo.yunkan.model.LabourForceManagement;
import com.renmevo.yunkan.model.MediaFile;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.model.ResultModel;
import com.renmevo.yunkan.model.SoilTestConfigureContent;
import com.renmevo.yunkan.model.VideoInfo;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.geologicalsurvey.model.BoundaryLineModel;
import com.renmevo.yunkan.ui.geologicalsurvey.model.GeologicalPointModel;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.lofting.dao.HoleCoordinateRecordDao;
import com.renmevo.yunkan.ui.lofting.dao.NoMeasureRecordDao;
import com.renmevo.yunkan.ui.lofting.model.HoleCoordinateRecordDto;
import com.renmevo.yunkan.ui.lofting.model.NoMeasureRecordModel;
import com.renmevo.yunkan.ui.record.model.BackstageRecord;
import com.renmevo.yunkan.ui.record.model.CloseHoleRecord;
import com.renmevo.yunkan.ui.record.model.CorePhotoRecordModel;
import com.renmevo.yunkan.ui.record.model.DynamicExploreRecord;
import com.renmevo.yunkan.ui.record.model.EndHoleRecordModel;
import com.renmevo.yunkan.ui.record.model.FetchSamplingRecordModel;
import com.renmevo.yunkan.ui.record.model.GeoDescriptionRecordModel;
import com.renmevo.yunkan.ui.record.model.HoleMeasuringRecordModel;
import com.renmevo.yunkan.ui.record.model.OpenHoleRecord;
import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.ui.record.model.RockSoilRecord;
import com.renmevo.yunkan.ui.record.model.ScenePhotoRecord;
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
import com.renmevo.yunkan.ui.record.model.history.GeoDescriptionRecordModelH;
import com.renmevo.yunkan.ui.record.model.history.OpenHoleRecordH;
import com.renmevo.yunkan.ui.record.model.history.RockSoilRecordH;
import com.renmevo.yunkan.ui.record.model.history.ScenePhotoRecordH;
import com.renmevo.yunkan.ui.record.model.history.StandardPenetrateRecordH;
import com.renmevo.yunkan.ui.record.model.history.WaterlevelRecordH;
import com.renmevo.yunkan.ui.siteinspection.dao.ProjectOnSiteInspectionModelDao;
import com.renmevo.yunkan.ui.siteinspection.model.ProjectOnSiteInspectionModel;
import com.renmevo.yunkan.ui.staticexploration.dao.DissipationRecordModelDao;
import com.renmevo.yunkan.ui.staticexploration.dao.ProbeParameterModelDao;
import com.renmevo.yunkan.ui.staticexploration.dao.TestParameterModelDao;
import com.renmevo.yunkan.ui.staticexploration.dao.TestRecordModelDao;
import com.renmevo.yunkan.ui.staticexploration.model.DissipationRecordModel;
import com.renmevo.yunkan.ui.staticexploration.model.ProbeParameterModel;
import com.renmevo.yunkan.ui.staticexploration.model.TestParameterModel;
import com.renmevo.yunkan.ui.staticexploration.model.TestRecordModel;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.FileUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.NetworkUtil;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Instances keep no state beyond the Context and the two media index fields. Any chain that walks
 * media through uploadImageAndVideo on this instance reads and advances those same two fields, so
 * two walks started on one instance move one shared position.
 */
public class UploadService {
    public static final String START_UPLOAD = "开始上传";
    /**
     * END_UPLOAD_SUCCESS and END_UPLOAD_FAIL travel as the "send" extra of the upload.data
     * broadcast, so a receiver can tell the two end events apart by that value. The "text" extra
     * carries the caller's label with the matching wording appended.
     */
    public static final String END_UPLOAD_SUCCESS = "上传成功";
    public static final String END_UPLOAD_FAIL = "上传失败";
    /**
     * Chooses how results are reported. When it is an Activity, the end-progress helpers send an
     * upload.data broadcast; for any other Context they adjust the auto-upload count and post an
     * AutoUploadEvent instead. It is also handed to every DAO, to OkUtil and to SPUtil.
     */
    private Context context;
    /**
     * Position of the next image in the list that uploadImageAndVideo walks. uploadImage reads it
     * and advances it before sending, so it already points past the file in flight.
     * uploadImageAndVideo also treats a value of 0 as the sign that the core-strip batch has not
     * yet run for the current list.
     */
    private int iUploadImageProcess = 0;
    /**
     * Position of the next video, used the same way by uploadVideo. Videos start only after the
     * image index has reached the end of the image list, so this stays at 0 until every image has
     * been taken.
     */
    private int iUploadVideoProcess = 0;

    public UploadService(Context context) {
        this.context = context;
    }

    /**
     * Reports one finished item. From an Activity it broadcasts action upload.data with the
     * success marker and the label plus "-上传成功", so "钻孔-图片" arrives as "钻孔-图片-上传成功". From any
     * other Context the label is not used at all: subtractAutoUploadCount is called once and an
     * AutoUploadEvent is posted, exactly as the failure helper below does.
     */
    private void sendEndProgressReceiver(String text) {
        if (context instanceof Activity) {
            Intent intent = new Intent("upload.data");
            intent.putExtra("send", END_UPLOAD_SUCCESS);
            intent.putExtra("text", text + "-上传成功");
            context.sendBroadcast(intent);
        } else {
            YunKan.subtractAutoUploadCount();
            EventBus.getDefault().post(new AutoUploadEvent());
        }
    }

    /**
     * Failure counterpart of sendEndProgressReceiver, with the fail marker and "-上传失败" appended,
     * so "钻孔-视频" arrives as "钻孔-视频-上传失败". Outside an Activity its body is identical to the success
     * helper, so code that only counts sees one finished unit either way and cannot tell the
     * outcomes apart.
     */
    private void sendEndFailProgressReceiver(String text) {
        if (context instanceof Activity) {
            Intent intent = new Intent("upload.data");
            intent.putExtra("send", END_UPLOAD_FAIL);
            intent.putExtra("text", text + "-上传失败");
            context.sendBroadcast(intent);
        } else {
            YunKan.subtractAutoUploadCount();
            EventBus.getDefault().post(new AutoUploadEvent());
        }
    }

    /**
     * 1、先上传工程信息
     */
    public void uploadProject(Project project) {
        // Starts a full project upload. The project is posted to Urls.CreateProject. Only an
        // accepted response leads on to the hole chain in uploadForProject. A rejected one shows
        // the server's result text, and an error response reports failure with the project name.
        LogUtil.e("upload---project---project");
        // The uploader ID is filled only when missing, so an ID already set is kept. It is filled
        // before serialising because the JSON built on the next lines is what the server receives.
        if (TextUtils.isEmpty(project.getUploadUserID())) {
            project.setUploadUserID(YunKan.getUserId());
        }
        String json = GsonHolder.toJson(project);
        LogUtil.e(json);
        OkUtil.getInstance().postJson(Urls.CreateProject, json, context, new StringCallback() {
            @Override
            public void onSuccess(String json, Call call, Response response) {
                LogUtil.e("upload---project---onResponse-->>" + json);
                // The response is parsed with Project as the model type, which is what lets the
                // later cast read the serial number the server assigned.
                ResultModel resultModel = GsonHolder.fromJsonResultModel(json, Project.class);
                if (resultModel.isState()) {
                    try {
                        // The success event goes out before the local update, so the listener
                        // hears about the accepted project even if the database steps below throw.
                        // Such an exception is only logged, and the hole chain does not start.
                        sendEndProgressReceiver(project.getName());
                        ProjectDao dao1 = new ProjectDao(context);
                        // The project is re-read from the database, and the stored copy, not the
                        // argument, gets the upload flag and the serial number from the response.
                        // uploadForProject receives that stored copy.
                        Project project1 = dao1.get(project.getProjectID());
                        project1.setUpload(true);
                        // The serial number taken from the response is stored with the project.
                        // uploadHoleInfoAndRecord1 later copies it into each hole through
                        // setSerialNo, so holes sent afterwards carry it.
                        project1.setSerialNumber(((Project) resultModel.getModel()).getSerialNumber());
                        dao1.update(project1);
                        LogUtil.e("upload---project---onResponse-->>上传成功");
                        // 上传孔位信息
                        uploadForProject(project1);
                    } catch (Exception e) {
                        LogUtil.w(e);
                    }
                } else {
                    // A rejection shows the server's result text and changes nothing locally; the
                    // hole chain does not start.
                    ToastUtil.showShort(resultModel.getResult());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // On a network error a toast shows the exception message and the failure event
                // carries the project name; no hole is attempted.
                LogUtil.e("upload---project---onError-->>" + e.getMessage());
                ToastUtil.showShort(e.getMessage());
                sendEndFailProgressReceiver(project.getName());
            }
        });
    }

    /**
     * 查找未上传孔位上传
     */
    private void uploadForProject(Project project) {
        // Runs after the project was accepted. Holes that getHoleListByNotUpload returns each take
        // the full hole path. Project-level images and videos are sent from here only when that
        // list is empty; otherwise media travels per hole, after each hole is accepted, through
        // uploadHoleInfoFile.
        HoleInfoDao holeInfoDao = new HoleInfoDao(context);
        List<HoleInfo> holeInfoList = holeInfoDao.getHoleListByNotUpload(project.getProjectID());
        if (!holeInfoList.isEmpty()) {
            LogUtil.e("upload---project---holeInfo");
            // 上传记录和其它文件
            for (HoleInfo holeInfo : holeInfoList) {
                // A new instance per hole gives each hole's media walk its own pair of index
                // fields, since every hole is started from this loop and their walks would
                // otherwise share one position. The project passed in is already flagged as
                // uploaded, so uploadHoleInfoAndRecord goes straight to uploadHoleInfoAndRecord1.
                new UploadService(context).uploadHoleInfoAndRecord(holeInfo, project);
            }
        } else {
            ImageInfoDao imageInfoDao = new ImageInfoDao(context);
            List<ImageInfo> imageInfoList = imageInfoDao.getNotUploadListByProjectID(project.getProjectID());

            VideoInfoDao videoInfoDao = new VideoInfoDao(context);
            List<VideoInfo> videoInfoList = videoInfoDao.getNotUploadListByProjectID(project.getProjectID());

            // Both indexes are reset so the walk starts at the first image. Videos follow only
            // after the last image has been taken.
            iUploadImageProcess = 0;
            iUploadVideoProcess = 0;
            uploadImageAndVideo(imageInfoList, videoInfoList);
        }
    }

    /**
     * 先上传工程，再上传孔位信息
     */
    private void uploadProject(Project project, HoleInfo holeInfo) {
        // Variant used when a hole is sent while its project is not yet on the server. Unlike the
        // public overload, it flags and saves the argument itself rather than a re-read copy, and
        // it reads no serial number from the response.
        LogUtil.e("upload---project---project");
        if (TextUtils.isEmpty(project.getUploadUserID())) {
            project.setUploadUserID(YunKan.getUserId());
        }
        String json = GsonHolder.toJson(project);
        LogUtil.e(json);
        OkUtil.getInstance().postJson(Urls.CreateProject, json, context, new StringCallback() {
            @Override
            public void onSuccess(String json, Call call, Response response) {
                LogUtil.e("upload---project---onResponse-->>" + json);
                ResultModel resultModel = GsonHolder.fromJsonResultModel(json, Project.class);
                if (resultModel.isState()) {
                    try {
                        sendEndProgressReceiver(project.getName());
                        ProjectDao dao1 = new ProjectDao(context);
                        // Setting the flag before the call below matters. uploadHoleInfoAndRecord
                        // checks isUpload on this same object, so with the flag set it moves on to
                        // uploadHoleInfoAndRecord1 instead of posting the project again.
                        project.setUpload(true);
                        dao1.update(project);
                        LogUtil.e("upload---project---onResponse-->>上传成功");
                        // 上传孔位信息
                        uploadHoleInfoAndRecord(holeInfo, project);
                    } catch (Exception e) {
                        LogUtil.w(e);
                    }
                } else {
                    ToastUtil.showShort(resultModel.getResult());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // On a network error only the project is reported as failed; the hole itself is
                // not sent.
                LogUtil.e("upload---holeInfo---onError-->>" + e.getMessage());
                ToastUtil.showShort(e.getMessage());
                sendEndFailProgressReceiver(project.getName());
            }
        });
    }

    /**
     * 2、上传孔位信息
     */
    public void uploadHoleInfoAndRecord(HoleInfo holeInfo, Project project) {
        // Finds a project for the hole before sending it: the argument first, then the local
        // ProjectDao by the hole's project ID, and finally the server through getProjectByID. A
        // project not yet uploaded is posted first, and the hole follows from that callback.
        // Otherwise the hole payload is built at once.
        LogUtil.e("upload---holeInfo---holeInfo");
        if (project == null) {
            ProjectDao projectDao = new ProjectDao(context);
            project = projectDao.get(holeInfo.getProjectID());
        }
        if (project == null) {
            // With no local project the lookup goes to the server, and the project it returns is
            // passed on without checking its upload flag.
            getProjectByID(holeInfo);
        } else {
            if (!project.isUpload()) {
                uploadProject(project, holeInfo);
            } else {
                uploadHoleInfoAndRecord1(holeInfo, project);
            }
        }
    }

    /**
     * 将上传后的记录同步到本地记录
     */
    private void updateLocalRecord(HoleInfo holeInfo) {
        // 开孔记录
        if (holeInfo.OpenHoleRecordModels != null && !holeInfo.OpenHoleRecordModels.isEmpty()) {
            // Called only after the server accepted a hole payload. It walks the same lists that
            // were serialised and writes the new state back through the matching DAO. A list may
            // mix current and H records, so each element is tested against both types. Current
            // records get local state "2" and the upload flag; H records get only the local state.
            // Null or empty lists are skipped; uploadRecord assigns only the list for its own
            // record type.
            OpenHoleRecordDao openHoleRecordDao = new OpenHoleRecordDao(context);
            OpenHoleRecordHDao openHoleRecordHDao = new OpenHoleRecordHDao(context);
            for (Record record : holeInfo.OpenHoleRecordModels) {
                if (record instanceof OpenHoleRecord) {
                    OpenHoleRecord record1 = (OpenHoleRecord) record;
                    record1.setLocalState("2");
                    record1.setUplaod(true);
                    openHoleRecordDao.update(record1);
                }
                if (record instanceof OpenHoleRecordH) {
                    OpenHoleRecordH record1 = (OpenHoleRecordH) record;
                    record1.setLocalState("2");
                    openHoleRecordHDao.update(record1);
                }
            }
        }
        // 终孔记录
        if (holeInfo.EndHoleRecordModels != null && !holeInfo.EndHoleRecordModels.isEmpty()) {
            EndHoleRecordModelDao endHoleRecordModelDao = new EndHoleRecordModelDao(context);
            EndHoleRecordModelHDao endHoleRecordModelHDao = new EndHoleRecordModelHDao(context);
            for (Record record : holeInfo.EndHoleRecordModels) {
                if (record instanceof EndHoleRecordModel) {
                    EndHoleRecordModel record1 = (EndHoleRecordModel) record;
                    record1.setLocalState("2");
                    record1.setUplaod(true);
                    endHoleRecordModelDao.update(record1);
                }
                if (record instanceof EndHoleRecordModelH) {
                    EndHoleRecordModelH record1 = (EndHoleRecordModelH) record;
                    record1.setLocalState("2");
                    endHoleRecordModelHDao.update(record1);
                }
            }
        }
        // 封孔记录
        if (holeInfo.CloseHoleRecordModels != null && !holeInfo.CloseHoleRecordModels.isEmpty()) {
            CloseHoleRecordDao closeHoleRecordDao = new CloseHoleRecordDao(context);
            CloseHoleRecordHDao closeHoleRecordHDao = new CloseHoleRecordHDao(context);
            for (Record record : holeInfo.CloseHoleRecordModels) {
                if (record instanceof CloseHoleRecord) {
                    CloseHoleRecord record1 = (CloseHoleRecord) record;
                    record1.setLocalState("2");
                    record1.setUplaod(true);
                    closeHoleRecordDao.update(record1);
                }
                if (record instanceof CloseHoleRecordH) {
                    CloseHoleRecordH record1 = (CloseHoleRecordH) record;
                    record1.setLocalState("2");
                    closeHoleRecordHDao.update(record1);
                }
            }
        }
        // 回尺记录
        if (holeInfo.BackRulerRecordModels != null && !holeInfo.BackRulerRecordModels.isEmpty()) {
            BackstageRecordDao backRulerRecord = new BackstageRecordDao(context);
            BackstageRecordHDao backRulerRecordH = new BackstageRecordHDao(context);
            for (Record record : holeInfo.BackRulerRecordModels) {
                if (record instanceof BackstageRecord) {
                    BackstageRecord record1 = (BackstageRecord) record;
                    record1.setLocalState("2");
                    record1.setUplaod(true);
                    backRulerRecord.update(record1);
                }
                if (record instanceof BackstageRecordH) {
                    BackstageRecordH recordH = (BackstageRecordH) record;
                    recordH.setLocalState("2");
                    backRulerRecordH.update(recordH);
                }
            }
        }
        // 岩土记录
        if (holeInfo.GeotechnicalDescriptionRecordModels != null && !holeInfo.GeotechnicalDescriptionRecordModels.isEmpty()) {
            RockSoilRecordDao rockSoilRecord = new RockSoilRecordDao(context);
            RockSoilRecordHDao rockSoilRecordH = new RockSoilRecordHDao(context);
            for (Record record : holeInfo.GeotechnicalDescriptionRecordModels) {
                if (record instanceof RockSoilRecord) {
                    RockSoilRecord record1 = (RockSoilRecord) record;
                    record1.setLocalState("2");
                    record1.setUplaod(true);
                    rockSoilRecord.update(record1);
                }
                if (record instanceof RockSoilRecordH) {
                    RockSoilRecordH recordH = (RockSoilRecordH) record;
                    recordH.setLocalState("2");
                    rockSoilRecordH.update(recordH);
                }
            }
        }
        // 描述模板
        if (holeInfo.GeoDescriptionModels != null && !holeInfo.GeoDescriptionModels.isEmpty()) {
            GeoDescriptionRecordModelDao geoDescriptionRecordModelDao = new GeoDescriptionRecordModelDao(context);
            GeoDescriptionRecordModelHDao geoDescriptionRecordModelHDao = new GeoDescriptionRecordModelHDao(context);
            for (Record record : holeInfo.GeoDescriptionModels) {
                if (record instanceof GeoDescriptionRecordModel) {
                    GeoDescriptionRecordModel record1 = (GeoDescriptionRecordModel) record;
                    record1.setLocalState("2");
                    record1.setUplaod(true);
                    geoDescriptionRecordModelDao.update(record1);
                }
                if (record instanceof GeoDescriptionRecordModelH) {
                    GeoDescriptionRecordModelH recordH = (GeoDescriptionRecordModelH) record;
                    recordH.setLocalState("2");
                    geoDescriptionRecordModelHDao.update(recordH);
                }
            }
        }
        // 水位
        if (holeInfo.WaterLevelRecordModels != null && !holeInfo.WaterLevelRecordModels.isEmpty()) {
            WaterlevelRecordDao waterlevelRecord = new WaterlevelRecordDao(context);
            WaterlevelRecordHDao waterlevelRecordH = new WaterlevelRecordHDao(context);
            for (Record record : holeInfo.WaterLevelRecordModels) {
                if (record instanceof WaterlevelRecord) {
                    WaterlevelRecord record1 = (WaterlevelRecord) record;
                    record1.setLocalState("2");
                    record1.setUplaod(true);
                    waterlevelRecord.update(record1);
                }
                if (record instanceof WaterlevelRecordH) {
                    WaterlevelRecordH recordH = (WaterlevelRecordH) record;
                    recordH.setLocalState("2");
                    waterlevelRecordH.update(recordH);
                }
            }
        }
        // 动探记录
        if (holeInfo.DynamicExplorationRecordModels != null && !holeInfo.DynamicExplorationRecordModels.isEmpty()) {
            DynamicExploreRecordDao dynamicExploreRecord = new DynamicExploreRecordDao(context);
            DynamicExploreRecordHDao dynamicExploreRecordH = new DynamicExploreRecordHDao(context);
            for (Record record : holeInfo.DynamicExplorationRecordModels) {
                if (record instanceof DynamicExploreRecord) {
                    DynamicExploreRecord record1 = (DynamicExploreRecord) record;
                    record1.setLocalState("2");
                    record1.setUplaod(true);
                    dynamicExploreRecord.update(record1);
                }
                if (record instanceof DynamicExploreRecordH) {
                    DynamicExploreRecordH recordH = (DynamicExploreRecordH) record;
                    recordH.setLocalState("2");
                    dynamicExploreRecordH.update(recordH);
                }
            }
        }
        // 标贯
        if (holeInfo.StandardRecordModels != null && !holeInfo.StandardRecordModels.isEmpty()) {
            StandardPenetrateRecordDao standardPenetrateRecord = new StandardPenetrateRecordDao(context);
            StandardPenetrateRecordHDao standardPenetrateRecordH = new StandardPenetrateRecordHDao(context);
            for (Record record : holeInfo.StandardRecordModels) {
                if (record instanceof StandardPenetrateRecord) {
                    StandardPenetrateRecord record1 = (StandardPenetrateRecord) record;
                    record1.setLocalState("2");
                    record1.setUplaod(true);
                    standardPenetrateRecord.update(record1);
                }
                if (record instanceof StandardPenetrateRecordH) {
                    StandardPenetrateRecordH recordH = (StandardPenetrateRecordH) record;
                    recordH.setLocalState("2");
                    standardPenetrateRecordH.update(recordH);
                }
            }
        }
        // 取土取水记录
        if (holeInfo.FetchSamplingRecordModels != null && !holeInfo.FetchSamplingRecordModels.isEmpty()) {
            FetchSamplingRecordModelDao fetchSamplingRecordModelDao = new FetchSamplingRecordModelDao(context);
            FetchSamplingRecordModelHDao fetchSamplingRecordModelHDao = new FetchSamplingRecordModelHDao(context);
            for (Record record : holeInfo.FetchSamplingRecordModels) {
                if (record instanceof FetchSamplingRecordModel) {
                    FetchSamplingRecordModel recordH = (FetchSamplingRecordModel) record;
                    recordH.setLocalState("2");
                    recordH.setUplaod(true);
                    fetchSamplingRecordModelDao.update(recordH);
                }
                if (record instanceof FetchSamplingRecordModelH) {
                    FetchSamplingRecordModelH recordH = (FetchSamplingRecordModelH) record;
                    recordH.setLocalState("2");
                    fetchSamplingRecordModelHDao.update(recordH);
                }
            }
        }
        // 岩芯拍照
        if (holeInfo.CorePhotoRecordModels != null && !holeInfo.CorePhotoRecordModels.isEmpty()) {
            CorePhotoRecordModelDao corePhotoRecordModel = new CorePhotoRecordModelDao(context);
            CorePhotoRecordModelHDao corePhotoRecordModelH = new CorePhotoRecordModelHDao(context);
            for (Record record : holeInfo.CorePhotoRecordModels) {
                if (record instanceof CorePhotoRecordModel) {
                    CorePhotoRecordModel recordH = (CorePhotoRecordModel) record;
                    recordH.setLocalState("2");
                    recordH.setUplaod(true);
                    corePhotoRecordModel.update(recordH);
                }
                if (record instanceof CorePhotoRecordModelH) {
                    CorePhotoRecordModelH recordH = (CorePhotoRecordModelH) record;
                    recordH.setLocalState("2");
                    corePhotoRecordModelH.update(recordH);
                }
            }
        }
        //ScenePhotoRecordDao
        if (holeInfo.ScenePhotoRecordModels != null && !holeInfo.ScenePhotoRecordModels.isEmpty()) {
            ScenePhotoRecordDao scenePhotoRecord = new ScenePhotoRecordDao(context);
            ScenePhotoRecordHDao scenePhotoRecordH = new ScenePhotoRecordHDao(context);
            for (Record record : holeInfo.ScenePhotoRecordModels) {
                if (record instanceof ScenePhotoRecord) {
                    ScenePhotoRecord recordH = (ScenePhotoRecord) record;
                    recordH.setLocalState("2");
                    recordH.setUplaod(true);
                    scenePhotoRecord.update(recordH);
                }
                if (record instanceof ScenePhotoRecordH) {
                    ScenePhotoRecordH recordH = (ScenePhotoRecordH) record;
                    recordH.setLocalState("2");
                    scenePhotoRecordH.update(recordH);
                }
            }
        }
        // TeamMemberRecordDao
        if (holeInfo.TeamMemberRecordDtos != null && !holeInfo.TeamMemberRecordDtos.isEmpty()) {
            // Team member and unable-construct records have no H DAO here, so only elements of the
            // current type are written back. Any other element in these lists is left untouched.
            TeamMemberRecordDao teamMemberRecord = new TeamMemberRecordDao(context);
            for (Record record : holeInfo.TeamMemberRecordDtos) {
                if (record instanceof TeamMemberRecord) {
                    TeamMemberRecord recordH = (TeamMemberRecord) record;
                    recordH.setLocalState("2");
                    recordH.setUplaod(true);
                    teamMemberRecord.update(recordH);
                }
            }
        }
        // UnableConstructRecordDao
        if (holeInfo.UnableConstructRecordDtos != null && !holeInfo.UnableConstructRecordDtos.isEmpty()) {
            UnableConstructRecordDao unableConstructRecord = new UnableConstructRecordDao(context);
            for (Record record : holeInfo.UnableConstructRecordDtos) {
                if (record instanceof UnableConstructRecord) {
                    UnableConstructRecord recordH = (UnableConstructRecord) record;
                    recordH.setLocalState("2");
                    recordH.setUplaod(true);
                    unableConstructRecord.update(recordH);
                }
            }
        }
        // 静探 TestParameterModelDao
        if (holeInfo.TestParamelteRecordDto != null) {
            // The static-exploration objects come from queryNotUploadByHoleId as single objects or
            // plain typed lists rather than mixed Record lists. They get the upload flag only,
            // with no local state.
            TestParameterModelDao testParameterModelDao = new TestParameterModelDao(context);
            TestParameterModel record1 = holeInfo.TestParamelteRecordDto;
            record1.setUplaod(true);
            testParameterModelDao.update(record1);
        }
        // ProbeParameterModelDao
        if (holeInfo.ProbeParameteRecordDto != null) {
            ProbeParameterModelDao testParameterModelDao = new ProbeParameterModelDao(context);
            ProbeParameterModel record1 = holeInfo.ProbeParameteRecordDto;
            record1.setUplaod(true);
            testParameterModelDao.update(record1);
        }
        // TestRecordModelDao
        if (holeInfo.TestRecordDtoList != null && !holeInfo.TestRecordDtoList.isEmpty()) {
            TestRecordModelDao recordModelDao = new TestRecordModelDao(context);
            for (TestRecordModel record1 : holeInfo.TestRecordDtoList) {
                record1.setUplaod(true);
                recordModelDao.update(record1);
            }
        }
        // DissipationRecordModelDao
        if (holeInfo.DissipationRecordDtoList != null && !holeInfo.DissipationRecordDtoList.isEmpty()) {
            DissipationRecordModelDao recordModelDao = new DissipationRecordModelDao(context);
            for (DissipationRecordModel record1 : holeInfo.DissipationRecordDtoList) {
                record1.setUplaod(true);
                recordModelDao.update(record1);
            }
        }
        // NoMeasureRecordDao
        if (holeInfo.NoMeasureRecordModelList != null && !holeInfo.NoMeasureRecordModelList.isEmpty()) {
            // No-measure and hole-coordinate lists are typed as Record, but the DAO takes the
            // concrete class, so every element must be of that class or the cast throws. Both
            // callers run updateLocalRecord inside a try block that logs the exception. Later
            // steps in that block, such as the media upload, are then skipped.
            NoMeasureRecordDao recordModelDao = new NoMeasureRecordDao(context);
            for (Record record1 : holeInfo.NoMeasureRecordModelList) {
                record1.setLocalState("2");
                record1.setUplaod(true);
                recordModelDao.update((NoMeasureRecordModel) record1);
            }
        }
        // HoleCoordinateRecordDao
        if (holeInfo.HoleCoordinateRecordDtoList != null && !holeInfo.HoleCoordinateRecordDtoList.isEmpty()) {
            HoleCoordinateRecordDao recordModelDao = new HoleCoordinateRecordDao(context);
            for (Record record1 : holeInfo.HoleCoordinateRecordDtoList) {
                record1.setLocalState("2");
                record1.setUplaod(true);
                recordModelDao.update((HoleCoordinateRecordDto) record1);
            }
        }
        // 钻孔进尺信息
        if (holeInfo.holeMeasuringRecordModel != null) {
            // The measuring record gets only local state "2"; unlike the other current-table
            // records, no upload flag is set on it.
            HoleMeasuringRecordModelDao measuringRecordModelDao = new HoleMeasuringRecordModelDao(context);
            HoleMeasuringRecordModel recordModel = holeInfo.holeMeasuringRecordModel;
            recordModel.setLocalState("2");
            measuringRecordModelDao.update(recordModel);
        }
    }

    /**
     * 3、上传自动获取的记录
     */
    public void uploadRecord(Record recordModel) {
        // Sends one record that was saved automatically. The count goes up by one unit and an
        // event is posted first, so listeners see the pending upload before any request is made.
        // The response callbacks give that unit back, and the record's media adds units of its own
        // afterwards.
        YunKan.addAutoUploadCount(1);
        EventBus.getDefault().post(new AutoUploadEvent());
        // 标贯记录,特殊处理
        if (recordModel instanceof StandardPenetrateRecord) {
            StandardPenetrateRecord standardPenetrateRecord = (StandardPenetrateRecord) recordModel;
            String standardParameters = standardPenetrateRecord.getStandardParameters();
            if (!TextUtils.isEmpty(standardParameters)) {
                standardPenetrateRecord.setStandardParameterList(GsonHolder.fromJsonArray(standardParameters,
                        StandardPenetrateRecord.StandardParameter.class));
            }
        }
        // 回尺记录
        if (recordModel instanceof BackstageRecord) {
            BackstageRecord backRulerRecordModel = (BackstageRecord) recordModel;
            String coreModelListJson = backRulerRecordModel.getCoreModelListJson();
            if (!TextUtils.isEmpty(coreModelListJson)) {
                backRulerRecordModel.setBackRulerCoreModelList(GsonHolder.fromJsonArray(coreModelListJson,
                        BackstageRecord.BackRulerCoreModel.class));
            }
            String backRulerRecordDescribeModelListJson = backRulerRecordModel.getBackRulerRecordDescribeModelListJson();
            if (!TextUtils.isEmpty(backRulerRecordDescribeModelListJson)) {
                backRulerRecordModel.setBackRulerRecordDescribeModelList(GsonHolder.fromJsonArray(backRulerRecordDescribeModelListJson,
                        BackstageRecord.BackRulerRecordDescribe.class));
            }
        }
        // 取样记录
        if (recordModel instanceof FetchSamplingRecordModel) {
            FetchSamplingRecordModel fetchSamplingRecordModel = (FetchSamplingRecordModel) recordModel;
            String testItemJson = fetchSamplingRecordModel.getTestItemJson();
            if (!TextUtils.isEmpty(testItemJson)) {
                fetchSamplingRecordModel.setTestItemList(GsonHolder.fromJsonArray(testItemJson,
                        SoilTestConfigureContent.class));
            }
        }
        // 查询孔位
        HoleInfoDao holeInfoDao = new HoleInfoDao(context);
        // The hole is read from the database and used without a null check, so the record's hole
        // must exist locally. The record list assigned to it below replaces whatever that field
        // held.
        HoleInfo holeInfo = holeInfoDao.get(recordModel.getHoleID());
        List<Record> recordList = new ArrayList<>();
        recordList.add(recordModel);
        // The record type string picks the single list this payload fills. For most types the list
        // is the record itself followed by its H rows found by the record ID. For example, a 水位记录
        // with ID R sends [record, each H row returned for R] as WaterLevelRecordModels. Types not
        // listed fall through to default and assign no list.
        switch (recordModel.getRecordType()) {
            case "开孔记录":
                OpenHoleRecordHDao openHoleRecordHDao = new OpenHoleRecordHDao(context);
                recordList.addAll(openHoleRecordHDao.getNotUploadRecordListByRID(recordModel.getID()));
                holeInfo.OpenHoleRecordModels = recordList;
                break;
            case "封孔记录":
                CloseHoleRecordHDao closeHoleRecordHDao = new CloseHoleRecordHDao(context);
                recordList.addAll(closeHoleRecordHDao.getNotUploadRecordListByRID(recordModel.getID()));
                holeInfo.CloseHoleRecordModels = recordList;
                break;
            case "终孔记录":
                EndHoleRecordModelHDao endHoleRecordModelHDao = new EndHoleRecordModelHDao(context);
                recordList.addAll(endHoleRecordModelHDao.getNotUploadRecordListByRID(recordModel.getID()));
                holeInfo.EndHoleRecordModels = recordList;
                break;
            case "回尺记录":
                BackstageRecordHDao backRulerRecordHDao = new BackstageRecordHDao(context);
                // H rows hold their nested lists as JSON strings too, so each one is parsed before
                // it joins the list, as was done for the record itself above.
                List<BackstageRecordH> list = backRulerRecordHDao.getNotUploadRecordListByRID(recordModel.getID());
                // 反序列化
                for (BackstageRecordH backstageRecordH : list) {
                    String coreModelListJson = backstageRecordH.getCoreModelListJson();
                    if (!TextUtils.isEmpty(coreModelListJson)) {
                        backstageRecordH.setBackRulerCoreModelList(GsonHolder.fromJsonArray(coreModelListJson,
                                BackstageRecord.BackRulerCoreModel.class));
                    }
                    String backRulerRecordDescribeModelListJson = backstageRecordH.getBackRulerRecordDescribeModelListJson();
                    if (!TextUtils.isEmpty(backRulerRecordDescribeModelListJson)) {
                        backstageRecordH.setBackRulerRecordDescribeModelList(GsonHolder.fromJsonArray(backRulerRecordDescribeModelListJson,
                                BackstageRecord.BackRulerRecordDescribe.class));
                    }
                }
                recordList.addAll(list);
                holeInfo.BackRulerRecordModels = recordList;
                break;
            // This case and the template case ignore recordList. They send every rock-soil record
            // returned for the whole hole, so the triggering record is included only if that hole
            // query returns it. For example, with two current records where one has isMerge true,
            // the flag ends false and no H records are added.
            case "岩土记录":
                // 存在合并标记的记录时不再附带历史版本记录
                List<Record> recordList1 = new ArrayList<>();
                RockSoilRecordDao rockSoilRecordDao = new RockSoilRecordDao(context);
                List<RockSoilRecord> rockSoilRecordList = rockSoilRecordDao.getNotUploadRecordListByHoleId(holeInfo.getHoleID());
                recordList1.addAll(rockSoilRecordList);
                boolean isRockSoilMerge = true;
                for (RockSoilRecord rockSoilRecord : rockSoilRecordList) {
                    if (rockSoilRecord.getIsMerge()) {
                        isRockSoilMerge = false;
                    }
                }
                if (isRockSoilMerge) {
                    RockSoilRecordHDao rockSoilRecordHDao = new RockSoilRecordHDao(context);
                    recordList1.addAll(rockSoilRecordHDao.getNotUploadRecordListByHoleId(holeInfo.getHoleID()));
                }
                // Recorder IDs are filled only for records that lack one; records that already
                // carry an ID keep it.
                for (Record record : recordList1) {
                    if (TextUtils.isEmpty(record.getRecorderID())) {
                        record.setRecorderID(YunKan.getUserId());
                    }
                }
                holeInfo.GeotechnicalDescriptionRecordModels = recordList1;
                break;
            case "模版记录":
                List<Record> recordList2 = new ArrayList<>();
                GeoDescriptionRecordModelDao geoDescriptionRecordModelDao = new GeoDescriptionRecordModelDao(context);
                List<GeoDescriptionRecordModel> geoDescriptionRecordList = geoDescriptionRecordModelDao.getNotUploadRecordListByHoleId(holeInfo.getHoleID());
                recordList2.addAll(geoDescriptionRecordList);
                boolean isGeoMerge = true;
                for (GeoDescriptionRecordModel geoDescriptionRecordModel : geoDescriptionRecordList) {
                    if (geoDescriptionRecordModel.getIsMerge()) {
                        isGeoMerge = false;
                    }
                }
                if (isGeoMerge) {
                    GeoDescriptionRecordModelHDao geoDescriptionRecordModelHDao = new GeoDescriptionRecordModelHDao(context);
                    recordList2.addAll(geoDescriptionRecordModelHDao.getNotUploadRecordListByHoleId(holeInfo.getHoleID()));
                }
                for (Record record : recordList2) {
                    if (TextUtils.isEmpty(record.getRecorderID())) {
                        record.setRecorderID(YunKan.getUserId());
                    }
                }
                holeInfo.GeoDescriptionModels = recordList2;
                break;
            case "水位记录":
                WaterlevelRecordHDao waterlevelRecordHDao = new WaterlevelRecordHDao(context);
                recordList.addAll(waterlevelRecordHDao.getNotUploadRecordListByRID(recordModel.getID()));
                holeInfo.WaterLevelRecordModels = recordList;
                break;
            case "动探记录":
                DynamicExploreRecordHDao dynamicExploreRecordHDao = new DynamicExploreRecordHDao(context);
                recordList.addAll(dynamicExploreRecordHDao.getNotUploadRecordListByRID(recordModel.getID()));
                holeInfo.DynamicExplorationRecordModels = recordList;
                break;
            case "标贯记录":
                StandardPenetrateRecordHDao standardPenetrateRecordHDao = new StandardPenetrateRecordHDao(context);
                List<StandardPenetrateRecordH> list1 = standardPenetrateRecordHDao.getNotUploadRecordListByRID(recordModel.getID());
                // 反序列化
                for (StandardPenetrateRecordH recordH : list1) {
                    // Unlike the current record handled above, the H rows are parsed without an
                    // empty check, so each stored standard-parameter string goes to fromJsonArray
                    // as it is.
                    recordH.setStandardParameterList(GsonHolder.fromJsonArray(recordH.getStandardParameters(),
                            StandardPenetrateRecord.StandardParameter.class));
                }
                recordList.addAll(list1);
                holeInfo.StandardRecordModels = recordList;
                break;
            case "取样记录":
                FetchSamplingRecordModelHDao fetchSamplingRecordModelHDao = new FetchSamplingRecordModelHDao(context);
                List<FetchSamplingRecordModelH> list2 = fetchSamplingRecordModelHDao.getNotUploadRecordListByRID(recordModel.getID());
                // Sampling H rows get their test items parsed from the stored JSON before joining
                // the list, again without an empty check.
                for (FetchSamplingRecordModelH fetchSamplingRecordModelH : list2) {
                    fetchSamplingRecordModelH.setTestItemList(GsonHolder.fromJsonArray(fetchSamplingRecordModelH.getTestItemJson(),
                            SoilTestConfigureContent.class));
                }
                recordList.addAll(list2);
                holeInfo.FetchSamplingRecordModels = recordList;
                break;
            case "岩芯拍照":
                CorePhotoRecordModelHDao corePhotoRecordModelHDao = new CorePhotoRecordModelHDao(context);
                recordList.addAll(corePhotoRecordModelHDao.getNotUploadRecordListByRID(recordModel.getID()));
                holeInfo.CorePhotoRecordModels = recordList;
                break;
            case "现场拍照":
                ScenePhotoRecordHDao scenePhotoRecordHDao = new ScenePhotoRecordHDao(context);
                recordList.addAll(scenePhotoRecordHDao.getNotUploadRecordListByRID(recordModel.getID()));
                holeInfo.ScenePhotoRecordModels = recordList;
                break;
            // Team, no-measure and coordinate records are sent alone, with no H lookup.
            case "外业班组":
                holeInfo.TeamMemberRecordDtos = recordList;
                break;
            case "无法测量":
                holeInfo.NoMeasureRecordModelList = recordList;
                break;
            case "放样记录":
                holeInfo.HoleCoordinateRecordDtoList = recordList;
                break;
            default:
                break;
        }
        // IDs of the hole's images and videos returned by getNotUploadListByIsDelete go along as
        // DeleteDocumentIds. Once the server accepts the hole, deleteNetworkImageListByHoleID and
        // deleteNetworkVideoListByHoleID are called for the same hole.
        List<String> DocumentIds = new ArrayList<>();
        ImageInfoDao imageInfoDao = new ImageInfoDao(context);
        List<ImageInfo> imageInfoList = imageInfoDao.getNotUploadListByIsDelete(holeInfo.getHoleID());
        for (ImageInfo imageInfo : imageInfoList) {
            DocumentIds.add(imageInfo.getID());
        }
        VideoInfoDao videoInfoDao = new VideoInfoDao(context);
        List<VideoInfo> videoInfoList = videoInfoDao.getNotUploadListByIsDelete(holeInfo.getHoleID());
        for (VideoInfo videoInfo : videoInfoList) {
            DocumentIds.add(videoInfo.getID());
        }
        holeInfo.DeleteDocumentIds = DocumentIds;
        // A measuring record found for the hole ID is attached; when none is found the field keeps
        // its previous value.
        HoleMeasuringRecordModelDao measuringRecordModelDao = new HoleMeasuringRecordModelDao(context);
        HoleMeasuringRecordModel measuringRecordModel = measuringRecordModelDao.getQueryForId(holeInfo.getHoleID());
        if (measuringRecordModel != null) {
            holeInfo.holeMeasuringRecordModel = measuringRecordModel;
        }
        // The hole is serialised with everything assigned above. The same object is later passed
        // to updateLocalRecord, so the lists that were sent are the ones written back.
        String json = GsonHolder.toJson(holeInfo);
        LogUtil.e(json);
        OkUtil.getInstance().postJson(Urls.UPLOAD_HOLE_RECORD, json, context, new StringCallback() {
            @Override
            public void onSuccess(String json, Call call, Response response) {
                LogUtil.e("upload---holeInfo---onResponse-->>" + json);
                ResultEntity resultEntity = GsonHolder.fromJsonResultEntity(json, Boolean.class);
                // Acceptance needs both a success flag and data equal to TRUE. A success with
                // false or missing data takes the failure branch.
                if (resultEntity.isSuccess() && Boolean.TRUE.equals(resultEntity.getData())) {
                    try {
                        HoleInfoDao dao1 = new HoleInfoDao(context);
                        holeInfo.setUplaod(true);
                        dao1.update(holeInfo);
                        LogUtil.e("upload---holeInfo---onResponse-->>上传成功");
                        // Gives back the unit added at the start. Any media found next adds its
                        // own units in uploadRecordFile.
                        YunKan.subtractAutoUploadCount();
                        // 删除本地删除标记的图片信息
                        ImageInfoDao imageInfoDao = new ImageInfoDao(context);
                        // The deletion calls take the hole ID, so they cover media rows of the
                        // whole hole, not only those of this record.
                        imageInfoDao.deleteNetworkImageListByHoleID(holeInfo.getHoleID());
                        VideoInfoDao videoInfoDao = new VideoInfoDao(context);
                        videoInfoDao.deleteNetworkVideoListByHoleID(holeInfo.getHoleID());
                        // 将上传后的记录同步到本地记录
                        updateLocalRecord(holeInfo);
                        // 上传记录关联的文件
                        uploadRecordFile(recordModel);
                    } catch (Exception e) {
                        LogUtil.w(e);
                    }
                } else {
                    // A rejected payload gives the unit back and posts the event. Nothing is
                    // marked locally, and the record's media is not attempted.
                    YunKan.subtractAutoUploadCount();
                    EventBus.getDefault().post(new AutoUploadEvent());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                LogUtil.e("upload---holeInfo---onError-->>" + e.getMessage());
                YunKan.subtractAutoUploadCount();
                EventBus.getDefault().post(new AutoUploadEvent());
            }
        });
    }

    /**
     * 4、单条记录中的图片和视频上传
     */
    private void uploadRecordFile(Record record) {
        // Uploads the media attached to one record, found by object ID. When both lists are empty,
        // only an event is posted. The settings read below decide, per media kind, whether files
        // count toward the auto-upload total or are saved as CacheFile rows for
        // uploadCacheFileList. A kind whose auto-upload setting is off is neither cached nor
        // counted.
        List<ImageInfo> imageInfoList;
        List<VideoInfo> videoInfoList;
        int total = 0;
        ImageInfoDao imageInfoDao = new ImageInfoDao(context);
        imageInfoList = imageInfoDao.getNotUploadListByObjectID(record.getID());
        VideoInfoDao videoInfoDao = new VideoInfoDao(context);
        videoInfoList = videoInfoDao.getNotUploadListByObjectID(record.getID());

        if (imageInfoList.isEmpty() && videoInfoList.isEmpty()) {
            EventBus.getDefault().post(new AutoUploadEvent());
            return;
        }

        CacheFileDao dao = new CacheFileDao(context);

        // 上传设置下未允许上传的保存到本地，并且不计算进度
        boolean isAutoUploadImage = (boolean) SPUtil.get(context, "auto_upload_image", true);
        if (isAutoUploadImage) {
            boolean isAutoUploadImageWIFI = (boolean) SPUtil.get(context, "auto_upload_image_wifi", true);
            if (isAutoUploadImageWIFI && !NetworkUtil.isWifiConnected()) {
                for (ImageInfo imageInfo : imageInfoList) {
                    dao.add(new CacheFile(imageInfo));
                }
            } else {
                total += imageInfoList.size();
            }
        }
        boolean isAutoUploadVideo = (boolean) SPUtil.get(context, "auto_upload_video", true);
        if (isAutoUploadVideo) {
            boolean isAutoUploadVideoWIFI = (boolean) SPUtil.get(context, "auto_upload_video_wifi", true);
            if (isAutoUploadVideoWIFI && !NetworkUtil.isWifiConnected()) {
                for (VideoInfo info : videoInfoList) {
                    dao.add(new CacheFile(info));
                }
            } else {
                total += videoInfoList.size();
            }
        }

        // With nothing counted, the method stops after an event and no walk starts. With, say, 2
        // counted images and 1 counted video, a total of 3 is added, one unit for each end event
        // the walk will send.
        if (total == 0) {
            EventBus.getDefault().post(new AutoUploadEvent());
            return;
        }

        YunKan.addAutoUploadCount(total);

        iUploadImageProcess = 0;
        iUploadVideoProcess = 0;
        // The walk starts from index 0 for both kinds.
        uploadImageAndVideo(imageInfoList, videoInfoList);
    }

    /**
     * 上传孔位下未上传的图片、视频
     */
    public void uploadHoleInfoFile(HoleInfo holeInfo) {
        // Walks the hole's images and videos returned by getNotUploadListByHoleID. Unlike
        // uploadRecordFile, it reads no auto-upload settings and adds nothing to the count.
        iUploadImageProcess = 0;
        iUploadVideoProcess = 0;
        ImageInfoDao imageInfoDao = new ImageInfoDao(context);
        List<ImageInfo> imageInfoList = imageInfoDao.getNotUploadListByHoleID(holeInfo.getHoleID());
        VideoInfoDao videoInfoDao = new VideoInfoDao(context);
        List<VideoInfo> videoInfoList = videoInfoDao.getNotUploadListByHoleID(holeInfo.getHoleID());
        uploadImageAndVideo(imageInfoList, videoInfoList);
    }

    /**
     * Sends all core-strip images in one multipart request. Each file is first renamed to its ID
     * plus ".jpg" in its own folder, and its info is updated to match. A failed rename removes
     * that entry from the strip list. Whatever the outcome, control returns to
     * uploadImageAndVideo, whose image index was already moved past the strips, so the regular
     * walk continues with the first non-strip image.
     */
    private void CorePhotoStripUpload(List<ImageInfo> CorePhotoStripImageInfo, List<ImageInfo> imageInfoList, List<VideoInfo> videoInfoList) {
        ImageInfoDao imageInfoDao = new ImageInfoDao(context);
        List<File> fileList = new ArrayList<>();
        for (int i = 0; i < CorePhotoStripImageInfo.size(); i++) {
            ImageInfo imageInfo = CorePhotoStripImageInfo.get(i);
            File f = new File(imageInfo.getLocalPath());
            LogUtil.e(f.getParent());
            // 先将文件名改为 ID.jpg
            String newName = f.getParent() + File.separator + imageInfo.getID() + ".jpg";
            // On a failed rename the entry is removed and i is stepped back, so the element
            // shifted into position i is not skipped. With three strips and a failure at index 1,
            // the third strip moves to index 1 and is handled on the next pass. The file stays in
            // the caller's image list.
            if (FileUtil.renameFile(imageInfo.getLocalPath(), newName)) {
                fileList.add(new File(newName));
                imageInfo.setLocalPath(newName);
                // The token, new name and file type are set so that the JSON list serialised below
                // describes each renamed file.
                imageInfo.setDocumentToken((String) SPUtil.get(context, "docToken", ""));
                imageInfo.setName(imageInfo.getID() + ".jpg");
                imageInfo.setFileType("Image");
            } else {
                // 重命名失败则从 CorePhotoStripImageInfo 中移除
                CorePhotoStripImageInfo.remove(i);
                i--;
            }
        }
        // If every rename failed, no request is made and the walk resumes directly.
        if (CorePhotoStripImageInfo.isEmpty()) {
            // 进入默认上传程序
            uploadImageAndVideo(imageInfoList, videoInfoList);
        } else {
            String json = GsonHolder.toJson(CorePhotoStripImageInfo);
            // The JSON list and the renamed files go in one request to Urls.CorePhotoStripUpload.
            // Only a success with data TRUE marks the strips with local state "2" through
            // addOrUpdate. Any other response, and an error, continue the walk without marking
            // them.
            OkUtil.getInstance().postFile(context, Urls.CorePhotoStripUpload, json, fileList, new StringCallback() {
                @Override
                public void onSuccess(String json, Call call, Response response) {
                    LogUtil.e("upload---image---onResponse-->>" + json);
                    ResultEntity resultEntity = GsonHolder.fromJsonResultEntity(json, Boolean.class);
                    if (resultEntity.isSuccess()) {
                        if (Boolean.TRUE.equals(resultEntity.getData())) {
                            for (ImageInfo imageInfo : CorePhotoStripImageInfo) {
                                imageInfo.setLocalState("2");
                                imageInfoDao.addOrUpdate(imageInfo);
                            }
                        }
                    }
                    // 继续上传其它文件
                    uploadImageAndVideo(imageInfoList, videoInfoList);

                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    // 继续上传其它文件
                    uploadImageAndVideo(imageInfoList, videoInfoList);
                }
            });
        }
    }

    /**
     * Advances the media walk by one step: the core-strip batch, one image, one video, or nothing
     * once both indexes have reached the ends of their lists. Images come first, and a video is
     * taken only when no image remains. Null lists are allowed and treated as finished.
     */
    private void uploadImageAndVideo(List<ImageInfo> imageInfoList, List<VideoInfo> videoInfoList) {
        if (imageInfoList != null && iUploadImageProcess < imageInfoList.size()) {
            List<ImageInfo> ImageInfoList = new ArrayList<>();//不包含岩芯条图片
            List<ImageInfo> CorePhotoStripImageInfo = new ArrayList<>();//岩芯条图片
            // The image list is rebuilt in place on every call, strips first and others after,
            // each group in its previous order. Repeated calls therefore give the same order, and
            // the index keeps pointing at the same file. Example: [scene A, strip B, other C]
            // becomes [B, A, C]; the strip batch covers B and moves the index to 1, so the next
            // call sends A. Every image must have a non-null type for the equals call.
            for (int i = 0; i < imageInfoList.size(); i++) {
                ImageInfo info = imageInfoList.get(i);
                if (info.getType().equals("CorePhotoStrip")) {
                    CorePhotoStripImageInfo.add(info);
                } else {
                    ImageInfoList.add(info);
                }
            }
            imageInfoList.clear();
            imageInfoList.addAll(CorePhotoStripImageInfo);//将岩芯条图片放在前
            imageInfoList.addAll(ImageInfoList);
            // The batch runs only while the index is 0, so it happens once per walk. A later call,
            // with strips still at the front, goes to uploadImage from the current index.
            if (!CorePhotoStripImageInfo.isEmpty() && iUploadImageProcess == 0) {//如果存在岩芯条执行，岩芯条上传程序
                iUploadImageProcess += CorePhotoStripImageInfo.size();
                // One end-progress event per strip goes out right away, before the batch starts.
                // The count comes from the index, read before CorePhotoStripUpload can shorten the
                // list after a failed rename or move the index on. With 3
                // strips the index is 3 and three events are sent, so in a non-Activity context
                // the auto-upload counter drops by 3 whether or not the batch succeeds.
                for (int i = 0; i < iUploadImageProcess; i++) {
                    sendEndProgressReceiver("岩芯条");
                }
                CorePhotoStripUpload(CorePhotoStripImageInfo, imageInfoList, videoInfoList);
            } else {
                uploadImage(imageInfoList, videoInfoList);
            }
        } else if (videoInfoList != null && iUploadVideoProcess < videoInfoList.size()) {
            uploadVideo(imageInfoList, videoInfoList);
        }
    }

    /**
     * Retries files parked as CacheFile rows, and does nothing unless a user is logged in. Each
     * row is resolved to its image or video by ID, and only the rows still pending are counted and
     * walked. A row whose file type is not exactly "Image", including a null type, is looked up as
     * a video.
     */
    public void uploadCacheFileList(List<CacheFile> cacheFileList) {
        if (!YunKan.isLogin()) return;
        List<ImageInfo> imageInfoList = new ArrayList<>();
        List<VideoInfo> videoInfoList = new ArrayList<>();
        // 取出图片和视频信息
        ImageInfoDao imageInfoDao = new ImageInfoDao(context);
        VideoInfoDao videoInfoDao = new VideoInfoDao(context);
        CacheFileDao dao = new CacheFileDao(context);
        for (CacheFile file : cacheFileList) {
            if (file.getFileType() != null && file.getFileType().equals("Image")) {
                ImageInfo imageInfo = imageInfoDao.getById(file.getId());
                LogUtil.e(GsonHolder.toJson(imageInfo));
                // State "2" is what a successful upload writes. Rows in that state, and rows whose
                // info no longer exists, are deleted from the cache instead of being sent.
                if (imageInfo == null || "2".equalsIgnoreCase(imageInfo.getLocalState())) {
                    dao.delete(file);
                } else {
                    imageInfoList.add(imageInfo);
                }
            } else {
                VideoInfo info = videoInfoDao.getById(file.getId());
                if (info == null || "2".equalsIgnoreCase(info.getLocalState())) {
                    dao.delete(file);
                } else {
                    videoInfoList.add(info);
                }
            }
        }
        // If every row was dropped, no count is added and no event is posted.
        if (imageInfoList.isEmpty() && videoInfoList.isEmpty()) return;
        int total = imageInfoList.size() + videoInfoList.size();
        // The whole total is added before the walk, so listeners see all pending files at once;
        // each file's end event later takes one unit back.
        YunKan.addAutoUploadCount(total);
        EventBus.getDefault().post(new AutoUploadEvent());
        iUploadImageProcess = 0;
        iUploadVideoProcess = 0;
        uploadImageAndVideo(imageInfoList, videoInfoList);
    }

    /**
     * 上传图片
     */
    public void uploadImage(List<ImageInfo> imageInfoList, List<VideoInfo> videoInfoList) {
        // Sends the image at the current index. The index must be below the list size, which
        // uploadImageAndVideo checks before calling; it is advanced before the request, so
        // callbacks that continue the walk move on to the next file. A path starting with "http"
        // is treated as already uploaded: the image is marked, its CacheFile row removed and
        // success reported without any request, then the walk goes on.
        LogUtil.e("upload---image---image");
        ImageInfo imageInfo = imageInfoList.get(iUploadImageProcess);
        iUploadImageProcess++;
        if (TextUtils.isEmpty(imageInfo.getUploadUserID())) {
            imageInfo.setUploadUserID(YunKan.getUserId());
        }
        // The label for progress messages comes from getType. An unknown type gives an empty
        // prefix, so the text is just "-图片".
        String type = getType(imageInfo.getType());
        if (imageInfo.getLocalPath().startsWith("http")) {
            ImageInfoDao imageInfoDao = new ImageInfoDao(context);
            imageInfo.setLocalState("2");
            imageInfoDao.update(imageInfo);
            CacheFileDao cacheFileDao = new CacheFileDao(context);
            cacheFileDao.deleteBy(imageInfo.getId());
            sendEndProgressReceiver(type + "-图片");
            uploadImageAndVideo(imageInfoList, videoInfoList);
            return;
        }
        File f = new File(imageInfo.getLocalPath());
        // Before serialising, the document token from the "docToken" setting (empty when unset),
        // the file name and the file type "Image" are written onto the info, so they travel in the
        // JSON beside the file.
        imageInfo.setDocumentToken((String) SPUtil.get(context, "docToken", ""));
        imageInfo.setName(f.getName());
        imageInfo.setFileType("Image");
        String json = GsonHolder.toJson(imageInfo);
        OkUtil.getInstance().postFile(context, Urls.UPLOAD_IMG, json, f, new StringCallback() {
            @Override
            public void onSuccess(String json, Call call, Response response) {
                LogUtil.e("upload---image---onResponse-->>" + json);
                try {
                    // The next file is started before this response is examined, so the walk moves
                    // on whether or not the parsing below succeeds.
                    uploadImageAndVideo(imageInfoList, videoInfoList);
                    ResultModel resultModel = GsonHolder.fromJsonResultModel(json, ImageInfo.class);
                    // A true state or a code of 100 both count as accepted. The image then gets
                    // local state "2", and its CacheFile row is deleted by ID.
                    if (resultModel.isState() || resultModel.getCode() == 100) {
                        ImageInfoDao dao1 = new ImageInfoDao(context);
                        imageInfo.setLocalState("2");
                        dao1.update(imageInfo);
                        LogUtil.e("upload---image---onResponse-->>上传成功");
                        CacheFileDao cacheFileDao = new CacheFileDao(context);
                        cacheFileDao.deleteBy(imageInfo.getId());
                        sendEndProgressReceiver(type + "-图片");
                    } else {
                        ToastUtil.showShort(resultModel.getResult());
                        // The end-progress event is sent on this branch too, so each counted file
                        // gives back exactly one unit of the auto-upload counter. The failure text
                        // also goes to the upload log.
                        sendEndFailProgressReceiver(type + "-图片");
                        // 写入上传记录
                        WriteUploadImageAndVideoRecord(imageInfo, resultModel.getResult());
                    }
                } catch (Exception e) {
                    // A parse or database error is treated as a failure: the failure event is sent
                    // and the exception text goes into the upload log with "-图片异常".
                    LogUtil.w(e);
                    sendEndFailProgressReceiver(type + "-图片");
                    // 写入上传记录
                    WriteUploadImageAndVideoRecord(imageInfo, e.toString() + "-图片异常");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Network errors also continue the walk first. They then report failure and write
                // a log line made of the exception text, or an empty string when none is given,
                // plus "-图片失败".
                uploadImageAndVideo(imageInfoList, videoInfoList);
                sendEndFailProgressReceiver(type + "-图片");
                // 写入上传记录
                WriteUploadImageAndVideoRecord(imageInfo, (e != null ? e.toString() : "") + "-图片失败");
            }
        });
    }

    /**
     * 上传视频
     */
    private void uploadVideo(List<ImageInfo> imageInfoList, List<VideoInfo> videoInfoList) {
        // Video counterpart of uploadImage, reading the path from getVideoPath. It posts to the
        // same Urls.UPLOAD_IMG endpoint, with "Video" as the file type, and parses the response
        // with ImageInfo as the model type. The acceptance rule (true state or code 100) and the
        // order of continuing the walk are the same.
        LogUtil.e("upload---video---video");
        VideoInfo videoInfo = videoInfoList.get(iUploadVideoProcess);
        iUploadVideoProcess++;
        if (TextUtils.isEmpty(videoInfo.getUploadUserID())) {
            videoInfo.setUploadUserID(YunKan.getUserId());
        }
        String type = getType(videoInfo.getType());
        // 判断是否已经上传，如果是的话直接更新本地信息，并递归上传文件
        if (videoInfo.getVideoPath().startsWith("http")) {
            VideoInfoDao videoInfoDao = new VideoInfoDao(context);
            videoInfo.setLocalState("2");
            videoInfoDao.update(videoInfo);
            CacheFileDao cacheFileDao = new CacheFileDao(context);
            cacheFileDao.deleteBy(videoInfo.getId());
            sendEndProgressReceiver(type + "-视频");
            uploadImageAndVideo(imageInfoList, videoInfoList);
            return;
        }

        File file = new File(videoInfo.getVideoPath());
        videoInfo.setDocumentToken((String) SPUtil.get(context, "docToken", ""));
        videoInfo.setName(file.getName());
        videoInfo.setFileType("Video");
        String json = GsonHolder.toJson(videoInfo);
        OkUtil.getInstance().postFile(context, Urls.UPLOAD_IMG, json, file, new StringCallback() {
            @Override
            public void onSuccess(String json, Call call, Response response) {
                LogUtil.e("upload---video---onResponse-->>" + json);
                try {
                    uploadImageAndVideo(imageInfoList, videoInfoList);
                    ResultModel resultModel = GsonHolder.fromJsonResultModel(json, ImageInfo.class);
                    if (resultModel.isState() || resultModel.getCode() == 100) {
                        VideoInfoDao dao1 = new VideoInfoDao(context);
                        videoInfo.setLocalState("2");
                        dao1.update(videoInfo);
                        LogUtil.e("upload---video---onResponse-->>上传成功");
                        CacheFileDao cacheFileDao = new CacheFileDao(context);
                        cacheFileDao.deleteBy(videoInfo.getId());
                        sendEndProgressReceiver(type + "-视频");
                    } else {
                        ToastUtil.showShort(resultModel.getResult());
                        sendEndFailProgressReceiver(type + "-视频");
                        // 写入上传记录
                        WriteUploadImageAndVideoRecord(videoInfo, resultModel.getResult());
                    }
                } catch (Exception e) {
                    LogUtil.w(e);
                    sendEndFailProgressReceiver(type + "-视频");
                    // 写入上传记录
                    WriteUploadImageAndVideoRecord(videoInfo, e.toString() + "-视频异常");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                uploadImageAndVideo(imageInfoList, videoInfoList);
                sendEndFailProgressReceiver(type + "-视频");
                // 写入上传记录
                WriteUploadImageAndVideoRecord(videoInfo, (e != null ? e.toString() : "") + "-视频失败");
            }
        });
    }

    /**
     * Maps a media type to the label used in progress and failure texts, ignoring case.
     * GeotechnicalDescription gives 分层记录 when YunKan.isJiaoGuiYuan() is true and 岩土记录 otherwise.
     * Any type not listed gives an empty string. The type must not be null, since equalsIgnoreCase
     * is called on it.
     */
    private String getType(String type) {
        if (type.equalsIgnoreCase("Hole")) {
            return "钻孔";
        } else if (type.equalsIgnoreCase("BackRuler")) {
            return "回尺记录";
        } else if (type.equalsIgnoreCase("GeotechnicalDescription")) {
            if (YunKan.isJiaoGuiYuan()) {
                return "分层记录";
            }
            return "岩土记录";
        } else if (type.equalsIgnoreCase("WaterLevel")) {
            return "水位记录";
        } else if (type.equalsIgnoreCase("DynamicExploration")) {
            return "动探记录";
        } else if (type.equalsIgnoreCase("Standard")) {
            return "标贯记录";
        } else if (type.equalsIgnoreCase("FetchSoil")) {
            return "取土记录";
        } else if (type.equalsIgnoreCase("FetchWater")) {
            return "取水记录";
        } else if (type.equalsIgnoreCase("Remark")) {
            return "备注记录";
        } else if (type.equalsIgnoreCase("Layer")) {
            return "分层记录";
        } else if (type.equalsIgnoreCase("OpenHole")) {
            return "开孔记录";
        } else if (type.equalsIgnoreCase("CloseHole")) {
            return "封孔记录";
        } else if (type.equalsIgnoreCase("Sampling")) {
            return "土试样";
        } else if (type.equalsIgnoreCase("GeoDescription")) {
            return "模版记录";
        } else if (type.equalsIgnoreCase("CorePhoto")) {
            return "岩芯拍照";
        } else if (type.equalsIgnoreCase("FetchSampling")) {
            return "取样记录";
        } else if (type.equalsIgnoreCase("ScenePhoto")) {
            return "现场拍照";
        } else if (type.equalsIgnoreCase("EndHole")) {
            return "终孔记录";
        } else if (type.equalsIgnoreCase("WholeCorePhoto")) {
            return "整孔岩芯";
        } else {
            return "";
        }
    }

    /**
     * 上传劳务管理
     */
    public void uploadLabourForceManagementList(Project project) {
        // Each labour entry returned for the project goes out in its own request. The requests do
        // not wait for one another, and each reports its own result.
        LabourForceManagementDao labourForceManagementDao = new LabourForceManagementDao(context);
        List<LabourForceManagement> labourForceManagementList = labourForceManagementDao.getNoUploadRecordListByProjectId(project.getProjectID());
        for (LabourForceManagement labourForceManagement : labourForceManagementList) {
            uploadLabourForceManagement(labourForceManagement);
        }
    }

    private void uploadLabourForceManagement(LabourForceManagement labourForceManagement) {
        String json = GsonHolder.toJson(labourForceManagement);
        LogUtil.e(json);
        OkUtil.getInstance().postJson(Urls.LabourForceManagementDtoUpload, json, context, new StringCallback() {
            @Override
            public void onSuccess(String json, Call call, Response response) {
                LogUtil.e("upload---labourForceManagement---onResponse-->>" + json);
                ResultEntity resultEntity = GsonHolder.fromJsonResultEntity(json, Boolean.class);
                // Only a success with data TRUE marks the entry. A rejection shows the server
                // message and leaves the entry unmarked.
                if (resultEntity.isSuccess() && Boolean.TRUE.equals(resultEntity.getData())) {
                    try {
                        sendEndProgressReceiver("劳务登记");
                        LabourForceManagementDao imageInfoDao1 = new LabourForceManagementDao(context);
                        labourForceManagement.setUplaod(true);
                        imageInfoDao1.update(labourForceManagement);
                        LogUtil.e("upload---labourForceManagement---onResponse-->>上传成功");
                    } catch (Exception e) {
                        LogUtil.w(e);
                    }
                } else {
                    ToastUtil.showShort(resultEntity.getMsg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                LogUtil.e("upload---labourForceManagement---onError-->>" + e.getMessage());
                ToastUtil.showShort(e.getMessage());
                sendEndFailProgressReceiver("劳务登记");
            }
        });
    }

    /**
     * 上传现场检查
     */
    public void uploadProjectOnSiteInspectionModelList(Project project) {
        // Each site inspection returned for the project is sent in its own request.
        ProjectOnSiteInspectionModelDao projectOnSiteInspectionModelDao = new ProjectOnSiteInspectionModelDao(context);
        List<ProjectOnSiteInspectionModel> projectOnSiteInspectionModelList = projectOnSiteInspectionModelDao.getNotUploadRecordListByProjectID(project.getProjectID());
        for (ProjectOnSiteInspectionModel projectOnSiteInspectionModel : projectOnSiteInspectionModelList) {
            uploadProjectOnSiteInspectionModel(projectOnSiteInspectionModel);
        }
    }

    /**
     * Sends the inspection JSON and its images in one multipart request through OkGo directly. The
     * JSON goes in the DataJson field and every file under the name "file". The image list is
     * fetched before the request and reused in the callback, so the images marked with local state
     * "2" on success are exactly the ones sent.
     */
    private void uploadProjectOnSiteInspectionModel(ProjectOnSiteInspectionModel projectOnSiteInspectionModel) {
        String json = GsonHolder.toJson(projectOnSiteInspectionModel);
        LogUtil.e(json);
        // 获取文件列表
        ImageInfoDao imageInfoDao = new ImageInfoDao(context);
        List<ImageInfo> imageInfoList = imageInfoDao.getNotUploadListByObjectID(projectOnSiteInspectionModel.getID());
        List<File> fileList = new ArrayList<>();
        for (ImageInfo imageInfo : imageInfoList) {
            fileList.add(new File(imageInfo.getLocalPath()));
        }
        // tag(this) registers the request under this instance, which OkGo's cancel-by-tag calls
        // can use.
        OkGo.post(Urls.AddProjectOnSiteInspectionModel)
                .params("DataJson", json)
                .tag(this)
                .addFileParams("file", fileList)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String json, Call call, Response response) {
                        LogUtil.e("upload---ProjectOnSiteInspectionModel---onResponse-->>" + json);
                        ResultEntity resultEntity = GsonHolder.fromJsonResultEntity(json, Boolean.class);
                        if (resultEntity.isSuccess() && Boolean.TRUE.equals(resultEntity.getData())) {
                            try {
                                sendEndProgressReceiver("现场检查");
                                ProjectOnSiteInspectionModelDao dao1 = new ProjectOnSiteInspectionModelDao(context);
                                projectOnSiteInspectionModel.setUplaod(true);
                                projectOnSiteInspectionModel.setLocalState("2");
                                dao1.update(projectOnSiteInspectionModel);

                                ImageInfoDao imageInfoDao1 = new ImageInfoDao(context);
                                for (ImageInfo imageInfo : imageInfoList) {
                                    imageInfo.setLocalState("2");
                                    imageInfoDao1.update(imageInfo);
                                }
                                LogUtil.e("upload---ProjectOnSiteInspectionModel---onResponse-->>上传成功");
                            } catch (Exception e) {
                                LogUtil.w(e);
                            }
                        } else {
                            ToastUtil.showShort(resultEntity.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtil.e("upload---ProjectOnSiteInspectionModel---onError-->>" + e.getMessage());
                        ToastUtil.showShort(e.getMessage());
                        sendEndFailProgressReceiver("现场检查");
                    }
                });
    }

    /**
     * 根据ID获取项目信息
     */
    private void getProjectByID(HoleInfo holeInfo) {
        // Fetches the project from the server when none exists locally. The hole's project ID is
        // formatted into Urls.GetProjectByID. A null body or the literal text "null" shows a toast
        // and stops. Any other body is parsed as a Project and passed straight to
        // uploadHoleInfoAndRecord1.
        String url = String.format(Urls.GetProjectByID, holeInfo.getProjectID());
        OkUtil.getInstance().getJson(url, this, new StringCallback() {
            @Override
            public void onSuccess(String json, Call call, Response response) {
                if (json == null || json.equals("null")) {
                    ToastUtil.showShort("项目获取失败");
                } else {
                    Project project = GsonHolder.fromJson(json, Project.class);
                    uploadHoleInfoAndRecord1(holeInfo, project);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }
        });
    }

    /**
     * 2、上传孔位信息
     */
    public void uploadHoleInfoAndRecord1(HoleInfo holeInfo, Project project) {
        // Builds and posts the full hole payload. Every record list is gathered and completed
        // before the single serialisation near the end, so anything changed on holeInfo after that
        // point is not sent. The project supplies the serial number and must not be null.
        LogUtil.e("upload---holeInfo---holeInfo");
        holeInfo.setSerialNo(project.getSerialNumber());
        if (TextUtils.isEmpty(holeInfo.getRecorderID())) {
            holeInfo.setRecorderID(YunKan.getUserId());
        }
        String holeID = holeInfo.getHoleID();
        // 收集孔位下各类未上传的记录

        List<Record> openHoleRecordList = new ArrayList<>();
        // Most record types are gathered the same way: the current-table records for the hole,
        // then the H records, with an empty recorder ID filled with the current user. For example,
        // two open-hole records and one H row give a three-element OpenHoleRecordModels list.
        OpenHoleRecordDao openHoleRecordDao = new OpenHoleRecordDao(context);
        openHoleRecordList.addAll(openHoleRecordDao.getNotUploadRecordListByHoleId(holeID));
        OpenHoleRecordHDao openHoleRecordHDao = new OpenHoleRecordHDao(context);
        openHoleRecordList.addAll(openHoleRecordHDao.getNotUploadRecordListByHoleId(holeID));
        for (Record record : openHoleRecordList) {
            if (TextUtils.isEmpty(record.getRecorderID())) {
                record.setRecorderID(YunKan.getUserId());
            }
        }
        holeInfo.OpenHoleRecordModels = openHoleRecordList;

        List<Record> closeHoleRecordList = new ArrayList<>();
        CloseHoleRecordDao closeHoleRecordDao = new CloseHoleRecordDao(context);
        closeHoleRecordList.addAll(closeHoleRecordDao.getNotUploadRecordListByHoleId(holeID));
        CloseHoleRecordHDao closeHoleRecordHDao = new CloseHoleRecordHDao(context);
        closeHoleRecordList.addAll(closeHoleRecordHDao.getNotUploadRecordListByHoleId(holeID));
        for (Record record : closeHoleRecordList) {
            if (TextUtils.isEmpty(record.getRecorderID())) {
                record.setRecorderID(YunKan.getUserId());
            }
        }
        holeInfo.CloseHoleRecordModels = closeHoleRecordList;

        List<Record> endHoleRecordList = new ArrayList<>();
        EndHoleRecordModelDao endHoleRecordModelDao = new EndHoleRecordModelDao(context);
        endHoleRecordList.addAll(endHoleRecordModelDao.getNotUploadRecordListByHoleId(holeID));
        EndHoleRecordModelHDao endHoleRecordModelHDao = new EndHoleRecordModelHDao(context);
        endHoleRecordList.addAll(endHoleRecordModelHDao.getNotUploadRecordListByHoleId(holeID));
        for (Record record : endHoleRecordList) {
            if (TextUtils.isEmpty(record.getRecorderID())) {
                record.setRecorderID(YunKan.getUserId());
            }
        }
        holeInfo.EndHoleRecordModels = endHoleRecordList;

        List<Record> backRulerRecordList = new ArrayList<>();
        BackstageRecordDao backstageRecordDao = new BackstageRecordDao(context);
        // Back-ruler records, current and H alike, carry their core and describe lists as JSON
        // strings. Each string is parsed into its list field so the payload holds structured
        // lists; an empty string leaves the field as it was.
        List<BackstageRecord> backstageRecordList = backstageRecordDao.getNotUploadRecordListByHoleId(holeID);
        // 反序列化
        for (BackstageRecord backstageRecord : backstageRecordList) {
            String coreModelListJson = backstageRecord.getCoreModelListJson();
            if (!TextUtils.isEmpty(coreModelListJson)) {
                backstageRecord.setBackRulerCoreModelList(GsonHolder.fromJsonArray(coreModelListJson,
                        BackstageRecord.BackRulerCoreModel.class));
            }
            if (TextUtils.isEmpty(backstageRecord.getRecorderID())) {
                backstageRecord.setRecorderID(YunKan.getUserId());
            }
            String backRulerRecordDescribeModelListJson = backstageRecord.getBackRulerRecordDescribeModelListJson();
            if (!TextUtils.isEmpty(backRulerRecordDescribeModelListJson)) {
                backstageRecord.setBackRulerRecordDescribeModelList(GsonHolder.fromJsonArray(backRulerRecordDescribeModelListJson,
                        BackstageRecord.BackRulerRecordDescribe.class));
            }
        }
        backRulerRecordList.addAll(backstageRecordList);
        BackstageRecordHDao backstageRecordHDao = new BackstageRecordHDao(context);
        List<BackstageRecordH> backstageRecordHList = backstageRecordHDao.getNotUploadRecordListByHoleId(holeID);
        for (BackstageRecordH backstageRecordH : backstageRecordHList) {
            String coreModelListJson = backstageRecordH.getCoreModelListJson();
            if (!TextUtils.isEmpty(coreModelListJson)) {
                backstageRecordH.setBackRulerCoreModelList(GsonHolder.fromJsonArray(coreModelListJson,
                        BackstageRecord.BackRulerCoreModel.class));
            }
            if (TextUtils.isEmpty(backstageRecordH.getRecorderID())) {
                backstageRecordH.setRecorderID(YunKan.getUserId());
            }
            String backRulerRecordDescribeModelListJson = backstageRecordH.getBackRulerRecordDescribeModelListJson();
            if (!TextUtils.isEmpty(backRulerRecordDescribeModelListJson)) {
                backstageRecordH.setBackRulerRecordDescribeModelList(GsonHolder.fromJsonArray(backRulerRecordDescribeModelListJson,
                        BackstageRecord.BackRulerRecordDescribe.class));
            }
        }
        backRulerRecordList.addAll(backstageRecordHList);
        holeInfo.BackRulerRecordModels = backRulerRecordList;

        // 存在合并标记的记录时不再附带历史版本记录
        List<Record> rockSoilRecordList = new ArrayList<>();
        // The merge check covers only the current records. A single one with isMerge true is
        // enough to leave every H rock-soil record out of this payload, and the same rule holds
        // for the templates below.
        RockSoilRecordDao rockSoilRecordDao = new RockSoilRecordDao(context);
        List<RockSoilRecord> rockSoilRecordList1 = rockSoilRecordDao.getNotUploadRecordListByHoleId(holeInfo.getHoleID());
        rockSoilRecordList.addAll(rockSoilRecordList1);
        boolean isRockSoilMerge = true;
        for (RockSoilRecord rockSoilRecord : rockSoilRecordList1) {
            if (rockSoilRecord.getIsMerge()) {
                isRockSoilMerge = false;
            }
        }
        if (isRockSoilMerge) {
            RockSoilRecordHDao rockSoilRecordHDao = new RockSoilRecordHDao(context);
            rockSoilRecordList.addAll(rockSoilRecordHDao.getNotUploadRecordListByHoleId(holeInfo.getHoleID()));
        }
        for (Record record : rockSoilRecordList) {
            if (TextUtils.isEmpty(record.getRecorderID())) {
                record.setRecorderID(YunKan.getUserId());
            }
        }
        holeInfo.GeotechnicalDescriptionRecordModels = rockSoilRecordList;

        List<Record> geoDescriptionRecordList = new ArrayList<>();
        GeoDescriptionRecordModelDao geoDescriptionRecordModelDao = new GeoDescriptionRecordModelDao(context);
        List<GeoDescriptionRecordModel> geoDescriptionRecordModelList = geoDescriptionRecordModelDao.getNotUploadRecordListByHoleId(holeInfo.getHoleID());
        geoDescriptionRecordList.addAll(geoDescriptionRecordModelList);
        boolean isGeoMerge = true;
        for (GeoDescriptionRecordModel geoDescriptionRecordModel : geoDescriptionRecordModelList) {
            if (geoDescriptionRecordModel.getIsMerge()) {
                isGeoMerge = false;
            }
        }
        if (isGeoMerge) {
            GeoDescriptionRecordModelHDao geoDescriptionRecordModelHDao = new GeoDescriptionRecordModelHDao(context);
            geoDescriptionRecordList.addAll(geoDescriptionRecordModelHDao.getNotUploadRecordListByHoleId(holeInfo.getHoleID()));
        }
        for (Record record : geoDescriptionRecordList) {
            if (TextUtils.isEmpty(record.getRecorderID())) {
                record.setRecorderID(YunKan.getUserId());
            }
        }
        holeInfo.GeoDescriptionModels = geoDescriptionRecordList;

        List<Record> waterRecordList = new ArrayList<>();
        WaterlevelRecordDao waterlevelRecordDao = new WaterlevelRecordDao(context);
        waterRecordList.addAll(waterlevelRecordDao.getNotUploadRecordListByHoleId(holeID));
        WaterlevelRecordHDao waterlevelRecordHDao = new WaterlevelRecordHDao(context);
        waterRecordList.addAll(waterlevelRecordHDao.getNotUploadRecordListByHoleId(holeID));
        for (Record record : waterRecordList) {
            if (TextUtils.isEmpty(record.getRecorderID())) {
                record.setRecorderID(YunKan.getUserId());
            }
        }
        holeInfo.WaterLevelRecordModels = waterRecordList;

        List<Record> dynamicExplorationRecordList = new ArrayList<>();
        DynamicExploreRecordDao dynamicExploreRecordDao = new DynamicExploreRecordDao(context);
        dynamicExplorationRecordList.addAll(dynamicExploreRecordDao.getNotUploadRecordListByHoleId(holeID));
        DynamicExploreRecordHDao dynamicExploreRecordHDao = new DynamicExploreRecordHDao(context);
        dynamicExplorationRecordList.addAll(dynamicExploreRecordHDao.getNotUploadRecordListByHoleId(holeID));
        for (Record record : dynamicExplorationRecordList) {
            if (TextUtils.isEmpty(record.getRecorderID())) {
                record.setRecorderID(YunKan.getUserId());
            }
        }
        holeInfo.DynamicExplorationRecordModels = dynamicExplorationRecordList;

        List<Record> standardRecordList = new ArrayList<>();
        StandardPenetrateRecordDao standardPenetrateRecordDao = new StandardPenetrateRecordDao(context);
        // Standard-penetration and sampling JSON strings are parsed without an empty check, so
        // each stored string goes to fromJsonArray as it is.
        List<StandardPenetrateRecord> standardPenetrateRecordList = standardPenetrateRecordDao.getNotUploadRecordListByHoleId(holeID);
        // 反序列化
        for (StandardPenetrateRecord standardPenetrateRecord : standardPenetrateRecordList) {
            standardPenetrateRecord.setStandardParameterList(GsonHolder.fromJsonArray(standardPenetrateRecord.getStandardParameters(),
                    StandardPenetrateRecord.StandardParameter.class));
            if (TextUtils.isEmpty(standardPenetrateRecord.getRecorderID())) {
                standardPenetrateRecord.setRecorderID(YunKan.getUserId());
            }
        }
        standardRecordList.addAll(standardPenetrateRecordList);
        StandardPenetrateRecordHDao standardPenetrateRecordHDao = new StandardPenetrateRecordHDao(context);
        List<StandardPenetrateRecordH> standardPenetrateRecordHList = standardPenetrateRecordHDao.getNotUploadRecordListByHoleId(holeID);
        for (StandardPenetrateRecordH standardPenetrateRecordH : standardPenetrateRecordHList) {
            standardPenetrateRecordH.setStandardParameterList(GsonHolder.fromJsonArray(standardPenetrateRecordH.getStandardParameters(),
                    StandardPenetrateRecord.StandardParameter.class));
            if (TextUtils.isEmpty(standardPenetrateRecordH.getRecorderID())) {
                standardPenetrateRecordH.setRecorderID(YunKan.getUserId());
            }
        }
        standardRecordList.addAll(standardPenetrateRecordHList);
        holeInfo.StandardRecordModels = standardRecordList;

        List<Record> fetchSamplingRecordList = new ArrayList<>();
        FetchSamplingRecordModelDao fetchSamplingRecordModelDao = new FetchSamplingRecordModelDao(context);
        List<FetchSamplingRecordModel> fetchSamplingRecordModelList = fetchSamplingRecordModelDao.getNotUploadRecordListByHoleId(holeID);
        for (FetchSamplingRecordModel fetchSamplingRecordModel : fetchSamplingRecordModelList) {
            fetchSamplingRecordModel.setTestItemList(GsonHolder.fromJsonArray(fetchSamplingRecordModel.getTestItemJson(),
                    SoilTestConfigureContent.class));
            if (TextUtils.isEmpty(fetchSamplingRecordModel.getRecorderID())) {
                fetchSamplingRecordModel.setRecorderID(YunKan.getUserId());
            }
        }
        fetchSamplingRecordList.addAll(fetchSamplingRecordModelList);
        FetchSamplingRecordModelHDao fetchSamplingRecordModelHDao = new FetchSamplingRecordModelHDao(context);
        List<FetchSamplingRecordModelH> fetchSamplingRecordModelHList = fetchSamplingRecordModelHDao.getNotUploadRecordListByHoleId(holeID);
        for (FetchSamplingRecordModelH fetchSamplingRecordModelH : fetchSamplingRecordModelHList) {
            fetchSamplingRecordModelH.setTestItemList(GsonHolder.fromJsonArray(fetchSamplingRecordModelH.getTestItemJson(),
                    SoilTestConfigureContent.class));
            if (TextUtils.isEmpty(fetchSamplingRecordModelH.getRecorderID())) {
                fetchSamplingRecordModelH.setRecorderID(YunKan.getUserId());
            }
        }
        fetchSamplingRecordList.addAll(fetchSamplingRecordModelHList);
        holeInfo.FetchSamplingRecordModels = fetchSamplingRecordList;

        List<Record> corePhotoRecordList = new ArrayList<>();
        CorePhotoRecordModelDao corePhotoRecordModelDao = new CorePhotoRecordModelDao(context);
        corePhotoRecordList.addAll(corePhotoRecordModelDao.getNotUploadRecordListByHoleId(holeID));
        CorePhotoRecordModelHDao corePhotoRecordModelHDao = new CorePhotoRecordModelHDao(context);
        corePhotoRecordList.addAll(corePhotoRecordModelHDao.getNotUploadRecordListByHoleId(holeID));
        for (Record record : corePhotoRecordList) {
            if (TextUtils.isEmpty(record.getRecorderID())) {
                record.setRecorderID(YunKan.getUserId());
            }
        }
        holeInfo.CorePhotoRecordModels = corePhotoRecordList;

        List<Record> scenePhotoRecordList = new ArrayList<>();
        ScenePhotoRecordDao scenePhotoRecordDao = new ScenePhotoRecordDao(context);
        scenePhotoRecordList.addAll(scenePhotoRecordDao.getNotUploadRecordListByHoleId(holeID));
        ScenePhotoRecordHDao scenePhotoRecordHDao = new ScenePhotoRecordHDao(context);
        scenePhotoRecordList.addAll(scenePhotoRecordHDao.getNotUploadRecordListByHoleId(holeID));
        for (Record record : scenePhotoRecordList) {
            if (TextUtils.isEmpty(record.getRecorderID())) {
                record.setRecorderID(YunKan.getUserId());
            }
        }
        holeInfo.ScenePhotoRecordModels = scenePhotoRecordList;

        List<Record> teamMemberRecordList = new ArrayList<>();
        TeamMemberRecordDao teamMemberRecordDao = new TeamMemberRecordDao(context);
        teamMemberRecordList.addAll(teamMemberRecordDao.getNotUploadRecordListByHoleId(holeID));
        holeInfo.TeamMemberRecordDtos = teamMemberRecordList;
        // Team member records have no H table. Besides the recorder ID, a missing record time is
        // filled with the current time from DateUtil.
        for (int i = 0; i < holeInfo.TeamMemberRecordDtos.size(); i++) {
            if (TextUtils.isEmpty(holeInfo.TeamMemberRecordDtos.get(i).getRecordTime())) {
                holeInfo.TeamMemberRecordDtos.get(i).setRecordTime(DateUtil.getCurrentTime());
            }
            if (TextUtils.isEmpty(holeInfo.TeamMemberRecordDtos.get(i).getRecorderID())) {
                holeInfo.TeamMemberRecordDtos.get(i).setRecorderID(YunKan.getUserId());
            }
        }

        List<Record> unableConstructRecordList = new ArrayList<>();
        // Unable-construct records likewise come from one table, with only the recorder ID filled.
        UnableConstructRecordDao unableConstructRecordDao = new UnableConstructRecordDao(context);
        unableConstructRecordList.addAll(unableConstructRecordDao.getNotUploadRecordListByHoleId(holeID));
        for (Record record : unableConstructRecordList) {
            if (TextUtils.isEmpty(record.getRecorderID())) {
                record.setRecorderID(YunKan.getUserId());
            }
        }
        holeInfo.UnableConstructRecordDtos = unableConstructRecordList;

        // 查询未上传的静探数据
        TestParameterModelDao testParameterModelDao = new TestParameterModelDao(context);
        // Static-exploration data comes from queryNotUploadByHoleId and is stored unchanged. None
        // of these objects gets a recorder ID.
        holeInfo.TestParamelteRecordDto = testParameterModelDao.queryNotUploadByHoleId(holeID);
        ProbeParameterModelDao probeParameterModelDao = new ProbeParameterModelDao(context);
        holeInfo.ProbeParameteRecordDto = probeParameterModelDao.queryNotUploadByHoleId(holeID);
        TestRecordModelDao testRecordModelDao = new TestRecordModelDao(context);
        holeInfo.TestRecordDtoList = testRecordModelDao.queryNotUploadByHoleId(holeID);
        DissipationRecordModelDao dissipationRecordModelDao = new DissipationRecordModelDao(context);
        holeInfo.DissipationRecordDtoList = dissipationRecordModelDao.queryNotUploadByHoleId(holeID);

        List<Record> noMeasureRecordList = new ArrayList<>();
        // No-measure and coordinate records are collected from one table each, also without
        // filling recorder IDs.
        NoMeasureRecordDao noMeasureRecordDao = new NoMeasureRecordDao(context);
        noMeasureRecordList.addAll(noMeasureRecordDao.getNotUploadRecordListByHoleId(holeID));
        holeInfo.NoMeasureRecordModelList = noMeasureRecordList;

        List<Record> holeCoordinateRecordList = new ArrayList<>();
        HoleCoordinateRecordDao holeCoordinateRecordDao = new HoleCoordinateRecordDao(context);
        holeCoordinateRecordList.addAll(holeCoordinateRecordDao.getNotUploadRecordListByHoleId(holeID));
        holeInfo.HoleCoordinateRecordDtoList = holeCoordinateRecordList;

        List<String> DocumentIds = new ArrayList<>();
        // Same DeleteDocumentIds and measuring-record steps as in uploadRecord.
        ImageInfoDao imageInfoDao = new ImageInfoDao(context);
        List<ImageInfo> imageInfoList = imageInfoDao.getNotUploadListByIsDelete(holeID);
        for (ImageInfo imageInfo : imageInfoList) {
            DocumentIds.add(imageInfo.getID());
        }
        VideoInfoDao videoInfoDao = new VideoInfoDao(context);
        List<VideoInfo> videoInfoList = videoInfoDao.getNotUploadListByIsDelete(holeID);
        for (VideoInfo videoInfo : videoInfoList) {
            DocumentIds.add(videoInfo.getID());
        }
        holeInfo.DeleteDocumentIds = DocumentIds;
        HoleMeasuringRecordModelDao measuringRecordModelDao = new HoleMeasuringRecordModelDao(context);
        HoleMeasuringRecordModel measuringRecordModel = measuringRecordModelDao.getQueryForId(holeInfo.getHoleID());
        if (measuringRecordModel != null) {
            holeInfo.holeMeasuringRecordModel = measuringRecordModel;
        }
        String json = GsonHolder.toJson(holeInfo);
        LogUtil.e(json);
        OkUtil.getInstance().postJson(Urls.UPLOAD_HOLE_RECORD, json, context, new StringCallback() {
            @Override
            public void onSuccess(String json, Call call, Response response) {
                LogUtil.e("upload---holeInfo---onResponse-->>" + json);
                ResultEntity resultEntity = GsonHolder.fromJsonResultEntity(json, Boolean.class);
                if (resultEntity.isSuccess() && Boolean.TRUE.equals(resultEntity.getData())) {
                    try {
                        // On acceptance the steps run in this order: report success, mark the
                        // hole, call the deleteNetwork methods for the hole, write back the sent
                        // records with updateLocalRecord, and only then start the hole's media. An
                        // exception in any step is logged and stops the steps after it.
                        sendEndProgressReceiver(holeInfo.getHoleNo());
                        HoleInfoDao holeInfoDao = new HoleInfoDao(context);
                        holeInfo.setLocalState("2");
                        holeInfo.setUplaod(true);
                        holeInfoDao.update(holeInfo);
                        // 删除已删除图片信息
                        ImageInfoDao imageInfoDao = new ImageInfoDao(context);
                        imageInfoDao.deleteNetworkImageListByHoleID(holeID);
                        VideoInfoDao videoInfoDao = new VideoInfoDao(context);
                        videoInfoDao.deleteNetworkVideoListByHoleID(holeID);
                        LogUtil.e("upload---holeInfo---onResponse-->>上传成功");
                        updateLocalRecord(holeInfo);
                        // 上传图片
                        uploadHoleInfoFile(holeInfo);
                    } catch (Exception e) {
                        LogUtil.w(e);
                    }
                } else {
                    // A rejection is reported with the server message as the label. A message
                    // containing both 勘探点 and 已存在 gets a toast asking for a different hole number,
                    // other messages get the general failure toast, and a null message gets no
                    // toast.
                    sendEndFailProgressReceiver(resultEntity.getMsg());
                    if (resultEntity.getMsg() != null) {
                        if (resultEntity.getMsg().contains("勘探点") && resultEntity.getMsg().contains("已存在")) {
                            ToastUtil.showShort(resultEntity.getMsg() + " 请修改孔号重新上传！");
                        } else {
                            ToastUtil.showShort(resultEntity.getMsg() + ",上传失败");
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                LogUtil.e("upload---holeInfo---onError-->>" + e.getMessage());
                ToastUtil.showShort(e.getMessage());
                // A network error shows the exception message and reports failure under the hole
                // number.
                sendEndFailProgressReceiver(holeInfo.getHoleNo());
            }
        });
    }

    // 地质点上传
    public void GeologicalPointUpload(final GeologicalPointModel model) {
        // Builds the point number and posts the point. The prefix is first picked from the type
        // name and then replaced according to the type code. For example, type "100" with
        // unfavourable type 20 and number 7 gives "DB-N-7", parses the debris-flow list and skips
        // the occurrence list. A point that matches none of the rules keeps an empty prefix,
        // giving "-7".
        String msg = "";
        if (model.getGeologicalPointTypeName().equals("地质界线点")) {
            msg = "DJ";
        } else if (model.getGeologicalPointTypeName().equals("一般地质点")) {
            msg = "DZ";
        }
        boolean isCF = false;
        // Both the type name and the type code must be non-null, because equals is called on them.
        // Each branch parses only its own JSON string into the matching list, and only when that
        // string is not empty.
        if (model.getGeologicalPointType().equals("100")) {
            if (model.getUnfavorableGeologyType() == 10) {
                msg = "DB-H";
                if (!TextUtils.isEmpty(model.getLandSlideModelsJson())) {
                    model.setLandSlideModels(GsonHolder.fromJsonArray(model.getLandSlideModelsJson(), GeologicalPointModel.LandSlideModel.class));
                }
            } else if (model.getUnfavorableGeologyType() == 20) {
                isCF = true;
                msg = "DB-N";
                if (!TextUtils.isEmpty(model.getDebrisFlowModelsJson())) {
                    model.setDebrisFlowModels(GsonHolder.fromJsonArray(model.getDebrisFlowModelsJson(), GeologicalPointModel.DebrisFlowModel.class));
                }
            } else if (model.getUnfavorableGeologyType() == 30) {
                msg = "DB-B";
                if (!TextUtils.isEmpty(model.getCollapseModelsJson())) {
                    model.setCollapseModels(GsonHolder.fromJsonArray(model.getCollapseModelsJson(), GeologicalPointModel.CollapseModel.class));
                }
            } else if (model.getUnfavorableGeologyType() == 40) {
                msg = "DB-X";
                if (!TextUtils.isEmpty(model.getSlopeModelsJson())) {
                    model.setSlopeModels(GsonHolder.fromJsonArray(model.getSlopeModelsJson(), GeologicalPointModel.SlopeModel.class));
                }
            } else {
                msg = "DB-Q";
            }
        } else if (model.getGeologicalPointType().equals("80")) {
            msg = "SW";
            if (!TextUtils.isEmpty(model.getHydrogeologyModelsJson())) {
                model.sethydrogeologyModels(GsonHolder.fromJsonArray(model.getHydrogeologyModelsJson(), GeologicalPointModel.HydrogeologyModels.class));
            }
        } else if (model.getGeologicalPointType().equals("90")) {
            msg = "DP";
            if (!TextUtils.isEmpty(model.getSlopeModelsJson())) {
                model.setSlopeModels(GsonHolder.fromJsonArray(model.getSlopeModelsJson(), GeologicalPointModel.SlopeModel.class));
            }
        }

        // isCF is true only for type "100" with unfavourable type 20; every other point also gets
        // its occurrence list parsed.
        if (!isCF) {
            // OccurrenceRecordModels
            if (!TextUtils.isEmpty(model.getOccurrenceRecordModelsJson())) {
                model.setOccurrenceRecordModels(GsonHolder.fromJsonArray(model.getOccurrenceRecordModelsJson(), GeologicalPointModel.OccurrenceRecordModels.class));
            }
        }

        // DeleteDocumentIds
        if (!TextUtils.isEmpty(model.getDeleteDocumentIdsJson())) {
            model.setDeleteDocumentIds(GsonHolder.fromJsonArray(model.getDeleteDocumentIdsJson(), String.class));
        }

        model.setGeologicalPointNo(msg + "-" + model.getNumber());
        String json = GsonHolder.toJson(model);
        OkUtil.getInstance().postJson(Urls.GeologicalPointUpload, json, context, new StringCallback() {
            @Override
            public void onSuccess(String json, Call call, Response response) {
                LogUtil.e(json);
                GeologicalPointModelDao geologicalPointModelDao = new GeologicalPointModelDao(context);
                // Parsed with the error-code variant and Object data, since the 202 branch reads a
                // number out of data.
                ResultEntity resultModel = GsonHolder.fromJsonResultEntityWithErrorCode(json, Object.class);
                if (resultModel.isSuccess()) {
                    sendEndProgressReceiver(model.getGeologicalPointNo());
                    model.setLocalState("2");
                    // createOrUpdate stores the point with its built number and new local state
                    // before the media walk starts for the point's ID.
                    geologicalPointModelDao.createOrUpdate(model);
                    // 开始执行文件上传
                    GeologicalPointUploadImageAndVideo(model);
                } else {
                    // Error code 202 is answered by renumbering and retrying. Data is read as a
                    // double and truncated, so "12.0" gives 12; the point becomes number 13, is
                    // saved, and the whole method runs again with a freshly built number such as
                    // "DZ-13". Retries continue for as long as the server answers 202.
                    if (resultModel.getErrorCode() == 202) {
                        int number = (int) Double.parseDouble(resultModel.getData().toString());
                        model.setNumber(number + 1);
                        geologicalPointModelDao.update(model);
                        // 递归执行
                        GeologicalPointUpload(model);
                    } else {
                        sendEndFailProgressReceiver(model.getGeologicalPointNo());
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                sendEndFailProgressReceiver(model.getGeologicalPointNo());
            }
        });
    }

    // 地质点图片、视频上传
    public void GeologicalPointUploadImageAndVideo(GeologicalPointModel model) {
        // Media for the point is looked up through getNotUploadListByHoleID using the point's ID,
        // and both indexes are reset before the walk starts.
        ImageInfoDao dao1 = new ImageInfoDao(context);
        VideoInfoDao dao2 = new VideoInfoDao(context);
        List<ImageInfo> list1 = dao1.getNotUploadListByHoleID(model.getGeologicalPointID());
        iUploadImageProcess = 0;
        List<VideoInfo> list2 = dao2.getNotUploadListByHoleID(model.getGeologicalPointID());
        iUploadVideoProcess = 0;
        uploadImageAndVideo(list1, list2);
    }

    // 界线上传
    public void BoundaryLineUpload(final BoundaryLineModel model) {
        // DeleteDocumentIds
        if (!TextUtils.isEmpty(model.getDeleteDocumentIdsJson())) {
            // Posts a boundary line. A non-empty DeleteDocumentIds JSON string is parsed into its
            // list first, so the payload carries the IDs as a list.
            model.setDeleteDocumentIds(GsonHolder.fromJsonArray(model.getDeleteDocumentIdsJson(), String.class));
        }
        String json = GsonHolder.toJson(model);
        OkUtil.getInstance().postJson(Urls.BoundaryLineUpload, json, context, new StringCallback() {
            @Override
            public void onSuccess(String json, Call call, Response response) {
                // Unlike the geological point, the line's media walk starts in both callbacks
                // before the result is read, so its files are sent whether or not the line itself
                // was accepted.
                BoundaryLineUploadImageAndVideo(model);
                LogUtil.e(json);
                ResultEntity resultModel = GsonHolder.fromJsonResultEntity(json, Boolean.class);
                // Acceptance here needs only the success flag; the data value is not checked.
                if (resultModel.isSuccess()) {
                    sendEndProgressReceiver(model.getBoundaryLineNo());
                    model.setLocalState("2");
                    BoundaryLineModelDao boundaryLineModelDao = new BoundaryLineModelDao(context);
                    boundaryLineModelDao.createOrUpdate(model);
                } else {
                    ToastUtil.showShort(resultModel.getMsg());
                    sendEndFailProgressReceiver(model.getBoundaryLineNo());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                BoundaryLineUploadImageAndVideo(model);
                sendEndFailProgressReceiver(model.getBoundaryLineNo());
            }
        });
    }

    // 界线图片、视频上传
    public void BoundaryLineUploadImageAndVideo(BoundaryLineModel model) {
        ImageInfoDao dao1 = new ImageInfoDao(context);
        VideoInfoDao dao2 = new VideoInfoDao(context);
        List<ImageInfo> list1 = dao1.getNotUploadListByHoleID(model.getBoundaryLineID());
        iUploadImageProcess = 0;
        List<VideoInfo> list2 = dao2.getNotUploadListByHoleID(model.getBoundaryLineID());
        iUploadVideoProcess = 0;
        uploadImageAndVideo(list1, list2);
    }

    // 写入上传图片和视频记录
    public void WriteUploadImageAndVideoRecord(MediaFile mediaFile, String result) {
        // Builds one log line: date, project name, hole number, record kind and end depth when
        // found, then media kind, ID and result. The project must exist in the local database;
        // a file whose hole is not found skips the hole number.
        String s = DateUtil.getCurrentDate() + "----";
        // A media file that is not an ImageInfo is cast to VideoInfo, so only those two kinds may
        // be passed. Example line for a rock-soil image: date, then "----", project, "----", hole
        // number, "----", then 岩土描述---4.5---照片--- followed by the ID and the result.
        if (mediaFile instanceof ImageInfo) {
            ImageInfo imageInfo = (ImageInfo) mediaFile;
            String objectID = imageInfo.getObjectID();
            s += new ProjectDao(context).queryForId(imageInfo.getProjectID()).getNameing() + "----";
            HoleInfo imageHole = new HoleInfoDao(context).getHoleInfoQueryForId(imageInfo.getHoleID());
            if (imageHole != null) s += imageHole.getHoleNo() + "----";
            s = writeLogWithObjectId(objectID, s);
            s += "照片---" + imageInfo.getID() + result;
        } else {
            VideoInfo videoInfo = (VideoInfo) mediaFile;
            String objectID = videoInfo.getObjectID();
            s += new ProjectDao(context).queryForId(videoInfo.getProjectID()).getNameing() + "----";
            HoleInfo videoHole = new HoleInfoDao(context).getHoleInfoQueryForId(videoInfo.getHoleID());
            if (videoHole != null) s += videoHole.getHoleNo() + "----";
            s = writeLogWithObjectId(objectID, s);
            s += "视频---" + videoInfo.getID() + result;
        }
        // The finished line goes to MyApp.writeLog. In the code shown, this method is called from
        // the image and video failure branches.
        MyApp.writeLog(s);
    }

    // 根据objectID查询具体的属性
    public String writeLogWithObjectId(String ObjectID, String result) {
        // Looks the object ID up in thirteen current-record DAOs in a fixed order and appends the
        // first match's label and end depth. H tables are not searched, and with no match the text
        // comes back unchanged. Example: "…----H1----" for a water-level record ending at 3.5
        // becomes "…----H1----水位记录---3.5---".
        BackstageRecordDao dao1 = new BackstageRecordDao(context);
        BackstageRecord record1 = dao1.queryById(ObjectID);
        if (record1 != null) {
            result += "回尺记录---";
            result += record1.getEndDepth() + "---";
            return result;
        }
        RockSoilRecordDao dao2 = new RockSoilRecordDao(context);
        RockSoilRecord record2 = dao2.queryById(ObjectID);
        if (record2 != null) {
            result += "岩土描述---";
            result += record2.getEndDepth() + "---";
            return result;
        }
        WaterlevelRecordDao dao3 = new WaterlevelRecordDao(context);
        WaterlevelRecord record3 = dao3.queryById(ObjectID);
        if (record3 != null) {
            result += "水位记录---";
            result += record3.getEndDepth() + "---";
            return result;
        }
        DynamicExploreRecordDao dao4 = new DynamicExploreRecordDao(context);
        DynamicExploreRecord record4 = dao4.queryById(ObjectID);
        if (record4 != null) {
            result += "动探记录---";
            result += record4.getEndDepth() + "---";
            return result;
        }
        StandardPenetrateRecordDao dao5 = new StandardPenetrateRecordDao(context);
        StandardPenetrateRecord record5 = dao5.queryById(ObjectID);
        if (record5 != null) {
            result += "标贯记录---";
            result += record5.getEndDepth() + "---";
            return result;
        }
        FetchSamplingRecordModelDao dao6 = new FetchSamplingRecordModelDao(context);
        FetchSamplingRecordModel record6 = dao6.queryById(ObjectID);
        if (record6 != null) {
            result += "取样记录---";
            result += record6.getEndDepth() + "---";
            return result;
        }
        CorePhotoRecordModelDao dao7 = new CorePhotoRecordModelDao(context);
        CorePhotoRecordModel record7 = dao7.queryById(ObjectID);
        if (record7 != null) {
            result += "岩芯拍照---";
            result += record7.getEndDepth() + "---";
            return result;
        }
        ScenePhotoRecordDao dao8 = new ScenePhotoRecordDao(context);
        ScenePhotoRecord record8 = dao8.queryById(ObjectID);
        if (record8 != null) {
            result += "现场拍照---";
            result += record8.getEndDepth() + "---";
            return result;
        }
        TeamMemberRecordDao dao9 = new TeamMemberRecordDao(context);
        TeamMemberRecord record9 = dao9.queryById(ObjectID);
        if (record9 != null) {
            result += "班组记录---";
            result += record9.getEndDepth() + "---";
            return result;
        }
        GeoDescriptionRecordModelDao dao10 = new GeoDescriptionRecordModelDao(context);
        GeoDescriptionRecordModel record10 = dao10.queryById(ObjectID);
        if (record10 != null) {
            result += "描述模板---";
            result += record10.getEndDepth() + "---";
            return result;
        }
        OpenHoleRecordDao dao11 = new OpenHoleRecordDao(context);
        OpenHoleRecord record11 = dao11.queryById(ObjectID);
        if (record11 != null) {
            result += "开孔记录---";
            result += record11.getEndDepth() + "---";
            return result;
        }
        EndHoleRecordModelDao dao12 = new EndHoleRecordModelDao(context);
        EndHoleRecordModel record12 = dao12.queryById(ObjectID);
        if (record12 != null) {
            result += "终孔记录---";
            result += record12.getEndDepth() + "---";
            return result;
        }
        CloseHoleRecordDao dao13 = new CloseHoleRecordDao(context);
        CloseHoleRecord record13 = dao13.queryById(ObjectID);
        if (record13 != null) {
            result += "封孔记录---";
            result += record13.getEndDepth() + "---";
            return result;
        }
        return result;
    }

}
