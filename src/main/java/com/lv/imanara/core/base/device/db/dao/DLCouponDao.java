/*
 * Saves downloaded coupon records, each a Shop entity, as rows of the local table
 * dl_coupon_master, reads them back all at once or by coupon id, and deletes them by coupon id.
 * Every public method calls the inherited connect() inside a try and releases the connection with
 * close() in finally, so a connection is opened and closed per call and is never held between
 * calls. Insert flattens a Shop into ContentValues keyed by column name. The two select methods
 * rebuild Shop objects by walking each row's columns by name, with the column names written by
 * insert acting as the contract between writing and reading.
 */
package com.lv.imanara.core.base.device.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.maapi.result.entity.Shop;
import com.lv.imanara.core.maapi.result.entity.ShopOptionalInfoId;
import com.lv.imanara.core.maapi.result.entity.ShopOptionalInfoText;

import java.util.ArrayList;
import java.util.List;

/**
 * <PRE>
 * DLクーポンDAOクラス.
 * </PRE>
 */
public class DLCouponDao extends AbstractDao {
	/**
	 * コンストラクタ
	 * 
	 * @param context
	 */
	public DLCouponDao(Context context){
		// The Context is handed unchanged to AbstractDao, which supplies connect(), close(),
		// insertData(), execSqlToCursor() and execSql() used by every method below.
		super(context);
	}

