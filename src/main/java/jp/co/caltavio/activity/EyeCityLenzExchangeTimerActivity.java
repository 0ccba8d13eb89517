/*
 * Shows a tabbed screen whose pages come from EyecityLenzExchangeAdapter in a ViewPager, with tab
 * colours taken from module settings. It opens on the tab index given by the "lenz_exchange_type"
 * intent extra. onCreateCalled builds the view and links the tabs to the pager. Only after that
 * does it call selectedTab, which checks the index against the number of tabs.
 */
package jp.co.caltavio.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.dortalor.databinding.ActivityEyecityLenzExchangeTimerBinding;

import jp.co.caltavio.R;
import jp.co.caltavio.fragment.adapter.EyecityLenzExchangeAdapter;

public class EyeCityLenzExchangeTimerActivity extends MAActivity {

    ActivityEyecityLenzExchangeTimerBinding mBinding;

    @Override
    protected void onCreateCalled(Bundle savedInstanceState) {
        mBinding = DataBindingUtil.setContentView(this,
                R.layout.activity_eyecity_lenz_exchange_timer);
        setToolbarTitleTextColor();
        addTabBar();

        mBinding.toolBar.setTitle(getString(R.string.eyecity_lenz_exchange_timer_title));
        setSupportActionBar(mBinding.toolBar);
        //戻るのデフォルトボタン追加
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mBinding.container.setAdapter(
                new EyecityLenzExchangeAdapter(this, getSupportFragmentManager())
        );

        // タブの背景色と文字の色
        mBinding.tabs.setBackgroundColor(
                CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_BACKGROUND));
        mBinding.tabs.setTabTextColors(
                CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_TEXT_SUB),
                CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_TEXT));
        //　指定部分のバーの色
        mBinding.tabs.setSelectedTabIndicatorColor(
                CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_TEXT));

        // This must run before selecting a tab, because it creates the tabs from the adapter's
        // pages; until then getTabCount and getTabAt have no adapter tabs to work with.
        mBinding.tabs.setupWithViewPager(mBinding.container);

        mBinding.tabs.getTabAt(selectedTab()).select();
    }

    /**
     * Parses the extra as a tab index and falls back to 0 when there is no intent, the extra is
     * empty, the text is not an integer, or the index is not below the tab count; for example with
     * two tabs "1" gives 1 and "2" or "x" gives 0.
     */
    private int selectedTab() {
        if (getIntent() == null) {
            return 0;
        }

        String type = getIntent().getStringExtra("lenz_exchange_type");
        if (TextUtils.isEmpty(type)) {
            return 0;
        }

        try {
            int selectType = Integer.parseInt(type);
            if (mBinding.tabs.getTabCount() > selectType) {
                return selectType;
            }
        } catch (NumberFormatException ignore) {
        }

        return 0;
    }
}
