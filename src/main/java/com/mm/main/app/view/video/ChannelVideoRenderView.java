/*
 * Render view for the GSY player that always builds a ChannelVideoTextureSurface inside the given
 * container and passes it the aspect-ratio mode stored here.
 */
package com.mm.main.app.view.video;

import android.content.Context;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.render.GSYRenderView;
import com.shuyu.gsyvideoplayer.render.glrender.GSYVideoGLViewBaseRender;
import com.shuyu.gsyvideoplayer.render.view.GSYVideoGLView;
import com.shuyu.gsyvideoplayer.render.view.listener.IGSYSurfaceListener;
import com.shuyu.gsyvideoplayer.utils.MeasureHelper;

public class ChannelVideoRenderView extends GSYRenderView {

    private int aspectRatio;

    @Override
    public void addView(Context context, ViewGroup viewGroup, int rotate, IGSYSurfaceListener renderListener,
                        MeasureHelper.MeasureFormVideoParamsListener videoParamsListener, GSYVideoGLView.ShaderInterface shaderInterface, final float[] matrix,
                        GSYVideoGLViewBaseRender customRender, int type) {
        ChannelVideoTextureSurface currentView = ChannelVideoTextureSurface.addTextureView(context, viewGroup, rotate, renderListener, videoParamsListener);
        // The mode is copied only when the surface is created, so setAspectRatio must run before
        // addView; later calls do not reach an existing surface.
        currentView.setAspectRatio(aspectRatio);
        mShowView = currentView;
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
    }
}
