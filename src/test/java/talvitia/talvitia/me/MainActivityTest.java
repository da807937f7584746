/*
 * Checks the main screen: its three tabs, and the first-start privacy dialog with the switch
 * settings fetched alongside it. It also checks showing a fragment over the exam tab and the 我的
 * tab for signed-out and signed-in users. Page is a bare fragment handed to jumpToFragmentWithId
 * so the test controls what is shown. Signing in is done by setting Constants.ID and the cached
 * user_id and posting a Login event.
 */
package talvitia.talvitia.me;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import talvitia.talvitia.AppTestBase;
import talvitia.talvitia.R;
import talvitia.talvitia.activity.MainActivity;
import talvitia.talvitia.activity.mepage.loginpage.LoginPageActivity;
import talvitia.talvitia.activity.mepage.mecoupons.MeCouponsActivity;
import talvitia.talvitia.activity.mepage.privacyprotocol.PrivacyProtocolActivity;
import talvitia.talvitia.fragment.main.test.TestFragment;
import talvitia.talvitia.utils.Constants;
import talvitia.talvitia.utils.EventBus.MessageEvent;
import talvitia.talvitia.utils.SPCacheUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    /**
     * A bare fragment whose whole view is one TextView, used as the page shown over a tab.
     */
    public static class Page extends Fragment {
        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
            return new TextView(getContext());
        }
    }

    @Test
    public void opensWithTabsAndFirstStartDialog() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioGroup tabs = main.findViewById(R.id.rg_main);
        assertEquals(3, tabs.getChildCount());
        assertEquals("课程", text(tabs.getChildAt(0)));
        assertEquals("考试", text(tabs.getChildAt(1)));
        assertEquals("我的", text(tabs.getChildAt(2)));
        assertTrue(((RadioButton) tabs.getChildAt(0)).isChecked());
        // On a first start the privacy dialog is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // the switch settings are fetched at start and cached
        waitFor(() -> "ON".equals(SPCacheUtils.getString(main, "login_limit")));
        assertEquals("oneTerminal", SPCacheUtils.getString(main, "login_type"));
        assertTrue(SPCacheUtils.getString(main, "swich_bean").contains("verifyQQ"));

        // its text opens the privacy page, which loads the server's page; back closes it
        dialog.findViewById(R.id.protocol_contend_tv).performClick();
        Intent privacy = shadowOf(main).getNextStartedActivity();
        assertEquals(PrivacyProtocolActivity.class.getName(), privacy.getComponent().getClassName());
        PrivacyProtocolActivity page = Robolectric.buildActivity(PrivacyProtocolActivity.class, privacy).setup().get();
        WebView web = page.findViewById(R.id.wv_content);
        // The WebView is loaded through loadDataWithBaseURL, so the shadow's last call holds the
        // HTML, which must equal the server's privacyProtocol content.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = server.data.obj("profiles").getAsJsonObject("privacyProtocol").get("content").getAsString();
        assertEquals(html, shadowOf(web).getLastLoadDataWithBaseURL().data);
        // tv_back finishes the privacy page.
        page.findViewById(R.id.tv_back).performClick();
        assertTrue(page.isFinishing());

        // agreeing is remembered: the next start shows no dialog
        dialog.findViewById(R.id.protocol_enter).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(SPCacheUtils.getBoolean(main, "protocol_agree"));
        // A second MainActivity is built after agreeing. The latest dialog must then be either the
        // old one, meaning no new dialog was made, or one without the protocol text.
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest == dialog || latest.findViewById(R.id.protocol_contend_tv) == null);
    }

    @Test
    public void jumpToFragmentShowsOverTheTabAndBackReturns() {
        MainActivity main = startMain();
        Page page = new Page();
        // Jumping to a fragment checks the exam tab, shows the page and hides TestFragment beneath
        // it; back then removes the page and shows TestFragment again.
        main.jumpToFragmentWithId(page);
        idle();
        assertTrue(((RadioButton) main.findViewById(R.id.rb_test)).isChecked());
        // A TestFragment must be among the manager's fragments; get() throws if none was added.
        TestFragment test = (TestFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TestFragment).findFirst().get();
        assertTrue(page.isVisible());
        assertTrue(test.isHidden());
        main.onBackPressed();
        idle();
        assertFalse(page.isAdded());
        assertFalse(test.isHidden());
    }

    @Test
    public void meTabSendsALoggedOutUserToLoginAndLogsOut() {
        MainActivity main = startMain();
        main.findViewById(R.id.rb_me).performClick();
        assertEquals("登录/注册", text(main.findViewById(R.id.tv_me_name)));
        assertEquals(View.GONE, main.findViewById(R.id.tv_me_logout).getVisibility());
        // While signed out, the coupons entry opens the login page instead.
        main.findViewById(R.id.tv_me_coupons).performClick();
        assertEquals(LoginPageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The sign-in is the cached user_id, Constants.ID and a Login event on the EventBus; after
        // it the tab shows the server's nickname for user 1.
        SPCacheUtils.putInt(main, "user_id", 1);
        Constants.ID = 1;
        EventBus.getDefault().post(new MessageEvent("Login"));
        String nick = server.data.user(1).get("nickName").getAsString();
        waitFor(() -> nick.equals(text(main.findViewById(R.id.tv_me_name))));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_me_logout).getVisibility());
        main.findViewById(R.id.tv_me_coupons).performClick();
        assertEquals(MeCouponsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Logout clears Constants.ID and the cached user_id and restores the signed-out label.
        main.findViewById(R.id.tv_me_logout).performClick();
        assertEquals(0, Constants.ID);
        assertEquals(0, SPCacheUtils.getInt(main, "user_id", 0));
        assertEquals("登录/注册", text(main.findViewById(R.id.tv_me_name)));
    }

}
