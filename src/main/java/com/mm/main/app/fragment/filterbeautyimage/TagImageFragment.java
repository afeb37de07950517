/*
 * Lets the user place, drag and delete product (SKU) and brand tags on one image of a collage
 * selection, picked by an index into CollageSelection's shared lists. onCreate reads the index
 * from the arguments and copies that entry's SKU and brand lists, onCreateView builds a
 * ProductTagView for each and hands them to the ProductTagArea, and onResume loads the preview as
 * the background. A touch records its point, and the click that follows shows a touch indicator
 * and then a popup to pick a brand or product in another activity. onActivityResult turns the
 * picked item into a new tag at the recorded point. Every add or delete writes the area's current
 * lists back into the shared backup entry, so the collage state matches what is on screen.
 */
package com.mm.main.app.fragment.filterbeautyimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.activity.storefront.brand.BrandListActivity;
import com.mm.main.app.activity.storefront.outfit.ProductSelectActivity;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.manager.CollageSelection;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.BitmapUtils;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.view.CustomPopupWindow;
import com.mm.main.app.view.ProductTagArea;
import com.mm.main.app.view.ProductTagView;
import com.mm.main.app.view.TouchIndicatorView;
import com.mm.storefront.app.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Tag editor for a single collage image; the CollageSelection backup entry at position is the
 * store that outlives this fragment, and the skus and brands fields mirror it.
 */
public class TagImageFragment extends BaseFragment {
    // UI references.
    @BindView(R.id.product_tag_area)
    ProductTagArea productTagArea;
    /**
     * Name line of the info panel that is shown while a tag is being dragged.
     */
    @BindView(R.id.tvProductName)
    TextView tvProductName;
    @BindView(R.id.imgProductImage)
    ImageView imgProductImage;
    /**
     * Info panel; its visibility is the state the drag callbacks check before fading it in.
     */
    @BindView(R.id.llProDesc)
    LinearLayout llProductDesc;

    /**
     * Background image, decoded in onResume or loadBitmap and recycled in onDestroy, so it must
     * not be drawn after that.
     */
    private Bitmap currentBitmap;
    /**
     * Inflated layout; also the target of the touch and click listeners that start adding a tag.
     */
    private View rootView;
    /**
     * Local copies of this image's tags; after each add or delete they are replaced by the lists
     * the ProductTagArea reports and stored back in the backup entry.
     */
    private ArrayList<Sku> skus;
    private ArrayList<Brand> brands;

    /**
     * Last touch point inside rootView, in its pixel coordinates; read by showTouchEffect to place
     * the indicator and later by onActivityResult as the spot for the new tag.
     */
    private Point touchPoint;
    /**
     * Created on first use and then added to or removed from the tag area; while it is a child of
     * the area an add-tag flow is under way.
     */
    TouchIndicatorView touchIndicator;

    /**
     * Index into CollageSelection's previews and backup lists; stays 0 when no arguments were set.
     */
    private int position;

