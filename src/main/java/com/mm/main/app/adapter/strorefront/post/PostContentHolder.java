/*
 * Contract for holders that keep a ProductFanMenuHelper, exposed through a getter and setter pair.
 */
package com.mm.main.app.adapter.strorefront.post;

import com.mm.main.app.backpress.ProductFanMenuHelper;

public interface PostContentHolder {
    ProductFanMenuHelper getContent();

    void setContent(ProductFanMenuHelper helper);
}