	/**
	 * DLクーポン情報を登録する
	 * 
	 * @param shop
	 *            DLクーポン情報
	 */
	public void insertDLCoupon(Shop shop,String discount_word,String cipher_code) {

		// connect() sits inside the try, so close() in finally runs even if connecting or building
		// the row throws.
		try {
			// データベース接続オープン
			connect();

			// Each key here must equal a column name in dl_coupon_master and the string compared
			// against in both select methods; renaming a key on one side only means that field is
			// no longer restored when the row is read back.
			ContentValues values = new ContentValues();
			values.put("shop_id", shop.getShopId());
			values.put("company_name", shop.getCompanyName());
			// cipher_code comes from the method argument rather than from the Shop, so callers
			// must pass it separately.
			values.put("cipher_code", cipher_code);
			values.put("shop_type", shop.getShopType());
			values.put("open_time", shop.getOpenTime());
			values.put("holiday", shop.getHoliday());
			values.put("average_budget1", shop.getAverageBudget1());
			values.put("average_budget2", shop.getAverageBudget2());
			values.put("shop_appeal", shop.getShopAppeal());
			values.put("shop_copy", shop.getShopCopy());
			values.put("address", shop.getAddress());
			values.put("tel", shop.getTel());
			values.put("business_name", shop.getBusinessName());
			// icon_id is filled from getShopId(), so on read-back setIconId receives the same text
			// as setShopId.
			values.put("icon_id", shop.getShopId());
			values.put("shop_gps_lat",shop.getShopGpsLat());
			values.put("shop_gps_lon", shop.getShopGpsLon());
			values.put("shop_image", shop.getShopImage());
			values.put("shop_image_s", shop.getShopImageS());
			values.put("rating", shop.getRating());
			values.put("coupon_id", shop.getCouponId());
			values.put("coupon_from", shop.getCouponFrom());
			values.put("coupon_to", shop.getCouponTo());
			// The discount column takes the caller's discount_word argument, while the
			// discount_word column further down takes shop.getDiscountWord(); the two columns can
			// therefore hold different text.
			values.put("discount", discount_word);
			values.put("notice_text", shop.getNoticeText());
			values.put("coupon_contents", shop.getCouponContents());
			values.put("coupon_pre_condition", shop.getCouponPreCondition());
			values.put("coupon_use_condition", shop.getCouponUseCondition());
			values.put("coupon_limit_from", shop.getCouponLimitFrom());
			values.put("coupon_limit_to", shop.getCouponLimitTo());
			values.put("hp_shop_url", shop.getHpShopUrl());
			values.put("store_id", shop.getStoreId());
			// last_upd is not taken from the Shop; it is stamped with the current JST time at
			// insert, formatted by MADateTimeUtil, and is later restored through setLastUpd.
			values.put("last_upd",MADateTimeUtil.convertToJSTYyyyMMddHHmm4Japanese(MADateTimeUtil.nowJSTDateTime()));
			values.put("discount_div",shop.getDiscountDiv());
			values.put("discount_money",shop.getDiscountMoney());
			values.put("discount_rate",shop.getDiscountRate());
			values.put("discount_word",shop.getDiscountWord());
			values.put("mobile_site_url",shop.getMobileSiteUrl());
			values.put("tp_coupon_id",shop.getTpCouponId());
			values.put("tp_barcode_image",shop.getTpBarcodeImage());
			// The optional-info values and their categories are written as adjacent pairs here,
			// but the select methods pair them by the table's declared column order, not by this
			// insertion order.
			values.put("shop_account_optional_info_id1",shop.getShopAccountOptionalInfoId1());
			values.put("shop_account_optional_info_id1_category",shop.getShopAccountOptionalInfoId1Category());
			values.put("shop_account_info_text1",shop.getShopAccountInfoText1());
			values.put("shop_account_info_text1_category",shop.getShopAccountInfoText1Category());
			values.put("shop_account_optional_info_id2",shop.getShopAccountOptionalInfoId2());
			values.put("shop_account_optional_info_id2_category",shop.getShopAccountOptionalInfoId2Category());
			values.put("shop_account_info_text2",shop.getShopAccountInfoText2());
			values.put("shop_account_info_text2_category",shop.getShopAccountInfoText2Category());
			values.put("shop_account_optional_info_id3",shop.getShopAccountOptionalInfoId3());
			values.put("shop_account_optional_info_id3_category",shop.getShopAccountOptionalInfoId3Category());
			values.put("shop_account_info_text3",shop.getShopAccountInfoText3());
			values.put("shop_account_info_text3_category",shop.getShopAccountInfoText3Category());
			values.put("shop_account_optional_info_id4",shop.getShopAccountOptionalInfoId4());
			values.put("shop_account_optional_info_id4_category",shop.getShopAccountOptionalInfoId4Category());
			values.put("shop_account_info_text4",shop.getShopAccountInfoText4());
			values.put("shop_account_info_text4_category",shop.getShopAccountInfoText4Category());
			values.put("shop_account_optional_info_id5",shop.getShopAccountOptionalInfoId5());
			values.put("shop_account_optional_info_id5_category",shop.getShopAccountOptionalInfoId5Category());
			values.put("shop_account_info_text5",shop.getShopAccountInfoText5());
			values.put("shop_account_info_text5_category",shop.getShopAccountInfoText5Category());
			values.put("agency_optional_info_id1",shop.getAgencyOptionalInfoId1());
			values.put("agency_optional_info_id1_category",shop.getAgencyOptionalInfoId1Category());
			values.put("agency_info_text1",shop.getAgencyInfoText1());
			values.put("agency_info_text1_category",shop.getAgencyInfoText1Category());
			values.put("agency_optional_info_id2",shop.getAgencyOptionalInfoId2());
			values.put("agency_optional_info_id2_category",shop.getAgencyOptionalInfoId2Category());
			values.put("agency_info_text2",shop.getAgencyInfoText2());
			values.put("agency_info_text2_category",shop.getAgencyInfoText2Category());
			values.put("agency_optional_info_id3",shop.getAgencyOptionalInfoId3());
			values.put("agency_optional_info_id3_category",shop.getAgencyOptionalInfoId3Category());
			values.put("agency_info_text3",shop.getAgencyInfoText3());
			values.put("agency_info_text3_category",shop.getAgencyInfoText3Category());
			values.put("agency_optional_info_id4",shop.getAgencyOptionalInfoId4());
			values.put("agency_optional_info_id4_category",shop.getAgencyOptionalInfoId4Category());
			values.put("agency_info_text4",shop.getAgencyInfoText4());
			values.put("agency_info_text4_category",shop.getAgencyInfoText4Category());
			values.put("agency_optional_info_id5",shop.getAgencyOptionalInfoId5());
			values.put("agency_optional_info_id5_category",shop.getAgencyOptionalInfoId5Category());
			values.put("agency_info_text5",shop.getAgencyInfoText5());
			values.put("agency_info_text5_category",shop.getAgencyInfoText5Category());
			values.put("shop_external_link",shop.getShopExternalLink());
	        
			// insertData reports success as a boolean; this method turns false into an exception
			// rather than returning it.
			boolean result = insertData("dl_coupon_master", values);

			LogUtil.d("DLCouponDao : insertDLCommonCoupon : shop = " + shop);
			LogUtil.d("DLCouponDao : insertDLCommonCoupon : result = " + result);

			// データベースへの追加に失敗した場合は、取りあえずRuntuimeExceptionをスローする
			if (!result) {
				LogUtil.e("追加失敗しました");
				throw new IllegalStateException("DBへの追加に失敗しました");
			}else{
				LogUtil.e("追加成功");
			}

		} finally {
			// データベース接続クローズ
			close();
		}
	}

