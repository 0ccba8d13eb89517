/*
 * BaseAdapter that shows one banner image per row from a list of Content and reuses row views
 * through a ViewHolder stored in the view tag. Each bind loads the image URL and attaches a click
 * handler that passes the banner's transition parameters to an optional BannerClickListener.
 */
package jp.co.caltavio.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;

import jp.co.caltavio.R;
import jp.co.caltavio.api.banner.result.Content;
import jp.co.caltavio.view.ProgressImageView;

public class EyecityTopBannerAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * May be null; getCount then reports zero rows, so getItem and getView are not called for it.
     */
    private List<Content> mList;
    private BannerClickListener mListener;

    public EyecityTopBannerAdapter(Context context, List<Content> list, BannerClickListener listener) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mList = list;
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return null == mList ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever the list contents shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // Rows are inflated and their holder is looked up only on first use; recycled rows take
        // the holder from their tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(
                    R.layout.eyecity_banner_item, parent, false
            );
            viewHolder = new ViewHolder();
            viewHolder.topBannerImageView = (ProgressImageView) convertView.findViewById(R.id.eyecity_banner_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final Content content = mList.get(position);

        // Set on every bind, because a recycled row may still show an earlier banner.
        viewHolder.topBannerImageView.setImageUrl(content.getImageUrl());

        // クリックイベント
        viewHolder.topBannerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, taps are ignored.
                if (EyecityTopBannerAdapter.this.mListener != null) {
                    mListener.onBannerClick(content.getTransParams());
                }
            }
        });

        return convertView;
    }

    public class ViewHolder {
        ProgressImageView topBannerImageView;
    }

    // クリックイベントリスナー
    public interface BannerClickListener {
        /**
         * Receives the getTransParams map of the tapped banner.
         */
        void onBannerClick(HashMap<String, String> transParams);
    }
}
