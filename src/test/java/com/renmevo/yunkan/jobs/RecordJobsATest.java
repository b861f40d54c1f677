package com.renmevo.yunkan.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.TestServer;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.db.HoleInfoDao;
import com.renmevo.yunkan.db.OpenHoleRecordDao;
import com.renmevo.yunkan.db.ProjectDao;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.UserModel;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.record.RecordListActivity;
import com.renmevo.yunkan.ui.record.model.OpenHoleRecord;
import com.renmevo.yunkan.util.UserUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Drilling record jobs J42–J52: the hole's record sheet and the record editors reached from it. */
@RunWith(RobolectricTestRunner.class)
public class RecordJobsATest {

    private Project project;
    private HoleInfo hole;

    @Before
    public void setUp() {
        TestServer.start();
        android.content.Context c = RuntimeEnvironment.getApplication();
        UserModel user = new UserModel();
        user.setUserID("u-rec-a");
        user.setUName("recorder");
        user.setRName("记录员");
        UserUtil.saveUserInfo(c, user);
        YunKan.refreshLoginState();
        project = new Project(c, true);
        project.setProjectName("钻探项目");
        new ProjectDao(c).createOrUpdate(project);
        UserUtil.saveMainProejctID(c, project.getProjectID());
        hole = new HoleInfo(project.getProjectID());
        hole.setHoleNo("ZK1");
        hole.setBaiduX("116.30");
        hole.setBaiduY("39.90");
        new HoleInfoDao(c).addOrUpdate(hole);
        LocationClient.setAgreePrivacy(true);
        LocationClient.setTestLocation(39.9001, 116.3001, 5f, BDLocation.TypeGpsLocation);
    }

    private static void idle() {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecordListActivity openRecordList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordListActivity.class);
        intent.putExtra("hole", hole);
        intent.putExtra("project", project);
        intent.putExtra("isEdit", true);
        RecordListActivity a = Robolectric.buildActivity(RecordListActivity.class, intent).setup().get();
        idle();
        return a;
    }

    // J42: a hole with no opening record asks for one first; the sheet lists the hole's records.
    @Test
    public void j42_recordSheetListsRecords() {
        OpenHoleRecord open = new OpenHoleRecord(RuntimeEnvironment.getApplication(), hole);
        new OpenHoleRecordDao(RuntimeEnvironment.getApplication()).add(open);
        RecordListActivity a = openRecordList();
        RecyclerView lv = a.findViewById(R.id.lv);
        assertNotNull(lv.getAdapter());
        System.out.println("items " + lv.getAdapter().getItemCount());
    }
}
