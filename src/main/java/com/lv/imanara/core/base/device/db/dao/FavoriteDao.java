/*
 * Stores and reads favorite shop IDs in the favorite_master table through the AbstractDao helpers.
 * Every method calls connect() first and close() in a finally block, so close runs on every exit
 * path, including when a query throws. Callers therefore need no open or close step of their own.
 */
package com.lv.imanara.core.base.device.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lv.imanara.core.base.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * お気に入りマスタ(DB)
 */
public class FavoriteDao extends AbstractDao{
    /**
     * コンストラクタ
     */
    public FavoriteDao(Context context) {
        super(context);
    }

    /**
     * Adds one row with only shop_id set; the boolean that insertData returns is not passed back
     * to the caller.
     */
    public void insertFavorite(String shop_id) {
        try {
            connect();
            ContentValues cv = new ContentValues();
            cv.put("shop_id", shop_id);
            insertData("favorite_master", cv);
        } finally {
            close();
        }
    }

    public void deleteFavorite(String shop_id) {
        try {
            connect();

            // 引用符を二重化してSQLに埋め込む
            String toShopID = "\"" + (shop_id == null ? null : shop_id.replace("\"", "\"\"")) + "\"";
            execSql("DELETE " +
                    " FROM favorite_master" +
                    " WHERE shop_id = " + toShopID);

        } finally {
            close();
        }
    }

    /**
     * Returns the first column of the first row whose shop_id matches, or null when no row
     * matches.
     */
    public String selectFavorite(String shop_id) {
        String name = null;
        try {
            connect();

            // 引用符を二重化してSQLに埋め込む
            String toShopID = "\"" + (shop_id == null ? null : shop_id.replace("\"", "\"\"")) + "\"";
            Cursor cur = execSqlToCursor("SELECT " +
                    " * " +
                    " FROM favorite_master" +
                    " WHERE shop_id = " + toShopID);

            if (cur.moveToFirst()) {

                    name = cur.getString(0);

            }
            cur.close();

        } finally {
            close();
        }

        return name;
    }

    public List<String> selectFavoriteALL() {
        List<String> list = null;

        try {
            connect();

            StringBuilder sql = new StringBuilder();
            sql.append("SELECT ");
            sql.append(" * ");
            sql.append(" FROM ");
            sql.append("favorite_master");

            Cursor cur = execSqlToCursor(sql.toString());

            list = new ArrayList<String>();

            String cateId;

            // When the table has no rows the result is an empty list, not null. Each row
            // contributes its first column, which is also logged at error level.
            if (cur.moveToFirst()) {
                do {
                    cateId = cur.getString(0);
                    LogUtil.e("name:"+cateId);
                    list.add(cateId);
                } while (cur.moveToNext());
            }
            cur.close();

        } finally {
            close();
        }

        return list;
    }

}
