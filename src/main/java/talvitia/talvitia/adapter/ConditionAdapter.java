/*
 * Turns each string of a filter row into a tag view for a FlowLayout, with one R.layout.tv
 * TextView per tag.
 */
package talvitia.talvitia.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

import talvitia.talvitia.R;

/** The tags of one filter row of the course menu. */
public class ConditionAdapter extends TagAdapter<String> {
    private final Context context;

    public ConditionAdapter(Context context, List<String> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, String s) {
        // A new view is inflated on every call with no parent. The layout's root must be a
        // TextView or the cast fails.
        TextView tv = (TextView) View.inflate(context, R.layout.tv, null);
        tv.setText(s);
        return tv;
    }
}
