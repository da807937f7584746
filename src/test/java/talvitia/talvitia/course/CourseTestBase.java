package talvitia.talvitia.course;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import talvitia.talvitia.AppTestBase;
import talvitia.talvitia.R;
import talvitia.talvitia.activity.coursedetails.CourseDetailsActivity;
import talvitia.talvitia.utils.Constants;

import static org.robolectric.Shadows.shadowOf;

abstract class CourseTestBase extends AppTestBase {
    @After
    public void tearDown() {
        Constants.ID = 0;
    }

    /** Like waitFor, but the looper's clock runs on (frames, delayed posts). */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The first TextView under root whose text contains text, or null. */
    static TextView find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    CourseDetailsActivity open(int courseId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailsActivity.class).putExtra("key_free", String.valueOf(courseId));
        CourseDetailsActivity a = Robolectric.buildActivity(CourseDetailsActivity.class, intent).setup().get();
        String name = server.data.find("courses", "courseId", courseId).get("courseName").getAsString();
        await(() -> name.equals(text(a.getWindow().getDecorView(), R.id.tv_course_title)));
        return a;
    }
}
