/*
 * Exposes a single public Integer flag, IsFlashSaleEligible, which is null until assigned.
 */
package com.mm.main.app.schema.response;

public class OrderStatusResponse {

    public Integer IsFlashSaleEligible;


}
