/*
 * Lists article titles one page at a time. onCreateView resets paging and calls load, which
 * requests the next page for the subject id held in SPCacheUtils. A successful page is appended
 * both to articles and to the adapter in the same order, so a row position maps straight to its
 * article when tapped. The footer calls load again and hides once a page comes back short. The
 * request is unsubscribed in onDestroyView.
 */
package talvitia.talvitia.test.fragment.infomationlist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import talvitia.talvitia.R;
import talvitia.talvitia.activity.MainActivity;
import talvitia.talvitia.http.RetrofitManager;
import talvitia.talvitia.test.ExamApi;
import talvitia.talvitia.test.entity.TestFragmnetEntity;
import talvitia.talvitia.test.infomationdetail.InfomationDetailFragment;
import talvitia.talvitia.utils.SPCacheUtils;
import talvitia.talvitia.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 全部资讯，每页 10 条，底部“加载更多”取下一页；点击打开详情
 */
public class InfomationListFragment extends Fragment {
    private static final int PAGE_SIZE = 10;
    /**
     * Counts the pages already received. load asks for currentPage + 1, so the first request is
     * for page 1.
     */
    private int currentPage = 0;
    private List<TestFragmnetEntity.EntityBean.ArticleListBean> articles = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView tvMore;
    private Subscription subscription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test_list, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText("全部资讯");
        ListView lvList = view.findViewById(R.id.lv_list);
        tvMore = new TextView(getContext());
        tvMore.setText("加载更多");
        tvMore.setPadding(0, Utils.dp2px(10), 0, Utils.dp2px(10));
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        // The false flag makes the footer unselectable. Because it sits after the rows, row
        // positions still index articles directly.
        lvList.addFooterView(tvMore, null, false);
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        lvList.setAdapter(adapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InfomationDetailFragment fragment = new InfomationDetailFragment();
                Bundle arguments = new Bundle();
                // The id is sent as a string because InfomationDetailFragment reads it back with
                // getString.
                arguments.putString("articleId", String.valueOf(articles.get(position).getArticleId()));
                fragment.setArguments(arguments);
                ((MainActivity) getActivity()).jumpToFragment(fragment);
            }
        });
        // Needed when the view is rebuilt while the fragment instance survives. Without it,
        // articles and currentPage would keep the old pages while the new adapter starts empty.
        currentPage = 0;
        articles.clear();
        load();
        return view;
    }

    private void load() {
        subscription = RetrofitManager.getInstace().create(ExamApi.class)
                .articleList(SPCacheUtils.getString(getContext(), "subjectid"), currentPage + 1, PAGE_SIZE)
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
                        // A failed response does not advance currentPage, so tapping the footer
                        // retries the same page.
                        if (!entity.isSuccess()) {
                            Utils.setToast(entity.getMessage());
                            return;
                        }
                        List<TestFragmnetEntity.EntityBean.ArticleListBean> list = entity.getEntity().getArticleList();
                        // Advances only after a successful page. After the first page currentPage
                        // is 1, and the footer then asks for page 2.
                        currentPage++;
                        articles.addAll(list);
                        for (TestFragmnetEntity.EntityBean.ArticleListBean bean : list) {
                            adapter.add(bean.getTitle());
                        }
                        // A short page means there is no more data. A page of 7 items (7 < 10)
                        // hides the footer, while 10 items keep it. When the total is an exact
                        // multiple of 10, one more empty page must arrive before the footer hides.
                        tvMore.setVisibility(list.size() < PAGE_SIZE ? View.GONE : View.VISIBLE);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops onNext from touching adapter and tvMore after the view is gone.
        if (subscription != null) subscription.unsubscribe();
    }
}