	/**
	 * 全てのDLクーポン情報を取得する
	 * 
	 * @return　DLクーポン情報リスト
	 */
	public List<Shop> selectDLCouponAll() {

		// The list is created before the try so the catch block and the null-cursor path can both
		// return it, empty or partly filled.
		List<Shop> shoplist = new ArrayList<Shop>();
		try {
			// データベース接続オープン
			connect();

			StringBuilder sql = new StringBuilder();
			sql.append("SELECT ");
			sql.append(" * ");
			sql.append(" FROM ");
			sql.append("dl_coupon_master");

			// The query has no WHERE or ORDER BY, so every stored coupon is returned in whatever
			// order the database yields.
			Cursor c = execSqlToCursor(sql.toString());

			// A null cursor yields an empty list, with finally still closing the connection.
			if (c == null) {
				return shoplist;
			}

			// カーソルの移動が中身があるか判定する
			if (c.moveToFirst() == true) {
				// Each cursor row becomes one new Shop, added to the list after all its columns
				// are mapped.
				do {
					Shop shop = new Shop();
					// count is the number of columns in the row, not the number of rows; it bounds
					// the inner loop.
					int count = c.getColumnCount();
					LogUtil.i("取得できた件数：" + count);

					// Columns are matched by name, so their position in the table does not matter,
					// except for the _category pairs below, which also read the column before
					// them.
					for (int i = 0; i < count; i++) {
						// 取得したカラム名を取得する
						String column = c.getColumnName(i);

						// カラムの値をBeanに設定
						if ("shop_id".equals(column)) {
							// Every plain field is read with getString, so numeric-looking columns
							// such as coupon id or rating come back as text.
							shop.setShopId(c.getString(i));
						} else if ("company_name".equals(column)) {
							shop.setCompanyName(c.getString(i));
						} else if ("cipher_code".equals(column)) {
							shop.setCipherCode(c.getString(i));
						} else if ("shop_type".equals(column)) {
							shop.setShopType(c.getString(i));
						} else if ("open_time".equals(column)) {
							shop.setOpenTime(c.getString(i));
						} else if ("holiday".equals(column)) {
							shop.setHoliday(c.getString(i));
						} else if ("average_budget1".equals(column)) {
							shop.setAverageBudget1(c.getString(i));
						} else if ("average_budget2".equals(column)) {
							shop.setAverageBudget2(c.getString(i));
						} else if ("shop_appeal".equals(column)) {
							shop.setShopAppeal(c.getString(i));
						} else if ("shop_copy".equals(column)) {
							shop.setShopCopy(c.getString(i));
						} else if ("address".equals(column)) {
							shop.setAddress(c.getString(i));
						} else if ("tel".equals(column)) {
							shop.setTel(c.getString(i));
						} else if ("business_name".equals(column)) {
							shop.setBusinessName(c.getString(i));
						} else if ("icon_id".equals(column)) {
							shop.setIconId(c.getString(i));
						} else if ("shop_gps_lat".equals(column)) {
							shop.setShopGpsLat(c.getString(i));
						} else if ("shop_gps_lon".equals(column)) {
							shop.setShopGpsLon(c.getString(i));
						} else if ("shop_image".equals(column)) {
							shop.setShopImage(c.getString(i));
						} else if ("shop_image_s".equals(column)) {
							shop.setShopImageS(c.getString(i));
						} else if ("rating".equals(column)) {
							shop.setRating(c.getString(i));
						} else if ("coupon_id".equals(column)) {
							shop.setCouponId(c.getString(i));
						} else if ("coupon_from".equals(column)) {
							shop.setCouponFrom(c.getString(i));
						} else if ("coupon_to".equals(column)) {
							shop.setCouponTo(c.getString(i));
						}else if ("discount".equals(column)) {
							shop.setDiscount(c.getString(i));
						}else if ("notice_text".equals(column)) {
							shop.setNoticeText(c.getString(i));
						} else if ("coupon_contents".equals(column)) {
							shop.setCouponContents(c.getString(i));
						} else if ("coupon_pre_condition".equals(column)) {
							shop.setCouponPreCondition(c.getString(i));
						} else if ("coupon_use_condition".equals(column)) {
							shop.setCouponUseCondition(c.getString(i));
						} else if ("coupon_limit_from".equals(column)) {
							shop.setCouponLimitFrom(c.getString(i));
						} else if ("coupon_limit_to".equals(column)) {
							shop.setCouponLimitTo(c.getString(i));
						} else if ("hp_shop_url".equals(column)) {
							shop.setHpShopUrl(c.getString(i));
						} else if ("store_id".equals(column)) {
							shop.setStoreId(c.getString(i));
						}else if ("last_upd".equals(column)) {
							shop.setLastUpd(c.getString(i));
						}else if ("discount_div".equals(column)) {
							shop.setDiscountDiv(c.getString(i));
						}else if ("discount_money".equals(column)) {
							shop.setDiscountMoney(c.getString(i));
						}else if ("discount_rate".equals(column)) {
							shop.setDiscountRate(c.getString(i));
						}else if ("discount_word".equals(column)) {
							shop.setDiscountWord(c.getString(i));
						}else if ("mobile_site_url".equals(column)) {
							shop.setMobileSiteUrl(c.getString(i));
						}else if ("tp_coupon_id".equals(column)) {
							shop.setTpCouponId(c.getString(i));
						}else if ("tp_barcode_image".equals(column)) {
							shop.setTpBarcodeImage(c.getString(i));
						}else if ("shop_account_optional_info_id1_category".equals(column)) {
							// For each _category column, the value at i and the value at i-1 are
							// combined; this relies on the table declaring the matching value
							// column directly before its category. For example, if
							// shop_account_optional_info_id1 is column 40 and its category is
							// column 41, then at i = 41 both are read together. The value column
							// itself has no branch, so it is consumed only through this pairing.
							shop.setShopAccountOptionalInfoId1(new ShopOptionalInfoId(c.getString(i),c.getString(i-1)));
						}else if ("shop_account_info_text1_category".equals(column)) {
							// ShopOptionalInfoText is built the same way as ShopOptionalInfoId:
							// the category column first, the preceding column second.
							shop.setShopAccountInfoText1(new ShopOptionalInfoText(c.getString(i),c.getString(i-1)));
						}else if ("shop_account_optional_info_id2_category".equals(column)) {
							shop.setShopAccountOptionalInfoId2(new ShopOptionalInfoId(c.getString(i),c.getString(i-1)));
						}else if ("shop_account_info_text2_category".equals(column)) {
							shop.setShopAccountInfoText2(new ShopOptionalInfoText(c.getString(i),c.getString(i-1)));
						}else if ("shop_account_optional_info_id3_category".equals(column)) {
							shop.setShopAccountOptionalInfoId3(new ShopOptionalInfoId(c.getString(i),c.getString(i-1)));
						}else if ("shop_account_info_text3_category".equals(column)) {
							shop.setShopAccountInfoText3(new ShopOptionalInfoText(c.getString(i),c.getString(i-1)));
						}else if ("shop_account_optional_info_id4_category".equals(column)) {
							shop.setShopAccountOptionalInfoId4(new ShopOptionalInfoId(c.getString(i),c.getString(i-1)));
						}else if ("shop_account_info_text4_category".equals(column)) {
							shop.setShopAccountInfoText4(new ShopOptionalInfoText(c.getString(i),c.getString(i-1)));
						}else if ("shop_account_optional_info_id5_category".equals(column)) {
							shop.setShopAccountOptionalInfoId5(new ShopOptionalInfoId(c.getString(i),c.getString(i-1)));
						}else if ("shop_account_info_text5_category".equals(column)) {
							shop.setShopAccountInfoText5(new ShopOptionalInfoText(c.getString(i),c.getString(i-1)));
						}else if ("agency_optional_info_id1_category".equals(column)) {
							// The agency pairs repeat the shop_account pattern with the same
							// dependence on adjacent column order.
							shop.setAgencyOptionalInfoId1(new ShopOptionalInfoId(c.getString(i),c.getString(i-1)));
						}else if ("agency_info_text1_category".equals(column)) {
							shop.setAgencyInfoText1(new ShopOptionalInfoText(c.getString(i),c.getString(i-1)));
						}else if ("agency_optional_info_id2_category".equals(column)) {
							shop.setAgencyOptionalInfoId2(new ShopOptionalInfoId(c.getString(i),c.getString(i-1)));
						}else if ("agency_info_text2_category".equals(column)) {
							shop.setAgencyInfoText2(new ShopOptionalInfoText(c.getString(i),c.getString(i-1)));
						}else if ("agency_optional_info_id3_category".equals(column)) {
							shop.setAgencyOptionalInfoId3(new ShopOptionalInfoId(c.getString(i),c.getString(i-1)));
						}else if ("agency_info_text3_category".equals(column)) {
							shop.setAgencyInfoText3(new ShopOptionalInfoText(c.getString(i),c.getString(i-1)));
						}else if ("agency_optional_info_id4_category".equals(column)) {
							shop.setAgencyOptionalInfoId4(new ShopOptionalInfoId(c.getString(i),c.getString(i-1)));
						}else if ("agency_info_text4_category".equals(column)) {
							shop.setAgencyInfoText4(new ShopOptionalInfoText(c.getString(i),c.getString(i-1)));
						}else if ("agency_optional_info_id5_category".equals(column)) {
							shop.setAgencyOptionalInfoId5(new ShopOptionalInfoId(c.getString(i),c.getString(i-1)));
						}else if ("agency_info_text5_category".equals(column)) {
							shop.setAgencyInfoText5(new ShopOptionalInfoText(c.getString(i),c.getString(i-1)));
						}else if ("shop_external_link".equals(column)) {
							// Any column not named in these branches is skipped silently, so a
							// column newly added to the table stays unread until a branch is added
							// here and in selectDLCoupon.
							shop.setShopExternalLink(c.getString(i));
						}
					}
					shoplist.add(shop);
					
				} while (c.moveToNext());
			}
			// The cursor is closed only on the normal path after all rows are read.
			c.close();

			LogUtil.d("DLCouponDao : selectDLCommonCouponAll : " + shoplist);

		} catch (Exception e) {
			// Any exception raised while querying or mapping is logged, and the list built so far
			// is returned instead of being rethrown, so a caller receives an empty or partial
			// list.
			LogUtil.e("DLCouponDao: " + e.toString());
			return shoplist;
		} finally {
			// データベース接続クローズ
			close();
		}

		// On the normal path this holds one Shop per row, or is empty when moveToFirst finds no
		// rows.
		return shoplist;
	}

