/*
 * Replaces ProgressBar's measuring and drawing. The bar is twice one line of 12sp text tall, plus
 * vertical padding. It paints a grey track, an orange part for progress over max, and the sum
 * label. SetSumMoney stores the sum and redraws, while progress and max still come from
 * ProgressBar.
 */
package talvitia.talvitia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A horizontal bar with the bargained sum written at the reached end. */
public class HorizontalProgressBarWithNumber extends ProgressBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double sumMoney;

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void SetSumMoney(double sumMoney) {
        this.sumMoney = sumMoney;
        invalidate();
    }

    public String getText() {
        return "已砍" + sumMoney + "元";
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: ascent -11 and descent 3 give 14, doubled to 28, plus padding. resolveSize lets
        // an exact or smaller limit from the parent win.
        int height = (int) (-paint.ascent() + paint.descent()) * 2 + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        float cy = getHeight() / 2f;
        // The max check avoids dividing by zero. For example, 300px at 40 of 100 reaches 120px.
        float reached = getMax() > 0 ? width * getProgress() / (float) getMax() : 0;
        paint.setStrokeWidth(cy / 3);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(getPaddingLeft(), cy, getPaddingLeft() + width, cy, paint);
        paint.setColor(Color.rgb(0xFF, 0x66, 0x00));
        canvas.drawLine(getPaddingLeft(), cy, getPaddingLeft() + reached, cy, paint);
        String text = getText();
        // The label starts at the reached end but is pulled back so it ends inside the track, and
        // the max below keeps it from starting left of the padding.
        float x = Math.min(getPaddingLeft() + reached, getPaddingLeft() + width - paint.measureText(text));
        canvas.drawText(text, Math.max(getPaddingLeft(), x), cy - cy / 3, paint);
    }
}
