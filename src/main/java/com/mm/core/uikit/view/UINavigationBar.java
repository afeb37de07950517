/*
 * Shows one NavigationItem at a time in a bar inflated from a fixed layout; the item, not the bar,
 * keeps the title, colors, visibility and left and right buttons, and writes them into the bar's
 * child views while it is attached. setTopItem swaps items: it detaches the old one, so that
 * item's later setters stop touching this bar, and attaches the new one, which finds the child
 * views by id and redraws everything. Each BarItem builds its button view only when one of its
 * view-changing setters first runs. If the view appears after the item was placed,
 * ItemViewCallback tells the owning NavigationItem to add it.
 */
package com.mm.core.uikit.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.core.AppResources;
import com.mm.core.foundation.AppContext;
import com.mm.core.foundation.Params;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Bar for navigate resource.
 * Usage:
 * UINavigationBar bar = (UINavigationBar) findViewById(...);
 * bar.setTopItem(new NavigationItem(getTitle()));
 */
public final class UINavigationBar extends RelativeLayout {

    /**
     * Never holds more than one item, because setTopItem clears it before each push; getTopItem
     * reads the last element.
     */
    private Stack<NavigationItem> itemStack = new Stack<>();

    public UINavigationBar(Context context) {
        super(context);
        init();
    }

    public UINavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public UINavigationBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UINavigationBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Shared by all four constructors.
     */
    private void init() {
        this.setId(AppResources.id.ssn_navigation_bar);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this as root adds the bar's children to this layout itself, so
        // NavigationItem.attachBar can find title_text, left_layout and the rest with findViewById
        // on the bar.
        inflater.inflate(AppResources.layout.ssn_navigation_bar, this);
    }

    /**
     * Returns null until setTopItem has been called with a non-null item.
     */
    public NavigationItem getTopItem() {
        if (itemStack.size() <= 0) {
            return null;
        }

        return itemStack.lastElement();
    }

    /**
     * A null item is ignored. Setting the current item again only refills the stack and skips
     * detach and attach, so its view references are not looked up again. The old item is detached
     * before the new one attaches; otherwise both would keep writing into the same child views.
     */
    public void setTopItem(NavigationItem item) {
        if (item == null) {
            return;
        }

        NavigationItem oldItem = getTopItem();

        itemStack.clear();
        itemStack.push(item);

        if (oldItem == item) {
            // Replaced the same item, do nothing.
            return;
        }

        if (oldItem != null) {
            oldItem.detachBar();
        }
        item.attachBar(this);
    }

    /**
     * Lets a BarItem whose view is built late ask its NavigationItem to lay that view out.
     */
    private interface ItemViewCallback {
        void onItemViewChanged(NavigationItem.BarItem item, View view);
    }

    /**
     * Holds the bar's display state and, while attached, references to the bar's child views. Each
     * setter stores its value and then redraws. When detached, the redraw does nothing and
     * attachBar applies the stored values later.
     */
    public static final class NavigationItem implements ItemViewCallback {
        private String title;
        private boolean barHidden;
        private boolean bottomLineHidden;
        /**
         * Zero means the bar's current background is left unchanged; titleColor treats zero the
         * same way.
         */
        private int barBackground;
        private int titleSize;
        private int titleColor;
        private int iconRes;

        /**
         * Valid only between attachBar and detachBar; the update methods check navigationBar or
         * the layouts for null to know whether to draw.
         */
        private View navigationBar;
        private View bottomLine;
        private ViewGroup titlePanel;
        private TextView titleText;
        private TextView titleIcon;
        private LinearLayout leftLayout;
        private LinearLayout rightLayout;
        private BarItem leftItem;
        private BarItem rightItem;
        /**
         * Laid out last-first: with A added before B, B is added to rightLayout before A.
         */
        private List<BarItem> rightItems;

        public NavigationItem() {
            rightItems = new ArrayList<>();
        }

        public NavigationItem(String title) {
            this();
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
            updateTitle();
        }

        public void setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            updateTitle();
        }

        /**
         * On first call, creates a back-icon item. updateLeftItem then finds no view yet and
         * registers this item as owner. The view reaches leftLayout only once setTitle,
         * setIconRes, setCustomView or setHidden on that BarItem builds it.
         */
        public BarItem getLeftItem() {
            if (leftItem == null) {
                leftItem = BarItem.createBackItem();
                updateLeftItem();
            }
            return leftItem;
        }

        /**
         * A null item is ignored. Every call rebuilds the whole right side.
         */
        public void addRightItem(BarItem item) {
            if (item == null) {
                return;
            }

            rightItems.add(item);
            updateRightItems();
        }

        public void setBarHidden(boolean barHidden) {
            this.barHidden = barHidden;
            updateBarVisibility();
        }

