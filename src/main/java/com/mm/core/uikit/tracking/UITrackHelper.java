/*
 * Sends page views, view impressions and clicks to a single TrackCallback set through setHandler;
 * with no handler, the tracking calls send nothing. Page params come from a PageTrackable or
 * PageTrackHost activity or fragment, or from a route Bundle, and can be pinned on a view with
 * setPageTrack. Views carry their data as tags: a ComponentVid, a media URL, a data id and type, a
 * click-enabled flag and an impression key. Impressions search down from a view for vid-tagged
 * views and give each a new key stored on it. Clicks search up to the nearest vid-tagged view and
 * reuse that key, so a click can be matched to the impression before it.
 */
package com.mm.core.uikit.tracking;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.core.AppResources;

import java.util.UUID;

/**
 * Tracking Helper for UI Components
 */
public class UITrackHelper {
    /**
     * Receives every tracking event; null until setHandler is called.
     */
    private TrackCallback pageTrackHandler;

    /**
     * Resource ids used as View tag keys, so the tracked values live on the views themselves
     * rather than in this class.
     */
    private static final int pageTagKey, vidTagKey, impressionKeyTagKey,  mediaUrlTagKey;
    private static final int dataIdTagKey, dataTypeTagKey, clickEnabledTagKey;
    static {
        pageTagKey = AppResources.IdRes2.data_track_page;
        vidTagKey = AppResources.IdRes2.data_track_view_vid;
        impressionKeyTagKey = AppResources.IdRes2.data_track_view_impression_key;
        mediaUrlTagKey = AppResources.IdRes2.data_track_view_media_url;
        dataIdTagKey = AppResources.IdRes2.data_track_view_data_id;
        dataTypeTagKey = AppResources.IdRes2.data_track_view_data_type;
        clickEnabledTagKey = AppResources.IdRes2.track_click_enable;
    }

    public static UITrackHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class loading makes
     * that initialisation thread-safe.
     */
    private static class InstanceHolder {
        private static final UITrackHelper INSTANCE = new UITrackHelper();
    }

    public void setHandler(TrackCallback trackHandler) {
        this.pageTrackHandler = trackHandler;
    }

    public void trackActivityPageView(Activity activity) {
        FragmentParams router = null;
        if (activity instanceof PageTrackable) {
            router = ((PageTrackable) activity).getPageTrack2();
        }
        // An activity that is not PageTrackable, or that returns null, is only logged.
        if (router != null) {
            trackPage(router);
        } else {
            TrackLogger.log("trackPageView:" + activity);
        }
    }

    public FragmentParams trackFragmentPageView(Fragment fragment) {
        FragmentParams params = null;
        // Lookup order is the fragment itself, then its activity, then the "_router_id" route in
        // the fragment's arguments.
        if (fragment instanceof PageTrackable) {
            params = ((PageTrackable) fragment).getPageTrack2();
        } else if (fragment.getActivity() instanceof PageTrackable) {
            params = ((PageTrackable) fragment.getActivity()).getPageTrack2();
        } else {
            params = PageTrackRouter.createFromBundle(fragment.getArguments());
        }
        // Also logs when params exist but no handler is set; params are returned either way, so
        // the caller can bind or reuse them.
        if (params != null && pageTrackHandler != null) {
            trackPage(params);
        } else {
            TrackLogger.log("trackPageView:" + fragment);
        }
        return params;
    }

    public void trackPage(FragmentParams params) {
        if (params != null && pageTrackHandler != null) {
            // Each page view gets a fresh track id written into params before the handler sees it,
            // so the params object is changed in place.
            params.setTrackId(generateUuid());
            pageTrackHandler.trackPageView(params);
        }
    }

    public void bindFragmentPageTrack(FragmentParams params, Fragment fragment) {
        // Only activities implementing PageTrackHost can hold a fragment's params; other
        // activities are ignored.
        if (fragment != null && fragment.getActivity() instanceof PageTrackHost) {
            ((PageTrackHost) fragment.getActivity()).setPageTrack(params);
        }
    }

    public void trackRecyclerView(View view) {
        // Flushes pending impressions of an ImpressionTracker previously attached to this
        // RecyclerView; nothing happens if none was attached.
        if (view instanceof RecyclerView) {
            ImpressionTracker.detach((RecyclerView) view);
        }
    }

    /**
     * track ui component's data impression
     * @param view component view
     */
    public void trackViewImpression(View view) {
        if (view != null) {
            FragmentParams pageTrack = resolvePageTrack(view);
            if (pageTrack != null) {
                // Depth 5 covers the view and five levels below it. For an item whose vid sits on
                // a grandchild, the search runs with 5 at the item, 4 at the child and 3 at the
                // grandchild, then reports the grandchild and stops there.
                forEachImpressionTarget(view, 5, new ViewVisitor() {
                    @Override
                    public void visit(View view, ComponentVid vid) {
                        // Views detached by the time the visitor runs are skipped.
                        if (view.isAttachedToWindow() && pageTrackHandler != null) {
                            // The new key is stored on the view so that a later click inside it
                            // reports the same key.
                            String impressionKey = UUID.randomUUID().toString();
                            setImpressionKey(view, impressionKey);
                            String trackText = getTrackText(view,2);
                            pageTrackHandler.trackViewImpression(pageTrack, impressionKey, trackText, vid);
                        }
                    }
                });
            } else {
                TrackLogger.log("trackViewImpression:" + view + ", " + view.getContext());
            }
        }
    }

