package talvitia.talvitia.exam;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import talvitia.talvitia.R;
import talvitia.talvitia.test.activity.practise.PractiseActivity;
import talvitia.talvitia.test.adapter.OptionAdapter;
import talvitia.talvitia.utils.Constants;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PractiseTest extends ExamTestBase {
    private ViewPager vp;

    private PractiseActivity practise(int paperId) {
        Constants.ID = 1;
        PractiseActivity a = Robolectric.buildActivity(PractiseActivity.class, new Intent().putExtra("paperId", paperId)).setup().get();
        vp = a.findViewById(R.id.vp_answer);
        waitFor(() -> vp.getAdapter() != null);
        return a;
    }

    private View page(int p) {
        vp.setCurrentItem(p, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ((FragmentStatePagerAdapter) vp.getAdapter()).getItem(p).getView();
    }

    private static void choose(View page, int option) {
        OptionAdapter adapter = (OptionAdapter) ((RecyclerView) page.findViewById(R.id.rv_options)).getAdapter();
        adapter.getOnItemClickListener().onItemClick(adapter, null, option);
    }

    private static RecyclerView.ViewHolder cell(RecyclerView rv, int position) {
        rv.getAdapter().getItemCount();
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(h, position);
        return h;
    }

    private static int practised() {
        int n = 0;
        for (JsonElement e : server.data.list("practice")) n += e.getAsJsonObject().get("paperId").getAsInt() == 2 ? 1 : 0;
        return n;
    }

    @Test
    public void answersAreMarkedOnTheLastPageAndCardsJump() {
        PractiseActivity a = practise(2);
        assertEquals(4, vp.getAdapter().getCount());
        View first = page(0);
        choose(first, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_analysis).getVisibility());
        choose(page(2), 1);
        waitFor(() -> practised() == 2);

        RecyclerView numbers = page(3).findViewById(R.id.rv_content);
        waitFor(() -> numbers.getAdapter() != null);
        int white = a.getResources().getColor(R.color.White), black = a.getResources().getColor(R.color.Black);
        assertEquals(white, ((TextView) cell(numbers, 0).itemView).getCurrentTextColor());
        assertEquals(black, ((TextView) cell(numbers, 1).itemView).getCurrentTextColor());
        assertEquals(white, ((TextView) cell(numbers, 2).itemView).getCurrentTextColor());
        cell(numbers, 1).itemView.performClick();
        assertEquals(1, vp.getCurrentItem());

        a.findViewById(R.id.tv_card).performClick();
        RecyclerView card = a.findViewById(R.id.rv_card);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(white, ((TextView) cell(card, 2).itemView).getCurrentTextColor());
        cell(card, 2).itemView.performClick();
        assertEquals(2, vp.getCurrentItem());
        assertEquals(View.GONE, card.getVisibility());
    }

    private static void pull(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 100, 0));
    }

    @Test
    public void comprehensiveAnalysisShowsPointAndSavesANote() {
        practise(1);
        View page = page(4);
        pull(page.findViewById(R.id.pullView));
        TextView point = page.findViewById(R.id.tv_test_point);
        waitFor(() -> "固定资产".equals(point.getText().toString()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_parsing1).getVisibility());

        page.findViewById(R.id.iv_note_edit_parsing).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog_content)).setText("设备记固定资产");
        dialog.findViewById(R.id.bt_dialog_confirm).performClick();
        waitFor(() -> server.data.list("notes").toString().contains("设备记固定资产"));

        // collapsed and pulled again, the analysis brings the saved note
        page.findViewById(R.id.iv_packup).performClick();
        idle();
        pull(page.findViewById(R.id.pullView));
        TextView note = page.findViewById(R.id.et_note);
        waitFor(() -> "设备记固定资产".equals(note.getText().toString()));
    }
}
