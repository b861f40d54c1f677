/*
 * Drives account and user jobs end to end through the app's activities under Robolectric, against
 * the HTTP stub server that TestServer starts once per JVM and that keeps its data between tests.
 * Each test takes fresh phone numbers from a shared counter, so accounts never clash on that
 * server. Setup work and checks go straight over HTTP (account, session, member, canLogIn,
 * loginModel). User actions go through the screens: tap and type, then started to catch the intent
 * a screen launched, and open to build the next activity from it. Verification codes are read from
 * StubServer.lastCode after a code request. Results between activities are forwarded by hand with
 * receiveResult.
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
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renmevo.yunkan.MyApp;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.TestServer;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.ui.BindingHostAddressActivity;
import com.renmevo.yunkan.ui.setting.AboutUsActivity;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.db.UserModelDao;
import com.renmevo.yunkan.fragment.MaiListFragment;
import com.renmevo.yunkan.model.UserModel;
import com.renmevo.yunkan.ui.MainActivity;
import com.renmevo.yunkan.ui.setting.SettingsActivity;
import com.renmevo.yunkan.ui.user.DrawSignatureActivity;
import com.renmevo.yunkan.ui.user.ElectronAutographActivity;
import com.renmevo.yunkan.ui.user.EnterpriseInfoActivity;
import com.renmevo.yunkan.ui.user.EnterpriseListActivity;
import com.renmevo.yunkan.ui.user.LoginActivity;
import com.renmevo.yunkan.ui.user.LoginOffLineActivity;
import com.renmevo.yunkan.ui.user.ModifyPasswordActivity;
import com.renmevo.yunkan.ui.user.PersonalQualificationEditActivity;
import com.renmevo.yunkan.ui.user.PersonalQualificationListActivity;
import com.renmevo.yunkan.ui.user.PhoneInputActivity;
import com.renmevo.yunkan.ui.user.RecommendAppActivity;
import com.renmevo.yunkan.ui.user.ResetPasswordActivity;
import com.renmevo.yunkan.ui.user.SetPasswordRnameActivity;
import com.renmevo.yunkan.ui.user.SwitchAccountActivity;
import com.renmevo.yunkan.ui.user.UserEditActivity;
import com.renmevo.yunkan.ui.user.UserEvaluateActivity;
import com.renmevo.yunkan.ui.user.UserInfoActivity;
import com.renmevo.yunkan.ui.user.VerificationCodeActivity;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.UserUtil;
import com.roughike.bottombar.BottomBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.server.StubServer;

/**
 * Account and user jobs, each driven through the app's own screens against the
 * server stand-in: log in, register and reset with the SMS code the stand-in logs, switch account and
 * log out, deregister, profile, password, qualifications, evaluation score, enterprise, address book,
 * recommending the app and the update check.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * The password every set-up account gets. It mixes letters and digits, and the register test
     * shows such a password is accepted while "123456" is refused.
     */
    private static final String PWD = "abc123";
    /**
     * Static, so the count goes on across all tests in the JVM and every newPhone call returns a
     * different number. The seed is taken from the clock, in 0..99999 for a non-negative reading.
     */
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 100000));
    /**
     * Set again in each setUp to the stub's base URL. Its /_admin routes approve enterprise
     * requests directly.
     */
    private static String host;
    private Application app;

    @Before
    public void setUp() {
        // Only the first call in a JVM starts the stub and sets the app.host and wechat.api
        // properties; later calls return the same host.
        host = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // The database must be set up before any test or screen uses UserModelDao.
        MyApp.getInstance().initDB();
        // Writes these two preference values before any screen opens, so every test starts from
        // the same stored preferences.
        SPUtil.put(app, "first", "first");
        SPUtil.put(app, "soil_test_category", "[]");
        // Re-reads the stored login state, so YunKan's answers match whatever an earlier test left
        // behind in preferences.
        YunKan.refreshLoginState();
    }

    /** Runs what the last clicks posted (ButterKnife re-enables its clicks by a posted task). */
    @After
    public void tearDown() {
        ShadowLooper.idleMainLooper();
    }

    // ------------------------------------------------------------------ helpers

    private static String newPhone() {
        // Builds 11 digits: "139" plus the counter modulo 10^8, padded to eight digits. A counter
        // value of 4242 gives "13900004242".
        return String.format("139%08d", PHONES.incrementAndGet() % 100000000);
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that Thread.sleep cleared, so the interruption is not
            // lost.
            Thread.currentThread().interrupt();
        }
    }

    /** Clicks a view again after the app's 500 ms guard against double taps. */
    private static void tap(View v) {
        // Real time has to pass, because the guard is waited out by sleeping rather than by
        // advancing the looper.
        sleep(550);
        // Runs tasks that earlier clicks posted before this click, so the view is enabled again.
        ShadowLooper.idleMainLooper();
        // performClick returns false when the view has no click listener, and that fails the test
        // with the view's name.
        assertTrue("clickable " + v, v.performClick());
        // Lets whatever the click posted (toasts, starts, requests) run before the caller checks
        // the result.
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the activity to start the given screen and returns that intent. */
    private static Intent started(Activity from, Class<?> cls) {
        // A one-element array because the lambda cannot assign to a local variable.
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            // Intents for other screens, and implicit intents with no component, are taken off the
            // queue and skipped until one for cls appears. Skipped intents are gone for later
            // calls.
            while (i != null && !cls.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName())) {
                i = shadowOf(from).getNextStartedActivity();
            }
            found[0] = i;
            return i != null;
        });
        assertNotNull(cls.getSimpleName() + " started", found[0]);
        return found[0];
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume, so the screen runs with the
        // extras of the intent it was given.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void submitDialog() {
        // Takes the most recently shown dialog, which must contain a submit view; a dialog from an
        // earlier step would be clicked if no new one appeared.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("confirmation dialog", d);
        d.findViewById(R.id.submit).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String http(String method, String url, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // "\\A" makes the whole response body a single token. An empty body has no token and
            // gives "".
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }

    private static JsonObject post(String url, String json) throws Exception {
        // Fails if the body is not a JSON object.
        return JsonParser.parseString(http("POST", url, json)).getAsJsonObject();
    }

    /** Registers an account on the stand-in (the real path is the register job below). */
    private static void account(String phone, String name, String pwd) throws Exception {
        // Asking for a code makes the stub record one for this phone, which lastCode then returns
        // for the registration body.
        post(Urls.GET_CODE, "{\"Contact\":\"" + phone + "\"}");
        JsonObject r = post(Urls.USER_REG, "{\"Contact\":\"" + phone + "\",\"Code\":\"" + StubServer.lastCode(phone)
                + "\",\"PwdStr\":\"" + pwd + "\",\"RName\":\"" + name + "\"}");
        // Prints the whole response on failure, so a refused registration shows the stub's reply.
        assertTrue(r.toString(), r.get("state").getAsBoolean());
    }

    private static boolean canLogIn(String phone, String pwd) throws Exception {
        // Only the response's state flag counts; the user model in the response is ignored.
        return post(Urls.LOGIN, "{\"Contact\":\"" + phone + "\",\"PwdStr\":\"" + pwd + "\"}").get("state").getAsBoolean();
    }

    /** The session as LoginActivity stores it, without going through its screen. */
    private UserModel session(String phone, String pwd) throws Exception {
        JsonObject r = post(Urls.LOGIN, "{\"Contact\":\"" + phone + "\",\"PwdStr\":\"" + pwd + "\"}");
        // The login model comes back without the plain password, so it is set before storing, as
        // the app keeps it for later requests.
        UserModel u = GsonHolder.fromJson(r.get("model").toString(), UserModel.class);
        u.setPwdStr(pwd);
        // Stores the user before refreshing the login state, so YunKan reads the new session;
        // after the refresh, isLogin and the user name follow this account.
        UserUtil.saveUserInfo(app, u);
        YunKan.refreshLoginState();
        // Also records the account in the local user table, which the switch-account screen lists.
        new UserModelDao(app).add(u);
        return u;
    }

    /** Types a six-digit code one key at a time, as the code screen expects. */
    private static void typeCode(VerificationCodeActivity a, String code) {
        TextView field = a.findViewById(R.id.et_code);
        for (char c : code.toCharArray()) {
            // Each call replaces the field's text with one character, so the field sees one change
            // per digit instead of a single six-digit change.
            field.setText(String.valueOf(c));
        }
    }

    // ------------------------------------------------------------------ log in

    @Test
    public void logInWithPhoneAndPassword() throws Exception {
        String phone = newPhone();
        // a name with a space keeps it after login
        account(phone, "登录员 甲", PWD);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_user, phone);
        type(login, R.id.et_psw, PWD);
        // Both fields are filled before the click, so the login screen sends the request.
        tap(login.findViewById(R.id.bt_login));

        // A successful login leads to MainActivity; started fails the test if it never does.
        started(login, MainActivity.class);
        assertTrue(YunKan.isLogin());
        assertEquals("登录员 甲", YunKan.getUserName());
        // The password typed is also stored in preferences under "passWord"; other tests change
        // that key to imitate a changed password.
        assertEquals(PWD, SPUtil.get(app, "passWord", ""));
        boolean cached = false;
        // |= keeps the flag true once any cached row has this phone, whatever other rows earlier
        // tests left.
        for (UserModel u : new UserModelDao(app).queryForAll()) cached |= phone.equals(u.getContact());
        assertTrue("account kept for switching", cached);
    }

    @Test
    public void logInRefusesEmptyFieldsAndWrongPassword() throws Exception {
        String phone = newPhone();
        account(phone, "登录员", PWD);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // With both fields empty the phone check comes first. With only the phone filled, the
        // password check follows, which shows the order of the checks.
        tap(login.findViewById(R.id.bt_login));
        assertEquals(app.getString(R.string.phone_number_is_empty), toast());
        type(login, R.id.et_user, phone);
        tap(login.findViewById(R.id.bt_login));
        assertEquals(app.getString(R.string.password_is_empty), toast());

        type(login, R.id.et_psw, "wrong1");
        tap(login.findViewById(R.id.bt_login));
        // A wrong password is judged by the stub, so the toast arrives only after the request
        // returns and the test has to wait for it.
        idleUntil(() -> "用户名或密码错误".equals(toast()));
        assertEquals("用户名或密码错误", toast());
        assertFalse(YunKan.isLogin());
        // A refused login must start no screen at all.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ register

    @Test
    public void registerWithSmsCode() throws Exception {
        String phone = newPhone();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.tv_register));
        PhoneInputActivity input = open(PhoneInputActivity.class, started(login, PhoneInputActivity.class));

        type(input, R.id.phone_edt, phone);
        tap(input.findViewById(R.id.bt_next));
        // With the agreement checkbox unticked, Next shows this toast and opens nothing.
        assertEquals("请同意服务协议和隐私政策", toast());
        input.findViewById(R.id.checkbox_register).performClick();
        tap(input.findViewById(R.id.bt_next));
        VerificationCodeActivity code = open(VerificationCodeActivity.class, started(input, VerificationCodeActivity.class));

        // Two digits count as no code at all, so the screen shows code_is_empty.
        typeCode(code, "12");
        tap(code.findViewById(R.id.bt_next));
        assertEquals(app.getString(R.string.code_is_empty), toast());
        // Two delete keys clear the two digits typed above, so the real code starts from an empty
        // field.
        code.findViewById(R.id.et_code).dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DEL));
        code.findViewById(R.id.et_code).dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DEL));
        typeCode(code, StubServer.lastCode(phone));
        tap(code.findViewById(R.id.bt_next));
        SetPasswordRnameActivity pass = open(SetPasswordRnameActivity.class, started(code, SetPasswordRnameActivity.class));

        // "123456" is refused with password_not_format; PWD is accepted on the next try.
        type(pass, R.id.pass_edt, "123456");
        type(pass, R.id.rname_edt, "新用户");
        tap(pass.findViewById(R.id.bt_complete));
        assertEquals(app.getString(R.string.password_not_format), toast());
        type(pass, R.id.pass_edt, PWD);
        tap(pass.findViewById(R.id.bt_complete));

        Intent main = started(pass, MainActivity.class);
        // The stub now holds the account with the chosen password, which shows the screens sent
        // the registration.
        assertTrue(canLogIn(phone, PWD));
        assertTrue(YunKan.isLogin());
        assertEquals("新用户", YunKan.getUserName());
        // a new account is asked to bind an enterprise
        MainActivity mainActivity = open(MainActivity.class, main);
        started(mainActivity, com.renmevo.yunkan.ui.user.EnterpriseBindActivity.class);
    }

    // ------------------------------------------------------------------ WeChat user binds a phone

    @Test
    public void weChatUserBindsPhone() throws Exception {
        String phone = newPhone();
        // openid and unionid are built from the phone, so each run binds a WeChat identity no
        // other test uses.
        com.renmevo.yunkan.model.WXUserinfo wx = GsonHolder.fromJson("{\"openid\":\"o-" + phone
                + "\",\"unionid\":\"u-" + phone + "\",\"nickname\":\"微信用户\"}", com.renmevo.yunkan.model.WXUserinfo.class);
        Intent intent = new Intent(app, com.renmevo.yunkan.ui.user.WXRegisterActivity.class);
        intent.putExtra("wxUserinfo", (android.os.Parcelable) wx);
        Activity bind = open(com.renmevo.yunkan.ui.user.WXRegisterActivity.class, intent);

        TextView phoneEdt = bind.findViewById(R.id.phone_edt);
        type(bind, R.id.phone_edt, phone);
        phoneEdt.append(" ");
        // The comparison strips spaces itself, so it only checks that the digits are still there.
        assertEquals("a trailing space is dropped", phone, phoneEdt.getText().toString().replace(" ", ""));
        phoneEdt.setText("");
        // An empty number disables the code button, so no code request can go out for it.
        assertFalse("no code for an empty number", bind.findViewById(R.id.code_login).isEnabled());
        type(bind, R.id.phone_edt, phone);
        tap(bind.findViewById(R.id.code_login));
        // The code request runs asynchronously, so the test waits until the stub has logged a code
        // for this phone.
        idleUntil(() -> StubServer.lastCode(phone) != null);
        tap(bind.findViewById(R.id.btn_login));
        // Submitting without a code sets an error on the code field instead of showing a toast.
        assertEquals("不能为空", ((TextView) bind.findViewById(R.id.code_edt)).getError().toString());
        type(bind, R.id.code_edt, StubServer.lastCode(phone));
        tap(bind.findViewById(R.id.btn_login));

        started(bind, MainActivity.class);
        assertTrue(YunKan.isLogin());
        UserModel user = UserUtil.getUserInfo(app);
        assertEquals(phone, user.getContact());
        // The WeChat unionid passed in through the intent ends up on the stored user.
        assertEquals("u-" + phone, user.getUnionid());
    }

    /** The WeChat app (stand-in) answers the sign-in request that tapping WeChat sent, as that user. */
    private com.renmevo.yunkan.wxapi.WXEntryActivity weChatAgrees(LoginActivity login, String wechatUser) {
        tap(login.findViewById(R.id.btn_weixin));
        // The WeChat tap launches an intent carrying a SendAuth request, which the next line
        // checks for the user-info scope.
        Intent toWeChat = shadowOf(login).getNextStartedActivity();
        assertEquals("snsapi_userinfo", new com.tencent.mm.opensdk.modelmsg.SendAuth.Req(toWeChat.getExtras()).scope);
        // The helper returns false if it cannot answer the request, and that fails the test here.
        assertTrue(tools.AppSession.WeChatApp.answer(app, toWeChat, wechatUser));
        // Builds the callback activity from the intent that the answer started on the application.
        return open(com.renmevo.yunkan.wxapi.WXEntryActivity.class, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void logInWithWeChatGoesToPhoneBindingUntilBound() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.btn_weixin));
        // Without WeChat installed, the tap only shows a toast; installing it afterwards lets the
        // rest of the test reach the real flow.
        assertEquals(app.getString(R.string.your_phone_does_not_install_wechat), toast());
        tools.AppSession.WeChatApp.install(app);
        String wechatUser = "wx" + newPhone();

        // A WeChat user with no bound phone is sent to the binding screen with their info and
        // stays logged out.
        Intent bind = started(weChatAgrees(login, wechatUser), com.renmevo.yunkan.ui.user.WXRegisterActivity.class);
        com.renmevo.yunkan.model.WXUserinfo wx = bind.getExtras().getParcelable("wxUserinfo");
        assertNotNull(wx.getOpenid());
        assertFalse(YunKan.isLogin());

        // bound to a phone (the binding screen is the test above): the same WeChat user logs straight in
        String phone = newPhone();
        post(Urls.GET_CODE, "{\"Contact\":\"" + phone + "\"}");
        // The binding body is the WeChat info as JSON, plus the phone and its code, sent straight
        // to the stub instead of through the screen.
        JsonObject b = JsonParser.parseString(GsonHolder.toJson(wx)).getAsJsonObject();
        b.addProperty("Contact", phone);
        b.addProperty("Code", StubServer.lastCode(phone));
        assertTrue(post(Urls.USER_WEIXIN_REG, b.toString()).get("state").getAsBoolean());
        // The same WeChat user signs in again and, now bound, goes straight to MainActivity.
        started(weChatAgrees(login, wechatUser), MainActivity.class);
        assertTrue(YunKan.isLogin());
        assertEquals(phone, UserUtil.getUserInfo(app).getContact());
        // The stored user carries both the bound phone and the WeChat openid.
        assertEquals(wx.getOpenid(), UserUtil.getUserInfo(app).getOpenid());
    }

    // ------------------------------------------------------------------ reset password

    @Test
    public void resetForgottenPassword() throws Exception {
        String phone = newPhone();
        account(phone, "忘记者", PWD);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.btn_recovery));
        PhoneInputActivity input = open(PhoneInputActivity.class, started(login, PhoneInputActivity.class));
        // The agreement box is ticked first, so only the phone check decides what Next does.
        input.findViewById(R.id.checkbox_register).performClick();

        // an unknown number gets no code
        type(input, R.id.phone_edt, newPhone());
        // The number is unregistered, so the stub refuses it and the toast arrives asynchronously.
        tap(input.findViewById(R.id.bt_next));
        idleUntil(() -> "该手机号未注册".equals(toast()));
        assertEquals("该手机号未注册", toast());

        type(input, R.id.phone_edt, phone);
        tap(input.findViewById(R.id.bt_next));
        VerificationCodeActivity code = open(VerificationCodeActivity.class, started(input, VerificationCodeActivity.class));
        // Asking for the known number above made the stub log a code for it, which is typed in
        // here.
        typeCode(code, StubServer.lastCode(phone));
        tap(code.findViewById(R.id.bt_next));
        ResetPasswordActivity reset = open(ResetPasswordActivity.class, started(code, ResetPasswordActivity.class));
        type(reset, R.id.pass_edt, "new456");
        tap(reset.findViewById(R.id.bt_complete));

        // A successful reset closes the screen; the test waits for that before asking the stub.
        idleUntil(reset::isFinishing);
        assertTrue(reset.isFinishing());
        assertTrue(canLogIn(phone, "new456"));
        // The old password must stop working, which shows the reset replaced it on the stub.
        assertFalse(canLogIn(phone, PWD));
    }

    // ------------------------------------------------------------------ more helpers

    /** The row at the adapter position, laid out. */
    private static View row(RecyclerView rv, int pos) {
        // Waits until the adapter has more than pos rows. A RecyclerView that has not been
        // measured and laid out creates no view holders, so it is given a fixed 720x1280 layout
        // first.
        idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > pos);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        // Holders exist only for rows inside the laid-out area, so a position below the first
        // screen would fail here.
        assertNotNull("row " + pos, h);
        return h.itemView;
    }

    private MainActivity mainOnTab(int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomBar) main.findViewById(R.id.bottomBar)).getTabWithId(tab).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static <T extends Fragment> T fragment(AppCompatActivity a, Class<T> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Returns the first attached fragment of the class, searched in the manager's order.
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static JsonObject loginModel(String phone, String pwd) throws Exception {
        return post(Urls.LOGIN, "{\"Contact\":\"" + phone + "\",\"PwdStr\":\"" + pwd + "\"}").getAsJsonObject("model");
    }

    /** An account that has joined the enterprise (request approved on the stand-in). */
    private static String member(String phone, String name, String enterpriseID) throws Exception {
        account(phone, name, PWD);
        // The UserID is read from a login, because registration is only checked for its state
        // flag.
        String id = loginModel(phone, PWD).get("UserID").getAsString();
        post(Urls.USER_UPDATE, "{\"UserID\":\"" + id + "\",\"EnterpriseID\":\"" + enterpriseID + "\"}");
        // Approving through the admin route makes the membership take effect without any
        // enterprise screen.
        http("POST", host + "/_admin/AuditEnterprise?userID=" + id + "&pass=true", "");
        return id;
    }

    // ------------------------------------------------------------------ switch account, log out

    @Test
    public void switchAccountAndLogOut() throws Exception {
        String a = newPhone(), b = newPhone();
        account(a, "甲", PWD);
        account(b, "乙", PWD);
        // only these two accounts on the phone: the database outlives earlier tests' sessions
        UserModelDao kept = new UserModelDao(app);
        // Deleting every cached row leaves only the two sessions below in the list the switch
        // screen shows.
        for (UserModel u : kept.queryForAll()) kept.delete(u);
        session(b, PWD);
        // a logs in last, so a is the current session; the test then picks row 1 and expects b to
        // become current.
        session(a, PWD);

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        tap(settings.findViewById(R.id.switch_btn));
        SwitchAccountActivity sw = open(SwitchAccountActivity.class, started(settings, SwitchAccountActivity.class));
        tap(row(sw.findViewById(R.id.recycler_view), 1));
        // Switching asks for confirmation first; nothing happens until submit is clicked.
        submitDialog();
        started(sw, MainActivity.class);
        assertEquals("乙", YunKan.getUserName());
        // The phone number, not the display name, is what is stored under "userName".
        assertEquals(b, SPUtil.get(app, "userName", ""));

        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        tap(settings.findViewById(R.id.signout_btn));
        submitDialog();
        started(settings, MainActivity.class);
        assertFalse(YunKan.isLogin());
        // Logging out empties the stored user JSON as well as the login flag.
        assertEquals("", SPUtil.get(app, "userinfo", ""));
    }

    // ------------------------------------------------------------------ deregister

    @Test
    public void deregisterAccount() throws Exception {
        String phone = newPhone();
        account(phone, "注销者", PWD);
        session(phone, PWD);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        tap(settings.findViewById(R.id.loginOffLine_btn));
        // The confirmation dialog comes before the deregistration screen opens; only after submit
        // is there an intent to catch.
        submitDialog();
        LoginOffLineActivity off = open(LoginOffLineActivity.class, started(settings, LoginOffLineActivity.class));

        type(off, R.id.phone_edt, phone);
        tap(off.findViewById(R.id.code_login));
        idleUntil(() -> StubServer.lastCode(phone) != null);
        type(off, R.id.sms_edt, StubServer.lastCode(phone));
        tap(off.findViewById(R.id.loginOffline));
        // With a correct code but no reason chosen, deregistration is refused with this toast.
        assertEquals("请选择注销账号原因", toast());

        // Choosing a reason is a tap on its row; the request goes out only on the second tap of
        // the button.
        tap(off.findViewById(R.id.lin_reson2));
        tap(off.findViewById(R.id.loginOffline));
        started(off, MainActivity.class);
        assertEquals("注销成功", toast());
        assertFalse(YunKan.isLogin());
        // The stub no longer accepts the old login, which shows the account was removed there too.
        assertFalse(canLogIn(phone, PWD));
    }

    // ------------------------------------------------------------------ profile

    @Test
    public void editProfileName() throws Exception {
        String phone = newPhone();
        account(phone, "旧名", PWD);
        session(phone, PWD);
        MainActivity main = mainOnTab(R.id.tabMy);
        assertEquals("旧名", ((TextView) main.findViewById(R.id.head_name)).getText().toString());
        tap(main.findViewById(R.id.head_ll));
        Intent infoIntent = started(main, UserInfoActivity.class);
        UserInfoActivity info = open(UserInfoActivity.class, infoIntent);
        TextView name = info.findViewById(R.id.name_tv);
        // The profile fills its fields from a refresh, so the test waits for the old name to
        // appear.
        idleUntil(() -> "旧名".contentEquals(name.getText()));

        tap(info.findViewById(R.id.name_ll));
        Intent editIntent = started(info, UserEditActivity.class);
        UserEditActivity edit = open(UserEditActivity.class, editIntent);
        type(edit, R.id.user_edt, "新名");
        // The save action is a menu item, so it is called directly instead of through the toolbar.
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        // Robolectric does not send results between activities, so the edit screen's result is
        // handed to the profile by hand.
        shadowOf(info).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        idleUntil(() -> "新名".contentEquals(name.getText()));
        assertEquals("新名", loginModel(phone, PWD).get("RName").getAsString());

        // back on tab My the header follows
        shadowOf(main).receiveResult(infoIntent, shadowOf(info).getResultCode(), null);
        assertEquals("新名", ((TextView) main.findViewById(R.id.head_name)).getText().toString());
    }

    /** A signature drawn on 电子签名 is uploaded; the profile then shows it, also when opened again. */
    @Test
    public void drawnSignatureIsKept() throws Exception {
        String phone = newPhone();
        account(phone, "签名者", PWD);
        session(phone, PWD);
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals(View.VISIBLE, info.findViewById(R.id.autograph_tv).getVisibility());
        tap(info.findViewById(R.id.autograph_ll));
        Intent signIntent = started(info, ElectronAutographActivity.class);
        ElectronAutographActivity sign = open(ElectronAutographActivity.class, signIntent);
        tap(sign.findViewById(R.id.autograph_btn));
        Intent padIntent = started(sign, DrawSignatureActivity.class);
        DrawSignatureActivity pad = open(DrawSignatureActivity.class, padIntent);
        // The drawing view is the first child of the container; three touch events draw one stroke
        // from (10,10) through (80,60) to (120,40).
        View canvas = ((android.view.ViewGroup) pad.findViewById(R.id.sign_container)).getChildAt(0);
        long t = android.os.SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_MOVE, 80, 60, 0));
        canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 40, android.view.MotionEvent.ACTION_UP, 120, 40, 0));
        tap(pad.findViewById(R.id.sign_save_btn));
        // Passes the drawing pad's result on to the signature screen, which then uploads it and
        // finishes.
        shadowOf(sign).receiveResult(padIntent, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
        idleUntil(sign::isFinishing);
        assertEquals(app.getString(R.string.upload_success), toast());
        shadowOf(info).receiveResult(signIntent, shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
        assertEquals(View.GONE, info.findViewById(R.id.autograph_tv).getVisibility());

        String kept = loginModel(phone, PWD).get("ElectronicSignatureName").getAsString();
        assertEquals(kept, UserUtil.getUserInfo(app).getElectronicSignatureName());
        // The stored signature name is a URL that the stub serves, and a 200 shows the uploaded
        // file is there.
        assertEquals(200, ((HttpURLConnection) new URL(kept).openConnection()).getResponseCode());

        // on another phone the profile shows it from the server
        UserModel fresh = UserUtil.getUserInfo(app);
        // Clears only the local copy, so reopening the profile has to get the signature name back
        // from the server.
        fresh.setElectronicSignatureName(null);
        UserUtil.saveUserInfo(app, fresh);
        UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        idleUntil(() -> again.findViewById(R.id.autograph_tv).getVisibility() == View.GONE);
        assertEquals(kept, UserUtil.getUserInfo(app).getElectronicSignatureName());
    }

    /** A profile whose refresh is refused (password changed on another phone) ignores the signature entry. */
    @Test
    public void profileRefusedByServerIgnoresSignatureEntry() throws Exception {
        String phone = newPhone();
        account(phone, "换机者", PWD);
        session(phone, PWD);
        // The stored password no longer matches the stub's, so the profile refresh is refused.
        SPUtil.put(app, "passWord", "other1");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        idleUntil(() -> "用户名或密码错误".equals(toast()));
        assertEquals("用户名或密码错误", toast());
        tap(info.findViewById(R.id.autograph_ll));
        // After the refused refresh, tapping the signature entry opens nothing.
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ change password

    @Test
    public void changePassword() throws Exception {
        String phone = newPhone();
        account(phone, "改密者", PWD);
        session(phone, PWD);
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The password field is filled only after the profile loads; the change screen is opened
        // after that.
        idleUntil(() -> ((TextView) info.findViewById(R.id.pass_tv)).length() > 0);
        tap(info.findViewById(R.id.pass_ll));
        ModifyPasswordActivity m = open(ModifyPasswordActivity.class, started(info, ModifyPasswordActivity.class));

        type(m, R.id.et_oldPwd, "wrong9");
        type(m, R.id.et_newPwd, "new789");
        type(m, R.id.et_newPwdTwo, "new789");
        tap(m.findViewById(R.id.bt_confirm));
        // A wrong old password is reported on its field, not by a toast.
        assertEquals("旧密码不正确", ((TextView) m.findViewById(R.id.et_oldPwd)).getError().toString());
        type(m, R.id.et_oldPwd, PWD);
        type(m, R.id.et_newPwdTwo, "new780");
        tap(m.findViewById(R.id.bt_confirm));
        assertEquals("两次填写密码不一致", ((TextView) m.findViewById(R.id.et_newPwdTwo)).getError().toString());
        ((TextView) m.findViewById(R.id.et_newPwdTwo)).setError(null);
        type(m, R.id.et_newPwdTwo, "NEW789");
        tap(m.findViewById(R.id.bt_confirm));
        // String.valueOf turns a missing error into "null", so the test fails with a message
        // instead of an exception.
        assertEquals("letter case counts", "两次填写密码不一致", String.valueOf(((TextView) m.findViewById(R.id.et_newPwdTwo)).getError()));
        // Every refused attempt leaves the screen open.
        assertFalse(m.isFinishing());

        type(m, R.id.et_newPwdTwo, "new789");
        tap(m.findViewById(R.id.bt_confirm));
        idleUntil(m::isFinishing);
        assertEquals("修改成功", toast());
        assertTrue(canLogIn(phone, "new789"));
        // The stored password follows the change, so later requests from the app use the new one.
        assertEquals("new789", SPUtil.get(app, "passWord", ""));
    }

    // ------------------------------------------------------------------ qualifications

    @Test
    public void addAndUploadQualification() throws Exception {
        String phone = newPhone();
        account(phone, "持证人", PWD);
        // The user ID is needed later to query the stub's qualification list for this user.
        String userID = session(phone, PWD).getUserID();
        PersonalQualificationListActivity list = Robolectric.buildActivity(PersonalQualificationListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // Row 3 of the qualification list is the entry this test edits and uploads.
        tap(row(rv, 3));
        Intent editIntent = started(list, PersonalQualificationEditActivity.class);
        PersonalQualificationEditActivity edit = open(PersonalQualificationEditActivity.class, editIntent);

        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        // Saving without a number keeps the editor open.
        assertFalse("number required", edit.isFinishing());
        type(edit, R.id.no_tv, "ZS-001");
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        assertTrue(edit.isFinishing());
        // The list screen expects RESULT_OK to reload; the result is delivered by hand because
        // Robolectric does not send it.
        shadowOf(list).receiveResult(editIntent, Activity.RESULT_OK, null);

        // The row is fetched again after the reload, and its own upload button is tapped.
        tap(row(rv, 3).findViewById(R.id.btn_upload));
        idleUntil(() -> app.getString(R.string.upload_success).equals(toast()));
        String cloud = http("GET", String.format(Urls.GetPersonQualificationModelLists, userID), null);
        // The stub's list for this user must contain the typed number, which shows the upload
        // reached it.
        assertTrue(cloud, cloud.contains("ZS-001"));
    }

    // ------------------------------------------------------------------ evaluation score

    @Test
    public void viewEvaluationScore() throws Exception {
        String phone = newPhone();
        account(phone, "被评者", PWD);
        String id = session(phone, PWD).getUserID();
        // Posts two scores for the user, 4 for qualification type 3 and 5 for type 4. The screen
        // should show their mean, (4 + 5) / 2 = 4.5, as the total, and each score with one
        // decimal.
        post(Urls.UploadUserComprehensiveEvaluate, "[{\"EvaluateID\":\"e1-" + id + "\",\"UserID\":\"" + id
                + "\",\"QualificationType\":3,\"Score\":4},{\"EvaluateID\":\"e2-" + id + "\",\"UserID\":\"" + id
                + "\",\"QualificationType\":4,\"Score\":5}]");
        UserEvaluateActivity e = Robolectric.buildActivity(UserEvaluateActivity.class).setup().get();
        TextView total = e.findViewById(R.id.tv_total);
        idleUntil(() -> "4.5".contentEquals(total.getText()));
        assertEquals("4.5", total.getText().toString());
        assertEquals("4.0", ((TextView) e.findViewById(R.id.tv_describer)).getText().toString());
        assertEquals("5.0", ((TextView) e.findViewById(R.id.tv_driller)).getText().toString());
    }

    // ------------------------------------------------------------------ enterprise

    @Test
    public void bindEnterpriseThenViewIt() throws Exception {
        String phone = newPhone();
        account(phone, "求职者", PWD);
        String id = session(phone, PWD).getUserID();
        MainActivity main = mainOnTab(R.id.tabMy);
        // An account with no enterprise sees the bind entry on tab My.
        assertEquals(View.VISIBLE, main.findViewById(R.id.bind_ll).getVisibility());
        tap(main.findViewById(R.id.bind_ll));
        Intent listIntent = started(main, EnterpriseListActivity.class);
        EnterpriseListActivity list = open(EnterpriseListActivity.class, listIntent);
        // Typing filters the enterprise list, and the first matching row is chosen.
        type(list, R.id.user_edt, "示例");
        tap(row(list.findViewById(R.id.lv), 0));
        submitDialog();
        // The list screen's result is handed to MainActivity, which then sends the request and
        // shows apply_success.
        shadowOf(main).receiveResult(listIntent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        idleUntil(() -> app.getString(R.string.apply_success).equals(toast()));
        // The stub keeps the request as pending audit until the admin route approves it.
        assertEquals("待审核", loginModel(phone, PWD).getAsJsonObject("UserEnterpriseRelationModel").get("AuditStatus").getAsString());

        // approved: opening the profile refreshes the stored user, the header shows the enterprise
        http("POST", host + "/_admin/AuditEnterprise?userID=" + id + "&pass=true", "");
        tap(main.findViewById(R.id.head_ll));
        Intent infoIntent = started(main, UserInfoActivity.class);
        UserInfoActivity info = open(UserInfoActivity.class, infoIntent);
        // Waits for the profile to show the enterprise, which means the refreshed user has been
        // stored.
        idleUntil(() -> ((TextView) info.findViewById(R.id.enterprise_tv)).length() > 0);
        shadowOf(main).receiveResult(infoIntent, 100, null);
        assertEquals("示例勘察设计有限公司", ((TextView) main.findViewById(R.id.head_enterprise)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.enter_ll).getVisibility());

        tap(main.findViewById(R.id.enter_btn));
        EnterpriseInfoActivity ent = open(EnterpriseInfoActivity.class, started(main, EnterpriseInfoActivity.class));
        TextView name = ent.findViewById(R.id.name_tv);
        idleUntil(() -> name.length() > 0);
        assertEquals("示例勘察设计有限公司", name.getText().toString());
    }

    // ------------------------------------------------------------------ address book

    @Test
    public void callColleagueFromAddressBook() throws Exception {
        String a = newPhone(), b = newPhone();
        member(a, "张工", "ent-demo-2");
        member(b, "李工", "ent-demo-2");
        session(a, PWD);
        // The permission is granted before the tab opens, so the dial flow does not stop at a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        MainActivity main = mainOnTab(R.id.tabMail);
        MaiListFragment mail = fragment(main, MaiListFragment.class);
        RecyclerView rv = mail.getView().findViewById(R.id.lv);
        // Only the two members added here join this enterprise, so the list settles at exactly 2
        // rows.
        idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        assertEquals(2, rv.getAdapter().getItemCount());

        // pinyin order: 李 (L) before 张 (Z)
        View li = row(rv, 0);
        assertEquals("李工", ((TextView) li.findViewById(R.id.tv_name)).getText().toString());
        li.performClick();
        ShadowLooper.idleMainLooper();
        // Clicking a row asks for confirmation first; the dial intent follows the submit.
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        while (dial != null && !Intent.ACTION_DIAL.equals(dial.getAction())) dial = shadowOf(main).getNextStartedActivity();
        assertNotNull(dial);
        assertEquals("tel:" + b, dial.getDataString());

        // search by phone number
        ((TextView) mail.getView().findViewById(R.id.search_edt)).setText(a.substring(5));
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    // ------------------------------------------------------------------ recommend the app

    @Test
    public void recommendAppBySharing() throws Exception {
        MainActivity main = mainOnTab(R.id.tabMy);
        tap(main.findViewById(R.id.share_ll));
        RecommendAppActivity rec = open(RecommendAppActivity.class, started(main, RecommendAppActivity.class));

        tap(rec.findViewById(R.id.share_btn));
        shareDialog(rec).findViewById(R.id.link_btn).performClick();
        ClipboardManager cm = (ClipboardManager) app.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The link button puts the download URL on the clipboard as the first clip item.
        assertEquals(RecommendAppActivity.DOWN_URL, cm.getPrimaryClip().getItemAt(0).getText().toString());

        tap(rec.findViewById(R.id.share_btn));
        shareDialog(rec).findViewById(R.id.sms_btn).performClick();
        Intent sms = shadowOf(rec).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS intent carries the download URL in its sms_body extra.
        assertTrue(sms.getStringExtra("sms_body").contains(RecommendAppActivity.DOWN_URL));

        // WeCom: handed over once the WeCom app is there
        android.content.pm.PackageInfo wework = new android.content.pm.PackageInfo();
        wework.packageName = "com.tencent.wework";
        // WeCom counts as installed once its package is registered with the package manager, and
        // only then is the link handed over.
        shadowOf(app.getPackageManager()).installPackage(wework);
        tap(rec.findViewById(R.id.share_btn));
        shareDialog(rec).findViewById(R.id.enterprise_btn).performClick();
        assertEquals(RecommendAppActivity.DOWN_URL, com.tencent.wework.api.WWAPIFactory.getLastSentMessage().webpageUrl);

        // QQ without QQ installed
        tap(rec.findViewById(R.id.share_btn));
        shareDialog(rec).findViewById(R.id.qq_btn).performClick();
        // QQ is not installed in this environment, so choosing it only shows a toast.
        assertEquals("您还未安QQ客户端", toast());
    }

    private static View shareDialog(RecommendAppActivity rec) {
        // The share sheet is a dialog fragment tagged "share_dialog", and it is added after the
        // tap returns.
        idleUntil(() -> rec.getSupportFragmentManager().findFragmentByTag("share_dialog") != null);
        Fragment f = rec.getSupportFragmentManager().findFragmentByTag("share_dialog");
        assertNotNull("share sheet", f);
        return f.getView();
    }

    // ------------------------------------------------------------------ update

    @Test
    public void updateOfferedOnlyForAnotherVersion() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        tap(settings.findViewById(R.id.setting_update));
        idleUntil(() -> app.getString(R.string.currently_the_latest_version).equals(toast()));
        assertEquals(app.getString(R.string.currently_the_latest_version), toast());

        JsonObject apk = apkEntry();
        // The real version is kept so that the finally block can put it back; other tests in this
        // JVM share the same stub.
        String version = apk.get("Version").getAsString();
        // A version other than the installed one makes the app offer an update; the first check
        // above got the same version and was told it is current.
        apk.addProperty("Version", "9.9");
        try {
            // Allows the app to request package installs, so the download ends in an installer
            // intent.
            shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
            // Const's paths were fixed by the first test of this JVM; the FileProvider's root follows
            ShadowEnvironment.setExternalStorageDirectory(
                    new java.io.File(com.renmevo.yunkan.common.Const.APP_PATH).getParentFile().toPath());
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // MainActivity checks for updates on its own when it opens, and the offer appears as a
            // MaterialDialog.
            idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            com.afollestad.materialdialogs.MaterialDialog offer =
                    (com.afollestad.materialdialogs.MaterialDialog) ShadowDialog.getLatestDialog();
            assertTrue(offer.getContentView().getText().toString().contains("V9.9"));
            offer.getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
            Intent[] install = new Intent[1];
            // The assignment inside the condition keeps the started intent for the checks below.
            idleUntil(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null);
            assertNotNull("installer", install[0]);
            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            // The downloaded file must have the same length as the seed APK the stub serves.
            assertEquals(new java.io.File("stubs/server/seed/seedfiles/app-update.apk").length(),
                    new java.io.File(com.renmevo.yunkan.common.Const.APK_PATH, "yk.apk").length());
        } finally {
            apk.addProperty("Version", version);
        }
    }

    /** The stand-in's stored APK entry of the main edition (held in its store; no route sets it). */
    private static JsonObject apkEntry() throws Exception {
        // Reaches into the stub's static store by reflection, because no route changes the APK
        // entry.
        java.lang.reflect.Field f = StubServer.class.getDeclaredField("store");
        f.setAccessible(true);
        Object store = f.get(null);
        java.lang.reflect.Method coll = store.getClass().getDeclaredMethod("coll", String.class, String.class);
        coll.setAccessible(true);
        // Selects the "apk" collection keyed by "Edition".
        Object c = coll.invoke(store, "apk", "Edition");
        java.lang.reflect.Method get = c.getClass().getDeclaredMethod("get", String.class);
        get.setAccessible(true);
        // The entry returned is the object the stub keeps, so property changes made by the caller
        // take effect on the stub at once.
        return (JsonObject) get.invoke(c, "main");
    }

    // ------------------------------------------------------------------ server address, about

    @Test
    public void serverAddressIsStoredAndAboutShowsTheVersion() {
        MainActivity main = mainOnTab(R.id.tabMy);
        tap(main.findViewById(R.id.setting_switch_address));
        BindingHostAddressActivity bind = open(BindingHostAddressActivity.class, started(main, BindingHostAddressActivity.class));
        type(bind, R.id.et_host_address, "no address");
        // Text that is not a URL is refused, and the screen stays open.
        tap(bind.findViewById(R.id.bt_save_address));
        assertFalse("an address that is no URL is refused", bind.isFinishing());
        try {
            type(bind, R.id.et_host_address, "http://127.0.0.1:9/");
            tap(bind.findViewById(R.id.bt_save_address));
            // stored without the slash; the app restarts so that its next requests go there
            assertEquals("http://127.0.0.1:9", YunKan.refreshHostAddress());
            assertTrue(bind.isFinishing());
        } finally {
            // The stored address is removed even if the checks fail, so later tests still reach
            // the stub.
            SPUtil.remove(app, YunKan.HOST_ADDRESS);
        }

        MainActivity again = mainOnTab(R.id.tabMy);
        tap(again.findViewById(R.id.aboutus_ll));
        AboutUsActivity about = open(AboutUsActivity.class, started(again, AboutUsActivity.class));
        String shown = ((TextView) about.findViewById(R.id.tv_app_version)).getText().toString();
        // The About screen's version text must contain the version Common reports for the app.
        assertTrue(shown, shown.contains(Common.getVersion(about)));
    }
}
