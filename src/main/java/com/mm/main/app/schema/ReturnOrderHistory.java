/*
 * Holds the details of one return-order history entry and turns them into display text. toString
 * reads ReturnOrderStatusId as a position in OrderHistoryType to pick a message layout. Each
 * layout joins label text from StringUtils2.getLocalizedString with the order number, amount,
 * payment method, transaction number, account or refund number fields. Nothing in this class fills
 * those fields, so callers set them through the setters before calling toString.
 */
package com.mm.main.app.schema;

import com.mm.main.app.utils.StringUtils2;

public class ReturnOrderHistory extends ReturnHistory{

  public Integer getAmount() {
    return Amount;
  }

  public void setAmount(Integer amount) {
    Amount = amount;
  }

  public String getAccount() {
    return Account;
  }

  public void setAccount(String account) {
    Account = account;
  }

  public String getDetails() {
    return Details;
  }

  public void setDetails(String details) {
    Details = details;
  }

  public Integer getReturnOrderStatusId() {
    return ReturnOrderStatusId;
  }

  public void setReturnOrderStatusId(Integer returnOrderStatusId) {
    ReturnOrderStatusId = returnOrderStatusId;
  }

  public String getOrderID() {
    return OrderID;
  }

  public void setOrderID(String orderID) {
    OrderID = orderID;
  }

  public String getPaymentMethod() {
    return PaymentMethod;
  }

  public void setPaymentMethod(String paymentMethod) {
    PaymentMethod = paymentMethod;
  }

  public String getTransactionNum() {
    return TransactionNum;
  }

  public void setTransactionNum(String transactionNum) {
    TransactionNum = transactionNum;
  }

  public String getRefundNo() {
    return RefundNo;
  }

  public void setRefundNo(String refundNo) {
    RefundNo = refundNo;
  }

  /**
   * Read as an index into OrderHistoryType.values(), so it follows the enum's declaration order: 0
   * is ALIPAY_SUCCESS and 3 is REFUND_SUCCESS.
   */
  private Integer ReturnOrderStatusId;
  private String OrderID;
  private String PaymentMethod ;
  private Integer Amount;
  private String TransactionNum ;
  private String Account;
  private String Details;
  private String RefundNo;

  /**
   * Return order history status.
   */
  public enum OrderHistoryType{
    /**
     * Constants are looked up by position, so reordering or inserting one changes which message an
     * existing status id produces.
     */
    ALIPAY_SUCCESS,
    ALIPAY_FAIL,
    COD_CREATED,
    REFUND_SUCCESS,
    ORDER_UPDATED,
    CANCEL_ORDER_REQUEST,
    MERCHANT_CANCEL_ITEMS
  }

  public String toString(){
    StringBuilder message = new StringBuilder();
    // A null status id throws NullPointerException on unboxing, and an id below 0 or above 6
    // throws ArrayIndexOutOfBoundsException.
    ReturnOrderHistory.OrderHistoryType type =  OrderHistoryType.values()[ReturnOrderStatusId];
    // ORDER_UPDATED, CANCEL_ORDER_REQUEST and MERCHANT_CANCEL_ITEMS have no case, so for them the
    // method returns an empty string.
    switch (type){
      case ALIPAY_SUCCESS:
        message.append(StringUtils2.getLocalizedString("LB_CA_YOUR_ORDER_8")); // Your order
        message.append("(" +StringUtils2.getLocalizedString("LB_ORDER_NO")+": ");
        message.append(this.OrderID);
        message.append(")");
        message.append("\n\n");
        // String concatenation places the amount between the two labels with no separator, and a
        // null Amount prints as null. For an Amount of 120 the line is the amount label, then 120,
        // then the yuan label.
        message.append(StringUtils2.getLocalizedString("LB_AMOUNT")+ this.Amount+ StringUtils2.getLocalizedString("LB_YUAN"));
        message.append("\n\n");
        message.append(StringUtils2.getLocalizedString("LB_PAYMENT_METHOD"));message.append(": ");
        message.append(this.PaymentMethod);
        message.append("\n\n");
        message.append(StringUtils2.getLocalizedString("LB_CA_ALIPAY_SUCCESS_TEXT"));
        message.append("\n\n");
        message.append(StringUtils2.getLocalizedString("LB_CA_OMS_ORDER_DETAIL_TRANSACTION_NUM"));
        message.append(": ");
        message.append(this.TransactionNum);
        break;
      case ALIPAY_FAIL:
        // In this case the order number comes first and the LB_CA_YOUR_ORDER_9 text follows it,
        // while the other cases open with their own text.
        message.append("(" +StringUtils2.getLocalizedString("LB_ORDER_NO")+": ");
        message.append(this.OrderID);
        message.append(")");
        message.append(StringUtils2.getLocalizedString("LB_CA_YOUR_ORDER_9"));
        message.append("\n\n");
        message.append(StringUtils2.getLocalizedString("LB_AMOUNT")+ this.Amount+StringUtils2.getLocalizedString("LB_YUAN"));
        message.append("\n\n");
        message.append(StringUtils2.getLocalizedString("LB_PAYMENT_METHOD")); message.append(": ");
        message.append(this.PaymentMethod);
        message.append("\n\n");
        message.append( StringUtils2.getLocalizedString("LB_CA_ALIPAY_FAIL_TEXT"));
        break;
      case COD_CREATED:
        message.append(StringUtils2.getLocalizedString("LB_CA_YOUR_ORDER_10"));
        message.append("(" +StringUtils2.getLocalizedString("LB_ORDER_NO") +": ");
        message.append(this.OrderID);
        message.append(")");
        message.append("\n\n");
        message.append(StringUtils2.getLocalizedString("LB_AMOUNT")+ this.Amount+ StringUtils2.getLocalizedString("LB_YUAN"));
        message.append("\n\n");
        message.append(StringUtils2.getLocalizedString("LB_PAYMENT_METHOD")); message.append(": ");
        message.append(this.PaymentMethod);
        break;
      case REFUND_SUCCESS:
        // The refund message gives no order number. It shows amount, account, a fixed text and the
        // refund number, each block separated by a blank line.
        message.append(StringUtils2.getLocalizedString("LB_AMOUNT")+ this.Amount+ StringUtils2.getLocalizedString("LB_YUAN"));
        message.append("\n\n");
        message.append(StringUtils2.getLocalizedString("LB_ACC_NAME"));
        message.append(": ");
        message.append(this.Account);
        message.append("\n\n");
        message.append(StringUtils2.getLocalizedString("LB_CA_ALIPAY_RETURN_SUCCESS_TEXT"));
        message.append("\n\n");
        message.append(StringUtils2.getLocalizedString("LB_REFUND_NO"));
        message.append(": ");
        message.append(this.RefundNo);
        break;
    }
    // Null fields appended to the builder show in the text as the word null.
    return message.toString();
  }

}
