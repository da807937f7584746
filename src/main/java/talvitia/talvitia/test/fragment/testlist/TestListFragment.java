/*
 * Lists papers in one of two ways. One is a sellType under the cached subject, loaded at once. The
 * other, in search mode, is a keyword, loaded when the editor action fires. Both paths call load,
 * which passes null for the parameters it does not use. A successful response goes to showList,
 * which sets the rows, the empty view and the tap handler. Tapping a paper opens the login page
 * when Constants.ID is 0, and the paper details otherwise.
 */
package talvitia.talvitia.test.fragment.testlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import talvitia.talvitia.R;
import talvitia.talvitia.activity.mepage.loginpage.LoginPageActivity;
import talvitia.talvitia.http.RetrofitManager;
import talvitia.talvitia.test.ExamApi;
import talvitia.talvitia.test.activity.testdetails.TestDetailsActivity;
import talvitia.talvitia.test.adapter.LvTestHotAdapter;
import talvitia.talvitia.test.entity.TestFragmnetEntity;
import talvitia.talvitia.utils.Constants;
import talvitia.talvitia.utils.SPCacheUtils;
import talvitia.talvitia.utils.Utils;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 某一类(sellType)试卷的列表；参数 search 为 true 时是按名称搜索
 */
public class TestListFragment extends Fragment {
    private ListView lvList;
    private TextView tvEmpty;
    private EditText etSearch;
    private Subscription subscription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test_list, container, false);
        lvList = view.findViewById(R.id.lv_list);
        tvEmpty = view.findViewById(R.id.tv_empty);
        etSearch = view.findViewById(R.id.et_search);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        Bundle bundle = getArguments();
        // Arguments are required. When search is false, sellType must be present, because title
        // switches on it and a switch on a null string throws.
        if (bundle.getBoolean("search")) {
            tvTitle.setText("搜索");
            etSearch.setVisibility(View.VISIBLE);
            etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    String keyword = etSearch.getText().toString().trim();
                    if (keyword.isEmpty()) {
                        Utils.setToast("请输入试卷名称");
                    } else {
                        // Subject and type are null here, so the search is by name alone, and each
                        // search replaces the list.
                        load(null, null, keyword);
                    }
                    // Returning true consumes every editor action, even one with an empty keyword,
                    // so the keyboard's default action does not also run.
                    return true;
                }
            });
        } else {
            String sellType = bundle.getString("sellType");
            tvTitle.setText(title(sellType));
            load(SPCacheUtils.getString(getContext(), "subjectid"), sellType, null);
        }
        return view;
    }

    private String title(String sellType) {
        // Maps sellType to a page title. examPaper and any unknown value fall to the default.
        switch (sellType) {
            case "practiceQuestion":
                return "题库";
            case "passThrough":
                return "通关";
            case "examPackage":
                return "套餐";
            case "examTimed":
                return "限时考试";
            default:
                return "考试";
        }
    }

    private void load(String subjectId, String sellType, String keyword) {
        subscription = RetrofitManager.getInstace().create(ExamApi.class).paperList(subjectId, sellType, keyword)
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
                        if (entity.isSuccess()) {
                            showList(entity.getEntity().getPaperList());
                        } else {
                            Utils.setToast(entity.getMessage());
                        }
                    }
                });
    }

    private void showList(final List<TestFragmnetEntity.EntityBean.PaperListBean> list) {
        // Only the empty view depends on list size. The adapter is still replaced, so an empty
        // result clears earlier rows.
        tvEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        lvList.setAdapter(new LvTestHotAdapter(getContext(), list, "lvTestList"));
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // A user id of 0 counts as not logged in, so the tap goes to login instead of the
                // details.
                if (Constants.ID == 0) {
                    intent.setClass(getContext(), LoginPageActivity.class);
                } else {
                    intent.setClass(getContext(), TestDetailsActivity.class);
                    // The listener captures the same list the adapter was built from, so position
                    // indexes it directly.
                    intent.putExtra("memberPaperId", list.get(position).getId());
                }
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the response from reaching a view that no longer exists.
        if (subscription != null) subscription.unsubscribe();
    }
}
