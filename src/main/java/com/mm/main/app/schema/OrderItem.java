/*
 * Holds one order line as an ObjectBox entity: a product SKU with its codes, brand, size and
 * colour, prices and totals, package dimensions, and a set of quantity counters (ordered,
 * assigned, shipped, cancelled, returned and others). Every field has a plain getter and setter
 * pair, and a copy constructor duplicates all of them. Links to the parent order and shipment are
 * stored only as the numeric ids orderId and orderShipmentId, while the matching object references
 * are kept out of the store. The class also reports itself to checkout code as a product-type
 * TypedItem.
 */
package com.mm.main.app.schema;

import com.mm.main.app.checkout.ItemType;
import com.mm.main.app.checkout.TypedItem;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

import java.io.Serializable;

@Entity
public final class OrderItem implements TypedItem, Serializable {
    /**
     * Fixed stream version for Java serialization; changing it makes instances serialized under
     * the old value unreadable.
     */
    private static final long serialVersionUID = 7526472295622680004L;

    /**
     * ObjectBox primary key, left package-private; an object with id 0 has not been stored yet,
     * and OrderItemCursor.put writes the store-assigned id back through setId.
     */
    @Id
    long id;
    /**
     * Boxed fields may be null; the cursor then sends the property with id 0 so nothing is written
     * for it, which keeps null distinct from a stored zero.
     */
    private Integer MerchantId;
    private Integer QtyOrdered;
    private Integer QtyAssigned;
    private Integer QtyShipped;
    private Integer QtyCancelled;
    private Integer SkuId;
    private String SkuCode;
    private String StyleCode;
    private String SkuName;
    private String Barcode;
    private Integer BrandId;
    private Integer SizeId;
    private String SizeName;
    private Integer ColorId;
    private String ColorKey;
    private String ColorName;
    private String ProductImage;
    /**
     * Prices and totals are stored exactly as set; nothing here derives NetTotal or GrossTotal
     * from UnitPrice or the quantities.
     */
    private Double PriceRetail;
    private Double PriceSale;
    private Integer WeightKg;
    private Integer HeightCm;
    private Integer WidthCm;
    private Integer LengthCm;
    private Double UnitPrice;
    private Double NetTotal;
    private Double GrossTotal;
    /**
     * Timestamps are kept as plain strings, with no parsing or format check in this class.
     */
    private String LastModified;
    private String LastCreated;
    /**
     * Primitive, so it can never be null; it defaults to 0 and, unlike the boxed fields, the
     * cursor always writes it.
     */
    private int IsSale;
    private Integer QtyToShip;
    /**
     * Primitive int that is copied by the copy constructor and always persisted; within this class
     * only its accessors touch it.
     */
    private int parentPosition;

    /**
     * Boxed like the earlier counters, so each starts null in a new item and stays null until set.
     */
    private Integer QtyReturned;
    private Integer QtyShippedPending;
    private Integer QtyReturnRequested;
    private Integer QtyReceived;
    @Transient
    private OrderShipment orderShipment;
    @Transient
    private Order order;

    /**
     * Foreign keys kept apart from the transient references above: setting orderId or
     * orderShipmentId does not change order or orderShipment, nor the other way round.
     */
    private long orderShipmentId;
    private long orderId;

    //region Getters and Setters
    public Integer getMerchantId() {
        return this.MerchantId;
    }

    public void setMerchantId(final Integer merchantId) {
        this.MerchantId = merchantId;
    }

    public Integer getQtyOrdered() {
        return this.QtyOrdered;
    }

    public void setQtyOrdered(final Integer qtyOrdered) {
        this.QtyOrdered = qtyOrdered;
    }

    public Integer getQtyAssigned() {
        return this.QtyAssigned;
    }

    public void setQtyAssigned(final Integer qtyAssigned) {
        this.QtyAssigned = qtyAssigned;
    }

    public Integer getQtyShipped() {
        return this.QtyShipped;
    }

