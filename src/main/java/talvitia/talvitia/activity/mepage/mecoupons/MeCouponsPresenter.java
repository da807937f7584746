/*
 * Loads the coupon summary by POSTing query parameters through a Retrofit service that Frist
 * creates. A successful reply is passed to the view's onResponse; an unsuccessful one shows the
 * server's message as a toast, and a transport error is only logged. The request subscription is
 * kept in a field so detachView can cancel a request still in flight once the view goes away.
 */
package talvitia.talvitia.activity.mepage.mecoupons;

import android.util.Log;

import talvitia.talvitia.entity.MeCouPonsEntity;
import talvitia.talvitia.http.RetrofitManager;
import talvitia.talvitia.mvp.BasePresenterImpl;
import talvitia.talvitia.utils.Constants;
import talvitia.talvitia.utils.Utils;

import java.util.HashMap;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class MeCouponsPresenter extends BasePresenterImpl<MeCouponsContract.View> implements MeCouponsContract.Presenter {
    private final String TAG = "URL";
    private Subscription netDataSubscription;
    /**
     * Null until Frist runs; calling netData first would dereference it.
     */
    MeCouponsInterface meCouponsInterface;

    private interface MeCouponsInterface {
        @POST("/webapp/myCouPon")
        Observable<MeCouPonsEntity> netData(@QueryMap HashMap<String, String> map);
    }

    @Override
    public void Frist() {
        meCouponsInterface = RetrofitManager.getInstace().create(MeCouponsInterface.class);
    }

    @Override
    public void netData() {
        // Log text only; the request itself uses the parameter map built below.
        Log.i(TAG, "MeCouponsActivity=我的优惠券=netData: http://coupons.example//webapp/myCouPon?userId=" + Constants.ID + "&status=1&pageSize=1&currentPage=10");

        HashMap<String, String> parameter = new HashMap<>();
        // The token and its time come from Constants on every call, so the request carries
        // whatever values are current at that moment.
        parameter.put("token", Constants.getToken());
        parameter.put("tokenTime", Constants.getTime());
        parameter.put("userId", String.valueOf(Constants.ID));
        // The status, pageSize and currentPage values are fixed at 1, 1 and 10 on every request.
        parameter.put("status", String.valueOf(1));
        parameter.put("pageSize", String.valueOf(1));
        parameter.put("currentPage", String.valueOf(10));
        netDataSubscription = observe(meCouponsInterface.netData(parameter))
                .subscribe(new Subscriber<MeCouPonsEntity>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are not passed to the view, so the counts keep whatever text
                        // they already had.
                        Log.e("TAG", "联网获取优惠券数据失败==" + e);
                    }

                    @Override
                    public void onNext(MeCouPonsEntity entities) {
                        // Success is judged by the body's own flag, not by the HTTP result; a
                        // false flag shows the server message instead of updating the view.
                        if (entities.isSuccess()) {
                            mView.onResponse(entities);
                        } else {
                            Utils.setToast(entities.getMessage());
                        }
                    }
                });
    }

    @Override
    public void detachView() {
        super.detachView();
        // Cancels only a subscription that exists and is still active, so detaching before netData
        // ran, or after it finished, does nothing.
        if (null != netDataSubscription && !netDataSubscription.isUnsubscribed()) netDataSubscription.unsubscribe();
    }
}
