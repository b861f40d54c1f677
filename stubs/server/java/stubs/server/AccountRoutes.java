// App-server stand-in: sign-in and accounts, enterprises and membership, qualifications,
// evaluations, phrase templates, app packages and technical codes; and a plain stand-in for
// WeChat's OAuth server (sns/oauth2/access_token, sns/userinfo).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.KeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import static stubs.server.StubServer.get;
import static stubs.server.StubServer.post;
import static stubs.server.StubServer.re;
import static stubs.server.StubServer.reFail;
import static stubs.server.StubServer.rm;
import static stubs.server.StubServer.rmFail;

final class AccountRoutes {

    /** Enterprise membership requests: pending until decided (POST /_admin/AuditEnterprise). */
    static final String PENDING = "待审核";
    static final String PASSED = "审核通过";
    static final String FAILED = "未通过";

    /** Qualification types the app uses for project roles. */
    static final int DESCRIBER = 3;
    static final int DRILLER = 4;

    private AccountRoutes() {
    }

    static Store.Coll users() {
        return StubServer.store.coll("users", "UserID");
    }

    static Store.Coll relations() {
        return StubServer.store.coll("enterpriseRelations", "UserID");
    }

    static Store.Coll qualifications() {
        return StubServer.store.coll("qualifications", "QualificationID");
    }

    static Store.Coll evaluations() {
        return StubServer.store.coll("evaluations", "EvaluateID");
    }

    static Store.Coll enterprises() {
        return StubServer.store.coll("enterprises", "EnterpriseID");
    }

    /** A stored name becomes an absolute URL; an absolute one or "" stays. */
    static String url(StubServer.Req r, String name) {
        if (Json.empty(name) || name.startsWith("http://") || name.startsWith("https://")) return name;
        return name.startsWith("/") ? r.base + name : r.fileUrl(name);
    }

    /**
     * The user as the app reads it: no password data; enterprise only once approved; the pending
     * or refused request as UserEnterpriseRelationModel; certificates; image names as URLs.
     */
    static JsonObject userView(StubServer.Req r, JsonObject u) {
        JsonObject v = u.deepCopy();
        v.remove("PwdHash");
        v.remove("PwdSalt");
        v.remove("PwdStr");
        v.remove("Code");
        JsonObject rel = relations().get(Json.str(u, "UserID"));
        boolean passed = rel != null && PASSED.equals(Json.str(rel, "AuditStatus"));
        Json.set(v, "EnterpriseID", passed ? Json.str(rel, "EnterpriseID") : "");
        Json.set(v, "EnterpriseName", passed ? Json.str(rel, "EnterpriseName") : "");
        Json.set(v, "UserEnterpriseRelationModel", rel == null || passed ? null : rel.deepCopy());
        JsonArray qs = new JsonArray();
        for (JsonObject q : qualifications().where("UserID", Json.str(u, "UserID"))) qs.add(qualificationView(r, q));
        Json.set(v, "PersonQualificationModelList", qs);
        Json.set(v, "PhotoName", url(r, Json.str(u, "PhotoName")));
        Json.set(v, "ElectronicSignatureName", url(r, Json.str(u, "ElectronicSignatureName")));
        if (Json.str(v, "UName") == null) Json.set(v, "UName", Json.str(u, "Contact"));
        return v;
    }

    static JsonObject qualificationView(StubServer.Req r, JsonObject q) {
        JsonObject v = q.deepCopy();
        JsonObject doc = Json.obj(v, "DocumentModel");
        if (doc != null) {
            Json.set(doc, "Url", url(r, Json.str(doc, "Url")));
            Json.set(v, "Url", Json.str(doc, "Url"));
        }
        return v;
    }

    static String userName(String userID) {
        JsonObject u = users().get(userID);
        return u == null ? null : Json.str(u, "RName");
    }

    // ------------------------------------------------------------------ passwords

    private static final SecureRandom RANDOM = new SecureRandom();

    static void setPassword(JsonObject u, String pwd) throws Exception {
        byte[] salt = new byte[16];
        RANDOM.nextBytes(salt);
        Json.set(u, "PwdSalt", Base64.getEncoder().encodeToString(salt));
        Json.set(u, "PwdHash", hash(pwd, salt));
    }

    static boolean checkPassword(JsonObject u, String pwd) throws Exception {
        String salt = Json.str(u, "PwdSalt");
        return salt != null && pwd != null
                && hash(pwd, Base64.getDecoder().decode(salt)).equals(Json.str(u, "PwdHash"));
    }

