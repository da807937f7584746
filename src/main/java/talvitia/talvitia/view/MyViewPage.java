/*
 * reMeasureCurrentPage stores a page index and requests layout. onMeasure then measures children
 * with unbounded height and hands the tallest to ViewPager as an exact height. When the index is
 * inside a FragmentViewPageAdapder's range, only the child that is that fragment's view counts;
 * otherwise every child counts.
 */
package talvitia.talvitia.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;

import talvitia.talvitia.adapter.FragmentViewPageAdapder;

/** A ViewPager as tall as its current page (or, with -1, as its tallest page), for use in a scroll view. */
public class MyViewPage extends android.support.v4.view.ViewPager {
    private int current = -1;

    public MyViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void reMeasureCurrentPage(int position) {
        current = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View page = null;
        if (current >= 0 && getAdapter() instanceof FragmentViewPageAdapder && current < getAdapter().getCount()) {
            Fragment f = ((FragmentViewPageAdapder) getAdapter()).getItem(current);
            page = f.getView();
        }
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // If the fragment has no view yet, page stays null and all children are measured.
            if (page == null || child == page) {
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        // A zero height, as with no children, leaves the parent's spec unchanged.
        super.onMeasure(widthMeasureSpec, height > 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY) : heightMeasureSpec);
    }
}
