/*
 * Describes the Sku entity to the ObjectBox store: its names, numeric entity id, one Property per
 * stored field, the id property, an id getter and the cursor factory that builds SkuCursor
 * objects. The store reaches these through the EntityInfo getters on the single __INSTANCE, while
 * queries and cursors use the static Property constants directly. Each Property carries an
 * ordinal, which is its index in __ALL_PROPERTIES, and a property id, which cursors pass when
 * writing values. The static fields depend on their textual order, because each Property is built
 * with __INSTANCE as its owner.
 */
package com.mm.main.app.schema;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

public final class Sku_ implements EntityInfo<Sku> {

public static final String __DB_NAME = "Sku";

/**
 * Returned unchanged by getEntityId; it is a number kept separate from the name in __DB_NAME, and
 * nothing in this class derives it.
 */
public static final int __ENTITY_ID = 33;

public static final String __ENTITY_NAME =  "Sku" ;

public static final Class<Sku> __ENTITY_CLASS = Sku.class;

/**
 * Handed out by getCursorFactory; the factory produces SkuCursor objects, which carry out the
 * field-by-field writes for this entity.
 */
public static final CursorFactory<Sku> __CURSOR_FACTORY = new SkuCursor.Factory();
@Internal
static final SkuIdGetter __ID_GETTER = new SkuIdGetter();

/**
 * Must be created before the Property block below. Static fields initialise in textual order, so
 * moving this line after the properties would give every Property a null owner.
 */
public final static Sku_ __INSTANCE = new Sku_();

/**
 * Each entry is (owner, ordinal, property id, Java type, name); only id adds the flag true,
 * marking it as the id property, and its stored name. Ordinals run from 0 to 70 in declaration
 * order, but the property id equals ordinal plus one only up to SkuCode (ordinal 61, id 62). From
 * IsFlashSaleExists on, the ids run 69 to 72, then 63 to 66, then 68, so code must look properties
 * up through these constants rather than compute ids from positions. Boxed types such as Integer
 * and Double can be null on the entity, while the long, int and boolean ones always hold a value.
 */
public final static Property<Sku>
id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id")
,postId = new Property<> (__INSTANCE, 1, 2, long.class, "postId")
,styleId = new Property<> (__INSTANCE, 2, 3, long.class, "styleId")
,SkuId = new Property<> (__INSTANCE, 3, 4, Integer.class, "SkuId")
,StyleCode = new Property<> (__INSTANCE, 4, 5, String.class, "StyleCode")
,Upc = new Property<> (__INSTANCE, 5, 6, String.class, "Upc")
,Bar = new Property<> (__INSTANCE, 6, 7, String.class, "Bar")
,BrandId = new Property<> (__INSTANCE, 7, 8, Integer.class, "BrandId")
,BadgeId = new Property<> (__INSTANCE, 8, 9, Integer.class, "BadgeId")
,SeasonId = new Property<> (__INSTANCE, 9, 10, Integer.class, "SeasonId")
,SizeId = new Property<> (__INSTANCE, 10, 11, Integer.class, "SizeId")
,ColorId = new Property<> (__INSTANCE, 11, 12, Integer.class, "ColorId")
,GeoCountryId = new Property<> (__INSTANCE, 12, 13, Integer.class, "GeoCountryId")
,LaunchYear = new Property<> (__INSTANCE, 13, 14, Integer.class, "LaunchYear")
,ManufacturerName = new Property<> (__INSTANCE, 14, 15, String.class, "ManufacturerName")
,PriceRetail = new Property<>(__INSTANCE, 15, 16, Double.class, "PriceRetail")
,PriceSale = new Property<>(__INSTANCE, 16, 17, Double.class, "PriceSale")
,SaleFrom = new Property<> (__INSTANCE, 17, 18, String.class, "SaleFrom")
,SaleTo = new Property<> (__INSTANCE, 18, 19, String.class, "SaleTo")
,AvailableFrom = new Property<> (__INSTANCE, 19, 20, String.class, "AvailableFrom")
,AvailableTo = new Property<> (__INSTANCE, 20, 21, String.class, "AvailableTo")
,WeightKg = new Property<> (__INSTANCE, 21, 22, String.class, "WeightKg")
,HeightCm = new Property<> (__INSTANCE, 22, 23, String.class, "HeightCm")
,WidthCm = new Property<> (__INSTANCE, 23, 24, String.class, "WidthCm")
,LengthCm = new Property<> (__INSTANCE, 24, 25, String.class, "LengthCm")
,StatusId = new Property<> (__INSTANCE, 25, 26, Integer.class, "StatusId")
,MerchantId = new Property<> (__INSTANCE, 26, 27, Integer.class, "MerchantId")
,ColorKey = new Property<> (__INSTANCE, 27, 28, String.class, "ColorKey")
,SkuNameInvariant = new Property<> (__INSTANCE, 28, 29, String.class, "SkuNameInvariant")
,SkuDescInvariant = new Property<> (__INSTANCE, 29, 30, String.class, "SkuDescInvariant")
,SkuFeatureInvariant = new Property<> (__INSTANCE, 30, 31, String.class, "SkuFeatureInvariant")
,SkuMaterialInvariant = new Property<> (__INSTANCE, 31, 32, String.class, "SkuMaterialInvariant")
,SkuColorInvariant = new Property<> (__INSTANCE, 32, 33, String.class, "SkuColorInvariant")
,LastModified = new Property<> (__INSTANCE, 33, 34, String.class, "LastModified")
,BrandName = new Property<> (__INSTANCE, 34, 35, String.class, "BrandName")
,SizeName = new Property<> (__INSTANCE, 35, 36, String.class, "SizeName")
,ColorName = new Property<> (__INSTANCE, 36, 37, String.class, "ColorName")
,SkuName = new Property<> (__INSTANCE, 37, 38, String.class, "SkuName")
,SkuColor = new Property<> (__INSTANCE, 38, 39, String.class, "SkuColor")
,SkuDesc = new Property<> (__INSTANCE, 39, 40, String.class, "SkuDesc")
,SkuMaterial = new Property<> (__INSTANCE, 40, 41, String.class, "SkuMaterial")
,SkuFeature = new Property<> (__INSTANCE, 41, 42, String.class, "SkuFeature")
,PrimaryCategoryId = new Property<> (__INSTANCE, 42, 43, Integer.class, "PrimaryCategoryId")
,StatusName = new Property<> (__INSTANCE, 43, 44, String.class, "StatusName")
,IsNew = new Property<> (__INSTANCE, 44, 45, Integer.class, "IsNew")
,IsSale = new Property<> (__INSTANCE, 45, 46, Integer.class, "IsSale")
,IsDefault = new Property<> (__INSTANCE, 46, 47, Integer.class, "IsDefault")
,LastCreated = new Property<> (__INSTANCE, 47, 48, Date.class, "LastCreated")
,QtySafetyThreshold = new Property<> (__INSTANCE, 48, 49, Integer.class, "QtySafetyThreshold")
,ColorCode = new Property<> (__INSTANCE, 49, 50, String.class, "ColorCode")
,ColorImage = new Property<> (__INSTANCE, 50, 51, String.class, "ColorImage")
,LocationCount = new Property<> (__INSTANCE, 51, 52, Integer.class, "LocationCount")
,QtyAts = new Property<> (__INSTANCE, 52, 53, String.class, "QtyAts")
,InventoryStatusId = new Property<> (__INSTANCE, 53, 54, Integer.class, "InventoryStatusId")
,PositionX = new Property<> (__INSTANCE, 54, 55, Integer.class, "PositionX")
,PositionY = new Property<> (__INSTANCE, 55, 56, Integer.class, "PositionY")
,Place = new Property<> (__INSTANCE, 56, 57, Integer.class, "Place")
,ProductImage = new Property<> (__INSTANCE, 57, 58, String.class, "ProductImage")
,BrandImage = new Property<> (__INSTANCE, 58, 59, String.class, "BrandImage")
,selected = new Property<> (__INSTANCE, 59, 60, boolean.class, "selected")
,Active = new Property<> (__INSTANCE, 60, 61, int.class, "Active")
,SkuCode = new Property<> (__INSTANCE, 61, 62, String.class, "SkuCode")
,IsFlashSaleExists = new Property<> (__INSTANCE, 62, 69, Integer.class, "IsFlashSaleExists")
,FlashSaleFrom = new Property<> (__INSTANCE, 63, 70, String.class, "FlashSaleFrom")
,FlashSaleTo = new Property<> (__INSTANCE, 64, 71, String.class, "FlashSaleTo")
,PriceFlashSale = new Property<>(__INSTANCE, 65, 72, Double.class, "PriceFlashSale")
,createPostPhotoFrameId = new Property<> (__INSTANCE, 66, 63, String.class, "createPostPhotoFrameId")
,createPostFramePosition = new Property<> (__INSTANCE, 67, 64, int.class, "createPostFramePosition")
,userKeyReferrer = new Property<> (__INSTANCE, 68, 65, String.class, "userKeyReferrer")
,ImpressionKey = new Property<> (__INSTANCE, 69, 66, String.class, "ImpressionKey")
,selectedQuantity = new Property<> (__INSTANCE, 70, 68, int.class, "selectedQuantity")
;
/**
 * Lists every property in ordinal order, so each property's ordinal is its index here. For
 * example, index 66 is createPostPhotoFrameId. Inserting or reordering entries without renumbering
 * the ordinals above would break that match.
 */
@SuppressWarnings("unchecked")
public final static Property[] __ALL_PROPERTIES = new Property[] {
id,
postId,
styleId,
SkuId,
StyleCode,
Upc,
Bar,
BrandId,
BadgeId,
SeasonId,
SizeId,
ColorId,
GeoCountryId,
LaunchYear,
ManufacturerName,
PriceRetail,
PriceSale,
SaleFrom,
SaleTo,
AvailableFrom,
AvailableTo,
WeightKg,
HeightCm,
WidthCm,
LengthCm,
StatusId,
MerchantId,
ColorKey,
SkuNameInvariant,
SkuDescInvariant,
SkuFeatureInvariant,
SkuMaterialInvariant,
SkuColorInvariant,
LastModified,
BrandName,
SizeName,
ColorName,
SkuName,
SkuColor,
SkuDesc,
SkuMaterial,
SkuFeature,
PrimaryCategoryId,
StatusName,
IsNew,
IsSale,
IsDefault,
LastCreated,
QtySafetyThreshold,
ColorCode,
ColorImage,
LocationCount,
QtyAts,
InventoryStatusId,
PositionX,
PositionY,
Place,
ProductImage,
BrandImage,
selected,
Active,
SkuCode,
IsFlashSaleExists,
FlashSaleFrom,
FlashSaleTo,
PriceFlashSale,
createPostPhotoFrameId,
createPostFramePosition,
userKeyReferrer,
ImpressionKey,
selectedQuantity
};

/**
 * Same object as id; getIdProperty returns it.
 */
public final static Property<Sku> __ID_PROPERTY = id;


    /**
     * The EntityInfo getters below only return the static constants, so every call yields the same
     * shared objects. getAllProperties returns the array itself rather than a copy, so changing an
     * element would affect every caller.
     */
    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<Sku> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Sku> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Sku> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

/**
 * Reads the id field directly, which works because this class is in the entity's package. A null
 * object causes a NullPointerException.
 */
@Internal
static final class SkuIdGetter implements IdGetter<Sku> {
    public long getId(Sku object) {
        return object.id;
    }

}

}
