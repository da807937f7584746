package talvitia.talvitia.exam;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import talvitia.talvitia.R;
import talvitia.talvitia.test.activity.result.ResultActivity;
import talvitia.talvitia.test.adapter.ResultAdapter;
import talvitia.talvitia.utils.Constants;
import talvitia.talvitia.view.ResultsStepView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class ResultTest extends ExamTestBase {

    /** A record of a 13-row copy of paper 1 (three more single choices): 1001 and 9901 right, 1002 wrong, the rest unanswered. */
    private static ResultActivity openResult() {
        Constants.ID = 1;
        JsonObject paper = server.data.find("papers", "id", 1).deepCopy();
        paper.addProperty("id", 99);
        JsonArray first = paper.getAsJsonArray("paperMiddleList").get(0).getAsJsonObject().getAsJsonArray("qstMiddleList");
        for (int i = 1; i <= 3; i++) {
            JsonObject q = first.get(0).getAsJsonObject().deepCopy();
            q.addProperty("qstId", 9900 + i);
            first.add(q);
        }
        server.data.list("papers").add(paper);
        JsonObject answers = new JsonObject();
        answers.addProperty("1001", "A");
        answers.addProperty("9901", "A");
        answers.addProperty("1002", "C");
        JsonObject rec = new JsonObject();
        rec.addProperty("id", server.data.nextId());
        rec.addProperty("paperId", 99);
        rec.addProperty("userId", 1);
        rec.addProperty("addTime", "2024-10-01 10:00:00");
        rec.addProperty("testTime", 90);
        rec.add("answers", answers);
        server.data.list("records").add(rec);
        Intent intent = new Intent().putExtra("paperId", rec.get("id").getAsString());
        ResultActivity r = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        waitFor(() -> r.findViewById(R.id.tv_score) != null);
        return r;
    }

    private static ResultAdapter adapter(ResultActivity r) {
        return (ResultAdapter) ((RecyclerView) r.findViewById(R.id.rv_content)).getAdapter();
    }

    private static RecyclerView.ViewHolder row(ResultActivity r, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ((RecyclerView) r.findViewById(R.id.rv_content)).findViewHolderForAdapterPosition(position);
    }

    @Test
    public void headerFirstTenLoadMoreAndWrongOnly() {
        ResultActivity r = openResult();
        assertEquals("初级会计模拟考试（一）", text(r.findViewById(R.id.tv_paper_name)));
        assertEquals("得分数：4.0", text(r.findViewById(R.id.tv_score)));
        assertEquals(18, ((ResultsStepView) r.findViewById(R.id.progress_round)).getProgress());
        assertEquals("0:1:30", text(r.findViewById(R.id.tv_answer_time)));
        ResultAdapter adapter = adapter(r);
        assertEquals(11, adapter.getItemCount());

        // scrolled to its end the list loads the rest, and no more after that
        RecyclerView rv = r.findViewById(R.id.rv_content);
        rv.scrollBy(0, 100000);
        assertEquals(14, adapter.getItemCount());
        idle();
        rv.scrollBy(0, -100);
        rv.scrollBy(0, 100000);
        assertEquals(14, adapter.getItemCount());

        r.findViewById(R.id.tv_check_error).performClick();
        idle();
        assertEquals(11, adapter.getItemCount());
        for (int i = 0; i < 10; i++) assertEquals(1, adapter.getItem(i).getStatus());
        r.findViewById(R.id.tv_check_all).performClick();
        idle();
        assertEquals("1", adapter.getItem(0).getNu());
    }

    @Test
    public void favouriteNoteAndEmptyErrorReportChangeTheRow() {
        ResultActivity r = openResult();
        RecyclerView.ViewHolder row = row(r, 1);
        assertNotNull(row);
        row.itemView.findViewById(R.id.iv_collection).performClick();
        waitFor(() -> adapter(r).getItem(0).getFavoritesId() > 0);
        ImageView star = row(r, 1).itemView.findViewById(R.id.iv_collection);
        assertEquals(R.drawable.result_qst_collected, shadowOf(star.getDrawable()).getCreatedFromResId());
        star.performClick();
        waitFor(() -> adapter(r).getItem(0).getFavoritesId() == 0);
        assertEquals(0, server.data.list("favorites").size());

        row(r, 1).itemView.findViewById(R.id.iv_note_edit).performClick();
        Dialog note = ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.et_dialog_content)).setText("借贷必相等");
        note.findViewById(R.id.bt_dialog_confirm).performClick();
        waitFor(() -> "借贷必相等".equals(adapter(r).getItem(0).getNoteContent()));
        assertEquals("借贷必相等", text(row(r, 1).itemView.findViewById(R.id.tv_note)));

        row(r, 1).itemView.findViewById(R.id.iv_correction).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        report.findViewById(R.id.bt_dialog_confirm).performClick();
        assertFalse(report.isShowing());
        idle();
        assertEquals(0, server.data.list("errorChecks").size());
    }
}
