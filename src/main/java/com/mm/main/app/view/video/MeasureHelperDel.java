/*
 * Computes the size of a video surface from the video's width, height, sample aspect ratio and
 * rotation under one of several aspect modes. prepareMeasure pulls the current video values from
 * the listener and calls doMeasure, which stores the result; the owning view then reads
 * getMeasuredWidth and getMeasuredHeight. Video values and the mode persist between passes, so a
 * pass without a known video size reuses the last one.
 */
package com.mm.main.app.view.video;

import android.view.View;

import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.MeasureHelper;

import java.lang.ref.WeakReference;

public class MeasureHelperDel {
    private final MeasureHelper.MeasureFormVideoParamsListener mParamsListener;
    /**
     * Held weakly; getView returns null once the view is collected.
     */
    private WeakReference<View> mWeakView;

    private int mVideoWidth;
    private int mVideoHeight;
    private int mVideoSarNum;
    private int mVideoSarDen;
    private int mVideoRotationDegree;
    /**
     * Aspect mode: 0 fits the video with black bars, 1 and 2 force 16:9 and 4:3, 4 crops to fill,
     * -4 takes the specs as they are, and any other value fits without growing past the video's
     * own size.
     */
    private int mCurrentAspectRatio = 0;

    private int mMeasuredWidth;
    private int mMeasuredHeight;

    public MeasureHelperDel(View view, MeasureHelper.MeasureFormVideoParamsListener videoParamsListener) {
        mParamsListener = videoParamsListener;
        mWeakView = new WeakReference<>(view);
    }

    public View getView() {
        if (mWeakView == null) {
            return null;
        }
        return mWeakView.get();
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
    }

