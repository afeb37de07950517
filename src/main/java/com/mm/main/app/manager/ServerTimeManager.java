/*
 * Keeps the difference between the server clock and the device clock so other code can read server
 * time. syncServerTime asks the search API for a timestamp and stores the offset. getServerTime,
 * adjustDate and isWithinPeriod all add that offset, which stays 0 until the first sync succeeds.
 * The holder class creates the single instance lazily.
 */
package com.mm.main.app.manager;

import android.app.Activity;

import com.mm.main.app.backpress.StyleAvailability;
import com.mm.main.app.schema.MmTimestamp;
import com.mm.main.app.utils.ApiCallback;

import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

import retrofit2.Response;

public final class ServerTimeManager {

    private final AtomicLong offsetMillis = new AtomicLong(0L);

    private ServerTimeManager() {
    }

    public static ServerTimeManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public boolean isWithinPeriod(String fromDate, String toDate, boolean fallback) {

        // With neither bound set, the caller's fallback decides; if even one bound is present,
        // StyleAvailability receives both bounds together with the offset.
        return (fromDate != null || toDate != null)
                ? StyleAvailability.isAvailableAt(fromDate, toDate, offsetMillis.get())
                : fallback;
    }

    public long getServerTime() {
        return System.currentTimeMillis() + offsetMillis.get();
    }

    /**
     * The offset is measured against the device clock when the response arrives, so request
     * latency is included. Example: a device time of 1,000,000 ms and a server time of 1,000,500
     * ms give 500, and getServerTime then returns device time plus 500.
     */
    private void setOffset(long currentTimeLong, long serverTimeLong) {
        offsetMillis.set(serverTimeLong - currentTimeLong);
    }

    public Date adjustDate(Date date) {

        long currentTimeLong = date.getTime();
        long serverTimeLong = offsetMillis.get() + currentTimeLong;

        return new Date(serverTimeLong);
    }

    public void syncServerTime(final Activity activity) {

        ServiceProvider.enqueue(ServiceProvider.getInstance().getSearchApi()
                .getTimestamp(System.currentTimeMillis()),
                new ApiCallback<MmTimestamp>(activity) {

            @Override
            public void onSuccess(Response<MmTimestamp> response) {

                Date serverDate = response.body().getTimestamp();
                setOffset(System.currentTimeMillis(), serverDate.getTime());
            }
        });

    }

    private static class InstanceHolder {
        private static final ServerTimeManager INSTANCE = new ServerTimeManager();
    }
}
