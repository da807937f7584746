/*
 * Fills the course "introduce" tab from the CoursePlayEntity.EntityBean passed in the arguments:
 * the teacher names on one line, and the course context rendered as HTML.
 */
package talvitia.talvitia.fragment.course;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import talvitia.talvitia.R;
import talvitia.talvitia.entity.CoursePlayEntity;

/**
 * 课程详情的“介绍”页：讲师和课程介绍。
 */
public class CourseIntroduceFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_introduce, container, false);
        // The caller must have put the bean under this key; if it is null, the next loop throws a
        // NullPointerException.
        CoursePlayEntity.EntityBean entity = (CoursePlayEntity.EntityBean) getArguments().getSerializable("courseIntroduceID");
        // With teachers A and B this builds "讲师：A B ", and trim removes the trailing space. An
        // empty teacher list leaves only "讲师：".
        StringBuilder teachers = new StringBuilder("讲师：");
        for (CoursePlayEntity.EntityBean.TeacherListBean teacher : entity.getTeacherList()) {
            teachers.append(teacher.getName()).append(" ");
        }
        ((TextView) view.findViewById(R.id.tv_course_teacher)).setText(teachers.toString().trim());
        ((TextView) view.findViewById(R.id.tv_course_introduce)).setText(Html.fromHtml(entity.getCourse().getContext()));
        return view;
    }
}
