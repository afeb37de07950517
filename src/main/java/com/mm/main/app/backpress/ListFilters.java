/*
 * Turns lists of selected ids into lists of the matching filter objects (badges, categories,
 * sizes, colors, brands, merchants) taken from a full list of options. Most filter methods walk
 * the selection ids in order and look each one up, either with a linear find helper that returns
 * the first match or with a SparseArray keyed by id. As a result they follow selection order and
 * drop ids with no match. filterAndSortCategories also deep-clones the selected second-level
 * categories, trims their children to the selected ones and sorts them by their gender flags. A
 * Matcher decides which categories to keep, and GenderCategoryMatcher is the implementation given
 * here.
 */
package com.mm.main.app.backpress;

import android.text.TextUtils;
import android.util.SparseArray;

import com.mm.main.app.manager.ZoneStyleCache;
import com.mm.main.app.schema.Badge;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.Category;
import com.mm.main.app.schema.Color;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.Size;
import com.mm.main.app.utils.StringUtils2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ListFilters {


    /* Badges */

    public static List<Badge> filterBadges(List<Badge> originalBadges, List<Integer> selections) {
        // The result follows selection order, so an id selected twice yields its badge twice, and
        // a found badge whose id is 0 is left out. Null inputs give an empty list rather than
        // null.
        List<Badge> badges = new ArrayList<Badge>();

        if (originalBadges == null || selections == null)
            return badges;

        for (Integer selection : selections) {
            Badge badge = findBadge(originalBadges, selection);
            if (badge != null && badge.getBadgeId() != 0)
                badges.add(badge);
        }
        return badges;
    }

    /**
     * Returns the categories of the original list whose ids are selected, in selection order.
     * Only categories accepted by the matcher are kept, unless addAll is set.
     */
    public static List<Category> filterCategories(List<Category> originalCategories, List<Integer> selections, Matcher<Category> matcher, boolean addAll) {
        List<Category> categories = new ArrayList<Category>();

        // Only selections is checked for null; when selections is non-empty, originalCategories
        // must be non-null because findCategory iterates it directly.
        if (selections == null)
            return categories;

        int selectedCategories = 0;
        for (Integer selection : selections) {
            // findCategory looks only at the top level of originalCategories, so ids of child
            // categories never match here.
            Category originalCategory = findCategory(originalCategories, selection);
            if (originalCategory != null) {
                // && binds tighter than ||, so addAll keeps every found category even when matcher
                // is null, while without addAll a null matcher keeps nothing.
                if (matcher != null && matcher.matches(originalCategory) || addAll) {
                    // Inserting at index selectedCategories, which always equals the current size,
                    // is the same as appending.
                    categories.add(selectedCategories, originalCategory);
                    selectedCategories++;
                }
            }
        }

        return categories;
    }


    /**
     * Returns deep clones of the selected second-level categories, each with its child list cut
     * down to the selected children in selection order, then sorted so gender-specific categories
     * come first. Both originalCategories and selections must be non-null, and each selected clone
     * must have a non-null child list. The declared exceptions come from deepClone.
     */
    public static List<Category> filterAndSortCategories(List<Category> originalCategories, List<Integer> selections, Matcher<Category> matcher, boolean addAll, String gender) throws IOException, ClassNotFoundException {

        List<Category> topCategories = new ArrayList<Category>();

        SparseArray<Category> originalChildCategoryMap = new SparseArray<Category>();
        SparseArray<Category> selectedChildCategoryMap = new SparseArray();

        // Indexes every second-level category by id, since only these can be selected below; a
        // later child with the same id replaces an earlier one in the map.
        for(Category originalCategory: originalCategories) {
            if (originalCategory.getCategoryList() == null || originalCategory.getCategoryList().size() <= 0)
                continue;

            for (Category childCategory : originalCategory.getCategoryList()) {
                if (childCategory.getCategoryId() != -1) //Exclude deal category
                    originalChildCategoryMap.put(childCategory.getCategoryId(), childCategory);
            }
        }

        for (Integer selection : selections) {
            Category selectedCategory = null;
            Category originalCategory = originalChildCategoryMap.get(selection);
            if (originalCategory != null)
                selectedCategory = originalCategory.deepClone();

            if (selectedCategory == null)
                continue;

            if (matcher != null && matcher.matches(selectedCategory) || addAll) {

                if (selectedCategory.getCategoryId() != -1)
                    topCategories.add(selectedCategory);

                // The map is reused for each selected category, so it is cleared to hold only this
                // clone's own children.
                selectedChildCategoryMap.clear();
                for(Category childCategory : selectedCategory.getCategoryList())
                    selectedChildCategoryMap.put(childCategory.getCategoryId(),childCategory);

                List<Category> sortedChildCategories = new ArrayList<Category>();

                // Walking selections again, rather than the child list, gives the kept children
                // the selection order; for example, a clone with children 11, 12 and 13 under
                // selections [5, 12, 11] keeps [12, 11], and unselected children are dropped.
                for (Integer categorySelection : selections) {
                    Category selectedChildCategory = selectedChildCategoryMap.get(categorySelection);

                    if (selectedChildCategory != null && selectedChildCategory.getCategoryId() != -1)
                        sortedChildCategories.add(selectedChildCategory);
                }
                selectedCategory.setCategoryList(sortedChildCategories);
            }
        }

        // True only for a non-empty gender string containing the character 男; it decides which
        // flag ranks first among gender-specific categories.
        final boolean UserIsMaleFirst = !TextUtils.isEmpty(gender) && gender.contains("男");
        Collections.sort(topCategories, new Comparator() {

            @Override
            public int compare(Object lhs, Object rhs) {
                return compareCategories((Category)lhs,(Category)rhs);
            }

            // Categories with equal male and female flags sort after gender-specific ones
            public int compareCategories(Category lhs, Category rhs) {

                // A category counts as gender-neutral when its two flags are equal: neutral on the
                // left and specific on the right returns 1, the reverse returns -1, and two
                // neutral ones tie.
                if (lhs.getIsMale().equals(lhs.getIsFemale())) {
                    if (!rhs.getIsMale().equals(rhs.getIsFemale()))
                        return  1;
                } else if (rhs.getIsMale().equals(rhs.getIsFemale())) {
                    return -1;
                } else {
                    if (UserIsMaleFirst) {
                        // The operands are swapped to sort in descending order: with a male flag
                        // of 1 on lhs and 0 on rhs, 0.compareTo(1) is -1, so the male category
                        // comes first. Ties fall through to the female flag.
                        int equality = rhs.getIsMale().compareTo(lhs.getIsMale());
                        if (equality != 0)
                            return equality;

                        return rhs.getIsFemale().compareTo(lhs.getIsFemale());

                    } else {
                        // Same descending comparison, but the female flag is checked first when
                        // the gender is not male.
                        int equality = rhs.getIsFemale().compareTo(lhs.getIsFemale());
                        if (equality != 0)
                            return equality;

                        return rhs.getIsMale().compareTo(lhs.getIsMale());
                    }
                }

                // Collections.sort is stable, so tied categories, including two neutral ones, keep
                // their selection order.
                return 0;
            }
        });

        return topCategories;
    }

    /* Sizes */

    public static List<Size> filterSizes(List<Size> originalSizes, List<Integer> selections) {
        // Selection order is kept, a null list or null selections give an empty result, and ids
        // with no size are skipped.
        List<Size> sizes = new ArrayList<Size>();
        if (originalSizes != null && selections != null) {
            for (Integer selection : selections) {
                Size originalSize = findSize(originalSizes, selection);
                if (originalSize != null)
                    sizes.add(originalSize);
            }
        }
        return sizes;
    }

    /* Colors */



    public static List<Color> filterColors(List<Color> originalColors, List<Integer> selections) {
        List<Color> colors = new ArrayList<Color>();

        if (originalColors != null && selections != null) {
            for (Integer selection : selections) {
                Color originalColor = findColor(originalColors, selection);
                // A found color whose id is 1 is left out of the result.
                if (originalColor != null && originalColor.getColorId() != 1)
                    colors.add(originalColor);
            }
        }
        return colors;
    }

    /* Brands */

    public static List<Brand> filterBrands(List<Brand> originalBrands, List<Integer> selections) {
        List<Brand> brands = new ArrayList<Brand>();
        if (originalBrands != null && selections != null) {
            // At most 20 brands are collected; the loop stops as soon as the 20th match is added.
            for (int i = 0; i < selections.size(); i++) {
                Brand originalBrand = findBrand(originalBrands, selections.get(i));
                if (originalBrand != null)
                    brands.add(originalBrand);

                if (brands.size() >= 20)
                    break;
            }

            // Reaching exactly 20 appends one extra Brand with id -200 and the localized LB_CA_ALL
            // label, giving 21 entries. This happens even when the 20th match came from the last
            // selection.
            if (brands.size() == 20)
                brands.add(20, new Brand(-200, StringUtils2.getLocalizedString("LB_CA_ALL")));
        }

        return brands;
    }

    /**
     * Like filterBrands, but with no cap and a SparseArray lookup. If two brands share an id, the
     * later one in originalBrands is returned, whereas findBrand returns the first.
     */
    public static List<Brand> selectBrands(List<Brand> originalBrands, List<Integer> selections) {
        List<Brand> brands = new ArrayList<Brand>();
        if (originalBrands != null && selections != null) {

            SparseArray<Brand> originalBrandArray = new SparseArray<Brand>();
            for (Brand brand : originalBrands)
                originalBrandArray.put(brand.getBrandId(), brand);

            for (Integer selection : selections) {
                Brand originalBrand = originalBrandArray.get(selection);
                if (originalBrand != null)
                    brands.add(originalBrand);
            }
        }
        return brands;
    }

    /**
     * Merchant counterpart of selectBrands: keyed by merchant id, with no cap and the later
     * merchant winning when ids repeat.
     */
    public static List<Merchant> selectMerchants(List<Merchant> originalMerchants, List<Integer> selections) {
        List<Merchant> merchants = new ArrayList<Merchant>();
        if (originalMerchants != null && selections != null) {

            SparseArray<Merchant> originalBrandArray = new SparseArray<Merchant>();
            for (Merchant merchant : originalMerchants)
                originalBrandArray.put(merchant.getMerchantId(), merchant);

            for (Integer selection : selections) {
                Merchant originalBrand = originalBrandArray.get(selection);
                if (originalBrand != null)
                    merchants.add(originalBrand);
            }
        }
        return merchants;
    }

    /**
     * Merchant counterpart of filterBrands: it stops at 20 matches and then appends a Merchant
     * with id -200 and the LB_CA_ALL label.
     */
    public static List<Merchant> filterMerchants(List<Merchant> originalMerchants, List<Integer> selections) {
        List<Merchant> merchants = new ArrayList<Merchant>();
        if (originalMerchants != null && selections != null) {
            for (int i = 0; i < selections.size(); i++) {
                Merchant originalMerchant = findMerchant(originalMerchants, selections.get(i));
                if (originalMerchant != null)
                    merchants.add(originalMerchant);

                if (merchants.size() >= 20)
                    break;
            }

            if (merchants.size() == 20)
                merchants.add(20, new Merchant(-200, StringUtils2.getLocalizedString("LB_CA_ALL")));
        }

        return merchants;
    }

    /* Find */

    public static Brand findBrand(List<Brand> originalBrands, int selection) {
        // Linear scan returning the first brand with the id, or null. Only this finder accepts a
        // null list; the finders below iterate their list directly and need it non-null.
        if (originalBrands == null)
            return null;

        for (Brand brand : originalBrands)
            if (brand.getBrandId() == selection)
                return brand;

        return null;
    }

    public static Size findSize(List<Size> originalSizes, int selection) {
        for (Size size : originalSizes)
            if (size.getSizeId() == selection)
                return size;

        return null;
    }

    public static Color findColor(List<Color> originalColors, int selection) {
        for (Color color : originalColors)
            if (color.getColorId() == selection)
                return color;

        return null;
    }

    private static Category findCategory(List<Category> originalCategories, int selection) {
        // Checks top-level entries only; findCategoryById searches nested lists as well.
        for (Category category : originalCategories)
            if (category.getCategoryId() == selection) {
                return category;
            }

        return null;
    }

    public static Badge findBadge(List<Badge> originalBadges, int selection) {
        for (Badge badge : originalBadges)
            if (badge.getBadgeId() == selection)
                return badge;

        return null;
    }

    public static Merchant findMerchant(List<Merchant> originalMerchants, int selection) {

        for (Merchant merchant : originalMerchants)
            if (merchant.getMerchantId() == selection)
                return merchant;

        return null;
    }

    /* Gather */

    public static List<Category> selectCategories(List<Category> originalCategories, List<Integer> selections) {
        // Unlike the filter methods, the result follows the order of originalCategories and their
        // children, not selection order. A child is added once per matching selection entry, so
        // repeated ids repeat it. Both lists and every child list must be non-null.
        List<Category> categories = new ArrayList<Category>();
        // collect the second-level categories whose ids are selected

        for (Category category : originalCategories) {
            List<Category> subCategories = category.getCategoryList();
            for (Category subCategory : subCategories) {
                for (Integer selection : selections)
                    if (subCategory.getCategoryId().intValue() == selection.intValue())
                        categories.add(subCategory);
            }
        }

        return categories;
    }

    /**
     * Predicate that filterCategories and filterAndSortCategories use to decide whether a found
     * category is kept.
     */
    public interface Matcher <T> {
        public boolean matches(T value);
    }

    /**
     * Keeps categories flagged for the chosen gender plus those with both flags at 0. A category
     * with male 1 and female 1 passes either matcher, while one with male 0 and female 1 passes
     * only the female matcher.
     */
    public static class GenderCategoryMatcher implements Matcher<Category> {
        private boolean male;

        public GenderCategoryMatcher(boolean m) {
            male = m;
        }

        @Override
        public boolean matches(Category value) {
            if (male) {
                // The flags are compared with == against int literals, so they are unboxed and
                // must be non-null.
                if(value.getIsMale()==1||value.getIsMale()==0&&value.getIsFemale()==0){
                    return true;
                }
                return false;
            } else {
                if(value.getIsFemale()==1||value.getIsMale()==0&&value.getIsFemale()==0){
                    return true;
                }
                return false;

            }
        }
    }

    /**
     * Returns true when the cached aggregations contain the id. A missing cache gives false, null
     * array entries are skipped, and categoryId must be non-null.
     */
    public static boolean isInCategoryArray(Integer categoryId){
        if(ZoneStyleCache.getInstance().getCachedAggregations() != null){
            for(Integer it :  ZoneStyleCache.getInstance().getCachedAggregations().getCategoryArray()){
                if(it != null && it.intValue() == categoryId.intValue())
                    return true;
            }
        }
        return false;
    }

    /**
     * Depth-first, pre-order search: each category is checked before its subtree, and the first
     * match in list order wins. A null child list simply ends that branch.
     */
    public static Category findCategoryById(List<Category> list, Integer Id){
        if(list == null || Id == null){
            return null;
        }
        for(Category cat: list){
            if(cat.getCategoryId().intValue() == Id.intValue()){
                return cat;
            }else{
                Category subcat = findCategoryById(cat.getCategoryList(),Id);
                if(subcat != null){
                    return subcat;
                }
            }
        }
        return null;
    }
}
