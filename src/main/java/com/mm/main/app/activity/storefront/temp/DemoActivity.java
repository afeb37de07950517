/*
 * Developer settings screen. onCreate fills an editable server host and app version from
 * ServerConfig and UpgradeManager, shows the time left until the next upgrade prompt, and labels
 * toggle buttons with the current COD, exclusive-launch and VIP states. Click handlers wired by
 * DemoActivity_ViewBinding save the edited values, reset the prompt time, flip the toggles and
 * open the profile-setting, chat and crash-demo screens. The settings themselves live in the
 * manager singletons; codEnabled is the one copy of a setting kept on the activity.
 */
package com.mm.main.app.activity.storefront.temp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.activity.storefront.im.UserChatActivity;
import com.mm.main.app.activity.storefront.setting.UserProfileSettingActivity;
import com.mm.main.app.manager.DeepLinkRouter;
import com.mm.main.app.manager.LocaleManager;
import com.mm.main.app.manager.UpgradeManager;
import com.mm.main.app.manager.VipManager;
import com.mm.main.app.preference.ServerConfig;
import com.mm.storefront.app.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class DemoActivity extends BaseActivity {

    /**
     * Copy of ServerConfig's always-use-COD flag, read in onCreate and flipped by CODButtonClick
     * before being written back.
     */
    private boolean codEnabled;
    /**
     * Set from the demo_crash extra, which DemoCrashActivity's relaunch row puts on the intent.
     */
    private boolean crashFlag;
    /**
     * DemoActivity_ViewBinding assigns and clears these fields directly, so they must not be
     * private; they are null after unbinding.
     */
    @BindView (R.id.etHost) EditText etHost;
    @BindView (R.id.etAppVersion) EditText etAppVersion;
    @BindView (R.id.tvNextPrompt) TextView tvNextPrompt;
    @BindView (R.id.alwaysUseCOD) Button alwaysUseCOD;
    @BindView (R.id.analytics) Button analytics;
    @BindView (R.id.excluseLaunch) Button excluseLaunch;
    @BindView (R.id.enableVipAccess) Button enableVipAccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
        // ButterKnife.bind creates DemoActivity_ViewBinding, which fills the fields below; the
        // returned Unbinder goes to BaseActivity through setUnbinder.
        setUnbinder(ButterKnife.bind(this));

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            crashFlag = extras.getBoolean("demo_crash", false);
        }
        // get(1) on an empty list throws IndexOutOfBoundsException, so a crash-flagged launch ends
        // here, before any view is filled.
        if (crashFlag) {
            List<String> list = new ArrayList<>();
            list.get(1);
        }

        etHost.setText(ServerConfig.getInstance().getHost());
        etAppVersion.setText(UpgradeManager.getInstance().getAppVersion());

        // 24 × 60 × 60 × 1000 = 86,400,000 ms, one day, the span the countdown below is measured
        // against.
        long hourMillis = 24 * 60 * 60 * 1000L;
        // Time since the last prompt; after resetPromptTime stores 0, this is the whole current
        // epoch time, far more than a day, so the countdown is zero.
        long millis = System.currentTimeMillis() - UpgradeManager.getInstance().getLatestPromptTime();
        // Time left until the next prompt. If the last prompt was 1 hour ago, this is 23 hours. It
        // stays at zero once more than a day has passed.
        long nextMillis = Math.max(0L, hourMillis - millis);
        DateFormat dateFormat = new SimpleDateFormat("HH 'hours', mm 'mins,' ss 'seconds'", LocaleManager.getInstance().getLocale());
        // Any other zone would shift the hours. The remainder is never negative, so an overdue
        // prompt shows "00 hours, 00 mins, 00 seconds".
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        String nextPrompt = dateFormat.format(new Date(nextMillis));
        tvNextPrompt.setText(nextPrompt);

        codEnabled = ServerConfig.getInstance().isAlwaysUseCodEnabled();
        alwaysUseCOD.setText(String.format("%s%s", "Always use COD : ",
                String.valueOf(ServerConfig.getInstance().isAlwaysUseCodEnabled())));


        // This label always shows the literal true; no analytics setting is read.
        analytics.setText(String.format("%s%s", "Enable Analytics : ",
              true));

        excluseLaunch.setText(String.format("%s%s", "Enable ExclusiveLaunch: ",
                String.valueOf(DeepLinkRouter.getInstance().isExclusiveLaunch())));

        enableVipAccess.setText(String.format("%s%s", "Enable Vip Access: ",
                String.valueOf(VipManager.getInstance().isVipFeatureEnabled())));


    }

    @OnClick (R.id.btSaveHost)
    public void saveHost() {

        ServerConfig.getInstance().setHost(etHost.getText().toString());

        // The host is read back from ServerConfig, so the toast shows the value as stored.
        Toast toast = Toast.makeText(this, ServerConfig.getInstance().getHost()+" saved", Toast.LENGTH_SHORT);
        toast.show();
        // After show(), the toast is also handed to the VdsAgent hook when its class check passes.
        if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
            VdsAgent.showToast(toast);
        }
    }

    @OnClick (R.id.btResetShowTime)
    @SuppressLint ("SetTextI18n")
    public void resetPromptTime() {

        // Storing 0 makes the next onCreate see more than a day elapsed; the label is set by hand
        // because the countdown is computed only in onCreate.
        UpgradeManager.getInstance().saveLatestPromptTime(0L);
        tvNextPrompt.setText("0 hours, 0 mins, 0 seconds");
    }

    @OnClick (R.id.btSaveAppVersion)
    public void saveAppVersion() {

        UpgradeManager.getInstance().saveInternalAppVersion(etAppVersion.getText().toString());

        Toast toast = Toast.makeText(this, UpgradeManager.getInstance().getAppVersion()+" saved", Toast.LENGTH_SHORT);
        toast.show();
        if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
            VdsAgent.showToast(toast);
        }
    }

    @OnClick(R.id.demo_user_profile_setting)
    public void startUserProfileSetting(){
        Intent intent = new Intent(this, UserProfileSettingActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.chat_demo_java_websocket2)
    public void startChatDemoJavaWebSocket2(){
        Intent intent = new Intent(this, UserChatActivity.class);
        startActivity(intent);
    }

    @OnClick (R.id.alwaysUseCOD)
    public void CODButtonClick() {

        // The label is built from the flipped local value before that value is persisted.
        codEnabled = !codEnabled;
        alwaysUseCOD.setText(String.format("%s%s", "Always use COD : ", String.valueOf(codEnabled)));

        ServerConfig.getInstance().setAlwaysUseCodEnabled(codEnabled);
    }

    @OnClick (R.id.btCreateCrash)
    public void onCreateCrashClick() {
        startActivity(new Intent(this, DemoCrashActivity.class));
    }

    @OnClick (R.id.analytics)
    public void onAnalyticsButtonClick() {
        analytics.setText(String.format("%s%s", "Enable Analytics : ",
                true));
    }

    @OnClick (R.id.excluseLaunch)
    public void onExcluseLaunchClick() {
            if( DeepLinkRouter.getInstance().isExclusiveLaunch()){
                DeepLinkRouter.getInstance().setExclusiveLaunch(false);
            } else{
                DeepLinkRouter.getInstance().setExclusiveLaunch(true);
            }
        // The label re-reads DeepLinkRouter after the write, so it shows the stored state rather
        // than the value just chosen.
        excluseLaunch.setText(String.format("%s%s", "Enable ExclusiveLaunch: ", String.valueOf(DeepLinkRouter.getInstance().isExclusiveLaunch())));

    }

    @OnClick(R.id.enableVipAccess)
    public void onVipAccessButtonClickListener() {
        // The current state is read through isVipFeatureEnabled while the write goes through
        // setVipAccess; the label re-reads isVipFeatureEnabled afterwards.
        if (VipManager.getInstance().isVipFeatureEnabled()) {
            VipManager.getInstance().setVipAccess(false);
        } else {
            VipManager.getInstance().setVipAccess(true);
        }
        enableVipAccess.setText(String.format("%s%s", "Enable Vip Access: ", String.valueOf(VipManager.getInstance().isVipFeatureEnabled())));
    }


}
