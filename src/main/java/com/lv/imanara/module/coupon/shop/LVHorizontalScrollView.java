/*
 * Horizontal scroller with one inner LinearLayout of item views. It tracks which item lies under
 * the horizontal center of the viewport and reports each change of that index to an optional
 * Handler. Callers add children and then call init after layout to get the per-item width.
 * initOtherResource must supply the progress bar, the empty-state text and both arrow images
 * before any state method runs, because those methods and setVisibility with GONE or INVISIBLE use
 * them. clear resets all tracking state and removes the items.
 */
package com.lv.imanara.module.coupon.shop;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lv.imanara.core.base.util.LogUtil;

import java.util.List;

public class  LVHorizontalScrollView extends HorizontalScrollView {

	/**
	 * The only direct child of the scroll view; every item is added here.
	 */
	private final LinearLayout llInside;

	//１つ前、現在アクティブ（中心に来ている）のインデックス
	private int lastIndex;

	//RootViewに全てのViewをわりあてるときに必要なアイテムの長さ.
	private int itemSize;

	//初回読み込み時のアイテムの個数.
	private int itemcount;

	//アクティブ（中心に来ている）のインデックスを確認するときに使用する
	private int checkCenterPosX;

	//動いたサイズ
	private int moveSize;

	private ProgressBar progress;

	private TextView noSearchText;

	private ImageView galleryArrowLeft,galleryArrowRight;

	private Handler changePostionHandler;

	private static final int PADDING_LEFT_VALUE = 40;

	public LVHorizontalScrollView(Context context) {
		super(context);

		setFadingEdgeLength(0);

		setHorizontalScrollBarEnabled(false);//横スクロールバーを非表示

		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		llInside = new LinearLayout(context);
		llInside.setOrientation(LinearLayout.HORIZONTAL);
		llInside.setGravity(Gravity.CENTER_HORIZONTAL);

		addView(llInside);
	}

	public void init(){
		if(llInside.getChildCount() > 0){
			// Assumes equal-width items, e.g. an inner width of 1000px with 5 children gives
			// itemSize 200. Before layout the width is 0, so itemSize becomes 0 and the center
			// index stays 0.
			itemSize = llInside.getWidth() / llInside.getChildCount();
			itemcount = llInside.getChildCount();
		}
	}

	/**
	 * The right arrow comes first in the parameters and the left arrow second.
	 */
	public void initOtherResource(ImageView viewIdRight,ImageView viewIdLeft,ProgressBar progress,TextView tv){
		this.progress = progress;
		this.noSearchText = tv;
		this.galleryArrowLeft = viewIdLeft;
		this.galleryArrowRight = viewIdRight;
		// The scroller starts hidden, along with its arrows, until showScrollView is called.
		this.setVisibility(INVISIBLE);
	}

	public void showNoItem(){
		this.noSearchText.setVisibility(VISIBLE);
		this.progress.setVisibility(INVISIBLE);
		this.setVisibility(INVISIBLE);
	}

	public void showScrollView(){
		this.progress.setVisibility(GONE);
		this.noSearchText.setVisibility(GONE);
		this.setVisibility(VISIBLE);
	}

	public void setSearchingState(){
		this.progress.setVisibility(VISIBLE);
		this.noSearchText.setVisibility(GONE);
		this.setVisibility(INVISIBLE);
	}

	public void setProgressVisibility(int visibility){
		this.progress.setVisibility(visibility);
	}

	@Override
	public void setVisibility(int visibility){
		super.setVisibility(visibility);
		setArrowVisibility(visibility);
	}

	/**
	 * VISIBLE leaves the arrows as they are; only GONE or INVISIBLE is copied to both arrows.
	 */
	private void setArrowVisibility(int visibility){
		if(visibility == View.VISIBLE){

		} else if(visibility == View.GONE || visibility == View.INVISIBLE){
			galleryArrowLeft.setVisibility(visibility);
			galleryArrowRight.setVisibility(visibility);
		}
	}

	private void addChildItem(View view){
		llInside.addView(view);
	}

	public void addChildItemList(List<View> childViewList){
		for(View v :childViewList){
			addChildItem(v);
		}
	}

	public int getChildImteValue(){
		return llInside.getChildCount();
	}

	public void clear(){
		itemSize = 0;
		itemcount= 0;
		checkCenterPosX= 0;
		moveSize= 0;
		lastIndex = 0;
		llInside.removeAllViews();
	}

	@Override
	protected void onScrollChanged(int x , int y, int oldx, int oldy){
		//x move value
		checkCenterPosX = getWidth() / 2 + x;

		int bufferIndex = getCenterImteIndex();
		// A message goes out only when the centered index changes, not on every scroll step.
		if(lastIndex != bufferIndex){
			lastIndex = bufferIndex;

			if(changePostionHandler != null ){
				Message m = new Message();
				// The message carries the new centered index in arg1.
				m.arg1 = lastIndex;
				changePostionHandler.sendMessage(m);
			}

		}
		LogUtil.e("lastFocusIndex:" + lastIndex);
		LogUtil.e("nowFocusIndex :" + bufferIndex);

		// Positive when scrolling right, negative when scrolling left.
		moveSize = x - oldx;

		if(isMoveMax()){
		}

		if(isMoveMin()){
		}

		super.onScrollChanged(x, y, oldx, oldy);
	}

	private int getCenterImteIndex(){
		// Example: view width 400 and scroll x 300 give a center of 500; with itemSize 200 the
		// index is 2. When itemSize is 0 (before init or after clear) the method returns 0 and
		// avoids dividing by zero.
		return itemSize > 0 ? checkCenterPosX / itemSize:0;
	}

	private boolean isMoveMax(){
		return (getScrollX() >= getWidth()) && moveSize < 1;
	}

	private boolean isMoveMin(){
		return (getScrollX() < 1) && moveSize < 1;
	}

	public void setIndex(int tag){
		int width = itemSize;
		// Places item tag 40px to the right of the viewport's left edge, e.g. itemSize 200 and tag
		// 3 give scrollTo(560). For tag 0 the target is -40, which HorizontalScrollView clamps to
		// 0.
		scrollTo(width * tag - PADDING_LEFT_VALUE, 0);
		// Set after scrollTo, so it replaces whatever index onScrollChanged computed for the new
		// position.
		lastIndex = tag;
	}

	public void setChangePostionHandler(Handler changePostionHandler) {
		this.changePostionHandler = changePostionHandler;
	}
}
