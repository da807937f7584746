/*
 * Shows the report for one submitted exam paper: a header with score, accuracy and times, then a
 * paged list of questions that can switch between all questions and only those with status 1.
 * initData asks the presenter to create its service and fetch the report for the "paperId" extra.
 * showData either asks again after one second while the record's read flag is "false", or flattens
 * the paper into two lists and builds the adapter. The statues and showError fields are shared
 * state: each caller sets them before initNewData, which cuts the next page of up to 10 items from
 * the chosen list and sets the load-more mode.
 */
package talvitia.talvitia.test.activity.result;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.chad.library.adapter.base.BaseQuickAdapter;

import talvitia.talvitia.R;
import talvitia.talvitia.mvp.MVPBaseActivity;
import talvitia.talvitia.test.adapter.ResultAdapter;
import talvitia.talvitia.test.entity.AnswerEntity;
import talvitia.talvitia.test.entity.bean.QuestionBean;
import talvitia.talvitia.utils.Utils;
import talvitia.talvitia.view.ResultsStepView;

import java.util.ArrayList;
import java.util.List;

/**
 * 结果页面
 */
public class ResultActivity extends MVPBaseActivity<ResultContract.View, ResultPresenter> implements ResultContract.View, EasyRefreshLayout.EasyEvent, BaseQuickAdapter.OnItemChildClickListener, ResultAdapter.OnNotifyDataSetChanged {

