/*
 * A RecyclerView whose flings keep their horizontal speed but lose their vertical speed.
 */
package com.mm.main.app.uicomponent;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class MagazineRecyclerView extends RecyclerView {

    public MagazineRecyclerView(Context context) {
        super(context);
    }

    public MagazineRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MagazineRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Any vertical velocity becomes 1, so a vertical fling carries almost no momentum.
        return super.fling(velocityX, 1);
    }
}
