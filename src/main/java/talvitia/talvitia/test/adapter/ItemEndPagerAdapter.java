/*
 * Draws one numbered button per question of a section and styles it as answered or not, using a
 * test chosen by the section type. A tap asks the AnswerActivity context to scroll to this section
 * and question, with the question number counted from 1.
 */
package talvitia.talvitia.test.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import talvitia.talvitia.R;
import talvitia.talvitia.test.activity.answer.AnswerActivity;
import talvitia.talvitia.test.entity.bean.QuestionBean;

import java.util.List;

public class ItemEndPagerAdapter extends RecyclerView.Adapter<ItemEndPagerAdapter.ViewHolder> {
    private Context mContext;
    private List<QuestionBean> qstMiddleList;
    /**
     * Section index from EndPagerAdapter, sent back on tap.
     */
    private int qstPosition;
    /**
     * 7 checks blank entries, 4 checks sub-questions, and any other value checks the single
     * answer.
     */
    private int questionType;

    public ItemEndPagerAdapter(Context mContext, List<QuestionBean> qstMiddleList, int qstPosition, int questionType) {
        this.mContext = mContext;
        this.qstMiddleList = qstMiddleList;
        this.qstPosition = qstPosition;
        this.questionType = questionType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.item_question_number, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tv_qst_number.setText(String.valueOf(position + 1));
        boolean answered = false;

        if (questionType == 7) {//填空题
            // For type 7 one non-empty blank is enough to mark the button; the fill list must be
            // non-null here.
            if (qstMiddleList.get(position).getUserFillList().size() > 0) {
                for (int i = 0; i < qstMiddleList.get(position).getUserFillList().size(); i++) {
                    if (qstMiddleList.get(position).getUserFillList().get(i) != null && !TextUtils.isEmpty(qstMiddleList.get(position).getUserFillList().get(i))) {
                        answered = true;
                    }
                }
            }
        } else if (questionType == 4) {//含子题
            // For type 4 a sub-question counts once its answer is non-null, even if that answer is
            // an empty string; the sub-question list must be non-null.
            if (qstMiddleList.get(position).getQueryQuestionList().size() > 0) {
                for (int i = 0; i < qstMiddleList.get(position).getQueryQuestionList().size(); i++) {
                    if (qstMiddleList.get(position).getQueryQuestionList().get(i).getUserAnswer() != null) {
                        answered = true;
                    }
                }
            }
        } else {
            // For other types the answer must be non-null, non-empty and not the literal text
            // "null".
            if (qstMiddleList.get(position).getUserAnswer() != null && !"null".equals(qstMiddleList.get(position).getUserAnswer()) && !TextUtils.isEmpty(qstMiddleList.get(position).getUserAnswer())) {
                answered = true;
            }
        }
        if (answered) {
            holder.tv_qst_number.setTextColor(mContext.getResources().getColor(R.color.White));
            holder.tv_qst_number.setBackgroundResource(R.drawable.shape_qst_number_do);
        } else {
            holder.tv_qst_number.setTextColor(mContext.getResources().getColor(R.color.Black));
            holder.tv_qst_number.setBackgroundResource(R.drawable.shape_qst_number_undo);
        }
        // The click casts mContext to AnswerActivity; position + 1 makes the question number
        // 1-based, so the first button sends 1.
        holder.tv_qst_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AnswerActivity) mContext).scrollToViewPager(qstPosition, position + 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Both branches return the list size, so a type 4 section gets one button per parent
        // question, not one per sub-question.
        return questionType == 4 ? getCompCount() : qstMiddleList.size();
    }

    private int getCompCount() {
        return qstMiddleList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_qst_number;

        public ViewHolder(View view) {
            super(view);
            tv_qst_number = view.findViewById(R.id.tv_qst_number);
        }
    }
}