	/**
	 * DLクーポン情報を取得する
	 * 
	 * @param couponId
	 *            クーポンID
	 * @return DLクーポン情報
	 */
	public Shop selectDLCoupon(String couponId) {
		// A null coupon id returns null immediately, without opening the database.
		Shop shop = null;
		if (couponId == null) {
			return shop;
		}

		try {
			// データベース接続オープン
			connect();

			StringBuilder sql = new StringBuilder();
			sql.append("SELECT ");
			sql.append(" * ");
			sql.append(" FROM ");
			sql.append("dl_coupon_master");
			sql.append(" WHERE ");
			sql.append("coupon_id");
			sql.append(" = ");
			// 引用符を二重化してエスケープする
			sql.append("\"" + couponId.replace("\"", "\"\"") + "\"");

			LogUtil.d(sql.toString());
			// Unlike selectDLCouponAll, the cursor is used without a null check, and there is no
			// catch, so errors from the query or the mapping reach the caller after close().
			Cursor c = execSqlToCursor(sql.toString());

			// Only the first matching row is mapped; if several rows share the coupon id, the rest
			// are ignored, and if none match, shop stays null.
			if (c.moveToFirst() == true) {
				shop = new Shop();
				int count = c.getColumnCount();
				LogUtil.e("カラムカウント:" + count);

				// The column-to-field mapping and the _category pairing with column i-1 are the
				// same as in selectDLCouponAll and must be kept in step with it.
				for (int i = 0; i < count; i++) {
					// 取得したカラム名を取得する
					String column = c.getColumnName(i);

					// カラムの値をBeanに設定
					if ("shop_id".equals(column)) {
						shop.setShopId(c.getString(i));
					} else if ("company_name".equals(column)) {
						shop.setCompanyName(c.getString(i));
					} else if ("cipher_code".equals(column)) {
						shop.setCipherCode(c.getString(i));
					} else if ("shop_type".equals(column)) {
						shop.setShopType(c.getString(i));
					} else if ("open_time".equals(column)) {
						shop.setOpenTime(c.getString(i));
					} else if ("holiday".equals(column)) {
						shop.setHoliday(c.getString(i));
					} else if ("average_budget1".equals(column)) {
						shop.setAverageBudget1(c.getString(i));
					} else if ("average_budget2".equals(column)) {
						shop.setAverageBudget2(c.getString(i));
					} else if ("shop_appeal".equals(column)) {
						shop.setShopAppeal(c.getString(i));
					} else if ("shop_copy".equals(column)) {
						shop.setShopCopy(c.getString(i));
					} else if ("address".equals(column)) {
						shop.setAddress(c.getString(i));
					} else if ("tel".equals(column)) {
						shop.setTel(c.getString(i));
					} else if ("business_name".equals(column)) {
						shop.setBusinessName(c.getString(i));
					} else if ("icon_id".equals(column)) {
						shop.setIconId(c.getString(i));
					} else if ("shop_gps_lat".equals(column)) {
						shop.setShopGpsLat(c.getString(i));
					} else if ("shop_gps_lon".equals(column)) {
						shop.setShopGpsLon(c.getString(i));
					} else if ("shop_image".equals(column)) {
						shop.setShopImage(c.getString(i));
					} else if ("shop_image_s".equals(column)) {
						shop.setShopImageS(c.getString(i));
					} else if ("rating".equals(column)) {
						shop.setRating(c.getString(i));
					} else if ("coupon_id".equals(column)) {
						shop.setCouponId(c.getString(i));
					} else if ("coupon_from".equals(column)) {
						shop.setCouponFrom(c.getString(i));
					} else if ("coupon_to".equals(column)) {
						shop.setCouponTo(c.getString(i));
					}else if ("discount".equals(column)) {
						shop.setDiscount(c.getString(i));
					}else if ("notice_text".equals(column)) {
						shop.setNoticeText(c.getString(i));
					} else if ("coupon_contents".equals(column)) {
						shop.setCouponContents(c.getString(i));
					} else if ("coupon_pre_condition".equals(column)) {
						shop.setCouponPreCondition(c.getString(i));
					} else if ("coupon_use_condition".equals(column)) {
						shop.setCouponUseCondition(c.getString(i));
					} else if ("coupon_limit_from".equals(column)) {
						shop.setCouponLimitFrom(c.getString(i));
					} else if ("coupon_limit_to".equals(column)) {
						shop.setCouponLimitTo(c.getString(i));
					} else if ("hp_shop_url".equals(column)) {
						shop.setHpShopUrl(c.getString(i));
					} else if ("store_id".equals(column)) {
						shop.setStoreId(c.getString(i));
					}else if ("last_upd".equals(column)) {
						shop.setLastUpd(c.getString(i));
					}else if ("discount_div".equals(column)) {
						shop.setDiscountDiv(c.getString(i));
					}else if ("discount_money".equals(column)) {
						shop.setDiscountMoney(c.getString(i));
					}else if ("discount_rate".equals(column)) {
						shop.setDiscountRate(c.getString(i));
					}else if ("discount_word".equals(column)) {
						shop.setDiscountWord(c.getString(i));
					}else if ("mobile_site_url".equals(column)) {
						shop.setMobileSiteUrl(c.getString(i));
					}else if ("tp_coupon_id".equals(column)) {
						shop.setTpCouponId(c.getString(i));
					}else if ("tp_barcode_image".equals(column)) {
						shop.setTpBarcodeImage(c.getString(i));
					}else if ("shop_account_optional_info_id1_category".equals(column)) {
						// The category at i and the value at i-1 are combined, as in the list
						// query, so this too depends on the value column being declared directly
						// before its category.
						shop.setShopAccountOptionalInfoId1(new ShopOptionalInfoId(c.getString(i),c.getString(i-1)));
					}else if ("shop_account_info_text1_category".equals(column)) {
						shop.setShopAccountInfoText1(new ShopOptionalInfoText(c.getString(i),c.getString(i-1)));
					}else if ("shop_account_optional_info_id2_category".equals(column)) {
						shop.setShopAccountOptionalInfoId2(new ShopOptionalInfoId(c.getString(i),c.getString(i-1)));
					}else if ("shop_account_info_text2_category".equals(column)) {
						shop.setShopAccountInfoText2(new ShopOptionalInfoText(c.getString(i),c.getString(i-1)));
					}else if ("shop_account_optional_info_id3_category".equals(column)) {
						shop.setShopAccountOptionalInfoId3(new ShopOptionalInfoId(c.getString(i),c.getString(i-1)));
					}else if ("shop_account_info_text3_category".equals(column)) {
						shop.setShopAccountInfoText3(new ShopOptionalInfoText(c.getString(i),c.getString(i-1)));
					}else if ("shop_account_optional_info_id4_category".equals(column)) {
						shop.setShopAccountOptionalInfoId4(new ShopOptionalInfoId(c.getString(i),c.getString(i-1)));
					}else if ("shop_account_info_text4_category".equals(column)) {
						shop.setShopAccountInfoText4(new ShopOptionalInfoText(c.getString(i),c.getString(i-1)));
					}else if ("shop_account_optional_info_id5_category".equals(column)) {
						shop.setShopAccountOptionalInfoId5(new ShopOptionalInfoId(c.getString(i),c.getString(i-1)));
					}else if ("shop_account_info_text5_category".equals(column)) {
						shop.setShopAccountInfoText5(new ShopOptionalInfoText(c.getString(i),c.getString(i-1)));
					}else if ("agency_optional_info_id1_category".equals(column)) {
						shop.setAgencyOptionalInfoId1(new ShopOptionalInfoId(c.getString(i),c.getString(i-1)));
					}else if ("agency_info_text1_category".equals(column)) {
						shop.setAgencyInfoText1(new ShopOptionalInfoText(c.getString(i),c.getString(i-1)));
					}else if ("agency_optional_info_id2_category".equals(column)) {
						shop.setAgencyOptionalInfoId2(new ShopOptionalInfoId(c.getString(i),c.getString(i-1)));
					}else if ("agency_info_text2_category".equals(column)) {
						shop.setAgencyInfoText2(new ShopOptionalInfoText(c.getString(i),c.getString(i-1)));
					}else if ("agency_optional_info_id3_category".equals(column)) {
						shop.setAgencyOptionalInfoId3(new ShopOptionalInfoId(c.getString(i),c.getString(i-1)));
					}else if ("agency_info_text3_category".equals(column)) {
						shop.setAgencyInfoText3(new ShopOptionalInfoText(c.getString(i),c.getString(i-1)));
					}else if ("agency_optional_info_id4_category".equals(column)) {
						shop.setAgencyOptionalInfoId4(new ShopOptionalInfoId(c.getString(i),c.getString(i-1)));
					}else if ("agency_info_text4_category".equals(column)) {
						shop.setAgencyInfoText4(new ShopOptionalInfoText(c.getString(i),c.getString(i-1)));
					}else if ("agency_optional_info_id5_category".equals(column)) {
						shop.setAgencyOptionalInfoId5(new ShopOptionalInfoId(c.getString(i),c.getString(i-1)));
					}else if ("agency_info_text5_category".equals(column)) {
						shop.setAgencyInfoText5(new ShopOptionalInfoText(c.getString(i),c.getString(i-1)));
					}else if ("shop_external_link".equals(column)) {
						shop.setShopExternalLink(c.getString(i));
					}
				}
			}
			// The cursor is closed only when mapping completes without throwing.
			c.close();

			LogUtil.d("DLCouponDao : selectDLCommonCoupon : " + shop);
		} finally {
			// データベース接続クローズ
			close();
		}

		// Callers must handle null both for a null argument and for an id with no stored row.
		return shop;

	}

	/**
	 * DLクーポン情報を削除する
	 * 
	 * @param couponId
	 *            クーポンID
	 * @return true：削除成功、false：削除失敗
	 */
	public boolean deleteDLCoupon(String couponId) {
		// Unlike selectDLCoupon there is no null guard; the delete still runs.
		try {
			// データベース接続オープン
			connect();

			StringBuilder sql = new StringBuilder();
			sql.append("DELETE ");
			sql.append(" FROM ");
			sql.append("dl_coupon_master");
			sql.append(" WHERE ");
			sql.append("coupon_id");
			sql.append(" = ");
			// 引用符を二重化してエスケープする
			sql.append("\"" + String.valueOf(couponId).replace("\"", "\"\"") + "\"");
			LogUtil.d(sql.toString());
			// The inner try catches only android.database.SQLException; the false return still
			// passes through the outer finally, so the connection is closed.
			try {
				execSql(sql.toString());
			} catch (SQLException e) {
				LogUtil.e("DLCouponDao: " + e.toString());
				return false;
			}
		} finally {
			// データベース接続クローズ
			close();
		}
		// true means only that execSql completed without SQLException; it is returned whether or
		// not any row matched the id.
		return true;
	}
}
