/*
 * Product style record that Gson fills from fields marked @Expose and ObjectBox stores as an
 * entity, leaving out fields marked @Transient. Beside the flat style fields it holds lists of
 * SKUs, colors, sizes, images and categories. Lookups search those lists to pick a SKU for a color
 * or size, choose a default SKU, pick an image key for a color, find a size-grid image, compute
 * the shown price against server time, and map status ids to enums. Several getters write a
 * default back into a null field, so reading can change state. SkuSelected is filled lazily by the
 * share path, and equality rests on StyleId alone.
 */
package com.mm.main.app.schema;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.mm.main.app.activity.storefront.im.types.MessageType;
import com.mm.main.app.adapter.strorefront.product.ProductColorSizeFilter;
import com.mm.main.app.backpress.SkuMatrix;
import com.mm.main.app.backpress.StyleAvailability;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.manager.ServerTimeManager;
import com.mm.main.app.manager.WishListManager;
import com.mm.main.app.utils.ImageUrlUtil;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Equality and hashing use only StyleId, so two instances with the same StyleId match in
 * hash-based collections even when every other field differs. Most lookups loop over a new
 * ArrayList copy of the list they search, not over the live list itself.
 */
@Entity
public final class Style implements Sharable, Product, Serializable {


    private static final long serialVersionUID = 1360826667806852920L;
    @Expose
    private String BrandCode;

    /**
     * Every list field starts as an empty list so lookups can call size() and iterate without a
     * null check. Lookups assume these lists stay non-null; a null set by a setter or by parsing
     * would reach them unchecked.
     */
    @Expose
    @Transient
    private List<CategoryList> CategoryList = new ArrayList<>();

    @Expose
    @Transient
    private List<CategoryPriorityList> CategoryPriorityList = new ArrayList<>();

    /**
     * Still read by getSku, findColorByColorKey, findColorByColorId and getColorKeyByColorId. It
     * has no setter, and the copy constructor shares this same list instead of copying it.
     */
    @Expose
    @Deprecated
    @Transient
    private List<ProductColor> ColorList = new ArrayList<>();

    @Expose
    @Transient
    private List<ImageData> ColorImageList = new ArrayList<>();

    @Expose
    @Transient
    private List<ImageData> DescriptionImageList = new ArrayList<>();

    @Expose
    @Transient
    private List<ImageData> FeaturedImageList = new ArrayList<>();

    @Expose
    @Transient
    private List<CategoryPath> PrimaryCategoryPathList = new ArrayList<>();

    @Expose
    @Transient
    private List<ProductSize> SizeList = new ArrayList<>();

    /**
     * Each element's status id, QtyAts, IsDefault, color and size fields drive SKU selection in
     * getSku, getBestSku and getDefaultSku.
     */
    @Expose
    @Transient
    private List<Sku> SkuList = new ArrayList<>();

    /**
     * When null, getSkuId and getSkuCode fall back to the SKU flagged as default.
     * getShareBitmapUrl fills it with getDefaultSku() if it is still unset.
     */
    @Transient
    private Sku SkuSelected;

    /**
     * getCurrentSku matches this id against SkuList. With the default 0, no SKU is found unless
     * one has id 0.
     */
    @Expose
    @Transient
    private int CurrentSkuId = 0;

    private boolean isOutOfStock = false;

    private boolean isActive = true;

    @Expose
    private Integer CouponCount = 0;

    @Expose
    Date LastCreated;
    @Expose
    Integer IsNew;
    @Expose
    Integer IsSale;
    @Expose
    Integer totalLocationCount;
    @Expose
    String SkuSizeComment;
    /**
     * The copy constructor gives each copy its own SkuMatrix made through the SkuMatrix copy
     * constructor, not a shared reference.
     */
    @Expose
    @Transient
    private SkuMatrix productAvailabilityHelper;
    /**
     * May stay null. getProductSelection then hands out a fresh empty filter on every call without
     * storing it here.
     */
    @Expose
    @Transient
    private ProductColorSizeFilter productSelection;
    @Expose
    private Integer BadgeId;
    @Expose
    private String BadgeName;
    @Expose
    private String BadgeNameInvariant;
    @Expose
    private String BadgeImage;
    @Expose
    private String BadgeCode;
    @Expose
    private String BrandNameInvariant;
    @Expose
    private Integer GeoCountryId;
    @Expose
    private String GeoCountryName;
    @Expose
    private String GeoCountryNameInvariant;
    @Expose
    private Integer LaunchYear;
    @Expose
    private String ManufacturerName;
    @Expose
    private Integer PrimarySkuId;
    @Expose
    private Integer SeasonId;
    @Expose
    private String SeasonName;
    @Expose
    private String SeasonNameInvariant;
    @Expose
    private String SkuDescInvariant;
    @Expose
    private String SkuFeature;
    @Expose
    private String SkuFeatureInvariant;
    @Expose
    private String SkuNameInvariant;
    @Expose
    private String StatusNameInvariant;
    @Expose
    private String AvailableFrom;
    @Expose
    private String AvailableTo;
    @Expose
    private Integer BrandId;
    @Expose
    private String BrandName;
    @Expose
    private String BrandImage;
    @Expose
    private String BrandHeaderLogoImage;
    @Expose
    private String BrandSmallLogoImage;
    @Expose
    private String ImageDefault;
    @Expose
    private Integer MerchantId;
    @Expose
    private String MerchantName;
    @Expose
    private Double PriceRetail;
    @Expose
    private Double PriceSale;
    @Expose
    private Integer PrimaryCategoryId;
    @Expose
    private String SaleFrom;
    @Expose
    private String SaleTo;
    @Expose
    private String SkuName;
    @Expose
    private String SkuDesc;
    @Expose
    private Integer StatusId;
    @Expose
    private String StatusName;
    @Expose
    private String StyleCode;
    @Expose
    String VideoURL;
    @Expose
    String CoverURL;
    @Expose
    private Integer merchantIsCrossBorder;
    @Expose
    private Integer merchantFreeShippingThreshold;
    @Expose
    private String fabiao;