    public void setQtyShipped(final Integer qtyShipped) {
        this.QtyShipped = qtyShipped;
    }

    public Integer getQtyCancelled() {
        return this.QtyCancelled;
    }

    public void setQtyCancelled(final Integer qtyCancelled) {
        this.QtyCancelled = qtyCancelled;
    }

    public Integer getSkuId() {
        return this.SkuId;
    }

    public void setSkuId(final Integer skuId) {
        this.SkuId = skuId;
    }

    public String getSkuCode() {
        return this.SkuCode;
    }

    public void setSkuCode(final String skuCode) {
        this.SkuCode = skuCode;
    }

    public String getStyleCode() {
        return this.StyleCode;
    }

    public void setStyleCode(final String styleCode) {
        this.StyleCode = styleCode;
    }

    public String getBarcode() {
        return this.Barcode;
    }

    public void setBarcode(final String barcode) {
        this.Barcode = barcode;
    }

    public Integer getBrandId() {
        return this.BrandId;
    }

    public void setBrandId(final Integer brandId) {
        this.BrandId = brandId;
    }

    public Integer getSizeId() {
        return this.SizeId;
    }

    public void setSizeId(final Integer sizeId) {
        this.SizeId = sizeId;
    }

    public Integer getColorId() {
        return this.ColorId;
    }

    public void setColorId(final Integer colorId) {
        this.ColorId = colorId;
    }

    public String getColorKey() {
        return this.ColorKey;
    }

    public void setColorKey(final String colorKey) {
        this.ColorKey = colorKey;
    }

    public Double getPriceRetail() {
        return this.PriceRetail;
    }

    public void setPriceRetail(final Double priceRetail) {
        this.PriceRetail = priceRetail;
    }

    public Double getPriceSale() {
        return this.PriceSale;
    }

    public void setPriceSale(final Double priceSale) {
        this.PriceSale = priceSale;
    }

    public Integer getWeightKg() {
        return this.WeightKg;
    }

    public void setWeightKg(final Integer weightKg) {
        this.WeightKg = weightKg;
    }

    public Integer getHeightCm() {
        return this.HeightCm;
    }

    public void setHeightCm(final Integer heightCm) {
        this.HeightCm = heightCm;
    }

    public Integer getWidthCm() {
        return this.WidthCm;
    }

    public void setWidthCm(final Integer widthCm) {
        this.WidthCm = widthCm;
    }

    public Integer getLengthCm() {
        return this.LengthCm;
    }

    public void setLengthCm(final Integer lengthCm) {
        this.LengthCm = lengthCm;
    }

    public Double getUnitPrice() {
        return this.UnitPrice;
    }

    public void setUnitPrice(final Double unitPrice) {
        this.UnitPrice = unitPrice;
    }

    public Double getNetTotal() {
        return this.NetTotal;
    }

    public void setNetTotal(final Double netTotal) {
        this.NetTotal = netTotal;
    }

    public Double getGrossTotal() {
        return this.GrossTotal;
    }

    public void setGrossTotal(final Double grossTotal) {
        this.GrossTotal = grossTotal;
    }

    public String getLastModified() {
        return this.LastModified;
    }

    public void setLastModified(final String lastModified) {
        this.LastModified = lastModified;
    }

    public String getLastCreated() {
        return this.LastCreated;
    }

    public void setLastCreated(final String lastCreated) {
        this.LastCreated = lastCreated;
    }

    public String getSkuName() {
        return this.SkuName;
    }

