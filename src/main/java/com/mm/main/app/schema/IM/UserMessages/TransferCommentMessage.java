/*
 * Builds a chat message carrying a free-text comment, the merchant it comes from, a second
 * merchant it is passed to, and that merchant's queue type. The no-arg constructor fixes the data
 * type as TransferComment. The full constructor chains to it and then fills the fields. toMsg adds
 * the three merchant fields to the Msg built by UserMessage.
 */
package com.mm.main.app.schema.IM.UserMessages;

import com.google.gson.annotations.Expose;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.schema.IM.SystemMessages.Response.QueueStatistics;
import com.mm.main.app.schema.Msg;

public class TransferCommentMessage extends UserMessage {
	@Expose
	Integer MerchantId;
	@Expose
	Integer ForwardedMerchantId;
	@Expose
	QueueStatistics.QueueType ForwardedMerchantQueueName;

	public TransferCommentMessage(){
		super();

		this.DataType = ImSocketManager.MsgDataType.TransferComment;
	}

	public TransferCommentMessage(String convKey, Integer merchantId, String comment, Integer transferMerchantId, QueueStatistics.QueueType transferMerchantQueueType){
		// Calling this() first keeps the TransferComment data type; the comment text travels in
		// the inherited Data field.
		this();
		this.ConvKey = convKey;
		this.Data = comment;
		this.MerchantId = merchantId;
		this.ForwardedMerchantId = transferMerchantId;
		this.ForwardedMerchantQueueName = transferMerchantQueueType;
	}

	public Integer getMerchantId() {
		return MerchantId;
	}

	public void setMerchantId(Integer merchantId) {
		this.MerchantId = merchantId;
	}

	public Integer getTransferMerchantId() {
		return ForwardedMerchantId;
	}

	public QueueStatistics.QueueType getTransferMerchantQueueName() {
		return ForwardedMerchantQueueName;
	}

	@Override
	public Msg toMsg(){
		// The parent fills sender, conversation, timestamp, payload, correlation key and data type
		// before the merchant fields are added.
		Msg msg = super.toMsg();
		msg.setMerchantId(MerchantId);
		msg.setForwardedMerchantId(ForwardedMerchantId);
		msg.setForwardedMerchantQueueName(ForwardedMerchantQueueName);
		return msg;
	}
}
