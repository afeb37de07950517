/*
 * Butter Knife view binding for DemoActivity. The constructor looks up each view in source, writes
 * the widget fields straight into the activity, and attaches click listeners that call its handler
 * methods. unbind reverses all of this. The View fields keep each clickable view only so that
 * unbind can remove its listener, and target marks the binding as live from construction until the
 * first unbind.
 */
package com.mm.main.app.activity.storefront.temp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class DemoActivity_ViewBinding implements Unbinder {
  private DemoActivity target;

  private View alwaysUseCODView;

  private View analyticsView;

    private View excluseLaunchView;

    private View enableVipAccessView;

  private View saveHostView;

  private View resetPromptTimeView;

  private View saveAppVersionView;

  private View userProfileSettingView;

  private View chatDemoView;

  private View createCrashView;

  /**
   * Runs on the UI thread when DemoActivity.onCreate calls ButterKnife.bind(this); bound that way,
   * source is the activity window's decor view.
   */
  @UiThread
  public DemoActivity_ViewBinding(DemoActivity target, View source) {
    this.target = target;

      // findRequiredViewAsType throws IllegalStateException, quoting the description string, when
      // the id is missing from the layout or the view has the wrong type, so every id here must
      // exist in activity_demo.
      target.etHost = Utils.findRequiredViewAsType(source, R.id.etHost, "field 'etHost'", EditText.class);
      target.etAppVersion = Utils.findRequiredViewAsType(source, R.id.etAppVersion, "field 'etAppVersion'", EditText.class);
      target.tvNextPrompt = Utils.findRequiredViewAsType(source, R.id.tvNextPrompt, "field 'tvNextPrompt'", TextView.class);
      View view;
      // A view that is both a field and a click target is looked up once; castView checks its type
      // for the field, and the same view object also gets the listener.
      view = Utils.findRequiredView(source, R.id.alwaysUseCOD, "field 'alwaysUseCOD' and method 'CODButtonClick'");
      target.alwaysUseCOD = Utils.castView(view, R.id.alwaysUseCOD, "field 'alwaysUseCOD'", Button.class);
      alwaysUseCODView = view;
      // DebouncingOnClickListener drops a click that arrives before the main thread re-enables
      // clicks after the previous one, so a rapid double tap runs the handler once.
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
              target.CODButtonClick();
          }
      });
      view = Utils.findRequiredView(source, R.id.analytics, "field 'analytics' and method 'onAnalyticsButtonClick'");
      target.analytics = Utils.castView(view, R.id.analytics, "field 'analytics'", Button.class);
      analyticsView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
              target.onAnalyticsButtonClick();
          }
      });
      view = Utils.findRequiredView(source, R.id.excluseLaunch, "field 'excluseLaunch' and method 'onExcluseLaunchClick'");
      target.excluseLaunch = Utils.castView(view, R.id.excluseLaunch, "field 'excluseLaunch'", Button.class);
      excluseLaunchView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
              target.onExcluseLaunchClick();
          }
      });

      view = Utils.findRequiredView(source, R.id.enableVipAccess, "field 'enableVipAccess' and method 'onVipAccessButtonClickListener'");
      target.enableVipAccess = Utils.castView(view, R.id.enableVipAccess, "field 'enableVipAccess'", Button.class);
      enableVipAccessView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
              target.onVipAccessButtonClickListener();
          }
      });
      // Method-only bindings set no activity field; the view is kept only so unbind can detach its
      // listener.
      view = Utils.findRequiredView(source, R.id.btSaveHost, "method 'saveHost'");
    saveHostView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveHost();
      }
    });
    view = Utils.findRequiredView(source, R.id.btResetShowTime, "method 'resetPromptTime'");
    resetPromptTimeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetPromptTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.btSaveAppVersion, "method 'saveAppVersion'");
    saveAppVersionView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveAppVersion();
      }
    });
    view = Utils.findRequiredView(source, R.id.demo_user_profile_setting, "method 'startUserProfileSetting'");
    userProfileSettingView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startUserProfileSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_demo_java_websocket2, "method 'startChatDemoJavaWebSocket2'");
    chatDemoView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startChatDemoJavaWebSocket2();
      }
    });
    view = Utils.findRequiredView(source, R.id.btCreateCrash, "method 'onCreateCrashClick'");
    createCrashView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateCrashClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    DemoActivity target = this.target;
    // Clearing target right after this check makes any second call fail at the check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

      // After this the activity's widget fields are null, so DemoActivity code that runs after
      // unbinding and touches them throws NullPointerException.
      target.etHost = null;
      target.etAppVersion = null;
      target.tvNextPrompt = null;
      target.alwaysUseCOD = null;
      target.analytics = null;
      target.excluseLaunch = null;
      target.enableVipAccess = null;
      // The anonymous listeners capture the activity, so removing them stops the views from
      // holding it.
      alwaysUseCODView.setOnClickListener(null);
      alwaysUseCODView = null;
      analyticsView.setOnClickListener(null);
      analyticsView = null;
      excluseLaunchView.setOnClickListener(null);
      excluseLaunchView = null;
      enableVipAccessView.setOnClickListener(null);
      enableVipAccessView = null;
      saveHostView.setOnClickListener(null);
      saveHostView = null;
      resetPromptTimeView.setOnClickListener(null);
    resetPromptTimeView = null;
      saveAppVersionView.setOnClickListener(null);
    saveAppVersionView = null;
      userProfileSettingView.setOnClickListener(null);
    userProfileSettingView = null;
      chatDemoView.setOnClickListener(null);
    chatDemoView = null;
      createCrashView.setOnClickListener(null);
    createCrashView = null;

  }
}
