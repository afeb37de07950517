/*
 * Shows the device's gallery photos in a three-column grid, with a camera cell first, so the user
 * can tick photos for a post, and reports each pick to the host activity through
 * PhotoPickListener. onCreateView builds the grid with only the camera entry in it and then asks
 * for storage permission with code 101. Once the permission is granted, loadGalleryPhotos adds one
 * entry per gallery path and hands the list to the adapter. Selecting from the grid or taking a
 * new picture is limited by canSelectMorePhotos, and a captured picture is saved to a file before
 * it is reported. The host can change selections in the grid through setPhotos and deselectPhoto.
 * The scroll position is saved on pause and reapplied 300 ms after resume.
 */
package com.mm.main.app.fragment.outfit;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.main.app.activity.storefront.outfit.PostSelectionPhotoActivity;
import com.mm.main.app.adapter.strorefront.outfit.GalleryAdapter;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.checkout.PickRequest;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.permission.PermissionManager;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.BitmapCallback;
import com.mm.main.app.utils.CameraUtil;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.PhotoUtil;
import com.mm.main.app.utils.StringCallback;
import com.mm.storefront.app.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AlbumPostSelectionFragment extends BaseFragment implements PermissionManager.PermissionCallback {

    /**
     * Holds the grid's entries, and the adapter is built on this same list. After
     * setupRecyclerView, index 0 is the camera entry, and adapter positions index straight into
     * this list.
     */
    private List<PickRequest> photos;

    private GalleryAdapter photoAdapter;
    @BindView(R.id.rvPhoto)
    RecyclerView rvPhoto;

    /**
     * Assigned from the host context in onAttach and set to null in onDetach.
     */
    private PhotoPickListener photoListener;

    /**
     * Holds the layout manager's state, captured in onPause, reapplied after onResume and kept
     * across instance state under "SCROLL_STATE".
     */
    private Parcelable scrollState;

    public interface PhotoPickListener {
        void onPhotoPicked(Uri photoUri);
    }

    /**
     * Reached both from PermissionManager and from onRequestPermissionsResult for code 101. Each
     * call appends the gallery entries to photos again.
     */
    @Override
    public void onGranted() {
        loadGalleryPhotos();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_selection, container, false);
        setUnbinder(ButterKnife.bind(this, view));
        setupRecyclerView();

        // Runs after setupRecyclerView, so the camera entry and the adapter already exist when the
        // gallery load fills the list. Code 101 matches the case in onRequestPermissionsResult.
        PermissionManager.getInstance().requestPermission(this,
                getCompatActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                101);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming visible records a view; being hidden records nothing.
        if (isVisibleToUser) {
            recordView2();
        }
    }

    private void loadGalleryPhotos() {
        // Covers a call made before setupRecyclerView. Normally the camera entry is already at
        // index 0, so the first gallery path lands at index 1.
        if (photos == null) {
            photos = new ArrayList<>();
        }

        PhotoUtil.loadGalleryPaths(getCompatActivity(), new PhotoUtil.PathListCallback() {
            @Override
            public void onLoaded(ArrayList<String> pictureFolderPaths) {
                for (String path : pictureFolderPaths) {
                    // Each path becomes an IMAGE entry with the crop flag off. In this fragment
                    // the crop flag serves as the "selected" mark.
                    photos.add(new PickRequest(PickRequest.PickSource.IMAGE, path, false));
                }
                if (photoAdapter != null) {
                    photoAdapter.replaceItems(photos);
                }
            }

            @Override
            public void onFailure() {

            }
        });

    }

    /**
     * Seeds photos with the camera entry, then sets up a three-column grid, 2 dp spacing and an
     * adapter that shares the photos list.
     */
    private void setupRecyclerView() {
        photos = new ArrayList<>();
        photos.add(new PickRequest(PickRequest.PickSource.CAMERA, null, false));

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getCompatActivity(), 3);
        rvPhoto.setLayoutManager(gridLayoutManager);

        GalleryAdapter.GalleryCallback galleryCallback = new GalleryAdapter.GalleryCallback() {
            @Override
            public void onImageClick(int position) {
                // Positions outside the list are ignored.
                if (position >= 0 && position < photos.size()) {
                    PickRequest request = photos.get(position);
                    // A tap that would select a photo (flag currently off) is dropped once the
                    // limit is reached. A tap on a selected photo always goes through, so
                    // deselecting is never blocked. For example, with the limit at 5 and 5
                    // selected, a sixth photo returns here.
                    if (!request.isCropEnabled() && !canSelectMorePhotos()) {
                        return;
                    }
                    photos.get(position).setCropEnabled(!request.isCropEnabled());
                    // The listener is called for both selecting and deselecting, with the photo's
                    // Uri, after the flag has been flipped.
                    photoListener.onPhotoPicked(request.getFileUri());

                    if (photoAdapter != null) {
                        photoAdapter.replaceItems(photos);
                    }
                }
            }

            @Override
            public void onCameraClick() {
                // The camera obeys the same limit, since a capture also adds a picked photo.
                if (!canSelectMorePhotos()) {
                    return;
                }
                // Code 100 matches the case in onActivityResult.
                CameraUtil.takePhotoFromFragment(AlbumPostSelectionFragment.this, 100);
            }
        };

        rvPhoto.addItemDecoration(new SpacingItemDecoration(DensityUtils.dipToPx(2)));

        photoAdapter = new GalleryAdapter(photos, getCompatActivity(), galleryCallback);
        rvPhoto.setAdapter(photoAdapter);
    }


    /**
     * Replaces the entries in the existing list rather than swapping in a new one, so the adapter
     * built on photos still sees the same list object.
     */
    public void setPhotos(List<PickRequest> photos) {
        if (this.photos != null) {
            this.photos.clear();
        }
        else {
            this.photos = new ArrayList<>();
        }

        this.photos.addAll(photos);

        if (photoAdapter != null) {
            photoAdapter.replaceItems(photos);
        }
    }


    /**
     * Any host other than PostSelectionPhotoActivity has no limit. For that activity, the current
     * count must stay below its static maxPhotoCount.
     */
    private boolean canSelectMorePhotos() {
        if (getCompatActivity() instanceof PostSelectionPhotoActivity) {
            PostSelectionPhotoActivity activity = (PostSelectionPhotoActivity) getCompatActivity();
            return activity.getSelectedCount() < PostSelectionPhotoActivity.maxPhotoCount;
        }
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Denied or empty results do nothing. For 9007, CameraUtil is given request code 100 so
        // that the capture result comes back to onActivityResult.
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 101:
                    onGranted();
                    break;
                case 9007:
                    CameraUtil.onPermissionResult(this, requestCode, permissions, grantResults, 100);
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed capture is ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 100:
                Uri imageUri = null;

                // Uses the Uri in the returned intent first and falls back to the Uri that
                // CameraUtil keeps statically when the intent has none.
                if (data != null && data.getData() != null) {
                    imageUri = data.getData();
                } else {
                    if (CameraUtil.cameraImageUri != null) {
                        imageUri = CameraUtil.cameraImageUri;
                    }
                }

                if (imageUri != null) {
                    try {
                        PhotoUtil.loadPhotoFromUri(getCompatActivity(), imageUri, new BitmapCallback() {
                            @Override
                            public void onLoaded(Bitmap bitmap) {
                                // The file is named with the current time in milliseconds, so each
                                // capture gets a new name.
                                PhotoUtil.saveBitmapToFile(getCompatActivity(), bitmap, "" + new Date().getTime(), new StringCallback() {
                                    @Override
                                    public void onSuccess(String filePath) {
                                        // The saved photo goes only to the listener; it is not
                                        // added to photos and does not appear in the grid.
                                        photoListener.onPhotoPicked(Uri.fromFile(new File(filePath)));
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Clears the flag on the first entry whose Uri matches. The camera entry is skipped because
     * its file path is null. With no match, nothing changes.
     */
    public void deselectPhoto(Uri photoUri) {
        if (photos == null || photos.isEmpty()) {
            return;
        }
        for (int i = 0; i < photos.size(); i++) {
            if (photos.get(i).getFilePath()!=null && photoUri.equals(photos.get(i).getFileUri())) {
                photos.get(i).setCropEnabled(false);
                if (photoAdapter != null) {
                    photoAdapter.replaceItems(photos);
                }
                break;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement PhotoPickListener; otherwise attaching fails at once.
        if (context instanceof PhotoPickListener) {
            photoListener = (PhotoPickListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        photoListener = null;
    }

    // Spacing to the right of every cell but the last in a row of three, and below every cell
    private class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Gap in pixels, used both to the right of a cell and below it.
         */
        private int spacing;

        SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Adding 1 makes row positions 1-based, so the last cell of each row is a multiple of
            // 3. For example, adapter position 2 becomes 3, and 3 % 3 == 0, so that cell gets no
            // right gap. NO_POSITION (-1) becomes 0 and also gets no right gap.
            int position = parent.getChildAdapterPosition(view) + 1;
            if (position % 3 != 0) {
                outRect.right = spacing;
            }
            outRect.bottom = spacing;
        }
    }

    @Override
    public Track getTrack() {
        // Builds the view event for the album tab, with location "Editor-Image-Album". The author
        // reference falls back to an empty string when there is no user key.
        return new Track(AnalyticsApi.Type.View)
                .setViewType("Post")
                .setViewRef("")
                .setViewLocation("Editor-Image-Album")
                .setViewParameters("")
                .setViewDisplayName("")
                .setMerchantCode("")
                .setBrandCode("")
                .setAuthorType(getAuthorType(UserSession.getInstance().getUser()))
                .setAuthorRef(UserSession.getInstance().getUserKey() != null ? UserSession.getInstance().getUserKey() : "")
                .setReferrerType(ReferrerType.None)
                .setReferrerRef("");
    }

    @Override
    public void onDestroyView() {
        if (rvPhoto != null) {
            // Detaches the adapter before the view is torn down. photoAdapter itself stays
            // assigned.
            rvPhoto.setAdapter(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        restoreScrollState();
    }

    @Override
    public void onPause() {
        super.onPause();
        saveScrollState();
    }

    private void restoreScrollState() {
        // Runs 300 ms later rather than at once, so rvPhoto and its layout manager are checked
        // again inside the delayed task, since the view may be gone by then.
        new Handler().postDelayed(() -> {
            if (scrollState != null && rvPhoto != null && rvPhoto.getLayoutManager() != null) {
                rvPhoto.getLayoutManager().onRestoreInstanceState(scrollState);
            }
        }, 300);
    }

    private void saveScrollState() {
        if (rvPhoto != null && rvPhoto.getLayoutManager() != null) {
            scrollState = rvPhoto.getLayoutManager().onSaveInstanceState();
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Reads the same "SCROLL_STATE" key that onSaveInstanceState writes.
            scrollState = savedInstanceState.getParcelable("SCROLL_STATE");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is written until a pause has captured a state.
        if (scrollState != null) {
            outState.putParcelable("SCROLL_STATE", scrollState);
        }
    }
}