    public void setSkuName(final String skuName) {
        this.SkuName = skuName;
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

    public String getProductImage() {
        return ProductImage;
    }

    public void setProductImage(String productImage) {
        ProductImage = productImage;
    }

    /**
     * Fixed answer for TypedItem: every OrderItem is classed as a product, whatever its fields
     * hold.
     */
    @Override
    public ItemType getITemType() {
        return ItemType.PRODUCT;
    }

    public int getIsSale() {
        return IsSale;
    }

    /**
     * Stored as given; no range of values is enforced here.
     */
    public void setIsSale(int isSale) {
        IsSale = isSale;
    }

    public Integer getQtyToShip() {
        return QtyToShip;
    }

    public void setQtyToShip(Integer qtyToShip) {
        QtyToShip = qtyToShip;
    }

    /**
     * Leaves every boxed field null and every primitive at 0, including id, which marks an object
     * that has not been stored.
     */
    public OrderItem() {
    }

    /**
     * Field-by-field shallow copy of oi, including id, so the copy names the same stored object
     * and putting it updates that object; a copy given id 0 would be stored as a new item instead.
     * A null oi throws NullPointerException on the first read.
     */
    public OrderItem(OrderItem oi) {

        this.id = oi.id;
        this.MerchantId = oi.MerchantId;
        this.QtyOrdered = oi.QtyOrdered;
        this.QtyAssigned = oi.QtyAssigned;
        this.QtyShipped = oi.QtyShipped;
        this.QtyCancelled = oi.QtyCancelled;
        this.SkuId = oi.SkuId;
        this.SkuCode = oi.SkuCode;
        this.StyleCode = oi.StyleCode;
        this.SkuName = oi.SkuName;
        this.Barcode = oi.Barcode;
        this.BrandId = oi.BrandId;
        this.SizeId = oi.SizeId;
        this.SizeName = oi.SizeName;
        this.ColorId = oi.ColorId;
        this.ColorKey = oi.ColorKey;
        this.ColorName = oi.ColorName;
        this.ProductImage = oi.ProductImage;
        this.PriceRetail = oi.PriceRetail;
        this.PriceSale = oi.PriceSale;
        this.WeightKg = oi.WeightKg;
        this.HeightCm = oi.HeightCm;
        this.WidthCm = oi.WidthCm;
        this.LengthCm = oi.LengthCm;
        this.UnitPrice = oi.UnitPrice;
        this.NetTotal = oi.NetTotal;
        this.GrossTotal = oi.GrossTotal;
        this.LastModified = oi.LastModified;
        this.LastCreated = oi.LastCreated;
        this.IsSale = oi.IsSale;
        this.QtyToShip = oi.QtyToShip;
        this.parentPosition = oi.parentPosition;

        this.QtyReturned = oi.QtyReturned;
        this.QtyShippedPending = oi.QtyShippedPending;
        this.QtyReturnRequested = oi.QtyReturnRequested;
        this.QtyReceived = oi.QtyReceived;
        // References are copied as-is, so both items share one Order and one OrderShipment object
        // and see each other's changes to them.
        this.orderShipment = oi.orderShipment;
        this.order = oi.order;

        // Ids are copied too, so the copy belongs to the same order and shipment as oi.
        this.orderShipmentId = oi.orderShipmentId;
        this.orderId = oi.orderId;
    }

    public int getParentPosition() {
        return parentPosition;
    }

    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }

    public Integer getQtyReturned() {
        return QtyReturned;
    }

    public void setQtyReturned(Integer qtyReturned) {
        QtyReturned = qtyReturned;
    }

    public Integer getQtyShippedPending() {
        return QtyShippedPending;
    }

    public void setQtyShippedPending(Integer qtyShippedPending) {
        QtyShippedPending = qtyShippedPending;
    }

    public Integer getQtyReturnRequested() {
        return QtyReturnRequested;
    }

    public void setQtyReturnRequested(Integer qtyReturnRequested) {
        QtyReturnRequested = qtyReturnRequested;
    }

    public Integer getQtyReceived() {
        return QtyReceived;
    }

    public void setQtyReceived(Integer qtyReceived) {
        QtyReceived = qtyReceived;
    }

    /**
     * Returns 0 until the entity has been put; OrderItemCursor.put then calls setId with the id
     * the store used.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getOrderShipmentId() {
        return orderShipmentId;
    }

    public void setOrderShipmentId(long orderShipmentId) {
        this.orderShipmentId = orderShipmentId;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }
    //endregion
}