    @Expose
    private String FreeShippingFrom;
    @Expose
    private String FreeShippingTo;

    private int IsCrossBorder;
    @Expose
    private double ShippingFee;

    private String userKeyReferrer;

    @Expose
    private Integer BrandStatusId;

    @Expose
    private Integer MerchantStatusId;

    private String StyleId;
    private String impressionKey;
    long SkuSelectedId;

    @Transient
    private Brand brand;

    @Transient
    Merchant merchant;

    /**
     * ObjectBox entity id. Its field is not carried over by the copy constructor, so a copy keeps
     * 0 until setId is called.
     */
    @Id
    long id;

    long myBrandId;
    long myMerchantId;

    public Style() {
	super();
    }

    /**
     * Builds a copy of another style; a null argument leaves all defaults. List fields get new
     * ArrayLists holding the same element objects. ColorList and SkuSelected are shared by
     * reference. Fields not set here, such as BrandCode, MerchantName, VideoURL, CoverURL,
     * CouponCount, brand, merchant and id, keep their defaults in the copy.
     */
    public Style(Style style) {
	super();
	if (style != null) {
	    this.setLastCreated(style.getLastCreated());
	    this.setIsNew(style.getIsNew());
	    // getIsSale writes 0 into the source's null IsSale before it is read, so both source and
	    // copy end up with 0 instead of null.
	    this.setIsSale(style.getIsSale());
	    this.totalLocationCount = style.getTotalLocationCount();
	    this.SkuSizeComment = style.getSkuSizeComment();
	    if (style.getProductAvailabilityHelper() != null)
		this.setProductAvailabilityHelper(new SkuMatrix(style.getProductAvailabilityHelper()));
	    if (style.getProductSelection() != null)
		this.setProductSelection(new ProductColorSizeFilter(style.getProductSelection()));
	    this.setBadgeId(style.getBadgeId());
	    this.setBadgeName(style.getBadgeName());
	    this.setBadgeNameInvariant(style.getBadgeNameInvariant());
	    this.setBadgeImage(style.getBadgeImage());
	    this.setBadgeCode(style.getBadgeCode());
	    this.setBrandNameInvariant(style.getBrandNameInvariant());
	    if (style.getCategoryList() != null)
		this.CategoryList = new ArrayList<>(style.getCategoryList());
	    if (style.getCategoryPriorityList() != null)
		this.CategoryPriorityList = new ArrayList<>(style.getCategoryPriorityList());
	    this.setGeoCountryId(style.getGeoCountryId());
	    this.setGeoCountryName(style.getGeoCountryName());
	    this.setGeoCountryNameInvariant(style.getGeoCountryNameInvariant());
	    this.setLaunchYear(style.getLaunchYear());
	    this.setManufacturerName(style.getManufacturerName());
	    this.setPrimarySkuId(style.getPrimarySkuId());
	    this.setSeasonId(style.getSeasonId());
	    this.setSeasonName(style.getSeasonName());
	    this.setSeasonNameInvariant(style.getSeasonNameInvariant());
	    this.setSkuDescInvariant(style.getSkuDescInvariant());
	    this.setSkuFeature(style.getSkuFeature());
	    this.setSkuFeatureInvariant(style.getSkuFeatureInvariant());
	    this.setSkuNameInvariant(style.getSkuNameInvariant());
	    this.setStatusNameInvariant(style.getStatusNameInvariant());
	    this.setAvailableFrom(style.getAvailableFrom());
	    this.setAvailableTo(style.getAvailableTo());
	    this.setBrandId(style.getBrandId());
	    this.setBrandName(style.getBrandName());
	    this.setBrandImage(style.getBrandImage());
	    this.setBrandHeaderLogoImage(style.getBrandHeaderLogoImage());
	    this.setBrandSmallLogoImage(style.getBrandSmallLogoImage());
	    this.ColorList = style.getColorList();
	    this.setImageDefault(style.getImageDefault());
	    if (style.getColorImageList() != null)
		this.ColorImageList = new ArrayList<>(style.getColorImageList());
	    if (style.getDescriptionImageList() != null)
		this.DescriptionImageList = new ArrayList<>(style.getDescriptionImageList());
	    if (style.getFeaturedImageList() != null)
		this.FeaturedImageList = new ArrayList<>(style.getFeaturedImageList());
	    this.setMerchantId(style.getMerchantId());
	    // getPriceRetail and getPriceSale also write 0.0 into null fields of the source, so the
	    // copy never holds null prices.
	    this.setPriceRetail(style.getPriceRetail());
	    this.setPriceSale(style.getPriceSale());
	    this.setPrimaryCategoryId(style.getPrimaryCategoryId());
	    if (style.getPrimaryCategoryPathList() != null)
		this.PrimaryCategoryPathList = new ArrayList<>(style.getPrimaryCategoryPathList());
	    this.setSaleFrom(style.getSaleFrom());
	    this.setSaleTo(style.getSaleTo());
	    // getSizeList sorts the source's list in place first, so the copied list is already in
	    // ascending size id order.
	    if (style.getSizeList() != null)
		this.SizeList = new ArrayList<>(style.getSizeList());
	    this.setSkuName(style.getSkuName());
	    this.setSkuDesc(style.getSkuDesc());
	    this.setStatusId(style.getStatusId());
	    this.setStatusName(style.getStatusName());
	    this.setStyleCode(style.getStyleCode());
	    if (style.getSkuList() != null)
		this.SkuList = new ArrayList<>(style.getSkuList());
	    SkuSelected = style.getSkuSelected();
	    // These getters turn null into 0 or an empty string without writing back. The copy
	    // therefore holds the substituted value while the source keeps its null.
	    this.setMerchantIsCrossBorder(style.getMerchantIsCrossBorder());
	    this.setMerchantFreeShippingThreshold(style.getMerchantFreeShippingThreshold());
	    this.setFabiao(style.getFabiao());
	    this.setFreeShippingFrom(style.getFreeShippingFrom());
	    this.setFreeShippingTo(style.getFreeShippingTo());
	    this.setIsCrossBorder(style.getIsCrossBorder());
	    this.setShippingFee(style.getShippingFee());
	    this.setOutOfStock(style.isOutOfStock());
	    this.setActive(style.isActive);
	    this.userKeyReferrer = style.userKeyReferrer;
	    this.setBrandStatusId(style.getBrandStatusId());
	    this.setMerchantStatusId(style.getMerchantStatusId());
	    this.setStyleId(style.getStyleId());
	    this.impressionKey = style.impressionKey;
	    this.setCurrentSkuId(style.getCurrentSkuId());
	}
    }

