/*
 * Checks the first-run path through LoadingActivity. Each test builds the splash activity and
 * finds its consent dialog by fragment tag. Agreeing stores the agree_clause preference, and after
 * the splash wait MainActivity starts; the test then builds MainActivity from that intent and
 * switches its bottom tabs. Declining finishes the splash with nothing started and the preference
 * unset. Once the preference is true, a new splash shows no dialog.
 */
package com.renmevo.yunkan.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.TestServer;
import com.renmevo.yunkan.common.Const;
import com.renmevo.yunkan.fragment.MaiListFragment;
import com.renmevo.yunkan.ui.LoadingActivity;
import com.renmevo.yunkan.ui.MainActivity;
import com.renmevo.yunkan.ui.project.ProjectListFragment;
import com.renmevo.yunkan.ui.user.LoginActivity;
import com.renmevo.yunkan.ui.user.UserFragment;
import com.renmevo.yunkan.util.SPUtil;
import com.roughike.bottombar.BottomBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/**
 * The splash asks for consent to the service agreement on first run; agreeing leads after the
 * 2 s splash to the main tabs (with the bundled database copied), declining closes the app.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    private Application app;

    @Before
    public void setUp() {
        // Started only so the app's requests reach a server; its address is not needed here.
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    private static DialogFragment agreement(LoadingActivity activity) {
        // Returns null when no fragment has this tag, which the second test uses to show that no
        // dialog is shown.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("service_agreement_fragment");
    }

    @Test
    public void agreeingOpensMainActivityWithItsTabs() {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        DialogFragment dialog = agreement(loading);
        assertNotNull("agreement dialog on first run", dialog);
        dialog.getView().findViewById(R.id.agree_btn).performClick();
        // SPUtil.get returns the false default when nothing was saved, so this passes only if
        // agreeing stored true.
        assertTrue((boolean) SPUtil.get(app, "agree_clause", false));

        Intent next = null;
        // Up to 250 rounds of idle plus a 20 ms sleep, about 5 s in all, which leaves room for the
        // splash delay; idling each round runs whatever the background thread posts to the main
        // looper.
        for (int i = 0; i < 250 && next == null; i++) { // the splash sleeps 2 s on a background thread
            ShadowLooper.idleMainLooper();
            next = shadowOf(loading).getNextStartedActivity();
            if (next == null) sleep(20);
        }
        assertNotNull("MainActivity after the splash", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue("bundled database copied", new File(Const.DATABASE_PHONE_PATH).exists());

        // Built from the captured intent so MainActivity receives the extras the splash passed on.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // first run also offers the login screen
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        BottomBar bar = main.findViewById(R.id.bottomBar);
        for (int tab : new int[]{R.id.tabProject, R.id.tabRecently, R.id.tabMail, R.id.tabMy}) {
            assertNotNull(bar.getTabWithId(tab));
        }
        // Lets the pending fragment transaction commit before the content container is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.contentContainer) instanceof ProjectListFragment);

        bar.getTabWithId(R.id.tabMail).performClick();
        bar.getTabWithId(R.id.tabMy).performClick();
        ShadowLooper.idleMainLooper();
        boolean mail = false, my = false;
        // The flags are ORed over every fragment, so the order of the list does not matter; after
        // both clicks the mail fragment must be hidden and the user fragment shown.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            mail |= f instanceof MaiListFragment && f.isHidden();
            my |= f instanceof UserFragment && !f.isHidden();
        }
        assertTrue("address book tab", mail);
        assertTrue("my tab shown", my);
    }

    @Test
    public void decliningClosesTheApp() {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        agreement(loading).getView().findViewById(R.id.no_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(loading.isFinishing());
        assertFalse((boolean) SPUtil.get(app, "agree_clause", false));
        // getNextStartedActivity returns null when nothing was started.
        assertEquals(null, shadowOf(loading).getNextStartedActivity());

        // agreed before: no dialog the next time
        SPUtil.put(app, "agree_clause", true);
        LoadingActivity again = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // With agree_clause already true, the new splash adds no fragment with the agreement tag.
        assertEquals(null, agreement(again));
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of dropping it; the polling loop then goes on to
            // its next round.
            Thread.currentThread().interrupt();
        }
    }
}
