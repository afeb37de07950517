// Stand-in for the not-served GSYVideoPlayer: a view the video is drawn on.
package com.shuyu.gsyvideoplayer.render.view;

import android.view.View;

public interface IGSYRenderView {
    View getRenderView();
}
