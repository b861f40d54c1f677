/*
 * Drives the stake-out screens end to end under Robolectric against the local TestServer. setUp
 * logs a user in through SPUtil, fixes the device location, saves a project in the local database
 * and posts one hole for it to the server. Each test then works through LoftingListActivity's
 * ViewPager: child 0 is the 我的 list and child 1 is the 全部 list. It also uses the record screens
 * those lists open, and checks toasts, local DAO rows and what the server returns. Server answers
 * arrive asynchronously, so waits go through Screens.idleUntil. Every activity built by start is
 * recorded in STARTED so closeScreens can tear it down after each test.
 */
package com.renmevo.yunkan.jobs;

import static com.renmevo.yunkan.jobs.Screens.idleUntil;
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.cjj.MaterialRefreshLayout;
import com.renmevo.yunkan.MyApp;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.TestServer;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.db.HoleInfoDao;
import com.renmevo.yunkan.db.ProjectDao;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.ui.lofting.HoleCoordinateRecordActivity;
import com.renmevo.yunkan.ui.lofting.LoftingListActivity;
import com.renmevo.yunkan.ui.lofting.NoMeasureRecordActivity;
import com.renmevo.yunkan.ui.lofting.dao.HoleCoordinateRecordDao;
import com.renmevo.yunkan.ui.lofting.dao.NoMeasureRecordDao;
import com.renmevo.yunkan.ui.lofting.model.HoleCoordinateRecordDto;
import com.renmevo.yunkan.util.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Stake-out job: a project hole is claimed from 全部, measured from 我的 and uploaded, against
 * the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoftingJobsTest {

    private Application app;
    private Project project;
    /**
     * Made unique with System.nanoTime, like the project ID, so rows left on the server or in the
     * database by earlier tests never match this test's hole.
     */
    private String holeID;

    @Before
    public void setUp() throws Exception {
        // The server is started before any request below goes to a Urls address.
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The user and name are written before YunKan.refreshLoginState, so the refresh sees them
        // as the logged-in user.
        SPUtil.put(app, "userId", "loft-user");
        SPUtil.put(app, "realName", "放样员");
        YunKan.refreshLoginState();
        // The database is initialised before ProjectDao and HoleInfoDao are used below.
        MyApp.getInstance().initDB();
        LocationClient.setAgreePrivacy(true);
        // The fixed GPS fix at 30.52, 114.31 is the same point as the Latitude and Longitude
        // posted for the hole.
        LocationClient.setTestLocation(30.52, 114.31, 5f, BDLocation.TypeGpsLocation);
        project = new Project();
        project.setProjectID("loft-p-" + System.nanoTime());
        project.setNameing("放样项目");
        project.setName("放样项目");
        project.setUploadUserID("loft-user");
        project.setUpload(true);
        // The project is stored only locally; the hole below is the only server-side seed.
        new ProjectDao(app).createOrUpdate(project);
        holeID = "loft-h-" + System.nanoTime();
        // The project's hole as the app uploads it (no stake-out state), nobody staking it out yet.
        String answer = http("POST", Urls.UPLOAD_HOLE_RECORD, "{\"HoleID\":\"" + holeID + "\",\"ProjectID\":\""
                + project.getProjectID() + "\",\"HoleNo\":\"FY1\",\"HoleState\":\"未开孔\","
                + "\"Longitude\":114.31,\"Latitude\":30.52}");
        // The hole's upload answer is checked only for containing "true", so setUp fails early if
        // the server refuses the hole.
        assertTrue(answer, answer.contains("true"));
    }

    /**
     * Sends an optional UTF-8 JSON body and returns the whole response body. The "\A" delimiter
     * makes the scanner read everything as one token, and an empty body yields "". getInputStream
     * throws on an HTTP error status, so a failing request raises an exception instead of
     * returning text.
     */
    private static String http(String method, String url, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }

    /**
     * Reports 0 while the list has no adapter yet, so polling before the first load does not
     * throw.
     */
    private static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * The main looper is idled after the click so work the click handler posts runs before the
     * caller continues.
     */
    private static void clickInRow(RecyclerView list, int id) {
        rowView(list, id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Lists are not laid out on their own here, so without measure and layout the view holder
     * lookup would come back null. The lookup always takes adapter position 0 and fails with a
     * NullPointerException if the list is empty.
     */
    private static View rowView(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(id);
    }

    private static String rowText(RecyclerView list, int id) {
        return ((TextView) rowView(list, id)).getText().toString();
    }

    /**
     * Copies the caller's intent and retargets it at cls; setup() takes the activity through
     * create, start and resume before it is returned.
     */
    private static <T extends Activity> T start(Class<T> cls, Intent from) {
        Intent intent = new Intent(from).setClass(RuntimeEnvironment.getApplication(), cls);
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        // Recorded so closeScreens can destroy it after the test.
        STARTED.add(controller);
        return controller.get();
    }

    /** Screens left open would stay registered on the EventBus and answer later tests' events. */
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    /**
     * Each screen is paused, stopped and destroyed in start order. The shared static list is then
     * cleared so the next test begins with none.
     */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : STARTED) {
            controller.pause().stop().destroy();
        }
        STARTED.clear();
    }

    /**
     * The project travels serialized under LoftingListActivity.EDIT_PROJECT, the key the list
     * screen is given here.
     */
    private Intent projectIntent() {
        Bundle b = new Bundle();
        b.putSerializable(LoftingListActivity.EDIT_PROJECT, project);
        return new Intent().putExtras(b);
    }

    /** Claim the hole's stake-out, record the measured X/Y, upload it. */
    @Test
    public void holeIsClaimedMeasuredAndUploaded() throws Exception {
        LoftingListActivity lofting = start(LoftingListActivity.class, projectIntent());
        ViewPager pages = lofting.findViewById(R.id.mVp);
        // Opens the 全部 page first; both lists are taken by page child index, not by the page
        // shown.
        pages.setCurrentItem(1);
        RecyclerView mine = pages.getChildAt(0).findViewById(R.id.lv);
        RecyclerView all = pages.getChildAt(1).findViewById(R.id.lv);
        idleUntil(() -> rows(all) > 0);
        assertEquals(1, rows(all));
        // A hole posted without a State shows as 设计 in 全部.
        assertEquals("状态：设计", rowText(all, R.id.tv_state));
        clickInRow(all, R.id.btn_receive);
        // The claim button opens a confirm dialog; tapping its submit button sends the claim.
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        idleUntil(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // After the claim, the hole saved in the local database carries loft-user as its stake-out
        // recorder.
        assertEquals("loft-user", new HoleInfoDao(app).get(holeID).getSettingOutRecorderID());

        pages.setCurrentItem(0);
        // Back on 我的, the claimed hole has to load before its row can be tapped.
        idleUntil(() -> rows(mine) > 0);
        clickInRow(mine, R.id.btn_list);
        Intent next = shadowOf(lofting).getNextStartedActivity();
        // The record screen is not started for real, so it is built by hand from the captured
        // intent.
        assertEquals(HoleCoordinateRecordActivity.class.getName(), next.getComponent().getClassName());
        HoleCoordinateRecordActivity record = start(HoleCoordinateRecordActivity.class, next);
        // Waits until the screen has filled in the hole number before typing the coordinates.
        idleUntil(() -> ((TextView) record.findViewById(R.id.edtHoleNo)).length() > 0);
        ((TextView) record.findViewById(R.id.x_edt)).setText("3380123.456");
        ((TextView) record.findViewById(R.id.y_edt)).setText("512345.678");
        ((TextView) record.findViewById(R.id.edtDescribe)).setText("按设计孔位放样");
        Thread.sleep(600);                    // OK ignores a tap within half a second of the last one
        record.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        assertTrue(record.isFinishing());
        // The OK tap has saved the record locally before the upload step.
        HoleCoordinateRecordDto saved = new HoleCoordinateRecordDao(app).getRecordByHoleId(holeID);
        assertEquals("3380123.456", saved.getCoordinateX());

        clickInRow(mine, R.id.btn_upload);
        // Polls the server until the uploaded Y coordinate appears; any request failure counts as
        // not yet.
        idleUntil(() -> {
            try {
                return http("GET", String.format(Urls.GetHoleDetailByHoleID, holeID, "loft-user"), null)
                        .contains("512345.678");
            } catch (Exception e) {
                return false;
            }
        });
        String detail = http("GET", String.format(Urls.GetHoleDetailByHoleID, holeID, "loft-user"), null);
        // The server keeps CoordinateY as the same string that was typed.
        assertTrue(detail, detail.contains("\"CoordinateY\":\"512345.678\""));

        // pulled again, 全部 shows the hole measured, with its coordinates
        ((MaterialRefreshLayout) pages.getChildAt(1).findViewById(R.id.refresh_layout)).updateListener();
        idleUntil(() -> rows(all) > 0 && "状态：已放样".equals(rowText(all, R.id.tv_state)));
        assertEquals("状态：已放样", rowText(all, R.id.tv_state));
        assertEquals("X：3380123.456   Y：512345.678", rowText(all, R.id.tv_coordinate));
    }

    /**
     * A hole marked 无法测量 takes no coordinates; the reason for it is required.
     */
    @Test
    public void unmeasurableHoleTakesNoCoordinatesAndNeedsAReason() throws Exception {
        // Re-posts the hole already assigned to loft-user with State 10, so it appears under 我的
        // without a claim. The answer is not checked.
        http("POST", Urls.UPLOAD_HOLE_RECORD, "{\"HoleID\":\"" + holeID + "\",\"ProjectID\":\""
                + project.getProjectID() + "\",\"HoleNo\":\"FY1\",\"HoleState\":\"未开孔\",\"State\":10,"
                + "\"SettingOutRecorderID\":\"loft-user\"}");
        LoftingListActivity lofting = start(LoftingListActivity.class, projectIntent());
        View minePage = ((ViewPager) lofting.findViewById(R.id.mVp)).getChildAt(0);
        RecyclerView mine = minePage.findViewById(R.id.lv);
        idleUntil(() -> rows(mine) > 0);
        // 我的's state filter: 设计 drops the hole, 无法测量 keeps it
        minePage.findViewById(R.id.screen_btn).performClick();
        View filter = shadowOf(app).getLatestPopupWindow().getContentView();
        // First filter pass: only holeState1_box is tapped, and the hole drops out of 我的.
        filter.findViewById(R.id.holeState1_box).performClick();
        filter.findViewById(R.id.btn_confirm).performClick();
        assertEquals(0, rows(mine));
        minePage.findViewById(R.id.screen_btn).performClick();
        filter = shadowOf(app).getLatestPopupWindow().getContentView();
        // Second pass: holeState1_box is tapped again and holeState3_box is tapped, and the hole
        // shows again.
        filter.findViewById(R.id.holeState1_box).performClick();
        filter.findViewById(R.id.holeState3_box).performClick();
        filter.findViewById(R.id.btn_confirm).performClick();
        assertEquals(1, rows(mine));
        clickInRow(mine, R.id.btn_list);
        assertEquals("当前钻孔是无法测量状态", ShadowToast.getTextOfLatestToast());
        // The 无法测量 hole gets a toast instead of a record screen.
        assertNull(shadowOf(lofting).getNextStartedActivity());

        // The reason screen is opened directly with the extras it reads: the hole from the local
        // database, from 0, iActivityType 1 and isEdit true.
        Bundle b = new Bundle();
        b.putSerializable("hole", new HoleInfoDao(app).get(holeID));
        b.putInt("from", 0);
        b.putInt("iActivityType", 1);
        b.putBoolean("isEdit", true);
        NoMeasureRecordActivity reason = start(NoMeasureRecordActivity.class, new Intent().putExtras(b));
        // Waits until the recorder's name has been filled in before pressing OK.
        idleUntil(() -> ((TextView) reason.findViewById(R.id.person_edt)).length() > 0);
        Thread.sleep(600);                    // OK ignores a tap within half a second of the last one
        reason.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        // An empty description keeps the screen open and puts an error on the description field.
        assertFalse(reason.isFinishing());
        assertNotNull(((TextView) reason.findViewById(R.id.edtDescription)).getError());
        ((TextView) reason.findViewById(R.id.edtDescription)).setText("孔位在河道中");
        Thread.sleep(600);                    // OK ignores a second tap within half a second
        reason.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        assertTrue(reason.isFinishing());
        // The typed reason is what NoMeasureRecordDao returns for the hole.
        assertEquals("孔位在河道中", new NoMeasureRecordDao(app).getRecordByHoleId(holeID).getReason());
    }
}
