/*
 * A ScrollView that never over-scrolls on Gingerbread or newer, except in the layout editor. The
 * one-argument constructor forwards to the two-argument one with null attributes. The
 * three-argument constructor applies the same test itself, because it does not chain through the
 * other constructors.
 */
package com.telbero.android.lib.view.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * A ScrollView implementation which has disabled the overscrolling effect on Android 2.3 (Gingerbread) and newer
 */
@TargetApi(9)
public class SGScrollView extends ScrollView{

    public SGScrollView(Context context) {
        // Forwarding with null attributes means the over-scroll setting below also covers this
        // constructor.
        this(context, null);
    }

    public SGScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // disable overscrolling
        if(!isInEditMode() && SGActivityAbstract.isGingerbreadOrNewer()){
            setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    public SGScrollView(Context context, AttributeSet attrs, int defStyle) {
        // This constructor does not chain, so any change to the over-scroll rule must be made here
        // too.
        super(context, attrs, defStyle);

        // disable overscrolling
        if(!isInEditMode() && SGActivityAbstract.isGingerbreadOrNewer()){
            setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }
}
