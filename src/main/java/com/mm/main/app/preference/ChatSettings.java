/*
 * Keeps the chat list's sort choice in shared preferences and its filter as a single ChatFilter in
 * the ObjectBox store. The filter methods work synchronously and call their callbacks before
 * returning.
 */
package com.mm.main.app.preference;

import android.content.Context;

import com.mm.main.app.application.MyApplication;
import com.mm.main.app.manager.DoneCallback;
import com.mm.main.app.schema.IM.UserMessages.ChatFilter;
import com.mm.main.app.utils.ValueCallback2;

import java.util.List;

import io.objectbox.Box;

/**
 * The chat list's sort order (a preference) and its filter (one stored ChatFilter).
 */
public final class ChatSettings {

    private static final String PREFS_NAME = "ChatSettings";
    private static final String KEY_SORT = "ChatSortEnabled";

    private ChatSettings() {
    }

    /**
     * True means oldest first.
     */
    public static boolean isChatSortEnabled() {
        // false when never set.
        return MyApplication.appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_SORT, false);
    }

    public static void setChatSortEnabled(boolean enabled) {
        MyApplication.appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_SORT, enabled).apply();
    }

    /**
     * Looks up the box again from the application's store on each call.
     */
    private static Box<ChatFilter> box() {
        return MyApplication.instance.getBoxStore().boxFor(ChatFilter.class);
    }

    /**
     * Gives the saved filter, or an empty one (no filter) when none is saved.
     */
    public static void loadChatFilter(ValueCallback2<ChatFilter> callback) {
        List<ChatFilter> filters = box().getAll();
        // The store holds at most one filter because saving removes all first; with none saved, a
        // fresh ChatFilter is passed.
        callback.accept(filters.isEmpty() ? new ChatFilter() : filters.get(0));
    }

    public static void saveChatFilter(ChatFilter filter, DoneCallback callback) {
        Box<ChatFilter> box = box();
        // Removing before putting keeps one saved filter, so the next load finds this one.
        box.removeAll();
        box.put(filter);
        callback.onDone();
    }

    public static void clearChatFilter() {
        box().removeAll();
    }

    public static void notifyFilterCount(FilterCountListener listener) {
        // Passes the number of enabled filters in the loaded filter to the listener.
        loadChatFilter(filter -> listener.onFilterCount(filter.numberOfFilterEnabled()));
    }
}
