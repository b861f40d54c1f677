/*
 * Drives the marine record screens and the supervision screens through Robolectric against the
 * local server from TestServer, then checks the results in the local database and in what the
 * server lists. Before each test, setUp starts the server and signs in a user with a fresh
 * time-based ID. It also builds a project with a fresh ID that exists only on the device until a
 * test posts it. Screens are built from hand-made intents. Where one screen starts another, the
 * test reads the recorded intent and builds the next activity from it. The private post and get
 * helpers call the server directly, to seed projects, holes and relations and to read back
 * uploads.
 */
package com.renmevo.yunkan.jobs;

import static com.renmevo.yunkan.jobs.Screens.click;
import static com.renmevo.yunkan.jobs.Screens.idleUntil;
import static com.renmevo.yunkan.jobs.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.j256.ormlite.table.TableUtils;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.TestServer;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.common.Const;
import com.renmevo.yunkan.db.DatabaseHelper;
import com.renmevo.yunkan.db.SectionLineModelDao;
import com.renmevo.yunkan.db.SedimentRecordModelDao;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.UserModel;
import com.renmevo.yunkan.ui.TakePictureActivity;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.MainActivity;
import com.renmevo.yunkan.ui.supervise.HoleNnListActivity;
import com.renmevo.yunkan.ui.supervise.MainFragment;
import com.renmevo.yunkan.ui.supervise.ProjectNnMainActivity;
import com.renmevo.yunkan.ui.supervise.ProjectSetInfoActivity;
import com.renmevo.yunkan.ui.sectionline.SectionLineEditActivity;
import com.renmevo.yunkan.ui.sectionline.SectionLineListActivity;
import com.renmevo.yunkan.ui.sectionline.SectionLineModel;
import com.renmevo.yunkan.ui.surfacesediment.SedimentRecordModel;
import com.renmevo.yunkan.ui.surfacesediment.SurfacesEdimentEditActivity;
import com.renmevo.yunkan.ui.surfacesediment.SurfacesEdimentListActivity;
import com.renmevo.yunkan.util.UserUtil;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.net.URL;
import java.util.Scanner;

