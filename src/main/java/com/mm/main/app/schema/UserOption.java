/*
 * Describes one option cell in a UICollectView grid: a tag that identifies it, a display name, an
 * icon resource, a hint mode and a hint count. createCell builds a UserOptionViewHolder from a
 * fixed layout. When page tracking data was set beforehand, createCell attaches that data to the
 * new view, so setPageData must come before cell creation to have any effect. Equality rests on
 * the tag alone.
 */
package com.mm.main.app.schema;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.mm.core.uikit.tracking.FragmentParams;
import com.mm.core.uikit.tracking.UITrackHelper;
import com.mm.core.uikit.view.UICollectView;
import com.mm.main.app.adapter.strorefront.profile.viewHolder.UserOptionViewHolder;
import com.mm.storefront.app.R;

public class UserOption implements UICollectView.Cell {
    /**
     * These tag values identify options; since equals compares only tags, two options with the
     * same tag are equal whatever their name or icon.
     */
    public static final String TAG_COLLECTION = "collection";
    public static final String TAG_COUPON = "coupon";
    public static final String TAG_CART = "cart";
    public static final String TAG_MESSAGE = "message";

    public static final String TAG_MY_ORDER = "my_order";
    public static final String TAG_VIP_CENTER = "vip_center";
    public static final String TAG_SYSTEM_NOTIFICATION = "system_notification";
    public static final String TAG_CONTACT_CS = "contact_cs";

    public static final String TAG_SETTING = "setting";
    public static final String TAG_SEND_POST = "send_post";
    public static final String TAG_SCAN_QR = "scan_qr";

    private String tag;
    private String name;
    private int iconRes;
    private HintMode hintMode;
    /**
     * No constructor sets hintCount, so it stays 0 until setHintCount is called.
     */
    private int hintCount;

    private FragmentParams pageData;

    public enum HintMode {
        NO_HINT, DOT_HINT, NUM_HINT
    }

    public UserOption(String tag, String name, int iconRes) {
        // Options built this way get HintMode.NO_HINT.
        this(tag, name, iconRes, HintMode.NO_HINT);
    }

    public UserOption(String tag, String name, int iconRes, HintMode hintMode) {
        this.tag = tag;
        this.name = name;
        this.iconRes = iconRes;
        this.hintMode = hintMode;
    }

    public String getTag() {
        return tag;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public HintMode getHintMode() {
        return hintMode;
    }

    public int getHintCount() {
        return hintCount;
    }

    public void setHintCount(int hintCount) {
        this.hintCount = hintCount;
    }

    public void setPageData(FragmentParams pageData) {
        this.pageData = pageData;
    }

    @Override
    public UICollectView.CellHolder createCell(Context context, ViewGroup container, String cellType) {
        UserOptionViewHolder uiTrackViewHolder =
                new UserOptionViewHolder(context, R.layout.item_user_center_option, container);
        if (pageData != null) {
            UITrackHelper.setPageTrack(uiTrackViewHolder.itemView, pageData);
        }
        return uiTrackViewHolder;
    }

    /**
     * Returns neutral layout answers: span 0, no group ID or cell type, not an exclusive line and
     * not a section header.
     */
    @Override
    public int cellGridSpanSize() {
        return 0;
    }

    @Override
    public String cellGroupID() {
        return null;
    }

    @Override
    public String cellType() {
        return null;
    }

    @Override
    public boolean isExclusiveLine() {
        return false;
    }

    @Override
    public boolean isSectionHeader() {
        return false;
    }

    /**
     * TextUtils.equals also treats two null tags as equal, so any two untagged options match each
     * other.
     */
    @Override
    public boolean equals(Object obj) {
        return obj != null && obj instanceof UserOption && TextUtils.equals(this.tag, ((UserOption)obj).tag);
    }
}
