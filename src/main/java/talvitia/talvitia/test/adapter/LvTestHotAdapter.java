/*
 * Fills item_test_paper rows for a ListView from a list of paper beans, showing each paper's name,
 * question count, number of participants and price. A null list gives zero rows. The name is
 * prefixed with a hot marker only when the tag is exactly "lvTestHot"; any other tag, such as the
 * "lvRecommendTest" used on the details screen, shows the plain name.
 */
package talvitia.talvitia.test.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import talvitia.talvitia.R;
import talvitia.talvitia.test.entity.TestFragmnetEntity;

import java.util.List;

/**
 * 试卷列表：名称、题数、参加人数、价格或免费。tag 区分最热(lvTestHot)和最新(lvTestNew)
 */
public class LvTestHotAdapter extends BaseAdapter {
    private Context context;
    private List<TestFragmnetEntity.EntityBean.PaperListBean> list;
    private String tag;

    public LvTestHotAdapter(Context context, List<TestFragmnetEntity.EntityBean.PaperListBean> list, String tag) {
        this.context = context;
        this.list = list;
        this.tag = tag;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows nothing rather than calling size on
        // null.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row view is inflated only when there is no recycled one to reuse.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_test_paper, null);
        }
        // The text views are looked up on every call. A price of 0 or less shows as free, and
        // otherwise the price is prefixed with the yuan sign.
        TestFragmnetEntity.EntityBean.PaperListBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_paper_name)).setText(("lvTestHot".equals(tag) ? "[热] " : "") + bean.getName());
        ((TextView) convertView.findViewById(R.id.tv_paper_count)).setText("共" + bean.getQstCount() + "题");
        ((TextView) convertView.findViewById(R.id.tv_paper_people)).setText(bean.getJoinNum() + "人参加");
        ((TextView) convertView.findViewById(R.id.tv_paper_price)).setText(bean.getPrice() > 0 ? "￥" + bean.getPrice() : "免费");
        return convertView;
    }
}
