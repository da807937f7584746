package talvitia.talvitia.adapter;

import android.content.Context;

import java.util.List;

/** The parent subjects of the course menu (全部 first), the checked one shown selected. */
public class SubjectListAdapter extends SortAdapter {
    public SubjectListAdapter(Context context, List<String> list) {
        super(context, list);
    }
}
