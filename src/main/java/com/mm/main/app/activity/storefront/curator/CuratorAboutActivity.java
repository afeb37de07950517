/*
 * Lets the signed-in user edit a curator About page: a description whose length is counted against
 * 1000, and up to five photos in a flow layout. On start it requests the current description and
 * the existing images. New photos come from the camera or the gallery and are held as bitmaps
 * until save. Removing a photo either drops a pending bitmap or queues the server image key for
 * deletion. Saving sends the description, then deletes each queued image, then uploads every
 * pending bitmap, and finishes with RESULT_OK once the last upload succeeds.
 */
package com.mm.main.app.activity.storefront.curator;

import android.Manifest;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.LocaleManager;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.permission.PermissionManager;
import com.mm.main.app.schema.CuratorImage;
import com.mm.main.app.schema.User;
import com.mm.main.app.schema.request.DeleteCuratorImageRequest;
import com.mm.main.app.schema.request.UpdateAboutRequest;
import com.mm.main.app.schema.response.DeleteCuratorImageResponse;
import com.mm.main.app.schema.response.UploadPhotoResponse;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.BitmapCallback;
import com.mm.main.app.utils.CameraUtil;
import com.mm.main.app.utils.DialogUtils;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.PhotoUtil;
import com.mm.main.app.view.CuratorPhotoFrame;
import com.mm.main.app.view.FlowLayout;
import com.mm.storefront.app.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CuratorAboutActivity extends BaseActivity {
    @BindView(R.id.mm_toolbar)
    Toolbar toolbar;

    @BindView(R.id.txtLimitDescription)
    TextView txtLimitDescription;
    @BindView(R.id.txtLimitPhotos)
    TextView txtLimitPhotos;
    @BindView(R.id.edtDescription)
    EditText edtDescription;
    @BindView(R.id.flowPhoto)
    FlowLayout flowPhoto;

    @BindView(R.id.fmAddNewPhoto)
    FrameLayout fmAddNewPhoto;

    @BindView(R.id.btnSave)
    TextView btnSave;

    /**
     * Photos picked in this session that are not yet uploaded. The list is created lazily for the
     * first picked photo and set to null after all uploads succeed.
     */
    private ArrayList<Bitmap> newBitmaps;
    /**
     * Keys of server images the user removed. Each key is deleted on save and is dropped from this
     * list once its delete request gets a response.
     */
    private ArrayList<String> existingImageKeys;
    /**
     * Server image list from the last load; it is used only to create frames in loadCuratorImages.
     */
    private ArrayList<CuratorImage> curatorImages;
    /**
     * Opens the gallery chooser under request code 100. It is handed to PermissionManager and is
     * also run from onRequestPermissionsResult when code 1000 is granted.
     */
    private PermissionManager.PermissionCallback pickImageAction;

    /**
     * 10 MiB, which is 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    private final long maxUploadBytes = 10 * 1024 * 1024;
    /**
     * Sum of the file sizes of picked photos that came with a URI. Removing a pending bitmap
     * subtracts its frame's size, and server images loaded on start never count.
     */
    private long totalPhotoBytes = 0;
    /**
     * Counts successful uploads in the current save. It is reset in saveEdit and compared with
     * newBitmaps.size() to detect the last upload.
     */
    private int uploadedCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curator_about);
        // Binding has to happen before the helpers below, because each of them writes to bound
        // views.
        setUnbinder(ButterKnife.bind(this));
        setSupportActionBar(toolbar);

        initLimitLabels();
        // Built before any dialog can ask for it, so onPhotoSourceSelected and
        // onRequestPermissionsResult receive an existing action.
        ensurePickImageAction();

        // Both requests are asynchronous, so their callbacks fill the description and add frames
        // later. Setting the description also fires onTextChanged, which updates its counter.
        loadUserDescription();
        loadCuratorImages();

        // Resets both counters to zero; each frame the image callback adds updates the photo
        // counter again.
        initLimitLabels();
    }

    private void ensurePickImageAction() {
        if (pickImageAction == null) {
            pickImageAction = () -> {
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, getString(R.string.LB_CA_PROF_PIC_CHOOSE_LIBRARY)), 100);
            };
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            Uri photoUri = null;

            // Codes 100 (gallery) and 101 (camera) share one path. A gallery result carries the
            // picked URI in data, while a camera result may arrive without data, and then the URI
            // held in CameraUtil.cameraImageUri is used.
            switch (requestCode) {
                case 100:
                case 101:
                    if (data == null || data.getData() == null) {
                        photoUri = CameraUtil.cameraImageUri;
                    } else {
                        photoUri = data.getData();
                    }
            }
            try {
                // The URI is copied into a final local so the anonymous callback can pass it on
                // with the bitmap and the file size can be measured.
                final Uri selectedUri = photoUri;
                PhotoUtil.loadPhotoFromUri(this, photoUri, new BitmapCallback() {
                    @Override
                    public void onLoaded(Bitmap bitmap) {
                        // No user image key is passed, so the bitmap is queued for upload.
                        addPhotoFromBitmap(bitmap, selectedUri, null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            } catch (IOException e) {
                // A load failure is only reported, and no frame is added.
                AppLogger.reportException(toString(), e, e.getMessage());
            }
        }
    }

    /**
     * Shows one server image. The frame keeps the image key, and its remove callback passes a null
     * bitmap, so removePhotoFrame queues that key for deletion. The picture loads asynchronously
     * from a small resized URL and shows a placeholder until it arrives.
     */
    private void addCuratorImage(CuratorImage image) {
        String imageUrl = ImageUrlUtil.buildResizedImageUrl(
                image.getImage(),
                ImageUrlUtil.ImageSize.Small,
                ImageUrlUtil.ImageType.User);
        CuratorPhotoFrame photoFrame = new CuratorPhotoFrame(CuratorAboutActivity.this);
        photoFrame.setUserImageKey(image.getUserImageKey());
        photoFrame.setCuratorPhotoFrameListener(cf -> removePhotoFrame(photoFrame, null));
        attachPhotoFrame(photoFrame);
        // The counter is updated only while the views are still bound.
        if (flowPhoto != null) {
            updatePhotoCountLabel();
        }


        if(photoFrame.getIvCuratorPhoto() != null) {
            ImageLoader.getInstance().loadImageWithPlaceholder(
                    imageUrl,
                    R.drawable.img_post_placeholder_small,
                    photoFrame.getIvCuratorPhoto()
            );
        }
    }
    /**
     * A null bitmap is ignored. When a URI is given, the size of the file it points to is both stored on
     * the frame and added to the upload total.
     */
    private void addPhotoFromBitmap(Bitmap bitmap, Uri photoUri, String userImageKey) {

        if (bitmap != null) {
            CuratorPhotoFrame photoFrame = new CuratorPhotoFrame(CuratorAboutActivity.this);
            photoFrame.setPhoto(bitmap);

            if(photoUri != null) {
                File photoFile = new File(photoUri.getPath());
                long photoSize = ContentResolver.SCHEME_CONTENT.equals(photoUri.getScheme())
                        ? getContentSize(photoUri) : photoFile.length();
                photoFrame.setSize(photoSize);
                totalPhotoBytes += photoSize;
            }

            // The remove callback passes this bitmap, so removing the frame takes it out of
            // newBitmaps and subtracts its size.
            photoFrame.setCuratorPhotoFrameListener(cf -> removePhotoFrame(cf, bitmap));

            if (newBitmaps == null) {
                newBitmaps = new ArrayList<>();
            }

            // With a key, the photo already exists on the server: the frame records the key and
            // the bitmap is not uploaded, so removing the frame later queues the key for deletion.
            if(userImageKey == null) {
                newBitmaps.add(bitmap);
            } else {
                photoFrame.setUserImageKey(userImageKey);
            }

            attachPhotoFrame(photoFrame);
            updatePhotoCountLabel();
        }
    }

    /**
     * Returns the descriptor's stat size, with a negative (unknown) size clamped to 0. A null
     * descriptor or an IOException also gives 0, so such a photo adds nothing to the upload total.
     */
    private long getContentSize(Uri uri) {
        try {
            ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(uri, "r");
            if (pfd != null) {
                long size = pfd.getStatSize();
                pfd.close();
                return Math.max(size, 0);
            }
        } catch (IOException e) {
            AppLogger.reportException(toString(), e, e.getMessage());
        }
        return 0;
    }

    /**
     * A frame with no user image key and no bitmap is not removed; an error dialog is shown instead.
     */
    private void removePhotoFrame(CuratorPhotoFrame f, @Nullable Bitmap b) {
        if(f == null) {
            return;
        }

        if(TextUtils.isEmpty(f.getUserImageKey()) && b == null) {
            ErrorDialogUtils.showErrorMessage(this, getResources().getString(R.string.MSG_ERR_REQUIRED_FIELD_MISSING));
            return;
        }

        // The frame leaves the layout before the lists change, so every branch past the check
        // above updates the counter.
        detachPhotoFrame(f);
        updatePhotoCountLabel();

        // A pending bitmap is simply dropped: nothing was uploaded, so there is nothing to delete.
        if(b != null && newBitmaps.indexOf(b) >= 0) {
            totalPhotoBytes -= f.getSize();
            newBitmaps.remove(b);
            return;
        }

        if(existingImageKeys == null) {
            existingImageKeys = new ArrayList<>();
        }

        // Any other frame is a server image, and its key waits here until saveEdit deletes it. For
        // example, removing one loaded image and one new photo leaves one key here and one fewer
        // bitmap in newBitmaps.
        existingImageKeys.add(f.getUserImageKey());
    }

    /**
     * Visibility is decided from the count taken before the add. With five children present (four
     * photos plus the one child the counter does not count), adding a fifth photo hides the add
     * button. New frames are inserted at index 0, ahead of the existing children.
     */
    private void attachPhotoFrame(CuratorPhotoFrame f) {
        if (flowPhoto == null) {
            return;
        }

        if (flowPhoto.getChildCount() >= 5) {
            fmAddNewPhoto.setVisibility(View.GONE);
        } else {
            fmAddNewPhoto.setVisibility(View.VISIBLE);
        }
        flowPhoto.addView(f, 0, new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The count is taken after removal, and the add button is shown again unless six or more
     * children remain.
     */
    private void detachPhotoFrame(CuratorPhotoFrame f) {
        if(flowPhoto == null) {
            return;
        }

        flowPhoto.removeView(f);

        if (flowPhoto.getChildCount() >= 6) {
            fmAddNewPhoto.setVisibility(View.GONE);
        } else {
            fmAddNewPhoto.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the description box when the user record has a description; a null body or description
     * leaves the field unchanged. The view check covers a response that arrives after the views
     * were unbound.
     */
    private void loadUserDescription() {
        ServiceProvider.getInstance()
                .getUserApi()
                .getUser(UserSession.getInstance().getUserKey())
                .enqueue(new ApiCallback<User>(MyApplication.appContext) {
                    @Override
                    public void onSuccess(Response<User> response) {
                        User data = response.body();
                        if(data != null) {
                            if(data.getUserDescription() != null) {
                                if(edtDescription != null) {
                                    edtDescription.setText(data.getUserDescription());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Adds a frame for each returned image in list order. Each frame is inserted at index 0, so
     * the last image in the list ends up first on screen.
     */
    private void loadCuratorImages() {
        ServiceProvider.getInstance()
                .getUserApi()
                .getCuratorImages(UserSession.getInstance().getUserKey())
                .enqueue(new ApiCallback<List<CuratorImage>>(MyApplication.appContext, true, true) {
                    @Override
                    public void onSuccess(Response<List<CuratorImage>> response) {
                        curatorImages = (ArrayList<CuratorImage>) response.body();

                        if(curatorImages != null) {
                            for (CuratorImage image : curatorImages) {
                                addCuratorImage(image);
                            }
                        }
                    }
                });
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
     * Shows the photo count against the limit of 5. One is subtracted because one child of
     * flowPhoto is not a photo frame; for example, 4 children gives 3 / 5.
     */
    private void updatePhotoCountLabel() {
        txtLimitPhotos.setText(String.format(LocaleManager.getInstance().getLocale()
                , "%d / %d", flowPhoto.getChildCount() - 1, 5));
    }

    /**
     * Starts both counters at zero: the description against 1000 characters and the photos against
     * 5.
     */
    private void initLimitLabels() {
        txtLimitDescription.setText(String.format(LocaleManager.getInstance().getLocale()
                , "%d / %d", 0, 1000));
        txtLimitPhotos.setText(String.format(LocaleManager.getInstance().getLocale()
                , "%d / %d", 0, 5));
    }

    /**
     * Counts every character as typed, spaces included. It only updates the label and does not
     * shorten the text.
     */
    @OnTextChanged(R.id.edtDescription)
    void onTextChanged(CharSequence cs) {
        txtLimitDescription.setText(String.format(LocaleManager.getInstance().getLocale(), "%d / %d", cs.length(), 1000));
    }

    /**
     * Opens the source dialog only while fewer than six children are present, which means at most
     * four photos; otherwise the image-limit error is shown. The item order (camera first, then
     * library) is the index order that onPhotoSourceSelected switches on.
     */
    @OnClick(R.id.fmAddNewPhoto)
    void takePhoto() {
        if(flowPhoto.getChildCount() < 6) {
            DialogUtils.showItemsDialog(
                this,
                null,
                new String[]{
                        getString(R.string.LB_CA_TAKE_PIC),
                        getString(R.string.LB_CA_PROF_PIC_CHOOSE_LIBRARY)
                },
                    new AboutDialogClickListener(this)
            );
        } else {
            ErrorDialogUtils.showErrorMessage(this, getResources().getString(R.string.MSG_ERR_CA_CURATOR_DESC_IMG_LIMIT));
        }
    }

    /**
     * Receives the tapped item index. Index 0 launches the camera under request code 101, and
     * index 1 asks for storage permission under request code 1000 before running pickImageAction.
     * Any other index does nothing.
     */
    final void onPhotoSourceSelected(DialogInterface dialog, int which) {
        switch (which) {
            //take photo
            case 0:
                CameraUtil.takePhotoFromActivity(this, 101);
                break;
            //pick photo from library
            case 1:
                PermissionManager.getInstance().requestPermission(
                        pickImageAction,
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        1000
                );
                break;
        }
    }

    @OnClick(R.id.btnSave)
    void saveEdit() {
        // Disabled to block a second save. It is re-enabled when the size check fails or a delete
        // or upload request fails.
        btnSave.setEnabled(false);
        // Example: photos of 6 MiB and 5 MiB total 11,534,336 bytes, which is over the 10,485,760
        // limit, so nothing is sent.
        if(totalPhotoBytes <= maxUploadBytes) {
            // Reset before any upload can complete, so the count starts fresh for this save.
            uploadedCount = 0;

            UpdateAboutRequest request = new UpdateAboutRequest();
            request.setUserKey(UserSession.getInstance().getUserKey());
            // Blank or whitespace-only text is sent as an empty string. Any other text is sent
            // untrimmed, so " hi " keeps its spaces.
            request.setUserDescription(edtDescription == null || edtDescription.getText() == null
                    || edtDescription.getText().toString() == null
                    || edtDescription.getText().toString().trim().length() <= 0
                    ? "" : edtDescription.getText().toString());

            // The description update is not awaited; its result has no effect on whether deletes
            // and uploads run or whether the activity finishes.
            ServiceProvider.getInstance()
                    .getUserApi()
                    .updateAbout(request)
                    .enqueue(new ApiCallback<User>(MyApplication.appContext, true, true) {
                        @Override
                        public void onSuccess(Response<User> response) {
                            AppLogger.debug("CuratorAboutActivity", "updateAbout onSuccess: ");
                        }
                    });

            // Deletes run first, and uploads start only after the last delete has answered.
            deleteRemovedImages();
        } else {
            // The placeholder is replaced with the limit in KiB: 10,485,760 / 1024 = 10240.
            ErrorDialogUtils.showErrorMessage(this,
                getResources().getString(R.string.MSG_ERR_CS_ATTACH_IMG)
                .replace("{CONST_BG_IMG_FILE_SIZE}", String.valueOf(maxUploadBytes / 1024)));
            btnSave.setEnabled(true);
        }
    }

    /**
     * Sends one delete request per queued key, all at once. Each response, successful or not,
     * removes its key, and the response that empties the list starts uploadNewPhotos. If no keys
     * are queued, uploads start immediately.
     */
    private void deleteRemovedImages() {
        if(existingImageKeys != null && existingImageKeys.size() > 0) {
            for (String imageKey : existingImageKeys) {
                DeleteCuratorImageRequest request = new DeleteCuratorImageRequest();
                request.setUserKey(UserSession.getInstance().getUserKey());
                request.setUserImageKey(imageKey);
                ServiceProvider.getInstance()
                        .getUserApi()
                        .deleteCuratorImage(request)
                        .enqueue(new ApiCallback<DeleteCuratorImageResponse>(MyApplication.appContext, true, true) {
                            @Override
                            public void onResponse(@NonNull Call<DeleteCuratorImageResponse> call, @NonNull Response<DeleteCuratorImageResponse> response) {
                                // The base class handles the response first, and the key
                                // bookkeeping below runs for error statuses too.
                                super.onResponse(call, response);
                                if(existingImageKeys != null) {
                                    existingImageKeys.remove(imageKey);
                                }

                                if(existingImageKeys == null || existingImageKeys.isEmpty()) {
                                    uploadNewPhotos();
                                }
                            }

                            // Left empty because onResponse above drives the next step.
                            @Override
                            public void onSuccess(Response<DeleteCuratorImageResponse> response) {
                            }

                            @Override
                            public void onFailure(@NonNull Call<DeleteCuratorImageResponse> call, @NonNull Throwable t) {
                                // A failed request keeps its key in the list, so no upload starts.
                                // The save button is enabled again so the user can retry.
                                super.onFailure(call, t);
                                if (btnSave != null) {
                                    btnSave.setEnabled(true);
                                }
                            }
                        });
            }
        } else {
            uploadNewPhotos();
        }
    }

    /**
     * With nothing to upload, the activity finishes with RESULT_OK straight away. Otherwise every
     * pending bitmap is uploaded in parallel, and each success increments uploadedCount. The
     * success that makes the count equal the list size clears the layout, recycles the bitmaps and
     * finishes. For example, with three bitmaps the third success finishes; if one upload fails,
     * the count stays short and the activity stays open.
     */
    private void uploadNewPhotos() {
        if (newBitmaps == null || newBitmaps.isEmpty()) {
            setResult(RESULT_OK);
            finish();
        } else if (newBitmaps != null && newBitmaps.size() > 0) {
            for (int i = 0; i < newBitmaps.size(); i++) {
                PhotoUtil.uploadPhotoWithUserKey(UserSession.getInstance().getUserKey(),
                        newBitmaps.get(i), new ApiCallback<UploadPhotoResponse>(CuratorAboutActivity.this) {
                            @Override
                            public void onSuccess(Response<UploadPhotoResponse> response) {
                                uploadedCount++;
                                if (uploadedCount == newBitmaps.size()) {
                                    if (flowPhoto != null) {
                                        // Views are removed before the bitmaps are recycled, so no
                                        // frame in the layout still holds a recycled bitmap.
                                        flowPhoto.removeAllViews();
                                    }
                                    for (Bitmap b : newBitmaps) {
                                        if (b != null && !b.isRecycled()) {
                                            b.recycle();
                                        }
                                    }
                                    // Nulled so the list of recycled bitmaps is not used again.
                                    newBitmaps = null;
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }

                            @Override
                            public void onResponse(@NonNull Call<UploadPhotoResponse> call, @NonNull Response<UploadPhotoResponse> response) {
                                super.onResponse(call, response);
                                // An error status re-enables save so the user can try again.
                                if (!response.isSuccessful() && btnSave != null) {
                                    btnSave.setEnabled(true);
                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<UploadPhotoResponse> call, @NonNull Throwable t) {
                                super.onFailure(call, t);
                                if (btnSave != null) {
                                    btnSave.setEnabled(true);
                                }
                            }
                        });
            }
        }
    }


    /**
     * Leaves with RESULT_CANCELED; pending photos and queued deletions are discarded without
     * sending any request.
     */
    @OnClick(R.id.btnClose)
    void closeActivity() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Code 1000 runs the gallery action only when the first result is a grant, and an empty result
     * array counts as denied. Code 9007 is passed to CameraUtil together with camera request code
     * 101. Other codes are ignored here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        boolean granted;

        switch (requestCode) {
            case 1000:
                granted = grantResults.length > 0;
                granted = granted && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (granted) {
                    pickImageAction.onGranted();
                }
                break;
            case 9007:
                CameraUtil.onPermissionResult(
                        this,
                        requestCode,
                        permissions,
                        grantResults,
                        101
                );
                break;
        }
    }
}
