/*
 * Presenter for the exam page: it loads a subject's exam info and the first page of its articles
 * over Retrofit, and shows a dialog for picking a subject. Frist must run before either request,
 * because it builds testInterface from the shared RetrofitManager. Each request is wrapped by
 * observe, so the work runs on the io scheduler and results arrive on the main thread, and each is
 * kept in subscriptions, which detachView clears. Picking a subject stores it with SPCacheUtils
 * and reaches the view through TestDialogCallBack, because the short TestDialog overload passes
 * this presenter as the callback.
 */
package talvitia.talvitia.fragment.main.test;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.google.gson.Gson;

import talvitia.talvitia.Interface.TestFragmentDialog;
import talvitia.talvitia.http.RetrofitManager;
import talvitia.talvitia.mvp.BasePresenterImpl;
import talvitia.talvitia.test.entity.TestFragmnetEntity;
import talvitia.talvitia.utils.Constants;
import talvitia.talvitia.utils.SPCacheUtils;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;
import rx.Observer;
import rx.subscriptions.CompositeSubscription;

/**
 * 考试页：考试信息、资讯列表、切换科目的对话框
 */
public class TestPresenter extends BasePresenterImpl<TestContract.View> implements TestContract.Presenter,
        TestFragmentDialog.TestDialogDisPlay, TestFragmentDialog.TestDailogCallBack {

    /**
     * Null until Frist runs, and both network methods dereference it.
     */
    private TestInterface testInterface;
    /**
     * Holds every live request so detachView can unsubscribe them all at once; clear() leaves the
     * composite usable for later adds.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void Frist() {
        testInterface = RetrofitManager.getInstace().create(TestInterface.class);
    }

    @Override
    public void getNetTestInfo(String subjectid, Context context) {
        // The body is read as a raw string and parsed by NetTestInfo, not by the Gson converter;
        // context is not used here.
        subscriptions.add(observe(testInterface.getTestInfo(subjectid, Constants.ID)).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.onError(e.getMessage());
            }

            @Override
            public void onNext(ResponseBody body) {
                try {
                    // body.string() or the JSON parse can throw, and the catch sends that
                    // exception to onError, so the view gets its message.
                    NetTestInfo(body.string());
                } catch (Exception e) {
                    onError(e);
                }
            }
        }));
    }

    @Override
    public void NetTestInfo(String json) {
        // When success is false, the server's message goes to the view instead of the entity.
        TestFragmnetEntity entity = new Gson().fromJson(json, TestFragmnetEntity.class);
        if (entity.isSuccess()) {
            mView.testInfoResoponse(entity);
        } else {
            mView.onError(entity.getMessage());
        }
    }

    @Override
    public void getNetTestListInfo(String subjectid, Context context) {
        // Always asks for page 1 with 10 items; no paging state is kept here.
        subscriptions.add(observe(testInterface.getArticleList(subjectid, 1, 10)).subscribe(new Observer<TestFragmnetEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.onError(e.getMessage());
            }

            @Override
            public void onNext(TestFragmnetEntity entity) {
                        if (entity.isSuccess()) {
                    mView.testListInfoResponse(entity);
                } else {
                    mView.onError(entity.getMessage());
                }
            }
        }));
    }

    @Override
    public void TestDialog(Context context, List<TestFragmnetEntity.EntityBean.ExamSubjectListBean> examSubjectList) {
        // Passes this presenter as the callback, so a pick ends in TestDialogCallBack and then in
        // mView.testDialogCallBack.
        TestDialog(context, examSubjectList, this);
    }

    /**
     * 选择科目：记下科目和切换状态，再交给回调
     */
    @Override
    public void TestDialog(final Context context, final List<TestFragmnetEntity.EntityBean.ExamSubjectListBean> list, final TestFragmentDialog.TestDailogCallBack callBack) {
        // A null or empty subject list shows no dialog at all.
        if (list == null || list.isEmpty()) return;
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = list.get(i).getSubjectName();
        }
        // The dialog can't be cancelled, so it closes only when a subject is chosen.
        new AlertDialog.Builder(context).setTitle("选择考试科目").setCancelable(false)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row, and rows follow list order, so it indexes list
                        // directly; for names [A, B], tapping B reads list.get(1).
                        int subjectId = list.get(which).getSubjectId();
                        // The id is stored as a string under subjectid, and both flags are set to
                        // true before the callback runs, so the callback can already read them.
                        SPCacheUtils.putString(context, "subjectid", String.valueOf(subjectId));
                        SPCacheUtils.putBoolean(context, "test_qiehuan", true);
                        SPCacheUtils.putBoolean(context, "test_qiehuan_no_one", true);
                        callBack.TestDialogCallBack(subjectId);
                    }
                }).show();
    }

    @Override
    public void TestDialogCallBack(int subjectId) {
        mView.testDialogCallBack(subjectId);
    }

    @Override
    public void detachView() {
        super.detachView();
        // Runs after mView is set to null; clearing unsubscribes pending requests so their
        // observers are not called afterwards.
        subscriptions.clear();
    }

    /**
     * The paths start with a slash, so they resolve against the host of RetrofitManager's base
     * url.
     */
    private interface TestInterface {
        @GET("/webapp/exam/examIndex")
        Observable<ResponseBody> getTestInfo(@Query("subjectId") String subjectId, @Query("userId") int userId);

        @GET("/webapp/exam/articleList")
        Observable<TestFragmnetEntity> getArticleList(@Query("subjectId") String subjectId, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize);
    }
}
