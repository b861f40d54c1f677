/*
 * Robolectric tests that drive the hole screens the way a user would and then check both the local
 * database (through HoleInfoDao and the other DAOs) and the test server's JSON. Each test seeds
 * holes either locally with localHole or on the server with serverHole, starts screens with the
 * project in a bundle, and walks through list rows, popups, dialogs and option menus using the
 * helpers below. setUp must run first: it re-enables ButterKnife clicks, starts the server and
 * sets the static host that http relies on, logs the user in, opens the database and fixes the
 * phone's location. Server answers arrive on later looper turns, so most checks wait with
 * idleUntil before asserting.
 */
package com.renmevo.yunkan.jobs;

import static com.renmevo.yunkan.jobs.Screens.idleUntil;
import static com.renmevo.yunkan.jobs.Screens.toast;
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
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.renmevo.yunkan.MyApp;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.TestServer;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.db.HoleInfoDao;
import com.renmevo.yunkan.db.NewProjectProjectRelationDao;
import com.renmevo.yunkan.db.ProjectDao;
import com.renmevo.yunkan.db.UnableConstructRecordDao;
import com.renmevo.yunkan.db.UserProjectRelationDao;
import com.renmevo.yunkan.model.NewProjectProjectRelation;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.UserProjectRelation;
import com.renmevo.yunkan.ui.MainActivity;
import com.renmevo.yunkan.ui.hole.HoleAllListFragment;
import com.renmevo.yunkan.ui.hole.HoleContrastActivity;
import com.renmevo.yunkan.ui.hole.HoleInfoActivity;
import com.renmevo.yunkan.ui.hole.HoleListActivity;
import com.renmevo.yunkan.ui.hole.HoleListContrastActivity;
import com.renmevo.yunkan.ui.hole.HoleListFragment;
import com.renmevo.yunkan.ui.hole.HoleListMapActivity;
import com.renmevo.yunkan.ui.hole.HoleMergeActivity;
import com.renmevo.yunkan.ui.hole.HoleNewActivity;
import com.renmevo.yunkan.ui.hole.HoleRecentlyFragment;
import com.renmevo.yunkan.ui.hole.HoleUserEvaluateActivity;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.record.OpenHoleRecordActivity;
import com.renmevo.yunkan.ui.record.RecordListActivity;
import com.renmevo.yunkan.ui.record.RemarkRecordActivity;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.view.RecordContrastLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;

