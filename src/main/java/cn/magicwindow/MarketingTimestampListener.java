/*
 * Uses a server timestamp response to decide whether the marketing data for one key must be
 * refreshed through MarketingHelper.update. A network failure always triggers the refresh. A
 * success triggers it only when the returned value reaches the time stored in SPHelper, and that
 * stored time is then replaced. Parse or data errors are caught and only logged.
 */
package cn.magicwindow;

import cn.magicwindow.common.domain.response.TimestampResponse;
import cn.magicwindow.common.http.ResponseListener;
import cn.magicwindow.common.log.DebugLog;
import cn.magicwindow.common.util.JSONUtils;
import cn.magicwindow.common.util.SPHelper;

import org.json.JSONObject;

class MarketingTimestampListener implements ResponseListener {
    private final String key;
    private final MarketingHelper helper;

    MarketingTimestampListener(MarketingHelper helper, String key) {
        this.helper = helper;
        this.key = key;
    }


    @Override
    public void onSuccess(Object rs) {
        handleTimestamp((JSONObject) rs);
    }

    public void handleTimestamp(JSONObject rs) {
        try {
            if (JSONUtils.isNotBlank(rs)) {
                TimestampResponse response = JSONUtils.convertToObj(rs, TimestampResponse.class);
                long intervalMiles = response.getData().ts;
                long marketingTime = SPHelper.create().getMarketingTime();
                // The absolute value of the returned ts is compared with the stored value as is.
                // With 1000 stored, a ts of 1500 or -1500 refreshes and is stored, while a ts of
                // 800 does nothing.
                if (Math.abs(intervalMiles) >= marketingTime) {
                    helper.update(key, null);
                    SPHelper.create().setMarketingTime(intervalMiles);
                }
            } else {
                DebugLog.debug("get Timestamp error!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.debug(e.getMessage());
        }
    }

    @Override
    public void onFail(Exception e) {
        helper.update(key, null);
    }
}
