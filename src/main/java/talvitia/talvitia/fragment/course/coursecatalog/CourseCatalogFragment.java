/*
 * Renders the course catalog as text rows in a LinearLayout. initData finds the container, calls
 * Frist and then getCatalog with the course id from the arguments. The presenter answers through
 * showCatalog, which rebuilds every row. A chapter that has children becomes a heading followed,
 * recursively, by its children. A leaf section becomes a clickable row that sends the user to
 * login, starts playback or shows a toast, depending on Constants.ID and the "isCanWatch"
 * argument.
 */
package talvitia.talvitia.fragment.course.coursecatalog;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import talvitia.talvitia.R;
import talvitia.talvitia.activity.coursedetails.CourseAndLivePlayUtils;
import talvitia.talvitia.activity.mepage.loginpage.LoginPageActivity;
import talvitia.talvitia.entity.CoursePlayEntity;
import talvitia.talvitia.mvp.MVPBaseFragment;
import talvitia.talvitia.utils.Constants;
import talvitia.talvitia.utils.Utils;

import java.util.List;

/**
 * 课程详情的“目录”页：章节与小节，点小节播放。
 */
public class CourseCatalogFragment extends MVPBaseFragment<CourseCatalogContract.View, CourseCatalogPresenter> implements CourseCatalogContract.View {
    private LinearLayout llCatalog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course_list;
    }

    @Override
    public void initData() {
        llCatalog = getView().findViewById(R.id.ll_course_list);
        // Frist has to run first because it creates the Retrofit interface that getCatalog uses.
        mPresenter.Frist();
        mPresenter.getCatalog(getArguments().getString("coursedirectoryID"));
    }

    @Override
    public void showCatalog(List<CoursePlayEntity.EntityBean.CourseKpointListBean> kpointList) {
        // Clearing the container first means a repeated showCatalog call replaces the rows instead
        // of adding duplicates. kpointList must not be null.
        llCatalog.removeAllViews();
        for (CoursePlayEntity.EntityBean.CourseKpointListBean kpoint : kpointList) {
            addRow(kpoint);
        }
    }

    private void addRow(final CoursePlayEntity.EntityBean.CourseKpointListBean kpoint) {
        // The root of item_course_catalog must be a TextView, or this cast fails.
        TextView tvRow = (TextView) View.inflate(getContext(), R.layout.item_course_catalog, null);
        // The row is added before any of its children, so rows appear in depth-first order. For
        // example, chapter A with sections a1 and a2, then chapter B, gives the rows A, a1, a2, B.
        llCatalog.addView(tvRow);
        List<CoursePlayEntity.EntityBean.CourseKpointListBean> children = kpoint.getChildKpoints();
        if (children != null && !children.isEmpty()) {
            // 章：标题，下面是它的小节
            tvRow.setText(kpoint.getName());
            tvRow.setTextColor(getResources().getColor(R.color.color_33));
            for (CoursePlayEntity.EntityBean.CourseKpointListBean child : children) {
                addRow(child);
            }
            return;
        }
        // Name "Intro" with fileType "VIDEO" gives "    Intro  (VIDEO)". The four-space indent is
        // the same at every depth.
        tvRow.setText("    " + kpoint.getName() + "  (" + kpoint.getFileType() + ")");
        tvRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An ID of 0 means no user is logged in, and that check comes before the purchase
                // check.
                if (Constants.ID == 0) {
                    startActivity(new Intent(getContext(), LoginPageActivity.class));
                } else if (getArguments().getBoolean("isCanWatch")) {
                    CourseAndLivePlayUtils.getNewCourseAndLivePlayUtils().setUrlPlay(getActivity(), String.valueOf(kpoint.getKpointId()));
                } else {
                    Utils.setToast("请购买后观看");
                }
            }
        });
    }
}
