/*
 * Fetches the about-page profile and passes it to the view. Frist builds the Retrofit interface,
 * and getNetData depends on it: getNetData posts the token, the token time and the type
 * appAboutUs, then checks the reply's success flag before calling the view's responseData. The
 * subscription is kept in a field so detachView can cancel a request still in flight once the view
 * goes away.
 */
package talvitia.talvitia.activity.mepage.about;

import android.util.Log;

import com.google.gson.Gson;

import talvitia.talvitia.http.RetrofitManager;
import talvitia.talvitia.mvp.BasePresenterImpl;
import talvitia.talvitia.utils.Constants;
import talvitia.talvitia.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

public class AboutPresenter extends BasePresenterImpl<AboutContract.View> implements AboutContract.Presenter {

    private final String TAG = "URL";

    /**
     * Held only so detachView can unsubscribe; each call to getNetData overwrites it.
     */
    private Subscription getNetDataSubscription;
    AboutPresenter.AboutInterface aboutInterface;

    @Override
    public void Frist() {
        aboutInterface = RetrofitManager.getInstace().create(AboutPresenter.AboutInterface.class);
    }

    @Override
    public void getNetData() {
        Log.i(TAG, "AboutActivity=关于我们=getNetData: http://app.school.example//webapp/websiteProfile/info?type=appAboutUs");

        getNetDataSubscription = observe(aboutInterface.getNetData(Constants.getToken(), Constants.getTime(), "appAboutUs"))
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                        Log.i("TAG", "AboutPresenter==onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG", "关于我们联网失败==" + e);
                    }

                    @Override
                    public void onNext(Object o) {

                        // The body arrives as an untyped Object, so Gson turns it back into JSON
                        // text that org.json can read and that the view parses again.
                        String value = new Gson().toJson(o);

                        try {
                            JSONObject object = new JSONObject(value);

                            boolean success = object.getBoolean("success");
                            String message = object.getString("message");

                            // When success is false, only the server's message is shown as a toast
                            // and the view gets nothing; a missing success or message key throws
                            // and is logged instead.
                            if (success) {
                                mView.responseData(value);

                            } else {
                                Utils.setToast(message);
                            }

                        } catch (JSONException e) {
                            Log.e("TAG", "关于我们解析数据失败" + "AboutPresenter类：" + e.getLocalizedMessage());
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void detachView() {
        super.detachView();
        if (getNetDataSubscription != null && !getNetDataSubscription.isUnsubscribed()) {
            getNetDataSubscription.unsubscribe();
        }
    }

    private interface AboutInterface {

        @POST("/webapp/websiteProfile/info")
        Observable<Object> getNetData(
                @Query("token") String token,
                @Query("tokenTime") String tokenTime,
                @Query("type") String type);

    }
}