    private static String hash(String pwd, byte[] salt) throws Exception {
        KeySpec spec = new PBEKeySpec(pwd.toCharArray(), salt, 10000, 256);
        byte[] h = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        return Base64.getEncoder().encodeToString(h);
    }

    private static String token() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    // ------------------------------------------------------------------ routes

    static void register() {
        registerWeChatOAuth();
        StubServer.Handler login = r -> {
            JsonObject b = r.obj();
            JsonObject u = users().first("Contact", Json.str(b, "Contact"));
            if (u == null || !checkPassword(u, Json.str(b, "PwdStr"))) return rmFail("用户名或密码错误");
            // The app keeps the top-level tokens; later requests do not need them.
            JsonObject out = Json.of("state", true, "result", "", "code", 1, "model", userView(r, u),
                    "token", token(), "docToken", token());
            return StubServer.json(out);
        };
        post("WebAPI/UserLogin", login);
        post("UserAPI/NnUserLogin", login);

        // Header "type": "update" needs a registered phone; "add" (registration, and also account
        // deletion) and "binging" (WeChat) do not. The code goes to the log, not to a phone.
        post("WebAPI/GetVerificationCode", r -> {
            String phone = Json.str(r.obj(), "Contact");
            String type = r.header("type") == null ? "add" : r.header("type");
            if (phone == null || !phone.matches("\\d{11}")) return rmFail("手机号码格式不正确");
            if (type.equalsIgnoreCase("update") && users().first("Contact", phone) == null) {
                return rmFail("该手机号未注册");
            }
            StubServer.newCode(phone, type);
            return rm(Json.of("Contact", phone));
        });

        post("WebAPI/UserRegistration", r -> {
            JsonObject b = r.obj();
            String phone = Json.str(b, "Contact");
            if (!StubServer.useCode(phone, Json.str(b, "Code"))) return rmFail("验证码错误");
            if (users().first("Contact", phone) != null) return rmFail("该手机号已注册");
            String pwd = Json.str(b, "PwdStr");
            if (Json.empty(pwd)) return rmFail("密码不能为空");
            JsonObject u = Json.of("UserID", Json.guid(), "RName", Json.str(b, "RName"), "UName", phone,
                    "Contact", phone, "Type", 0, "CreateTime", Json.now());
            for (String k : new String[]{"openid", "unionid", "nickname", "headimgurl"}) {
                Json.set(u, k, Json.str(b, k));
            }
            setPassword(u, pwd);
            users().put(u);
            return rm(userView(r, u));
        });

        post("WebAPI/UserWeixinRegistration", r -> {
            JsonObject b = r.obj();
            String phone = Json.str(b, "Contact");
            if (!StubServer.useCode(phone, Json.str(b, "Code"))) return rmFail("验证码错误");
            JsonObject u = users().first("Contact", phone);
            if (u == null) {
                u = Json.of("UserID", Json.guid(), "RName", Json.str(b, "nickname"), "UName", phone,
                        "Contact", phone, "Type", 0, "CreateTime", Json.now());
            }
            for (String k : new String[]{"openid", "unionid", "nickname", "headimgurl"}) {
                Json.set(u, k, Json.str(b, k));
            }
            users().put(u);
            return rm(userView(r, u));
        });

        // WeChat sign-in: the account bound to this WeChat user (same unionid or openid, as
        // UserWeixinRegistration stores them; an unbound account holds "").
        post("WebAPI/GetUserByWeixinOpenid", r -> {
            JsonObject b = r.obj();
            String openid = Json.str(b, "openid"), unionid = Json.str(b, "unionid");
            List<JsonObject> found = users().find(u -> !Json.empty(unionid) && unionid.equals(Json.str(u, "unionid"))
                    || !Json.empty(openid) && openid.equals(Json.str(u, "openid")));
            return found.isEmpty() ? rmFail("该微信未绑定账号") : rm(userView(r, found.get(0)));
        });

        post("WebAPI/UserPwdUpdate", r -> {
            JsonObject b = r.obj();
            String phone = Json.str(b, "Contact");
            JsonObject u = users().first("Contact", phone);
            if (u == null) return rmFail("该手机号未注册");
            if (!StubServer.useCode(phone, Json.str(b, "Code"))) return rmFail("验证码错误");
            if (Json.empty(Json.str(b, "PwdStr"))) return rmFail("密码不能为空");
            setPassword(u, Json.str(b, "PwdStr"));
            users().touch();
            return rm(userView(r, u));
        });

        post("UserAPI/UpdateUserPwd", r -> {
            JsonObject b = r.obj();
            JsonObject u = users().get(Json.str(b, "UserID"));
            if (u == null || !checkPassword(u, Json.str(b, "Pwd"))) return rmFail("原密码错误");
            if (Json.empty(Json.str(b, "NewPwd"))) return rmFail("密码不能为空");
            setPassword(u, Json.str(b, "NewPwd"));
            users().touch();
            return StubServer.json(Json.of("state", true, "result", "修改成功", "code", 1, "model", userView(r, u)));
        });

        post("UserAPI/UserLogOff", r -> {
            JsonObject b = r.obj();
            JsonObject u = users().get(Json.str(b, "UserID"));
            if (u == null) return reFail("用户不存在");
            if (!StubServer.useCode(Json.str(u, "Contact"), Json.str(b, "Code"))) return reFail("验证码错误");
            String id = Json.str(u, "UserID");
            users().remove(id);
            relations().remove(id);
            Store.Coll members = ProjectRoutes.members();
            for (JsonObject m : members.where("UserID", id)) members.remove(Json.str(m, "ID"));
            return StubServer.json(Json.of("IsSuccess", true, "Msg", "注销成功", "Data", true, "ErrorCode", 0, "count", 0));
        });

        // Profile edits; a new EnterpriseID on a user without an approved enterprise is a request
        // to join it, pending until decided.
        post("WebAPI/UserUpdate", r -> {
            JsonObject b = r.obj();
            JsonObject u = users().get(Json.str(b, "UserID"));
            if (u == null) return rmFail("用户不存在");
            for (String k : new String[]{"RName", "UName", "Sex", "Job", "Number", "Email", "IDNumber", "Province",
                    "City", "EnterpriseAddress", "openid", "unionid", "nickname", "headimgurl"}) {
                if (Json.get(b, k) != null) Json.set(u, k, Json.str(b, k));
            }
            String ent = Json.str(b, "EnterpriseID");
            JsonObject rel = relations().get(Json.str(u, "UserID"));
            boolean member = rel != null && PASSED.equals(Json.str(rel, "AuditStatus"));
            if (!Json.empty(ent) && !member
                    && (rel == null || !Json.eq(ent, Json.str(rel, "EnterpriseID")) || FAILED.equals(Json.str(rel, "AuditStatus")))) {
                JsonObject e = enterprises().get(ent);
                relations().put(Json.of("UserID", Json.str(u, "UserID"), "EnterpriseID", ent,
                        "EnterpriseName", e != null ? Json.str(e, "Name") : Json.str(b, "EnterpriseName"),
                        "AuditStatus", PENDING, "AuditTime", null, "UnbundledTime", null, "CreateTime", Json.now()));
                StubServer.log("enterprise request: user " + Json.str(u, "UserID") + " -> " + ent
                        + " (decide: POST /_admin/AuditEnterprise?userID=...&pass=true)");
            }
            users().touch();
            return rm(userView(r, u));
        });

        post("WebAPI/UserPhotoUpload", r -> {
            JsonElement info = r.partJson("UserInfoJson");
            JsonObject b = info != null && info.isJsonObject() ? info.getAsJsonObject() : r.obj();
            JsonObject u = users().get(Json.str(b, "UserID"));
            if (u == null || r.files.isEmpty()) return rmFail("上传失败");
            String name = HoleRoutes.storeUpload(r.files.get(0), Json.guid(), "Image");
            Json.set(u, "PhotoName", name);
            users().touch();
            return rm(userView(r, u));
        });

        // The drawn signature (multipart UserID + file) becomes the user's; Data is its address.
        post("UserAPI/UpLoadElectronicSignature", r -> {
            JsonObject u = users().get(r.parts.get("UserID"));
            if (u == null || r.files.isEmpty()) return reFail("上传失败");
            Json.set(u, "ElectronicSignatureName", HoleRoutes.storeUpload(r.files.get(0), Json.guid(), "Image"));
            users().touch();
            return re(url(r, Json.str(u, "ElectronicSignatureName")));
        });

        // Admin decision on a request to join an enterprise (not an app route).
        post("/_admin/AuditEnterprise", r -> {
            JsonObject rel = relations().get(r.arg("userID"));
            if (rel == null) return reFail("no request");
            boolean pass = "true".equalsIgnoreCase(r.arg("pass"));
            Json.set(rel, "AuditStatus", pass ? PASSED : FAILED);
            Json.set(rel, "AuditTime", Json.now());
            relations().touch();
            return re(rel);
        });

        // ---------------------------------------------------------------- enterprises
        post("WebAPI/GetEnterpriseModelList", r -> {
            String h = r.header("enterpriseName");
            String term = h == null ? "" : URLDecoder.decode(h, StandardCharsets.UTF_8);
            List<JsonObject> out = enterprises().find(e -> Json.str(e, "Name") != null && Json.str(e, "Name").contains(term));
            return rm(out);
        });

        StubServer.Handler unbind = r -> {
            JsonObject u = users().get(Json.str(r.obj(), "UserID"));
            if (u == null) return rmFail("用户不存在");
            relations().remove(Json.str(u, "UserID"));
            return rm(userView(r, u));
        };
        post("WebAPI/RemoveUserEnterpriseRelation", unbind);
        post("WebAPI/DeleteUserEnterpriseRelation", unbind);

        get("UserAPI/CancelApplyEnterpriseRelation", r -> {
            JsonObject u = users().get(r.arg("userID"));
            if (u == null) return reFail("用户不存在");
            JsonObject rel = relations().get(Json.str(u, "UserID"));
            if (rel != null && !PASSED.equals(Json.str(rel, "AuditStatus"))) relations().remove(Json.str(u, "UserID"));
            return re(userView(r, u));
        });

        post("UserAPI/DeleteUserAndEnterpriseRelation", r -> {
            JsonObject u = users().get(Json.str(r.obj(), "UserID"));
            if (u == null) return reFail("用户不存在");
            relations().remove(Json.str(u, "UserID"));
            return re(userView(r, u));
        });

        get("EnterpriseAPI/GetEnterpriseModelByEnterpriseID", r -> {
            JsonObject e = enterprises().get(r.arg("enterpriseID"));
            return e == null ? reFail("企业不存在") : re(e);
        });

        get("UserAPI/GetUsersByEnterprise", r -> StubServer.raw(enterpriseUsers(r, r.arg("enterPriseID"))));
        get("UserAPI/GetUserModelListByEnterpriseID", r -> re(enterpriseUsers(r, r.arg("enterPriseID"))));

        // ---------------------------------------------------------------- qualifications
        get("UserAPI/GetPersonQualificationModelList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject q : qualifications().where("UserID", r.arg("userID"))) out.add(qualificationView(r, q));
            return re(out);
        });
        post("UserAPI/GetPersonQualificationModelList", r ->
                re(projectQualifications(r, r.arg("projectID"), Json.toNum(r.arg("type")))));

