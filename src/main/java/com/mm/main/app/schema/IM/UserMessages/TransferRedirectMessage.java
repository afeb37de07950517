/*
 * Extends the transfer comment message with a target conversation key and a stay-on flag, and tags
 * it with the TransferRedirect data type. Its full constructor fills the inherited fields
 * directly. It takes no queue type, so ForwardedMerchantQueueName stays null.
 */
package com.mm.main.app.schema.IM.UserMessages;

import com.google.gson.annotations.Expose;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.schema.Msg;

public class TransferRedirectMessage extends TransferCommentMessage {
	@Expose
	String TransferConvKey;
	@Expose
	boolean StayOn;
	public TransferRedirectMessage(){
		// super() sets TransferComment first; the next line overwrites it, so these two steps must
		// stay in this order.
		super();

		this.DataType = ImSocketManager.MsgDataType.TransferRedirect;
	}

	public TransferRedirectMessage(String convKey, Integer merchantId, String comment, boolean stayOn, String transferConvKey, Integer transferMerchantId){
		this();
		this.ConvKey = convKey;
		this.Data = comment;
		this.MerchantId = merchantId;
		this.StayOn = stayOn;
		this.TransferConvKey = transferConvKey;
		this.ForwardedMerchantId = transferMerchantId;
	}

	@Override
	public Integer getTransferMerchantId() {
		return ForwardedMerchantId;
	}

	public boolean StayOn(){	return StayOn; }

	public String getTransferConvKey(){	return TransferConvKey; }

	@Override
	public Msg toMsg(){
		// super.toMsg already writes the merchant fields, so ForwardedMerchantId is set again with
		// the same value.
		Msg msg = super.toMsg();
		msg.setStayOn(StayOn);
		msg.setTransferConvKey(TransferConvKey);
		msg.setForwardedMerchantId(ForwardedMerchantId);
		return msg;
	}
}
