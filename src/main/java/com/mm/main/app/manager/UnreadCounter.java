/*
 * Holds the count of received friend requests. The count is set from the size of the server's list
 * or counted down locally, and each change is posted on EventBus for listeners.
 */
package com.mm.main.app.manager;

import com.mm.main.app.application.MyApplication;
import com.mm.main.app.record.CountHolder;
import com.mm.main.app.schema.User;
import com.mm.main.app.utils.ApiCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import retrofit2.Response;

/**
 * Number of friend requests the user has received and not answered. Each change is posted as a
 * CountHolder.
 */
public final class UnreadCounter {

    private static final UnreadCounter instance = new UnreadCounter();

    /**
     * volatile so that getCount on any thread sees the value last set from a network callback.
     */
    private volatile int count;

    private UnreadCounter() {
    }

    public static UnreadCounter getInstance() {
        return instance;
    }

    public int getCount() {
        return count;
    }

    /**
     * Reloads the received requests from the server.
     */
    public void refresh() {
        String userKey = UserSession.getInstance().getUserKey();
        // No signed-in user means zero, set without any request.
        if (userKey == null || userKey.isEmpty()) {
            setCount(0);
            return;
        }
        ServiceProvider.getInstance().getFriendApi().getFriendRequests(userKey)
                .enqueue(new ApiCallback<List<User>>(MyApplication.appContext, false, false) {
                    @Override
                    public void onSuccess(Response<List<User>> response) {
                        List<User> requests = response.body();
                        // A null body counts as zero; only a successful response changes the
                        // count.
                        setCount(requests == null ? 0 : requests.size());
                    }
                });
    }

    /**
     * One request was accepted or rejected.
     */
    public void decrement() {
        // Clamped at zero: from 0 it stays 0, though the event is still posted.
        setCount(Math.max(0, count - 1));
    }

    private void setCount(int count) {
        this.count = count;
        // Posted on every set, even when the value is unchanged.
        EventBus.getDefault().post(new CountHolder(count));
    }
}
