/*
 * Writes Sku entities into an ObjectBox store through a native cursor and reads their ids. put
 * reads each persisted property from the entity and sorts them by value type into a fixed sequence
 * of native collect calls. Only the last call, which carries the entity id and the completion
 * flag, finishes the record; it returns the stored id, which put writes back into entity.id.
 * Property ids are read once from the Sku_ metadata into static fields, and the nested Factory
 * builds a cursor for a given transaction and native handle.
 */
package com.mm.main.app.schema;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

public final class SkuCursor extends Cursor<Sku> {

    /**
     * Shared id reader from the Sku_ metadata; getId delegates to it, so ids come from the entity
     * object itself.
     */
    private static final Sku_.SkuIdGetter ID_GETTER = Sku_.__ID_GETTER;

    /**
     * Property ids taken once from the Sku_ model when the class loads; put passes them to the
     * native collect calls to name the column each value fills, and passes 0 in their place for
     * any value that must be skipped.
     */
    private static final int __ID_postId = Sku_.postId.id;
    private static final int __ID_styleId = Sku_.styleId.id;
    private static final int __ID_SkuId = Sku_.SkuId.id;
    private static final int __ID_StyleCode = Sku_.StyleCode.id;
    private static final int __ID_Upc = Sku_.Upc.id;
    private static final int __ID_Bar = Sku_.Bar.id;
    private static final int __ID_BrandId = Sku_.BrandId.id;
    private static final int __ID_BadgeId = Sku_.BadgeId.id;
    private static final int __ID_SeasonId = Sku_.SeasonId.id;
    private static final int __ID_SizeId = Sku_.SizeId.id;
    private static final int __ID_ColorId = Sku_.ColorId.id;
    private static final int __ID_GeoCountryId = Sku_.GeoCountryId.id;
    private static final int __ID_LaunchYear = Sku_.LaunchYear.id;
    private static final int __ID_ManufacturerName = Sku_.ManufacturerName.id;
    private static final int __ID_PriceRetail = Sku_.PriceRetail.id;
    private static final int __ID_PriceSale = Sku_.PriceSale.id;
    private static final int __ID_SaleFrom = Sku_.SaleFrom.id;
    private static final int __ID_SaleTo = Sku_.SaleTo.id;
    private static final int __ID_AvailableFrom = Sku_.AvailableFrom.id;
    private static final int __ID_AvailableTo = Sku_.AvailableTo.id;
    private static final int __ID_WeightKg = Sku_.WeightKg.id;
    private static final int __ID_HeightCm = Sku_.HeightCm.id;
    private static final int __ID_WidthCm = Sku_.WidthCm.id;
    private static final int __ID_LengthCm = Sku_.LengthCm.id;
    private static final int __ID_StatusId = Sku_.StatusId.id;
    private static final int __ID_MerchantId = Sku_.MerchantId.id;
    private static final int __ID_ColorKey = Sku_.ColorKey.id;
    private static final int __ID_SkuNameInvariant = Sku_.SkuNameInvariant.id;
    private static final int __ID_SkuDescInvariant = Sku_.SkuDescInvariant.id;
    private static final int __ID_SkuFeatureInvariant = Sku_.SkuFeatureInvariant.id;
    private static final int __ID_SkuMaterialInvariant = Sku_.SkuMaterialInvariant.id;
    private static final int __ID_SkuColorInvariant = Sku_.SkuColorInvariant.id;
    private static final int __ID_LastModified = Sku_.LastModified.id;
    private static final int __ID_BrandName = Sku_.BrandName.id;
    private static final int __ID_SizeName = Sku_.SizeName.id;
    private static final int __ID_ColorName = Sku_.ColorName.id;
    private static final int __ID_SkuName = Sku_.SkuName.id;
    private static final int __ID_SkuColor = Sku_.SkuColor.id;
    private static final int __ID_SkuDesc = Sku_.SkuDesc.id;
    private static final int __ID_SkuMaterial = Sku_.SkuMaterial.id;
    private static final int __ID_SkuFeature = Sku_.SkuFeature.id;
    private static final int __ID_PrimaryCategoryId = Sku_.PrimaryCategoryId.id;
    private static final int __ID_StatusName = Sku_.StatusName.id;
    private static final int __ID_IsNew = Sku_.IsNew.id;
    private static final int __ID_IsSale = Sku_.IsSale.id;
    private static final int __ID_IsDefault = Sku_.IsDefault.id;
    private static final int __ID_LastCreated = Sku_.LastCreated.id;
    private static final int __ID_QtySafetyThreshold = Sku_.QtySafetyThreshold.id;
    private static final int __ID_ColorCode = Sku_.ColorCode.id;
    private static final int __ID_ColorImage = Sku_.ColorImage.id;
    private static final int __ID_LocationCount = Sku_.LocationCount.id;
    private static final int __ID_QtyAts = Sku_.QtyAts.id;
    private static final int __ID_InventoryStatusId = Sku_.InventoryStatusId.id;
    private static final int __ID_PositionX = Sku_.PositionX.id;
    private static final int __ID_PositionY = Sku_.PositionY.id;
    private static final int __ID_Place = Sku_.Place.id;
    private static final int __ID_ProductImage = Sku_.ProductImage.id;
    private static final int __ID_BrandImage = Sku_.BrandImage.id;
    private static final int __ID_selected = Sku_.selected.id;
    private static final int __ID_Active = Sku_.Active.id;
    private static final int __ID_SkuCode = Sku_.SkuCode.id;
    private static final int __ID_IsFlashSaleExists = Sku_.IsFlashSaleExists.id;
    private static final int __ID_FlashSaleFrom = Sku_.FlashSaleFrom.id;
    private static final int __ID_FlashSaleTo = Sku_.FlashSaleTo.id;
    private static final int __ID_PriceFlashSale = Sku_.PriceFlashSale.id;
    private static final int __ID_createPostPhotoFrameId = Sku_.createPostPhotoFrameId.id;
    private static final int __ID_createPostFramePosition = Sku_.createPostFramePosition.id;
    private static final int __ID_userKeyReferrer = Sku_.userKeyReferrer.id;
    private static final int __ID_ImpressionKey = Sku_.ImpressionKey.id;
    private static final int __ID_selectedQuantity = Sku_.selectedQuantity.id;

