/*
 * Two-option radio control that inflates its own layout and labels its left and right buttons from
 * XML attributes. It reports each checked change to an optional OnChangeListener as a Segment
 * value. The listener is read only when a change happens, so it may be set after construction.
 */
package jp.co.caltavio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import jp.co.caltavio.R;

/**
 * セグメントコントロールview
 */
public class SegmentedControlView extends RadioGroup {

    private OnChangeListener mListener;

    /**
     * 押下時リスナー
     *
     * @param listener リスナー
     */
    public void setOnChangeListener(OnChangeListener listener) {
        this.mListener = listener;
    }

    public interface OnChangeListener {
        /**
         * 押下された選択肢を返します。
         *
         * @param selected 選択された選択肢
         */
        void onChange(Segment selected);
    }

    /**
     * 選択肢
     */
    public enum Segment {
        Left,
        Right
    }

    /**
     * This constructor skips inflation and wiring, so a view built in code has no buttons and
     * never calls the listener.
     */
    public SegmentedControlView(Context context) {
        super(context);
    }

    public SegmentedControlView(Context context, AttributeSet attrs) {
        super(context,attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.custom_segmented_control, this, true);

        TypedArray array = context.obtainStyledAttributes(attrs,
                com.dortalor.R.styleable.SegmentedControlView, 0, 0);

        // テキスト設定
        String leftTitle = array.getString(0);

        RadioButton leftButton = (RadioButton) findViewById(R.id.custom_segment_left_button);
        leftButton.setText(leftTitle);

        // Styleable index 0 holds the left title and index 1 the right; an unset attribute gives
        // null text.
        String rightTitle = array.getString(1);
        // Recycling comes after both reads because a recycled TypedArray must not be read again.
        array.recycle();

        RadioButton rightButton = (RadioButton) findViewById(R.id.custom_segment_right_button);
        rightButton.setText(rightTitle);

        // クリックイベント
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.custom_segment_group);
        // The listener goes on the inflated inner group found by custom_segment_group, not on this
        // view itself.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (mListener != null) {
                // Any other ID, such as -1 after the check is cleared, produces no callback.
                switch (checkedId) {
                    case R.id.custom_segment_left_button:
                        mListener.onChange(Segment.Left);
                        break;
                    case R.id.custom_segment_right_button:
                        mListener.onChange(Segment.Right);
                        break;
                }
            }
        });
    }
}
