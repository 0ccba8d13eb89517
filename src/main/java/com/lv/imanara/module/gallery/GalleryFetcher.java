/*
 * Walks a menu hierarchy of up to four levels through MaBaasApiUtil and tells the listener which
 * level's items to show. execute picks the level from a MenuData, or starts at level 1 when given
 * null, and starts the request for that level. Each level's observer keeps the ok response's list
 * in a field in onNext, then in onCompleted either descends again through execute (one item at
 * levels 1–3) or hands the list to the matching lNsucceeded callback. Failed responses and errors
 * call checkApiFailure and then failure(). cancel unsubscribes all four level requests at once.
 */
package com.lv.imanara.module.gallery;

import android.support.annotation.NonNull;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiMenuL1Result;
import com.lv.imanara.core.maapi.result.MaBaasApiMenuL2Result;
import com.lv.imanara.core.maapi.result.MaBaasApiMenuL3Result;
import com.lv.imanara.core.maapi.result.MaBaasApiMenuL4Result;
import com.lv.imanara.core.maapi.result.entity.AbstractMenuData;
import com.lv.imanara.core.maapi.result.entity.MenuData;
import com.lv.imanara.core.maapi.result.entity.MenuL1Data;
import com.lv.imanara.core.maapi.result.entity.MenuL2Data;
import com.lv.imanara.core.maapi.result.entity.MenuL3Data;
import com.lv.imanara.core.maapi.result.entity.MenuL4Data;

import java.util.ArrayList;
import java.util.List;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.functions.Func1;

/**
 * Levels 1–3 descend automatically while they hold exactly one entry, so the listener only sees
 * the first level with zero or several entries, or level 4.
 */
public class GalleryFetcher {
	/** メニュー階層1 */
	public static final int MENU_LAYER_1 = 1;
	/** メニュー階層2 */
	public static final int MENU_LAYER_2 = 2;
	/** メニュー階層3 */
	public static final int MENU_LAYER_3 = 3;
	/** メニュー階層4 */
	public static final int MENU_LAYER_4 = 4;

    /**
     * Supplies the window id and user agent for every request and is passed to checkApiFailure on
     * each failure path.
     */
    private final MAActivity mMAActivity;
    /**
     * May be null: every callback site checks it first, so a fetcher without a listener still runs
     * requests and auto-descends but reports nothing.
     */
    private final OnFetchedListener mOnFetchedListener;

    /** 階層１データ */
    private ArrayList<MenuL1Data> menuL1DataList;
    /** 階層2データ */
    private ArrayList<MenuL2Data> menuL2DataList;
    /** 階層3データ */
    private ArrayList<MenuL3Data> menuL3DataList;
    /** 階層4データ */
    private ArrayList<MenuL4Data> menuL4DataList;

    /**
     * One subscription per level, so starting a new request at a level cancels only the older
     * request at that same level, and cancel() can stop all of them.
     */
    private Subscription mMenuL1Subscription;
    private Subscription mMenuL2Subscription;
    private Subscription mMenuL3Subscription;
    private Subscription mMenuL4Subscription;

    /** リスナー */
    public interface OnFetchedListener {

    	/**
    	 * メニュー階層1データの取得完了<br/>
    	 * 結果1件の場合は自動的に次の階層を取得する
    	 * @param itemList nullではない場合は、結果複数件
    	 */
        void l1succeeded(ArrayList<AbstractMenuData> itemList);

        /**
         * メニュー階層2データの取得完了<br/>
    	 * 結果1件の場合は自動的に次の階層を取得する
    	 * @param itemList nullではない場合は、結果複数件
    	 */
        void l2succeeded(ArrayList<AbstractMenuData> itemList);

        /**
         * メニュー階層3データの取得完了<br/>
    	 * 結果1件の場合は自動的に次の階層を取得する
    	 * @param itemList nullではない場合は、結果複数件
    	 */
        void l3succeeded(ArrayList<AbstractMenuData> itemList);

        /**
         * メニュー階層4データの取得完了
    	 * @param itemList 取得結果
    	 */
        void l4succeeded(ArrayList<AbstractMenuData> itemList);

        /**
         * 取得失敗
         */
        void failure();
    }

	public GalleryFetcher(MAActivity activity, OnFetchedListener listener) {
		mOnFetchedListener = listener;
		mMAActivity = activity;
	}

