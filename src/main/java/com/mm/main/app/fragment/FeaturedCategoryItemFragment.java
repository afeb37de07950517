/*
 * Shows one featured category as a tile with its name and an image sized to a third of the screen
 * width, less 15dp. The category comes from the fragment arguments. Tapping the tile clears the
 * shared zone styles and replaces this screen with a product list for that category, with the
 * content type set to PRODUCT.
 */
package com.mm.main.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.config.UrlConfig;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.ZoneStyleCache;
import com.mm.main.app.schema.Category;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

public class FeaturedCategoryItemFragment extends BaseFragment {

    @BindView(R.id.categoryTitleTv)
    TextView categoryTitleTv;

    @BindView(R.id.categoryIv)
    ImageView categoryIv;

    private Category category;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root layout params from XML are not
        // applied against the container.
        View view = inflater.inflate(R.layout.featured_category_item, null, false);
        setUnbinder(ButterKnife.bind(this, view));

        // The category must be supplied under ARG_CATEGORY; the title is set only when it is
        // non-null.
        category = (Category) getArguments().getSerializable("ARG_CATEGORY");
        if (null !=category) categoryTitleTv.setText(category.getCategoryName());

        // Three tiles share the screen width minus 15dp; for example, a 1080px screen at density 3
        // gives (1080 - 45) / 3 = 345px per side.
        final int categoryImageSize = (DensityUtils.getScreenWidth() - DensityUtils.dipToPx(15)) / 3;
        String imageUrl = ImageUrlUtil.buildResizedImageUrl(category.getCategoryImage(), ImageUrlUtil.ImageSize.Medium, ImageUrlUtil.ImageType.Category);
        ImageLoader.getInstance().loadImageSized(getContext(), categoryImageSize,
                categoryImageSize, imageUrl, categoryIv);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                CodeInjectPluginAgent.onClick(v);
                // Clears the styles in the default zone cache before the product list opens, so it
                // does not start with styles left from an earlier list.
                ZoneStyleCache.getInstance().setStyles(null);
                ContainerProductListFragment productListFragment = new ContainerProductListFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("view_category", category);

                // The content type is passed as an ordinal, which the receiver maps back through
                // ContentType.values().
                bundle.putInt("DISCOVER_TYPE_KEY", UrlConfig.ContentType.PRODUCT.ordinal());
                productListFragment.setArguments(bundle);

                replaceWithFragment(productListFragment);
            }
        });

        return view;
    }

    @Override
    public Track getTrack() {
        return null;
    }
}
