package talvitia.talvitia.exam;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import talvitia.talvitia.AppTestBase;
import talvitia.talvitia.R;
import talvitia.talvitia.activity.MainActivity;
import talvitia.talvitia.utils.SPCacheUtils;

/** Opens the exam tab of MainActivity (first-start protocol already agreed). */
abstract class ExamTestBase extends AppTestBase {

    static MainActivity openExamTab(String subjectId) {
        Context app = RuntimeEnvironment.getApplication();
        SPCacheUtils.putBoolean(app, "protocol_agree", true);
        if (subjectId != null) {
            SPCacheUtils.putString(app, "subjectid", subjectId);
            SPCacheUtils.putBoolean(app, "test_qiehuan", true);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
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
}
