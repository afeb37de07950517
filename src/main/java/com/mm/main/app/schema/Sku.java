/*
 * Holds one product SKU as received from the server, stores it locally through ObjectBox, and
 * passes it between Android components as a Parcelable or through Java serialization. Instances
 * come from Gson (which uses the no-arg constructor), from a CartItem, from a copy of another Sku,
 * or from a Parcel. Every constructor first applies the same defaults: zero ids and prices, -1
 * positions, Place 1, quantity 1, and LastCreated set to now. Status and stock codes stay raw
 * Integers and are mapped to the two enums on demand, which feed isSkuValid and isSkuOutStock.
 * writeToParcel and the Parcel constructor must list fields in the same order, and equality and
 * hashing rest on SkuId alone.
 */
package com.mm.main.app.schema;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.mm.core.foundation.Params;
import com.mm.main.app.manager.ServerTimeManager;
import com.mm.main.app.service.SearchRequests;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

@Entity()
public final class Sku implements Parcelable, SearchRequests.Identifiable, Serializable {
	/**
	 * A fixed serialVersionUID keeps Java-serialized Sku objects readable after the class changes.
	 * Changing this value makes data serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 7526472295622780020L;

	/**
	 * Callers get these only through getStatus, which maps StatusId 1 to 4 onto them. Enum order
	 * does not match the numeric codes, so ordinals must not be used as codes.
	 */
	public enum SKU_STATUS {
		DELETED,
		ACTIVE,
		INACTIVE,
		PENDING
	}

	/**
	 * Produced only by getInventoryStatus from InventoryStatusId. UNKNOW is also the result for
	 * any unrecognised code, and isSkuOutStock treats it the same as OUTSTOCK.
	 */
	public enum INVENTORY_STATUS {
		INSTOCK,
		LOWSTOCK,
		OUTSTOCK,
		UNKNOW
	}

	/**
	 * The ObjectBox key, separate from the server's SkuId. It is copied, parcelled and exposed
	 * through getId/setId, but equality ignores it.
	 */
	@Id
	long 		id;
	long		postId;
	long 		styleId;

	/**
	 * The capitalised names match the server's JSON keys under Gson's default field naming. Boxed
	 * types let a missing JSON key leave null, so readers of these fields must allow for null even
	 * though the constructors start them at 0.
	 */
	@Expose private Integer		SkuId;

	@Expose	private String		StyleCode;
	@Expose private String 		Upc;
	@Expose private String 		Bar;

	@Expose private Integer 		BrandId;
	@Expose private Integer 		BadgeId;
	@Expose private Integer 		SeasonId;
	@Expose private Integer 		SizeId;
	@Expose private Integer 		ColorId;
	@Expose private Integer 		GeoCountryId;

	@Expose     private Integer 		LaunchYear;
	@Expose private String 		ManufacturerName;
	@Expose private Double 		PriceRetail;
	@Expose private Double 		PriceSale;
	@Expose private String 		SaleFrom;
	@Expose private String 		SaleTo;
	@Expose private String 		AvailableFrom;
	@Expose private String 		AvailableTo;
	@Expose private String 		WeightKg;
	@Expose private String 		HeightCm;
	@Expose private String 		WidthCm;
	@Expose private String 		LengthCm;

	/**
	 * Raw server status code. getStatus maps it to SKU_STATUS and writes 0 back into it when it is
	 * null.
	 */
	@Expose private Integer 		StatusId;
	@Expose private Integer 		MerchantId;
	@Expose private String 		ColorKey;
	@Expose private String 		SkuNameInvariant;
	@Expose private String 		SkuDescInvariant;
	@Expose private String 		SkuFeatureInvariant;
	@Expose private String 		SkuMaterialInvariant;
	@Expose private String 		SkuColorInvariant;
	@Expose private String 		LastModified;
	@Expose private String 		BrandName;

	@Expose private String 		SizeName;
	@Expose private String 		ColorName;
	@Expose private String 		SkuName;
	@Expose private String 		SkuColor;
	@Expose private String 		SkuDesc;
	@Expose private String 		SkuMaterial;
	@Expose private String 		SkuFeature;
	@Expose private Integer 		PrimaryCategoryId;
	@Expose private String 		StatusName;
	@Expose private Integer 		IsNew;
	@Expose private Integer 		IsSale;
	@Expose private Integer 		IsDefault;
	@Expose private Date 		LastCreated;
	@Expose private Integer 		QtySafetyThreshold;
	@Expose private String 		ColorCode;
	@Expose private String 		ColorImage;
	@Expose private Integer 		LocationCount;
	/**
	 * Available quantity kept as text. isSkuOutStock treats an empty value, or one that parses to
	 * zero or less, as out of stock.
	 */
	@Expose private String 		QtyAts;
	/**
	 * Raw stock code mapped by getInventoryStatus. As with StatusId, a null here is replaced by 0
	 * on the first status read.
	 */
	@Expose private Integer 		InventoryStatusId;

