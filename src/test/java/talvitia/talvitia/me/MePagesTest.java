/*
 * Covers the pages reached from the 我的 tab with user 1 signed in: about, coupons, personal
 * settings with avatar upload, and messages with their badge. Each test first reads the expected
 * values from the server's data and compares the screens with them, rather than with fixed
 * numbers. loggedIn runs before every test and sets both Constants.ID and the cached user_id to 1.
 */
package talvitia.talvitia.me;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;

import talvitia.talvitia.AppTestBase;
import talvitia.talvitia.R;
import talvitia.talvitia.activity.MainActivity;
import talvitia.talvitia.activity.mepage.about.AboutActivity;
import talvitia.talvitia.activity.mepage.mecoupons.MeCouponsActivity;
import talvitia.talvitia.activity.mepage.memessage.MeMessageActivity;
import talvitia.talvitia.activity.mepage.personalsetting.PersonalSettingActivity;
import talvitia.talvitia.fragment.coupons.CouponsMasterFragment;
import talvitia.talvitia.utils.Constants;
import talvitia.talvitia.utils.SPCacheUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MePagesTest extends AppTestBase {

    @Before
    public void loggedIn() {
        // Both ids are set before any activity is built.
        Constants.ID = 1;
        SPCacheUtils.putInt(RuntimeEnvironment.getApplication(), "user_id", 1);
    }

    @Test
    public void aboutShowsTheProfile() {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        JsonObject p = server.data.obj("profiles").getAsJsonObject("appAboutUs");
        // The profile comes from the server; waiting for a non-empty name keeps the checks below
        // from running on blank views.
        waitFor(() -> !text(a.findViewById(R.id.about_name)).isEmpty());
        assertEquals(p.get("company").getAsString(), text(a.findViewById(R.id.about_name)));
        // The description is compared after trimming, so the view must hold it without surrounding
        // whitespace.
        assertEquals(p.get("description").getAsString().trim(), text(a.findViewById(R.id.tv_about_content)));
        assertEquals(p.get("copyright").getAsString(), text(a.findViewById(R.id.tv_about_name)));
        assertEquals(p.get("IcpFiling").getAsString(), text(a.findViewById(R.id.tv_about_copyright)));
    }

    @Test
    public void couponCountsAndTabListsMatchTheUsersCoupons() {
        // Counts user 1's coupons by status and keeps the title of the first coupon for each
        // status. For statuses 1, 1, 2 in that order, count[1] is 2, count[2] is 1 and first[1] is
        // the first coupon's title. A status outside 0 to 3 would overrun the arrays.
        int[] count = new int[4];
        String[] first = new String[4];
        for (JsonElement e : server.data.list("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("userId").getAsInt() != 1) continue;
            int status = c.get("status").getAsInt();
            if (count[status]++ == 0) first[status] = c.get("title").getAsString();
        }
        ActivityController<MeCouponsActivity> controller = Robolectric.buildActivity(MeCouponsActivity.class).setup();
        MeCouponsActivity a = controller.get();
        // The three header figures are the counts for statuses 1, 2 and 3.
        waitFor(() -> text(a.findViewById(R.id.can_use_two)).equals(String.valueOf(count[1])));
        assertEquals(String.valueOf(count[2]), text(a.findViewById(R.id.record_two)));
        assertEquals(String.valueOf(count[3]), text(a.findViewById(R.id.overdue_two)));
        // tabs[status - 1] is the tab for that status; after its click, the visible
        // CouponsMasterFragment must carry that status argument and list every one of those
        // coupons.
        int[] tabs = {R.id.rl_coupons_canuse, R.id.rl_coupons_record, R.id.rl_coupons_using};
        for (int status = 1; status <= 3; status++) {
            a.findViewById(tabs[status - 1]).performClick();
            idle();
            // s is an effectively final copy of the loop variable, so the lambdas can use it.
            int s = status;
            CouponsMasterFragment shown = (CouponsMasterFragment) a.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof CouponsMasterFragment && !f.isHidden()).findFirst().get();
            assertEquals(s, shown.getArguments().getInt("status"));
            ListView list = shown.getView().findViewById(R.id.lv_list);
            waitFor(() -> list.getAdapter() != null);
            assertEquals(count[s], list.getAdapter().getCount());
            // getItem(0) needs at least one coupon of each status for user 1 in the server data;
            // the first item shown must be the first coupon found for that status.
            assertTrue(list.getAdapter().getItem(0).toString().contains(first[s]));
        }
        // recreated, as on a rotation, it takes the three restored lists up again and shows one of them
        MeCouponsActivity b = controller.recreate().get();
        // recreate destroys the activity and rebuilds it from saved state. Exactly three coupon
        // fragments must come back, and only one fragment of all may be visible.
        assertEquals(3, b.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CouponsMasterFragment).count());
        assertEquals(1, b.getSupportFragmentManager().getFragments().stream().filter(f -> !f.isHidden()).count());
    }

    @Test
    public void profileChangeAndAvatarUploadReachTheServerAndTheCache() {
        MainActivity main = startMain();
        main.findViewById(R.id.rb_me).performClick();
        main.findViewById(R.id.tv_me_setting).performClick();
        // The settings page is built from the intent that the tab started.
        Intent open = shadowOf(main).getNextStartedActivity();
        PersonalSettingActivity p = Robolectric.buildActivity(PersonalSettingActivity.class, open).setup().get();
        EditText nick = p.findViewById(R.id.et_nickname);
        String old = server.data.user(1).get("nickName").getAsString();
        // The nickname field is filled from the server, so the test waits for it.
        waitFor(() -> nick.getText().toString().equals(old));

        p.findViewById(R.id.iv_head).performClick();
        Intent pick = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The shadow content resolver serves a seven-byte image for the picked URI, and
        // receiveResult hands RESULT_OK with that URI back to the page as the pick's result.
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(p.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(image));
        shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // The upload sets picImg on the server under files/upload/, and the cache then gets the
        // same path. The stored bytes sit under the path without its "files/" prefix, so
        // "files/upload/a" becomes the key "upload/a".
        waitFor(() -> server.data.user(1).get("picImg").getAsString().startsWith("files/upload/"));
        String pic = server.data.user(1).get("picImg").getAsString();
        waitFor(() -> pic.equals(SPCacheUtils.getString(p, "user_icon")));
        assertArrayEquals(image, server.data.files.get(pic.substring("files/".length())));

        // An empty nickname is refused with a toast and leaves the server's name unchanged.
        nick.setText("");
        p.findViewById(R.id.bt_save).performClick();
        waitFor(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(old, server.data.user(1).get("nickName").getAsString());
        // A non-empty name is saved: the page closes and the server holds the new name.
        nick.setText(old + "同学");
        p.findViewById(R.id.bt_save).performClick();
        waitFor(p::isFinishing);
        assertEquals(old + "同学", server.data.user(1).get("nickName").getAsString());
        // the 我的 tab refreshes on the Hide event and caches the new name
        waitFor(() -> (old + "同学").equals(text(main.findViewById(R.id.tv_me_name))));
        assertEquals(old + "同学", SPCacheUtils.getString(main, "user_name"));
    }

    @Test
    public void messageBadgeCountsAndClears() {
        // An unread message for user 1 is added before counting, so both counts include it and the
        // badge has at least one message to show.
        JsonObject fresh = new JsonObject();
        fresh.addProperty("userId", 1);
        fresh.addProperty("content", "限时考试明天开始。");
        fresh.addProperty("status", 0);
        fresh.addProperty("addTime", "2099-01-01 10:00:00");
        server.data.list("messages").add(fresh);
        // unread counts messages with status 0, and all counts every message of user 1.
        int unread = 0, all = 0;
        for (JsonElement e : server.data.list("messages")) {
            if (e.getAsJsonObject().get("userId").getAsInt() != 1) continue;
            all++;
            if (e.getAsJsonObject().get("status").getAsInt() == 0) unread++;
        }
        MainActivity main = startMain();
        // The badge is on the main screen and shows the unread count once it has loaded.
        main.findViewById(R.id.rb_test).performClick();
        TextView badge = main.findViewById(R.id.tv_prompt);
        String n = String.valueOf(unread);
        waitFor(() -> badge.getVisibility() == View.VISIBLE && n.equals(badge.getText().toString()));

        // The message page lists all of user 1's messages with the added one first. After it
        // opens, the badge on the main screen hides and the added message's status reads 1.
        MeMessageActivity m = Robolectric.buildActivity(MeMessageActivity.class).setup().get();
        ListView list = m.findViewById(R.id.lv_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(all, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0).toString().contains("限时考试明天开始。"));
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(1, fresh.get("status").getAsInt());
    }
}
