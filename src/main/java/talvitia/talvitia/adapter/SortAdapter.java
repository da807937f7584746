/*
 * Shows a list of strings with one R.layout.tv TextView per row. One row is marked selected by its
 * index in check, which setCheck changes before redrawing the list.
 */
package talvitia.talvitia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import talvitia.talvitia.R;

/** A list of texts of which the checked one is shown selected (the sort orders). */
public class SortAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> list;
    /**
     * Index of the selected row. The default 0 selects the first row until setCheck is called, and
     * an index outside the list selects no row.
     */
    private int check = 0;

    public SortAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setCheck(int check) {
        this.check = check;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reused views are cast straight to TextView, so every row view must be the R.layout.tv
        // TextView.
        TextView tv = convertView != null ? (TextView) convertView : (TextView) View.inflate(context, R.layout.tv, null);
        tv.setText(list.get(position));
        // This is set on every bind, true or false, because a recycled convertView still carries
        // the selected state of the row it showed before.
        tv.setSelected(position == check);
        return tv;
    }
}
