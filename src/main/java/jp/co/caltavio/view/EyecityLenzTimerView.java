/*
 * Draws two arcs on the same centered square oval: first the full grey ring, then the primary arc
 * over it, so the coloured part always covers the grey. Each setter stores its value and calls
 * invalidate, so the next onDraw uses it.
 */
package jp.co.caltavio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * レンズ交換タイマーの円グラフ: a grey ring with the elapsed part of the exchange cycle drawn
 * over it in the primary colour, from the start angle clockwise.
 */
public class EyecityLenzTimerView extends View {

    /**
     * Stroke width in dp, turned into pixels in the constructor: 8 dp at density 2.0 gives 16 px.
     */
    private static final float LINE_WIDTH_DP = 8f;
    private static final int SECONDARY_LINE_COLOR = Color.rgb(0xDD, 0xDD, 0xDD);

    private final Paint mSecondaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPrimaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    /**
     * Canvas measures angles clockwise from the 3 o'clock position, so -90 starts the arc at 12
     * o'clock.
     */
    private int mStartAngle = -90;
    /**
     * Sweep in degrees; at 0 no primary arc shows and only the grey ring is seen.
     */
    private float mDrawAngle = 0f;

    public EyecityLenzTimerView(Context context) {
        this(context, null);
    }

    public EyecityLenzTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float lineWidth = LINE_WIDTH_DP * context.getResources().getDisplayMetrics().density;
        for (Paint paint : new Paint[]{mSecondaryPaint, mPrimaryPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(lineWidth);
        }
        mSecondaryPaint.setColor(SECONDARY_LINE_COLOR);
        mPrimaryPaint.setColor(Color.GREEN);
    }

    public void setPrimaryLineColor(int color) {
        mPrimaryPaint.setColor(color);
        invalidate();
    }

    public void setStartAngle(int startAngle) {
        mStartAngle = startAngle;
        invalidate();
    }

    /** 描画する角度 (0 to 360). */
    public void setDrawAngle(float drawAngle) {
        // Not clamped; Canvas.drawArc draws a sweep of 360 or more as the full circle.
        mDrawAngle = drawAngle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the stroke, because a stroke is centered on its path; insetting the oval by it
        // keeps the line inside the square instead of clipped at the edges. Both paints get the
        // same width in the constructor.
        float inset = mPrimaryPaint.getStrokeWidth() / 2f;
        // Side of the largest square inside the padding: a 300x200 view without padding gives 200.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // Centers that square in the space left over: in the 300x200 example, left is 50 and top
        // is 0.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        mOval.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawArc(mOval, 0f, 360f, false, mSecondaryPaint);
        canvas.drawArc(mOval, mStartAngle, mDrawAngle, false, mPrimaryPaint);
    }
}
