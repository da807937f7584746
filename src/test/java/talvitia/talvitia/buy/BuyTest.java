/*
 * Drives the purchase, bargain, member and download screens against the shared stub server as user
 * 1. Each test opens a screen, clicks through it, waits with waitFor for replies delivered on the
 * looper, then checks views, toasts and the orders the server recorded. The helpers chain the
 * flow: details waits for the buy button's word, buyScreen builds the CourseBuyActivity the
 * previous screen started, and amount reads the newest order. The tests that do not install
 * ShadowPaidPayClient expect payment to end unpaid.
 */
package talvitia.talvitia.buy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.billing.stub.PayClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import talvitia.server.CoreRoutes;
import talvitia.server.Data;
import talvitia.talvitia.AppTestBase;
import talvitia.talvitia.MyAppliction;
import talvitia.talvitia.R;
import talvitia.talvitia.activity.buynowtwo.CourseBuyActivity;
import talvitia.talvitia.activity.buynowtwo.MemberBuyActivity;
import talvitia.talvitia.activity.coursedetails.CourseDetailsActivity;
import talvitia.talvitia.activity.coursedownload.CourseDownloadActivity;
import talvitia.talvitia.baijiayun.BaiJiaYunLocalPlayActivity;
import talvitia.talvitia.fragment.course.coursecatalog.CourseCatalogFragment;
import talvitia.talvitia.utils.Constants;
import talvitia.talvitia.utils.SPCacheUtils;
import talvitia.talvitia.view.HorizontalProgressBarWithNumber;

