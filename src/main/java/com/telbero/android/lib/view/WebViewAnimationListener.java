/*
 * Reacts to the preview fade-out animation that fadeOutPreview starts. At its start and end it
 * tells the fragment that the content view will appear and did appear. While a preview is active
 * it also sends the preview web view the matching disappear events. When the animation ends it
 * hides the preview and pauses its cached web view under previewSrc.
 */
package com.telbero.android.lib.view;

import android.view.View;
import android.view.animation.Animation;

final class WebViewAnimationListener implements Animation.AnimationListener
{
    private WebViewContainerFragment fragment;

    WebViewAnimationListener( WebViewContainerFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart( final Animation animation )
    {
        // notify the caller
        this.fragment.notifyViewWillAppear();

        if ( this.fragment.isPreviewActive() )
        {
            this.fragment.cachedWebView.fireIntegerEvent(
                    "viewWillDisappear",
                    Integer.valueOf( 1 ) );
        }
    }

    @Override
    public void onAnimationRepeat( final Animation animation )
    {
        // nothing to do here
    }

    @Override
    public void onAnimationEnd( final Animation animation )
    {
        // notify the caller
        this.fragment.notifyViewDidAppear();


        if ( this.fragment.isPreviewActive() )
        {
            // The preview is set to GONE, so fadeOutPreview and onWebViewLoaded no longer treat it
            // as visible.
            this.fragment.cachedWebView.setVisibility( View.GONE );

            this.fragment.cachedWebView.fireIntegerEvent(
                    "viewDidDisappear",
                    Integer.valueOf( 1 ) );

            this.fragment.previewCache.pauseCachedWebView( this.fragment.previewSrc );
        }
    }

}
