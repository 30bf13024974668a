/*
 * Removes the fragment's content layout from its parent. onCreateView posts it to the UI thread
 * when it reuses that layout, so the layout can be returned without a second parent.
 */
package com.telbero.android.lib.view;

import android.view.ViewGroup;

final class RemoveViewTask implements Runnable
{
    private WebViewContainerFragment fragment;

    RemoveViewTask( WebViewContainerFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        ViewGroup rootView = (ViewGroup) fragment.contentLayout.getParent();
        rootView.removeView( fragment.contentLayout );
    }
}
