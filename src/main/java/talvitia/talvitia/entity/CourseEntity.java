package talvitia.talvitia.entity;

import java.util.List;

/**
 * 课程列表（含筛选菜单的专业、会员类型、讲师）
 */
public class CourseEntity {
    private boolean success;
    private String message;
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
            private String sellType;
            private double currentPrice;
            private double sourcePrice;
            private int pageBuycount;
            private String logo;

            public int getCourseId() { return courseId; }
            public String getCourseName() { return courseName; }
            public String getSellType() { return sellType; }
            public double getCurrentPrice() { return currentPrice; }
            public double getSourcePrice() { return sourcePrice; }
            public int getPageBuycount() { return pageBuycount; }
            public String getLogo() { return logo; }
        }

        public static class PageBean {
            private int currentPage;
            private int pageSize;
            private int totalPageSize;
            private int totalResultSize;

            public int getCurrentPage() { return currentPage; }
            public int getPageSize() { return pageSize; }
            public int getTotalPageSize() { return totalPageSize; }
            public int getTotalResultSize() { return totalResultSize; }
        }

        public static class ParentSubjectListBean {
            private int subjectId;
            private String subjectName;
            private List<SubjectListBean> subjectList;

            public int getSubjectId() { return subjectId; }
            public String getSubjectName() { return subjectName; }
            public List<SubjectListBean> getSubjectList() { return subjectList; }

            public static class SubjectListBean {
                private int subjectId;
                private String subjectName;

                public int getSubjectId() { return subjectId; }
                public String getSubjectName() { return subjectName; }
            }
        }

        public static class MemberTypeListBean {
            private int id;
            private String title;

            public int getId() { return id; }
            public String getTitle() { return title; }
        }

        public static class TeacherListBean {
            private int id;
            private String name;

            public int getId() { return id; }
            public String getName() { return name; }
        }
    }
}