	@Expose private Integer		PositionX;
	@Expose private Integer		PositionY;
	@Expose private Integer		Place;
	@Expose private String		ProductImage;
	@Expose private String		BrandImage;
	@Expose private boolean		selected;
	@Expose private int			Active;
	@Expose private String		SkuCode;

	private String 	createPostPhotoFrameId;
	private int 	createPostFramePosition;
	private String 	userKeyReferrer;
	private String 	ImpressionKey;
	private int selectedQuantity;


	public String getSkuCode() {
		return SkuCode;
	}

	public void setSkuCode(String skuCode) {
		SkuCode = skuCode;
	}

	@Transient
	Post						post;
	@Transient
	Style						style;



	/**
	 * Builds the identifier by string concatenation, so SkuId 123 gives "123" and a null SkuId
	 * gives the text "null".
	 */
	@Override
	public String getIdentifier() {
		return getSkuId()+"";
	}


	/**
	 * These defaults are repeated in every constructor. Changing one default means editing all
	 * four constructors so they stay consistent.
	 */
	public Sku() {
		this.SkuId = 0;
		this.BrandId = 0;
		this.BadgeId = 0;
		this.SeasonId = 0;
		this.SizeId = 0;
		this.ColorId = 0;
		this.GeoCountryId = 0;
		this.LaunchYear = 0;
		this.PriceRetail = 0.0;
		this.PriceSale = 0.0;
		this.StatusId = 0;
		this.MerchantId = 0;
		this.PrimaryCategoryId = 0;
		this.IsNew = 0;
		this.IsSale = 0;
		this.IsDefault = 0;
		this.LastCreated = new Date();
		this.QtySafetyThreshold = 0;
		this.LocationCount = 0;
		this.InventoryStatusId = 0;

		this.PositionX = -1;
		this.PositionY = -1;
		this.Place = 1;
		this.selected = false;

		this.createPostFramePosition = -1;
		this.selectedQuantity = 1;
	}

    /**
     * Android uses CREATOR to rebuild Sku objects and arrays from a Parcel. It delegates to the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<Sku> CREATOR = new Parcelable.Creator<Sku>() {
        @Override
        public Sku createFromParcel(Parcel in) {
            return new Sku(in);
        }
        @Override
        public Sku[] newArray(int size) {
            return new Sku[size];
        }
    };

    /**
     * Applies the common defaults first, then overwrites every field from the parcel. Most
     * defaults are replaced here, so a value written as null by writeValue comes back null, not 0.
     */
    protected Sku(Parcel in) {
		this.SkuId = 0;
		this.BrandId = 0;
		this.BadgeId = 0;
		this.SeasonId = 0;
		this.SizeId = 0;
		this.ColorId = 0;
		this.GeoCountryId = 0;
		this.LaunchYear = 0;
		this.PriceRetail = 0.0;
		this.PriceSale = 0.0;
		this.StatusId = 0;
		this.MerchantId = 0;
		this.PrimaryCategoryId = 0;
		this.IsNew = 0;
		this.IsSale = 0;
		this.IsDefault = 0;
		this.LastCreated = new Date();
		this.QtySafetyThreshold = 0;
		this.LocationCount = 0;
		this.InventoryStatusId = 0;

		this.PositionX = -1;
		this.PositionY = -1;
		this.Place = 1;
		this.selected = false;

		this.createPostFramePosition = -1;
		this.selectedQuantity = 1;

        // This read order must match writeToParcel field for field. One missing or reordered read
        // shifts every later field and corrupts the rest of the object.
        this.id = in.readLong();
		this.postId = in.readLong();
		this.styleId = in.readLong();
		// readValue returns whatever writeValue stored, including null. The cast to Integer
		// therefore yields null rather than throwing when the field was null.
		this.SkuId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.StyleCode = in.readString();
        this.Upc = in.readString();
        this.Bar = in.readString();
		this.BrandId = (Integer) in.readValue(Integer.class.getClassLoader());
		this.BadgeId = (Integer) in.readValue(Integer.class.getClassLoader());
		this.SeasonId = (Integer) in.readValue(Integer.class.getClassLoader());
		this.SizeId = (Integer) in.readValue(Integer.class.getClassLoader());
		this.ColorId = (Integer) in.readValue(Integer.class.getClassLoader());
		this.GeoCountryId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.LaunchYear = (Integer) in.readValue(Integer.class.getClassLoader());
        this.ManufacturerName = in.readString();
		this.PriceRetail = (Double) in.readValue(Double.class.getClassLoader());
		this.PriceSale = (Double) in.readValue(Double.class.getClassLoader());
        this.SaleFrom = in.readString();
        this.SaleTo = in.readString();
        this.AvailableFrom = in.readString();
        this.AvailableTo = in.readString();
        this.WeightKg = in.readString();
        this.HeightCm = in.readString();
        this.WidthCm = in.readString();
        this.LengthCm = in.readString();
		this.StatusId = (Integer) in.readValue(Integer.class.getClassLoader());
		this.MerchantId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.ColorKey = in.readString();
        this.SkuNameInvariant = in.readString();
        this.SkuDescInvariant = in.readString();
        this.SkuFeatureInvariant = in.readString();
        this.SkuMaterialInvariant = in.readString();
        this.SkuColorInvariant = in.readString();
        this.LastModified = in.readString();
        this.BrandName = in.readString();
        this.SizeName = in.readString();
        this.ColorName = in.readString();
        this.SkuName = in.readString();
        this.SkuColor = in.readString();
        this.SkuDesc = in.readString();
        this.SkuMaterial = in.readString();
        this.SkuFeature = in.readString();
		this.PrimaryCategoryId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.StatusName = in.readString();
		this.IsNew = (Integer) in.readValue(Integer.class.getClassLoader());
		this.IsSale = (Integer) in.readValue(Integer.class.getClassLoader());
		this.IsDefault = (Integer) in.readValue(Integer.class.getClassLoader());
        // writeToParcel stores -1 for a null LastCreated, so -1 is turned back into null here. Any
        // other value becomes a Date with those epoch milliseconds.
        long tmpLastCreated = in.readLong();
        this.LastCreated = tmpLastCreated != -1 ? new Date(tmpLastCreated) : null;
		this.QtySafetyThreshold = (Integer) in.readValue(Integer.class.getClassLoader());
        this.ColorCode = in.readString();
        this.ColorImage = in.readString();
		this.LocationCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.QtyAts = in.readString();
		this.InventoryStatusId = (Integer) in.readValue(Integer.class.getClassLoader());
		this.PositionX = (Integer) in.readValue(Integer.class.getClassLoader());
		this.PositionY = (Integer) in.readValue(Integer.class.getClassLoader());
		this.Place = (Integer) in.readValue(Integer.class.getClassLoader());
        this.ProductImage = in.readString();
        this.BrandImage = in.readString();
        this.selected = in.readByte() != 0;
        this.Active = in.readInt();
        this.SkuCode = in.readString();
        this.createPostPhotoFrameId = in.readString();
        this.createPostFramePosition = in.readInt();
        this.userKeyReferrer = in.readString();
        this.ImpressionKey = in.readString();
        this.selectedQuantity = in.readInt();
        // post and style cross the parcel as Serializable objects. Both types must therefore stay
        // Serializable, or the read/write pair fails.
        this.post = (Post) in.readSerializable();
        this.style = (Style) in.readSerializable();
		// The flash-sale fields are written last in writeToParcel, so they are read last here as
		// well.
		this.IsFlashSaleExists = (Integer) in.readValue(Integer.class.getClassLoader());
		this.FlashSaleFrom = in.readString();
		this.FlashSaleTo = in.readString();
		this.PriceFlashSale = (Double) in.readValue(Double.class.getClassLoader());
    }

