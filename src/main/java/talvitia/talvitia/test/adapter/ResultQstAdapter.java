/*
 * Renders the sub-questions of a composite question, binding single and composite rows the same
 * way ResultAdapter does but with no plain text row type. convert picks its branch from the
 * holder's view type. A single question gets its options, analysis, answer check and optional
 * option-rate list. A composite question gets another ResultQstAdapter, so nesting follows the
 * data to any depth. The class has no network code or selectItem of its own.
 */
package talvitia.talvitia.test.adapter;

import android.graphics.Color;
import android.support.v4.text.HtmlCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import talvitia.talvitia.R;
import talvitia.talvitia.utils.MyWebViewClient;
import talvitia.talvitia.test.entity.bean.QuestionBean;
import talvitia.talvitia.utils.Utils;

import java.util.List;

public class ResultQstAdapter extends BaseMultiItemQuickAdapter<QuestionBean, BaseViewHolder> {

    /**
     * Passed down unchanged to nested adapters; "optionRate" enables the rate list just as in
     * ResultAdapter.
     */
    private String showResult;

    public ResultQstAdapter(List<QuestionBean> data, String showResult) {
        super(data);
        this.showResult = showResult;
        // Only types 0 and 1 get layouts here, while ResultAdapter also maps -1.
        addItemType(0, R.layout.item_result_qst);
        addItemType(1, R.layout.item_result_comprehensive);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionBean item) {
        // Switches on the view type the holder was created for, rather than reading the bean's
        // item type directly.
        switch (helper.getItemViewType()) {
            case 0:
                int qstType = item.getQstType();
                WebView webView = helper.getView(R.id.wv_qst_title);
                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(true);// 设置支持javascript脚本
                webView.setWebViewClient(new MyWebViewClient(webView));
                webView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
                // The prefix has no "[flag]" part: number 3 and content "x" give "3.x".
                String content = "<style>p {font-size:15px;}</style> <p>" + item.getNu() + "." + Utils.clearLabelP(item.getQstContent()) + "</p>";
                // Types 6 and 7 hide the OptionAdapter list; with setGone, true means visible.
                if (qstType != 6 && qstType != 7) {
                    helper.setGone(R.id.rv_qst_options, true);
                    RecyclerView recyclerView = helper.getView(R.id.rv_qst_options);
                    recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                    recyclerView.setAdapter(new OptionAdapter(R.layout.item_single_options, item.getOptions(), item.getUserAnswer()));
                } else {
                    helper.setGone(R.id.rv_qst_options, false);
                }
                webView.loadDataWithBaseURL("http://exam.example/", content, "text/html", "utf-8", null);
                String userAnswer = "";
                // For type 7 the compared answer is the fill-in list with a newline after each
                // entry, so ["a","b"] becomes "a\nb\n"; other types compare getUserAnswer.
                if (qstType == 7) {
                    List<String> list = item.getUserFillList();
                    if (list != null && list.size() > 0) {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (String s : list) {
                            stringBuilder.append(s + "\n");
                        }
                        userAnswer = stringBuilder.toString();
                    }
                } else {
                    userAnswer = item.getUserAnswer();
                }
                if (item.getFavoritesId() > 0) {
                    helper.setImageResource(R.id.iv_collection, R.drawable.result_qst_collected);
                } else {
                    helper.setImageResource(R.id.iv_collection, R.drawable.result_qst_collect);
                }
                String qstAnalyze = item.getQstAnalyze();
                // An analysis that is null, empty or the literal "null" shows as empty text;
                // otherwise it is parsed as legacy-mode HTML.
                helper.addOnClickListener(R.id.iv_collection)
                        .addOnClickListener(R.id.iv_correction)
                        .addOnClickListener(R.id.iv_note_edit)
                        .setText(R.id.tv_analyze, (qstAnalyze == null || "".equals(qstAnalyze) || "null".equals(qstAnalyze))
                                ? "" : HtmlCompat.fromHtml(qstAnalyze, HtmlCompat.FROM_HTML_MODE_LEGACY))
                        .setText(R.id.tv_point, item.getPointName())
                        .setText(R.id.tv_note, item.getNoteContent())
                        .setText(R.id.tv_opt_answer, item.getIsAsr());
                // Null-safe comparison: a match shows √ in color_70c605, anything else shows × in
                // color_53, and a null or "null" user answer shows no text.
                if (TextUtils.equals(item.getIsAsr(), userAnswer)) {
                    helper.setText(R.id.tv_answer_fill, (item.getUserAnswer() != null && !item.getUserAnswer().equals("null")) ? item.getUserAnswer() + "  √" : "");
                    helper.setTextColor(R.id.tv_answer_fill, mContext.getResources().getColor(R.color.color_70c605));
                } else {
                    helper.setText(R.id.tv_answer_fill, (item.getUserAnswer() != null && !item.getUserAnswer().equals("null")) ? item.getUserAnswer() + "  ×" : "");
                    helper.setTextColor(R.id.tv_answer_fill, mContext.getResources().getColor(R.color.color_53));
                }
                RecyclerView rv_option_rate = helper.getView(R.id.rv_option_rate);
                // The rate list is shown only for types 1, 2, 3 and 5 in "optionRate" mode and is
                // hidden otherwise.
                if ((qstType == 1 || qstType == 2 || qstType == 3 || qstType == 5) && TextUtils.equals(showResult, "optionRate")) {
                    rv_option_rate.setVisibility(View.VISIBLE);
                    rv_option_rate.setLayoutManager(new LinearLayoutManager(mContext));
                    rv_option_rate.setAdapter(new OptionRateAdapter(R.layout.item_option_rate, item.getOptions(), item.getQstType()));
                } else {
                    rv_option_rate.setVisibility(View.GONE);
                }
                break;
            case 1:
                WebView webView_child_qst = helper.getView(R.id.wv_qst_title);
                WebSettings webSettings_child_qst = webView_child_qst.getSettings();
                webSettings_child_qst.setJavaScriptEnabled(true);
                webView_child_qst.setWebViewClient(new MyWebViewClient(webView_child_qst));
                webView_child_qst.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
                // The composite header separates number and content with a space instead of a dot:
                // 3 and "x" give "3 x".
                String child_content = "<style>p {font-size:15px;}</style> <p>" + item.getNu() + " " + Utils.clearLabelP(item.getQstContent()) + "</p>";
                webView_child_qst.loadDataWithBaseURL("http://exam.example/", child_content, "text/html", "utf-8", null);
                helper.setText(R.id.tv_qst_type, "综合题  每题" + item.getScore() + "分")
                        .addOnClickListener(R.id.iv_collection);
                RecyclerView recyclerView_child_qst = helper.getView(R.id.rv_qst_child);
                // Recursive nesting: each composite child gets its own ResultQstAdapter, rebuilt
                // on every bind with the same showResult.
                ResultQstAdapter resultQstAdapter = new ResultQstAdapter(item.getQueryQuestionList(), showResult);
                recyclerView_child_qst.setLayoutManager(new LinearLayoutManager(mContext));
                recyclerView_child_qst.setAdapter(resultQstAdapter);
                break;
        }
    }
}
