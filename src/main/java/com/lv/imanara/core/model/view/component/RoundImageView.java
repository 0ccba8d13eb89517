/*
 * Clips the canvas to a rounded rectangle sized to the view on every draw, then lets ImageView
 * paint inside that clip.
 */
package com.lv.imanara.core.model.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn with rounded corners (a shop's picture in the coupon list).
 */
public class RoundImageView extends ImageView {

    /**
     * The radius is 10% of the shorter side: a 200×120 view gets a 12 px corner.
     */
    private static final float CORNER_RATIO = 0.1f;
    /**
     * The path and rect are reused across draws to avoid allocating on every frame.
     */
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) * CORNER_RATIO;
        bounds.set(0, 0, getWidth(), getHeight());
        // The path is reused, so it must be cleared first, or each draw would add another rounded
        // rect.
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // The clip must be set before super.onDraw, or the image would draw with square corners.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
