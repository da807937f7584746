/*
 * Serves the course details page with four server requests, all carrying the token, token time and
 * user id from getMap. Loading the course shows and hides the view's loading state and hands the
 * entity to the view; that subscription is kept so detachView can cancel it. The comment and
 * favorite requests share the Answer observer, which shows the server message and then runs the
 * success action on the edit box or icon passed in. After a comment succeeds, an event tells the
 * comment list to reload.
 */
package talvitia.talvitia.activity.coursedetails;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageView;

import talvitia.talvitia.R;
import talvitia.talvitia.entity.CoursePlayEntity;
import talvitia.talvitia.fragment.course.coursecomments.CourseCommentsFragment;
import talvitia.talvitia.http.RetrofitManager;
import talvitia.talvitia.mvp.BasePresenterImpl;
import talvitia.talvitia.utils.Constants;
import talvitia.talvitia.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

/**
 * 课程详情：加载课程、发表评论、收藏与取消收藏。
 */
public class CourseDetailsPresenter extends BasePresenterImpl<CourseDetailsContract.View> implements CourseDetailsContract.Presenter {
    private interface CourseDetailsInterface {
        @POST("/webapp/front/couinfo")
        Observable<CoursePlayEntity> getNetInitData(@QueryMap HashMap<String, String> map);

        @POST("/webapp/front/addComment")
        Observable<Map<String, Object>> addComment(@QueryMap HashMap<String, String> map);

        @POST("/webapp/front/addFavorites")
        Observable<Map<String, Object>> addFavorites(@QueryMap HashMap<String, String> map);

        @POST("/webapp/front/deleteFavorites")
        Observable<Map<String, Object>> deleteFavorites(@QueryMap HashMap<String, String> map);
    }

    /**
     * Built when the presenter is constructed, so RetrofitManager must be ready by then.
     */
    private final CourseDetailsInterface courseDetailsInterface = RetrofitManager.getInstace().create(CourseDetailsInterface.class);
    /**
     * Holds only the course load, which is the one request detachView cancels.
     */
    private Subscription getNetInitDataSubscription;

    /**
     * Returns a fresh map on each call, so the keys one request adds never appear in another.
     */
    private HashMap<String, String> getMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Constants.getToken());
        map.put("tokenTime", Constants.getTime());
        map.put("userId", String.valueOf(Constants.ID));
        return map;
    }

    @Override
    public void CommentsPresenter(String kpointId, String content, String commentType, final EditText etComments) {
        HashMap<String, String> map = getMap();
        // The id passed as kpointId is sent under the key courseId.
        map.put("courseId", kpointId);
        map.put("content", content);
        // commentType is passed to the server unchanged as type.
        map.put("type", commentType);
        observe(courseDetailsInterface.addComment(map)).subscribe(new Answer() {
            @Override
            void onSuccess() {
                etComments.setText("");
                // 评论页重新加载
                EventBus.getDefault().post(new CourseCommentsFragment.CommentsEvent());
            }
        });
    }

    @Override
    public void getNetInitData(Activity activity, String course_id) {
        mView.showLoading();
        HashMap<String, String> map = getMap();
        map.put("courseId", course_id);
        getNetInitDataSubscription = observe(courseDetailsInterface.getNetInitData(map)).subscribe(new Observer<CoursePlayEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // mView may already be detached when the error arrives; the toast is shown either
                // way.
                if (mView != null) {
                    mView.hideLoading();
                }
                Utils.setToast(e.getLocalizedMessage());
            }

            @Override
            public void onNext(CoursePlayEntity coursePlayEntity) {
                // Ignores a reply that arrives after the view is gone.
                if (mView == null) {
                    return;
                }
                mView.hideLoading();
                // A reply with success false shows its message and never reaches the view.
                if (coursePlayEntity.isSuccess()) {
                    mView.getNetInitData(coursePlayEntity.getEntity());
                } else {
                    Utils.setToast(coursePlayEntity.getMessage());
                }
            }
        });
    }

    @Override
    public void sendCollention(Activity activity, int couserId, final ImageView imageView) {
        HashMap<String, String> map = getMap();
        map.put("courseId", String.valueOf(couserId));
        observe(courseDetailsInterface.addFavorites(map)).subscribe(new Answer() {
            @Override
            void onSuccess() {
                imageView.setImageResource(R.drawable.collect_click);
            }
        });
    }

    @Override
    public void sendNoCollection(Activity activity, int coursedId, final ImageView imageView) {
        HashMap<String, String> map = getMap();
        map.put("courseId", String.valueOf(coursedId));
        observe(courseDetailsInterface.deleteFavorites(map)).subscribe(new Answer() {
            @Override
            void onSuccess() {
                imageView.setImageResource(R.drawable.collect);
            }
        });
    }

    /** 服务器的 success/message 回答：提示 message，成功时 onSuccess。 */
    private abstract class Answer implements Observer<Map<String, Object>> {
        abstract void onSuccess();

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            Utils.setToast(e.getLocalizedMessage());
        }

        @Override
        public void onNext(Map<String, Object> map) {
            Utils.setToast(String.valueOf(map.get("message")));
            // The message is shown for both success and failure. Boolean.TRUE.equals also treats a
            // missing or non-boolean success value as failure.
            if (mView != null && Boolean.TRUE.equals(map.get("success"))) {
                onSuccess();
            }
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        // Cancelling stops onNext from reaching a view that is being torn down. The null check
        // covers a detach before any load has started.
        if (getNetInitDataSubscription != null && !getNetInitDataSubscription.isUnsubscribed()) {
            getNetInitDataSubscription.unsubscribe();
        }
    }
}
