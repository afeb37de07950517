/*
 * Lets a curator replace two alternate profile images, a square one and a 2:1 one, and opens the
 * about and promotion pages. On create it sizes both image views from the screen width, then
 * fetches the current user and loads that user's two image URLs into them. Tapping an image offers
 * camera or library. The chosen request code is kept in pendingRequestCode, which links the
 * permission result, the picker result and the crop request. The picked bitmap reaches
 * ImageCropActivity through ImageCache, the cropped bitmap is read back from ImageCache and
 * uploaded, and a successful upload reloads the user so the new image shows.
 */
package com.mm.main.app.activity.storefront.setting;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.activity.storefront.curator.CuratorAboutActivity;
import com.mm.main.app.activity.storefront.curator.CuratorPromotionActivity;
import com.mm.main.app.activity.storefront.outfit.ImageCropActivity;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.permission.PermissionManager;
import com.mm.main.app.schema.User;
import com.mm.main.app.schema.response.UploadPhotoResponse;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.BitmapCallback;
import com.mm.main.app.utils.CameraUtil;
import com.mm.main.app.utils.DialogUtils;
import com.mm.main.app.utils.ImageCache;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.PhotoUtil;
import com.mm.main.app.utils.RoundedBorderTransformation;
import com.mm.main.app.utils.StatusAlertUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

import java.io.IOException;

import retrofit2.Response;

/**
 * Implements PermissionManager.PermissionCallback so that showImageSourceDialog can pass this
 * activity as the callback for the storage permission request. onGranted then opens the gallery
 * picker.
 */
public class CuratorSettingActivity extends BaseActivity implements PermissionManager.PermissionCallback {

    @BindView(R.id.ivCuratorCoverSquare)
    ImageView ivCuratorCoverSquare;

    @BindView(R.id.ivCuratorCoverRect)
    ImageView ivCuratorCoverRect;

    @BindView(R.id.tvCuratorRecommend)
    TextView tvCuratorRecommend;

    @BindView(R.id.mm_toolbar)
    Toolbar toolbar;

