/*
 * Drives the practice screen under Robolectric against the test server. practise opens a paper as
 * user 1 and waits until the answer pager has its adapter; each test then works through pages of
 * that pager. The first test answers questions, then checks the number grid on the last page, the
 * answer card over the pager, and how both look after reopening. The second pulls open an analysis
 * and saves a note through the server, and the third binds adapters directly to check that reused
 * rows are reset. Pages are read through the vp field that practise sets, so practise must run
 * before any page call.
 */
package talvitia.talvitia.exam;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import talvitia.talvitia.R;
import talvitia.talvitia.test.activity.practise.PractiseActivity;
import talvitia.talvitia.test.adapter.ComprehensiveOrderAdapter;
import talvitia.talvitia.test.adapter.GapFillingAdapter;
import talvitia.talvitia.test.entity.bean.QuestionBean;
import talvitia.talvitia.utils.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class PractiseTest extends ExamTestBase {
    /**
     * Sets the global user id before the activity starts, so its requests go as user 1, and passes
     * the paper id as the paperId extra. setup() runs create, start and resume; the wait then
     * holds the test until the pager has an adapter, since no page can be read before that.
     */
    private PractiseActivity practise(int paperId) {
        Constants.ID = 1;
        PractiseActivity a = Robolectric.buildActivity(PractiseActivity.class, new Intent().putExtra("paperId", paperId)).setup().get();
        vp = a.findViewById(R.id.vp_answer);
        waitFor(() -> vp.getAdapter() != null);
        return a;
    }

    @Test
    public void answersAreMarkedOnTheLastPageAndCardsJump() {
        PractiseActivity a = practise(2);
        // Paper 2 gives five pages, and page 4, the last, holds the answer-number grid read below.
        assertEquals(5, vp.getAdapter().getCount());
        View first = page(0);
        // Choosing an option on page 0 shows that question's analysis straight away.
        choose(first, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_analysis).getVisibility());
        choose(page(2), 1);
        // Two answered questions mean two practice entries on the server; waiting for them keeps
        // the grid below from being read before both answers are saved.
        waitFor(() -> server.data.list("practice").size() == 2);

        RecyclerView numbers = page(4).findViewById(R.id.rv_content);
        waitFor(() -> numbers.getAdapter() != null);
        // Answered numbers are expected in white text and unanswered ones in black: cells 0 and 2
        // were answered above, and cell 1 was skipped.
        int white = a.getResources().getColor(R.color.White), black = a.getResources().getColor(R.color.Black);
        assertEquals(white, ((TextView) cell(numbers, 0).itemView).getCurrentTextColor());
        assertEquals(black, ((TextView) cell(numbers, 1).itemView).getCurrentTextColor());
        assertEquals(white, ((TextView) cell(numbers, 2).itemView).getCurrentTextColor());
        // Clicking a grid cell moves the pager to that question's page, here page 1.
        cell(numbers, 1).itemView.performClick();
        assertEquals(1, vp.getCurrentItem());

        // tv_card toggles the card list over the pager; picking a number there both moves the
        // pager and hides the card again.
        a.findViewById(R.id.tv_card).performClick();
        RecyclerView card = a.findViewById(R.id.rv_card);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(white, ((TextView) cell(card, 2).itemView).getCurrentTextColor());
        cell(card, 2).itemView.performClick();
        assertEquals(2, vp.getCurrentItem());
        assertEquals(View.GONE, card.getVisibility());

        // reopened, the card over the pager shows the saved answers as the end page does
        PractiseActivity b = practise(2);
        b.findViewById(R.id.tv_card).performClick();
        RecyclerView again = b.findViewById(R.id.rv_card);
        assertEquals(white, ((TextView) cell(again, 0).itemView).getCurrentTextColor());
        assertEquals(black, ((TextView) cell(again, 1).itemView).getCurrentTextColor());
    }

    /**
     * Sends a synthetic upward drag to v: a press at (10, 300) and a release at (10, 100) 50 ms
     * later, which is 200 px up with no move events between.
     */
    private static void pull(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 100, 0));
    }

    @Test
    public void comprehensiveAnalysisShowsPointAndSavesANote() {
        practise(2);
        View page = page(3);
        // Dragging the pull view up opens the analysis, and the test point text comes from the
        // server, so the test waits for it rather than asserting at once.
        pull(page.findViewById(R.id.pullView));
        waitFor(() -> "费用".equals(text(page.findViewById(R.id.tv_test_point))));
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_parsing1).getVisibility());

        View note = page.findViewById(R.id.iv_note_edit_parsing);
        // The note label is the second child of the edit icon's parent.
        assertEquals("笔记", text(((ViewGroup) note.getParent()).getChildAt(1)));
        note.performClick();
        // getLatestDialog returns the note dialog that the click just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog_content)).setText("水电费记管理费用");
        dialog.findViewById(R.id.bt_dialog_confirm).performClick();
        // The note has to reach the server's notes list before the analysis is collapsed, so that
        // pulling again can bring it back.
        waitFor(() -> server.data.list("notes").toString().contains("水电费记管理费用"));

        // collapsed and pulled again, the analysis brings the saved note
        page.findViewById(R.id.iv_packup).performClick();
        // idle lets the collapse finish before the next drag.
        idle();
        pull(page.findViewById(R.id.pullView));
        waitFor(() -> "水电费记管理费用".equals(text(page.findViewById(R.id.et_note))));
    }

    @Test
    public void recycledRowsShowOnlyTheirOwnQuestion() {
        practise(2);
        // The page's list serves only as the parent for a new view holder; the adapter under test
        // is built separately.
        RecyclerView rv = page(3).findViewById(R.id.rv_content);
        // Gson reads the unquoted keys and single quotes leniently. There are three questions:
        // type 1 with one option, type 7 with two blanks of which only the first has the user's
        // entry, and type 6 with no answer.
        QuestionBean[] qs = new Gson().fromJson("[{qstType:1,options:[{optOrder:'A'}]},"
                + "{qstType:7,fillList:['',''],userFillList:['贷'],isAsr:'贷',userAnswer:'贷'},{qstType:6}]", QuestionBean[].class);
        ComprehensiveOrderAdapter adapter = new ComprehensiveOrderAdapter(R.layout.item_comprehensive_order, Arrays.asList(qs), 0, 4);
        // One holder is bound to positions 0, 1 and 2 in turn, as RecyclerView does when it
        // recycles a row for another question.
        BaseViewHolder h = adapter.createViewHolder(rv, 0);
        adapter.bindViewHolder(h, 0);
        adapter.bindViewHolder(h, 1); // the options row bound again to the fill-in: its two boxes alone
        assertEquals(View.GONE, h.getView(R.id.m_recy_item).getVisibility());
        assertEquals(2, ((ViewGroup) h.getView(R.id.ll_options)).getChildCount());
        adapter.bindViewHolder(h, 2); // and to the unanswered free-text question: one box, no answers
        assertEquals(1, ((ViewGroup) h.getView(R.id.ll_options)).getChildCount());
        assertEquals("", text(h.getView(R.id.tv_your_answer)));
        // Index 2 of getCompoundDrawables is the right-hand drawable, which must be cleared when
        // no answer is shown.
        assertNull(((TextView) h.getView(R.id.tv_your_answer)).getCompoundDrawables()[2]);
        assertEquals("", text(h.getView(R.id.tv_correct_answer)));

        // a blank's row reused for the blank with no saved entry comes empty
        GapFillingAdapter blanks = new GapFillingAdapter(rv.getContext(), qs[1]);
        // With no convertView the adapter inflates a new row and fills blank 0 from userFillList,
        // which holds one entry.
        View row = blanks.getView(0, null, null);
        assertEquals("贷", text(((GapFillingAdapter.ViewHolder) row.getTag()).et_opt_content));
        // Passing the same row for blank 1, which has no entry in userFillList, checks that the
        // earlier text is cleared rather than carried over.
        blanks.getView(1, row, null);
        assertEquals("", text(((GapFillingAdapter.ViewHolder) row.getTag()).et_opt_content));
    }
}
