/*
 * Binds the question number grid shown at the end of ordered practice. Each number is marked as
 * done only when state is "1" and the number appears in the comma-separated userQuestions. Tapping
 * a number asks the hosting PractiseActivity to show that question by its zero-based index, so the
 * context passed in must be that activity.
 */
package talvitia.talvitia.test.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import talvitia.talvitia.R;
import talvitia.talvitia.test.activity.practise.PractiseActivity;

import java.util.Arrays;
import java.util.List;

/**
 * 顺序做题最后一页的题号：userQuestions 是做过的题号（逗号分隔），state 为 "1" 时标出做过的题；点击回到该题
 */
public class PracOrderEndAdapter extends RecyclerView.Adapter<PracOrderEndAdapter.ViewHolder> {
    private Context mContext;
    private List<String> numbers;
    private List<String> done;
    private String state;

    public PracOrderEndAdapter(Context mContext, List<String> numbers, String userQuestions, String state) {
        this.mContext = mContext;
        this.numbers = numbers;
        // A null string gives an empty done list; "1,3,5" gives ["1","3","5"], which are later
        // compared as exact strings with the numbers.
        this.done = Arrays.asList(userQuestions == null ? new String[0] : userQuestions.split(","));
        this.state = state;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(mContext, R.layout.item_question_number, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tv_qst_number.setText(numbers.get(position));
        // With state "1" and done ["1","3"], number "3" is drawn as done and "2" as not done; any
        // other state draws every number as not done.
        boolean isDone = "1".equals(state) && done.contains(numbers.get(position));
        holder.tv_qst_number.setBackgroundResource(isDone ? R.drawable.shape_qst_number_do : R.drawable.shape_qst_number_undo);
        holder.tv_qst_number.setTextColor(mContext.getResources().getColor(isDone ? R.color.White : R.color.Black));
        // Numbers are one-based, so tapping "5" calls showQuestion(4).
        holder.tv_qst_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PractiseActivity) mContext).showQuestion(Integer.parseInt(numbers.get(position)) - 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return numbers.size();
    }

    /**
     * The inflated root of the item layout is itself the TextView, so the holder keeps it
     * directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_qst_number;

        ViewHolder(View view) {
            super(view);
            tv_qst_number = (TextView) view;
        }
    }
}
