// App-server stand-in: the field modules — attendance and health, labour and site inspection,
// safety/technical briefings, equipment and monitoring devices, sample boxes and transport to the
// laboratory, reconnaissance, control points, geological mapping, and the regulator hand-off.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static stubs.server.StubServer.get;
import static stubs.server.StubServer.post;
import static stubs.server.StubServer.re;
import static stubs.server.StubServer.reFail;

final class FieldRoutes {

    private FieldRoutes() {
    }

    static Store.Coll coll(String name, String id) {
        return StubServer.store.coll(name, id);
    }

    /** Monitoring device bound to a hole; one row per device. */
    static Store.Coll bindings() {
        return coll("monitorBindings", "DeviceID");
    }

    /** ResultEntity with Data true and a message the app shows. */
    static StubServer.Resp done(String msg) {
        return StubServer.json(Json.of("IsSuccess", true, "Msg", msg, "Data", true, "ErrorCode", 0, "count", 0));
    }

    /** The JSON description of a multipart upload ("DataJson", else the first JSON part). */
    static JsonObject data(StubServer.Req r) {
        JsonElement e = r.partJson("DataJson");
        if (e == null) e = r.json;
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /**
     * Stores every uploaded file as a document of the object. A file named after a document id
     * the server does not hold yet (as the app names its media) keeps that id, and the Notes of
     * the listed document with that id.
     */
    static void saveFiles(StubServer.Req r, String objectID, String projectID, String type) throws Exception {
        JsonObject b = data(r);
        for (StubServer.Part f : r.files) {
            String stem = f.fileName == null ? "" : f.fileName.replaceAll("\\.[^.]*$", "");
            String id = stem.matches("[A-Za-z0-9_-]{8,}") && HoleRoutes.documents().get(stem) == null ? stem : Json.guid();
            String t = f.contentType != null && f.contentType.startsWith("video")
                    || f.fileName != null && f.fileName.toLowerCase(Locale.ROOT).endsWith(".mp4") ? "Video" : "Image";
            String name = HoleRoutes.storeUpload(f, id, t);
            String notes = null;
            for (String key : new String[]{"DocumentModelList", "DocumentList"}) {
                for (JsonObject d : Json.objs(b, key)) if (Json.eq(Json.str(d, "DocumentID"), id)) notes = Json.str(d, "Notes");
            }
            HoleRoutes.documents().put(Json.of("DocumentID", id, "ObjectID", objectID, "ProjectID", projectID,
                    "Type", type, "FileType", t, "Name", f.fileName, "FileName", name, "IsDelete", false,
                    "Notes", notes, "RecordTime", Json.now(), "CreateTime", Json.now()));
        }
    }

    /** Documents listed with IsDelete true in the upload are removed. */
    static void deleteListed(JsonObject b, String listKey) {
        for (JsonObject d : Json.objs(b, listKey)) {
            JsonObject doc = HoleRoutes.documents().get(Json.str(d, "DocumentID"));
            if (doc != null && Json.bool(d, "IsDelete")) Json.set(doc, "IsDelete", true);
        }
        for (String id : Json.strs(b, "DeleteDocumentIds")) {
            JsonObject doc = HoleRoutes.documents().get(id);
            if (doc != null) Json.set(doc, "IsDelete", true);
        }
        HoleRoutes.documents().touch();
    }

    static JsonObject withDocs(StubServer.Req r, JsonObject row, String idField, String listKey) {
        JsonObject v = row.deepCopy();
        Json.set(v, listKey, HoleRoutes.docsOf(r, Json.str(row, idField)));
        return v;
    }

    static List<JsonObject> withDocs(StubServer.Req r, List<JsonObject> rows, String idField, String listKey) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows) out.add(withDocs(r, row, idField, listKey));
        return out;
    }

    static JsonObject without(JsonObject b, String... keys) {
        JsonObject v = HoleRoutes.strip(b);
        for (String k : keys) {
            for (String have : new ArrayList<>(v.keySet())) if (have.equalsIgnoreCase(k)) v.remove(have);
        }
        return v;
    }

    static void register() {
        registerAttendance();
        registerEquipment();
        registerSamples();
        registerSurvey();
        registerManagement();
    }

    // ------------------------------------------------------------------ attendance, health, labour

    private static void registerAttendance() {
        // The project's clock-in rule; a project without one gets a copy of the seeded rule, with a
        // square of about 1 km around the project's position as the allowed area when the seed
        // names none.
        post("ProjectAPI/GetProjectAttendanceRuleDtoByQuery", r -> {
            String pid = r.arg("projectID");
            JsonObject p = ProjectRoutes.projects().get(pid);
            if (p == null) return reFail("项目不存在");
            Store.Coll rules = coll("attendanceRules", "AttendanceRuleId");
            JsonObject rule = rules.first("ProjectID", pid);
            if (rule == null) {
                JsonObject seed = rules.first("ProjectID", "");
                if (seed == null) {
                    return StubServer.json(Json.of("IsSuccess", true, "Msg", "项目未设置考勤规则", "Data", null, "ErrorCode", 0, "count", 0));
                }
                rule = seed.deepCopy();
                Json.set(rule, "AttendanceRuleId", Json.guid());
                Json.set(rule, "ProjectID", pid);
                JsonElement pts = Json.get(rule, "AttendancePointList");
                if (pts == null || !pts.isJsonArray() || pts.getAsJsonArray().size() == 0) {
                    double x = Json.toNum(Json.str(p, "BaiduX"));
                    double y = Json.toNum(Json.str(p, "BaiduY"));
                    if (x != 0 || y != 0) {
                        JsonArray ring = new JsonArray();
                        double d = 0.005;
                        double[][] c = {{x - d, y - d}, {x + d, y - d}, {x + d, y + d}, {x - d, y + d}};
                        for (double[] pt : c) ring.add(Json.of("Long", pt[0], "Lat", pt[1]));
                        JsonArray all = new JsonArray();
                        all.add(ring);
                        Json.set(rule, "AttendancePointList", all);
                    }
                }
                rules.put(rule);
            }
            return re(rule);
        });

        post("ProjectAPI/AddProjectUserAttendanceRecordDto", r -> {
            JsonObject b = without(data(r), "AttendancePointList");
            if (Json.empty(Json.str(b, "UserID")) || Json.empty(Json.str(b, "ProjectID"))) return reFail("数据错误");
            String id = Json.guid();
            Json.set(b, "AttendanceRecordID", id);
            if (!r.files.isEmpty()) Json.set(b, "AttendancePhotoUrl", HoleRoutes.storeUpload(r.files.get(0), id, "Image"));
            coll("attendanceRecords", "AttendanceRecordID").put(b);
            return done("打卡成功");
        });

        post("ProjectAPI/UploadProjectHealthClockInDto", r -> {
            JsonObject b = without(r.obj(), "letters");
            if (Json.empty(Json.str(b, "ProjectID")) || Json.empty(Json.str(b, "RecorderID"))) return reFail("数据错误");
            JsonObject u = AccountRoutes.users().get(Json.str(b, "RecorderID"));
            if (u != null) {
                Json.set(b, "RecorderName", Json.str(u, "RName"));
                Json.set(b, "RecorderContactNumber", Json.str(u, "Contact"));
            }
            return re(coll("healthReports", "ID").put(b));
        });
        post("ProjectAPI/GetProjectHealthClockInDtoByUserID", r -> {
            List<JsonObject> l = coll("healthReports", "ID").find(h -> Json.eq(Json.str(h, "ProjectID"), r.arg("projectID"))
                    && Json.eq(Json.str(h, "RecorderID"), r.arg("userID")));
            l.sort(Comparator.comparing((JsonObject h) -> String.valueOf(Json.str(h, "RecordTime"))).reversed());
            return re(l);
        });

        post("ProjectAPI/GetLabourForceManagementDtoList", r -> {
            String name = r.arg("labourForceName") == null ? "" : r.arg("labourForceName");
            List<JsonObject> l = coll("labour", "RecordID").find(x -> Json.eq(Json.str(x, "ProjectID"), r.arg("projectID"))
                    && String.valueOf(Json.str(x, "LabourForceName")).contains(name));
            return re(ProjectRoutes.page(l, r.arg("pageIndex"), r.arg("pageSize")));
        });
        post("ProjectAPI/LabourForceManagementDtoUpload", r -> {
            JsonObject b = HoleRoutes.strip(r.obj());
            if (Json.empty(Json.str(b, "ProjectID"))) return reFail("数据错误");
            if (Json.empty(Json.str(b, "CreateTime"))) Json.set(b, "CreateTime", Json.now());
            coll("labour", "RecordID").put(b);
            return re(true);
        });

        post("ProjectAPI/AddProjectOnSiteInspectionModel", r -> {
            JsonObject b = without(data(r), "DocumentModelList");
            JsonObject row = coll("inspections", "Id").put(b);
            Json.set(row, "CreateTime", Json.now());
            saveFiles(r, Json.str(row, "Id"), Json.str(row, "ProjectID"), "SiteInspection");
            return re(true);
        });

        post("ProjectAPI/GetProjectOnSiteInspectionModelList", r -> re(withDocs(r,
                coll("inspections", "Id").where("ProjectID", r.arg("projectID")), "Id", "DocumentModelList")));

        // Briefings: the seeded ones (empty ProjectID) are copied to a project on its first list.
        for (String kind : new String[]{"Tech", "SafetyEnv"}) {
            post("PrePlanAPI/Get" + kind + "DisclosureList", r -> re(disclosures(r.arg("projectID"), kind)));
            post("PrePlanAPI/Get" + kind + "DisclosureModel", r -> {
                JsonObject d = coll("disclosures", "Id").get(r.arg("Id"));
                return d == null ? reFail("交底不存在") : re(disclosureView(r, d));
            });
            // Adds the signatures (one image each) and removes those in DocDeleteIds.
            post("PrePlanAPI/Upload" + kind + "DisclosureSignature", r -> {
                JsonObject b = data(r);
                JsonObject d = coll("disclosures", "Id").get(Json.str(b, "Id"));
                if (d == null) return reFail("交底不存在");
                String user = r.parts.get("UploadUserID");
                String del = Json.str(b, "DocDeleteIds") == null ? "" : Json.str(b, "DocDeleteIds");
                for (String id : del.split(",")) {
                    JsonObject doc = HoleRoutes.documents().get(id.trim());
                    if (doc != null) Json.set(doc, "IsDelete", true);
                }
                for (StubServer.Part f : r.files) {
                    String id = Json.guid();
                    HoleRoutes.documents().put(Json.of("DocumentID", id, "ObjectID", Json.str(d, "Id"),
                            "ProjectID", Json.str(d, "ProjectID"), "Type", "Signature", "FileType", "Image",
                            "UploadUserID", user, "FileName", HoleRoutes.storeUpload(f, id, "Image"),
                            "IsDelete", false, "CreateTime", Json.now()));
                }
                HoleRoutes.documents().touch();
                return re(true);
            });
        }
    }

    static List<JsonObject> disclosures(String projectID, String kind) {
        Store.Coll c = coll("disclosures", "Id");
        if (c.find(d -> Json.eq(Json.str(d, "ProjectID"), projectID)).isEmpty()
                && ProjectRoutes.projects().get(projectID) != null) {
            for (JsonObject seed : c.where("ProjectID", "")) {
                JsonObject copy = seed.deepCopy();
                Json.set(copy, "Id", Json.guid());
                Json.set(copy, "ProjectID", projectID);
                Json.set(copy, "CreateDate", Json.now());
                c.put(copy);
            }
        }
        return c.find(d -> Json.eq(Json.str(d, "ProjectID"), projectID) && Json.eq(Json.str(d, "Kind"), kind));
    }

    static JsonObject disclosureView(StubServer.Req r, JsonObject d) {
        JsonObject v = d.deepCopy();
        JsonArray sigs = new JsonArray();
        for (JsonElement e : HoleRoutes.docsOf(r, Json.str(d, "Id"))) {
            JsonObject doc = e.getAsJsonObject();
            sigs.add(Json.of("SignatureDocId", Json.str(doc, "DocumentID"), "ElectronicSignatureName", Json.str(doc, "Url"),
                    "UserID", Json.str(doc, "UploadUserID"), "UserName", AccountRoutes.userName(Json.str(doc, "UploadUserID")),
                    "CreateTime", Json.str(doc, "CreateTime")));
        }
        Json.set(v, "ReceiverSignatureList", sigs);
        return v;
    }

    // ------------------------------------------------------------------ equipment and monitors

    private static void registerEquipment() {
        // Equipment's state comes from its latest on-site record: on site (进场) = in work (1);
        // otherwise the register's state.
        get("EquipmentAPI/GetEquipmentModelList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : ProjectRoutes.shared(coll("equipment", "EquipmentID"), "EnterpriseID", r.arg("enterpriseID"))) {
                out.add(equipmentView(e));
            }
            return re(out);
        });
        post("EquipmentAPI/AddProjectEquipmentRecords", r -> {
            for (JsonObject e : Json.objs(r.arr())) {
                if (coll("equipment", "EquipmentID").get(Json.str(e, "EquipmentID")) == null) return reFail("设备不存在");
            }
            for (JsonObject e : Json.objs(r.arr())) {
                JsonObject row = HoleRoutes.strip(e);
                Json.set(row, "RecordID", Json.guid());
                Json.set(row, "CreateDate", Json.now());
                coll("equipmentRecords", "RecordID").put(row);
            }
            return re(true);
        });

        post("EquipmentAPI/GetMonitorDtoList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : ProjectRoutes.shared(coll("monitors", "DeviceID"), "EnterpriseID", r.arg("enterpriseID"))) {
                out.add(monitorView(m));
            }
            return re(ProjectRoutes.page(out, r.arg("pageIndex"), r.arg("pageSize")));
        });
        get("EquipmentAPI/GetMonitorDtoByHoleID", r -> {
            JsonObject b = bindings().first("HoleID", r.arg("holeID"));
            JsonObject m = b == null ? null : coll("monitors", "DeviceID").get(Json.str(b, "DeviceID"));
            return re(m == null ? null : monitorView(m));
        });
        post("EquipmentAPI/BindingHoleMonitorRecord", r -> {
            JsonObject b = r.obj();
            JsonObject m = coll("monitors", "DeviceID").get(Json.str(b, "DeviceID"));
            if (m == null) return reFail("设备不存在");
            if (bindings().get(Json.str(b, "DeviceID")) != null) return reFail("设备已绑定其他钻孔");
            if (HoleRoutes.holes().get(Json.str(b, "HoleID")) == null) return reFail("请先上传钻孔");
            JsonObject row = HoleRoutes.strip(b);
            Json.set(row, "CreateTime", Json.now());
            bindings().put(row);
            return re(monitorView(m));
        });
        post("EquipmentAPI/UnbindHoleMonitorRecord", r -> {
            JsonObject b = bindings().get(r.arg("deviceID"));
            if (b == null || !Json.eq(Json.str(b, "HoleID"), r.arg("holeID"))) return reFail("设备未绑定该钻孔");
            bindings().remove(r.arg("deviceID"));
            return re(true);
        });
    }

    static JsonObject monitorView(JsonObject m) {
        JsonObject v = m.deepCopy();
        JsonObject b = bindings().get(Json.str(m, "DeviceID"));
        JsonObject h = b == null ? null : HoleRoutes.holes().get(Json.str(b, "HoleID"));
        JsonObject p = h == null ? null : ProjectRoutes.projects().get(Json.str(h, "ProjectID"));
        Json.set(v, "State", b == null ? 2 : 1);
        Json.set(v, "StateName", b == null ? "空闲" : "使用中");
        Json.set(v, "HoleNo", h == null ? null : Json.str(h, "HoleNo"));
        Json.set(v, "ProjectName", p == null ? null : Json.str(p, "Name"));
        return v;
    }

    // ------------------------------------------------------------------ samples and transport

    static Store.Coll boxes() {
        return coll("sampleBoxes", "SampleBoxID");
    }

    /** Sample in a box; ID = SampleBoxID + SamplingRecordID. */
    static Store.Coll boxed() {
        return coll("boxSamples", "ID");
    }

    /** A sampling record as a box / receipt row, with its hole number. */
    static JsonObject sampleRow(JsonObject s) {
        JsonObject h = HoleRoutes.holes().get(Json.str(s, "HoleID"));
        return Json.of("ProjectID", Json.str(s, "ProjectID"), "HoleID", Json.str(s, "HoleID"),
                "SamplingRecordID", Json.str(s, "SamplingRecordID"), "TestNo", Json.str(s, "TestNo"),
                "HoleNo", h == null ? null : Json.str(h, "HoleNo"), "OrderNo", Json.str(s, "OrderNo"),
                "DepthStart", Json.str(s, "DepthStart"), "DepthEnd", Json.str(s, "DepthEnd"),
                "RecorderID", Json.str(s, "RecorderID"), "RecordTime", Json.str(s, "RecordTime"));
    }

    static JsonObject receiptRow(JsonObject s) {
        JsonObject row = sampleRow(s);
        JsonObject in = boxed().first("SamplingRecordID", Json.str(s, "SamplingRecordID"));
        JsonObject box = in == null ? null : boxes().get(Json.str(in, "SampleBoxID"));
        Json.set(row, "RecieveRecordID", Json.guid());
        Json.set(row, "SampleBoxID", box == null ? null : Json.str(box, "SampleBoxID"));
        Json.set(row, "SampleBoxNo", box == null ? null : Json.str(box, "SampleBoxNo"));
        Json.set(row, "SerialNumber", box == null ? null : Json.str(box, "SerialNumber"));
        return row;
    }

    static List<JsonObject> projectSamples(String projectID) {
        return HoleRoutes.records(HoleRoutes.kind("fetchSampling")).find(s -> Json.eq(Json.str(s, "ProjectID"), projectID)
                && !Json.bool(s, "IsDiscard"));
    }

    private static void registerSamples() {
        // Boxes are numbered per project (SerialNumber: the project's serial number and the box
        // number, e.g. 202405060001-3); SampleBoxNo, which the box label's QR code carries, is
        // unique among all boxes, e.g. YPX000012.
        post("TestManagementAPI/AddSampleBoxRecordDto", r -> {
            JsonObject b = HoleRoutes.strip(r.obj());
            JsonObject p = ProjectRoutes.projects().get(Json.str(b, "ProjectID"));
            if (p == null) return reFail("请先上传项目");
            int n = boxes().where("ProjectID", Json.str(p, "ProjectID")).size() + 1;
            int k = boxes().all().size();
            String no;
            do {
                no = String.format("YPX%06d", ++k);
            } while (boxes().first("SampleBoxNo", no) != null);
            Json.set(b, "SampleBoxID", Json.guid());
            Json.set(b, "SampleBoxNo", no);
            Json.set(b, "SerialNumber", Json.str(p, "SerialNumber") + "-" + n);
            return re(boxes().put(b));
        });
        post("TestManagementAPI/GetSampleBoxRecordDtoListByProjectID", r -> re(boxes().where("ProjectID", r.arg("projectID"))));
        post("TestManagementAPI/GetSampleBoxSamplingRelationDtoList", r -> re(boxed().where("SampleBoxID", r.arg("sampleBoxID"))));

        // A scanned sample label: the project's sampling record with that TestNo.
        post("TestManagementAPI/AddSampleBoxSamplingRelationDto", r -> {
            JsonObject b = r.obj();
            JsonObject box = boxes().get(Json.str(b, "SampleBoxID"));
            if (box == null) return reFail("样品箱不存在");
            JsonObject s = null;
            for (JsonObject x : projectSamples(Json.str(box, "ProjectID"))) {
                if (Json.eq(Json.str(x, "TestNo"), Json.str(b, "TestNo"))) s = x;
            }
            if (s == null) return reFail("未找到该样品");
            if (boxed().first("SamplingRecordID", Json.str(s, "SamplingRecordID")) != null) return reFail("该样品已装箱");
            JsonObject row = sampleRow(s);
            Json.set(row, "SampleBoxID", Json.str(box, "SampleBoxID"));
            Json.set(row, "ID", Json.str(box, "SampleBoxID") + Json.str(s, "SamplingRecordID"));
            // Only looked up: the app keeps a scanned sample pending until it sends the box's list.
            return re(row);
        });
        post("TestManagementAPI/AddSampleBoxSamplingRelationDtos", r -> {
            JsonObject b = r.obj();
            String boxID = Json.str(b, "sampleBoxID");
            if (boxes().get(boxID) == null) return reFail("样品箱不存在");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : Json.objs(b, "dtos")) {
                JsonObject row = HoleRoutes.strip(d);
                Json.set(row, "SampleBoxID", boxID);
                Json.set(row, "ID", boxID + Json.str(d, "SamplingRecordID"));
                out.add(boxed().put(row));
            }
            return re(out);
        });
        post("TestManagementAPI/DeleteSampleBoxSamplingRelationDto", r -> {
            JsonObject row = boxed().get(r.arg("sampleBoxID") + r.arg("samplingRecordID"));
            if (row == null) return reFail("样品不在该箱中");
            boxed().remove(Json.str(row, "ID"));
            return re(true);
        });
        post("TestManagementAPI/GetUnboxedSamplingDtoList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject s : projectSamples(r.arg("projectID"))) {
                if (boxed().first("SamplingRecordID", Json.str(s, "SamplingRecordID")) == null) out.add(sampleRow(s));
            }
            return re(out);
        });
        // A box label (its SampleBoxNo) gives the box's samples, a sample label (TestNo) that sample.
        post("TestManagementAPI/ScanCodeGetSamplingRecieveRecordModel", r -> {
            String code = r.arg("code");
            List<JsonObject> out = new ArrayList<>();
            JsonObject box = boxes().first("SampleBoxNo", code);
            for (JsonObject s : HoleRoutes.records(HoleRoutes.kind("fetchSampling")).all()) {
                boolean hit = box != null
                        ? boxed().get(Json.str(box, "SampleBoxID") + Json.str(s, "SamplingRecordID")) != null
                        : Json.eq(Json.str(s, "TestNo"), code);
                if (hit) out.add(receiptRow(s));
            }
            return out.isEmpty() ? reFail("未找到样品") : re(out);
        });
        post("TestManagementAPI/GetTestLaboratoryDtoListByQuery", r ->
                re(ProjectRoutes.shared(coll("laboratories", "LaboratoryID"), "EnterpriseID", r.arg("enterpriseID"))));

        // Transport batches: BatchNo is the send day and a running number; arrival sets ArrivedTime.
        post("TestManagementAPI/AddSamplingTransportGpsLocationRecordDto", r -> {
            JsonObject b = without(data(r), "DocumentModelList");
            if (Json.empty(Json.str(b, "ProjectID"))) return reFail("数据错误");
            Store.Coll c = coll("transportBatches", "Id");
            if (Json.empty(Json.str(b, "BatchNo"))) {
                String day = Json.today().replace("-", "");
                Json.set(b, "BatchNo", day + String.format("%03d", c.find(x -> String.valueOf(Json.str(x, "BatchNo")).startsWith(day)).size() + 1));
            }
            JsonObject lab = coll("laboratories", "LaboratoryID").get(Json.str(b, "LaboratoryID"));
            Json.set(b, "LaboratoryName", lab == null ? null : Json.str(lab, "LaboratoryName"));
            Json.set(b, "SendRecorderName", AccountRoutes.userName(Json.str(b, "SendRecorderId")));
            JsonObject row = c.put(b);
            saveFiles(r, Json.str(row, "Id"), Json.str(row, "ProjectID"), "SampleTransport");
            return re(true);
        });
        post("TestManagementAPI/GetSamplingTransportingRecordDtoList", r -> re(withDocs(r, coll("transportBatches", "Id").find(x ->
                Json.eq(Json.str(x, "ProjectID"), r.arg("projectID")) && Json.empty(Json.str(x, "ArrivedTime"))), "Id", "DocumentModelList")));
        post("TestManagementAPI/GetSamplingArrivedRecordDtoList", r -> re(withDocs(r, coll("transportBatches", "Id").find(x ->
                Json.eq(Json.str(x, "ProjectID"), r.arg("projectID")) && !Json.empty(Json.str(x, "ArrivedTime"))), "Id", "DocumentModelList")));
        post("TestManagementAPI/GetSamplingTransportGpsLocationRecordDto", r -> {
            JsonObject x = coll("transportBatches", "Id").get(r.arg("batchId"));
            return x == null ? reFail("批次不存在") : re(withDocs(r, x, "Id", "DocumentModelList"));
        });
        post("TestManagementAPI/ArrivedSamplingTransportGpsLocationRecordDto", r -> {
            JsonObject b = without(r.obj(), "DocumentModelList");
            JsonObject x = coll("transportBatches", "Id").get(Json.str(b, "Id"));
            if (x == null) return reFail("批次不存在");
            if (Json.empty(Json.str(b, "ArrivedTime"))) Json.set(b, "ArrivedTime", Json.now());
            coll("transportBatches", "Id").put(b);
            return re(true);
        });
    }

    // ------------------------------------------------------------------ survey modules

    private static void registerSurvey() {
        post("ReconnaissanceAPI/UploadReconnaissanceInfo", r -> {
            JsonObject b = data(r);
            deleteListed(b, "DocumentModelList");
            JsonObject row = coll("reconnaissance", "ReconnaissanceID").put(without(b, "DocumentModelList"));
            if (Json.empty(Json.str(row, "CreateDate"))) Json.set(row, "CreateDate", Json.now());
            saveFiles(r, Json.str(row, "ReconnaissanceID"), Json.str(row, "ProjectID"), "Reconnaissance");
            return StubServer.json(Json.of("IsSuccess", true, "Msg", "上传成功",
                    "Data", withDocs(r, row, "ReconnaissanceID", "DocumentModelList"), "ErrorCode", 0, "count", 0));
        });
        get("ReconnaissanceAPI/GetReconnaissanceInfoListByProjectID", r -> re(withDocs(r,
                coll("reconnaissance", "ReconnaissanceID").where("ProjectID", r.arg("projectID")), "ReconnaissanceID", "DocumentModelList")));
        get("ReconnaissanceAPI/GetReconnaissanceInfoListByUserID", r -> re(withDocs(r,
                coll("reconnaissance", "ReconnaissanceID").find(x -> Json.eq(Json.str(x, "ProjectID"), r.arg("projectID"))
                        && Json.eq(Json.str(x, "RecordUserID"), r.arg("userID"))), "ReconnaissanceID", "DocumentModelList")));

        // Control points get a running number ID on first upload; each request may carry one file.
        post("ControlPointAPI/UploadControlPointModel", r -> {
            JsonObject b = data(r);
            deleteListed(b, "DocumentModelList");
            Store.Coll c = coll("controlPoints", "ControlPointID");
            JsonObject row = without(b, "DocumentModelList", "DocumentModelListJson", "FileListJson", "LocalState");
            JsonObject old = c.get(Json.str(row, "ControlPointID"));
            if (old == null) {
                int n = 0;
                for (JsonObject x : c.all()) n = Math.max(n, (int) Json.num(x, "ID"));
                Json.set(row, "ID", n + 1);
                if (Json.empty(Json.str(row, "CreateDate"))) Json.set(row, "CreateDate", Json.now());
            } else {
                row.remove("ID");
            }
            Json.set(row, "UpdateDate", Json.now());
            row = c.put(row);
            if (Json.empty(Json.str(row, "RecordUserName"))) Json.set(row, "RecordUserName", AccountRoutes.userName(Json.str(row, "RecorderID")));
            saveFiles(r, Json.str(row, "ControlPointID"), Json.str(row, "ProjectID"), "ControlPoint");
            return re(withDocs(r, row, "ControlPointID", "DocumentModelList"));
        });
        get("ControlPointAPI/GetControlPointModelByUserID", r -> re(withDocs(r, coll("controlPoints", "ControlPointID").find(x ->
                Json.eq(Json.str(x, "ProjectID"), r.arg("projectID")) && Json.eq(Json.str(x, "RecorderID"), r.arg("userID"))),
                "ControlPointID", "DocumentModelList")));
        get("ControlPointAPI/GetControlPointModelByProjectId", r -> re(withDocs(r,
                coll("controlPoints", "ControlPointID").where("ProjectID", r.arg("projectID")), "ControlPointID", "DocumentModelList")));
        // userId null releases the point, otherwise that user takes it.
        post("ControlPointAPI/TransferControlPoint", r -> {
            JsonObject x = coll("controlPoints", "ControlPointID").get(r.arg("controPointId"));
            if (x == null) return reFail("控制点不存在");
            String user = r.arg("userId");
            Json.set(x, "RecorderID", user);
            Json.set(x, "RecordUserName", user == null ? null : AccountRoutes.userName(user));
            coll("controlPoints", "ControlPointID").touch();
            return re(withDocs(r, x, "ControlPointID", "DocumentModelList"));
        });
        post("ControlPointAPI/DeleteControPointListById", r -> {
            if (coll("controlPoints", "ControlPointID").remove(r.arg("controPointId")) == null) return reFail("控制点不存在");
            return re("删除成功");
        });

        // A point number (GeologicalPointNo) taken by another point of the project is refused
        // with ErrorCode 202 and, as Data, the highest Number used for that point type.
        post("GeologicalSurveryAPI/GeologicalPointUpload", r -> {
            JsonObject b = r.obj();
            String id = Json.str(b, "GeologicalPointID");
            String pid = Json.str(b, "ProjectID");
            if (Json.empty(id) || Json.empty(pid)) return reFail("数据错误");
            Store.Coll c = coll("geoPoints", "GeologicalPointID");
            int max = 0;
            boolean taken = false;
            for (JsonObject x : c.where("ProjectID", pid)) {
                if (Json.eq(Json.str(x, "GeologicalPointType"), Json.str(b, "GeologicalPointType"))) max = Math.max(max, (int) Json.num(x, "Number"));
                if (!Json.eq(Json.str(x, "GeologicalPointID"), id) && Json.eq(Json.str(x, "GeologicalPointNo"), Json.str(b, "GeologicalPointNo"))) taken = true;
            }
            if (taken) return reFail("编号" + Json.str(b, "GeologicalPointNo") + "已存在", 202, max);
            deleteListed(b, "DocumentList");
            c.put(without(b, "DeleteDocumentIds", "DocumentList", "LocalState"));
            return re(true);
        });
        post("GeologicalSurveryAPI/GetGeologicalPointModelListByProjectID", r -> re(withDocs(r, ProjectRoutes.page(
                coll("geoPoints", "GeologicalPointID").where("ProjectID", r.arg("projectID")), r.arg("pageIndex"), r.arg("pageSize")),
                "GeologicalPointID", "DocumentList")));
        post("GeologicalSurveryAPI/DeleteGeologicalPoint", r ->
                coll("geoPoints", "GeologicalPointID").remove(r.arg("geologicalPointID")) == null ? reFail("地质点不存在") : re(true));
        post("GeologicalSurveryAPI/BoundaryLineUpload", r -> {
            JsonObject b = r.obj();
            if (Json.empty(Json.str(b, "BoundaryLineID"))) return reFail("数据错误");
            deleteListed(b, "DocumentList");
            coll("boundaryLines", "BoundaryLineID").put(without(b, "DeleteDocumentIds", "DeleteDocumentIdsJson", "DocumentList",
                    "LocalState", "iNotUploadCount"));
            return re(true);
        });
        post("GeologicalSurveryAPI/GetBoundaryLineModelProjectID", r -> re(withDocs(r, ProjectRoutes.page(
                coll("boundaryLines", "BoundaryLineID").where("ProjectID", r.arg("projectID")), r.arg("pageIndex"), r.arg("pageSize")),
                "BoundaryLineID", "DocumentList")));
        post("GeologicalSurveryAPI/DeleteBoundaryLine", r ->
                coll("boundaryLines", "BoundaryLineID").remove(r.arg("boundaryLineID")) == null ? reFail("界线不存在") : re(true));

        // Section lines (marine survey lines) and surface-sediment records.
        post("SectionLineAPI/SectionLineUpload", r -> {
            JsonObject b = data(r);
            if (Json.empty(Json.str(b, "LineID"))) return reFail("数据错误");
            deleteListed(b, "DocumentList");
            JsonObject row = coll("sectionLines", "LineID").put(without(b, "DocumentList", "DeleteDocumentIds"));
            saveFiles(r, Json.str(row, "LineID"), Json.str(row, "ProjectID"), "SectionLine");
            return re(withDocs(r, row, "LineID", "DocumentList"));
        });
        get("SectionLineAPI/GetSectionLineListByProject", r -> re(withDocs(r,
                coll("sectionLines", "LineID").where("ProjectID", r.arg("projectID")), "LineID", "DocumentList")));
        get("SectionLineAPI/GetSectionLineListByUser", r -> re(withDocs(r, coll("sectionLines", "LineID").find(x ->
                Json.eq(Json.str(x, "ProjectID"), r.arg("projectID")) && Json.eq(Json.str(x, "RecorderID"), r.arg("userID"))),
                "LineID", "DocumentList")));
        // Claiming a line: free lines and the user's own only.
        post("SectionLineAPI/ReceiveSectionLine", r -> {
            JsonObject x = coll("sectionLines", "LineID").get(r.arg("lineID"));
            String user = r.arg("userID");
            if (x == null) return reFail("测线不存在");
            String now = Json.str(x, "RecorderID");
            if (!Json.empty(now) && !Json.eq(now, user)) return reFail("该测线已被" + AccountRoutes.userName(now) + "领取");
            Json.set(x, "RecorderID", user);
            Json.set(x, "RecorderName", AccountRoutes.userName(user));
            coll("sectionLines", "LineID").touch();
            return re(withDocs(r, x, "LineID", "DocumentList"));
        });
        post("SedimentAPI/SedimentRecordUpload", r -> {
            JsonObject b = data(r);
            if (Json.empty(Json.str(b, "RecordID"))) return reFail("数据错误");
            deleteListed(b, "DocumentList");
            boolean history = Json.bool(b, "IsHistory");
            JsonObject row = coll(history ? "sedimentRecordsHistory" : "sedimentRecords", "RecordID")
                    .put(without(b, "DocumentList", "DeleteDocumentIds"));
            saveFiles(r, Json.str(row, "RecordID"), Json.str(row, "ProjectID"), "Sediment");
            return re(withDocs(r, row, "RecordID", "DocumentList"));
        });
        get("SedimentAPI/GetSedimentRecordListByHoleID", r -> re(withDocs(r,
                coll("sedimentRecords", "RecordID").where("HoleID", r.arg("holeID")), "RecordID", "DocumentList")));
        // The project map: the project and its sub-projects (positions) with their holes.
        post("ProjectAPI/GetProjectMapData", r -> {
            List<JsonObject> ps = new ArrayList<>();
            List<JsonObject> holes = new ArrayList<>();
            for (JsonObject node : ProjectRoutes.pointTree(r.arg("projectID"))) {
                JsonObject p = ProjectRoutes.projects().get(Json.str(node, "ProjectID"));
                ps.add(ProjectRoutes.coordinate(p));
                holes.addAll(HoleRoutes.holeViews(HoleRoutes.holes().where("ProjectID", Json.str(p, "ProjectID"))));
            }
            return re(Json.of("ProjectList", StubServer.tree(ps), "HoleList", StubServer.tree(holes)));
        });

        // ---------------------------------------------------------------- regulators
        // The regulators' platforms are not emulated: a push is recorded in an outbox, and no
        // holes are prepared for the Beijing platform, so the app sends nothing there.
        get("RegulatoryAPI/HLRegulatoryProjectUpload", r -> {
            coll("regulatoryOutbox", "ID").put(Json.of("ID", Json.guid(), "Kind", "HLRegulatoryProjectUpload",
                    "ProjectID", r.arg("projectID"), "CreateTime", Json.now()));
            return re(true);
        });
        get("RegulatoryAPI/RegulatoryHoleUpload", r -> re(new JsonArray()));
        post("RegulatoryAPI/UpdateRegulatoryRecordDocumentState", r -> {
            for (JsonElement e : r.arr()) {
                JsonObject d = e.isJsonPrimitive() ? HoleRoutes.documents().get(e.getAsString()) : null;
                if (d != null) Json.set(d, "RegulatoryState", true);
            }
            HoleRoutes.documents().touch();
            return re(true);
        });
    }

    // ------------------------------------------------------------------ project management
    // (equipment on site, health summary, unsent samples, attendance rule set-up)

    static Store.Coll equipmentRecords() {
        return coll("equipmentRecords", "RecordID");
    }

    /** On-site records (进场 = 2); an exit (退场 = 4) closes one. */
    static final int ON_SITE = 2;
    static final int OUT_OF_SITE = 4;

    /** The register entry with its state: in work (1) while an on-site record is open. */
    static JsonObject equipmentView(JsonObject e) {
        JsonObject v = e.deepCopy();
        List<JsonObject> recs = equipmentRecords().find(x -> Json.eq(Json.str(x, "EquipmentID"), Json.str(e, "EquipmentID"))
                && (int) Json.num(x, "State") != OUT_OF_SITE);
        if (!recs.isEmpty()) {
            JsonObject last = recs.get(recs.size() - 1);
            JsonObject p = ProjectRoutes.projects().get(Json.str(last, "ProjectID"));
            Json.set(v, "State", 1);
            Json.set(v, "StateName", "作业");
            Json.set(v, "ProjectID", Json.str(last, "ProjectID"));
            Json.set(v, "ProjectName", p == null ? null : Json.str(p, "Name"));
            Json.set(v, "PlanOutSceneDate", Json.str(last, "PlanOutSceneDate"));
            Json.set(v, "InsceneUserID", Json.str(last, "InsceneUserID"));
        }
        return v;
    }

    /** 1 yellow (symptom or key area), 2 red (fever or suspected), 3 green. */
    static int healthStatus(JsonObject h) {
        if (Json.num(h, "Temperature") >= 37.3 || Json.bool(h, "SuspectedSymptom")) return 2;
        String condition = Json.str(h, "HealthCondition");
        if (!Json.empty(condition) && !condition.equals("健康无症状")
                || Json.bool(h, "ContactKeyAreas") || Json.bool(h, "BeenKeyAreas")) return 1;
        return 3;
    }

    private static void registerManagement() {
        // The project's equipment: the latest record of each piece, on site or gone, with its
        // register fields.
        post("EquipmentAPI/GetProjectEquipmentRecordListByProjectID", r -> {
            java.util.Map<String, JsonObject> latest = new java.util.LinkedHashMap<>();
            for (JsonObject rec : equipmentRecords().where("ProjectID", r.arg("projectID"))) {
                latest.remove(Json.str(rec, "EquipmentID"));
                latest.put(Json.str(rec, "EquipmentID"), rec);
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject rec : latest.values()) {
                JsonObject e = coll("equipment", "EquipmentID").get(Json.str(rec, "EquipmentID"));
                if (e == null) continue;
                JsonObject v = e.deepCopy();
                int state = (int) Json.num(rec, "State");
                Json.set(v, "EState", (int) Json.num(e, "State"));
                Json.set(v, "EquipmentStateName", state == ON_SITE ? "进场" : Json.str(e, "StateName"));
                for (String k : new String[]{"RecordID", "ProjectID", "PlanOutSceneDate", "InsceneUserID", "OutSceneDate", "OutSceneUserID"}) {
                    Json.set(v, k, Json.str(rec, k));
                }
                Json.set(v, "InSceneDate", Json.str(rec, "CreateDate"));
                Json.set(v, "State", state);
                Json.set(v, "StateName", state == ON_SITE ? "进场" : "退场");
                out.add(v);
            }
            out.sort(Comparator.comparing((JsonObject x) -> String.valueOf(Json.str(x, "InSceneDate"))).reversed());
            return re(out);
        });
        get("EquipmentAPI/GetEquipmentDetailsByEquipmentID", r -> {
            JsonObject e = coll("equipment", "EquipmentID").get(r.arg("equipmentID"));
            return e == null ? reFail("设备不存在") : re(equipmentView(e));
        });
        // The journal: one entry per entry to and exit from a site, newest first.
        get("EquipmentAPI/GetEquipmentRecordByEquipmentID", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject rec : equipmentRecords().where("EquipmentID", r.arg("equipmentID"))) {
                JsonObject p = ProjectRoutes.projects().get(Json.str(rec, "ProjectID"));
                String project = p == null ? null : Json.str(p, "Name");
                String in = Json.str(rec, "InsceneUserID");
                out.add(Json.of("RecordID", Json.str(rec, "RecordID"), "ProjectID", Json.str(rec, "ProjectID"), "ProjectName", project,
                        "EquipmentID", Json.str(rec, "EquipmentID"), "State", ON_SITE, "StateName", "进场", "UserID", in,
                        "RealName", AccountRoutes.userName(in), "CreateDate", Json.str(rec, "CreateDate")));
                if ((int) Json.num(rec, "State") == OUT_OF_SITE) {
                    String by = Json.str(rec, "OutSceneUserID");
                    out.add(Json.of("RecordID", Json.str(rec, "RecordID"), "ProjectID", Json.str(rec, "ProjectID"), "ProjectName", project,
                            "EquipmentID", Json.str(rec, "EquipmentID"), "State", OUT_OF_SITE, "StateName", "退场", "UserID", by,
                            "RealName", AccountRoutes.userName(by), "CreateDate", Json.str(rec, "OutSceneDate")));
                }
            }
            out.sort(Comparator.comparing((JsonObject x) -> String.valueOf(Json.str(x, "CreateDate"))).reversed());
            return re(out);
        });
        post("EquipmentAPI/EquipmentOutScene", r -> {
            JsonObject b = r.obj();
            JsonObject rec = equipmentRecords().get(Json.str(b, "RecordID"));
            if (rec == null) return reFail("进场记录不存在");
            if ((int) Json.num(rec, "State") == OUT_OF_SITE) return reFail("设备已退场");
            Json.set(rec, "State", OUT_OF_SITE);
            Json.set(rec, "OutSceneDate", Json.empty(Json.str(b, "OutSceneDate")) ? Json.now() : Json.str(b, "OutSceneDate"));
            Json.set(rec, "OutSceneUserID", Json.str(b, "OutSceneUserID"));
            equipmentRecords().touch();
            return re(true);
        });

        // Every member of the project on that day (yyyy-MM-dd): the day's clock-in, or a row with
        // HealthStatus 0 for members who have not clocked in.
        post("ProjectAPI/GetProjectHealthClockInDtoByRecordTime", r -> {
            String pid = r.arg("projectID");
            String day = r.arg("recordTime") == null ? Json.today() : r.arg("recordTime");
            if (ProjectRoutes.projects().get(pid) == null) return reFail("项目不存在");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : ProjectRoutes.members().where("ProjectID", pid)) {
                String uid = Json.str(m, "UserID");
                JsonObject u = AccountRoutes.users().get(uid);
                JsonObject h = null;
                for (JsonObject x : coll("healthReports", "ID").where("RecorderID", uid)) {
                    if (Json.eq(Json.str(x, "ProjectID"), pid) && String.valueOf(Json.str(x, "RecordTime")).startsWith(day)) h = x;
                }
                JsonObject v = h == null ? Json.of("ProjectID", pid, "RecorderID", uid, "HealthStatus", 0) : h.deepCopy();
                if (h != null) Json.set(v, "HealthStatus", healthStatus(h));
                Json.set(v, "RecorderName", u == null ? uid : Json.str(u, "RName"));
                Json.set(v, "RecorderContactNumber", u == null ? null : Json.str(u, "Contact"));
                Json.set(v, "RecorderPhotoUrl", u == null ? null : Json.str(u, "PhotoUrl"));
                out.add(v);
            }
            return re(out);
        });

        // The project's samples not yet on a transport batch, with their box.
        post("TestManagementAPI/GetSamplingRecieveRecordModelByProjectID", r -> {
            java.util.Set<String> sent = new java.util.HashSet<>();
            for (JsonObject batch : coll("transportBatches", "Id").where("ProjectID", r.arg("projectID"))) {
                for (JsonObject s : Json.objs(batch, "SamplingRecieveRecordModelList")) {
                    sent.add(String.valueOf(Json.str(s, "SamplingRecordID")).toLowerCase(Locale.ROOT));
                }
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject s : projectSamples(r.arg("projectID"))) {
                if (!sent.contains(String.valueOf(Json.str(s, "SamplingRecordID")).toLowerCase(Locale.ROOT))) out.add(receiptRow(s));
            }
            return re(out);
        });

        // For people and tests (the web back office edits attendance rules): merges the JSON body
        // into the project's rule (made when the project's rule is first asked for), e.g.
        // {"Authentication":1} asks for a face check.
        post("/_admin/AttendanceRule", r -> {
            JsonObject rule = coll("attendanceRules", "AttendanceRuleId").first("ProjectID", r.q("projectID"));
            if (Json.empty(r.q("projectID")) || rule == null) return reFail("项目没有考勤规则");
            JsonObject row = r.obj().deepCopy();
            Json.set(row, "AttendanceRuleId", Json.str(rule, "AttendanceRuleId"));
            Json.set(row, "ProjectID", Json.str(rule, "ProjectID"));
            return re(coll("attendanceRules", "AttendanceRuleId").put(row));
        });
    }
}