    /**
     * track ui component's click action
     * @param view component view
     */
    public void trackViewClick(View view) {
        // Clicks are tracked unless setClickEnabled(view, false) was called on this view.
        if (view != null && isClickEnabled(view)) {
            final FragmentParams pageTrack = resolvePageTrack(view);
            final String mediaUrl = getMediaUrl(view);
            final String trackText = getTrackText(view,2);

            if (pageTrack != null) {
                // A data id tag takes priority: the six-argument callback is used with a fresh
                // key, and no vid search is made.
                if (view.getTag(dataIdTagKey) != null) {
                    String dataId = (String)view.getTag(dataIdTagKey);
                    String dataType = (String)view.getTag(dataTypeTagKey);
                    if (pageTrackHandler != null) {
                        String trackKey = generateUuid();
                        pageTrackHandler.trackViewClick(pageTrack, trackKey, trackText, mediaUrl, dataId, dataType);
                    }

                } else {
                    // Depth 2 checks the clicked view, its parent and its grandparent; the visitor
                    // runs exactly once, with nulls if none of them has a vid.
                    findClickTarget(view, 2, new ViewVisitor() {
                        @Override
                        public void visit(View view, ComponentVid vid) {
                            if (pageTrackHandler != null) {
                                if (vid != null && view != null) {
                                    // Reuses the key set by an earlier impression of this view, or
                                    // creates and stores one if the view was never reported.
                                    String key = getOrCreateImpressionKey(view);
                                    pageTrackHandler.trackViewClick(pageTrack, key, trackText, mediaUrl, vid);

                                } else {
                                    String trackKey = generateUuid();
                                    pageTrackHandler.trackViewClick(pageTrack, trackKey, trackText, mediaUrl, null);
                                }
                            }
                        }
                    });
                }
            } else {
                TrackLogger.log("trackViewClick:" + view + ", " + view.getContext());
            }
        }
    }

    /**
     * store fragment page router to it's view tag
     */
    public static void setPageTrack(View view, FragmentParams pageTrack) {
        if (view != null) {
            view.setTag(pageTagKey, pageTrack);
        }
    }

    public static FragmentParams getPageTrack(View view) {
        // Reads the same tag key that setPageTrack writes; only this view is checked, not its
        // ancestors.
        return (FragmentParams) view.getTag(AppResources.IdRes2.data_track_page);
    }

    public static FragmentParams findPageTrack(Context context) {
        FragmentParams ret = null;
        if (context != null) {
            Activity activity = findActivity(context);
            if (activity != null) {
                // PageTrackHost is checked before PageTrackable, so an activity implementing both
                // returns the host's stored params.
                if (activity instanceof PageTrackHost) {
                    ret = ((PageTrackHost) activity).getPageTrack();

                } else if (activity instanceof PageTrackable) {
                    ret = ((PageTrackable) activity).getPageTrack2();
                }
            }
        }
        return ret;
    }

    public static void setMediaUrl(View view, String mediaUrl) {
        if (view != null) {
            view.setTag(mediaUrlTagKey, mediaUrl);
        }
    }

    /**
     * Cells hand their item's vid in here; it tags the view as setViewData does.
     */
    public static void setMediaUrl(View view, ComponentVid vid) {
        setViewData(view, vid);
    }

    public static void setClickEnabled(View view, boolean enabled) {
        // Stored boxed; isClickEnabled treats a missing tag as enabled.
        view.setTag(clickEnabledTagKey, enabled);
    }

    /**
     * These tags make trackViewClick use the data-id callback instead of a vid lookup.
     */
    public static void setDataTag(View view, String trackData, String dataType) {
        view.setTag(dataIdTagKey, trackData);
        view.setTag(dataTypeTagKey, dataType);
    }

