// Stand-in for the app's own server (the "Gaia" web API): serves the routes the app calls, on the
// JDK's HTTP server, storing what is uploaded and answering queries from it. Not a real backend.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * Start with {@link #start(int, File)} (port 0 picks a free one) and point the app at the returned
 * base URL (system property {@code app.host}). Routes are matched without regard to case, as the
 * app mixes "/Gaia/" and "/gaia/". Besides the app's routes it serves stored files under
 * /files/, project files under /Gaia_files/ and seed files under /seedfiles/, and two routes for
 * people and tests: GET /_dev/sms?phone= (the last verification code) and
 * POST /_admin/AuditEnterprise?userID=&amp;pass=true|false (decides a request to join an enterprise).
 */
public final class StubServer {

    interface Handler {
        Resp handle(Req r) throws Exception;
    }

    /** An uploaded file part. */
    static final class Part {
        String name;
        String fileName;
        String contentType;
        byte[] data;
    }

    /** One request: query, headers, body as JSON, multipart text parts and files. */
    static final class Req {
        String method;
        String path;
        String base;
        final Map<String, String> query = new HashMap<>();
        final Map<String, String> headers = new HashMap<>();
        final Map<String, String> parts = new LinkedHashMap<>();
        final List<Part> files = new ArrayList<>();
        String body = "";
        JsonElement json;

        /** Query parameter (name ignoring case); the text "null" counts as absent. */
        String q(String name) {
            String v = query.get(name.toLowerCase(Locale.ROOT));
            return v == null || v.equals("null") ? null : v;
        }

        String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        /** The body as an object (empty when it is not one). */
        JsonObject obj() {
            return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        }

        JsonArray arr() {
            return json != null && json.isJsonArray() ? json.getAsJsonArray() : new JsonArray();
        }

        /** A value from the query, else from the JSON body. */
        String arg(String name) {
            String v = q(name);
            return v != null ? v : Json.str(obj(), name);
        }

        /** A multipart text part parsed as JSON (name ignoring case), or null. */
        JsonElement partJson(String name) {
            for (Map.Entry<String, String> e : parts.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) return parse(e.getValue());
            }
            return null;
        }