	/**
	 * The next level and parent id come from menuData. When it reports no next layer, nothing is
	 * requested and no listener method is called. Example: an item with next layer 3 and next id X
	 * leads to executeMenuLayer3(X).
	 */
	public void execute(MenuData menuData) {
		boolean hasNextLayer;
		int layer;
		// Stays null on the level-1 path, which is the only path that does not pass a parent id.
		String parentContentId = null;

		if (menuData != null) {
			hasNextLayer = menuData.hasNextLayer();
			layer = menuData.getNextLayer();
			parentContentId = menuData.getNextId();
		} else {
			// A null argument means the top of the hierarchy, so the fetch starts at level 1.
			hasNextLayer = true;
			layer = GalleryFetcher.MENU_LAYER_1;
		}

		if (hasNextLayer) {
			if (GalleryFetcher.MENU_LAYER_1 == layer) {
				executeMenuLayer1();
			} else if (GalleryFetcher.MENU_LAYER_2 == layer) {
				executeMenuLayer2(parentContentId);
			} else if (GalleryFetcher.MENU_LAYER_3 == layer) {
				executeMenuLayer3(parentContentId);
			} else if (GalleryFetcher.MENU_LAYER_4 == layer) {
				executeMenuLayer4(parentContentId);
			} else {
				// Reached only when a MenuData reports a next layer outside 1–4.
				throw new IllegalArgumentException("illegal layer:"+layer);
			}
		}
	}

	/**
	 * メニュー階層1の実行
	 */
	private void executeMenuLayer1() {
		// Drops an earlier level-1 request that is still running, so its observer cannot report to
		// the listener after this newer request has started.
		if (mMenuL1Subscription != null) {
			mMenuL1Subscription.unsubscribe();
		}
        mMenuL1Subscription = MaBaasApiUtil.execMenuL1(mMAActivity.getWindowId(),
        		mMAActivity.getUserAgent(), new Observer<MaBaasApiMenuL1Result>() {
            // Set by onNext on a non-ok response, so onCompleted does not also report success
            // after failure() has already been called.
            private boolean failed;

            @Override
            public void onCompleted() {
                if (failed) {
                    return;
                }
                // Reads the field stored by onNext. A null list is still passed on as
                // l1succeeded(null) rather than treated as a failure.
                if (menuL1DataList != null) {
                    // A single entry is not shown. Its next layer and id drive execute, e.g. one
                    // level-1 item pointing to layer 2 starts a level-2 request instead of calling
                    // l1succeeded. Zero or two or more entries go to the listener.
                    if (menuL1DataList.size() == 1) {
                        MenuData menuData = menuL1DataList.get(0);
                        execute(menuData);
                    } else {
                    	if (mOnFetchedListener != null) {
                    		mOnFetchedListener.l1succeeded(toMenuDataListFromMenuL1DataList(menuL1DataList));
                    	}
                    }
                } else {
                	if (mOnFetchedListener != null) {
                		mOnFetchedListener.l1succeeded(null);
                	}
                }

            }

            @Override
            public void onError(Throwable e) {
                // Transport errors have no API result, so checkApiFailure gets null before the
                // listener hears failure().
                MaBaasApiUtil.checkApiFailure(null, mMAActivity, null);
                if (mOnFetchedListener != null) {
                	mOnFetchedListener.failure();
                }
            }

            @Override
            public void onNext(MaBaasApiMenuL1Result maBaasApiMenuL1Result) {
                // Success needs both a non-null result and stat exactly "ok". Anything else counts
                // as an API failure.
                if (maBaasApiMenuL1Result != null && "ok".equals(maBaasApiMenuL1Result.stat)) {
                    menuL1DataList = maBaasApiMenuL1Result.menuDataList;
                } else {
                    failed = true;
                    MaBaasApiUtil.checkApiFailure(maBaasApiMenuL1Result, mMAActivity, null);
                    if (mOnFetchedListener != null) {
                    	mOnFetchedListener.failure();
                    }
                }
            }
        }, new ErrorHandler() {
			// Returns the RetrofitError unchanged, so it reaches onError as it is.
			@Override
			public Throwable handleError(RetrofitError cause) {
				return cause;
			}
		});
	}

