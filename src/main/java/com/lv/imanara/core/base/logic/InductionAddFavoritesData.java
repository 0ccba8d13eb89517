package com.lv.imanara.core.base.logic;

/**
 * A nearest shop as shown in the add-favourites dialog: its name and distance.
 */
public class InductionAddFavoritesData {
    private String shopName;
    private String shopDistance;

    public InductionAddFavoritesData(String shopName, String shopDistance) {
        this.shopName = shopName;
        this.shopDistance = shopDistance;
    }

    public String getShopName() { return shopName; }
    public String getShopDistance() { return shopDistance; }
    public void setShopDistance(String shopDistance) { this.shopDistance = shopDistance; }
}
