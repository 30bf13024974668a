/*
 * Moves a menu off-screen to the left once its width is known, then reveals it. On each global
 * layout it stores the menu width in the owner's savedWidth and in a view tag. The first pass sets
 * the left margin to the negative width, and the next pass makes the menu visible and unregisters
 * the listener.
 */
package com.telbero.android.lib.controller;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.telbero.android.lib.ViewResIds;
import com.telbero.android.lib.view.SGActivityAbstract;

final class MenuLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

  /**
   * False until the margin is set, so the menu is shown only on the layout pass after the one that
   * moved it.
   */
  private boolean             layoutDone;
  private MenuGestureHandler owner;

  MenuLayoutListener(MenuGestureHandler owner) {
    this.owner = owner;
    this.layoutDone = false;
  }

  @Override
  public void onGlobalLayout() {
    this.owner.savedWidth = this.owner.menuLayout.getWidth();
    this.owner.menuLayout.setTag(ViewResIds.widthBeforeHide, this.owner.savedWidth);

    if (!this.layoutDone) {
      RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) this.owner.menuLayout.getLayoutParams();
      layout.leftMargin = this.owner.savedWidth * -1;
      this.owner.menuLayout.setLayoutParams(layout);

      this.layoutDone = true;
    }
    else {
      this.owner.menuLayout.setVisibility(View.VISIBLE);
      if (SGActivityAbstract.isSdkVersionAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
        this.owner.menuLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }
      else { // support pre-JELLY_BEAN Android OS systems
        this.owner.menuLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
      }
    }

  }

}
