/*
 * Robolectric tests for the course tab of MainActivity. They wait for the course list to load,
 * then drive its paging footer, sort list and filter tags, checking which course names `rows`
 * reads back after each step. The first test ends by tapping a course and checking the Intent that
 * opens CourseDetailsActivity. The second checks that the status tags are rebuilt from the chosen
 * type, and that clear resets the picks.
 */
package talvitia.talvitia.course;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import talvitia.talvitia.R;
import talvitia.talvitia.activity.MainActivity;
import talvitia.talvitia.activity.coursedetails.CourseDetailsActivity;
import talvitia.talvitia.entity.CourseEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CourseListTest extends CourseTestBase {

    /**
     * Course names of the data rows only; footer views are left out because the loop stops
     * `getFooterViewsCount()` short of the adapter count. For example, ten courses plus one footer
     * gives a count of 11 and reads positions 0 to 9. With no adapter yet, it returns an empty
     * list, so a `waitFor` condition stays false instead of throwing.
     */
    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            names.add(((CourseEntity.EntityBean.CourseListBean) adapter.getItem(i)).getCourseName());
        }
        return names;
    }

    /**
     * Builds a fresh row view for the position and passes the position as both position and id, so
     * the item listener sees the same value either way.
     */
    private static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void tabListsSortsFiltersPagesAndOpensDetails() {
        MainActivity main = startMain();
        ListView list = main.findViewById(R.id.lv_course);
        // The first page holds ten courses; later size checks tell reloads and appended pages
        // apart from it.
        waitFor(() -> rows(list).size() == 10);
        assertEquals("初级会计实务精讲", rows(list).get(0));
        // the logo the course names is served
        waitFor(() -> ((ImageView) list.getChildAt(0).findViewById(R.id.iv_course_logo)).getDrawable() != null);
        // the next page appends the last two of the twelve seed courses
        ListAdapter adapter = list.getAdapter();
        // `rows` stops before the footer, so the last adapter position is the footer; clicking its
        // view asks for the next page.
        adapter.getView(adapter.getCount() - 1, null, list).performClick();
        waitFor(() -> rows(list).size() == 12);
        assertEquals("税法一本通", rows(list).get(10));

        // 价格从高到低 applies at once
        click(main.findViewById(R.id.mLvSort), 4);
        // Both the size and the first name are checked, so the earlier unsorted twelve-row list
        // cannot satisfy the wait.
        waitFor(() -> rows(list).size() == 10 && rows(list).get(0).equals("中级会计全科套餐"));
        assertEquals("二建管理套餐", rows(list).get(1));

        // 免费 waits for 确定
        ((TagFlowLayout) main.findViewById(R.id.tfl_price)).getChildAt(0).performClick();
        // Tag clicks alone do not reload the list; the determine button applies the chosen
        // filters.
        main.findViewById(R.id.btn_determine).performClick();
        waitFor(() -> rows(list).size() == 3);
        // `containsAll` ignores order, so only the set of free courses is checked.
        assertTrue(rows(list).containsAll(Arrays.asList("经济法基础入门", "二建公开课直播", "会计基础速成")));

        int live = rows(list).indexOf("二建公开课直播");
        click(list, live);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseDetailsActivity.class.getName(), details.getComponent().getClassName());
        // `key_free` carries the course id as a string, as in `CourseTestBase.open`, and
        // `key_zhibo` is 1 for this live course.
        assertEquals("5", details.getStringExtra("key_free"));
        assertEquals(1, details.getIntExtra("key_zhibo", 0));
    }

    @Test
    public void typeRefillsStatusTagsTeacherFiltersAndClearResetsAll() {
        MainActivity main = startMain();
        ListView list = main.findViewById(R.id.lv_course);
        waitFor(() -> rows(list).size() == 10);
        TagFlowLayout type = main.findViewById(R.id.tfl_type);
        TagFlowLayout status = main.findViewById(R.id.tfl_status);
        TagFlowLayout teacher = main.findViewById(R.id.tfl_teacher);
        // With no type picked, all three status tags are offered.
        assertEquals(3, status.getChildCount());
        type.getChildAt(1).performClick(); // 直播课程
        status.getChildAt(1).performClick(); // 正在直播
        type.getChildAt(0).performClick(); // 录播课程: only 可试听, nothing picked
        // Switching the type to recorded rebuilds the status tags down to one, which drops the
        // earlier live-status pick.
        assertEquals(1, status.getChildCount());
        main.findViewById(R.id.btn_determine).performClick();
        waitFor(() -> rows(list).size() == 7);
        type.getChildAt(1).performClick(); // 直播课程: all three
        assertEquals(3, status.getChildCount());
        teacher.getChildAt(1).performClick(); // 张老师, id 2
        main.findViewById(R.id.btn_determine).performClick();
        waitFor(() -> rows(list).equals(Arrays.asList("审计直播答疑")));

        main.findViewById(R.id.btn_clear).performClick();
        // Clear empties the tag selections; determine is then pressed to reload the unfiltered
        // first page.
        assertTrue(type.getSelectedList().isEmpty());
        assertTrue(teacher.getSelectedList().isEmpty());
        main.findViewById(R.id.btn_determine).performClick();
        waitFor(() -> rows(list).size() == 10);
        assertEquals("初级会计实务精讲", rows(list).get(0));
    }
}
