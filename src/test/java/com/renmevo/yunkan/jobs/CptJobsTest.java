/*
 * Drives the static cone penetration screens end to end under Robolectric, creating a fresh
 * project, hole and open-hole record in setUp before each test. Each test starts activities from
 * intents, uses next() to take the intent a screen launched, starts the following screen from it,
 * and hands results back with receiveResult. Collector data reaches a screen in one of two ways:
 * down the Bluetooth link thread named "cpt-bluetooth" after connectProbe, or through EventBus via
 * post(). tearDown closes the probe stream and waits for that thread to end, so no test inherits a
 * live link. The store helpers write models through the DAOs, letting a test skip the screens that
 * would otherwise create them.
 */
package com.renmevo.yunkan.jobs;

import static com.renmevo.yunkan.jobs.Screens.click;
import static com.renmevo.yunkan.jobs.Screens.idleUntil;
import static com.renmevo.yunkan.jobs.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renmevo.yunkan.MyApp;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.TestServer;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.common.Const;
import com.renmevo.yunkan.db.HoleInfoDao;
import com.renmevo.yunkan.db.OpenHoleRecordDao;
import com.renmevo.yunkan.db.ProjectDao;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.record.model.OpenHoleRecord;
import com.renmevo.yunkan.ui.staticexploration.CrossPlateTestActivity;
import com.renmevo.yunkan.ui.staticexploration.DeviceListActivity;
import com.renmevo.yunkan.ui.staticexploration.DissipationTestActivity;
import com.renmevo.yunkan.ui.staticexploration.PorePressureTestActivity;
import com.renmevo.yunkan.ui.staticexploration.ProbeDetectionActivity;
import com.renmevo.yunkan.ui.staticexploration.ProbeParameterActivity;
import com.renmevo.yunkan.ui.staticexploration.SingleBridgeTestActivity;
import com.renmevo.yunkan.ui.staticexploration.StaticRecordListActivity;
import com.renmevo.yunkan.ui.staticexploration.TestDataTableActivity;
import com.renmevo.yunkan.ui.staticexploration.TestParameterActivity;
import com.renmevo.yunkan.ui.staticexploration.calibration.CalibrationListActivity;
import com.renmevo.yunkan.ui.staticexploration.calibration.CalibrationMainActivity;
import com.renmevo.yunkan.ui.staticexploration.calibration.CalibrationParameterActivity;
import com.renmevo.yunkan.ui.staticexploration.calibration.CalibrationRecordActivity;
import com.renmevo.yunkan.ui.staticexploration.calibration.CalibrationResultActivity;
import com.renmevo.yunkan.ui.staticexploration.dao.DissipationRecordModelDao;
import com.renmevo.yunkan.ui.staticexploration.dao.ProbeParameterModelDao;
import com.renmevo.yunkan.ui.staticexploration.dao.TestParameterModelDao;
import com.renmevo.yunkan.ui.staticexploration.dao.TestRecordModelDao;
import com.renmevo.yunkan.ui.staticexploration.event.BluetoothStateEvent;
import com.renmevo.yunkan.ui.staticexploration.event.ReceiveDataEvent;
import com.renmevo.yunkan.ui.staticexploration.event.ReceiveParameterEvent;
import com.renmevo.yunkan.ui.staticexploration.model.CalibrationRecordModel;
import com.renmevo.yunkan.ui.staticexploration.model.DissipationRecordModel;
import com.renmevo.yunkan.ui.staticexploration.model.ProbeParameterModel;
import com.renmevo.yunkan.ui.staticexploration.model.TestParameterModel;
import com.renmevo.yunkan.ui.staticexploration.model.TestRecordModel;
import com.renmevo.yunkan.ui.staticexploration.model.TestState;
import com.renmevo.yunkan.ui.staticexploration.model.TestType;
import com.renmevo.yunkan.util.SPUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import tools.Phone;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Static cone penetration jobs through the app's own screens. The CPT data collector
 * is the phone's paired probe ({@link Phone}, as in the start command), on Robolectric's Bluetooth
 * socket: a test connects it through DeviceListActivity and writes
 * the lines the collector sends into it (parameter frames: 8 fields, the fifth two characters;
 * data frames: 8 fields, the fifth three characters). Screens that only listen are fed the same
 * ReceiveDataEvent/ReceiveParameterEvent the link posts.
 */
