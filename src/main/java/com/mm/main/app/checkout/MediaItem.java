/*
 * Holds one picked image with its source, its main SKU, attached SKUs and brands, a label, a
 * transform matrix and a selection flag. It keeps an original URI, a display URI that starts equal
 * to it and can be reset to it, and an edited URI that getUri prefers when present.
 */
package com.mm.main.app.checkout;

import android.graphics.Matrix;
import android.net.Uri;

import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.Sku;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MediaItem implements Serializable {
    private MediaSource source;
    private Sku sku;
    private Uri originalUri;
    private Uri displayUri;
    private Uri editedUri;
    private String label;

    private Matrix transform;
    protected boolean selected = false;
    private List<Sku> skus = new ArrayList<Sku>();
    private List<Brand> brands = new ArrayList<Brand>();

    public enum MediaSource {ALBUM, WISHLIST, CATEGORY}

    public MediaItem(Uri uri, Sku sku, MediaSource source, List<Sku> skus) {
        this.originalUri = uri;
        if (null == displayUri) {
            displayUri = uri;
        }
        this.sku = sku;
        this.source = source;
        this.skus = skus;
    }
    public Uri resolveUri(boolean original) {
        // Returns the edited URI only when one exists and original is false; otherwise the
        // original, which may be null.
        if (null != editedUri && !original) {
            return editedUri;
        }
        return originalUri;
    }

    public static MediaItem create(Sku sku, MediaItem.MediaSource source, Uri uri, Uri display, List<Sku> skus) {
        // Builds with a null URI, so originalUri and displayUri stay null unless the matching
        // argument is non-null with a non-empty path; for example a uri whose path is "" is
        // ignored.
        MediaItem item = new MediaItem(null, sku, source, skus);
        if (uri!=null && !uri.getPath().isEmpty()) {
            item.originalUri = uri;
        }
        if (display!=null && !display.getPath().isEmpty()) {
            item.displayUri = display;
        }
        return item;
    }

    public Uri getUri() {
        return resolveUri(false);
    }

    public void setOriginalUri(Uri uri) {
        originalUri = uri;
    }

    public Sku getSku() {
        return sku;
    }

    public MediaSource getSource() {
        return source;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Matrix getTransform() {
        return transform;
    }

    public void setTransform(Matrix transform) {
        this.transform = transform;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<Sku> getSkus() {
        // Replaces a null list, which the constructor or setSkus may have stored, with a new empty
        // one so callers can add to the result.
        if(skus == null)
            skus = new ArrayList<>();

        return skus;
    }

    public Uri getDisplayUri() {
        return displayUri;
    }

    public void setDisplayUri(Uri displayUri) {this.displayUri = displayUri;}
    public void resetDisplayUri() {this.displayUri = originalUri;}

    public void setSkus(List<Sku> skus) {
        this.skus = skus;
    }

    public List<Brand> getBrands() {
        return brands;
    }

    public void setBrands(List<Brand> brands) {
        this.brands = brands;
    }
}
