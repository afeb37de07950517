package com.mm.core.uikit.view;

import android.support.annotation.Nullable;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.core.foundation.Logger;
import com.mm.main.app.CodeInjectPluginAgent;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Event tracker utility.
 * <p>It can help automate event tracking, including:<br>
 * <li> Click event tracking
 * <li> Long click event tracking
 * <li> Explicit object method tracking
 * </p>
 * <p>You can enable custom callback to get tracking event.</p>
 */
public class EventTracker {

    /**
     * Tracking callback for custom manual event tracking.
     */
    public interface TrackCallback {

        /**
         * Called after event tracked.
         *
         * @param target the event target
         * @param tag custom tag value describe this tracking
         */
        void onTracked(View target, String tag);
    }

    /**
     * Wrap {@link View.OnClickListener} object with tracking capability
     *
     * @param listener the wrap of {@link View.OnClickListener}
     * @return wrapped {@link View.OnClickListener}
     */
    public static ClickTracker wrapClick(View.OnClickListener listener) {
        return new ClickTracker(listener);
    }

    /**
     * Wrap {@link View.OnLongClickListener} object with tracking capability
     *
     * @param listener the wrap of {@link View.OnLongClickListener}
     * @return wrapped {@link View.OnLongClickListener}
     */
    public static LongClickTracker wrapLongClick(View.OnLongClickListener listener) {
        return new LongClickTracker(listener);
    }

    /**
     * Get tracking capability of an object
     * <p>Each call of the object's methods is tracked, with the best view among its arguments as target</p>
     *
     * @param eventName the name describe this tracking
     * @param delegate the object with tracking capability
     * @param <T> the type of object
     * @return the object with tracking capability
     */
    public static <T> T track(String eventName, T delegate) {
        // Filtering on, with no callback and no tag.
        return track(eventName, delegate, true, null, null);
    }

    /**
     * Get tracking capability of an object
     * <p>Each call of the object's methods is tracked, with the best view among its arguments as target</p>
     *
     * @param eventName the name describe this tracking
     * @param delegate the object with tracking capability
     * @param enabled whether repeated events within 500ms are filtered out
     * @param callback custom tracking callback. Will be call after tracking automatically
     * @param tag the tag described this tracking
     * @param <T> the type of object
     * @return the object with tracking capability
     */
    public static <T> T track(String eventName, T delegate, boolean enabled, @Nullable TrackCallback callback, @Nullable String tag) {

        ProxyTracker tracker = new ProxyTracker(eventName, delegate, callback, tag);
        tracker.setEnabled(enabled);

        // The proxy implements only the interfaces declared directly by the delegate's class, not
        // those inherited from superclasses. T must be one of them or the cast fails.
        T ret = (T) Proxy.newProxyInstance(
                delegate.getClass().getClassLoader(),
                delegate.getClass().getInterfaces(),
                tracker);

        return ret;
    }

    /**
     * lastTime and paused are static, so filtering is shared by every tracker. An event passed by
     * one suppresses filtered events on any other within 500 ms.
     */
    public static class BaseTracker {

        private boolean disabled;
        private String eventName;
        private TrackCallback callback;
        private String callbackTag;

        private static long lastTime;
        private static boolean paused;
        private static int lockDepth;

        /**
         * Enable filtering of repeated events or not
         * @param enabled enable filtering or not
         */
        public void setEnabled(boolean enabled) {
            // true turns filtering on; false makes shouldTrack always pass.
            disabled = !enabled;
        }

        /**
         * Filter duplicate events in 500ms, unless filtering is disabled or paused
         * @return whether this event should tracked or not
         */
        protected final boolean shouldTrack() {
            // Disabled or paused trackers pass every event without moving lastTime.
            if (disabled || paused) {
                return true;
            } else {
                long now = System.currentTimeMillis();
                // Passes on the first event, or more than 500 ms after the last passed one, or
                // when the clock has gone back more than 500 ms. With lastTime 1000, an event at
                // 1400 is dropped and one at 1501 passes.
                if (!(lastTime == 0 || now > lastTime + 500 || lastTime > now + 500)) {
                    return false;
                }

                lastTime = now;
                return true;
            }
        }

        /**
         * Pause duplicate filtering
         */
        protected final void lock() {
            // While paused, nested tracked calls made by a delegate pass unfiltered. The flag is
            // static, so this holds for every tracker until the outermost unlock.
            lockDepth++;
            paused = true;
        }

        /**
         * Resume duplicate filtering
         */
        protected final void unlock() {
            if (lockDepth > 0) {
                lockDepth--;
            }
            if (lockDepth == 0) {
                paused = false;
            }
        }

        /**
         * Build a tracking object with event name
         * @param eventName event name of view
         */
        public BaseTracker(String eventName) {
            this.eventName = eventName;
        }

        /**
         * Build a tracking object with event name and custom callback
         * @param eventName event name of view
         * @param callback custom tracking callback
         * @param tag custom tracking tag
         */
        public BaseTracker(String eventName, @Nullable TrackCallback callback, @Nullable String tag) {
            this.eventName = eventName;
            this.callback = callback;
            this.callbackTag = tag;
        }

