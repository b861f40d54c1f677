/*
 * Drives the app's hole record screens under Robolectric against a local test server. setUp stores
 * a logged-in user in preferences, sets a test location and stores a project with hole ZK1. Each
 * test then opens that hole's record sheet, starts an editor from it, types values and saves. The
 * helpers share the sheet activity through the list field, so openList must run before fromMenu,
 * mergeFromRow, row, choose or rows. Editors are reached by reading the intent the previous screen
 * fired and building that class. Stored results are checked through the DAOs, and refusals through
 * field errors, toasts or record counts.
 */
package com.renmevo.yunkan.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.renmevo.yunkan.MyApp;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.TestServer;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.db.BackstageRecordDao;
import com.renmevo.yunkan.db.DynamicExploreRecordDao;
import com.renmevo.yunkan.db.FetchSamplingRecordModelDao;
import com.renmevo.yunkan.db.HoleInfoDao;
import com.renmevo.yunkan.db.HoleMeasuringRecordModelDao;
import com.renmevo.yunkan.db.OpenHoleRecordDao;
import com.renmevo.yunkan.db.ProjectDao;
import com.renmevo.yunkan.db.ProjectUserModelDao;
import com.renmevo.yunkan.db.RockSoilRecordDao;
import com.renmevo.yunkan.db.StandardPenetrateRecordDao;
import com.renmevo.yunkan.db.TeamMemberRecordDao;
import com.renmevo.yunkan.db.WaterlevelRecordDao;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ProjectUserModel;
import com.renmevo.yunkan.ui.hole.RecordCountActivity;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.record.OpenHoleRecordActivity;
import com.renmevo.yunkan.ui.record.RecordListActivity;
import com.renmevo.yunkan.ui.record.model.BackstageRecord;
import com.renmevo.yunkan.ui.record.model.DynamicExploreRecord;
import com.renmevo.yunkan.ui.record.model.FetchSamplingRecordModel;
import com.renmevo.yunkan.ui.record.model.GeoDescriptionRecordModel;
import com.renmevo.yunkan.ui.record.model.HoleMeasuringRecordModel;
import com.renmevo.yunkan.ui.record.model.OpenHoleRecord;
import com.renmevo.yunkan.ui.record.model.RockSoilRecord;
import com.renmevo.yunkan.ui.record.model.StandardPenetrateRecord;
import com.renmevo.yunkan.ui.record.model.TeamMemberRecord;
import com.renmevo.yunkan.ui.record.model.WaterlevelRecord;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.UserUtil;

import org.json.JSONArray;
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

