/*
 * Checks for app upgrades and prompts for them. handleUpgradeResponse reads version headers from a
 * server response, compares them with the installed versionName and, when an upgrade is forced or
 * newer, posts an APP_UPGRADE_NOTICE broadcast. The singleton's constructor subscribes to that
 * broadcast and calls showUpgradeDialog on the current activity. The dialog is held in static
 * fields, so a second notice reuses or replaces the visible dialog instead of stacking another
 * one. Its buttons call back into openUpgradeLink and dismissUpgradeDialog through the two click
 * listener classes, and optional prompts are limited to one a day by a timestamp in shared
 * preferences.
 */
package com.mm.main.app.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.mm.core.foundation.ActivityTracker;
import com.mm.core.foundation.BroadcastRegistry;
import com.mm.core.foundation.Params;
import com.mm.main.app.StartActivity;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.config.UrlConfig;
import com.mm.main.app.utils.DialogUtils;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import retrofit2.Response;

public final class UpgradeManager {
    /**
     * Result of getUpgradeStatus: InCompatibleVersion when the server forces an upgrade,
     * CompatibleVersion when the installed version is older, ReviewVersion when it is newer than
     * the server's latest, and LatestVersion when the versions are equal or the headers cannot be
     * read.
     */
    public enum UpgradeStatus {
        LatestVersion,
        CompatibleVersion,
        InCompatibleVersion,
        ReviewVersion,

    }

    /**
     * Lazy holder: the instance, and with it the broadcast registration in the constructor, is
     * created on the first getInstance call, and class initialization makes that happen once.
     */
    private static class InstanceHolder {
        private static final UpgradeManager instance = new UpgradeManager();
    }

    public static com.mm.main.app.manager.UpgradeManager getInstance() {
        return com.mm.main.app.manager.UpgradeManager.InstanceHolder.instance;
    }

    /**
     * The dialog most recently built by createUpgradeDialog. It is static and shared by every
     * caller, so it stays referenced after its activity goes away, until it is replaced.
     */
    private static AlertDialog upgradeDialog;

    /**
     * True when upgradeDialog uses the forced layout; createUpgradeDialog reads it to decide
     * whether a forced request should replace the visible dialog.
     */
    private static boolean upgradeDialogForced;

