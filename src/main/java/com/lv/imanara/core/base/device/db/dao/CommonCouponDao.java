/*
 * Stores downloaded CommonCoupon objects in common_coupon_master as Java-serialized blobs, keyed
 * by three string columns: coupon id, coupon type and exchange id. Each public method opens the
 * shared connection, runs its statement and clears the connection in a finally block. Null key
 * parts are stored as "". Reads rebuild coupons only from the blob column. Marking a coupon
 * exchanged is done as a read, then a delete, then a fresh insert, each with its own connect and
 * close.
 */
package com.lv.imanara.core.base.device.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.result.entity.CommonCoupon;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloaded common coupons, one row per coupon id, coupon type and exchange id; the coupon itself
 * is kept serialized.
 */
public class CommonCouponDao extends AbstractDao {

    private static final String TABLE = "common_coupon_master";
    /**
     * The placeholders bind in this order: coupon id, coupon type, exchange id. Select and delete
     * share this clause, so they always match the same rows.
     */
    private static final String WHERE = "common_coupon_id = ? AND coupon_type = ? AND exchange_id = ?";

    public CommonCouponDao(Context context) {
        super(context);
    }

    public void insertDLCommonCoupon(CommonCoupon coupon) {
        try {
            connect();
            ContentValues values = new ContentValues();
            // Going through key() means a coupon saved with a null exchange id is found again by a
            // lookup that also passes null, since both sides become "".
            values.put("common_coupon_id", key(coupon.commonCouponId));
            values.put("coupon_type", key(coupon.couponType));
            values.put("exchange_id", key(coupon.exchangeId));
            values.put("status", coupon.status);
            // The status column mirrors the coupon's field, but every read here returns the
            // deserialized blob, so the blob is what carries the status.
            values.put("data", serialize(coupon));
            insertData(TABLE, values);
        } catch (IOException e) {
            LogUtil.e("CommonCouponDao: " + e);
        } finally {
            close();
        }
    }

    /**
     * Null when no row matches.
     */
    public CommonCoupon selectDLCommonCoupon(String commonCouponId, String couponType, String exchangeId) {
        try {
            connect();
            Cursor c = execSqlToCursor("SELECT data FROM " + TABLE + " WHERE " + WHERE,
                    new String[]{key(commonCouponId), key(couponType), key(exchangeId)});
            try {
                // The table has no unique key, so inserting the same coupon twice leaves two rows.
                // This returns the earliest match, while deleteDLCommonCoupon removes every match.
                return c.moveToFirst() ? deserialize(c.getBlob(0)) : null;
            } finally {
                c.close();
            }
        } finally {
            close();
        }
    }

    /**
     * Every stored coupon, in the order they were stored; rows that no longer read are left out.
     */
    public List<CommonCoupon> selectAllDLCommonCoupon() {
        List<CommonCoupon> list = new ArrayList<>();
        try {
            connect();
            // Ordering by rowid gives insertion order, because each insert takes a new, higher
            // rowid.
            Cursor c = execSqlToCursor("SELECT data FROM " + TABLE + " ORDER BY rowid");
            try {
                while (c.moveToNext()) {
                    // Bytes that fail to deserialize come back as null and are skipped rather than
                    // failing the whole list.
                    CommonCoupon coupon = deserialize(c.getBlob(0));
                    if (coupon != null) {
                        list.add(coupon);
                    }
                }
            } finally {
                c.close();
            }
        } finally {
            close();
        }
        return list;
    }

    public void deleteDLCommonCoupon(String commonCouponId, String couponType, String exchangeId) {
        try {
            connect();
            execSql("DELETE FROM " + TABLE + " WHERE " + WHERE, new Object[]{key(commonCouponId), key(couponType), key(exchangeId)});
        } finally {
            close();
        }
    }

    /**
     * Marks the stored coupon as exchanged.
     */
    public void updateExchangeCommonCoupon(String commonCouponId, String couponType, String exchangeId) {
        CommonCoupon coupon = selectDLCommonCoupon(commonCouponId, couponType, exchangeId);
        if (coupon == null) {
            return;
        }
        coupon.status = CommonCoupon.STATUS_EXCHANGED;
        // The coupon is deleted and inserted again rather than updated in place. The new status
        // therefore reaches the database inside the new blob, and the coupon gets a new rowid, so
        // it moves to the end of selectAllDLCommonCoupon's list.
        deleteDLCommonCoupon(commonCouponId, couponType, exchangeId);
        insertDLCommonCoupon(coupon);
    }

    /**
     * A missing id (most coupons have no exchange id) is kept as "".
     */
    private static String key(String value) {
        return value == null ? "" : value;
    }

    private static byte[] serialize(CommonCoupon coupon) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(coupon);
        }
        return bytes.toByteArray();
    }

    private static CommonCoupon deserialize(byte[] data) {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return (CommonCoupon) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            LogUtil.e("CommonCouponDao: " + e);
            return null;
        }
    }
}
