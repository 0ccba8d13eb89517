/*
 * Decides whether to offer a one-time prompt suggesting that the user add a nearby shop to
 * favorites, and either shows it or falls back to the activity's floating dialog. searchShops
 * checks module settings and runs a shop search around a location. The search callback feeds
 * showInductionAddFavoritesDialog, which lists the shops through
 * InductionAddFavoritesRecyclerAdapter with this object as the selection callback. onSelected
 * indexes mShopList by row position, so that list and the adapter's list must stay in the same
 * order. Picking a shop registers it as a favorite and refreshes benefits; the dialog buttons
 * instead open the map or return to the floating dialog.
 */
package com.lv.imanara.core.base.logic;

import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.location.Location;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;

import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.base.manager.ShopSearchConditionUtil;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.DialogUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.result.entity.Shop;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.module.data.LVLocation;
import com.lv.imanara.core.module.data.ModuleSettingData;
import com.lv.imanara.module.benefits.BenefitRepositoryImpl;
import com.dortalor.R;
import com.dortalor.databinding.RecyclerInductionAddFavoriteBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InductionAddFavorites implements InductionAddFavoritesRecyclerAdapter.ShopSelectCallback {

    /**
     * Key of the boolean in the "opening" module settings that turns this prompt on at all.
     */
    private static final String SHOW_FAVORITE_INDUCTION = "show_favorite_induction";

    private ShopSearchExecutor mInductionAddFavoritesShopSearchExecutor;
    /**
     * Shops behind the dialog rows; assigned only when at least one shop came back, and read by
     * onSelected by row position.
     */
    private List<Shop> mShopList;
    private static final int DISPLAY_SHOP_LIST_LIMIT = 4;
    private final MAActivity mMAActivity;
    /**
     * Kept so onSelected can close the prompt after a shop is picked.
     */
    private AlertDialog mAlertDialog;

    public InductionAddFavorites(MAActivity mMAActivity) {
        this.mMAActivity = mMAActivity;
    }

    /**
     * When the prompt is not allowed, the floating dialog appears at once; otherwise nothing is
     * shown until the search calls back.
     */
    public void searchShops(Location location) {
        if (shouldShowInductionAddFavoritesDialog()) {
            ModuleSettingData mFavoriteModuleSettingData = ModuleSettingManager.getInstance().getModuleSetting("favorite");
            ModuleSettingData mShopCouponSearchModuleSettingData = ModuleSettingManager.getInstance().getShopCouponSearchSetting();
            // Both the favorite module and the shop/coupon search module must be in use. Otherwise
            // nothing is searched and it goes straight to the floating dialog.
            if (mFavoriteModuleSettingData != null && mFavoriteModuleSettingData.getUse()
                    && mShopCouponSearchModuleSettingData != null && mShopCouponSearchModuleSettingData.getUse()) {
                // The search is centred on the given location, while the distances in the dialog
                // are later measured from the user's current location.
                String lat = String.valueOf(location.getLatitude());
                String lon = String.valueOf(location.getLongitude());
                ModuleSettingData map = ModuleSettingManager.getInstance().getShopCouponSearchSetting();
                // The setting is multiplied by 1000 and truncated to int, so 0.25 becomes a radius
                // argument of 250 and 0.0125 becomes 12.
                double range = map.getDouble("shop_search_map_default_span_longtitude");
                // Held in a field so cancel can stop this search if the prompt is no longer
                // wanted.
                mInductionAddFavoritesShopSearchExecutor = new ShopSearchExecutor(mMAActivity);
                // The request id is ignored and the results go straight to the dialog method,
                // which checks the show conditions again because the answer arrives later.
                mInductionAddFavoritesShopSearchExecutor.fetch(
                        new LVLocation(lat, lon),
                        (int) (range * 1000),
                        ShopSearchConditionUtil.getCurrentShopSearchCondition(),
                        DISPLAY_SHOP_LIST_LIMIT, 0, null, null,
                        System.currentTimeMillis(),
                        (shopList, requestId) -> showInductionAddFavoritesDialog(shopList)
                );
            } else {
                mMAActivity.showFloatingDialog();
            }
        } else {
            mMAActivity.showFloatingDialog();
        }
    }

    /**
     * With a null or empty list the dialog still appears, with no rows and the plain
     * select-from-map label.
     */
    public void showInductionAddFavoritesDialog(List<Shop> shopList) {
        if (shouldShowInductionAddFavoritesDialog()) {
            RecyclerInductionAddFavoriteBinding recyclerInductionAddFavoriteBinding = DataBindingUtil.inflate(LayoutInflater.from(mMAActivity),
                    R.layout.recycler_induction_add_favorite, null, false);
            recyclerInductionAddFavoriteBinding.dialogMessage.setText(mMAActivity.getStr("label_favorite_induction_message"));
            if(shopList != null) {
                List<Shop> sList = new ArrayList<>();
                for (Shop sEntity : shopList) {
                    // calculateDistance changes each Shop in place, so sList and shopList share
                    // the computed distances and keep the same order.
                    sEntity.calculateDistance(User.getInstance().getCurrentLocation().getLatToDouble(),
                            User.getInstance().getCurrentLocation().getLonToDouble());
                    sList.add(sEntity);
                }
                if (sList.size() > 0) {
                    recyclerInductionAddFavoriteBinding.inductionAddFavoriteRecycler.setLayoutManager(new LinearLayoutManager(mMAActivity));
                    recyclerInductionAddFavoriteBinding.inductionAddFavoriteRecycler.setAdapter(new InductionAddFavoritesRecyclerAdapter(sList, this));
                    // The original list is stored rather than sList; both hold the same shops at
                    // the same indexes, so onSelected positions match the adapter rows.
                    mShopList = shopList;
                }
            }
            // The positive label depends on whether any shops were listed: with shops it offers to
            // pick another one from the map, otherwise to pick from the map.
            mAlertDialog = new AlertDialog.Builder(mMAActivity)
                    .setTitle(mMAActivity.getStr("dlg_favorite_induction_title"))
                    .setPositiveButton(mShopList != null && mShopList.size() > 0 ?
                            mMAActivity.getStr("label_favorite_induction_select_other_from_map") :
                            mMAActivity.getStr("label_favorite_induction_select_from_map"), (dialog, which) -> {
                        Logic logic = new Logic(mMAActivity);
                        // The From entry tells the map screen where it was opened from; this
                        // activity then finishes instead of returning to the floating dialog.
                        logic.transMap(new HashMap<String, String>() {
                            {
                                put("From", "InductionAddFavorites");
                            }
                        });
                        mMAActivity.finish();

                    })
                    .setNegativeButton(mMAActivity.getStr("button_cancel"), (dialog, which) -> {
                        dialog.dismiss();
                        // Cancel leads to the same floating dialog as the skip paths. Because
                        // setCancelable(false) follows, back or outside taps cannot close the
                        // prompt, so one of the buttons must be chosen.
                        mMAActivity.showFloatingDialog();
                    })
                    .setView(recyclerInductionAddFavoriteBinding.getRoot()).setCancelable(false).create();
            mAlertDialog.show();
            // The stored flag is cleared only after the dialog is shown, so the skip paths leave
            // it untouched.
            setShowInductionAddFavoritesDialog(false);
        } else {
            mMAActivity.showFloatingDialog();
        }
    }

    public boolean shouldShowInductionAddFavoritesDialog() {
        // All three must hold: the opening setting is on, the user is not already registering
        // favorites, and the stored preference still allows the prompt.
        return ModuleSettingManager.getInstance().getModuleSetting("opening").getBoolean(SHOW_FAVORITE_INDUCTION) &&
                !User.getInstance().isRegisteringFavorites(mMAActivity) &&
                PreferencesManager.isShowInductionAddFavoritesDialog();
    }

    private void setShowInductionAddFavoritesDialog(boolean isShown) {
        PreferencesManager.setShowFavoriteDialog(isShown);
    }

    public void cancel() {
        // Null when searchShops never started a search, for example because the show conditions
        // failed.
        if(mInductionAddFavoritesShopSearchExecutor != null) {
            mInductionAddFavoritesShopSearchExecutor.stop();
        }
    }

    @Override
    public void onSelected(int position) {
        LogUtil.e("追加する店舗ID:" + mShopList.get(position).getShopId());
        // The favorite is added locally first and then the current set is sent; the Handler's
        // callback runs for a message delivered to it.
        User.getInstance().addFavorite(mMAActivity.getApplicationContext(), mShopList.get(position).getShopId());
        User.getInstance().sendCurrentFavoriteShops(mMAActivity.getWindowId(),
                mMAActivity.getApplicationContext(),
                new Handler(msg -> {
                    BenefitRepositoryImpl
                            .getInstance(mMAActivity)
                            .fetchAll(succeeded -> {
                                // This runs for either fetch result: it clears the stored benefits
                                // update date and then shows the confirmation.
                                PreferencesManager.setLastAppBenefitsUpdateDate(null);
                                DialogUtil.showOKDialog(
                                        mMAActivity,
                                        mMAActivity.getStr("dlg_favorite_reg_ok"),
                                        (dialog, which) -> {
                                            dialog.dismiss();
                                            mMAActivity.showFloatingDialog();
                                        });
                            }, mMAActivity);
                    // Returning true tells Handler the message was handled.
                    return true;
                }),
                CoreUtil.getUserAgent(mMAActivity));
        // The prompt closes at once, without waiting for the upload; the confirmation dialog
        // appears later on its own.
        if(mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
    }
}