/**
 * Orphan marine modules (section lines, surface-sediment samples), started by their own
 * intent, and the supervision screens (switched off in this build, so
 * also started by their own intent or placed by the test), against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SupervisionJobsTest {

    /**
     * Base address returned by TestServer.start(), reassigned in every setUp; static so the static
     * post and get helpers can prefix each path with it.
     */
    private static String host;
    private Application app;
    /**
     * Sent to screens only as a serialized extra; it reaches the server only when a test calls
     * createProject or posts CreateProject itself.
     */
    private Project project;
    /**
     * Also used as RecorderID and UploadUserID in posted JSON and as the userID query of the
     * section-line listing.
     */
    private String user;

    @Before
    public void setUp() {
        host = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // mkdirs creates the folder named by Const.DATABASE_PHONE_FOLDER and its parents, and is a
        // no-op when it already exists.
        new File(Const.DATABASE_PHONE_FOLDER).mkdirs();
        // Granted on the shadow application up front so permission checks for location, camera,
        // audio and storage pass without a request dialog.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The nanoTime suffix gives each test its own user, so per-user server lists hold only
        // this test's records; the exact count of 1 in the section-line list rests on it.
        user = "sea-" + System.nanoTime();
        UserModel me = new UserModel();
        me.setUserID(user);
        me.setRName("王工");
        me.setEnterpriseID("ent-sea");
        UserUtil.saveUserInfo(app, me);
        // Called after saveUserInfo so the login state is read from the user just stored.
        YunKan.refreshLoginState();
        project = new Project();
        // A fresh project ID per test keeps per-project lists and hole counts from mixing with
        // other tests' data.
        project.setProjectID("sea-p-" + System.nanoTime());
        project.setName("海域勘察");
    }

    /** A new section line with a photo is submitted; the server holds it with the photo. */
    @Test
    public void sectionLineIsRecordedAndUploaded() throws Exception {
        Bundle extras = new Bundle();
        extras.putSerializable("project", project);
        // The same extras bundle is reused below to open the line list.
        extras.putBoolean("isEdit", true);
        SectionLineEditActivity edit = Robolectric.buildActivity(SectionLineEditActivity.class,
                new Intent().putExtras(extras)).setup().get();
        type(edit, R.id.edt_section_line_name, "CX-01");
        type(edit, R.id.edt_section_line_length, "1250");

        // Rule: no submission without an original-record photo.
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_submit));
        // Matches the exact toast text, so a change to the message string fails here.
        assertEquals("没有工作照片和工作日志等原始记录照片", ShadowToast.getTextOfLatestToast());

        GridView photos = edit.findViewById(R.id.PototGrid);
        // Clicking grid position 0 starts the camera screen, which Robolectric only records;
        // takePhoto picks up that intent.
        photos.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        takePhoto(edit);
        // One photo taken and the count is 2, so the grid holds one item besides its photos.
        assertEquals(2, photos.getAdapter().getCount());

        // With a photo present the submit passes the photo rule and shows a MaterialDialog. Its
        // NEGATIVE button is the path that uploads here, while NEUTRAL in
        // sedimentRecordIsSavedOnTheDevice only stores.
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_submit));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        // The upload is asynchronous; idleUntil runs the main looper until the screen finishes.
        idleUntil(edit::isFinishing);
        assertTrue(edit.isFinishing());

        // Looks the row up by its LineNo column; get(0) throws if nothing was saved under "CX-01".
        SectionLineModel saved = new SectionLineModelDao(app).getDao().queryForEq("LineNo", "CX-01").get(0);
        // LocalState "2" after upload, against "1" for a record only kept on the device.
        assertEquals("2", saved.getLocalState());
        String listed = get("/gaia/SectionLineAPI/GetSectionLineListByUser?projectID=" + project.getProjectID()
                + "&userID=" + user);
        // The listing is the failure message, so a miss prints what the server returned;
        // "SectionLine_" checks that the photo went up with the line.
        assertTrue(listed, listed.contains("CX-01") && listed.contains("1250") && listed.contains("SectionLine_"));

        // The line list (the module's start screen) shows it on the user's own tab.
        SectionLineListActivity lines = Robolectric.buildActivity(SectionLineListActivity.class,
                new Intent().putExtras(extras)).setup().get();
        RecyclerView own = lines.findViewById(R.id.recyclerView);
        // The list loads asynchronously, so the test waits for a non-empty adapter before
        // asserting exactly one row.
        idleUntil(() -> own.getAdapter() != null && own.getAdapter().getItemCount() > 0);
        assertEquals(1, own.getAdapter().getItemCount());
    }

    /** From a hole's sediment list a new sample is recorded and submitted to the server. */
    @Test
    public void sedimentSampleIsRecordedAndUploaded() throws Exception {
        // The hole is never posted; only its IDs travel in the extras and in the sediment listing
        // query.
        HoleInfo hole = new HoleInfo();
        hole.setHoleID("sea-h-" + System.nanoTime());
        hole.setProjectID(project.getProjectID());
        Bundle extras = new Bundle();
        extras.putSerializable("project", project);
        extras.putSerializable("hole", hole);
        SurfacesEdimentListActivity list = Robolectric.buildActivity(SurfacesEdimentListActivity.class,
                new Intent().putExtras(extras)).setup().get();
        list.findViewById(R.id.btn_new).performClick();
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity removes the recorded intent, so it can be read only once.
        Intent toEdit = shadowOf(list).getNextStartedActivity();
        assertEquals(SurfacesEdimentEditActivity.class.getName(), toEdit.getComponent().getClassName());
        // new Intent(toEdit) keeps the extras the list passed; setClass pins the component to the
        // application context.
        SurfacesEdimentEditActivity edit = Robolectric.buildActivity(SurfacesEdimentEditActivity.class,
                new Intent(toEdit).setClass(app, SurfacesEdimentEditActivity.class)).setup().get();
        type(edit, R.id.edt_sample_no, "BC-07");
        type(edit, R.id.edt_sediment_name, "粉砂质黏土");
        // A photo taken before the record's first save goes up with it.
        GridView equipment = edit.findViewById(R.id.equipment_photo_grid);
        equipment.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        takePhoto(edit);

        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        idleUntil(edit::isFinishing);
        assertTrue(edit.isFinishing());

        // Queried by hole ID, which is unique per run, so only this sample can match.
        String listed = get("/gaia/SedimentAPI/GetSedimentRecordListByHoleID?holeID=" + hole.getHoleID());
        assertTrue(listed, listed.contains("BC-07") && listed.contains("粉砂质黏土"));
        // "EquipmentPhoto_" in the listing shows the photo taken before the first save was
        // uploaded with the record.
        assertTrue(listed, listed.contains("EquipmentPhoto_"));
    }

    /** 暂存 keeps the sediment record on the device, with the time its button picked and the pH. */
    @Test
    public void sedimentRecordIsSavedOnTheDevice() {
        HoleInfo hole = new HoleInfo();
        hole.setHoleID("sea-h-" + System.nanoTime());
        hole.setProjectID(project.getProjectID());
        Bundle extras = new Bundle();
        extras.putSerializable("project", project);
        extras.putSerializable("hole", hole);
        // Built directly with isEdit, unlike the previous test, which reached the edit screen
        // through the list.
        extras.putBoolean("isEdit", true);
        SurfacesEdimentEditActivity edit = Robolectric.buildActivity(SurfacesEdimentEditActivity.class,
                new Intent().putExtras(extras)).setup().get();
        type(edit, R.id.edt_sample_no, "BC-08");
        type(edit, R.id.edt_pH, "7.6");
        click(edit, R.id.btn_placement_time); // idles: the debounced tap guard opens again
        MaterialDialog picker = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The time picker lives in the dialog's custom view; 9 and 5 are expected back as the
        // zero-padded "09:05".
        TimePicker time = picker.getCustomView().findViewById(R.id.time_picker);
        time.setHour(9);
        time.setMinute(5);
        picker.getActionButton(DialogAction.POSITIVE).performClick();

        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEUTRAL).performClick();
        assertTrue(edit.isFinishing());
        // get(0) is the only record under this fresh hole ID.
        SedimentRecordModel saved = new SedimentRecordModelDao(app).getListByHoleID(hole.getHoleID(), "", "").get(0);
        assertEquals("BC-08", saved.getSampleNo());
        assertEquals("09:05", saved.getPlacementTime());
        assertEquals("7.6", saved.getPh());
        // LocalState "1" marks a record kept only on the device; the uploaded section line gets
        // "2".
        assertEquals("1", saved.getLocalState());
    }

    /** The dashboard lists the enterprise's projects. */
    @Test
    public void dashboardListsEnterpriseProjects() throws Exception {
        // The project is posted under enterprise "ent-sea", the same enterprise set on the
        // signed-in user.
        createProject();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainFragment dashboard = new MainFragment();
        // The dashboard fragment is placed by hand into MainActivity's container; commitNow
        // attaches it at once so its child manager can be polled.
        main.getSupportFragmentManager().beginTransaction().add(R.id.contentContainer, dashboard).commitNow();
        // The child fragment tagged "ProjectOfEnterpriseFragment" appears later, so its view is
        // read only after it is found.
        idleUntil(() -> dashboard.getChildFragmentManager().findFragmentByTag("ProjectOfEnterpriseFragment") != null);
        RecyclerView projects = dashboard.getChildFragmentManager().findFragmentByTag("ProjectOfEnterpriseFragment")
                .getView().findViewById(R.id.recyclerView);
        idleUntil(() -> projects.getAdapter() != null && projects.getAdapter().getItemCount() > 0);
        // Only a non-empty list is asserted; every test posts projects under the same enterprise
        // ID.
        assertTrue(projects.getAdapter().getItemCount() > 0);
    }

    /** A supervised project's progress, then its hole list from the project page. */
    @Test
    public void supervisedProjectShowsProgressAndHoles() throws Exception {
        createProject();
        // One hole, recorded by this user, is the project's only hole.
        post("/gaia/HoleAPI/HoleInfoUpload", "{\"HoleID\":\"sea-h-" + System.nanoTime() + "\",\"ProjectID\":\""
                + project.getProjectID() + "\",\"HoleNo\":\"ZK1\",\"RecorderID\":\"" + user + "\"}");
        project.setNameing(project.getName());
        Bundle extras = new Bundle();
        extras.putSerializable("project", project);

        ProjectSetInfoActivity info = Robolectric.buildActivity(ProjectSetInfoActivity.class,
                new Intent().putExtras(extras)).setup().get();
        TextView unopened = info.findViewById(R.id.tv_unopened);
        idleUntil(() -> unopened.length() > 0);
        // One hole, none opened: 1 of 1 gives "100.0%" and the count "(1)".
        assertEquals("未开孔100.0%(1)", unopened.getText().toString());

        ProjectNnMainActivity main = Robolectric.buildActivity(ProjectNnMainActivity.class,
                new Intent().putExtras(extras)).setup().get();
        // Position 0 with a null view opens the hole list, recorded as an intent rather than
        // launched.
        main.onItemClick(null, 0);
        Intent toHoles = shadowOf(main).getNextStartedActivity();
        assertEquals(HoleNnListActivity.class.getName(), toHoles.getComponent().getClassName());
        HoleNnListActivity holes = Robolectric.buildActivity(HoleNnListActivity.class,
                new Intent(toHoles).setClass(app, HoleNnListActivity.class)).setup().get();
        RecyclerView list = holes.findViewById(R.id.lv);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Exactly one row, the hole posted at the start of the test.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** The summary above the work-point tree is the whole project's, not its last row's. */
    @Test
    public void supervisedProjectSummaryIsTheMainProjects() throws Exception {
        String created = post("/gaia/ProjectAPI/CreateProject", "{\"ProjectID\":\"" + project.getProjectID()
                + "\",\"Name\":\"" + project.getName() + "\",\"UploadUserID\":\"" + user + "\",\"EnterpriseID\":\"ent-sea\"}");
        // CreateProject replies with the project's SerialNumber, which the relation request below
        // needs as MainSerialNumber.
        java.util.regex.Matcher serial = java.util.regex.Pattern.compile("\"SerialNumber\"\\s*:\\s*\"([^\"]*)\"").matcher(created);
        assertTrue(created, serial.find());
        String subID = "sea-sub-" + System.nanoTime();
        post("/gaia/ProjectAPI/CreateProject", "{\"ProjectID\":\"" + subID + "\",\"Name\":\"工点一\",\"UploadUserID\":\""
                + user + "\",\"EnterpriseID\":\"ent-sea\"}");
        // The sub-project applies to join the main project; the reply carries the new relation's
        // numeric ID.
        String rel = post("/gaia/ProjectAPI/ApplyProjectProjectRelation", "{\"UserID\":\"" + user + "\",\"SubProjectID\":\""
                + subID + "\",\"MainSerialNumber\":\"" + serial.group(1) + "\"}");
        java.util.regex.Matcher relID = java.util.regex.Pattern.compile("\"ID\"\\s*:\\s*(\\d+)").matcher(rel);
        assertTrue(rel, relID.find());
        // AuditStatus "true" approves the relation, so the sub-project counts under the main one.
        post("/Gaia/WebAPI/AuditProjectProjectRelation", "{\"RelationID\":\"" + relID.group(1) + "\",\"AuditStatus\":\"true\"}");
        // One hole in each project, both numbered ZK1 but with distinct HoleIDs.
        for (String pid : new String[]{project.getProjectID(), subID}) {
            post("/gaia/HoleAPI/HoleInfoUpload", "{\"HoleID\":\"sea-h-" + System.nanoTime() + "\",\"ProjectID\":\"" + pid
                    + "\",\"HoleNo\":\"ZK1\",\"RecorderID\":\"" + user + "\"}");
        }
        project.setNameing(project.getName());
        Bundle extras = new Bundle();
        extras.putSerializable("project", project);

        ProjectSetInfoActivity info = Robolectric.buildActivity(ProjectSetInfoActivity.class,
                new Intent().putExtras(extras)).setup().get();
        TextView unopened = info.findViewById(R.id.tv_unopened);
        idleUntil(() -> unopened.length() > 0);
        // Two holes, one per project, both unopened: 2 of 2 gives "100.0%" and "(2)"; counting
        // only one project's holes would give "(1)".
        assertEquals("未开孔100.0%(2)", unopened.getText().toString());
    }

    /** A database from before the marine tables gets them on upgrade. */
    @Test
    public void upgradeAddsMarineTables() throws Exception {
        DatabaseHelper helper = DatabaseHelper.getInstance(app);
        // Dropping both tables with ignoreErrors true leaves a database without them, whether or
        // not they existed.
        TableUtils.dropTable(helper.getConnectionSource(), SectionLineModel.class, true);
        TableUtils.dropTable(helper.getConnectionSource(), SedimentRecordModel.class, true);
        // Runs the upgrade from version 73 to 74 on the same helper.
        helper.onUpgrade(helper.getWritableDatabase(), helper.getConnectionSource(), 73, 74);
        // countOf would throw if the table were missing, so a count of 0 proves the upgrade
        // recreated it empty.
        assertEquals(0, helper.getDao(SectionLineModel.class).countOf());
        assertEquals(0, helper.getDao(SedimentRecordModel.class).countOf());
        assertFalse(helper.getReadableDatabase().getVersion() < 74);
    }

    // ------------------------------------------------------------------ helpers

    /** Takes a photo with the camera screen the caller opened and hands it back. */
    private static void takePhoto(Activity caller) {
        // Removes the camera intent the caller recorded; null means the click opened nothing.
        Intent toCamera = shadowOf(caller).getNextStartedActivity();
        assertNotNull("camera not opened", toCamera);
        // setClass builds TakePictureActivity whatever component the caller's intent named.
        Intent intent = new Intent(toCamera).setClass(RuntimeEnvironment.getApplication(), TakePictureActivity.class);
        TakePictureActivity camera = Robolectric.buildActivity(TakePictureActivity.class, intent).setup().get();
        camera.findViewById(R.id.take_picture).performClick();
        // Taking the picture finishes the camera screen asynchronously, so its result is read only
        // after it finishes.
        idleUntil(camera::isFinishing);
        // The result is matched to the caller's request through the original intent before being
        // delivered.
        shadowOf(caller).receiveResult(toCamera, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // Runs the caller's work from onActivityResult, so the photo grid is updated when this
        // returns.
        ShadowLooper.idleMainLooper();
    }

    private void createProject() throws Exception {
        // Seeds the server with this test's project under enterprise "ent-sea", so enterprise and
        // project screens find it.
        post("/gaia/ProjectAPI/CreateProject", "{\"ProjectID\":\"" + project.getProjectID() + "\",\"Name\":\""
                + project.getName() + "\",\"UploadUserID\":\"" + user + "\",\"EnterpriseID\":\"ent-sea\"}");
    }

    private static String post(String path, String json) throws Exception {
        // A 4xx or 5xx reply makes getInputStream throw, so a rejected request fails the test
        // there.
        HttpURLConnection c = (HttpURLConnection) new URL(host + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes the whole stream a single token; an empty body returns "".
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }

    private static String get(String path) throws Exception {
        // Same read as post, over a plain GET; it returns "" for an empty body.
        try (InputStream in = new URL(host + path).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }
}
