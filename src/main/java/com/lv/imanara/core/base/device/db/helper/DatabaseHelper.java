/*
 * Owns the single process-wide SQLiteOpenHelper for imanara.db, which the DAOs reach through
 * getInstance. On first open, onCreate creates five tables: downloaded shop coupons, favourites,
 * the brand master, the search history and common coupons. The schema version stays at 1.
 */
package com.lv.imanara.core.base.device.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database and the tables its DAOs query: downloaded shop coupons, favourite
 * shops, the brand master, the shop-search history and downloaded common coupons.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "imanara.db";
    private static final int DB_VERSION = 1;

    private static final String[] DL_COUPON_COLUMNS = {
            "shop_id", "company_name", "cipher_code", "shop_type", "open_time", "holiday", "average_budget1",
            "average_budget2", "shop_appeal", "shop_copy", "address", "tel", "business_name", "icon_id",
            "shop_gps_lat", "shop_gps_lon", "shop_image", "shop_image_s", "rating", "coupon_id", "coupon_from",
            "coupon_to", "discount", "notice_text", "coupon_contents", "coupon_pre_condition",
            "coupon_use_condition", "coupon_limit_from", "coupon_limit_to", "hp_shop_url", "store_id", "last_upd",
            "discount_div", "discount_money", "discount_rate", "discount_word", "mobile_site_url", "tp_coupon_id",
            "tp_barcode_image", "shop_external_link"};

    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Synchronized so concurrent first calls cannot build two helpers. The application context is
     * stored, so the singleton holds no activity.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Opens the database once, which creates its tables on first use.
     */
    public static void createDatabase() {
        // getInstance must have run before this, because instance is still null until then.
        instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Builds dl_coupon_master as 80 TEXT columns: the 40 listed names, then for each of the
        // four kinds, indexes 1 to 5 as a pair. For example, shop_account_optional_info_id1 TEXT
        // is followed by shop_account_optional_info_id1_category TEXT.
        StringBuilder dl = new StringBuilder("CREATE TABLE dl_coupon_master (");
        for (String column : DL_COUPON_COLUMNS) {
            dl.append(column).append(" TEXT, ");
        }
        for (String kind : new String[]{"shop_account_optional_info_id", "shop_account_info_text",
                "agency_optional_info_id", "agency_info_text"}) {
            for (int i = 1; i <= 5; i++) {
                dl.append(kind).append(i).append(" TEXT, ").append(kind).append(i).append("_category TEXT, ");
            }
        }
        // Removes the ", " left after the last column so the closing parenthesis forms valid SQL.
        dl.setLength(dl.length() - 2);
        db.execSQL(dl.append(")").toString());
        db.execSQL("CREATE TABLE favorite_master (shop_id TEXT PRIMARY KEY)");
        db.execSQL("CREATE TABLE member_attribute_brand_master (id TEXT, type TEXT, type_id TEXT, text TEXT, sort_no INTEGER)");
        db.execSQL("CREATE TABLE archival_record (search_result TEXT, last_upd INTEGER)");
        db.execSQL("CREATE TABLE common_coupon_master (common_coupon_id TEXT, coupon_type TEXT, exchange_id TEXT, status INTEGER, data BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
