package com.lv.imanara.module.coupon.common;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * 共通クーポン：カテゴリ毎のページ。The "downloaded" category shows the coupons kept in the
 * database; every other category the coupons of the server list.
 */
public class CommonCouponPagerAdapter extends FragmentStatePagerAdapter {

    private static final int COLUMN_COUNT = 2;

    private final FragmentManager mFragmentManager;
    private List<CommonCouponCategory> mCommonCouponCategoryList;
    private boolean mConnected;

    public CommonCouponPagerAdapter(FragmentManager fm, List<CommonCouponCategory> commonCouponCategoryList) {
        super(fm);
        mFragmentManager = fm;
        mCommonCouponCategoryList = commonCouponCategoryList;
    }

    public void setCommonCouponCategoryList(List<CommonCouponCategory> commonCouponCategoryList) {
        mCommonCouponCategoryList = commonCouponCategoryList;
    }

    /** Whether the last fetch reached the server; the list pages say so when it did not. */
    public void setConnected(boolean connected) {
        mConnected = connected;
    }

    @Override
    public Fragment getItem(int position) {
        CommonCouponCategory category = mCommonCouponCategoryList.get(position);
        if (CommonCouponRepository.DOWNLOAD_CATEGORY_ID.equals(category.getId())) {
            return CommonCouponDownloadedListFragment.newInstance();
        }
        return CommonCouponListFragment.newInstance(COLUMN_COUNT, category, mConnected);
    }

    @Override
    public int getCount() {
        return mCommonCouponCategoryList == null ? 0 : mCommonCouponCategoryList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mCommonCouponCategoryList.get(position).getName();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    /**
     * Removes every page fragment the pager holds, so the next notifyDataSetChanged builds the
     * pages of the new category list.
     */
    public void destroyAllItem(ViewPager pager) {
        FragmentTransaction trans = mFragmentManager.beginTransaction();
        for (Fragment fragment : mFragmentManager.getFragments()) {
            if (fragment instanceof CommonCouponListFragment || fragment instanceof CommonCouponDownloadedListFragment) {
                trans.remove(fragment);
            }
        }
        trans.commitAllowingStateLoss();
        mFragmentManager.executePendingTransactions();
    }
}