        /**
         * Report the event to the tracker and the custom callback
         * @param target the target view need be tracked
         */
        protected void report(View target) {
            // Reported to the shared tracking singleton first, then to the custom callback with
            // its tag.
            com.mm.core.uikit.tracking.EventTracker.getInstance().trackClick(target, eventName, null);

            if (null != callback) {
                callback.onTracked(target, callbackTag);
            }
        }
    }

    public static final class ClickTracker extends BaseTracker implements View.OnClickListener {

        private View.OnClickListener delegate;

        /**
         * Build a click tracker with click event listener
         * @param delegate raw click event listener
         */
        public ClickTracker(View.OnClickListener delegate) {
            super("click");
            this.delegate = delegate;
        }

        /**
         * The event is reported only after the delegate returns normally. Anything thrown is
         * logged and swallowed, so onClick always reaches unlock.
         */
        private void invokeDelegate(View v) {

            try {

                if (delegate != null) {
                    delegate.onClick(v);
                }

                report(v);

            } catch (Throwable error) {
                Logger.printThrowable(error);
            }
        }
        @Override
        @Instrumented
        public void onClick(View v) {
            // These two calls run on every click, including filtered ones and ones with no
            // delegate.
            VdsAgent.onClick(this, v);
            CodeInjectPluginAgent.trackView(v);
            if (delegate == null) {
                return;
            }

            if (shouldTrack()) {
                lock();
                invokeDelegate(v);
                unlock();
            }
        }
    }

    public static final class LongClickTracker extends BaseTracker implements View.OnLongClickListener {

        public LongClickTracker(View.OnLongClickListener delegate) {
            super("long_click");
            this.delegate = delegate;
        }

        private View.OnLongClickListener delegate;

        /**
         * Long clicks are not filtered and are reported even without a delegate. The result is
         * false when there is no delegate or it throws.
         */
        @Override
        public boolean onLongClick(View v) {
            boolean ret = false;
            try {

                if (delegate != null) {
                    ret = delegate.onLongClick(v);
                }

                report(v);
            } catch (Throwable error) {

                Logger.printThrowable(error);
            }

            return ret;
        }
    }

    public static final class ProxyTracker extends BaseTracker implements InvocationHandler {

        private Object target;

        public ProxyTracker(String eventName, Object target, @Nullable TrackCallback callback, @Nullable String callbackTag) {
            super(eventName, callback, callbackTag);
            this.target = target;
        }

        /**
         * A filtered call never reaches the target and returns null, or the default value for a
         * primitive return type, to the caller.
         */
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

            Object ret = null;
            if (shouldTrack()) {
                lock();
                ret = invokeTarget(proxy, method, args);
                unlock();
            }

            if (ret == null) {
                ret = defaultValue(method.getReturnType());
            }

            return ret;
        }

        private static Object defaultValue(Class<?> type) {
            if (!type.isPrimitive() || type == void.class) return null;
            if (type == boolean.class) return false;
            if (type == char.class) return '\0';
            if (type == byte.class) return (byte) 0;
            if (type == short.class) return (short) 0;
            if (type == int.class) return 0;
            if (type == long.class) return 0L;
            if (type == float.class) return 0f;
            return 0d;
        }

        /**
         * Picks the deepest candidate. A later view becomes the best when a unique temporary tag
         * finds it inside the current best's subtree. For arguments (parent, child) the child
         * wins, and unrelated views leave the first one chosen. Each tag is restored.
         */
        private View bestTrackTarget(List<View> candidates) {

            if (candidates.isEmpty()) {
                return null;
            }

            if (candidates.size() == 1) {
                return candidates.get(0);
            }

            Object anyObject = new Object();

            View ret = candidates.get(0);

            int count = candidates.size();
            for (int i = 1; i < count; i++) {

                View test = candidates.get(i);
                Object oldTag = test.getTag();
                test.setTag(anyObject);
                if (ret.findViewWithTag(anyObject) == test) {
                    ret = test;
                }

                test.setTag(oldTag);
            }

            return ret;
        }

        /**
         * The target runs before any report. Exceptions from the target or from reporting are
         * logged and swallowed; a target failure leaves null as the result.
         */
        private Object invokeTarget(Object proxy, Method method, Object[] args) {

            Object ret = null;
            try {
                ret = method.invoke(target, args);
                // Proxy passes null args for a method with no parameters, which is reported with a
                // null target.
                if (args == null) {
                    report(null);
                    return ret;
                }

                List<View> inArgs = new ArrayList<View>();
                int len = args.length;
                for (int i = 0; i < len; i++) {

                    Object arg = args[i];
                    if (arg != null && arg instanceof View) {
                        inArgs.add((View) arg);
                    }
                }

                View bestTarget = bestTrackTarget(inArgs);
                report(bestTarget);
            } catch (Throwable ex) {
                Logger.printThrowable(ex);
            }

            return ret;
        }
    }
}
