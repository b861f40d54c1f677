/*
 * Robolectric tests that drive a hole's drilling-record screens end to end and then check the
 * local database, toasts, dialogs, files or the label printer API. setUp stores a fresh project, a
 * hole and an open-hole record for each test. openList opens the record sheet and keeps it in the
 * shared field that fromMenu and fromFunctions click on, and follow builds whichever screen the
 * previous one started. shoot runs the camera and preview round trip. Some tests first set up
 * server-side state over HTTP, and the last group checks the validation and failure paths.
 */
package com.renmevo.yunkan.jobs;

import static com.renmevo.yunkan.jobs.Screens.idle;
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
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.gengcon.www.jcprintersdk.JCPrintApi;
import com.google.android.cameraview.CameraView;
import com.mabeijianxi.smallvideorecord2.MediaRecorderActivity;
import com.renmevo.yunkan.BlueToothService.PrintDeviceInfo;
import com.renmevo.yunkan.MyApp;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.TestServer;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.common.Const;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.db.CloseHoleRecordDao;
import com.renmevo.yunkan.db.CorePhotoRecordModelDao;
import com.renmevo.yunkan.db.EndHoleRecordModelDao;
import com.renmevo.yunkan.db.FetchSamplingRecordModelDao;
import com.renmevo.yunkan.db.HoleInfoDao;
import com.renmevo.yunkan.db.ImageInfoDao;
import com.renmevo.yunkan.db.OpenHoleRecordDao;
import com.renmevo.yunkan.db.ProjectDao;
import com.renmevo.yunkan.db.RockSoilRecordDao;
import com.renmevo.yunkan.db.ScenePhotoRecordDao;
import com.renmevo.yunkan.db.VideoInfoDao;
import com.renmevo.yunkan.db.WaterlevelRecordDao;
import com.renmevo.yunkan.model.ImageInfo;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.UserModel;
import com.renmevo.yunkan.ui.MainActivity;
import com.renmevo.yunkan.ui.hole.CorePhotoSplicingActivity;
import com.renmevo.yunkan.ui.hole.RecordBarActivity;
import com.renmevo.yunkan.ui.hole.RecordCountActivity;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.hole.model.HoleState;
import com.renmevo.yunkan.ui.record.CorePhotoRecordActivity;
import com.renmevo.yunkan.ui.record.EndHoleRecordActivity;
import com.renmevo.yunkan.ui.record.PrintCodeActivity;
import com.renmevo.yunkan.ui.record.PrinterDeviceListActivity;
import com.renmevo.yunkan.ui.record.RecordEditBaseActivity;
import com.renmevo.yunkan.ui.record.RecordListActivity;
import com.renmevo.yunkan.ui.record.SamplingRecordListActivity;
import com.renmevo.yunkan.ui.record.model.CorePhotoRecordModel;
import com.renmevo.yunkan.ui.record.model.FetchSamplingRecordModel;
import com.renmevo.yunkan.ui.record.model.OpenHoleRecord;
import com.renmevo.yunkan.ui.record.model.RockSoilRecord;
import com.renmevo.yunkan.ui.record.model.ScenePhotoRecord;
import com.renmevo.yunkan.ui.record.model.WaterlevelRecord;
import com.renmevo.yunkan.ui.user.ExperimentPrintActivity;
import com.renmevo.yunkan.ui.video.SendSmallVideoActivity;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.UserUtil;
import com.roughike.bottombar.BottomBar;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;

