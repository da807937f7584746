/*
 * Exercises sign-in and account flows against the test server. These are password login with its
 * local checks, use of the last account, third-party login with binding, registration and password
 * reset by SMS code, and the single-device limit over socket.io. Login state is read from
 * Constants.ID and from values cached through SPCacheUtils, which the tests also set directly. SMS
 * codes are never read from a screen; code looks them up in the server's smsCodes list. The two
 * socket tests open socket clients and close them in finally blocks.
 */
package talvitia.talvitia.me;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import talvitia.talvitia.AppTestBase;
import talvitia.talvitia.MyAppliction;
import talvitia.talvitia.R;
import talvitia.talvitia.activity.MainActivity;
import talvitia.talvitia.activity.mepage.bundinglogin.BundingLoginActivity;
import talvitia.talvitia.activity.mepage.forgetpwd.ForgetPwdActivity;
import talvitia.talvitia.activity.mepage.loginpage.LoginPageActivity;
import talvitia.talvitia.activity.mepage.loginpage.LoginPagePresenter;
import talvitia.talvitia.activity.mepage.registered.RegisteredActivity;
import talvitia.talvitia.utils.Constants;
import talvitia.talvitia.utils.SPCacheUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {

    /**
     * Builds a fresh login page; setup runs create, start and resume.
     */
    private static LoginPageActivity loginPage() {
        return Robolectric.buildActivity(LoginPageActivity.class).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Fills both fields and taps the login button; any check or request follows from that click.
     */
    private static void login(LoginPageActivity a, String account, String password) {
        type(a, R.id.et_account, account);
        type(a, R.id.et_password, password);
        a.findViewById(R.id.tv_login).performClick();
    }

    /**
     * Returns the code of the last smsCodes entry for mobile, since later matches overwrite
     * earlier ones, or null when no code was sent to that number.
     */
    private static String code(String mobile) {
        String code = null;
        for (JsonElement e : server.data.list("smsCodes")) {
            if (e.getAsJsonObject().get("mobile").getAsString().equals(mobile)) code = e.getAsJsonObject().get("code").getAsString();
        }
        return code;
    }

    @Test
    public void goodLoginStoresTheUserAndCloses() {
        LoginPageActivity a = loginPage();
        // A good login caches the user id, the nickname, the typed account as the last account and
        // a login time, then closes the page.
        login(a, "student", "123456");
        waitFor(a::isFinishing);
        assertEquals(1, Constants.ID);
        assertEquals(1, SPCacheUtils.getInt(a, "user_id", 0));
        assertEquals(server.data.user(1).get("nickName").getAsString(), SPCacheUtils.getString(a, "user_name"));
        assertEquals("student", SPCacheUtils.getString(a, "user_last_time"));
        assertFalse(SPCacheUtils.getString(a, "user_last_system_time").isEmpty());
    }

    @Test
    public void emptyShortAndWrongPasswordsAreRefused() {
        LoginPageActivity a = loginPage();
        // The empty and five-character passwords are refused before any reply: their toasts are
        // asserted right after the click, while the wrong password needs a wait for the server.
        // idle between tries lets the earlier click's work finish.
        login(a, "student", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        idle();
        login(a, "student", "12345");
        assertEquals("密码不能少于六位", ShadowToast.getTextOfLatestToast());
        idle();
        login(a, "student", "654321");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        // A refused login leaves the user signed out.
        assertEquals(0, Constants.ID);
    }

    @Test
    public void anEmptyAccountFieldSendsTheLastAccountAndNeverTheHintText() {
        String[] sent = new String[1];
        LoginPageActivity a = loginPage();
        // The presenter is replaced by a stub that only records the account it is given, so the
        // page's choice of account can be seen without a request.
        a.mPresenter = new LoginPagePresenter() {
            @Override
            public void login(LoginPageActivity activity, String account, String password) {
                sent[0] = account;
            }
        };
        login(a, "", "123456");
        // With no last account cached, an empty field sends ""; once user_last_time holds
        // "student", the empty field sends that instead.
        assertEquals("", sent[0]);
        SPCacheUtils.putString(a, "user_last_time", "student");
        idle();
        login(a, "", "123456");
        assertEquals("student", sent[0]);
    }

    @Test
    public void unboundThirdPartyLoginReachesBindingAndBindingAnOldAccountLogsIn() {
        // Sets sharesdk.account, the value that drives the QQ login here, as five comma-separated
        // fields; the finally block clears it so later tests do not see it.
        System.setProperty("sharesdk.account", "qq-7,QQ用户,images/q.png,tok-7,union-7");
        try {
            LoginPageActivity a = loginPage();
            // An unbound QQ account closes the login page and opens the binding page with the
            // account's name, leaving the user signed out.
            a.findViewById(R.id.tv_QQ).performClick();
            waitFor(a::isFinishing);
            Intent bind = shadowOf(a).getNextStartedActivity();
            assertEquals(BundingLoginActivity.class.getName(), bind.getComponent().getClassName());
            assertEquals("QQ用户", bind.getStringExtra("userName"));
            assertEquals(0, Constants.ID);
            BundingLoginActivity b = Robolectric.buildActivity(BundingLoginActivity.class, bind).setup().get();
            // The binding page names the platform.
            assertEquals("QQ", text(b.findViewById(R.id.tv_login_name)));
            // back on the old-account tab the new account's rows stay hidden
            b.findViewById(R.id.tv_new_account).performClick();
            waitFor(() -> b.findViewById(R.id.ll_bunding).getVisibility() == View.VISIBLE);
            idle();
            b.findViewById(R.id.tv_old_account).performClick();
            // Each of the four new-account rows must be hidden after switching back to the
            // old-account tab.
            for (int row : new int[]{R.id.rl_account, R.id.rl_mobile, R.id.ll_bunding, R.id.rl_email}) {
                assertEquals(View.GONE, b.findViewById(row).getVisibility());
            }
            idle();
            // Binding to an existing account with its password signs that user in, here user 1.
            type(b, R.id.et_old_account, "student");
            type(b, R.id.et_old_pwd, "123456");
            b.findViewById(R.id.bt_bd_registered).performClick();
            waitFor(b::isFinishing);
            assertEquals(1, Constants.ID);

            // the binding is kept: the same QQ account now logs in at once
            Constants.ID = 0;
            // A second QQ login with the same account signs in directly and starts no binding
            // page, so getNextStartedActivity returns null.
            LoginPageActivity again = loginPage();
            again.findViewById(R.id.tv_QQ).performClick();
            waitFor(again::isFinishing);
            assertEquals(1, Constants.ID);
            assertNull(shadowOf(again).getNextStartedActivity());
        } finally {
            System.clearProperty("sharesdk.account");
        }
    }

    @Test
    public void registerWithTheSentCodeAndForgotPasswordResetsIt() {
        String mobile = "13900000007";
        RegisteredActivity r = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
        // The register form shows its code row and account row from the start.
        waitFor(() -> r.findViewById(R.id.ll_bunding).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, r.findViewById(R.id.rl_account).getVisibility());
        type(r, R.id.et_new_account, "student");
        type(r, R.id.et_new_mobile, mobile);
        type(r, R.id.et_new_email, "reg@school.example");
        type(r, R.id.et_old_pwd, "abcdef");
        // bt_bunding asks the server for a code; the button turning disabled marks the countdown
        // started by the reply, and after that the code is in smsCodes.
        r.findViewById(R.id.bt_bunding).performClick();
        // the reply starts the countdown; its toast comes before the register's
        waitFor(() -> !r.findViewById(R.id.bt_bunding).isEnabled());
        type(r, R.id.et_bunding, code(mobile));
        // "student" already exists, so the server refuses the form with this toast.
        r.findViewById(R.id.bt_bd_registered).performClick();
        waitFor(() -> "账号已存在：student".equals(ShadowToast.getTextOfLatestToast()));
        // the refused form goes again with the same code
        type(r, R.id.et_new_account, "reguser");
        // The corrected form is accepted with the same code; it registers, signs in as the new
        // user and caches reguser as the last account.
        r.findViewById(R.id.bt_bd_registered).performClick();
        waitFor(r::isFinishing);
        JsonObject user = server.data.user(Constants.ID);
        assertEquals("reguser", user.get("userName").getAsString());
        assertEquals("reguser", SPCacheUtils.getString(r, "user_last_time"));

        // The reset page requests a code for the same mobile and sets the new password on that
        // user.
        ForgetPwdActivity f = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(f, R.id.et_new_mobile, mobile);
        f.findViewById(R.id.bt_bunding).performClick();
        waitFor(() -> code(mobile) != null);
        type(f, R.id.et_bunding, code(mobile));
        type(f, R.id.et_old_pwd, "newpass1");
        f.findViewById(R.id.bt_bd_registered).performClick();
        waitFor(f::isFinishing);
        assertEquals("newpass1", user.get("password").getAsString());
    }

    @Test
    public void aLoginOnAnotherDeviceSendsThisOneBackToMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Turns the limit on with one terminal per user; protocol_agree is set so that the main
        // screen started below shows no first-start dialog.
        SPCacheUtils.putString(app, "login_limit", "ON");
        SPCacheUtils.putString(app, "login_type", "oneTerminal");
        SPCacheUtils.putBoolean(app, "protocol_agree", true);
        LoginPageActivity a = loginPage();
        login(a, "student", "123456");
        // Login has to finish and the socket address has to arrive before a second device can
        // join.
        waitFor(() -> a.isFinishing() && !Constants.SOCKET.isEmpty());

        IO.Options options = new IO.Options();
        // forceNew gives the second client its own connection instead of sharing an existing one.
        options.forceNew = true;
        Socket other = IO.socket(Constants.SOCKET, options);
        other.connect();
        JSONObject msg = new JSONObject();
        msg.put("sid", "other-device");
        msg.put("clientid", "1");
        msg.put("roomKey", "webLimit_data1" + Constants.ROOMKEY);
        msg.put("loginDatatime", "2024-09-01 10:00:00");
        msg.put("terminal", "APP");
        Intent[] back = new Intent[1];
        try {
            // Each poll emits LIMIT-LOGIN again once the second socket is connected, since it may
            // not be connected on the first tries. It then sleeps 100 ms and checks whether the
            // app started an activity.
            waitFor(() -> {
                if (other.connected()) other.emit("LIMIT-LOGIN", msg);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                back[0] = shadowOf(app).getNextStartedActivity();
                return back[0] != null;
            });
        } finally {
            // Both sockets are closed whether or not the kick arrived.
            other.close();
            MyAppliction.disconnectSocket();
        }
        // The kick sends the app back to MainActivity with isSidBack set and the user signed out.
        assertEquals(MainActivity.class.getName(), back[0].getComponent().getClassName());
        assertTrue(back[0].getBooleanExtra("isSidBack", false));
        assertEquals(0, Constants.ID);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, back[0]).setup().get();
        // Started from that intent, the main screen shows the other-device message and opens the
        // 我的 tab in its signed-out state.
        assertTrue(text(ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).contains("其他设备登录"));
        assertTrue(((RadioButton) main.findViewById(R.id.rb_me)).isChecked());
        assertEquals("登录/注册", text(main.findViewById(R.id.tv_me_name)));
    }

    @Test
    public void aSecondConnectWhileTheFirstIsStillConnectingClosesTheFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SPCacheUtils.putString(app, "login_limit", "ON");
        SPCacheUtils.putInt(app, "user_id", 1);
        // The socket address is set from the server's room URL directly instead of through a
        // login.
        Constants.SOCKET = server.roomUrl();
        // socket is a private static field of MyAppliction, so it is read by reflection, with
        // field.get(null) because the field is static.
        Field field = MyAppliction.class.getDeclaredField("socket");
        field.setAccessible(true);
        MyAppliction.connectSocket(1);
        Socket first = (Socket) field.get(null);
        // The second connectSocket call comes right after the first, before the first socket has
        // connected.
        MyAppliction.connectSocket(1);
        Socket second = (Socket) field.get(null);
        try {
            waitFor(second::connected);
            // The 500 ms pause gives the first socket time to connect had it been left open; it
            // must still be disconnected after the pause.
            Thread.sleep(500);
            assertFalse(first.connected());
        } finally {
            // first is closed explicitly as well as through disconnectSocket.
            first.close();
            MyAppliction.disconnectSocket();
        }
    }
}
