// Stand-in for the not-served marketing/deep-link SDK: an ad to render.
package cn.magicwindow.advertisement.domain;

public class RenderAd {
    public String imageUrl;
}
