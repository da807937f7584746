/*
 * Shows one exam paper's details and lets the user act on it, for the paper id passed in the
 * "memberPaperId" intent extra. initData links two tabs to the scroll position and asks the
 * presenter for data. showData then fills the views and decides which buttons appear from the
 * paper type, price and the isIsok flag. onViewClicked sends each tap to one of these: favoriting
 * through direct Retrofit calls, sharing, the advisory screen, buying or enrolling, starting the
 * paper, or viewing the last result. The loaded entity and the isFavorites flag are shared between
 * these paths, and every action except back waits until a successful load has set entity.
 */
package talvitia.talvitia.test.activity.testdetails;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;

import talvitia.talvitia.Interface.TestFragmentDialog;
import talvitia.talvitia.R;
import talvitia.talvitia.activity.buynowtwo.CourseBuyActivity;
import talvitia.talvitia.entity.BaoMingEntity;
import talvitia.talvitia.entity.BuyDataCourseAndClassEntity;
import talvitia.talvitia.entity.bean.BargainActivityDtoBean;
import talvitia.talvitia.http.RetrofitManager;
import talvitia.talvitia.mvp.MVPBaseActivity;
import talvitia.talvitia.test.activity.answer.AnswerActivity;
import talvitia.talvitia.test.activity.practise.PractiseActivity;
import talvitia.talvitia.test.activity.result.ResultActivity;
import talvitia.talvitia.test.adapter.LvTestHotAdapter;
import talvitia.talvitia.test.entity.AnswerEntity;
import talvitia.talvitia.test.entity.TestDetailsEntity;
import talvitia.talvitia.test.entity.TestFragmnetEntity;
import talvitia.talvitia.test.view.ScrollChangedScrollView;
import talvitia.talvitia.utils.Constants;
import talvitia.talvitia.utils.GlobalUtils;
import talvitia.talvitia.utils.ShareUtil;
import talvitia.talvitia.utils.Utils;
import talvitia.talvitia.view.NoScrollListView;
import talvitia.talvitia.view.TestRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 试卷详情（memberPaperId）：介绍、结构、推荐试卷；收藏、分享、咨询、购买或报名、开始考试、上次成绩
 */