    /**
     * Request code picked in showImageSourceDialog (100 to 103). It must outlive the dialog,
     * because onGranted and CameraUtil.onPermissionResult start the picker or camera with it
     * later. The same code then decides square or rect handling in onActivityResult.
     */
    private int pendingRequestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curator_setting);
        setUnbinder(ButterKnife.bind(this));

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Sizing must follow binding and come before loading, because loadCoverImages uses these
        // layout-param sizes as the target decode size.
        adjustCoverSizes();
        loadProfileImages();

        // The "{0}" placeholder is replaced with an empty string, so the label shows without any
        // inserted value.
        tvCuratorRecommend.setText(getResources().getString(R.string.LB_CA_CURATOR_PROFILE_RECOM).replace("{0}", ""));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Fetches the signed-in user by its session key and passes the profile-alternate and
     * cover-alternate URLs to loadCoverImages. uploadCallback calls it again after each successful
     * upload. A null body leaves the views as they are.
     */
    private void loadProfileImages() {
        ServiceProvider.getInstance().getUserApi().getUser(UserSession.getInstance().getUserKey())
                .enqueue(new ApiCallback<User>(this, true, true) {
                    @Override
                    public void onSuccess(Response<User> response) {
                        User userInfo = response.body();
                        if (userInfo != null) {
                            loadCoverImages(userInfo.getProfileAlternateImage(), userInfo.getCoverAlternateImage());
                        }
                    }
                });
    }

    /**
     * Width left after three 16dp gaps is split one third to the square and two thirds to the
     * rect. Example: a 1080px screen with 16dp = 48px gives 1080 - 144 = 936, so the square is
     * 312x312 and the rect is 624 wide and 312 high, the same height as the square.
     */
    private void adjustCoverSizes() {
        int px = DensityUtils.dipToPx(16);
        double screenPixels = DensityUtils.getScreenWidth();

        double squareCoverSizeRatio = 0.3333333333333333d;
        double rectCoverSizeRatio = 0.6666666666666666d;

        RelativeLayout.LayoutParams squareLayoutParams = (RelativeLayout.LayoutParams) ivCuratorCoverSquare.getLayoutParams();
        // The int cast truncates, so the two widths can add up to a pixel or so less than the
        // available space.
        int size = (int) ((screenPixels - (px * 3)) * squareCoverSizeRatio);
        squareLayoutParams.width = size;
        squareLayoutParams.height = size;

        RelativeLayout.LayoutParams rectLayoutParams = (RelativeLayout.LayoutParams) ivCuratorCoverRect.getLayoutParams();
        size = (int) ((DensityUtils.getScreenWidth() - (px * 3)) * rectCoverSizeRatio);
        rectLayoutParams.width = size;
        // Half the width gives the same 2:1 shape that the crop screen is asked for on codes 102
        // and 103.
        rectLayoutParams.height = (int) (size / 2d);
    }

    /**
     * The first URL goes to the square view and the second to the rect view. The null check covers
     * a response that arrives after unbind has cleared the view fields.
     */
    private void loadCoverImages(String coverAltSquareUrl, String coverAltRectUrl) {
        if (ivCuratorCoverSquare == null)
            return;

        int radiusPx = DensityUtils.dipToPx(10);
        int borderWidth = DensityUtils.dipToPx(1);

        String coverImageUrl = ImageUrlUtil.buildResizedImageUrl(coverAltSquareUrl, ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.User);
        // Width and height come from the layout params set in adjustCoverSizes, so the image is
        // loaded at its displayed size.
        ImageLoader.getInstance().loadImageSizedTransform(this,
                ivCuratorCoverSquare.getLayoutParams().width,
                ivCuratorCoverSquare.getLayoutParams().height,
                coverImageUrl,
                R.drawable.curator_cover_placeholder_square,
                new RoundedBorderTransformation(radiusPx, borderWidth, "square"),
                ivCuratorCoverSquare);

        coverImageUrl = ImageUrlUtil.buildResizedImageUrl(coverAltRectUrl, ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.User);
        ImageLoader.getInstance().loadImageSizedTransform(this,
                ivCuratorCoverRect.getLayoutParams().width,
                ivCuratorCoverRect.getLayoutParams().height,
                coverImageUrl,
                R.drawable.curator_cover_placeholder_rect,
                new RoundedBorderTransformation(radiusPx, borderWidth, "rect"),
                ivCuratorCoverRect);
    }

    /**
     * false selects the rect flow: request code 102 or 103, crop code 105, and upload as
     * COVER_ALTERNATIVE.
     */
    @OnClick(R.id.ivCuratorCoverRect)
    void onCoverRectClicked() {
        showImageSourceDialog(false);
    }

    /**
     * true selects the square flow: request code 100 or 101, crop code 104, and upload as
     * PROFILE_ALTERNATIVE.
     */
    @OnClick(R.id.ivCuratorCoverSquare)
    void onCoverSquareClicked() {
        showImageSourceDialog(true);
    }

    /**
     * Request codes not listed below are ignored here after the super call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // image picked from the library (100, 102) or the camera (101, 103)
            case 100:
            case 101:
            case 102:
            case 103:
                handlePickedImage(requestCode, resultCode, data);
                break;

            // cropped square (104) or rect (105) cover
            case 104:
            case 105:
                handleCropResult(requestCode, resultCode);
                break;

            // returned from the curator about page
            case 106:
                // A cancelled about page shows no alert.
                if (resultCode == RESULT_OK) {
                    StatusAlertUtil.showStatusAlertWithCallback(this, StatusAlertUtil.AlertType.StatusAlertType_OK, StringUtils2.getLocalizedString("MSG_CA_CHANGE_CURATOR_INFO_SUC"), null);
                }
                break;
        }
    }

    /**
     * A result other than RESULT_OK does nothing. When the result carries no URI, the image is
     * read from CameraUtil.cameraImageUri instead.
     */
    private void handlePickedImage(final int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            Uri uri = data != null && data.getData() != null ? data.getData() : CameraUtil.cameraImageUri;

            try {
                PhotoUtil.loadPhotoFromUri(this, uri, new BitmapCallback() {
                    @Override
                    public void onLoaded(Bitmap photo) {
                        Intent intent = new Intent(CuratorSettingActivity.this, ImageCropActivity.class);
                        int request;

                        // The bitmap goes to the crop screen through the shared ImageCache, not as
                        // an intent extra.
                        ImageCache.getInstance().put("2", photo);

                        // Codes 100 and 101 start a crop with no ratio extras and come back as
                        // 104. Codes 102 and 103 ask for a 2:1 ratio and come back as 105.
                        // Example: a library pick for the rect (102) starts the crop with width 2,
                        // height 1 and request 105.
                        switch (requestCode) {
                            case 100:
                            case 101:
                                request = 104;
                                break;
                            case 102:
                            case 103:
                                intent.putExtra("CUSTOM_RATIO_WIDTH_KEY", 2);
                                intent.putExtra("CUSTOM_RATIO_HEIGHT_KEY", 1);
                                request = 105;
                                break;
                            default:
                                // onActivityResult only routes 100 to 103 here, so this return
                                // starts no crop.
                                return;
                        }

                        startActivityForResult(intent, request);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            } catch (IOException e) {
                // A load failure is only logged. No crop is started and the user sees no message.
                AppLogger.error(this.toString(), e.getMessage());
            }
        }
    }

    /**
     * Shared by both upload types. A successful response body reloads both images, and a failed or
     * null body changes nothing.
     */
    private ApiCallback<UploadPhotoResponse> uploadCallback = new ApiCallback<UploadPhotoResponse>(this) {
        @Override
        public void onSuccess(Response<UploadPhotoResponse> response) {
            UploadPhotoResponse body = response.body();
            if (body != null && body.isSuccess()) {
                loadProfileImages();
            }
        }

        @Override
        public void onThrowable(@NonNull Throwable t) {
            super.onThrowable(t);
        }
    };

    /**
     * The crop result is read from ImageCache under CROPPED_IMG_KEY. A cancelled crop or a missing
     * bitmap ends the flow with no upload. Code 104 uploads as PROFILE_ALTERNATIVE and 105 as
     * COVER_ALTERNATIVE.
     */
    private void handleCropResult(int requestCode, int resultCode) {
        if (resultCode == RESULT_OK) {
            Bitmap result = ImageCache.getInstance().get("CROPPED_IMG_KEY");
            PhotoUtil.UploadType uploadType = null;

            switch (requestCode) {
                case 104:
                    if (result == null)
                        return;

                    uploadType = PhotoUtil.UploadType.PROFILE_ALTERNATIVE;
                    break;
                case 105:
                    if (result == null)
                        return;

                    uploadType = PhotoUtil.UploadType.COVER_ALTERNATIVE;
                    break;
                default:
                    return;
            }

            // The outcome arrives in uploadCallback, which refreshes the views on success.
            PhotoUtil.uploadPhotoByType(result, uploadType, uploadCallback);
        }
    }

    @OnClick(R.id.lnAbout)
    void openCuratorAbout() {
        Intent intent = new Intent(this, CuratorAboutActivity.class);
        // Code 106 makes onActivityResult show a success alert when the about page returns
        // RESULT_OK.
        startActivityForResult(intent, 106);
    }

    @OnClick(R.id.lnPromotion)
    void openPromotionPage() {
        Intent intent = new Intent(this, CuratorPromotionActivity.class);
        // Started without a request code, so no result comes back here.
        startActivity(intent);
    }

    /**
     * Item 0 starts the camera straight away with 101 (square) or 103 (rect). Item 1 first
     * requests storage permission with code 1000, and the picker starts later from onGranted.
     * Example: square plus library sets 100, the permission grant opens the picker with 100, the
     * pick starts crop 104, and the cropped bitmap uploads as PROFILE_ALTERNATIVE.
     */
    private void showImageSourceDialog(final boolean isSquare) {
        DialogUtils.showItemsDialog(this, null, new CharSequence[]{
                getString(R.string.LB_CA_TAKE_PIC),
                getString(R.string.LB_CA_PROF_PIC_CHOOSE_LIBRARY)
        }, new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                // Both agent calls report the dialog click before it is handled.
                VdsAgent.onClick(this, dialog, which);
                CodeInjectPluginAgent.onDialogClick(this, dialog, which);
                switch (which) {
                    case 0:
                        // Stored even on the camera path, because onRequestPermissionsResult hands
                        // pendingRequestCode to CameraUtil.onPermissionResult.
                        pendingRequestCode = isSquare ? 101 : 103;
                        CameraUtil.takePhotoFromActivity(CuratorSettingActivity.this, pendingRequestCode);
                        break;

                    case 1:
                        pendingRequestCode = isSquare ? 100 : 102;
                        PermissionManager.getInstance().requestPermission(CuratorSettingActivity.this, CuratorSettingActivity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE, 1000);
                        break;
                }
            }
        });
    }

    /**
     * For code 1000, a first grant opens the picker, and a denial does nothing here. Codes 1000
     * and 9007 are then both passed to CameraUtil.onPermissionResult along with
     * pendingRequestCode. Any other code returns before that call.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1000:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onGranted();
                }
                break;

            case 9007:
                break;

            default:
                return;
        }
        CameraUtil.onPermissionResult(this, requestCode, permissions, grantResults, pendingRequestCode);
    }

    /**
     * Opens a chooser over an image pick intent. The result comes back under pendingRequestCode,
     * 100 or 102, into handlePickedImage.
     */
    @Override
    public void onGranted() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, getString(R.string.LB_CA_PROF_PIC_CHOOSE_LIBRARY)), pendingRequestCode);
    }
}
