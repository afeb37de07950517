// Stand-in for the not-served marketing/deep-link SDK: the outcome of rendering an ad.
package cn.magicwindow.advertisement.domain;

public interface AdRenderListener {
    void success(RenderAd ad);

    void failed(String message);
}
