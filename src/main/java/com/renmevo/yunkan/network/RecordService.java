/*
 * Takes one JSON message of field records and writes its parts into the local database, one
 * section per record kind, each through its own DAO. Each section is read by key, turned into
 * model objects with GsonHolder and inserted with the DAO's add-if-not-exists call. For most kinds
 * the row is then read back by ID. When the stored local state is "2", the attached documents are
 * saved as image or video entries, using one image DAO and one video DAO shared by every section.
 * Sections run in a fixed order inside one try block, so a failure in one stops all later ones
 * while earlier writes remain.
 */
package com.renmevo.yunkan.network;

import android.content.Context;

import com.renmevo.yunkan.db.BackstageRecordDao;
import com.renmevo.yunkan.db.CloseHoleRecordDao;
import com.renmevo.yunkan.db.CorePhotoRecordModelDao;
import com.renmevo.yunkan.db.DynamicExploreRecordDao;
import com.renmevo.yunkan.db.EndHoleRecordModelDao;
import com.renmevo.yunkan.db.FetchSamplingRecordModelDao;
import com.renmevo.yunkan.db.GeoDescriptionRecordModelDao;
import com.renmevo.yunkan.db.HoleMeasuringRecordModelDao;
import com.renmevo.yunkan.db.ImageInfoDao;
import com.renmevo.yunkan.db.OpenHoleRecordDao;
import com.renmevo.yunkan.db.RockSoilRecordDao;
import com.renmevo.yunkan.db.ScenePhotoRecordDao;
import com.renmevo.yunkan.db.StandardPenetrateRecordDao;
import com.renmevo.yunkan.db.TeamMemberRecordDao;
import com.renmevo.yunkan.db.VideoInfoDao;
import com.renmevo.yunkan.db.WaterlevelRecordDao;
import com.renmevo.yunkan.model.Document;
import com.renmevo.yunkan.model.ImageInfo;
import com.renmevo.yunkan.model.SoilTestConfigureContent;
import com.renmevo.yunkan.model.VideoInfo;
import com.renmevo.yunkan.ui.record.model.BackstageRecord;
import com.renmevo.yunkan.ui.record.model.CloseHoleRecord;
import com.renmevo.yunkan.ui.record.model.CorePhotoRecordModel;
import com.renmevo.yunkan.ui.record.model.DynamicExploreRecord;
import com.renmevo.yunkan.ui.record.model.EndHoleRecordModel;
import com.renmevo.yunkan.ui.record.model.FetchSamplingRecordModel;
import com.renmevo.yunkan.ui.record.model.GeoDescriptionRecordModel;
import com.renmevo.yunkan.ui.record.model.HoleMeasuringRecordModel;
import com.renmevo.yunkan.ui.record.model.OpenHoleRecord;
import com.renmevo.yunkan.ui.record.model.RockSoilRecord;
import com.renmevo.yunkan.ui.record.model.ScenePhotoRecord;
import com.renmevo.yunkan.ui.record.model.StandardPenetrateRecord;
import com.renmevo.yunkan.ui.record.model.TeamMemberRecord;
import com.renmevo.yunkan.ui.record.model.WaterlevelRecord;
import com.renmevo.yunkan.ui.staticexploration.dao.DissipationRecordModelDao;
import com.renmevo.yunkan.ui.staticexploration.dao.ProbeParameterModelDao;
import com.renmevo.yunkan.ui.staticexploration.dao.TestParameterModelDao;
import com.renmevo.yunkan.ui.staticexploration.dao.TestRecordModelDao;
import com.renmevo.yunkan.ui.staticexploration.model.DissipationRecordModel;
import com.renmevo.yunkan.ui.staticexploration.model.ProbeParameterModel;
import com.renmevo.yunkan.ui.staticexploration.model.TestParameterModel;
import com.renmevo.yunkan.ui.staticexploration.model.TestRecordModel;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

/**
 * Holds no fields, so every call builds its own DAOs from the given Context and nothing is kept
 * between calls; collatingDatas is its only method.
 */
public class RecordService {

