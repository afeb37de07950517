/*
 * Keeps a list of owner and listener entries per action, in a map guarded by its own lock.
 * register adds to it and unregisterAll removes from it, while post or a system receiver reads a
 * copy of it to call each listener with its owner, if that owner still lives. For an "android."
 * action, a system receiver is registered once the first listener exists and init has supplied the
 * Application. Actions registered before init get their receivers when init runs.
 */
package com.mm.core.foundation;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Hands broadcasts by action to listeners registered for an owner. The owner is held weakly and
 * passed back to its listener. The system's own broadcasts ("android." actions) of a registered
 * action arrive as well as the ones posted here; other apps can't post the app's own actions.
 */
public final class BroadcastRegistry {

    public interface BroadcastListener<T> {
        void onReceive(T owner, Context context, Intent intent);
    }

    private static final class Entry {
        final WeakReference<Object> owner;
        final BroadcastListener<Object> listener;

        Entry(Object owner, BroadcastListener<Object> listener) {
            this.owner = new WeakReference<>(owner);
            this.listener = listener;
        }
    }

    /**
     * The holder idiom creates the instance on the first getInstance, and class initialization
     * makes that thread-safe.
     */
    private static class Holder {
        private static final BroadcastRegistry INSTANCE = new BroadcastRegistry();
    }

    public static BroadcastRegistry getInstance() {
        return Holder.INSTANCE;
    }

    private Context context;
    private final Map<String, List<Entry>> entries = new HashMap<>();
    private final Map<String, BroadcastReceiver> receivers = new HashMap<>();

    private BroadcastRegistry() {
    }

    /**
     * Only the first non-null Application is kept; later calls return at once. Actions registered
     * before this call get their system receivers here, because listenToSystem skips them while
     * context is null.
     */
    public void init(Application application) {
        if (context != null || application == null) {
            return;
        }
        context = application;
        synchronized (entries) {
            for (String action : entries.keySet()) {
                listenToSystem(action);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T> void register(T owner, String action, BroadcastListener<T> listener) {
        if (owner == null || action == null || listener == null) {
            return;
        }
        synchronized (entries) {
            List<Entry> list = entries.get(action);
            if (list == null) {
                list = new ArrayList<>();
                entries.put(action, list);
                listenToSystem(action);
            }
            // There is no check for duplicates, so registering the same owner and listener twice
            // makes it run twice per broadcast.
            list.add(new Entry(owner, (BroadcastListener<Object>) listener));
        }
    }

    public void unregisterAll(Object owner) {
        synchronized (entries) {
            for (List<Entry> list : entries.values()) {
                Iterator<Entry> it = list.iterator();
                while (it.hasNext()) {
                    Object o = it.next().owner.get();
                    // Entries whose owner was collected are removed as well, and owners compare by
                    // identity. Emptied lists and system receivers stay in place.
                    if (o == null || o == owner) {
                        it.remove();
                    }
                }
            }
        }
    }

    /**
     * Delivers the intent on the main thread to the listeners of its action.
     */
    public void post(final Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        TaskScheduler.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Before init, the context from AppContext is passed instead.
                dispatch(context != null ? context : AppContext.getContext(), intent);
            }
        });
    }

    private void dispatch(Context ctx, Intent intent) {
        List<Entry> targets;
        synchronized (entries) {
            List<Entry> list = entries.get(intent.getAction());
            if (list == null) {
                return;
            }
            // Listeners run on a copy and outside the lock, so one may register or unregister
            // while it is being called; the change applies from the next broadcast.
            targets = new ArrayList<>(list);
        }
        for (Entry entry : targets) {
            Object owner = entry.owner.get();
            if (owner != null) {
                entry.listener.onReceive(owner, ctx, intent);
            }
        }
    }

    private void listenToSystem(String action) {
        // Called only under the entries lock, which therefore also guards receivers; each action
        // gets at most one receiver.
        if (context == null || !action.startsWith("android.") || receivers.containsKey(action)) {
            return;
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                dispatch(ctx, intent);
            }
        };
        receivers.put(action, receiver);
        context.registerReceiver(receiver, new IntentFilter(action));
    }
}
