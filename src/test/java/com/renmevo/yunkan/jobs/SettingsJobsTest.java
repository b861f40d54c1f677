/*
 * Drives the app's settings and resource screens under Robolectric: each test builds a real
 * activity, clicks its views or calls its methods, then checks the phone database, shared
 * preferences, toasts or the HTTP server started by TestServer. setUp runs before every test and
 * logs in a fresh user. Work the screens run off the main thread is awaited with
 * Screens.idleUntil, which polls a condition while idling the main looper. The helpers read view
 * text, click RecyclerView rows and fetch server responses; get builds its URLs from the server
 * address that setUp stores.
 */
package com.renmevo.yunkan.jobs;

import static com.renmevo.yunkan.jobs.Screens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.TestServer;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.common.Const;
import com.renmevo.yunkan.db.DatabaseHelper;
import com.renmevo.yunkan.db.UserTemplateModelDao;
import com.renmevo.yunkan.model.RecordMenu;
import com.renmevo.yunkan.model.UserModel;
import com.renmevo.yunkan.ui.record.model.RockSoilType;
import com.j256.ormlite.table.TableUtils;
import com.renmevo.yunkan.ui.setting.OfflineMapActivity;
import com.renmevo.yunkan.ui.setting.RecordCameraSetActivity;
import com.renmevo.yunkan.ui.setting.RecordCustomActivity;
import com.renmevo.yunkan.ui.setting.SettingsActivity;
import com.renmevo.yunkan.ui.setting.TemplateLocalEditActivity;
import com.renmevo.yunkan.ui.setting.TemplateSetActivity;
import com.renmevo.yunkan.ui.user.PDFUserActivity;
import com.renmevo.yunkan.ui.user.SpecificationListActivity;
import com.renmevo.yunkan.util.GsonHolder;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * Settings and resources jobs: phrase templates with cloud sync, record menu and
 * photo quality, offline maps and the survey specifications library, driven through the app's
 * screens against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * Static so the static get helper can build URLs from it; setUp reassigns it before each test.
     */
    private static String host;
    private Application app;
    private String user;

    @Before
    public void setUp() {
        // TestServer.start returns the base address that get prefixes to each request path.
        host = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // Creates the phone database folder and any parents before a screen opens the database;
        // mkdirs just returns false if the folder already exists.
        new File(Const.DATABASE_PHONE_FOLDER).mkdirs();
        // Granted up front so screens that check phone-state and storage permissions carry on
        // instead of stopping to ask.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The nanoTime suffix gives each test its own user ID, so template counts keyed by user
        // see only that test's templates.
        user = "set-" + System.nanoTime();
        UserModel me = new UserModel();
        me.setUserID(user);
        me.setRName("李工");
        UserUtil.saveUserInfo(app, me);
        YunKan.refreshLoginState();
    }

    /** A template added on the local editor is uploaded; phone and cloud counts agree. */
    @Test
    public void templateIsAddedAndUploaded() throws Exception {
        TemplateLocalEditActivity edit = Robolectric.buildActivity(TemplateLocalEditActivity.class).setup().get();
        // A RoboMenuItem with the add id imitates tapping the add menu entry, which opens the
        // MaterialDialog read on the next line.
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.add));
        MaterialDialog input = (MaterialDialog) ShadowDialog.getLatestDialog();
        input.getInputEditText().setText("粉质黏土，可塑，含铁锰结核");
        input.getActionButton(DialogAction.POSITIVE).performClick();
        // Runs the work the positive button posts to the main looper before the count is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(1, new UserTemplateModelDao(app).getCount(user));

        TemplateSetActivity set = Robolectric.buildActivity(TemplateSetActivity.class).setup().get();
        // Waits until the cloud count request has filled cloud_num with "0"; contentEquals
        // compares the CharSequence without converting it.
        idleUntil(() -> "0".contentEquals(text(set, R.id.cloud_num)));
        assertEquals("1", text(set, R.id.phone_num));
        set.findViewById(R.id.template_upload).performClick();
        ShadowLooper.idleMainLooper();
        // The upload button opens a confirmation dialog, and its submit button starts the upload.
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        idleUntil(() -> "1".contentEquals(text(set, R.id.cloud_num)));
        // idleUntil returns quietly when it runs out of rounds, so a missing upload is reported by
        // this assertion.
        assertEquals("1", text(set, R.id.cloud_num));
        // Asks the server directly, so the screen's count is checked against the server's own
        // count.
        assertEquals("1", get("/gaia/GeoParamAPI/GetUserTemplateCount?userID=" + user));
        assertTrue(get("/gaia/GeoParamAPI/GetUserTemplateModelList?userID=" + user).contains("含铁锰结核"));
    }

    /** Rule: a description equal to a template's is not added twice; one merely contained in it is. */
    @Test
    public void duplicateTemplateIsRejected() {
        TemplateLocalEditActivity edit = Robolectric.buildActivity(TemplateLocalEditActivity.class).setup().get();
        // Calls the add method directly and skips the input dialog.
        edit.addTemplateLocal("中风化砂岩");
        edit.addTemplateLocal("中风化砂岩");
        assertEquals("模板已经存在", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new UserTemplateModelDao(app).getCount(user));
        // The text is contained in the stored one but not equal to it, so it is added and the
        // count becomes 2.
        edit.addTemplateLocal("砂岩");
        assertEquals(2, new UserTemplateModelDao(app).getCount(user));
    }

    /** Switching a record type off and choosing the best photo quality are kept. */
    @Test
    public void recordMenuAndPhotoQualityAreSaved() {
        RecordCustomActivity custom = Robolectric.buildActivity(RecordCustomActivity.class).setup().get();
        custom.findViewById(R.id.swth_dt).performClick();
        RecordMenu menu = GsonHolder.fromJson((String) SPUtil.get(app, "recordMenu", ""), RecordMenu.class);
        // Compared with the negated default of a fresh RecordMenu, so the check holds whatever the
        // default is.
        assertEquals(!new RecordMenu().isShowDT(), menu.isShowDT());

        RecordCameraSetActivity camera = Robolectric.buildActivity(RecordCameraSetActivity.class).setup().get();
        camera.findViewById(R.id.radioBtn3).performClick();
        // The button with id btn_login acts as the save button on this screen.
        camera.findViewById(R.id.btn_login).performClick();
        ShadowLooper.idleMainLooper(); // lets ButterKnife's click guard reset for the next test
        // FLAG_B is only the fallback when nothing was saved, so this passes only if choosing the
        // third radio button stored FLAG_Y.
        assertEquals(RecordCameraSetActivity.FLAG_Y, SPUtil.get(app, "definition", RecordCameraSetActivity.FLAG_B));
        assertTrue(camera.isFinishing());
    }

    /** A lost rock/soil type table is rebuilt from the bundled dictionary. */
    @Test
    public void dictionaryIsRepaired() throws Exception {
        DatabaseHelper helper = DatabaseHelper.getInstance(app);
        // ignoreErrors is true, so dropping a table that is already missing does not throw.
        TableUtils.dropTable(helper.getConnectionSource(), RockSoilType.class, true);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.setting_repair_dictionary).performClick();
        // The repair runs off the main thread, so the test waits for any toast to appear before
        // checking its text.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("修复成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(helper.getDao(RockSoilType.class).countOf() > 0);
    }

    /** A hot city's offline map downloads over time, is listed as downloaded, and is removed. */
    @Test
    public void offlineCityMapIsDownloaded() {
        OfflineMapActivity offline = Robolectric.buildActivity(OfflineMapActivity.class).setup().get();
        ListView hot = offline.findViewById(R.id.hotcitylist);
        // The first hot city's name is read by asking the adapter to build row 0, because the
        // ListView has not been laid out.
        String city = ((TextView) hot.getAdapter().getView(0, null, hot).findViewById(R.id.text)).getText().toString();
        hot.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, offline.findViewById(R.id.localmap_layout).getVisibility());
        ListView local = offline.findViewById(R.id.localmaplist);
        assertEquals("0%", ((TextView) local.getAdapter().getView(0, null, local).findViewById(R.id.ratio)).getText().toString());

        // Advances the main looper's clock by 60 s, running the delayed progress updates the
        // download posts during that time.
        ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.SECONDS);
        // The row is built again so that it shows the adapter's updated data.
        View row = local.getAdapter().getView(0, null, local);
        assertEquals(city, ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("100%", ((TextView) row.findViewById(R.id.ratio)).getText().toString());
        assertTrue(!row.findViewById(R.id.stop).isEnabled());
        assertEquals("(已完成)", ((TextView) hot.getAdapter().getView(0, null, hot).findViewById(R.id.state)).getText().toString());

        row.findViewById(R.id.remove).performClick();
        // Removing the only downloaded map leaves the local list empty.
        assertEquals(0, local.getAdapter().getCount());
    }

    /** A specification is downloaded from the library and then opens in the PDF reader. */
    @Test
    public void specificationIsDownloadedAndOpened() {
        // Deletes any earlier copy so the download path runs; delete just returns false if the
        // file is absent.
        new File(Const.PDF_PATH, "spec-demo.pdf").delete();
        SpecificationListActivity list = Robolectric.buildActivity(SpecificationListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // Waits for the library list to load its two entries from the server.
        idleUntil(() -> rv.getAdapter().getItemCount() == 2);
        tapRow(rv, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        File pdf = new File(Const.PDF_PATH, "spec-demo.pdf");
        // Waits until the file has content and the latest dialog has closed.
        idleUntil(() -> pdf.length() > 0 && !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(pdf.length() > 0);

        // The same row, now downloaded, opens the reader instead of the download dialog.
        tapRow(rv, 1);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(PDFUserActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("spec-demo.pdf", open.getStringExtra("fileName"));
        PDFUserActivity reader = Robolectric.buildActivity(PDFUserActivity.class, open).setup().get();
        // total_page stays empty until the PDF has loaded, so the wait stops once it shows a
        // number.
        idleUntil(() -> text(reader, R.id.total_page).length() > 0);
        assertEquals("1", text(reader, R.id.current_page).toString());
        assertEquals("1", text(reader, R.id.total_page).toString());
    }

    // ------------------------------------------------------------------ helpers

    private static CharSequence text(Activity a, int id) {
        // Returns the CharSequence as it is; callers use contentEquals or toString.
        return ((TextView) a.findViewById(id)).getText();
    }

    private static void tapRow(RecyclerView rv, int position) {
        // Under Robolectric the RecyclerView has no laid-out rows until it is measured and laid
        // out; without this, findViewHolderForAdapterPosition returns null and the click throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String get(String path) throws Exception {
        try (InputStream in = new URL(host + path).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes the scanner return the whole body as one token; an empty body
            // gives "".
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }
}
