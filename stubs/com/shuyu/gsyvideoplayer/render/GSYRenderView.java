// Stand-in for the not-served GSYVideoPlayer: puts a render view into the player's surface container.
package com.shuyu.gsyvideoplayer.render;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.render.glrender.GSYVideoGLViewBaseRender;
import com.shuyu.gsyvideoplayer.render.view.GSYTextureView;
import com.shuyu.gsyvideoplayer.render.view.GSYVideoGLView;
import com.shuyu.gsyvideoplayer.render.view.IGSYRenderView;
import com.shuyu.gsyvideoplayer.render.view.listener.IGSYSurfaceListener;
import com.shuyu.gsyvideoplayer.utils.MeasureHelper;

public class GSYRenderView {
    protected IGSYRenderView mShowView;

    public void addView(Context context, ViewGroup viewGroup, int rotate, IGSYSurfaceListener renderListener,
                        MeasureHelper.MeasureFormVideoParamsListener videoParamsListener, GSYVideoGLView.ShaderInterface shaderInterface,
                        float[] matrix, GSYVideoGLViewBaseRender customRender, int type) {
        if (viewGroup.getChildCount() > 0) {
            viewGroup.removeAllViews();
        }
        // Always adds a GSYTextureView and ignores the shader, matrix, renderer and type
        // arguments; the library picks a texture, surface or GL view by its configured render
        // type.
        GSYTextureView textureView = new GSYTextureView(context);
        textureView.setIGSYSurfaceListener(renderListener);
        textureView.setVideoParamsListener(videoParamsListener);
        textureView.setRotation(rotate);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        viewGroup.addView(textureView, params);
        mShowView = textureView;
    }

    public IGSYRenderView getShowView() {
        return mShowView;
    }
}
