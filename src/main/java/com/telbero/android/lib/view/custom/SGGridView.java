/*
 * A GridView that turns off over-scrolling when it runs on Gingerbread or newer and is not in the
 * layout editor. The one-argument constructor passes null attributes to the two-argument one. The
 * three-argument constructor repeats the same check itself.
 */
package com.telbero.android.lib.view.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * A GridView implementation which has disabled the overscrolling effect on Android 2.3 (Gingerbread) and newer
 */
@TargetApi(9)
public class SGGridView extends GridView{

    public SGGridView(Context context) {
        this(context, null);
    }

    public SGGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In edit mode the block is skipped, so layout previews keep the default over-scroll mode.
        if(!isInEditMode() && SGActivityAbstract.isGingerbreadOrNewer()){
            setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    public SGGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // This constructor does not delegate to the two-argument one, so the check has to be
        // repeated here.
        if(!isInEditMode() && SGActivityAbstract.isGingerbreadOrNewer()){
            setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

}
