/*
 * Fetches one article by its articleId argument as soon as the view is created. When the response
 * arrives, it fills the title, time and HTML-rendered content into that view. The inflated view is
 * final so the callback can still find its text views after onCreateView has returned. On failure
 * a toast is shown and the view stays blank. The subscription is ended in onDestroyView.
 */
package talvitia.talvitia.test.infomationdetail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.text.HtmlCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import talvitia.talvitia.R;
import talvitia.talvitia.http.RetrofitManager;
import talvitia.talvitia.test.ExamApi;
import talvitia.talvitia.test.entity.TestFragmnetEntity;
import talvitia.talvitia.utils.Utils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 资讯详情（参数 articleId）：标题、时间和正文
 */
public class InfomationDetailFragment extends Fragment {
    private Subscription subscription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_infomation_detail, container, false);
        // articleId must be a string argument, which is how InfomationListFragment supplies it.
        subscription = RetrofitManager.getInstace().create(ExamApi.class).article(getArguments().getString("articleId"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TestFragmnetEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Utils.setToast("网络繁忙，请稍后再试");
                    }

                    @Override
                    public void onNext(TestFragmnetEntity entity) {
                        // An unsuccessful response only shows its message and leaves the fields
                        // empty.
                        if (!entity.isSuccess()) {
                            Utils.setToast(entity.getMessage());
                            return;
                        }
                        // Reads the single article field of the response, not articleList.
                        TestFragmnetEntity.EntityBean.ArticleListBean article = entity.getEntity().getArticle();
                        ((TextView) view.findViewById(R.id.tv_title)).setText(article.getTitle());
                        ((TextView) view.findViewById(R.id.tv_time)).setText(article.getAddTime());
                        ((TextView) view.findViewById(R.id.tv_content)).setText(HtmlCompat.fromHtml(article.getContent(), HtmlCompat.FROM_HTML_MODE_LEGACY));
                    }
                });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Keeps onNext from writing into the view after it has been destroyed.
        subscription.unsubscribe();
    }
}
