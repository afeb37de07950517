/*
 * Groups the coupon-check items of one merchant, built either from a cart merchant row, keeping
 * only selected products, or from an explicit list. proratedItem pairs each item with its line
 * amount and, for a given coupon, splits items through CouponUtil into those the coupon's segment
 * covers and the rest, then spreads the coupon amount over the covered items in proportion to
 * their amounts.
 */
package com.mm.main.app.schema;

import com.mm.main.app.checkout.CartMerchantRow;
import com.mm.main.app.checkout.CartProductRow;
import com.mm.main.app.service.ValuePair;
import com.mm.main.app.utils.CouponUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CouponCheckMerchant implements Serializable {
    private int merchantId;
    private List<CouponCheckItem> items;

    public CouponCheckMerchant(CartMerchantRow cartMerchantRow) {
        // Without a merchant, merchantId stays at its default of 0.
        if (cartMerchantRow.getMerchant() != null) {
            merchantId = cartMerchantRow.getMerchant().MerchantId;
        }
        items = new ArrayList<>();
        for(CartProductRow row: cartMerchantRow.getProducts()) {
            if (row.isSelected()) {
                items.add(new CouponCheckItem(row));
            }
        }
    }

    public CouponCheckMerchant(int merchantId, List<CouponCheckItem> items) {
        this.merchantId = merchantId;
        // A given list is kept as the same object, so later changes by the caller show here; null
        // becomes an empty list.
        if (items != null) {
            this.items = items;
        } else {
            this.items = new ArrayList<>();
        }
    }

    public int getMerchantId() {
        return merchantId;
    }

    public List<CouponCheckItem> getItems() {
        return items;
    }

    /**
     * With no coupon, returns each item's unscaled amount in item order.
     */
    public List<ValuePair<Double, CouponCheckItem>> proratedItem(Coupon coupon) {

        List<ValuePair<Double, CouponCheckItem>> amountItems = new ArrayList<>();
        for (CouponCheckItem item: items) {
            amountItems.add(new ValuePair<>(item.amount(), item));
        }

        if (coupon == null) {
            return amountItems;
        }

        ValuePair<List<ValuePair<Double, CouponCheckItem>>, List<ValuePair<Double, CouponCheckItem>>> splitItems = CouponUtil.splitSegmentedItems(coupon, amountItems);
        List<ValuePair<Double, CouponCheckItem>> segmentedItems = splitItems.first;
        List<ValuePair<Double, CouponCheckItem>> unSegmentedItems = splitItems.second;
        
        double ratio = 1.0;
        // Skips scaling when no covered item exists or their amounts sum to zero, so there is no
        // division by zero.
        if (segmentedItems.size() > 0 && CouponUtil.sumAmounts(segmentedItems) != 0) {
            // Example: covered amounts 60 and 40 with a coupon of 20 give ratio 1 - 20/100 = 0.8,
            // so they become 48 and 32.
            ratio = 1 - coupon.getCouponAmount() / CouponUtil.sumAmounts(segmentedItems);
        }
        
        List<ValuePair<Double, CouponCheckItem>> prorated = new ArrayList<>();
        for (ValuePair<Double, CouponCheckItem> item: segmentedItems) {
            prorated.add(new ValuePair<>(item.first * ratio, item.second));
        }

        // Uncovered items follow unchanged after the scaled ones, so the result order can differ
        // from the item order.
        prorated.addAll(unSegmentedItems);

        return prorated;
    }
}
