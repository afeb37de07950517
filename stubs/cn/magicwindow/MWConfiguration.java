// Stand-in for the not-served marketing/deep-link SDK: the application context it was set up with.
package cn.magicwindow;

import android.content.Context;

public class MWConfiguration {
    private static Context context;

    static void init(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static Context getContext() {
        return context;
    }
}