    public Sku getSkuSelected() {
	return this.SkuSelected;
    }

    /**
     * Example: with no selected SKU and no SKU whose IsDefault is 1, defaultSkuId returns 0, so
     * the result is the string "0".
     */
    public String getSkuId() {
	return String.valueOf(
		this.getSkuSelected() == null ? 
			defaultSkuId(): 
			    this.getSkuSelected().getSkuId()
		);
    }

    /**
     * When nothing is selected and no SKU is flagged default, defaultSkuCode gives an empty
     * string.
     */
    public String getSkuCode() {
	if (this.getSkuSelected() == null)
	    return defaultSkuCode();
	else
	    return this.getSkuSelected().getSkuCode();
    }

    public int getCurrentSkuId() {
	return this.CurrentSkuId;
    }

    public void setCurrentSkuId(int currentSkuId) {
	this.CurrentSkuId = currentSkuId;
    }

    public String getVideoURL() {
	return VideoURL;
    }

    public void setVideoURL(String URL) {
	this.VideoURL = URL;
    }

    public String getCoverURL() {
	return this.CoverURL;
    }

    public void setCoverURL(String URL) {
	this.CoverURL = URL;
    }

    public void setSkuSelected(Sku sku) {
	this.SkuSelected = sku;
    }

    public String getAvailableFrom() {
	return AvailableFrom;
    }

    public void setAvailableFrom(String availableFrom) {
	AvailableFrom = availableFrom;
    }

    public String getAvailableTo() {
	return AvailableTo;
    }

    public void setAvailableTo(String availableTo) {
	AvailableTo = availableTo;
    }

    public String getBrandCode() {
	return BrandCode;
    }

    public void setBrandCode(String brandCode) {
	BrandCode = brandCode;
    }

    public Integer getBrandId() {
	return BrandId;
    }

    public void setBrandId(Integer brandId) {
	BrandId = brandId;
    }

    public String getBrandName() {
	return BrandName;
    }

    public void setBrandName(String brandName) {
	BrandName = brandName;
    }

    @Deprecated
    public List<ProductColor> getColorList() {
	return ColorList;
    }

    public String getImageDefault() {
	return ImageDefault;
    }

    public void setImageDefault(String imageDefault) {
	ImageDefault = imageDefault;
    }

    public Integer getMerchantId() {
	return MerchantId;
    }

    public void setMerchantId(Integer merchantId) {
	MerchantId = merchantId;
    }

    public String getMerchantName() {
	return MerchantName;
    }

    public void setMerchantName(String merchantName) {
	MerchantName = merchantName;
    }

    /**
     * A null retail price is replaced by 0.0 and stored, so every later direct read of the field
     * also sees 0.0.
     */
    public Double getPriceRetail() {
	if (PriceRetail == null)
	    PriceRetail = 0.0;
	return PriceRetail;
    }

    public void setPriceRetail(Double priceRetail) {
	PriceRetail = priceRetail;
    }

    public Double getPriceSale() {
	if (PriceSale == null)
	    PriceSale = 0.0;
	return PriceSale;
    }

    public void setPriceSale(Double priceSale) {
	PriceSale = priceSale;
    }

    public Integer getPrimaryCategoryId() {
	return PrimaryCategoryId;
    }

    public void setPrimaryCategoryId(Integer primaryCategoryId) {
	PrimaryCategoryId = primaryCategoryId;
    }

    public List<CategoryPath> getPrimaryCategoryPathList() {
	return PrimaryCategoryPathList;
    }

    public String getSaleFrom() {
	return SaleFrom;
    }

    public void setSaleFrom(String saleFrom) {
	SaleFrom = saleFrom;
    }

    public String getSaleTo() {
	return SaleTo;
    }

    public void setSaleTo(String saleTo) {
	SaleTo = saleTo;
    }

    /**
     * Each call sorts the stored list again. findSizeBySizeId and the copy constructor therefore
     * see ascending order once this getter has run. Example: size ids 5, 2, 9 become 2, 5, 9.
     */
    public List<ProductSize> getSizeList() {
	// sorts in place by ascending size id
	Collections.sort(SizeList, new Comparator<ProductSize>() {

	    @Override
	    public int compare(ProductSize o1, ProductSize o2) {
		return o1.getSizeId() - o2.getSizeId();
	    }
	});
	return SizeList;
    }

    public String getSkuName() {
	return SkuName;
    }