public class TestDetailsActivity extends MVPBaseActivity<TestDetailsContract.View, TestDetailsPresenter> implements TestDetailsContract.View, TestFragmentDialog.TestCollection {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_collection)
    ImageView ivCollection;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.tv_center)
    TextView tvCenter;
    @BindView(R.id.test_title_content)
    TextView testTitleContent;
    @BindView(R.id.tv_examination_type)
    TextView tvExaminationType;
    @BindView(R.id.tv_examination_difficult)
    TextView tvExaminationDifficult;
    @BindView(R.id.tv_examination_time)
    TextView tvExaminationTime;
    @BindView(R.id.tv_examination_buy)
    TextView tvExaminationBuy;
    @BindView(R.id.tv_examination_number)
    TextView tvExaminationNumber;
    @BindView(R.id.tv_test_time)
    TextView tvTestTime;
    @BindView(R.id.tv_examination_timushu)
    TextView tvExaminationTimushu;
    @BindView(R.id.tv_examination_name)
    TextView tvExaminationName;
    @BindView(R.id.ib_information_test)
    ImageButton ibInformationTest;
    @BindView(R.id.tv_test_price)
    TextView tvTestPrice;
    @BindView(R.id.bt_test_buy)
    Button btTestBuy;
    @BindView(R.id.bt_test_random)
    Button btTestRandom;
    @BindView(R.id.bt_test_last)
    Button btTestLast;
    @BindView(R.id.lv_recommend_test)
    NoScrollListView lvRecommendTest;
    @BindView(R.id.recyclerview_test)
    TestRecyclerView recyclerviewTest;
    @BindView(R.id.view_rv_top)
    View viewRvTop;
    @BindView(R.id.view_test_details)
    View viewTestDetails;
    @BindView(R.id.lv_content_test)
    NoScrollListView lvContentTest;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.tv_test_recommended)
    TextView tvTestRecommended;
    @BindView(R.id.tv_floor_price)
    TextView tvFloorPrice;
    @BindView(R.id.tv_original_price)
    TextView tvOriginalPrice;
    @BindView(R.id.ll_bargaining)
    LinearLayout llBargaining;
    @BindView(R.id.tv_introduce_test)
    TextView tvIntroduceTest;
    @BindView(R.id.anchor_bodyContainer)
    ScrollChangedScrollView anchorBodyContainer;

    /**
     * Paper id read from the intent extra, 0 when absent; reused for reloading, favoriting, the
     * purchase bean and the answer screens.
     */
    private int memberPaperId;
    /**
     * Null until the first successful showData, and onViewClicked ignores every click except back
     * while it is null; each reload, such as the one after enrolling, replaces it.
     */
    private TestDetailsEntity.EntityBean entity;
    /**
     * Set from the server response in showData and changed by collection only when the server
     * reports success; onViewClicked reads it to choose between adding and cancelling.
     */
    private boolean isFavorites;
    private ProgressDialog progressDialog;
    /**
     * True only while the scroll listener is selecting a tab itself, so onTabSelected does not
     * call smoothScrollTo and pull the page away from where the user is scrolling.
     */
    private boolean tabScrolling;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_details;
    }

    @Override
    protected void initData() {
        memberPaperId = getIntent().getIntExtra("memberPaperId", 0);
        progressDialog = new ProgressDialog(this);
        tvCenter.setText("试卷详情");
        tabLayout.addTab(tabLayout.newTab().setText("试卷介绍"));
        tabLayout.addTab(tabLayout.newTab().setText("推荐试卷"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 scrolls to the top of the details view, tab 1 to the top of viewRvTop,
                // where the recommended section begins.
                if (!tabScrolling) {
                    anchorBodyContainer.smoothScrollTo(0, (tab.getPosition() == 0 ? viewTestDetails : viewRvTop).getTop());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the tab that is already selected scrolls back to the start of that
                // section.
                onTabSelected(tab);
            }
        });
        //滚动时标签跟随所在的部分
        anchorBodyContainer.setScrollViewListener(new ScrollChangedScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollChangedScrollView scrollView, int x, int y, int oldx, int oldy) {
                // viewRvTop's top is the boundary: with that top at 800, y = 820 selects tab 1 and
                // y = 300 selects tab 0.
                int index = y >= viewRvTop.getTop() ? 1 : 0;
                // Only changes the selection when the section differs, so ordinary scrolling
                // inside one section does not keep re-selecting the same tab.
                if (tabLayout.getSelectedTabPosition() != index) {
                    // The guard relies on the tab callback running inside select(), so it is
                    // cleared right after the call returns.
                    tabScrolling = true;
                    tabLayout.getTabAt(index).select();
                    tabScrolling = false;
                }
            }
        });
        // Horizontal list for the recommended paper cards bound in showData.
        recyclerviewTest.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mPresenter.frist();
        // The response arrives in showData.
        mPresenter.getNetData(memberPaperId);
    }

    @Override
    public void showData(TestDetailsEntity obj) {
        // A failed response only shows the server message; the views and the previous entity stay
        // as they were.
        if (!obj.isSuccess()) {
            Utils.setToast(obj.getMessage());
            return;
        }
        entity = obj.getEntity();
        TestDetailsEntity.EntityBean.ExamPaperBean paper = entity.getExamPaper();
        testTitleContent.setText(paper.getName());
        tvExaminationName.setText("试卷名称：" + paper.getName());
        tvExaminationType.setText("试卷类型：" + typeName(paper.getType()));
        tvExaminationDifficult.setText("难度：" + paper.getDifficulty());
        tvExaminationTime.setText("答题时间：" + paper.getReplyTime() + "分钟");
        // An empty start time means no time limit; otherwise the line shows the range from start
        // to end.
        tvTestTime.setText(TextUtils.isEmpty(paper.getStartTime()) ? "考试时间：不限" : "考试时间：" + paper.getStartTime() + " 至 " + paper.getEndTime());
        tvExaminationTimushu.setText("题目数：" + paper.getQstCount());
        tvExaminationNumber.setText("参加人数：" + paper.getJoinNum());
        // Status label: empty unless isIsok is true; then "enrolled" for examTimed papers,
        // "purchased" for paid papers of other types, and empty for free ones. For example, isIsok
        // true with price 30 and type passThrough gives "purchased".
        tvExaminationBuy.setText(!entity.isIsok() ? "" : "examTimed".equals(paper.getType()) ? "已报名" : paper.getPrice() > 0 ? "已购买" : "");
        // A price of 0 or less is shown as free.
        tvTestPrice.setText(paper.getPrice() > 0 ? "￥" + paper.getPrice() : "免费");
        BargainActivityDtoBean bargain = entity.getBargainActivityDto();
        // The bargaining block is shown only when the response carries a bargain DTO, and hidden
        // otherwise so an older block does not linger after a reload.
        if (bargain != null) {
            llBargaining.setVisibility(View.VISIBLE);
            tvFloorPrice.setText("最低可砍至￥" + bargain.getLowPrice());
            tvOriginalPrice.setText("原价￥" + bargain.getOriginalPrice());
        } else {
            llBargaining.setVisibility(View.GONE);
        }
        tvIntroduceTest.setText(paper.getInfo());
        // One line per section made of its name, title and question count; a null section list
        // leaves the list empty.
        List<String> sections = new ArrayList<>();
        if (entity.getPaperMiddleList() != null) {
            for (AnswerEntity.EntityBean.PaperMiddleListBean section : entity.getPaperMiddleList()) {
                sections.add(section.getName() + "  " + section.getTitle() + "  共" + section.getQstMiddleList().size() + "题");
            }
        }
        lvContentTest.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, sections));
        // A null recommendation list is replaced with an empty one, so the list view, the card
        // adapter and the click handler all share one non-null list.
        final List<TestFragmnetEntity.EntityBean.PaperListBean> recommend = entity.getRecommendPaperList() == null
                ? new ArrayList<TestFragmnetEntity.EntityBean.PaperListBean>() : entity.getRecommendPaperList();
        lvRecommendTest.setAdapter(new LvTestHotAdapter(this, recommend, "lvRecommendTest"));
        lvRecommendTest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens a new instance of this same activity for the chosen paper; the current one
                // stays on the back stack.
                openPaper(recommend.get(position).getId());
            }
        });
        recyclerviewTest.setAdapter(new RecommendAdapter(recommend));
        isFavorites = entity.isIsFavorites();
        ivCollection.setImageResource(isFavorites ? R.drawable.collect_click : R.drawable.collect);
        // The last-result button appears only when a positive record id shows an earlier attempt.
        btTestLast.setVisibility(entity.getPaperRecordId() > 0 ? View.VISIBLE : View.GONE);
        btTestRandom.setText("practiceQuestion".equals(paper.getType()) ? "开始练习" : "开始考试");
        // Buy button: hidden when isIsok is true; "enroll" for examTimed papers whatever their
        // price; "buy" for other paid papers; hidden for free ones. For example, examTimed with
        // price 0 and isIsok false shows "enroll".
        if (entity.isIsok()) {
            btTestBuy.setVisibility(View.GONE);
        } else if ("examTimed".equals(paper.getType())) {
            btTestBuy.setVisibility(View.VISIBLE);
            btTestBuy.setText("立即报名");
        } else if (paper.getPrice() > 0) {
            btTestBuy.setVisibility(View.VISIBLE);
            btTestBuy.setText("立即购买");
        } else {
            btTestBuy.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the paper type code to a label; any code not listed falls back to the generic exam
     * label.
     */
    private String typeName(String type) {
        switch (type) {
            case "practiceQuestion":
                return "题库练习";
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

    private void openPaper(int paperId) {
        Intent intent = new Intent(this, TestDetailsActivity.class);
        intent.putExtra("memberPaperId", paperId);
        startActivity(intent);
    }

    @Override
    public void showBaoMingMessage(BaoMingEntity baoMingEntity) {
        Utils.setToast(baoMingEntity.getMessage());
        // After a successful enrollment the paper is reloaded so isIsok, the status label and the
        // buttons are refreshed.
        if (baoMingEntity.isSuccess()) {
            mPresenter.getNetData(memberPaperId);
        }
    }

    @Override
    public void showProgressDialog() {
        Utils.showProgressDialog(progressDialog);
    }

    @Override
    public void exitProgressDialog() {
        Utils.exitProgressDialog(progressDialog);
    }

    @OnClick({R.id.iv_back, R.id.iv_collection, R.id.iv_share, R.id.ib_information_test, R.id.bt_test_buy, R.id.bt_test_random, R.id.bt_test_last})
    public void onViewClicked(View view) {
        // Back is handled first so it still works before any data has loaded.
        if (view.getId() == R.id.iv_back) {
            finish();
            return;
        }
        if (entity == null) return;
        TestDetailsEntity.EntityBean.ExamPaperBean paper = entity.getExamPaper();
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.iv_collection:
                // The current isFavorites decides whether the tap adds or removes the favorite.
                if (isFavorites) {
                    CancelCollection(String.valueOf(memberPaperId));
                } else {
                    AddCollection(String.valueOf(memberPaperId));
                }
                break;
            case R.id.iv_share:
                // Shares the paper name and intro; a cancelled share does nothing.
                ShareUtil.getShareInstance(this).setTitle(paper.getName()).setContent(paper.getInfo()).Build(new ShareUtil.OnShareInterfaceListener() {
                    @Override
                    public void onCancel(String message) {
                    }

                    @Override
                    public void Succes(String message) {
                        Utils.setToast("分享成功");
                    }

                    @Override
                    public void Error(String message) {
                        Utils.setToast(message);
                    }
                });
                break;
            case R.id.ib_information_test:
                GlobalUtils.startAdvisory(this);
                break;
            case R.id.bt_test_buy:
                // Timed exams are enrolled through the presenter, whose result comes back in
                // showBaoMingMessage. Other papers go to CourseBuyActivity with a PAPER_BUY bean
                // under the "BuyBean" key, carrying the paper id, name and current price.
                if ("examTimed".equals(paper.getType())) {
                    mPresenter.baoming(memberPaperId);
                } else {
                    BuyDataCourseAndClassEntity buy = new BuyDataCourseAndClassEntity();
                    buy.setType("PAPER_BUY");
                    BuyDataCourseAndClassEntity.FirstBuyBean firstBuyBean = new BuyDataCourseAndClassEntity.FirstBuyBean();
                    firstBuyBean.setCourseId(memberPaperId);
                    firstBuyBean.setCourseName(paper.getName());
                    firstBuyBean.setCurrentPrice(paper.getPrice());
                    firstBuyBean.setTeacherName("");
                    firstBuyBean.setTypePay("PAPER");
                    buy.setFirstBuyBean(firstBuyBean);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BuyBean", buy);
                    intent.setClass(this, CourseBuyActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.bt_test_random:
                // Starting is blocked while isIsok is false and the paper is paid or examTimed.
                // For example, a free examTimed paper not yet enrolled shows "please enroll
                // first", while a free passThrough paper starts at once.
                if (!entity.isIsok() && (paper.getPrice() > 0 || "examTimed".equals(paper.getType()))) {
                    Utils.setToast("examTimed".equals(paper.getType()) ? "请先报名" : "请先购买");
                    break;
                }
                // Practice papers open PractiseActivity and every other type opens AnswerActivity,
                // both with the int paper id.
                intent.setClass(this, "practiceQuestion".equals(paper.getType()) ? PractiseActivity.class : AnswerActivity.class);
                intent.putExtra("paperId", memberPaperId);
                if ("examTimed".equals(paper.getType())) {
                    // Timed exams also pass the time limit in seconds: replyTime 45 gives 2700.
                    intent.putExtra("time", paper.getReplyTime() * 60);
                }
                startActivity(intent);
                break;
            case R.id.bt_test_last:
                intent.setClass(this, ResultActivity.class);
                // The record id, not the paper id, is sent under "paperId", and as a String rather
                // than the int used for the answer screens.
                intent.putExtra("paperId", String.valueOf(entity.getPaperRecordId()));
                startActivity(intent);
                break;
        }
    }

    @Override
    public void AddCollection(String paperId) {
        collection(true, paperId);
    }

    @Override
    public void CancelCollection(String paperId) {
        collection(false, paperId);
    }

    /**
     * Shared by AddCollection and CancelCollection. It builds the API through RetrofitManager,
     * picks the add or cancel endpoint, and sends the user id, token and token time from
     * Constants. The request runs on the io scheduler and the result is handled on the main
     * thread, where views may be touched.
     */
    private void collection(final boolean add, String paperId) {
        CollectionInterface api = RetrofitManager.getInstace().create(CollectionInterface.class);
        (add ? api.add(paperId, Constants.ID, Constants.getToken(), Constants.getTime()) : api.cancel(paperId, Constants.ID, Constants.getToken(), Constants.getTime()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network error only a busy message is shown; isFavorites and the
                        // icon stay unchanged.
                        Utils.setToast("网络繁忙，请稍后再试");
                    }

                    @Override
                    public void onNext(JsonObject object) {
                        // Only a successful response flips isFavorites and the icon; the server
                        // message is shown either way, prefixed with the action.
                        if (object.get("success").getAsBoolean()) {
                            isFavorites = add;
                            ivCollection.setImageResource(add ? R.drawable.collect_click : R.drawable.collect);
                        }
                        Utils.setToast((add ? "收藏" : "取消收藏") + object.get("message").getAsString());
                    }
                });
    }

    /**
     * 推荐试卷的横向卡片
     */
    private class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The same list instance that the recommended ListView uses in showData.
         */
        private List<TestFragmnetEntity.EntityBean.PaperListBean> list;

        RecommendAdapter(List<TestFragmnetEntity.EntityBean.PaperListBean> list) {
            this.list = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each card is a plain TextView built in code with 10dp padding, so no layout file is
            // inflated.
            TextView textView = new TextView(TestDetailsActivity.this);
            textView.setPadding(Utils.dp2px(10), Utils.dp2px(10), Utils.dp2px(10), Utils.dp2px(10));
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(textView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final TestFragmnetEntity.EntityBean.PaperListBean bean = list.get(position);
            ((TextView) holder.itemView).setText(bean.getName());
            // The listener is set again on every bind so a recycled card opens the paper it
            // currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPaper(bean.getId());
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    /**
     * Favorite endpoints: POST requests with all values sent as query parameters, both returning
     * the raw JSON that collection reads for "success" and "message".
     */
    private interface CollectionInterface {
        @POST("/webapp/exam/paperFavorite")
        Observable<JsonObject> add(@Query("paperId") String paperId, @Query("userId") int userId, @Query("token") String token, @Query("tokenTime") String tokenTime);

        @POST("/webapp/exam/paperNotFavorite")
        Observable<JsonObject> cancel(@Query("paperId") String paperId, @Query("userId") int userId, @Query("token") String token, @Query("tokenTime") String tokenTime);
    }
}
