/*
 * Declares the calls between the course download screen and its presenter. It also declares the
 * shapes the server's download list is read into: a course name plus knowledge points, each with
 * an id, name and file URL.
 */
package talvitia.talvitia.activity.coursedownload;

import talvitia.talvitia.mvp.BasePresenter;
import talvitia.talvitia.mvp.BaseView;

import java.util.List;

public class CourseDownloadContract {

    interface Presenter extends BasePresenter<View> {
        /**
         * Creates the request interface; call it before getDownloadList.
         */
        void Frist();

        void getDownloadList(String courseId);
    }

    interface View extends BaseView {
        void onDownloadList(DownloadBean bean);

        void onError(String message);
    }

    public static class DownloadBean {
        private String courseName;
        private List<KpointBean> kpointList;

        public String getCourseName() {
            return courseName;
        }

        public List<KpointBean> getKpointList() {
            return kpointList;
        }
    }

    public static class KpointBean {
        /**
         * Held as an int; the activity turns it into a String to use as the map and database key.
         */
        private int kpointId;
        private String name;
        private String fileUrl;

        public int getKpointId() {
            return kpointId;
        }

        public String getName() {
            return name;
        }

        public String getFileUrl() {
            return fileUrl;
        }
    }
}
