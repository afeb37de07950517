/*
 * Models a product return request that is stored as an ObjectBox entity, with its Gson @Expose
 * fields marking what takes part in JSON. It is also sent in chat as a return-dispute message.
 * Fields marked @Transient, such as the item and history lists, the order and the images, live
 * only in memory and are not written to the store. A status arrives as either a numeric id or a
 * text code. getOrderReturnStatusId fills in a missing id from the code and caches it, and
 * getStatus turns that id into an OrderReturnStatus constant.
 */
package com.mm.main.app.schema;

import com.google.gson.annotations.Expose;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.activity.storefront.im.ShipListener;
import com.mm.main.app.activity.storefront.im.types.MessageType;
import com.mm.main.app.manager.DeepLinkRouter;
import com.mm.main.app.manager.ImSocketManager;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Entity
public final class OrderReturn extends ReturnHistory implements ShipListener, Sharable, Serializable {
    /**
     * Pins the serialization version so serialized instances keep matching this class.
     */
    private static final long serialVersionUID = 7526472295622780002L;
    /**
     * This final list is never replaced, because setOrderReturnItems refills it in place. A
     * reference taken from getOrderReturnItems therefore stays attached to this object.
     */
    @Expose
    @Transient
    final List<OrderReturnItem> OrderReturnItems = new ArrayList<>();
    @Expose
    @Transient
    final List<OrderReturnHistoryItem> OrderReturnHistories = new ArrayList<>();
    /**
     * Primary key field; OrderReturnCursor.put writes the id assigned by the store back into it.
     */
    @Id
    long id;
    long OrderId;
    long InventoryLocationId;
    @Expose
    private String Comments;
    @Expose
    private String LastModified;
    @Expose
    private String LastCreated;
    @Expose
    private String OrderReturnKey;
    @Expose
    private Integer OrderReturnReasonId;
    @Expose
    private Integer OrderReturnStatusId;
    @Expose
    private Integer OrderDisputeReasonId;
    /**
     * Neither persisted nor exposed, so this location exists only on the in-memory object.
     */
    @Transient
    private InventoryLocation InventoryLocation;
    @Expose
    private String LocationExternalCode;
    @Expose
    @Transient
    private Order Order;
    @Expose
    @Transient
    private List<String> OrderReturnImages;
    @Expose
    private String Description;
    @Expose
    private String OrderReturnStatusCode;
    @Expose
    private String OrderKey;
    @Expose
    private String Image1;
    @Expose
    private String Image2;
    @Expose
    private String Image3;

    public OrderReturn() {

    }

    /**
     * Copies field by field and shares references, so Order, OrderReturnImages and
     * InventoryLocation point at the source's objects. OrderReturnItems and OrderReturnHistories
     * are not copied, so the new object starts with both lists empty. A null argument throws
     * NullPointerException.
     */
    public OrderReturn(OrderReturn object) {
        this.id = object.id;
        this.OrderId = object.OrderId;
        this.InventoryLocationId = object.InventoryLocationId;
        this.Comments = object.Comments;
        this.LastModified = object.LastModified;
        this.LastCreated = object.LastCreated;
        this.OrderReturnKey = object.OrderReturnKey;
        this.OrderReturnReasonId = object.OrderReturnReasonId;
        this.OrderReturnStatusId = object.OrderReturnStatusId;
        this.OrderDisputeReasonId = object.OrderDisputeReasonId;
        this.Order = object.Order;
        this.OrderReturnImages = object.OrderReturnImages;
        this.Description = object.Description;
        this.OrderReturnStatusCode = object.OrderReturnStatusCode;
        this.OrderKey = object.OrderKey;
        this.Image1 = object.Image1;
        this.Image2 = object.Image2;
        this.Image3 = object.Image3;
        this.LocationExternalCode = object.LocationExternalCode;
        this.InventoryLocation = object.InventoryLocation;
    }

    public String getOrderKey() {
        return OrderKey;
    }

    public void setOrderKey(String orderKey) {
        this.OrderKey = orderKey;
    }

