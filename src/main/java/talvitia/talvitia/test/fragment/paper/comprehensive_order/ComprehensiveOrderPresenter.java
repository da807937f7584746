/*
 * Handles two requests for a comprehensive question: fetching its analysis and saving a note.
 * frist creates the Retrofit interface, every request's subscription goes into one
 * CompositeSubscription, and results reach the view through showAnalysis or toast. Both requests
 * send Constants.ID as the user id; addNote also sends a token and a time taken from Constants.
 */
package talvitia.talvitia.test.fragment.paper.comprehensive_order;

import com.google.gson.JsonObject;

import talvitia.talvitia.http.RetrofitManager;
import talvitia.talvitia.mvp.BasePresenterImpl;
import talvitia.talvitia.utils.Constants;

import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;
import rx.Observer;
import rx.subscriptions.CompositeSubscription;

/**
 * 综合题的解析（考点和笔记）与添加笔记
 */
public class ComprehensiveOrderPresenter extends BasePresenterImpl<ComprehensiveOrderContract.View> implements ComprehensiveOrderContract.Presenter {
    private ComprehensiveOrderInterface orderInterface;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void frist() {
        // Must run before getAnalysis or addNote, because orderInterface stays null until it does.
        orderInterface = RetrofitManager.getInstace().create(ComprehensiveOrderInterface.class);
    }

    @Override
    public void getAnalysis(int qstId) {
        subscriptions.add(observe(orderInterface.getAnalysis(qstId, Constants.ID)).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.toast("获取解析失败");
            }

            @Override
            public void onNext(ResponseBody body) {
                try {
                    // The body goes to the view as a raw string. Reading it can throw, so the
                    // catch sends that to onError and the user sees the same failure toast as a
                    // network error.
                    mView.showAnalysis(body.string());
                } catch (Exception e) {
                    onError(e);
                }
            }
        }));
    }

    @Override
    public void addNote(int qstId, String note) {
        subscriptions.add(observe(orderInterface.addNote(qstId, Constants.ID, note, Constants.getToken(), Constants.getTime())).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.toast("网络繁忙，请稍后再试");
            }

            @Override
            public void onNext(JsonObject object) {
                // Success and failure are both reported by showing the server's message after a
                // fixed prefix; no other field is read.
                mView.toast("添加笔记" + object.get("message").getAsString());
            }
        }));
    }

    @Override
    public void detachView() {
        super.detachView();
        // clear unsubscribes pending requests but leaves the composite usable, so later requests
        // can still be added to it.
        subscriptions.clear();
    }

    private interface ComprehensiveOrderInterface {
        @GET("/webapp/exam/analysis")
        Observable<ResponseBody> getAnalysis(@Query("qstId") int qstId, @Query("userId") int userId);

        @POST("/webapp/exam/addOrUpdNote")
        Observable<JsonObject> addNote(@Query("qstId") int qstId, @Query("userId") int userId, @Query("noteContent") String noteContent,
                                       @Query("token") String token, @Query("tokenTime") String tokenTime);
    }
}
