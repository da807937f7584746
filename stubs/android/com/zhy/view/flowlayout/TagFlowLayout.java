// Stand-in for the FlowLayout library's tag view: shows a TagAdapter's views in rows; a tap on a tag
// toggles its selection (at most max_select tags, -1 = no limit; with 1 a tap moves the selection)
// and calls the listeners. Selected tag views are setSelected(true).
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * The adapter's views are added as they are, and selection is shown only with setSelected. The
 * library instead wraps each view in a checkable TagView, passes that wrapper to onTagClick, and
 * calls the adapter's onSelected and unSelected hooks, none of which happens here.
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter adapter;
    private int maxSelect = -1;
    private final Set<Integer> selected = new HashSet<>();
    private OnTagClickListener onTagClickListener;
    private OnSelectListener onSelectListener;

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int attr = context.getResources().getIdentifier("max_select", "attr", context.getPackageName());
        if (attrs != null && attr != 0) {
            android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
            maxSelect = a.getInt(0, -1);
            a.recycle();
        }
    }

    public void setOnTagClickListener(OnTagClickListener l) {
        onTagClickListener = l;
    }

    public void setOnSelectListener(OnSelectListener l) {
        onSelectListener = l;
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        changeAdapter();
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(selected);
    }

    @SuppressWarnings("unchecked")
    void changeAdapter() {
        removeAllViews();
        selected.clear();
        Set<Integer> pre = adapter.getPreCheckedList();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tag = adapter.getView(this, i, adapter.getItem(i));
            tag.setClickable(true);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tapped(v, position);
                }
            });
            addView(tag);
            if (pre.contains(i)) setChecked(i, tag, true);
        }
    }

    private void setChecked(int position, View tag, boolean checked) {
        tag.setSelected(checked);
        if (checked) selected.add(position);
        else selected.remove(position);
    }

    private void tapped(View tag, int position) {
        boolean changed = true;
        if (selected.contains(position)) {
            setChecked(position, tag, false);
        } else if (maxSelect == 1 && selected.size() == 1) {
            int old = selected.iterator().next();
            setChecked(old, getChildAt(old), false);
            setChecked(position, tag, true);
        } else if (maxSelect < 0 || selected.size() < maxSelect) {
            setChecked(position, tag, true);
        } else {
            changed = false;
        }
        if (changed && onSelectListener != null) onSelectListener.onSelected(getSelectedList());
        if (onTagClickListener != null) onTagClickListener.onTagClick(tag, position, this);
    }
}
