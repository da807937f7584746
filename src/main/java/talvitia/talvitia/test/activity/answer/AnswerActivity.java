/*
 * Exam screen, timed or untimed. The presenter loads the paper, and showPaper builds one page per
 * question, or one per child of a type-4 question, plus a final answer card page. Fragments report
 * answers through AnswerInterface into the shared paperMiddleList beans, and send walks the same
 * structure to build the JSON answer list. A successful submit opens the result screen with the
 * record id. A countdown, if set, starts when the paper arrives and calls send when it ends.
 */
package talvitia.talvitia.test.activity.answer;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import talvitia.talvitia.Interface.TestFragmentDialog;
import talvitia.talvitia.R;
import talvitia.talvitia.mvp.MVPBaseActivity;
import talvitia.talvitia.mvp.MVPBaseFragment;
import talvitia.talvitia.test.Interface.AnswerInterface;
import talvitia.talvitia.test.activity.result.ResultActivity;
import talvitia.talvitia.test.adapter.AnswerPagerAdapter;
import talvitia.talvitia.test.entity.AnswerEntity;
import talvitia.talvitia.test.entity.bean.QuestionBean;
import talvitia.talvitia.test.fragment.paper.comprehensive.ComprehensiveFragment;
import talvitia.talvitia.test.fragment.paper.singlechoose.SingleChooseFragment;
import talvitia.talvitia.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考试（paperId；限时考试另有 time 秒数，到时自动交卷）：每题一页，综合题每个子题一页，最后一页是答题卡和交卷
 */
