/*
 * A full-width channel row listing coupons, rendered by a CouponListCell. fromComponent converts
 * each data entry's object into a Coupon, keeps the data order, and stores the list on a new item
 * tied to the component.
 */
package com.mm.main.app.channel.data;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.mm.core.uikit.view.UICollectView;
import com.mm.main.app.channel.cell.CouponListCell;
import com.mm.main.app.schema.Component;
import com.mm.main.app.schema.Coupon;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class CouponItem extends ChannelCell {

    /**
     * Null until setCoupons is called; fromComponent always sets it, to an empty list when the
     * component has no data.
     */
    List<Coupon> coupons;

    public CouponItem(Component component) {
        super(component);
    }

    public List<Coupon> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
    }

    @Override
    public String cellType() {
        return "coupon";
    }

    @Override
    public UICollectView.CellHolder createCell(Context context, ViewGroup parent, String cellType) {
        return new CouponListCell(context, R.layout.cell_channel_coupon, parent);
    }

    @Override
    public boolean isExclusiveLine() {
        return true;
    }

    @Override
    public int cellGridSpanSize() {
        return 0;
    }

    @Override
    public String cellGroupID() {
        return null;
    }

    @Override
    public boolean isSectionHeader() {
        return false;
    }

    static public CouponItem fromComponent(Component component) {
        CouponItem couponItem = new CouponItem(component);
        List<Coupon> list = new ArrayList<>();
        int dataSize = component.getData().size();
        for (int i = 0; i < dataSize; i++) {
            // Round-trips the data object through fastjson text so that its fields are mapped onto
            // the Coupon class by name.
            String json = JSON.toJSONString(component.getData().get(i).getDObj());
            Coupon coupon = JSON.parseObject(json, Coupon.class);
            list.add(coupon);
        }
        couponItem.setCoupons(list);
        return couponItem;
    }
}
