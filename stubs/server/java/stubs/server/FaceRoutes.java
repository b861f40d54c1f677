// Stand-in for the cloud face service the attendance clock-in uses (token, face set user get/add,
// search), served by the app-server stand-in under the same paths. Faces are compared in a plain
// way: both photos shrunk to 16 x 16 grey levels, score = 100 - mean difference in percent.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import static stubs.server.StubServer.post;

final class FaceRoutes {

    /** Tokens stay valid this long (seconds). */
    static final int TOKEN_TTL_S = 30 * 24 * 3600;
    private static final int SIDE = 16;

    private FaceRoutes() {
    }

    static Store.Coll tokens() {
        return StubServer.store.coll("faceTokens", "Token");
    }

    /** Registered faces; ID = group + "/" + user. */
    static Store.Coll faces() {
        return StubServer.store.coll("faces", "ID");
    }

    static StubServer.Resp error(int code, String msg) {
        return StubServer.json(Json.of("error_code", code, "error_msg", msg, "log_id", System.nanoTime()));
    }

    static StubServer.Resp ok(JsonObject result) {
        return StubServer.json(Json.of("error_code", 0, "error_msg", "SUCCESS", "log_id", System.nanoTime(), "result", result));
    }

    static boolean validToken(StubServer.Req r) {
        JsonObject t = tokens().get(r.q("access_token"));
        return t != null && System.currentTimeMillis() < (long) Json.num(t, "Expires");
    }

    static void register() {
        // Client credentials give a token; both must be present.
        post("/oauth/2.0/token", r -> {
            if (!"client_credentials".equals(r.q("grant_type"))) {
                return StubServer.json(Json.of("error", "unsupported_grant_type", "error_description", "grant type not supported"));
            }
            // Any non-empty client id and secret get a token in this stub; unlike a real OAuth
            // token endpoint, which checks the credentials against registered clients, nothing
            // here is verified.
            if (Json.empty(r.q("client_id")) || Json.empty(r.q("client_secret"))) {
                return StubServer.json(Json.of("error", "invalid_client", "error_description", "unknown client id"));
            }
            String token = Json.guid().replace("-", "");
            tokens().put(Json.of("Token", token, "ClientID", r.q("client_id"),
                    "Expires", System.currentTimeMillis() + TOKEN_TTL_S * 1000L));
            return StubServer.json(Json.of("access_token", token, "expires_in", TOKEN_TTL_S, "scope", "brain_all_scope"));
        });

        post("/rest/2.0/face/v3/faceset/user/get", r -> {
            if (!validToken(r)) return error(110, "Access token invalid or no longer valid");
            JsonObject b = r.obj();
            JsonObject f = faces().get(Json.str(b, "group_id") + "/" + Json.str(b, "user_id"));
            if (f == null) return error(223103, "user is not exist");
            JsonArray list = new JsonArray();
            list.add(Json.of("user_info", Json.str(f, "UserInfo"), "group_id", Json.str(f, "GroupID")));
            return ok(Json.of("user_list", list));
        });

        // Adds or replaces the user's face; the photo must be a readable image.
        post("/rest/2.0/face/v3/faceset/user/add", r -> {
            if (!validToken(r)) return error(110, "Access token invalid or no longer valid");
            JsonObject b = r.obj();
            String group = Json.str(b, "group_id");
            String user = Json.str(b, "user_id");
            if (Json.empty(group) || Json.empty(user)) return error(222001, "param[user_id] format error");
            byte[] image = image(b);
            // Any picture that ImageIO can decode passes as a face in this stub, which runs no
            // face detection, unlike a real face service that refuses photos in which it finds no
            // face.
            if (image == null || thumb(image) == null) return error(222202, "pic not has face");
            String id = group + "/" + user;
            String name = "face-" + (group + "_" + user).replaceAll("[^A-Za-z0-9_-]", "") + ".jpg";
            JsonObject old = faces().get(id);
            if (old != null && "APPEND".equals(Json.str(b, "action_type"))) return error(223105, "face is already exist");
            StubServer.store.saveFile(name, image);
            String faceToken = Json.guid().replace("-", "");
            faces().put(Json.of("ID", id, "GroupID", group, "UserID", user, "UserInfo", Json.str(b, "user_info"),
                    "FileName", name, "FaceToken", faceToken, "CreateTime", Json.now()));
            return ok(Json.of("face_token", faceToken));
        });

        // The best matching registered face of the groups (only user_id's when given), with its score.
        post("/rest/2.0/face/v3/search", r -> {
            if (!validToken(r)) return error(110, "Access token invalid or no longer valid");
            JsonObject b = r.obj();
            byte[] image = image(b);
            int[] probe = image == null ? null : thumb(image);
            if (probe == null) return error(222202, "pic not has face");
            String groups = Json.str(b, "group_id_list") == null ? "" : Json.str(b, "group_id_list");
            String user = Json.str(b, "user_id");
            JsonObject best = null;
            double bestScore = -1;
            for (String group : groups.split(",")) {
                List<JsonObject> rows = faces().where("GroupID", group.trim());
                for (JsonObject f : rows) {
                    if (!Json.empty(user) && !Json.eq(user, Json.str(f, "UserID"))) continue;
                    int[] known = thumb(StubServer.store.file(Json.str(f, "FileName")));
                    if (known == null) continue;
                    double score = score(probe, known);
                    if (score > bestScore) {
                        bestScore = score;
                        best = f;
                    }
                }
            }
            if (best == null) return error(222207, "match user is not found");
            JsonArray list = new JsonArray();
            list.add(Json.of("group_id", Json.str(best, "GroupID"), "user_id", Json.str(best, "UserID"),
                    "user_info", Json.str(best, "UserInfo"), "score", Math.round(bestScore * 100) / 100.0));
            return ok(Json.of("face_token", Json.guid().replace("-", ""), "user_list", list));
        });
    }

    private static byte[] image(JsonObject b) {
        String data = Json.str(b, "image");
        if (Json.empty(data) || !"BASE64".equalsIgnoreCase(Json.str(b, "image_type"))) return null;
        try {
            return Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The photo as SIDE x SIDE grey levels (0-255), or null when it is not an image. */
    static int[] thumb(byte[] data) {
        if (data == null) return null;
        try {
            BufferedImage src = ImageIO.read(new ByteArrayInputStream(data));
            if (src == null) return null;
            BufferedImage small = new BufferedImage(SIDE, SIDE, BufferedImage.TYPE_BYTE_GRAY);
            Graphics2D g = small.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(src, 0, 0, SIDE, SIDE, null);
            g.dispose();
            int[] grey = new int[SIDE * SIDE];
            small.getRaster().getPixels(0, 0, SIDE, SIDE, grey);
            return grey;
        } catch (Exception e) {
            return null;
        }
    }

    /** 100 for the same picture, 0 for black against white. */
    static double score(int[] a, int[] b) {
        double diff = 0;
        for (int i = 0; i < a.length; i++) diff += Math.abs(a[i] - b[i]);
        return 100.0 * (1 - diff / a.length / 255.0);
    }
}
