/*
 * Adds a parallax effect to RecyclerView rows. On every scroll event, each attached row that is a
 * ParallaxRecyclerChildLayout has its first child shifted vertically by half the row's top offset,
 * in the opposite direction. A null RecyclerView is ignored.
 */
package com.mm.main.app.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mm.main.app.layout.StaggeredGridLayoutManagerWithFastScroll;
import com.mm.main.app.uicomponent.ParallaxRecyclerChildLayout;

public final class ParallaxScrollListener {

    public static void attachParallax(RecyclerView rv) {
        if (null == rv) {
            return;
        }
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private StaggeredGridLayoutManagerWithFastScroll layoutManager;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The manager is cast and cached on the first scroll, so it must be a
                // StaggeredGridLayoutManagerWithFastScroll, and a manager swapped in later is not
                // picked up.
                if (null == layoutManager) {
                    layoutManager = (StaggeredGridLayoutManagerWithFastScroll) recyclerView.getLayoutManager();
                }

                int[] firstVisibleItems = null;
                int[] lastVisibleItems = null;
                firstVisibleItems = layoutManager.findFirstVisibleItemPositions(firstVisibleItems);
                lastVisibleItems = layoutManager.findLastVisibleItemPositions(lastVisibleItems);

                // Every attached child is visited, counted from child index 0.
                int firstVisibleItem = firstVisibleItems[0];
                int visibleItemCount = lastVisibleItems[0] - firstVisibleItem;

                for (int i = 0; i < layoutManager.getChildCount(); i ++) {
                    View child = layoutManager.getChildAt(i);
                    if (null == child) {
                        continue;
                    }
                    if (child instanceof ParallaxRecyclerChildLayout) {
                        ViewGroup parentLayout = (ViewGroup) child;
                         View parallaxView = parentLayout.getChildAt(0);

                        if (null != parallaxView) {
                            // A row whose top is at 200 px gets its inner view at y = -100, and a
                            // row at top -80 gets y = 40; the inner view's screen position is half
                            // the row's top, so it moves at half the row's speed.
                            parallaxView.setY(-0.5f * child.getTop());
                        }
                    }
                }

            }
        });

    }
}