    public void setSkuName(String skuName) {
	SkuName = skuName;
    }

    public Integer getStatusId() {
	return StatusId;
    }

    public void setStatusId(Integer statusId) {
	StatusId = statusId;
    }

    public String getStatusName() {
	return StatusName;
    }

    public void setStatusName(String statusName) {
	StatusName = statusName;
    }

    public String getStyleCode() {
	return StyleCode;
    }

    public void setStyleCode(String styleCode) {
	StyleCode = styleCode;
    }

    public List<ImageData> getColorImageList() {
	return ColorImageList;
    }

    public List<ImageData> getDescriptionImageList() {
	return DescriptionImageList;
    }

    public List<ImageData> getFeaturedImageList() {
	return FeaturedImageList;
    }

    public String getSkuDesc() {
	return SkuDesc;
    }

    public List<Sku> getSkuList() {
	return SkuList;
    }

    /**
     * The list is stored as given, with no copy. Lookups that iterate SkuList expect it to be
     * non-null.
     */
    public void setSkuList(List<Sku> skuList) {
	this.SkuList = skuList;
    }

    public Integer getBadgeId() {
	return BadgeId;
    }

    public String getBadgeName() {
	return BadgeName;
    }

    public void setBadgeName(String badgeName) {
	BadgeName = badgeName;
    }

    public String getBadgeNameInvariant() {
	return BadgeNameInvariant;
    }

    public void setBadgeNameInvariant(String badgeNameInvariant) {
	BadgeNameInvariant = badgeNameInvariant;
    }

    public String getBadgeImage() {
	return BadgeImage;
    }

    public void setBadgeImage(String badgeImage) {
	BadgeImage = badgeImage;
    }

    public String getBadgeCode() {
	return BadgeCode;
    }

    public void setBadgeCode(String badgeCode) {
	BadgeCode = badgeCode;
    }

    public String getBrandNameInvariant() {
	return BrandNameInvariant;
    }

    public void setBrandNameInvariant(String brandNameInvariant) {
	BrandNameInvariant = brandNameInvariant;
    }

    public List<CategoryList> getCategoryList() {
	return CategoryList;
    }

    public List<CategoryPriorityList> getCategoryPriorityList() {
	return CategoryPriorityList;
    }

    public void setCategoryPriorityList(List<CategoryPriorityList> categoryPriorityList) {
	CategoryPriorityList = categoryPriorityList;
    }

    public Integer getGeoCountryId() {
	return GeoCountryId;
    }

    public void setGeoCountryId(Integer geoCountryId) {
	GeoCountryId = geoCountryId;
    }

    public String getGeoCountryName() {
	return GeoCountryName;
    }

    public void setGeoCountryName(String geoCountryName) {
	GeoCountryName = geoCountryName;
    }

    public String getGeoCountryNameInvariant() {
	return GeoCountryNameInvariant;
    }

    public void setGeoCountryNameInvariant(String geoCountryNameInvariant) {
	GeoCountryNameInvariant = geoCountryNameInvariant;
    }

    public Integer getLaunchYear() {
	return LaunchYear;
    }

    public void setLaunchYear(Integer launchYear) {
	LaunchYear = launchYear;
    }

    public String getManufacturerName() {
	return ManufacturerName;
    }

    public void setManufacturerName(String manufacturerName) {
	ManufacturerName = manufacturerName;
    }

    public Integer getPrimarySkuId() {
	return PrimarySkuId;
    }

    public void setPrimarySkuId(Integer primarySkuId) {
	PrimarySkuId = primarySkuId;
    }

    public Integer getSeasonId() {
	return SeasonId;
    }

    public void setSeasonId(Integer seasonId) {
	SeasonId = seasonId;
    }

    public String getSeasonName() {
	return SeasonName;
    }

    public void setSeasonName(String seasonName) {
	SeasonName = seasonName;
    }

    public String getSeasonNameInvariant() {
	return SeasonNameInvariant;
    }

    public void setSeasonNameInvariant(String seasonNameInvariant) {
	SeasonNameInvariant = seasonNameInvariant;
    }

    public String getSkuDescInvariant() {
	return SkuDescInvariant;
    }

    public void setSkuDescInvariant(String skuDescInvariant) {
	SkuDescInvariant = skuDescInvariant;
    }

    public String getSkuFeature() {
	return SkuFeature;
    }

    public void setSkuFeature(String skuFeature) {
	SkuFeature = skuFeature;
    }

    public String getSkuFeatureInvariant() {
	return SkuFeatureInvariant;
    }

    public void setSkuFeatureInvariant(String skuFeatureInvariant) {
	SkuFeatureInvariant = skuFeatureInvariant;
    }

    public String getSkuNameInvariant() {
	return SkuNameInvariant;
    }

    public void setSkuNameInvariant(String skuNameInvariant) {
	SkuNameInvariant = skuNameInvariant;
    }

    public String getStatusNameInvariant() {
	return StatusNameInvariant;
    }

    public void setStatusNameInvariant(String statusNameInvariant) {
	StatusNameInvariant = statusNameInvariant;
    }

    public String getBrandImage() {
	return BrandImage;
    }

    public void setBrandImage(String brandImage) {
	BrandImage = brandImage;
    }

    public String getBrandHeaderLogoImage() {
	return BrandHeaderLogoImage;
    }

    public void setBrandHeaderLogoImage(String brandHeaderLogoImage) {
	BrandHeaderLogoImage = brandHeaderLogoImage;
    }

    public String getBrandSmallLogoImage() {
	return BrandSmallLogoImage;
    }

    public void setBrandSmallLogoImage(String brandSmallLogoImage) {
	BrandSmallLogoImage = brandSmallLogoImage;
    }

