package talvitia.talvitia.exam;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import talvitia.talvitia.AppTestBase;
import talvitia.talvitia.R;
import talvitia.talvitia.activity.MainActivity;
import talvitia.talvitia.test.fragment.paper.comprehensive.ComprehensiveFragment;
import talvitia.talvitia.utils.SPCacheUtils;

import static org.robolectric.Shadows.shadowOf;

/** Opens the exam tab of MainActivity (first-start protocol already agreed); pages and cards of a paper. */
abstract class ExamTestBase extends AppTestBase {
    ViewPager vp;

    static MainActivity openExamTab(String subjectId) {
        Context app = RuntimeEnvironment.getApplication();
        if (subjectId != null) {
            SPCacheUtils.putString(app, "subjectid", subjectId);
            SPCacheUtils.putBoolean(app, "test_qiehuan", true);
        }
        MainActivity main = startMain();
        main.findViewById(R.id.rb_test).performClick();
        return main;
    }

    /** The fragment shown last in the tab area. */
    static Fragment top(MainActivity main) {
        idle();
        List<Fragment> list = main.getSupportFragmentManager().getFragments();
        return list.get(list.size() - 1);
    }

    static int rows(ListView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /** Shows page p of vp and gives its question's view (for a comprehensive question, its child's). */
    View page(int p) {
        vp.setCurrentItem(p, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Fragment f = ((FragmentStatePagerAdapter) vp.getAdapter()).getItem(p);
        if (f instanceof ComprehensiveFragment) f = f.getChildFragmentManager().findFragmentByTag(String.valueOf(p));
        return f.getView();
    }

    /** Taps the question's options in turn. */
    static void choose(View page, int... options) {
        RecyclerView rv = page.findViewById(R.id.rv_options);
        for (int o : options) {
            waitFor(() -> rv.findViewHolderForAdapterPosition(o) != null);
            rv.findViewHolderForAdapterPosition(o).itemView.performClick();
        }
    }

    /** The card cell at position, bound as the list binds it (the count first: it builds the cells' data). */
    static RecyclerView.ViewHolder cell(RecyclerView rv, int position) {
        rv.getAdapter().getItemCount();
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(h, position);
        return h;
    }
}