    /**
     * 整理数据
     */
    public void collatingDatas(Context context, String messageJson) {
        // The whole import sits in this single try, so a parse error, a JSON value of the wrong
        // shape or an exception from any DAO ends the run at that point. There is no rollback in
        // this method, so sections already finished stay in the database while later ones are
        // never reached.
        try {

            // The message must be a JSON object at its top level; an array or primitive makes
            // getAsJsonObject throw before any section is stored.
            JsonObject jsonObject = new JsonParser().parse(messageJson).getAsJsonObject();

            // The three hole elements are fetched up front but used only after the list sections.
            // JsonObject.get returns Java null for an absent key, and these three are later tested
            // with isJsonNull directly, so the message is expected to carry each key, even if only
            // as JSON null.
            JsonElement openHole = jsonObject.get("OpenHoleRecord");
            JsonElement closeHole = jsonObject.get("CloseHoleRecord");
            // The end hole key is EndHoleRecord while its model class is EndHoleRecordModel; the
            // key string is what must match the message.
            JsonElement endHole = jsonObject.get("EndHoleRecord");


            // One image DAO and one video DAO are shared by every section below, so documents
            // attached to any record kind land in the same two stores.
            final ImageInfoDao imageInfoDao = new com.renmevo.yunkan.db.ImageInfoDao(context);
            final VideoInfoDao videoInfoDao = new com.renmevo.yunkan.db.VideoInfoDao(context);

            //后台操作
            List<com.renmevo.yunkan.ui.record.model.BackstageRecord> backstageRecordList;
            // Entries under BackRulerRecordList are deserialized as BackstageRecord. This element
            // is tested with isJsonNull without a prior null check, so an absent key throws here
            // and every later section is skipped, including hole and team member records.
            JsonElement zd_dock_rec = jsonObject.get("BackRulerRecordList");
            if (!zd_dock_rec.isJsonNull()) {
                // getAsJsonArray requires the value to be a JSON array; an object or string under
                // this key throws and ends the run.
                backstageRecordList = GsonHolder.fromJsonArray(zd_dock_rec.getAsJsonArray(), com.renmevo.yunkan.ui.record.model.BackstageRecord.class);

                final BackstageRecordDao backstageRecordDao = new BackstageRecordDao(context);
                // The whole list is inserted before it is walked, so the lookups below find rows
                // that were just added as well as rows that already existed.
                backstageRecordDao.addIfNotExistsList(backstageRecordList);

                // Each incoming entry is looked up again by its own ID; if the list holds two
                // entries with the same ID, the document step runs once for each of them.
                for (int i = 0; i < backstageRecordList.size(); i++) {
                    com.renmevo.yunkan.ui.record.model.BackstageRecord backstageRecord = backstageRecordList.get(i);
                    // The gate reads the row as it now sits in the database rather than the
                    // incoming object, so the local state that decides is the stored one; an ID
                    // that is not found yields null and the entry is skipped.
                    BackstageRecord record = backstageRecordDao.queryById(backstageRecord.getID());
                    // Only the exact string "2" passes, compared case-sensitively; equals is
                    // called on the stored state, so a stored row is expected to have a non-null
                    // local state.
                    if (record != null && record.getLocalState().equals("2")) {

                        // The documents come from the incoming JSON object, not from the stored
                        // row, so the attachments saved are the ones listed in this message.
                        if (backstageRecord.getDocumentList() != null && !backstageRecord.getDocumentList().isEmpty()) {

                            for (Document document : backstageRecord.getDocumentList()) {
                                // The type match ignores case, so "image" or "IMAGE" counts; a
                                // document whose type is null or any other word is left out of
                                // both stores.
                                if (document.getFileType() != null && document.getFileType().equalsIgnoreCase("Image")) {
                                    //图像
                                    imageInfoDao.addOrUpdate(new ImageInfo(document));
                                }
                                // This is a separate check rather than an else, but no string can
                                // equal both words, so each document reaches at most one of the
                                // two stores.
                                if (document.getFileType() != null && document.getFileType().equalsIgnoreCase("Video")) {
                                    //视频
                                    videoInfoDao.addOrUpdate(new VideoInfo(document));
                                }
                            }
                        }
                    }
                }
            }

            // 岩土记录
            List<com.renmevo.yunkan.ui.record.model.RockSoilRecord> rockSoilRecordList;
            // Entries under GeotechnicalDescriptionRecordList map to RockSoilRecord; like the
            // section above, the key must be present or the rest of the run is skipped.
            JsonElement geotechnicalDescription = jsonObject.get("GeotechnicalDescriptionRecordList");
            if (!geotechnicalDescription.isJsonNull()) {
                rockSoilRecordList = GsonHolder.fromJsonArray(geotechnicalDescription.getAsJsonArray(), com.renmevo.yunkan.ui.record.model.RockSoilRecord.class);

                final RockSoilRecordDao rockSoilRecordDao = new RockSoilRecordDao(context);
                // As with the back ruler list, the bulk insert must come before the loop so the
                // read-back below can see the new rows.
                rockSoilRecordDao.addIfNotExistsList(rockSoilRecordList);

                for (int i = 0; i < rockSoilRecordList.size(); i++) {
                    com.renmevo.yunkan.ui.record.model.RockSoilRecord rockSoilRecord = rockSoilRecordList.get(i);
                    RockSoilRecord record = rockSoilRecordDao.queryById(rockSoilRecord.getID());
                    // Same stored-state test as above: only rows read back with local state "2"
                    // get their documents written.
                    if (record != null && record.getLocalState().equals("2")) {

                        if (rockSoilRecord.getDocumentList() != null && !rockSoilRecord.getDocumentList().isEmpty()) {

                            for (Document document : rockSoilRecord.getDocumentList()) {
                                if (document.getFileType() != null && document.getFileType().equalsIgnoreCase("Image")) {
                                    //图像
                                    imageInfoDao.addOrUpdate(new ImageInfo(document));
                                }
                                if (document.getFileType() != null && document.getFileType().equalsIgnoreCase("Video")) {
                                    //视频
                                    videoInfoDao.addOrUpdate(new VideoInfo(document));
                                }
                            }
                        }
                    }
                }
            }

            //水位记录
            List<com.renmevo.yunkan.ui.record.model.WaterlevelRecord> waterlevelRecords;
            // Water level entries follow the same insert, read-back and attach steps; an empty
            // array still reaches addIfNotExistsList, and the loop then runs zero times.
            JsonElement waterLevel = jsonObject.get("WaterLevelRecordList");
            if (!waterLevel.isJsonNull()) {
                waterlevelRecords = GsonHolder.fromJsonArray(waterLevel.getAsJsonArray(), com.renmevo.yunkan.ui.record.model.WaterlevelRecord.class);

                WaterlevelRecordDao waterlevelRecordDao = new WaterlevelRecordDao(context);
                waterlevelRecordDao.addIfNotExistsList(waterlevelRecords);

                // Each entry costs one query for the read-back, on top of the bulk insert, plus
                // one write per image or video document.
                for (int i = 0; i < waterlevelRecords.size(); i++) {
                    com.renmevo.yunkan.ui.record.model.WaterlevelRecord waterlevelRecord = waterlevelRecords.get(i);
                    WaterlevelRecord record = waterlevelRecordDao.queryById(waterlevelRecord.getID());
                    if (record != null && record.getLocalState().equals("2")) {

                        if (waterlevelRecord.getDocumentList() != null && !waterlevelRecord.getDocumentList().isEmpty()) {

                            for (Document document : waterlevelRecord.getDocumentList()) {
                                if (document.getFileType() != null && document.getFileType().equalsIgnoreCase("Image")) {
                                    //图像
                                    imageInfoDao.addOrUpdate(new ImageInfo(document));
                                }
                                if (document.getFileType() != null && document.getFileType().equalsIgnoreCase("Video")) {
                                    //视频
                                    videoInfoDao.addOrUpdate(new VideoInfo(document));
                                }
                            }
                        }
                    }
                }
            }

            //动力触探
            List<com.renmevo.yunkan.ui.record.model.DynamicExploreRecord> dynamicExploreRecords;
            // Dynamic exploration entries map to DynamicExploreRecord, and this key is also tested
            // without a null guard.
            JsonElement dynamic_exp_Rec = jsonObject.get("DynamicExplorationRecordList");
            if (!dynamic_exp_Rec.isJsonNull()) {
                dynamicExploreRecords = GsonHolder.fromJsonArray(dynamic_exp_Rec.getAsJsonArray(), com.renmevo.yunkan.ui.record.model.DynamicExploreRecord.class);

                DynamicExploreRecordDao dynamicExploreRecordDao = new DynamicExploreRecordDao(context);
                dynamicExploreRecordDao.addIfNotExistsList(dynamicExploreRecords);

                for (int i = 0; i < dynamicExploreRecords.size(); i++) {
                    com.renmevo.yunkan.ui.record.model.DynamicExploreRecord dynamicExploreRecord = dynamicExploreRecords.get(i);
                    DynamicExploreRecord record = dynamicExploreRecordDao.queryById(dynamicExploreRecord.getID());
                    if (record != null && record.getLocalState().equals("2")) {

                        if (dynamicExploreRecord.getDocumentList() != null && !dynamicExploreRecord.getDocumentList().isEmpty()) {

                            for (Document document : dynamicExploreRecord.getDocumentList()) {
                                if (document.getFileType() != null && document.getFileType().equalsIgnoreCase("Image")) {
                                    //图像
                                    imageInfoDao.addOrUpdate(new ImageInfo(document));
                                }
                                if (document.getFileType() != null && document.getFileType().equalsIgnoreCase("Video")) {
                                    //视频
                                    videoInfoDao.addOrUpdate(new VideoInfo(document));
                                }
                            }
                        }
                    }
                }
            }

            //标准贯入
            List<com.renmevo.yunkan.ui.record.model.StandardPenetrateRecord> standardPenetrateRecords;
            // Entries under StandardRecordList map to StandardPenetrateRecord and are handled the
            // same way as the lists above.
            JsonElement standardPene = jsonObject.get("StandardRecordList");
            if (!standardPene.isJsonNull()) {
                standardPenetrateRecords = GsonHolder.fromJsonArray(standardPene.getAsJsonArray(), com.renmevo.yunkan.ui.record.model.StandardPenetrateRecord.class);

                StandardPenetrateRecordDao standardPenetrateRecordDao = new StandardPenetrateRecordDao(context);
                standardPenetrateRecordDao.addIfNotExistsList(standardPenetrateRecords);

                for (int i = 0; i < standardPenetrateRecords.size(); i++) {
                    com.renmevo.yunkan.ui.record.model.StandardPenetrateRecord standardPenetrateRecord = standardPenetrateRecords.get(i);
                    StandardPenetrateRecord record = standardPenetrateRecordDao.queryById(standardPenetrateRecord.getID());
                    if (record != null && record.getLocalState().equals("2")) {

                        if (standardPenetrateRecord.getDocumentList() != null && !standardPenetrateRecord.getDocumentList().isEmpty()) {

                            for (Document document : standardPenetrateRecord.getDocumentList()) {
                                if (document.getFileType() != null && document.getFileType().equalsIgnoreCase("Image")) {
                                    //图像
                                    imageInfoDao.addOrUpdate(new ImageInfo(document));
                                }
                                if (document.getFileType() != null && document.getFileType().equalsIgnoreCase("Video")) {
                                    //视频
                                    videoInfoDao.addOrUpdate(new VideoInfo(document));
                                }
                            }
                        }
                    }
                }
            }

            //openhole
            if (!openHole.isJsonNull()) {
                // The open hole data is a single object, so fromJson is used and addIfNotExists
                // takes one record instead of a list.
                final com.renmevo.yunkan.ui.record.model.OpenHoleRecord openHoleRecord = GsonHolder.fromJson(openHole, com.renmevo.yunkan.ui.record.model.OpenHoleRecord.class);
                final OpenHoleRecordDao openHoleRecordDao = new OpenHoleRecordDao(context);
                openHoleRecordDao.addIfNotExists(openHoleRecord);

                // The read-back uses the ID carried in the message, so the gate below sees
                // whichever row the DAO holds under that ID after the insert.
                OpenHoleRecord record = openHoleRecordDao.queryById(openHoleRecord.getID());
                if (record != null && record.getLocalState().equals("2")) {

                    if (openHoleRecord.getDocumentList() != null && !openHoleRecord.getDocumentList().isEmpty()) {

                        for (Document document : openHoleRecord.getDocumentList()) {
                            if (document.getFileType() != null && document.getFileType().equalsIgnoreCase("Image")) {
                                //图像
                                imageInfoDao.addOrUpdate(new ImageInfo(document));
                            }
                            if (document.getFileType() != null && document.getFileType().equalsIgnoreCase("Video")) {
                                //视频
                                videoInfoDao.addOrUpdate(new VideoInfo(document));
                            }
                        }
                    }
                }
            }

            //closehole
            if (!closeHole.isJsonNull()) {
                // Close hole data takes the same single-object path as open hole, using the
                // element fetched at the top of the method.
                final com.renmevo.yunkan.ui.record.model.CloseHoleRecord closeHoleRecord = GsonHolder.fromJson(closeHole, com.renmevo.yunkan.ui.record.model.CloseHoleRecord.class);
                final CloseHoleRecordDao closeHoleRecordDao = new CloseHoleRecordDao(context);
                closeHoleRecordDao.addIfNotExists(closeHoleRecord);

                CloseHoleRecord record = closeHoleRecordDao.queryById(closeHoleRecord.getID());
                if (record != null && record.getLocalState().equals("2")) {

                    if (closeHoleRecord.getDocumentList() != null && !closeHoleRecord.getDocumentList().isEmpty()) {

                        for (Document document : closeHoleRecord.getDocumentList()) {
                            if (document.getFileType() != null && document.getFileType().equalsIgnoreCase("Image")) {
                                //图像
                                imageInfoDao.addOrUpdate(new ImageInfo(document));
                            }
                            if (document.getFileType() != null && document.getFileType().equalsIgnoreCase("Video")) {
                                //视频
                                videoInfoDao.addOrUpdate(new VideoInfo(document));
                            }
                        }
                    }
                }
            }

            //endhole
            if (!endHole.isJsonNull()) {
                // End hole data is stored and gated the same way as the other two hole records.
                final com.renmevo.yunkan.ui.record.model.EndHoleRecordModel endHoleRecord = GsonHolder.fromJson(endHole, com.renmevo.yunkan.ui.record.model.EndHoleRecordModel.class);
                final EndHoleRecordModelDao endHoleRecordDao = new EndHoleRecordModelDao(context);
                endHoleRecordDao.addIfNotExists(endHoleRecord);

                EndHoleRecordModel record = endHoleRecordDao.queryById(endHoleRecord.getID());
                if (record != null && record.getLocalState().equals("2")) {

                    if (endHoleRecord.getDocumentList() != null && !endHoleRecord.getDocumentList().isEmpty()) {

                        for (Document document : endHoleRecord.getDocumentList()) {
                            if (document.getFileType() != null && document.getFileType().equalsIgnoreCase("Image")) {
                                //图像
                                imageInfoDao.addOrUpdate(new ImageInfo(document));
                            }
                            if (document.getFileType() != null && document.getFileType().equalsIgnoreCase("Video")) {
                                //视频
                                videoInfoDao.addOrUpdate(new VideoInfo(document));
                            }
                        }
                    }
                }
            }

            //班组成员记录
            List<com.renmevo.yunkan.ui.record.model.TeamMemberRecord> teamMemberRecordList;
            // This is the last list read without a null guard; the next four sections first check
            // that their key exists, so an absent key there just skips that section.
            JsonElement teamMemberRecord = jsonObject.get("TeamMemberRecordList");
            if (!teamMemberRecord.isJsonNull()) {
                teamMemberRecordList = GsonHolder.fromJsonArray(teamMemberRecord.getAsJsonArray(), com.renmevo.yunkan.ui.record.model.TeamMemberRecord.class);

                TeamMemberRecordDao teamMemberRecordDao = new TeamMemberRecordDao(context);
                teamMemberRecordDao.addIfNotExistsList(teamMemberRecordList);

                for (int i = 0; i < teamMemberRecordList.size(); i++) {
                    com.renmevo.yunkan.ui.record.model.TeamMemberRecord teamMember = teamMemberRecordList.get(i);
                    TeamMemberRecord record = teamMemberRecordDao.queryById(teamMember.getID());
                    // The stored team member row must also be in state "2" before any of its
                    // documents are written.
                    if (record != null && record.getLocalState().equals("2")) {

                        if (teamMember.getDocumentList() != null && !teamMember.getDocumentList().isEmpty()) {

                            for (Document document : teamMember.getDocumentList()) {
                                if (document.getFileType() != null && document.getFileType().equalsIgnoreCase("Image")) {
                                    //图像
                                    imageInfoDao.addOrUpdate(new ImageInfo(document));
                                }
                                if (document.getFileType() != null && document.getFileType().equalsIgnoreCase("Video")) {
                                    //视频
                                    videoInfoDao.addOrUpdate(new VideoInfo(document));
                                }
                            }
                        }
                    }
                }
            }

            //地质记录
            List<GeoDescriptionRecordModel> geoDescriptionRecordModelList;
            JsonElement geoDescription = jsonObject.get("GeoDescriptionRecordList");
            // The outer check lets an absent key pass quietly, while the inner one skips an
            // explicit JSON null; only a value that passes both is deserialized.
            if (geoDescription != null) {
                if (!geoDescription.isJsonNull()) {
                    // The array is fetched again by key rather than taken from geoDescription.
                    // Both refer to the same value, and this call throws if that value is not an
                    // array.
                    geoDescriptionRecordModelList = GsonHolder.fromJsonArray(jsonObject.getAsJsonArray("GeoDescriptionRecordList"), GeoDescriptionRecordModel.class);
                    GeoDescriptionRecordModelDao geoDescriptionRecordModelDao = new GeoDescriptionRecordModelDao(context);
                    geoDescriptionRecordModelDao.addIfNotExistsList(geoDescriptionRecordModelList);

                    // A for-each loop over the stored list replaces the index loop used above,
                    // with the same per-entry lookup and gate.
                    for (GeoDescriptionRecordModel geoDescriptionRecordModel : geoDescriptionRecordModelList) {
                        GeoDescriptionRecordModel record = geoDescriptionRecordModelDao.queryById(geoDescriptionRecordModel.getID());
                        if (record != null && record.getLocalState().equals("2")) {

                            if (geoDescriptionRecordModel.getDocumentList() != null && !geoDescriptionRecordModel.getDocumentList().isEmpty()) {

                                for (Document document : geoDescriptionRecordModel.getDocumentList()) {
                                    if (document.getFileType() != null && document.getFileType().equalsIgnoreCase("Image")) {
                                        //图像
                                        imageInfoDao.addOrUpdate(new ImageInfo(document));
                                    }
                                    if (document.getFileType() != null && document.getFileType().equalsIgnoreCase("Video")) {
                                        //视频
                                        videoInfoDao.addOrUpdate(new VideoInfo(document));
                                    }
                                }
                            }
                        }
                    }
                }
            }

            //取样记录
            List<com.renmevo.yunkan.ui.record.model.FetchSamplingRecordModel> fetchSamplingRecordModelList;
            JsonElement fetchSampling = jsonObject.get("FetchSamplingRecordList");
            // An absent key and a JSON null are both skipped here, as in the geological
            // description section.
            if (fetchSampling != null) {
                if (!fetchSampling.isJsonNull()) {
                    fetchSamplingRecordModelList = GsonHolder.fromJsonArray(fetchSampling.getAsJsonArray(), FetchSamplingRecordModel.class);

                    // Before the insert, each record's test item list is turned into a JSON string
                    // and set as its test item JSON. A record whose item list is null keeps
                    // whatever test item JSON it was deserialized with.
                    for (FetchSamplingRecordModel recordModel : fetchSamplingRecordModelList) {
                        List<SoilTestConfigureContent> itemList = recordModel.getTestItemList();
                        if (itemList != null) {
                            String json = GsonHolder.toJson(itemList);
                            recordModel.setTestItemJson(json);
                        }
                    }

                    // The insert must stay after the conversion loop; moving it earlier would hand
                    // the DAO records whose test item JSON has not yet been set.
                    FetchSamplingRecordModelDao fetchSamplingRecordModelDao = new FetchSamplingRecordModelDao(context);
                    fetchSamplingRecordModelDao.addIfNotExistsList(fetchSamplingRecordModelList);

                    for (FetchSamplingRecordModel fetchSamplingRecordModel : fetchSamplingRecordModelList) {
                        FetchSamplingRecordModel record = fetchSamplingRecordModelDao.queryById(fetchSamplingRecordModel.getID());
                        // The gate and document handling match the other lists; the converted test
                        // item JSON plays no part in them.
                        if (record != null && record.getLocalState().equals("2")) {

                            if (fetchSamplingRecordModel.getDocumentList() != null && !fetchSamplingRecordModel.getDocumentList().isEmpty()) {

                                for (Document document : fetchSamplingRecordModel.getDocumentList()) {
                                    if (document.getFileType() != null && document.getFileType().equalsIgnoreCase("Image")) {
                                        //图像
                                        imageInfoDao.addOrUpdate(new ImageInfo(document));
                                    }
                                    if (document.getFileType() != null && document.getFileType().equalsIgnoreCase("Video")) {
                                        //视频
                                        videoInfoDao.addOrUpdate(new VideoInfo(document));
                                    }
                                }
                            }
                        }
                    }
                }
            }

            //岩芯照片记录
            List<CorePhotoRecordModel> corePhotoRecordModelList;
            // Core photo records go through the same checks and document handling as the other
            // lists, plus the two loads inside the state "2" branch.
            JsonElement corePhoto = jsonObject.get("CorePhotoRecordList");
            if (corePhoto != null) {
                if (!corePhoto.isJsonNull()) {
                    corePhotoRecordModelList = GsonHolder.fromJsonArray(jsonObject.getAsJsonArray("CorePhotoRecordList"), CorePhotoRecordModel.class);
                    CorePhotoRecordModelDao corePhotoRecordModelDao = new CorePhotoRecordModelDao(context);
                    corePhotoRecordModelDao.addIfNotExistsList(corePhotoRecordModelList);

                    for (CorePhotoRecordModel corePhotoRecordModel : corePhotoRecordModelList) {
                        CorePhotoRecordModel record = corePhotoRecordModelDao.queryById(corePhotoRecordModel.getID());
                        if (record != null && record.getLocalState().equals("2")) {

                            if (corePhotoRecordModel.getDocumentList() != null && !corePhotoRecordModel.getDocumentList().isEmpty()) {

                                for (Document document : corePhotoRecordModel.getDocumentList()) {
                                    if (document.getFileType() != null && document.getFileType().equalsIgnoreCase("Image")) {
                                        //图像
                                        imageInfoDao.addOrUpdate(new ImageInfo(document));
                                    }
                                    if (document.getFileType() != null && document.getFileType().equalsIgnoreCase("Video")) {
                                        //视频
                                        videoInfoDao.addOrUpdate(new VideoInfo(document));
                                    }
                                }
                            }

                            //从网络下载，本地没有就下载
                            imageInfoDao.loadNetImageToLocal(corePhotoRecordModel.getCorePhotoRecordID(), corePhotoRecordModel);
                            // Both loads run only for records whose stored state is "2", after
                            // this record's documents have been written. Each load receives the
                            // record's core photo record ID and the record itself.
                            videoInfoDao.loadNetVideoToLocal(corePhotoRecordModel.getCorePhotoRecordID(), corePhotoRecordModel);
                        }
                    }
                }
            }

            //场景照片、视频记录
            List<ScenePhotoRecord> scenePhotoRecordList;
            // Scene photo records use the same guard, read-back and document handling as the core
            // photo section, without the two loads.
            JsonElement scenePhoto = jsonObject.get("ScenePhotoRecordList");
            if (scenePhoto != null) {
                if (!scenePhoto.isJsonNull()) {
                    scenePhotoRecordList = GsonHolder.fromJsonArray(jsonObject.getAsJsonArray("ScenePhotoRecordList"), ScenePhotoRecord.class);
                    ScenePhotoRecordDao scenePhotoRecordDao = new ScenePhotoRecordDao(context);
                    scenePhotoRecordDao.addIfNotExistsList(scenePhotoRecordList);

                    for (ScenePhotoRecord scenePhotoRecord : scenePhotoRecordList) {
                        ScenePhotoRecord record = scenePhotoRecordDao.queryById(scenePhotoRecord.getID());
                        if (record != null && record.getLocalState().equals("2")) {

                            if (scenePhotoRecord.getDocumentList() != null && !scenePhotoRecord.getDocumentList().isEmpty()) {

                                for (Document document : scenePhotoRecord.getDocumentList()) {
                                    if (document.getFileType() != null && document.getFileType().equalsIgnoreCase("Image")) {
                                        //图像
                                        imageInfoDao.addOrUpdate(new ImageInfo(document));
                                    }
                                    if (document.getFileType() != null && document.getFileType().equalsIgnoreCase("Video")) {
                                        //视频
                                        videoInfoDao.addOrUpdate(new VideoInfo(document));
                                    }
                                }
                            }
                        }
                    }
                }
            }

            //探头参数记录
            ProbeParameterModel probeParameterModel;
            // Probe parameters arrive as a single object; an absent key or JSON null leaves them
            // unsaved.
            JsonElement probeParameterRecordDto = jsonObject.get("ProbeParameterRecordDto");
            if (probeParameterRecordDto != null) {
                if (!probeParameterRecordDto.isJsonNull()) {
                    probeParameterModel = GsonHolder.fromJson(probeParameterRecordDto, ProbeParameterModel.class);
                    // setUplaod(true) is applied to the deserialized model before storing, so the
                    // saved row carries that flag whatever the message said.
                    probeParameterModel.setUplaod(true);

                    // This section uses add rather than an add-if-not-exists call, so how an
                    // existing row with the same key is treated depends on that DAO.
                    new ProbeParameterModelDao(context).add(probeParameterModel);
                }
            }

            // 测试参数记录
            TestParameterModel testParameterModel;
            JsonElement testParamelteRecordDto = jsonObject.get("TestParamelteRecordDto");
            // Unlike the probe section, this one calls isJsonNull with no null check, so the
            // message must contain the TestParamelteRecordDto key or the sections after it are
            // skipped.
            if (!testParamelteRecordDto.isJsonNull()) {
                testParameterModel = GsonHolder.fromJson(testParamelteRecordDto, TestParameterModel.class);
                // The flag is set before the add, as for probe parameters, so the stored row and
                // the log line below both show it as true.
                testParameterModel.setUplaod(true);

                new TestParameterModelDao(context).add(testParameterModel);

                // The stored model is written as JSON at error log level after the add, so its
                // content, including the flag, appears in the log on every run that reaches here.
                LogUtil.e(GsonHolder.toJson(testParameterModel));
            }


            //判断静探测试数据是否存在。
            List<TestRecordModel> testRecordModelList;
            JsonElement testRecordListDto = jsonObject.get("TestRecordDtoList");
            // Test records and dissipation records are lists that are only inserted; they have no
            // read-back, state gate or document handling.
            if (testRecordListDto != null && !testRecordListDto.isJsonNull()) {
                testRecordModelList = GsonHolder.fromJsonArray(testRecordListDto.getAsJsonArray(), TestRecordModel.class);
                new TestRecordModelDao(context).addIfNotExistsList(testRecordModelList);
            }


            // 消散试验记录
            List<DissipationRecordModel> dissipationRecordModelList;
            JsonElement dissipationRecordListDto = jsonObject.get("DissipationRecordDtoList");
            // As with the test records, both an absent key and a JSON null skip this section.
            if (dissipationRecordListDto != null && !dissipationRecordListDto.isJsonNull()) {
                dissipationRecordModelList = GsonHolder.fromJsonArray(dissipationRecordListDto.getAsJsonArray(), DissipationRecordModel.class);

                new DissipationRecordModelDao(context).addIfNotExistsList(dissipationRecordModelList);
            }


            // 测孔记录，本地状态置为 "0"
            HoleMeasuringRecordModel holeMeasuringRecordModel;
            JsonElement holeMeasuringRecordModelDto = jsonObject.get("HoleMeasuringRecordModel");
            // The hole measuring record is one object read from the HoleMeasuringRecordModel key,
            // guarded against both an absent key and JSON null.
            if (holeMeasuringRecordModelDto != null && !holeMeasuringRecordModelDto.isJsonNull()) {
                holeMeasuringRecordModel = GsonHolder.fromJson(holeMeasuringRecordModelDto, HoleMeasuringRecordModel.class);
                // The local state is set to "0" before the insert, replacing any state value the
                // message carried.
                holeMeasuringRecordModel.setLocalState("0");
                // addIfNotExistsList receives the single model object here, not a list.
                new HoleMeasuringRecordModelDao(context).addIfNotExistsList(holeMeasuringRecordModel);
            }

        } catch (Exception e) {
            // The exception is only logged at warning level and not rethrown, so the caller cannot
            // tell a full import from one that stopped partway.
            LogUtil.w(e);
        }
    }
}
