// App-server stand-in: statistics and dashboards, computed from the stored holes and records.
//
// Rules used here (the real backend's are not known):
// - Only current records count: not history copies, not discarded (IsDiscard), not deleted.
// - Layers: a sample or test belongs to the hole's rock-soil layer (else stratum-description
//   layer) whose [DepthStart, DepthEnd] contains its start depth. LayerNo joins NoStart-NoMiddle-
//   NoEnd (or is DiCengBianHao), FieldName is RockSoilName (or YanTuMingCheng); outside every
//   layer: LayerNo "" and FieldName "未分层".
// - Hole status buckets (HoleState names): 未分配/未开孔/none = not started, 已开孔/进行中 =
//   going on, 已终孔/已封孔/已验收 = complete, 无法施工 = cannot be built; 已废孔 in none.
// - Footage of a run (BackRuler, dynamic probing) is DepthEnd - DepthStart.
// - Mandatory-provision judgement: a layer passes when it has at least 6 undisturbed samples and
//   in-situ tests (standard penetration, dynamic probing) together (GB 50021, 4.1.20).
package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubs.server.StubServer.get;
import static stubs.server.StubServer.post;
import static stubs.server.StubServer.re;
import static stubs.server.StubServer.reFail;

/**
 * Registers statistics routes that rebuild every table from the stored holes, records, projects
 * and documents on each request, so each answer reflects the collections as they stand. For one
 * hole, layers() is read once and layerAt() then places each sampling, standard or dynamic record
 * by its start depth, falling back to a layer whose bottom equals that depth and otherwise to the
 * unlayered row. The per-layer routes share row(), which keys a LinkedHashMap by layer number and
 * name, seeds each new row's counters and lists, and hands the map to sorted() for natural LayerNo
 * order. bucket() sorts hole statuses into the four counts used by the project report, the
 * work-point tree totals and the survey dashboard. inc() rounds each running total to two decimals
 * and stores it as a whole number when no fraction remains.
 */
final class StatsRoutes {

    static final int MIN_LAYER_TESTS = 6;
    static final String UNLAYERED = "未分层";

    private StatsRoutes() {
    }

    static double start(JsonObject rec) {
        String s = Json.str(rec, "DepthStart");
        return Json.toNum(s != null ? s : Json.str(rec, "Start"));
    }

    static double end(JsonObject rec) {
        String s = Json.str(rec, "DepthEnd");
        return Json.toNum(s != null ? s : Json.str(rec, "End"));
    }

    static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    /** A date or time as "yyyy-MM-ddTHH:mm:ss" text, whichever separators it came with. */
    static String stamp(String t) {
        return t.replace('/', '-').replace(' ', 'T');
    }

    /** 0 not started, 1 going on, 2 complete, 3 cannot be built, -1 none of these. */
    static int bucket(JsonObject hole) {
        String s = Json.str(hole, "Status");
        if (s == null || s.isEmpty() || s.equals("未分配") || s.equals("未开孔")) return 0;
        if (s.equals("已开孔") || s.equals("进行中")) return 1;
        if (s.equals("已终孔") || s.equals("已封孔") || s.equals("已验收")) return 2;
        if (s.equals("无法施工")) return 3;
        return -1;
    }

    static final class Layer {
        String no;
        String name;
        double top;
        double bottom;
    }

    static List<Layer> layers(String holeID) {
        List<Layer> out = new ArrayList<>();
        for (JsonObject o : HoleRoutes.valid("rockSoil", holeID)) {
            Layer l = new Layer();
            StringBuilder no = new StringBuilder();
            for (String k : new String[]{"NoStart", "NoMiddle", "NoEnd"}) {
                String v = Json.str(o, k);
                if (!Json.empty(v)) no.append(no.length() > 0 ? "-" : "").append(v);
            }
            l.no = no.toString();
            l.name = Json.str(o, "RockSoilName") != null ? Json.str(o, "RockSoilName") : Json.str(o, "SoilName");
            l.top = start(o);
            l.bottom = end(o);
            out.add(l);
        }
        if (out.isEmpty()) {
            for (JsonObject o : HoleRoutes.valid("geoDescription", holeID)) {
                Layer l = new Layer();
                l.no = Json.str(o, "DiCengBianHao");
                l.name = Json.str(o, "YanTuMingCheng");
                l.top = Json.num(o, "CengDingShenDu");
                l.bottom = Json.num(o, "CengDiShenDu");
                out.add(l);
            }
        }
        return out;
    }

