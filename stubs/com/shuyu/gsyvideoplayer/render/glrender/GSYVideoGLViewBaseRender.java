// Stand-in for the not-served GSYVideoPlayer: the type of a custom GL renderer (no GL rendering here).
package com.shuyu.gsyvideoplayer.render.glrender;

public abstract class GSYVideoGLViewBaseRender {
}
