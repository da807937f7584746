/*
 * Shows how often each option was chosen, one line per option.
 */
package talvitia.talvitia.test.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import talvitia.talvitia.R;
import talvitia.talvitia.test.entity.bean.OptionBean;

import java.util.List;

/**
 * 每个选项被选择的比率；判断题(3)只显示对错
 */
public class OptionRateAdapter extends BaseQuickAdapter<OptionBean, BaseViewHolder> {
    private int qstType;

    public OptionRateAdapter(int layoutResId, List<OptionBean> data, int qstType) {
        super(layoutResId, data);
        this.qstType = qstType;
    }

    @Override
    protected void convert(BaseViewHolder helper, OptionBean item) {
        // For question type 3 the option content is shown instead of its order letter; for
        // example, content "right" with rate "40%" reads "right  选择率 40%".
        String name = qstType == 3 ? item.getOptContent() : item.getOptOrder();
        helper.setText(R.id.tv_option_rate, name + "  选择率 " + item.getOptRate());
    }
}
