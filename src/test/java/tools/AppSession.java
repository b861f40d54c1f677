package tools;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.text.Selection;
import android.text.Spannable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AbsListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cjj.MaterialRefreshLayout;
import com.gengcon.www.jcprintersdk.JCPrintApi;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * One session of the app under Robolectric, driven by typed commands (started by {@link RunApp};
 * the class name keeps Surefire from running it as a test).
 * <p>Commands (separated by ';' or new lines):
 * {@code type ID TEXT} (typed a character at a time), {@code click ID} (a tap on a view id, an
 * options-menu item id, or else a view's text; scroll views and lists are scrolled to it),
 * {@code pull [ID]}, {@code link URL}, {@code back}, {@code wait MS}, {@code dump}, {@code shot [FILE]},
 * {@code quit}. IDs are resource names of the app ({@code agree}) or {@code android:button1}.
 * Activities the app starts are followed (results go back to the caller, parcelled); started services
 * are created and started. -Dapp.link=URL starts the app from that link.
 * <p>If the server stand-in {@code stubs.server.StubServer} is on the class path (and -Dapp.server is
 * not false), it is started first on a free loopback port and {@code app.host} is set to its URL.
 * <p>{@code scan TEXT} puts a code holding TEXT in front of the camera for the QR scanner stand-in.
 * <p>{@code wechat CODE} puts the {@link WeChatApp} stand-in on the device, signed in as the WeChat
 * user CODE: it answers the app's WeChat sign-in requests with that code, and takes its shares.
 * <p>The phone around the app is {@link Phone}: permission requests are allowed, storage, position,
 * the paired probe and printer, sensors. {@code probe LINE} has the probe send LINE;
 * {@code sensor NAME X Y Z} sets a sensor's reading.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppSession {

    private static Class<?> serverClass;

    /** Starts stubs.server.StubServer when present; sets app.host. Called before the app starts. */
    public static synchronized void startStubServer() {
        if (serverClass != null || System.getProperty("app.host") != null
                || "false".equals(System.getProperty("app.server"))) {
            return;
        }
        try {
            Class<?> c = Class.forName("stubs.server.StubServer");
            // One address from run to run (stored workspaces keep their tile addresses): the port
            // app.serverPort, a free one only when that is taken.
            int port = Integer.getInteger("app.serverPort", 0);
            try (ServerSocket s = new ServerSocket(port, 1, java.net.InetAddress.getLoopbackAddress())) {
                port = s.getLocalPort();
            } catch (java.io.IOException taken) {
                try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
                    port = s.getLocalPort();
                }
            }
            File data = new File(System.getProperty("app.serverData", "target/stub-server"));
            data.mkdirs();
            Method start = c.getMethod("start", int.class, File.class);
            Object url = start.invoke(null, port, data);
            System.setProperty("app.host", String.valueOf(url));
            System.setProperty("wechat.api", System.getProperty("wechat.api", url + "/")); // its WeChat OAuth stand-in
            serverClass = c;
            System.out.println("[server] stand-in at " + url);
        } catch (ClassNotFoundException e) {
            // no server stand-in on the class path
        } catch (Exception e) {
            System.out.println("[server] could not start the stand-in: " + e);
        }
    }

    public static synchronized void stopStubServer() {
        if (serverClass == null) {
            return;
        }
        try {
            serverClass.getMethod("stop").invoke(null);
        } catch (Exception e) {
            System.out.println("[server] stop failed: " + e);
        }
        serverClass = null;
    }

    /** A screen on the back stack. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private final Deque<Screen> stack = new ArrayDeque<>();
    private Application app;
    private File shotDir;
    private int toastsSeen;
    private int labelsSeen;
    private boolean interactive;
    private String weChatCode;

    @Test
    public void run() throws Exception {
        startStubServer();
        app = RuntimeEnvironment.getApplication();
        Phone.setUp(app);
        // the screen is drawn frame by frame as on a phone: what moves only while drawn (a drawer's
        // slide, the refresh spinner that then calls its listener) goes on
        org.robolectric.shadows.ShadowView.setUseRealDrawTraversals(true);
        shotDir = new File(System.getProperty("app.shots", "target/screenshots"));
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        }
        main.setClassName(app, found.get(0).activityInfo.name);
        String link = System.getProperty("app.link", "").trim();
        Intent view = link.isEmpty() ? null : linkIntent(link);
        if (view != null) {
            main = view;
        }
        say("[app] " + app.getClass().getName() + " started; launching " + main.getComponent().getClassName() + (link.isEmpty() ? "" : " with " + link));
        try {
            open(main, -1);
        } catch (ClassNotFoundException e) {
            say("[error] launcher activity class missing from the build: " + main.getComponent().getClassName());
            return;
        }
        settle();
        dump();

        String script = System.getProperty("app.script", "");
        if (!script.trim().isEmpty()) {
            for (String cmd : script.split("[;\n]")) {
                if (!command(cmd.trim())) {
                    break;
                }
            }
        } else if (Boolean.getBoolean("app.interactive")) {
            interactive = true;
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            while (true) {
                System.out.print("> ");
                System.out.flush();
                String line = in.readLine();
                if (line == null || !command(line.trim())) {
                    break;
                }
            }
        }
        if (!stack.isEmpty()) {
            shot("last.png");
        }
    }

    /** Runs one command; false ends the session. */
    private boolean command(String cmd) {
        if (cmd.isEmpty() || cmd.startsWith("#")) {
            return true;
        }
        if (!interactive) {
            say("> " + cmd);
        }
        String[] p = cmd.split("\\s+", 3);
        try {
            switch (p[0]) {
                case "type":
                    type(p[1], p.length > 2 ? p[2] : "");
                    break;
                case "click":
                    click(p[1] + (p.length > 2 ? " " + p[2] : ""));
                    break;
                case "pull":
                    pull(p.length > 1 ? p[1] : null);
                    break;
                case "back":
                    back();
                    break;
                case "wechat":
                    WeChatApp.install(app);
                    weChatCode = p[1];
                    break;
                case "scan":
                    com.xys.libzxing.zxing.activity.CaptureActivity.setScanResult(cmd.substring(cmd.indexOf(' ') + 1).trim());
                    break;
                case "probe":
                    Phone.probeSends(p[1] + (p.length > 2 ? " " + p[2] : ""));
                    break;
                case "sensor":
                    String[] v = p[2].trim().split("\\s+");
                    float[] values = new float[v.length];
                    for (int i = 0; i < v.length; i++) {
                        values[i] = Float.parseFloat(v[i]);
                    }
                    if (!Phone.sense(app, p[1], values)) {
                        say("[error] no sensor " + p[1] + " (orientation, magnetic, accelerometer)");
                    }
                    break;
                case "link":
                    Intent view = linkIntent(p[1]);
                    if (view != null) {
                        open(view, -1);
                    }
                    break;
                case "wait":
                    waitMs(Long.parseLong(p[1]));
                    break;
                case "dump":
                    dump();
                    return !stack.isEmpty();
                case "shot":
                    shot(p.length > 1 ? p[1] : "shot.png");
                    return !stack.isEmpty();
                case "quit":
                case "exit":
                    return false;
                default:
                    say("[error] unknown command: " + p[0] + " (type, click, pull, back, link, wait, wechat, scan, probe, sensor, dump, shot, quit)");
                    return true;
            }
        } catch (Throwable t) {
            StackTraceElement[] st = t.getStackTrace();
            if (t instanceof ArrayIndexOutOfBoundsException && st.length > 0 && "command".equals(st[0].getMethodName())
                    && AppSession.class.getName().equals(st[0].getClassName())) {
                // p[i] above: the command itself lacks an argument
                say("[error] missing argument: " + cmd);
                return true;
            }
            String prefix = "[crash] ";
            for (Throwable c = t; c != null; c = c.getCause() == c ? null : c.getCause()) {
                say(prefix + c);
                st = c.getStackTrace();
                for (int i = 0; i < Math.min(12, st.length); i++) {
                    say("    at " + st[i]);
                }
                prefix = "  caused by ";
            }
        }
        settle();
        if (stack.isEmpty()) {
            say("[app] closed");
            return false;
        }
        return true;
    }

    // ------------------------------------------------------------------ commands

    /**
     * Types as the keyboard does: focuses the field (scrolled onto the screen), then commits the
     * characters one at a time to whichever field has the focus then. The first replaces what the
     * field shows. A field that takes no typing (no focus, not editable) gets the text set.
     */
    private void type(String id, String text) {
        View v = reach(id);
        if (!(v instanceof TextView)) {
            say("[error] no text field " + id);
            return;
        }
        onScreen(v);
        if (!v.requestFocus() || v.onCreateInputConnection(new EditorInfo()) == null) {
            ((TextView) v).setText(text);
            return;
        }
        CharSequence shown = ((TextView) v).getText();
        if (shown instanceof Spannable) {
            Selection.selectAll((Spannable) shown);
        }
        View root = v.getRootView();
        int i = 0;
        do {
            int n = i < text.length() ? Character.charCount(text.codePointAt(i)) : 0;
            View f = root.findFocus();
            InputConnection ic = f == null ? null : f.onCreateInputConnection(new EditorInfo());
            if (ic == null) {
                say("[error] no text field has the focus for \"" + text.substring(i) + "\"");
                return;
            }
            ic.commitText(text.substring(i, i + n), 1);
            shadowOf(Looper.getMainLooper()).idle();
            i += n;
        } while (i < text.length());
    }

    /** Taps the view (scrolled onto the screen); the options-menu item; else the view showing that text. */
    private void click(String id) {
        View v = find(id);
        if (v == null) {
            int rid = resId(id);
            Activity a = top();
            if (rid != 0 && a != null && menuItem(a, rid)) {
                return;
            }
            v = reach(id);
        }
        if (v == null) {
            say("[error] nothing to click: " + id);
            return;
        }
        if (tap(v)) {
            return;
        }
        // no finger reaches it (no size, outside the window): click it, its clickable parent or its list row
        if (!v.performClick()) {
            for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
                View p = (View) c.getParent();
                if (p.hasOnClickListeners()) {
                    p.performClick();
                    return;
                }
                if (p instanceof android.widget.AdapterView) {
                    android.widget.AdapterView<?> av = (android.widget.AdapterView<?>) p;
                    int pos = av.getPositionForView(c);
                    av.performItemClick(c, pos, av.getItemIdAtPosition(pos));
                    return;
                }
            }
        }
    }

    /**
     * Chooses the options-menu item shown in the screen's toolbar (its overflow included), as a
     * user does; false when that menu has no such item shown and enabled. A screen without a
     * toolbar gets the item through the activity, as the menu key gives it.
     */
    private static boolean menuItem(Activity a, int id) {
        List<View> toolbars = new ArrayList<>();
        shown(a.getWindow().getDecorView(), toolbars, androidx.appcompat.widget.Toolbar.class, android.widget.Toolbar.class);
        if (toolbars.isEmpty()) {
            return shadowOf(a).clickMenuItem(id);
        }
        for (View toolbar : toolbars) {
            Menu menu = toolbar instanceof android.widget.Toolbar ? ((android.widget.Toolbar) toolbar).getMenu()
                    : ((androidx.appcompat.widget.Toolbar) toolbar).getMenu();
            MenuItem item = menu.findItem(id);
            if (item != null && item.isVisible() && item.isEnabled()) {
                menu.performIdentifierAction(id, 0);
                return true;
            }
        }
        return false;
    }

    /**
     * The intent a browser or chat app sends for the link: ACTION_VIEW with the link as data, to the
     * app's activity whose intent filter takes it; null when none does.
     */
    private Intent linkIntent(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
                .setPackage(app.getPackageName());
        List<ResolveInfo> takers = app.getPackageManager().queryIntentActivities(view, 0);
        if (takers.isEmpty()) {
            say("[app] no activity of the app takes the link " + link);
            return null;
        }
        return view.setClassName(app, takers.get(0).activityInfo.name);
    }

    /** A touch down and up at the centre of the view's shown part, through its window; false if none is shown. */
    private boolean tap(View v) {
        onScreen(v);
        Rect r = new Rect();
        if (!v.isShown() || !v.getGlobalVisibleRect(r) || r.isEmpty()) {
            return false;
        }
        long t = SystemClock.uptimeMillis();
        touch(v.getRootView(), t, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY());
        touch(v.getRootView(), t, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY());
        // a finger's tap takes a moment: list rows click after the pressed state's short delay
        shadowOf(Looper.getMainLooper()).idleFor(150, TimeUnit.MILLISECONDS);
        return true;
    }

    private static void touch(View root, long downTime, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        e.setSource(android.view.InputDevice.SOURCE_TOUCHSCREEN);
        root.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A swipe down over the refresh layout with the id, or the first one shown: pull to refresh. */
    private void pull(String id) throws InterruptedException {
        View v = id != null ? reach(id) : null;
        if (id == null) {
            List<View> layouts = new ArrayList<>();
            for (View root : roots()) {
                shown(root, layouts, MaterialRefreshLayout.class, SwipeRefreshLayout.class);
            }
            v = layouts.isEmpty() ? null : layouts.get(0);
        }
        Rect r = new Rect();
        if (v == null || !v.getGlobalVisibleRect(r)) {
            say("[error] nothing to pull" + (id != null ? ": " + id : ""));
            return;
        }
        View root = v.getRootView();
        float x = r.exactCenterX(), y = r.top + r.height() / 8f;
        float dy = 320 * v.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        touch(root, t, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
            touch(root, t, MotionEvent.ACTION_MOVE, x, y + dy * i / 10);
        }
        touch(root, t, MotionEvent.ACTION_UP, x, y + dy);
        waitMs(500);
    }

    private void back() {
        Dialog d = showingDialog();
        if (d != null) {
            d.onBackPressed();
            return;
        }
        Activity a = top();
        if (a != null) {
            a.onBackPressed();
        }
    }

    private void waitMs(long ms) throws InterruptedException {
        long step = 100;
        for (long done = 0; done < ms; done += step) {
            // real time passes too: background threads (network, database, the splash's 2 s sleep) run
            Thread.sleep(Math.min(step, ms - done));
            shadowOf(Looper.getMainLooper()).idleFor(Math.min(step, ms - done), TimeUnit.MILLISECONDS);
        }
    }

    private void dump() {
        Activity a = top();
        if (a == null) {
            say("[screen] none");
            return;
        }
        say("[screen] " + a.getClass().getName() + (a.getTitle() != null ? " \"" + a.getTitle() + "\"" : ""));
        dumpView(a.getWindow().getDecorView(), 1);
        Dialog d = showingDialog();
        if (d != null && d.getWindow() != null) {
            say("[dialog] " + d.getClass().getName());
            dumpView(d.getWindow().getDecorView(), 1);
        }
        PopupWindow pw = showingPopup();
        if (pw != null && pw.getContentView() != null) {
            say("[popup]");
            dumpView(pw.getContentView(), 1);
        }
    }

    private void shot(String name) throws Exception {
        Activity a = top();
        if (a == null) {
            return;
        }
        View root = a.getWindow().getDecorView();
        int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        Dialog d = showingDialog();
        if (d != null && d.getWindow() != null) {
            View dv = d.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((w - dv.getWidth()) / 2f, (h - dv.getHeight()) / 2f);
            dv.draw(canvas);
            canvas.restore();
        }
        File f = new File(name);
        if (!f.isAbsolute()) {
            f = new File(shotDir, name);
        }
        if (f.getParentFile() != null) {
            f.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        say("[shot] " + f.getAbsolutePath() + " (" + w + "x" + h + ")");
    }

    // ------------------------------------------------------------------ activities and services

    private Activity top() {
        return stack.isEmpty() ? null : stack.peek().activity();
    }

    private void open(Intent intent, int requestCode) throws ClassNotFoundException {
        Screen prev = stack.peek();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        say("[app] start " + cls.getName() + (requestCode >= 0 ? " (for result " + requestCode + ")" : ""));
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.push(new Screen(c, requestCode));
        c.setup();
        if (prev != null && !prev.activity().isFinishing()) {
            prev.controller.pause().stop();
        }
    }

    /** Runs the main looper, follows started activities/services and finished activities until quiet. */
    private void settle() {
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            Activity a = top();
            if (a != null) {
                ShadowActivity.IntentForResult r;
                while ((r = shadowOf(a).getNextStartedActivityForResult()) != null) {
                    shadowOf(app).getNextStartedActivity(); // same start, other list
                    changed |= follow(r.intent, r.requestCode);
                }
            }
            Intent i;
            while ((i = shadowOf(app).getNextStartedActivity()) != null) {
                changed |= follow(i, -1);
            }
            while ((i = shadowOf(app).getNextStartedService()) != null) {
                startService(i);
                changed = true;
            }
            changed |= popFinished();
            if (!changed) {
                break;
            }
        }
        // each showing counts, also the same text again (the app reuses one Toast)
        int shown = ShadowToast.shownToastCount();
        if (shown > toastsSeen) {
            say("[toast] " + ShadowToast.getTextOfLatestToast());
        }
        toastsSeen = shown;
        // what the label printer puts out, as its user reads the labels
        List<String> labels = JCPrintApi.getInstance(null).getPrintedLabels();
        for (int i = labelsSeen; i < labels.size(); i++) {
            say("[printer] label " + (i + 1) + ": " + Phone.labelText(labels.get(i)));
        }
        labelsSeen = labels.size();
    }

    private boolean follow(Intent intent, int requestCode) {
        if (Phone.answerPermissions(top(), intent, requestCode)) {
            say("[phone] allowed " + java.util.Arrays.toString(intent.getStringArrayExtra(Phone.PERMISSION_NAMES)));
            return true;
        }
        if (weChatCode != null && WeChatApp.answer(app, intent, weChatCode)) {
            say(intent.getIntExtra("_wxapi_command_type", 0) == ConstantsAPI.COMMAND_SENDAUTH
                    ? "[wechat] sign-in request answered with code " + weChatCode : "[wechat] share taken");
            return true;
        }
        if (intent.getComponent() == null) {
            List<ResolveInfo> ri = app.getPackageManager().queryIntentActivities(intent, 0);
            if (ri.isEmpty() || !app.getPackageName().equals(ri.get(0).activityInfo.packageName)) {
                say("[app] intent for another app: " + intent);
                return false;
            }
            intent.setClassName(app, ri.get(0).activityInfo.name);
        }
        try {
            open(intent, requestCode);
        } catch (ClassNotFoundException e) {
            say("[error] activity class missing: " + intent.getComponent().getClassName());
            return false;
        }
        return true;
    }

    private boolean popFinished() {
        boolean changed = false;
        List<Screen> gone = new ArrayList<>();
        for (Screen s : stack) {
            if (s.activity().isFinishing() || s.activity().isDestroyed()) {
                gone.add(s);
            }
        }
        for (Screen s : gone) {
            boolean wasTop = s == stack.peek();
            stack.remove(s);
            Activity a = s.activity();
            say("[app] finish " + a.getClass().getName());
            Screen under = stack.peek();
            if (wasTop && under != null) {
                if (s.requestCode >= 0) {
                    ShadowActivity sa = shadowOf(a);
                    shadowOf(under.activity()).receiveResult(
                            new Intent().setClass(app, a.getClass()), sa.getResultCode(), parceled(sa.getResultIntent()));
                }
                if (!under.activity().isFinishing()) {
                    under.controller.start().resume();
                }
            }
            if (!a.isDestroyed()) {
                try {
                    s.controller.pause().stop().destroy();
                } catch (RuntimeException e) {
                    // already past that state
                }
            }
            changed = true;
        }
        return changed;
    }

    /** The result as the caller gets it on a phone: a copy, written to a Parcel and read back. */
    private Intent parceled(Intent data) {
        if (data == null) {
            return null;
        }
        Parcel p = Parcel.obtain();
        try {
            data.writeToParcel(p, 0);
            p.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(p);
            copy.setExtrasClassLoader(app.getClassLoader());
            return copy;
        } finally {
            p.recycle();
        }
    }

    private void startService(Intent intent) {
        if (intent.getComponent() == null) {
            return;
        }
        String name = intent.getComponent().getClassName();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name);
            Robolectric.buildService(cls, intent).create().startCommand(0, 1);
            say("[app] service " + name + " started");
        } catch (ClassNotFoundException e) {
            say("[error] service class missing: " + name);
        } catch (Throwable t) {
            say("[crash] service " + name + ": " + t);
        }
    }

    // ------------------------------------------------------------------ views

    private Dialog showingDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private PopupWindow showingPopup() {
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog d = showingDialog();
        if (d != null && d.getWindow() != null) {
            roots.add(d.getWindow().getDecorView());
        }
        PopupWindow p = showingPopup();
        if (p != null && p.getContentView() != null) {
            roots.add(p.getContentView());
        }
        Activity a = top();
        if (a != null) {
            roots.add(a.getWindow().getDecorView());
        }
        return roots;
    }

    private int resId(String id) {
        if (id.startsWith("android:")) {
            return app.getResources().getIdentifier(id.substring(8), "id", "android");
        }
        if (id.startsWith("@+id/") || id.startsWith("@id/")) {
            id = id.substring(id.indexOf('/') + 1);
        }
        return app.getResources().getIdentifier(id, "id", app.getPackageName());
    }

    private View find(String id) {
        int rid = resId(id);
        if (rid == 0) {
            return null;
        }
        for (View root : roots()) {
            View v = findShown(root, rid);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** The first view with the id that is shown (findViewById would also return hidden ones). */
    private static View findShown(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = findShown(g.getChildAt(i), id);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /**
     * The view with the id or shown text; if none is bound yet, the front window's scroll views and
     * lists are scrolled a page at a time, down and then back up, until one is. Null if none has it.
     */
    private View reach(String id) {
        View v = findIdOrText(id);
        List<View> roots = roots();
        List<View> lists = new ArrayList<>();
        if (v == null && !roots.isEmpty()) {
            shown(roots.get(0), lists, ScrollView.class, NestedScrollView.class, RecyclerView.class, AbsListView.class);
        }
        for (View list : lists) {
            for (int dir = 1; dir >= -1 && v == null; dir -= 2) {
                for (int page = 0; page < 100 && v == null && list.isShown() && list.canScrollVertically(dir); page++) {
                    int dy = dir * Math.max(1, list.getHeight() * 2 / 3);
                    if (list instanceof AbsListView) {
                        ((AbsListView) list).scrollListBy(dy);
                    } else {
                        list.scrollBy(0, dy);
                    }
                    shadowOf(Looper.getMainLooper()).idle();
                    v = findIdOrText(id);
                }
            }
        }
        return v;
    }

    private View findIdOrText(String id) {
        View v = find(id);
        return v != null ? v : findByText(id);
    }

    /** Adds the shown views of the tree that are of one of the types, in drawing order. */
    private static void shown(View v, List<View> out, Class<?>... types) {
        if (!v.isShown()) {
            return;
        }
        for (Class<?> type : types) {
            if (type.isInstance(v)) {
                out.add(v);
                break;
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                shown(g.getChildAt(i), out, types);
            }
        }
    }

    /** Scrolls the view's scroll views and lists until it is wholly on the screen, as far as they go. */
    private static void onScreen(View v) {
        if (v.isShown() && v.getWidth() > 0 && v.getHeight() > 0) {
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private View findByText(String text) {
        for (View root : roots()) {
            View v = findText(root, words(text));
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** A text as a user reads it: spaces and line breaks between words count as one space. */
    private static String words(String text) {
        return text.trim().replaceAll("\\s+", " ");
    }

    private static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(words(String.valueOf(((TextView) v).getText())))) {
            return v; // a tap on it reaches its clickable row as a finger's does
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = findText(g.getChildAt(i), text);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    private void dumpView(View v, int depth) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            sb.append("  ");
        }
        sb.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                String pkg = v.getResources().getResourcePackageName(v.getId());
                String name = v.getResources().getResourceEntryName(v.getId());
                sb.append(" #").append("android".equals(pkg) ? "android:" : "").append(name);
            } catch (RuntimeException e) {
                // generated id
            }
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText() != null && t.getText().length() > 0) {
                sb.append(" \"").append(t.getText().toString().replace("\n", "\\n")).append('"');
            } else if (t.getHint() != null && t.getHint().length() > 0) {
                sb.append(" (hint \"").append(t.getHint()).append("\")");
            }
            if (t.getError() != null) {
                sb.append(" (error \"").append(t.getError()).append("\")");
            }
        }
        if (v instanceof android.widget.Checkable && ((android.widget.Checkable) v).isChecked()) {
            sb.append(" [checked]");
        }
        if (v.getVisibility() != View.VISIBLE) {
            sb.append(v.getVisibility() == View.GONE ? " [gone]" : " [invisible]");
        } else if (!v.isEnabled()) {
            sb.append(" [disabled]");
        }
        say(sb.toString());
        if (v instanceof ViewGroup && v.getVisibility() != View.GONE) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dumpView(g.getChildAt(i), depth + 1);
            }
        }
    }

    /**
     * Stand-in for the WeChat app: package com.tencent.mm, signed with WeChat's public certificate
     * (the WeChat SDK checks it). It answers a sign-in request (SendAuth.Req) as WeChat does once its
     * user agrees: a SendAuth.Resp with a code, sent through the SDK's own message channel (which
     * adds the checksum) to the requesting app's .wxapi.WXEntryActivity. A share (SendMessageToWX.Req)
     * is taken as its user sends it to a chat: a SendMessageToWX.Resp goes back the same way.
     */
    public static final class WeChatApp {

        public static void install(Context context) throws ReflectiveOperationException {
            // the certificate the SDK compares WeChat's signature with, read from the SDK itself
            Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
            cert.setAccessible(true);
            PackageInfo wechat = new PackageInfo();
            wechat.packageName = ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME;
            wechat.signatures = new Signature[]{new Signature((String) cert.get(null))};
            shadowOf(context.getPackageManager()).installPackage(wechat);
        }

        /**
         * Answers a request sent to WeChat: a sign-in (SendAuth) with the code, a share
         * (SendMessageToWX) as taken; false for any other intent.
         */
        public static boolean answer(Context context, Intent request, String code) {
            int command = request.getIntExtra("_wxapi_command_type", 0);
            if (request.getComponent() == null
                    || !ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME.equals(request.getComponent().getPackageName())
                    || (command != ConstantsAPI.COMMAND_SENDAUTH && command != ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX)) {
                return false;
            }
            BaseResp resp;
            if (command == ConstantsAPI.COMMAND_SENDAUTH) {
                SendAuth.Req req = new SendAuth.Req(request.getExtras());
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = code;
                auth.state = req.state;
                auth.transaction = req.transaction;
                resp = auth;
            } else {
                SendMessageToWX.Req req = new SendMessageToWX.Req(request.getExtras());
                if (!req.checkArgs()) {
                    return false;
                }
                resp = new SendMessageToWX.Resp();
                resp.transaction = req.transaction;
            }
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            MMessageActV2.Args args = new MMessageActV2.Args();
            args.targetPkgName = request.getStringExtra(ConstantsAPI.APP_PACKAGE);
            args.content = request.getStringExtra(ConstantsAPI.CONTENT);
            args.bundle = new Bundle();
            resp.toBundle(args.bundle);
            args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
            return MMessageActV2.send(new ContextWrapper(context) {
                @Override
                public String getPackageName() {
                    return ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME;
                }
            }, args);
        }
    }

    private static void say(String s) {
        System.out.println(s);
        System.out.flush();
    }
}
