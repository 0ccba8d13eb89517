/*
 * Keeps per-user state behind one shared instance and sends each kind of data to its own store.
 * Selected shop, coupon, checkpoint, news and benefit objects are written to fixed file names
 * through CoreUtil. Flags, map position and view state go to PreferencesManager. Favorites,
 * downloaded coupons and the brand master go to DAOs created fresh on each call. Member attributes
 * are checked and saved locally first, then sent to the server; the server's reply triggers a
 * benefit refetch and closes the calling activity. Only currentLocation is held in memory rather
 * than persisted.
 */
package com.lv.imanara.core.model.actor;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lv.imanara.core.base.device.db.dao.DLCouponDao;
import com.lv.imanara.core.base.device.db.dao.FavoriteDao;
import com.lv.imanara.core.base.device.db.dao.MemberAttributeBrandMasterDao;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.ApiConnectManager;
import com.lv.imanara.core.base.manager.MemberAttributeManager;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.DialogUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.base.util.TimeUtil;
import com.lv.imanara.core.cipher.CreateMd5;
import com.lv.imanara.core.maapi.result.entity.BenefitData;
import com.lv.imanara.core.maapi.result.entity.Brand;
import com.lv.imanara.core.maapi.result.entity.Shop;
import com.lv.imanara.core.module.data.InfoData;
import com.lv.imanara.core.module.data.LVLocation;
import com.lv.imanara.core.module.data.MemberAttributeData;
import com.lv.imanara.core.module.data.MemberAttributeToJsonData;
import com.lv.imanara.module.benefits.BenefitRepositoryImpl;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

public class User {

	/**
	 * Created eagerly when the class loads; with the private constructor below, getInstance always
	 * returns this one object.
	 */
	private static final User instance = new User();

	public static User getInstance() {
		return instance;
	}

	private User() {
	}

	/**
	 * Each file name is the storage key for one get/set pair, so a getter and its setter must use
	 * the same constant or the getter reads a different file.
	 */
	private static final String BUFFER_BENEFIT_FILE_NAME = "selectBenefitData.dat";
	private static final String BUFFER_NEAREST_SHOP_FILE_NAME = "nearestShopEntity.dat";
	private static final String BUFFER_CHECK_POINT_FILE_NAME = "selectCheckPoint.dat";
	public static final String BUFFER_NEWS_FILE_NAME = "selectMenuData.dat";
	public static final String BUFFER_DOWNLOADED_LIMITED_COUPON_FILE_NAME = "selectDownloadCoupon.dat";
	public static final String BUFFER_SHOP_FILE_NAME = "selectShopEntity.dat";


	/**
	 * Kept in memory only and starts as a default LVLocation; it is neither saved nor restored.
	 */
	private LVLocation currentLocation = new LVLocation();

	/**
	 * Casts whatever was last saved under this file name to Shop, so storing a different type
	 * under the same name makes this cast throw ClassCastException.
	 */
	public Shop getSelectedDownloadedCoupon(Context con) {
		final Shop shop = (Shop) CoreUtil.loadSerialData(con, BUFFER_DOWNLOADED_LIMITED_COUPON_FILE_NAME);
		return shop;
	}

	public void setSelectedDownloadedCoupon(Context mContext, Shop shop) {
		CoreUtil.saveSerialData(mContext, shop, BUFFER_DOWNLOADED_LIMITED_COUPON_FILE_NAME);
	}

	public Shop getSelectedCheckPoint(Context con) {
		return (Shop) CoreUtil.loadSerialData(con, BUFFER_CHECK_POINT_FILE_NAME);
	}

	public void setSelectedCheckPoint(Context mContext, Shop shop) {
		CoreUtil.saveSerialData(mContext, shop, BUFFER_CHECK_POINT_FILE_NAME);
	}

	public InfoData getSelectedNewsData(Context con) {
		final InfoData shop = (InfoData) CoreUtil.loadSerialData(con, BUFFER_NEWS_FILE_NAME);
		return shop;
	}

