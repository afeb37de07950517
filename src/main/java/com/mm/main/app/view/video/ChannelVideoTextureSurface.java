/*
 * Texture surface for the video player that hands its measuring to a MeasureHelperDel, so its size
 * follows that helper's aspect-ratio modes. addTextureView empties a container, creates the
 * surface with its listeners and rotation, and adds it filling the container and centered. The
 * aspect mode reaches the helper through setAspectRatio.
 */
package com.mm.main.app.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.shuyu.gsyvideoplayer.render.view.GSYTextureView;
import com.shuyu.gsyvideoplayer.render.view.listener.IGSYSurfaceListener;
import com.shuyu.gsyvideoplayer.utils.MeasureHelper;

public class ChannelVideoTextureSurface extends GSYTextureView {

    /**
     * The surface is passed twice: as the view held weakly, and as the source of video width,
     * height and sample aspect ratio.
     */
    private MeasureHelperDel measureHelperDel = new MeasureHelperDel(this, this);

    public ChannelVideoTextureSurface(Context context) {
        super(context);
    }

    public ChannelVideoTextureSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view's rotation is truncated to whole degrees, and the helper swaps the specs at 90
        // or 270. Super is not called, so the setMeasuredDimension call below is what completes
        // the measure pass.
        this.measureHelperDel.prepareMeasure(widthMeasureSpec, heightMeasureSpec, (int) getRotation());
        setMeasuredDimension(measureHelperDel.getMeasuredWidth(), measureHelperDel.getMeasuredHeight());
    }

    void setAspectRatio(int aspectRatio) {
        measureHelperDel.setAspectRatio(aspectRatio);
    }

    /**
     * 建立一个添加好的renderview
     */
    public static ChannelVideoTextureSurface addTextureView(Context context, ViewGroup textureViewContainer,
                                                            int mRotate, IGSYSurfaceListener renderListener, MeasureHelper.MeasureFormVideoParamsListener videoParamsListener) {
        if (textureViewContainer.getChildCount() > 0) {
            textureViewContainer.removeAllViews();
        }
        ChannelVideoTextureSurface textureView = new ChannelVideoTextureSurface(context);
        textureView.setIGSYSurfaceListener(renderListener);
        textureView.setVideoParamsListener(videoParamsListener);
        textureView.setRotation(mRotate);

        // Only RelativeLayout and FrameLayout containers receive the surface; for any other
        // container it is still returned but never added.
        if (textureViewContainer instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            textureViewContainer.addView(textureView, layoutParams);

        } else if (textureViewContainer instanceof FrameLayout) {
            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            textureViewContainer.addView(textureView, params);
        }
        return textureView;
    }
}