    /**
     * Wraps a native cursor handle opened within tx; Sku_.__INSTANCE supplies the entity metadata
     * the base class needs to map this cursor to the Sku type.
     */
    public SkuCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Sku_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Sku entity) {
        // Before the first put this is whatever entity.id already held; put overwrites that field
        // with the id the store assigned.
        return ID_GETTER.getId(entity);
    }

    /**
     * Serializes the entity in fourteen native calls whose order matters: the first passes
     * PUT_FLAG_FIRST to open a record, each middle call passes flags 0 to add properties to it,
     * and the last passes flag 2 with entity.id to complete it. New or reordered calls must keep
     * that first and last call in place. Each collect variant has a fixed number of slots per
     * value type, which is why properties are grouped in fours or threes by type rather than by
     * meaning.
     */
    @Override
    public final long put(Sku entity) {
        String StyleCode = entity.getStyleCode();
        // A property id of 0 tells the native call to ignore that slot, so a null string is left
        // unset instead of being written; e.g. a null StyleCode gives __id3 = 0, and the paired
        // null value is skipped.
        int __id3 = StyleCode != null ? __ID_StyleCode : 0;
        String Upc = entity.getUpc();
        int __id4 = Upc != null ? __ID_Upc : 0;
        String Bar = entity.getBar();
        int __id5 = Bar != null ? __ID_Bar : 0;
        String ManufacturerName = entity.getManufacturerName();
        int __id10 = ManufacturerName != null ? __ID_ManufacturerName : 0;

        // Four string slots; the key argument 0 is not used on calls that do not complete the
        // record.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id3, StyleCode, __id4, Upc, __id5, Bar, __id10, ManufacturerName);

        String SaleFrom = entity.getSaleFrom();
        int __id15 = SaleFrom != null ? __ID_SaleFrom : 0;
        String SaleTo = entity.getSaleTo();
        int __id16 = SaleTo != null ? __ID_SaleTo : 0;
        String AvailableFrom = entity.getAvailableFrom();
        int __id17 = AvailableFrom != null ? __ID_AvailableFrom : 0;
        String AvailableTo = entity.getAvailableTo();
        int __id18 = AvailableTo != null ? __ID_AvailableTo : 0;

        // Flags 0 here and in the following calls: they only add properties to the record opened
        // above.
        collect400000(cursor, 0, 0,
                __id15, SaleFrom, __id16, SaleTo, __id17, AvailableFrom, __id18, AvailableTo);

        // Weight and dimensions are read as strings, so they go into string slots and are stored
        // as text, not numbers.
        String WeightKg = entity.getWeightKg();
        int __id19 = WeightKg != null ? __ID_WeightKg : 0;
        String HeightCm = entity.getHeightCm();
        int __id20 = HeightCm != null ? __ID_HeightCm : 0;
        String WidthCm = entity.getWidthCm();
        int __id21 = WidthCm != null ? __ID_WidthCm : 0;
        String LengthCm = entity.getLengthCm();
        int __id22 = LengthCm != null ? __ID_LengthCm : 0;

        collect400000(cursor, 0, 0,
                __id19, WeightKg, __id20, HeightCm, __id21, WidthCm, __id22, LengthCm);

        String ColorKey = entity.getColorKey();
        int __id23 = ColorKey != null ? __ID_ColorKey : 0;
        String SkuNameInvariant = entity.getSkuNameInvariant();
        int __id24 = SkuNameInvariant != null ? __ID_SkuNameInvariant : 0;
        String SkuDescInvariant = entity.getSkuDescInvariant();
        int __id25 = SkuDescInvariant != null ? __ID_SkuDescInvariant : 0;
        String SkuFeatureInvariant = entity.getSkuFeatureInvariant();
        int __id26 = SkuFeatureInvariant != null ? __ID_SkuFeatureInvariant : 0;

        collect400000(cursor, 0, 0,
                __id23, ColorKey, __id24, SkuNameInvariant, __id25, SkuDescInvariant, __id26, SkuFeatureInvariant);

        String SkuMaterialInvariant = entity.getSkuMaterialInvariant();
        int __id27 = SkuMaterialInvariant != null ? __ID_SkuMaterialInvariant : 0;
        String SkuColorInvariant = entity.getSkuColorInvariant();
        int __id28 = SkuColorInvariant != null ? __ID_SkuColorInvariant : 0;
        String LastModified = entity.getLastModified();
        int __id29 = LastModified != null ? __ID_LastModified : 0;
        String BrandName = entity.getBrandName();
        int __id30 = BrandName != null ? __ID_BrandName : 0;

        collect400000(cursor, 0, 0,
                __id27, SkuMaterialInvariant, __id28, SkuColorInvariant, __id29, LastModified, __id30, BrandName);

        String SizeName = entity.getSizeName();
        int __id31 = SizeName != null ? __ID_SizeName : 0;
        String ColorName = entity.getColorName();
        int __id32 = ColorName != null ? __ID_ColorName : 0;
        String SkuName = entity.getSkuName();
        int __id33 = SkuName != null ? __ID_SkuName : 0;
        String SkuColor = entity.getSkuColor();
        int __id34 = SkuColor != null ? __ID_SkuColor : 0;

        collect400000(cursor, 0, 0,
                __id31, SizeName, __id32, ColorName, __id33, SkuName, __id34, SkuColor);

        String SkuDesc = entity.getSkuDesc();
        int __id35 = SkuDesc != null ? __ID_SkuDesc : 0;
        String SkuMaterial = entity.getSkuMaterial();
        int __id36 = SkuMaterial != null ? __ID_SkuMaterial : 0;
        String SkuFeature = entity.getSkuFeature();
        int __id37 = SkuFeature != null ? __ID_SkuFeature : 0;
        String StatusName = entity.getStatusName();
        int __id39 = StatusName != null ? __ID_StatusName : 0;

        collect400000(cursor, 0, 0,
                __id35, SkuDesc, __id36, SkuMaterial, __id37, SkuFeature, __id39, StatusName);

        String ColorCode = entity.getColorCode();
        int __id42 = ColorCode != null ? __ID_ColorCode : 0;
        String ColorImage = entity.getColorImage();
        int __id43 = ColorImage != null ? __ID_ColorImage : 0;
        String QtyAts = entity.getQtyAts();
        int __id45 = QtyAts != null ? __ID_QtyAts : 0;
        String ProductImage = entity.getProductImage();
        int __id53 = ProductImage != null ? __ID_ProductImage : 0;

        collect400000(cursor, 0, 0,
                __id42, ColorCode, __id43, ColorImage, __id45, QtyAts, __id53, ProductImage);

        String BrandImage = entity.getBrandImage();
        int __id54 = BrandImage != null ? __ID_BrandImage : 0;
        String SkuCode = entity.getSkuCode();
        int __id56 = SkuCode != null ? __ID_SkuCode : 0;
        String FlashSaleFrom = entity.getFlashSaleFrom();
        int __id57 = FlashSaleFrom != null ? __ID_FlashSaleFrom : 0;
        String FlashSaleTo = entity.getFlashSaleTo();
        int __id58 = FlashSaleTo != null ? __ID_FlashSaleTo : 0;

        collect400000(cursor, 0, 0,
                __id54, BrandImage, __id56, SkuCode, __id57, FlashSaleFrom, __id58, FlashSaleTo);

        String createPostPhotoFrameId = entity.getCreatePostPhotoFrameId();
        int __id59 = createPostPhotoFrameId != null ? __ID_createPostPhotoFrameId : 0;
        String userKeyReferrer = entity.getUserKeyReferrer();
        int __id61 = userKeyReferrer != null ? __ID_userKeyReferrer : 0;
        String ImpressionKey = entity.getImpressionKey();
        int __id62 = ImpressionKey != null ? __ID_ImpressionKey : 0;


        // The Date is stored as epoch milliseconds from getTime(); the __id48 != 0 check below
        // keeps getTime() from being called on a null date.
        Date LastCreated = entity.getLastCreated();
        int __id48 = LastCreated != null ? __ID_LastCreated : 0;
        // Boxed numbers follow the same null-to-id-0 rule; the ternaries in the call unbox only
        // when the id is non-zero, so a null SkuId passes id 0 and value 0 instead of throwing
        // NullPointerException on unboxing.
        Integer SkuId = entity.getSkuId();
        int __id2 = SkuId != null ? __ID_SkuId : 0;
        Integer BrandId = entity.getBrandId();
        int __id6 = BrandId != null ? __ID_BrandId : 0;
        Integer BadgeId = entity.getBadgeId();
        int __id7 = BadgeId != null ? __ID_BadgeId : 0;
        Double PriceRetail = entity.getPriceRetail();
        int __id12 = PriceRetail != null ? __ID_PriceRetail : 0;

        // Slot layout here: three strings, an unused byte-array slot (0, null), three longs
        // (postId, styleId, LastCreated), three ints (SkuId, BrandId, BadgeId), an unused float
        // (0, 0) and one double (PriceRetail). postId and styleId are read straight from fields
        // and always passed with their real ids, so they are never skipped.
        collect313311(cursor, 0, 0,
                __id59, createPostPhotoFrameId, __id61, userKeyReferrer, __id62, ImpressionKey, 0, null,
                __ID_postId, entity.postId,
                __ID_styleId, entity.styleId,
                __id48, __id48 != 0 ? LastCreated.getTime() : 0,
                __id2, __id2 != 0 ? SkuId : 0,
                __id6, __id6 != 0 ? BrandId : 0,
                __id7, __id7 != 0 ? BadgeId : 0,
                0, 0, __id12, __id12 != 0 ? PriceRetail : 0);

        Integer SeasonId = entity.getSeasonId();
        int __id8 = SeasonId != null ? __ID_SeasonId : 0;
        Integer SizeId = entity.getSizeId();
        int __id9 = SizeId != null ? __ID_SizeId : 0;
        Integer ColorId = entity.getColorId();
        int __id11 = ColorId != null ? __ID_ColorId : 0;
        Integer GeoCountryId = entity.getGeoCountryId();
        int __id13 = GeoCountryId != null ? __ID_GeoCountryId : 0;
        Integer LaunchYear = entity.getLaunchYear();
        int __id14 = LaunchYear != null ? __ID_LaunchYear : 0;
        Integer StatusId = entity.getStatusId();
        int __id38 = StatusId != null ? __ID_StatusId : 0;
        Double PriceSale = entity.getPriceSale();
        int __id69 = PriceSale != null ? __ID_PriceSale : 0;

        // Only number slots are filled: the four string and byte-array slots are blanked with 0,
        // null. SeasonId, SizeId and ColorId widen from Integer into the long slots, the next
        // three fill the int slots, and PriceSale takes the double slot.
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __id8, __id8 != 0 ? SeasonId : 0,
                __id9, __id9 != 0 ? SizeId : 0,
                __id11, __id11 != 0 ? ColorId : 0,
                __id13, __id13 != 0 ? GeoCountryId : 0,
                __id14, __id14 != 0 ? LaunchYear : 0,
                __id38, __id38 != 0 ? StatusId : 0,
                0, 0, __id69, __id69 != 0 ? PriceSale : 0);

        Integer MerchantId = entity.getMerchantId();
        int __id40 = MerchantId != null ? __ID_MerchantId : 0;
        Integer PrimaryCategoryId = entity.getPrimaryCategoryId();
        int __id41 = PrimaryCategoryId != null ? __ID_PrimaryCategoryId : 0;
        Integer IsNew = entity.getIsNew();
        int __id46 = IsNew != null ? __ID_IsNew : 0;
        Integer IsSale = entity.getIsSale();
        int __id47 = IsSale != null ? __ID_IsSale : 0;
        Integer IsDefault = entity.getIsDefault();
        int __id49 = IsDefault != null ? __ID_IsDefault : 0;
        Integer QtySafetyThreshold = entity.getQtySafetyThreshold();
        int __id50 = QtySafetyThreshold != null ? __ID_QtySafetyThreshold : 0;
        Double PriceFlashSale = entity.getPriceFlashSale();
        int __id71 = PriceFlashSale != null ? __ID_PriceFlashSale : 0;

        // Same layout as the call above: MerchantId, PrimaryCategoryId and IsNew go into long
        // slots, IsSale, IsDefault and QtySafetyThreshold into int slots, and PriceFlashSale into
        // the double slot.
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __id40, __id40 != 0 ? MerchantId : 0,
                __id41, __id41 != 0 ? PrimaryCategoryId : 0,
                __id46, __id46 != 0 ? IsNew : 0,
                __id47, __id47 != 0 ? IsSale : 0,
                __id49, __id49 != 0 ? IsDefault : 0,
                __id50, __id50 != 0 ? QtySafetyThreshold : 0,
                0, 0, __id71, __id71 != 0 ? PriceFlashSale : 0);

        Integer LocationCount = entity.getLocationCount();
        int __id51 = LocationCount != null ? __ID_LocationCount : 0;
        Integer InventoryStatusId = entity.getInventoryStatusId();
        int __id52 = InventoryStatusId != null ? __ID_InventoryStatusId : 0;
        Integer PositionX = entity.getPositionX();
        int __id63 = PositionX != null ? __ID_PositionX : 0;
        Integer PositionY = entity.getPositionY();
        int __id64 = PositionY != null ? __ID_PositionY : 0;
        Integer Place = entity.getPlace();
        int __id65 = Place != null ? __ID_Place : 0;

        // Active is passed with its real id unconditionally, so unlike the boxed fields it is
        // always stored; the float and double slots are left blank with id 0.
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __id51, __id51 != 0 ? LocationCount : 0,
                __id52, __id52 != 0 ? InventoryStatusId : 0,
                __id63, __id63 != 0 ? PositionX : 0,
                __id64, __id64 != 0 ? PositionY : 0,
                __id65, __id65 != 0 ? Place : 0,
                __ID_Active, entity.getActive(),
                0, 0, 0, 0.0d);

        Integer IsFlashSaleExists = entity.getIsFlashSaleExists();
        int __id72 = IsFlashSaleExists != null ? __ID_IsFlashSaleExists : 0;

        // Final call, with four long slots: it passes entity.id as the key and flag 2 to complete
        // the record, and returns the id the store used, a new one when entity.id was 0. selected
        // is stored as 1 or 0, and createPostFramePosition and selectedQuantity are always
        // written.
        long __assignedId = collect004000(cursor, entity.id, 2,
                __id72, __id72 != 0 ? IsFlashSaleExists : 0,
                __ID_createPostFramePosition, entity.getCreatePostFramePosition(),
                __ID_selectedQuantity, entity.getSelectedQuantity(),
                __ID_selected, entity.isSelected() ? 1 : 0);
        // Writing the id back means a later put of the same object updates this record instead of
        // inserting another.
        entity.id = __assignedId;
        return __assignedId;
    }

    /**
     * Builds a SkuCursor over a given transaction and native handle; it holds no state, so one
     * instance can serve any number of calls.
     */
    @Internal
    static final class Factory implements CursorFactory<Sku> {
        @Override
        public Cursor<Sku> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new SkuCursor(tx, cursor, boxStore);
        }
    }
}
