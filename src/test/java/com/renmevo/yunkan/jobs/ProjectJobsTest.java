/*
 * Robolectric tests that drive the app's project screens end to end: each test builds activities
 * by hand, clicks their views and menu items, and checks the screens, the local DAOs and the HTTP
 * server started in setUp. Server data is created with plain HttpURLConnection calls through post,
 * http and serverGet. Local copies are written with the same DAOs the app uses, so a test can
 * start from any mix of server-only, local-only and uploaded projects. Most tests call login
 * first, because serverProject, local and newLocal read the shared user field. Server answers
 * arrive on other threads, so checks that depend on them go through await, which pumps the main
 * looper until a condition holds or eight seconds pass; started screens are taken from the shadow
 * activity, built by hand and given results with receiveResult.
 */
package com.renmevo.yunkan.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renmevo.yunkan.MyApp;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.TestServer;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.db.ProjectDao;
import com.renmevo.yunkan.db.UserProjectRelationDao;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.UserModel;
import com.renmevo.yunkan.model.UserProjectRelation;
import com.renmevo.yunkan.ui.MainActivity;
import com.renmevo.yunkan.ui.project.ProjectListFragment;
import com.renmevo.yunkan.ui.project.ProjectListMapActivity;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.UserUtil;
import android.net.Uri;
import android.os.Environment;
import com.renmevo.yunkan.db.HoleInfoDao;
import com.renmevo.yunkan.fragment.InviteToProjectFragment;
import com.renmevo.yunkan.ui.LoadingActivity;
import com.renmevo.yunkan.ui.user.LoginActivity;
import com.renmevo.yunkan.ui.hole.HoleListActivity;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.project.PDFView2Activity;
import com.renmevo.yunkan.ui.project.ProjectBarChartActivity;
import com.renmevo.yunkan.ui.project.ProjectCompletedActivity;
import com.renmevo.yunkan.ui.project.ProjectCooperationActivity;
import com.renmevo.yunkan.ui.project.ProjectIdentityModifySecondActivity;
import com.renmevo.yunkan.ui.project.ProjectMembersActivity;
import com.renmevo.yunkan.ui.project.ProjectRelationListActivity;
import com.renmevo.yunkan.ui.project.ProjectSurveyDocumentActivity;
import com.renmevo.yunkan.ui.project.count.HoleDepthCountActivity;
import com.renmevo.yunkan.ui.project.count.ProjectCountActivity;
import com.renmevo.yunkan.ui.project.count.ProjectSamplingCountActivity;
import com.renmevo.yunkan.ui.project.count.ProjectSamplingDetailActivity;
import com.renmevo.yunkan.ui.project.count.ProjectStandardCountActivity;
import com.renmevo.yunkan.ui.project.count.ProjectStandardDetailActivity;
import com.renmevo.yunkan.model.ProjectSamplingCount;
import com.renmevo.yunkan.ui.project.count.model.ProjectStandardCount;
import com.renmevo.yunkan.util.DataHolder;
import com.renmevo.yunkan.ui.project.morework.ProjectCombinedTianDiTuMapActivity;
import com.renmevo.yunkan.ui.project.morework.ProjectMoreWorkMainActivity;
import com.renmevo.yunkan.util.SPUtil;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.renmevo.yunkan.db.TemplateDao;
import com.renmevo.yunkan.ui.project.ProjectAddressMapActivity;
import com.renmevo.yunkan.ui.project.ProjectConfigureActivity;
import com.renmevo.yunkan.ui.project.ProjectEditActivity;
import com.renmevo.yunkan.ui.project.ProjectMain2Activity;
import com.renmevo.yunkan.ui.project.ProjectNewActivity;
import com.renmevo.yunkan.ui.standardstratum.StandardStratumEditActivity;
import com.renmevo.yunkan.ui.standardstratum.StandardStratumMainActivity;
import com.renmevo.yunkan.view.MyMaterialEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Project jobs, each driven through the app's own screens against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectJobsTest {

    /**
     * Shared by all tests in the run and only ever incremented, so each login() gets a new phone
     * number and therefore a new account. The start comes from System.nanoTime() modulo 90000000,
     * so it has at most eight digits and differs between runs. For example, a counter at 1234
     * after the increment is formatted as 00001234, giving 13900001234. serverProject also reads
     * it for the day of its CreateTime.
     */
    private static final AtomicInteger PHONE = new AtomicInteger((int) (System.nanoTime() % 90000000));

    /**
     * The account the app currently treats as logged in; login() and use() replace it.
     * serverProject, local and newLocal dereference it, so they need a login first or they throw
     * NullPointerException.
     */
    private UserModel user;

    @Before
    public void setUp() {
        // Started first; every helper request below goes to the address in the app.host system
        // property.
        TestServer.start();
        // Runs for every test, so the DAOs used by the test and by the screens have their database
        // ready.
        MyApp.getInstance().initDB();
        // ButterKnife's click debouncing re-enables itself through a posted runnable; a test that
        // ends before it runs would leave every later bound click ignored.
        try {
            // The field is static, so setBoolean gets null as its target; setAccessible lets the
            // write through whatever the field's access modifier is.
            java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field turns into an AssertionError, so every test fails in
            // setUp instead of later with clicks silently dropped.
            throw new AssertionError(e);
        }
    }

    // ------------------------------------------------------------------

    /** The project tab lists the user's server projects, searches, sorts and maps them. */
    @Test
    public void browseSearchSortAndMapProjects() {
        // A fresh account, so the list holds only the two projects created below and the count of
        // 2 is exact.
        login();
        // The first answer is kept for its server-assigned ProjectID, which later picks out this
        // project's map marker; the second project only needs to exist.
        JsonObject a = serverProject("桥梁勘察", "QL-01", "116.30", "39.90");
        serverProject("隧道勘察", "SD-02", "116.50", "39.80");

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ProjectListFragment list = projectTab(main.get());
        RecyclerView rv = main.get().findViewById(R.id.lv);
        // The list is filled from a server answer on another thread, so the count is awaited
        // rather than read at once.
        await("server projects listed", () -> rv.getAdapter().getItemCount() == 2);

        EditText search = main.get().findViewById(R.id.search_edt);
        search.setText("桥梁");
        // Read straight after setText with no looper idling, so the filter runs synchronously from
        // the text change; "桥梁" matches only the first project's name.
        assertEquals(1, rv.getAdapter().getItemCount());
        // Cleared before sorting so both rows are back and their order can be checked.
        search.setText("");

        shadowOf(main.get()).clickMenuItem(R.id.project_sort);
        // The sort menu item shows a PopupWindow; the shadow application hands back the latest one
        // so that its entries can be clicked.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.sort_ll_2).performClick();
        // Idling runs the work posted by the sort choice. layout then binds rows so getChildAt(0)
        // is not null, because RecyclerView attaches child views only during layout.
        idle();
        layout(rv);
        // sorted by name: 桥 (U+6865) before 隧 (U+96A7)
        assertEquals("桥梁勘察", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_pro)).getText().toString());

        shadowOf(main.get()).clickMenuItem(R.id.map);
        // Robolectric does not start activities itself, so the Intent is taken from the shadow and
        // the map screen is built from it.
        Intent mapIntent = shadowOf(main.get()).getNextStartedActivity();
        Activity map = Robolectric.buildActivity(ProjectListMapActivity.class, mapIntent).setup().get();
        com.baidu.mapapi.map.BaiduMap baiduMap = ((com.baidu.mapapi.map.MapView) map.findViewById(R.id.mMapview)).getMap();
        // One overlay per project, and both projects have coordinates, so there are two.
        assertEquals(2, baiduMap.getOverlays().size());
        com.baidu.mapapi.map.Marker marker = null;
        // Each overlay carries its Project under the "project" key of its extra info. The loop
        // keeps the overlay whose ProjectID equals the first project's, and the cast to Marker
        // expects that overlay to be a marker.
        for (com.baidu.mapapi.map.Overlay o : baiduMap.getOverlays()) {
            Project p = (Project) o.getExtraInfo().getSerializable("project");
            if (Json.str(a, "ProjectID").equals(p.getProjectID())) marker = (com.baidu.mapapi.map.Marker) o;
        }
        assertNotNull(marker);
        // Tapping the marker starts the project home, which is read back from the map screen's
        // shadow.
        baiduMap.performMarkerClick(marker);
        Intent home = shadowOf(map).getNextStartedActivity();
        assertEquals("com.renmevo.yunkan.ui.project.ProjectMain2Activity", home.getComponent().getClassName());
        // serverProject stores its second argument under "Name", so the number QL-01 is what
        // getName returns, while the display name lives in "Nameing".
        assertEquals("QL-01", ((Project) home.getSerializableExtra("project")).getName());
    }

    /** 新建项目 from the empty list; the address comes from the map screen; saved locally, not uploaded. */
    @Test
    public void createProject() {
        login();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Called only for its check that the project tab is showing; the list is empty because the
        // account is new.
        projectTab(main.get());
        main.get().findViewById(R.id.create_btn).performClick();
        // The form must be started for a result. The returned Intent is the key passed back to
        // receiveResult once the form finishes.
        Intent newIntent = nextForResult(main.get());
        Activity create = Robolectric.buildActivity(ProjectNewActivity.class, newIntent).setup().get();

        ((EditText) create.findViewById(R.id.name_edt)).setText("港口勘察");
        ((EditText) create.findViewById(R.id.no_edt)).setText("GK-2024");
        create.findViewById(R.id.type_edt).performClick();
        // clickInDialog returns false when no view in the latest dialog has exactly that text, so
        // the assertion also proves that the option was offered.
        assertTrue(clickInDialog("市政工程"));
        idle();

        create.findViewById(R.id.address_edt).performClick();
        Intent mapIntent = nextForResult(create);
        // Set before the map screen is built, so its first address lookup already sees these five
        // parts.
        GeoCoder.setAddress("北京市", "北京市", "海淀区", "中关村大街", "1号");
        Activity map = Robolectric.buildActivity(ProjectAddressMapActivity.class, mapIntent).setup().get();
        // The address field fills from an asynchronous lookup, so it is awaited.
        await("address found", () -> ((EditText) map.findViewById(R.id.address_edt)).length() > 0);
        map.findViewById(R.id.que_btn).performClick();
        assertTrue(map.isFinishing());
        // The map result is handed to the form by hand. The area field then joins province, city
        // and district with single spaces. The address joins street and number with nothing
        // between them: "中关村大街" plus "1号" gives "中关村大街1号", which is checked on the saved project
        // below.
        shadowOf(create).receiveResult(mapIntent, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        assertEquals("北京市 北京市 海淀区", ((EditText) create.findViewById(R.id.area_edt)).getText().toString());

        shadowOf(create).clickMenuItem(R.id.action_ok);
        assertTrue(create.isFinishing());
        // The list reloads from the local database on this result; null data is enough because
        // nothing is read from it.
        shadowOf(main.get()).receiveResult(newIntent, Activity.RESULT_OK, null);
        RecyclerView rv = main.get().findViewById(R.id.lv);
        assertEquals(1, rv.getAdapter().getItemCount());
        layout(rv);
        assertEquals("港口勘察", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_pro)).getText().toString());
        // The project was created locally and never sent, so the row shows the not_uploaded label
        // and isUpload is false below.
        assertEquals(str(R.string.not_uploaded), ((TextView) rv.getChildAt(0).findViewById(R.id.tv_relation)).getText().toString());
        Project saved = new ProjectDao(create).queryForByUserID(user.getUserID(), "").get(0);
        assertEquals("中关村大街1号", saved.getAddress());
        assertEquals("市政工程", saved.getCategory());
        assertFalse(saved.isUpload());
    }

    /** Rule: the form refuses a project without a name, then one whose number has a special character. */
    @Test
    public void requiredFieldsAreChecked() {
        login();
        // Built without an Intent, so there is no project extra and the form is a blank new
        // project.
        Activity create = Robolectric.buildActivity(ProjectNewActivity.class).setup().get();
        // Saving with an empty name sets an error on the name field and saves nothing.
        shadowOf(create).clickMenuItem(R.id.action_ok);
        assertNotNull(((EditText) create.findViewById(R.id.name_edt)).getError());
        ((EditText) create.findViewById(R.id.name_edt)).setText("港口");
        ((EditText) create.findViewById(R.id.no_edt)).setText("GK/1");
        // "GK/1" contains the slash that the number rule refuses, so this second save sets an
        // error on the number field instead. Neither save finishes the screen or writes a row.
        shadowOf(create).clickMenuItem(R.id.action_ok);
        assertNotNull(((EditText) create.findViewById(R.id.no_edt)).getError());
        assertFalse(create.isFinishing());
        assertTrue(new ProjectDao(create).queryForByUserID(user.getUserID(), "").isEmpty());
        // turning the phone keeps what was typed into the form
        ActivityController<ProjectNewActivity> turned = Robolectric.buildActivity(ProjectNewActivity.class).setup();
        ((EditText) turned.get().findViewById(R.id.name_edt)).setText("港口");
        // recreate destroys the activity and builds a new one from its saved instance state, which
        // must carry the typed name.
        turned.recreate();
        assertEquals("港口", ((EditText) turned.get().findViewById(R.id.name_edt)).getText().toString());
    }

    /** The uploader edits a local project, then closes an uploaded one on the server. */
    @Test
    public void editAndCloseProject() {
        login();
        // Owned by the current user through its upload user ID and not flagged as uploaded, so
        // this user may edit it.
        Project draft = newLocal();
        draft.setNameing("旧名称");
        draft.setName("JM-1");
        // Saved before the edit screen opens, because the changed name is read back from the DAO
        // by the same ProjectID.
        new ProjectDao(RuntimeEnvironment.getApplication()).createOrUpdate(draft);
        ActivityController<ProjectEditActivity> edit = Robolectric.buildActivity(ProjectEditActivity.class, withProject(draft)).setup();
        // The fields are typed only after this menu item, which the test uses to enter editing.
        shadowOf(edit.get()).clickMenuItem(R.id.project_edit);
        ((EditText) edit.get().findViewById(R.id.name_edt)).setText("新名称");
        ((EditText) edit.get().findViewById(R.id.area_edt)).setText("北京市 北京市 海淀区");
        ((EditText) edit.get().findViewById(R.id.address_edt)).setText("中关村");
        ((EditText) edit.get().findViewById(R.id.type_edt)).setText("其他");
        shadowOf(edit.get()).clickMenuItem(R.id.action_ok);
        // RESULT_OK is the code after a saved edit; the new name is then checked in the local
        // database.
        assertEquals(Activity.RESULT_OK, shadowOf(edit.get()).getResultCode());
        assertEquals("新名称", new ProjectDao(edit.get()).get(draft.getProjectID()).getNameing());

        // local marks the copy as uploaded, so closing it goes through the server.
        Project uploaded = local(serverProject("在建项目", "ZJ-1", "116.3", "39.9"));
        ProjectEditActivity close = Robolectric.buildActivity(ProjectEditActivity.class, withProject(uploaded)).setup().get();
        shadowOf(close).clickMenuItem(R.id.project_complete);
        // Closing waits on a server call, so the test awaits the screen finishing.
        await("closed", close::isFinishing);
        // -2 is the result code after a state change; completedProjects hands the same code back
        // to its list.
        assertEquals(-2, shadowOf(close).getResultCode());
        // Both the server record and the local copy must now carry the closed state. Json.str
        // returns null if the server omits "State", which would fail the check.
        assertEquals("已完成", Json.str(serverGet("ProjectAPI/GetProjectByID?projectID=" + uploaded.getProjectID()), "State"));
        assertEquals("已完成", new ProjectDao(close).get(uploaded.getProjectID()).getProjectState());
    }

    /** Rule: an uploaded project cannot be deleted; a local one is deleted with its relation. */
    @Test
    public void deleteOnlyLocalProjects() {
        login();
        Project uploaded = local(serverProject("已上传", "SC-1", "116.3", "39.9"));
        ProjectEditActivity a = Robolectric.buildActivity(ProjectEditActivity.class, withProject(uploaded)).setup().get();
        shadowOf(a).clickMenuItem(R.id.project_del);
        // The refusal appears as a dialog carrying the uploaded_unable_delete text, and the local
        // row must still be there.
        assertTrue(hasText(latestDialog().getWindow().getDecorView(), str(R.string.uploaded_unable_delete)));
        assertNotNull(new ProjectDao(a).get(uploaded.getProjectID()));

        Project draft = newLocal();
        new ProjectDao(a).createOrUpdate(draft);
        ProjectEditActivity b = Robolectric.buildActivity(ProjectEditActivity.class, withProject(draft)).setup().get();
        shadowOf(b).clickMenuItem(R.id.project_del);
        // The confirmation dialog's submit button performs the delete; the screen finishes and the
        // row is gone by its ID.
        latestDialog().findViewById(R.id.submit).performClick();
        assertTrue(b.isFinishing());
        assertNull(new ProjectDao(b).get(draft.getProjectID()));
    }

    // ------------------------------------------------------------------

    /** The project home refreshes its header from the server and downloads the geo template. */
    @Test
    public void projectHomeRefreshAndTemplate() throws Exception {
        login();
        JsonObject sp = serverProject("首页项目", "SY-1", "116.3", "39.9");
        // Posting again with the same ProjectID updates that server record, as the refreshed
        // header below shows for the changed name.
        sp.addProperty("TemplateIDs", "tpl-demo-1");
        post("ProjectAPI/CreateProject", sp.toString());
        // The local copy still holds the first name, so the refreshed header proves that the
        // screen fetched the server record.
        Project p = local(sp);
        ProjectMain2Activity home = Robolectric.buildActivity(ProjectMain2Activity.class, withProject(p)).setup().get();
        RecyclerView tiles = home.findViewById(R.id.recycler_view);
        // The home screen shows more than five function tiles; only this lower bound is checked.
        assertTrue(tiles.getAdapter().getItemCount() > 5);

        sp.addProperty("Nameing", "首页项目（改）");
        post("ProjectAPI/CreateProject", sp.toString());
        SwipeRefreshLayout refresh = home.findViewById(R.id.refresh_layout);
        // setRefreshing(true) does not invoke the refresh listener, so the private listener is
        // read by reflection and called as a pull gesture would call it.
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(refresh)).onRefresh();
        TextView name = home.findViewById(R.id.tv_pro);
        // The header and the local row are both updated from the server answer, which arrives
        // asynchronously.
        await("header refreshed", () -> "首页项目（改）".equals(name.getText().toString()));
        assertEquals("首页项目（改）", new ProjectDao(home).get(p.getProjectID()).getNameing());

        home.findViewById(R.id.template_btn).performClick();
        // The template is fetched and stored under the project's ID; its ID must be the one
        // written into TemplateIDs above.
        await("template stored", () -> new TemplateDao(home).getByProjectID(p.getProjectID()) != null);
        assertEquals("tpl-demo-1", new TemplateDao(home).getByProjectID(p.getProjectID()).getTemplateID());
    }

    /** The uploader picks the recording template, a specification and options; the project is posted again. */
    @Test
    public void configureProject() throws Exception {
        login();
        JsonObject sp = serverProject("配置项目", "PZ-1", "116.3", "39.9");
        // These are set only on the JSON used for the local copy. The server record keeps the
        // values from serverProject until the configure screen posts the project.
        sp.addProperty("Category", "市政工程");
        sp.addProperty("Province", "湖北省");
        sp.addProperty("City", "武汉市");
        Project p = local(sp);
        ActivityController<ProjectConfigureActivity> c = Robolectric.buildActivity(ProjectConfigureActivity.class, withProject(p)).setup();
        c.get().findViewById(R.id.moban_edt).performClick();
        // The template list comes from the server, so the dialog title is awaited before the entry
        // is clicked.
        await("templates offered", () -> hasText(latestDialog().getWindow().getDecorView(), "选择岩土记录模板"));
        assertTrue(clickInDialog("示例地层描述模板"));

        // no specification on the phone yet: it offers the download, then lists the national one
        new com.renmevo.yunkan.db.SpecificationDao(c.get()).getDao().deleteBuilder().delete();
        // With the specification table emptied just before, this tap finds none and offers the
        // download; without the delete the dialog text checked next would not appear.
        c.get().findViewById(R.id.guifan_edt).performClick();
        await("download offered", () -> hasText(latestDialog().getWindow().getDecorView(), str(R.string.no_specification_download_or_not)));
        // Accepts the download. Its end is seen only through the download_success toast.
        latestDialog().findViewById(R.id.submit).performClick();
        await("specifications downloaded", () -> str(R.string.download_success).equals(ShadowToast.getTextOfLatestToast()));
        // A second tap now lists the downloaded specification, and the chosen name must show in
        // the field.
        c.get().findViewById(R.id.guifan_edt).performClick();
        assertTrue(clickInDialog("示例勘察规范（演示文件）"));
        assertEquals("示例勘察规范（演示文件）", ((TextView) c.get().findViewById(R.id.guifan_edt)).getText().toString());
        ((android.widget.CheckBox) c.get().findViewById(R.id.huichi_box)).setChecked(true);
        ((EditText) c.get().findViewById(R.id.qutu_edt)).setText("1.5");
        shadowOf(c.get()).clickMenuItem(R.id.action_ok);
        await("posted", c.get()::isFinishing);
        // The configure screen returns 1 once it has posted; the server record is then read back.
        assertEquals(1, shadowOf(c.get()).getResultCode());
        JsonObject server = serverGet("ProjectAPI/GetProjectByID?projectID=" + p.getProjectID());
        assertEquals("tpl-demo-1", Json.str(server, "TemplateIDs"));
        assertEquals("spec-demo-1", Json.str(server, "SpecificationID"));
        // Json.str returns values with getAsString, so a boolean or a number on the server
        // compares as its text form, such as "true" and "1.5" here.
        assertEquals("true", Json.str(server, "IsBackRulerSeries"));
        assertEquals("1.5", Json.str(server, "SoilSampleSpacing"));
    }

    /** The uploader adds a standard stratum; the table reloads it from the server. */
    @Test
    public void standardStrataTable() {
        login();
        JsonObject sp = serverProject("地层项目", "DC-1", "116.3", "39.9");
        sp.addProperty("TemplateIDs", "tpl-demo-1");
        // Unlike serverProject, this post's answer is used directly: its "model" object is the
        // server's copy, including the template ID.
        Project p = local(post("ProjectAPI/CreateProject", sp.toString()).getAsJsonObject("model"));
        ProjectMain2Activity home = Robolectric.buildActivity(ProjectMain2Activity.class, withProject(p)).setup().get();
        home.findViewById(R.id.stratum_btn).performClick();
        Intent strataIntent = shadowOf(home).getNextStartedActivity();
        StandardStratumMainActivity strata = Robolectric.buildActivity(StandardStratumMainActivity.class, strataIntent).setup().get();
        // The head list arrives from the server; the test waits for it to be non-empty before
        // adding a row.
        await("heads loaded", () -> strata.getHeadList() != null && !strata.getHeadList().isEmpty());

        strata.findViewById(R.id.fab).performClick();
        Intent editIntent = nextForResult(strata);
        StandardStratumEditActivity edit = Robolectric.buildActivity(StandardStratumEditActivity.class, editIntent).setup().get();
        ViewGroup fields = edit.findViewById(R.id.contentLl);
        // field finds each input by its floating label, so the order of fields on the form does
        // not matter.
        field(fields, "地层编号").setText("2/3");
        field(fields, "岩土名称").setText("粉质黏土");
        shadowOf(edit).clickMenuItem(R.id.action_ok);
        // "2/3" is refused with the every_add_a_stratum toast, and the editor stays open.
        assertEquals(str(R.string.every_add_a_stratum), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        // With the number corrected to "2" the save is accepted. The result reaches the table only
        // through receiveResult, after which the table reloads its rows.
        field(fields, "地层编号").setText("2");
        field(fields, "颜色").setText("黄褐色");
        shadowOf(edit).clickMenuItem(R.id.action_ok);
        await("saved", edit::isFinishing);
        shadowOf(strata).receiveResult(editIntent, Activity.RESULT_OK, null);
        RecyclerView rv = strata.findViewById(R.id.recyclerView);
        await("row listed", () -> rv.getAdapter().getItemCount() == 1);
        layout(rv);
        // The row title joins layer number and soil name with two spaces: "2" and "粉质黏土" give "2
        // 粉质黏土".
        assertEquals("2  粉质黏土", ((TextView) rv.getChildAt(0).findViewById(R.id.title_tv)).getText().toString());

        // the row is opened (second tap), its soil name changed and saved: the table reloads it
        rv.getChildAt(0).performClick();
        // Laid out again between the two taps so the second click reaches the row view as it is
        // bound after the first.
        layout(rv);
        rv.getChildAt(0).performClick();
        Intent rowIntent = nextForResult(strata);
        StandardStratumEditActivity rowEdit = Robolectric.buildActivity(StandardStratumEditActivity.class, rowIntent).setup().get();
        field(rowEdit.findViewById(R.id.contentLl), "岩土名称").setText("粉土");
        shadowOf(rowEdit).clickMenuItem(R.id.action_ok);
        await("row saved", rowEdit::isFinishing);
        shadowOf(strata).receiveResult(rowIntent, Activity.RESULT_OK, null);
        // The reload rebinds rows asynchronously, so layout runs inside the condition before each
        // read; contentEquals compares the CharSequence without converting it.
        await("row reloaded", () -> {
            layout(rv);
            return "2  粉土".contentEquals(((TextView) rv.getChildAt(0).findViewById(R.id.title_tv)).getText());
        });
    }

    // ------------------------------------------------------------------

    /** 上传 from the hole list sends the project and its new hole, then pushes to the Henan regulator. */
    @Test
    public void uploadWholeProject() throws Exception {
        login();
        // Created only on the phone, so this upload has to create the project on the server as
        // well as the hole.
        Project p = newLocal();
        p.setNameing("河南项目");
        p.setName("HN-1");
        p.setProvince("河南省");
        p.setCity("郑州市");
        new ProjectDao(RuntimeEnvironment.getApplication()).createOrUpdate(p);
        HoleInfo hole = new HoleInfo();
        hole.setHoleID(UUID.randomUUID().toString());
        hole.setProjectID(p.getProjectID());
        hole.setHoleNo("ZK1");
        // The hole is stored locally with the project's ID and has no server copy.
        new HoleInfoDao(RuntimeEnvironment.getApplication()).addOrUpdate(hole);

        HoleListActivity holes = Robolectric.buildActivity(HoleListActivity.class, withProject(p)).setup().get();
        holes.findViewById(R.id.menu_upload).performClick();
        // A raw substring check on the server's JSON answer; it holds once the hole number appears
        // anywhere in the list.
        await("hole on the server", () -> http("GET", "/gaia/HoleAPI/GetAllHoleListByProjectID?projectID=" + p.getProjectID(), null).contains("ZK1"));
        // serverRows reads the server's own store, and exactly one row for this project is
        // required, not merely at least one.
        await("regulator pushed", () -> serverRows("regulatoryOutbox", "ProjectID", p.getProjectID()) == 1);
        assertTrue(new ProjectDao(holes).get(p.getProjectID()).isUpload());
        assertEquals("HN-1", Json.str(serverGet("ProjectAPI/GetProjectByID?projectID=" + p.getProjectID()), "Name"));
    }

    /** A project asks to join a main project by its number; the main project's owner approves. */
    @Test
    public void linkToMainProjectAndAudit() {
        // The first account owns the main project. The second login replaces the user field, so
        // owner keeps the first account for the audit.
        UserModel owner = login();
        JsonObject mainProject = serverProject("主项目", "ZXM-1", "116.3", "39.9");
        login();
        Project sub = newLocal();
        sub.setNameing("子项目");
        sub.setName("ZI-1");
        new ProjectDao(RuntimeEnvironment.getApplication()).createOrUpdate(sub);

        ProjectCooperationActivity coop = Robolectric.buildActivity(ProjectCooperationActivity.class, withProject(sub)).setup().get();
        ((EditText) coop.findViewById(R.id.code_edt)).setText(Json.str(mainProject, "SerialNumber"));
        // The serial number typed above is assigned by the server, so it is read from the returned
        // model rather than set in serverProject.
        coop.findViewById(R.id.code_btn).performClick();
        // The lookup by serial number is asynchronous; the confirm dialog with its submit button
        // shows once the project is found.
        await("main project found", () -> latestDialog().findViewById(R.id.submit) != null && latestDialog().isShowing());
        latestDialog().findViewById(R.id.submit).performClick();
        await("relation requested", coop::isFinishing);
        assertEquals(str(R.string.relation_success), ShadowToast.getTextOfLatestToast());
        // After the request the sub project's local copy is flagged as uploaded.
        assertTrue(new ProjectDao(coop).get(sub.getProjectID()).isUpload());

        // Switches back to the owner without registering again; the audit list is opened under
        // that account.
        use(owner);
        ProjectRelationListActivity audit = Robolectric.buildActivity(ProjectRelationListActivity.class).setup().get();
        RecyclerView rv = audit.findViewById(R.id.lv);
        await("request listed", () -> rv.getAdapter().getItemCount() == 1);
        layout(rv);
        rv.getChildAt(0).findViewById(R.id.agree_btn).performClick();
        // Approving removes the request from the list, and the server's copy of the sub project
        // then names the main project as its parent.
        await("request approved", () -> rv.getAdapter().getItemCount() == 0);
        assertEquals(Json.str(mainProject, "ProjectID"),
                Json.str(serverGet("ProjectAPI/GetProjectByID?projectID=" + sub.getProjectID()), "ParentProjectID"));
    }

    /** An invitation link opens the app; the invited user joins and the project is listed. */
    @Test
    public void joinByInvitationLink() {
        login();
        JsonObject invited = serverProject("邀请项目", "YQ-1", "116.3", "39.9");
        UserModel guest = login();
        // Stored before the loading screen is built, so the value is already in preferences when
        // that screen starts.
        SPUtil.put(RuntimeEnvironment.getApplication(), "agree_clause", true);
        // An ACTION_VIEW Intent whose link carries the project's ID as the projectID query
        // parameter.
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://invite.example/apphtml/invite.html?projectID=" + Json.str(invited, "ProjectID")));
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, link).setup().get();
        // A one-slot array, because the lambda may only capture effectively final locals and still
        // has to hand the started Intent out.
        Intent[] next = new Intent[1];
        await("main screen started", () -> (next[0] = shadowOf(loading).getNextStartedActivity()) != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        // MainActivity built from the forwarded Intent must show the invitation under the
        // "invite_to_project" tag.
        InviteToProjectFragment invite = (InviteToProjectFragment) main.getSupportFragmentManager().findFragmentByTag("invite_to_project");
        assertNotNull(invite);
        View dialog = invite.getDialog().getWindow().getDecorView();
        // The join button is enabled once the invited project's details arrive, and the name label
        // then reads "项目名称：" followed by the name.
        await("invitation shown", () -> dialog.findViewById(R.id.invite_join_btn).isEnabled());
        assertEquals("项目名称：邀请项目", ((TextView) dialog.findViewById(R.id.invite_name_tv)).getText().toString());
        dialog.findViewById(R.id.invite_join_btn).performClick();
        RecyclerView rv = main.findViewById(R.id.lv);
        await("joined project listed", () -> rv.getAdapter().getItemCount() == 1);
        // Joining shows the project in the guest's list and adds the guest to the project's users
        // on the server.
        assertTrue(http("GET", "/gaia/UserAPI/GetUsersByProjectID?projectID=" + Json.str(invited, "ProjectID"), null)
                .contains(guest.getUserID()));
    }

    /** The uploader makes the member holding a 描述员证 a 描述员, sees it in the members list and removes the member. */
    @Test
    public void manageMembers() {
        UserModel member = login();
        // A hand-built multipart body with one part named "model": the "--XB" boundary line, the
        // part header, a blank line, the JSON, then the closing "--XB--", each ending in CRLF. The
        // qualification gets the ID "q-" plus the user's ID and QualificationType 3.
        http("POST", "/gaia/UserAPI/AddOrUpdatePersonQualification", "multipart/form-data; boundary=XB",
                "--XB\r\nContent-Disposition: form-data; name=\"model\"\r\n\r\n{\"QualificationID\":\"q-" + member.getUserID()
                + "\",\"UserID\":\"" + member.getUserID() + "\",\"QualificationType\":3}\r\n--XB--\r\n");
        login();
        Project p = local(serverProject("成员项目", "CY-1", "116.3", "39.9"));
        // Each userIDList entry is a user ID and "4" joined by a bar, in the form this route
        // takes.
        post("ProjectAPI/ProjectInviteMembers", "{\"projectID\":\"" + p.getProjectID() + "\",\"userIDList\":[\""
                + member.getUserID() + "|4\"]}");
        // The type extra 3 matches the QualificationType posted above, and exactly one certificate
        // holder is expected in the list.
        ProjectIdentityModifySecondActivity modify = Robolectric.buildActivity(ProjectIdentityModifySecondActivity.class,
                withProject(p).putExtra("type", 3)).setup().get();
        RecyclerView holders = modify.findViewById(R.id.lv);
        await("certificate holder listed", () -> holders.getAdapter().getItemCount() == 1);
        layout(holders);
        holders.getChildAt(0).performClick();
        modify.findViewById(R.id.bt_complete).performClick();
        await("identity changed", () -> "人员身份修改成功".equals(ShadowToast.getTextOfLatestToast()));
        ProjectMembersActivity members = Robolectric.buildActivity(ProjectMembersActivity.class, withProject(p)).setup().get();
        RecyclerView rv = members.findViewById(R.id.lv);
        // Two members: the uploader and the invited member.
        await("members listed", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        layout(rv);
        View row = null;
        // The loop keeps the last visible row containing a view whose text is exactly the member's
        // name.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (hasText(rv.getChildAt(i), member.getRName())) row = rv.getChildAt(i);
        }
        assertNotNull(row);
        assertTrue(hasText(row, "描述员"));
        row.performLongClick();
        // The long press shows a PopupWindow; find walks its content depth-first to the first
        // ListView.
        android.widget.ListView items = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                android.widget.ListView.class);
        // Clicks position 0 with ID 0 and no view; the confirmation's submit button then removes
        // the member.
        items.performItemClick(null, 0, 0);
        latestDialog().findViewById(R.id.submit).performClick();
        await("member removed", () -> rv.getAdapter().getItemCount() == 1);
        // a search typed and cleared again brings every member back, but not the removed one
        EditText search = members.findViewById(R.id.search_edt);
        // login registers every account as "张工", so "张" matches before the search is cleared
        // again.
        search.setText("张");
        search.setText("");
        assertEquals(1, rv.getAdapter().getItemCount());
        // The server's user list for the project must no longer contain the removed member's ID.
        assertFalse(http("GET", "/gaia/UserAPI/GetUsersByProjectID?projectID=" + p.getProjectID(), null).contains(member.getUserID()));
    }

    /** Completed projects are listed; reopening one takes it off the list. */
    @Test
    public void completedProjects() {
        login();
        JsonObject done = serverProject("完工项目", "WG-1", "116.3", "39.9");
        // A WebAPI route, so post sends it under "/Gaia/".
        post("WebAPI/ProjectStateUpdate", "{\"ProjectID\":\"" + Json.str(done, "ProjectID") + "\",\"State\":\"已完成\"}");
        ProjectCompletedActivity completed = Robolectric.buildActivity(ProjectCompletedActivity.class).setup().get();
        RecyclerView rv = completed.findViewById(R.id.lv);
        await("completed listed", () -> rv.getAdapter().getItemCount() == 1);
        layout(rv);
        assertEquals("完工项目", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_pro)).getText().toString());

        // The row's rootview carries the click that opens the edit screen for a result.
        rv.getChildAt(0).findViewById(R.id.rootview).performClick();
        Intent editIntent = nextForResult(completed);
        ProjectEditActivity edit = Robolectric.buildActivity(ProjectEditActivity.class, editIntent).setup().get();
        // On a completed project the same menu item reopens it.
        shadowOf(edit).clickMenuItem(R.id.project_complete);
        await("reopened", edit::isFinishing);
        shadowOf(completed).receiveResult(editIntent, -2, null);
        // Checked without awaiting: the list drops the row as soon as it receives the -2 result.
        // The server then holds an empty State, which Json.str returns as "" rather than null.
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals("", Json.str(serverGet("ProjectAPI/GetProjectByID?projectID=" + Json.str(done, "ProjectID")), "State"));
    }

    // ------------------------------------------------------------------

    /** The progress screen shows the share of holes per state from the server; the day page comes back after 周, 自定义, 月. */
    @Test
    public void progressCharts() {
        login();
        Project p = local(serverProject("进度项目", "JD-1", "116.3", "39.9"));
        // ZK1 counts as finished, 1 of the 4 holes, which gives 25.0%.
        serverHole(p, "ZK1", "已终孔", 12.5, 15);
        // Local time without a zone, in the form the RecordTime field is sent in. The open-hole
        // record dated now is what the day page counts as one opened hole.
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new java.util.Date());
        // Posted by hand rather than through serverHole because it needs an OpenHoleRecordModels
        // object; the hole and record IDs are built from the project ID so they differ per test.
        post("HoleAPI/HoleInfoUpload", "{\"HoleID\":\"ZK2-" + p.getProjectID() + "\",\"ProjectID\":\"" + p.getProjectID()
                + "\",\"HoleNo\":\"ZK2\",\"Status\":\"进行中\",\"OpenHoleRecordModels\":{\"OpenHoleRecordID\":\"K-"
                + p.getProjectID() + "\",\"RecordTime\":\"" + now + "\"}}");
        // Two unopened holes give 2 of 4, shown as 50.0% with the count 2 in parentheses, and the
        // title shows the total of 4.
        serverHole(p, "ZK3", "未开孔", 0, 10);
        serverHole(p, "ZK4", "未开孔", 0, 10);
        ProjectBarChartActivity chart = Robolectric.buildActivity(ProjectBarChartActivity.class, withProject(p)).setup().get();
        TextView completed = chart.findViewById(R.id.tv_completed);
        await("progress shown", () -> completed.getText().length() > 0);
        assertEquals("已完成25.0%(1)", completed.getText().toString());
        assertEquals("未开孔50.0%(2)", ((TextView) chart.findViewById(R.id.tv_unopened)).getText().toString());
        assertEquals("项目总进度(4)", ((TextView) chart.findViewById(R.id.title_tv)).getText().toString());
        // The first fragment is the day page; its view is kept to check that switching tabs does
        // not rebuild it.
        Fragment dayPage = chart.getSupportFragmentManager().getFragments().get(0);
        View day = dayPage.getView();
        androidx.viewpager.widget.ViewPager pages = chart.findViewById(R.id.mVp);
        // Ends on "日" so the day page is current again; each step checks that the pager's current
        // title equals the tab just clicked.
        for (String tab : new String[]{"周", "自定义", "月", "日"}) {
            clickText(chart.findViewById(R.id.segmentView), tab);
            idle();
            assertEquals(tab, pages.getAdapter().getPageTitle(pages.getCurrentItem()));
        }
        // The same view object, still attached to a parent and still showing the count from the
        // first load.
        assertSame(day, dayPage.getView());
        assertNotNull(day.getParent());
        assertEquals("1", ((TextView) day.findViewById(R.id.open_hole_tv)).getText().toString());
    }

    /** The statistics list totals the holes' depths and opens the per-hole depth table. */
    @Test
    public void projectStatistics() throws Exception {
        login();
        Project p = local(serverProject("统计项目", "TJ-1", "116.3", "39.9"));
        serverHole(p, "ZK1", "已终孔", 12.5, 15);
        serverHole(p, "ZK2", "已终孔", 8, 10);
        ProjectCountActivity count = Robolectric.buildActivity(ProjectCountActivity.class, withProject(p)).setup().get();
        RecyclerView rv = count.findViewById(R.id.rv);
        // Waits for more than five rows and for the loading overlay to be gone, so the first row
        // holds the finished totals.
        await("statistics listed", () -> rv.getAdapter().getItemCount() > 5 && count.findViewById(R.id.loadRl).getVisibility() == View.GONE);
        layout(rv);
        // Depths 12.5 + 8 = 20.5 over designs 15 + 10 = 25.0, shown with one decimal.
        assertEquals("实际/设计(m)20.5/25.0", ((TextView) rv.getChildAt(0).findViewById(R.id.content)).getText().toString());
        rv.getChildAt(0).performClick();
        Intent depth = shadowOf(count).getNextStartedActivity();
        assertEquals(HoleDepthCountActivity.class.getName(), depth.getComponent().getClassName());
        Activity table = Robolectric.buildActivity(HoleDepthCountActivity.class, depth).setup().get();
        assertTrue(hasText(table.getWindow().getDecorView(), "实际深度/设计深度(m)"));
        // The depth table reports the hole count as "2孔".
        assertTrue(hasText(table.getWindow().getDecorView(), "2孔"));
        // after a pull to refresh the table is built from the new statistics
        serverHole(p, "ZK3", "已终孔", 5, 5);
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(count.findViewById(R.id.refresh_layout))).onRefresh();
        await("statistics refreshed", () -> {
            layout(rv);
            return ((TextView) rv.getChildAt(0).findViewById(R.id.content)).getText().toString().startsWith("实际/设计(m)25.5");
        });
        rv.getChildAt(0).performClick();
        // A newly built table from the refreshed row must report three holes.
        Activity table2 = Robolectric.buildActivity(HoleDepthCountActivity.class, shadowOf(count).getNextStartedActivity()).setup().get();
        assertTrue(hasText(table2.getWindow().getDecorView(), "3孔"));
    }

    /** A layer's standard and sampling details stay shown when the phone is turned. */
    @Test
    public void layerDetailsSurviveTurning() {
        // No login: these screens read their data from DataHolder under the count screens' key
        // constants, not from the server.
        ProjectStandardCount standard = new ProjectStandardCount();
        standard.setLayerNo("2");
        DataHolder.getInstance().setData(ProjectStandardCountActivity.STANDARD_LIST, standard);
        // The type extra is set as the count screen passes it; after recreate the layer number
        // must still show.
        ActivityController<ProjectStandardDetailActivity> hits = Robolectric.buildActivity(ProjectStandardDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProjectStandardDetailActivity.class).putExtra("type", "标贯")).setup();
        hits.recreate();
        assertEquals("2", ((TextView) hits.get().findViewById(R.id.text1)).getText().toString());
        ProjectSamplingCount sampling = new ProjectSamplingCount();
        sampling.setLayerNo("3");
        // An empty, non-null record list is given before the screen reads the data.
        sampling.setFetchSamplingRecordStatisticsModelList(new java.util.ArrayList<>());
        DataHolder.getInstance().setData(ProjectSamplingCountActivity.SAMPLING_LIST, sampling);
        ActivityController<ProjectSamplingDetailActivity> samples = Robolectric.buildActivity(ProjectSamplingDetailActivity.class).setup();
        samples.recreate();
        assertEquals("3", ((TextView) samples.get().findViewById(R.id.text1)).getText().toString());
    }

    /** Picking a hole in a layer's standard details lists that hole's rows only, not those of ZK10. */
    @Test
    public void layerDetailsFilterByHole() {
        ProjectStandardCount standard = new ProjectStandardCount();
        java.util.List<ProjectStandardCount.LayeredStandardRecordModelListBean> rows = new java.util.ArrayList<>();
        // Two rows of ZK1 and one of ZK10: a prefix match on "ZK1" would count all three, and an
        // exact match counts two.
        for (String no : new String[]{"ZK1", "ZK10", "ZK1"}) {
            ProjectStandardCount.LayeredStandardRecordModelListBean row = new ProjectStandardCount.LayeredStandardRecordModelListBean();
            row.setHoleNo(no);
            rows.add(row);
        }
        standard.setLayeredStandardRecordModelList(rows);
        DataHolder.getInstance().setData(ProjectStandardCountActivity.STANDARD_LIST, standard);
        ProjectStandardDetailActivity hits = Robolectric.buildActivity(ProjectStandardDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProjectStandardDetailActivity.class).putExtra("type", "标贯")).setup().get();
        com.renmevo.yunkan.view.MaterialAutoCompleteCustomSpinner holeNo = hits.findViewById(R.id.holeno_tv);
        // setText with false fills the field without running the drop-down filter.
        holeNo.setText("ZK1", false);
        // Calls the spinner's item-click handler directly at position 1; the list is expected to
        // narrow to the hole now in the field.
        holeNo.onItemClick(null, null, 1, 1);
        assertEquals(2, ((RecyclerView) hits.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    /** The document tree opens a folder and a PDF, which is downloaded for the viewer. */
    @Test
    public void surveyDocuments() {
        login();
        Project p = local(serverProject("文档项目", "WD-1", "116.3", "39.9"));
        // all-files access granted, as the user would in the system settings
        org.robolectric.shadows.ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getAbsolutePath());
        android.app.AppOpsManager ops = RuntimeEnvironment.getApplication().getSystemService(android.app.AppOpsManager.class);
        // Sets the all-files access app-op to allowed for this app's uid and package, so the
        // screen sees the access as granted.
        shadowOf(ops).setMode(android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, RuntimeEnvironment.getApplication().getApplicationInfo().uid,
                RuntimeEnvironment.getApplication().getPackageName(), android.app.AppOpsManager.MODE_ALLOWED);
        ProjectSurveyDocumentActivity docs = Robolectric.buildActivity(ProjectSurveyDocumentActivity.class, withProject(p)).setup().get();
        RecyclerView rv = docs.findViewById(R.id.recyclerView);
        // Each level of the tree arrives from the server, so every count is awaited before the
        // next row is opened by its text.
        await("root folder listed", () -> rv.getAdapter().getItemCount() == 1);
        openRow(rv, "勘察资料");
        await("sub folders listed", () -> rv.getAdapter().getItemCount() == 2);
        openRow(rv, "勘察大纲");
        await("document listed", () -> rv.getAdapter().getItemCount() == 1);
        openRow(rv, "outline-demo.pdf");
        Intent pdf = shadowOf(docs).getNextStartedActivity();
        assertEquals(PDFView2Activity.class.getName(), pdf.getComponent().getClassName());
        PDFView2Activity viewer = Robolectric.buildActivity(PDFView2Activity.class, pdf).setup().get();
        // The viewer is expected to write the downloaded PDF here; the file's length turns
        // positive once it is written.
        java.io.File file = new java.io.File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/PDFDownlod/docdemooutline", "outline-demo.pdf");
        await("pdf downloaded", () -> file.length() > 0);
        TextView current = viewer.findViewById(R.id.current_page);
        TextView total = viewer.findViewById(R.id.total_page);
        await("pdf shown", () -> total.length() > 0);
        // The current and total page labels joined with " / ", so a one-page document reads "1 /
        // 1".
        assertEquals("1 / 1", current.getText() + " / " + total.getText());
    }

    /** A collection project shows the progress of its work points and stores them locally. */
    @Test
    public void multiWorkPointProject() {
        login();
        JsonObject main = serverProject("合集项目", "HJ-1", "116.3", "39.9");
        // Changed from the "1" that serverProject writes and posted again under the same ID.
        main.addProperty("ProjectProperty", "2");
        post("ProjectAPI/CreateProject", main.toString());
        Project sub = local(serverProject("工点一", "GD-1", "116.3", "39.9"));
        // The sub project applies to join the main project by its serial number; the answer's
        // model ID is the relation ID approved next with AuditStatus "true".
        JsonObject rel = post("ProjectAPI/ApplyProjectProjectRelation", "{\"UserID\":\"" + user.getUserID()
                + "\",\"SubProjectID\":\"" + sub.getProjectID() + "\",\"MainSerialNumber\":\"" + Json.str(main, "SerialNumber") + "\"}");
        post("WebAPI/AuditProjectProjectRelation", "{\"RelationID\":\"" + Json.str(rel.getAsJsonObject("model"), "ID")
                + "\",\"AuditStatus\":\"true\"}");
        // One finished hole of two gives "已完成50.0%(1)" on the collection's home.
        serverHole(sub, "ZK1", "已终孔", 10, 10);
        serverHole(sub, "ZK2", "未开孔", 0, 10);
        // Removed locally so the later await proves that the home screen stored the sub project
        // from the server.
        new ProjectDao(RuntimeEnvironment.getApplication()).delete(sub);

        Project collection = local(main);
        ProjectMoreWorkMainActivity home = Robolectric.buildActivity(ProjectMoreWorkMainActivity.class, withProject(collection)).setup().get();
        TextView completed = home.findViewById(R.id.tv_completed);
        await("work point progress", () -> completed.getText().length() > 0);
        assertEquals("已完成50.0%(1)", completed.getText().toString());
        await("sub project stored", () -> new ProjectDao(home).get(sub.getProjectID()) != null);
    }

    /** On the TianDiTu project map, the locate button brings the map back to the phone's position. */
    @Test
    public void tianDiTuProjectMapLocatesThePhone() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Fine location is granted before the activity is built, so the screen has it from the
        // start.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Project p = new Project();
        p.setProjectID(UUID.randomUUID().toString());
        ProjectCombinedTianDiTuMapActivity map = Robolectric.buildActivity(ProjectCombinedTianDiTuMapActivity.class, withProject(p)).setup().get();
        org.osmdroid.views.MapView view = map.findViewById(R.id.mapview);
        // The arguments are latitude then longitude, matching the later check on 30.6; 1100 ms of
        // idling lets the position reach the map.
        tools.Phone.locate(app, 30.6, 114.4);
        Screens.idle(1100);
        // Moved away from the phone so the locate button has something to correct.
        view.getController().setCenter(new org.osmdroid.util.GeoPoint(31.0, 115.0));
        map.findViewById(R.id.track_local).performClick();
        // A position reported after the click, which the map follows back to latitude 30.6.
        tools.Phone.locate(app, 30.6, 114.4);
        Screens.idle(1100);
        // The tolerance is 1e-3 degrees.
        assertEquals(30.6, view.getMapCenter().getLatitude(), 1e-3);
        // the my-location dot keeps following the phone after the map was brought to it
        tools.Phone.locate(app, 30.7, 114.4);
        Screens.idle(1100);
        // The first MyLocationNewOverlay among the map's overlays; get() throws if the map has
        // none.
        org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay dot = (org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay) view.getOverlays().stream()
                .filter(o -> o instanceof org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay).findFirst().get();
        assertEquals(30.7, dot.getMyLocation().getLatitude(), 1e-3);
    }

    /** Picking distance again after the label tool measures: a tap on the map starts the line. */
    @Test
    public void tianDiTuProjectMapMeasuresAfterLabelTool() {
        Project p = new Project();
        p.setProjectID(UUID.randomUUID().toString());
        ProjectCombinedTianDiTuMapActivity map = Robolectric.buildActivity(ProjectCombinedTianDiTuMapActivity.class, withProject(p)).setup().get();
        org.osmdroid.views.MapView view = map.findViewById(R.id.mapview);
        // Distance, label, then distance again, with 550 ms of idling before each click.
        for (int id : new int[]{R.id.distanceBtn, R.id.signBtn, R.id.distanceBtn}) {
            Screens.idle(550);
            map.findViewById(id).performClick();
        }
        long t = android.os.SystemClock.uptimeMillis();
        // DOWN and UP at the same point 50 ms apart make a single tap at (50, 50).
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 50, 50, 0));
        // Runs the main-looper tasks due within the next 500 ms before the overlays are checked.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(view.getOverlays().stream().anyMatch(o -> o instanceof org.osmdroid.views.overlay.Polyline));
    }

    // ------------------------------------------------------------------ rules and error paths

    /** Upload from the project list: logged out it asks for a login; a hole the server refuses is reported. */
    @Test
    public void projectListUpload_needsLoginAndReportsRefusedHole() {
        // Stored before MainActivity is built, so the value is already in preferences when the
        // screen starts.
        SPUtil.put(RuntimeEnvironment.getApplication(), "first", "first");
        // Stored locally before any login; the test takes the list's first row as this project's
        // row.
        Project offline = new Project();
        offline.setProjectID(UUID.randomUUID().toString());
        offline.setNameing("离线项目");
        new ProjectDao(RuntimeEnvironment.getApplication()).createOrUpdate(offline);
        MainActivity loggedOut = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rows = loggedOut.findViewById(R.id.lv);
        layout(rows);
        rows.getChildAt(0).findViewById(R.id.btn_upload).performClick();
        // Logged out, the upload button starts LoginActivity instead of uploading.
        assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());

        login();
        Project p = local(serverProject("重号项目", "CH-1", "116.3", "39.9"));
        // ZK1 exists on the server, and a local hole with another ID but the same number is then
        // refused.
        serverHole(p, "ZK1", "已终孔", 10, 10);
        HoleInfo twin = new HoleInfo();
        twin.setHoleID(UUID.randomUUID().toString());
        twin.setProjectID(p.getProjectID());
        twin.setHoleNo("ZK1");
        new HoleInfoDao(RuntimeEnvironment.getApplication()).addOrUpdate(twin);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = main.findViewById(R.id.lv);
        await("project listed", () -> rv.getAdapter().getItemCount() >= 1);
        layout(rv);
        rv.getChildAt(0).findViewById(R.id.btn_upload).performClick();
        await("upload summary", () -> hasText(latestDialog().getWindow().getDecorView(), str(R.string.upload_completed)));
        // hasText compares the whole text, so the message must include its trailing newline.
        assertTrue(hasText(latestDialog().getWindow().getDecorView(), "勘探点ZK1已存在-上传失败\n"));
        // The refused hole ends with local state "1", while an accepted hole ends with "2", as the
        // next test checks.
        assertEquals("1", new HoleInfoDao(main).getHoleInfoQueryForId(twin.getHoleID()).getLocalState());
    }

    /** A new project uploaded from the list sends its pending hole with the project's serial number. */
    @Test
    public void projectListUpload_holeGetsProjectSerialNumber() {
        login();
        Project p = newLocal();
        p.setNameing("新建项目");
        p.setName("XJ-1");
        new ProjectDao(RuntimeEnvironment.getApplication()).createOrUpdate(p);
        // newLocal does not add the user relation that local adds, so it is written here to tie
        // the project to this user.
        new UserProjectRelationDao(RuntimeEnvironment.getApplication()).add(new UserProjectRelation(user.getUserID(), p.getProjectID()));
        HoleInfo hole = new HoleInfo();
        hole.setHoleID(UUID.randomUUID().toString());
        hole.setProjectID(p.getProjectID());
        hole.setHoleNo("ZK1");
        new HoleInfoDao(RuntimeEnvironment.getApplication()).addOrUpdate(hole);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = main.findViewById(R.id.lv);
        await("project listed", () -> rv.getAdapter().getItemCount() >= 1);
        layout(rv);
        rv.getChildAt(0).findViewById(R.id.btn_upload).performClick();
        // "2" is the local state after the hole is accepted.
        await("hole uploaded", () -> "2".equals(new HoleInfoDao(main).getHoleInfoQueryForId(hole.getHoleID()).getLocalState()));
        String serial = Json.str(serverGet("ProjectAPI/GetProjectByID?projectID=" + p.getProjectID()), "SerialNumber");
        assertNotNull(serial);
        assertEquals(serial, new ProjectDao(main).get(p.getProjectID()).getSerialNumber());
        // Exactly one hole on the server carries the serial number the server gave the project,
        // and the local copy holds the same number.
        assertEquals(1, serverRows("holes", "SerialNo", serial));
    }

    /** Rules: a number is required, a project cannot link to itself, an unknown number is reported. */
    @Test
    public void serialNumberRules() {
        login();
        Project p = local(serverProject("自身项目", "ZS-1", "116.3", "39.9"));
        ProjectCooperationActivity coop = Robolectric.buildActivity(ProjectCooperationActivity.class, withProject(p)).setup().get();
        EditText code = coop.findViewById(R.id.code_edt);
        coop.findViewById(R.id.code_btn).performClick();
        // An empty number sets an error on the field.
        assertNotNull(code.getError());
        code.setText(p.getSerialNumber());
        // Idles so the text change is processed before the next click.
        idle();
        coop.findViewById(R.id.code_btn).performClick();
        // The toast for the project's own number is read without awaiting, so this refusal happens
        // before any server answer.
        assertEquals(str(R.string.own_not_relation_own), ShadowToast.getTextOfLatestToast());
        code.setText("000000000000");
        idle();
        coop.findViewById(R.id.code_btn).performClick();
        // The unknown number is reported only after the server answers, so this toast is awaited.
        await("unknown number", () -> str(R.string.project_number_not_exist).equals(ShadowToast.getTextOfLatestToast()));
        // None of the attempts created a relation row for this project.
        assertTrue(serverRows("projectRelations", "SubProjectID", p.getProjectID()) == 0);
    }

    // ------------------------------------------------------------------ helpers

    private static final class Json {
        static String str(JsonObject o, String k) {
            // Returns null for a missing key or a JSON null. Anything else goes through
            // getAsString, so booleans and numbers come back as text, while an object or array
            // throws.
            return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
        }
    }

    /** Registers a new user on the stand-in and stores the session the way LoginActivity does. */
    private UserModel login() {
        // "139" plus the counter padded to eight digits gives an eleven-digit number.
        String phone = "139" + String.format("%08d", PHONE.incrementAndGet());
        post("WebAPI/GetVerificationCode", "{\"Contact\":\"" + phone + "\"}");
        // The verification code is read back from the server's "/_dev/sms" route for that phone;
        // trim drops whitespace around the answer.
        String code = http("GET", "/_dev/sms?phone=" + phone, null).trim();
        // Registers with a fixed password and the name "张工", which is the same for every account.
        post("WebAPI/UserRegistration", "{\"Contact\":\"" + phone + "\",\"Code\":\"" + code
                + "\",\"PwdStr\":\"abc12345\",\"RName\":\"张工\"}");
        JsonObject r = post("WebAPI/UserLogin", "{\"Contact\":\"" + phone + "\",\"PwdStr\":\"abc12345\"}");
        // The "model" object of the login answer becomes the current user.
        user = GsonHolder.fromJson(r.get("model"), UserModel.class);
        // Saving the user and then refreshing the login state is what makes screens built
        // afterwards see this account as logged in.
        UserUtil.saveUserInfo(RuntimeEnvironment.getApplication(), user);
        YunKan.refreshLoginState();
        return user;
    }

    /** A project created on the stand-in by the logged-in user. */
    private JsonObject serverProject(String name, String no, String x, String y) {
        // Only these fields are sent. The server fills in the rest, such as SerialNumber, and its
        // answer's "model" object is returned.
        JsonObject p = new JsonObject();
        p.addProperty("ProjectID", UUID.randomUUID().toString());
        p.addProperty("Nameing", name);
        p.addProperty("Name", no);
        p.addProperty("UploadUserID", user.getUserID());
        p.addProperty("UploadUserName", user.getRName());
        p.addProperty("ProjectProperty", "1");
        p.addProperty("BaiduX", x);
        p.addProperty("BaiduY", y);
        p.addProperty("Category", "工程勘察");
        // The day of the month is 1 plus the counter modulo 8, so it runs from 1 to 8; for
        // example, a counter of 13 gives day 6.
        p.addProperty("CreateTime", "2024-05-0" + (1 + PHONE.get() % 8) + " 08:00:00");
        return post("ProjectAPI/CreateProject", p.toString()).getAsJsonObject("model");
    }

    /** The server project stored locally as the list's pull-to-refresh stores it. */
    private Project local(JsonObject serverProject) {
        // Converted with the app's Gson setup so the fields map as the app reads them, then
        // flagged as uploaded.
        Project p = GsonHolder.fromJson(serverProject, Project.class);
        p.setUpload(true);
        new ProjectDao(RuntimeEnvironment.getApplication()).createOrUpdate(p);
        // The user relation ties the local project to the current account.
        new UserProjectRelationDao(RuntimeEnvironment.getApplication())
                .add(new UserProjectRelation(user.getUserID(), p.getProjectID()));
        return p;
    }

    private JsonObject serverGet(String route) {
        // Always under "/gaia/"; the answer must be a JSON object or the call throws.
        return JsonParser.parseString(http("GET", "/gaia/" + route, null)).getAsJsonObject();
    }

    private static JsonObject post(String route, String json) {
        // Routes under WebAPI go to "/Gaia/" and all others to "/gaia/": "WebAPI/UserLogin"
        // becomes "/Gaia/WebAPI/UserLogin" and "ProjectAPI/CreateProject" becomes
        // "/gaia/ProjectAPI/CreateProject".
        String path = route.startsWith("WebAPI/") ? "/Gaia/" + route : "/gaia/" + route;
        return JsonParser.parseString(http("POST", path, json)).getAsJsonObject();
    }

    private static String http(String method, String path, String body) {
        // JSON in UTF-8 is the default body type.
        return http(method, path, "application/json; charset=utf-8", body);
    }

    private static String http(String method, String path, String type, String body) {
        try {
            // The base address comes from the app.host system property, with the path appended
            // unchanged.
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("app.host") + path).openConnection();
            c.setRequestMethod(method);
            // With no body the request sends no output and no Content-Type.
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", type);
                try (OutputStream o = c.getOutputStream()) {
                    o.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // An HTTP error status makes getInputStream throw, and the catch turns that into an
            // AssertionError naming method and path, so a refused request fails the test at once.
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                // The whole answer is read and decoded as UTF-8.
                in.transferTo(b);
                return b.toString(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new AssertionError(method + " " + path, e);
        }
    }

    /** Makes the given user the logged-in one. */
    private void use(UserModel u) {
        // Unlike login, nothing is sent to the server, so the account must already exist.
        user = u;
        UserUtil.saveUserInfo(RuntimeEnvironment.getApplication(), u);
        YunKan.refreshLoginState();
    }

    /** A hole of the project stored on the stand-in, as an upload would store it. */
    private static void serverHole(Project p, String no, String status, double depth, double design) {
        JsonObject h = new JsonObject();
        h.addProperty("HoleID", UUID.randomUUID().toString());
        h.addProperty("ProjectID", p.getProjectID());
        h.addProperty("HoleNo", no);
        h.addProperty("Status", status);
        h.addProperty("Depth", depth);
        h.addProperty("DesignDepth", design);
        // Fails the calling test unless the server's answer reports IsSuccess as true.
        assertTrue(post("HoleAPI/HoleInfoUpload", h.toString()).get("IsSuccess").getAsBoolean());
    }

    /** Rows of a stand-in collection with the field value (read straight from its store). */
    private static int serverRows(String coll, String field, String value) {
        try {
            // Reads the server class's static "store" field by reflection, so that class must be
            // loaded in the same JVM as the test.
            Class<?> server = Class.forName("stubs.server.StubServer");
            java.lang.reflect.Field f = server.getDeclaredField("store");
            f.setAccessible(true);
            Object store = f.get(null);
            java.lang.reflect.Method c = store.getClass().getDeclaredMethod("coll", String.class, String.class);
            c.setAccessible(true);
            // Looks the collection up by name, passing "ID" as coll's second argument, then
            // filters it with where on the field and value; the count is the size of the returned
            // list.
            Object rows = c.invoke(store, coll, "ID");
            java.lang.reflect.Method where = rows.getClass().getDeclaredMethod("where", String.class, String.class);
            where.setAccessible(true);
            return ((java.util.List<?>) where.invoke(rows, field, value)).size();
        } catch (ReflectiveOperationException e) {
            // A missing class, field or method fails the test with an AssertionError.
            throw new AssertionError(e);
        }
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Pre-order and depth-first: the root itself is checked first, and the first match found
        // is returned, or null if there is none.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }

    private static void openRow(RecyclerView rv, String text) {
        // Laid out first because rows are attached only during layout; fails with an
        // AssertionError when no attached row has the exact text.
        layout(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (hasText(rv.getChildAt(i), text)) {
                rv.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static EditText field(ViewGroup fields, String label) {
        for (int i = 0; i < fields.getChildCount(); i++) {
            // Every child of the container must be a MyMaterialEditText or the cast throws. The
            // label is compared with contentEquals because it is a CharSequence.
            MyMaterialEditText et = (MyMaterialEditText) fields.getChildAt(i);
            if (label.contentEquals(et.getFloatingLabelText())) return et;
        }
        throw new AssertionError("no field " + label);
    }

    private Project newLocal() {
        // Only the ID and owner are set, and nothing is saved; callers fill in more fields and
        // store the project themselves.
        Project p = new Project();
        p.setProjectID(UUID.randomUUID().toString());
        p.setUploadUserID(user.getUserID());
        return p;
    }

    /**
     * No component is set, since Robolectric.buildActivity adds the target class. The Project goes
     * in as a Serializable extra under "project".
     */
    private static Intent withProject(Project p) {
        Intent i = new Intent();
        i.putExtra("project", p);
        return i;
    }

    private static Intent nextForResult(Activity a) {
        // Takes the next started-for-result entry from the shadow and fails if there is none; its
        // Intent is what receiveResult later matches.
        org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertNotNull("nothing started for result", r);
        return r.intent;
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static ProjectListFragment projectTab(FragmentActivity main) {
        // Fails the test when the main screen shows no ProjectListFragment.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProjectListFragment) return (ProjectListFragment) f;
        }
        throw new AssertionError("project tab not shown");
    }

    private static void idle() {
        // Runs the tasks already due on the main looper; unlike await, it neither waits for other
        // threads nor checks a condition.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void layout(View v) {
        // A fixed screen of 720 by 1280 pixels; exact measure specs give the laid-out view that
        // size, so enough rows fit to be attached.
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 1280);
    }

    /** Runs the main looper until the condition holds (server answers come on other threads). */
    private static void await(String what, BooleanSupplier done) {
        // Eight seconds of wall-clock time, checked after each round. The condition is tested
        // after idling, so one that is already true returns without sleeping.
        long end = System.currentTimeMillis() + 8000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) return;
            // fail throws an AssertionError carrying the description, which ends the loop.
            if (System.currentTimeMillis() > end) fail("timed out waiting: " + what);
            try {
                // A short sleep lets background threads deliver their answers before the next
                // idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static Dialog latestDialog() {
        // The most recently shown dialog; fails when none has been shown.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return d;
    }

    /** Lays out the latest dialog and clicks its entry with the given text. */
    private static boolean clickInDialog(String text) {
        View decor = latestDialog().getWindow().getDecorView();
        // The dialog's decor is laid out first so its list entries exist to be found.
        layout(decor);
        boolean clicked = clickText(decor, text);
        // Idles so the work posted by the click runs before the caller checks anything.
        idle();
        return clicked;
    }

    private static boolean hasText(View root, String text) {
        // Matches the whole text exactly, so "ZK1" does not match "ZK10".
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (hasText(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Clicks the first view under root whose text is exactly the given one. */
    private static boolean clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            // performClick returns false when the view has no click listener, so the click is then
            // tried on its direct parent, for entries whose listener sits on the row holding the
            // label. The result is true only if one of them handled the click.
            return root.performClick() || ((View) root.getParent()).performClick();
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                // Stops at the first match in pre-order, so at most one view is clicked.
                if (clickText(g.getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