	/**
	 * Builds a Sku for cart use by copying a subset of the CartItem's fields over the defaults.
	 * Fields not copied, such as SizeName, StatusId, Upc and flash-sale data, keep their defaults,
	 * so getStatus on such a Sku returns INACTIVE.
	 */
	public Sku (CartItem cartItem) {
		this.SkuId = 0;
		this.BrandId = 0;
		this.BadgeId = 0;
		this.SeasonId = 0;
		this.SizeId = 0;
		this.ColorId = 0;
		this.GeoCountryId = 0;
		this.LaunchYear = 0;
		this.PriceRetail = 0.0;
		this.PriceSale = 0.0;
		this.StatusId = 0;
		this.MerchantId = 0;
		this.PrimaryCategoryId = 0;
		this.IsNew = 0;
		this.IsSale = 0;
		this.IsDefault = 0;
		this.LastCreated = new Date();
		this.QtySafetyThreshold = 0;
		this.LocationCount = 0;
		this.InventoryStatusId = 0;

		this.PositionX = -1;
		this.PositionY = -1;
		this.Place = 1;
		this.selected = false;

		this.createPostFramePosition = -1;
		this.selectedQuantity = 1;
		// The setters store whatever the CartItem returns, so a null from the cart replaces the
		// default 0 for that field.
		this.setSkuId(cartItem.getSkuId());
		this.setSkuName(cartItem.getSkuName());
		this.setSkuColor(cartItem.getSkuColor());
		this.setBrandName(cartItem.getBrandName());
		this.setBrandImage(cartItem.getBrandImage());
		this.setProductImage(cartItem.getProductImage());
		this.setPriceRetail(cartItem.getPriceRetail());
		this.setPriceSale(cartItem.getPriceSale());
		this.setIsSale(cartItem.getIsSale());
		this.setStyleCode(cartItem.getStyleCode());
		this.setMerchantId(cartItem.getMerchantId());
		this.setAvailableFrom(cartItem.getAvailableFrom());
		this.setAvailableTo(cartItem.getAvailableTo());
		this.setBrandId(cartItem.getBrandId());
		this.setSizeId(cartItem.getSizeId());
		this.setBadgeId(cartItem.getBadgeId());
		this.setColorId(cartItem.getColorId());
		this.setColorKey(cartItem.getColorKey());
		this.setColorName(cartItem.getColorName());
		this.setInventoryStatusId(cartItem.getInventoryStatusId());
		this.setQtyAts(cartItem.getQtyAts());
		this.setQtySafetyThreshold(cartItem.getQtySafetyThreshold());
		this.setSaleFrom(cartItem.getSaleFrom());
		this.setSaleTo(cartItem.getSaleTo());
	}


