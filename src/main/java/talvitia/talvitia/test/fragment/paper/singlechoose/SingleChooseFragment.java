/*
 * Renders one question taken from the Bundle and reports each change of answer to the host
 * Activity through AnswerInterface. The question is identified by section index, question index
 * and sub-question index. The question HTML loads into a WebView, and the input below depends on
 * the type. Choice answers and subjective text go through answer, which updates the bean and may
 * reveal the analysis. Each blank goes straight to setUserFillList instead. The host Activity must
 * implement AnswerInterface.
 */
package talvitia.talvitia.test.fragment.paper.singlechoose;

import android.os.Bundle;
import android.support.v4.text.HtmlCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import talvitia.talvitia.http.RetrofitManager;
import talvitia.talvitia.R;
import talvitia.talvitia.mvp.BaseView;
import talvitia.talvitia.mvp.MVPBaseFragment;
import talvitia.talvitia.test.Interface.AnswerInterface;
import talvitia.talvitia.test.adapter.GapFillingAdapter;
import talvitia.talvitia.test.adapter.OptionAdapter;
import talvitia.talvitia.test.entity.bean.QuestionBean;
import talvitia.talvitia.test.fragment.paper.PaperPresenter;
import talvitia.talvitia.utils.MyWebViewClient;

import java.util.TreeSet;

/**
 * 一道题：1单选 2多选 3判断 5不定项用选项，6主观题用输入框，7填空题每空一个输入框。
 * questionsort 大题下标，questionnumber 题下标，zhquestionnumber 综合题的子题下标(没有为 -1)
 */
public class SingleChooseFragment extends MVPBaseFragment<BaseView, PaperPresenter> {
    /**
     * Indexed directly by qstType. Slot 0 is empty so that type 1 maps to the first title, and
     * types run from 1 to 7.
     */
    private static final String[] TYPES = {"", "单选题", "多选题", "判断题", "综合题", "不定项选择题", "简答题", "填空题"};
    private QuestionBean bean;
    private int zhquestionnumber;
    private boolean isAllowShowParse;
    private TextView tvAnalysis;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_single_choose;
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        questionnumber = bundle.getInt("questionnumber");
        questionsort = bundle.getInt("questionsort");
        zhquestionnumber = bundle.getInt("zhquestionnumber", -1);
        isAllowShowParse = bundle.getBoolean("isAllowShowParse");
        bean = (QuestionBean) bundle.getSerializable("QstMiddleListBean");
        View view = getView();
        tvAnalysis = view.findViewById(R.id.tv_analysis);
        // Sub-questions are numbered in brackets and standalone questions with a dot.
        // zhquestionnumber 1 gives (2), while -1 with questionnumber 4 gives 5.
        String number = zhquestionnumber >= 0 ? "(" + (zhquestionnumber + 1) + ")" : (questionnumber + 1) + ".";
        ((TextView) view.findViewById(R.id.tv_qst_type)).setText("[" + TYPES[bean.getQstType()] + "] " + number + "  " + bean.getScore() + "分");
        WebView webView = view.findViewById(R.id.wv_qst_content);
        webView.setWebViewClient(new MyWebViewClient(webView));
        // Uses the API root as base URL so that relative paths in the question HTML resolve
        // against the server.
        webView.loadDataWithBaseURL(RetrofitManager.getBaseUrl(), "<body>" + bean.getQstContent() + "</body>", "text/html", "utf-8", null);
        if (bean.getQstType() == 6) {
            EditText etAnswer = view.findViewById(R.id.et_answer);
            etAnswer.setVisibility(View.VISIBLE);
            etAnswer.setText(bean.getUserAnswer());
            // The index -1 marks the whole-text box, which Watcher sends to answer rather than to
            // a blank.
            etAnswer.addTextChangedListener(new Watcher(-1));
        } else if (bean.getQstType() == 7) {
            LinearLayout llFill = view.findViewById(R.id.ll_fill);
            GapFillingAdapter gapFillingAdapter = new GapFillingAdapter(getContext(), bean);
            for (int i = 0; i < gapFillingAdapter.getCount(); i++) {
                // Rows come from the adapter's getView but are added to the layout directly, so
                // each row's tag must be GapFillingAdapter's ViewHolder for the cast below.
                View row = gapFillingAdapter.getView(i, null, llFill);
                llFill.addView(row);
                ((GapFillingAdapter.ViewHolder) row.getTag()).et_opt_content.addTextChangedListener(new Watcher(i));
            }
        } else {
            RecyclerView rvOptions = view.findViewById(R.id.rv_options);
            rvOptions.setLayoutManager(new LinearLayoutManager(getContext()));
            final OptionAdapter optionAdapter = new OptionAdapter(R.layout.item_single_options, bean.getOptions(), bean.getUserAnswer());
            rvOptions.setAdapter(optionAdapter);
            optionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View v, int i) {
                    String order = bean.getOptions().get(i).getOptOrder();
                    // For single choice and true/false, the tapped letter replaces any earlier
                    // answer.
                    String answer = order;
                    // Multiple and indefinite choice keep the chosen letters as one sorted string.
                    // With an old answer of AC, tapping B gives ABC, while tapping A instead gives
                    // C.
                    if (bean.getQstType() == 2 || bean.getQstType() == 5) {//多选：点击切换该选项
                        TreeSet<String> set = new TreeSet<>();
                        String old = bean.getUserAnswer() == null ? "" : bean.getUserAnswer();
                        // Each character counts as one option letter, so this relies on every
                        // optOrder being a single character.
                        for (char c : old.toCharArray()) set.add(String.valueOf(c));
                        if (!set.remove(order)) set.add(order);
                        StringBuilder builder = new StringBuilder();
                        for (String s : set) builder.append(s);
                        answer = builder.toString();
                    }
                    optionAdapter.setUserAnswer(answer);
                    answer(answer);
                }
            });
        }
    }

    /**
     * Keeps the bean and the Activity's record in step, then reveals the analysis. For subjective
     * questions this runs on every keystroke.
     */
    private void answer(String answer) {
        bean.setUserAnswer(answer);
        ((AnswerInterface) getActivity()).setUserAnswer(questionsort, questionnumber, zhquestionnumber, answer);
        showAnalysis();
    }

    /**
     * 允许看解析时（练习），作答后显示正确答案和解析
     */
    private void showAnalysis() {
        if (!isAllowShowParse) return;
        // A null analysis becomes an empty string so fromHtml is never given null. isAsr and
        // pointName are joined as they are.
        tvAnalysis.setVisibility(View.VISIBLE);
        tvAnalysis.setText("正确答案：" + bean.getIsAsr() + "\n考点：" + bean.getPointName() + "\n解析：" + (bean.getQstAnalyze() == null ? "" : HtmlCompat.fromHtml(bean.getQstAnalyze(), HtmlCompat.FROM_HTML_MODE_LEGACY)));
    }

    /**
     * One instance per input, created when its listener is attached. fillIndex is -1 for the
     * subjective box and 0 upward for the blanks.
     */
    private class Watcher implements TextWatcher {
        private int fillIndex;

        Watcher(int fillIndex) {
            this.fillIndex = fillIndex;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Fires after every edit and reports the full current text, not just the change.
            if (fillIndex < 0) {
                answer(s.toString());
            } else {
                ((AnswerInterface) getActivity()).setUserFillList(questionsort, questionnumber, zhquestionnumber, fillIndex, s.toString());
            }
        }
    }
}
