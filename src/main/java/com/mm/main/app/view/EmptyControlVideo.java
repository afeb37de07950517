/*
 * Video player that uses a layout without controls and turns off touch gestures. After the parent
 * handles a move, the seek, volume and brightness flags are cleared, so dragging changes none of
 * them. A double tap does nothing.
 */
package com.mm.main.app.view;

import android.content.Context;
import android.util.AttributeSet;

import com.mm.storefront.app.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 给予NO UI模式的
 *
 */

public class EmptyControlVideo extends StandardGSYVideoPlayer {

    public EmptyControlVideo(Context context) {
        super(context);
    }

    public EmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.empty_control_video;
    }

    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // The parent runs first, so its flag settings are overridden right after.
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        //不给触摸快进，如果需要，屏蔽下方代码即可
        mChangePosition = false;

        //不给触摸音量，如果需要，屏蔽下方代码即可
        mChangeVolume = false;

        //不给触摸亮度，如果需要，屏蔽下方代码即可
        mBrightness = false;
    }
    /**
     * Left empty so that a double tap has no effect.
     */
    @Override
    protected void touchDoubleUp() {
        //不需要双击暂停
    }
}
