/*
 * Lets other code follow the scroll position of a vertical scroller: each scroll change is first
 * handled by the normal ScrollView, then passed on to one listener.
 */
package talvitia.talvitia.test.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A ScrollView that reports its scroll position to a listener. */
public class ScrollChangedScrollView extends ScrollView {
    /**
     * The one listener that is told of scrolls. When it is null, scrolls are not reported to
     * anyone.
     */
    private ScrollViewListener listener;

    public interface ScrollViewListener {
        void onScrollChanged(ScrollChangedScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    public ScrollChangedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // The super call runs first, so the view's own scroll handling is done before the listener
        // sees the new and old offsets.
        if (listener != null) listener.onScrollChanged(this, x, y, oldx, oldy);
    }
}
