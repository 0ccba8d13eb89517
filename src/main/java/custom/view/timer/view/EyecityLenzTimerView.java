package custom.view.timer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * The days-left dial of the lens exchange timer: a grey ring, over which an arc of the primary
 * color is drawn clockwise from the start angle (-90 is twelve o'clock) through the draw angle
 * (the elapsed share of the period, 360 on the exchange day).
 */
public class EyecityLenzTimerView extends View {
    private static final float STROKE_DP = 8f;

    private final Paint basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint primaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float startAngle = -90f;
    private float drawAngle = 0f;

    public EyecityLenzTimerView(Context context) {
        this(context, null);
    }

    public EyecityLenzTimerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float stroke = STROKE_DP * getResources().getDisplayMetrics().density;
        basePaint.setStyle(Paint.Style.STROKE);
        basePaint.setStrokeWidth(stroke);
        basePaint.setColor(Color.LTGRAY);
        primaryPaint.setStyle(Paint.Style.STROKE);
        primaryPaint.setStrokeWidth(stroke);
        primaryPaint.setColor(Color.rgb(0x00, 0x96, 0xd6));
    }

    public void setPrimaryLineColor(int color) {
        primaryPaint.setColor(color);
        invalidate();
    }

    public void setStartAngle(float angle) {
        startAngle = angle;
        invalidate();
    }

    public void setDrawAngle(float angle) {
        drawAngle = angle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = basePaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        oval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawArc(oval, 0f, 360f, false, basePaint);
        canvas.drawArc(oval, startAngle, drawAngle, false, primaryPaint);
    }
}
