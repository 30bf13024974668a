/*
 * Consumes every touch event on the view it is set on by always returning true.
 */
package com.telbero.android.lib.view;

import android.view.MotionEvent;
import android.view.View;

final class NoTouchListener implements View.OnTouchListener {

    NoTouchListener(SGActivityAbstract activity) {   }

    @Override
    public final boolean onTouch(View v, MotionEvent event) { return true; }
}