    public String getUserKeyReferrer() {
	return userKeyReferrer;
    }

    public void setUserKeyReferrer(String userKeyReferrer) {
	this.userKeyReferrer = userKeyReferrer;
    }

    /**
     * Uses the sale price only when it is non-null and non-zero, IsSale is set, and the
     * server-time check accepts SaleFrom/SaleTo. IsSale != 0 is passed along to that check.
     * Otherwise the retail price is used. Example: PriceSale 80, PriceRetail 100, IsSale 1 and
     * inside the period gives 80; PriceSale 0 gives 100. The fields are read directly, so the
     * getters' write-back is not applied here; a missing retail price gives 0.
     */
    public double getPrice() {
	return (PriceSale != null && PriceSale != 0 && IsSale != null
		&& ServerTimeManager.getInstance().isWithinPeriod(this.SaleFrom, this.SaleTo, IsSale != 0)) ? PriceSale
			: (PriceRetail != null ? PriceRetail : 0.0);
    }

    /**
     * Searches in stages. The first stage that yields any match returns getBestSku of those
     * matches, and that result can be null if none of them has status id 2. Example: a style with
     * both sizes and colors, called with size M and color red, skips the first two stages and
     * matches SKUs with both that size id and that color.
     */
    public Sku getSku(ProductSize size, ProductColor color) {
	List<Sku> results = new ArrayList<>();

	// Stage one applies only to styles without sizes: it matches by color alone, comparing both
	// SkuColor and ColorId. Each SKU is expected to carry non-null values in these fields.
	if (this.SizeList.size() == 0) {
	    if (color != null) {
		for (Sku sku : new ArrayList<>(SkuList)) {
		    if (sku.getSkuColor().equals(color.getSkuColor()) && sku.getColorId().equals(color.getColorId())) {
			results.add(sku);
		    }
		}
		if (results.size() > 0) {
		    return getBestSku(results);
		}
	    }
	}

	if (size != null) {
	    // Stage two applies only to styles without colors: it matches by size id alone. results is
	    // empty here, because stage one returns whenever it found anything.
	    if (this.ColorList.size() == 0) {
		for (Sku sku : new ArrayList<>(SkuList)) {
		    if (sku.getSizeId().intValue() == size.getSizeId().intValue()) {
			results.add(sku);
		    }
		}
	    }
	}

	if (results.size() > 0) {
	    return getBestSku(results);
	}

	// Stage three runs with results still empty and needs both size and color. A null for either
	// of them gives null.
	if (size != null && color != null) {
	    for (Sku sku : new ArrayList<>(SkuList)) {
		if (sku.getSizeId().intValue() == size.getSizeId().intValue()) {
		    if (sku.getSkuColor().equals(color.getSkuColor()) && sku.getColorId().equals(color.getColorId())) {
			results.add(sku);
		    }
		}
	    }
	}

	return (results.size() > 0) ? getBestSku(results) : null;
    }

    /**
     * Keeps SKUs with status id 2 and returns the one with the largest QtyAts. Example: QtyAts 3,
     * 10 and 7 give the SKU with 10. Collections.sort is stable, so on a tie the last of the tied
     * SKUs in input order wins. If no SKU has status 2, the result is null.
     */
    private Sku getBestSku(List<Sku> availSku) {
	List<Sku> results = new ArrayList<>();
	for (Sku sku : availSku) {
	    if (sku.getStatusId() == 2) {
		results.add(sku);
	    }
	}
	if (results.size() == 0)
	    return null;
	if (results.size() == 1)
	    return results.get(0);

	Collections.sort(results, (lhs, rhs) -> {
	    return lhs.getQtyAts().compareTo(rhs.getQtyAts());
	});
	return results.get(results.size() - 1);
    }

    /**
     * True when WishListManager finds an entry for this style.
     */
    public Boolean isWished() {
	return WishListManager.getInstance().findCartItem(this) != null;
    }

    public Date getLastCreated() {
	return this.LastCreated;
    }

    public void setLastCreated(Date lastCreated) {
	this.LastCreated = lastCreated;
    }

    public Integer getIsNew() {
	return this.IsNew;
    }

    public void setIsNew(Integer isNew) {
	this.IsNew = isNew;
    }

    /**
     * Writes 0 back into a null IsSale, so the field is no longer null after the first read.
     */
    public Integer getIsSale() {
	if (IsSale == null) {
	    IsSale = 0;
	}

	return this.IsSale;
    }

    public void setIsSale(Integer IsSale) {
	this.IsSale = IsSale;
    }

    public Integer getTotalLocationCount() {
	return this.totalLocationCount;
    }

    /**
     * skuId is unboxed, so callers must pass a non-null id. The first SKU with that id wins.
     */
    public Sku findSkuBySkuId(Integer skuId) {
	for (Sku sku : new ArrayList<>(this.getSkuList())) {
	    if (sku.getSkuId().intValue() == skuId.intValue()) {
		return sku;
	    }
	}
	return null;
    }

    /**
     * A null or empty key returns null without searching. Otherwise the first color whose key is
     * equal is returned.
     */
    public ProductColor findColorByColorKey(String colorKey) {

	if (!TextUtils.isEmpty(colorKey)) {
	    for (ProductColor color : new ArrayList<>(ColorList)) {
		if (color.getColorKey().equals(colorKey)) {
		    return color;
		}
	    }
	}
	return null;
    }

    /**
     * Unlike findSizeBySizeId and getColorKeyByColorId, this one accepts null and returns null for
     * it.
     */
    public ProductColor findColorByColorId(Integer colorId) {
	if (colorId == null) {
	    return null;
	}
	for (ProductColor color : new ArrayList<>(ColorList)) {
	    if (color.getColorId().intValue() == colorId.intValue()) {
		return color;
	    }
	}
	return null;
    }

