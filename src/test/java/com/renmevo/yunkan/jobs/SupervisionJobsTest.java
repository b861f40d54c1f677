package com.renmevo.yunkan.jobs;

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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.j256.ormlite.table.TableUtils;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.TestServer;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.common.Const;
import com.renmevo.yunkan.db.DatabaseHelper;
import com.renmevo.yunkan.db.SectionLineModelDao;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.UserModel;
import com.renmevo.yunkan.ui.TakePictureActivity;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.sectionline.SectionLineEditActivity;
import com.renmevo.yunkan.ui.sectionline.SectionLineModel;
import com.renmevo.yunkan.ui.surfacesediment.SedimentRecordModel;
import com.renmevo.yunkan.ui.surfacesediment.SurfacesEdimentEditActivity;
import com.renmevo.yunkan.util.UserUtil;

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
import java.net.URL;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/**
 * Orphan marine modules (J95 section lines, J96 surface-sediment samples), started by their own
 * intent as the issue asks, against the server stand-in. The supervision screens (J92–J94) stay
 * switched off and out of the build until the screens they open compile.
 */
@RunWith(RobolectricTestRunner.class)
public class SupervisionJobsTest {

    private static String host;
    private Application app;
    private Project project;
    private String user;

    @Before
    public void setUp() {
        host = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        new File(Const.DATABASE_PHONE_FOLDER).mkdirs();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        user = "sea-" + System.nanoTime();
        UserModel me = new UserModel();
        me.setUserID(user);
        me.setRName("王工");
        UserUtil.saveUserInfo(app, me);
        YunKan.refreshLoginState();
        project = new Project();
        project.setProjectID("sea-p-" + System.nanoTime());
        project.setName("海域勘察");
    }

    /** J95: a new section line with a photo is submitted; the server holds it with the photo. */
    @Test
    public void sectionLineIsRecordedAndUploaded() throws Exception {
        Bundle extras = new Bundle();
        extras.putSerializable("project", project);
        extras.putBoolean("isEdit", true);
        SectionLineEditActivity edit = Robolectric.buildActivity(SectionLineEditActivity.class,
                new Intent().putExtras(extras)).setup().get();
        type(edit, R.id.edt_section_line_name, "CX-01");
        type(edit, R.id.edt_section_line_length, "1250");

        // Rule: no submission without an original-record photo.
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_submit));
        assertEquals("没有工作照片和工作日志等原始记录照片", ShadowToast.getTextOfLatestToast());

        GridView photos = edit.findViewById(R.id.PototGrid);
        photos.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        takePhoto(edit);
        assertEquals(2, photos.getAdapter().getCount());

        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_submit));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        idleUntil(edit::isFinishing);
        assertTrue(edit.isFinishing());

        SectionLineModel saved = new SectionLineModelDao(app).getDao().queryForEq("LineNo", "CX-01").get(0);
        assertEquals("2", saved.getLocalState());
        String listed = get("/gaia/SectionLineAPI/GetSectionLineListByUser?projectID=" + project.getProjectID()
                + "&userID=" + user);
        assertTrue(listed, listed.contains("CX-01") && listed.contains("1250") && listed.contains("SectionLine_"));
    }

    /** J96: a sediment sample of a hole is saved and submitted to the server. */
    @Test
    public void sedimentSampleIsRecordedAndUploaded() throws Exception {
        HoleInfo hole = new HoleInfo();
        hole.setHoleID("sea-h-" + System.nanoTime());
        hole.setProjectID(project.getProjectID());
        Bundle extras = new Bundle();
        extras.putSerializable("project", project);
        extras.putSerializable("hole", hole);
        extras.putBoolean("isEdit", true);
        SurfacesEdimentEditActivity edit = Robolectric.buildActivity(SurfacesEdimentEditActivity.class,
                new Intent().putExtras(extras)).setup().get();
        type(edit, R.id.edt_sample_no, "BC-07");
        type(edit, R.id.edt_sediment_name, "粉砂质黏土");

        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        idleUntil(edit::isFinishing);
        assertTrue(edit.isFinishing());

        String listed = get("/gaia/SedimentAPI/GetSedimentRecordListByHoleID?holeID=" + hole.getHoleID());
        assertTrue(listed, listed.contains("BC-07") && listed.contains("粉砂质黏土"));
    }

    /** A database from before the marine tables gets them on upgrade. */
    @Test
    public void upgradeAddsMarineTables() throws Exception {
        DatabaseHelper helper = DatabaseHelper.getInstance(app);
        TableUtils.dropTable(helper.getConnectionSource(), SectionLineModel.class, true);
        TableUtils.dropTable(helper.getConnectionSource(), SedimentRecordModel.class, true);
        helper.onUpgrade(helper.getWritableDatabase(), helper.getConnectionSource(), 73, 74);
        assertEquals(0, helper.getDao(SectionLineModel.class).countOf());
        assertEquals(0, helper.getDao(SedimentRecordModel.class).countOf());
        assertFalse(helper.getReadableDatabase().getVersion() < 74);
    }

    // ------------------------------------------------------------------ helpers

    /** Takes a photo with the camera screen the caller opened and hands it back. */
    private static void takePhoto(Activity caller) {
        Intent toCamera = shadowOf(caller).getNextStartedActivity();
        assertNotNull("camera not opened", toCamera);
        Intent intent = new Intent(toCamera).setClass(RuntimeEnvironment.getApplication(), TakePictureActivity.class);
        TakePictureActivity camera = Robolectric.buildActivity(TakePictureActivity.class, intent).setup().get();
        camera.findViewById(R.id.take_picture).performClick();
        idleUntil(camera::isFinishing);
        shadowOf(caller).receiveResult(toCamera, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void idleUntil(BooleanSupplier done) {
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

    private static String get(String path) throws Exception {
        try (InputStream in = new URL(host + path).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }
}
