/*
 * Shows a page in a content web view wrapped in a swipe-to-refresh container, optionally covered
 * by a cached preview web view until the page has loaded. openPage creates the content web view,
 * registers this fragment as its listener, builds the refresh container and starts loading.
 * onCreateView then inflates the layout once, adds that container and attaches the preview, so
 * openPage must run first. onWebViewLoaded and onResume reveal the content and fade the preview
 * out, either at once or through LoadingCountdownTimer and WebViewAnimationListener. Navigation
 * titles and bar parameters are kept per history index, and margins are held back until the web
 * view's lib mode is known.
 */
package com.telbero.android.lib.view;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebBackForwardList;
import android.widget.RelativeLayout;

import com.telbero.android.lib.AnimationResIds;
import com.telbero.android.lib.LayoutResIds;
import com.telbero.android.lib.ViewResIds;
import com.telbero.android.lib.controller.Interface.ControllerMarker;
import com.telbero.android.lib.controller.Interface.ValueListener;
import com.telbero.android.lib.controller.Interface.WebViewListener;
import com.telbero.android.lib.controller.PreviewWebViewCache;
import com.telbero.android.lib.controller.WebViewManager;
import com.telbero.android.lib.controller.util.AppUtils;
import com.telbero.android.lib.model.TabStack;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;
import com.telbero.android.lib.view.custom.container.SGNavigationBarContainer;
import com.telbero.android.lib.view.custom.container.SGSwipeToRefreshContainer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the content web view inside a swipe-to-refresh container and can overlay a cached preview
 * web view until the real page is ready. All state below is reset by releaseIfStopped once the
 * fragment is marked stopped.
 */
