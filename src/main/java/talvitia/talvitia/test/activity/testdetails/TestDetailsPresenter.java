/*
 * Loads test details and sends the baoming request through a Retrofit service created in frist,
 * which must run before getNetData or baoming because until then the service field is null. Each
 * request shows the progress dialog first, passes the response to the view in onNext, and closes
 * the dialog in onCompleted or onError, where a network-failure toast is shown. The latest
 * subscription of each kind is kept so detachView can unsubscribe it. The presenter is reused
 * across calls, so a new request replaces the stored subscription.
 */
package talvitia.talvitia.test.activity.testdetails;

import talvitia.talvitia.entity.BaoMingEntity;
import talvitia.talvitia.http.RetrofitManager;
import talvitia.talvitia.mvp.BasePresenterImpl;
import talvitia.talvitia.test.entity.TestDetailsEntity;
import talvitia.talvitia.utils.Constants;
import talvitia.talvitia.utils.Utils;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

public class TestDetailsPresenter extends BasePresenterImpl<TestDetailsContract.View> implements TestDetailsContract.Presenter {
    private TestDetailsInterface testDetailsInterface;
    private Subscription getNetDataSubscription;//订阅事件
    /**
     * Holds the latest baoming subscription so detachView can cancel it.
     */
    private Subscription baoMingSubscription;
    @Override
    public void frist() {
        testDetailsInterface = RetrofitManager.getInstace().create(TestDetailsInterface.class);
    }

    @Override
    public void getNetData(int id) {
        // The dialog is closed in both onCompleted and onError. On error the user is told the
        // network failed.
        mView.showProgressDialog();
        // The int id is sent as the paperId string, together with the user id, token and token
        // time taken from Constants at call time.
        Observable<TestDetailsEntity> observable = observe(testDetailsInterface.getNetData(String.valueOf(id),Constants.ID,Constants.getToken(),Constants.getTime()));
        getNetDataSubscription = observable.subscribe(new Observer<TestDetailsEntity>() {
            @Override
            public void onCompleted() {
                mView.exitProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                mView.exitProgressDialog();
                Utils.setToast("网络连接失败");
            }

            @Override
            public void onNext(TestDetailsEntity entity) {
                mView.showData(entity);
            }
        });
    }

    @Override
    public void baoming(int id) {
        mView.showProgressDialog();
        // Uses the same four query values as getNetData but calls the enrollTimed endpoint.
        Observable<BaoMingEntity> observable = observe(testDetailsInterface.baoming(String.valueOf(id),Constants.ID,Constants.getToken(),Constants.getTime()));
        baoMingSubscription = observable.subscribe(new Observer<BaoMingEntity>() {
            @Override
            public void onCompleted() {
                mView.exitProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                mView.exitProgressDialog();
                Utils.setToast("网络连接失败");
            }

            @Override
            public void onNext(BaoMingEntity baoMingEntity) {
                mView.showBaoMingMessage(baoMingEntity);
            }
        });
    }

    @Override
    public void detachView() {
        // Unsubscribing here stops pending onNext, onCompleted or onError calls from reaching the
        // view after it is detached.
        super.detachView();
        // The field is null if the request was never started, and an already finished subscription
        // is skipped.
        if (getNetDataSubscription != null && !getNetDataSubscription.isUnsubscribed()){
            getNetDataSubscription.unsubscribe();
        }
        if (baoMingSubscription != null && !baoMingSubscription.isUnsubscribed()){
            baoMingSubscription.unsubscribe();
        }
    }

    /**
     * Retrofit creates this interface in frist. Both paths start with a slash, so Retrofit
     * resolves them from the host root of the base URL.
     */
    private interface TestDetailsInterface{
        @GET("/webapp/exam/info")
        Observable<TestDetailsEntity> getNetData(@Query("paperId") String paperId, @Query("userId") int userId, @Query("token") String token, @Query("tokenTime") String time);
        @GET("/webapp/enrollTimed")
        Observable<BaoMingEntity> baoming(@Query("paperId") String paperId, @Query("userId") int userId, @Query("token") String token, @Query("tokenTime") String time);
    }
}
