/*
 * Turns an app bar's vertical offset into three states and reports only transitions. Each offset
 * is classed as expanded at zero, collapsed when its size reaches the total scroll range, or idle
 * in between, and onStateChanged runs only when that class differs from the stored one.
 */
package com.mm.main.app.view.userprofile;

import android.support.design.widget.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

  /**
   * Starts as IDLE, so a first offset between the ends reports nothing, while a first offset of
   * zero reports EXPANDED.
   */
  private AppBarState currentState = AppBarState.IDLE;

  @Override
  public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    if (verticalOffset == 0) { //expand
      if (currentState != AppBarState.EXPANDED) {
        onStateChanged(appBarLayout, AppBarState.EXPANDED);
      }
      currentState = AppBarState.EXPANDED;
    } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) { //collapse
      if (currentState != AppBarState.COLLAPSED) {
        onStateChanged(appBarLayout, AppBarState.COLLAPSED);
      }
      currentState = AppBarState.COLLAPSED;
    } else { //somewhere in between
      if (currentState != AppBarState.IDLE) {
        onStateChanged(appBarLayout, AppBarState.IDLE);
      }
      currentState = AppBarState.IDLE;
    }
  }

  public abstract void onStateChanged(AppBarLayout appBarLayout, AppBarState state);

  public enum AppBarState {
    EXPANDED,
    COLLAPSED,
    IDLE
  }
}
