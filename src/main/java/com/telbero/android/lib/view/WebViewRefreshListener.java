package com.telbero.android.lib.view;

import android.support.v4.widget.SwipeRefreshLayout;

import com.telbero.android.lib.view.custom.container.SGSwipeToRefreshContainer;

/**
 * Handles pull-to-refresh: it shows the spinner, then reloads the content. onWebViewLoaded clears
 * the spinner once loading finishes.
 */
final class WebViewRefreshListener implements SwipeRefreshLayout.OnRefreshListener
{
    private WebViewContainerFragment fragment;

    WebViewRefreshListener( WebViewContainerFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh()
    {
        SGSwipeToRefreshContainer refreshContainer = this.fragment.refreshContainer;

        refreshContainer.setRefreshing( true );
        this.fragment.webView.refreshContent();
    }

}
