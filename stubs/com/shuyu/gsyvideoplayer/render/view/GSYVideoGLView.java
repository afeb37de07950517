// Stand-in for the not-served GSYVideoPlayer: only the shader-effect type of its GL render view.
package com.shuyu.gsyvideoplayer.render.view;

public class GSYVideoGLView {
    public interface ShaderInterface {
        String getShader(android.opengl.GLSurfaceView surfaceView);
    }
}