    /**
     * sizeId is unboxed, so a null argument throws. The first size with a matching id is returned,
     * or null.
     */
    public ProductSize findSizeBySizeId(Integer sizeId) {
	for (ProductSize size : new ArrayList<>(SizeList)) {
	    if (size.getSizeId().intValue() == sizeId.intValue()) {
		return size;
	    }
	}
	return null;
    }

    /**
     * Returns an empty string when no image key can be found; otherwise it builds a Medium-size
     * product image URL from the key.
     */
    public String getImageBaseColor(String colorKey) {

	String result = "";
	String colorImageKey;
	colorImageKey = getImageBaseColorKey(colorKey);
	if (!TextUtils.isEmpty(colorImageKey))
	    result = ImageUrlUtil.buildResizedImageUrl(colorImageKey, ImageUrlUtil.ImageSize.Medium,
		    ImageUrlUtil.ImageType.Product);
	return result;
    }

    /**
     * Picks the first color image whose ColorKey equals colorKey. Failing that, it takes the first
     * featured image, and failing that it returns "". Example: key "red" with no red image and two
     * featured images gives the first featured image's key.
     */
    public String getImageBaseColorKey(String colorKey) {
	String colorImageKey = "";

	if (!TextUtils.isEmpty(colorKey)) {
	    for (ImageData image : new ArrayList<>(ColorImageList)) {
		if (colorKey.equals(image.getColorKey())) {
		    colorImageKey = image.getImageKey();
		    break;
		}
	    }

	}

	if (TextUtils.isEmpty(colorImageKey)) {
	    if (this.FeaturedImageList != null && this.FeaturedImageList.size() != 0) {
		colorImageKey = FeaturedImageList.get(0).getImageKey();
	    }
	}

	return colorImageKey;

    }

    public String getImageBaseColor(ProductColor color) {
	// A null color becomes "", which skips color matching and goes straight to the featured-image
	// fallback.
	String colorKey = color != null ? color.getColorKey() : "";

	return getImageBaseColor(colorKey);
    }

    /**
     * Among entries with priority 0 and a non-empty size-grid image, keeps the one with the
     * highest level. The test is strict, so on equal levels the first such entry is kept. Example:
     * qualifying levels 1, 3 and 3 give the first level-3 entry. Returns null if no entry
     * qualifies.
     */
    public String getSizeGridImage() {
	String gridImage = null;
	CategoryPriorityList prime = null;
	if (CategoryPriorityList != null) {
	    for (CategoryPriorityList list : new ArrayList<>(CategoryPriorityList)) {
		if (list.getPriority() == 0 && !TextUtils.isEmpty(list.getSizeGridImage()) && (prime == null
			|| list.getLevel() > prime.getLevel())) {
		    prime = list;
		    gridImage = (list.getSizeGridImage() != null) ? list.getSizeGridImage() : list.getSizeGridImage();
		}
	    }
	}
	return gridImage;
    }

    public String getSkuSizeComment() {
	return SkuSizeComment;
    }

    /**
     * Any non-null SkuSizeComment, even an empty one, counts as having a size grid. Only when it
     * is null does the result depend on getSizeGridImage.
     */
    public boolean haveSizeGrid() {
	if (SkuSizeComment == null)
	    return (this.getSizeGridImage() != null);
	else
	    return true;
    }

    /**
     * Returns the id of the first SKU whose IsDefault is 1, without checking validity or stock;
     * returns 0 when there is none.
     */
    public Integer defaultSkuId() {
	for (Sku sku : new ArrayList<>(SkuList)) {
	    if (sku.getIsDefault() == 1) {
		return sku.getSkuId();
	    }
	}
	return 0;
    }

    public String defaultSkuCode() {
	for (Sku sku : new ArrayList<>(SkuList)) {
	    if (sku.getIsDefault() == 1) {
		return sku.getSkuCode();
	    }
	}
	return "";
    }

    /*
     * if default sku in stock return, else return 1st valid sku in stock return,
     * else, return default sku
     */
    public Sku getDefaultSku() {
	// fail ends up holding the last default SKU that was invalid or out of stock. success holds
	// the first non-default SKU that is valid and in stock. A default SKU that is valid and in
	// stock returns at once, even after success was set. Example: default out of stock, then
	// non-defaults A (out of stock) and B (in stock), gives B. An empty list gives null.
	Sku fail = null;
	Sku success = null;
	for (Sku sku : new ArrayList<>(SkuList)) {
	    if (sku.getIsDefault() == 1) {
		if (sku.isSkuValid() && !sku.isSkuOutStock()) {
		    return sku;
		} else {
		    fail = sku;
		}
	    } else {
		if (success == null && sku.isSkuValid() && !sku.isSkuOutStock()) {
		    success = sku;
		}
	    }
	}

	return success != null ? success : fail;
    }

    public Sku getCurrentSku() {
	for (Sku sku : new ArrayList<>(SkuList)) {
	    // getSkuId() is unboxed for this comparison, so the ids are compared by value.
	    if (sku.getSkuId() == CurrentSkuId) {
		return sku;
	    }
	}
	return null;
    }

    /**
     * Unlike getImageBaseColorKey, this falls back to the first color image of any color and then
     * to ImageDefault, never to featured images. A null key skips the matching loop.
     */
    public String getImageKey(String colorKey) {
	if (colorKey != null) {
	    for (ImageData image : new ArrayList<>(ColorImageList)) {
		if (colorKey.equals(image.getColorKey())) {
		    return image.getImageKey();
		}
	    }
	}

	if (ColorImageList.size() > 0) {
	    return ColorImageList.get(0).getImageKey();
	}

	return getImageDefault();
    }