	/**
	 * Same flow as level 1, except the request is scoped by the parent id taken from the previous
	 * level's single entry or from the caller's MenuData.
	 */
	private void executeMenuLayer2(String parentContentId) {
		if (mMenuL2Subscription != null) {
			mMenuL2Subscription.unsubscribe();
		}
		mMenuL2Subscription = MaBaasApiUtil.execMenuL2(parentContentId,
        		mMAActivity.getWindowId(), mMAActivity.getUserAgent(),
        		new Observer<MaBaasApiMenuL2Result>() {
            private boolean failed;

            @Override
            public void onCompleted() {
                if (failed) {
                    return;
                }
                // As at level 1: one entry descends to level 3 through execute, any other count
                // reaches l2succeeded, and a null list reaches it as null.
                if (menuL2DataList != null) {
                    if (menuL2DataList.size() == 1) {
                        MenuData menuData = menuL2DataList.get(0);
                        execute(menuData);
                    } else {
                    	if (mOnFetchedListener != null) {
                    		mOnFetchedListener.l2succeeded(GalleryFetcher.
                    				toMenuDataListFromMenuL2DataList(menuL2DataList));
                    	}
                    }
                } else {
                	if (mOnFetchedListener != null) {
                		mOnFetchedListener.l2succeeded(null);
                	}
                }
            }

            @Override
            public void onError(Throwable e) {
                MaBaasApiUtil.checkApiFailure(null, mMAActivity, null);
                if (mOnFetchedListener != null) {
                	mOnFetchedListener.failure();
                }
            }

            @Override
            public void onNext(MaBaasApiMenuL2Result maBaasApiMenuL2Result) {
                if (maBaasApiMenuL2Result != null && "ok".equals(maBaasApiMenuL2Result.stat)) {
                    menuL2DataList = maBaasApiMenuL2Result.menuDataList;
                } else {
                    failed = true;
                    MaBaasApiUtil.checkApiFailure(maBaasApiMenuL2Result, mMAActivity, null);
                    if (mOnFetchedListener != null) {
                    	mOnFetchedListener.failure();
                    }
                }
            }
        }, new ErrorHandler() {
			@Override
			public Throwable handleError(RetrofitError cause) {
				return cause;
			}
		});
	}

	/**
	 * Same flow as levels 1 and 2. A single level-3 entry descends to level 4.
	 */
	private void executeMenuLayer3(String parentContentId) {
		if (mMenuL3Subscription != null) {
			mMenuL3Subscription.unsubscribe();
		}
		mMenuL3Subscription = MaBaasApiUtil.execMenuL3(parentContentId,
        		mMAActivity.getWindowId(), mMAActivity.getUserAgent(),
        		new Observer<MaBaasApiMenuL3Result>() {
            private boolean failed;

            @Override
            public void onCompleted() {
                if (failed) {
                    return;
                }
                // One entry descends through execute. Other counts go to l3succeeded, and a null
                // list is passed as null.
                if (menuL3DataList != null) {
                    if (menuL3DataList.size() == 1) {
                        MenuData menuData = menuL3DataList.get(0);
                        execute(menuData);
                    } else {
                    	if (mOnFetchedListener != null) {
                    		mOnFetchedListener.l3succeeded(GalleryFetcher.
                    				toMenuDataListFromMenuL3DataList(menuL3DataList));
                    	}
                    }
                } else {
                	if (mOnFetchedListener != null) {
                		mOnFetchedListener.l3succeeded(null);
                	}
                }
            }

            @Override
            public void onError(Throwable e) {
                MaBaasApiUtil.checkApiFailure(null, mMAActivity, null);
                if (mOnFetchedListener != null) {
                	mOnFetchedListener.failure();
                }
            }

            @Override
            public void onNext(MaBaasApiMenuL3Result maBaasApiMenuL3Result) {
                if (maBaasApiMenuL3Result != null && "ok".equals(maBaasApiMenuL3Result.stat)) {
                    menuL3DataList = maBaasApiMenuL3Result.menuDataList;
                } else {
                    failed = true;
                    MaBaasApiUtil.checkApiFailure(maBaasApiMenuL3Result, mMAActivity, null);
                    if (mOnFetchedListener != null) {
                    	mOnFetchedListener.failure();
                    }
                }
            }
        }, new ErrorHandler() {
			@Override
			public Throwable handleError(RetrofitError cause) {
				return cause;
			}
		});
	}

	/**
	 * Final level: it never descends, so even a one-entry result is reported.
	 */
	private void executeMenuLayer4(String parentContentId) {
		if (mMenuL4Subscription != null) {
			mMenuL4Subscription.unsubscribe();
		}
		mMenuL4Subscription = MaBaasApiUtil.execMenuL4(parentContentId,
        		mMAActivity.getWindowId(), mMAActivity.getUserAgent(),
        		new Observer<MaBaasApiMenuL4Result>() {
            private boolean failed;

            @Override
            public void onCompleted() {
                if (failed) {
                    return;
                }
                // Always reports through l4succeeded, with the converted list or with null when no
                // list was stored.
                if (menuL4DataList != null) {
                	if (mOnFetchedListener != null) {
                		mOnFetchedListener.l4succeeded(GalleryFetcher.
                				toMenuDataListFromMenuL4DataList(menuL4DataList));
                	}
                } else {
                	if (mOnFetchedListener != null) {
                		mOnFetchedListener.l4succeeded(null);
                	}
                }
            }

            @Override
            public void onError(Throwable e) {
                MaBaasApiUtil.checkApiFailure(null, mMAActivity, null);
                if (mOnFetchedListener != null) {
                	mOnFetchedListener.failure();
                }
            }

            @Override
            public void onNext(MaBaasApiMenuL4Result maBaasApiMenuL4Result) {
                if (maBaasApiMenuL4Result != null && "ok".equals(maBaasApiMenuL4Result.stat)) {
                    menuL4DataList = maBaasApiMenuL4Result.menuDataList;
                } else {
                    failed = true;
                    MaBaasApiUtil.checkApiFailure(maBaasApiMenuL4Result, mMAActivity, null);
                    if (mOnFetchedListener != null) {
                    	mOnFetchedListener.failure();
                    }
                }
            }
        }, new ErrorHandler() {
			@Override
			public Throwable handleError(RetrofitError cause) {
				return cause;
			}
		});
	}

