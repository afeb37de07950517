package com.mm.core.uikit.tracking;

import java.io.Serializable;

/**
 * Names one item shown by a page component: the page, the component and its index on the page,
 * the item's data type and id, and its index within the component. toString gives the VID that
 * tracking reports, e.g. "home.banner.3.SKU.1234.1".
 */
public class ComponentVid implements Serializable {
    private final String page;
    private final String component;
    private final int index;
    private final String type;
    private final String ref;
    private final int subIndex;

    public ComponentVid(String page, String component, int index, String type, String ref, int subIndex) {
        this.page = page;
        this.component = component;
        this.index = index;
        this.type = type;
        this.ref = ref;
        this.subIndex = subIndex;
    }

    public String getComponent() {
        return component;
    }

    public int getIndex() {
        return index;
    }

    public String getType() {
        return type;
    }

    public String getRef() {
        return ref;
    }

    public int getSubIndex() {
        return subIndex;
    }

    /**
     * The item's position within its component.
     */
    public int getPosition() {
        return subIndex;
    }

    @Override
    public String toString() {
        return page + "." + component + "." + index + "." + type + "." + ref + "." + subIndex;
    }
}