	public void setSelectedNewsData(Context mContext, InfoData newsEntity) {
		CoreUtil.saveSerialData(mContext, newsEntity, BUFFER_NEWS_FILE_NAME);
	}

	public boolean isDLCoupon() {
		return PreferencesManager.getDLCouponFlag();
	}

	public LVLocation getCurrentLocation() {
		return currentLocation;
	}

	public void setCurrentLocation(LVLocation currentLocation) {
		this.currentLocation = currentLocation;
	}

	/**
	 * True when the favorites table returns at least one shop id.
	 */
	public boolean isRegisteringFavorites(Context context) {
		List<String> favoriteList = getFavoriteDao(context).selectFavoriteALL();
		return (favoriteList.size() > 0);
	}

	public List<String> getFavoriteList(Context context) {
		return getFavoriteDao(context).selectFavoriteALL();
	}

	public void addFavorite(Context context, String targetShopId) {
		getFavoriteDao(context).insertFavorite(targetShopId);
	}

	public void deleteFavorite(Context context, String targetShopId) {
		getFavoriteDao(context).deleteFavorite(targetShopId);
	}

	/**
	 * Reads the locally stored favorite ids and hands the whole list to ApiConnectManager; the
	 * outcome is reported through resultHandler, not by a return value.
	 */
	public void sendCurrentFavoriteShops(String windowId, Context context, Handler resultHandler, final String userAgent) {

		final List<String> favoriteShopIdList = getFavoriteList(context);

		ApiConnectManager.getInstance().sendFavoriteShops(windowId, favoriteShopIdList, resultHandler, userAgent);
	}

	/**
	 * Any non-null id from the DAO counts as registered.
	 */
	public boolean isFavoriteIn(Context con, String targetShopId) {
		String shopId = getFavoriteDao(con).selectFavorite(targetShopId);
		return (shopId != null);
	}

	public void addDlCoupon(Context context, Shop shop, String discount_word, String cipher_code) throws IllegalStateException {
		LogUtil.i("クーポンを追加する");
		LogUtil.i("discount_word:" + discount_word);
		LogUtil.i("cipher_code:" + cipher_code);
		getDlCouponDao(context).insertDLCoupon(shop, discount_word, cipher_code);
	}

	public boolean isDlCoupon(Context context, String couponId) {
		Shop coupon = getDlCoupon(context, couponId);
		return (coupon != null);
	}

	private Shop getDlCoupon(Context context, String shopId) {
		return getDlCouponDao(context).selectDLCoupon(shopId);
	}

	private FavoriteDao getFavoriteDao(Context context) {
		return new FavoriteDao(context);
	}

	public List<Shop> getDlShopList(Context context) {
		return getDlCouponDao(context).selectDLCouponAll();
	}

	private DLCouponDao getDlCouponDao(Context context) {
		return new DLCouponDao(context);
	}

	/**
	 * Only coupons up to and including the first valid one are examined. For example, with a list
	 * of expired 7 h ago, valid, expired 10 h ago, the first is deleted, the flag becomes true and
	 * the third stays until a later call reaches it. Which coupons are checked therefore depends
	 * on the order selectDLCouponAll returns.
	 */
	public void checkMyCoupon(Context context) {
		// 期限切れのクーポンを先頭から削除し、有効なものが見つかった時点でフラグを立てる
		DLCouponDao dlDao = new DLCouponDao(context);
		List<Shop> dlShoplist = dlDao.selectDLCouponAll();
		boolean isDLCoupon = false;

		if (dlShoplist.size() > 0) {

			for (Shop shop : dlShoplist) {
				String couponToStr = shop.getCouponTo();
				// A coupon that expired less than six hours ago still counts as valid here and
				// sets the flag.
				if (!checkLimitValueHour(couponToStr)) {
					isDLCoupon = true;
					break;
				} else {
					dlDao.deleteDLCoupon(shop.getCouponId());
				}
			}
			PreferencesManager.setDLCouponFlag(isDLCoupon);

		} else {
			// With no downloaded coupons the flag is cleared, so isDLCoupon returns false.
			PreferencesManager.setDLCouponFlag(false);
		}
	}

