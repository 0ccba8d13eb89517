/*
 * Turns a list of shops into clickable item views for the scroll view, building each one with
 * ShopCouponAdapter's getContentView. Each view is tagged with its position in the input list. A
 * click sends that position as arg1 to the Handler set through setClickHandle, if there is one.
 */
package com.lv.imanara.module.coupon.shop;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.result.entity.Shop;

import java.util.ArrayList;
import java.util.List;

public class LVHorizontalScrollViewItem extends ShopCouponAdapter{

	private Handler clickHandle;
	public LVHorizontalScrollViewItem(Context context) {
		super(context, 0);
	}

	public List<View> getViewList(List<Shop> mList){
		List<View> list = new ArrayList<>();
		int tag = 0;
		for(Shop entity : mList){
			list.add(getViewItem(tag, entity));
			tag++;
		}
		return list;
	}

	private View getViewItem(int tag,Shop entity){
		View v = getContentView(entity);
		v.setOnClickListener(val -> {
			int index = (Integer)val.getTag();
			LogUtil.e("押されました:"+index);
			if(clickHandle != null){
				Message m =  new Message();
				m.arg1 = index;
				clickHandle.sendMessage(m);
			}
		});
		// The tag is read at click time, so setting it after the listener still gives the handler
		// the right index.
		v.setTag(tag);
		return v;
	}

	public void setClickHandle(Handler clickHandle) {
		this.clickHandle = clickHandle;
	}
}
