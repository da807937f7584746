/*
 * Holds the course-detail response: a success flag, a message and an entity with the course, its
 * teachers, a nested catalog tree, favourite and purchase flags, a share URL and two bargain
 * beans. The nested beans implement Serializable so that EntityBean can travel in a Bundle, which
 * is how CourseIntroduceFragment receives it through getSerializable. The outer class itself is
 * not Serializable. The catalog presenter reuses this type for the kpointList response and reads
 * only the entity's kpoint list. Most fields have only getters; the few setters let callers change
 * a value after the response has arrived.
 */
package talvitia.talvitia.entity;

import talvitia.talvitia.entity.bean.BargainActivityDtoBean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程详情
 */
public class CoursePlayEntity {
    private boolean success;
    private String message;
    private EntityBean entity;

    public boolean isSuccess() { return success; }
    public String getMessage() { return message; }
    public EntityBean getEntity() { return entity; }

    /**
     * Serializing this bean also serializes the course, teacher, kpoint and bargain beans it
     * holds, so each of those classes implements Serializable as well, BargainActivityDtoBean
     * included.
     */
    public static class EntityBean implements Serializable {
        private CourseBean course;
        private List<TeacherListBean> teacherList;
        private List<CourseKpointListBean> courseKpointList;
        private boolean isFavorites;
        /*是否已购买*/
        private boolean isok;
        private int freeVideoId;
        private String shareUrl;
        private BargainActivityDtoBean bargainActivityDto;
        private BargainPublishDtoBean bargainPublishDto;

        public CourseBean getCourse() { return course; }
        public List<TeacherListBean> getTeacherList() { return teacherList; }
        public List<CourseKpointListBean> getCourseKpointList() { return courseKpointList; }
        public boolean isIsFavorites() { return isFavorites; }
        public boolean getisIsok() { return isok; }
        /**
         * This is the only setter on EntityBean, so the purchase flag is the one top-level value a
         * caller can change locally after parsing.
         */
        public void setIsok(boolean isok) { this.isok = isok; }
        public int getFreeVideoId() { return freeVideoId; }
        public String getShareUrl() { return shareUrl; }
        public BargainActivityDtoBean getBargainActivityDto() { return bargainActivityDto; }
        public BargainPublishDtoBean getBargainPublishDto() { return bargainPublishDto; }

        /**
         * Prices are doubles, so a price is shown exactly as Java prints a double, for example
         * 99.0 rather than 99.
         */
        public static class CourseBean implements Serializable {
            private int courseId;
            private String courseName;
            private String context;
            private String logo;
            private double currentPrice;
            private double sourcePrice;
            /*0：到期时间 1：购买后天数*/
            private int loseType;
            /**
             * This value is read together with loseType, whose two cases are described above;
             * endTime is a separate string that is not converted here.
             */
            private int loseTime;
            private String endTime;
            private int pageBuycount;
            private String bargaining;

            public int getCourseId() { return courseId; }
            public String getCourseName() { return courseName; }
            public String getContext() { return context; }
            public String getLogo() { return logo; }
            public double getCurrentPrice() { return currentPrice; }
            /**
             * With setBargaining below, this lets a caller replace the price and bargain text in
             * place, and anyone holding the same bean instance sees the change.
             */
            public void setCurrentPrice(double currentPrice) { this.currentPrice = currentPrice; }
            public double getSourcePrice() { return sourcePrice; }
            public int getLoseType() { return loseType; }
            public int getLoseTime() { return loseTime; }
            public String getEndTime() { return endTime; }
            public int getPageBuycount() { return pageBuycount; }
            public String getBargaining() { return bargaining; }
            public void setBargaining(String bargaining) { this.bargaining = bargaining; }
        }

        public static class TeacherListBean implements Serializable {
            private String name;

            public String getName() { return name; }
        }

        /*目录：章节及其下的小节*/
        public static class CourseKpointListBean implements Serializable {
            /**
             * CourseCatalogFragment turns this value into a string and passes it to the player
             * when the row is tapped.
             */
            private int kpointId;
            private String name;
            private String fileType;
            /**
             * This is a recursive list. CourseCatalogFragment treats an entry with a non-empty
             * list as a chapter heading and an entry with a null or empty list as a playable
             * section.
             */
            private List<CourseKpointListBean> childKpoints;

            public int getKpointId() { return kpointId; }
            public String getName() { return name; }
            public String getFileType() { return fileType; }
            public List<CourseKpointListBean> getChildKpoints() { return childKpoints; }
        }

        public static class BargainPublishDtoBean implements Serializable {
            /**
             * Only the id of the published bargain is kept from the response.
             */
            private int id;

            public int getId() { return id; }
        }
    }
}