public class AnswerActivity extends MVPBaseActivity<AnswerContract.View, AnswerPresenter> implements AnswerContract.View,
        AnswerInterface, TestFragmentDialog.CountdownDilalog {
    private ViewPager vpAnswer;
    private TextView tvTime;
    private int paperId;
    /**
     * Null until showPaper runs; the answer callbacks and the card page read and change these
     * beans in place.
     */
    private List<AnswerEntity.EntityBean.PaperMiddleListBean> paperMiddleList;
    /*每一页对应的 "大题下标:题下标"*/
    private List<String> pageKeys = new ArrayList<>();
    /**
     * Taken when the paper is shown, so time spent loading is not counted.
     */
    private long startTime;
    private CountDownTimer countDownTimer;
    /**
     * True from the start of send until onError; it stays true after success because the activity
     * finishes.
     */
    private boolean sending;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_answer;
    }

    @Override
    protected void initData() {
        paperId = getIntent().getIntExtra("paperId", 0);
        vpAnswer = findViewById(R.id.vp_answer);
        tvTime = findViewById(R.id.tv_time);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pageKeys.size() is the index of the card page, because that page is added after
                // all question pages.
                vpAnswer.setCurrentItem(pageKeys.size());
            }
        });
        // frist must run first, to create the service that getPaper uses.
        mPresenter.frist();
        mPresenter.getPaper(paperId);
    }

    @Override
    public void showPaper(AnswerEntity entity) {
        ((TextView) findViewById(R.id.tv_title)).setText(entity.getEntity().getExamPaper().getName());
        paperMiddleList = entity.getEntity().getPaperMiddleList();
        List<MVPBaseFragment> pages = new ArrayList<>();
        for (int s = 0; s < paperMiddleList.size(); s++) {
            List<QuestionBean> questions = paperMiddleList.get(s).getQstMiddleList();
            for (int i = 0; i < questions.size(); i++) {
                QuestionBean question = questions.get(i);
                // A type-4 question gets one page per child, and any other question gets one page;
                // a type-4 question with 3 children at section 0, index 2 adds three pages, all
                // keyed 0:2, with zhquestionnumber 0, 1 and 2.
                int children = question.getQstType() == 4 ? question.getQueryQuestionList().size() : 1;
                for (int c = 0; c < children; c++) {
                    Bundle bundle = new Bundle();
                    // position is the page's own index in the pager.
                    bundle.putInt("position", pages.size());
                    // questionsort holds the section index s, and questionnumber holds the
                    // question index i within that section.
                    bundle.putInt("questionsort", s);
                    bundle.putInt("questionnumber", i);
                    bundle.putSerializable("QstMiddleListBean", question);
                    MVPBaseFragment fragment;
                    if (question.getQstType() == 4) {
                        bundle.putInt("zhquestionnumber", c);
                        fragment = new ComprehensiveFragment();
                    } else {
                        fragment = new SingleChooseFragment();
                    }
                    fragment.setArguments(bundle);
                    pages.add(fragment);
                    // Keeps pageKeys the same length and order as the question pages.
                    pageKeys.add(s + ":" + i);
                }
            }
        }
        pages.add(new AnswerEndFragment());
        vpAnswer.setAdapter(new AnswerPagerAdapter(getSupportFragmentManager(), pages));
        startTime = SystemClock.elapsedRealtime();
        // time is in seconds; 0 or a missing extra means no countdown, and tvTime is left
        // unchanged.
        int time = getIntent().getIntExtra("time", 0);
        if (time > 0) {
            // Ticks once a second; a time of 90 runs for 90000 ms.
            countDownTimer = new CountDownTimer(time * 1000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvTime.setText(Utils.formatDuring(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    CountodownEnd();
                }
            }.start();
        }
    }

    public List<AnswerEntity.EntityBean.PaperMiddleListBean> getPaperMiddleList() {
        return paperMiddleList;
    }

    /**
     * 答题卡：section 大题下标，number 从 1 开始的题号
     */
    public void scrollToViewPager(int section, int number) {
        // number is 1-based, so section 1, number 3 looks up key 1:2; indexOf returns the first
        // matching page, which for a type-4 question is its first child.
        vpAnswer.setCurrentItem(pageKeys.indexOf(section + ":" + (number - 1)));
    }

    private QuestionBean question(int index, int sort, int position) {
        QuestionBean question = paperMiddleList.get(index).getQstMiddleList().get(sort);
        // A negative position means the top-level question; otherwise the child at that index is
        // used, since the contract passes -1 when there is no child.
        return position >= 0 ? question.getQueryQuestionList().get(position) : question;
    }

    @Override
    public void setUserAnswer(int index, int sort, int position, String answer) {
        question(index, sort, position).setUserAnswer(answer);
    }

    @Override
    public void setUserFillList(int index, int sort, int position, int fillIndex, String content) {
        List<String> fillList = question(index, sort, position).getUserFillList();
        while (fillList.size() <= fillIndex) fillList.add("");
        fillList.set(fillIndex, content);
    }

    @Override
    public void CountodownEnd() {
        Utils.setToast("考试时间到，自动交卷");
        send();
    }

    public void send() {
        // Ignores repeat calls while a submit is running, and calls made before the paper has
        // loaded.
        if (sending || paperMiddleList == null) return;
        sending = true;
        List<Map<String, Object>> answers = new ArrayList<>();
        for (AnswerEntity.EntityBean.PaperMiddleListBean section : paperMiddleList) {
            for (QuestionBean question : section.getQstMiddleList()) {
                // A type-4 question sends one entry per child and none for itself; any other
                // question sends its own entry.
                for (QuestionBean q : question.getQstType() == 4 ? question.getQueryQuestionList() : java.util.Collections.singletonList(question)) {
                    Map<String, Object> answer = new HashMap<>();
                    answer.put("qstId", q.getQstId());
                    answer.put("userAnswer", q.getUserAnswer());
                    answer.put("userFillList", q.getUserFillList());
                    answers.add(answer);
                }
            }
        }
        // Whole seconds since the paper was shown, with the remainder dropped.
        int testTime = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        mPresenter.sendPaper(paperId, testTime, new Gson().toJson(answers));
    }

    @Override
    public void sendSuccess(int paperRecordId) {
        Intent intent = new Intent(this, ResultActivity.class);
        // The record id is passed as a string extra under the key paperId.
        intent.putExtra("paperId", String.valueOf(paperRecordId));
        startActivity(intent);
        finish();
    }

    @Override
    public void onError(String message) {
        // Clears the guard so the user can send again; this also runs for load errors.
        sending = false;
        Utils.setToast(message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer keeps it from calling send after the screen is gone.
        if (countDownTimer != null) countDownTimer.cancel();
    }
}
