/*
 * Shows the photos held by the shared CollageSelection singleton in a collage layout. The user can
 * switch to another template from a horizontal list and pin product (SKU) and brand tags onto the
 * frames. onCreate checks login and reads the extras, then loadPhotoFrames loads every media
 * item's bitmap. setFrameContent counts the loads down through pendingFrameCount, and when the
 * count reaches zero showCollage picks a layout, fills the view, builds the template list and
 * rebuilds the tags. Tapping a frame shows a touch indicator and then a popup that opens the brand
 * or product picker, whose results come back through onActivityResult and become tags at the
 * stored touchPoint. onPause writes the layout, frame matrices and tag assignments back into
 * CollageSelection. Next and back pass the tag lists on through resultBundle.
 */
package com.mm.main.app.activity.storefront.outfit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.activity.storefront.brand.BrandListActivity;
import com.mm.main.app.adapter.strorefront.outfit.PhotoCollageAdapter;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTrigger;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.checkout.MediaItem;
import com.mm.main.app.collage.CollageFrameFactory;
import com.mm.main.app.layout.WrapContentLinearLayoutManager;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.LoginType;
import com.mm.main.app.manager.CollageSelection;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.LoginAction;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.utils.BitmapCallback;
import com.mm.main.app.utils.CameraUtil;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.ImageCache;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.PhotoUtil;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.view.CustomPopupWindow;
import com.mm.main.app.view.PhotoCollageView;
import com.mm.main.app.view.PhotoFrameView;
import com.mm.main.app.view.ProductTagArea;
import com.mm.main.app.view.ProductTagView;
import com.mm.main.app.view.TouchIndicatorView;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Outfit editing activity using the photo collage view
 */
