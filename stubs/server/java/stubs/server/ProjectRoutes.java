// App-server stand-in: projects, members, project-to-project relations, work-point tree, and the
// per-project reference data (templates, soil-test configuration, folders, layers, labour units).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static stubs.server.StubServer.get;
import static stubs.server.StubServer.post;
import static stubs.server.StubServer.re;
import static stubs.server.StubServer.reFail;
import static stubs.server.StubServer.rm;
import static stubs.server.StubServer.rmFail;

final class ProjectRoutes {

    /** AuditStatus of a member row and of an approved project relation. */
    static final String YES = "true";

    private ProjectRoutes() {
    }

    static Store.Coll projects() {
        return StubServer.store.coll("projects", "ProjectID");
    }

    /** Project members; ID = UserID + ProjectID. */
    static Store.Coll members() {
        return StubServer.store.coll("projectMembers", "ID");
    }

    /** Requests to attach a project under a main project; ID is a number. */
    static Store.Coll ppRelations() {
        return StubServer.store.coll("projectRelations", "ID");
    }

    static Store.Coll seed(String name, String idField) {
        return StubServer.store.coll(name, idField);
    }

    /** Standard strata; ID = template ID + "|" + stratum number. */
    static Store.Coll strata() {
        return StubServer.store.coll("standardStrata", "ID");
    }

    static boolean isMember(String userID, String projectID) {
        return userID != null && projectID != null && members().get(userID + projectID) != null;
    }

    static void addMember(String userID, String projectID, Object qualificationType) {
        JsonObject p = projects().get(projectID);
        if (userID == null || p == null || isMember(userID, projectID)) return;
        members().put(Json.of("ID", userID + projectID, "UserID", userID, "ProjectID", Json.str(p, "ProjectID"),
                "RoleID", null, "ProjectSerialNumber", Json.str(p, "SerialNumber"), "AuditStatus", YES,
                "QualificationType", qualificationType, "CreateTime", Json.now(), "AuditTime", Json.now(),
                "UnbundledTime", null, "Remark", null));
    }

    /** An invitation entry is "userID|qualificationType"; the type may be missing or "null". */
    static void addInvited(String entry, String projectID) {
        if (entry == null) return;
        String[] parts = entry.split("\\|", 2);
        String type = parts.length > 1 && !Json.empty(parts[1]) && !"null".equals(parts[1]) ? parts[1] : null;
        addMember(parts[0], projectID, type);
    }

    static JsonObject projectView(JsonObject p) {
        JsonObject v = p.deepCopy();
        String spec = Json.str(p, "SpecificationID");
        if (!Json.empty(spec)) {
            Json.set(v, "SpecificationModel", seed("specifications", "SpecificationID").get(spec));
        }
        return v;
    }

