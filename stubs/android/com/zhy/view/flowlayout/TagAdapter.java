// Stand-in for the FlowLayout library's tag adapter: the items, one view per item, and the positions
// to show selected when the TagFlowLayout (re)builds its tags.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {
    private final List<T> datas;
    private final Set<Integer> selected = new HashSet<>();
    private TagFlowLayout layout;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    int getCount() {
        return datas == null ? 0 : datas.size();
    }

    T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** The positions selected when the tags are next built; rebuilds them now. */
    public void setSelectedList(int... poses) {
        selected.clear();
        for (int p : poses) selected.add(p);
        notifyDataChanged();
    }

    Set<Integer> getPreCheckedList() {
        return selected;
    }

    void attach(TagFlowLayout layout) {
        this.layout = layout;
    }

    /** Rebuilds the tags from the items; the selection goes back to setSelectedList's positions. */
    public void notifyDataChanged() {
        if (layout != null) layout.changeAdapter();
    }
}
