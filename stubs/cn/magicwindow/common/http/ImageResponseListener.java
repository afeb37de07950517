// Stand-in for the not-served marketing/deep-link SDK: the answer to an image request.
package cn.magicwindow.common.http;

public interface ImageResponseListener {
    void onResponse(ImageResponse response, boolean isResponseForRequest);

    void onError(Exception e);
}