	//copy construtor
	public Sku(Sku another)
	{
		this.SkuId = 0;
		this.BrandId = 0;
		this.BadgeId = 0;
		this.SeasonId = 0;
		this.SizeId = 0;
		this.ColorId = 0;
		this.GeoCountryId = 0;
		this.LaunchYear = 0;
		this.PriceRetail = 0.0;
		this.PriceSale = 0.0;
		this.StatusId = 0;
		this.MerchantId = 0;
		this.PrimaryCategoryId = 0;
		this.IsNew = 0;
		this.IsSale = 0;
		this.IsDefault = 0;
		this.LastCreated = new Date();
		this.QtySafetyThreshold = 0;
		this.LocationCount = 0;
		this.InventoryStatusId = 0;

		this.PositionX = -1;
		this.PositionY = -1;
		this.Place = 1;
		this.selected = false;

		this.createPostFramePosition = -1;
		this.selectedQuantity = 1;

		// The copy is field by field and shallow: reference fields point to the same objects as
		// the source. The transient post and style are not assigned and stay null in the copy.
		this.id = another.id;
		this.postId = another.postId;
		this.styleId = another.styleId;
		this.SkuId = another.SkuId;
		this.StyleCode = another.StyleCode;
		this.Upc = another.Upc;
		this.Bar = another.Bar;

		this.BrandId = another.BrandId;
		this.BadgeId = another.BadgeId;
		this.SeasonId = another.SeasonId;
		this.SizeId = another.SizeId;
		this.ColorId = another.ColorId;
		this.GeoCountryId = another.GeoCountryId;

		this.LaunchYear = another.LaunchYear;
		this.ManufacturerName = another.ManufacturerName;
		this.PriceRetail = another.PriceRetail;
		this.PriceSale = another.PriceSale;
		this.SaleFrom = another.SaleFrom;
		this.SaleTo = another.SaleTo;
		this.AvailableFrom = another.AvailableFrom;
		this.AvailableTo = another.AvailableTo;
		this.WeightKg = another.WeightKg;
		this.HeightCm = another.HeightCm;
		this.WidthCm = another.WidthCm;
		this.LengthCm = another.LengthCm;

		this.StatusId = another.StatusId;
		this.MerchantId = another.MerchantId;
		this.ColorKey = another.ColorKey;
		this.SkuNameInvariant = another.SkuNameInvariant;
		this.SkuDescInvariant = another.SkuDescInvariant;
		this.SkuFeatureInvariant = another.SkuFeatureInvariant;
		this.SkuMaterialInvariant = another.SkuMaterialInvariant;
		this.SkuColorInvariant = another.SkuColorInvariant;
		this.LastModified = another.LastModified;
		this.BrandName = another.BrandName;

		this.SizeName = another.SizeName;
		this.ColorName = another.ColorName;
		this.SkuName = another.SkuName;
		this.SkuColor = another.SkuColor;
		this.SkuDesc = another.SkuDesc;
		this.SkuMaterial = another.SkuMaterial;
		this.SkuFeature = another.SkuFeature;
		this.PrimaryCategoryId = another.PrimaryCategoryId;
		this.StatusName = another.StatusName;
		this.IsNew = another.IsNew;
		this.IsSale = another.IsSale;
		this.IsDefault = another.IsDefault;
		// The copy shares the source's Date instance, so mutating that Date through either Sku
		// changes both.
		this.LastCreated = another.LastCreated;
		this.QtySafetyThreshold = another.QtySafetyThreshold;
		this.ColorCode = another.ColorCode;
		this.ColorImage = another.ColorImage;
		this.LocationCount = another.LocationCount;
		this.QtyAts = another.QtyAts;
		this.InventoryStatusId = another.InventoryStatusId;

		this.PositionX = another.PositionX;
		this.PositionY = another.PositionY;
		this.Place = another.Place;
		this.ProductImage = another.ProductImage;
		this.BrandImage = another.BrandImage;
		this.selected = another.selected;
		this.Active = another.Active;
		this.SkuCode = another.SkuCode;

		this.createPostPhotoFrameId = another.createPostPhotoFrameId;
		this.createPostFramePosition = another.createPostFramePosition;
		this.userKeyReferrer = another.userKeyReferrer;
		this.ImpressionKey = another.ImpressionKey;
		this.selectedQuantity = another.selectedQuantity;

		// Flash-sale fields are declared near the end of the class, but Java lets the constructor
		// assign them regardless of declaration order.
		this.IsFlashSaleExists = another.IsFlashSaleExists;
		this.FlashSaleFrom = another.FlashSaleFrom;
		this.FlashSaleTo = another.FlashSaleTo;
		this.PriceFlashSale = another.PriceFlashSale;

	}

