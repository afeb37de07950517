// Stand-in for the not-served marketing/deep-link SDK: an ad image view; ad images are not fetched here, so it keeps what it shows.
package cn.magicwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;

public class MWImageView extends ImageView {
    public MWImageView(Context context) {
        super(context);
    }

    public MWImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void imageRequest(String key, String url) {
        new MWImageLoadListener(this, key).onError(new IOException("ad images are not available here: " + url));
    }
}