/**
 * Drilling record jobs from a hole's record sheet: core and site photos, ending and closing
 * the hole, record media, uploading the hole, statistics, bore-log column, core splicing, sample
 * labels on the label printer and scanning a sample code; then the rules these rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordPhotoUploadAndLabelJobsTest {

    /**
     * Robolectric's application, used as the context for every DAO and for string lookups in the
     * assertions.
     */
    private Application app;
    /**
     * Created fresh in setUp with a nanoTime-based ID, so tests do not see each other's projects.
     */
    private Project project;
    /**
     * The hole every test works on. endThenCloseHole reloads it from the DAO so the next sheet
     * gets the updated state.
     */
    private HoleInfo hole;
    /**
     * Set only by openList and read by fromMenu, fromFunctions and uploadFromSheet, so openList
     * must run before any of them.
     */
    private RecordListActivity list;

    @Before
    public void setUp() {
        // Runs before the database and login state are prepared.
        TestServer.start();
        // ButterKnife re-enables clicks through a main-looper post that a test may end before
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // The DAOs below need the database set up by initDB, so initDB must come before any of
        // them.
        app = RuntimeEnvironment.getApplication();
        MyApp.getInstance().initDB();
        // Granting these up front means the permission checks on the camera, location and storage
        // screens pass without a prompt that the test would have to answer.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // the user has allowed all-files access (the camera checks it before saving)
        ShadowEnvironment.addExternalDir("sdcard");
        // The nanoTime suffix gives each test run its own user ID. refreshLoginState comes after
        // the stores so the login state reads the values just written, which YunKan.getUserId
        // returns later.
        SPUtil.put(app, "userId", "rec-b-" + System.nanoTime());
        SPUtil.put(app, "realName", "记录员");
        YunKan.refreshLoginState();
        LocationClient.setAgreePrivacy(true);
        // A fixed GPS fix, which the end-hole locate button and the close-hole location fragment
        // read.
        LocationClient.setTestLocation(30.5201, 114.3101, 5f, BDLocation.TypeGpsLocation);
        project = new Project();
        project.setProjectID("rec-b-p-" + System.nanoTime());
        project.setNameing("钻探项目");
        project.setName("钻探项目");
        new ProjectDao(app).createOrUpdate(project);
        UserUtil.saveMainProejctID(app, project.getProjectID());
        hole = new HoleInfo(project.getProjectID());
        // The hole number is "ZK" plus the last five decimal digits of nanoTime. For example,
        // nanoTime 123456789 gives 56789 and so "ZK56789".
        hole.setHoleNo("ZK" + (System.nanoTime() % 100000));
        hole.setBaiduX("114.31");
        hole.setBaiduY("30.52");
        new HoleInfoDao(app).addOrUpdate(hole);
        // An open-hole record with local state "1". failedUploadKeepsHolePending later finds it
        // still among the not-uploaded records.
        OpenHoleRecord opened = new OpenHoleRecord(app, hole);
        opened.setLocalState("1");
        new OpenHoleRecordDao(app).add(opened);
        // Every photo taken through the watermark camera in these tests starts from this 1600×1200
        // solid JPEG.
        CameraView.setNextPicture(jpeg(1600, 1200));
    }

    // ------------------------------------------------------------------ helpers

    private RecordListActivity openList() {
        // isEdit true opens the sheet in editing mode, which the add, end-hole, close-hole and
        // upload buttons clicked below need.
        Intent intent = new Intent(app, RecordListActivity.class)
                .putExtra("hole", hole).putExtra("project", project).putExtra("isEdit", true);
        // setup() takes the activity through create, start and resume. The idle that follows lets
        // the sheet's posted loading work finish before any click.
        list = Robolectric.buildActivity(RecordListActivity.class, intent).setup().get();
        idle(300);
        return list;
    }

    /** The screen the given activity started, built and shown. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent from the shadow's queue. Calling follow twice
        // for one start therefore fails the assertNotNull, and any intent started earlier and
        // never consumed would be taken instead.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        // Compares the class name of the started component, so a wrong screen fails here rather
        // than later with a confusing cast.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // The intent is rebuilt into a real activity with its extras intact, so the next screen
        // sees exactly what the previous one sent.
        T a = Robolectric.buildActivity(cls, next).setup().get();
        idle(200);
        return a;
    }

    /** [ADD] then a button of the record menu. */
    private <T extends Activity> T fromMenu(int button, Class<T> cls) {
        // The add button raises the record-type dialog. Its buttons are found through the latest
        // dialog, so no other dialog may be shown in between.
        list.findViewById(R.id.add_btn).performClick();
        idle(50);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        return follow(list, cls);
    }

    /** The sheet's function menu (top right) then one of its buttons. */
    private <T extends Activity> T fromFunctions(int button, Class<T> cls) {
        // The function menu is opened by calling onOptionsItemSelected directly, since Robolectric
        // draws no action bar to click.
        list.onOptionsItemSelected(new RoboMenuItem(R.id.menu_function));
        idle(50);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        return follow(list, cls);
    }

    private static void save(Activity a) {
        // Waits first so the screen's posted tasks from the preceding edits have run before OK is
        // pressed, then lets the save's own posted work run.
        idle(520);
        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        idle(100);
    }

    /** Confirms the remark dialog a save may raise ("仍然保存"). */
    private static void confirm() {
        // Does nothing unless the latest dialog is a MaterialDialog that is still showing. This
        // lets callers use it after saves that may or may not raise the remark dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof MaterialDialog && d.isShowing()) {
            ((MaterialDialog) d).getActionButton(DialogAction.POSITIVE).performClick();
            idle(100);
        }
    }

    /**
     * Robolectric does not lay out views by itself. Without measure and layout the RecyclerView
     * has no view holders, and findViewHolderForAdapterPosition would return null and throw here.
     * Rows below the 2000-pixel limit are not created.
     */
    private static void clickItem(RecyclerView grid, int position) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1000, grid.getMeasuredHeight());
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** All text shown under a view. */
    private static String texts(View v) {
        // RecyclerViews are laid out first, with a larger limit of 10000 pixels, so that more of
        // their rows exist as children to read.
        if (v instanceof RecyclerView) {
            v.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
            v.layout(0, 0, 1000, v.getMeasuredHeight());
        }
        StringBuilder b = new StringBuilder();
        // Each TextView's text is followed by '|', and children are visited depth first. For
        // example, a layout holding TextViews "a" and "b" gives "a|b|". Assertions therefore match
        // text inside a single view, not across views.
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    private static byte[] jpeg(int w, int h) {
        // A plain solid-colour bitmap compressed at quality 90 gives valid JPEG bytes of any
        // requested size without a resource file.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(120, 90, 60));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Shoots one photo with the watermark camera of an editor's photo grid and keeps it. */
    private static void shoot(RecordEditBaseActivity editor) {
        // The count before the shot lets the end of the method check that exactly one photo was
        // added.
        int before = editor.imageFragment.getImageList().size();
        // Position 0 of the photo grid is the tile that opens the camera in these tests; photos
        // follow it at positions 1 and up.
        clickItem(editor.findViewById(R.id.recycler_view), 0);
        Activity camera = follow(editor, com.renmevo.yunkan.ui.CameraViewActivity.class);
        camera.findViewById(R.id.take_picture).performClick();
        // A one-element array holds the intent because the lambda can only capture effectively
        // final variables. The camera starts the preview only after its capture runs, so the test
        // polls for it.
        final Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(camera).getNextStartedActivity()) != null);
        assertNotNull("camera preview", next[0]);
        Activity preview = Robolectric.buildActivity(com.renmevo.yunkan.ui.CameraPreviewActivity.class, next[0]).setup().get();
        idle(520);
        // The preview's right button keeps the picture. The editor's image list grows only after
        // that result is handled, hence the second poll.
        preview.findViewById(R.id.right_btn).performClick();
        idleUntil(() -> editor.imageFragment.getImageList().size() > before);
        assertEquals(before + 1, editor.imageFragment.getImageList().size());
    }

    /**
     * The json argument is optional. Null sends no body, as the GET in
     * uploadHoleWithRecordsAndPhotos does.
     */
    private static String http(String method, String url, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream o = c.getOutputStream()) {
                o.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        // The \A delimiter makes the Scanner return the whole body as one token, and an empty body
        // returns "". HttpURLConnection's getInputStream throws an IOException for an error
        // status, so a refused request fails the calling test.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }

    private void uploadFromSheet() {
        openList();
        idle(520);
        list.findViewById(R.id.upload_btn).performClick();
        // Waits until either the hole is marked uploaded or any toast appears, so both a
        // successful and a refused upload end the wait. The fixed idle after it lets the upload's
        // remaining steps, such as sending photos, continue.
        idleUntil(() -> new HoleInfoDao(app).get(hole.getHoleID()).isUplaod()
                || ShadowToast.getTextOfLatestToast() != null);
        idle(1500);
    }

    // ------------------------------------------------------------------ jobs

    /** A core-box photo with its depth watermark; saving cuts it into one strip per metre. */
    @Test
    public void corePhotoIsCutIntoStrips() {
        // Depths 0.0 to 2.5 in box 1 of 3. At one strip per metre this gives 0–1, 1–2 and 2–2.5,
        // which is why three strips are expected.
        openList();
        CorePhotoRecordActivity editor = fromMenu(R.id.btn_yx, CorePhotoRecordActivity.class);
        type(editor, R.id.edtDepthStart, "0.0");
        type(editor, R.id.edtDepthEnd, "2.5");
        type(editor, R.id.edtBox, "1");
        type(editor, R.id.edtTotalBox, "3");
        shoot(editor);
        save(editor);
        // isFinishing is the sign that the save passed validation, since the editor closes only
        // after storing.
        assertTrue(editor.isFinishing());
        List<CorePhotoRecordModel> saved = new CorePhotoRecordModelDao(app).getListByHoleId(hole.getHoleID());
        assertEquals(1, saved.size());
        assertEquals("2.5", saved.get(0).getDepthEnd());
        List<ImageInfo> strips = new ImageInfoDao(app).getImageListByHoleIDAndCorePhotoStrip(hole.getHoleID());
        assertEquals(3, strips.size());
        // A strip must be a real, non-empty file on disk, not just a database row.
        assertTrue(new File(strips.get(0).getLocalPath()).length() > 0);
    }

    /** A site photo of the driller, picked from the project's certified drillers. */
    @Test
    public void scenePhotoNamesTheCertifiedDriller() throws Exception {
        // the driller: registered, member of the project, with a driller's certificate
        String phone = "139" + String.format("%08d", System.nanoTime() % 100000000L);
        http("POST", Urls.IPURL + "WebAPI/GetVerificationCode", "{\"Contact\":\"" + phone + "\"}");
        // Registration needs the code the stub server just issued for this number. The UserID is
        // then cut out of the JSON reply with a regex.
        String reg = http("POST", Urls.IPURL + "WebAPI/UserRegistration", "{\"Contact\":\"" + phone + "\",\"Code\":\""
                + stubs.server.StubServer.lastCode(phone) + "\",\"PwdStr\":\"abc12345\",\"RName\":\"王司钻\"}");
        String driller = reg.replaceAll(".*\"UserID\":\"([^\"]+)\".*", "$1");
        // Creating the project on the server with this user as uploader makes the driller a member
        // of the test's project.
        http("POST", Urls.CreateProject, "{\"ProjectID\":\"" + project.getProjectID() + "\",\"Name\":\"钻探项目\",\"UploadUserID\":\"" + driller + "\"}");
        // The qualification endpoint takes a multipart form with one "model" part holding JSON.
        // The hand-written body uses the boundary "XB" declared in the header. The 200 check
        // confirms the certificate was stored before the screen asks for it.
        HttpURLConnection c = (HttpURLConnection) new URL(Urls.IPURL + "UserAPI/AddOrUpdatePersonQualification").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XB");
        try (OutputStream o = c.getOutputStream()) {
            o.write(("--XB\r\nContent-Disposition: form-data; name=\"model\"\r\n\r\n{\"QualificationID\":\"q-" + driller
                    + "\",\"UserID\":\"" + driller + "\",\"RealName\":\"王司钻\",\"QualificationType\":4,\"QualificationNO\":\"SZ-001\"}"
                    + "\r\n--XB--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());

        openList();
        Activity editor = fromMenu(R.id.btn_xc, com.renmevo.yunkan.ui.record.ScenePhotoActivity.class);
        com.donkingliang.labels.LabelsView labels = editor.findViewById(R.id.labels);
        labels.getChildAt(1).performClick(); // 司钻员
        // The name list loads asynchronously after the category is picked. Touching the name field
        // before nameLists is set would open no picker.
        idleUntil(() -> ReflectionHelpers.getField(editor, "nameLists") != null);
        View name = editor.findViewById(R.id.nameSp);
        // The name field reacts to a touch-up event, not a click, so a synthetic ACTION_UP is
        // dispatched.
        name.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        MaterialDialog picker = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Exactly one person must qualify: the driller registered above.
        assertEquals(1, picker.getRecyclerView().getAdapter().getItemCount());
        clickItem(picker.getRecyclerView(), 0);
        idle(50);
        // Choosing the driller fills in the certificate number stored with the qualification.
        assertEquals("SZ-001", ((TextView) editor.findViewById(R.id.cernumberTv)).getText().toString());
        shoot((RecordEditBaseActivity) editor);
        save(editor);
        List<ScenePhotoRecord> saved = new ScenePhotoRecordDao(app).getListByHoleId(hole.getHoleID());
        assertEquals(1, saved.size());
        // The stored record must carry the category, the driller's name and the qualification ID
        // that links it to the certificate.
        assertEquals("机长", saved.get(0).getCategory());
        assertEquals("王司钻", saved.get(0).getUName());
        assertEquals("q-" + driller, saved.get(0).getQualificationID());
        assertEquals(1, new ImageInfoDao(app).getImageListByRecordID(saved.get(0).getID()).size());
    }

    /** The end-hole record takes the located end position; closing the hole seals it. */
    @Test
    public void endThenCloseHole() {
        openList();
        // The end-hole button on the sheet starts EndHoleRecordActivity directly, without going
        // through the add menu.
        list.findViewById(R.id.zk_btn).performClick();
        EndHoleRecordActivity end = follow(list, EndHoleRecordActivity.class);
        type(end, R.id.edtDepth, "18.5");
        type(end, R.id.edtDiameter, "110");
        // Locating fills the record's coordinates asynchronously from the test fix set in setUp.
        // The save below is only valid once getBaiduX() is set.
        end.findViewById(R.id.location_btn).performClick();
        idleUntil(() -> end.getRecord().getBaiduX() != null);
        // A lone "." is not a number, so the save must refuse it even after confirm() has accepted
        // any remark dialog.
        type(end, R.id.edtDiameter, ".");
        save(end);
        confirm();
        assertFalse(end.isFinishing()); // a diameter that is no number is not saved
        type(end, R.id.edtDiameter, "110");
        save(end);
        confirm(); // remarks on depth continuity: save anyway
        assertTrue(end.isFinishing());
        assertEquals(18.5, new EndHoleRecordModelDao(app).getRecordByHoleId(hole.getHoleID()).getDepth(), 0);
        // Saving the end-hole record also moves the hole to the ended state in the hole table.
        assertEquals(HoleState.已终孔.toString(), new HoleInfoDao(app).get(hole.getHoleID()).getHoleState());

        // Reloaded so the close-hole sheet receives the hole in its ended state rather than the
        // stale copy from setUp.
        hole = new HoleInfoDao(app).get(hole.getHoleID());
        openList();
        list.findViewById(R.id.fk_btn).performClick();
        Activity close = follow(list, com.renmevo.yunkan.ui.record.CloseHoleRecordActivity.class);
        type(close, R.id.edtMaterial, "水泥砂浆");
        // The close-hole editor computes a distance from its location. The save waits until that
        // is known.
        idleUntil(() -> ((RecordEditBaseActivity) close).locationFragment.getDistance() != null);
        save(close);
        assertTrue(close.isFinishing());
        assertEquals("水泥砂浆", new CloseHoleRecordDao(app).getRecordByHoleId(hole.getHoleID()).getMaterial());
        assertEquals(HoleState.已封孔.toString(), new HoleInfoDao(app).get(hole.getHoleID()).getHoleState());
    }

    /** A record gets a photo and a short video; a deleted photo is kept out of the record. */
    @Test
    public void recordPhotosAndVideos() throws Exception {
        // 2048 zero bytes are enough for a file the recorder can hand back. setRecordedVideo makes
        // the recorder screen return this path instead of recording.
        File clip = new File(app.getCacheDir(), "clip.mp4");
        try (FileOutputStream o = new FileOutputStream(clip)) {
            o.write(new byte[2048]);
        }
        MediaRecorderActivity.setRecordedVideo(clip.getPath());
        openList();
        list.findViewById(R.id.fk_btn).performClick();
        // Closing the hole is used here only as an editor that has both a photo grid and a video
        // grid.
        RecordEditBaseActivity editor = (RecordEditBaseActivity) follow(list, com.renmevo.yunkan.ui.record.CloseHoleRecordActivity.class);
        shoot(editor);
        shoot(editor);
        // delete the second photo
        clickItem(editor.findViewById(R.id.recycler_view), 2);
        RecyclerView photos = editor.findViewById(R.id.recycler_view);
        photos.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.imgBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        idle(50);
        assertEquals(1, editor.imageFragment.getImageList().size());
        // record a clip and use it
        clickItem(editor.findViewById(R.id.recyclerView), 0);
        Intent rec = shadowOf(editor).getNextStartedActivity();
        assertEquals(MediaRecorderActivity.class.getName(), rec.getComponent().getClassName());
        Activity recorder = Robolectric.buildActivity(MediaRecorderActivity.class, rec).setup().get();
        Activity send = follow(recorder, SendSmallVideoActivity.class);
        send.findViewById(R.id.video_send_btn).performClick();
        idle(50);
        assertEquals(1, editor.videoFragment.getVideoList().size());
        // view them: the photo opens in the preview, the clip in the player
        clickItem(editor.findViewById(R.id.recycler_view), 1);
        follow(editor, com.renmevo.yunkan.ui.setting.ImagePreviewActivity.class);
        clickItem(editor.findViewById(R.id.recyclerView), 1);
        follow(editor, com.renmevo.yunkan.ui.video.VideoPlayerActivity.class);
        save(editor);
        assertTrue(editor.isFinishing());
        String recordID = new CloseHoleRecordDao(app).getRecordByHoleId(hole.getHoleID()).getID();
        // The record must hold only the photo that was kept and the one clip.
        assertEquals(1, new ImageInfoDao(app).getImageListByRecordID(recordID).size());
        assertEquals(1, new VideoInfoDao(app).getVideoListByRecordID(recordID).size());
    }

    /** The sheet's upload sends the project, the hole, its records and their photos. */
    @Test
    public void uploadHoleWithRecordsAndPhotos() throws Exception {
        // A water-level record and its photo are stored directly with local state "1", so the
        // upload finds them pending without going through the editors.
        WaterlevelRecord w = new WaterlevelRecord(app, hole);
        w.setStableWaterlevel("3.2");
        w.setLocalState("1");
        new WaterlevelRecordDao(app).add(w);
        File photo = new File(app.getCacheDir(), "w.jpg");
        try (FileOutputStream o = new FileOutputStream(photo)) {
            o.write(jpeg(64, 48));
        }
        ImageInfo image = new ImageInfo(w);
        image.setLocalPath(photo.getPath());
        image.setThumbnailPath(photo.getPath());
        image.setLocalState("1");
        new ImageInfoDao(app).add(image);
        // a clip taken and deleted again before any upload
        com.renmevo.yunkan.model.VideoInfo dropped = new com.renmevo.yunkan.model.VideoInfo(w);
        dropped.setLocalState("1");
        dropped.setIsDelete(true);
        new VideoInfoDao(app).add(dropped);

        uploadFromSheet();
        // A finished upload leaves a summary dialog with a submit button.
        assertNotNull("upload summary shown", ShadowDialog.getLatestDialog().findViewById(R.id.submit));
        assertTrue(new HoleInfoDao(app).get(hole.getHoleID()).isUplaod());
        // Photos are sent after the hole is marked uploaded, so the test waits until none of the
        // hole's images remain pending.
        idleUntil(() -> new ImageInfoDao(app).getNotUploadListByHoleID(hole.getHoleID()).isEmpty());
        // Asks the server for the hole as it stored it. The water level and the image ID must
        // appear in its JSON, which proves the record and the photo reached the server, not just
        // the local flags.
        String detail = http("GET", String.format(Urls.GetHoleDetailByHoleID, hole.getHoleID(), YunKan.getUserId()), null);
        assertTrue(detail, detail.contains("\"StableWaterlevel\":\"3.2\""));
        assertTrue(detail, detail.contains(image.getID()));
        assertTrue(new WaterlevelRecordDao(app).getNotUploadRecordListByHoleId(hole.getHoleID()).isEmpty());
    }

    /** The statistics count the hole's stored records per kind. */
    @Test
    public void recordStatistics() {
        // Two rock-soil layers, 0–1.5 and 1.5–4.0. Their statistics row reads "2记录  4.0米": two
        // records reaching 4.0 m.
        for (String[] d : new String[][]{{"0", "1.5"}, {"1.5", "4.0"}}) {
            RockSoilRecord r = new RockSoilRecord(app, hole, d[0]);
            r.setDepthEnd(d[1]);
            r.setRockSoilName("粉质黏土");
            new RockSoilRecordDao(app).add(r);
        }
        WaterlevelRecord w = new WaterlevelRecord(app, hole);
        w.setStableWaterlevel("2.0");
        new WaterlevelRecordDao(app).add(w);
        // a photo left behind by a water-level record that is no longer stored
        ImageInfo orphan = new ImageInfo(new WaterlevelRecord(app, hole));
        orphan.setLocalPath(new File(app.getCacheDir(), "gone.jpg").getPath());
        new ImageInfoDao(app).add(orphan);
        openList();
        RecordCountActivity count = fromFunctions(R.id.btn_statistics, RecordCountActivity.class);
        String shown = texts(count.findViewById(R.id.recycler_view));
        assertTrue(shown, shown.contains("2记录  4.0米"));
        assertTrue(shown, shown.contains("1层"));
    }

    /** A clip taken on this phone opens from the statistics in the player through the app's file provider. */
    @Test
    public void statisticsOpenTheHoleVideo() throws Exception {
        // The provider keeps the roots it first read, which may be an earlier test's folders.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        WaterlevelRecord w = new WaterlevelRecord(app, hole);
        new WaterlevelRecordDao(app).add(w);
        com.renmevo.yunkan.model.VideoInfo clip = new com.renmevo.yunkan.model.VideoInfo(w);
        // Only a path is set; no file is written, and the check stops at the intent the statistics
        // start.
        clip.setVideoPath(new File(app.getCacheDir(), "clip.mp4").getPath());
        new VideoInfoDao(app).add(clip);
        openList();
        RecordCountActivity count = fromFunctions(R.id.btn_statistics, RecordCountActivity.class);
        // The group and child positions are the statistics list's entry for this clip.
        count.onChildClick(6, 1);
        Intent play = shadowOf(count).getNextStartedActivity();
        // A "content" scheme shows the clip is handed to the player through the file provider
        // rather than as a file URI.
        assertEquals("content", play.getData().getScheme());
    }

    /** The bore-log column draws a bar per layer with its depths. */
    @Test
    public void boreLogColumn() {
        RockSoilRecord r = new RockSoilRecord(app, hole, "0");
        r.setDepthEnd("3.0");
        r.setRockSoilName("粉质黏土");
        r.setSoilName("粉质黏土");
        new RockSoilRecordDao(app).add(r);
        openList();
        RecordBarActivity bar = fromFunctions(R.id.btn_bar, RecordBarActivity.class);
        idleUntil(() -> ((ViewGroup) bar.findViewById(R.id.content_left_ll)).getChildCount() > 0);
        ViewGroup left = bar.findViewById(R.id.content_left_ll);
        // At least three views are drawn for a single layer, and its end depth 3.0 must appear
        // among them.
        assertTrue(left.getChildCount() >= 3);
        String shown = texts(left);
        assertTrue(shown, shown.contains("3.0"));
    }

    /** After upload the splicing screen lists the strips and downloads the spliced image. */
    @Test
    public void spliceCorePhotos() throws Exception {
        openList();
        CorePhotoRecordActivity editor = fromMenu(R.id.btn_yx, CorePhotoRecordActivity.class);
        type(editor, R.id.edtDepthStart, "0");
        // Depths 0 to 2 give two one-metre strips, which is why the splicing list must show
        // exactly two rows after upload.
        type(editor, R.id.edtDepthEnd, "2");
        type(editor, R.id.edtBox, "1");
        type(editor, R.id.edtTotalBox, "1");
        shoot(editor);
        save(editor);
        uploadFromSheet();
        // Splicing lists the uploaded strips, so the wait covers the photos too, not just the
        // hole.
        idleUntil(() -> new ImageInfoDao(app).getNotUploadListByHoleID(hole.getHoleID()).isEmpty());

        CorePhotoSplicingActivity splice = fromFunctions(R.id.btn_yx, CorePhotoSplicingActivity.class);
        idleUntil(() -> ((RecyclerView) splice.findViewById(R.id.lv)).getAdapter() != null);
        assertEquals(2, ((RecyclerView) splice.findViewById(R.id.lv)).getAdapter().getItemCount());
        splice.onOptionsItemSelected(new RoboMenuItem(R.id.action_down));
        idle(100);
        // The options are a DialogFragment added by a transaction. executePendingTransactions
        // makes it appear, and the last fragment in the manager is taken as the one just shown.
        splice.getSupportFragmentManager().executePendingTransactions();
        androidx.fragment.app.DialogFragment options = (androidx.fragment.app.DialogFragment)
                splice.getSupportFragmentManager().getFragments().get(splice.getSupportFragmentManager().getFragments().size() - 1);
        // no scale chosen yet: submit leaves the options open
        options.getDialog().findViewById(R.id.submit_btn).performClick();
        idle(100);
        assertTrue(options.getDialog().isShowing());
        // the ruler scale the picker sets (its text is "<n>m")
        ((TextView) options.getDialog().findViewById(R.id.ruler_sp)).setText("5m");
        options.getDialog().findViewById(R.id.submit_btn).performClick();
        // The spliced image is saved under the hole number in the photo folder. The poll waits for
        // both a non-empty file and the completion dialog.
        File out = new File(Const.PHOTO_PATH, hole.getHoleNo() + "_岩芯.jpg");
        idleUntil(() -> out.length() > 0 && ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("下载完成"));
        assertTrue(out.length() > 0);
    }

    /** Chosen samples are printed as QR labels on the paired label printer. */
    @Test
    public void printSampleLabels() {
        // A sample from 2.0 to 2.3 m with order number 1. The printed label must contain its test
        // number.
        FetchSamplingRecordModel s = new FetchSamplingRecordModel(app, hole, "2.0");
        s.setDepthEnd("2.3");
        s.setOrderNo("1");
        new FetchSamplingRecordModelDao(app).add(s);
        openList();
        SamplingRecordListActivity pick = fromFunctions(R.id.btn_qr, SamplingRecordListActivity.class);
        clickItem(pick.findViewById(R.id.recycler), 0);
        pick.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        PrintCodeActivity print = follow(pick, PrintCodeActivity.class);
        print.findViewById(R.id.btn_search).performClick();
        Intent search = shadowOf(print).getNextStartedActivity();
        assertEquals(PrinterDeviceListActivity.class.getName(), search.getComponent().getClassName());
        PrinterDeviceListActivity devices = Robolectric.buildActivity(PrinterDeviceListActivity.class, search).setup().get();
        // the label printer, already paired, answers the discovery
        BluetoothDevice printer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:15:83:2A:4B:01");
        // The shadow gives the device the name, bonded state and device class the list screen
        // reads, and the constructor is called through reflection. The class value 1664 is passed
        // through as given.
        ShadowBluetoothDevice sd = Shadow.extract(printer);
        sd.setName("B21-C1");
        sd.setBondState(BluetoothDevice.BOND_BONDED);
        sd.setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class, ClassParameter.from(int.class, 1664)));
        // The device list learns of printers from the ACTION_FOUND broadcast, so sending it stands
        // in for a Bluetooth scan.
        devices.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        idle(50);
        clickItem(devices.findViewById(R.id.recyclerView), 0);
        // Clicking a device sets the list's result. receiveResult hands it to the print screen the
        // way onActivityResult would after the list finishes.
        shadowOf(print).receiveResult(search, shadowOf(devices).getResultCode(), shadowOf(devices).getResultIntent());
        // Connecting happens in the background. The poll waits until isConnection() returns 0
        // before printing.
        idleUntil(() -> JCPrintApi.getInstance(null).isConnection() == 0);
        idle(100);
        // The printer API's label list is shared across tests, so only labels added after this
        // count are checked.
        int before = JCPrintApi.getInstance(null).getPrintedLabels().size();
        print.findViewById(R.id.btn_print_label).performClick();
        idleUntil(() -> "打印完成".equals(ShadowToast.getTextOfLatestToast()));
        List<String> printed = JCPrintApi.getInstance(null).getPrintedLabels();
        assertEquals(before + 1, printed.size());
        assertTrue(printed.get(printed.size() - 1), printed.get(printed.size() - 1).contains(s.getTestNo()));
    }

    /** Scanning an uploaded sample's code shows its experiment numbers and prints one label each. */
    @Test
    public void scanSampleCodeAndPrint() throws Exception {
        // Two test items give two experiment numbers, and the print screen later shows and prints
        // one label per item, in the order listed here.
        FetchSamplingRecordModel s = new FetchSamplingRecordModel(app, hole, "1.0");
        s.setDepthEnd("1.2");
        s.setTestItemJson("[{\"TestContentName\":\"含水率\"},{\"TestContentName\":\"密度\"}]");
        s.setLocalState("1");
        new FetchSamplingRecordModelDao(app).add(s);
        uploadFromSheet();
        assertTrue(new HoleInfoDao(app).get(hole.getHoleID()).isUplaod());

        // Saved user details and the "first" preference let MainActivity open straight to its tabs
        // in this test.
        UserModel me = new UserModel();
        me.setUserID(YunKan.getUserId());
        me.setRName("记录员");
        UserUtil.saveUserInfo(app, me);
        SPUtil.put(app, "first", "first");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(200);
        ((BottomBar) main.findViewById(R.id.bottomBar)).getTabWithId(R.id.tabMy).performClick();
        idle(200);
        // The capture screen returns this text as its scan result, so the scan yields the sample's
        // test number.
        CaptureActivity.setScanResult(s.getTestNo());
        main.findViewById(R.id.scan_ll).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        Activity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // Handing the capture's result to MainActivity triggers a lookup of the uploaded sample.
        // The next screen starts only when that finishes, so the test polls for it.
        shadowOf(main).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        final Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(ExperimentPrintActivity.class.getName(), next[0].getComponent().getClassName());
        Activity print = Robolectric.buildActivity(ExperimentPrintActivity.class, next[0]).setup().get();
        String shown = texts(print.findViewById(R.id.bitmap_view));
        // Each experiment is shown as its item name, a newline and the test number.
        assertTrue(shown, shown.contains("含水率\n" + s.getTestNo()));
        assertTrue(shown, shown.contains("密度\n" + s.getTestNo()));

        // Closing first makes the screen connect through the device-list result below rather than
        // reuse a connection from an earlier test.
        JCPrintApi.getInstance(null).close();
        print.findViewById(R.id.btn_printer).performClick();
        Intent search = shadowOf(print).getNextStartedActivity();
        assertEquals(PrinterDeviceListActivity.class.getName(), search.getComponent().getClassName());
        // The result intent carries a PrintDeviceInfo directly, so the device list is never built.
        // The button text changing to the connected name marks the connection as done.
        shadowOf(print).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("printDeviceInfo",
                new PrintDeviceInfo("B21-C1", "00:15:83:2A:4B:02", BluetoothDevice.BOND_BONDED)));
        idleUntil(() -> "已连接:B21-C1".equals(((TextView) print.findViewById(R.id.btn_printer)).getText().toString()));
        int before = JCPrintApi.getInstance(null).getPrintedLabels().size();
        print.findViewById(R.id.print_btn).performClick();
        idleUntil(() -> "打印完成".equals(ShadowToast.getTextOfLatestToast()));
        List<String> printed = JCPrintApi.getInstance(null).getPrintedLabels();
        // Two labels, one per test item, in the order of the item list.
        assertEquals(before + 2, printed.size());
        assertTrue(printed.get(before), printed.get(before).contains("含水率") && printed.get(before).contains(s.getTestNo()));
        assertTrue(printed.get(before + 1), printed.get(before + 1).contains("密度"));
    }

    // ------------------------------------------------------------------ rules and error paths

    /** A core photo needs ordered depths, no overlap with earlier cores, a box number and a photo. */
    @Test
    public void corePhotoRules() {
        // An earlier core record covers 0 to 2 m, which the overlap check compares new depths
        // against.
        CorePhotoRecordModel earlier = new CorePhotoRecordModel(app, hole, 0);
        earlier.setDepthStart("0");
        earlier.setDepthEnd("2");
        new CorePhotoRecordModelDao(app).add(earlier);
        openList();
        CorePhotoRecordActivity editor = fromMenu(R.id.btn_yx, CorePhotoRecordActivity.class);
        RecyclerView grid = editor.findViewById(R.id.recycler_view);
        // Equal start and end depths are rejected when the photo tile is tapped, before any camera
        // opens.
        type(editor, R.id.edtDepthStart, "3");
        type(editor, R.id.edtDepthEnd, "3");
        clickItem(grid, 0);
        assertEquals(app.getString(R.string.end_depth_greater_than_start_depth), ShadowToast.getTextOfLatestToast());
        // 1.5 to 3 overlaps the earlier 0 to 2. The assertion that nothing started confirms that
        // neither rejection opened the camera.
        type(editor, R.id.edtDepthStart, "1.5");
        type(editor, R.id.edtDepthEnd, "3");
        clickItem(grid, 0);
        assertEquals(app.getString(R.string.overlapping_with_other_record), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(editor).getNextStartedActivity());
        // 2 to 3 only touches the earlier record's end, so the overlap check passes. The save
        // still fails with no box number and no photo, and both problems are reported at once.
        type(editor, R.id.edtDepthStart, "2");
        save(editor);
        assertFalse(editor.isFinishing());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.please_add_at_least_one_picture)));
        assertEquals(app.getString(R.string.please_input_box_number),
                String.valueOf(((TextView) editor.findViewById(R.id.edtBox)).getError()));
        assertEquals(1, new CorePhotoRecordModelDao(app).getListByHoleId(hole.getHoleID()).size());
        // after deleting the first of two core photos, the next one takes a number no record holds
        new CorePhotoRecordModelDao(app).add(new CorePhotoRecordModel(app, hole, 0));
        hole.deleteRecord(app, earlier);
        assertEquals(hole.getHoleNo() + "YX003", new CorePhotoRecordModel(app, hole, 0).getRecordNO());
    }

    /** An end-hole record is not saved before the end position has been located. */
    @Test
    public void endHoleNeedsItsPosition() {
        openList();
        list.findViewById(R.id.zk_btn).performClick();
        EndHoleRecordActivity end = follow(list, EndHoleRecordActivity.class);
        // Only a depth is entered and the locate button is never pressed, so the record has no end
        // position.
        type(end, R.id.edtDepth, "10");
        save(end);
        // Accepts any remark dialog, so the refusal checked next comes from the missing position
        // alone.
        confirm();
        assertFalse(end.isFinishing());
        assertEquals(app.getString(R.string.please_end_hole_location), ShadowToast.getTextOfLatestToast());
        assertEquals(null, new EndHoleRecordModelDao(app).getRecordByHoleId(hole.getHoleID()));
    }

    /** An upload the server refuses (hole number taken in the project) leaves the hole unsent. */
    @Test
    public void failedUploadKeepsHolePending() throws Exception {
        // A second hole with the same number in the same project, registered on the server first.
        // The app's upload of this test's hole then meets a number that is already taken.
        HoleInfo other = new HoleInfo(project.getProjectID());
        other.setHoleNo(hole.getHoleNo());
        http("POST", Urls.CreateProject, "{\"ProjectID\":\"" + project.getProjectID() + "\",\"Name\":\"钻探项目\"}");
        http("POST", Urls.UPLOAD_HOLE_RECORD, "{\"HoleID\":\"" + other.getHoleID() + "\",\"ProjectID\":\""
                + project.getProjectID() + "\",\"HoleNo\":\"" + hole.getHoleNo() + "\"}");
        uploadFromSheet();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("已存在"));
        // The refusal is shown as a toast naming the hole number.
        assertEquals("勘探点" + hole.getHoleNo() + "已存在 请修改孔号重新上传！", ShadowToast.getTextOfLatestToast());
        assertFalse(new HoleInfoDao(app).get(hole.getHoleID()).isUplaod());
        // The open-hole record from setUp must also still be pending, so nothing is marked sent
        // after a refusal.
        assertFalse(new OpenHoleRecordDao(app).getNotUploadRecordListByHoleId(hole.getHoleID()).isEmpty());
    }

    /** Labels need a chosen sample and a connected printer. */
    @Test
    public void printingNeedsSamplesAndPrinter() {
        FetchSamplingRecordModel s = new FetchSamplingRecordModel(app, hole, "2.0");
        s.setOrderNo("1");
        new FetchSamplingRecordModelDao(app).add(s);
        // Closed so that no connection from an earlier test is open when the print screen starts.
        JCPrintApi.getInstance(null).close();
        openList();
        SamplingRecordListActivity pick = fromFunctions(R.id.btn_qr, SamplingRecordListActivity.class);
        // OK with nothing selected only shows a toast and starts no screen.
        pick.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        assertEquals("请选择记录", ShadowToast.getTextOfLatestToast());
        clickItem(pick.findViewById(R.id.recycler), 0);
        pick.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        PrintCodeActivity print = follow(pick, PrintCodeActivity.class);
        idle(100);
        // Closed again after the print screen has opened, so the print click meets a disconnected
        // printer whatever the screen did on start.
        JCPrintApi.getInstance(null).close();
        print.findViewById(R.id.btn_print_label).performClick();
        assertEquals("打印机未连接", ShadowToast.getTextOfLatestToast());
    }
}
