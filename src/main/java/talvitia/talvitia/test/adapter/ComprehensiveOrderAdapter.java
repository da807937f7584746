/*
 * Binds each question as a row: a WebView shows the numbered question text, an input area below it
 * depends on the question type, and two text views show the correct answer and the user's answer
 * with a tick or a cross. convert draws the row and calls initOption, which builds fill-in boxes,
 * one free-text box or a clickable option list. Every edit or tap reports the answer through the
 * AnswerInterface that mContext must implement. The free-text and option paths also store the
 * answer on the QuestionBean, so a later rebind shows it again.
 */
package talvitia.talvitia.test.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import talvitia.talvitia.R;
import talvitia.talvitia.test.Interface.AnswerInterface;
import talvitia.talvitia.test.entity.bean.QuestionBean;
import talvitia.talvitia.utils.LogUtil;
import talvitia.talvitia.utils.MyWebViewClient;
import talvitia.talvitia.utils.Utils;

import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public class ComprehensiveOrderAdapter extends BaseQuickAdapter<QuestionBean, BaseViewHolder> {
    /**
     * Passed unchanged as the first argument to AnswerInterface.setUserAnswer when an option is
     * tapped.
     */
    private int index;
    /**
     * Sent as sort - 1 to AnswerInterface.setUserAnswer on option taps; the fill-in and free-text
     * paths pass questionBean.getSort() instead.
     */
    private int sort;

    public ComprehensiveOrderAdapter(int layoutResId, @Nullable List<QuestionBean> data, int index, int sort) {
        super(layoutResId, data);
        this.index = index;
        this.sort = sort;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final QuestionBean questionBean) {
        WebView webView = helper.getView(R.id.wv_question);
        webView.getSettings().setJavaScriptEnabled(true);//让WebView支持js
        webView.setWebViewClient(new MyWebViewClient(webView));
        // Both the view colour and its background drawable's alpha are cleared so the row's own
        // background shows behind the question text.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getBackground().setAlpha(0);
        // The question number comes from the adapter position, so the third row gets "3." whatever
        // the bean's own sort value is.
        String html = "<body>" + (helper.getAdapterPosition() + 1) + "." + questionBean.getQstContent() + "</body>";
        // Loaded with a fixed base URL, so relative links and images inside the question HTML
        // resolve against that host.
        webView.loadDataWithBaseURL("http://school.example/", html, "text/html", "utf-8", null);

        initOption(helper, questionBean);


        String correctAnswer = questionBean.getIsAsr();
        // The correct answer is written only when the bean has one; otherwise a recycled row is
        // cleared.
        if (correctAnswer != null) {
            helper.setText(R.id.tv_correct_answer, correctAnswer);
        } else {
            helper.setText(R.id.tv_correct_answer, "");
        }
        // The chosen answer and its right/wrong mark are shown only once there is an answer;
        // otherwise both are cleared.
        if (!TextUtils.isEmpty(questionBean.getUserAnswer())) {
            setYourAnswer(helper, questionBean, questionBean.getUserAnswer());
        } else {
            helper.setText(R.id.tv_your_answer, "");
            ((TextView) helper.getView(R.id.tv_your_answer)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * 选项
     *
     * @param questionBean
     */
    private void initOption(final BaseViewHolder helper, final QuestionBean questionBean) {
        // The type decides the input: 7 gets one box per blank, 6 gets one multi-line box, and any
        // other value gets the option list.
        final int questionType = questionBean.getQstType();

        // A recycled row drops the boxes (with their watchers) and the option list of its
        // previous question.
        LinearLayout linearLayout = helper.getView(R.id.ll_options);
        linearLayout.removeAllViews();
        helper.getView(R.id.m_recy_item).setVisibility(View.GONE);

        if (questionType == 7) {//填空题
            // GapFillingAdapter serves only as a row factory here; each getView call with a null
            // convertView inflates a fresh row that is already pre-filled from the saved blank
            // entries.
            final GapFillingAdapter gapFillingAdapter = new GapFillingAdapter(mContext, questionBean);
            for (int i = 0; i < questionBean.getFillList().size(); i++) {
                final int fillIndex = i;
                View view = gapFillingAdapter.getView(i, null, null);
                linearLayout.addView(view);
                // The row's tag holds the holder GapFillingAdapter built, which exposes the
                // EditText to watch.
                GapFillingAdapter.ViewHolder viewHolder = (GapFillingAdapter.ViewHolder) view.getTag();
                // The watcher is attached after getView has pre-filled the box, so restoring a
                // saved entry does not call back into the activity.
                viewHolder.et_opt_content.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Each change reports the whole box text together with fillIndex, the
                        // blank it belongs to; this watcher does not write to questionBean.
                        String content = s.toString();
                        LogUtil.e(content);
                        ((AnswerInterface) mContext).setUserFillList(0, questionBean.getSort(), helper.getAdapterPosition(), fillIndex, content);
                    }
                });
            }
        } else if (questionType == 6) {

            // The free-text box is built in code: full width with 20dp side margins and 10dp top
            // and bottom margins, at least four lines tall, with text aligned to the start.
            EditText editText = new EditText(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(Utils.dp2px(20), Utils.dp2px(10), Utils.dp2px(20), Utils.dp2px(10));
            editText.setLayoutParams(layoutParams);
            editText.setTextColor(mContext.getResources().getColor(R.color.color_66));
            editText.setTextSize(13.0f);
            editText.setMinLines(4);
            editText.setGravity(Gravity.START);
            editText.setPadding(Utils.dp2px(10), Utils.dp2px(10), Utils.dp2px(10), Utils.dp2px(10));
            editText.setBackgroundResource(R.drawable.shape_edit_gray);
            // The saved answer is restored before the watcher is attached, so the restore fires no
            // callback.
            if (!TextUtils.isEmpty(questionBean.getUserAnswer())) {
                editText.setText(questionBean.getUserAnswer());
            }
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    ((AnswerInterface) mContext).setUserAnswer(0, questionBean.getSort(), helper.getAdapterPosition(), s.toString());
                    // Storing the text on the bean lets the restore above show it again when the
                    // row is rebound.
                    questionBean.setUserAnswer(s.toString());
                }
            });

            linearLayout.addView(editText);
        } else {
            // Only this branch shows the option list, which initOption hides at the start of every
            // bind.
            RecyclerView recyclerView = helper.getView(R.id.m_recy_item);
            recyclerView.setVisibility(View.VISIBLE);
            // Nested scrolling is off so the option list moves with the outer list instead of
            // scrolling on its own.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            // A null user answer is passed as "" so OptionAdapter always receives a non-null
            // string.
            final OptionAdapter optionAdapter = new OptionAdapter(R.layout.item_single_options, questionBean.getOptions(), questionBean.getUserAnswer() != null ? questionBean.getUserAnswer() : "");
            recyclerView.setAdapter(optionAdapter);
            optionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // For types 5 and 2 a tap toggles the tapped option in the set of chosen
                    // options.
                    if (questionType == 5 || questionType == 2) {//多选
                        String str = questionBean.getUserAnswer();
                        // The TreeSet keeps option orders sorted and unique, so the stored answer
                        // has a fixed order whatever the tap order. Example: stored "AC", tapping
                        // B gives "ABC", then tapping A gives "BC"; removing the last option
                        // leaves "".
                        TreeSet<String> optList = new TreeSet<>();
                        if (str != null && str.length() > 0) {
                            // The stored answer is split one character per option, so this relies
                            // on each option order being a single character.
                            char[] ch = str.toCharArray();
                            for (int i = 0; i < str.length(); i++) {
                                optList.add(String.valueOf(ch[i]));
                            }
                        }
                        if (!optList.contains(questionBean.getOptions().get(position).getOptOrder())) {
                            optList.add(questionBean.getOptions().get(position).getOptOrder());
                        } else {
                            optList.remove(questionBean.getOptions().get(position).getOptOrder());
                        }
                        Iterator it = optList.iterator();
                        StringBuilder stringBuilder = new StringBuilder();
                        while (it.hasNext()) {
                            stringBuilder.append(it.next());
                        }
                        LogUtil.e("optList==" + stringBuilder.toString());
                        // The option list, the activity, the bean and the answer line all get the
                        // same sorted string.
                        optionAdapter.setUserAnswer(stringBuilder.toString());
                        ((AnswerInterface) mContext).setUserAnswer(index, sort - 1, helper.getAdapterPosition(), stringBuilder.toString());
                        questionBean.setUserAnswer(stringBuilder.toString());
                        setYourAnswer(helper, questionBean, stringBuilder.toString());

                    } else {//单选
                        // Single choice replaces any previous answer with the tapped option's
                        // order.
                        optionAdapter.setUserAnswer(questionBean.getOptions().get(position).getOptOrder());
                        setYourAnswer(helper, questionBean, questionBean.getOptions().get(position).getOptOrder());
                        ((AnswerInterface) mContext).setUserAnswer(index, sort - 1, helper.getAdapterPosition(), questionBean.getOptions().get(position).getOptOrder());
                        questionBean.setUserAnswer(questionBean.getOptions().get(position).getOptOrder());
                    }
                }
            });
        }
    }

    /**
     * The tick appears only on an exact string match with the correct answer. Multi-choice answers
     * are sorted first, so "CA" is stored as "AC" before the check. answer must not be null.
     */
    private void setYourAnswer(BaseViewHolder helper, QuestionBean questionBean, String answer) {
        TextView textView = helper.getView(R.id.tv_your_answer);
        textView.setText(answer);
        // A null correct answer never equals the answer, so the cross is shown.
        if (answer.equals(questionBean.getIsAsr())) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_black_53, 0);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_wrong_53, 0);
        }
    }
}
