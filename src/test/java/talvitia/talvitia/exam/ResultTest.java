/*
 * Opens the result page for a saved test record and checks what it shows and what it changes. That
 * covers the header figures, per-option rates, paging of the list, the wrong-only filter,
 * favourites, notes and error reports. record puts records straight into the server's records
 * list, and open starts ResultActivity on one of them and waits for the header. Rows are read
 * through row, which lets the main looper run before looking up a view holder. List positions run
 * one ahead of adapter items, so row(r, 1) is item 0 and row 7 is item 6.
 */
package talvitia.talvitia.exam;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import talvitia.talvitia.R;
import talvitia.talvitia.test.activity.result.ResultActivity;
import talvitia.talvitia.test.adapter.OptionRateAdapter;
import talvitia.talvitia.test.adapter.ResultAdapter;
import talvitia.talvitia.utils.Constants;
import talvitia.talvitia.view.ResultsStepView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ResultTest extends ExamTestBase {

    /** The user's record of paper 1 (11 rows, rates shown): 1001 right, 1002 wrong, the rest unanswered; another user chose 1001 B. */
    private static ResultActivity openResult() {
        // Two records of paper 1 are stored, user 2's first, so the rates count both; only user
        // 1's record is opened, through the id record returns.
        Constants.ID = 1;
        record(2, "B");
        return open(record(1, "A"));
    }

    /**
     * Builds a record of paper 1 for the given user with a 90 s test time, answer1001 for question
     * 1001 and C for 1002. It adds the record to the server's records and returns the new id as a
     * string.
     */
    private static String record(int user, String answer1001) {
        JsonObject answers = new JsonObject();
        answers.addProperty("1001", answer1001);
        answers.addProperty("1002", "C");
        JsonObject rec = new JsonObject();
        rec.addProperty("id", server.data.nextId());
        rec.addProperty("paperId", 1);
        rec.addProperty("userId", user);
        rec.addProperty("addTime", "2024-10-01 10:00:00");
        rec.addProperty("testTime", 90);
        rec.add("answers", answers);
        server.data.list("records").add(rec);
        return rec.get("id").getAsString();
    }

    private static ResultActivity open(String recordId) {
        // The record id travels in the paperId extra, and the wait holds until the score view can
        // be found.
        ResultActivity r = Robolectric.buildActivity(ResultActivity.class, new Intent().putExtra("paperId", recordId)).setup().get();
        waitFor(() -> r.findViewById(R.id.tv_score) != null);
        return r;
    }

    private static ResultAdapter adapter(ResultActivity r) {
        return (ResultAdapter) ((RecyclerView) r.findViewById(R.id.rv_content)).getAdapter();
    }

    private static RecyclerView.ViewHolder row(ResultActivity r, int position) {
        // idleFor advances the paused main looper by 100 ms so pending layout and posted work run;
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ((RecyclerView) r.findViewById(R.id.rv_content)).findViewHolderForAdapterPosition(position);
    }

    @Test
    public void headerRatesFirstTenLoadMoreAndWrongOnly() {
        ResultActivity r = openResult();
        assertEquals("初级会计模拟考试（一）", text(r.findViewById(R.id.tv_paper_name)));
        assertEquals("得分数：2.0", text(r.findViewById(R.id.tv_score)));
        assertEquals(11, ((ResultsStepView) r.findViewById(R.id.progress_round)).getProgress());
        // The 90 s test time is shown as hours:minutes:seconds, which gives 0:1:30.
        assertEquals("0:1:30", text(r.findViewById(R.id.tv_answer_time)));
        // rates from both records of the paper
        RecyclerView rates = row(r, 1).itemView.findViewById(R.id.rv_option_rate);
        // Of the two records, one answered 1001 with A and the other with B; the option at index 1
        // shows 50% and the one at index 2 shows 0%.
        assertEquals("50%", ((OptionRateAdapter) rates.getAdapter()).getItem(1).getOptRate());
        assertEquals("0%", ((OptionRateAdapter) rates.getAdapter()).getItem(2).getOptRate());
        ResultAdapter adapter = adapter(r);
        // The count of 11 is position 0 plus a first page of ten questions; reaching the end loads
        // the eleventh question, which gives 12.
        assertEquals(11, adapter.getItemCount());

        // scrolled to its end the list loads the rest, and no more after that
        RecyclerView rv = r.findViewById(R.id.rv_content);
        rv.scrollBy(0, 100000);
        assertEquals(12, adapter.getItemCount());
        idle();
        // Scrolling back and then down to the end again triggers no further load once every
        // question is in, so the count stays at 12.
        rv.scrollBy(0, -100);
        rv.scrollBy(0, 100000);
        assertEquals(12, adapter.getItemCount());

        // The wrong-only filter leaves ten entries, position 0 plus nine items, each with status
        // 1; tv_check_all then brings the full list back from number 1.
        r.findViewById(R.id.tv_check_error).performClick();
        idle();
        assertEquals(10, adapter.getItemCount());
        for (int i = 0; i < 9; i++) assertEquals(1, adapter.getItem(i).getStatus());
        r.findViewById(R.id.tv_check_all).performClick();
        idle();
        assertEquals("1", adapter.getItem(0).getNu());
    }

    @Test
    public void favouriteNoteAndEmptyErrorReportChangeTheRow() {
        ResultActivity r = openResult();
        RecyclerView.ViewHolder row = row(r, 1);
        assertNotNull(row);
        // The star toggles the favourite. Saving sets a positive favoritesId on item 0 and the
        // collected icon, and a second click sets it back to 0 and removes the server's favourite.
        row.itemView.findViewById(R.id.iv_collection).performClick();
        waitFor(() -> adapter(r).getItem(0).getFavoritesId() > 0);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        ImageView star = row(r, 1).itemView.findViewById(R.id.iv_collection);
        // getCreatedFromResId gives the drawable resource that the image was set from.
        assertEquals(R.drawable.result_qst_collected, shadowOf(star.getDrawable()).getCreatedFromResId());
        star.performClick();
        waitFor(() -> adapter(r).getItem(0).getFavoritesId() == 0);
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.data.list("favorites").size());

        Constants.ID = 0; // signed out meanwhile: the refused note stays in its open dialog
        Dialog note = writeNote(r, 1, "借贷必相等");
        waitFor(() -> "添加笔记失败，请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // The refused note keeps its dialog open with the text still in it, so the same dialog is
        // confirmed again once user 1 is signed back in.
        assertTrue(note.isShowing());
        Constants.ID = 1;
        note.findViewById(R.id.bt_dialog_confirm).performClick();
        waitFor(() -> "借贷必相等".equals(adapter(r).getItem(0).getNoteContent()));
        assertFalse(note.isShowing());
        assertEquals("添加笔记成功", ShadowToast.getTextOfLatestToast());
        assertEquals("借贷必相等", text(row(r, 1).itemView.findViewById(R.id.tv_note)));

        // An error report confirmed with nothing typed closes its dialog but stores no report on
        // the server.
        row(r, 1).itemView.findViewById(R.id.iv_correction).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        report.findViewById(R.id.bt_dialog_confirm).performClick();
        assertFalse(report.isShowing());
        idle();
        assertEquals(0, server.data.list("errorChecks").size());
    }

    /**
     * Scrolls so that the row at position is laid out, opens its note dialog, types note and
     * confirms. It returns the dialog so callers can check whether it stayed open.
     */
    private static Dialog writeNote(ResultActivity r, int position, String note) {
        ((RecyclerView) r.findViewById(R.id.rv_content)).scrollToPosition(position);
        row(r, position).itemView.findViewById(R.id.iv_note_edit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog_content)).setText(note);
        dialog.findViewById(R.id.bt_dialog_confirm).performClick();
        return dialog;
    }

    @Test
    public void aSubQuestionsNoteShowsAgainOnReopening() {
        Constants.ID = 1;
        String rec = record(1, "A");
        ResultActivity r = open(rec);
        writeNote(r, 7, "先记固定资产"); // 1051, a child of 1005
        // Position 7 is item 6.
        waitFor(() -> "先记固定资产".equals(adapter(r).getItem(6).getNoteContent()));
        // open waits only for the header, so the reopened page must already carry the note in its
        // loaded items.
        ResultActivity again = open(rec);
        assertEquals("先记固定资产", adapter(again).getItem(6).getNoteContent());
    }
}