    /**
     * Stores the position under the argument key that loadTagData reads back; the image and tag
     * data are looked up from CollageSelection by that index.
     */
    public static TagImageFragment newInstance(Uri image, ArrayList<Sku> skus, int position) {
        TagImageFragment tagImageFragment = new TagImageFragment();
        Bundle data = new Bundle();
        data.putParcelable("imageKey", image);
        data.putInt("positionKey", position);
        tagImageFragment.setArguments(data);
        return tagImageFragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so skus and brands are ready when setupTagViews builds the tag
        // views.
        loadTagData();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Reloads the preview on every resume, including the return from the brand or product
            // picker. The entry is cast to Uri and only its file path is used.
            if (CollageSelection.getInstance().getPreviews().get(position) != null) {
                currentBitmap = BitmapUtils.loadRotatedBitmap(((Uri) CollageSelection.getInstance().getPreviews().get(position)).getPath());
                // productTagArea is null until ButterKnife binds the view; in that case the bitmap
                // is only kept in currentBitmap and shown later by setupTagViews.
                if (currentBitmap != null && productTagArea != null) {
                    productTagArea.backgroundImageView.setImageBitmap(currentBitmap);
                }
            }
        } catch (IOException e) {
            // A failed load leaves the previous currentBitmap and background in place, because the
            // assignment never happens.
            e.printStackTrace();
        }
    }

    private void loadTagData() {
        // getInt gives 0 when the key is missing, and position keeps 0 when there are no
        // arguments; either way the backup entry at that index is read, so it must exist.
        Bundle data = getArguments();
        if (data != null) {
            position = data.getInt("positionKey");
        }
        // The casts need the backup entry to return ArrayList instances or null; a null list only
        // means setupTagViews creates no tags of that kind.
        skus = (ArrayList<Sku>) CollageSelection.getInstance().getBackup().get(position).getSkus();
        brands = (ArrayList<Brand>) CollageSelection.getInstance().getBackup().get(position).getBrands();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tag_image, container, false);

        // Fields such as productTagArea are null until this bind, so setupTagViews must come after
        // it.
        Unbinder unbinder = ButterKnife.bind(this, rootView);
        setUnbinder(unbinder);

        setupTagViews();

        // Touch events reach this listener before a click is recognised. It stores the point and
        // returns false, so the view still handles the event and fires the click listener below.
        // Each event overwrites the point, so the last one before the click (the release) decides
        // where the tag goes; a release at (200, 300) gives touchPoint (200, 300).
        rootView.setOnTouchListener((v, event) -> {
            touchPoint = new Point();
            touchPoint.x = (int) event.getX();
            touchPoint.y = (int) event.getY();
            return false;
        });

        // A click on the root view starts the add-tag flow at the stored touchPoint.
        rootView.setOnClickListener(v -> bindViews(v));

        return rootView;
    }


    /**
     * Entry point from the root click; the location comes from touchPoint, not from the clicked
     * view.
     */
    final void bindViews(View view) {
        showTouchEffect();
    }

    private void setupTagViews() {
        productTagArea.setDisplayType(1);
        // currentBitmap is only set in onResume and loadBitmap, so on the first creation of the
        // view this may set no image; onResume fills it in afterwards.
        productTagArea.backgroundImageView.setImageBitmap(currentBitmap);
        productTagArea.setEditable(true);
        // Collected first and passed to the area in one setTagViews call at the end.
        List<ProductTagView> tagViews = new ArrayList<>();

        // Each saved SKU gets its own editable tag view with a delete listener and a drag
        // listener.
        if (skus != null) {
            for (Sku sku : skus) {
                ProductTagView productTagView = new ProductTagView(getActivity());
                productTagView.setEditable(true);
                productTagView.setSku(sku);
                // A long press asks for confirmation. Only OK removes the view from the area and
                // then updates the lists; removeSku needs the view gone first because it re-reads
                // the area's list.
                productTagView.setOnDeleteListener(new ProductTagView.OnDeleteListener() {
                    @Override
                    public void onSkuLongPress(View view, Sku sku) {
                        ErrorDialogUtils.showTwoButtonDialog(getActivity(), "",
                                getActivity().getResources().getString(R.string.LB_PRODUCT_TAG_DELETION), getActivity().getString(R.string.LB_OK), getActivity().getString(R.string.LB_CA_CANCEL),
                                (dialog, which) -> {
                                    dialog.dismiss();
                                    productTagArea.removeTagView((ProductTagView) view);
                                    removeSku(sku);
                                }, (dialog, which) -> dialog.dismiss());
                    }

                    @Override
                    public void onBrandLongPress(View view, Brand brand) {
                        ErrorDialogUtils.showTwoButtonDialog(getActivity(),
                                "", getActivity().getResources().getString(R.string.LB_PRODUCT_TAG_DELETION), getActivity().getString(R.string.LB_OK), getActivity().getString(R.string.LB_CA_CANCEL),
                                (dialog, which) -> {
                                    dialog.dismiss();
                                    productTagArea.removeTagView((ProductTagView) view);
                                    removeBrand(brand);
                                }, (dialog, which) -> dialog.dismiss());
                    }
                });
                // Drag callbacks drive the llProductDesc info panel: touching a tag fades it in
                // with the tag's name and image, and releasing fades it out.
                productTagView.setOnTagViewDragListener(new ProductTagView.OnTagViewDragListener() {
                    @Override
                    public void onBrandTouched(Brand brand) {
                        if (llProductDesc != null) {
                            // Only when the panel is hidden, so repeated touch callbacks during
                            // one drag do not reload the image or restart the fade-in.
                            if (llProductDesc.getVisibility() != View.VISIBLE) {
                                llProductDesc.setVisibility(View.VISIBLE);
                                tvProductName.setText(brand.getBrandName());
                                // Brand tags show the small logo at medium size; SKU tags show the
                                // product image instead.
                                ImageLoader.getInstance().loadImageWithContext(getActivity(), ImageUrlUtil.buildResizedImageUrl(brand.getSmallLogoImage(), ImageUrlUtil.ImageSize.Medium, ImageUrlUtil.ImageType.Brand), imgProductImage);
                                Animation anim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
                                llProductDesc.startAnimation(anim);
                            }
                        }
                    }

                    @Override
                    public void onSkuTouched(Sku sku) {
                        if (llProductDesc != null) {
                            if (llProductDesc.getVisibility() != View.VISIBLE) {
                                llProductDesc.setVisibility(View.VISIBLE);
                                tvProductName.setText(sku.getSkuName());
                                ImageLoader.getInstance().loadImageWithContext(getActivity(), ImageUrlUtil.buildResizedImageUrl(sku.getProductImage(), ImageUrlUtil.ImageSize.Medium, ImageUrlUtil.ImageType.Product), imgProductImage);
                                Animation anim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
                                llProductDesc.startAnimation(anim);
                            }
                        }
                    }

                    @Override
                    public void onTagViewReleased(ProductTagView productTagView) {
                        // The panel is set to GONE only when the fade-out ends; hiding it at once
                        // would cut the animation short.
                        Animation anim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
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
                        refreshTagView(productTagView);
                    }
                });

                tagViews.add(productTagView);
            }

        }
        // Brand tags get the same delete and drag wiring as the SKU tags above; only setBrand
        // differs.
        if (brands != null) {
            for (Brand brand : brands) {
                ProductTagView productTagView = new ProductTagView(getActivity());
                productTagView.setEditable(true);
                productTagView.setBrand(brand);

                productTagView.setOnDeleteListener(new ProductTagView.OnDeleteListener() {
                    @Override
                    public void onSkuLongPress(View view, Sku sku) {
                        ErrorDialogUtils.showTwoButtonDialog(getActivity(),
                                "", getActivity().getResources().getString(R.string.LB_PRODUCT_TAG_DELETION), getActivity().getString(R.string.LB_OK), getActivity().getString(R.string.LB_CA_CANCEL),
                                (dialog, which) -> {
                                    dialog.dismiss();
                                    productTagArea.removeTagView((ProductTagView) view);
                                    removeSku(sku);
                                }, (dialog, which) -> dialog.dismiss());
                    }

                    @Override
                    public void onBrandLongPress(View view, Brand brand) {
                        ErrorDialogUtils.showTwoButtonDialog(getActivity(),
                                "", getActivity().getResources().getString(R.string.LB_PRODUCT_TAG_DELETION), getActivity().getString(R.string.LB_OK), getActivity().getString(R.string.LB_CA_CANCEL),
                                (dialog, which) -> {
                                    dialog.dismiss();
                                    productTagArea.removeTagView((ProductTagView) view);
                                    removeBrand(brand);
                                }, (dialog, which) -> dialog.dismiss());
                    }
                });

                productTagView.setOnTagViewDragListener(new ProductTagView.OnTagViewDragListener() {
                    @Override
                    public void onBrandTouched(Brand brand) {
                        if (llProductDesc != null) {
                            if (llProductDesc.getVisibility() != View.VISIBLE) {
                                llProductDesc.setVisibility(View.VISIBLE);
                                tvProductName.setText(brand.getBrandName());
                                ImageLoader.getInstance().loadImageWithContext(getActivity(), ImageUrlUtil.buildResizedImageUrl(brand.getSmallLogoImage(), ImageUrlUtil.ImageSize.Medium, ImageUrlUtil.ImageType.Brand), imgProductImage);
                                Animation anim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
                                llProductDesc.startAnimation(anim);
                            }
                        }
                    }

                    @Override
                    public void onSkuTouched(Sku sku) {
                        if (llProductDesc != null) {
                            if (llProductDesc.getVisibility() != View.VISIBLE) {
                                llProductDesc.setVisibility(View.VISIBLE);
                                tvProductName.setText(sku.getSkuName());
                                ImageLoader.getInstance().loadImageWithContext(getActivity(), ImageUrlUtil.buildResizedImageUrl(sku.getProductImage(), ImageUrlUtil.ImageSize.Medium, ImageUrlUtil.ImageType.Product), imgProductImage);
                                Animation anim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
                                llProductDesc.startAnimation(anim);
                            }
                        }
                    }

                    @Override
                    public void onTagViewReleased(ProductTagView productTagView) {
                        Animation anim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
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
                        refreshTagView(productTagView);
                    }
                });

                tagViews.add(productTagView);
            }
        }
        // Hands all restored tags to the area at once.
        productTagArea.setTagViews(tagViews);
    }


    /**
     * Replaces the background from a file URI; the bitmap is kept even before the view exists, and
     * setupTagViews shows it later.
     */
    public void loadBitmap(Uri imageUri) {
        try {
            currentBitmap = BitmapUtils.loadRotatedBitmap(imageUri.getPath());
            if (productTagArea != null) {
                productTagArea.backgroundImageView.setImageBitmap(currentBitmap);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private void removeSku(Sku sku) {
        // Drops the item locally, then takes the area's own list, which already lacks the removed
        // view, and writes it to the backup entry so the collage keeps the deletion.
        skus.remove(sku);
        skus = productTagArea.getSkus();
        CollageSelection.getInstance().getBackup().get(position).setSkus(skus);
    }

    private void removeBrand(Brand brand) {
        // Same steps for brands: local removal, re-read from the area, write to the backup entry.
        brands.remove(brand);
        brands = productTagArea.getBrands();
        CollageSelection.getInstance().getBackup().get(position).setBrands(brands);
    }

    protected void showTouchEffect() {
        // Does nothing when the area reports that no further tag may be added.
        if (productTagArea.canAddTag()) {
            if (touchIndicator == null) {
                // Created lazily and reused by later add-tag flows.
                touchIndicator = new TouchIndicatorView(getActivity());
            }

            // While the indicator is still attached, a popup or picker is pending, so another
            // click does not start a second flow.
            if (productTagArea.indexOfChild(touchIndicator) == -1) {
                productTagArea.addView(touchIndicator);

                // Margins centre the indicator on the touch: with a 60 px size and a touch at
                // (200, 300) the top-left margin is (170, 270). The layout params exist only after
                // addView, which is why this comes after it.
                int iconSizeDefaultValue = getResources().getDimensionPixelSize(R.dimen.tag_touch_effect_size);
                FrameLayout.LayoutParams touchLayoutParams = (FrameLayout.LayoutParams) touchIndicator.getLayoutParams();
                touchLayoutParams.setMargins(touchPoint.x - (iconSizeDefaultValue / 2), touchPoint.y - (iconSizeDefaultValue / 2), 0, 0);

                // The popup only appears once the indicator animation has finished, so the user
                // sees the touch feedback first.
                touchIndicator.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override

                    public void onAnimationEnd(Animation animation) {
                        // Popup offering a brand or a product; a tap on its root layout cancels.
                        final View switchLayout = LayoutInflater.from(getActivity()).inflate(R.layout.popup_add_tag, null);

                        final CustomPopupWindow popupWindow = new CustomPopupWindow(switchLayout, getActivity(), 0);
                        RelativeLayout rootLayout = switchLayout.findViewById(R.id.root_layout);
                        TextView brandPicker = switchLayout.findViewById(R.id.brand_tv);
                        TextView productPicker = switchLayout.findViewById(R.id.product_tv);

                        popupWindow.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                        rootLayout.setOnClickListener(v -> onPopupCancel(popupWindow, v));
                        brandPicker.setOnClickListener(v -> onBrandPick(popupWindow, v));
                        productPicker.setOnClickListener(v -> onProductPick(popupWindow, v));
                        // Shown centred over the activity's decor view; the area is made editable
                        // again while it is open.
                        popupWindow.toggleAtCenter(getActivity().getWindow().getDecorView());
                        productTagArea.setEditable(true);

                        // Every dismissal, including the one after a pick, removes the indicator;
                        // onActivityResult removes it too, and the indexOfChild checks make
                        // whichever runs second do nothing.
                        popupWindow.setOnDismissListener(() -> {
                            if (productTagArea.indexOfChild(touchIndicator) != -1) {
                                productTagArea.removeView(touchIndicator);
                            }
                        });
                    }

                    // Dismisses only if still showing.
                    void onPopupCancel(CustomPopupWindow popupWindow, View v) {
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                    }

                    // Opens the brand list flagged for tag editing; its result comes back in
                    // onActivityResult under request code 607, which leads to addBrandTag.
                    void onBrandPick(CustomPopupWindow popupWindow, View v) {
                        Intent intent = new Intent(getActivity(), BrandListActivity.class);
                        intent.putExtra("FROM_TAG_EDIT", true);
                        startActivityForResult(intent, 607);

                        popupWindow.dismiss();
                    }

                    // Opens product selection; its result comes back under request code 605, which
                    // leads to addSkuTag.
                    void onProductPick(CustomPopupWindow popupWindow, View v) {
                        Intent intent = new Intent(getActivity(), ProductSelectActivity.class);
                        startActivityForResult(intent, 605);

                        popupWindow.dismiss();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clears the indicator for every result, so a cancelled pick does not leave it on the
        // image.
        if (this.productTagArea.indexOfChild(touchIndicator) != -1) {
            this.productTagArea.removeView(touchIndicator);
        }

        // On success the picked item becomes a tag at touchPoint, which still holds the point of
        // the click that opened the popup.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 607:
                    // The brand arrives as a Serializable extra; if it is missing, nothing is
                    // added.
                    final Brand brand = (Brand) data.getSerializableExtra("BRAND_KEY");
                    if (brand != null) {
                        this.addBrandTag(this.touchPoint, brand);
                    }
                    break;
                case 605:
                    // A missing intent ends handling without adding a tag.
                    if (data == null) {
                        return;
                    }
                    final Sku selectedSku = (Sku) data.getSerializableExtra("EXTRA_SELECTED_PRODUCT");
                    if (selectedSku != null) {
                        this.addSkuTag(this.touchPoint, selectedSku);
                    }
                    break;
                case 603:

                    break;
                default:

                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // A cancelled pick leaves the area editable.
            this.productTagArea.setEditable(true);
            switch (requestCode) {
                case 602:
                case 603:
                    if (data != null) {
                        data.hasExtra("EXTRA_RESULT_BUNDLE");
                    }
                    break;
                // Cancelling request 604 closes the hosting activity.
                case 604:
                    getActivity().finish();
                    break;
                default:

                    break;
            }
        }
    }


    /**
     * Adds a tag for a picked product at the touch point and stores it. place is 1 when the touch
     * lies right of the screen middle and 2 otherwise: on a 1080 px wide screen x = 600 gives 1,
     * and x = 540 gives 2 because the test is strictly greater.
     */
    private void addSkuTag(Point point, Sku sku) {
        sku.setPlace((point.x > DensityUtils.getScreenWidth() / 2) ? Integer.valueOf(1) : Integer.valueOf(2));
        // Positions are fractions of the area size scaled by 10000, so they do not depend on
        // display size: x = 270 in a 1080 px wide area gives 2500, a quarter of the width. A zero
        // width gives Integer.MAX_VALUE after the cast, or 0 when x is also 0.
        int positionX = (int) (10000 * ((double) point.x / (double) this.productTagArea.getWidth()));
        int positionY = (int) (10000 * ((double) point.y / (double) this.productTagArea.getHeight()));
        sku.setPositionX(positionX);
        sku.setPositionY(positionY);

        ProductTagView productTagView = new ProductTagView(getActivity());
        productTagView.setEditable(true);

        productTagView.setSku(sku);

        // Same confirm-then-remove wiring as for restored tags.
        productTagView.setOnDeleteListener(new ProductTagView.OnDeleteListener() {
            @Override
            public void onSkuLongPress(View view, Sku sku) {
                ErrorDialogUtils.showTwoButtonDialog(getActivity(),
                        "", getResources().getString(R.string.LB_PRODUCT_TAG_DELETION), getString(R.string.LB_OK), getString(R.string.LB_CA_CANCEL),
                        (dialog, which) -> {
                            dialog.dismiss();
                            productTagArea.removeTagView((ProductTagView) view);
                            removeSku(sku);
                        }, (dialog, which) -> dialog.dismiss());
            }

            @Override
            public void onBrandLongPress(View view, Brand brand) {
                ErrorDialogUtils.showTwoButtonDialog(getActivity(),
                        "", getResources().getString(R.string.LB_PRODUCT_TAG_DELETION), getString(R.string.LB_OK), getString(R.string.LB_CA_CANCEL),
                        (dialog, which) -> {
                            dialog.dismiss();
                            productTagArea.removeTagView((ProductTagView) view);
                            removeBrand(brand);
                        }, (dialog, which) -> dialog.dismiss());
            }
        });

        // Same info-panel behaviour during a drag as for restored tags.
        productTagView.setOnTagViewDragListener(new ProductTagView.OnTagViewDragListener() {
            @Override
            public void onBrandTouched(Brand brand) {
                if (llProductDesc != null) {
                    if (llProductDesc.getVisibility() != View.VISIBLE) {
                        llProductDesc.setVisibility(View.VISIBLE);
                        tvProductName.setText(brand.getBrandName());
                        ImageLoader.getInstance().loadImageWithContext(getActivity(), ImageUrlUtil.buildResizedImageUrl(brand.getSmallLogoImage(), ImageUrlUtil.ImageSize.Medium, ImageUrlUtil.ImageType.Brand), imgProductImage);
                        Animation anim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
                        llProductDesc.startAnimation(anim);
                    }
                }
            }

            @Override
            public void onSkuTouched(Sku sku) {
                if (llProductDesc != null) {
                    if (llProductDesc.getVisibility() != View.VISIBLE) {
                        llProductDesc.setVisibility(View.VISIBLE);
                        tvProductName.setText(sku.getSkuName());
                        ImageLoader.getInstance().loadImageWithContext(getActivity(), ImageUrlUtil.buildResizedImageUrl(sku.getProductImage(), ImageUrlUtil.ImageSize.Medium, ImageUrlUtil.ImageType.Product), imgProductImage);
                        Animation anim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
                        llProductDesc.startAnimation(anim);
                    }
                }
            }

            @Override
            public void onTagViewReleased(ProductTagView productTagView) {
                Animation anim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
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
                refreshTagView(productTagView);
            }
        });

        // Clears any tag the area already holds for this SKU before adding the new view at the
        // touch point.
        this.productTagArea.removeSkuTag(sku);
        this.productTagArea.addTagView(productTagView, new Point(point.x, point.y), false);

        // The area's list, now including the new tag, becomes the local list and is written to the
        // backup entry.
        skus = productTagArea.getSkus();
        CollageSelection.getInstance().getBackup().get(position).setSkus(skus);

        // Records an impression for the new tag under this fragment's view key.
        productTagView.trackImpression(this.getViewKey2());
    }

    /**
     * Brand counterpart of addSkuTag: same place rule and 0 to 10000 position scaling, then any
     * tag for the same brand is cleared, the new view is added, and the brand list is saved to the
     * backup entry.
     */
    private void addBrandTag(Point point, Brand brand) {
        brand.setPlace((point.x > DensityUtils.getScreenWidth() / 2) ? Integer.valueOf(1) : Integer.valueOf(2));
        int positionX = (int) (10000 * ((double) point.x / (double) this.productTagArea.getWidth()));
        int positionY = (int) (10000 * ((double) point.y / (double) this.productTagArea.getHeight()));
        brand.setPositionX(positionX);
        brand.setPositionY(positionY);

        ProductTagView productTagView = new ProductTagView(getActivity());
        productTagView.setEditable(true);

        productTagView.setBrand(brand);

        productTagView.setOnDeleteListener(new ProductTagView.OnDeleteListener() {
            @Override
            public void onSkuLongPress(View view, Sku sku) {
                ErrorDialogUtils.showTwoButtonDialog(getActivity(),
                        "", getResources().getString(R.string.LB_PRODUCT_TAG_DELETION), getString(R.string.LB_OK), getString(R.string.LB_CA_CANCEL),
                        (dialog, which) -> {
                            dialog.dismiss();
                            productTagArea.removeTagView((ProductTagView) view);
                            removeSku(sku);
                        }, (dialog, which) -> dialog.dismiss());
            }

            @Override
            public void onBrandLongPress(View view, Brand brand) {
                ErrorDialogUtils.showTwoButtonDialog(getActivity(),
                        "", getResources().getString(R.string.LB_PRODUCT_TAG_DELETION), getString(R.string.LB_OK), getString(R.string.LB_CA_CANCEL),
                        (dialog, which) -> {
                            dialog.dismiss();
                            productTagArea.removeTagView((ProductTagView) view);
                            removeBrand(brand);
                        }, (dialog, which) -> dialog.dismiss());
            }
        });

        productTagView.setOnTagViewDragListener(new ProductTagView.OnTagViewDragListener() {
            @Override
            public void onBrandTouched(Brand brand) {
                if (llProductDesc != null) {
                    if (llProductDesc.getVisibility() != View.VISIBLE) {
                        llProductDesc.setVisibility(View.VISIBLE);
                        tvProductName.setText(brand.getBrandName());
                        ImageLoader.getInstance().loadImageWithContext(getActivity(), ImageUrlUtil.buildResizedImageUrl(brand.getSmallLogoImage(), ImageUrlUtil.ImageSize.Medium, ImageUrlUtil.ImageType.Brand), imgProductImage);
                        Animation anim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
                        llProductDesc.startAnimation(anim);
                    }
                }
            }

            @Override
            public void onSkuTouched(Sku sku) {
                if (llProductDesc != null) {
                    if (llProductDesc.getVisibility() != View.VISIBLE) {
                        llProductDesc.setVisibility(View.VISIBLE);
                        tvProductName.setText(sku.getSkuName());
                        ImageLoader.getInstance().loadImageWithContext(getActivity(), ImageUrlUtil.buildResizedImageUrl(sku.getProductImage(), ImageUrlUtil.ImageSize.Medium, ImageUrlUtil.ImageType.Product), imgProductImage);
                        Animation anim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
                        llProductDesc.startAnimation(anim);
                    }
                }
            }

            @Override
            public void onTagViewReleased(ProductTagView productTagView) {
                Animation anim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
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
                refreshTagView(productTagView);
            }
        });

        this.productTagArea.removeBrandTag(brand);
        this.productTagArea.addTagView(productTagView, new Point(point.x, point.y), false);

        brands = productTagArea.getBrands();
        CollageSelection.getInstance().getBackup().get(position).setBrands(brands);

        productTagView.trackImpression(this.getViewKey2());
    }

    private void refreshTagView(ProductTagView productTagView) {
        if (productTagView != null && productTagView.getCenterAnimateView() != null) {
            Sku sku = productTagView.getSku();
            if (sku == null) {

                Brand brand = productTagView.getBrand();

            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops any running fade on the info panel, then recycles the background bitmap to free
        // its pixel memory; nothing may draw it after this point.
        super.onDestroy();
        if (llProductDesc != null) {
            llProductDesc.clearAnimation();
        }
        if (currentBitmap != null) {
            currentBitmap.recycle();
        }

    }

    @Override
    public Track getTrack() {
        return null;
    }
}
