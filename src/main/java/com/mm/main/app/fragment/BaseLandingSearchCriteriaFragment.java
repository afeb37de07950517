/*
 * Abstract base for landing-page fragments that share one SearchCriteria with other screens
 * through SearchCriteriaRegistry, keyed by UUID. onCreate resolves the criteria from the fragment
 * arguments or registers a new one. A search tap blurs the background and opens the product list
 * search screen with the criteria ID. When that screen returns OK, the criteria is switched to
 * search type, the zone style cache is cleared, and a search runs. An empty result opens the
 * no-result screen; otherwise a routed URL opens with a bundle carrying the criteria. A helper
 * also formats merchant "about" text into a TextView.
 */
package com.mm.main.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.mm.core.foundation.AppContext;
import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.activity.storefront.StorefrontMainActivity;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.activity.storefront.search.NoSearchResultActivity;
import com.mm.main.app.activity.storefront.search.ProductListSearchActivity;
import com.mm.main.app.adapter.strorefront.discover.MerchantPagerAdapter;
import com.mm.main.app.blur2.BackgroundBlurrer;
import com.mm.main.app.manager.SearchCriteriaRegistry;
import com.mm.main.app.manager.ZoneStyleCache;
import com.mm.main.app.schema.SearchCriteria;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.response.SearchResponse;
import com.mm.main.app.service.SearchRequests;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.view.CustomViewPager;
import com.mm.storefront.app.R;

import java.util.List;
import java.util.UUID;

import retrofit2.Response;

public abstract class BaseLandingSearchCriteriaFragment extends BaseFragment {

    /**
     * Registry key for searchCriteria; it is passed in intents so other screens look up the same
     * criteria object.
     */
    protected UUID searchCriteriaId;
    protected SearchCriteria searchCriteria;

    /**
     * Set only by cloneCriteria, which registers the clone under its own ID.
     */
    protected UUID clonedCriteriaId;
    protected SearchCriteria clonedCriteria;

    @BindView(R.id.viewpager)
    CustomViewPager viewpager;

    protected MerchantPagerAdapter pagerAdapter;

    /**
     * The listener is built with this fragment, so it holds a reference to it for the fragment's
     * lifetime.
     */
    protected final View.OnClickListener clickListener = new BaseLandingSearchCriteriaClickListener(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Criteria are resolved only when either field is still null, so values already present
        // are kept.
        if (searchCriteriaId == null || searchCriteria == null) {

            if (getArguments() != null && getArguments().containsKey("SEARCH_CRITERIA_KEY")) {
                this.searchCriteriaId = (UUID) getArguments().getSerializable("SEARCH_CRITERIA_KEY");
            }

            // A missing ID, or one the registry no longer holds, leads to a new empty criteria;
            // its fresh ID replaces the stale one.
            if (searchCriteriaId == null || SearchCriteriaRegistry.getInstance().getCriteria(searchCriteriaId) == null) {
                this.searchCriteria = new SearchCriteria();
                this.searchCriteriaId = SearchCriteriaRegistry.getInstance().register(this.searchCriteria);
            } else {
                this.searchCriteria = SearchCriteriaRegistry.getInstance().getCriteria(searchCriteriaId);
            }
        }
    }

    protected void cloneCriteria() {
        clonedCriteria = searchCriteria.getClonedInstance();
        clonedCriteriaId = SearchCriteriaRegistry.getInstance().register(clonedCriteria);
    }

    protected void loadSearchResults() {

        SearchRequests.buildSearchRequest(searchCriteria, 1, 30)
                .enqueue(new ApiCallback<SearchResponse>(getCompatActivity()) {
                    @Override
                    public void onSuccess(Response<SearchResponse> response) {
                        // Only the size of the page data decides the branch. showNoResults is
                        // posted to the main looper so that it runs on the UI thread.
                        if (response.body().getPageData().size() == 0) {
                            new Handler(Looper.getMainLooper()).post(() -> {
                                showNoResults();
                            });

                            return;
                        }
                        Bundle containerBundle = new Bundle();
                        containerBundle.putBoolean("EXTRA_FROM_SEARCH_PAGE", true);
                        containerBundle.putBoolean("DISCOVER_LANDING_ENTRY", true);
                        containerBundle.putSerializable("EXTRA_FROM_MLP", ContainerProductListFragment.LandingType.OLD);
                        // The routed screen gets the ID returned by a new register call, not
                        // searchCriteriaId.
                        containerBundle.putSerializable("SEARCH_CRITERIA_KEY",
                                SearchCriteriaRegistry.getInstance()
                                        .register(searchCriteria));
                        containerBundle.putBoolean(ContainerProductListFragment.JUST_FOR_PLP_KEY,false);
                        containerBundle.putBoolean(ContainerProductListFragment.FROM_NAVIGATOR_KEY,false);

                        UrlRouter.getInstance().openUrlWithArgs("https://m.shop.example/l", containerBundle);
                    }
                });
    }

