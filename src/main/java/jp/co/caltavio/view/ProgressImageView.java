/*
 * Image view with a progress spinner over it. setImageUrl shows the spinner, loads the URL into
 * the image through Picasso and hides the spinner whether the load succeeds or fails. An empty or
 * null URL instead shows a fixed placeholder at once.
 */
package jp.co.caltavio.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import jp.co.caltavio.R;

/**
 * プログレスImage
 */
public class ProgressImageView extends FrameLayout implements ProgressImage {

    private Context mContext;
    private ImageView mImageView;
    private ProgressBar mProgress;

    /**
     * The only constructor takes attributes, so this view is meant to be inflated from XML; it
     * inflates its own layout into itself to find the image and spinner children.
     */
    public ProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        View rootView = LayoutInflater.from(context).inflate(R.layout.content_eyecity_progress, this);
        mContext = context;
        mImageView = (ImageView) rootView.findViewById(R.id.eyecity_progress_image);
        mProgress = (ProgressBar) rootView.findViewById(R.id.eyecity_progress_progress);
    }

    @Override
    public void setImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            // Cancels any load still pending for this ImageView so it can't later replace the
            // placeholder.
            Picasso.with(mContext).cancelRequest(mImageView);
            mProgress.setVisibility(GONE);
            mImageView.setImageResource(R.drawable.no_image_common_coupon);
            return;
        }
        mProgress.setVisibility(VISIBLE);
        Picasso.with(mContext)
                .load(url)
                .error(R.drawable.no_image_common_coupon)
                .into(mImageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        mProgress.setVisibility(GONE);
                    }

                    @Override
                    public void onError() {
                        mProgress.setVisibility(GONE);
                    }
                });
    }
}
