package com.mm.main.app;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * TabHost as a device runs it: Robolectric's own TabHost shadows keep the tabs and their
 * indicators in lists of their own and add nothing to the TabWidget, where the app's tab bars look
 * the indicators up. These shadow no TabHost or TabSpec method, so the framework's code runs
 * (registered in robolectric.properties).
 */
@Implements(TabHost.class)
public class TabHostShadow extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class TabSpecShadow {
    }
}
