/*
 * Models the exam-area response. A success flag and a message wrap one entity, and each request
 * fills only the fields it needs. In this document the article-list request reads articleList, the
 * paper-list and search requests read paperList, and the article request reads the single article.
 * PaperListBean and ArticleListBean are also reused by TestDetailsEntity and by the fragments that
 * list and open papers and articles.
 */
package talvitia.talvitia.test.entity;

import java.util.List;

/**
 * 考试首页：科目、最热/最新试卷、资讯
 */
public class TestFragmnetEntity {
    private boolean success;
    private String message;
    private EntityBean entity;

    public boolean isSuccess() { return success; }
    public String getMessage() { return message; }
    public EntityBean getEntity() { return entity; }

    public static class EntityBean {
        private List<ExamSubjectListBean> examSubjectList;
        private List<PaperListBean> hotPaperList;
        private List<PaperListBean> newPaperList;
        private List<ArticleListBean> articleList;
        /*试卷列表、搜索结果、资讯详情*/
        private List<PaperListBean> paperList;
        /**
         * A single article, filled by the article request and read by InfomationDetailFragment.
         */
        private ArticleListBean article;

        public List<ExamSubjectListBean> getExamSubjectList() { return examSubjectList; }
        public List<PaperListBean> getHotPaperList() { return hotPaperList; }
        public List<PaperListBean> getNewPaperList() { return newPaperList; }
        public List<ArticleListBean> getArticleList() { return articleList; }
        public List<PaperListBean> getPaperList() { return paperList; }
        public ArticleListBean getArticle() { return article; }

        public static class ExamSubjectListBean {
            private int subjectId;
            private String subjectName;

            public int getSubjectId() { return subjectId; }
            public String getSubjectName() { return subjectName; }
        }

        public static class PaperListBean {
            /**
             * Passed as the memberPaperId extra to TestDetailsActivity when a paper row is tapped.
             */
            private int id;
            private String name;
            private int qstCount;
            private int joinNum;
            private double price;

            public int getId() { return id; }
            public String getName() { return name; }
            public int getQstCount() { return qstCount; }
            public int getJoinNum() { return joinNum; }
            public double getPrice() { return price; }
        }

        public static class ArticleListBean {
            /**
             * Sent to InfomationDetailFragment as a string under the articleId argument.
             */
            private int articleId;
            private String title;
            private String imageUrl;
            /**
             * Holds HTML, which InfomationDetailFragment renders with HtmlCompat.fromHtml.
             */
            private String content;
            private String addTime;

            public int getArticleId() { return articleId; }
            public String getContent() { return content; }
            public String getAddTime() { return addTime; }
            public String getTitle() { return title; }
            public String getImageUrl() { return imageUrl; }
        }
    }
}
