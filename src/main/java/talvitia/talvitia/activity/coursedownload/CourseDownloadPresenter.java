/*
 * Fetches one course's downloadable knowledge points and hands them to the view. Frist must run
 * first because it builds the Retrofit interface that getDownloadList uses. The reply is a
 * BuyEntity wrapping a DownloadBean. A successful entity goes to onDownloadList; a failure message
 * or a network error goes to onError.
 */
package talvitia.talvitia.activity.coursedownload;

import android.util.Log;

import talvitia.talvitia.activity.buynowtwo.BuyEntity;
import talvitia.talvitia.http.RetrofitManager;
import talvitia.talvitia.mvp.BasePresenterImpl;
import talvitia.talvitia.utils.Constants;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;
import rx.Observer;

public class CourseDownloadPresenter extends BasePresenterImpl<CourseDownloadContract.View> implements CourseDownloadContract.Presenter {

    /**
     * Null until Frist runs.
     */
    private DownloadInterface downloadInterface;

    @Override
    public void Frist() {
        downloadInterface = RetrofitManager.getInstace().create(DownloadInterface.class);
    }

    @Override
    public void getDownloadList(String courseId) {
        // Sends the session token, token time and current user id from Constants along with the
        // course id.
        observe(downloadInterface.getDownloadList(Constants.getToken(), Constants.getTime(), courseId, Constants.ID))
                .subscribe(new Observer<BuyEntity<CourseDownloadContract.DownloadBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network errors show a fixed message to the user; the exception itself is
                        // only logged.
                        Log.e("TAG", "下载列表联网失败==" + e);
                        mView.onError("网络连接失败");
                    }

                    @Override
                    public void onNext(BuyEntity<CourseDownloadContract.DownloadBean> entity) {
                        if (entity.isSuccess()) {
                            mView.onDownloadList(entity.getEntity());
                        } else {
                            mView.onError(entity.getMessage());
                        }
                    }
                });
    }

    private interface DownloadInterface {
        /**
         * A POST whose values all travel as query parameters rather than in a body.
         */
        @POST("/webapp/kpoint/downloadList")
        Observable<BuyEntity<CourseDownloadContract.DownloadBean>> getDownloadList(@Query("token") String token, @Query("tokenTime") String tokenTime,
                                                                                   @Query("courseId") String courseId, @Query("userId") int userId);
    }
}