        post("UserAPI/AddOrUpdatePersonQualification", r -> {
            JsonElement m = r.partJson("model");
            if (m == null || !m.isJsonObject()) return reFail("数据错误");
            JsonObject q = m.getAsJsonObject();
            if (Json.empty(Json.str(q, "UserID")) || users().get(Json.str(q, "UserID")) == null) return reFail("用户不存在");
            if (!r.files.isEmpty()) {
                JsonElement di = r.partJson("DocumentInfoJson");
                JsonObject doc = di != null && di.isJsonObject() ? di.getAsJsonObject() : new JsonObject();
                String id = Json.guid();
                String name = HoleRoutes.storeUpload(r.files.get(0), id, "Image");
                Json.set(q, "DocumentModel", Json.of("DocumentID", id, "Name", Json.str(doc, "Name"),
                        "Url", name, "FileType", "Image", "CreateTime", Json.now(),
                        "Notes", Json.str(doc, "Notes") == null ? "" : Json.str(doc, "Notes")));
            }
            if (Json.empty(Json.str(q, "CreateDate"))) Json.set(q, "CreateDate", Json.now());
            Json.set(q, "UpdateDate", Json.now());
            q.remove("isUpload");
            return re(qualificationView(r, qualifications().put(q)));
        });

        get("UserAPI/GetUserQualification", r -> {
            JsonObject q = qualifications().get(r.arg("qualificationID"));
            return q == null ? reFail("证书不存在") : re(qualificationView(r, q));
        });

