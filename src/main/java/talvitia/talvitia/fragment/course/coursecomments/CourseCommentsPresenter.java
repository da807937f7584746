/*
 * Fetches a course's comments from the commentList endpoint. Frist creates the Retrofit interface,
 * getComments sends the token, token time and course id, and a successful reply's list goes to the
 * view. Failures and unsuccessful replies become toasts. detachView cancels the request that is
 * still open.
 */
package talvitia.talvitia.fragment.course.coursecomments;

import talvitia.talvitia.http.RetrofitManager;
import talvitia.talvitia.mvp.BasePresenterImpl;
import talvitia.talvitia.utils.Constants;
import talvitia.talvitia.utils.Utils;

import java.util.HashMap;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

public class CourseCommentsPresenter extends BasePresenterImpl<CourseCommentsContract.View> implements CourseCommentsContract.Presenter {
    private interface CommentsInterface {
        @POST("/webapp/front/commentList")
        Observable<CourseCommentsContract.CommentsEntity> getComments(@QueryMap HashMap<String, String> map);
    }

    /**
     * This field is null until Frist runs, so getComments depends on that call order.
     */
    private CommentsInterface commentsInterface;
    /**
     * Each getComments call replaces this reference, so only the most recent request can be
     * cancelled.
     */
    private Subscription getCommentsSubscription;

    @Override
    public void Frist() {
        commentsInterface = RetrofitManager.getInstace().create(CommentsInterface.class);
    }

    @Override
    public void getComments(String courseId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Constants.getToken());
        map.put("tokenTime", Constants.getTime());
        map.put("courseId", courseId);
        getCommentsSubscription = observe(commentsInterface.getComments(map)).subscribe(new Observer<CourseCommentsContract.CommentsEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The error goes only to a toast, and the comment list on screen is left as it
                // was.
                Utils.setToast(e.getLocalizedMessage());
            }

            @Override
            public void onNext(CourseCommentsContract.CommentsEntity commentsEntity) {
                // A reply with success false shows its message and never reaches the view.
                if (!commentsEntity.isSuccess()) {
                    Utils.setToast(commentsEntity.getMessage());
                } else if (mView != null) {
                    mView.showComments(commentsEntity.getEntity());
                }
            }
        });
    }

    @Override
    public void detachView() {
        super.detachView();
        // The request is cancelled only if it is still subscribed; a request that has already
        // finished is left alone.
        if (getCommentsSubscription != null && !getCommentsSubscription.isUnsubscribed()) {
            getCommentsSubscription.unsubscribe();
        }
    }
}
