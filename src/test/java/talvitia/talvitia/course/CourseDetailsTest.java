/*
 * Each test opens the details screen of a stub course, acts on it, and waits for the server's
 * reply to show in views or toasts. Course 2 is free, 1 and 7 are paid, 6 is a bargain course, and
 * 999 does not exist. Tests that favourite or comment set user id 1 first.
 */
package talvitia.talvitia.course;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import talvitia.talvitia.R;
import talvitia.talvitia.activity.coursedetails.CourseDetailsActivity;
import talvitia.talvitia.utils.Constants;
import talvitia.talvitia.utils.EventBus.MessageEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class CourseDetailsTest extends CourseTestBase {

    @Test
    public void bottomBarOfFreePaidAndBargainCourses() {
        CourseDetailsActivity free = open(2);
        assertEquals("免费", text(free.findViewById(R.id.tv_course_price)));
        assertEquals("立即观看", text(free.findViewById(R.id.bt_course_buy)));
        TabLayout tabs = free.findViewById(R.id.course_tablayout);
        // Three tabs, with the catalogue as the second.
        assertEquals(3, tabs.getTabCount());
        assertEquals("目录", tabs.getTabAt(1).getText().toString());
        // The introduction arrives after the tab pages load, so it is waited for rather than
        // asserted at once.
        waitFor(() -> find(free.getWindow().getDecorView(), "经济法基础免费入门课。") != null);

        CourseDetailsActivity paid = open(1);
        assertEquals("99.0", text(paid.findViewById(R.id.tv_course_price)));
        // A paid course shows its current price, with the original price after 原价:.
        assertEquals("原价:199.0", text(paid.findViewById(R.id.tv_course_sour_price)));
        assertEquals("立即购买", text(paid.findViewById(R.id.bt_course_buy)));
        assertEquals(View.GONE, paid.findViewById(R.id.ll_bargaining).getVisibility());

        CourseDetailsActivity bargain = open(6);
        assertEquals(View.VISIBLE, bargain.findViewById(R.id.ll_bargaining).getVisibility());
        // For a bargain course the price row is hidden, and the bargain row shows list and floor
        // prices as whole numbers, without .0.
        assertEquals(View.GONE, bargain.findViewById(R.id.tv_course_price).getVisibility());
        assertEquals("199", text(bargain.findViewById(R.id.tv_original_price)));
        assertEquals("99", text(bargain.findViewById(R.id.tv_floor_price)));
        assertEquals("我要砍价", text(bargain.findViewById(R.id.bt_course_buy)));
    }

    @Test
    public void buyWaitsForTheCourseAndOtherEventsKeepItsWord() {
        Constants.ID = 1;
        CourseDetailsActivity free = open(2);
        // An unrelated EventBus message must leave the free course's button word as it was.
        EventBus.getDefault().post(new MessageEvent("0", "system_message"));
        assertEquals("立即观看", text(free.findViewById(R.id.bt_course_buy)));

        CourseDetailsActivity none = Robolectric.buildActivity(CourseDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseDetailsActivity.class).putExtra("key_free", "999")).setup().get();
        // The stub has no course 999, and the toast shows once that reply is handled.
        waitFor(() -> "课程不存在".equals(ShadowToast.getTextOfLatestToast()));
        none.findViewById(R.id.bt_course_buy).performClick();
        // With no course loaded, clicking buy starts no screen.
        assertNull(shadowOf(none).getNextStartedActivity());
    }

    @Test
    public void favouriteOnAndOff() {
        Constants.ID = 1;
        CourseDetailsActivity a = open(7);
        ImageView collect = a.findViewById(R.id.iv_collection);
        // getCreatedFromResId tells which drawable resource the icon currently holds.
        assertEquals(R.drawable.collect, shadowOf(collect.getDrawable()).getCreatedFromResId());
        collect.performClick();
        waitFor(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.collect_click);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // the server keeps it: the screen opened again shows it
        ImageView again = open(7).findViewById(R.id.iv_collection);
        assertEquals(R.drawable.collect_click, shadowOf(again.getDrawable()).getCreatedFromResId());

        // The same view clicked again removes the favourite.
        collect.performClick();
        waitFor(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.collect);
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyCommentRefusedAndPostedOneAppears() {
        Constants.ID = 1;
        CourseDetailsActivity a = open(2);
        View root = a.getWindow().getDecorView();
        ((ViewPager) a.findViewById(R.id.viewpage_fragment)).setCurrentItem(2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_course_comment).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_bottom_course).getVisibility());
        waitFor(() -> find(root, "讲得很清楚，适合入门。") != null);

        a.findViewById(R.id.bt_comments).performClick();
        // The toast is checked without waiting, so the empty input is refused on the click itself.
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        EditText et = a.findViewById(R.id.et_comments);
        et.setText("第二章的例子很实用");
        a.findViewById(R.id.bt_comments).performClick();
        // Waits until the posted comment is in the list and the input has been cleared, both of
        // which follow the server's answer.
        waitFor(() -> find(root, "第二章的例子很实用") != null && et.getText().length() == 0);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The author name 小明 appears with the new comment.
        assertNotNull(find(root, "小明"));
    }
}
