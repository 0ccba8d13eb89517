package com.lv.imanara.core.base.device.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lv.imanara.core.base.device.db.helper.DatabaseHelper;

/**
 * What the DAOs share: the connection to the app's database (connect/close around each job),
 * transactions, and running statements.
 */
public abstract class AbstractDao {

    private final DatabaseHelper helper;
    protected SQLiteDatabase db;

    protected AbstractDao(Context context) {
        helper = DatabaseHelper.getInstance(context);
    }

    protected void connect() {
        db = helper.getWritableDatabase();
    }

    /**
     * The helper keeps one shared connection, so closing only forgets it here.
     */
    protected void close() {
        db = null;
    }

    protected void beginTransaction() {
        db.beginTransaction();
    }

    protected void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    protected void endTransaction() {
        db.endTransaction();
    }

    protected void execSql(String sql) {
        db.execSQL(sql);
    }

    protected void execSql(String sql, Object[] args) {
        db.execSQL(sql, args);
    }

    protected Cursor execSqlToCursor(String sql) {
        return db.rawQuery(sql, null);
    }

    protected Cursor execSqlToCursor(String sql, String[] args) {
        return db.rawQuery(sql, args);
    }

    /**
     * False when the row could not be inserted.
     */
    protected boolean insertData(String table, ContentValues values) {
        return db.insert(table, null, values) != -1;
    }
}
