/*
 * Asks for the camera permission, shows the activity_qrscan layout and links to the user's own QR
 * code screen. onCreate sets a theme without an action bar before super.onCreate, asks for the
 * permission with an empty callback, then inflates and binds the layout. Each onResume records a
 * view track and stores the returned key. onClickMyQRCode attaches that key to the action track it
 * records after opening UserQrCodeActivity.
 */
package com.mm.main.app.activity.storefront.friend;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.permission.PermissionManager;
import com.mm.main.app.schema.Track;
import com.mm.storefront.app.R;

public class QRScanActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so it applies to every view created
        // afterwards.
        setTheme(R.style.AppThemeNoActionBar);
        super.onCreate(savedInstanceState);
        // Nothing runs once the permission is granted; the request code is 0.
        PermissionManager.getInstance().requestPermission(() -> {
        }, this, Manifest.permission.CAMERA, 0);
        setContentView(R.layout.activity_qrscan);
        final Unbinder unbinder = ButterKnife.bind(this);
        setUnbinder(unbinder);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The view is recorded on every resume, and the key it returns replaces the stored one
        // through applyViewKey.
        applyViewKey(AnalyticsManager.getInstance().record(getViewTrack()));
    }

    @OnClick(R.id.tvSeeQRCode)
    public void onClickMyQRCode() {
        Intent intent = new Intent(this, UserQrCodeActivity.class);
        startActivity(intent);

        // Carries the key stored by onResume, tying this tap to the current view record.
        Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey())
                .setActionTrigger("Tap")
                .setSourceType("Button")
                .setSourceRef("MyQRCode")
                .setTargetType("View")
                .setTargetRef("MyQRCode");
        AnalyticsManager.getInstance().record(track);
    }

    @Override
    public com.mm.main.app.schema.Track getViewTrack() {
        return new com.mm.main.app.schema.Track(AnalyticsApi.Type.View)
                .setAuthorRef("").setAuthorType(AuthorType.None)
                .setBrandCode("").setMerchantCode("")
                .setReferrerRef("").setReferrerType(ReferrerType.None)
                .setViewDisplayName("").setViewParameters("")
                .setViewLocation("ScanQRCode")
                .setViewRef("").setViewType("IM");
    }

    @Override
    public void applyViewKey(String viewKey) {
        // Only stores the key; nothing else reacts to it here.
        setViewKey(viewKey);
    }
}
