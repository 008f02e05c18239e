/*
 * The three public calls only set the state and ask for a redraw, and onDraw draws whatever the
 * state is. While spinning, each frame asks for the next one, so the animation runs until stopOk
 * or stopFailure. IDLE, the starting state, draws nothing. Because the calls use invalidate, they
 * belong on the UI thread.
 */
package com.prilaren.animatedcircleloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circle that spins while work runs, then shows a green tick (ok) or a red cross (failure).
 */
public class AnimatedCircleLoadingView extends View {
    private static final int IDLE = 0, SPINNING = 1, OK = 2, FAILED = 3;
    private static final int BLUE = Color.rgb(33, 150, 243), GREEN = Color.rgb(76, 175, 80), RED = Color.rgb(244, 67, 54);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int state = IDLE;
    private long spinStart;

    public AnimatedCircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke style makes the ring, tick and cross outlines; round caps smooth the line ends.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void startIndeterminate() {
        state = SPINNING;
        // Elapsed time is counted from this call, so each spin starts at 0 degrees.
        spinStart = SystemClock.uptimeMillis();
        invalidate();
    }

    public void stopOk() {
        state = OK;
        invalidate();
    }

    public void stopFailure() {
        state = FAILED;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shorter side sets the size, so the ring fits a view that is not square.
        float size = Math.min(getWidth(), getHeight());
        // Example: in a 280 x 200 view, size is 200, stroke about 14.3 and r about 85.7, so the
        // stroke's outer edge reaches about 92.9, inside the half-height of 100.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, stroke = size / 14f, r = size / 2f - stroke;
        paint.setStrokeWidth(stroke);
        if (state == SPINNING) {
            // One turn a second; a quarter of the ring is left open so the turning shows.
            float angle = (SystemClock.uptimeMillis() - spinStart) % 1000 * 0.36f;
            paint.setColor(BLUE);
            // Angles start at 3 o'clock and run clockwise: after 1250 ms, 250 × 0.36 = 90 degrees,
            // so the arc starts at the bottom.
            canvas.drawArc(cx - r, cy - r, cx + r, cy + r, angle, 270, false, paint);
            // Only this branch schedules another frame, so drawing stops once the state leaves
            // SPINNING.
            postInvalidateOnAnimation();
        } else if (state == OK) {
            paint.setColor(GREEN);
            canvas.drawCircle(cx, cy, r, paint);
            // The tick is a short stroke down to a point just left of and below the centre, then a
            // long stroke up to the right.
            canvas.drawLine(cx - r / 2, cy, cx - r / 8, cy + r / 3, paint);
            canvas.drawLine(cx - r / 8, cy + r / 3, cx + r / 2, cy - r / 3, paint);
        } else if (state == FAILED) {
            paint.setColor(RED);
            canvas.drawCircle(cx, cy, r, paint);
            canvas.drawLine(cx - r / 3, cy - r / 3, cx + r / 3, cy + r / 3, paint);
            canvas.drawLine(cx - r / 3, cy + r / 3, cx + r / 3, cy - r / 3, paint);
        }
    }
}
