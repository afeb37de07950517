/*
 * Pairs an IM message with an optional acknowledgement callback; both fields are public and can be
 * reassigned.
 */
package com.mm.main.app.schema;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.schema.IM.Message;

public class IMRequestCallBack {
    @NonNull
    public Message message;
    /**
     * Marked nullable, and the constructor accepts null here.
     */
    @Nullable
    public ImSocketManager.AckCallback listener;

    public IMRequestCallBack(@NonNull Message message, @Nullable ImSocketManager.AckCallback listener) {
        this.message = message;
        this.listener = listener;
    }
}