	/**
	 * Only latitude and longitude are persisted; no other part of the LVLocation is kept.
	 */
	public void saveCenterPositionOfShopSearchMap(LVLocation value) {
		PreferencesManager.setLat(value.getLat());
		PreferencesManager.setLon(value.getLon());
	}

	public LVLocation loadCenterPositionOfShopSearchMap() {
		return new LVLocation(PreferencesManager.getLat(), PreferencesManager.getLon());
	}

	public void saveRangeOfShopSearchMap(int range) {
		PreferencesManager.setRange(range);
	}

	public int loadRangeOfShopSearchMap() {
		return PreferencesManager.getRange();
	}

	public void saveZoomLevelOfShopSearchMap(int zoomLevel) {
		PreferencesManager.setZoomLevel(zoomLevel);
	}

	public boolean getSavedCurrentStateOfShopSearchResultView() {
		return PreferencesManager.getCurrentStateOfShopSearchResultView();
	}

	public void setSavedCurrentStateOfShopSearchResultView(boolean mapIsFalseListIsTrue) {
		PreferencesManager.setCurrentStateOfShopSearchResultView(mapIsFalseListIsTrue);
	}

	public boolean getSavedCurrentStateOfShopSearchConditionView() {
		return PreferencesManager.getCurrentStateOfShopSearchConditionView();
	}

	public void setSavedCurrentStateOfShopSearchConditionView(boolean viewIsOpen) {
		PreferencesManager.setCurrentStateOfShopSearchConditionView(viewIsOpen);
	}

	/**
	 * The zoom level is saved as an int but read back as a float, so any fraction passed in
	 * earlier is already gone.
	 */
	public float loadZoomLevelOfShopSearchMap() {
		return PreferencesManager.getZoomLevel();
	}

	public int getFavoriteShopCouponNum() {
		return PreferencesManager.getFavoriteCount();
	}

	public void setFavoriteShopCouponNum(int value) {
		PreferencesManager.setFavoriteCount(value);
	}

	public Shop getSelectedShopEntity(Context con) {
		final Shop shop = (Shop) CoreUtil.loadSerialData(con, BUFFER_SHOP_FILE_NAME);
		return shop;
	}

	public void setSelectedShopEntity(Context mContext, Shop shop) {
		CoreUtil.saveSerialData(mContext, shop, BUFFER_SHOP_FILE_NAME);
	}

	public Shop getNearestShopEntity(Context con) {
		final Shop shop = (Shop) CoreUtil.loadSerialData(con, BUFFER_NEAREST_SHOP_FILE_NAME);
		return shop;
	}

	public void setNearestShopEntity(Context mContext, Shop shopEntity) {
		CoreUtil.saveSerialData(mContext, shopEntity, BUFFER_NEAREST_SHOP_FILE_NAME);
	}

	/**
	 * Builds a new id by appending the current JST time in milliseconds to the install id and
	 * hashing the result with MD5. For example, install id "abc" and time 123 give the digest of
	 * "abc123". Each call therefore stores a different id. If the install id is null or empty,
	 * nothing is stored.
	 */
	public void refreshImanaraID() {
		String BasicId = PreferencesManager.getInstallId();
		if (BasicId != null && BasicId.length() != 0) {
			BasicId += MADateTimeUtil.nowJSTDateTime().getMillis();
			BasicId = CreateMd5.createDigest(BasicId);
			PreferencesManager.setImanaraID(BasicId);
		}
	}

	/**
	 * Creates the id lazily when the stored value is empty. If the install id is also empty, the
	 * refresh stores nothing and an empty string is returned.
	 */
	public String getImanaraId() {
		if (PreferencesManager.getImanaraId().length() == 0) {
			getInstance().refreshImanaraID();
		}
		return PreferencesManager.getImanaraId();
	}

	/**
	 * An MD5 of the install id alone, so unlike the id above it is the same on every call.
	 */
	public String getCID() {
		String deviceID = PreferencesManager.getInstallId();
		deviceID = CreateMd5.createDigest(deviceID);
		return deviceID;
	}

