package com.mm.main.app.view.userprofile.listener;

import android.view.View;

/**
 * 列表滑动
 *
 */
public interface OnChildOffsetListener{
    /**
     * 头部展开 或隐藏时 通知列表的偏移量
     *
     * @param offset 单位px
     */
    void onChildOffsetChanged(View child, int offset);
}
