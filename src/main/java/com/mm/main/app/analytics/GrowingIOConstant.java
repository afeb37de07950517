/*
 * Keys and JSON payload builders for order tracking. Both builders convert money amounts to whole
 * cents and store each amount twice, as a string and as a number, next to the order id.
 */
package com.mm.main.app.analytics;

import com.mm.main.app.schema.ParentOrder;

import org.json.JSONException;
import org.json.JSONObject;

public class GrowingIOConstant {

  public static final String PARAM_MOBIL_NUMBER = "MobileNumber";
  public static final String PAY_ORDER_NUM = "pay_order_num";
  public static final String ORDER_NUM = "order_num";
  public static final String PARAM_USER_KEY = "UserKey";

  public static final String SINGIN_KEY = "sign_in";
  public static final String SINGUP_KEY = "sign_up";

  public static JSONObject createOrderTrackJson(ParentOrder parentOrder) throws JSONException {
    JSONObject dimensionJson = new JSONObject();
    // Rounded to the nearest cent, e.g. a grand total of 12.34 gives 1234.
    long long_pay_price = Math.round(parentOrder.getGrandTotal() * 100.0);
    dimensionJson.put("pay_order_amount_string", "" + long_pay_price);
    dimensionJson.put("pay_order_amount", long_pay_price);

    // GMV is an integral value here and is scaled without rounding, so a GMV of 25 gives 2500.
    long long_store_price = 100 * parentOrder.getGMV();
    dimensionJson.put("order_amount_string", "" + long_store_price);
    dimensionJson.put("order_amount", long_store_price);

    dimensionJson.put("order_id", parentOrder.getId());

    return dimensionJson;
  }

  /**
   * Payment-only variant: the same rounded grand total and order id, without the GMV fields.
   */
  public static JSONObject createPayOrderTrackJson(ParentOrder parentOrder) throws JSONException {
    JSONObject dimensionJson = new JSONObject();
    long areaLong = Math.round(parentOrder.getGrandTotal() * 100.0);
    dimensionJson.put("pay_order_amount_string", "" + areaLong);
    dimensionJson.put("pay_order_amount", areaLong);
    dimensionJson.put("order_id", parentOrder.getId());
    return dimensionJson;
  }

}
