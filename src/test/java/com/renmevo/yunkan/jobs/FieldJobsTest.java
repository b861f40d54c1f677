/*
 * Drives the app's field-work screens end to end under Robolectric and then checks over HTTP what
 * reached the server. Each test builds activities with a serialized project extra and fills their
 * forms. It moves from screen to screen by taking the intent an activity tried to start and
 * launching that target itself, and hands each result back with receiveResult. setUp runs before
 * every test: it resets process-wide state, grants permissions, logs a user in, opens the
 * database, fixes the location mode and a test location, and creates the project on the server.
 * The get and post helpers return whole response bodies so assertions can search them, while
 * start, pick, pickInListDialog, layOut, takePhoto and hasText reproduce a user's taps.
 */
package com.renmevo.yunkan.jobs;

import static com.renmevo.yunkan.jobs.Screens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.renmevo.yunkan.MyApp;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.TestServer;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.db.ControlPointModelDao;
import com.renmevo.yunkan.db.ImageInfoDao;
import com.renmevo.yunkan.model.ImageInfo;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.ui.TakePictureActivity;
import com.renmevo.yunkan.ui.geologicalpoint.GeologicalPointNewActivity;
import com.renmevo.yunkan.ui.geologicalsurvey.model.LocationMode;
import com.renmevo.yunkan.ui.geologicalsurvey.model.OnlineMap;
import com.renmevo.yunkan.ui.geologicalsurvey.ui.ActivityCentralMeridianSetting;
import com.renmevo.yunkan.ui.geologicalsurvey.ui.ActivityCoordinateSet;
import com.renmevo.yunkan.ui.geologicalsurvey.ui.BoundaryLineEditActivity;
import com.renmevo.yunkan.ui.geologicalsurvey.ui.BoundaryLineListActivity;
import com.renmevo.yunkan.ui.geologicalsurvey.ui.GeologicalPointEditActivity;
import com.renmevo.yunkan.ui.geologicalsurvey.ui.GeologicalPointListActivity;
import com.renmevo.yunkan.ui.geologicalsurvey.ui.GeologicalSurveyMainActivity;
import com.renmevo.yunkan.ui.geologicalsurvey.ui.MapMainActivity;
import com.renmevo.yunkan.ui.geologicalsurvey.ui.OccurrenceActivity;
import com.renmevo.yunkan.ui.geologicalsurvey.ui.ToolsMainActivity;
import com.renmevo.yunkan.ui.geologicalsurvey.utils.LocatorUtil;
import com.renmevo.yunkan.ui.reconnaissance.ReconnaissanceListActivity;
import com.renmevo.yunkan.ui.reconnaissance.ReconnaissanceMapActivity;
import com.renmevo.yunkan.ui.reconnaissance.ReconnaissanceNewActivity;
import com.renmevo.yunkan.ui.scenedisclose.SceneDiscloseDetialActivity;
import com.renmevo.yunkan.ui.scenedisclose.SceneDiscloseMainActivity;
import com.renmevo.yunkan.ui.scenedisclose.SceneDiscloseTechActivity;
import com.renmevo.yunkan.ui.siteinspection.HoleListSelectActivity;
import com.renmevo.yunkan.ui.siteinspection.OnSiteInspectionEditActivity;
import com.renmevo.yunkan.ui.siteinspection.ProjectOnSiteInspectionActivity;
import com.renmevo.yunkan.ui.user.DrawSignatureActivity;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.zalranor.comlib.mobgis.api.coordinatesystem.Coordinate_WGS1984;
import com.zalranor.utils.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;

import tools.Phone;

