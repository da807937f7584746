/*
 * Network side of both answer screens: it fetches a paper, submits a finished paper and saves
 * single practice answers, and each call carries the user id and token pair from Constants.
 * Replies come back on the main thread through observe and go to the view. A network failure gives
 * fixed error text, and success false gives the server's message. All requests share one
 * composite, which detachView clears.
 */
package talvitia.talvitia.test.activity.answer;

import com.google.gson.JsonObject;

import talvitia.talvitia.http.RetrofitManager;
import talvitia.talvitia.mvp.BasePresenterImpl;
import talvitia.talvitia.test.entity.AnswerEntity;
import talvitia.talvitia.utils.Constants;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;
import rx.Observer;
import rx.subscriptions.CompositeSubscription;

public class AnswerPresenter extends BasePresenterImpl<AnswerContract.View> implements AnswerContract.Presenter {
    /**
     * Made in frist, and every request method uses it.
     */
    private AnswerApi answerApi;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void frist() {
        answerApi = RetrofitManager.getInstace().create(AnswerApi.class);
    }

    @Override
    public void getPaper(int paperId) {
        // The token and its time are read on each call, so a refreshed token is picked up.
        subscriptions.add(observe(answerApi.getPaper(paperId, Constants.ID, Constants.getToken(), Constants.getTime())).subscribe(new Observer<AnswerEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The exception's own text is replaced by a fixed message.
                mView.onError("网络繁忙，请稍后再试");
            }

            @Override
            public void onNext(AnswerEntity entity) {
                if (entity.isSuccess()) {
                    mView.showPaper(entity);
                } else {
                    mView.onError(entity.getMessage());
                }
            }
        }));
    }

    @Override
    public void sendPaper(int paperId, int testTime, String answers) {
        subscriptions.add(observe(answerApi.sendPaper(paperId, Constants.ID, testTime, answers, Constants.getToken(), Constants.getTime())).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.onError("交卷失败，请稍后再试");
            }

            @Override
            public void onNext(JsonObject object) {
                // The record id handed to sendSuccess is read from entity.id in the reply.
                if (object.get("success").getAsBoolean()) {
                    mView.sendSuccess(object.getAsJsonObject("entity").get("id").getAsInt());
                } else {
                    mView.onError(object.get("message").getAsString());
                }
            }
        }));
    }

    @Override
    public void saveAnswer(int paperId, int qstId, String answer) {
        subscriptions.add(observe(answerApi.saveAnswer(paperId, Constants.ID, qstId, answer, Constants.getToken(), Constants.getTime())).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.onError("保存答案失败");
            }

            @Override
            public void onNext(JsonObject object) {
                // On success nothing is sent to the view; only a failure is reported.
                if (!object.get("success").getAsBoolean()) {
                    mView.onError(object.get("message").getAsString());
                }
            }
        }));
    }

    @Override
    public void detachView() {
        super.detachView();
        // Unsubscribes pending requests, so their replies are not delivered after the view is
        // detached.
        subscriptions.clear();
    }

    /**
     * getPaper sends the token fields as query parameters, while the two POST calls send
     * everything as form fields.
     */
    private interface AnswerApi {
        @GET("/webapp/exam/paperQuestions")
        Observable<AnswerEntity> getPaper(@Query("paperId") int paperId, @Query("userId") int userId, @Query("token") String token, @Query("tokenTime") String tokenTime);

        /**
         * answers is the JSON array text built by the caller.
         */
        @FormUrlEncoded
        @POST("/webapp/exam/addPaperRecord")
        Observable<JsonObject> sendPaper(@Field("paperId") int paperId, @Field("userId") int userId, @Field("testTime") int testTime,
                                         @Field("answers") String answers, @Field("token") String token, @Field("tokenTime") String tokenTime);

        @FormUrlEncoded
        @POST("/webapp/practiceQuestion/saveAnswer")
        Observable<JsonObject> saveAnswer(@Field("paperId") int paperId, @Field("userId") int userId, @Field("qstId") int qstId,
                                          @Field("userAnswer") String userAnswer, @Field("token") String token, @Field("tokenTime") String tokenTime);
    }
}
