/*
 * Reply of the course list: one page of courses with the total page count, plus the menu's filter
 * data. That filter data is parent subjects each holding child subjects, member types, and
 * teachers. Only getters are given, so values come from deserialisation, and a list missing from
 * the reply stays null rather than empty.
 */
package talvitia.talvitia.entity;

import java.util.List;

/**
 * 课程列表（含筛选菜单的专业、会员类型、讲师）
 */
public class CourseEntity {
    private boolean success;
    private String message;
    /**
     * Null when the reply carries no entity, so callers must check it before reading any list.
     */
    private EntityBean entity;

    public boolean isSuccess() { return success; }
    public String getMessage() { return message; }
    public EntityBean getEntity() { return entity; }

    public static class EntityBean {
        private List<CourseListBean> courseList;
        private PageBean page;
        private List<ParentSubjectListBean> parentSubjectList;
        private List<MemberTypeListBean> memberTypeList;
        private List<TeacherListBean> teacherList;

        public List<CourseListBean> getCourseList() { return courseList; }
        public PageBean getPage() { return page; }
        public List<ParentSubjectListBean> getParentSubjectList() { return parentSubjectList; }
        public List<MemberTypeListBean> getMemberTypeList() { return memberTypeList; }
        public List<TeacherListBean> getTeacherList() { return teacherList; }

        public static class CourseListBean {
            private int courseId;
            private String courseName;
            /**
             * Sale type kept as the string sent, without a fixed set of values here.
             */
            private String sellType;
            private double currentPrice;
            /**
             * Purchase count as sent, one per course.
             */
            private int pageBuycount;
            private String logo;

            public int getCourseId() { return courseId; }
            public String getCourseName() { return courseName; }
            public String getSellType() { return sellType; }
            public double getCurrentPrice() { return currentPrice; }
            public int getPageBuycount() { return pageBuycount; }
            public String getLogo() { return logo; }
        }

        public static class PageBean {
            /**
             * Total number of pages as sent by the server.
             */
            private int totalPageSize;

            public int getTotalPageSize() { return totalPageSize; }
        }

        /**
         * Two levels: a parent subject names a group, and its subjectList gives the subject ids
         * and names inside it.
         */
        public static class ParentSubjectListBean {
            private String subjectName;
            private List<SubjectListBean> subjectList;

            public String getSubjectName() { return subjectName; }
            public List<SubjectListBean> getSubjectList() { return subjectList; }

            public static class SubjectListBean {
                private int subjectId;
                private String subjectName;

                public int getSubjectId() { return subjectId; }
                public String getSubjectName() { return subjectName; }
            }
        }

        /**
         * Has no fields, so each entry deserialises to an empty object and only the list's size is
         * carried.
         */
        public static class MemberTypeListBean {
        }

        /**
         * id and display name of one teacher in the teacher filter.
         */
        public static class TeacherListBean {
            private int id;
            private String name;

            public int getId() { return id; }
            public String getName() { return name; }
        }
    }
}
