/*
 * Shows the size information of the Style passed in the STYLE extra: its size comment as HTML in a
 * web view, and its size grid image. Either part is hidden when the style or that data is missing.
 * Tapping the image opens SizeGridPhotoViewer with the full image URL. onCreate binds the views,
 * sets up the web view, then fills the comment and the image, in that order. createIntent builds
 * the intent that carries the style.
 */
package com.mm.main.app.activity.storefront.checkout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.ImageData;
import com.mm.main.app.schema.Style;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.WebUtils;
import com.mm.main.app.view.BaseWebView;
import com.mm.storefront.app.R;

public class SizeGridActivity extends BaseActivity {

    private Style style;
    /**
     * Set by loadSizeGridImage and read by showImage. It holds the unresized URL, and it stays
     * null when there is no style.
     */
    private String sizeGridImageUrl = null;

    /**
     * This handler carries no id here. The binding class attaches it to the ivClose view.
     */
    @OnClick
    void onClose() {
        finish();
    }


    @BindView(R.id.ivSizeGrid) ImageView ivSizeGrid;
    @BindView(R.id.llSizeRef) ViewGroup llSizeRef;
    @BindView(R.id.wvSizeComment) BaseWebView wvSizeComment;
    @BindView(R.id.line) View line;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_size_grid);
        // Binding happens before the steps below, which all use the bound views.
        setUnbinder(ButterKnife.bind(this));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);

        ActionBar bar = getSupportActionBar();
        bar.setDisplayShowCustomEnabled(true);
        bar.setDisplayShowTitleEnabled(false);

        style = (Style) this.getIntent().getSerializableExtra("STYLE");

        setupWebView();

        bindSizeComment();

        loadSizeGridImage();
    }

    @OnClick
    void showImage(){
        // Does nothing when there is no image URL, whether null or empty, so tapping an empty grid
        // opens nothing.
        if(TextUtils.isEmpty(sizeGridImageUrl))
            return;
        Intent sizePhotoViewerIntent = new Intent(this, SizeGridPhotoViewer.class);

        // The viewer reads this ImageData from IMAGE_DATA_KEY. It is built with an empty first
        // value and the full URL.
        ImageData data = new ImageData("", sizeGridImageUrl);

        sizePhotoViewerIntent.putExtra("IMAGE_DATA_KEY", data);
        startActivity(sizePhotoViewerIntent);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);

    }

    private void setupWebView() {
        // Both overloads return true, so links in the size comment never navigate the web view, on
        // the older and on the newer callback.
        wvSizeComment.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return true;
            }

        });
    }


    private void bindSizeComment() {
        // Without a style or a size comment, both the web view and llSizeRef are hidden.
        if (style != null && style.getSkuSizeComment() != null) {
            WebUtils.loadHtmlContent(wvSizeComment, style.getSkuSizeComment());
        } else {
            wvSizeComment.setVisibility(View.GONE);
            llSizeRef.setVisibility(View.GONE);
        }
    }

    private void loadSizeGridImage() {
        if (style != null) {

            sizeGridImageUrl = style.getSizeGridImage();
            // An empty URL hides only the divider line. The image view is left empty.
            if (TextUtils.isEmpty(sizeGridImageUrl))
                line.setVisibility(View.GONE);
            else {
                // The grid shows the Medium, Category-sized variant, while showImage passes the
                // full URL to the viewer.
                String resizedImageUrl = ImageUrlUtil.buildResizedImageUrl(sizeGridImageUrl,
                        ImageUrlUtil.ImageSize.Medium, ImageUrlUtil.ImageType.Category);
                ImageLoader.getInstance().loadImage(resizedImageUrl, ivSizeGrid);
            }



        } else {
            line.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the intent with the style under STYLE, the key that onCreate reads.
     */
    public static Intent createIntent(Context context, Style style) {
        Intent intent = new Intent(context, SizeGridActivity.class);
        intent.putExtra("STYLE", style);
        return intent;
    }
}
