/*
 * Fetches the paper report over Retrofit and hands it to the view. frist builds the service from
 * RetrofitManager and must run before getNetData, which sends the record id together with the user
 * id, token and token time from Constants. A successful response goes to showData; an unsuccessful
 * flag or a network error closes the progress dialog, and an unsuccessful flag also shows the
 * response message as a short toast. detachView cancels the latest request.
 */
package talvitia.talvitia.test.activity.result;

import com.baijiayun.plugins.database.utils.LogUtils;

import talvitia.talvitia.course96k.ToastUtil;
import talvitia.talvitia.http.RetrofitManager;
import talvitia.talvitia.mvp.BasePresenterImpl;
import talvitia.talvitia.test.entity.AnswerEntity;
import talvitia.talvitia.utils.Constants;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

public class ResultPresenter extends BasePresenterImpl<ResultContract.View> implements ResultContract.Presenter {

    /**
     * Only the newest subscription is kept: each getNetData call overwrites it, so detachView
     * cancels just that one.
     */
    private Subscription getNetDataSubscription;
    private ResultInterface resultInterface;

    @Override
    public void frist() {
        resultInterface = RetrofitManager.getInstace().create(ResultInterface.class);
    }

    @Override
    public void getNetData(String paperRecordId) {
        getNetDataSubscription = observe(resultInterface.getNetData(paperRecordId,Constants.ID,Constants.getToken(),Constants.getTime())).subscribe(new Observer<AnswerEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(e.getLocalizedMessage());
                mView.exitProgressDialog();
            }

            @Override
            public void onNext(AnswerEntity answerEntity) {
                // When isSuccess is false, showData is not called and the page keeps whatever it
                // showed before.
                if(answerEntity.isSuccess()) {
                    mView.showData(answerEntity);
                }else {
                    mView.exitProgressDialog();
                    ToastUtil.showShort(answerEntity.getMessage());
                }
            }
        });
    }

    @Override
    public void detachView() {
        super.detachView();
        if(getNetDataSubscription!=null&&!getNetDataSubscription.isUnsubscribed())
            getNetDataSubscription.unsubscribe();
    }

    /**
     * 结果页接口
     */
    private interface ResultInterface{
        /**
         * Each argument becomes a query parameter of the given name on this GET path.
         */
        @GET("/webapp/exam/paperReport")
        Observable<AnswerEntity> getNetData(@Query("paperRecordId") String paperRecordId,
                                            @Query("userId") int userId,
                                            @Query("token") String token,
                                            @Query("tokenTime") String tokenTime);
    }

}
