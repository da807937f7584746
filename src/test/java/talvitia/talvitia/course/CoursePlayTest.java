/*
 * Tests of what happens after a tap in the catalogue of course 2 in CourseDetailsActivity, by item
 * type. Some types swap a player fragment into the video container, some start another activity,
 * and one only shows a toast. A further test checks that a logged-out user is sent to login, and
 * the last drives the chat, raise-hand and full-screen controls of BaiJiaYunLiveActivity. The
 * helpers poll with `waitFor` because catalogue loads and player starts finish asynchronously.
 */
package talvitia.talvitia.course;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.baijiahulian.live.ui.LiveSDKWithUI;
import com.baijiahulian.player.BJPlayerView;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import talvitia.talvitia.R;
import talvitia.talvitia.activity.LoadPDFActivity;
import talvitia.talvitia.activity.coursedetails.CourseDetailsActivity;
import talvitia.talvitia.activity.coursedetails.PlayVideo96keFragment;
import talvitia.talvitia.activity.coursedetails.PlayVideoBaiJiaYunFragment;
import talvitia.talvitia.activity.mepage.loginpage.LoginPageActivity;
import talvitia.talvitia.baijiayun.BaiJiaYunLiveActivity;
import talvitia.talvitia.course96k.Live96k.LiveOther96kActivity;
import talvitia.talvitia.utils.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CoursePlayTest extends CourseTestBase {

    /**
     * Waits until a TextView whose text contains the item is in the window's view tree, then
     * clicks the first such view in tree order.
     */
    private static void tap(CourseDetailsActivity a, String item) {
        waitFor(() -> find(a.getWindow().getDecorView(), item) != null);
        find(a.getWindow().getDecorView(), item).performClick();
    }

    /**
     * Whatever fragment the video container holds now; this is null before anything has played.
     */
    private static Fragment player(CourseDetailsActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.fl_course_video);
    }

    /**
     * The 96k fragment's root view is the GSY player. The URL check is what tells successive items
     * apart, since each one shows the same fragment type.
     */
    private static void awaitPlaying(CourseDetailsActivity a, String url) {
        waitFor(() -> player(a) instanceof PlayVideo96keFragment && player(a).getView() != null
                && url.equals(((StandardGSYVideoPlayer) player(a).getView()).getUrl())
                && ((StandardGSYVideoPlayer) player(a).getView()).isInPlayingState());
    }

    /**
     * `getNextStartedActivity` consumes the Intent, so the first non-null one is kept in the
     * AtomicReference and later polls return it instead of losing it. The reference also serves as
     * a mutable holder that the lambda can capture.
     */
    private static Intent started(CourseDetailsActivity a) {
        AtomicReference<Intent> next = new AtomicReference<>();
        waitFor(() -> next.get() != null || next.compareAndSet(null, shadowOf(a).getNextStartedActivity()) && next.get() != null);
        return next.get();
    }

    @Test
    public void eachCatalogueItemEndsWhereItsTypeSendsIt() {
        // Setting `Constants.ID` makes playback proceed. `playingLoggedOutGoesToLogin` does not
        // set it and is sent to login.
        Constants.ID = 1;
        CourseDetailsActivity a = open(2);
        // Server-hosted lesson files resolve against this base; the audio item's URL is absolute
        // and is checked unchanged.
        String base = server.url();
        tap(a, "1.1 本地视频");
        awaitPlaying(a, base + "files/lesson101.mp4");
        tap(a, "1.2 96k视频");
        awaitPlaying(a, base + "files/96koo/nsk-102.mp4");
        tap(a, "2.3 音频串讲");
        awaitPlaying(a, "http://video.example/audio/113.mp3");

        tap(a, "1.3 百家云视频");
        // BaiJiaYun video replaces the 96k fragment; its player view carries the item's video id,
        // and the course cover image is hidden.
        waitFor(() -> player(a) instanceof PlayVideoBaiJiaYunFragment && ((PlayVideoBaiJiaYunFragment) player(a)).getBaiJiavideoView() != null);
        BJPlayerView bj = ((PlayVideoBaiJiaYunFragment) player(a)).getBaiJiavideoView();
        assertEquals(103, bj.getVideoId());
        assertTrue(bj.isPlaying());
        assertEquals(View.GONE, a.findViewById(R.id.courseImage).getVisibility());

        tap(a, "2.1 讲义PDF");
        // The PDF item opens LoadPDFActivity. Building that activity from the same Intent shows
        // which URL its WebView loads.
        Intent pdf = started(a);
        assertEquals(LoadPDFActivity.class.getName(), pdf.getComponent().getClassName());
        WebView web = Robolectric.buildActivity(LoadPDFActivity.class, pdf).setup().get().findViewById(R.id.wv_pdf);
        assertEquals(base + "files/notes111.pdf", shadowOf(web).getLastLoadedUrl());

        tap(a, "2.2 图文讲解");
        Intent txt = started(a);
        // The text item reuses LoadPDFActivity with type TXT, so its HTML is loaded as data rather
        // than as a URL.
        assertEquals("TXT", txt.getStringExtra("type"));
        web = Robolectric.buildActivity(LoadPDFActivity.class, txt).setup().get().findViewById(R.id.wv_pdf);
        assertEquals("<p>资产＝负债＋所有者权益</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);

        tap(a, "2.4 百家云直播");
        Intent room = started(a);
        // The live item hands off to the SDK's enter-room action, with the room code and the
        // user's name as extras.
        assertEquals(LiveSDKWithUI.ACTION_ENTER_ROOM, room.getAction());
        assertEquals("bjy-room-114", room.getStringExtra("code"));
        assertEquals("小明", room.getStringExtra("name"));

        tap(a, "2.6 直播回放");
        Intent other = started(a);
        assertEquals(LiveOther96kActivity.class.getName(), other.getComponent().getClassName());
        // The replay item opens LiveOther96kActivity, which starts playing the m3u8 on its own
        // player.
        StandardGSYVideoPlayer replay = Robolectric.buildActivity(LiveOther96kActivity.class, other).setup().get().findViewById(R.id.video_player_other);
        assertEquals(base + "files/replay116.m3u8", replay.getUrl());
        assertTrue(replay.isInPlayingState());

        tap(a, "2.7 随堂测验");
        // The quiz item starts nothing and only shows a toast.
        waitFor(() -> "请前往pc端使用".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void playingLoggedOutGoesToLogin() {
        CourseDetailsActivity a = open(2);
        tap(a, "1.1 本地视频");
        // Both the catalogue item and the main play button send a logged-out user to login.
        assertEquals(LoginPageActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.playVideostart).performClick();
        assertEquals(LoginPageActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        idle();
    }

    @Test
    public void liveRoomCommentsRaiseHandAndFullScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaiJiaYunLiveActivity.class)
                .putExtra("code", "bjy-room-114").putExtra("name", "小明");
        BaiJiaYunLiveActivity a = Robolectric.buildActivity(BaiJiaYunLiveActivity.class, intent).setup().get();
        View box = a.findViewById(R.id.rl_live_comment);
        a.findViewById(R.id.iv_chat).performClick();
        waitFor(() -> box.getVisibility() == View.VISIBLE);
        ((EditText) a.findViewById(R.id.et_live_comments)).setText("老师好");
        a.findViewById(R.id.bt_live_comments).performClick();
        // A sent message is listed as name, full-width colon, then text, and the comment box hides
        // again.
        assertEquals("小明：老师好", ((ListView) a.findViewById(R.id.bjy_live_comments)).getAdapter().getItem(0));
        waitFor(() -> box.getVisibility() == View.GONE);

        // Raising a hand shows the bottom bar and relabels the button to 取消举手.
        a.findViewById(R.id.tv_button).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_bottom).getVisibility());
        assertEquals("取消举手", text(a.findViewById(R.id.tv_button)));

        idle(); // Butter Knife takes the next click after the looper ran
        a.findViewById(R.id.bjy_full).performClick();
        idle();
        // Full screen only changes the requested orientation. The first back press returns to
        // portrait without finishing; the second finishes the activity.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        a.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
