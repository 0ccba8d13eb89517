/*
 * Keeps a FrameLayout at a fixed width-to-height ratio. When the parent fixes exactly one
 * dimension, onMeasure derives the other from the ratio and passes both to normal FrameLayout
 * measuring as EXACTLY specs.
 */
package com.lv.imanara.core.model.view.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dortalor.R;

/**
 * 指定したアスペクト比(幅/高さ)を保つFrameLayout
 *
 */
public class FixedAspectRateFrameLayout extends FrameLayout {

    private float mAspectRate;

    public FixedAspectRateFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FixedAspectRateFrameLayout);
        // Reads the styleable's first attribute by index 0, defaulting to 1.0 (square) when the
        // attribute is unset.
        mAspectRate = a.getFloat(0, 1.0f);
        a.recycle();
    }

    public void setAspectRate(float value) {
        // Takes effect at the next measure pass; nothing here requests a new layout.
        mAspectRate = value;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // 幅か高さの片方だけが確定している場合、アスペクト比からもう片方を決める
        // それ以外指定では特別処理を行わない
        if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Example: width 300 with ratio 1.5 gives 300 / 1.5 = 200; the int cast drops any
            // fraction.
            int calcHeight = (int)((float)width / mAspectRate);
            int calcHeightSpec = MeasureSpec.makeMeasureSpec(calcHeight, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, calcHeightSpec);
        } else if (widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // Example: height 200 with ratio 1.5 gives width 200 * 1.5 = 300.
            int calcWidth = (int)((float)height * mAspectRate);
            int calcWidthSpec = MeasureSpec.makeMeasureSpec(calcWidth, MeasureSpec.EXACTLY);
            super.onMeasure(calcWidthSpec, heightMeasureSpec);
        } else {
            // Both dimensions are exact, or neither is, so the ratio is not applied.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
