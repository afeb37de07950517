/*
 * Binds the profile photo view of the user info row and routes its clicks to the holder's
 * onClickPhoto; unbind reverses both steps. The found view is also kept in photoView, so unbind
 * can remove the listener after the holder's field has been nulled.
 */
package com.mm.main.app.adapter.strorefront.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserProfileSettingRvAdapter$ViewHolderUserProfileInfo_ViewBinding implements Unbinder {
  private UserProfileSettingRvAdapter.ViewHolderUserProfileInfo target;

  private View photoView;

  @UiThread
  public UserProfileSettingRvAdapter$ViewHolderUserProfileInfo_ViewBinding(
      final UserProfileSettingRvAdapter.ViewHolderUserProfileInfo target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field and the click binding, so the error text names both.
    view = Utils.findRequiredView(source, R.id.civProfilePhoto, "field 'civProfilePhoto' and method 'onClickPhoto'");
    target.civProfilePhoto = Utils.castView(view, R.id.civProfilePhoto, "field 'civProfilePhoto'", CircleImageView.class);
    photoView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so a double tap starts the photo action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickableView) {
        target.onClickPhoto();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserProfileSettingRvAdapter.ViewHolderUserProfileInfo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civProfilePhoto = null;

    // Detaching the listener stops clicks from reaching a holder whose binding has been cleared.
    photoView.setOnClickListener(null);
    photoView = null;
  }
}
