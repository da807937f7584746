/*
 * Ordered practice screen that reuses AnswerPresenter. showPaper flattens all sections into
 * questions, with one pager page per question (a type-4 question gets a single page for all its
 * children) and a final summary page. The grid card shows one cell per question, or per child of a
 * type-4 question, and cellPages maps each cell back to its page. Each answer change is saved at
 * once through saveAnswer and the card is redrawn; the paper is never submitted.
 */
package talvitia.talvitia.test.activity.practise;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import talvitia.talvitia.R;
import talvitia.talvitia.mvp.MVPBaseActivity;
import talvitia.talvitia.test.Interface.AnswerInterface;
import talvitia.talvitia.test.activity.answer.AnswerContract;
import talvitia.talvitia.test.activity.answer.AnswerPresenter;
import talvitia.talvitia.test.adapter.AnswerCardAdapter;
import talvitia.talvitia.test.entity.AnswerEntity;
import talvitia.talvitia.test.entity.bean.QuestionBean;
import talvitia.talvitia.test.fragment.paper.PracOrderEndFragment;
import talvitia.talvitia.test.fragment.paper.comprehensive_order.ComprehensiveOrderFragment;
import talvitia.talvitia.test.fragment.paper.singlechoose.SingleChooseFragment;
import talvitia.talvitia.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 顺序练习（paperId）：各大题的题按顺序每题一页并可看解析，综合题一页，答案随做随存；最后一页是做题情况
 */
public class PractiseActivity extends MVPBaseActivity<AnswerContract.View, AnswerPresenter> implements AnswerContract.View, AnswerInterface {
    private ViewPager vpAnswer;
    private RecyclerView rvCard;
    private int paperId;
    /**
     * Flat list across all sections; a question's index here is also its page index.
     */
    private List<QuestionBean> questions = new ArrayList<>();
    /*答题卡格子（子题展开）对应的页*/
    private List<Integer> cellPages = new ArrayList<>();
    /**
     * Made in showPaper, and the answer callbacks redraw it, so they expect the paper to be
     * loaded.
     */
    private AnswerCardAdapter cardAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_answer;
    }

    @Override
    protected void initData() {
        paperId = getIntent().getIntExtra("paperId", 0);
        vpAnswer = findViewById(R.id.vp_answer);
        rvCard = findViewById(R.id.rv_card);
        // Six cells per row.
        rvCard.setLayoutManager(new GridLayoutManager(this, 6));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card is shown or hidden over the pager instead of being a page.
                rvCard.setVisibility(rvCard.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        mPresenter.frist();
        mPresenter.getPaper(paperId);
    }

    @Override
    public void showPaper(AnswerEntity entity) {
        ((TextView) findViewById(R.id.tv_title)).setText(entity.getEntity().getExamPaper().getName());
        final List<Fragment> pages = new ArrayList<>();
        for (AnswerEntity.EntityBean.PaperMiddleListBean section : entity.getEntity().getPaperMiddleList()) {
            for (QuestionBean question : section.getQstMiddleList()) {
                int i = questions.size();
                questions.add(question);
                // sort is the 1-based number across the whole paper and does not restart at each
                // section.
                question.setSort(i + 1);
                if (question.getQstType() == 4) {
                    // A type-4 question with 3 children at index 5 adds one page and three cells,
                    // each mapped to page 5.
                    pages.add(ComprehensiveOrderFragment.newInstance(0, i, true, question));
                    for (int c = 0; c < question.getQueryQuestionList().size(); c++) cellPages.add(i);
                } else {
                    Bundle bundle = new Bundle();
                    // No section index or page position goes into the bundle, because this screen
                    // finds questions by flat index alone.
                    bundle.putInt("questionnumber", i);
                    bundle.putBoolean("isAllowShowParse", true);
                    bundle.putSerializable("QstMiddleListBean", question);
                    SingleChooseFragment fragment = new SingleChooseFragment();
                    fragment.setArguments(bundle);
                    pages.add(fragment);
                    cellPages.add(i);
                }
            }
        }
        PracOrderEndFragment endFragment = new PracOrderEndFragment();
        Bundle bundle = new Bundle();
        bundle.putString("paperId", String.valueOf(paperId));
        bundle.putString("state", "1");
        endFragment.setArguments(bundle);
        pages.add(endFragment);
        // Whenever the pager asks for a page, getItem returns the same prebuilt instance from
        // pages.
        vpAnswer.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        cardAdapter = new AnswerCardAdapter(this, questions);
        rvCard.setAdapter(cardAdapter);
    }

    /**
     * position 为答题卡格子的位置（综合题的子题各占一格）
     */
    public void scrollToViewPager(int position) {
        // Several cells of one type-4 question map to the same page, so tapping any of them lands
        // there.
        showQuestion(cellPages.get(position));
    }

    /**
     * 回到第 index 道题（题号减一，综合题算一道）
     */
    public void showQuestion(int index) {
        rvCard.setVisibility(View.GONE);
        vpAnswer.setCurrentItem(index);
    }

    /**
     * sort is the flat question index; the section index that the callbacks receive is ignored.
     */
    private QuestionBean question(int sort, int position) {
        QuestionBean question = questions.get(sort);
        return position >= 0 ? question.getQueryQuestionList().get(position) : question;
    }

    @Override
    public void setUserAnswer(int index, int sort, int position, String answer) {
        QuestionBean question = question(sort, position);
        question.setUserAnswer(answer);
        // Each answer is saved as soon as it is set, one request per change.
        mPresenter.saveAnswer(paperId, question.getQstId(), answer);
        cardAdapter.notifyDataSetChanged();
    }

    @Override
    public void setUserFillList(int index, int sort, int position, int fillIndex, String content) {
        QuestionBean question = question(sort, position);
        List<String> fillList = question.getUserFillList();
        while (fillList.size() <= fillIndex) fillList.add("");
        fillList.set(fillIndex, content);
        StringBuilder answer = new StringBuilder();
        // The blanks are saved as one string, each followed by a newline, so blanks [x, y] become
        // "x\ny\n".
        for (String s : fillList) answer.append(s).append("\n");
        mPresenter.saveAnswer(paperId, question.getQstId(), answer.toString());
        cardAdapter.notifyDataSetChanged();
    }

    @Override
    public void sendSuccess(int paperRecordId) {
        //练习不交卷
    }

    @Override
    public void onError(String message) {
        // Errors only show a toast, because there is no submit state to reset.
        Utils.setToast(message);
    }
}
