package com.mm.main.app.view.userprofile.listener;

import android.view.View;

/**
 * 列表滑动
 *
 */
public interface OnChildScrollListener {
    /**
     * 列表滑动时通知
     * @param offset px
     */
    void onChildScrolled(View child, int offset);

}
