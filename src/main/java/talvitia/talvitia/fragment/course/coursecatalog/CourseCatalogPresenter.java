/*
 * Loads a course's catalog from the kpointList endpoint using Retrofit and RxJava 1. Frist creates
 * the service interface, and getCatalog builds the query map, subscribes through the base class's
 * observe and hands the kpoint list to the view. detachView ends the pending request so that no
 * result arrives after the view is gone.
 */
package talvitia.talvitia.fragment.course.coursecatalog;

import talvitia.talvitia.entity.CoursePlayEntity;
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

public class CourseCatalogPresenter extends BasePresenterImpl<CourseCatalogContract.View> implements CourseCatalogContract.Presenter {
    private interface CatalogInterface {
        @POST("/webapp/front/kpointList")
        Observable<CoursePlayEntity> getCatalog(@QueryMap HashMap<String, String> map);
    }

    /**
     * This field stays null until Frist runs.
     */
    private CatalogInterface catalogInterface;
    /**
     * Only the latest subscription is kept; a second getCatalog call overwrites it, so detachView
     * can cancel only that latest one.
     */
    private Subscription getCatalogSubscription;

    @Override
    public void Frist() {
        catalogInterface = RetrofitManager.getInstace().create(CatalogInterface.class);
    }

    @Override
    public void getCatalog(String courseId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Constants.getToken());
        map.put("tokenTime", Constants.getTime());
        map.put("courseId", courseId);
        // observe comes from BasePresenterImpl; whatever it applies sits between the Retrofit
        // observable and this observer.
        getCatalogSubscription = observe(catalogInterface.getCatalog(map)).subscribe(new Observer<CoursePlayEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A network or parsing error is shown only as a toast, and the view is not told
                // about it.
                Utils.setToast(e.getLocalizedMessage());
            }

            @Override
            public void onNext(CoursePlayEntity coursePlayEntity) {
                if (!coursePlayEntity.isSuccess()) {
                    Utils.setToast(coursePlayEntity.getMessage());
                } else if (mView != null) {
                    // A successful reply must carry a non-null entity, or this call throws.
                    mView.showCatalog(coursePlayEntity.getEntity().getCourseKpointList());
                }
            }
        });
    }

    @Override
    public void detachView() {
        // The base detach runs first, and then the pending request is unsubscribed if it is still
        // live.
        super.detachView();
        if (getCatalogSubscription != null && !getCatalogSubscription.isUnsubscribed()) {
            getCatalogSubscription.unsubscribe();
        }
    }
}