	/**
	 * Returns the same field as getSelected.
	 */
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setWeightKg(String weightKg) {
		WeightKg = weightKg;
	}

	public void setHeightCm(String heightCm) {
		HeightCm = heightCm;
	}

	public void setWidthCm(String widthCm) {
		WidthCm = widthCm;
	}

	public void setLengthCm(String lengthCm) {
		LengthCm = lengthCm;
	}

	public void setPlace(Integer place) {
		Place = place;
	}

	public void setProductImage(String productImage) {
		ProductImage = productImage;
	}

	public void setBrandImage(String brandImage) {
		BrandImage = brandImage;
	}

	public Integer getPositionX() {
		return PositionX;
	}

	public Integer getPositionY() {
		return PositionY;
	}

	public Integer getPlace() {
		return Place;
	}

	public void setPositionX(Integer positionX) {
		PositionX = positionX;
	}

	public void setPositionY(Integer positionY) {
		PositionY = positionY;
	}

	public String getProductImage() {
		return ProductImage;
	}

	public String getBrandImage() {
		return BrandImage;
	}


	public Integer getIsNew() {
		return IsNew;
	}

	public void setIsNew(Integer isNew) {
		IsNew = isNew;
	}

	public Integer getIsSale() {
		return IsSale;
	}

	public void setIsSale(Integer isSale) {
		IsSale = isSale;
	}

	public Date getLastCreated() {
		return LastCreated;
	}

	public void setLastCreated(Date lastCreated) {
		LastCreated = lastCreated;
	}

	public Integer getQtySafetyThreshold() {
		return QtySafetyThreshold;
	}

	public void setQtySafetyThreshold(Integer qtySafetyThreshold) {
		QtySafetyThreshold = qtySafetyThreshold;
	}

	public String getColorCode() {
		return ColorCode;
	}

	public void setColorCode(String colorCode) {
		ColorCode = colorCode;
	}

	public String getColorImage() {
		return ColorImage;
	}

	public void setColorImage(String colorImage) {
		ColorImage = colorImage;
	}

	public Integer getLocationCount() {
		return LocationCount;
	}

	public void setLocationCount(Integer locationCount) {
		LocationCount = locationCount;
	}

	public String getQtyAts() {
		return QtyAts;
	}

	public void setQtyAts(String qtyAts) {
		QtyAts = qtyAts;
	}

	public Integer getInventoryStatusId() {
		return InventoryStatusId;
	}

	public void setInventoryStatusId(Integer inventoryStatusId) {
		InventoryStatusId = inventoryStatusId;
	}

	public Integer getSkuId() {
		return SkuId;
	}

	public void setSkuId(Integer skuId) {
		SkuId = skuId;
	}

	public String getStyleCode() {
		return StyleCode;
	}

	public void setStyleCode(String styleCode) {
		StyleCode = styleCode;
	}

	public String getUpc() {
		return Upc;
	}

	public void setUpc(String upc) {
		Upc = upc;
	}

	public String getBar() {
		return Bar;
	}

	public void setBar(String bar) {
		Bar = bar;
	}

	public Integer getBrandId() {
		return BrandId;
	}

	public void setBrandId(Integer brandId) {
		BrandId = brandId;
	}

	public Integer getBadgeId() {
		return BadgeId;
	}

	public void setBadgeId(Integer badgeId) {
		BadgeId = badgeId;
	}

	public Integer getSeasonId() {
		return SeasonId;
	}

	public void setSeasonId(Integer seasonId) {
		SeasonId = seasonId;
	}

	public Integer getSizeId() {
		return SizeId;
	}

	public void setSizeId(Integer sizeId) {
		SizeId = sizeId;
	}

	public Integer getColorId() {
		return ColorId;
	}

	public void setColorId(Integer colorId) {
		ColorId = colorId;
	}

	public Integer getGeoCountryId() {
		return GeoCountryId;
	}

	public void setSkuNameInvariant(String skuNameInvariant) {
		SkuNameInvariant = skuNameInvariant;
	}

	public String getSkuDescInvariant() {
		return SkuDescInvariant;
	}

	public void setSkuDescInvariant(String skuDescInvariant) {
		SkuDescInvariant = skuDescInvariant;
	}

	public void setSkuFeatureInvariant(String skuFeatureInvariant) {
		SkuFeatureInvariant = skuFeatureInvariant;
	}

	public void setSkuMaterialInvariant(String skuMaterialInvariant) {
		SkuMaterialInvariant = skuMaterialInvariant;
	}

	public void setSkuColorInvariant(String skuColorInvariant) {
		SkuColorInvariant = skuColorInvariant;
	}

	public String getUserKeyReferrer() {
		return userKeyReferrer;
	}

	public void setUserKeyReferrer(String userKeyReferrer) {
		this.userKeyReferrer = userKeyReferrer;
	}