import com.baijiahulian.player.BJPlayerView;
import com.koo96.sdk.DownloadInfo_;
import com.koo96.sdk.DownloadManager_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BuyTest extends AppTestBase {

    @Before
    public void login() {
        // User id 1 is the server record that the member and purchase tests edit. The stored name
        // is what the member screen shows as payer.
        Constants.ID = 1;
        SPCacheUtils.putString(RuntimeEnvironment.getApplication(), "user_name", "小明");
    }

    @Test
    public void buyingAPaidCourseEndsUnpaid() {
        // Course 7 is not owned by user 1, so its button offers to buy.
        CourseDetailsActivity d = details("7", "立即购买");
        CourseBuyActivity b = buyScreen(d, R.id.bt_course_buy);
        assertEquals("财务管理习题课", text(b.findViewById(R.id.tv_course_name)));
        assertEquals("49.0", text(b.findViewById(R.id.tv_price)));
        b.findViewById(R.id.bt_pay).performClick();
        // Waits for the pay state label to read unpaid once the payment answer has been handled.
        waitFor(() -> text(b.findViewById(R.id.tv_pay_state)).equals("未支付"));
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        // A failed payment leaves the buy screen open.
        assertFalse(b.isFinishing());
        // The order at 49.0 is recorded even though payment did not complete.
        assertEquals(49.0, amount(7), 0.001);
    }

    /** The payment provider answering paid, which the billing stand-in never does. */
    @Implements(PayClient.class)
    public static class ShadowPaidPayClient {
        @Implementation
        public static void pay(Activity activity, final String orderNo, String amount, final PayClient.PayListener listener) {
            // Posted to the main looper instead of called at once, so the result arrives after pay
            // returns, when the test next idles the looper.
            new Handler(Looper.getMainLooper()).post(() -> listener.onPayResult(orderNo, PayClient.Result.PAID));
        }
    }

    @Test
    @Config(shadows = ShadowPaidPayClient.class)
    public void paidPurchasePostsPayzfAndDetailsReload() {
        CourseDetailsActivity d = details("11", "立即购买");
        CourseBuyActivity b = buyScreen(d, R.id.bt_course_buy);
        b.findViewById(R.id.bt_pay).performClick();
        // the order reaches the server; its payment provider then records the purchase
        poll(() -> server.data.list("orders").size() > 0);
        server.data.user(1).getAsJsonArray("courseIds").add(11);
        // The buy screen finishes on the paid result, and the details screen then offers to watch.
        waitFor(b::isFinishing);
        waitFor(() -> text(d.findViewById(R.id.bt_course_buy)).equals("立即观看"));
        idle();
        Fragment catalog = null;
        // Detached fragments are skipped. If no attached catalog fragment is found, the call below
        // throws and the test fails.
        for (Fragment f : d.getSupportFragmentManager().getFragments()) {
            if (f instanceof CourseCatalogFragment && !f.isDetached()) catalog = f;
        }
        assertTrue(catalog.getArguments().getBoolean("isCanWatch"));
    }

    @Test
    public void bargainStartOpenAndBuyAtBargainedPrice() {
        CourseDetailsActivity d = bargainDetails();
        // cut is the amount the stub already records as bargained. The price text is Java's double
        // form of 199 minus cut: a cut of 37.5 gives "161.5".
        double cut = CoreRoutes.bargainOf(server.data, 1, 1).get("bargainSumMoney").getAsDouble();
        String price = String.valueOf(199.0 - cut);
        Dialog g = bargainDialog(d);
        assertEquals(View.VISIBLE, g.findViewById(R.id.count_down_bargaining).getVisibility());
        assertEquals(price, text(g.findViewById(R.id.tv_price)));
        assertEquals("199.0", text(g.findViewById(R.id.tv_current_price)));
        assertEquals("99.0", text(g.findViewById(R.id.tv_low_price)));
        // Progress is the cut's share of the range from 199 down to the 99 floor, as a truncated
        // percent: a cut of 37.5 gives 37.
        assertEquals((int) (cut / (199.0 - 99.0) * 100), ((HorizontalProgressBarWithNumber) g.findViewById(R.id.bargaining_progress_)).getProgress());
        g.findViewById(R.id.iv_buy).performClick();
        // Buying from the bargain dialog first shows a second dialog with the bargained price.
        Dialog c = dialogWith(R.id.tv_price_continu);
        assertEquals(price, text(c.findViewById(R.id.tv_price_continu)));
        c.findViewById(R.id.iv_buy).performClick();
        // Button 0 is passed because the dialog's click already started the buy screen.
        CourseBuyActivity b = buyScreen(d, 0);
        assertEquals(price, text(b.findViewById(R.id.tv_price)));
        b.findViewById(R.id.bt_pay).performClick();
        waitFor(() -> text(b.findViewById(R.id.tv_pay_state)).equals("未支付"));
        // The order for course 6 is recorded at the bargained price.
        assertEquals(199.0 - cut, amount(6), 0.001);
    }

    @Test
    public void bargainUnderAMinuteLeftShowsEnded() {
        bargainDetails();
        // Moves the end time 50 seconds ahead, under a minute. The details are opened anew so the
        // dialog loads the changed record.
        CoreRoutes.bargainOf(server.data, 1, 1).addProperty("endTime", Data.format(System.currentTimeMillis() + 50000));
        Dialog g = bargainDialog(details("6", "查看我的砍价"));
        assertEquals(View.VISIBLE, g.findViewById(R.id.count_down_end).getVisibility());
        assertEquals(View.GONE, g.findViewById(R.id.iv_bargaining).getVisibility());
    }

    @Test
    public void bargainGoneFromTheServerIsToldAndEndsTheLoading() {
        CourseDetailsActivity d = bargainDetails();
        // The bargain is removed after the button already reads 查看我的砍价, so the click asks for a
        // bargain the server no longer has.
        server.data.list("bargainPublishes").remove(CoreRoutes.bargainOf(server.data, 1, 1));
        d.findViewById(R.id.bt_course_buy).performClick();
        waitFor(() -> "砍价失败".equals(ShadowToast.getTextOfLatestToast()));
        // The dialog shown while loading must be closed again after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void memberScreenShowsServerStateAndEndsUnpaid() {
        JsonObject u = server.data.user(1);
        // Member type 2 is expected to show as 建造师会员, with the two times joined by 至.
        u.addProperty("memberTypeId", 2);
        u.addProperty("memberBeginTime", "2024-01-01 00:00:00");
        u.addProperty("memberEndTime", "2099-01-01 00:00:00");
        MemberBuyActivity m = Robolectric.buildActivity(MemberBuyActivity.class).setup().get();
        // The status text stays empty until the member reply has been applied.
        waitFor(() -> text(m.findViewById(R.id.tv_states_vip)).length() > 0);
        assertEquals("建造师会员", text(m.findViewById(R.id.tv_states_vip)));
        assertEquals("2024-01-01 00:00:00 至 2099-01-01 00:00:00", text(m.findViewById(R.id.tv_vip_time)));
        assertEquals("¥299.0", text(m.findViewById(R.id.tv_monewy_vip)));
        assertEquals("小明", text(m.findViewById(R.id.tv_pay_associator)));
        m.findViewById(R.id.bt_buy).performClick();
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        // The unpaid member order is recorded under id 2 at 299.
        assertEquals(299.0, amount(2), 0.001);
    }

    @Test
    public void downloadAVideoPlayItAndFindItInMyDownloads() throws Exception {
        CourseDownloadActivity a = Robolectric.buildActivity(CourseDownloadActivity.class,
                new Intent().putExtra("course_download", "2")).setup().get();
        ListView list = a.findViewById(R.id.lv_download);
        // Course 2's download list holds three rows, and row 0 starts as not downloaded.
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("点击下载", row(list, android.R.id.text2));
        // The first click on row 0 starts its download. A second click, once the row reads
        // downloaded, starts the player with the file path.
        list.performItemClick(null, 0, 0);
        waitFor(() -> row(list, android.R.id.text2).equals("已下载，点击播放"));
        list.performItemClick(null, 0, 0);
        Intent play = shadowOf(a).getNextStartedActivity();
        File file = new File(play.getStringExtra("baijiayun_url"));
        // The stub serves 64 KiB that begin with a text line naming kpoint 101.
        assertEquals(64 * 1024, file.length());
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").startsWith("VIDEO 101 1.1 本地视频\n"));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        BaiJiaYunLocalPlayActivity p = Robolectric.buildActivity(BaiJiaYunLocalPlayActivity.class, play).setup().get();
        // One second of looper time lets the player start before the checks.
        shadowOf(p.getMainLooper()).idleFor(Duration.ofSeconds(1));
        BJPlayerView player = p.findViewById(R.id.local_bj_video);
        assertEquals(file.getPath(), player.getVideoPath());
        assertTrue(player.isPlaying());

        // Opened without a course extra, the screen lists the downloads already made: only this
        // one, titled with course name and lesson.
        CourseDownloadActivity mine = Robolectric.buildActivity(CourseDownloadActivity.class).setup().get();
        ListView mineList = mine.findViewById(R.id.lv_download);
        assertEquals(1, mineList.getAdapter().getCount());
        assertEquals("经济法基础入门 1.1 本地视频", row(mineList, android.R.id.text1));
    }

    @Test
    public void downloadNeedsThePurchaseAndARestartDropsDownloadsTheTableDoesNotKnow() throws Exception {
        CourseDetailsActivity d = details("7", "立即购买");
        // User 1 has not bought course 7, so downloading is refused with a toast.
        d.findViewById(R.id.iv_download).performClick();
        assertEquals("请购买后下载", ShadowToast.getTextOfLatestToast());

        // Added straight to the manager with a title no table row has, so the app knows nothing of
        // it.
        String id = DownloadManager_.add(server.url() + "webapp/kpoint/video?kpointId=101", "不在表里");
        DownloadManager_.start(id);
        waitFor(() -> DownloadManager_.getDownloadInfo(id).getState() == DownloadInfo_.STATE_FINISH);
        File file = new File(DownloadManager_.getDownloadInfo(id).getFilePath());
        // initDownloadManager is private static and is called by reflection to act as a new start
        // of the app. The test expects it to drop the unknown download and delete its file.
        Method restart = MyAppliction.class.getDeclaredMethod("initDownloadManager");
        restart.setAccessible(true);
        restart.invoke(null);
        waitFor(() -> DownloadManager_.listDownloadInfo().isEmpty());
        assertFalse(file.exists());
    }

    private static CourseDetailsActivity details(String courseId, String button) {
        CourseDetailsActivity d = Robolectric.buildActivity(CourseDetailsActivity.class,
                new Intent().putExtra("key_free", courseId)).setup().get();
        // Returns once the buy button shows the expected word, which means the course reply has
        // been applied.
        waitFor(() -> text(d.findViewById(R.id.bt_course_buy)).equals(button));
        return d;
    }

    /** The bargain course's details with the user's bargain started. */
    private static CourseDetailsActivity bargainDetails() {
        CourseDetailsActivity d = details("6", "我要砍价");
        d.findViewById(R.id.bt_course_buy).performClick();
        // Clicking 我要砍价 starts the bargain on the server, and the button switching to 查看我的砍价 shows
        // it took.
        waitFor(() -> text(d.findViewById(R.id.bt_course_buy)).equals("查看我的砍价"));
        return d;
    }

    private static Dialog bargainDialog(CourseDetailsActivity d) {
        d.findViewById(R.id.bt_course_buy).performClick();
        // dialogWith stays null until the latest showing dialog holds the progress bar, so other
        // dialogs shown in the meantime are not taken.
        waitFor(() -> dialogWith(R.id.bargaining_progress_) != null);
        return dialogWith(R.id.bargaining_progress_);
    }

    /** Clicks the button (0: none) and opens the CourseBuyActivity the screen started. */
    private static CourseBuyActivity buyScreen(Activity from, int button) {
        if (button != 0) from.findViewById(button).performClick();
        // getNextStartedActivity takes the intent off the queue, so each started screen is read
        // once. Robolectric does not open it, so it is built here from that intent.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(CourseBuyActivity.class.getName(), i.getComponent().getClassName());
        CourseBuyActivity b = Robolectric.buildActivity(CourseBuyActivity.class, i).setup().get();
        // One idle lets the buy screen's first replies arrive before the checks.
        idle();
        return b;
    }

    private static Dialog dialogWith(int id) {
        Dialog g = ShadowDialog.getLatestDialog();
        // Only the latest dialog is examined; an older dialog that is still showing is not found.
        return g != null && g.isShowing() && g.findViewById(id) != null ? g : null;
    }

    /** The amount of the last order, which is one for id. */
    private static double amount(int id) {
        JsonArray orders = server.data.list("orders");
        // Orders are appended, so the newest is last. With no orders, get(-1) throws.
        JsonObject o = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals(id, o.get("id").getAsInt());
        return o.get("amount").getAsDouble();
    }

    /** Waits without idling the main looper. */
    private static void poll(BooleanSupplier condition) {
        // Makes up to 1000 tries, 10ms apart, about ten seconds, before the final assertion
        // decides.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String row(ListView list, int id) {
        // Builds row 0's view afresh from the adapter so its current text is read.
        return text(list.getAdapter().getView(0, null, list).findViewById(id));
    }
}
