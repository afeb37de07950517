// Stand-in for the not-served marketing/deep-link SDK: what a share carries (the app only passes it on).
package cn.magicwindow.marketing.share.domain;

public class ShareData {
}
