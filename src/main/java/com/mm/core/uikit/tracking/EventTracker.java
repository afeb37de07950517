/*
 * Records touches, clicks and page entries into a fixed ring of 100 actions and periodically turns
 * them into compact JSON strings passed to Logger.log under the tag "report". A touch-down pushes
 * a TOUCH action and a later click on a view whose bounds contain that touch point labels it with
 * an action and view id; page entries push a PAGE action and flush what came before. Flushing pops
 * every pending action newest-first, reverses them to oldest-first, groups consecutive actions
 * into one JSON object per group and emits one string per group. The ring and its cursor are
 * shared, unsynchronized state read by the public tracking methods and by the delayed reportTask.
 */
package com.mm.core.uikit.tracking;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mm.core.foundation.Logger;
import com.mm.core.foundation.Params;
import com.mm.core.foundation.ScreenUtils;
import com.mm.core.foundation.TaskScheduler;
import com.mm.core.uikit.hlistview.widget.AbsHListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 用户点击等事件的数据上报
 */
public final class EventTracker {

    /**
     * Implemented by screens; when an Activity implements it, touch actions carry its page name
     * and identity hash.
     */
    public interface Page {

        String getPageName();
    }

    /**
     * Source of the ids and clock stamped on every new action; a timestamp of 0 makes
     * ActionFactory fall back to the system clock.
     */
    public interface TrackingContext {
        String getAppId();

        String getDeviceId();

        String getUserId();

        long getTimestamp();
    }

    /**
     * Holder idiom: the JVM creates the instance lazily, on the first call to getInstance.
     */
    private static class InstanceHolder {
        private static final EventTracker instance = new EventTracker();
    }

    public static EventTracker getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Read by ActionFactory; while it is null, new actions keep null ids and a timestamp of 0.
     */
    private TrackingContext context;

    private TrackingContext getContext() {
        return context;
    }