    /**
     * Returns an empty string when getDefaultSku finds no SKU at all.
     */
    public String getImageOfDefaultSku() {
	Sku defaultSku = getDefaultSku();
	if (defaultSku == null) {
	    return "";
	} else {
	    return getImageKey(defaultSku.getColorKey());
	}

    }

    /**
     * colorId is unboxed, so a null argument throws. Returns null when no color has that id.
     */
    public String getColorKeyByColorId(Integer colorId) {
	for (ProductColor color : new ArrayList<>(ColorList)) {
	    if (color.getColorId().intValue() == colorId.intValue()) {
		return color.getColorKey();
	    }
	}
	return null;
    }

    public SkuMatrix getProductAvailabilityHelper() {
	return productAvailabilityHelper;
    }

    public void setProductAvailabilityHelper(SkuMatrix productAvailabilityHelper) {
	this.productAvailabilityHelper = productAvailabilityHelper;
    }

    public ProductColorSizeFilter getProductSelection() {
	if (productSelection == null) {
	    return new ProductColorSizeFilter();
	} else {
	    return productSelection;
	}

    }

    public void setProductSelection(ProductColorSizeFilter productSelection) {
	this.productSelection = productSelection;
    }

    /**
     * Returns the id of the first SKU that has a non-null ColorKey and a non-null ColorId and
     * whose SkuColor and ColorId equal the color's. A null color or no match gives 0.
     */
    public int getSkuIdFromColor(ProductColor color) {
	if (color == null) {
	    return 0;
	}
	for (Sku sku : new ArrayList<>(SkuList)) {
	    if (sku.getColorKey() != null && sku.getSkuColor().equals(color.getSkuColor())
		    && sku.getColorId() != null && sku.getColorId().equals(color.getColorId())) {
		return sku.getSkuId();
	    }
	}
	return 0;
    }

    /**
     * When no SKU has the id, this falls back to getDefaultSku, so the result is null only for an
     * empty list. Example: getSkuByColor with an unmatched color passes 0, and unless some SKU has
     * id 0 the default SKU comes back.
     */
    public Sku getSkuFromSkuId(int skuId) {
	for (Sku sku : new ArrayList<>(SkuList)) {
	    if (sku.getSkuId() == skuId) {
		return sku;
	    }
	}
	return getDefaultSku();
    }

    /**
     * Substitutes 0 for null on each read without storing it, unlike getIsSale.
     */
    public Integer getMerchantIsCrossBorder() {
	return this.merchantIsCrossBorder != null ? merchantIsCrossBorder : 0;
    }

    public void setMerchantIsCrossBorder(Integer merchantIsCrossBorder) {
	this.merchantIsCrossBorder = merchantIsCrossBorder;
    }

    public Integer getMerchantFreeShippingThreshold() {
	return this.merchantFreeShippingThreshold != null ? merchantFreeShippingThreshold : 0;
    }

    public void setMerchantFreeShippingThreshold(Integer merchantFreeShippingThreshold) {
	this.merchantFreeShippingThreshold = merchantFreeShippingThreshold;
    }

    public String getFabiao() {
	return fabiao != null ? fabiao : "";
    }

    public void setFabiao(String fabiao) {
	this.fabiao = fabiao;
    }

    public String getFreeShippingFrom() {
	return FreeShippingFrom;
    }

    public void setFreeShippingFrom(String freeShippingFrom) {
	FreeShippingFrom = freeShippingFrom;
    }

    public String getFreeShippingTo() {
	return FreeShippingTo;
    }

    public void setFreeShippingTo(String freeShippingTo) {
	FreeShippingTo = freeShippingTo;
    }

    public int getIsCrossBorder() {
	return IsCrossBorder;
    }

    public void setIsCrossBorder(int isCrossBorder) {
	IsCrossBorder = isCrossBorder;
    }

    public double getShippingFee() {
	return ShippingFee;
    }

    public void setShippingFee(double shippingFee) {
	ShippingFee = shippingFee;
    }

    public boolean isOutOfStock() {
	return isOutOfStock;
    }

    public void setOutOfStock(boolean isOutOfStock) {
	this.isOutOfStock = isOutOfStock;
    }

    public boolean isActive() {
	return isActive;
    }

    public void setActive(boolean isActive) {
	this.isActive = isActive;
    }

    public Integer getBrandStatusId() {
	return BrandStatusId;
    }

    public void setBrandStatusId(Integer brandStatusId) {
	BrandStatusId = brandStatusId;
    }

    public Integer getMerchantStatusId() {
	return MerchantStatusId;
    }

    public void setMerchantStatusId(Integer merchantStatusId) {
	MerchantStatusId = merchantStatusId;
    }

    /**
     * Writes 0 into a null MerchantStatusId, so the switch never unboxes null. Ids 1 to 4 map to
     * DELETED, ACTIVE, INACTIVE and PENDING; any other id, 0 included, maps to INACTIVE. Example:
     * null is stored as 0 and gives INACTIVE.
     */
    public Merchant.MERCHANT_STATUS getMerchantStatus() {
	Merchant.MERCHANT_STATUS currentStatus;
	if (MerchantStatusId == null) {
	    MerchantStatusId = 0;
	}
	switch (MerchantStatusId) {
	case 1:
	    currentStatus = Merchant.MERCHANT_STATUS.DELETED;
	    break;
	case 2:
	    currentStatus = Merchant.MERCHANT_STATUS.ACTIVE;
	    break;
	case 3:
	    currentStatus = Merchant.MERCHANT_STATUS.INACTIVE;
	    break;
	case 4:
	    currentStatus = Merchant.MERCHANT_STATUS.PENDING;
	    break;
	default:
	    currentStatus = Merchant.MERCHANT_STATUS.INACTIVE;
	}
	return currentStatus;
    }

