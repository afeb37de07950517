package com.mm.main.app.activity.storefront.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.activity.storefront.review.ReportReviewActivity;
import com.mm.main.app.adapter.strorefront.product.ProductReviewListRvAdapter;
import com.mm.main.app.schema.SkuReview;
import com.mm.main.app.schema.Style;
import com.mm.main.app.schema.response.ProductReviewListResponse;
import com.mm.main.app.utils.StatusAlertUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import java.util.ArrayList;

/**
 * All reviews of one product: the adapter loads the first page itself, and the next page is
 * requested when the list is scrolled to its end.
 */
public class ProductReviewListActivity extends BaseActivity {

    private ProductReviewListRvAdapter adapter;

    public static Intent createIntent(Activity activity, Style style) {
        Intent intent = new Intent(activity, ProductReviewListActivity.class);
        intent.putExtra("EXTRA_PRODUCT_DATA", style);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_review_list);
        RecyclerView recyclerView = findViewById(R.id.rvReview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        Style style = (Style) getIntent().getSerializableExtra("EXTRA_PRODUCT_DATA");
        // The bar says what the list holds: "{product name} reviews".
        ((Toolbar) findViewById(R.id.toolbar)).setTitle(style.getSkuName() + StringUtils2.getLocalizedString("LB_MC_POST_COMMENTS"));
        // A reviewer's profile (fragment_container) takes the screen while it is on the back stack (Back
        // closes the screen, as BaseActivity does).
        getSupportFragmentManager().addOnBackStackChangedListener(() -> findViewById(R.id.reviewListContent)
                .setVisibility(getSupportFragmentManager().getBackStackEntryCount() == 0 ? View.VISIBLE : View.GONE));
        adapter = new ProductReviewListRvAdapter(this, new ArrayList<>(), style);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0 && !view.canScrollVertically(1)) {
                    loadNextPage();
                }
            }
        });
    }

    /**
     * A report started from a review's menu (request 5000) is confirmed as the product page does; a
     * guest's report (request 870, the review as LOGIN_EXTRA_DATA) goes ahead once login succeeds.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5000 && resultCode == RESULT_OK) {
            StatusAlertUtil.showStatusAlertWithCallback(this, StatusAlertUtil.AlertType.StatusAlertType_OK, StringUtils2.getLocalizedString("LB_CA_REPORT_REVIEW_SUCCESS"), null);
        } else if (requestCode == 870 && resultCode == RESULT_OK && data != null && data.getSerializableExtra("LOGIN_EXTRA_DATA") instanceof SkuReview) {
            startActivityForResult(ReportReviewActivity.createIntent(this, ((SkuReview) data.getSerializableExtra("LOGIN_EXTRA_DATA")).getSkuReviewKey()), 5000);
        }
    }

    /**
     * Only after the current page has arrived, and while the server reports more pages.
     */
    private void loadNextPage() {
        ProductReviewListResponse response = adapter.getResponse();
        if (response != null && response.getPageCurrent() != null && response.getPageTotal() != null
                && response.getPageCurrent() == adapter.getPage() && adapter.getPage() < response.getPageTotal()) {
            adapter.nextPage();
            adapter.loadReviews();
        }
    }
}