        get("ProjectAPI/GetUserByQualificationType", r -> {
            String t = r.arg("qualificationType");
            double type = "Driller".equalsIgnoreCase(t) ? DRILLER : "Describer".equalsIgnoreCase(t) ? DESCRIBER : Json.toNum(t);
            return re(projectQualifications(r, r.arg("projectID"), type));
        });

        // ---------------------------------------------------------------- evaluations
        // Scores are averages of the ratings the user received: all, as describer, as driller.
        get("ComprehensiveEvaluateAPI/GetUserEvaluateScoreByUserID", r -> {
            double[] sum = new double[3];
            int[] n = new int[3];
            for (JsonObject e : evaluations().where("UserID", r.arg("userID"))) {
                double s = Json.num(e, "Score");
                int t = (int) Json.num(e, "QualificationType");
                sum[0] += s;
                n[0]++;
                int i = t == DESCRIBER ? 1 : t == DRILLER ? 2 : -1;
                if (i > 0) {
                    sum[i] += s;
                    n[i]++;
                }
            }
            return re(Json.of("total", avg(sum[0], n[0]), "describer", avg(sum[1], n[1]), "driller", avg(sum[2], n[2])));
        });

        // The hole's crew to rate: describer and driller of its team records, with the rating
        // already given when there is one.
        get("ComprehensiveEvaluateAPI/GetRecorderEvaluateListByHoleID", r -> {
            String holeID = r.arg("holeID");
            List<JsonObject> out = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (JsonObject t : HoleRoutes.current("teamMember", holeID)) {
                addCrew(out, seen, holeID, Json.str(t, "DescriberID"), Json.str(t, "DescriberName"), DESCRIBER);
                addCrew(out, seen, holeID, Json.str(t, "DrillerID"), Json.str(t, "DrillerName"), DRILLER);
            }
            return re(out);
        });