public final class WebViewContainerFragment extends SGFragment implements
ControllerMarker, WebViewListener,
ValueListener
{
    // -- Fields -- //

    private String logTag = this.getClass().getSimpleName();

    /**
     * Built in openPage around the content web view; WebViewRefreshListener also reads it to
     * switch the spinner on.
     */
    protected SGSwipeToRefreshContainer refreshContainer;

    /**
     * The preview web view taken from previewCache for previewSrc; it is null when nothing is
     * cached, which makes isPreviewActive false.
     */
    protected SGWebView cachedWebView;

    /**
     * Set to true only when onCreateView finds a valid previewSrc; cleared on release.
     */
    private boolean previewActive = false;

    /**
     * True when onCreateView inflated a fresh layout and false when it reused one. onResume uses
     * it to choose a 100 ms delayed reveal for new views and an immediate fade for reused ones.
     */
    private boolean isNewView = false;

    /**
     * Asks attachCachedWebView to push previewParams to the preview; attachCachedWebView clears
     * the flag after sending.
     */
    private boolean needsPreviewUpdate = false;

    /**
     * Set by onWebViewLoaded for the content web view; decides on resume whether the preview can be
     * dismissed right away.
     */
    private boolean pageLoaded = false;

    /**
     * True when openPage loaded src with loadUrl instead of through the activity; such pages get
     * no canvas offset in applyMarginsToWebView.
     */
    private boolean loadedByUrl = false;

    /**
     * The four pending margins hold the last insets seen while the web view could not yet report
     * its lib mode; applyPendingMargins re-applies them.
     */
    private int pendingRightMargin;

    private int pendingTopMargin;

    private int pendingLeftMargin;

    private int pendingBottomMargin;

    /**
     * Read from the "emulateBrowser" argument. It turns on zoom controls and lets page start,
     * finish and progress drive the navigation bar buttons and alpha.
     */
    private boolean emulateBrowser = false;

    /**
     * Set from the arguments, then stripped of its scheme in onCreateView; the stripped value is
     * the key for every preview cache lookup and pause.
     */
    protected String previewSrc = null;

    /**
     * Stays empty if the "previewParams" argument is not valid JSON.
     */
    private JSONObject previewParams = new JSONObject();

    /**
     * Bar parameters keyed by web view history index; index 0 is filled from the arguments.
     */
    private SparseArray<JSONObject> navigationBarParams = new SparseArray<JSONObject>();

    /**
     * Titles keyed by history index, filled the same way as navigationBarParams.
     */
    private SparseArray<String> titles = new SparseArray<String>();

    /**
     * The loading placeholder from the inflated layout; it is hidden once content is rendered, and
     * null before onCreateView and after release.
     */
    private ViewGroup loadingWrapper = null;

    // -- Lifecycle -- //

    /**
     * (non-Javadoc)
     *
     * @see com.telbero.android.lib.view.SGFragment#loadArguments()
     */
    @Override
    public final void loadArguments()
    {
        super.loadArguments();

        final Bundle args = this.getArguments();

        // Without arguments, every field keeps its initial value.
        if (args != null)
        {
            // A key that is present overwrites its field; a missing key leaves the field at its
            // initial value.
            if (args.containsKey("previewSrc"))
            {
                this.previewSrc = args.getString("previewSrc");
            }

            if (args.containsKey("previewParams"))
            {
                try
                {
                    this.previewParams = new JSONObject(
                            args.getString("previewParams"));
                } catch (final JSONException e)
                {
                    // A malformed value leaves previewParams empty, so attachCachedWebView can
                    // still put into it.
                    this.previewParams = new JSONObject();
                    e.printStackTrace();
                }
            }

            if (args.containsKey("title"))
            {
                // Stored at history index 0. getNavigationTitle(true) reads this entry, and it is
                // the fallback for any later index that has no title of its own.
                this.titles.put(0, args.getString("title"));
            }

            if (args.containsKey("navigationBarParams"))
            {
                try
                {
                    this.navigationBarParams.put(
                            0,
                            new JSONObject(args
                                    .getString("navigationBarParams")));
                } catch (final JSONException e)
                {
                    // A malformed value leaves index 0 without parameters, so lookups that reach
                    // index 0 return null.
                    e.printStackTrace();
                }
            }

            if (args.containsKey("emulateBrowser"))
            {
                this.emulateBrowser = args
                        .getBoolean(
                                "emulateBrowser", false);
            }
        }
    }

    /**
     * A null tab stack is ignored and the previous one is kept.
     */
    @Override
    public final void setTabStack(final TabStack tabstack)
    {
        if (tabstack != null)
        {
            tabStack = tabstack;

            tabstack.getNavigationBar();
        }
    }

    public final void attachNavigationBar(final SGNavigationBarContainer container)
    {
    }

    public final void openPage(
            final SGActivityAbstract sgActivityAbstract)
    {
        // The activity is stored first because creating and loading the web view below use it.
        this.activity = sgActivityAbstract;

        // Creates the web view with type "content"; onWebViewLoaded acts only on web views of this
        // type.
        this.webView = WebViewManager.getInstance(this.activity)
                .createWebView("content", this, this.src);

        if (this.emulateBrowser)
        {
            this.webView.setZoomControlsEnabled(true);
        } else
        {
            this.webView.setZoomControlsEnabled(false);
        }

        if (SGActivityAbstract.isLibraryAvailable())
        {
            this.refreshContainer =
                    new SGSwipeToRefreshContainer(this.activity);
        } else
        {
            this.refreshContainer = new SGSwipeToRefreshContainer(this.activity);
        }

        // The refresh container now holds the web view, and onCreateView adds this container to
        // the content layout.
        this.refreshContainer.addView(this.webView);

        if (this.webView != null)
        {
            // Registers this fragment for the web view's error, load, page and event
            // notifications.
            this.webView.addHttpErrorListener(this);
            this.webView.addLoadListener(this);
            this.webView.addPageListener(this);
            this.webView.addEventListener(this);
        }

        // A non-null src that fails isValidAttributeValue loads nothing; only a null src falls
        // back to about:blank.
        if (this.src != null)
        {
            // Chooses how the page is loaded: API URLs go through the activity, everything else
            // through loadUrl. loadedByUrl records the choice for applyMarginsToWebView.
            final boolean isApiUrl = this.activity.isApiUrl(this.src);

            // only valid/flat urls are concerned here !!
            if (SGCommand.isValidAttributeValue(this.src))
            {
                Log.v(this.logTag, "call openPage with "
                        + "src: '" + this.src + "' and "
                        + "emulateBrowser: '" + this.emulateBrowser + "' and "
                        + "target: '" + this.tabStack.getName() + "'");

                // In browser mode onWebViewLoaded runs before loading starts, so pageLoaded is
                // already true when onResume checks it.
                if (this.emulateBrowser)
                {
                    this.onWebViewLoaded(this.webView);
                }

                if (isApiUrl)
                {
                    this.loadedByUrl = false;
                    this.activity.loadPageInView(this.webView, this.src);
                } else
                {
                    this.loadedByUrl = true;
                    this.webView.loadUrl(this.src);
                }
            }
        } else
        {
            Log.w(this.logTag, "SGFragmentWebViewContainer/show"
                    + " empty page, 'src' is invalid.");

            // fallback
            this.webView.loadUrl("about:blank");
        }
    }

    /**
     * (non-Javadoc)
     *
     * @see com.telbero.android.lib.view.SGFragment#onResume()
     */
    @Override
    public final void onResume()
    {
        Log.v(this.logTag, "call onResume: " + this.toString());
        super.onResume();

        // A stopped fragment skips all of this, because releaseIfStopped may already have
        // destroyed its web view.
        if (!this.stopped)
        {
            // get context
            this.activity = (SGActivityAbstract) this.getActivity();

            // onPause paused the timers, so they are resumed here before anything else.
            this.webView.resumeTimers();

            // WebView.onResume and all the preview handling below run only on Honeycomb (API 11)
            // or newer.
            if (SGActivityAbstract.isSdkVersionAtLeast(Build.VERSION_CODES.HONEYCOMB))
            {
                this.webView.onResume();

                if (this.tabStack.isNavigationBarReady())
                {
                    // The appear titles are sent only when the fragment was hidden. Clearing the
                    // hidden flag afterwards stops the next resume from sending them again.
                    if (this.wasHidden())
                    {
                        this.tabStack.setNavigationTitle(
                                "viewWillAppear", 0);
                        this.tabStack.setNavigationTitle(
                                "viewDidAppear", 0);

                        this.setHidden(false);
                    }
                } else
                {
                    Log.v(
                            this.logTag,
                            "handleAppearEventsOnNavigationBar()/"
                                    + "navigationStack with "
                                    + "targetTab: " + this.targetTab
                                    + " has no visible navigationBar / "
                                    + "will send no event");
                }

                // check preview state
                if (this.isPreviewActive())
                {
                    // Re-attaches the preview to the layout, pushing params first if
                    // needsPreviewUpdate is set.
                    this.attachCachedWebView();

                    // If the content finished loading while the fragment was paused, the preview
                    // goes away now: a fresh view waits 100 ms and a reused one fades at once. In
                    // both cases the cached preview is paused because it is no longer shown.
                    if (this.pageLoaded)
                    {
                        if (this.isNewView)
                        {
                            this.showWebViewWithDelay(100);
                        } else
                        {
                            this.fadeOutPreview();
                        }

                        this.previewCache
                                .pauseCachedWebView(this.previewSrc);
                    } else
                    {
                        // The page has not loaded yet, so the preview stays on screen. It will get
                        // fresh params on its next attach, and its cached web view is resumed so
                        // it keeps rendering while the page loads.
                        this.needsPreviewUpdate = true;

                        final PreviewWebViewCache cache = this.previewCache;
                        final String cacheUrl = this.previewSrc;

                        // resume the cached preview web view
                        if (SGActivityAbstract.isSdkVersionAtLeast(Build.VERSION_CODES.HONEYCOMB) && cacheUrl != null)
                        {
                            final SGWebView previewView = cache.getCachedWebView(cacheUrl);

                            if (previewView != null)
                            {
                                previewView.onResume();
                            }
                        }
                    }
                } else
                {
                    // Without a preview there is no fade animation to send these events, so both
                    // are sent here one after the other.
                    this.notifyViewWillAppear();
                    this.notifyViewDidAppear();
                }
            }

            this.activity.attachNavigationBar();
        }
    }

    /**
     * Whether a preview web view is enabled and available.
     */
    protected final boolean isPreviewActive()
    {
        // Both conditions are needed: previewActive can be true while the cache returned no web
        // view.
        return this.previewActive && this.cachedWebView != null;
    }

    /**
     * (non-Javadoc)
     *
     * @see com.telbero.android.lib.view.SGFragment#onPause()
     */
    @Override
    public final void onPause()
    {
        Log.v(this.logTag, "call onPause: " + this.toString());
        super.onPause();

        // As in onResume, the web view of a stopped fragment is left alone.
        if (!this.stopped)
        {
            if (this.tabStack.isNavigationBarReady())
            {
                // The disappear titles are sent only while isPreview() holds, and
                // setPreview(false) keeps them from being sent a second time.
                if (this.isPreview())
                {
                    this.tabStack.setNavigationTitle(
                            "viewWillDisappear", 0);
                    this.tabStack.setNavigationTitle(
                            "viewDidDisappear", 0);

                    this.setPreview(false);
                }
            } else
            {
                Log.v(this.logTag, "handleDisappearEventsOnNavigationBar()"
                        + "/navigationStack with "
                        + "targetTab: " + this.targetTab + " has no visible "
                        + "navigationBar / will send no event");
            }

            // Paused here and resumed in onResume.
            this.webView.pauseTimers();

            if (SGActivityAbstract.isSdkVersionAtLeast(Build.VERSION_CODES.HONEYCOMB))
            {
                this.webView.onPause();
                // The cached preview is paused as well, with previewSrc as its cache key.
                if (this.isPreviewActive())
                {
                    this.previewCache.pauseCachedWebView(this.previewSrc);
                }
            }
        }
    }

    /**
     * (non-Javadoc)
     *
     * @see com.telbero.android.lib.view.SGFragment#onStop()
     */
    @Override
    public final void onStop()
    {
        // Stopping releases nothing; release happens only through releaseIfStopped.
        super.onStop();
    }

    /**
     * Fades out the visible preview web view, it is hidden when the animation
     * ends.
     */
    public final void fadeOutPreview()
    {
        // Skips the animation while the activity is gone or finishing, or when no preview is
        // cached any more.
        if (this.activity != null && !this.activity.isFinishing())
        {
            // Only a visible preview is faded. A preview already set to GONE, for example by
            // renderWebView, gets no second animation and no disappear events.
            if (this.isPreviewActive() && this.cachedWebView.getVisibility() == View.VISIBLE)
            {
                final Animation fadeout = AnimationUtils.loadAnimation(
                        this.activity, AnimationResIds.sg_fade_out);

                // This overrides any duration defined in the loaded animation resource.
                fadeout.setDuration(250);
                // When the fade ends, the listener sends the appear events and hides and pauses
                // the preview.
                fadeout.setAnimationListener(new WebViewAnimationListener(this));

                if (this.isPreviewActive())
                {
                    this.cachedWebView.startAnimation(fadeout);
                }
            }
        }
    }

    private void showWebViewWithDelay(final int delayTime)
    {
        // Does nothing before onCreateView has set loadingWrapper or after release has cleared it.
        if (this.loadingWrapper != null && this.webView != null)
        {
            // The content is shown first, under the still visible preview, so the fade uncovers a
            // page that is already there.
            this.webView.setVisibility(View.VISIBLE);
            this.loadingWrapper.setVisibility(View.GONE);

            // fade out the preview, delayed if requested
            if (this.isPreviewActive())
            {
                if (delayTime > 0)
                {
                    // With delayTime 50 the timer runs for 50 ms with a 51 ms interval. Its
                    // onFinish then calls fadeOutPreview, and its ticks do nothing.
                    new LoadingCountdownTimer(this, delayTime, delayTime + 1)
                            .start();
                } else
                {
                    this.fadeOutPreview();
                }
            }
        }
    }

    /**
     * (non-Javadoc)
     *
     * @see com.telbero.android.lib.view.SGFragment#onDestroy()
     */
    @Override
    public final void onDestroy()
    {
        Log.v(this.logTag, "call onDestroy: " + this.toString());

        // reset possible cached resources
        this.releaseIfStopped();

        // Release runs before super.onDestroy, and only if the fragment was already marked
        // stopped.
        super.onDestroy();
    }

    /**
     * Setup template of preview for parallel caching technique.
     */
    @Override
    public final View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState)
    {
        // A null src marks the fragment stopped, so the lifecycle methods skip it; the view
        // returned is whatever contentLayout holds, which may be null.
        if (this.src == null)
        {
            Log.wtf(this.logTag, "call onCreateView/released: " + this.toString());
            this.stopped = true;
        } else
        {
            // build up new view only in first round
            if (this.contentLayout == null)
            {
                Log.v(this.logTag, "call onCreateView/new: " + this.toString());

                // Marks a first-time build so that onResume delays the reveal by 100 ms.
                this.isNewView = true;
                this.activity = (SGActivityAbstract) this.getActivity();

                // include prepared skeleton
                this.contentLayout = (RelativeLayout) View
                        .inflate(
                                this.activity,
                                LayoutResIds.sg_fragment_webview_container,
                                null);

                // A non-null loadingWrapper is what later lets showWebViewWithDelay and
                // renderWebView change visibility.
                this.loadingWrapper = (ViewGroup) this.contentLayout
                        .findViewById(ViewResIds.rlLoadingWrapper);

                // set up preview
                this.previewCache = PreviewWebViewCache
                        .getInstance(this.activity);

                SGActivityAbstract.isLibraryAvailable();

                // The refresh container is created in openPage, so openPage must have run before
                // the first onCreateView.
                this.contentLayout.addView(this.refreshContainer);

                // Reset here so that a preview is used only when this build finds a valid source.
                this.previewActive = false;

                final String cacheUrl = this.previewSrc;

                // the preview is only used with a valid source
                if (SGCommand.isValidAttributeValue(cacheUrl))
                {
                    // The scheme is stripped from the source to form the cache key, and all later
                    // lookups and pauses use this stripped value.
                    this.previewSrc = SGActivityAbstract
                            .stripScheme(cacheUrl);
                    this.previewActive = true;
                }

                if (this.previewActive)
                {
                    // Makes the first attach send previewParams, including the cached flag, to the
                    // preview.
                    this.needsPreviewUpdate = true;

                    this.attachCachedWebView();
                }
            } else
            {
                Log.v(this.logTag, "call onCreateView/reuse: " + this.toString());
                // The layout is being reused, so onResume will fade the preview without the 100 ms
                // delay.
                this.isNewView = false;

                /*
                 * protect recycled webView from duplicated parentView and
                 * invalid state in same time !
                 */
                this.activity.runOnUiThread(new RemoveViewTask(this));

            }
        }

        return this.contentLayout;
    }

    private void attachCachedWebView()
    {
        // Looks up the preview by the stripped previewSrc. A miss leaves cachedWebView null, which
        // makes isPreviewActive false.
        this.cachedWebView = this.previewCache
                .getCachedWebView(this.previewSrc);

        if (this.cachedWebView != null)
        {
            if (this.needsPreviewUpdate)
            {
                final JSONObject params = this.previewParams;
                try
                {
                    // Tells the preview template whether the content web view is cached. params is
                    // the previewParams object itself, so the flag stays in it for later updates.
                    if (this.webView.isCached())
                    {
                        params.put("cached", true);
                    } else
                    {
                        params.put("cached", false);
                    }
                } catch (final JSONException e)
                {
                    e.printStackTrace();
                }

                this.cachedWebView.sendTemplateContentUpdate(params);

                // The flag is cleared only after sending; onResume sets it again when the page is
                // still loading, so the next attach sends again.
                this.needsPreviewUpdate = false;
            }

            // The cached web view may still sit in another layout; it is detached first because an
            // Android view can have only one parent.
            if (this.cachedWebView.getParent() != null)
            {
                ((ViewGroup) this.cachedWebView.getParent())
                        .removeView(this.cachedWebView);
            }

            if (this.cachedWebView.getParent() == null)
            {
                // Added after the refresh container, so the preview is drawn on top of the
                // content.
                this.contentLayout.addView(this.cachedWebView);
            }

            // Set visible on every attach, including after WebViewAnimationListener has set it to
            // GONE.
            this.cachedWebView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Goes back in the web view history if possible and updates the
     * navigationbar with the values stored for the history entry.
     */
    @Override
    public final boolean goBackInPage()
    {
        boolean dataProcessed = false;

        if (this.webView != null)
        {
            // Returns false when the web view is missing or has no back history.
            if (this.webView.canGoBack())
            {
                this.webView.goBack();

                dataProcessed = true;

                // update from history
                final String title = this.getNavigationTitle(
                        false);

                // Both values come from findNavigationItem with fromStart false. It takes the
                // entry at the current history index, or the nearest lower index that has a value.
                final JSONObject params = this.getNavigationBarParams(
                        false);

                Log.v(this.logTag, "updateNavigationBar with "
                        + "title: '" + title + "' and "
                        + "navigationBarParamsJson: '" + params + "'");

                this.activity
                        .updateNavigationBar(this.tabStack, title,
                                "none", params);
            }
        }

        return dataProcessed;
    }

    @Override
    public final void onWebViewLoaded(final SGWebView webView)
    {
        Log.v(this.logTag, "call onLoad , id: " + this.toString());

        // Ignored once the activity is gone or finishing, and for any web view whose type is not
        // "content".
        if (this.activity != null
                && !this.activity.isFinishing()
                && webView != null)
        {
            // only the content webView is rendered here
            if (webView.getWebViewType().equalsIgnoreCase("content"))
            {
                // Remembered so that onResume can dismiss the preview if the load finished while
                // the fragment was paused.
                this.pageLoaded = true;

                if (this.isPreviewActive())
                {
                    // A visible preview is faded out after a 50 ms delay; if the preview is
                    // already hidden, the content is simply shown in its place.
                    if (this.cachedWebView.getVisibility() == View.VISIBLE)
                    {
                        this.showWebViewWithDelay(50);
                    } else
                    {
                        this.renderWebView(true);
                    }
                } else
                {
                    this.renderWebView(true);
                }

                SGActivityAbstract.isLibraryAvailable();

                // Ends a pull-to-refresh that WebViewRefreshListener started.
                if (this.refreshContainer.isRefreshing())
                {
                    this.refreshContainer.setRefreshing(false);
                }
            }
        }
    }

    /** Method called when a new page starts loading */
    @Override
    public final void onPageStarted(final String url, final boolean hasEncryptedView,
            final boolean hasEncryptionEffect)
    {
        Log.v(this.logTag, "call onPageStarted with "
                + "url: '" + url + "' and "
                + "isSecure: '" + hasEncryptedView + "' and "
                + "isTrusted: '" + hasEncryptionEffect + "'");

        // Only browser-emulation mode updates the bar here: it sets no title yet, passes the URL
        // and both security flags, then resets the bar.
        if (this.emulateBrowser)
        {
            if (this.tabStack != null)
            {
                this.tabStack.setNavigationBarButtons(null, url,
                        hasEncryptedView, hasEncryptionEffect, this.getTabIndex());

                this.tabStack.resetNavigationBar();
            } else
            {
                Log.w(this.logTag, "onPageStarted/SGNavigationStack is null.");
            }
        }
    }

    /**
     * Method called when a page has finished loading.
     */
    @Override
    public final void onPageFinished(final String url)
    {
        if (url != null)
        {
            Log.v(this.logTag, "call onPageFinished with "
                    + "url: '" + url + "'");

            if (this.emulateBrowser)
            {
                if (this.tabStack != null)
                {
                    if (this.webView != null)
                    {
                        final String siteTitle = this.webView.getTitle();

                        Log.v(this.logTag, "updatePageProgressInfo with "
                                + "siteTitle: '" + siteTitle + "' and "
                                + "url: '" + url + "'");

                        if (url.startsWith("https"))
                        {
                            this.tabStack.setNavigationBarButtons(
                                    siteTitle, url, true, true,
                                    this.getTabIndex());
                        } else
                        {
                            this.tabStack.setNavigationBarButtons(siteTitle,
                                    url, false, false, this.getTabIndex());
                        }
                    } else
                    {
                        Log.w(this.logTag, "onPageFinished/target "
                                + "webview is not given.");
                    }

                    // In browser mode the bar is hidden after the buttons are set, even when the
                    // web view is missing.
                    this.tabStack.hideNavigationBar();
                } else
                {
                    Log.w(this.logTag, "onPageFinished/SGNavigationStack "
                            + "is null.");
                }
            }
        } else
        {
            Log.w(this.logTag, "onPageFinished/url is null.");
        }
    }

    @Override
    public final void onProgressChanged(final float progress)
    {
        Log.v(this.logTag,
                "call onProgressChanged with "
                        + "progress: '" + progress + "'");

        if (this.emulateBrowser)
        {
            if (this.tabStack != null)
            {
                // The load progress is passed straight through as the bar's alpha.
                this.tabStack.setNavigationBarAlpha(progress);
            } else
            {
                Log.w(this.logTag, "onProgressChanged/"
                        + "SGNavigationStack is null.");
            }
        }
    }

    protected final void renderWebView(final boolean dismissPreview)
    {
        Log.v(this.logTag, "call renderWebView : " + this.toString());

        // Needs the inflated layout; before onCreateView or after releaseIfStopped, only a warning
        // is logged.
        if (this.loadingWrapper != null && this.webView != null)
        {
            this.loadingWrapper.setVisibility(View.GONE);

            // With dismissPreview true, the content is shown and any active preview is hidden.
            if (dismissPreview)
            {
                this.webView.setVisibility(View.VISIBLE, true);

                if (this.isPreviewActive())
                {
                    this.cachedWebView.setVisibility(View.GONE, true);
                }
            } else
            {
                // With dismissPreview false, nothing changes once the page has loaded; before
                // that, the preview is shown and the content hidden.
                if (!this.pageLoaded)
                {
                    if (this.isPreviewActive())
                    {
                        this.cachedWebView.setVisibility(View.VISIBLE, true);
                    }

                    this.webView.setVisibility(View.GONE, true);
                }
            }
        } else
        {
            Log.w(this.logTag, "cant display view: "
                    + getClass().getSimpleName() + "/" + this.toString() + " was already released.");
        }
    }

    /**
     * Left and right are always passed as 0.
     */
    public final void setTopMargin(final int margin)
    {
        // Only the top margin comes from the caller; the bottom margin uses the activity's menu bar
        // height.
        this.applyMargins(0, margin, 0, this.activity.getMenuBarHeight());
    }

    private void applyMargins(
            final int left,
            final int top,
            final int right,
            final int bottom)
    {
        // The content web view always gets the margins, and the preview gets them only while it is
        // active, so the two stay aligned.
        this.applyMarginsToWebView(this.webView, left, top, right, bottom);

        if (this.isPreviewActive())
        {
            this.applyMarginsToWebView(this.cachedWebView, left, top,
                    right, bottom);
        }
    }

    /**
     * Re-applies the margins that were stored while the library state of the
     * webview was not known yet.
     */
    public final void applyPendingMargins()
    {
        // The pending values start at 0, so calling this before any margins were stored applies
        // zero insets.
        this.applyMargins(this.pendingLeftMargin, this.pendingTopMargin,
                this.pendingRightMargin,
                this.pendingBottomMargin);
    }

    /**
     * Method to apply the margins to the given webview, for the content webview
     * the refresh layout is set up as well.
     */
    private void applyMarginsToWebView(
            final SGWebView webView,
            final int left, final int top, final int right, final int bottom)
    {
        SGActivityAbstract.isLibraryAvailable();

        // Only the content web view sets up the refresh container; for the preview this step is
        // skipped and only the lib-mode step below runs.
        if (webView.equals(this.webView))
        {
            if (!this.loadedByUrl)
            {
                // For pages loaded through the activity, the density-scaled top margin becomes a
                // negative canvas height for the web view and a positive one for the refresh
                // container. For example, if scaleToDensity returns 100, the web view gets -100
                // and the container 100.
                final int height = AppUtils.scaleToDensity(
                        top, SGActivityAbstract.displayDensity);

                this.webView.setCanvasHeight(height * -1);

                this.refreshContainer.setCanvasHeight(height);
                this.refreshContainer.invalidate();
            }

            // A stopped fragment gets no refresh listener; otherwise a new WebViewRefreshListener
            // is set on every call.
            if (!this.stopped)
            {
                this.refreshContainer.setColorScheme(android.R.color.darker_gray,
                        android.R.color.darker_gray, android.R.color.darker_gray, android.R.color.darker_gray);

                this.refreshContainer.setClipChildren(false);

                this.refreshContainer
                        .setOnRefreshListener(new WebViewRefreshListener(this));
            } else
            {
                Log.e(this.logTag,
                        "initRefreshLayout() is not possible, SGFragment was deallocated.");
            }
        }

        if (webView != null)
        {
            // Three states are possible: null means the page has not reported its mode yet, while
            // TRUE and FALSE decide how the insets are applied.
            final Boolean hasLibEnabled = webView.getLibIsDefined();

            Log.d(this.logTag, "call setMargins with "
                    + "webView: " + webView.getWebViewType());

            // can not fetch mode at the moment => keep margins for later
            if (hasLibEnabled == null)
            {
                // Only the most recent margins seen in the unknown state are kept;
                // applyPendingMargins replays them later.
                this.pendingLeftMargin = left;
                this.pendingRightMargin = right;
                this.pendingTopMargin = top;
                this.pendingBottomMargin = bottom;

            } else if (hasLibEnabled == Boolean.TRUE)
            {
                // The page applies the insets itself.
                webView.sendPageInsets(left, top, right, bottom);
            } else if (hasLibEnabled == Boolean.FALSE)
            {
                SGActivityAbstract.isLibraryAvailable();

                // Without lib support, only the top margin is used, as a density-scaled layout
                // margin on the refresh container; left, right and bottom have no effect.
                final RelativeLayout.LayoutParams refreshParams = (RelativeLayout.LayoutParams) this.refreshContainer
                        .getLayoutParams();

                if (refreshParams != null)
                {
                    refreshParams.topMargin = AppUtils.scaleToDensity(top,
                            SGActivityAbstract.displayDensity);
                    this.refreshContainer.setLayoutParams(refreshParams);
                } else
                {
                    Log.e(this.logTag,
                            "LayoutParams for mRefreshLayout are not available.");
                }
            }
        }
    }

    private int getTabIndex()
    {
        // Uses the web view's history position, or 1 when there is no web view.
        return this.webView != null ? this.webView.getHistoryPosition()
                : 1;
    }

    /**
     * Method to enable low level access, to get saved titles from outer
     * interface.
     *
     * @param fromStart
     * @return the fragments title
     */
    public final String getNavigationTitle(final boolean fromStart)
    {
        // fromStart true reads index 0 only; false searches downward from the current history
        // index.
        final String title = (String) this.findNavigationItem(this.titles,
                fromStart);

        return title != null ? title : null;
    }

    /**
     * Method to enable low level access, to get saved params from outer
     * interface.
     *
     * @param fromStart
     * @return the fragments navigationParams
     */
    public final JSONObject getNavigationBarParams(final boolean fromStart)
    {
        final JSONObject params = (JSONObject) this.findNavigationItem(
                this.navigationBarParams, fromStart);

        return params != null ? params : null;
    }

    private Object findNavigationItem(
            final SparseArray<?> array,
            final boolean startFromStack)
    {
        Object item = null;

        if (array != null)
        {
            if (startFromStack)
            {
                item = this.getNavigationBarItemAt(array, 0);
            } else
            {
                // Walks from the current history index down to 0 and returns the first non-null
                // entry, or null if there is none. For example, with entries at 0 and 2 and a
                // current index of 4, indices 4 and 3 miss and the entry at index 2 is returned.
                int originIndex = this.getCurrentHistoryIndex();

                while (originIndex >= 0)
                {
                    item = this.getNavigationBarItemAt(array,
                            originIndex);

                    if (item != null)
                    {
                        break;
                    }

                    --originIndex;
                }
            }
        }

        return item;
    }

    private Object getNavigationBarItemAt(
            final SparseArray<?> array,
            final int index)
    {
        Object value = null;

        if (array != null)
        {
            // A negative index returns null with a warning instead of being passed to
            // SparseArray.get.
            if (index >= 0)
            {
                value = array.get(index);
            } else
            {
                Log.w(this.logTag,
                        "getNavigationBarItem() => can not get "
                                + "navigationbar item with the given index: '" + index + "'");
            }
        }

        return value;
    }

    private int getCurrentHistoryIndex()
    {
        WebBackForwardList forwardList = null;

        // Stays 0 when there is no web view or no history list.
        int currentIndex = 0;

        if (this.webView != null)
        {
            forwardList = this.webView.copyBackForwardList();

            if (forwardList != null)
            {
                currentIndex = forwardList.getCurrentIndex();
            }
        }

        // A -1 index is turned into 0, so the result is always a valid key for the SparseArrays
        // and the >= 0 checks in callers pass.
        if (currentIndex == -1)
        {
            currentIndex = 0;
        }

        Log.v(this.logTag, "call getCurrentNativeHistoryIndex() with "
                + "currentIndex: '" + currentIndex + "' and "
                + "src: '" + this.src + "' and "
                + "target: '" + this.tabStack.getName());

        return currentIndex;
    }

    /**
     * Method to set up navigationbar infos bottom-synced with currently active
     * historyitem. Needs to be performed after every pagechange.
     *
     * @param title
     * @param navigationBarParams
     */
    public final void setNavigationBarParams(final String title,
            final JSONObject navigationBarParams)
    {
        // Values are stored under the current history index so that goBackInPage can restore them.
        // A null title or null params leaves the existing entry at that index unchanged.
        final int currentIndex = this.getCurrentHistoryIndex();

        if (currentIndex >= 0)
        {
            Log.v(this.logTag, "setNavigationBarParams with "
                    + "currentIndex: '" + currentIndex + "' and "
                    + "title: '" + title + "' and "
                    + "navigationBarParamsJson: '" + navigationBarParams
                    + "'");

            if (title != null)
            {
                this.titles.put(currentIndex, title);
            }

            if (navigationBarParams != null)
            {
                this.navigationBarParams.put(currentIndex,
                        navigationBarParams);
            }
        } else
        {
            Log.w(this.logTag, "can not perform setNavigationBarParams, index "
                    + "is invalid.");
        }
    }

    // -- View-Lifecycle -- //

    @Override
    public final void onDestroyView()
    {
        // The view objects are kept here; only releaseIfStopped clears them, which is what lets
        // onCreateView reuse contentLayout.
        super.onDestroyView();

        Log.v(this.logTag, "call onDestroyView: " + this.toString());
    }

    @Override
    public final void markStopped()
    {
        // This only sets the flag; the next releaseIfStopped, for example from onDestroy, does the
        // actual release.
        this.stopped = true;
    }

    @Override
    public final void stopAndRelease()
    {
        this.stopped = true;

        this.releaseIfStopped();
    }

    /**
     * Releases the web view and layout only when stopped is set. markStopped and stopAndRelease set
     * stopped first; stopAndRelease then releases at once.
     */
    @Override
    public final void releaseIfStopped()
    {
        Log.v(this.logTag, "call releaseFragment mIsDeAllocated: "
                + this.stopped);

        // only release the content once the fragment is deallocated
        if (this.stopped)
        {
            Log.v(this.logTag, "releaseFragment with address: " + this.toString());

            if (this.webView != null)
            {
                this.webView.destroyWebView();
            }

            // The preview is taken from previewCache and is not destroyed here; a visible preview
            // is only told that it disappeared.
            if (this.isPreviewActive())
            {
                if (this.cachedWebView.getVisibility() == View.VISIBLE)
                {
                    this.cachedWebView.fireIntegerEvent(
                            "viewDidDisappear",
                            Integer.valueOf(1));
                }
            }

            // Clearing contentLayout makes the next onCreateView with a src build a fresh layout.
            // Clearing loadingWrapper makes renderWebView and showWebViewWithDelay do nothing.
            this.contentLayout = null;

            this.loadingWrapper = null;

            this.activity = null;

            // With previewActive false, isPreviewActive returns false even though cachedWebView
            // still holds the preview.
            this.previewActive = false;

            this.pageLoaded = false;

            this.needsPreviewUpdate = false;
        }
    }
}
