/*
 * Shows an "about" page for a user, a merchant or a brand, chosen by the DescriptionType passed in
 * the intent. onCreate sets which of the name, logo and search views are visible, wraps one shared
 * ProfileDescription in an adapter and starts the matching loader. Each loader fills that shared
 * object when its response arrives and then tells the adapter to redraw. For users, the edit
 * button opens an editing screen for a result, and a successful return shows a status alert and
 * reloads the same user.
 */
package com.mm.main.app.activity.storefront.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.activity.storefront.curator.CuratorAboutActivity;
import com.mm.main.app.activity.storefront.search.ProductListSearchActivity;
import com.mm.main.app.adapter.strorefront.profile.MerchantDescriptionAdapter;
import com.mm.main.app.adapter.strorefront.profile.MerchantProfileDescriptionAdapter;
import com.mm.main.app.layout.WrapContentLinearLayoutManager;
import com.mm.main.app.manager.BrandCache;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.MerchantRepository;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.BrandImage;
import com.mm.main.app.schema.CuratorImage;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.MerchantImage;
import com.mm.main.app.schema.User;
import com.mm.main.app.schema.response.MerchantSummaryResponse;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.StatusAlertUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class ProfileDescriptionActivity extends BaseActivity {
    @BindView(R.id.ivCompanyLogo) ImageView ivCompanyLogo;
    @BindView(R.id.rvMerchantPics) RecyclerView rvMerchantPics;
    @BindView(R.id.tvName) TextView tvName;
    @BindView(R.id.btnSearch) ImageButton btnSearch;
    @BindView(R.id.btnEdit) TextView btnEdit;

    /**
     * Request code for the edit screen; the onActivityResult parameter of the same name shadows
     * this field, so the check there must use this.requestCode.
     */
    private final int requestCode = 100;

    /**
     * The one description object for the whole screen: it is created in onCreate, handed to the
     * adapter, and then changed in place by the loaders, so the adapter shows new values once it
     * is notified.
     */
    private MerchantProfileDescriptionAdapter.ProfileDescription descriptionData;
    private MerchantProfileDescriptionAdapter adapter;
    /**
     * Key of the user being shown; null or empty means the signed-in user. It is kept so a reload
     * after editing fetches the same profile.
     */
    private String publicUserKey;

    /**
     * Read from the "DESCRIPTION_TYPE_KEY" extra; it decides the visible views, the adapter class
     * and which loader runs.
     */
    public enum DescriptionType {
        USER_DESCRIPTION,
        MERCHANT_DESCRIPTION,
        BRAND_DESCRIPTION
    }

    private DescriptionType descriptionType;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results from other requests, and cancelled edits, are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            // Only the user type can reach this point, because the edit screen is only launched
            // from a user profile.
            switch (descriptionType) {
                case USER_DESCRIPTION:
                    StatusAlertUtil.showStatusAlertWithCallback(
                            this,
                            StatusAlertUtil.AlertType.StatusAlertType_OK,
                            StringUtils2.getLocalizedString("MSG_CA_CHANGE_CURATOR_INFO_SUC"),
                            null
                    );
                    // Fetching again makes the new description and images appear without reopening
                    // the screen.
                    loadUser(publicUserKey);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_description);
        setUnbinder(ButterKnife.bind(this));

        setupToolbar();

        rvMerchantPics.setLayoutManager(new WrapContentLinearLayoutManager(this));
        // The extra must be set: a null value makes the switch below throw a NullPointerException.
        descriptionType = (DescriptionType) getIntent().getSerializableExtra("DESCRIPTION_TYPE_KEY");

        // Empty name and summary, and a mutable ArrayList, because the loaders add image URLs to
        // this list in place.
        descriptionData = new MerchantProfileDescriptionAdapter.ProfileDescription("", "", new ArrayList<>());
        switch (descriptionType) {
            case USER_DESCRIPTION:
                tvName.setVisibility(View.VISIBLE);
                ivCompanyLogo.setVisibility(View.GONE);
                btnSearch.setVisibility(View.GONE);
                // If the extra is missing this is null, which both the edit check and loadUser
                // treat as the signed-in user.
                publicUserKey = getIntent().getStringExtra("PUBLIC_USER_KEY");
                // Editing is only offered on the signed-in user's own profile.
                btnEdit.setVisibility(TextUtils.isEmpty(publicUserKey) || publicUserKey.equalsIgnoreCase(UserSession.getInstance().getUserKey()) ? View.VISIBLE : View.GONE);
                adapter = new MerchantProfileDescriptionAdapter(this, descriptionData, descriptionType);
                loadUser(publicUserKey);
                break;
            case MERCHANT_DESCRIPTION:
                tvName.setVisibility(View.GONE);
                ivCompanyLogo.setVisibility(View.VISIBLE);
                btnSearch.setVisibility(View.GONE);
                // The merchant case must use MerchantDescriptionAdapter, because loadMerchant
                // casts the adapter to that class to pass it the review summary.
                adapter = new MerchantDescriptionAdapter(this, descriptionData);
                // A missing extra yields id 0, and the request still goes out with that id.
                int merchantId = getIntent().getIntExtra("ID_KEY", 0);
                loadMerchant(merchantId);
                break;
            case BRAND_DESCRIPTION:
                tvName.setVisibility(View.GONE);
                ivCompanyLogo.setVisibility(View.VISIBLE);
                btnSearch.setVisibility(View.GONE);
                adapter = new MerchantProfileDescriptionAdapter(this, descriptionData, descriptionType);
                int brandId = getIntent().getIntExtra("ID_KEY", 0);
                loadBrand(brandId);
                break;
        }
        // The adapter is attached whatever the type; it shows the empty placeholder data until a
        // loader fills it.
        rvMerchantPics.setAdapter(adapter);
    }

    /**
     * Both the first load and the reload after an edit deliver their response to the same
     * userCallback.
     */
    private void loadUser(String publicUserKey) {
        // Without a public key the signed-in user's own profile is loaded.
        (TextUtils.isEmpty(publicUserKey)
                ? ServiceProvider.getInstance().getUserApi().getUser(UserSession.getInstance().getUserKey())
                : ServiceProvider.getInstance().getUserApi2().getUser(publicUserKey))
                .enqueue(userCallback);
    }

    /**
     * Fills the name and summary from the user response, then makes a second request for the
     * user's images. The name is the localized "about" label followed directly by the display
     * name, with no separator added; for example, the label plus "Ann" gives the label text ending
     * in "Ann". An empty or missing description is replaced by a localized placeholder.
     */
    private ApiCallback<User> userCallback = new ApiCallback<User>(this) {
        @Override
        public void onSuccess(Response<User> response) {
            User user = response.body();

            // The bound views become null when the bindings are cleared, so a response that
            // arrives late does not touch cleared views.
            if (tvName != null && user != null) {
                tvName.setText(user.getDisplayName());
            }

            if (descriptionData != null) {
                if (user != null) {
                    descriptionData.setName(getString(R.string.LB_CA_PROFILE_ABOUT) + user.getDisplayName());
                }
                // With no user body the description is treated as empty, so the placeholder text
                // is shown.
                String userDesc = user != null ? user.getUserDescription() : "";
                descriptionData.setSummary(TextUtils.isEmpty(userDesc) ?
                        StringUtils2.getLocalizedString("LB_CA_CURATOR_PROF_DESC_NIL") :
                        userDesc
                );

                // The image request uses the key from the response rather than publicUserKey, so
                // it also works when the signed-in user's own profile was loaded with an empty
                // key.
                if (user != null) {
                    ServiceProvider.getInstance().getUserApi().getCuratorImages(user.getUserKey())
                            .enqueue(new ApiCallback<List<CuratorImage>>(ProfileDescriptionActivity.this) {
                                @Override
                                public void onSuccess(Response<List<CuratorImage>> response) {
                                    List<CuratorImage> curatorImages = response.body();
                                    // Old URLs are cleared before the new ones are added, so a
                                    // reload after editing does not leave duplicates; the first
                                    // notify shows the empty list even when the body is null.
                                    descriptionData.getImageUrls().clear();

                                    if (adapter != null) adapter.notifyDataSetChanged();

                                    if (curatorImages != null) {
                                        for (CuratorImage curatorImage : curatorImages) {
                                            // Each image is turned into a Large, user-type resized
                                            // URL; the list keeps the order of the response.
                                            descriptionData.getImageUrls().add(
                                                    ImageUrlUtil.buildResizedImageUrl(
                                                            curatorImage.getImage(),
                                                            ImageUrlUtil.ImageSize.Large,
                                                            ImageUrlUtil.ImageType.User
                                                    )
                                            );
                                        }
                                    }

                                    if (adapter != null) adapter.notifyDataSetChanged();
                                }
                            });
                }
            }
        }
    };

    /**
     * On load, sets the logo and fills the name, summary and description images, then makes a
     * second request for the merchant's review summary. Errors are ignored, so the page keeps its
     * empty starting values.
     */
    private void loadMerchant(int merchantId) {
        MerchantRepository.getInstance().requestMerchant(merchantId, new MerchantRepository.MerchantCallback() {
            @Override
            public void onLoaded(Merchant merchant) {
                String logoUrl = ImageUrlUtil.buildResizedImageUrl(
                        merchant.getHeaderLogoImage(),
                        ImageUrlUtil.ImageSize.Medium,
                        ImageUrlUtil.ImageType.Merchant
                );

                if (ivCompanyLogo != null) {
                    ImageLoader.getInstance().loadImage(logoUrl, ivCompanyLogo);
                }

                if (descriptionData != null) {
                    descriptionData.setName(merchant.getMerchantName());
                    descriptionData.setSummary(merchant.getMerchantDesc());
                    // Only images with a non-empty URL and the type code "Desc" are kept; for
                    // example, the entries [Desc with URL, Logo with URL, Desc with empty URL]
                    // give one URL.
                    descriptionData.getImageUrls().clear();
                    for (MerchantImage mi : merchant.getMerchantImageList()) {
                        if (!TextUtils.isEmpty(mi.getMerchantImage()) && mi.getImageTypeCode().equals("Desc")) {
                            descriptionData.getImageUrls().add(
                                    ImageUrlUtil.buildResizedImageUrl(
                                            mi.getMerchantImage(),
                                            ImageUrlUtil.ImageSize.Medium,
                                            ImageUrlUtil.ImageType.Merchant
                                    )
                            );
                        }
                    }

                    if (adapter != null) {
                        // The summary request starts only after the description has been set, and
                        // its result is passed to the merchant adapter separately.
                        adapter.setDescription(descriptionData);
                        ServiceProvider.getInstance().getReviewApi().getMerchantReviewSummary(Integer.valueOf(merchantId))
                                .enqueue(new ApiCallback<MerchantSummaryResponse>(ProfileDescriptionActivity.this) {
                                    @Override
                                    public void onSuccess(Response<MerchantSummaryResponse> response) {
                                        ((MerchantDescriptionAdapter) adapter).setSummary(response.body());
                                    }
                                });
                    }
                }
            }

            @Override
            public void onError(Throwable error) {

            }
        });
    }

    /**
     * Fills the name, summary, logo and "Desc" images from the brand, then redraws the list.
     * Errors are ignored, like in loadMerchant.
     */
    private void loadBrand(int brandId) {
        BrandCache.getInstance().fetchBrandById(brandId, new BrandCache.BrandCallback() {
            @Override
            public void onBrand(Brand brand) {
                if (adapter != null) {
                    descriptionData.setName(brand.getBrandName());
                    descriptionData.setSummary(brand.getBrandDesc());
                    String logoUrl = ImageUrlUtil.buildResizedImageUrl(
                            brand.getHeaderLogoImage(),
                            ImageUrlUtil.ImageSize.Medium,
                            ImageUrlUtil.ImageType.Brand
                    );
                    ImageLoader.getInstance().loadImage(logoUrl, ivCompanyLogo);
                    // A brand with no image list still gets its name, summary and logo.
                    if (brand.getBrandImageList() != null) {
                        for (BrandImage bi : brand.getBrandImageList()) {
                            if (descriptionData == null) {
                                break;
                            }
                            if (!TextUtils.isEmpty(bi.getBrandImage()) && bi.getImageTypeCode().equals("Desc")) {
                                // URLs are added to the list created in onCreate; a brand image
                                // needs a non-empty URL and the type code "Desc" to be shown.
                                descriptionData.getImageUrls().add(
                                        ImageUrlUtil.buildResizedImageUrl(
                                                bi.getBrandImage(),
                                                ImageUrlUtil.ImageSize.Medium,
                                                ImageUrlUtil.ImageType.Brand
                                        )
                                );
                            }
                        }
                    }
                    adapter.setDescription(descriptionData);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable error) {

            }
        });
    }

    /**
     * The bar shows only its custom content with no title, and zero content insets let that
     * content reach both edges.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.mm_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // Asks the activity to rebuild its options menu now that the toolbar is the action bar.
        invalidateOptionsMenu();

        toolbar.setContentInsetsAbsolute(0, 0);
    }

    /**
     * The annotation gives no id; the generated binding class is what connects this method to
     * btnSearch.
     */
    @OnClick
    void startSearch() {
        startActivity(new Intent(this, ProductListSearchActivity.class));
    }

    @OnClick
    void startEdit() {
        Intent intent = new Intent(this, CuratorAboutActivity.class);
        // The matching result is handled in onActivityResult, which reloads the user on success.
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        // The adapter is detached before the activity is destroyed, so the RecyclerView no longer
        // refers to it.
        if (rvMerchantPics != null) {
            rvMerchantPics.setAdapter(null);
        }
        super.onDestroy();
    }
}