    static List<JsonObject> views(List<JsonObject> ps) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : ps) out.add(projectView(p));
        return out;
    }

    static List<JsonObject> userProjects(String userID) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : members().where("UserID", userID)) {
            JsonObject p = projects().get(Json.str(m, "ProjectID"));
            if (p != null) out.add(p);
        }
        return out;
    }

    /** Approved sub-projects of a main project. */
    static List<JsonObject> subProjects(String projectID) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rel : ppRelations().where("MainProjectID", projectID)) {
            JsonObject p = projects().get(Json.str(rel, "SubProjectID"));
            if (p != null && YES.equals(Json.str(rel, "AuditStatus"))) out.add(p);
        }
        return out;
    }

    /** ProjectRelations {Projects, PPRelations, UPRelations, MyProjectIds} for these projects. */
    static JsonObject relationsOf(String userID, List<JsonObject> ps) {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonObject p : ps) ids.add(Json.str(p, "ProjectID").toLowerCase());
        List<JsonObject> pp = ppRelations().find(rel -> ids.contains(lower(Json.str(rel, "SubProjectID")))
                || ids.contains(lower(Json.str(rel, "MainProjectID"))));
        List<JsonObject> up = members().find(m -> ids.contains(lower(Json.str(m, "ProjectID"))));
        JsonArray mine = new JsonArray();
        for (JsonObject p : userProjects(userID)) mine.add(Json.str(p, "ProjectID"));
        return Json.of("Projects", StubServer.tree(views(ps)), "PPRelations", StubServer.tree(pp),
                "UPRelations", StubServer.tree(up), "MyProjectIds", mine);
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase();
    }

    /** Serial numbers: the creation day and a running number, e.g. 202405060003. */
    private static String newSerialNumber() {
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        int n = 0;
        for (JsonObject p : projects().all()) {
            String s = Json.str(p, "SerialNumber");
            if (s != null && s.startsWith(day)) n = Math.max(n, (int) Json.toNum(s.substring(day.length())));
        }
        return day + String.format("%04d", n + 1);
    }

    /** Member as the app reads it: the user plus its role in the project and that certificate. */
    static JsonObject memberView(StubServer.Req r, JsonObject m) {
        JsonObject u = AccountRoutes.users().get(Json.str(m, "UserID"));
        if (u == null) return null;
        JsonObject v = AccountRoutes.userView(r, u);
        String type = Json.str(m, "QualificationType");
        Json.set(v, "QualificationType", type);
        JsonObject q = null;
        for (JsonObject x : AccountRoutes.qualifications().where("UserID", Json.str(u, "UserID"))) {
            if (type != null && Json.num(x, "QualificationType") == Json.toNum(type)) q = AccountRoutes.qualificationView(r, x);
        }
        Json.set(v, "PersonQualificationModel", q);
        return v;
    }

    /** A project's position for the maps. */
    static JsonObject coordinate(JsonObject p) {
        return Json.of("ProjectID", Json.str(p, "ProjectID"), "ProjectNo", Json.str(p, "SerialNumber"),
                "ProjectName", Json.str(p, "Name"), "State", Json.str(p, "State"), "Category", Json.str(p, "Category"),
                "BaiduX", Json.toNum(Json.str(p, "BaiduX")), "BaiduY", Json.toNum(Json.str(p, "BaiduY")));
    }

    static List<JsonObject> memberViews(StubServer.Req r, String projectID) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : members().where("ProjectID", projectID)) {
            JsonObject v = memberView(r, m);
            if (v != null) out.add(v);
        }
        return out;
    }

    /** Work-point tree of a project: the project as root, its approved sub-projects below it. */
    static List<JsonObject> pointTree(String projectID) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject p = projects().get(projectID);
        if (p != null) addPoints(out, p, null, 1, new LinkedHashSet<>());
        return out;
    }

    private static void addPoints(List<JsonObject> out, JsonObject p, String parent, int level, Set<String> seen) {
        String id = Json.str(p, "ProjectID");
        if (!seen.add(id.toLowerCase())) return;
        out.add(Json.of("PointTypeID", id, "ParentPointTypeID", parent, "ProjectID", id,
                "TypeName", Json.str(p, "Name"), "Level", level, "SeqNumber", out.size()));
        for (JsonObject sub : subProjects(id)) addPoints(out, sub, id, level + 1, seen);
    }

    static void register() {
        // Create or update; the server gives a new project its serial number and makes the
        // uploader a member.
        post("ProjectAPI/CreateProject", r -> {
            JsonObject b = r.obj();
            if (Json.empty(Json.str(b, "ProjectID"))) return rmFail("项目ID不能为空");
            for (String k : new String[]{"isUpload", "notUploadCount", "uploadTime", "updateTime"}) b.remove(k);
            boolean isNew = projects().get(Json.str(b, "ProjectID")) == null;
            if (isNew) {
                Json.set(b, "SerialNumber", newSerialNumber());
                if (Json.empty(Json.str(b, "CreateTime"))) Json.set(b, "CreateTime", Json.now());
            } else {
                b.remove("SerialNumber");
            }
            JsonObject p = projects().put(b);
            addMember(Json.str(p, "UploadUserID"), Json.str(p, "ProjectID"), null);
            return rm(projectView(p));
        });

        get("ProjectAPI/GetProjectByID", r -> {
            JsonObject p = projects().get(r.arg("projectID"));
            return StubServer.raw(p == null ? null : projectView(p));
        });
        get("ProjectAPI/GetProjectBySerialNumber", r -> {
            JsonObject p = projects().first("SerialNumber", r.arg("projectSerialNumber"));
            return StubServer.raw(p == null ? null : projectView(p));
        });

        get("ProjectAPI/GetProjectsByUser", r -> {
            String state = r.arg("state");
            List<JsonObject> ps = new ArrayList<>();
            for (JsonObject p : userProjects(r.arg("userID"))) {
                if (Json.empty(state) || Json.eq(state, Json.str(p, "State"))) ps.add(p);
            }
            return StubServer.raw(relationsOf(r.arg("userID"), ps));
        });

        // With projectID: the main project's approved sub-projects; otherwise the user's projects
        // whose name contains searchStr, one page (pageIndex from 1).
        get("ProjectAPI/GetProjectsByQuery", r -> {
            String userID = r.arg("userID");
            if (!Json.empty(r.arg("projectID"))) return StubServer.raw(relationsOf(userID, subProjects(r.arg("projectID"))));
            String search = r.arg("searchStr") == null ? "" : r.arg("searchStr");
            List<JsonObject> ps = new ArrayList<>();
            for (JsonObject p : userProjects(userID)) {
                if (Json.str(p, "Name") == null || Json.str(p, "Name").contains(search)) ps.add(p);
            }
            return StubServer.raw(relationsOf(userID, page(ps, r.arg("pageIndex"), r.arg("pageSize"))));
        });

        // A personal project becomes one of the uploader's enterprise.
        post("ProjectAPI/UpgradeProject", r -> {
            JsonObject p = projects().get(r.arg("projectID"));
            if (p == null) return reFail("项目不存在");
            if (Json.empty(r.arg("enterpriseID"))) return reFail("请先加入企业");
            if (!Json.eq(Json.str(p, "UploadUserID"), r.arg("userID"))) return reFail("只有项目创建人可以升级");
            Json.set(p, "EnterpriseID", r.arg("enterpriseID"));
            Json.set(p, "ProjectType", "企业");
            projects().touch();
            return re(projectView(p));
        });

        get("ProjectAPI/GetNnProjectsByUser", r -> re(views(userProjects(r.arg("userID")))));

        post("WebAPI/ProjectStateUpdate", r -> {
            JsonObject p = projects().get(Json.str(r.obj(), "ProjectID"));
            if (p == null) return rmFail("项目不存在");
            Json.set(p, "State", Json.str(r.obj(), "State"));
            projects().touch();
            return StubServer.json(Json.of("state", true, "result", "操作成功", "code", 1, "model", projectView(p)));
        });

        post("ProjectAPI/ApplyProjectProjectRelation", r -> {
            JsonObject b = r.obj();
            JsonObject main = projects().first("SerialNumber", Json.str(b, "MainSerialNumber"));
            JsonObject sub = projects().get(Json.str(b, "SubProjectID"));
            if (main == null) return rmFail("项目编号不存在");
            if (sub == null) return rmFail("请先上传项目");
            if (Json.eq(Json.str(main, "ProjectID"), Json.str(sub, "ProjectID"))) return rmFail("不能关联自己");
            for (JsonObject rel : ppRelations().where("SubProjectID", Json.str(sub, "ProjectID"))) {
                if (Json.eq(Json.str(rel, "MainProjectID"), Json.str(main, "ProjectID"))) return rmFail("已申请关联");
            }
            int id = 0;
            for (JsonObject rel : ppRelations().all()) id = Math.max(id, (int) Json.num(rel, "ID"));
            JsonObject rel = Json.of("ID", id + 1, "ApplyUserID", Json.str(b, "UserID"),
                    "SubProjectID", Json.str(sub, "ProjectID"), "SubSerialNumber", Json.str(sub, "SerialNumber"),
                    "MainProjectID", Json.str(main, "ProjectID"), "MainSerialNumber", Json.str(main, "SerialNumber"),
                    "AuditStatus", "", "AuditTime", null, "Remark", null, "CreateTime", Json.now());
            return rm(ppRelations().put(rel));
        });

        // Pending requests to attach under a project the user created.
        post("WebAPI/GetNeedAuditProjectProjectRelationModelList", r -> {
            String userID = Json.str(r.obj(), "UserID");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject rel : ppRelations().all()) {
                JsonObject main = projects().get(Json.str(rel, "MainProjectID"));
                if (main == null || !Json.eq(Json.str(main, "UploadUserID"), userID) || !Json.empty(Json.str(rel, "AuditStatus"))) continue;
                JsonObject sub = projects().get(Json.str(rel, "SubProjectID"));
                out.add(Json.of("RelationID", Json.str(rel, "ID"), "RelationProjectID", Json.str(rel, "SubProjectID"),
                        "MainProjectSerialNumber", Json.str(main, "SerialNumber"), "AuditStatus", "",
                        "AuditTime", null, "UnbundledTime", null, "CreateTime", Json.str(rel, "CreateTime"),
                        "RelationProjectModel", sub == null ? null : projectView(sub), "MainProjectModel", projectView(main)));
            }
            return rm(out);
        });

        post("WebAPI/AuditProjectProjectRelation", r -> {
            JsonObject b = r.obj();
            JsonObject rel = ppRelations().get(Json.str(b, "RelationID"));
            if (rel == null) return rmFail("申请不存在");
            boolean yes = YES.equalsIgnoreCase(Json.str(b, "AuditStatus"));
            Json.set(rel, "AuditStatus", yes ? YES : "false");
            Json.set(rel, "AuditTime", Json.now());
            ppRelations().touch();
            JsonObject sub = projects().get(Json.str(rel, "SubProjectID"));
            if (sub != null && yes) {
                Json.set(sub, "ParentProjectID", Json.str(rel, "MainProjectID"));
                projects().touch();
            }
            return rm(sub == null ? null : projectView(sub));
        });

        post("ProjectAPI/ProjectInviteMembers", r -> {
            JsonObject b = r.obj();
            if (projects().get(Json.str(b, "projectID")) == null) return reFail("项目不存在");
            for (String u : Json.strs(b, "userIDList")) addInvited(u, Json.str(b, "projectID"));
            return re("邀请成功");
        });
        // A work point is a project of the tree (pointTypeID = that project's ID).
        post("ProjectAPI/ProjectCollectionInviteMembers", r -> {
            JsonObject b = r.obj();
            String target = Json.str(b, "pointTypeID");
            if (Json.empty(target) || projects().get(target) == null) target = Json.str(b, "projectID");
            if (projects().get(target) == null) return reFail("项目不存在");
            for (String u : Json.strs(b, "userIDList")) addInvited(u, target);
            return re("邀请成功");
        });

        // Users among userIds who belong to other unfinished projects.
        post("ProjectAPI/GetUserBelongProjectModelList", r -> {
            JsonObject b = r.obj();
            List<JsonObject> out = new ArrayList<>();
            for (String userID : Json.strs(b, "userIds")) {
                List<JsonObject> others = new ArrayList<>();
                for (JsonObject p : userProjects(userID)) {
                    if (!Json.eq(Json.str(p, "ProjectID"), Json.str(b, "projectID")) && !"已完成".equals(Json.str(p, "State"))) {
                        others.add(Json.of("ProjectID", Json.str(p, "ProjectID"), "ProjectName", Json.str(p, "Name"),
                                "SerialNumber", Json.str(p, "SerialNumber"), "Name", Json.str(p, "Name")));
                    }
                }
                if (!others.isEmpty()) {
                    out.add(Json.of("UserID", userID, "UserName", AccountRoutes.userName(userID),
                            "BelongProjectCount", others.size(), "BelongProjectModelList", StubServer.tree(others)));
                }
            }
            return re(out);
        });

        get("UserAPI/GetUsersByProjectID", r -> StubServer.raw(memberViews(r, r.arg("projectID"))));

        post("UserAPI/GetUserModelListByProjectQuery", r -> {
            String name = r.arg("userName") == null ? "" : r.arg("userName");
            String type = r.arg("qualificationType");
            // A type lists the members holding an uploaded certificate of it (3 描述员证, 4 司钻员证).
            List<String> holders = new ArrayList<>();
            if (!Json.empty(type)) {
                for (JsonObject q : AccountRoutes.projectQualifications(r, r.arg("projectID"), Json.toNum(type))) {
                    holders.add(Json.str(q, "UserID"));
                }
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject v : memberViews(r, r.arg("projectID"))) {
                String rn = Json.str(v, "RName") == null ? "" : Json.str(v, "RName");
                if (rn.contains(name) && (Json.empty(type) || holders.contains(Json.str(v, "UserID")))) out.add(v);
            }
            return re(page(out, r.arg("pageIndex"), r.arg("pageSize")));
        });

        post("ProjectAPI/UpdateProjectMembersQualificationType", r -> {
            JsonObject b = r.obj();
            String pid = Json.str(b, "projectID");
            for (String userID : Json.strs(b, "userIds")) {
                JsonObject m = members().get(userID + pid);
                if (m != null) Json.set(m, "QualificationType", Json.str(b, "qualificationType"));
            }
            members().touch();
            return re(true);
        });

        post("UserAPI/DeleteUserProjectRelation", r -> {
            JsonObject m = members().get(r.arg("userID") + r.arg("projectID"));
            if (m == null) return rmFail("成员不存在");
            members().remove(Json.str(m, "ID"));
            return StubServer.json(Json.of("state", true, "result", "删除成功", "code", 1, "model", null));
        });

        post("ProjectAPI/GetWorkPointTypeDtoListByProjectID", r -> re(pointTree(r.arg("projectID"))));

        post("ProjectAPI/GetProjectCollectionUserIdListByQuery", r -> {
            String pid = !Json.empty(r.arg("pointTypeID")) ? r.arg("pointTypeID") : r.arg("projectID");
            List<String> ids = new ArrayList<>();
            for (JsonObject m : members().where("ProjectID", pid)) ids.add(Json.str(m, "UserID"));
            return re(ids);
        });

        // The project and its approved sub-projects with their holes, for the combined map.
        post("ProjectAPI/GetProjectCollectionCoordinateDtoListByQuery", r -> {
            List<JsonObject> ps = new ArrayList<>();
            List<JsonObject> holes = new ArrayList<>();
            for (JsonObject node : pointTree(r.arg("projectID"))) {
                JsonObject p = projects().get(Json.str(node, "ProjectID"));
                ps.add(coordinate(p));
                holes.addAll(HoleRoutes.holes().where("ProjectID", Json.str(p, "ProjectID")));
            }
            return re(Json.of("ProjectCoordinateDtoList", StubServer.tree(ps), "HoleCoordinateDtoList", StubServer.tree(holes)));
        });

        // Leader check before leaving an enterprise: projects the user created there.
        post("ProjectAPI/GetProjectListCountByUser", r -> {
            JsonObject b = r.obj();
            String userID = Json.str(b, "UserID");
            String ent = Json.str(b, "EnterpriseID");
            int n = projects().find(p -> Json.eq(Json.str(p, "UploadUserID"), userID)
                    && (Json.empty(ent) || Json.eq(ent, Json.str(p, "EnterpriseID")))).size();
            return re(n);
        });

        get("ProjectAPI/CheckUserInProject", r -> {
            boolean in = isMember(r.arg("userID"), r.arg("projectID"));
            return StubServer.json(Json.of("IsSuccess", true, "Msg", in ? "" : "您不是该项目成员", "Data", in,
                    "ErrorCode", 0, "count", 0));
        });

        // ---------------------------------------------------------------- reference data
        // Seed rows with an empty EnterpriseID / ProjectID apply to every enterprise / project.
        get("ProjectAPI/GetLayerInfoDtoLisyByEnterpriseIDAndProjectID", r ->
                re(shared(seed("mapLayers", "LayerID"), "EnterpriseID", r.arg("enterpriseID"))));
        get("RegulatoryAPI/GetRegulatoryLaborUnitModelList", r -> re(seed("laborUnits", "Ids").all()));
        get("ProjectAPI/GetProjectSamplingTestParams", r ->
                rm(forProject(shared(seed("samplingTestParams", "RecordID"), "ProjectID", r.arg("projectID")), r.arg("projectID"))));
        get("GeoParamAPI/GetGeoTemplateModelListByEnterprise", r ->
                re(shared(seed("geoTemplates", "TemplateID"), "EnterpriseID", r.arg("enterpriseID"))));

        // The template named by the project's TemplateIDs, its list rows marked with the project.
        get("GeoParamAPI/GetProjectGeoTemplateDetail", r -> {
            JsonObject p = projects().get(r.arg("projectID"));
            String tid = p == null ? null : Json.str(p, "TemplateIDs");
            if (Json.empty(tid)) return reFail("项目未配置模板");
            tid = tid.split(",")[0].trim();
            JsonObject d = seed("templateDetails", "TemplateID").get(tid);
            if (d == null) return reFail("模板不存在");
            d = d.deepCopy();
            List<JsonObject> list = Json.objs(d, "TempLateList");
            if (list.isEmpty() && seed("geoTemplates", "TemplateID").get(tid) != null) {
                list.add(seed("geoTemplates", "TemplateID").get(tid).deepCopy());
            }
            for (JsonObject t : list) Json.set(t, "ProjectID", Json.str(p, "ProjectID"));
            Json.set(d, "TempLateList", StubServer.tree(list));
            d.remove("TemplateID");
            return re(d);
        });

        // Standard strata of a template: its column heads (from the template's parameters) and
        // the rows users keep, one per stratum number.
        post("GeoParamAPI/GetEnterpriseParameterNameTemplateModelList", r -> {
            JsonObject d = seed("templateDetails", "TemplateID").get(r.arg("templateID"));
            if (d == null) return reFail("模板不存在");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : Json.objs(d, "TempLateParamList")) {
                out.add(Json.of("ID", (int) Json.num(t, "ID"), "GeotechnicalDescriptionTemplateID", Json.str(d, "TemplateID"),
                        "HeadName", Json.str(t, "HeadName"), "NameID", Json.str(t, "ParamID"), "NameValue", null,
                        "Order", (int) Json.num(t, "Order"), "ISEnable", !"0".equals(Json.str(t, "ISEnable")),
                        "IsDelete", false, "CreateTime", Json.str(t, "CreateTime")));
            }
            return re(out);
        });
        post("GeoParamAPI/GetParameterNameOptionModelList", r ->
                re(strata().where("GeotechnicalDescriptionTemplateID", r.arg("templateID"))));
        post("GeoParamAPI/AddOrUpdateParameterNameOptionModel", r -> {
            JsonObject b = r.partJson("parameterNameOptionModel") instanceof JsonObject
                    ? (JsonObject) r.partJson("parameterNameOptionModel") : r.obj();
            String tid = Json.str(b, "GeotechnicalDescriptionTemplateID");
            if (Json.empty(tid) || Json.empty(Json.str(b, "DiCengBianHao"))) return reFail("地层编号不能为空");
            Json.set(b, "ID", tid + "|" + Json.str(b, "DiCengBianHao"));
            strata().put(b);
            return re(true);
        });
        post("GeoParamAPI/DeleteParameterNameOptionModel", r -> {
            JsonObject row = strata().get(r.arg("templateID") + "|" + r.arg("diCengBianHao"));
            if (row == null || !Json.eq(Json.str(row, "YanTuMingCheng"), r.arg("yanTuMingCheng"))) return reFail("记录不存在");
            strata().remove(Json.str(row, "ID"));
            return re(true);
        });

        // The enterprise's configuration, else the shared one (empty EnterpriseID).
        get("TestManagementAPI/GetSoilTestConfigureByEnterpriseID", r -> {
            Store.Coll c = seed("soilTestConfigs", "ConfigureID");
            String ent = r.arg("enterpriseID");
            JsonObject conf = Json.empty(ent) ? null : c.first("EnterpriseID", ent);
            if (conf == null) conf = c.first("EnterpriseID", "");
            return conf == null ? reFail("未配置土工试验") : re(conf);
        });

        post("HoleAPI/GetProjectDocumentDirectoryModelListByProjectID", r ->
                re(forProject(shared(seed("documentDirectories", "DirectoryID"), "ProjectID", r.arg("projectID")), r.arg("projectID"))));
        post("HoleAPI/GetDocumentModelListByProjectIDAndDocumentTypeAndObjectID", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : shared(seed("folderDocuments", "DocumentID"), "ProjectID", r.arg("projectID"))) {
                if (!Json.eq(Json.str(d, "ObjectID"), r.arg("objectID"))) continue;
                JsonObject v = d.deepCopy();
                Json.set(v, "Url", AccountRoutes.url(r, Json.str(d, "Url")));
                Json.set(v, "FileUrl", Json.str(v, "Url"));
                out.add(v);
            }
            return re(out);
        });
    }

    /** Rows owned by the given id plus the shared rows (empty owner field). */
    static List<JsonObject> shared(Store.Coll c, String field, String owner) {
        return c.find(x -> Json.empty(Json.str(x, field)) || Json.eq(Json.str(x, field), owner));
    }

    static List<JsonObject> forProject(List<JsonObject> rows, String projectID) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : rows) {
            JsonObject v = x.deepCopy();
            Json.set(v, "ProjectID", projectID);
            out.add(v);
        }
        return out;
    }

    /** One page (pageIndex from 1); no paging when the size is missing. */
    static <T> List<T> page(List<T> all, String pageIndex, String pageSize) {
        int size = (int) Json.toNum(pageSize);
        if (size <= 0) return all;
        int from = Math.max(0, ((int) Json.toNum(pageIndex) - 1) * size);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
