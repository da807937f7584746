/*
 * Retrofit service for exam papers, paper search and articles; each call returns the parsed
 * TestFragmnetEntity as an Observable.
 */
package talvitia.talvitia.test;

import talvitia.talvitia.test.entity.TestFragmnetEntity;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 试卷列表、搜索和资讯的接口
 */
public interface ExamApi {
    /**
     * 按科目、类型(sellType)或名称关键字查试卷，空的参数不参与筛选
     */
    @GET("/webapp/exam/paperList")
    Observable<TestFragmnetEntity> paperList(@Query("subjectId") String subjectId, @Query("sellType") String sellType, @Query("keyword") String keyword);

    /**
     * Same endpoint and query names as the article list used by the exam page presenter, but the
     * caller passes the page number and size.
     */
    @GET("/webapp/exam/articleList")
    Observable<TestFragmnetEntity> articleList(@Query("subjectId") String subjectId, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize);

    @GET("/webapp/exam/article")
    Observable<TestFragmnetEntity> article(@Query("articleId") String articleId);
}
