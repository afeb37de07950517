/*
 * Holds one brand row of a RecyclerView and fills it from a Brand: a logo image, the brand name, a
 * line about new styles and new sales, and a coupon marker. The constructor binds the four views
 * through Butter Knife. bindBrand must run on each reuse so that these views and the row's click
 * handler, which opens the brand page by brand id, match the new brand.
 */
package com.mm.main.app.adapter.strorefront.product;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.utils.DebouncedClickListener;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.storefront.app.R;

public class ProductBrandHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.post_feed_brand_img)
    ImageView imgPost;
    @BindView(R.id.post_feed_brand_name)
    TextView nameTv;
    @BindView(R.id.post_feed_brand_des)
    TextView desTv;
    @BindView(R.id.post_feed_brand_fee)
    TextView moneyOffTv;


    public ProductBrandHolder(View itemView) {
        super(itemView);
        bindViews();
    }

    private void bindViews() {
        ButterKnife.bind(this, itemView);
    }


    public void bindBrand(final Brand brand) {
        // A null brand returns at once and leaves every view and the click listener as they were.
        if (brand==null){
            return;
        }
        // The small logo is used first and the large one only when the small one is empty, and
        // both are resized to the small brand size; with neither, the empty string goes to the
        // loader along with the placeholder.
        String imgUrl = "";
        if (!TextUtils.isEmpty(brand.getSmallLogoImage())) {
            imgUrl = brand.getSmallLogoImage();
            imgUrl = ImageUrlUtil.buildResizedImageUrl(imgUrl, ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Brand);
        }else if (!TextUtils.isEmpty(brand.getLargeLogoImage())) {
            imgUrl = brand.getLargeLogoImage();
            imgUrl = ImageUrlUtil.buildResizedImageUrl(imgUrl, ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Brand);
        }


        ImageLoader.getInstance().loadImageWithPlaceholder(imgUrl, R.drawable.img_post_placeholder, imgPost);
        nameTv.setText(brand.getBrandName());

        if (brand.getNewStyleCount() > 0 || brand.getNewSaleCount() > 0) {
            desTv.setVisibility(View.VISIBLE);

            // The two parts are joined with no separator: 3 new styles and 0 new sales give only
            // the formatted style text, while 3 and 2 give both texts back to back.
            StringBuilder stringBuilder = new StringBuilder();
            if (brand.getNewStyleCount() > 0) {
                stringBuilder.append(String.format(MyApplication.appContext.getString(R.string.string_new_style), "" + brand.getNewStyleCount()));
            }
            if (brand.getNewSaleCount() > 0) {
                stringBuilder.append(String.format(MyApplication.appContext.getString(R.string.string_new_sales), "" + brand.getNewSaleCount()));
            }

           desTv.setText(stringBuilder.toString());
        } else {
            desTv.setVisibility(View.GONE);
        }


        // The marker only shows that coupons exist; the count itself is not displayed.
        if (brand.getCouponCount() > 0) {
            moneyOffTv.setVisibility(View.VISIBLE);
        } else {
            moneyOffTv.setVisibility(View.GONE);
        }
        itemView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                UrlRouter.getInstance().openUrl("https://m.shop.example/#/brand/"+brand.getBrandId());
            }
        });
    }
}