    static Layer layerAt(List<Layer> ls, double depth) {
        for (Layer l : ls) {
            if (depth >= l.top && depth < l.bottom) return l;
        }
        for (Layer l : ls) {
            if (depth == l.bottom) return l;
        }
        Layer none = new Layer();
        none.no = "";
        none.name = UNLAYERED;
        return none;
    }

    /** Holes of the project, limited to holeIDList when it is not empty. */
    static List<JsonObject> holes(StubServer.Req r) {
        List<String> only = Json.strs(r.obj(), "holeIDList");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject h : HoleRoutes.holes().where("ProjectID", r.arg("projectID"))) {
            if (only.isEmpty() || only.stream().anyMatch(id -> Json.eq(id, Json.str(h, "HoleID")))) out.add(h);
        }
        return out;
    }

    /** A row per layer (LayerNo + FieldName), created on first use, in layer-number order. */
    static JsonObject row(Map<String, JsonObject> rows, Layer l, Object... init) {
        String key = l.no + "|" + l.name;
        JsonObject row = rows.get(key);
        if (row == null) {
            row = Json.of("LayerNo", l.no, "FieldName", l.name);
            for (int i = 0; i + 1 < init.length; i += 2) {
                Object v = init[i + 1];
                row.add((String) init[i], StubServer.tree(v instanceof List ? new ArrayList<>((List<?>) v) : v));
            }
            rows.put(key, row);
        }
        return row;
    }

    static List<JsonObject> sorted(Map<String, JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>(rows.values());
        out.sort((a, b) -> HoleRoutes.naturalCompare(Json.str(a, "LayerNo"), Json.str(b, "LayerNo")));
        return out;
    }

    static void inc(JsonObject o, String key, double by) {
        double v = round(Json.num(o, key) + by);
        Json.set(o, key, v == Math.rint(v) ? (Number) (long) v : (Number) v);
    }

    /** Field counted for a sample category, or null. */
    static String sampleField(String category) {
        if (category == null) return null;
        switch (category) {
            case "土样(原状)": return "OriginalSoilSampleNum";
            case "土样(扰动)": return "DisturbanceSoilSampleNum";
            case "腐蚀土样": return "CorrosionSoilSampleNum";
            case "岩样": return "RockSampleNum";
            case "水样": return "WaterSampleNum";
            case "土样": return "SoilSampleNum";
            case "砂样": return "SandSampleNum";
            case "软土样": return "SoftSoilSampleNum";
            default: return null;
        }
    }

    static String dynamicField(String type) {
        return "轻型".equals(type) ? "DynamicLightCount" : "重型".equals(type) ? "DynamicHeavyCount" : "DynamicSuperHeavyCount";
    }

    static void register() {
        // One row per hole.
        get("HoleAPI/GetHoleRecordStatisticsByProjectID", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject h : HoleRoutes.holes().where("ProjectID", r.arg("projectID"))) {
                String id = Json.str(h, "HoleID");
                JsonObject s = Json.of("HoleID", id, "HoleNO", Json.str(h, "HoleNo"), "HoleTypeName", Json.str(h, "HoleTypeName"),
                        "Status", Json.str(h, "Status"), "DesignDepth", Json.num(h, "DesignDepth"), "Depth", Json.num(h, "Depth"),
                        "OpenHoleDate", Json.str(h, "OpenHoleDate"), "EndHoleDate", Json.str(h, "EndHoleDate"));
                double soil = 0;
                double rock = 0;
                for (Layer l : layers(id)) {
                    if (l.name != null && l.name.contains("岩")) rock += l.bottom - l.top;
                    else soil += l.bottom - l.top;
                }
                Json.set(s, "SoilLayerTotal", round(soil));
                Json.set(s, "RockLayerTotal", round(rock));
                Json.set(s, "RockSoilNum", layers(id).size());
                Map<String, String> fields = new LinkedHashMap<>();
                fields.put("土样(原状)", "OriginalSoilNum");
                fields.put("土样(扰动)", "DisturbedSoilNum");
                fields.put("腐蚀土样", "CorrodedSoilNum");
                fields.put("岩样", "RockSampleNum");
                fields.put("水样", "GroundWaterNum");
                fields.put("软土样", "SoftSoilNum");
                fields.put("砂样", "SandNum");
                for (String f : fields.values()) Json.set(s, f, 0);
                for (JsonObject o : HoleRoutes.valid("fetchSampling", id)) {
                    String f = fields.get(Json.str(o, "Category"));
                    if (f != null) inc(s, f, 1);
                }
                Json.set(s, "StandardNum", HoleRoutes.valid("standard", id).size());
                Json.set(s, "DynamicLight", 0);
                Json.set(s, "DynamicHeavy", 0);
                Json.set(s, "DynamicSuperHeavy", 0);
                for (JsonObject o : HoleRoutes.valid("dynamic", id)) {
                    String t = Json.str(o, "Type");
                    if ("轻型".equals(t)) inc(s, "DynamicLight", 1);
                    else inc(s, "重型".equals(t) ? "DynamicHeavy" : "DynamicSuperHeavy", end(o) - start(o));
                }
                double back = 0;
                for (JsonObject o : HoleRoutes.valid("backRuler", id)) back = Math.max(back, end(o));
                Json.set(s, "BackRulerDepth", back);
                String water = null;
                for (JsonObject o : HoleRoutes.valid("waterLevel", id)) {
                    String w = Json.str(o, "StableWaterlevel");
                    if (!Json.empty(w)) water = w;
                }
                Json.set(s, "WaterLevel", water != null ? water : Json.str(h, "SWaterlevel"));
                out.add(s);
            }
            return re(out);
        });

        post("HoleAPI/GetDynamicExplorationStatisticsByProjectID", r -> {
            String type = r.arg("dynamicExplorationType");
            Map<String, JsonObject> rows = new LinkedHashMap<>();
            for (JsonObject h : holes(r)) {
                List<Layer> ls = layers(Json.str(h, "HoleID"));
                for (JsonObject o : HoleRoutes.valid("dynamic", Json.str(h, "HoleID"))) {
                    if (!Json.empty(type) && !type.equals(Json.str(o, "Type"))) continue;
                    JsonObject row = row(rows, layerAt(ls, start(o)), "GroupCount", 0, "LayeredDynamicExplorationModelList", new ArrayList<>());
                    inc(row, "GroupCount", 1);
                    Json.get(row, "LayeredDynamicExplorationModelList").getAsJsonArray().add(Json.of("HoleNo", Json.str(h, "HoleNo"),
                            "DepthStart", start(o), "DepthEnd", end(o), "HitNumber", Json.num(o, "HitNmber")));
                }
            }
            return re(sorted(rows));
        });

        post("HoleAPI/GetStandardRecordStatisticsByProjectID", r -> {
            Map<String, JsonObject> rows = new LinkedHashMap<>();
            for (JsonObject h : holes(r)) {
                List<Layer> ls = layers(Json.str(h, "HoleID"));
                for (JsonObject o : HoleRoutes.valid("standard", Json.str(h, "HoleID"))) {
                    JsonObject row = row(rows, layerAt(ls, start(o)), "GroupCount", 0, "LayeredStandardRecordModelList", new ArrayList<>());
                    inc(row, "GroupCount", 1);
                    Json.get(row, "LayeredStandardRecordModelList").getAsJsonArray().add(Json.of("HoleNo", Json.str(h, "HoleNo"),
                            "DepthStart", start(o), "DepthEnd", end(o), "HitNumber", Json.num(o, "HitNumber")));
                }
            }
            return re(sorted(rows));
        });

        post("HoleAPI/GetFetchSamplingRecordStatisticsByProjectID", r -> {
            Map<String, JsonObject> rows = new LinkedHashMap<>();
            for (JsonObject h : holes(r)) {
                List<Layer> ls = layers(Json.str(h, "HoleID"));
                for (JsonObject o : HoleRoutes.valid("fetchSampling", Json.str(h, "HoleID"))) {
                    Layer l = layerAt(ls, start(o));
                    JsonObject row = row(rows, l, "OriginalSoilSampleNum", 0, "DisturbanceSoilSampleNum", 0, "CorrosionSoilSampleNum", 0,
                            "RockSampleNum", 0, "WaterSampleNum", 0, "FetchSampleNum", 0, "SoilSampleNum", 0, "SandSampleNum", 0,
                            "SoftSoilSampleNum", 0, "FetchSamplingRecordStatisticsModelList", new ArrayList<>());
                    String f = sampleField(Json.str(o, "Category"));
                    if (f != null) inc(row, f, 1);
                    inc(row, "FetchSampleNum", 1);
                    Json.get(row, "FetchSamplingRecordStatisticsModelList").getAsJsonArray().add(Json.of("LayerNo", l.no,
                            "FieldName", l.name, "HoleNo", Json.str(h, "HoleNo"), "DepthStart", start(o), "DepthEnd", end(o),
                            "FetchSampleType", Json.str(o, "Category")));
                }
            }
            return re(sorted(rows));
        });

        post("HoleAPI/GetStandardStrongArticleJudgeStatisticsByProjectID", r -> {
            Map<String, JsonObject> rows = new LinkedHashMap<>();
            for (JsonObject h : holes(r)) {
                String id = Json.str(h, "HoleID");
                List<Layer> ls = layers(id);
                for (Layer l : ls) row(rows, l, "IsQualified", false, "OriginalSoilCount", 0, "StandardCount", 0,
                        "DynamicLightCount", 0, "DynamicHeavyCount", 0, "DynamicSuperHeavyCount", 0);
                for (JsonObject o : HoleRoutes.valid("fetchSampling", id)) {
                    if ("土样(原状)".equals(Json.str(o, "Category"))) inc(judgeRow(rows, layerAt(ls, start(o))), "OriginalSoilCount", 1);
                }
                for (JsonObject o : HoleRoutes.valid("standard", id)) inc(judgeRow(rows, layerAt(ls, start(o))), "StandardCount", 1);
                for (JsonObject o : HoleRoutes.valid("dynamic", id)) {
                    inc(judgeRow(rows, layerAt(ls, start(o))), dynamicField(Json.str(o, "Type")), 1);
                }
            }
            for (JsonObject row : rows.values()) {
                double n = Json.num(row, "OriginalSoilCount") + Json.num(row, "StandardCount") + Json.num(row, "DynamicLightCount")
                        + Json.num(row, "DynamicHeavyCount") + Json.num(row, "DynamicSuperHeavyCount");
                Json.set(row, "IsQualified", n >= MIN_LAYER_TESTS);
            }
            return rows.isEmpty() ? reFail("暂无分层数据") : re(sorted(rows));
        });

        post("HoleAPI/GetHoleRatioStatisticsModelByProjectID", r -> {
            Map<String, Integer> n = new LinkedHashMap<>();
            List<JsonObject> hs = HoleRoutes.holes().where("ProjectID", r.arg("projectID"));
            for (JsonObject h : hs) {
                String t = Json.empty(Json.str(h, "HoleTypeName")) ? "其他" : Json.str(h, "HoleTypeName");
                n.merge(t, 1, Integer::sum);
            }
            if (hs.isEmpty()) return reFail("暂无勘探点");
            List<JsonObject> out = new ArrayList<>();
            for (Map.Entry<String, Integer> e : n.entrySet()) out.add(Json.of("HoleRationType", e.getKey(), "HoleCount", e.getValue()));
            out.add(Json.of("HoleRationType", "钻孔总数", "HoleCount", hs.size()));
            return re(out);
        });

        // Hole counts by status bucket, and the records made between startDate and endDate.
        post("HoleAPI/GetProjectReportStatisticsModelByProjectID", r -> {
            // The app sends "yyyy/MM/dd" and "yyyy/MM/dd 23:59:59"; compared as the stored "yyyy-MM-ddTHH:mm:ss".
            String from = r.arg("startDate") == null ? "" : stamp(r.arg("startDate"));
            String to = r.arg("endDate") == null ? "9999" : stamp(r.arg("endDate"));
            int[] n = new int[4];
            List<JsonObject> recs = new ArrayList<>();
            for (JsonObject h : HoleRoutes.holes().where("ProjectID", r.arg("projectID"))) {
                int b = bucket(h);
                if (b >= 0) n[b]++;
                String id = Json.str(h, "HoleID");
                String[][] kinds = {{"openHole", "OpenHole"}, {"endHole", "EndHole"}, {"backRuler", "BackRuler"},
                        {"dynamic", "DynamicExploration"}, {"standard", "Standard"}, {"fetchSampling", "FetchSampling"}};
                for (String[] k : kinds) {
                    for (JsonObject o : HoleRoutes.valid(k[0], id)) {
                        String t = Json.str(o, "RecordTime");
                        if (t == null || stamp(t).compareTo(from) < 0 || stamp(t).compareTo(to) > 0) continue;
                        boolean run = k[0].equals("backRuler") || k[0].equals("dynamic");
                        recs.add(Json.of("RecordType", k[1], "Category", Json.str(o, "Category"),
                                "Depth", round(run ? end(o) - start(o) : end(o)), "RecordTime", t, "Type", Json.str(o, "Type")));
                    }
                }
            }
            return re(Json.of("UnHoleCount", n[0], "OnGoingHoleCount", n[1], "CompleteHoleCount", n[2],
                    "UnableConstructCount", n[3], "ProjectReportStatisticsModelApiList", StubServer.tree(recs)));
        });

        // Per node of the work-point tree, the holes of the node and everything below it.
        post("ProjectAPI/GetProjectCollectionStatisicByProjectID", r -> {
            List<JsonObject> tree = ProjectRoutes.pointTree(r.arg("projectID"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject node : tree) {
                Set<String> ids = new HashSet<>();
                collect(tree, Json.str(node, "PointTypeID"), ids);
                int[] n = new int[4];
                int total = 0;
                double depth = 0;
                for (JsonObject h : HoleRoutes.holes().find(h -> ids.contains(String.valueOf(Json.str(h, "ProjectID")).toLowerCase()))) {
                    total++;
                    int b = bucket(h);
                    if (b >= 0) n[b]++;
                    if (b == 2) depth += Json.num(h, "Depth");
                }
                JsonObject p = ProjectRoutes.projects().get(Json.str(node, "ProjectID"));
                out.add(Json.of("PointTypeID", Json.str(node, "PointTypeID"), "ParentPointTypeID", Json.str(node, "ParentPointTypeID"),
                        "TypeName", Json.str(node, "TypeName"), "ProjectID", Json.str(node, "ProjectID"),
                        "Status", p == null ? null : Json.str(p, "State"), "HoleTotal", total, "CompletedHoleNum", n[2],
                        "ConstructingHoleNum", n[1], "UnableConstructHoleNum", n[3], "ConstructableHoleNum", total - n[3],
                        "SurplusHoleNum", total - n[2] - n[3], "CompleteDepth", round(depth)));
            }
            return out.isEmpty() ? reFail("项目不存在") : re(out);
        });

        post("ProjectAPI/GetProjectSurvey", StatsRoutes::survey);
    }

    private static JsonObject judgeRow(Map<String, JsonObject> rows, Layer l) {
        return row(rows, l, "IsQualified", false, "OriginalSoilCount", 0, "StandardCount", 0,
                "DynamicLightCount", 0, "DynamicHeavyCount", 0, "DynamicSuperHeavyCount", 0);
    }

    private static void collect(List<JsonObject> tree, String id, Set<String> into) {
        if (!into.add(id.toLowerCase())) return;
        for (JsonObject n : tree) {
            if (Json.eq(Json.str(n, "ParentPointTypeID"), id)) collect(tree, Json.str(n, "PointTypeID"), into);
        }
    }

    private static String percent(double part, double whole) {
        return whole <= 0 ? "0%" : Math.round(part * 100 / whole) + "%";
    }

    /**
     * Supervision dashboard over the enterprise's projects. Rigs are the distinct EquipmentIDs of
     * the team records; "today" is the server's date.
     */
    static StubServer.Resp survey(StubServer.Req r) {
        String ent = r.arg("enterpriseID");
        String today = Json.today();
        List<JsonObject> projects = ProjectRoutes.projects().where("EnterpriseID", ent);
        List<JsonObject> pe = new ArrayList<>();
        List<JsonObject> ha = new ArrayList<>();
        List<JsonObject> ht = new ArrayList<>();
        List<JsonObject> pd = new ArrayList<>();
        Set<String> allRigs = new HashSet<>();
        Set<String> users = new HashSet<>();
        int holesToday = 0;
        int holeCount = 0;
        int soil = 0;
        int rock = 0;
        int standard = 0;
        int dynamic = 0;
        double depthToday = 0;
        double depthAll = 0;
        for (JsonObject p : projects) {
            String pid = Json.str(p, "ProjectID");
            String name = Json.str(p, "Name");
            List<JsonObject> hs = HoleRoutes.holes().where("ProjectID", pid);
            Set<String> rigs = new HashSet<>();
            int done = 0;
            int open = 0;
            int end = 0;
            double depth = 0;
            double plan = 0;
            for (JsonObject h : hs) {
                String id = Json.str(h, "HoleID");
                if (bucket(h) == 2) done++;
                if (String.valueOf(Json.str(h, "OpenHoleDate")).startsWith(today)) open++;
                if (String.valueOf(Json.str(h, "EndHoleDate")).startsWith(today)) end++;
                depth += Json.num(h, "Depth");
                plan += Json.num(h, "DesignDepth");
                for (JsonObject t : HoleRoutes.valid("teamMember", id)) {
                    if (!Json.empty(Json.str(t, "EquipmentID"))) rigs.add(Json.str(t, "EquipmentID"));
                }
                for (JsonObject o : HoleRoutes.valid("backRuler", id)) {
                    if (String.valueOf(Json.str(o, "RecordTime")).startsWith(today)) depthToday += end(o) - start(o);
                }
                for (JsonObject o : HoleRoutes.valid("fetchSampling", id)) {
                    if ("岩样".equals(Json.str(o, "Category"))) rock++;
                    else if (sampleField(Json.str(o, "Category")) != null && !"水样".equals(Json.str(o, "Category"))) soil++;
                }
                standard += HoleRoutes.valid("standard", id).size();
                dynamic += HoleRoutes.valid("dynamic", id).size();
            }
            for (JsonObject m : ProjectRoutes.members().where("ProjectID", pid)) users.add(Json.str(m, "UserID"));
            allRigs.addAll(rigs);
            holesToday += open;
            holeCount += hs.size();
            depthAll += depth;
            String entName = Json.str(p, "EnterpriseName");
            pe.add(Json.of("EnterpriseName", entName, "ProjectSetName", name, "ThumbnailName", name, "ProjectID", pid,
                    "DrillingCount", rigs.size(), "PercentComplete", percent(done, hs.size())));
            ha.add(Json.of("EnterpriseName", entName, "ProjectSetName", name, "ThumbnailName", name,
                    "OutlineHoleNum", hs.size(), "EndHole", done, "ALlHole", hs.size()));
            ht.add(Json.of("EnterpriseName", entName, "ProjectSetName", name, "ThumbnailName", name,
                    "OpenHole", open, "EndHole", end, "ALlHole", hs.size()));
            double footage = Json.num(p, "TotalFootage");
            pd.add(Json.of("ProjectSetName", name, "ThumbnailName", name, "Depth", round(depth),
                    "PercentComplete", percent(depth, plan), "TotalFootage", footage, "PlanDepthTotal", round(plan),
                    "PlanPercentComplete", percent(depth, footage)));
        }
        int images = 0;
        for (JsonObject p : projects) {
            for (JsonObject d : HoleRoutes.documents().where("ProjectID", Json.str(p, "ProjectID"))) {
                if ("Image".equalsIgnoreCase(Json.str(d, "FileType")) && !Json.bool(d, "IsDelete")) images++;
            }
        }
        return re(Json.of("ProjectOfEnterpriseModels", StubServer.tree(pe), "HoleOfAllEnterpriseModels", StubServer.tree(ha),
                "HoleOfToDayEnterprises", StubServer.tree(ht), "ProjectWorkDepthModels", StubServer.tree(pd),
                "ProjectWorkOfToDayModel", Json.of("DrillingCount", allRigs.size(), "UserCount", users.size(),
                        "HoleCount", holesToday, "Depth", round(depthToday), "DepthCount", round(depthAll)),
                "ProjectWorkOfAllModel", Json.of("HoleCount", holeCount, "SoilCount", soil, "RockCount", rock,
                        "StandardCount", standard, "DynamicCount", dynamic, "ImagesCount", images)));
    }
}
