/*
 * Static hooks named after UI callbacks: view clicks, dialog clicks, checked changes, seek bar
 * stops, item clicks, fragment resume and visibility, and recycler views. Many are aliases that
 * forward to a few handlers. View clicks go to UITrackHelper. Fragment hooks record a page view
 * only when the fragment is both visible to the user and resumed, and recycler views get an
 * ImpressionTracker attached. Dialog, item and seek-bar hooks only log, and checked-change hooks
 * do nothing. Exceptions thrown inside tracking calls are caught and printed instead of reaching
 * the calling UI code.
 */
package com.mm.main.app;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.mm.core.uikit.tracking.FragmentParams;
import com.mm.core.uikit.tracking.ImpressionTracker;
import com.mm.core.uikit.tracking.PageTrackable;
import com.mm.core.uikit.tracking.UITrackHelper;

public class CodeInjectPluginAgent {

    /**
     * Intentionally empty; trackCheckedChange forwards here, so checked changes are not tracked.
     */
    public static void onCheckedChanged(Object debugInfo, CompoundButton button, boolean isChecked){
    }

    public static void onFragmentResume(Object debugInfo){
        Log.i("CodeInjectPluginAgent", "onFragmentResume:" + debugInfo);
        try {
            trackFragmentVisible(debugInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single sink for the five click aliases below.
     */
    public static void trackView(View v) {
        try {
            UITrackHelper.getInstance().trackViewClick(v);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onViewClick(View v) {
        trackView(v);
    }

    public static void onClick(View v) {
        trackView(v);
    }

    public static void trackViewClick(View v) {
        trackView(v);
    }

    public static void onViewClicked(View v) {
        trackView(v);
    }

    public static void trackClick(View v) {
        trackView(v);
    }

    public static void onClick(Object debugInfo, DialogInterface dialog, int which) {
        onDialogClick(debugInfo, dialog, which);
    }

    public static void trackDialogClick(Object debugInfo, DialogInterface dialog, int which) {
        onDialogClick(debugInfo, dialog, which);
    }

    /**
     * The visibility flag is only logged; whether to track is decided by the fragment's own state
     * in trackFragmentVisible.
     */
    public static void onFragmentUserVisibleHint(Object debugInfo, boolean isVisibleToUser) {
        onFragmentResumeVisible(debugInfo, isVisibleToUser);
    }

    public static void onStopTrackingTouch(Object debugInfo, SeekBar seekBar) {
        onSeekBarStopTracking(debugInfo, seekBar);
    }

    public static void trackCheckedChange(Object debugInfo, CompoundButton button, boolean isChecked) {
        onCheckedChanged(debugInfo, button, isChecked);
    }

    public static void onFragmentResumeVisible(Object debugInfo, boolean result){
        Log.i("CodeInjectPluginAgent", "onFragmentResume:" + debugInfo + ", " + result);
        try {
            trackFragmentVisible(debugInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void trackFragmentVisible(Object debugInfo){
        if (debugInfo instanceof Fragment) {
            Fragment fragment = (Fragment) debugInfo;
            // Both conditions must hold, so whichever of the resume or visibility hooks fires last
            // is the one that records the page view.
            if (fragment.getUserVisibleHint() && fragment.isResumed()){ //fragment is onResume
                FragmentParams fragmentParams = UITrackHelper.getInstance().trackFragmentPageView(fragment);
                // Called even when trackFragmentPageView returned null; only the onPageLeave step
                // below depends on the params being non-null.
                UITrackHelper.getInstance().bindFragmentPageTrack(fragmentParams, fragment);
                if (null != fragmentParams && fragment instanceof PageTrackable) {
                    ((PageTrackable) fragment).onPageLeave();
                }
            }
        }
    }

    public static void onItemClick(Object debugInfo, AdapterView parent, View view, int position, long id){
        Log.i("CodeInjectPluginAgent", "AdapterView.onItemClick:" + view);
    }

    public static void onDialogClick(Object debugInfo, DialogInterface dialog, int which){
        Log.i("CodeInjectPluginAgent", "Dialog.onClick:" + debugInfo);
    }

    public static void onSeekBarStopTracking(Object debugInfo, SeekBar seekBar){
        Log.i("CodeInjectPluginAgent", "SeekBar.onStopTrackingTouch:" + debugInfo);
    }

    public static void trackRecyclerView(Object debugInfo){
        try {
            // Any other object, including null, is ignored.
            if(debugInfo instanceof RecyclerView){
                RecyclerView recyclerView = (RecyclerView)debugInfo;
                ImpressionTracker.attach(recyclerView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
