/*
 * Decides whether a coupon's minimum spend is met by the cart items it covers. Each cart item is
 * paired with its amount; splitSegmentedItems separates the items that match a segmented coupon's
 * brand, merchant and category from the rest. isCouponApplicable first checks the coupon's own
 * eligibility, then sums the matching amounts and compares the sum with the minimum spend, both
 * rounded to cents. Category matching also accepts an item whose parent category, looked up in
 * CategoryCache, matches the coupon.
 */
package com.mm.main.app.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.mm.main.app.manager.CategoryCache;
import com.mm.main.app.schema.Category;
import com.mm.main.app.schema.Coupon;
import com.mm.main.app.schema.CouponCheckItem;
import com.mm.main.app.service.ValuePair;

import java.util.ArrayList;
import java.util.List;

public final class CouponUtil {

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    private static boolean matchesId(@Nullable Integer segmentId, @Nullable Integer itemKeyId) {
        if (segmentId == null) return true;
        if (segmentId == 0) return true;
        if (segmentId.equals(itemKeyId)) return true;
        return false;
    }

    @NonNull
    public static ValuePair<List<ValuePair<Double, CouponCheckItem>>, List<ValuePair<Double, CouponCheckItem>>> splitSegmentedItems(
            @NonNull Coupon coupon,
            @NonNull List<ValuePair<Double, CouponCheckItem>> amountItems) {
        List<ValuePair<Double, CouponCheckItem>> targetAmountItems;
        @NonNull List<ValuePair<Double, CouponCheckItem>> complementAmountItems = new ArrayList<>();
        // An unsegmented coupon covers every item: the input list itself is returned as the target
        // and the complement is empty.
        if (coupon.getIsSegmented() != 1) {
            targetAmountItems = amountItems;
        } else {
            targetAmountItems = new ArrayList<>();
            for (ValuePair<Double, CouponCheckItem> amountItem : amountItems) {
                // Brand, merchant and category are tried in that order, and the first failing
                // check moves the item to the complement list.
                if (!matchesId(coupon.getSegmentBrandId(), amountItem.second.getBrandId())) {
                    complementAmountItems.add(amountItem);
                    continue;
                }
                if (!matchesId(coupon.getSegmentMerchantId(), amountItem.second.getMerchantId())) {
                    complementAmountItems.add(amountItem);
                    continue;
                }

                if (!isCategoryEligible(coupon.getSegmentCategoryId(), amountItem.second.getCategoryId())) {
                    complementAmountItems.add(amountItem);
                    continue;
                }


                targetAmountItems.add(amountItem);
            }
        }
        return new ValuePair<>(targetAmountItems, complementAmountItems);
    }

    /**
     * Matches the item's own category, or else its direct parent one level up. For coupon category
     * 10, an item in category 25 whose parent is 10 is eligible, but a grandchild of 10 is not. A
     * null item category fails unless the coupon category is null or zero.
     */
    public static boolean isCategoryEligible(Integer categoryId, Integer categoryIdOfItem) {
        //noinspection SimplifiableIfStatement
        if (matchesId(categoryId, categoryIdOfItem)) return true;

        if (categoryIdOfItem != null) {
            Category category = CategoryCache.getInstance().getCategory(categoryIdOfItem.intValue());
            return matchesId(categoryId, category.getParentCategoryId());
        }
        return false;
    }

    public static double sumAmounts(@NonNull List<ValuePair<Double, CouponCheckItem>> amountItems) {
        double total = 0;
        for (ValuePair<Double, CouponCheckItem> amountItem : amountItems) {
            total += amountItem.first;
        }
        return total;
    }

    /**
     * Rounds half up to two decimals: 49.999 becomes 4999.9 cents, then 5000, then 50.0.
     */
    private static double roundToCents(double amount) {
        return ((double)Math.round(amount * 100)) / 100;
    }

    public static boolean isCouponApplicable(
            @NonNull Coupon coupon,
            @NonNull List<ValuePair<Double, CouponCheckItem>> shoppingCartItems) {
        if (!coupon.eligible()) return false;

        ValuePair<List<ValuePair<Double, CouponCheckItem>>, List<ValuePair<Double, CouponCheckItem>>> split = splitSegmentedItems(coupon, shoppingCartItems);
        List<ValuePair<Double, CouponCheckItem>> targetAmountItems = split.first;

        // Only target items count toward the minimum. A target total of 49.999 against a minimum
        // of 50 rounds to 50.0 on both sides and passes.
        return roundToCents(sumAmounts(targetAmountItems)) >= roundToCents(coupon.getMinimumSpendAmount());
    }

}