    protected void showNoResults(){
        StorefrontActivity storefrontActivity = getCompatActivity();
        // getCompatActivity is null once the fragment is detached, so nothing is started in that
        // case.
        if (storefrontActivity == null) return;
        final Intent intent = new Intent(storefrontActivity, NoSearchResultActivity.class);
        BackgroundBlurrer.getInstance().startBlur(storefrontActivity,()->{
            StorefrontMainActivity.transitionType = StorefrontMainActivity.TransitionType.NONE;
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // The blur callback runs later, and the fragment may have detached in the meantime, so
            // the activity is checked again.
            if (getCompatActivity() != null) {
                startActivityForResult(intent, 1002);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results are handled. 1001 is the request code used by openProductList.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    if (pagerAdapter != null && viewpager != null) {
                        // Clears filterDirty on the page at position 1 before the criteria are
                        // searched again.
                        ContainerProductListFragment nextShownFragment = (ContainerProductListFragment) pagerAdapter.instantiateItem(viewpager, 1);
                        if (nextShownFragment != null) {
                            nextShownFragment.filterDirty = false;
                        }
                    }

                    // Returns after the pager update but before the criteria are changed or
                    // searched.
                    if (searchCriteria == null)
                        return;

                    searchCriteria.setSearchType(SearchCriteria.SearchType.SEARCH);

                    // Reset the cached styles of the criteria's zone before searching again
                    ZoneStyleCache.forZone(searchCriteria.getZoneType()).setStyles(null);

                    loadSearchResults();
                    break;
            }
        }
    }

    /**
     * Final, so subclasses change this behaviour by overriding openProductList.
     */
    final void onSearchClick(View v) {
        openProductList();
    }

    protected void openProductList() {
        BackgroundBlurrer.getInstance().startBlur(getCompatActivity(), ()->{
            StorefrontMainActivity.transitionType = StorefrontMainActivity.TransitionType.NONE;

            StorefrontActivity storefrontActivity = getCompatActivity();
            if (storefrontActivity != null) {
                Intent intent = ProductListSearchActivity.createIntent(storefrontActivity);
                intent.putExtra("SEARCH_CRITERIA_KEY", searchCriteriaId);
                intent.putExtra("LANDING_PAGE_ENTRY", true);
                // The landing page is written on the shared criteria object, so screens that read
                // it by ID see which landing page opened them.
                if (this instanceof MerchantLandingFragment) {
                    intent.putExtra("MERCHANT_LANDING_PAGE_ENTRY", true);
                    searchCriteria.setLandingPage(SearchCriteria.LandingPage.MLP);
                } else if (this instanceof BrandLandingFragment) {
                    intent.putExtra("BRAND_LANDING_PAGE_ENTRY", true);
                    searchCriteria.setLandingPage(SearchCriteria.LandingPage.BLP);
                }

                // The result comes back to onActivityResult under request code 1001.
                startActivityForResult(intent, 1001);
            }
        });
    }

    @Override
    public Track getTrack() {
        // This base reports no tracking data.
        return null;
    }

    /**
     * Keeps at most the first two chunks, puts a newline after the first, and appends the
     * LB_CA_MERCHANT_ABOUT string plus '>'. For example, three chunks a, b and c give "a\nb | X>",
     * where X is that string. One chunk gives "a\nX>". An empty list gives " | X>".
     */
    protected void setMerchantAbout(TextView textView, String about) {
        if (textView == null) return;
        List<CharSequence> aboutChunks = StringUtils2.splitByWidth(about, 30);
        if (aboutChunks != null) {
            SpannableStringBuilder sb = new SpannableStringBuilder();
            int aboutLines = Math.min(aboutChunks.size(), 2);
            for (int i = 0; i < aboutLines; i++) {
                sb.append(aboutChunks.get(i));
                if (i == 0) {
                    sb.append('\n');
                }
            }

            String about_id = String.format(aboutLines == 1 ? "%s>" : " | %s>", AppContext.getString(R.string.LB_CA_MERCHANT_ABOUT));
            sb.append(about_id);
            // The span starts at length minus the suffix length, so only the appended label is
            // drawn at 0.9 size.
            sb.setSpan(new RelativeSizeSpan(0.9f), sb.length() - about_id.length(), sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            textView.setText(sb);
        }
    }
}
