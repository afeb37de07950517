/*
 * Product detail entry that carries a post and a count instead of text; its parent text is always
 * an empty string.
 */
package com.mm.main.app.checkout;

import com.mm.main.app.schema.Post;

public class PostDetailItem extends ProductDetailItem{
    private Post post;
    private int count = 0;


    public PostDetailItem(String key, Post post, ProductDetailType type, int count ) {
        super(key, "", type);
        this.post = post;
        this.count = count;
    }

    public Post getPost() {
        return post;
    }

    public int getCount() {
        return count;
    }
}