    @Override
    public MessageType getMsgType(boolean isOutgoing) {
        // Outgoing messages get the outgoing return-dispute type; incoming messages get the
        // incoming type.
        if (isOutgoing) {
            return MessageType.OUTGOING_RETURN_DISPUTE_PROCESSING;
        } else return MessageType.INCOMING_RETURN_DISPUTE_PROCESSING;
    }

    @Override
    public ImSocketManager.MsgDataType getMessageDataType() {
        return ImSocketManager.MsgDataType.ReturnDisputeProcessingNotification;
    }

    public String getComments() {
        return Comments;
    }

    public void setComments(String Comments) {
        this.Comments = Comments;
    }

    public String getLastModified() {
        return LastModified;
    }

    public void setLastModified(String LastModified) {
        this.LastModified = LastModified;
    }

    public String getLastCreated() {
        return LastCreated;
    }

    public void setLastCreated(String LastCreated) {
        this.LastCreated = LastCreated;
    }

    public String getOrderReturnKey() {
        return OrderReturnKey;
    }

    public void setOrderReturnKey(String OrderReturnKey) {
        this.OrderReturnKey = OrderReturnKey;
    }

    public Integer getOrderReturnReasonId() {
        return OrderReturnReasonId;
    }

    public void setOrderReturnReasonId(Integer OrderReturnReasonId) {
        this.OrderReturnReasonId = OrderReturnReasonId;
    }

    /**
     * Derives the status id from the status code when no id is set; unknown codes map to 1.
     */
    public Integer getOrderReturnStatusId() {
        // Derivation happens only while no id is set; once an id exists it wins, even if the code
        // changes later. A null OrderReturnStatusCode here throws NullPointerException, because a
        // switch on a null String does.
        if (OrderReturnStatusId == null) {
            Integer statusId;
            switch (OrderReturnStatusCode) {
                case "CANCELLED":
                    statusId = 1;
                    break;
                case "AUTHORIZED":
                    statusId = 2;
                    break;
                case "REQUESTED":
                    statusId = 3;
                    break;
                case "DECLINED":
                    statusId = 4;
                    break;
                case "ACCEPTED":
                    statusId = 5;
                    break;
                case "REJECTED":
                    statusId = 6;
                    break;
                case "REQUEST_DISPUTED":
                    statusId = 7;
                    break;
                case "REQUEST_DISPUTE_IN_PROGRESS":
                    statusId = 8;
                    break;
                case "RETURN_DISPUTED":
                    statusId = 9;
                    break;
                case "RETURN_DISPUTE_IN_PROGRESS":
                    statusId = 10;
                    break;
                default:
                    statusId = 1;
                    break;
            }
            // Caches the derived id so later calls and OrderReturnCursor.put reuse it. For
            // example, code "ACCEPTED" with no id stores and returns 5.
            this.OrderReturnStatusId = statusId;
        }
        return OrderReturnStatusId;
    }

    public void setOrderReturnStatusId(Integer OrderReturnStatusId) {
        this.OrderReturnStatusId = OrderReturnStatusId;
    }

    public List<OrderReturnItem> getOrderReturnItems() {
        return OrderReturnItems;
    }

    public void setOrderReturnItems(List<OrderReturnItem> OrderReturnItems) {
        // The list is cleared before copying. Passing the very list from getOrderReturnItems
        // leaves it empty, and passing null throws in addAll after the old items are already gone.
        this.OrderReturnItems.clear();
        this.OrderReturnItems.addAll(OrderReturnItems);
    }

    public Order getOrder() {
        return Order;
    }

    public void setOrder(Order Order) {
        this.Order = Order;
    }

    public List<String> getOrderReturnImages() {
        return OrderReturnImages;
    }

