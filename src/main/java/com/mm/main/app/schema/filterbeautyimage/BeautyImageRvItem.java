/*
 * Describes one entry in the beautify options list: a localized label, the effect type, and a pair
 * of drawable ids for its on and off icons. getDefaultItems builds the fixed list. Labels are
 * looked up by key through StringUtils2 each time an item is built, so they follow the current
 * localization at that moment.
 */
package com.mm.main.app.schema.filterbeautyimage;

import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class BeautyImageRvItem {
	public String beautyName;
	public BeautyType type;
	public int beautyIconId;
	/**
	 * In every default item this is the "_off" drawable paired with beautyIconId.
	 */
	public int beautyOffIconId;

	public BeautyImageRvItem() {
		beautyName = StringUtils2.getLocalizedString("LB_CA_BEAUTIFY_SMOOTH");
		// The no-arg constructor copies the smoothing label and icons but leaves type null, so
		// code that switches on type must handle null.
		type = null;
		beautyIconId = R.drawable.beauty_2;
		beautyOffIconId = R.drawable.beauty_2_off;
	}

	public BeautyImageRvItem(String beautyName, BeautyType type, int beautyIconId, int beautyOffIconId) {
		this.beautyName = beautyName;
		this.type = type;
		this.beautyIconId = beautyIconId;
		this.beautyOffIconId = beautyOffIconId;
	}

	/**
	 * Returns a new list of seven items on each call. They follow BeautyType's declaration order,
	 * Reset first and ChinSize last, so index i in the list holds the constant whose ordinal() is
	 * i. Adding or moving a constant means updating this list to keep that match.
	 */
	public static List<BeautyImageRvItem> getDefaultItems() {
		List<BeautyImageRvItem> res = new ArrayList<>();
		// Reset and Set come first, ahead of the five single adjustments.
		res.add(new BeautyImageRvItem(StringUtils2.getLocalizedString("LB_CA_FILTER_RESET"), BeautyType.Reset, R.drawable.beauty_reset, R.drawable.beauty_reset_off));
		res.add(new BeautyImageRvItem(StringUtils2.getLocalizedString("LB_CA_ONE_CLICK_BEAUTIFY"), BeautyType.Set, R.drawable.beauty_1, R.drawable.beauty_1_off));
		res.add(new BeautyImageRvItem(StringUtils2.getLocalizedString("LB_CA_BEAUTIFY_SMOOTH"), BeautyType.Smoothing, R.drawable.beauty_2, R.drawable.beauty_2_off));
		res.add(new BeautyImageRvItem(StringUtils2.getLocalizedString("LB_CA_BEAUTIFY_WHITEN"), BeautyType.Whitening, R.drawable.beauty_3, R.drawable.beauty_3_off));
		res.add(new BeautyImageRvItem(StringUtils2.getLocalizedString("LB_CA_BEAUTIFY_SKIN_TONE"), BeautyType.SkinColor, R.drawable.beauty_4, R.drawable.beauty_4_off));
		res.add(new BeautyImageRvItem(StringUtils2.getLocalizedString("LB_CA_BEAUTIFY_BIGGER_EYES"), BeautyType.EyeSize, R.drawable.beauty_5, R.drawable.beauty_5_off));
		res.add(new BeautyImageRvItem(StringUtils2.getLocalizedString("LB_CA_BEAUTIFY_FACE_LIFT"), BeautyType.ChinSize, R.drawable.beauty_6, R.drawable.beauty_6_off));
		return res;
	}

	/**
	 * Keep this order in step with getDefaultItems, which lists one item per constant in the same
	 * order.
	 */
	public enum BeautyType {
		Reset,
		Set,
		Smoothing,
		Whitening,
		SkinColor,
		EyeSize,
		ChinSize
	}
}
