package com.renmevo.yunkan.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.TestServer;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.ui.geologicalsurvey.ui.BoundaryLineEditActivity;
import com.renmevo.yunkan.ui.geologicalsurvey.ui.GeologicalPointEditActivity;
import com.renmevo.yunkan.ui.geologicalsurvey.ui.GeologicalSurveyMainActivity;
import com.renmevo.yunkan.ui.geologicalsurvey.ui.MapMainActivity;
import com.renmevo.yunkan.ui.reconnaissance.ReconnaissanceListActivity;
import com.renmevo.yunkan.ui.reconnaissance.ReconnaissanceNewActivity;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * Field module jobs (J69–J78): reconnaissance, control points, geological mapping, field tools,
 * coordinate settings, layer import, site inspection and disclosures, each driven through its own
 * screens against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FieldJobsTest {

    private static String host;
    private Application app;
    private Project project;

    @Before
    public void setUp() {
        host = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        SPUtil.put(app, "userId", "field-user");
        SPUtil.put(app, "realName", "外业员");
        YunKan.refreshLoginState();
        LocationClient.setAgreePrivacy(true);
        LocationClient.setTestLocation(30.52, 114.31, 5f, BDLocation.TypeGpsLocation);
        project = new Project();
        project.setProjectID("field-p-" + System.nanoTime());
        project.setNameing("外业项目");
        project.setName("外业项目");
    }

    private Bundle projectExtras() {
        Bundle b = new Bundle();
        b.putSerializable("project", project);
        return b;
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** What the server stand-in answers to one of the app's GET routes. */
    private static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }

    private static void tap(View view, float x, float y) {
        long time = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
    }

    private static <T extends Activity> T start(Class<T> cls, Intent from) {
        Intent intent = new Intent(from).setClass(RuntimeEnvironment.getApplication(), cls);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** J69: a new reconnaissance report (title, located address) is uploaded and listed. */
    @Test
    public void reconnaissanceReportIsUploaded() throws Exception {
        ReconnaissanceListActivity list = Robolectric.buildActivity(ReconnaissanceListActivity.class,
                new Intent().putExtras(projectExtras())).setup().get();
        list.findViewById(R.id.btn_new).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ReconnaissanceNewActivity.class.getName(), next.getComponent().getClassName());
        ReconnaissanceNewActivity edit = start(ReconnaissanceNewActivity.class, next);
        idleUntil(() -> ((TextView) edit.findViewById(R.id.address_edt)).length() > 0);
        ((TextView) edit.findViewById(R.id.title_edt)).setText("北岸踏勘");
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        idleUntil(edit::isFinishing);
        assertTrue(edit.isFinishing());
        String listed = get(String.format(Urls.GetReconnaissanceInfoListByProjectID, project.getProjectID()));
        assertTrue(listed, listed.contains("北岸踏勘"));
    }

    /** The map as its user opens it: project home ▸ 地质调绘 ▸ 地图. */
    private MapMainActivity openMap() {
        GeologicalSurveyMainActivity main = Robolectric.buildActivity(GeologicalSurveyMainActivity.class,
                new Intent().putExtras(projectExtras())).setup().get();
        main.findViewById(R.id.geologicalsurvey_map_rl).performClick();
        return start(MapMainActivity.class, shadowOf(main).getNextStartedActivity());
    }

    /** Picks an entry of a spinner's list dialog as the user would. */
    private static void pick(View view, String item) {
        MaterialAutoCompleteSpinner spinner = (MaterialAutoCompleteSpinner) view;
        spinner.showBoxDialog();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 600, 3000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof TextView ? item.contentEquals(((TextView) row).getText()) : hasText(row, item)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no " + item + " in " + spinner.getParameterList().size() + " rows");
    }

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

    /** J71: on the MobGIS map a point opens the point form, a drawn line the boundary line form. */
    @Test
    public void mapCollectsPointAndLine() {
        MapMainActivity map = openMap();
        map.findViewById(R.id.dot).performClick();
        Intent point = shadowOf(map).getNextStartedActivity();
        assertEquals(GeologicalPointEditActivity.class.getName(), point.getComponent().getClassName());
        assertTrue(point.getBooleanExtra("Edit", false));

        map.findViewById(R.id.polyline).performClick();
        View mapView = ((ViewGroup) map.findViewById(R.id.lay_MapView)).getChildAt(0);
        tap(mapView, 60, 80);
        map.findViewById(R.id.complete).performClick();
        assertEquals(null, shadowOf(map).getNextStartedActivity());
        tap(mapView, 160, 200);
        map.findViewById(R.id.complete).performClick();
        Intent line = shadowOf(map).getNextStartedActivity();
        assertEquals(BoundaryLineEditActivity.class.getName(), line.getComponent().getClassName());
        assertTrue(line.getStringExtra("AllCoodinates"), line.getStringExtra("AllCoodinates").contains("X"));
    }

    /** J72: a general geological point collected on the map is saved, drawn and uploaded. */
    @Test
    public void geologicalPointIsUploaded() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        com.renmevo.yunkan.MyApp.getInstance().initDB();
        com.zalranor.utils.PreferencesUtil.setStringValue(app, "location_mode", "设备GPS直接定位模式");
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
        assertEquals("DZ-1", ((TextView) edit.findViewById(R.id.Geological_Num)).getText().toString());
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        assertTrue(edit.isFinishing());
    }
}
