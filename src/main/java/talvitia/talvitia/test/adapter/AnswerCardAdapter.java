/*
 * Shows an answer card: one numbered tile per question, styled as done or not done, and a tap on a
 * tile asks the PractiseActivity context to scroll its pager to that question. getCount flattens
 * the constructor list into myQuestionList, putting each question's sub-questions in place of the
 * question itself. onBindViewHolder reads only that flattened list, so binding depends on
 * RecyclerView calling getItemCount first.
 */
package talvitia.talvitia.test.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import talvitia.talvitia.R;
import talvitia.talvitia.test.activity.practise.PractiseActivity;
import talvitia.talvitia.test.entity.bean.QuestionBean;

import java.util.ArrayList;
import java.util.List;

public class AnswerCardAdapter extends RecyclerView.Adapter<AnswerCardAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Flattened list, rebuilt on each getCount call; a tile's position indexes into this list, not
     * into queryQuestionList.
     */
    private List<QuestionBean> myQuestionList;
    private List<QuestionBean> queryQuestionList;

    public AnswerCardAdapter(Context mContext, List<QuestionBean> queryQuestionList) {
        this.mContext = mContext;
        this.myQuestionList = new ArrayList<>();
        this.queryQuestionList = queryQuestionList;
    }

    @Override
    public AnswerCardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.item_question_number, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AnswerCardAdapter.ViewHolder holder, final int position) {
        // Tiles are numbered from 1 across the flattened list, so sub-questions carry on the
        // running count.
        holder.tv_qst_number.setText(String.valueOf(position + 1));
        boolean isCompleted = false;

        // A question counts as done if it has a non-empty chosen answer or at least one non-empty
        // blank entry; either test alone is enough.
        if (!TextUtils.isEmpty(myQuestionList.get(position).getUserAnswer())) {
            isCompleted = true;
        }
        if (myQuestionList.get(position).getUserFillList() != null && myQuestionList.get(position).getUserFillList().size() > 0) {
            for (int i = 0; i < myQuestionList.get(position).getUserFillList().size(); i++) {
                if (!TextUtils.isEmpty(myQuestionList.get(position).getUserFillList().get(i))) {
                    isCompleted = true;
                }
            }
        }
        if (isCompleted) {
            holder.tv_qst_number.setBackgroundResource(R.drawable.shape_qst_number_do);
            holder.tv_qst_number.setTextColor(mContext.getResources().getColor(R.color.White));
        } else {
            holder.tv_qst_number.setBackgroundResource(R.drawable.shape_qst_number_undo);
            holder.tv_qst_number.setTextColor(mContext.getResources().getColor(R.color.Black));
        }
        // The click casts mContext to PractiseActivity, so any other context throws
        // ClassCastException on tap.
        holder.tv_qst_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PractiseActivity) mContext).scrollToViewPager(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_qst_number;

        public ViewHolder(View view) {
            super(view);
            tv_qst_number = view.findViewById(R.id.tv_qst_number);
        }
    }

    /**
     * Clears and refills myQuestionList on every call. For example, [A with two sub-questions, B
     * with none] yields [A1, A2, B] and returns 3; a null or empty sub-list keeps the parent
     * question itself.
     */
    public int getCount() {
        int count = 0;
        if (myQuestionList.size() > 0) {
            myQuestionList.clear();
        }
        for (int i = 0; i < queryQuestionList.size(); i++) {
            if (queryQuestionList.get(i).getQueryQuestionList() != null && queryQuestionList.get(i).getQueryQuestionList().size() > 0) {
                for (int k = 0; k < queryQuestionList.get(i).getQueryQuestionList().size(); k++) {
                    myQuestionList.add(queryQuestionList.get(i).getQueryQuestionList().get(k));
                    count++;
                }
            } else {
                myQuestionList.add(queryQuestionList.get(i));
                count++;
            }
        }
        return count;
    }
}
