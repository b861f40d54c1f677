// App-server stand-in: boreholes and their drilling records (uploaded embedded in the hole,
// stored per record kind, assembled again for the hole detail), photos, videos and files.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.imageio.ImageIO;

import static stubs.server.StubServer.get;
import static stubs.server.StubServer.post;
import static stubs.server.StubServer.re;
import static stubs.server.StubServer.reFail;
import static stubs.server.StubServer.rm;
import static stubs.server.StubServer.rmFail;

final class HoleRoutes {

    /** How a record kind appears in the hole detail. */
    enum Shape {
        /** latest row or null; key always present */
        SINGLE,
        /** array; key always present */
        LIST,
        /** uploaded as one object (not a list); latest row or null */
        OBJECT,
        /** stored only */
        NONE
    }

    /** A record kind: upload key in HoleInfo, collection, id field, detail key, document Type. */
    static final class Kind {
        final String upload;
        final String coll;
        final String id;
        final String detail;
        final Shape shape;
        final String type;
        final String typeName;

        Kind(String upload, String coll, String id, String detail, Shape shape, String type, String typeName) {
            this.upload = upload;
            this.coll = coll;
            this.id = id;
            this.detail = detail;
            this.shape = shape;
            this.type = type;
            this.typeName = typeName;
        }
    }

    static final List<Kind> KINDS = Arrays.asList(
            new Kind("OpenHoleRecordModels", "openHole", "OpenHoleRecordID", "OpenHoleRecord", Shape.SINGLE, "OpenHole", "开孔"),
            new Kind("CloseHoleRecordModels", "closeHole", "CloseHoleRecordID", "CloseHoleRecord", Shape.SINGLE, "CloseHole", "封孔"),
            new Kind("EndHoleRecordModels", "endHole", "EndHoleRecordID", "EndHoleRecord", Shape.SINGLE, "EndHole", "终孔"),
            new Kind("BackRulerRecordModels", "backRuler", "BackRulerRecordID", "BackRulerRecordList", Shape.LIST, "BackRuler", "回次"),
            new Kind("GeotechnicalDescriptionRecordModels", "rockSoil", "GeotechnicalDescriptionRecordID",
                    "GeotechnicalDescriptionRecordList", Shape.LIST, "GeotechnicalDescription", "岩土"),
            new Kind("WaterLevelRecordModels", "waterLevel", "WaterLevelRecordID", "WaterLevelRecordList", Shape.LIST, "WaterLevel", "水位"),
            new Kind("DynamicExplorationRecordModels", "dynamic", "DynamicExplorationRecordID",
                    "DynamicExplorationRecordList", Shape.LIST, "DynamicExploration", "动探"),
            new Kind("StandardRecordModels", "standard", "StandardRecordID", "StandardRecordList", Shape.LIST, "Standard", "标贯"),
            new Kind("TeamMemberRecordDtos", "teamMember", "TeamID", "TeamMemberRecordList", Shape.LIST, "TeamMember", "班组"),
            new Kind("GeoDescriptionModels", "geoDescription", "RecordID", "GeoDescriptionRecordList", Shape.LIST, "GeoDescription", "地层"),
            new Kind("FetchSamplingRecordModels", "fetchSampling", "SamplingRecordID", "FetchSamplingRecordList", Shape.LIST, "FetchSampling", "取样"),
            new Kind("CorePhotoRecordModels", "corePhoto", "CorePhotoRecordID", "CorePhotoRecordList", Shape.LIST, "CorePhoto", "岩芯"),
            new Kind("ScenePhotoRecordModels", "scenePhoto", "ScenePhotoRecordID", "ScenePhotoRecordList", Shape.LIST, "ScenePhoto", "现场"),
            new Kind("TestRecordDtoList", "cptTest", "ID", "TestRecordDtoList", Shape.LIST, "Test", "静探"),
            new Kind("DissipationRecordDtoList", "cptDissipation", "ID", "DissipationRecordDtoList", Shape.LIST, "Dissipation", "消散"),
            new Kind("NoMeasureRecordModelList", "noMeasure", "RecordID", "NoMeasureRecordModel", Shape.SINGLE, "NoMeasure", "无法测量"),
            new Kind("HoleCoordinateRecordDtoList", "holeCoordinate", "RecordID", "HoleCoordinateRecordDto", Shape.SINGLE, "HoleCoordinate", "坐标"),
            new Kind("UnableConstructRecordDtos", "unableConstruct", "RecordID", null, Shape.NONE, "UnableConstruct", "无法施工"),
            new Kind("TestParamelteRecordDto", "cptTestParam", "ID", "TestParamelteRecordDto", Shape.OBJECT, "TestParam", "静探参数"),
            new Kind("ProbeParameteRecordDto", "cptProbe", "ID", "ProbeParameterRecordDto", Shape.OBJECT, "Probe", "探头"),
            new Kind("holeMeasuringRecordModel", "holeMeasuring", "HoleID", "HoleMeasuringRecordModel", Shape.OBJECT, "HoleMeasuring", "测量"));