        /** Absolute URL of a stored file, built from the address the client used. */
        String fileUrl(String fileName) {
            return base + "/files/" + fileName;
        }
    }

    static final class Resp {
        final int status;
        final String type;
        final byte[] body;

        Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static final Map<String, Handler> ROUTES = new HashMap<>();
    private static final Map<String, String[]> CODES = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Requests are handled one at a time. */
    private static final Object LOCK = new Object();
    /** Verification codes stay valid this long. */
    private static final long CODE_TTL_MS = 10 * 60 * 1000L;

    static Store store;
    static File seedDir;
    private static HttpServer server;

    private StubServer() {
    }

    /** Args: port [dataDir]. Prints the base URL and serves until the process ends. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = args.length > 1 ? new File(args[1]) : null;
        System.out.println(start(port, data));
    }

    /**
     * Starts the stand-in on the loopback address (system property stub.bind changes the address,
     * e.g. 0.0.0.0 for a device on the network). Returns the base URL, e.g. http://127.0.0.1:PORT.
     */
    public static synchronized String start(int port, File dataDirOrNull) {
        if (server != null) stop();
        try {
            store = new Store(dataDirOrNull);
            seedDir = findSeedDir();
            if (ROUTES.isEmpty()) {
                AccountRoutes.register();
                ProjectRoutes.register();
                HoleRoutes.register();
                FieldRoutes.register();
                StatsRoutes.register();
                FaceRoutes.register();
                TileRoutes.register();
            }
            Seeds.load(store, seedDir);
            String bind = System.getProperty("stub.bind", "127.0.0.1");
            server = HttpServer.create(new InetSocketAddress(bind, port), 0);
            server.createContext("/", StubServer::serve);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            String url = "http://127.0.0.1:" + server.getAddress().getPort();
            log("listening on " + url + (dataDirOrNull == null ? " (in memory)" : " data " + dataDirOrNull));
            return url;
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot start: " + e, e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            CODES.clear();
        }
    }

    /** The last verification code made for this phone number, or null. */
    public static String lastCode(String phone) {
        String[] c = CODES.get(phone == null ? "" : phone);
        return c == null ? null : c[0];
    }

    static void log(String s) {
        System.out.println("[stub-server] " + s);
    }

    // ------------------------------------------------------------------ verification codes

    /** Makes a 6-digit code for the phone and writes it to the log (there is no SMS). */
    static String newCode(String phone, String type) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        CODES.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis())});
        log("verification code for " + phone + " (" + type + "): " + code);
        return code;
    }

    /** Checks and consumes the phone's code. */
    static boolean useCode(String phone, String code) {
        String[] c = phone == null ? null : CODES.get(phone);
        if (c == null || code == null || !c[0].equals(code.trim())) return false;
        if (System.currentTimeMillis() - Long.parseLong(c[1]) > CODE_TTL_MS) return false;
        CODES.remove(phone);
        return true;
    }

    // ------------------------------------------------------------------ routing

    /** Registers a route; path as after "/gaia/" (e.g. "HoleAPI/X") or "WebAPI/X" for "/Gaia/WebAPI/X". */
    static void route(String method, String path, Handler h) {
        ROUTES.put(method + " " + path.toLowerCase(Locale.ROOT), h);
    }

    static void get(String path, Handler h) {
        route("GET", path, h);
    }

    static void post(String path, Handler h) {
        route("POST", path, h);
    }

    private static String routeKey(String method, String path) {
        String p = path.toLowerCase(Locale.ROOT);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        if (p.startsWith("/gaia/webapi/")) p = "webapi/" + p.substring("/gaia/webapi/".length());
        else if (p.startsWith("/gaia/")) p = p.substring("/gaia/".length());
        return method + " " + p;
    }

    private static void serve(HttpExchange ex) throws IOException {
        Resp resp;
        Req r = null;
        try {
            r = read(ex);
            resp = dispatch(r);
        } catch (Exception e) {
            log("error " + ex.getRequestMethod() + " " + ex.getRequestURI() + ": " + e);
            resp = new Resp(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        log(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " -> " + resp.status);
        ex.getResponseHeaders().set("Content-Type", resp.type);
        ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
        if (resp.body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(resp.body);
            }
        }
        ex.close();
    }

    private static Resp dispatch(Req r) throws Exception {
        String p = r.path;
        if (r.method.equals("GET") && p.startsWith("/files/")) {
            return fileResp(store.file(p.substring("/files/".length())), p);
        }
        if (r.method.equals("GET") && (p.startsWith("/seedfiles/") || p.startsWith("/Gaia_files/"))) {
            File f = new File(seedDir, p.substring(1));
            boolean inside = seedDir != null && f.getCanonicalPath().startsWith(seedDir.getCanonicalPath());
            return fileResp(inside && f.isFile() ? Files.readAllBytes(f.toPath()) : null, p);
        }
        if (p.equals("/_dev/sms")) {
            String c = lastCode(r.q("phone"));
            return c == null ? new Resp(404, "text/plain", new byte[0]) : text(c);
        }
        Handler h = ROUTES.get(routeKey(r.method, p));
        if (h == null) {
            return new Resp(404, "text/plain; charset=utf-8",
                    ("stub server: no route " + r.method + " " + p).getBytes(StandardCharsets.UTF_8));
        }
        synchronized (LOCK) {
            try {
                return h.handle(r);
            } finally {
                store.flush();
            }
        }
    }

    private static Resp fileResp(byte[] data, String name) {
        if (data == null) return new Resp(404, "text/plain", new byte[0]);
        String n = name.toLowerCase(Locale.ROOT);
        String type = n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                : n.endsWith(".png") ? "image/png"
                : n.endsWith(".mp4") ? "video/mp4"
                : n.endsWith(".pdf") ? "application/pdf"
                : n.endsWith(".apk") ? "application/vnd.android.package-archive"
                : "application/octet-stream";
        return new Resp(200, type, data);
    }

    // ------------------------------------------------------------------ request reading

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        r.path = ex.getRequestURI().getPath();
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            if (!h.getValue().isEmpty()) r.headers.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue().get(0));
        }
        String host = r.header("host");
        r.base = System.getProperty("stub.publicBase",
                "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort()));
        parseForm(ex.getRequestURI().getRawQuery(), r.query);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = readAll(in);
        }
        String type = r.header("content-type");
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            Multipart.parse(body, type, r);
            for (String v : r.parts.values()) {
                JsonElement j = parse(v);
                if (j != null && (j.isJsonObject() || j.isJsonArray())) {
                    r.json = j;
                    break;
                }
            }
        } else {
            r.body = new String(body, StandardCharsets.UTF_8);
            if (type != null && type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
                parseForm(r.body, r.query);
            } else {
                r.json = parse(r.body);
            }
        }
        return r;
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            String v = i < 0 ? "" : kv.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8).toLowerCase(Locale.ROOT),
                    URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /**
     * Parses JSON text; null when empty or not JSON. Date-times the app sends as
     * "yyyy-MM-dd HH:mm:ss" are kept as "yyyy-MM-ddTHH:mm:ss", the form a typed backend returns and
     * the app reads back (it strips spaces from replies and takes the hour at index 11).
     */
    static JsonElement parse(String s) {
        if (s == null || s.trim().isEmpty()) return null;
        try {
            return isoDates(JsonParser.parseString(s));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static final Pattern DATE_TIME = Pattern.compile("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}(:\\d{2}(\\.\\d+)?)?");

    private static JsonElement isoDates(JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && DATE_TIME.matcher(e.getAsString()).matches()) {
            return new JsonPrimitive(e.getAsString().replace(' ', 'T'));
        }
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, isoDates(a.get(i)));
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(isoDates(en.getValue()));
        }
        return e;
    }

    // ------------------------------------------------------------------ envelopes

    static JsonElement tree(Object data) {
        if (data == null) return JsonNull.INSTANCE;
        if (data instanceof JsonElement) return (JsonElement) data;
        if (data instanceof Boolean) return new JsonPrimitive((Boolean) data);
        if (data instanceof Number) return new JsonPrimitive((Number) data);
        if (data instanceof String) return new JsonPrimitive((String) data);
        if (data instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object o : (Collection<?>) data) a.add(tree(o));
            return a;
        }
        return Json.GSON.toJsonTree(data);
    }

    static Resp json(JsonElement e) {
        return new Resp(200, "application/json; charset=utf-8", Json.GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    /** ResultEntity {IsSuccess, Msg, Data, ErrorCode, count}. */
    static Resp re(Object data) {
        JsonElement d = tree(data);
        return json(Json.of("IsSuccess", true, "Msg", "", "Data", d, "ErrorCode", 0,
                "count", d.isJsonArray() ? d.getAsJsonArray().size() : 0));
    }

    static Resp reFail(String msg) {
        return reFail(msg, 0, null);
    }

    static Resp reFail(String msg, int errorCode, Object data) {
        return json(Json.of("IsSuccess", false, "Msg", msg, "Data", tree(data), "ErrorCode", errorCode, "count", 0));
    }

    /** ResultModel {state, result, code, model}; result is always a string. */
    static Resp rm(Object model) {
        return json(Json.of("state", true, "result", "", "code", 1, "model", tree(model)));
    }

    static Resp rmFail(String msg) {
        return rmFail(msg, 0);
    }

    static Resp rmFail(String msg, int code) {
        return json(Json.of("state", false, "result", msg, "code", code, "model", JsonNull.INSTANCE));
    }

    /**
     * For routes reached only through the app's request helpers whose parser is not known: one
     * object that both the ResultEntity and the ResultModel parsers read.
     */
    static Resp dual(boolean ok, String msg, Object data) {
        JsonElement d = tree(data);
        return json(Json.of("IsSuccess", ok, "Msg", msg, "Data", d, "ErrorCode", 0, "count", 0,
                "state", ok, "result", msg, "code", ok ? 1 : 0, "model", d));
    }

    static Resp raw(Object data) {
        return json(tree(data));
    }

    static Resp text(String s) {
        return new Resp(200, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ seed folder

    private static File findSeedDir() {
        String p = System.getProperty("stub.seed");
        if (p != null) return new File(p);
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        for (int i = 0; i < 4 && dir != null; i++, dir = dir.getParentFile()) {
            File f = new File(dir, "stubs/server/seed");
            if (f.isDirectory()) return f;
        }
        log("seed folder stubs/server/seed not found (set -Dstub.seed=...); reference data is empty");
        return null;
    }
}