	/**
	 * Server sync runs only after local validation and saving succeed. A null param or any
	 * validation failure shows an alert and skips the server call entirely.
	 */
	public void updateMemberAttribute(final MAActivity targetActivity, HashMap<String, String> param) {

		LogUtil.e("reg:updateMemberAttribute");
		boolean isSucsess = false;
		if (param != null) {
			isSucsess = updateLocalMemberAttribute(param);
		}
		if (isSucsess) {
			PreferencesManager.setRegisterAttribute(true);
			LogUtil.e("上書き処理");
			// The Handler binds to the calling thread's Looper, so this must run on a thread that
			// has one, such as the UI thread. Any message it receives runs the callback.
			updateServerMemberAttribute(targetActivity, new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					BenefitRepositoryImpl benefitsRepository = BenefitRepositoryImpl.getInstance(targetActivity);
					benefitsRepository.fetchAll(succeeded -> { }, targetActivity);
					// After the benefit fetch starts, both last-update dates are reset to null,
					// and the activity is closed whatever the fetch result.
					PreferencesManager.setLastAppBenefitsUpdateDate(null);
					PreferencesManager.setLastAppCommonCouponUpdateDate(null);
					targetActivity.finish();
					return false;
				}
			}));
		} else {
			LogUtil.e("reg:updateMemberAttribute");
			DialogUtil.showAlertDialog(targetActivity, "登録に失敗しました");
		}

	}

	private MemberAttributeData getMemberAttribute(Context context, String key) {
		final MemberAttributeData atr = new MemberAttributeData(MemberAttributeManager.getProperty(key),
				MemberAttributeManager.getValue(key), MemberAttributeManager.getMasterData(context, key));
		return atr;
	}

	/**
	 * Works in two passes: every key is checked and decoded into buffer first, then the values are
	 * written. A failure on any key therefore leaves all stored values unchanged. Both
	 * single-select and multi-select keys are covered.
	 */
	private boolean updateLocalMemberAttribute(HashMap<String, String> param) {

		LogUtil.e("reg:---------------------");
		HashMap<String, String> buffer = new HashMap<String, String>();
		String bufferString = "";
		boolean result = true;
		try {
			List<String> list = MemberAttributeManager.getKeyList();
			list.addAll(MemberAttributeManager.getMultiSelectKeyList());

			// パラメータチェック
			for (final String key : list) {
				// A key missing from param is treated as an empty string.
				bufferString = param.get(key);
				if (bufferString == null) {
					bufferString = "";
				}
				LogUtil.e("reg:bufferString:" + bufferString);
				// 入力必須チェック
				if (MemberAttributeManager.isNecessaryFromAttribute(key) && TextUtils.isEmpty(bufferString)) {
					throw new Exception("必須なのに、値が無い！:" + key + ":" + bufferString);
				}
				// URLデコード
				bufferString = URLDecoder.decode(bufferString, "UTF-8");

				// 上書き可否とキー値が一致しているかのチェック
				if (!MemberAttributeManager.isUpdateFromAttribute(key)) {
					String oldValue = MemberAttributeManager.getValue(key);
					if (!TextUtils.isEmpty(oldValue)) {
						if (!oldValue.equals(bufferString)) {
							throw new Exception("既存値があるのに、上書き:" + key + ":" + bufferString + ":old:" + oldValue);
						}
					}
				}
				buffer.put(key, bufferString);
			}
		} catch (Exception e) {
			LogUtil.e("登録失敗:" + e.toString());
			e.printStackTrace();
			return false;
		}

		// 値の保存
		for (final String key : buffer.keySet()) {
			LogUtil.e("登録する:" + key + ":" + buffer.get(key));
			MemberAttributeManager.setValue(key, buffer.get(key));
		}

		// Always true at this point; failures have already returned false.
		return result;
	}

	/**
	 * Passes attributes by position, with empty strings in two fixed slots. The order must match
	 * registMemberAttribute's parameter list exactly, or values reach the server under the wrong
	 * fields. Values are read from MemberAttributeManager, so the local save must happen first.
	 */
	public void updateServerMemberAttribute(MAActivity activity, Handler resultHandle) {

		ApiConnectManager.getInstance().registMemberAttribute(
				activity,
			activity.getWindowId(),
			resultHandle,
			MemberAttributeManager.getValue("attribute_name"),
			MemberAttributeManager.getValue("attribute_gender"),
			MemberAttributeManager.getValue("attribute_birth_year"),
			MemberAttributeManager.getValue("attribute_birth_month"),
			MemberAttributeManager.getValue("attribute_birth_day"),
			MemberAttributeManager.getValue("attribute_blood_type"),
			MemberAttributeManager.getValue("attribute_job"),
			MemberAttributeManager.getValue("attribute_zip_code"),
			MemberAttributeManager.getValue("attribute_prefecture"),
			MemberAttributeManager.getValue("attribute_manage_code"),
			"",
			MemberAttributeManager.getValue("attribute_brand"),
			"",
			MemberAttributeManager.getValue("attribute_opt1"),
			MemberAttributeManager.getValue("attribute_opt2"),
			MemberAttributeManager.getValue("attribute_opt3"),
			MemberAttributeManager.getValue("attribute_opt4"),
			MemberAttributeManager.getValue("attribute_opt5"),
			MemberAttributeManager.getValue("attribute_opt6"),
			MemberAttributeManager.getValue("attribute_opt7"),
			MemberAttributeManager.getValue("attribute_opt8"),
			MemberAttributeManager.getValue("attribute_opt9"),
			MemberAttributeManager.getValue("attribute_opt10"),
			MemberAttributeManager.getMultiSelectValue());
	}

	/**
	 * Builds a snapshot of the register flag, one MemberAttributeData per single-select key
	 * (property, current value and master data), and the full multi-select map.
	 */
	public MemberAttributeToJsonData getMemberAttributeJsonString(Context context) {

		MemberAttributeToJsonData output = new MemberAttributeToJsonData();

		// registerフラグセット
		output.register = PreferencesManager.isRegisterAttribute();

		// 単一
		for (final String key : MemberAttributeManager.getKeyList()) {
			MemberAttributeData atr = getMemberAttribute(context, key);
			output.member_attribute_data.put(key, atr);
		}

		// 複数
		output.member_attribute_multi_data.putAll(MemberAttributeManager.getMultiSelectMap());

		return output;
	}

	public boolean isMemberAttributeRegister() {
		return PreferencesManager.isRegisterAttribute();
	}

	/**
	 * A null or empty list leaves the brand master untouched; otherwise the whole list is inserted
	 * through a new DAO.
	 */
	public void setBrandMaster(Context context, List<Brand> brandList) {

		if (brandList == null) {
			return;
		}
		if (brandList.size() == 0) {
			return;
		}

		final MemberAttributeBrandMasterDao dao = new MemberAttributeBrandMasterDao(context);

		dao.insertMemberAttributeMaster(brandList);

	}

	// 期限切れから6時間を超えていればtrue
	private static boolean checkLimitValueHour(String lavValue) {
		// 21600000 ms is 6 h × 3600000 ms. A negative remaining time means the limit has passed,
		// so a coupon 7 h past its limit gives -25200000, which is below the threshold and returns
		// true.
		return TimeUtil.getRemainTimeMillis(lavValue) < -21600000L;
	}

	/**
	 * Reads the benefit stored under its own file name; the same cast rule as the other loaders
	 * applies.
	 */
	public BenefitData getSelectedBenefitData(Context con) {
		final BenefitData benefitData = (BenefitData) CoreUtil.loadSerialData(con, BUFFER_BENEFIT_FILE_NAME);
		return benefitData;
	}

	public void setSelectedBenefitData(Context mContext, BenefitData benefitData) {
		CoreUtil.saveSerialData(mContext, benefitData, BUFFER_BENEFIT_FILE_NAME);
	}

}
