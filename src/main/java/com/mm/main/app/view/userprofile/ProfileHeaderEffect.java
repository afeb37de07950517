/*
 * Gives one header view a parallax shift and a pull-to-zoom effect. bindHeader feeds AppBarLayout
 * offset changes into offsetContent and the refresh header's pull height into scaleHeader, and
 * both act on the same view.
 */
package com.mm.main.app.view.userprofile;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewCompat;
import android.view.View;

public class ProfileHeaderEffect {
    private View headerView;
    private float headHeight = -1;

    public ProfileHeaderEffect(View headerView) {
        this.headerView = headerView;
    }

    public void bindHeader(AppBarLayout appBarLayout, UserProfileRefreshHeader header) {
        appBarLayout.addOnOffsetChangedListener((appBarLayout1, verticalOffset) -> {
            offsetContent(verticalOffset);
        });
        header.setHeadHeightListener(headHeight -> {
            scaleHeader(headHeight);

        });
    }

    private void scaleHeader(int scrollUp) {
        // -1 means the height is not cached yet. With a height of 300 and a pull of 60 the scale
        // is 360 / 300 = 1.2, grown downward from the top edge.
        if (headHeight == -1) {
            headHeight = headerView.getMeasuredHeight();
        }
        float headScale = (scrollUp + headHeight) / headHeight;
        headerView.setPivotY(0);
        headerView.setScaleX(headScale);
        headerView.setScaleY(headScale);
    }

    private void offsetContent(int offset) {
        int bottom = headerView.getTop();
        // The header's top ends at round(0.7 * offset), so an offset of -100 puts the top at -70.
        int y = Math.round(offset * 0.7f - bottom);
        if (y != 0) {
            ViewCompat.offsetTopAndBottom(headerView, y);
        }
    }
}
