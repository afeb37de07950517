/*
 * An ImageView that takes placeholder, error image, circle and corner-radius options from XML
 * attributes or setters and loads drawable resources through Glide with them. loadImage builds
 * fresh request options on each call and prefers a circle crop over rounded corners. It falls back
 * to a white placeholder and a default error image when none is set. setPlaceholder immediately
 * loads its own resource.
 */
package com.mm.core.uikit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mm.core.AppResources;
import com.mm.core.foundation.ScreenUtils;

public class UIImageView extends ImageView {
    /**
     * Screen width minus 10 dp on each side, computed once when the class loads.
     */
    private static int maxWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(10.0F) * 2;
    
    private boolean keepScaleType;
    private boolean circle;//circle clip
    private int roundRadius;//roundRect clip
    private int corners;//corner mask
    private int placeholderRes;
    private int errorholderRes;
    
    public UIImageView(Context context) {
        super(context);
        loadAttributes(context, null);

    }
    
    public UIImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }
    
    public UIImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }
    
    private void loadAttributes(Context context, AttributeSet attrs) {
        // Views built without attributes keep field defaults, so corners is 0 here, whereas XML
        // inflation defaults it to 15.
        if (context == null || attrs == null) return;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.Styleable.UIImageView);
        placeholderRes = typedArray.getResourceId(AppResources.Styleable.UIImageView_placeholder, 0);
        errorholderRes = typedArray.getResourceId(AppResources.Styleable.UIImageView_errorholder, 0);
        keepScaleType = typedArray.getBoolean(AppResources.Styleable.UIImageView_keepScaleType, false);
        circle = typedArray.getBoolean(AppResources.Styleable.UIImageView_circle, false);
        roundRadius = typedArray.getDimensionPixelSize(AppResources.Styleable.UIImageView_roundRadius, 0);
        corners = typedArray.getInt(AppResources.Styleable.UIImageView_corners, 15);
        // Returns the TypedArray for reuse; it must not be read afterwards.
        typedArray.recycle();
    }

    /**
     * Takes effect on the next loadImage; an image already loaded is unchanged.
     */
    public void setCircle(boolean circle) {
        this.circle = circle;
    }
    
    public void setRoundRadius(int radius) {
        this.roundRadius = radius;
    }

    public void setPlaceholder(int placeholderRes) {
        this.placeholderRes = placeholderRes;
        // Loads the placeholder resource itself as the image, so it shows right away.
        loadImage(placeholderRes);
    }

    public void setErrorholder(int errorholderRes) {
        int oldErrorholderRes = this.errorholderRes;
        this.errorholderRes = errorholderRes;
    }

    public void setKeepScaleType(boolean keepScaleType) {
        this.keepScaleType = keepScaleType;
    }

    public final void loadImage(int resId) {
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(
                getPlaceholder()).error(
                getErrorholder());
        // Circle crop wins over the radius: circle true with radius 8 still gives a circle.
        if (circle) {
            options = options.circleCrop();
        } else if (getRadius() > 0) {
            options = options.transform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(getRadius()));
        }
        // DiskCacheStrategy.RESOURCE stores the transformed result on disk, so a repeat load skips
        // the decode and transform.
        Glide.with(getContext()).load(resId)
            .apply(options)
            .into(this);
    }
    
    @Override
    @Deprecated
    public void setImageResource(int resId) {
        // Sets the drawable directly, then also starts a Glide load of the same resource without
        // the placeholder, error or shape options.
        super.setImageResource(resId);
        Glide.with(getContext()).load(resId).into(this);
    }
    
    private int getRadius() {
        return roundRadius;
    }

    public int getCorners() {
        return corners;
    }

    private int getPlaceholder() {
        // Resource ID 0 means unset, so the white color resource stands in.
        return placeholderRes != 0 ? placeholderRes : AppResources.Color.white;
    }

    private int getErrorholder() {
        return errorholderRes != 0 ? errorholderRes : AppResources.Drawable.img_default;
    }

}
