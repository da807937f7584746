/*
 * Defines the course-list presenter and view. The presenter fetches a page using a fixed set of
 * filter arguments and builds the drop-down menu. The view receives results and errors, and the
 * menu calls back into it with each filter value. The value callbacks only store the new value,
 * while allMenu, lossLayout, onBtnDetermine and onNetOrderData also start a reload in
 * CourseFragment.
 */
package talvitia.talvitia.fragment.main.course;

import android.content.Context;

import talvitia.talvitia.entity.CourseEntity;
import talvitia.talvitia.mvp.BasePresenter;
import talvitia.talvitia.mvp.BaseView;
import talvitia.talvitia.view.DropDownMenu;

import java.util.List;

/**
 * 课程列表：P层取数据、建下拉菜单；V层保存菜单回传的筛选值。
 */
public class CourseContract {
    interface Presenter extends BasePresenter<View> {
        void Frist();

        /**
         * There are twelve arguments, in this order: page, bargain flag, free flag, sort order,
         * audition, live, not-started, subject, sell type, member type, course name and teacher.
         */
        void getDataNet(String currentPage, String isBargainIng, String isFree, String order, boolean queryAudition, boolean isLiveing, boolean queryNotStarted, int subjectId, String sellType, int memberTypeId, String courseName, int teacherId);

        /**
         * The three lists come from a course-list response and fill the menu's subject,
         * member-type and teacher choices.
         */
        void choiceMenu(Context context, DropDownMenu dropDownMenu, android.view.View anchorView, List<CourseEntity.EntityBean.ParentSubjectListBean> parentSubjectList, List<CourseEntity.EntityBean.MemberTypeListBean> memberTypeList, List<CourseEntity.EntityBean.TeacherListBean> teacherList);
    }

    interface View extends BaseView {
        void onError(String message);

        void onResponse(CourseEntity courseEntity);

        void allMenu();

        /**
         * position is an index into subjectList and must be within its bounds.
         */
        void lossLayout(int position, List<CourseEntity.EntityBean.ParentSubjectListBean.SubjectListBean> subjectList);

        void onSellType(String sellType);

        void onIsFree(String isFree);

        void onIsBargainIng(String isBargainIng);

        void onQueryAudition(boolean queryAudition);

        void onIsLiveing(boolean isLiveing);

        void onQueryNotStarted(boolean queryNotStarted);

        void onTeacherId(int teacherId);

        void onMemberTypeId(int memberTypeId);

        void onBtnDetermine();

        void onOrder(String order);

        void onNetOrderData();
    }
}