	public void setGeoCountryId(Integer geoCountryId) {
		GeoCountryId = geoCountryId;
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

	public String getCreatePostPhotoFrameId() {
		return createPostPhotoFrameId;
	}

	public void setCreatePostPhotoFrameId(String createPostPhotoFrameId) {
		this.createPostPhotoFrameId = createPostPhotoFrameId;
	}

	public Double getPriceRetail() {
		return PriceRetail;
	}

	public void setPriceRetail(Double priceRetail) {
		PriceRetail = priceRetail;
	}

	public Double getPriceSale() {
		// a missing sale price reads as 0
		return PriceSale != null ? PriceSale.doubleValue() : 0.0;
	}

	public void setPriceSale(Double priceSale) {
		PriceSale = priceSale;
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

	public Integer getStatusId() {
		return StatusId;
	}

	public void setStatusId(Integer statusId) {
		StatusId = statusId;
	}

	public Integer getMerchantId() {
		return MerchantId;
	}

	public void setMerchantId(Integer merchantId) {
		MerchantId = merchantId;
	}

	public String getColorKey() {
		return ColorKey;
	}

	public void setColorKey(String colorKey) {
		ColorKey = colorKey;
	}

	public String getLastModified() {
		return LastModified;
	}

	public void setLastModified(String lastModified) {
		LastModified = lastModified;
	}

	public String getSkuNameInvariant() {
		return SkuNameInvariant;
	}

	public String getSkuFeatureInvariant() {
		return SkuFeatureInvariant;
	}

	public String getSkuMaterialInvariant() {
		return SkuMaterialInvariant;
	}

	public String getSkuColorInvariant() {
		return SkuColorInvariant;
	}

	public String getBrandName() {
		return BrandName;
	}

	public void setBrandName(String brandName) {
		BrandName = brandName;
	}

	public String getSizeName() {
		return SizeName;
	}

	public void setSizeName(String sizeName) {
		SizeName = sizeName;
	}

	public String getColorName() {
		return ColorName;
	}

	public void setColorName(String colorName) {
		ColorName = colorName;
	}

	public String getSkuName() {
		return SkuName;
	}

	public void setSkuName(String skuName) {
		SkuName = skuName;
	}

	public String getSkuColor() {
		return SkuColor;
	}

	public void setSkuColor(String skuColor) {
		SkuColor = skuColor;
	}

	public String getSkuDesc() {
		return SkuDesc;
	}

	public void setSkuDesc(String skuDesc) {
		SkuDesc = skuDesc;
	}

	public String getSkuMaterial() {
		return SkuMaterial;
	}

	public void setSkuMaterial(String skuMaterial) {
		SkuMaterial = skuMaterial;
	}

	public String getSkuFeature() {
		return SkuFeature;
	}

	public void setSkuFeature(String skuFeature) {
		SkuFeature = skuFeature;
	}

	public Integer getPrimaryCategoryId() {
		return PrimaryCategoryId;
	}

	public void setPrimaryCategoryId(Integer primaryCategoryId) {
		PrimaryCategoryId = primaryCategoryId;
	}

	public String getStatusName() {
		return StatusName;
	}

	public void setStatusName(String statusName) {
		StatusName = statusName;
	}

	public Integer getIsDefault() {
		return IsDefault;
	}

	public void setIsDefault(Integer isDefault) {
		IsDefault = isDefault;
	}

	public int getActive() {
		return Active;
	}

	public void setActive(int active) {
		Active = active;
	}

	public int getCreatePostFramePosition() {
		return createPostFramePosition;
	}

	public void setCreatePostFramePosition(int createPostFramePosition) {
		this.createPostFramePosition = createPostFramePosition;
	}

    /**
     * Maps the numeric status: 1 DELETED, 2 ACTIVE, 3 PENDING, 4 INACTIVE, and anything else
     * INACTIVE. For example, StatusId 2 gives ACTIVE, and StatusId 7 or null gives INACTIVE.
     */
    public SKU_STATUS getStatus() {
		// Writing 0 back avoids unboxing null in the switch. As a side effect, the object's
		// StatusId changes from null to 0 after the first call.
		if (StatusId == null)
			StatusId = 0;
		switch (StatusId) {
			case 1: // SKU status: 1 - delete.
				return SKU_STATUS.DELETED;
			case 2: // SKU status: 2 - active.
				return SKU_STATUS.ACTIVE;
			case 3: // SKU status: 3 - pending.
				return SKU_STATUS.PENDING;
			case 4: // SKU status: 4 - inactive.
				return SKU_STATUS.INACTIVE;
			// Any unknown code, including the 0 default, counts as INACTIVE. isSkuValid then
			// rejects it.
			default:
				return SKU_STATUS.INACTIVE;
		}
	}

	/**
	 * Maps 1 INSTOCK, 2 LOWSTOCK, 3 OUTSTOCK, and 4 or any other value UNKNOW. A null
	 * InventoryStatusId is first replaced by 0 in the field, so it reads as UNKNOW.
	 */
	public INVENTORY_STATUS getInventoryStatus() {
		if (InventoryStatusId == null)
			InventoryStatusId = 0;
		switch (InventoryStatusId) {
			case 1: // 1 - in stock.
				return INVENTORY_STATUS.INSTOCK;
			case 2: // 2 - low stock.
				return INVENTORY_STATUS.LOWSTOCK;
			case 3: // 3 - out of stock.
				return INVENTORY_STATUS.OUTSTOCK;
			case 4: // 4 - unknow.
				return INVENTORY_STATUS.UNKNOW;
			default:
				return INVENTORY_STATUS.UNKNOW;
		}
	}

	/**
	 * A SKU counts as valid only when StatusId is 2. The 0 default and every other code give
	 * false.
	 */
	public boolean isSkuValid() {
		return getStatus() == SKU_STATUS.ACTIVE;
	}

	/**
	 * True when the stock code is OUTSTOCK or UNKNOW, when QtyAts is null or empty, or when QtyAts
	 * parsed by Params.parseInt is zero or less. For example, InventoryStatusId 1 with QtyAts "5"
	 * gives false, while the same code with QtyAts "0" or "" gives true. LOWSTOCK alone does not
	 * count as out of stock.
	 */
	public boolean isSkuOutStock(){
		return getInventoryStatus() == INVENTORY_STATUS.OUTSTOCK
				|| getInventoryStatus() == INVENTORY_STATUS.UNKNOW
				|| TextUtils.isEmpty(getQtyAts())
				|| Params.parseInt(getQtyAts(), 1) <= 0;
	}

	/**
	 * Uses PriceSale only when it is non-null and non-zero and IsSale is greater than 0; otherwise
	 * it uses PriceRetail. For example, PriceSale 80, IsSale 1 and PriceRetail 100 give 80, and
	 * the same values with IsSale 0 give 100. The flash-sale price is not considered here.
	 */
	public double getPrice() {
		return (PriceSale != null && PriceSale != 0 && IsSale != null && IsSale > 0) ? PriceSale : PriceRetail;
	}

	public String getImpressionKey() {
		return ImpressionKey;
	}

	public void setImpressionKey(String impressionKey) {
		ImpressionKey = impressionKey;
	}

	public Style getStyle() {
		return style;
	}

	public void setStyle(Style style) {
		this.style = style;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * Same value as isSelected.
	 */
	public boolean getSelected() {
		return selected;
	}

	public long getPostId() {
		return postId;
	}

	public void setPostId(long postId) {
		this.postId = postId;
	}

	public String getWeightKg() {
		return WeightKg;
	}

	public String getHeightCm() {
		return HeightCm;
	}

	public String getWidthCm() {
		return WidthCm;
	}

	public String getLengthCm() {
		return LengthCm;
	}

	public int getSelectedQuantity() {
		return selectedQuantity;
	}

	public void setSelectedQuantity(int selectedQuantity) {
		this.selectedQuantity = selectedQuantity;
	}

	/**
	 * All three conditions must hold: the flag is greater than 0, PriceFlashSale is non-null and
	 * non-zero, and ServerTimeManager reports the current server time within FlashSaleFrom to
	 * FlashSaleTo. The cheap field checks come first, so the time check runs only when both fields
	 * qualify.
	 */
	public boolean isFlashSale() {
		return (IsFlashSaleExists != null && IsFlashSaleExists > 0
				&& PriceFlashSale != null && PriceFlashSale != 0) &&
				ServerTimeManager.getInstance().isWithinPeriod(FlashSaleFrom,FlashSaleTo, true);
	}

	/**
	 * Only sets IsFlashSaleExists to 1 or 0. isFlashSale can still be false after
	 * setFlashSale(true) if PriceFlashSale or the period does not qualify.
	 */
	public void setFlashSale(boolean isFlashSale){
		IsFlashSaleExists = isFlashSale ? 1 : 0;
	}

	/**
	 * These four fields are Gson-exposed like the others. They are parcelled after post and style,
	 * and are copied by the copy constructor.
	 */
	@Expose private Integer	IsFlashSaleExists;
	@Expose private String	FlashSaleFrom;
	@Expose private String	FlashSaleTo;
	@Expose private Double PriceFlashSale;

	public Integer getIsFlashSaleExists() {
		return IsFlashSaleExists;
	}

	public void setIsFlashSaleExists(Integer isFlashSaleExists) {
		IsFlashSaleExists = isFlashSaleExists;
	}

	public String getFlashSaleFrom() {
		return FlashSaleFrom;
	}

	public void setFlashSaleFrom(String flashSaleFrom) {
		FlashSaleFrom = flashSaleFrom;
	}

	public String getFlashSaleTo() {
		return FlashSaleTo;
	}

	public void setFlashSaleTo(String flashSaleTo) {
		FlashSaleTo = flashSaleTo;
	}

	public Double getPriceFlashSale() {
		return PriceFlashSale;
	}

	public void setPriceFlashSale(Double priceFlashSale) {
		PriceFlashSale = priceFlashSale;
	}
	/**
	 * Returning 0 tells Android the parcel carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes every parcelled field in the exact order the Parcel constructor reads them. Adding a
	 * field means adding it at the same position in both methods.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.id);
		parcel.writeLong(this.postId);
		parcel.writeLong(this.styleId);
		// writeValue is used for boxed numbers because it records a type tag and can carry null.
		// writeInt would fail on a null Integer.
		parcel.writeValue(this.SkuId);
        parcel.writeString(this.StyleCode);
        parcel.writeString(this.Upc);
        parcel.writeString(this.Bar);
		parcel.writeValue(this.BrandId);
		parcel.writeValue(this.BadgeId);
		parcel.writeValue(this.SeasonId);
		parcel.writeValue(this.SizeId);
		parcel.writeValue(this.ColorId);
		parcel.writeValue(this.GeoCountryId);
		parcel.writeValue(this.LaunchYear);
        parcel.writeString(this.ManufacturerName);
		parcel.writeValue(this.PriceRetail);
		parcel.writeValue(this.PriceSale);
        parcel.writeString(this.SaleFrom);
        parcel.writeString(this.SaleTo);
        parcel.writeString(this.AvailableFrom);
        parcel.writeString(this.AvailableTo);
        parcel.writeString(this.WeightKg);
        parcel.writeString(this.HeightCm);
        parcel.writeString(this.WidthCm);
        parcel.writeString(this.LengthCm);
		parcel.writeValue(this.StatusId);
		parcel.writeValue(this.MerchantId);
        parcel.writeString(this.ColorKey);
        parcel.writeString(this.SkuNameInvariant);
        parcel.writeString(this.SkuDescInvariant);
        parcel.writeString(this.SkuFeatureInvariant);
        parcel.writeString(this.SkuMaterialInvariant);
        parcel.writeString(this.SkuColorInvariant);
        parcel.writeString(this.LastModified);
        parcel.writeString(this.BrandName);
        parcel.writeString(this.SizeName);
        parcel.writeString(this.ColorName);
        parcel.writeString(this.SkuName);
        parcel.writeString(this.SkuColor);
        parcel.writeString(this.SkuDesc);
        parcel.writeString(this.SkuMaterial);
        parcel.writeString(this.SkuFeature);
		parcel.writeValue(this.PrimaryCategoryId);
        parcel.writeString(this.StatusName);
		parcel.writeValue(this.IsNew);
		parcel.writeValue(this.IsSale);
		parcel.writeValue(this.IsDefault);
        // A null LastCreated is encoded as -1, and the reader maps it back to null.
        parcel.writeLong(LastCreated != null ? LastCreated.getTime() : -1L);
		parcel.writeValue(this.QtySafetyThreshold);
        parcel.writeString(this.ColorCode);
        parcel.writeString(this.ColorImage);
		parcel.writeValue(this.LocationCount);
        parcel.writeString(this.QtyAts);
		parcel.writeValue(this.InventoryStatusId);
		parcel.writeValue(this.PositionX);
		parcel.writeValue(this.PositionY);
		parcel.writeValue(this.Place);
        parcel.writeString(this.ProductImage);
        parcel.writeString(this.BrandImage);
        // Parcel has no boolean writer here, so selected travels as one byte, 1 or 0, and is read
        // back as non-zero.
        parcel.writeByte((byte) (this.selected ? 1 : 0));
        parcel.writeInt(this.Active);
        parcel.writeString(this.SkuCode);
        parcel.writeString(this.createPostPhotoFrameId);
        parcel.writeInt(this.createPostFramePosition);
        parcel.writeString(this.userKeyReferrer);
        parcel.writeString(this.ImpressionKey);
		parcel.writeInt(this.selectedQuantity);
		// post and style go through Java serialization inside the parcel. Both may be null; the
		// reader then gets null back.
		parcel.writeSerializable(this.post);
		parcel.writeSerializable(this.style);

		// The flash-sale fields come after post and style, mirroring the tail of the Parcel
		// constructor.
		parcel.writeValue(this.IsFlashSaleExists);
		parcel.writeString(this.FlashSaleFrom );
		parcel.writeString(this.FlashSaleTo );
		parcel.writeValue(this.PriceFlashSale);

	}

	/**
	 * Two Skus are equal when their SkuIds are equal by Objects.equals, so two Skus that both have
	 * a null SkuId are also equal. Other fields, including the ObjectBox id, are ignored.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof Sku) {
			Sku sku = (Sku) o;
			if (Objects.equals(this.getSkuId(), sku.getSkuId())) {
				return true;
			}
		}
		// Non-Sku arguments, and Skus with a different SkuId, fall back to Object's identity
		// comparison. A Sku is therefore never equal to another type.
		return super.equals(o);
	}

	/**
	 * Hashes SkuId alone, matching equals: equal SkuIds give equal hashes, and a null SkuId hashes
	 * to 0. Changing SkuId while the Sku sits in a HashSet or HashMap key moves its hash.
	 */
	@Override
	public int hashCode() {
		return Objects.hashCode(this.getSkuId());
	}
}
