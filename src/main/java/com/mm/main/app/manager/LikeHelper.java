/*
 * Sends content-page like requests and liked-status checks through the shared content-page API,
 * handing each asynchronous response to the caller's ApiCallback. The two toggleLike overloads
 * differ only in the page type that supplies the content page key.
 */
package com.mm.main.app.manager;

import android.content.Context;
import android.widget.ImageView;

import com.mm.main.app.schema.ChannelPage;
import com.mm.main.app.schema.ChannelPageListData;
import com.mm.main.app.schema.request.ContentPageLikeRequest;
import com.mm.main.app.utils.ApiCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Like Helper Class
 */
public class LikeHelper {
    /**
     * isLiked is the current state and the request asks for the opposite: true sends 0 and false
     * sends 1. A null page returns before the view or the network is touched, and a view disabled
     * here is not re-enabled by this method.
     */
    public static void toggleLike(Context context, ChannelPage channelPage, boolean isLiked, ImageView view, ApiCallback apiCallback) {
        if (channelPage == null) {
            return;
        }

        // disable the view while the request is sent
        if (view != null) {
            view.setEnabled(false);
        }

        ServiceProvider.getInstance().getContentPageApi()
                .likeContentPage(new ContentPageLikeRequest(channelPage.getContentPageKey(), isLiked ? 0 : 1))
                .enqueue(apiCallback);
    }

    public static void toggleLike(Context context, ChannelPageListData channelPage, boolean isLiked, ImageView view, ApiCallback apiCallback) {
        if (channelPage == null) {
            return;
        }

        // disable the view while the request is sent
        if (view != null) {
            view.setEnabled(false);
        }

        ServiceProvider.getInstance().getContentPageApi()
                .likeContentPage(new ContentPageLikeRequest(channelPage.getContentPageKey(), isLiked ? 0 : 1))
                .enqueue(apiCallback);
    }

    public static List<String> likedKeys = new ArrayList<>();

    /**
     * With a null key no request is made and the callback is never called.
     */
    public static void loadLikes(String key, ApiCallback apiCallback) {
        if (key != null) {
            ServiceProvider.getInstance().getContentPageApi()
                    .checkContentPagesLiked(UserSession.getInstance().getUserKey(), key)
                    .enqueue(apiCallback);
        }
    }
}
