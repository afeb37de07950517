/*
 * Shows a row of equally weighted tabs, each with text, an icon and a badge, and keeps one of them
 * checked. setTabItems inflates a view per TabItem, binds it and wires its click to selectTab.
 * selectTab moves the checked state, which redraws text color and icon, then tells the listener.
 */
package com.mm.core.uikit.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.core.AppResources;
import com.mm.core.foundation.AppContext;
import com.mm.core.foundation.Logger;
import com.mm.core.foundation.ScreenUtils;
import com.mm.main.app.CodeInjectPluginAgent;

import java.util.ArrayList;
import java.util.List;

public final class UITabBar extends LinearLayout {

	public interface OnTabSelectedListener {
		void onTabSelected(UITabBar tabBar, int subTabIndex);
	}

	/**
	 * Holds both a tab's settings and its bound views; refresh methods do nothing until bindView
	 * sets the views.
	 */
	public static final class TabItem {
		private View view;
		private String title;
		private int textSize;
		private ColorStateList textColor;
		private int iconRes;
		private String badgeText;
		private boolean hideText;
		private boolean checked;

		public String getTitle() {
			return title;
		}

		private TextView nameView;
		private TextView badgeView;
		private ImageView iconView;

		/**
		 * Text color and icon depend on checked; the badge does not.
		 */
		private void setChecked(boolean checked) {
			this.checked = checked;
			refreshText();
			refreshIcon();
		}

		private void bindView(View v) {
			view = v;
			nameView = (TextView) v.findViewById(AppResources.IdRes2.ssn_tab_name);
			badgeView = (TextView) v
					.findViewById(AppResources.IdRes2.ssn_tab_badge);
			iconView = (ImageView) v.findViewById(AppResources.IdRes2.ssn_tab_img);
			refreshText();
			refreshIcon();
			refreshBadge();
		}

		private void refreshText() {
			if (nameView != null) {
				if (hideText) {
					nameView.setVisibility(GONE);
				} else {
					nameView.setVisibility(VISIBLE);
					nameView.setText(title);
					if (textColor != null) {
						nameView.setTextColor(pickColor(checked, textColor));
					}
					// textSize is in px; 0 or less keeps the layout's size.
					if (textSize > 0)
						nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								textSize);
				}
			}
		}

		private void refreshBadge() {
			if (badgeView == null) {
				return;
			}

			// Empty or "0" hides the badge, "." shows a dot, and any other text shows as a count.
			if (TextUtils.isEmpty(badgeText) || badgeText.equals("0")) {
				badgeView.setVisibility(GONE);
			} else {
				badgeView.setVisibility(VISIBLE);
				if (badgeText.equals(".")) {
					showDotBadge(badgeView);
				} else {
					showCountBadge(badgeView, badgeText);
				}
			}
		}

		private void refreshIcon() {
			if (iconView != null && this.iconRes > 0) {
				iconView.setImageDrawable(loadIcon(checked, iconRes));
			}
			if (nameView != null && textColor != null) {
				nameView.setTextColor(pickColor(checked, textColor));
			}

		}

		private static void showDotBadge(TextView badgeView) {
			// 显示圆点
			badgeView
					.setBackgroundResource(AppResources.Drawable2.white_stroke_red_bg);
			// A dot is a 10 dp square with no text and no top margin.
			ViewGroup.LayoutParams params = badgeView.getLayoutParams();
			badgeView.setText("");
			params.width = params.height = ScreenUtils.dp2px(10.0F);
			if (params instanceof ViewGroup.MarginLayoutParams) {
				((ViewGroup.MarginLayoutParams) params).topMargin = 0;
			}
			badgeView.setLayoutParams(params);
		}

		/**
		 * Non-numeric or negative text passes through, since a failed parse leaves count at -1; 0
		 * to 99 stay as they are and 100 or more become "99+", so "150" shows "99+".
		 */
		private static String formatBadge(String origin) {
			if (TextUtils.isEmpty(origin))
				return "";
			int count = -1;
			try {
				count = Integer.parseInt(origin);
			} catch (Throwable e) {
			}
			if (count < 0)
				return origin;
			if (count < 100)
				return origin;
			return "99+";
		}

		private static void showCountBadge(TextView badgeView, String text) {
			// 显示数量
			badgeView
					.setBackgroundResource(AppResources.Drawable2.white_stroke_red_bg);
			ViewGroup.LayoutParams params = badgeView.getLayoutParams();
			badgeView.setText(formatBadge(text));
			// Wrap content and a -2 dp top margin replace the dot's fixed size and zero margin.
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			if (params instanceof ViewGroup.MarginLayoutParams) {
				((ViewGroup.MarginLayoutParams) params).topMargin = ScreenUtils
						.dp2px(-2.0F);
			}
			badgeView.setLayoutParams(params);
		}

