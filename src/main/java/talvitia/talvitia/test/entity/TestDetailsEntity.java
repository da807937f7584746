/*
 * Models the paper-detail response. A success flag and a message wrap an entity that carries the
 * paper's own data, the user's favourite and purchase state, the latest exam record id, a bargain
 * activity, recommended papers and the paper's major sections. Recommended papers reuse the paper
 * item type of the exam-area response, and sections reuse a type from the answer response, so
 * changes to those nested types also change what this class exposes. Every member is a plain
 * getter over a field set from outside.
 */
package talvitia.talvitia.test.entity;

import talvitia.talvitia.entity.bean.BargainActivityDtoBean;

import java.util.List;

/**
 * 试卷详情
 */
public class TestDetailsEntity {
    private boolean success;
    private String message;
    private EntityBean entity;

    public boolean isSuccess() { return success; }
    public String getMessage() { return message; }
    public EntityBean getEntity() { return entity; }

    public static class EntityBean {
        private ExamPaperBean examPaper;
        /**
         * Read through isIsFavorites, because the getter puts an is prefix in front of a field
         * name that already starts with is.
         */
        private boolean isFavorites;
        /*是否已购买或报名*/
        private boolean isok;
        /*最近一次考试记录的id，没有为0*/
        private int paperRecordId;
        private BargainActivityDtoBean bargainActivityDto;
        /**
         * Shares PaperListBean with the exam-area lists, so each recommended paper carries only
         * id, name, question count, join count and price.
         */
        private List<TestFragmnetEntity.EntityBean.PaperListBean> recommendPaperList;
        /*试卷结构：各大题*/
        private List<AnswerEntity.EntityBean.PaperMiddleListBean> paperMiddleList;

        public ExamPaperBean getExamPaper() { return examPaper; }
        public boolean isIsFavorites() { return isFavorites; }
        public boolean isIsok() { return isok; }
        public int getPaperRecordId() { return paperRecordId; }
        public BargainActivityDtoBean getBargainActivityDto() { return bargainActivityDto; }
        public List<TestFragmnetEntity.EntityBean.PaperListBean> getRecommendPaperList() { return recommendPaperList; }
        public List<AnswerEntity.EntityBean.PaperMiddleListBean> getPaperMiddleList() { return paperMiddleList; }

        public static class ExamPaperBean {
            private String name;
            /*examPaper、practiceQuestion、passThrough、examPackage、examTimed*/
            private String type;
            private String difficulty;
            /*答题时间（分钟）*/
            private int replyTime;
            private int qstCount;
            private int joinNum;
            private double price;
            private String info;
            /**
             * Start and end times stay raw strings, and nothing here parses or checks them.
             */
            private String startTime;
            private String endTime;

            public String getName() { return name; }
            public String getType() { return type; }
            public String getDifficulty() { return difficulty; }
            public int getReplyTime() { return replyTime; }
            public int getQstCount() { return qstCount; }
            public int getJoinNum() { return joinNum; }
            public double getPrice() { return price; }
            public String getInfo() { return info; }
            public String getStartTime() { return startTime; }
            public String getEndTime() { return endTime; }
        }
    }
}
