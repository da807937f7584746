/*
 * Lists the options of a question, showing each option's order and content, and highlights those
 * found in the user's answer string with a different color and the selected state. setUserAnswer
 * swaps the answer and rebinds every row.
 */
package talvitia.talvitia.test.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import talvitia.talvitia.R;
import talvitia.talvitia.test.entity.bean.OptionBean;

import java.util.List;

/**
 * 选项列表，用户答案中含有的选项高亮
 */
public class OptionAdapter extends BaseQuickAdapter<OptionBean, BaseViewHolder> {
    private String userAnswer;

    public OptionAdapter(int layoutResId, List<OptionBean> data, String userAnswer) {
        super(layoutResId, data);
        this.userAnswer = userAnswer;
    }

    /**
     * Redraws every row, because changing the answer can change which options are highlighted.
     */
    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, OptionBean item) {
        // A substring check: an answer "AC" marks options A and C, and a null answer marks none.
        boolean chosen = userAnswer != null && userAnswer.contains(item.getOptOrder());
        helper.setText(R.id.tv_option, item.getOptOrder() + ". " + item.getOptContent())
                .setTextColor(R.id.tv_option, mContext.getResources().getColor(chosen ? R.color.color_09 : R.color.color_33));
        helper.getView(R.id.tv_option).setSelected(chosen);
    }
}
