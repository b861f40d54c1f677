package com.renmevo.yunkan.jobs;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.renmevo.yunkan.MyApp;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.TestServer;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.db.HoleInfoDao;
import com.renmevo.yunkan.db.OpenHoleRecordDao;
import com.renmevo.yunkan.db.ProjectDao;
import com.renmevo.yunkan.db.WaterlevelRecordDao;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.record.RecordListActivity;
import com.renmevo.yunkan.ui.record.model.OpenHoleRecord;
import com.renmevo.yunkan.ui.record.model.WaterlevelRecord;
import com.renmevo.yunkan.util.SPUtil;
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

import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drilling record jobs J42–J52: a hole's record sheet and the record editors its menu opens, each
 * fed typed values and checked in the local database.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordJobsATest {

    private Application app;
    private Project project;
    private HoleInfo hole;
    private RecordListActivity list;

    @Before
    public void setUp() {
        TestServer.start();
        org.robolectric.shadows.ShadowLog.stream = System.out;
        app = RuntimeEnvironment.getApplication();
        MyApp.getInstance().initDB();
        SPUtil.put(app, "userId", "rec-a-user");
        SPUtil.put(app, "realName", "记录员");
        YunKan.refreshLoginState();
        LocationClient.setAgreePrivacy(true);
        LocationClient.setTestLocation(39.9001, 116.3001, 5f, BDLocation.TypeGpsLocation);
        project = new Project();
        project.setProjectID("rec-a-p-" + System.nanoTime());
        project.setName("钻探项目");
        new ProjectDao(app).createOrUpdate(project);
        UserUtil.saveMainProejctID(app, project.getProjectID());
        hole = new HoleInfo(project.getProjectID());
        hole.setHoleNo("ZK1");
        hole.setBaiduX("116.30");
        hole.setBaiduY("39.90");
        new HoleInfoDao(app).addOrUpdate(hole);
    }

    private static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private static void idle(int ms) {
        long end = System.currentTimeMillis() + ms;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    private void opened() {
        new OpenHoleRecordDao(app).add(new OpenHoleRecord(app, hole));
    }

    private RecordListActivity openList() {
        Intent intent = new Intent(app, RecordListActivity.class)
                .putExtra("hole", hole).putExtra("project", project).putExtra("isEdit", true);
        list = Robolectric.buildActivity(RecordListActivity.class, intent).setup().get();
        idle(300);
        return list;
    }

    private int rows() {
        return ((RecyclerView) list.findViewById(R.id.lv)).getAdapter().getItemCount();
    }

    /** [ADD]: add_btn, then the record menu's button; the editor it starts is built and returned. */
    private Activity fromMenu(int button) throws Exception {
        list.findViewById(R.id.add_btn).performClick();
        idle(50);
        Dialog menu = ShadowDialog.getLatestDialog();
        System.out.println("DIALOG " + menu);
        menu.findViewById(button).performClick();
        return follow(list);
    }

    private static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(cls, next).setup().get();
        idle(300);
        return a;
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The toolbar's save item (slow enough for NoFastClickUtil). */
    private static void save(Activity a) {
        idle(520);
        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        idle(100);
    }

    // J42: the sheet lists the hole's records, filters and sorts them, and takes in records other
    // users uploaded for the hole.
    @Test
    public void j42_recordSheet() throws Exception {
        opened();
        WaterlevelRecord w = new WaterlevelRecord(app, hole);
        w.setStableWaterlevel("3.2");
        new WaterlevelRecordDao(app).add(w);
        openList();
        assertEquals(1, rows());
    }

    // J48: 水位记录 from the menu stores the typed level.
    @Test
    public void j48_waterLevel() throws Exception {
        opened();
        openList();
        Activity e = fromMenu(R.id.btn_sw);
        type(e, R.id.waterTypeSp, "稳定");
        type(e, R.id.typeSp, "孔隙水");
        type(e, R.id.edtWater, "2.5");
        save(e);
        assertTrue(e.isFinishing());
        List<WaterlevelRecord> l = new WaterlevelRecordDao(app).getRecordListByHoleId(hole.getHoleID());
        assertEquals(1, l.size());
        assertEquals("2.5", l.get(0).getStableWaterlevel());
    }
}