        public void setBarBackground(int barBackground){
            this.barBackground = barBackground;
            updateBarVisibility();
        }

        /**
         * Looks up the child views first, because each update method below returns early or skips
         * a part while its views are null. Then it applies visibility, title, left item and right
         * items.
         */
        private void attachBar(UINavigationBar bar) {
            this.navigationBar = bar;
            this.titlePanel = (ViewGroup) bar.findViewById(AppResources.id.title_panel);
            this.titleText = (TextView) bar.findViewById(AppResources.id.title_text);
            this.titleIcon = (TextView) bar.findViewById(AppResources.id.title_icon);
            this.bottomLine = bar.findViewById(AppResources.id.bottom_line);
            this.leftLayout = (LinearLayout) bar.findViewById(AppResources.id.left_layout);
            this.rightLayout = (LinearLayout) bar.findViewById(AppResources.id.right_layout);
            updateBarVisibility();
            updateTitle();
            updateLeftItem();
            updateRightItems();
        }

        /**
         * Clearing navigationBar makes updateTitle and updateBarVisibility return at once, so a
         * replaced item no longer changes the bar.
         */
        private void detachBar() {
            navigationBar = null;
            titleText = null;
            bottomLine = null;
            leftLayout = null;
            rightLayout = null;
        }

        /**
         * A hidden bar is set to GONE and nothing else changes. A shown bar gets the background
         * only when it is non-zero. The bottom line follows bottomLineHidden when that view
         * exists.
         */
        private void updateBarVisibility() {
            if (navigationBar != null) {
                if (barHidden) {
                    navigationBar.setVisibility(View.GONE);
                } else {
                    navigationBar.setVisibility(View.VISIBLE);
                    if (barBackground != 0) {
                        navigationBar.setBackgroundColor(barBackground);
                    }
                    if (bottomLine == null){
                        return;
                    }
                    if (bottomLineHidden){ bottomLine.setVisibility(View.GONE);}else{bottomLine.setVisibility(View.VISIBLE);}
                }
            }
        }

        /**
         * titleSize is applied in pixels (COMPLEX_UNIT_PX) and only when positive. The title icon
         * is shown with iconRes as its background when non-zero. Otherwise it is hidden and its
         * background is set to transparent.
         */
        private void updateTitle() {
            if (this.navigationBar == null) {
                return;
            }

            if(this.titleText != null){
                this.titleText.setText(Params.orEmpty(title));
                if (titleColor != 0){
                    this.titleText.setTextColor(titleColor);
                }
                if (titleSize > 0){
                    this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
                }
            }
            if (iconRes != 0){
                titleIcon.setVisibility(View.VISIBLE);
                titleIcon.setBackgroundResource(iconRes);
            }else {
                titleIcon.setVisibility(View.GONE);
                titleIcon.setBackgroundResource(android.R.color.transparent);
            }
        }

        /**
         * Compares by identity: any item other than leftItem triggers a full rebuild of the right
         * side.
         */
        @Override
        public void onItemViewChanged(BarItem barItem, View view) {
            if (barItem == leftItem) {
                updateLeftItem();
            } else {
                updateRightItems();
            }
        }