    /**
     * initNewData adds at most this many rows per call.
     */
    private final int PAGER_SIZE = 10;//分页个数
    /**
     * statues picks how initNewData computes its range: REFRESH starts at index 0, LOADING
     * continues after the rows already in the adapter. It starts as REFRESH, so the first page
     * built in showData begins at 0.
     */
    private final int STATUES_LOADING = 0;
    private final int STATUES_REFRESH = 1;
    private int statues = STATUES_REFRESH;
    /**
     * When true, paging reads questionErrorList instead of questionAllList; only the two filter
     * buttons change it.
     */
    private boolean showError = false;
    @BindView(R.id.refresh_layout)
    EasyRefreshLayout refreshLayout;
    private ResultAdapter resultAdapter;
    /**
     * Flat list of every question and sub-question in display order, rebuilt on each showData.
     */
    private List<QuestionBean> questionAllList;
    /**
     * The items of questionAllList whose status is 1, in the same order.
     */
    private List<QuestionBean> questionErrorList;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    private String paperRecordId;
    private ProgressDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_result;
    }

    @Override
    protected void initData() {
        // The presenter's service has to exist before getNetData runs, so frist is called first.
        mPresenter.frist();
        // Kept in a field so the delayed retry in handler can request the same report.
        paperRecordId = getIntent().getStringExtra("paperId");
        progressDialog = new ProgressDialog(this);
        // The dialog stays up until the list first draws, or until the presenter reports an error
        // or an unsuccessful response.
        showProgressDialog();
        mPresenter.getNetData(paperRecordId);
        refreshLayout.addEasyEvent(this);
    }

    @Override
    public void showData(AnswerEntity answerEntity) {
        // A record whose read flag is the string "false" is not shown; one second later the
        // handler calls getNetData again, so this repeats until the flag changes or the activity
        // is destroyed.
        if (TextUtils.equals(answerEntity.getEntity().getPaperRecord().getRead(), "false")) {
            //延迟一秒后重新请求
            Message message = new Message();
            message.what = 1;
            handler.sendMessageDelayed(message, 1000);
            return;
        }
        String showResult = "";//showResult取值：score、comment、blank、optionRate
        // If any link in the chain to showResult throws, showResult stays empty and the adapter
        // gets an empty string.
        try {
             showResult = answerEntity.getEntity().getPaperType().getShowResult();
        }
        catch (Exception e){
            Log.e("TAG", "parseData: 无此参数");
        }

        // The lists must be built before initNewData reads them; on first load statues is still
        // REFRESH, so the first page is items 0 to 9.
        initAllDate(answerEntity.getEntity().getPaperMiddleList());
        resultAdapter = new ResultAdapter(initNewData(), showResult);
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        rvContent.setAdapter(resultAdapter);
        resultAdapter.setOnItemChildClickListener(this);
        resultAdapter.setNotifyDataSetChanged(this);
        resultAdapter.bindToRecyclerView(rvContent);
        // The header is added after the adapter exists, because initHeaderView attaches it to
        // resultAdapter.
        initHeaderView(answerEntity);

    }

    /**
     * Completes whichever refresh or load-more indicator is active, then returns the next page of
     * the list chosen by showError. Example with 23 questions: a refresh gives start 0 and end 10
     * with load-more on; after two load-mores the count is 21, so start is 20 and end 30 is capped
     * to 23, which turns load-more off.
     */
    private List<QuestionBean> initNewData() {
        List<QuestionBean> newDatas = new ArrayList<>();
        if (statues == STATUES_LOADING) {
            refreshLayout.loadMoreComplete();
        } else {
            refreshLayout.refreshComplete();
        }
        // On load-more, getItemCount includes the header, so subtracting one gives the number of
        // questions already shown. With a header plus 10 questions the count is 11, so the page
        // covers indexes 10 to 19.
        int start = (statues == STATUES_REFRESH) ? 0 : resultAdapter.getItemCount() - 1;
        int end = (statues == STATUES_REFRESH) ? PAGER_SIZE : resultAdapter.getItemCount() - 1 + PAGER_SIZE;
        // Caps end at the list size so a short last page does not read past the end.
        if (end > (showError ? questionErrorList.size() : questionAllList.size()))
            end = showError ? questionErrorList.size() : questionAllList.size();
        // Load-more is turned off once the page reaches the end of the list and back on otherwise,
        // for example after switching from the error list back to the longer full list.
        if (end == (showError ? questionErrorList.size() : questionAllList.size())) {
            refreshLayout.setLoadMoreModel(LoadModel.NONE);
        } else {
            refreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
        }
        // For an empty list end is 0, the loop adds nothing and an empty page is returned.
        for (int i = start; i < end; i++) {
            newDatas.add((showError ? questionErrorList : questionAllList).get(i));
        }
        return newDatas;
    }

    /**
     * 初始化全部题目列表和错题列表
     */
    private void initAllDate(List<AnswerEntity.EntityBean.PaperMiddleListBean> paperMiddleListBeans) {
        // Both lists are replaced rather than appended to, so a repeated showData does not
        // duplicate rows.
        questionAllList = new ArrayList<>();
        questionErrorList = new ArrayList<>();
        for (AnswerEntity.EntityBean.PaperMiddleListBean paperMiddleList : paperMiddleListBeans) {
            List<QuestionBean> questions = paperMiddleList.getQstMiddleList();
            for (int i = 0; i < questions.size(); i++) {
                QuestionBean question = questions.get(i);
                // Numbering restarts at 1 in each section and the section name goes into the flag,
                // so the third question of a section gets nu "3".
                question.setNu(i + 1 + "");
                question.setFlag(paperMiddleList.getName());
                questionAllList.add(question);
                if (question.getStatus() == 1) {
                    questionErrorList.add(question);
                }
                //处理带子题的题目
                if (question.getQstType() == 4) {
                    // Type 4 questions carry sub-questions; the parent is already added above, and
                    // a null sub-list just moves on to the next question.
                    if (question.getQueryQuestionList() == null)
                        continue;
                    List<QuestionBean> subQuestions = question.getQueryQuestionList();
                    for (int j = 0; j < subQuestions.size(); j++) {
                        QuestionBean subQuestion = subQuestions.get(j);
                        // Sub-questions take the parent's question id and favorites id, and a flag
                        // of section name, hyphen and parent number: the second sub-question of
                        // question 3 in section A gets flag "A-3" and nu "2".
                        subQuestion.setQstId(question.getQstId());
                        subQuestion.setFavoritesId(question.getFavoritesId());
                        subQuestion.setFlag(paperMiddleList.getName() + "-" + (i + 1));
                        subQuestion.setNu((j + 1) + "");
                        // Sub-questions follow their parent directly in both lists and are
                        // filtered by their own status, so one can be in the error list without
                        // its parent.
                        questionAllList.add(subQuestion);
                        if (subQuestion.getStatus() == 1) {
                            questionErrorList.add(subQuestion);
                        }
                    }
                }
            }
        }
    }

    /**
     * Inflates the summary header, fills it from the paper record and hides the score or
     * description according to showResult.
     */
    private void initHeaderView(AnswerEntity answerEntity) {
        View header = View.inflate(this, R.layout.test_result_header, null);

        AnswerEntity.EntityBean.ExamPaperBean examPaperBean = answerEntity.getEntity().getExamPaper();
        AnswerEntity.EntityBean.PaperRecordBean paperRecordBean = answerEntity.getEntity().getPaperRecord();

        TextView tv_paper_name = header.findViewById(R.id.tv_paper_name);
        TextView tv_score = header.findViewById(R.id.tv_score);
        TextView tv_description = header.findViewById(R.id.tv_description);
        ResultsStepView rsv_result = header.findViewById(R.id.progress_round);
        TextView tv_submit_time = header.findViewById(R.id.tv_submit_time);
        TextView tv_answer_time = header.findViewById(R.id.tv_answer_time);
        TextView tv_subjective_score = header.findViewById(R.id.tv_subjective_score);
        TextView tv_objective_score = header.findViewById(R.id.tv_objective_score);
        if(answerEntity.getEntity().getPaperType()==null){

        }
        else{
            AnswerEntity.EntityBean.PaperTypeBean paperType = answerEntity.getEntity().getPaperType();
            if(paperType==null){

            }
            else{
                // These fields are filled only when the response has a paper type; otherwise they
                // keep their layout defaults, while the paper name below is always set.
                tv_score.setText("得分数：" + paperRecordBean.getUserScore());
                rsv_result.setStepMax(100);
                // Accuracy is scaled by 100 and truncated against a maximum of 100, so 0.875 gives
                // step 87.
                rsv_result.setCurrentStep((int) (paperRecordBean.getAccuracy() * 100.0));
                tv_submit_time.setText(paperRecordBean.getAddTime());
                // The test time is multiplied by 1000 before formatting, so 90 is passed on as
                // 90000.
                tv_answer_time.setText(Utils.formatDuring(paperRecordBean.getTestTime() * 1000));
                // Passing through Double.valueOf shows a whole number with a decimal, so 5 appears
                // as "5.0".
                tv_subjective_score.setText(Double.valueOf(paperRecordBean.getSubjectiveScore()) + "");
                tv_objective_score.setText(paperRecordBean.getObjectiveScore());
                if(paperType.getDescribtion()==null){
                    tv_description.setText("");
                }
                else {
                    tv_description.setText(paperType.getDescribtion());
                }
                // A null showResult hides both score and description; "comment" hides only the
                // score, "blank" hides both, and "score", "optionRate" or any other value leaves
                // both visible.
                if(paperType.getShowResult()==null){
                    tv_score.setVisibility(View.GONE);
                    tv_description.setVisibility(View.GONE);
                }
                else {
                    switch (paperType.getShowResult()) {
                        case "score":
                            break;
                        case "comment":
                            tv_score.setVisibility(View.GONE);
                            break;
                        case "blank":
                            tv_score.setVisibility(View.GONE);
                            tv_description.setVisibility(View.GONE);
                            break;
                        case "optionRate":
                            break;
                    }
                }
            }
        }
        tv_paper_name.setText(examPaperBean.getName());
        //RecyclerView绘制时关闭加载对话框
        rvContent.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
            @Override
            public void onDraw() {
                exitProgressDialog();
            }
        });
        // Being the adapter's header is why row positions elsewhere are shifted by the header
        // count.
        resultAdapter.addHeaderView(header);
    }

    /**
     * Back closes the page; both filter buttons set the list, then rebuild from the first page in
     * refresh mode.
     */
    @OnClick({R.id.iv_back, R.id.tv_check_all, R.id.tv_check_error})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_check_all:
                showError = false;
                statues = STATUES_REFRESH;
                resultAdapter.setNewData(initNewData());
                break;
            case R.id.tv_check_error:
                showError = true;
                statues = STATUES_REFRESH;
                resultAdapter.setNewData(initNewData());
                break;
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

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                mPresenter.getNetData(paperRecordId);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending retries are dropped so no request starts after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onError(String errorMessage) {

    }

    @Override
    public void onLoadMore() {
        // LOADING makes initNewData start after the rows already shown, and addData appends them.
        statues = STATUES_LOADING;
        resultAdapter.addData(initNewData());
    }

    @Override
    public void onRefreshing() {
        // A refresh goes back to the first page of the current list and replaces the adapter's
        // data.
        statues = STATUES_REFRESH;
        resultAdapter.setNewData(initNewData());
    }

    //子控件点击事件
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Hands the click to resultAdapter.selectItem with the child view's id, the position and
        // the list view.
        resultAdapter.selectItem(view.getId(), resultAdapter, position, rvContent);
    }

    @Override
    public void onSuccess(final int position) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // May be called off the main thread, so the update is posted to the UI thread. The
                // header comes before the rows, so the row of position is one further on.
                resultAdapter.notifyItemChanged(position + resultAdapter.getHeaderLayoutCount());
            }
        });
    }
}
