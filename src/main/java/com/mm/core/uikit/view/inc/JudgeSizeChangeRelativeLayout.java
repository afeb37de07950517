/*
 * Reports size changes of this RelativeLayout to one optional listener. onSizeChanged first lets
 * the framework handle the change, then forwards the new and old width and height unchanged to
 * onSizeChanged3.
 */
package com.mm.core.uikit.view.inc;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 尺寸变化时回调监听器的 RelativeLayout
 *
 */
public class JudgeSizeChangeRelativeLayout extends RelativeLayout {

    public JudgeSizeChangeRelativeLayout(Context context) {
        super(context);
    }

    public JudgeSizeChangeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JudgeSizeChangeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This four-argument RelativeLayout constructor is marked for API level 21 and above.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public JudgeSizeChangeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    //回调接口
    public interface OnSizeChangedListener{
        void onSizeChanged3(int w, int h, int oldw, int oldh);
    }

    /**
     * Holds at most one listener. Setting another one replaces it, and null stops the callbacks.
     */
    private OnSizeChangedListener sizeChangedListener;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangedListener != null){
            sizeChangedListener.onSizeChanged3(w, h, oldw, oldh);
        }
    }

    /**
     * 回调方法 ，获取RelativeLayout 发生变化后的参数
     */
    public void setSizeChangedListene(OnSizeChangedListener listene){
        this.sizeChangedListener = listene;
    }
}