import tools.Phone;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static com.renmevo.yunkan.jobs.Screens.idle;
import static com.renmevo.yunkan.jobs.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drilling record jobs: a hole's record sheet and the record editors its menu opens, each
 * fed typed values and checked in the local database.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordEditorJobsTest {

    private Application app;
    private Project project;
    /**
     * Hole ZK1 of the project, stored in setUp; every record the tests create is looked up by its
     * hole id.
     */
    private HoleInfo hole;
    /**
     * Set by openList and read by the sheet helpers; it stays null until openList runs.
     */
    private RecordListActivity list;

    @Before
    public void setUp() {
        // The local server is started before any test posts uploads or template requests to the
        // app's URLs.
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // The database is initialised before any DAO below is built.
        MyApp.getInstance().initDB();
        // The user id and real name are put into preferences before refreshLoginState runs, so the
        // refreshed login state sees this user.
        SPUtil.put(app, "userId", "rec-a-user");
        SPUtil.put(app, "realName", "记录员");
        YunKan.refreshLoginState();
        // Privacy consent and a fixed test location (latitude 39.9001, longitude 116.3001,
        // accuracy 5, GPS type) let editors that need a position save; rules_requiredFields clears
        // the location to see the refusal.
        LocationClient.setAgreePrivacy(true);
        LocationClient.setTestLocation(39.9001, 116.3001, 5f, BDLocation.TypeGpsLocation);
        project = new Project();
        // nanoTime keeps each test's project id distinct.
        project.setProjectID("rec-a-p-" + System.nanoTime());
        project.setName("钻探项目");
        new ProjectDao(app).createOrUpdate(project);
        // The project is marked as the main project, and the hole below is built against the same
        // id.
        UserUtil.saveMainProejctID(app, project.getProjectID());
        hole = new HoleInfo(project.getProjectID());
        hole.setHoleNo("ZK1");
        hole.setBaiduX("116.30");
        hole.setBaiduY("39.90");
        new HoleInfoDao(app).addOrUpdate(hole);
    }

    /**
     * Short form of Screens.idleUntil with the fixed value 150 passed on, used wherever a result
     * only arrives after the first idle.
     */
    private static void idleUntil(BooleanSupplier done) {
        Screens.idleUntil(done, 150);
    }

    /**
     * Stores an opening record for the hole; without one the sheet's add button asks for the
     * opening first, as rules_openingFirst shows.
     */
    private void opened() {
        new OpenHoleRecordDao(app).add(new OpenHoleRecord(app, hole));
    }

    /**
     * Starts the sheet for the hole and project in edit mode, keeps it in list for the other
     * helpers, and idles so its first load can settle.
     */
    private RecordListActivity openList() {
        Intent intent = new Intent(app, RecordListActivity.class)
                .putExtra("hole", hole).putExtra("project", project).putExtra("isEdit", true);
        list = Robolectric.buildActivity(RecordListActivity.class, intent).setup().get();
        idle(300);
        return list;
    }

    /**
     * This is the adapter's item count, so it follows the filter chosen by choose rather than the
     * number of laid-out views.
     */
    private int rows() {
        return ((RecyclerView) list.findViewById(R.id.lv)).getAdapter().getItemCount();
    }

    /** [ADD]: add_btn, then the record menu's button; the editor it starts is built and returned. */
    private Activity fromMenu(int button) throws Exception {
        list.findViewById(R.id.add_btn).performClick();
        idle(50);
        // The add button opens a dialog menu, so the latest dialog is that menu; the button
        // clicked inside it fires the editor's intent that follow picks up.
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(button).performClick();
        return follow(list);
    }

    /**
     * Takes the intent the activity last started, builds that class with the same intent through
     * setup (create, start, resume) and idles. The assertion names the source screen when no
     * intent was fired.
     */
    private static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(cls, next).setup().get();
        idle(300);
        return a;
    }

    /** The views with this id on the screen, in layout order (rows repeat ids). */
    private static List<TextView> all(View v, int id, List<TextView> out) {
        // The walk is depth-first with the parent before its children, which gives layout order;
        // EditText and other TextView subclasses match too.
        if (v.getId() == id && v instanceof TextView) {
            out.add((TextView) v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                all(((android.view.ViewGroup) v).getChildAt(i), id, out);
            }
        }
        return out;
    }

    /**
     * The search starts at the window's decor view, so it covers everything in the activity's
     * window.
     */
    private static List<TextView> all(Activity a, int id) {
        return all(a.getWindow().getDecorView(), id, new java.util.ArrayList<>());
    }

    /** Opens a picker field's choice dialog and taps the row at position. */
    private static void pick(Activity a, int id, int position) {
        ((com.renmevo.yunkan.view.MaterialAutoCompleteSpinner) a.findViewById(id)).showBoxDialog();
        idle(50);
        RecyclerView rv = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        // The dialog's list is measured and laid out by hand at 600 by 1200, because a
        // RecyclerView has no view holders before layout and findViewHolderForAdapterPosition
        // would return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 600, 1200);
        // Position counts from the top of the choice list; a row not laid out within the
        // 1200-pixel height would give null here.
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(50);
    }

    /** Confirms the prompts a save raises (depth continuity, crossing layers...). */
    private static void confirmPrompts() {
        // At most four prompts are confirmed. The loop also stops once the latest dialog is gone
        // or dismissed, or is a kind with neither a submit view nor a positive action.
        for (int i = 0; i < 4; i++) {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d == null || !d.isShowing()) {
                return;
            }
            // The app's own prompt dialogs carry a submit view; MaterialDialog prompts are
            // answered with their positive button.
            if (d.findViewById(R.id.submit) != null) {
                d.findViewById(R.id.submit).performClick();
            } else if (d instanceof MaterialDialog) {
                ((MaterialDialog) d).getActionButton(DialogAction.POSITIVE).performClick();
            } else {
                return;
            }
            idle(100);
        }
    }

    /** The toolbar's save item (slow enough for NoFastClickUtil). */
    private static void save(Activity a) {
        // The wait also comes before the first save, so a test that saves twice in a row, as crew
        // does, gets the full gap each time.
        idle(520);
        // The item is handed straight to onOptionsItemSelected, so no menu has to be inflated.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        idle(100);
        // Prompts raised by the save are accepted here; callers check refused saves through field
        // errors, toasts or record counts.
        confirmPrompts();
    }

    /**
     * Calls the server directly, outside the app. It sends a POST of the JSON when json is given
     * and a GET otherwise, and returns the body text; try-with-resources closes the response.
     */
    private static String http(String url, String json) throws Exception {
        okhttp3.Request.Builder b = new okhttp3.Request.Builder().url(url);
        if (json != null) {
            b.post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), json));
        }
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(b.build()).execute()) {
            return r.body().string();
        }
    }

    /** The template form's field whose parameter name is given. */
    private static TextView field(Activity a, String name) {
        // Walks only the direct children of content_ll and treats each one as either
        // MyMaterialEditText or MaterialAutoCustomSpinner, comparing getRealText with the
        // parameter name. Any other child type would fail the cast.
        android.view.ViewGroup content = a.findViewById(R.id.content_ll);
        for (int i = 0; i < content.getChildCount(); i++) {
            View v = content.getChildAt(i);
            String real = v instanceof com.renmevo.yunkan.view.MyMaterialEditText
                    ? ((com.renmevo.yunkan.view.MyMaterialEditText) v).getRealText()
                    : ((com.renmevo.yunkan.view.MaterialAutoCustomSpinner) v).getRealText();
            if (name.equals(real)) {
                return (TextView) v;
            }
        }
        throw new AssertionError("no field " + name);
    }

    /** Taps the sheet's row, then the opened record's 合并 item; ticks every row and merges. */
    private Activity mergeFromRow(int row) throws Exception {
        // The sheet's fragment is given a result with request code 1001 before a row is tapped,
        // the same step drillingRun takes. The list is then laid out at 600 by 1600 so a view
        // holder exists for the row.
        list.getSupportFragmentManager().findFragmentByTag("recordListFragment").onActivityResult(1001, 0, null);
        RecyclerView rv = list.findViewById(R.id.lv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 600, 1600);
        rv.findViewHolderForAdapterPosition(row).itemView.performClick();
        Activity e = follow(list);
        // The merge item opens a popup. Every row in it is ticked, so all the hole's layers of
        // this kind are merged, and btn_merge starts the merge editor, which is returned unsaved.
        e.onOptionsItemSelected(new RoboMenuItem(R.id.action_merge));
        android.view.ViewGroup rows = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.content_ll);
        for (int i = 0; i < rows.getChildCount(); i++) {
            rows.getChildAt(i).performClick();
        }
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_merge).performClick();
        return follow(e);
    }

    /** The text a row of the sheet shows. */
    private String row(int i) {
        // Builds a fresh holder of view type 0 and binds row i straight from the adapter, so a row
        // can be read without any layout. The text is the type label, a space, then the content.
        RecyclerView rv = list.findViewById(R.id.lv);
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> ad = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        RecyclerView.ViewHolder vh = ad.createViewHolder(rv, 0);
        ad.bindViewHolder(vh, i);
        return ((TextView) vh.itemView.findViewById(R.id.tv_type)).getText() + " "
                + ((TextView) vh.itemView.findViewById(R.id.tv_content)).getText();
    }

    /** Taps the entry of a drop-down (filter or sort) whose label starts with the text. */
    private void choose(int dropDown, String label) {
        // The drop-down opens a popup whose list items are Parameter objects. The first name
        // starting with label is clicked, so a label that prefixes an earlier entry matches that
        // entry; no match fails the test.
        list.findViewById(dropDown).performClick();
        android.widget.ListView lv = shadowOf(app)
                .getLatestPopupWindow().getContentView().findViewById(R.id.popwin_list_lv);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (((com.renmevo.yunkan.model.Parameter) lv.getAdapter().getItem(i)).getName().startsWith(label)) {
                // The click passes a null view and uses the position as the id.
                lv.performItemClick(null, i, i);
                idle(50);
                return;
            }
        }
        throw new AssertionError("no entry " + label);
    }

    // The sheet of an uploaded hole takes in the records other users uploaded for it, lists
    // them with the local ones, filters by record type and sorts by depth.
    @Test
    public void recordSheet() throws Exception {
        opened();
        // The local water level has local state "1" and is stored directly in the table, without
        // any editor.
        WaterlevelRecord mine = new WaterlevelRecord(app, hole);
        mine.setStableWaterlevel("3.2");
        mine.setLocalState("1");
        new WaterlevelRecordDao(app).add(mine);
        // Another user's run and water level for this hole, uploaded the way the app uploads a hole.
        com.google.gson.JsonObject up = com.google.gson.JsonParser.parseString(GsonHolder.toJson(hole)).getAsJsonObject();
        BackstageRecord run = new BackstageRecord(hole, "0", "1.5");
        run.setRecorderID("other-user");
        WaterlevelRecord theirs = new WaterlevelRecord(app, hole);
        theirs.setSeeWaterlevel("5.5");
        up.add("BackRulerRecordModels", com.google.gson.JsonParser.parseString(GsonHolder.toJson(java.util.Collections.singletonList(run))));
        up.add("WaterLevelRecordModels", com.google.gson.JsonParser.parseString(GsonHolder.toJson(java.util.Collections.singletonList(theirs))));
        // The upload only counts when the server's reply contains "true".
        assertTrue(http(com.renmevo.yunkan.common.Urls.UPLOAD_HOLE_RECORD, up.toString()).contains("true"));
        // The hole is marked uploaded before the sheet opens, which is the condition under which
        // the sheet takes in other users' records.
        hole.setUplaod(true);
        new HoleInfoDao(app).addOrUpdate(hole);

        openList();
        // The server's records arrive after the first load, so the count is polled until three
        // rows show; the count is asserted again in case the poll ran out.
        idleUntil(() -> rows() == 3);
        assertEquals(3, rows());
        // Filtered to water levels, two rows remain: the local level at 3.2 and the other user's
        // at 5.5.
        choose(R.id.record_sp, "水位记录");
        assertEquals(2, rows());
        // Sorting by depth descending puts 5.5 above 3.2, so it is row 0; ascending moves it to
        // row 1.
        choose(R.id.sort_sp, "深度倒序");
        assertTrue(row(0), row(0).contains("5.5"));
        choose(R.id.sort_sp, "深度正序");
        assertTrue(row(1), row(1).contains("5.5"));
        // The toolbar's function menu leads on to the hole's statistics.
        list.onOptionsItemSelected(new RoboMenuItem(R.id.menu_function));
        // The function menu is a dialog; its statistics button fires the intent checked below.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_statistics).performClick();
        idle(50);
        assertEquals(RecordCountActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    // The sheet of an uploaded hole stores the hole's measuring record from the server, also
    // when the table already holds another hole's measuring record in state "1".
    @Test
    public void measuringRecordIsTakenIn() throws Exception {
        // This record is stored first so the table already holds a record of another hole when the
        // server's record for ZK1 comes in.
        HoleMeasuringRecordModel other = new HoleMeasuringRecordModel();
        other.setHoleID("another-hole");
        other.setLocalState("1");
        new HoleMeasuringRecordModelDao(app).add(other);
        hole.holeMeasuringRecordModel = new HoleMeasuringRecordModel();
        hole.holeMeasuringRecordModel.setHoleID(hole.getHoleID());
        hole.holeMeasuringRecordModel.setTotalHoleDepth("12.5");
        // The hole goes up to the server with its measuring record (total depth 12.5) attached.
        assertTrue(http(com.renmevo.yunkan.common.Urls.UPLOAD_HOLE_RECORD, GsonHolder.toJson(hole)).contains("true"));
        // The field is cleared before the local save, so the measuring record can only reach the
        // local table from the server.
        hole.holeMeasuringRecordModel = null;
        hole.setUplaod(true);
        new HoleInfoDao(app).addOrUpdate(hole);

        openList();
        // The measuring record is looked up by hole id; the poll waits until the sheet's load has
        // stored it.
        idleUntil(() -> new HoleMeasuringRecordModelDao(app).getQueryForId(hole.getHoleID()) != null);
        assertEquals("12.5", new HoleMeasuringRecordModelDao(app).getQueryForId(hole.getHoleID()).getTotalHoleDepth());
    }

    // With no opening record the sheet's 开孔 tile opens the opening editor; it stores the
    // located position, the first three GPS fixes with their satellites, and marks the hole opened.
    @Test
    public void openHole() throws Exception {
        // Fine location is granted so the opening editor can start locating.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        openList();
        // With no opening record stored, the kk_btn tile starts the opening editor.
        list.findViewById(R.id.kk_btn).performClick();
        Activity e = follow(list);
        // Three location readings, each followed by one second of main-looper time; all three are
        // expected in the stored record.
        for (int second = 0; second < 3; second++) {
            Phone.locate(app, 39.9001, 116.3001);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        // location_btn takes the current position into the form.
        e.findViewById(R.id.location_btn).performClick();
        idle(200);
        type(e, R.id.edtWaterOrShore, "岸上孔");
        save(e);
        OpenHoleRecord r = new OpenHoleRecordDao(app).getRecordByHoleId(hole.getHoleID());
        assertNotNull(r);
        // BaiduX holds the longitude.
        assertEquals("116.3001", r.getBaiduX());
        // The satellite record is a JSON array with one object per reading, each carrying a
        // latitude, a longitude and a satellites array.
        JSONArray fixes = new JSONArray(r.getSatelliteRecord());
        assertEquals(3, fixes.length());
        for (int i = 0; i < 3; i++) {
            // The latitude is checked only to within 1e-4, while the longitude must match to
            // within 1e-9.
            assertEquals(39.9001, fixes.getJSONObject(i).getDouble("latitude"), 1e-4);
            assertEquals(116.3001, fixes.getJSONObject(i).getDouble("longitude"), 1e-9);
            assertEquals(8, fixes.getJSONObject(i).getJSONArray("satellites").length());
        }
        assertEquals("已开孔", new HoleInfoDao(app).getHoleInfoQueryForId(hole.getHoleID()).getHoleState());
    }

    // 外业班组 from the menu stores the picked cataloguer.
    @Test
    public void crew() throws Exception {
        opened();
        ProjectUserModel u = new ProjectUserModel();
        u.setId("pu-1");
        u.setUserID("u-cat");
        u.setRName("编录员甲");
        u.setProjectID(project.getProjectID());
        new ProjectUserModelDao(app).add(u);
        openList();
        Activity e = fromMenu(R.id.btn_bz);
        // Nobody picked (the describer field only shows the user's name): nothing is stored.
        save(e);
        assertEquals(0, new TeamMemberRecordDao(app).getListByHoleId(hole.getHoleID()).size());
        // The project has one user, so the cataloguer picker lists it at row 0.
        pick(e, R.id.cataloguerSp, 0);
        save(e);
        List<TeamMemberRecord> l = new TeamMemberRecordDao(app).getListByHoleId(hole.getHoleID());
        assertEquals(1, l.size());
        assertEquals("编录员甲", l.get(0).getCataloguerName());
    }

    // 回尺记录: tool and rod lengths typed, the end depth worked out, the run stored.
    @Test
    public void drillingRun() throws Exception {
        opened();
        openList();
        Activity e = fromMenu(R.id.btn_hc);
        // Start and end times an hour apart and a start depth of 0, then the lengths the end depth
        // is worked out from; the value expected is 4.0.
        type(e, R.id.edtTimeStart, "2026-12-17 08:00");
        type(e, R.id.edtDepthStart, "0");
        type(e, R.id.edtToolLength, "1.5");
        type(e, R.id.edtInitiativeRodLength, "2");
        type(e, R.id.edtPassiveRodLength, "1");
        type(e, R.id.edtGroundLength, "0.5");
        type(e, R.id.edtTimeEnd, "2026-12-17 09:00");
        type(e, R.id.edtsoilTypeSp, "黏性土");
        type(e, R.id.edtsoilNameSp, "粉质黏土");
        // rulerRockSoilBtn adds a second description row whose fields repeat the first row's ids,
        // so all(...).get(1) reaches the new row.
        e.findViewById(R.id.rulerRockSoilBtn).performClick();
        all(e, R.id.edtsoilTypeSp).get(1).setText("砂土");
        all(e, R.id.edtsoilNameSp).get(1).setText("细砂");
        all(e, R.id.edtCrossLayerDepth).get(1).setText("2.5");
        save(e);
        List<BackstageRecord> l = new BackstageRecordDao(app).getRecordListByHoleId(hole.getHoleID());
        assertEquals(1, l.size());
        // The end depth is stored as the string 4.0, with one decimal place.
        assertEquals("4.0", l.get(0).getDepthEnd());
        // The description rows are stored as JSON, and the crossed-layer depth typed in the second
        // row must appear in it.
        assertTrue(l.get(0).getBackRulerRecordDescribeModelListJson().contains("\"CrossLayerDepth\":\"2.5\""));
        // Saving it again from the sheet keeps the crossed layers in the history copy too.
        list.getSupportFragmentManager().findFragmentByTag("recordListFragment").onActivityResult(1001, 0, null);
        RecyclerView rv = list.findViewById(R.id.lv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 600, 1600);
        // Row 0 is the only run. Tapping it starts the record's screen, and action_edit switches
        // it to editing before the second save.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity again = follow(list);
        again.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));
        idle(300);
        save(again);
        // History copies are looked up by the record's id; one re-save should leave exactly one
        // copy that has not been uploaded.
        List<com.renmevo.yunkan.ui.record.model.history.BackstageRecordH> h =
                new com.renmevo.yunkan.db.BackstageRecordHDao(app).getNotUploadRecordListByRID(l.get(0).getID());
        assertEquals(1, h.size());
        assertTrue(h.get(0).getBackRulerRecordDescribeModelListJson().contains("\"CrossLayerDepth\":\"2.5\""));
    }

    // The crossed layer's layer-number picker offers no soil categories as numbers.
    @Test
    public void crossLayerNumberPicker() throws Exception {
        opened();
        openList();
        Activity e = fromMenu(R.id.btn_hc);
        ((com.renmevo.yunkan.view.MaterialAutoCompleteSpinner) e.findViewById(R.id.no_layer)).showBoxDialog();
        idle(50);
        // Before any layer is stored, the layer-number picker lists nothing.
        assertEquals(0, ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView().getAdapter().getItemCount());
    }

    /** Starts the editor the sheet opens for a new record of this type. */
    private Activity newFromSheet(String recordType) throws Exception {
        ((com.renmevo.yunkan.ui.record.fragment.RecordBaseListFragment) list.getSupportFragmentManager()
                .findFragmentByTag("recordListFragment")).startRecordEditActivity(recordType, null, null, 0);
        // The fragment's startRecordEditActivity is called with the type, then null, null and 0,
        // so no menu is involved; follow builds whatever editor it started.
        return follow(list);
    }

    // 取土, 取水, 土试样 and 分层 open on a new record: its number filled in, one layer row.
    @Test
    public void sampleAndLayerEditorsOpenOnANewRecord() throws Exception {
        opened();
        openList();
        // As the asserted strings show, a record number is the hole number ZK1, a code for the
        // kind and a three-digit count starting at 001.
        assertEquals("ZK1QT001", ((TextView) newFromSheet("取土记录").findViewById(R.id.edtNo)).getText().toString());
        assertEquals("ZK1QS001", ((TextView) newFromSheet("取水记录").findViewById(R.id.edtNo)).getText().toString());
        assertEquals("ZK1TS001", ((TextView) newFromSheet("土试样记录").findViewById(R.id.edtNo)).getText().toString());
        // item_content holds the layer rows; a new 分层 record starts with exactly one.
        assertEquals(1, ((android.view.ViewGroup) newFromSheet("分层记录").findViewById(R.id.item_content)).getChildCount());
    }

    /**
     * Stores one 岩土 layer from start to end with a fixed class and name. The editor is returned so
     * callers can read its errors.
     */
    private Activity rockSoil(String from, String to) throws Exception {
        Activity e = fromMenu(R.id.btn_yt);
        type(e, R.id.edtDepthStart, from);
        type(e, R.id.edtDepthEnd, to);
        type(e, R.id.soilTypeSp, "黏性土");
        type(e, R.id.soilNameSp, "粉质黏土");
        save(e);
        return e;
    }

    // Two 岩土记录 layers from the menu, then merged into one 0–4 m layer.
    @Test
    public void rockSoilAndMerge() throws Exception {
        opened();
        openList();
        // Two adjoining layers, 0–2 and 2–4.
        rockSoil("0", "2");
        rockSoil("2", "4");
        assertEquals(2, new RockSoilRecordDao(app).getRecordListByHoleId(hole.getHoleID()).size());
        // Row 0 is opened and merged with every row, and saving the merge leaves one layer that
        // ends at 4.
        save(mergeFromRow(0));
        List<RockSoilRecord> l = new RockSoilRecordDao(app).getRecordListByHoleId(hole.getHoleID());
        assertEquals(1, l.size());
        assertEquals("4", l.get(0).getDepthEnd());
    }

    // Clearing a layer's description content also clears its soil description.
    @Test
    public void clearedRockSoilRecordShowsNoContent() {
        RockSoilRecord r = new RockSoilRecord();
        r.setColor("褐黄色");
        r.setSoilDescription("含少量铁锰质结核");
        // initRecord runs after the color and soil description are set; the content it leaves must
        // still be empty.
        r.initRecord();
        assertEquals("", r.getContent());
    }

    // In the merge, the name picked takes the layer that has it, also when an
    // earlier layer has no name.
    @Test
    public void mergeTakesThePickedName() throws Exception {
        opened();
        openList();
        rockSoil("0", "2");
        rockSoil("2", "4");
        RockSoilRecordDao dao = new RockSoilRecordDao(app);
        // The name of the 0 m layer is blanked, so the earlier layer has none and only the 2–4
        // layer keeps 粉质黏土.
        for (RockSoilRecord r : dao.getRecordListByHoleId(hole.getHoleID())) {
            if ("0".equals(r.getDepthStart())) {
                r.setRockSoilName("");
                dao.update(r);
            }
        }
        Activity m = mergeFromRow(0);
        // Position 0 of the merge editor's name picker is expected to be 粉质黏土.
        pick(m, R.id.soilNameSp, 0);
        assertEquals("粉质黏土", ((TextView) m.findViewById(R.id.soilNameSp)).getText().toString());
    }

    /**
     * Opens 模版 from the menu and waits until the template form has fields. It then fills the two
     * depth fields and the name by parameter name, saves, and returns the editor.
     */
    private Activity templateRecord(String top, String bottom) throws Exception {
        Activity e = fromMenu(R.id.btn_mb);
        idleUntil(() -> ((android.view.ViewGroup) e.findViewById(R.id.content_ll)).getChildCount() > 0);
        field(e, "层顶深度").setText(top);
        field(e, "层底深度").setText(bottom);
        field(e, "岩土名称").setText("粉质黏土");
        save(e);
        return e;
    }

    /**
     * The project on the server names template tpl-demo-1 (no option relations); the app
     * downloads it as the project screen's template button does, here with the two depth columns added.
     */
    private void downloadTemplate() throws Exception {
        com.google.gson.JsonObject p = com.google.gson.JsonParser.parseString(GsonHolder.toJson(project)).getAsJsonObject();
        // The project is created on the server with the template id. Then the template detail for
        // the project id is fetched and handed to collatingProjectDatas.
        p.addProperty("TemplateIDs", "tpl-demo-1");
        http(com.renmevo.yunkan.common.Urls.CreateProject, p.toString());
        new com.renmevo.yunkan.network.EnterpriseTemplateService().collatingProjectDatas(app,
                http(String.format(com.renmevo.yunkan.common.Urls.GetProjectGeoTemplateDetail, project.getProjectID()), null));
        // Each column is a parameter id, a head name and an order; each row's id is the order plus
        // 100, so 107 and 108.
        String[][] depthColumns = {{"d1d56642-4d1d-4eb0-9f3d-2a3a8d7ca1d4", "层顶深度", "7"}, {"f9e279f5-d2b7-40ba-91a7-6523921621ca", "层底深度", "8"}};
        for (String[] c : depthColumns) {
            com.renmevo.yunkan.model.EnterpriseParameterNameTemplate t = new com.renmevo.yunkan.model.EnterpriseParameterNameTemplate();
            t.setID(Integer.parseInt(c[2]) + 100);
            t.setTemplateID("tpl-demo-1");
            t.setParamID(c[0]);
            t.setHeadName(c[1]);
            t.setOrder(c[2]);
            // ISEnable "1" and the template id tie each column to tpl-demo-1.
            t.setISEnable("1");
            new com.renmevo.yunkan.db.NameTemplateDao(app).add(t);
        }
    }

    // With the project's template downloaded, 模版记录 builds its form from the template and
    // stores two layers, which are then merged.
    @Test
    public void templateRecordAndMerge() throws Exception {
        opened();
        downloadTemplate();
        openList();
        templateRecord("0", "2");
        templateRecord("2", "4");
        com.renmevo.yunkan.db.GeoDescriptionRecordModelDao dao = new com.renmevo.yunkan.db.GeoDescriptionRecordModelDao(app);
        // The two template records, 0–2 and 2–4, are stored as geo description records.
        assertEquals(2, dao.getRecordListByHoleId(hole.getHoleID()).size());
        save(mergeFromRow(0));
        List<com.renmevo.yunkan.ui.record.model.Record> l = dao.getRecordListByHoleId(hole.getHoleID());
        assertEquals(1, l.size());
        // The merged record reads 0 and 4 from these two getters: the first layer's start and the
        // second layer's end.
        assertEquals("0", ((GeoDescriptionRecordModel) l.get(0)).getCengDingShenDu());
        assertEquals("4", ((GeoDescriptionRecordModel) l.get(0)).getCengDiShenDu());
    }

    // A template without option relations still refuses a bottom depth above the top depth.
    @Test
    public void templateRecordRefusesBottomAboveTop() throws Exception {
        opened();
        downloadTemplate();
        openList();
        // templateRecord returns the editor even when the save is refused, so the error can be
        // read off the 层底深度 field.
        assertEquals("层底深度必须大于层顶深度", String.valueOf(field(templateRecord("3", "1"), "层底深度").getError()));
        assertEquals(0, new com.renmevo.yunkan.db.GeoDescriptionRecordModelDao(app).getRecordListByHoleId(hole.getHoleID()).size());
    }

    // 水位记录 from the menu stores the typed level.
    @Test
    public void waterLevel() throws Exception {
        opened();
        openList();
        Activity e = fromMenu(R.id.btn_sw);
        type(e, R.id.waterTypeSp, "稳定");
        type(e, R.id.typeSp, "孔隙水");
        type(e, R.id.edtWater, "2.5");
        save(e);
        // A successful save finishes the editor.
        assertTrue(e.isFinishing());
        List<WaterlevelRecord> l = new WaterlevelRecordDao(app).getRecordListByHoleId(hole.getHoleID());
        assertEquals(1, l.size());
        assertEquals("2.5", l.get(0).getStableWaterlevel());
    }

    /** The project follows a stored specification; standardConvert picks its N correction. */
    private void useSpecification(String id, int standardConvert) throws Exception {
        com.renmevo.yunkan.model.Specification spec = new com.renmevo.yunkan.model.Specification();
        spec.setSpecificationID(id);
        spec.setStandardConvert(standardConvert);
        new com.renmevo.yunkan.db.SpecificationDao(app).add(spec);
        // The project is saved again with the specification id, so editors opened afterwards find
        // that specification.
        project.setSpecificationID(id);
        new ProjectDao(app).createOrUpdate(project);
    }

    // 动探记录: depths and blow count stored; under the project's specification a length
    // retyped from a lone point on is taken.
    @Test
    public void dynamicPenetration() throws Exception {
        useSpecification("spec-dt", 0);
        opened();
        openList();
        Activity e = fromMenu(R.id.btn_dt);
        type(e, R.id.typeSp, "重型");
        // The length is typed first, then retyped as a lone point and as 3 again after the depths
        // and blows; the save must still go through.
        type(e, R.id.edtLength, "3");
        type(e, R.id.edtStart, "2");
        type(e, R.id.edtEnd, "2.1");
        type(e, R.id.edtHitNmber, "12");
        type(e, R.id.edtLength, ".");
        type(e, R.id.edtLength, "3");
        save(e);
        List<DynamicExploreRecord> l = new DynamicExploreRecordDao(app).getRecordListByHoleId(hole.getHoleID());
        assertEquals(1, l.size());
        assertEquals("12", l.get(0).getHitNmber());
    }

    // 标贯记录: the seating drive and three 10 cm drives typed, N (their sum) worked out and
    // stored for 3.15–3.45 m.
    @Test
    public void standardPenetration() throws Exception {
        opened();
        openList();
        Activity e = fromMenu(R.id.btn_bg);
        type(e, R.id.edtLength, "3");
        // Start 3 gives the stored range 3.15–3.45 (3 + 0.15, then 3.15 + 0.30). The first count
        // of 4 is the seating drive, so N = 5 + 6 + 7 = 18, stored as 18.0.
        type(e, R.id.edtStart0, "3");
        type(e, R.id.edtHitNmber0, "4");
        type(e, R.id.edtHitNmber1, "5");
        type(e, R.id.edtHitNmber2, "6");
        type(e, R.id.edtHitNmber3, "7");
        save(e);
        List<StandardPenetrateRecord> l = new StandardPenetrateRecordDao(app).getRecordListByHoleId(hole.getHoleID());
        assertEquals(1, l.size());
        assertEquals("3.15", l.get(0).getStart());
        assertEquals("3.45", l.get(0).getEnd());
        assertEquals("18.0", l.get(0).getHitNumber());
    }

    // The rod length typed after the drives still gives the corrected N (广东标贯, 6 m: 0.92).
    @Test
    public void rodLengthTypedLast() throws Exception {
        // A specification with standard convert 21 is stored and set on the project before the
        // editor opens.
        useSpecification("spec-bg", 21);
        opened();
        openList();
        Activity e = fromMenu(R.id.btn_bg);
        type(e, R.id.edtStart0, "3");
        type(e, R.id.edtHitNmber0, "4");
        type(e, R.id.edtHitNmber1, "5");
        type(e, R.id.edtHitNmber2, "6");
        type(e, R.id.edtHitNmber3, "7");
        // The length of 6 is typed after all the drives; N of 18 times 0.92 gives the stored
        // 16.56.
        type(e, R.id.edtLength, "6");
        save(e);
        List<StandardPenetrateRecord> l = new StandardPenetrateRecordDao(app).getRecordListByHoleId(hole.getHoleID());
        assertEquals(1, l.size());
        assertEquals("0.92", l.get(0).getCorrectionCoefficient());
        assertEquals("16.56", l.get(0).getCorrectionHitNumber());
    }

    // 取样记录: a listed type sets the end from its default length (土样(原状): 0.2 m), also
    // after a lone point was typed into the start.
    @Test
    public void samplingEndFromTypeLength() throws Exception {
        opened();
        openList();
        Activity e = fromMenu(R.id.btn_qy);
        // The category list arrives in preferences under soil_test_category. The test waits until
        // it holds 土样(原状), then idles a little longer before using the picker.
        idleUntil(() -> ((String) SPUtil.get(app, "soil_test_category", "[]")).contains("土样(原状)"));
        idle(300);
        // Position 0 of the type picker is expected to be 土样(原状).
        pick(e, R.id.typeSp, 0);
        // A lone point goes into the start first, then 1; the end follows as 1 + 0.2 = 1.2.
        type(e, R.id.edtDepthStart, ".");
        type(e, R.id.edtDepthStart, "1");
        assertEquals("1.2", ((TextView) e.findViewById(R.id.edtDepthEnd)).getText().toString());
        save(e);
        List<FetchSamplingRecordModel> l = new FetchSamplingRecordModelDao(app).getRecordListByHoleId(hole.getHoleID());
        assertEquals(1, l.size());
        assertEquals("土样(原状)", l.get(0).getCategory());
    }

    // 取样记录: a soil sample's depths and type stored.
    @Test
    public void sampling() throws Exception {
        opened();
        openList();
        Activity e = fromMenu(R.id.btn_qy);
        type(e, R.id.typeSp, "原状样");
        type(e, R.id.edtDepthStart, "1");
        type(e, R.id.edtDepthEnd, "1.2");
        // 取消 closes the test-item picker.
        e.findViewById(R.id.contentSp).onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        idle(50);
        MaterialDialog items = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(items.isShowing());
        // NEUTRAL is the dialog's 取消 button.
        items.getActionButton(DialogAction.NEUTRAL).performClick();
        idle(50);
        assertTrue(!items.isShowing());
        save(e);
        List<FetchSamplingRecordModel> l = new FetchSamplingRecordModelDao(app).getRecordListByHoleId(hole.getHoleID());
        assertEquals(1, l.size());
        assertEquals("原状样", l.get(0).getCategory());
        assertEquals("1.2", l.get(0).getDepthEnd());
    }

    /**
     * Stores one 重型 dynamic record between start and end with length 3 and 12 blows. The editor is
     * returned so callers can read its errors.
     */
    private Activity dynamic(String start, String end) throws Exception {
        Activity e = fromMenu(R.id.btn_dt);
        type(e, R.id.typeSp, "重型");
        type(e, R.id.edtLength, "3");
        type(e, R.id.edtStart, start);
        type(e, R.id.edtEnd, end);
        type(e, R.id.edtHitNmber, "12");
        save(e);
        return e;
    }

    /**
     * Number of dynamic records stored for the hole, used to tell whether a save was refused.
     */
    private int dynamicCount() {
        return new DynamicExploreRecordDao(app).getRecordListByHoleId(hole.getHoleID()).size();
    }

    // Depth rules of the editors: the end must lie below the start, and a record may not overlap
    // another of its kind.
    @Test
    public void rules_depthOrderAndOverlap() throws Exception {
        opened();
        openList();
        // An end of 2 above a start of 2.1 is refused, with the error on the end field.
        Activity e = dynamic("2.1", "2");
        assertEquals(e.getString(R.string.end_depth_greater_than_start_depth), ((TextView) e.findViewById(R.id.edtEnd)).getError().toString());
        assertEquals(0, dynamicCount());
        dynamic("2", "2.1");
        assertEquals(1, dynamicCount());
        // 2.05 lies inside the stored 2–2.1 record, so the new record overlaps it. The error goes
        // on the start field and nothing new is stored.
        e = dynamic("2.05", "2.3");
        assertEquals(e.getString(R.string.overlapping_with_other_record), ((TextView) e.findViewById(R.id.edtStart)).getError().toString());
        assertEquals(1, dynamicCount());
    }

    // Required input: an empty level, a missing rock/soil class and a missing position each keep
    // the record from being stored.
    @Test
    public void rules_requiredFields() throws Exception {
        opened();
        openList();
        // Both water-level types are set, but edtWater is left empty.
        Activity w = fromMenu(R.id.btn_sw);
        type(w, R.id.waterTypeSp, "稳定");
        type(w, R.id.typeSp, "孔隙水");
        save(w);
        assertEquals("水位不能为空", ((TextView) w.findViewById(R.id.edtWater)).getError().toString());
        assertEquals(0, new WaterlevelRecordDao(app).getRecordListByHoleId(hole.getHoleID()).size());

        // The depths are set but no class is chosen; only the presence of an error is checked, not
        // its text.
        Activity r = fromMenu(R.id.btn_yt);
        type(r, R.id.edtDepthStart, "0");
        type(r, R.id.edtDepthEnd, "1");
        save(r);
        assertNotNull(((TextView) r.findViewById(R.id.soilTypeSp)).getError());
        assertEquals(0, new RockSoilRecordDao(app).getRecordListByHoleId(hole.getHoleID()).size());

        // With the test location cleared no position comes back, and the save shows the relocate
        // toast instead of storing.
        LocationClient.clearTestLocation();
        Activity d = dynamic("1", "1.1");
        assertEquals(d.getString(R.string.location_failure_repositioning), ShadowToast.getTextOfLatestToast());
        assertEquals(0, dynamicCount());
    }

    // A hole without an opening record: adding asks for the opening first and then opens its
    // editor in place of the sheet.
    @Test
    public void rules_openingFirst() throws Exception {
        // opened() is not called here, so the hole has no opening record.
        openList();
        list.findViewById(R.id.add_btn).performClick();
        idle(50);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("还没有开孔，请先开孔", ((TextView) d.findViewById(R.id.content)).getText().toString());
        // Confirming finishes the sheet and starts the opening editor in its place.
        d.findViewById(R.id.submit).performClick();
        assertTrue(list.isFinishing());
        assertEquals(OpenHoleRecordActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    /** Custom names: a rock/soil name added after an earlier one was deleted is still stored. */
    @Test
    public void customRockSoilNameIsStoredAfterADeletion() throws Exception {
        com.j256.ormlite.table.TableUtils.createTableIfNotExists(com.renmevo.yunkan.db.DatabaseHelper.getInstance(app)
                .getConnectionSource(), com.renmevo.yunkan.ui.record.model.RockSoilName.class); // as the dictionary repair does
        com.renmevo.yunkan.db.RockSoilNameDao names = new com.renmevo.yunkan.db.RockSoilNameDao(app);
        names.add("自定义甲", "custom-type");
        names.add("自定义乙", "custom-type");
        // The first name of the type is deleted by its sID, leaving one before the third is added.
        names.delete(names.getNameListByType("custom-type").get(0).getsID());
        names.add("自定义丙", "custom-type");
        List<com.renmevo.yunkan.model.Parameter> kept = names.getNameListByType("custom-type");
        assertEquals(2, kept.size());
        // The order of the two kept names is not assumed; either position may hold 自定义丙.
        assertTrue(kept.get(0).getName().equals("自定义丙") || kept.get(1).getName().equals("自定义丙"));
    }
}