    /**
     * visit every view within the given depth that carries a vid tag;
     * the search stops descending at a tagged view.
     */
    private void forEachImpressionTarget(View view, int depth, ViewVisitor consumer) {
        if (view == null) {
            return;
        }
        // A tagged view is reported and its children are not searched, so vids nested under it are
        // skipped.
        ComponentVid vid = getViewData(view);
        if (vid != null) {
            consumer.visit(view, vid);

        } else if (depth > 0) {
            // ViewPager children are not scanned; only the view its adapter exposes through
            // TrackViewProvider is searched, and adapters without it are skipped.
            if (view instanceof ViewPager) { // special hack for view pager
                PagerAdapter adapter = ((ViewPager) view).getAdapter();
                if (adapter instanceof TrackViewProvider) {
                    TrackViewProvider vp = (TrackViewProvider) adapter;
                    forEachImpressionTarget(vp.getView(), depth - 1, consumer);
                }
            } else if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                int childCount = group.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    forEachImpressionTarget(group.getChildAt(i), depth - 1, consumer);
                }
            }
        }
    }

    private void findClickTarget(View view, int depth, ViewVisitor consumer) {
        if (view == null) {
            consumer.visit(null, null);

        } else {
            ComponentVid vid = getViewData(view);
            if (vid != null) {
                consumer.visit(view, vid);

            } else if (depth > 0) {
                // The upward walk stops at the root, where getParent is not a View.
                if (view.getParent() != null && view.getParent() instanceof View) {
                    findClickTarget((View) view.getParent(), depth - 1, consumer);
                } else {
                    consumer.visit(null, null);
                }
            } else {
                consumer.visit(null, null);
            }
        }
    }

    private String getTrackText(View view, int depth) {
        // The empty string is returned only for a null view; a view where no text is found gives
        // null.
        String ret = "";
        if (view != null) {
            CharSequence info = getViewText(view);
            // When the view has no text of its own, its children are tried in order and the first
            // non-empty text wins, down to depth levels below.
            if (TextUtils.isEmpty(info)) {
                if (view instanceof ViewGroup) {
                    if (depth > 0) {
                        ViewGroup group = (ViewGroup) view;
                        int childCount = group.getChildCount();
                        for (int index = 0; index < childCount; index++) {
                            info = getTrackText(group.getChildAt(index), depth - 1);
                            if (!TextUtils.isEmpty(info)) {
                                break;
                            }
                        }
                    }
                }
            }
            ret = null;
            if (info != null) {
                ret = info.toString();
            }
        }
        return ret;
    }

    private static FragmentParams resolvePageTrack(View view) {
        // A page pinned on the view overrides the activity's page.
        FragmentParams ret = getPageTrack(view);
        if (ret == null) {
            ret = findPageTrack(view.getContext());
        }
        return ret;
    }

    public static void setViewData(View view, ComponentVid vid) {
        if (view != null) {
            view.setTag(vidTagKey, vid);
        }
    }

    private static ComponentVid getViewData(View view) {
        return (ComponentVid) view.getTag(vidTagKey);
    }

    private static void setImpressionKey(View view, String key) {
        if (view != null) {
            view.setTag(impressionKeyTagKey, key);
        }
    }

    private static String getOrCreateImpressionKey(View view) {
        // A missing or empty key counts as absent.
        String ret = (String) view.getTag(impressionKeyTagKey);
        if (TextUtils.isEmpty(ret)) {
            ret = generateUuid();
            setImpressionKey(view, ret);
        }
        return ret;
    }

    private static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    private static String getViewText(View view) {
        if (view == null) {
            return null;
        }
        // Content description wins over text, and text over hint; views that are not TextViews
        // only offer their content description.
        CharSequence cs = view.getContentDescription();
        if (TextUtils.isEmpty(cs)) {
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                cs = textView.getText();
                if (TextUtils.isEmpty(cs)) {
                    cs = textView.getHint();
                }
            }
        }
        String ret = null;
        if (cs != null) {
            ret = cs.toString();
        }
        return ret;
    }

    private static String getMediaUrl(View view) {
        return (String) view.getTag(mediaUrlTagKey);
    }

    private static boolean isClickEnabled(View view) {
        Object object = view.getTag(clickEnabledTagKey);
        // A missing tag means the view is enabled.
        return object == null || (Boolean)object;
    }

    private static Activity findActivity(@NonNull Context context) {
        if (!(context instanceof ContextWrapper)) {
            return null;
        }
        ContextWrapper c = (ContextWrapper) context;
        // Unwraps ContextWrapper layers through getBaseContext until an Activity is reached;
        // returns null when a layer is not a wrapper.
        while (!(c instanceof Activity)) {
            Context pc = c.getBaseContext();
            if (!(pc instanceof ContextWrapper)) {
                return null;
            }
            c = (ContextWrapper) pc;
        }
        return (Activity) c;
    }

    private interface ViewVisitor {
        void visit(View view, ComponentVid vid);
    }

    private static class TrackLogger {
        /**
         * Messages go to Log.e under the tag "UITrackHelper" while this is true.
         */
        private static boolean enabled = true;

        static void log(String msg) {
            write(msg);
        }

        private static void write(String msg) {
            if (enabled) {
                Log.e("UITrackHelper", msg);
            }
       }
    }

    /**
     * Implemented by the app to forward events; the two trackViewClick overloads separate
     * vid-based clicks from data-id clicks.
     */
    public interface TrackCallback {
        void trackPageView(FragmentParams params);

        void trackViewImpression(FragmentParams param, String  trackingKey, String trackText, @Nullable ComponentVid vid);

        void trackViewClick(FragmentParams param, String trackingKey, String trackText, String mediaUrl, @Nullable ComponentVid vid);

        void trackViewClick(FragmentParams param, String trackingKey, String trackText, String mediaUrl, @Nullable String trackDataId, @Nullable String dataType);
    }
}