        post("ComprehensiveEvaluateAPI/UploadUserComprehensiveEvaluate", r -> {
            for (JsonObject e : Json.objs(r.arr())) {
                if (Json.empty(Json.str(e, "CreateDate"))) Json.set(e, "CreateDate", Json.now());
                evaluations().put(e);
            }
            return StubServer.json(Json.of("IsSuccess", true, "Msg", "评价成功", "Data", true, "ErrorCode", 0, "count", 0));
        });

        // ---------------------------------------------------------------- phrase templates
        get("GeoParamAPI/GetUserTemplateCount", r ->
                StubServer.text(String.valueOf(StubServer.store.coll("userTemplates", "TemplateID").where("UserID", r.arg("userID")).size())));
        // CoverFlag true replaces the user's cloud list, otherwise the uploaded ones are merged in.
        post("GeoParamAPI/UploadUserTemplates", r -> {
            Store.Coll c = StubServer.store.coll("userTemplates", "TemplateID");
            JsonObject b = r.obj();
            String userID = Json.str(b, "UserID");
            if (Json.empty(userID)) return rmFail("用户不存在");
            if (Json.bool(b, "CoverFlag")) {
                for (JsonObject t : c.where("UserID", userID)) c.remove(Json.str(t, "TemplateID"));
            }
            for (JsonObject t : Json.objs(b, "TemplateModelList")) {
                t.remove("isUpload");
                Json.set(t, "UserID", userID);
                c.put(t);
            }
            return rm(c.where("UserID", userID));
        });
        get("GeoParamAPI/GetUserTemplateModelList", r ->
                StubServer.raw(StubServer.store.coll("userTemplates", "TemplateID").where("UserID", r.arg("userID"))));

        // ---------------------------------------------------------------- packages and codes
        StubServer.Handler apk = r -> {
            String edition = r.path.toLowerCase().contains("owner") ? "owner" : "main";
            JsonObject a = StubServer.store.coll("apk", "Edition").get(edition);
            if (a == null) return rmFail("没有可用的安装包");
            JsonObject v = a.deepCopy();
            Json.set(v, "Path", url(r, Json.str(a, "Path")));
            return rm(v);
        };
        post("WebAPI/GetLatestApk", apk);
        post("WebAPI/GetOwnerLatestApk", apk);

