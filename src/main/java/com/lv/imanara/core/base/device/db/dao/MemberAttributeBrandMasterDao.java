/*
 * Keeps a local copy of brand entries in member_attribute_brand_master and reads it back as
 * BrandListItemData. The insert method replaces the whole table inside one transaction. The select
 * method returns the stored rows sorted by sort_no, so what it returns depends on the last
 * successful insert. Both methods call connect() first and close() in finally.
 */
package com.lv.imanara.core.base.device.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.result.entity.Brand;
import com.lv.imanara.core.module.data.BrandListItemData;

import java.util.ArrayList;
import java.util.List;

public class MemberAttributeBrandMasterDao extends AbstractDao {
    /**
     * コンストラクタ
     */
    public MemberAttributeBrandMasterDao(Context context) {
        super(context);
    }

    /**
     * 複数メンバー属性マスタ を登録する
     */
    public void insertMemberAttributeMaster(List<Brand> itemDataList) {

        // A null or empty list returns before connecting, so the rows already stored are kept
        // rather than cleared.
        if (itemDataList == null || itemDataList.size() == 0) {
            return;
        }

        try {
            connect();
            beginTransaction();
            try {
                // Clearing first makes the table hold exactly the given list. Doing it inside the
                // transaction ties the delete to the inserts that follow.
                execSql("DELETE FROM member_attribute_brand_master");

                boolean result;

                for (Brand itemData : itemDataList) {
                    ContentValues cv = new ContentValues();
                    cv.put("id", itemData.getId());
                    // type and type_id are always written as null; only id, text and sort_no come
                    // from the Brand.
                    cv.put("type", (String) null);
                    cv.put("type_id", (String) null);
                    cv.put("text", itemData.getCompanyName(itemData));
                    cv.put("sort_no", itemData.getSortId(itemData));
                    result = insertData("member_attribute_brand_master", cv);
                    // Throwing here skips setTransactionSuccessful, so the transaction ends
                    // unmarked. The exception reaches the caller after endTransaction and close
                    // have run.
                    if (result == false) {
                        LogUtil.e("追加失敗しました");
                        throw new IllegalStateException("DBへの追加に失敗しました");
                    }
                }
                setTransactionSuccessful();
            } finally {
                endTransaction();
            }

            LogUtil.e("追加成功");

        } finally {
            close();
        }
    }

    /**
     * 属性マスター取得
     */
    public List<BrandListItemData> selectBrandAll() {

        List<BrandListItemData> brandList = new ArrayList<>();

        try {
            connect();

            StringBuilder sql = new StringBuilder();
            sql.append("SELECT ");
            sql.append(" * ");
            sql.append(" FROM ");
            sql.append("member_attribute_brand_master");
            sql.append(" ORDER BY sort_no ASC");

            Cursor cur = execSqlToCursor(sql.toString());

            // Returning from inside try still runs close() in the finally block.
            if (cur == null) {
                return brandList;
            }

            if (cur.moveToFirst()) {
                do {
                    BrandListItemData brandItem = new BrandListItemData();
                    int cnt = cur.getColumnCount();
                    // Columns are matched by name, so the mapping holds whatever order the table's
                    // columns have. Unknown columns are ignored, and every value is read as a
                    // string, sort_no included.
                    for (int i = 0; i < cnt; i++) {
                        String colum = cur.getColumnName(i);

                        if ("id".equals(colum)) {
                            brandItem.setBrandId(cur.getString(i));
                        } else if ("type".equals(colum)) {
                            brandItem.setParamType(cur.getString(i));
                        } else if ("type_id".equals(colum)) {
                            brandItem.setParamId(cur.getString(i));
                        } else if ("text".equals(colum)) {
                            brandItem.setValue(cur.getString(i));
                        } else if ("sort_no".equals(colum)) {
                            brandItem.setSortNo(cur.getString(i));
                        }
                    }

                    brandList.add(brandItem);

                } while (cur.moveToNext());
            }
            cur.close();

        } catch (Exception e) {
            // 取得済みの分だけを返す
        } finally {
            close();
        }

        return brandList;
    }

}
