/*
 * Drives the project management screens under Robolectric, one test per job, against the local
 * TestServer reached over HTTP. setUp saves a uniquely named user through UserUtil and fixes the
 * location at 30.52, 114.31. It then creates the project on the server with those coordinates as
 * BaiduX and BaiduY. Activities that another screen would launch are built by hand from the intent
 * captured with next. Their outcome is handed back with receiveResult, because a started activity
 * does not run by itself here. Data is seeded and checked by posting JSON straight to the server.
 * The waits use idleUntil for a known condition and settle when there is none.
 */
package com.renmevo.yunkan.jobs;

import static com.renmevo.yunkan.jobs.Screens.click;
import static com.renmevo.yunkan.jobs.Screens.idleUntil;
import static com.renmevo.yunkan.jobs.Screens.toast;
import static com.renmevo.yunkan.jobs.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.google.android.cameraview.CameraView;
import com.renmevo.yunkan.BlueToothService.PrintDeviceInfo;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.TestServer;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.common.Const;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.UserModel;
import com.renmevo.yunkan.ui.clockin.FaceDetectActivity;
import com.renmevo.yunkan.ui.clockin.ProjectClockInActivity;
import com.renmevo.yunkan.ui.clockin.RegClockInActivity;
import com.renmevo.yunkan.ui.equipment.ApproachListActivity;
import com.renmevo.yunkan.ui.equipment.EquipmentListActivity;
import com.renmevo.yunkan.ui.equipment.YunKanPlayerActivity;
import com.renmevo.yunkan.ui.health.HealthClockInListActivity;
import com.renmevo.yunkan.ui.health.HealthClockInNewActivity;
import com.renmevo.yunkan.ui.health.HealthSummaryListActivity;
import com.renmevo.yunkan.ui.labourregister.LabourRegisterActivity;
import com.renmevo.yunkan.ui.labourregister.LabourRegisterNewActivity;
import com.renmevo.yunkan.ui.test.BarCodePrintLabelActivity;
import com.renmevo.yunkan.ui.test.SampleBoxAddActivity;
import com.renmevo.yunkan.ui.test.SampleBoxListActivity;
import com.renmevo.yunkan.ui.test.TestManagementActivity;
import com.renmevo.yunkan.ui.test.UnboxedSampleListActivity;
import com.renmevo.yunkan.ui.test.sendsample.ArrivedSampleEditActivity;
import com.renmevo.yunkan.ui.test.sendsample.SendSampleEditActivity;
import com.renmevo.yunkan.ui.test.sendsample.SendSampleMainActivity;
import com.renmevo.yunkan.ui.test.sendsample.SendSampleSelectActivity;
import com.renmevo.yunkan.ui.test.sendsample.UnSendSampleListActivity;
import com.renmevo.yunkan.ui.test.model.SamplingRecieveRecordModel;
import com.renmevo.yunkan.util.UserUtil;
import com.gengcon.www.jcprintersdk.JCPrintApi;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * Project management jobs: attendance clock-in with geofence and face check, daily
 * health clock-in, labour register, equipment on site, sample boxes with labels, and sample
 * transport to a laboratory, each driven through the app's screens against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagementJobsTest {

    /**
     * Base URL returned by TestServer.start. It is static because the static post helper prefixes
     * every path with it, and the live-stream assertion compares against it.
     */
    private static String host;
    private Application app;
    private Project project;
    private String user;

    @Before
    public void setUp() throws Exception {
        host = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // Makes sure the app's database folder exists before any screen opens it; mkdirs does
        // nothing if it is already there.
        new File(Const.DATABASE_PHONE_FOLDER).mkdirs();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // A fresh user ID per test means no face, clock-in or labour record from an earlier test
        // belongs to this user.
        user = "mgmt-" + System.nanoTime();
        UserModel me = new UserModel();
        me.setUserID(user);
        me.setRName("张工");
        // The user and the project share the enterprise ID ent-mgmt.
        me.setEnterpriseID("ent-mgmt");
        me.setEnterpriseName("示例勘察院");
        me.setEnterpriseAddress("示例路1号");
        UserUtil.saveUserInfo(app, me);
        YunKan.refreshLoginState();
        LocationClient.setAgreePrivacy(true);
        LocationClient.setTestLocation(30.52, 114.31, 5f, BDLocation.TypeGpsLocation);
        project = new Project();
        project.setProjectID("mgmt-p-" + System.nanoTime());
        project.setName("管理项目" + System.nanoTime());
        project.setNameing(project.getName());
        project.setEnterpriseID("ent-mgmt");
        // Creation time is now, formatted yyyy-MM-dd HH:mm:ss. It is set only on the local project
        // passed to screens, not in the server request below.
        project.setCreateTime(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        // The server copy is uploaded by this user with the test location as its position; the
        // answer is not checked.
        post("/gaia/ProjectAPI/CreateProject", "{\"ProjectID\":\"" + project.getProjectID() + "\",\"Name\":\""
                + project.getName() + "\",\"UploadUserID\":\"" + user + "\",\"BaiduX\":\"114.31\",\"BaiduY\":\"30.52\"}");
    }

    // ------------------------------------------------------------------ helpers

    private Intent projectIntent() {
        Bundle b = new Bundle();
        // These screens read the project under the key "project".
        b.putSerializable("project", project);
        return new Intent().putExtras(b);
    }

    /** Lets answers from the loopback server arrive when there is nothing specific to wait for. */
    private static void settle() {
        // Twenty-five rounds of idling the main looper and sleeping 20 ms, about half a second in
        // all, give loopback replies time to arrive. An interrupt ends the wait early.
        for (int i = 0; i < 25; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Unlike a tracked start, nothing here is destroyed after the test; the built activity is only
     * returned.
     */
    private static <T extends Activity> T start(Class<T> cls, Intent from) {
        Intent intent = new Intent(from).setClass(RuntimeEnvironment.getApplication(), cls);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Takes the next started intent off the activity, failing with the activity's name if there is
     * none or if it targets another class. The intent is returned so the caller can start that
     * screen itself.
     */
    private static Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started from " + a, i);
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Taps 确定 on the app's confirm dialog (DialogUtil.showSubmit). */
    private static void confirm() {
        // Assumes the newest dialog has an R.id.submit button; any other dialog makes this throw.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.submit).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void tapRow(Activity a, int recyclerId, int position) {
        tapRow((RecyclerView) a.findViewById(recyclerId), position);
    }

    /**
     * The list is measured to 1080×1920 and laid out first, because until then
     * findViewHolderForAdapterPosition returns null. The whole row view is clicked, not a button
     * inside it.
     */
    private static void tapRow(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits for a list dialog (MaterialDialog items) and picks a row. */
    private static void pickFromListDialog(int position) {
        // The dialog may still be loading its items from the server, so the wait holds until it is
        // a MaterialDialog with a non-null item list.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getItems() != null);
        tapRow(((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView(), position);
    }

    /**
     * Always a POST of UTF-8 JSON to host plus path. The whole body is returned, or "" if it is
     * empty; an HTTP error status makes getInputStream throw.
     */
    private static String post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(host + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }

    /** A JPEG "face": light background, dark eyes and mouth; shade changes the whole picture. */
    private static byte[] face(int shade) {
        // 64×64 picture: the background grey is shade and the eyes and mouth use the inverse grey.
        // With shade 220 the features are 35; with shade 25 they are 230, so the two pictures are
        // near opposites.
        Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.rgb(shade, shade, shade));
        Paint p = new Paint();
        p.setColor(Color.rgb(255 - shade, 255 - shade, 255 - shade));
        c.drawCircle(20, 24, 6, p);
        c.drawCircle(44, 24, 6, p);
        c.drawRect(18, 44, 46, 50, p);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 90 is the byte form CameraView.setNextPicture is given.
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Runs the face camera screen the caller started and hands its result back. */
    private static void takeFace(Activity caller, Intent started, byte[] jpeg) {
        // The picture is queued before the camera screen starts, so the take_picture tap captures
        // it.
        CameraView.setNextPicture(jpeg);
        FaceDetectActivity camera = start(FaceDetectActivity.class, started);
        click(camera, R.id.take_picture);
        idleUntil(camera::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        // The caller receives RESULT_OK with null data; the camera screen's own result intent is
        // not forwarded.
        shadowOf(caller).receiveResult(started, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
    }

    /** The project's rule (made on first query) asks for a face check at any time of day. */
    private void faceCheckAllDay() throws Exception {
        // The first query makes the server create the project's rule, and the admin call then
        // overwrites its Authentication and time range. The order matters.
        post("/gaia/ProjectAPI/GetProjectAttendanceRuleDtoByQuery", "{\"projectID\":\"" + project.getProjectID() + "\"}");
        post("/_admin/AttendanceRule?projectID=" + project.getProjectID(),
                "{\"Authentication\":1,\"TimeBeginRange\":\"00:00\",\"TimeEndRange\":\"23:59\"}");
    }

    /** The clock-in screen with its rule loaded and the position checked against the geofence. */
    private ProjectClockInActivity openClockIn() {
        ProjectClockInActivity a = start(ProjectClockInActivity.class, projectIntent());
        TextView state = a.findViewById(R.id.my_state);
        // The screen is ready once my_state has text, meaning the rule has loaded and the position
        // has been checked.
        idleUntil(() -> state.length() > 0);
        return a;
    }

    // ------------------------------------------------------------------ attendance

    /** Inside the fence, an unregistered user registers a face, then clocks in with it. */
    @Test
    public void clockInWithRegisteredFace() throws Exception {
        faceCheckAllDay();
        ProjectClockInActivity clock = openClockIn();
        // With the test location equal to the project's position, the state reads 正常 and the
        // button offers an ordinary clock-in.
        assertEquals("正常", ((TextView) clock.findViewById(R.id.my_state)).getText().toString());
        assertEquals("考勤打卡", ((TextView) clock.findViewById(R.id.que_btn)).getText().toString());

        click(clock, R.id.que_btn);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // For an unregistered face the first tap asks to register; confirming starts
        // RegClockInActivity.
        confirm(); // 用户未注册人脸,是否注册？
        RegClockInActivity reg = start(RegClockInActivity.class, next(clock, RegClockInActivity.class));
        click(reg, R.id.detect_btn);
        // The face registered here, shade 220, is the same picture used to clock in below.
        takeFace(reg, next(reg, FaceDetectActivity.class), face(220));
        click(reg, R.id.submit_btn);
        idleUntil(reg::isFinishing);
        assertEquals("人脸注册成功", toast());

        click(clock, R.id.que_btn);
        // The registered user's tap goes straight to the camera. peek waits without taking the
        // intent, so next can still check it.
        idleUntil(() -> shadowOf(clock).peekNextStartedActivity() != null);
        takeFace(clock, next(clock, FaceDetectActivity.class), face(220));
        // The wait requires a showing dialog with a submit button, so the earlier registration
        // dialog is not confirmed by mistake.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.submit) != null
                && ShadowDialog.getLatestDialog().isShowing());
        confirm(); // 是否确认打卡?
        idleUntil(clock::isFinishing);
        assertTrue(clock.isFinishing());
        assertEquals("打卡成功", toast());
    }

    /** Rules: another face scores too low; outside the fence a remark is required. */
    @Test
    public void clockInRefusesStrangerAndUnexplainedException() throws Exception {
        faceCheckAllDay();
        ProjectClockInActivity clock = openClockIn();
        click(clock, R.id.que_btn);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        confirm();
        RegClockInActivity reg = start(RegClockInActivity.class, next(clock, RegClockInActivity.class));
        click(reg, R.id.detect_btn);
        // Registers the shade 230 face; the clock-in below uses shade 25, whose colours are close
        // to inverted.
        takeFace(reg, next(reg, FaceDetectActivity.class), face(230));
        click(reg, R.id.submit_btn);
        idleUntil(reg::isFinishing);

        click(clock, R.id.que_btn);
        idleUntil(() -> shadowOf(clock).peekNextStartedActivity() != null);
        takeFace(clock, next(clock, FaceDetectActivity.class), face(25));
        // The result dialog's title is polled until it reports a failed recognition.
        idleUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView t = d == null ? null : d.findViewById(R.id.title);
            return t != null && t.getText().toString().startsWith("识别失败");
        });
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.title);
        assertEquals("识别失败:人脸识别分数过低", title.getText().toString());
        // A failed face check leaves the clock-in screen open.
        assertTrue(!clock.isFinishing());

        // Moving the fix to 30.60, 114.40 puts the user outside the fence for a fresh clock-in
        // screen.
        LocationClient.setTestLocation(30.60, 114.40, 5f, BDLocation.TypeGpsLocation);
        ProjectClockInActivity away = openClockIn();
        assertEquals("异常", ((TextView) away.findViewById(R.id.my_state)).getText().toString());
        assertEquals("异常打卡", ((TextView) away.findViewById(R.id.que_btn)).getText().toString());
        click(away, R.id.que_btn);
        // An 异常 clock-in with no remark is refused with a toast.
        assertEquals("请填写备注", toast());

        // no position yet: the clock-in is refused before any face check
        LocationClient.clearTestLocation();
        ProjectClockInActivity blind = start(ProjectClockInActivity.class, projectIntent());
        TextView time = blind.findViewById(R.id.my_time);
        // Waits on my_time instead of using openClockIn, which waits on my_state.
        idleUntil(() -> time.length() > 0);
        click(blind, R.id.que_btn);
        assertEquals("未获取到位置信息", toast());
    }

    // ------------------------------------------------------------------ health

    /** Today's health form is filled, promised and uploaded; the summary counts it. */
    @Test
    public void healthClockInIsUploadedAndSummarised() {
        HealthClockInListActivity list = start(HealthClockInListActivity.class, projectIntent());
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The list's first row is the one tapped to open the form.
        idleUntil(() -> rows.getAdapter().getItemCount() > 0);
        tapRow(list, R.id.recyclerView, 0);
        Intent open = next(list, HealthClockInNewActivity.class);
        HealthClockInNewActivity form = start(HealthClockInNewActivity.class, open);
        type(form, R.id.condition_edt, "健康无症状");
        type(form, R.id.temperature_edt, "36.5");
        click(form, R.id.submit_btn);
        // Only two of the fields are filled, so the first submit is refused.
        assertEquals("请完善信息", toast());
        type(form, R.id.return_date_edt, "2024-02-01");
        // Four yes/no fields take the same answer, 否.
        for (int id : new int[]{R.id.stay_full_days_edt, R.id.suspected_edt, R.id.contact_edt, R.id.been_edt}) {
            type(form, id, "否");
        }
        type(form, R.id.transportatio_edt, "步行/骑行");
        click(form, R.id.submit_btn);
        ShadowLooper.idleMainLooper();
        // The second submit shows a dialog that must be agreed to before the upload happens.
        ShadowDialog.getLatestDialog().findViewById(R.id.agree_btn).performClick();
        ShadowLooper.idleMainLooper();
        idleUntil(form::isFinishing);
        assertEquals("打卡成功！", toast());
        // The form's result intent is handed back to the list, as a finished child screen would.
        shadowOf(list).receiveResult(open, Activity.RESULT_OK, shadowOf(form).getResultIntent());

        HealthSummaryListActivity summary = start(HealthSummaryListActivity.class, projectIntent());
        TextView count = summary.findViewById(R.id.count_tv);
        idleUntil(() -> count.length() > 0);
        // Only this test's user is counted for the new project, so the summary reads one out of
        // one.
        assertEquals("已打卡 1 / 1 人", count.getText().toString());
    }

    // ------------------------------------------------------------------ labour

    /** Without an OCR licence adding is refused; a typed labourer is kept and uploaded. */
    @Test
    public void labourerIsRegisteredAndUploaded() throws Exception {
        LabourRegisterActivity list = start(LabourRegisterActivity.class, projectIntent());
        // Waits for the list's first load before tapping add, which is refused here with a network
        // toast and starts nothing.
        settle();
        click(list, R.id.add_btn);
        assertEquals("请连接网络", toast());
        assertEquals(null, shadowOf(list).getNextStartedActivity());

        // The form is opened directly because the list's add button did not start it.
        Intent add = new Intent(projectIntent()).setClass(app, LabourRegisterNewActivity.class);
        LabourRegisterNewActivity form = start(LabourRegisterNewActivity.class, add);
        type(form, R.id.name_edt, "李四");
        click(form, R.id.save_btn);
        // A name alone is refused with the app's required-fields message.
        assertEquals(app.getString(R.string.labour_register_required), toast());
        type(form, R.id.id_card_edt, "420100199001011234");
        click(form, R.id.male_rb);
        click(form, R.id.save_btn);
        assertTrue(form.isFinishing());
        // The first list is finished so the reopened one reloads and counts the unsent labourer.
        list.finish();

        LabourRegisterActivity again = start(LabourRegisterActivity.class, projectIntent());
        TextView unsent = again.findViewById(R.id.tv_uploaded);
        // tv_uploaded holds the number of labourers not yet uploaded and is hidden once there are
        // none.
        idleUntil(() -> "1".equals(unsent.getText().toString()));
        assertEquals("1", unsent.getText().toString());
        click(again, R.id.upload_btn);
        idleUntil(() -> unsent.getVisibility() == View.GONE);
        assertEquals(View.GONE, unsent.getVisibility());
        // The server's labour list is checked directly for the name and ID number.
        String listed = post("/gaia/ProjectAPI/GetLabourForceManagementDtoList",
                "{\"projectID\":\"" + project.getProjectID() + "\",\"pageIndex\":1,\"pageSize\":10}");
        assertTrue(listed, listed.contains("李四") && listed.contains("420100199001011234"));
    }

    // ------------------------------------------------------------------ equipment

    /** Equipment comes on site from the enterprise stock and leaves; a hole camera plays live. */
    @Test
    public void equipmentComesOnSiteAndLeaves() throws Exception {
        EquipmentListActivity list = start(EquipmentListActivity.class, projectIntent());
        // The project has no equipment on site at the start, so the empty view shows.
        idleUntil(() -> list.findViewById(R.id.empty_tv).getVisibility() == View.VISIBLE);
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_approach));
        Intent approachIntent = next(list, ApproachListActivity.class);
        ApproachListActivity approach = start(ApproachListActivity.class, approachIntent);
        RecyclerView stock = approach.findViewById(R.id.recycler);
        idleUntil(() -> stock.getAdapter().getItemCount() > 0);
        approach.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        // OK with nothing ticked is refused.
        assertEquals("请选择设备", toast());
        tapRow(approach, R.id.recycler, 0);
        approach.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        idleUntil(approach::isFinishing);
        assertEquals("进场成功!", toast());
        // The approach screen's result is handed back so the list reloads its on-site equipment.
        shadowOf(list).receiveResult(approachIntent, Activity.RESULT_OK, null);
        RecyclerView onSite = list.findViewById(R.id.lv);
        idleUntil(() -> onSite.getAdapter().getItemCount() == 1);
        assertEquals(1, onSite.getAdapter().getItemCount());

        // The row may not be laid out yet, so the list is measured and laid out only when the
        // holder is missing.
        RecyclerView.ViewHolder row = onSite.findViewHolderForAdapterPosition(0);
        if (row == null) {
            onSite.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            onSite.layout(0, 0, 1080, 1920);
            row = onSite.findViewHolderForAdapterPosition(0);
        }
        View out = row.itemView.findViewById(R.id.btn_out);
        assertTrue(out.isEnabled());
        out.performClick();
        confirm();
        idleUntil(() -> app.getString(R.string.equipment_out_success).equals(toast()));
        assertEquals(app.getString(R.string.equipment_out_success), toast());
        // After the exit is confirmed and settled, the row stays in the list but its exit button
        // is disabled.
        settle();
        RecyclerView.ViewHolder gone = onSite.findViewHolderForAdapterPosition(0);
        assertTrue(!gone.itemView.findViewById(R.id.btn_out).isEnabled());

        // The live picture of the enterprise camera on one of the project's holes.
        String hole = "h-" + project.getProjectID();
        post("/gaia/HoleAPI/HoleInfoUpload", "{\"HoleID\":\"" + hole + "\",\"ProjectID\":\"" + project.getProjectID() + "\",\"HoleNo\":\"ZK1\"}");
        // The server binds cam-demo-1 to the hole, so the monitor menu has one entry to pick.
        post("/gaia/EquipmentAPI/BindingHoleMonitorRecord", "{\"DeviceID\":\"cam-demo-1\",\"HoleID\":\"" + hole + "\"}");
        try {
            list.onOptionsItemSelected(new RoboMenuItem(R.id.action_monitor));
            pickFromListDialog(0);
            Intent live = next(list, YunKanPlayerActivity.class);
            // The stream URL is on the test server's host, and the hole number comes from the
            // bound hole.
            assertEquals(host + "/v3/openlive/DEMO-SERIAL-1_1_1.m3u8", live.getStringExtra("url"));
            assertEquals("ZK1", live.getStringExtra("holeNo"));
            assertNotNull(start(YunKanPlayerActivity.class, live).findViewById(R.id.textureView));
        } finally {
            // Unbinding in finally clears the camera binding even when an assertion above fails.
            post("/gaia/EquipmentAPI/UnbindHoleMonitorRecord", "{\"deviceID\":\"cam-demo-1\",\"holeID\":\"" + hole + "\"}");
        }
    }

    // ------------------------------------------------------------------ sample boxes

    private void seedSamples(String... testNos) throws Exception {
        // Builds the sample array: each sample's ID is "s-" plus its test number, and OrderNo
        // repeats the test number. The i-th sample (from 0) has DepthStart i+1 and DepthEnd i+1.5,
        // so two samples give 1 to 1.5 and 2 to 2.5.
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < testNos.length; i++) {
            if (i > 0) rows.append(',');
            rows.append("{\"SamplingRecordID\":\"s-").append(testNos[i]).append("\",\"TestNo\":\"").append(testNos[i])
                    .append("\",\"OrderNo\":\"").append(testNos[i]).append("\",\"DepthStart\":\"").append(i + 1)
                    .append("\",\"DepthEnd\":\"").append(i + 1.5).append("\"}");
        }
        // All samples go up under one hole, "h-" plus the project ID, with HoleNo ZK1.
        post("/gaia/HoleAPI/HoleInfoUpload", "{\"HoleID\":\"h-" + project.getProjectID() + "\",\"ProjectID\":\""
                + project.getProjectID() + "\",\"HoleNo\":\"ZK1\",\"FetchSamplingRecordModels\":[" + rows + "]}");
    }

    /** A new box takes a picked and a scanned sample, and its label is printed. */
    @Test
    public void sampleBoxIsFilledAndLabelPrinted() throws Exception {
        String a = "T" + System.nanoTime();
        // Both test numbers derive from one nanoTime value, so neither matches samples from other
        // tests.
        String b = a + "B";
        seedSamples(a, b);
        TestManagementActivity home = start(TestManagementActivity.class, projectIntent());
        click(home, R.id.sample_rl);
        SampleBoxListActivity boxes = start(SampleBoxListActivity.class, next(home, SampleBoxListActivity.class));
        settle();
        // The add button creates an empty box, and the list must show it before its row is tapped.
        click(boxes, R.id.add_btn);
        RecyclerView boxRows = boxes.findViewById(R.id.lv);
        idleUntil(() -> boxRows.getAdapter().getItemCount() == 1);
        tapRow(boxes, R.id.lv, 0);
        SampleBoxAddActivity box = start(SampleBoxAddActivity.class, next(boxes, SampleBoxAddActivity.class));
        settle();

        click(box, R.id.selected_ll);
        Intent pick = next(box, UnboxedSampleListActivity.class);
        UnboxedSampleListActivity unboxed = start(UnboxedSampleListActivity.class, pick);
        RecyclerView free = unboxed.findViewById(R.id.recycler);
        // Both seeded samples are unboxed, so the picker lists two.
        idleUntil(() -> free.getAdapter().getItemCount() == 2);
        tapRow(unboxed, R.id.recycler, 0);
        unboxed.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        // The first sample is picked and the picker's result intent is handed back to the box
        // screen.
        shadowOf(box).receiveResult(pick, Activity.RESULT_OK, shadowOf(unboxed).getResultIntent());

        // The scan screen is given the second sample's number; it is then returned under "result"
        // as a scan would.
        CaptureActivity.setScanResult(b);
        click(box, R.id.scan_ll);
        Intent scan = next(box, CaptureActivity.class);
        shadowOf(box).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", b));
        RecyclerView inBox = box.findViewById(R.id.lv);
        // The box holds both samples, one picked and one scanned, before OK packs it.
        idleUntil(() -> inBox.getAdapter().getItemCount() == 2);
        box.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        idleUntil(box::isFinishing);
        assertEquals(app.getString(R.string.packing_success), toast());
        String listed = post("/gaia/TestManagementAPI/GetUnboxedSamplingDtoList", "{\"projectID\":\"" + project.getProjectID() + "\"}");
        // Once packed, neither sample appears in the server's unboxed list.
        assertTrue(listed, !listed.contains(a) && !listed.contains(b));

        // The box row was laid out by the earlier tapRow, so its holder can be read directly.
        boxRows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.codeBtn).performClick();
        BarCodePrintLabelActivity label = start(BarCodePrintLabelActivity.class, next(boxes, BarCodePrintLabelActivity.class));
        click(label, R.id.btn_search);
        Intent device = shadowOf(label).getNextStartedActivity();
        PrintDeviceInfo printer = new PrintDeviceInfo("B50", "00:11:22:33:44:55", 0);
        // The printer picker's result is handed back with a PrintDeviceInfo, which starts the
        // connection.
        shadowOf(label).receiveResult(device, Activity.RESULT_OK, new Intent().putExtra("printDeviceInfo", printer));
        // The search button shows 打印机正在连接 while connecting; the wait lasts until that text
        // changes.
        idleUntil(() -> !"打印机正在连接".equals(((TextView) label.findViewById(R.id.btn_search)).getText().toString()));
        // Labels printed before this test are counted first, so only the label this print adds is
        // checked.
        int printed = JCPrintApi.getInstance(null).getPrintedLabels().size();
        click(label, R.id.btn_print_label);
        idleUntil(() -> "打印完成".equals(toast()));
        assertEquals(printed + 1, JCPrintApi.getInstance(null).getPrintedLabels().size());
        String printedLabel = JCPrintApi.getInstance(null).getPrintedLabels().get(printed);
        assertTrue(printedLabel, printedLabel.contains(project.getName()));
    }

    // ------------------------------------------------------------------ transport

    /** A located batch of samples goes to a laboratory, then its arrival is confirmed. */
    @Test
    public void samplesAreSentAndArrive() throws Exception {
        String a = "S" + System.nanoTime();
        seedSamples(a);
        SendSampleMainActivity main = start(SendSampleMainActivity.class, projectIntent());
        settle();
        click(main, R.id.add_btn);
        SendSampleEditActivity edit = start(SendSampleEditActivity.class, next(main, SendSampleEditActivity.class));
        click(edit, R.id.send_btn);
        // Sending before locating is refused.
        assertEquals(app.getString(R.string.please_locate_location), toast());
        click(edit, R.id.location_btn);
        // The location button is disabled while locating and is enabled again when the fix has
        // been taken.
        idleUntil(() -> edit.findViewById(R.id.location_btn).isEnabled());

        // Each picker's result is handed back to the screen that opened it: unsent groups to the
        // selector, then the selector to the edit screen.
        click(edit, R.id.selected_edt);
        Intent selIntent = next(edit, SendSampleSelectActivity.class);
        SendSampleSelectActivity sel = start(SendSampleSelectActivity.class, selIntent);
        click(sel, R.id.selected_ll);
        Intent unsentIntent = next(sel, UnSendSampleListActivity.class);
        UnSendSampleListActivity unsent = start(UnSendSampleListActivity.class, unsentIntent);
        RecyclerView groups = unsent.findViewById(R.id.recycler);
        idleUntil(() -> groups.getAdapter().getItemCount() > 0);
        tapRow(unsent, R.id.recycler, 0);
        unsent.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        shadowOf(sel).receiveResult(unsentIntent, Activity.RESULT_OK, shadowOf(unsent).getResultIntent());
        sel.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        shadowOf(edit).receiveResult(selIntent, Activity.RESULT_OK, shadowOf(sel).getResultIntent());
        assertEquals("已选中1项", ((TextView) edit.findViewById(R.id.selected_edt)).getText().toString());

        click(edit, R.id.laboratory_edt);
        pickFromListDialog(0);
        // The first laboratory in the server's list is the one used.
        assertEquals("示例土工试验室", ((TextView) edit.findViewById(R.id.laboratory_edt)).getText().toString());
        click(edit, R.id.send_btn);
        confirm();
        idleUntil(edit::isFinishing);
        assertTrue(edit.isFinishing());

        RecyclerView transit = main.findViewById(R.id.recyclerView);
        // The sent batch appears in the main list, and tapping it opens the arrival screen.
        idleUntil(() -> transit.getAdapter().getItemCount() == 1);
        tapRow(main, R.id.recyclerView, 0);
        ArrivedSampleEditActivity arrived = start(ArrivedSampleEditActivity.class, next(main, ArrivedSampleEditActivity.class));
        // Waits until the arrival screen has loaded the batch before checking its laboratory.
        idleUntil(() -> ((TextView) arrived.findViewById(R.id.no_edt)).length() > 0);
        assertEquals("示例土工试验室", ((TextView) arrived.findViewById(R.id.laboratory_edt)).getText().toString());
        click(arrived, R.id.location_btn);
        idleUntil(() -> arrived.findViewById(R.id.location_btn).isEnabled());
        click(arrived, R.id.send_btn);
        confirm();
        idleUntil(arrived::isFinishing);
        assertTrue(arrived.isFinishing());
        String done = post("/gaia/TestManagementAPI/GetSamplingArrivedRecordDtoList", "{\"projectID\":\"" + project.getProjectID() + "\"}");
        // The server's arrived list holds the sample with an ArrivedTime, and the receive list no
        // longer holds it.
        assertTrue(done, done.contains(a) && done.contains("ArrivedTime"));
        String left = post("/gaia/TestManagementAPI/GetSamplingRecieveRecordModelByProjectID", "{\"projectID\":\"" + project.getProjectID() + "\"}");
        assertTrue(left, !left.contains(a));
    }

    /** A box label (its QR code holds the box's SampleBoxNo) is scanned into a batch with the box's samples. */
    @Test
    public void boxLabelIsScannedIntoBatch() throws Exception {
        String a = "X" + System.nanoTime();
        seedSamples(a);
        // The box is made through the API; its Data object carries both SampleBoxID and the
        // SampleBoxNo printed on its label.
        String made = post("/gaia/TestManagementAPI/AddSampleBoxRecordDto", "{\"ProjectID\":\"" + project.getProjectID() + "\"}");
        com.google.gson.JsonObject box = com.google.gson.JsonParser.parseString(made).getAsJsonObject().getAsJsonObject("Data");
        // Puts the seeded sample into that box by ID.
        post("/gaia/TestManagementAPI/AddSampleBoxSamplingRelationDtos", "{\"sampleBoxID\":\"" + box.get("SampleBoxID").getAsString()
                + "\",\"dtos\":[{\"SamplingRecordID\":\"s-" + a + "\",\"TestNo\":\"" + a + "\"}]}");
        String label = box.get("SampleBoxNo").getAsString();

        // The selector is started directly with an empty batch, editing on and the project ID.
        SendSampleSelectActivity sel = start(SendSampleSelectActivity.class, new Intent()
                .putParcelableArrayListExtra("list", new java.util.ArrayList<android.os.Parcelable>())
                .putExtra("isEdit", true).putExtra("projectID", project.getProjectID()));
        CaptureActivity.setScanResult(label);
        click(sel, R.id.scan_ll);
        Intent scan = next(sel, CaptureActivity.class);
        shadowOf(sel).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", label));
        RecyclerView picked = sel.findViewById(R.id.lv);
        // Scanning the box number loads the box and its samples into the selection.
        idleUntil(() -> picked.getAdapter().getItemCount() > 0);
        sel.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        // The result list has one entry per box. Its child's OrderNo equals the seeded test number
        // because seedSamples sets both to the same value.
        java.util.List<SamplingRecieveRecordModel> batch = shadowOf(sel).getResultIntent().getParcelableArrayListExtra("list");
        assertEquals(1, batch.size());
        assertEquals(label, batch.get(0).getSampleBoxNo());
        assertEquals(a, batch.get(0).getChildrenList().get(0).getOrderNo());
    }
}
