/*
 * setMax and setProgress store their value and redraw. Progress is clamped into 0 to the max
 * current at that call. onDraw paints a grey full circle, then a blue arc clockwise from the top
 * in proportion to progress, then the whole percent in the centre.
 */
package talvitia.talvitia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring that fills clockwise with progress / max, the percentage in its middle. */
public class RoundProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;

    public RoundProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getWidth() / 12f;
        // The radius leaves one stroke width inside the smaller side. Stroke is width/12, so a
        // 240px square gives stroke 20 and radius 100.
        float r = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(Color.rgb(0x00, 0x99, 0xFF));
        // -90 degrees starts the arc at 12 o'clock; 25 of 100 sweeps 90 degrees.
        canvas.drawArc(oval, -90, max > 0 ? 360f * progress / max : 0, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(r / 2);
        paint.setTextAlign(Paint.Align.CENTER);
        // Integer division truncates, so 2 of 3 shows 66%.
        canvas.drawText((max > 0 ? progress * 100 / max : 0) + "%", cx, cy + r / 6, paint);
    }
}
