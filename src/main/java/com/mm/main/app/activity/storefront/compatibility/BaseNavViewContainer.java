package com.mm.main.app.activity.storefront.compatibility;

/**
 * A screen that only hosts a fragment handed to it (see BaseContainerActivity); navigation from it
 * opens a new container rather than replacing its fragment.
 */
public interface BaseNavViewContainer {
}
