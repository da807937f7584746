/*
 * Shared helpers for the course tests: `find` searches a view tree for text, and `open` starts
 * CourseDetailsActivity for a course id, then waits until its title shows that course's name from
 * the server data.
 */
package talvitia.talvitia.course;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import talvitia.talvitia.AppTestBase;
import talvitia.talvitia.R;
import talvitia.talvitia.activity.coursedetails.CourseDetailsActivity;

abstract class CourseTestBase extends AppTestBase {

    /** The first TextView under root whose text contains text, or null. */
    static TextView find(View root, String text) {
        // Pre-order, depth-first search; a match by containment means a shorter search text can
        // hit an earlier view.
        if (root instanceof TextView && text(root).contains(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    CourseDetailsActivity open(int courseId) {
        // The course id travels as a string extra under `key_free`.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailsActivity.class).putExtra("key_free", String.valueOf(courseId));
        CourseDetailsActivity a = Robolectric.buildActivity(CourseDetailsActivity.class, intent).setup().get();
        String name = server.data.find("courses", "courseId", courseId).get("courseName").getAsString();
        // The title equalling the stored name shows that the detail request has finished and been
        // bound.
        waitFor(() -> name.equals(text(a.findViewById(R.id.tv_course_title))));
        return a;
    }
}