        get("AdminAPI/GetSpecificationModelList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject s : StubServer.store.coll("specifications", "SpecificationID").all()) {
                JsonObject v = s.deepCopy();
                JsonObject doc = Json.obj(v, "DocumentModel");
                if (doc != null) {
                    Json.set(doc, "Url", url(r, Json.str(doc, "Url")));
                    Json.set(v, "FileUrl", Json.str(doc, "Url"));
                }
                out.add(v);
            }
            return re(out);
        });
    }

    // ------------------------------------------------------------------ WeChat OAuth stand-in

    /** access_token → the code it was given for. */
    private static final Map<String, String> WX_TOKENS = new ConcurrentHashMap<>();

    /**
     * Stand-in for WeChat's OAuth server (not the app's server; the app reaches it through
     * WXEntryActivity's "wechatApiUrl" / wechat.api setting): a code stands for one WeChat user, whose
     * openid and unionid are derived from it; there are no real WeChat accounts behind it.
     */
    private static void registerWeChatOAuth() {
        get("/sns/oauth2/access_token", r -> {
            // Only the code is read. WeChat's endpoint also needs appid, secret and grant_type and
            // rejects a wrong app, but none of these are checked here.
            String code = r.q("code");
            if (code == null || !code.matches("[A-Za-z0-9_-]{1,64}")) {
                return StubServer.json(Json.of("errcode", 40029, "errmsg", "invalid code"));
            }
            String token = token();
            // Tokens are never removed, so a code can be exchanged again and again and each token
            // stays valid for as long as the server runs. WeChat accepts each code only once and
            // within minutes, and its access tokens lapse.
            WX_TOKENS.put(token, code);
            // The refresh_token is random, and no refresh route here ever accepts it.
            return StubServer.json(Json.of("access_token", token, "expires_in", 7200, "refresh_token", token(),
                    "openid", wxId("openid", code), "scope", "snsapi_userinfo", "unionid", wxId("unionid", code)));
        });

        get("/sns/userinfo", r -> {
            String code = WX_TOKENS.get(String.valueOf(r.q("access_token")));
            String openid = code == null ? null : wxId("openid", code);
            if (openid == null || !openid.equals(r.q("openid"))) {
                return StubServer.json(Json.of("errcode", 40001, "errmsg", "invalid credential, access_token is invalid"));
            }
            // The nickname is built from the openid and the avatar address is empty, while WeChat
            // returns the user's own profile name and image.
            return StubServer.json(Json.of("openid", openid, "nickname", "微信用户" + openid.substring(1, 5),
                    "headimgurl", "", "unionid", wxId("unionid", code)));
        });
    }

    /** A WeChat id (28 characters, as WeChat's are) derived from the code. */
    private static String wxId(String kind, String code) throws Exception {
        // The ids depend on the code alone, so each new code stands for a new user, whereas WeChat
        // returns the same openid and unionid for the same person on every sign-in.
        byte[] h = MessageDigest.getInstance("SHA-256").digest((kind + ":" + code).getBytes(StandardCharsets.UTF_8));
        return "o" + Base64.getUrlEncoder().withoutPadding().encodeToString(h).substring(0, 27);
    }

    private static double avg(double sum, int n) {
        return n == 0 ? 0 : Math.round(sum / n * 10) / 10.0;
    }

    private static void addCrew(List<JsonObject> out, List<String> seen, String holeID, String userID, String name, int type) {
        if (Json.empty(userID) || seen.contains(userID + type)) return;
        seen.add(userID + type);
        JsonObject given = null;
        for (JsonObject e : evaluations().where("HoleID", holeID)) {
            if (Json.eq(Json.str(e, "UserID"), userID) && (int) Json.num(e, "QualificationType") == type) given = e;
        }
        out.add(given != null ? given : Json.of("EvaluateID", Json.guid(), "HoleID", holeID, "UserID", userID,
                "QualificationType", type, "Score", 0, "EvaluateUserID", null, "CreateDate", null,
                "RealName", name != null ? name : userName(userID), "Remark", ""));
    }

    /** Approved members of the enterprise. */
    static List<JsonObject> enterpriseUsers(StubServer.Req r, String enterpriseID) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rel : relations().where("EnterpriseID", enterpriseID)) {
            JsonObject u = users().get(Json.str(rel, "UserID"));
            if (u != null && PASSED.equals(Json.str(rel, "AuditStatus"))) out.add(userView(r, u));
        }
        return out;
    }

    /** Certificates of the project's members with the given type (0: any). */
    static List<JsonObject> projectQualifications(StubServer.Req r, String projectID, double type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : ProjectRoutes.members().where("ProjectID", projectID)) {
            for (JsonObject q : qualifications().where("UserID", Json.str(m, "UserID"))) {
                if (type == 0 || Json.num(q, "QualificationType") == type) out.add(qualificationView(r, q));
            }
        }
        return out;
    }
}
