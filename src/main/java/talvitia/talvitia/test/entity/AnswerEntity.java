/*
 * Holds the response that carries a paper, its sections with their questions, and the user's exam
 * record, with a success flag and message beside it. The classes have only getters, so all values
 * come from deserializing the response. The details screen reads the section names, titles and
 * question counts from PaperMiddleListBean.
 */
package talvitia.talvitia.test.entity;

import talvitia.talvitia.test.entity.bean.QuestionBean;

import java.util.List;

/**
 * 试卷（大题及试题）与考试记录，考试页面和成绩页面共用
 */
public class AnswerEntity {
    private boolean success;
    private String message;
    private EntityBean entity;

    public boolean isSuccess() { return success; }
    public String getMessage() { return message; }
    public EntityBean getEntity() { return entity; }

    /**
     * Payload of the response: the paper, the user's record, the paper type settings and the
     * sections.
     */
    public static class EntityBean {
        private ExamPaperBean examPaper;
        private PaperRecordBean paperRecord;
        private PaperTypeBean paperType;
        private List<PaperMiddleListBean> paperMiddleList;

        public ExamPaperBean getExamPaper() { return examPaper; }
        public PaperRecordBean getPaperRecord() { return paperRecord; }
        public PaperTypeBean getPaperType() { return paperType; }
        public List<PaperMiddleListBean> getPaperMiddleList() { return paperMiddleList; }

        /**
         * Keeps only the paper name and answering time.
         */
        public static class ExamPaperBean {
            private String name;
            /*答题时间（分钟）*/
            private int replyTime;

            public String getName() { return name; }
            public int getReplyTime() { return replyTime; }
        }

        /**
         * One exam attempt of the user, with its scores, accuracy and submission time.
         */
        public static class PaperRecordBean {
            /*"false"：尚未批阅*/
            private String read;
            private double userScore;
            private double accuracy;
            private String addTime;
            /*用时（秒）*/
            private int testTime;
            /**
             * Subjective and objective scores are kept as strings, unlike the numeric userScore.
             */
            private String subjectiveScore;
            private String objectiveScore;

            public String getRead() { return read; }
            public double getUserScore() { return userScore; }
            public double getAccuracy() { return accuracy; }
            public String getAddTime() { return addTime; }
            public int getTestTime() { return testTime; }
            public String getSubjectiveScore() { return subjectiveScore; }
            public String getObjectiveScore() { return objectiveScore; }
        }

        /**
         * Holds the result display mode and a description of the paper type.
         */
        public static class PaperTypeBean {
            /*score、comment、blank、optionRate*/
            private String showResult;
            private String describtion;

            public String getShowResult() { return showResult; }
            public String getDescribtion() { return describtion; }
        }

        /**
         * One section of the paper, with its name, title, question type and questions.
         */
        public static class PaperMiddleListBean {
            private String name;
            private String title;
            /*该大题的题型*/
            private int type;
            /**
             * The details screen shows the size of this list as the section's question count.
             */
            private List<QuestionBean> qstMiddleList;

            public String getName() { return name; }
            public String getTitle() { return title; }
            public int getType() { return type; }
            public List<QuestionBean> getQstMiddleList() { return qstMiddleList; }
        }
    }
}
