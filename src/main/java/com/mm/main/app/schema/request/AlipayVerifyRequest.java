package com.mm.main.app.schema.request;

/**
 * The body of AlipayApi.verifyAlipayPayment. Nothing in the app builds one yet.
 */
public class AlipayVerifyRequest {
}
