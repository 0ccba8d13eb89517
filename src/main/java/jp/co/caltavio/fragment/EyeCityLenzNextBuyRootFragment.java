/*
 * Root container for the next-purchase screen, reusing the lens root layout. Each time its view is
 * created, it shows the fixed next-buy fragment when the data manager reports a stored next-buy
 * entry, and the entry fragment otherwise.
 */
package jp.co.caltavio.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lv.imanara.core.base.util.LogUtil;

import jp.co.caltavio.R;
import jp.co.caltavio.manager.EyecityLenzExchangeDataManager;

public class EyeCityLenzNextBuyRootFragment extends Fragment {

    public static Fragment newInstance() {
        LogUtil.d("EyeCityLenzNextBuyRootFragment newInstance");
        return new EyeCityLenzNextBuyRootFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {

        // Replaces rather than adds, so a recreated view gets a fresh choice instead of a stacked
        // child. The commit runs after this layout is returned.
        getChildFragmentManager().beginTransaction().replace(R.id.lens_root_frame, nextFragment()).commit();

        // Shares the lens timer root layout, which supplies the lens_root_frame container.
        final View view = inflater.inflate(R.layout.fragment_eyecity_lenz_root, null);
        return view;
    }

    private Fragment nextFragment() {
        Fragment fragment;
        if (EyecityLenzExchangeDataManager.getInstance().hasNextBuy()) {
            fragment = EyecityLenzNextBuyFixedFragment.newInstance();
        } else {
            fragment = EyecityLenzNextBuyFragment.newInstance();
        }
        return fragment;
    }
}
