package com.mm.main.app.activity.storefront.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.activity.storefront.base.BaseContainerActivity;
import com.mm.main.app.fragment.ProductDetailsPageFragment;
import com.mm.main.app.schema.Style;

/**
 * Product detail page: hosts ProductDetailsPageFragment and passes it all of its launch extras.
 */
public class ProductDetailPageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProductDetailsPageFragment fragment = new ProductDetailsPageFragment();
        fragment.setArguments(getIntent().getExtras());
        showFragment(fragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BaseContainerActivity.passResultOn(this, requestCode, resultCode, data);
    }

    public static Intent createIntent(Context context, Style style) {
        return createColorIntent(context, style, 0);
    }

    /**
     * colorId picks the color the page opens on. Callers also start it from the application
     * context, which needs a new task.
     */
    public static Intent createColorIntent(Context context, Style style, int colorId) {
        Intent intent = new Intent(context, ProductDetailPageActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("EXTRA_PRODUCT_DATA", style);
        intent.putExtra("EXTRA_COLOR_MAPPER", colorId);
        return intent;
    }
}
