/*
 * Tests of the exam tab in MainActivity. Without a stored subject, the first start shows a subject
 * dialog, and the pick reloads the tab's lists. With a subject preset through `openExamTab`, each
 * tile opens a TestListFragment for that subject. The all-articles list pages through a "load
 * more" footer, and the search button leads to SearchActivity. Fragments pushed on top of the tab
 * are reached through `top`, and lists are polled through `rows`.
 */
package talvitia.talvitia.exam;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import talvitia.talvitia.R;
import talvitia.talvitia.activity.MainActivity;
import talvitia.talvitia.activity.mepage.loginpage.LoginPageActivity;
import talvitia.talvitia.activity.search.SearchActivity;
import talvitia.talvitia.fragment.main.test.TestFragment;
import talvitia.talvitia.test.activity.testdetails.TestDetailsActivity;
import talvitia.talvitia.test.fragment.infomationlist.InfomationListFragment;
import talvitia.talvitia.test.fragment.testlist.TestListFragment;
import talvitia.talvitia.test.infomationdetail.InfomationDetailFragment;
import talvitia.talvitia.utils.Constants;
import talvitia.talvitia.utils.SPCacheUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExamTabTest extends ExamTestBase {

    /**
     * Finds the TestFragment among the fragments MainActivity's manager holds. Throwing
     * AssertionError makes a missing tab fail with a message rather than a NullPointerException.
     */
    private static View tab(MainActivity main) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TestFragment) return f.getView();
        }
        throw new AssertionError("no exam tab");
    }

    @Test
    public void firstStartPicksSubjectAndReloadsItsLists() {
        // A null subject leaves the subject preferences unset, which is what makes the first-start
        // dialog appear.
        MainActivity main = openExamTab(null);
        View tab = tab(main);
        ListView hot = tab.findViewById(R.id.lv_test_hot);
        // The hot list fills before any pick, with five rows, so both the list and the dialog are
        // awaited.
        waitFor(() -> rows(hot) == 5 && ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("一级建造师", shadowOf(dialog).getItems()[1].toString());

        // Item 1 stores subject id "2" and sets the switch flag, and the hot list reloads down to
        // that subject's single paper.
        shadowOf(dialog).clickOnItem(1);
        assertEquals("2", SPCacheUtils.getString(main, "subjectid"));
        assertTrue(SPCacheUtils.getBoolean(main, "test_qiehuan"));
        waitFor(() -> rows(hot) == 1);
        assertEquals("[热] 一建法规限时模考", text(hot.getAdapter().getView(0, null, hot).findViewById(R.id.tv_paper_name)));
        RecyclerView articles = tab.findViewById(R.id.recyclerview_test);
        waitFor(() -> articles.getAdapter().getItemCount() == 1);
        // the reloaded lists keep the pick: no second dialog
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());

        // a logged-out user is sent to login from a paper row
        hot.performItemClick(null, 0, 0);
        assertEquals(LoginPageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the 资讯 strip's tile keeps its size and opens its article
        waitFor(() -> articles.findViewHolderForAdapterPosition(0) != null);
        View item = articles.findViewHolderForAdapterPosition(0).itemView;
        View tile = item.findViewById(R.id.iv_item_test_information);
        // 80dp in pixels, rounded as a dimension resource is; at density 2.0 the tile is 160
        // pixels high.
        assertEquals(Math.round(80 * main.getResources().getDisplayMetrics().density), tile.getHeight());
        // with a gap after it, so tiles side by side stay apart
        assertTrue(item.getWidth() > tile.getWidth());
        tile.performClick();
        // `top` idles the looper first, so the detail fragment added by the click is the last
        // fragment.
        InfomationDetailFragment detail = (InfomationDetailFragment) top(main);
        waitFor(() -> "一建考试大纲解读".equals(text(detail.getView().findViewById(R.id.tv_title))));
    }

    @Test
    public void eachTileOpensItsListForTheSubject() {
        Constants.ID = 1;
        MainActivity main = openExamTab("1");
        View tab = tab(main);
        int[] tiles = {R.id.iv_examination, R.id.iv_topic_libray, R.id.iv_test_pass, R.id.iv_examination_package, R.id.iv_examination_timeed};
        // Tiles, names and ids line up by index. The null name marks the timed tile, whose list
        // should be empty; `ids` has only four entries because it is read only when a name is
        // present.
        String[] names = {"初级会计模拟考试（一）", "会计基础章节练习", "初级会计通关测试", "初级会计冲刺套餐", null};
        int[] ids = {1, 2, 4, 5};
        for (int i = 0; i < tiles.length; i++) {
            tab.findViewById(tiles[i]).performClick();
            TestListFragment list = (TestListFragment) top(main);
            ListView lv = list.getView().findViewById(R.id.lv_list);
            // `rows` is -1 until an adapter is set, so this waits for the list to load, even if it
            // loads empty.
            waitFor(() -> rows(lv) >= 0);
            if (names[i] == null) {
                assertEquals(0, rows(lv));
                assertEquals(View.VISIBLE, list.getView().findViewById(R.id.tv_empty).getVisibility());
            } else {
                assertEquals(1, rows(lv));
                assertEquals(names[i], text(lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_paper_name)));
                lv.performItemClick(null, 0, 0);
                Intent details = shadowOf(main).getNextStartedActivity();
                assertEquals(TestDetailsActivity.class.getName(), details.getComponent().getClassName());
                assertEquals(ids[i], details.getIntExtra("memberPaperId", 0));
            }
            // Back pops the list fragment, and idling runs the pop before the next tile is
            // clicked.
            main.onBackPressed();
            idle();
        }
    }

    @Test
    public void allArticlesArePagedAndOneOpens() {
        // Twelve articles for subject 1, with later `addTime` for higher i; 资讯11 is the newest and
        // is expected first.
        for (int i = 0; i < 12; i++) {
            JsonObject a = new JsonObject();
            a.addProperty("articleId", 900 + i);
            a.addProperty("subjectId", 1);
            a.addProperty("title", "资讯" + i);
            a.addProperty("content", "<p>正文" + i + "</p>");
            a.addProperty("addTime", "2030-01-" + (10 + i) + " 09:00:00");
            server.data.list("articles").add(a);
        }
        MainActivity main = openExamTab("1");
        tab(main).findViewById(R.id.ll_all_test).performClick();
        InfomationListFragment info = (InfomationListFragment) top(main);
        ListView lv = info.getView().findViewById(R.id.lv_list);
        waitFor(() -> rows(lv) == 10);
        // This list's adapter items are the titles themselves.
        assertEquals("资讯11", lv.getAdapter().getItem(0));
        View footer = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
        assertEquals("加载更多", text(footer));
        footer.performClick();
        // The second page brings the list to 14 rows, the twelve added plus those already stored
        // for subject 1, and the footer then hides.
        waitFor(() -> rows(lv) == 14);
        assertEquals(View.GONE, footer.getVisibility());

        lv.performItemClick(null, 0, 0);
        InfomationDetailFragment detail = (InfomationDetailFragment) top(main);
        waitFor(() -> "资讯11".equals(text(detail.getView().findViewById(R.id.tv_title))));
        // The HTML content is shown as plain text; the check trims the whitespace around it.
        assertEquals("正文11", text(detail.getView().findViewById(R.id.tv_content)).trim());
    }

    @Test
    public void searchFindsAPaperAndNothingForAStrangeWord() {
        Constants.ID = 1;
        MainActivity main = openExamTab("1");
        tab(main).findViewById(R.id.iv_main_srarch).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The exam tab starts search with the `search` extra set to "test".
        assertEquals("test", intent.getStringExtra("search"));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        EditText box = search.findViewById(R.id.et_search);
        ListView lv = search.findViewById(R.id.lv_list);
        box.setText("限时");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(lv) == 1);
        lv.performItemClick(null, 0, 0);
        // 限时 matches only the timed paper, whose id 3 is passed on.
        assertEquals(3, shadowOf(search).getNextStartedActivity().getIntExtra("memberPaperId", 0));

        box.setText("没有这份");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(lv) == 0);
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_empty).getVisibility());
        // An unmatched word shows the empty view and leaves the search activity open.
        assertFalse(search.isFinishing());
    }
}
