/*
 * Keeps a search history in the archival_record table. Each insert stores a result string with a
 * timestamp, reads return the strings newest first, and deleteAll empties the table. Each method
 * calls connect() first and close() in finally.
 */
package com.lv.imanara.core.base.device.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * アーカイブ系DB操作
 */
public class SearchHistoryDao extends AbstractDao{
    /**
     * コンストラクタ
     */
    public SearchHistoryDao(Context context) {
        super(context);
    }

    /**
     * 新しい検索履歴を登録する。
     */
    public void insertArchivalResult(String searchResult) {
        try {
            connect();
            ContentValues cv = new ContentValues();
            cv.put("search_result", searchResult);
            // last_upd holds whole seconds since the epoch. For example, 1,700,000,000,999 ms is
            // stored as 1,700,000,000, so two inserts within the same second share a value.
            cv.put("last_upd", System.currentTimeMillis() / 1000);
            insertData("archival_record", cv);

        } finally {
            close();
        }
    }

    /**
     * 検索履歴を取得する。
     */
    public List<String> selectResult() {

        Cursor cur = null;
        List<String> searchResultLog;

        try {
            connect();

            searchResultLog = new ArrayList<String>();

            StringBuilder sql = new StringBuilder();
            sql.append("SELECT ");
            sql.append("search_result");
            sql.append(" FROM ");
            sql.append("archival_record");
            // Sorting by last_upd descending puts the latest entry first. Rows that share the same
            // second have no defined order among themselves.
            sql.append(" ORDER BY ");
            sql.append("last_upd");
            sql.append(" DESC ");

            cur = execSqlToCursor(sql.toString());

            if (cur.moveToFirst()) {
                do {
                    searchResultLog.add(cur.getString(0));
                } while (cur.moveToNext());
            }

            if (cur != null) {
                cur.close();
            }

        } finally {
            // Closing again in finally covers the case where reading the cursor throws before the
            // close above.
            if (cur != null) {
                cur.close();
            }
            close();
        }

        return searchResultLog;
    }

    /**
     * 検索履歴データを全件削除する。
     */
    public void deleteAll() {
        try {
            connect();

            StringBuilder sql = new StringBuilder();
            sql.append("DELETE FROM ");
            sql.append("archival_record");

            execSql(sql.toString());

        } finally {
            close();
        }
    }

}
