package com.mm.core.uikit.activity;

/**
 * The router's default container (a route with a controller and no container): the controller named
 * by "__fragment_class_key" shown in the plain ssn_view_container layout, with no navigation bar.
 */
public class UIViewContainer extends BaseFragmentActivity {
}
