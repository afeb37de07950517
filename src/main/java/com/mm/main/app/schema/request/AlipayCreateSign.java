package com.mm.main.app.schema.request;

/**
 * The order details the server signs for an Alipay payment (Alipay's snake_case names).
 * Cross-border orders give rmb_fee and split_fund_info, the others total_fee.
 */
public class AlipayCreateSign {
	String out_trade_no;
	String subject;
	String body;
	String total_fee;
	String rmb_fee;
	String split_fund_info;

	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}

	public void setRmb_fee(String rmb_fee) {
		this.rmb_fee = rmb_fee;
	}

	public void setSplit_fund_info(String split_fund_info) {
		this.split_fund_info = split_fund_info;
	}
}
