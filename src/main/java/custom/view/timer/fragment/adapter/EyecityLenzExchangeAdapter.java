/*
 * Supplies the two pages of the lens timer pager. getCount is the length of TITLES, so that array
 * sets the page count. getItem maps position 0 to the exchange root fragment and every other
 * position to the purchase root fragment.
 */
package custom.view.timer.fragment.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import custom.view.timer.fragment.EyeCityLenzExchangeRootFragment;
import custom.view.timer.fragment.EyeCityLenzNextBuyRootFragment;

/**
 * The two pages of the lens timer screen: tab 0 is the exchange timer, tab 1 the purchase timer.
 */
public class EyecityLenzExchangeAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"交換日", "購入日"};

    public EyecityLenzExchangeAdapter(@Nullable Context context, @NonNull FragmentManager fm) {
        // With this behaviour only the visible page is moved to the resumed state; the other page
        // stays at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // A third title added to TITLES without a new branch here would also get the purchase
        // fragment.
        if (position == 0) {
            return EyeCityLenzExchangeRootFragment.newInstance();
        }
        return EyeCityLenzNextBuyRootFragment.newInstance();
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The pager only asks for positions below getCount, so the index stays inside TITLES.
        return TITLES[position];
    }
}
