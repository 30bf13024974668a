/*
 * A ListView that sets its over-scroll mode to never on Gingerbread or newer, except when shown in
 * the layout editor. The single-argument constructor reaches this through the two-argument one.
 * The three-argument constructor applies the rule on its own.
 */
package com.telbero.android.lib.view.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * A ListView implementation which has disabled the overscrolling effect on Android 2.3 (Gingerbread) and newer
 */
@TargetApi(9)
public class SGListView extends ListView{

    public SGListView(Context context) {

        // Null attributes route through the two-argument constructor, so the over-scroll rule is
        // applied there.
        this(context, null);
    }

    public SGListView(Context context, AttributeSet attrs) {

        super(context, attrs);

        // disable overscrolling
        if(!isInEditMode() && SGActivityAbstract.isGingerbreadOrNewer()){
            setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    public SGListView(Context context, AttributeSet attrs, int defStyle) {

        // This path bypasses the two-argument constructor, so the over-scroll check below must
        // stay duplicated.
        super(context, attrs, defStyle);

        // disable overscrolling
        if(!isInEditMode() && SGActivityAbstract.isGingerbreadOrNewer()){
            setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

}
