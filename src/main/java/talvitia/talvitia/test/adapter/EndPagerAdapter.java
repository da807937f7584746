/*
 * Lists a paper's sections as rows, each with the section title and a flowing set of numbered
 * question buttons. getView gives each row a new ItemEndPagerAdapter over that section's
 * questions, passing the row position and the section type. refreshData replaces the whole section
 * list.
 */
package talvitia.talvitia.test.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import talvitia.talvitia.R;
import talvitia.talvitia.test.entity.AnswerEntity;
import talvitia.talvitia.test.view.SpaceItemDecoration;
import talvitia.talvitia.view.FlowLayoutManager;

import java.util.List;

public class EndPagerAdapter extends BaseAdapter {
    private int size = 0;

    private Context mContext;
    /**
     * Held by reference; refreshData swaps in a new list.
     */
    private List<AnswerEntity.EntityBean.PaperMiddleListBean> paperMiddleList;

    public EndPagerAdapter(Context mContext, List<AnswerEntity.EntityBean.PaperMiddleListBean> paperMiddleList) {
        this.mContext = mContext;
        this.paperMiddleList = paperMiddleList;
    }

    @Override
    public int getCount() {
        return paperMiddleList.size();
    }

    @Override
    public Object getItem(int position) {
        return paperMiddleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The spacing decoration is added only when a row is first inflated; adding it on every
        // bind would stack decorations on reused rows and widen the gaps each time.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_end_pager, null);
            ViewHolder viewHolder = new ViewHolder(convertView);
            viewHolder.rv_qst_number.addItemDecoration(new SpaceItemDecoration(mContext));
            convertView.setTag(viewHolder);
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.tv_qst_name.setText(paperMiddleList.get(position).getTitle());
        // The layout manager and adapter are replaced on every bind, so a reused row never keeps
        // the previous section's buttons.
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager(mContext, true);
        viewHolder.rv_qst_number.setLayoutManager(flowLayoutManager);
        // The row position is passed as the section index that the buttons send back when tapped.
        ItemEndPagerAdapter itemEndPagerAdapter = new ItemEndPagerAdapter(mContext, paperMiddleList.get(position).getQstMiddleList(), position, paperMiddleList.get(position).getType());
        viewHolder.rv_qst_number.setAdapter(itemEndPagerAdapter);
        return convertView;
    }

    /**
     * Swaps in the new section list and tells the list view to show it.
     */
    public void refreshData(List<AnswerEntity.EntityBean.PaperMiddleListBean> paperMiddleList) {
        this.paperMiddleList = paperMiddleList;
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView tv_qst_name;
        RecyclerView rv_qst_number;

        public ViewHolder(View view) {
            tv_qst_name = view.findViewById(R.id.tv_qst_name);
            rv_qst_number = view.findViewById(R.id.rv_qst_number);
        }
    }
}
