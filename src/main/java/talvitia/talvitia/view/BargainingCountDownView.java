/*
 * A text view that shows a remaining time as HH:MM:SS and counts it down once a second using
 * view-posted callbacks. setCountDown sets the value and shows it without starting. start begins
 * ticking, and stop or detaching from the window halts it. The listener hears each non-zero value,
 * then onTimeEnd once at zero.
 */
package talvitia.talvitia.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/** Counts h:m:s down once a second, telling its listener each tick and at the end. */
public class BargainingCountDownView extends AppCompatTextView {
    /**
     * Remaining time in seconds. It is the only counter, and setCountDown, start and the tick all
     * share it.
     */
    private long seconds;
    private OnTimeChangeListener listener;
    private boolean running;

    public interface OnTimeChangeListener {
        void onTimeChange(int hour, int minute, int second);

        void onTimeEnd();
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Stops a callback that was already posted when stop ran before it fired.
            if (!running) return;
            seconds--;
            show();
            // With 2 s set, the first tick shows 00:00:01 and reports (0,0,1). The second shows
            // 00:00:00 and calls onTimeEnd instead of onTimeChange.
            if (seconds <= 0) {
                running = false;
                if (listener != null) listener.onTimeEnd();
            } else {
                postDelayed(this, 1000);
            }
        }
    };

    public BargainingCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountDown(int hour, int minute, int second) {
        // Counted as a long, so large hour values don't overflow int arithmetic. Calling this
        // while running keeps the ticks going from the new value.
        seconds = hour * 3600L + minute * 60L + second;
        show();
    }

    public void setOnTimeChangeListener(OnTimeChangeListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Any pending tick is removed first, so repeated start calls never run two ticks per
        // second.
        removeCallbacks(tick);
        // A zero or negative time never starts, and onTimeEnd is not called for it.
        running = seconds > 0;
        if (running) postDelayed(tick, 1000);
    }

    public void stop() {
        running = false;
        removeCallbacks(tick);
    }

    private void show() {
        int h = (int) (seconds / 3600), m = (int) (seconds % 3600 / 60), s = (int) (seconds % 60);
        setText(String.format("%02d:%02d:%02d", h, m, s));
        // The zero value is left out here so that the end is reported only through onTimeEnd.
        if (listener != null && seconds > 0) listener.onTimeChange(h, m, s);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }
}