        /**
         * Clears leftLayout first so that re-adding the item's view never leaves two copies.
         * Without a view or a layout, it becomes the item's owner so that BarItem.bindView calls
         * back later. Once the view is placed, owner is cleared.
         */
        private void updateLeftItem() {
            if (leftLayout != null) {
                leftLayout.removeAllViews();
            }

            if (leftItem == null) {
                return;
            }

            if (leftItem.itemView == null || leftLayout == null) {
                // Be informed when View created.
                leftItem.owner = this;
                return;
            }
            leftItem.owner = null;
            leftLayout.addView(leftItem.itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        /**
         * Removes all views, then re-adds every right item that has a view. Items still without a
         * view, or all items when rightLayout is null, register this NavigationItem as owner
         * instead. rightItem, when set, is added after the list.
         */
        private void updateRightItems() {
            if (rightLayout != null) {
                rightLayout.removeAllViews();
            }

            int count = rightItems.size();
            BarItem item;
            if (count > 0) {
                for (int i = count - 1; i >= 0; i--) {
                    item = rightItems.get(i);
                    if (item.itemView == null || rightLayout == null) {
                        // Be informed when View created.
                        item.owner = this;
                        continue;
                    }
                    item.owner = null;
                    rightLayout.addView(item.itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }

            if (rightItem == null) {
                return;
            }

            if (rightItem.itemView == null || rightLayout == null) {
                // Be informed when View created.
                rightItem.owner = this;
                return;
            }
            rightItem.owner = null;
            rightLayout.addView(rightItem.itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        /**
         * One button: its state plus a view inflated from ssn_bar_item, with a name text, an icon
         * and a slot for a custom view. itemView stays null until updateView first runs.
         */
        public static final class BarItem {
            private View customView;
            private View itemView;
            private String title;
            private ColorStateList titleColor;
            private int titleSize;
            private int iconRes;
            private String contentDescription;

            private boolean hidden;
            private TextView nameView;
            private LinearLayout customLayout;
            private ImageView iconView;
            private ItemViewCallback owner;
            private View.OnClickListener clickListener;

            /**
             * Inflates with the context from AppContext and no parent, so the view gets layout
             * params only when a NavigationItem adds it.
             */
            public static View createView(Context ctx) {
                LayoutInflater inflater = LayoutInflater.from(AppContext.getContext());
                return inflater.inflate(AppResources.layout.ssn_bar_item, null);
            }

            public static BarItem createBackItem() {
                return new BarItem(AppResources.drawable.ssn_back_icon);
            }

            public BarItem() {
            }

            public BarItem(int iconRes) {
                this();
                this.iconRes = iconRes;
            }

            public BarItem(View customView) {
                this();
                this.customView = customView;
            }

            /**
             * The order matters. itemView is stored before updateView so that updateView draws
             * instead of building again. The listener is applied next. The owner is notified last,
             * once the view is complete, so the NavigationItem adds a finished view.
             * contentDescription is applied only here.
             */
            private void bindView(View itemView) {
                this.itemView = itemView;
                if (contentDescription != null) {
                    itemView.setContentDescription(contentDescription);
                }

                nameView = (TextView) itemView.findViewById(AppResources.id.ssn_item_name);
                customLayout = (LinearLayout) itemView.findViewById(AppResources.id.ssn_item_custom);
                iconView = (ImageView) itemView.findViewById(AppResources.id.ssn_item_img);

                updateView();
                updateClickListener();

                if (owner != null) {
                    owner.onItemViewChanged(this, itemView);
                }
            }

            /**
             * The first call builds the view through bindView, which calls back into this method
             * with itemView set, and then returns. A hidden item sets its whole view to GONE and
             * skips the rest. An empty or null title hides the name. Color and size apply only
             * when set, and the size is in pixels.
             */
            private void updateView() {
                if (itemView == null) {
                    bindView(createView(AppContext.getContext()));
                    return;
                }

                if (hidden) {
                    itemView.setVisibility(View.GONE);
                    return;
                }

                itemView.setVisibility(View.VISIBLE);

                if (nameView != null) {
                    if (TextUtils.isEmpty(title)) {
                        nameView.setVisibility(View.GONE);
                    } else {
                        nameView.setVisibility(View.VISIBLE);
                        nameView.setText(title);
                        if (titleColor!=null){
                            nameView.setTextColor(titleColor);
                        }
                        if (titleSize>0){
                            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
                        }
                    }
                }

                if (iconView != null) {
                    if (iconRes != 0) {
                        iconView.setVisibility(View.VISIBLE);
                        iconView.setImageResource(iconRes);
                    } else {
                        iconView.setVisibility(View.GONE);
                    }
                }

                // Clears the custom slot before adding, so calling setCustomView again replaces
                // the earlier custom view.
                if (customView != null) {
                    customLayout.removeAllViews();
                    if (customLayout != null) {
                        customLayout.setVisibility(View.VISIBLE);
                        customLayout.addView(customView);
                    } else {
                        customLayout.setVisibility(View.GONE);
                    }
                }
            }

            /**
             * These four setters each call updateView, so the first of them also builds the item's
             * view.
             */
            public void setTitle(String title) {
                this.title = title;
                updateView();
            }

            public void setIconRes(int iconRes) {
                this.iconRes = iconRes;
                updateView();
            }

            public void setCustomView(View customView) {
                this.customView = customView;
                updateView();
            }

            public void setHidden(boolean hidden) {
                this.hidden = hidden;
                updateView();
            }

            /**
             * Does not build the view; a listener set before the view exists is applied in
             * bindView.
             */
            public void setClickListener(View.OnClickListener clickListener) {
                this.clickListener = clickListener;
                updateClickListener();
            }

            /**
             * A null listener removes the click handler; a non-null one is wrapped by
             * EventTracker.wrapClick before being set.
             */
            private void updateClickListener() {
                if (itemView != null) {
                    if (clickListener != null) {
                        itemView.setOnClickListener(EventTracker.wrapClick(clickListener));
                    }else{
                        itemView.setOnClickListener(null);
                    }
                }
            }

            /**
             * Only stored; bindView applies it, so it takes effect only if set before the view is
             * built.
             */
            public void setContentDescription(String description) {
                this.contentDescription = description;
            }
        }
    }


}