    public void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen) {
        mVideoSarNum = videoSarNum;
        mVideoSarDen = videoSarDen;
    }

    public void setVideoRotation(int videoRotationDegree) {
        mVideoRotationDegree = videoRotationDegree;
    }

    public void doMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For a 90 or 270 degree video the specs are swapped, so the width is measured against the
        // height constraint and the height against the width constraint.
        if (mVideoRotationDegree == 90 || mVideoRotationDegree == 270) {
            int tempSpec = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = tempSpec;
        }

        // These defaults last only while the video size is unknown. getDefaultSize gives the spec
        // size for EXACTLY or AT_MOST and the zero video size for UNSPECIFIED.
        int width = View.getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(mVideoHeight, heightMeasureSpec);

        // 全屏
        if (mCurrentAspectRatio == -4) {
            this.mMeasuredWidth = widthMeasureSpec;
            this.mMeasuredHeight = heightMeasureSpec;
            return;
        }

        if (mVideoWidth > 0 && mVideoHeight > 0) {
            int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);

            if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
                float specAspectRatio = (float) widthSpecSize / (float) heightSpecSize;
                float displayAspectRatio;
                switch (mCurrentAspectRatio) {
                    case 1:
                        // 16:9
                        displayAspectRatio = (mVideoRotationDegree == 90 || mVideoRotationDegree == 270) ?
                                9.0f / 16.0f : 16.0f / 9.0f;
                        break;
                    case 2:
                        // 4:3
                        displayAspectRatio = (mVideoRotationDegree == 90 || mVideoRotationDegree == 270) ?
                                3.0f / 4.0f : 4.0f / 3.0f;
                        break;
                    default:
                        displayAspectRatio = (float) mVideoWidth / (float) mVideoHeight;
                        // A sample aspect ratio stretches the pixel ratio, and it applies only
                        // when both parts are positive. For example, 720x576 with 16:15 gives 1.25
                        // * 16 / 15 = 1.33.
                        if (mVideoSarNum > 0 && mVideoSarDen > 0)
                            displayAspectRatio = displayAspectRatio * mVideoSarNum / mVideoSarDen;
                        break;
                }
                // shouldBeWider means the video is wider than the box. For 1920x1080 in an exact
                // 1080x1080 box, 1.78 > 1.0, so mode 0 gives 1080x607, while mode 4 keeps the
                // height at 1080 and widens to about 1920.
                boolean shouldBeWider = displayAspectRatio > specAspectRatio;

                switch (mCurrentAspectRatio) {
                    case 1:
                    case 2:
                    case 0:
                        // 黑边
                        if (shouldBeWider) {
                            width = widthSpecSize;
                            height = (int) ((float) width / displayAspectRatio);
                        } else {
                            height = heightSpecSize;
                            width = (int) ((float) height * displayAspectRatio);
                        }
                        break;
                    case 4:
                        // 裁剪
                        if (shouldBeWider) {
                            height = heightSpecSize;
                            width = (int) ((float) height * displayAspectRatio);
                        } else {
                            width = widthSpecSize;
                            height = (int) ((float) width / displayAspectRatio);
                        }
                        break;
                    default:
                        // 不超过视频原始尺寸
                        if (shouldBeWider) {
                            width = Math.min(mVideoWidth, widthSpecSize);
                            height = (int) ((float) width / displayAspectRatio);
                        } else {
                            height = Math.min(mVideoHeight, heightSpecSize);
                            width = (int) ((float) height * displayAspectRatio);
                        }
                        break;
                }

            } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
                // only the width is fixed, adjust the height to match aspect ratio if possible
                width = widthSpecSize;
                // Integer arithmetic keeps the video ratio: 1920x1080 at width 720 gives 1080 *
                // 720 / 1920 = 405.
                height = mVideoHeight * width / mVideoWidth;
                if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                    // couldn't match aspect ratio within the constraints
                    height = heightSpecSize;
                }
            } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
                // only the height is fixed, adjust the width to match aspect ratio if possible
                height = heightSpecSize;
                width = mVideoWidth * height / mVideoHeight;
                if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                    // couldn't match aspect ratio within the constraints
                    width = widthSpecSize;
                }
            } else {
                // neither the width nor the height are fixed, try to use actual video size
                width = mVideoWidth;
                height = mVideoHeight;
                // The height cap runs first, and the width cap may then shrink the height again,
                // so both AT_MOST limits hold afterwards.
                if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                    // too tall, decrease both width and height
                    height = heightSpecSize;
                    width = mVideoWidth * height / mVideoHeight;
                }
                if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                    // too wide, decrease both width and height
                    width = widthSpecSize;
                    height = mVideoHeight * width / mVideoWidth;
                }
            }
        } else {
            // no size yet, just adopt the given spec sizes
        }

        this.mMeasuredWidth = width;
        this.mMeasuredHeight = height;
    }

    public void prepareMeasure(int widthMeasureSpec, int heightMeasureSpec, int rotate) {
        // Without a listener nothing is measured, and the getters keep their last values, which
        // are zero before any pass.
        if (mParamsListener == null) {
            return;
        }
        try {
            int videoWidth = mParamsListener.getCurrentVideoWidth();
            int videoHeight = mParamsListener.getCurrentVideoHeight();
            Debuger.printfLog("videoWidth: " + videoWidth + " videoHeight: " + videoHeight);
            int sarNum = mParamsListener.getVideoSarNum();
            int sarDen = mParamsListener.getVideoSarDen();

            // Size and sample ratio are updated together, and only when the listener reports a
            // positive size, so a brief zero keeps the previous video size.
            if (videoWidth > 0 && videoHeight > 0) {
                setVideoSampleAspectRatio(sarNum, sarDen);
                setVideoSize(videoWidth, videoHeight);
            }

            // Rotation is set on every pass, before doMeasure reads it for the spec swap.
            setVideoRotation(rotate);
            doMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getMeasuredWidth() {
        return mMeasuredWidth;
    }

    public int getMeasuredHeight() {
        return mMeasuredHeight;
    }

    /**
     * Takes effect on the next measure pass; the mode field lists the accepted values.
     */
    public void setAspectRatio(int currentAspectRatio) {
        this.mCurrentAspectRatio = currentAspectRatio;
    }
}
