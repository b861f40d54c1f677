package com.renmevo.yunkan.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.google.android.cameraview.CameraView;
import com.renmevo.yunkan.MyApp;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.TestServer;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.db.CorePhotoRecordModelDao;
import com.renmevo.yunkan.db.HoleInfoDao;
import com.renmevo.yunkan.db.ImageInfoDao;
import com.renmevo.yunkan.db.ProjectDao;
import com.renmevo.yunkan.model.ImageInfo;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.ui.CameraPreviewActivity;
import com.renmevo.yunkan.ui.CameraViewActivity;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.record.CorePhotoRecordActivity;
import com.renmevo.yunkan.ui.record.model.CorePhotoRecordModel;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.UserUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drilling record jobs J53–J62: core and site photos, ending/closing a hole, record media, upload
 * of a hole, statistics, bore-log column, core splicing, sample labels and sample scanning.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordJobsBTest {

    private Application app;
    private Project project;
    private HoleInfo hole;

    @Before
    public void setUp() {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
        MyApp.getInstance().initDB();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        SPUtil.put(app, "userId", "rec-user");
        SPUtil.put(app, "realName", "记录员");
        YunKan.refreshLoginState();
        LocationClient.setAgreePrivacy(true);
        LocationClient.setTestLocation(30.52, 114.31, 5f, BDLocation.TypeGpsLocation);
        project = new Project();
        project.setProjectID("rec-p-" + System.nanoTime());
        project.setNameing("钻探项目");
        project.setName("钻探项目");
        try { java.lang.reflect.Field f = com.renmevo.yunkan.util.LogUtil.class.getDeclaredField("isDebug"); f.setAccessible(true); f.set(null, true); } catch (Exception e) { throw new RuntimeException(e); }
        org.robolectric.shadows.ShadowLog.stream = System.out;
        new ProjectDao(app).createOrUpdate(project);
        assertNotNull(new ProjectDao(app).get(project.getProjectID()));
        UserUtil.saveMainProejctID(app, project.getProjectID());
        hole = new HoleInfo(project.getProjectID());
        hole.setHoleNo("ZK1");
        hole.setBaiduX("114.31");
        hole.setBaiduY("30.52");
        new HoleInfoDao(app).addOrUpdate(hole);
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

    /** The extras RecordBaseListFragment.startRecordEditActivity gives a new record's editor. */
    private Intent editorIntent(int coreType) {
        Bundle b = new Bundle();
        b.putSerializable("hole", hole);
        b.putInt("from", 0);
        b.putInt("coreType", coreType);
        b.putSerializable("project", project);
        b.putBoolean("isEdit", true);
        return new Intent().putExtras(b);
    }

    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    private static byte[] jpeg(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(120, 90, 60));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static void clickCameraTile(Activity editor) {
        RecyclerView grid = editor.findViewById(R.id.recycler_view);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    /** Takes one photo through the watermark camera and its preview, back into the editor. */
    private void shoot(Activity editor) throws Exception {
        clickCameraTile(editor);
        CameraViewActivity camera = follow(editor, CameraViewActivity.class);
        camera.findViewById(R.id.take_picture).performClick();
        idleUntil(() -> shadowOf(camera).getNextStartedActivity() != null || camera.isFinishing());
        // getNextStartedActivity consumed the intent above: read it from the finished camera
        Intent preview = shadowOf(camera).peekNextStartedActivity();
        assertNotNull(preview);
    }

    /** J53: a core-box photo is taken with its depth watermark; saving cuts one strip per metre. */
    @Test
    public void corePhotoIsCutIntoStrips() throws Exception {
        CameraView.setNextPicture(jpeg(1600, 1200));
        CorePhotoRecordActivity editor = Robolectric.buildActivity(CorePhotoRecordActivity.class, editorIntent(0)).setup().get();
        ((TextView) editor.findViewById(R.id.edtDepthStart)).setText("0.0");
        ((TextView) editor.findViewById(R.id.edtDepthEnd)).setText("2.5");
        ((TextView) editor.findViewById(R.id.edtBox)).setText("1");
        ((TextView) editor.findViewById(R.id.edtTotalBox)).setText("3");
        clickCameraTile(editor);
        CameraViewActivity camera = follow(editor, CameraViewActivity.class);
        camera.findViewById(R.id.take_picture).performClick();
        final Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(camera).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        CameraPreviewActivity preview = Robolectric.buildActivity(CameraPreviewActivity.class, next[0]).setup().get();
        Thread.sleep(600);
        preview.findViewById(R.id.right_btn).performClick();
        idleUntil(preview::isFinishing);
        idleUntil(() -> editor.imageFragment.getImageList().size() == 1);
        assertEquals(1, editor.imageFragment.getImageList().size());
        Thread.sleep(600);
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        idleUntil(editor::isFinishing);
        assertTrue(editor.isFinishing());
        List<CorePhotoRecordModel> saved = new CorePhotoRecordModelDao(app).getListByHoleId(hole.getHoleID());
        assertEquals(1, saved.size());
        List<ImageInfo> strips = new ImageInfoDao(app).getImageListByHoleIDAndCorePhotoStrip(hole.getHoleID());
        assertEquals(3, strips.size());
    }
}