public class PhotoCollageEditActivity extends BaseActivity implements ViewKeyProvider,
        PhotoCollageView.PhotoCollageListener, ProductTagView.OnDeleteListener, ProductTagView.OnTagViewDragListener{

    /**
     * Enabled only while every frame holds content; updateNextButton keeps it in step after each
     * change to the frames.
     */
    @BindView(R.id.btn_next)
    TextView tvNext;

    @BindView(R.id.photo_collage)
    PhotoCollageView photoCollageView;

    @BindView(R.id.rv_photo_collage)
    RecyclerView rvPhotoCollage;

    @BindView(R.id.product_tag_area)
    ProductTagArea productTagArea;

    /**
     * Visible while the photos load; showCollage hides it once every item has reported.
     */
    @BindView(R.id.ll_loading_placeholder)
    ViewGroup llLoadingPlaceHolder;

    /**
     * Preview row showing the name and image of the SKU or brand whose tag is touched; it fades
     * out again when the tag is released.
     */
    @BindView(R.id.ll_product_desc)
    LinearLayout llProductDesc;

    @BindView(R.id.img_product)
    ImageView imgProductImage;

    @BindView(R.id.tv_product_name)
    TextView tvProductName;

    /**
     * Hint shown only when no tags exist at start-up; showTagHint fades it out after a delay.
     */
    @BindView(R.id.ll_tag_hint)
    LinearLayout tagHintLayout;

    /**
     * Carries the SKU and brand tag lists. It is read from the launching intent, rewritten by
     * clickNext and onBackPressed, and replaced when the submit screen returns cancelled.
     */
    Bundle resultBundle = null;

    /**
     * When true, tapping a frame goes back to the caller instead of opening the image picker.
     */
    private boolean fromPostSelection = false;

    /**
     * Created lazily in showAddTagMenu and attached to the tag area while the add-tag popup or a
     * picker is pending. Its presence in the tag area is what freezes touchPoint.
     */
    private TouchIndicatorView touchIndicatorView;
    /**
     * Last touch position in the tag area, recorded by onTouchIntercepted. It centres the touch
     * indicator and positions tags added from the pickers, and stays null until the first
     * intercepted touch.
     */
    private Point touchPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife binding must come after setContentView so the annotated fields find their
        // views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_collage_edit);
        setUnbinder(ButterKnife.bind(this));

        // Setup carries on even when login is launched; a cancelled login (request 604) later
        // finishes this activity in onActivityResult.
        if (LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER) {
            launchLogin();
        }

        // Missing extra keeps the field's default of false.
        fromPostSelection = getIntent().getBooleanExtra("EXTRA_FROM_POST_SELECTION", fromPostSelection);

        if (getIntent().getBundleExtra("EXTRA_RESULT_BUNDLE") != null) {
            resultBundle = getIntent().getBundleExtra("EXTRA_RESULT_BUNDLE");
        }

        // A weak reference lets the tag area reach this activity for analytics without holding it
        // alive.
        productTagArea.setViewAnalysableWf(new WeakReference<>(this));
        productTagArea.setDisplayType(0);

        //load photos into frames
        loadPhotoFrames();

        //add skus and brands from the result bundle
        if (resultBundle != null) {
            // The outside tag count is reset before the restored tags are added.
            productTagArea.setOutsideTagCount(0);
            // Both lists are unchecked casts from Serializable. A missing key gives null, which
            // addSkuTags and addBrandTags ignore.
            addSkuTags((List<Sku>) resultBundle.getSerializable("KEY_LIST_SKU_TAG"));
            addBrandTags((List<Brand>) resultBundle.getSerializable("KEY_LIST_BRAND_TAG"));
        }

        // This sees only what the tag area holds at this moment, which is the tags restored from
        // the bundle; frame tags are added by refreshTags when the collage appears.
        if (productTagArea.getBrands().isEmpty() && productTagArea.getSkus().isEmpty()) {
            showTagHint();
        }

        // record returns a string that onTextReceived stores as the view key; the later action
        // tracks and tag impressions use that key.
        onTextReceived(AnalyticsManager.getInstance().record(getAnalyticsTrack()));
    }

    private void showTagHint() {
        if (tagHintLayout != null) {
            tagHintLayout.setVisibility(View.VISIBLE);
        }
        // Emits a single item after 1200 ms on the io scheduler and is observed on the main
        // thread. Only onComplete acts, starting an 800 ms fade, so the hint stays visible for
        // about two seconds in all.
        io.reactivex.Observable.just(1)
                .delay(1200L, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer integer) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
                        alphaAnimation.setDuration(800);
                        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The layout is hidden only after the fade ends, so it does not
                                // snap back to full opacity when the animation finishes.
                                if (tagHintLayout != null) {
                                    tagHintLayout.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                        // Null check guards against the delayed callback arriving when the view is
                        // no longer bound.
                        if (tagHintLayout != null) {
                            tagHintLayout.startAnimation(alphaAnimation);
                        }
                    }
                });
    }


    /**
     * loads the selected images, adding them to frames
     */
    private void loadPhotoFrames() {
        int imageCount = 0;
        // The placeholder stays up until the last bitmap is counted in setFrameContent.
        llLoadingPlaceHolder.setVisibility(View.VISIBLE);

        // One pending count per selected item. With no items the loop never runs, so showCollage
        // is not reached and the placeholder stays visible.
        pendingFrameCount = CollageSelection.getInstance().getItems().size();
        // Slots follow the order of the selection items, and each callback fills its own slot, so
        // loads may finish in any order.
        final PhotoFrameView.PhotoFrameContent[] frameContents1 = new PhotoFrameView.PhotoFrameContent[pendingFrameCount];

        for (; imageCount < CollageSelection.getInstance().getItems().size(); imageCount++) {
            final MediaItem mediaItem = CollageSelection.getInstance().getItems().get(imageCount);
            if (mediaItem.getUri() != null) {
                try {
                    // Copied into a final local because the callback captures it, while imageCount
                    // keeps changing in the loop.
                    final int frameIndex = imageCount;
                    PhotoUtil.loadPhotoFromUri(this, mediaItem.getUri(), new BitmapCallback() {
                        @Override
                        public void onLoaded(final Bitmap bitmap) {
                            // The collage appears only after every item has reported through
                            // setFrameContent, whether or not a bitmap arrived.
                            setFrameContent(frameIndex, frameContents1, mediaItem, bitmap);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                } catch (Exception ex) {
                    AppLogger.debug(this.toString(), ex.getMessage());
                    // A failed load still fills the slot, with a null bitmap, so the pending count
                    // can still reach zero.
                    setFrameContent(imageCount, frameContents1, mediaItem, null);
                }
            } else {
                // Items without a URI get a frame with no bitmap rather than being skipped, which
                // keeps the array and the count in step.
                setFrameContent(imageCount, frameContents1, mediaItem, null);
            }
        }
    }

    /**
     * Fills one slot and decrements pendingFrameCount. The call that brings it to zero shows the
     * collage. For example, with three items the count goes 3, 2, 1, 0, and the third call to
     * arrive shows the collage, whatever its index.
     */
    private void setFrameContent(int frameIndex, PhotoFrameView.PhotoFrameContent[] frameContents1, MediaItem mediaItem, Bitmap bitmap) {
        // The content carries the item's current index in CollageSelection, looked up with
        // indexOf.
        frameContents1[frameIndex] = new PhotoFrameView.PhotoFrameContent(mediaItem, bitmap, CollageSelection.getInstance().getItems().indexOf(mediaItem));
        pendingFrameCount--;

        if (pendingFrameCount == 0) {
            showCollage(frameContents1);
        }
    }

    /**
     * Outstanding photo loads; set in loadPhotoFrames and counted down in setFrameContent.
     */
    private int pendingFrameCount = 0;
    /**
     * Show the optimal photocollage and templates
     * @param frameContents
     */
    private void showCollage(final PhotoFrameView.PhotoFrameContent[] frameContents) {
        // Photo callbacks can arrive after the activity is destroyed, so nothing is touched then.
        if (this.isDestroyed()) return;

        if (llLoadingPlaceHolder != null) llLoadingPlaceHolder.setVisibility(View.GONE);

        // The factory builds every available template. pickCollage chooses one using the layout
        // type that saveFramesAndTags last stored through setListener.
        List<PhotoCollageView.CollageLayout> collages = CollageFrameFactory.createFrames(this);
        PhotoCollageView.CollageLayout collage = pickCollage(collages, frameContents.length, CollageSelection.getInstance().getListener());

        if (photoCollageView != null) {
            photoCollageView.setPhotoCollage(collage);
            photoCollageView.setPhotoFrameContents(Arrays.asList(frameContents));
            photoCollageView.setListener(this);
        }
        // The template list is built after the collage so it can highlight and scroll to the
        // chosen layout.
        setupTemplateList(collages, collage);

        // Tags are rebuilt only once the frames hold their content, because the SKU and brand
        // lists come from the frame contents.
        refreshTags();
        updateNextButton();
    }

    /**
     * Chooses the first layout with exactly imageCount frames. The preferred layout type replaces
     * it when it has at least that many frames, and the first layout in the list is the last
     * fallback. For example, with 3 images and frame counts [1, 2, 3, 3, 4] where the preferred
     * type has 4, the first 3-frame layout is found but the 4-frame preferred layout wins.
     */
    private PhotoCollageView.CollageLayout pickCollage(List<PhotoCollageView.CollageLayout> collages, int imageCount, PhotoCollageView.LayoutType preferredLayoutType) {
        PhotoCollageView.CollageLayout frame = null;
        PhotoCollageView.CollageLayout preferred = null;
        for (PhotoCollageView.CollageLayout pc : collages) {
            if (preferredLayoutType != null && pc.getLayout() == preferredLayoutType) {
                // Keeps the last layout in the list whose type matches the preferred one.
                preferred = pc;
            }
            if (frame == null && pc.getFrameShapes().size() == imageCount) {
                frame = pc;
            }
        }
        //the preferred layout wins when it has enough frames
        if (preferredLayoutType != null && preferred.getFrameShapes().size() >= imageCount) {
            frame = preferred;
        }
        if (frame == null) {
            frame = collages.get(0);
        }
        return frame;
    }

    private void setupTemplateList(List<PhotoCollageView.CollageLayout> collages, PhotoCollageView.CollageLayout frame) {
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        PhotoCollageAdapter collageAdapter = new PhotoCollageAdapter(this, collages);

        // Selection and scroll position both come from the chosen layout's index in the same list
        // the adapter shows.
        collageAdapter.setSelectedPosition(collages.indexOf(frame));
        // Choosing a template swaps the layout, resets every frame's default tag positions and
        // rebuilds the SKU and brand tags from the frame contents. The Next button is then
        // re-checked, since the new layout may have a different number of frames.
        collageAdapter.setSelectionListener((collage, position) -> {
            trackTemplateSelected(position);

            photoCollageView.setPhotoCollage(collage);
            resetDefaultTagPositions();
            addSkuTags(photoCollageView.getSkuList());
            addBrandTags(photoCollageView.getBrandList());
            updateNextButton();
        });

        rvPhotoCollage.setLayoutManager(layoutManager);
        rvPhotoCollage.setAdapter(collageAdapter);
        layoutManager.scrollToPosition(collages.indexOf(frame));
        // The first item gets space on both sides and the others only on the right, so every gap
        // is one space wide. With space s the row reads s, item, s, item, s.
        rvPhotoCollage.addItemDecoration(new RecyclerView.ItemDecoration() {

            // getDimension returns pixels as a float, and the cast truncates them.
            int space = (int)getResources().getDimension(R.dimen.collage_sample_space);
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.left = space;
                    outRect.right = space;
                } else {
                    outRect.left = 0;
                    outRect.right = space;
                }
                outRect.top = 0;
                outRect.bottom = 0;
            }
        });
    }


    /**
     * Puts each frame's tags back at that frame's default position; it does nothing before the
     * collage view or its frame views exist.
     */
    private void resetDefaultTagPositions() {
        if (photoCollageView == null) return;

        if (photoCollageView.getPhotoFrameViews() == null) {
            return;
        }

        for (int i = 0; i < photoCollageView.getPhotoFrameViews().size(); i++) {
            photoCollageView.setDefaultTagPositionOfFrame(i);
        }
    }

    private void refreshTags() {
        // Tags stay editable so they can be dragged and long-pressed for deletion.
        productTagArea.setEditable(true);
        // Default positions are reset only when the shown layout differs from the type saved by
        // saveFramesAndTags, so returning to the same layout keeps the user's tag positions.
        if (photoCollageView.getPhotoCollage() != null && photoCollageView.getPhotoCollage().getLayout() != null
                && !photoCollageView.getPhotoCollage().getLayout().equals(CollageSelection.getInstance().getListener())) {
            resetDefaultTagPositions();
        }
        addSkuTags(photoCollageView.getSkuList());
        addBrandTags(photoCollageView.getBrandList());
    }

    @OnClick
    void closeActivity() {
        // Closing goes through onBackPressed so the current tag lists are still returned with
        // RESULT_CANCELED.
        onBackPressed();
    }

    @OnClick
    void clickNext() {
        // Does nothing until every frame is filled, matching the disabled Next button.
        if (photoCollageView.isAllFramesFilled()) {
            trackNextClick();
            // The rendered collage is handed on through the shared image cache under a fixed key
            // rather than through the intent.
            ImageCache.getInstance().put("CROPPED_IMG_KEY", photoCollageView.getOutput());
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            if (resultBundle == null) resultBundle = new Bundle();
            // The tag lists are written on each tap, so the bundle reflects the tags as they are
            // now.
            resultBundle.putSerializable("KEY_LIST_SKU_TAG", productTagArea.getSkus());
            resultBundle.putSerializable("KEY_LIST_BRAND_TAG", productTagArea.getBrands());
            Intent intent = new Intent(this, PostSubmitActivity.class);
            intent.putExtra("EXTRA_RESULT_BUNDLE", resultBundle);
            if (getIntent().hasExtra("EXTRA_COMMENT")) {
                intent.putExtra("EXTRA_COMMENT", getIntent().getStringExtra("EXTRA_COMMENT"));
            }
            // Request 602: an OK result finishes this screen with OK, and a cancel restores the
            // SKUs returned in the bundle.
            startActivityForResult(intent, 602);
        }
    }

    private void launchLogin() {
        LoginAction loginAction = new LoginAction(this);
        Bundle bundle = new Bundle();
        bundle.putSerializable("LOGIN_TYPE_KEY", LoginType.DEFAULT);
        // The login bundle carries its own request code, separate from the 604 used for the result
        // here.
        bundle.putSerializable("LOGIN_REQUEST_CODE_KEY", 850);
        loginAction.setBundle(bundle);
        loginAction.setRequestCode(604);
        LoginManager.getInstance().launchLogin(loginAction);
    }

    /**
     * Frame whose content was last tapped; a SKU chosen in the product picker is attached to its
     * content.
     */
    private PhotoFrameView selectedFrameView;

    /**
     * User selects to change photo of frame view
     * @param frameView
     */
    @Override
    public void onFrameSelected(PhotoFrameView frameView) {
        // The tap is tracked before deciding where to go.
        trackAddImageClick();
        if (fromPostSelection) {
            // In this mode the caller owns photo selection, so the tag lists are returned through
            // onBackPressed.
            this.onBackPressed();
        } else {
            openImagePicker();
        }
    }

    private void trackAddImageClick() {

        Track trackEntry = new Track()
                .setViewKey(getViewKey())
                .setImpressionKey("")
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.BUTTON)
                .setSourceRef("Add-MoreImage")
                .setTargetType(ActionElement.VIEW)
                .setTargetRef("Editor-Image-Album");

        AnalyticsManager.getInstance().record(trackEntry);
    }

    /**
     * User taps on a frame content
     * @param frameView
     */
    @Override
    public void onFrameContentSelected(PhotoFrameView frameView) {
        // Stored so the result of the product picker (request 605) knows which frame to attach the
        // SKU to.
        this.selectedFrameView = frameView;
        showAddTagMenu();
    }

    @Override
    public void onTouchIntercepted(MotionEvent event) {
        // The point is captured only while the indicator is not attached. This keeps it fixed
        // while the popup or a picker is open, so a new tag lands where the indicator appeared.
        if (productTagArea.indexOfChild(touchIndicatorView) == -1) {
            touchPoint = new Point();
            touchPoint.x = (int) event.getX();
            touchPoint.y = (int) event.getY();
        }
    }

    /**
     * User drags frames to swap to a different position
     * @param frameView1
     * @param frameView2
     */
    @Override
    public void onFramesSwapped(PhotoFrameView frameView1, PhotoFrameView frameView2) {
        // Frame views may not exist yet if the collage has not been shown.
        if (photoCollageView.getPhotoFrameViews() == null) return;

        if (photoCollageView.getPhotoFrameViews().indexOf(frameView1) == photoCollageView.getPhotoFrameViews().indexOf(frameView2)) {
            return; //nothing change because it's essentially the same position
        }

        // Each swapped frame that is still in the list gets its default tag positions back, and
        // the SKU tags are then rebuilt from the frames.
        if (photoCollageView.getPhotoFrameViews().indexOf(frameView1) > -1)
            photoCollageView.setDefaultTagPositionOfFrame(photoCollageView.getPhotoFrameViews().indexOf(frameView1));
        if (photoCollageView.getPhotoFrameViews().indexOf(frameView2) > -1)
            photoCollageView.setDefaultTagPositionOfFrame(photoCollageView.getPhotoFrameViews().indexOf(frameView2));

        addSkuTags(photoCollageView.getSkuList());
    }

    @Override
    public void onFrameDragRequested(PhotoFrameView frameView) {
        updateNextButton();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The touch indicator is removed whatever the result, since the popup flow that added it
        // has ended.
        if (productTagArea.indexOfChild(touchIndicatorView) != -1) {
            productTagArea.removeView(touchIndicatorView);
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 607:
                    // Brand picker result; the brand tag is placed at the point where the
                    // indicator appeared.
                    Brand brand = (Brand) data.getSerializableExtra("BRAND_KEY");
                    if (brand != null) addBrandTagAt(touchPoint, brand);
                    break;
                case 605:
                    if (data == null) return;
                    Sku sku = (Sku) data.getSerializableExtra("EXTRA_SELECTED_PRODUCT");
                    if (sku != null) {
                        // The SKU is first removed from every frame and then added to the tapped
                        // frame, so it ends up in one frame only. The tag is placed at touchPoint
                        // even when no frame was selected.
                        if (selectedFrameView != null && selectedFrameView.getPhotoFrameContent() != null) {
                            removeSkuFromFrames(sku);
                            selectedFrameView.getPhotoFrameContent().addSku(sku);
                        }
                        addSkuTagAt(touchPoint, sku);
                    }
                    break;

                case 602:
                    // The submit screen succeeded, so success is passed on to this screen's
                    // caller.
                    setResult(RESULT_OK);
                    finish();
                    break;

                case 603:
                    setResult(RESULT_OK);
                    finish();
                    break;

                case 606:
                    // The image picker returned: its IMAGE_INDEX, or 0 when no data came back, is
                    // handed to the caller with result code 602, and this screen closes.
                    Intent skuIntent = new Intent();

                    int index = 0;
                    if(data != null) {
                        index = (Integer) data.getSerializableExtra("IMAGE_INDEX");
                    }

                    skuIntent.putExtra("IMAGE_INDEX", index);
                    setResult(602, skuIntent);
                    finish();
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            switch(requestCode) {
                case 602:
                case 603:
                    //restore the sku tags returned in the result bundle
                    if (data != null && data.hasExtra("EXTRA_RESULT_BUNDLE")) {
                        resultBundle = data.getBundleExtra("EXTRA_RESULT_BUNDLE");
                        if (resultBundle.get("KEY_LIST_SKU_TAG") != null) {
                            ArrayList<Sku> skus = (ArrayList<Sku>) resultBundle.getSerializable("KEY_LIST_SKU_TAG");
                            photoCollageView.setSkus(skus);
                        }
                    }
                    break;

                case 604:
                    // Login was cancelled, so the editor is not usable and closes.
                    finish();
                    break;
            }
        }
        // Runs after every result, because photos or tags may have changed.
        updateNextButton();
    }


    /**
     * Add Sku pins
     * @param skuList
     */
    private void addSkuTags(List<Sku> skuList) {
        // Null and empty lists leave the tag area untouched.
        if (skuList == null) return;
        if (skuList.isEmpty()) return;

        List<ProductTagView> tagViewList = new ArrayList<>();
        // Each SKU gets its own editable tag view wired to this activity for long-press deletion
        // and drag release, and an impression is recorded with the current view key.
        for (Sku sku : skuList) {
            ProductTagView tagView = new ProductTagView(this);
            tagView.setEditable(true);
            tagView.setSku(sku);
            tagView.setOnDeleteListener(this);
            tagView.setOnTagViewDragListener(this);
            tagViewList.add(tagView);
            tagView.trackImpression(getViewKey());
        }
        // The whole list is handed to the tag area in one call.
        productTagArea.setTagViews(tagViewList);
    }

    /**
     * Same steps as addSkuTags, but for brands: null or empty lists are ignored, and each brand
     * becomes one editable, tracked tag view.
     */
    private void addBrandTags(List<Brand> brandList) {
        if (brandList == null) return;
        if (brandList.isEmpty()) return;

        List<ProductTagView> tagViewsList = new ArrayList<>();
        for (Brand brand : brandList) {
            ProductTagView tagView = new ProductTagView(this);
            tagView.setEditable(true);
            tagView.setBrand(brand);
            tagView.setOnDeleteListener(this);
            tagView.setOnTagViewDragListener(this);
            tagViewsList.add(tagView);
            tagView.trackImpression(getViewKey());
        }
        productTagArea.setTagViews(tagViewsList);
    }

    private void updateNextButton() {
        if (photoCollageView.isAllFramesFilled()) {
            tvNext.setEnabled(true);
        } else {
            tvNext.setEnabled(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The result is passed to CameraUtil together with request code 601.
        CameraUtil.onPermissionResult(this, requestCode, permissions, grantResults, 601);
    }

    @Override
    public Track getAnalyticsTrack() {
        // Author type precedence is curator, then merchant (getIsMerchant() == 1), then plain
        // user. A missing user counts as a plain user.
        AuthorType authorType = AuthorType.User;
        User user = UserSession.getInstance().getUser();
        if (null == user) {
            authorType = AuthorType.User;
        }

        else if (user.isCurator()) {
            authorType = AuthorType.Curator;
        }

        else if (user.getIsMerchant() == 1) {
            authorType = AuthorType.MerchantUser;
        }

        else {
            authorType= AuthorType.User;
        }
        return new Track(AnalyticsApi.Type.View)
                .setViewType("Post")
                .setViewRef("")
                .setViewLocation("Editor-Image")
                .setViewParameters("")
                .setViewDisplayName("")
                .setMerchantCode("")
                .setBrandCode("")
                .setAuthorType(authorType)
                .setAuthorRef(UserSession.getInstance().getUserKey())
                .setReferrerType(ReferrerType.None)
                .setReferrerRef("");
    }

    @Override
    public void onTextReceived(String text) {
        // The string returned by recording the view track becomes this screen's view key.
        setViewKey(text);
    }

    private void trackNextClick() {
        Track trackEntry = new Track(AnalyticsApi.Type.Action);
        trackEntry.setViewKey(getViewKey())
                .setImpressionKey("")
                .setActionTrigger(ActionTrigger.Tap.toString())
                .setSourceType("Button")
                .setSourceRef("Next")
                .setTargetType("View")
                .setTargetRef("Editor-ProductTag");
        AnalyticsManager.getInstance().record(trackEntry);
    }

    private void trackTemplateSelected(int position) {
        Track trackEntry = new Track(AnalyticsApi.Type.Action);
        trackEntry.setViewKey(getViewKey())
                .setImpressionKey("")
                .setActionTrigger(ActionTrigger.Tap.toString())
                .setSourceType("ImageTemplate")
                .setSourceRef(String.format("%s%d", "Template", position+1))
                .setTargetType("View")
                .setTargetRef("Editor-Image");
        AnalyticsManager.getInstance().record(trackEntry);
    }

    @Override
    public void onSkuLongPress(final View skuTagView, final Sku sku) {
        // Deletion needs confirmation; only OK removes the tag view and the SKU from the frames,
        // while cancel just closes the dialog.
        ErrorDialogUtils.showTwoButtonDialog(
                this,
                "",
                getResources().getString(R.string.LB_PRODUCT_TAG_DELETION),
                getString(R.string.LB_OK),
                getString(R.string.LB_CA_CANCEL),
                (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    productTagArea.removeTagView((ProductTagView) skuTagView);
                    removeSkuFromFrames(sku);
                },
                (dialogInterface, i) -> dialogInterface.dismiss()
        );
    }

    /**
     * In each frame, removes at most one SKU with the same id, then marks the selection for that
     * SKU. A SKU whose id is null matches nothing, so no frame changes.
     */
    private void removeSkuFromFrames(Sku sku) {
        for (PhotoFrameView photoFrameView : photoCollageView.getPhotoFrameViews()) {
            if (photoFrameView == null) continue;
            if (photoFrameView.getPhotoFrameContent() == null) continue;
            if (photoFrameView.getPhotoFrameContent().getSkus() == null) continue;

            // The loop stops right after a removal, so the index is never used on the shortened
            // list.
            for (int i = 0; i < photoFrameView.getPhotoFrameContent().getSkus().size(); i++) {
                Sku frameSku = photoFrameView.getPhotoFrameContent().getSkus().get(i);
                if (sku.getSkuId() == null) continue;
                if (sku.getSkuId().equals(frameSku.getSkuId())) {
                    photoFrameView.getPhotoFrameContent().getSkus().remove(frameSku);
                    break;
                }
            }
        }
        // The selection is marked even when no frame held the SKU.
        CollageSelection.getInstance().markSelectedBySku(sku);
    }

    @Override
    public void onBrandLongPress(final View skuTagView, final Brand brand) {
        // Works like onSkuLongPress, but removes the brand from the frames.
        ErrorDialogUtils.showTwoButtonDialog(
                this,
                "",
                getResources().getString(R.string.LB_PRODUCT_TAG_DELETION),
                getString(R.string.LB_OK),
                getString(R.string.LB_CA_CANCEL),
                (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    productTagArea.removeTagView((ProductTagView) skuTagView);
                    removeBrandFromFrames(brand);
                },
                (dialogInterface, i) -> dialogInterface.dismiss()
        );
    }

    /**
     * Same steps as removeSkuFromFrames, but matching on brand id and marking the selection by
     * brand.
     */
    private void removeBrandFromFrames(Brand brand) {
        for (PhotoFrameView photoFrameView : photoCollageView.getPhotoFrameViews()) {
            if (photoFrameView == null) continue;
            if (photoFrameView.getPhotoFrameContent() == null) continue;
            if (photoFrameView.getPhotoFrameContent().getBrands() == null) continue;

            for (int i = 0; i < photoFrameView.getPhotoFrameContent().getBrands().size(); i++) {
                Brand frameBrand = photoFrameView.getPhotoFrameContent().getBrands().get(i);
                if (brand.getBrandId() == null) continue;
                if (brand.getBrandId().equals(frameBrand.getBrandId())) {
                    photoFrameView.getPhotoFrameContent().getBrands().remove(frameBrand);
                    break;
                }
            }
        }
        CollageSelection.getInstance().markSelectedByBrand(brand);
    }

    @Override
    public void onSkuTouched(Sku sku) {
        // The preview fills in only when it is not already visible; touching another tag while it
        // shows leaves the first name and image.
        if (llProductDesc == null) {
            return;
        }

        if (llProductDesc.getVisibility() != View.VISIBLE) {
            llProductDesc.setVisibility(View.VISIBLE);
            tvProductName.setText(sku.getSkuName());
            // A small resized product image is requested instead of the full-size URL.
            String imageUrl = ImageUrlUtil.buildResizedImageUrl(sku.getProductImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Product);
            ImageLoader.getInstance().loadImageWithContext(this, imageUrl, imgProductImage);

            Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
            llProductDesc.startAnimation(anim);

        }

    }

    @Override
    public void onBrandTouched(Brand brand) {
        // Same as onSkuTouched, but with the brand's name and small logo.
        if (llProductDesc == null) {
            return;
        }

        if (llProductDesc.getVisibility() != View.VISIBLE) {
            llProductDesc.setVisibility(View.VISIBLE);
            tvProductName.setText(brand.getBrandName());
            String imageUrl = ImageUrlUtil.buildResizedImageUrl(brand.getSmallLogoImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Brand);
            ImageLoader.getInstance().loadImageWithContext(this, imageUrl, imgProductImage);

            Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
            llProductDesc.startAnimation(anim);
        }

    }

    @Override
    public void onTagViewReleased(ProductTagView tagView) {
        // The preview fades out and is set to GONE only when the fade ends, after which the
        // released tag is assigned to a frame.
        Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (llProductDesc != null) {
                    llProductDesc.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        llProductDesc.startAnimation(anim);

        placeTagInFrame(tagView);
    }

    /**
     * Assigns a released tag to the frame under its centre view, then drops SKUs or brands from
     * frames they no longer belong to. Tags without a SKU, a brand or a centre view are ignored.
     */
    private void placeTagInFrame(ProductTagView tagView) {
        if (tagView == null) return;
        if (tagView.getSku() == null && tagView.getBrand() == null) return;
        if (tagView.getCenterAnimateView() == null) return;

        CircleImageView imageView = tagView.getCenterAnimateView();
        if (tagView.getSku() != null) {
            Sku sku = tagView.getSku();
            // Every frame whose bounds contain the centre view receives the SKU, with its frame
            // position set to that frame's index.
            for (int i = 0; i < photoCollageView.getPhotoFrameViews().size(); i++) {
                PhotoFrameView frame = photoCollageView.getPhotoFrameViews().get(i);
                if (DensityUtils.isViewInside(frame, imageView)) {
                    // Over a frame without content the tag area updates the tag view and the
                    // method returns, so the clean-up below is skipped.
                    if (frame.getPhotoFrameContent() == null) {
                        productTagArea.updateTagView(tagView);
                        return;
                    }
                    sku.setCreatePostFramePosition(i);
                    frame.getPhotoFrameContent().addSku(sku);
                }
            }

            //clean up skus that are no longer within the areas within frame views
            for (PhotoFrameView photoFrameView : photoCollageView.getPhotoFrameViews()) {
                if (photoFrameView.getPhotoFrameContent() == null) continue;
                // Iterates over a copy so items can be removed from the frame's own list during
                // the loop.
                List<Sku> skuList = new ArrayList<>(photoFrameView.getPhotoFrameContent().getSkus());
                for (Sku itemSku : skuList) {
                    // A SKU stays in a frame only while its getCreatePostPhotoFrameId equals that
                    // frame content's getPhotoFrameId.
                    if ((photoFrameView.getPhotoFrameContent() != null) && !itemSku.getCreatePostPhotoFrameId().equals(photoFrameView.getPhotoFrameContent().getPhotoFrameId())) {
                        photoFrameView.getPhotoFrameContent().getSkus().remove(itemSku);
                        // The selection is re-marked only for frames whose content has a primary
                        // SKU.
                        if (photoFrameView.getPhotoFrameContent().getPrimarySku() != null) {
                            CollageSelection.getInstance().markSelectedBySku(itemSku);
                        }
                    }
                }
            }
        } else if (tagView.getBrand() != null) {
            Brand brand = tagView.getBrand();
            // Same steps as the SKU branch above: the brand is added to every frame under the
            // tag's centre, and brands whose frame id no longer matches are removed.
            for (int i = 0; i < photoCollageView.getPhotoFrameViews().size(); i++) {
                PhotoFrameView frame = photoCollageView.getPhotoFrameViews().get(i);
                if (DensityUtils.isViewInside(frame, imageView)) {
                    if (frame.getPhotoFrameContent() == null) {
                        productTagArea.updateTagView(tagView);
                        return;
                    }
                    brand.setCreatePostFramePosition(i);
                    frame.getPhotoFrameContent().addBrand(brand);
                }
            }
            //clean up brands that are no longer within the areas within frame views
            for (PhotoFrameView photoFrameView : photoCollageView.getPhotoFrameViews()) {
                if (photoFrameView.getPhotoFrameContent() == null) continue;
                List<Brand> brandList = new ArrayList<>(photoFrameView.getPhotoFrameContent().getBrands());
                for (Brand itemBrand : brandList) {
                    if ((photoFrameView.getPhotoFrameContent() != null) && !itemBrand.getCreatePostPhotoFrameId().equals(photoFrameView.getPhotoFrameContent().getPhotoFrameId())) {
                        photoFrameView.getPhotoFrameContent().getBrands().remove(itemBrand);
                        // As in the SKU branch, marking the selection depends on the frame
                        // content's primary SKU.
                        if (photoFrameView.getPhotoFrameContent().getPrimarySku() != null) {
                            CollageSelection.getInstance().markSelectedByBrand(itemBrand);
                        }
                    }
                }
            }
        }
    }

    protected void showAddTagMenu() {
        // The tap is tracked even when no further tag may be added.
        trackAddProductTagClick();

        // No indicator or popup is shown when the tag area refuses new tags.
        if (productTagArea.canAddTag()) {

            if (touchIndicatorView == null) {
                touchIndicatorView = new TouchIndicatorView(this);
            }

            // While the indicator is attached, further taps do nothing, which keeps a single popup
            // flow at a time.
            if (productTagArea.indexOfChild(touchIndicatorView) == -1) {
                productTagArea.addView(touchIndicatorView);
                int size = getResources().getDimensionPixelSize(R.dimen.tag_touch_effect_size);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) touchIndicatorView.getLayoutParams();
                // The margins centre the indicator on touchPoint. For example, with size 60 and a
                // touch at (200, 300) the margins are (170, 270). The cast expects the tag area to
                // give FrameLayout parameters.
                params.setMargins(touchPoint.x - size/2, touchPoint.y - size/2, 0, 0);
                touchIndicatorView.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // The popup is built only after the indicator's animation ends, so the
                        // touch effect plays first.
                        View customView = LayoutInflater.from(PhotoCollageEditActivity.this).inflate(R.layout.popup_add_tag, null);
                        final CustomPopupWindow popupWindow = new CustomPopupWindow(customView, PhotoCollageEditActivity.this, 0);
                        final TextView tvSecondaryCasualBtn = (TextView) customView.findViewById(R.id.brand_tv);
                        final TextView tvPrimaryCasualBtn = (TextView) customView.findViewById(R.id.product_tv);
                        popupWindow.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                        tvSecondaryCasualBtn.setOnClickListener(v -> {
                            Intent intent = new Intent(PhotoCollageEditActivity.this, BrandListActivity.class);
                            intent.putExtra("FROM_TAG_EDIT", true);
                            // Request 607 brings back a brand, which onActivityResult places at
                            // touchPoint.
                            startActivityForResult(intent, 607);
                            popupWindow.dismiss();
                        });

                        tvPrimaryCasualBtn.setOnClickListener(v -> {
                            Intent intent = new Intent(PhotoCollageEditActivity.this, ProductSelectActivity.class);
                            // Request 605 brings back a SKU for the selected frame.
                            startActivityForResult(intent, 605);
                            popupWindow.dismiss();
                        });
                        productTagArea.setEditable(true);
                        // Dismissing the popup without choosing removes the indicator, which lets
                        // onTouchIntercepted record new points again.
                        popupWindow.setOnDismissListener(() -> {
                            if (productTagArea.indexOfChild(touchIndicatorView) != -1) {
                                productTagArea.removeView(touchIndicatorView);
                            }
                        });

                        popupWindow.toggleAtCenter(getWindow().getDecorView());
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

        }
    }

    private void trackAddProductTagClick() {
        Track trackEntry = new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey())
                .setImpressionKey("")
                .setActionTrigger(ActionTrigger.Tap.toString())
                .setSourceType(ActionElement.BUTTON)
                .setSourceRef("Add-ProductTag")
                .setTargetType(ActionElement.VIEW)
                .setTargetRef("Editor-ProductTag-Wishlist");

        AnalyticsManager.getInstance().record(trackEntry);
    }

    private void addSkuTagAt(Point point, Sku sku) {
        // Place is 1 when the touch is right of the screen midpoint and 2 otherwise. For example,
        // on a 1080-pixel-wide screen x = 700 gives 1.
        sku.setPlace(point.x > DensityUtils.getScreenWidth()/2 ? 1 : 2);

        //position relative to the tag area, scaled to 0..10000
        int px10000x = (int) (((double)point.x)/productTagArea.getWidth() * 10000);
        int py10000y = (int) (((double)point.y)/productTagArea.getHeight() * 10000);

        // The position is stored as a fraction of the tag area scaled to 0..10000, so a width of
        // 1000 and x = 250 give 2500.
        sku.setPositionX(px10000x);
        sku.setPositionY(py10000y);

        ProductTagView tagView = new ProductTagView(this);
        tagView.setEditable(true);
        tagView.setSku(sku);
        tagView.setOnDeleteListener(this);
        tagView.setOnTagViewDragListener(this);

        // Any existing tag for this SKU is removed first, so each SKU has only one tag on screen.
        productTagArea.removeSkuTag(sku);
        productTagArea.addTagView(tagView, new Point(point.x, point.y), false);
        tagView.trackImpression(getViewKey());
    }

    private void addBrandTagAt(Point point, Brand brand) {
        // Same placement and scaling as addSkuTagAt, applied to the brand.
        brand.setPlace(point.x > DensityUtils.getScreenWidth()/2 ? 1 : 2);

        int px10000x = (int) (((double)point.x)/productTagArea.getWidth() * 10000);
        int py10000y = (int) (((double)point.y)/productTagArea.getHeight() * 10000);

        brand.setPositionX(px10000x);
        brand.setPositionY(py10000y);

        ProductTagView tagView = new ProductTagView(this);
        tagView.setEditable(true);
        tagView.setBrand(brand);
        tagView.setOnDeleteListener(this);
        tagView.setOnTagViewDragListener(this);

        // Any existing tag for this brand is removed before the new one is added.
        productTagArea.removeBrandTag(brand);

        productTagArea.addTagView(tagView, new Point(point.x, point.y), false);
        tagView.trackImpression(getViewKey());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Writes the current state back into CollageSelection. It stores the layout type through
     * setListener, so pickCollage prefers it next time. It then clears the item selections and
     * attaches each tagged SKU and brand to every media item whose label equals the tag's frame
     * id.
     */
    private void saveFramesAndTags() {
        if (photoCollageView != null && photoCollageView.getPhotoCollage() != null && photoCollageView.getPhotoCollage().getLayout() != null) {
            CollageSelection.getInstance().setListener(photoCollageView.getPhotoCollage().getLayout());
        }

        // Selections are cleared before re-adding, so repeated pauses do not pile up duplicate
        // tags on the items.
        CollageSelection.getInstance().clearItemSelections();
        if (productTagArea != null && productTagArea.getSkus() != null) {
            for (Sku sku : productTagArea.getSkus()) {
                for (MediaItem mediaItem : CollageSelection.getInstance().getItems()) {
                    // Tags without a frame id are not attached to any item.
                    if (sku.getCreatePostPhotoFrameId() != null && sku.getCreatePostPhotoFrameId().equals(mediaItem.getLabel())) {
                        mediaItem.getSkus().add(sku);
                    }
                }
            }

            for (Brand brand : productTagArea.getBrands()) {
                for (MediaItem mediaItem : CollageSelection.getInstance().getItems()) {
                    if (brand.getCreatePostPhotoFrameId() != null && brand.getCreatePostPhotoFrameId().equals(mediaItem.getLabel())) {
                        mediaItem.getBrands().add(brand);
                    }
                }
            }
        }

    }

    @Override
    protected void onPause() {
        // Matrices are saved first because saveFrameMatrices replaces the item list, and
        // saveFramesAndTags then attaches tags to the items in that new list.
        saveFrameMatrices();
        saveFramesAndTags();
        super.onPause();
    }

    /**
     * When user press on back button, the bundle containing array list of sku pins
     * will be sent to a setResult(Activity.RESULT_CANCELLED)
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        if (resultBundle == null) {
            resultBundle = new Bundle();
        }
        // The current tag lists always go back with the cancel result, so the caller can restore
        // them.
        resultBundle.putSerializable("KEY_LIST_SKU_TAG", productTagArea.getSkus());
        resultBundle.putSerializable("KEY_LIST_BRAND_TAG", productTagArea.getBrands());

        if (resultBundle != null) {
            intent.putExtra("EXTRA_RESULT_BUNDLE", resultBundle);
        }

        setResult(RESULT_CANCELED, intent);
        super.onBackPressed();
    }

    private void openImagePicker() {
        // The result comes back as request 606 and is passed on to the caller with the chosen
        // IMAGE_INDEX.
        CollageLauncher.startWithFlag(this, true, 606);
    }

    /**
     * For each frame with content and an image view, stores the view's display matrix on the media
     * item whose label equals the frame id. The selection is then replaced with just those items,
     * in frame order; for example, with three frames and the middle one empty, the list keeps two
     * items.
     */
    private void saveFrameMatrices() {
        if (photoCollageView == null) return;
        if (photoCollageView.getPhotoFrameViews() == null) return;

        List<MediaItem> items = new ArrayList<>();
        for (PhotoFrameView photoFrameView: photoCollageView.getPhotoFrameViews()) {
            if (photoFrameView.getPhotoFrameContent() == null) continue;
            if (photoFrameView.getImageView() == null) continue;

            for (MediaItem mediaItem : CollageSelection.getInstance().getItems()) {
                if (mediaItem.getLabel().equals(photoFrameView.getPhotoFrameContent().getPhotoFrameId())) {
                    mediaItem.setTransform(photoFrameView.getImageView().getDisplayMatrix());
                    items.add(mediaItem);
                    // Only the first item with a matching label is taken for each frame.
                    break;
                }
            }
        }

        CollageSelection.getInstance().replaceItems(items);
    }

    @Override
    protected void onDestroy() {
        // Detaching the adapter releases the template list.
        if (rvPhotoCollage != null) {
            rvPhotoCollage.setAdapter(null);
        }
        // Animations still running on the hint, the touch indicator and the preview are stopped
        // before the activity is torn down.
        if (tagHintLayout != null) {
            tagHintLayout.clearAnimation();
        }
        if (this.touchIndicatorView != null) this.touchIndicatorView.clearAnimation();
        if (this.llProductDesc != null) this.llProductDesc.clearAnimation();
        super.onDestroy();
    }

}
