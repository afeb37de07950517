/*
 * Lets the user pick a photo, either from a three-column grid of gallery images or by taking one
 * with the camera. Tapping a grid item returns its file Uri to the caller under SELECTED_IMAGE_URI
 * and finishes. The camera path runs through onActivityResult: request code 2 loads the photo as a
 * bitmap, stores it in ImageCache under "2", and opens ImageCropActivity with request code 1. An
 * OK result from that crop screen makes this activity finish with RESULT_OK as well. The static
 * CameraUtil.cameraImageUri is state shared by the grid click and the camera result handler.
 */
package com.mm.main.app.activity.storefront.outfit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.adapter.strorefront.outfit.GalleryAdapter2;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.utils.BitmapCallback;
import com.mm.main.app.utils.CameraUtil;
import com.mm.main.app.utils.ImageCache;
import com.mm.main.app.utils.PhotoUtil;
import com.mm.storefront.app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoGalleryActivity extends BaseActivity {

    @BindView(R.id.btnAlbum)
    Button btnAlbum;

    @BindView(R.id.gallery)
    RecyclerView rvGallery;

    @SuppressWarnings("WeakerAccess")
    @BindView(R.id.bottomControl)
    LinearLayout bottomControl;

    RecyclerView.LayoutManager layoutManager;
    GalleryAdapter2 galleryAdapter;

    /**
     * Filled asynchronously by loadGalleryPaths and null until then; the Integer tag of each grid
     * item is an index into this list.
     */
    List<String> imagePaths;

    /**
     * Set to this in onCreate, and used by the click listener and the bitmap callback.
     */
    Context context;
    /**
     * The grid item currently highlighted in red; it is null until the first tap.
     */
    FrameLayout selectedLayout;


    boolean hasLoaded = false;

    /**
     * ========================================================
     * 갤러리에서 이미지를 선택하였을때 호출됨.
     * 선택된 이미지의 Uri를 결과로 돌려주고 창을 닫는다.
     * ========================================================
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            CodeInjectPluginAgent.onClick(view);
            // The adapter must attach this listener to FrameLayout items tagged with an Integer
            // position, or these casts throw.
            FrameLayout parentLayout = (FrameLayout) view;
            int index = (Integer)parentLayout.getTag();

            //선택된 이미지는 배경칼라를 변화시켜 색갈입히기
            parentLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.mm_red));
            // On the first tap this item becomes the selection, so the equals check below is false
            // and nothing is reset; tapping a different item later turns the old one back to
            // transparent.
            if (selectedLayout == null) {
                selectedLayout = parentLayout;
            }
            if (!selectedLayout.equals(parentLayout)) {
                selectedLayout.setBackgroundColor(Color.TRANSPARENT);
                selectedLayout = parentLayout;
            }

            if (galleryAdapter.getSelectedIndex() != index) {
                galleryAdapter.setSelectedIndex(index);
                selectedLayout = parentLayout;
            }

            // Built from the path at the tapped position and kept in the shared CameraUtil field,
            // which the camera branch of onActivityResult also reads.
            CameraUtil.cameraImageUri = Uri.fromFile(new File(imagePaths.get(index)));

            //=============================================================
            //선택된 이미지를 결과로 돌려주기
            Intent intent = getIntent();
            intent.putExtra("SELECTED_IMAGE_URI", CameraUtil.cameraImageUri);
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    /**
     * ============================================
     * 창닫기
     * ============================================
     */
    @OnClick
    void closeActivity() {
        finish();
    }

    /**
     * ============================================
     * startActivityForResult로 호출한
     * Activity의 결과가 여기로 넘어온다.
     * ===========================================
     * @param requestCode : 요청자 code
     * @param resultCode : Resut code
     * @param data : 넘어온 data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored and the gallery stays open.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            // Request 1 is the crop screen started below; its OK result means the crop is already
            // in the cache, so this screen closes with RESULT_OK and no data.
            case 1:
                setResult(RESULT_OK);
                finish();
                break;

            case 2: {
                Uri tmpUri;
                // A result that carries a data Uri is used directly; otherwise the photo is read
                // from the Uri kept in CameraUtil.cameraImageUri.
                if (data != null && data.getData() != null) {
                    tmpUri = data.getData();
                } else {
                    //사진찍기
                    tmpUri = CameraUtil.cameraImageUri;
                }
                try {
                    // The crop screen is opened from inside the callback, so it starts only after
                    // the bitmap is in the cache under "2", where ImageCropActivity reads it.
                    PhotoUtil.loadPhotoFromUri(this, tmpUri, new BitmapCallback() {
                        @Override
                        public void onLoaded(Bitmap bitmap) {
                            ImageCache.getInstance().put("2", bitmap);
                            Intent intent = new Intent(context, ImageCropActivity.class);
                            // This extra only makes the extras bundle non-null; there is no
                            // IMAGE_KEY, so ImageCropActivity takes its cache branch, and since no
                            // ratio extras are set it reads 0 and keeps its default ratio.
                            intent.putExtra("2", "2");
                            startActivityForResult(intent, 1);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
                } catch (Exception e) {
                    AppLogger.debug(toString(), e.getMessage());
                }
            }
            break;
        }
    }

    /**
     * 갤러리화면을 현시한다.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_storefront_outfit_gallery);
        Unbinder unbinder = ButterKnife.bind(this);

        setUnbinder(unbinder);

        context = this;

        //창아래부분의 조작부분 숨기기
        bottomControl.setVisibility(View.GONE);

        //==========================================
        // Gallery 화면일때는 recyclerview의 배렬모양을 grid로 함.
        layoutManager = new GridLayoutManager(this, 3);
        rvGallery.setLayoutManager(layoutManager);
        // Paths arrive asynchronously, so the grid stays empty until onLoaded runs, and it stays
        // empty if loading fails, because onFailure does nothing.
        PhotoUtil.loadGalleryPaths(this, new PhotoUtil.PathListCallback() {
            @Override
            public void onLoaded(ArrayList<String> paths) {
                imagePaths = paths;
                // 어뎁터에 가능한 갤러리이미지들을 설정.

                galleryAdapter = new GalleryAdapter2(PhotoGalleryActivity.this, imagePaths);
                //이미지가 선택됫을때 거쳐오는 click result callback
                galleryAdapter.setClickListener(itemClickListener);
                rvGallery.setAdapter(galleryAdapter);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Recorded by startCamera and handed to CameraUtil.onPermissionResult along with the user's
     * permission answer.
     */
    private int cameraRequestCode;

    /**
     * =========================================================
     * "사진찍기"를 누를때 호출.
     * Camera로 사진찍기를 요청.
     */
    @OnClick
    public void takeCamera() {
        // Request code 2 is the code onActivityResult handles as a camera photo.
        startCamera(2);
    }

    private void startCamera(int requestCode) {
        cameraRequestCode = requestCode;
        CameraUtil.takePhotoFromActivity(this, requestCode);
    }

    /**
     * 권한요청에 대한 사용자의 응답이 오면 호출된다.
     * @requestcode : 요청함수를 식별해주는 code
     * @permission : 허락해야할 permission이름문자렬
     * @grantResults :  사용자가 권한에 대해 답한 결과는 여기에 있음.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permission, @NonNull int[] grantResults) {
        CameraUtil.onPermissionResult(this, requestCode, permission, grantResults, cameraRequestCode);
    }




}
