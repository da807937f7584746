/*
 * Tests of an exam paper from details to result. TestDetailsActivity shows paper facts and toggles
 * the favourite on the server, and a timed paper must be enrolled before it can be taken.
 * AnswerActivity is driven across every question type, and its answer card is checked before the
 * paper is sent. The answers stored on the server and the score in ResultActivity are then
 * checked, and a final test lets the time limit run out.
 */
package talvitia.talvitia.exam;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import talvitia.talvitia.R;
import talvitia.talvitia.test.activity.answer.AnswerActivity;
import talvitia.talvitia.test.activity.result.ResultActivity;
import talvitia.talvitia.test.activity.testdetails.TestDetailsActivity;
import talvitia.talvitia.test.adapter.EndPagerAdapter;
import talvitia.talvitia.test.adapter.GapFillingAdapter;
import talvitia.talvitia.utils.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PaperExamTest extends ExamTestBase {

    /**
     * The title is filled only once the paper details have loaded, so waiting on it lets callers
     * read every field.
     */
    private static TestDetailsActivity details(int paperId) {
        Intent intent = new Intent().putExtra("memberPaperId", paperId);
        TestDetailsActivity a = Robolectric.buildActivity(TestDetailsActivity.class, intent).setup().get();
        TextView title = a.findViewById(R.id.test_title_content);
        waitFor(() -> title.getText().length() > 0);
        return a;
    }

    @Test
    public void detailsShowThePaperAndFavouriteToggles() {
        Constants.ID = 1;
        TestDetailsActivity a = details(1);
        assertEquals("初级会计模拟考试（一）", text(a.findViewById(R.id.test_title_content)));
        assertEquals("试卷类型：考试", text(a.findViewById(R.id.tv_examination_type)));
        assertEquals("题目数：9", text(a.findViewById(R.id.tv_examination_timushu)));
        assertEquals("免费", text(a.findViewById(R.id.tv_test_price)));
        assertEquals("", text(a.findViewById(R.id.tv_examination_buy))); // free: nothing was bought
        assertEquals(View.GONE, a.findViewById(R.id.ll_bargaining).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.bt_test_buy).getVisibility());
        assertEquals(3, ((ListView) a.findViewById(R.id.lv_recommend_test)).getAdapter().getCount());

        a.findViewById(R.id.iv_collection).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Favourites live in the server's data, so the list's size shows each toggle took effect.
        assertEquals(1, server.data.list("paperFavorites").size());
        a.findViewById(R.id.iv_collection).performClick();
        waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.data.list("paperFavorites").size());

        TestDetailsActivity paid = details(5);
        // Paper 5 is paid, so the bargaining row is shown with its floor price.
        assertEquals(View.VISIBLE, paid.findViewById(R.id.ll_bargaining).getVisibility());
        assertEquals("最低可砍至￥20.0", text(paid.findViewById(R.id.tv_floor_price)));
    }

    @Test
    public void aTimedPaperIsEnrolledBeforeItIsTaken() {
        Constants.ID = 1;
        TestDetailsActivity a = details(3);
        assertEquals("立即报名", text(a.findViewById(R.id.bt_test_buy)));
        // Before enrolment, starting the timed paper only shows 请先报名.
        a.findViewById(R.id.bt_test_random).performClick();
        assertEquals("请先报名", ShadowToast.getTextOfLatestToast());
        idle();
        a.findViewById(R.id.bt_test_buy).performClick();
        waitFor(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
        // After enrolment, the buy button hides and the status label reads 已报名.
        waitFor(() -> a.findViewById(R.id.bt_test_buy).getVisibility() == View.GONE);
        assertEquals("已报名", text(a.findViewById(R.id.tv_examination_buy)));
    }

    @Test
    public void anExamOfEveryTypeIsSentAndGraded() {
        Constants.ID = 1;
        AnswerActivity a = Robolectric.buildActivity(AnswerActivity.class, new Intent().putExtra("paperId", 1)).setup().get();
        vp = a.findViewById(R.id.vp_answer);
        waitFor(() -> vp.getAdapter() != null);
        // Ten question pages plus the answer card on page 10. The comprehensive question 1005
        // takes pages 5 and 6 through its children 1051 and 1052.
        assertEquals(11, vp.getAdapter().getCount());
        choose(page(0), 0);                 // 1001 A, right; 1002 and 1009 left undone
        // Tapping B a second time deselects it, leaving AC, which is what is checked in the stored
        // record.
        choose(page(3), 0, 1, 2, 1);        // 1003 A, B, C, B again: AC
        choose(page(4), 0);                 // 1004 A
        choose(page(5), 1);                 // 1051 B (child of 1005)
        choose(page(6), 1);                 // 1052 B, wrong
        choose(page(7), 0, 1);              // 1006 AB
        ((EditText) page(8).findViewById(R.id.et_answer)).setText("权责发生制");
        LinearLayout fill = page(9).findViewById(R.id.ll_fill);
        ((GapFillingAdapter.ViewHolder) fill.getChildAt(0).getTag()).et_opt_content.setText("贷");
        ((GapFillingAdapter.ViewHolder) fill.getChildAt(1).getTag()).et_opt_content.setText("相等");

        // the answer card: the first single choice is done, the second stays undone and jumps back
        View end = page(10);
        ListView card = end.findViewById(R.id.lv_card);
        // The number grid of the card's first section; `cell` binds cells directly because the
        // grid is never laid out here.
        RecyclerView numbers = card.getAdapter().getView(0, null, card).findViewById(R.id.rv_qst_number);
        RecyclerView.ViewHolder done = cell(numbers, 0), undone = cell(numbers, 1);
        // An answered number is drawn in white and an unanswered one in black.
        assertEquals(a.getResources().getColor(R.color.White), ((TextView) done.itemView).getCurrentTextColor());
        assertEquals(a.getResources().getColor(R.color.Black), ((TextView) undone.itemView).getCurrentTextColor());
        done.itemView.measure(0, 0); // the cell keeps its size, though inflated without a parent
        // 36dp in pixels; at density 2.0 the cell measures 72 pixels wide.
        assertEquals(Math.round(36 * a.getResources().getDisplayMetrics().density), done.itemView.getMeasuredWidth());
        undone.itemView.performClick();
        // Tapping an unanswered number turns the pager to that question's page, here page 1 for
        // 1002.
        assertEquals(1, vp.getCurrentItem());
        ((EndPagerAdapter) card.getAdapter()).refreshData(new ArrayList<>(a.getPaperMiddleList()));
        // Refreshing with a copy of the activity's list keeps the same seven sections rather than
        // duplicating them.
        assertEquals(7, card.getCount()); // refreshed, the card keeps its seven sections

        page(10).findViewById(R.id.bt_send).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent result = shadowOf(a).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // The result Intent carries the new record's id as a string under `paperId`.
        JsonElement rec = server.data.find("records", "id", Integer.parseInt(result.getStringExtra("paperId")));
        // Answers are stored by question id as JSON strings, so `toString` keeps the quotes.
        assertEquals("\"AC\"", rec.getAsJsonObject().getAsJsonObject("answers").get("1003").toString());
        assertTrue(a.isFinishing());

        ResultActivity r = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        waitFor(() -> r.findViewById(R.id.tv_score) != null);
        // The score is shown with a decimal, here 12.0 for the answers given above.
        assertEquals("得分数：12.0", text(r.findViewById(R.id.tv_score)));
    }

    @Test
    public void aTimedExamSendsItselfWhenTimeIsUp() {
        Constants.ID = 1;
        Intent intent = new Intent().putExtra("paperId", 1).putExtra("time", 3);
        AnswerActivity a = Robolectric.buildActivity(AnswerActivity.class, intent).setup().get();
        waitFor(() -> ((ViewPager) a.findViewById(R.id.vp_answer)).getAdapter() != null);
        // Advancing the main looper clock by 4 seconds lets the time extra of 3 run out, which
        // triggers the toast and the automatic send.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("考试时间到，自动交卷", ShadowToast.getTextOfLatestToast());
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(ResultActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
