/*
 * Defines the presenter and view pair for course comments, plus the response bean they exchange.
 * Frist must run before getComments, and the presenter passes the parsed comment list to
 * showComments.
 */
package talvitia.talvitia.fragment.course.coursecomments;

import talvitia.talvitia.mvp.BasePresenter;
import talvitia.talvitia.mvp.BaseView;

import java.util.List;

public class CourseCommentsContract {
    interface Presenter extends BasePresenter<View> {
        void Frist();

        void getComments(String courseId);
    }

    interface View extends BaseView {
        void showComments(List<CommentsEntity.CommentBean> comments);
    }

    /** 评论列表的回答 */
    public static class CommentsEntity {
        private boolean success;
        private String message;
        /**
         * Unlike the other responses, entity here is the comment list itself and not an object
         * that wraps it.
         */
        private List<CommentBean> entity;

        public boolean isSuccess() { return success; }

        public String getMessage() { return message; }

        public List<CommentBean> getEntity() { return entity; }

        /**
         * CourseCommentsFragment shows all three strings exactly as received; addTime is not
         * parsed or reformatted.
         */
        public static class CommentBean {
            private String userName;
            private String content;
            private String addTime;

            public String getUserName() { return userName; }

            public String getContent() { return content; }

            public String getAddTime() { return addTime; }
        }
    }
}
