/*
 * Gives the player library a media controller that shows nothing: a plain RelativeLayout whose
 * controller callbacks all do nothing.
 */
package com.mm.main.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.pili.pldroid.player.IMediaController;

public class MMVideoView extends RelativeLayout implements IMediaController {

    public MMVideoView(Context context) {
        super(context);
    }

    public MMVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MMVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl mediaPlayerControl) {

    }

    @Override
    public void show(int i) {

    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    /**
     * Always reports hidden, since show() changes no state.
     */
    @Override
    public boolean isShowing() {
        return false;
    }

    @Override
    public void setAnchorView(View view) {

    }
}
