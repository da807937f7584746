/*
 * Pairs the catalog presenter and view. Frist must run before getCatalog, and getCatalog later
 * passes the kpoint tree to showCatalog.
 */
package talvitia.talvitia.fragment.course.coursecatalog;

import talvitia.talvitia.entity.CoursePlayEntity;
import talvitia.talvitia.mvp.BasePresenter;
import talvitia.talvitia.mvp.BaseView;

import java.util.List;

public class CourseCatalogContract {
    interface Presenter extends BasePresenter<View> {
        void Frist();

        /**
         * The course id is sent unchanged as the courseId query value.
         */
        void getCatalog(String courseId);
    }

    interface View extends BaseView {
        void showCatalog(List<CoursePlayEntity.EntityBean.CourseKpointListBean> kpointList);
    }
}
