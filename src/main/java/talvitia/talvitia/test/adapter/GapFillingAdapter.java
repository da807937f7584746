/*
 * Builds one row per blank of a fill-in question: a "(n)" label and an EditText, created in code
 * and added to the row layout, pre-filled from the question's saved entries. Callers such as
 * ComprehensiveOrderAdapter call getView directly and reach the EditText through the ViewHolder
 * stored as the row's tag.
 */
package talvitia.talvitia.test.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import talvitia.talvitia.R;
import talvitia.talvitia.test.entity.bean.QuestionBean;
import talvitia.talvitia.utils.LogUtil;
import talvitia.talvitia.utils.Utils;

import java.util.List;

public class GapFillingAdapter extends BaseAdapter {
    /**
     * Holds only the holder from the most recent getView call; each row keeps its own holder in
     * its tag.
     */
    private ViewHolder viewHolder;
    private Context mContext;
    private QuestionBean qstMiddleListBean;
    private List<String> fillList;

    public GapFillingAdapter(Context mContext, QuestionBean qstMiddleListBean) {
        this.mContext = mContext;
        this.qstMiddleListBean = qstMiddleListBean;
        // The blank count comes from the question's fill list, which must be non-null for getCount
        // to work.
        this.fillList = qstMiddleListBean.getFillList();
    }

    @Override
    public int getCount() {
        return fillList.size();
    }

    @Override
    public Object getItem(int position) {
        return fillList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The EditText is not in the layout: it is made here with a minimum width of 150dp and
        // appended to ll_item after whatever the layout already holds.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_gap_filling, null);
            viewHolder.tv_order = convertView.findViewById(R.id.tv_order);
            viewHolder.ll_item = convertView.findViewById(R.id.ll_item);
            viewHolder.et_opt_content = new EditText(mContext);
            viewHolder.et_opt_content.setMinWidth(Utils.dp2px(150));
            viewHolder.et_opt_content.setTextSize(13.0f);
            viewHolder.et_opt_content.setTextColor(mContext.getResources().getColor(R.color.color_66));
            viewHolder.et_opt_content.setGravity(Gravity.CENTER_HORIZONTAL);
            viewHolder.ll_item.addView(viewHolder.et_opt_content);
            convertView.setTag(viewHolder);
        }
        viewHolder = (ViewHolder) convertView.getTag();
        // Labels count from 1, so position 0 shows "(1)".
        viewHolder.tv_order.setText("(" + (position + 1) + ")");
        // Pre-fills only blanks that have a saved entry. If the saved list is shorter, the
        // remaining blanks are left empty.
        viewHolder.et_opt_content.setText("");
        if (qstMiddleListBean.getUserFillList() != null && qstMiddleListBean.getUserFillList().size() > 0) {
            if (position < qstMiddleListBean.getUserFillList().size()) {
                viewHolder.et_opt_content.setText(qstMiddleListBean.getUserFillList().get(position));
                LogUtil.e("答案==" + qstMiddleListBean.getUserFillList().get(position));
            }
        }

        return convertView;
    }

    public class ViewHolder {
        public TextView tv_order;
        public EditText et_opt_content;
        public LinearLayout ll_item;
    }
}
