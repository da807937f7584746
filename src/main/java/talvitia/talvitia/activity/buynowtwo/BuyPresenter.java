/*
 * Runs the buy flow. createOrder and getMemberInfo call the server with the stored token, time and
 * user id, and a shared observer unwraps each reply into the matching view callback or onBuyError.
 * After the view receives an order it calls pay, which hands the order number and amount to the
 * billing client and reports back a plain paid or not-paid flag. Frist must be called first
 * because it builds the request interface.
 */
package talvitia.talvitia.activity.buynowtwo;

import android.app.Activity;
import android.util.Log;

import com.billing.stub.PayClient;

import talvitia.talvitia.http.RetrofitManager;
import talvitia.talvitia.mvp.BasePresenterImpl;
import talvitia.talvitia.utils.Constants;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;
import rx.Observer;

/**
 * Orders a course or a membership on the server and pays it through the billing client.
 */
public class BuyPresenter extends BasePresenterImpl<BuyContract.View> implements BuyContract.Presenter {

    /**
     * Null until Frist runs; both request methods dereference it.
     */
    private BuyInterface buyInterface;

    @Override
    public void Frist() {
        buyInterface = RetrofitManager.getInstace().create(BuyInterface.class);
    }

    @Override
    public void createOrder(String type, int id, int bargainPublishId) {
        observe(buyInterface.createOrder(Constants.getToken(), Constants.getTime(), Constants.ID, type, id, bargainPublishId))
                .subscribe(new BuyObserver<BuyEntity.OrderBean>() {
                    @Override
                    void success(BuyEntity.OrderBean entity) {
                        mView.onOrder(entity);
                    }
                });
    }

    @Override
    public void getMemberInfo() {
        observe(buyInterface.memberInfo(Constants.getToken(), Constants.getTime(), Constants.ID))
                .subscribe(new BuyObserver<BuyEntity.MemberBean>() {
                    @Override
                    void success(BuyEntity.MemberBean entity) {
                        mView.onMemberInfo(entity);
                    }
                });
    }

    @Override
    public void pay(Activity activity, BuyEntity.OrderBean order) {
        // The amount is sent as text from String.valueOf, so 80.0 goes as "80.0" and 79.5 as
        // "79.5".
        PayClient.pay(activity, order.getOrderNo(), String.valueOf(order.getAmount()), new PayClient.PayListener() {
            @Override
            public void onPayResult(String orderNo, PayClient.Result result) {
                // Only the PAID result counts as paid; every other result reaches the view as
                // false.
                mView.onPayResult(result == PayClient.Result.PAID);
            }
        });
    }

    /**
     * Calls success(entity) when the reply's success flag is set. Otherwise the server message
     * goes to onBuyError.
     */
    private abstract class BuyObserver<T> implements Observer<BuyEntity<T>> {
        abstract void success(T entity);

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            // Transport failures show a fixed network message to the user instead of the exception
            // text, which is only logged.
            Log.e("TAG", "购买联网失败==" + e);
            mView.onBuyError("网络连接失败");
        }

        @Override
        public void onNext(BuyEntity<T> buyEntity) {
            if (buyEntity.isSuccess()) {
                success(buyEntity.getEntity());
            } else {
                mView.onBuyError(buyEntity.getMessage());
            }
        }
    }

    /**
     * Authentication travels as query parameters on POST requests, not in a request body.
     */
    private interface BuyInterface {
        @POST("/webapp/order/createOrder")
        Observable<BuyEntity<BuyEntity.OrderBean>> createOrder(@Query("token") String token, @Query("tokenTime") String tokenTime,
                                                                @Query("userId") int userId, @Query("type") String type,
                                                                @Query("id") int id, @Query("bargainPublishId") int bargainPublishId);

        @POST("/webapp/member/info")
        Observable<BuyEntity<BuyEntity.MemberBean>> memberInfo(@Query("token") String token, @Query("tokenTime") String tokenTime,
                                                               @Query("userId") int userId);
    }
}