@RunWith(RobolectricTestRunner.class)
public class CptJobsTest {

    /** Probe 123: cone 1.2, sleeve 0.98, pore 1.05, cone section 10 cm², sleeve 150 cm². */
    private static final String PARAMETER_FRAME = "P,12000,9800,10500,10,150,000123,0";

    /**
     * Robolectric's application, taken in setUp and passed as the context to every DAO and
     * preference call.
     */
    private Application app;
    /**
     * Both ids end in System.nanoTime(), so rows from earlier tests never match the current
     * project or hole in DAO lookups by id.
     */
    private Project project;
    private HoleInfo hole;
    /**
     * Stream for the connected collector, taken from Phone.probe() in connectProbe. It stays null
     * in tests that never connect, and tearDown then has nothing to close.
     */
    private OutputStream probe;

    /**
     * Runs before every test. It starts the test server, grants the location, Bluetooth,
     * phone-state and storage permissions the screens may ask for, signs in a user, opens the
     * database, and stores one project, one hole and its open-hole record.
     */
    @Before
    public void setUp() {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The user id and name go into preferences before YunKan.refreshLoginState(), so the
        // refresh sees this user. The hole's recorder id below uses the same "cpt-user".
        SPUtil.put(app, "userId", "cpt-user");
        SPUtil.put(app, "realName", "触探员");
        YunKan.refreshLoginState();
        // The database must be initialised before any DAO below is built.
        MyApp.getInstance().initDB();
        project = new Project();
        project.setProjectID("cpt-p-" + System.nanoTime());
        project.setNameing("触探项目");
        project.setName("触探项目");
        new ProjectDao(app).createOrUpdate(project);
        hole = new HoleInfo();
        hole.setHoleID("cpt-h-" + System.nanoTime());
        hole.setProjectID(project.getProjectID());
        hole.setHoleNo("JT1");
        hole.setHoleCode("25");
        // The hole starts in this open state. singleBridgeTestLogsConeResistancePerDepth checks
        // that it has changed after a test is submitted.
        hole.setHoleState("已开孔");
        hole.setRecorderID("cpt-user");
        new HoleInfoDao(app).addOrUpdate(hole);
        // With an open-hole record present, the add button goes on to the test dialog.
        // testRunRulesAndLinkLoss deletes this record to reach the refusal dialog instead.
        new OpenHoleRecordDao(app).add(new OpenHoleRecord(app, hole));
    }

    /** Switches the collector off, so the link ends before the next test. */
    @After
    public void tearDown() throws Exception {
        // The probe is null when no test connected. Closing the stream is what ends the link, and
        // the wait keeps that link thread from running into the next test.
        if (probe != null) {
            probe.close();
            idleUntil(() -> !linkThreadAlive());
        }
    }

