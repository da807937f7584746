/*
 * Builds its screen in code as one FrameLayout. When the Intent's "search" extra is "test", it
 * puts a TestListFragment in that FrameLayout with the argument "search" set to true. For any
 * other value the container stays empty.
 */
package talvitia.talvitia.activity.search;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import talvitia.talvitia.R;
import talvitia.talvitia.test.fragment.testlist.TestListFragment;

/**
 * 搜索：search 为 test 时按名称搜索试卷
 */
public class SearchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The id lets the fragment transaction find this container.
        container.setId(R.id.fl_container);
        setContentView(container);
        // This runs only on a first start. After recreation the fragment manager restores the
        // fragment it already added, so adding it again would stack a second copy.
        if (savedInstanceState == null && "test".equals(getIntent().getStringExtra("search"))) {
            TestListFragment fragment = new TestListFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("search", true);
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commit();
        }
    }
}
