/*
 * Static helpers that build stamp-card and stamp-rally display text from localized strings fetched
 * through MAActivity.getStr, plus a helper that shows or hides a floating action button. Date
 * inputs are JST yyyyMMddHHmmss strings that MADateTimeUtil parses. Each is checked against the
 * current time to choose between a formatted date and an expired or finished label. Every string
 * helper throws IllegalArgumentException when the activity is null.
 */
package com.lv.imanara.module.stamp;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.view.Gravity;
import android.view.View;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.dortalor.R;

import org.joda.time.DateTime;

public class StampUtil {
	/**
	 * A private constructor keeps this class from being instantiated; it holds only static
	 * helpers.
	 */
	private StampUtil(){}
			
	public static String toPresentationCardExpireDate(
			final String limitDateTime,
			final MAActivity maActivity
	){
		if (maActivity == null) {
			throw new IllegalArgumentException("toPresentationCardExpireDate maActivity null");			
		}
		final DateTime expireDateTime = MADateTimeUtil.convertFromJSTyyyyMMddHHmmss(limitDateTime);
		final StringBuilder d = new StringBuilder();
		d.append(maActivity.getStr("prize_exchange_deadline_prefix"));
		d.append(" ");
		// A deadline still in the future is shown as a formatted date; otherwise the expired label
		// follows the prefix.
		if (MADateTimeUtil.isFutureDateTime(expireDateTime)){
			// まだ有効可能
			d.append(MADateTimeUtil.convertToJSTPresentationDateTimeString(expireDateTime));		
		}else{
			// 期限切れ
			d.append(maActivity.getStr("prize_exchange_deadline_expired"));
		}
		return d.toString();
	}
	
	//rally
	public static String toPresentationStampCollectableTerm(
			final String startDateTime,
			final String endDateTime,
			final MAActivity maActivity,
			final boolean isrally
	){
		if (maActivity == null) {
			throw new IllegalArgumentException("toPresentationStampCollectableTerm maActivity null");			
		}
		final DateTime start = MADateTimeUtil.convertFromJSTyyyyMMddHHmmss(startDateTime);
		final DateTime end = MADateTimeUtil.convertFromJSTyyyyMMddHHmmss(endDateTime);
		final StringBuilder d = new StringBuilder();
		// isrally picks the rally or card string keys, both for the prefix and for the finished
		// label.
		if(!isrally){
			d.append(maActivity.getStr("stamp_card_collectable_term_prefix")).append(" ");
		}else{
			d.append(maActivity.getStr("stamp_rally_collectable_term_prefix")).append(" ");			
		}
		// The end time counts as inclusive to the end of its second. For an end of 23:59:59, the
		// check uses 23:59:59.999, so the term still shows during that whole second.
		if (MADateTimeUtil.isFutureDateTime(end.plusSeconds(1).minusMillis(1))){
			// 集めている最中の場合は、期間を表示する
			d.append(MADateTimeUtil.convertToJSTPresentationDateTimeString(start));		
			d.append(" ～ ");		
			d.append(MADateTimeUtil.convertToJSTPresentationDateTimeString(end));
		}else{
			if(!isrally){
				d.append(maActivity.getStr("stamp_card_collectable_term_finished"));
			}else{
				d.append(maActivity.getStr("stamp_rally_collectable_term_finished"));
			}
		}
		return d.toString();
	}
		
	public static String toPointString(
			final int point,
			final MAActivity maActivity
	){
		if (maActivity == null) {
			throw new IllegalArgumentException("toPointString maActivity null");			
		}
		// The unit label is appended straight after the number. For example, 3 becomes "3"
		// followed by units_of_stamp, with no space between them.
		return point + maActivity.getStr("units_of_stamp");
	}
	
	public static String toPresentationAlreadyCompletedCount(
			final int alreadyCompletedCount,
			final String name,
			final MAActivity maActivity
	){
		if (maActivity == null) {
			throw new IllegalArgumentException("toPointString maActivity null");			
		}
		// A negative count returns null. Zero or more gives the prefix, the name, a space, the
		// count and the suffix.
		return (alreadyCompletedCount < 0) ? 
				null:
				    maActivity.getStr("stamp_card_completed_count_prefix") + name + " " + alreadyCompletedCount + maActivity.getStr("stamp_card_completed_count_suffix");
	}
	
	//rally
	public static String toPrizeExchangeString(
			final int alreadyCompletedCount,
			final int remainStampCount,
			final boolean isrally,
			final MAActivity maActivity
	){
		if (maActivity == null) {
			throw new IllegalArgumentException("toPointString maActivity null");			
		}
		final StringBuilder s = new StringBuilder();
		// Only a count of exactly zero shows how many stamps remain. Any other value, negative
		// ones included, shows the exchangeable-times text.
		if (alreadyCompletedCount == 0) {
			//rally
			if(isrally){
				s.append(maActivity.getStr("stamp_rally_will_be_able_to_exchange_after_prefix"))
				.append(remainStampCount)
				.append(maActivity.getStr("stamp_rally_will_be_able_to_exchange_after_suffix"));				
			}else{			
				s.append(maActivity.getStr("stamp_card_will_be_able_to_exchange_after_prefix"))
				.append(remainStampCount)
				.append(maActivity.getStr("stamp_card_will_be_able_to_exchange_after_suffix"));
			}
		}else{
			s.append(maActivity.getStr("prize_exchangable_number_of_times_prefix"))
			.append(alreadyCompletedCount)
			.append(maActivity.getStr("prize_exchangable_number_of_times_suffix"));
		}
		return s.toString();
	}

	public static void setFabVisibility(final FloatingActionButton fab,final boolean flag){
		if(flag){
			// New params anchor the button to the bottom-end of app_bar, with fab_margin converted
			// to pixels on all four sides.
			final CoordinatorLayout.LayoutParams p = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.WRAP_CONTENT,CoordinatorLayout.LayoutParams.WRAP_CONTENT);
			p.anchorGravity = Gravity.BOTTOM | Gravity.END;			 
			p.setAnchorId(R.id.app_bar);			
			final int marginpx = (int) fab.getContext().getResources().getDimension(R.dimen.fab_margin);
			p.setMargins(marginpx,marginpx,marginpx,marginpx);
			fab.setLayoutParams(p);
			fab.setVisibility(View.VISIBLE);
		}else{
			// Hiding reuses the current params, so the button must already sit in a
			// CoordinatorLayout or the cast fails. The anchor is cleared before the view is set to
			// GONE.
			final CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams) fab.getLayoutParams();
			p.setAnchorId(View.NO_ID);
			fab.setLayoutParams(p);
			fab.setVisibility(View.GONE);
		}
	}
}