    public void setOrderReturnImages(List<String> OrderReturnImages) {
        this.OrderReturnImages = OrderReturnImages;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    /**
     * Package-private; OrderReturnCursor.put reads it to store the code.
     */
    String getOrderReturnStatusCode() {
        return OrderReturnStatusCode;
    }

    public void setOrderReturnStatusCode(String OrderReturnStatusCode) {
        this.OrderReturnStatusCode = OrderReturnStatusCode;
    }

    public List<OrderReturnHistoryItem> getOrderReturnHistories() {
        return OrderReturnHistories;
    }

    public Integer getOrderDisputeReasonId() {
        return OrderDisputeReasonId;
    }

    public void setOrderDisputeReasonId(Integer OrderDisputeReasonId) {
        this.OrderDisputeReasonId = OrderDisputeReasonId;
    }

    public String getImage3() {
        return Image3;
    }

    public void setImage3(String Image3) {
        this.Image3 = Image3;
    }

    public String getImage2() {
        return Image2;
    }

    public void setImage2(String Image2) {
        this.Image2 = Image2;
    }

    public String getImage1() {
        return Image1;
    }

    public void setImage1(String Image1) {
        this.Image1 = Image1;
    }

    public String getLocationExternalCode() {
        return LocationExternalCode;
    }

    public void setLocationExternalCode(String LocationExternalCode) {
        this.LocationExternalCode = LocationExternalCode;
    }

    public InventoryLocation getInventoryLocation() {
        return InventoryLocation;
    }

    public void setInventoryLocation(InventoryLocation InventoryLocation) {
        this.InventoryLocation = InventoryLocation;
    }

    /**
     * Goes through getOrderReturnStatusId, so it may derive and cache the id first. Ids 1 to 10
     * map to the constant with the same ordinal; for example, 5 gives ACCEPTED. Any other id gives
     * null rather than DEFAULT or one of the later constants.
     */
    public OrderReturnStatus getStatus() {
        Integer statusId = getOrderReturnStatusId();
        OrderReturnStatus status = null;
        if (statusId != null) {
            switch (statusId) {
                case 1:
                    status = OrderReturnStatus.CANCELLED;
                    break;
                case 2:
                    status = OrderReturnStatus.AUTHORIZED;
                    break;
                case 3:
                    status = OrderReturnStatus.REQUESTED;
                    break;
                case 4:
                    status = OrderReturnStatus.DECLINED;
                    break;
                case 5:
                    status = OrderReturnStatus.ACCEPTED;
                    break;
                case 6:
                    status = OrderReturnStatus.REJECTED;
                    break;
                case 7:
                    status = OrderReturnStatus.REQUEST_DISPUTED;
                    break;
                case 8:
                    status = OrderReturnStatus.REQUEST_DISPUTE_IN_PROGRESS;
                    break;
                case 9:
                    status = OrderReturnStatus.RETURN_DISPUTED;
                    break;
                case 10:
                    status = OrderReturnStatus.RETURN_DISPUTE_IN_PROGRESS;
                    break;
            }
        }
        return status;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public void ship(StorefrontActivity activity) {
        // Delegates to DeepLinkRouter.openReturnHistory with this return and the activity.
        DeepLinkRouter.getInstance().openReturnHistory(this, activity);
    }

    @Override
    public String getShareKey() {
        // Both share values are null for a return.
        return null;
    }

    @Override
    public String getShareBitmapUrl() {
        return null;
    }

    /**
     * Constant order matters. Ordinals 1 to 10 line up with the status ids used by
     * getOrderReturnStatusId and getStatus, DEFAULT sits at 0, and no id maps to the four
     * constants after them.
     */
    public enum OrderReturnStatus {
        DEFAULT,
        CANCELLED,
        AUTHORIZED,
        REQUESTED,
        DECLINED,
        ACCEPTED,
        REJECTED,
        REQUEST_DISPUTED,
        REQUEST_DISPUTE_IN_PROGRESS,
        RETURN_DISPUTED,
        RETURN_DISPUTE_IN_PROGRESS,
        DISPUTE_DECLINED,
        DISPUTE_REJECTED,
        DECLINED_CANNOT_DISPUTE,
        REJECTED_CANNOT_DISPUTE;

        public static OrderReturnStatus getStatus(int index) {
            OrderReturnStatus[] values = OrderReturnStatus.values();
            // Guards the array index. For example, 3 gives REQUESTED, while -1 or any index of 15
            // or more gives DEFAULT instead of throwing.
            if (index < 0 || index >= values.length)
                return DEFAULT;
            return values[index];
        }
    }
}