    /**
     * Posted with a 500 ms delay by scheduleReport, and re-posted on every touch-down, so a burst
     * of touches flushes once, 500 ms after the last one.
     */
    Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            if (hasPending()) {
                flush(false);
            }
        }
    };

    private EventTracker() {
    }

    /**
     * Public entry points swallow every Throwable so tracking can never crash the caller's event
     * handling.
     */
    public void trackTouch(Activity activity, MotionEvent e) {
        try {
            handleTouch(activity, e);
        } catch (Throwable t) {
            // don't throw
        }
    }

    public void trackClick(View view, String action, String viewId) {
        try {
            handleClick(view, action, viewId);
        } catch (Throwable t) {
            // don't throw
        }
    }

    public void trackPage(Page page) {
        try {
            handlePage(page);
        } catch (Throwable t) {
            // don't throw
        }
    }

    /**
     * ACTION_DOWN opens a new TOUCH entry; ACTION_MOVE only relabels the newest entry as
     * touch_move, once, and pushes nothing, so a drag stays a single entry.
     */
    private void handleTouch(Activity activity, MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            push(ActionFactory.createTouch(activity, e, Action.TOUCH));
            scheduleReport(false, false);
        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            Action pop = peek();
            if (pop != null && pop.type == Action.TOUCH && !Action.ACTION_TOUCHMOVE.equals(pop.action)) {
                pop.action = Action.ACTION_TOUCHMOVE;
            }
        }
    }

    /**
     * Attributes a click to the touch that caused it by writing action and view id into that TOUCH
     * entry instead of pushing a new one; every path that fails logs the reason under "UT".
     */
    private void handleClick(View view, String action, String viewId) {
        if (view == null) {
            return;
        }

        if (view instanceof EditText) {
            return;
        }

        if (TextUtils.isEmpty(action)) {
            return;
        }

        String reportMsg = null;
        // The newest entry may be a PAGE pushed after the touch, so a non-touch head triggers a
        // backward search for the nearest TOUCH; a TOUCH that already has a view id was claimed by
        // an earlier click and is not reused.
        Action pop = peek();
        if (pop == null) {
            reportMsg = "empty pop action:" + action;
        } else {
            if (pop.type != Action.TOUCH) {
                pop = findByType(Action.TOUCH);
                if (pop == null || !TextUtils.isEmpty(pop.viewId)) {
                    Log.e("UT", "other event lose");
                    return;
                }
                Log.e("UT", "other event action search");
            }

            // The 2 px tolerance guards against attributing the click to a stale touch elsewhere
            // on screen.
            if (!isInsideView(view, pop.rawX, pop.rawY, 2)) {
                reportMsg = "misplace pop action:" + action;
            } else {
                String viewIdStack = viewId;
                // View id fallback chain: explicit viewId, then the checked child of a RadioGroup,
                // then content description, then the visible text.
                if (TextUtils.isEmpty(viewIdStack)) {
                    if (view instanceof RadioGroup) {
                        int requestId = ((RadioGroup) view).getCheckedRadioButtonId();
                        View currRequest = ((RadioGroup) view).findViewById(requestId);
                        if (currRequest != null) {
                            view = currRequest;
                        }
                    }

                    CharSequence desc = view.getContentDescription();
                    if (desc != null) {
                        viewIdStack = desc.toString();
                    }
                    if (TextUtils.isEmpty(viewIdStack)) {
                        if (view instanceof Button) {
                            viewIdStack = "" + ((Button) view).getText();
                        } else if (view instanceof TextView) {
                            viewIdStack = "" + ((TextView) view).getText();
                        } else if (view instanceof CheckBox) {
                            viewIdStack = "" + ((CheckBox) view).getText();
                        } else {
                            viewIdStack = "";
                        }
                    }
                }

                // Capped at 50 characters before sanitizing, so the stored id can end up shorter
                // than 50.
                if (!TextUtils.isEmpty(viewIdStack) && viewIdStack.length() > 50) {
                    viewIdStack = viewIdStack.substring(0, 50);
                }

                if (!TextUtils.isEmpty(viewIdStack)) {
                    pop.action = sanitize(action);
                    pop.viewId = sanitize(viewIdStack);

                    // inside a scrolling container, offset the touch point by the view's position
                    View listParent = findListParent(view);
                    // localX/localY stay 0 unless the view sits in a list or scroll container
                    // within five ancestors; view.getX() is the view's offset inside its parent.
                    if (listParent != null) {
                        pop.localX = (int) (pop.rawX + view.getX());
                        pop.localY = (int) (pop.rawY + view.getY());
                    }

                    return;
                }

                // Reached when the touch point matched but no id could be derived, so the touch
                // stays unlabeled.
                reportMsg = "lose ";
            }
        }

        Log.e("UT", reportMsg);
    }

    /**
     * Consecutive page notifications collapse into one PAGE entry whose timestamp, url and pageId
     * are refreshed rather than stacking duplicates.
     */
    private void handlePage(Page page) {
        if (page == null) {
            return;
        }

        Action pop = peek();
        if (pop != null && Action.PAGE == pop.type) {
            ActionFactory.updateForPage(pop, page);
            return;
        }

        pop = ActionFactory.createForPage(page, Action.PAGE);
        pop.action = Action.ACTION_PAGEENTER;
        // Flushes before the push, so everything recorded on the previous page is reported now and
        // the new page_enter entry waits in the ring for the next flush.
        scheduleReport(true, false);

        push(pop);
    }

    /**
     * Checks at most five ancestors; a container further up is treated as absent.
     */
    private static View findListParent(View view) {
        ViewParent parent = view.getParent();
        int count = 5;

        while (parent != null && parent instanceof View && count > 0) {
            if (parent instanceof AbsListView
                    || parent instanceof ScrollView) {
                return (View) parent;
            } else if (parent instanceof AbsHListView) {
                return (View) parent;
            }

            parent = ((View) parent).getParent();
            --count;
        }

        return null;
    }

    /**
     * Only the left and top edges are widened by e: px and py move back by e while width and
     * height grow by e, so the right and bottom edges stay put. Example: a 50x30 view at (100,200)
     * with e=2 accepts x 98..150 and y 198..230. A view that is not shown always counts as a hit.
     */
    private static boolean isInsideView(View view, int x, int y, int e) {
        if (view.isShown()) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);

            int px = location[0] - e;
            int py = location[1] - e;
            int width = view.getWidth() + e;
            int height = view.getHeight() + e;

            if (x < px || x > px + width || y < py || y > py + height) {
                return false;
            }
        }

        return true;
    }

    /**
     * cursor is the next slot to write; the newest entry sits at cursor-1 (mod 100), and null
     * slots mark the end of pending data.
     */
    private static final int SIZE = 100;

    private int cursor = 0;
    private Action[] ring = new Action[SIZE];

    /**
     * True when the slot about to be written still holds an entry, i.e. the next push would
     * overwrite the oldest unsent action.
     */
    private boolean isRingFull() {
        return ring[cursor % SIZE] != null;
    }

    private boolean hasPending() {
        return isRingFull() || peek() != null;
    }

    /**
     * Strips the separators used by the report formats (commas, semicolons, newlines) and escapes
     * double quotes because appendJson wraps strings in quotes. Example: ' a,b;"c" ' becomes a b
     * with the quotes escaped: ab\"c\".
     */
    private static String sanitize(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }

        return text.trim().replace("\n", "").replace(",", "").replace(";", "").replace("\"", "\\\"");
    }

    private void scheduleReport(boolean immediate, boolean background) {
        // A full ring flushes immediately so no entry is overwritten; otherwise the pending
        // reportTask is replaced, restarting the 500 ms delay.
        if (isRingFull() || immediate) {
            try {
                flush(background);
            } catch (Throwable e) {
                // don't throw
            }
        } else {
            TaskScheduler.getInstance().removeCallbacks(this.reportTask);
            TaskScheduler.getInstance().postDelayed(this.reportTask, 500L);
        }
    }

    /**
     * Pops at most 100 entries, stopping at the first empty slot; inserting each at index 0 turns
     * the newest-first pop order into oldest-first.
     */
    private void flush(boolean background) {
        List<Action> actions = new ArrayList<Action>();
        int counter = 0;
        for (; counter < SIZE; ++counter) {
            Action action = pop();
            if (action == null) {
                break;
            }

            actions.add(0, action);
        }

        List<String> texts = ActionFactory.buildReports(actions);
        for (String text : texts) {
            Logger.log("report", text);
        }
    }

    /**
     * Overwrites whatever is in the slot; cursor is kept within 0..99 after each step.
     */
    private Action push(Action a) {
        ring[cursor % SIZE] = a;
        ++cursor;
        cursor %= SIZE;

        return a;
    }

    /**
     * Adding SIZE-1 instead of subtracting 1 keeps cursor non-negative: from 0 it moves to 99. The
     * slot is cleared so hasPending and the next pop see the entry as gone.
     */
    private Action pop() {
        cursor = cursor + SIZE - 1;
        cursor %= SIZE;
        Action a = ring[cursor % SIZE];
        ring[cursor % SIZE] = null;

        return a;
    }

    /**
     * Walks from newest to oldest, up to 100 slots, and gives up at the first null because older
     * slots are either empty or already sent.
     */
    private Action findByType(int type) {
        Action obj = null;
        for (int i = 1; i <= SIZE; ++i) {
            int counter = cursor + SIZE - i;
            counter %= SIZE;

            obj = ring[counter % SIZE];
            if (obj == null) {
                return null;
            }

            if (obj.type == type) {
                return obj;
            }
        }

        return null;
    }

    /**
     * Returns the newest entry without removing it, or null when nothing is pending.
     */
    private Action peek() {
        int index = ((cursor + SIZE) - 1) % SIZE;

        return ring[index % SIZE];
    }

    private static class ActionFactory {
        /**
         * Copies ids and timestamp from the tracking context at creation time; later context
         * changes do not affect existing actions.
         */
        public static Action create(int type) {
            Action action = new Action(type);
            TrackingContext context = EventTracker.getInstance().getContext();
            if (context != null) {
                action.appId = context.getAppId();
                action.deviceId = context.getDeviceId();
                action.userId = context.getUserId();
                action.timestamp = context.getTimestamp();
                if (action.timestamp == 0) {
                    action.timestamp = System.currentTimeMillis();
                }
            }

            return action;
        }

        /**
         * The url falls back to the page's class simple name when the page reports no name; pageId
         * is the page's hashCode.
         */
        public static Action createForPage(Page page, int type) {
            Action action = create(type);
            if (page != null) {
                String name = page.getPageName();
                if (!TextUtils.isEmpty(name)) {
                    action.url = name;
                } else {
                    action.url = page.getClass().getSimpleName();
                }
                action.pageId = page.hashCode();
            }

            return action;
        }

        /**
         * Refreshes only timestamp, url and pageId; action, view id and ids set at creation are
         * left as they were.
         */
        public static void updateForPage(Action action, Page page) {
            TrackingContext context = EventTracker.getInstance().getContext();
            if (context != null) {
                action.timestamp = context.getTimestamp();
                if (action.timestamp == 0) {
                    action.timestamp = System.currentTimeMillis();
                }
            }

            if (page != null) {
                String name = page.getPageName();
                if (!TextUtils.isEmpty(name)) {
                    action.url = name;
                } else {
                    action.url = page.getClass().getSimpleName();
                }
                action.pageId = page.hashCode();
            }
        }

        /**
         * Coordinates are screen-absolute raw values, truncated to int; the orientation field is
         * filled with the screen width.
         */
        public static Action createTouch(Activity activity, MotionEvent e, int type) {
            int x = (int) e.getRawX();
            int y = (int) e.getRawY();

            Action action = null;
            if (activity instanceof EventTracker.Page) {
                action = ActionFactory.createForPage((EventTracker.Page) activity, type);
            } else {
                action = ActionFactory.create(type);
            }

            action.rawX = x;
            action.rawY = y;
            action.orientation = ScreenUtils.getScreenWidth();
            action.action = Action.ACTION_TOUCH;

            return action;
        }

        /**
         * Integer, Float, Double and Long values are written unquoted; anything else, including
         * the recorder objects, is quoted through its toString. Key order follows HashMap
         * iteration. Example output fragment: "ts":1000,"url":"home".
         */
        private static void appendJson(StringBuilder sb, HashMap<String, Object> map) {
            String pairValueFormat = "\"%s\":%s";
            String pairStringFormat = "\"%s\":\"%s\"";

            boolean first = true;
            Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Object> pair = it.next();
                String key = pair.getKey();
                Object obj = pair.getValue();

                if (first) {
                    first = false;
                } else {
                    sb.append(",");
                }

                if (obj instanceof Integer) {
                    sb.append(String.format(pairValueFormat, key, obj));
                } else if (obj instanceof Float) {
                    sb.append(String.format(pairValueFormat, key, obj));
                } else if (obj instanceof Double) {
                    sb.append(String.format(pairValueFormat, key, obj));
                } else if (obj instanceof Long) {
                    sb.append(String.format(pairValueFormat, key, obj));
                } else {
                    sb.append(String.format(pairStringFormat, key, obj.toString()));
                }
            }
        }

        /**
         * Merges runs of actions into one JSON object; a run ends after a critical action, before
         * a page_enter, or at the list end. Example: [TOUCH, TOUCH, PAGE page_enter] gives two
         * strings: both touches in one (the second closes because page_enter follows), the page in
         * the other.
         */
        public static List<String> buildReports(List<Action> actions) {
            List<String> reports = new ArrayList<String>();
            HashMap<String, Object> attributes = new HashMap<String, Object>();

            StringBuilder sb = null;
            int counter = 0, size = actions.size();
            for (int i = 0; i < size; ++i) {
                Action action = actions.get(i);
                if (sb == null) {
                    sb = new StringBuilder();
                    sb.append("{");
                    // counter restarts for each object, so indexed keys like ac0 and vid0 number
                    // actions within their own group.
                    counter = 0;
                }

                action.fill(attributes, counter);

                boolean report = action.isCritical();
                if (!report) {
                    int index = i + 1;
                    Action a = index < size ? actions.get(index) : null;
                    if (a != null && Action.ACTION_PAGEENTER.equals(a.action)) {
                        report = true;
                    }
                }

                if (report || (i + 1) == size) {
                    // Every emitted object carries a url, the fixed launch address when no action
                    // in the group supplied one.
                    if (!attributes.containsKey("url")) {
                        attributes.put("url", "https://m.shop.example/apponly/launch.html");
                    }

                    appendJson(sb, attributes);
                    // Cleared after writing, so attributes collected for one object never leak
                    // into the next.
                    attributes.clear();
                    reports.add(sb.append("}").toString());
                    sb = null;
                }

                counter++;
            }

            return reports;
        }
    }

    /**
     * Mutable record of one tracked action; the handlers edit fields of entries already in the
     * ring, so changes made before a flush appear in the report.
     */
    private static class Action {
        public static final int TOUCH = 0;
        public static final int PAGE = 1;
        public static final int EVENT = 2;
        public static final int BACKGROUND = 4;
        public static final int PATH = 5;

        public static final String ACTION_TOUCH = "touch";
        public static final String ACTION_TOUCHMOVE = "touch_move";
        public static final String ACTION_SELECT = "select";
        public static final String ACTION_CLICK = "click";
        public static final String ACTION_LONGCLICK = "long_click";
        public static final String ACTION_ITEMCLICK = "item_click";
        public static final String ACTION_ITEMLONGCLICK = "item_long_click";
        public static final String ACTION_ERROR = "error";
        public static final String ACTION_BACKGROUND = "background";
        public static final String ACTION_PAGEENTER = "page_enter";

        private int type;
        String appId;
        String deviceId;
        String userId;
        String url;
        String error;
        long pageId;
        long timestamp;
        int rawX;
        int rawY;
        int localX;
        int localY;
        int orientation;
        String action;
        String viewId;
        String network;
        double latitude;
        double longitude;

        public Action(int type) {
            this.type = type;
        }

        /**
         * Types 2, 3 and 6 close the current report object in buildReports.
         */
        public boolean isCritical() {
            return this.type == 6 || this.type == 3 || this.type == EVENT;
        }

        @Override
        public String toString() {
            String obj = "aid:" + this.appId
                    + " did:" + this.deviceId
                    + " uid:" + this.userId
                    + " type:" + type
                    + " ts:" + timestamp
                    + " in(" + rawX + "," + rawY + ")|(" + localX + "," + localY + ")|" + orientation
                    + " ac:" + action
                    + " vid:" + viewId
                    + " loc(" + latitude + "," + longitude + ")"
                    + " apn:" + network
                    + " url:" + url
                    + " err:" + error;

            return obj;
        }

        /**
         * Collapses action names to the short codes written into reports; unknown non-empty names
         * pass through unchanged, while error and empty names give "".
         */
        private static String toShortCode(String action) {
            String short_code;
            if (Action.ACTION_TOUCH.equals(action) || Action.ACTION_CLICK.equals(action)
                    || Action.ACTION_ITEMCLICK.equals(action) || Action.ACTION_SELECT.equals(action)) {
                short_code = "t";
            } else if (Action.ACTION_LONGCLICK.equals(action) || Action.ACTION_ITEMLONGCLICK.equals(action)) {
                short_code = "l";
            } else if (Action.ACTION_TOUCHMOVE.equals(action)) {
                short_code = "m";
            } else if (Action.ACTION_BACKGROUND.equals(action)) {
                short_code = "b";
            } else if (Action.ACTION_PAGEENTER.equals(action)) {
                short_code = "e";
            } else if (Action.ACTION_ERROR.equals(action)) {
                short_code = "";
            } else if (!TextUtils.isEmpty(action)) {
                short_code = action;
            } else {
                short_code = "";
            }

            return short_code;
        }

        /**
         * Merges this action into the group's attributes. aid, uid, url, ts and w keep the first
         * value seen; did keeps the first non-empty value unless it was "0", which a later non-"0"
         * id replaces; apn and err take the last value.
         */
        public void fill(HashMap<String, Object> attributes, int index) {
            if (!attributes.containsKey("aid")) {
                if (!TextUtils.isEmpty(this.appId)) {
                    attributes.put("aid", this.appId);
                }
            }

            if (!TextUtils.isEmpty(this.deviceId)) {
                if (attributes.containsKey("did")) {
                    Object oldDeviceId = attributes.get("did");
                    if (oldDeviceId != null && oldDeviceId instanceof String) {
                        if (((String) oldDeviceId).equals("0")) {
                            if (!deviceId.equals("0")) {
                                //设备id为0的时候使用最新的，只要不为0就不更新
                                attributes.put("did", this.deviceId);
                            }
                        }
                    }
                } else {
                    attributes.put("did", this.deviceId);
                }
            }

            if (!attributes.containsKey("uid")) {
                if (!TextUtils.isEmpty(this.userId)) {
                    attributes.put("uid", this.userId);
                }
            }

            if (!attributes.containsKey("url")) {
                if (!TextUtils.isEmpty(this.url)) {
                    attributes.put("url", this.url);
                }
            }

            // Touches and background and path actions accumulate into shared recorder objects, so
            // a group holds one ck, lo or di value that grows with each action.
            if (this.type == TOUCH) {
                TouchRecorder recorder = (TouchRecorder) attributes.get("ck");
                if (recorder == null) {
                    attributes.put("ck", recorder = new TouchRecorder());
                }

                recorder.record(this);
            } else if (this.type == BACKGROUND) {
                LocationRecorder recorder = (LocationRecorder) attributes.get("lo");
                if (recorder == null) {
                    attributes.put("lo", recorder = new LocationRecorder());
                }

                recorder.record(this);

                if (!attributes.containsKey("ts")) {
                    attributes.put("ts", this.timestamp);
                }
            } else if (this.type == PATH) {
                PathCollector recorder = (PathCollector) attributes.get("di");
                if (recorder == null) {
                    attributes.put("di", recorder = new PathCollector());
                }

                recorder.addPath(this);

                if (!attributes.containsKey("ts")) {
                    attributes.put("ts", this.timestamp);
                }
            } else {
                String short_code;
                // PAGE and EVENT write plain ac/vid keys, so a later action of those types in the
                // same group overwrites earlier ones; other types use keys suffixed with the
                // in-group index.
                if (this.type == PAGE) {
                    short_code = toShortCode(this.action);
                    if (!TextUtils.isEmpty(short_code)) {
                        attributes.put("ac", short_code);
                    }

                    if (!TextUtils.isEmpty(this.viewId)) {
                        attributes.put("vid", this.viewId);
                    }

                    if (!attributes.containsKey("ts")) {
                        attributes.put("ts", this.timestamp);
                    }
                } else if (this.type == EVENT) {
                    short_code = toShortCode(this.action);
                    if (!TextUtils.isEmpty(short_code)) {
                        attributes.put("ac", short_code);
                    }

                    if (!TextUtils.isEmpty(this.viewId)) {
                        attributes.put("vid", this.viewId);
                    }

                    if (!attributes.containsKey("ts")) {
                        attributes.put("ts", this.timestamp);
                    }

                } else {
                    short_code = toShortCode(this.action);
                    if (!TextUtils.isEmpty(short_code)) {
                        attributes.put("ac" + index, short_code);
                    }

                    if (!TextUtils.isEmpty(this.viewId)) {
                        attributes.put("vid" + index, this.viewId);
                    }

                    if (!attributes.containsKey("ts")) {
                        attributes.put("ts", this.timestamp);
                    }
                }
            }

            if (!attributes.containsKey("w")) {
                // Zero means unset, so w is only written for a non-zero value.
                if (Math.abs(this.orientation) >= 0.000001f) {
                    attributes.put("w", this.orientation);
                }
            }

            if (!TextUtils.isEmpty(this.network)) {
                attributes.put("apn", this.network);
            }

            if (!TextUtils.isEmpty(this.error)) {
                attributes.put("err", this.error);
            }
        }

        /**
         * Each touch adds localX,rawX,localY,rawY,viewId,code,timestamp, joined by semicolons.
         * Example: a click on OK at raw (120,340) outside a list at ts 1000 adds
         * 0,120,0,340,OK,t,1000.
         */
        public static class TouchRecorder {

            StringBuilder buffer;

            public void record(Action action) {
                if (buffer == null) {
                    buffer = new StringBuilder();
                } else {
                    buffer.append(";");
                }

                buffer.append(action.localX).append(",")
                        .append(action.rawX).append(",")
                        .append(action.localY).append(",")
                        .append(action.rawY).append(",")
                        .append(Params.orEmpty(action.viewId)).append(",")
                        .append(Action.toShortCode(action.action)).append(",")
                        .append(action.timestamp);
            }

            @Override
            public String toString() {
                return buffer.toString();
            }
        }

        /**
         * lon,lat
         */
        public static class LocationRecorder {
            StringBuilder buffer;

            /**
             * Coordinates that are both within 0.000001 of zero count as no fix and are skipped;
             * entries are written longitude first.
             */
            public void record(Action action) {
                if (Math.abs(action.latitude) < 0.000001f && Math.abs(action.longitude) < 0.000001f) {
                    return;
                }

                if (buffer == null) {
                    buffer = new StringBuilder();
                } else {
                    buffer.append(";");
                }

                buffer.append(action.longitude + "," + action.latitude);
            }

            @Override
            public String toString() {
                return buffer.toString();
            }
        }

        public static class PathCollector {

            Map<String, Set<String>> paths = new HashMap<String, Set<String>>();

            /**
             * Splits the view id on dots; with four or more parts the first two form the path and
             * parts from the fourth on form the view, dropping the third. Example: a.b.c.d.e gives
             * path a.b and view d.e. Three parts give view "", fewer use the whole id as the path.
             */
            public void addPath(Action action) {
                if (TextUtils.isEmpty(action.viewId))
                    return;

                String[] comp = action.viewId.split("\\.");
                String path = "";
                String view = "";
                if (comp.length >= 4) {
                    path = comp[0] + "." + comp[1];
                    for (int i = 3; i < comp.length; ++i) {
                        view += (i > 3 ? "." + comp[i] : comp[i]);
                    }
                } else if (comp.length == 3) {
                    path = comp[0] + "." + comp[1];
                } else {
                    path = action.viewId;
                }

                Set<String> views = paths.get(path);
                if (views == null) {
                    views = new HashSet<String>();
                    paths.put(path, views);
                }

                // A HashSet, so repeated views under the same path are recorded once.
                views.add(view);
            }

            @Override
            public String toString() {
                // Format is path|view1,view2;path2|view3, in hash iteration order, so the order of
                // paths and views is not stable between runs.
                StringBuilder sb = new StringBuilder();
                boolean first1 = true;
                for (Map.Entry<String, Set<String>> item : paths.entrySet()) {
                    if (!first1) {
                        sb.append(";");
                    }
                    first1 = false;
                    
                    sb.append(item.getKey() + "|");
                    boolean first2 = true;
                    for (String view : item.getValue()) {
                        if (!first2) {
                            sb.append(",");
                        }
                        first2 = false;

                        sb.append(view);
                    }
                }
                return sb.toString();
            }
        }
    }
}
