// Stand-in for the not-served marketing/deep-link SDK: the floating "back to the app that opened the link" button.
package cn.magicwindow;

import android.content.Context;
import android.widget.TextView;

public class MWFloatView extends TextView {
    Context mContext;
    MLink mLinkAPI;
    /** The package of the app the link came from. */
    String dt;

    public MWFloatView(Context context, String originPackage) {
        super(context);
        mContext = context;
        mLinkAPI = MLink.getInstance(context);
        dt = originPackage;
        setText("Back");
        setOnClickListener(new FloatViewClickListener(this));
    }

    public void hide() {
        setVisibility(GONE);
    }
}
