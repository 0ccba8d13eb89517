/*
 * Supplies one BenefitsListFragment page per benefit category, with the category name as the tab
 * title. The category list can be swapped through the setter. getItemPosition reports every page
 * as gone, so notifyDataSetChanged rebuilds all pages. destroyAllItem clears the old fragments
 * first, so they do not linger.
 */
package com.lv.imanara.module.benefits;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * 特典一覧：カテゴリ毎のページ
 */
public class BenefitsListSectionsPagerAdapter extends FragmentStatePagerAdapter {

    private final FragmentManager mFragmentManager;
    private List<BenefitCategory> mBenefitCategoryList;

    public BenefitsListSectionsPagerAdapter(FragmentManager fm, List<BenefitCategory> benefitCategoryList) {
        super(fm);
        mFragmentManager = fm;
        mBenefitCategoryList = benefitCategoryList;
    }

    /**
     * Only replaces the reference. The caller still has to call notifyDataSetChanged for the pager
     * to show the new categories.
     */
    public void setmBenefitCategoryList(List<BenefitCategory> benefitCategoryList) {
        mBenefitCategoryList = benefitCategoryList;
    }

    @Override
    public Fragment getItem(int position) {
        // The position indexes straight into the current list, so it must be below getCount.
        return BenefitsListFragment.newInstance(position, mBenefitCategoryList.get(position));
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager shows nothing instead of failing.
        return mBenefitCategoryList == null ? 0 : mBenefitCategoryList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mBenefitCategoryList.get(position).getName();
    }

    /**
     * notifyDataSetChanged で内容一新時に使用
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE tells the pager that no existing page keeps its place, so every page is
        // recreated from the current list.
        return POSITION_NONE;
    }

    /**
     * Removes every page fragment the pager holds, so the next notifyDataSetChanged builds the
     * pages of the new category list.
     */
    public void destroyAllItem(ViewPager pager) {
        FragmentTransaction trans = mFragmentManager.beginTransaction();
        for (Fragment fragment : mFragmentManager.getFragments()) {
            if (fragment instanceof BenefitsListFragment) {
                trans.remove(fragment);
            }
        }
        // The commit is allowed even after the activity's state was saved.
        // executePendingTransactions then applies the removals at once, before any rebuild.
        trans.commitAllowingStateLoss();
        mFragmentManager.executePendingTransactions();
    }
}
