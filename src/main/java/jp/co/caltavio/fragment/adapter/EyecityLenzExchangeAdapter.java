/*
 * FragmentPagerAdapter calls getItem only when no fragment exists yet for a page, so each root
 * fragment is built once and then reused. TITLES sets both the tab labels and the page count.
 */
package jp.co.caltavio.fragment.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import jp.co.caltavio.fragment.EyeCityLenzExchangeRootFragment;
import jp.co.caltavio.fragment.EyeCityLenzNextBuyRootFragment;

/**
 * コンタクトレンズタイマー画面のタブ: tab 0 the exchange timer, tab 1 the next-buy timer
 * (the order the "lenz_exchange:<type>" command selects by).
 */
public class EyecityLenzExchangeAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"交換日", "次回購入日"};

    public EyecityLenzExchangeAdapter(Context context, FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return EyeCityLenzExchangeRootFragment.newInstance();
        }
        // Every position other than 0 ends here, so a third entry in TITLES would also get a
        // next-buy page.
        return EyeCityLenzNextBuyRootFragment.newInstance();
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside 0 to 1 throws ArrayIndexOutOfBoundsException; the pager asks only for
        // positions below getCount.
        return TITLES[position];
    }
}