    /**
     * Same mapping as getMerchantStatus, applied to BrandStatusId; a null is likewise stored as 0
     * and gives INACTIVE.
     */
    public Brand.BRAND_STATUS getBrandStatus() {
	Brand.BRAND_STATUS currentStatus;
	if (BrandStatusId == null) {
	    BrandStatusId = 0;
	}
	switch (BrandStatusId) {
	case 1:
	    currentStatus = Brand.BRAND_STATUS.DELETED;
	    break;
	case 2:
	    currentStatus = Brand.BRAND_STATUS.ACTIVE;
	    break;
	case 3:
	    currentStatus = Brand.BRAND_STATUS.INACTIVE;
	    break;
	case 4:
	    currentStatus = Brand.BRAND_STATUS.PENDING;
	    break;
	default:
	    currentStatus = Brand.BRAND_STATUS.INACTIVE;
	}
	return currentStatus;
    }

    public String getStyleId() {
	return StyleId;
    }

    public void setStyleId(String styleId) {
	StyleId = styleId;
    }

    /**
     * Both message-type hooks return null for a style.
     */
    @Override public MessageType getMsgType(boolean init) {return null;}

    @Override public ImSocketManager.MsgDataType getMessageDataType() {return null;}

    public String getImpressionKey() {
	return impressionKey;
    }

    public void setImpressionKey(String impressionKey) {
	this.impressionKey = impressionKey;
    }

    public Brand getBrand() {
	return brand;
    }

    public void setBrand(Brand brand) {
	this.brand = brand;
    }

    public Merchant getMerchant() {
	return merchant;
    }

    public void setMerchant(Merchant merchant) {
	this.merchant = merchant;
    }

    /**
     * Resolves the color to a SKU id, then to a SKU. Because getSkuFromSkuId falls back to the
     * default SKU, an unmatched color still yields a SKU when the list is not empty.
     */
    public Sku getSkuByColor (ProductColor colorSelected) {
	return getSkuFromSkuId(getSkuIdFromColor(colorSelected));
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Reads and writes the same field as isOutOfStock and setOutOfStock. The pair below does the
     * same for isActive.
     */
    public boolean getIsOutOfStock() {
        return isOutOfStock;
    }

    public void setIsOutOfStock(boolean isOutOfStock) {
        this.isOutOfStock = isOutOfStock;
    }

    public boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public void setBadgeId(Integer badgeId) {
	BadgeId = badgeId;
    }

    public void setSkuDesc(String skuDesc) {
	SkuDesc = skuDesc;
    }

    /**
     * Returns 0 for an empty list. Only available SKUs are considered; when none is available,
     * the first SKU's price is returned. Example: first SKU 50 and unavailable, others 80 and 120
     * and available, gives 80.
     */
    public double getLowestActiveSkuPrice(){
	// Both bounds use StyleAvailability.isSkuAvailable for each SKU and return 0 for an empty SKU
	// list.
	if (this.getSkuList().size() <= 0) return 0;
	Double lowest = null;
	for (com.mm.main.app.schema.Sku sku : this.getSkuList()){
	    if (StyleAvailability.isSkuAvailable(sku)){
		if (lowest == null || sku.getPrice() < lowest) lowest = sku.getPrice();
	    }
	}
	return lowest != null ? lowest : this.getSkuList().get(0).getPrice();
    }

    /**
     * Returns 0 for an empty list. Only available SKUs are considered; when none is available,
     * the first SKU's price is returned. Example: prices 100 (unavailable), 80 and 120 give 120.
     */
    public double getHighestActiveSkuPrice(){
	if (this.getSkuList().size() <= 0) return 0;
	Double highest = null;
	for (com.mm.main.app.schema.Sku sku : this.getSkuList()){
	    if (StyleAvailability.isSkuAvailable(sku)){
		if (highest == null || sku.getPrice() > highest) highest = sku.getPrice();
	    }
	}
	return highest != null ? highest : this.getSkuList().get(0).getPrice();
    }

    public Integer getCouponCount() {
	return CouponCount;
    }

    public void setCouponCount(Integer couponCount) {
	CouponCount = couponCount;
    }

    /**
     * Null and empty URLs both count as no video.
     */
    public boolean hasVideo(){
	return !TextUtils.isEmpty(getVideoURL());
    }

    @Override
    public String getShareBitmapUrl() {
	// Reading the share image can set SkuSelected as a side effect. After this, getSkuId and
	// getSkuCode report the default SKU instead of falling back each time. If there is still no
	// SKU, null is passed, which leads to the first featured image.
	Sku skuSelected = getSkuSelected();
	if (skuSelected == null) {
	    skuSelected = getDefaultSku();
	    setSkuSelected(skuSelected);
	}

	return getImageBaseColor(skuSelected != null ? skuSelected.getColorKey() : null);
    }

    @Override
    public boolean equals (Object obj) {
	if (obj == null) return false;
	if (obj instanceof Style) {
	    Style other = (Style) obj;
	    return this == other || (this.getStyleId() != null && this.getStyleId().equals(other.getStyleId()));
	}
	return false;
    }

    @Override
    public int hashCode() {
	// Returns 0 for a null StyleId. This stays consistent with equals, since styles equal by
	// StyleId hash the same.
	return this.getStyleId() != null ? this.getStyleId().hashCode() : 0;
    }

    /**
     * A style supplies no share key; callers get null.
     */
    @Override public String getShareKey() {return null;}
}