    /** Fields only the phone keeps; not stored. */
    private static final Set<String> CLIENT_FIELDS = new HashSet<>(Arrays.asList(
            "isuplaod", "localstate", "distance", "documentlist", "localpath", "thumbnailpath", "documenttoken"));

    private HoleRoutes() {
    }

    static Store.Coll holes() {
        return StubServer.store.coll("holes", "HoleID");
    }

    static Store.Coll documents() {
        return StubServer.store.coll("documents", "DocumentID");
    }

    static Kind kind(String coll) {
        for (Kind k : KINDS) if (k.coll.equals(coll)) return k;
        throw new IllegalArgumentException(coll);
    }

    static Store.Coll records(Kind k) {
        return StubServer.store.coll(k.coll, k.id);
    }

    /** The hole's current (not history) rows of a kind, oldest first by RecordTime. */
    static List<JsonObject> current(String coll, String holeID) {
        List<JsonObject> l = records(kind(coll)).where("HoleID", holeID);
        l.sort(Comparator.comparing(o -> String.valueOf(Json.str(o, "RecordTime"))));
        return l;
    }

    /** Current rows the statistics count: not discarded, not deleted. */
    static List<JsonObject> valid(String coll, String holeID) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : current(coll, holeID)) {
            if (!Json.bool(o, "IsDiscard") && !Json.bool(o, "IsDelete")) out.add(o);
        }
        return out;
    }

    /** Stores an uploaded file as id.ext and returns that name. */
    static String storeUpload(StubServer.Part f, String id, String fileType) throws Exception {
        String ext = "";
        String n = f.fileName == null ? "" : f.fileName;
        int dot = n.lastIndexOf('.');
        if (dot >= 0 && n.substring(dot + 1).matches("[A-Za-z0-9]{1,5}")) ext = n.substring(dot + 1).toLowerCase(Locale.ROOT);
        if (ext.isEmpty()) ext = "Video".equalsIgnoreCase(fileType) ? "mp4" : "jpg";
        String name = id.replaceAll("[^A-Za-z0-9_-]", "") + "." + ext;
        StubServer.store.saveFile(name, f.data);
        return name;
    }

    static JsonObject strip(JsonObject o) {
        JsonObject v = new JsonObject();
        for (java.util.Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!CLIENT_FIELDS.contains(e.getKey().toLowerCase(Locale.ROOT))) v.add(e.getKey(), e.getValue());
        }
        return v;
    }

    /** A document as the app reads it: URLs of the stored file, type under both names, Notes at least "". */
    static JsonObject docView(StubServer.Req r, JsonObject d) {
        JsonObject v = d.deepCopy();
        String url = AccountRoutes.url(r, Json.str(d, "FileName"));
        Json.set(v, "Url", url);
        Json.set(v, "DocumentUrl", url);
        Json.set(v, "FileUrl", url);
        Json.set(v, "ThumbnailUrl", url);
        Json.set(v, "DocumentName", Json.str(d, "Name"));
        Json.set(v, "DocumentType", Json.str(d, "Type"));
        Json.set(v, "IsDelete", false);
        if (Json.str(d, "Notes") == null) Json.set(v, "Notes", "");
        return v;
    }

    /** Stored, not deleted documents attached to an object (record, point, line...). */
    static JsonArray docsOf(StubServer.Req r, String objectID) {
        JsonArray a = new JsonArray();
        for (JsonObject d : documents().where("ObjectID", objectID)) {
            if (!Json.bool(d, "IsDelete")) a.add(docView(r, d));
        }
        return a;
    }

    static JsonObject recordView(StubServer.Req r, Kind k, JsonObject row) {
        JsonObject v = row.deepCopy();
        if (k.shape != Shape.OBJECT) Json.set(v, "DocumentList", docsOf(r, Json.str(row, k.id)));
        return v;
    }

    /** Stake-out states by number (the app's HoleLoftingState). */
    static final List<String> LOFTING_STATES = Arrays.asList("", "设计", "已放样", "已开孔", "进行中", "已终孔", "已封孔",
            "已复测", "无法施工", "已废孔", "无法测量");

    /** The hole as the app reads it; IsBindMonitor from the device bindings, StateName from State. */
    static JsonObject holeView(JsonObject h) {
        JsonObject v = h.deepCopy();
        int state = Json.num(h, "State") > 0 ? (int) Json.num(h, "State") : 1;
        Json.set(v, "State", state);
        if (state < LOFTING_STATES.size()) Json.set(v, "StateName", LOFTING_STATES.get(state));
        Json.set(v, "IsBindMonitor", FieldRoutes.bindings().first("HoleID", Json.str(h, "HoleID")) != null);
        return v;
    }

    static List<JsonObject> holeViews(List<JsonObject> hs) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject h : hs) out.add(holeView(h));
        return out;
    }

    /** The record (any kind) with this id, or null. */
    static JsonObject findRecord(String id) {
        for (Kind k : KINDS) {
            JsonObject o = records(k).get(id);
            if (o != null) return o;
        }
        return null;
    }

    static Kind kindOfType(String type) {
        for (Kind k : KINDS) if (Json.eq(k.type, type)) return k;
        return null;
    }

    /** Natural order of hole numbers: "ZK2" before "ZK10". */
    static int naturalCompare(String a, String b) {
        String x = a == null ? "" : a;
        String y = b == null ? "" : b;
        String px = x.replaceAll("\\d+", "");
        String py = y.replaceAll("\\d+", "");
        int c = px.compareToIgnoreCase(py);
        if (c != 0) return c;
        return Double.compare(Json.toNum(x.replaceAll("\\D+", " ").trim().split(" ")[0]),
                Json.toNum(y.replaceAll("\\D+", " ").trim().split(" ")[0]));
    }

    static void register() {
        // Stores the hole and splits its embedded records into one collection per kind; history
        // copies (IsHistory, or RID pointing at the original) go to "<kind>History".
        post("HoleAPI/HoleInfoUpload", r -> {
            JsonObject b = r.obj();
            String holeID = Json.str(b, "HoleID");
            String pid = Json.str(b, "ProjectID");
            if (Json.empty(holeID) || Json.empty(pid)) return reFail("数据错误");
            String no = Json.str(b, "HoleNo");
            for (JsonObject other : holes().where("ProjectID", pid)) {
                if (Json.eq(Json.str(other, "HoleNo"), no) && !Json.eq(Json.str(other, "HoleID"), holeID)) {
                    return reFail("勘探点" + no + "已存在");
                }
            }
            Set<String> keys = new HashSet<>();
            for (Kind k : KINDS) keys.add(k.upload.toLowerCase(Locale.ROOT));
            keys.add("deletedocumentids");
            JsonObject hole = new JsonObject();
            for (java.util.Map.Entry<String, JsonElement> e : strip(b).entrySet()) {
                if (!keys.contains(e.getKey().toLowerCase(Locale.ROOT))) hole.add(e.getKey(), e.getValue());
            }
            if (Json.empty(Json.str(hole, "CreateTime"))) Json.set(hole, "CreateTime", Json.now());
            hole = holes().put(hole);
            if (Json.num(hole, "State") <= 0) Json.set(hole, "State", 1);
            for (Kind k : KINDS) {
                JsonElement e = Json.get(b, k.upload);
                List<JsonObject> rows = e == null || e.isJsonNull() ? new ArrayList<>()
                        : e.isJsonArray() ? Json.objs(e.getAsJsonArray())
                        : e.isJsonObject() ? new ArrayList<>(List.of(e.getAsJsonObject())) : new ArrayList<>();
                for (JsonObject row : rows) {
                    JsonObject s = strip(row);
                    if (Json.empty(Json.str(s, "HoleID"))) Json.set(s, "HoleID", holeID);
                    if (Json.empty(Json.str(s, "ProjectID"))) Json.set(s, "ProjectID", pid);
                    boolean history = Json.bool(s, "IsHistory") || !Json.empty(Json.str(s, "RID"));
                    StubServer.store.coll(history ? k.coll + "History" : k.coll, k.id).put(s);
                }
            }
            // The hole's latest stake-out record sets its stake-out state (whatever state the phone
            // echoes): 无法测量, or 已放样 with the measured coordinates.
            JsonObject lofting = null;
            boolean measured = false;
            for (String coll : new String[]{"noMeasure", "holeCoordinate"}) {
                List<JsonObject> rows = current(coll, holeID);
                JsonObject last = rows.isEmpty() ? null : rows.get(rows.size() - 1);
                if (last != null && (lofting == null
                        || String.valueOf(Json.str(last, "RecordTime")).compareTo(String.valueOf(Json.str(lofting, "RecordTime"))) >= 0)) {
                    lofting = last;
                    measured = coll.equals("holeCoordinate");
                }
            }
            if (lofting != null) {
                Json.set(hole, "State", measured ? 2 : 10);
                if (measured) {
                    String[][] measures = {{"RCoordinateX", "CoordinateX"}, {"RCoordinateY", "CoordinateY"},
                            {"RLongitude", "Longitude"}, {"RLatitude", "Latitude"}, {"RBaiduX", "BaiduX"}, {"RBaiduY", "BaiduY"}};
                    for (String[] m : measures) {
                        if (!Json.empty(Json.str(lofting, m[1]))) Json.set(hole, m[0], Json.str(lofting, m[1]));
                    }
                }
            }
            for (String id : Json.strs(b, "DeleteDocumentIds")) {
                JsonObject d = documents().get(id);
                if (d != null) Json.set(d, "IsDelete", true);
            }
            documents().touch();
            return re(true);
        });

        get("HoleAPI/GetHoleDetailByHoleID", r -> {
            String holeID = r.arg("holeID");
            JsonObject d = new JsonObject();
            for (Kind k : KINDS) {
                if (k.shape == Shape.NONE) continue;
                List<JsonObject> rows = current(k.coll, holeID);
                if (k.shape == Shape.LIST) {
                    JsonArray a = new JsonArray();
                    for (JsonObject row : rows) a.add(recordView(r, k, row));
                    d.add(k.detail, a);
                } else {
                    d.add(k.detail, rows.isEmpty() ? JsonNull.INSTANCE : recordView(r, k, rows.get(rows.size() - 1)));
                }
            }
            return StubServer.raw(d);
        });

        get("HoleAPI/GetAllHoleListByProjectID", r -> StubServer.raw(holeViews(holes().where("ProjectID", r.arg("projectID")))));

        // Paged list: holeNo (contained), holeStatusStr (Status names), holeStateStr (setting-out
        // state numbers); sort "1" orders by hole number, otherwise upload order.
        post("HoleAPI/GetAllHoleListByProjectID", r -> {
            JsonObject b = r.obj();
            String no = Json.str(b, "holeNo") == null ? "" : Json.str(b, "holeNo").toLowerCase(Locale.ROOT);
            List<String> statuses = Json.strs(b, "holeStatusStr");
            List<String> states = Json.strs(b, "holeStateStr");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject h : holes().where("ProjectID", Json.str(b, "projectID"))) {
                String hn = Json.str(h, "HoleNo") == null ? "" : Json.str(h, "HoleNo").toLowerCase(Locale.ROOT);
                if (!hn.contains(no)) continue;
                if (!statuses.isEmpty() && !statuses.contains(Json.str(h, "Status"))) continue;
                if (!states.isEmpty() && !states.contains(String.valueOf((int) Json.num(h, "State")))) continue;
                out.add(h);
            }
            if ("1".equals(Json.str(b, "sort"))) out.sort((x, y) -> naturalCompare(Json.str(x, "HoleNo"), Json.str(y, "HoleNo")));
            return re(holeViews(ProjectRoutes.page(out, Json.str(b, "pageIndex"), Json.str(b, "pageSize"))));
        });

        get("HoleAPI/GetHoleModelByHoleID", r -> {
            JsonObject h = holes().get(r.arg("holeID"));
            return StubServer.raw(h == null ? null : holeView(h));
        });

        // The user's holes (as recorder) in the project and its approved sub-projects.
        get("HoleAPI/GetUserHoleList", r -> {
            String pid = r.arg("projectID");
            String userID = r.arg("userID");
            List<JsonObject> rels = ProjectRoutes.ppRelations().where("MainProjectID", pid);
            Set<String> ids = new HashSet<>();
            ids.add(String.valueOf(pid).toLowerCase(Locale.ROOT));
            for (JsonObject p : ProjectRoutes.subProjects(pid)) ids.add(Json.str(p, "ProjectID").toLowerCase(Locale.ROOT));
            List<JsonObject> hs = holes().find(h -> ids.contains(String.valueOf(Json.str(h, "ProjectID")).toLowerCase(Locale.ROOT))
                    && Json.eq(Json.str(h, "RecorderID"), userID));
            return StubServer.raw(Json.of("Relations", StubServer.tree(rels), "Holes", StubServer.tree(holeViews(hs))));
        });

        // Setting-out holes claimed by the user.
        post("HoleAPI/GetUserHoleModelListByQuery", r -> re(holeViews(holes().find(h ->
                Json.eq(Json.str(h, "ProjectID"), r.arg("projectID")) && Json.eq(Json.str(h, "SettingOutRecorderID"), r.arg("userID"))))));

        post("HoleAPI/HoleAssignRecorder", r -> {
            JsonObject h = holes().get(r.arg("HoleID"));
            String userID = r.arg("RecorderID");
            if (h == null) return rmFail("勘探点不存在");
            String now = Json.str(h, "RecorderID");
            if (!Json.empty(now) && !Json.eq(now, userID)) return rmFail("该勘探点已被" + AccountRoutes.userName(now) + "领取");
            Json.set(h, "RecorderID", userID);
            Json.set(h, "RecorderName", AccountRoutes.userName(userID));
            holes().touch();
            return rm(holeView(h));
        });

        post("HoleAPI/UpdateHoleSettingOutRecorderID", r -> {
            JsonObject h = holes().get(r.arg("holeID"));
            String userID = r.arg("settingOutRecorderID");
            if (h == null) return reFail("勘探点不存在");
            String now = Json.str(h, "SettingOutRecorderID");
            if (!Json.empty(now) && !Json.eq(now, userID)) return reFail("该勘探点已被" + AccountRoutes.userName(now) + "领取");
            Json.set(h, "SettingOutRecorderID", userID);
            Json.set(h, "SettingOutRecorderName", AccountRoutes.userName(userID));
            holes().touch();
            return re(holeView(h));
        });

        // Gives a hole back: the recorder's, or with holeState the setting-out recorder's (the
        // hole then takes that setting-out state).
        post("HoleAPI/TransferHole", r -> {
            JsonObject h = holes().get(r.arg("holeID"));
            if (h == null) return reFail("勘探点不存在");
            if (r.arg("holeState") != null) {
                Json.set(h, "SettingOutRecorderID", (String) null);
                Json.set(h, "SettingOutRecorderName", (String) null);
                Json.set(h, "State", (int) Json.toNum(r.arg("holeState")));
            } else {
                Json.set(h, "RecorderID", (String) null);
                Json.set(h, "RecorderName", (String) null);
            }
            holes().touch();
            return re(holeView(h));
        });

        // Merging moves the deputy hole's records to the main hole, each keeping the deputy's id
        // as GroupID so that the merge can be undone.
        post("HoleAPI/CombineHole", r -> {
            JsonObject main = holes().get(r.arg("mainHoleID"));
            JsonObject dep = holes().get(r.arg("deputyHoleID"));
            if (main == null || dep == null || main == dep) return reFail("请选择不同的勘探点");
            String mainID = Json.str(main, "HoleID");
            String depID = Json.str(dep, "HoleID");
            for (Kind k : KINDS) {
                for (JsonObject row : records(k).where("HoleID", depID)) {
                    if (Json.empty(Json.str(row, "GroupID")) || Json.eq(Json.str(row, "GroupID"), mainID)) Json.set(row, "GroupID", depID);
                    Json.set(row, "HoleID", mainID);
                    records(k).touch();
                }
            }
            for (JsonObject d : documents().where("HoleID", depID)) Json.set(d, "HoleID", mainID);
            Json.set(dep, "GroupID", mainID);
            Json.set(dep, "IsCombine", true);
            Json.set(main, "IsCombine", true);
            holes().touch();
            documents().touch();
            return re(true);
        });

        // Undoes merges: given the main hole, all its deputies; given a deputy, that one.
        post("HoleAPI/CancelCombineHole", r -> {
            JsonObject h = holes().get(r.arg("holeID"));
            if (h == null) return reFail("勘探点不存在");
            String id = Json.str(h, "HoleID");
            List<JsonObject> deps = new ArrayList<>();
            JsonObject main = h;
            if (!Json.empty(Json.str(h, "GroupID")) && !Json.eq(Json.str(h, "GroupID"), id) && holes().get(Json.str(h, "GroupID")) != null) {
                deps.add(h);
                main = holes().get(Json.str(h, "GroupID"));
            } else {
                deps.addAll(holes().find(x -> Json.eq(Json.str(x, "GroupID"), id) && !Json.eq(Json.str(x, "HoleID"), id)));
            }
            String mainID = Json.str(main, "HoleID");
            for (JsonObject dep : deps) {
                String depID = Json.str(dep, "HoleID");
                for (Kind k : KINDS) {
                    for (JsonObject row : records(k).where("HoleID", mainID)) {
                        if (Json.eq(Json.str(row, "GroupID"), depID)) {
                            Json.set(row, "HoleID", depID);
                            records(k).touch();
                            for (JsonObject d : documents().where("ObjectID", Json.str(row, k.id))) Json.set(d, "HoleID", depID);
                        }
                    }
                }
                Json.set(dep, "GroupID", (String) null);
                Json.set(dep, "IsCombine", false);
            }
            final String mid = mainID;
            if (holes().find(x -> Json.eq(Json.str(x, "GroupID"), mid) && !Json.eq(Json.str(x, "HoleID"), mid)).isEmpty()) {
                Json.set(main, "IsCombine", false);
            }
            holes().touch();
            documents().touch();
            return re(true);
        });

        post("HoleAPI/GetHoleDescriptionRecordList", r -> {
            List<JsonObject> rock = new ArrayList<>();
            List<JsonObject> geo = new ArrayList<>();
            for (JsonElement e : r.arr()) {
                String holeID = e.isJsonPrimitive() ? e.getAsString() : null;
                rock.addAll(current("rockSoil", holeID));
                geo.addAll(current("geoDescription", holeID));
            }
            return re(Json.of("nomalRecordList", StubServer.tree(rock), "templateRecordList", StubServer.tree(geo)));
        });

        // The app scans a sample label, whose QR code holds the sample's TestNo (PrintCodeActivity),
        // and asks for it as samplingRecordID: answer by record id or by TestNo.
        get("HoleAPI/GetFetchSamplingRecordByID", r -> {
            String id = r.arg("samplingRecordID");
            JsonObject s = records(kind("fetchSampling")).get(id);
            if (s == null) s = records(kind("fetchSampling")).first("TestNo", id);
            return StubServer.raw(s);
        });

        get("WebAPI/HoleAPI/GetHoleCodeTypeDtoList", r -> re(StubServer.store.coll("holeCodeTypes", "Id").all()));

        // ---------------------------------------------------------------- documents
        post("WebAPI/DocumentUpload", r -> {
            JsonObject info = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject() : null;
            String id = info == null ? null : Json.str(info, "DocumentID");
            if (Json.empty(id)) return rmFail("数据错误");
            JsonObject old = documents().get(id);
            if (old != null && !Json.bool(old, "IsDelete")) return rmFail("文件已存在", 100);
            if (r.files.isEmpty()) return rmFail("没有文件");
            JsonObject d = strip(info);
            d.remove("serialNo");
            Json.set(d, "FileName", storeUpload(r.files.get(0), id, Json.str(info, "FileType")));
            Json.set(d, "IsDelete", false);
            Json.set(d, "CreateTime", Json.now());
            documents().put(d);
            return rm(docView(r, d));
        });

        post("WebAPI/CorePhotoStripUpload", r -> {
            List<JsonObject> infos = Json.objs(r.arr());
            for (JsonObject info : infos) {
                String id = Json.str(info, "DocumentID");
                if (Json.empty(id)) continue;
                for (StubServer.Part f : r.files) {
                    if (f.fileName != null && f.fileName.startsWith(id)) {
                        JsonObject d = strip(info);
                        d.remove("serialNo");
                        Json.set(d, "FileName", storeUpload(f, id, "Image"));
                        Json.set(d, "IsDelete", false);
                        Json.set(d, "CreateTime", Json.now());
                        documents().put(d);
                    }
                }
            }
            return re(!infos.isEmpty());
        });

        // Photos and videos of the project with the hole number and the depths of their record.
        get("ProjectAPI/GetDocumentList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : documents().where("ProjectID", r.arg("projectID"))) {
                if (Json.bool(d, "IsDelete")) continue;
                JsonObject v = docView(r, d);
                JsonObject rec = findRecord(Json.str(d, "ObjectID"));
                JsonObject hole = holes().get(Json.str(d, "HoleID"));
                Kind k = kindOfType(Json.str(d, "Type"));
                Json.set(v, "DepthStart", rec == null ? 0 : StatsRoutes.start(rec));
                Json.set(v, "DepthEnd", rec == null ? 0 : StatsRoutes.end(rec));
                Json.set(v, "TypeName", k != null ? k.typeName : Json.str(d, "Type"));
                Json.set(v, "HoleNO", hole == null ? null : Json.str(hole, "HoleNo"));
                out.add(v);
            }
            return re(out);
        });

        // Stacks the hole's core-box strip photos top to bottom by depth (CoreRange) into one
        // JPEG. The annotations the app may ask for (additional) are not drawn.
        post("UserAPI/DownloadCorePhotoStripImage", r -> {
            String holeID = r.arg("holeId");
            List<JsonObject> strips = documents().find(d -> Json.eq(Json.str(d, "HoleID"), holeID)
                    && Json.eq(Json.str(d, "Type"), "CorePhotoStrip") && !Json.bool(d, "IsDelete"));
            strips.sort(Comparator.comparingDouble(d -> Json.toNum(String.valueOf(Json.str(d, "CoreRange")).split("[-~,]")[0])));
            List<BufferedImage> imgs = new ArrayList<>();
            int w = 0;
            int h = 0;
            for (JsonObject d : strips) {
                byte[] data = StubServer.store.file(Json.str(d, "FileName"));
                BufferedImage img = data == null ? null : ImageIO.read(new ByteArrayInputStream(data));
                if (img == null) continue;
                imgs.add(img);
                w = Math.max(w, img.getWidth());
            }
            if (imgs.isEmpty()) return reFail("没有岩芯照片");
            for (BufferedImage img : imgs) h += img.getHeight() * w / img.getWidth();
            BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = out.createGraphics();
            int y = 0;
            for (BufferedImage img : imgs) {
                int ih = img.getHeight() * w / img.getWidth();
                g.drawImage(img, 0, y, w, ih, null);
                y += ih;
            }
            g.dispose();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ImageIO.write(out, "jpg", bytes);
            String id = Json.guid();
            String name = id + ".jpg";
            StubServer.store.saveFile(name, bytes.toByteArray());
            JsonObject hole = holes().get(holeID);
            JsonObject d = Json.of("DocumentID", id, "ProjectID", hole == null ? null : Json.str(hole, "ProjectID"),
                    "HoleID", holeID, "ObjectID", holeID, "Name", name, "Type", "CorePhotoSplicing", "FileType", "Image",
                    "FileName", name, "IsDelete", false, "RecordTime", Json.now(), "CreateTime", Json.now());
            documents().put(d);
            return re(docView(r, d));
        });
    }
}
