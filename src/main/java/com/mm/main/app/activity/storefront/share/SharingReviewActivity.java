/*
 * Shows a preview screen for one shareable item before it is sent to a share channel, and closes
 * once the share is handed off. onCreate binds the views, hides all five preview panels, then
 * reads the item, its kind and the channel from the launching intent. parseIntent wraps the item
 * in a ShareObject, reveals and fills the one panel that matches its kind, and sets the shared
 * title and description. The submit click hands that same ShareObject to ShareManager, so
 * parseIntent must have run first. The close click simply finishes the screen.
 */
package com.mm.main.app.activity.storefront.share;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.commerce.qq.ShareManager;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.ContentPage;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.Post;
import com.mm.main.app.schema.Product;
import com.mm.main.app.schema.Sharable;
import com.mm.main.app.schema.ShareObject;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.schema.Style;
import com.mm.main.app.schema.User;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SharingReviewActivity extends BaseActivity {

    @BindView(R.id.rootView)
    LinearLayout rootView;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.imgProduct)
    ImageView imgProduct;
    @BindView(R.id.imgMerchantLogo)
    ImageView imgMerchantLogo;
    @BindView(R.id.imgMerchantBanner)
    ImageView imgMerchantBanner;
    @BindView(R.id.imgShareMerchantLogo)
    ImageView imgShareMerchantLogo;
    @BindView(R.id.imgQrCode)
    ImageView imgQrCode;
    @BindView(R.id.imgMagazineCover)
    ImageView imgMagazineCover;
    @BindView(R.id.tvPageCate)
    TextView tvPageCate;
    @BindView(R.id.shareProduct)
    View shareProduct;
    @BindView(R.id.shareMerchant)
    View shareMerchant;
    @BindView(R.id.shareUser)
    View shareUser;
    @BindView(R.id.sharePost)
    View sharePost;
    ImageView postImage;
    @BindView(R.id.tvDescription)
    TextView tvDescription;
    @BindView(R.id.shareContentPage)
    View shareContentPage;
    @BindView(R.id.btnClose)
    ImageView btnClose;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;

    CircleImageView profileImage;

    /**
     * Built in parseIntent and handed unchanged to ShareManager on submit. It stays null if
     * parseIntent returns early or no switch case matches.
     */
    private ShareObject shareObject;
    /**
     * The raw item from the intent. The show*Share methods cast it to the type they expect.
     */
    private Sharable shareable;
    /**
     * The kind of item being shared. The switch in parseIntent branches on it.
     */
    private ShareManager.ShareType shareTargetType;
    /**
     * The channel chosen by the caller. It is checked for availability on submit and passed into
     * the ShareObject.
     */
    private ShareManager.ShareChannel shareType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharing_review);
        setUnbinder(ButterKnife.bind(this));

        // All panels start hidden so that only the panel chosen in parseIntent is ever visible.
        shareProduct.setVisibility(View.GONE);
        shareMerchant.setVisibility(View.GONE);
        shareUser.setVisibility(View.GONE);
        shareContentPage.setVisibility(View.GONE);
        sharePost.setVisibility(View.GONE);

        parseIntent();
    }

    @OnClick(R.id.btnSubmit)
    public void btnSubmitClick(){

        // The screen closes only when the channel is available. Otherwise it stays open
        // with the channel's error message, so the user can try again.
        if (ShareManager.getInstance().isChannelAvailable(this.shareType)){
            // Receives the ShareObject built in parseIntent, so a null shareObject reaches
            // ShareManager as null.
            ShareManager.getInstance().shareObject(this, shareObject, getViewKey());
            btnClose.setVisibility(View.GONE);
            this.finish();
        }
        else {
            // Error handling
            ErrorDialogUtils.showMessage(this,
                    ShareManager.getInstance().getNotInstalledMessage(shareType));
        }

    }

    @OnClick(R.id.btnClose)
    public void btnCloseClick(){
        finish();
    }

    /**
     * Reads three serializable extras and builds the ShareObject from them. Each case casts the
     * item to the type named by its kind before the matching panel is shown. With no intent,
     * nothing is built and every panel stays hidden.
     */
    private void parseIntent(){
        if (getIntent() == null) {
            return;
        }

        // The kind and the channel travel under separate keys. Both must hold the enum types they
        // are cast to, or the casts throw ClassCastException.
        shareTargetType = (ShareManager.ShareType)getIntent().getSerializableExtra("extraDataKey");
        shareType = (ShareManager.ShareChannel)getIntent().getSerializableExtra("SHARE_TYPE_INTENT") ;

        shareable = (Sharable)getIntent().getSerializableExtra("extraData");

        switch (shareTargetType){
            case USER:
                shareObject = new ShareObject<>(shareTargetType,
                        shareType,
                        (User)shareable);
                showUserShare();
                break;
            case PRODUCT:
                shareObject = new ShareObject<>(shareTargetType,
                        shareType,
                        (Product)shareable);
                showProductShare();
                break;
            case MERCHANT:
                shareObject = new ShareObject<>(shareTargetType,
                        shareType,
                        (Merchant)shareable);
                showMerchantShare();
                break;
            case BRAND:
                shareObject = new ShareObject<>(shareTargetType,
                        shareType,
                        (Brand)shareable);
                showBrandShare();
                break;
            case CONTENT_PAGE:
                shareObject = new ShareObject<>(shareTargetType,
                        shareType,
                        (ContentPage)shareable);
                showContentPageShare();
                break;
            case POST:
                shareObject = new ShareObject<>(shareTargetType,
                        shareType,
                        (Post)shareable);
                showPostShare();
                break;
        }
        // Title and description come from the ShareObject, not the raw item, so these two lines
        // are the same for every kind.
        tvName.setText(shareObject.getTitle());
        tvDescription.setText(shareObject.getDescription());

    }

    /**
     * Brands reuse the merchant panel: both fill imgMerchantBanner and imgShareMerchantLogo. Here
     * the URLs are built with the Brand image type. Unlike the other panels there is no instanceof
     * check, because parseIntent has already cast the item to Brand for this case.
     */
    private void showBrandShare(){
        shareMerchant.setVisibility(View.VISIBLE);
        Brand brand = (Brand)shareable;

        String bannerImageUrl = ImageUrlUtil.buildResizedImageUrl(brand.getProfileBannerImage(),
                ImageUrlUtil.ImageSize.Large,
                ImageUrlUtil.ImageType.Brand);

        String logoImageUrl = ImageUrlUtil.buildResizedImageUrl(brand.getHeaderLogoImage(),
                ImageUrlUtil.ImageSize.Large,
                ImageUrlUtil.ImageType.Brand);

        ImageLoader.getInstance().loadImageWithContext(this,
                bannerImageUrl,
                imgMerchantBanner);

        // The logo shows the default cover drawable until it loads. The banner has no placeholder.
        ImageLoader.getInstance().loadImageWithContextPlaceholder(this,
                logoImageUrl,
                R.drawable.default_cover,
                imgShareMerchantLogo);

    }

    private void showContentPageShare(){
        // The panel is only revealed when the item really is a ContentPage. Otherwise it stays
        // hidden.
        if (shareable instanceof ContentPage){
            shareContentPage.setVisibility(View.VISIBLE);

            ContentPage contentPageObj = (ContentPage)shareable;
            String coverPicUrl = ImageUrlUtil.buildResizedImageUrl(contentPageObj.getCoverImage(),
                    ImageUrlUtil.ImageSize.Large,
                    ImageUrlUtil.ImageType.ContentPage);
            ImageLoader.getInstance().loadImageWithContext(this,
                    coverPicUrl,
                    imgMagazineCover);

            tvPageCate.setText(contentPageObj.getContentPageName());
        }
    }

    private void showProductShare(){
        // The PRODUCT case casts to Product, but this panel is only filled when the item is a
        // Style. For any other Product the panel stays hidden and only the name and description
        // show.
        if (shareable instanceof Style){
            shareProduct.setVisibility(View.VISIBLE);

            Style styleObj = (Style)shareable;
            Sku selectedSku = styleObj.getSkuSelected();
            // With no size or colour chosen, the style's default SKU is used. It is also written
            // back into the Style, so later reads of this object see it as selected.
            if (selectedSku == null) {
                selectedSku = styleObj.getDefaultSku();
                styleObj.setSkuSelected(selectedSku);
            }

            // The product image follows the selected SKU's colour. If even the default SKU is
            // null, a null colour key is passed to getImageBaseColor.
            String imgUrl = styleObj.getImageBaseColor(selectedSku != null ? selectedSku.getColorKey() : null);

            ImageLoader.getInstance().loadImageWithContext(this,
                    imgUrl,
                    imgProduct);

            // The logo shown beside a product is the brand's header logo, resized with the Brand
            // image type.
            String merchantLogoUrl = ImageUrlUtil.buildResizedImageUrl(styleObj.getBrandHeaderLogoImage(),
                    ImageUrlUtil.ImageSize.Large,
                    ImageUrlUtil.ImageType.Brand);

            ImageLoader.getInstance().loadImageWithContext(this,
                    merchantLogoUrl,
                    imgMerchantLogo);

        }
    }

    /**
     * Same layout as the brand preview, but the URLs are built with the Merchant image type.
     */
    private void showMerchantShare(){
        if (shareable instanceof Merchant){
            Merchant merchantObj = (Merchant)shareable;

            shareMerchant.setVisibility(View.VISIBLE);

            String bannerImageUrl = ImageUrlUtil.buildResizedImageUrl(merchantObj.getProfileBannerImage(),
                    ImageUrlUtil.ImageSize.Large,
                    ImageUrlUtil.ImageType.Merchant);

            String logoImageUrl = ImageUrlUtil.buildResizedImageUrl(merchantObj.getHeaderLogoImage(),
                    ImageUrlUtil.ImageSize.Large,
                    ImageUrlUtil.ImageType.Merchant);

            ImageLoader.getInstance().loadImageWithContext(this,
                    bannerImageUrl,
                    imgMerchantBanner);

            ImageLoader.getInstance().loadImageWithContextPlaceholder(this,
                    logoImageUrl,
                    R.drawable.default_cover,
                    imgShareMerchantLogo);
        }
    }

    /**
     * The child views are looked up inside the user panel on each call, not bound by ButterKnife.
     * profileImage is kept in a field.
     */
    private void showUserShare(){
        if (shareable instanceof User){
            User userObj = (User)shareable;
            shareUser.setVisibility(View.VISIBLE);

            ImageView coverPic = (ImageView) shareUser.findViewById(R.id.ivCoverPic);
            ImageView whiteDiamond = (ImageView) shareUser.findViewById(R.id.ivCuratorDiamond);
            profileImage = (CircleImageView) shareUser.findViewById(R.id.ivProfilePic);

            TextView tvUserName = (TextView) shareUser.findViewById(R.id.tvDisplayName);
            String profilePicUrl = ImageUrlUtil.buildResizedImageUrl(userObj.getProfileImage(),
                    ImageUrlUtil.ImageSize.Large,
                    ImageUrlUtil.ImageType.User);
            // The cover image is resized with the ContentPage image type, not the User type.
            String coverPicUrl = ImageUrlUtil.buildResizedImageUrl(userObj.getCoverImage(),
                    ImageUrlUtil.ImageSize.Large,
                    ImageUrlUtil.ImageType.ContentPage);


            ImageLoader.getInstance().loadImageWithContextPlaceholder(this,
                    profilePicUrl,
                    R.drawable.default_profile_icon,
                    profileImage);
            ImageLoader.getInstance().loadImageWithContextPlaceholder(this,
                    coverPicUrl,
                    R.drawable.default_cover,
                    coverPic);
            tvUserName.setText(userObj.getDisplayName());

            // The curator diamond shows only when the flag is non-null and equals the boxed int 1.
            // A null flag or any other value hides it.
            if (userObj.getIsCurator() != null && userObj.getIsCurator().equals(1)){
                whiteDiamond.setVisibility(View.VISIBLE);
            }
            else {
                whiteDiamond.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sizes the post image as a square that spans the screen width minus a margin on each side,
     * then loads the resized post image into it.
     */
    private void showPostShare(){
        if (shareable instanceof Post){
            this.sharePost.setVisibility(View.VISIBLE);
            Post postObj = (Post)shareable;
            postImage = (ImageView)sharePost.findViewById(R.id.imgPost);

            // Example: a screen width of 1080 px and a margin of 48 px give 1080 − 96 = 984, so
            // the image becomes 984 × 984 px. The cast drops any fractional pixel.
            int postSize = (int) (DensityUtils.getScreenWidth() - getResources().getDimension(R.dimen.sharing_review_margin) * 2);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(postSize, postSize);
            // New LinearLayout params replace the existing ones, so this assumes the image's
            // parent is a LinearLayout. requestLayout applies the new size.
            postImage.setLayoutParams(params);
            postImage.requestLayout();


            String postUrl = ImageUrlUtil.buildResizedImageUrl(postObj.getPostImage(),
                    ImageUrlUtil.ImageSize.Large,
                    ImageUrlUtil.ImageType.Post);
            // Uses the loader without a context and shows a light grey colour until the image
            // arrives.
            ImageLoader.getInstance().loadImageWithPlaceholder(postUrl,
                    R.color.light_gray,
                    postImage);


        }
    }
}
