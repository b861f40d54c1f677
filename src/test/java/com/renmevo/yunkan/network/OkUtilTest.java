/*
 * Runs OkUtil's request helpers against an in-process HttpServer with a reply set per path, then
 * checks the recorded request, what reached the listener, stored data and toasts. The server
 * starts once for the class and points app.host at its port, putting the old value back
 * afterwards. Before each test, setUp clears both maps, signs in user U1 of enterprise E1 and
 * builds a bare Activity as context. Helpers that show a progress dialog are awaited through
 * awaitReply until the dialog closes; the others are awaited by counting what the listener heard.
 */
package com.renmevo.yunkan.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.common.Const;
import com.renmevo.yunkan.db.SoilTestConfigureContentDao;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.util.SPUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/**
 * OkUtil's named helpers against a local HTTP server that plays the app's server: how each reads
 * its reply envelope, and what a failed request does.
 * <p>common.Urls takes the server address (system property app.host) once per class loader; the
 * extra instrumented package gives this class a Robolectric sandbox of its own, so its Urls is
 * loaded after the property below points at the local server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.renmevo.yunkan.http")
public class OkUtilTest {

    private static HttpServer server;
    /**
     * Saved so stopServer can restore or clear app.host for other classes in the run.
     */
    private static String previousHost;
    /** Reply per request path: {status code, body}. */
    private static final Map<String, Object[]> replies = new ConcurrentHashMap<>();
    /** Path and query, body and headers of the last request per path. */
    private static final Map<String, String[]> requests = new ConcurrentHashMap<>();

    private Activity activity;
    /**
     * Each data string passed to listener(), in order; a new list per test instance.
     */
    private final List<String> heard = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 binds a free port on loopback; backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One context on "/" serves every path, so any request is recorded and answered from
        // replies.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Layout: [0] full URI with query, [1] body, [2] "type" header, [3] "userToken"
            // header; keyed by path without query, so a later request to the same path replaces
            // it.
            requests.put(path, new String[]{
                    exchange.getRequestURI().toString(), body,
                    exchange.getRequestHeaders().getFirst("type"),
                    exchange.getRequestHeaders().getFirst("userToken")});
            Object[] reply = replies.get(path);
            // A path with no reply set gets 404 with an empty body.
            answer(exchange, reply == null ? 404 : (Integer) reply[0], reply == null ? "" : (String) reply[1]);
        });
        server.start();
        previousHost = System.getProperty("app.host");
        // Set after start so the real port is known.
        System.setProperty("app.host", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
        if (previousHost == null) {
            System.clearProperty("app.host");
        } else {
            System.setProperty("app.host", previousHost);
        }
    }

    private static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // HttpServer reads -1 as no body and 0 as chunked, so an empty reply sends -1.
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Before
    public void setUp() {
        // Both maps are static and shared across tests, so they are emptied first.
        replies.clear();
        requests.clear();
        Application app = RuntimeEnvironment.getApplication();
        YunKan.initialize(app);
        SPUtil.put(app, "userId", "U1");
        SPUtil.put(app, "enterpriseID", "E1");
        // Refreshed after userId and enterpriseID are stored; tests expect U1 in queries and
        // bodies and E1 when no enterprise is passed.
        YunKan.refreshLoginState();
        new File(Const.DATABASE_PHONE_FOLDER).mkdirs();
        // A bare Activity is enough as context for the helpers' dialogs and toasts.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void reply(String path, int code, String body) {
        replies.put(path, new Object[]{code, body});
    }

    /** Runs the main looper until done holds (at most 10 s). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // The loop gives up after 10 s without failing; the asserts that follow report the
        // timeout.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep lets the request run on its other thread between looper passes.
            Thread.sleep(10);
        }
    }

    /** Waits for a helper that shows a progress dialog: its reply is handled when the dialog closes. */
    private static void awaitReply() throws InterruptedException {
        // The dialog is taken at call time, so awaitReply must run right after the helper shows
        // it.
        final Dialog dialog = ShadowDialog.getLatestDialog();
        await(() -> !dialog.isShowing());
    }

    private OkUtil.OnSuccessListener listener() {
        return data -> heard.add(data);
    }

    private static final String SOIL = "/gaia/TestManagementAPI/GetSoilTestConfigureByEnterpriseID";

    @Test
    public void soilTestConfigureIsKeptForTheSampleForm_andSignInGoesOnEvenWithoutOne() throws Exception {
        // One category 7 and one content item 31 under configuration C1.
        reply(SOIL, 200, "{\"IsSuccess\":true,\"Msg\":\"\",\"Data\":{\"ConfigureID\":\"C1\","
                + "\"SoilTestConfigureCategoryDtoList\":[{\"ConfigureID\":\"C1\",\"CategoryID\":7,\"CategoryName\":\"土样\"}],"
                + "\"SoilTestConfigureContentDtoList\":[{\"TestContentID\":31,\"CategoryID\":7,\"ConfigureID\":\"C1\",\"TestContentName\":\"含水率\"}]}}");

        // No enterprise given: the signed-in user's is asked for.
        OkUtil.getInstance().getSoilTestConfigureByEnterpriseID(activity, null, listener());
        awaitReply();

        // With a null enterprise the request uses the stored E1.
        assertTrue(requests.get(SOIL)[0].endsWith("?enterpriseID=E1"));
        assertEquals(1, heard.size());
        String categories = (String) SPUtil.get(activity, "soil_test_category", "");
        assertTrue(categories, categories.contains("\"CategoryID\":7") && categories.contains("土样"));
        // The content item is kept in the local database, readable by its category ID 7.
        assertEquals("含水率", new SoilTestConfigureContentDao(activity).getListByCategoryID(7).get(0).getTestContentName());

        // An enterprise without a configuration: the stored categories stay, the caller still goes on.
        reply(SOIL, 200, "{\"IsSuccess\":false,\"Msg\":\"未配置\"}");
        requests.clear();
        // IsSuccess false still reaches the listener: heard grows from 1 to 2.
        OkUtil.getInstance().getSoilTestConfigureByEnterpriseID(activity, "E2", listener());
        awaitReply();

        assertTrue(requests.get(SOIL)[0].endsWith("?enterpriseID=E2"));
        assertEquals(2, heard.size());
        // The categories stored by the first call are left as they were.
        assertEquals(categories, SPUtil.get(activity, "soil_test_category", ""));
    }

    private static final String CHECK = "/gaia/ProjectAPI/CheckUserInProject";

    @Test
    public void holeUploadStartsOnlyWhenTheServerConfirmsMembership() throws Exception {
        reply(CHECK, 200, "{\"IsSuccess\":true,\"Msg\":\"\",\"Data\":true}");
        OkUtil.getInstance().CheckUserInProject(this, activity, "P1", listener());
        awaitReply();
        // Membership is checked with the signed-in user U1 and the given project, userID first.
        assertTrue(requests.get(CHECK)[0].endsWith("?userID=U1&projectID=P1"));
        assertEquals(1, heard.size());

        // IsSuccess true but Data false: the Msg is toasted and the listener is not called, so
        // heard stays at 1.
        reply(CHECK, 200, "{\"IsSuccess\":true,\"Msg\":\"您不是该项目成员\",\"Data\":false}");
        requests.clear();
        OkUtil.getInstance().CheckUserInProject(this, activity, "P1", listener());
        awaitReply();
        assertEquals(1, heard.size());
        assertEquals("您不是该项目成员", ShadowToast.getTextOfLatestToast());

        // IsSuccess false: the Msg is toasted and the listener is again skipped.
        reply(CHECK, 200, "{\"IsSuccess\":false,\"Msg\":\"项目不存在\"}");
        requests.clear();
        OkUtil.getInstance().CheckUserInProject(this, activity, "P1", listener());
        awaitReply();
        assertEquals(1, heard.size());
        assertEquals("项目不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedRequestShowsTheNetworkFailure_closesTheDialog_andHearsNothing() throws Exception {
        // A 500 reply takes the failure path rather than any envelope reading.
        reply(CHECK, 500, "boom");
        OkUtil.getInstance().CheckUserInProject(this, activity, "P1", listener());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The progress dialog is already showing when the helper returns, before any reply is
        // read.
        assertTrue(dialog.isShowing());

        awaitReply();

        assertTrue(heard.isEmpty());
        assertFalse(dialog.isShowing());
        assertEquals(activity.getString(R.string.network_connection_failure), ShadowToast.getTextOfLatestToast());
    }

    private static final String REGULATORY = "/gaia/RegulatoryAPI/RegulatoryHoleUpload";

    @Test
    public void supervisionTaskHandsOnTheHolesForTheRegulator_orShowsTheRefusal() throws Exception {
        Project project = new Project();
        project.setProjectID("P9");
        final List<JsonElement> holes = new ArrayList<>();

        // The Data array is passed to the callback as one JsonElement; the first hole's code is
        // reached through it.
        reply(REGULATORY, 200, "{\"IsSuccess\":true,\"Msg\":\"\",\"Data\":[{\"code\":\"ZK1\",\"documentIDs\":[\"d1\"]}]}");
        OkUtil.getInstance().UploadSupervisionTask(project, activity, holes::add);
        awaitReply();
        assertTrue(requests.get(REGULATORY)[0].endsWith("?projectID=P9"));
        assertEquals(1, holes.size());
        assertEquals("ZK1", holes.get(0).getAsJsonArray().get(0).getAsJsonObject().get("code").getAsString());

        // Nothing to send: the caller gets JSON null and posts nothing.
        reply(REGULATORY, 200, "{\"IsSuccess\":true,\"Msg\":\"\",\"Data\":null}");
        requests.clear();
        OkUtil.getInstance().UploadSupervisionTask(project, activity, holes::add);
        awaitReply();
        // Data null reaches the callback as JSON null, making it the second element.
        assertTrue(holes.get(1).isJsonNull());

        reply(REGULATORY, 200, "{\"IsSuccess\":false,\"Msg\":\"未开启电子围栏\"}");
        requests.clear();
        OkUtil.getInstance().UploadSupervisionTask(project, activity, holes::add);
        awaitReply();
        // IsSuccess false adds nothing, so the list stays at 2 and only the Msg is toasted.
        assertEquals(2, holes.size());
        assertEquals("未开启电子围栏", ShadowToast.getTextOfLatestToast());
    }

    private static final String AUDIT = "/Gaia/WebAPI/GetNeedAuditProjectProjectRelationModelList";

    @Test
    public void auditBadgeCountsTheWaitingRequests() throws Exception {
        // This endpoint uses a state/result/model envelope; the listener gets the model's size as
        // text, "2" here.
        reply(AUDIT, 200, "{\"state\":true,\"result\":\"\",\"model\":[{\"RelationID\":\"r1\"},{\"RelationID\":\"r2\"}]}");
        OkUtil.getInstance().GetNeedAuditProjectProjectRelationModelList(activity, listener());
        // No progress dialog is awaited here, so the wait counts what the listener heard.
        await(() -> heard.size() == 1);
        // The user ID goes in the JSON body, not the query.
        assertTrue(requests.get(AUDIT)[1].contains("\"UserID\":\"U1\""));

        reply(AUDIT, 200, "{\"state\":false,\"result\":\"失败\"}");
        requests.clear();
        OkUtil.getInstance().GetNeedAuditProjectProjectRelationModelList(activity, listener());
        await(() -> heard.size() == 2);

        assertEquals("2", heard.get(0));
        // state false gives "0" rather than skipping the listener.
        assertEquals("0", heard.get(1));
    }

    private static final String CODE = "/Gaia/WebAPI/GetVerificationCode";

    @Test
    public void verificationCodeIsAskedForThePhone_andTheNextStepWaitsUntilItIsSent() throws Exception {
        // state false toasts the result text and does not call the listener.
        reply(CODE, 200, "{\"state\":false,\"result\":\"该手机号未注册\"}");
        OkUtil.getInstance().getYpVerificationCode(activity, "13800000000", "update", listener());
        awaitReply();
        String[] request = requests.get(CODE);
        assertTrue(request[1].contains("\"Contact\":\"13800000000\""));
        // The "update" argument is sent as the request's "type" header.
        assertEquals("update", request[2]);
        assertTrue(heard.isEmpty());
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());

        // state true calls the listener once, which starts the caller's next step.
        reply(CODE, 200, "{\"state\":true,\"result\":\"\",\"model\":{}}");
        requests.clear();
        OkUtil.getInstance().getYpVerificationCode(activity, "13800000000", "update", listener());
        awaitReply();
        assertEquals(1, heard.size());
    }
}