/**
 * Field module jobs: reconnaissance, control points, geological mapping, field tools,
 * coordinate settings, layer import, site inspection and disclosures, each driven through its own
 * screens against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FieldJobsTest {

    /**
     * The Robolectric application, set in setUp and used for system services, preferences and
     * DAOs.
     */
    private Application app;
    /**
     * A new project for each test. Its ID ends in System.nanoTime(), so server queries by project
     * ID match only this test's records, whatever the server already holds.
     */
    private Project project;

    /**
     * The order matters here. The server is started first because the last step posts to it. The
     * location settings are in place before any activity or locator is created.
     */
    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // ButterKnife lets one click through per main-looper turn; a turn dropped at the end of an
        // earlier test would keep every later click out.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        // The field is private, so reflection must be allowed before it can be written.
        enabled.setAccessible(true);
        // The receiver is null because the field is static. Writing true reopens the click gate
        // for the whole process.
        enabled.setBoolean(null, true);
        // The map's locator is one per process and keeps the first test's location service.
        Field locator = LocatorUtil.class.getDeclaredField("instance");
        locator.setAccessible(true);
        // Clearing the singleton makes the next LocatorUtil.getInstance() build a new locator from
        // this test's location mode and services.
        locator.set(null, null);
        app = RuntimeEnvironment.getApplication();
        // the map's workspaces and tile caches go to the app's own storage, as MyApp.initData sets it
        Phone.appRoot(app);
        // All permissions the screens ask for are granted up front, so runtime permission checks
        // in location, camera and storage paths find them already held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The user's ID and name are stored first, so refreshLoginState runs with this user
        // already in the preferences.
        SPUtil.put(app, "userId", "field-user");
        SPUtil.put(app, "realName", "外业员");
        YunKan.refreshLoginState();
        // The local database is opened after login and before any DAO is built in setUp or a test.
        MyApp.getInstance().initDB();
        // The AMap engine gives no fix on this machine: the map's own device GPS mode is used.
        PreferencesUtil.setStringValue(app, "location_mode", LocationMode.getNameById(LocationMode.ID_GPS_Direct));
        // Privacy consent is set before the test location is given. Every located form then
        // receives latitude 30.52, longitude 114.31, the values reconnaissanceReportIsUploaded
        // checks on the map. formsRefuseMissingRequiredFields clears this location to test a form
        // with no position.
        LocationClient.setAgreePrivacy(true);
        LocationClient.setTestLocation(30.52, 114.31, 5f, BDLocation.TypeGpsLocation);
        // The project lives only in memory here. Screens receive it through projectExtras, and
        // geologicalPointIsUploaded saves it locally when it needs a database row.
        project = new Project();
        project.setProjectID("field-p-" + System.nanoTime());
        project.setNameing("外业项目");
        project.setName("外业项目");
        // The project exists on the server, as its owner created it there.
        post(Urls.CreateProject, "{\"ProjectID\":\"" + project.getProjectID()
                + "\",\"FullName\":\"外业项目\",\"UploadUserID\":\"field-user\"}");
    }

    /**
     * A new Bundle is built on every call, so a test can add keys such as "Edit", "isEdit" or
     * "record" without changing the extras of another intent.
     */
    private Bundle projectExtras() {
        Bundle b = new Bundle();
        b.putSerializable("project", project);
        return b;
    }

    /** What the server stand-in answers to one of the app's GET routes. */
    private static String get(String url) {
        // Any failure is rethrown as an AssertionError with the original cause, so a test fails
        // instead of continuing on an empty body. This includes a refused connection and an HTTP
        // error status, for which HttpURLConnection.getInputStream throws.
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                // The "\\A" delimiter matches only at the start of input, so the whole stream
                // becomes one token. An empty body has no token, and "" is returned.
                return s.useDelimiter("\\A").hasNext() ? s.next() : "";
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Sends a down and an up event at the same point 50 ms apart, so the view sees a short tap
     * rather than a drag. The x and y values are in the view's own pixels.
     */
    private static void tap(View view, float x, float y) {
        long time = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
    }

    /** What the server stand-in answers to one of the app's JSON POST routes. */
    private static String post(String url, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            // Setting output on turns the request into a POST. The body is written before
            // getInputStream, which sends the request and waits for the reply.
            c.setDoOutput(true);
            // The JSON content type is set before any byte is written, because request headers
            // cannot change once the output stream is open.
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                return s.useDelimiter("\\A").hasNext() ? s.next() : "";
            }
        } catch (Exception e) {
            // Failures are handled the same way as in get: the test stops with the cause attached.
            throw new AssertionError(e);
        }
    }

    /**
     * Robolectric records a started activity but never launches it. This helper copies the
     * recorded intent, including its extras and action, points it at cls, and runs create, start
     * and resume through setup().
     */
    private static <T extends Activity> T start(Class<T> cls, Intent from) {
        Intent intent = new Intent(from).setClass(RuntimeEnvironment.getApplication(), cls);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** A new reconnaissance report (title, located address) is uploaded and listed. */
    @Test
    public void reconnaissanceReportIsUploaded() {
        // The list screen is the entry point. Its new button only records an intent, which the
        // test checks and then launches with start.
        ReconnaissanceListActivity list = Robolectric.buildActivity(ReconnaissanceListActivity.class,
                new Intent().putExtras(projectExtras())).setup().get();
        list.findViewById(R.id.btn_new).performClick();
        // getNextStartedActivity removes the intent it returns, so each intent can be read only
        // once. It returns null when nothing was started.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ReconnaissanceNewActivity.class.getName(), next.getComponent().getClassName());
        ReconnaissanceNewActivity edit = start(ReconnaissanceNewActivity.class, next);
        // Saving is only attempted after the address field has been filled from the test location.
        // formsRefuseMissingRequiredFields shows that saving without an address is refused.
        idleUntil(() -> ((TextView) edit.findViewById(R.id.address_edt)).length() > 0);
        ((TextView) edit.findViewById(R.id.title_edt)).setText("北岸踏勘");
        // A RoboMenuItem carrying only the item ID is passed straight to the menu handler, so no
        // options menu needs to be inflated or opened.
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        idleUntil(edit::isFinishing);
        assertTrue(edit.isFinishing());
        // The failure message of each assertion is the raw server body, which shows what was
        // listed when the title is missing.
        String listed = get(String.format(Urls.GetReconnaissanceInfoListByProjectID, project.getProjectID()));
        assertTrue(listed, listed.contains("北岸踏勘"));

        // Opening the map from the list records a new intent, which is launched the same way.
        list.onOptionsItemSelected(new RoboMenuItem(R.id.map));
        ReconnaissanceMapActivity onMap = start(ReconnaissanceMapActivity.class, shadowOf(list).getNextStartedActivity());
        BaiduMap map = ((MapView) onMap.findViewById(R.id.mMapview)).getMap();
        // The map must show at least one overlay before its centre is read. The centre should
        // match the test location to within 1e-6 degrees.
        idleUntil(() -> map.getOverlays().size() > 0);
        assertEquals(30.52, map.getMapStatus().target.latitude, 1e-6);
        assertEquals(114.31, map.getMapStatus().target.longitude, 1e-6);
    }

    /** The map as its user opens it: project home ▸ 地质调绘 ▸ 地图. */
    private MapMainActivity openMap() {
        // Opening the map from the project home, rather than starting MapMainActivity directly,
        // gives it the intent extras that real navigation sets.
        GeologicalSurveyMainActivity main = Robolectric.buildActivity(GeologicalSurveyMainActivity.class,
                new Intent().putExtras(projectExtras())).setup().get();
        main.findViewById(R.id.geologicalsurvey_map_rl).performClick();
        return start(MapMainActivity.class, shadowOf(main).getNextStartedActivity());
    }

    /** Picks an entry of a spinner's list dialog as the user would. */
    private static void pick(View view, String item) {
        // The spinner's own dialog is opened and then found as the latest dialog. Its rows are
        // laid out so they exist as child views. Only rows that fit in the 3000 px height are
        // created, so an entry further down would not be found.
        MaterialAutoCompleteSpinner spinner = (MaterialAutoCompleteSpinner) view;
        spinner.showBoxDialog();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.getRecyclerView();
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The match is on a row's exact text, and the first matching row is clicked.
            if (hasText(row, item)) {
                row.performClick();
                return;
            }
        }
        // The error reports how many entries the spinner holds, which helps tell an empty list
        // from a missing name.
        throw new AssertionError("no " + item + " in " + spinner.getParameterList().size() + " rows");
    }

    /** Picks an entry of the open ListDialog (coordinate systems, import types). */
    private static void pickInListDialog(String item) {
        // The list is read from the most recent dialog, so the dialog must already be open when
        // this is called.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), item)) {
                // The position i is passed both as the position and as the row ID, so the dialog's
                // item listener receives the same number for both.
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no " + item);
    }

    /** Lays a list out off screen so its rows exist and can be tapped. */
    private static void layOut(View list) {
        // The width is fixed at 600 px and the height may be at most 3000 px. The layout then
        // gives the list those bounds, so its adapter creates rows for everything that fits.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 600, 3000);
    }

    /** Takes a photo with the camera screen the caller opened and hands it back. */
    private static void takePhoto(Activity caller) {
        // Must be called straight after the tap that opened the camera, because it takes the next
        // started intent as the camera's.
        Intent toCamera = shadowOf(caller).getNextStartedActivity();
        TakePictureActivity camera = start(TakePictureActivity.class, toCamera);
        camera.findViewById(R.id.take_picture).performClick();
        idleUntil(camera::isFinishing);
        // The camera's result code and data are passed back under the caller's original request,
        // which runs the caller's onActivityResult as if the camera had returned by itself.
        shadowOf(caller).receiveResult(toCamera, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    /** Lets the app's 500 ms double-tap guard pass before the next tap. */
    private static void pause() throws InterruptedException {
        // 510 ms is the 500 ms guard plus a 10 ms margin.
        Thread.sleep(510);
    }

    /**
     * Searches the view tree depth first. A TextView matches only when its whole text equals the
     * string, not when the string is part of it. contentEquals compares against any CharSequence,
     * styled text included.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The map's visible online layer fetches its tiles from the tile server (the stand-in) and draws them. */
    @Test
    public void mapDrawsOnlineTiles() throws Exception {
        // The satellite template's x, y and z placeholders are filled with 0, 0 and 1 to get one
        // tile URL. The tile is fetched directly, and its pixel at (128, 128) is the colour the
        // map's centre must show.
        String tileUrl = OnlineMap.MapUrl.get(OnlineMap.TIANDITU_SATELLITE).replace("{$x}", "0").replace("{$y}", "0").replace("{$z}", "1");
        int served;
        try (InputStream in = new URL(tileUrl).openStream()) {
            served = BitmapFactory.decodeStream(in).getPixel(128, 128);
        }
        MapMainActivity map = openMap();
        // The MobGIS map view is the first child of the lay_MapView container.
        com.zalranor.comlib.mobgis.api.carto.MapView mapView =
                (com.zalranor.comlib.mobgis.api.carto.MapView) ((ViewGroup) map.findViewById(R.id.lay_MapView)).getChildAt(0);
        // The map view is given an exact 400 × 400 size and laid out, so it has bounds to draw
        // into. Refresh then starts loading its tiles.
        mapView.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        mapView.layout(0, 0, 400, 400);
        mapView.getMap().Refresh();
        Bitmap shot = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        // The map is redrawn into the bitmap on each idle round until the centre pixel (200, 200)
        // equals the fetched tile's colour, since tiles arrive asynchronously.
        idleUntil(() -> {
            mapView.draw(new Canvas(shot));
            return shot.getPixel(200, 200) == served;
        });
        // Comparing hex strings rather than ints makes a failure print readable ARGB colours.
        assertEquals(Integer.toHexString(served), Integer.toHexString(shot.getPixel(200, 200)));
    }

    /** The saved direct GPS mode listens from the locator's start: a fix before any screen asks is kept as the last location. */
    @Test
    public void directGpsFixIsKeptBeforeAnyListener() {
        // The GPS provider is enabled before getInstance, so the new locator in direct GPS mode
        // finds it available when it starts listening.
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LocatorUtil.getInstance();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.52);
        fix.setLongitude(114.31);
        fix.setTime(System.currentTimeMillis());
        // The position is simulated before any screen has asked for a location. Only the listener
        // the locator registered itself can receive it.
        shadowOf(lm).simulateLocation(fix);
        // The stored last location is written asynchronously, so the test waits for the preference
        // to be non-empty before checking its WGS latitude key.
        idleUntil(() -> !PreferencesUtil.getStringValue(app, "last_location_data", "").isEmpty());
        assertTrue(PreferencesUtil.getStringValue(app, "last_location_data", "").contains("\"wgs_lat\":30.52"));
    }

    /** An AMap fix while no screen waits for one (a null callback) is still kept as the last location. */
    @Test
    public void amapFixWithoutCallbackIsKept() throws Exception {
        // Switching to high-accuracy mode before the first getInstance makes the new locator use
        // the AMap path.
        PreferencesUtil.setStringValue(app, "location_mode", LocationMode.getNameById(LocationMode.ID_Hight_Accuracy));
        // A null callback stands for the case where no screen is waiting for a location.
        LocatorUtil.getInstance().getLocationData(null);
        // The locator's private AMap listener is read by reflection, and the position is delivered
        // to it directly by calling onLocationChanged.
        Field listener = LocatorUtil.class.getDeclaredField("mAMapLocationListener");
        listener.setAccessible(true);
        AMapLocation fix = new AMapLocation("lbs");
        fix.setLatitude(30.52);
        fix.setLongitude(114.31);
        fix.setProvince("湖北省");
        fix.setAddress("湖北省武汉市洪山区");
        ((AMapLocationListener) listener.get(LocatorUtil.getInstance())).onLocationChanged(fix);
        // The check is on the gd_lat key, which is the key this path writes, rather than the
        // wgs_lat key used by the direct GPS path.
        assertTrue(PreferencesUtil.getStringValue(app, "last_location_data", "").contains("\"gd_lat\":30.52"));
    }

    /** On the MobGIS map a point opens the point form, a drawn line the boundary line form. */
    @Test
    public void mapCollectsPointAndLine() {
        MapMainActivity map = openMap();
        // The dot tool opens the point form at once, in edit mode.
        map.findViewById(R.id.dot).performClick();
        Intent point = shadowOf(map).getNextStartedActivity();
        assertEquals(GeologicalPointEditActivity.class.getName(), point.getComponent().getClassName());
        assertTrue(point.getBooleanExtra("Edit", false));

        // After the polyline tool is chosen, each tap on the map view adds a vertex.
        map.findViewById(R.id.polyline).performClick();
        View mapView = ((ViewGroup) map.findViewById(R.id.lay_MapView)).getChildAt(0);
        tap(mapView, 60, 80);
        // With only one vertex, complete starts nothing, so a line needs at least two points.
        map.findViewById(R.id.complete).performClick();
        assertEquals(null, shadowOf(map).getNextStartedActivity());
        tap(mapView, 160, 200);
        map.findViewById(R.id.complete).performClick();
        Intent line = shadowOf(map).getNextStartedActivity();
        assertEquals(BoundaryLineEditActivity.class.getName(), line.getComponent().getClassName());
        // The coordinate string handed to the boundary form must contain "X", which the assertion
        // uses as its sign that coordinates were passed. The extra name is used as it stands.
        assertTrue(line.getStringExtra("AllCoodinates"), line.getStringExtra("AllCoodinates").contains("X"));
    }

    /** A general geological point collected on the map is saved, drawn and uploaded. */
    @Test
    public void geologicalPointIsUploaded() {
        // Here the GPS provider is enabled, but the position is only simulated after the edit form
        // has started, so the form's own listener receives it. The altitude is 25.
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.52);
        fix.setLongitude(114.31);
        fix.setAltitude(25);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MapMainActivity map = openMap();
        map.findViewById(R.id.dot).performClick();
        Intent toEdit = shadowOf(map).getNextStartedActivity();
        GeologicalPointEditActivity edit = start(GeologicalPointEditActivity.class, toEdit);
        shadowOf(lm).simulateLocation(fix);
        idleUntil(() -> ((TextView) edit.findViewById(R.id.gps_edit)).length() > 0);
        pick(edit.findViewById(R.id.Geological_Type), "一般地质点");
        // In this test's empty project, the first general geological point is numbered DZ-1.
        assertEquals("DZ-1", ((TextView) edit.findViewById(R.id.Geological_Num)).getText().toString());
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        assertTrue(edit.isFinishing());
        // The form's result is handed back to the map, as the map would receive it after the form
        // closes.
        shadowOf(map).receiveResult(toEdit, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        // the point has a photo whose file is gone, so its upload fails
        new com.renmevo.yunkan.db.ProjectDao(app).createOrUpdate(project);
        // get(0) is the only geological point saved in this test. Its ID becomes both arguments of
        // the new ImageInfo, which ties the photo row to the point.
        String pointID = new com.renmevo.yunkan.db.GeologicalPointModelDao(app).queryForAll().get(0).getGeologicalPointID();
        ImageInfo gone = new ImageInfo(pointID, pointID, project.getProjectID());
        gone.setType("GeologicalPoint");
        // The photo's path points to a file in the cache directory that is never written.
        gone.setLocalPath(new File(app.getCacheDir(), "gone.jpg").getPath());
        new ImageInfoDao(app).addOrUpdate(gone);

        // The edit intent is reused only for its project extras.
        GeologicalPointListActivity list = start(GeologicalPointListActivity.class, toEdit);
        // The screening popup's type filter keeps only the checked types, on both tabs, checked before the
        // upload: a tab's first refresh, still on its way then, may drop the row the upload synced.
        int tabs = 0;
        // Only the list's tab fragments are checked. Exactly two of them must be found.
        for (androidx.fragment.app.Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof com.renmevo.yunkan.ui.geologicalsurvey.fragment.GeologicalPointListFragment)) continue;
            com.renmevo.yunkan.ui.geologicalsurvey.fragment.GeologicalPointListFragment tab =
                    (com.renmevo.yunkan.ui.geologicalsurvey.fragment.GeologicalPointListFragment) f;
            // Filtering by only the hydrological type leaves the general point out, and adding its
            // type back restores it.
            tab.onSelectMapCompleted(Arrays.asList("水文地质点"));
            assertEquals(0, tab.getMyGeologicalPointList().size());
            tab.onSelectMapCompleted(Arrays.asList("一般地质点", "水文地质点"));
            assertEquals(1, tab.getMyGeologicalPointList().size());
            tabs++;
        }
        assertEquals(2, tabs);
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_upload));
        // A one-element array lets the lambda keep the last response, so the assertion can print
        // it.
        String[] listed = {""};
        idleUntil(() -> (listed[0] = post(Urls.GetGeologicalPointModelListByProjectID,
                "{\"projectID\":\"" + project.getProjectID() + "\",\"pageIndex\":1,\"pageSize\":20}")).contains("DZ-1"));
        assertTrue(listed[0], listed[0].contains("一般地质点"));
        // The test waits for the upload dialog to reach its end message. It then checks that the
        // dialog reports the photo's upload as failed while the point itself was listed.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "上传结束"));
        assertTrue(hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "-图片-上传失败"));
    }

    /** A hydrogeological point whose height field holds only a "." is saved, the height as 0. */
    @Test
    public void hydroPointWithPartialHeightIsSaved() {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MapMainActivity map = openMap();
        map.findViewById(R.id.dot).performClick();
        GeologicalPointEditActivity edit = start(GeologicalPointEditActivity.class, shadowOf(map).getNextStartedActivity());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.52);
        fix.setLongitude(114.31);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        idleUntil(() -> ((TextView) edit.findViewById(R.id.gps_edit)).length() > 0);
        // Choosing the hydrological type changes the form's fields, so the test waits until the
        // height field Xdgc exists before filling it.
        pick(edit.findViewById(R.id.Geological_Type), "水文地质点");
        idleUntil(() -> edit.findViewById(R.id.Xdgc) != null);
        ((TextView) edit.findViewById(R.id.Dccw)).setText("Q4");
        ((TextView) edit.findViewById(R.id.Cwys)).setText("泉");
        ((TextView) edit.findViewById(R.id.Xdgc)).setText(".");
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        // The form finishing shows the save went through instead of stopping on the unparsable
        // height.
        assertTrue(edit.isFinishing());
    }

    /** A boundary line drawn on the map is described, saved and uploaded. */
    @Test
    public void boundaryLineIsUploaded() {
        MapMainActivity map = openMap();
        map.findViewById(R.id.polyline).performClick();
        View mapView = ((ViewGroup) map.findViewById(R.id.lay_MapView)).getChildAt(0);
        // Two vertices are placed before complete, the minimum that opens the boundary form.
        tap(mapView, 60, 80);
        tap(mapView, 160, 200);
        map.findViewById(R.id.complete).performClick();
        Intent toEdit = shadowOf(map).getNextStartedActivity();
        BoundaryLineEditActivity edit = start(BoundaryLineEditActivity.class, toEdit);
        // The line's type is picked through the spinner dialog. Its number and description are
        // typed in, and the number F-1 is later searched for on the server.
        pick(edit.findViewById(R.id.boundaryline_edit_Type), "断层界线");
        ((TextView) edit.findViewById(R.id.boundaryline_edit_Num)).setText("F-1");
        ((TextView) edit.findViewById(R.id.boundaryline_edit_Desc)).setText("正断层");
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        assertTrue(edit.isFinishing());
        shadowOf(map).receiveResult(toEdit, Activity.RESULT_OK, shadowOf(edit).getResultIntent());

        // The edit intent again supplies the project extras for the list screen.
        BoundaryLineListActivity list = start(BoundaryLineListActivity.class, toEdit);
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_upload));
        String[] listed = {""};
        // The server list is polled until the number appears, because the upload runs
        // asynchronously. The description is checked on the last body read.
        idleUntil(() -> (listed[0] = post(Urls.GetBoundaryLineModelProjectID,
                "{\"projectID\":\"" + project.getProjectID() + "\",\"pageIndex\":1,\"pageSize\":20}")).contains("F-1"));
        assertTrue(listed[0], listed[0].contains("正断层"));
    }

    /** The geological compass measures a plane and hands strike, dip direction and dip back. */
    @Test
    public void compassReturnsOccurrenceToForm() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer is registered with the shadow SensorManager before the compass screen
        // starts, so the compass finds it when it looks for sensors.
        Sensor gravity = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(gravity);
        GeologicalSurveyMainActivity main = Robolectric.buildActivity(GeologicalSurveyMainActivity.class,
                new Intent().putExtras(projectExtras())).setup().get();
        main.findViewById(R.id.geologicaltoolmanage_rl).performClick();
        ToolsMainActivity tools = start(ToolsMainActivity.class, shadowOf(main).getNextStartedActivity());
        // The tools path is only checked for which activity it opens. The measurement below is
        // made from a boundary form, which receives the compass result.
        tools.findViewById(R.id.tv_occurrence).performClick();
        assertEquals(OccurrenceActivity.class.getName(),
                shadowOf(tools).getNextStartedActivity().getComponent().getClassName());

        Bundle line = projectExtras();
        line.putBoolean("Edit", true);
        BoundaryLineEditActivity form = Robolectric.buildActivity(BoundaryLineEditActivity.class,
                new Intent().putExtras(line)).setup().get();
        form.findViewById(R.id.boundaryline_edit_btn).performClick();
        Intent toCompass = shadowOf(form).getNextStartedActivity();
        OccurrenceActivity compass = start(OccurrenceActivity.class, toCompass);
        // The phone lies tilted 30° about its x axis: gravity (0, 5, 5·√3).
        SensorEvent tilt = SensorEventBuilder.newBuilder(gravity,
                new float[]{0f, 5f, (float) (5 * Math.sqrt(3))}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build();
        shadowOf(sensors).sendSensorEventToListeners(tilt);
        compass.findViewById(R.id.ok).performClick();
        assertTrue(compass.isFinishing());
        shadowOf(form).receiveResult(toCompass, Activity.RESULT_OK, shadowOf(compass).getResultIntent());
        // The form shows strike 90.00, dip direction 180.00 and dip 30.00, all with two decimals.
        assertEquals("90.00", ((TextView) form.findViewById(R.id.boundaryline_edit_Trend)).getText().toString());
        assertEquals("180.00", ((TextView) form.findViewById(R.id.boundaryline_edit_Tendency)).getText().toString());
        assertEquals("30.00", ((TextView) form.findViewById(R.id.boundaryline_edit_Dip)).getText().toString());
    }

    /** The workspace is set to CGCS2000 with a central meridian and four-parameter transform. */
    @Test
    public void coordinateSystemIsSet() {
        GeologicalSurveyMainActivity main = Robolectric.buildActivity(GeologicalSurveyMainActivity.class,
                new Intent().putExtras(projectExtras())).setup().get();
        main.findViewById(R.id.coordinate_set).performClick();
        Intent toSet = shadowOf(main).getNextStartedActivity();
        ActivityCoordinateSet set = start(ActivityCoordinateSet.class, toSet);
        // Tapping the coordinate label opens the list dialog that pickInListDialog reads.
        set.findViewById(R.id.coordinate_tv).performClick();
        pickInListDialog("CGCS2000");
        set.findViewById(R.id.warp_lay).performClick();
        Intent toMeridian = shadowOf(set).getNextStartedActivity();
        ActivityCentralMeridianSetting meridian = start(ActivityCentralMeridianSetting.class, toMeridian);
        ((TextView) meridian.findViewById(R.id.dt_d)).setText("114");
        meridian.findViewById(R.id.ok2).performClick();
        // The meridian screen's own result code and data are handed back to the coordinate screen.
        shadowOf(set).receiveResult(toMeridian, 22, shadowOf(meridian).getResultIntent());
        // A whole-degree entry of 114 is shown in degree, minute and second form.
        assertEquals("114°0′0″", ((TextView) set.findViewById(R.id.warp_tv)).getText().toString());
        ViewGroup params = set.findViewById(R.id.param_list_lay);
        // The parameter rows receive these four values in order. The loop takes a value for each
        // row, so it holds only while there are at most four rows.
        String[] values = {"10", "20", "0.5", "1"};
        for (int i = 0; i < params.getChildCount(); i++) {
            ((TextView) params.getChildAt(i).findViewById(R.id.value)).setText(values[i]);
        }
        set.findViewById(R.id.ok).performClick();
        idleUntil(set::isFinishing);
        assertTrue(set.isFinishing());

        // Reopening the screen with the same intent shows what was saved to the workspace.
        ActivityCoordinateSet again = start(ActivityCoordinateSet.class, toSet);
        String current = ((TextView) again.findViewById(R.id.tv_current_settings)).getText().toString();
        assertTrue(current, current.contains("中央经线:114"));
        assertTrue(current, current.contains("四参"));

        // A workspace stored with a seven-parameter transform opens and names it.
        MyApp.getInstance().getProjectWorkspace().getCoorSystem().GetPMTranslate()
                .SetPMCoorTransMethod(com.zalranor.comlib.mobgis.api.coordinatesystem.ECoorTransMethod.enServenPara);
        MyApp.getInstance().getProjectWorkspace().saveProjectInfo();
        String seven = ((TextView) start(ActivityCoordinateSet.class, toSet).findViewById(R.id.tv_current_settings)).getText().toString();
        assertTrue(seven, seven.contains("七参转换"));
    }

    /** A DXF file picked in the map's layer drawer becomes a listed line layer. */
    @Test
    public void dxfIsImportedAsLayer() throws Exception {
        File dxf = new File(app.getCacheDir(), "site.dxf");
        // These are DXF group code and value pairs, one per line. They describe an ENTITIES
        // section with a single LINE on layer ROAD from (0, 0, 0) to (50, 50, 0): codes 10/20/30
        // give the start, 11/21/31 the end, and 8 the layer.
        String[] pairs = {"0", "SECTION", "2", "ENTITIES",
                "0", "LINE", "8", "ROAD", "10", "0", "20", "0", "30", "0", "11", "50", "21", "50", "31", "0",
                "0", "ENDSEC", "0", "EOF"};
        Files.write(dxf.toPath(), String.join("\n", pairs).getBytes(StandardCharsets.UTF_8));
        MapMainActivity map = openMap();
        // The layer drawer is opened first, then its vector import button is tapped.
        map.findViewById(R.id.featurtelayer).performClick();
        map.findViewById(R.id.load_vector).performClick();
        Intent pick = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picker's result carries a file URI to the DXF, as a content picker would return. The
        // import-type dialog follows, and the line type is chosen from it.
        shadowOf(map).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(dxf)));
        pickInListDialog("线类型");
        ListView layers = map.findViewById(R.id.listview_feature);
        // The import runs asynchronously. Its completion toast is the signal to check the layer
        // list.
        idleUntil(() -> "导入完成".equals(ShadowToast.getTextOfLatestToast()));
        // The expected layer name begins with the file's base name, "site".
        assertEquals("导入完成", ShadowToast.getTextOfLatestToast());
        assertTrue(hasLayer(layers, "site_本地_线"));
    }

    /**
     * Each row is built from the adapter with getView, not taken from the laid-out children, so
     * layers that would be off screen are found too.
     */
    private static boolean hasLayer(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (hasText(list.getAdapter().getView(i, null, list), name)) return true;
        }
        return false;
    }

    /** A control point (name, grades, located, two photos) is saved and uploaded; the next session lists it with both photos. */
    @Test
    public void controlPointIsUploaded() throws Exception {
        com.renmevo.yunkan.ui.geologicalpoint.GeologicalPointListActivity list = Robolectric.buildActivity(
                com.renmevo.yunkan.ui.geologicalpoint.GeologicalPointListActivity.class,
                new Intent().putExtras(projectExtras())).setup().get();
        // Each pause comes before a tap that follows another tap too soon for the app's guard.
        pause();
        list.findViewById(R.id.btn_new).performClick();
        Intent toNew = shadowOf(list).getNextStartedActivity();
        GeologicalPointNewActivity edit = start(GeologicalPointNewActivity.class, toNew);
        ((TextView) edit.findViewById(R.id.title_edt)).setText("K1");
        pause();
        // The location button fills the form's coordinates from the test location. The grades are
        // picked only after that.
        edit.findViewById(R.id.location_btn).performClick();
        idleUntil(() -> ((TextView) edit.findViewById(R.id.location_x)).length() > 0);
        pick(edit.findViewById(R.id.gradeSp), "三等");
        pick(edit.findViewById(R.id.elevationgradeSp), "四等");
        // Each photo grid gets one photo. Tapping the grid's first cell opens the camera, and
        // takePhoto consumes that intent and returns the picture.
        for (int grid : new int[]{R.id.image_grid, R.id.image1_grid}) {
            pause();
            AdapterView<?> photos = edit.findViewById(grid);
            photos.performItemClick(null, 0, 0);
            takePhoto(edit);
        }
        pause();
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        assertTrue(edit.isFinishing());
        // The list receives an OK result with no data.
        shadowOf(list).receiveResult(toNew, Activity.RESULT_OK, null);

        pause();
        list.onOptionsItemSelected(new RoboMenuItem(R.id.upload));
        String url = String.format(Urls.GetControlPointModelByProjectId, project.getProjectID());
        // the point's own request comes last, after both photos: wait for it to mark the point sent
        ControlPointModelDao points = new ControlPointModelDao(app);
        // The points DAO is polled, not the server, because the point's own request is the last
        // one of the upload.
        idleUntil(() -> points.getList(project.getProjectID(), "", "K1").stream()
                .anyMatch(point -> "2".equals(point.getLocalState())));
        String listed = get(url);
        // The server body must contain both the chosen grade and the "ControlPoint" text.
        assertTrue(listed, listed.contains("三等") && listed.contains("ControlPoint"));

        // the next session starts without the photos' local rows
        ImageInfoDao images = new ImageInfoDao(app);
        // Every local image row is deleted, which leaves only the server as the source of the
        // photos.
        images.getDao().deleteBuilder().delete();
        Activity next = Robolectric.buildActivity(com.renmevo.yunkan.ui.geologicalpoint.GeologicalPointListActivity.class,
                new Intent().putExtras(projectExtras())).setup().get();
        // The regex keeps only the captured ControlPointID. Its greedy leading ".*" picks the last
        // ID in the body. If no ID is found, the whole body is returned unchanged.
        String pointID = listed.replaceAll(".*\"ControlPointID\":\"([^\"]+)\".*", "$1");
        // The new list screen has to restore both photo rows for the point from the server. The
        // set of their notes is then compared with the two expected values.
        idleUntil(() -> images.getListByObjectID(pointID).size() == 2);
        assertEquals(1, ((RecyclerView) next.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        Set<String> notes = new HashSet<>();
        for (ImageInfo photo : images.getListByObjectID(pointID)) notes.add(photo.getNotes());
        assertEquals(new HashSet<>(Arrays.asList("SNT2", "BST2")), notes);
    }

    /** An inspection of a chosen hole, located on the map, is recorded and uploaded. */
    @Test
    public void siteInspectionIsUploaded() {
        // A hole numbered ZK1 is posted to the server first, so the hole picker has a row to
        // choose.
        post(Urls.UPLOAD_HOLE_RECORD, "{\"HoleID\":\"h-" + project.getProjectID() + "\",\"ProjectID\":\""
                + project.getProjectID() + "\",\"HoleNo\":\"ZK1\"}");
        ProjectOnSiteInspectionActivity list = Robolectric.buildActivity(ProjectOnSiteInspectionActivity.class,
                new Intent().putExtras(projectExtras())).setup().get();
        list.findViewById(R.id.addBtn).performClick();
        Intent toEdit = shadowOf(list).getNextStartedActivity();
        OnSiteInspectionEditActivity edit = start(OnSiteInspectionEditActivity.class, toEdit);
        edit.findViewById(R.id.locationBtn).performClick();
        // The test waits for the location button's text to change to the success text.
        idleUntil(() -> "定位成功".contentEquals(((TextView) edit.findViewById(R.id.locationBtn)).getText()));
        edit.findViewById(R.id.holeEdt).performClick();
        Intent toHoles = shadowOf(edit).getNextStartedActivity();
        HoleListSelectActivity holes = start(HoleListSelectActivity.class, toHoles);
        RecyclerView rows = holes.findViewById(R.id.recycler);
        idleUntil(() -> rows.getAdapter().getItemCount() > 0);
        // The hole rows are laid out after the adapter has data, so the first row exists and can
        // be clicked.
        layOut(rows);
        rows.getChildAt(0).performClick();
        shadowOf(edit).receiveResult(toHoles, Activity.RESULT_OK, shadowOf(holes).getResultIntent());
        ((TextView) edit.findViewById(R.id.edtFootage)).setText("12.5");
        ((TextView) edit.findViewById(R.id.edtInspect)).setText("岩芯摆放整齐");
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        assertTrue(edit.isFinishing());
        shadowOf(list).receiveResult(toEdit, Activity.RESULT_OK, null);

        // The upload is started from the list. The server's inspection list is then polled with
        // the same project body until the hole number appears.
        list.findViewById(R.id.uploadBtn).performClick();
        String body = "{\"projectID\":\"" + project.getProjectID() + "\"}";
        idleUntil(() -> post(Urls.GetProjectOnSiteInspectionModelList, body).contains("ZK1"));
        String listed = post(Urls.GetProjectOnSiteInspectionModelList, body);
        assertTrue(listed, listed.contains("岩芯摆放整齐") && listed.contains("12.5"));

        // reopening a record made earlier keeps its recorded time when the first fix arrives
        com.renmevo.yunkan.ui.siteinspection.model.ProjectOnSiteInspectionModel saved =
                new com.renmevo.yunkan.ui.siteinspection.dao.ProjectOnSiteInspectionModelDao(app)
                        .getRecordListByProjectId(project.getProjectID()).get(0);
        // The saved record is given a fixed recording time, and the form is reopened with it as
        // the "record" extra.
        saved.setRecordTime("2026-01-05 08:30:00");
        Bundle reopen = projectExtras();
        reopen.putSerializable("record", saved);
        OnSiteInspectionEditActivity again = Robolectric.buildActivity(OnSiteInspectionEditActivity.class,
                new Intent().putExtras(reopen)).setup().get();
        // Running the main looper delivers pending tasks, including the first location update. The
        // date field must still show the recorded time afterwards.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("2026-01-05 08:30:00", ((TextView) again.findViewById(R.id.dateEdt)).getText().toString());
    }

    /** A technical disclosure, listed with its number and date, is read, signed by hand and the signature uploaded. */
    @Test
    public void disclosureIsSigned() {
        SceneDiscloseMainActivity main = Robolectric.buildActivity(SceneDiscloseMainActivity.class,
                new Intent().putExtras(projectExtras())).setup().get();
        main.findViewById(R.id.rl_btn1).performClick();
        SceneDiscloseTechActivity tech = start(SceneDiscloseTechActivity.class, shadowOf(main).getNextStartedActivity());
        RecyclerView rows = tech.findViewById(R.id.lv);
        // Rows come from the server asynchronously, so the test waits for an adapter with at least
        // one item before laying it out.
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        layOut(rows);
        assertEquals("JSJD-001", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_approveNum)).getText().toString());
        // The date only has to begin with a yyyy-mm-dd pattern.
        assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.tv_date)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2}.*"));
        rows.getChildAt(0).findViewById(R.id.rootview).performClick();
        SceneDiscloseDetialActivity detail = start(SceneDiscloseDetialActivity.class,
                shadowOf(tech).getNextStartedActivity());
        idleUntil(() -> ((TextView) detail.findViewById(R.id.tv_txt)).length() > 0);
        assertEquals("JSJD-001-交底内容", ((TextView) detail.findViewById(R.id.tv_approveNum)).getText().toString());
        AdapterView<?> signatures = detail.findViewById(R.id.image_grid);
        // The signature grid's first cell opens the drawing pad.
        signatures.performItemClick(null, 0, 0);
        Intent toSign = shadowOf(detail).getNextStartedActivity();
        DrawSignatureActivity pad = start(DrawSignatureActivity.class, toSign);
        // The drawing surface is the first child of the signature container. Down, move and up
        // events 20 ms apart make one stroke, so the signature is not empty.
        View canvas = ((ViewGroup) pad.findViewById(R.id.sign_container)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 80, 60, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 120, 40, 0));
        pad.findViewById(R.id.sign_save_btn).performClick();
        shadowOf(detail).receiveResult(toSign, Activity.RESULT_OK, shadowOf(pad).getResultIntent());
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        idleUntil(detail::isFinishing);
        // The success toast is read after the detail screen finishes.
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
    }

    /** Forms keep the record until its required fields are given: place, type, number, location. */
    @Test
    public void formsRefuseMissingRequiredFields() {
        // Clearing the test location leaves the reconnaissance form without an address.
        LocationClient.clearTestLocation();
        Bundle extras = projectExtras();
        extras.putBoolean("isEdit", true);
        ReconnaissanceNewActivity walk = Robolectric.buildActivity(ReconnaissanceNewActivity.class,
                new Intent().putExtras(extras)).setup().get();
        // With nothing filled in, the title is reported first. Once a title is given, the missing
        // place is reported next.
        walk.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        assertEquals(app.getString(R.string.title_not_null), ((TextView) walk.findViewById(R.id.title_edt)).getError().toString());
        ((TextView) walk.findViewById(R.id.title_edt)).setText("无定位踏勘");
        walk.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        assertEquals(app.getString(R.string.please_select_reconnaissance_place),
                ((TextView) walk.findViewById(R.id.address_edt)).getError().toString());
        assertFalse(walk.isFinishing());

        Bundle edit = projectExtras();
        edit.putBoolean("Edit", true);
        GeologicalPointEditActivity point = Robolectric.buildActivity(GeologicalPointEditActivity.class,
                new Intent().putExtras(edit)).setup().get();
        // A point form with no type picked has no number, and saving is refused on the number
        // field.
        point.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        assertEquals("地质点号不能为空", ((TextView) point.findViewById(R.id.Geological_Num)).getError().toString());
        assertFalse(point.isFinishing());

        BoundaryLineEditActivity line = Robolectric.buildActivity(BoundaryLineEditActivity.class,
                new Intent().putExtras(edit)).setup().get();
        ((TextView) line.findViewById(R.id.boundaryline_edit_Num)).setText("F-9");
        line.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        assertEquals("界线类型不能为空", ((TextView) line.findViewById(R.id.boundaryline_edit_Type)).getError().toString());
        assertFalse(line.isFinishing());

        OnSiteInspectionEditActivity inspection = Robolectric.buildActivity(OnSiteInspectionEditActivity.class,
                new Intent().putExtras(projectExtras())).setup().get();
        ((TextView) inspection.findViewById(R.id.edtFootage)).setText("3");
        inspection.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        assertEquals(app.getString(R.string.please_scene_location), ShadowToast.getTextOfLatestToast());
        assertFalse(inspection.isFinishing());
    }

    /** The central meridian must lie in 72–135°, a projected system needs one, and a rotation of 0 is refused. */
    @Test
    public void coordinateSettingsRefuseBadValues() {
        Bundle extras = projectExtras();
        extras.putString("coor", "CGCS2000");
        ActivityCentralMeridianSetting meridian = Robolectric.buildActivity(ActivityCentralMeridianSetting.class,
                new Intent().putExtras(extras)).setup().get();
        ((TextView) meridian.findViewById(R.id.dt_d)).setText("140");
        meridian.findViewById(R.id.ok2).performClick();
        assertEquals("取值范围只能在72-135", ((TextView) meridian.findViewById(R.id.dt_d)).getError().toString());
        assertFalse(meridian.isFinishing());

        // The workspace project ID is set before the screen opens. The last assertion reads
        // MyApp's project workspace.
        MyApp.getInstance().sWorkSpaceProjectID = project.getProjectID();
        ActivityCoordinateSet set = Robolectric.buildActivity(ActivityCoordinateSet.class,
                new Intent().putExtras(projectExtras())).setup().get();
        set.findViewById(R.id.coordinate_tv).performClick();
        pickInListDialog("CGCS2000");
        // Choosing CGCS2000 without a meridian is refused with a toast.
        set.findViewById(R.id.ok).performClick();
        assertEquals("中央经线不能为空", ShadowToast.getTextOfLatestToast());
        set.findViewById(R.id.warp_lay).performClick();
        // The meridian result is supplied directly, with the extra names used as they stand, and
        // skips the meridian screen.
        shadowOf(set).receiveResult(shadowOf(set).getNextStartedActivity(), 22,
                new Intent().putExtra("ZhongYangJingXian", "114°0′0″").putExtra("zyjx", 114.0));
        // The parameter fields are left untouched, so the rotation check fails next.
        set.findViewById(R.id.ok).performClick();
        assertEquals("旋转角度不能为0", ShadowToast.getTextOfLatestToast());
        assertFalse(set.isFinishing());
        // After the refusals, the workspace still holds a WGS1984 coordinate system, so nothing
        // was saved.
        assertTrue(MyApp.getInstance().getProjectWorkspace().getCoorSystem() instanceof Coordinate_WGS1984);
    }

    /** A point number another device already took is refused (202); the app renumbers and uploads again. */
    @Test
    public void takenPointNumberIsRenumberedOnUpload() {
        // A point numbered DZ-1 is posted straight to the server under another ID, before this
        // device has any local points.
        post(Urls.GeologicalPointUpload, "{\"GeologicalPointID\":\"other-" + project.getProjectID() + "\",\"ProjectID\":\""
                + project.getProjectID() + "\",\"GeologicalPointType\":\"20\",\"GeologicalPointNo\":\"DZ-1\",\"Number\":1}");
        MapMainActivity map = openMap();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        map.findViewById(R.id.dot).performClick();
        Intent toEdit = shadowOf(map).getNextStartedActivity();
        GeologicalPointEditActivity edit = start(GeologicalPointEditActivity.class, toEdit);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(114.3);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        idleUntil(() -> ((TextView) edit.findViewById(R.id.gps_edit)).length() > 0);
        pick(edit.findViewById(R.id.Geological_Type), "一般地质点");
        // The local database knows nothing of the server's point, so the new point is numbered
        // DZ-1 as well.
        assertEquals("DZ-1", ((TextView) edit.findViewById(R.id.Geological_Num)).getText().toString());
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));

        GeologicalPointListActivity list = start(GeologicalPointListActivity.class, toEdit);
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_upload));
        String body = "{\"projectID\":\"" + project.getProjectID() + "\",\"pageIndex\":1,\"pageSize\":20}";
        // After the renumbered upload, the server lists DZ-2 beside the other device's DZ-1.
        idleUntil(() -> post(Urls.GetGeologicalPointModelListByProjectID, body).contains("DZ-2"));
        String listed = post(Urls.GetGeologicalPointModelListByProjectID, body);
        assertTrue(listed, listed.contains("DZ-1") && listed.contains("DZ-2"));
    }
}
