/*
 * Root container for the contact lens timer. Each time its view is created, it places the
 * countdown fragment in lens_root_frame if the data manager has a notice, and the setup fragment
 * otherwise.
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

/**
 * コンタクトレンズタイマールートFragment.
 */
public class EyeCityLenzExchangeRootFragment extends Fragment {

    public static Fragment newInstance() {
        LogUtil.d("EyeCityLenzExchangeRootFragment newInstance");
        return new EyeCityLenzExchangeRootFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {

        // commit() runs later, not at once, so lens_root_frame from the layout inflated below
        // already exists when the replace runs.
        getChildFragmentManager().beginTransaction().replace(R.id.lens_root_frame, nextFragment()).commit();

        // With a null parent, the layout params on the layout's root element are not applied.
        final View view = inflater.inflate(R.layout.fragment_eyecity_lenz_root, null);
        return view;
    }

    private Fragment nextFragment() {
        Fragment fragment;
        if (EyecityLenzExchangeDataManager.getInstance().hasNotice()) {
            fragment = EyeCityLenzExchangeRemainsDateFragment.newInstance();
        } else {
            fragment = EyeCityLenzExchangeFragment.newInstance();
        }
        return fragment;
    }
}
