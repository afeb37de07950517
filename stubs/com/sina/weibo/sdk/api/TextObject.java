// Stand-in for the not-served Weibo SDK (old API): the text of a Weibo post.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