/**
 * Hole jobs: browsing, adding, editing, mapping, navigating, handing over, merging,
 * monitoring, comparing, rating, recent holes and 'unable to construct', each driven through the
 * app's own screens against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HoleJobsTest {

    /**
     * The logged-in user id, stored as "userId" in setUp. Holes posted with this recorder id
     * belong in "my" tab, and server JSON is searched for it to tell whether a hole is still
     * assigned to this user.
     */
    private static final String ME = "hole-user";
    /**
     * Static because the static helpers http and serverHoleJson build their URLs from it; each
     * setUp sets it again from TestServer.start.
     */
    private static String host;
    private Application app;
    /**
     * Rebuilt in every setUp with a nanoTime-based id, so holes posted to the server by other
     * tests sit under a different project id and do not show up in this test's lists.
     */
    private Project project;

    @Before
    public void setUp() throws Exception {
        // ButterKnife ignores a click until the main looper ran its "enable again" message; a
        // test ending right after a click leaves that message unrun (the looper is reset).
        java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        // getDeclaredField finds the field whatever its access; setAccessible allows the write
        // below even if the field is not public.
        enabled.setAccessible(true);
        // The field is static, so the target object is null; setting it before any screen exists
        // means the first click of each test is taken.
        enabled.setBoolean(null, true);
        // Returns the base URL that every http path such as "/gaia/HoleAPI/..." is appended to.
        host = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // Granted up front so the location, phone-state and storage checks in the screens go ahead
        // without a permission request interrupting the flow.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The user id and real name are written before refreshLoginState so that the app reads a
        // logged-in recorder when it refreshes.
        SPUtil.put(app, "userId", ME);
        SPUtil.put(app, "realName", "记录员");
        YunKan.refreshLoginState();
        // Opens the app database that every DAO used below writes to, so it has to come before the
        // project is saved.
        MyApp.getInstance().initDB();
        LocationClient.setAgreePrivacy(true);
        // A fixed GPS fix at latitude 30.52, longitude 114.31. It is the origin expected in the
        // navigation URI, and serverHole places its holes eastward from this same point.
        LocationClient.setTestLocation(30.52, 114.31, 5f, BDLocation.TypeGpsLocation);
        // The project starts with its upload flag unset; tests whose holes come from the server
        // call uploaded() first.
        project = new Project();
        project.setProjectID("hole-p-" + System.nanoTime());
        project.setNameing("钻孔项目");
        project.setName("钻孔项目");
        project.setUploadUserID(ME);
        new ProjectDao(app).createOrUpdate(project);
    }

    // ------------------------------------------------------------------ helpers

    private Intent projectIntent() {
        // Every hole screen reads the project from the Serializable extra "project". A fresh
        // Intent is built on each call, so extras that one test adds (HoleID, isEdit) never carry
        // over into another start.
        Bundle b = new Bundle();
        b.putSerializable("project", project);
        return new Intent().putExtras(b);
    }

    /** Marks the project uploaded (the server then owns its holes). */
    private void uploaded() {
        // The flag is saved to the database as well as set on the field, because screens load the
        // project again rather than relying only on the copy in the Intent.
        project.setUpload(true);
        new ProjectDao(app).createOrUpdate(project);
    }

    private static void settle() {
        // The condition never holds, so this returns only once idleUntil stops waiting. It is used
        // where no single state marks the end of the screen's loading or saving work.
        idleUntil(() -> false);
    }

    private static <T extends Activity> T start(Class<T> cls, Intent from) {
        // Copies the extras of the given Intent and points it at cls; setup() then runs the
        // activity through create, start and resume, so views and fragments exist on return.
        Intent intent = new Intent(from).setClass(RuntimeEnvironment.getApplication(), cls);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the screen the activity started last, checking its class. */
    private static <T extends Activity> T follow(Activity a, Class<T> cls) {
        // getNextStartedActivity removes the Intent from the queue, so a later follow on the same
        // activity sees only screens started afterwards.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started", next);
        // Comparing class names makes the test fail here, with a clear message, if the tap opened
        // some other screen.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    /** A tap, then the main looper runs (ButterKnife takes one tap per looper turn). */
    private static void click(View v) {
        v.performClick();
        // Without this turn of the looper, the debounced listener would still be disabled and the
        // next click in the same test would be dropped.
        ShadowLooper.idleMainLooper();
    }

    /** Opens the hole list's function menu and picks an item. */
    private static void function(Activity screen, int itemId) {
        // The function button opens a TopFunctionDialog holding the map, merge and layer items.
        click(screen.findViewById(R.id.menu_function));
        // Dialogs shown earlier in the test stay in the shown list, so only a TopFunctionDialog
        // that is still showing is used.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof com.renmevo.yunkan.popup.TopFunctionDialog && d.isShowing()) {
                click(d.findViewById(itemId));
                return;
            }
        }
        // Reached only if no such dialog is showing, for example when the function button did
        // nothing.
        throw new AssertionError("function menu not shown");
    }

    /** Position of the row showing this hole number. */
    private static int rowOf(View root, String holeNo) {
        // list() lays the RecyclerView out first; without that, findViewHolderForAdapterPosition
        // would return null and no row text could be read.
        RecyclerView rv = list(root);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            TextView no = rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_pro);
            // Exact text match on the row's number field, and the first matching row wins. This is
            // used to check sort order, e.g. that row 0 shows "ZK2".
            if (holeNo.equals(no.getText().toString())) return i;
        }
        throw new AssertionError("no row " + holeNo);
    }

    /**
     * Talks to the test server directly, bypassing the app, to seed holes and read back what the
     * app sent. A body is written only when json is non-null, so GET requests carry none.
     */
    private static String http(String method, String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(host + path).openConnection();
            c.setRequestMethod(method);
            if (json != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream o = c.getOutputStream()) {
                    o.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                // The "\\A" delimiter makes the whole response a single token; an empty body
                // returns "".
                return s.useDelimiter("\\A").hasNext() ? s.next() : "";
            }
        } catch (java.io.IOException e) {
            // HttpURLConnection throws IOException for error status codes as well as network
            // failures; either way the test fails here instead of reading a partial result.
            throw new AssertionError(e);
        }
    }

    /** A hole as another phone uploaded it (recorder may be null); returns its id. */
    private String serverHole(String no, String recorderID, String state, String extra) {
        // The hole number is embedded between dashes, e.g. "h-ZK1-12345". pick() finds picker rows
        // by searching the id for "-ZK1-", and "h-ZK1A-..." does not contain that, so ZK1 and ZK1A
        // are never confused.
        String id = "h-" + no + "-" + System.nanoTime();
        // BaiduX is 114.31 plus 0.01 times the last character minus '0'. So ZK1 gets 114.32, ZK2
        // gets 114.33 and ZK22 also gets 114.33, while ZK1A uses 'A' (17) and gets 114.48.
        // Locale.ROOT keeps the decimal point a dot. Leaving out RecorderID posts a hole that
        // nobody holds.
        http("POST", "/gaia/HoleAPI/HoleInfoUpload", "{\"HoleID\":\"" + id + "\",\"ProjectID\":\"" + project.getProjectID()
                + "\",\"HoleNo\":\"" + no + "\",\"Status\":\"" + state + "\",\"Height\":\"20\",\"HoleType\":\"1\""
                + (recorderID == null ? "" : ",\"RecorderID\":\"" + recorderID + "\",\"RecorderName\":\"记录员\"")
                + ",\"BaiduX\":\"" + String.format(java.util.Locale.ROOT, "%.2f", 114.31 + 0.01 * (no.charAt(no.length() - 1) - '0'))
                + "\",\"BaiduY\":\"30.52\""
                + ",\"RecordTime\":\"2024-05-01 08:00:00\"" + (extra == null ? "" : "," + extra) + "}");
        // The caller keeps this id to look the hole up in HoleInfoDao or on the server later.
        return id;
    }

    private static String serverHoleJson(String id) {
        // Returns the server's raw JSON for the hole; tests check it only by substring, such as
        // "\"GroupID\":\"" + main.
        return http("GET", "/gaia/HoleAPI/GetHoleModelByHoleID?holeID=" + id, null);
    }

    /** A hole typed on this phone and not yet uploaded. */
    private HoleInfo localHole(String no) {
        // Only the project id and number are set, so type, height and coordinates stay empty.
        // holeWithoutCoordinatesIsNotNavigated depends on that missing position.
        HoleInfo h = new HoleInfo(project.getProjectID());
        h.setHoleNo(no);
        new HoleInfoDao(app).addOrUpdate(h);
        return h;
    }

    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F fragment(FragmentActivity a, Class<F> cls) {
        // Returns the first attached fragment of the class. A ViewPager page's fragment may have
        // no view yet, which is why tests wait for getView() to be non-null after switching pages.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return (F) f;
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static RecyclerView list(View root) {
        // Lists under Robolectric get no real window size, so an explicit measure and layout at
        // 1080 by 4000 pixels binds the rows. Every call lays the list out again, so adapter
        // changes made since the last call are picked up.
        RecyclerView rv = root.findViewById(R.id.lv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    private static int rowCount(View root) {
        // Counts adapter items, not bound rows, so the result follows the data even when a row
        // would not fit on the page.
        return list(root).getAdapter().getItemCount();
    }

    /** Clicks a button of a list row, the row laid out first. */
    private static void clickRow(View root, int position, int buttonId) {
        RecyclerView rv = list(root);
        // Null here means the position is not bound after layout, and the assertion reports which
        // row was missing.
        RecyclerView.ViewHolder vh = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, vh);
        vh.itemView.findViewById(buttonId).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void clickPopup(int buttonId) {
        // Uses the most recent popup window, which is the row menu that clickRow just opened with
        // btn_more.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(buttonId).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Confirms the app's two-button question (DialogUtil.showSubmit). */
    private static void confirm() {
        // DialogUtil's question puts its confirm action on R.id.submit of the latest dialog;
        // idling afterwards lets the confirmed action run.
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        ShadowLooper.idleMainLooper();
    }

    // ------------------------------------------------------------------

    /**
     * My tab merges my server holes, newest first or nearest first; search narrows by number,
     * the filter by state; the all tab lists every hole of the project.
     */
    @Test
    public void holesAreBrowsedFilteredAndSearched() {
        // With the project uploaded, the list takes its holes from the server instead of only from
        // the local database.
        uploaded();
        // ZK2's later LastRecordDate puts it first when sorted newest first. ZK3 belongs to
        // another recorder, so "my" tab shows only ZK1 and ZK2 while the all tab shows three
        // holes.
        serverHole("ZK1", ME, "未开孔", null);
        serverHole("ZK2", ME, "已开孔", "\"LastRecordDate\":\"2024-06-01 08:00:00\"");
        serverHole("ZK3", "someone-else", "已终孔", null);
        // a colleague's hole of a linked sub-project stays out of my tab
        String sub = "hole-sub-" + System.nanoTime();
        // The relation id is nanoTime modulo 100000, so repeated runs are unlikely to collide on
        // the same id. The relation links sub to the main project.
        new NewProjectProjectRelationDao(app).add(GsonHolder.fromJson("{\"ID\":" + (System.nanoTime() % 100000)
                + ",\"MainProjectID\":\"" + project.getProjectID() + "\",\"SubProjectID\":\"" + sub + "\"}", NewProjectProjectRelation.class));
        HoleInfo colleague = new HoleInfo(sub);
        colleague.setHoleNo("ZK8");
        colleague.setRecorderID("someone-else");
        // The colleague's hole is saved locally under the sub-project with another recorder id,
        // which must not raise my tab's count above two.
        new HoleInfoDao(app).addOrUpdate(colleague);
        HoleListActivity screen = start(HoleListActivity.class, projectIntent());
        HoleListFragment mine = fragment(screen, HoleListFragment.class);
        // Waits for both the two rows and a stored "location", because the nearest-first sort
        // below needs the current position.
        idleUntil(() -> rowCount(mine.getView()) == 2 && !((String) SPUtil.get(app, "location", "")).isEmpty());
        assertEquals(2, rowCount(mine.getView()));
        assertEquals(0, rowOf(mine.getView(), "ZK2"));
        click(mine.getView().findViewById(R.id.sort_sp));
        android.widget.ListView sorts = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popwin_list_lv);
        // Item 1 of the sort list is nearest first. From the fix at 114.31, ZK1 (114.32) is 0.01
        // away and ZK2 (114.33) is 0.02 away, so ZK1 moves to row 0.
        sorts.performItemClick(null, 1, 1);
        assertEquals(0, rowOf(mine.getView(), "ZK1"));

        // The lower-case "zk2" still matches "ZK2", so the search ignores case and narrows the
        // list to one row.
        type(screen, R.id.search_edt, "zk2");
        click(screen.findViewById(R.id.search_btn));
        assertEquals(1, rowCount(mine.getView()));
        type(screen, R.id.search_edt, "");

        click(mine.getView().findViewById(R.id.screen_btn));
        View filter = shadowOf(app).getLatestPopupWindow().getContentView();
        ((android.widget.CheckBox) filter.findViewById(R.id.holeState2_box)).setChecked(true);
        filter.findViewById(R.id.btn_confirm).performClick();
        assertEquals(1, rowCount(mine.getView()));
        assertEquals(0, rowOf(mine.getView(), "ZK2"));

        ((ViewPager) screen.findViewById(R.id.mVp)).setCurrentItem(1);
        HoleAllListFragment all = fragment(screen, HoleAllListFragment.class);
        idleUntil(() -> all.getView() != null && rowCount(all.getView()) == 3);
        // All three server holes are listed, including ZK3 held by the other recorder.
        assertEquals(3, rowCount(all.getView()));
    }

    // ------------------------------------------------------------------

    /** A new borehole typed into the form is stored locally as 未开孔 and listed. */
    @Test
    public void newHoleIsStoredAndListed() {
        HoleListActivity screen = start(HoleListActivity.class, projectIntent());
        click(screen.findViewById(R.id.fab));
        // peek leaves the Intent in the queue for follow to take, and keeps a reference for
        // receiveResult below.
        Intent next = shadowOf(screen).peekNextStartedActivity();
        HoleNewActivity form = follow(screen, HoleNewActivity.class);
        // Lets the form finish its own loading before fields are typed into, so the values are not
        // overwritten.
        settle();
        type(form, R.id.no_edt, "ZK1");
        type(form, R.id.typeNewSp, "钻孔");
        type(form, R.id.height_edt, "12.5");
        // Choosing the toolbar OK item validates, saves and finishes the form.
        form.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        assertTrue(form.isFinishing());
        List<HoleInfo> holes = new HoleInfoDao(app).getHoleListByProjectID(project.getProjectID());
        assertEquals(1, holes.size());
        assertEquals("ZK1", holes.get(0).getHoleNo());
        assertEquals("12.5", holes.get(0).getHeight());
        // A hole saved from the form always starts in the state "未开孔".
        assertEquals("未开孔", holes.get(0).getHoleState());
        // Handing RESULT_OK back to the list screen makes it reload, which is how the new row
        // shows up.
        shadowOf(screen).receiveResult(next, Activity.RESULT_OK, null);
        assertEquals(1, rowCount(fragment(screen, HoleListFragment.class).getView()));
    }

    /** Rules: the number is required and unique in the project; the type and height are required. */
    @Test
    public void newHoleNeedsUniqueNumberTypeAndHeight() {
        // An existing ZK1 in the same project makes ZK1 a duplicate number below.
        localHole("ZK1");
        HoleNewActivity form = start(HoleNewActivity.class, projectIntent());
        settle();
        // With every field empty, the number is checked first and gets the error.
        form.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        assertNotNull(((TextView) form.findViewById(R.id.no_edt)).getError());
        type(form, R.id.no_edt, "ZK1");
        form.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        assertEquals(form.getString(R.string.hole_number_repeat), ((TextView) form.findViewById(R.id.no_edt)).getError().toString());
        type(form, R.id.no_edt, "ZK2");
        form.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        assertNotNull(((TextView) form.findViewById(R.id.typeNewSp)).getError());
        type(form, R.id.typeNewSp, "钻孔");
        // The height is emptied explicitly so that the height rule is reached with no value.
        type(form, R.id.height_edt, "");
        form.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        assertNotNull(((TextView) form.findViewById(R.id.height_edt)).getError());
        type(form, R.id.height_edt, "12.5");
        // A comma decimal "30,52" is refused as a latitude even though the longitude is well
        // formed.
        type(form, R.id.latitude_edt, "30,52");
        type(form, R.id.longitude_edt, "114.31");
        form.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        assertNotNull(((TextView) form.findViewById(R.id.latitude_edt)).getError());
        // Every attempt failed, so the form stays open and the project still holds only the ZK1
        // seeded at the start.
        assertFalse(form.isFinishing());
        assertEquals(1, new HoleInfoDao(app).getHoleListByProjectID(project.getProjectID()).size());
    }

    // ------------------------------------------------------------------

    /** The hole card opens read-only from the row, edit unlocks it, save writes the row; delete removes a local hole. */
    @Test
    public void holeDetailsAreEditedAndDeleted() {
        HoleInfo hole = localHole("ZK1");
        HoleInfo other = localHole("ZK2");
        HoleListActivity screen = start(HoleListActivity.class, projectIntent());
        View mine = fragment(screen, HoleListFragment.class).getView();
        // btn_more opens the row's popup menu, and hole_btn in it opens the hole card for that
        // row.
        clickRow(mine, rowOf(mine, "ZK1"), R.id.btn_more);
        clickPopup(R.id.hole_btn);
        HoleInfoActivity card = follow(screen, HoleInfoActivity.class);
        settle();
        assertEquals("ZK1", ((TextView) card.findViewById(R.id.no_edt)).getText().toString());
        // The card opens read-only, and the number field stays disabled until the edit item is
        // chosen.
        assertFalse(card.findViewById(R.id.no_edt).isEnabled());
        card.onOptionsItemSelected(new RoboMenuItem(R.id.hole_edit));
        assertTrue(card.findViewById(R.id.no_edt).isEnabled());
        type(card, R.id.notes_edt, "靠近围墙");
        type(card, R.id.depth_edt, "30");
        card.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        assertTrue(card.isFinishing());
        // Reading the row again by id shows that save wrote the notes and the design depth to the
        // same hole.
        HoleInfo saved = new HoleInfoDao(app).get(hole.getHoleID());
        assertEquals("靠近围墙", saved.getNotes());
        assertEquals("30", saved.getDesignDepth());

        // Starting the card directly with HoleID and isEdit skips the list; the delete item then
        // asks a question that confirm() answers.
        HoleInfoActivity second = start(HoleInfoActivity.class, new Intent(projectIntent())
                .putExtra("HoleID", other.getHoleID()).putExtra("isEdit", true));
        settle();
        second.onOptionsItemSelected(new RoboMenuItem(R.id.hole_del));
        confirm();
        assertTrue(second.isFinishing());
        assertNull(new HoleInfoDao(app).get(other.getHoleID()));

        // a hole only the server holds is loaded from there, and saving it closes the card
        HoleInfoActivity remote = start(HoleInfoActivity.class, new Intent(projectIntent())
                .putExtra("HoleID", serverHole("ZK3", ME, "已开孔", null)).putExtra("isEdit", true));
        settle();
        assertEquals("ZK3", ((TextView) remote.findViewById(R.id.no_edt)).getText().toString());
        remote.onOptionsItemSelected(new RoboMenuItem(R.id.hole_edit));
        type(remote, R.id.typeSp, "一般性孔");
        remote.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        assertTrue(remote.isFinishing());
    }

    /** Rule: an uploaded hole cannot be deleted on the phone. */
    @Test
    public void uploadedHoleIsNotDeleted() {
        HoleInfo hole = localHole("ZK1");
        // setUplaod is the model's own spelling of the upload flag. Saving the hole as uploaded is
        // what makes delete refuse.
        hole.setUplaod(true);
        new HoleInfoDao(app).addOrUpdate(hole);
        HoleInfoActivity card = start(HoleInfoActivity.class, new Intent(projectIntent())
                .putExtra("HoleID", hole.getHoleID()).putExtra("isEdit", true));
        settle();
        // No confirmation follows; the card stays open and the row stays in the database.
        card.onOptionsItemSelected(new RoboMenuItem(R.id.hole_del));
        assertFalse(card.isFinishing());
        assertNotNull(new HoleInfoDao(app).get(hole.getHoleID()));
    }

    // ------------------------------------------------------------------

    /** The distribution map puts a marker for every located hole; a marker opens the hole's record sheet. */
    @Test
    public void holesAreShownOnTheMap() {
        uploaded();
        serverHole("ZK1", ME, "已开孔", null);
        // ZK22 has no recorder, yet it still gets a marker, so the map shows every located hole
        // whoever holds it.
        serverHole("ZK22", null, "未开孔", null);
        HoleListActivity screen = start(HoleListActivity.class, projectIntent());
        function(screen, R.id.btn_map);
        HoleListMapActivity map = follow(screen, HoleListMapActivity.class);
        com.baidu.mapapi.map.BaiduMap baiduMap = ((com.baidu.mapapi.map.MapView) map.findViewById(R.id.mMapview)).getMap();
        // Markers are added after the holes load, so this waits for both markers to appear.
        idleUntil(() -> markers(baiduMap).size() == 2);
        List<Marker> markers = markers(baiduMap);
        assertEquals(2, markers.size());
        // A marker tap shows a dialog fragment tagged "hole_map_dialog"; its record button opens
        // the hole's record list.
        baiduMap.performMarkerClick(markers.get(0));
        settle();
        map.getSupportFragmentManager().findFragmentByTag("hole_map_dialog").getView().findViewById(R.id.recordBtn).performClick();
        Intent next = shadowOf(map).getNextStartedActivity();
        assertEquals(RecordListActivity.class.getName(), next.getComponent().getClassName());
    }

    private static List<Marker> markers(com.baidu.mapapi.map.BaiduMap map) {
        // Keeps only the Marker overlays, so other overlays on the map do not affect the count.
        List<Marker> out = new java.util.ArrayList<>();
        for (Overlay o : map.getOverlays()) {
            if (o instanceof Marker) out.add((Marker) o);
        }
        return out;
    }

    // ------------------------------------------------------------------

    /** Navigation hands the hole's position to the installed Baidu map app, from the current position. */
    @Test
    public void navigationOpensTheMapApp() {
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        // Installing a package with this name makes the sheet offer the Baidu button; gaodeBtn
        // stays hidden because its app is absent.
        shadowOf(app.getPackageManager()).installPackage(baidu);
        HoleInfo hole = localHole("ZK1");
        hole.setLatitude(30.6);
        hole.setLongitude(114.4);
        new HoleInfoDao(app).addOrUpdate(hole);
        HoleListActivity screen = start(HoleListActivity.class, projectIntent());
        // The origin comes from the stored location, so navigation is tried only after it is
        // saved.
        idleUntil(() -> !((String) SPUtil.get(app, "location", "")).isEmpty());
        clickRow(fragment(screen, HoleListFragment.class).getView(), 0, R.id.btn_more);
        clickPopup(R.id.navigation_btn);
        settle();
        Fragment sheet = screen.getSupportFragmentManager().findFragmentByTag("hole_navigation_dialog");
        assertEquals(View.VISIBLE, sheet.getView().findViewById(R.id.baiduBtn).getVisibility());
        assertEquals(View.GONE, sheet.getView().findViewById(R.id.gaodeBtn).getVisibility());
        sheet.getView().findViewById(R.id.baiduBtn).performClick();
        Intent nav = shadowOf(screen).getNextStartedActivity();
        String uri = nav.getData().toString();
        // The origin 30.52,114.31 is the fix from setUp, in latitude,longitude order; the
        // destination 30.6,114.4 is the hole's own latitude and longitude.
        assertTrue(uri, uri.startsWith("baidumap://map/direction?origin=30.52,114.31&destination=30.6,114.4"));

        // the phone turned while the sheet shows: the screen comes back without the sheet
        org.robolectric.android.controller.ActivityController<HoleListActivity> turned = Robolectric.buildActivity(
                HoleListActivity.class, new Intent(projectIntent()).setClass(app, HoleListActivity.class)).setup();
        clickRow(fragment(turned.get(), HoleListFragment.class).getView(), 0, R.id.btn_more);
        clickPopup(R.id.navigation_btn);
        settle();
        turned.recreate();
        settle();
        // After recreation, no fragment with the sheet's tag is restored.
        assertNull(turned.get().getSupportFragmentManager().findFragmentByTag("hole_navigation_dialog"));
    }

    /** Rule: a hole without coordinates is not navigated to. */
    @Test
    public void holeWithoutCoordinatesIsNotNavigated() {
        localHole("ZK1");
        HoleListActivity screen = start(HoleListActivity.class, projectIntent());
        idleUntil(() -> !((String) SPUtil.get(app, "location", "")).isEmpty());
        clickRow(fragment(screen, HoleListFragment.class).getView(), 0, R.id.btn_more);
        clickPopup(R.id.navigation_btn);
        // localHole set no coordinates, so the app shows this toast and opens no navigation sheet.
        assertEquals("无 放样/复测/设计坐标", toast());
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("hole_navigation_dialog"));
    }

    // ------------------------------------------------------------------

    /** My uploaded hole is handed back (transfer), then claimed again from the all-holes tab. */
    @Test
    public void holeIsTransferredAndClaimed() {
        uploaded();
        String id = serverHole("ZK1", ME, "未开孔", null);
        HoleListActivity screen = start(HoleListActivity.class, projectIntent());
        View mine = fragment(screen, HoleListFragment.class).getView();
        idleUntil(() -> rowCount(mine) == 1);
        clickRow(mine, 0, R.id.btn_more);
        // Transfer asks a question first, and confirm() sends the request.
        clickPopup(R.id.transfer_btn);
        confirm();
        // The transferred hole is removed from the local database once the server answers.
        idleUntil(() -> new HoleInfoDao(app).get(id) == null);
        assertNull(new HoleInfoDao(app).get(id));
        // No trace of ME remains in the server copy, neither as recorder id nor anywhere else in
        // the JSON.
        assertFalse(serverHoleJson(id).contains(ME));
        assertEquals(0, rowCount(mine));

        ((ViewPager) screen.findViewById(R.id.mVp)).setCurrentItem(1);
        HoleAllListFragment all = fragment(screen, HoleAllListFragment.class);
        idleUntil(() -> all.getView() != null && rowCount(all.getView()) == 1);
        // btn_receive on the all tab claims the hole, again behind a confirmation.
        clickRow(all.getView(), 0, R.id.btn_receive);
        confirm();
        // the server takes the claim before its answer reaches the app: wait for the saved hole
        idleUntil(() -> {
            HoleInfo saved = new HoleInfoDao(app).get(id);
            return saved != null && ME.equals(saved.getRecorderID());
        });
        assertTrue(serverHoleJson(id).contains("\"RecorderID\":\"" + ME + "\""));
        assertEquals(ME, new HoleInfoDao(app).get(id).getRecorderID());
    }

    /** Rules: a hole not yet uploaded is not transferred; a hole another recorder holds cannot be claimed. */
    @Test
    public void transferAndClaimRefusals() {
        uploaded();
        // The hole is typed locally only, so it cannot be transferred. ZK9 is held by another
        // recorder, so it can be listed but not claimed.
        localHole("ZK1");
        serverHole("ZK9", "someone-else", "未开孔", null);
        HoleListActivity screen = start(HoleListActivity.class, projectIntent());
        View mine = fragment(screen, HoleListFragment.class).getView();
        // My tab shows only the local ZK1, because ZK9 belongs to someone else.
        idleUntil(() -> rowCount(mine) == 1);
        clickRow(mine, 0, R.id.btn_more);
        clickPopup(R.id.transfer_btn);
        assertEquals(screen.getString(R.string.please_upload_hole_first), toast());

        ((ViewPager) screen.findViewById(R.id.mVp)).setCurrentItem(1);
        HoleAllListFragment all = fragment(screen, HoleAllListFragment.class);
        // The all tab lists both the local ZK1 and the server's ZK9.
        idleUntil(() -> all.getView() != null && rowCount(all.getView()) == 2);
        View taken = list(all.getView()).findViewHolderForAdapterPosition(rowOf(all.getView(), "ZK9")).itemView;
        // ZK9's claim button is disabled because it already has a recorder.
        assertFalse(taken.findViewById(R.id.btn_receive).isEnabled());
    }

    // ------------------------------------------------------------------

    /** A sub-hole is merged into a main hole (hidden from the list), then split off again. */
    @Test
    public void holesAreMergedAndSplit() {
        uploaded();
        String main = serverHole("ZK1", ME, "已开孔", null);
        String sub = serverHole("ZK1A", ME, "未开孔", null);
        HoleListActivity screen = start(HoleListActivity.class, projectIntent());
        View mine = fragment(screen, HoleListFragment.class).getView();
        idleUntil(() -> rowCount(mine) == 2);
        function(screen, R.id.btn_merge);
        HoleMergeActivity merge = follow(screen, HoleMergeActivity.class);
        // The main button opens a MaterialDialog picker whose list loads later, so the test waits
        // for its RecyclerView before picking.
        click(merge.findViewById(R.id.main_btn));
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView() != null);
        pick(main);
        click(merge.findViewById(R.id.sub_btn));
        // The sub picker is a fresh dialog, so settle lets it load before pick reads the latest
        // dialog.
        settle();
        pick(sub);
        click(merge.findViewById(R.id.bt_merge));
        confirm();
        idleUntil(merge::isFinishing);
        assertTrue(merge.isFinishing());
        // After the merge, the sub-hole's GroupID is the main hole's id, the main hole is flagged
        // combined, and the server holds the same group.
        assertEquals(main, new HoleInfoDao(app).get(sub).getGroupID());
        assertTrue(new HoleInfoDao(app).get(main).isCombine());
        assertTrue(serverHoleJson(sub).contains("\"GroupID\":\"" + main + "\""));
        settle();
        // A grouped sub-hole is hidden, so the list drops from two rows to one.
        assertEquals(1, rowCount(mine));

        // Row 0 is now the main hole, and its merge item splits the group again after a
        // confirmation.
        clickRow(mine, 0, R.id.btn_more);
        clickPopup(R.id.merge_btn);
        confirm();
        idleUntil(() -> new HoleInfoDao(app).get(sub).getGroupID() == null);
        assertNull(new HoleInfoDao(app).get(sub).getGroupID());
        assertFalse(serverHoleJson(sub).contains("\"GroupID\":\"" + main + "\""));
        // With GroupID cleared, the sub-hole is listed again, giving two rows.
        assertEquals(2, rowCount(mine));
    }

    /** Sync: a synced hole changed on the server (state, merge flag) takes the server's copy on refresh. */
    @Test
    public void serverChangesReachSyncedHole() {
        uploaded();
        String id = serverHole("ZK1", ME, "已开孔", null);
        HoleListActivity screen = start(HoleListActivity.class, projectIntent());
        HoleListFragment mine = fragment(screen, HoleListFragment.class);
        idleUntil(() -> rowCount(mine.getView()) == 1);
        // Overwrites the same HoleID on the server with a new status and IsCombine, as another
        // phone would.
        http("POST", "/gaia/HoleAPI/HoleInfoUpload", "{\"HoleID\":\"" + id + "\",\"ProjectID\":\"" + project.getProjectID()
                + "\",\"HoleNo\":\"ZK1\",\"Status\":\"已终孔\",\"RecorderID\":\"" + ME + "\",\"IsCombine\":true}");
        // Triggers the list's server refresh directly instead of through a gesture.
        mine.GetHoleModelListByProjectID();
        idleUntil(() -> new HoleInfoDao(app).get(id).isCombine());
        assertTrue(new HoleInfoDao(app).get(id).isCombine());
        // Both the merge flag and the state come from the server copy once the refresh lands.
        assertEquals("已终孔", new HoleInfoDao(app).get(id).getHoleState());
    }

    /** Picks the hole with this id in the open hole picker. */
    private static void pick(String holeID) {
        // Works on whichever picker opened most recently, so the caller must open the right picker
        // first.
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView rv = d.getRecyclerView();
        // The dialog's list is laid out at 1080 by 2000 pixels so that its rows are bound before
        // they are read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 2000);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            String no = ((TextView) row.findViewById(R.id.tv)).getText().toString();
            // Matches the row text against the "-no-" part of the id built by serverHole; rows of
            // holes made some other way are never matched.
            if (holeID.contains("-" + no + "-")) {
                row.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("not in picker: " + holeID);
    }

    /** Rule: a hole cannot be merged into itself. */
    @Test
    public void holeIsNotMergedIntoItself() {
        uploaded();
        String main = serverHole("ZK1", ME, "已开孔", null);
        HoleMergeActivity merge = start(HoleMergeActivity.class, projectIntent());
        click(merge.findViewById(R.id.main_btn));
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView() != null);
        // The same hole is picked as main and as sub, so the merge is refused with a toast and the
        // screen stays open.
        pick(main);
        click(merge.findViewById(R.id.sub_btn));
        settle();
        pick(main);
        click(merge.findViewById(R.id.bt_merge));
        assertEquals(merge.getString(R.string.please_select_difference_hole_merge), toast());
        assertFalse(merge.isFinishing());
    }

    // ------------------------------------------------------------------

    /** An enterprise camera is bound to my uploaded hole, then unbound. */
    @Test
    public void monitorIsBoundAndUnbound() {
        uploaded();
        // The enterprise id is saved with the project before the list screen starts and reads it.
        project.setEnterpriseID("ent-hole");
        new ProjectDao(app).createOrUpdate(project);
        String id = serverHole("ZK1", ME, "已开孔", null);
        HoleListActivity screen = start(HoleListActivity.class, projectIntent());
        View mine = fragment(screen, HoleListFragment.class).getView();
        idleUntil(() -> rowCount(mine) == 1);
        clickRow(mine, 0, R.id.btn_more);
        clickPopup(R.id.monitoringequipment_btn);
        // The device popup loads its list asynchronously, so the wait lasts until it holds the
        // bind button.
        idleUntil(() -> shadowOf(app).getLatestPopupWindow() != null
                && shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_binding) != null);
        View pop = shadowOf(app).getLatestPopupWindow().getContentView();
        android.view.ViewGroup devices = pop.findViewById(R.id.content_ll);
        assertTrue(devices.getChildCount() > 0);
        // Taps the first device row, then the bind button. A confirm dialog appears only when a
        // free device was picked; the assertion message shows the toast otherwise.
        devices.getChildAt(0).performClick();
        pop.findViewById(R.id.btn_binding).performClick();
        // only a free device (State 2) can be picked; otherwise the app answers 请选择一个设备绑定
        assertTrue("no free device to pick: " + toast(), ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idleUntil(() -> "绑定成功".equals(toast()));
        assertEquals("绑定成功", toast());
        // The server's monitor record for the hole now names a DeviceID.
        assertTrue(http("GET", "/gaia/EquipmentAPI/GetMonitorDtoByHoleID?holeID=" + id, null).contains("DeviceID"));

        clickRow(mine, 0, R.id.btn_more);
        clickPopup(R.id.monitoringequipment_btn);
        // With a device bound, the same menu item shows a dialog whose positive button reads "解绑";
        // pressing it unbinds the device.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).getText().toString().equals("解绑"));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idleUntil(() -> "解绑成功".equals(toast()));
        assertEquals("解绑成功", toast());
        // After unbinding, the monitor lookup for the hole no longer contains DeviceID.
        assertFalse(http("GET", "/gaia/EquipmentAPI/GetMonitorDtoByHoleID?holeID=" + id, null).contains("DeviceID"));
    }

    // ------------------------------------------------------------------

    /** Two holes picked from the list are drawn side by side with their layers. */
    @Test
    public void strataOfTwoHolesAreCompared() {
        uploaded();
        // Each hole is posted with one layer record under a new id, so the compare screen has
        // strata to draw for both.
        serverHole("ZK1", ME, "已终孔", "\"GeotechnicalDescriptionRecordModels\":[{\"GeotechnicalDescriptionRecordID\":\"rs-"
                + System.nanoTime() + "\",\"DepthStart\":\"0\",\"DepthEnd\":\"3.5\",\"SoilName\":\"粉质黏土\",\"RecordTime\":\"2024-05-01 09:00:00\"}]");
        serverHole("ZK2", ME, "已终孔", "\"GeotechnicalDescriptionRecordModels\":[{\"GeotechnicalDescriptionRecordID\":\"rs-"
                + System.nanoTime() + "\",\"DepthStart\":\"0\",\"DepthEnd\":\"2\",\"SoilName\":\"细砂\",\"RecordTime\":\"2024-05-01 09:00:00\"}]");
        HoleListActivity screen = start(HoleListActivity.class, projectIntent());
        function(screen, R.id.btn_layer);
        HoleListContrastActivity pickList = follow(screen, HoleListContrastActivity.class);
        RecyclerView rv = pickList.findViewById(R.id.recycler);
        idleUntil(() -> rv.getAdapter().getItemCount() == 2);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 2000);
        // OK with nothing picked yields the "at least two holes" toast and starts no screen.
        pickList.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        assertEquals(pickList.getString(R.string.select_at_least_two_holes), toast());
        // The list was laid out above, so rows 0 and 1 have holders and can be tapped to pick both
        // holes.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        pickList.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        HoleContrastActivity contrast = follow(pickList, HoleContrastActivity.class);
        android.view.ViewGroup content = contrast.findViewById(R.id.content_ll);
        // Each compared hole gets one RecordContrastLayout, so two layouts means both holes were
        // drawn.
        idleUntil(() -> layers(content) == 2);
        assertEquals(2, layers(content));
    }

    private static int layers(android.view.ViewGroup g) {
        int n = 0;
        for (int i = 0; i < g.getChildCount(); i++) {
            // Only RecordContrastLayout children are counted, so any other view inside content_ll
            // is ignored.
            if (g.getChildAt(i) instanceof RecordContrastLayout) n++;
        }
        return n;
    }

    // ------------------------------------------------------------------

    /** The describer of a finished hole is rated from the all-holes tab and the rating is stored. */
    @Test
    public void recorderIsRated() {
        uploaded();
        // One team record names a describer, which gives the rating screen exactly one row to
        // rate.
        String id = serverHole("ZK1", ME, "已终孔", "\"TeamMemberRecordDtos\":[{\"TeamID\":\"tm-" + System.nanoTime()
                + "\",\"DescriberID\":\"desc-1\",\"DescriberName\":\"张描述\",\"RecordTime\":\"2024-05-01 09:00:00\"}]");
        HoleListActivity screen = start(HoleListActivity.class, projectIntent());
        ((ViewPager) screen.findViewById(R.id.mVp)).setCurrentItem(1);
        HoleAllListFragment all = fragment(screen, HoleAllListFragment.class);
        idleUntil(() -> all.getView() != null && rowCount(all.getView()) == 1);
        clickRow(all.getView(), 0, R.id.btn_more);
        clickPopup(R.id.evaluate_btn);
        HoleUserEvaluateActivity rate = follow(screen, HoleUserEvaluateActivity.class);
        RecyclerView rv = rate.findViewById(R.id.recycler_view);
        idleUntil(() -> rv.getAdapter().getItemCount() == 1);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 2000);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        ((RatingBar) row.findViewById(R.id.rb_evaluate)).setRating(4);
        ((TextView) row.findViewById(R.id.edt_remark)).setText("描述清楚");
        rate.onOptionsItemSelected(new RoboMenuItem(R.id.action_evaluate));
        confirm();
        idleUntil(rate::isFinishing);
        assertTrue(rate.isFinishing());
        String given = http("GET", "/gaia/ComprehensiveEvaluateAPI/GetRecorderEvaluateListByHoleID?holeID=" + id, null);
        // The server's evaluation list for the hole must contain both the score and the remark
        // that were sent.
        assertTrue(given, given.contains("\"Score\":4") && given.contains("描述清楚"));
    }

    /** Rule: a hole that is not finished cannot be rated. */
    @Test
    public void unfinishedHoleIsNotRated() {
        uploaded();
        // State "已开孔" is not finished, so the evaluate item starts no screen.
        serverHole("ZK1", ME, "已开孔", null);
        HoleListActivity screen = start(HoleListActivity.class, projectIntent());
        ((ViewPager) screen.findViewById(R.id.mVp)).setCurrentItem(1);
        HoleAllListFragment all = fragment(screen, HoleAllListFragment.class);
        idleUntil(() -> all.getView() != null && rowCount(all.getView()) == 1);
        clickRow(all.getView(), 0, R.id.btn_more);
        clickPopup(R.id.evaluate_btn);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    // ------------------------------------------------------------------

    /** The Recently tab lists my holes recorded in the last days, not older ones, and opens one. */
    @Test
    public void recentHolesAreListed() {
        // Linking the user to the project lets the main screen's recent tab include this project's
        // holes.
        new UserProjectRelationDao(app).add(new UserProjectRelation(ME, project.getProjectID()));
        HoleInfo recent = localHole("ZK1");
        // The current time falls inside the recent window, while ZK2's old date falls outside it,
        // so the tab shows one row.
        recent.setLastRecordDate(DateUtil.getCurrentTime());
        recent.setBaiduX("114.31");
        recent.setBaiduY("30.52");
        recent.setHoleState("已开孔");
        new HoleInfoDao(app).addOrUpdate(recent);
        HoleInfo old = localHole("ZK2");
        old.setLastRecordDate("2020-01-01 08:00:00");
        new HoleInfoDao(app).addOrUpdate(old);
        // Stored before MainActivity is built so the screen reads it during setup.
        SPUtil.put(app, "first", "first");
        // MainActivity is built without the project Intent, so the recent tab finds holes through
        // the user-project link.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.findViewById(R.id.tabRecently).performClick();
        settle();
        HoleRecentlyFragment tab = fragment(main, HoleRecentlyFragment.class);
        assertEquals(1, rowCount(tab.getView()));
        // btn_list on a recent row opens the hole's record list.
        clickRow(tab.getView(), 0, R.id.btn_list);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RecordListActivity.class.getName(), next.getComponent().getClassName());
    }

    // ------------------------------------------------------------------

    /** A hole is marked 'unable to construct' with a reason, then restored to 未开孔 from its row. */
    @Test
    public void holeIsMarkedUnableAndRestored() {
        HoleInfo hole = localHole("ZK1");
        HoleListActivity screen = start(HoleListActivity.class, projectIntent());
        View mine = fragment(screen, HoleListFragment.class).getView();
        clickRow(mine, 0, R.id.btn_more);
        clickPopup(R.id.unable_btn);
        RemarkRecordActivity remark = follow(screen, RemarkRecordActivity.class);
        // Saving without a reason is refused and the screen stays open.
        remark.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        assertFalse(remark.isFinishing());
        type(remark, R.id.edtDescription, "场地积水无法进场");
        // A real 600 ms pause between the two saves; idling the looper alone would not move
        // wall-clock time.
        try {
            Thread.sleep(600);
        } catch (InterruptedException ignored) {
        }
        remark.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        assertTrue(remark.isFinishing());
        // Saving marks the hole "无法施工" and stores the reason in a separate record looked up by
        // hole id.
        assertEquals("无法施工", new HoleInfoDao(app).get(hole.getHoleID()).getHoleState());
        assertEquals("场地积水无法进场", new UnableConstructRecordDao(app).getRecordByHoleId(hole.getHoleID()).getReason());
        settle();

        // Tapping the whole row of a hole that cannot be built asks a question; confirming puts it
        // back to "未开孔" and opens the open-hole record screen.
        clickRow(mine, 0, R.id.rootview);
        confirm();
        assertEquals("未开孔", new HoleInfoDao(app).get(hole.getHoleID()).getHoleState());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(OpenHoleRecordActivity.class.getName(), next.getComponent().getClassName());
    }
}
