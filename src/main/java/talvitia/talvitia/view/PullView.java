/*
 * Records the touch's y on down and compares it with the release y on up. An upward travel of more
 * than 30 times the display density calls pullEnd, if a listener is set.
 */
package talvitia.talvitia.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;

/** A bar that is pulled up; a pull longer than 30dp calls pullEnd. */
public class PullView extends AppCompatTextView {
    private OnPullListener listener;
    private float downY;

    public interface OnPullListener {
        void pullEnd();
    }

    public PullView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("上拉查看解析");
        setGravity(Gravity.CENTER);
        setPadding(0, 20, 0, 20);
    }

    public void setOnPullListener(OnPullListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // Returning true on down keeps the later events of the gesture, up included,
                // coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
                // The value is positive when the finger moved up. For example, down at 500 and up
                // at 380 is 120px, past the 90px that 30dp makes at density 3.
                float pulled = downY - event.getY();
                if (pulled > 30 * getResources().getDisplayMetrics().density && listener != null) {
                    listener.pullEnd();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