		/**
		 * iconRes must name a state list drawable for the cast; setting state_checked or no state
		 * picks the checked or default frame, and getCurrent returns that frame alone.
		 */
		private static Drawable loadIcon(boolean checked, int iconRes) {
			StateListDrawable drawable = null;
			if (android.os.Build.VERSION.SDK_INT > 20) {
				drawable = (StateListDrawable) AppContext.getResources().getDrawable(iconRes, null);
			} else {
				drawable = (StateListDrawable) AppContext.getResources().getDrawable(iconRes);
			}
			if (checked) {
				drawable.setState(new int[] { android.R.attr.state_checked });
			} else {
				drawable.setState(new int[] {});
			}
			return drawable.getCurrent();
		}

		/**
		 * Unchecked tabs get the default color; checked tabs get the state_checked color, falling
		 * back to the default.
		 */
		private static int pickColor(boolean checked, ColorStateList list) {
			int color = list.getDefaultColor();
			if (checked) {
				color = list.getColorForState(new int[] { android.R.attr.state_checked }, color);
			}
			return color;
		}
	}

	/**
	 * -1 only while there are no tabs; setTabItems checks index 0 whenever it adds any.
	 */
	private int selectedIndex = -1;
	private View separateLine;
	private LinearLayout tabContainer;
	private OnTabSelectedListener tabSelectedListener;
	private List<TabItem> tabItems = new ArrayList<TabItem>();

	public UITabBar(Context context) {
		super(context);
		init();
	}

	public UITabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public UITabBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void setTabSelectedListener(OnTabSelectedListener listener) {
		tabSelectedListener = listener;
	}

	private void init() {
		setId(AppResources.IdRes2.ssn_tab_bar);
		this.setOrientation(VERTICAL);

		// Inflating with this as root attaches the layout directly, so separator and container are
		// found inside this bar.
		View tabBar = LayoutInflater.from(getContext()).inflate(
				AppResources.LayoutRes2.ssn_tab, this);
		separateLine = tabBar.findViewById(AppResources.IdRes2.ssn_separate_line);
		tabContainer = (LinearLayout) tabBar
				.findViewById(AppResources.IdRes2.ssn_tab_container);
	}

	public void setTabItems(List<TabItem> items) {
		// Clearing first makes repeated calls replace the tabs; a null list leaves the bar empty.
		tabContainer.removeAllViews();
		this.selectedIndex = -1;
		tabItems.clear();
		if (items == null)
			return;
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i = 0, size = items.size(); i < size; i++) {
			TabItem tabItem = items.get(i);
			View tabItemView = inflater.inflate(
					AppResources.LayoutRes2.ssn_tab_item, null);
			tabItem.bindView(tabItemView);
			tabItems.add(tabItem);
			// After addView the view has LinearLayout params, and weight 1 splits the width
			// evenly.
			tabContainer.addView(tabItem.view);
			((LinearLayout.LayoutParams) tabItem.view.getLayoutParams()).weight = 1;

			// Captured per tab so each click selects its own position.
			final int index = i;
			tabItem.view.setOnClickListener(EventTracker.wrapClick(new OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View view) {
                    // Both tracking calls run before the selection changes.
                    VdsAgent.onClick(this, view);
                    CodeInjectPluginAgent.trackView(view);
					selectTab(index);
				}
			}));
		}
		if (items.size() > 0) {
			selectedIndex = 0;
			tabItems.get(selectedIndex).setChecked(true);
		}
	}

	/**
	 * Out-of-range and already selected indexes are ignored, so the listener fires only on a real
	 * change; since selectedIndex is valid whenever tabs exist, unchecking the old tab stays in
	 * range.
	 */
	public void selectTab(int index) {
		if (index < 0) {
			return;
		}
		if (index >= tabItems.size()) {
			return;
		}
		if (selectedIndex == index) {
			return;
		}

		tabItems.get(selectedIndex).setChecked(false);
		tabItems.get(index).setChecked(true);
		selectedIndex = index;

		if (tabSelectedListener != null) {
			try {
				// Selection is already updated here; listener exceptions are logged, not thrown.
				tabSelectedListener.onTabSelected(this, index);
			} catch (Throwable e) {
				Logger.printThrowable(e);
			}
		}
	}

	public void setSeparateLineHide(boolean isHide) {
		// INVISIBLE rather than GONE keeps the line's space in the layout.
		separateLine.setVisibility(isHide ? INVISIBLE : VISIBLE);
	}
}
