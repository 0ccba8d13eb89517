/*
 * A two-choice segmented control built from an inflated layout holding two radio buttons inside an
 * inner radio group. The attribute-set constructor fills the button titles from XML attributes and
 * then listens to the inner group. On each selection it reports Left or Right to the registered
 * listener. It also raises the chosen button by 1dp and flattens the other.
 */
package custom.view.timer.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import com.seldedex.ma2.R;

public class SegmentedControlView extends RadioGroup {

    /**
     * Holds a single listener. Setting a new one replaces the previous one, and null is accepted.
     */
    private OnChangeListener mListener;

    public void setOnChangeListener( OnChangeListener listener ){
        this.mListener = listener;
    }

    public enum Segment{
        Left,
        Right,
    }

    public interface OnChangeListener {

        void onChange( Segment segment );

    }

    public SegmentedControlView(Context context) {
        super(context);
    }

    public SegmentedControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.custom_segmented_control,this,true);

        // 属性を取得して設定
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.SegmentedControlView,0,0);
        String leftTitle = typedArray.getString(R.styleable.SegmentedControlView_left_button_title);
        RadioButton leftBtn = findViewById(R.id.custom_segment_left_button);
        leftBtn.setText(leftTitle);
        String rightTitle = typedArray.getString(R.styleable.SegmentedControlView_right_button_title);
        RadioButton rightBtn = findViewById(R.id.custom_segment_right_button);
        rightBtn.setText(rightTitle);
        // Recycled once both titles are read. A missing attribute yields null, which leaves that
        // button's text empty.
        typedArray.recycle();

        // dpからpxを計算
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // Converts 1dp to px; for example, density 2.75 gives 2.75px.
        float elevationPx = 1 * displayMetrics.density;

        // リスナー
        RadioGroup group = findViewById(R.id.custom_segment_group);
        // The listener goes on the inner group from the layout rather than on this view, because
        // that group is where checking happens.
        group.setOnCheckedChangeListener((radioGroup, i) -> {

            // Returning here also skips the elevation change, so with no listener both buttons
            // keep their current elevation.
            if( mListener == null ){
                return ;
            }

            if( i == R.id.custom_segment_left_button ){
                mListener.onChange(Segment.Left);
                // 選択側を計算したpxの高さにする
                leftBtn.setElevation( elevationPx);
                rightBtn.setElevation( 0 );
            }
            else if( i == R.id.custom_segment_right_button ){
                mListener.onChange(Segment.Right);
                rightBtn.setElevation( elevationPx);
                leftBtn.setElevation( 0 );
            }
        });

    }
}
