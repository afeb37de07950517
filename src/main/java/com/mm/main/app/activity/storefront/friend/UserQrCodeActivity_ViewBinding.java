/*
 * Binds UserQrCodeActivity to its layout. The constructor fills contentContainer,
 * profileImageView, tvUserName and imgQrCode by id, and each lookup throws if the view is missing
 * or of the wrong type. Taps on the content view call onClickFinish through a debouncing listener.
 * unbind nulls the four fields, removes that listener and throws if called a second time.
 */
package com.mm.main.app.activity.storefront.friend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserQrCodeActivity_ViewBinding implements Unbinder {
    private UserQrCodeActivity target;

    /**
     * Held only so unbind can remove the click listener, since the activity keeps no field for
     * this view.
     */
    private View contentView;

    @UiThread
    public UserQrCodeActivity_ViewBinding(final UserQrCodeActivity target, View source) {
        this.target = target;

        target.contentContainer = Utils.findRequiredViewAsType(source, R.id.contentContainer, "field 'contentContainer'", ViewGroup.class);
        target.profileImageView = Utils.findRequiredViewAsType(source, R.id.profileImageView, "field 'profileImageView'", CircleImageView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
        target.imgQrCode = Utils.findRequiredViewAsType(source, R.id.imgQrCode, "field 'imgQrCode'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.content, "method 'onClickFinish'");
        contentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickFinish();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserQrCodeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes a repeat unbind fail at the check above.
        this.target = null;

        target.contentContainer = null;
        target.profileImageView = null;
        target.tvUserName = null;
        target.imgQrCode = null;

        // Removing the listener stops later taps from reaching an activity whose bindings are
        // cleared.
        contentView.setOnClickListener(null);
        contentView = null;
    }
}