    /**
     * Falls back to "1.0.0" when the package lookup fails, so the version comparison still gets a
     * value.
     */
    public String getAppVersion() {
        Context context = MyApplication.appContext;
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "1.0.0";
        }
    }

    private UpgradeManager() {
        // Subscribes this instance to APP_UPGRADE_NOTICE; the listener rebuilds the dialog
        // arguments from the extras that handleUpgradeResponse writes.
        BroadcastRegistry.getInstance().register(this
                , "APP_UPGRADE_NOTICE"
                , (com.mm.main.app.manager.UpgradeManager this_, Context context, Intent intent) -> {
                    String appLatestVersion = Params.getStringExtra(intent, "AppLatestVersion");
                    Boolean forceUpgrade = Params.getBooleanExtra(intent, "ForceUpgrade", false);
                    String appURL = Params.getStringExtra(intent, "AppURL");

                    // If the current activity is null, showUpgradeDialog returns without showing
                    // anything.
                    showUpgradeDialog(ActivityTracker.getCurrentActivity(), forceUpgrade, appURL);
                });
    }

    /**
     * Returns the force flag alone, whatever the version comparison gives. A notice is posted when
     * the upgrade is forced or the installed version is older. Example: installed 2.3.1 and header
     * 2.4 compare negative, so a notice with ForceUpgrade false is posted and false is returned.
     */
    public boolean handleUpgradeResponse(Response response) {
        String appLatestVersion = response.headers().get("AppLatestVersion");
        Boolean forceUpgrade = Params.parseBooleanOrFalse(response.headers().get("ForceUpgrade"));
        String appURL = response.headers().get("AppURL");

        final String appCurrentVersion = getAppVersion();

        // A missing AppLatestVersion is treated as equal, so only a forced upgrade posts a notice.
        int versionCompare = appLatestVersion == null ? 0 : compareVersions(appCurrentVersion, appLatestVersion);

        if (forceUpgrade || versionCompare < 0) {
            Intent intent = new Intent("APP_UPGRADE_NOTICE");
            intent.putExtra("ForceUpgrade", forceUpgrade);
            intent.putExtra("AppLatestVersion", appLatestVersion);
            intent.putExtra("AppURL", Params.orEmpty(appURL));
            BroadcastRegistry.getInstance().post(intent);
        }

        return forceUpgrade;
    }

    /**
     * Compares dot-separated versions part by part, using the leading digits of each part as a
     * number.
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        // The loop runs to the longer length, and a missing part reads as empty, so "1.0" and "1"
        // compare equal.
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = versionPart(pa, i);
            String y = versionPart(pb, i);
            // With leading zeros removed, a longer digit string is the larger number, and strings
            // of equal length compare correctly as text. No parsing is needed, so parts too long
            // for an int cannot overflow. Example: "10" against "9" returns 2 - 1 = 1. Only the
            // sign of the result has meaning.
            if (x.length() != y.length()) return x.length() - y.length();
            int c = x.compareTo(y);
            if (c != 0) return c;
        }
        return 0;
    }

    private static String versionPart(String[] parts, int i) {
        // Drops everything from the first non-digit on, then leading zeros: "03-beta" gives "3",
        // while "0" and "rc1" give "". A zero or non-numeric part therefore equals a missing one.
        return i < parts.length ? parts[i].replaceAll("\\D.*", "").replaceFirst("^0+", "") : "";
    }

    /**
     * Classifies only; unlike handleUpgradeResponse it posts no notice and shows no dialog.
     */
    public UpgradeStatus getUpgradeStatus(Response response) {
        return this.compareUpgradeStatus(response, this.getAppVersion());
    }

    /**
     * Any exception, such as a missing AppLatestVersion, is reported as
     * LatestVersion, so a malformed response never leads to an upgrade prompt.
     */
    private UpgradeStatus compareUpgradeStatus(Response response, final String appCurrentVersion) {
        try {
            String appLatestVersion = response.headers().get("AppLatestVersion");
            // Boolean.valueOf yields true only for the text "true" in any case, so a missing
            // ForceUpgrade header reads as false.
            Boolean forceUpgrade = Boolean.valueOf(response.headers().get("ForceUpgrade"));

            if (forceUpgrade)
                return UpgradeStatus.InCompatibleVersion;

            int versionCompare = compareVersions(appCurrentVersion, appLatestVersion);

            // A positive comparison means the installed build is newer than what the server
            // reports as latest.
            if(versionCompare>0)
            {
                return UpgradeStatus.ReviewVersion;
            }else if(versionCompare==0) {
                return UpgradeStatus.LatestVersion;
            } else {
                return UpgradeStatus.CompatibleVersion;
            }
        }catch (Exception exc){
            return UpgradeStatus.LatestVersion;
        }
    }

    /**
     * A non-empty UrlConfig.serviceUrl overrides the url from the response. Either one is opened
     * with an ACTION_VIEW intent before the dialog is dismissed.
     */
    static final void openUpgradeLink(Context context, String url, AlertDialog dialog, View v) {

        if (UrlConfig.serviceUrl.equals("")) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(UrlConfig.serviceUrl)));
        }

        dialog.dismiss();
    }

    static final void dismissUpgradeDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Allows an optional prompt when more than 1000*60*60*24 = 86,400,000 ms (24 hours) have
     * passed since the stored time. The current time is stored at once, so the day counts from
     * this check even if no dialog is shown. With nothing stored the time reads 0, so the first
     * check passes.
     */
    private boolean shouldPromptUpgrade() {
        long current = System.currentTimeMillis();
        if (current - getLatestPromptTime() > 1000 * 60 * 60 * 24) {
            saveLatestPromptTime(current);
            return true;
        }
        else
            return false;
    }

    public void showUpgradeDialog(Context context, boolean forceUpgrade, String url)
    {
        if(context!=null && (context instanceof Activity) ) {
            // StartActivity never gets the dialog; forced upgrades skip the daily limit on the
            // next line.
            if (context instanceof StartActivity) return;

            if(!forceUpgrade && !shouldPromptUpgrade()) return;

            AlertDialog dialog = createUpgradeDialog(context,forceUpgrade);

            if(dialog != null) {

                // Not cancelable, so the back key and outside touches leave it open and only the
                // buttons can close it.
                dialog.setCancelable(false);
                // The views are looked up after createUpgradeDialog has called show; a dialog that
                // has not been shown has no content view yet.
                TextView tvErrorTitle = (TextView) dialog.findViewById(R.id.errorTitle);
                TextView tvErrorContent = (TextView) dialog.findViewById(R.id.errorContent);

                if(tvErrorTitle != null) {
                    tvErrorTitle.setText(StringUtils2.getLocalizedString("LB_CA_APP_UPDATE_1"));
                }

                if(tvErrorContent != null) {
                    tvErrorContent.setText(StringUtils2.getLocalizedString("LB_CA_APP_UPDATE_2"));
                }

                // When the visible dialog is reused, its button is wired again with the url and
                // context of the newest notice.
                Button buttonOk = (Button) dialog.findViewById(R.id.buttonOk);
                if (buttonOk != null)
                    buttonOk.setOnClickListener(new com.mm.main.app.manager.UpgradeOkClickListener(context, url, dialog));

                // A forced upgrade gets no cancel handler, so the confirm button's handler is the
                // only one set.
                if (!forceUpgrade) {
                    Button buttonCancel = (Button) dialog.findViewById(R.id.buttonCancel);
                    if (buttonCancel != null)
                        buttonCancel.setOnClickListener(new com.mm.main.app.manager.UpgradeCancelClickListener(dialog));
                }

            }
        }
    }

    /**
     * Returns the dialog that is already showing instead of building another, unless a forced
     * upgrade meets an optional dialog, which is then replaced by a forced one.
     */
    @SuppressLint("InflateParams")
    private static AlertDialog createUpgradeDialog(Context context, boolean forceUpgrade) {
        if (context == null) return null;

        if (upgradeDialog != null && upgradeDialog.isShowing()) {
            if (!forceUpgrade || upgradeDialogForced) return upgradeDialog;
            upgradeDialog.dismiss();
        }

        try {
            AlertDialog.Builder alertDialogBuilder = DialogUtils.createAlertDialogBuilder(context);
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();

            View dialogView;
            if (forceUpgrade) {
                dialogView = inflater.inflate(R.layout.dialog_force_upgrade, null);

            } else {
                dialogView = inflater.inflate(R.layout.dialog_recommend_upgrade, null);
            }
            alertDialogBuilder.setView(dialogView);

            upgradeDialog = alertDialogBuilder.create();
            upgradeDialogForced = forceUpgrade;
            upgradeDialog.show();

            // GrowingIO tracking of the shown dialog
            boolean tracked = false;
            // The tracked flag lets at most one of the four agent calls run.
            if (VdsAgent.isRightClass("android/support/v7/app/AlertDialog", "show", "()V",
                    "android/app/Dialog")) {
                VdsAgent.showDialog((Dialog) upgradeDialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("android/support/v7/app/AlertDialog", "show", "()V",
                    "android/widget/Toast")) {
                VdsAgent.showToast((Toast) (Object) upgradeDialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("android/support/v7/app/AlertDialog", "show", "()V",
                    "android/app/TimePickerDialog")) {
                VdsAgent.showDialog((TimePickerDialog) (Object) upgradeDialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("android/support/v7/app/AlertDialog", "show", "()V",
                    "android/widget/PopupMenu")) {
                VdsAgent.showPopupMenu((PopupMenu) (Object) upgradeDialog);
            }

            return upgradeDialog;
        } catch (WindowManager.BadTokenException exc) {
            // retry with the parent activity when the window token is invalid
            Activity activityParent =  ((Activity) context).getParent();

            // A null parent makes the recursive call return null at its first check, so retries
            // stop at the top of the activity chain.
            return createUpgradeDialog(activityParent,forceUpgrade);
        } catch (Exception exc) {
        }

        // Reached when any other exception is caught; showUpgradeDialog treats null as nothing to
        // show.
        return null;

    }

    /**
     * Stored under internalAppVersion; apply writes to disk asynchronously.
     */
    public void saveInternalAppVersion(String appVersion){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext);
        preferences.edit().putString("internalAppVersion", appVersion).apply();
    }

    /**
     * Epoch milliseconds of the last allowed optional prompt, or 0 when none has been stored.
     */
    public Long getLatestPromptTime() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).getLong("latestPromptUpgrade", 0L);
    }

    public void saveLatestPromptTime(Long date) {
        PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).edit().putLong("latestPromptUpgrade", date).apply();
    }
}
