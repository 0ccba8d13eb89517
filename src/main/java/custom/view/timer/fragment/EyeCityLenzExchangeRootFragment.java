/*
 * Container that chooses its first child screen from saved data: the remains-date view when an
 * exchange notice exists, otherwise the setup screen. Both children later replace each other
 * inside this container's lens_root_frame.
 */
package custom.view.timer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.seldedex.ma2.R;
import com.seldedex.ma2.tools.logging.Plank;

import custom.view.timer.EyecityLenzExchangeDataManager;

public class EyeCityLenzExchangeRootFragment extends Fragment {
    public static Fragment newInstance() {
        Plank.d("EyeCityLenzExchangeRootFragment newInstance");
        final EyeCityLenzExchangeRootFragment fragment = new EyeCityLenzExchangeRootFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The commit is scheduled rather than run at once, so lens_root_frame exists in the
        // returned view by the time the transaction executes.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.lens_root_frame, nextFragment())
                .commit();
        // Inflated with a null parent, so the root's layout parameters from XML are not applied.
        return inflater.inflate(R.layout.fragment_eyecity_lenz_root, null);
    }

    private Fragment nextFragment() {
        // レンズ交換日設定済みはレンズ交換日表示画面を表示、その他はレンズ交換日設定画面を表示する
        final EyecityLenzExchangeDataManager dataManager = EyecityLenzExchangeDataManager.getInstance();
        if (dataManager.hasNotice()) {
            return EyeCityLenzExchangeRemainsDateFragment.newInstance();
        }
        return EyeCityLenzExchangeFragment.newInstance();
    }
}
