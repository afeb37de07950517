/*
 * Shows the signed-in user's name, profile image and a QR code built from a deep link to that
 * user. onCreate binds the views, asks for the camera permission, applies an optional Alignment
 * from the "ALIGNMENT_KEY" extra, then fetches the user by the session key. If the activity is
 * still alive when the reply arrives, showQrCode builds the DeepLink and createQrBitmap turns its
 * text into a two-colour bitmap with ZXing. The name and image are filled in after that. Tapping
 * the content or pressing Back closes the screen without a transition animation.
 */
package com.mm.main.app.activity.storefront.friend;

import android.Manifest;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.permission.PermissionManager;
import com.mm.main.app.schema.DeepLink;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Response;

public class UserQrCodeActivity extends BaseActivity {
    @BindView(R.id.contentContainer)
    ViewGroup contentContainer;

    @BindView(R.id.profileImageView)
    CircleImageView profileImageView;

    @BindView(R.id.tvUserName)
    TextView tvUserName;

    @BindView(R.id.imgQrCode)
    ImageView imgQrCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_qr_code);
        final Unbinder unbinder = ButterKnife.bind(this);
        setUnbinder(unbinder);

        PermissionManager.getInstance().requestPermission(() -> {
        }, this, Manifest.permission.CAMERA, 0);

        Intent intent = getIntent();
        // Without the extra the layout's own placement is kept, which is what CENTER also does.
        if (intent.hasExtra("ALIGNMENT_KEY")) {
            Alignment alignment = (Alignment) intent.getSerializableExtra("ALIGNMENT_KEY");
            applyAlignment(alignment);
        }
        loadUserInfo();
    }


    private void applyAlignment(Alignment alignment) {
        // The cast requires contentContainer to sit in a RelativeLayout; otherwise it throws
        // ClassCastException.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentContainer.getLayoutParams();
        switch (alignment) {
            case TOP:
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                // The top margin is the theme's action bar height, so the content starts just
                // below where a bar would be; a missing attribute gives the default 0.
                TypedArray styledAttributes = getTheme().obtainStyledAttributes(
                        new int[]{android.R.attr.actionBarSize});
                lp.topMargin = (int) styledAttributes.getDimension(0, 0);
                // A TypedArray must be recycled once its values are read.
                styledAttributes.recycle();
                break;
            case CENTER:
                //do nothing
                break;
        }
        // Setting the params back makes the layout apply the changed rule and margin.
        contentContainer.setLayoutParams(lp);
    }

    private void showQrCode(String userName) {
        try {
            DeepLink deepLink = new DeepLink(DeepLink.Type.USER, userName);
            // Adds the parameter "mw" with value "1" to the link before it is turned into text.
            deepLink.getParmMap().put("mw", String.valueOf(1));
            Bitmap bitmap = createQrBitmap(deepLink.toString());
            // The view may already be unbound when this runs from the network callback.
            if (imgQrCode != null) {
                imgQrCode.setImageBitmap(bitmap);
            }
        } catch (WriterException e) {
            // An encoding failure is reported with the user name, and the QR image is then not
            // set.
            AppLogger.reportException(toString(), e, e.getMessage(), "userName[" + userName + "]");
        }
    }

    @OnClick(R.id.content)
    void onClickFinish() {
        finish();
        // Passing 0, 0 turns off the exit animation; onBackPressed does the same.
        overridePendingTransition(0, 0);
    }

    private void loadUserInfo() {
        ServiceProvider.getInstance().getUserApi().getUser(UserSession.getInstance().getUserKey())
                .enqueue(new ApiCallback<com.mm.main.app.schema.User>(this) {

                    @Override
                    public void onSuccess(Response<com.mm.main.app.schema.User> response) {
                        // A reply that arrives after the screen is closing or destroyed is
                        // dropped, so no views or images are touched.
                        if (UserQrCodeActivity.this.isFinishing()) {
                            return;
                        }

                        if (UserQrCodeActivity.this.isDestroyed()) {
                            return;
                        }

                        com.mm.main.app.schema.User user = response.body();
                        // A missing body stops here, leaving the name, image and code unset.
                        if (user == null) {
                            return;
                        }
                        showQrCode(user.getUserName());

                        if (tvUserName != null) {
                            tvUserName.setText(user.getDisplayName());
                        }

                        // Builds the URL for the small user-image size; the placeholder drawable
                        // is shown in profileImageView while it loads.
                        String imageUrl = ImageUrlUtil.buildResizedImageUrl(user.getProfileImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.User);
                        ImageLoader.getInstance().loadImageWithPlaceholder(imageUrl, R.drawable.placeholder, profileImageView);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    private Bitmap createQrBitmap(String content) throws WriterException {
        // The code is requested as a square of this dimen on each side, and the bitmap then takes
        // the matrix's own width and height.
        int qrImageSize = (int) getResources().getDimension(R.dimen.user_qr_code_code_size);
        int foregroundColor = ContextCompat.getColor(this, R.color.primary1);
        int backgroundColor = ContextCompat.getColor(this, R.color.white);

        BitMatrix bitMatrix;
        try {
            bitMatrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, qrImageSize, qrImageSize, null);
        } catch (IllegalArgumentException iae) {
            return null;
        }
        int bitMatrixWidth = bitMatrix.getWidth();
        int bitMatrixHeight = bitMatrix.getHeight();
        int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];
        for (int y = 0; y < bitMatrixHeight; y++) {
            // Pixels are stored row by row: with a width of 300, the point x = 5, y = 2 lands at
            // index 2 × 300 + 5 = 605.
            int offset = y * bitMatrixWidth;
            for (int x = 0; x < bitMatrixWidth; x++) {
                // Set cells get the primary1 colour and clear cells get white.
                pixels[offset + x] = bitMatrix.get(x, y) ? foregroundColor : backgroundColor;
            }
        }

        // ARGB_8888 stores each colour exactly as given, alpha included.
        Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, bitMatrixWidth, 0, 0, bitMatrixWidth, bitMatrixHeight);
        return bitmap;
    }

    @Override
    public com.mm.main.app.schema.Track getViewTrack() {
        // Only type, location and view type are fixed values; the display name is the session
        // user's name and the parameters are the session user key.
        return new com.mm.main.app.schema.Track(AnalyticsApi.Type.View)
                .setAuthorType(AuthorType.None)
                .setReferrerType(ReferrerType.None)
                .setViewLocation("MyQRCode")
                .setViewType("IM")
                .setViewDisplayName(UserSession.getInstance().getUser().getUserName())
                .setViewParameters(UserSession.getInstance().getUserKey());
    }

    /**
     * Vertical placement of the content, passed as the serializable "ALIGNMENT_KEY" extra: TOP
     * pins it below the action bar height, and CENTER keeps the layout's placement.
     */
    public enum Alignment {
        TOP,
        CENTER
    }
}