	/**
	 * Each subscription is null-checked, so this may be called before any execute. Stored lists
	 * are left as they are.
	 */
	public void cancel() {
		if (mMenuL1Subscription != null) {
			mMenuL1Subscription.unsubscribe();
		}
		if (mMenuL2Subscription != null) {
			mMenuL2Subscription.unsubscribe();
		}
		if (mMenuL3Subscription != null) {
			mMenuL3Subscription.unsubscribe();
		}
		if (mMenuL4Subscription != null) {
			mMenuL4Subscription.unsubscribe();
		}
	}

    /**
     * 結果データをMenuDataのリストに変換して返す
     * @param menuL1DataList
     */
    private static ArrayList<AbstractMenuData> toMenuDataListFromMenuL1DataList(
    		@NonNull List<MenuL1Data> menuL1DataList) {
		// Upcasts each entry unchanged and gathers them with toList. Observable.from over a list
		// emits on the calling thread, so toBlocking().single() returns at once with the one list
		// toList emits. An empty input gives an empty list.
		List<AbstractMenuData> returnList = Observable.from(menuL1DataList)
    			.map(new Func1<MenuL1Data, AbstractMenuData>() {
					@Override
					public AbstractMenuData call(MenuL1Data item) {
						return item;
					}

				}).toList().toBlocking().single();
    	// The listener methods take an ArrayList, while toList only yields a List, so the items
    	// are copied into a new one.
    	return new ArrayList<AbstractMenuData>(returnList);
	}
    /**
     * 結果データをMenuDataのリストに変換して返す
     * @param dataList
     */
    private static ArrayList<AbstractMenuData> toMenuDataListFromMenuL2DataList(
    		@NonNull List<MenuL2Data> dataList) {
    	// Same upcast-and-collect as the level-1 conversion, applied to level-2 entries.
    	List<AbstractMenuData> returnList = Observable.from(dataList)
    			.map(new Func1<MenuL2Data, AbstractMenuData>() {
					@Override
					public AbstractMenuData call(MenuL2Data item) {
						return item;
					}

				}).toList().toBlocking().single();
    	// Copied into an ArrayList to match the l2succeeded parameter type.
    	return new ArrayList<AbstractMenuData>(returnList);
	}
    /**
     * 結果データをMenuDataのリストに変換して返す
     * @param dataList
     */
    private static ArrayList<AbstractMenuData> toMenuDataListFromMenuL3DataList(
    		@NonNull List<MenuL3Data> dataList) {
    	// Same conversion for level-3 entries. It runs on the calling thread, inside onCompleted.
    	List<AbstractMenuData> returnList = Observable.from(dataList)
    			.map(new Func1<MenuL3Data, AbstractMenuData>() {
					@Override
					public AbstractMenuData call(MenuL3Data item) {
						return item;
					}

				}).toList().toBlocking().single();
    	// Copied into an ArrayList for l3succeeded.
    	return new ArrayList<AbstractMenuData>(returnList);
	}
    /**
     * 結果データをMenuDataのリストに変換して返す
     * @param dataList
     */
    private static ArrayList<AbstractMenuData> toMenuDataListFromMenuL4DataList(
    		List<MenuL4Data> dataList) {
    	// This parameter has no @NonNull, but its only caller has already checked the list for
    	// null.
    	List<AbstractMenuData> returnList = Observable.from(dataList)
    			.map(new Func1<MenuL4Data, AbstractMenuData>() {
					@Override
					public AbstractMenuData call(MenuL4Data item) {
						return item;
					}

				}).toList().toBlocking().single();
    	// Copied into an ArrayList for l4succeeded.
    	return new ArrayList<AbstractMenuData>(returnList);
	}

}
