/*
 * Replaces DefaultItemAnimator's add and remove animations with a 200 ms vertical slide of 150 px,
 * and reports each one finished from the animation's end callback. Moves and changes keep the
 * default behaviour.
 */
package com.mm.main.app.adapter.strorefront.interest;

import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class TranslateItemAnimator extends DefaultItemAnimator {
    @Override
    public boolean animateRemove(final RecyclerView.ViewHolder holder) {
        // A removed row slides from its place to 150 px below it; TranslateAnimation offsets are
        // in pixels, not dp.
        TranslateAnimation animation = new TranslateAnimation(0,0,0,150);
        animation.setDuration(200);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // This tells RecyclerView that the removal has finished, so it can complete
                // removing and recycling the holder.
                dispatchRemoveFinished(holder);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        holder.itemView.startAnimation(animation);
        // Returning false means no later runPendingAnimations pass is needed, because the view
        // animation has already started.
        return false;
    }

    @Override
    public boolean animateAdd(final RecyclerView.ViewHolder holder) {
        TranslateAnimation animation = new TranslateAnimation(0,0,150,0);
        animation.setDuration(200);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dispatchAddFinished(holder);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        holder.itemView.startAnimation(animation);
        return false;
    }

    @Override
    public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder) {
        // Lets a changed item animate with its existing holder instead of a separate copy.
        return true;
    }
}