    /**
     * Finds the link by scanning every thread the JVM reports for one named "cpt-bluetooth" that
     * is still alive, returning the first match or null if there is none.
     */
    private static Thread linkThread() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("cpt-bluetooth".equals(t.getName()) && t.isAlive()) return t;
        }
        return null;
    }

    private static boolean linkThreadAlive() {
        return linkThread() != null;
    }

    /** The link is up and waits for the collector's next line. */
    private static boolean linkReading() {
        // The link is taken as reading only while its thread is in TIMED_WAITING. A running,
        // blocked or untimed-waiting thread counts as not reading, as does a missing one.
        Thread t = linkThread();
        return t != null && t.getState() == Thread.State.TIMED_WAITING;
    }

    private static void pause(long ms) {
        // Waits for a wall-clock deadline through idleUntil rather than sleeping, so the wait goes
        // through the same polling as the other waits. calibration uses it to let each reading
        // fall in its own half-second slot.
        long end = System.currentTimeMillis() + ms;
        idleUntil(() -> System.currentTimeMillis() >= end);
    }

    /**
     * Copies the extras of the given intent and retargets it at cls. setup() then runs the
     * activity through create, start and resume, so its views exist when the caller reads them.
     */
    private static <T extends Activity> T start(Class<T> cls, Intent from) {
        Intent intent = new Intent(from).setClass(RuntimeEnvironment.getApplication(), cls);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Each call removes one intent from the activity's started-activity queue, so calls must
     * follow the order in which the screen started things. The call fails if nothing was started
     * or if the next intent is for another class.
     */
    private static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Assumes the view exists and is a TextView. Any other view type fails with a
     * ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Seconds since the dissipation screen opened, as it shows them. */
    private static float clock(Activity dissipation) {
        // An empty field counts as 0 seconds, so polls that run before the screen's first tick
        // don't fail when parsing the number.
        String s = text(dissipation, R.id.test_date_tv);
        return s.isEmpty() ? 0f : Float.parseFloat(s);
    }

    /**
     * Idling the main looper after the click runs whatever the click posted, such as a started
     * intent or a toast, before the caller asserts.
     */
    private static void clickInLatestDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Opens the record list in edit mode for this test's project and hole, both passed as
     * serializable extras.
     */
    private StaticRecordListActivity openRecordList() {
        Bundle b = new Bundle();
        b.putSerializable("project", project);
        b.putSerializable("hole", hole);
        b.putBoolean("isEdit", true);
        return start(StaticRecordListActivity.class, new Intent().putExtras(b));
    }

    /** The user picks the paired collector in the device list the app sent them to. */
    private void connectProbe(Activity from) throws Exception {
        Phone.pairProbe();
        DeviceListActivity devices = start(DeviceListActivity.class, next(from, DeviceListActivity.class));
        ListView paired = devices.findViewById(R.id.paired_lv);
        shadowOf(paired).performItemClick(0);
        assertTrue(devices.isFinishing());
        // The stream is taken after the item click, since the click is what opens the link.
        probe = Phone.probe();
        idleUntil(CptJobsTest::linkReading);
        assertTrue(linkReading());
    }

    private void send(String line) throws Exception {
        // Goes through the connected link, unlike post(), so it only reaches screens after
        // connectProbe.
        Phone.probeSends(line);
    }

    /**
     * Posts the same frame both as data and as a parameter event, so a listening screen receives
     * it whichever type it subscribes to. Idling the main looper lets main-thread subscribers
     * update their views before the caller asserts.
     */
    private static void post(String frame) {
        ReceiveDataEvent data = new ReceiveDataEvent();
        data.msg = frame;
        EventBus.getDefault().post(data);
        ReceiveParameterEvent parameter = new ReceiveParameterEvent();
        parameter.msg = frame;
        EventBus.getDefault().post(parameter);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Stores a probe whose values match PARAMETER_FRAME, with the check flag already set, so
     * starting a test is not refused for an unchecked probe. It returns the model so a caller can
     * change it and store it again.
     */
    private ProbeParameterModel storeCheckedProbe() {
        ProbeParameterModel probeModel = new ProbeParameterModel();
        probeModel.setId(UUID.randomUUID().toString());
        probeModel.setHoleId(hole.getHoleID());
        probeModel.setProjectId(project.getProjectID());
        probeModel.setProbeNumber("123");
        probeModel.setConeSection("10");
        probeModel.setSideWallSection("150");
        probeModel.setConeCoefficient("1.2");
        probeModel.setSideWallCoefficient("0.98");
        probeModel.setHoleCoefficient("1.05");
        probeModel.setProbeCheck(true);
        new ProbeParameterModelDao(app).add(probeModel);
        return probeModel;
    }

    /**
     * Stores a test row that skips the parameter screen. The zero values 1000, 200 and 50 and the
     * coefficients 1.2, 0.98 and 1.05 are what the later calculations use. For example, a pore
     * reading of 250 gives (250 − 50) × 1.05 = 210.
     */
    private TestParameterModel storeTest(TestType type, TestState state) {
        TestParameterModel test = new TestParameterModel();
        test.setProjectId(project.getProjectID());
        test.setHoleId(hole.getHoleID());
        test.setTestType(type);
        test.setTestState(state);
        test.setTestDate("2026-12-17");
        test.setProbeNumber("123");
        test.setConeCoefficient("1.2");
        test.setSideWallCoefficient("0.98");
        test.setHoleCoefficient("1.05");
        test.setConeInitValue("1000");
        test.setSideWallInitValue("200");
        test.setPorePressureInitValue("50");
        test.setConeAlarmValue(20f);
        test.setSideWallAlarmValue(500f);
        test.setSamplingSpace(10f);
        test.setWaterTable(2.5f);
        test.setElevation(10f);
        new TestParameterModelDao(app).add(test);
        return test;
    }

    /**
     * Stores one depth reading for the test, so screens that read existing records, such as the
     * dissipation screen and the data table, have rows to show.
     */
    private TestRecordModel storeRecord(TestParameterModel test, float depth, float tip) {
        TestRecordModel record = new TestRecordModel(test);
        record.setDepth(depth);
        record.setConeTipValue(tip);
        new TestRecordModelDao(app).add(record);
        return record;
    }

    /** A single-bridge CPT run on a static hole logs cone resistance per depth step. */
    @Test
    public void singleBridgeTestLogsConeResistancePerDepth() throws Exception {
        // The probe must be stored as checked, or the second add below is refused with a toast, as
        // testRunRulesAndLinkLoss shows.
        storeCheckedProbe();
        StaticRecordListActivity list = openRecordList();
        // With no link yet, choosing the option sends the user to the device list, and
        // connectProbe consumes that intent.
        click(list, R.id.add_btn);
        clickInLatestDialog(R.id.btn_dq);
        connectProbe(list);
        idleUntil(() -> text(list, R.id.bluetooth_tv).equals(app.getString(R.string.bluetooth_connected)));
        assertEquals(app.getString(R.string.bluetooth_connected), text(list, R.id.bluetooth_tv));

        // With the link up, the same choice opens the parameter screen and sends the collector a
        // command, read back below.
        click(list, R.id.add_btn);
        clickInLatestDialog(R.id.btn_dq);
        Intent parameterIntent = next(list, TestParameterActivity.class);
        InputStream commands = Phone.probeReceived();
        // Reads all bytes the collector has received in one go, and the assertion checks that
        // read() returned all of them.
        byte[] command = new byte[commands.available()];
        assertEquals(command.length, commands.read(command));
        assertEquals("AT+DATA\r\n", new String(command, "US-ASCII"));

        TestParameterActivity parameters = start(TestParameterActivity.class, parameterIntent);
        // The cone coefficient is filled in from the stored probe, not typed.
        assertEquals("1.2", text(parameters, R.id.cone_coefficient_edt));
        type(parameters, R.id.water_table_edt, "2.5");
        type(parameters, R.id.hole_elevation_edt, "10");
        type(parameters, R.id.cone_alarm_edt, "20");
        type(parameters, R.id.sampling_space_edt, "10");
        click(parameters, R.id.next_btn);
        Intent testIntent = next(parameters, SingleBridgeTestActivity.class);

        SingleBridgeTestActivity test = start(SingleBridgeTestActivity.class, testIntent);
        // Zeroing takes the next frame's cone value, 1000, as the test's cone zero, and the wait
        // below polls until the test row is stored.
        click(test, R.id.zero_btn);
        send("D,1000,0,0,015,215,0,0");
        TestParameterModel model = (TestParameterModel) testIntent.getSerializableExtra("testParameterModel");
        idleUntil(() -> new TestParameterModelDao(app).queryByHoleId(hole.getHoleID()) != null);
        assertEquals("1000", new TestParameterModelDao(app).queryByHoleId(hole.getHoleID()).getConeInitValue());
        click(test, R.id.measure_btn);
        // The seventh field is the depth count. After the baseline frame, counts 1 and 2 are
        // logged as depths 0.1 and 0.2, which gives two records from three frames.
        send("D,6000,0,0,015,215,0,0");   // the first depth reading after the start is the baseline
        send("D,6000,0,0,015,215,1,0");
        send("D,7000,0,0,015,215,2,0");
        // The asserted tips fit (raw − 1000 zero) × 1.2 / 1000: a raw 6000 gives 6.0 and a raw
        // 7000 gives 7.2. The screen shows the last of these.
        idleUntil(() -> new TestRecordModelDao(app).queryListByTestId(model.getId()).size() == 2);

        List<TestRecordModel> records = new TestRecordModelDao(app).queryListByTestId(model.getId());
        assertEquals(2, records.size());
        assertEquals(0.1f, records.get(0).getDepth(), 1e-6);
        assertEquals(6.0f, records.get(0).getConeTipValue(), 1e-6);
        assertEquals(7.2f, records.get(1).getConeTipValue(), 1e-6);
        assertEquals("0.2", text(test, R.id.depth_tv));
        assertEquals("7.2", text(test, R.id.tip_resistance_tv));

        click(test, R.id.end_btn);
        clickInLatestDialog(R.id.submit);
        // The result is passed back by hand, test to parameters and then parameters' result to the
        // list, because Robolectric does not deliver activity results itself.
        Intent result = shadowOf(test).getResultIntent();
        shadowOf(parameters).receiveResult(testIntent, Activity.RESULT_OK, result);
        shadowOf(list).receiveResult(parameterIntent, Activity.RESULT_OK, shadowOf(parameters).getResultIntent());
        // After the submit, the list shows the running-test state and the hole's stored state is
        // no longer the open state set in setUp.
        assertEquals("试验中", text(list, R.id.tv_state));
        assertEquals("进行中", new HoleInfoDao(app).get(hole.getHoleID()).getHoleState());
    }

    /** A dissipation test at the deepest CPTU depth logs pore pressure against time. */
    @Test
    public void dissipationTestLogsPorePressureOverTime() {
        // The test is stored as already running, and its one record at 1.5 m is the deepest.
        // isContinue opens the pore-pressure screen on that existing run.
        TestParameterModel model = storeTest(TestType.孔压试验, TestState.试验中);
        TestRecordModel deepest = storeRecord(model, 1.5f, 3f);
        Bundle b = new Bundle();
        b.putSerializable("testParameterModel", model);
        b.putBoolean("isContinue", true);
        PorePressureTestActivity cptu = start(PorePressureTestActivity.class, new Intent().putExtras(b));
        click(cptu, R.id.dissipation_btn);
        Intent dissipationIntent = next(cptu, DissipationTestActivity.class);
        DissipationTestActivity dissipation = start(DissipationTestActivity.class, dissipationIntent);
        // The dissipation screen takes its depth from the deepest stored record.
        assertEquals("1.5", text(dissipation, R.id.depth_tv));

        // Sampling points are 1 s, 1.5 s, 2 s, 3 s, ... of the screen's own clock.
        idleUntil(() -> clock(dissipation) >= 1f);
        // Each frame is posted only after the screen clock passes a sampling point, so each one is
        // stored as its own point.
        post("D,6000,1000,250,015,215,15,0");
        idleUntil(() -> clock(dissipation) >= 2f);
        // Nothing connects a probe here, so the frames arrive by EventBus only.
        post("D,6000,1000,200,015,215,15,0");

        List<DissipationRecordModel> points = new DissipationRecordModelDao(app).queryListByRecordId(deepest.getId());
        assertEquals(2, points.size());
        // Only the order of the times is checked, because the exact times depend on when the clock
        // ticked.
        assertTrue(points.get(0).getSamplingTime() >= 1f && points.get(1).getSamplingTime() > points.get(0).getSamplingTime());
        assertEquals(210f, points.get(0).getPorePressureValue(), 1e-4);   // (250 - 50) × 1.05
        assertEquals("210.0", text(dissipation, R.id.pore_max_tv));

        click(dissipation, R.id.end_btn);
        clickInLatestDialog(R.id.submit);
        // Ending with submit returns RESULT_OK and marks the deepest record, found again by max
        // depth, as a dissipation point.
        assertEquals(Activity.RESULT_OK, shadowOf(dissipation).getResultCode());
        assertTrue(new TestRecordModelDao(app).queryMaxDepth(model.getId()).isDissipation());
    }

    /** The data table lists the logged depths, and the finished test is mailed as TXT. */
    @Test
    public void dataTableShowsRecordsAndResultsAreMailed() throws Exception {
        // The test is stored as ended. The list's upload button is expected to be enabled for it
        // below.
        TestParameterModel model = storeTest(TestType.单桥试验, TestState.已结束);
        storeRecord(model, 0.1f, 6f);
        storeRecord(model, 0.2f, 7.2f);
        Bundle b = new Bundle();
        b.putSerializable("testParameterModel", model);
        TestDataTableActivity table = start(TestDataTableActivity.class, new Intent().putExtras(b));
        RecyclerView rows = table.findViewById(R.id.recyclerView);
        assertEquals(3, rows.getAdapter().getItemCount());   // heading row + 2 depths
        assertEquals("孔号：JT1", text(table, R.id.tv_hole_no));

        StaticRecordListActivity list = openRecordList();
        assertTrue(list.findViewById(R.id.btn_upload).isEnabled());
        click(list, R.id.btn_upload);
        // The mail dialog is a MaterialDialog. Its positive button is pressed first with an empty
        // address, which must show a toast and leave the dialog open.
        MaterialDialog mail = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((TextView) mail.findViewById(R.id.edit)).setText("");
        mail.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.please_enter_email_address), ShadowToast.getTextOfLatestToast());
        assertTrue(mail.isShowing());
        ((TextView) mail.findViewById(R.id.edit)).setText("lab@example.com");
        mail.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // With an address, a chooser starts that wraps the send intent, carrying the address and
        // one attached file. The address is also saved under last_mail_address.
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("lab@example.com", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        ArrayList<android.net.Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, files.size());
        assertEquals("lab@example.com", SPUtil.get(app, "last_mail_address", ""));
        // The attachment is found by the URI's last path segment under the app's txt folder, and
        // it is decoded as GBK so its Chinese text compares correctly.
        File txt = new File(Const.APP_PATH, "txt/" + files.get(0).getLastPathSegment());
        String content = new String(Files.readAllBytes(txt.toPath()), Charset.forName("GBK"));
        assertTrue(content, content.contains("孔号,JT1") && content.contains("0.2,7.2,"));

        // Deleting the record hides the record layout of the list.
        click(list, R.id.btn_delete);
        assertEquals(View.GONE, list.findViewById(R.id.static_record_ll).getVisibility());
    }

    /** The probe's parameters are read from its frame, stored for the hole and checked. */
    @Test
    public void probeParametersAreReadStoredAndChecked() {
        StaticRecordListActivity list = openRecordList();
        click(list, R.id.ttcs_btn);
        Intent readIntent = next(list, ProbeParameterActivity.class);
        ProbeParameterActivity read = start(ProbeParameterActivity.class, readIntent);
        // The frame carries probe number 000123, shown as 123, and coefficients read as 1.2 and
        // 1.05. The asserted values match the frame's 12000 and 10500 divided by 10000.
        post(PARAMETER_FRAME);
        assertEquals("123", text(read, R.id.probe_number_edt));
        assertEquals("1.2", text(read, R.id.cone_coefficient_edt));
        assertEquals("1.05", text(read, R.id.hole_coefficient_edt));
        // Saving stores the probe for the hole with its check flag still off.
        click(read, R.id.save_btn);
        ProbeParameterModel stored = new ProbeParameterModelDao(app).queryByHoleId(hole.getHoleID());
        assertNotNull(stored);
        assertEquals("150", stored.getSideWallSection());
        assertFalse(stored.isProbeCheck());

        // Handing the read result back marks the parameter tag as filled and makes the list start
        // the detection screen, which next() picks up.
        shadowOf(list).receiveResult(readIntent, Activity.RESULT_OK, shadowOf(read).getResultIntent());
        assertEquals(app.getString(R.string.yes_filled), text(list, R.id.ttcs_tag));
        Intent checkIntent = next(list, ProbeDetectionActivity.class);
        ProbeDetectionActivity check = start(ProbeDetectionActivity.class, checkIntent);
        // A single data frame fills the detection fields: the raw cone 1020 and a slope that
        // equals the stored cone coefficient.
        post("D,1020,210,55,012,215,0,0");
        assertEquals("1020", text(check, R.id.cone_tip_edt));
        assertEquals("1.2", text(check, R.id.slope_edt));
        // Submitting the detection and returning its result sets the stored probe's check flag and
        // marks the detection tag as filled.
        click(check, R.id.submit_btn);
        shadowOf(list).receiveResult(checkIntent, Activity.RESULT_OK, shadowOf(check).getResultIntent());
        assertTrue(new ProbeParameterModelDao(app).queryByHoleId(hole.getHoleID()).isProbeCheck());
        assertEquals(app.getString(R.string.yes_filled), text(list, R.id.ttjc_tag));
    }

    /** A cone calibration over 3 load steps gives k and a pass/fail verdict. */
    @Test
    public void coneCalibrationGivesCoefficientAndVerdict() throws Exception {
        // The calibration flow repeats the probe read and detection from the calibration main
        // screen, but the stored probe is then found through queryByCalibration with both flags
        // set.
        CalibrationListActivity calibrations = start(CalibrationListActivity.class, new Intent());
        click(calibrations, R.id.calibration_btn);
        Intent mainIntent = next(calibrations, CalibrationMainActivity.class);
        CalibrationMainActivity main = start(CalibrationMainActivity.class, mainIntent);
        click(main, R.id.ttcs_btn);
        Intent readIntent = next(main, ProbeParameterActivity.class);
        ProbeParameterActivity read = start(ProbeParameterActivity.class, readIntent);
        post(PARAMETER_FRAME);
        click(read, R.id.save_btn);
        shadowOf(main).receiveResult(readIntent, Activity.RESULT_OK, shadowOf(read).getResultIntent());
        Intent checkIntent = next(main, ProbeDetectionActivity.class);
        ProbeDetectionActivity check = start(ProbeDetectionActivity.class, checkIntent);
        // Detection is submitted without any frame posted, yet the probe must still end up
        // checked.
        click(check, R.id.submit_btn);
        shadowOf(main).receiveResult(checkIntent, Activity.RESULT_OK, shadowOf(check).getResultIntent());
        ProbeParameterModel calibrated = new ProbeParameterModelDao(app).queryByCalibration().get(0);
        assertTrue(calibrated.isCalibration() && calibrated.isProbeCheck());

        // As in the single-bridge test, the first choice opens the device list and the second,
        // with the link up, opens the calibration header.
        click(main, R.id.add_btn);
        clickInLatestDialog(R.id.btn_dq);
        connectProbe(main);
        click(main, R.id.add_btn);
        clickInLatestDialog(R.id.btn_dq);
        CalibrationParameterActivity header = start(CalibrationParameterActivity.class,
                next(main, CalibrationParameterActivity.class));
        // The cone section, 10, comes from the parameter frame read earlier.
        assertEquals("10", text(header, R.id.cone_section_edt));
        type(header, R.id.spec_before_edt, "100");
        type(header, R.id.spec_after_edt, "100");
        type(header, R.id.cable_length_edt, "50");
        type(header, R.id.load_gradient_edt, "1");
        type(header, R.id.number_edt, "1");
        // A series of 3 sets the load steps. The loop below takes four measurements, an unloaded
        // start plus three loads.
        type(header, R.id.series_edt, "3");
        click(header, R.id.next_btn);
        Intent recordIntent = next(header, CalibrationRecordActivity.class);

        CalibrationRecordActivity record = start(CalibrationRecordActivity.class, recordIntent);
        // Zeroing stores 1000 as the initial value, so the loop's readings of 1000, 1100, 1200 and
        // 1300 are 0, 100, 200 and 300 above zero.
        click(record, R.id.zero_btn);
        send("D,1000,0,0,000,215,0,0");
        idleUntil(() -> text(record, R.id.init_value_tv).equals("1000"));
        for (int step = 0; step <= 3; step++) {
            click(record, R.id.measure_btn);    // the next load level
            send("D," + (1000 + 100 * step) + ",0,0,000,215,0,0");
            // Waiting 600 ms, longer than the half-second window, keeps each step's reading from
            // being dropped as a repeat.
            pause(600);                         // one reading per half second is kept
        }
        // One more measure click after the last step makes the end button appear.
        click(record, R.id.measure_btn);
        assertEquals(View.VISIBLE, record.findViewById(R.id.end_btn).getVisibility());
        click(record, R.id.end_btn);
        Intent resultIntent = next(record, CalibrationResultActivity.class);
        CalibrationResultActivity result = start(CalibrationResultActivity.class, resultIntent);
        // The coefficient and verdict are shown as text. The verdict is compared with the pass
        // string the screen sets.
        assertEquals("10.0kPa", text(result, R.id.coefficient_tv));
        assertEquals("合格", text(result, R.id.result_tv));

        // three readings at a level (100, 101, 101) average to 100.7: the result is still worked out
        ArrayList<CalibrationRecordModel> rows = resultIntent.getParcelableArrayListExtra("recordModelList");
        rows.get(1).setLoad2(101f);
        rows.get(1).setLoad3(101f);
        // A second result screen is started from the same intent after row 1's second and third
        // readings are set to 101.
        CalibrationResultActivity repeated = start(CalibrationResultActivity.class, resultIntent);
        assertEquals("合格", text(repeated, R.id.result_tv));
    }

    /**
     * The rules a test run rests on: an open-hole record and a checked probe before a test, every
     * required parameter, zeroing before measuring, and the collector dropping out mid-test.
     */
    @Test
    public void testRunRulesAndLinkLoss() throws Exception {
        StaticRecordListActivity list = openRecordList();
        // Deleting the hole's open-hole record makes the add button show the refusal dialog
        // instead of the test options. The record is re-added right after, so the later steps can
        // get past that check.
        new OpenHoleRecordDao(app).getDao().delete(new OpenHoleRecordDao(app).getRecordByHoleId(hole.getHoleID()));
        click(list, R.id.add_btn);
        assertEquals("还没有开孔，请先开孔", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
        new OpenHoleRecordDao(app).add(new OpenHoleRecord(app, hole));

        // The same probe id is stored again with the check flag off. The list is reopened so it
        // reads the probe as unchecked.
        ProbeParameterModel unchecked = storeCheckedProbe();
        unchecked.setProbeCheck(false);
        new ProbeParameterModelDao(app).add(unchecked);
        list = openRecordList();
        click(list, R.id.add_btn);
        clickInLatestDialog(R.id.btn_dq);
        connectProbe(list);
        click(list, R.id.add_btn);
        clickInLatestDialog(R.id.btn_dq);
        // Once connected, the add is refused with a toast and no screen is started.
        assertEquals(app.getString(R.string.please_get_probe_detection), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());

        Bundle b = new Bundle();
        b.putSerializable("testType", TestType.双桥试验);
        b.putSerializable("probeParameterModel", storeCheckedProbe());
        b.putSerializable("holeInfo", hole);
        b.putSerializable("project", project);
        // A double-bridge parameter screen is started directly with every required field except
        // the water table. next must then mark that field with an error and start nothing.
        TestParameterActivity parameters = start(TestParameterActivity.class, new Intent().putExtras(b));
        type(parameters, R.id.hole_elevation_edt, "10");
        type(parameters, R.id.cone_alarm_edt, "20");
        type(parameters, R.id.sampling_space_edt, "10");
        type(parameters, R.id.side_wall_alarm_edt, "300");
        click(parameters, R.id.next_btn);
        assertNotNull(((TextView) parameters.findViewById(R.id.water_table_edt)).getError());
        assertNull(shadowOf(parameters).getNextStartedActivity());

        // Stored with the not-started state and no cone zero, so measuring first must be refused
        // with the zeroing toast.
        TestParameterModel notZeroed = storeTest(TestType.单桥试验, TestState.未开始);
        notZeroed.setConeInitValue(null);
        new TestParameterModelDao(app).add(notZeroed);
        Bundle t = new Bundle();
        t.putSerializable("testParameterModel", notZeroed);
        SingleBridgeTestActivity test = start(SingleBridgeTestActivity.class, new Intent().putExtras(t));
        click(test, R.id.measure_btn);
        assertEquals(app.getString(R.string.please_zero_clearing), ShadowToast.getTextOfLatestToast());

        // Closing the collector's stream ends the link opened by connectProbe above, and the test
        // screen must then show its Bluetooth panel.
        probe.close();                        // the collector is switched off
        idleUntil(() -> test.findViewById(R.id.bluetooth_rl).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, test.findViewById(R.id.bluetooth_rl).getVisibility());
        // Zeroing without a link only toasts, and the stored test stays not started.
        click(test, R.id.zero_btn);
        assertEquals(app.getString(R.string.bluetooth_disconnected), ShadowToast.getTextOfLatestToast());
        assertEquals(TestState.未开始, new TestParameterModelDao(app).queryByHoleId(hole.getHoleID()).getTestState());

        // a running vane test keeps measure off when the collector drops out and comes back
        TestParameterModel vaneTest = storeTest(TestType.十字板试验, TestState.已清零);
        vaneTest.setCrossAlarmValue(100f);
        Bundle v = new Bundle();
        v.putSerializable("testParameterModel", vaneTest);
        v.putFloat("depth", 1.5f);
        org.robolectric.android.controller.ActivityController<CrossPlateTestActivity> vane =
                Robolectric.buildActivity(CrossPlateTestActivity.class, new Intent().putExtras(v)).setup();
        click(vane.get(), R.id.measure_btn);
        // A drop followed by a reconnect, posted directly as state events, must leave measuring
        // disabled after measurement had started.
        EventBus.getDefault().post(new BluetoothStateEvent(false));
        EventBus.getDefault().post(new BluetoothStateEvent(true));
        assertFalse(vane.get().findViewById(R.id.measure_btn).isEnabled());
        // destroy runs the vane screen through its teardown before the test ends.
        vane.destroy();
    }
}
