/*
 * Carries the parameters of a product search: query text, price range, lists of selected brands,
 * categories, colors, sizes, badges and merchants, sort settings, flag values and zone type. Most
 * list getters create an empty list on first read, so callers can add to them directly.
 * getTotalFilterNumber counts the active filters, and it skips brand or merchant filters when the
 * search itself is by brand or merchant. getClonedInstance and copyFrom copy one criteria into
 * another using fresh lists that hold the same elements, and they keep sort and sortStr so that at
 * most one of them is set.
 */
package com.mm.main.app.schema;

import com.mm.main.app.checkout.FilterOption;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchCriteria implements Serializable {

    public enum SearchType {
        BRAND,
        MERCHANT,
        CATEGORY,
        SEARCH,
        DEEP_LINK
    }

    /**
     * getSort returns these names as strings and copyFrom parses them back through Enum.valueOf,
     * so renaming a constant changes the value both of them see.
     */
    public enum Sort {
        PriceRetail,
        LastCreated,
        PriceSort,
        DisplayRanking
    }

    /**
     * The names are lower-case, so getSearchOrder returns asc or desc exactly as written.
     */
    public enum SearchOrder {
        asc,
        desc
    }

    public enum ZoneType {
        RED,
        BLACK,
        NONE,
        EXTRA
    }

    /**
     * Free-form alternative to sort. setSort and setSortStr each clear the other, so at most one
     * of the two is non-null.
     */
    private String sortStr;
    private String queryString;
    /**
     * Only a non-zero pricefrom counts toward getTotalFilterNumber; priceTo on its own adds
     * nothing.
     */
    private Integer pricefrom;
    private Integer priceTo;

    private List<Brand> brandid;
    private List<Category> categoryid;
    private List<Category> subCategoryid;
    private List<Color> colorid;
    private List<Size> sizeid;
    private List<Badge> badgeid;
    private List<Merchant> merchantid;
    private Sort sort;
    private SearchOrder searchOrder;
    private Integer issale;
    private Integer isnew;
    private Integer isOverSea;
    private Integer isCrossBorder;

    private SearchType searchType;

    private List<String> skuIds;
    private List<String> styleCodes;
    /**
     * Starts as NONE. zoneType, by contrast, stays null until set, and only its getter reports
     * NONE.
     */
    private LandingPage landingPage = LandingPage.NONE;

    private ZoneType zoneType;

    private List<FilterOption> selectedFilterItems;

    public Integer getNotSoldOut() {
        return notSoldOut;
    }

    public void setNotSoldOut(Integer notSoldOut) {
        this.notSoldOut = notSoldOut;
    }

    private Integer notSoldOut;

    public enum LandingPage {
        NONE,
        MLP,
        BLP
    }

    public String getQueryString() {
        return queryString;
    }

    public void setQueryString(String queryString) {
        this.queryString = queryString;
    }

    public Integer getPricefrom() {
        return pricefrom;
    }

    public void setPricefrom(Integer pricefrom) {
        this.pricefrom = pricefrom;
    }

    public Integer getPriceTo() {
        return priceTo;
    }

    public void setPriceTo(Integer priceTo) {
        this.priceTo = priceTo;
    }

    /**
     * Creates and stores an empty list when none is set. The returned list is the stored one, so
     * adding to it changes this criteria.
     */
    public List<Brand> getBrandid() {
        if (this.brandid == null) {
            this.brandid = new ArrayList<>();
        }
        return brandid;
    }

    public String getSortStr() {
        return sortStr;
    }

    public void setSortStr(String sortStr) {
        this.sort = null;
        this.sortStr = sortStr;
    }

    /**
     * Returns the enum's name when sort is set, otherwise sortStr, which may also be null.
     */
    public String getSortString() {
        if (sort != null) {
            return sort.toString();
        } else {
            return sortStr;
        }
    }

    public void setBrandid(List<Brand> brandid) {
        this.brandid = brandid;
    }

    public List<Category> getCategoryid() {
        if (this.categoryid == null) {
            this.categoryid = new ArrayList<>();
        }

        return categoryid;
    }

    /**
     * Setter for categoryid under a different name; getClonedInstance and copyFrom call it.
     */
    public void setCategory(List<Category> categoryid) {
        this.categoryid = categoryid;
    }

    /**
     * Unlike the other list getters, this one creates no list and may return null.
     */
    public List<Category> getSubCategoryid() {
        return subCategoryid;
    }

    public List<Color> getColorid() {
        if (this.colorid == null) {
            this.colorid = new ArrayList<>();
        }
        return colorid;
    }

    public void setColorid(List<Color> colorid) {
        this.colorid = colorid;
    }

    public List<Size> getSizeid() {
        if (this.sizeid == null) {
            this.sizeid = new ArrayList<>();
        }
        return sizeid;
    }

    public void setSizeid(List<Size> sizeid) {
        this.sizeid = sizeid;
    }

    public List<Badge> getBadgeid() {
        if (this.badgeid == null) {
            this.badgeid = new ArrayList<>();
        }
        return badgeid;
    }

    public void setBadgeid(List<Badge> badgeid) {
        this.badgeid = badgeid;
    }

    public List<Merchant> getMerchantid() {
        if (this.merchantid == null) {
            this.merchantid = new ArrayList<>();
        }
        return merchantid;
    }

    public void setMerchantid(List<Merchant> merchantid) {
        this.merchantid = merchantid;
    }

    /**
     * Returns null when only sortStr is set; getSortString returns whichever of the two is
     * present.
     */
    public String getSort() {
        return (sort != null) ? sort.toString() : null;
    }

    public Sort getSortType() {
        return sort;
    }

    public void setSort(Sort sort) {
        this.sortStr = null;
        this.sort = sort;
    }

    public String getSearchOrder() {
        return (searchOrder != null) ? searchOrder.toString() : null;
    }

    public void setSearchOrder(SearchOrder searchOrder) {
        this.searchOrder = searchOrder;
    }

    public Integer getIssale() {
        return issale;
    }

    public void setIssale(Integer issale) {
        this.issale = issale;
    }

    public Integer getIsnew() {
        return isnew;
    }

    public void setIsnew(Integer isnew) {
        this.isnew = isnew;
    }

    public Integer getIsOverSea() {
        return this.isOverSea;
    }

    public void setIsOverSea(Integer isOverSea) {
        this.isOverSea = isOverSea;
    }

    /**
     * A null searchType is replaced by SEARCH and stored, so the first read changes the field.
     * Because of this, getClonedInstance and copyFrom always copy a non-null type.
     */
    public SearchType getSearchType() {
        if (searchType == null) {
            searchType = SearchType.SEARCH;
        }
        return searchType;
    }

    public void setSearchType(SearchType searchType) {
        this.searchType = searchType;
    }

    public List<String> getSkuIds() {
        return skuIds;
    }

    public void setSkuIds(List<String> skuIds) {
        this.skuIds = skuIds;
    }


    public Integer getIsCrossBorder() {
        return this.isCrossBorder;
    }
    public void setIsCrossBorder(Integer isCrossBorder) {
        this.isCrossBorder = isCrossBorder;
    }



    /**
     * Reports NONE for an unset zone but leaves the field null.
     */
    public ZoneType getZoneType() {
        if (this.zoneType == null) return ZoneType.NONE;
        return zoneType;
    }

    public void setZoneType(ZoneType zoneType) {
        this.zoneType = zoneType;
    }

    /**
     * Example: pricefrom 100, issale 1, two brands with searchType BRAND, and three colors give 1
     * + 1 + 0 + 3 = 5. isOverSea, notSoldOut and priceTo are not counted.
     */
    public int getTotalFilterNumber() {
        int total = 0;
        if (this.pricefrom != null && this.pricefrom != 0) {
            total++;
        }
        if (this.issale != null && this.issale != 0) {
            total++;
        }
        if (this.isnew != null && this.isnew != 0) {
            total++;
        }
        if (this.isCrossBorder != null && this.isCrossBorder != 0) {
            total++;
        }
        total = total + getBrandFilterNumber() + getCategoryFilterNumber() + getColorFilterNumber()
                + getSizeFilterNumber() + getBadgeFilterNumber() + getMerchantFilterNumber();
        return total;
    }

    public int getBrandFilterNumber() {
        // Reads the field rather than getSearchType, so brands are still counted when no search
        // type is set.
        if (this.searchType != null) {
            if (this.searchType == SearchType.BRAND) {
                return 0;
            }
        }
        return this.brandid != null ? this.brandid.size() : 0;
    }

    private int getCategoryFilterNumber() {
        int categoryFilterNumber = 0;
        if (this.categoryid != null && this.categoryid.size() > 0) {
            for (Category category : categoryid) {
                // A category whose id equals -1, or whose parent id equals 0, is not counted. For
                // ids -1, 5 with parent 0, and 7 with parent 5, the count is 1.
                if (!category.getCategoryId().equals(-1)
                        && !(category.getParentCategoryId() != null
                            && category.getParentCategoryId().equals(0))) {
                    categoryFilterNumber++;
                }
            }
        }

        return categoryFilterNumber;
    }

    private int getColorFilterNumber() {
        return this.colorid != null ? this.colorid.size() : 0;
    }

    private int getSizeFilterNumber() {
        return this.sizeid != null ? this.sizeid.size() : 0;
    }

    private int getBadgeFilterNumber() {
        return this.badgeid != null ? this.badgeid.size() : 0;
    }

    private int getMerchantFilterNumber() {
        // Same rule as getBrandFilterNumber: merchants are not counted when the search is by
        // merchant.
        if (this.searchType != null) {
            if (this.searchType == SearchType.MERCHANT) {
                return 0;
            }
        }
        return this.merchantid != null ? this.merchantid.size() : 0;
    }

    public List<String> getStyleCodes() {
        return styleCodes;
    }

    public void setStyleCodes(List<String> styleCodes) {
        this.styleCodes = styleCodes;
    }

    /**
     * Replaces the list with a single merchant. The new list is modifiable, so a later
     * getMerchantid().add works.
     */
    public void setMerchantid(int merchantId) {
        Merchant merchant = new Merchant();
        merchant.setMerchantId(merchantId);
        this.setMerchantid(new ArrayList<>(Arrays.asList(merchant)));
    }

    public void setSelectedFilterItems(List<FilterOption> selectedFilterItems) {
        this.selectedFilterItems = selectedFilterItems;
    }

    /**
     * Case-sensitive substring match on the query that returns false when no query is set. A null
     * keyword makes String.contains throw NullPointerException.
     */
    public boolean containKeyword(String keyword){
        return (queryString !=null && queryString.contains(keyword));
    }
    /**
     * The six filter lists and the selected filter items are copied into new lists that hold the
     * same element objects, so a change to an element shows in both criteria. The skuIds and
     * styleCodes lists are shared outright.
     */
    public SearchCriteria getClonedInstance() {
        SearchCriteria other = new SearchCriteria();
        other.setQueryString(this.getQueryString());
        other.setPricefrom(this.getPricefrom());
        other.setPriceTo(this.getPriceTo());
        // The getter creates an empty list on this object if none existed, so the copy never gets
        // a null list.
        other.setBrandid(new ArrayList<>(this.getBrandid()));
        other.setCategory(new ArrayList<>(this.getCategoryid()));
        other.setColorid(new ArrayList<>(this.getColorid()));
        other.setSizeid(new ArrayList<>(this.getSizeid()));
        other.setBadgeid(new ArrayList<>(this.getBadgeid()));
        other.setMerchantid(new ArrayList<>(this.getMerchantid()));
        other.setSort(this.sort);
        // sort and sortStr exclude each other; setting sortStr would clear sort
        if (this.sort == null) {
            other.setSortStr(this.sortStr);
        }
        other.setIssale(this.getIssale());
        other.setIsnew(this.getIsnew());
        other.setIsOverSea(this.getIsOverSea());
        other.setSearchType(this.getSearchType());
        other.setSkuIds(this.getSkuIds());
        other.setZoneType(this.getZoneType());
        other.setIsCrossBorder(this.getIsCrossBorder());
        other.setNotSoldOut(this.getNotSoldOut());
        other.setStyleCodes(this.getStyleCodes());
        other.setSelectedFilterItems(new ArrayList<>(this.getSelectedFilterItems()));
        return other;
    }

    public LandingPage getLandingPage() {
        return this.landingPage;
    }

    public void setLandingPage(LandingPage landingPage) {
        this.landingPage = landingPage;
    }

    /**
     * Overwrites this criteria with the values of other and gives each filter list field a new
     * list. The selected filter list is instead emptied and refilled in place, so a reference
     * obtained earlier from getSelectedFilterItems sees the new items.
     */
    public void copyFrom(SearchCriteria other) {
        this.setQueryString(other.getQueryString());
        this.setPricefrom(other.getPricefrom());
        this.setPriceTo(other.getPriceTo());
        this.setBrandid(new ArrayList<>(other.getBrandid()));
        this.setCategory(new ArrayList<>(other.getCategoryid()));
        this.setColorid(new ArrayList<>(other.getColorid()));
        this.setSizeid(new ArrayList<>(other.getSizeid()));
        this.setBadgeid(new ArrayList<>(other.getBadgeid()));
        this.setMerchantid(new ArrayList<>(other.getMerchantid()));
        // Rebuilds the enum from the name string that getSort returns.
        Sort sort = other.getSort() != null ? Enum.valueOf(Sort.class, other.getSort()) : null;
        this.setSort(sort);
        this.setIssale(other.getIssale());
        this.setIsnew(other.getIsnew());
        this.setIsOverSea(other.getIsOverSea());
        this.setSearchType(other.getSearchType());
        this.setSkuIds(other.getSkuIds());
        this.setZoneType(other.getZoneType());
        this.setIsCrossBorder(other.getIsCrossBorder());
        this.setNotSoldOut(other.getNotSoldOut());
        this.setStyleCodes(other.getStyleCodes());
        // sort and sortStr exclude each other; setting sortStr would clear sort
        if (sort == null) {
            this.setSortStr(other.getSortStr());
        }

        // Clearing and refilling keeps this object's list instance, whereas
        // updateSelectedFilterItems replaces it.
        this.getSelectedFilterItems().clear();

        for (FilterOption filterItem : other.getSelectedFilterItems()) {
            this.getSelectedFilterItems().add(filterItem);
        }
    }

    /**
     * Stores a copy of the given list, or an empty list for null, so later changes to the caller's
     * list are not seen here.
     */
    public void updateSelectedFilterItems(List<FilterOption> filterItems){
        filterItems = filterItems == null? new ArrayList<>() : filterItems;
        selectedFilterItems = new ArrayList<>(filterItems);
    }

    /**
     * Creates and stores an empty list on first read, and returns the stored list itself.
     */
    public List<FilterOption> getSelectedFilterItems(){
        if (selectedFilterItems == null) this.selectedFilterItems = new ArrayList<>();
        return selectedFilterItems;
    }
}
