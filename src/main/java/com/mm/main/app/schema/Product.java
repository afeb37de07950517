package com.mm.main.app.schema;

/**
 * Content shared as a product (share type PRODUCT); a Style is one.
 */
public interface Product extends Sharable {
}
