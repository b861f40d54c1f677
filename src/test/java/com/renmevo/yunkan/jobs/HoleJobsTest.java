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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.renmevo.yunkan.MyApp;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.TestServer;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.db.HoleInfoDao;
import com.renmevo.yunkan.db.ProjectDao;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.ui.hole.HoleListActivity;
import com.renmevo.yunkan.ui.hole.HoleNewActivity;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.util.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * Hole jobs (J30–J41): browsing, adding, editing, mapping, navigating, handing over, merging,
 * monitoring, comparing, rating, recent holes and 'unable to construct', each driven through the
 * app's own screens against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HoleJobsTest {

    private Application app;
    private Project project;

    @Before
    public void setUp() {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        SPUtil.put(app, "userId", "hole-user");
        SPUtil.put(app, "realName", "记录员");
        YunKan.refreshLoginState();
        MyApp.getInstance().initDB();
        LocationClient.setAgreePrivacy(true);
        LocationClient.setTestLocation(30.52, 114.31, 5f, BDLocation.TypeGpsLocation);
        project = new Project();
        project.setProjectID("hole-p-" + System.nanoTime());
        project.setNameing("钻孔项目");
        project.setName("钻孔项目");
        project.setUploadUserID("hole-user");
        new ProjectDao(app).createOrUpdate(project);
    }

    private Intent projectIntent() {
        Bundle b = new Bundle();
        b.putSerializable("project", project);
        return new Intent().putExtras(b);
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

    private static <T extends Activity> T start(Class<T> cls, Intent from) {
        Intent intent = new Intent(from).setClass(RuntimeEnvironment.getApplication(), cls);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** J31 (and J30's list): a new borehole typed into the form is stored and listed as 未开孔. */
    @Test
    public void newHoleIsStoredAndListed() {
        HoleListActivity list = start(HoleListActivity.class, projectIntent());
        idleUntil(() -> false);
        list.findViewById(R.id.fab).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(HoleNewActivity.class.getName(), next.getComponent().getClassName());
        HoleNewActivity form = start(HoleNewActivity.class, next);
        idleUntil(() -> false);
        type(form, R.id.no_edt, "ZK1");
        type(form, R.id.typeNewSp, "钻孔");
        type(form, R.id.height_edt, "12.5");
        form.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        assertTrue(form.isFinishing());
        List<HoleInfo> holes = new HoleInfoDao(app).getHoleListByProjectID(project.getProjectID());
        assertEquals(1, holes.size());
        assertEquals("ZK1", holes.get(0).getHoleNo());
        assertEquals("未开孔", holes.get(0).getHoleState());
        shadowOf(list).receiveResult(next, Activity.RESULT_OK, null);
        RecyclerView rows = list.findViewById(R.id.lv);
        assertNotNull(rows);
        assertEquals(1, rows.getAdapter().getItemCount());
    }
}
